/*
 * Handles a tap on an article list row. It reads the ArticleInfo at that position from the page's
 * adapter, and sends an OPEN_ARTICLE_LIST message carrying an ArticleRequest with the article's
 * aid. It then calls the page's openArticle with the same id.
 */
package com.valbeto.ttclub.knowledge;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.valbeto.ttclub.bean.KnowledgeArticleBean;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {

    final ArticleListPage page;
    ArticleItemClickListener(ArticleListPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KnowledgeArticleBean.ArticleInfo info =
                (KnowledgeArticleBean.ArticleInfo) page.adapter.getItem(position);
        ArticleRequest request = new ArticleRequest();
        request.aid = info.aid;

        // ArticleMessageHandler receives OPEN_ARTICLE_LIST and pushes a KnowledgeListPage for this
        // request, unless one is already the current window.
        Message msg = Message.obtain();
        msg.what = Constants.MessageCodes.OPEN_ARTICLE_LIST;
        msg.obj = request;
        MessageDispatcher.getInstance().sendMessage(msg);
        page.openArticle(info.getAid());
    }
}

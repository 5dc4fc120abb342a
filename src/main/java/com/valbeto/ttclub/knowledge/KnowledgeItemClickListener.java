/*
 * Opens the tapped article by posting a dispatcher message whose request carries only the
 * article's aid. It then reports the click to the page with the row's position.
 */
package com.valbeto.ttclub.knowledge;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.valbeto.ttclub.bean.KnowledgeArticleBean;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;

/**
 * A row of a category list: opens that article's detail.
 */
class KnowledgeItemClickListener implements AdapterView.OnItemClickListener {
    final KnowledgeListPage page;

    KnowledgeItemClickListener(KnowledgeListPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the page's adapter directly.
        KnowledgeArticleBean.ArticleInfo info = page.adapter.getItem(position);
        ArticleRequest request = new ArticleRequest();
        request.aid = info.getAid();
        // Message.obtain reuses a pooled message instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = Constants.MessageCodes.OPEN_ARTICLE_DETAIL;
        msg.obj = request;
        MessageDispatcher.getInstance().sendMessage(msg);
        page.reportCategoryClick(position);
    }
}

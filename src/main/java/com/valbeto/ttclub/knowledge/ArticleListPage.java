/*
 * Shows a fixed list of three category cards and starts the article load as soon as it is built.
 * The constructor inflates the layout, builds the cards, wires the list and the loading layout,
 * then calls reload. reload, showEmpty and showError each make the loading layout visible with a
 * different image, text and flag. openArticle only records an analytics event carrying the
 * category number.
 */
package com.valbeto.ttclub.knowledge;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.KnowledgeArticleBean;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

import java.util.ArrayList;

/**
 * The knowledge home: the three categories (0 men, 1 women, 2 couples) as cards; a card opens
 * that category's list. The articles are loaded (and kept) first, so the lists open at once.
 */
public class ArticleListPage extends BasePage {

    /**
     * Package-visible, like loadingLayout, so helper classes in this package can reach them.
     */
    ArticleListAdapter adapter;
    LoadingLayout loadingLayout;
    private final ArticleLoader loader;

    public ArticleListPage(Context context, ActionListener listener) {
        super(context, listener);
        setTitle(R.string.home_knowledge_title);
        View view = View.inflate(context, R.layout.knowledge_list_layout, null);
        getBaseLayer().addView(view, getContentLPForBaseLayer());
        // Each card pairs its index i with covers[i]; that index is the category number, 0, 1 or
        // 2.
        ArrayList<KnowledgeArticleBean.ArticleInfo> categories = new ArrayList<>(3);
        int[] covers = {R.drawable.home_knowledge_men, R.drawable.home_knowledge_women, R.drawable.home_knowledge_couple};
        for (int i = 0; i < covers.length; i++) {
            // The cover is given as a resource URI string built from the drawable id, not as a
            // network address.
            categories.add(new KnowledgeArticleBean.ArticleInfo(i, "res:///" + covers[i]));
        }
        adapter = new ArticleListAdapter(context, categories, 1);
        ListView listView = (ListView) view.findViewById(R.id.knowledge_list_layout_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ArticleItemClickListener(this));
        loadingLayout = (LoadingLayout) view.findViewById(R.id.knowledge_list_layout_loading);
        loadingLayout.setBtnOnClickListener(new LoadingRetryListener(this));
        loader = new ArticleLoader(context);
        // Runs last, after loadingLayout and loader are assigned, because reload uses both.
        reload();
    }

    final void reload() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.loading), false);
        // A new controller is made on each call, and results come back through it.
        loader.load(new ArticleLoadController(this));
    }

    void showEmpty() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBgContent(R.drawable.no_data_bg, ResourceUtils.getString2(R.string.no_data), false);
    }

    void showError() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Only this state passes true as the last argument; the retry listener was set on this
        // layout in the constructor.
        loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.network_error_retry), true);
    }

    /**
     * Counts the tap on a category.
     */
    void openArticle(int category) {
        Analytics.onEventValue("knowledge_category", "knowledge_category", category);
    }
}

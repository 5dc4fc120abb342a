/*
 * Shows the articles of one knowledge category in a list with a share action in the title bar.
 * setupListWindow takes the category from the request's aid, sets the matching title and starts
 * the load through ArticleLoader. The loading layer shows the empty or error state, and its button
 * reloads the list. The articles list, the adapter and the loading layer are package-visible for
 * the callback and listener classes.
 */
package com.valbeto.ttclub.knowledge;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.KnowledgeArticleBean;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.share.ShareBuilder;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识类别列表页
 */
public class KnowledgeListPage extends BasePage {
    /**
     * Category taken from the request aid: 0 and 1 each pick their own title and analytics event,
     * 2 has its own event, and any value other than 0 or 1 gets the combined title.
     */
    int category;

    LoadingLayout loadingLayout;
    private ListView listView;
    ArticleListAdapter adapter;
    /**
     * The same list object is passed to ArticleListAdapter in initViews.
     */
    List<KnowledgeArticleBean.ArticleInfo> articles = new ArrayList<>();

    private ArticleLoader loader;

    public KnowledgeListPage(Context context, ActionListener actionListener) {
        super(context, actionListener);
        initTitleBar();

        View contentView = View.inflate(getContext(), R.layout.knowledge_list_layout, null);

        initViews(contentView);

        getBaseLayer().addView(contentView, getContentLPForBaseLayer());

        loader = new ArticleLoader(getContext());
    }

    /**
     * Adds a single share item; onTitleBarActionItemClick reacts to its SHARE code.
     */
    private void initTitleBar(){
        ArrayList<TitleBarActionItem> actionItems = new ArrayList<>(1);
        TitleBarActionItem shareItem = new TitleBarActionItem(getContext());
        shareItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.share_icon_gray));
        shareItem.setItemId(Constants.ActionCodes.SHARE);
        actionItems.add(shareItem);
        ((TitleBar) getTitleBar()).setActionItems(actionItems);
    }

    private void initViews(View parent){
        loadingLayout = (LoadingLayout) parent.findViewById(R.id.knowledge_list_layout_loading);
        loadingLayout.setBtnOnClickListener(new ListRetryClickListener(this));

        listView = (ListView) parent.findViewById(R.id.knowledge_list_layout_list);
        adapter = new ArticleListAdapter(getContext(), articles, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new KnowledgeItemClickListener(this));
    }

    /**
     * Sets the category that the title, the share URL and analytics read, then starts the load.
     */
    public void setupListWindow(ArticleRequest request){
        category = request.aid;
        if (category == 0){
            setTitle(ResourceUtils.getString2(R.string.knowledge_men));
        }else if (category == 1){
            setTitle(ResourceUtils.getString2(R.string.knowledge_women));
        }else {
            setTitle(ResourceUtils.getString2(R.string.knowledge_men_women));
        }

        loadList();
    }

    @Override
    public void onTitleBarActionItemClick(int actionCode) {
        if (actionCode == Constants.ActionCodes.SHARE){
            shareList();
        }
    }

    /**
     * Each call starts a new load; ListRetryClickListener also calls it.
     */
    final void loadList(){
        loader.load(new KnowledgeDataCallback(this));
    }

    public void showEmpty(){
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBgContent(R.drawable.no_data_bg, ResourceUtils.getString2(R.string.no_data), false);
    }

    /**
     * Like showEmpty but with the network-error image and text, and with true as the last argument
     * where showEmpty passes false.
     */
    public void showError(){
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.network_error_retry), true);
    }

    /**
     * Does nothing while articles is empty, because the share image comes from the first article;
     * the URL carries the category as its list parameter.
     */
    private void shareList(){
        if (!articles.isEmpty()){
            String url = "http://api.appserver.example/h5.php?a=knowledge&apiver=6&list=" + category;

            String title = getResources().getString(R.string.knowledge_share_title);
            String content = getResources().getString(R.string.knowledge_share_content);

            ShareBuilder shareBuilder = ShareBuilder.create();
            shareBuilder.setUrl(url);
            shareBuilder.setMimeType("text/plain");
            shareBuilder.setTitle(title);
            shareBuilder.setContent(content);
            shareBuilder.setImageUrl(articles.get(0).getUrl());
            shareBuilder.setShareType(1);

            Message msg = Message.obtain();
            msg.obj = shareBuilder.build();
            msg.what = Constants.MessageCodes.MSG_SHARE_INTENT;
            MessageDispatcher.getInstance().sendMessage(msg);
        }
    }

    /**
     * Sends the clicked index under the event for the category; categories other than 0, 1 and 2
     * send nothing.
     */
    final void reportCategoryClick(int index){
        if (category == 0) {
            Analytics.onEventValue( "knowledge_category_male_list", "knowledge_category_male_list", index);
        } else if (category == 1) {
            Analytics.onEventValue( "knowledge_category_female_list", "knowledge_category_female_list", index);
        } else if (category == 2) {
            Analytics.onEventValue( "knowledge_category_couple_list", "knowledge_category_couple_list", index);
        }
    }
}

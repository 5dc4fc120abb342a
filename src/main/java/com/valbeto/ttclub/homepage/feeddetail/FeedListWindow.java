/*
 * Shows a paged list of article titles inside a BasePage. setupFeedListWindow must run first,
 * because it builds the loader and chooses between a type list and a tag list. Loads start there,
 * on the loading layout's retry button, and on scroll-driven load-more. Each success replaces the
 * rows with the loader's full list. Errors show a full-page error when nothing is listed yet, and
 * a footer retry message otherwise. A row click hands its ArticleInfo to the FeedListCallback.
 */
package com.valbeto.ttclub.homepage.feeddetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.homepage.ArticleInfo;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.homepage.feed.ArticleListLoader;
import com.valbeto.ttclub.loadmore.LoadMoreContainer;
import com.valbeto.ttclub.loadmore.LoadMoreHandler;
import com.valbeto.ttclub.loadmore.LoadMoreListViewContainer;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

import java.util.ArrayList;

/**
 * A list of articles of one type (the tests entrance: type 1) or of one tag (type 1000, paramKey
 * the tag id), paged by ArticleListLoader; a row opens the article through the callback.
 */
public class FeedListWindow extends BasePage implements ArticleListLoader.ArticleListCallback,
        AdapterView.OnItemClickListener, LoadMoreHandler, LoadingLayout.OnBtnClickListener {

    public interface FeedListCallback {
        void openArticle(ArticleInfo articleInfo);
    }

    private FeedListCallback callback;
    private ArticleListLoader loader;
    /**
     * Set only by setupFeedListWindow. It picks loadTagArticles over loadArticles for every later
     * load.
     */
    private boolean tagList;
    /**
     * ArrayAdapter keeps this same list object, so clearing or filling it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private final ArrayList<ArticleInfo> articles = new ArrayList<ArticleInfo>();
    private final ArrayAdapter<ArticleInfo> adapter;
    private final LoadMoreListViewContainer loadMoreContainer;
    private final LoadingLayout loadingLayout;

    public FeedListWindow(Context context, ActionListener listener) {
        super(context, listener);
        View view = View.inflate(context, R.layout.home_feed_list, null);
        getBaseLayer().addView(view, getContentLPForBaseLayer());
        ListView listView = (ListView) view.findViewById(R.id.home_feed_list_view);
        adapter = new ArrayAdapter<ArticleInfo>(context, 0, articles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row only when it is a TextView. Otherwise it inflates the item
                // layout, which must have a TextView as its root.
                TextView text = convertView instanceof TextView ? (TextView) convertView
                        : (TextView) View.inflate(getContext(), R.layout.home_feed_list_item, null);
                text.setText(getItem(position).getTitle());
                return text;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.home_feed_list_load_more);
        loadMoreContainer.useDefaultFooter();
        // With auto load on, the container asks for the next page through onLoadMore without a
        // tap.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(this);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.home_feed_list_loading);
        loadingLayout.setBtnOnClickListener(this);
    }

    public void setFeedListCallback(FeedListCallback callback) {
        this.callback = callback;
    }

    public void setupFeedListWindow(DetailParams params) {
        tagList = params.type == 1000;
        // A fresh loader per setup makes paging start from the first page. It drops any state from
        // a list shown earlier in this window.
        loader = new ArticleListLoader(getContext(), params.type, params.childType);
        if (tagList) {
            loader.setTagId(params.paramKey);
        }
        if (StringUtils.isNotEmpty(params.typeName)) {
            setTitle(params.typeName);
        } else {
            // A given type name wins. Otherwise a tag list and a type list each get their own
            // fixed title.
            setTitle(tagList ? R.string.home_feed_list_tag : R.string.homepage_feed_list_test);
        }
        articles.clear();
        adapter.notifyDataSetChanged();
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setDefaultLoading();
        // false asks for the first page. Load-more passes true.
        load(false);
    }

    private void load(boolean more) {
        if (tagList) {
            loader.loadTagArticles(more, this);
        } else {
            loader.loadArticles(more, this);
        }
    }

    @Override
    public void onSuccess(ArrayList<ArticleInfo> allArticleList, ArrayList<ArticleInfo> newArticleList) {
        loadingLayout.setVisibility(View.GONE);
        // The loader hands back every article loaded so far, so the rows are replaced, not
        // appended.
        articles.clear();
        articles.addAll(allArticleList);
        adapter.notifyDataSetChanged();
        // Tells the container whether the list is empty and whether the loader can fetch more,
        // which controls the footer.
        loadMoreContainer.loadMoreFinish(articles.isEmpty(), loader.hasMore());
    }

    @Override
    public void onError(int type) {
        // An error of type 3 leaves the screen unchanged.
        if (type == 3) {
            return;
        }
        // With no rows the whole page shows the error and retry button. With rows, only the footer
        // reports the error, and the loaded rows stay.
        if (articles.isEmpty()) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setDefaultNetworkError(true);
        } else {
            loadMoreContainer.loadMoreError(0, ResourceUtils.getString2(R.string.homepage_network_error_retry));
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {
        load(true);
    }

    @Override
    public void OnClick() {
        // The retry button always reloads from the first page, not the page that failed.
        loadingLayout.setDefaultLoading();
        load(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions below the number of loaded articles open anything. Other positions and
        // clicks with no callback set are ignored.
        if (callback != null && position < articles.size()) {
            callback.openArticle(articles.get(position));
        }
    }
}

/*
 * Applies one topic-list response to a ShoppingTopicPage. A refresh first updates the adapter for
 * the old items and empties the list. Every success then hides the loading layout, ends
 * pull-to-refresh and resets the footer to Normal. The response title, or a default string, goes
 * to the title bar, and the head image fills the page's single placeholder banner. The goods are
 * appended, or the footer becomes TheEnd when there are none. Errors go to the page's onLoadError.
 */
package com.valbeto.ttclub.shopping;

import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.Banner;
import com.valbeto.ttclub.bean.shop.ShoppingNewTopicBean;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingTopicList;
import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.shopping.widget.ShoppingLoadingFooter;

class ShoppingTopicListCallback implements ResultCallback {
    final ShoppingTopicPage topicPage;
    final boolean refresh;

    ShoppingTopicListCallback(ShoppingTopicPage host, boolean refresh) {
        topicPage = host;
        this.refresh = refresh;
    }

    @Override
    public <T> void onSuccess(T response, String upId) {

        if (refresh) {
            // Must run before clear, because updateListItems reads topics.size() to cover the old
            // item count.
            topicPage.updateListItems(true);
            topicPage.topics.clear();
            topicPage.wrapperAdapter.c();
        }

        topicPage.loadingLayout.hide();
        topicPage.refreshLayout.refreshComplete();
        topicPage.updateFooter(ShoppingLoadingFooter.State.Normal);

        JTBShoppingTopicList listResponse = (JTBShoppingTopicList) response;
        ShoppingNewTopicBean newTopicBean = listResponse.getData();
        String title = newTopicBean != null ? newTopicBean.getTitle() : null;
        if (StringUtils.isEmpty(title)) {
            title = ResourceUtils.getString2(R.string.shopping_topic_window_default_title);
        }

        topicPage.setTitle(title);

        if (newTopicBean != null) {
            Banner ban = topicPage.banners.get(0);
            String url = newTopicBean.getHeadImageUrl();
            ban.setImageUrl(url);
            topicPage.banner.setupBanner(topicPage.banners);
        } else {
            topicPage.banner.setVisibility(View.GONE);
        }

        if (newTopicBean == null || newTopicBean.getGoods().size() == 0) {
            topicPage.updateFooter(ShoppingLoadingFooter.State.TheEnd);
        } else {
            // Runs before addAll, so it sees the old size: with a start of 1 and 10 items already
            // loaded, it passes 11.
            topicPage.updateListItems(false);
            topicPage.topics.addAll(newTopicBean.getGoods());
        }
    }

    @Override
    public void onError(String exMsg, int code) {
        topicPage.onLoadError(code);
    }
}

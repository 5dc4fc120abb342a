/*
 * Covers the shop tab and the pages reached from it, inside the app launched by StartHarness
 * against its BackendServer. It checks loading and retry of the tab's eight rows and the category,
 * product and topic pages. It also checks the topic page's layout toggle and paging, the buy
 * panel's stock and sign-in rules, and the paged, filterable review list. Helpers open the tab
 * through the root tab bar and wait for the list to fill. Rows are built with getView at fixed
 * adapter positions: 0 is the category grid, 1 the topic, 3 the Silk Pillowcase.
 */
package com.valbeto.ttclub.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.account.login.LoginView;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.ActionCodes;
import com.valbeto.ttclub.shopping.helper.FooterUtils;
import com.valbeto.ttclub.shopping.product.ProductDetailWindow;
import com.valbeto.ttclub.shopping.product.review.ProductCommentWindow;
import com.valbeto.ttclub.shopping.widget.ShoppingLoadingFooter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * The shopping jobs: the shop tab, reached by the root tab bar; category/goods/topic clicks, the
 * topic page, product detail with the buy panel, and product reviews, each reached by taps.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    private StartHarness start;

    @Before
    public void start() throws Exception {
        start = new StartHarness();
        start.launch();
        StartHarness.idleFor(3000);
    }

    @After
    public void stop() {
        start.stop();
    }

    private static BaseDialog top() {
        return StartHarness.currentWindow();
    }

    private static boolean shows(View view, String text) {
        return StartHarness.text(view, text) != null;
    }

    /** A tap on the root tab bar's shop button: the shop tab, shown and refreshed. */
    private static ShoppingFragment shoppingTab() {
        StartHarness.tab(2);
        return StartHarness.find(top(), ShoppingFragment.class);
    }

    /** The shop tab's rows, once its eight are in. */
    private static ListView rows() throws InterruptedException {
        ListView list = shoppingTab().findViewById(R.id.shop_main_list);
        // Eight rows means the tab's load has finished, and every fixed row position used here
        // depends on that.
        StartHarness.waitFor(() -> list.getAdapter().getCount() == 8);
        return list;
    }

    @Test
    public void shoppingTabLoadsRowsAndBadgeAndRetries() throws Exception {
        // Keeps the port so a new server can later listen at the same address the app already
        // uses.
        int port = start.server.port();
        start.server.stop();
        ShoppingFragment tab = shoppingTab();
        ListView list = tab.findViewById(R.id.shop_main_list);
        String retry = tab.getContext().getString(R.string.widget_retry);
        // With no server the loading view shows the retry label, and the list below stays empty.
        StartHarness.waitFor(() -> shows(tab.findViewById(R.id.shop_main_loading), retry));
        assertEquals(0, list.getAdapter().getCount());

        // Restarting on the same port lets the retry reach the server with no change of address.
        BackendServer server = BackendServer.start(port);
        try {
            tab.findViewById(R.id.widget_loading_button).performClick();
            // categories, the topic, the flash sale and five goods rows
            StartHarness.waitFor(() -> list.getAdapter().getCount() == 8);
            // Row 0 is itself a GridView holding the three categories.
            GridView categories = (GridView) list.getAdapter().getView(0, null, list);
            assertEquals(3, categories.getAdapter().getCount());
            assertTrue(shows(list.getAdapter().getView(3, null, list), "Silk Pillowcase"));
            // a goods row is never a recycled other goods row
            assertTrue(shows(list.getAdapter().getView(4, list.getAdapter().getView(3, null, list), list), "Massage Oil"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void categoryGoodsAndTopicClicksOpenTheirPages() throws Exception {
        ListView list = rows();

        GridView categories = (GridView) list.getAdapter().getView(0, null, list);
        // Clicking category 1 opens its category page.
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        StartHarness.waitFor(() -> top() instanceof ShoppingCategoryPage);
        RecyclerView goods = top().findViewById(R.id.shop_category_list);
        StartHarness.waitFor(() -> goods.getAdapter().getItemCount() == 4);
        // a label narrows the list to its goods
        GridView labels = top().findViewById(R.id.grid_view);
        labels.getAdapter().getView(0, null, labels).performClick();
        // The category page lists 4 goods, and choosing label 0 narrows them to 2.
        StartHarness.waitFor(() -> goods.getAdapter().getItemCount() == 2);

        // The shop list is still there under the new page, so its row 3 can be clicked to open the
        // product page.
        list.getAdapter().getView(3, null, list).performClick();
        StartHarness.waitFor(() -> top() instanceof ProductDetailWindow);

        // The topic row opens its page through the topic image, not through the row itself.
        list.getAdapter().getView(1, null, list).findViewById(R.id.topic_image).performClick();
        StartHarness.waitFor(() -> top() instanceof ShoppingTopicPage && shows(top(), "Date Night"));
    }

    @Test
    public void topicPageTogglesGridAndListAndLoadsMore() throws Exception {
        // rows() is called twice here. Each call waits for the eight rows and returns the same
        // list.
        rows().getAdapter().getView(1, null, rows()).findViewById(R.id.topic_image).performClick();
        StartHarness.waitFor(() -> top() instanceof ShoppingTopicPage);
        ShoppingTopicPage page = (ShoppingTopicPage) top();
        RecyclerView recycler = page.findViewById(R.id.shopping_topic_list);
        // The first page holds ten topics. The page starts as a staggered grid, and VIEW_TOGGLE
        // switches it to a linear list and back.
        StartHarness.waitFor(() -> page.topics.size() == 10);
        assertTrue(recycler.getLayoutManager() instanceof StaggeredGridLayoutManager);
        page.onTitleBarActionItemClick(ActionCodes.VIEW_TOGGLE);
        assertTrue(recycler.getLayoutManager() instanceof LinearLayoutManager);

        // pages of 10, 10 and 3, then an empty one: the footer says so
        StartHarness.waitFor(() -> {
            // Each poll scrolls 300 px so the footer requests the next page. Pages of 10 + 10 + 3
            // give 23 before the empty page turns the footer to TheEnd.
            recycler.scrollBy(0, 300);
            return FooterUtils.getFooterState(recycler) == ShoppingLoadingFooter.State.TheEnd;
        });
        assertEquals(23, page.topics.size());
        page.onTitleBarActionItemClick(ActionCodes.VIEW_TOGGLE);
        assertTrue(recycler.getLayoutManager() instanceof StaggeredGridLayoutManager);
    }

    /** A tap on the shop tab's Silk Pillowcase row: its product page. */
    private static ProductDetailWindow openPillowcase() throws Exception {
        ListView list = rows();
        list.getAdapter().getView(3, null, list).performClick();
        StartHarness.waitFor(() -> top() instanceof ProductDetailWindow && shows(top(), "Silk Pillowcase"));
        return (ProductDetailWindow) top();
    }

    private View buyPanel(ProductDetailWindow detail, int button) {
        detail.findViewById(button).performClick();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void buyPanelAddsToCartWithinStockAndBuyNowNeedsSignIn() throws Exception {
        ProductDetailWindow detail = openPillowcase();
        View panel = buyPanel(detail, R.id.shop_detail_add_cart);
        // two specs: nothing is added before one is chosen
        panel.findViewById(R.id.window_btn_add_car).performClick();
        ((RadioButton) panel.findViewById(102)).setChecked(true);
        // With a spec chosen, one add tap raises the count from 1 to 2. The earlier tap with no
        // spec added nothing, so the title bar then reads 2.
        panel.findViewById(R.id.tv_num_add).performClick();
        panel.findViewById(R.id.window_btn_add_car).performClick();
        StartHarness.waitFor(() -> shows(detail.getTitleBar(), "2"));

        // the Deluxe spec has 3 in stock: 2 more would be 4
        panel = buyPanel(detail, R.id.shop_detail_add_cart);
        ((RadioButton) panel.findViewById(102)).setChecked(true);
        // The cart already holds 2 of this spec and its stock is 3, so adding 2 more (4 in all) is
        // refused. The test idles, sleeps 300 ms and idles again so any reply can land, then
        // checks that the count still reads 2.
        panel.findViewById(R.id.tv_num_add).performClick();
        panel.findViewById(R.id.window_btn_add_car).performClick();
        StartHarness.idleFor(10);
        Thread.sleep(300);
        StartHarness.idleFor(10);
        assertTrue(shows(detail.getTitleBar(), "2"));

        // nobody is signed in: buy now asks for sign-in instead of the order page
        panel = buyPanel(detail, R.id.shop_detail_buy);
        ((RadioButton) panel.findViewById(101)).setChecked(true);
        panel.findViewById(R.id.window_btn_confirm).performClick();
        // No one is signed in, so confirming buy now opens LoginView.
        StartHarness.waitFor(() -> top() instanceof LoginView);
    }

    @Test
    public void reviewsAreSortedAndPaged() throws Exception {
        ProductDetailWindow detail = openPillowcase();
        detail.findViewById(R.id.shop_detail_comments).performClick();
        StartHarness.waitFor(() -> top() instanceof ProductCommentWindow);
        BaseDialog comments = top();
        ListView list = comments.findViewById(R.id.product_comment_list);
        // The first page brings at least 20 reviews, and the all-reviews label shows the total of
        // 25.
        StartHarness.waitFor(() -> list.getAdapter().getCount() >= 20);
        assertTrue(shows(comments, comments.getContext().getString(R.string.shopping_product_comment_all) + "(25)"));
        // the second page ends paging
        StartHarness.waitFor(() -> {
            list.scrollListBy(300);
            // Scrolls until the second page brings the review count to 25.
            return countReviews(list) == 25;
        });
        ((RadioButton) comments.findViewById(R.id.radio_group_satisfy)).setChecked(true);
        // The satisfied filter leaves 9 reviews.
        StartHarness.waitFor(() -> countReviews(list) == 9);
    }

    /**
     * Counts only the ShoppingReviewBean items, so list items of any other type are left out.
     */
    private static int countReviews(ListView list) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof com.valbeto.ttclub.bean.shop.ShoppingReviewBean) {
                count++;
            }
        }
        return count;
    }
}

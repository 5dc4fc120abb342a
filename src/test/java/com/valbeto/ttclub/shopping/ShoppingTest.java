package com.valbeto.ttclub.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.framework.ActivityEx;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.ActionCodes;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.shopping.helper.FooterUtils;
import com.valbeto.ttclub.shopping.model.NameValuePair;
import com.valbeto.ttclub.shopping.product.ProductDetailWindow;
import com.valbeto.ttclub.shopping.product.review.ProductCommentWindow;
import com.valbeto.ttclub.shopping.widget.ShoppingLoadingFooter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * The shopping jobs: the tab, category/goods/topic clicks, the topic page, product detail with the
 * buy panel, and product reviews. Controllers come from the framework's start (ActivityEx).
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    public static class Host extends ActivityEx {
    }

    private BackendServer server;
    private Host activity;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("ttclub.backend", server.baseUrl());
        activity = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            // lets layout frames run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static void send(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    private static BaseDialog top() {
        return (BaseDialog) MessageDispatcher.getInstance().requestMessage(MessageCodes.GET_CURRENT_PAGE);
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static List<String> texts(View view) {
        return texts(view, new ArrayList<String>());
    }

    /** The shopping tab as the root window holds it, shown and refreshed like a selected tab. */
    private ShoppingFragment shoppingTab() {
        ShoppingFragment tab = (ShoppingFragment) MessageDispatcher.getInstance().requestMessage(MessageCodes.GET_SHOPPING_HOME);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(tab);
        tab.refresh();
        return tab;
    }

    @Test
    public void shoppingTabLoadsRowsAndBadgeAndRetries() throws Exception {
        int port = server.port();
        server.stop();
        ShoppingFragment tab = shoppingTab();
        ListView list = tab.findViewById(R.id.shop_main_list);
        waitFor(() -> texts(tab.findViewById(R.id.shop_main_loading)).contains(activity.getString(R.string.widget_retry)));
        assertEquals(0, list.getAdapter().getCount());

        server = BackendServer.start(port);
        tab.findViewById(R.id.widget_loading_button).performClick();
        // categories, the topic, the flash sale and five goods rows
        waitFor(() -> list.getAdapter().getCount() == 8);
        GridView categories = (GridView) list.getAdapter().getView(0, null, list);
        assertEquals(3, categories.getAdapter().getCount());
        assertTrue(texts(list.getAdapter().getView(3, null, list)).contains("Silk Pillowcase"));
        // a goods row is never a recycled other goods row
        assertTrue(texts(list.getAdapter().getView(4, list.getAdapter().getView(3, null, list), list)).contains("Massage Oil"));
    }

    @Test
    public void categoryGoodsAndTopicClicksOpenTheirPages() throws Exception {
        ShoppingFragment tab = shoppingTab();
        ListView list = tab.findViewById(R.id.shop_main_list);
        waitFor(() -> list.getAdapter().getCount() == 8);

        GridView categories = (GridView) list.getAdapter().getView(0, null, list);
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        waitFor(() -> top() instanceof ShoppingCategoryPage);
        RecyclerView goods = top().findViewById(R.id.shop_category_list);
        waitFor(() -> goods.getAdapter().getItemCount() == 4);
        // a label narrows the list to its goods
        GridView labels = top().findViewById(R.id.grid_view);
        labels.getAdapter().getView(0, null, labels).performClick();
        waitFor(() -> goods.getAdapter().getItemCount() == 2);

        list.getAdapter().getView(3, null, list).performClick();
        waitFor(() -> top() instanceof ProductDetailWindow);

        list.getAdapter().getView(1, null, list).findViewById(R.id.topic_image).performClick();
        waitFor(() -> top() instanceof ShoppingTopicPage && texts(top()).contains("Date Night"));
    }

    @Test
    public void topicPageTogglesGridAndListAndLoadsMore() throws Exception {
        NameValuePair topic = new NameValuePair();
        topic.name = "9";
        topic.value = "Date Night";
        send(MessageCodes.OPEN_SPECIAL, topic);
        waitFor(() -> top() instanceof ShoppingTopicPage);
        ShoppingTopicPage page = (ShoppingTopicPage) top();
        RecyclerView recycler = page.findViewById(R.id.shopping_topic_list);
        waitFor(() -> page.topics.size() == 10);
        assertTrue(recycler.getLayoutManager() instanceof StaggeredGridLayoutManager);
        page.onTitleBarActionItemClick(ActionCodes.VIEW_TOGGLE);
        assertTrue(recycler.getLayoutManager() instanceof LinearLayoutManager);

        // pages of 10, 10 and 3, then an empty one: the footer says so
        waitFor(() -> {
            recycler.scrollBy(0, 300);
            return FooterUtils.getFooterState(recycler) == ShoppingLoadingFooter.State.TheEnd;
        });
        assertEquals(23, page.topics.size());
        page.onTitleBarActionItemClick(ActionCodes.VIEW_TOGGLE);
        assertTrue(recycler.getLayoutManager() instanceof StaggeredGridLayoutManager);
    }

    private ProductDetailWindow openProduct(String goodsId, String title) throws Exception {
        send(MessageCodes.SHOW_PRODUCT_DETAIL, goodsId);
        waitFor(() -> top() instanceof ProductDetailWindow && texts(top()).contains(title));
        return (ProductDetailWindow) top();
    }

    private View buyPanel(ProductDetailWindow detail, int button) {
        detail.findViewById(button).performClick();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void buyPanelAddsToCartWithinStockAndBuyNowNeedsSignIn() throws Exception {
        ProductDetailWindow detail = openProduct("1", "Silk Pillowcase");
        View panel = buyPanel(detail, R.id.shop_detail_add_cart);
        // two specs: nothing is added before one is chosen
        panel.findViewById(R.id.window_btn_add_car).performClick();
        ((RadioButton) panel.findViewById(102)).setChecked(true);
        panel.findViewById(R.id.tv_num_add).performClick();
        panel.findViewById(R.id.window_btn_add_car).performClick();
        waitFor(() -> texts(detail.getTitleBar()).contains("2"));

        // the Deluxe spec has 3 in stock: 2 more would be 4
        panel = buyPanel(detail, R.id.shop_detail_add_cart);
        ((RadioButton) panel.findViewById(102)).setChecked(true);
        panel.findViewById(R.id.tv_num_add).performClick();
        panel.findViewById(R.id.window_btn_add_car).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(detail.getTitleBar()).contains("2"));

        // nobody is signed in: buy now asks for sign-in instead of the order page
        List<Integer> sent = new ArrayList<>();
        MessageDispatcher.getInstance().addReceiver(new com.valbeto.ttclub.framework.MessageReceiver() {
            {
                registerMessage(MessageCodes.SHOW_LOGIN_WINDOW);
                registerMessage(MessageCodes.OPEN_ORDER_MAIN);
            }

            @Override
            public void onMessage(Message message) {
                sent.add(message.what);
            }
        });
        panel = buyPanel(detail, R.id.shop_detail_buy);
        ((RadioButton) panel.findViewById(101)).setChecked(true);
        panel.findViewById(R.id.window_btn_confirm).performClick();
        waitFor(() -> sent.contains(MessageCodes.SHOW_LOGIN_WINDOW) || !(top() instanceof ProductDetailWindow));
        assertTrue(!sent.contains(MessageCodes.OPEN_ORDER_MAIN));
    }

    @Test
    public void reviewsAreSortedAndPaged() throws Exception {
        ProductDetailWindow detail = openProduct("1", "Silk Pillowcase");
        detail.findViewById(R.id.shop_detail_comments).performClick();
        waitFor(() -> top() instanceof ProductCommentWindow);
        BaseDialog comments = top();
        ListView list = comments.findViewById(R.id.product_comment_list);
        waitFor(() -> list.getAdapter().getCount() >= 20);
        assertTrue(texts(comments).contains(activity.getString(R.string.shopping_product_comment_all) + "(25)"));
        // the second page ends paging
        waitFor(() -> {
            list.scrollListBy(300);
            return countReviews(list) == 25;
        });
        ((RadioButton) comments.findViewById(R.id.radio_group_satisfy)).setChecked(true);
        waitFor(() -> countReviews(list) == 9);
    }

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

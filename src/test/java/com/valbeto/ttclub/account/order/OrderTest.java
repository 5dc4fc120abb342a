/*
 * Robolectric tests for the order list and for reviewing a bought item, signed in as seeded user
 * 10001, whose order 1 starts out shipped. The mall helper sends a mall.php POST through the app's
 * default HTTP client, putting each name and value on a request header, and returns the raw reply
 * as JSON on success and on error alike. Tests use it to create addresses and orders, to confirm
 * order 1, and afterwards to read back the reviews the server stored. The UI steps then drive the
 * list's paging, pull refresh and detail message, and the review pages, reading private fields by
 * reflection.
 */
package com.valbeto.ttclub.account.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.account.review.model.ReviewOrderInfo;
import com.valbeto.ttclub.framework.Constants.ActionCodes;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.shopping.order.model.OrderPayMessage;
import com.valbeto.ttclub.shopping.orderdetail.OrderDetailPage;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My orders, from the mine tab's orders row, and reviewing a bought item from an order's detail,
 * signed in as the seeded user 10001, whose order 1 is shipped.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	private StartHarness start;

	@Before
	public void setUp() throws Exception {
		start = new StartHarness();
		start.launch();
		StartHarness.idleFor(3000);
		start.signIn("10001");
	}

	@After
	public void tearDown() {
		start.stop();
	}

	/** A mall.php action as the signed-in user, through the app's own client: the reply. */
	private static JSONObject mall(String... params) throws Exception {
		HttpClient client = NetworkManager.createDefaultClient();
		// Params come in pairs, a header name at each even index and its value after it; for
		// example ("a", "confirmOrder", "orderId", "1") sets two headers.
		for (int i = 0; i < params.length; i += 2) {
			client.setHeader(params[i], params[i + 1]);
		}
		// A one-slot array holds the reply, because the callback cannot assign a local. Both
		// success and error fill it, so the wait ends either way.
		final String[] reply = new String[1];
		client.request("http://api.mall.example/mall.php", HttpMethod.POST, new ResultCallback() {
			@Override
			public <T> void onSuccess(T result, String raw) {
				reply[0] = raw;
			}

			@Override
			public void onError(String raw, int status) {
				reply[0] = raw;
			}
		});
		StartHarness.waitFor(() -> reply[0] != null);
		return new JSONObject(reply[0]);
	}

	@Test
	public void myOrdersWithPullAndLoadMore() throws Exception {
		// Creates an address first, because each order below needs an address id.
		String address = mall("a", "saveAddress", "name", "Tian", "phone", "13800000001", "province", "P", "city", "C",
				"district", "D", "address", "1 Road").getJSONObject("data").getString("addrId");
		String newest = null;
		// 11 new orders on top of the seeded order 1 make 12; newest keeps the id of the last one
		// created.
		for (int i = 0; i < 11; i++) {
			newest = mall("a", "createDirectOrder", "goodsId", "1", "skuId", "101", "goodsCount", "1", "addressId", address,
					"payType", "2").getJSONObject("data").getString("orderId");
		}
		OrderListPage page = (OrderListPage) StartHarness.mineRow(R.string.mine_orders);
		// The first page holds 10 orders, newest first.
		StartHarness.waitFor(() -> page.orders.size() == 10);
		assertEquals(10, page.orders.size());
		assertEquals(Integer.parseInt(newest), page.orders.get(0).getOrderId());

		// scrolled to its end, the list loads the next page
		StartHarness.waitFor(() -> {
			page.recyclerView.scrollBy(0, 1000);
			return page.orders.size() == 12;
		});
		assertEquals(12, page.orders.size());
		// The 12th and oldest order is the seeded order 1.
		assertEquals(1, page.orders.get(11).getOrderId());
		page.recyclerView.scrollBy(0, -300);
		// Scrolling to the end again loads nothing more; the count stays at 12.
		page.recyclerView.scrollBy(0, 3000);
		StartHarness.idleFor(1000);
		assertEquals(12, page.orders.size());

		// A pull refresh reloads only the first page, 10 orders.
		page.onRefreshBegin(page.refreshLayout);
		StartHarness.waitFor(() -> page.orders.size() == 10);
		assertEquals(10, page.orders.size());

		// Scrolled back up, the top row opens the order's detail (and its pay).
		List<Message> sent = StartHarness.capture(MessageCodes.SHOW_ORDER_DETAIL);
		page.recyclerView.scrollToPosition(0);
		StartHarness.idleFor(1100);
		View row = page.recyclerView.getChildAt(0);
		((ViewGroup) row.findViewById(R.id.items_order_list)).getChildAt(0).findViewById(R.id.items_order_layout).performClick();
		StartHarness.idleFor(100);
		// The top row, after the refresh, is the newest order.
		assertEquals(newest, ((OrderPayMessage) sent.get(0).obj).orderId);
	}

	@Test
	public void reviewABoughtItem() throws Exception {
		// Order 1 is confirmed first; after that its detail shows the review button.
		mall("a", "confirmOrder", "orderId", "1");
		// the mine tab's orders row, order 1's row, its detail's review button
		RecyclerView orders = StartHarness.find(StartHarness.mineRow(R.string.mine_orders), RecyclerView.class);
		StartHarness.waitFor(() -> orders.getChildCount() > 0);
		StartHarness.idleFor(1100);
		((ViewGroup) orders.getChildAt(0).findViewById(R.id.items_order_list)).getChildAt(0)
				.findViewById(R.id.items_order_layout).performClick();
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof OrderDetailPage
				&& StartHarness.currentWindow().findViewById(R.id.order_btn_review).getVisibility() == View.VISIBLE);
		StartHarness.currentWindow().findViewById(R.id.order_btn_review).performClick();
		StartHarness.idleFor(100);
		ReviewListPage list = (ReviewListPage) StartHarness.currentWindow();
		// orderInfo is private; the goods list read from it shows whether the item was marked as
		// reviewed.
		Field orderInfo = ReviewListPage.class.getDeclaredField("orderInfo");
		orderInfo.setAccessible(true);
		ReviewOrderInfo info = (ReviewOrderInfo) orderInfo.get(list);
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.order_review_list);

		OrderReviewPage page = openReview(rows);
		// Submitting with nothing filled in is refused with the error4 toast.
		page.onTitleBarActionItemClick(ActionCodes.REVIEW_SUBMIT);
		StartHarness.toast(RuntimeEnvironment.getApplication().getString(R.string.order_review_error4));
		((RatingBar) page.findViewById(R.id.order_review_rating)).setRating(4);
		((EditText) page.findViewById(R.id.order_review_content)).setText("Fits well");
		// Marks the review anonymous; the stored review below is named "anonymous".
		page.findViewById(R.id.order_review_anony).performClick();
		page.onTitleBarActionItemClick(ActionCodes.REVIEW_SUBMIT);
		StartHarness.toast(RuntimeEnvironment.getApplication().getString(R.string.order_review_success));
		StartHarness.idleFor(100);
		// Success closes the review page and returns to the same list, whose first row now shows
		// the finished label.
		assertSame(list, StartHarness.currentWindow());
		assertEquals(1, info.goods.get(0).getIsReview());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.order_review_btn_finish),
				StartHarness.text(rows.getChildAt(0), R.id.atv_review_go));
		JSONArray reviews = mall("a", "goodsReviews", "goodsId", "1", "endId", "0", "pageSize", "50", "type", "all")
				.getJSONObject("data").getJSONArray("reviews");
		// The last entry of the 50 reviews fetched is taken as the one just written.
		JSONObject review = reviews.getJSONObject(reviews.length() - 1);
		assertEquals("Fits well", review.getString("content"));
		assertEquals("anonymous", review.getString("nickName"));

		// The same line again: the server refuses it, and the page closes.
		page = openReview(rows);
		((RatingBar) page.findViewById(R.id.order_review_rating)).setRating(5);
		((EditText) page.findViewById(R.id.order_review_content)).setText("Again");
		page.onTitleBarActionItemClick(ActionCodes.REVIEW_SUBMIT);
		StartHarness.toast(RuntimeEnvironment.getApplication().getString(R.string.order_review_error1));
		StartHarness.idleFor(100);
		assertSame(list, StartHarness.currentWindow());

		// With the server gone the review is not taken: the page stays open with what was typed.
		OrderReviewPage unsent = openReview(rows);
		((RatingBar) unsent.findViewById(R.id.order_review_rating)).setRating(3);
		((EditText) unsent.findViewById(R.id.order_review_content)).setText("Once more");
		// The server stops after the form is filled, so only the submit fails.
		start.server.stop();
		unsent.onTitleBarActionItemClick(ActionCodes.REVIEW_SUBMIT);
		// A 2 second limit: the wait ends early only if the window changes, and the page must
		// still be open when it ends.
		long until = System.currentTimeMillis() + 2000;
		StartHarness.waitFor(() -> StartHarness.currentWindow() != unsent || System.currentTimeMillis() > until);
		assertSame(unsent, StartHarness.currentWindow());
	}

	/**
	 * Taps the review button of the list's first row and returns the review page it opens.
	 */
	private static OrderReviewPage openReview(RecyclerView rows) {
		StartHarness.idleFor(100);
		rows.getChildAt(0).findViewById(R.id.atv_review_go).performClick();
		StartHarness.idleFor(100);
		assertTrue(StartHarness.currentWindow() instanceof OrderReviewPage);
		return (OrderReviewPage) StartHarness.currentWindow();
	}
}

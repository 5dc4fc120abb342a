/*
 * Tests the cart pages for user 10001: totals and check-all, quantity edits, delete, the
 * invalid-goods page, checkout, the empty cart and the shop tab's badge. Lines are added through
 * CartRequest before the cart opens. The page then shows them when it loads, and openCart waits
 * for the expected row count. add is public so OrderTest can fill the cart the same way.
 */
package com.valbeto.ttclub.shopping.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.BannerView;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.shop.ShoppingCarParamBean;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.ActionCodes;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.shopping.ShoppingFragment;
import com.valbeto.ttclub.shopping.order.model.OrderInfo;
import com.valbeto.ttclub.shopping.product.ProductDetailWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The cart: user 10001 (whose seeded cart holds goods 12, no longer sold) adds 2 × Silk
 * Pillowcase (29.00) and 1 × Scented Candle (49.00), then opens the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
	private StartHarness start;

	@Before
	public void setUp() throws Exception {
		start = new StartHarness();
		start.launch();
		StartHarness.idleFor(3000);
	}

	@After
	public void tearDown() {
		start.stop();
	}

	/**
	 * Goods 1 (2 pieces) becomes row 0 and goods 3 (1 piece) becomes row 1, the positions the
	 * tests below tap.
	 */
	private void signInAndAdd() throws InterruptedException {
		start.signIn("10001");
		add("1", "101", "2");
		add("3", "301", "1");
	}

	/** Adds to the signed-in user's cart, as the product page's buy panel does. */
	public static void add(String goodsId, String specId, String count) throws InterruptedException {
		ShoppingCarParamBean param = new ShoppingCarParamBean();
		param.setGoodsId(goodsId);
		param.setSpecId(specId);
		param.setGoodsCount(count);
		// A one-element array lets the anonymous callback set a flag that the waitFor lambda
		// reads.
		final boolean[] done = new boolean[1];
		new CartRequest(param).start(new CartRequest.ActionCallback() {
			@Override
			public void onError(int error) {
			}

			@Override
			public void onSuccess() {
				// Only onSuccess sets the flag that ends the wait.
				done[0] = true;
			}
		});
		StartHarness.waitFor(() -> done[0]);
	}

	/** The shop tab, reached by the root tab bar. */
	private static ShoppingFragment shop() {
		StartHarness.tab(2);
		return StartHarness.find(StartHarness.currentWindow(), ShoppingFragment.class);
	}

	/** A tap on the cart button of the shop tab's title bar: the cart, once its rows are in. */
	private static ShoppingCarPage openCart(int rows) throws InterruptedException {
		// The cart button is the shop title bar's TitleBarActionItem.
		StartHarness.find(shop(), TitleBarActionItem.class).performClick();
		// The page appears before its lines load, so the wait checks both.
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof ShoppingCarPage
				&& ((ShoppingCarPage) StartHarness.currentWindow()).goodsList.size() == rows);
		return (ShoppingCarPage) StartHarness.currentWindow();
	}

	private static View row(ShoppingCarPage page, int position) {
		ListView list = page.findViewById(R.id.lv_shopping_car);
		// Builds a fresh row view on each call, so callers fetch a row again after a change
		// instead of reusing an old one.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void cartShowsAllCheckedWithTotalsAndTheInvalidFooter() throws Exception {
		signInAndAdd();
		ShoppingCarPage page = openCart(2);
		// 2 × 29.00 + 1 × 49.00 = 107.00.
		assertEquals("￥107.00", StartHarness.text(page, R.id.tv_shopping_car_cost));
		assertTrue(page.checkAll.isChecked());
		// The footer counts the one seeded line of goods 12.
		assertEquals("1件商品失效", StartHarness.text(page, R.id.invalid_goods_title));

		// unchecking the pillowcases leaves the candle's line; check-all brings all back
		row(page, 0).findViewById(R.id.shopping_car_ck).performClick();
		// Unchecking the pillowcases leaves 49.00. Check-all then checks everything again
		// (107.00), and a second click unchecks everything (0.00).
		assertEquals("￥49.00", StartHarness.text(page, R.id.tv_shopping_car_cost));
		assertFalse(page.checkAll.isChecked());
		page.checkAll.performClick();
		assertEquals("￥107.00", StartHarness.text(page, R.id.tv_shopping_car_cost));
		page.checkAll.performClick();
		assertEquals("￥0.00", StartHarness.text(page, R.id.tv_shopping_car_cost));
	}

	@Test
	public void quantityChangesInEditModeStayAtLeastOneAndAreSavedOnLeaving() throws Exception {
		signInAndAdd();
		ShoppingCarPage page = openCart(2);
		page.onTitleBarActionItemClick(ActionCodes.EDIT);
		View candle = row(page, 1);
		// At 1 the reduce button leaves the count at 1.
		candle.findViewById(R.id.tv_num_reduce).performClick();
		assertEquals("1", page.goodsList.get(1).getGoodsCount());
		row(page, 1).findViewById(R.id.tv_num_add).performClick();
		assertEquals("2", page.goodsList.get(1).getGoodsCount());
		// 2 × 29.00 + 2 × 49.00 = 156.00.
		assertEquals("￥156.00", StartHarness.text(page, R.id.tv_shopping_car_cost));

		page.onTitleBarActionItemClick(ActionCodes.EDIT);
		assertFalse(page.isInEditMode());
		// the saved counts come back on the next load: 2 + 2, and the invalid line
		final int[] count = {0};
		// The save on leaving edit mode finishes asynchronously, so the count is asked for again
		// on each poll until it reads 2 + 2 + 1 invalid = 5.
		StartHarness.waitFor(() -> {
			new CartRequest().requestCartCount(new CartRequest.CartCountCallback() {
				@Override
				public void onCountUpdated(int c) {
					count[0] = c;
				}

				@Override
				public void onEmpty(int error) {
				}
			});
			StartHarness.idleFor(50);
			return count[0] == 5;
		});
		assertEquals(5, count[0]);
	}

	@Test
	public void deleteRemovesTheCheckedRowsAndReloads() throws Exception {
		signInAndAdd();
		ShoppingCarPage page = openCart(2);
		List<Integer> events = new ArrayList<Integer>();
		// Records each event's what value.
		EventListener listener = e -> events.add(e.what);
		EventBus.getInstance().subscribe(listener, EventType.SHOPPING_CAR_GOODS_DELETED);
		page.onTitleBarActionItemClick(ActionCodes.EDIT);
		// After this click the candle is the line still checked, so the delete leaves only the
		// Silk Pillowcase.
		row(page, 0).findViewById(R.id.shopping_car_ck).performClick();
		page.findViewById(R.id.tv_shopping_car_operation).performClick();
		StartHarness.waitFor(() -> page.goodsList.size() == 1);
		assertEquals("Silk Pillowcase", page.goodsList.get(0).getTitle());
		assertTrue(events.contains(EventType.SHOPPING_CAR_GOODS_DELETED));
		// The bus holds listeners weakly: this one is kept until here.
		EventBus.getInstance().unsubscribe(listener, EventType.SHOPPING_CAR_GOODS_DELETED);
		// the edit action works again after the delete
		page.onTitleBarActionItemClick(ActionCodes.EDIT);
		// A second EDIT turns edit mode off even after the delete.
		assertFalse(page.isInEditMode());
	}

	@Test
	public void invalidGoodsAreClearedAndARowConfirmClosesThePage() throws Exception {
		signInAndAdd();
		ShoppingCarPage cart = openCart(2);
		// The invalid footer opens InvalidCartPage, listing the seeded Photo Frame line.
		cart.findViewById(R.id.ll_shopping_car_invalid).performClick();
		StartHarness.idleFor(100);
		InvalidCartPage invalid = (InvalidCartPage) StartHarness.currentWindow();
		ListView list = invalid.findViewById(R.id.lv_shopping_car_invalid);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Photo Frame", StartHarness.text(list.getAdapter().getView(0, null, list), R.id.shopping_car_goods_items_title));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Answering the dialog through its view with id 144470 closes the invalid page and brings
		// the cart back on top.
		ShadowDialog.getLatestDialog().findViewById(144470).performClick();
		StartHarness.idleFor(100);
		assertTrue(StartHarness.currentWindow() == cart);
		// back on top, the cart reloads its invalid goods
		StartHarness.waitFor(() -> cart.invalidGoods.size() == 1);

		cart.findViewById(R.id.ll_shopping_car_invalid).performClick();
		StartHarness.idleFor(100);
		invalid = (InvalidCartPage) StartHarness.currentWindow();
		// CLEAR empties the page's list. The test waits for that before going back.
		invalid.onTitleBarActionItemClick(ActionCodes.CLEAR);
		InvalidCartPage clearing = invalid;
		StartHarness.waitFor(() -> clearing.goodsList.isEmpty());
		StartHarness.pressBack(invalid);
		// back on the cart, the reload finds no invalid goods and drops the footer
		StartHarness.waitFor(() -> ((ListView) cart.findViewById(R.id.lv_shopping_car)).getFooterViewsCount() == 0);
		assertEquals(0, ((ListView) cart.findViewById(R.id.lv_shopping_car)).getFooterViewsCount());
		assertTrue(cart.invalidGoods.isEmpty());
	}

	@Test
	public void checkoutOpensTheOrderPageWithTheCheckedGoodsOrSignIn() throws Exception {
		signInAndAdd();
		ShoppingCarPage page = openCart(2);
		// Collects every message sent with either code, in order.
		List<Message> sent = StartHarness.capture(MessageCodes.OPEN_ORDER_MAIN, MessageCodes.SHOW_LOGIN_WINDOW);
		// Unchecking the candle in row 1 leaves only the pillowcases checked for checkout.
		row(page, 1).findViewById(R.id.shopping_car_ck).performClick();
		page.findViewById(R.id.tv_shopping_car_operation).performClick();
		StartHarness.idleFor(50);
		assertEquals(MessageCodes.OPEN_ORDER_MAIN, sent.get(0).what);
		OrderInfo order = (OrderInfo) sent.get(0).obj;
		assertEquals(1, order.getGoodsList().size());
		assertEquals("Silk Pillowcase", order.getGoodsList().get(0).getTitle());

		// With the account cleared, the same button sends SHOW_LOGIN_WINDOW instead.
		AccountManager.getInstance().clearAccount();
		page.findViewById(R.id.tv_shopping_car_operation).performClick();
		StartHarness.idleFor(50);
		assertEquals(MessageCodes.SHOW_LOGIN_WINDOW, sent.get(1).what);
	}

	/** From a product page's cart button: the empty cart's button closes both onto the shop tab. */
	@Test
	public void theEmptyCartsButtonOpensTheShoppingTab() throws Exception {
		ShoppingFragment shop = shop();
		ListView rows = shop.findViewById(R.id.shop_main_list);
		StartHarness.waitFor(() -> rows.getAdapter().getCount() == 8);
		rows.getAdapter().getView(3, null, rows).performClick();
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof ProductDetailWindow);
		ProductDetailWindow product = (ProductDetailWindow) StartHarness.currentWindow();
		// No one is signed in, so the cart opened from the product page is empty.
		StartHarness.find(product.getTitleBar(), TitleBarActionItem.class).performClick();
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof ShoppingCarPage
				&& StartHarness.text(StartHarness.currentWindow(), R.id.widget_loading_button).equals("去逛逛"));
		BaseDialog cart = StartHarness.currentWindow();
		// The empty cart hides its bottom bar and shows the loading button with its label.
		assertEquals(View.GONE, cart.findViewById(R.id.ll_shopping_car_bottom).getVisibility());
		cart.findViewById(R.id.widget_loading_button).performClick();
		StartHarness.idleFor(100);
		// The button closes both the cart and the product page, leaving BannerView with the shop
		// tab visible.
		assertTrue(StartHarness.currentWindow() instanceof BannerView);
		assertEquals(View.VISIBLE, shop.getVisibility());
	}

	/** The shop tab's cart badge follows who is signed in: user 10001's seeded cart holds one. */
	@Test
	public void theCartBadgeFollowsTheSignedInUser() throws Exception {
		ShoppingFragment shop = shop();
		TextView badge = (TextView) StartHarness.find(shop, TitleBarActionItem.class).getChildAt(1);
		// the count asked for when the tab first shows is answered before the sign-in's
		for (int i = 0; i < 30; i++) {
			// Thirty rounds of idling plus a 10 ms sleep, about 300 ms, let the signed-out count
			// answer arrive and hide the badge before sign-in.
			StartHarness.idleFor(10);
			Thread.sleep(10);
		}
		assertEquals(View.GONE, badge.getVisibility());

		start.signIn("10001");
		// The seeded cart of user 10001 holds one line, so the badge reads 1.
		StartHarness.waitFor(() -> "1".contentEquals(badge.getText()));
		assertEquals(View.VISIBLE, badge.getVisibility());
		AccountManager.getInstance().logout();
		// Logging out hides the badge again.
		StartHarness.waitFor(() -> badge.getVisibility() == View.GONE);
		assertEquals(View.GONE, badge.getVisibility());
	}
}

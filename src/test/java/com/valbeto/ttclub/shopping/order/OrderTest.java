/*
 * Follows orders for user 10001, who is signed in during setup. Buying now from the Scented
 * Candle's page, or checking out the cart, opens OrderMainPage, whose three rows have the address
 * at 0. Committing opens a pay dialog. Its answer opens OrderFailedPage, or OrderSuccessPage when
 * AlipayPaid is set, and both link to OrderDetailPage with its actions and logistics window.
 * waitForWindow is the shared wait, and AlipayPaid is reset in tearDown so one test's paid answer
 * never carries into the next.
 */
package com.valbeto.ttclub.shopping.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.AlipayPaid;
import com.milemex.ttclub.R;
import com.milemex.ttclub.wxapi.WXPayEntryActivity;
import com.valbeto.ttclub.BannerView;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.bean.account.LetterChatParamBean;
import com.valbeto.ttclub.common.OrderGlobals;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.ActionCodes;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.shopping.ShoppingFragment;
import com.valbeto.ttclub.shopping.cart.CartTest;
import com.valbeto.ttclub.shopping.cart.CartRequest;
import com.valbeto.ttclub.shopping.logistics.OrderLogisticsWindow;
import com.valbeto.ttclub.shopping.order.data.AddressData;
import com.valbeto.ttclub.shopping.order.data.AddressService;
import com.valbeto.ttclub.shopping.orderdetail.OrderDetailPage;
import com.valbeto.ttclub.shopping.product.ProductDetailWindow;

import java.util.List;

import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Ordering as user 10001 (no address at first; a seeded order 1, shipped in one parcel): the
 * order page, the address page, payment over the stand-ins (which answer unpaid unless a test
 * says paid), the detail page's actions and the logistics window.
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
		AlipayPaid.set(false);
		start.stop();
	}

	private static <T extends BaseDialog> T waitForWindow(Class<T> type, BaseDialog not) throws InterruptedException {
		// The not argument lets a caller wait for a new window of a type already on top, as when
		// one OrderFailedPage replaces another.
		StartHarness.waitFor(() -> type.isInstance(StartHarness.currentWindow()) && StartHarness.currentWindow() != not);
		assertTrue(type.isInstance(StartHarness.currentWindow()));
		return type.cast(StartHarness.currentWindow());
	}

	private static View orderRow(OrderMainPage page, int position) {
		ListView list = page.findViewById(R.id.order_main_list);
		return list.getAdapter().getView(position, null, list);
	}

	/** The shop tab (by the root tab bar) and its Scented Candle row (49.00 a piece): the product page. */
	private static ProductDetailWindow candle() throws InterruptedException {
		StartHarness.tab(2);
		ListView rows = StartHarness.find(StartHarness.currentWindow(), ShoppingFragment.class).findViewById(R.id.shop_main_list);
		StartHarness.waitFor(() -> rows.getAdapter().getCount() == 8);
		// Row 5 of the shop list is the Scented Candle.
		rows.getAdapter().getView(5, null, rows).performClick();
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof ProductDetailWindow
				&& StartHarness.text(StartHarness.currentWindow(), "Scented Candle") != null);
		return (ProductDetailWindow) StartHarness.currentWindow();
	}

	/** The product page's buy button, count set in the buy panel, confirmed: the order page once its balance is in. */
	private static OrderMainPage buyNow(ProductDetailWindow product, int count) throws InterruptedException {
		product.findViewById(R.id.shop_detail_buy).performClick();
		View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The panel starts at 1, so count - 1 taps on add: a count of 3 takes two taps.
		for (int i = 1; i < count; i++) {
			panel.findViewById(R.id.tv_num_add).performClick();
		}
		panel.findViewById(R.id.window_btn_confirm).performClick();
		OrderMainPage page = waitForWindow(OrderMainPage.class, null);
		// Three rows mark the order page and its balance as loaded.
		StartHarness.waitFor(() -> page.orders.size() == 3);
		return page;
	}

	private static OrderMainPage buyNow(int count) throws InterruptedException {
		return buyNow(candle(), count);
	}

	private static void saveAddress() throws InterruptedException {
		AddressData address = new AddressData();
		address.name = "Tian";
		address.phone = "13800000001";
		address.province = "北京";
		address.city = "北京市";
		address.district = "海淀区";
		address.address = "1 Garden Road";
		final boolean[] done = new boolean[1];
		// Only onSuccess is overridden, and it ends the wait.
		AddressService.getInstance().saveAddress(address, new ErrorCodeHandler() {
			@Override
			public <T> void onSuccess(T result, String raw) {
				done[0] = true;
			}
		});
		StartHarness.waitFor(() -> done[0]);
	}

	/** Commits the order page and answers the pay dialog with the channel (R.id.tv_zfb or tv_wx). */
	private static void commitAndPay(OrderMainPage page, int channel) {
		page.findViewById(R.id.order_main_commit).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(channel).performClick();
		// Taps the chosen channel and then the dialog's view with id 144470, in that order.
		dialog.findViewById(144470).performClick();
	}

	/** The WeChat stand-in's answer reaches the app's pay entry activity, as WeChat would open it. */
	private void answerWeChatPay() throws InterruptedException {
		final Intent[] started = new Intent[1];
		// Assigns the started intent inside the condition, so the poll ends holding the intent
		// that ended it.
		StartHarness.waitFor(() -> (started[0] = shadowOf(start.activity).getNextStartedActivity()) != null);
		assertEquals(WXPayEntryActivity.class.getName(), started[0].getComponent().getClassName());
		// setup runs the activity's lifecycle with that intent, which is how the answer reaches
		// the app.
		Robolectric.buildActivity(WXPayEntryActivity.class, started[0]).setup();
	}

	/** The mine tab's orders row, then the first order's row: its detail page, once its rows are in. */
	private static OrderDetailPage openFirstOrder(int rows) throws InterruptedException {
		RecyclerView orders = StartHarness.find(StartHarness.mineRow(R.string.mine_orders), RecyclerView.class);
		StartHarness.waitFor(() -> orders.getChildCount() > 0);
		// Idles 1100 ms once the order rows appear, before the first order's row is tapped.
		StartHarness.idleFor(1100);
		((ViewGroup) orders.getChildAt(0).findViewById(R.id.items_order_list)).getChildAt(0)
				.findViewById(R.id.items_order_layout).performClick();
		OrderDetailPage page = waitForWindow(OrderDetailPage.class, null);
		// Rows differ by order: the seeded order 1 has 7, and a new single-line order has 5.
		StartHarness.waitFor(() -> rowCount(page) == rows);
		return page;
	}

	private static int rowCount(OrderDetailPage page) {
		return ((RecyclerView) page.findViewById(R.id.order_recycler_view)).getAdapter().getItemCount();
	}

	private static void confirm(OrderDetailPage page, int button) {
		page.findViewById(button).performClick();
		ShadowDialog.getLatestDialog().findViewById(144470).performClick();
	}

	@Test
	public void newAddressIsCheckedSavedAndReloadsTheOrderPage() throws Exception {
		OrderMainPage page = buyNow(1);
		// With no address yet, row 0 shows its empty state and commit only shows a toast.
		assertEquals(View.VISIBLE, orderRow(page, 0).findViewById(R.id.order_address_empty).getVisibility());
		page.findViewById(R.id.order_main_commit).performClick();
		StartHarness.toast("请先填写收货地址");

		orderRow(page, 0).performClick();
		AddressEditPage edit = waitForWindow(AddressEditPage.class, null);
		((EditText) edit.findViewById(R.id.et_phone)).setText("13800000001");
		((EditText) edit.findViewById(R.id.et_address)).setText("1 Garden Road");
		// Saving with no name is refused with a toast. The 7-digit phone below is refused too, and
		// the edit page stays on top.
		edit.onTitleBarActionItemClick(ActionCodes.ACTION_SAVE);
		StartHarness.toast("请填写收货人");
		((EditText) edit.findViewById(R.id.et_name)).setText("Tian");
		((EditText) edit.findViewById(R.id.et_phone)).setText("1380000");
		edit.onTitleBarActionItemClick(ActionCodes.ACTION_SAVE);
		StartHarness.toast("手机号码应为11位");
		assertSame(edit, StartHarness.currentWindow());

		((EditText) edit.findViewById(R.id.et_phone)).setText("13800000001");
		edit.onTitleBarActionItemClick(ActionCodes.ACTION_SAVE);
		// A valid save returns to the same order page, now holding a positive addressId and three
		// reloaded rows.
		StartHarness.waitFor(() -> StartHarness.currentWindow() == page && page.orderData.addressId > 0
				&& page.orders.size() == 3);
		assertSame(page, StartHarness.currentWindow());
		View address = orderRow(page, 0);
		assertEquals("收货人：Tian", StartHarness.text(address, R.id.order_address_name));
		assertEquals("收货地址：北京北京市东城区1 Garden Road", StartHarness.text(address, R.id.order_address_detail));

		// With the server gone a save fails: the loading dialog closes on the open form.
		address.performClick();
		AddressEditPage again = waitForWindow(AddressEditPage.class, edit);
		// Stopping the server makes the second save fail. The loading dialog then closes and the
		// form stays open.
		start.server.stop();
		again.onTitleBarActionItemClick(ActionCodes.ACTION_SAVE);
		StartHarness.waitFor(() -> !again.loadingDialog.isShowing());
		assertSame(again, StartHarness.currentWindow());
	}

	@Test
	public void balanceAddsPostageBelowTheFreeShippingAmount() throws Exception {
		ProductDetailWindow candle = candle();
		OrderMainPage two = buyNow(candle, 2);
		// 2 × 49.00 = 98.00 plus 10.00 postage is 108.00, while 3 × 49.00 = 147.00 has no postage
		// added.
		assertEquals("实付款：¥108.00", StartHarness.text(two, R.id.order_main_amount_payable));
		// Back returns to the candle page, so the same window buys again.
		StartHarness.pressBack(two);
		assertEquals("实付款：¥147.00", StartHarness.text(buyNow(candle, 3), R.id.order_main_amount_payable));
	}

	@Test
	public void cartOrderPaidWithAlipayIsAnsweredUnpaidThenPaidAgainWithWeChat() throws Exception {
		saveAddress();
		// Two pillowcases make the cart 58.00, and the 10.00 postage brings the payable amount to
		// 68.00.
		CartTest.add("1", "101", "2");
		// the cart button of the shop tab's title bar
		StartHarness.tab(2);
		StartHarness.find(StartHarness.find(StartHarness.currentWindow(), ShoppingFragment.class), TitleBarActionItem.class).performClick();
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof com.valbeto.ttclub.shopping.cart.ShoppingCarPage
				&& StartHarness.currentWindow().findViewById(R.id.tv_shopping_car_operation).isShown());
		StartHarness.waitFor(() -> "￥58.00".equals(StartHarness.text(StartHarness.currentWindow(), R.id.tv_shopping_car_cost)));
		StartHarness.currentWindow().findViewById(R.id.tv_shopping_car_operation).performClick();
		OrderMainPage page = waitForWindow(OrderMainPage.class, null);
		StartHarness.waitFor(() -> page.orders.size() == 3);
		assertEquals("实付款：¥68.00", StartHarness.text(page, R.id.order_main_amount_payable));

		commitAndPay(page, R.id.tv_zfb);
		OrderFailedPage failed = waitForWindow(OrderFailedPage.class, null);
		// Unless AlipayPaid is set, the tv_zfb channel answers unpaid.
		assertEquals("订单未支付，应付：¥68.0", StartHarness.text(failed, R.id.order_failed_send_time));

		// pay again, with WeChat: the unified order goes to the billing stand-in, the pay answer is unpaid
		failed.findViewById(R.id.order_pay_pos_text).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_wx).performClick();
		dialog.findViewById(144470).performClick();
		answerWeChatPay();
		// The unpaid pay answer opens a new OrderFailedPage, not the old one.
		OrderFailedPage again = waitForWindow(OrderFailedPage.class, failed);
		assertNotSame(failed, again);
		// an answer with no error code, as any app may send to the exported pay entry, is unpaid too
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 5)).setup();
		// An answer with no error code also opens a fresh failed page.
		assertNotSame(again, waitForWindow(OrderFailedPage.class, again));

		// the order left the cart and waits for payment
		again.findViewById(R.id.order_detail).performClick();
		OrderDetailPage detail = waitForWindow(OrderDetailPage.class, null);
		// Still unpaid: five rows, with the pay button showing.
		StartHarness.waitFor(() -> rowCount(detail) == 5);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.order_btn_pay).getVisibility());
		final int[] count = {-1};
		// onEmpty sets 0, so the wait ends whichever callback runs.
		new CartRequest().requestCartCount(new CartRequest.CartCountCallback() {
			@Override
			public void onCountUpdated(int c) {
				count[0] = c;
			}

			@Override
			public void onEmpty(int error) {
				count[0] = 0;
			}
		});
		StartHarness.waitFor(() -> count[0] >= 0);
		assertEquals("only the seeded line of goods no longer sold is left", 1, count[0]);
	}

	@Test
	public void paidAnswerSetByTheTestShowsTheSuccessPageAndThePaidOrder() throws Exception {
		saveAddress();
		// Set before buying, so the commit below is answered paid: 49.00 + 10.00 postage shows as
		// 59.0.
		AlipayPaid.set(true);
		OrderMainPage page = buyNow(1);
		page.findViewById(R.id.order_main_commit).performClick();
		// Commits with no channel chosen.
		ShadowDialog.getLatestDialog().findViewById(144470).performClick();
		OrderSuccessPage success = waitForWindow(OrderSuccessPage.class, null);
		assertEquals("支付成功：¥59.0", StartHarness.text(success, R.id.order_success_send_time));

		success.findViewById(R.id.order_detail).performClick();
		OrderDetailPage detail = waitForWindow(OrderDetailPage.class, null);
		StartHarness.waitFor(() -> rowCount(detail) == 5);
		RecyclerView list = detail.findViewById(R.id.order_recycler_view);
		// Builds and binds the holder for row 0 directly to read its state text.
		RecyclerView.ViewHolder top = list.getAdapter().createViewHolder(list, 0);
		list.getAdapter().bindViewHolder(top, 0);
		assertEquals("已付款，等待发货", StartHarness.text(top.itemView, R.id.tv_state));
		assertEquals(View.GONE, detail.findViewById(R.id.order_btn_pay).getVisibility());

		// the secretary's chat opens with the order's card, which carries the order number
		List<Message> chats = StartHarness.capture(MessageCodes.OPEN_LETTER_CHAT);
		// The secretary action, then sheet item "1", sends OPEN_LETTER_CHAT. Its param's spId must
		// equal OrderGlobals.orderNo.
		detail.onTitleBarActionItemClick(ActionCodes.ACTION_SECRETARY);
		detail.onActionSheetItemClick("1");
		StartHarness.waitFor(() -> !chats.isEmpty());
		assertEquals(OrderGlobals.orderNo, ((LetterChatParamBean) chats.get(0).obj).getSpId());
	}

	@Test
	public void detailActionsCancelDeleteAndConfirmReceipt() throws Exception {
		saveAddress();
		commitAndPay(buyNow(1), R.id.tv_zfb);
		waitForWindow(OrderFailedPage.class, null).findViewById(R.id.order_detail).performClick();
		OrderDetailPage unpaid = waitForWindow(OrderDetailPage.class, null);
		StartHarness.waitFor(() -> rowCount(unpaid) == 5);

		confirm(unpaid, R.id.order_btn_cancel);
		// Cancelling swaps the cancel button for delete, and deleting closes the detail page with
		// a toast.
		StartHarness.waitFor(() -> unpaid.findViewById(R.id.order_btn_delete).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, unpaid.findViewById(R.id.order_btn_cancel).getVisibility());
		confirm(unpaid, R.id.order_btn_delete);
		StartHarness.waitFor(() -> StartHarness.currentWindow() != unpaid);
		StartHarness.toast("订单已删除");

		// back on the tabs, the seeded order 1 was shipped: confirming receipt leaves it to review
		for (int i = 0; i < 5 && !(StartHarness.currentWindow() instanceof BannerView); i++) {
			// Presses back up to five times until BannerView is on top.
			StartHarness.pressBack(StartHarness.currentWindow());
		}
		OrderDetailPage shipped = openFirstOrder(7);
		assertEquals(View.VISIBLE, shipped.findViewById(R.id.order_btn_get).getVisibility());
		confirm(shipped, R.id.order_btn_get);
		// Confirming receipt of the shipped seeded order replaces the receive button with review.
		StartHarness.waitFor(() -> shipped.findViewById(R.id.order_btn_review).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, shipped.findViewById(R.id.order_btn_get).getVisibility());
	}

	@Test
	public void logisticsRowOpensTheParcelWithItsGoods() throws Exception {
		OrderDetailPage detail = openFirstOrder(7);
		RecyclerView list = detail.findViewById(R.id.order_recycler_view);
		// Row 0 is bound first. A holder of view type 2, bound at position 1, is then the parcel
		// row.
		list.getAdapter().bindViewHolder(list.getAdapter().createViewHolder(list, 0), 0);
		RecyclerView.ViewHolder parcel = list.getAdapter().createViewHolder(list, 2);
		list.getAdapter().bindViewHolder(parcel, 1);
		assertEquals("Left the Beijing sorting centre", StartHarness.text(parcel.itemView, R.id.tv_content));
		parcel.itemView.findViewById(R.id.layout_items).performClick();
		OrderLogisticsWindow window = waitForWindow(OrderLogisticsWindow.class, null);
		RecyclerView rows = window.findViewById(R.id.order_logistics_recycler);
		// The window has four rows, and row 0 carries the carrier and waybill number.
		StartHarness.waitFor(() -> rows.getAdapter().getItemCount() == 4);
		RecyclerView.ViewHolder top = rows.getAdapter().createViewHolder(rows, 0);
		rows.getAdapter().bindViewHolder(top, 0);
		assertEquals("SF Express", StartHarness.text(top.itemView, R.id.tv_title));
		assertEquals("运单号：SF1002003004", StartHarness.text(top.itemView, R.id.tv_no));
	}
}

package com.valbeto.ttclub.shopping.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.AlipayPaid;
import com.milemex.ttclub.R;
import com.milemex.ttclub.wxapi.WXPayEntryActivity;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.account.LetterChatParamBean;
import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsBean;
import com.valbeto.ttclub.common.OrderGlobals;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.ActionCodes;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.shopping.cart.CartRequest;
import com.valbeto.ttclub.shopping.logistics.OrderLogisticsWindow;
import com.valbeto.ttclub.shopping.order.data.AddressData;
import com.valbeto.ttclub.shopping.order.data.AddressService;
import com.valbeto.ttclub.shopping.order.model.OrderInfo;
import com.valbeto.ttclub.shopping.order.model.OrderPayMessage;
import com.valbeto.ttclub.shopping.orderdetail.OrderDetailPage;
import com.valbeto.ttclub.bean.shop.ShoppingCarParamBean;

import java.util.Collections;
import java.util.List;

import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
		AccountManager.getInstance().loginWithPassword("13800000001", "123456");
		StartHarness.waitFor(() -> AccountManager.getInstance().isLoggedIn());
	}

	@After
	public void tearDown() {
		AlipayPaid.set(false);
		start.stop();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static <T extends BaseDialog> T waitForWindow(Class<T> type, BaseDialog not) throws InterruptedException {
		StartHarness.waitFor(() -> type.isInstance(StartHarness.currentWindow()) && StartHarness.currentWindow() != not);
		assertTrue(type.isInstance(StartHarness.currentWindow()));
		return type.cast(StartHarness.currentWindow());
	}

	/** The latest toast's text, once its deferred show has run. */
	private static String toast() {
		StartHarness.idleFor(10);
		return ShadowToast.getTextOfLatestToast();
	}

	private static View orderRow(OrderMainPage page, int position) {
		ListView list = page.findViewById(R.id.order_main_list);
		return list.getAdapter().getView(position, null, list);
	}

	/** Buy-now of count × Scented Candle (49.00 a piece): the order page once its balance is in. */
	private static OrderMainPage buyNow(int count) throws InterruptedException {
		OrderInfo order = new OrderInfo();
		order.goodsId = 3;
		order.skuId = 301;
		order.goodsCount = count;
		ShoppingCarGoodsBean goods = new ShoppingCarGoodsBean();
		goods.setGoodsId("3");
		goods.setGoodsCount(String.valueOf(count));
		order.setGoodsList(Collections.singletonList(goods));
		Message msg = Message.obtain();
		msg.what = MessageCodes.OPEN_ORDER_MAIN;
		msg.obj = order;
		BaseDialog before = StartHarness.currentWindow();
		MessageDispatcher.getInstance().sendMessage(msg);
		OrderMainPage page = waitForWindow(OrderMainPage.class, before);
		StartHarness.waitFor(() -> page.orders.size() == 3);
		return page;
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
		dialog.findViewById(144470).performClick();
	}

	/** The WeChat stand-in's answer reaches the app's pay entry activity, as WeChat would open it. */
	private void answerWeChatPay() throws InterruptedException {
		final Intent[] started = new Intent[1];
		StartHarness.waitFor(() -> (started[0] = shadowOf(start.activity).getNextStartedActivity()) != null);
		assertEquals(WXPayEntryActivity.class.getName(), started[0].getComponent().getClassName());
		Robolectric.buildActivity(WXPayEntryActivity.class, started[0]).setup();
	}

	private static OrderDetailPage openDetail(String orderId, int rows) throws InterruptedException {
		OrderPayMessage order = new OrderPayMessage();
		order.orderId = orderId;
		Message msg = Message.obtain();
		msg.what = MessageCodes.SHOW_ORDER_DETAIL;
		msg.obj = order;
		MessageDispatcher.getInstance().sendMessage(msg);
		OrderDetailPage page = waitForWindow(OrderDetailPage.class, null);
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
		assertEquals(View.VISIBLE, orderRow(page, 0).findViewById(R.id.order_address_empty).getVisibility());
		page.findViewById(R.id.order_main_commit).performClick();
		assertEquals("请先填写收货地址", toast());

		orderRow(page, 0).performClick();
		AddressEditPage edit = waitForWindow(AddressEditPage.class, null);
		((EditText) edit.findViewById(R.id.et_phone)).setText("13800000001");
		((EditText) edit.findViewById(R.id.et_address)).setText("1 Garden Road");
		edit.onTitleBarActionItemClick(ActionCodes.ACTION_SAVE);
		assertEquals("请填写收货人", toast());
		((EditText) edit.findViewById(R.id.et_name)).setText("Tian");
		((EditText) edit.findViewById(R.id.et_phone)).setText("1380000");
		edit.onTitleBarActionItemClick(ActionCodes.ACTION_SAVE);
		assertEquals("手机号码应为11位", toast());
		assertSame(edit, StartHarness.currentWindow());

		((EditText) edit.findViewById(R.id.et_phone)).setText("13800000001");
		edit.onTitleBarActionItemClick(ActionCodes.ACTION_SAVE);
		StartHarness.waitFor(() -> StartHarness.currentWindow() == page && page.orderData.addressId > 0
				&& page.orders.size() == 3);
		assertSame(page, StartHarness.currentWindow());
		View address = orderRow(page, 0);
		assertEquals("收货人：Tian", text(address, R.id.order_address_name));
		assertEquals("收货地址：北京北京市东城区1 Garden Road", text(address, R.id.order_address_detail));
	}

	@Test
	public void balanceAddsPostageBelowTheFreeShippingAmount() throws Exception {
		assertEquals("实付款：¥108.00", text(buyNow(2), R.id.order_main_amount_payable));
		assertEquals("实付款：¥147.00", text(buyNow(3), R.id.order_main_amount_payable));
	}

	@Test
	public void cartOrderPaidWithAlipayIsAnsweredUnpaidThenPaidAgainWithWeChat() throws Exception {
		saveAddress();
		ShoppingCarParamBean param = new ShoppingCarParamBean();
		param.setGoodsId("1");
		param.setSpecId("101");
		param.setGoodsCount("2");
		final boolean[] added = new boolean[1];
		new CartRequest(param).start(new CartRequest.ActionCallback() {
			@Override
			public void onError(int error) {
			}

			@Override
			public void onSuccess() {
				added[0] = true;
			}
		});
		StartHarness.waitFor(() -> added[0]);
		MessageDispatcher.getInstance().sendMessage(MessageCodes.SHOW_CART);
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof com.valbeto.ttclub.shopping.cart.ShoppingCarPage
				&& StartHarness.currentWindow().findViewById(R.id.tv_shopping_car_operation).isShown());
		StartHarness.waitFor(() -> "￥58.00".equals(text(StartHarness.currentWindow(), R.id.tv_shopping_car_cost)));
		StartHarness.currentWindow().findViewById(R.id.tv_shopping_car_operation).performClick();
		OrderMainPage page = waitForWindow(OrderMainPage.class, null);
		StartHarness.waitFor(() -> page.orders.size() == 3);
		assertEquals("实付款：¥68.00", text(page, R.id.order_main_amount_payable));

		commitAndPay(page, R.id.tv_zfb);
		OrderFailedPage failed = waitForWindow(OrderFailedPage.class, null);
		assertEquals("订单未支付，应付：¥68.0", text(failed, R.id.order_failed_send_time));

		// pay again, with WeChat: the unified order goes to the billing stand-in, the pay answer is unpaid
		failed.findViewById(R.id.order_pay_pos_text).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_wx).performClick();
		dialog.findViewById(144470).performClick();
		answerWeChatPay();
		OrderFailedPage again = waitForWindow(OrderFailedPage.class, failed);
		assertNotSame(failed, again);
		// an answer with no error code, as any app may send to the exported pay entry, is unpaid too
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 5)).setup();
		assertNotSame(again, waitForWindow(OrderFailedPage.class, again));

		// the order left the cart and waits for payment
		again.findViewById(R.id.order_detail).performClick();
		OrderDetailPage detail = waitForWindow(OrderDetailPage.class, null);
		StartHarness.waitFor(() -> rowCount(detail) == 5);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.order_btn_pay).getVisibility());
		final int[] count = {-1};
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
		AlipayPaid.set(true);
		OrderMainPage page = buyNow(1);
		page.findViewById(R.id.order_main_commit).performClick();
		ShadowDialog.getLatestDialog().findViewById(144470).performClick();
		OrderSuccessPage success = waitForWindow(OrderSuccessPage.class, null);
		assertEquals("支付成功：¥59.0", text(success, R.id.order_success_send_time));

		success.findViewById(R.id.order_detail).performClick();
		OrderDetailPage detail = waitForWindow(OrderDetailPage.class, null);
		StartHarness.waitFor(() -> rowCount(detail) == 5);
		RecyclerView list = detail.findViewById(R.id.order_recycler_view);
		RecyclerView.ViewHolder top = list.getAdapter().createViewHolder(list, 0);
		list.getAdapter().bindViewHolder(top, 0);
		assertEquals("已付款，等待发货", text(top.itemView, R.id.tv_state));
		assertEquals(View.GONE, detail.findViewById(R.id.order_btn_pay).getVisibility());

		// the secretary's chat opens with the order's card, which carries the order number
		List<Message> chats = StartHarness.capture(MessageCodes.OPEN_LETTER_CHAT);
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
		StartHarness.waitFor(() -> unpaid.findViewById(R.id.order_btn_delete).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, unpaid.findViewById(R.id.order_btn_cancel).getVisibility());
		confirm(unpaid, R.id.order_btn_delete);
		StartHarness.waitFor(() -> StartHarness.currentWindow() != unpaid);
		assertEquals("订单已删除", toast());

		// the seeded order 1 was shipped: confirming receipt leaves it to review
		OrderDetailPage shipped = openDetail("1", 7);
		assertEquals(View.VISIBLE, shipped.findViewById(R.id.order_btn_get).getVisibility());
		confirm(shipped, R.id.order_btn_get);
		StartHarness.waitFor(() -> shipped.findViewById(R.id.order_btn_review).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, shipped.findViewById(R.id.order_btn_get).getVisibility());
	}

	@Test
	public void logisticsRowOpensTheParcelWithItsGoods() throws Exception {
		OrderDetailPage detail = openDetail("1", 7);
		RecyclerView list = detail.findViewById(R.id.order_recycler_view);
		list.getAdapter().bindViewHolder(list.getAdapter().createViewHolder(list, 0), 0);
		RecyclerView.ViewHolder parcel = list.getAdapter().createViewHolder(list, 2);
		list.getAdapter().bindViewHolder(parcel, 1);
		assertEquals("Left the Beijing sorting centre", text(parcel.itemView, R.id.tv_content));
		parcel.itemView.findViewById(R.id.layout_items).performClick();
		OrderLogisticsWindow window = waitForWindow(OrderLogisticsWindow.class, null);
		RecyclerView rows = window.findViewById(R.id.order_logistics_recycler);
		StartHarness.waitFor(() -> rows.getAdapter().getItemCount() == 4);
		RecyclerView.ViewHolder top = rows.getAdapter().createViewHolder(rows, 0);
		rows.getAdapter().bindViewHolder(top, 0);
		assertEquals("SF Express", text(top.itemView, R.id.tv_title));
		assertEquals("运单号：SF1002003004", text(top.itemView, R.id.tv_no));
	}
}

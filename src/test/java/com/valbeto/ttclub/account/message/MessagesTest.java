/*
 * Robolectric tests for the message centre of seeded user 10001: the message list, letter chats,
 * deleting and blocking, the replies and likes pages, the blacklist, and one run as user 11. The
 * list is read by building row views through its adapter, with positions 0 to 2 for the replies,
 * likes and official entries and the dialogs from 3 on. The letters helper reads a chat's texts
 * the same way, through its adapter. Many tests first act in a chat or list and then reopen the
 * list, so the next assertions come from a fresh load rather than from the page's memory.
 */
package com.valbeto.ttclub.account.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.BannerView;
import com.valbeto.ttclub.MineView;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.account.profile.BlacklistPage;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.account.MessageDialogs;
import com.valbeto.ttclub.community.postdetailpage.CommunityPostDetailPraiseView;
import com.valbeto.ttclub.emoji.EmotionKeyBoard;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.shopping.order.model.OrderPayMessage;
import com.valbeto.ttclub.shopping.orderdetail.OrderDetailPage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The message centre of user 10001 (seed-messages.json): dialogs with Lan (25 letters, 12 unread),
 * Mei (blocked) and Bo; three replies, two likes, three official messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	private StartHarness start;

	@Before
	public void setUp() throws Exception {
		// The same launch and sign-in as every other test class, so the seed data is fresh for
		// each test.
		start = new StartHarness();
		start.launch();
		StartHarness.idleFor(3000);
		start.signIn("10001");
	}

	@After
	public void tearDown() {
		// Stops the app and its server after each test.
		start.stop();
	}

	/** Back on the tabs, whatever is open. */
	private static void backToTheTabs() {
		// Presses back at most 5 times, stopping as soon as the BannerView tab host is current.
		// The cap keeps the loop finite if back never gets there.
		for (int i = 0; i < 5 && !(StartHarness.currentWindow() instanceof BannerView); i++) {
			StartHarness.pressBack(StartHarness.currentWindow());
		}
	}

	/** The mine tab's messages row: the list, once its rows are in. */
	private static MessageListPage openList() throws Exception {
		backToTheTabs();
		MessageListPage page = (MessageListPage) StartHarness.mineRow(R.string.mine_messages);
		// Returns only once at least one dialog row is loaded.
		StartHarness.waitFor(() -> rows(list(page)) > 0);
		return page;
	}

	/** The rows of a list, without its headers and load-more footer. */
	private static int rows(ListView list) {
		// Counts the dialogs only. For example, with the three entry positions counted among the
		// headers, the seed's three dialogs give 3, while the dialogs sit at positions 3 to 5.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static ListView list(MessageListPage page) {
		return (ListView) page.messageView.findViewById(R.id.widget_message_list);
	}

	private static View row(MessageListPage page, int i) {
		// Builds a fresh view for position i from the adapter, which reflects the current data
		// even when the row is off screen.
		return list(page).getAdapter().getView(i, null, list(page));
	}

	/** Taps row i of the list (0, 1: replies, likes; 2: official; then the dialogs). */
	private static BaseDialog tap(MessageListPage page, int i) {
		// Passes the row view and uses i as both position and id.
		list(page).performItemClick(row(page, i), i, i);
		StartHarness.idleFor(100);
		return StartHarness.currentWindow();
	}

	private static LetterChatPage waitChat(BaseDialog window) throws Exception {
		LetterChatPage chat = (LetterChatPage) window;
		// The chat counts as open only once its adapter exists and holds at least one letter.
		StartHarness.waitFor(() -> chat.chatAdapter != null && chat.chatAdapter.getCount() > 0);
		return chat;
	}

	/** The texts of the chat's letters, oldest first. */
	private static List<String> letters(LetterChatPage chat) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < chat.chatAdapter.getCount(); i++) {
			View row = chat.chatAdapter.getView(i, null, chat.listView);
			// Rows of view type 0 are read from the goods title view and all others from
			// chat_content. Rows with neither view are skipped.
			TextView content = (TextView) row.findViewById(chat.chatAdapter.getItemViewType(i) == 0
					? R.id.ta_she_secretary_good_title : R.id.chat_content);
			if (content != null) {
				out.add(content.getText().toString());
			}
		}
		return out;
	}

	private static void send(LetterChatPage chat, String text) {
		// Puts the text into the chat's keyboard and calls the send method directly, instead of
		// pressing the post button.
		StartHarness.find(chat.getBaseLayer(), EmotionKeyBoard.class).setEmotionEditContent(text);
		chat.sendEmotionContent();
	}

	private static boolean shows(View root, String text) {
		// True when StartHarness.text finds the given text under root.
		return StartHarness.text(root, text) != null;
	}

	/** The chat's title bar action, then the sheet's block or unblock item. */
	private static void toggleBlock(LetterChatPage chat) {
		// The sheet's first item blocks the user or unblocks them, depending on the current state,
		// so calling this twice restores the state.
		StartHarness.find(chat.getTitleBar(), TitleBarActionItem.class).performClick();
		StartHarness.idleFor(100);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.widget_action_sheet_items)).getChildAt(0).performClick();
	}

	@Test
	public void messageListShowsDialogsAndUnreadCounts() throws Exception {
		MessageListPage page = openList();
		// The count badges fill in after the rows, so the test waits for the replies badge.
		StartHarness.waitFor(() -> row(page, 0).findViewById(R.id.msg_entry_count).getVisibility() == View.VISIBLE);
		assertEquals(3, rows(list(page)));
		// The seed's three replies and two likes appear as counts on the entries at positions 0
		// and 1.
		assertEquals("3", StartHarness.text(row(page, 0), R.id.msg_entry_count));
		assertEquals("2", StartHarness.text(row(page, 1), R.id.msg_entry_count));
		View lan = row(page, 3);
		assertEquals("Lan", StartHarness.text(lan, R.id.user_name));
		// The seed has Lan with 12 unread letters, the last of them Letter 25.
		assertEquals("12", StartHarness.text(lan, R.id.same_msg));
		assertEquals("Letter 25", StartHarness.text(lan, R.id.last_content));
		// Mei is blocked: her row carries the label
		assertEquals(View.VISIBLE, row(page, 4).findViewById(R.id.black).getVisibility());
		assertEquals(View.GONE, lan.findViewById(R.id.black).getVisibility());
	}

	@Test
	public void checkedDialogsAreDeleted() throws Exception {
		MessageListPage page = openList();
		// Action 0 switches the list to a mode where taps check rows; the assertion after the tap
		// shows the row was checked and not opened.
		page.onTitleBarActionItemClick(0);
		// Position 5 is the third dialog, Bo.
		tap(page, 5);
		assertTrue(((MessageDialogs) list(page).getAdapter().getItem(5)).isCheck());
		page.messageView.findViewById(R.id.widget_message_delete).performClick();
		// Deleting removes the checked dialog, leaving 2 of 3.
		StartHarness.waitFor(() -> rows(list(page)) == 2);
		assertEquals(2, rows(list(page)));
		// gone on the server too
		MessageListPage again = openList();
		assertEquals(2, rows(list(again)));
		assertEquals("Mei", ((MessageDialogs) list(again).getAdapter().getItem(4)).getNickname());
	}

	@Test
	public void letterChatSendsAndLoadsOlderLetters() throws Exception {
		MessageListPage page = openList();
		LetterChatPage chat = waitChat(tap(page, 3));
		assertTrue(shows(chat.getTitleBar(), "Lan"));
		List<String> shown = letters(chat);
		// The first page shows 20 of Lan's 25 letters, oldest first, so Letter 25 is at index 19.
		assertEquals(20, shown.size());
		assertEquals("Letter 25", shown.get(19));
		// A pull-to-refresh on the chat loads the older letters; the frame layout passed in is a
		// new one, not the chat's own.
		new RefreshHandler(chat).onRefreshBegin(new PtrClassicFrameLayout(start.activity));
		StartHarness.waitFor(() -> letters(chat).size() == 25);
		// The remaining five arrive and are put before the others, so Letter 1 is now first.
		assertEquals("Letter 1", letters(chat).get(0));
		// a further pull finds no more
		new RefreshHandler(chat).onRefreshBegin(new PtrClassicFrameLayout(start.activity));
		// A pull with nothing left clears hasMore.
		StartHarness.waitFor(() -> !chat.hasMore);
		assertFalse(chat.hasMore);
		send(chat, "Hello Lan");
		StartHarness.waitFor(() -> letters(chat).size() == 26);
		assertEquals("Hello Lan", letters(chat).get(25));
		// the reading cleared the dialog's unread count
		MessageListPage again = openList();
		assertEquals("Hello Lan", ((MessageDialogs) list(again).getAdapter().getItem(3)).getLetterContent());
		assertEquals("0", ((MessageDialogs) list(again).getAdapter().getItem(3)).getNotreadCount());
	}

	@Test
	public void blockingClosesTheChatAndRefusesLettersUntilUnblocked() throws Exception {
		final List<Integer> events = new ArrayList<>();
		// Records the code of each event the bus delivers to this listener.
		EventListener listener = event -> events.add(event.what);
		EventBus.getInstance().subscribe(listener, EventType.BLACKLIST_CHANGED);
		MessageListPage page = openList();
		LetterChatPage chat = waitChat(tap(page, 3));
		toggleBlock(chat);
		// Blocking closes the chat, returning to the same list page, and posts BLACKLIST_CHANGED.
		StartHarness.waitFor(() -> StartHarness.currentWindow() == page);
		assertSame(page, StartHarness.currentWindow());
		assertTrue(events.contains(EventType.BLACKLIST_CHANGED));
		// The bus holds listeners weakly: this one is kept until here.
		EventBus.getInstance().unsubscribe(listener, EventType.BLACKLIST_CHANGED);

		LetterChatPage again = waitChat(tap(page, 3));
		// The reopened chat carries the block flag "1"; a letter sent now is refused with a toast.
		assertEquals("1", again.dialogs.getPullBlackFlag());
		send(again, "Still there?");
		StartHarness.toast(start.activity.getString(R.string.msg_letter_refused));

		toggleBlock(again);
		// Unblocking shows its toast but leaves the chat open, and the same letter then goes
		// through.
		StartHarness.toast(start.activity.getString(R.string.account_personal_blacklist_cancel));
		assertSame(again, StartHarness.currentWindow());
		send(again, "Still there?");
		StartHarness.waitFor(() -> letters(again).contains("Still there?"));
		assertTrue(letters(again).contains("Still there?"));
	}

	@Test
	public void officialFeedAndGoodsCardModes() throws Exception {
		MessageListPage page = openList();
		// Position 2 opens the official messages in a LetterChatPage.
		LetterChatPage official = waitChat(tap(page, 2));
		assertTrue(shows(official.getTitleBar(), start.activity.getString(R.string.account_message_official_title)));
		assertEquals("Rules were updated", letters(official).get(2));
		// The keyboard is hidden, so official messages cannot be answered.
		assertEquals(View.GONE, StartHarness.find(official.getBaseLayer(), EmotionKeyBoard.class).getVisibility());

		// from an order: the mine tab's orders row, order 1's detail, its secretary action, the
		// secretary in the sheet; the chat carries the order's card, sent as text
		backToTheTabs();
		RecyclerView orders = StartHarness.find(StartHarness.mineRow(R.string.mine_orders), RecyclerView.class);
		StartHarness.waitFor(() -> orders.getChildCount() > 0);
		// A further idle before tapping the first order's row.
		StartHarness.idleFor(1100);
		((ViewGroup) orders.getChildAt(0).findViewById(R.id.items_order_list)).getChildAt(0)
				.findViewById(R.id.items_order_layout).performClick();
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof OrderDetailPage
				&& StartHarness.currentWindow().findViewById(R.id.order_btn_get).getVisibility() == View.VISIBLE);
		OrderDetailPage detail = (OrderDetailPage) StartHarness.currentWindow();
		// orderInfo is private, so it is read by reflection to learn the order number the chat
		// should quote.
		Field orderInfo = OrderDetailPage.class.getDeclaredField("orderInfo");
		orderInfo.setAccessible(true);
		String orderNo = ((OrderPayMessage) orderInfo.get(detail)).orderNo;
		StartHarness.find(detail.getTitleBar(), TitleBarActionItem.class).performClick();
		StartHarness.idleFor(100);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.widget_action_sheet_items)).getChildAt(0).performClick();
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof LetterChatPage);
		LetterChatPage chat = (LetterChatPage) StartHarness.currentWindow();
		// A new chat page, not the official one.
		assertNotSame(official, chat);
		View goods = chat.getBaseLayer().findViewById(R.id.ta_she_secretary_good);
		assertEquals(View.VISIBLE, goods.getVisibility());
		// order 1: a pillowcase and two candles
		assertEquals("￥127.00", StartHarness.text(goods, R.id.ta_she_secretary_good_price));
		chat.getBaseLayer().findViewById(R.id.ta_she_secretary_good_send).performClick();
		// Sending the card hides it and posts it as a text letter that quotes the order number and
		// the price.
		assertEquals(View.GONE, goods.getVisibility());
		StartHarness.waitFor(() -> chat.chatAdapter.getCount() > 0);
		assertTrue(letters(chat).get(0).contains(orderNo));
		assertTrue(letters(chat).get(0).contains("127.00"));
	}

	@Test
	public void repliesAndLikesOpenFromTheList() throws Exception {
		MessageListPage page = openList();
		// Position 0 opens the replies page; the seed has three replies, the newest first.
		RelationshipPage replies = (RelationshipPage) tap(page, 0);
		ListView list = StartHarness.find(replies.getBaseLayer(), ListView.class);
		StartHarness.waitFor(() -> rows(list) == 3);
		assertTrue(shows(replies.getTitleBar(), start.activity.getString(R.string.account_message_reply_me)));
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("Mei", StartHarness.text(newest, R.id.user_name));
		assertEquals("Say it in person.", StartHarness.text(newest, R.id.reply_content));
		StartHarness.pressBack(replies);

		RelationshipPage likes = (RelationshipPage) tap(page, 1);
		ListView likeList = StartHarness.find(likes.getBaseLayer(), ListView.class);
		StartHarness.waitFor(() -> rows(likeList) == 2);
		assertEquals("Lan", StartHarness.text(likeList.getAdapter().getView(0, null, likeList), R.id.user_name));
		StartHarness.pressBack(likes);
		// seen: the counts are gone once the list shows again
		StartHarness.waitFor(() -> row(page, 0).findViewById(R.id.msg_entry_count).getVisibility() == View.GONE
				&& row(page, 1).findViewById(R.id.msg_entry_count).getVisibility() == View.GONE);
		assertEquals(View.GONE, row(page, 1).findViewById(R.id.msg_entry_count).getVisibility());
	}

	@Test
	public void aCommentAndALikeReachThePostsAuthor() throws Exception {
		// Tian likes Yun's post 102 ("Love story 1") and comments on it
		BaseDialog post = StartHarness.openPost("Love story 1");
		ListView rows = (ListView) post.getBaseLayer().findViewById(R.id.post_detail_list_view);
		// rows: the post, its image, its like button
		StartHarness.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2
				&& rows.getAdapter().getView(2, null, rows) instanceof CommunityPostDetailPraiseView);
		TextView like = StartHarness.find(rows.getAdapter().getView(2, null, rows), TextView.class);
		like.performClick();
		// The like is taken once its text view turns selected.
		StartHarness.waitFor(like::isSelected);
		EmotionKeyBoard keyboard = StartHarness.find(post.getBaseLayer(), EmotionKeyBoard.class);
		keyboard.setEmotionEditContent("Nice story");
		keyboard.findViewById(R.id.emoji_keyboard_post).performClick();
		// The keyboard clears its text after the comment is sent.
		StartHarness.waitFor(() -> keyboard.getEmotionEditContent().isEmpty());

		// Tian signs out and Yun signs in: one reply and one like, from Tian
		AccountManager.getInstance().clearAccount();
		AccountManager.getInstance().clearSessionData();
		start.signIn("11");
		// Yun has no letters: the list holds only its entries
		backToTheTabs();
		MessageListPage page = (MessageListPage) StartHarness.mineRow(R.string.mine_messages);
		// Waits until both counts read 1, from the like and the comment just made.
		StartHarness.waitFor(() -> list(page).getAdapter() != null && "1".equals(StartHarness.text(row(page, 0), R.id.msg_entry_count))
				&& "1".equals(StartHarness.text(row(page, 1), R.id.msg_entry_count)));
		assertEquals("1", StartHarness.text(row(page, 0), R.id.msg_entry_count));
		assertEquals("1", StartHarness.text(row(page, 1), R.id.msg_entry_count));
		RelationshipPage replies = (RelationshipPage) tap(page, 0);
		ListView list = StartHarness.find(replies.getBaseLayer(), ListView.class);
		StartHarness.waitFor(() -> rows(list) == 1);
		View reply = list.getAdapter().getView(0, null, list);
		assertEquals("Tian", StartHarness.text(reply, R.id.user_name));
		assertEquals("Nice story", StartHarness.text(reply, R.id.reply_content));
		// The reply row also names the post it was made on.
		assertEquals("Love story 1", StartHarness.text(reply, R.id.reply_user_name_01));
		StartHarness.pressBack(replies);
		RelationshipPage likes = (RelationshipPage) tap(page, 1);
		ListView likeList = StartHarness.find(likes.getBaseLayer(), ListView.class);
		StartHarness.waitFor(() -> rows(likeList) == 1);
		assertEquals("Tian", StartHarness.text(likeList.getAdapter().getView(0, null, likeList), R.id.user_name));
	}

	@Test
	public void blacklistReloadsOnChangeAndRemovesUsers() throws Exception {
		// the mine tab's header, then the personal page's blacklist row
		StartHarness.tab(3);
		StartHarness.find(StartHarness.currentWindow(), MineView.class).findViewById(R.id.mine_header).performClick();
		StartHarness.idleFor(100);
		View blacklistRow = StartHarness.currentWindow().findViewById(R.id.account_personal_blacklist);
		((View) blacklistRow.findViewById(R.id.option_title).getParent()).performClick();
		StartHarness.idleFor(100);
		BlacklistPage page = (BlacklistPage) StartHarness.currentWindow();
		ListView list = StartHarness.find(page.getBaseLayer(), ListView.class);
		StartHarness.waitFor(() -> rows(list) == 1);
		// a change reloads it from the server, without copies
		Object before = list.getAdapter();
		EventBus.getInstance().post(Event.create(EventType.BLACKLIST_CHANGED));
		// The reload must bring a new adapter that again holds exactly one user, Mei, so the event
		// does not add a copy of her.
		StartHarness.waitFor(() -> list.getAdapter() != before && rows(list) > 0);
		assertEquals(1, rows(list));
		View mei = list.getAdapter().getView(0, null, list);
		assertEquals("Mei", StartHarness.text(mei, R.id.user_name));
		// Removing Mei from the blacklist empties the list and clears the block flag on her
		// dialog, as the message list shows.
		mei.findViewById(R.id.btn_delete).performClick();
		StartHarness.waitFor(() -> rows(list) == 0);
		assertEquals(0, rows(list));
		MessageListPage messages = openList();
		assertEquals("0", ((MessageDialogs) list(messages).getAdapter().getItem(4)).getPullBlackFlag());
	}
}

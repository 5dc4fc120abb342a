package com.valbeto.ttclub.account.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.account.profile.BlacklistPage;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.account.LetterChatParamBean;
import com.valbeto.ttclub.bean.account.MessageDialogs;
import com.valbeto.ttclub.community.postdetailpage.CommunityPostDetailPraiseView;
import com.valbeto.ttclub.emoji.EmotionKeyBoard;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The message centre of user 10001 (seed-messages.json): dialogs with Lan (25 letters, 12 unread),
 * Mei (blocked) and Bo; three replies, two likes, three official messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	private StartHarness start;

	/** Opens windows as the "mine" tab does. */
	static class Opener extends ResultHandler {
		void open(BaseDialog page) {
			windowManager.pushWindow(page);
			StartHarness.idleFor(100);
		}
	}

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
		start.stop();
	}

	private MessageListPage openList() throws Exception {
		MessageListPage page = new MessageListPage(start.activity, null);
		new Opener().open(page);
		StartHarness.waitFor(() -> rows(list(page)) > 0);
		return page;
	}

	/** The rows of a list, without its headers and load-more footer. */
	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static ListView list(MessageListPage page) {
		return (ListView) page.messageView.findViewById(R.id.widget_message_list);
	}

	private static View row(MessageListPage page, int i) {
		return list(page).getAdapter().getView(i, null, list(page));
	}

	/** Taps row i of the list (0, 1: replies, likes; 2: official; then the dialogs). */
	private static BaseDialog tap(MessageListPage page, int i) {
		list(page).performItemClick(row(page, i), i, i);
		StartHarness.idleFor(100);
		return StartHarness.currentWindow();
	}

	private static LetterChatPage waitChat(BaseDialog window) throws Exception {
		LetterChatPage chat = (LetterChatPage) window;
		StartHarness.waitFor(() -> chat.chatAdapter != null && chat.chatAdapter.getCount() > 0);
		return chat;
	}

	/** The texts of the chat's letters, oldest first. */
	private static List<String> letters(LetterChatPage chat) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < chat.chatAdapter.getCount(); i++) {
			View row = chat.chatAdapter.getView(i, null, chat.listView);
			TextView content = (TextView) row.findViewById(chat.chatAdapter.getItemViewType(i) == 0
					? R.id.ta_she_secretary_good_title : R.id.chat_content);
			if (content != null) {
				out.add(content.getText().toString());
			}
		}
		return out;
	}

	private static void send(LetterChatPage chat, String text) {
		StartHarness.find(chat.getBaseLayer(), EmotionKeyBoard.class).setEmotionEditContent(text);
		chat.sendEmotionContent();
	}

	/** Whether a TextView under root shows the text. */
	private static boolean shows(View root, String text) {
		if (root instanceof TextView) {
			return text.equals(((TextView) root).getText().toString());
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void messageListShowsDialogsAndUnreadCounts() throws Exception {
		MessageListPage page = openList();
		StartHarness.waitFor(() -> row(page, 0).findViewById(R.id.msg_entry_count).getVisibility() == View.VISIBLE);
		assertEquals(3, rows(list(page)));
		assertEquals("3", text(row(page, 0), R.id.msg_entry_count));
		assertEquals("2", text(row(page, 1), R.id.msg_entry_count));
		View lan = row(page, 3);
		assertEquals("Lan", text(lan, R.id.user_name));
		assertEquals("12", text(lan, R.id.same_msg));
		assertEquals("Letter 25", text(lan, R.id.last_content));
		// Mei is blocked: her row carries the label
		assertEquals(View.VISIBLE, row(page, 4).findViewById(R.id.black).getVisibility());
		assertEquals(View.GONE, lan.findViewById(R.id.black).getVisibility());
	}

	@Test
	public void checkedDialogsAreDeleted() throws Exception {
		MessageListPage page = openList();
		page.onTitleBarActionItemClick(0);
		tap(page, 5);
		assertTrue(((MessageDialogs) list(page).getAdapter().getItem(5)).isCheck());
		page.messageView.findViewById(R.id.widget_message_delete).performClick();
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
		assertEquals(20, shown.size());
		assertEquals("Letter 25", shown.get(19));
		new RefreshHandler(chat).onRefreshBegin(new PtrClassicFrameLayout(start.activity));
		StartHarness.waitFor(() -> letters(chat).size() == 25);
		assertEquals("Letter 1", letters(chat).get(0));
		// a further pull finds no more
		new RefreshHandler(chat).onRefreshBegin(new PtrClassicFrameLayout(start.activity));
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
		EventListener listener = event -> events.add(event.what);
		EventBus.getInstance().subscribe(listener, EventType.BLACKLIST_CHANGED);
		MessageListPage page = openList();
		LetterChatPage chat = waitChat(tap(page, 3));
		new BlacklistSheetListener(chat).onActionSheetItemClick("0");
		StartHarness.waitFor(() -> StartHarness.currentWindow() == page);
		assertSame(page, StartHarness.currentWindow());
		assertTrue(events.contains(EventType.BLACKLIST_CHANGED));
		// The bus holds listeners weakly: this one is kept until here.
		EventBus.getInstance().unsubscribe(listener, EventType.BLACKLIST_CHANGED);

		LetterChatPage again = waitChat(tap(page, 3));
		assertEquals("1", again.dialogs.getPullBlackFlag());
		send(again, "Still there?");
		StartHarness.waitFor(() -> ShadowToast.getLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().equals(start.activity.getString(R.string.msg_letter_refused)));
		assertEquals(start.activity.getString(R.string.msg_letter_refused), ShadowToast.getTextOfLatestToast());

		new BlacklistSheetListener(again).onActionSheetItemClick("0");
		StartHarness.waitFor(() -> start.activity.getString(R.string.account_personal_blacklist_cancel)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertSame(again, StartHarness.currentWindow());
		send(again, "Still there?");
		StartHarness.waitFor(() -> letters(again).contains("Still there?"));
		assertTrue(letters(again).contains("Still there?"));
	}

	@Test
	public void officialFeedAndGoodsCardModes() throws Exception {
		MessageListPage page = openList();
		LetterChatPage official = waitChat(tap(page, 2));
		assertTrue(shows(official.getTitleBar(), start.activity.getString(R.string.account_message_official_title)));
		assertEquals("Rules were updated", letters(official).get(2));
		assertEquals(View.GONE, StartHarness.find(official.getBaseLayer(), EmotionKeyBoard.class).getVisibility());

		// from an order: the shop's secretary, with the order's card, sent as text
		MessageDialogs shop = new MessageDialogs();
		shop.setDialogId("1_10001");
		shop.setUserId("1");
		shop.setUserRoleId("6");
		LetterChatParamBean card = new LetterChatParamBean();
		card.setImageUrl("http://127.0.0.1/img/g1");
		card.setTitle("Gift box");
		card.setPrice("9.90");
		card.setSpId("A1");
		card.setTime("2024-05-01");
		card.setType(12);
		card.setLetter(shop);
		Message msg = Message.obtain();
		msg.what = MessageCodes.OPEN_LETTER_CHAT;
		msg.obj = card;
		MessageDispatcher.getInstance().sendMessage(msg);
		StartHarness.idleFor(100);
		LetterChatPage chat = (LetterChatPage) StartHarness.currentWindow();
		assertNotSame(official, chat);
		View goods = chat.getBaseLayer().findViewById(R.id.ta_she_secretary_good);
		assertEquals(View.VISIBLE, goods.getVisibility());
		assertEquals("￥9.90", text(goods, R.id.ta_she_secretary_good_price));
		chat.getBaseLayer().findViewById(R.id.ta_she_secretary_good_send).performClick();
		assertEquals(View.GONE, goods.getVisibility());
		StartHarness.waitFor(() -> chat.chatAdapter.getCount() > 0);
		assertTrue(letters(chat).get(0).contains("A1"));
		assertTrue(letters(chat).get(0).contains("9.90"));
	}

	@Test
	public void repliesAndLikesOpenFromTheList() throws Exception {
		MessageListPage page = openList();
		RelationshipPage replies = (RelationshipPage) tap(page, 0);
		ListView list = StartHarness.find(replies.getBaseLayer(), ListView.class);
		StartHarness.waitFor(() -> rows(list) == 3);
		assertTrue(shows(replies.getTitleBar(), start.activity.getString(R.string.account_message_reply_me)));
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("Mei", text(newest, R.id.user_name));
		assertEquals("Say it in person.", text(newest, R.id.reply_content));
		StartHarness.pressBack(replies);

		RelationshipPage likes = (RelationshipPage) tap(page, 1);
		ListView likeList = StartHarness.find(likes.getBaseLayer(), ListView.class);
		StartHarness.waitFor(() -> rows(likeList) == 2);
		assertEquals("Lan", text(likeList.getAdapter().getView(0, null, likeList), R.id.user_name));
		StartHarness.pressBack(likes);
		// seen: the counts are gone once the list shows again
		StartHarness.waitFor(() -> row(page, 0).findViewById(R.id.msg_entry_count).getVisibility() == View.GONE
				&& row(page, 1).findViewById(R.id.msg_entry_count).getVisibility() == View.GONE);
		assertEquals(View.GONE, row(page, 1).findViewById(R.id.msg_entry_count).getVisibility());
	}

	@Test
	public void aCommentAndALikeReachThePostsAuthor() throws Exception {
		// Tian likes Yun's post 102 and comments on it
		MessageDispatcher.getInstance().sendMessage(Message.obtain(null, MessageCodes.OPEN_POST_DETAIL, 102, 0));
		StartHarness.idleFor(100);
		BaseDialog post = StartHarness.currentWindow();
		ListView rows = (ListView) post.getBaseLayer().findViewById(R.id.post_detail_list_view);
		// rows: the post, its image, its like button
		StartHarness.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2
				&& rows.getAdapter().getView(2, null, rows) instanceof CommunityPostDetailPraiseView);
		TextView like = StartHarness.find(rows.getAdapter().getView(2, null, rows), TextView.class);
		like.performClick();
		StartHarness.waitFor(like::isSelected);
		EmotionKeyBoard keyboard = StartHarness.find(post.getBaseLayer(), EmotionKeyBoard.class);
		keyboard.setEmotionEditContent("Nice story");
		keyboard.findViewById(R.id.emoji_keyboard_post).performClick();
		StartHarness.waitFor(() -> keyboard.getEmotionEditContent().isEmpty());

		// Tian signs out and Yun signs in: one reply and one like, from Tian
		AccountManager.getInstance().clearAccount();
		AccountManager.getInstance().clearSessionData();
		PrefsUtils.putString2("token", start.server.signIn("11"));
		PrefsUtils.putString2("account_user", "{\"userId\":\"11\"}");
		AccountManager.getInstance().autoLogin();
		// Yun has no letters: the list holds only its entries
		MessageListPage page = new MessageListPage(start.activity, null);
		new Opener().open(page);
		StartHarness.waitFor(() -> list(page).getAdapter() != null && "1".equals(text(row(page, 0), R.id.msg_entry_count))
				&& "1".equals(text(row(page, 1), R.id.msg_entry_count)));
		assertEquals("1", text(row(page, 0), R.id.msg_entry_count));
		assertEquals("1", text(row(page, 1), R.id.msg_entry_count));
		RelationshipPage replies = (RelationshipPage) tap(page, 0);
		ListView list = StartHarness.find(replies.getBaseLayer(), ListView.class);
		StartHarness.waitFor(() -> rows(list) == 1);
		View reply = list.getAdapter().getView(0, null, list);
		assertEquals("Tian", text(reply, R.id.user_name));
		assertEquals("Nice story", text(reply, R.id.reply_content));
		assertEquals("Love story 1", text(reply, R.id.reply_user_name_01));
		StartHarness.pressBack(replies);
		RelationshipPage likes = (RelationshipPage) tap(page, 1);
		ListView likeList = StartHarness.find(likes.getBaseLayer(), ListView.class);
		StartHarness.waitFor(() -> rows(likeList) == 1);
		assertEquals("Tian", text(likeList.getAdapter().getView(0, null, likeList), R.id.user_name));
	}

	@Test
	public void blacklistReloadsOnChangeAndRemovesUsers() throws Exception {
		MessageDispatcher.getInstance().sendMessage(MessageCodes.SHOW_BLACKLIST);
		StartHarness.idleFor(100);
		BlacklistPage page = (BlacklistPage) StartHarness.currentWindow();
		ListView list = StartHarness.find(page.getBaseLayer(), ListView.class);
		StartHarness.waitFor(() -> rows(list) == 1);
		// a change reloads it from the server, without copies
		Object before = list.getAdapter();
		EventBus.getInstance().post(Event.create(EventType.BLACKLIST_CHANGED));
		StartHarness.waitFor(() -> list.getAdapter() != before && rows(list) > 0);
		assertEquals(1, rows(list));
		View mei = list.getAdapter().getView(0, null, list);
		assertEquals("Mei", text(mei, R.id.user_name));
		mei.findViewById(R.id.btn_delete).performClick();
		StartHarness.waitFor(() -> rows(list) == 0);
		assertEquals(0, rows(list));
		MessageListPage messages = openList();
		assertEquals("0", ((MessageDialogs) list(messages).getAdapter().getItem(4)).getPullBlackFlag());
	}
}

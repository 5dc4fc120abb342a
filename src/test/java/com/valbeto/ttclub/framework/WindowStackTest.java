/*
 * Drives the app's real pages through StartHarness and checks the window stack, read as the
 * BaseDialog children under the activity content's first child. Each test launches the app itself,
 * opens pages by taps on views and rows, and compares the stack bottom first after each step. Back
 * presses go through the activity as key events. One test watches a tab's banner pager to show
 * that a covered window pauses and an uncovered one resumes. Another shows that a chat opened
 * again leaves one chat on the stack, and the last that the new-user guide replaces the login
 * guide after sign-up.
 */
package com.valbeto.ttclub.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.BannerView;
import com.valbeto.ttclub.MineView;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.account.message.LetterChatPage;
import com.valbeto.ttclub.account.message.MessageListPage;
import com.valbeto.ttclub.community.allcircle.CircleItemView;
import com.valbeto.ttclub.community.circledetailpage.CommunityCircleDetailPage;
import com.valbeto.ttclub.community.userinfopage.UserInfoPage;
import com.valbeto.ttclub.guide.NewUserGuideView;
import com.valbeto.ttclub.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Phones;

/**
 * The window stack, through the app's pages: a page opened from a tab covers the tabs until back
 * closes it, a chat (launch mode 2) is on the stack once, and the new-user guide takes the login
 * guide's place.
 */
@RunWith(RobolectricTestRunner.class)
public class WindowStackTest {
	private StartHarness start;

	@Before
	public void setUp() throws Exception {
		// The harness is built but not launched here, so a test can set preferences such as
		// isFirstLogin before its own launch call decides the first window.
		start = new StartHarness();
	}

	@After
	public void tearDown() {
		start.stop();
	}

	/** The windows on the screen's stack, bottom first. */
	private List<Class<?>> stack() {
		ViewGroup content = (ViewGroup) start.activity.findViewById(android.R.id.content);
		// The windows are children of this one root in adding order, so index 0 is the bottom of
		// the stack; children that are not BaseDialog are skipped, so the list holds only pages.
		ViewGroup root = (ViewGroup) content.getChildAt(0);
		List<Class<?>> windows = new ArrayList<Class<?>>();
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof BaseDialog)
				windows.add(root.getChildAt(i).getClass());
		}
		return windows;
	}

	/** A back press, as the activity hands it to the page on top. */
	private void back() {
		// Both the down and the up event are sent, as a real key press makes them; the short idle
		// lets posted work run before the caller reads the stack.
		start.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		start.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		StartHarness.idleFor(10);
	}

	@Test
	public void aPageOpenedFromATabCoversItUntilBackClosesIt() throws Exception {
		start.launch();
		StartHarness.idleFor(3000);
		StartHarness.tab(1);
		BaseDialog root = StartHarness.currentWindow();
		ListView home = (ListView) root.findViewById(R.id.home_list);
		StartHarness.waitFor(() -> StartHarness.find(home, CircleItemView.class) != null);
		// The community banners turn every 3 s while the tab shows.
		ViewPager banners = StartHarness.find(root.findViewById(R.id.myvp), ViewPager.class);
		// The banner index is read before and after 3 s of idle: a changed index shows the tab's
		// timer is running.
		int shown = banners.getCurrentItem();
		StartHarness.idleFor(3000);
		assertNotEquals(shown, banners.getCurrentItem());

		StartHarness.find(home, CircleItemView.class).performClick();
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof CommunityCircleDetailPage);
		BaseDialog circle = StartHarness.currentWindow();
		// Exactly two windows: the tab root at the bottom and the circle page over it.
		assertEquals(List.of(BannerView.class, CommunityCircleDetailPage.class), stack());
		// Covered, the tab holds its banners still.
		shown = banners.getCurrentItem();
		StartHarness.idleFor(3000);
		assertEquals(shown, banners.getCurrentItem());

		back();
		// A page closed by back is detached from the root, so its parent is null.
		assertNull(circle.getParent());
		assertEquals(List.of(BannerView.class), stack());
		// On top again, the banners turn again.
		StartHarness.idleFor(3000);
		assertNotEquals(shown, banners.getCurrentItem());
	}

	@Test
	public void aChatOpenedFromItsUsersPageReplacesTheChatBelow() throws Exception {
		start.launch();
		StartHarness.idleFor(3000);
		start.signIn("10001");
		StartHarness.tab(3);
		MineView mine = StartHarness.find(StartHarness.currentWindow(), MineView.class);
		mine.findViewWithTag(R.string.mine_messages).performClick();
		StartHarness.idleFor(100);
		BaseDialog messages = StartHarness.currentWindow();
		StartHarness.waitFor(() -> StartHarness.text(messages, "Lan") != null);
		ListView dialogs = (ListView) messages.findViewById(R.id.widget_message_list);
		View row = StartHarness.text(dialogs, "Lan");
		// The matched text view sits inside the row; walking up parents until the list's direct
		// child gives the row view that getPositionForView and performItemClick need.
		while (row.getParent() != dialogs)
			row = (View) row.getParent();
		dialogs.performItemClick(row, dialogs.getPositionForView(row), 0);
		StartHarness.idleFor(100);
		BaseDialog chat = StartHarness.currentWindow();
		// Lan's picture on her letter opens her page, and its letter button the chat with her.
		StartHarness.waitFor(() -> chat.findViewById(R.id.user_head_left) != null);
		chat.findViewById(R.id.user_head_left).performClick();
		StartHarness.idleFor(100);
		BaseDialog user = StartHarness.currentWindow();
		String letter = start.activity.getString(R.string.posts_user_letter);
		StartHarness.waitFor(() -> StartHarness.text(user, letter) != null);
		StartHarness.text(user, letter).performClick();
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof LetterChatPage);

		// The first chat was taken off the stack when the second one opened, so the stack holds
		// one LetterChatPage, now on top of the user page.
		assertNull(chat.getParent());
		assertEquals(List.of(BannerView.class, MessageListPage.class, UserInfoPage.class, LetterChatPage.class),
				stack());
		// Three backs close the chat, the user page and the message list in turn, leaving the tab
		// root alone.
		back();
		back();
		back();
		assertEquals(List.of(BannerView.class), stack());
	}

	@Test
	public void theNewUserGuideTakesTheLoginGuidesPlace() throws Exception {
		// Set before launch so the start shows the login guide instead of the tabs.
		PrefsUtils.putBoolean2("isFirstLogin", true);
		start.launch();
		StartHarness.idleFor(3000);
		BaseDialog guide = StartHarness.currentWindow();
		guide.findViewById(R.id.guide_register_button).performClick();
		StartHarness.idleFor(100);
		BaseDialog signUp = StartHarness.currentWindow();
		((TextView) signUp.findViewById(R.id.account_signup_phone)).setText("13900000026");
		((TextView) signUp.findViewById(R.id.account_signup_nickname)).setText("Newbie");
		((TextView) signUp.findViewById(R.id.account_signup_password)).setText("abcdef");
		signUp.findViewById(R.id.sig_up).performClick();
		StartHarness.idleFor(100);
		BaseDialog verify = StartHarness.currentWindow();
		// The verification code arrives asynchronously, so the test waits until Phones holds one
		// for that number before typing it.
		StartHarness.waitFor(() -> Phones.lastCode("13900000026") != null);
		((TextView) verify.findViewById(R.id.verification_code)).setText(Phones.lastCode("13900000026"));
		verify.findViewById(R.id.verification_sure).performClick();

		// Signed up, the new user answers the new-user guide, pushed over the login guide.
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof NewUserGuideView);
		// The old guide is detached, not just covered: the stack holds only the tab root and the
		// new guide.
		assertNull(guide.getParent());
		assertEquals(List.of(BannerView.class, NewUserGuideView.class), stack());
	}
}

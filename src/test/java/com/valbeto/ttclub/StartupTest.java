package com.valbeto.ttclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.profile.PersonalInfoPage;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: controllers registered, the start chain run to its end, BannerView the root window
 * with its tabs, and the "mine" tab showing who is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	private StartHarness start;

	@Before
	public void setUp() throws Exception {
		start = new StartHarness();
	}

	@After
	public void tearDown() {
		start.stop();
	}

	@Test
	public void startRunsTheChainToTheRootWindow() throws Exception {
		start.launch(new Intent(), MessageCodes.STARTUP_TIMEOUT);
		StartHarness.idleFor(6000);

		// The chain ran in order to its last task: the account check posted LOGIN_READY for a
		// signed-out user, which called off the 5 s wait that an earlier task had set.
		assertTrue(start.captured.isEmpty());
		MainController main = MainController.getInstance();
		assertTrue(main.getCurrentWindow() instanceof BannerView);
		// Each tab's controller answers its request, the same view each time.
		MessageDispatcher dispatcher = MessageDispatcher.getInstance();
		assertNotNull(dispatcher.requestMessage(MessageCodes.GET_HOMEPAGE_VIEW));
		assertSame(dispatcher.requestMessage(MessageCodes.GET_SHOPPING_HOME),
				dispatcher.requestMessage(MessageCodes.GET_SHOPPING_HOME));
		assertEquals(start.activity.getString(R.string.tab_home), selectedTab());
	}

	@Test
	public void mineTabOffersSignInThenShowsTheUser() throws Exception {
		start.launch();
		StartHarness.tab(3);
		MainController main = MainController.getInstance();
		MineView mine = StartHarness.find(main.getCurrentWindow(), MineView.class);
		TextView name = (TextView) mine.findViewById(R.id.mine_name);
		assertEquals(start.activity.getString(R.string.mine_sign_in), name.getText().toString());

		// Signed out, a row asks for sign-in instead of opening its page.
		List<Message> asked = StartHarness.capture(MessageCodes.SHOW_LOGIN_PANEL);
		mine.findViewById(R.id.mine_header).performClick();
		StartHarness.idleFor(10);
		assertEquals(1, asked.size());
		assertTrue(main.getCurrentWindow() instanceof BannerView);

		AccountManager.getInstance().loginWithPassword("13800000001", "123456");
		StartHarness.waitFor(() -> AccountManager.getInstance().isLoggedIn()
				&& !name.getText().toString().equals(start.activity.getString(R.string.mine_sign_in)));
		assertEquals(AccountManager.getInstance().getUserInfo().getNickname(), name.getText().toString());
		mine.findViewById(R.id.mine_header).performClick();
		assertTrue(main.getCurrentWindow() instanceof PersonalInfoPage);
	}

	/** A sideways swipe over the root window turns its tab, unless the tab under the finger keeps it. */
	@Test
	public void swipeTurnsTheRootTabUnlessTheTabKeepsIt() throws Exception {
		start.launch();
		BannerView root = (BannerView) MainController.getInstance().getCurrentWindow();
		android.view.View pager = root.findViewById(R.id.banner_tab_content);
		StartHarness.tab(3);
		// The mine tab claims no swipe: a swipe to the right shows the tab before it.
		swipe(pager, 300);
		assertEquals(start.activity.getString(R.string.tab_shopping), selectedTab());
		// The home tab keeps the swipe while its banner shows.
		StartHarness.tab(0);
		swipe(pager, -300);
		assertEquals(start.activity.getString(R.string.tab_home), selectedTab());
	}

	/** The label of the root tab whose button shows selected. */
	private String selectedTab() {
		ViewGroup bar = (ViewGroup) start.activity.findViewById(R.id.banner_tab_bar);
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i).isSelected()) {
				return ((TextView) bar.getChildAt(i)).getText().toString();
			}
		}
		return null;
	}

	private static void swipe(android.view.View view, int dx) {
		long t = android.os.SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10,
					android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
		}
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
		StartHarness.idleFor(1000);
	}
}

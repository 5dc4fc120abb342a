package com.valbeto.ttclub.framework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.BannerView;
import com.valbeto.ttclub.MineView;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.account.order.OrderListPage;
import com.valbeto.ttclub.account.privacy.PrivacyProtectionPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Codes reach the controllers the start registered: a dispatched code inside the call, a sent
 * code once the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDispatchTest {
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

	@Test
	public void dispatchedCodesAreHandledInTheCallAndSentOnesOnTheMainLooper() throws Exception {
		start.signIn("10001");
		StartHarness.tab(3);
		MineView mine = StartHarness.find(StartHarness.currentWindow(), MineView.class);
		// The privacy row dispatches OPEN_PRIVACY_LOCK: its controller pushes the page before the
		// tap returns.
		mine.findViewWithTag(R.string.account_privacy_protection_title3).performClick();
		assertTrue(StartHarness.currentWindow() instanceof PrivacyProtectionPage);
		StartHarness.pressBack(StartHarness.currentWindow());

		// The orders row sends SHOW_ORDER_LIST: it is queued, never handled inside the tap.
		mine.findViewWithTag(R.string.mine_orders).performClick();
		assertTrue(StartHarness.currentWindow() instanceof BannerView);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(StartHarness.currentWindow() instanceof OrderListPage);
	}
}

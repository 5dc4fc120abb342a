/*
 * Drives sharing inside the app launched by StartHarness. Either a circle page's title-bar action
 * or the record window's share button opens the panel, and tapping a target hands the share to
 * that platform's entry point. The result shows up as a toast. A listener on SHARE_CLOSED counts
 * panel closes, so each test can check that the panel closed once per choice or cancel. Platform
 * answers are read back as activity intents from Robolectric's shadow application, then replayed
 * by building the activity they name.
 */
package com.valbeto.ttclub.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.milemex.ttclub.WBShareActivity;
import com.milemex.ttclub.wxapi.WXEntryActivity;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.community.circledetailpage.CommunityCircleDetailPage;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.homepage.HomepageTopLayout;
import com.valbeto.ttclub.record.RecordWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing from a page's share button: the panel opens, each target hands the share to its
 * platform's SDK, and the platform's answer comes back to the page as a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Counts SHARE_CLOSED events. JUnit creates a new instance for each test, so every test starts
	 * from zero.
	 */
	private int closed;
	/**
	 * Kept in a field so the listener lives as long as the test instance that counts with it.
	 */
	private final EventListener closedListener = new EventListener() {
		@Override
		public void notify(Event event) {
			closed++;
		}
	};

	private StartHarness start;

	@Before
	public void setUp() throws Exception {
		start = new StartHarness();
		start.launch();
		// Gives startup 3000 ms to settle before any tab is touched.
		StartHarness.idleFor(3000);
		EventBus.getInstance().subscribe(closedListener, EventType.SHARE_CLOSED);
	}

	@After
	public void tearDown() {
		start.stop();
	}

	/**
	 * A link share: the community tab, the circle "Love talk" from its fixed circles, and the
	 * share action of the circle's title bar, once the circle is loaded.
	 */
	private static View circleShare() throws Exception {
		StartHarness.tab(1);
		final ListView home = (ListView) StartHarness.currentWindow().findViewById(R.id.home_list);
		StartHarness.waitFor(() -> home.getCount() > 1);
		// Row 1 of the home list holds the fixed circles. getView builds it on demand so the
		// circle can be found by its label without scrolling.
		View circles = home.getAdapter().getView(1, null, home);
		((View) StartHarness.text(circles, "Love talk").getParent()).performClick();
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof CommunityCircleDetailPage);
		final CommunityCircleDetailPage page = (CommunityCircleDetailPage) StartHarness.currentWindow();
		// The circle's name being rendered marks the page as loaded, which the title-bar share
		// action needs.
		StartHarness.waitFor(() -> StartHarness.text(page, "Love talk") != null);
		// Action item 0 of the circle's title bar is its share button.
		return ((TitleBar) page.getTitleBar()).getActionBar().getActionItem(0);
	}

	/** A tap on a page's share button: the panel opens. */
	private static Dialog sharePanel(View button) {
		button.performClick();
		StartHarness.idleFor(100);
		// Checks the app's own IS_SHARE_SHOWING answer, through MessageDispatcher, not just the
		// dialog.
		assertTrue(shareShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static boolean shareShowing() {
		return (Boolean) MessageDispatcher.getInstance().requestMessage(MessageCodes.IS_SHARE_SHOWING);
	}

	/** Taps the panel item labelled with the string and lets the share run. */
	private void tap(Dialog panel, int label) {
		TextView text = StartHarness.text(panel.getWindow().getDecorView(), panel.getContext().getString(label));
		((View) text.getParent()).performClick();
		StartHarness.idleFor(100);
		// Every target tap must close the panel.
		assertFalse(shareShowing());
	}

	private static Intent nextStarted() {
		// getNextStartedActivity returns the oldest started intent not yet read and consumes it,
		// so each call moves on by one start.
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void wechatFriendsGoToAChatAndTimelineToMomentsAndTheAnswerComesBackThroughWXEntryActivity() throws Exception {
		View share = circleShare();
		tap(sharePanel(share), R.string.share_platform_wechat_friends);
		// One close per share: the second share below raises the count to 2.
		assertEquals(1, closed);
		Intent answer = nextStarted();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		// The transaction extra starts with the target's name, "friends" here and "timeline"
		// below, which tells the two targets apart.
		assertTrue(answer.getStringExtra("_wxapi_baseresp_transaction").startsWith("friends"));
		// Creating WXEntryActivity with the answer intent makes it handle the answer: it shows the
		// success toast and finishes itself.
		Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
		StartHarness.idleFor(100);
		assertEquals(str(R.string.share_success), toast());
		assertTrue(entry.isFinishing());

		tap(sharePanel(share), R.string.share_platform_wechat_timeline);
		assertEquals(2, closed);
		assertTrue(nextStarted().getStringExtra("_wxapi_baseresp_transaction").startsWith("timeline"));
	}

	@Test
	public void qqQzoneAndWeiboAnswerTheShare() throws Exception {
		View share = circleShare();
		tap(sharePanel(share), R.string.share_platform_qq);
		assertEquals(str(R.string.share_success), toast());
		// Clears the toast so the next assertion sees only the next target's answer.
		ShadowToast.reset();
		tap(sharePanel(share), R.string.share_platform_qzone);
		assertEquals(str(R.string.share_success), toast());
		ShadowToast.reset();

		tap(sharePanel(share), R.string.share_platform_weibo);
		Intent answer = nextStarted();
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Checks which activity the intent resolves to through the package manager.
		assertEquals(WBShareActivity.class.getName(), pm.resolveActivity(answer, 0).activityInfo.name);
		Activity wb = Robolectric.buildActivity(WBShareActivity.class, answer).create().get();
		StartHarness.idleFor(100);
		assertEquals(str(R.string.share_success), toast());
		assertTrue(wb.isFinishing());
		// Three shares ran in this test, so three closes were counted.
		assertEquals(3, closed);
	}

	@Test
	public void moreListsTheSendTargetsAndHandsTheImageToTheChosenOne() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.SendActivity");
		ActivityInfo info = shadowOf(pm).addActivityIfNotPresent(notes);
		info.exported = true;
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("image/*");
		shadowOf(pm).addIntentFilterForActivity(notes, filter);

		// An image share: the record window's share of the counts, from the home tab's entrance
		start.signIn("10001");
		HomepageTopLayout top = StartHarness.find(StartHarness.currentWindow(), HomepageTopLayout.class);
		((ViewGroup) top.getChildAt(1)).getChildAt(0).performClick();
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof RecordWindow);
		final TextView counts = (TextView) StartHarness.currentWindow().findViewById(R.id.record_self_count2);
		StartHarness.waitFor(() -> counts.length() > 0);
		StartHarness.idleFor(100);

		tap(sharePanel(StartHarness.currentWindow().findViewById(R.id.self_papa_share)), R.string.share_platform_more);
		Dialog targets = ShadowDialog.getLatestDialog();
		ListView list = StartHarness.find(targets.getWindow().getDecorView(), ListView.class);
		// A single row: the activity registered above.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		StartHarness.idleFor(100);

		Intent sent = nextStarted();
		assertEquals(notes, sent.getComponent());
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		// The image is handed over as a content URI under the app's own authority.
		assertEquals("com.milemex.ttclub.share", stream.getAuthority());
		assertFalse(targets.isShowing());
	}

	@Test
	public void aPanelClosedWithoutAChoiceSharesNothing() throws Exception {
		Dialog panel = sharePanel(circleShare());
		// A cancel counts as a close: closed becomes 1 while no activity starts and no toast
		// appears.
		panel.cancel();
		StartHarness.idleFor(100);
		assertFalse(shareShowing());
		assertEquals(1, closed);
		assertNull(nextStarted());
		assertNull(toast());
	}
}

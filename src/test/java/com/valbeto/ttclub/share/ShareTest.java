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
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.milemex.ttclub.WBShareActivity;
import com.milemex.ttclub.wxapi.WXEntryActivity;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.framework.FrameworkTestActivity;
import com.valbeto.ttclub.framework.MessageDispatcher;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing from a page: MSG_SHARE_INTENT opens the panel, each target hands the share to its
 * platform's SDK, and the platform's answer comes back to the page as a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private int closed;
	private final EventListener closedListener = new EventListener() {
		@Override
		public void notify(Event event) {
			closed++;
		}
	};

	@Before
	public void setUp() {
		// The activity base builds the controllers as the app's activity does.
		Robolectric.buildActivity(FrameworkTestActivity.class).setup();
		StartHarness.idleFor(100);
		EventBus.getInstance().subscribe(closedListener, EventType.SHARE_CLOSED);
	}

	/** A link share as the pages build it, sent as they send it; the panel opens. */
	private Dialog sharePanel(ShareBuilder builder) {
		Message msg = Message.obtain();
		msg.what = MessageCodes.MSG_SHARE_INTENT;
		msg.obj = builder.build();
		MessageDispatcher.getInstance().sendMessage(msg);
		StartHarness.idleFor(100);
		assertTrue(shareShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static ShareBuilder link() {
		ShareBuilder builder = ShareBuilder.create();
		builder.setTitle("Title");
		builder.setContent("Brief");
		builder.setUrl("http://api.appserver.example/h5.php?a=articleShare&id=7");
		builder.setMimeType("text/plain");
		builder.setShareType(1);
		return builder;
	}

	private static boolean shareShowing() {
		return (Boolean) MessageDispatcher.getInstance().requestMessage(MessageCodes.IS_SHARE_SHOWING);
	}

	/** Taps the panel item labelled with the string and lets the share run. */
	private void tap(Dialog panel, int label) {
		TextView text = findText(panel.getWindow().getDecorView(), panel.getContext().getString(label));
		((View) text.getParent()).performClick();
		StartHarness.idleFor(100);
		assertFalse(shareShowing());
	}

	private static TextView findText(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Intent nextStarted() {
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void wechatFriendsGoToAChatAndTimelineToMomentsAndTheAnswerComesBackThroughWXEntryActivity() {
		tap(sharePanel(link()), R.string.share_platform_wechat_friends);
		assertEquals(1, closed);
		Intent answer = nextStarted();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		assertTrue(answer.getStringExtra("_wxapi_baseresp_transaction").startsWith("friends"));
		Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
		StartHarness.idleFor(100);
		assertEquals(str(R.string.share_success), toast());
		assertTrue(entry.isFinishing());

		tap(sharePanel(link()), R.string.share_platform_wechat_timeline);
		assertEquals(2, closed);
		assertTrue(nextStarted().getStringExtra("_wxapi_baseresp_transaction").startsWith("timeline"));
	}

	@Test
	public void qqQzoneAndWeiboAnswerTheShare() {
		tap(sharePanel(link()), R.string.share_platform_qq);
		assertEquals(str(R.string.share_success), toast());
		ShadowToast.reset();
		tap(sharePanel(link()), R.string.share_platform_qzone);
		assertEquals(str(R.string.share_success), toast());
		ShadowToast.reset();

		tap(sharePanel(link()), R.string.share_platform_weibo);
		Intent answer = nextStarted();
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		assertEquals(WBShareActivity.class.getName(), pm.resolveActivity(answer, 0).activityInfo.name);
		Activity wb = Robolectric.buildActivity(WBShareActivity.class, answer).create().get();
		StartHarness.idleFor(100);
		assertEquals(str(R.string.share_success), toast());
		assertTrue(wb.isFinishing());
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

		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
		new FileOutputStream(image).close();
		ShareBuilder builder = ShareBuilder.create();
		builder.setImageUrl(image.getAbsolutePath());
		builder.setShareType(2);
		builder.setMimeType("image/*");

		tap(sharePanel(builder), R.string.share_platform_more);
		Dialog targets = ShadowDialog.getLatestDialog();
		ListView list = StartHarness.find(targets.getWindow().getDecorView(), ListView.class);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		StartHarness.idleFor(100);

		Intent sent = nextStarted();
		assertEquals(notes, sent.getComponent());
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		assertEquals("com.milemex.ttclub.share", stream.getAuthority());
		assertFalse(targets.isShowing());
	}

	@Test
	public void aPanelClosedWithoutAChoiceSharesNothing() {
		Dialog panel = sharePanel(link());
		panel.cancel();
		StartHarness.idleFor(100);
		assertFalse(shareShowing());
		assertEquals(1, closed);
		assertNull(nextStarted());
		assertNull(toast());
	}
}

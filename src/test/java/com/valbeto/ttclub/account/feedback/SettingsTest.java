/*
 * Robolectric tests for the settings screens reached from the mine tab, each run against a freshly
 * launched app that is signed in as 10001 and stopped afterwards. Small helpers open the settings
 * page, click a row through the parent of its option title, press a button in the latest dialog,
 * and turn a repository callback into a return value by polling. Each test acts through the UI and
 * then checks the result twice where it can: on screen (switch state, toasts, started intents,
 * loaded URLs) and on the backend, through a repository read or FeedbackDesk. Waits go through
 * StartHarness.waitFor polling or idleFor, so the steps inside a test depend on running in the
 * order written.
 */
package com.valbeto.ttclub.account.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.RemindSettingRepository;
import com.valbeto.ttclub.bean.account.MyPageVisibilityBean;
import com.valbeto.ttclub.bean.account.RemindSetting;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.ActionCodes;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.photopicker.PhotoPickerTest;
import com.valbeto.ttclub.push.PushSettings;
import com.valbeto.ttclub.web.WebBrowserPage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.FeedbackDesk;

/**
 * Settings from the "mine" tab: each row, clearing the cache, reminders, feedback with photos,
 * its history and chat, and the in-app help page. User 10001 is seeded with one feedback
 * conversation and a shown personal page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private StartHarness start;

	@Before
	public void setUp() throws Exception {
		// A new harness per test, so no window or session carries over from the previous test.
		start = new StartHarness();
		start.launch();
		// The 3000 ms idle lets the launch work finish before signIn runs.
		StartHarness.idleFor(3000);
		start.signIn("10001");
	}

	@After
	public void tearDown() {
		// Stops the harness after every test, pass or fail, so the next setUp starts from nothing.
		start.stop();
	}

	/** The mine tab's settings row: the settings page, once its cache size and visibility are in. */
	private static SettingPage openSettings() throws InterruptedException {
		SettingPage page = (SettingPage) StartHarness.mineRow(R.string.mine_settings);
		// The page counts as loaded only once the cache size is set and the latest dialog has
		// closed. The extra 100 ms idle then runs UI work posted by those loads.
		StartHarness.waitFor(() -> page.cacheSize != null && !ShadowDialog.getLatestDialog().isShowing());
		StartHarness.idleFor(100);
		return page;
	}

	/**
	 * Clicks a settings row. The click goes to the parent of the row's option_title view, not to
	 * the view that carries the id.
	 */
	private static void row(BaseDialog page, int id) {
		((View) page.findViewById(id).findViewById(R.id.option_title).getParent()).performClick();
		StartHarness.idleFor(100);
	}

	private static void pressDialogButton(int id) {
		// Only the most recently shown dialog is searched, so call this right after the step that
		// opens it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
		StartHarness.idleFor(100);
	}

	/**
	 * Turns a callback request into a return value. The result is cast to type and collected, then
	 * polled for, and the first result is returned. Only onSuccess is overridden, so a failing
	 * request leaves the list empty and the wait ends however waitFor ends.
	 */
	private static <T> T await(Class<T> type, RequestStarter<T> request) throws InterruptedException {
		// A final list is used as a holder because the anonymous callback cannot assign a local
		// variable.
		final List<T> got = new ArrayList<T>();
		request.start(new ErrorCodeHandler() {
			@Override
			public <R> void onSuccess(R result, String raw) {
				got.add(type.cast(result));
			}
		});
		StartHarness.waitFor(() -> !got.isEmpty());
		return got.get(0);
	}

	/**
	 * A single-method interface, so callers can pass a lambda such as cb ->
	 * repository.loadVisibility(cb).
	 */
	interface RequestStarter<T> {
		void start(ErrorCodeHandler callback);
	}

	/** Lets a request already sent reach the backend before the next one. */
	private static void settle() throws InterruptedException {
		// 30 rounds of a 10 ms looper idle plus a 10 ms real sleep, about 600 ms in all. This lets
		// both posted UI work and background sends move forward.
		for (int i = 0; i < 30; i++) {
			StartHarness.idleFor(10);
			Thread.sleep(10);
		}
	}

	/** A settings row: the page it opens. */
	private static BaseDialog fromSettings(int id) throws InterruptedException {
		// Opens the settings page afresh each time, waiting for its loads, before tapping the row.
		row(openSettings(), id);
		return StartHarness.currentWindow();
	}

	/** The feedback page's photo grid. */
	private static GridView photos(FeedbackContainerPage page) {
		// The first GridView under the page, which holds the picked photos and the add cell.
		return StartHarness.find(page, GridView.class);
	}

	@Test
	public void eachSettingRowLeadsToItsResult() throws Exception {
		SettingPage page = openSettings();
		// The seeded personal page is shown, so the switch starts at 1.
		assertEquals(1, page.switchState);
		// Tapping the off row saves the setting. The read that follows confirms the server now
		// holds 0, and the page shows 0 too.
		row(page, R.id.account_personal_centre_visibility_switch_off);
		StartHarness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		MyPageVisibilityBean visibility = await(MyPageVisibilityBean.class, cb -> new RemindSettingRepository().loadVisibility(cb));
		assertEquals(0, visibility.getData().settingValue);
		assertEquals(0, page.switchState);

		row(page, R.id.account_setting_service);
		// Confirms the dialog. The same button id is pressed for every confirmation in this class.
		pressDialogButton(144470);
		// Takes the next intent the application started, in order, so each later call sees the
		// intent of the step before it.
		Intent call = shadowOf(start.activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		row(page, R.id.account_setting_grade);
		Intent chooser = shadowOf(start.activity.getApplication()).getNextStartedActivity();
		// The grade row starts a chooser; the market intent it offers is wrapped in EXTRA_INTENT.
		Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("market://details?id=com.milemex.ttclub", market.getDataString());

		row(page, R.id.account_setting_about_me);
		WebBrowserPage about = (WebBrowserPage) StartHarness.currentWindow();
		// Only the start of the about URL is checked, because the version value follows it.
		assertTrue(shadowOf((WebView) about.findViewById(R.id.account_web_view)).getLastLoadedUrl().contains("h5.php?a=aboutUs&version="));
		StartHarness.pressBack(about);

		row(page, R.id.account_setting_feedback);
		assertTrue(StartHarness.currentWindow() instanceof FeedbackContainerPage);
		// Each opened page is closed with back before the next row is tapped on the settings page.
		StartHarness.pressBack(StartHarness.currentWindow());
		row(page, R.id.account_setting_alert);
		assertTrue(StartHarness.currentWindow() instanceof AlertSettingPage);
		StartHarness.pressBack(StartHarness.currentWindow());

		// Logout is clicked on the view itself rather than through row().
		page.findViewById(R.id.account_setting_logout).performClick();
		pressDialogButton(144470);
		assertFalse(AccountManager.getInstance().isLoggedIn());
	}

	@Test
	public void clearingTheCacheShowsItsSizeBeforeAndAfter() throws Exception {
		// 300 * 1024 = 307200 bytes in the cache dir, so the cache size shown starts with the
		// digit 3.
		File junk = new File(start.activity.getCacheDir(), "junk.bin");
		try (FileOutputStream out = new FileOutputStream(junk)) {
			out.write(new byte[300 * 1024]);
		}
		SettingPage page = openSettings();
		String before = StartHarness.text(page.cacheItem, R.id.option_title);
		assertTrue(before, before.startsWith("清除缓存 3"));

		row(page, R.id.account_setting_clean_cache);
		pressDialogButton(144470);
		// The title changes once clearing has finished; only then are the toast, the file and the
		// new label checked.
		StartHarness.waitFor(() -> !StartHarness.text(page.cacheItem, R.id.option_title).equals(before));
		StartHarness.toast("缓存已清除");
		assertFalse(junk.exists());
		assertNotEquals(before, StartHarness.text(page.cacheItem, R.id.option_title));
	}

	@Test
	public void alertSettingsAreSavedOnLeaving() throws Exception {
		AlertSettingPage page = (AlertSettingPage) fromSettings(R.id.account_setting_alert);
		// The switches are read only after the loading layout is gone, that is, after the saved
		// values have loaded.
		StartHarness.waitFor(() -> page.loadingLayout.getVisibility() == View.GONE);
		assertEquals("1", page.messageEnabled);

		// Turns off both the message switch and the card switch; messageEnabled follows the
		// message switch at once.
		page.findViewById(R.id.alert_setting_message_switch_off).performClick();
		page.findViewById(R.id.alert_setting_card_switch_off).performClick();
		assertEquals("0", page.messageEnabled);
		// Leaving the page triggers the save; nothing is sent while the switches are being
		// changed.
		StartHarness.pressBack(page);

		// The local push flag is off right after leaving, before the server read.
		assertFalse(PushSettings.getInstance().isPushEnabled());
		// Gives the save time to reach the backend, so the read below sees it.
		settle();
		RemindSetting saved = await(RemindSetting.class, cb -> new RemindSettingRepository().loadRemindSetting(cb));
		// The server side of the message switch is stored as privateMsgReply.
		assertEquals("0", saved.getData().getPrivateMsgReply());
	}

	@Test
	public void alertSettingsThatFailedToLoadAreNotSaved() throws Exception {
		// With the server down, the load fails and the page shows its retry button.
		start.server.stop();
		AlertSettingPage page = (AlertSettingPage) fromSettings(R.id.account_setting_alert);
		StartHarness.waitFor(() -> page.findViewById(R.id.widget_loading_button).isShown());
		StartHarness.pressBack(page);
		// Settings that never loaded are not saved on leaving, so the local push flag stays on.
		assertTrue(PushSettings.getInstance().isPushEnabled());
	}

	@Test
	public void feedbackWithPhotosIsSentAndAnEmptyOneRefused() throws Exception {
		// two photos in the device's media store
		List<String> paths = new ArrayList<String>();
		// Two files of different sizes, 1200 and 3400 bytes, so the sizes the backend receives
		// show which photos were sent and in what order.
		for (int size : new int[] {1200, 3400}) {
			File file = new File(start.activity.getCacheDir(), "photo" + size + ".jpg");
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(new byte[size]);
			}
			paths.add(file.getPath());
		}
		// The fake media provider is given the paths and registered under the MediaStore
		// authority, so the picker's query lists these two files.
		PhotoPickerTest.MediaProvider.photos = paths;
		Robolectric.setupContentProvider(PhotoPickerTest.MediaProvider.class, MediaStore.AUTHORITY);
		FeedbackContainerPage page = (FeedbackContainerPage) fromSettings(R.id.account_setting_feedback);

		// Committing with no text is refused with a toast, before any photo is added.
		page.onTitleBarActionItemClick(ActionCodes.COMMIT_FEEDBACK);
		StartHarness.toast("请填写反馈内容");

		// "+" opens the picker, where both are picked
		page.findViewById(R.id.feedback_photo_grid_imageview).performClick();
		StartHarness.idleFor(100);
		BaseDialog picker = StartHarness.currentWindow();
		GridView grid = StartHarness.find(picker, GridView.class);
		// The picker's grid loads its items asynchronously; both files must be listed before they
		// are tapped.
		StartHarness.waitFor(() -> grid.getAdapter().getCount() == 2);
		// Each cell view is built by the adapter and clicked to pick that photo.
		grid.getAdapter().getView(0, null, grid).performClick();
		grid.getAdapter().getView(1, null, grid).performClick();
		picker.findViewById(R.id.photo_picker_done).performClick();
		// two photos and the "+"
		assertEquals(3, photos(page).getAdapter().getCount());

		((EditText) page.findViewById(R.id.account_want_feedback_content)).setText("Photos do not load");
		page.onTitleBarActionItemClick(ActionCodes.COMMIT_FEEDBACK);
		StartHarness.toast("反馈成功，谢谢");
		// The backend stored the feedback with both photos, in the order they were picked.
		assertArrayEquals(new int[] {1200, 3400}, FeedbackDesk.photoSizes("Photos do not load"));
		// A successful send resets the form: the text is empty and only the add cell is left in
		// the grid.
		assertEquals("", StartHarness.text(page, R.id.account_want_feedback_content));
		assertEquals(1, photos(page).getAdapter().getCount());
	}

	@Test
	public void feedbackHistoryOpensItsChatWhereTheUserReplies() throws Exception {
		FeedbackContainerPage page = (FeedbackContainerPage) fromSettings(R.id.account_setting_feedback);
		// Tab 1 is the history list.
		page.setCurrentTab(1, false);
		ListView records = (ListView) page.findViewById(R.id.account_feedback_record_list);
		// The list's headers are wrapped around the real adapter; only the wrapped adapter counts
		// the records, one for the seeded conversation.
		Adapter rows = ((HeaderViewListAdapter) records.getAdapter()).getWrappedAdapter();
		StartHarness.waitFor(() -> rows.getCount() > 0);
		assertEquals(1, rows.getCount());

		// Clicks position 0 with no view, which opens that record's chat.
		records.performItemClick(null, 0, 0);
		StartHarness.idleFor(100);
		MessageFeedbackChatPage chat = (MessageFeedbackChatPage) StartHarness.currentWindow();
		ListView lines = (ListView) chat.findViewById(R.id.account_message_chat_details);
		// The seeded conversation has three lines.
		StartHarness.waitFor(() -> lines.getAdapter().getCount() == 3);
		assertEquals(3, lines.getAdapter().getCount());

		((EditText) chat.findViewById(R.id.emoji_keyboard_edit)).setText("Still broken after the update");
		chat.findViewById(R.id.emoji_keyboard_post).performClick();
		StartHarness.waitFor(() -> lines.getAdapter().getCount() == 4);
		assertEquals(4, lines.getAdapter().getCount());
		// The line just sent has view type 2, while the line at position 1 has type 1.
		assertEquals(2, lines.getAdapter().getItemViewType(3));
		assertEquals(1, lines.getAdapter().getItemViewType(1));

		// With the server gone, a failed reply shows the retry layer once instead of reloading
		// without end.
		start.server.stop();
		((EditText) chat.findViewById(R.id.emoji_keyboard_edit)).setText("Anyone there?");
		chat.findViewById(R.id.emoji_keyboard_post).performClick();
		// The test passes once the loading layout is visible after the failed send.
		StartHarness.waitFor(() -> chat.findViewById(R.id.account_loading_layout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void helpOpensTheWebPageWithTheCommonHeaders() throws Exception {
		SettingPage page = openSettings();
		row(page, R.id.account_setting_help);
		WebBrowserPage help = (WebBrowserPage) StartHarness.currentWindow();
		WebView web = (WebView) help.findViewById(R.id.account_web_view);
		// The help URL is loaded exactly, with the token and the signed-in user id passed as extra
		// headers.
		assertEquals("http://api.app.example/h5.php?a=help", shadowOf(web).getLastLoadedUrl());
		assertNotNull(shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
		assertEquals("10001", shadowOf(web).getLastAdditionalHttpHeaders().get("userId"));
	}

	@Test
	public void aSwitchTheServerDoesNotSaveFlipsBack() throws Exception {
		SettingPage page = openSettings();
		// Points the backend at port 1 on the local host, where the save that follows fails.
		System.setProperty("ttclub.backend", "http://127.0.0.1:1");
		row(page, R.id.account_personal_centre_visibility_switch_off);
		StartHarness.toast("设置保存失败");
		// After the failed save the switch returns to its earlier value, 1.
		assertEquals(1, page.switchState);
	}
}

/*
 * Exercises the signed-in profile pages of the mine tab against the harness's test server. The
 * tests cover the avatar change through the gallery and crop, the age, marriage and experience
 * wheels, the nickname limit by network date, the password change, follows and fans, the paged
 * test results, and the stats panel's share. setUp launches the app, waits 3 s and signs in as
 * 10001, so every test starts signed in. tearDown stops the harness and clears the HTTP proxy
 * properties that the nickname test sets. Helpers reach pages by header and row taps and then read
 * the harness's top window; the assertions rely on the seeded data for that user.
 */
package com.valbeto.ttclub.account.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.MineView;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.UserInfo2;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.ActionCodes;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.Constants.RequestCode;
import com.valbeto.ttclub.storage.AppCacheDir;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.widget.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile pages of the "mine" tab, signed in as the seeded user 10001 (follows 11 and 12;
 * followed by 11, 13 and 10; 22 test results).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * Built and launched again for each test.
	 */
	private StartHarness start;

	@Before
	public void setUp() throws Exception {
		start = new StartHarness();
		start.launch();
		// The 3 s wait lets start-up finish before signIn runs.
		StartHarness.idleFor(3000);
		start.signIn("10001");
	}

	@After
	public void tearDown() {
		start.stop();
		// Both proxy properties are cleared so the nickname test's proxy cannot reach later tests
		// in the same JVM.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static UserInfo2 user() {
		// Read afresh on each call, so it reflects any save made since the last read.
		return AccountManager.getInstance().getUserInfo();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Sets the field's text directly; no key events are sent.
	 */
	private static void type(BaseDialog page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	/** A tap on the mine tab's header, signed in: the personal information page. */
	private static PersonalInfoPage personalInfo() {
		// Selects tab 3 and taps the header of the MineView found in it.
		StartHarness.tab(3);
		StartHarness.find(StartHarness.currentWindow(), MineView.class).findViewById(R.id.mine_header).performClick();
		StartHarness.idleFor(100);
		// If another page is on top after 100 ms, the cast throws ClassCastException.
		return (PersonalInfoPage) StartHarness.currentWindow();
	}

	/**
	 * Clicks the parent of the row's option_title view, which is the clickable row, then waits 100
	 * ms for the page or panel it opens.
	 */
	private static void row(View page, int id) {
		((View) page.findViewById(id).findViewById(R.id.option_title).getParent()).performClick();
		StartHarness.idleFor(100);
	}

	@Test
	public void changesTheAvatarFromTheGalleryThroughTheCrop() throws Exception {
		// A 200 by 200 JPEG is written into the app cache so that the gallery result below points
		// at a real, decodable file.
		File photo = new File(AppCacheDir.getInstance().getCacheDirPath() + "avatar.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// the avatar row, then "gallery" in the sheet it opens
		PersonalInfoPage page = personalInfo();
		// The avatar row opens an action sheet; child 0 of its items is the gallery entry.
		row(page, R.id.account_personal_pic_image);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.widget_action_sheet_items)).getChildAt(0).performClick();
		// The page starts the pick for a result; the shadow records it instead of launching
		// anything.
		Intent pick = shadowOf(start.activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returns RESULT_OK with the photo's file URI, as if it had been chosen in the gallery.
		shadowOf(start.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		StartHarness.idleFor(100);

		BaseDialog crop = StartHarness.currentWindow();
		View cropView = crop.findViewById(R.id.photo_crop_view);
		// Confirming before the crop view can produce a bitmap would crop nothing, so the test
		// first waits for getCroppedBitmap to return non-null.
		StartHarness.waitFor(() -> cropped(cropView));
		crop.findViewById(R.id.photo_crop_yes).performClick();
		StartHarness.idleFor(600);
		StartHarness.toast(string(R.string.account_personal_change_user_pic_image_success));
		// String.valueOf turns a null URL into "null", so the wait keeps polling instead of
		// throwing until the URL names user 10001.
		StartHarness.waitFor(() -> String.valueOf(user().getHeadimageUrl()).contains("/img/avatar_10001_"));
		assertTrue(String.valueOf(user().getHeadimageUrl()).contains("/img/avatar_10001_"));
		// The crop page has closed and the same personal info page is on top again.
		assertSame(page, StartHarness.currentWindow());
	}

	/**
	 * Calls getCroppedBitmap by reflection so the test needs no compile-time type for the crop
	 * view; a missing method becomes an IllegalStateException.
	 */
	private static boolean cropped(View cropView) {
		try {
			java.lang.reflect.Method crop = cropView.getClass().getMethod("getCroppedBitmap");
			crop.setAccessible(true);
			return crop.invoke(cropView) != null;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void ageMarriageAndExperienceWheelsAreSavedOnLeaving() throws Exception {
		PersonalInfoPage page = personalInfo();
		// Wheel positions 12, 2 and 3 give age "30", marriage "4" and experience "8" in the seeded
		// lists, as the asserts below show.
		pick(page, R.id.account_personal_age, 12);
		pick(page, R.id.account_personal_marriage, 2);
		pick(page, R.id.account_personal_experience, 3);
		// The row shows the picked age at once, while the stored user still has 26.
		assertEquals("30", ((TextView) page.findViewById(R.id.account_personal_age).findViewById(R.id.option_content)).getText().toString());
		// Nothing is saved while the page is open.
		assertEquals("26", user().getAge());

		// Leaving the page triggers the save; waitFor covers the asynchronous request.
		StartHarness.pressBack(page);
		StartHarness.waitFor(() -> "30".equals(user().getAge()));
		assertEquals("30", user().getAge());
		assertEquals("4", user().getMarriage());
		assertEquals("8", user().getExperience());
	}

	/** Opens the row's wheel, turns it to the position and presses done. */
	private static void pick(PersonalInfoPage page, int row, int position) {
		row(page, row);
		Dialog panel = ShadowDialog.getLatestDialog();
		((WheelView) panel.findViewById(R.id.account_personal_attr_wheel_view)).setCurrentPosition(position);
		panel.findViewById(R.id.account_personal_attr_finish).performClick();
		StartHarness.idleFor(100);
	}

	@Test
	public void theNicknameChangesOnceInSevenDaysByTheNetworkDate() throws Exception {
		// The network date comes from this machine: the backend stand-in answers as the clock.
		System.setProperty("http.proxyHost", "127.0.0.1");
		PersonalInfoPage info = personalInfo();
		// With no clock to answer, the date is unknown and a save is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// With the proxy on that closed port, the page's date request fails and currentDate stays
		// unknown.
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		row(info, R.id.account_personal_nickname);
		NicknameChangePage offline = (NicknameChangePage) StartHarness.currentWindow();
		// The one-second sleep gives the failing date request time to finish before the confirm.
		Thread.sleep(1000);
		offline.onTitleBarActionItemClick(ActionCodes.CONFIRM);
		StartHarness.toast(string(R.string.account_version_error));
		StartHarness.pressBack(offline);

		// With the proxy now on the server's clock port, the date request succeeds.
		System.setProperty("http.proxyPort", String.valueOf(start.server.clockPort()));
		row(info, R.id.account_personal_nickname);
		NicknameChangePage page = (NicknameChangePage) StartHarness.currentWindow();
		// The expected date comes from the local clock in the same yyyy-MM-dd form that the page's
		// currentDate uses.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		StartHarness.waitFor(() -> page.currentDate != null);
		assertEquals(today, page.currentDate);
		type(page, R.id.account_personal_change_nickname_new, "Sky");
		// Calls the title bar's handler directly, as a tap on confirm would.
		page.onTitleBarActionItemClick(ActionCodes.CONFIRM);
		StartHarness.toast(string(R.string.account_personal_nickname_change_success));
		assertEquals("Sky", user().getNickname());
		// After a successful save the nickname page closes, leaving the info page on top.
		assertSame(info, StartHarness.currentWindow());
		// The open personal-info page shows the new name.
		assertEquals("Sky", ((TextView) info.findViewById(R.id.account_personal_nickname).findViewById(R.id.option_content)).getText().toString());

		// A second change within seven days is refused without asking the server.
		row(info, R.id.account_personal_nickname);
		NicknameChangePage again = (NicknameChangePage) StartHarness.currentWindow();
		StartHarness.waitFor(() -> again.currentDate != null);
		type(again, R.id.account_personal_change_nickname_new, "Moon");
		// The last change was today, so this one is refused and the page stays open.
		again.onTitleBarActionItemClick(ActionCodes.CONFIRM);
		StartHarness.toast(string(R.string.account_personal_change_nickname_error));
		assertSame(again, StartHarness.currentWindow());

		// Seven days after the last change it is allowed again.
		PrefsUtils.putString2(again.lastChangeTimeKey, new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000)));
		// The stored last-change date now lies exactly 7 × 24 × 3600 × 1000 ms back, and the same
		// page accepts the confirm without being reopened, so a seven-day gap is enough.
		again.onTitleBarActionItemClick(ActionCodes.CONFIRM);
		StartHarness.toast(string(R.string.account_personal_nickname_change_success));
		assertEquals("Moon", user().getNickname());
	}

	@Test
	public void thePasswordChangesAndAWrongOldPasswordIsRefused() throws Exception {
		row(personalInfo(), R.id.account_personal_change_password);
		PasswordChangePage page = (PasswordChangePage) StartHarness.currentWindow();
		// 000000 is not this user's old password; 123456, entered below, is.
		type(page, R.id.account_personal_password_change_original, "000000");
		type(page, R.id.account_personal_password_change_new, "abcdef");
		type(page, R.id.account_personal_password_change_new_again, "abcdef");
		page.onTitleBarActionItemClick(ActionCodes.CONFIRM);
		// The wrong-password toast appears and the page stays.
		StartHarness.toast("密码错误");
		assertSame(page, StartHarness.currentWindow());

		type(page, R.id.account_personal_password_change_original, "123456");
		page.onTitleBarActionItemClick(ActionCodes.CONFIRM);
		StartHarness.toast("修改密码成功");
		// A successful change closes the page.
		assertNotSame(page, StartHarness.currentWindow());
		// Signing out and back in with the phone number and the new password shows that the server
		// stored the change.
		AccountManager.getInstance().logout();
		// signed out, the new password signs in
		AccountManager.getInstance().loginWithPassword("13800000001", "abcdef");
		StartHarness.waitFor(() -> AccountManager.getInstance().isLoggedIn());
		assertTrue(AccountManager.getInstance().isLoggedIn());
	}

	/** The mine tab's follows or fans row: the list, once it is in. */
	private static RelationshipListPage relations(int label) throws InterruptedException {
		// Waiting for a non-empty list, then 100 ms more, lets the adapter reflect the loaded
		// rows.
		RelationshipListPage page = (RelationshipListPage) StartHarness.mineRow(label);
		StartHarness.waitFor(() -> page.relationships.size() > 0);
		StartHarness.idleFor(100);
		return page;
	}

	/**
	 * Builds a fresh row view from the adapter instead of reading an attached child, so it
	 * reflects the adapter's data at call time without needing layout.
	 */
	private static View rowView(RelationshipListPage page, int position) {
		ListView list = (ListView) page.findViewById(R.id.account_relationship_list_view);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void followsAndFansWithFollowAndUnfollow() throws Exception {
		RelationshipListPage follows = relations(R.string.mine_follows);
		// The follows list puts 12 before 11.
		assertEquals("12", follows.relationships.get(0).userid);
		assertEquals("11", follows.relationships.get(1).userid);
		// Tapping the follow image on 12's row sets that row's ifFollow to "2".
		rowView(follows, 0).findViewById(R.id.account_follower_image).performClick();
		assertEquals("2", follows.relationships.get(0).ifFollow);
		StartHarness.pressBack(follows);

		RelationshipListPage fans = relations(R.string.mine_fans);
		// There are three fans: 13 is at position 1, and 11, already followed, is at 2.
		assertEquals(3, fans.relationships.size());
		assertEquals("13", fans.relationships.get(1).userid);
		// 11 is followed back: no follow button.
		assertEquals(View.GONE, rowView(fans, 2).findViewById(R.id.account_fans_image).getVisibility());
		// Following 13 back sets its ifFollow to "1".
		rowView(fans, 1).findViewById(R.id.account_fans_image).performClick();
		assertEquals("1", fans.relationships.get(1).ifFollow);
		StartHarness.pressBack(fans);

		RelationshipListPage now = relations(R.string.mine_follows);
		// The reloaded follows list has 13 first and 11 second, with 12 gone after the unfollow.
		StartHarness.waitFor(() -> now.relationships.size() == 2 && "13".equals(now.relationships.get(0).userid));
		assertEquals("13", now.relationships.get(0).userid);
		assertEquals("11", now.relationships.get(1).userid);
	}

	@Test
	public void myTestsPageByPageWithSeeAndRetest() throws Exception {
		TestResultPage page = (TestResultPage) StartHarness.mineRow(R.string.mine_tests);
		ListView list = (ListView) page.findViewById(R.id.account_test_result_list_view);
		// The first page brings 20 rows; rows() leaves out the load-more footer.
		StartHarness.waitFor(() -> rows(list) >= 20);
		assertEquals(20, rows(list));
		// scrolled to its end, the list loads the rest
		StartHarness.waitFor(() -> {
			// Each poll scrolls 500 px further, until the second page's 2 rows arrive: 20 + 2 =
			// 22.
			list.scrollListBy(500);
			return rows(list) == 22;
		});
		assertEquals(22, rows(list));
		// After 22 of the seeded 22 results, the loader reports nothing more.
		assertEquals(false, page.resultLoader.hasMore());

		// Collects messages with these two codes into sent, so the row's two buttons can be
		// checked by what they dispatch.
		List<Message> sent = StartHarness.capture(MessageCodes.OPEN_WEB_PAGE, MessageCodes.SHOW_FEED_DETAIL);
		View row = list.getAdapter().getView(0, null, list);
		// The top row is the newest result, "Test 22".
		assertEquals("Test 22", ((TextView) row.findViewById(R.id.test_result_title)).getText().toString());
		row.findViewById(R.id.test_result_see).performClick();
		row.findViewById(R.id.test_result_retest).performClick();
		StartHarness.idleFor(100);
		// See sends OPEN_WEB_PAGE and retest sends SHOW_FEED_DETAIL, in tap order.
		assertEquals(MessageCodes.OPEN_WEB_PAGE, sent.get(0).what);
		assertEquals(MessageCodes.SHOW_FEED_DETAIL, sent.get(1).what);
	}

	private static int rows(ListView list) {
		// getCount includes footer views, so they are subtracted.
		return list.getCount() - list.getFooterViewsCount();
	}

	@Test
	public void theSexPanelShowsTheStatsAndSharesAPicture() throws Exception {
		// The stats row opens a panel dialog rather than a page, so the latest dialog is read.
		StartHarness.mineRow(R.string.mine_stats);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// 18 and 560 are the seeded stats for 10001, and the first title is the woman variant.
		assertEquals("18", ((TextView) dialog.findViewById(R.id.tv_papa_data)).getText().toString());
		assertEquals("560", ((TextView) dialog.findViewById(R.id.tv_sort_data)).getText().toString());
		assertEquals(string(R.string.sex_panel_woman_first_title), ((TextView) dialog.findViewById(R.id.middle_first_title)).getText().toString());

		dialog.findViewById(R.id.iv_share_wx).performClick();
		StartHarness.idleFor(100);
		// The share starts an activity from the application context, so the application's shadow
		// records it.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(sent);
		assertTrue(sent.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
	}
}

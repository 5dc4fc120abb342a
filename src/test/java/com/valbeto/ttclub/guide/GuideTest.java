package com.valbeto.ttclub.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.util.PrefsUtils;

import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login guide and the new-user guide, opened through GuideController.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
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

	private static void send(int what, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		MessageDispatcher.getInstance().sendMessage(msg);
		StartHarness.idleFor(100);
	}

	private static boolean guideShowing() {
		return (Boolean) MessageDispatcher.getInstance().requestMessage(MessageCodes.MSG_IS_GUIDE_SHOWING);
	}

	@Test
	public void loginGuideHandsOnToSignUpAndLoginAndClosesWhenNoGuideIsDue() throws Exception {
		send(MessageCodes.MSG_SHOW_LOGIN_GUIDE, Boolean.FALSE);
		LoginGuideWindow guide = (LoginGuideWindow) StartHarness.currentWindow();
		assertTrue(guideShowing());
		assertEquals(4, StartHarness.find(guide, GuideImagesView.class).getAdapter().getCount());

		List<Message> sent = StartHarness.capture(MessageCodes.SHOW_REGISTER_WINDOW, MessageCodes.SHOW_LOGIN_WINDOW);
		guide.findViewById(R.id.guide_register_button).performClick();
		guide.findViewById(R.id.guide_login_button).performClick();
		StartHarness.idleFor(100);
		assertEquals(MessageCodes.SHOW_REGISTER_WINDOW, sent.get(0).what);
		assertEquals(MessageCodes.SHOW_LOGIN_WINDOW, sent.get(1).what);
		assertEquals(1, sent.get(1).arg1);

		// Back only warns; the guide stays.
		StartHarness.pressBack(guide);
		assertEquals(guide.getContext().getString(R.string.exit_application_alert), ShadowToast.getTextOfLatestToast());
		assertTrue(StartHarness.currentWindow() == guide);

		// A login state change with no new user to guide closes it.
		EventBus.getInstance().post(Event.create(EventType.LOGIN_STATE_CHANGED));
		StartHarness.idleFor(100);
		assertFalse(StartHarness.currentWindow() instanceof LoginGuideWindow);
		assertFalse(guideShowing());
	}

	@Test
	public void newUserGuideUploadsTheAnswersAndCloses() throws Exception {
		AccountManager.getInstance().loginWithPassword("13800000001", "123456");
		StartHarness.waitFor(() -> AccountManager.getInstance().isLoggedIn());
		send(MessageCodes.MSG_SHOW_NEW_USER_GUIDE, null);
		NewUserGuideView guide = (NewUserGuideView) StartHarness.currentWindow();
		assertTrue(guideShowing());

		// Sex needs the dialog's confirmation.
		guide.findViewById(R.id.guide_man_sex_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(144470).performClick();
		assertTrue(guide.findViewById(R.id.guide_man_sex_button).isSelected());
		guide.findViewById(R.id.guide_married_button).performClick();
		guide.findViewById(R.id.first_not_exsit_button).performClick();

		String uuid = UUID.nameUUIDFromBytes("10001".getBytes("UTF-8")).toString();
		StartHarness.waitFor(() -> uuid.equals(PrefsUtils.getString("UUid", "")));
		assertEquals(uuid, PrefsUtils.getString("UUid", ""));
		// The account, fetched again, carries the answers.
		StartHarness.waitFor(() -> "2".equals(AccountManager.getInstance().getUserInfo().getExperience()));
		assertEquals("1", AccountManager.getInstance().getUserInfo().getSex());
		assertEquals("4", AccountManager.getInstance().getUserInfo().getMarriage());
		assertEquals("1", AccountManager.getInstance().getUserInfo().getProfileState());
		assertFalse(StartHarness.currentWindow() instanceof NewUserGuideView);
		assertFalse(guideShowing());
	}
}

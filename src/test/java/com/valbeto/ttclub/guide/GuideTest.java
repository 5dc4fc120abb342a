/*
 * Walks a first start through both guides with the real app under Robolectric; the isFirstLogin
 * preference, set before launch, makes the login guide the first window. The first test checks the
 * guide's four images, that sign-up opens over it and back returns to it, that back on the guide
 * only toasts, and that login closes it onto the tabs. The second signs up with an SMS code,
 * answers the new-user guide, and checks the UUID preference and the refetched account fields.
 * guideShowing asks the dispatcher whether a guide is up.
 */
package com.valbeto.ttclub.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.BannerView;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.account.login.LoginView;
import com.valbeto.ttclub.account.login.SignUpPage;
import com.valbeto.ttclub.account.login.VerificationPage;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.util.PrefsUtils;

import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Phones;

/**
 * The login guide at a new user's start, and the new-user guide after the sign-up it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
	private StartHarness start;

	@Before
	public void setUp() throws Exception {
		// Built without launching, so each test sets isFirstLogin before its own launch.
		start = new StartHarness();
	}

	@After
	public void tearDown() {
		start.stop();
	}

	private static boolean guideShowing() {
		// The request returns an Object; it is cast and unboxed, so a null answer would throw
		// rather than read as false.
		return (Boolean) MessageDispatcher.getInstance().requestMessage(MessageCodes.MSG_IS_GUIDE_SHOWING);
	}

	@Test
	public void aNewUsersStartShowsTheLoginGuideWhichHandsOnToSignUpAndLogin() throws Exception {
		PrefsUtils.putBoolean2("isFirstLogin", true);
		start.launch();
		StartHarness.idleFor(3000);
		LoginGuideWindow guide = (LoginGuideWindow) StartHarness.currentWindow();
		assertTrue(guideShowing());
		assertEquals(4, StartHarness.find(guide, GuideImagesView.class).getAdapter().getCount());

		guide.findViewById(R.id.guide_register_button).performClick();
		StartHarness.idleFor(100);
		assertTrue(StartHarness.currentWindow() instanceof SignUpPage);
		StartHarness.pressBack(StartHarness.currentWindow());
		// assertSame shows that back closed only the sign-up page and that the same guide instance
		// is on top again, not a rebuilt one.
		assertSame(guide, StartHarness.currentWindow());

		// Back only warns; the guide stays.
		StartHarness.pressBack(guide);
		assertEquals(guide.getContext().getString(R.string.exit_application_alert), ShadowToast.getTextOfLatestToast());
		assertSame(guide, StartHarness.currentWindow());

		// Signed in (a user whose profile is complete), the guide closes onto the tabs.
		guide.findViewById(R.id.guide_login_button).performClick();
		StartHarness.idleFor(100);
		LoginView login = (LoginView) StartHarness.currentWindow();
		((EditText) login.findViewById(R.id.account_login_phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.account_login_password)).setText("123456");
		login.findViewById(R.id.account_login_login).performClick();
		// Login finishes asynchronously; waiting for isLoggedIn and then idling lets the guide
		// close before the window is read.
		StartHarness.waitFor(() -> AccountManager.getInstance().isLoggedIn());
		StartHarness.idleFor(100);
		assertTrue(StartHarness.currentWindow() instanceof BannerView);
		assertFalse(guideShowing());
	}

	/** A new user's start: the login guide, sign-up with an SMS code, then the new-user guide. */
	@Test
	public void newUserGuideUploadsTheAnswersAndCloses() throws Exception {
		PrefsUtils.putBoolean2("isFirstLogin", true);
		start.launch();
		StartHarness.idleFor(3000);
		StartHarness.currentWindow().findViewById(R.id.guide_register_button).performClick();
		StartHarness.idleFor(100);
		SignUpPage signUp = (SignUpPage) StartHarness.currentWindow();
		((EditText) signUp.findViewById(R.id.account_signup_phone)).setText("13900000002");
		((EditText) signUp.findViewById(R.id.account_signup_nickname)).setText("Newbie");
		((EditText) signUp.findViewById(R.id.account_signup_password)).setText("abcdef");
		signUp.findViewById(R.id.sig_up).performClick();
		StartHarness.idleFor(100);
		VerificationPage verify = (VerificationPage) StartHarness.currentWindow();
		// The code appears only after the sign-up request is answered, so the test waits for
		// Phones to hold one.
		StartHarness.waitFor(() -> Phones.lastCode("13900000002") != null);
		((EditText) verify.findViewById(R.id.verification_code)).setText(Phones.lastCode("13900000002"));
		verify.findViewById(R.id.verification_sure).performClick();
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof NewUserGuideView);
		NewUserGuideView guide = (NewUserGuideView) StartHarness.currentWindow();
		assertTrue(guideShowing());
		// Read before answering the guide, since the expected UUID below is computed from this id.
		String userId = AccountManager.getInstance().getUserInfo().getUserId();

		// Sex needs the dialog's confirmation.
		guide.findViewById(R.id.guide_man_sex_button).performClick();
		// The sex button shows as selected only after the control in the latest dialog is clicked.
		ShadowDialog.getLatestDialog().findViewById(144470).performClick();
		assertTrue(guide.findViewById(R.id.guide_man_sex_button).isSelected());
		guide.findViewById(R.id.guide_married_button).performClick();
		// No further tap follows this third answer; everything checked below happens without one.
		guide.findViewById(R.id.first_not_exsit_button).performClick();

		// nameUUIDFromBytes maps the same bytes to the same UUID every time, so the test can
		// compute the value stored under UUid from the user id alone.
		String uuid = UUID.nameUUIDFromBytes(userId.getBytes("UTF-8")).toString();
		StartHarness.waitFor(() -> uuid.equals(PrefsUtils.getString("UUid", "")));
		assertEquals(uuid, PrefsUtils.getString("UUid", ""));
		// The account, fetched again, carries the answers.
		StartHarness.waitFor(() -> "2".equals(AccountManager.getInstance().getUserInfo().getExperience()));
		assertEquals("1", AccountManager.getInstance().getUserInfo().getSex());
		assertEquals("4", AccountManager.getInstance().getUserInfo().getMarriage());
		assertEquals("1", AccountManager.getInstance().getUserInfo().getProfileState());
		// With the answers in, the guide has closed onto the tabs and reports itself as not
		// showing.
		assertTrue(StartHarness.currentWindow() instanceof BannerView);
		assertFalse(guideShowing());
	}
}

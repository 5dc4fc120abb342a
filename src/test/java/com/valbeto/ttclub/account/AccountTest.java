/*
 * Exercises the account flows end to end through the app's own windows, against a backend the
 * harness runs whose SMS codes are read back through Phones. Each test starts from a launched app
 * idled for 3 s. It then opens the mine tab and taps its header for the sign-in panel, moving on
 * by clicking view ids and reading StartHarness.currentWindow(). Results are checked on
 * AccountManager, the saved prefs, the toasts, and the FORGET_PASSWORD_CLOSED and
 * LOGIN_STATE_CHANGED codes the listener collects.
 */
package com.valbeto.ttclub.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.milemex.ttclub.wxapi.WXEntryActivity;
import com.valbeto.ttclub.MineView;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.account.login.BindPhoneView;
import com.valbeto.ttclub.account.login.ForgotPasswordView;
import com.valbeto.ttclub.account.login.LoginView;
import com.valbeto.ttclub.account.login.SignUpPage;
import com.valbeto.ttclub.account.login.VerificationPage;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.util.PrefsUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Phones;

/**
 * Signing in and out: phone and password, sign-up with an SMS code, a forgotten password, social
 * sign-in with phone binding, and auto sign-in at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private StartHarness start;
	private final List<Integer> events = new ArrayList<Integer>();
	/**
	 * Collects only each event's what, so tests check which event types fired, not their payloads.
	 */
	private final EventListener listener = event -> events.add(event.what);

	@Before
	public void setUp() throws Exception {
		start = new StartHarness();
		start.launch();
		StartHarness.idleFor(3000);
		// Subscribing after the 3 s idle leaves out any event posted during the launch itself.
		listen();
	}

	@After
	public void tearDown() {
		start.stop();
	}

	private void listen() {
		EventBus.getInstance().subscribe(listener, EventType.FORGET_PASSWORD_CLOSED);
		EventBus.getInstance().subscribe(listener, EventType.LOGIN_STATE_CHANGED);
	}

	/** A tap on the mine tab's header, nobody signed in: the sign-in panel. */
	private static Dialog loginPanel() {
		StartHarness.tab(3);
		// Only a signed-out user gets the panel from the header; once signed in, the same tap
		// opens the personal info page, so this helper assumes nobody is signed in.
		StartHarness.find(StartHarness.currentWindow(), MineView.class).findViewById(R.id.mine_header).performClick();
		StartHarness.idleFor(100);
		// The panel is a Dialog rather than a window, so it is fetched from Robolectric's record
		// of the latest dialog.
		return ShadowDialog.getLatestDialog();
	}

	/** The sign-in panel's phone sign-in: the login page. */
	private static LoginView loginView() {
		loginPanel().findViewById(R.id.tv_native_login).performClick();
		StartHarness.idleFor(100);
		// The cast assumes the panel's phone option has put LoginView on top within the 100 ms
		// idle.
		return (LoginView) StartHarness.currentWindow();
	}

	/** The login page's sign-up link: the sign-up page. */
	private static SignUpPage signUpPage() {
		click(loginView(), R.id.account_login_signup);
		return (SignUpPage) StartHarness.currentWindow();
	}

	private static void type(BaseDialog page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	private static void click(BaseDialog page, int id) {
		page.findViewById(id).performClick();
		// Each click is followed by 100 ms of idle so that posted handlers and window changes run
		// before the next step.
		StartHarness.idleFor(100);
	}

	private static AccountManager account() {
		return AccountManager.getInstance();
	}

	private static String codeFor(String phone) throws InterruptedException {
		// A code exists only once the send request has been handled, so the lookup waits until
		// Phones holds one for this phone.
		StartHarness.waitFor(() -> Phones.lastCode(phone) != null);
		return Phones.lastCode(phone);
	}

	@Test
	public void signInWithPhoneAndPasswordAndAWrongPasswordIsRefused() throws Exception {
		LoginView login = loginView();
		type(login, R.id.account_login_phone, "13800000001");
		type(login, R.id.account_login_password, "654321");
		click(login, R.id.account_login_login);
		// A wrong password is refused with a toast and leaves the same LoginView on top, so the
		// second attempt reuses that view.
		StartHarness.toast("密码错误");
		assertFalse(account().isLoggedIn());
		assertSame(login, StartHarness.currentWindow());

		type(login, R.id.account_login_password, "123456");
		click(login, R.id.account_login_login);
		StartHarness.waitFor(() -> account().isLoggedIn());
		assertEquals("10001", account().getUserInfo().getUserId());
		assertEquals("Tian", account().getUserInfo().getNickname());
		assertFalse(StartHarness.currentWindow() instanceof LoginView);
		// A successful sign-in stores a non-empty token and remembers the phone for the login
		// form.
		assertFalse(PrefsUtils.getString("token", "").isEmpty());
		assertEquals("13800000001", account().getSavedPhone());
	}

	@Test
	public void signUpWithAnSmsCode() throws Exception {
		SignUpPage signUp = signUpPage();
		type(signUp, R.id.account_signup_phone, "13900000002");
		type(signUp, R.id.account_signup_nickname, "Newbie");
		type(signUp, R.id.account_signup_password, "abcdef");
		click(signUp, R.id.sig_up);
		// Submitting the form opens VerificationPage showing the phone the code went to.
		VerificationPage verify = (VerificationPage) StartHarness.currentWindow();
		assertEquals("13900000002", ((TextView) verify.findViewById(R.id.verification_phone)).getText().toString());

		type(verify, R.id.verification_code, codeFor("13900000002"));
		click(verify, R.id.verification_sure);
		StartHarness.waitFor(() -> account().isLoggedIn());
		assertEquals("Newbie", account().getUserInfo().getNickname());
		assertEquals("13900000002", account().getUserInfo().getPhone());
		BaseDialog top = StartHarness.currentWindow();
		// Both sign-up windows close after success, whichever window is left on top.
		assertFalse(top instanceof VerificationPage || top instanceof SignUpPage);
	}

	@Test
	public void resetAForgottenPassword() throws Exception {
		LoginView login = loginView();
		click(login, R.id.account_login_forget_password);
		ForgotPasswordView forgot = (ForgotPasswordView) StartHarness.currentWindow();
		// The dispatcher's IS_FORGET_PASSWORD_SHOWING answer is checked both while the page shows
		// and after it closes.
		assertTrue((Boolean) MessageDispatcher.getInstance().requestMessage(MessageCodes.IS_FORGET_PASSWORD_SHOWING));

		type(forgot, R.id.retrieve_password_phone, "13800000001");
		click(forgot, R.id.retrieve_password_obtain_code);
		type(forgot, R.id.retrieve_password_code, codeFor("13800000001"));
		type(forgot, R.id.retrieve_password_password, "newpass1");
		click(forgot, R.id.retrieve_password_sure);
		// A successful reset returns to the same LoginView instance and posts
		// FORGET_PASSWORD_CLOSED.
		StartHarness.waitFor(() -> StartHarness.currentWindow() == login);
		assertSame(login, StartHarness.currentWindow());
		assertFalse((Boolean) MessageDispatcher.getInstance().requestMessage(MessageCodes.IS_FORGET_PASSWORD_SHOWING));
		assertTrue(events.contains(EventType.FORGET_PASSWORD_CLOSED));

		type(login, R.id.account_login_phone, "13800000001");
		type(login, R.id.account_login_password, "newpass1");
		click(login, R.id.account_login_login);
		StartHarness.waitFor(() -> account().isLoggedIn());
		assertTrue(account().isLoggedIn());
	}

	/** Picks a platform in the sign-in panel (0 QQ, 1 WeChat, 2 Weibo). */
	private static void pickPlatform(int position) {
		GridView grid = (GridView) loginPanel().findViewById(R.id.lv_contents);
		// performItemClick with a null view goes straight to the grid's item click listener, with
		// the position doubling as the row id.
		grid.performItemClick(null, position, position);
		StartHarness.idleFor(100);
	}

	private static BindPhoneView socialSignIn(int position) throws InterruptedException {
		pickPlatform(position);
		// Only position 1 needs the test to create the activity its sign-in started; for 0 and 2
		// the wait below is enough.
		if (position == 1) {
			// WeChat answers by opening the app's entry activity, as Android would.
			Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The intent is taken from Robolectric's queue of started activities and must target
			// WXEntryActivity before that activity is created with it.
			assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
			Robolectric.buildActivity(WXEntryActivity.class, answer).create();
		}
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof BindPhoneView);
		// A social sign-in already counts as signed in before any phone is bound.
		assertTrue(account().isLoggedIn());
		return (BindPhoneView) StartHarness.currentWindow();
	}

	@Test
	public void socialSignInWithEachPlatformAsksForAPhoneThatCanBeSkipped() throws Exception {
		String[] nicknames = {"QQ", "WeChat", "Weibo"};
		for (int position = 0; position < 3; position++) {
			BindPhoneView bind = socialSignIn(position);
			// Each platform's backend user has a nickname starting with the platform's name, which
			// tells the three sign-ins apart.
			assertTrue(account().getUserInfo().getNickname().startsWith(nicknames[position]));
			click(bind, R.id.account_bind_phone_pass);
			assertFalse(StartHarness.currentWindow() instanceof BindPhoneView);
			assertTrue(account().isLoggedIn());
			// Signing out is needed before the next platform, because loginPanel reaches the panel
			// only for a signed-out user.
			account().logout();
		}
	}

	@Test
	public void bindAPhoneAfterSocialSignIn() throws Exception {
		BindPhoneView bind = socialSignIn(0);
		String userId = account().getUserInfo().getUserId();
		type(bind, R.id.account_bind_phone_phone, "13700000003");
		click(bind, R.id.account_bind_phone_get_code);
		type(bind, R.id.account_bind_phone_code, codeFor("13700000003"));
		click(bind, R.id.account_bind_phone_bind);
		StartHarness.waitFor(() -> "13700000003".equals(account().getUserInfo().getPhone()));
		// Binding keeps the same user id, so the phone joins the social account rather than
		// switching users.
		assertEquals(userId, account().getUserInfo().getUserId());
		assertFalse(StartHarness.currentWindow() instanceof BindPhoneView);
	}

	/** From the mine tab's settings, its sign-out button, confirmed. */
	@Test
	public void signOut() throws Exception {
		// Signing in through the harness skips the panel, and clearing the list drops any events
		// that sign-in caused, so the check below sees the sign-out's own event.
		start.signIn("10001");
		events.clear();
		BaseDialog settings = StartHarness.mineRow(R.string.mine_settings);
		click(settings, R.id.account_setting_logout);
		ShadowDialog.getLatestDialog().findViewById(144470).performClick();
		assertFalse(account().isLoggedIn());
		assertEquals("", PrefsUtils.getString("token", ""));
		assertTrue(events.contains(EventType.LOGIN_STATE_CHANGED));
		// The sign-out toast is checked only after idling, since it appears after the state
		// change.
		StartHarness.idleFor(100);
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void autoSignInAtTheNextStart() throws Exception {
		start.signIn("10001");
		// A new process: nothing signed in in memory, the prefs kept with an older copy of the user.
		PrefsUtils.putString2("account_user", "{\"userId\":\"10001\"}");
		// Clearing the static instance field leaves the next account() call with nothing signed
		// in, as the assertion after it checks.
		Field instance = AccountManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		assertFalse(account().isLoggedIn());

		start.launch();
		// Collects STARTUP_TIMEOUT messages from here on; an empty list after the idle means the
		// timeout never fired because LOGIN_READY came first.
		List<Message> timeout = StartHarness.capture(MessageCodes.STARTUP_TIMEOUT);
		// LOGIN_READY comes with the server's answer, which brings the nickname.
		StartHarness.waitFor(() -> account().isLoggedIn() && "Tian".equals(account().getUserInfo().getNickname()));
		assertEquals("10001", account().getUserInfo().getUserId());
		// The start waits 5 s for LOGIN_READY before it gives up.
		StartHarness.idleFor(6000);
		assertTrue(timeout.isEmpty());
	}

	@Test
	public void formChecksRefuseShortInputAndAWrongCode() throws Exception {
		SignUpPage signUp = signUpPage();
		// Ten digits, one short of the required length, is refused with a toast.
		type(signUp, R.id.account_signup_phone, "1390000000");
		type(signUp, R.id.account_signup_nickname, "Newbie");
		type(signUp, R.id.account_signup_password, "abcdef");
		click(signUp, R.id.sig_up);
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		type(signUp, R.id.account_signup_phone, "13900000002");
		// A 5-character password is one below the accepted range and keeps the sign-up page on
		// top.
		for (String password : new String[] {"abcde"}) {
			type(signUp, R.id.account_signup_password, password);
			click(signUp, R.id.sig_up);
			assertEquals("密码为6到18位", ShadowToast.getTextOfLatestToast());
			assertSame(signUp, StartHarness.currentWindow());
		}

		// The verification page submits only a 4-character code, and only the code sent is taken.
		type(signUp, R.id.account_signup_password, "abcdef");
		click(signUp, R.id.sig_up);
		VerificationPage verify = (VerificationPage) StartHarness.currentWindow();
		String code = codeFor("13900000002");
		type(verify, R.id.verification_code, code.substring(0, 3));
		click(verify, R.id.verification_sure);
		// This types a 4-character code that differs from the one sent: 1111 when the real code is
		// 0000, otherwise 0000.
		type(verify, R.id.verification_code, code.equals("0000") ? "1111" : "0000");
		click(verify, R.id.verification_sure);
		StartHarness.toast("验证码错误");
		assertFalse(account().isLoggedIn());
	}

	@Test
	public void theCodeButtonWaitsSixtySecondsBeforeAnotherCode() throws Exception {
		click(loginView(), R.id.account_login_forget_password);
		ForgotPasswordView forgot = (ForgotPasswordView) StartHarness.currentWindow();
		TextView button = (TextView) forgot.findViewById(R.id.retrieve_password_obtain_code);
		type(forgot, R.id.retrieve_password_phone, "13800000001");
		click(forgot, R.id.retrieve_password_obtain_code);
		codeFor("13800000001");
		// Clearing the record lets the later null check prove that a tap during the countdown sent
		// no code.
		Phones.clear();
		StartHarness.idleFor(1000);
		assertTrue(button.getText().toString().startsWith("重新获取("));
		// During the countdown the button's label carries the remaining time and the button is not
		// clickable.
		assertFalse(button.isClickable());
		click(forgot, R.id.retrieve_password_obtain_code);

		// Sixty more seconds end the countdown. No code has been recorded, so the earlier tap was
		// ignored, and the label is back to its plain text.
		StartHarness.idleFor(60000);
		assertEquals(null, Phones.lastCode("13800000001"));
		assertEquals("重新获取", button.getText().toString());
		click(forgot, R.id.retrieve_password_obtain_code);
		assertNotNull(codeFor("13800000001"));
	}

	@Test
	public void anExpiredOrBannedSessionSignsOut() throws Exception {
		start.signIn("10001");
		// Ending the session on the server makes the next user info refresh fail on its token;
		// that signs the user out and shows the invalid-token toast.
		start.server.signOut(PrefsUtils.getString("token", ""));
		account().refreshUserInfo();
		StartHarness.waitFor(() -> !account().isLoggedIn());
		assertFalse(account().isLoggedIn());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.community_invalided_token),
				ShadowToast.getTextOfLatestToast());

		start.signIn("10001");
		// Feeding code 405 straight to an anonymous ErrorCodeHandler shows that the code alone
		// signs out and clears the saved token, with no request made.
		new ErrorCodeHandler() {
			@Override
			public <T> void onSuccess(T results, String raw) {
			}
		}.onError("", 405);
		assertFalse(account().isLoggedIn());
		assertEquals("", PrefsUtils.getString("token", ""));
	}
}

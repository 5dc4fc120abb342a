/*
 * Drives the privacy lock page through the app's start harness in its three uses: setting a code,
 * entering it when the app starts, and turning the lock off. Each test types four-digit codes into
 * the page's password field. It then checks the page's error text, whether the page is still the
 * top window, and PrivacyUtils.isPrivacyOpen(). The lock-at-start test seeds preferences before
 * launch so that the page comes up first, and it counts PRIVACY_VERIFIED events through a
 * listener.
 */
package com.valbeto.ttclub.account.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.account.widget.SecurityPasswordEditText;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.util.PrivacyUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The privacy lock: set (mode 0), asked for at start (mode 2), turned off (mode 1).
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyLockTest {
	/**
	 * Built fresh for each test; setUp does not launch it, so each test can seed state before
	 * calling launch.
	 */
	private StartHarness start;
	/**
	 * Stays empty until a correct code is entered in the lock-at-start test.
	 */
	private final List<Event> verified = new ArrayList<Event>();
	/**
	 * Appends each delivered event to verified; it is subscribed only in
	 * lockAtStartOpensOnlyWithTheRightCode.
	 */
	private final EventListener listener = verified::add;

	@Before
	public void setUp() throws Exception {
		start = new StartHarness();
	}

	@After
	public void tearDown() {
		start.stop();
	}

	/** A tap on the mine tab's privacy lock row. */
	private static PrivacyProtectionPage openFromTheMineTab() {
		// A page other than PrivacyProtectionPage on that row makes the cast throw
		// ClassCastException.
		return (PrivacyProtectionPage) StartHarness.mineRow(R.string.account_privacy_protection_title3);
	}

	private static void type(PrivacyProtectionPage page, String code) {
		((SecurityPasswordEditText) page.findViewById(R.id.security_password)).setText(code);
		// The 300 ms wait lets the page act on the full code before the next call or assertion.
		StartHarness.idleFor(300);
	}

	private static TextView error(PrivacyProtectionPage page) {
		return (TextView) page.findViewById(R.id.password_error);
	}

	@Test
	public void settingTakesTheSameCodeTwice() {
		start.launch();
		PrivacyProtectionPage page = openFromTheMineTab();
		// Two different codes: the page shows its error and no lock is saved.
		type(page, "1234");
		type(page, "5678");
		assertEquals(View.VISIBLE, error(page).getVisibility());
		assertFalse(PrivacyUtils.isPrivacyOpen());

		// This matching pair saves the lock and closes the page.
		type(page, "1234");
		type(page, "1234");
		assertTrue(PrivacyUtils.isPrivacyOpen());
		assertFalse(StartHarness.currentWindow() instanceof PrivacyProtectionPage);
	}

	@Test
	public void lockAtStartOpensOnlyWithTheRightCode() {
		// With a saved code and the on flag in place before launch, the app opens the lock page
		// first.
		PrefsUtils.putString2("open_password", "1234");
		PrefsUtils.putBoolean2("isOpenPrivacy", true);
		start.launch();
		// Subscribing after launch means only verifications made in this test are counted.
		EventBus.getInstance().subscribe(listener, EventType.PRIVACY_VERIFIED);
		PrivacyProtectionPage page = (PrivacyProtectionPage) StartHarness.currentWindow();
		assertTrue(page.isPasswordResetMode());

		// Back does not leave the lock: the same page is still on top after the wrong code below.
		StartHarness.pressBack(page);
		type(page, "0000");
		assertSame(page, StartHarness.currentWindow());
		assertEquals(View.VISIBLE, error(page).getVisibility());
		assertTrue(verified.isEmpty());

		// The right code closes the page, sends exactly one PRIVACY_VERIFIED and leaves the lock
		// on.
		type(page, "1234");
		assertFalse(StartHarness.currentWindow() instanceof PrivacyProtectionPage);
		assertEquals(1, verified.size());
		assertTrue(PrivacyUtils.isPrivacyOpen());
	}

	@Test
	public void turningOffTakesTheRightCode() {
		start.launch();
		// The lock is saved after launch, so start-up is not stopped and the mine-tab row finds a
		// lock to turn off.
		PrivacyUtils.savePrivacySettings("1234", true);
		PrivacyProtectionPage page = openFromTheMineTab();
		// A wrong code keeps the page open and the lock on.
		type(page, "4321");
		assertSame(page, StartHarness.currentWindow());
		assertTrue(PrivacyUtils.isPrivacyOpen());

		type(page, "1234");
		assertFalse(PrivacyUtils.isPrivacyOpen());
		assertFalse(StartHarness.currentWindow() instanceof PrivacyProtectionPage);
	}
}

/*
 * Checks launcher services that run beside the start chain, mostly by launching with a message
 * code and counting what start.captured collects. A push extra in the launch intent is held while
 * the saved session's user info answer waits on the gate latch. It is then opened either when that
 * answer arrives or at the start-up timeout, between 4.9 s and 5.1 s after launch. Other tests
 * cover the version check finishing, a connectivity broadcast reaching the bus as a NetworkState,
 * and the back key needing two presses to finish the activity.
 */
package com.valbeto.ttclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.network.receiver.NetworkState;
import com.valbeto.ttclub.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

/**
 * The launcher's services: a push payload held until sign-in is ready, the update check,
 * the connectivity event and leaving with two back presses.
 */
@RunWith(RobolectricTestRunner.class)
public class StartServicesTest {
	private StartHarness start;
	private final List<Event> events = new ArrayList<Event>();
	private final EventListener listener = events::add;

	@Before
	public void setUp() throws Exception {
		start = new StartHarness();
	}

	@After
	public void tearDown() {
		// A handler still held at the gate would keep the server from stopping.
		if (gate != null)
			gate.countDown();
		start.stop();
	}

	private static Intent push(String adAttr, String adAttrValue) {
		Intent intent = new Intent();
		// The ttclub_push flag marks the intent as a push payload, and the tests expect
		// adAttrValue 9 to arrive as arg1 of the captured OPEN_POST message.
		intent.putExtra("ttclub_push", true);
		intent.putExtra("adAttr", adAttr);
		intent.putExtra("adAttrValue", adAttrValue);
		return intent;
	}

	/** A saved session whose user the backend answers only once the gate opens. */
	private CountDownLatch gate;

	private CountDownLatch savedSessionWithSlowUserInfo() {
		gate = new CountDownLatch(1);
		// The userInfo handler blocks until the gate opens, so sign-in cannot finish and
		// LOGIN_READY cannot be posted until the test allows it.
		start.server.on("/user.php", "userInfo", request -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			JsonObject user = new JsonObject();
			user.addProperty("userId", request.requireUser());
			user.addProperty("profileState", "1");
			return user;
		});
		// The saved token, id and cached user make the start treat the session as signed in and
		// ask the server for its user.
		PrefsUtils.putString2("token", start.server.signIn("10001"));
		PrefsUtils.putString2("userId", "10001");
		PrefsUtils.putString2("account_user", "{\"userId\":\"10001\",\"profileState\":\"1\"}");
		return gate;
	}

	@Test
	public void pushPayloadInTheLaunchIntentOpensAfterSignInIsReady() throws Exception {
		CountDownLatch gate = savedSessionWithSlowUserInfo();
		start.launch(push("6", "9"), MessageCodes.OPEN_POST);
		// After a full second with the answer still held, nothing has opened, so the payload is
		// waiting rather than dropped or opened early.
		StartHarness.idleFor(1000);
		assertTrue(start.captured.isEmpty());

		gate.countDown();
		StartHarness.waitFor(() -> !start.captured.isEmpty());
		assertEquals(1, start.captured.size());
		assertEquals(9, start.captured.get(0).arg1);
	}

	@Test
	public void heldPayloadOpensAfterTheStartupTimeoutWithoutSignIn() throws Exception {
		CountDownLatch gate = savedSessionWithSlowUserInfo();
		start.launch(push("6", "9"), MessageCodes.OPEN_POST);
		// At 4900 ms after launch nothing has opened; 200 ms more crosses the timeout, and the
		// payload opens once, still without sign-in.
		start.idleUntil(4900);
		assertTrue(start.captured.isEmpty());
		StartHarness.idleFor(200);
		assertEquals(1, start.captured.size());
		// The held answer is let through and taken here, not in the next test.
		EventBus.getInstance().subscribe(listener, EventType.LOGIN_READY);
		gate.countDown();
		StartHarness.waitFor(() -> !events.isEmpty());
	}

	@Test
	public void updateCheckAtStartFindsNoUpdateAndFinishes() {
		start.launch(new Intent(), MessageCodes.VERSION_CHECK_FINISHED);
		StartHarness.idleFor(100);
		assertEquals(1, start.captured.size());
	}

	@Test
	public void connectivityBroadcastPostsTheNetworkState() throws Exception {
		start.launch();
		EventBus.getInstance().subscribe(listener, EventType.NETWORK_STATE_CHANGED);
		// The test sends the connectivity action itself, and exactly one NETWORK_STATE_CHANGED
		// event must follow.
		start.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		StartHarness.waitFor(() -> !events.isEmpty());
		assertEquals(1, events.size());
		assertTrue(events.get(0).obj instanceof NetworkState);
	}

	@Test
	public void twoBackPressesOnTheRootWindowLeave() {
		start.launch();
		StartHarness.idleFor(3000);
		StartHarness.pressBack(StartHarness.currentWindow());
		// The first press only shows the exit alert toast; the second press, made while that alert
		// stands, finishes the activity.
		assertFalse(start.activity.isFinishing());
		assertEquals(start.activity.getString(com.milemex.ttclub.R.string.exit_application_alert),
				ShadowToast.getTextOfLatestToast());
		StartHarness.pressBack(StartHarness.currentWindow());
		assertTrue(start.activity.isFinishing());
	}
}

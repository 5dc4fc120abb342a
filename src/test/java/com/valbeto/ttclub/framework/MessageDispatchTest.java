package com.valbeto.ttclub.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.Message;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatchTest {

	static class Receiver extends ResultHandler {
		final String name;
		final List<String> log;

		Receiver(String name, List<String> log, int... codes) {
			this.name = name;
			this.log = log;
			for (int code : codes)
				registerMessage(code);
		}

		@Override
		public void onMessage(Message message) {
			log.add(name + " async " + message.what);
		}

		@Override
		public Object handleRequest(Message message) {
			log.add(name + " sync " + message.what);
			return name;
		}
	}

	@Test
	public void syncAndAsyncCodesReachTheFirstRegisteredReceiver() {
		Robolectric.buildActivity(FrameworkTestActivity.class).setup();
		List<String> log = new ArrayList<String>();
		new Receiver("a", log, 1, 2);
		new Receiver("b", log, 2, 3);
		MessageDispatcher dispatcher = MessageDispatcher.getInstance();

		assertEquals("a", dispatcher.requestMessage(2));
		assertEquals("b", dispatcher.requestMessage(3));
		assertNull(dispatcher.requestMessage(4));
		assertEquals(List.of("a sync 2", "b sync 3"), log);

		log.clear();
		assertTrue(dispatcher.sendMessage(3));
		dispatcher.sendDelayed(1, 1000);
		// Async codes are queued on the main looper, never handled inline.
		assertTrue(log.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("b async 3"), log);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(List.of("b async 3", "a async 1"), log);
	}
}

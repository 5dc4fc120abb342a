package com.valbeto.ttclub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.UnreadCountManager;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.util.PrefsUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The whole start for the start-service tests: the backend stand-in, TTClubActivity launched
 * through Robolectric, and a probe that takes chosen message codes before any controller.
 */
public final class StartHarness {
	public final BackendServer server;
	public TTClubActivity activity;
	public List<Message> captured;
	private long launchedAt;

	public StartHarness() throws Exception {
		// A user signed in by an earlier test in this class loader is signed out, and the unread
		// counts are not yet fetched, as in a fresh process (an earlier test's fetch may never answer).
		AccountManager.getInstance().clearAccount();
		resetStatic(UnreadCountManager.class, "counts", null);
		resetStatic(UnreadCountManager.class, "fetching", false);
		// A user who has been here before: only a new user's start shows the login guide (GuideTest).
		PrefsUtils.putBoolean2("isFirstLogin", false);
		server = BackendServer.start(0);
		System.setProperty("ttclub.backend", server.baseUrl());
	}

	public TTClubActivity launch() {
		return launch(new Intent());
	}

	/**
	 * Messages with the given codes that the start sends are recorded in captured: the probe goes
	 * in after onCreate, before the main looper runs what onCreate queued.
	 */
	public TTClubActivity launch(Intent intent, Integer... codes) {
		launchedAt = SystemClock.uptimeMillis();
		ActivityController<TTClubActivity> controller = Robolectric.buildActivity(TTClubActivity.class, intent).create();
		try {
			captured = capture(codes);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		activity = controller.start().postCreate(null).resume().visible().get();
		return activity;
	}

	public void stop() {
		server.stop();
		System.clearProperty("ttclub.backend");
	}

	public static BaseDialog currentWindow() {
		return MainController.getInstance().getCurrentWindow();
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Runs the main looper until this long after the launch began. The launch itself moves the
	 * clock on by a varying amount: Robolectric advances it one frame per vsync while a loading
	 * spinner turns, until the backend answers.
	 */
	public void idleUntil(long sinceLaunch) {
		idleFor(Math.max(0, launchedAt + sinceLaunch - SystemClock.uptimeMillis()));
	}

	/**
	 * Runs the main looper, its clock going on with the wall clock, until done, while replies
	 * arrive from the backend's thread; fails after 30 s.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		boolean met = done.getAsBoolean();
		for (int i = 0; i < 3000 && !met; i++) {
			idleFor(10);
			Thread.sleep(10);
			met = done.getAsBoolean();
		}
		assertTrue("still waiting after 30 s", met);
	}

	/**
	 * Signs in as a seeded user whose session was saved by an earlier start: the saved user is
	 * refreshed from the backend, and its answer comes before the test goes on.
	 */
	public void signIn(String userId) throws InterruptedException {
		PrefsUtils.putString2("token", server.signIn(userId));
		PrefsUtils.putString2("account_user", "{\"userId\":\"" + userId + "\"}");
		final boolean[] ready = new boolean[1];
		EventListener listener = event -> ready[0] = true;
		EventBus.getInstance().subscribe(listener, EventType.LOGIN_READY);
		AccountManager.getInstance().autoLogin();
		waitFor(() -> ready[0]);
		// The bus holds its listeners weakly: this one is kept until here.
		EventBus.getInstance().unsubscribe(listener, EventType.LOGIN_READY);
	}

	/** The text views under root, depth first. */
	public static List<TextView> texts(View root) {
		List<TextView> out = new ArrayList<TextView>();
		if (root instanceof TextView) {
			out.add((TextView) root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return out;
	}

	/** The first text view under root that shows text, or null. */
	public static TextView text(View root, String text) {
		for (TextView view : texts(root)) {
			if (text.contentEquals(view.getText())) {
				return view;
			}
		}
		return null;
	}

	/** What the text view with this id under root shows. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void pressBack(BaseDialog dialog) {
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idleFor(10);
	}

	private static void resetStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** The first view of the type under root, depth first, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Messages with these codes, sent or dispatched from now on, are recorded here instead of
	 * reaching their controllers.
	 */
	@SuppressWarnings("unchecked")
	public static List<Message> capture(final Integer... codes) throws Exception {
		final List<Message> seen = new ArrayList<Message>();
		MessageDispatcher.MessageReceiver probe = new MessageDispatcher.MessageReceiver() {
			@Override
			public void onMessage(Message message) {
				seen.add(Message.obtain(message));
			}

			@Override
			public Object handleRequest(Message message) {
				seen.add(Message.obtain(message));
				return null;
			}

			@Override
			public ArrayList<Integer> getMessageTypes() {
				return new ArrayList<Integer>(java.util.Arrays.asList(codes));
			}
		};
		Field receivers = MessageDispatcher.class.getDeclaredField("receivers");
		receivers.setAccessible(true);
		((List<Object>) receivers.get(MessageDispatcher.getInstance())).add(0, probe);
		return seen;
	}

	/** A tap on the root window's tab button: 0 home, 1 community, 2 shop, 3 mine. */
	public static void tab(int index) {
		((ViewGroup) currentWindow().findViewById(R.id.banner_tab_bar)).getChildAt(index).performClick();
		idleFor(100);
	}

	/** A tap on the mine tab's button, then on its row with this label: the window on top then. */
	public static BaseDialog mineRow(int label) {
		tab(3);
		find(currentWindow(), MineView.class).findViewWithTag(label).performClick();
		idleFor(100);
		return currentWindow();
	}

	/** Waits for the latest toast to show this text; fails after 30 s. */
	public static void toast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** From the community tab, its "more circles" row: the all-circles page's list, loaded. */
	public static ListView allCircles() throws InterruptedException {
		tab(1);
		ListView home = (ListView) currentWindow().findViewById(R.id.home_list);
		waitFor(() -> home.getCount() > 6);
		text(home.getAdapter().getView(6, null, home), "查看更多圈子").performClick();
		waitFor(() -> currentWindow().findViewById(R.id.all_circles_listview) != null);
		ListView circles = (ListView) currentWindow().findViewById(R.id.all_circles_listview);
		waitFor(() -> circles.getCount() == 7);
		return circles;
	}

	/**
	 * From the community tab: more circles, Love talk (circle 1), then its hot row showing the
	 * title: the window on top then, the post's page.
	 */
	public static BaseDialog openPost(String title) throws InterruptedException {
		ListView circles = allCircles();
		circles.getAdapter().getView(0, null, circles).performClick();
		waitFor(() -> currentWindow().findViewById(R.id.hot_card_list) != null);
		ListView hot = (ListView) currentWindow().findViewById(R.id.hot_card_list);
		waitFor(() -> hot.getAdapter().getCount() >= 12);
		for (int i = 0; i < hot.getAdapter().getCount(); i++) {
			View row = hot.getAdapter().getView(i, null, hot);
			if (text(row, title) != null) {
				hot.performItemClick(row, i, i);
				break;
			}
		}
		idleFor(100);
		return currentWindow();
	}
}

package com.valbeto.ttclub.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.valbeto.ttclub.framework.Constants.MessageCodes;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WindowStackTest {

	static class Controller extends ResultHandler {
		final List<BaseDialog> exited = new ArrayList<BaseDialog>();

		@Override
		public void onWindowExit(BaseDialog dialog, boolean animated) {
			super.onWindowExit(dialog, animated);
			exited.add(dialog);
		}
	}

	static class Page extends BasePage {
		final List<Integer> states = new ArrayList<Integer>();

		Page(Context context, ActionListener listener) {
			super(context, listener);
		}

		@Override
		protected void onWindowStateChange(int state) {
			states.add(state);
		}
	}

	static class OtherPage extends Page {
		OtherPage(Context context, ActionListener listener) {
			super(context, listener);
		}
	}

	private FrameworkTestActivity activity;
	private Controller controller;
	private WindowStackManager stack;
	private Page root;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(FrameworkTestActivity.class).setup().get();
		controller = new Controller();
		stack = controller.windowManager;
		root = new Page(activity, controller);
		stack.pushWindow(root);
	}

	private static boolean pressBack(BaseDialog dialog) {
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void pushAndPopMoveThroughTheWindowStates() {
		Page page = new Page(activity, controller);
		stack.pushWindow(page);
		assertSame(page, stack.getCurrentWindow());
		assertSame(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), page.getParent());
		assertEquals(List.of(1, 5), root.states);
		assertEquals(List.of(1), page.states);
		assertSame(page, MessageDispatcher.getInstance().requestMessage(MessageCodes.GET_CURRENT_PAGE));

		stack.popWindow(true);
		assertEquals(List.of(1, 3, 4, 13), page.states);
		assertEquals(List.of(1, 5, 2), root.states);
		assertSame(root, stack.getCurrentWindow());
		assertEquals(List.of(page), controller.exited);
		assertNull(page.getParent());

		// The root is never popped.
		stack.popWindow(true);
		assertSame(root, stack.getRootWindow());
		assertTrue(FrameworkHost.getInstance().isEnabled());
	}

	@Test
	public void backKeyClosesOnlyNonRootWindows() {
		Page page = new Page(activity, controller);
		stack.pushWindow(page);
		assertTrue(pressBack(page));
		assertSame(root, stack.getCurrentWindow());
		assertEquals(List.of(page), controller.exited);

		assertTrue(pressBack(root));
		assertSame(root, stack.getCurrentWindow());
		assertEquals(1, controller.exited.size());
	}

	@Test
	public void launchModeTwoKeepsOneInstanceAndPopBackRemovesTheCoveredWindow() {
		Page first = new OtherPage(activity, controller);
		first.setLaunchMode(2);
		stack.pushWindow(first);
		Page middle = new Page(activity, controller);
		stack.pushWindow(middle);
		Page second = new OtherPage(activity, controller);
		second.setLaunchMode(2);
		stack.pushWindow(second);
		assertEquals(List.of(first), controller.exited);
		assertSame(second, stack.getCurrentWindow());

		Page guide = new Page(activity, controller);
		guide.setPopBackWindowAfterPush(true);
		stack.pushWindow(guide);
		assertEquals(List.of(first, second), controller.exited);
		popAll();
		assertEquals(List.of(first, second, guide, middle), controller.exited);
		assertFalse(controller.exited.contains(root));
	}

	private void popAll() {
		while (stack.getCurrentWindow() != stack.getRootWindow())
			stack.popWindow(false);
	}
}

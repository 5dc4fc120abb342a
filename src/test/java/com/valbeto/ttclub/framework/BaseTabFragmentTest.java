package com.valbeto.ttclub.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valbeto.ttclub.widget.TabPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BaseTabFragmentTest {

	static class KeepingView extends View implements TabPager.IScrollable {
		KeepingView(Context context) {
			super(context);
		}

		@Override
		public boolean canScroll(boolean direction) {
			return true;
		}
	}

	static class Tab implements ViewController {
		final View view;

		Tab(View view) {
			this.view = view;
			// Clickable, as real content takes the touch: the pager then asks before it steals the swipe.
			view.setClickable(true);
		}

		public View getContentView() {
			return view;
		}

		public void refresh() {
		}

		public void setStyle(int style) {
		}

		public String getLabel() {
			return "tab";
		}
	}

	/** A sideways swipe turns the tab, unless the view under the finger keeps it. */
	@Test
	public void swipeTurnsTheTabUnlessTheViewKeepsIt() {
		FrameworkTestActivity activity = Robolectric.buildActivity(FrameworkTestActivity.class).setup().get();
		ResultHandler controller = new ResultHandler();
		BaseTabFragment page = new BaseTabFragment(activity, controller);
		View first = new View(activity);
		page.addTab(new Tab(first));
		page.addTab(new Tab(new KeepingView(activity)));
		controller.windowManager.pushWindow(page);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		View pager = (View) first.getParent();

		swipe(pager, -300);
		assertEquals(1, page.getCurrentTabIndex());
		swipe(pager, 300);
		assertEquals(1, page.getCurrentTabIndex());
	}

	private static void swipe(View view, int dx) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}
}

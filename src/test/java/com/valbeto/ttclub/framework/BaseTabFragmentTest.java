package com.valbeto.ttclub.framework;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.community.allcircle.CircleItemView;
import com.valbeto.ttclub.community.circledetailpage.CommunityCircleDetailPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A page of tabs, as a community circle's page is: a label tap turns the tab and marks its label,
 * and each tab is built and loaded the first time it shows, once.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseTabFragmentTest {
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

	private static int lists(View root) {
		int count = root instanceof ListView ? 1 : 0;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				count += lists(((ViewGroup) root).getChildAt(i));
		}
		return count;
	}

	@Test
	public void aLabelTapTurnsToTheTabWhichIsBuiltWhenFirstShown() throws Exception {
		StartHarness.tab(1);
		ListView home = (ListView) StartHarness.currentWindow().findViewById(R.id.home_list);
		StartHarness.waitFor(() -> StartHarness.find(home, CircleItemView.class) != null);
		StartHarness.find(home, CircleItemView.class).performClick();
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof CommunityCircleDetailPage);
		BaseDialog circle = StartHarness.currentWindow();
		TextView hot = StartHarness.text(circle, start.activity.getString(R.string.community_hot));
		TextView newest = StartHarness.text(circle, start.activity.getString(R.string.community_new));
		int selected = start.activity.getResources().getColor(R.color.framework_tab_selected);
		int normal = start.activity.getResources().getColor(R.color.framework_tab_normal);

		// The first tab shows, loaded; the others are not built yet.
		StartHarness.waitFor(() -> StartHarness.text(circle, "Love story 9") != null);
		assertEquals(selected, hot.getCurrentTextColor());
		assertEquals(1, lists(circle));

		newest.performClick();
		StartHarness.waitFor(() -> StartHarness.text(circle, "Love story 12") != null);
		assertEquals(selected, newest.getCurrentTextColor());
		assertEquals(normal, hot.getCurrentTextColor());
		assertEquals(2, lists(circle));
		// Shown again, a tab is not built again.
		hot.performClick();
		newest.performClick();
		StartHarness.idleFor(1000);
		assertEquals(2, lists(circle));
	}
}

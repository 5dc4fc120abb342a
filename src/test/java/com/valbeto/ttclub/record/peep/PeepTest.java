package com.valbeto.ttclub.record.peep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.bean.record.RecordPeepRuleBean;
import com.valbeto.ttclub.homepage.HomepageTopLayout;
import com.valbeto.ttclub.record.RecordWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Peep statistics as user 10001 (a woman, in love, with three records: the second rule level).
 * Seeded: woman 20002 in love did it once yesterday at home; man 20003 in love twice yesterday,
 * at home and in the car.
 */
@RunWith(RobolectricTestRunner.class)
public class PeepTest {
	private StartHarness start;

	@Before
	public void setUp() throws Exception {
		start = new StartHarness();
		start.launch();
		StartHarness.idleFor(3000);
		start.signIn("10001");
	}

	@After
	public void tearDown() {
		start.stop();
	}

	private static RadioGroup group(PeepFragment peep, int filter) {
		return (RadioGroup) peep.findViewById(filter).findViewById(R.id.record_peep_main_top_item_radiogroup);
	}

	/** A tap on a filter option, and the reload it starts. */
	private static void choose(final PeepFragment peep, View option) throws InterruptedException {
		peep.peepData = null;
		option.performClick();
		StartHarness.waitFor(() -> peep.peepData != null);
	}

	/** A page of the pager shows this sample line and, in its chart, this text. */
	private static boolean shown(PeepFragment peep, String sample, int id, String value) {
		ViewGroup pager = (ViewGroup) peep.findViewById(R.id.record_peep_view_pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (sample.equals(StartHarness.text(page, R.id.record_data_group_sample)) && value.equals(StartHarness.text(page, id))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void peepLoadsTheRuleThenReloadsOnEachFilter() throws Exception {
		// The home tab's record entrance, then the record window's peep button.
		HomepageTopLayout top = StartHarness.find(StartHarness.currentWindow(), HomepageTopLayout.class);
		StartHarness.text(top, top.getContext().getString(R.string.home_entrance_record)).performClick();
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof RecordWindow);
		StartHarness.currentWindow().findViewById(R.id.record_main_peep).performClick();
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof PeepFragment);
		final PeepFragment peep = (PeepFragment) StartHarness.currentWindow();
		StartHarness.waitFor(() -> peep.peepData != null);
		assertEquals(2, peep.filterState.sex);
		assertEquals(2, peep.filterState.marriage);
		assertEquals(3, peep.pagerAdapter.getCount());
		assertEquals(1, peep.peepData.getPeepData().getOnePapa().getUserSampleCount());
		assertEquals(100, peep.peepData.getPeepData().getOnePapa().getPlace()[0]);
		assertEquals(0, peep.peepData.getPeepData().getMorePapa().getUserSampleCount());

		choose(peep, group(peep, R.id.record_peep_main_top_sex).findViewById(1));
		assertEquals(1, peep.filterState.sex);
		assertEquals(1, peep.peepData.getPeepData().getMorePapa().getUserSampleCount());
		StartHarness.idleFor(100);
		assertTrue(shown(peep, "共1人参与统计", R.id.record_where_papa_car_other, "50%"));

		choose(peep, group(peep, R.id.record_peep_main_top_time).findViewById(2));
		assertEquals(2, peep.filterState.timeType);
		choose(peep, peep.showMeCheckBox);
		assertEquals(1, peep.filterState.showMe);
		// The user's own papa two days ago was at home.
		StartHarness.idleFor(100);
		assertTrue(shown(peep, "共1人参与统计", R.id.record_where_papa_home_self, "100%"));
	}

	@Test
	public void ruleFiltersAndTheirDefaults() {
		RecordPeepRuleBean bean = new RecordPeepRuleBean();
		bean.data = new RecordPeepRuleBean.Data();
		bean.data.userPeepLevel = "1";
		bean.data.userPeepSex = "1";
		bean.data.userPeepMarriage = "";
		bean.data.userPeepShowMe = "2";
		PeepRule rule = new PeepRule(bean);
		assertTrue(rule.hasPeepLevel());
		assertTrue(rule.isSexAllowed(1));
		assertFalse(rule.isSexAllowed(2));
		assertFalse(rule.isMarriageAllowed(1));
		assertFalse(rule.isTimeAllowed(1));
		assertFalse(rule.isShowMe());
		// Neither the user's own sex (woman) nor marriage is allowed: the first allowed sex, and
		// "all" marriages.
		PeepFilterState state = new PeepFilterState(rule);
		assertEquals(1, state.sex);
		assertEquals(7, state.marriage);
		assertEquals(1, state.timeType);
		assertEquals(0, state.showMe);
	}
}

/*
 * Robolectric tests of the record window for user 10001, driven through StartHarness; setUp only
 * launches the app, so each test either signs in through openWindow or, as the first one does,
 * stays signed out. openWindow waits until the counts and the peep rule have arrived, since both
 * come back asynchronously. day() turns a pager position and a day of the month into the label
 * view of that calendar cell, and mark() reads which drawable resource its background was built
 * from, so tests compare cell state against R.drawable ids. record() opens the form for one of the
 * four kinds and submits it. Every later check waits on the view or field that the reply updates.
 */
package com.valbeto.ttclub.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.bean.record.RecordDataDay;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.homepage.HomepageTopLayout;
import com.valbeto.ttclub.record.calendar.month.YearMonthConverter;
import com.valbeto.ttclub.record.date.DaysInMonth;
import com.valbeto.ttclub.record.date.MonthCalendar;
import com.valbeto.ttclub.record.list.RecordListDialog;
import com.valbeto.ttclub.record.widget.RecordFloatView;
import com.valbeto.ttclub.share.ShareBuilder;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The record jobs as user 10001 (seeded with a papa day two days ago and "nothing" days 9 and 40
 * days ago): the window from the home tab's entrance, the months, a submitted record on the
 * calendar, in the counts and in the list, and the share of the counts.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	private StartHarness start;

	@Before
	public void setUp() throws Exception {
		start = new StartHarness();
		start.launch();
		// No sign-in here, so the first test can check what the entrance does for a signed-out
		// user.
		StartHarness.idleFor(3000);
	}

	@After
	public void tearDown() {
		start.stop();
	}

	/** A tap on the home tab's record entrance. */
	private static void clickRecordEntrance() {
		HomepageTopLayout top = StartHarness.find(StartHarness.currentWindow(), HomepageTopLayout.class);
		StartHarness.text(top, string(R.string.home_entrance_record)).performClick();
		StartHarness.idleFor(100);
	}

	/** Signs in and opens the record window from the home tab, with the month and counts loaded. */
	private RecordWindow openWindow() throws Exception {
		start.signIn("10001");
		clickRecordEntrance();
		final RecordWindow window = (RecordWindow) StartHarness.currentWindow();
		// Both must be set: an empty count2 or a null peepRule means the replies have not arrived
		// yet.
		StartHarness.waitFor(() -> StartHarness.text(window, R.id.record_self_count2).length() > 0 && window.peepRule != null);
		return window;
	}

	/** The label of a day on the page of a month (a pager position) of the calendar. */
	private static View day(ViewPager pager, int position, int day) {
		int[] month = new YearMonthConverter().toYearMonth(position);
		// positionOfDay is taken as 1-based; for example a value of 10 gives cell 9, which is row
		// 9 / 7 = 1 and column 9 % 7 = 2.
		int cell = new MonthCalendar(month[0], month[1]).positionOfDay(day) - 1;
		// Each month page is tagged with its pager position, so only pages the pager has built are
		// found.
		ViewGroup page = (ViewGroup) pager.findViewWithTag(position);
		return ((ViewGroup) ((ViewGroup) page.getChildAt(cell / 7)).getChildAt(cell % 7)).getChildAt(0);
	}

	private static int mark(View day) {
		// Gives the resource id the background was inflated from, which the tests compare with
		// R.drawable ids.
		return shadowOf(day.getBackground()).getCreatedFromResId();
	}

	/** Opens the form of a kind (0 papa .. 3 period) for the selected day and sends it. */
	private static void record(RecordWindow window, int kind) {
		RecordFloatView kinds = (RecordFloatView) window.findViewById(R.id.record_main_kinds);
		((ViewGroup) kinds.getChildAt(kind)).getChildAt(0).performClick();
		StartHarness.idleFor(100);
		assertTrue(window.panel.isShowing());
		// Submits the panel opened by the kind tap; the assertion above fails first if no panel
		// opened.
		window.panel.findViewById(R.id.record_window_submit).performClick();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void recordWindowNeedsSignInThenOpensOnThisMonth() throws Exception {
		// Capture starts before the click, so the login request that the click sends is counted.
		List<Message> seen = StartHarness.capture(MessageCodes.SHOW_LOGIN_PANEL);
		clickRecordEntrance();
		assertEquals(1, seen.size());
		assertFalse(StartHarness.currentWindow() instanceof RecordWindow);

		RecordWindow window = openWindow();
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added for the title.
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", StartHarness.text(window, R.id.record_main_month));
		assertEquals("2", StartHarness.text(window, R.id.record_self_count2));
	}

	@Test
	public void movesBetweenMonths() throws Exception {
		RecordWindow window = openWindow();
		ViewPager pager = (ViewPager) window.findViewById(R.id.record_main_calendar);
		int today = pager.getCurrentItem();
		window.findViewById(R.id.record_main_next).performClick();
		// Paging is animated, so the pager and title get 500 ms before they are checked.
		StartHarness.idleFor(500);
		assertEquals(today + 1, pager.getCurrentItem());
		assertEquals(new YearMonthConverter().toDisplayText(today + 1), StartHarness.text(window, R.id.record_main_month));
		window.findViewById(R.id.record_main_prev).performClick();
		// Two steps back from today + 1 land on today - 1.
		window.findViewById(R.id.record_main_prev).performClick();
		StartHarness.idleFor(500);
		assertEquals(new YearMonthConverter().toDisplayText(today - 1), StartHarness.text(window, R.id.record_main_month));
	}

	@Test
	public void submittedRecordShowsOnCalendarInCountsAndList() throws Exception {
		final RecordWindow window = openWindow();
		// The third kind, "nothing", for today.
		record(window, 2);
		// The seeded count of 2 rises to 3 once the server has accepted the record.
		StartHarness.waitFor(() -> "3".equals(StartHarness.text(window, R.id.record_self_count2)));
		assertEquals(string(R.string.record_request_success), ShadowToast.getTextOfLatestToast());
		assertFalse(window.panel.isShowing());
		assertEquals("2次", StartHarness.text(window, R.id.record_self_times));
		assertEquals("0天", StartHarness.text(window, R.id.record_self_days));

		ViewPager pager = (ViewPager) window.findViewById(R.id.record_main_calendar);
		View day = day(pager, pager.getCurrentItem(), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		StartHarness.waitFor(() -> mark(day) == R.drawable.record_day_state_nothing);
		assertEquals(R.drawable.record_day_state_nothing, mark(day));

		window.findViewById(R.id.record_main_list).performClick();
		StartHarness.idleFor(100);
		BaseDialog list = StartHarness.currentWindow();
		assertTrue(list instanceof RecordListDialog);
		final ListView rows = StartHarness.find(list, ListView.class);
		StartHarness.waitFor(() -> rows.getAdapter() != null);
		// Four records and the blank footer; the newest, today's "nothing", first.
		assertEquals(5, rows.getAdapter().getCount());
		// The kind at index 2 reads back as category "3".
		assertEquals("3", ((RecordDataDay) rows.getAdapter().getItem(0)).getCategory());
	}

	/**
	 * Records land on the day picked, also after a month's reply has filled today's page again, and
	 * a month shows only its own records.
	 */
	@Test
	public void recordsLandOnThePickedDayAndMarkOnlyTheirMonth() throws Exception {
		RecordWindow window = openWindow();
		ViewPager pager = (ViewPager) window.findViewById(R.id.record_main_calendar);
		int month = pager.getCurrentItem();
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// Day 1 is picked, or day 2 when today is the 1st, so the picked day is never today.
		int picked = today == 1 ? 2 : 1;
		((View) day(pager, month, picked).getParent()).performClick();
		record(window, 3);
		// Kind 3 is recorded first, so the picked cell must change again when kind 0 follows.
		StartHarness.waitFor(() -> mark(day(pager, month, picked)) == R.drawable.record_day_state_dym);
		record(window, 0);
		// Waiting for either cell lets a record that lands on today fail the asserts below instead
		// of timing out.
		StartHarness.waitFor(() -> mark(day(pager, month, picked)) == R.drawable.record_day_state_papa
				|| mark(day(pager, month, today)) == R.drawable.record_day_state_papa);
		assertEquals(R.drawable.record_day_state_papa, mark(day(pager, month, picked)));
		assertEquals(R.drawable.record_day_state_no, mark(day(pager, month, today)));

		// two months on, where nothing is recorded, no day is marked
		window.findViewById(R.id.record_main_next).performClick();
		StartHarness.idleFor(500);
		window.findViewById(R.id.record_main_next).performClick();
		StartHarness.idleFor(500);
		// Pager position month + 2 is converted to the year and month whose days are checked.
		int[] later = new YearMonthConverter().toYearMonth(month + 2);
		for (int d = 1; d <= DaysInMonth.of(later[0], later[1]); d++) {
			assertEquals(R.drawable.record_day_state_no, mark(day(pager, month + 2, d)));
		}
	}

	@Test
	public void refusedSubmitSaysSoAndCanBeSentAgain() throws Exception {
		final RecordWindow window = openWindow();
		// An empty time makes the submit end with the fail toast below.
		window.setTime("");
		window.submit();
		// isSubmitting going back to false is what allows a second submit.
		StartHarness.waitFor(() -> !window.isSubmitting);
		assertFalse(window.isSubmitting);
		assertEquals(string(R.string.record_request_fail), ShadowToast.getTextOfLatestToast());
		// Nothing was recorded, so the count stays at the seeded 2.
		assertEquals("2", StartHarness.text(window, R.id.record_self_count2));
	}

	@Test
	public void shareSendsTheCapturedCounts() throws Exception {
		RecordWindow window = openWindow();
		// Capture starts before the click so the share message is counted.
		List<Message> seen = StartHarness.capture(MessageCodes.MSG_SHARE_INTENT);
		window.findViewById(R.id.self_papa_share).performClick();
		StartHarness.idleFor(100);
		assertEquals(1, seen.size());
		Intent share = (Intent) seen.get(0).obj;
		assertTrue(new File(ShareBuilder.getImageUrl(share)).isFile());
		// The logo is shown only while the shared image is captured and is hidden again
		// afterwards.
		assertEquals(View.GONE, window.findViewById(R.id.share_bottom_logo).getVisibility());
	}
}

/*
 * Backs a ViewPager of month calendars. There is one page per month counted from
 * YearRange.startYear, but only five inflated month layouts exist, and they are reused by position
 * modulo five. For each page, the position is turned into a year and month through
 * DateHelper.fillYearMonth, and a 6x7 day grid from buildDayGrid is written into the layout. Each
 * cell gets today's colour, a background for any recorded category from the list bindMonth
 * supplies, and a click listener that knows whether the cell belongs to the previous, current or
 * next month. Clicking a current-month cell moves the point marker there, and every click is
 * reported to the SelectionCallback.
 */
package com.valbeto.ttclub.record.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.record.RecordDataMonth;
import com.valbeto.ttclub.record.calendar.month.YearMonthConverter;
import com.valbeto.ttclub.record.calendar.month.YearRange;
import com.valbeto.ttclub.record.date.DateHelper;
import com.valbeto.ttclub.record.date.DaysInMonth;
import com.valbeto.ttclub.record.date.MonthCalendar;
import com.valbeto.ttclub.record.picker.OptionClickListener;
import com.valbeto.ttclub.record.picker.SelectionCallback;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 日历Adapter
 */
public class CalendarPagerAdapter extends PagerAdapter {

    private YearMonthConverter selectionState;
    public TextView selectedView;
    public int selectedDay;
    public int currentTag;
    public int selectedPosition;
    public Context context;
    public LinearLayout[] pageViews;
    /**
     * Number of month layouts kept and recycled. instantiateItem and selectDay pick a layout by
     * position modulo this value, so position 7 uses layout 2.
     */
    public static int pageCount = 5;
    public DateHelper dateHelper;
    private SelectionCallback dayListener;
    private int year;
    private int month;
    private int today;
    /**
     * Appended to each day number so the int becomes the text shown in the cell.
     */
    private final String blankValue = "";
    private List<RecordDataMonth> days;
    /**
     * Category codes compared against RecordDataMonth.getCategory in markDay. Category "1" is
     * compared there as a literal.
     */
    private final String papaCategory = "2",mysmelfCategory = "3",nothingCategory = "4";

    public CalendarPagerAdapter(Context context, DateHelper dateHelper) {
        this.context = context;
        this.dateHelper = dateHelper;
        selectionState = new YearMonthConverter();
        initPageViews();
        initToday();
    }

    public void setDayListener(SelectionCallback dayListener) {
        this.dayListener = dayListener;
    }

    public YearMonthConverter getSelectionState() {
        return selectionState;
    }

    private void initPageViews() {
        pageViews = new LinearLayout[pageCount];
        for (int i = 0; i < pageCount; i++) {
            LinearLayout layout = (LinearLayout) View.inflate(context,
                    R.layout.record_item_month, null);
            pageViews[i] = layout;
        }
    }

    private void initToday() {
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        today = now.get(Calendar.DAY_OF_MONTH);
        selectedDay = today;
        MonthCalendar calendar = new MonthCalendar(year, month);
        // This stores the raw positionOfDay result, whereas selectDay stores that result minus
        // one.
        selectedPosition = calendar.positionOfDay(today);
    }

    /**
     * The month argument is a page position counted from the given year. The pair is passed to
     * fillYearMonth as an array and read back from it, and those read-back values are what
     * MonthCalendar receives. The grid bounds computed here are kept in fields for fillDays.
     */
    private void fillPage(LinearLayout page, int year, int month) {
        int[] yearMonth = {year, month};
        dateHelper.fillYearMonth(yearMonth);
        MonthCalendar cal = new MonthCalendar(yearMonth[0], yearMonth[1]);
        leadingBlanks = cal.getLeadingBlanks();
        monthDays = cal.getMonthDays();
        fillDays(page, cal.getYear(), cal.getMonth());
    }

    /**
     * Set by fillPage and bindMonth just before fillDays, which reads them to sort cells into
     * previous, current and next month.
     */
    private int leadingBlanks;
    private int monthDays;

    private void fillDays(LinearLayout parent, int year, int month) {
        int[][] days = dateHelper.buildDayGrid(year, month);
        // Walks six rows of seven cells. The layout needs at least that many children at each
        // level for getChildAt to return a view.
        for (int week = 0; week < 6; week++) {
            ViewGroup weekView = (ViewGroup) parent.getChildAt(week);
            for (int day = 0; day < 7; day++) {
                ViewGroup dayContainer = (ViewGroup) weekView.getChildAt(day);
                TextView view = (TextView) dayContainer.getChildAt(0);
                view.setText(days[week][day] + blankValue);
                // Colour and background are reset first because page layouts are reused and would
                // otherwise keep marks from an earlier month.
                styleBlank(view);
                // hide days of the previous or next month in the first and last rows
                if ((week == 0 && days[week][day] > 20)
                        || (week > 3 && days[week][day] < 15)) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                markDay(view, year, month, days[week][day]);
                // The listener is given the day number as min and the cell index week * 7 + day.
                // Its step and selection are set below.
                OptionClickListener listener = new DayClickListener(days[week][day], week * 7 + day);
                int[] sets;
                // Example: with leadingBlanks 4 and monthDays 30, cells 0 to 2 belong to the
                // previous month, cells 3 to 32 to this month, and cells 33 onward to the next.
                if ((week * 7 + day) < (leadingBlanks - 1)) {
                    // previous month
                    sets = new int[]{year, month - 1};
                    dateHelper.fillYearMonth(sets);
                    listener.setStep(0);
                } else if ((week * 7 + day) >= (leadingBlanks + monthDays - 1)) {
                    // next month date
                    sets = new int[]{year, month + 1};
                    dateHelper.fillYearMonth(sets);
                    listener.setStep(2);
                } else {
                    // current month
                    sets = new int[]{year, month};
                    dateHelper.fillYearMonth(sets);
                    listener.setStep(1);
                }
                // The selection is the year and month read back after fillYearMonth has processed
                // month - 1, month or month + 1 for this cell.
                listener.setSelection(sets[0], sets[1]);
                dayContainer.setOnClickListener(listener);
            }
        }
    }

    /**
     * Applies today's colour when hit, month and year all match the values from initToday. Then,
     * if month data is loaded and the cell is visible, each entry whose day falls on hit sets the
     * cell background by its category. The loop does not stop at a match, so a later matching
     * entry overrides an earlier one.
     */
    private void markDay(TextView mark, int year, int month, int hit) {
        if (today == hit && this.month == month && this.year == year) {
            styleToday(mark);
        }
        if (days != null) {
            if (mark.getVisibility() == View.GONE) {
                return;
            }
            int target = 0;
            for (int i = 0; i < days.size(); i++) {
                // yyyyMMdd: a day of another month gives no day of this one
                target = StringUtils.toInt(days.get(i).getDay()) - (year * 100 + month + 1) * 100;
                // With base B = (year * 100 + month + 1) * 100, an entry equal to B + 15 gives
                // target 15 and therefore matches hit 15.
                if (target == hit) {
                    // Category-to-background mapping: nothingCategory gets the dym drawable,
                    // mysmelfCategory goes through markNothingDay, papaCategory through
                    // markMyselfDay, and "1" through markPapaTimeDay. Any other category keeps the
                    // blank background set in fillDays.
                    if (days.get(i).getCategory().equals(nothingCategory)) {
                        markPapaDay(mark);
                    } else if (days.get(i).getCategory().equals(mysmelfCategory)) {
                        markNothingDay(mark);
                    } else if (days.get(i).getCategory().equals(papaCategory)) {
                        markMyselfDay(mark);
                    } else if (days.get(i).getCategory().equals("1")) {
                        markPapaTimeDay(mark);
                    }

                }
            }
        }
    }

    /**
     * Stores the month's records and redraws only the page whose tag equals currentTag, reading
     * currentTag as a month offset from YearRange.startYear. This matches the way instantiateItem
     * tags pages with their position. An empty list is stored but triggers no redraw, so marks
     * already on the page stay.
     */
    public void bindMonth(ViewPager pager, List<RecordDataMonth> days) {
        this.days = days;
        LinearLayout page = (LinearLayout) pager.findViewWithTag(currentTag);
        if (page != null) {
            if (days.size() > 0) {
                int[] yearMonth = {YearRange.startYear, currentTag};
                dateHelper.fillYearMonth(yearMonth);
                MonthCalendar cal = new MonthCalendar(yearMonth[0], yearMonth[1]);
                leadingBlanks = cal.getLeadingBlanks();
                monthDays = cal.getMonthDays();
                fillDays(page, cal.getYear(), cal.getMonth());
            }
        }
    }

    private void styleBlank(TextView view) {
        view.setTextColor(ResourceUtils.getColor2(R.color.record_day_text));
        view.setBackgroundResource(R.drawable.record_day_state_no);
    }

    private void styleToday(TextView view) {
        view.setTextColor(ResourceUtils.getColor2(R.color.record_day_today));
    }

    private void markPapaDay(TextView view) {
        view.setBackgroundResource(R.drawable.record_day_state_dym);
    }

    private void markPapaTimeDay(TextView view) {
        view.setBackgroundResource(R.drawable.record_day_state_papa);
    }

    private void markMyselfDay(TextView view) {
        view.setBackgroundResource(R.drawable.record_day_state_myself);
    }

    private void markNothingDay(TextView view) {
        view.setBackgroundResource(R.drawable.record_day_state_nothing);
    }

    /**
     * The previous selectedView loses its compound drawables. The new view shows the point
     * drawable at its bottom, with negative padding equal to the drawable's height so the point
     * sits closer to the text.
     */
    private void markSelected(TextView view) {
        if (selectedView != null) {
            selectedView.setCompoundDrawables(null, null, null, null);
        }
        Drawable drawable = ResourceUtils.getDrawable2(R.drawable.tip_point);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, null, drawable);
        // set offset
        view.setCompoundDrawablePadding(-drawable.getMinimumHeight());
    }

    /**
     * Finds the cell by arithmetic: the zero-based cell index is day + leadingBlanks - 2. For
     * example, leadingBlanks 4 and day 10 give index 12, which is row 1, column 5. This matches
     * fillDays, where day 1 sits at cell leadingBlanks - 1. The page is found by turning year and
     * month into a pager index through selectionState, then taking it modulo the layout count.
     */
    public void selectDay(int year, int month, int day) {
        selectedDay = day;
        int index = selectionState.toIndex(year, month);
        MonthCalendar calendar = new MonthCalendar(year, month);
        selectedPosition = calendar.positionOfDay(day) - 1;
        int start = calendar.getLeadingBlanks();
        int monthDay = selectedDay;
        monthDay += start - 2;
        int row = monthDay / 7;
        int column = monthDay % 7;
        ViewGroup date = (ViewGroup) pageViews[index
                % pageViews.length].getChildAt(row);
        TextView dailyLabel = (TextView) ((ViewGroup) date
                .getChildAt(column)).getChildAt(0);
        markSelected(dailyLabel);
        selectedView = dailyLabel;
    }

    @Override
    public int getCount() {
        // Months between the configured start and end years, as counted by DaysInMonth. Page
        // positions run from 0 to this value minus one.
        return DaysInMonth.countMonths(YearRange.startYear, YearRange.endYear);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout currentPage = pageViews[position % pageViews.length];
        // A layout still attached from an earlier position must be removed before it is added
        // again, because a view can have only one parent. Clearing days also empties the list
        // given to bindMonth, since that list is held by reference.
        if (currentPage.getParent() != null) {
            container.removeView(currentPage);
            if (days != null) {
                days.clear();
            }
        }
        fillPage(currentPage, YearRange.startYear,
                position);
        container.addView(currentPage);
        // The position tag is what bindMonth searches for with findViewWithTag.
        currentPage.setTag(position);
        return currentPage;
    }

    /**
     * Only step 1, a current-month cell, moves the selection marker. Every click, including those
     * on previous- or next-month cells, is passed to dayListener. In both calls, getIndex,
     * getCount and getMin fill the year, month and day slots.
     */
    class DayClickListener extends OptionClickListener {

        public DayClickListener(int min, int index) {
            super(min, index);
        }

        @Override
        public void onClick(View v) {
            switch (getStep()) {
                case 0:
                    break;
                case 1:
                    selectDay(getIndex(),getCount(),getMin());
                    break;
                case 2:
                    break;
                default:
                    break;
            }
            if (dayListener != null) {
                dayListener.onSelected(getIndex(), getCount(), getMin());
            }
        }

    }

}

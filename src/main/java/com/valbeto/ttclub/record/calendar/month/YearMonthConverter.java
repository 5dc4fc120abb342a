/*
 * Maps a year and zero-based month to a running month index counted from YearRange.startYear and
 * back, and formats an index as text.
 */
package com.valbeto.ttclub.record.calendar.month;

public class YearMonthConverter extends YearRange {

    public int toIndex(int year, int month) {
        // With startYear 2015, toIndex(2016, 0) is 12, and toDisplayText(12) shows 2016 with month
        // 1.
        return (year - startYear) * 12 + month;
    }

    public int[] toYearMonth(int index) {
        int yearOffset = index / 12;
        int month = index % 12;
        return new int[]{startYear + yearOffset, month};
    }

    public String toDisplayText(int index) {
        int[] yearMonth = toYearMonth(index);
        return yearMonth[0] + "年" + (yearMonth[1] + 1) + "月";
    }

}

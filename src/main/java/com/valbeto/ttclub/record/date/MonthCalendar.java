package com.valbeto.ttclub.record.date;

import java.util.Calendar;

/**
 * One month laid out in weeks starting on Sunday. Month is zero-based.
 */
public class MonthCalendar {

    private final int year;
    private final int month;
    private final int leadingBlanks;

    public MonthCalendar(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month, 1);
        leadingBlanks = first.get(Calendar.DAY_OF_WEEK);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /**
     * The weekday of the 1st, 1 for Sunday to 7 for Saturday: the cells before it, plus one.
     */
    public int getLeadingBlanks() {
        return leadingBlanks;
    }

    public int getMonthDays() {
        return DaysInMonth.of(year, month);
    }

    /**
     * The one-based cell of the day in the six-week grid.
     */
    public int positionOfDay(int day) {
        return leadingBlanks - 1 + day;
    }
}

package com.valbeto.ttclub.record.date;

/**
 * Month lengths, with February's leap years, and the number of months a range of years holds.
 */
public class DaysInMonth {

    private static final int[] DAYS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /**
     * Month is zero-based.
     */
    public static int of(int year, int month) {
        if (month == 1 && (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)) {
            return 29;
        }
        return DAYS[month];
    }

    /**
     * Both years count in full: 2015 to 2016 holds 24 months.
     */
    public static int countMonths(int startYear, int endYear) {
        return (endYear - startYear + 1) * 12;
    }
}

/*
 * Shared, mutable static bounds for the year range used by month indexing.
 */
package com.valbeto.ttclub.record.calendar.month;

public class YearRange {

    public static int startYear = 2015;
    public static int endYear = 2050;

}

package com.valbeto.ttclub.record.date;

/**
 * Month arithmetic for the calendar pages.
 */
public class DateHelper {

    /**
     * Brings {year, month} with a month outside 0..11 (a page index, or one step past either end)
     * back to a real year and zero-based month, in place.
     */
    public void fillYearMonth(int[] yearMonth) {
        int months = yearMonth[0] * 12 + yearMonth[1];
        yearMonth[0] = Math.floorDiv(months, 12);
        yearMonth[1] = Math.floorMod(months, 12);
    }

    /**
     * Six weeks of day numbers from Sunday: the end of the previous month, the month, then the
     * start of the next.
     */
    public int[][] buildDayGrid(int year, int month) {
        MonthCalendar calendar = new MonthCalendar(year, month);
        int[] previous = {year, month - 1};
        fillYearMonth(previous);
        int previousDays = DaysInMonth.of(previous[0], previous[1]);
        int first = calendar.getLeadingBlanks() - 1;
        int days = calendar.getMonthDays();
        int[][] grid = new int[6][7];
        for (int cell = 0; cell < 42; cell++) {
            int day;
            if (cell < first) {
                day = previousDays - first + cell + 1;
            } else if (cell < first + days) {
                day = cell - first + 1;
            } else {
                day = cell - first - days + 1;
            }
            grid[cell / 7][cell % 7] = day;
        }
        return grid;
    }
}

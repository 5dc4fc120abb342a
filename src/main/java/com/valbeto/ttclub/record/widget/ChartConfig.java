package com.valbeto.ttclub.record.widget;

/**
 * One bar of a chart: a percentage, and whether it is the users' average or the user's own.
 */
public class ChartConfig {

    public enum ChartMode {
        PLACE_AVERAGE, PLACE_SELF
    }

    public ChartMode mode;

    public int maxPercent;

    public ChartConfig(ChartMode mode, int maxPercent) {
        this.mode = mode;
        this.maxPercent = maxPercent;
    }
}

package com.valbeto.ttclub.record.widget;

import java.util.ArrayList;

/**
 * The bars of one chart row.
 */
public class ChartSeries {

    public ArrayList<ChartConfig> items = new ArrayList<>();
}

package com.valbeto.ttclub.record.widget;

import java.util.ArrayList;

/**
 * A titled chart of a peep page.
 */
public class RecordDataSection {

    public final String title;

    public final ArrayList<ChartSeries> series;

    public RecordDataSection(String title, ArrayList<ChartSeries> series) {
        this.title = title;
        this.series = series;
    }
}

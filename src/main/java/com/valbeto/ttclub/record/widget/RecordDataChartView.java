/*
 * Holds the chart series given by setupChartView for subclasses to lay out. This class draws
 * nothing itself.
 */
package com.valbeto.ttclub.record.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * A statistics block drawn from chart series; subclasses lay the series out.
 */
public class RecordDataChartView extends RecordDataView {

    protected ArrayList<ChartSeries> series;

    public RecordDataChartView(Context context) {
        super(context);
    }

    public RecordDataChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordDataChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * It stores the caller's list itself, so later changes to that list are visible to the view.
     */
    public void setupChartView(ArrayList<ChartSeries> series) {
        this.series = series;
    }
}

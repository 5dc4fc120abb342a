/*
 * Inflates the group layout into itself and keeps the sample, sections and share views.
 * setupGroupView rebuilds the middle area: for each section it adds a title text and then a
 * RecordDataWherePapaView bound to that section's series.
 */
package com.valbeto.ttclub.record.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;

import java.util.ArrayList;

/**
 * One peep page: the sample line, each section's title over its place chart, and the share line.
 */
public class RecordDataGroupView extends LinearLayout {

    private final TextView sampleText;
    private final LinearLayout sectionsLayout;
    private final TextView shareText;

    public RecordDataGroupView(Context context) {
        super(context);
        // Vertical orientation stacks the inflated sample, sections and share parts.
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.record_data_group, this);
        sampleText = (TextView) findViewById(R.id.record_data_group_sample);
        sectionsLayout = (LinearLayout) findViewById(R.id.record_data_group_sections);
        shareText = (TextView) findViewById(R.id.record_data_group_share);
    }

    public void setShareText(String text) {
        shareText.setText(text);
    }

    public void setSampleText(String text) {
        sampleText.setText(text);
    }

    public void setupGroupView(ArrayList<RecordDataSection> sections) {
        // Clearing first makes each call replace the old charts instead of adding to them; an
        // empty list leaves the area blank.
        sectionsLayout.removeAllViews();
        for (RecordDataSection section : sections) {
            // Inflating with a null root returns the title view itself, ready to be added below,
            // but the layout's own layout_ attributes are not applied.
            TextView title = (TextView) View.inflate(getContext(), R.layout.record_data_section_title, null);
            title.setText(section.title);
            sectionsLayout.addView(title);
            RecordDataWherePapaView chart = new RecordDataWherePapaView(getContext());
            chart.setupChartView(section.series);
            sectionsLayout.addView(chart);
        }
    }
}

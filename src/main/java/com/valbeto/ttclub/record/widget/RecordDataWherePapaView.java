/*
 * Shows four place rows (home, hotel, car, outdoors), each with two percentage labels and a
 * divider line, inside a RecordDataChartView. Each constructor calls its super constructor and
 * then appends the inflated row layout as a child, keeping references to its labels and lines.
 * setupChartView hands the series list to the parent first and then fills row i from series i. A
 * row shows both labels and its line when its series holds two or more items; otherwise it shows
 * one label, chosen by the item's mode.
 */
package com.valbeto.ttclub.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;

import java.util.ArrayList;

public class RecordDataWherePapaView extends RecordDataChartView{

    private TextView homeOtherText;
    private TextView homeSelfText;
    private TextView hotelOtherText;
    private TextView hotelSelfText;
    private TextView carOtherText;
    private TextView carSelfText;
    private TextView outdoorsOtherText;
    private TextView outdoorsSelfText;
    private View homeLine;
    private View hotelLine;
    private View carLine;
    private View outdoorsLine;

    public RecordDataWherePapaView(Context context) {
        super(context);
        initViews();
    }

    public RecordDataWherePapaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecordDataWherePapaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        // Inflated with a null root, so the XML root's own layout params are dropped; the params
        // built below give it full width and wrap-content height when it is added.
        View layout = View.inflate(getContext(), R.layout.record_where_papa_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        homeOtherText = (TextView) layout.findViewById(R.id.record_where_papa_home_other);
        homeSelfText = (TextView) layout.findViewById(R.id.record_where_papa_home_self);
        hotelOtherText = (TextView) layout.findViewById(R.id.record_where_papa_hotel_other);
        hotelSelfText = (TextView) layout.findViewById(R.id.record_where_papa_hotel_self);
        carOtherText = (TextView) layout.findViewById(R.id.record_where_papa_car_other);
        carSelfText = (TextView) layout.findViewById(R.id.record_where_papa_car_self);
        outdoorsOtherText = (TextView) layout.findViewById(R.id.record_where_papa_outdoors_other);
        outdoorsSelfText= (TextView) layout.findViewById(R.id.record_where_papa_outdoors_self);

        homeLine = layout.findViewById(R.id.record_where_papa_home_line);
        hotelLine = layout.findViewById(R.id.record_where_papa_hotel_line);
        carLine = layout.findViewById(R.id.record_where_papa_car_line);
        outdoorsLine = layout.findViewById(R.id.record_where_papa_outdoors_line);

        addView(layout, params);
    }

    @Override
    public void setupChartView(ArrayList<ChartSeries> seriousList) {
        super.setupChartView(seriousList);
        if(seriousList.size() >= 4){
            for(int i = 0; i < 4; i++){
                // The defaults are the home views for i == 0; the branches below swap in the
                // hotel, car and outdoors views for i == 1 to 3.
                View lineView = homeLine;
                TextView headText = homeSelfText;
                TextView bodyText = homeOtherText;
                if(i == 1){
                    lineView = hotelLine;
                    headText = hotelSelfText;
                    bodyText = hotelOtherText;
                }else if(i == 2){
                    lineView = carLine;
                    headText = carSelfText;
                    bodyText = carOtherText;
                }else if(i == 3){
                    lineView = outdoorsLine;
                    headText = outdoorsSelfText;
                    bodyText = outdoorsOtherText;
                }
                ChartSeries series = seriousList.get(i);
                // With two or more items, item 0 goes to the "other" label and item 1 to the
                // "self" label, e.g. maxPercent values 40 and 60 show "40%" and "60%"; items past
                // index 1 are ignored.
                if(series.items.size() > 1){
                    lineView.setVisibility(View.VISIBLE);
                    bodyText.setVisibility(View.VISIBLE);
                    headText.setVisibility(View.VISIBLE);
                    bodyText.setText(series.items.get(0).maxPercent + "%");
                    headText.setText(series.items.get(1).maxPercent + "%");
                }else{
                    // Every visibility is set again on each call because the same views are reused
                    // when the chart is set up again.
                    lineView.setVisibility(View.GONE);
                    // Each series must hold at least one item here, since item 0 is read without a
                    // size check.
                    ChartConfig config = series.items.get(0);
                    // PLACE_AVERAGE puts the single value in the "other" label and hides "self";
                    // any other mode does the reverse.
                    if(config.mode == ChartConfig.ChartMode.PLACE_AVERAGE){
                        bodyText.setVisibility(View.VISIBLE);
                        bodyText.setText(config.maxPercent + "%");
                        headText.setVisibility(View.GONE);
                    }else{
                        bodyText.setVisibility(View.GONE);
                        headText.setVisibility(View.VISIBLE);
                        headText.setText(config.maxPercent + "%");
                    }
                }
            }
        }
    }
}

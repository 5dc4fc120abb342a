package com.valbeto.ttclub.record.widget;

import android.view.View;
import android.widget.TextView;

import com.milemex.ttclub.R;

/**
 * The title of the peep pages with a tab per page; bound to a record_data_title_bar view. The
 * fragment keeps an inline bar and a floating copy in step.
 */
public class RecordDataTitleBar implements View.OnClickListener {

    public interface OnPageChangeListener {
        void onPageSelected(int pos);
    }

    private static final int[] TAB_IDS = {R.id.record_data_title_tab0, R.id.record_data_title_tab1,
            R.id.record_data_title_tab2};

    private View view;
    private TextView titleText;
    private View measureTarget;
    private OnPageChangeListener pageListener;

    /**
     * With tabsClickable a tab tap selects its page through the listener.
     */
    public void bind(View view, boolean tabsClickable) {
        this.view = view;
        titleText = (TextView) view.findViewById(R.id.record_data_title_text);
        for (int i = 0; i < TAB_IDS.length; i++) {
            View tab = view.findViewById(TAB_IDS[i]);
            tab.setTag(i);
            if (tabsClickable) {
                tab.setOnClickListener(this);
            }
        }
    }

    public View getView() {
        return view;
    }

    public void setPageListener(OnPageChangeListener listener) {
        pageListener = listener;
    }

    /**
     * The view above the bar whose height is the scroll that brings the bar to the top.
     */
    public void setMeasureTarget(View target) {
        measureTarget = target;
    }

    public int getOffsetHeight() {
        return measureTarget == null ? 0 : measureTarget.getHeight();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setPage(int page) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            view.findViewById(TAB_IDS[i]).setSelected(i == page);
        }
    }

    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (pageListener != null) {
            pageListener.onPageSelected((Integer) v.getTag());
        }
    }
}

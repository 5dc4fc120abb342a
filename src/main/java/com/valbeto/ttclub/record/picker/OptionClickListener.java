/*
 * Abstract click listener that stores a min and max range, a step defaulting to 1, and an index
 * and count set through setSelection for subclasses to read.
 */
package com.valbeto.ttclub.record.picker;

import android.view.View;

public abstract class OptionClickListener implements View.OnClickListener {

    private int min, max, step, count, index;

    public OptionClickListener(int min, int max) {
        step = 1;
        this.min = min;
        this.max = max;
    }

    /**
     * Until this is called, index and count are 0.
     */
    public void setSelection(int index, int count) {
        this.index = index;
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    public int getMin() {
        return min;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}

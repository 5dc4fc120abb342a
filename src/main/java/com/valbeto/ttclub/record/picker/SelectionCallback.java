/*
 * Receives a selected range as min and max plus a count.
 */
package com.valbeto.ttclub.record.picker;

public interface SelectionCallback {

    public void onSelected(int min, int max, int count);

}

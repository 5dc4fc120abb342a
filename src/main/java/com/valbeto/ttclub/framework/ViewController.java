/*
 * Contract for an object exposing a content view that can be refreshed, restyled and labelled.
 */
package com.valbeto.ttclub.framework;

import android.view.View;

public interface ViewController {
	public View getContentView();
	public void refresh();
	public void setStyle(int style);
	public String getLabel();
}

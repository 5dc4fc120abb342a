/*
 * Interface for a view holder that takes mode, state and refresh calls.
 */
package com.valbeto.ttclub;

import android.view.View;

public interface ContentView
{
	public void setMode(final int mode);
	public void setState(final int state);
	public void refresh();
	public View getView();
}

/*
 * Supplies the content view for a panel by inflating the record_window layout, and lets callers
 * look up child views inside that content.
 */
package com.valbeto.ttclub.record;

import android.content.Context;
import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.widget.BasePanel;

public class RecordPanel extends BasePanel {

	public RecordPanel(Context context) {
		super(context);
	}

	@Override
	protected View onCreateContentView() {
		return View.inflate(mContext, R.layout.record_window, null);
	}

	/**
	 * Searches only the inflated content view, not the whole window.
	 */
	public View findViewById(int id) {
		return mContentView.findViewById(id);
	}

}

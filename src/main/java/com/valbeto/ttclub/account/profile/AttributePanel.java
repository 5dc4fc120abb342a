/*
 * Shows a WheelView of string items inside a BasePanel and passes the user's choices to an
 * AttributeSelectListener. Each wheel selection goes to onItemSelected. The finish button, through
 * AttributeFinishListener, sends the current position to onFinish and hides the panel.
 */
package com.valbeto.ttclub.account.profile;

import android.content.Context;
import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.widget.BasePanel;
import com.valbeto.ttclub.widget.WheelView;

import java.util.ArrayList;

public class AttributePanel extends BasePanel implements WheelView.OnWheelViewListener {

	public AttributePanel(Context context) {
		super(context);
	}

	/**
	 * Null until onCreateContentView inflates the layout, so setItems must only be called after
	 * that.
	 */
	WheelView wheelView;

	AttributeSelectListener listener;

	@Override
	protected View onCreateContentView() {
		View layout = View.inflate(mContext, R.layout.account_personal_attr_panel, null);
		wheelView = (WheelView) layout.findViewById(R.id.account_personal_attr_wheel_view);
		wheelView.setOnWheelViewListener(this);
		layout.findViewById(R.id.account_personal_attr_finish).setOnClickListener(new AttributeFinishListener(this));
		return layout;
	}

	public void setItems(ArrayList<String> items, int selectedIndex) {
		wheelView.setItemList(items);
		wheelView.setCurrentPosition(selectedIndex);
	}

	@Override
	public void onSelected(WheelView wheelView, int selectedIndex, String itemValue) {
		if (listener != null) {
			listener.onItemSelected(selectedIndex);
		}
	}

	public void setListener(AttributeSelectListener listener) {
		this.listener = listener;
	}

	public static interface AttributeSelectListener {

		void onItemSelected(int position);

		void onFinish(int position);
	}
}

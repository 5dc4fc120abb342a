/*
 * Handles the finish button of an AttributePanel by reporting the wheel's current position to the
 * panel's listener, if one is set, and then hiding the panel.
 */
package com.valbeto.ttclub.account.profile;

import android.view.View;

class AttributeFinishListener implements View.OnClickListener {

	final AttributePanel panel;

	AttributeFinishListener(AttributePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View arg0) {
		if (panel.listener != null) {
			panel.listener.onFinish(panel.wheelView.getCurrentPosition());
		}
		panel.hidePanel();
	}
}

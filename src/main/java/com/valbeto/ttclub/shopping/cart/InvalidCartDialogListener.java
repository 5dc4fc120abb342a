/*
 * Reacts to the invalid-goods tip dialog by leaving the page through finishWithRefresh when action
 * id 144470 is clicked.
 */
package com.valbeto.ttclub.shopping.cart;

import com.valbeto.ttclub.widget.dialog.GenericDialog;
import com.valbeto.ttclub.widget.dialog.IDialogOnClickListener;

class InvalidCartDialogListener implements IDialogOnClickListener {
	
	final InvalidCartItemClickListener parentListener;
	
	InvalidCartDialogListener(InvalidCartItemClickListener listener) {
		parentListener = listener;
	}

	@Override
	public boolean onDialogClick(GenericDialog d, int actionId, Object data) {
		if (actionId == 144470) {
			parentListener.page.finishWithRefresh();
		}
		// Returns false for every action, including the one that leaves the page.
		return false;
	}
	
}

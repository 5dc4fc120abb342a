/*
 * Shows the invalid-goods tip dialog with yes and no buttons when any row of the invalid list is
 * tapped, whatever its position.
 */
package com.valbeto.ttclub.shopping.cart;

import android.view.View;
import android.widget.AdapterView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.widget.dialog.SimpleTextDialog;

class InvalidCartItemClickListener implements AdapterView.OnItemClickListener {
	
	final InvalidCartPage page;
	
	InvalidCartItemClickListener(InvalidCartPage page) {
		this.page = page;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SimpleTextDialog dialog = new SimpleTextDialog(page.getContext());
		dialog.setText(page.getResources().getString(R.string.shopping_car_invalid_tip));
		dialog.addYesNoButton();
		dialog.setRecommendButton(144471);
		// The dialog listener is given this listener so that it can reach the page through its
		// page field.
		dialog.setOnClickListener(new InvalidCartDialogListener(this));
		dialog.show();
	}
	
}

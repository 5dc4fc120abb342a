/*
 * Turns a tap on a row of the share target dialog into a callback with that row's target intent
 * and the dialog's share intent, then closes the dialog.
 */
package com.valbeto.ttclub.share;

import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener {

		final ShareTargetDialog dialog;
		
		ShareItemClickListener(ShareTargetDialog dlg){
			this.dialog = dlg;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ShareTargetDialog.ShareTargetItem item = (ShareTargetDialog.ShareTargetItem) dialog.adapter.getItem(position);
			if (item != null) {
				if (dialog.listener != null) {
					dialog.listener.onTargetSelected(item.intent, dialog.shareIntent);
				}

			}
			// The dialog is dismissed even when there is no item or no listener.
			dialog.dismiss();
		}
	}

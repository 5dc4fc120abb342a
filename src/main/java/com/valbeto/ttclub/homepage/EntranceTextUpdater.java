/*
 * Runnable that switches one entrance view to the record icon and record text, storing both
 * resource ids in the item data before applying them to the view. The view is cast to TextView, so
 * it must be one. The icon is placed above the text by passing it as the top compound drawable.
 */
package com.valbeto.ttclub.homepage;

import android.view.View;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ResourceUtils;

//======================================================================
// class EntranceTextUpdater
//======================================================================

class EntranceTextUpdater implements Runnable {

	final HomepageTopLayout.EntranceHolder parentHolder;
	final HomepageTopLayout.EntranceItem itemData;
	final View entranceView;

	EntranceTextUpdater(HomepageTopLayout.EntranceHolder parentHolder, HomepageTopLayout.EntranceItem entranceItem, View itemView) {
		this.parentHolder = parentHolder;
		this.itemData = entranceItem;
		this.entranceView = itemView;
	}

	@Override
	public void run() {
		// The ids are written to the item first so that later reads of the item data match what
		// the view now shows.
		itemData.iconRes = R.drawable.home_record_icon;
		itemData.textRes = R.string.home_entrance_record;
		((TextView)entranceView).setText(ResourceUtils.getString2(itemData.textRes));
		((TextView)entranceView).setCompoundDrawablesWithIntrinsicBounds(0, itemData.iconRes, 0, 0);
	}

}

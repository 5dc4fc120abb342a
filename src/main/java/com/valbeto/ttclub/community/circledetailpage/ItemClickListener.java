/*
 * Passes list row clicks to openPostDetail with the clicked position, which indexes listItems.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final CircleDetailPage page;
	
	ItemClickListener(CircleDetailPage page) {
		this.page = page;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		page.openPostDetail(position);
	}
	
}

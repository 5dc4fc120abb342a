/*
 * Scrolls the page's list back to its first row; rebuildItemList schedules it 200 ms after each
 * rebuild.
 */
package com.valbeto.ttclub.community.circledetailpage;

class ScrollToTopTask implements Runnable {

	final CircleDetailPage page;
	
	ScrollToTopTask(CircleDetailPage page) {
		this.page = page;
	}
	
	@Override
	public void run() {
		page.listView.smoothScrollToPosition(0, 0);
	}

}

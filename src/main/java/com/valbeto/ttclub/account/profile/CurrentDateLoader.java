/*
 * Fills NicknameChangePage.currentDate from DateUtils.getNetworkTime. The page starts it on its
 * own thread and refuses changes while the field is empty.
 */
package com.valbeto.ttclub.account.profile;

import com.valbeto.ttclub.util.DateUtils;

class CurrentDateLoader implements Runnable {

	final NicknameChangePage page;

	CurrentDateLoader(NicknameChangePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.currentDate = DateUtils.getNetworkTime();
	}
}

package com.valbeto.ttclub.umeng;

import com.valbeto.ttclub.umeng.VersionChecker.VersionCheckCallback;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Routes an update result to the version callback: a manual check tells the user about no update
 * or errors, an automatic one just moves on.
 */
class UmengUpdateCallback implements UmengUpdateListener {
	final UmengManager manager;
	final VersionCheckCallback callback;
	final boolean manual;
	
	UmengUpdateCallback(UmengManager manager, VersionCheckCallback callback, boolean manual){
		this.manager  = manager;
		this.callback = callback;
		this.manual   = manual;
	}
	
	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch(updateStatus) {
		// feature: has a new version
		case 0:
			UmengUpdateAgent.showUpdateDialog(manager.context, updateInfo);
			callback.saveUpdateResult(updateInfo);
			break;
			
		// feature: no new version
		// feature: in case of manual check, notify no new version
		case 1: {
			if (manual) {
				callback.showVersionAlert();
			} else {
				callback.onSkipUpdate();
			}
		}
		break;

		// feature: in case of manual check, something is wrong.
		case 3: {
			if (manual) {
				callback.showVersionError();
			} else {
				callback.onSkipUpdate();
			}
		}
		break;
		
		// Any other status is ignored, and no callback runs.
		default:
		}
	}

}

/*
 * Decides when to check for app updates and keeps the result in shared preferences: manual checks
 * always go to UmengManager, automatic ones only once two days have passed since the stored
 * "upgrade" time. VersionCheckCallback receives the outcome, then saves the new version and time,
 * shows toasts, or sends VERSION_CHECK_FINISHED through MessageDispatcher.
 */
package com.valbeto.ttclub.umeng;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.appinfo.DeviceInfoCollector;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.umeng.update.UpdateResponse;

public class VersionChecker {
	private Context context;
	private SharedPreferences preferences;
	
	public VersionChecker(Context context) {
		this.context = context;
		this.preferences = context.getSharedPreferences("check_version_update_time", 0);
	}
	
	public boolean isUpdateRequired() {
 		String version = getNewVersion();
		int result = StringUtils.compareVersion(DeviceInfoCollector.getAppInfo().versionName, version);
		// True only for a negative compareVersion result, while zero or positive gives false.
		return result != 0 && result <= 0;  
	}

	public String getNewVersion(){
		String version = preferences.getString("new_version", null);
		return version;
	}
	
	public void checkUpdate(boolean manual) {
		VersionCheckCallback callback = new VersionCheckCallback();
		
		if (manual) {
			UmengManager.getInstance().checkUpdate(manual, callback);
		} else {
			// A missing "upgrade" value reads as 0, so the first automatic check always runs, and
			// within this class the time is written only in saveUpdateResult.
			long lastUpgradeTime = preferences.getLong("upgrade", 0);
			long currentTime     = new java.sql.Timestamp(System.currentTimeMillis()).getTime();
			// 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, which still fits in an int before widening
			// to long.
			long intervalDays = 2 * 24 * 60 * 60 * 1000; // 2day * 24h * 60min * 60s * 1000mil
			if((currentTime - lastUpgradeTime) >= intervalDays){
			    UmengManager.getInstance().checkUpdate(manual, callback);
			} else {
				navigateHome();
			}
		}
	}

	private void navigateHome() {
		MessageDispatcher.getInstance().sendMessage(Constants.MessageCodes.VERSION_CHECK_FINISHED);
	}
	
	public class VersionCheckCallback {
		public void saveUpdateResult(UpdateResponse updateInfo) {
			SharedPreferences.Editor edit = preferences.edit();
		    edit.putLong("upgrade", System.currentTimeMillis());
			edit.putString("new_version",updateInfo.version);
			edit.commit();

			navigateHome();
		}
		
		public void showVersionError() {
			ToastUtils.showToast(context, R.string.account_version_error, Toast.LENGTH_SHORT);
		}
		
		public void showVersionAlert() {
			ToastUtils.showToast(context, R.string.account_version_alert, Toast.LENGTH_SHORT);
		}
		
		public void onSkipUpdate(){
			navigateHome();
		}
	}
}

// Stand-in for the Umeng update SDK's result listener (com.umeng.update). Status 0 new version,
// 1 no new version, 3 error.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}

package com.umeng.update;

/**
 * Stand-in for the update-check callback of the umeng SDK, which is not available to this build.
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}

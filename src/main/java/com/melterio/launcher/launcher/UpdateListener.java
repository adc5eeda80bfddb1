/*
 * A listener for version-update results that logs each returned status code under the Launcher tag
 * and takes no other action for any status.
 */
package com.melterio.launcher.launcher;

import android.util.Log;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 说明：版本更新监听器
 */
class UpdateListener implements UmengUpdateListener {

    final Launcher launcher;

    UpdateListener(Launcher launcher)
    {
        this.launcher = launcher;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        Log.d("Launcher", "onUpdateReturned " + updateStatus);

        switch (updateStatus) {
            default:
                break;
        }
    };

}

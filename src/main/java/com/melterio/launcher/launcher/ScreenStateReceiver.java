/*
 * A broadcast receiver for screen unlock and keyguard actions. When the app is not in the
 * foreground, it moves a resumed, ready workspace to the background and clears the keyguard flag.
 * In the foreground and in simple mode, user-present schedules an immediate refresh, and a
 * keyguard-dismiss action queues a CellsCheckCallback on the scene and requests a render.
 */
package com.melterio.launcher.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovan.workspace.LauncherUtils;
import com.a.dock.PageMode;
import com.melterio.launcher.data.LauncherConfig;

/**
 * 说明: 监听解锁、锁屏相关的系统广播
 */

class ScreenStateReceiver extends BroadcastReceiver {

    final Launcher launcher;

    /**
     * Set once a keyguard-dismiss check has been queued, so repeated dismiss broadcasts queue only
     * one until the app leaves the foreground.
     */
    boolean handlingKeyguard = false;

    ScreenStateReceiver(Launcher launcher) {
        super();
        this.launcher = launcher;

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!LauncherUtils.isAppInForeground(context)) {
            if (launcher.resumed && launcher.workspaceReady) {
                launcher.workspace.onBackground();
            }
            handlingKeyguard = false;


        } else {

            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                if (LauncherConfig.getInstance().getMode() == PageMode.SIMPLE) {
                    launcher.refreshAfter(0L);
                }
            } else if (intent.getAction().equals("action_keyguard_to_dismiss")) {

                if (!handlingKeyguard) {
                    if (LauncherConfig.getInstance().getMode() == PageMode.SIMPLE) {
                        handlingKeyguard = true;
                        launcher.scene.addTask(new CellsCheckCallback(this));
                        launcher.renderer.requestRender();

                    }
                }
            }
        }

    }
}

/*
 * A Handler that applies launcher state changes posted as messages. Messages 0 and 1 mark the
 * launcher resumed and the workspace ready. Whichever of the two arrives second schedules the
 * refresh, so the refresh needs both. Message 2 ends loading: it clears busy, dismisses the
 * loading dialog, clears the application's running flag and runs the model's pending package
 * tasks.
 */
package com.melterio.launcher.launcher;

import android.os.Handler;
import android.os.Message;

/**
 * 说明：启动器异步消息处理器
 */


class LauncherHandler extends Handler {

    final Launcher launcher;

    LauncherHandler(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                launcher.resumed = true;
                if (launcher.workspaceReady) {
                    launcher.scheduleRefresh();
                }
                break;
            case 1:
                launcher.workspaceReady = true;
                if (launcher.resumed) {
                    launcher.scheduleRefresh();
                }
                break;
            case 2:
                launcher.setBusy(false);
                if (launcher.loadingDialog != null) {
                    launcher.loadingDialog.dismiss();
                }
                LauncherApplication.setRunning(false);
                launcher.model.runPendingPackageTasks();
                break;
            case 3:
                launcher.busy = false;
                launcher.overlayManager.getParticleHandler().setTouchable(false);
                break;
            case 790:
                if(launcher.loadingDialog != null){
                    launcher.loadingDialog.dismiss();
                }

                break;

            default:
                break;
        }
    }
}

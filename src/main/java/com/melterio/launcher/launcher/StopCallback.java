package com.melterio.launcher.launcher;

import com.welrovan.workspace.LauncherLog;
import com.a.dock.PageMode;
import com.melterio.input.pick.GestureState;

/**
 * 说明：停止启动器的任务回调
 */

class StopCallback implements GestureState {

    final Launcher launcher;
    StopCallback(Launcher launcher){
        this.launcher = launcher;
    }
    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void release() {
        // Without a workspace or paged view nothing is reset; only a warning is logged.
        if (launcher.workspace == null || launcher.workspace.getPagedView() == null) {
            LauncherLog.warn("when on stop, the Workspace is "
                    + (launcher.workspace == null ? launcher.workspace : ", the PagedView is"
                    + launcher.workspace.getPagedView()));
            return;
        }
        if(launcher.scene !=null){
            // Scrolling stops in every mode.
            launcher.workspace.getPagedView().stopScrolling();
            // Simple and edit modes are kept across a stop. Around mode is exited and any other
            // mode reset, then the dock and workspace are refreshed.
            if (launcher.workspace.getPagedView().onBegin() != PageMode.SIMPLE && launcher.workspace.getPagedView().onBegin() != PageMode.EDIT) {
                if (launcher.workspace.getPagedView().onBegin() == PageMode.AROUND) {
                    launcher.workspace.getPagedView().exitAroundMode();
                } else {
                    launcher.workspace.getPagedView().resetMode();
                }
                launcher.workspace.getHotseat().reset();
                launcher.workspace.refresh();
            }
            launcher.renderer.requestRender();
        }

    }

    @Override
    public boolean isHeld() {
        return false;
    }
}

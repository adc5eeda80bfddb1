/*
 * A one-shot GestureState run when the launcher stops. It resets scrolling and, unless the page
 * group is in simple or edit mode, returns it to simple mode: around mode is left through
 * exitAroundMode, and then the hotseat is reset and the workspace refreshed. A missing workspace
 * or page group is logged and ends the task.
 */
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
        if (launcher.workspace == null || launcher.workspace.getPageGroup() == null) {
            LauncherLog.warn("when on stop, the Workspace is "
                    + (launcher.workspace == null ? launcher.workspace : ", the PagedView is"
                    + launcher.workspace.getPageGroup()));
            return;
        }
        // Without a scene, nothing is reset and no render is requested.
        if(launcher.scene !=null){
            launcher.workspace.getPageGroup().resetScrollState();
            // Simple and edit mode keep their state; for them only the scroll reset and the render
            // request apply.
            if (launcher.workspace.getPageGroup().getMode() != PageMode.SIMPLE && launcher.workspace.getPageGroup().getMode() != PageMode.EDIT) {
                if (launcher.workspace.getPageGroup().getMode() == PageMode.AROUND) {
                    launcher.workspace.getPageGroup().exitAroundMode();
                } else {
                    launcher.workspace.getPageGroup().setMode(PageMode.SIMPLE);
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

package com.melterio.launcher.launcher;

import com.melterio.input.pick.GestureState;

/**
 * 说明: 窗口重新获得焦点时的回调
 */

class FocusCallback implements GestureState {

    final Launcher launcher;

    FocusCallback(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void release() {
        // Same as RefreshCallback: the folder controller is refreshed when the window is focused
        // again.
        launcher.folderController.refreshDragLayer();
    }

    @Override
    public boolean isHeld() {
        return false;
    }
}

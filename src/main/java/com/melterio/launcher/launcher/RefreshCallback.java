/*
 * A one-shot GestureState whose release asks the launcher's folder controller to refresh its drag
 * layer. It is always finished and never held.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.pick.GestureState;

/**
 * 说明:刷新回调类
 */

class RefreshCallback implements GestureState {

    final Launcher launcher;
    RefreshCallback(Launcher launcher){
        this.launcher = launcher;
    }


    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void release() {
        launcher.folderController.refreshDragLayer();
    }

    @Override
    public boolean isHeld() {
        return false;
    }
}

/*
 * A one-shot GestureState that backs out of the current state. In simple mode it hides the dock
 * frame, but only if it is fully open; in any other mode it calls switchMode(0) on the workspace.
 */
package com.melterio.launcher.launcher;

import com.a.dock.PageMode;
import com.melterio.input.pick.GestureState;

/**
 * 说明: 简洁模式下关闭已展开的菜单，其他模式下切换工作区状态
 */

class SimpleModeCallback implements GestureState {

    final Launcher launcher;

    SimpleModeCallback(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void release() {
        if (launcher.workspace.getPageGroup().getMode() == PageMode.SIMPLE) {
            // A partly open frame is left as it is.
            if (launcher.workspace.getDockPanel().getFrameView().progress == 1.0f) {
                launcher.workspace.getDockPanel().getFrameView().hide(true);
            }
        }else{
            launcher.workspace.switchMode(0);
        }
    }

    @Override
    public boolean isHeld() {
        return false;
    }
}

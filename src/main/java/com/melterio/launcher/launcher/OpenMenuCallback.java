/*
 * A one-shot GestureState that toggles the dock panel's menu frame on release. A fully open frame
 * is hidden. A fully closed frame is opened through hide2 and the page group's onToggle, and the
 * click is logged as an open_menu event.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.pick.GestureState;
import com.melterio.util.Reaper;

/**
 * 说明: 打开菜单回调，菜单已打开时则关闭
 */

class OpenMenuCallback implements GestureState{

    final Launcher launcher;

    OpenMenuCallback(Launcher launcher){
        this.launcher = launcher;
    }
    @Override
    public void release() {
        // A frame mid-animation, with progress strictly between 0 and 1, is left alone.
        if (launcher.workspace.getDockPanel().getFrameView().progress == 1.0F) {
            launcher.workspace.getDockPanel().getFrameView().hide(true);
        }else if(launcher.workspace.getDockPanel().getFrameView().progress == 0.0F){
            launcher.workspace.getDockPanel().hide2();
            launcher.workspace.getPageGroup().onToggle(launcher.workspace.getDockPanel().getFrameView(), 0.0F, false);
            Reaper.logEvent(launcher, "open_menu", "by_click");
        }

    }

    @Override
    public boolean isHeld() {
        return false;
    }

    @Override
    public boolean isFinished() {
        return true;
    }
}

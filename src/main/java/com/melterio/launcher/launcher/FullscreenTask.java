/*
 * A Runnable that turns the launcher window's fullscreen flag on or off by editing the window's
 * layout attributes and writing them back.
 */
package com.melterio.launcher.launcher;

import android.view.Window;
import android.view.WindowManager;

/**
 * 说明：设置全屏的任务
 */
class FullscreenTask implements Runnable {

    final boolean fullscreen;
    final Launcher launcher;

    FullscreenTask(Launcher launcher,boolean fullscreen)
    {
        this.launcher = launcher;
        this.fullscreen = fullscreen;
    }
    @Override
    public void run()
    {
        Window window = launcher.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Only FLAG_FULLSCREEN is set or cleared, and the other bits of flags are kept.
        // setAttributes must be called for the change to reach the window.
        if(fullscreen)
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        else
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(attrs);
    }
}

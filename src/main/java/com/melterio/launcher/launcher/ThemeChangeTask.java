/*
 * A Runnable that LauncherEventReceiver posts after a theme broadcast. It passes the launcher's
 * pendingIntent, its renderer and the launcher itself to the launcher component's attach.
 */
package com.melterio.launcher.launcher;

/**
 * 说明: 执行主题切换的任务
 */

class ThemeChangeTask implements Runnable {

    final LauncherEventReceiver receiver;

    ThemeChangeTask(LauncherEventReceiver receiver){
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.launcher.getLauncherComponent().attach(this.receiver.launcher.pendingIntent,  this.receiver.launcher.renderer , this.receiver.launcher);
    }

}

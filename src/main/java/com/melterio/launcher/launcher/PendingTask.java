package com.melterio.launcher.launcher;

/**
 * 说明: 解锁后播放桌面缩放动画
 */

class PendingTask implements Runnable {

    final Launcher launcher;

    PendingTask(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // The unlock zoom uses the values that loadTextureAtlas read from unlock_anim.xml. Before
        // the surface exists there is no workspace, and nothing is played.
        if (launcher.workspace != null) {
            launcher.workspace.animateZoom();
            launcher.renderer.requestRender();
        }
    }
}

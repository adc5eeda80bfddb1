package com.melterio.launcher.launcher;

import com.a.dock.GridType;
import com.melterio.input.pick.GestureState;
import com.melterio.launcher.data.LauncherConfig;

/**
 * 说明: 9宫格布局下执行等待中的任务
 */

class Base9CellsRunCallback implements GestureState {

    final Launcher launcher;

    Base9CellsRunCallback(Launcher launcher){
        this.launcher = launcher;
    }
    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void release() {

        // pendingTask runs only in the 9-cell grid style; other styles leave it unrun.
        if (LauncherConfig.getInstance().getGridStyle() == GridType.BASE_9_CELLS) {
            launcher.pendingTask.run();
        }
    }

    @Override
    public boolean isHeld() {
        return false;
    }
}

/*
 * A one-shot GestureState that ScreenStateReceiver queues on the scene when a keyguard-dismiss
 * broadcast arrives in simple mode. Its release reads the grid style from LauncherConfig and
 * compares it with the 9-cell layout.
 */
package com.melterio.launcher.launcher;

import com.a.dock.GridType;
import com.melterio.input.pick.GestureState;
import com.melterio.launcher.data.LauncherConfig;

class CellsCheckCallback implements GestureState{


    final ScreenStateReceiver receiver;

    CellsCheckCallback(ScreenStateReceiver receiver){
        this.receiver = receiver;
    }
    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void release() {
        GridType gridStyle = LauncherConfig.getInstance().getGridStyle();
        if(gridStyle == GridType.BASE_9_CELLS){
        }
    }

    @Override
    public boolean isHeld() {
        return false;
    }
}

/*
 * A one-shot GestureState whose release adds the given item to the launcher workspace and
 * refreshes it. isFinished always returns true and isHeld always returns false, so nothing carries
 * over between calls.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.pick.GestureState;
import com.melterio.launcher.data.ItemInfo;

/**
 * 说明:添加图标回调
 */

class AddItemCallback implements GestureState{


    final Launcher launcher;
    final ItemInfo item;

    AddItemCallback(Launcher launcher, ItemInfo item){
        this.launcher = launcher;
        this.item =  item;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void release() {
        // With a null item, neither the add nor the refresh runs.
        if (item != null) {
            launcher.workspace.addItem(this.item);
            launcher.workspace.refresh();
        }
    }

    @Override
    public boolean isHeld() {
        return false;
    }
}

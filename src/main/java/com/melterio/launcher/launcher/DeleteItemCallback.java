/*
 * A one-shot GestureState whose release removes the given item from the launcher workspace. Unlike
 * the add callbacks, it calls no refresh afterwards, and a null item makes release do nothing.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.pick.GestureState;
import com.melterio.launcher.data.ItemInfo;

/**
 * 说明:删除图标回调
 */

class DeleteItemCallback implements GestureState{


    final Launcher launcher;
    final ItemInfo item;

    DeleteItemCallback(Launcher launcher, ItemInfo item){
        this.launcher = launcher;
        this.item = item;
    }
    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void release() {
        if (item != null) {
            launcher.workspace.removeItem(this.item);
        }
    }

    @Override
    public boolean isHeld() {
        return false;
    }
}

/*
 * A one-shot GestureState that drops an app from the workspace. Release finds the cell showing the
 * app by its item id, frees that cell's icon texture, then removes the item from the workspace.
 */
package com.melterio.launcher.launcher;

import com.a.dock.CellView;
import com.melterio.input.pick.GestureState;
import com.melterio.launcher.data.AppInfo;

class RemoveFromFolderCallback implements GestureState {

    final Launcher launcher;
    final AppInfo itemInfo;

    RemoveFromFolderCallback(Launcher launcher, AppInfo itemInfo){
        this.launcher = launcher;
        this.itemInfo = itemInfo;
    }
    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void release() {
        if (itemInfo != null) {
            CellView cell = launcher.workspace.getPageGroup().findItemById(itemInfo.itemId);
            // The item is removed even when no cell shows it; only the texture step is skipped.
            if (cell != null) {
                cell.removeIconTexture();
            }
            launcher.workspace.removeItem(itemInfo);
        }
    }

    @Override
    public boolean isHeld() {
        return false;
    }
}

/*
 * A one-shot GestureState whose release adds the given folder's ShortcutInfo to the launcher
 * workspace and then refreshes the workspace. It always reports finished and never held.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.pick.GestureState;
import com.melterio.launcher.data.ShortcutInfo;

class AddFolderCallback implements GestureState {
     final Launcher launcher;
     final ShortcutInfo folderInfo;

    AddFolderCallback(Launcher launcher,ShortcutInfo folderInfo){
        this.launcher = launcher;
        this.folderInfo = folderInfo;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void release() {
        // With a null folder, release does nothing, so no refresh is triggered either.
        if (folderInfo != null) {
            launcher.workspace.addItem(folderInfo);
            launcher.workspace.refresh();
        }

    }

    @Override
    public boolean isHeld() {
        return false;
    }
}

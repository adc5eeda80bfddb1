/*
 * A Runnable that decides whether this is a first start, then either rebuilds a default workspace
 * or loads the saved one through the LauncherModel. Both paths receive the launcher's UI handler.
 */
package com.melterio.launcher.launcher;

import android.database.Cursor;

import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.data.LauncherProvider;

import java.util.Locale;

/**
 * 说明: 加载Workspace的任务
 */

class LoadWorkspaceTask implements Runnable {

    final Launcher launcher;

    LoadWorkspaceTask(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // 执行第一次进入检测
        launcher.firstEnter = LauncherConfig.isFirstEnter(launcher.launcherContext);
        // The item table overrides the stored first-enter flag. No rows means a first start and
        // any rows means not; a null cursor keeps the stored value.
        Cursor c = launcher.getContentResolver().query(LauncherProvider.itemInfosUri, null, null, null, null);
        if (c != null) {
            if (c.getCount() <= 0) {
                launcher.firstEnter = true;
            } else {
                launcher.firstEnter = false;
                LauncherConfig.markFirstEnterDone(launcher.launcherContext);
            }
            c.close();
        }
        if (launcher.firstEnter) {
            launcher.model.rebuildWorkspace(launcher.launcherContext, launcher.uiHandler);
            LauncherConfig.markFirstEnterDone(launcher.launcherContext);
            // 保存当前语言的配置
            String locale = Locale.getDefault().getDisplayName();
            LauncherConfig.setLocale(launcher.launcherContext, locale);
        } else {

            launcher.model.loadWorkspace(launcher.launcherContext, launcher.uiHandler);
        }
    }
}

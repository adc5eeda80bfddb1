/*
 * Contract the workspace controller uses to reach its host. Through it the controller passes dock
 * and desktop AppInfo arrays, gets the workspace and texture context, and releases resources.
 */
package com.welrovan.workspace;

import com.a.dock.Workspace;
import com.melterio.app.XContext;
import com.melterio.launcher.data.AppInfo;

public interface LauncherHost {
    void release();

    void setDockInfos(AppInfo[] dockInfo);

    void setDesktopInfos(AppInfo[] workspaceInfo);

    Workspace getCellLayout();

    XContext getTextureLoader();
}

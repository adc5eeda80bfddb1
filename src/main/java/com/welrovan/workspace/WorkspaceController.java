/*
 * Connects launcher events to workspace updates for a host that must also be a Context and an
 * Activity. The constructor creates three action entries, a CommandDispatcher that receives only
 * the screen-index entry, and an EntryLoader. handle matches entries by identity. A screen-index
 * change reads the page from the payload Intent, loads that page's entries, rebuilds icon textures
 * and labels, splits the result between desktop and dock, and releases the host. A user-present
 * event zooms the workspace and posts a delayed FinishActivityTask.
 */
package com.welrovan.workspace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.launcher.CommandDispatcher;
import com.melterio.launcher.theme.LauncherDimens;
import com.melterio.render.TextPage;
import com.melterio.render.TextureManager;

import junit.framework.Assert;

public class WorkspaceController implements ActionHandler {
    private ActionEntry screenOnEntry;
    private ActionEntry screenIndexEntry;
    private ActionEntry userPresentEntry;

    private EntryLoader pageManager;
    LauncherHost host;

    /**
     * Static, so every controller shares it; it is set from the screen-index intent or through
     * setCurrentPage.
     */
    private static int currentPage = 0;

    public static void setCurrentPage(int currentPage) {
        WorkspaceController.currentPage = currentPage;
    }

    CommandDispatcher commandDispatcher;

    public WorkspaceController(LauncherHost host) {
        Assert.assertNotNull(host);
        this.host = host;

        registerReceivers();
    }

    /**
     * Disposes the dispatcher created in the constructor.
     */
    public void processPending() {
        this.commandDispatcher.dispose();
    }

    private void registerReceivers() {
        this.screenOnEntry = new ActionEntry(Intent.ACTION_SCREEN_ON, this);
        this.screenIndexEntry = new ActionEntry("com.smartimanos.launcher.ACTION_SCREEN_INDEX", this);
        this.userPresentEntry = new ActionEntry(Intent.ACTION_USER_PRESENT, this);

        commandDispatcher = new CommandDispatcher((Context) this.host);

        // Only the screen-index entry is registered with the dispatcher here.
        this.commandDispatcher.register(this.screenIndexEntry);

        this.pageManager = new EntryLoader((Context) this.host);
    }

    /**
     * Compares by reference, so only the exact entry objects created in registerReceivers are
     * routed; any other entry is ignored.
     */
    @Override
    public void handle(ActionEntry action) {
        if (this.screenOnEntry == action) {
            onScreenOn();
        } else if (this.screenIndexEntry == action) {
            onScreenIndexChanged();
        } else if (this.userPresentEntry == action) {
            onUserPresent();
        }
    }

    public void onScreenOn() {
    }

    public void onUserPresent() {
        refreshPages();
    }

    private void refreshPages() {
        // The host is cast to Activity to post the delayed finish on its decor view, and the delay
        // is UnlockAnimValues.duration.
        this.host.getCellLayout().animateZoom();
        if (this.host != null) {
            // Finish the activity once the zoom animation has run
            ((Activity) this.host).getWindow().getDecorView().postDelayed(new FinishActivityTask(this), UnlockAnimValues.duration);
        }
    }





    /**
     * applyWorkspace uses this count as the number of leading entries that go to the desktop.
     */
    public int getPageCount() {
        return this.pageManager.getEntryCount();
    }

    public void onScreenIndexChanged() {

        // Acts only when the payload is an Intent; a missing extra selects page 0.
        if (this.screenIndexEntry.getPayload() instanceof Intent) {
            WorkspaceController.currentPage = ((Intent) this.screenIndexEntry.getPayload()).getIntExtra("current_screen_index", 0);

            IconEntry[] entries = this.pageManager.loadScreenEntries(WorkspaceController.currentPage);
            applyWorkspace(entries);
            this.host.release();
        }
    }

    /**
     * Entry i becomes texture "t_icon"+i, a label on the dock page, and an AppInfo with index i.
     * The first getPageCount() AppInfos go to the desktop and the rest to the dock. For example,
     * six entries with a page count of 4 send entries 0 to 3 to the desktop and 4 to 5 to the
     * dock. Fewer entries than the page count make the array copy throw.
     */
    public void applyWorkspace(IconEntry[] workspaceEntries) {

        TextPage page = this.host.getTextureLoader().getEventHandler().getPage(LauncherConfig2.dockRenderer);
        AppInfo[] info = new AppInfo[workspaceEntries.length];

        for (int i = 0; i < workspaceEntries.length; i++) {
            String iconName = "t_icon" + i;
            IconEntry entry = workspaceEntries[i];

            // Changes the caller's entry, so both the page label and the AppInfo get a non-null
            // title.
            if (entry.title == null) {
                entry.title = "";
            }

            // decodeByteArray returns null for undecodable bytes, which makes the scaling step
            // throw. Both bitmaps are recycled only after createTexture has taken them.
            Bitmap sourceBitmap = BitmapFactory.decodeByteArray(entry.icon, 0, entry.icon.length);
            Bitmap newIcon = Bitmap.createScaledBitmap(sourceBitmap, LauncherDimens.iconSizeWithShadow, LauncherDimens.iconSizeWithShadow, true);

            TextureManager manager = host.getTextureLoader().getInputHandler();

            try {
                // Any previous texture with this name is removed first, and any exception from
                // that removal is ignored, so a name used for the first time still reaches
                // createTexture.
                manager.removeTexture(iconName);
            } catch (Exception e) {
            }

            manager.createTexture(newIcon, iconName, false);
            sourceBitmap.recycle();
            newIcon.recycle();

            page.addText(entry.title, false);

            AppInfo appInfo = new AppInfo(i, entry.title);
            appInfo.spanFlags = entry.messageCount;

            info[i] = appInfo;
        }
        // Called once, after every title has been added.
        page.flush();

        AppInfo[] workspaceInfo = new AppInfo[getPageCount()];
        System.arraycopy(info, 0, workspaceInfo, 0, getPageCount());
        Log.i("wow", "now set workspaceInfos  : " + workspaceInfo + "  , len is : " + workspaceInfo.length);
        this.host.setDesktopInfos(workspaceInfo);

        AppInfo[] dockInfo = new AppInfo[info.length - getPageCount()];
        System.arraycopy(info, getPageCount(), dockInfo, 0, info.length - getPageCount());
        this.host.setDockInfos(dockInfo);
    }
}

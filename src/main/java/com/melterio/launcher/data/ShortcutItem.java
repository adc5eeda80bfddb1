package com.melterio.launcher.data;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.melterio.launcher.launcher.Launcher;

class ShortcutItem {
    final PackageUpdater owner;
    public String packageName;
    public String componentName;
    public int messageCount;
    public String title;
    public Bitmap icon;
    public Bitmap originalIcon;
    public Intent intent;

    ShortcutItem(PackageUpdater owner, String packageName, String componentName,
            int messageCount) {
        super();
        this.owner = owner;
        this.packageName = packageName;
        this.componentName = componentName;
        this.messageCount = messageCount;
        this.title = null;
        this.icon = null;
        this.intent = null;
        this.originalIcon = null;
    }

    ShortcutItem(final PackageUpdater owner, Intent intent, int messageCount,
            String title, Bitmap icon) {
        super();
        this.owner = owner;
        this.intent = intent;
        this.messageCount = messageCount;
        this.title = title;
        this.icon = icon;
        resolveComponent(intent);
    }

    private void resolveComponent(Intent intent) {
        Launcher launcher = Launcher.getInstance();
        if (launcher == null)
            return;
        PackageManager pm = launcher.getPackageManager();
        this.packageName = intent.resolveActivity(pm).getPackageName();
        this.componentName = intent.resolveActivity(pm).getClassName();
    }

    public boolean isSameItem(ShortcutItem item) {
        // A count message without a package or component leaves its fields null.
        if (!java.util.Objects.equals(packageName, item.packageName)) {
            return false;
        }
        if (!java.util.Objects.equals(componentName, item.componentName)) {
            return false;
        }
        if (messageCount != item.messageCount) {
            return false;
        }
        return true;
    }
}

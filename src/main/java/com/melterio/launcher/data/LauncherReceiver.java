/*
 * Routes launcher broadcasts to the shared PackageUpdater. Shortcut install intents become action
 * 7 and shortcut-removed intents become action 8, the codes that ItemUpdateTask.run dispatches on.
 * Every broadcast is ignored until setRegistered(true) sets the static gate.
 */
package com.melterio.launcher.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receive broadcast.
 * 
 */
public class LauncherReceiver  extends BroadcastReceiver {
    private static boolean registered = false;
    PackageUpdater model = null;

    public LauncherReceiver () {
        model = PackageUpdater.getInstance();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!registered) {
            return;
        }

        String action = intent.getAction();

        // External-app availability and settings-changed broadcasts are matched but do nothing.
        if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)
                || Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
        } else if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(action)) {
            model.handleAction(7, intent);
        } else if ("com.melterio.launcher.shortcut_removed".equals(action)) {
            model.handleAction(8, intent);
        } else if ("com.melterio.launcher.intent.action.LAUNCHER_SETTINGS_CHANGED".equals(action)) {
        }
    }
    
    public static void setRegistered(boolean registered) {
        LauncherReceiver.registered = registered;
    }

}

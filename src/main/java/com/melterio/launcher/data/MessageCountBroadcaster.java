package com.melterio.launcher.data;

import android.content.Context;
import android.content.Intent;

/**
 * Missed calls changed: sends the dialer's new count as a new_message broadcast, which puts the
 * badge on the dialer's icon.
 */
final class MessageCountBroadcaster implements Runnable {
    final LauncherModel model;

    MessageCountBroadcaster(LauncherModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        Context context = LauncherModel.application;
        if (context == null || model.deviceMonitor == null) {
            return;
        }
        Intent dial = new Intent(Intent.ACTION_DIAL);
        android.content.pm.ResolveInfo info = context.getPackageManager().resolveActivity(dial, 0);
        if (info != null) {
            sendCount(context, info.activityInfo.packageName, model.deviceMonitor.getMissedCalls());
        }
    }

    /**
     * Broadcasts com.melterio.launcher.new_message for the launcher activity of packageName.
     */
    static void sendCount(Context context, String packageName, int count) {
        if (packageName == null) {
            return;
        }
        java.util.List apps = LauncherModel.queryPackageActivities(context, packageName);
        if (apps.isEmpty()) {
            return;
        }
        Intent intent = new Intent("com.melterio.launcher.new_message");
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_packagename", packageName);
        intent.putExtra("extra_componentname",
                ((android.content.pm.ResolveInfo) apps.get(0)).activityInfo.name);
        intent.putExtra("extra_message_count", count);
        context.sendBroadcast(intent);
    }
}

package com.melterio.launcher.data;

import android.content.Context;
import android.provider.Telephony;

/**
 * Unread SMS changed: sends the default SMS app's new count as a new_message broadcast.
 */
final class MessageBroadcastTask implements Runnable {
    final LauncherModel model;

    MessageBroadcastTask(LauncherModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        Context context = LauncherModel.application;
        if (context == null || model.deviceMonitor == null) {
            return;
        }
        MessageCountBroadcaster.sendCount(context, Telephony.Sms.getDefaultSmsPackage(context),
                model.deviceMonitor.getUnreadSms());
    }
}

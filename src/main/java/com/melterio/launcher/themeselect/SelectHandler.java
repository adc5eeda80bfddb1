/*
 * Handler owned by the theme activity that posts the delayed adapter load; handleMessage breaks
 * out of the switch for what 0 and returns for any other value, taking no action in either case.
 */
package com.melterio.launcher.themeselect;

import android.os.Handler;
import android.os.Message;

class SelectHandler extends Handler {
    final ThemeSelectActivity activity;

    SelectHandler(ThemeSelectActivity theactivity) {
        activity = theactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                break;
            default:
                return;
        }
    }
}

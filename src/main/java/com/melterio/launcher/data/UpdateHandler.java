package com.melterio.launcher.data;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of LauncherModel's worker thread "launcher-update-package": package tasks and the
 * badge reloads are posted to it.
 */
final class UpdateHandler extends Handler {
    UpdateHandler(Looper looper) {
        super(looper);
    }
}

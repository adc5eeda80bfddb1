/*
 * Runnable that finishes the host activity and then clears and disposes the controller's command
 * dispatcher. The host must be an Activity for the cast to succeed.
 */
package com.welrovan.workspace;

import android.app.Activity;

class FinishActivityTask implements Runnable {
    final WorkspaceController controller;

    FinishActivityTask(WorkspaceController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        ((Activity) this.controller.host).finish();

        this.controller.commandDispatcher.clearAbortBroadcast();
        this.controller.commandDispatcher.dispose();
    }
}

/*
 * When the dialog is dismissed, posts the owning runnable's shake animator to the UI thread
 * through the controller's postOnUi.
 */
package com.renrolin.gesture;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnDismissListener
{
    final DialogShowRunnable showRunnable;

    DialogDismissListener(DialogShowRunnable showRunnable)
    {
        this.showRunnable = showRunnable;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        showRunnable.controller.postOnUi(showRunnable.shakeAnimator);
    }
}

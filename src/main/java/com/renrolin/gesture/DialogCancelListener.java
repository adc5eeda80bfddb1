/*
 * Cancel listener that dismisses the controller's stored dialog if it is non-null and still
 * showing.
 */
package com.renrolin.gesture;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnCancelListener
{
    final DragController controller;

    DialogCancelListener(DragController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
        // The checks leave an absent or already closed dialog alone.
        if (controller.dialog != null && controller.dialog.isShowing())
        {
            controller.dialog.dismiss();
        }
    }
}

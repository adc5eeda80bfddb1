/*
 * Builds and shows an alert dialog, stores it on the controller with a dismiss listener, then
 * queues a DialogSceneListener on the renderer's scene and requests a render.
 */
package com.renrolin.gesture;

import com.welrovan.workspace.ShakeAnimator;

class DialogShowRunnable implements Runnable
{
    final DragController controller;
    final android.app.AlertDialog.Builder builder;
    final ShakeAnimator shakeAnimator;
    final boolean animate;

    DialogShowRunnable(DragController controller, android.app.AlertDialog.Builder builder,
            ShakeAnimator shakeAnimator, boolean done)
    {
        this.controller = controller;
        this.builder = builder;
        this.shakeAnimator = shakeAnimator;
        // animate takes the done flag; DialogSceneListener reads it to decide whether to wobble
        // the icon.
        animate = done;
    }

    @Override
    public void run()
    {
        controller.dialog = builder.create();
        controller.dialog.setOnDismissListener(new DialogDismissListener(this));
        controller.dialog.show();
        DialogSceneListener sceneListener = new DialogSceneListener(this);
        controller.launcher.renderer.getScene().addTask(sceneListener);
        controller.launcher.renderer.requestRender();
    }
}

/*
 * Tween callback for the dock's switch into complex mode: when the tween begins it makes the
 * setting button drawable, and when it completes it aligns the cells for COMPLEX and then records
 * COMPLEX as the mode.
 */
package com.a.dock;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

class ComplexModeListener implements TweenCallback {

    private final SmartDock workspace;

    ComplexModeListener(SmartDock workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onEvent(int what, BaseTween<?> event) {
        switch (what) {
            case TweenCallback.BEGIN:
                this.workspace.settingButton.setDrawAble(true);
                return;
            case TweenCallback.COMPLETE:
                this.workspace.alignCells(PageMode.COMPLEX);
                this.workspace.setMode(PageMode.COMPLEX);
                return;
            // Other callback types, such as start or end events, are ignored.
            default:
                return;
        }
    }
}

/*
 * Tween callback for the dock's simple mode. On any event it updates the dock's y, hides the
 * setting button and aligns the cells for SIMPLE.
 */
package com.a.dock;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

class SimpleModeListener implements TweenCallback {
    private final SmartDock workspace;

    SimpleModeListener(SmartDock workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onEvent(int what, BaseTween<?> event) {
        this.workspace.updateDockY();
        this.workspace.settingButton.setDrawAble(false);
        this.workspace.alignCells(PageMode.SIMPLE);
    }
}

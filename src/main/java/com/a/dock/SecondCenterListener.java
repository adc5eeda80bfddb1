/*
 * Tween callback that, on every event, places the setting button's centre x at dockEndXComplex for
 * the current cell count, keeping its y. The array needs at least cells.size() + 1 entries.
 */
package com.a.dock;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import com.melterio.math.Vector3;

class SecondCenterListener implements TweenCallback {
    private final SmartDock workspace;

    SecondCenterListener(SmartDock workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onEvent(int what, BaseTween<?> event) {
        Vector3 settingCenter = this.workspace.settingButton.getCenter();
        settingCenter.x = this.workspace.dockEndXComplex[this.workspace.cells.size()];
        this.workspace.settingButton.setPositionByPoint(settingCenter, 3);
    }
}

/*
 * Tween callback that, on any event, moves the dock's setting button so its centre x equals
 * dockEndXComplex at index cells.size(), keeping its y. The array therefore needs at least
 * cells.size() + 1 entries.
 */
package com.a.dock;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import com.melterio.math.Vector3;

class FirstCenterListener implements TweenCallback {
    private final SmartDock workspace;

    FirstCenterListener(SmartDock workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onEvent(int what, BaseTween<?> event) {
        Vector3 settingCenter = this.workspace.settingButton.getCenter();
        settingCenter.x = this.workspace.dockEndXComplex[this.workspace.cells.size()];
        this.workspace.settingButton.setPositionByPoint(settingCenter, 3);
    }
}

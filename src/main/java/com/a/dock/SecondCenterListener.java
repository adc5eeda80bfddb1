package com.a.dock;

import event.bus.MessageListener;
import event.bus.SlotEvent;
import com.melterio.math.Vector3;

class SecondCenterListener implements MessageListener {
    private final SmartDock workspace;

    SecondCenterListener(SmartDock workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onMessage(int what, SlotEvent event) {
        Vector3 settingCenter = this.workspace.settingButton.getCenter();
        // Same as the first listener: it indexes complexGapX by cell count, so the array must be
        // longer.
        settingCenter.x = this.workspace.complexGapX[this.workspace.cells.size()];
        this.workspace.settingButton.setPositionByPoint(settingCenter, 3);
    }
}

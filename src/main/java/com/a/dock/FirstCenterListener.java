package com.a.dock;

import event.bus.MessageListener;
import event.bus.SlotEvent;
import com.melterio.math.Vector3;

class FirstCenterListener implements MessageListener {
    private final SmartDock workspace;

    FirstCenterListener(SmartDock workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onMessage(int what, SlotEvent event) {
        Vector3 settingCenter = this.workspace.settingButton.getCenter();
        // complexGapX needs more entries than there are cells, or this throws. Only x changes; y
        // and z stay.
        settingCenter.x = this.workspace.complexGapX[this.workspace.cells.size()];
        this.workspace.settingButton.setPositionByPoint(settingCenter, 3);
    }
}

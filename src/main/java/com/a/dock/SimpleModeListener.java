package com.a.dock;

import event.bus.MessageListener;
import event.bus.SlotEvent;

class SimpleModeListener implements MessageListener {
    private final SmartDock workspace;

    SimpleModeListener(SmartDock workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onMessage(int what, SlotEvent event) {
        // Ignores what and event. The dock Y is updated before cells are aligned for SIMPLE.
        this.workspace.updateDockY();
        this.workspace.settingButton.setDrawAble(false);
        this.workspace.alignCells(PageMode.SIMPLE);
    }
}

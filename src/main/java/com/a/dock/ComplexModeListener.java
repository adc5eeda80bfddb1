package com.a.dock;

import event.bus.MessageListener;
import event.bus.SlotEvent;

class ComplexModeListener implements MessageListener {

    private final SmartDock workspace;

    ComplexModeListener(SmartDock workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onMessage(int what, SlotEvent event) {
        // Only messages 1 and 8 are handled. On 8, cells are aligned before the mode is set to
        // COMPLEX.
        switch (what) {
            case 1:
                this.workspace.settingButton.setDrawAble(true);
                return;
            case 8:
                this.workspace.alignCells(PageMode.COMPLEX);
                this.workspace.setMode(PageMode.COMPLEX);
                return;
            default:
                return;
        }
    }
}

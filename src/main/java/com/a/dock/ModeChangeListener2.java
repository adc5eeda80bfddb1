package com.a.dock;

class ModeChangeListener2 implements ToggleListener {

    private final SmartDock workspace;

    ModeChangeListener2(SmartDock workspace) {

        this.workspace = workspace;
    }

    @Override
    public void onToggled(IconButton button, boolean toggle) {
        // Ignores the toggle state; every toggle switches to mode 1.
        this.workspace.host.switchMode(1);
    }
}

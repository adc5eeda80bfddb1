/*
 * Toggle listener for the dock's setting button. Any toggle, on or off, asks the host to switch to
 * mode 1.
 */
package com.a.dock;

class SettingButtonClickListener implements ToggleListener {

    private final SmartDock workspace;

    SettingButtonClickListener(SmartDock workspace) {

        this.workspace = workspace;
    }

    @Override
    public void onToggled(IconButton button, boolean toggle) {
        this.workspace.host.switchMode(1);
    }
}

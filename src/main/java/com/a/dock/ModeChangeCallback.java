/*
 * Scene task that Workspace.onResourcesChanged queues to pick up changed launcher settings. It
 * reports itself finished and never held. Its release re-reads the slide effect, the icon title
 * background and the touch-point effect from the activity, and it pushes a change to the workspace
 * or dock renderer only when the new setting differs from the current one.
 */
package com.a.dock;

import android.app.Activity;

import com.welrovan.workspace.LauncherConfig2;
import com.melterio.input.pick.GestureState;
import com.melterio.render.TextParams;

class ModeChangeCallback implements GestureState {
    final Workspace workspace;

    ModeChangeCallback(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void release() {
        Activity activity = this.workspace.mXContext.getActivity();
        // The slide loop is reloaded before the effect is read. setMode runs only on a real
        // change, and setMode itself maps any value other than 1 or 2 to 0.
        LauncherConfig2.loadSlideLoop(activity);
        int newMode = LauncherConfig2.getSlideEffect(activity);
        if (this.workspace.mode != newMode) {
            this.workspace.setMode(newMode);
        }

        LauncherConfig2.loadLauncherInPreview(activity);
        boolean isEnabled = LauncherConfig2.isIconTitleBackground(activity);
        // The dock text page receives rebuilt params only when the background flag actually
        // flipped, which avoids a rebuild on every settings pass.
        if (LauncherConfig2.dockRenderer.isBackgroundEnabled() != isEnabled) {
            TextParams params = LauncherConfig2.cloneDockRenderer(activity, isEnabled);
            this.workspace.getContext().getEventHandler().getPage(LauncherConfig2.dockRenderer).setParams(params);
        }
        LauncherConfig2.loadTouchPointEffect(activity);
    }

    @Override
    public boolean isHeld() {
        return false;
    }
}

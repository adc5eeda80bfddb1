/*
 * Drives the dock's depth for one stage of Workspace.animateZoom: on every frame it copies the
 * stage's animated value into the hotseat's z coordinate.
 */
package com.a.dock;

import com.welrovan.workspace.UnlockAnimValues;
import com.melterio.animation.FrameListener;
import com.melterio.animation.ValueAnimator;
import com.melterio.math.Vector3;

class ItemAnimationListener implements FrameListener {
    final Workspace workspaceRef;
    final int position;

    ItemAnimationListener(Workspace workspace, int position) {
        this.workspaceRef = workspace;
        this.position = position;
    }

    @Override
    public void onFrame(ValueAnimator animator) {
        // Only z is replaced; x and y are written back exactly as they were read.
        Vector3 newPosition = this.workspaceRef.hotseat.getPosition();
        newPosition.z = (Float) animator.getAnimatedValue();
        this.workspaceRef.hotseat.setPosition(newPosition);
        // Blends linearly from dockTargetAlphas[position] toward the next entry by the animator's
        // fraction, so the table needs one entry beyond the last stage index; for example, 0.2 and
        // 0.6 at fraction 0.5 give 0.4.
        float alpha = UnlockAnimValues.dockTargetAlphas[position] +
                (UnlockAnimValues.dockTargetAlphas[position+1] - UnlockAnimValues.dockTargetAlphas[position]) *
                        animator.getAnimatedFraction();
    }
}

/*
 * Textured edge indicator docked to the left or right side of the owner's page group. setState
 * picks the side, flips the texture for the left side and collapses the area horizontally. show
 * and hide animate alpha4 toward 1 or 0.001, and the frame listeners apply that value as both
 * alpha and horizontal scale. Each new animation starts from the current alpha4, so an interrupted
 * fade carries on from where it stopped.
 */
package com.a.dock;

import android.util.Log;

import com.melterio.animation.LinearInterpolator;
import com.melterio.animation.QuartOutInterpolator;
import com.melterio.animation.ValueAnimator;
import com.melterio.app.XContext;
import com.melterio.math.Vector3;
import com.melterio.mesh.Mesh;
import com.melterio.util.MaterialUtil;
import com.melterio.view.Rectangle;

// 一块矩形, 带贴图
// 默认宽高50px, setState时横向缩放为0.01
public class ScrollArea extends Rectangle {
    private int state = 0;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * Written by ShowAlphaListener and HideAlphaListener. 0.001 is the lowest value hide animates
     * to, and it also serves as the horizontal scale.
     */
    float alpha4 = 0.001f;
    private Workspace owner;

    public ScrollArea(XContext root, Workspace owner) {
        super(root, 50.0f, 50.0f, 1, 1);
        this.owner = owner;
        MaterialUtil.createMaterial(this, "Common/MatDefs/Light/alphapixmap.j3md", "DiffuseMap", mXContext.getInputHandler().getTexture("scroll_area"), null);

        // Starts invisible and does not take touch input.
        setTouchable(false);
        setAlpha(0.0f);
    }

    // 左右镜像贴图
    private void setReversed(boolean isReverseStyle) {
        if (isReverseStyle) {
            Mesh mesh = getMesh();
            int index = 0;
            // Writes the four corner UVs with both u and v flipped (u = 1-j, v = 1-i), so index 0
            // gets (1,1) and index 3 gets (0,0).
            for ( int i=0; i<=1; i++ ){
                for ( int j=0; j<=1; j++ ) {
                    mesh.uvs().put(index, 1-j, 1-i);
                    ++index;
                }
            }
            getMesh().updateVertices();
            setTargetDrawDirty();
        } else {
            // Restores the unflipped 0..1 texture range.
            updateUVs(0.0f,0.0f, 1.0f ,1.0f );
        }
    }

    /**
     * 调整状态 -1左, 1右
     */
    public void setState(int newState) {
        switch (newState) {
            case -1:
                this.state = -1;
                setReversed(true);
                // Pins the midpoint of the area's left edge at x = 0, at the page group's centre
                // height, with z = 5. The same point becomes the scale pivot, so shrinking keeps
                // that edge fixed.
                Vector3 leftTopPos = this.owner.getPageGroup().getCenter();
                leftTopPos.x = 0.0f;
                leftTopPos.z = 5.0f;
                Vector3 pivot = new Vector3(0.0f, getHeightLocal() / 2.0f);
                setPositionByPoint(leftTopPos, pivot);
                setScalePoint(pivot);
                // Collapsed to 1% width and transparent until show() animates it.
                setScale(0.01f, 1.0f, 1.0f, getScalePoint());
                setAlpha(0.0f);
                return;
            case 1:
                this.state = 1;
                setReversed(false);
                Vector3 rightTopPos = this.owner.getPageGroup().getCenter();
                rightTopPos.x = this.owner.getWidthLocal();
                rightTopPos.z = 5.0f;
                // Mirrors the left case: the midpoint of the right edge is pinned to the owner's
                // right edge and used as the pivot.
                Vector3 pivot2 = new Vector3(getWidthLocal(), getHeightLocal() / 2.0f);
                setPositionByPoint(rightTopPos, pivot2);
                setScalePoint(pivot2);
                setScale(0.01f, 1.0f, 1.0f, getScalePoint());
                setAlpha(0.0f);
                return;
            // Any other value leaves the state and layout unchanged.
            default:
        }
    }

    public int getState() {
        return this.state;
    }

    /**
     * Sets width 50 and the given height, then docks the area on the left. Values of zero or less
     * are ignored.
     */
    public void expandTo(float to) {
        if (to > 0.0f) {
            resize(50.0f, to);
            setState(-1);
        }
    }

    public void show() {
        // While a show animator exists, repeated calls do nothing. hide clears it so that the next
        // show can run.
        if (this.showAnimator == null) {
            if (this.hideAnimator != null && this.hideAnimator.isRunning()) {
                this.hideAnimator.cancel();
            }
            this.hideAnimator = null;
            // Runs linearly from the current alpha4 to 1 over 500 ms.
            this.showAnimator = ValueAnimator.ofFloat(getContext(), new float[]{this.alpha4, 1.0f});
            this.showAnimator.setDuration(500L);
            this.showAnimator.setInterpolator(new LinearInterpolator());
            this.showAnimator.addUpdateListener(new ShowAlphaListener(this));
            this.showAnimator.start();
            Log.d("Workspace", "scroll area show()");
        }
    }

    /**
     * Unlike show, always replaces any hide animator. It restarts the fade-out from the current
     * alpha4 over 400 ms with a quart-out curve.
     */
    public void hide() {
        if (this.showAnimator != null && this.showAnimator.isRunning()) {
            this.showAnimator.cancel();
        }
        this.showAnimator = null;
        if (this.hideAnimator != null && this.hideAnimator.isRunning()) {
            this.hideAnimator.cancel();
        }
        this.hideAnimator = ValueAnimator.ofFloat(getContext(), new float[]{this.alpha4, 0.001f});
        this.hideAnimator.setDuration(400L);
        this.hideAnimator.setInterpolator(new QuartOutInterpolator((byte) 1));
        this.hideAnimator.addUpdateListener(new HideAlphaListener(this));
        this.hideAnimator.start();
        Log.d("Workspace", "scroll area hide()");
    }
}

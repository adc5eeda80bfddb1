/*
 * Icon button sized to the dock icon, with an optional backing image and an optional colour-filter
 * overlay whose alpha always runs opposite to the button's own alpha. Toggling its checked state
 * snaps the alpha to one end, starts a tween toward the other end on the scene's tween manager,
 * and spins the icon one full turn. Entering COMPLEX mode through onModeChanged clears the
 * selection by the same path. A check request is ignored while the launcher's cell layout reports
 * that it closed open folders.
 */
package com.a.dock;

import aurelienribon.tweenengine.Tween;
import com.melterio.animation.QuadOutInterpolator;
import com.melterio.animation.ValueAnimator;
import com.melterio.app.XContext;
import com.melterio.launcher.data.LayoutConfig;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.math.ByteColor;
import com.melterio.math.Vector3;
import com.melterio.render.Texture;
import com.melterio.util.MaterialUtil;
import com.melterio.view.Rectangle;

public class PreviewPage extends IconButton {
    private float alphaValue = 1.0F;
    private Rectangle filterOverlay;
    private ValueAnimator zoomAnim;

    public PreviewPage(XContext context, float width, float height, Texture normalTexture,
                       Texture pressTexture, Texture filterTexture) {
        super(context, width, height, normalTexture, pressTexture);

        // With a backing image, the icon shrinks to a square of side LayoutConfig.folderColumns
        // and is centred on the dock-sized back. For example, a dockIconSize of 96 and a side of
        // 64 give an offset of 16 on both axes, with the icon raised to z 1.
        if (back != null) {
            icon.resize(LayoutConfig.folderColumns, LayoutConfig.folderColumns);
            Vector3 iconPosition = new Vector3((LayoutConfig.dockIconSize - LayoutConfig.folderColumns) / 2.0F,
                    (LayoutConfig.dockIconSize - LayoutConfig.folderColumns) / 2.0F, 1.0F);
            icon.setPosition(iconPosition);
            back.resize(LayoutConfig.dockIconSize, LayoutConfig.dockIconSize);
            back.setPosition(new Vector3(0.0F, 0.0F, 0.0F));
        } else {
            icon.resize(LayoutConfig.dockIconSize, LayoutConfig.dockIconSize);
            icon.setPosition(new Vector3(0.0F, 0.0F, 0.0F));
        }

        if (filterTexture != null) {
            // The overlay is a touch area as big as the dock icon, drawn with the colour-filter
            // material over filterTexture. It starts fully transparent because the button starts
            // at alpha 1.
            filterOverlay = new ButtonTouchArea(this, context, 0.0F, 0.0F, 0.5F,
                    LayoutConfig.dockIconSize, LayoutConfig.dockIconSize, 1, 1, new ByteColor(0, 0, 255, 255));
            filterOverlay.setBucket(2);

            MaterialUtil.createMaterial(filterOverlay, "Common/MatDefs/Light/colorfilterpixmap.j3md", "DiffuseMap",
                    filterTexture, null);

            filterOverlay.setDrawAble(true);
            filterOverlay.setAlpha(0.0F);
            addChild(filterOverlay);
        }
    }

    @Override
    protected void onCheckedChanged() {
        // The alpha is set at once to the start value, and then a tween of type 4 lasting 0.3 runs
        // toward the opposite value. Selected runs 1 to 0, and unselected runs 0 to 1.
        if (selected) {
            setAlpha(1.0F);
            Tween.to(this, 4, 0.3F).target(0.0F).start(mXContext.getScene().getTweenManager());
        } else {
            setAlpha(0.0F);
            Tween.to(this, 4, 0.3F).target(1.0F).start(mXContext.getScene().getTweenManager());
        }

        hide2();
    }

    @Override
    public void setAlpha(float alpha) {
        alphaValue = alpha;
        if (back != null) {
            back.setAlpha(alpha);
        }

        if (filterOverlay != null) {
            filterOverlay.setAlpha(1.0F - alpha);
        }
    }

    @Override
    public float getAlpha() {
        return alphaValue;
    }

    /**
     * Only COMPLEX forces the page unselected; every other mode leaves the state untouched.
     */
    public void onModeChanged(PageMode mode) {
        if (mode == PageMode.COMPLEX) {
            selected = false;
            onCheckedChanged();
        }

    }

    @Override
    public void setChecked(boolean limitToParent) {
        // The base toggle runs only when closeOpenFolders on the launcher's cell layout returns
        // false, so a tap that it reports as having closed something does not change the check.
        if (!((Launcher)mXContext.getActivity()).getCellLayout().closeOpenFolders()) {
            super.setChecked(limitToParent);
        }
    }

    private void hide2() {
        // A running rotation is cancelled before it is replaced, so two spins never drive the icon
        // at once.
        if (zoomAnim != null && zoomAnim.isRunning()) {
            zoomAnim.cancel();
        }

        zoomAnim = null;
        Vector3 iconPos = icon.getPosition();
        Vector3 iconCenter = icon.getCenter(-1);
        // Runs from 0 to 2π over 500 ms with a quad-out curve. RotateListener receives the icon
        // centre and position captured before the spin begins.
        zoomAnim = ValueAnimator.ofFloat(mXContext, new float[]{0.0F, (float)Math.PI * 2F});
        zoomAnim.setInterpolator(new QuadOutInterpolator((byte)1));
        zoomAnim.setDuration(500L);
        zoomAnim.addUpdateListener(new RotateListener(this, iconCenter, iconPos));
        zoomAnim.start();
    }
}

/*
 * Draws a one-time guidance overlay above the scene through its render hook. While needsRender is
 * set, draw paints a fading backdrop, the highlighted views with depth testing turned off, and a
 * bottom bar with the hint text placed relative to the first highlighted view. setHintStep starts
 * a hint sequence for a page. Each touch-down while the overlay shows hides it and calls
 * advanceHint, which chooses the next hint from pageIndex and hintStep. Each of the four hint
 * types is shown at most once per instance.
 */
package com.welrovan.workspace;

import android.view.MotionEvent;

import com.a.dock.FadeInRect;
import com.a.dock.TextView2;
import com.a.dock.TitleFrame;
import com.melterio.app.XContext;
import com.melterio.input.event.InputEvent;
import com.melterio.launcher.R$string;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.render.Material;
import com.melterio.render.RenderManager;
import com.melterio.scene.RenderHook;
import com.melterio.scene.Scene;
import com.melterio.view.Rectangle;
import com.melterio.view.XView;
import com.melterio.view.XViewGroup;

import java.util.ArrayList;

public class WorkspaceScene implements RenderHook {

    FadeInRect workspaceView;
    TitleFrame bottomBar;
    /**
     * True while the overlay is shown; only onTouch clears it, on a touch-down.
     */
    boolean needsRender;
    /**
     * Each flag records that its hint type has been shown, so showHint skips it afterwards;
     * setHintStep does not clear these flags.
     */
    public boolean hintShown0;
    public boolean hintShown1;
    public boolean hintShown2;
    /**
     * Subtracted from the first highlighted view's y to place the bar. showHint sets it from the
     * measured hint height for each type.
     */
    float bottomOffset;
    public int pageIndex;
    /**
     * Position in the current page's hint sequence; every advanceHint call raises it by exactly
     * one.
     */
    int hintStep;
    /**
     * Views drawn above the backdrop in list order. The first one anchors the bar position.
     */
    protected ArrayList views;
    Scene sceneRoot;
    Launcher launcher;

    private boolean hintShown3;

    /**
     * Builds the overlay for the launcher's scene and hooks it into the scene's drawing. The
     * backdrop covers the scene and fades up to half alpha when a hint shows; the bar carries the
     * hint text. Nothing shows until setHintStep is called.
     */
    public WorkspaceScene(Launcher launcher, Scene scene) {
        this.launcher = launcher;
        this.sceneRoot = scene;
        this.views = new ArrayList();
        XContext context = launcher.getTextureLoader();
        this.workspaceView = new FadeInRect(context, scene.getViewWidth(), scene.getViewHeight(), 0.5f);
        this.bottomBar = new TitleFrame(context, new TextView2(context, 0.0f, 0.0f, null, LauncherConfig2.folderRenderer));
        scene.getPipeline().setRenderHook(this);
    }

    /**
     * The backdrop fills the view, while the bar takes the full width and a tenth of the height;
     * 1080x1920 gives a 1080x192 bar.
     */
    public void resize(int w, int h) {
        workspaceView.resize(w, h);

        bottomBar.resize(w, h / 10);
    }

    /**
     * Turns off depth testing on the view's first material so the node draws over the scene
     * whatever its depth, then restores the previous setting. A view without a material is drawn
     * as it is.
     */
    public void renderNode(RenderManager rm, final XView view) {
        Material renderMaterial = view.getMaterial().getFirstMaterial();
        boolean isDepthTest = true;
        if (renderMaterial != null) {
            isDepthTest = renderMaterial.getDepthTest();
            renderMaterial.setDepthTest(false);
        }
        rm.nativeRenderRenderNode(rm.nativeId, this.sceneRoot.target.nativeHandle,
                this.sceneRoot.nativeHandle,
                view.mNativeId);

        if (renderMaterial != null) {
            renderMaterial.setDepthTest(isDepthTest);
        }
    }

    /**
     * Draws depth-first with each parent before its children; an invisible view skips its whole
     * subtree.
     */
    private void renderTree(RenderManager rm, final XView view) {
        if (view.isVisible()) {
            renderNode(rm, view);
            if (view instanceof XViewGroup) {
                XViewGroup group = (XViewGroup) view;
                ArrayList children = group.children();
                for (int i = 0; i < children.size(); i++) {
                    renderTree(rm, (XView) children.get(i));
                }
            }
        }
    }

    /**
     * The drawing order is backdrop, highlighted views, then bar, so the bar ends up on top.
     */
    @Override
    public void draw(RenderManager rm) {
        if (this.needsRender) {

            if (this.views.size() > 0) {
                Rectangle view = (Rectangle) this.views.get(0);
                // The bar sits 10 density units from the left, at the first view's y minus
                // bottomOffset. With density 3, a view y of 500 and an offset of 120, it is placed
                // at (30, 380).
                this.bottomBar.setPosition(launcher.getResources().getDisplayMetrics().density * 10, view.getPosition(1).y - bottomOffset);

            }
            renderNode(rm, this.workspaceView);
            for (int i = 0; i < this.views.size(); i++) {
                final XView view = (XView)this.views.get(i);
                if (view != null) {
                    renderTree(rm, view);
                }
            }
            renderTree(rm, this.bottomBar);

            this.needsRender = true;
        }
    }

    public void addView(XView view) {
        this.views.add(view);
    }

    /**
     * Sets the text and begins the bar so that the returned height reflects the new message.
     */
    public float measureHint(String message) {
        bottomBar.setTitle(message);
        bottomBar.onBegin();

        return bottomBar.getHeightLocal();
    }

    /**
     * Returns true only when the hint type is shown for the first time. In that case the highlight
     * list is replaced by the given view, the overlay is switched on and the backdrop starts
     * fading in. An already shown or unknown type returns false and changes nothing, so a
     * dismissed overlay stays hidden.
     */
    public boolean showHint(XView view, int hintType) {
        boolean hintShown = false;
        switch (hintType) {
            case 0:
                if (!hintShown0) {
                    hintShown = true;
                    hintShown0 = true;
                    // Offsets by type: 0 uses twice the height, 1 and 3 use the height, and 2 uses
                    // the negated height, which places the bar below the view's y.
                    float height = measureHint(launcher.getResources().getString(R$string.hint_create_folder));
                    bottomOffset = height * 2.0f;
                }
                break;
            case 1:
                if (!hintShown1) {
                    hintShown = true;
                    hintShown1 = true;
                    float height = measureHint(launcher.getResources().getString(R$string.hint_delete_folder));
                    bottomOffset = height;
                }
                break;
            case 2:
                if (!hintShown2) {
                    hintShown = true;
                    hintShown2 = true;
                    float height = measureHint(launcher.getResources().getString(R$string.hint_switch_page_arround));
                    bottomOffset = -height;
                }
                break;
            case 3:
                if (hintShown3) {
                    break;
                }
                hintShown = true;
                hintShown3 = true;
                float height = measureHint(launcher.getResources().getString(R$string.hint_select_page_arround));
                bottomOffset = height;
                break;
        }
        if (hintShown) {
            this.views.clear();
            addView(view);
            this.needsRender = true;
            this.workspaceView.startFade();
        }
        return hintShown;
    }

    /**
     * Consumes only a touch-down while the overlay is shown. It hides the overlay and moves to the
     * next hint, which may show it again straight away. Any other event returns false.
     */
    public boolean onTouch(InputEvent event) {
        MotionEvent motionEvent = (MotionEvent) event.getNativeEvent();
        boolean handled = false;
        if (motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.needsRender) {
                this.needsRender = false;

                advanceHint();

                handled = true;
            }
        }
        return handled;
    }

    /**
     * Each page checks that its cells exist and, if any is missing, only moves the step on. On
     * page 0, steps 0, 1 and 2 show hints 0, 1 and 2 on the first page, its first cell and the
     * dock; later steps show nothing. On page 1, only step 0 shows anything. If a hint was already
     * shown, the overlay stays hidden, and because onTouch advances only while it shows, the
     * sequence stops until setHintStep is called.
     */
    public void advanceHint() {
        if (pageIndex == 0) {
            if (launcher.getCellLayout().getPageGroup().getItemAt(0) == null
                    || launcher.getCellLayout().getPageGroup().getItemAt(0).findCellByIndex(0) == null) {
                hintStep++;
                return;
            }
            if (hintStep == 0) {
                showHint(launcher.getCellLayout().getPageGroup().getItemAt(0), 0);
            } else if (hintStep == 1) {
                showHint(launcher.getCellLayout().getPageGroup().getItemAt(0).findCellByIndex(0), 1);
            } else if (hintStep == 2) {
                showHint(launcher.getCellLayout().getDockPanel().getDockView(), 2);
            }
        } else if (pageIndex == 1) {
            if (launcher.getCellLayout().getPageGroup().getItemAt(0) == null
                    || launcher.getCellLayout().getPageGroup().getItemAt(0).findCellByIndex(0) == null
                    || launcher.getCellLayout().getPageGroup().getItemAt(0).findCellByIndex(1) == null
                    || launcher.getCellLayout().getPageGroup().getItemAt(0).findCellByIndex(2) == null) {
                hintStep++;
                return;
            }
            if (hintStep == 0) {
                showHint(launcher.getCellLayout().getPageGroup().getItemAt(0).findCellByIndex(0), 3);
                // After showHint has narrowed the highlight list to cell 0, cells 1 and 2 are
                // added to it only while the overlay is up.
                if (this.needsRender) {
                    addView(launcher.getCellLayout().getPageGroup().getItemAt(0).findCellByIndex(1));
                    addView(launcher.getCellLayout().getPageGroup().getItemAt(0).findCellByIndex(2));
                }
            } else if (hintStep == 1) {
            } else if (hintStep == 2) {
            }
        }
        hintStep++;
    }

    /**
     * Restarts the sequence at step 0 for the given page and tries its first hint immediately.
     */
    public void setHintStep(int pageIndex) {
        this.pageIndex = pageIndex;
        hintStep = 0;
        advanceHint();
    }

    /**
     * Reports whether the overlay is currently shown.
     */
    public boolean isRendered() {
        return this.needsRender;
    }
}

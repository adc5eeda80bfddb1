/*
 * Holds the desktop's pages as children of pageFrame and moves them between four layouts. SIMPLE
 * shows one listed page per screen in a horizontal strip, COMPLEX and EDIT show groups of columns
 * × rows scaled pages as a grid, and AROUND turns the listed pages into a ring. pageIds holds the
 * child indices of the pages in SIMPLE order (type 0), and currentPage is a child index in SIMPLE
 * and AROUND but a group index in COMPLEX and EDIT, so each mode path reads these differently.
 * Touch drags feed the PageScroller; on release the swipe direction picks the next currentPage and
 * settle animates the scroller there. setMode keeps the shared config mode in step, tells mode
 * listeners and runs the matching transition, while dock callbacks tilt and push back the whole
 * view.
 */
package com.a.dock;

import aurelienribon.tweenengine.TweenCallback;
import android.util.Log;

import com.welrovan.workspace.LauncherConfig2;
import com.welrovan.workspace.LauncherUtils;
import com.welrovan.workspace.ShakeAnimator;
import com.renrolin.gesture.DragController;
import com.renrolin.gesture.DragController2;
import com.renrolin.gesture.DragHandler;
import com.renrolin.gesture.DropHandler;
import com.renrolin.gesture.FolderPanel;
import com.renrolin.gesture.GestureHandler;
import com.renrolin.gesture.IconDragEffect;
import com.renrolin.gesture.ItemState;
import com.renrolin.gesture.ItemStateListener;
import com.renrolin.gesture.Lifecycle;
import com.renrolin.gesture.TouchHandler;
import com.a.dock.effect.CircleEffect;
import com.a.dock.effect.ScrollEffect;
import com.melterio.animation.CubicInterpolator;
import com.melterio.animation.ValueAnimator;
import com.melterio.app.XContext;
import com.melterio.collision.HitItem;
import com.melterio.input.gesture.detector.drag.DragEvent;
import com.melterio.input.target.gesture.hold.HoldEvent;
import com.melterio.input.gesture.detector.pinch.PinchEvent;
import com.melterio.input.target.gesture.tap.TapEvent;
import com.melterio.input.event.TouchPoint;
import com.melterio.launcher.data.DatabaseUpdater;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.LayoutConfig;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.theme.LauncherDimens;
import com.melterio.launcher.theme.ThemeLoader;
import com.melterio.launcher.theme2.PageTheme;
import com.melterio.launcher.dock.DockListener;
import com.melterio.launcher.dock.MenuDock;
import com.melterio.math.ByteColor;
import com.melterio.math.Vector3;
import com.melterio.util.MathUtil;
import com.melterio.view.Rectangle;
import com.melterio.view.RenderNode;
import com.melterio.view.XView;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

public class PagedView extends Rectangle implements DragHandler, TouchHandler, GestureHandler, DropHandler, DockListener {
    /**
     * onAnimationFrameFinished forwards one frame-finished call to the current page while this is
     * set, then clears it.
     */
    protected boolean frameDirty = true;
    private static final ShakeAnimator shakeAnimator = ShakeAnimator.getInstance();
    /**
     * Page index under the capacity hint, from an explicit index or a hit test in
     * showCapacityView; -1 when the point lies on no cell, and the hint is then hidden.
     */
    public int focusedIndex;
    /**
     * Page whose cells setFocusChildrenVisible last disabled; kept so that enabling them again
     * reaches the same page even if currentPage has moved since.
     */
    private int lastFocusPage;
    /**
     * Listeners told about each page added through createPage or insertPage; while null,
     * notifyStateChange does nothing.
     */
    private ConcurrentLinkedQueue pageListeners;
    /**
     * Child indices of pageFrame for the pages in SIMPLE order. layoutSimple and rebuildPageList
     * refill it in child order with type 0 pages only, while createPage and insertPage append the
     * new page's index at the end.
     */
    private CopyOnWriteArrayList pageIds;
    public int pageGap;
    /**
     * -1 until updatePageSize copies this view's local size; every page is sized to it, and the
     * grid modes shrink pages through pageScale instead of resizing them.
     */
    public float pageWidth;
    public float pageHeight;
    /**
     * Grid shape read once from the shared config; pageSize = columns * rows is how many pages
     * form one group, that is one screen, in COMPLEX and EDIT.
     */
    public int columns;
    public int rows;
    public int pageSize;
    /**
     * Starts at 1; animateToComplex sets it to the configured cell scale. placeGrid divides
     * paddings and spacings by it so they keep their on-screen size once the frame is scaled down.
     */
    public float pageScale;
    /**
     * As onDragUp uses it, -1 moves to the next page, 1 to the previous one and 0 settles back; a
     * drag toward negative x gives -1.
     */
    int swipeDirection;
    /**
     * Page moves change its position together with currentPage, adding or subtracting one, or
     * setting -1 in goToPrevPage, before settle animates it.
     */
    public PageScroller scroller;
    ScrollEffect pageAnimator;
    public Rectangle pageFrame;
    /**
     * Set once a drag passes the start threshold or a settle begins; cleared by the first finger
     * down and by resetScrollState. onPanEnd refuses mode switches while it is set.
     */
    boolean scrolling;
    /**
     * Set when a mode switch animation starts and cleared at the end of resetToSimple; while set,
     * isBusy is true, so taps and page drags are refused.
     */
    boolean animating;
    private boolean pendingLock;
    /**
     * While set, onDragDown, onDragMove and onDragUp leave all state alone and report the event as
     * unhandled.
     */
    private boolean locked;
    /**
     * Replaced with a fresh listener each time EDIT is entered, and each time COMPLEX is entered
     * from EDIT.
     */
    Lifecycle dragListener;
    /**
     * Mode change listeners, created on the first addModeListener call and kept free of
     * duplicates.
     */
    private ConcurrentLinkedQueue stateListeners;
    private final int stateNone;
    private final int stateStart;
    private final int stateEnd;
    /**
     * Set between onPanStart and onPanEnd; in SIMPLE it keeps one-finger drags from scrolling, and
     * a release during it only settles.
     */
    private boolean pinching;
    /**
     * Running geometric mean of the pinch scale: each move sets it to sqrt(old × event scale), so
     * 1.0 followed by an event scale of 0.64 gives 0.8. onPanEnd compares it with 1.
     */
    private float pinchScaleX;
    private float pinchScaleY;
    private boolean snapEnabled;
    /**
     * Child index of the page to open when returning to SIMPLE, or -1. onTapEnd sets it to the
     * tapped page before calling setMode, and animateToComplex sets it to the page that was open.
     */
    int pendingPage;
    /**
     * Marks that a page was appended to give SIMPLE something to show. removeEmptyPages spares the
     * last page while it is set, and animateToComplex removes that page again if it stayed empty
     * and alone in its group.
     */
    boolean addedNewPage;
    public PageMode mode;
    /**
     * Spare pages that padLastGroup uses to fill the last grid group, and where removed pages go
     * for reuse.
     */
    PageCache pagePool;
    private boolean scrollEnabled;
    boolean snapping;
    private boolean flagged;
    public Workspace host;
    private DockFrame dockPanel;
    /**
     * Child index of the open page in SIMPLE and AROUND; index of the open group of pageSize pages
     * in COMPLEX and EDIT. animateToComplex converts the one into the other.
     */
    int currentPage;
    private int selectedIndex;
    /**
     * Horizontal and vertical movement of both fingers added together, taken from the latest pinch
     * move event only; onPanEnd compares them with label sizes.
     */
    private float gestureDx;
    private float gestureDy;
    /**
     * Horizontal offsets summed while a drag has not yet started scrolling; reset on the first
     * finger down and on hold moves.
     */
    private int scrollDelta;
    /**
     * Number of fingers down. A down counts only when its pointer id differs from the last one
     * seen, and each up lowers it.
     */
    private int touchCount;
    private long lastPointerId;
    private boolean editFlag;
    public Launcher launcher;
    public PageTheme pageTheme;
    /**
     * In AROUND a fast release flings only while this is set; resetAroundLayout releases it and
     * sets it back to null, so it must be set before that runs.
     */
    CircleEffect pendingAnim;
    /**
     * Frame drawn over a grid page while items are dragged; showCapacityView places it and makes
     * it active when the page cannot take them.
     */
    public PageFrameView capacityView;
    /**
     * Only index 0 is used: the x-axis tilt that applyRotation last set.
     */
    final float[] rotation;
    /**
     * Last direction flag from the dock's toggle; it picks the sign of the tilt and which side
     * applyRotation pivots on.
     */
    private boolean reversed;

    public PagedView(Launcher launcher, XContext context, float x, float y, float width, float height) {
        // The base class gets the size after clampWidth and clampHeight, so a small positive side
        // arrives as 80.
        super(context, x, y, clampWidth(width), clampHeight(height), 1, 1, new ByteColor(0, 255, 0, 255));
        this.lastFocusPage = 0;
        this.pageIds = new CopyOnWriteArrayList();
        this.pageGap = 0;
        this.pageWidth = -1.0F;
        this.pageHeight = -1.0F;
        this.columns = LauncherConfig.getInstance().getIconWidth();
        this.rows = LauncherConfig.getInstance().getIconHeight();
        this.pageSize = this.columns * this.rows;
        this.pageScale = 1.0F;
        this.scrolling = false;
        this.animating = false;
        this.pendingLock = false;
        this.locked = false;
        this.stateNone = -1;
        this.stateStart = 0;
        this.stateEnd = 1;
        this.pinching = false;
        this.pinchScaleX = 1.0F;
        this.pinchScaleY = 1.0F;
        this.snapEnabled = true;
        this.pendingPage = 0;
        this.addedNewPage = false;
        this.mode = PageMode.SIMPLE;
        // The shared config holds the same mode (CellView reads it); a new desktop starts in
        // SIMPLE whatever an earlier one left there.
        LauncherConfig.getInstance().setMode(this.mode);
        this.scrollEnabled = true;
        this.snapping = false;
        this.flagged = false;
        this.currentPage = 0;
        this.selectedIndex = -1;
        this.gestureDx = 0.0F;
        this.gestureDy = 0.0F;
        this.scrollDelta = 0;
        this.touchCount = 0;
        this.lastPointerId = -1L;
        this.editFlag = false;
        this.pendingAnim = null;
        this.rotation = new float[3];
        this.reversed = false;
        this.launcher = launcher;
        // pageTheme is read through the launcher argument; a few lines down, the field is replaced
        // by the context's activity.
        this.pageTheme = ((ThemeLoader) this.launcher.getLauncherComponent().getHandler()).pagedViewHandler;
        this.capacityView = new PageFrameView(this, context, this.getWidthLocal(), this.getHeightLocal(), 1.0F, 1.0F);
        this.capacityView.setName("page_capacity_view");
        this.pageFrame = new Rectangle(context, this.getWidthLocal(), this.getHeightLocal(), 1, 1);
        this.pageFrame.setName("page_frame");
        this.addChild(this.pageFrame);
        // The pool must exist before updatePageSize runs, because that method passes the new page
        // size to it.
        this.pagePool = new PageCache(this, context, this.getWidthLocal(), this.getHeightLocal(), this.pageSize);
        this.pageAnimator = new ScrollEffect(this);
        this.scroller = new PageScroller(this);
        this.launcher = (Launcher) context.getActivity();
        this.launcher.addAnimation(this.scroller);
        // Sizes the frame and pool from this view's own size before the widget host recomputes its
        // offset limits.
        this.updatePageSize();
        this.launcher.getWidgetHost().computeOffsetLimits();
        this.setName("paged view");
    }

    public void setPendingPage(int page) {
        this.pendingPage = page;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public PageMode getMode() {
        return this.mode;
    }

    /**
     * Switches layout. The shared config, the dock tilt and the listeners are updated before the
     * transition, and the scroller is paused so it cannot move pages during it. Pairs the switch
     * does not name, such as EDIT to SIMPLE or AROUND to COMPLEX, run only these common steps and,
     * for COMPLEX and EDIT, the launcher's view mode call.
     */
    public void setMode(PageMode newMode) {
        PageMode oldMode = this.mode;
        this.mode = newMode;
        LauncherConfig.getInstance().setMode(newMode);
        this.resetRotation();
        // Leaving SIMPLE re-enables the cells that a dock may have disabled on the remembered
        // page.
        if (oldMode == PageMode.SIMPLE) {
            this.setFocusChildrenVisible(true);
        }

        this.notifyModeChanged(oldMode, newMode);
        this.scroller.pause();
        switch (newMode) {
            case SIMPLE:
                if (oldMode == PageMode.COMPLEX) {
                    this.animateToSimple();
                } else if (oldMode == PageMode.AROUND) {
                    this.resetAroundLayout();
                }
                break;
            case COMPLEX:
                if (oldMode == PageMode.SIMPLE) {
                    this.animateToComplex();
                } else if (oldMode == PageMode.EDIT) {
                    this.prepareComplexMode();
                }

                // COMPLEX passes view mode 0 to the launcher and EDIT passes 1; SIMPLE and AROUND
                // leave it unchanged.
                this.launcher.setViewMode(0);
                break;
            case EDIT:
                this.prepareEditMode();
                this.launcher.setViewMode(1);
                break;
            case AROUND:
                this.switchToAroundMode();
                break;
            default:
                break;
        }

    }

    /**
     * Zooms from the grid back to one page. pendingPage is kept only if it lies in the open group,
     * is listed and has items; otherwise the first listed non-empty page is taken, or a new page
     * is appended. The frame then animates over 280 ms from its grid placement to that page while
     * the group's title bars fade out.
     */
    private void animateToSimple() {
        Vector3 target = new Vector3();
        LauncherConfig.getInstance().setMode(PageMode.SIMPLE);
        // pendingPage / pageSize is its group; outside the open group the group's first page is
        // used. With pageSize 9, currentPage 2 and pendingPage 5, group 0 differs from 2, so
        // pendingPage becomes 18.
        if (this.currentPage != this.pendingPage / this.pageSize) {
            this.pendingPage = this.currentPage * this.pageSize;
        }

        this.addedNewPage = false;
        int prevPage = this.findPrevPageInOrder(this.pendingPage);
        // No listed page at or before pendingPage (e.g. it is a hidden first page) goes to the
        // fallback below like any unlisted page; only a pendingPage of -1 animates nothing.
        if (-1 != this.pendingPage) {
            // Replaced when findPrevPageInOrder does not return pendingPage itself, meaning it is
            // unlisted, or when that page has no items.
            if (prevPage != this.pendingPage || ((PageView) this.pageFrame.getChildAt(this.pendingPage)).isEmpty()) {
                if (this.getSimplePageCount() > 0) {
                    this.pendingPage = -1;

                    // Takes the first listed page in pageIds order that has items and makes it
                    // visible.
                    for (int i = 0; i < this.pageIds.size(); ++i) {
                        int pageId = (Integer) this.pageIds.get(i);
                        PageView page = (PageView) this.pageFrame.getChildAt(pageId);
                        if (!page.isEmpty()) {
                            page.setVisible(true);
                            this.pendingPage = pageId;
                            break;
                        }
                    }

                    // All listed pages are empty, so a page is appended and marked for
                    // animateToComplex to drop again.
                    if (this.pendingPage == -1) {
                        this.addNewPage();
                        this.pendingPage = this.pageFrame.numChildren() - 1;
                        this.addedNewPage = true;
                    }
                } else {
                    this.addNewPage();
                    this.pendingPage = this.pageFrame.numChildren() - 1;
                    this.addedNewPage = true;
                }
            }

            // The target is the chosen page's position in frame space; offset is the same point in
            // the parent's space, and the update listener uses both while the value runs from 1 to
            // 0.
            target.x = this.getItemAt(this.pendingPage).getPosition().x;
            target.y = this.getItemAt(this.pendingPage).getPosition().y;
            Vector3 origin = new Vector3(0.0F, 0.0F);
            Vector3 offset = RenderNode.getVecToParentSpaceFromLocal(this.pageFrame, target).subtract(origin);
            ValueAnimator animator = ValueAnimator.ofFloat(this.mXContext, new float[]{1.0F, 0.0F});
            animator.setDuration(280L);
            animator.setInterpolator(new CubicInterpolator((byte) 1));
            animator.addUpdateListener(new ScaleTranslateListener(this, origin, target, offset));
            animator.addListener(new StateChangeListener(this));
            this.snapping = false;
            // isBusy reports true from here.
            this.animating = true;
            animator.start();
            // currentPage is still a group index here, so the title bars of the whole open group
            // fade.
            this.animateOutPage(this.currentPage);
        }
    }

    /**
     * Zooms out from one page to the grid. The frame is laid out again as a grid at the configured
     * cell scale, the open page's group becomes currentPage, and a 280 ms animation from 0 to 1
     * scales from the page to the group while the group's title bars tween in after a delay.
     */
    private void animateToComplex() {
        Vector3 target = new Vector3();
        PageView lastPage = (PageView) this.pageFrame.getChildAt(this.pageFrame.numChildren() - 1);
        // Drop the extra page added for the simple mode if it stayed empty.
        if (this.addedNewPage && lastPage.isEmpty() && this.pageFrame.numChildren() % this.pageSize == 1) {
            // With pageSize 9 and 10 pages, 10 % 9 is 1, so dropping the lone page of the second
            // group leaves one full group; currentPage falls back to 0.
            this.pageFrame.removeChild(lastPage);
            this.pageIds.remove(this.pageIds.size() - 1);
            this.currentPage = 0;
        }

        this.updatePageSize();
        // The scale must be set before relayoutPages, because placeGrid divides by it.
        this.pageScale = LauncherConfig2.cellScale;
        this.relayoutPages();
        // currentPage is still a child index here; clamping keeps getChildAt in range, so 12 with
        // 10 pages becomes 9.
        if (this.currentPage < 0) {
            this.currentPage = 0;
        } else if (this.currentPage > this.pageFrame.numChildren() - 1) {
            this.currentPage = this.pageFrame.numChildren() - 1;
        }

        Vector3 position = ((PageView) this.pageFrame.getChildAt(this.currentPage)).getPosition();
        // The page's position is turned into parent space and the frame is moved by its negation,
        // so that page sits at the origin when the zoom starts.
        this.pageFrame.transform(position);
        this.pageFrame.translate(position.negate());
        // Pool pages fill the last group before child modes are set, so the padding pages switch
        // to grid mode too.
        this.padLastGroup();
        this.updateChildModes();
        // pendingPage keeps the child index for animateInPage's row delay; the next call turns
        // currentPage into its group, so page 11 with pageSize 9 gives group 1.
        this.pendingPage = this.currentPage;
        this.setCurrentPage(this.currentPage / this.pageSize);
        this.mXContext.requestRender();
        this.scaleChildren();
        // Left edge of the group in frame space: one scaled screen width plus the gap for each
        // group before it.
        target.x = this.currentPage * (LauncherConfig2.screenWidth / this.pageScale + this.pageGap);
        target.y = 0.0F;
        Vector3 parentTarget = RenderNode.getVecToParentSpaceFromLocal(this.pageFrame, target);
        ValueAnimator animator = ValueAnimator.ofFloat(this.mXContext, new float[]{0.0F, 1.0F});
        animator.setDuration(280L);
        animator.setInterpolator(new CubicInterpolator((byte) 1));
        animator.addUpdateListener(new ScaleListener(this, target, parentTarget));
        animator.addListener(new PhaseListener(this));
        this.snapping = false;
        this.animating = true;

        // Only pages of the open group are drawn during the zoom, with their title bars hidden
        // until animateInPage brings them in.
        for (int i = 0; i < this.pageFrame.numChildren(); ++i) {
            PageView page = (PageView) this.pageFrame.getChildAt(i);
            page.recomputeLayout();
            if (i / this.pageSize == this.currentPage) {
                page.setDrawAble(true);
                page.getTitleBar().setDrawAble(false);
            } else {
                page.setDrawAble(false);
            }
        }

        animator.start();
        this.animateInPage(this.currentPage);
    }

    /**
     * Used when returning from EDIT. Each page of the open group switches to COMPLEX through a
     * scene task delayed by 50 per position in the group, so the fifth page (position 4) waits
     * 200; pages in other groups switch at once with their cells unpressed.
     */
    private void prepareComplexMode() {
        this.dragListener = new FrameCounterListener(this);

        for (int i = 0; i < this.pageFrame.numChildren(); ++i) {
            PageView page = (PageView) this.pageFrame.getChildAt(i);
            if (i / this.pageSize == this.currentPage) {
                int delay = i % this.pageSize * 50;
                ComplexSwitchTask task = new ComplexSwitchTask(this, page, delay);
                this.mXContext.getScene().addTask(task);
                this.mXContext.requestRender();
            } else {
                page.setTitleMode(PageMode.COMPLEX);
                page.setCellsPressed(false, false);
            }
        }

    }

    /**
     * Same staggering as prepareComplexMode, but into EDIT and with the cells pressed.
     */
    private void prepareEditMode() {
        this.dragListener = new AnimCounterListener(this);

        for (int i = 0; i < this.pageFrame.numChildren(); ++i) {
            PageView page = (PageView) this.pageFrame.getChildAt(i);
            if (i / this.pageSize == this.currentPage) {
                int delay = i % this.pageSize * 50;
                EditSwitchTask task = new EditSwitchTask(this, page, delay);
                this.mXContext.getScene().addTask(task);
                this.mXContext.requestRender();
            } else {
                page.setTitleMode(PageMode.EDIT);
                page.setCellsPressed(true, true);
            }
        }

    }

    /**
     * Returns to SIMPLE at once, without the zoom animation. It picks the page as animateToSimple
     * does, scales the frame to one page while keeping that page in place, then removes empty
     * pages and lays out the strip. The chosen page's child index is read again after the removal;
     * if it was at index 5 and pages 2 and 3 were removed, it becomes 3.
     */
    public void resetToSimple() {
        Vector3 target = new Vector3();
        int groupSize = this.columns * this.rows;
        PageMode oldMode = this.mode;
        this.mode = PageMode.SIMPLE;
        LauncherConfig.getInstance().setMode(this.mode);
        this.notifyModeChanged(oldMode, this.mode);
        // A negative pendingPage is also replaced by the open group's first page.
        if (this.currentPage != this.pendingPage / groupSize || this.pendingPage < 0) {
            this.pendingPage = groupSize * this.currentPage;
        }

        this.addedNewPage = false;
        // Same choice as in animateToSimple: an unlisted or empty page gives way to the first
        // listed page with items, or to a newly appended page.
        if (this.findPrevPageInOrder(this.pendingPage) != this.pendingPage || ((PageView) this.pageFrame.getChildAt(this.pendingPage)).isEmpty()) {
            if (this.getSimplePageCount() > 0) {
                this.pendingPage = -1;

                for (int i = 0; i < this.pageIds.size(); ++i) {
                    int pageId = (Integer) this.pageIds.get(i);
                    if (!((PageView) this.pageFrame.getChildAt(pageId)).isEmpty()) {
                        this.pendingPage = pageId;
                        break;
                    }
                }

                if (this.pendingPage == -1) {
                    this.addNewPage();
                    this.pendingPage = this.pageFrame.numChildren() - 1;
                    this.addedNewPage = true;
                }
            } else {
                this.addNewPage();
                this.pendingPage = this.pageFrame.numChildren() - 1;
                this.addedNewPage = true;
            }
        }

        // The relayout below runs whether or not a page had to be appended above.
        if (this.pendingPage >= 0) {
            for (int i = 0; i < this.pageFrame.numChildren(); ++i) {
                PageView page = (PageView) this.pageFrame.getChildAt(i);
                // Only the open group is drawn while the frame is rescaled.
                if (Math.abs(i / (this.columns * this.rows) - this.currentPage) == 0) {
                    page.setDrawAble(true);
                } else {
                    page.setDrawAble(false);
                }
            }

            target.x = this.getItemAt(this.pendingPage).getPosition().x;
            target.y = this.getItemAt(this.pendingPage).getPosition().y;
            Vector3 origin = new Vector3(0.0F, 0.0F);
            Vector3 offset = RenderNode.getVecToParentSpaceFromLocal(this.pageFrame, target).subtract(origin);
            // The ratio of one page's width to the width the frame reports through getWidth(0)
            // makes the frame page-sized; the pool's frame gets the same scale.
            float scale = this.pageWidth / this.pageFrame.getWidth(0);
            this.pageFrame.scale(scale, scale, 1.0F, origin);
            this.pagePool.scaleFrame(scale, scale, 1, origin);
            Vector3 parentTarget = RenderNode.getVecToParentSpaceFromLocal(this.pageFrame, target);
            // Keep the target page at the same spot after scaling.
            offset.z = 0.0F;
            // The shift is where the target sat before scaling minus where it sits now, so the
            // target does not jump.
            Vector3 shift = offset.add(origin).subtract(parentTarget);
            this.pageFrame.translate(shift);

            for (int i = 0; i < this.pageFrame.numChildren(); ++i) {
                PageView page = (PageView) this.pageFrame.getChildAt(i);
                // Cells start invisible, and the backgrounds of non-empty pages fade out.
                page.setCellsAlpha(0.0F);
                page.resetTitleBarDepth();
                if (!page.isEmpty()) {
                    page.fadeOutBackground();
                }
            }

            // Taken before removeEmptyPages so the chosen page can be found by identity after
            // indices shift.
            PageView pendingView = this.getItemAt(this.pendingPage);
            this.removeEmptyPages();
            this.updatePageSize();
            this.relayoutPages();
            // A freshly appended page is always the last child.
            if (this.addedNewPage) {
                this.setCurrentPage(this.pageFrame.numChildren() - 1);
            } else {
                this.pendingPage = this.pageFrame.children().indexOf(pendingView);
                this.setCurrentPage(this.pendingPage);
            }

            // The effect is updated and the scroller reset after the page choice, so the strip
            // shows that page without moving.
            this.updateAnimator();
            this.scroller.resetPosition();
            this.mXContext.requestRender();

            for (int i = 0; i < this.pageFrame.numChildren(); ++i) {
                ((PageView) this.pageFrame.getChildAt(i)).setDrawAble(true);
            }

            this.animating = false;
        }

    }

    /**
     * Creates the pool if it is missing, then rebuilds it.
     */
    public void rebuildPagePool() {
        if (this.pagePool == null) {
            this.pagePool = new PageCache(this, this.mXContext, this.getWidthLocal(), this.getHeightLocal(), this.pageSize);
        }
        this.pagePool.rebuild();
    }

    /**
     * Appends pooled pages until the child count is a whole number of groups. With pageSize 9 and
     * 11 pages, 9 - 2 = 7 pages are taken, giving 18; with 18 or 0 pages the missing count equals
     * pageSize, so nothing is added and the pool is hidden.
     */
    public void padLastGroup() {
        int count = this.pageFrame.numChildren();
        int missing = this.pageSize - count % this.pageSize;
        // Fill the last group with pooled pages, or hide the pool when the group is complete.
        if (missing > 0 && missing != this.pageSize) {
            for (int i = 0; i < missing; ++i) {
                this.takePooledPage();
            }
        } else {
            this.pagePool.hide();
        }

    }

    /**
     * Removes every empty page, scanning from the last child down so that a removal does not shift
     * the indices still to be visited; the last page is spared while addedNewPage is set. Removed
     * pages go back to the pool. Pages from the lowest removed page index onward are renumbered,
     * renamed and placed again, the current page steps back when it sat at or after that index,
     * and the database is updated.
     */
    public void removeEmptyPages() {
        int index = this.pageFrame.numChildren() - 1;
        int firstRemoved = -1;

        for (; index >= 0; --index) {
            PageView page = (PageView) this.pageFrame.getChildAt(index);
            if (page.isEmpty() && (!this.addedNewPage || index != this.pageFrame.numChildren() - 1)) {
                this.pageFrame.removeChildAt(index);
                if (page.getPageIndex() < firstRemoved || firstRemoved == -1) {
                    firstRemoved = page.getPageIndex();
                }

                this.pagePool.recycle(page);
            }
        }

        this.pagePool.fill();
        if (firstRemoved >= 0) {
            for (int i = firstRemoved; i < this.pageFrame.numChildren(); ++i) {
                PageView page = (PageView) this.pageFrame.getChildAt(i);
                page.setPageIndex(i);
                page.setName("page_" + page.getPageIndex());
                this.placeChild(page, page.getPageIndex());
            }

            this.relayoutPages();
            // host must be set before this runs.
            this.host.updateIndicators();
            if (this.currentPage >= firstRemoved) {
                this.goToPrevPage();
            } else if (this.currentPage < 0) {
                this.goToNextPage();
            }

            DatabaseUpdater.updateDatabase(this.launcher, 0);
        }

    }

    /**
     * Removes trailing empty pages, but only in whole groups. With pageSize 9 and 20 empty pages
     * at the end, 20 / 9 = 2 groups (18 pages) go and 2 stay; with fewer than 9 nothing is
     * removed. The last group index is taken before removal, so the current page steps back when
     * it was in the final group.
     */
    public void trimTrailingPages() {
        int index = this.pageFrame.numChildren() - 1;
        int emptyCount = 0;

        for (; index >= 0 && ((PageView) this.pageFrame.getChildAt(index)).isEmpty(); --index) {
            ++emptyCount;
        }

        int removedGroups = emptyCount / this.pageSize;
        if (removedGroups != 0) {
            int lastGroup = this.getRowCount() - 1;

            for (int group = 0; group < removedGroups; ++group) {
                for (int j = 0; j < this.pageSize; ++j) {
                    PageView page = (PageView) this.pageFrame.getChildAt(this.pageFrame.numChildren() - 1);
                    this.pageFrame.removeChildAt(this.pageFrame.numChildren() - 1);
                    this.pagePool.recycle(page);
                }
            }

            this.rebuildPageList();
            if (this.currentPage >= lastGroup) {
                this.goToPrevPage();
            } else if (this.currentPage < 0) {
                this.goToNextPage();
            }

            this.launcher.getWidgetHost().computeOffsetLimits();
            this.launcher.getWidgetHost().setPageCount(this.pageFrame.numChildren());
        }

    }

    void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * A positive width below 80 is raised to 80, so 50 becomes 80, while 0 or a negative width
     * passes through unchanged.
     */
    static float clampWidth(float width) {
        return width > 0.0F && width < 80.0F ? 80.0F : width;
    }

    static float clampHeight(float height) {
        return height > 0.0F && height < 80.0F ? 80.0F : height;
    }

    /**
     * Returns the nearest listed page in the given direction that is not full, starting at page
     * itself; -1 for an out-of-range page or a direction other than LEFT and RIGHT.
     */
    public int getAdjacentPage(int page, Direction direction) {
        if (page >= 0 && page < this.pageFrame.numChildren()) {
            switch (direction) {
                case LEFT:
                    return this.findPrevVisiblePage(page);
                case RIGHT:
                    return this.findNextVisiblePage(page);
                default:
                    break;
            }
        }

        return -1;
    }

    /**
     * Walks down from page; each step asks for the nearest listed page at or below it and returns
     * the first that is not full. With pageIds [0, 3] and page 3 full, a start at 5 finds 3 on
     * steps 5 to 3, then step 2 finds 0, which is returned if it has room.
     */
    public int findPrevVisiblePage(int page) {
        if (page >= 0 && page < this.pageFrame.numChildren()) {
            for (; page >= 0; --page) {
                int candidate = this.findPrevPageInOrder(page);
                if (candidate >= 0 && candidate < this.pageFrame.numChildren()) {
                    PageView view = (PageView) this.pageFrame.getChildAt(candidate);
                    if (view != null && !view.isFull()) {
                        return candidate;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Mirror of findPrevVisiblePage, walking up to the last child.
     */
    public int findNextVisiblePage(int page) {
        if (page >= 0 && page < this.pageFrame.numChildren()) {
            for (; page < this.pageFrame.numChildren(); ++page) {
                int candidate = this.findNextPageInOrder(page);
                if (candidate >= 0 && candidate < this.pageFrame.numChildren()) {
                    PageView view = (PageView) this.pageFrame.getChildAt(candidate);
                    if (view != null && !view.isFull()) {
                        return candidate;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Unlike getAdjacentPage, this ignores whether the page is full; an out-of-range page still
     * gives -1 through the order lookups.
     */
    public int getNeighborPage(int page, Direction direction) {
        switch (direction) {
            case LEFT:
                return this.findPrevPageInOrder(page);
            case RIGHT:
                return this.findNextPageInOrder(page);
            default:
                return -1;
        }
    }

    /**
     * Returns page itself when listed, else the nearest listed page below it, or -1 when page is
     * outside the children or nothing below is listed. With pageIds [0, 2, 5], 4 gives 2 and 5
     * gives 5.
     */
    public int findPrevPageInOrder(int page) {
        if (page >= 0 && page < this.pageFrame.numChildren()) {
            for (; page >= 0; --page) {
                if (this.pageIds.contains(page)) {
                    return page;
                }
            }
        }

        return -1;
    }

    /**
     * Returns page itself when listed, else the nearest listed page above it, or -1. With pageIds
     * [0, 2, 5] and six children, 3 gives 5 and 1 gives 2.
     */
    public int findNextPageInOrder(int page) {
        if (page >= 0 && page < this.pageFrame.numChildren()) {
            for (; page < this.pageFrame.numChildren(); ++page) {
                if (this.pageIds.contains(page)) {
                    return page;
                }
            }
        }

        return -1;
    }

    /**
     * y grows upward here: points below the mode's area height or above the status bar line give
     * -1. In SIMPLE and AROUND any point in that band means the open page; in the grid modes it
     * maps to a child index in the open group without checking that the child exists, and onTapEnd
     * compares it with the child count.
     */
    public int pageIndexAt(float x, float y) {
        int index = -1;
        if (!(y < LauncherUtils.getAreaHeight(this.mode)) && !(y > LayoutConfig.screenHeight - LauncherConfig2.getStatusBarHeight())) {
            switch (this.mode) {
                case SIMPLE:
                case AROUND:
                    index = this.currentPage;
                    break;
                case COMPLEX:
                case EDIT:
                    // In grid modes, x picks the column and the drawn rows, as cellIndexAt lays
                    // them out, pick the row; a point below the last row counts as in it.
                    // Example: 3 columns, 3 rows and currentPage 2 on a 1080 px wide screen.
                    // A point at x 500 in the second row gives 1 + 3 + 18 = 22.
                    int row = Math.min(this.rows - 1, (int) ((LayoutConfig.screenHeight - LauncherConfig2.getStatusBarHeight()
                            - LauncherDimens.gridPaddingTop - y) / this.rowHeight()));
                    index = (int) (x / (LayoutConfig.screenWidth / this.columns)) + row * this.columns
                            + this.currentPage * this.columns * this.rows;
                    break;
                default:
                    break;
            }
        }

        return index;
    }

    /**
     * Same band as pageIndexAt, but in grid modes only a point inside some cell's box counts, so
     * points outside every box give -1.
     */
    public int pageIndexAtPoint(float x, float y) {
        int index = -1;
        if (!(y < LauncherUtils.getAreaHeight(this.mode)) && !(y > LayoutConfig.screenHeight - LauncherConfig2.getStatusBarHeight())) {
            switch (this.mode) {
                case SIMPLE:
                case AROUND:
                    index = this.currentPage;
                    break;
                case COMPLEX:
                case EDIT:
                    index = this.cellIndexAt(x, y);
                    break;
                default:
                    break;
            }
        }

        return index;
    }

    // Hit-tests each cell of the current group in screen coordinates.
    private int cellIndexAt(float x, float y) {
        // Cell size on screen: the page size times the grid scale.
        float cellWidth = this.pageWidth * this.pageScale;
        float cellHeight = this.pageHeight * this.pageScale;

        for (int cell = 0; cell < this.columns * this.rows; ++cell) {
            int col = cell % this.columns;
            int row = cell / this.columns;
            float left = LauncherDimens.gridPaddingLeft + col * (LauncherDimens.cellSpacingX + cellWidth);
            // The box reaches half a column spacing past the cell's right side; its top is the
            // status bar line, less the top padding, less one rowHeight per row.
            float right = LauncherDimens.cellSpacingX / 2 + (left + cellWidth);
            float top = LayoutConfig.screenHeight - LauncherConfig2.getStatusBarHeight() - LauncherDimens.gridPaddingTop
                    - row * this.rowHeight();
            // The bottom sits one cell height plus spacing and scaled title below the top, less
            // the footer; the last row reaches a further cellSpacingY down.
            float bottom = top - (LauncherDimens.cellSpacingY + cellHeight + this.getTitleHeight() * this.pageScale - LauncherDimens.pageFooterHeight)
                    + (row == this.rows - 1 ? LauncherDimens.cellSpacingY : 0);
            // The first cell whose box holds the point wins, counted in the open group.
            if (this.hitTest(left, right, top, bottom, x, y)) {
                return this.currentPage * this.columns * this.rows + cell;
            }
        }

        return -1;
    }

    /** On screen, from the top of one row of the grid to the top of the next. */
    private float rowHeight() {
        return LauncherDimens.cellSpacingY + this.pageHeight * this.pageScale + this.getTitleHeight() * this.pageScale + LauncherDimens.pageFooterHeight;
    }

    /**
     * Edges count as inside; with y growing upward, a point must lie at or below top and at or
     * above bottom.
     */
    private boolean hitTest(float left, float right, float top, float bottom, float x, float y) {
        return !(x < left) && !(x > right) && !(y > top) && !(y < bottom);
    }

    /**
     * Puts the item after the last used cell of the last page when that page has room and is of
     * type 0, otherwise on cell 0 of a newly appended page, then stores the new page and cell
     * indices. If the last page's last used cell is 4, the item gets cell 5. A null info or frame
     * does nothing.
     */
    public void addItem(ItemInfo info) {
        if (info != null && this.pageFrame != null) {
            if (this.pageFrame.numChildren() > 0) {
                PageView page = (PageView) this.pageFrame.getChildAt(this.pageFrame.numChildren() - 1);
                if (!page.isFull() && page.getPageType() == 0) {
                    info.cellIndex = page.getLastCellIndex() + 1;
                    info.pageIndex = page.getPageIndex();
                    page.placeItemAt(info, info.cellIndex);
                } else {
                    PageView newPage = this.addNewPage();
                    info.cellIndex = 0;
                    info.pageIndex = newPage.getPageIndex();
                    newPage.placeItemAt(info, info.cellIndex);
                }
            } else {
                PageView newPage = this.addNewPage();
                info.cellIndex = 0;
                info.pageIndex = newPage.getPageIndex();
                newPage.placeItemAt(info, info.cellIndex);
            }

            LauncherModel.updateCellPosition(this.mXContext.getActivity(), info.itemId, info.pageIndex, info.cellIndex);
        }

    }

    /**
     * Returns the first page from child index currentPage onward that has room and is of type 0,
     * or null.
     */
    private PageView findEmptyCell() {
        for (int i = this.getCurrentPage(); i < this.getPageCount(); ++i) {
            PageView page = (PageView) this.pageFrame.getChildAt(i);
            if (!page.isFull() && page.getPageType() == 0) {
                return page;
            }
        }

        return null;
    }

    /**
     * Same placement as addItem, but it looks for room from the current page forward rather than
     * only on the last page.
     */
    public void addItemNearCurrentPage(ItemInfo info) {
        if (info != null && this.pageFrame != null) {
            if (this.pageFrame.numChildren() > 0) {
                PageView page = this.findEmptyCell();
                if (page != null) {
                    info.cellIndex = page.getLastCellIndex() + 1;
                    info.pageIndex = page.getPageIndex();
                    page.placeItemAt(info, info.cellIndex);
                } else {
                    PageView newPage = this.addNewPage();
                    info.cellIndex = 0;
                    info.pageIndex = newPage.getPageIndex();
                    newPage.placeItemAt(info, info.cellIndex);
                }
            } else {
                PageView newPage = this.addNewPage();
                info.cellIndex = 0;
                info.pageIndex = newPage.getPageIndex();
                newPage.placeItemAt(info, info.cellIndex);
            }

            LauncherModel.updateCellPosition(this.mXContext.getActivity(), info.itemId, info.pageIndex, info.cellIndex);
        }

    }

    public PageView addNewPage() {
        return this.createPage(this.pageFrame.numChildren());
    }

    /**
     * Also sets addedNewPage, so removeEmptyPages keeps this page while it is still the last one.
     */
    public PageView addPageAndSelect() {
        this.addedNewPage = true;
        return this.addNewPage();
    }

    /**
     * Creates a page of the current page size at index, clamped to 0..count, adds it to the frame
     * and appends its index to pageIds, places it for the current mode, then tells page listeners,
     * the widget host's page count and the database. Pages already at or after index keep their
     * stored page index here.
     */
    public PageView createPage(int index) {
        if (index < 0) {
            index = 0;
        } else if (index > this.pageFrame.numChildren()) {
            index = this.pageFrame.numChildren();
        }

        PageView page = new PageView(this.mXContext, this.pageWidth, this.pageHeight);
        page.setPageIndex(index);
        page.setName("page_" + page.getPageIndex());
        this.pageFrame.addChildAt(page, index);
        if (this.mode != PageMode.SIMPLE) {
            page.fadeInBackground();
        }

        this.pageIds.add(page.getPageIndex());
        this.placeChild(page, page.getPageIndex());
        this.notifyStateChange(page, ItemState.NEW_PLUGIN);
        this.launcher.getWidgetHost().setPageCount(this.pageFrame.numChildren());
        page.onCreated();
        this.notifyPageCountChanged();
        return page;
    }

    public void addPage(PageView page) {
        this.insertPage(page, this.pageFrame.numChildren());
    }

    /**
     * Adds an existing page the same way as createPage, but builds its cells and skips onCreated
     * and the background fade; a null page does nothing.
     */
    public void insertPage(PageView page, int index) {
        if (page != null) {
            if (index < 0) {
                index = 0;
            } else if (index > this.pageFrame.numChildren()) {
                index = this.pageFrame.numChildren();
            }

            page.setPageIndex(index);
            page.createCells();
            page.setName("page_" + page.getPageIndex());
            this.pageFrame.addChildAt(page, index);
            this.pageIds.add(page.getPageIndex());
            this.placeChild(page, page.getPageIndex());
            this.notifyStateChange(page, ItemState.NEW_PLUGIN);
            this.launcher.getWidgetHost().setPageCount(this.pageFrame.numChildren());
            this.notifyPageCountChanged();
        }

    }

    /**
     * Reuses a pooled page when one is left, fading its background in outside SIMPLE, otherwise
     * creates a page; either way the page lands at the end.
     */
    public PageView takePooledPage() {
        PageView page;
        if (this.pagePool != null && !this.pagePool.isEmpty()) {
            page = this.pagePool.obtain();
            if (this.mode != PageMode.SIMPLE) {
                page.fadeInBackground();
            }

            this.addPage(page);
        } else {
            page = this.addNewPage();
        }

        return page;
    }

    public int getPageCount() {
        return this.pageFrame.numChildren();
    }

    /**
     * true hides every cell label on every page, and false shows them.
     */
    public void setLabelsHidden(boolean selectable) {
        for (int i = 0; i < this.pageFrame.numChildren(); ++i) {
            PageView page = (PageView) this.pageFrame.getChildAt(i);

            for (int j = 0; j < page.cellFrame.numChildren(); ++j) {
                ((CellView) page.cellFrame.getChildAt(j)).setLabelVisible(!selectable);
            }
        }

    }

    /**
     * true hides every cell's message count on every page, and false shows them.
     */
    public void setBadgesHidden(boolean selected) {
        for (int i = 0; i < this.pageFrame.numChildren(); ++i) {
            PageView page = (PageView) this.pageFrame.getChildAt(i);

            for (int j = 0; j < page.cellFrame.numChildren(); ++j) {
                ((CellView) page.cellFrame.getChildAt(j)).setMsgNumVisible(!selected);
            }
        }

    }

    public void setHost(Workspace host) {
        this.host = host;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setDockPanel(DockFrame dockPanel) {
        this.dockPanel = dockPanel;
    }

    /**
     * Rebinds the cell that shows info's item; returns false when no page holds that item id.
     */
    public boolean updateItem(ItemInfo info) {
        CellView cell = this.findItemById(info.itemId);
        if (cell != null) {
            cell.bindInfo(info);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Searches pages in child order and returns the first cell with the id, or null.
     */
    public CellView findItemById(long itemId) {
        int pageCount = this.pageFrame.numChildren();
        for (int i = 0; i < pageCount; ++i) {
            CellView cell = ((PageView) this.pageFrame.getChildAt(i)).findCellByItemId(itemId);
            if (cell != null) {
                return cell;
            }
        }

        return null;
    }

    @Override
    public void onSizeChanged(float width, float height) {
        this.updatePageSize();
        this.relayoutPages();
        this.setCurrentPage(this.currentPage);
        if (this.scroller != null) {
            this.scroller.onTouchDown(width, height);
        }

        if (this.pageAnimator != null) {
            this.pageAnimator.init();
        }

    }

    /**
     * Pages fill this view's local size; the pool is given the size and group size, and the frame
     * is resized only when its size differs.
     */
    final void updatePageSize() {
        this.pageWidth = this.getWidthLocal();
        this.pageHeight = this.getHeightLocal();
        this.pagePool.configure(this.pageWidth, this.pageHeight, this.pageSize);
        if (this.pageFrame.getWidthLocal() != this.pageWidth || this.pageFrame.getHeightLocal() != this.pageHeight) {
            this.pageFrame.resize(this.pageWidth, this.pageHeight);
        }

    }

    /**
     * Passes the current grid scale to each page.
     */
    private void scaleChildren() {
        for (int i = 0; i < this.pageFrame.numChildren(); ++i) {
            PageView page = (PageView) this.pageFrame.getChildAt(i);
            page.onScrollOffset(this.pageScale);
        }

    }

    /**
     * AROUND has no case: switchToAroundMode and resetAroundLayout set its layout.
     */
    public final void relayoutPages() {
        switch (this.mode) {
            case SIMPLE:
                this.layoutSimple();
                break;
            case COMPLEX:
                this.layoutGrid();
                break;
            case EDIT:
                this.layoutGrid();
                break;
            default:
                break;
        }

    }

    /**
     * Rebuilds pageIds in child order and places only type 0 pages, counting slots among them so
     * that hidden pages leave no gap. With types 0, 1, 0, the first page goes to slot 0, the
     * second is hidden and unlisted, and the third goes to slot 1 at x = width + gap.
     */
    private void layoutSimple() {
        this.pageIds.clear();
        int slot = 0;

        for (int i = 0; i < this.pageFrame.numChildren(); ++i) {
            PageView page = (PageView) this.pageFrame.getChildAt(i);
            if (page.getPageType() == 0) {
                page.setVisible(true);
                this.placeSimple(page, slot);
                this.pageIds.add(page.getPageIndex());
                ++slot;
            } else {
                page.setVisible(false);
            }
        }

    }

    private void layoutGrid() {
        for (int i = 0; i < this.pageFrame.numChildren(); ++i) {
            this.placeGrid((PageView) this.pageFrame.getChildAt(i), i);
        }

    }

    /**
     * Slots count screens from the left: slot s sits at s × (view width + gap).
     */
    private void placeSimple(PageView page, int slot) {
        if (page.getWidthLocal() != this.pageWidth || page.getHeightLocal() != this.pageHeight) {
            page.resize(this.pageWidth, this.pageHeight);
        }

        page.recomputeLayout();
        page.updateBackground();
        page.setPosition(new Vector3(slot * (this.getWidthLocal() + this.pageGap), 0.0F));
    }

    private void placeGrid(PageView page, int index) {
        if (page.getWidthLocal() != this.pageWidth || page.getHeightLocal() != this.pageHeight) {
            page.resize(this.pageWidth, this.pageHeight);
        }

        // With 3 columns and 3 rows, index 13 lies in group 1, column 13 % 3 = 1 and row 13 % 9 /
        // 3 = 1.
        int groupSize = this.columns * this.rows;
        int group = index / groupSize;
        int col = index % this.columns;
        int row = index % groupSize / this.columns;
        // Each group is one screen wide in frame units: both paddings, all columns and the spaces
        // between them, plus the gap. Paddings and spaces are divided by pageScale so they keep
        // their size on screen once the frame is scaled.
        float x = group * (LauncherDimens.gridPaddingLeft / this.pageScale + LauncherDimens.gridPaddingRight / this.pageScale + this.pageWidth * this.columns + LauncherDimens.cellSpacingX / this.pageScale * (this.columns - 1) + this.pageGap)
                + col * (this.pageWidth + LauncherDimens.cellSpacingX / this.pageScale) + LauncherDimens.gridPaddingLeft / this.pageScale;
        // Row 0 is the highest: the factor rows - row - 1 stacks rows upward from the bottom
        // padding, and each row below the first moves down by one title bar height divided by the
        // cell scale.
        float y = LauncherDimens.gridPaddingBottom / this.pageScale + (this.pageHeight + LauncherDimens.cellSpacingY / this.pageScale + LauncherDimens.pageFooterHeight / this.pageScale) * (this.rows - row - 1)
                - LauncherDimens.titleBarHeight / LauncherConfig2.cellScale * row;
        page.setRotate(0.0F, 0.0F, 0.0F);
        page.setPosition(new Vector3(x, y));
        page.setCellPosition(col, row);
        page.setVisible(true);
    }

    /**
     * Resizes the page if needed, then places it as a strip slot in SIMPLE or a grid cell in
     * COMPLEX and EDIT; AROUND leaves its position alone.
     */
    private void placeChild(PageView page, int index) {
        if (page.getWidthLocal() != this.pageWidth || page.getHeightLocal() != this.pageHeight) {
            page.resize(this.pageWidth, this.pageHeight);
        }

        switch (this.mode) {
            case SIMPLE:
                this.placeSimple(page, index);
                break;
            case COMPLEX:
            case EDIT:
                this.placeGrid(page, index);
                break;
            default:
                break;
        }

    }

    /**
     * Grid mode is on in COMPLEX and off in SIMPLE; pages are left as they are in EDIT and AROUND.
     */
    void updateChildModes() {
        for (int i = 0; i < this.pageFrame.numChildren(); ++i) {
            PageView page = (PageView) this.pageFrame.getChildAt(i);
            switch (this.mode) {
                case SIMPLE:
                    page.setGridMode(false);
                    break;
                case COMPLEX:
                    page.setGridMode(true);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Frame position that placeGrid would give the page at index. index may equal the child count,
     * which gives the slot a newly appended page would take; anything else out of range returns
     * null.
     */
    public Vector3 getGridPosition(int index) {
        if (index >= 0 && index <= this.pageFrame.numChildren()) {
            int group = index / this.pageSize;
            int col = index % this.columns;
            int row = index % this.pageSize / this.columns;
            float offsetX = group
                    * (LauncherDimens.gridPaddingLeft / this.pageScale + LauncherDimens.gridPaddingRight / this.pageScale + this.pageWidth * this.columns
                    + LauncherDimens.cellSpacingX / this.pageScale * (this.columns - 1) + this.pageGap)
                    + col * (this.pageWidth + LauncherDimens.cellSpacingX / this.pageScale);
            float x = LauncherDimens.gridPaddingLeft / this.pageScale + offsetX;
            float y = LauncherDimens.gridPaddingBottom / this.pageScale + (this.pageHeight + LauncherDimens.cellSpacingY / this.pageScale + LauncherDimens.pageFooterHeight / this.pageScale) * (this.rows - row - 1)
                    - row * (LauncherDimens.titleBarHeight / LauncherConfig2.cellScale);
            return new Vector3(x, y);
        } else {
            return null;
        }
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public PageView getCurrentItem() {
        return this.getItemAt(this.currentPage);
    }

    /**
     * The indicator keeps its old selection unless the page passes the range check for the mode.
     */
    public void setCurrentPage(int page) {
        int indicatorIndex = this.host.getPageIndicator().getSelectedIndex();
        switch (this.mode) {
            case SIMPLE:
                if (page >= 0 && page < this.pageFrame.numChildren()) {
                    // page moves forward to the next listed page; the indicator uses its position
                    // in pageIds, and only listed pages within one position of it stay visible.
                    // With pageIds [0, 2, 3, 5] and page 1, currentPage becomes 2 at position 1,
                    // so pages 0, 2 and 3 are shown and 5 is hidden.
                    this.currentPage = this.findNextPageInOrder(page);
                    int size = this.pageIds.size();
                    indicatorIndex = this.indexOfPage(this.currentPage);

                    for (int i = 0; i < size; ++i) {
                        int pageId = this.pageIdAt(i);
                        boolean near = Math.abs(i - indicatorIndex) < 2;
                        if (this.pageFrame.numChildren() > pageId) {
                            this.pageFrame.getChildAt(pageId).setVisible(near);
                        }
                    }
                }
                break;
            case COMPLEX:
            case EDIT:
                // page is a group index here, valid below the group count, so 20 pages with
                // pageSize 9 allow 0 to 2; pages in the open group and its neighbour groups stay
                // visible.
                if (page > -1 && page < Math.ceil((float) this.pageFrame.numChildren() / this.pageSize)) {
                    this.currentPage = page;
                    indicatorIndex = this.currentPage;

                    for (int i = 0; i < this.pageFrame.numChildren(); ++i) {
                        boolean near = Math.abs(i / this.pageSize - this.currentPage) < 2;
                        this.pageFrame.getChildAt(i).setVisible(near);
                    }
                }
                break;
            case AROUND:
                if (page >= 0 && page < this.pageFrame.numChildren()) {
                    // Same choice as SIMPLE, but neighbours decide which pages take touches, while
                    // visibility stays as switchToAroundMode set it.
                    this.currentPage = this.findNextPageInOrder(page);
                    int size = this.pageIds.size();
                    indicatorIndex = this.indexOfPage(this.currentPage);

                    for (int i = 0; i < size; ++i) {
                        int pageId = this.pageIdAt(i);
                        boolean near = Math.abs(i - indicatorIndex) < 2;
                        if (this.pageFrame.numChildren() > pageId) {
                            this.pageFrame.getChildAt(pageId).setTouchable(near);
                        }
                    }
                }
                break;
            default:
                break;
        }

        // An out-of-range page leaves currentPage and the indicator unchanged. host must be set
        // before this runs.
        this.host.getPageIndicator().setSelectedIndex(indicatorIndex);
    }

    /**
     * In SIMPLE, moves currentPage to the next listed page and draws only that page; other modes
     * do nothing.
     */
    public void refreshDrawable() {
        int page = this.getCurrentPage();
        if (this.mode == PageMode.SIMPLE && page >= 0 && page < this.pageFrame.numChildren()) {
            this.currentPage = this.findNextPageInOrder(page);
            int size = this.pageIds.size();
            int currentIndex = this.indexOfPage(this.currentPage);

            for (int i = 0; i < size; ++i) {
                int pageId = this.pageIdAt(i);
                if (this.pageFrame.numChildren() > pageId) {
                    this.pageFrame.getChildAt(pageId).setDrawAble(i == currentIndex);
                }
            }
        }

    }

    /**
     * In SIMPLE, makes every listed page drawable again, undoing refreshDrawable.
     */
    public void setAllDrawable() {
        if (this.mode == PageMode.SIMPLE) {
            int size = this.pageIds.size();

            for (int i = 0; i < size; ++i) {
                int pageId = this.pageIdAt(i);
                if (this.pageFrame.numChildren() > pageId) {
                    this.pageFrame.getChildAt(pageId).setDrawAble(true);
                }
            }
        }

    }

    /**
     * Position of a child index in pageIds, or -1 when the page is unlisted.
     */
    public int indexOfPage(int pageId) {
        return this.pageIds.contains(Integer.valueOf(pageId)) ? this.pageIds.indexOf(Integer.valueOf(pageId)) : -1;
    }

    /**
     * Child index at a pageIds position, or -1 when the position is out of range.
     */
    public int pageIdAt(int index) {
        return index >= 0 && index < this.pageIds.size() ? (Integer) this.pageIds.get(index) : -1;
    }

    /**
     * Writes every page's row (index, title, state), e.g. after the default pages replaced a page
     * table that did not match the items.
     */
    public void savePages() {
        for (int i = 0; i < this.pageFrame.numChildren(); ++i) {
            ((PageView) this.pageFrame.getChildAt(i)).savePage();
        }
    }

    /**
     * Refills pageIds as layoutSimple does, without moving or hiding any page.
     */
    public void rebuildPageList() {
        this.pageIds.clear();
        int count = this.pageFrame.numChildren();

        for (int i = 0; i < count; ++i) {
            PageView page = (PageView) this.pageFrame.getChildAt(i);
            if (page.getPageType() == 0) {
                this.pageIds.add(page.getPageIndex());
            }
        }

    }

    /**
     * Number of indicator entries: listed pages in SIMPLE, groups in the grid modes, -1 in AROUND.
     */
    public int getPageTotal() {
        switch (this.mode) {
            case SIMPLE:
                return this.pageIds.size();
            case COMPLEX:
            case EDIT:
                return this.getRowCount();
            default:
                return -1;
        }
    }

    public int getSimplePageCount() {
        return this.pageIds.size();
    }

    /**
     * Groups of pageSize pages, rounding up: 10 pages with pageSize 9 make 2.
     */
    public int getRowCount() {
        int groups = this.pageFrame.numChildren() / this.pageSize;
        return this.pageFrame.numChildren() % this.pageSize != 0 ? groups + 1 : groups;
    }

    /**
     * Feeds the scroll effect the open page and the scroller's position and speed.
     */
    void updateAnimator() {
        this.pageAnimator.onScroll(this.currentPage, this.scroller.position, this.scroller.speed);
    }

    /**
     * Makes listed pages drawable and, when a cell was registered through setPageChangeListener,
     * ends its drag.
     */
    protected void onPageChanged() {
        this.setAllDrawable();
        if (this.pageChangeListener != null) {
            this.pageChangeListener.endDrag();
        }

    }

    protected void onCleared() {
    }

    /**
     * Calls scrollToPage without jump, which goes through goToPrevPage.
     */
    public void scrollByPage(long duration) {
        this.scrollToPage(duration, 1, false);
    }

    /**
     * With jump, and when currentPage - offset is not negative and some page is listed, it opens
     * the first listed page, sets the scroller's position to offset and animates from there for
     * duration. Without jump it goes to the previous page and settles.
     */
    public void scrollToPage(long duration, int offset, boolean jump) {
        if (this.scroller != null) {
            if (jump) {
                if (this.currentPage - offset > -1 && this.pageIds.size() != 0) {
                    this.setCurrentPage((Integer) this.pageIds.get(0));
                    this.scroller.position = offset;
                    this.scroller.enterState();
                    this.scroller.startAnimation(duration, false);
                }
            } else {
                this.goToPrevPage();
            }
        }

    }

    /**
     * Moves to the next page and settles when a scroller exists.
     */
    public void onFlingEnd(long duration) {
        if (this.scroller != null) {
            this.goToNextPage();
        }

    }

    /**
     * Picks the previous page: the nearest listed one in SIMPLE, wrapping from the first child to
     * the last in AROUND, or the previous group in the grid modes, where count becomes the group
     * count. On success the scroller position is set to -1 before settling; returns false when
     * there is no such page, as at group 0.
     */
    private boolean goToPrevPage() {
        boolean moved = true;
        int count = this.pageFrame.numChildren();
        int target = this.currentPage - 1;
        if (this.mode == PageMode.SIMPLE) {
            target = this.findPrevPageInOrder(this.currentPage - 1);
        } else if (this.mode == PageMode.AROUND) {
            if (this.currentPage < 1) {
                target = count - 1;
            } else {
                target = this.findPrevPageInOrder(this.currentPage - 1);
            }
        } else {
            count = (int) Math.ceil(count * 1.0F / this.pageSize);
        }

        if (target > -1 && target < count) {
            this.setCurrentPage(target);
            this.scroller.position = -1.0F;
            this.settle();
        } else {
            moved = false;
        }

        return moved;
    }

    /**
     * Mirror of goToPrevPage, but it adds one to the scroller position instead of setting it, and
     * AROUND wraps from the last child to 0.
     */
    private boolean goToNextPage() {
        boolean moved = false;
        int count = this.pageFrame.numChildren();
        int target = this.currentPage + 1;
        if (this.mode == PageMode.SIMPLE) {
            target = this.findNextPageInOrder(this.currentPage + 1);
        } else if (this.mode == PageMode.AROUND) {
            if (this.currentPage == count - 1) {
                target = 0;
            } else {
                target = this.findNextPageInOrder(this.currentPage + 1);
            }
        } else {
            count = (int) Math.ceil(count * 1.0F / this.pageSize);
        }

        if (target > -1 && target < count) {
            this.setCurrentPage(target);
            this.scroller.position += 1.0F;
            this.settle();
            moved = true;
        }

        return moved;
    }

    public void onDragMove(float x, float y) {
        this.scroller.onDrag(x, y);
        this.updateDragDirection(x);
    }

    /**
     * Moves within 0.5 of zero count as no direction: -3 gives -1, 0.2 gives 0 and 2 gives 1.
     */
    public void updateDragDirection(float x) {
        if (x < -0.5F) {
            this.swipeDirection = -1;
        } else if (x > 0.5F) {
            this.swipeDirection = 1;
        } else {
            this.swipeDirection = 0;
        }

    }

    /**
     * Plays the open page's entry animation; guarded only against an empty frame and a negative
     * currentPage.
     */
    public void pauseCurrentPage() {
        if (this.pageFrame.numChildren() > 0 && this.currentPage >= 0) {
            ((PageView) this.pageFrame.getChildAt(this.currentPage)).playEntryAnimation();
        }

    }

    /**
     * Resets the open page's animation, with the same guards as pauseCurrentPage.
     */
    public void resumeCurrentPage() {
        if (this.pageFrame.numChildren() > 0 && this.currentPage >= 0) {
            ((PageView) this.pageFrame.getChildAt(this.currentPage)).resetAnimation();
        }

    }

    public float getPageWidth() {
        return this.pageWidth;
    }

    public float getPageHeight() {
        return this.pageHeight;
    }

    public PageView getItemAt(int index) {
        return index < this.pageFrame.children().size() && index >= 0 ? (PageView) this.pageFrame.getChildAt(index) : null;
    }

    public boolean isScrolling() {
        return this.scrolling;
    }

    /**
     * True while a mode animation runs, either lock is set, or the scroller reports itself
     * disabled.
     */
    public boolean isBusy() {
        return this.animating || this.pendingLock || this.locked || this.scroller.disabled();
    }

    public boolean isAnimating() {
        return this.animating;
    }

    /**
     * Clears the scrolling flag and zeroes the scroller's position, target and both speeds.
     */
    public void resetScrollState() {
        this.scrolling = false;
        this.scroller.position = 0.0F;
        this.scroller.target = 0.0F;
        this.scroller.speed = 0.0F;
        this.scroller.targetSpeed = 0.0F;
    }

    protected void notifyStateChange(PageView page, ItemState state) {
        if (this.pageListeners != null) {
            for (ItemStateListener listener : (ConcurrentLinkedQueue<ItemStateListener>) this.pageListeners) {
                listener.onStateChange(page, state);
            }
        }

    }

    @Override
    public void onAnimationFrameFinished() {
        if (this.frameDirty) {
            if (this.pageFrame.numChildren() > 0 && this.currentPage >= 0) {
                ((PageView) this.pageFrame.getChildAt(this.currentPage)).onAnimationFrameFinished();
            }

            this.frameDirty = false;
        }

    }

    public boolean isPinching() {
        return this.pinching;
    }

    @Override
    public boolean onPanStart(PinchEvent event) {
        // Pan start clears the movement sums but not the running scales.
        this.pinching = true;
        this.gestureDx = 0.0F;
        this.gestureDy = 0.0F;
        return false;
    }

    @Override
    public boolean onPanMove(PinchEvent event) {
        // Pinch moves are ignored while the host's dock panel is active.
        if (this.host.getDockPanel() == null || !this.host.getDockPanel().isActive()) {
            TouchPoint first = event.getFirstTouch();
            TouchPoint second = event.getSecondTouch();
            this.gestureDx = Math.abs(first.getX() - first.getPrevX()) + Math.abs(second.getX() - second.getPrevX());
            this.gestureDy = Math.abs(first.getY() - first.getPrevY()) + Math.abs(second.getY() - second.getPrevY());
            this.pinchScaleX = (float) Math.sqrt(this.pinchScaleX * event.getScaleX());
            this.pinchScaleY = (float) Math.sqrt(this.pinchScaleY * event.getScaleY());
        }

        return false;
    }

    @Override
    public boolean onPanEnd(PinchEvent event) {
        int pinchType;
        // Type 0 needs both scales below 1 and movement over both label thresholds; type 1 is the
        // same with both scales above 1. Scales 0.8 and 0.9 with enough movement give type 0;
        // mixed directions give -1.
        if (this.pinchScaleX < 1.0F && this.gestureDx > LauncherConfig2.labelGap && this.pinchScaleY < 1.0F && this.gestureDy > LauncherConfig2.labelHeight) {
            pinchType = 0;
        } else if (this.pinchScaleX > 1.0F && this.gestureDx > LauncherConfig2.labelGap && this.pinchScaleY > 1.0F && this.gestureDy > LauncherConfig2.labelHeight) {
            pinchType = 1;
        } else {
            pinchType = -1;
        }

        // Type 0 switches only from SIMPLE and type 1 only from other modes, both through
        // host.switchMode(2); nothing switches while scrolling or busy.
        if (!this.isScrolling() && !this.isBusy()) {
            if (pinchType == 0 && this.mode == PageMode.SIMPLE) {
                this.host.switchMode(2);
            } else if (pinchType == 1 && this.mode != PageMode.SIMPLE) {
                this.host.switchMode(2);
            }
        }

        this.pinching = false;
        return false;
    }

    private boolean hasTouches() {
        return this.touchCount > 0;
    }

    @Override
    public boolean onDragDown(DragEvent event, Vector3 offset) {
        // The first finger down clears the scrolling state of the previous gesture.
        if (!this.locked) {
            if (!this.hasTouches()) {
                this.scrolling = false;
                this.scrollDelta = 0;
            }

            // Repeated downs from the same pointer are counted once.
            if (this.lastPointerId != event.getPointer().getId()) {
                ++this.touchCount;
                this.lastPointerId = event.getPointer().getId();
            }
        }

        return false;
    }

    @Override
    public boolean onDragMove(DragEvent event, Vector3 offset) {
        boolean handled;
        // Refused while a mode animation runs, while locked, or during a pinch in SIMPLE.
        if (!this.isAnimating() && (!this.isPinching() || this.mode != PageMode.SIMPLE) && !this.locked) {
            FolderPanel folderPanel = ((Launcher) this.mXContext.getActivity()).getFolderController();
            // In the grid modes the folder panel takes the move when its cancelScroll reports true
            // and the pointer is the one it recorded or it recorded none (-1); otherwise the
            // widget controller check follows.
            if (this.mode != PageMode.COMPLEX && this.mode != PageMode.EDIT || !folderPanel.cancelScroll()
                    || event.getPointer().getId() != folderPanel.getPressTime() && -1L != folderPanel.getPressTime()) {
                IconDragEffect iconDragEffect = ((Launcher) this.mXContext.getActivity()).getWidgetController();
                // Likewise, the widget controller takes the move when it is dragging with this
                // pointer or with no pointer recorded.
                if (this.mode != PageMode.COMPLEX && this.mode != PageMode.EDIT || !iconDragEffect.isDragging()
                        || event.getPointer().getId() != iconDragEffect.getPressTime() && -1L != iconDragEffect.getPressTime()) {
                    // Any running snap, scroll or fling stops so the finger takes over.
                    if (this.scroller.isSnapping()) {
                        this.scroller.stopSnapping();
                    }

                    if (this.scroller.isScrolling()) {
                        this.scroller.stopScrolling();
                    }

                    if (this.scroller.disabled()) {
                        this.scroller.cancelFling();
                    }

                    if (!this.scrolling) {
                        // Offsets keep adding up while the drag has not yet passed the threshold
                        // below.
                        this.scrollDelta = (int) (this.scrollDelta + offset.x);
                        Vector3 delta = event.getPointer().getDelta();
                        // Start scrolling only after a clear enough move.
                        if (this.mode != PageMode.AROUND) {
                            // Outside AROUND the move needs at least 6 units along x (36 is 6
                            // squared) and more x than y; in AROUND either axis reaching 6 is
                            // enough. With a delta of (4, 10), AROUND scrolls while the other
                            // modes wait.
                            if (delta.x * delta.x < 36.0F) {
                                return false;
                            }

                            if (delta.x * delta.x < delta.y * delta.y) {
                                return false;
                            }
                        } else if (delta.x * delta.x < 36.0F) {
                            if (delta.y * delta.y < 36.0F) {
                                return false;
                            }
                        }
                    }

                    if (!this.scroller.isDragging()) {
                        this.scroller.beginDrag();
                    }

                    // The scroller gets the move (the step since the previous event) before it
                    // enters its scroll state on the first move.
                    this.onDragMove(event.getDelta().x, event.getDelta().y);
                    if (!this.scrolling) {
                        this.scrolling = true;
                        this.scroller.enter();
                    }

                    handled = false;
                } else {
                    iconDragEffect.onDragMove(event, offset, null);
                    handled = true;
                }
            } else {
                folderPanel.onViewMoved(event, offset, null);
                handled = true;
            }
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean onDragUp(DragEvent event, Vector3 offset) {
        boolean handled;
        if (this.locked) {
            handled = false;
        } else {
            // Every up lowers the count, including ups that the branches below then ignore.
            --this.touchCount;
            long pointerId = event.getPointer().getId();
            // A page being dragged by this pointer, or by any pointer when none was recorded, is
            // dropped here unless the controller is a DragController.
            DragController2 controller = this.host.getPageListener();
            if (controller != null && controller.isDragging() && (pointerId == controller.getPressTime() || -1L == controller.getPressTime())) {
                if (!(controller instanceof DragController)) {
                    controller.onDrop(event, offset);
                }

                handled = true;
            } else if (this.hasTouches() && pointerId != this.lastPointerId) {
                handled = false;
            } else if (!this.isAnimating() && !this.isPinching()) {
                Vector3 delta = event.getPointer().getDelta();
                // A short release is judged by where the scroller stands: past a quarter page in
                // the direction of the move. For a short release, position -0.3 with a negative
                // delta.x gives -1, while -0.1 gives 0.
                if (delta.x * delta.x < LauncherConfig2.minGap) {
                    if (this.scroller.position < -0.25F && delta.x < 0.0F) {
                        this.swipeDirection = -1;
                    } else if (this.scroller.position > 0.25F && delta.x > 0.0F) {
                        this.swipeDirection = 1;
                    } else {
                        this.swipeDirection = 0;
                    }
                } else if (Math.abs(delta.x) > LauncherConfig2.scrollDuration) {
                    this.swipeDirection = (int) Math.signum(delta.x);
                    if (this.mode == PageMode.AROUND && this.pendingAnim != null && this.scroller.startFling(delta.x)) {
                        this.scroller.endDrag();
                        if (!this.scrolling) {
                            this.scrolling = true;
                        }

                        return false;
                    }
                } else {
                    this.swipeDirection = (int) Math.signum(delta.x);
                }

                // More vertical than horizontal movement cancels the page change.
                if (delta.x * delta.x < delta.y * delta.y) {
                    this.swipeDirection = 0;
                }

                switch (this.swipeDirection) {
                    case -1: {
                        int count = this.pageFrame.numChildren();
                        int target = this.currentPage + 1;
                        switch (this.mode) {
                            case SIMPLE:
                                // At the last child, target stays at count unless slide loop is
                                // on, in which case it is 0; otherwise the range check below fails
                                // and the view only settles back.
                                if (this.currentPage == count - 1) {
                                    if (LauncherConfig2.isSlideLoop()) {
                                        target = 0;
                                    }
                                    break;
                                }
                                target = this.findNextPageInOrder(this.currentPage + 1);
                                break;
                            case COMPLEX:
                            case EDIT:
                                // In the grid modes target is the next group, and count becomes
                                // the group count.
                                count = (int) Math.ceil(count * 1.0F / this.pageSize);
                                break;
                            case AROUND:
                                if (this.currentPage == count - 1) {
                                    target = 0;
                                    break;
                                }
                                target = this.findNextPageInOrder(this.currentPage + 1);
                                break;
                            default:
                                break;
                        }

                        if (target > -1 && target < count) {
                            this.setCurrentPage(target);
                            this.scroller.position += 1.0F;
                        }

                        // Settles even when no page change happened.
                        this.settle();
                        break;
                    }
                    case 0:
                        // No direction settles back to the open page with the bounce flag set.
                        this.startSettle(true);
                        break;
                    case 1: {
                        int count = this.pageFrame.numChildren();
                        int target = this.currentPage - 1;
                        switch (this.mode) {
                            case SIMPLE:
                                // At the first child target stays -1 unless slide loop is on,
                                // which wraps to the last child.
                                if (this.currentPage < 1) {
                                    if (LauncherConfig2.isSlideLoop()) {
                                        target = count - 1;
                                    }
                                    break;
                                }
                                target = this.findPrevPageInOrder(this.currentPage - 1);
                                break;
                            case COMPLEX:
                            case EDIT:
                                count = (int) Math.ceil(count * 1.0F / this.pageSize);
                                break;
                            case AROUND:
                                if (this.currentPage < 1) {
                                    target = count - 1;
                                    break;
                                }
                                target = this.findPrevPageInOrder(this.currentPage - 1);
                                break;
                            default:
                                break;
                        }

                        if (target > -1 && target < count) {
                            this.setCurrentPage(target);
                            this.scroller.position -= 1.0F;
                        }

                        this.settle();
                        break;
                    }
                    default:
                        break;
                }

                handled = false;
            } else {
                // A release during a mode animation or a pinch only settles and ends the pinch.
                this.settle();
                this.pinching = false;
                handled = false;
            }
        }

        return handled;
    }

    private void settle() {
        this.startSettle(false);
    }

    /**
     * Ends the drag and animates the scroller for 800 ms; bounce is true only for a release with
     * no swipe direction.
     */
    private void startSettle(boolean bounce) {
        this.scroller.endDrag();
        this.scroller.startAnimation(800L, bounce);
        if (!this.scrolling) {
            this.scrolling = true;
        }

    }

    @Override
    public boolean onTapDown(TapEvent event, Vector3 point) {
        // Consumes taps while busy.
        return this.isBusy();
    }

    @Override
    public boolean onTapEnd(TapEvent event, Vector3 point) {
        boolean handled;
        if (this.isBusy()) {
            handled = true;
        } else {
            // Only the OPEN_APP and SWITCH_PAGE page configs open a tapped page.
            switch (LauncherConfig.getInstance().getPageConfig()) {
                case OPEN_APP:
                case SWITCH_PAGE: {
                    int index = this.pageIndexAt(point.x, point.y);
                    // The tapped index must exist, have items and be listed;
                    // pageIds.contains(index) boxes the int and compares by value.
                    if (index != -1 && index < this.pageFrame.numChildren() && !this.isBusy() && !this.getItemAt(index).isEmpty() && this.pageIds.contains(index)) {
                        DragController2 controller = this.host.getPageListener();
                        if (controller != null && controller.isDragging()) {
                            // A page drag in progress leaves the switch, so the tap does nothing.
                            break;
                        }

                        // pendingPage is set before setMode so that animateToSimple opens the
                        // tapped page.
                        this.pendingPage = index;
                        this.setMode(PageMode.SIMPLE);
                        this.setEditFlag(true);
                        this.host.getHotseat().setMode(PageMode.SIMPLE);
                        this.host.updateIndicators();
                    }
                    break;
                }
                default:
                    break;
            }

            handled = false;
        }

        return handled;
    }

    @Override
    public boolean onTapUp(TapEvent event, Vector3 point) {
        boolean handled = true;
        if (!this.isBusy()) {
            // When not busy, this reports the release as not handled. It also locked a side panel's
            // touch handler, but the program has no side panel (nothing else has a lockable touch
            // handler that is unlocked again), so that call stays disabled:
            // this.host.getSidePanel().getTouchHandler().setLocked(true);
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean onHoldDown(HoldEvent event, Vector3 point) {
        return false;
    }

    @Override
    public boolean onHoldMove(HoldEvent event, Vector3 point) {
        // A hold that moves clears the offsets summed before scrolling began.
        this.scrollDelta = 0;
        return false;
    }

    @Override
    public boolean onLongPress(HitItem source, HoldEvent event, Vector3 point) {
        boolean handled = false;
        switch (this.mode) {
            // In EDIT a long press packs up the folder controller and is consumed; other modes
            // leave it unhandled.
            case EDIT:
                ((Launcher) this.mXContext.getActivity()).getFolderController().packUp();
                handled = true;
                break;
            default:
                break;
        }

        return handled;
    }

    @Override
    public boolean onHoldUp(HoldEvent event) {
        return false;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Records the page count change with update code 6, where removeEmptyPages uses code 0.
     */
    public void notifyPageCountChanged() {
        DatabaseUpdater.updateDatabase(this.launcher, 6);
    }

    /**
     * Places the capacity hint around a grid page. index -1 hit-tests point; any other index is
     * used as given. The hint is active when the page cannot take itemCount items, and it is sized
     * to one scaled cell plus title and footer, with the configured margin on every side; a miss
     * hides it.
     */
    public void showCapacityView(Vector3 point, int itemCount, int index) {
        this.capacityCount = itemCount;
        float cellWidth = this.pageWidth * this.pageScale;
        float cellHeight = this.pageHeight * this.pageScale;
        if (index == -1) {
            this.focusedIndex = this.pageIndexAtPoint(point.x, point.y);
        } else {
            this.focusedIndex = index;
        }

        if (this.focusedIndex >= 0) {
            // A page with 3 free cells cannot take 4 items, so the hint becomes active.
            if (this.canDropAt(this.getItemAt(this.focusedIndex), itemCount)) {
                this.capacityView.setActive(false);
            } else {
                this.capacityView.setActive(true);
            }

            Vector3 titlePosition = ((PageSettingsView) ((PageView) this.pageFrame.getChildAt(this.focusedIndex)).getTitleBar()).getPosition(1);
            // The integer resources give the margins, with another pair for the COMPLEX_H page
            // style; the hint starts one margin left of and below the title bar's point.
            float offsetX = this.mXContext.getActivity().getResources().getInteger(2131296339);
            float offsetY = this.mXContext.getActivity().getResources().getInteger(2131296340);
            if (LauncherConfig.getInstance().getPageStyle() == ComplexLevel.COMPLEX_H) {
                offsetX = this.mXContext.getActivity().getResources().getInteger(2131296341);
                offsetY = this.mXContext.getActivity().getResources().getInteger(2131296342);
            }

            Vector3 position = new Vector3(titlePosition.x - offsetX, titlePosition.y - offsetY, 1.5F);
            this.capacityView.resize(offsetX * 2.0F + cellWidth, offsetY * 2.0F + (LauncherDimens.titleBarHeight + cellHeight + LauncherDimens.pageFooterHeight));
            this.capacityView.setPosition(position);
            this.capacityView.setVisible(true);
        } else {
            this.capacityView.setVisible(false);
        }

    }

    /**
     * Keeps a shown capacity hint on the given page while the overview scrolls under it.
     */
    public void focusPage(PageView page) {
        if (this.capacityView.isVisible()) {
            this.showCapacityView(null, this.capacityCount, this.pageFrame.children().indexOf(page));
        }
    }

    private int capacityCount;

    /**
     * Uses page 0's title bar height for every row, so at least one page must exist.
     */
    private float getTitleHeight() {
        return ((PageView) this.pageFrame.getChildAt(0)).getTitleBar().getHeightLocal();
    }

    /**
     * False for a null page; otherwise the free cell count must reach itemCount, so 3 free cells
     * cannot take 4 items.
     */
    public boolean canDropAt(PageView page, int itemCount) {
        return page != null && page.getFreeCellCount() >= itemCount;
    }

    /**
     * Asks every page to update its cells.
     */
    public void refreshAllItems() {
        for (int i = 0; i < this.pageFrame.numChildren(); ++i) {
            ((PageView) this.pageFrame.getChildAt(i)).updateCells();
        }

    }

    public float getPageScale() {
        return this.pageScale;
    }

    /**
     * Tweens in the title bars of the group's pages, all with one delay picked by the previously
     * open page's row within the group. With 3 columns, 3 rows, group 1 and pendingPage 13, the
     * rows are 4 and 3, so spacings[1] is used, scaled by 0.001.
     */
    private void animateInPage(int group) {
        Timeline sequence = Timeline.createParallel();
        int firstRow = this.rows * group;
        int pendingRow = this.pendingPage / this.columns;
        // The delay depends on the row of the page that was open before.
        float delay = 0.001F * LauncherConfig2.spacings[pendingRow - firstRow];
        int firstPage = group * (this.columns * this.rows);

        for (int i = 0; i < this.columns * this.rows; ++i) {
            sequence.push(this.buildPageAnim(firstPage + i, delay));
        }

        sequence.start(this.mXContext.getScene().getTweenManager());
    }

    /**
     * Fades out the group's title bars together, each delayed by spacings[0] times 0.001.
     */
    private void animateOutPage(int group) {
        Timeline sequence = Timeline.createParallel();
        int groupSize = this.columns * this.rows;
        int firstRow = this.rows * group;
        int pendingRow = this.pendingPage / this.columns;
        float delay = LauncherConfig2.spacings[0] * 0.001F;
        int firstPage = group * groupSize;

        for (int i = 0; i < groupSize; ++i) {
            sequence.push(this.buildFadeAnim(firstPage + i, delay));
        }

        sequence.start(this.mXContext.getScene().getTweenManager());
    }

    /**
     * The title bar is raised to z 0.3 and tweened to 1 over 0.29 s; CellActionListener gets the
     * callbacks for that page and its index.
     */
    private Timeline buildPageAnim(int index, float delay) {
        PageView page = (PageView) this.pageFrame.getChildAt(index);
        page.resetTitleBarDepth();
        PageSettingsView titleBar = (PageSettingsView) page.getTitleBar();
        Vector3 position = titleBar.getPosition();
        position.z = 0.3F;
        titleBar.setPosition(position);
        Tween animation = Tween.to(titleBar, 4, 0.29F).target(1.0F);
        animation.setCallbackTriggers(9);
        animation.setCallback(new CellActionListener(this, titleBar, page, index));
        return Timeline.createParallel().delay(delay).beginParallel().push(animation).end();
    }

    /**
     * Tweens the page's title bar to 0 over 0.13 s after the given delay.
     */
    private Timeline buildFadeAnim(int index, float delay) {
        Tween animation = Tween.to((PageSettingsView) ((PageView) this.pageFrame.getChildAt(index)).getTitleBar(), 4, 0.13F).target(0.0F);
        return Timeline.createParallel().delay(delay).beginParallel().push(animation).end();
    }

    /**
     * Moves the hint to a page's position with the same margins as showCapacityView, without
     * resizing or showing it.
     */
    public void positionCapacityView(PageView page) {
        Vector3 pagePosition = page.getPosition(1);
        float offsetX = this.mXContext.getActivity().getResources().getInteger(2131296339);
        float offsetY = this.mXContext.getActivity().getResources().getInteger(2131296340);
        if (LauncherConfig.getInstance().getPageStyle() == ComplexLevel.COMPLEX_H) {
            offsetX = this.mXContext.getActivity().getResources().getInteger(2131296341);
            offsetY = this.mXContext.getActivity().getResources().getInteger(2131296342);
        }

        Vector3 position = new Vector3(pagePosition.x - offsetX, pagePosition.y - offsetY, 1.5F);
        this.capacityView.setPosition(position);
    }

    public float getDragOffset() {
        return this.scroller.position;
    }

    /**
     * Stores the flag as given.
     */
    public void setEditFlag(boolean editFlag) {
        if (editFlag) {
            this.editFlag = true;
        } else {
            this.editFlag = false;
        }

    }

    public int getPageGap() {
        return this.pageGap;
    }

    // Arranges the visible pages on a ring around the current one.
    private void switchToAroundMode() {
        this.getContext().getRenderContext().setCullFace(1);
        this.pageFrame.setPosition(Vector3.ZERO);
        // currentPage is read here as a child index of pageFrame, as it is in SIMPLE mode.
        int currentId = this.currentPage;
        PageView currentView = (PageView) this.pageFrame.getChildAt(currentId);
        // The step is a full turn split among the listed pages, and the radius lets each page's
        // half width span half a step, plus 40. With 4 listed pages the step is π/2 and tan(π/4)
        // is 1, so a page 1000 wide gives a radius of 540.
        float step = 6.2831855F / this.pageIds.size();
        float radius = this.pageWidth / 2.0F / MathUtil.tan(step / 2.0F) + 40.0F;
        float depth = radius * 2.0F;
        Vector3 center = currentView.getCenter(-1);
        // The rotation center lies one radius behind the open page's center.
        center.z -= radius;
        Vector3 frameCenter = this.pageFrame.getCenter(-1);
        frameCenter.z += depth;
        this.pageFrame.setRotatePoint(frameCenter);
        this.setScalePoint(this.getCenter(-1));
        Timeline sequence = Timeline.createParallel();

        // Each listed page moves to x 0, one depth further along z, starts turned one step toward
        // its side and tweens to (pageId - currentId) steps, so the spread follows child index
        // differences.
        for (int i = 0; i < this.pageIds.size() && i < this.pageIds.size(); ++i) {
            int pageId = (Integer) this.pageIds.get(i);
            PageView page = (PageView) this.pageFrame.getChildAt(pageId);
            page.setOutOfBoundsCheck(false);
            Vector3 position = page.getPosition();
            position.x = 0.0F;
            position.z += depth;
            page.setPosition(position);
            page.setRotate(0.0F, MathUtil.sign(pageId - currentId) * step, 0.0F, center);
            page.setVisible(true);
            page.setRotatePoint(center);
            sequence.push(Tween.to(page, 9, 0.28F).target(0.0F, (pageId - currentId) * step, 0.0F));
            sequence.push(page.createOverviewAnim());
            Log.d("switchToAroundMode", "page " + pageId + " pos " + page.getPosition());
            page.fadeInBackground();
        }

        // The view starts one depth back and tweens 800 further away while the frame tweens as
        // well; FlowEventListener runs once the whole timeline completes.
        Vector3 position = this.getPosition();
        position.z -= depth;
        this.setPosition(position);
        position.z -= 800.0F;
        sequence.push(Tween.to(this, 1, 0.28F).target(position.x, position.y, position.z));
        sequence.push(Tween.to(this.pageFrame, 9, 0.28F).target(0.29670596F, 0.0F, 0.0F));
        sequence.setCallbackTriggers(TweenCallback.COMPLETE).setCallback(new FlowEventListener(this)).start(this.getContext().getScene().getTweenManager());
    }

    /**
     * Undoes the ring. The frame is reset and shifted so the open page's slot is at the origin,
     * listed pages return to their strip slots and take touches again, then the pending effect is
     * released, empty pages are removed and the scroller is reset. With slot 2, width 1000 and gap
     * 0, the frame sits at x -2000.
     */
    private void resetAroundLayout() {
        int i = 0;
        this.getContext().getRenderContext().setCullFace(0);
        int index = this.indexOfPage(this.currentPage);
        // An unlisted current page falls back to slot 0.
        int slot = -1 == index ? 0 : index;
        this.setPosition(new Vector3(0.0F, LauncherDimens.itemSpacing + LauncherDimens.dragState + LauncherDimens.itemMargin + LauncherDimens.itemSize));
        this.pageFrame.setSeparateScale(1.0F, 1.0F, 1.0F);
        this.pageFrame.setRotateFormCenter(0.0F, 0.0F, 0.0F);
        this.pageFrame.setPosition(new Vector3(-slot * (this.pageWidth + this.pageGap), 0.0F));

        for (; i < this.pageIds.size(); ++i) {
            int pageId = (Integer) this.pageIds.get(i);
            PageView page = (PageView) this.pageFrame.getChildAt(pageId);
            page.setOutOfBoundsCheck(true);
            page.setVisible(true);
            page.setTouchable(true);
            page.setRotate(0.0F, 0.0F, 0.0F);
            this.placeSimple(page, i);
            if (!page.isEmpty()) {
                page.animateOverview();
            }
        }

        // pendingAnim must be set before this runs.
        this.pendingAnim.release();
        this.pendingAnim = null;
        this.removeEmptyPages();
        this.launcher.getDragController().clearDrag();
        this.updateAnimator();
        this.scroller.resetPosition();
        this.mXContext.requestRender();
    }

    /**
     * Leaves the ring without setMode: it restores scale, sets SIMPLE in this view and in the
     * shared config, tells listeners and stops the scroller before laying the strip out again.
     */
    public void exitAroundMode() {
        this.setScale(1.0F, 1.0F, 1.0F, this.getScalePoint());
        PageMode oldMode = this.mode;
        this.mode = PageMode.SIMPLE;
        LauncherConfig.getInstance().setMode(PageMode.SIMPLE);
        this.notifyModeChanged(oldMode, this.mode);
        this.scroller.pause();
        this.scroller.resetEasing();
        this.resetAroundLayout();
    }

    @Override
    public void onScroll(MenuDock dock, float progress, float velocity) {
        this.applyRotation(dock, progress, 0.0F);
    }

    @Override
    public void onDrag(MenuDock dock, float progress, float velocity, float offset) {
        this.applyRotation(dock, progress, offset);
    }

    /**
     * At full progress the open page's cells are disabled; any other value enables those same
     * cells.
     */
    @Override
    public void onProgress(MenuDock dock, float progress) {
        this.applyRotation(dock, progress, 0.0F);
        if (progress == 1.0F) {
            this.setFocusChildrenVisible(false);
        } else {
            this.setFocusChildrenVisible(true);
        }

    }

    @Override
    public void onToggle(MenuDock dock, float progress, boolean reversed) {
        this.reversed = reversed;
    }

    @Override
    public void onTarget(MenuDock dock, float progress, float offset) {
        this.applyRotation(dock, progress, offset);
    }

    /**
     * Unlike onProgress, only the end values change the cells: 1 disables them, 0 enables them,
     * and values between leave them.
     */
    @Override
    public void onMove(MenuDock dock, float progress) {
        this.applyRotation(dock, progress, 0.0F);
        if (progress == 1.0F) {
            this.setFocusChildrenVisible(false);
        } else if (progress == 0.0F) {
            this.setFocusChildrenVisible(true);
        }

    }

    // Tilts the view by up to 30 degrees and pushes it back while the dock moves.
    private void applyRotation(MenuDock dock, float progress, float offset) {
        // The view moves back 190 units per unit of progress, so 0.5 gives 95. The tilt grows
        // toward the middle and returns to 0 at both ends: not reversed, progress 0.25 gives
        // -0.1309 rad about point 0 and 0.75 gives the same about point 2; reversed, the sign is
        // positive and the pivots swap.
        Vector3 position = this.getPosition();
        position.z = -190.0F * progress;
        Vector3 pivot;
        if (this.reversed) {
            if (progress < 0.5F) {
                pivot = this.getLocalPoint(2);
            } else {
                progress = 1.0F - progress;
                pivot = this.getLocalPoint(0);
            }

            this.rotation[0] = 0.5235988F * Math.abs(progress);
        } else {
            float amount;
            if (progress > 0.5F) {
                amount = progress - 1.0F;
                pivot = this.getLocalPoint(2);
            } else {
                amount = -progress;
                pivot = this.getLocalPoint(0);
            }

            this.rotation[0] = Math.abs(amount) * -0.5235988F;
        }

        this.setRotate(this.rotation[0], 0.0F, 0.0F, pivot);
        this.setPosition(position);
        this.mXContext.requestRender();
    }

    /**
     * Clears the tilt and push-back that applyRotation sets.
     */
    public void resetRotation() {
        Vector3 position = this.getPosition();
        position.z = 0.0F;
        this.setRotate(0.0F, 0.0F, 0.0F);
        this.setPosition(position);
        this.mXContext.requestRender();
    }

    /**
     * Each listener is kept once, in the order added.
     */
    public void addModeListener(ModeChangeListener listener) {
        if (this.stateListeners == null) {
            this.stateListeners = new ConcurrentLinkedQueue<>();
        }

        if (!this.stateListeners.contains(listener)) {
            this.stateListeners.add(listener);
        }

    }

    private void notifyModeChanged(PageMode oldMode, PageMode newMode) {
        if (this.stateListeners != null && !this.stateListeners.isEmpty()) {
            for (ModeChangeListener listener : (ConcurrentLinkedQueue<ModeChangeListener>) this.stateListeners) {
                listener.onModeChanged(oldMode, newMode);
            }
        }

    }

    /**
     * Disabling first remembers the open page, and enabling uses the remembered page, so cells
     * disabled on one page are re-enabled even after the page changed. A missing page or cell
     * frame is skipped.
     */
    private void setFocusChildrenVisible(boolean visible) {
        if (!visible) {
            this.lastFocusPage = this.getCurrentPage();
        }

        PageView page = this.getItemAt(this.lastFocusPage);
        if (page != null && page.cellFrame != null && page.cellFrame.children() != null) {
            for (XView child : (ArrayList<XView>) page.cellFrame.children()) {
                ((CellView) child).setEnabled(visible);
            }
        }

    }

    @Override
    public void onStop(MenuDock dock, float progress) {
        // A dock stop re-enables cells only in SIMPLE.
        if (this.mode == PageMode.SIMPLE) {
            this.setFocusChildrenVisible(true);
        }

    }

    /**
     * Cell whose drag onPageChanged ends; null means none.
     */
    private CellView pageChangeListener = null;

    public void setPageChangeListener(CellView listener) {
        this.pageChangeListener = listener;
    }

    public CellView getPageChangeListener() {
        return this.pageChangeListener;
    }
}

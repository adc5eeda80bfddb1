/*
 * Builds and owns the home-screen scene: paged view, page indicator, dock frame with its hotseat,
 * preview bar, dim layer, folder title, scroll area and selection overlay, and lays them out
 * whenever its size changes. Touch reaches it through drag and hold callbacks. Vertical drags
 * queue scene tasks that switch mode or refresh cells and start a background save, while holds
 * drive the touch-point overlay and the snow effect. switchMode moves the page group and dock
 * between PageMode states by gesture code, and the drop-handler callbacks add or trim pages around
 * a drag. updateIndicators must follow page changes so the indicator tracks the page group.
 */
package com.a.dock;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.a.dock.effect.FoldingEffect;
import com.a.dock.effect.ModeEnterAction;
import com.welrovan.workspace.LauncherConfig2;
import com.welrovan.workspace.LauncherUtils;
import com.welrovan.workspace.SnowEffect;
import com.welrovan.workspace.UnlockAnimValues;
import com.renrolin.gesture.DragController;
import com.renrolin.gesture.DragController2;
import com.renrolin.gesture.DropHandler;
import com.renrolin.gesture.DropTarget;
import com.renrolin.gesture.FolderPanel;
import com.renrolin.gesture.SelectionCallback;
import com.renrolin.gesture.SelectionOverlay;
import com.renrolin.gesture.TouchHandler;
import com.melterio.animation.ValueAnimator;
import com.melterio.app.XContext;
import com.melterio.input.gesture.detector.drag.DragEvent;
import com.melterio.input.target.gesture.hold.HoldEvent;
import com.melterio.collision.HitItem;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.LayoutConfig;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.theme.LauncherDimens;
import com.melterio.launcher.theme.ThemeLoader;
import com.melterio.launcher.theme2.IndicatorTheme;
import com.melterio.math.ByteColor;
import com.melterio.math.Vector3;
import com.melterio.render.TextPage;
import com.melterio.render.TextParams;
import com.melterio.util.Reaper;
import com.melterio.view.Rectangle;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class Workspace extends Rectangle implements SelectionCallback, DropTarget, TouchHandler, DropHandler  {
    public Context context;
    PagedView pageGroup;
    SmartDock hotseat;
    private Launcher launcher;
    private IndicatorTheme dataSource;
    private DockFrame dockPanel;
    private Rectangle dimLayer;
    private Rectangle folderTitle;
    private StatusBar previewBar;
    /**
     * Set by onDragHover when it shows the scroll area and cleared by onDragExit, so onDragExit
     * hides the area only after a matching show.
     */
    private boolean touchActive = false;
    private ScrollArea scrollHandler;
    private int columnCount = 2;
    private int rowCount = 2;
    private PageIndicatorPanel pageIndicator;
    /**
     * Snow effect created lazily by setSnowEnabled. Until then it is null and setScrollOffset does
     * nothing.
     */
    private SnowEffect scroller = null;
    /**
     * Slide-effect code: 1, 2 or 0 once setMode has run. It starts at -1 so the constructor's
     * first setMode always installs a behaviour.
     */
    int mode = -1;
    /**
     * Snow on or off, flipped on each qualifying long press in handleSwipe.
     */
    private boolean toggled = false;
    /**
     * Controller of the drag in progress. switchMode refuses to act while it is dragging, and
     * onBegin and onEnd add or trim pages only when it is a DragController or FolderPanel.
     */
    private DragController2 pageListener;
    private SelectionOverlay selectionOverlay;
    /**
     * The full-screen cover animateZoom fades after an unlock, which it asked the scene for (the
     * scene has no such member). Nothing in the program makes or sets an unlock cover, so it stays
     * null and the fade is skipped.
     */
    private FadeInRect unlockCover;

    /**
     * Acts only on drags whose y delta is positive and larger than the signed x delta. A delta of
     * (-50, 10) therefore passes, while a NaN y fails. A long single-pointer drag asks for a mode
     * switch and consumes the event. A narrow contact is consumed with no action. A wide contact
     * refreshes the cells, saves the items in the background and lets the event through.
     */
    @Override
    public boolean onDragMove(DragEvent rawEvent, Vector3 startPoint) {
        MotionEvent event = (MotionEvent) rawEvent.getNativeEvent();
        Vector3 delta = rawEvent.getPointer().getDelta();
        if (event == null || delta == null || !(delta.y > 0) || !(delta.y > delta.x)) {
            return false;
        }
        // The threshold is LauncherConfig2.badgeTextSize. With a threshold of 30, a delta y of 40
        // and one pointer, the SwipeCallback is queued. With two pointers the drag falls through
        // to the contact-size test.
        if (delta.y > LauncherConfig2.badgeTextSize && handleSingleTouch(event)) {
            return true;
        }
        // getToolMajor is the touch's major axis. A contact no wider than labelSizeLarge is
        // swallowed without action.
        if (!(event.getToolMajor() > LauncherConfig2.labelSizeLarge)) {
            return true;
        }
        // The task runs on the scene, and requestRender makes sure a frame comes to run it.
        mXContext.getScene().addTask(new RefreshCallback(this));
        mXContext.requestRender();
        saveItemsInBackground();
        return false;
    }

    /**
     * Returns true only after queueing the swipe task, which happens only for exactly one pointer.
     * A multi-touch drag returns false so onDragMove keeps testing it.
     */
    private boolean handleSingleTouch(MotionEvent event) {
        if (event != null && event.getPointerCount() == 1) {
            mXContext.getScene().addTask(new SwipeCallback(this));
            mXContext.requestRender();
            return true;
        }
        return false;
    }

    /**
     * The order of construction matters. pageGroup must exist before setMode because setMode
     * installs a behaviour on pageGroup.scroller. The hotseat is taken from the dock frame, whose
     * frame view reports to the page group.
     */
    public Workspace(Launcher launcher, XContext context, float originX, float originY, float width, float height) {
        super(context, originX, originY, width, height, 1, 1, new ByteColor(0, 0, 0, 0));
        this.launcher = launcher;
        dataSource = ((ThemeLoader) this.launcher.getLauncherComponent().getHandler()).workSpaceHandler;

        pageGroup = new PagedView(launcher, context, 0, 0, width, height);
        pageGroup.setScrollEnabled(true);
        setMode(LauncherConfig2.getSlideEffect(mXContext.getActivity()));
        dockPanel = new DockFrame(context);
        dockPanel.getFrameView().addListener(pageGroup);
        hotseat = dockPanel.getDockView();
        pageGroup.setDockPanel(dockPanel);

        pageIndicator = new PageIndicatorPanel(launcher, context, 0, 0, LayoutConfig.screenWidth, 30);
        pageIndicator.setVisible(true);
        pageIndicator.setBucket(2);

        addChild(pageGroup);
        addChild(pageIndicator);
        addChild(dockPanel);

        pageGroup.setHost(this);
        dockPanel.getDockView().setHost(this);

        previewBar = new StatusBar(context, 0, 0, width, height);
        addChild(previewBar);

        dimLayer = new Rectangle(mXContext, 0, 0, 0, 0, 0, 1, 1, new ByteColor(0, 0, 0, 255));
        dimLayer.setVisible(false);
        // Halves the dim layer on x and y about its own position.
        dimLayer.scale(0.5f, 0.5f, 1.0f, dimLayer.getPosition());
        addChild(dimLayer);

        folderTitle = new Rectangle(mXContext, 1, 1, 1, 1);
        folderTitle.setName("folder_title");
        folderTitle.setVisible(false);
        addChild(folderTitle);

        scrollHandler = new ScrollArea(context, this);
        addChild(scrollHandler);
        scrollHandler.setBucket(2);
        setName("xworkspages");
        setupViews();
        setVisible(true);
        setDrawAble(true);
        setBucket(4);

        selectionOverlay = new SelectionOverlay(mXContext, LauncherDimens.iconSizeWithShadow,
                LauncherDimens.iconSizeWithShadow);
        addChild(selectionOverlay);
    }

    @Override
    protected void onSizeChanged(float oldWidth, float oldHeight) {
        prepareLayout();
        layoutChildren();
        updateRenderState();
    }

    /**
     * Caps the dock text width at the theme's content width by giving the dock text page a copy of
     * the shared dock renderer params with maxWidth changed.
     */
    private void updateRenderState() {
        int contentWidth = dataSource.getContentWidth();
        TextPage renderer = getContext().getEventHandler().getPage(LauncherConfig2.dockRenderer);
        TextParams params = LauncherConfig2.dockRenderer.copy();
        params.maxWidth = contentWidth;
        renderer.setParams(params);
    }

    public PagedView getPageGroup() {
        return pageGroup;
    }

    public SmartDock getHotseat() {
        return dockPanel.getDockView();
    }

    public DockFrame getDockPanel() {
        return dockPanel;
    }

    public void onResourcesChanged() {
        mXContext.getScene().addTask(new ModeChangeCallback(this));
        mXContext.requestRender();
    }

    /**
     * 1 installs ModeEnterAction and 2 installs FoldingEffect. Any other value stores 0 and
     * installs the page group's own animator. Because 0 is stored, repeating an unknown value such
     * as 5 still differs from mode and reinstalls the animator each time.
     */
    public void setMode(int newMode) {
        if (mode != newMode) {
            switch (newMode) {
                case 1:
                    mode = newMode;
                    pageGroup.scroller.setBehavior(new ModeEnterAction());
                    break;
                case 2:
                    mode = newMode;
                    pageGroup.scroller.setBehavior(new FoldingEffect());
                    break;
                default:
                    mode = 0;
                    pageGroup.scroller.setBehavior(pageGroup.pageAnimator);
                    break;
            }
        }
    }

    /**
     * Splits the height between the dock band at the top and the pages below. With height 1920,
     * dragState 300, itemSize 60, spacing 20, margin 10 and a status bar of 72, the pages get a
     * height of 1458 at y 390 and the dock panel gets a height of 300.
     */
    private void layoutChildren() {
        float screenWidth = LayoutConfig.screenWidth;
        float dragOffset = LauncherDimens.dragState;

        float contentHeight = getHeightLocal() - dragOffset - LauncherDimens.itemSize -
                LauncherDimens.itemSpacing - LauncherDimens.itemMargin - LauncherConfig2.getStatusBarHeight();

        pageGroup.resize(getWidthLocal(), contentHeight);

        pageGroup.setPosition(new Vector3(0, LauncherDimens.itemSize + dragOffset +
                LauncherDimens.itemSpacing + LauncherDimens.itemMargin));

        dockPanel.onBegin();
        dockPanel.resize(getWidthLocal(), dragOffset);

        scrollHandler.expandTo(contentHeight);

        // In COMPLEX and EDIT the dock is moved by -pageOffset again after relayout, so a resize
        // keeps that shift.
        if (hotseat.mode == PageMode.COMPLEX || hotseat.mode == PageMode.EDIT) {
            hotseat.onProgress((float) -LauncherConfig2.pageOffset);
        }
    }

    private void prepareLayout() {
    }

    public void addItem(ItemInfo item) {
        pageGroup.addItem(item);
    }

    /**
     * Takes an item off the desktop: a dock cell leaves the dock, a page cell is emptied.
     */
    public void removeItem(ItemInfo item) {
        if (item == null) {
            return;
        }
        // The page group is searched only when the dock lacks the id. refresh runs whether or not
        // any cell was found.
        CellView cell = hotseat.findCellById(item.itemId);
        if (cell != null) {
            hotseat.createTrash(cell);
            hotseat.refreshCells();
        } else {
            cell = pageGroup.findItemById(item.itemId);
            if (cell != null) {
                cell.clearContent();
            }
        }
        refresh();
    }

    /**
     * Brings the page list, the page layout and the indicator up to date after pages or items
     * were added or removed.
     */
    public void refresh() {
        // The page list is rebuilt before relayout, and the indicator is updated afterwards so its
        // dot count matches the new page total.
        pageGroup.rebuildPageList();
        pageGroup.relayoutPages();
        updateIndicators();
        mXContext.requestRender();
    }

    /**
     * Tries the dock's updateItem first. The page group is asked only when the dock returns false,
     * and a null child is skipped.
     */
    public boolean hasItem(ItemInfo item) {
        return item != null && (hotseat != null && hotseat.updateItem(item) ||
                pageGroup != null && pageGroup.updateItem(item));
    }

    @Override
    public void onAnimationFrameFinished() {
        pageGroup.onAnimationFrameFinished();
    }

    /**
     * Puts the hotseat back at depth 1.5, the same depth the last stage of animateZoom ends at,
     * and lets the current page run again.
     */
    public void onBackground() {
        pageGroup.resumeCurrentPage();
        Vector3 position = hotseat.getPosition();
        position.z = 1.5f;
        hotseat.setPosition(position);
    }

    /**
     * Pauses the current page, fades the unlock cover when there is one, and starts every dock
     * stage at once. The stages are ordered only by their start delays.
     */
    public void animateZoom() {
        pageGroup.frameDirty = true;
        pageGroup.pauseCurrentPage();
        FadeInRect fadeInRect = unlockCover;
        if (fadeInRect != null) {
            fadeInRect.startFade();
        }

        // Each stage i animates z from dockScaleOffsets[i] to dockScaleOffsets[i+1], and the last
        // stage ends at 1.5. With three stages that gives offsets[0] to [1], then [1] to [2], then
        // [2] to 1.5. The offset, delay and interpolator tables need at least as many entries as
        // dockDurations.
        for(int i = 0; i < UnlockAnimValues.dockDurations.length; ++i) {
            ValueAnimator animator = ValueAnimator.ofFloat(mXContext,
                    new float[]{UnlockAnimValues.dockScaleOffsets[i], i == UnlockAnimValues.dockDurations.length - 1 ? 1.5F : UnlockAnimValues.dockScaleOffsets[i + 1]});
            animator.setDuration((long)UnlockAnimValues.dockDurations[i]);
            animator.setStartDelay(UnlockAnimValues.dockStartTimes[i]);
            animator.setInterpolator(UnlockAnimValues.dockInterpolators[i]);
            animator.addUpdateListener(new ItemAnimationListener(this, i));
            if (i == UnlockAnimValues.dockDurations.length - 1) {
                animator.addListener(new AnimationListenerAdapter(this));
            }

            animator.start();
        }
    }

    /**
     * Mode state machine driven by gesture code. Only codes 2 and 3 are named here, by their log
     * events, as pinch and upward fling; SwipeCallback passes 3. The call does nothing while the
     * page group is busy, while a drag is in progress, or when closeOpenFolders consumes the
     * gesture.
     */
    public void switchMode(int gestureType) {
        if (pageGroup.isBusy()) return;
        if (pageListener != null && pageListener.isDragging()) return;
        if (closeOpenFolders()) return;

        // The drag controller is disabled before the switch, including when the mode and gesture
        // select no transition, such as SIMPLE with gesture 1.
        if (launcher.dragController != null)
            launcher.dragController.setEnabled(false);

        switch (pageGroup.getMode()) {
            // AROUND returns to SIMPLE for every gesture code, without touching the dock mode or
            // the preview bar.
            case AROUND:
                pageGroup.setMode(PageMode.SIMPLE);
                pageGroup.setScrollEnabled(true);
                updateIndicators();
                break;
            case EDIT:
                pageGroup.setScrollEnabled(false);
                // Codes 0, 1 and 3 take EDIT to COMPLEX. For any other code the mode stays EDIT,
                // although the lines below still hide the preview bar and clear the busy flag.
                if (gestureType == 0 || gestureType == 3) {
                    pageGroup.setMode(PageMode.COMPLEX);
                    hotseat.setMode(PageMode.COMPLEX);
                } else if (gestureType == 1) {
                    pageGroup.setMode(PageMode.COMPLEX);
                    hotseat.setMode(PageMode.COMPLEX);
                }

                this.previewBar.setVisible(false);
                ((Launcher)mXContext.getActivity()).setBusy(false);
                break;
            case COMPLEX:
                // 0, 2 and 3 go back to SIMPLE with scrolling on. 1 enters EDIT, which shows the
                // preview bar and marks the launcher busy.
                if (gestureType == 0 || gestureType == 2 || gestureType == 3) {
                    pageGroup.setMode(PageMode.SIMPLE);
                    pageGroup.setScrollEnabled(true);
                    hotseat.setMode(PageMode.SIMPLE);
                    updateIndicators();
                    this.previewBar.setVisible(false);
                    ((Launcher)mXContext.getActivity()).setBusy(false);
                } else if (gestureType == 1) {
                    pageGroup.setMode(PageMode.EDIT);
                    pageGroup.setScrollEnabled(false);
                    hotseat.setMode(PageMode.EDIT);
                    this.previewBar.setVisible(true);
                    ((Launcher)mXContext.getActivity()).setBusy(true);
                    Reaper.logEvent(launcher, "page_event", "to_edit_mode");
                }
                break;
            case SIMPLE:
                // 0, 2 and 3 open COMPLEX with scrolling off. Gesture 1 leaves SIMPLE unchanged.
                if (gestureType == 0 || gestureType == 2 || gestureType == 3) {
                    pageGroup.setMode(PageMode.COMPLEX);
                    pageGroup.setScrollEnabled(false);
                    hotseat.setMode(PageMode.COMPLEX);
                    updateIndicators();
                    this.previewBar.setVisible(false);
                    ((Launcher)mXContext.getActivity()).setBusy(false);
                    if (gestureType == 2) {
                        Reaper.logEvent(launcher, "page_event", "pinch_to_overview");
                    } else if (gestureType == 3) {
                        Reaper.logEvent(launcher, "page_event", "up_fling_to_overview");
                    }
                }
                break;
        }

        // After any path that ends in EDIT, including one that stayed there, the preview bar is
        // reset and its count set to 0.
        if (pageGroup.getMode() == PageMode.EDIT) {
            this.previewBar.onBegin();
            this.previewBar.setCount(0);
        }
    }

    private void setupViews() {
    }

    public void setPageListener(DragController2 pageListener) {
        this.pageListener = pageListener;
    }

    public DragController2 getPageListener() {
        return this.pageListener;
    }

    @Override
    public void onEdgeLeft() {
        // In SIMPLE, touching the edge during a drag switches to AROUND instead of scrolling. Only
        // later edge contacts move pages, with 800 ms passed to the page group.
        if (pageGroup.getMode() == PageMode.SIMPLE) {
            pageGroup.setMode(PageMode.AROUND);
            Reaper.logEvent(launcher, "page_event", "drag_to_around_mode");
        } else {
            pageGroup.scrollByPage(800L);
        }
    }

    @Override
    public void onEdgeRight() {
        if (pageGroup.getMode() == PageMode.SIMPLE) {
            pageGroup.setMode(PageMode.AROUND);
            Reaper.logEvent(launcher, "page_event", "drag_to_around_mode");
        } else {
            pageGroup.onFlingEnd(800L);
        }
    }

    @Override
    public float getDropSize() {
        float dropSize = LayoutConfig.iconSize;
        // AROUND doubles the drop size, so an iconSize of 90 gives 180.
        switch (pageGroup.getMode()) {
            case AROUND:
                dropSize = LayoutConfig.iconSize * 2.0f;
                break;
        }
        return dropSize;
    }

    @Override
    public boolean onDragHover(int sourceId, int targetId, int direction) {
        // targetId is compared as a vertical coordinate. It must lie above the mode's area height
        // and below screenHeight minus titleBarHeight, so a 1920 screen with a 100 title bar stops
        // at 1820, exclusive.
        if (targetId > LauncherUtils.getAreaHeight(pageGroup.getMode()) &&
                targetId < LayoutConfig.screenHeight - LayoutConfig.titleBarHeight) {
            touchActive = true;
            // The direction is passed to the scroll area only when it changed.
            if (scrollHandler.getState() != direction) {
                scrollHandler.setState(direction);
            }
            scrollHandler.show();
            return true;
        }
        return false;
    }

    /**
     * Returns true only when an earlier hover had shown the scroll area.
     */
    @Override
    public boolean onDragExit() {
        if (touchActive) {
            touchActive = false;
            scrollHandler.hide();
            return true;
        }
        return false;
    }

    /**
     * Runs as a drag begins. In SIMPLE it takes one pooled page. In COMPLEX and EDIT, under a
     * DragController or FolderPanel, it adds pageSize pooled pages in grid mode, but only when the
     * last page is occupied. AROUND adds nothing.
     */
    @Override
    public void onBegin() {
        switch (pageGroup.mode) {
            case SIMPLE:
                pageGroup.takePooledPage();
                updateIndicators();
                break;
            case COMPLEX:
            case EDIT:
                if (pageListener instanceof DragController || pageListener instanceof FolderPanel) {
                    Rectangle host = pageGroup.pageFrame;
                    // Assumes the page frame holds at least one child.
                    PageView lastPage = (PageView) host.getChildAt(host.numChildren() - 1);
                    if (!lastPage.isEmpty()) {
                        for (int i = 0; i < pageGroup.pageSize; i++) {
                            pageGroup.takePooledPage().setGridMode(true);
                        }
                    }
                    updateIndicators();
                }
        }
    }

    /**
     * Undoes onBegin when the drag ends. In SIMPLE every empty page is removed, and in COMPLEX and
     * EDIT only the trailing pages are trimmed, under the same controller condition as onBegin.
     */
    @Override
    public void onEnd() {
        switch (pageGroup.mode) {
            case SIMPLE:
                pageGroup.removeEmptyPages();
                updateIndicators();
                break;
            case COMPLEX:
            case EDIT:
                if (pageListener instanceof DragController || pageListener instanceof FolderPanel) {
                    pageGroup.trimTrailingPages();
                    updateIndicators();
                }
        }
    }

    public StatusBar getPreviewBar() {
        return this.previewBar;
    }

    /**
     * The "n apps" title FolderPanel textures, sizes and places over a stack of selected cells.
     */
    public Rectangle getFolderTitle() {
        return this.folderTitle;
    }

    public Rectangle getDimLayer() {
        return this.dimLayer;
    }

    public int getIndicatorPage() {
        return getPageIndicator().getSelectedIndex();
    }

    public PageIndicatorPanel getPageIndicator() {
        return this.pageIndicator;
    }

    private void updateIndicatorPage() {
        if (pageIndicator != null) {
            pageIndicator.setDotCount(getPageGroup().getPageTotal());
        }
    }

    private void updateIndicatorCount() {
        if (pageIndicator != null) {
            pageIndicator.setSelectedIndex(getPageGroup().getCurrentPage());
        }
    }

    private void hideIndicator() {
        if (pageIndicator != null) {
            pageIndicator.onBegin();
        }
    }

    /**
     * Sets the dot count to the page total, calls the indicator's onBegin, and only then selects
     * the current page, so the selected index is applied against the new count.
     */
    public void updateIndicators() {
        updateIndicatorPage();
        hideIndicator();
        updateIndicatorCount();
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public Launcher getLauncher() {
        return launcher;
    }

    /**
     * Returns the dock or page cell of the first AppInfo in the model whose component equals the
     * name or whose package name begins the name. The search is by prefix, so any app in package
     * com.android.settings matches com.android.settings.Settings.
     */
    public CellView findItemByName(String componentName) {
        if (TextUtils.isEmpty(componentName)) {
            return null;
        } else {
            if (!TextUtils.isEmpty(componentName)) {
                // These three settings screens are looked up as the system Settings activity.
                if (componentName.equals("com.android.phone.setting.SettingActivity") ||
                        componentName.equals("com.android.contacts.ContactsSettingActivity") ||
                        componentName.equals("com.android.mms.ui.MessagingPreferenceActivity")) {
                    componentName = "com.android.settings.Settings";
                }

                Collection<ItemInfo> items = LauncherModel.itemsById.values();
                Iterator<ItemInfo> iterator = items.iterator();

                while (iterator.hasNext()) {
                    ItemInfo current = iterator.next();
                    if (current instanceof AppInfo) {
                        AppInfo app = (AppInfo) current;
                        if (app.componentName.equals(componentName) || componentName.startsWith(app.packageName)) {
                            // A matching app loses its selected flag even when no cell for it is
                            // found and the search moves on.
                            if (app.getSelected()) {
                                app.setSelected(false);
                            }

                            CellView foundCell = findItemById(app.itemId);
                            if (foundCell != null) {
                                return foundCell;
                            }
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * The dock is searched before the pages, so an id present in both resolves to the dock cell.
     */
    public CellView findItemById(long itemId) {
        if (hotseat != null) {
            CellView hotseatItem = hotseat.findCellById(itemId);
            if (hotseatItem != null) {
                return hotseatItem;
            }
        }
        if (pageGroup != null) {
            CellView pageItem = pageGroup.findItemById(itemId);
            if (pageItem != null) {
                return pageItem;
            }
        }
        return null;
    }

    public void onPause() {
        if (pageGroup != null) {
            pageGroup.refreshAllItems();
        }
        if (hotseat != null) {
            hotseat.refreshCellIcons();
        }
    }

    /**
     * Returns true when there was something to close: either the folder panel's cancelScroll
     * returned true, or a multi-selection was cleared. switchMode treats true as having consumed
     * the gesture.
     */
    public boolean closeOpenFolders() {
        FolderPanel folderPanel = ((Launcher)mXContext.getActivity()).getFolderController();
        if (!folderPanel.cancelScroll()) {
            LinkedHashMap cellMap = folderPanel.getCellMap();
            // Each selected cell leaves the drag layer before the map is emptied, and then both
            // the preview bar and folder counts are reset.
            if (cellMap.size() != 0) {
                Iterator<CellView> iterator = ((Set<CellView>) cellMap.keySet()).iterator();
                while (iterator.hasNext()) {
                    CellView cellView = iterator.next();
                    cellView.setDragLayer(false);
                }
                cellMap.clear();
                previewBar.setCount(0);
                folderPanel.updateCount();
                return true;
            }
            return false;
        }
        return true;
    }

    private void saveItemsInBackground() {
        new SaveItemsThread(this).start();
    }

    @Override
    public boolean onDragDown(DragEvent rawEvent, Vector3 startPoint) {
        return false;
    }

    @Override
    public boolean onDragUp(DragEvent rawEvent, Vector3 startPoint) {
        return false;
    }

    /**
     * Does nothing until setSnowEnabled has created the snow effect.
     */
    public void setScrollOffset(float offset) {
        if (scroller != null) {
            scroller.setOffsetX(offset);
        }
    }

    @Override
    public boolean onHoldDown(HoldEvent holdEvent, Vector3 tickPoint) {
        return false;
    }

    /**
     * Hovering only shows the touch-point overlay, and a long press toggles snow. Both return
     * false.
     */
    @Override
    public boolean onHoldMove(HoldEvent holdEvent, Vector3 tickPoint) {
        handleSwipe(true, holdEvent.getTouch().getPosition());
        return false;
    }

    @Override
    public boolean onLongPress(HitItem touchSource, HoldEvent holdEvent, Vector3 tickPoint) {
        handleSwipe(false, holdEvent.getTouch().getPosition());
        return false;
    }

    @Override
    public boolean onHoldUp(HoldEvent rawEvent) {
        // Lifted or moved away before the long press: the overlay goes, the snow stays as it is.
        selectionOverlay.hide();
        return false;
    }

    /**
     * Acts only in SIMPLE with the touch-point effect on, and only for an available current cell
     * whose icon material has no first sub-material. The overlay then follows the touch point in
     * both cases.
     */
    public void handleSwipe(boolean isHovering, Vector3 touchPoint) {
        if (pageGroup.getMode() == PageMode.SIMPLE && LauncherConfig2.isTouchPointEffect()) {
            CellView item = pageGroup.getPageChangeListener();
            if (item != null && item.isAvailable() && item.getIconView() != null
                    && item.getIconView().getMaterial() != null &&
                    item.getIconView().getMaterial().getMaterial(0) == null) {
                if (isHovering) {
                    selectionOverlay.show();
                } else {
                    // Each qualifying long press flips the stored state, so two presses turn snow
                    // on and then off.
                    toggled = !toggled;
                    setSnowEnabled(toggled);
                    selectionOverlay.hide();
                }
                selectionOverlay.setPosition(touchPoint);
            }
        }
    }

    public void setSnowEnabled(boolean enabled) {
        if (scroller == null) {
            DisplayMetrics metrics = getContext().getActivity().getResources().getDisplayMetrics();
            scroller = new SnowEffect(this);
            // Created once, at the vertical middle of the display, using integer division, so 1921
            // pixels give y 960.
            scroller.setPosition(new Vector3(0, metrics.heightPixels / 2, 0));
        }
        scroller.setSnowEnabled(enabled);
    }

    public PageView createPage() {
        return pageGroup.addNewPage();
    }

    public int getCurrentPageIndex() {
        return pageGroup.getCurrentPage();
    }

    public int pageIndexAt(float x, float y) {
        return pageGroup.pageIndexAt(x, y);
    }

    /**
     * Forwards the flag to the pages and the dock, skipping either one when it is null.
     */
    public void setBadgesHidden(boolean enabled) {
        if (pageGroup != null) {
            pageGroup.setBadgesHidden(enabled);
        }
        if (hotseat != null) {
            hotseat.setBadgesHidden(enabled);
        }
    }

    public void setLabelsHidden(boolean applyInverseTransform) {
        if (pageGroup != null) {
            pageGroup.setLabelsHidden(applyInverseTransform);
        }
        if (hotseat != null) {
            hotseat.setLabelsHidden(applyInverseTransform);
        }
    }
}

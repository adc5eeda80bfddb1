/*
 * A launcher grid cell drawn in the scene graph. It binds one ItemInfo, either an app (item type
 * 0) or a shortcut (type 1), and builds child rectangles for the icon, label, message-count badge,
 * selection flag and drag-layer bricks, sized from LauncherDimens and LauncherConfig2. Taps end in
 * onTapEnd, which clears a pending badge and then either launches the item or toggles
 * multi-selection in the folder panel, depending on dock placement and page mode. A hold runs
 * through onHoldDown, which records touchDownPosition, then onLongPress and handleHold, which set
 * dragging and hand the cell or a scaled clone to a drag controller. onDragMove and onDragUp read
 * dragging to forward moves and drops, and onDragUp clears it. Alpha, saturation, dimming and mode
 * changes are applied either directly or through tweens on the scene's tween manager.
 */
package com.a.dock;

import aurelienribon.tweenengine.TweenCallback;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.welrovan.workspace.LauncherConfig2;
import com.welrovan.workspace.LauncherUtils;
import com.welrovan.ui.gesture.BorderHighlight;
import com.welrovan.ui.gesture.ClickHandler;
import com.renrolin.gesture.DragController2;
import com.renrolin.gesture.DragHandler;
import com.renrolin.gesture.DropHandler;
import com.renrolin.gesture.FolderPanel;
import com.renrolin.gesture.ParticleView;
import com.renrolin.gesture.TouchHandler;
import com.melterio.animation.CubicInterpolator;
import com.melterio.animation.OvershootInterpolator;
import com.melterio.animation.ValueAnimator;
import com.melterio.app.XContext;
import com.melterio.asset.AssetResource;
import com.melterio.input.gesture.detector.drag.DragEvent;
import com.melterio.input.target.gesture.hold.HoldEvent;
import com.melterio.input.target.gesture.tap.TapEvent;
import com.melterio.collision.HitItem;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.LayoutConfig;
import com.melterio.launcher.data.PackageUpdater;
import com.melterio.launcher.data.ShortcutInfo;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherApplication;
import com.melterio.launcher.theme.LauncherDimens;
import com.melterio.launcher.theme2.IconHandler;
import com.melterio.math.ByteColor;
import com.melterio.math.Vector3;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.Matrix4;
import com.melterio.util.MaterialUtil;
import com.melterio.view.Rectangle;
import com.melterio.view.RenderNode;
import com.melterio.view.XView;
import com.melterio.view.XViewGroup;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import app.easing.QuadEasing;
import app.easing.QuintEasing;

import java.net.URISyntaxException;

public class CellView extends IndexedView implements ClickHandler, DragHandler, TouchHandler, DropHandler
{
    /**
     * The bound item; null means an empty cell (see isEmpty). Its itemType picks the title and
     * launch path, area maps to dock (-101) or panel (-100) in getType, and spanFlags is the badge
     * count.
     */
    public ItemInfo info;

    /**
     * Grid column derived from index in setIndex2; stays -1 until a valid index is set.
     */
    public int column = -1;

    /**
     * Grid row derived from index in setIndex2; stays -1 until a valid index is set.
     */
    public int row = -1;

    private Rectangle iconView;

    private TextView2 iconLabel;

    private Rectangle flagView;

    /**
     * Badge rectangle. It carries the count texture material from updateMsgView and is the parent
     * of badgeView once attachBadge runs.
     */
    private Rectangle msgNumView;

    /**
     * Particle effect rebuilt by updateMsgView for counts that have an entry in
     * LauncherUtils.badgeSizes. It is only parented by attachBadge, and is ended and dropped when
     * a tap clears the count.
     */
    private ParticleView badgeView;

    /**
     * Floating title shown during a drag. It is built lazily by setTitleVisible(true), and
     * destroyed together with its texture by setTitleVisible(false).
     */
    private Rectangle titleView;

    /**
     * True from the moment handleHold commits to a drag until onDragUp. It blocks tap launches and
     * gates whether drag moves and drops are forwarded.
     */
    private boolean dragging = false;

    private int savedIndex = -1;

    /**
     * Passed to setPendingPage when a tap launches an item in COMPLEX mode.
     */
    private int targetIndex = -1;

    /**
     * Cell-level alpha behind getAlpha and setAlpha, kept apart from the alpha of the individual
     * children.
     */
    private float alpha5 = 1.0F;

    public IconHandler iconFactory;

    /**
     * Selection brick, scaled by iconBrickSelectScale in onSizeChanged. It is not a child until
     * setDragLayer(true) attaches it.
     */
    private Rectangle brickSelect;

    /**
     * Background brick matching the cell size. setDragLayer(true) attaches it at z -0.3, behind
     * the icon plane.
     */
    private Rectangle brickSelectBg;

    /**
     * Gates startLaunchAnim: an animation starts only while this is true, and the flag is cleared
     * right after the start.
     */
    boolean animationPending = true;

    private CellState state = CellState.NORMAL;

    /**
     * Set when the cell has been lifted by handleHold or setLifted(true). setLifted(false) only
     * reverses the lift offset while this is set, so repeated lowering does not drift the cell.
     */
    private boolean moved = false;

    /**
     * Copy of the cell position when a drag or lift begins. Its x and y are passed as the drag
     * origin to the drag and folder controllers.
     */
    private Vector3 originPosition = null;

    /**
     * Grab point in this cell's local space. It is handed to the drag controller on every move so
     * the dragged view keeps the same offset under the finger.
     */
    Vector3 touchPoint;

    /**
     * Copied from the hold-down point. handleHold refuses to start a drag while this is null, so
     * onHoldDown must run first.
     */
    Vector3 touchDownPosition = null;

    /**
     * Icon material 0, fetched lazily and cached by setSaturation.
     */
    private Material saturationMaterial = null;

    /**
     * Dimmed state set by setDimmed. When true the label is hidden, the icon is centred, and show,
     * hide and alpha changes skip the label.
     */
    private boolean hidden = false;

    /**
     * Vertical shift applied to the badge when dimming. It is kept so that undimming subtracts
     * exactly the same amount.
     */
    private float yOffset = 0.0F;

    /**
     * Border highlight on the icon. onDragDown begins it, endDrag ends it, and onEnd resets its
     * level to 0.
     */
    private BorderHighlight dragHandler;

    public CellView(XContext xContext, float x, float y, float width, float height)
    {
        super(xContext, x, y, width, height, 1, 1, new ByteColor(255, 0, 0, 255));

        // The activity behind xContext must be a Launcher; any other activity fails this cast at
        // construction.
        iconFactory = ((Launcher) xContext.getActivity()).iconCache.iconHandler;

        // Icon starts centred: for a 100-wide cell and an 80-unit iconSizeWithShadow, x = (100 -
        // 80) / 2 = 10. updateLayout later moves it down by iconViewOffsetY when labels show.
        iconView = new Rectangle(xContext, (width - LauncherDimens.iconSizeWithShadow) / 2.0F, (height - LauncherDimens.iconSizeWithShadow) / 2.0F, 0F, LauncherDimens.iconSizeWithShadow, LauncherDimens.iconSizeWithShadow, 1, 1, new ByteColor(0, 0, 0, 255));
        addChild(iconView);

        // The label's y of 30 is provisional; updateLayout positions it relative to the icon.
        iconLabel = new TextView2(xContext, 0.0F, 30.0F, 0.0F, null, LauncherConfig2.dockRenderer);
        iconLabel.setBucket(2);
        addChild(iconLabel);
        // Badge anchored at the cell's far corner at z 1.2, in front of the icon (z 0) and the
        // flag (z 0.6). updateLayout repositions it against the icon.
        msgNumView = new Rectangle(xContext, width - LauncherConfig2.dockIconGap, height - LauncherConfig2.dockPadding, 1.2F, 
                                   LauncherConfig2.dockIconGap, LauncherConfig2.dockPadding, 1, 1, new ByteColor(0, 0, 0, 255));
        msgNumView.setBucket(2);
        msgNumView.setName("MsgNumView");
        addChild(msgNumView);
        flagView = new Rectangle(xContext, 0.0F, 0.0F, 0.6F, width - LauncherConfig2.dockIconSize, height - LauncherConfig2.dockIconSize, 1, 1, new ByteColor(0, 0, 0, 255));
        flagView.setBucket(2);
        flagView.setName("FlagView");
        addChild(flagView);
        iconView.setName("IconView.no_icon");
        iconView.setBucket(2);
        // Touch delegation is switched off; the cell handles taps, holds and drags itself through
        // the handler interfaces.
        touchDelegate().setEnabled(false);
        // Both brick rectangles are built here but not added as children; setDragLayer attaches
        // and detaches them.
        brickSelect = new Rectangle(xContext, 0.0F, 0.0F, 0.0F, width, 
                                    height, 1, 1, new ByteColor(0, 0, 0, 255));
        brickSelect.setBucket(2);
        brickSelect.setName("brick_select");
        brickSelectBg = new Rectangle(xContext, 0.0F, 0.0F, 0.0F, width, 
                                      height, 1, 1, new ByteColor(0, 0, 0, 255));
        brickSelectBg.setBucket(2);
        brickSelectBg.setName("brick_select_bg");
        // Loads the color-filter material definition once and caches it, so the createMaterial
        // calls in updateIconTexture can reuse it for every cell.
        if (null == mXContext.getLifecycleHelper().findCachedAsset("Common/MatDefs/Light/colorfilterpixmap.j3md"))
        {
            AssetResource asset = (AssetResource)mXContext.getResourceLoader().loadAsset("Common/MatDefs/Light/colorfilterpixmap.j3md");
            mXContext.getLifecycleHelper().cacheAsset(asset, "Common/MatDefs/Light/colorfilterpixmap.j3md");
        }
        // The highlight is created eagerly; onDragDown only rebuilds it if it has become null.
        dragHandler = new BorderHighlight(iconView);
        dragHandler.setTarget(this);
    }

    @Override
    public CellView clone()
    {
        // The clone starts at this cell's world position with a placeholder 10x10 size, then
        // resize gives it this cell's local size. Its constructor therefore lays out children once
        // at the small size and again at the real one.
        Vector3 worldPosition = getPosition();
        CellView clone = new CellView(mXContext, worldPosition.x, worldPosition.y, 10.0F, 10.0F);
        // The clone binds the same ItemInfo object, so bindInfo's setIndex2 writes this cell's own
        // cellIndex back into it unchanged.
        if (info != null)
            clone.bindInfo(info);
        clone.position = position;
        clone.resize(getWidthLocal(), getHeightLocal());
        clone.setName(getName() + "_clone");
        clone.setVisible(true);
        return clone;
    }

    /**
     * Returns a clone scaled about its centre to match this cell's width and placed at this cell's
     * position in space 1. With aspect 0 widths are compared in space 0, with 1 in space 1. For
     * example, a 120-wide cell and a 60-wide clone give a scale of 2. Any other value returns the
     * unscaled clone.
     */
    public CellView scaledClone(int aspectIn) {
        CellView clone = clone();
        switch (aspectIn)
        {
        case 0: 
            float scaleObj0 = getWidth(0) / clone.getWidth(0);
            clone.scale(scaleObj0, scaleObj0, 1.0F, 
                        new Vector3(clone.getWidthLocal() / 2.0F, clone.getHeightLocal() / 2.0F, 0.0F), 0);
            clone.setPosition(getPosition(1), 1);
            break;
        case 1: 
            float scaleObj = getWidth(1) / clone.getWidth(1);
            clone.scale(scaleObj, scaleObj, 1.0F, 
                        new Vector3(clone.getWidthLocal() / 2.0F, clone.getHeightLocal() / 2.0F, 0.0F), -1);
            clone.setPosition(getPosition(1), 1);
            break;
        default:
            break;
        }

        return clone;
    }

    /**
     * Turns a linear index into column and row, row-major. With 4 columns and 5 rows, max is 19,
     * and index 9 gives column 9 % 4 = 1 and row 9 / 4 = 2, named "cell(1,2)". Indices outside
     * 0..max are ignored, leaving index, column, row and name unchanged.
     */
    public void setIndex2(int indexIn)
    {
        LauncherConfig config = LauncherConfig.getInstance();
        int columnCountObj = config.getColumnCount();
        int max = columnCountObj * config.getRowCount() - 1;
        if ((indexIn < 0) || (indexIn > max))
            return;
        index = indexIn;
        column = (index % columnCountObj);
        row = (index / columnCountObj);
        setName("cell(" + column + "," + row + ")");
        // Keeps the model's cellIndex in step with the view, so a later bindInfo restores the same
        // slot.
        if (info != null)
            info.cellIndex = indexIn;
    }

    @Override
    public void setIndex(int indexIn)
    {
        // The base class gets the index first; setIndex2 then derives column, row and name, and
        // writes the model.
        super.setIndex(indexIn);
        setIndex2(indexIn);
    }

    @Override
    protected void onSizeChanged(float widthIn, float heightIn)
    {
        // Only the selection brick is scaled by iconBrickSelectScale; the background brick matches
        // the new size exactly.
        brickSelect.resize(LauncherDimens.iconBrickSelectScale * widthIn, LauncherDimens.iconBrickSelectScale * heightIn);
        brickSelectBg.resize(widthIn, heightIn);
        refreshLayout();
    }

    public void setInfo(ItemInfo infoIn)
    {
        info = infoIn;
    }

    public ItemInfo getInfo()
    {
        return info;
    }

    /**
     * Binds and redraws the cell, so infoIn must be non-null. Item type 0 must be an AppInfo and
     * type 1 a ShortcutInfo, or the title cast fails. refreshIcon names iconView from the current
     * cell name, before setIndex2 at the end renames the cell from infoIn.cellIndex.
     */
    public void bindInfo(ItemInfo infoIn)
    {
        info = infoIn;
        refreshIcon();
        updateMsgView();
        updateIconTexture();
        switch (info.itemType)
        {
        case 0: 
            setTitle(((AppInfo)info).title.toString());
            break;
        case 1: 
            setTitle(((ShortcutInfo)info).title.toString());
            break;
        default:
            break;
        }

        refreshLayout();
        setIndex2(infoIn.cellIndex);
    }

    /**
     * Recomputes sizes, visibility and positions of every child from the current cell size, the
     * label and badge settings, and the dimmed state. It is called from refreshLayout, and so from
     * bindInfo and onSizeChanged.
     */
    public void updateLayout()
    {
        iconView.resize(LauncherDimens.iconSizeWithShadow, LauncherDimens.iconSizeWithShadow);
        flagView.resize(LauncherConfig2.dockIconSize, LauncherConfig2.dockIconSize);
        msgNumView.resize(LauncherDimens.messageBackWidth, LauncherDimens.messageBackHeight);
        if ((iconLabel.isVisible() == LauncherConfig.labelsHidden) && (hidden))
            iconLabel.setVisible((!LauncherConfig.labelsHidden) && (hidden));
        // Brings badge visibility in line with the badgesHidden setting before the badge is
        // positioned.
        if (msgNumView.isVisible() == LauncherConfig.badgesHidden)
            msgNumView.setVisible(!LauncherConfig.badgesHidden);
        // With labels hidden or the cell dimmed, the icon is centred and truncated to whole units.
        if ((LauncherConfig.labelsHidden) || (hidden))
        {
            iconView.setPosition((int)((getWidthLocal() - LauncherDimens.iconSizeWithShadow) / 2.0F), 
                                 (int)((getHeightLocal() - LauncherDimens.iconSizeWithShadow) / 2.0F));
        }
        else
        {
            // With labels, the icon moves down by iconViewOffsetY: for height 100, icon 80 and
            // offset 6 this gives (int)(10 + 6) = 16. The label sits below that y by
            // iconDrawablePadding plus its own height, centred with a 2-unit nudge to the right.
            float heightObj = (int)((getHeightLocal() - LauncherDimens.iconSizeWithShadow) / 2.0F + LauncherDimens.iconViewOffsetY);
            iconLabel.setPosition(new Vector3((int)((getWidthLocal() - iconLabel.getWidthLocal()) / 2.0F + 2.0F), heightObj - LauncherDimens.iconDrawablePadding - iconLabel.getHeightLocal(), 0.0F));
            iconView.setPosition((int)((getWidthLocal() - LauncherDimens.iconSizeWithShadow) / 2.0F), heightObj);
        }
        if (msgNumView.isVisible())
            if ((info != null) && (info.spanFlags > 0))
            {
                // Badge overhangs the icon's far corner. x = icon.x + iconWidth + 0.4 *
                // messageBackWidth - badgeWidth; with icon x 10, width 80 and badge width 30 this
                // is 10 + 80 + 12 - 30 = 72. y sits 0.6 of the badge height below the icon's top
                // edge.
                float GLXObj = (float)(iconView.getPosition().x + iconView.getWidthLocal() + LauncherDimens.messageBackWidth * 0.4D - msgNumView.getWidthLocal());
                float GLYObj = (float)(iconView.getPosition().y + iconView.getHeightLocal() - LauncherDimens.messageBackHeight * 0.6D);
                msgNumView.setPosition(new Vector3(GLXObj, GLYObj, 1.2F));
            }
            else if ((info != null) && (info.spanFlags <= 0))
            {
                // A count of zero or less hides the badge. With no info bound, its visibility is
                // left as it was.
                msgNumView.setVisible(false);
            }
        // The flag shows only for a selected app. It sits flush inside the icon's far corner,
        // sized by dockIconSize, at z 0.6 between the icon and the badge.
        if (hasFlag()) {
            flagView.setVisible(true);
            flagView.setAlpha(1.0F);
            if (flagView.isVisible()) {
                float GX = iconView.getPosition().x + iconView.getWidthLocal() - LauncherConfig2.dockIconSize;
                float GY = iconView.getPosition().y + iconView.getHeightLocal() - LauncherConfig2.dockIconSize;
                flagView.setPosition(new Vector3(GX, GY, 0.6F));
            }
        } else {
            flagView.setVisible(false);
        }
    }

    /**
     * Shortcuts and empty cells never carry a flag; only an AppInfo whose selected flag is set
     * does.
     */
    public boolean hasFlag()
    {
        AppInfo appInfo = getAppInfo();
        return (appInfo != null) && (appInfo.getSelected());
    }

    /**
     * Vertical margin of the icon inside the cell in space 1: cell 100 and icon 80 give 10. The
     * iconViewOffsetY shift is added only while labels are shown globally; the dimmed state is not
     * considered.
     */
    public float getIconOffsetY()
    {
        if (LauncherConfig.labelsHidden)
            return (getHeight(1) - iconView.getHeight(1)) / 2.0F;
        return (getHeight(1) - iconView.getHeight(1)) / 2.0F + LauncherDimens.iconViewOffsetY;
    }

    public void setTitle(String title) {
        iconLabel.setText(title);
    }

    /**
     * Builds the badge for apps with a positive count. The texture is keyed by count
     * ("t_msgcount_" + count), so all cells showing the same count share one texture, created by
     * cacheMsgTexture on a miss. The badge materials are replaced with a fresh one each call.
     */
    private void updateMsgView()
    {
        if ((info.itemType != 1) && (info.spanFlags > 0))
        {
            String texName = "t_msgcount_" + info.spanFlags;
            if (mXContext.getInputHandler().getTexture(texName) == null)
                cacheMsgTexture(info);
            Texture t = mXContext.getInputHandler().getTexture(texName);
            if (t != null)
            {
                // The badge material definition is loaded once and cached for all cells.
                AssetResource asset = mXContext.getLifecycleHelper().findCachedAsset("dismiss.j3md");
                if (asset == null)
                {
                    asset = (AssetResource)mXContext.getResourceLoader().loadAsset("dismiss.j3md");
                    mXContext.getLifecycleHelper().cacheAsset(asset, "dismiss.j3md");
                }
                Material mat = asset.getMaterialDef().createMaterial(mXContext.getResourceLoader(), mXContext.getScene().getWorldParams());
                mat.addTexture(t, "DiffuseMap");
                mat.setColorValue("Ambient", 0.0F, 0.0F, 0.0F, 1.0F);
                mat.setColorValue("Diffuse", 0.59F, 0.59F, 0.59F, 1.0F);
                mat.setColorValue("Specular", 0.0F, 0.0F, 0.0F, 1.0F);
                mat.setFloatValue("Shininess", 10.0F);
                mat.setFloatValue("ParallaxHeight", 0.0F);
                mat.setBooleanValue("UseMaterialColors", false);
                // Clearing first keeps a single material on the badge across repeated updates.
                msgNumView.materials().clear();
                msgNumView.materials().addMaterial(mat);

                // Any previous particle view is ended and detached before a new one is made, so at
                // most one is referenced.
                if (badgeView != null)
                {
                    badgeView.onEnd();
                    msgNumView.removeChild(badgeView);
                    badgeView = null;
                }

                // Only counts listed in badgeSizes get a particle view. The new view is not
                // parented here; attachBadge does that.
                int[] sizes = (int[]) LauncherUtils.badgeSizes.get(info.spanFlags);
                if (sizes != null) {
                    badgeView = new ParticleView(mXContext, sizes);
                }
            }
        }
    }

    /**
     * Rebuilds the flag material on every call, using the color-filter definition the constructor
     * cached and a texture iconFactory produces for this cell.
     */
    public void updateIconTexture()
    {
        if (flagView != null) {
            Texture texture = iconFactory.getNewAppFlagTexture(getContext(), this);
            MaterialUtil.createMaterial(flagView, "Common/MatDefs/Light/colorfilterpixmap.j3md", "DiffuseMap", texture, null);
        }
    }

    public void setLabelVisible(boolean visible) {
        if (iconLabel != null) {
            iconLabel.setVisible(visible);
        }
    }

    public void setLabelDrawable(boolean visible)
    {
        if (iconLabel != null)
            iconLabel.setDrawAble(visible);
    }

    public void setMsgNumVisible(boolean in)
    {
        if (msgNumView != null)
        {
            msgNumView.setVisible(in);
        }
    }

    /**
     * With no info bound this prints a stack trace without throwing and changes nothing. Otherwise
     * it stores the texture index on the model and refreshes the icon material.
     */
    public void setIconId(int textureIndexIn)
    {
        if (info == null) new Throwable("!!!WARNING : NULL info was UPDATED !").printStackTrace();
        else {
            info.iconTextureIndex = textureIndexIn;
            refreshIcon();
        }
    }

    public TextView2 getIconLabel()
    {
        return iconLabel;
    }

    public Rectangle getIconView() {
        return iconView;
    }

    public Rectangle getFlagView() {
        return flagView;
    }

    /**
     * Gets the icon material from iconFactory and re-applies bucket 2 and a name derived from the
     * cell. When a material comes back, its DrawAlpha uniform id is registered with iconView at
     * slot 0; when it is null, no alpha slot is registered.
     */
    private void refreshIcon()
    {
        Material material = iconFactory.getIconMaterial(iconView, this);
        iconView.setBucket(2);
        iconView.setName(getName() + "_iconview");
        if (material != null)
            iconView.setAlphaMaterialId(0, material.getUniformID("DrawAlpha"));
    }

    /**
     * Empties the cell visually and in data. Once info is null, isEmpty is true, getType is OTHER
     * and the index getters return -1. handleHold uses this to leave an empty slot behind a panel
     * cell whose clone is being dragged.
     */
    public void clearContent()
    {
        iconView.materials().clear();
        if (msgNumView != null)
            msgNumView.materials().clear();
        if (iconLabel != null)
            iconLabel.setText(null);
        if (flagView != null)
            flagView.materials().clear();
        info = null;
        setTargetDrawDirty();
    }

    /**
     * Puts the launcher into its busy state with this cell as callback, queues a LaunchIntentTask
     * on the scene, and requests a frame.
     */
    void startDragLaunch(Context context, Intent intent)
    {
        Launcher active = (Launcher)mXContext.getActivity();
        active.setCallback(this);
        active.enterBusyState();
        LaunchIntentTask runnable = new LaunchIntentTask(this, context, intent);
        mXContext.getScene().addHandler(runnable);
        mXContext.requestRender();
    }

    /**
     * Moves the particle view under the badge at x = labelSize, detaching it from any current
     * parent first, then calls hide2 on it. It does nothing when updateMsgView made no particle
     * view.
     */
    public void attachBadge()
    {
        if (badgeView != null)
        {
            badgeView.setPosition(new Vector3(LauncherConfig2.labelSize, 0.0F, 0.0F));
            if (badgeView.getParent() != null)
                ((Rectangle)badgeView.getParent()).removeChild(badgeView);
            msgNumView.addChild(badgeView);
            badgeView.hide2();
        }
    }

    @Override
    public boolean onTapDown(TapEvent event, Vector3 point) {
        return false;
    }

    /**
     * Order of checks: a busy page group swallows the tap, a disabled cell ignores it. A pending
     * message count on an app cell is cleared before the drag check (shortcuts carry no badge), so
     * any app tap that gets this far resets the badge.
     */
    @Override
    public boolean onTapEnd(TapEvent event, Vector3 point)
    {
        Launcher active = (Launcher)mXContext.getActivity();

        if (active.getCellLayout().getPageGroup().isBusy()) {
            return true;
        }

        if (!enabled) {
            return false;
        }

        if ((info != null) && (info.spanFlags != 0) && (getAppInfo() != null))
        {
            AppInfo appInfoObj = getAppInfo();
            if (appInfoObj.packageName != null) {
                // When both the package and the component equal LauncherModel.lastLocale and
                // lastRegion, the launcher's reload-on-resume is switched off.
                if ((appInfoObj.packageName.equals(LauncherModel.lastLocale)) && 
                    (appInfoObj.componentName != null) && 
                    (appInfoObj.componentName.equals(LauncherModel.lastRegion)))
                    active.setReloadOnResume(false);
            }
            // Reports action 6 for this package and component to the PackageUpdater, then
            // schedules a screen switch through the application's model.
            PackageUpdater.getInstance().handleAction(6, new Intent().putExtra("extra_packagename", appInfoObj.packageName)
                                               .putExtra("extra_componentname", appInfoObj.componentName));
            LauncherApplication appObj = (LauncherApplication)active.getApplicationContext();
            appObj.getModel().scheduleScreenSwitch(active, 0);
            // The particle view goes with the count; it is ended and the reference dropped so
            // attachBadge will not re-add it.
            if (badgeView != null)
            {
                msgNumView.removeChild(badgeView);
                badgeView.onEnd();
                badgeView = null;
            }
        }
        // After the badge work, a tap never launches while this cell is dragging, while the folder
        // panel cancels a scroll, or while the page listener is dragging.
        if (dragging) return false;
        FolderPanel panel = ((Launcher)mXContext.getActivity()).getFolderController();
        if (panel.cancelScroll()) return false;
        
        DragController2 ctrlObj = ((Launcher)mXContext.getActivity()).getCellLayout().getPageListener();
        if ((ctrlObj != null) && (ctrlObj.isDragging())) return false;
        PagedView pageObj = ((Launcher)mXContext.getActivity()).getCellLayout().getPageGroup();
        // Dock cells always consume the tap. They launch only in SIMPLE mode, or in another
        // non-EDIT, non-AROUND mode while the launcher is in preview. In COMPLEX mode the launcher
        // is also paused after launching.
        if (getType() == PageType.DOCK)
        {
            if ((pageObj.getMode() == PageMode.EDIT) || 
                    (pageObj.getMode() == PageMode.AROUND)) {
                return true;
            }if ((pageObj.getMode() != PageMode.SIMPLE) && (!LauncherConfig2.isLauncherInPreview()))
            {
                return true;
            }if (info != null) {
                switch (info.itemType) {
                case 0: 
                    launchApp();
                    break;
                case 1: 
                    launchShortcut();
                    break;
                default:
                    break;
                }

                if ((pageObj.getMode() == PageMode.COMPLEX) || 
                        (pageObj.getMode() == PageMode.AROUND))
                    ((Launcher)mXContext.getActivity()).setPaused(true);
            }
            return true;
        }

        // Non-dock cells follow the page configuration. OPEN_APP launches and consumes the tap;
        // MULTI_SELECT toggles the cell in the folder panel; an empty cell or other configuration
        // falls through to return false.
        switch (LauncherConfig.getInstance().getPageConfig())
        {
        case OPEN_APP: 
            if (info != null) {
                switch (info.itemType) {
                case 0: 
                    launchApp();
                    break;
                case 1: 
                    launchShortcut();
                    break;
                default:
                    break;
                }

                if (pageObj.getMode() == PageMode.COMPLEX)
                {
                    ((Launcher)mXContext.getActivity()).setPaused(true);

                    // After a COMPLEX-mode launch, targetIndex becomes the page group's pending
                    // page.
                    pageObj.setPendingPage(targetIndex);
                }
                return true;
            }
            break;
        case MULTI_SELECT: 
            // Cells in the smart dock bar are not selectable. Neither is a cell whose page reports
            // getPageType() other than 0.
            if (getParent() != ((Launcher)mXContext.getActivity()).getCellLayout().getHotseat())
            {
                // The grandparent must be a PageView; its getPageType() must be 0 for the cell to
                // be selectable.
                Rectangle parObj = (Rectangle)getParent();
                if ((parObj == null) || 
                        (((PageView)parObj.getParent()).getPageType() != 0))
                    break;
                if (info != null)
                {
                    // A second tap on a selected cell removes it and lowers it again.
                    if (panel.containsItem(this)) {
                        panel.removeItem(this);
                        setLifted(false);
                    }
                    else if (panel.getCellMap().size() >= LayoutConfig.cellsPerPage)
                    {
                        Activity activity = mXContext.getActivity();
                        activity.runOnUiThread(new CountToast(this, activity));
                    } else {
                        // The first selection also shows ActivityToast on the UI thread; every
                        // accepted cell is then added and lifted.
                        if (panel.getCellMap().size() == 0) {
                            Activity activity = mXContext.getActivity();
                            activity.runOnUiThread(new ActivityToast(this, activity));
                        }

                        panel.addItem(this);
                        setLifted(true);
                    }
                }
            }
            break;
        default:
            break;
        }

        return false;
    }

    /**
     * Launches the bound app, and does nothing for shortcuts or empty cells. A selected app is
     * unselected first, so its flag is persisted off before it starts.
     */
    private void launchApp()
    {
        AppInfo appInfo = getAppInfo();
        if (appInfo != null)
        {
            if (appInfo.getSelected())
                unselectApp();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(appInfo.packageName, appInfo.componentName));
            intent.setAction("android.intent.action.MAIN");
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(268435456);
            intent.addCategory("android.intent.category.LAUNCHER");
            // While LauncherConfig reports animating, the launch goes through the busy-state task
            // at once; otherwise it goes through the fade animation.
            if (LauncherConfig.isAnimating())
            {
                startDragLaunch(mXContext.getActivity(), intent);
            }
            else
            {
                startLaunchAnim(intent);
            }
        }
    }
    /**
     * Launches a shortcut from its stored intent URI, always through the fade animation. An
     * unparsable or missing URI only logs a warning.
     */
    private void launchShortcut() {
        ShortcutInfo linkInfo = getLinkInfo();
        if (linkInfo != null)
        {
            Intent intent = parseShortcutIntent(linkInfo);
            if (intent != null)
            {
                startLaunchAnim(intent);
            }
            else {
                Log.w("Cell", "Intent used to start activity is wrong");
            }
        }
    }

    /**
     * Runs a 300 ms value animation 0 to 1 to 0 with a cubic interpolator. AlphaFadeListener
     * receives every update, and LaunchOnEndListener is built with the intent. Nothing starts if
     * animationPending is already cleared.
     */
    private void startLaunchAnim(Intent intent) {
        ValueAnimator animObj = ValueAnimator.ofFloat(mXContext, new float[] { 0.0F, 1.0F, 0.0F });
        animObj.setDuration(300L);
        animObj.setInterpolator(new CubicInterpolator((byte)1));
        animObj.addUpdateListener(new AlphaFadeListener(this));
        animObj.addListener(new LaunchOnEndListener(this, intent));
        if (animationPending)
        {
            animObj.start();
            animationPending = false;
        }
    }

    @Override
    public boolean onTapUp(TapEvent event, Vector3 point) {
        return false;
    }

    /**
     * Starts a new hold: clears any stale dragging flag and stores a copy of the point so later
     * changes to the event's vector do not move it.
     */
    @Override
    public boolean onHoldDown(HoldEvent event, Vector3 point) {
        dragging = false;
        touchDownPosition = point.copy();
        return true;
    }

    @Override
    public boolean onHoldMove(HoldEvent event, Vector3 point) {
        return false;
    }

    /**
     * A disabled cell ignores long presses; otherwise drag setup is handled by handleHold.
     */
    @Override
    public boolean onLongPress(HitItem touch, HoldEvent event, Vector3 point)
    {
        if (!enabled) return false;
        return handleHold(event, touch);
    }

    @Override
    public boolean onHoldUp(HoldEvent event) {
        // Passed on: the desktop behind hides its touch overlay.
        return false;
    }

    /**
     * Decides whether a hold becomes a drag and sets it up. It returns true to swallow the hold
     * and false to pass it on. Callers must have run onHoldDown first, because the cell location
     * is derived from touchDownPosition.
     */
    public boolean handleHold(HoldEvent event, HitItem touch)
    {
        // No recorded touch-down means no drag.
        if (touchDownPosition == null) return false;
        if (!isVisible()) return true;
        PagedView groupObj = ((Launcher)mXContext.getActivity()).getCellLayout().getPageGroup();
        // Empty cells and a busy page group pass the hold on; a drag already running elsewhere
        // swallows it.
        if ((isEmpty()) || (groupObj.isBusy()))
            return false;
        DragController2 ctrlObj = ((Launcher)mXContext.getActivity()).getCellLayout().getPageListener();
        if ((ctrlObj != null) && (ctrlObj.isDragging())) return true;
        PageType oldType = getType();

        // The cell type is recomputed from where the finger went down and written back into
        // info.area, so a cell can change between dock and panel before the drag starts.
        PageType newType = LauncherUtils.getCellLocation(LauncherConfig.getInstance().getMode(), touchDownPosition.x, touchDownPosition.y);

        if (oldType != newType)
            setType(newType);
        else
            newType = oldType;
        // A panel drag needs a page at the raw index that exists, is not empty and reports getPageType()
        // == 0; otherwise the hold is swallowed.
        if (PageType.PANEL == newType) {
            PageView page = ((Launcher)mXContext.getActivity()).getPageView(getRawIndex());
            if ((page == null) || (page.isEmpty()) || (page.getPageType() != 0))
                return true;
        }
        // dragging is set before the mode checks; the EDIT-mode branches below that refuse the
        // drag set it back to false.
        dragging = true;
        // Indices are captured now because clearContent, used for panel drags below, nulls info
        // and would make them -1. getScreenIndex is pageIndex / 4, so raw index 9 gives screen 2.
        int floorIndexObj = getScreenIndex();
        int dataIndexObj = getRawIndex();
        int bucketObj = getBucketIndex();
        ((Launcher)mXContext.getActivity()).getOverlayManager().onTouch(this);
        // The pre-drag position is copied so later moves do not change the origin handed to the
        // controllers.
        originPosition = getPosition().copy();
        FolderPanel panel = ((Launcher)mXContext.getActivity()).getFolderController();
        // In EDIT mode with a selection, only a selected cell can drag, and it drags as a group
        // through the folder panel, which becomes the page listener. The hold is passed on in that
        // case. An unselected cell is swallowed.
        if ((LauncherConfig.getInstance().getMode() == PageMode.EDIT) && (panel.hasItems()))
            if ((panel.containsItem(this)) && (!groupObj.isBusy()))
            {
                panel.setSelectedCell(this);
                ((Launcher)mXContext.getActivity()).getCellLayout().setPageListener(panel);
                ((Launcher)mXContext.getActivity()).getFolderController()
                        .setup(null, (Rectangle)getParent(), newType, floorIndexObj, dataIndexObj, bucketObj, originPosition.x, originPosition.y);
                return false;
            }
            else {
                dragging = false;
                return true;
            }
        else if (((Launcher)mXContext.getActivity()).getCellLayout().getPageGroup().getMode() == PageMode.EDIT)
        {
            dragging = false;
            return true;
        }
        SmartDock dockObj = ((Launcher)mXContext.getActivity()).getCellLayout().getHotseat();
        if (PageMode.EDIT == ((Launcher)mXContext.getActivity()).getPageMode()) {
            dockObj.setCellsAlpha(1.0F);
        }
        CellView mirror;
        // A panel cell stays in its page as an empty, hidden slot while a scaled clone is dragged.
        // A dock cell gets a trash target and is dragged itself.
        if (PageType.PANEL == getType()) {
            mirror = scaledClone(1);
            setVisible(false);
            clearContent();
        }
        else {
            dockObj.createTrash(this);
            mirror = this;
        }
        // The dragged view leaves its page and joins the cell layout's parent group.
        XViewGroup parentObj = (XViewGroup)mirror.getParent();
        if (parentObj != null) parentObj.removeChild(mirror);
        ((XViewGroup)((Launcher)mXContext.getActivity()).getCellLayout().getParent()).addChild(mirror);
        float fIn;
        if (touch != null)
        {
            Vector3 point = touch.point.copy();
            touchPoint = point.copy();

            // The grab point is stored in this cell's local space for onDragMove.
            touchPoint = getVecToLocalSpaceFromGlobal(this, touchPoint);

            Vector3 eyeObj = getScene().getSceneCamera().getEye();

            // Lifts the view toward the camera so the touched point ends at z 150. For eye z 1000
            // and point z 0, fIn = 850 / 1000 = 0.85, so the view moves 15% of the way from the
            // point to the eye, a z offset of 1000 * 0.15 = 150.
            fIn = (eyeObj.z - 150.0F) / (eyeObj.z - point.z);
            Vector3 destination = eyeObj.minus(point).scale(1.0F - fIn).add(getPosition(1));

            // The sort task is given the mirror, then runs when the 0.1 s move in space 1
            // completes.
            ViewActionRunnable taskObj = new SortRenderQueueTask(this);
            taskObj.onEvent(mirror);
            mirror.moveTo(destination, 1, 0.1F, true, taskObj);
        }
        else
        {
            // Without a hit item, the event position is raised by a fifth of the cell height, set
            // to z 150 and converted into parent space. Placement uses mode 3, and the grab point
            // becomes the cell centre.
            Vector3 pointIn = event.getPosition().copy();
            pointIn.y += getHeight(1) / 5.0F;
            pointIn.z = 150.0F;
            if (getParent() != null) {
                RenderNode.getVecToParentSpaceFromGlobal(getParent(), pointIn);
            }
            mirror.setPositionByPoint(pointIn, 3);
            touchPoint = getCenter(-1);
        }
        // The floating title is shown whenever the in-cell label may be missing: outside SIMPLE
        // mode or with labels hidden.
        if ((PageMode.SIMPLE != ((Launcher)mXContext.getActivity()).getPageMode()) || (LauncherConfig.labelsHidden))
            mirror.setTitleVisible(true);
        ((Launcher)mXContext.getActivity()).getCellLayout().setPageListener(((Launcher)mXContext.getActivity()).getDragController());
        ((Launcher)mXContext.getActivity()).getDragController().startDrag(mirror, newType, floorIndexObj, dataIndexObj, bucketObj, originPosition.x, originPosition.y);
        // moved marks the lift, and scene pipeline index 2 is set for the drag. Resetting the
        // scroll state stops the hold from also scrolling pages.
        moved = true;
        getScene().setPipelineIndex(2);
        ((Launcher)mXContext.getActivity()).getCellLayout().getPageGroup().resetScrollState();
        return true;
    }

    /**
     * Lifting shifts the cell by (+10, -8, +5) from its current position and records the origin.
     * Lowering applies the opposite shift only after a lift, so repeated lowering is harmless.
     */
    public void setLifted(boolean in)
    {
        if (in)
        {
            ((Launcher)mXContext.getActivity()).getOverlayManager().onTouch(this);
            originPosition = getPosition().copy();
            moved = true;
            setPosition(new Vector3(getPosition().x + 10.0F, getPosition().y - 8.0F, getPosition().z + 5.0F));
            ((Launcher)mXContext.getActivity()).getCellLayout().getPageGroup().resetScrollState();
        } else if (moved) {
            setPosition(new Vector3(getPosition().x - 10.0F, getPosition().y + 8.0F, getPosition().z - 5.0F));
            moved = false;
        }
    }

    /**
     * Starts the border highlight and registers this cell as page-change listener, but only while
     * no page scroll is running. It always returns false so the drag-down event keeps propagating.
     */
    @Override
    public boolean onDragDown(DragEvent event, Vector3 point)
    {
        Launcher activity = Launcher.getInstance();
        // Only react while the page group's scroller is not running (no page scroll under way).
        boolean source = !((activity != null) && (activity.getCellLayout().getPageGroup().scroller != null)
                && (activity.getCellLayout().getPageGroup().scroller.isRunning()));

        if (source)
        {
            if (null == dragHandler)
            {
                dragHandler = new BorderHighlight(iconView);
                dragHandler.setTarget(this);
            }
            dragHandler.onBegin();
            Workspace workspace = activity.getCellLayout();
            if (workspace != null)
            {
                PagedView pageModeObj = workspace.getPageGroup();
                if (pageModeObj != null)
                    pageModeObj.setPageChangeListener(this);
            }
        }
        return false;
    }

    public void endDrag() {
        dragHandler.onEnd();
    }

    /**
     * While dragging, page scrolling is turned off. In EDIT mode with a selection, a selected cell
     * returns false and leaves moves to the folder panel. Outside that case, moves of unselected
     * cells go to the drag controller with the stored grab point. The return value is dragging
     * itself.
     */
    @Override
    public boolean onDragMove(DragEvent event, Vector3 point)
    {
        if (dragging)
        {
            ((Launcher)mXContext.getActivity()).getCellLayout().getPageGroup().setScrollEnabled(false);
            FolderPanel panel = ((Launcher)mXContext.getActivity()).getFolderController();
            boolean containsIn = panel.containsItem(this);
            if ((LauncherConfig.getInstance().getMode() == PageMode.EDIT) && (panel.hasItems()))
            {
                if (containsIn)
                    return false;
            }
            else if (!containsIn) {
                ((Launcher)mXContext.getActivity()).getDragController().onDragMove(event, point, touchPoint);
            }
        }

        return dragging;
    }

    /**
     * Routes the drop to the folder panel for a selected cell in EDIT mode with a selection, or
     * else to the drag controller if it is dragging. Editing and dragging are reset either way,
     * and the event is passed on.
     */
    @Override
    public boolean onDragUp(DragEvent event, Vector3 point) {
        if (dragging)
        {
            FolderPanel folderObj = ((Launcher)mXContext.getActivity()).getFolderController();
            if ((LauncherConfig.getInstance().getMode() == PageMode.EDIT) && (folderObj.hasItems()))
            {
                if (folderObj.containsItem(this))
                    ((Launcher)mXContext.getActivity()).getFolderController().onDrop(event, point);
            }
            else if (((Launcher)mXContext.getActivity()).getDragController().isDragging())
                ((Launcher)mXContext.getActivity()).getDragController().onDrop(event, point);
        }
        setEditing(false);
        dragging = false;
        return false;
    }

    public boolean isEmpty()
    {
        return info == null;
    }

    public void setState(CellState stateIn) {
        state = stateIn;
    }

    public CellState getState() {
        return state;
    }

    /**
     * Maps the model area to a placement: -101 is DOCK, -100 is PANEL, and anything else or no
     * info is OTHER.
     */
    public PageType getType()
    {
        PageType type = PageType.OTHER;
        if (info != null) {
            switch (info.area) {
            case -101:
                type = PageType.DOCK;
                break;
            case -100:
                type = PageType.PANEL;
                break;
            default:
                type = PageType.OTHER;
                break;
            }
        }
        return type;
    }

    /**
     * Writes the area that getType reads back. info must be non-null for PANEL and DOCK; OTHER
     * leaves area unchanged.
     */
    public void setType(PageType typeIn)
    {
        switch (typeIn) {
        case PANEL:
            info.area = -100;
            break;
        case DOCK:
            info.area = -101;
            break;
        default:
            break;
        }
    }

    /**
     * Four raw page indices make up one screen: pageIndex 9 gives screen 2. It returns -1 with no
     * info.
     */
    public int getScreenIndex()
    {
        return info != null ? info.pageIndex / 4 : -1;
    }

    public int getRawIndex()
    {
        return info != null ? info.pageIndex : -1;
    }

    public int getBucketIndex()
    {
        return index;
    }

    /**
     * Without animation, Saturation is set straight to 0 (grayed) or 1, but only when the icon has
     * a material. With animation, the value runs from 1 to 0.41 when graying or from 0.41 to 1
     * when restoring, over 350 ms with overshoot, applied by SaturationListener.
     */
    public void setGrayed(boolean grayed, boolean animate)
    {
        float grayLevel = 0.41F;
        float fullLevel = 1.0F;
        Material material = iconView.getMaterial().getMaterial(0);
        if (!animate) {
            if (material != null) {
                material.setFloatValue("Saturation", grayed ? 0.0F : fullLevel);
                mXContext.requestRender();
                setTargetDrawDirty();
            }
        } else {
            ValueAnimator animObj = ValueAnimator.ofFloat(mXContext, new float[] { grayed ? 1.0F : 0.41F, !grayed ? 1.0F : grayLevel });
            animObj.setDuration(animate ? 350L : 0L);
            animObj.setInterpolator(new OvershootInterpolator(3.0F));
            animObj.addUpdateListener(new SaturationListener(this, material));
            animObj.start();
        }
    }

    /**
     * Rebuilds both brick materials on every call. Turning the layer on re-adds the bricks,
     * detaching them first so each has a single parent, and sets full saturation. Turning it off
     * removes them and grays the icon immediately.
     */
    public void setDragLayer(boolean in) {
        Texture bfb = iconFactory.getBrickSelectTexture(getContext(), this);
        MaterialUtil.createMaterial(brickSelect, "Common/MatDefs/Light/pixmap.j3md", "DiffuseMap", bfb, null);
        Texture bfbb2 = iconFactory.getBrickSelectBackgroundTexture(getContext(), this);
        MaterialUtil.createMaterial(brickSelectBg, "Common/MatDefs/Light/pixmap.j3md", "DiffuseMap", bfbb2, null);
        if (in)
        {
            detachView(brickSelect);
            addChild(brickSelect);
            brickSelect.setPosition(iconFactory.getBrickSelectPosition());
            detachView(brickSelectBg);
            addChild(brickSelectBg);
            brickSelectBg.setPosition(new Vector3(0F, 0F, -0.3F));
            setGrayed(false, false);
        }
        else {
            XViewGroup parObj = (XViewGroup)brickSelect.getParent();
            if (parObj != null)
                parObj.removeChild(brickSelect);
            parObj = (XViewGroup)brickSelectBg.getParent();
            if (parObj != null)
                parObj.removeChild(brickSelectBg);
            setGrayed(true, false);
        }
    }

    public void detachView(XView viewIn)
    {
        if (viewIn.getParent() != null)
            ((XViewGroup)viewIn.getParent()).removeChild(viewIn);
    }

    public void setEditing(boolean in)
    {
    }

    @Override
    public float getAlpha() {
        return alpha5;
    }

    /**
     * The icon always follows the alpha, and is forced back into bucket 2 with its render queue
     * marked dirty if it had left it. Flag, badge and label follow only in SIMPLE mode, and the
     * label only when it is visible and the cell is not dimmed.
     */
    @Override
    public void setAlpha(float alphaIn)
    {
        alpha5 = alphaIn;
        if (iconView != null)
        {
            iconView.setAlpha(alphaIn);
            if (iconView.getBucket() != 2)
            {
                iconView.setBucket(2);
                iconView.setTargetQueueDirty();
            }
        }

        if (PageMode.SIMPLE == ((Launcher)mXContext.getActivity()).getPageMode())
            applyAlphaToChildren(alphaIn);
        if ((iconLabel != null) && (iconLabel.isVisible()) && (!hidden) && 
                (PageMode.SIMPLE == ((Launcher)mXContext.getActivity()).getPageMode()))
            iconLabel.setAlpha(alphaIn);
    }

    /**
     * Visible flag and badge stop drawing at alpha 0.1 or below instead of being drawn nearly
     * transparent. Alpha 0.1 hides them, while 0.11 draws them with alpha 0.11. Hidden children
     * are left untouched.
     */
    public void applyAlphaToChildren(float alphaIn)
    {
        if ((flagView != null) && (flagView.isVisible()))
        {
            if (alphaIn <= 0.1D)
                flagView.setDrawAble(false);
            else
            {
                flagView.setDrawAble(true);
                flagView.setAlpha(alphaIn);
            }
        }
        if ((msgNumView != null) && (msgNumView.isVisible()))
        {
            if (alphaIn <= 0.1D)
                msgNumView.setDrawAble(false);
            else
            {
                msgNumView.setDrawAble(true);
                msgNumView.setAlpha(alphaIn);
            }
        }
    }

    /**
     * Creates the shared count texture for positive counts only, once per count value. The bitmap
     * is recycled right after createTexture returns.
     */
    public void cacheMsgTexture(ItemInfo infoIn)
    {
        if ((infoIn != null) && (infoIn.spanFlags > 0))
        {
            String texName = "t_msgcount_" + infoIn.spanFlags;
            if (mXContext.getInputHandler().getTexture(texName) == null)
            {
                Bitmap bmp = LauncherUtils.makeBadgeBitmap(mXContext.getActivity(), 
                                                           infoIn.spanFlags);
                mXContext.getInputHandler().createTexture(bmp, texName, false, 9729, 
                                                         9729);
                bmp.recycle();
            }
        }
    }

    /**
     * Persists the cleared flag first. Only if setItemFlag succeeds are the in-memory flag, the
     * itemsById entry and the view updated; rebinding then hides the flag, because hasFlag is
     * false.
     */
    private void unselectApp()
    {
        AppInfo appInfo = getAppInfo();
        if ((appInfo != null) && (appInfo.getSelected())) {
            if (LauncherModel.setItemFlag(mXContext.getActivity(), info.itemId, 
                                          false)) {
                appInfo.setSelected(false);
                LauncherModel.itemsById.put(info.itemId, info);
                bindInfo(info);
            }
        }
    }

    public AppInfo getAppInfo() {
        AppInfo appInfo = null;
        if ((info != null) && ((info instanceof AppInfo))) {
            appInfo = (AppInfo)info;
        }
        return appInfo;
    }

    private ShortcutInfo getLinkInfo() {
        ShortcutInfo linkInfo = null;
        if ((info != null) && ((info instanceof ShortcutInfo))) {
            linkInfo = (ShortcutInfo)info;
        }
        return linkInfo;
    }

    /**
     * Static form of getAppInfo for any item: null for null or non-app items.
     */
    public static AppInfo toAppInfo(ItemInfo info)
    {
        AppInfo newAppInfo = null;
        if ((info != null) && ((info instanceof AppInfo))) {
            newAppInfo = (AppInfo)info;
        }
        return newAppInfo;
    }

    /**
     * Reads the "shortcut_intent" URI extra and parses it. It then stamps the intent with this
     * cell's on-screen bounds as source bounds. Returns null when the extra is missing or the URI
     * fails to parse; both cases are logged.
     */
    private Intent parseShortcutIntent(ShortcutInfo info) {
        Intent intent = null;
        if (info != null) {
            String urlIntent = info.intent2.getStringExtra("shortcut_intent");
            if (urlIntent != null) {
                try {
                    intent = Intent.parseUri(urlIntent, 0);
                    Rect rectObj = new Rect();
                    Matrix4 matObj = getGlobalMatrix();
                    Vector3 leftTop = getLocalPoint(2).copy();
                    Vector3 rightBottom = getLocalPoint(1).copy();
                    // The two corner points are taken from this cell's local points and
                    // transformed by the global matrix into scene coordinates.
                    leftTop.appendTo(matObj);
                    rightBottom.appendTo(matObj);

                    Rect bounds = new Rect();
                    mXContext.getActivity().getWindow().getDecorView().getLocalVisibleRect(bounds);

                    rectObj.left = ((int)leftTop.x);
                    rectObj.right = ((int)rightBottom.x);
                    // y is flipped against the visible height of the decor view: with height 1920
                    // and corner y 1500, top = 420.
                    rectObj.top = ((int)(bounds.height() - leftTop.y));
                    rectObj.bottom = ((int)(bounds.height() - rightBottom.y));

                    intent.setSourceBounds(rectObj);
                }
                catch (URISyntaxException e) {
                    Log.w("Cell", e.toString());
                }
            }
            else {
                Log.w("Cell", "There is no extras in intent");
            }
        }
        return intent;
    }

    /**
     * Removes the icon texture named after the bound model's iconTextureIndex, so info must be
     * non-null.
     */
    public void removeIconTexture()
    {
        mXContext.getInputHandler().removeTexture("t_icon" + info.iconTextureIndex);
    }

    /**
     * Showing builds the floating title once, from a per-item text texture "t_float_title_" +
     * itemId that is created only if missing. A second show is a no-op. Hiding destroys the view
     * and removes that texture. Both paths need info bound.
     */
    public void setTitleVisible(boolean in)
    {
        if (in) {
            if (titleView == null) {
                String name = null;
                switch (info.itemType) {
                case 0: 
                    name = ((AppInfo)info).title.toString();
                    break;
                case 1: 
                    name = ((ShortcutInfo)info).title.toString();
                    break;
                default:
                    break;
                }

                String texName = "t_float_title_" + info.itemId;
                if (!mXContext.getInputHandler().hasTexture(texName)) {
                    Bitmap bmp = LauncherUtils.makeTextBitmap(mXContext.getActivity(), name);
                    mXContext.getInputHandler().createTexture(bmp, texName, false, 9729, 
                                                             9729);
                    bmp.recycle();
                }
                Texture t = mXContext.getInputHandler().getTexture(texName);
                float tempWidth = t.getWidth();
                titleView = new Rectangle(mXContext, LauncherConfig2.titleSize, 0.8F * getHeight(-1), 0.0F, t.getWidth(), t.getHeight(), 1, 1, new ByteColor(0, 0, 0, 255));
                AssetResource asset = mXContext.getLifecycleHelper().findCachedAsset("Common/MatDefs/Light/pixmap.j3md");
                if (asset == null) {
                    asset = (AssetResource)mXContext.getResourceLoader().loadAsset("Common/MatDefs/Light/pixmap.j3md");
                    mXContext.getLifecycleHelper().cacheAsset(asset, "Common/MatDefs/Light/pixmap.j3md");
                }
                Material mat = asset.getMaterialDef().createMaterial(mXContext.getResourceLoader(), mXContext.getScene().getWorldParams());
                mat.addTexture(t, "DiffuseMap");
                mat.setColorValue("Ambient", 0.0F, 0.0F, 0.0F, 1.0F);
                mat.setColorValue("Diffuse", 0.59F, 0.59F, 0.59F, 1.0F);
                mat.setColorValue("Specular", 0.0F, 0.0F, 0.0F, 1.0F);
                mat.setFloatValue("Shininess", 10.0F);
                mat.setFloatValue("ParallaxHeight", 0.0F);
                mat.setBooleanValue("UseMaterialColors", false);
                titleView.materials().clear();
                titleView.materials().addMaterial(mat);
                titleView.setBucket(2);
                addChild(titleView);
                // The scale factor makes the title's width in space 1 equal to the texture's pixel
                // width: a 200-pixel texture on a view 100 wide in space 1 gives a scale of 2.
                float scaleIn = tempWidth / titleView.getWidth(1);
                titleView.scale(scaleIn, scaleIn, 1.0F, new Vector3(titleView.getWidthLocal() / 2.0F, titleView.getHeightLocal() / 2.0F, 0.0F), -1);
                // Centred horizontally on the cell centre and raised by 0.2 of the cell height. z
                // is then forced to 1.8, in front of the badge's 1.2.
                Vector3 point = getCenter(1);
                point.x -= tempWidth / 2.0F;
                point.y += 0.2F * getHeight(1);
                titleView.setPosition(point, 1);
                Vector3 position = titleView.getPosition();
                position.z = 1.8000001F;
                titleView.setPosition(position);
            }
        } else if (titleView != null) {
            removeChild(titleView);
            titleView.destroy();
            titleView = null;
            String texName = "t_float_title_" + info.itemId;
            mXContext.getInputHandler().removeTexture(texName);
        }
    }

    /**
     * Multi-line debug dump; item details are included only for apps, and shortcuts add nothing
     * beyond the common lines.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(" index in parent" + ": " + index);
        buffer.append('\n');
        buffer.append("            name" + ": " + getName());
        buffer.append('\n');
        buffer.append("         postion" + ": " + getPosition().toString());
        buffer.append('\n');
        buffer.append("         visible" + ": " + isVisible());
        buffer.append('\n');
        if (info == null) {
            buffer.append("       item info" + ": " + "null").toString();
        } else {
            AppInfo appInfo = getAppInfo();
            if (appInfo != null) {
                buffer.append("application info" + ": \n" + appInfo.toString());
            }
        }
        return buffer.toString();
    }

    /**
     * The mode lookup ends in a switch whose only branch returns, so the result is the same as
     * updateLayout.
     */
    public void refreshLayout()
    {
        updateLayout();
        PageMode mode = LauncherConfig.getInstance().getMode();
        switch (mode) {
        default:
            return;
        }
    }

    /**
     * Tweens accessor type 4 of this cell toward 0.2 for EDIT and 1 for any other mode, over 0.3 s
     * after a 0.15 s delay, with quadratic ease-out.
     */
    public void animateToMode(PageMode modeIn)
    {
        float nextAlpha = 1.0F;
        switch (modeIn) {
        case EDIT: 
            nextAlpha = 0.2F;
            break;
        default:
            break;
        }

        Tween.to(this, 4, 0.3F).target(nextAlpha).delay(0.15F)
                .ease(QuadEasing.QUAD_OUT).start(mXContext.getScene()
                                                        .getTweenManager());
    }

    /**
     * Builds but does not start a parallel 0.28 s timeline; the caller starts it. Icon and label
     * tweens are skipped for dimmed cells, and flag and badge tweens are included only while those
     * views are visible.
     */
    public Timeline buildShowAnim()
    {
        Timeline set = Timeline.createParallel();
        if (!hidden)
        {
            set.push(Tween.to(iconView, 2, 0.28F).target(getWidthLocal() / 2.0F, getHeightLocal() / 2.0F, 0.0F).ease(QuadEasing.QUAD_OUT));

            set.push(Tween.to(iconLabel, 4, 0.28F).target(0.0F).ease(QuadEasing.QUAD_OUT));
        }

        if ((flagView != null) && (flagView.isVisible()))
            set.push(Tween.to(flagView, 4, 0.28F).target(0.0F).ease(QuadEasing.QUAD_OUT));
        if ((msgNumView != null) && (msgNumView.isVisible())) {
            set.push(Tween.to(msgNumView, 4, 0.28F).target(0.0F).ease(QuadEasing.QUAD_OUT));
        }
        return set;
    }

    /**
     * Counterpart of buildShowAnim. The icon tweens to the labelled-layout position (centred x, y
     * shifted by iconViewOffsetY), and label, flag and badge tween type 4 to 1. The timeline is
     * not started.
     */
    public Timeline buildHideAnim() {
        Timeline set = Timeline.createParallel();
        if (!hidden)
        {
            float labelY = (getHeightLocal() - LauncherDimens.iconSizeWithShadow) / 2.0F + LauncherDimens.iconViewOffsetY;
            set.push(Tween.to(iconView, 1, 0.28F).target((getWidthLocal() - LauncherDimens.iconSizeWithShadow) / 2.0F, labelY, 0.0F).ease(QuadEasing.QUAD_OUT));

            set.push(Tween.to(iconLabel, 4, 0.28F).target(1.0F).ease(QuadEasing.QUAD_OUT));
        }

        if ((flagView != null) && (flagView.isVisible()))
            set.push(Tween.to(flagView, 4, 0.28F).target(1.0F).ease(QuadEasing.QUAD_OUT));
        if ((msgNumView != null) && (msgNumView.isVisible())) {
            set.push(Tween.to(msgNumView, 4, 0.28F).target(1.0F).ease(QuadEasing.QUAD_OUT));
        }
        return set;
    }

    public void onView()
    {
    }

    public void setHovered(boolean hoveredIn)
    {
    }

    /**
     * Caches icon material 0 on first use; later calls reuse it even if the icon's material
     * changes. A render is requested even when there is no material.
     */
    private void setSaturation(float value) {
        if (saturationMaterial == null) {
            saturationMaterial = iconView.getMaterial().getMaterial(0);
        }
        if (saturationMaterial != null) {
            saturationMaterial.setFloatValue("Saturation", value);
        }
        mXContext.requestRender();
        setTargetDrawDirty();
    }

    /**
     * Acts only when the dimmed state changes. Dimming centres the icon, hides or fades out the
     * label, and moves the badge by yOffset, the distance from the icon's current y to its centred
     * y. Undimming subtracts the stored yOffset. For example, cell 100, icon 80 and icon y 16 give
     * yOffset 10 - 16 = -6, and undimming adds the 6 back.
     */
    public void setDimmed(boolean hideIcon, boolean animate)
    {
        if (hidden != hideIcon)
        {
            hidden = hideIcon;
            float labelY = (getHeightLocal() - LauncherDimens.iconSizeWithShadow) / 2.0F + LauncherDimens.iconViewOffsetY;
            
            float msgY = iconView.getPosition().y;
            if (animate) {
                Timeline set = Timeline.createParallel();
                if (hideIcon)
                {
                    set.push(Tween.to(iconView, 1, 0.28F).target((getWidthLocal() - LauncherDimens.iconSizeWithShadow) / 2.0F, (getHeightLocal() - LauncherDimens.iconSizeWithShadow) / 2.0F, 0.0F).ease(QuadEasing.QUAD_OUT));

                    set.push(Tween.to(iconLabel, 4, 0.28F).target(0.0F).ease(QuadEasing.QUAD_OUT));
                    yOffset = ((getHeightLocal() - LauncherDimens.iconSizeWithShadow) / 2.0F - msgY);
                    float nextY = msgNumView.getPosition().y + yOffset;
                    set.push(Tween.to(msgNumView, 1, 0.28F).target(msgNumView.getPosition().x, nextY, 0.0F).ease(QuadEasing.QUAD_OUT));
                }
                else
                {
                    iconLabel.setAlpha(0F);
                    iconLabel.setVisible(true);
                    set.push(Tween.to(iconView, 1, 0.28F).target((getWidthLocal() - LauncherDimens.iconSizeWithShadow) / 2.0F, labelY, 0.0F).ease(QuadEasing.QUAD_OUT));

                    set.push(Tween.to(iconLabel, 4, 0.28F).target(1.0F).ease(QuadEasing.QUAD_OUT));
                    float nextY = msgNumView.getPosition().y - yOffset;
                    set.push(Tween.to(msgNumView, 1, 0.28F).target(msgNumView.getPosition().x, nextY, 0.0F).ease(QuadEasing.QUAD_OUT));
                }
                set.start(mXContext.getScene().getTweenManager());
            } else {
                iconLabel.setVisible(hideIcon ? false : true);
                iconLabel.setPosition(new Vector3((getWidthLocal() - iconLabel.getWidthLocal()) / 2.0F + 2.0F, labelY - LauncherDimens.iconDrawablePadding - iconLabel.getHeightLocal(), 0.0F));
                if (hideIcon)
                {
                    iconView.setPosition((getWidthLocal() - LauncherDimens.iconSizeWithShadow) / 2.0F, (int)((getHeightLocal() - LauncherDimens.iconSizeWithShadow) / 2.0F));
                    
                    yOffset = ((getHeightLocal() - LauncherDimens.iconSizeWithShadow) / 2.0F - msgY);
                    float nextY = msgNumView.getPosition().y + yOffset;
                    msgNumView.setPosition(msgNumView.getPosition().x, nextY);
                }
                else {
                    iconView.setPosition((getWidthLocal() - LauncherDimens.iconSizeWithShadow) / 2.0F, labelY);
                    
                    float nextY = msgNumView.getPosition().y - yOffset;
                    msgNumView.setPosition(msgNumView.getPosition().x, nextY);
                }
            }
        }
    }

    /**
     * Converts the target into the tween's space: -1 goes through this node's transform, 1 goes
     * from global into parent space, and other values are used as given. It then builds a quintic
     * in-out move. A task runs on completion. The tween is only started when registerListener is
     * true, but it is always returned so the caller can start it.
     */
    public Tween moveTo(Vector3 positionIn, int spaceIn, float duration, boolean registerListener, Runnable task)
    {
        Vector3 target = positionIn.copy();
        switch (spaceIn) {
        case -1: 
            transform(target);
            break;
        case 1: 
            if (getParent() != null)
                RenderNode.getVecToParentSpaceFromGlobal(getParent(), target);
            break;
        default:
            break;
        }

        Tween anim = Tween.to(this, 1, duration).target(target.x, target.y, target.z).ease(QuintEasing.QUINT_IN_OUT);
        if (task != null)
            anim.setCallbackTriggers(TweenCallback.COMPLETE).setCallback(new RunOnMessageListener(this, task));
        if (registerListener)
            anim.start(mXContext.getScene().getTweenManager());
        return anim;
    }

    @Override
    public void onBegin()
    {
    }

    @Override
    public void onProgress(float value)
    {
    }

    /**
     * Resets the border highlight level to 0.
     */
    @Override
    public void onEnd()
    {
        dragHandler.setLevel((byte)0);
    }

    /**
     * Cleared to make onTapEnd and onLongPress ignore input.
     */
    private boolean enabled = true;

    public void setEnabled(boolean in)
    {
        enabled = in;
    }

    public BorderHighlight getDragHandler()
    {
        return dragHandler;
    }
}

/*
 * A two-page folding menu drawn in 3D: a front and a back grid of four items each turn and fade in
 * as progress moves from 0 (folded) to 1 (open). Vertical drags change progress directly. Flings
 * and animated show or hide start a DockAnimator task registered on the scene, and every change
 * redraws both pages through updatePages. Listeners added with addListener hear each phase. Each
 * item carries this dock as its tapAction plus its own Runnable or gesture listener, and those
 * actions report through sendEvent.
 */
package com.melterio.launcher.dock;

import android.content.Intent;
import android.view.MotionEvent;

import com.a.dock.PageMode;
import com.melterio.app.XContext;
import com.melterio.input.gesture.detector.drag.DragEvent;
import com.melterio.input.pick.GestureState;
import com.melterio.launcher.R$string;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.theme.ThemeLoader;
import com.melterio.launcher.theme.ThemeManager;
import com.melterio.launcher.grid.GridView2;
import com.melterio.launcher.grid.ItemInfo;
import com.melterio.launcher.grid.ItemStore;
import com.melterio.launcher.theme2.MenuDockGridHandler;
import com.melterio.launcher.theme2.MenuDockGridItemHandler;
import com.melterio.launcher.theme2.MenuDockHandler;
import com.melterio.math.Vector3;
import com.melterio.render.Texture;
import com.melterio.util.DrawableTextures;

import java.util.ArrayList;

import junit.framework.Assert;

public class MenuDock extends AlphaPixmapRect implements DockAction {

	/**
	 * Direction codes stored in direction by onTouchMove: forward for a positive drag delta or
	 * progress, backward for negative, none for zero.
	 */
	public static byte DIR_BACKWARD = 0;
	public static byte DIR_FORWARD = 1;
	public static byte DIR_NONE = 2;

	private GridView2 frontPage;
	private GridView2 backPage;
	private ArrayList listeners;

	/**
	 * Fling class: -1 for a slow fling (speed 20 or less), 0 for a fast positive one, 1 for a fast
	 * negative one.
	 */
	private int swipeZone = -1;
	/**
	 * Degrees each page is turned when progress is 0. updatePages scales them by 1 - progress, and
	 * applyDrag overwrites them.
	 */
	private float frontAngle = 90.0f, backAngle = 90.0f;
	private byte direction = DIR_NONE;
	/**
	 * Theme width and height. height3 is the drag distance that moves progress by 1, and twice the
	 * height each page gets in resize.
	 */
	private float height3 = 0, width3 = 0;
	/**
	 * 0 is folded shut and 1 fully open. A drag can carry it up to 1.3490658, and an animation
	 * step can briefly pass its target.
	 */
	public float progress = 0;
	/**
	 * Animation goal and signed per-step increment, read by DockAnimator.
	 */
	float target = 0, step = 0;

	private boolean locked = false;
	/**
	 * animateTo sets animating and stopAnimation clears it. registered records that the animator
	 * task is already on the scene, so it is added only once. firstFrame grants one extra frame
	 * after arrival.
	 */
	boolean animating = false, registered = false, firstFrame = true;
	private GestureState animatorListener = new DockAnimator(this);

	/**
	 * Package-private so that DockAnimator and the action classes can reach the context, the
	 * launcher and sendEvent.
	 */
	XContext scene4;
	Launcher launcher;
    private MenuDockHandler theme;

	public MenuDock(XContext scene, float width, float height) {
		super(scene);
		scene4 = scene;

		// The hosting activity must be a Launcher, or this cast throws.
		launcher = (Launcher) scene.getActivity();
		// theme must be set before buildPages, which reads its sizes and icons.
		theme = ((ThemeLoader)launcher.getLauncherComponent()
				.getHandler()).menuDockHandler;

		buildPages();
		hide(false);
		setName("Menu-Dock");
	}

	/**
	 * Takes direction.x in radians. For 0.5 rad, which is 28.65 degrees, backAngle becomes -28.65
	 * and frontAngle becomes 208.65, because the PI term adds 180. The pages are then drawn at
	 * progress 0.
	 */
	public void applyDrag(Vector3 direction) {
		backAngle = direction.x * (180 / (float) Math.PI);
		backAngle = -backAngle;

		frontAngle = direction.x * (180 / (float) Math.PI);
		frontAngle += (float) Math.PI * (180 / (float) Math.PI);

		updatePages(0);
	}

	public GridView2 onEnd() {
		return frontPage;
	}

	/**
	 * Both pages take progress as their alpha and lose their tilt as progress nears 1. At progress
	 * 0.5 with the default 90-degree angles, the front page turns 45 degrees (0.785 rad) and the
	 * back page turns -0.785 rad.
	 */
	public void updatePages(float progress) {
		frontPage.setAlpha(progress);
		backPage.setAlpha(progress);

		Assert.assertTrue(frontPage != null && backPage != null);
		float degree = frontAngle * (1 - progress);
		float radianAngle = (degree * (float) Math.PI / 180f);

		float backAngleMod = backAngle * (1 - progress);
		float radianBackAnge = -(backAngleMod * (float) Math.PI / 180f);

		backPage.setRotate(radianBackAnge, 0, 0);
		// The front page is placed at the back page's local point 2, mapped through the back
		// page's global matrix, so it follows the back page as that page turns. The back page must
		// therefore be rotated first.
		Vector3 vector3 = backPage.getLocalPoint(2)
				.copy();
		vector3.appendTo(backPage.getGlobalMatrix());
		frontPage.setPosition(vector3, 1);
		frontPage.setRotate(radianAngle, 0, 0);
	}

	/**
	 * Item ids do not follow cell order: page edit is id 2 in cell 1, and wallpaper is id 1 in
	 * cell 2. Page edit uses a tapListener instead of a clickAction.
	 */
	private void buildPages() {
		ItemStore frontStore = new ItemStore();
		ItemStore backStore = new ItemStore();

		// Grid layout and item styling come from the global theme handler, while icons and sizes
		// come from the dock handler held in the field theme.
		final MenuDockGridHandler store = ((ThemeLoader) ThemeManager
				.getInstance().getHandler()).menuDockGridHandler;
		final MenuDockGridItemHandler itemTheme = ((ThemeLoader) ThemeManager
				.getInstance().getHandler()).menuDockGridItemHandler;

		ItemInfo info = new ItemInfo();
		info.id = 0;
		info.cellX = 0;
		info.cellY = 0;
		info.label = launcher.getString(R$string.menu_add);
		info.iconTexture = DrawableTextures.loadTexture(getContext(), 
				"setting_dock_add_normal", theme, 0, 0);
		info.itemTheme = itemTheme;
		// Every item gets this dock as tapAction, so onBegin dismisses the dock panel, alongside
		// the item's own click action or tap listener.
		info.tapAction = this;
		info.clickAction = new AddItemAction(this);

		ItemInfo pageInfo = new ItemInfo();
		pageInfo.id = 2;
		pageInfo.cellX = 1;
		pageInfo.cellY = 0;
		pageInfo.label = launcher.getString(R$string.menu_edit);
		pageInfo.iconTexture = DrawableTextures.loadTexture(getContext(), 
				"setting_dock_screen_edit_normal", theme, 0, 0);
		pageInfo.itemTheme = itemTheme;
		pageInfo.tapAction = this;
		pageInfo.tapListener = new EditPageAction(this);

		ItemInfo wallpaper = new ItemInfo();
		wallpaper.id = 1;
		wallpaper.cellX = 2;
		wallpaper.cellY = 0;
		wallpaper.label = launcher.getString(R$string.menu_wallpaper);
		wallpaper.iconTexture = DrawableTextures.loadTexture(getContext(), 
				"setting_dock_wallpaper", theme, 0, 0);
		wallpaper.itemTheme = itemTheme;
		wallpaper.tapAction = this;
		wallpaper.clickAction = new WallpaperAction(this);

		// This local ItemInfo shadows the field theme, so icon lookups from here on must go
		// through this.theme. Its label is menu_share, while its click runs ThemeAction.
		ItemInfo theme = new ItemInfo();
		theme.id = 3;
		theme.cellX = 3;
		theme.cellY = 0;
		theme.label = launcher.getString(R$string.menu_share);
		theme.iconTexture = DrawableTextures.loadTexture(getContext(), 
				"setting_dock_share_normal", this.theme, 0, 0);
		theme.itemTheme = itemTheme;
		theme.tapAction = this;
		theme.clickAction = new ThemeAction(this);

		// The front page holds add, page edit, wallpaper and share in cells 0 to 3 of row 0.
		frontStore.putItem(info);
		frontStore.putItem(pageInfo);
		frontStore.putItem(wallpaper);
		frontStore.putItem(theme);

		ItemInfo preference = new ItemInfo();
		preference.id = 4;
		preference.cellX = 0;
		preference.cellY = 0;
		preference.label = launcher.getString(R$string.menu_preferences);
		preference.iconTexture = DrawableTextures.loadTexture(getContext(), 
				"setting_dock_desktop_settings_normal", this.theme, 0, 0);
		preference.itemTheme = itemTheme;
		preference.tapAction = this;
		preference.clickAction = new PreferenceAction(this);

		ItemInfo setting = new ItemInfo();
		setting.id = 5;
		setting.cellX = 1;
		setting.cellY = 0;
		setting.label = launcher.getString(R$string.menu_settings);
		setting.iconTexture = DrawableTextures.loadTexture(getContext(), 
				"setting_dock_system_settings_normal", this.theme, 0, 0);
		setting.itemTheme = itemTheme;
		setting.tapAction = this;
		setting.clickAction = new SystemSettingsAction(this);

		ItemInfo update = new ItemInfo();
		update.id = 6;
		update.cellX = 2;
		update.cellY = 0;
		update.label = launcher.getString(R$string.menu_updtae);
		update.iconTexture = DrawableTextures.loadTexture(getContext(), 
				"setting_dock_update_normal", this.theme, 0, 0);
		update.itemTheme = itemTheme;
		update.tapAction = this;
		update.clickAction = new UpdateAction(this);
		
		ItemInfo feedback = new ItemInfo();
		feedback.id = 7;
		feedback.cellX = 3;
		feedback.cellY = 0;
		feedback.label = launcher.getString(R$string.menu_feedback);
		feedback.iconTexture = DrawableTextures.loadTexture(getContext(), 
				"setting_dock_suggest_normal", this.theme, 0, 0);
		feedback.itemTheme = itemTheme;
		feedback.tapAction = this;
		feedback.clickAction = new FeedbackAction(this);

		// The back page holds preferences, system settings, update and feedback in the same four
		// cells.
		backStore.putItem(preference);
		backStore.putItem(setting);
		backStore.putItem(update);
		backStore.putItem(feedback);

		height3 = this.theme.getFloat("height");
		width3 = this.theme.getFloat("width");

		frontPage = new GridView2(scene4, 1, 4);
		backPage = new GridView2(scene4, 1, 4);
		frontPage.applyLayoutInfo(store);
		backPage.applyLayoutInfo(store);

		frontPage.setPosition(new Vector3(0, 0, getPosition().z));
		// One background texture, sized from the theme's width and height truncated to int, serves
		// both pages; only the second UV argument differs between them (0 versus 0.5).
		Texture texture = this.theme.getTexture(scene4,
				"menudoc_background", (int) width3, (int) height3);
		frontPage.setBackgroundTexture(texture);
		frontPage.updateBackgroundUVs(0, 0, 1f, .5f);

		backPage.setPosition(new Vector3(0, 0, getPosition().z));
		backPage.setBackgroundTexture(texture);
		backPage.updateBackgroundUVs(0, .5f, 1f, .5f);

		frontPage.setAdapter(frontStore);
		backPage.setAdapter(backStore);

		// Depth testing is turned off on each page's first material, so draw order rather than
		// depth settles overlap while the pages turn.
		frontPage.onBegin().getMaterial().getMaterial(0).setDepthTest(false);
		backPage.onBegin().getMaterial().getMaterial(0).setDepthTest(false);

		addChild(frontPage);
		addChild(backPage);
		setQueueLayer(1, true);

	}

	@Override
	public void onBegin() {
		launcher.getCellLayout().getDockPanel().dismiss();
	}

	public boolean onTouchUp(DragEvent dragEvent, Vector3 position) {
		// Reports visible when the dock is released more than halfway open, for example at 0.6,
		// and hidden at 0.5 or below. progress itself is left unchanged.
		notifyToggle(progress, progress > 0.5f);
		return true;
	}

	/**
	 * Ignored while locked. With height3 at 200, a delta.y of 50 adds 0.25 to progress. The result
	 * is clamped to 0 below and 1.3490658 above, and when it is clamped the rate passed to
	 * onTarget is 0.
	 */
	public boolean onTouchMove(DragEvent touch, Vector3 position) {
		boolean performed = false;
		if (!locked) {
			// Any running animation is halted first so the drag owns progress.
			stopAnimation();
			target = progress;
			updatePages(progress);
			float delta = touch.getDelta().y;
			float design = delta / height3;
			progress += design;
			target = progress;
			direction = delta > 0 ? DIR_FORWARD : delta == 0 ? DIR_NONE
					: DIR_BACKWARD;
			// a NaN progress also takes this branch
			if (!(Math.abs(progress) <= 0.01f)) {
				float sign = Math.signum(progress);
				switch ((int) sign) {
				case 1:
					direction = DIR_FORWARD;
					if (progress > 1.3490658f) {
						progress = 1.3490658f;
						design = 0;
					}
					break;
				case -1:
					direction = DIR_BACKWARD;
					// signum returned -1 here, so progress is negative and is always reset to 0.
					if (progress < 0) {
						progress = 0;
						design = 0;
					}
					break;
				case 0:
					direction = DIR_NONE;
					design = 0;
					break;
				default:
					break;
				}
				notifyRelease(progress, design);
				updatePages(progress);
				performed = true;
			} else {
				// Within 0.01 of zero the dock counts as closed: hide(false) snaps it to 0, and
				// the move is reported as not handled.
				hide(false);
			}
		}
		return performed;
	}

	/**
	 * Only vertical fling speed counts: a positive or zero speed opens the dock and a negative one
	 * closes it. For example, a speed of -5 gives zone -1 and, being negative, animateTo(0). A
	 * mostly horizontal fling yields 0 and opens the dock.
	 */
	public boolean onTouchFling(DragEvent touch, Vector3 velocity) {
		boolean performed = false;
		if (!locked) {
			notifyMove(progress);
			float delta = getDragDelta(touch);
			float sign = Math.signum(delta);
			// Speeds over 20 are classed as fast swipes. Slower ones fall back to their sign,
			// which here gives the same target.
			if (Math.abs(delta) > 20) {
				if (sign >= 0) {
					swipeZone = 0;
				} else {
					swipeZone = 1;
				}
			} else {
				swipeZone = -1;
			}
			switch (swipeZone) {
			case -1:
				if (sign >= 0) {
					animateTo(1);
				} else {
					animateTo(0);
				}
				performed = true;
				break;
			case 0:
				animateTo(1);
				performed = true;
				break;
			case 1:
				animateTo(0);
				performed = true;
				break;
			}
		}
		return performed;
	}

	/**
	 * Keeps the animator task registered but clears animating, so a later animateTo can restart it
	 * without adding the task twice.
	 */
	private void stopAnimation() {
		registerAnimator();
		animating = false;
		scene4.requestRender();
	}

	/**
	 * The step is 0.07535 with the sign of target - progress. From 0.3 toward 0 it is -0.07535,
	 * and it is 0 when progress already equals the target. onScroll reports the start and end
	 * values before any step.
	 */
	public void animateTo(float target) {
		firstFrame = true;
		notifyOpening(progress, target);
		registerAnimator();
		step = 0.07535f;
		step = Math.signum(target - progress) * step;
		this.target = target;
		animating = true;
		scene4.requestRender();
	}

	private void registerAnimator() {
		if (!registered) {
			scene4.getScene().addTask(animatorListener);
			registered = true;
		}
	}

	/**
	 * Returns the tracker's y velocity when a native MotionEvent is present and the motion is more
	 * vertical than horizontal; otherwise returns 0.
	 */
	private float getDragDelta(DragEvent touch) {
		MotionEvent event = (MotionEvent) touch.getNativeEvent();
		Vector3 delta = touch.getTracker().getVelocity();
		float deltaX = Math.abs(delta.x);
		float deltaY = Math.abs(delta.y);
		return event != null && delta != null && deltaY > deltaX ? delta.y
				: 0.0f;
	}

	/**
	 * The list is created on first use, and a listener that is already present is not added again.
	 */
	public void addListener(DockListener listener) {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Does nothing when no listener was ever added.
	 */
	public void removeListener(DockListener listener) {
		if (listeners != null && !listeners.isEmpty()) {
			listeners.remove(listener);
		}
	}

	/**
	 * These notifiers call listeners in the order they were added.
	 */
	final void notifyDrag(float progress, float target, float step) {
		for (Object object : listeners) {
			((DockListener) object).onDrag(this, progress, target, step);
		}
	}

	void notifyProgress(float progress) {
		for (Object object : listeners) {
			((DockListener) object).onProgress(this, progress);
		}
	}

	private void notifyOpening(float from, float to) {
		for (Object object : listeners) {
			((DockListener) object).onScroll(this, from, to);
		}
	}

	private void notifyToggle(float progress, boolean visible) {
		for (Object object : listeners) {
			((DockListener) object).onToggle(this, progress, visible);
		}
	}

	private void notifyRelease(float progress, float velocity) {
		for (Object object : listeners) {
			((DockListener) object).onTarget(this, progress, velocity);
		}
	}

	private void notifyMove(float progress) {
		for (Object object : listeners) {
			((DockListener) object).onMove(this, progress);
		}
	}

	/**
	 * Checks that the list exists, then reports the current progress field to onStop rather than
	 * its arguments.
	 */
	private void notifyFinished(MenuDock menuDock, float progress) {
		if (listeners != null) {
			for (Object object : listeners) {
				((DockListener) object).onStop(this, this.progress);
			}
		}
	}

	/**
	 * Returns the current progress unchanged.
	 */
	public float hide2() {
		return progress;
	}

	/**
	 * Does nothing when progress is already 0. With immediately false it snaps: it draws progress
	 * 0, halts animation, sets progress and reports onStop. With true it animates to 0, but only
	 * when the launcher's page mode is SIMPLE.
	 */
	public void hide(boolean immediately) {
		if (progress != 0) {
			if (!immediately) {
				updatePages(0);
				stopAnimation();
				progress = 0;
				notifyFinished(this, progress);
			} else {
				if (launcher.getPageMode() == PageMode.SIMPLE) {
					animateTo(0);
				}
			}
		}
	}

	/**
	 * Mirror of hide toward 1, with the same SIMPLE-mode condition on the animated path.
	 */
	public void show(boolean immediately) {
		if (progress != 1.0f) {
			if (!immediately) {
				updatePages(1f);
				stopAnimation();
				progress = 1f;
				notifyFinished(this, progress);
			} else {
				if (launcher.getPageMode() == PageMode.SIMPLE) {
					animateTo(1f);
				}
			}
		}
	}

	/**
	 * Locking makes onTouchMove and onTouchFling return false, hides the dock and stops it from
	 * receiving touches.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
		setTouchable(!locked);
		setVisible(!locked);
	}

	/**
	 * Page sizes come from the theme rather than the height argument: with a theme height of 240,
	 * each page becomes width by 120.
	 */
	@Override
	public void resize(float width, float height) {
		super.resize(width, height);
		this.width3 = theme.getFloat("width");
		this.height3 = theme.getFloat("height");
		float halfHeight = height3 / 2;
		frontPage.resize(width, halfHeight);
		backPage.resize(width, halfHeight);
	}
	
	@Override
	public void setBucket(int layer) {
		super.setBucket(layer);
		onLayerChanged(layer);
	}
	
	
	/**
	 * Broadcasts an intent with action com.melterio.util.action.Reaper, with event_id set to
	 * menu_event and event_key set to the given name. It is skipped when no launcher is set.
	 */
	void sendEvent(String event) {
		if (this.launcher != null) {
			Intent evtIntent = new Intent("com.melterio.util.action.Reaper");
			evtIntent.putExtra("event_id", "menu_event");
			evtIntent.putExtra("event_key", event);
			this.launcher.sendBroadcast(evtIntent);
		}
	}
}

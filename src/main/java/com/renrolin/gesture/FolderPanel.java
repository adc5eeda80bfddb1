/*
 * Moves a multi-cell selection as a single pile. packUp hides the chosen cells and stacks scaled
 * clones at the anchor cell, and ShowFolderTask expands the pile once that animation ends. While
 * dragging, the clones follow the pointer, and the capacity view and title follow the anchor
 * clone. onDrop then pins the cells to the dock, unpacks them into the page under the pile if it
 * has room, or sends them back. cellMap maps each original cell to its clone in insertion order
 * and is shared with the callback tasks, which restore visibility, save touched pages and reset
 * packed, animating2, dragging and pressTime.
 */
package com.renrolin.gesture;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Timeline;
import android.graphics.Bitmap;
import android.os.Message;
import com.welrovan.workspace.LauncherConfig2;
import com.welrovan.workspace.LauncherUtils;
import com.welrovan.workspace.ShakeAnimator;
import com.a.dock.CellView;
import com.a.dock.IndexedView;
import com.a.dock.PageFrameView;
import com.a.dock.PageType;
import com.a.dock.PageView;
import com.a.dock.StatusBar;
import com.melterio.app.XContext;
import com.melterio.asset.AssetResource;
import com.melterio.collision.HitItem;
import com.melterio.input.gesture.detector.drag.DragEvent;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.DatabaseUpdater;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LayoutConfig;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.math.Vector3;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.Utils;
import com.melterio.view.Rectangle;
import com.melterio.view.XView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

public class FolderPanel extends DragController2 {

	/**
	 * Shakes are grouped by name: each shake is added under "do-packup" or "do-depack", then one
	 * callback is attached to the group and the group is started.
	 */
	private static final ShakeAnimator animator = ShakeAnimator.getInstance();

	/**
	 * Set by packUp and cleared by the completion callbacks; cancelScroll reports it.
	 */
	boolean packed = false;

	/**
	 * Set only after the pack-up animation ends; onDrop and unpackInto act on the pile only while
	 * it is true.
	 */
	boolean expanded = false;

	/**
	 * Maps each original cell to its clone in insertion order. addItem maps a cell to itself, and
	 * packUp swaps in the scaled clone.
	 */
	LinkedHashMap cellMap = null;

	/**
	 * Anchor whose clone positions the title, the capacity view and the drop test; packUp sets it
	 * to the last key.
	 */
	private CellView selectedCell = null;

	private Rectangle area;

	/**
	 * True from the start of an unpack animation until a completion callback clears it; both
	 * unpack paths return early while it is set.
	 */
	boolean animating2 = false;

	/**
	 * Guards onDrop's dock and move branches against re-entry; it is cleared only at the end of
	 * the move branch.
	 */
	boolean busy = false;

	public FolderPanel(Launcher launcher) {
		super(launcher);
	}

	public boolean cancelScroll() {
		return packed;
	}

	/**
	 * Needs items and a selected cell. Hides each original, adds a scaled clone where the original
	 * stood and shakes the clone toward a diagonal stack; ShowFolderTask runs once every shake
	 * ends.
	 */
	public void packUp() {
		if (cellMap == null || cellMap.isEmpty() || selectedCell == null) {
			return;
		}
		packed = true;
		expanded = false;
		Vector3 drawPos = null;
		CellView clone = null;
		Vector3 position = selectedCell.getPosition(1);
		Vector3 temp = position.copy();
		// count falls by one per entry, while totalCount keeps the full size for the starting
		// offset.
		int count = cellMap.size();
		int totalCount = count;
		int offset = LauncherConfig2.rowCount;
		// Starts n steps of rowCount away from the selected cell, with x lower and y higher. Each
		// entry moves temp back one step, so with n = 3 and rowCount 10, x goes from x0 - 30 to x0
		// - 20, x0 - 10 and x0.
		temp.x -= (totalCount * offset);
		temp.y += (totalCount * offset);
		Entry entry;
		for (Iterator i$ = cellMap.entrySet().iterator(); i$.hasNext(); ) {
			entry = (Entry) i$.next();
			CellView cell = (CellView) entry.getKey();
			cell.setTargetDrawDirty();
			drawPos = cell.getPosition(1);
			// Depth rises by one per entry, so with 3 entries the z offsets are 5, 6 and 7 and
			// later clones draw over earlier ones.
			drawPos.z += cellMap.size() - count + 5;
			clone = cell.scaledClone(1);
			cell.setVisible(false);
			launcher.getCellLayout().addChild(clone);
			clone.setPosition(drawPos);
			// Replacing the value of an existing key leaves the LinkedHashMap's order and the
			// running iterator intact.
			cellMap.put(cell, clone);
			temp.x += offset;
			temp.y -= offset;
			animator.startShake("do-packup", new CellView[] {clone},
					new Vector3[] { temp }, 100L,
					300L, null);
			// The last entry becomes the selected cell, so the topmost clone anchors the title and
			// the drop.
			if (--count == 0) {
				setSelectedCell(cell);
			}
		}

		animator.addCallback("do-packup", new ShowFolderTask(this));
		animator.startAnimations("do-packup");
		launcher.getCellLayout().getPreviewBar().setTitleVisible(true);
	}

	/**
	 * selectedCell must have a clone in cellMap. Shows the capacity view at that clone's center
	 * with the cell count and adds the container to the cell layout.
	 */
	void setDropTarget(PageFrameView container) {
		CellView current = (CellView) cellMap.get(selectedCell);
		Vector3 center = current.getCenter(1);
		this.launcher.getCellLayout().getPageGroup().showCapacityView(center, cellMap.size(),
				-1);
		this.launcher.getCellLayout().addChild(container);
		container.setVisible(true);
	}

	private void hideContainer(PageFrameView container) {
		container.setVisible(false);
		this.launcher.getCellLayout().removeChild(container);

	}

	/**
	 * 检查当前的页面是否能装下cell的个数.
	 */
	private boolean hasRoom(PageView cp, int size) {
		if (cp == null) {
			return false;
		}
		// Equal counts fit: 3 free slots hold 3 cells but not 4.
		return cp.getFreeCellCount() >= size ? true : false;
	}

	/**
	 * Unpacks the pile into page index, and only while expanded and not already animating.
	 * prepareCells picks a destination for each clone in map order, each clone shakes to its
	 * destination, and FinishUnpackTask runs when the group ends.
	 */
	private void unpackInto(int index) {
		if (!expanded || cellMap == null || cellMap.isEmpty()
				|| selectedCell == null || animating2) {
			return;
		}
		hideContainer(launcher.getCellLayout().getPageGroup().capacityView);
		ArrayList resets = prepareCells(index);
		int index2 = 0;

		Set unique = new HashSet();
		Entry entry;
		for (Iterator i$ = cellMap.entrySet().iterator(); i$.hasNext(); index2++) {
			entry = (Entry) i$.next();
			CellView curr = (CellView) entry.getKey();
			CellView target = (CellView) entry.getValue();
			target.setLifted(false);
			// resets.get(index2) is this clone's destination, because prepareCells adds exactly
			// one entry per map entry in the same order.
			animator.startShake("do-depack", new CellView[] { target },
					new Vector3[] { ((CellView) resets.get(index2))
							.getPosition(1) }, 100L, 300L,
					new ExpandItemsTask(this, resets));
			// Originals already on the target page serve as their own destination, so only those
			// from other pages lose their content.
			if (!resets.contains(curr)) {
				curr.clearContent();
			}
			curr.setDragLayer(false);
		}
		int index3 = index;
		PageView hp = launcher.getCellLayout().getPageGroup().getItemAt(index3);
		unique.add(hp);
		// Only the target page is added here; FinishUnpackTask adds the pages of originals that
		// are still available.
		animator.addCallback("do-depack", new FinishUnpackTask(this, unique,
				resets, hp));
		animating2 = true;
		animator.startAnimations("do-depack");
	}

	// 通过备份的cell找到具体的cell，获取它们对应的item，然后更新.
	synchronized void saveItems(Set parents) {
		List values = collectItems(parents);
		// Every occupied slot of each page is written, not only the moved cells; nothing is
		// written when no item is found.
		if (values == null || values.size() <= 0)
			return;
		DatabaseUpdater.updateDatabaseWithItems(this.launcher, 3, values);
	}

	/**
	 * Never returns null: null or empty input gives an empty list. Each page's slots from 0 to
	 * cellsPerPage - 1 are scanned, and each bound item is converted to content values.
	 */
	private List collectItems(Set parents) {
		List list = new ArrayList();
		if (parents == null || parents.size() <= 0) {
			return list;
		}

		Iterator i$ = parents.iterator();

		PageView p;
		while (i$.hasNext()) {
			p = (PageView) i$.next();
			for (int i = 0; i < LayoutConfig.cellsPerPage; i++) {
				// A null element in the set is skipped.
				if (p != null) {
					CellView cellView = p.findCellByIndex(i);
					if (cellView != null) {
						ItemInfo item = cellView.getInfo();
						if (item != null) {
							list.add(DatabaseUpdater.toContentValues(item));
						}
					}
				}
			}
		}

		return list;
	}

	/**
	 * Sends each clone back to its original's position and grays the original as that shake ends;
	 * ResetFolderTask then restores visibility and state. Unlike unpackInto, this does not require
	 * the pile to be expanded.
	 */
	public void unpack() {
		if (cellMap == null || cellMap.isEmpty() || selectedCell == null
				|| animating2) {
			return;
		}
		hideContainer(launcher.getCellLayout().getPageGroup().capacityView);
		for (Iterator i$ = cellMap.entrySet().iterator(); i$.hasNext();) {
			Entry entry = (Entry) i$.next();
			CellView curr = (CellView) entry.getKey();
			CellView target = (CellView) entry.getValue();
			target.setLifted(false);
			target.setDragLayer(true);
			animator.startShake("do-depack", new CellView[] { target },
					new Vector3[] { curr.getPosition(1) }, 100L, 300L,
					new ExpandCellTask(this, curr));
		}
		animator.addCallback("do-depack", new ResetFolderTask(this));
		animating2 = true;
		animator.startAnimations("do-depack");
	}

	public LinkedHashMap getCellMap() {
		// Created on first use, so callers never get null.
		if (cellMap == null) {
			cellMap = new LinkedHashMap();
		}
		return cellMap;
	}

	public boolean hasItems() {
		return cellMap != null && !cellMap.isEmpty();
	}

	/**
	 * A new cell is mapped to itself until packUp swaps in its clone; adding a key that is already
	 * present resets its value to the cell itself.
	 */
	public boolean addItem(CellView item) {
		if (cellMap == null) {
			cellMap = new LinkedHashMap();
		}
		boolean r = !cellMap.containsKey(item) & cellMap.put(item, item) != null;
		updateCount();
		return r;
	}

	public void removeItem(CellView item) {
		// Does nothing before any item has been added.
		if (cellMap != null) {
			cellMap.remove(item);
			updateCount();
		}
	}

	public boolean containsItem(CellView item) {
		return cellMap != null && cellMap.containsKey(item);
	}

	public void setSelectedCell(CellView cell) {
		selectedCell = cell;
	}

	@Override
	protected boolean canScroll() {
		return true;
	}

	/**
	 * The indexed-item hooks always return null here; movement works on cellMap's clones through
	 * translateCells.
	 */
	@Override
	protected IndexedView getItemAt(Rectangle area, int index) {
		return null;
	}

	@Override
	protected Vector3 getItemPosition(Rectangle area, int index) {
		return null;
	}

	@Override
	protected Timeline createAnimation(IndexedView item,
			int currentIndex, float time) {
		return null;
	}

	/**
	 * Starts a drag session: queues an update, marks dragging, stores area, replaces the source
	 * and view selections, then calls each listener's onBegin.
	 */
	public void setup(Rectangle area, Rectangle view, PageType type, int index,
			int currentIndex, int size, float speed, float time) {
		postUpdate();
		dragging = true;
		this.area = area;
		dragSource = new SelectionInfo();
		dragView = new SelectionInfo();

		for (SelectionCallback callback : (ArrayList<SelectionCallback>) listeners) {
			callback.onBegin();
		}
	}

	@Override
	public void onReset() {
	}

	/**
	 * Ignored unless dragging, and, when a pointer is tracked (pressTime is not -1), unless the
	 * event comes from that pointer. Before expansion the pack-up is cancelled; a drop on the dock
	 * adds each cell's info to the hotseat; otherwise the cells unpack into the page under the
	 * pile if it has room, or they go back.
	 */
	@Override
	public void onDrop(DragEvent e, Vector3 position3d) {

		super.onDrop(e, position3d);
		if (!dragging)
			return;
		if (e.getPointer().getId() != pressTime && pressTime != -1)
			return;

		updateTitle(false);
		// The drop location is the center of the anchor clone, not the pointer position.
		CellView curr = (CellView) cellMap.get(selectedCell);
		Vector3 pos = curr.getCenter(1);
		if (!expanded) {
			animator.cancelAnimations("do-packup");
			animating2 = false;
			updateTitle(false);
			return;
		} else if (findHitPosition(e, launcher.getCellLayout().getDockPanel().getDockView()) != null
				&& !busy) {
			// 如果是dock，就执行pin的操作
			busy = true;
			for (Iterator i$ = cellMap.keySet().iterator(); i$.hasNext();) {
				CellView cell = (CellView) i$.next();
				launcher.getCellLayout().getHotseat().addItem(cell.info);
			}
		} else {
			// 判断是否是其他的page的空白处，如果是空白处，则move操作.
			int containerPageIndex = launcher.getCellLayout().getPageGroup().pageIndexAt(pos.x, pos.y);
			if (!busy) {
				if (containerPageIndex >= 0) {
					PageView targetPage = launcher.getCellLayout().getPageGroup()
							.getItemAt(containerPageIndex);

					// 首先判断一下，页面是否装得下item.
					if (hasRoom(targetPage, cellMap.size())) {
						for (Iterator i$ = cellMap.keySet().iterator(); i$
								.hasNext();) {
							CellView source = (CellView) i$.next();
							// This reduces to: source and its parent are non-null, and its page is
							// not the target page. Such cells are first pushed to the last slot of
							// their own page.
							if ((source == null || source.getParent() == null
									|| source.getParent().getParent() != targetPage)
									&& source != null
									&& source.getParent() != null) {
								PageView p = (PageView) source.getParent()
										.getParent();
								moveCell(p, LayoutConfig.cellsPerPage - 1,
										source.getBucketIndex(), false);
							}
						}
						unpackInto(containerPageIndex);
					} else {
						this.unpack();
					}
				} else {
					this.unpack();
				}
			}

			// Listeners get onEnd only on this branch, after the move or the return.
			for (SelectionCallback callback : (ArrayList<SelectionCallback>) listeners) {
				callback.onEnd();
			}
			busy = false;

		}
	}

	/**
	 * Moves only the clones, the map values, while the hidden originals stay in place.
	 */
	private void translateCells(Vector3 offset) {
		for (Iterator i$ = cellMap.entrySet().iterator(); i$.hasNext();) {
			Entry entry = (Entry) i$.next();
			CellView cell = (CellView) entry.getValue();
			cell.translateGlobal(offset);
		}

	}

	/**
	 * True while the point is off both edge-scroll zones of the drop target.
	 */
	private boolean isInsideArea(float x, float y) {
		float zone = dropTarget.getDropSize();
		// Only x is tested: with a drop size of 40 and a screen width of 720, x from 40 to 680
		// counts as inside.
		return x >= zone && x <= LayoutConfig.screenWidth - zone;
	}

	/**
	 * The first accepted move stores its pointer id in pressTime, and events from other pointers
	 * are then ignored until a completion callback resets it to -1. The clones follow delta, while
	 * the capacity view and title follow the anchor clone.
	 */
	public void onViewMoved(DragEvent e, Vector3 delta, Vector3 unused) {
		if (e.getPointer().getId() != pressTime && pressTime != -1)
			return;
		if (!dragging)
			return;
		pressTime = e.getPointer().getId();
		translateCells(delta);
		if (isInsideArea(e.getPosition().x, e.getPosition().y)) {
			if (touchState != 0) {

			}
		} else if (touchState != 0) {

		}

		CellView curr = (CellView) cellMap.get(selectedCell);
		Vector3 pos = curr.getCenter(1);
		this.launcher.getCellLayout().getPageGroup().showCapacityView(pos, cellMap.size(),
				-1);
		positionTitle();
	}

	/**
	 * Picks every hit under the pointer in the cell layout. Returns a copy of the pointer position
	 * if any hit's target is view itself, compared by identity, and null otherwise.
	 */
	public Vector3 findHitPosition(DragEvent event, XView view) {
		Vector3 hitPos = event.getPointer().getPosition();
		ArrayList mOverlayList = launcher.getOverlayManager().getParticleHandler()
				.pickHits(launcher.getCellLayout(), hitPos, hitPos);

		for (int i = 0; i < mOverlayList.size(); i++) {
			HitItem hit = (HitItem) mOverlayList.get(i);
			if (hit != null) {
				XView target = (XView) hit.getTarget();
				if (target != null && target == view) {
					return new Vector3(hitPos);
				}
			}
		}

		return null;
	}

	@Override
	public void handleMessage(Message msg) {

	}

	/**
	 * Returns one destination per cellMap entry, in map order. Originals already on page index are
	 * their own destination. For the rest, the clone's item is bound to consecutive slots after
	 * the value returned by setWorldMatrixDirty and placed there hidden. With A on the page, B and
	 * C elsewhere, and a returned 4, the list is A, slot 5, slot 6.
	 */
	private ArrayList prepareCells(int index) {
		ArrayList resets = new ArrayList();
		PageView hp = launcher.getPageView(index);
		int currIndex = hp.setWorldMatrixDirty(true);
		++currIndex;

		Entry entry;
		for (Iterator i$ = cellMap.entrySet().iterator(); i$.hasNext();) {
			entry = (Entry) i$.next();
			CellView curr = (CellView) entry.getKey();
			if (curr.getParent().getParent() == hp) {
				resets.add(curr);
				continue;
			}
			ItemInfo item = ((CellView) entry.getValue()).getInfo();
			// The item is changed in place to record its new slot and page before it is bound.
			item.cellIndex = currIndex;
			item.pageIndex = index;
			item.area = -100;
			Vector3 offset = hp.getCellPosition(currIndex);
			CellView target = hp.getCellByIndex(currIndex);
			target.bindInfo(item);
			target.setPosition(offset);
			// Kept hidden until FinishUnpackTask shows it after the clone arrives.
			target.setVisible(false);
			resets.add(target);
			currIndex++;
		}

		return resets;
	}

	// Moves the cell at "from" to "to" and shifts the cells in between back by one.
	private synchronized void moveCell(PageView cp, int to, int from, boolean animate) {
		// Only forward moves are handled, and from >= to changes nothing. From 2 to 5: cells 3, 4
		// and 5 take slots 2, 3 and 4, cell 2 takes slot 5, and empty slots in the range are
		// skipped.
		if (from < to) {
			CellView focusedCell = cp.getCellByIndex(from);

			for (int i = from + 1; i <= to; i++) {
				Vector3 offset = cp.getCellPosition(i - 1);
				CellView cell = cp.getCellByIndex(i);
				if (cell != null) {
					cell.setPosition(offset);
					cell.setIndex2(i - 1);
				}
			}

			focusedCell.setPosition(cp.getCellPosition(to));
			focusedCell.setIndex2(to);
		}
	}

	/**
	 * cellMap must be non-null here; refreshState then updates the dock for the new count.
	 */
	public void updateCount() {
		StatusBar indicator = launcher.getCellLayout().getPreviewBar();
		if (indicator != null) {
			indicator.setCount(cellMap.size());
		}
		refreshState();
	}

	/**
	 * With show, the label texture is created once per count and cached under its key, the bitmap
	 * is recycled after upload, the material definition is loaded and cached on first use, and the
	 * title is sized to the texture and placed. Without show, the texture for the current count is
	 * dropped and the title is hidden.
	 */
	void updateTitle(boolean show) {
		Rectangle title = launcher.getCellLayout().getFolderTitle();
		XContext context = launcher.getTextureLoader();
		int count = cellMap.size();
		// For example, 3 cells give the key t_float_title_3apps.
		String key = "t_float_title_" + count + "apps";
		if (show && context != null) {
			if (!context.getInputHandler().hasTexture(key)) {
				String label = launcher.getString(2131427392, count);
				Bitmap bitmap = LauncherUtils.makeTextBitmap(launcher, label);
				context.getInputHandler().createTexture(bitmap, key,
						false, 9729, 9729);
				bitmap.recycle();
			}
			Texture texture = context.getInputHandler().getTexture(key);
			AssetResource definition = launcher
					.getTextureLoader()
					.getLifecycleHelper()
					.findCachedAsset("Common/MatDefs/Light/pixmap.j3md");
			if (definition == null) {
				definition = (AssetResource) context
						.getResourceLoader().loadAsset(
								"Common/MatDefs/Light/pixmap.j3md");
				context.getLifecycleHelper().cacheAsset(
								definition, "Common/MatDefs/Light/pixmap.j3md");
			}
			Material mat = definition.getMaterialDef().createMaterial(
					context.getResourceLoader(), context.getScene().getWorldParams());
			mat.addTexture(texture, "DiffuseMap");
			mat.setColorValue("Ambient", 0.00F, 0.00F,
					0.00F, 1.00F);
			mat.setColorValue("Diffuse", 0.59F, 0.59F,
					0.59F, 1.00F);
			mat.setColorValue("Specular", 0.00F, 0.00F,
					0.00F, 1.00F);
			mat.setFloatValue("Shininess", (float) 10);
			mat.setFloatValue("ParallaxHeight", (float) 0);
			mat.setBooleanValue("UseMaterialColors", false);
			title.materials().clear();
			title.materials().addMaterial(mat);
			title.resize(texture.getWidth(),
					texture.getHeight());
			title.setBucket(2);
			float scale = title.getWidthLocal()
					/ title.getWidth(1);
			title.scale(scale, scale, 1.0F, title.getCenter(), 0);
			positionTitle();
			title.setVisible(true);
		} else if (title != null) {
			if (context.getInputHandler().getTexture(key) != null) {
				context.getInputHandler().removeTexture(key);
			}
			title.setVisible(false);
		}
	}

	/**
	 * Centers the title over the anchor clone and lifts it by the clone's height plus rowCount *
	 * cellScale per cell. For example, a title 200 wide over a cell 120 wide moves x left by 40.
	 */
	private void positionTitle() {
		CellView curr = (CellView) cellMap.get(selectedCell);
		Rectangle title = launcher.getCellLayout().getFolderTitle();
		Vector3 offset = curr.getPosition(1);
		offset.x -= (title.getWidth(1) - curr.getWidth(1)) / 2.0F;
		float offsetY = offset.y;
		offset.y = offsetY
				+ (((CellView) cellMap.get(selectedCell)).getHeight(1)
						+ LauncherConfig2.rowCount
						* LauncherConfig2.cellScale * cellMap.size());
		offset.z = cellMap.size() + 5;
		title.setPosition(offset);
	}

	/**
	 * Resets page scrolling and starts an empty parallel timeline whose COMPLETE callback is
	 * UnpackStateCallback; the page array it passes starts with every entry null.
	 */
	final void loadApps() {
		Timeline set = Timeline.createParallel();
		launcher.getCellLayout().getPageGroup().resetScrollState();
		PageView[] cp = new PageView[LayoutConfig.iconsPerPage];
		set.setCallbackTriggers(TweenCallback.COMPLETE).setCallback(new UnpackStateCallback(this, cp))
				.start(dragLayer);
	}

	/**
	 * Calls onView on each occupied slot of the page and skips empty slots.
	 */
	void resetCells(PageView cp) {
		CellView cell;
		// 重新设置每个cell的初始位置.
		for (int i = 0; i < LayoutConfig.cellsPerPage; i++) {
			cell = cp.findCellByIndex(i);
			if (cell != null) {
				cell.onView();
			}
		}
	}

	// Tells the dock whether cells are currently collected in the folder.
	final void refreshState() {
		// A null map counts as empty.
		if (cellMap != null && !cellMap.isEmpty()) {
			launcher.getCellLayout().getHotseat().animateTrash(4, null);
		} else {
			launcher.getCellLayout().getHotseat().animateTrash(5, null);
		}
	}

	/**
	 * Only app items are checked: if the package is no longer installed, the cell's page refreshes
	 * that item.
	 */
	final void removeUninstalled(CellView curr) {
		ItemInfo item = curr.getInfo();
		if (item instanceof com.melterio.launcher.data.AppInfo) {
			AppInfo appItem = (AppInfo) item;
			if (!Utils.checkAPPInstalled(launcher, appItem.packageName)) {
				PageView cp = (PageView) curr.getParent().getParent();
				cp.refreshItem(appItem);
			}
		}
	}
}

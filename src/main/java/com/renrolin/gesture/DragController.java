/*
 * Runs the drag-and-drop of a launcher item between the panel pages and the dock. startDrag
 * records where the drag began in dragSource and copies it into dragView, the live target that
 * later steps keep rewriting. onDragMove moves dragView2 under the pointer, then either reacts to
 * a zone change or refreshes the preview inside the current zone; onDrop commits the item through
 * settleDrop, handleShortcutDrop or the confirm dialog. Preview motion runs on three kinds of
 * timeline: dockAnim for page slots, panelAnim for dock reflow and cellAnims for dock cell lifts,
 * each tagged with its own user-data byte. A drag ends with clearDrag, after which dragging is set
 * false.
 */
package com.renrolin.gesture;

import android.app.AlertDialog;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.melterio.input.pick.GestureState;
import app.easing.QuintEasing;
import app.easing.QuadEasing;
import com.welrovan.workspace.LauncherLog;
import com.welrovan.workspace.LauncherUtils;
import com.welrovan.workspace.ShakeAnimator;
import com.a.dock.CellState;
import com.a.dock.CellView;
import com.a.dock.Direction;
import com.a.dock.IndexedView;
import com.a.dock.PageFrameView;
import com.a.dock.PageMode;
import com.a.dock.PageType;
import com.a.dock.PageView;
import com.a.dock.SmartDock;
import com.melterio.geometry.GeometryUtil;
import com.melterio.collision.HitTester;
import com.melterio.input.gesture.detector.drag.DragEvent;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.DatabaseUpdater;
import com.melterio.launcher.data.DockPosition;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LayoutConfig;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.ShortcutInfo;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.theme.LauncherDimens;
import com.melterio.launcher.theme.ThemeLoader;
import com.melterio.launcher.theme2.DockTheme;
import com.melterio.math.Vector3;
import com.melterio.view.Rectangle;
import com.melterio.view.RenderNode;
import com.melterio.view.XViewGroup;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class DragController extends DragController2 {

	/**
	 * The confirm dialog; handleMessage and setDialogShowing dereference it, so it must be set
	 * before a result message arrives.
	 */
	AlertDialog dialog = null;

	/**
	 * Set together with dragging in startDrag, but onDrop clears only this flag; dragging stays
	 * true until the drop finishes, so onDragMove (which needs both) stops at once while the drop
	 * may still be animating.
	 */
	private boolean dragging2 = false;

	/**
	 * The view being dragged; handleShortcutDrop can swap it for the dock cell it displaces, and
	 * clearDrag sets it to null.
	 */
	Rectangle dragView2;

	private SelectionInfo startTarget;

	/**
	 * Set by animateReflow; while true, onDrop resets panelAnim and findDockTarget returns no
	 * insertion target for a non-full dock.
	 */
	boolean reordering = false;

	/**
	 * One lift tween per dock slot, indexed by dock position and tagged with user data index + 2;
	 * the constructor resizes it, so hoverCell indices must stay below its length.
	 */
	Tween cellAnims[] = new Tween[4];

	private boolean locked = false;

	/** start position of the current drag move, as the drag event gives it */
	private Vector3 touchStart;

	/**
	 * Timeline for page-slot previews; resetDockAnim replaces it with a fresh parallel timeline
	 * tagged with byte 1.
	 */
	Timeline dockAnim;

	/**
	 * Timeline for dock reflow; resetPanelAnim replaces it with a fresh parallel timeline tagged
	 * with byte 0.
	 */
	Timeline panelAnim;

	/**
	 * Tweens keyed by a byte taken from a cell's hash code; settleDrop uses it to jump matching
	 * tweens to their end, and both startDrag and settleDrop clear it.
	 */
	private HashMap cellAnimMap = new HashMap();

	private TweenCallback dockListener = new ClearEndListener(this);

	private TweenCallback panelListener = new ResetEndListener(this);

	public DragController(Launcher launcher) {
		super(launcher);
		// Replaces the default four-slot array, so the count of lift slots follows
		// LauncherDimens.cellColumnCount.
		cellAnims = new Tween[LauncherDimens.cellColumnCount];
	}

	@Override
	protected boolean canScroll() {
		return true;
	}

	@Override
	public void onReset() {
	}

	/**
	 * Starts dragging {@code view} from the given area and cell.
	 */
	public void startDrag(Rectangle view, PageType where, int rowId, int columnId,
			int screen, float regionWidth, float regionHeight) {
		// A second startDrag during a running drag is ignored, so the first source and view are
		// kept.
		if (dragging) {
			return;
		}

		postUpdate();

		launcher.setModifying(true);
		dragging = true;
		dragging2 = true;

		dragView2 = view;

		// dragSource stays fixed for the whole drag, while dragView starts as a copy of it and is
		// then rewritten as the target moves.
		dragSource = new SelectionInfo();
		dragView = new SelectionInfo();
		startTarget = new SelectionInfo();

		dragSource.setArea(where);
		dragSource.setIndices(rowId, columnId, screen);
		// onDragMove later reads getBoundsA back as the start point for its 30-unit move
		// threshold.
		dragSource.setBounds(dragView2.getPosition(1), dragView2.getPosition());

		dragView.copyFrom(dragSource);
		startTarget.copyFrom(dragSource);

		for (SelectionCallback callback : listeners) {
			callback.onBegin();
		}

		SmartDock dock = launcher.getCellLayout().getHotseat();

		dock.onDragMove(dragView);

		List cells = dock.getCells();
		int count = cells.size();
		// Dock reflow at drag start. Traced: with 3 dock cells and a panel source, screen becomes
		// 3 and animateReflow(3, 3) lays the cells out for three with no gap. With a dock source
		// at screen 1, count becomes 4 and animateReflow(4, 1) leaves slot 1 open.
		if (count > 0) {
			int gap = count + 1;
			if (PageType.PANEL == where)
				screen = count;
			else
				count = gap;

			animateReflow(count, screen);
		}

		// The capacity frame is added for the drag's lifetime; onDrop removes it again.
		PageFrameView frame = launcher.getCellLayout().getPageGroup().capacityView;
		launcher.getCellLayout().addChild(frame);

		cellAnimMap.clear();
	}

	@Override
	public void onDrop(DragEvent e, Vector3 dropPoint) {
		// Drops without an active drag, or a repeated drop, are ignored.
		if (!dragging2)
			return;

		launcher.setModifying(false);
		dragging2 = false;

		// The base drop runs after dragging2 is cleared and before any placement, so onDragMove is
		// already blocked.
		super.onDrop(e, dropPoint);

		// A reflow still running from the dock is killed and replaced, so it cannot move dock
		// cells after the drop.
		if (reordering)
			resetPanelAnim();

		cancelAllCellAnims();
		hideDropHint();

		PageFrameView frameView = launcher.getCellLayout().getPageGroup().capacityView;
		launcher.getCellLayout().removeChild(frameView);

		SmartDock dock = launcher.getCellLayout().getHotseat();

		// A panel drop onto a page whose type is not 0 gets cell index -1 from buildMoveAnim when
		// that page is full. If the item came from the dock, it then goes back to the end of the
		// dock instead of onto the page.
		if (PageType.PANEL == dragView.getArea()) {
			PageView pageView = launcher.getPageView(dragView.getSimpleIndex());

			if (0 != pageView.getPageType() && -1 == dragView.getCellIndex()
					&& PageType.DOCK == dragSource.getArea()) {

				List docks = dock.getCells();

				/**
				 * move to dock
				 */
				ItemInfo info = ((CellView) dragView2).getInfo();
				// -101 is the area code this class writes for a dock placement; settleDrop writes
				// -100 for a panel placement.
				info.area = -101;
				info.cellIndex = docks.size();
				dragView.setCellIndex(info.cellIndex);
				handleShortcutDrop();
			} else {
				settleDrop();
			}
		} else if (PageType.DOCK == dragView.getArea()) {
			// Released over the trash area: confirm a removal or, for a system app, cancel the
			// drag.
			if (dragView.isInTrash()) {
				handleShortcutPanelDrop();
			} else {
				List docks = dock.getCells();
				boolean active = false;

				// For a full dock, a cell in ACTIVE state means the pointer chose a dock slot, so
				// handleShortcutDrop swaps the item in. With no ACTIVE cell, the item goes to the
				// panel just after the page's last occupied cell. ACTIVATING cells do not count
				// here.
				if (LayoutConfig.hotseatCount <= docks.size()) {
					/**
					 * check if any dock cell is active
					 */
					for (int i = 0; i < docks.size(); ++i) {
						CellView c = (CellView) docks.get(i);
						if (CellState.ACTIVE == c.getState()) {
							active = true;
							break;
						}
					}

					if (active == false) {
						/**
						 * move to panel
						 */
						ItemInfo info = ((CellView) dragView2).getInfo();
						info.area = -100;
						// Example: if the page's last occupied index is 7, the item is given cell
						// index 8.
						info.cellIndex = launcher.getPageView(dragView.getSimpleIndex()).getLastCellIndex() + 1;
						dragView.setCellIndex(info.cellIndex);
						settleDrop();
					} else {
						handleShortcutDrop();
					}

				} else {
					handleShortcutDrop();
				}
			}
		}

		// Listeners hear onEnd once the drop path has started; placement tweens started above may
		// still be running.
		for (SelectionCallback callback : listeners) {
			callback.onEnd();
		}
	}

	/**
	 * Places dragView2 on the page named by dragView and writes area -100, page and cell into its
	 * ItemInfo. Pages whose type is not 0 get a direct move tween that LauncherEndListener
	 * finishes. Type-0 pages first resolve an open slot, then animate into a preview slot or
	 * finish at once.
	 */
	private void settleDrop() {
		PageView pageView = launcher.getPageView(dragView.getSimpleIndex());
		ItemInfo info = ((CellView) dragView2).getInfo();
		info.area = -100;

		if (0 != pageView.getPageType()) {
			CellView cell = null;

			// With a known target cell the item lands there. With -1 it goes after the last
			// occupied cell of the source page; for example, last index 5 gives freeIndex 6.
			if (-1 != dragView.getCellIndex()) {
				cell = pageView.findCellByIndex(dragView.getCellIndex());
				info.cellIndex = dragView.getCellIndex();
				info.pageIndex = dragView.getSimpleIndex();

				reparentDragView(dragView2, pageView);
			} else {
				PageView sourcePage = launcher.getPageView(dragSource.getSimpleIndex());

				int freeIndex = sourcePage.getLastCellIndex() + 1;

				cell = sourcePage.findCellByIndex(freeIndex);
				info.pageIndex = dragSource.getSimpleIndex();
				info.cellIndex = freeIndex;

				reparentDragView(dragView2, sourcePage);
			}

			cell.setIndex(info.cellIndex);

			final Vector3 cellPos = cell.getPosition();

			// Move and scale tweens run in parallel for 0.3 s with quint in-out easing, and
			// LauncherEndListener completes the drop when they finish.
			Tween scaleAnim = Tween.to(dragView2, 3, 0.3f)
					.target(1f, 1f, 1f).ease(QuintEasing.QUINT_IN_OUT);
			Tween moveAnim = Tween
					.to(dragView2, 1, 0.3f)
					.target(cellPos.x, cellPos.y,
							cellPos.z).ease(QuintEasing.QUINT_IN_OUT);
			final Timeline set = Timeline.createParallel().push(
					moveAnim);

			if (scaleAnim != null) {
				set.push(scaleAnim);
			}

			if (0 != 0) {
				set.push((Tween) null);
			}

			set.setCallbackTriggers(TweenCallback.ANY).setCallback(new LauncherEndListener(this, info, cell, pageView))
					.start(dragLayer);
		} else {
			reparentDragView(dragView2, pageView);

			/**
			 * first, finish the running animations of the page's cells
			 */
			CellView cell;
			// Tweens recorded in cellAnimMap are pushed to their end so cells sit in their final
			// places before the free slot is chosen. The key is (byte)(hashCode % 255); for
			// example, hashCode 1000 gives 235, which becomes -21 as a byte. A tween is only
			// advanced if its user data equals that same byte.
			for (int i = 0; i < LayoutConfig.cellsPerPage; ++i) {
				cell = pageView.findCellByIndex(i);
				if (cell != null) {
					byte b = (byte) (cell.hashCode() % 255);
					if (cellAnimMap.containsKey(b)) {
						Tween anim = (Tween) cellAnimMap
								.get(b);
						if (new Byte(b).equals(anim.getUserData())) {
							anim.update(1.0f);
						}
					}
				}
			}
			cellAnimMap.clear();

			// An index past the page is clamped; for example, with 12 cells per page an index of
			// 12 becomes 11.
			if (LayoutConfig.cellsPerPage <= dragView.getCellIndex()) {
				/**
				 * page is full, move to the last cell
				 */
				dragView.setCellIndex(LayoutConfig.cellsPerPage - 1);
			}

			boolean hasAnim = false;
			// A hidden cell or a drag cell exists only if a preview already opened a slot. If
			// neither exists, the slot is chosen here and the drop finishes without animation;
			// otherwise hasAnim makes the view fly into the preview slot.
			CellView firstEmptyCell = pageView.findHiddenCell();
			CellView lastEmptyCell = pageView.getDragCell();

			if (firstEmptyCell == null && lastEmptyCell == null) {

				// Advancing the preview by a full second runs its 0.2 s tweens to their end before
				// any cells are rearranged.
				if (dockAnim != null) {
					dockAnim.update(1.0f);
				}

				// On a full page the last cell is copied with scaledClone(0) into the drag cell at
				// the same spot and then hidden, which frees the last index for the drop.
				if (pageView.isFull()) {
					/**
					 * page is full, move the drop to the last cell
					 */
					dragView.setCellIndex(LayoutConfig.cellsPerPage - 1);
					CellView last = pageView.findCellByIndex(LayoutConfig.cellsPerPage - 1);

					if (last != null) {
						CellView c = last.scaledClone(0);

						pageView.setDragCell(c);
						c.setPosition(last.getPosition(1), 1);

						last.setVisible(false);
					}
				} else if (pageView.isEmpty()) {
					dragView.setCellIndex(0);
					CellView first = pageView.findCellByIndex(LayoutConfig.cellsPerPage - 1);

					if (first != null) {
						first.setVisible(false);
					}
				} else {
					/**
					 * move to the cell after the last occupied one
					 */
					int ep = pageView.getLastCellIndex() + 1;
					dragView.setCellIndex(ep);

					CellView last = pageView.findCellByIndex(ep);
					if (last != null) {
						last.setVisible(false);
					}
				}

			} else {
				hasAnim = true;
			}

			// Looked up again because the branches above may have just hidden a cell.
			CellView firstCell = pageView.findHiddenCell();
			pageView.getDragCell();

			info.cellIndex = dragView.getCellIndex();
			info.pageIndex = dragView.getSimpleIndex();
			Vector3 target = pageView.getCellPosition(dragView.getCellIndex());

			Timeline set = null;
			// The hidden slot cell is moved to the target position and re-indexed; the item is
			// bound to it only while LauncherModel.itemsById still has the item.
			if (firstCell != null) {
				firstCell.setPosition(target);
				firstCell.setIndex(dragView.getCellIndex());

				createCellAnim(firstCell, true, false);

				if (LauncherModel.itemsById.get(info.itemId) != null)
					bindItem(firstCell, info);

				// With a preview slot, the dragged view flies into it over 0.3 s, and
				// DropEndListener completes the drop. Without one, the cell is simply shown.
				if (hasAnim) {
					final Vector3 targetPos = firstCell.getPosition();
					Tween scaleAnim = Tween.to(dragView2, 3, 0.3f)
							.target(1f, 1f, 1f).ease(QuintEasing.QUINT_IN_OUT);
					Tween moveAnim = Tween
							.to(dragView2, 1, 0.3f)
							.target(targetPos.x, targetPos.y,
									targetPos.z)
							.ease(QuintEasing.QUINT_IN_OUT);
					set = Timeline.createParallel().push(
							moveAnim);

					if (scaleAnim != null) {
						set.push(scaleAnim);
					}

					if (0 != 0) {
						set.push((Tween) null);
					}

					set.setCallbackTriggers(TweenCallback.ANY).setCallback(
							new DropEndListener(this, pageView, info, firstCell));
				} else {
					firstCell.setVisible(true);
				}
			}

			if (hasAnim) {
				if (set != null)
					set.start(dragLayer);
			} else {
				// removeDragCell reads dragView, so it has to run here, before clearDrag sets
				// dragView to null.
				if (pageView.getDragCell() != null) {
					removeDragCell();
					pageView.removeDragCell();
				}

				// Persists the new layout using update mode 2, the same mode every commit path in
				// this class uses.
				DatabaseUpdater.updateDatabase(launcher, 2);

				if (dragView2 != null && dragView2.getParent() != null) {
					dragView2.setVisible(false);
					((XViewGroup) dragView2.getParent())
							.removeChild(dragView2);
				}

				clearDrag();

				dragging = false;
			}
		}

		// The dock is told that the drag ended, on both page-type branches.
		launcher.getCellLayout().getHotseat().onDragEnd(dragView);
	}

	/**
	 * Starts at the page right of the target page and steps left with findPage until it reaches
	 * the target page. For each page, the info of the previous page's drag cell (or else its last
	 * cell) is rebound into slot 0 of this page, with pageIndex rewritten to this page. The page's
	 * own drag cell is removed, or its slots are shifted so slot 0 is free.
	 */
	final void removeDragCell() {
		/**
		 * pull one cell back from each following page into the page before it
		 */
		int pos = launcher.getCellLayout().getPageGroup().getAdjacentPage(dragView.getSimpleIndex(), Direction.RIGHT);
		if (-1 != pos) {
			while (pos > dragView.getSimpleIndex()) {
				PageView pv = launcher.getPageView(pos);

				// Empty page: cell 0 (or its hidden cell) receives the overflow item and is shown.
				if (pv.isEmpty()) {
					CellView col = pv.findHiddenCell();
					if (col == null) {
						col = pv.findCellByIndex(0);
					}

					int prev = launcher.findPage(pos - 1, Direction.LEFT);
					PageView pre = launcher.getPageView(prev);
					CellView firstEmptyCell = pre.getDragCell();
					if (firstEmptyCell == null) {
						firstEmptyCell = pre.findCellByIndex(LayoutConfig.cellsPerPage - 1);

						if (firstEmptyCell != null) {
							firstEmptyCell.setVisible(false);
						}
					}

					if (firstEmptyCell != null && firstEmptyCell.getInfo() != null) {
						firstEmptyCell.getInfo().pageIndex = pos;
						col.bindInfo(firstEmptyCell.getInfo());
					}

					col.setIndex(0);

					col.setVisible(true);

					pos = prev;
				} else if (pv.isFull()) {
					CellView firstEmptyCell = pv.getDragCell();
					if (firstEmptyCell != null) {
						pv.removeDragCell();
					} else {
						buildSlotAnim(pv, 0, LayoutConfig.cellsPerPage - 1, false);
					}

					CellView cell = pv.findHiddenCell();
					if (cell == null) {
						int fc = pv.getLastCellIndex() + 1;
						cell = pv.findCellByIndex(fc);
						if (cell != null) {
							cell.setVisible(false);
							buildSlotAnim(pv, 0, fc, false);
						}
					}

					int prev = launcher.findPage(pos - 1, Direction.LEFT);
					PageView pre = launcher.getPageView(prev);
					CellView prevCell = pre.getDragCell();

					if (prevCell == null) {
						prevCell = pre.findCellByIndex(LayoutConfig.cellsPerPage - 1);
						prevCell.setVisible(false);
					}

					prevCell.getInfo().pageIndex = pos;

					cell.bindInfo(prevCell.getInfo());

					cell.setIndex(0);

					/**
					 * reset drag icon
					 */
					cell.setVisible(true);
					cell.setPosition(pv.getCellPosition(0));

					pos = prev;
				} else {
					CellView cell = pv.findHiddenCell();
					if (cell == null) {
						int fc = pv.getLastCellIndex() + 1;
						cell = pv.findCellByIndex(fc);
						if (cell != null) {
							cell.setVisible(false);
							buildSlotAnim(pv, 0, fc, false);
						}
					}

					CellView firstEmptyCell = pv.getDragCell();
					if (firstEmptyCell != null)
						pv.removeDragCell();

					int prev = launcher.findPage(pos - 1, Direction.LEFT);

					PageView pre = launcher.getPageView(prev);
					CellView prevCell = pre.getDragCell();

					if (prevCell == null) {
						prevCell = pre.findCellByIndex(LayoutConfig.cellsPerPage - 1);
						if (prevCell != null)
							prevCell.setVisible(false);
					}

					if (prevCell != null) {
						prevCell.getInfo().pageIndex = pos;
						cell.bindInfo(prevCell.getInfo());
					}

					cell.setIndex(0);
					cell.setVisible(true);
					cell.setPosition(pv.getCellPosition(0));

					pos = prev;
				}
			}
		}
	}

	/**
	 * Places the item into the dock at dragView's cell index. When the dock is full, the cell
	 * already at that index is swapped out, so that index must be inside the dock list.
	 */
	private void handleShortcutDrop() {
		resetPanelAnim();

		SmartDock dock = launcher.getCellLayout().getHotseat();

		List docks = dock.getCells();

		// Full dock: the displaced cell keeps its on-screen spot in the drag layer and the dragged
		// view takes its dock index. The displaced cell then becomes dragView2 and is placed on
		// the panel through settleDrop.
		if (LayoutConfig.hotseatCount <= docks.size()) {
			/**
			 * dock is full: the cell under the drop moves to the panel
			 */
			CellView cell = (CellView) docks.get(dragView.getCellIndex());

			dock.createTrash(cell);

			Vector3 targetPos = cell.getPosition(1);

			((XViewGroup) dragView2.getParent()).addChild(cell);
			cell.setPosition(targetPos, 1);

			if (dragView2 != null && dragView2.getParent() != null) {
				((XViewGroup) dragView2.getParent()).removeChild(dragView2);
			}
			dock.insertCell((CellView) dragView2, dragView.getCellIndex());

			dragView2 = cell;

			PageView page = launcher.getPageView(dragView.getSimpleIndex());
			// On a type-0 page the displaced cell is appended (last index 7 gives 8); otherwise -1
			// makes settleDrop use the source page's free slot.
			if (page.getPageType() == 0) {
				int index = page.getLastCellIndex() + 1;
				cell.setIndex(index);
				dragView.setCellIndex(index);
			} else {
				cell.setIndex(-1);
				dragView.setCellIndex(-1);
			}
			dragView.setArea(PageType.PANEL);
			cell.getInfo().pageIndex = dragView.getSimpleIndex();
			cell.getInfo().area = -100;
			settleDrop();
		} else {
			if (dragView2 != null && dragView2.getParent() != null) {
				((XViewGroup) dragView2.getParent()).removeChild(dragView2);
			}

			dock.insertCell((CellView) dragView2, dragView.getCellIndex());

			if (PageType.DOCK == dragView.getArea()) {
				// Calling start and then update(1.0f) applies the restore of the page preview at
				// once, without visible motion.
				Timeline fade = buildRestoreAnim(dragView.getSimpleIndex(), -1);
				if (fade != null) {
					fade.start();
					fade.update(1.0f);
				}
			}

			DatabaseUpdater.updateDatabase(launcher, 2);
			clearDrag();
			dragging = false;
		}

		dock.onDragEnd(dragView);
	}

	public void onDragMove(DragEvent e, Vector3 targetPos,
			Vector3 touchOffset) {
		// Moves arriving before startDrag, after onDrop or after clearDrag are ignored.
		if (!(dragging && dragging2) || dragView2 == null || dragSource == null) {
			return;
		}

		touchStart = e.getStartPosition();
		Vector3 dragPoint = e.getPosition();

		// The touch offset is taken into global space, and a ray from the camera through the
		// pointer is intersected with the plane given by UNIT_Z and that point. The hit is
		// converted back to parent space, so the grabbed spot stays under the finger.
		Vector3 dragOffsetV = touchOffset.copy();
		dragView2.transformToGlobal(dragOffsetV);

		Vector3 dragOffset = GeometryUtil.intersectPlane(HitTester.createRay(dragView2.getScene(),
				dragView2.camera(), dragPoint.x, dragPoint.y), Vector3.UNIT_Z,
				dragOffsetV);
		RenderNode.getVecToParentSpaceFromGlobal(dragView2, dragOffset);
		dragView2.setPositionByPoint(dragOffset, touchOffset);

		Vector3 dragViewPos = dragView2.getPosition(1);

		Vector3 startPos = dragSource.getBoundsA();
		if (dragViewPos != null && startPos != null) {
			// The gray state is removed once the view has moved more than 30 units on either axis
			// from the start; for example, a move of 31 in x clears it.
			if (30 < Math.abs(dragViewPos.x - startPos.x)
					|| 30 < Math.abs(dragViewPos.y - startPos.y)) {
				((CellView) dragView2).setGrayed(false, false);
			}
		}

		PageMode mode = launcher.getPageMode();

		float x = e.getPosition().x;
		float y = e.getPosition().y;

		PageType location = LauncherUtils.getCellLocation(mode, x, y);
		// The view keeps following the pointer while animating or locked; only the target logic
		// waits.
		if (dragView == null || animating || locked) {
			return;
		}

		onZoneChanged(dragView.getArea(), location);
		onMove(x, y);
	}

	private void onZoneChanged(PageType prevLoc, PageType curLoc) {
		// A new zone triggers the enter handling once, and later moves in the same zone refresh
		// the target.
		if (curLoc != prevLoc) {
			handleZoneEnter(curLoc);
		} else {
			onZoneDrop(curLoc);
		}
	}

	private void hoverPage(int index) {
		PageView pv = launcher.getPageView(index);
		// Pages of a type other than 0 get no in-page preview; a null page reaches previewInsert,
		// which returns at once.
		if (pv != null && 0 != pv.getPageType()) {
			this.hoverNone(index);
		} else {
			previewInsert(index);
		}
	}

	private void hoverNone(int index) {

	}

	/**
	 * Opens a slot on the page at index for the current panel target. If the page has no hidden
	 * cell yet, overflow is pushed across pages: each full page clones its last cell and slides it
	 * toward the next page's first cell until a page with room is found.
	 */
	private void previewInsert(int index) {
		SelectionInfo info = findTarget(PageType.PANEL);
		if (info == null || animating) {
			return;
		}

		PageView pv = launcher.getPageView(index);
		if (pv == null) {
			return;
		}

		// resetDockAnim here makes sure dockAnim is non-null for all pushes below.
		resetDockAnim();

		CellView firstEmptyCell = pv.findHiddenCell();

		if (firstEmptyCell == null) {

			int lastPageIndex = 0;
			// Outside simple mode the search stops at the last page of the same group; for
			// example, with iconsPerPage 4 and index 5, (5 / 4 + 1) * 4 - 1 = 7.
			if (PageMode.SIMPLE != launcher.getPageMode()) {
				lastPageIndex = index / LayoutConfig.iconsPerPage;
				lastPageIndex += 1;
				lastPageIndex *= LayoutConfig.iconsPerPage;
				lastPageIndex -= 1;
			} else {
				lastPageIndex = index;
			}

			lastPageIndex = launcher.findPage(lastPageIndex, Direction.LEFT);

			int i = index;
			while (i <= lastPageIndex) {
				PageView page = launcher.getPageView(i);

				if (page.isFull()) {
					CellView last = page
							.findCellByIndex(LayoutConfig.cellsPerPage - 1);
					if (last == null) {
						break;
					}

					CellView c = last.scaledClone(0);
					page.setDragCell(c);

					c.setPosition(last.getPosition(1), 1);
					last.setVisible(false);

					int endIndex = LayoutConfig.cellsPerPage - 1;
					int startIndex = 0;
					// Only on the starting page does the shift run between the target cell and the
					// current cell index; later pages shift their whole range.
					if (i == index) {
						startIndex = info.getCellIndex();
						endIndex = dragView.getCellIndex();
					}

					Timeline set = buildSlotAnim(page, startIndex,
							endIndex, true);
					dockAnim.push(set);

					if (i == lastPageIndex) {
						c.setVisible(false);
						break;
					}

					i = launcher.findPage(i + 1, Direction.RIGHT);
					CellView targetFirstCell = launcher.getPageView(i).findCellByIndex(0);

					// Briefly setting the clone to the next page's first-cell global position and
					// reading the local position converts that spot into the clone's coordinates
					// for the tween target; the clone is then put back.
					Vector3 finalPos = c.getPosition(1);
					Vector3 endPos = targetFirstCell.getPosition(1);

					c.setPosition(endPos, 1);
					Vector3 startPos = c.getPosition();
					c.setPosition(finalPos, 1);

					Tween anim = Tween
							.to(c, 1, 0.2f)
							.target(startPos.x, startPos.y,
									startPos.z).ease(QuintEasing.QUINT_IN_OUT)
							.delay(depthOffset);
					dockAnim.push(anim);
					continue;
				} else if (page.isEmpty()) {
					CellView firstCell = page.findCellByIndex(0);
					CellView clone = firstCell.scaledClone(0);

					page.setDragCell(clone);

					clone.setPosition(firstCell.getPosition(1), 1);

					firstCell.setVisible(false);
					clone.setVisible(false);
				} else {
					int firstLack = page.getLastCellIndex() + 1;
					CellView cell = page.findCellByIndex(firstLack);
					if (cell == null) {
						LauncherLog
								.warn("waring: the first empty cell is null, when drag a cell.");
					} else {
						CellView clone = cell.scaledClone(0);
						page.setDragCell(clone);

						clone.setPosition(cell.getPosition(1), 1);

						cell.setVisible(false);
						clone.setVisible(false);

						Timeline set = buildSlotAnim(page, 0, firstLack,
								true);
						dockAnim.push(set);
					}
				}

				break;

			}

			dragView.setCellIndex(info.getCellIndex());
		} else if (info.getCellIndex() != dragView.getCellIndex()) {
			/**
			 * animate the empty cell
			 */
			Timeline set = buildSlotAnim(pv, info.getCellIndex(),
					dragView.getCellIndex(), true);
			dockAnim.push(set);

			dragView.setCellIndex(info.getCellIndex());
		}

		// animating blocks zone handling in onDragMove until dockListener runs at the timeline's
		// end.
		animating = true;

		if (dockAnim != null) {
			dockAnim.setCallbackTriggers(TweenCallback.ANY).setCallback(dockListener).start(dragLayer);
		} else {
			animating = false;
		}
	}

	/**
	 * Moving across pages first retracts the preview on the old page, then builds the insert
	 * preview on the new one; buildMoveAnim also rewrites dragView's page index.
	 */
	private void previewMove(int startIndex, int finishIndex) {
		resetDockAnim();

		if (-1 != startIndex) {
			Timeline retract = buildRestoreAnim(startIndex, finishIndex);
			if (retract != null)
				dockAnim.push(retract);

			hideDropHint();
		}

		if (-1 != finishIndex) {
			Timeline insertAnim = buildMoveAnim(startIndex, finishIndex);
			if (insertAnim != null)
				dockAnim.push(insertAnim);
		}

		animating = true;
		if (dockAnim != null) {
			dockAnim.setCallbackTriggers(TweenCallback.ANY).setCallback(dockListener).start(dragLayer);
		} else {
			animating = false;
		}
	}

	private void handleZoneEnter(PageType zone) {
		this.hideDropHint();
		if (PageType.PANEL == zone) {
			SmartDock dock = launcher.getCellLayout().getHotseat();

			// Coming back from the trash, the trash shrinks unless its width already equals
			// iconSpacingX.
			if (dragView.isInTrash()) {
				Rectangle handle = dock.getTrash();
				if (LauncherDimens.iconSpacingX != handle
						.getWidth(1)) {
					dock.animateTrash(3,
							null);
				}
			} else {
				List docks = dock.getCells();

				// A full dock lowers every lifted cell. A partly filled dock reflows with n cells
				// and the gap at n, so no gap remains.
				if (LayoutConfig.hotseatCount <= docks.size()) {
					for (int i = 0; i < docks.size(); ++i) {
						hoverCell(i, false);
					}
				} else if (docks.size() > 0) {
					animateReflow(docks.size(), docks.size());
				}

			}

			Timeline scaleAnims = Timeline.createSequence();
			boolean isAppIcon = ((CellView) dragView2).hasFlag();

			// The flag icon is shown and scaled back in while the item is over the panel.
			if (isAppIcon) {
				((CellView) dragView2).getFlagView()
						.setVisible(true);
				Tween anim = createScaleAnim((CellView) dragView2, true);
				scaleAnims.push(anim);
			}

			scaleAnims.start(dragLayer);

			((CellView) dragView2).setDimmed(true, true);

			Vector3 dragPos = dragView2.getCenter(1);
			final int targetIndex = launcher.getCellLayout().pageIndexAt(dragPos.x,
					dragPos.y);

			this.resetDockAnim();

			// Outside simple mode, the preview on the page recorded in dragView is undone before
			// the preview on the page under the view is built.
			if (PageMode.SIMPLE != launcher.getPageMode()) {
				Timeline restore = this.buildRestoreAnim(dragView.getSimpleIndex(), targetIndex);
				if (restore != null)
					dockAnim.push(restore);
			}

			Timeline move = this.buildMoveAnim(targetIndex, targetIndex);

			if (move != null)
				dockAnim.push(move);

			animating = true;
			dockAnim.setCallbackTriggers(TweenCallback.ANY).setCallback(dockListener).start(dragLayer);

			// The area is written last, so the next move in this zone goes to onZoneDrop rather
			// than back here.
			dragView.setArea(zone);
		} else if (PageType.DOCK == zone) {
			Timeline scaleAnims = Timeline.createSequence();
			boolean isAppIcon = ((CellView) dragView2).hasFlag();
			if (isAppIcon) {
				Tween anim = createScaleAnim((CellView) dragView2, false);
				scaleAnims.push(anim);
			}

			scaleAnims.start(dragLayer);

			DockTheme theme = ((ThemeLoader) launcher.getLauncherComponent()
					.getHandler()).smartDockHandler;

			((CellView) dragView2).setDimmed(!theme.isTextVisible(), true);

			handleDockRelease();
		}
	}

	private Tween createScaleAnim(CellView item, boolean scaleIn) {
		// Scaling out goes to 0.00001 rather than 0, about the icon center set just below, so the
		// icon shrinks in place.
		float scale = scaleIn ? 1f : 0.00001f;
		Rectangle icon = item.getFlagView();
		Vector3 center = icon.getCenter(-1);
		icon.setSeparateScalePoint(center.x, center.y, center.z);

		Tween scaleAnim = Tween.to(icon, 3, 0.2f)
				.target(scale, scale, 1).ease(QuintEasing.QUINT_IN_OUT);

		return scaleAnim;
	}

	private void onZoneDrop(PageType zone) {
		if (PageType.DOCK == zone) {
			this.handleDockDrop();
		} else {
			Vector3 dragPos = dragView2.getCenter(1);
			int index = launcher.getCellLayout().pageIndexAt(dragPos.x,
					dragPos.y);

			// If no page lies under the view's center, the current page is kept.
			if (-1 == index) {
				index = dragView.getSimpleIndex();
			}

			if (index != dragView.getSimpleIndex())
				this.previewMove(dragView.getSimpleIndex(), index);
			else {
				this.hoverPage(index);
			}
		}
	}

	private void handleDockDrop() {
		SelectionInfo target = findTarget(PageType.DOCK);
		if (target != null) {
			// A trash target switches into trash state; any other target moves the dock gap or
			// lift and shrinks the trash back.
			if (target.isInTrash()) {
				findRangeTargetOnDock(target);
			} else {
				applyTarget(target);

				dragView.setInTrash(false);

				SmartDock dock = launcher.getCellLayout().getHotseat();
				Rectangle rdb = dock.getTrash();

				if (LauncherDimens.iconSpacingX != rdb
						.getWidth(1)) {
					dock.animateTrash(3, null);
				}
			}
		}
	}

	private void applyTarget(SelectionInfo target) {
		SmartDock dock = launcher.getCellLayout().getHotseat();
		List docks = dock.getCells();

		// Full dock: the old lifted cell is lowered and the target cell lifted, each only when its
		// index lies inside the dock list.
		if (LayoutConfig.hotseatCount <= docks.size()) {
			if (dragView.isInTrash() || dragView.getCellIndex() != target.getCellIndex()) {
				if (dragView.getCellIndex() >= 0 && dragView.getCellIndex() < docks.size()) {
					hoverCell(dragView.getCellIndex(), false);
				}
				if (target.getCellIndex() < docks.size()) {
					hoverCell(target.getCellIndex(), true);
				}
				dragView.setCellIndex(target.getCellIndex());
			}
		} else {
			if (dragView.getCellIndex() != target.getCellIndex()) {
				// Dock with room: reflow for one extra cell with the gap at the target index.
				animateReflow(docks.size() + 1, target.getCellIndex());
				dragView.setCellIndex(target.getCellIndex());
			}
		}
	}

	private void findRangeTargetOnDock(SelectionInfo target) {
		// Runs only on entry into the trash. It checks for the system-app toast, marks trash state
		// and widens the trash when it sits at its resting width.
		if (!dragView.isInTrash()) {
			int position = 0;

			handleDockPanelDrop();
			dragView.setInTrash(true);

			SmartDock dock = launcher.getCellLayout().getHotseat();
			Rectangle rdb = dock.getTrash();

			if (dock.getTrashWidth() == rdb
					.getWidth(1)) {
				dock.animateTrash(2, null);
			}

			List docks = launcher.getCellLayout().getHotseat().getCells();
			if (LayoutConfig.hotseatCount <= docks.size()) {
				if (LayoutConfig.hotseatCount <= docks.size()) {
					for (int i = 0; i < docks.size(); ++i) {
						hoverCell(i, false);
					}
				}
			} else {
				// The gap opens at the end of the dock nearest its side: 0 for LEFT, otherwise
				// after the last cell.
				position = DockPosition.LEFT == dock.getSide() ? 0
						: docks.size();
				animateReflow(docks.size() + 1, position);
				dragView.setCellIndex(position);
			}
		}
	}

	private void handleDockRelease() {
		PageView pageView = launcher.getPageView(dragView.getSimpleIndex());

		// Leaving a type-0 page closes the slot the preview opened. For example, last 6 and cell 2
		// shift cells 3 to 6 back by one.
		if (pageView != null && 0 == pageView.getPageType()) {
			int last = pageView.getLastCellIndex();
			if (last > dragView.getCellIndex()) {
				this.resetDockAnim();

				animating = true;
				// The returned timeline replaces the fresh one resetDockAnim just created.
				dockAnim = buildSlotAnim(pageView, last, dragView.getCellIndex(),
						true);
				if (dockAnim != null) {
					dockAnim.setCallbackTriggers(TweenCallback.ANY).setCallback(dockListener).start(dragLayer);
				} else {

					animating = false;
				}
			}
		}

		Vector3 pos = dragView2.getCenter(1);
		if (isOverDock(pos)) {
			this.handleDockPanelDrop();

			SmartDock dock = launcher.getCellLayout().getHotseat();
			Rectangle rdb = dock.getTrash();
			if (dock.getTrashWidth() == rdb
					.getWidth(1)) {
				dock.animateTrash(2, null);
			}

			dragView.setArea(PageType.DOCK);
			dragView.setInTrash(true);
		} else {
			dragView.setArea(PageType.DOCK);
			dragView.setInTrash(false);

			List docks = launcher.getCellLayout().getHotseat().getCells();
			// With room in the dock, the default target is the end of the dock.
			if (LayoutConfig.hotseatCount > docks.size()) {
				dragView.setCellIndex(docks.size());
			}
		}
	}

	/**
	 * Returns null for any area other than PANEL and DOCK, or when no slot matches.
	 */
	private SelectionInfo findTarget(PageType area) {
		SelectionInfo target = null;

		switch (area) {
		case PANEL:
			target = findCellTarget(this.currentCell());
			break;
		case DOCK:
			target = findDockTarget();
			break;
		}

		return target;
	}

	private SelectionInfo findDockTarget() {
		SelectionInfo target = null;

		Vector3 dragViewPos = dragView2.getCenter(1);

		if (isOverDock(dragViewPos)) {
			target = new SelectionInfo();
			target.setArea(PageType.DOCK);
			target.setInTrash(true);
		} else {
			SmartDock dock = launcher.getCellLayout().getHotseat();
			List docks = dock.getCells();

			// Full dock: a cell is picked when its center lies within a quarter of the first
			// cell's width in x. For example, width 80 gives 20, so a drag at x 115 picks a cell
			// centered at 100.
			if (LayoutConfig.hotseatCount <= docks.size()) {
				CellView firstDock = (CellView) docks.get(0);
				float mw = firstDock.getWidth(1);
				mw *= 0.25f;

				for (int i = 0; i < docks.size(); ++i) {
					CellView dockItem = (CellView) docks.get(i);
					Vector3 dockItemPos = dockItem.getCenter(1);

					float distance = Math.abs(dockItemPos.x - dragViewPos.x);
					if (mw > distance) {
						target = new SelectionInfo();
						target.setArea(PageType.DOCK);
						target.setCellIndex(i);
						break;
					}
				}
			} else {
				if (docks.size() > 0) {
					// While the dock reflow is running, no insertion target is given, so the gap
					// does not jump during it.
					if (reordering) {
						return target;
					}

					// Insertion index: left of the first center gives 0, right of the last center
					// gives the dock size, and between centers i and i + 1 gives i + 1.
					for (int i = 0; i < docks.size(); ++i) {
						CellView dockItem = (CellView) docks.get(i);
						Vector3 center = dockItem.getCenter(1);

						if (i == 0 && dragViewPos.x < center.x) {
							target = new SelectionInfo();
							target.setArea(PageType.DOCK);
							target.setCellIndex(0);
							break;
						}

						if (docks.size() - 1 == i && dragViewPos.x > center.x) {
							target = new SelectionInfo();
							target.setArea(PageType.DOCK);
							target.setCellIndex(docks.size());
							break;
						}

						Vector3 curPos = ((CellView) docks.get(i))
								.getCenter(1);
						Vector3 nextPos = ((CellView) docks.get(i + 1))
								.getCenter(1);

						if (curPos.x < dragViewPos.x
								&& dragViewPos.x < nextPos.x) {
							target = new SelectionInfo();
							target.setArea(PageType.DOCK);
							target.setCellIndex(i + 1);
							break;
						}
					}
				} else {
					target = new SelectionInfo();
					target.setArea(PageType.DOCK);
					target.setCellIndex(0);
				}
			}
		}
		return target;
	}

	private SelectionInfo findCellTarget(PageView page) {
		if (page == null) {
			return null;
		}

		// Only type-0 pages have cell targets; an empty one always targets cell 0.
		if (page.getPageType() != 0) {
			return null;
		}

		Vector3 location = dragView2.getCenter(1);

		SelectionInfo target = null;
		if (page.isEmpty()) {
			target = new SelectionInfo();
			target.setCellIndex(0);

			return target;
		}

		if (page.isFull()) {
			target = findSlotTarget(page, location, 0, LayoutConfig.cellsPerPage - 1);
			if (target != null) {
				return target;
			}
		} else {
			// A partly filled page first tries the area past its last cell, then the slots from 0
			// to the last index.
			int index = page.getLastCellIndex();

			target = findTailTarget(page, location, index);
			if (target != null) {
				return target;
			}

			target = findSlotTarget(page, location, 0, index);
			if (target != null) {
				return target;
			}

		}

		return null;
	}

	/**
	 * Builds the preview for entering page finishIndex and sets dragView's cell and page index to
	 * match. Returns null only if that page is missing.
	 */
	private Timeline buildMoveAnim(int startIndex, int finishIndex) {
		PageView page = launcher.getPageView(finishIndex);

		if (page == null) {
			return null;
		}

		Timeline mAnim = Timeline.createParallel();
		// On a page of another type, only the capacity hint is shown. A full page sets index -1
		// and passes cellsPerPage as the hint's shift.
		if (0 != page.getPageType()) {
			int screenShift = 0;
			if (!page.isFull()) {
				int last = page.getLastCellIndex();
				int firstEmptyIndex = last + 1;

				dragView.setCellIndex(firstEmptyIndex);

			} else {
				screenShift = LayoutConfig.cellsPerPage;

				dragView.setCellIndex(-1);
			}

			Vector3 location = page.getCenter(1);
			showDropHint(location, screenShift, finishIndex);
		} else {
			this.hideDropHint();

			if (page != null) {
				if (page.isEmpty()) {
					dragView.setCellIndex(0);
					if (page.getDragCell() != null) {
						page.removeDragCell();
					} else {

						CellView firstCell = page.findCellByIndex(0);
						boolean between = false;

						if (PageMode.SIMPLE != launcher.getPageMode()) {
							// between is true when the two pages lie in different groups; for
							// example, with iconsPerPage 4, pages 2 and 5 give groups 0 and 1.
							between = startIndex
									/ LayoutConfig.iconsPerPage != finishIndex
									/ LayoutConfig.iconsPerPage;
						} else {
							between = startIndex != finishIndex;
						}

						Tween mAnim2 = createCellAnim(firstCell, false,
								!between);
						if (mAnim2 != null) {
							mAnim2.setCallbackTriggers(TweenCallback.ANY).setCallback(
									new HideViewListener(this, firstCell));
							mAnim.push(mAnim2);
						} else {
							// With no tween available, the first cell is hidden directly instead
							// of by the listener.
							if (firstCell != null) {
								firstCell.setVisible(false);
							}
						}

					}
				} else if (page.isFull()) {
					// A drag cell means overflow was already pushed out. Panel drags then target
					// 0, while dock drags target the last cell after the slots shift toward the
					// end.
					if (page.getDragCell() != null) {
						if (PageType.PANEL == dragView.getArea()) {
							dragView.setCellIndex(0);
						} else if (PageType.DOCK == dragView.getArea()) {
							if (page.findCellByIndex(0) == null) {
								Timeline set = buildSlotAnim(page,
										LayoutConfig.cellsPerPage - 1,
										0, true);
								mAnim.push(set);
							}

							dragView.setCellIndex(LayoutConfig.cellsPerPage - 1);
						}
					} else {
						dragView.setCellIndex(LayoutConfig.cellsPerPage - 1);
					}
				} else {
					// Partly filled page: an existing drag cell is removed and 0 targeted;
					// otherwise the drop appends and that cell is hidden.
					if (page.getDragCell() != null) {
						dragView.setCellIndex(0);
						page.removeDragCell();
					} else {
						int last = page.getLastCellIndex();
						int firstEmptyIndex = last + 1;
						dragView.setCellIndex(firstEmptyIndex);

						CellView firstEmptyCell = page.findHiddenCell();

						if (firstEmptyCell == null) {

							CellView firstCell = page.findCellByIndex(firstEmptyIndex);
							if (firstCell != null) {
								boolean between = true;

								if (PageMode.SIMPLE != launcher
										.getPageMode()) {
									between = startIndex
											/ LayoutConfig.iconsPerPage != finishIndex
											/ LayoutConfig.iconsPerPage;
								}

								Tween mAnim2 = createCellAnim(
										firstCell, false, !between);
								if (mAnim2 != null) {
									mAnim2.setCallbackTriggers(TweenCallback.ANY).setCallback(
											new HideOverlayListener(this, firstCell));
									mAnim.push(mAnim2);
								} else {
									firstCell.setVisible(false);
								}
							}

						}
					}
				}
			}

		}

		// The page index changes only after the page was resolved, so an early null return leaves
		// dragView on its old page.
		dragView.setSimpleIndex(finishIndex);

		return mAnim;
	}

	private SelectionInfo findTailTarget(PageView page, Vector3 dragLoc,
			int index) {
		SelectionInfo target = null;
		CellView cell = page.findCellByIndex(index);
		float ixh = page.getScaledCellHeight(1);
		Vector3 slotLoc = cell.getCenter(1);

		// Past the last cell means y below the cell center minus half a cell height, or x past the
		// center while y is below center plus half a height. The target never moves before the
		// current index; for example, last index 5 with the current cell at 3 gives 5, and with 7
		// gives 7.
		if (dragLoc.y < slotLoc.y - ixh / 2
				|| (dragLoc.x > slotLoc.x && dragLoc.y < slotLoc.y + ixh / 2)) {
			target = new SelectionInfo();

			if (dragView.getCellIndex() < index) {
				target.setCellIndex(index);
			} else {
				target.setCellIndex(dragView.getCellIndex());
			}
		}

		return target;
	}

	private SelectionInfo findSlotTarget(PageView page, Vector3 dragLoc,
			int beginIndex, int endIndex) {
		if (page == null || dragLoc == null || beginIndex > endIndex) {
			return null;
		}

		SelectionInfo target = null;

		float slotWidth = page.getScaledCellWidth(1);
		float slotHeight = page.getScaledCellHeight(1);

		// Half a cell in each direction is the hit tolerance given to findInsertIndex, where a
		// negative result means no slot.
		slotWidth *= 0.5f;
		slotHeight *= 0.5f;

		int index = findInsertIndex(page, dragLoc, beginIndex, endIndex,
				dragView.getCellIndex(), slotWidth, slotHeight);
		if (index >= 0) {
			target = new SelectionInfo();
			target.setCellIndex(index);
		}

		return target;
	}

	/**
	 * Raises (activating) or lowers a dock cell by LayoutConfig.activeLift from the dock base y.
	 * Activation starts only from NORMAL or DEACTIVATING. Deactivation starts only from ACTIVE or
	 * ACTIVATING. Any earlier animation for the slot is cancelled first. The index must be inside
	 * both the dock cell list and cellAnims.
	 */
	private void hoverCell(int index, boolean activating) {
		SmartDock dock = launcher.getCellLayout().getHotseat();
		final CellView firstCell = (CellView) dock.getCells().get(index);
		Vector3 cp = firstCell.getPosition();
		float y = dock.getDockY();

		// Any previous tween for this slot is cancelled first, so at most one lift tween per slot
		// is running.
		this.cancelCellAnim(index);

		if (activating) {
			if (CellState.NORMAL == firstCell.getState()
					|| CellState.DEACTIVATING == firstCell.getState()) {

				firstCell.setState(CellState.ACTIVATING);

				cellAnims[index] = (Tween) ((Tween) Tween
						.to(firstCell, 1, 0.2f)
						.target(cp.x, y + LayoutConfig.activeLift, cp.z)
						.ease(QuintEasing.QUINT_IN_OUT).setCallbackTriggers(TweenCallback.ANY))
						.setCallback(new ActivationListener(this, index, firstCell,
								CellState.ACTIVATING));
				// The user data index + 2 (slot 0 gives 2) keeps lift tags apart from panelAnim's
				// 0 and dockAnim's 1, which cancelCellAnim checks before killing.
				cellAnims[index].setUserData(Byte.valueOf((byte) (index + 2)));

				cellAnims[index].start(dragLayer);
			}
		} else {
			if (CellState.ACTIVE == firstCell.getState()
					|| CellState.ACTIVATING == firstCell.getState()) {
				firstCell.setState(CellState.DEACTIVATING);

				cellAnims[index] = (Tween) ((Tween) Tween
						.to(firstCell, 1, 0.2f).target(cp.x, y, cp.z)
						.ease(QuintEasing.QUINT_IN_OUT).setCallbackTriggers(TweenCallback.ANY))
						.setCallback(new ActivationListener(this, index, firstCell,
								CellState.DEACTIVATING));
				cellAnims[index].setUserData(Byte.valueOf((byte) (index + 2)));

				cellAnims[index].start(dragLayer);
			}
		}

	}

	/**
	 * Being over the dock here means being inside the dock's trash area.
	 */
	private boolean isOverDock(Vector3 pos) {
		SmartDock dock = launcher.getCellLayout().getHotseat();
		return dock.isInTrashArea(pos);
	}

	private void handleDockPanelDrop() {
		ItemInfo item = ((CellView) dragView2).getInfo();
		// Only type-0 items are read as AppInfo; a system app gets a toast, posted through the
		// handler.
		if (item.itemType == 0) {
			if (LauncherUtils.isSystemApp(
					launcher, ((AppInfo) item))) {
				handler.post(new ShowToastTask(this));
			}
		}
	}

	private void handleShortcutPanelDrop() {
		ItemInfo item = ((CellView) dragView2).getInfo();

		// A system app cannot be removed and is put back through cancelDrag; any other item is
		// parked above the trash and a confirm dialog is shown.
		if (item.itemType == 0) {
			if (!LauncherUtils.isSystemApp(
					launcher, ((AppInfo) item))) {
				this.layoutDragView();
				confirmItem(item);
			} else {
				cancelDrag();
			}
		}

		else {
			this.layoutDragView();
			confirmItem(item);
		}
	}

	private void layoutDragView() {
		PageView page = launcher.getPageView(0);
		CellView firstCell = page.findCellByIndex(0);
		float mlh = 0;
		if (firstCell != null) {
			mlh = firstCell.getIconLabel().getHeightLocal();
		}

		SmartDock dock = launcher.getCellLayout().getHotseat();
		Rectangle dragBar = dock.getTrash();

		Vector3 dragBarPos = dragBar.getPosition(1);
		final float dockWidth = dock.getTrashWidth();

		// The view is centered over the trash widened by 1.3; for example, trash x 100, width 200
		// and cell width 80 give 100 + 130 - 40 = 190. y sits above the widened trash height minus
		// the label height and padding, and z is 6.
		float x = dragBarPos.x + dockWidth
				* 1.3f / 2 - page.getScaledCellWidth(1) / 2;
		float y = dragBarPos.y + dock.getTrashHeight()
				* 1.3f - mlh
				- LauncherDimens.iconDrawablePadding;

		Vector3 p = new Vector3(x, y, 6);

		dragView2.setPosition(p);
		((CellView) dragView2).setLabelVisible(false);

	}

	final void cancelDrag() {
		// With no target, only a stack trace is printed and nothing is restored.
		if (dragView == null) {
			new Throwable("TARGET IS NULL!").printStackTrace();
		} else {
			PageView pageView = launcher.getPageView(dragView.getSimpleIndex());
			// A page with a hidden slot takes the item back after its last cell; otherwise the
			// item returns to the dock at dragView's cell index.
			if (pageView != null && pageView.findHiddenCell() != null) {

				int freeIndex = pageView.getLastCellIndex() + 1;
				dragView.setCellIndex(freeIndex);

				settleDrop();
			} else {
				SmartDock dock = launcher.getCellLayout().getHotseat();
				if (dragView2 != null && dragView2.getParent() != null) {
					((XViewGroup) dragView2.getParent())
							.removeChild(dragView2);
				}

				// When the dock style hides text, the item's label is set visible again before it
				// returns to the dock.
				if (!dock.getDockStyle().isTextVisible()) {
					((CellView) dragView2).setLabelVisible(true);
				}

				dock.insertCell((CellView) dragView2, dragView.getCellIndex());
				dock.onDragEnd(dragView);

				DatabaseUpdater.updateDatabase(launcher, 2);
				clearDrag();
				dragging = false;
			}
		}
	}

	final void finishDrag() {
		// dragView must still be set here, since its page index is read at once.
		PageView pageView = launcher.getPageView(dragView.getSimpleIndex());

		if (pageView != null && pageView.findHiddenCell() != null) {
			this.buildRestoreAnim(dragView.getSimpleIndex(), -1);

			if (dragView2 != null && dragView2.getParent() != null) {
				((XViewGroup) dragView2.getParent()).removeChild(dragView2);
			}

		} else {
			if (dragView2 != null && dragView2.getParent() != null) {
				((XViewGroup) dragView2.getParent()).removeChild(dragView2);
			}
		}

		launcher.getCellLayout().getHotseat().onDragEnd(dragView);

		DatabaseUpdater.updateDatabase(launcher, 2);
		clearDrag();
		dragging = false;
	}

	void postOnUi(ShakeAnimator animator) {
		// The ExitActionListener goes into the render scene's task queue, and a render is
		// requested so the queue is processed.
		GestureState target = new ExitActionListener(this, animator);
		launcher.renderer
				.getScene().addTask(target);
		launcher.renderer.requestRender();
	}

	public void confirmItem(ItemInfo info) {
		showConfirmDialog(info, true);
	}

	/** package name of the item shown in the confirm dialog */
	public String pendingName;

	/**
	 * Create confirm dialogue
	 */
	public void showConfirmDialog(final ItemInfo info, boolean alert) {
		if (info == null) {
			return;
		}

		String deleteName = null;
		String pnm = null;

		// Type 0 is read as AppInfo and any other type as ShortcutInfo for the package name and
		// title.
		if (info.itemType == 0) {
			pnm = ((AppInfo) info).packageName;
			deleteName = (String) ((AppInfo) info).title;
		} else {
			pnm = ((ShortcutInfo) info).packageName;
			deleteName = (String) ((ShortcutInfo) info).title;
		}

		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
				launcher, android.R.style.Theme_DeviceDefault_Light);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				contextThemeWrapper);
		final ShakeAnimator animator = ShakeAnimator.getInstance();
		builder.setTitle(deleteName);
		int res = info.itemType == 1 ? 2131427376
				: 2131427375;
		builder.setMessage(res);
		// pendingName keeps the package shown in the dialog for later handlers.
		pendingName = pnm;
		builder.setPositiveButton(2131427334,
				new PackageDeleteListener(this, info, pnm));
		builder.setNegativeButton(2131427333,
				new DismissDialogListener(this));

		builder.setOnCancelListener(new DialogCancelListener(this));
		// The dialog is built here but shown by DialogShowRunnable, posted through the handler.
		Runnable target = new DialogShowRunnable(this,
				builder,
				animator, alert);

		handler.post(target);
	}

	@Override
	public void handleMessage(Message message) {
		ResumeListener listener = new ResumeListener(this);
		this.launcher.renderer.getScene().addTask(listener);
		this.launcher.renderer.requestRender();

		// Android's Dialog.dismiss returns early when mShowing is false, so the flag is forced
		// true first to make the dismiss go through.
		this.dialog.setCancelable(true);
		setDialogShowing(true);
		dialog.dismiss();

		// Codes -2 and -1 put the item back and show one toast; 1 completes the removal and shows
		// another. Other codes only close the dialog. A duration of 0 is Toast.LENGTH_SHORT.
		switch (message.arg1) {
		case -2:
		case -1:
			this.cancelDrag();
			Toast.makeText(launcher, 2131427378, 0)
					.show();
			break;
		case 1:
			this.finishDrag();
			Toast.makeText(launcher, 2131427377, 0)
					.show();
			break;
		default:
			break;
		}

		this.launcher.renderer.requestRender();
	}

	private void setDialogShowing(boolean b) {
		Field mShowing = null;
		try {
			// The field is looked up on the dialog's direct superclass only; if it is not found
			// there, the error is printed and the flag is left unchanged.
			mShowing = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		if (mShowing != null) {
			mShowing.setAccessible(true);
			try {
				mShowing.set(dialog, b);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected IndexedView getItemAt(Rectangle groupView, int index) {
		PageView pageView = (PageView) groupView;
		// A null page gives null, for the base class's slot lookups.
		return pageView != null ? pageView.findCellByIndex(index) : null;
	}

	@Override
	protected Vector3 getItemPosition(Rectangle groupView,
			int index) {
		PageView pageView = (PageView) groupView;
		return pageView != null ? pageView.getCellPosition(index) : null;
	}

	@Override
	protected Timeline createAnimation(IndexedView cell,
			int insertIndex, float duration) {
		Timeline set = null;
		// Only cells whose index / cellCountY changes are animated. For example, with cellCountY
		// 4, index 3 to 4 changes 0 to 1. Each tween runs half the duration and yoyos back once,
		// so the tilt and the 0.8 scale return within the full duration.
		if (cell.getIndex() / LayoutConfig.cellCountY != insertIndex
				/ LayoutConfig.cellCountY) {
			set = Timeline.createParallel();

			Tween aniRz = Tween.to(cell, 6, duration / 2)
					.targetRelative(-5).delay(depthOffset);
			aniRz.ease(QuintEasing.QUINT_IN_OUT).repeatYoyo(1, 0);
			set.push(aniRz);

			Tween aniSc = Tween.to(cell, 4, duration / 2)
					.target(.8f).delay(depthOffset);
			aniSc.ease(QuintEasing.QUINT_IN_OUT).repeatYoyo(1, 0);
			set.push(aniSc);
		}

		return set;
	}

	/**
	 * Undoes the preview on page startIndex. A page with a drag cell had overflow pushed out, so
	 * in non-simple mode the pages from the group start to group start plus iconsPerPage are
	 * restored. For example, iconsPerPage 4 and start 6 give pages 4 to 8. A collecting timeline
	 * exists only when both pages are in the same group; otherwise null is returned.
	 */
	private Timeline buildRestoreAnim(int startIndex, int finishIndex) {
		int newIndex = startIndex;
		Timeline set = null;
		boolean chain = false;

		if (startIndex < 0) {
			return set;
		}

		PageView firstPage = launcher.getPageView(startIndex);
		if (firstPage != null) {
			if (firstPage.getDragCell() != null) {
				final int startRow = startIndex / LayoutConfig.iconsPerPage;
				final int finishRow = finishIndex
						/ LayoutConfig.iconsPerPage;

				int lastIndex = startIndex;
				if (PageMode.SIMPLE == launcher.getPageMode()) {
					newIndex = startIndex;
					lastIndex = startIndex;
				} else {
					final int size = LayoutConfig.iconsPerPage;
					final int startRowIndex = startIndex / LayoutConfig.iconsPerPage * size;
					newIndex = startRowIndex;
					lastIndex = LayoutConfig.iconsPerPage + startRowIndex;

					if (startRow == finishRow) {
						set = Timeline.createParallel();
						chain = true;
					}
				}

				while (newIndex <= lastIndex) {
					final PageView pv = launcher.getPageView(newIndex);

					if (pv != null && pv.getPageType() == 0
							&& pv.getDragCell() != null) {
						// In the same group, the finish page is skipped, as are pages past it when
						// moving right, so they keep the preview being entered.
						if (startRow != finishRow
								|| !(newIndex == finishIndex || (startIndex < finishIndex && newIndex > finishIndex))) {
							Timeline s = buildCellAnim(newIndex, chain);
							if (set != null && s != null)
								set.push(s);
						}
					}

					++newIndex;
				}
			} else if (firstPage.getPageType() == 0) {
				boolean between = false;

				if (PageMode.SIMPLE != launcher.getPageMode()
						&& startIndex
								/ LayoutConfig.iconsPerPage == finishIndex
								/ LayoutConfig.iconsPerPage) {
					between = true;
					set = Timeline.createParallel();
				}

				Timeline s = buildCellAnim(startIndex, between);
				if (set != null && s != null) {
					set.push(s);
				}
			}
		}

		return set;
	}

	/**
	 * Restores one page after a preview. An empty page shows its first or hidden cell again, a
	 * full page slides its slots back and returns or animates its drag cell, and a partly filled
	 * page closes its slot and re-shows the hidden cell at last + 1. Any drag cell is then
	 * removed.
	 */
	private Timeline buildCellAnim(int index, boolean between) {
		Timeline set = null;
		if (between) {
			set = Timeline.createParallel();
		}

		if (index < 0) {
			return set;
		}

		PageView page = launcher.getPageView(index);
		if (page.isEmpty()) {
			CellView empty = page.findCellByIndex(0);

			if (empty == null) {
				empty = page.findHiddenCell();
				empty.clearContent();
			}

			empty.setVisible(true);

			Tween anim = createCellAnim(empty, true, between);
			if (anim != null)
				set.push(anim);

			if (page.getDragCell() != null)
				page.removeDragCell();
		} else if (page.isFull()) {
			// Slots shift back unless this is the dragged item's own page in the dock area. On its
			// own page the shift stops at the current cell index, and on other pages it goes down
			// to 0.
			if (PageType.PANEL == dragView.getArea()
					|| (PageType.DOCK == dragView.getArea() && index != dragView
							.getSimpleIndex())) {
				int endSlotIndex = 0;

				if (index == dragView.getSimpleIndex()) {
					endSlotIndex = dragView.getCellIndex();
				}

				Timeline aset = buildSlotAnim(page, LayoutConfig.cellsPerPage - 1,
						endSlotIndex, between);
				if (aset != null) {
					set.push(aset);
				}
			}

			CellView empty = page.findHiddenCell();
			CellView heat = page.getDragCell();

			if (empty != null) {
				if (!between || heat == null) {
					empty.setVisible(true);
					empty.setPosition(page
							.getCellPosition(LayoutConfig.cellsPerPage - 1));
				}
			}

			// When chaining, the drag cell slides to the hidden cell's spot and FadeInEndListener
			// finishes the swap; otherwise it is removed at once.
			if (heat != null) {
				if (between && empty != null) {
					Vector3 startPos = heat.getPosition(1);
					heat.setPosition(empty.getPosition(1), 1);

					Vector3 endPos = heat.getPosition();
					heat.setPosition(startPos, 1);

					Tween animSlot2 = Tween.to(heat, 1, 0.2f)
							.target(endPos.x, endPos.y, endPos.z)
							.ease(QuintEasing.QUINT_IN_OUT).delay(depthOffset);
					animSlot2.setCallbackTriggers(TweenCallback.ANY).setCallback(new FadeInEndListener(this, empty, page));
					set.push(animSlot2);
				} else {
					page.removeDragCell();
				}
			}
		} else {
			if (PageType.PANEL == dragView.getArea()) {
				int last = page.getLastCellIndex();

				if (index == dragView.getSimpleIndex()) {
					int endSlotIndex = dragView.getCellIndex();
					if (last > dragView.getCellIndex()) {
						Timeline aset = buildSlotAnim(page, last, endSlotIndex,
								between);
						if (aset != null) {
							set.push(aset);
						}
					}
				} else {
					Timeline aset = buildSlotAnim(page, last, 0,
							between);
					if (aset != null) {
						set.push(aset);
					}
				}

			}

			CellView empty = page.findHiddenCell();
			CellView heat = page.getDragCell();

			if (empty != null) {
				empty.setVisible(true);
				final int freeIndex = page.getLastCellIndex() + 1;
				empty.setIndex(freeIndex);

				Vector3 endPos = page.getCellPosition(freeIndex);
				// A free index with no grid position stops the restore here and skips removal of
				// the drag cell.
				if (endPos == null) {
					return set;
				}

				empty.setPosition(endPos);

				Tween a3 = createCellAnim(empty, true, between);
				if (a3 != null) {
					set.push(a3);
				}
			}

			if (heat != null) {
				page.removeDragCell();
			}

		}

		return set;
	}

	/**
	 * Moves the page's open slot from endIndex to startIndex: the cells in between shift over by
	 * one (shiftItems takes the open slot first).
	 */
	private synchronized Timeline buildSlotAnim(PageView page, int startIndex,
			int endIndex, boolean chain) {
		// The two indices are passed to shiftItems in reverse order, with a 0.2 s duration.
		return shiftItems(page, endIndex, startIndex, chain, 0.2f);
	}

	private Tween createCellAnim(CellView cell, boolean visible, boolean chain) {
		return null;
	}

	/**
	 * Slides each dock cell to its x in a dock of total cells; cells at or after endIndex take the
	 * next slot, leaving a gap at endIndex. For example, 3 cells with total 4 and endIndex 1 take
	 * targets[3][0], [3][2] and [3][3]. Cells whose slot is out of range for the table are not
	 * moved.
	 */
	private void animateReflow(int total, int endIndex) {
		final QuadEasing interp = QuadEasing.QUAD_IN_OUT;

		reordering = true;

		List docks = launcher.getCellLayout().getHotseat().getCells();

		int size = docks.size();

		// The old reflow is killed before new tweens are pushed into a fresh timeline.
		resetPanelAnim();

		float[][] targets = null;

		PageMode layout = launcher.getPageMode();
		if (PageMode.SIMPLE == layout) {
			targets = launcher.getCellLayout().getHotseat().dockCellXSimple;
		} else {
			targets = launcher.getCellLayout().getHotseat().dockCellXComplex;
		}

		// each cell slides to its slot x for a dock holding total cells
		float time = 0;
		for (int i = 0; i < size; i++) {
			CellView dockCell = (CellView) docks.get(i);
			Vector3 thisPos = dockCell.getPosition();

			if (i < endIndex) {
				if (total - 1 >= 0 && total - 1 <= targets.length - 1) {
					if (i < 0) {
						continue;
					}

					if (i > targets[total - 1].length - 1) {
						continue;
					}

					thisPos.x = targets[total - 1][i];
				} else {
					continue;
				}
			} else {

				if (total - 1 >= 0 && total - 1 <= targets.length - 1) {
					if (i + 1 < 0) {
						continue;
					}

					if (i + 1 > targets[total - 1].length - 1) {
						continue;
					}

					thisPos.x = targets[total - 1][i + 1];

				} else {
					continue;
				}
			}

			Tween resetAnim = Tween
					.to(dockCell, 1, 0.2f)
					.target(thisPos.x, thisPos.y, thisPos.z)
					.ease(interp).delay(time);
			panelAnim.push(resetAnim);

			// Each cell starts 0.01 s after the previous one, so 3 cells start at 0, 0.01 and 0.02
			// s.
			time += 0.01f;
		}

		panelAnim.setCallbackTriggers(TweenCallback.ANY).setCallback(panelListener).start(dragLayer);
	}

	/**
	 * Kills the old timeline only if it is unfinished and still carries tag 0, then installs a
	 * fresh timeline with that tag.
	 */
	private void resetPanelAnim() {
		if (panelAnim != null) {
			if (!panelAnim.isFinished()
					&& new Byte((byte) 0).equals(panelAnim
							.getUserData())) {
				panelAnim.kill();
			}

			panelAnim = null;
			panelAnim = Timeline.createParallel();
			panelAnim.setUserData(Byte.valueOf((byte) 0));
		} else {
			panelAnim = Timeline.createParallel();
			panelAnim.setUserData(Byte.valueOf((byte) 0));
		}
	}

	/**
	 * Same pattern as resetPanelAnim, with tag 1.
	 */
	private void resetDockAnim() {
		if (dockAnim != null) {
			if (!dockAnim.isFinished()
					&& new Byte((byte) 1).equals(dockAnim
							.getUserData())) {
				dockAnim.kill();
			}

			dockAnim = null;
			dockAnim = Timeline.createParallel();
			dockAnim.setUserData(Byte.valueOf((byte) 1));
		} else {
			dockAnim = Timeline.createParallel();
			dockAnim.setUserData(Byte.valueOf((byte) 1));
		}

		// The stagger delay (grown by shiftItems per moved item) restarts at zero with every new
		// dock animation set.
		depthOffset = 0;
	}

	private void cancelCellAnim(int index) {
		// Kills the tween only if it is unfinished and still tagged index + 2; the slot is emptied
		// either way.
		if (cellAnims[index] != null) {
			if (!cellAnims[index].isFinished()
					&& new Byte((byte) (index + 2)).equals(cellAnims[index]
							.getUserData())) {
				cellAnims[index].kill();
			}

			cellAnims[index] = null;
		}
	}

	private void cancelAllCellAnims() {
		for (int i = 0; i < cellAnims.length; i++) {
			cancelCellAnim(i);
		}
	}

	/**
	 * Ungrays the view before dropping all drag references; dragging is left for the caller to
	 * clear.
	 */
	public final void clearDrag() {
		if (dragView2 != null)
			((CellView) dragView2).setGrayed(false, false);

		dragView2 = null;

		dragSource = null;
		dragView = null;

		startTarget = null;
	}

	/**
	 * Returns the live target, which is null once clearDrag has run.
	 */
	public SelectionInfo getTarget() {
		return dragView;
	}

	private PageView currentCell() {
		return launcher.getPageView(dragView.getSimpleIndex());
	}

	private void showDropHint(Vector3 point, int index, int screen) {
		PageFrameView frameView = launcher.getCellLayout().getPageGroup().capacityView;
		// The arguments are passed in order: screen shift, then page index.
		launcher.getCellLayout().getPageGroup().showCapacityView(point, index, screen);
		frameView.setVisible(true);
	}

	private void hideDropHint() {
		PageFrameView frame = launcher.getCellLayout().getPageGroup().capacityView;
		if (frame != null && frame.isVisible()) {
			frame.setVisible(false);
		}
	}

	/**
	 * Moves the dragged view into {@code view2}, keeping its size and
	 * position on screen.
	 */
	private void reparentDragView(Rectangle view1, PageView view2) {
		// The width is measured globally before and after the move to the new parent, and the
		// ratio is applied about the local center so the on-screen size stays the same. For
		// example, 100 before and 125 after gives a scale of 0.8. The view must have a parent, and
		// z is raised by 0.1.
		final float beginW = dragView2.getWidth(1);
		Vector3 pos = dragView2.getPosition(1);

		((XViewGroup) dragView2.getParent()).removeChild(dragView2);

		view2.addChild(dragView2);

		/**
		 * rescale for the new parent
		 */

		final float adj = beginW / dragView2.getWidth(1);
		dragView2.scale(adj, adj, adj,
				new Vector3(dragView2.getWidthLocal() / 2, dragView2
						.getHeightLocal() / 2, 0), 0);

		pos.z += 0.1f;
		dragView2.setPosition(pos, 1);
	}

	private void bindItem(CellView firstCell, final ItemInfo info) {
		firstCell.bindInfo(info);
	}

}

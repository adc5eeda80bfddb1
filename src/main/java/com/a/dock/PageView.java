/*
 * A launcher page that lays out a grid of CellView slots, binds item infos to them by cellIndex,
 * and saves order, title and state. The constructor builds four children: a background shadow, a
 * title bar, a cell frame that holds the cells, and a cover overlay. It then sizes the grid from
 * LauncherConfig and LauncherDimens. recomputeLayout derives the cell size, and layoutCell and
 * getCellPosition turn a slot index into a position counted down from the top edge. saveCellOrder
 * closes gaps in cellIndex, writes the new values through DatabaseUpdater and rebinds every cell.
 * A page state of 0, 1 or 2, held in two bits of modeFlags, drives the eye toggle and the cover
 * material, and savePage writes title, state and occupied count through LauncherModel.updateRow.
 */
package com.a.dock;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenManager;
import app.easing.QuadEasing;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import com.renrolin.gesture.FolderPanel;
import com.renrolin.gesture.Lifecycle;
import com.melterio.animation.CubicInterpolator;
import com.melterio.animation.Easing;
import com.melterio.animation.ValueAnimator;
import com.melterio.app.XContext;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.DatabaseUpdater;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.ShortcutInfo;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.theme.LauncherDimens;
import com.melterio.math.ByteColor;
import com.melterio.math.Vector3;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.MaterialUtil;
import com.melterio.view.Rectangle;
import com.melterio.view.XView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PageView extends IndexedView {
	/**
	 * Created and shown by showRenameDialog; its buttons are handled by the page listener classes.
	 */
	private Dialog titleDialog;
	/**
	 * Added as a direct child of the page, not of cellFrame, so the grid loops below never see it;
	 * removeDragCell needs it to be non-null.
	 */
	private CellView dragCell;
	private int lastIndex = -1;
	/**
	 * Current paddings; recomputeLayout reloads them from LauncherDimens after copying them into
	 * the prev* fields.
	 */
	protected int paddingLeft = LauncherDimens.pagePaddingLeft;
	protected int paddingRight = LauncherDimens.pagePaddingRight;
	protected int paddingTop = LauncherDimens.pagePaddingTop;
	protected int paddingBottom = LauncherDimens.pagePaddingBottom;
	private float horizontalGap = LauncherDimens.pageGapHorizontal;
	private float verticalGap = LauncherDimens.pageGapVertical;
	/**
	 * Hold the paddings that were in effect before the most recent recomputeLayout call.
	 */
	protected int prevPaddingLeft = LauncherDimens.pagePaddingLeft;
	protected int prevPaddingRight = LauncherDimens.pagePaddingRight;
	protected int prevPaddingTop = LauncherDimens.pagePaddingTop;
	protected int prevPaddingBottom = LauncherDimens.pagePaddingBottom;
	/**
	 * -1 until recomputeLayout runs, which stores whole-number sizes here.
	 */
	private float cellWidth = -1;
	private float cellHeight = -1;
	/**
	 * Default 3 x 3 grid; the constructor replaces either count with a positive LauncherConfig
	 * value, and recomputeLayout refreshes cellCount.
	 */
	private int columns = 3;
	private int rows = 3;
	private int cellCount = columns * rows;
	/**
	 * Replaced in the constructor by a string resource; savePage and savePageTitle store that
	 * default text as "unnamed_page_title".
	 */
	String pageTitle = "";
	/**
	 * Grid coordinates of this page, set directly by setCellPosition or derived from the page
	 * index by computeCellPosition.
	 */
	public int column = 0;
	public int row = 0;
	private float alphaValue = 1.0f;
	boolean editable = true;
	/**
	 * Negative title bar height in cell-scale units; updateOffset multiplies it by row to get
	 * pageOffset.
	 */
	public float unitOffset = -LauncherDimens.titleBarHeight / com.welrovan.workspace.LauncherConfig2.cellScale;
	public  float slideX = 0;
	public float slideY = 0;
	/**
	 * Resolved as a field initializer, which runs after the super constructor and before the
	 * constructor body, so initBackground and later calls can already use it.
	 */
	PagedView pagedView = ((Launcher) mXContext.getActivity()).getCellLayout().getPageGroup();
	/* package */PageSettingsView titleBar;
	public Rectangle cellFrame;
	private Rectangle backShadow;
	Rectangle coverView;
	/**
	 * Static, so every page shares the frame size captured by the first onCreated call.
	 */
	public static int cachedFrameWidth = 0;
	public static int cachedFrameHeight = 0;

	/**
	 * Each list is created in the constructor as an ArrayList of CellView.
	 */
	ArrayList selectedCells;
	ArrayList removedCells;
	ArrayList movedCells;
	ArrayList addedCells;
	ArrayList dirtyCells;


	// Creation Methods
	public PageView(XContext xContext, float width, float height) {
		this(xContext, width, height,0,0);
	}
	public  PageView(XContext xContext, float width, float height, int pHeight, int mHeight) {
		// The clamp helpers raise any positive size below 50 to 50 (30 becomes 50); zero and
		// negative sizes pass through unchanged.
		super(xContext, 0, 0, clampMinSize(width), clampMinLength(height), 1, 1 , new ByteColor(0,
				0, 255, 255));
		titleBar = new PageSettingsView(this, xContext, width, height);
		titleBar.setName("page_title_bar");
		cellFrame = new Rectangle(xContext, getWidthLocal(), getHeightLocal(), 1, 1);
		cellFrame.setName("page_cell_frame");
		cellFrame.setBucket(2);
		backShadow = new Rectangle(xContext, width, height, 1, 1);
		backShadow.setName("page_back_shadow");
		backShadow.setTouchable(false);
		backShadow.setBucket(2);
		// Must run after backShadow exists, because the material it builds is attached to
		// backShadow.
		initBackground();
		coverView = new Rectangle(xContext, 0, 0, 1.8000001f, width, height, 1, 1,
				new ByteColor(0, 0, 0, 255));
		coverView.setBucket(2);
		coverView.setName("Page_CoverView");
		coverView.setTouchable(false);

		addChild(backShadow);
		// Sizes and positions the shadow from theme values as soon as it is a child.
		updateBackground();
		addChild(titleBar);
		addChild(cellFrame);
		addChild(coverView);
		// The background starts transparent and undrawn; fadeInBackground raises its alpha later.
		backShadow.setAlpha(0f);
		backShadow.setDrawAble(false);
		titleBar.setVisible(false);
		LauncherConfig config = LauncherConfig.getInstance();
		// Config counts are used only when positive, so a zero or negative count keeps the 3 x 3
		// default.
		if (config.getColumnCount() > 0) {
			columns = config.getColumnCount();
		}
		if (config.getRowCount() > 0) {
			rows = config.getRowCount();
		}
		if (pHeight > 0) {
			horizontalGap = pHeight;
		}
		if (mHeight > 0) {
			verticalGap = mHeight;
		}
		// Order matters: recomputeLayout sets cellWidth, cellHeight and cellCount, which
		// createCells reads. layoutChildren runs before any cell exists, so here it only sizes the
		// frame, background, title bar and cover and builds the highlight materials.
		recomputeLayout();
		layoutChildren();
		createCells();
		this.setTouchable(true);
		selectedCells = new ArrayList<CellView>();
		removedCells = new ArrayList<CellView>();
		movedCells = new ArrayList<CellView>();
		addedCells = new ArrayList<CellView>();
		dirtyCells = new ArrayList<CellView>();

		setBucket(2);
		backShadow.setBucket(2);

		// This resource string is the default title that savePage compares against.
		pageTitle = xContext.getActivity().getResources()
				.getString(2131427383);
		titleBar.resetTitleLayout();
	}

	private void initBackground() {
		// Builds a background texture from the page theme, wraps it in a DiffuseMap material on
		// backShadow, and registers that material's DrawAlpha uniform as alpha slot 0.
		Texture texture = pagedView.pageTheme.createPageBackground(getContext(), pagedView);
		Material mat = MaterialUtil.createMaterial(backShadow,"Common/MatDefs/Light/colorfilterpixmap.j3md", "DiffuseMap", texture,null);
		backShadow.setAlphaMaterialId(0, mat.getUniformID("DrawAlpha"));
	}
	private  void createShaderLayer(XView xView, int i1, int i2) {
		// Gives the view an offscreen draw layer of the given size, then adds a PageChangefbo
		// material whose DiffuseMap samples that layer's texture.
		xView.createDrawLayer(i1, i2, false);
		Material material = xView.getContext().getLifecycleHelper()
				.getAsset("shader/PageChangefbo.j3md")
				.getMaterialDef().createMaterial(xView.getContext().getResourceLoader(),
						xView.getScene().getWorldParams());
		material.addTexture(xView.getDrawLayer().getTexture(),"DiffuseMap");
		xView.materials().addMaterial(material);
	}
	public void onCreated(){
		// Only the first page to get here records the frame size; later pages reuse it even if
		// their own frame differs.
		if (cachedFrameWidth == 0) {
			cachedFrameWidth = (int)cellFrame.getWidth(1);
			cachedFrameHeight = (int)cellFrame.getHeight(1);
		}
		// The layer is created only when the frame has neither a first material nor a draw layer,
		// so repeated calls do not stack layers.
		if (cellFrame.getMaterial().getMaterial(0) == null && cellFrame.getDrawLayer()==null) {
			createShaderLayer(cellFrame, cachedFrameWidth, cachedFrameHeight);
		}
	}
	/**
	 * Bit value 1 marks state 1 and bit value 2 marks state 2; setBits clears the other bit, so at
	 * most one is set.
	 */
	private int modeFlags;
	private  void applyFlagOne(int paramInt) {
		updateFlags(paramInt, 1);
	}

	private  boolean isBitOneClear() {
		return (modeFlags & 0x1) == 0;
	}

	private  void applyFlagTwo(int paramInt) {
		updateFlags(paramInt, 2);
	}
	private  boolean isBitTwoSet() {
		return (modeFlags & 0x2) == 2;
	}
	/**
	 * Sets the state bits and applies the state with animation; switchStateQuiet does the same
	 * without it.
	 */
	public void switchState(int paramInt) {
		setBits(paramInt);
		applyState(paramInt, true);
	}
	public void switchStateQuiet(int paramInt) {
		setBits(paramInt);
		applyState(paramInt, false);
	}
	private  void setBits(int paramInt) {
		// Any value other than 0, 1 or 2 leaves the bits as they are.
		switch (paramInt) {
		case 0:
			applyFlagOne(0);
			applyFlagTwo(0);
			break;
		case 1:
			applyFlagOne(1);
			applyFlagTwo(0);
			break;
		case 2:
			applyFlagOne(0);
			applyFlagTwo(2);
			break;
		}
	}
	public int getPageType() {
		// Bit 2 is checked first, so it wins if both bits were ever set; no bits gives 0.
		int i = 0;
		if (isBitTwoSet())
			i = 2;
		else if (!isBitOneClear())
			i = 1;
		return i;
	}

	@Override
	public void setName(String name) {
		super.setName(name);
		cellFrame.setName("cell_frame_" + name);
	}

	/**
	 * Writes the new page index into every bound item info, so later saves record the page the
	 * cell is on.
	 */
	public void setPageIndex(int pageIndex) {
		index = pageIndex;
		for (int i = 0; i < cellFrame.numChildren(); i++) {
			CellView cell = (CellView) cellFrame.getChildAt(i);
			if (cell.getInfo() != null) {
				cell.getInfo().pageIndex = index;
			}
		}
	}
	public void updateOffset(int col,int row){
		// Here col and row are the grid dimensions, not a position. After the call this.row is the
		// computed row, so row 2 gives pageOffset = 2 * unitOffset.
		computeCellPosition(col, row);
		this.pageOffset=this.unitOffset;
		this.pageOffset=this.pageOffset*this.row;
	}
	public float pageOffset;
	
	public int getPageIndex() {
		return index;
	}

	/**
	 * Marks a page kept in the PageCache pool.
	 */
	public void setCached(boolean cached) {
		this.cached = cached;
	}
	boolean cached;

	@Override
	public void setIndex(int index) {
		setPageIndex(index);
	}

	// Replaces the bits selected by the mask (paramInt2) with those of paramInt1;
	// returns whether the flags changed.
	private  boolean updateFlags(int paramInt1, int paramInt2) {
		boolean changed = false;
		if (containsFlags(paramInt1, paramInt2)) {
			int i = modeFlags;
			modeFlags = (modeFlags & ~paramInt2 | paramInt1 & paramInt2);
			if ((i ^ modeFlags) != 0) {
				changed = true;
			}
		}
		return changed;
	}
	private  boolean containsFlags(int paramInt1, int paramInt2) {
		// Reduces to paramInt1 & ~paramInt2 == 0, meaning the value has no bits outside the mask.
		// For example, (2, 1) fails, so applyFlagOne(2) changes nothing.
		return ((paramInt1 ^ paramInt2 | paramInt2) ^ paramInt2) == 0;
	}

	public void setGridMode(boolean isVisible) {
		if (titleBar != null) {
			// The height is scaled by the page scale, and the bar sits below the page origin at
			// negative y with depth 0.3.
			titleBar.resize(getWidthLocal(), LauncherDimens.titleBarHeight / pagedView.getPageScale());
			titleBar.setPosition(new Vector3(0,
					-LauncherDimens.titleBarHeight / pagedView.getPageScale(), 0.3f));
			titleBar.setVisible(isVisible);
		}
	}
	/* package */static float clampMinSize(float width) {
		return width > 0.0f && width < 50.0f ? 50.0f : width;
	}
	/* package */static float clampMinLength(float height) {
		return height > 0.0f && height < 50.0f ? 50.0f : height;
	}

	public void recomputeLayout() {
		prevPaddingLeft = paddingLeft;
		prevPaddingRight = paddingRight;
		prevPaddingTop = paddingTop;
		prevPaddingBottom = paddingBottom;
		paddingLeft = LauncherDimens.pagePaddingLeft;
		paddingRight = LauncherDimens.pagePaddingRight;
		paddingTop = LauncherDimens.pagePaddingTop;
		paddingBottom = LauncherDimens.pagePaddingBottom;
		horizontalGap = LauncherDimens.pageGapHorizontal;
		verticalGap = LauncherDimens.pageGapVertical;
		
		// Example: width 720, paddings 20 + 20, gap 10 and 3 columns give (720 - 40 - 20) / 3 =
		// 220. Height follows the same rule with rows and the vertical gap.
		cellWidth = (getWidthLocal() - paddingLeft - paddingRight - horizontalGap
				* ((float) columns - 1)) / (float) columns;
		cellHeight = (getHeightLocal() - paddingTop - paddingBottom - verticalGap
				* ((float) rows - 1)) / (float) rows;
		cellCount = columns * rows;
		// Truncation can leave up to one unit per cell unused at the right or bottom edge.
		cellWidth = (int) cellWidth;
		cellHeight = (int) cellHeight;
		// update cell width and cell height
		LauncherDimens.setCellWidth((int)cellWidth);
		LauncherDimens.setCellHeight((int)cellHeight);
		
	}

	public void layoutChildren() {
		cellFrame.resize(getWidthLocal(), getHeightLocal());

		// Each cell is placed by its bucket index, its slot in the grid, not by its position in
		// the child list.
		for (int i = 0; i < cellFrame.numChildren(); i++) {
			CellView cell = (CellView) cellFrame.getChildAt(i);
			if (cell != null) {
				layoutCell(cell, cell.getBucketIndex());
				cell.refreshLayout();
			}
		}
		updateBackground();

		// Height here uses LauncherConfig2.cellScale while the position uses the page scale, as in
		// setGridMode.
		titleBar.resize(getWidthLocal(), LauncherDimens.titleBarHeight / com.welrovan.workspace.LauncherConfig2.cellScale);
		titleBar.setPosition(new Vector3(0, -LauncherDimens.titleBarHeight / pagedView.getPageScale(), 0.3f));
		switch (pagedView.getMode()) {
		case SIMPLE:
			titleBar.setVisible(false);
			break;
		case COMPLEX:
		case EDIT:
			titleBar.setVisible(true);
			break;
		}
		coverView.resize(getWidthLocal(), getHeightLocal());
		// Rebuilds both cover materials on every layout pass, so animateToState always finds them
		// set.
		createHighlightMaterial();
	}

	public void saveCellOrder() {
		boolean changed = false;
		LinkedList<ItemInfo> lostCells = new LinkedList<ItemInfo>();
		// Collects bound infos ordered by cellIndex; cells without an info are skipped.
		for (int i = 0; i < this.cellFrame.numChildren(); i++) {
			CellView cell = (CellView) this.cellFrame.getChildAt(i);
			if (cell != null && cell.getInfo() != null) {
				insertSorted(lostCells, cell.getInfo());
			}
		}
		// With n infos holding distinct indexes from 0, the last index is n - 1 only when there is
		// no gap. Example: indexes 0, 2, 5 give last 5 against size 3, so they are renumbered 0,
		// 1, 2; duplicates such as 0, 1, 1 also trigger it.
		if (!lostCells.isEmpty() && lostCells.getLast().cellIndex != lostCells.size() - 1) {
			int temp_cellIndex = 0;
			Iterator<ItemInfo> sortedIter = lostCells.iterator();
			List<ContentValues> allValuesList = new ArrayList<ContentValues>();
			while (sortedIter.hasNext()) {
				ItemInfo sortedInfo = sortedIter.next();
				// Only items present in LauncherModel.itemsById are renumbered and written; others
				// keep their index, and the counter does not advance for them.
				if (LauncherModel.itemsById != null && LauncherModel.itemsById.get(sortedInfo.itemId) != null) {
					((ItemInfo) LauncherModel.itemsById.get(sortedInfo.itemId)).cellIndex = temp_cellIndex;
					ContentValues values = new ContentValues();
					values.put("_id", sortedInfo.itemId);
					values.put("cellIndex", temp_cellIndex);
					allValuesList.add(values);
					temp_cellIndex++;
				}
			}
			if (!allValuesList.isEmpty()) {
				DatabaseUpdater.updateDatabaseWithItems((Launcher) this.mXContext.getActivity(), 3, allValuesList);
			}
			// Set even when no row was written, so the cells are still cleared and rebound.
			changed = true;
		}
		if (changed) {
			// Every bound cell is cleared first so addItem can rebind each info to the slot given
			// by its cellIndex without collisions from old bindings.
			refreshAll();
			for (ItemInfo cellInfo : lostCells) {
				addItem(cellInfo);
			}
		}
	}

	private void insertSorted(LinkedList sortedList, ItemInfo value) {
		boolean added = false;
		// Scans from the tail and inserts after the first entry with a smaller index, so an equal
		// index goes ahead of existing equal ones, and an empty list or a smallest value falls
		// through to addFirst.
		for (int i = sortedList.size() - 1; i >= 0; i--) {
			ItemInfo appInfo = (ItemInfo) sortedList.get(i);
			if (appInfo.cellIndex < value.cellIndex) {
				sortedList.add(i + 1, value);
				added = true;
				break;
			} else {
				added = false;
			}
		}
		if (!added) {
			sortedList.addFirst(value);
		}
	}

	public void restoreCells() {
		for (int i = 0; i < this.cellFrame.numChildren(); i++) {
			CellView cell = (CellView) this.cellFrame.getChildAt(i);
			if (cell != null && cell.getInfo() != null) {
				// Only bound cells get their badge reattached.
				cell.attachBadge();
			}
		}
	}

	// Returns the item infos of the occupied cells on this page
	public List getOccupiedCells() {
		List result = new ArrayList();
		for (int i = 0; i < cellFrame.numChildren(); i++) {
			CellView cell = (CellView) cellFrame.getChildAt(i);
			if (cell != null && cell.getInfo() != null) {
				result.add(cell.getInfo());
			}
		}
		return result;
	}

	public void updateCells() {
		for (int i = 0; i < cellFrame.numChildren(); i++) {
			CellView cell = (CellView) cellFrame.getChildAt(i);
			if (cell != null && cell.getInfo() != null) {
				cell.refreshLayout();
			}
		}
	}

	public void updateBackground() {
		// The shadow is the page size plus theme-defined extra width and height, placed at
		// theme-defined start offsets.
		backShadow.resize(
				getWidthLocal()
						+ pagedView.pageTheme
								.getFloat("page_background_width_add"),
				getHeightLocal()
						+ pagedView.pageTheme
								.getFloat("page_background_height_add"));
		backShadow.setPosition(
				pagedView.pageTheme
						.getFloat("page_background_x_start"),
				pagedView.pageTheme
						.getFloat("page_background_y_start"));
	}

	void createCells() {
		// Creates cellCount cells; each one's index2 and slot both equal its child position, so
		// cell i lands in slot i at the current cell size.
		for (int i = 0; i < cellCount; i++) {
			CellView cell = new CellView(mXContext, 0, 0, cellWidth, cellHeight);
			cellFrame.addChild(cell);
			cell.setIndex2(cellFrame.numChildren() - 1);
			layoutCell(cell, cellFrame.numChildren() - 1);
		}
	}

	public float getScaledCellWidth(int wrapper) {
		// Wrapper 1 scales by the page's global x scale; any other value returns the local width.
		return 1 == wrapper ? getGlobalMatrix().getScale().x
				* cellWidth : cellWidth;
	}

	public float getScaledCellHeight(int wrapper) {
		return 1 == wrapper ? getGlobalMatrix().getScale().y
				* cellHeight : cellHeight;
	}

	public void setCellPosition(int col, int row) {
		column = col;
		this.row = row;
	}
	public void computeCellPosition(int col, int row) {
		// Example: page index 7 on a 3 x 2 grid of pages gives column 7 % 3 = 1 and row (7 % 6) /
		// 3 = 0, so row wraps every col * row pages.
		column = (index) % col;
		this.row = (index) % (col * row) / col;
	}
	@Override
	public void onSizeChanged(float width, float height) {
		recomputeLayout();
		layoutChildren();
	}

	public boolean isFull() {
		boolean full = false;
		// Full only when the frame holds exactly cellCount children and every one of them is
		// bound.
		if (cellFrame.numChildren() == cellCount) {
			for (int i = 0; i < cellFrame.numChildren(); i++) {
				CellView cell = (CellView) cellFrame.getChildAt(i);
				if (cell == null || cell.getInfo() == null) {
					return full;
				}
			}
			full = true;
		}
		return full;
	}

	public boolean isEmpty() {
		boolean empty = true;
		for (int i = 0; i < cellFrame.numChildren(); i++) {
			CellView cell = (CellView) cellFrame.getChildAt(i);
			if (cell != null && cell.getInfo() != null) {
				empty = false;
				break;
			}
		}
		return empty;
	}

	public int getOccupiedCount() {
		int count = 0;
		for (int i = 0; i < this.cellFrame.numChildren(); i++) {
			CellView cell = (CellView) this.cellFrame.getChildAt(i);
			if (cell != null && cell.getInfo() != null) {
				count++;
			}
		}
		return count;
	}

	// Counts occupied cells that are not held by the folder panel
	public int getHiddenCellCount() {
		int invisibleCount = 0;
		Set cellMap = ((Launcher) this.mXContext.getActivity()).getFolderController()
				.getCellMap().keySet();
		for (int i = 0; i < this.cellFrame.numChildren(); i++) {
			CellView cell = (CellView) this.cellFrame.getChildAt(i);
			if (cell == null || cell.getInfo() == null || cellMap.contains(cell)) {
				invisibleCount++;
			}
		}
		return this.cellFrame.numChildren() - invisibleCount;
	}

	public int getFreeCellCount() {
		return this.cellCount - getHiddenCellCount();
	}

	public int getCellCount() {
		return cellCount;
	}
	public void addItem(ItemInfo item) {
		// Infos with a negative cellIndex are ignored.
		if (item != null && item.cellIndex >= 0) {
			placeItemAt(item, item.cellIndex);
		}
	}
	
	public void placeItemAt(ItemInfo item, int cellIndex) {
		// Only finds a cell that is visible or held by the folder controller, so an item aimed at
		// a hidden slot is dropped.
		CellView cell2 = findCellByIndex(cellIndex);
		if (cell2 != null) {
			// An item whose area is not -100 is set to -100 and that value is saved before
			// binding.
			if (-100 != item.area) {
				item.area = -100;
				ContentValues values = new ContentValues();
				values.put("_id", item.itemId);
				values.put("area", Byte.valueOf((byte) -100));
				List listValues = new ArrayList();
				listValues.add(values);
				DatabaseUpdater.updateDatabaseWithItems((Launcher) mXContext.getActivity(), 3, listValues);
			}
			cell2.bindInfo(item);
			cell2.setVisible(true);
			cell2.setDrawAble(true);
		}
	}
	
	public void refreshItem(ItemInfo item) {
		if (item != null) {
			CellView cell = findCellByIndex(item.cellIndex);
			if (cell != null && cell.getInfo() != null) {
				AppInfo newInfo = CellView.toAppInfo(item);
				AppInfo destInfo = CellView.toAppInfo(cell.getInfo());
				// The cell is cleared only when the bound app and the new one share a non-empty
				// componentName; saveCellOrder then closes the gap it left.
				if (!TextUtils.isEmpty(newInfo.componentName) && newInfo.componentName.equals(destInfo.componentName)) {
					cell.clearContent();
					saveCellOrder();
				}
			}
		}
	}
	
	public void addItems(List itemList) {
		if (itemList != null && !itemList.isEmpty()) {
			Iterator itemIter = itemList.iterator();
			while (itemIter.hasNext()) {
				ItemInfo item = (ItemInfo) itemIter.next();
				CellView cell = findCellByIndex(item.cellIndex);
				// Items whose slot is missing or empty are skipped, not placed.
				if (cell != null && cell.getInfo() != null) {
					if (item instanceof AppInfo) {
						AppInfo newInfo = CellView.toAppInfo(item);
						AppInfo orgInfo = CellView.toAppInfo(cell.getInfo());
						if (newInfo != null && orgInfo != null && !TextUtils.isEmpty(newInfo.componentName)
								&& newInfo.componentName.equals(orgInfo.componentName)) {
							cell.clearContent();
						}
					} else if (item instanceof ShortcutInfo) {
						// A shortcut always replaces the bound item, and a DockLaunchTask is
						// queued for it.
						cell.clearContent();
						addWidgetItem((ShortcutInfo) item);
					}
					Launcher launcher = pagedView.launcher;
					// Icons are refreshed for every item whose slot was bound, whether or not the
					// slot was cleared.
					launcher.iconCache.iconHandler.refreshIcon(item, this.mXContext);
				}
			}
			// Runs once after the whole list, not once per item.
			saveCellOrder();
		}
	}
	public void addWidgetItem(ShortcutInfo shortcut) {
		DockLaunchTask task = new DockLaunchTask(this, pagedView.launcher, shortcut.itemId);
		// Queues the task on the renderer's scene and asks for a render so the scene processes it.
		pagedView.launcher.renderer.getScene().addTask(task);
		pagedView.launcher.renderer.requestRender();
	}
	public CellView findCellByIndex(int index) {
		if (index < 0) {
			return null;
		}
		for (int i = 0; i < cellFrame.numChildren(); i++) {
			CellView cell = (CellView) cellFrame.getChildAt(i);
			// Cells that are hidden and not held by the folder controller are never matched.
			if (cell.isVisible() || ((Launcher) mXContext.getActivity()).getFolderController().containsItem(cell)) {
				if (cell.getBucketIndex() == index) {
					return cell;
				}
			}
		}
		return null;
	}

	public int getLastCellIndex() {
		return setWorldMatrixDirty(false);
	}

	/**
	 * Returns the highest bucket index in the range [0, cellCount) among bound cells, or -1 if
	 * there is none. With skipVisCheck false, hidden cells are left out.
	 */
	public int setWorldMatrixDirty(boolean skipVisCheck) {
		int lastCellIndex = -1;
		if (cellFrame != null || cellFrame.numChildren() > 0) {
			for (int i = cellFrame.numChildren() - 1; i >= 0; i--) {
				CellView cell = (CellView) cellFrame.getChildAt(i);
				if (cell.getInfo() != null && cell.getBucketIndex() >= 0
						&& cell.getBucketIndex() < cellCount && lastCellIndex < cell.getBucketIndex()) {
					if (skipVisCheck) {
						lastCellIndex = cell.getBucketIndex();
					} else if (cell.isVisible()) {
						lastCellIndex = cell.getBucketIndex();
					}
				}
			}
		}
		return lastCellIndex;
	}
	public Vector3 getCellPosition(int gridIndex) {
		// Bounds are checked against the number of children, not cellCount.
		if (gridIndex < 0 || gridIndex > cellFrame.numChildren() - 1) {
			return null;
		} else {
			int numCol = gridIndex % columns;
			int numRow = gridIndex / columns;
			float cellX = paddingLeft + (float) numCol
					* (cellWidth + horizontalGap);
			// Rows count down from the top edge. Example: height 700, paddingTop 20, cellHeight
			// 200, gap 10 and slot 4 in 3 columns give row 1 and y = 700 - (20 + 210 + 200) = 270.
			float cellY = getHeightLocal() - (paddingTop + (float) numRow
					* (cellHeight + verticalGap) + cellHeight);
			return new Vector3(cellX, cellY);
		}
	}
	
	public void setDragCell(CellView dragCell) {
		this.dragCell = dragCell;		
		addChild(this.dragCell);
	}

	public void removeDragCell() {
		// Detaches from whatever parent the cell has at that moment, then clears the reference.
		com.melterio.view.XViewGroup parent = (com.melterio.view.XViewGroup)dragCell.getParent();
		if(parent != null){			
			parent.removeChild(dragCell);
		}
		dragCell = null;
	}
	public CellView getDragCell() {
		return dragCell;
	}
	public CellView findHiddenCell() {
		// Scans from the last child backward, so the highest invisible child is returned.
		for (int i = cellFrame.numChildren() - 1; i >= 0; i--) {
			CellView cell = (CellView) cellFrame.getChildAt(i);
			if (cell != null && !cell.isVisible()) {
				return cell;
			}
		}
		return null;
	}
	
	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(" index in parent: " + this.index);
		sBuilder.append('\n');
		sBuilder.append("            name: " + this.getName());
		sBuilder.append('\n');
		sBuilder.append("         postion: " + this.getPosition().toString());
		sBuilder.append('\n');
		sBuilder.append("         visible: " + this.isVisible());
		sBuilder.append('\n');
		CellView cell = findCellByIndex(0);
		if (cell != null && cell.getInfo() != null) {
			sBuilder.append("      first cell: [" + cell.toString() + "]");
		} else {
			sBuilder.append(" first cell is null");
		}
		return sBuilder.toString();
	}

	
	public void refreshAll() {
		// saveCellOrder depends on this clearing every binding before it rebinds.
		for (int i = 0; i < this.cellFrame.numChildren(); i++) {
			CellView cell = (CellView) this.cellFrame.getChildAt(i);
			if (cell != null && cell.getInfo() != null) {
				cell.clearContent();
			}
		}
	}
	private void layoutCell(CellView cell, int gridIndex) {
		cell.resize(cellWidth, cellHeight);
		int numCol = gridIndex % columns;
		int numRow = gridIndex / columns;
		float cellX = paddingLeft + (float) numCol
				* (cellWidth + horizontalGap);
		float cellY = getHeightLocal() - (paddingTop + (float) numRow
				* (cellHeight + verticalGap) + cellHeight);
		cell.setPosition(new Vector3(cellX, cellY));
	}
	

	private int findBusiestRow() {
		int row = 0;
		int numUnlockDurations = 0;
		for (int i = 0; i < cellFrame.numChildren(); i++) {
			int eachRowDuration = 0;
			// Sums each row of UnlockAnimValues.cellDurations and keeps the first row with the
			// largest total, since the comparison is strict.
			for (int j = 0; j < com.welrovan.workspace.UnlockAnimValues.cellDurations[i].length;j++) {
				eachRowDuration += com.welrovan.workspace.UnlockAnimValues.cellDurations[i][j];
			}
			if (eachRowDuration > numUnlockDurations) {
				numUnlockDurations = eachRowDuration;
				row = i;
			}
		}
		return  row;
	}

	public  void playEntryAnimation() {
		pagedView.animating = (true);
		int busyRow = findBusiestRow();
		// Each animator runs from cellScaleOffsets[row][column] to [column + 1], so every row of
		// that table needs one more entry than the matching durations row.
		for (int row = 0; row < cellFrame.numChildren(); row++) {
			for (int column = 0; column < com.welrovan.workspace.UnlockAnimValues.cellDurations[row].length; column++) {
			  ValueAnimator anim = createAnimation(row, column,  com.welrovan.workspace.UnlockAnimValues.cellInterpolators[row][column], com.welrovan.workspace.UnlockAnimValues.cellDurations[row][column],  com.welrovan.workspace.UnlockAnimValues.cellStartTimes[row][column], com.welrovan.workspace.UnlockAnimValues.cellScaleOffsets[row][column],  com.welrovan.workspace.UnlockAnimValues.cellScaleOffsets[row][column + 1]);
			  // Only the last animator of the row with the largest total duration gets
			  // PageAnimEndListener.
			  if (row == busyRow && column == com.welrovan.workspace.UnlockAnimValues.cellDurations[row].length - 1){
				  anim.addListener(new PageAnimEndListener(this));
			  }
			  anim.start();
			}
		}
	}
	public void setChildrenDirty(boolean dirty) {
		// Sets the hovered flag on every frame child.
		Iterator children = cellFrame.children().iterator();
		while (children.hasNext()) {
			CellView cell = (CellView) children.next();
			cell.setHovered(dirty);
		}
	}

	private void noopCells(boolean gray) {
		for (int i = 0; i < cellFrame.numChildren(); i++) {
			CellView cell = (CellView) cellFrame.getChildAt(i);
		}
	}

	final void resetCells() {
		noopCells(false);
		setChildrenDirty(true);
	}
	public void resetAnimation() {
		// Cancels through ValueAnimator's static cancelAll, then puts every cell's depth back to
		// 0.
		ValueAnimator.cancelAll();
		resetCells();
		Iterator i = cellFrame.children().iterator();
		while (i.hasNext()) {
			CellView cell = (CellView) i.next();
			Vector3 position = cell.getPosition();
			position.z = 0.0f;
			cell.setPosition(position);
		}
		noop();
	}
	private ValueAnimator createAnimation(int row, int column, Easing interpolator, long duration, long delay, float... scale) {
		// The scale values become the animator's keyframes; PageSlotUpdate receives row and column
		// to know which slot it drives.
		ValueAnimator animation = ValueAnimator.ofFloat(mXContext, scale);
		animation.setDuration(duration);
		animation.setStartDelay(delay);
		animation.setInterpolator(interpolator);
		animation.addUpdateListener(new PageSlotUpdate(this, row, column));
		return  animation;
	}
	private void noop() {
	}
	
	@Override
	public void onAnimationFrameFinished() {
		noop();
	}
	
	protected void onScrollOffset(float delta) {
	}

	protected void setCellsAlpha(float alpha) {
		for (int i = 0; i < cellFrame.numChildren(); i++) {
			CellView cell = (CellView) cellFrame.getChildAt(i);
			// Inverted: a page alpha of 0.25 sets each icon label to 0.75.
			cell.getIconLabel().setAlpha(1.0f - alpha);
		}
	}
	public Rectangle getTitleBar() {
		return titleBar;
	}

	public void setTitleBarDepth() {
		// Pins the title bar and its settings control to depth 0.3.
		Vector3 pos = titleBar.getPosition();
		pos.z = 0.3F;
		titleBar.setPosition(pos);
		Vector3 settingsPos = titleBar.settings.getPosition();
		settingsPos.z = 0.3F;
		titleBar.settings.setPosition(settingsPos);
	}

	public void resetTitleBarDepth() {
		Vector3 pos = titleBar.getPosition();
		pos.z = 0.3F;
		titleBar.setPosition(pos);
		Vector3 settingsPos = titleBar.settings.getPosition();
		settingsPos.z = 0.3F;
		titleBar.settings.setPosition(settingsPos);
	}
	
	public void scheduleDelete(int index) {
		// Queues a PageDeferredAction for the index and requests a render; savePage then writes
		// the page row.
		PageDeferredAction task = new PageDeferredAction(this, index);
		mXContext.getScene().addTask(task);
		mXContext.requestRender();
		savePage();
	}
	void applyState(int paramInt, boolean animate) {
		switch (paramInt) {
		// 0 unchecks and enables the eye, 1 checks it, and 2 disables it. The cover and any folder
		// removal follow below.
		case 0:
			titleBar.eye.setChecked(false);
			titleBar.eye.setEnable(true);
			break;
		case 1:
			titleBar.eye.setChecked(true);
			break;
		case 2:
			titleBar.eye.setEnable(false);
			break;
		}
		
		animateToState(paramInt, animate);
		// Any state other than 0 takes the page's cells out of the folder panel.
		if (paramInt != 0) {
			removeFromFolder();
		}
	}
	private void removeFromFolder() {
		// remove the cells that the folder panel holds
		Iterator cellIter = ((ArrayList) cellFrame.children()).iterator();
		while (cellIter.hasNext()) {
			CellView folderCell = (CellView) cellIter.next();
			FolderPanel folderPanel = (((Launcher) mXContext.getActivity()).getFolderController());
			// A cell the folder holds has its drag layer turned off before the panel drops it.
			if (folderPanel.getCellMap().containsKey(folderCell)) {
				folderCell.setDragLayer(false);
				folderPanel.removeItem(folderCell);
			}
		}
	}
	/**
	 * Built by createHighlightMaterial from the theme's eye-cover and red-cover textures;
	 * animateToState swaps them onto coverView for states 1 and 2.
	 */
	private Material primaryMaterial;
	private Material secondaryMaterial;
	private void animateToState(int state, boolean animate) {
		float coverValue = 1;
		switch (state) {
		case 0:
			coverValue = 0.0f;
			// A quiet switch to 0 hides the cover at once; an animated one hides it through
			// PageHideListener when the tween completes.
			if (!animate) {
				coverView.setVisible(false);
			}
			break;
		case 1:
			coverValue = 1.0f;
			coverView.materials().clear();
			coverView.materials().addMaterial(primaryMaterial);
			coverView.setVisible(true);
			break;
		case 2:
			coverValue = 1.0f;
			coverView.materials().clear();
			coverView.materials().addMaterial(secondaryMaterial);
			coverView.setVisible(true);
			break;
		}
		if (animate) {
			TweenManager grid = mXContext.getScene().getTweenManager();
			Vector3 coverPos = coverView.getPosition();
			// Puts the cover at the origin and sets its scale pivot at its top edge (y plus
			// height).
			coverView.setPosition(new Vector3(0f, 0f, coverPos.z));
			coverPos.y += coverView.getHeightLocal();
			coverView.setSeparateScalePoint(coverPos.x, coverPos.y, coverPos.z);
			Tween anim = Tween
					.to(coverView, 3, 0.3f)
					.target(1f, coverValue, coverPos.z).ease(QuadEasing.QUAD_OUT);
			// State 0 starts from full scale; states 1 and 2 start with y scale 0. The tween then
			// moves toward (1, coverValue, z) over 0.3 s with quad-out easing.
			coverView.setSeparateScale(1f, 1f, 1f);
			if (state == 0) {
				anim.setCallbackTriggers(TweenCallback.COMPLETE);
				anim.setCallback(new PageHideListener(this));
			} else {
				coverView.setSeparateScale(1f, 0f, 1f);
			}
			anim.start(grid);
		}
	}
	final void savePage() {
		ContentValues values = new ContentValues();
		values.put("pageIndex", Integer.valueOf(getPageIndex()));
		String newTitle = getPageTitle();
		// The default title is stored as the "unnamed_page_title" marker so it is not saved as
		// literal text.
		values.put("pageTitle", newTitle.equals(mXContext.getActivity()
				.getString(2131427383)) ? "unnamed_page_title"
				: newTitle);
		values.put("status", Integer.valueOf(getPageType()));
		values.put("containment", Integer.valueOf(getOccupiedCount()));
		// The row is keyed by the inherited position field; rebuildPageList then refreshes the
		// pager's list.
		LauncherModel.updateRow(mXContext.getActivity(), position, values);
		pagedView.rebuildPageList();
	}
	
	public CellView getCellByIndex(int id) {
		// Unlike findCellByIndex, this ignores visibility and folder state.
		if (id < 0 || id > cellFrame.numChildren() - 1) {
			return null;
		}
		for (int i = 0; i < cellFrame.numChildren(); i++) {
			CellView cell = (CellView) cellFrame.getChildAt(i);
			if (cell.getBucketIndex() == id) {
				return cell;
			}
		}
		return null;
	}

	public CellView findCellByItemId(long itemId) {
		if (itemId < 0) {
			return null;
		}
		for (int i = 0; i < this.cellFrame.numChildren(); i++) {
			CellView cell = (CellView) this.cellFrame.getChildAt(i);
			if (cell != null && cell.getInfo() != null && cell.getInfo().itemId == itemId) {
				return cell;
			}
		}
		return null;
	}
	
	public void setTitleMode(PageMode mode) {
		// An empty page hides eye, label and settings; SIMPLE and COMPLEX set only the bar alpha,
		// and EDIT leaves it unchanged.
		if (isEmpty()) {
			titleBar.eye.setVisible(false);
			titleBar.label.setVisible(false);
			titleBar.settings.setVisible(false);
			switch (mode) {
			case SIMPLE:
				titleBar.setAlpha(0.0f);
				break;
			case COMPLEX:
				titleBar.setAlpha(1.0f);
				break;
			}
		} else {
			// Counts only visible bound cells, so a page whose bound cells are all hidden shows no
			// label in COMPLEX and no eye in EDIT.
			int lastCellIndex = getLastCellIndex();
			titleBar.setLabelText(pageTitle);
			switch (mode) {
			case SIMPLE:
				titleBar.setAlpha(0.0f);
				titleBar.eye.setVisible(false);
				titleBar.label.setVisible(true);
				titleBar.settings.setVisible(true);
				break;
			case COMPLEX:
				titleBar.setAlpha(1.0f);
				titleBar.eye.setVisible(false);
				if (lastCellIndex >= 0) {
					titleBar.label.setAlpha(1.0f);
					titleBar.settings.setAlpha(1.0f);
					titleBar.label.setVisible(true);
					titleBar.settings.setVisible(true);
				}
				break;
			case EDIT:
				titleBar.label.setVisible(false);
				titleBar.settings.setVisible(false);
				if (lastCellIndex >= 0) {
					titleBar.eye.setAlpha(1.0f);
					titleBar.eye.setVisible(true);
				}
				break;
			}
		}
	}
	final void showRenameDialog() {
		Activity activity = mXContext.getActivity();
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
				activity, android.R.style.Theme_DeviceDefault_Light);
		
		EditText editText = new EditText(contextThemeWrapper);
		editText.setBackgroundColor(android.R.color.transparent);
		editText.setSingleLine(true);
		editText.setText(pageTitle);
		// Places the caret after the current title.
		editText.setSelection(pageTitle.length());
		titleDialog = new AlertDialog.Builder(contextThemeWrapper)
				.setTitle(2131427382).setView(editText)
				.setPositiveButton(2131427334,
						new PageRenameListener(this, editText))
				.setNegativeButton(2131427333,
						new PageClickListener(this))
				.setOnCancelListener(new PageCancelListener(this)).create();
		
		titleDialog.getWindow().setSoftInputMode(5);
		titleDialog.show();
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String title) {
		// Updates only the label; savePageTitle or savePage must run to save it.
		pageTitle = title;
		titleBar.setLabelText(pageTitle);
	}
	
	final void savePageTitle() {
		ContentValues values = new ContentValues();
		String newTitle = pageTitle;
		values.put("pageTitle", newTitle.equals(mXContext.getActivity()
				.getString(2131427383)) ? "unnamed_page_title"
				: newTitle);
		LauncherModel.updateRow(mXContext.getActivity(), position, values);
	}

	public void createHighlightMaterial() {
		Texture pageTexture = pagedView.pageTheme.createEyeCover(getContext(), pagedView);
		primaryMaterial = MaterialUtil.createTextureMaterial(getContext(),"Common/MatDefs/Light/pixmap.j3md", pageTexture, "DiffuseMap");
		Texture redTexture = pagedView.pageTheme.createRedCover(getContext(), pagedView);
		secondaryMaterial = MaterialUtil.createTextureMaterial(getContext(),"Common/MatDefs/Light/pixmap.j3md", redTexture, "DiffuseMap");
	}
	
	@Override
	public void setVisible(Boolean b) {
		super.setVisible(b);
	}
	public  void animateModeChange( PageMode mode, int delay, Lifecycle callback) {
		resetTitleBarDepth();
		titleBar.setSortRenderQueueDirty(2);
		 // The two 300 ms animators run back to back. With delay 100 the first runs 0 to 1 from
		 // 100 to 400 ms, and the second runs 1 to 0 from 400 to 700 ms.
		 ValueAnimator rotation1 = ValueAnimator.ofFloat(mXContext, new float[]{0.0F, 1.0F});
		 rotation1.setDuration(300L);
		 rotation1.setStartDelay(delay);
		 rotation1.setInterpolator(new CubicInterpolator((byte) 0));
		 rotation1.addUpdateListener(new PageRotateUpdate(this));
		 rotation1.addListener(new PageModeAnimListener(this, callback, mode));
		 ValueAnimator rotation2 = ValueAnimator.ofFloat(mXContext, new float[]{1.0F, 0.0F});
		 rotation2.setDuration(300L);
		 rotation2.setStartDelay(delay + 300);
		 rotation2.setInterpolator(new CubicInterpolator((byte) 1));
		 rotation2.addUpdateListener(new PageRotateBackUpdate(this));
		 rotation2.addListener(new PageAnimDoneListener(this, callback));
		 // editable changes at once, before either animator has run.
		 if (mode == PageMode.EDIT) {
			    editable = true;
			  } else {
			    editable = false;
			  }
		 rotation1.start();
		 rotation2.start();
	}
	@Override
	public void setAlpha(float alpha) {
		// Stored so getAlpha returns it. Title bar, cover and background take it only if visible,
		// while every cell takes it regardless.
		alphaValue = alpha;
		if (titleBar.isVisible()) {
			titleBar.setAlpha(alpha);
		}
		if (coverView.isVisible()) {
			coverView.setAlpha(alpha);
		}
		if (backShadow.isVisible()) {
			backShadow.setAlpha(alpha);
		}
		int cCount = cellFrame.numChildren();
		for (int i = 0; i < cCount; i++) {
			CellView cell = (CellView) cellFrame.getChildAt(i);
			cell.setAlpha(alpha);
		}
	}
	@Override
	public float getAlpha() {
		return alphaValue;
	}



	public void setCellsPressed(boolean isPressed, boolean useFullAlpha) {
		for (int ii = 0; ii < cellFrame.numChildren(); ii++) {
			CellView cell = (CellView) cellFrame.getChildAt(ii);
			cell.setGrayed(isPressed, useFullAlpha);
		}
	}
	
	public void fadeInBackground() {
		Timeline animSet = Timeline.createParallel();
		// A parallel timeline holding one 0.28 s tween that takes backShadow to 1;
		// fadeOutBackground does the same toward 0.
		Tween finalValAnim = Tween
				.to(backShadow, 4, 0.28f).target(1.0f);
		animSet.push(finalValAnim);
		animSet.start(getContext().getScene().getTweenManager());
	}

	public void fadeOutBackground() {
		Timeline animSet = Timeline.createParallel();
		Tween finalValAnim = Tween
				.to(backShadow, 4, 0.28f).target(0.0f);
		animSet.push(finalValAnim);
		animSet.start(getContext().getScene().getTweenManager());
	}
	
	public Tween createOverviewAnim() {
		float overViewOffsetZ = pagedView.pageTheme.getFloat("OverView_Background_OffsetZ");
		// Returned without being started, so the caller must start or push it; the target uses the
		// theme's overview depth offset.
		Tween itemAnim = Tween
				.to(backShadow, 1, 0.28f)
				.target(0.0f, overViewOffsetZ, overViewOffsetZ);
		return itemAnim;
	}
	public void animateOverview() {
		// Fades the background to 0 and moves it back to (0, 0, 0) together over 0.28 s.
		Timeline animSet = Timeline.createParallel();
		Tween fadeOutAnim = Tween
				.to(backShadow, 4, 0.28f).target(0.0f);
		animSet.push(fadeOutAnim);
		Tween posAnim = Tween
				.to(backShadow, 1, 0.28f)
				.target(0.0f, 0.0f, 0.0f);
		animSet.push(posAnim);
		animSet.start(getContext().getScene().getTweenManager());
	}
	public int getColumns() {
		return columns;
	}
	public int getRows() {
		return rows;
	}

}

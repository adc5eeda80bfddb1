/*
 * Lays out and animates a launcher dock that holds up to LayoutConfig.hotseatCount cell views, a
 * trash target and a settings button on a themed background rectangle. Slot x positions are
 * precomputed into tables indexed by cell count: setChildrenDirty fills the simple-layout tables
 * and computeEditSlots the complex/edit ones. relayout, layoutTrash, setMode, reset and the drag
 * handlers index those tables with cells.size(), so the tables must be rebuilt whenever the dock
 * side or margins change. setMode and the drag handlers build parallel tween timelines and start
 * them on the scene's tween manager. The insert and remove methods keep each cell's index
 * (setIndex2) equal to its position in cells.
 */
package com.a.dock;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.Timeline;
import app.easing.QuadEasing;
import android.text.TextUtils;

import com.melterio.app.XContext;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.DockPosition;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.data.LayoutConfig;
import com.melterio.launcher.data.ShortcutInfo;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.theme.LauncherDimens;
import com.melterio.launcher.theme.ThemeLoader;
import com.melterio.launcher.theme2.DockTheme;
import com.melterio.math.ByteColor;
import com.melterio.math.Vector3;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.theme.parser.ThemeListener;
import com.melterio.util.MaterialUtil;
import com.melterio.view.Rectangle;
import com.welrovan.workspace.LauncherConfig2;
import com.welrovan.workspace.LauncherUtils;
import com.renrolin.gesture.SelectionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmartDock extends Rectangle implements ThemeListener {
	public DockTheme			dockStyle;
	Workspace					host;
	private Rectangle			trash;
	public PageMode				mode				= PageMode.SIMPLE;
	public PreviewPage			settingButton		= null;
	/**
	 * Vertical position of cells in SIMPLE mode; updateDockY overwrites the -11 starting value
	 * with the theme's icon top.
	 */
	public float				dockY				= -11;
	/**
	 * Cell height used in COMPLEX and EDIT layouts, cellHeight scaled by cellScale; setMode
	 * recomputes it when leaving SIMPLE.
	 */
	private float				compactRatio_Dock	= LauncherDimens.cellHeight * LauncherConfig2.cellScale;
	/**
	 * Height still to add to reach a full cell height, so compactRatio_Dock plus expandRatio_Dock
	 * always equals LauncherDimens.cellHeight.
	 */
	private float				expandRatio_Dock	= LauncherDimens.cellHeight - compactRatio_Dock;
	/**
	 * Cell footprint width that the slot tables centre inside each slot, taken from screen width
	 * over LayoutConfig.cellCountY.
	 */
	public float				slotSize_Dock		= LayoutConfig.screenWidth / LayoutConfig.cellCountY;
	private boolean				trashHighlighted	= false;
	/**
	 * Holds the last animateTrash action passed to slideTray (4 open, 5 closed, -1 before any
	 * slide), so repeated slides in one direction are ignored.
	 */
	private int					Tray_Status			= -1;
	/**
	 * Dock cells in slot order; a copy-on-write list, so iterators work on a snapshot and are not
	 * disturbed by concurrent adds or removes.
	 */
	CopyOnWriteArrayList		cells				= new CopyOnWriteArrayList();
	private Rectangle			background;
	private float[]				scratch				= new float[3];
	private Vector3				tmp					= new Vector3();
	/**
	 * X of the settings button in SIMPLE mode, half a dragState beyond the screen edge on the
	 * dock's side (see setChildrenDirty).
	 */
	public float				edgeX;
	/**
	 * Row count-1 holds the x of each slot when the dock has count cells in SIMPLE mode, so only
	 * the first count entries of a row are filled.
	 */
	public float[][]			dockCellXSimple;
	public float[][]			dockCellXAlt;
	/**
	 * Entry n is the trash x in SIMPLE mode when the dock holds n cells; it has hotseatCount+1
	 * entries, so a full dock still has an entry.
	 */
	public float[]				dockEndXSimple;
	/**
	 * Same layout as dockCellXSimple but for COMPLEX and EDIT, filled by computeEditSlots;
	 * dockEndXComplex gives the trash and settings button x per cell count.
	 */
	public float[][]			dockCellXComplex;
	public float[]				dockEndXComplex;
	/**
	 * Which side the trash takes, read from LauncherConfig; drag handlers change it temporarily,
	 * and every change requires rebuilding the slot tables.
	 */
	private DockPosition			iconDisplaySide;

	/**
	 * The order matters: setChildrenDirty must run before createSettingButton and setupTrash,
	 * because both read edgeX and dockEndXSimple.
	 */
	public SmartDock(Launcher launcher, XContext context, float x, float y, float width, float height) {
		super(context, x, y, width, height, 1, 1, new ByteColor(255, 0, 0, 255));
		this.dockStyle = ((ThemeLoader) launcher.getLauncherComponent().getHandler()).smartDockHandler;
		this.dockStyle.init(this);
		this.background = new Rectangle(context, width, height, 1, 1);
		this.background.setName("Dock_BackGround");
		this.background.setTouchable(false);
		this.addChild(this.background);
		// A theme texture goes straight into the background material; without one, a material is
		// created from the "dock_back" resource name and switched on.
		Texture texture = this.dockStyle.createTexture(context, (int) LauncherConfig2.screenWidth, LauncherDimens.dragState);
		Material material;
		if (texture != null) {
			material = MaterialUtil.createMaterial(this.background, "Common/MatDefs/Light/pixmap.j3md", "DiffuseMap", texture, null);
		} else {
			material = MaterialUtil.createMaterial(this.background, "Common/MatDefs/Light/pixmap.j3md", "DiffuseMap", null, "dock_back");
			if (material != null) {
				material.setActive(true);
			}
		}

		// The side must be known before the slot tables are built, since every table entry depends
		// on it.
		this.iconDisplaySide = LauncherConfig.getInstance().getDisplayConfig();
		this.setChildrenDirty(true);
		this.createSettingButton(context);
		this.setupTrash(context);
		this.setName("Smart Dock");
	}

	/**
	 * Brings the background material in line with the theme's current background texture. The
	 * texture is added when the material has none and replaced when it has one; when the theme has
	 * no texture, the material is turned off whether or not it holds an old one.
	 */
	public void onBegin() {
		Material material = this.background.getMaterial().getFirstMaterial();
		if (material != null) {
			Texture texture = this.dockStyle.getBackground();
			if (texture != null && material.getTexture(0) == null) {
				material.addTexture(texture, "DiffuseMap");
				material.setActive(true);
			} else if (texture != null && material.getTexture(0) != null) {
				material.setTexture(texture, 0);
				material.setActive(true);
			} else if (texture == null && material.getTexture(0) != null) {
				material.setActive(false);
			} else if (texture == null && material.getTexture(0) == null) {
				material.setActive(false);
			}
		}

	}

	/**
	 * Cells is still empty when the constructor calls this, so the trash starts at
	 * dockEndXSimple[2], below the dock by one iconSpacingY. Its scale pivot is set to its own
	 * centre so later scale tweens grow it in place.
	 */
	private void setupTrash(XContext context) {
		this.trash = new Rectangle(context, this.dockEndXSimple[this.cells.size() + 2], -LauncherDimens.iconSpacingY, 3.0F, LauncherDimens.iconSpacingX, LauncherDimens.iconSpacingY, 1, 1, new ByteColor(0, 0, 255, 255));
		this.trash.setBucket(2);
		this.trash.setName("Trash");
		Texture texture = this.dockStyle.createTrash(context, 0, 0);
		MaterialUtil.createMaterial(this.trash, "Common/MatDefs/Light/pixmap.j3md", "DiffuseMap", texture, null);
		this.addChild(this.trash);
		Vector3 center = this.trash.getCenter(-1);
		this.trash.setSeparateScalePoint(center.x, center.y, center.z);
		this.trash.setSeparateScale(1.0F, 1.0F, 1.0F);
	}

	/**
	 * Places the trash at once, with no animation, for the given mode. SIMPLE uses icon-sized
	 * bounds and the table x for the current cell count; COMPLEX and EDIT use shelfOffsetY by
	 * dragScale bounds and shift left by half the width, so the entry marks the trash centre.
	 */
	private void layoutTrash(PageMode targetMode) {
		Vector3 position = this.trash.getPosition();
		position.y = this.getTrashY();
		switch (targetMode) {
			case SIMPLE:
				this.trash.resize(LauncherDimens.iconSpacingX, LauncherDimens.iconSpacingY);
				position.x = this.dockEndXSimple[this.cells.size()];
				this.trash.setPosition(position);
				break;
			case COMPLEX:
			case EDIT:
				this.trash.resize(LauncherDimens.shelfOffsetY, LauncherDimens.dragScale);
				position.x = this.dockEndXComplex[this.cells.size()] - LauncherDimens.shelfOffsetY / 2.0F;
				this.trash.setPosition(position);
				break;
			default:
				break;
		}

	}

	/**
	 * The button starts hidden from drawing (setDrawAble false) at edgeX; relayout and setMode
	 * later move it between edgeX and the complex trash slot.
	 */
	private void createSettingButton(XContext context) {
		Texture texture = this.dockStyle.createSettingsTexture(context);
		this.settingButton = new PreviewPage(context, LayoutConfig.dockIconSize, LayoutConfig.dockIconSize, null, texture, null);
		this.settingButton.setName("mSettingButton");
		this.settingButton.setListener(new SettingButtonClickListener(this));
		this.addChild(this.settingButton);
		this.settingButton.setDrawAble(false);
		this.settingButton.setPositionByPoint(new Vector3(this.edgeX, LauncherDimens.hotseatHeight, 1.3F), 3);
	}

	/**
	 * Null entries are skipped, so a sparse array keeps only its filled items in array order.
	 */
	public void addItems(ItemInfo[] items) {
		for (int i = 0; i < items.length; ++i) {
			if (items[i] != null) {
				this.addItem(items[i]);
			}
		}

	}

	/**
	 * Does nothing once the dock holds hotseatCount cells; the caller gets no signal that the item
	 * was dropped.
	 */
	public void addItem(ItemInfo info) {
		if (LayoutConfig.hotseatCount > this.cells.size()) {
			CellView cell = new CellView(this.mXContext, 0.0F, 0.0F, LauncherDimens.cellWidth, LauncherDimens.cellHeight);
			this.addChild(cell);
			cell.setInfo(info);
			cell.getFlagView().setVisible(false);
			// Item type 0 is bound through bindInfo; type 1 is treated as a ShortcutInfo and only
			// its icon texture index is applied. Any other type keeps just the info set above.
			switch (info.itemType) {
				case 0:
					cell.bindInfo(info);
					cell.refreshLayout();
					break;
				case 1:
					cell.setIconId(((ShortcutInfo) info).iconTextureIndex);
					cell.refreshLayout();
					break;
				default:
					break;
			}

			// relayout runs after the new cell joins cells, so it places every cell, the new one
			// included.
			cell.setName("dock_cell_" + info.cellIndex);
			this.cells.add(cell);
			cell.setIndex2(this.cells.size() - 1);
			this.updateDockY();
			this.relayout();

		}
	}

	/**
	 * Returns false, leaving the list unchanged, when the dock is full or index is outside
	 * 0..hotseatCount-1. The title is hidden even when the insert is rejected. The method does not
	 * call relayout, so the caller must move the cell into its slot.
	 */
	public boolean insertCell(CellView cell, int index) {
		if (cell != null) {
			cell.setTitleVisible(false);
		}
		if (this.isFull()) {
			return false;
		} else if (index < 0 || LayoutConfig.hotseatCount <= index) {
			return false;
		} else {
			// An index past the end appends; with 2 cells, index 4 becomes 2.
			if (index > this.cells.size()) {
				index = this.cells.size();
			}

			// shift the cells after the insertion point one slot to the right
			for (int i = this.cells.size() - 1; i >= index; --i) {
				CellView other = (CellView) this.cells.get(i);
				other.setIndex2(other.getBucketIndex() + 1);
			}

			// The world position is read before reparenting and written back afterwards, so the
			// cell stays where it was on screen when it becomes a dock child.
			Vector3 worldPosition = cell.getPosition(1);
			this.addChild(cell);
			// Marks the info as living in the dock rather than on a workspace page.
			cell.getInfo().area = -101;
			cell.getInfo().pageIndex = -1;
			cell.setName("dock_cell_" + index);
			this.cells.add(index, cell);
			cell.setIndex2(index);
			this.updateDockY();
			cell.setPosition(worldPosition, 1);
			Vector3 localPosition = cell.getPosition();
			localPosition.z = 0.6F;
			cell.setPosition(localPosition);
			Vector3 center = cell.getCenter(-1);
			cell.setSeparateScalePoint(center.x, center.y, center.z);
			cell.setSeparateScale(1.0F, 1.0F, 1.0F);
			cell.getFlagView().setVisible(false);
			float targetHeight;
			// The cell is scaled so its height matches the current mode: a full cellHeight in
			// SIMPLE, compactRatio_Dock otherwise.
			if (PageMode.SIMPLE == this.mode) {
				targetHeight = LauncherDimens.cellHeight;
			} else {
				targetHeight = this.compactRatio_Dock;
			}

			float scale = targetHeight / cell.getHeight(0);
			cell.scale(scale, scale, 1.0F, cell.getCenter(0), 0);
			return true;
		}
	}

	/**
	 * Removes the given cell, matched by identity, from both the list and the child tree, after
	 * lowering the index of every later cell by one. Returns false when the cell is not in the
	 * dock; no relayout is done.
	 */
	public boolean createTrash(CellView cell) {
		for (int i = 0; i < this.cells.size(); ++i) {
			CellView current = (CellView) this.cells.get(i);
			if (current == cell) {
				int next = i + 1;

				while (true) {
					if (next < this.cells.size()) {
						CellView other = (CellView) this.cells.get(next);
						other.setIndex2(other.getBucketIndex() - 1);
						++next;
						continue;
					}

					this.cells.remove(i);
					this.removeChild(current);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Same as createTrash but by position; an out-of-range index returns false, and no relayout is
	 * done.
	 */
	public boolean removeCellAt(int index) {
		if (index >= 0 && this.cells.size() > index) {
			for (int i = index + 1; i < this.cells.size(); ++i) {
				CellView other = (CellView) this.cells.get(i);
				other.setIndex2(other.getBucketIndex() - 1);
			}

			this.removeChild((CellView) this.cells.get(index));
			this.cells.remove(index);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Removes a cell only when one with the same itemId exists and both infos name the same
	 * non-empty component. The matched cell is removed by identity.
	 */
	public boolean removeMatching(ItemInfo info) {
		if (info != null) {
			CellView cell = this.findCellById(info.itemId);
			if (cell != null && cell.getInfo() != null) {
				AppInfo removed = CellView.toAppInfo(info);
				AppInfo existing = CellView.toAppInfo(cell.getInfo());
				if (!TextUtils.isEmpty(removed.componentName) && removed.componentName.equals(existing.componentName) && this.createTrash(cell)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * All matches are removed first and relayout runs once at the end; an empty or null list skips
	 * the relayout as well.
	 */
	public void removeItems(List items) {
		if (items != null && !items.isEmpty()) {
			Iterator iterator = items.iterator();

			while (iterator.hasNext()) {
				ItemInfo info = (ItemInfo) iterator.next();
				this.removeMatching(info);
			}

			this.relayout();
		}
	}

	/**
	 * Returns the live list, so changes made by callers act on the dock directly.
	 */
	public CopyOnWriteArrayList<CellView> getCells() {
		return this.cells;
	}

	/**
	 * True when the cell count has reached hotseatCount.
	 */
	public boolean isFull() {
		return LayoutConfig.hotseatCount <= this.cells.size();
	}

	@Override
	protected void onSizeChanged(float width, float height) {
		this.updateDockY();
		this.relayout();
	}

	/**
	 * Resizes the background to the dock size minus the theme's x padding, plus an extra height
	 * that the theme supplies and that is clamped to zero or more. It then puts every cell at its
	 * slot x and the mode's y, and moves the settings button.
	 */
	private void relayout() {
		int extraHeight = this.dockStyle.getInt("background_height_frome_dock");
		if (extraHeight <= 0) {
			extraHeight = 0;
		}

		this.background.resize(this.getWidthLocal() - this.dockStyle.getBackgroundXPadding(), this.getHeightLocal() + extraHeight);
		this.background.setPosition(this.dockStyle.getScale());
		this.background.setRotate(this.dockStyle.getRotation().x, this.dockStyle.getRotation().y, this.dockStyle.getRotation().z);
		// With no cells the slot lookup is skipped, because getSlotPositions reads row count-1.
		int count = this.cells.size();
		if (count > 0) {
			float[] slots = this.getSlotPositions(count);
			float cellY = this.getDockY();

			for (int i = 0; i < this.cells.size(); ++i) {
				CellView cell = (CellView) this.cells.get(i);
				cell.refreshLayout();
				cell.getFlagView().setVisible(false);
				cell.setPosition(new Vector3(slots[i], cellY, 0.6F));
				cell.setDimmed(!this.dockStyle.isTextVisible(), true);
			}
		}

		// In SIMPLE the button sits at edgeX, vertically centred in a cell height plus
		// iconViewOffsetY; otherwise it takes the complex trash slot for the current count at
		// hotseatHeight.
		this.settingButton.setPositionByPoint(new Vector3(this.mode == PageMode.SIMPLE ? this.edgeX : this.dockEndXComplex[this.cells.size()], this.mode == PageMode.SIMPLE ? (LauncherDimens.cellHeight - LayoutConfig.dockIconSize) / 2.0F + LauncherDimens.iconViewOffsetY : LauncherDimens.hotseatHeight, 1.3F), 3);
	}

	/**
	 * Re-reads the theme's icon top; it must run before anything that places cells with dockY.
	 */
	final void updateDockY() {
		this.dockY = this.dockStyle.getIconTop();
	}

	/**
	 * Rebinds the first cell whose info has the same itemId and returns true; when no cell
	 * matches, it returns false and changes nothing.
	 */
	public boolean updateItem(ItemInfo info) {
		if (this.cells == null && this.cells.size() < 0) {
			return false;
		} else {
			for (int i = 0; i < this.cells.size(); ++i) {
				CellView cell = (CellView) this.cells.get(i);
				ItemInfo current = cell.getInfo();
				if (current != null && current.itemId == info.itemId) {
					cell.bindInfo(info);
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * Moves one cell by linear interpolation between its complex and simple slots, taken from the
	 * row for the current count. For SIMPLE, progress 0 gives the complex position and 1 the
	 * simple one; for COMPLEX the path runs the other way. Requires a non-empty cells list.
	 */
	private void layoutCell(float progress, int index, PageMode targetMode, float scale) {
		int last = this.cells.size() - 1;
		float[] complexX = this.dockCellXComplex[last];
		float deltaX = this.dockCellXSimple[last][index] - complexX[index];
		// Vertical distance between the SIMPLE row (dockY) and the COMPLEX row (hotseatHeight
		// minus half the compact height).
		float deltaY = this.dockY - (LauncherDimens.hotseatHeight - this.compactRatio_Dock / 2.0F);
		((CellView) this.cells.get(index)).scale(scale, scale, 1.0F, ((CellView) this.cells.get(index)).getCenter(-1), -1);
		if (targetMode == PageMode.SIMPLE) {
			CellView cell = (CellView) this.cells.get(index);
			float cellX = progress * deltaX + complexX[index];
			float cellY = progress * deltaY + (LauncherDimens.hotseatHeight - this.compactRatio_Dock / 2.0F);
			cell.setPosition(new Vector3(cellX, cellY));
		} else if (targetMode == PageMode.COMPLEX) {
			CellView cell = (CellView) this.cells.get(index);
			float cellX = -progress * deltaX + this.dockCellXSimple[last][index];
			float cellY = -progress * deltaY + this.dockY;
			cell.setPosition(new Vector3(cellX, cellY));
		}

		// Label alpha reaches 1 at the SIMPLE end and 0 at the COMPLEX end; labels are only
		// touched when the theme shows text.
		float alpha = targetMode == PageMode.COMPLEX ? 1.0F - progress : progress;
		if (this.dockStyle.isTextVisible()) {
			((CellView) this.cells.get(index)).getIconLabel().setAlpha(alpha);
		}

	}

	/**
	 * One scale is computed for all cells, from the first cell's height, and passed to each
	 * layoutCell call.
	 */
	private void layoutCells(float progress, PageMode targetMode) {
		if (this.cells.size() != 0) {
			float expand = targetMode == PageMode.COMPLEX ? 1.0F - progress : progress;
			// With cellHeight 100 and cellScale 0.6, compact is 60 and expand is 40; at progress
			// 0.5 toward SIMPLE the target height is 60 + 0.5*40 = 80, divided by the cell's
			// height.
			float scale = (this.compactRatio_Dock + expand * this.expandRatio_Dock) / ((CellView) this.cells.get(0)).getHeight(0);

			for (int i = 0; i < this.cells.size(); ++i) {
				this.layoutCell(progress, i, targetMode, scale);
			}

		}
	}

	/**
	 * Returns null on an empty dock, so callers must check before pushing. Each cell scales to
	 * cellScale, moves to its complex slot at the compact row with z 0.6, and adds its own show
	 * animation.
	 */
	private Timeline buildComplexAnim() {
		if (this.cells.size() == 0) {
			return null;
		} else {
			Timeline timeline = Timeline.createParallel();
			float scale = LauncherConfig2.cellScale;

			for (int i = 0; i < this.cells.size(); ++i) {
				timeline.push(Tween.to(this.cells.get(i), 3, 0.28F).target(scale, scale, 1.0F).ease(QuadEasing.QUAD_OUT));
				timeline.push(Tween.to(this.cells.get(i), 1, 0.28F).target(this.dockCellXComplex[this.cells.size() - 1][i], LauncherDimens.hotseatHeight - this.compactRatio_Dock / 2.0F, 0.6F).ease(QuadEasing.QUAD_OUT));
				timeline.push(((CellView) this.cells.get(i)).buildShowAnim());
			}

			return timeline;
		}
	}

	/**
	 * Mirror of buildComplexAnim: each cell scales back to 1, moves to its simple slot at dockY,
	 * and adds its hide animation; null on an empty dock.
	 */
	private Timeline buildSimpleAnim() {
		if (this.cells.size() == 0) {
			return null;
		} else {
			Timeline timeline = Timeline.createParallel();

			for (int i = 0; i < this.cells.size(); ++i) {
				timeline.push(Tween.to(this.cells.get(i), 3, 0.28F).target(1.0F, 1.0F, 1.0F).ease(QuadEasing.QUAD_OUT));
				timeline.push(Tween.to(this.cells.get(i), 1, 0.28F).target(this.dockCellXSimple[this.cells.size() - 1][i], this.dockY, 0.6F).ease(QuadEasing.QUAD_OUT));
				timeline.push(((CellView) this.cells.get(i)).buildHideAnim());
			}

			return timeline;
		}
	}

	/**
	 * For a SIMPLE target progress is flipped, so 1 means the button is fully at edgeX. Size runs
	 * from dragState at progress 0 to dockIconSize at 1, and x runs from edgeX to the complex
	 * trash slot. For example, with dragState 120, dockIconSize 80 and progress 0.25, the size is
	 * 110.
	 */
	private void layoutSettingButton(float progress, PageMode targetMode) {
		progress = targetMode == PageMode.SIMPLE ? 1.0F - progress : progress;
		float size = LauncherDimens.dragState - (LauncherDimens.dragState - LayoutConfig.dockIconSize) * progress;
		float scale = size / this.settingButton.getWidth(0);
		Vector3 center = this.settingButton.getCenter();
		this.settingButton.scale(scale, scale, 1.0F, center, 0);
		float distance = this.dockEndXComplex[this.cells.size()] - this.edgeX;
		center = this.settingButton.getCenter();
		center.x = distance * progress + this.edgeX;
		center.y = LauncherDimens.hotseatHeight;
		this.settingButton.setPositionByPoint(center, 3);
	}

	public void onProgress(float progress) {
	}

	public void updateSpacing(float progress) {
		float offset = 0.0F;
		if (this.mode == PageMode.SIMPLE) {
			offset += LauncherDimens.iconViewOffsetY;
		} else {
			offset += -LauncherDimens.iconViewOffsetY;
		}

	}

	/**
	 * Switches the layout mode; the button is made visible first so the tweens below act on a
	 * shown button. The new mode is stored before any layout work, since the getters read
	 * this.mode.
	 */
	public void setMode(PageMode newMode) {
		this.settingButton.setVisible(true);
		// The previous mode decides the COMPLEX path: from SIMPLE it plays the full transition,
		// from EDIT the cells animate individually, and from COMPLEX only the z changes.
		PageMode previous = this.mode;
		this.mode = newMode;
		switch (newMode) {
			case SIMPLE: {
				this.setPosition(new Vector3(this.getPosition().x, this.getPosition().y, 1.5F));
				this.layoutTrash(PageMode.SIMPLE);
				Timeline timeline = Timeline.createParallel();
				timeline.push(Tween.to(this.background, 7, 0.25F).target(this.dockStyle.getRotation().x, this.dockStyle.getRotation().y, this.dockStyle.getRotation().z).ease(QuadEasing.QUAD_OUT));
				// Shrinks the button to almost zero rather than zero while it returns to edgeX.
				timeline.push(Tween.to(this.settingButton, 3, 0.28F).target(1.0E-4F, 1.0E-4F, 1.0F).ease(QuadEasing.QUAD_OUT));
				float buttonY = (LauncherDimens.cellHeight - LayoutConfig.dockIconSize) / 2.0F + LauncherDimens.iconViewOffsetY;
				timeline.push(Tween.to(this.settingButton, 2, 0.28F).target(this.edgeX, buttonY, 1.3F).ease(QuadEasing.QUAD_OUT));
				Timeline cellsTimeline = this.buildSimpleAnim();
				if (cellsTimeline != null) {
					timeline.push(cellsTimeline);
				}

				timeline.setCallbackTriggers(TweenCallback.COMPLETE);
				timeline.setCallback(new SimpleModeListener(this));
				timeline.start(this.mXContext.getScene().getTweenManager());
				break;
			}
			case COMPLEX:
				this.setPosition(new Vector3(this.getPosition().x, this.getPosition().y, 0.0F));
				// The compact sizes and complex tables are refreshed before the timeline is built,
				// because buildComplexAnim and the button target read them.
				if (previous == PageMode.SIMPLE) {
					this.updateDockY();
					this.compactRatio_Dock = LauncherConfig2.cellScale * LauncherDimens.cellHeight;
					this.expandRatio_Dock = LauncherDimens.cellHeight - this.compactRatio_Dock;
					this.computeEditSlots();
					Timeline timeline = Timeline.createParallel();
					timeline.push(Tween.to(this.background, 7, 0.2F).target(-1.553343F, 0.0F, 0.0F).ease(QuadEasing.QUAD_OUT));
					timeline.push(Tween.to(this.settingButton, 3, 0.28F).target(1.0F, 1.0F, 1.0F).ease(QuadEasing.QUAD_OUT));
					timeline.push(Tween.to(this.settingButton, 2, 0.28F).target(this.dockEndXComplex[this.cells.size()], LauncherDimens.hotseatHeight, 1.3F).ease(QuadEasing.QUAD_OUT));
					Timeline cellsTimeline = this.buildComplexAnim();
					if (cellsTimeline != null) {
						timeline.push(cellsTimeline);
					}

					timeline.setCallbackTriggers(9);
					timeline.setCallback(new ComplexModeListener(this));
					timeline.start(this.mXContext.getScene().getTweenManager());
					break;
				}
				// Leaving EDIT only tells each cell and the button to animate back; positions are
				// not recomputed.
				if (previous == PageMode.EDIT) {
					Iterator iterator = this.cells.iterator();

					while (iterator.hasNext()) {
						CellView cell = (CellView) iterator.next();
						cell.animateToMode(PageMode.COMPLEX);
					}

					this.settingButton.onModeChanged(PageMode.COMPLEX);
				}
				break;
			case EDIT: {
				Iterator iterator = this.cells.iterator();

				while (iterator.hasNext()) {
					CellView cell = (CellView) iterator.next();
					cell.animateToMode(PageMode.EDIT);
				}
				break;
			}
			default:
				break;
		}

	}

	/**
	 * Puts the dock straight into SIMPLE without tweens. The mode is set first so the trash, cell
	 * and button layouts all use SIMPLE values. With progress 1, layoutCells lands every cell on
	 * its simple slot at full height, and layoutSettingButton puts the button at edgeX.
	 */
	public void reset() {
		this.settingButton.setVisible(true);
		this.mode = PageMode.SIMPLE;
		Iterator iterator = this.cells.iterator();

		while (iterator.hasNext()) {
			CellView cell = (CellView) iterator.next();
			cell.setAlpha(1.0F);
		}

		this.layoutTrash(PageMode.SIMPLE);
		this.layoutCells(1.0F, this.mode);
		this.layoutSettingButton(1.0F, this.mode);
		this.onProgress((float) (-LauncherConfig2.pageOffset));
		this.updateSpacing(1.0F);
		// layoutCells used the old dockY; the fresh value is applied by alignCells, which runs
		// last to move every cell to the updated y.
		this.updateDockY();
		this.settingButton.setDrawAble(false);
		this.alignCells(PageMode.SIMPLE);
	}

	/**
	 * COMPLEX and EDIT share one row, centred half a compact cell below hotseatHeight.
	 */
	public float getDockY() {
		switch (this.mode) {
			case SIMPLE:
				return this.dockY;
			case COMPLEX:
			case EDIT:
				return LauncherDimens.hotseatHeight - this.compactRatio_Dock / 2.0F;
			default:
				return this.dockY;
		}
	}

	/**
	 * This method and the three after it return the trash's resting y, width and height per mode,
	 * matching what layoutTrash applies.
	 */
	public float getTrashY() {
		switch (this.mode) {
			case SIMPLE:
				return -LauncherDimens.iconSpacingY;
			case COMPLEX:
			case EDIT:
				return -LauncherDimens.dragScale;
			default:
				return this.dockY;
		}
	}

	public float getTrashWidth() {
		switch (this.mode) {
			case SIMPLE:
				return LauncherDimens.iconSpacingX;
			case COMPLEX:
			case EDIT:
				return LauncherDimens.shelfOffsetY;
			default:
				return this.dockY;
		}
	}

	public float getTrashHeight() {
		switch (this.mode) {
			case SIMPLE:
				return LauncherDimens.iconSpacingY;
			case COMPLEX:
			case EDIT:
				return LauncherDimens.dragScale;
			default:
				return this.dockY;
		}
	}

	/**
	 * Slot size per mode; SIMPLE and the fallback share shelfOffsetX.
	 */
	public float getSlotSize() {
		switch (this.mode) {
			case SIMPLE:
				return LauncherDimens.shelfOffsetX;
			case COMPLEX:
			case EDIT:
				return LauncherDimens.pageSpacing;
			default:
				return LauncherDimens.shelfOffsetX;
		}
	}

	/**
	 * Vertical distance that animateTrash and slideTray add to the resting y when the trash is
	 * raised.
	 */
	public float getTrashOffset() {
		switch (this.mode) {
			case SIMPLE:
				return LauncherDimens.pageScale;
			case COMPLEX:
			case EDIT:
				return LauncherDimens.flingFactor;
			default:
				return this.dockY;
		}
	}

	/**
	 * Changes only y, keeping each cell's x and z, which suits cases where x is already correct
	 * and only the row height changed.
	 */
	public void alignCells(PageMode targetMode) {
		float cellY;
		switch (targetMode) {
			case SIMPLE:
				cellY = this.dockY;
				break;
			case COMPLEX:
			case EDIT:
				cellY = LauncherDimens.hotseatHeight - this.compactRatio_Dock / 2.0F;
				break;
			default:
				cellY = 0.0F;
				break;
		}

		for (int i = 0; i < this.cells.size(); ++i) {
			CellView cell = (CellView) this.cells.get(i);
			Vector3 position = cell.getPosition();
			position.y = cellY;
			cell.setPosition(position);
		}

	}

	/**
	 * A non-null workspace replaces dockStyle with its launcher's dock handler; null clears the
	 * host and keeps the current style.
	 */
	public void setHost(Workspace workspace) {
		this.host = workspace;
		if (this.host != null) {
			this.dockStyle = ((ThemeLoader) this.host.getLauncher().getLauncherComponent().getHandler()).smartDockHandler;
		}

	}

	/**
	 * Re-attaches the badge view on every cell.
	 */
	public void refreshCells() {
		Iterator iterator = this.cells.iterator();

		while (iterator.hasNext()) {
			CellView cell = (CellView) iterator.next();
			cell.attachBadge();
		}

	}

	/**
	 * Collects infos in slot order and skips cells that have no info.
	 */
	public List getItems() {
		ArrayList items = new ArrayList();
		Iterator iterator = this.cells.iterator();

		while (iterator.hasNext()) {
			CellView cell = (CellView) iterator.next();
			if (cell != null && cell.getInfo() != null) {
				items.add(cell.getInfo());
			}
		}

		return items;
	}

	/**
	 * The flag is inverted: true hides the labels, false shows them.
	 */
	public void setLabelsHidden(boolean dirty) {
		Iterator iterator = this.cells.iterator();

		while (iterator.hasNext()) {
			CellView cell = (CellView) iterator.next();
			cell.setLabelVisible(!dirty);
		}

	}

	/**
	 * Shows or hides the message badge of every dock cell.
	 */
	public void setBadgesHidden(boolean dirty) {
		Iterator iterator = this.cells.iterator();

		while (iterator.hasNext()) {
			CellView cell = (CellView) iterator.next();
			cell.setMsgNumVisible(!dirty);
		}

	}

	// Precomputes the x positions of the cells and of the trash for every possible cell count.
	private void setChildrenDirty(boolean withEditSlots) {
		// Builds rows for counts 1..hotseatCount. For example, with screenWidth 1080, three cells
		// (count index 2) and slotSize_Dock 200, slotWidth is 360, so the slot x values are 80,
		// 440 and 800.
		this.dockCellXSimple = new float[LayoutConfig.hotseatCount][LayoutConfig.hotseatCount];
		this.dockCellXAlt = new float[LayoutConfig.hotseatCount][LayoutConfig.hotseatCount];
		this.dockEndXSimple = new float[LayoutConfig.hotseatCount + 1];
		this.dockCellXComplex = new float[LayoutConfig.hotseatCount][LayoutConfig.hotseatCount];
		this.dockEndXComplex = new float[LayoutConfig.hotseatCount + 1];
		// With no cells the trash is centred on the screen.
		this.dockEndXSimple[0] = (LauncherConfig2.screenWidth - LauncherDimens.iconSpacingX) / 2.0F;

		for (int count = 0; count < LayoutConfig.hotseatCount; ++count) {
			float slotWidth = LauncherConfig2.screenWidth / (float) (count + 1);
			float slotWidthWithTrash = LauncherConfig2.screenWidth / (float) (count + 2);
			// With the trash on the RIGHT it takes the last of count+2 equal slots, otherwise the
			// first. With 1080 width and three cells, slotWidthWithTrash is 216 (1080/5), so on
			// the right it starts at 4*216 plus half the leftover space.
			if (DockPosition.RIGHT == this.iconDisplaySide) {
				this.dockEndXSimple[count + 1] = (float) (count + 1) * slotWidthWithTrash + (slotWidthWithTrash - LauncherDimens.iconSpacingX) / 2.0F;
			} else {
				this.dockEndXSimple[count + 1] = (slotWidthWithTrash - LauncherDimens.iconSpacingX) / 2.0F;
			}

			for (int slot = 0; slot <= count; ++slot) {
				this.dockCellXSimple[count][slot] = (float) slot * slotWidth + (slotWidth - this.slotSize_Dock) / 2.0F;
				if (DockPosition.RIGHT == this.iconDisplaySide) {
					this.dockCellXAlt[count][slot] = (float) slot * slotWidthWithTrash + (slotWidthWithTrash - this.slotSize_Dock) / 2.0F;
				} else {
					this.dockCellXAlt[count][slot] = (float) (slot + 1) * slotWidthWithTrash + (slotWidthWithTrash - this.slotSize_Dock) / 2.0F;
				}
			}
		}

		// The 16-cell grid overrides the full-dock entries: the trash takes one of hotseatCount
		// equal slots, and the alternate row narrows each cell slot to
		// (hotseatCount-1)/hotseatCount of a full slot.
		if (LauncherConfig.getInstance().getGridStyle() == GridType.BASE_16_CELLS) {
			float fullSlot = LauncherConfig2.screenWidth / (float) LayoutConfig.hotseatCount;
			float narrowSlot = fullSlot * (float) (LayoutConfig.hotseatCount - 1) / (float) LayoutConfig.hotseatCount;
			int slot;
			if (DockPosition.RIGHT == this.iconDisplaySide) {
				slot = LayoutConfig.hotseatCount;
				float trashOffset = fullSlot * (float) (LayoutConfig.hotseatCount - 1);
				this.dockEndXSimple[slot] = trashOffset + (fullSlot - LauncherDimens.iconSpacingX) / 2.0F;

				for (slot = 0; slot < LayoutConfig.hotseatCount; ++slot) {
					this.dockCellXAlt[LayoutConfig.hotseatCount - 1][slot] = (float) slot * narrowSlot + (narrowSlot - this.slotSize_Dock) / 2.0F;
				}
			} else {
				this.dockEndXSimple[LayoutConfig.hotseatCount] = (fullSlot - LauncherDimens.iconSpacingX) / 2.0F;

				for (slot = 0; slot < LayoutConfig.hotseatCount; ++slot) {
					this.dockCellXAlt[LayoutConfig.hotseatCount - 1][slot] = (float) slot * narrowSlot + fullSlot + (narrowSlot - this.slotSize_Dock) / 2.0F;
				}
			}
		}

		// Puts the button half a dragState past the screen edge on the trash side, so its centre
		// sits just off screen.
		if (DockPosition.RIGHT == this.iconDisplaySide) {
			this.edgeX = LauncherConfig2.screenWidth + LauncherDimens.dragState / 2;
		} else {
			this.edgeX = -LauncherDimens.dragState / 2;
		}

		// Drag handlers pass false, which leaves the complex tables as they are during a drag.
		if (withEditSlots) {
			this.computeEditSlots();
		}

	}

	/**
	 * Fills the complex tables: the screen width minus a margin on each side is split into count+2
	 * equal slots, the extra ones taken by the trash/button. Cell x allows for cells drawn at page
	 * scale.
	 */
	private void computeEditSlots() {
		ComplexLevel pageStyle = LauncherConfig.getInstance().getPageStyle();
		Workspace workspace = ((Launcher) this.mXContext.getActivity()).getCellLayout();
		float cellScale = LauncherConfig2.cellScale;
		// Uses the page group's live scale when the workspace exists, otherwise the configured
		// cellScale.
		if (workspace != null) {
			cellScale = workspace.getPageGroup().getPageScale();
		}

		// The margin is an integer resource; COMPLEX_H uses a different one.
		int margin = this.mXContext.getActivity().getResources().getInteger(2131296351);
		if (pageStyle == ComplexLevel.COMPLEX_H) {
			margin = this.mXContext.getActivity().getResources().getInteger(2131296381);
		}

		// With no cells the button/trash centre is the screen centre.
		this.dockEndXComplex[0] = LauncherConfig2.screenWidth / 2.0F;

		for (int count = 0; count < LayoutConfig.hotseatCount; ++count) {
			// For example, with width 1080, margin 40 and two cells (count index 1), slotWidth is
			// 1000/3, about 333.3; on the RIGHT the trash centre is 40 + 2*333.3 + 166.7, about
			// 873.3.
			float slotWidth = (LauncherConfig2.screenWidth - (float) (margin * 2)) / (float) (count + 2);
			if (DockPosition.RIGHT == this.iconDisplaySide) {
				this.dockEndXComplex[count + 1] = (float) margin + (float) (count + 1) * slotWidth + slotWidth / 2.0F;
			} else {
				this.dockEndXComplex[count + 1] = (float) margin + slotWidth / 2.0F;
			}

			for (int slot = 0; slot <= count; ++slot) {
				if (DockPosition.RIGHT == this.iconDisplaySide) {
					this.dockCellXComplex[count][slot] = (float) margin + (float) slot * slotWidth + (slotWidth - this.slotSize_Dock * cellScale) / 2.0F;
				} else {
					this.dockCellXComplex[count][slot] = (float) margin + (float) (slot + 1) * slotWidth + (slotWidth - this.slotSize_Dock * cellScale) / 2.0F;
				}
			}
		}

	}

	/**
	 * In SIMPLE mode, while a drag is over the dock and the dock is not empty, hovering slot 0
	 * moves the trash to the right and hovering past the last cell moves it to the left, so the
	 * trash never sits under the pointer.
	 */
	public void onDragMove(SelectionInfo selection) {
		if (PageMode.SIMPLE == this.mode && PageType.DOCK == selection.getArea() && 1 <= this.cells.size()) {
			DockPosition previousSide = this.iconDisplaySide;
			if (selection.getCellIndex() == 0) {
				this.iconDisplaySide = DockPosition.RIGHT;
			} else if (this.cells.size() <= selection.getCellIndex()) {
				this.iconDisplaySide = DockPosition.LEFT;
			}

			// Only the simple tables are rebuilt, and only when the side really changed.
			if (previousSide != this.iconDisplaySide) {
				this.setChildrenDirty(false);
			}
		}

		// Runs on every move and re-raises the trash at the table x for the current count.
		this.animateTrash(0, selection);
	}

	/**
	 * Expects count from 1 to hotseatCount; count 0 would index row -1.
	 */
	public float[] getSlotPositions(int count) {
		switch (this.mode) {
			case SIMPLE:
				return this.dockCellXSimple[count - 1];
			case COMPLEX:
			case EDIT:
				return this.dockCellXComplex[count - 1];
			default:
				return null;
		}
	}

	/**
	 * After a drag, EDIT mode dims all cells to 0.2 alpha, and the side returns to the configured
	 * value, rebuilding the simple tables when it differs.
	 */
	public void onDragEnd(SelectionInfo selection) {
		if (PageMode.EDIT == this.mode) {
			this.setCellsAlpha(0.2F);
		}

		DockPosition previousSide = this.iconDisplaySide;
		this.iconDisplaySide = LauncherConfig.getInstance().getDisplayConfig();
		if (previousSide != this.iconDisplaySide) {
			this.setChildrenDirty(false);
		}

		this.animateTrash(1, (SelectionInfo) null);
		// Cells glide to their slots for the restored side; the trash is lowered first through
		// action 1.
		int count = this.cells.size();
		if (count > 0) {
			float[] slots = this.getSlotPositions(count);
			float cellY = this.getDockY();
			Timeline timeline = Timeline.createParallel();

			for (int i = 0; i < count; ++i) {
				CellView cell = (CellView) this.cells.get(i);
				// Each cell keeps its current local z.
				timeline.push(Tween.to(cell, 1, 0.2F).target(slots[i], cellY, cell.getPosition().z).ease(QuadEasing.QUAD_IN_OUT));
			}

			timeline.start(this.mXContext.getScene().getTweenManager());
		}

	}

	public DockPosition getSide() {
		return this.iconDisplaySide;
	}

	/**
	 * Action codes: 0 raises the trash and hides the button, 1 lowers it and shows the button, 2
	 * enlarges the trash to 1.3, 3 returns it to 1, and 4 and 5 slide the tray open and closed.
	 * Other values do nothing. The selection is only read by action 0.
	 */
	public void animateTrash(int action, SelectionInfo selection) {
		QuadEasing easing = QuadEasing.QUAD_IN_OUT;
		switch (action) {
			case 5:
				this.slideTray(false);
				break;
			case 0: {
				Vector3 position = this.trash.getPosition();
				switch (this.mode) {
					case SIMPLE:
						position.x = this.dockEndXSimple[this.cells.size()];
						// In SIMPLE with an empty dock and the drag over the dock, the trash takes
						// the one-cell position, leaving room for the item about to land.
						if (this.cells.size() == 0 && PageType.DOCK == selection.getArea()) {
							position.x = this.dockEndXSimple[1];
						}
						break;
					case COMPLEX:
						position.x = this.dockEndXComplex[this.cells.size()] - LauncherDimens.shelfOffsetY / 2.0F;
						break;
					default:
						break;
				}

				// The x is applied at once and only y is tweened, so the trash rises vertically
				// from its new column.
				this.trash.setPosition(position);
				this.trash.setVisible(true);
				position.y = this.getTrashY() + this.getTrashOffset();
				Timeline timeline = Timeline.createParallel().push(Tween.to(this.trash, 1, 0.2F).target(position.x, position.y, position.z).ease(easing));
				// The button is only shrunk when it is visible; its pivot is reset to its current
				// centre so it shrinks in place.
				if (this.settingButton.isVisible()) {
					Vector3 center = this.settingButton.getCenter(-1);
					this.settingButton.setSeparateScalePoint(center.x, center.y, center.z);
					Tween hideButton = Tween.to(this.settingButton, 3, 0.2F).target(1.0E-5F, 1.0E-5F, 1.0E-5F).ease(easing);
					hideButton.setCallbackTriggers(TweenCallback.COMPLETE);
					hideButton.setCallback(new FirstCenterListener(this));
					timeline.push(hideButton);
				}

				timeline.start(this.mXContext.getScene().getTweenManager());
				break;
			}
			// The trashHighlighted flag records the enlargement so that action 1 can undo it.
			case 2: {
				Vector3 center = this.trash.getCenter(-1);
				this.trash.setSeparateScalePoint(center.x, center.y, center.z);
				Tween.to(this.trash, 3, 0.2F).target(1.3F, 1.3F, 1.0F).ease(easing).start(this.mXContext.getScene().getTweenManager());
				this.trashHighlighted = true;
				break;
			}
			case 3: {
				Vector3 center = this.trash.getCenter(-1);
				this.trash.setSeparateScalePoint(center.x, center.y, center.z);
				Tween.to(this.trash, 3, 0.2F).target(1.0F, 1.0F, 1.0F).ease(easing).start(this.mXContext.getScene().getTweenManager());
				break;
			}
			case 4:
				this.slideTray(true);
				break;
			// Lowers the trash to its resting y at its current x. A visible button grows back to
			// scale 1 and moves to the complex trash slot for the current count at hotseatHeight,
			// whatever the mode.
			case 1: {
				Vector3 position = this.trash.getPosition();
				position.y = this.getTrashY();
				Timeline timeline = Timeline.createParallel().push(Tween.to(this.trash, 1, 0.2F).target(position.x, position.y, position.z).ease(easing));
				if (this.settingButton.isVisible()) {
					Vector3 center = this.settingButton.getCenter(-1);
					this.settingButton.setSeparateScalePoint(center.x, center.y, center.z);
					Tween showButton = Tween.to(this.settingButton, 3, 0.2F).target(1.0F, 1.0F, 1.0F).ease(easing);
					showButton.setCallbackTriggers(TweenCallback.COMPLETE);
					showButton.setCallback(new SecondCenterListener(this));
					float buttonX = this.dockEndXComplex[this.cells.size()];
					float buttonY = LauncherDimens.hotseatHeight;
					Tween moveButton = Tween.to(this.settingButton, 2, 0.2F).target(buttonX, buttonY, center.z).ease(easing);
					timeline.push(showButton).push(moveButton);
				}

				// The enlargement from action 2 is undone inside the same timeline, and the flag
				// is cleared so it happens only once.
				if (this.trashHighlighted) {
					timeline.push(Tween.to(this.trash, 3, 0.2F).target(1.0F, 1.0F, 1.0F).ease(easing));
					this.trashHighlighted = false;
				}

				timeline.start(this.mXContext.getScene().getTweenManager());
				break;
			}
			default:
				break;
		}
	}

	public Rectangle getTrash() {
		return this.trash;
	}

	/**
	 * A point hits the trash when it lies below the mode's area height and within half the trash
	 * width of the trash centre's world x.
	 */
	public boolean isInTrashArea(Vector3 point) {
		float halfWidth = this.getTrashWidth() / 2.0F;
		return point.y < LauncherUtils.getAreaHeight(this.mode) && point.x >= this.trash.getCenter(1).x - halfWidth && point.x <= halfWidth + this.trash.getCenter(1).x;
	}

	/**
	 * Returns the first cell whose info carries itemId, or null; cells without info are skipped.
	 */
	public CellView findCellById(long itemId) {
		int count = this.cells.size();

		for (int i = 0; i < count; ++i) {
			CellView cell = (CellView) this.cells.get(i);
			if (cell != null && cell.getInfo() != null && cell.getInfo().itemId == itemId) {
				return cell;
			}
		}

		return null;
	}

	/**
	 * Cells without info are skipped; each refreshed cell asks for a new frame.
	 */
	public void refreshCellIcons() {
		for (int i = 0; i < this.cells.size(); ++i) {
			CellView cell = (CellView) this.cells.get(i);
			if (cell != null && cell.getInfo() != null) {
				cell.refreshLayout();
				cell.getContext().requestRender();
			}
		}

	}

	/**
	 * Applies one alpha to every cell; the dock itself keeps its own.
	 */
	public void setCellsAlpha(float alpha) {
		Iterator iterator = this.cells.iterator();

		while (iterator.hasNext()) {
			CellView cell = (CellView) iterator.next();
			cell.setAlpha(alpha);
		}

	}

	// Slides the trash and the dock items sideways; repeated calls with the same direction are ignored.
	private void slideTray(boolean open) {
		// Proceeds only when the request differs from the last recorded state; the state starts at
		// -1, so the first call always runs.
		if ((!open || this.Tray_Status != 4) && (open || this.Tray_Status != 5)) {
			this.Tray_Status = open ? 4 : 5;
			Vector3 position = this.trash.getPosition();
			// The trash x jumps to half its complex width before its y is tweened up (open) or
			// down (close) by the trash offset.
			position.x = LauncherDimens.shelfOffsetY / 2.0F;
			this.trash.setPosition(position);
			float trashY = this.getTrashY();
			trashY += open ? this.getTrashOffset() : -this.getTrashOffset();
			position.y = trashY;
			Tween trashTween = Tween.to(this.trash, 1, 0.2F).target(position.x, position.y, position.z).ease(QuadEasing.QUAD_IN_OUT);
			Timeline timeline = Timeline.createParallel().push(trashTween);
			timeline.setUserData("test_time_line");
			int count = this.getCells().size();

			// The extra last pass handles the settings button and is skipped when the button is
			// hidden.
			for (int i = 0; i <= count; ++i) {
				Rectangle target;
				if (i < count) {
					target = (Rectangle) this.getCells().get(i);
				} else {
					if (!this.settingButton.isVisible()) {
						break;
					}

					target = this.settingButton;
				}

				Vector3 targetPosition = target.getPosition();
				float targetX = targetPosition.x;
				// Opening shifts each target right by 1.5 trash widths and closing shifts it left
				// by the same amount. Open and close therefore cancel out only if they alternate,
				// which the state check above enforces.
				float shift = open ? this.trash.getWidthLocal() * 3.0F / 2.0F : -this.trash.getWidthLocal() * 3.0F / 2.0F;
				targetX += shift;
				timeline.push(Tween.to(target, 1, 0.2F).target(targetX, targetPosition.y, targetPosition.z).ease(QuadEasing.QUAD_IN_OUT));
			}

			// The button takes no clicks while the tray is open.
			this.settingButton.setEnable(!open);
			timeline.start(this.mXContext.getScene().getTweenManager());
		}
	}

	/**
	 * Called when a theme finishes loading; re-applies the theme background through onBegin.
	 */
	@Override
	public void onThemeLoaded() {
		this.onBegin();
	}

	public DockTheme getDockStyle() {
		return this.dockStyle;
	}

	public Rectangle getBackgroundRect() {
		return this.background;
	}

	/**
	 * The dock's alpha is passed to every cell, overriding any per-cell alpha such as the 0.2 set
	 * after an EDIT drag.
	 */
	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		if (this.cells != null)
			setCellsAlpha(alpha);
	}
}

/*
 * Lays out a grid of GridItem views for the items held by an ItemStore, with an optional
 * background texture behind them. Cell size is the grid size minus padding, divided by columns and
 * rows, which come either from a layout theme in applyLayoutInfo or from resize. layoutChildren
 * walks every item id, creates or reuses each item's view through placeItem and positions it by
 * its cell. It runs again whenever the store calls this grid back as a Refreshable listener.
 */
package com.melterio.launcher.grid;

import android.util.Log;

import com.melterio.app.XContext;
import com.melterio.launcher.dock.AlphaPixmapRect;
import com.melterio.launcher.theme2.MenuDockGridHandler;
import com.melterio.math.ByteColor;
import com.melterio.math.Vector3;
import com.melterio.render.Texture;
import com.melterio.util.DepthGenerator;
import com.melterio.view.Rectangle;

import java.util.Iterator;
import java.util.Set;

import junit.framework.Assert;

public class GridView2 extends Rectangle implements Refreshable {

	private static float depthBase = 3.0F;
	/**
	 * Static and shared by all grids; updateNormalMatrix replaces it on construction, layout
	 * change and resize.
	 */
	private static DepthGenerator depthScale;
	private ItemStore adapter;
	private float cellWidth;
	private float cellHeight;
	private int rows;
	private AlphaPixmapRect backgroundView;

	private MenuDockGridHandler layoutInfo;
	private XContext context;
	private int columns;
	private float paddingLeft;
	private float paddingRight;
	private float paddingTop;
	private float paddingBottom;
	private float gridWidth;
	private float gridHeight;

	public GridView2(XContext context, int rows, int cols) {
		super(context, 0.0F, 0.0F, 1.0F, 1.0F, 1, 1, new ByteColor(255, 0, 0, 255));
		this.context = context;
		this.columns = cols;
		this.rows = rows;
		updateNormalMatrix();
	}

	public void applyLayoutInfo(MenuDockGridHandler info) {
		layoutInfo = info;
		// Theme values override the rows and columns given to the constructor.
		columns = layoutInfo.getInt("column");
		rows = layoutInfo.getInt("row");
		paddingTop = layoutInfo.getInt("padding_top");
		paddingBottom = layoutInfo.getInt("padding_bottom");
		paddingLeft = layoutInfo.getInt("padding_left");
		paddingRight = layoutInfo.getInt("padding_right");
		gridWidth = layoutInfo.getInt("width");
		gridHeight = layoutInfo.getInt("height");
		updateNormalMatrix();
		computeCellSize(columns, rows);
		layoutChildren();
		
	}

	private void updateNormalMatrix() {
		depthScale = new DepthGenerator(depthBase);
		setName("GridView: " + hashCode());
	}

	/**
	 * Example: width 480 with paddings 20 and 20 over 4 columns gives cellWidth 110. The check
	 * reads the arguments while the division reads the fields; every caller here passes the
	 * fields.
	 */
	private void computeCellSize(int cols, int rows) {
		if (cols < 0 || rows < 0)
			throw new IllegalArgumentException("Col and Row must not < 0");
		cellWidth = (gridWidth - paddingLeft - paddingRight) / columns;
		cellHeight = (gridHeight - paddingTop - paddingBottom) / this.rows;
		Log.i("cl", "now cell height : " + cellHeight + " , cell width: " + cellWidth);
	}

	/**
	 * With no adapter, or before any item is stored, it only prints a stack trace. Items that
	 * already have a parent are not added again, but every item is placed again, so positions
	 * follow the current cell size.
	 */
	private void layoutChildren() {
		if (adapter == null)
			new Throwable("Adapter is NULL! No need to initlayout.").printStackTrace();
		else {
			Set ids = adapter.getItemIds();
			if (ids == null)
				new Throwable("Adapter KeySet is NULL! No need to initlayout.").printStackTrace();
			else {
				for (Iterator iterator = ((Set) ids).iterator(); iterator.hasNext();) {
					long id = ((Long) iterator.next()).longValue();
					GridItem item = findItemView(id);
					if (item.getParent() == null) {
						Log.i("mi", "add item : " + item);
						addChild(item);
					}
				}
				setBucket(8);
				context.requestRender();
			}
		}
	}

	private GridItem findItemView(long id) {
		GridItem ret = null;
		if (adapter == null) {
			new Throwable("Adapter is NULL! ").printStackTrace();
			ret = null;
		} else {
			ItemInfo info = adapter.getItem(id);
			ret = placeItem(info);
		}
		return ret;
	}

	/**
	 * Reuses info.itemView when present and stores the view back into it, so each ItemInfo keeps
	 * one GridItem. The junit Assert calls throw for a cell outside 0..columns-1 or 0..rows-1
	 * whatever the JVM assertion setting. Example x: paddingLeft 20, cellX 2 and cellWidth 110
	 * give 240.
	 */
	public GridItem placeItem(ItemInfo info) {
		Assert.assertNotNull(info);
		Assert.assertTrue(info.cellX < columns && info.cellY < rows && info.cellX >= 0 && info.cellY >= 0);
		GridItem iv = info.itemView;
		if (iv == null)
			iv = new GridItem(context);
		iv.bindItem(info);
		Vector3 position = iv.getPosition();
		position.z = depthScale.getDepth(3);
		// Rows are flipped so cellY 0 sits highest. With 4 rows, cellHeight 100 and paddingBottom
		// 10, cellY 0 is at 310 and cellY 3 at 10. x starts after paddingLeft.
		position.y = paddingBottom + ((rows - info.cellY - 1) * cellHeight);
		position.x = paddingLeft + info.cellX * cellWidth;
		iv.setPosition(position);
		info.itemView = iv;
		return iv;
	}

	public void updateBackgroundUVs(float left, float top, float right, float bottom) {
		if (backgroundView != null) {
			backgroundView.updateUVs(left, top, right, bottom);
			context.requestRender();
		}
	}

	/**
	 * A null texture is ignored. The background view is created once, then resized to the grid's
	 * current size and placed at depth level 0, while items use level 3.
	 */
	public void setBackgroundTexture(Texture texture) {
		checkInitialized((byte) 0);
		if (texture != null) {
			if (backgroundView == null) {
				backgroundView = new AlphaPixmapRect(context, getWidthLocal(), getHeightLocal());
				addChild(backgroundView);
			}
			backgroundView.setTexture(texture);
			backgroundView.resize(getWidthLocal(), getHeightLocal());
			backgroundView.setPosition(new Vector3(0.0F, 0.0F, depthScale.getDepth(0)), 0);
			backgroundView.setBucket(2);
			backgroundView.setTouchable(false);
			backgroundView.setName("GridView " + hashCode() + " background : " + texture.getGlId());
			context.requestRender();
		}
	}

	/**
	 * Registers only when the adapter changes; notifyShown then calls onEnd here, which lays out
	 * the store's current items at once.
	 */
	public void setAdapter(ItemStore newAdapter) {
		if (adapter != newAdapter) {
			adapter = newAdapter;
			adapter.addListener(this);
			adapter.notifyShown();
		}
	}

	private void checkInitialized(byte method) {
		switch (method) {
		default:
			break;

		case 0:
			if (context == null)
				throw new RuntimeException("!!!!!! Init Grid First !!!!!");
			break;
		}
	}

	public AlphaPixmapRect onBegin() {
		return backgroundView;
	}

	/**
	 * Both store callbacks lay out all items again.
	 */
	@Override
	public void onEnd() {
		layoutChildren();
	}

	@Override
	public void onHide() {
		layoutChildren();
	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		if (backgroundView != null)
			backgroundView.setAlpha(alpha);
		if (adapter != null && adapter.getItemIds() != null) {
			Iterator iterator = adapter.getItemIds().iterator();
			while (iterator.hasNext()) {
				// itemView stays null for items never placed, so those are skipped.
				GridItem item = adapter.getItem(((Long) iterator.next()).longValue()).itemView;
				if (item != null)
					item.setAlpha(alpha);
			}
		}
	}

	/**
	 * Order matters: cell size is recomputed and items are placed before each item is resized to
	 * the new cell, so each item gets its position and then lays out its own children.
	 */
	@Override
	public void resize(float width, float height) {
		super.resize(width, height);
		gridWidth = width;
		gridHeight = height;
		updateNormalMatrix();
		computeCellSize(columns, rows);
		layoutChildren();
		if (backgroundView != null)
			backgroundView.resize(width, height);
		if (adapter != null && adapter.getItemIds() != null) {
			Iterator iterator = adapter.getItemIds().iterator();
			while (iterator.hasNext()) {
				GridItem item = adapter.getItem(((Long) iterator.next()).longValue()).itemView;
				if (item != null)
					item.resize(cellWidth, cellHeight);
			}
		}
	}

	@Override
	public void setBucket(int bucket) {
		super.setBucket(bucket);
		onLayerChanged(bucket);
	}

}

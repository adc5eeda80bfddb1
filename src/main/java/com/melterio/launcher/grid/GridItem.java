/*
 * Renders one grid cell as a Rectangle holding an icon and a text label, both centred
 * horizontally, from a bound ItemInfo. bindItem stores the info, reads spacing from its item theme
 * through attachGrid and rebuilds the children only when the item changed. resize supplies the
 * cell size and lays the children out again through onBegin. Taps end in onTapEnd, which runs the
 * item's actions or posts a toast.
 */
package com.melterio.launcher.grid;

import com.a.dock.TextView2;
import com.welrovan.workspace.LauncherConfig2;
import com.renrolin.gesture.DragHandler;
import com.melterio.app.XContext;
import com.melterio.input.target.gesture.tap.TapEvent;
import com.melterio.launcher.dock.AlphaPixmapRect;
import com.melterio.launcher.theme2.MenuDockGridItemHandler;
import com.melterio.math.ByteColor;
import com.melterio.math.Vector3;
import com.melterio.util.DepthGenerator;
import com.melterio.view.Rectangle;

import junit.framework.Assert;

public class GridItem extends Rectangle implements DragHandler {

	/**
	 * Static, so every instance shares the generator last created by any constructor or resize.
	 */
	private static DepthGenerator depthScale;
	private float imageWidth;
	private float imageHeight;
	private float labelContentGap;
	private TextView2 labelView;
	private AlphaPixmapRect iconView;
	ItemInfo info;
	private MenuDockGridItemHandler gridView;
	private float labelWidth;
	private float labelHeight;
	private float paddingTop;
	XContext context;
	private float itemHeight;
	private float itemWidth;

	public GridItem(XContext ctx) {
		super(ctx, 0.0F, 0.0F, 1.0F, 1.0F, 1, 1, new ByteColor(255, 0, 0, 255));
		context = ctx;
		// Must run first, because updateNormalMatrix asks depthScale for the label's depth.
		onEnd();
		updateNormalMatrix();
	}

	private void onEnd() {
		depthScale = new DepthGenerator(1.0F);
	}

	public void attachGrid(MenuDockGridItemHandler info) {
		gridView = info;
		loadLayoutValues();
	}

	/**
	 * Skipped when no theme is attached. The label_width read here is overwritten by the measured
	 * label width in onBegin, and onBegin throws when no ItemInfo is bound yet.
	 */
	private void loadLayoutValues() {
		if (gridView != null) {
			paddingTop = gridView.getInt("padding_top");
			labelHeight = gridView.getInt("label_height");
			labelWidth = gridView.getInt("label_width");
			imageHeight = gridView.getInt("img_height");
			imageWidth = gridView.getInt("img_width");
			labelContentGap = gridView.getInt("label_content_gap");
			onBegin();
		}
	}

	private void updateNormalMatrix() {
		if (labelView == null) {
			labelView = new TextView2(context, 0.0F, 0.0F, depthScale.getDepth(1), null, LauncherConfig2.dockRenderer);
			addChild(labelView);
		}
		if (iconView == null) {
			iconView = new AlphaPixmapRect(context);
			addChild(iconView);
		}
		labelView.setBucket(2);
		iconView.setBucket(2);
		iconView.setTouchable(false);
		labelView.setTouchable(false);
		if (info != null) {
			labelView.setText(info.label);
			if (info.iconTexture != null)
				iconView.setTexture(info.iconTexture);
			else
				iconView.setAlphaTint(info.iconResId);
		}
	}

	public void bindItem(ItemInfo info) {
		assert info != null;
		// Taken before info is overwritten, so rebinding an equal item skips the rebuild;
		// attachGrid still lays out again whenever the theme is non-null.
		boolean sameView = this.info != null && this.info.isSameItem(info);
		this.info = info;
		attachGrid(info.itemTheme);
		if (!sameView) {
			updateNormalMatrix();
			onBegin();
		}
	}

	/**
	 * Uses itemWidth and itemHeight, which stay 0 until resize. Example: item 160 by 200, image 80
	 * by 80, paddingTop 10, gap 8 and label height 20 give image y 100 - 40 - 10 = 50, label y 50
	 * - 8 - 20 = 22 and image x 80 - 40 = 40.
	 */
	public void onBegin() {
		Assert.assertNotNull(context);
		if (info == null)
			throw new RuntimeException("ItemInfo needed !");
		labelWidth = labelView.getWidthLocal();
		iconView.resize(imageWidth, imageHeight);
		Vector3 labelViewPosition = labelView.getPosition();
		Vector3 imageViewPosition = iconView.getPosition();
		labelViewPosition.z = depthScale.getDepth(1);
		imageViewPosition.z = depthScale.getDepth(1);
		imageViewPosition.y = itemHeight / 2.0F - imageHeight / 2.0F - paddingTop;
		labelViewPosition.y = imageViewPosition.y - labelContentGap - labelHeight;
		labelViewPosition.x = itemWidth / 2.0F - labelWidth / 2.0F;
		imageViewPosition.x = itemWidth / 2.0F - imageWidth / 2.0F;
		labelView.setPosition(labelViewPosition, 0);
		iconView.setPositionByPoint(imageViewPosition, 0);
		setName((new StringBuilder()).append("GridViewItem : (").append(info.cellX).append(", ").append(info.cellY)
				.append(")").toString());
		labelView.setName((new StringBuilder()).append("GridViewItem.TextView : (").append(info.label).append(")")
				.toString());
		iconView.setName((new StringBuilder()).append("GridViewItem.ImageView : (").append(info.iconResId).append(")")
				.toString());

	}

	@Override
	public boolean onTapDown(TapEvent event, Vector3 p) {
		return false;
	}

	@Override
	public boolean onTapEnd(TapEvent event, Vector3 p) {
		// tapAction runs on every tap end; when a tapListener is set it then decides the result
		// alone.
		if (info.tapAction != null)
			info.tapAction.onBegin();
		if (info.tapListener != null)
			return info.tapListener.onTapEnd(event, p);
		if (info.clickAction != null) {
			// Posted to the decor view's queue, so it runs after this event returns; without a
			// click action the toast shows the cell position.
			context.getActivity().getWindow().getDecorView().post(info.clickAction);
		} else {
			context.getActivity().getWindow().getDecorView().post(new ItemToastTask(this));
		}
		return true;
	}

	@Override
	public boolean onTapUp(TapEvent event, Vector3 p) {
		return false;
	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		labelView.setAlpha(alpha);
		iconView.setAlpha(alpha);
		context.requestRender();

	}

	@Override
	public void resize(float width, float height) {
		super.resize(width, height);
		itemWidth = width;
		itemHeight = height;
		onEnd();
		onBegin();
	}

	@Override
	public void setBucket(int bucket) {
		super.setBucket(bucket);
		onLayerChanged(bucket);
	}

}

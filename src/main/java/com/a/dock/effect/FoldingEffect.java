/*
 * Folds a page away during paging. The first onScroll builds two folding leaves and a shadow layer
 * on the pager and saves the left leaf's rest vertex positions. Each onScroll then moves the page
 * frame to the current page and hides that page's real cell frame. It puts the textures of the
 * current page and its neighbour (wrapping at the ends) on the leaves, chosen by the sign of the
 * position. It bends the vertices and sets the alpha uniforms from the same position. onHide hides
 * the layers and shows the hidden page again. Uniform ids and vertex arrays are shared state
 * across these steps.
 */
package com.a.dock.effect;

import android.graphics.drawable.Drawable;

import com.a.dock.PagedView;
import com.a.dock.PageScroller;
import com.a.dock.PageView;
import com.melterio.launcher.theme.ThemeLoader;
import com.melterio.launcher.theme.ThemeManager;
import com.melterio.math.Vector3;
import com.melterio.mesh.VertexBuffer;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.DrawableTextures;
import com.melterio.util.MaterialUtil;
import com.melterio.view.Rectangle;
import com.melterio.view.XView;

import java.nio.Buffer;

public class FoldingEffect implements PageEffect {
	private PageScroller listener;

	private PagedView pager = null;
	private XView activeLayer;

	private float offsetX;
	private float offsetY;
	/**
	 * Holds the pager's page gap, which is added to the page width as the step per page.
	 */
	private int columns;

	/**
	 * Working copy that is written each frame. Every bend starts again from originalVertices, so
	 * offsets never build up.
	 */
	private float[] vertexBuffer;
	float[] originalVertices;

	private boolean prepared = false;

	private Rectangle leftFold;
	private Rectangle rightFold;
	private Rectangle shadowFold;

	/**
	 * Set by each createFoldingLayer call, so they hold the ids from the material created last.
	 */
	private int backAlphaId = 0;
	private int drawAlphaId = 0;
	private int lightAlphaId = 0;
	
	private Texture fallbackTexture;

	@Override
	public void init() {
		offsetX = pager.getPageWidth();
		offsetY = pager.getPageHeight();

		columns = pager.getPageGap();
	}

	@Override
	public void bindPager(PagedView pager, int orientation) {
		this.pager = pager;
		init();
	}
	

	@Override
	public void release() {
		// DO nothing
	}
	
	@Override
	public void onShow() {
		if(null!=leftFold)
			leftFold.setDrawAble(true);
		
		if(null!=rightFold)
			rightFold.setDrawAble(true);
		
		if(null!=shadowFold)
			shadowFold.setDrawAble(true);
		
	}

	@Override
	public void onHide() {
		
		if(null!=leftFold)
			leftFold.setDrawAble(false);
		
		if(null!=rightFold)
			rightFold.setDrawAble(false);
		
		if(null!=shadowFold)
			shadowFold.setDrawAble(false);
		
		// The page hidden by switchActiveLayer is shown again if still available, then forgotten
		// so it is not shown twice.
		if(null!=activeLayer&&activeLayer.isAvailable())
			activeLayer.setDrawAble(true);
		
		activeLayer=null;
	}

	@Override
	public void onScroll(int pageIndex, float position, float velocity) {
		
		int index = pager.indexOfPage(pageIndex);
		if (-1 == index) {
			index = 0;
		}
		
		// Example: width 720, gap 20 and index 2 put the frame at x = -1480.
		pager.pageFrame.setPosition(new Vector3(-index * (offsetX + columns), 0f));
		
		PageView pageView = pager.getItemAt(index);
		// prepareFold must run first, because every later step uses the leaves. It reads the eased
		// progress from the listener given by setListener.
		prepareFold(pageView);
		bindPage(pageView, pager);
		switchActiveLayer(pageView);
		updateFoldTextures(pageIndex, position, listener.getEasedProgress());
		updateFolds(position);
		updateAlpha(position);
	}
	
	private void updateAlpha(float position)
	{
		// Example: position -0.3 gives 0.3, and position 0.3 gives 0.7.
		float alphaVal=this.progressToFactor(position);
		
		leftFold.getMaterial().getMaterial(0).setFloatValue(lightAlphaId, alphaVal);
		rightFold.getMaterial().getMaterial(0).setFloatValue(drawAlphaId, alphaVal);
		shadowFold.getMaterial().getMaterial(0).setFloatValue(drawAlphaId, alphaVal);
	}

	private void updateFolds(float velocity) {

		uploadLeftFold(velocity);
		uploadShadowFold(velocity);
	}

	private void prepareFold(PageView view) {
		if (!prepared) {
			// 创建折叠后的左半叶片
			leftFold = createFoldingLayer(view.cellFrame, (int) (view.cellFrame
					.getWidthLocal()), (int) (view.cellFrame.getHeightLocal()));

			// 创建折叠后的右半叶片
			rightFold = createFoldingLayer(view.cellFrame, (int) (view.cellFrame
					.getWidthLocal()), (int) (view.cellFrame.getHeightLocal()));

			shadowFold = createShadowLayer(view.cellFrame, (int) (view.cellFrame
					.getWidthLocal()), (int) (view.cellFrame.getHeightLocal()));

			// 添加到页面上
			pager.addChild(leftFold);
			pager.addChild(shadowFold);
			pager.addChild(rightFold);

			// 创建缓冲
			VertexBuffer buffer = leftFold.getMesh().points();
			originalVertices = null;
			
			if (originalVertices == null) {
				// The buffer position is reset to 0 before the bulk get, because a relative get
				// reads from the current position.
				vertexBuffer = new float[buffer.getBuffer().limit()];
				
				((Buffer) buffer.getBuffer()).position(0);
				buffer.getBuffer().get(vertexBuffer);
				
				originalVertices =  new float[vertexBuffer.length];
				System.arraycopy(vertexBuffer, 0, originalVertices, 0,
						vertexBuffer.length);
			}
			prepared = true;
		}
	}

	private void updateFoldTextures(int pageIndex, float status,
			float progress) {

		int index = pager.indexOfPage(pageIndex);
		if(-1==index)
			index=0;
		PageView view = pager.getItemAt(index);
		float alpha = (int) (255 * progress);

		// The left leaf's back alpha follows the eased progress, and the right leaf's is always 0.
		leftFold.getMaterial().getMaterial(0).setFloatValue(backAlphaId, progress);
		rightFold.getMaterial().getMaterial(0).setFloatValue(backAlphaId, 0f);
		leftFold.setDrawAble(true);
		rightFold.setDrawAble(true);
		// For a positive position, the right leaf shows the current page and the left shows the
		// previous one. Example: with 5 pages and pageIndex 0, the previous page is looked up with
		// index 4.
		if (status > 0) {
			rightFold.getMaterial()
					.getMaterial(0)
					.setTexture(view.cellFrame.getDrawLayer().getTexture(),
							"ReverseMap");

			int childNum=0;
			
			if(pageIndex-1>-1)
				childNum = pager.indexOfPage(pageIndex - 1);
			else
				childNum = pager.indexOfPage(pager.getSimplePageCount()-1);
			
			// If the neighbour lookup fails and a fallback texture exists, the leaf gets that
			// texture and is hidden.
			if (-1 != childNum) {
				view = pager.getItemAt(childNum);
				activatePageLayer(view, view.cellFrame,
						(int) (view.cellFrame.getWidthLocal()),
						(int) (view.cellFrame.getHeightLocal()));
				leftFold.getMaterial()
						.getMaterial(0)
						.setTexture(view.cellFrame.getDrawLayer().getTexture(),
								"ReverseMap");
			}else if(null!=fallbackTexture )
			{
				leftFold.getMaterial()
				.getMaterial(0)
				.setTexture(fallbackTexture,
						"ReverseMap");
				leftFold.setDrawAble(false);
				
			}

		} else {

			leftFold.getMaterial()
					.getMaterial(0)
					.setTexture(view.cellFrame.getDrawLayer().getTexture(),
							"ReverseMap");

			int childNum = 0;
			
			if(pageIndex+1<pager.getSimplePageCount())
				childNum = pager.indexOfPage(pageIndex + 1);
			else
				childNum = pager.indexOfPage(0);

			if (-1 != childNum) {
				view = pager.getItemAt(childNum);
				activatePageLayer(view, view.cellFrame,
						(int) (view.cellFrame.getWidthLocal()),
						(int) (view.cellFrame.getHeightLocal()));
				rightFold.getMaterial()
						.getMaterial(0)
						.setTexture(
								view.cellFrame.getDrawLayer().getTexture(),
								"ReverseMap");
				
				
			}else if(null!=fallbackTexture)
			{
				rightFold.getMaterial()
				.getMaterial(0)
				.setTexture(fallbackTexture,
						"ReverseMap");
				rightFold.setDrawAble(false);
				
			}
		}
		
	}

	/**
	 * The previous page is re-enabled before the new one is hidden, so calling this again with the
	 * same page leaves it hidden.
	 */
	private void switchActiveLayer(PageView page) {
		if (activeLayer != null)
			activeLayer.setDrawAble(true);
		activeLayer = page.cellFrame;
		activeLayer.setDrawAble(false);
	}

	private void bindPage(PageView page, PagedView pager) {
		activatePageLayer(page, page.cellFrame,
				(int) (page.cellFrame.getWidthLocal()),
				(int) (page.cellFrame.getHeightLocal()));
	}

	private Rectangle createFoldingLayer(Rectangle pageRect, int width,
			int height) {
		Rectangle leftRect = new Rectangle(pageRect.getContext(), width, height,
				4, 1);

		Material material = pageRect.getContext().getLifecycleHelper()
				.getAsset("shader/FoldingScroller.j3md")
				.getMaterialDef()
				.createMaterial(pageRect.getContext().getResourceLoader(),
						pageRect.getScene().getWorldParams());

		// A half-size scroll background fills Back, Front and Reverse maps when one exists. The
		// light drawable is always bound as LightMap.
		Texture tex = ((ThemeLoader)ThemeManager.getInstance().getHandler()).workSpaceHandler.createScrollBackground(pageRect.getContext(), width / 2, height / 2);

		Drawable drawable = ((ThemeLoader)ThemeManager.getInstance().getHandler()).workSpaceHandler.getDrawable("screen_scroll_folding_light");

		Texture textureParam = DrawableTextures.loadTexture(this.pager.mXContext,
				"screen_scroll_folding_light", drawable,
				width, height);
		
		fallbackTexture=null;
		
		if (tex != null) {
			material.addTexture(tex, "BackMap");
			material.addTexture(tex, "FrontMap");
			material.addTexture(tex, "ReverseMap");
		}
		material.addTexture(textureParam, "LightMap");
		
		this.backAlphaId=material.getUniformID("BackAlpha");
		this.drawAlphaId=material.getUniformID("DrawAlpha");
		this.lightAlphaId=material.getUniformID("LightAlpha");
		
		// Depth test is off so the layers draw whatever the depth buffer holds, and they are not
		// touchable so touches reach the pages.
		material.setDepthTest(false);

		leftRect.materials().addMaterial(material);

		leftRect.setTouchable(false);
		return leftRect;
	}

	private Rectangle createShadowLayer(Rectangle pageRect, int width,
			int height) {
		Rectangle leftRect = new Rectangle(pageRect.getContext(), width, height,
				4, 1);

		Material material = MaterialUtil.createMaterial(pageRect,
				"shader/FoldingScroller.j3md");

		Drawable drawable = ((ThemeLoader)ThemeManager.getInstance().getHandler()).workSpaceHandler.getDrawable("screen_scroll_folding_shadow");

		Texture tex1 = DrawableTextures.loadTexture(this.pager.mXContext,
				"screen_scroll_folding_shadow", drawable,
				width, height);
		
		material.addTexture(tex1, "ReverseMap");
		
		material.setDepthTest(false);

		leftRect.materials().addMaterial(material);

		leftRect.setTouchable(false);
		return leftRect;
	}

	private void activatePageLayer(PageView page, XView layer, int width,
			int height) {
		// A page with no draw layer is created through onCreated; otherwise its existing layer is
		// activated.
		if (layer.getDrawLayer() == null) {
			page.onCreated();
		}
		else {
			layer.activeDrawLayer();
		}
	}

	private void updateShadowVertices(int index, float status) {
		float pageWidth = shadowFold.getWidthLocal();
		int divX = shadowFold.getDivX();

		float offset = pageWidth * status;

		float[] buffer = vertexBuffer;
		float[] dataSource = originalVertices;
		// A row starts at index × stride, and each vertex takes three floats with x first.
		// Example: width 400 and status 0.5 move every x by -200.
		int indexOfVertex = index * shadowFold.getPositionArrayStride();
		// 每行顶点沿X方向整体平移
		for (int x = 0; x <= divX; ++x) {
			int x0Index = indexOfVertex;
			buffer[x0Index] = dataSource[x0Index] - offset;

			indexOfVertex += 3;
		}
	}

	private void updateLeftVertices(int index, float status) {
		float pageWidth = leftFold.getWidthLocal();
		int divX = leftFold.getDivX();

		float regionX = pageWidth / divX;
		float offset = pageWidth * status / divX;

		float[] buffer = vertexBuffer;
		float[] dataSource = originalVertices;
		int indexOfVertex = index * leftFold.getPositionArrayStride();

		// 偶数列顶点沿Z方向下移，形成折痕
		for (int x = 0; x <= divX; ++x) {
			int x0Index = indexOfVertex;
			int y0Index = indexOfVertex + 1;
			// Example: width 400, divX 4 and status 0.5 give regionX 100 and offset 50. Column 2
			// moves by -(100 + 40) = -140, and its third float drops by 0.8 × sqrt(10000 - 2500),
			// about 69.3.
			buffer[x0Index] = dataSource[x0Index] - offset * x - 0.2f
					* status * pageWidth;

			if (x % 2 == 0) {
				buffer[y0Index + 1] = dataSource[y0Index + 1]
						- (float) Math.sqrt(regionX * regionX - (regionX - offset)
								* (regionX - offset)) * 0.8f;
			}

			indexOfVertex += 3;
		}
	}

	private float progressToFactor(float progress) {
		float val = 1f;
		if (progress < 0) {
			val = -progress;
		} else {

			val = 1f - progress;
		}
		return val;
	}

	private void uploadLeftFold(float status) {

		Rectangle dest = leftFold;

		int divY = dest.getDivY();

		float factor=progressToFactor(status);
		for (int y = 0; y <= divY; ++y) {
			updateLeftVertices(y, factor);
		}

		VertexBuffer vertexInfo = dest.getMesh().points();

		((Buffer) vertexInfo.getBuffer()).position(0);
		// The whole buffer is written from position 0, then updateVertices pushes it to the mesh.
		vertexInfo.getBuffer().put(vertexBuffer, 0, vertexBuffer.length);

		dest.getMesh().updateVertices();
	}

	/**
	 * Uses the same vertexBuffer as the left leaf. updateFolds runs the left leaf first, and only
	 * x values are rewritten here, so the other floats keep the left leaf's values.
	 */
	private void uploadShadowFold(float progress) {
		int divY;
		Rectangle dest = shadowFold;
		float factor=progressToFactor(progress);
		divY = dest.getDivY();

		for (int y = 0; y <= divY; ++y) {
			updateShadowVertices(y, factor);
		}

		VertexBuffer vertexInfo = dest.getMesh().points();

		((Buffer) vertexInfo.getBuffer()).position(0);
		vertexInfo.getBuffer().put(vertexBuffer, 0, vertexBuffer.length);

		dest.getMesh().updateVertices();
	}

	@Override
	public void setListener(PageScroller listener) {
		this.listener = listener;
		// Turns easing on so getEasedProgress has eased values for onScroll.
		this.listener.setEasing(true);
	}
}

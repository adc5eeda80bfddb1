/*
 * Packs short strings into fixed-size ARGB bitmaps and uploads each bitmap as a texture keyed by
 * the params' texture prefix plus a page number. addText stores each new distinct string and marks
 * it pending. flush lays out a Glyph for every pending string, draws it into the current bitmap
 * and uploads that bitmap through the engine's TextureManager. When no row is left, nextPage
 * uploads the full bitmap and starts a blank one under the next key, so each glyph records the key
 * of the page it was drawn on. setParams removes every page and redraws all stored strings.
 */
package com.melterio.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

import com.melterio.app.XContext;

import junit.framework.Assert;

public class TextPage {
	private XContext engine;
	private TextParams params;
	private Bitmap bitmap;
	
	/**
	 * True while strings exist that have no glyph yet; markDirty sets it and flush clears it.
	 */
	private boolean dirty=false;
	private int glyphCount=0;
	private int stringCount=0;
	/**
	 * Index in strings of the first string not yet drawn; stringCount is still 0 here, so this
	 * starts at 0.
	 */
	private int dirtyStart=stringCount;
	private int pageIndex=0;
	
	private String pageKey;
	/**
	 * Shared canvas, bound to the bitmap only while drawText runs.
	 */
	private final Canvas canvas=new Canvas();
	private final Paint paint=new Paint();
	private Paint backgroundPaint;
	/**
	 * Width of "..." under the current paint, used by truncate; it is recomputed whenever the
	 * paint changes.
	 */
	private float ellipsisWidth=0f;
	
	/**
	 * glyphs[i] is the glyph for strings[i], which getGlyph relies on; a slot stays null until a
	 * flush has drawn it.
	 */
	private String[]strings;
	private Glyph[]glyphs;
	private float lastWidth=0f;
	
	private ArrayList listeners=new ArrayList();
	
	
	public TextPage(XContext _engine, TextParams _params){
		Assert.assertNotNull(_engine);
		Assert.assertNotNull(_params);
		
		this.engine = _engine;
		this.params = _params;
		
		// Key of page 0; nextPage advances it, and setParams resets it to page 0.
		pageKey=this.params.texturePrefix+pageIndex;

		strings=new String[params.pageCapacity];
		glyphs = new Glyph[params.pageCapacity];
		
		paint.setTypeface(this.params.typeface);
		paint.setColor(_params.textColor);
		paint.setTextSize(this.params.textSize);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setShadowLayer(this.params.shadowRadius, this.params.shadowDx, this.params.shadowDy, this.params.shadowColor);
		ellipsisWidth=paint.measureText("...");
		// The background paint exists only when backgrounds are enabled, and drawText reads it
		// only under the same flag.
		if(_params.backgroundEnabled){
			backgroundPaint = new Paint();
			backgroundPaint.setStyle(Paint.Style.FILL);
			backgroundPaint.setAntiAlias(true);
			backgroundPaint.setColor(0xFF000000);
			backgroundPaint.setAlpha(_params.backgroundAlpha);
		}
	}
	
	/**
	 * Removes the textures of every page from the current index down to 0, recycles the bitmap and
	 * nulls strings and listeners, so the page must not be used afterwards.
	 */
	public void release(){
	  strings = null;
	  glyphs = null;
	  TextureManager tm = engine.getInputHandler();
	  if(tm != null){
		  StringBuffer buf=new StringBuffer();
		  for(int i=pageIndex;i>=0;i--){
			  buf.delete(0, buf.length());
			  buf.append(params.texturePrefix).append(i);
			  // Skips page keys that were never uploaded.
			  if(tm.getTexture(buf.toString())!=null){
				  tm.removeTexture(buf.toString());
			  }
		  }
	  }
	  if(bitmap!=null && !bitmap.isRecycled()){
		  bitmap.recycle();
		  bitmap=null;
	  }
	  this.listeners.clear();
	  this.listeners = null;
	}
	
	public void addText(String _text){
		addText(_text,true);
	}
	/**
	 * Null, empty and already stored strings are ignored, so each text gets exactly one glyph;
	 * with _autoFlush false, getGlyph returns null for the new text until flush runs.
	 */
	public void addText(String _text,boolean _autoFlush){
		if(_text != null && !_text.equals("")){
			int tmp = indexOf(_text);
			// 没有text
			if(tmp < 0){
				ensureCapacity();
				strings[stringCount] = _text;
				// Called before the increment so that, for the first pending string, dirtyStart
				// points at this string's slot.
				markDirty();
				stringCount ++;
				if(_autoFlush){
					flush();
				}
			}
		}
	}
	
	/**
	 * Uploads the current bitmap under the current key, creating the texture if it is new, then
	 * moves to the next key with a blank bitmap of the same size; createGlyph calls this in the
	 * middle of a flush, so the glyph being placed lands on the new page.
	 */
	private void nextPage(){
		TextureManager tm = this.engine.getInputHandler();
		Texture texture = tm.getTexture(pageKey);
		if(texture != null){
			tm.updateTexture(bitmap, pageKey);
		}else{
			tm.createTexture(this.bitmap, pageKey);
		}
		this.pageIndex ++;
		pageKey=this.params.texturePrefix+pageIndex;
		bitmap.recycle();
		bitmap=Bitmap.createBitmap(this.params.textureWidth, this.params.textureHeight, Bitmap.Config.ARGB_8888);
	}
	
	/**
	 * @note 保证容量
	 */
	void ensureCapacity(){
		// Grows each array by pageCapacity when full; with capacity 10, storing an 11th string
		// grows strings to 20 slots.
		if(stringCount == strings.length){
			String[]tmp=strings;
			strings=new String[tmp.length+params.pageCapacity];
			System.arraycopy(tmp, 0, strings, 0, tmp.length);
		}
		if(glyphCount == glyphs.length){
			Glyph[]tmp = glyphs;
			glyphs = new Glyph[tmp.length+params.pageCapacity];
			System.arraycopy(tmp, 0, glyphs, 0, tmp.length);
		}
	}
	
	/**
	 * Linear scan over the whole array, including unused null slots, which never match; returns -1
	 * when absent, and str must not be null.
	 */
	public int indexOf(String str){
		int index=-1;
		for(int i=0;i<strings.length;i++){
			if(str.equals(strings[i])){
				index=i;
				break;
			}
		}
		return index;
	}
	/**
	 * Returns null for null, empty or unknown text, and for text stored but not yet flushed.
	 */
	public Glyph getGlyph(String _text){
		Glyph result=null;
		if(_text!=null&&!_text.equals("")){
			int index=indexOf(_text);
			if(index>=0){
				result=glyphs[index];
			}
		}
		return result;
	}
	
	/**
	 * @note 绘制文字
	 * @param text 文本
	 * @param g 文本图像对象
	 */
	private void drawText(String text,Glyph g){
		// Draws text centred in its glyph cell, converting u and v back to pixels; nothing is
		// drawn before flush has created a bitmap.
		if(bitmap != null){
			canvas.setBitmap(this.bitmap);
			// This branch applies to truncated text, fixedWidth params and widths clamped in
			// createGlyph; here the text is centred on maxWidth, so with maxWidth 256 and a length
			// of 200 it starts (256-200)*0.5-2 = 26 px into the cell.
			if(g.width>=params.maxWidth){
				// 文本占满最大宽度, 在maxWidth内居中
				Rect bounds=new Rect();
				paint.getTextBounds(text, 0, text.length(), bounds);
				// The right edge of the inked bounds, measured from the origin, serves as the text
				// length.
				float len=bounds.right;
				
				if(params.backgroundEnabled){
					float padding=params.backgroundPadding;
					float width=0f;
					float height = params.lineHeight;
					width= len+padding;
					// Keeps the rounded background at least 2 px narrower than maxWidth.
					if(width>=params.maxWidth) width = params.maxWidth - 2.0f;
					float l=(g.u*params.textureWidth)+(g.width-width)*0.5f;
					float t=(g.v*params.textureHeight)+1f;
					// The box starts 1 px below the row top and is lineHeight-3 tall, spanning y+1
					// to y+62 for a 64 px row.
					RectF rect=new RectF(l, t, l+width, t+height-3f);
					canvas.drawRoundRect(rect, params.backgroundRadius, params.backgroundRadius, backgroundPaint);
				}
				
				canvas.drawText(text, (g.u*params.textureWidth)+(params.maxWidth-len)*0.5f-2.0f
						, (g.v*params.textureHeight)+params.baseline
				, paint);
			}else{
				Rect bounds=new Rect();
				paint.getTextBounds(text, 0, text.length(), bounds);
				float len=bounds.right;
				
				if(params.backgroundEnabled){
					// In the narrow case the background fills the whole glyph width, so l is the
					// cell's left edge.
					float width=g.width;
					float height = params.lineHeight;
					float l=(g.u*params.textureWidth)+(g.width-width)*0.5f;
					float t=(g.v*params.textureHeight)+1f;
					RectF rect=new RectF(l, t, l+width, t+height-3f);
					canvas.drawRoundRect(rect, params.backgroundRadius, params.backgroundRadius, backgroundPaint);
				}
				
				canvas.drawText(text, (g.u*params.textureWidth)+(g.width-len)*0.5f
						, (g.v*params.textureHeight)+params.baseline
				, paint);
			}
			// Unbinds the bitmap because nextPage, setParams and release recycle it.
			canvas.setBitmap(null);
		}
	}
	
	/**
	 * @note 创建字形
	 */
	private Glyph createGlyph(String _text){
		// Width is maxWidth when fixedWidth is set; otherwise it is the character widths plus 4
		// plus any background padding, capped at maxWidth, so 100 px of text with padding 10 gives
		// 114.
		float x=0;
		float y=0;
		float wd=0f;
		if(params.fixedWidth){
			wd=params.maxWidth;
		}else{
			float[]widths=new float[_text.length()];
			int n=paint.getTextWidths(_text, widths);
			wd=4f;
			for(int i=0;i<n;i++){
				wd+=widths[i];
			}
			if(params.backgroundEnabled){
				wd+=params.backgroundPadding;
			}
			if(wd>params.maxWidth) wd=params.maxWidth;
		}
		
		// The glyph goes right after the previous one; if it overflows the row it moves to the
		// next row, or to a new page when no full row fits below. With textureHeight 256 and
		// lineHeight 64, a row at y=128 moves to 192 because 128+128 is not over 256, while a row
		// at y=192 gives 320 and so triggers nextPage.
		if(glyphCount>0){
			Glyph preGlyph=glyphs[glyphCount-1];
			x=preGlyph.u*params.textureWidth+preGlyph.width;
			y=preGlyph.v*params.textureHeight;
			if(x+wd>params.textureWidth){
				if(y+params.lineHeight+params.lineHeight>params.textureHeight){
					nextPage();
					x=0f;
					y=0f;
				}else{
					y+=params.lineHeight;
					x=0f;
				}
			}
		}
		
		Glyph glyph = new Glyph();
		glyph.pageKey=pageKey;
		glyph.lineHeight = params.lineHeight;
		glyph.width=wd;
		// Sizes and positions are stored as fractions of the texture size.
		glyph.heightRatio=params.lineHeight/params.textureHeight;
		glyph.widthRatio=wd/params.textureWidth;
		glyph.u=x/params.textureWidth;
		glyph.v=y/params.textureHeight;
		glyph.text=_text;
		
		return glyph;
	}
	
	/**
	 * Only the first pending index is recorded; later strings follow it in order.
	 */
	private void markDirty(){
		if(!dirty){
			dirty=true;
			dirtyStart=stringCount;
		}
	}
	
	public void flush(){
		if(this.dirty){
			// A bitmap is created only before the first glyph; after that nextPage supplies every
			// bitmap.
			if(glyphCount==0
					&& bitmap==null){
				bitmap=Bitmap.createBitmap(this.params.textureWidth, this.params.textureHeight, Bitmap.Config.ARGB_8888);
			}
			for(int i=this.dirtyStart;i<this.stringCount;i++){
				String text=strings[i];
				float len=paint.measureText(strings[i]);
				// Text as wide as maxWidth or wider is shortened with an ellipsis before layout.
				if(len>=params.maxWidth){
					// 大文本
					text=truncate(strings[i]);
				}
				Glyph g=createGlyph(text);
				drawText(text, g);
				ensureCapacity();
				glyphs[glyphCount]=g;
				glyphCount++;
			}
			// Pages left earlier by nextPage were already uploaded, so only the current page is
			// uploaded here.
			TextureManager tm = this.engine.getInputHandler();
			Texture t = tm.getTexture(pageKey);
			if(t!=null){
				tm.updateTexture(bitmap, pageKey);
			}else{
				tm.createTexture(bitmap, pageKey);
			}
			dirty=false;
		}
	}
	
	public void addListener(RenderListener _listener){
		listeners.add(_listener);
	}
	public void removeListener(RenderListener _listener){
		if(listeners.contains(_listener)){
			listeners.remove(_listener);
		}
	}
	
	/**
	 * Does nothing when the new params are equal. copyFrom does not copy texturePrefix, so the
	 * page keeps its texture keys while every page texture is removed; strings are kept and all of
	 * them are redrawn from index 0 before listeners are notified.
	 */
	public void setParams(TextParams newParams){
		if(!this.params.equals(newParams)){
			this.params.copyFrom(newParams);
			TextureManager tm = this.engine.getInputHandler();
			StringBuffer buf=new StringBuffer();
			for(int i=pageIndex;i>=0;i--){
				buf.delete(0, buf.length());
				buf.append(params.texturePrefix).append(i);
				if(tm.getTexture(buf.toString())!=null){
					tm.removeTexture(buf.toString());
				}
			}
			
			// Reset to the initial size; ensureCapacity grows it again while flush redraws the
			// strings.
			glyphs=new Glyph[params.pageCapacity];
			if(bitmap!=null && !bitmap.isRecycled()){
				bitmap.recycle();
				bitmap=null;
			}
			pageIndex = 0;
			dirtyStart = 0;
			glyphCount = 0;
			pageKey=params.texturePrefix+pageIndex;
			

			paint.setTypeface(this.params.typeface);
			paint.setColor(newParams.textColor);
			paint.setTextSize(this.params.textSize);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setShadowLayer(this.params.shadowRadius, this.params.shadowDx, this.params.shadowDy, this.params.shadowColor);
			ellipsisWidth=paint.measureText("...");
			if(params.backgroundEnabled){
				// An existing background paint is kept as it is, and disabling backgrounds drops
				// it.
				if(backgroundPaint == null){
					backgroundPaint = new Paint();
					backgroundPaint.setStyle(Paint.Style.FILL);
					backgroundPaint.setAntiAlias(true);
					backgroundPaint.setColor(0xFF000000);
					backgroundPaint.setAlpha(newParams.backgroundAlpha);
				}
			}else{
				backgroundPaint = null;
			}
			
			// Forces the redraw even though no strings were added.
			dirty=true;
			this.flush();
			for(int i=0;i<listeners.size();i++){
				((RenderListener)listeners.get(i)).onBegin();
			}
		}
	}

	/**
	 * @note 过宽文本情况,进行省略号处理.
	 * @return 文字
	 */
	private String truncate(String text){
		// Keeps the longest prefix for which 4 plus its width plus the ellipsis stays under
		// maxWidth. With maxWidth 256, an ellipsis of 20 and 30 px characters, 7 characters fit
		// (4+210+20=234) and the 8th would reach 264. When no character fits, only "..." is
		// returned.
		float[]widths=new float[text.length()];
		int n=paint.getTextWidths(text, widths);
		int index=0;
		float w=0f;
		float t=4f;
		for(int i=0;i<n;i++){
			t+=widths[i];
			if(ellipsisWidth+t>=params.maxWidth){
				break;
			}
			index=i+1;
			w=t;
		}
		
		String tag=text.substring(0, index)+"...";
		this.lastWidth=w+ellipsisWidth;
		return tag;
	}
	
}

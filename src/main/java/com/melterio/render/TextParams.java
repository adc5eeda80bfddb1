/*
 * Holds the font, colour, shadow, background, row and texture layout settings that a TextPage
 * renders with. Each constructor chains to the full one, which takes a fresh texture prefix from a
 * static counter, so pages built from different instances use distinct texture keys. copyFrom and
 * copy transfer settings between instances, and equals compares the rendering settings while
 * hashCode uses only the prefix.
 */
package com.melterio.render;

import android.graphics.Typeface;

import junit.framework.Assert;

public class TextParams implements Cloneable{
	protected String texturePrefix="TEXT_TEXTURE_";
	protected int shadowColor=0xaa000000;
	protected float shadowRadius=1f;
	protected float shadowDx=0;
	protected float shadowDy=3;
	protected int textSize=40;
	/**
	 * Widest cell in pixels; TextPage caps glyph widths at this value and truncates text that
	 * reaches it.
	 */
	public float maxWidth=256;
	/**
	 * With the defaults, a 1024x256 texture holds 4 rows of height 64.
	 */
	protected int textureWidth=1024;
	protected boolean fixedWidth=false;
	
	protected boolean backgroundEnabled=false;
	protected int backgroundAlpha=0xFF;
	protected float backgroundRadius=0;
	protected int backgroundPadding=0;

	protected int textureHeight=256;
	protected float lineHeight=64;
	/**
	 * Offset from the top of a row at which the text baseline is drawn.
	 */
	protected float baseline=44;
	protected int textColor=0xFFFEFEFE;

	protected Typeface typeface=null;
	/**
	 * 页面字符串容量
	 */
	protected int pageCapacity=10;
	
	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * Incremented by each full constructor call, so the first instance gets prefix ttid_1_.
	 */
	private static int idCounter=0;

	/**
	 * Texture size, background settings and pageCapacity keep their field defaults.
	 */
	public TextParams(int size, int lineHeight,int baseline,
			float maxWidth, boolean fixedWidth,int shadowColor,float shadowRadius,float dx,float dy,int textColor,Typeface tf) {
		this.textSize=size;
		this.textColor=textColor;
		this.maxWidth=(float)maxWidth;
		this.fixedWidth=fixedWidth;
		this.texturePrefix = "ttid_"+(++idCounter)+"_";
		this.lineHeight = lineHeight;
		this.baseline = baseline;
		this.shadowColor = shadowColor;
		this.shadowRadius = shadowRadius;
		this.shadowDx = dx;
		this.shadowDy = dy;
		this.typeface = tf;
	}

	public TextParams(int size, int lineHeight,int baseline,
			float maxWidth, boolean fixedWidth,int shadowColor,float shadowRadius,float dx,float dy) {
		// Defaults to opaque white text and a null typeface.
		this(size, lineHeight, baseline, maxWidth, fixedWidth, shadowColor, shadowRadius, dx, dy, 0xFFFFFFFF, null);
	}
	public TextParams(int size, int lineHeight,int baseline,
			float maxWidth, boolean fixedWidth,int shadowColor,float shadowRadius,float dx,float dy,int textColor) {
		this(size, lineHeight, baseline, maxWidth, fixedWidth, shadowColor, shadowRadius, dx, dy, textColor, null);
	}
	
	/**
	 * texturePrefix, texture size and pageCapacity are not copied, so a TextPage keeps its keys
	 * and layout. Background padding, radius and alpha are copied only when the other instance has
	 * backgrounds enabled; otherwise the old values remain and still take part in equals.
	 */
	protected void copyFrom(TextParams other){
		Assert.assertNotNull(other);
		
		this.textSize=other.textSize;
		this.textColor=other.textColor;
		this.maxWidth=other.maxWidth;
		this.fixedWidth=other.fixedWidth;
		this.lineHeight = other.lineHeight;
		this.baseline = other.baseline;
		
		this.shadowColor = other.shadowColor;
		this.shadowRadius = other.shadowRadius;
		this.shadowDx = other.shadowDx;
		this.shadowDy = other.shadowDy;
		this.typeface = other.typeface;
		this.backgroundEnabled=other.backgroundEnabled;
		if(this.backgroundEnabled){
			this.backgroundPadding = other.backgroundPadding;
			this.backgroundRadius = other.backgroundRadius;
			this.backgroundAlpha = other.backgroundAlpha;
		}
	}
	
	/**
	 * A field-by-field clone that keeps the same texturePrefix and builds a new Typeface with the
	 * same style; since the class implements Cloneable, the catch is not expected to run.
	 */
	public TextParams copy(){
		try {
			TextParams c=(TextParams) super.clone();
			if(this.typeface != null)
				c.typeface = Typeface.create(this.typeface, this.typeface.getStyle());
			return c;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}
	
	public void setBackgroundEnabled(boolean enable){
		if(backgroundEnabled!=enable){
			backgroundEnabled=enable;
		}
	}
	public boolean isBackgroundEnabled(){
		return this.backgroundEnabled;
	}
	/**
	 * Setting background values also enables backgrounds.
	 */
	public void setBackground(int padding,float radius,int alpha){
		setBackgroundEnabled(true);
		this.backgroundPadding = padding;
		this.backgroundRadius = radius;
		this.backgroundAlpha = alpha;
	}
	
	@Override
	public int hashCode() {
		return this.texturePrefix.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Two null typefaces count as equal; otherwise the result is Typeface.equals on the two
		// typefaces, and only backgroundRadius goes through Float.compare.
		if(obj==null || !(obj instanceof TextParams)) return false;
		
		TextParams o=(TextParams) obj;
		boolean result=false;
		
		if(this.textSize==o.textSize
				&& this.lineHeight == o.lineHeight
				&& this.maxWidth == o.maxWidth 
				&& this.fixedWidth == o.fixedWidth
				&& this.textColor == o.textColor
				&& this.baseline == o.baseline
				
				&& this.shadowColor  == o.shadowColor 
				&& this.shadowRadius  == o.shadowRadius 
				&& this.shadowDx  == o.shadowDx 
				&& this.shadowDy  == o.shadowDy 
				
				&& this.backgroundEnabled == o.backgroundEnabled
				&& this.backgroundPadding == o.backgroundPadding
				&& this.backgroundAlpha == o.backgroundAlpha
				&& Float.compare(this.backgroundRadius, o.backgroundRadius) == 0
				){
			if (this.typeface != null) {
				result = this.typeface.equals(o.typeface);
			}else if(o.typeface == null){
				result = true;
			}
		}
		
		return result;
	}

}

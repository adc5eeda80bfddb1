/*
 * Holds one length read from a LengthValue element. It picks a screen-size variant of the text and
 * stores it in pixels or dp; getValue turns it into pixels with the display density.
 */
package com.melterio.theme.value;

import com.melterio.theme.parser.ResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class DimensionResource extends ResourceValue {

public float value = 0;

public DimensionResource(ResourceParser owner) {
	super(owner);
	setType(ResourceValue.DIM);
}


public static final int PX=0;
public static final int DP=1;

public int unit=PX;


@Override
public void parse(XmlPullParser p) {
	String value = p.getAttributeValue(null, "value");
	int width=getOwner().getTheme().getManager().getContext().getResources().getDisplayMetrics().widthPixels;
	int height=getOwner().getTheme().getManager().getContext().getResources().getDisplayMetrics().heightPixels;
	float density=getOwner().getTheme().getManager().getContext().getResources().getDisplayMetrics().density;
	// Orders the sides so height is the shorter one, which makes the size check the same in
	// portrait and landscape.
	if(width<=height){
		int temp=height;
		height=width;
		width=temp;
	}
	// Sizes are compared in dp. A 1080x1920 screen at density 3 measures 360x640 dp and falls in
	// neither band, so the plain value is kept.
	if(height/density<360&&width/density<640){//snall
		String v2=p.getAttributeValue(null, "value-small");
		if(v2!=null){
			value=v2;
		}
		
	}else if(height/density>=768&&width/density>=976){//large如果水平分辨率大于976，算在large区域。
		String v3=p.getAttributeValue(null, "value-large");
		if(v3!=null){
			value=v3; 
		}
	}
	
	// A value with none of these suffixes leaves the number and unit unchanged. The @integer case
	// reads a theme integer named by the text before the suffix and treats it as pixels.
	if (value.endsWith("px")) {
		unit=PX;
		this.value = Float.valueOf(value.replaceAll("px", ""));
	}else if(value.endsWith("dp")){//dp单位
		unit=DP;
		this.value =Float.valueOf(value.replaceAll("dp", ""));
	}
	else if(value.endsWith("@integer")){
		unit=PX;
		this.value =getOwner().loadThemeInt(value.replaceAll("@integer",""));
	}
}

public float getValue(){
	
	// A value of 12dp at density 2.0 returns 24.
	if(unit==PX){
		return value;
	}else if(unit==DP){
	return value*getOwner().getTheme().getManager().getContext().getResources().getDisplayMetrics().density;
	}
	
	return 0;
	
}
}

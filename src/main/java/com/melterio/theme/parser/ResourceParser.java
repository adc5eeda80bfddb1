/*
 * Turns a theme's XML description into two in-memory tables, one filled from Layout sections and
 * one from Resource sections, each keyed by the id attribute of its entries. load walks the
 * document and hands each section to its section parser. That parser passes every event to
 * readValue, which asks ResourceValue to build or update the typed value. The getters then read
 * the tables: numbers and booleans come from the layout table and drawables from the resource
 * table. The value objects call back into this parser to reach the theme and its display metrics.
 */
package com.melterio.theme.parser;

import android.graphics.drawable.Drawable;

import com.melterio.app.XContext;
import com.melterio.icon.BaseTheme;
import com.melterio.theme.value.BooleanResource;
import com.melterio.theme.value.DimensionResource;
import com.melterio.theme.value.ImageResource;
import com.melterio.theme.value.ResourceValue;
import com.melterio.util.XmlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *  把一个主题＋XML的描述文档文件，通过该类，变成一个内存中的Key-Value数据集合。 每一个key可以获得对应的属性，如图片，数字，方位等。
 */
public class ResourceParser {

public HashMap layoutMap;
public HashMap resourceMap;
public BaseTheme theme;
public ThemeListener listener;

public ResourceParser(BaseTheme theme) {
	attachTheme(theme);

}

public void attachTheme(BaseTheme theme) {
	// Replaces both tables with fresh empty ones, so values parsed for an earlier theme are no
	// longer reached through this parser.
	layoutMap = new HashMap();
	resourceMap = new HashMap();
	this.theme = theme;
}

public void init(ThemeListener listener) {
	this.listener = listener;
}


// 重新解析一套新的theme
public void load(BaseTheme theme, XmlPullParser parser) {
	
	// Clearing first makes a reload start from empty tables; otherwise loadValue would find
	// entries left by the previous theme under the same id and update them in place.
	reset();
	this.theme = theme;

	int eventType = XmlPullParser.START_DOCUMENT;

	try {
		// If this fails, the walk starts from START_DOCUMENT anyway.
		eventType = parser.getEventType();
	} catch (XmlPullParserException e) {
		e.printStackTrace();
	}

	String startTag;
	// Each event's name is checked for a section start. When a section parser returns, the parser
	// sits on that section's end tag, and next() moves past it. An IOException ends the walk.
	while (eventType != XmlPullParser.END_DOCUMENT) {
		startTag = parser.getName();
		dispatchSection(theme, parser, startTag);

		try {
			eventType = parser.next();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			eventType = XmlPullParser.END_DOCUMENT;
		}

	}

}

private void reset() {
	layoutMap.clear();
	resourceMap.clear();
}

public void applyRender(XContext ctx, boolean isAdd) {
}

private void dispatchSection(BaseTheme theme, XmlPullParser parser,
		String startTag) {
	// Section names match case-insensitively; any other name, including null for text events, is
	// skipped.
	if ("Layout".equalsIgnoreCase(startTag)) {
		parseLayouts(theme, parser);
	} else if ("Resource".equalsIgnoreCase(startTag)) {
		parseResources(theme, parser);
	}
}

private void parseResources(BaseTheme theme, XmlPullParser parser) {
	int eventType = XmlPullParser.START_DOCUMENT;
	String startTag = parser.getName();
	String tag = null;
	String lowTag = null;
	// Reads events until one carries the same name as the tag that opened the section (normally
	// its end tag), or until the document ends. Every event in between, start or end, is offered
	// to readValue.
	do {
		try {
			eventType = parser.next();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			eventType = XmlPullParser.END_DOCUMENT;
		}

		if (eventType != XmlPullParser.END_DOCUMENT) {
			tag = parser.getName();

			readValue(theme, parser, tag, resourceMap);
		}

		lowTag = parser.getName();

		if (eventType == XmlPullParser.END_DOCUMENT)
			break;
	} while (!startTag.equals(lowTag));
}

private void parseLayouts(BaseTheme theme, XmlPullParser parser) {
	int eventType = XmlPullParser.START_DOCUMENT;
	String startTag = parser.getName();
	String tag = null;
	String lowTag = null;
	do {
		try {
			eventType = parser.next();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			eventType = XmlPullParser.END_DOCUMENT;
		}

		if (eventType != XmlPullParser.END_DOCUMENT) {
			tag = parser.getName();
			readValue(theme, parser, tag, layoutMap);
		}

		lowTag = parser.getName();
		if (eventType == XmlPullParser.END_DOCUMENT)
			break;

	} while (!startTag.equals(lowTag));
}

// 把一个taget对应的值，解析出来，然后放在hashmap中。
private void readValue(BaseTheme theme, XmlPullParser parser, String tag,
		HashMap map) {
	// Maps each known tag to a value type code; StringValue builds an ICON entry. Unknown tags are
	// ignored, so other content inside a section adds nothing.
	if ("Image".equals(tag)) {
		ResourceValue.loadValue(this, tag, parser, map, true,
				ResourceValue.IMAGE);
	} else if ("ImageMap".equals(tag)) {
		ResourceValue.loadValue(this, tag, parser, map, true,
				ResourceValue.INCLUDE);
	}

	else if ("LengthValue".equals(tag)) {
		ResourceValue.loadValue(this, tag, parser, map, true,
				ResourceValue.DIM);
	}

	else if ("Number3DValue".equals(tag)) {
		ResourceValue.loadValue(this, tag, parser, map, true,
				ResourceValue.VECTOR3);
	} else if ("RotateValue".equals(tag)) {
		ResourceValue.loadValue(this, tag, parser, map, true, ResourceValue.ROTATE);
	} else if ("BooleanValue".equals(tag)) {
		ResourceValue.loadValue(this, tag, parser, map, true,
				ResourceValue.BOOLEAN);
	} else if ("StringValue".equals(tag)) {
		ResourceValue.loadValue(this, tag, parser, map, true,
				ResourceValue.ICON);
	}
}

public ResourceValue getLayout(String k) {
	return (ResourceValue) layoutMap.get(k);
}

public ResourceValue getResource(String k) {
	return (ResourceValue) resourceMap.get(k);
}

/**
 * Integer.MIN_VALUE marks a missing key. The entry must be a LengthValue, since any other value
 * type fails the cast.
 */
public int getInt(String k) {
	DimensionResource r = (DimensionResource) getLayout(k);
	return r != null ? (int) r.getValue() : Integer.MIN_VALUE;
}
public int getIntOrDefault(String k,int defaultValue) {
	int resInt=getInt(k);
	
	// A missing key falls back to the default taken as dp, so a default of 10 at density 2.0 gives
	// 20 pixels. A stored value is returned as is.
	return resInt==Integer.MIN_VALUE?(int)(defaultValue*getTheme().getManager().getContext().getResources().getDisplayMetrics().density):resInt;
}



public float getFloat(String k) {
	DimensionResource r = (DimensionResource) getLayout(k);
	// A missing key reads as 0, which cannot be told apart from a stored zero.
	return r != null ? r.getValue() : 0;
}

public boolean getBoolean(String k, boolean rightDefault) {
	BooleanResource r = (BooleanResource) getLayout(k);
	return r != null ? r.getValue() : rightDefault;
}

public Drawable getDrawable(String k) {
	// The key must name an Image entry in the resource table, not the layout table.
	ImageResource res = (ImageResource) getResource(k);
	return res != null ? res.getDrawable() : null;
}

public BaseTheme getTheme() {
	return theme;
}

public Drawable loadDrawable(String rn) {
	return theme.loadDrawable(rn);
}

/**
 * 通过主题管理器的图片加载器读取Drawable
 * @param rn
 * @return
 */
public Drawable loadCachedDrawable(String rn) {
	// Unlike loadDrawable, this goes through the theme manager's drawable loader rather than the
	// theme itself.
	return theme.getManager().getDrawableLoader().loadDrawable(rn);
}

public int loadThemeInt(String rn) {
	return theme.loadInteger(rn);
}


public XmlPullParser openAssetParser(String path){
	InputStream is=null;
	String file;
	// Only paths starting with "asset/" are opened, and every "asset/" in them is removed, so
	// "asset/icons.xml" opens the theme asset "icons.xml". Any other path, or an asset that cannot
	// be opened, yields null.
	if ((path.startsWith("asset/"))) {
		file = path.replace("asset/", "");
		is = theme.openAsset(file);
	}
	return is == null ? null : XmlUtils.createParser(is);
}

}

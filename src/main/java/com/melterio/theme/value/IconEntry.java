package com.melterio.theme.value;

import com.melterio.theme.parser.ResourceParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * A StringValue entry of a theme section: its id is "package/activity", its value the icon name
 * that the theme's ImageMap (appfilter) resolves to a drawable.
 */
public class IconEntry extends ResourceValue {

	private String iconName;

	public IconEntry(ResourceParser owner) {
		super(owner);
		setType(ResourceValue.ICON);
	}

	@Override
	public void parse(XmlPullParser p) {
		iconName = p.getAttributeValue(null, "value");
	}

	public String getIconName() {
		return iconName;
	}
}

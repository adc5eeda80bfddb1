package com.melterio.theme.value;

import android.graphics.drawable.Drawable;

import com.melterio.theme.parser.ResourceParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * An Image entry of a theme section: "img" names a drawable that is loaded from the owner's theme
 * package each time it is asked for.
 */
public class ImageResource extends ResourceValue {

	public String img;

	public ImageResource(ResourceParser owner) {
		super(owner);
		setType(ResourceValue.IMAGE);
	}

	@Override
	public void parse(XmlPullParser p) {
		img = p.getAttributeValue(null, "img");
	}

	public Drawable getDrawable() {
		return getOwner().loadDrawable(img);
	}
}

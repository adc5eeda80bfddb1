package com.melterio.theme.value;

import com.melterio.theme.parser.ResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class BooleanResource extends ResourceValue {

	public boolean value = false;

	public BooleanResource(ResourceParser owner) {
		super(owner);
		setType(ResourceValue.BOOLEAN);
	}

	@Override
	public void parse(XmlPullParser p) {
		value = Boolean.parseBoolean(p.getAttributeValue(null, "value"));
	}

	public boolean getValue() {
		return value;
	}
}

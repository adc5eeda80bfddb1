package com.melterio.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.InputStream;

public class XmlUtils {

    /**
     * A pull parser over the stream (encoding from the XML declaration).
     */
    public static XmlPullParser createParser(InputStream is) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, null);
        } catch (XmlPullParserException e) {
            throw new IllegalArgumentException("Cannot read XML", e);
        }
        return parser;
    }
}

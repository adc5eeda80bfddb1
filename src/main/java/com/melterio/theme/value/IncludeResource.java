/*
 * Loads a separate XML asset named by the element's value attribute and keeps the entries it
 * declares in its own table, read back through getString. The theme's parseXmlTag handles every
 * event of that asset and fills the table. If the asset cannot be opened, a warning is logged and
 * the table keeps what it held.
 */
package com.melterio.theme.value;

import java.io.IOException;
import java.util.HashMap;

import com.melterio.log.Log2;
import com.melterio.theme.parser.ResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IncludeResource extends ResourceValue {
	HashMap values;
	
	public IncludeResource(ResourceParser owner) {
		super(owner);
		setType(ResourceValue.INCLUDE);
		values=new HashMap();
	}
	
	@Override
	public void parse(XmlPullParser p) {
		String value = p.getAttributeValue(null, "value");
		XmlPullParser assetParser=getOwner().openAssetParser(value);
		if(assetParser!=null) 
		loadValues(assetParser);
		else{
			Log2.log(0, "!!!!X-WARINING!!!! can't find parser:"+value+" from theme:"+getOwner().getTheme().getPackageName());
		}
		
	}
	private void loadValues(XmlPullParser parser) {
		 // Clearing first makes a reparse replace the old entries rather than merge with them.
		 values.clear();
		 int eventType = XmlPullParser.START_DOCUMENT;

		    try {
		        eventType = parser.getEventType();
		    } catch (XmlPullParserException e) {
		        e.printStackTrace();
		    }
		    
		    String tag;
		    while (eventType != XmlPullParser.END_DOCUMENT) {
		        tag = parser.getName();
		        getOwner().getTheme().parseXmlTag(parser, tag,  values);

		        try {
		            eventType = parser.next();
		        } catch (XmlPullParserException e) {
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		            // An IOException stops reading, and the entries added so far stay.
		            break;
		        }
		    }
		
	}
	public String getString(String k ){
		// The cast needs parseXmlTag to have stored a string under this key; a missing key gives
		// null.
		return (String) values.get(k);
	}	
}

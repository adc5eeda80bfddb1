/*
 * Holds a feedback user profile (an age group, a gender string, and contact and remark maps of
 * strings) and converts it to and from JSON. The JSONObject constructor reads the keys age_group,
 * gender, contact and remark, with -1 and the empty string as defaults for the first two. a()
 * writes the same keys back. It leaves out age_group when it is -1 or lower, gender when b.d is
 * true for it, and contact or remark when that map is null or empty.
 */
package com.umeng.fb.d;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.umeng.common.a_2;
import com.umeng.common.util.b;

public class k {
	
	private static final String e = k.class.getName();
	/**
	 * user's age group, default value is -1 means not set
	 */
	int a = -1;
	
	/**
	 * user's gender
	 */
	String b_3 = "";

	
	/**
	 * user's contact
	 */
	Map c;
	
	/**
	 * user's remarks
	 */
	Map d;
	
	public k () {
		c = new HashMap();
		d = new HashMap();
	}
	
	k(JSONObject json) throws JSONException {

		a = json.optInt("age_group", -1);
		b_3 = json.optString("gender", "");
		c = new HashMap();
		d = new HashMap();
		JSONObject contactJson = json.optJSONObject("contact");
		if (contactJson != null) {
			for (Iterator<String> iter = contactJson.keys(); iter.hasNext(); ) {
				String key = iter.next();
				c.put(key, contactJson.getString(key));
			}
		}
		JSONObject remarkJson = json.optJSONObject("remark");
		a_2.c(e, "" + remarkJson);
		if (remarkJson != null) {
			for (Iterator<String> iter = remarkJson.keys(); iter.hasNext(); ) {
				String key = iter.next();
				d.put(key, remarkJson.getString(key));
			}
		}

	}
	

	

	public JSONObject a() {
		JSONObject json = new JSONObject();
		try {
			if (a > -1) {
				json.put("age_group", a);
			}
			if (!b.d(b_3)) {
				json.put("gender", b_3);
			}
			if (c != null && c.size() > 0) {
				JSONObject contactJson = new JSONObject();
				for (Iterator iter = c.entrySet().iterator(); iter.hasNext();) {
					Map.Entry entry = (Map.Entry) iter.next();
					contactJson.put((String) entry.getKey(), entry.getValue());
				}
				json.put("contact", contactJson);
			}
			if (d != null && d.size() > 0) {
				JSONObject remarkJson = new JSONObject();
				for (Iterator iter = d.entrySet().iterator(); iter.hasNext();) {
					Map.Entry entry = (Map.Entry) iter.next();
					remarkJson.put((String) entry.getKey(), entry.getValue());
				}
				json.put("remark", remarkJson);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Returns the live contact map, so changes a caller makes show up in later a() output.
	 */
	public Map b() {
	    return c;
	}
	
	/**
	 * Replaces the contact map as a whole; with a null map, a() leaves contact out.
	 */
	public void a(Map contact) {
	    this.c = contact;
	}

}

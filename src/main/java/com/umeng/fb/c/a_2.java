package com.umeng.fb.c;

import android.content.Context;

import com.umeng.common.c;

import org.json.JSONObject;

/**
 * 
 * Generate some useful values about device information
 * 
 */
public class a_2 {

	static final private String a = a_2.class.getName();

	/**
	 * Generate FeedbackID based on the device info
	 * 
	 * @param context
	 * @return FeedbackID
	 */
	public static String a(Context context) {

		String ts = String.valueOf(System.currentTimeMillis());

		double rd = Math.random();

		// Math.random is in [0,1), so this truncates to 1000..9999 and always gives four digits;
		// 0.5 gives 5500.
		int randomNum = (int) (1000 + rd * 9000);

		// The ID is "FB[", two values from c joined by "_", "]", the millisecond timestamp, then
		// four random digits.
		return "FB[" + c.l(context) + "_" + c.d(context) + "]" + ts
		        + String.valueOf(randomNum);
	}

	/**
	 * Generate a unique request id.
	 * 
	 * @return a request id
	 */
	public static String a() {

		String ts = String.valueOf(System.currentTimeMillis());

		double rd = Math.random();

		int randomNum = (int) (1000 + rd * 9000);
		// Same timestamp plus four-digit suffix as the ID above, with "RP" in front.
		return "RP" + String.valueOf(ts) + String.valueOf(randomNum);

	}

	/**
	 * Build the whole device info
	 * 
	 * @param context
	 * @return JSONObject
	 */
	public static JSONObject b(Context context) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("device_id", c.c(context));
			jo.put("idmd5", c.d(context));
			jo.put("device_model", android.os.Build.MODEL);
			jo.put("appkey", c.l(context));
			jo.put("channel", c.p(context));
			jo.put("app_version", c.b(context));
			jo.put("version_code", c.a(context));
			jo.put("sdk_type", "Android");
			jo.put("sdk_version", "4.3.1.20130620");
			jo.put("os", "Android");
			jo.put("os_version", android.os.Build.VERSION.RELEASE);
			// c.k and c.f are each called once per key: element 0 and element 1 feed separate
			// fields.
			jo.put("country", c.k(context)[0]);
			jo.put("language", c.k(context)[1]);
			jo.put("timezone", c.j(context));
			jo.put("resolution", c.n(context));
			jo.put("access", c.f(context)[0]);
			jo.put("access_subtype", c.f(context)[1]);
			jo.put("carrier", c.e(context));
			jo.put("cpu", c.a());
			jo.put("package", c.q(context));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jo;
	}
}

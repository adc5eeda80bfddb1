package com.umeng.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the device-info helper of the umeng SDK, which is not available to this build.
 * Only local facts; no device identifiers are read and nothing is sent.
 */
public class c {
	/** App key (no SDK account here). */
	public static String l(Context context) {
		return "";
	}

	/** Hashed device id: none. */
	public static String d(Context context) {
		return "";
	}

	/** Device id: none. */
	public static String c(Context context) {
		return "";
	}

	/** Channel. */
	public static String p(Context context) {
		return "";
	}

	/** Version name. */
	public static String b(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/** Version code. */
	public static int a(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/** Country and language. */
	public static String[] k(Context context) {
		Locale locale = Locale.getDefault();
		Configuration conf = context.getResources().getConfiguration();
		if (conf != null && conf.locale != null) {
			locale = conf.locale;
		}
		return new String[] { locale.getCountry(), locale.getLanguage() };
	}

	/** Time zone offset in hours. */
	public static int j(Context context) {
		return TimeZone.getDefault().getRawOffset() / 3600000;
	}

	/** Screen resolution. */
	public static String n(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels + "*" + dm.widthPixels;
	}

	/** Network access type and subtype: unknown without a network check. */
	public static String[] f(Context context) {
		return new String[] { "Unknown", "Unknown" };
	}

	/** Carrier: unknown. */
	public static String e(Context context) {
		return "Unknown";
	}

	/** CPU description. */
	public static String a() {
		return System.getProperty("os.arch", "");
	}

	/** Package name. */
	public static String q(Context context) {
		return context.getPackageName();
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}
}

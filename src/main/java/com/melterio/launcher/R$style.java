/*
 * Gives each of seven style resources a fixed int identifier, using each value from 2131492864 to
 * 2131492870 once; Theme holds the lowest and Theme_DeviceDefaultLight the highest.
 */
package com.melterio.launcher;

public final class R$style {
	public static final int Animation = 2131492865;
	public static final int Theme = 2131492864;
	public static final int Theme_DeviceDefaultLight = 2131492870;
	public static final int fillx = 2131492866;
	public static final int normal_text_white = 2131492868;
	public static final int title_text = 2131492869;
	public static final int wrap = 2131492867;
}

/*
 * Gives each of six animation resources a fixed int identifier; the values rise by one per line,
 * from 2130968576 to 2130968581, in declaration order.
 */
package com.melterio.launcher;

public final class R$anim {
	public static final int activity_up = 2130968576;
	public static final int bottom_in = 2130968577;
	public static final int umeng_fb_slide_in_from_left = 2130968578;
	public static final int umeng_fb_slide_in_from_right = 2130968579;
	public static final int umeng_fb_slide_out_from_left = 2130968580;
	public static final int umeng_fb_slide_out_from_right = 2130968581;
}

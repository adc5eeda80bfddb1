/*
 * Gives each of fifteen color resources a fixed int identifier, covering 2131230720 through
 * 2131230734 with each value used exactly once.
 */
package com.melterio.launcher;

public final class R$color {
	public static final int alpha_white = 2131230727;
	public static final int black = 2131230725;
	public static final int def_apps_icon_shadow_color = 2131230721;
	public static final int def_apps_icon_text_color = 2131230720;
	public static final int focus_color = 2131230723;
	public static final int gray = 2131230726;
	public static final int list_divider = 2131230722;
	public static final int preference_list_select_color = 2131230730;
	public static final int preference_summary_color = 2131230732;
	public static final int preference_title_color = 2131230731;
	public static final int recommand_tip = 2131230728;
	public static final int shadow_black = 2131230729;
	/**
	 * The two button color entries are numbered pressed before normal, 2131230733 then 2131230734,
	 * the reverse of their declaration order.
	 */
	public static final int umeng_fb_color_btn_normal = 2131230734;
	public static final int umeng_fb_color_btn_pressed = 2131230733;
	public static final int white = 2131230724;
}

/*
 * Gives each of thirteen array resources a fixed int identifier, together filling 2131099648
 * through 2131099660 with no value used twice; the numbering does not follow declaration order, so
 * look entries up by name.
 */
package com.melterio.launcher;

public final class R$array {
	public static final int default_docks = 2131099648;
	public static final int icon_shadow_color = 2131099652;
	public static final int icon_shadow_radius = 2131099650;
	public static final int icon_shadow_radius_no_bg = 2131099651;
	public static final int pagedview_title_delay_time_h = 2131099654;
	public static final int pagedview_title_delay_time_l = 2131099653;
	public static final int pref_slide_effect_choices = 2131099655;
	public static final int pref_slide_effect_values = 2131099656;
	public static final int shortcut_browser_names = 2131099649;
	/**
	 * These last four break the alphabetical order of the names above but continue the numbering,
	 * from 2131099657 to 2131099660.
	 */
	public static final int cell_widths = 2131099657;
	public static final int hotseat_widths = 2131099658;
	public static final int title_offset = 2131099659;
	public static final int workspace_labels = 2131099660;
}

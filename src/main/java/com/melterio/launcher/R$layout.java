/*
 * Gives each of fifteen layout resources a fixed int identifier; the values rise by one per line
 * from 2130903040 to 2130903054, so a layout's value is 2130903040 plus the number of layouts
 * declared above it.
 */
package com.melterio.launcher;

public final class R$layout {
	public static final int custom_preference = 2130903040;
	public static final int layout_main = 2130903041;
	public static final int search_view_layout = 2130903042;
	public static final int sec_pref_widget_more = 2130903043;
	public static final int shortcut_picker_gridview_item = 2130903044;
	public static final int shortcut_piker_gridview = 2130903045;
	public static final int theme_select_item = 2130903046;
	public static final int theme_select_main = 2130903047;
	/**
	 * The seven umeng_ layouts from here on take the last seven values, 2130903048 through
	 * 2130903054.
	 */
	public static final int umeng_common_download_notification = 2130903048;
	public static final int umeng_fb_activity_contact = 2130903049;
	public static final int umeng_fb_activity_conversation = 2130903050;
	public static final int umeng_fb_list_header = 2130903051;
	public static final int umeng_fb_list_item = 2130903052;
	public static final int umeng_fb_new_reply_alert_dialog = 2130903053;
	public static final int umeng_update_dialog = 2130903054;
}

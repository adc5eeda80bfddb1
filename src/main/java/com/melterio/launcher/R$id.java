/*
 * Gives each of forty-two view ids a fixed int identifier, and each value from 2131558400 through
 * 2131558441 is used exactly once. The names are declared alphabetically, but the numbering groups
 * the ids by prefix instead, so entries that are neighbours by value can be far apart in the list.
 */
package com.melterio.launcher;

public final class R$id {
	/**
	 * more holds the lowest value, 2131558400, and umeng_update_id_ignore the highest, 2131558441,
	 * even though neither comes first or last by name.
	 */
	public static final int back = 2131558409;
	public static final int cancel = 2131558407;
	public static final int glsurfaceview_launcher = 2131558402;
	public static final int grid = 2131558411;
	public static final int icon = 2131558404;
	public static final int more = 2131558400;
	public static final int press = 2131558408;
	public static final int rendersurfaceview_launcher = 2131558401;
	public static final int shortcut_picker_grid = 2131558406;
	public static final int text = 2131558405;
	public static final int textView1 = 2131558410;
	/**
	 * The thirty umeng_ ids from here on take exactly 2131558412 through 2131558441, while the
	 * twelve other ids, workspace included, fill 2131558400 through 2131558411.
	 */
	public static final int umeng_common_icon_view = 2131558412;
	/**
	 * The eight umeng_common_ ids span 2131558412 to 2131558419, with icon_view lowest and
	 * progress_bar highest.
	 */
	public static final int umeng_common_notification = 2131558416;
	public static final int umeng_common_notification_controller = 2131558413;
	public static final int umeng_common_progress_bar = 2131558419;
	public static final int umeng_common_progress_text = 2131558418;
	public static final int umeng_common_rich_notification_cancel = 2131558415;
	public static final int umeng_common_rich_notification_continue = 2131558414;
	public static final int umeng_common_title = 2131558417;
	public static final int umeng_fb_back = 2131558421;
	public static final int umeng_fb_contact_header = 2131558420;
	public static final int umeng_fb_contact_info = 2131558423;
	public static final int umeng_fb_contact_update_at = 2131558424;
	public static final int umeng_fb_conversation_contact_entry = 2131558426;
	public static final int umeng_fb_conversation_header = 2131558425;
	public static final int umeng_fb_conversation_list_wrapper = 2131558427;
	public static final int umeng_fb_conversation_umeng_logo = 2131558432;
	public static final int umeng_fb_list_reply_header = 2131558433;
	public static final int umeng_fb_reply_content = 2131558431;
	public static final int umeng_fb_reply_content_wrapper = 2131558429;
	public static final int umeng_fb_reply_date = 2131558434;
	public static final int umeng_fb_reply_list = 2131558428;
	public static final int umeng_fb_save = 2131558422;
	public static final int umeng_fb_send = 2131558430;
	/**
	 * The umeng_update_ ids run wifi_indicator, close, content, check, ok, cancel and ignore, from
	 * 2131558435 to 2131558441.
	 */
	public static final int umeng_update_content = 2131558437;
	public static final int umeng_update_id_cancel = 2131558440;
	public static final int umeng_update_id_check = 2131558438;
	public static final int umeng_update_id_close = 2131558436;
	public static final int umeng_update_id_ignore = 2131558441;
	public static final int umeng_update_id_ok = 2131558439;
	public static final int umeng_update_wifi_indicator = 2131558435;
	public static final int workspace = 2131558403;
}

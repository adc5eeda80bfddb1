/*
 * Gives each of 114 string resources a fixed int identifier, with values spanning 2131427328 to
 * 2131427441. The names are declared in ASCII order until the last four hint_ entries, while
 * related strings tend to share one numeric run even when their names lie far apart in the list.
 */
package com.melterio.launcher;

public final class R$string {
	/**
	 * Uppercase UM-prefixed names sort ahead of lowercase ones, which puts these fourteen first;
	 * their values fill 2131427424 to 2131427437, just above the umeng_fb_ strings.
	 */
	public static final int UMAppUpdate = 2131427432;
	public static final int UMBreak_Network = 2131427424;
	public static final int UMDialog_InstallAPK = 2131427436;
	public static final int UMGprsCondition = 2131427430;
	public static final int UMIgnore = 2131427434;
	public static final int UMNewVersion = 2131427426;
	public static final int UMNotNow = 2131427433;
	public static final int UMTargetSize = 2131427429;
	public static final int UMToast_IsUpdating = 2131427435;
	public static final int UMUpdateCheck = 2131427437;
	public static final int UMUpdateContent = 2131427427;
	public static final int UMUpdateNow = 2131427431;
	public static final int UMUpdateSize = 2131427428;
	public static final int UMUpdateTitle = 2131427425;
	public static final int about_desktop_settings_title = 2131427361;
	public static final int activity_not_found = 2131427374;
	/**
	 * app_name holds the lowest value, 2131427328, and is followed at 2131427329 to 2131427338 by
	 * workspace_no_postion, delete_area_text, uninstall_system_app_text, initializing, cancel, ok
	 * and the four password strings.
	 */
	public static final int app_name = 2131427328;
	public static final int at_most = 2131427381;
	public static final int atleast_one_visible = 2131427343;
	public static final int cancel = 2131427333;
	public static final int chooser_wallpaper = 2131427354;
	public static final int default_launcher = 2131427394;
	public static final int default_theme = 2131427393;
	public static final int delete_area_text = 2131427330;
	public static final int empty_password = 2131427336;
	public static final int enter_page_title = 2131427382;
	public static final int enter_password = 2131427335;
	/**
	 * eyelock_notice, lock_notice, mutiselect_first_notice and has_selected_app_float run
	 * 2131427389 to 2131427392, followed by default_theme and default_launcher at 2131427393 and
	 * 2131427394.
	 */
	public static final int eyelock_notice = 2131427389;
	public static final int has_selected_app_float = 2131427392;
	public static final int icon_title_background_settings_title = 2131427358;
	public static final int incorrect_password = 2131427338;
	public static final int initializing = 2131427332;
	public static final int insufficient_space = 2131427342;
	public static final int invalid_password = 2131427337;
	public static final int launch_app_in_preview_settings_title = 2131427359;
	public static final int lock_notice = 2131427390;
	public static final int market_rate = 2131427366;
	public static final int market_rate_summary = 2131427367;
	/**
	 * The eight menu_ strings are numbered add, edit, wallpaper, share, settings, preferences,
	 * updtae, feedback from 2131427344 to 2131427351, an order unrelated to their alphabetical
	 * declaration.
	 */
	public static final int menu_add = 2131427344;
	public static final int menu_edit = 2131427345;
	public static final int menu_feedback = 2131427351;
	public static final int menu_preferences = 2131427349;
	public static final int menu_settings = 2131427348;
	public static final int menu_share = 2131427347;
	public static final int menu_updtae = 2131427350;
	public static final int menu_wallpaper = 2131427346;
	public static final int msg_already_new_version = 2131427363;
	public static final int msg_common_network_break_alert = 2131427364;
	public static final int multi_guide_text = 2131427373;
	public static final int multiselect = 2131427339;
	public static final int mutiselect_first_notice = 2131427391;
	public static final int normal_setting_touch_effect = 2131427362;
	public static final int normal_settings = 2131427356;
	public static final int ok = 2131427334;
	/**
	 * The four guide texts take 2131427370 to 2131427373 in the order page, page cell, setting,
	 * multi.
	 */
	public static final int page_cell_guide_text = 2131427371;
	/**
	 * page_title_common, _tools, _other, _game and _exclude run 2131427384 to 2131427388, directly
	 * after enter_page_title at 2131427382 and page_default_title at 2131427383.
	 */
	public static final int page_default_title = 2131427383;
	public static final int page_guide_text = 2131427370;
	public static final int page_title_common = 2131427384;
	public static final int page_title_exclude = 2131427388;
	public static final int page_title_game = 2131427387;
	public static final int page_title_other = 2131427386;
	public static final int page_title_tools = 2131427385;
	public static final int remove_shortcut = 2131427376;
	/**
	 * selected_app is 2131427340 and selected_back 2131427341, whereas selected_app_prefix and
	 * selected_app_tail come much later, at 2131427379 and 2131427380.
	 */
	public static final int selected_app = 2131427340;
	public static final int selected_app_prefix = 2131427379;
	public static final int selected_app_tail = 2131427380;
	public static final int selected_back = 2131427341;
	public static final int setting_guide_text = 2131427372;
	public static final int shortcut_select = 2131427355;
	/**
	 * normal_settings at 2131427356 is followed by the titles slide_loop, icon_title_background,
	 * launch_app_in_preview, slide and about at 2131427357 to 2131427361, then by
	 * normal_setting_touch_effect at 2131427362.
	 */
	public static final int slide_loop_settings_title = 2131427357;
	public static final int slide_settings_title = 2131427360;
	/**
	 * texture_path and texture_path_base16 hold consecutive values, 2131427368 and 2131427369,
	 * matching the plain and _base16 naming used among the integer identifiers.
	 */
	public static final int texture_path = 2131427368;
	public static final int texture_path_base16 = 2131427369;
	public static final int theme = 2131427353;
	public static final int theme_more = 2131427352;
	/**
	 * The fifteen umeng_common_ strings fill 2131427395 to 2131427409 and the fourteen umeng_fb_
	 * strings after them fill 2131427410 to 2131427423, so together with the UM-prefixed block
	 * these prefixed strings occupy one unbroken run, 2131427395 to 2131427437.
	 */
	public static final int umeng_common_action_cancel = 2131427399;
	public static final int umeng_common_action_continue = 2131427398;
	public static final int umeng_common_action_info_exist = 2131427395;
	public static final int umeng_common_action_pause = 2131427397;
	public static final int umeng_common_download_failed = 2131427405;
	public static final int umeng_common_download_finish = 2131427406;
	public static final int umeng_common_download_notification_prefix = 2131427400;
	public static final int umeng_common_icon = 2131427409;
	public static final int umeng_common_info_interrupt = 2131427396;
	public static final int umeng_common_network_break_alert = 2131427404;
	public static final int umeng_common_patch_finish = 2131427407;
	public static final int umeng_common_pause_notification_prefix = 2131427401;
	public static final int umeng_common_silent_download_finish = 2131427408;
	public static final int umeng_common_start_download_notification = 2131427402;
	public static final int umeng_common_start_patch_notification = 2131427403;
	public static final int umeng_fb_back = 2131427412;
	public static final int umeng_fb_contact_info = 2131427415;
	public static final int umeng_fb_contact_info_hint = 2131427410;
	public static final int umeng_fb_contact_title = 2131427414;
	public static final int umeng_fb_contact_update_at = 2131427411;
	public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131427423;
	public static final int umeng_fb_notification_content_formatter_single_msg = 2131427422;
	public static final int umeng_fb_notification_ticker_text = 2131427421;
	public static final int umeng_fb_powered_by = 2131427420;
	public static final int umeng_fb_reply_content_default = 2131427418;
	public static final int umeng_fb_reply_content_hint = 2131427416;
	public static final int umeng_fb_reply_date_default = 2131427419;
	public static final int umeng_fb_send = 2131427417;
	public static final int umeng_fb_title = 2131427413;
	/**
	 * uninstal_user_app_text, remove_shortcut, uninstal_user_app_success and
	 * uninstal_user_app_fail take 2131427375 to 2131427378 in that order, while the similar
	 * uninstall_system_app_text sits at 2131427331.
	 */
	public static final int uninstal_user_app_fail = 2131427378;
	public static final int uninstal_user_app_success = 2131427377;
	public static final int uninstal_user_app_text = 2131427375;
	public static final int uninstall_system_app_text = 2131427331;
	public static final int version = 2131427365;
	public static final int workspace_no_postion = 2131427329;
	/**
	 * The four hint_ strings break the ASCII order of the names above and are numbered in
	 * declaration order, 2131427438 to 2131427441, the top of the range.
	 */
	public static final int hint_create_folder = 2131427438;
	public static final int hint_delete_folder = 2131427439;
	public static final int hint_switch_page_arround = 2131427440;
	public static final int hint_select_page_arround = 2131427441;
}

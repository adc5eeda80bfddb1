/*
 * Gives each of 187 drawable resources a fixed int identifier. Unlike most of the other identifier
 * classes here, the values rise by exactly one per declared field, from 2130837504 to 2130837690,
 * so a field's position in the list and its value agree. No value repeats, and none of the other
 * R$ classes uses a number inside this range.
 */
package com.melterio.launcher;

/**
 * Every field below is a static final int initialised from a literal, which makes it a
 * compile-time constant: javac copies the number into each class that reads it, so changing a
 * value here has no effect on those readers until they are recompiled too.
 */
public final class R$drawable {
	/**
	 * A field's value is 2130837504 plus the number of fields declared before it; black, second,
	 * is 2130837505, and default_background, with fifty-two fields above it, is 2130837556.
	 */
	public static final int arrow_right_normal = 2130837504;
	public static final int black = 2130837505;
	/**
	 * The fifty com_z-prefixed entries that start here form one contiguous block, 2130837506
	 * through 2130837555.
	 */
	public static final int com_zandroid_zbrowser = 2130837506;
	public static final int com_zandroid_zcalculator2 = 2130837507;
	public static final int com_zandroid_zcamera = 2130837508;
	public static final int com_zandroid_zcontacts = 2130837509;
	public static final int com_zandroid_zcontacts_zactivities_ztwelvekeydialer = 2130837510;
	public static final int com_zandroid_zdeskclock = 2130837511;
	public static final int com_zandroid_zemail = 2130837512;
	public static final int com_zandroid_zfileexplorer = 2130837513;
	public static final int com_zandroid_zgallery = 2130837514;
	public static final int com_zandroid_zgallery3d = 2130837515;
	public static final int com_zandroid_zmms = 2130837516;
	public static final int com_zandroid_zmonitor = 2130837517;
	public static final int com_zandroid_zmusic = 2130837518;
	public static final int com_zandroid_zproviders_zcontacts = 2130837519;
	public static final int com_zandroid_zproviders_zcontacts_zcalllogprovider = 2130837520;
	public static final int com_zandroid_zproviders_zdownloads = 2130837521;
	public static final int com_zandroid_zproviders_zdownloads_zui = 2130837522;
	public static final int com_zandroid_zproviders_ztelephony = 2130837523;
	public static final int com_zandroid_zquicksearchbox = 2130837524;
	public static final int com_zandroid_zsettings = 2130837525;
	public static final int com_zandroid_zsettings_zbackgroundapplicationsmanager = 2130837526;
	public static final int com_zandroid_zsettings_zmiuipasswordguardactivity = 2130837527;
	public static final int com_zandroid_zsettings_zpermission_zpermmanageactivity = 2130837528;
	public static final int com_zandroid_zsettings_zvirusscanactivity = 2130837529;
	public static final int com_zandroid_zsoundrecorder = 2130837530;
	public static final int com_zandroid_zsystemui_ztorchactivity = 2130837531;
	public static final int com_zandroid_zthememanager = 2130837532;
	public static final int com_zandroid_zupdater = 2130837533;
	public static final int com_zandroid_zvoicedialer = 2130837534;
	public static final int com_zbaidu_zbaidumap = 2130837535;
	public static final int com_zlbe_zsecurity_zmiui = 2130837536;
	public static final int com_zmiui_zantispam = 2130837537;
	public static final int com_zmiui_zbackup = 2130837538;
	public static final int com_zmiui_zbugreport_zui_ztypeselectionactivity = 2130837539;
	public static final int com_zmiui_zcompass = 2130837540;
	public static final int com_zmiui_zfmradio = 2130837541;
	public static final int com_zmiui_zgallery = 2130837542;
	public static final int com_zmiui_zhome_ztoggle_bg = 2130837543;
	public static final int com_zmiui_znotes = 2130837544;
	public static final int com_zmiui_zplayer = 2130837545;
	public static final int com_zmiui_zsupermarket = 2130837546;
	public static final int com_zmiui_ztransfer = 2130837547;
	public static final int com_zmiui_zvideo = 2130837548;
	public static final int com_zmiui_zvideoplayer = 2130837549;
	public static final int com_zmiui_zvoiceassist = 2130837550;
	public static final int com_zmiui_zweather2 = 2130837551;
	public static final int com_zxiaomi_zgamecenter = 2130837552;
	public static final int com_zxiaomi_zpayment_zmilicenterentryactivity = 2130837553;
	public static final int com_zxiaomi_zxmsf_zaccount_zui_zmicloudsettingsactivity = 2130837554;
	public static final int com_zxiaomi_zxmsf_zpayment_zmilicenterentryactivity = 2130837555;
	public static final int default_background = 2130837556;
	public static final int default_lock_wallpaper = 2130837557;
	public static final int default_wallpaper = 2130837558;
	public static final int folder_background = 2130837559;
	public static final int folder_icon_cover = 2130837560;
	/**
	 * The _n and _p suffixes pair two drawables under one base name, and the pair takes adjacent
	 * identifiers, 2130837561 and 2130837562.
	 */
	public static final int folder_setting_confirm_n = 2130837561;
	public static final int folder_setting_confirm_p = 2130837562;
	public static final int folder_setting_rename_bg = 2130837563;
	public static final int grid_bg = 2130837564;
	public static final int grid_item_border = 2130837565;
	public static final int ic_default = 2130837566;
	public static final int ic_launcher = 2130837567;
	public static final int icon_background = 2130837568;
	/**
	 * icon_bg_0 to icon_bg_3 rise in step with their suffix, so for these four the identifier with
	 * suffix k equals icon_bg_0 plus k; icon_bg_2, for example, is 2130837571.
	 */
	public static final int icon_bg_0 = 2130837569;
	public static final int icon_bg_1 = 2130837570;
	public static final int icon_bg_2 = 2130837571;
	public static final int icon_bg_3 = 2130837572;
	public static final int icon_border = 2130837573;
	public static final int icon_folder = 2130837574;
	public static final int icon_mask = 2130837575;
	public static final int icon_notification_bg = 2130837576;
	public static final int icon_shortcut = 2130837577;
	public static final int icon_shortcut_arrow = 2130837578;
	/**
	 * The thirty-eight inner_theme_classic_ entries starting here span 2130837579 through
	 * 2130837616.
	 */
	public static final int inner_theme_classic_dock_back = 2130837579;
	public static final int inner_theme_classic_dock_setting = 2130837580;
	public static final int inner_theme_classic_dock_setting_btn = 2130837581;
	public static final int inner_theme_classic_dock_trash = 2130837582;
	public static final int inner_theme_classic_folding_effect_light = 2130837583;
	public static final int inner_theme_classic_folding_effect_shadow = 2130837584;
	public static final int inner_theme_classic_icon_brick_select = 2130837585;
	public static final int inner_theme_classic_icon_brick_select_background = 2130837586;
	public static final int inner_theme_classic_icon_new = 2130837587;
	public static final int inner_theme_classic_indicator_dark = 2130837588;
	public static final int inner_theme_classic_indicator_hightlight = 2130837589;
	public static final int inner_theme_classic_message_back = 2130837590;
	public static final int inner_theme_classic_page_back = 2130837591;
	public static final int inner_theme_classic_page_highlight = 2130837592;
	public static final int inner_theme_classic_page_red = 2130837593;
	public static final int inner_theme_classic_page_titlebar_edit_title = 2130837594;
	/**
	 * The eye_close and eye_open title-bar drawables sit next to each other, at 2130837595 and
	 * 2130837596.
	 */
	public static final int inner_theme_classic_page_titlebar_eye_close = 2130837595;
	public static final int inner_theme_classic_page_titlebar_eye_open = 2130837596;
	public static final int inner_theme_classic_page_unvisible = 2130837597;
	public static final int inner_theme_classic_screen_scroll_bg = 2130837598;
	/**
	 * From here to the wallpaper pair, each setting-dock control has a _normal and a _press
	 * drawable with consecutive identifiers, normal first; add, for example, is 2130837599 and
	 * 2130837600. setting_dock_bg, at 2130837601, is the one entry between the pairs.
	 */
	public static final int inner_theme_classic_setting_dock_add_normal = 2130837599;
	public static final int inner_theme_classic_setting_dock_add_press = 2130837600;
	public static final int inner_theme_classic_setting_dock_bg = 2130837601;
	public static final int inner_theme_classic_setting_dock_desktop_settings_normal = 2130837602;
	public static final int inner_theme_classic_setting_dock_desktop_settings_press = 2130837603;
	public static final int inner_theme_classic_setting_dock_screen_edit_normal = 2130837604;
	public static final int inner_theme_classic_setting_dock_screen_edit_press = 2130837605;
	public static final int inner_theme_classic_setting_dock_share_normal = 2130837606;
	public static final int inner_theme_classic_setting_dock_share_press = 2130837607;
	public static final int inner_theme_classic_setting_dock_suggest_normal = 2130837608;
	public static final int inner_theme_classic_setting_dock_suggest_press = 2130837609;
	public static final int inner_theme_classic_setting_dock_system_settings_normal = 2130837610;
	public static final int inner_theme_classic_setting_dock_system_settings_press = 2130837611;
	public static final int inner_theme_classic_setting_dock_update_normal = 2130837612;
	public static final int inner_theme_classic_setting_dock_update_press = 2130837613;
	public static final int inner_theme_classic_setting_dock_wallpaper_normal = 2130837614;
	public static final int inner_theme_classic_setting_dock_wallpaper_press = 2130837615;
	public static final int inner_theme_classic_title_bar = 2130837616;
	public static final int item_border = 2130837617;
	public static final int item_press_bg = 2130837618;
	public static final int label_bubble = 2130837619;
	public static final int label_bubble_base16 = 2130837620;
	public static final int newapp = 2130837621;
	public static final int panel_frame = 2130837622;
	public static final int preview_launcher_1 = 2130837623;
	public static final int red = 2130837624;
	public static final int selector_list_item = 2130837625;
	public static final int setting_dock_bg = 2130837626;
	public static final int snowflake = 2130837627;
	public static final int statusbar_bg = 2130837628;
	/**
	 * title_back and its _d and _p variants take three consecutive identifiers, 2130837629 to
	 * 2130837631.
	 */
	public static final int title_back = 2130837629;
	public static final int title_back_d = 2130837630;
	public static final int title_back_p = 2130837631;
	public static final int titlebar_bg = 2130837632;
	/**
	 * The umeng_ entries from here to umeng_update_wifi_disable fill 2130837633 through 2130837687
	 * without a gap: three umeng_common_, then thirty-one umeng_fb_, then twenty-one
	 * umeng_update_.
	 */
	public static final int umeng_common_gradient_green = 2130837633;
	public static final int umeng_common_gradient_orange = 2130837634;
	public static final int umeng_common_gradient_red = 2130837635;
	public static final int umeng_fb_arrow_right = 2130837636;
	public static final int umeng_fb_back_normal = 2130837637;
	public static final int umeng_fb_back_selected = 2130837638;
	/**
	 * Several umeng_fb_ names come as a normal entry, a pressed or selected entry and a selector
	 * entry sharing one base name; back_normal, back_selected and back_selector, for example, hold
	 * 2130837637 to 2130837639.
	 */
	public static final int umeng_fb_back_selector = 2130837639;
	public static final int umeng_fb_bar_bg = 2130837640;
	public static final int umeng_fb_btn_bg_selector = 2130837641;
	public static final int umeng_fb_conversation_bg = 2130837642;
	public static final int umeng_fb_gradient_green = 2130837643;
	public static final int umeng_fb_gradient_orange = 2130837644;
	public static final int umeng_fb_gray_frame = 2130837645;
	public static final int umeng_fb_list_item = 2130837646;
	public static final int umeng_fb_list_item_pressed = 2130837647;
	public static final int umeng_fb_list_item_selector = 2130837648;
	public static final int umeng_fb_logo = 2130837649;
	public static final int umeng_fb_point_new = 2130837650;
	public static final int umeng_fb_point_normal = 2130837651;
	public static final int umeng_fb_reply_left_bg = 2130837652;
	public static final int umeng_fb_reply_right_bg = 2130837653;
	public static final int umeng_fb_see_list_normal = 2130837654;
	public static final int umeng_fb_see_list_pressed = 2130837655;
	public static final int umeng_fb_see_list_selector = 2130837656;
	public static final int umeng_fb_statusbar_icon = 2130837657;
	public static final int umeng_fb_submit_selector = 2130837658;
	public static final int umeng_fb_tick_normal = 2130837659;
	public static final int umeng_fb_tick_selected = 2130837660;
	public static final int umeng_fb_tick_selector = 2130837661;
	public static final int umeng_fb_top_banner = 2130837662;
	public static final int umeng_fb_user_bubble = 2130837663;
	public static final int umeng_fb_write_normal = 2130837664;
	public static final int umeng_fb_write_pressed = 2130837665;
	public static final int umeng_fb_write_selector = 2130837666;
	/**
	 * The six umeng_update_btn_check_ entries cover off and on, each in focused, plain and pressed
	 * form, at 2130837667 to 2130837672.
	 */
	public static final int umeng_update_btn_check_off_focused_holo_light = 2130837667;
	public static final int umeng_update_btn_check_off_holo_light = 2130837668;
	public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837669;
	public static final int umeng_update_btn_check_on_focused_holo_light = 2130837670;
	public static final int umeng_update_btn_check_on_holo_light = 2130837671;
	public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837672;
	public static final int umeng_update_button_cancel_bg_focused = 2130837673;
	public static final int umeng_update_button_cancel_bg_normal = 2130837674;
	public static final int umeng_update_button_cancel_bg_selector = 2130837675;
	public static final int umeng_update_button_cancel_bg_tap = 2130837676;
	public static final int umeng_update_button_check_selector = 2130837677;
	public static final int umeng_update_button_close_bg_selector = 2130837678;
	public static final int umeng_update_button_ok_bg_focused = 2130837679;
	public static final int umeng_update_button_ok_bg_normal = 2130837680;
	public static final int umeng_update_button_ok_bg_selector = 2130837681;
	public static final int umeng_update_button_ok_bg_tap = 2130837682;
	public static final int umeng_update_close_bg_normal = 2130837683;
	public static final int umeng_update_close_bg_tap = 2130837684;
	public static final int umeng_update_dialog_bg = 2130837685;
	public static final int umeng_update_title_bg = 2130837686;
	public static final int umeng_update_wifi_disable = 2130837687;
	/**
	 * wallpaper_mask and the two workspace_seekpoint_ drawables close the block at 2130837688 to
	 * 2130837690.
	 */
	public static final int wallpaper_mask = 2130837688;
	public static final int workspace_seekpoint_highlight = 2130837689;
	public static final int workspace_seekpoint_normal = 2130837690;
}

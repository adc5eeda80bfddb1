/*
 * Gives each of 179 integer resources a fixed int identifier, with values spanning 2131296256 to
 * 2131296434. The names are declared alphabetically until the final eight, but the values follow
 * another order in which a family of related names, such as a size and its _base16, _l or _h
 * variants, is often numbered in matching sequences several slots apart. To find an entry's
 * counterpart, search by name rather than by neighbouring value.
 */
package com.melterio.launcher;

public final class R$integer {
	/**
	 * app_icon_trash_dis is first by name, yet its value, 2131296422, is near the top of the
	 * range.
	 */
	public static final int app_icon_trash_dis = 2131296422;
	public static final int brick_padding_h = 2131296268;
	public static final int brick_padding_v = 2131296269;
	/**
	 * The eight cell size entries occupy 2131296343 to 2131296350 in the order width, width
	 * shadow, height, height shadow, then the same four with _base16, so each _base16 value is its
	 * plain counterpart plus four; cell_height is 2131296345 and cell_height_base16 2131296349.
	 */
	public static final int cell_height = 2131296345;
	public static final int cell_height_base16 = 2131296349;
	public static final int cell_height_shadow = 2131296346;
	public static final int cell_height_shadow_base16 = 2131296350;
	public static final int cell_hover_distance = 2131296312;
	public static final int cell_width = 2131296343;
	public static final int cell_width_base16 = 2131296347;
	public static final int cell_width_shadow = 2131296344;
	public static final int cell_width_shadow_base16 = 2131296348;
	/**
	 * The cells_gap_ entries come in four width and height pairs, each numbered width first: plain
	 * 2131296295 and 2131296296, complex 2131296396 and 2131296397, complex_base16 2131296398 and
	 * 2131296399, base16 2131296404 and 2131296405.
	 */
	public static final int cells_gap_height = 2131296296;
	public static final int cells_gap_height_base16 = 2131296405;
	public static final int cells_gap_height_complex = 2131296397;
	public static final int cells_gap_height_complex_base16 = 2131296399;
	public static final int cells_gap_width = 2131296295;
	public static final int cells_gap_width_base16 = 2131296404;
	public static final int cells_gap_width_complex = 2131296396;
	public static final int cells_gap_width_complex_base16 = 2131296398;
	/**
	 * row_simple, column_simple, row_complex and column_complex take 2131296258 to 2131296261 in
	 * that order, so within each mode the column value is the row value plus one.
	 */
	public static final int column_complex = 2131296261;
	public static final int column_simple = 2131296259;
	public static final int complexpanel_pickup_cell_dis_y = 2131296337;
	/**
	 * The four default_cell_ entries repeat the width, width shadow, height, height shadow order
	 * at 2131296423 to 2131296426.
	 */
	public static final int default_cell_height = 2131296425;
	public static final int default_cell_height_shadow = 2131296426;
	public static final int default_cell_width = 2131296423;
	public static final int default_cell_width_shadow = 2131296424;
	public static final int default_dock_height = 2131296326;
	public static final int default_max_text_width = 2131296418;
	/**
	 * The dock_ entries are split across the numbering: dock_app_count, dock_height and
	 * dock_cell_padding_top take 2131296280 to 2131296282, dock_small_dis_l, dock_small_dis_h and
	 * dock_icon_view_off_set_y take 2131296287 to 2131296289, and dock_width and
	 * dock_complex_center_y sit at 2131296328 and 2131296329.
	 */
	public static final int dock_app_count = 2131296280;
	public static final int dock_cell_padding_top = 2131296282;
	public static final int dock_complex_center_y = 2131296329;
	public static final int dock_height = 2131296281;
	public static final int dock_icon_view_off_set_y = 2131296289;
	public static final int dock_icon_view_off_set_y_base16 = 2131296331;
	public static final int dock_small_dis_h = 2131296288;
	public static final int dock_small_dis_l = 2131296287;
	public static final int dock_small_dis_l_base16 = 2131296330;
	public static final int dock_width = 2131296328;
	/**
	 * flag_view_size, its _base16 twin, text_view_off_set_y_base16 and icon_view_off_set_y_base16
	 * take 2131296408 to 2131296411, while the plain icon_view_off_set_y sits far lower, at
	 * 2131296298.
	 */
	public static final int flag_view_size = 2131296408;
	public static final int flag_view_size_base16 = 2131296409;
	public static final int float_text_font_size = 2131296407;
	public static final int float_text_width = 2131296406;
	/**
	 * gear_width, gear_width_big, wheel_width and gear_area take 2131296283 to 2131296286 in that
	 * order, although wheel_width is declared far below.
	 */
	public static final int gear_area = 2131296286;
	public static final int gear_width = 2131296283;
	public static final int gear_width_big = 2131296284;
	public static final int gesture_up_fling_distance = 2131296325;
	/**
	 * The icon_badge_ values run width, height, width_base16, height_base16, from 2131296412 to
	 * 2131296415.
	 */
	public static final int icon_badge_height = 2131296413;
	public static final int icon_badge_height_base16 = 2131296415;
	public static final int icon_badge_width = 2131296412;
	public static final int icon_badge_width_base16 = 2131296414;
	public static final int icon_drawable_padding = 2131296297;
	/**
	 * The icon_eye_ and icon_lock_ sizes share one layout: each _l value is directly followed by
	 * its _l_base16 value, as with icon_lock_width_l 2131296373 and icon_lock_width_l_base16
	 * 2131296374, while the four _h values sit together at 2131296392 to 2131296395 as lock width,
	 * lock height, eye width, eye height.
	 */
	public static final int icon_eye_height_h = 2131296395;
	public static final int icon_eye_height_l = 2131296379;
	public static final int icon_eye_height_l_base16 = 2131296380;
	public static final int icon_eye_width_h = 2131296394;
	public static final int icon_eye_width_l = 2131296377;
	public static final int icon_eye_width_l_base16 = 2131296378;
	public static final int icon_lock_height_h = 2131296393;
	public static final int icon_lock_height_l = 2131296375;
	public static final int icon_lock_height_l_base16 = 2131296376;
	public static final int icon_lock_width_h = 2131296392;
	public static final int icon_lock_width_l = 2131296373;
	public static final int icon_lock_width_l_base16 = 2131296374;
	/**
	 * icon_size_origin, icon_size_with_shadow and icon_size_no_bg take 2131296304 to 2131296306 in
	 * that order; only with_shadow has a _base16 twin, at 2131296332.
	 */
	public static final int icon_size_no_bg = 2131296306;
	public static final int icon_size_origin = 2131296304;
	public static final int icon_size_with_shadow = 2131296305;
	public static final int icon_size_with_shadow_base16 = 2131296332;
	public static final int icon_view_off_set_y = 2131296298;
	public static final int icon_view_off_set_y_base16 = 2131296411;
	/**
	 * max_text_width sits among the text_ entries at 2131296271, while its _base16 twin,
	 * default_max_text_width and selected_cells_back_max_text_width follow one another at
	 * 2131296417 to 2131296419.
	 */
	public static final int max_text_width = 2131296271;
	public static final int max_text_width_base16 = 2131296417;
	public static final int message_dimiss_animation_scroll_major = 2131296300;
	public static final int message_dismiss_animation_x_offset = 2131296299;
	public static final int page_back_shadow_bottom_height = 2131296314;
	public static final int page_back_shadow_left_width = 2131296313;
	public static final int page_indicator_move = 2131296290;
	/**
	 * The page_padding_ values go left, right, top, bottom from 2131296291 to 2131296294, and the
	 * _base16 set repeats that order from 2131296400 to 2131296403, so each _base16 value is the
	 * plain one plus 109.
	 */
	public static final int page_padding_bottom = 2131296294;
	public static final int page_padding_bottom_base16 = 2131296403;
	public static final int page_padding_left = 2131296291;
	public static final int page_padding_left_base16 = 2131296400;
	public static final int page_padding_right = 2131296292;
	public static final int page_padding_right_base16 = 2131296401;
	public static final int page_padding_top = 2131296293;
	public static final int page_padding_top_base16 = 2131296402;
	public static final int page_title_bar_height_shadow_h = 2131296391;
	public static final int page_title_bar_height_shadow_l = 2131296371;
	public static final int page_title_bar_height_shadow_l_base16 = 2131296372;
	public static final int page_title_bar_width_shadow_h = 2131296390;
	public static final int page_title_bar_width_shadow_l = 2131296369;
	public static final int page_title_bar_width_shadow_l_base16 = 2131296370;
	public static final int page_title_settings_positionX_padding = 2131296338;
	public static final int pagebar_height_h = 2131296389;
	public static final int pagebar_height_l = 2131296366;
	public static final int pagebar_height_l_base16 = 2131296368;
	public static final int pagebar_padding_grobal_width_h = 2131296387;
	public static final int pagebar_padding_grobal_width_l = 2131296357;
	public static final int pagebar_padding_grobal_width_l_base16 = 2131296364;
	/**
	 * The pagebar_title_settings_ values run width_h, height_h, width_l, height_l at 2131296321 to
	 * 2131296324, with the two _l_base16 entries set apart at 2131296420 and 2131296421.
	 */
	public static final int pagebar_title_settings_height_h = 2131296322;
	public static final int pagebar_title_settings_height_l = 2131296324;
	public static final int pagebar_title_settings_height_l_base16 = 2131296421;
	public static final int pagebar_title_settings_width_h = 2131296321;
	public static final int pagebar_title_settings_width_l = 2131296323;
	public static final int pagebar_title_settings_width_l_base16 = 2131296420;
	public static final int pagebar_width_h = 2131296388;
	public static final int pagebar_width_l = 2131296365;
	public static final int pagebar_width_l_base16 = 2131296367;
	public static final int pagecoverview_padding_x_h = 2131296341;
	public static final int pagecoverview_padding_x_l = 2131296339;
	public static final int pagecoverview_padding_y_h = 2131296342;
	public static final int pagecoverview_padding_y_l = 2131296340;
	/**
	 * The pagedview_*_grobal_ sizes share one order, padding left, right, top, bottom, then gap
	 * height and gap width, followed by pagebar_padding_grobal_width. The _l set takes 2131296351
	 * to 2131296357, the _l_base16 set 2131296358 to 2131296364 and the _h set 2131296381 to
	 * 2131296387, so pagedview_padding_top_grobal_l is 2131296353, its _l_base16 twin 2131296360
	 * and its _h twin 2131296383.
	 */
	public static final int pagedview_gap_height_grobal_h = 2131296385;
	public static final int pagedview_gap_height_grobal_l = 2131296355;
	public static final int pagedview_gap_height_grobal_l_base16 = 2131296362;
	public static final int pagedview_gap_width_grobal_h = 2131296386;
	public static final int pagedview_gap_width_grobal_l = 2131296356;
	public static final int pagedview_gap_width_grobal_l_base16 = 2131296363;
	public static final int pagedview_padding_bottom_grobal_h = 2131296384;
	public static final int pagedview_padding_bottom_grobal_l = 2131296354;
	public static final int pagedview_padding_bottom_grobal_l_base16 = 2131296361;
	public static final int pagedview_padding_left_grobal_h = 2131296381;
	public static final int pagedview_padding_left_grobal_l = 2131296351;
	public static final int pagedview_padding_left_grobal_l_base16 = 2131296358;
	public static final int pagedview_padding_right_grobal_h = 2131296382;
	public static final int pagedview_padding_right_grobal_l = 2131296352;
	public static final int pagedview_padding_right_grobal_l_base16 = 2131296359;
	public static final int pagedview_padding_top_grobal_h = 2131296383;
	public static final int pagedview_padding_top_grobal_l = 2131296353;
	public static final int pagedview_padding_top_grobal_l_base16 = 2131296360;
	/**
	 * The panel_margin_ values go top simple, top complex, top edit, then bottom simple, bottom
	 * complex, bottom edit, from 2131296262 to 2131296267, so each bottom value is its top
	 * counterpart plus three.
	 */
	public static final int panel_margin_bottom_complex = 2131296266;
	public static final int panel_margin_bottom_edit = 2131296267;
	public static final int panel_margin_bottom_simple = 2131296265;
	public static final int panel_margin_top_complex = 2131296263;
	public static final int panel_margin_top_edit = 2131296264;
	public static final int panel_margin_top_simple = 2131296262;
	public static final int pinch_in_dis_sensity_x = 2131296301;
	public static final int pinch_in_dis_sensity_y = 2131296302;
	public static final int row_complex = 2131296260;
	public static final int row_simple = 2131296258;
	public static final int selected_cells_back_max_text_width = 2131296419;
	public static final int simplepanel_to_complexpanel_cell_dis = 2131296416;
	public static final int statusbar_height = 2131296303;
	public static final int text_bg_alpha = 2131296279;
	public static final int text_bg_padding_h = 2131296277;
	public static final int text_bg_radius = 2131296278;
	public static final int text_line_height = 2131296272;
	public static final int text_shadow_dx = 2131296275;
	public static final int text_shadow_dy = 2131296276;
	public static final int text_shadow_radius = 2131296274;
	/**
	 * text_size through text_bg_alpha take 2131296270 to 2131296279 in the order size,
	 * max_text_width, line height, y, shadow radius, shadow dx, shadow dy, bg padding, bg radius,
	 * bg alpha.
	 */
	public static final int text_size = 2131296270;
	public static final int text_view_off_set_y_base16 = 2131296410;
	public static final int text_y = 2131296273;
	/**
	 * texture_pack_count and texture_cell_count hold the two lowest values, 2131296256 and
	 * 2131296257, while texture_pack_count_base16 is numbered much later, at 2131296327.
	 */
	public static final int texture_cell_count = 2131296257;
	public static final int texture_pack_count = 2131296256;
	public static final int texture_pack_count_base16 = 2131296327;
	/**
	 * trash_width, trash_height, trash_area, trash_distance_simple and trash_distance_complex run
	 * 2131296307 to 2131296311. The _base16 set at 2131296333 to 2131296336 keeps the same order
	 * but has no area entry, and the trash_complex_ entries run width_l, height_l, width_h,
	 * height_h, area_l, area_h from 2131296315 to 2131296320.
	 */
	public static final int trash_area = 2131296309;
	public static final int trash_complex_area_h = 2131296320;
	public static final int trash_complex_area_l = 2131296319;
	public static final int trash_complex_height_h = 2131296318;
	public static final int trash_complex_height_l = 2131296316;
	public static final int trash_complex_width_h = 2131296317;
	public static final int trash_complex_width_l = 2131296315;
	public static final int trash_distance_complex = 2131296311;
	public static final int trash_distance_complex_base16 = 2131296336;
	public static final int trash_distance_simple = 2131296310;
	public static final int trash_distance_simple_base16 = 2131296335;
	public static final int trash_height = 2131296308;
	public static final int trash_height_base16 = 2131296334;
	public static final int trash_width = 2131296307;
	public static final int trash_width_base16 = 2131296333;
	public static final int wheel_width = 2131296285;
	/**
	 * These last eight break the alphabetical order of the names above and are numbered in
	 * declaration order, 2131296427 to 2131296434, forming the top of the range.
	 */
	public static final int folder_cell_count_x = 2131296427;
	public static final int folder_cell_count_y = 2131296428;
	public static final int hotseat_gap = 2131296429;
	public static final int hotseat_icon_size = 2131296430;
	public static final int workspace_dot_spacing = 2131296431;
	public static final int workspace_height_base = 2131296432;
	public static final int workspace_max_screens = 2131296433;
	public static final int workspace_width_base = 2131296434;
}

/*
 * Maps each integer-setting name to a fixed int key, one public static field per name. The 76
 * fields are listed in name order and rise by exactly one, from 2131361792 at
 * abc_config_activityDefaultDur to 2131361867 at window_anim_duration. Many names speak of
 * durations, delays or lengths, but each field holds only its place in that run, so reading
 * m3_btn_anim_duration_ms as milliseconds would give 2131361805 ms, about 24.7 days. The fields
 * are not final, so they are not compile-time constants: they cannot be switch case labels, and
 * any code can overwrite them.
 */
package app.resources;

public final class IntegerIds {
    /**
     * This is the base, and a field's value is it plus the field's zero-based place; for example
     * hide_password_duration, at place 10, is 2131361792 + 10 = 2131361802.
     */
    public static int abc_config_activityDefaultDur = 2131361792;
    public static int abc_config_activityShortDur = 2131361793;
    public static int activity_anim_duration = 2131361794;
    public static int animation_default_duration = 2131361795;
    public static int app_bar_elevation_anim_duration = 2131361796;
    public static int bottom_sheet_slide_duration = 2131361797;
    public static int cancel_button_image_alpha = 2131361798;
    public static int config_tooltipAnimTime = 2131361799;
    public static int design_snackbar_text_max_lines = 2131361800;
    public static int design_tab_indicator_anim_duration_ms = 2131361801;
    public static int hide_password_duration = 2131361802;
    public static int login_password_max_length = 2131361803;
    public static int m3_badge_max_number = 2131361804;
    public static int m3_btn_anim_delay_ms = 2131361805;
    public static int m3_btn_anim_duration_ms = 2131361806;
    public static int m3_card_anim_delay_ms = 2131361807;
    public static int m3_card_anim_duration_ms = 2131361808;
    public static int m3_chip_anim_duration = 2131361809;
    /**
     * The sixteen m3_sys_motion_duration_ keys run 2131361810 to 2131361825, grouped as
     * extra_long, long, medium and short, each numbered 1 to 4 in order.
     */
    public static int m3_sys_motion_duration_extra_long1 = 2131361810;
    public static int m3_sys_motion_duration_extra_long2 = 2131361811;
    public static int m3_sys_motion_duration_extra_long3 = 2131361812;
    public static int m3_sys_motion_duration_extra_long4 = 2131361813;
    public static int m3_sys_motion_duration_long1 = 2131361814;
    public static int m3_sys_motion_duration_long2 = 2131361815;
    public static int m3_sys_motion_duration_long3 = 2131361816;
    public static int m3_sys_motion_duration_long4 = 2131361817;
    public static int m3_sys_motion_duration_medium1 = 2131361818;
    public static int m3_sys_motion_duration_medium2 = 2131361819;
    public static int m3_sys_motion_duration_medium3 = 2131361820;
    public static int m3_sys_motion_duration_medium4 = 2131361821;
    public static int m3_sys_motion_duration_short1 = 2131361822;
    public static int m3_sys_motion_duration_short2 = 2131361823;
    public static int m3_sys_motion_duration_short3 = 2131361824;
    public static int m3_sys_motion_duration_short4 = 2131361825;
    public static int m3_sys_motion_path = 2131361826;
    /**
     * The nine m3_sys_shape_corner_ keys occupy 2131361827 to 2131361835, and each increased
     * variant sits right after its base size.
     */
    public static int m3_sys_shape_corner_extra_extra_large_corner_family = 2131361827;
    public static int m3_sys_shape_corner_extra_large_corner_family = 2131361828;
    public static int m3_sys_shape_corner_extra_large_increased_corner_family = 2131361829;
    public static int m3_sys_shape_corner_extra_small_corner_family = 2131361830;
    public static int m3_sys_shape_corner_full_corner_family = 2131361831;
    public static int m3_sys_shape_corner_large_corner_family = 2131361832;
    public static int m3_sys_shape_corner_large_increased_corner_family = 2131361833;
    public static int m3_sys_shape_corner_medium_corner_family = 2131361834;
    public static int m3_sys_shape_corner_small_corner_family = 2131361835;
    /**
     * The material_motion_ keys come in _1 and _2 pairs per length, 2131361836 to 2131361841,
     * followed by material_motion_path at 2131361842.
     */
    public static int material_motion_duration_long_1 = 2131361836;
    public static int material_motion_duration_long_2 = 2131361837;
    public static int material_motion_duration_medium_1 = 2131361838;
    public static int material_motion_duration_medium_2 = 2131361839;
    public static int material_motion_duration_short_1 = 2131361840;
    public static int material_motion_duration_short_2 = 2131361841;
    public static int material_motion_path = 2131361842;
    public static int mtrl_badge_max_character_count = 2131361843;
    public static int mtrl_btn_anim_delay_ms = 2131361844;
    public static int mtrl_btn_anim_duration_ms = 2131361845;
    public static int mtrl_calendar_header_orientation = 2131361846;
    public static int mtrl_calendar_selection_text_lines = 2131361847;
    public static int mtrl_calendar_year_selector_span = 2131361848;
    public static int mtrl_card_anim_delay_ms = 2131361849;
    public static int mtrl_card_anim_duration_ms = 2131361850;
    public static int mtrl_chip_anim_duration = 2131361851;
    /**
     * The mtrl_switch_ keys cover thumb timing, thumb viewport and track viewport entries in one
     * block, 2131361852 to 2131361859.
     */
    public static int mtrl_switch_thumb_motion_duration = 2131361852;
    public static int mtrl_switch_thumb_post_morphing_duration = 2131361853;
    public static int mtrl_switch_thumb_pre_morphing_duration = 2131361854;
    public static int mtrl_switch_thumb_pressed_duration = 2131361855;
    public static int mtrl_switch_thumb_viewport_center_coordinate = 2131361856;
    public static int mtrl_switch_thumb_viewport_size = 2131361857;
    public static int mtrl_switch_track_viewport_height = 2131361858;
    public static int mtrl_switch_track_viewport_width = 2131361859;
    public static int mtrl_tab_indicator_anim_duration_ms = 2131361860;
    public static int mtrl_view_gone = 2131361861;
    public static int mtrl_view_invisible = 2131361862;
    public static int mtrl_view_visible = 2131361863;
    public static int show_password_duration = 2131361864;
    public static int sms_code_max_length = 2131361865;
    public static int status_bar_notification_info_maxnum = 2131361866;
    /**
     * Ends the run at 2131361867, 75 above the first field.
     */
    public static int window_anim_duration = 2131361867;
}

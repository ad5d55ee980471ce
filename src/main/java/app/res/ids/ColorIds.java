/*
 * Pairs each name with a fixed int, set when the class is initialized; there are no methods or
 * logic. Callers read a field by name to get its number. The fields are not final, so they are not
 * constant variables. Each read fetches the current value at run time, and the first read can
 * trigger class initialization. Any code may reassign a field, and every later reader then sees
 * the new number.
 */
package app.res.ids;

/**
 * Marking the class final blocks subclassing. With no declared constructor, Java still supplies a
 * public no-argument one, so an instance can be made, though it carries no state.
 */
public final class ColorIds {
    /**
     * Values increase in declaration order, mostly by one (2131099807 here, then 2131099808), so
     * no two fields in this class share a number.
     */
    public static int dtf_color_333 = 2131099807;

    public static int dtf_color_d9d = 2131099808;

    public static int dtf_color_f8f = 2131099809;

    public static int dtf_color_fa6 = 2131099810;

    public static int dtf_color_fb5 = 2131099811;

    public static int dtf_color_ff6 = 2131099812;

    public static int dtf_color_nfc_main_color = 2131099813;

    public static int dtf_color_reading_signal_gray = 2131099814;

    public static int dtf_color_signal = 2131099815;

    public static int dtf_color_signal_gray = 2131099816;

    public static int dtf_dialog_cancel_color = 2131099817;

    public static int dtf_dialog_confirm_color = 2131099818;

    public static int dtf_dialog_msg_color = 2131099819;

    public static int dtf_dialog_title_color = 2131099820;

    public static int dtf_face_liveness_color = 2131099821;

    public static int dtf_face_message_code_bg_color = 2131099822;

    public static int dtf_face_message_code_color = 2131099823;

    public static int dtf_face_notice_bg_color = 2131099824;

    public static int dtf_face_notice_txt_color = 2131099825;

    public static int dtf_face_submit_txt_color = 2131099826;

    public static int dtf_guide_loading_page_default = 2131099827;

    public static int dtf_guide_permission_toast_bg = 2131099828;

    public static int dtf_guide_permission_toast_msg_color = 2131099829;

    public static int dtf_guide_permission_toast_title_color = 2131099830;

    public static int dtf_guide_status_bar_txt_default = 2131099831;

    public static int dtf_guide_transparent = 2131099832;

    public static int dtf_ocr_background_gray = 2131099833;

    public static int dtf_ocr_black_text = 2131099834;

    public static int dtf_ocr_blue = 2131099835;

    public static int dtf_ocr_gray_line = 2131099838;

    public static int dtf_ocr_gray_text = 2131099839;

    public static int dtf_ocr_liveness_hint = 2131099840;

    public static int dtf_ocr_notice_bg = 2131099841;

    public static int dtf_ocr_orange = 2131099842;

    public static int dtf_ocr_result_hint = 2131099844;

    public static int dtf_ocr_theme = 2131099845;

    public static int dtf_ocr_white = 2131099846;

    public static int dtf_toyger_circle_background = 2131099847;

    public static int dtf_toyger_circle_pattern_border = 2131099848;

    public static int dtf_toyger_circle_progress_background = 2131099849;

    public static int dtf_toyger_circle_top_tip = 2131099850;

    public static int dtf_toyger_message_box_color_black = 2131099851;

    public static int dtf_toyger_message_box_color_blue = 2131099852;

    /**
     * 2131100740 is 888 above the 2131099852 of dtf_toyger_message_box_color_blue, and no field in
     * this class has a value between those two.
     */
    public static int toyger_circle_progress_foreground = 2131100740;
}

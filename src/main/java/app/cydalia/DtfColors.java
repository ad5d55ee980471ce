/*
 * Holds Android color resource ids as public static ints, grouped by screen area, for passing to
 * resource lookups. None of the fields is final, so any code can reassign an id at runtime and
 * every later reader sees the new value.
 */
package app.cydalia;

public final class DtfColors {
    /**
     * Colors for the circular face-capture view: background, pattern border, progress track and
     * top tip.
     */
    public static int dtf_toyger_circle_background = 2131099847;
    public static int dtf_toyger_circle_pattern_border = 2131099848;
    public static int dtf_toyger_circle_progress_background = 2131099849;
    public static int dtf_toyger_circle_top_tip = 2131099850;
    
    /**
     * Dialog text colors for the title, the message and the cancel and confirm buttons.
     */
    public static int dtf_dialog_title_color = 2131099820;
    public static int dtf_dialog_msg_color = 2131099819;
    public static int dtf_dialog_cancel_color = 2131099817;
    public static int dtf_dialog_confirm_color = 2131099818;
    
    public static int dtf_toyger_message_box_color_blue = 2131099852;
    public static int dtf_toyger_message_box_color_black = 2131099851;
    public static int dtf_face_message_code_bg_color = 2131099822;
    public static int dtf_face_message_code_color = 2131099823;
    
    /**
     * Guide page status bar text, loading page and transparent colors.
     */
    public static int dtf_guide_status_bar_txt_default = 2131099831;
    public static int dtf_guide_loading_page_default = 2131099827;
    public static int dtf_guide_transparent = 2131099832;
    
    /**
     * Permission toast background, title and message colors.
     */
    public static int dtf_guide_permission_toast_bg = 2131099828;
    public static int dtf_guide_permission_toast_title_color = 2131099830;
    public static int dtf_guide_permission_toast_msg_color = 2131099829;
    
    /**
     * OCR screen palette, followed by the face submit, notice and liveness colors.
     */
    public static int dtf_ocr_orange = 2131099842;
    public static int dtf_ocr_background_gray = 2131099833;
    public static int dtf_ocr_black_text = 2131099834;
    public static int dtf_ocr_gray_text = 2131099839;
    public static int dtf_ocr_gray_line = 2131099838;
    public static int dtf_ocr_blue = 2131099835;
    public static int dtf_ocr_liveness_hint = 2131099840;
    public static int dtf_ocr_result_hint = 2131099844;
    public static int dtf_ocr_white = 2131099846;
    public static int dtf_ocr_photo_tips = 2131099843;
    public static int dtf_ocr_choose_photo_source_txt = 2131099837;
    public static int dtf_ocr_choose_photo_source_cancel_txt = 2131099836;
    public static int dtf_face_submit_txt_color = 2131099826;
    public static int dtf_face_notice_bg_color = 2131099824;
    public static int dtf_face_notice_txt_color = 2131099825;
    public static int dtf_face_liveness_color = 2131099821;
}

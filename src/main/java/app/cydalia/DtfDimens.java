/*
 * Holds Android dimension resource ids as non-final public static ints. Each value is an id to
 * resolve through Resources, not a size in pixels, and any code can reassign it at runtime.
 */
package app.cydalia;

public final class DtfDimens {
    /**
     * Floating button height, width and margin.
     */
    public static int dtf_fab_height = 2131165737;
    public static int dtf_fab_width = 2131165739;
    public static int dtf_fab_margin = 2131165738;
    
    /**
     * Container width, top margin and height.
     */
    public static int dtf_container_width = 2131165736;
    public static int dtf_container_margin_top = 2131165735;
    public static int dtf_container_height = 2131165734;
    
    /**
     * Round width and face message code alpha ids.
     */
    public static int dtf_round_width = 2131165741;
    public static int dtf_face_message_code_alpha = 2131165740;
    
    /**
     * Action bar height and the back-progress bar size.
     */
    public static int dtf_comm_action_bar_height = 2131165719;
    public static int dtf_back_progress_height = 2131165717;
    public static int dtf_back_progress_width = 2131165718;
    
    public static int margin_size_60 = 2131166405;
    
    /**
     * Shared font sizes, margins in steps from 10 to 80, the title size and three OCR button
     * sizes.
     */
    public static int dtf_comm_normal_small2_font_size = 2131165728;
    public static int dtf_comm_normal_small_font_size = 2131165729;
    public static int dtf_comm_normal_font_size = 2131165726;
    public static int dtf_comm_normal_mid_font_size = 2131165727;
    public static int dtf_comm_margin_size_10 = 2131165720;
    public static int dtf_comm_margin_size_20 = 2131165721;
    public static int dtf_comm_margin_size_30 = 2131165722;
    public static int dtf_comm_margin_size_40 = 2131165723;
    public static int dtf_comm_margin_size_60 = 2131165724;
    public static int dtf_comm_margin_size_80 = 2131165725;
    public static int dtf_comm_title_font_size = 2131165733;
    public static int dtf_comm_ocr_button_size = 2131165731;
    public static int dtf_comm_ocr_button_large_size = 2131165730;
    public static int dtf_comm_ocr_button_small_size = 2131165732;
    
    /**
     * Sizes and top margins for the face-capture circle view, the near-far scan screen, the tips
     * and the loading padding.
     */
    public static int dtf_toyger_circle_surfaceview_width = 2131165743;
    public static int dtf_toyger_circle_surfaceview_height = 2131165742;
    public static int dtf_toyger_near_far_main_scan_margin_top = 2131165746;
    public static int dtf_toyger_near_far_tip_margin_top = 2131165747;
    public static int dtf_toyger_circle_tips_margin_top = 2131165744;
    public static int dtf_toyger_loading_padding_top = 2131165745;
    public static int dtf_toyger_toger_main_scan_frame_margin_top = 2131165748;
}

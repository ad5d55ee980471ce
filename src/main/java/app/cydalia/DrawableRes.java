/*
 * Holds 21 int identifiers as public static fields with no methods, so callers read each value
 * directly by field name. The fields are not final, so Java does not inline them as constants:
 * every read fetches the current value, and a reassignment is seen by all later readers.
 */
package app.cydalia;

public final class DrawableRes {
    /**
     * Values ascend strictly in declaration order, so none repeat, but they are not contiguous:
     * the next field skips 2131623945.
     */
    public static int dtf_audio_off = 2131623944;
    public static int dtf_back_arrow = 2131623946;
    public static int dtf_comm_ocr_close = 2131623947;
    public static int dtf_comm_ocr_loading = 2131623948;
    public static int dtf_comm_stage_gray_icon = 2131623949;
    public static int dtf_face_black_close = 2131623950;
    public static int dtf_face_nothing = 2131623951;

    /**
     * Numbering resumes at 2131623955 after 2131623951, so no field here holds 2131623952 to
     * 2131623954.
     */
    public static int dtf_ocr_black_close = 2131623955;
    public static int dtf_ocr_close_shark = 2131623956;
    public static int dtf_ocr_do_take_picture = 2131623957;
    public static int dtf_ocr_guide_face = 2131623958;
    public static int dtf_ocr_icon_clean = 2131623959;
    /**
     * 2131623960 is skipped as well, and the remaining nine fields then run consecutively up to
     * 2131623969.
     */
    public static int dtf_ocr_idcad_back_default = 2131623961;
    public static int dtf_ocr_idcard_front_default = 2131623962;
    public static int dtf_ocr_open_shark = 2131623963;
    public static int dtf_ocr_photo_close = 2131623964;
    public static int dtf_ocr_photo_rect = 2131623965;
    public static int dtf_ocr_take_photo_icon = 2131623966;
    public static int dtf_ocr_take_photo_require = 2131623967;
    public static int dtf_ocr_take_photo_require_en = 2131623968;
    public static int dtf_ocr_take_photo_retry = 2131623969;
}

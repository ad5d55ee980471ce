/*
 * Holds public static int fields that each map a name to a fixed number, with no other code. The
 * fields are non-final, so reads are not inlined and a reassignment is seen by every later reader.
 */
package app.res.ids;

public final class DrawableIds {
    /**
     * Numbers ascend in declaration order from 2131623941 to 2131624000. That range does not
     * overlap the color range of 2131099807 to 2131100740, so an int matches at most one field
     * across both classes.
     */
    public static int comm_stage_finish_icon = 2131623941;

    public static int comm_stage_icon = 2131623942;

    public static int dtf_audio_off = 2131623944;

    public static int dtf_audio_on = 2131623945;

    public static int dtf_back_arrow = 2131623946;

    public static int dtf_comm_ocr_close = 2131623947;

    public static int dtf_comm_ocr_loading = 2131623948;

    public static int dtf_comm_stage_gray_icon = 2131623949;

    public static int dtf_face_black_close = 2131623950;

    public static int dtf_face_nothing = 2131623951;

    public static int dtf_finger = 2131623952;

    public static int dtf_idcard = 2131623953;

    public static int dtf_nfc_reading_bg = 2131623954;

    public static int dtf_ocr_black_close = 2131623955;

    public static int dtf_ocr_close_shark = 2131623956;

    public static int dtf_ocr_do_take_picture = 2131623957;

    public static int dtf_ocr_guide_face = 2131623958;

    public static int dtf_ocr_icon_clean = 2131623959;

    public static int dtf_ocr_icon_notice = 2131623960;

    public static int dtf_ocr_idcad_back_default = 2131623961;

    public static int dtf_ocr_idcard_front_default = 2131623962;

    public static int dtf_ocr_open_shark = 2131623963;

    public static int dtf_ocr_photo_close = 2131623964;

    public static int dtf_ocr_photo_rect = 2131623965;

    public static int dtf_ocr_take_photo_icon = 2131623966;

    public static int dtf_ocr_take_photo_require = 2131623967;

    public static int dtf_ocr_take_photo_retry = 2131623969;

    public static int dtf_read_error = 2131623970;

    public static int dtf_read_success = 2131623971;

    public static int dtf_wish_circle_done = 2131623972;

    /**
     * 2131624000 is 28 above the 2131623972 of dtf_wish_circle_done, the largest step in this
     * class.
     */
    public static int ocr_take_photo_confirm = 2131624000;
}

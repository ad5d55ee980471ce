/*
 * Maps image names to integer resource ids through public static int fields, each set by its
 * initializer when the class loads. Nothing in the class reads or changes the values, but because
 * the fields are public and non-final, any code may assign one, and later reads see that value.
 */
package app.resources;

/**
 * Ids run from 2131623936 to 2131624018 in steps of one, giving 83 fields in alphabetical order by
 * name. Each field name must match exactly wherever it is referenced. The fields are non-final
 * statics, so they are resolved at run time and are never compile-time constants.
 */
public final class MipmapIds {
    /**
     * This is the base of the sequence: a field's id is 2131623936 plus its zero-based position in
     * the sorted list, so cancel at position 1 holds 2131623937.
     */
    public static int bg_update = 2131623936;
    public static int cancel = 2131623937;
    public static int check_box_normal = 2131623938;
    public static int check_box_push = 2131623939;
    public static int chongzhi = 2131623940;
    public static int comm_stage_finish_icon = 2131623941;
    public static int comm_stage_icon = 2131623942;
    public static int def_face_square = 2131623943;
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
    /**
     * This is the _en variant of dtf_ocr_take_photo_require and directly follows it, one id
     * higher.
     */
    public static int dtf_ocr_take_photo_require_en = 2131623968;
    /**
     * Sorting puts require_en before retry because q comes before t, so retry sits at position 33
     * and holds 2131623936 + 33 = 2131623969.
     */
    public static int dtf_ocr_take_photo_retry = 2131623969;
    public static int dtf_read_error = 2131623970;
    public static int dtf_read_success = 2131623971;
    public static int dtf_wish_circle_done = 2131623972;
    public static int fail_icon = 2131623973;
    public static int fukuanma = 2131623974;
    public static int icon_checkbox_pressed = 2131623975;
    public static int icon_checkbox_unpressed = 2131623976;
    /**
     * Adding a name in the middle of the order would shift every later id up by one, so a field
     * such as this keeps its value only while the names before it stay the same.
     */
    public static int icon_cj_bill = 2131623977;
    public static int icon_female_selected = 2131623978;
    public static int icon_female_unselected = 2131623979;
    public static int icon_freeze = 2131623980;
    public static int icon_img2_selected = 2131623981;
    public static int icon_img2_unselected = 2131623982;
    public static int icon_login = 2131623983;
    public static int icon_male_selected = 2131623984;
    public static int icon_male_unselected = 2131623985;
    public static int icon_pay_success = 2131623986;
    public static int icon_pwd = 2131623987;
    public static int icon_qiezika = 2131623988;
    public static int icon_register_agree = 2131623989;
    public static int icon_register_disagree = 2131623990;
    public static int icon_tcopencard = 2131623991;
    public static int idcard_front = 2131623992;
    public static int idcard_upload = 2131623993;
    public static int launcher_ic = 2131623994;
    public static int logoff = 2131623995;
    public static int nav_cancel = 2131623996;
    public static int nav_leftbai = 2131623997;
    public static int nav_set = 2131623998;
    public static int new_version = 2131623999;
    /**
     * This field is at position 64, giving 2131623936 + 64 = 2131624000, and every field before it
     * likewise holds its position added to the base.
     */
    public static int ocr_take_photo_confirm = 2131624000;
    public static int qidongye = 2131624001;
    public static int qiezibind_bg = 2131624002;
    /**
     * Among names sharing a prefix the shorter sorts first, so qiezibind_bg precedes qiezibind_bg1
     * and qiezibind_bg2, each one id apart.
     */
    public static int qiezibind_bg1 = 2131624003;
    public static int qiezibind_bg2 = 2131624004;
    public static int qiezicardsetting = 2131624005;
    public static int qrcode_refresh = 2131624006;
    public static int qrcode_refresh_done = 2131624007;
    public static int rightmid = 2131624008;
    public static int saoma = 2131624009;
    public static int smile_data = 2131624010;
    public static int tab_home = 2131624011;
    /**
     * The order follows character codes, and the underscore sorts before lowercase letters, so
     * tab_home_normal comes before tab_homesel and takes the lower id.
     */
    public static int tab_home_normal = 2131624012;
    public static int tab_homesel = 2131624013;
    public static int tab_my = 2131624014;
    public static int tab_mysel = 2131624015;
    public static int updata_logo = 2131624016;
    /**
     * xiaofei is at position 81, just below the last field, whose value 2131624018 is the base
     * plus 82.
     */
    public static int xiaofei = 2131624017;
    /**
     * This is the highest id in the class. A new name sorting after it would take the next value,
     * 2131624019.
     */
    public static int zhanghaoguanli = 2131624018;
}

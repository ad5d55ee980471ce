/*
 * Holds Android layout resource ids as non-final public static ints, one for each screen, section,
 * dialog, toast or stub that code inflates by id.
 */
package app.cydalia;

public final class DtfLayouts {
    /**
     * Notice stub layout and notice layout.
     */
    public static int view_stub_notice = 2131493136;
    public static int layout_notice = 2131493019;
    
    /**
     * Alert dialog, custom toast and photo source chooser, then the face-capture activity in its
     * default, suitable and near-far forms, loading, the OCR activity and content fragment, and
     * the OCR sections.
     */
    public static int dtf_comm_alert_layout = 2131492970;
    public static int dtf_custom_toast = 2131492971;
    public static int dtf_layout_ocr_photo_source_choose = 2131492978;
    public static int dtf_activity_toyger = 2131492967;
    public static int dtf_activity_toyger_suitable = 2131492969;
    public static int dtf_activity_toyger_near_far = 2131492968;
    public static int dtf_layout_loading = 2131492977;
    public static int dtf_activity_ocr = 2131492966;
    public static int dtf_fragment_ocr_content = 2131492973;
    public static int dtf_ocr_section_layout_loading = 2131492983;
    public static int dtf_ocr_section_layout_action_bar = 2131492980;
    public static int dtf_layout_bottom_btn = 2131492975;
    public static int dtf_ocr_section_layout_stage = 2131492986;
    
    public static int dtf_fragment_ocr_take_photo = 2131492974;
    public static int dtf_ocr_section_layout_idcard_infos = 2131492981;
    public static int dtf_ocr_section_layout_identity_net_error = 2131492982;
    public static int dtf_ocr_section_layout_photo = 2131492984;
    public static int dtf_ocr_section_layout_photo_required = 2131492985;
    public static int dtf_fragment_face_loading = 2131492972;
    public static int dtf_layout_liveness_guide = 2131492976;
}

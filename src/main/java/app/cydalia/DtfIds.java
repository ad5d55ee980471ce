/*
 * Holds Android view id resources as non-final public static ints, grouped by the screens and
 * widgets they name: loading and title bars, face guide and notice views, OCR capture, result and
 * error pages, the face-capture container, stage indicators and alert dialogs. Code passes these
 * values to view lookups by id. Because none is final, a reassignment anywhere changes the id that
 * every later lookup uses.
 */
package app.cydalia;

public final class DtfIds {
    /**
     * Loading title bar, the two loading animation views, the message code text and the bar title.
     */
    public static int loading_title_bar = 2131296774;
    public static int iOSLoadingView = 2131296622;
    public static int waveLoadingView = 2131297449;
    public static int messageCode = 2131296813;
    public static int bar_title = 2131296370;
    
    /**
     * Title bar back, close and text views.
     */
    public static int title_back = 2131297217;
    public static int title_close = 2131297221;
    public static int txt_title = 2131297396;
    
    /**
     * Clickable title area and the title bar container.
     */
    public static int rl_title_click = 2131297065;
    public static int rl_title_bar = 2131297064;
    
    /**
     * Face guide tips, notice view and guide layout.
     */
    public static int face_common_tips = 2131296562;
    public static int face_notice_view = 2131296563;
    public static int ll_face_guide = 2131296751;
    
    /**
     * Loading text, plus the title and message views of the OCR identity-check, liveness-prompt
     * and ID card name and number sections.
     */
    public static int process_loading_text = 2131296996;
    public static int dtf_ocr_identity_recheck_tip = 2131296518;
    public static int dtf_ocr_identity_error_title = 2131296517;
    public static int dtf_ocr_identity_error_request_title = 2131296516;
    public static int dtf_ocr_identity_error_request_tips = 2131296515;
    public static int dtf_ocr_goto_liveness_title = 2131296512;
    public static int dtf_ocr_goto_liveness_message = 2131296511;
    public static int dtf_ocr_idcard_name_title = 2131296513;
    public static int dtf_ocr_idcard_number_title = 2131296514;
    
    /**
     * Loading and permission toast views, the web view container with its progress bar, and the
     * OCR content and take-photo containers.
     */
    public static int loading_view = 2131296775;
    public static int permission_toast_view = 2131296985;
    public static int loading_container = 2131296773;
    public static int fl_loading = 2131296578;
    public static int fl_webview_container = 2131296583;
    public static int web_progress_bar = 2131297450;
    public static int ocr_container = 2131296911;
    public static int fl_ocr_content_container = 2131296579;
    public static int fl_ocr_take_photo_container = 2131296581;
    
    /**
     * OCR identity error page with its close, retry, title and message views, plus the card info
     * page and the take-picture view.
     */
    public static int ocr_identity_error_page = 2131296916;
    public static int ocr_idcard_infos_page = 2131296914;
    public static int ocr_do_take_picture = 2131296912;
    public static int ocr_identity_error_page_close = 2131296917;
    public static int ocr_identity_error_retry = 2131296918;
    public static int ocr_identity_error_title = 2131296919;
    public static int ocr_identity_error_message = 2131296915;
    
    /**
     * Take-photo screen bottom tips, rectangular mask and frame tips, and the OCR guide layouts.
     */
    public static int ocr_take_photo_bottom_tips = 2131296926;
    public static int ocr_take_photo_rect_mask = 2131296932;
    public static int ocr_take_photo_rect_frame_tips = 2131296931;
    public static int ll_ocr_guide = 2131296759;
    public static int fl_ocr_guide = 2131296580;
    
    /**
     * OCR loading image and tips, the close, back and next controls, the photo requirement image
     * and a custom icon.
     */
    public static int img_ocr_loading = 2131296638;
    public static int ocr_loading_tips = 2131296922;
    public static int ocr_close_shark_img = 2131296907;
    public static int ocr_close_icon = 2131296906;
    public static int ocr_comm_back_button = 2131296908;
    public static int ocr_comm_back_icon = 2131296909;
    public static int ocr_comm_next_button = 2131296910;
    public static int img_ocr_identity_take_photo_require = 2131296637;
    public static int iv_custom_icon = 2131296665;
    
    /**
     * ID card number and name views and the two iv_clean icons.
     */
    public static int ocr_identity_info_idcard = 2131296920;
    public static int ocr_identity_info_name = 2131296921;
    public static int iv_clean_name = 2131296660;
    public static int iv_clean_no = 2131296661;
    
    /**
     * Photo rectangle, photo requirement page and button, main screen frame, scan frame, and the
     * notice layout with its icon.
     */
    public static int ocr_photo_rect = 2131296923;
    public static int ocr_take_photo_require_page = 2131296934;
    public static int ocr_take_photo_require_button = 2131296933;
    public static int screen_main_frame = 2131297093;
    public static int toger_main_scan_frame = 2131297224;
    public static int ll_notice = 2131296757;
    public static int ll_notice_container = 2131296758;
    public static int iv_notice_icon = 2131296685;
    
    /**
     * Notice view stub, preview container and take-photo close control.
     */
    public static int stub_notice = 2131297166;
    public static int preview_container = 2131296994;
    public static int ocr_take_photo_close = 2131296928;
    
    /**
     * Take-photo top tips, retry, confirm, their shared button bar, take button and image views,
     * plus exit, audio and close controls for the face-capture screen.
     */
    public static int ocr_take_photo_top_tips = 2131296938;
    public static int ocr_take_photo_retry = 2131296935;
    public static int ocr_take_photo_confirm = 2131296929;
    public static int ocr_take_photo_button_retry_confirm = 2131296927;
    public static int ocr_take_photo_take_button = 2131296937;
    public static int ocr_take_photo_img_content = 2131296930;
    public static int ocr_taken_picture_img = 2131296939;
    public static int btn_exit = 2131296398;
    public static int btn_toyger_audio = 2131296415;
    public static int iv_toyger_audio_icon = 2131296701;
    public static int close_toyger_btn = 2131296442;
    public static int close_toyger_icon = 2131296443;
    public static int take_photo_screen_frame = 2131297188;
    
    /**
     * The ocr_take_photo_shark view, named alongside ocr_close_shark_img above.
     */
    public static int ocr_take_photo_shark = 2131296936;
    
    /**
     * Permission toast root and the rl_eldly layout.
     */
    public static int rl_permission_toast = 2131297054;
    public static int rl_eldly = 2131297048;
    
    /**
     * ZFACE_FILL and ZFACE_STROKE are a paired fill and stroke id.
     */
    public static int ZFACE_FILL = 2131296275;
    
    /**
     * The face-capture page ids follow: main page, circle hole view, camera container, eye loading
     * page, scan progress, and the plain and photinus containers.
     */
    public static int ZFACE_STROKE = 2131296276;
    public static int toyger_main_page = 2131297241;
    public static int toyger_face_circle_hole_view = 2131297239;
    public static int toyger_camera_container = 2131297237;
    public static int toyger_face_eye_loading_page = 2131297240;
    public static int scan_progress = 2131297091;
    public static int toyger_container = 2131297238;
    public static int toyger_photinus_container = 2131297242;
    
    /**
     * Identify-error layout, a generic container, and the stage bar with an image and text each
     * for front, back and liveness, plus its left and right lines.
     */
    public static int ll_identify_err = 2131296753;
    public static int ll_container = 2131296747;
    public static int view_stage = 2131297429;
    public static int img_stage_idcard_front = 2131296641;
    public static int txt_stage_idcard_front = 2131297393;
    public static int img_stage_idcard_back = 2131296640;
    public static int txt_stage_idcard_back = 2131297392;
    public static int img_stage_liveness = 2131296642;
    public static int txt_stage_liveness = 2131297394;
    public static int ocr_stage_line_left = 2131296924;
    public static int ocr_stage_line_right = 2131296925;
    
    /**
     * OCR bottom and info sections, and the liveness guide view with its image.
     */
    public static int view_ocr_bottom = 2131297423;
    public static int view_ocr_info = 2131297424;
    public static int view_liveness_guide = 2131297421;
    public static int iv_liveness_guide = 2131296679;
    
    /**
     * Title, loading and divider views.
     */
    public static int view_title = 2131297430;
    public static int view_loading = 2131297422;
    public static int view_divider = 2131297420;
    
    /**
     * Common alert title, message, cancel, confirm and extra buttons, then the overlays and
     * shadow, the exit alert actions, the requirement overlay and the photo source chooser texts.
     */
    public static int comm_alert_title_text = 2131296453;
    public static int comm_alert_message_text = 2131296452;
    public static int comm_alert_cancel = 2131296449;
    public static int comm_alert_confirm = 2131296450;
    public static int comm_alert_button_1 = 2131296447;
    public static int comm_alert_button_2 = 2131296448;
    public static int comm_alert_confirm1 = 2131296451;
    public static int common_overlay = 2131296455;
    public static int comm_background_shadow = 2131296454;
    public static int message_box_overlay = 2131296815;
    public static int ocr_exit_alert_overlay = 2131296913;
    public static int ocr_alert_exit_identity = 2131296904;
    public static int ocr_alert_retry_identitiy = 2131296905;
    public static int view_require_overlay = 2131297428;
    public static int txt_take_photo = 2131297395;
    public static int txt_cancel = 2131297380;
    public static int txt_content = 2131297382;
    public static int txt_exit = 2131297383;
    public static int txt_notice = 2131297389;
    public static int view_photo = 2131297426;
    public static int view_photo_source_choose = 2131297427;
    public static int txt_choose_photo = 2131297381;
}

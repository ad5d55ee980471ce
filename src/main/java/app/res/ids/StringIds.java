/*
 * Holds public static int fields that pair each name with a fixed number and contain no logic. The
 * numbers ascend in declaration order from 2131820770 to 2131820921. That range sits above both
 * the color and the drawable ranges in this package, so a given int matches at most one field
 * among the three classes. Because the fields are non-final, the first read of any one of them
 * initializes the class. A later assignment replaces the number for all code that reads it
 * afterward.
 */
package app.res.ids;

/**
 * The class is final and has only static members, so it is used through its fields; its implicit
 * public constructor yields an object with no instance state.
 */
public final class StringIds {
    /**
     * Adjacent fields differ by exactly one up to dtf_ocr_camera_permission_warm_tip at
     * 2131820836; for example, 2131820770 here is followed by 2131820771.
     */
    public static int dtf_action_id_info_sure = 2131820770;

    public static int dtf_action_next_step = 2131820771;

    public static int dtf_audio_permission_open_hint = 2131820772;

    public static int dtf_bad_brightness = 2131820773;

    public static int dtf_bad_eye_openness = 2131820774;

    public static int dtf_bad_pitch = 2131820775;

    public static int dtf_bad_quality = 2131820776;

    public static int dtf_bad_yaw = 2131820777;

    public static int dtf_blink_openness = 2131820778;

    /**
     * Fields with similar names hold unrelated numbers: dtf_calibrate_too_close is 2131820779,
     * dtf_distance_too_close is 2131820782 and dtf_target_too_close is 2131820887. Code must use
     * the exact field it means.
     */
    public static int dtf_calibrate_too_close = 2131820779;

    public static int dtf_calibrate_too_far = 2131820780;

    public static int dtf_camera_permission_open_hint = 2131820781;

    public static int dtf_distance_too_close = 2131820782;

    public static int dtf_distance_too_far = 2131820783;

    public static int dtf_face_comm_tips_text = 2131820784;

    public static int dtf_face_init_text = 2131820785;

    public static int dtf_face_message_box_title_failed = 2131820786;

    public static int dtf_face_name = 2131820787;

    public static int dtf_face_not_in_center = 2131820788;

    public static int dtf_face_not_in_position = 2131820789;

    public static int dtf_face_photinus_comm_tips_text = 2131820790;

    public static int dtf_face_processing = 2131820791;

    public static int dtf_face_suitable_exit = 2131820792;

    public static int dtf_face_too_more = 2131820793;

    public static int dtf_has_hat = 2131820794;

    public static int dtf_has_occlusion = 2131820795;

    public static int dtf_is_blur = 2131820796;

    public static int dtf_is_moving = 2131820797;

    public static int dtf_left_yaw_guide = 2131820798;

    public static int dtf_message_box_btn_cancel_tip = 2131820799;

    /**
     * This field is not a constant variable, so it cannot appear as a case label in a switch. Code
     * that branches on these numbers must compare with == instead.
     */
    public static int dtf_message_box_btn_confirm = 2131820800;

    public static int dtf_message_box_btn_exit = 2131820801;

    public static int dtf_message_box_btn_i_know = 2131820802;

    public static int dtf_message_box_btn_ok_tip = 2131820803;

    public static int dtf_message_box_btn_retry = 2131820804;

    public static int dtf_message_box_btn_retry_exit = 2131820805;

    public static int dtf_message_box_btn_retry_ok = 2131820806;

    public static int dtf_message_box_message_btn_retry_ok_time_out = 2131820807;

    public static int dtf_message_box_message_exit_tip = 2131820808;

    /**
     * No fixed offset links a message field to its title field. Network is 2131820809 against
     * 2131820820, which is 11 apart, while sys_error is 2131820816 against 2131820826, only 10
     * apart. Each number must therefore be read by name, never computed from its pair.
     */
    public static int dtf_message_box_message_network = 2131820809;

    public static int dtf_message_box_message_not_support = 2131820810;

    public static int dtf_message_box_message_operation_fail = 2131820811;

    public static int dtf_message_box_message_operation_time_out = 2131820812;

    public static int dtf_message_box_message_reopen = 2131820813;

    public static int dtf_message_box_message_retry_face_scan = 2131820814;

    public static int dtf_message_box_message_retry_face_scan_time_out = 2131820815;

    public static int dtf_message_box_message_sys_error = 2131820816;

    public static int dtf_message_box_message_verify = 2131820817;

    public static int dtf_message_box_title_camera_open_fail = 2131820818;

    public static int dtf_message_box_title_exit_tip = 2131820819;

    public static int dtf_message_box_title_network = 2131820820;

    public static int dtf_message_box_title_not_support = 2131820821;

    public static int dtf_message_box_title_operation_fail = 2131820822;

    public static int dtf_message_box_title_operation_time_out = 2131820823;

    public static int dtf_message_box_title_retry_face_scan = 2131820824;

    public static int dtf_message_box_title_retry_face_scan_time_out = 2131820825;

    public static int dtf_message_box_title_sys_error = 2131820826;

    public static int dtf_message_box_title_verify = 2131820827;

    /**
     * No volatile or lock guards these fields. A reassignment made on one thread is guaranteed
     * visible to another only after a happens-before edge, such as a synchronized block or a
     * thread start.
     */
    public static int dtf_multi_lan_download_url = 2131820828;

    public static int dtf_nearfar_collect = 2131820829;

    public static int dtf_no_face = 2131820830;

    public static int dtf_ocr_bottom_tips_back = 2131820831;

    public static int dtf_ocr_bottom_tips_back_simple = 2131820832;

    public static int dtf_ocr_bottom_tips_front = 2131820833;

    public static int dtf_ocr_bottom_tips_front_simple = 2131820834;

    public static int dtf_ocr_camera_permission_not_granted = 2131820835;

    public static int dtf_ocr_camera_permission_warm_tip = 2131820836;

    /**
     * The value steps from 2131820836 to 2131820840, so no field in this class holds 2131820837
     * through 2131820839.
     */
    public static int dtf_ocr_exit_and_retry = 2131820840;

    public static int dtf_ocr_exit_cancel = 2131820841;

    public static int dtf_ocr_exit_sure = 2131820842;

    public static int dtf_ocr_exit_title = 2131820843;

    public static int dtf_ocr_face_guid_loading = 2131820844;

    public static int dtf_ocr_idcard_identity_error = 2131820845;

    public static int dtf_ocr_idcard_identity_loading = 2131820846;

    public static int dtf_ocr_idcard_identity_timeout = 2131820847;

    public static int dtf_ocr_idcard_identity_timeout_tips = 2131820848;

    public static int dtf_ocr_idcard_info_certname = 2131820849;

    public static int dtf_ocr_idcard_info_certno = 2131820850;

    public static int dtf_ocr_idcard_info_confirm = 2131820851;

    public static int dtf_ocr_idcard_photo_tips = 2131820852;

    public static int dtf_ocr_idcard_photo_unsatisfied = 2131820853;

    public static int dtf_ocr_idcard_photo_unsatisfied_tips = 2131820854;

    public static int dtf_ocr_idcard_re_identity = 2131820855;

    public static int dtf_ocr_idcard_re_take_photo = 2131820856;

    /**
     * Steps by two from 2131820856, so 2131820857 is held by no field here.
     */
    public static int dtf_ocr_identity_too_many_try = 2131820858;

    public static int dtf_ocr_info_name_hint = 2131820859;

    public static int dtf_ocr_info_no_hint = 2131820860;

    public static int dtf_ocr_invalid_cert_name = 2131820861;

    public static int dtf_ocr_invalid_cert_no = 2131820862;

    public static int dtf_ocr_next_step = 2131820863;

    /**
     * Steps by three from 2131820863; from here to the end, each following field is one higher.
     */
    public static int dtf_ocr_take_photo_back_tips = 2131820866;

    public static int dtf_ocr_take_photo_front_tips = 2131820867;

    public static int dtf_ocr_take_photo_tips = 2131820868;

    public static int dtf_ocr_take_requirements = 2131820869;

    public static int dtf_ocr_top_tips_back = 2131820870;

    public static int dtf_ocr_top_tips_front = 2131820871;

    public static int dtf_permission_audio = 2131820872;

    public static int dtf_permission_camera = 2131820873;

    public static int dtf_permission_content = 2131820874;

    public static int dtf_permission_screen_record = 2131820875;

    public static int dtf_permission_sdk_name = 2131820876;

    public static int dtf_permission_setting = 2131820877;

    public static int dtf_permission_setting_refuse = 2131820878;

    public static int dtf_permission_title = 2131820879;

    public static int dtf_permission_warm_tip = 2131820880;

    public static int dtf_right_yaw_guide = 2131820881;

    public static int dtf_stack_time = 2131820882;

    public static int dtf_static_message_left_yaw_liveness = 2131820883;

    public static int dtf_static_message_quality_tips = 2131820884;

    public static int dtf_static_message_right_yaw_liveness = 2131820885;

    public static int dtf_tantan_top_tip_text = 2131820886;

    public static int dtf_target_too_close = 2131820887;

    public static int dtf_target_too_far = 2131820888;

    public static int dtf_topText_do_photinus = 2131820889;

    public static int dtf_wish_code_mode_tips = 2131820890;

    public static int dtf_wish_dlg_cancel = 2131820891;

    public static int dtf_wish_dlg_default_error = 2131820892;

    public static int dtf_wish_dlg_exit = 2131820893;

    public static int dtf_wish_dlg_exit_cancel = 2131820894;

    public static int dtf_wish_dlg_exit_msg = 2131820895;

    public static int dtf_wish_dlg_exit_title = 2131820896;

    public static int dtf_wish_dlg_long_time = 2131820897;

    public static int dtf_wish_dlg_low_volume = 2131820898;

    public static int dtf_wish_dlg_no_face = 2131820899;

    public static int dtf_wish_dlg_no_lip_movement = 2131820900;

    public static int dtf_wish_dlg_resource_occupy = 2131820901;

    public static int dtf_wish_dlg_retry = 2131820902;

    public static int dtf_wish_dlg_short_time = 2131820903;

    public static int dtf_wish_dlg_timeout = 2131820904;

    public static int dtf_wish_follow_mode_tips = 2131820905;

    public static int dtf_wish_hold_record = 2131820906;

    public static int dtf_wish_message_box_message_permission_not_granted = 2131820907;

    public static int dtf_wish_message_box_message_screen_not_support = 2131820908;

    public static int dtf_wish_message_box_message_space_not_enough = 2131820909;

    public static int dtf_wish_message_box_message_system_not_support = 2131820910;

    public static int dtf_wish_message_box_title_failed = 2131820911;

    public static int dtf_wish_message_box_title_sys_not_support = 2131820912;

    public static int dtf_wish_message_box_title_time_out = 2131820913;

    public static int dtf_wish_qa_mode_tips = 2131820914;

    public static int dtf_wish_record_tips = 2131820915;

    public static int dtf_wish_recording = 2131820916;

    /**
     * These three fields are declared and numbered in name order, so one, three and two hold
     * 2131820917, 2131820918 and 2131820919. Adding one to the step-one number gives the
     * step-three field, not step two.
     */
    public static int dtf_wish_step_num_one_text = 2131820917;

    public static int dtf_wish_step_num_three_text = 2131820918;

    public static int dtf_wish_step_num_two_text = 2131820919;

    public static int dtf_wish_voice_quiet_tips = 2131820920;

    /**
     * 2131820921 is the highest number in this class and lies 15662726 below Integer.MAX_VALUE, so
     * adding small offsets to any value here stays within int range.
     */
    public static int dtf_wish_voice_record_tips = 2131820921;
}

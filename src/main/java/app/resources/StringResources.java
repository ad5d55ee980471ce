/*
 * Maps 747 names to int values, each held in a public static field of one final class that has no
 * methods, so callers simply read a field such as StringResources.cancel. The declarations run in
 * ASCII name order, and the values rise by exactly one per field, from 2131820544 to 2131821290,
 * so no two fields share a value. No field is final, so each read happens at run time, and an
 * assignment made anywhere is seen by every later reader.
 */
package app.resources;

/**
 * The class declares no constructor, so Java supplies a public no-argument one; an instance can be
 * made but carries no state, because every member is static. Because the fields are not final,
 * they are not constant expressions: they cannot serve as case labels in a switch, so matching an
 * incoming value against them needs if/else comparisons.
 */
public final class StringResources {
  /**
   * Position 0 holds the lowest value, and every later value equals 2131820544 plus its zero-based
   * position, so the field at position n can be checked as 2131820544 + n. The abc_ run that
   * starts here covers positions 0 to 26, with values 2131820544 to 2131820570.
   */
  public static int abc_action_bar_home_description = 2131820544;

  public static int abc_action_bar_up_description = 2131820545;

  public static int abc_action_menu_overflow_description = 2131820546;

  public static int abc_action_mode_done = 2131820547;

  public static int abc_activity_chooser_view_see_all = 2131820548;

  public static int abc_activitychooserview_choose_application = 2131820549;

  /**
   * abc_capital_off and abc_capital_on share every character up to their last letter, and f sorts
   * before n, so they land on adjacent values 2131820550 and 2131820551.
   */
  public static int abc_capital_off = 2131820550;

  public static int abc_capital_on = 2131820551;

  public static int abc_menu_alt_shortcut_label = 2131820552;

  public static int abc_menu_ctrl_shortcut_label = 2131820553;

  public static int abc_menu_delete_shortcut_label = 2131820554;

  public static int abc_menu_enter_shortcut_label = 2131820555;

  public static int abc_menu_function_shortcut_label = 2131820556;

  public static int abc_menu_meta_shortcut_label = 2131820557;

  public static int abc_menu_shift_shortcut_label = 2131820558;

  public static int abc_menu_space_shortcut_label = 2131820559;

  public static int abc_menu_sym_shortcut_label = 2131820560;

  public static int abc_prepend_shortcut_label = 2131820561;

  /**
   * abc_search_hint comes before the abc_searchview_ names because an underscore (code 95) sorts
   * before any lowercase letter (97 and up). At position 18 its value is 2131820544 + 18 =
   * 2131820562.
   */
  public static int abc_search_hint = 2131820562;

  public static int abc_searchview_description_clear = 2131820563;

  public static int abc_searchview_description_query = 2131820564;

  public static int abc_searchview_description_search = 2131820565;

  public static int abc_searchview_description_submit = 2131820566;

  public static int abc_searchview_description_voice = 2131820567;

  public static int abc_shareactionprovider_share_with = 2131820568;

  public static int abc_shareactionprovider_share_with_application = 2131820569;

  public static int abc_toolbar_collapse_description = 2131820570;

  /**
   * about follows every abc_ name because the third letters compare c < o. At position 27 its
   * value is 2131820544 + 27 = 2131820571, one above abc_toolbar_collapse_description.
   */
  public static int about = 2131820571;

  public static int about_author = 2131820572;

  public static int about_copyright = 2131820573;

  public static int about_hint1 = 2131820574;

  public static int about_hint2 = 2131820575;

  public static int about_title = 2131820576;

  public static int about_version = 2131820577;

  public static int about_version_title = 2131820578;

  /**
   * At position 35 (2131820579) the ac names begin; acc sorts before act, and both before ad and
   * an. So account_reset_pwd_hint, account_security, activate_tc_card_notice, the two address_
   * names and androidx_startup take 2131820579 through 2131820584 in that order.
   */
  public static int account_reset_pwd_hint = 2131820579;

  public static int account_security = 2131820580;

  public static int activate_tc_card_notice = 2131820581;

  public static int address_hint = 2131820582;

  public static int address_title = 2131820583;

  public static int androidx_startup = 2131820584;

  /**
   * app_name, app_name_debug and app_name_preview hold 2131820585, 2131820586 and 2131820587. They
   * are adjacent only because no other name sorts between them; appbar_scrolling_view_behavior
   * comes after, at 2131820588, since an underscore precedes b.
   */
  public static int app_name = 2131820585;

  public static int app_name_debug = 2131820586;

  public static int app_name_preview = 2131820587;

  public static int appbar_scrolling_view_behavior = 2131820588;

  public static int bar_string_placeholder = 2131820589;

  public static int beian_content = 2131820590;

  public static int bill_detail = 2131820591;

  public static int binding_mobile_error = 2131820592;

  public static int binding_mobile_success = 2131820593;

  /**
   * bottom_sheet_behavior (position 50, 2131820594) sorts ahead of the four bottomsheet_ names,
   * 2131820595 to 2131820598, because the underscore after bottom precedes s.
   */
  public static int bottom_sheet_behavior = 2131820594;

  public static int bottomsheet_action_collapse = 2131820595;

  public static int bottomsheet_action_expand = 2131820596;

  public static int bottomsheet_action_expand_halfway = 2131820597;

  public static int bottomsheet_drag_handle_content_description = 2131820598;

  /**
   * The seven call_notification_ names fill positions 55 to 61, values 2131820599 to 2131820605;
   * answer_action and answer_video_action sit next to each other because an underscore precedes v.
   */
  public static int call_notification_answer_action = 2131820599;

  public static int call_notification_answer_video_action = 2131820600;

  public static int call_notification_decline_action = 2131820601;

  public static int call_notification_hang_up_action = 2131820602;

  public static int call_notification_incoming_text = 2131820603;

  public static int call_notification_ongoing_text = 2131820604;

  public static int call_notification_screening_text = 2131820605;

  public static int camera_image_error = 2131820606;

  public static int camera_launch_fail = 2131820607;

  /**
   * cancel (2131820608) and common_cancel (2131820618) are separate fields with different values,
   * so code that compares ids treats them as unrelated. The same holds for confirm (2131820760),
   * common_confirm (2131820623), common_permission_confirm (2131820669) and permisson_confirm
   * (2131821126).
   */
  public static int cancel = 2131820608;

  public static int captcha_title = 2131820609;

  public static int cash_detail_amount = 2131820610;

  public static int character_counter_content_description = 2131820611;

  public static int character_counter_overflowed_content_description = 2131820612;

  public static int character_counter_pattern = 2131820613;

  public static int chat_error_login_conflict = 2131820614;

  public static int clear_text_end_icon_content_description = 2131820615;

  public static int code_input_hint = 2131820616;

  public static int codetophone = 2131820617;

  /**
   * The common_ run is the largest prefix group: 142 fields at positions 74 to 215, values
   * 2131820618 to 2131820759, with common_year closing it.
   */
  public static int common_cancel = 2131820618;

  public static int common_code_error_hint = 2131820619;

  public static int common_code_input_hint = 2131820620;

  public static int common_code_send = 2131820621;

  public static int common_code_send_hint = 2131820622;

  public static int common_confirm = 2131820623;

  public static int common_crash_hint = 2131820624;

  public static int common_day = 2131820625;

  public static int common_hint = 2131820626;

  public static int common_hour = 2131820627;

  public static int common_loading = 2131820628;

  public static int common_minute = 2131820629;

  public static int common_month = 2131820630;

  public static int common_network_error = 2131820631;

  public static int common_network_hint = 2131820632;

  public static int common_no_more_data = 2131820633;

  public static int common_password_input_error = 2131820634;

  public static int common_password_input_unlike = 2131820635;

  /**
   * The common_permission_ block holds 97 fields, values 2131820636 to 2131820732. A name's
   * _description partner is not always one value above it: body_sensors is 2131820657, but
   * body_sensors_background takes 2131820658 and body_sensors_description lands at 2131820660.
   */
  public static int common_permission_access_media_location_information = 2131820636;

  public static int common_permission_access_media_location_information_description = 2131820637;

  public static int common_permission_accessibility_service = 2131820638;

  public static int common_permission_accessibility_service_description = 2131820639;

  /**
   * api29 and api30 sit on adjacent values, 2131820640 and 2131820641, because the digit 2 sorts
   * before 3. activity_recognition_description follows at 2131820642 because digits sort before
   * letters.
   */
  public static int common_permission_activity_recognition_api29 = 2131820640;

  public static int common_permission_activity_recognition_api30 = 2131820641;

  public static int common_permission_activity_recognition_description = 2131820642;

  public static int common_permission_alarms_reminders = 2131820643;

  public static int common_permission_alarms_reminders_description = 2131820644;

  public static int common_permission_alert = 2131820645;

  /**
   * all_file_access (2131820646) comes before allow_all_option (2131820648) because the underscore
   * after all precedes o. The allow_notifications family then runs as base 2131820650, _access
   * 2131820651, _access_description 2131820652 and _description 2131820653.
   */
  public static int common_permission_all_file_access = 2131820646;

  public static int common_permission_all_file_access_description = 2131820647;

  public static int common_permission_allow_all_option = 2131820648;

  public static int common_permission_allow_all_the_time_option = 2131820649;

  public static int common_permission_allow_notifications = 2131820650;

  public static int common_permission_allow_notifications_access = 2131820651;

  public static int common_permission_allow_notifications_access_description = 2131820652;

  public static int common_permission_allow_notifications_description = 2131820653;

  public static int common_permission_and = 2131820654;

  public static int common_permission_apps_with_usage_access = 2131820655;

  public static int common_permission_apps_with_usage_access_description = 2131820656;

  public static int common_permission_body_sensors = 2131820657;

  public static int common_permission_body_sensors_background = 2131820658;

  public static int common_permission_body_sensors_background_description = 2131820659;

  public static int common_permission_body_sensors_description = 2131820660;

  public static int common_permission_calendar = 2131820661;

  public static int common_permission_calendar_description = 2131820662;

  public static int common_permission_call_logs = 2131820663;

  public static int common_permission_call_logs_description = 2131820664;

  public static int common_permission_camera = 2131820665;

  public static int common_permission_camera_description = 2131820666;

  /**
   * colon, comma and confirm take 2131820667, 2131820668 and 2131820669: col < com, and comm <
   * conf.
   */
  public static int common_permission_colon = 2131820667;

  public static int common_permission_comma = 2131820668;

  public static int common_permission_confirm = 2131820669;

  public static int common_permission_contacts = 2131820670;

  public static int common_permission_contacts_description = 2131820671;

  public static int common_permission_description_title = 2131820672;

  public static int common_permission_device_admin = 2131820673;

  public static int common_permission_device_admin_description = 2131820674;

  public static int common_permission_display_over_other_apps = 2131820675;

  public static int common_permission_display_over_other_apps_description = 2131820676;

  public static int common_permission_do_not_disturb_access = 2131820677;

  public static int common_permission_do_not_disturb_access_description = 2131820678;

  /**
   * The five fail_ hints run from 2131820679 to 2131820683: the two fail_assign_hint_ entries
   * first, because a < h, then fail_hint_1 to fail_hint_3.
   */
  public static int common_permission_fail_assign_hint_1 = 2131820679;

  public static int common_permission_fail_assign_hint_2 = 2131820680;

  public static int common_permission_fail_hint_1 = 2131820681;

  public static int common_permission_fail_hint_2 = 2131820682;

  public static int common_permission_fail_hint_3 = 2131820683;

  public static int common_permission_full_screen_notifications = 2131820684;

  public static int common_permission_full_screen_notifications_description = 2131820685;

  public static int common_permission_get_installed_apps = 2131820686;

  public static int common_permission_get_installed_apps_description = 2131820687;

  public static int common_permission_go_to_authorization = 2131820688;

  /**
   * The eight health_data names span 2131820689 to 2131820696: base, background,
   * background_description, background_option, description, past, past_description, past_option.
   * The base and its _description are therefore four apart, not one.
   */
  public static int common_permission_health_data = 2131820689;

  public static int common_permission_health_data_background = 2131820690;

  public static int common_permission_health_data_background_description = 2131820691;

  public static int common_permission_health_data_background_option = 2131820692;

  public static int common_permission_health_data_description = 2131820693;

  public static int common_permission_health_data_past = 2131820694;

  public static int common_permission_health_data_past_description = 2131820695;

  public static int common_permission_health_data_past_option = 2131820696;

  public static int common_permission_ignore_battery_optimize = 2131820697;

  public static int common_permission_ignore_battery_optimize_description = 2131820698;

  public static int common_permission_image_and_video = 2131820699;

  public static int common_permission_image_and_video_description = 2131820700;

  public static int common_permission_install_unknown_apps = 2131820701;

  public static int common_permission_install_unknown_apps_description = 2131820702;

  /**
   * The location cluster shows the same interleaving: location 2131820703, background 2131820704,
   * background_description 2131820705, description 2131820706, fine 2131820707 and fine_option
   * 2131820708.
   */
  public static int common_permission_location = 2131820703;

  public static int common_permission_location_background = 2131820704;

  public static int common_permission_location_background_description = 2131820705;

  public static int common_permission_location_description = 2131820706;

  public static int common_permission_location_fine = 2131820707;

  public static int common_permission_location_fine_option = 2131820708;

  public static int common_permission_manage_media = 2131820709;

  public static int common_permission_manage_media_description = 2131820710;

  public static int common_permission_microphone = 2131820711;

  public static int common_permission_microphone_description = 2131820712;

  public static int common_permission_modify_system_settings = 2131820713;

  public static int common_permission_modify_system_settings_description = 2131820714;

  public static int common_permission_music_and_audio = 2131820715;

  public static int common_permission_music_and_audio_description = 2131820716;

  public static int common_permission_nearby_devices = 2131820717;

  public static int common_permission_nearby_devices_description = 2131820718;

  public static int common_permission_phone = 2131820719;

  public static int common_permission_phone_description = 2131820720;

  public static int common_permission_picture_in_picture = 2131820721;

  public static int common_permission_picture_in_picture_description = 2131820722;

  public static int common_permission_post_notifications = 2131820723;

  public static int common_permission_post_notifications_description = 2131820724;

  public static int common_permission_sms = 2131820725;

  public static int common_permission_sms_description = 2131820726;

  public static int common_permission_storage = 2131820727;

  public static int common_permission_storage_description = 2131820728;

  public static int common_permission_unknown = 2131820729;

  public static int common_permission_unknown_description = 2131820730;

  public static int common_permission_vpn = 2131820731;

  public static int common_permission_vpn_description = 2131820732;

  /**
   * common_phone_input_error and common_phone_input_hint (2131820733, 2131820734) follow the whole
   * permission block because pho sorts after per.
   */
  public static int common_phone_input_error = 2131820733;

  public static int common_phone_input_hint = 2131820734;

  public static int common_second = 2131820735;

  public static int common_step_commit = 2131820736;

  public static int common_step_complete = 2131820737;

  public static int common_step_next = 2131820738;

  public static int common_unknown_error = 2131820739;

  public static int common_video_error_not_support = 2131820740;

  public static int common_video_error_supplement = 2131820741;

  public static int common_video_error_unknown = 2131820742;

  /**
   * The 16 common_web_ names take 2131820743 to 2131820758 in three clusters: call_phone_ (3),
   * location_permission_ (3), then ssl_error_ (10, of which seven are type_ entries).
   */
  public static int common_web_call_phone_allow = 2131820743;

  public static int common_web_call_phone_reject = 2131820744;

  public static int common_web_call_phone_title = 2131820745;

  public static int common_web_location_permission_allow = 2131820746;

  public static int common_web_location_permission_reject = 2131820747;

  public static int common_web_location_permission_title = 2131820748;

  public static int common_web_ssl_error_allow = 2131820749;

  public static int common_web_ssl_error_inquire = 2131820750;

  public static int common_web_ssl_error_reject = 2131820751;

  /**
   * The seven ssl_error_type_ names run from 2131820752 to 2131820758. invalid (2131820755) falls
   * between hostname_mismatch and not_valid, so it is not next to date_invalid.
   */
  public static int common_web_ssl_error_type_date_invalid = 2131820752;

  public static int common_web_ssl_error_type_expired = 2131820753;

  public static int common_web_ssl_error_type_hostname_mismatch = 2131820754;

  public static int common_web_ssl_error_type_invalid = 2131820755;

  public static int common_web_ssl_error_type_not_valid = 2131820756;

  public static int common_web_ssl_error_type_other = 2131820757;

  public static int common_web_ssl_error_type_untrusted = 2131820758;

  public static int common_year = 2131820759;

  /**
   * contact_us_ takes 2131820761 to 2131820766; service_hotline and service_hotline_number are
   * adjacent (2131820763, 2131820764), as are service_time and service_time_detail (2131820765,
   * 2131820766).
   */
  public static int confirm = 2131820760;

  public static int contact_us_bottom_hint = 2131820761;

  public static int contact_us_business = 2131820762;

  public static int contact_us_service_hotline = 2131820763;

  public static int contact_us_service_hotline_number = 2131820764;

  public static int contact_us_service_time = 2131820765;

  public static int contact_us_service_time_detail = 2131820766;

  public static int date_title = 2131820767;

  /**
   * dialog_no_net_title (2131820768) precedes dialog_title (2131820769) because n sorts before t.
   */
  public static int dialog_no_net_title = 2131820768;

  public static int dialog_title = 2131820769;

  /**
   * The dtf_ block spans 152 fields, positions 226 to 377, values 2131820770 to 2131820921.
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
   * Three separate too_close/too_far pairs exist: calibrate_ at 2131820779/2131820780, distance_
   * at 2131820782/2131820783, and target_ much later at 2131820887/2131820888.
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

  /**
   * The 29 dtf_message_box_ names split into btn_ (8, 2131820799 to 2131820806), message_ (11,
   * 2131820807 to 2131820817) and title_ (10, 2131820818 to 2131820827).
   * message_btn_retry_ok_time_out sorts under message_, not btn_.
   */
  public static int dtf_message_box_btn_cancel_tip = 2131820799;

  public static int dtf_message_box_btn_confirm = 2131820800;

  public static int dtf_message_box_btn_exit = 2131820801;

  public static int dtf_message_box_btn_i_know = 2131820802;

  public static int dtf_message_box_btn_ok_tip = 2131820803;

  public static int dtf_message_box_btn_retry = 2131820804;

  public static int dtf_message_box_btn_retry_exit = 2131820805;

  public static int dtf_message_box_btn_retry_ok = 2131820806;

  public static int dtf_message_box_message_btn_retry_ok_time_out = 2131820807;

  public static int dtf_message_box_message_exit_tip = 2131820808;

  public static int dtf_message_box_message_network = 2131820809;

  public static int dtf_message_box_message_not_support = 2131820810;

  public static int dtf_message_box_message_operation_fail = 2131820811;

  public static int dtf_message_box_message_operation_time_out = 2131820812;

  public static int dtf_message_box_message_reopen = 2131820813;

  public static int dtf_message_box_message_retry_face_scan = 2131820814;

  public static int dtf_message_box_message_retry_face_scan_time_out = 2131820815;

  public static int dtf_message_box_message_sys_error = 2131820816;

  public static int dtf_message_box_message_verify = 2131820817;

  /**
   * A title_ value lies 11 above its message_ partner up to operation_time_out (2131820812 and
   * 2131820823). From retry_face_scan on the gap is 10 (2131820814 and 2131820824), because
   * message_reopen has no title_ partner.
   */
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

  public static int dtf_multi_lan_download_url = 2131820828;

  public static int dtf_nearfar_collect = 2131820829;

  public static int dtf_no_face = 2131820830;

  /**
   * dtf_ocr_ covers 41 fields, values 2131820831 to 2131820871. bottom_tips_back and
   * bottom_tips_back_simple are adjacent because a name that is a prefix of another sorts first.
   */
  public static int dtf_ocr_bottom_tips_back = 2131820831;

  public static int dtf_ocr_bottom_tips_back_simple = 2131820832;

  public static int dtf_ocr_bottom_tips_front = 2131820833;

  public static int dtf_ocr_bottom_tips_front_simple = 2131820834;

  public static int dtf_ocr_camera_permission_not_granted = 2131820835;

  public static int dtf_ocr_camera_permission_warm_tip = 2131820836;

  public static int dtf_ocr_choose_photo_from_album = 2131820837;

  public static int dtf_ocr_empty_cert_name = 2131820838;

  public static int dtf_ocr_empty_cert_no = 2131820839;

  public static int dtf_ocr_exit_and_retry = 2131820840;

  public static int dtf_ocr_exit_cancel = 2131820841;

  public static int dtf_ocr_exit_sure = 2131820842;

  public static int dtf_ocr_exit_title = 2131820843;

  public static int dtf_ocr_face_guid_loading = 2131820844;

  /**
   * The idcard_ names (2131820845 to 2131820857) all precede identity_too_many_try (2131820858)
   * because idc sorts before ide.
   */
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

  public static int dtf_ocr_idcard_re_upload = 2131820857;

  public static int dtf_ocr_identity_too_many_try = 2131820858;

  public static int dtf_ocr_info_name_hint = 2131820859;

  public static int dtf_ocr_info_no_hint = 2131820860;

  public static int dtf_ocr_invalid_cert_name = 2131820861;

  public static int dtf_ocr_invalid_cert_no = 2131820862;

  public static int dtf_ocr_next_step = 2131820863;

  public static int dtf_ocr_photo_source_choose_cancel = 2131820864;

  public static int dtf_ocr_take_photo = 2131820865;

  public static int dtf_ocr_take_photo_back_tips = 2131820866;

  public static int dtf_ocr_take_photo_front_tips = 2131820867;

  public static int dtf_ocr_take_photo_tips = 2131820868;

  public static int dtf_ocr_take_requirements = 2131820869;

  public static int dtf_ocr_top_tips_back = 2131820870;

  public static int dtf_ocr_top_tips_front = 2131820871;

  /**
   * The nine dtf_permission_ names take 2131820872 to 2131820880; dtf_right_yaw_guide follows at
   * 2131820881, far from dtf_left_yaw_guide at 2131820798.
   */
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

  /**
   * The three dtf_static_message_ names (2131820883 to 2131820885) follow dtf_stack_time because
   * stac sorts before stat.
   */
  public static int dtf_static_message_left_yaw_liveness = 2131820883;

  public static int dtf_static_message_quality_tips = 2131820884;

  public static int dtf_static_message_right_yaw_liveness = 2131820885;

  public static int dtf_tantan_top_tip_text = 2131820886;

  public static int dtf_target_too_close = 2131820887;

  public static int dtf_target_too_far = 2131820888;

  public static int dtf_topText_do_photinus = 2131820889;

  /**
   * dtf_wish_ is 32 fields, values 2131820890 to 2131820921, running through dlg_, message_box_
   * and step_num_ entries to voice_record_tips.
   */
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
   * Name order puts three (2131820918) before two (2131820919), so these values do not rise with
   * the numbers the words spell; one is 2131820917.
   */
  public static int dtf_wish_step_num_one_text = 2131820917;

  public static int dtf_wish_step_num_three_text = 2131820918;

  public static int dtf_wish_step_num_two_text = 2131820919;

  public static int dtf_wish_voice_quiet_tips = 2131820920;

  public static int dtf_wish_voice_record_tips = 2131820921;

  /**
   * error_a11y_label (2131820922) precedes error_icon_content_description (2131820923) because a
   * sorts before i.
   */
  public static int error_a11y_label = 2131820922;

  public static int error_icon_content_description = 2131820923;

  /**
   * expire_tips (2131820924) sorts first as a prefix of the others. Digits sort before lowercase
   * letters, so _60 and _90 (2131820925, 2131820926) come ahead of _checking and _reauth
   * (2131820927, 2131820928).
   */
  public static int expire_tips = 2131820924;

  public static int expire_tips_60 = 2131820925;

  public static int expire_tips_90 = 2131820926;

  public static int expire_tips_checking = 2131820927;

  public static int expire_tips_reauth = 2131820928;

  public static int exposed_dropdown_menu_content_description = 2131820929;

  public static int fab_transformation_scrim_behavior = 2131820930;

  public static int fab_transformation_sheet_behavior = 2131820931;

  public static int forget_pwd = 2131820932;

  public static int function_nosupport = 2131820933;

  public static int get_code_text = 2131820934;

  public static int getback_title = 2131820935;

  public static int goset = 2131820936;

  public static int hide_bottom_view_on_scroll_behavior = 2131820937;

  public static int home_exit_hint = 2131820938;

  public static int home_nav_main = 2131820939;

  public static int home_nav_mime = 2131820940;

  /**
   * http_ holds 11 fields, 2131820941 to 2131820951. response_error, response_md5_error and
   * response_null_body are consecutive because e < m < n.
   */
  public static int http_cert_error = 2131820941;

  public static int http_data_explain_error = 2131820942;

  public static int http_network_error = 2131820943;

  public static int http_request_cancel = 2131820944;

  public static int http_response_error = 2131820945;

  public static int http_response_md5_error = 2131820946;

  public static int http_response_null_body = 2131820947;

  public static int http_server_error = 2131820948;

  public static int http_server_out_time = 2131820949;

  public static int http_token_error = 2131820950;

  public static int http_unknown_error = 2131820951;

  public static int icon_content_description = 2131820952;

  public static int idcard_update_success = 2131820953;

  /**
   * image_ holds six fields, 2131820954 to 2131820959. Each of its five select_ names sits exactly
   * 329 below the video_ name with the same suffix, e.g. image_select_all 2131820955 and
   * video_select_all 2131821284.
   */
  public static int image_crop_error_not_support = 2131820954;

  public static int image_select_all = 2131820955;

  public static int image_select_error = 2131820956;

  public static int image_select_max_hint = 2131820957;

  public static int image_select_title = 2131820958;

  public static int image_select_total = 2131820959;

  public static int input_register_pwd = 2131820960;

  public static int item_view_role_description = 2131820961;

  public static int known_staff = 2131820962;

  /**
   * The seven login_ names take 2131820963 to 2131820969; logout follows at 2131820970 because
   * logi sorts before logo, and user_logout is separate, at 2131821280.
   */
  public static int login_bt = 2131820963;

  public static int login_error = 2131820964;

  public static int login_forget = 2131820965;

  public static int login_migrate_tip = 2131820966;

  public static int login_other = 2131820967;

  public static int login_register = 2131820968;

  public static int login_text = 2131820969;

  public static int logout = 2131820970;

  /**
   * m3_ spans 17 fields, 2131820971 to 2131820987; the last eleven, from 2131820977, share the
   * m3_sys_motion_easing_ prefix.
   */
  public static int m3_exceed_max_badge_text_suffix = 2131820971;

  public static int m3_loading_indicator_content_description = 2131820972;

  public static int m3_ref_typeface_brand_medium = 2131820973;

  public static int m3_ref_typeface_brand_regular = 2131820974;

  public static int m3_ref_typeface_plain_medium = 2131820975;

  public static int m3_ref_typeface_plain_regular = 2131820976;

  public static int m3_sys_motion_easing_emphasized = 2131820977;

  public static int m3_sys_motion_easing_emphasized_accelerate = 2131820978;

  public static int m3_sys_motion_easing_emphasized_decelerate = 2131820979;

  public static int m3_sys_motion_easing_emphasized_path_data = 2131820980;

  public static int m3_sys_motion_easing_legacy = 2131820981;

  public static int m3_sys_motion_easing_legacy_accelerate = 2131820982;

  public static int m3_sys_motion_easing_legacy_decelerate = 2131820983;

  public static int m3_sys_motion_easing_linear = 2131820984;

  public static int m3_sys_motion_easing_standard = 2131820985;

  public static int m3_sys_motion_easing_standard_accelerate = 2131820986;

  public static int m3_sys_motion_easing_standard_decelerate = 2131820987;

  /**
   * material_ has 22 fields, 2131820988 to 2131821009; m3_ sorts before it because the digit 3
   * precedes a.
   */
  public static int material_clock_display_divider = 2131820988;

  public static int material_clock_toggle_content_description = 2131820989;

  public static int material_hour_24h_suffix = 2131820990;

  public static int material_hour_selection = 2131820991;

  public static int material_hour_suffix = 2131820992;

  public static int material_minute_selection = 2131820993;

  public static int material_minute_suffix = 2131820994;

  public static int material_motion_easing_accelerated = 2131820995;

  public static int material_motion_easing_decelerated = 2131820996;

  public static int material_motion_easing_emphasized = 2131820997;

  public static int material_motion_easing_linear = 2131820998;

  public static int material_motion_easing_standard = 2131820999;

  public static int material_slider_range_end = 2131821000;

  public static int material_slider_range_start = 2131821001;

  public static int material_slider_value = 2131821002;

  public static int material_timepicker_am = 2131821003;

  public static int material_timepicker_clock_mode_description = 2131821004;

  public static int material_timepicker_hour = 2131821005;

  public static int material_timepicker_minute = 2131821006;

  public static int material_timepicker_pm = 2131821007;

  public static int material_timepicker_select_time = 2131821008;

  public static int material_timepicker_text_input_mode_description = 2131821009;

  /**
   * mobile_ takes ten values, 2131821010 to 2131821019. mobile_identify_hint (2131821016) comes
   * just before mobile_identify_hint1 (2131821017) as its prefix.
   */
  public static int mobile_identify = 2131821010;

  public static int mobile_identify_bind_hint = 2131821011;

  public static int mobile_identify_code_error = 2131821012;

  public static int mobile_identify_code_resend = 2131821013;

  public static int mobile_identify_dlg_msg = 2131821014;

  public static int mobile_identify_dlg_title = 2131821015;

  public static int mobile_identify_hint = 2131821016;

  public static int mobile_identify_hint1 = 2131821017;

  public static int mobile_identify_ok = 2131821018;

  public static int mobile_number = 2131821019;

  public static int modify_avatar_fail = 2131821020;

  public static int modify_avatar_success = 2131821021;

  public static int modify_new_password_again = 2131821022;

  public static int modify_nickname = 2131821023;

  public static int modify_old_password = 2131821024;

  /**
   * mtrl_ is 66 fields, 2131821025 to 2131821090, following the modify_ names because mo sorts
   * before mt.
   */
  public static int mtrl_badge_numberless_content_description = 2131821025;

  public static int mtrl_button_collapsed_content_description = 2131821026;

  public static int mtrl_button_expanded_content_description = 2131821027;

  /**
   * mtrl_checkbox_button_icon_path_ (four names, 2131821028 to 2131821031) comes before
   * mtrl_checkbox_button_path_ (four names, 2131821032 to 2131821035) because i sorts before p.
   */
  public static int mtrl_checkbox_button_icon_path_checked = 2131821028;

  public static int mtrl_checkbox_button_icon_path_group_name = 2131821029;

  public static int mtrl_checkbox_button_icon_path_indeterminate = 2131821030;

  public static int mtrl_checkbox_button_icon_path_name = 2131821031;

  public static int mtrl_checkbox_button_path_checked = 2131821032;

  public static int mtrl_checkbox_button_path_group_name = 2131821033;

  public static int mtrl_checkbox_button_path_name = 2131821034;

  public static int mtrl_checkbox_button_path_unchecked = 2131821035;

  public static int mtrl_checkbox_state_description_checked = 2131821036;

  public static int mtrl_checkbox_state_description_indeterminate = 2131821037;

  public static int mtrl_checkbox_state_description_unchecked = 2131821038;

  public static int mtrl_chip_close_icon_content_description = 2131821039;

  public static int mtrl_exceed_max_badge_number_content_description = 2131821040;

  public static int mtrl_exceed_max_badge_number_suffix = 2131821041;

  /**
   * mtrl_picker_ is 39 fields, 2131821042 to 2131821080, the largest group inside mtrl_.
   */
  public static int mtrl_picker_a11y_next_month = 2131821042;

  public static int mtrl_picker_a11y_prev_month = 2131821043;

  public static int mtrl_picker_announce_current_range_selection = 2131821044;

  public static int mtrl_picker_announce_current_selection = 2131821045;

  public static int mtrl_picker_announce_current_selection_none = 2131821046;

  public static int mtrl_picker_cancel = 2131821047;

  public static int mtrl_picker_confirm = 2131821048;

  public static int mtrl_picker_date_header_selected = 2131821049;

  public static int mtrl_picker_date_header_title = 2131821050;

  public static int mtrl_picker_date_header_unselected = 2131821051;

  public static int mtrl_picker_day_of_week_column_header = 2131821052;

  public static int mtrl_picker_end_date_description = 2131821053;

  public static int mtrl_picker_invalid_format = 2131821054;

  public static int mtrl_picker_invalid_format_example = 2131821055;

  public static int mtrl_picker_invalid_format_use = 2131821056;

  public static int mtrl_picker_invalid_range = 2131821057;

  public static int mtrl_picker_navigate_to_current_year_description = 2131821058;

  public static int mtrl_picker_navigate_to_year_description = 2131821059;

  public static int mtrl_picker_out_of_range = 2131821060;

  public static int mtrl_picker_range_header_only_end_selected = 2131821061;

  public static int mtrl_picker_range_header_only_start_selected = 2131821062;

  public static int mtrl_picker_range_header_selected = 2131821063;

  public static int mtrl_picker_range_header_title = 2131821064;

  public static int mtrl_picker_range_header_unselected = 2131821065;

  public static int mtrl_picker_save = 2131821066;

  public static int mtrl_picker_start_date_description = 2131821067;

  public static int mtrl_picker_text_input_date_hint = 2131821068;

  public static int mtrl_picker_text_input_date_range_end_hint = 2131821069;

  public static int mtrl_picker_text_input_date_range_start_hint = 2131821070;

  public static int mtrl_picker_text_input_day_abbr = 2131821071;

  public static int mtrl_picker_text_input_month_abbr = 2131821072;

  public static int mtrl_picker_text_input_year_abbr = 2131821073;

  /**
   * today_description (2131821074) precedes the four toggle_to_ names (2131821075 to 2131821078),
   * which precede the two toggled_to_ names (2131821079, 2131821080) because an underscore sorts
   * before d.
   */
  public static int mtrl_picker_today_description = 2131821074;

  public static int mtrl_picker_toggle_to_calendar_input_mode = 2131821075;

  public static int mtrl_picker_toggle_to_day_selection = 2131821076;

  public static int mtrl_picker_toggle_to_text_input_mode = 2131821077;

  public static int mtrl_picker_toggle_to_year_selection = 2131821078;

  public static int mtrl_picker_toggled_to_day_selection = 2131821079;

  public static int mtrl_picker_toggled_to_year_selection = 2131821080;

  /**
   * mtrl_switch_ takes eight values, 2131821081 to 2131821088; track_decoration_path comes before
   * track_path since d < p.
   */
  public static int mtrl_switch_thumb_group_name = 2131821081;

  public static int mtrl_switch_thumb_path_checked = 2131821082;

  public static int mtrl_switch_thumb_path_morphing = 2131821083;

  public static int mtrl_switch_thumb_path_name = 2131821084;

  public static int mtrl_switch_thumb_path_pressed = 2131821085;

  public static int mtrl_switch_thumb_path_unchecked = 2131821086;

  public static int mtrl_switch_track_decoration_path = 2131821087;

  public static int mtrl_switch_track_path = 2131821088;

  public static int mtrl_timepicker_cancel = 2131821089;

  public static int mtrl_timepicker_confirm = 2131821090;

  /**
   * The three my_account_ names take 2131821091 to 2131821093 and sort after all mtrl_ names
   * because t < y.
   */
  public static int my_account_binding_mobile = 2131821091;

  public static int my_account_mobile_bind_ok = 2131821092;

  public static int my_account_mobile_msg = 2131821093;

  public static int name_cannot_empty = 2131821094;

  public static int nav_rail_collapsed_a11y_label = 2131821095;

  public static int nav_rail_expanded_a11y_label = 2131821096;

  public static int net_error = 2131821097;

  /**
   * nickname_ runs from 2131821098 to 2131821101. Its character, input_hint and max_num names each
   * sit 182 below their username_ partners, e.g. 2131821099 and 2131821281.
   */
  public static int nickname_cannot_empty = 2131821098;

  public static int nickname_character = 2131821099;

  public static int nickname_input_hint = 2131821100;

  public static int nickname_max_num = 2131821101;

  public static int open_card_agreement_text = 2131821102;

  public static int opencard_hint = 2131821103;

  public static int opencard_title = 2131821104;

  /**
   * The six password_ names (2131821105 to 2131821110) are followed by
   * password_toggle_content_description (2131821111) and the four path_password_ names (2131821112
   * to 2131821115), because pas sorts before pat.
   */
  public static int password_forget_title = 2131821105;

  public static int password_reset_input_error = 2131821106;

  public static int password_reset_phone_hint1 = 2131821107;

  public static int password_reset_phone_hint2 = 2131821108;

  public static int password_reset_success = 2131821109;

  public static int password_reset_title = 2131821110;

  public static int password_toggle_content_description = 2131821111;

  public static int path_password_eye = 2131821112;

  public static int path_password_eye_mask_strike_through = 2131821113;

  public static int path_password_eye_mask_visible = 2131821114;

  public static int path_password_strike_through = 2131821115;

  public static int pay_title = 2131821116;

  /**
   * The four permission_ names (2131821117 to 2131821120) precede the five permissionx_ names
   * (2131821121 to 2131821125) because an underscore sorts before x. permisson_confirm
   * (2131821126) comes after both, since its eighth letter o sorts after i.
   */
  public static int permission_camera_denied = 2131821117;

  public static int permission_denial = 2131821118;

  public static int permission_notice = 2131821119;

  public static int permission_set = 2131821120;

  public static int permissionx_access_background_location = 2131821121;

  public static int permissionx_manage_external_storage = 2131821122;

  public static int permissionx_request_install_packages = 2131821123;

  public static int permissionx_system_alert_window = 2131821124;

  public static int permissionx_write_settings = 2131821125;

  public static int permisson_confirm = 2131821126;

  /**
   * The three person_ names (2131821127 to 2131821129) precede the 13 personal_ names (2131821130
   * to 2131821142) because an underscore sorts before a.
   */
  public static int person_detail_mobile = 2131821127;

  public static int person_info_modify_fail = 2131821128;

  public static int person_info_modify_success = 2131821129;

  public static int personal_account_setting = 2131821130;

  public static int personal_center_feedback = 2131821131;

  public static int personal_center_privacy = 2131821132;

  public static int personal_center_setting_clean = 2131821133;

  public static int personal_data_address = 2131821134;

  public static int personal_data_address_hint = 2131821135;

  public static int personal_data_head = 2131821136;

  public static int personal_data_id = 2131821137;

  public static int personal_data_name = 2131821138;

  public static int personal_data_name_hint = 2131821139;

  public static int personal_data_phone = 2131821140;

  public static int personal_data_phone_hint = 2131821141;

  public static int personal_data_title = 2131821142;

  /**
   * phone_ covers seven names, 2131821143 to 2131821149; reset_commit and reset_commit_succeed are
   * adjacent as prefix and extension.
   */
  public static int phone_input_hint = 2131821143;

  public static int phone_not_correct = 2131821144;

  public static int phone_not_null = 2131821145;

  public static int phone_reset_change_hint = 2131821146;

  public static int phone_reset_commit = 2131821147;

  public static int phone_reset_commit_succeed = 2131821148;

  public static int phone_reset_title = 2131821149;

  /**
   * pickerview_ has eight fields, 2131821150 to 2131821157, running cancel, day, hours, minutes,
   * month, seconds, submit, year in letter order.
   */
  public static int pickerview_cancel = 2131821150;

  public static int pickerview_day = 2131821151;

  public static int pickerview_hours = 2131821152;

  public static int pickerview_minutes = 2131821153;

  public static int pickerview_month = 2131821154;

  public static int pickerview_seconds = 2131821155;

  public static int pickerview_submit = 2131821156;

  public static int pickerview_year = 2131821157;

  public static int please_input_code = 2131821158;

  public static int please_input_imagecode = 2131821159;

  public static int please_input_phone = 2131821160;

  /**
   * privacy_agreement_ holds ten fields, 2131821161 to 2131821170; each _link sits one below its
   * _text, e.g. sdk_link 2131821166 and sdk_text 2131821167.
   */
  public static int privacy_agreement_agree = 2131821161;

  public static int privacy_agreement_content = 2131821162;

  public static int privacy_agreement_disagree = 2131821163;

  public static int privacy_agreement_privacy_policy_link = 2131821164;

  public static int privacy_agreement_privacy_policy_text = 2131821165;

  public static int privacy_agreement_sdk_link = 2131821166;

  public static int privacy_agreement_sdk_text = 2131821167;

  public static int privacy_agreement_title = 2131821168;

  public static int privacy_agreement_user_agreement_link = 2131821169;

  public static int privacy_agreement_user_agreement_text = 2131821170;

  public static int processing = 2131821171;

  public static int pwd_not_correct = 2131821172;

  public static int pwd_not_equal = 2131821173;

  public static int pwd_warning = 2131821174;

  public static int qiezika = 2131821175;

  public static int refund_more = 2131821176;

  public static int refund_notice = 2131821177;

  /**
   * register_ spans seven fields, 2131821178 to 2131821184, with password_hint1 and password_hint2
   * adjacent; reset_pwd_ok follows at 2131821185.
   */
  public static int register_hint = 2131821178;

  public static int register_mobile_error = 2131821179;

  public static int register_password_hint1 = 2131821180;

  public static int register_password_hint2 = 2131821181;

  public static int register_privacy = 2131821182;

  public static int register_title = 2131821183;

  public static int register_txt = 2131821184;

  public static int reset_pwd_ok = 2131821185;

  /**
   * rpk_ takes nine fields, 2131821186 to 2131821194, from cancel to title.
   */
  public static int rpk_cancel = 2131821186;

  public static int rpk_error = 2131821187;

  public static int rpk_fail_default = 2131821188;

  public static int rpk_internal_error = 2131821189;

  public static int rpk_meta_info_error = 2131821190;

  public static int rpk_network_error = 2131821191;

  public static int rpk_retry = 2131821192;

  public static int rpk_time_error = 2131821193;

  public static int rpk_title = 2131821194;

  public static int safe_title = 2131821195;

  /**
   * scan_text (2131821196) and scan_title (2131821197) come before scanqr_text (2131821198)
   * because an underscore sorts before q.
   */
  public static int scan_text = 2131821196;

  public static int scan_title = 2131821197;

  public static int scanqr_text = 2131821198;

  public static int search_menu_title = 2131821199;

  public static int searchbar_scrolling_view_behavior = 2131821200;

  public static int searchview_clear_text_content_description = 2131821201;

  public static int searchview_navigation_content_description = 2131821202;

  public static int select_max_hint = 2131821203;

  public static int select_min_hint = 2131821204;

  /**
   * setting_ is 29 fields, 2131821205 to 2131821233, second only to the common_ and dtf_ blocks
   * among the single-word prefixes.
   */
  public static int setting_about = 2131821205;

  public static int setting_agreement = 2131821206;

  public static int setting_auto = 2131821207;

  public static int setting_beian = 2131821208;

  public static int setting_cache = 2131821209;

  public static int setting_change_password_error = 2131821210;

  public static int setting_change_password_success = 2131821211;

  public static int setting_contact = 2131821212;

  public static int setting_exit = 2131821213;

  public static int setting_exit_hint = 2131821214;

  public static int setting_feedback = 2131821215;

  public static int setting_feedback_error = 2131821216;

  public static int setting_feedback_success = 2131821217;

  public static int setting_has_no_update = 2131821218;

  public static int setting_language_complex = 2131821219;

  public static int setting_language_simple = 2131821220;

  public static int setting_language_switchover = 2131821221;

  public static int setting_logoff_hint = 2131821222;

  public static int setting_mianmi_hint = 2131821223;

  public static int setting_name = 2131821224;

  /**
   * nofity_audio, nofity_hint and nofity_vibrate (2131821225 to 2131821227) come before
   * setting_notice (2131821228) because nof sorts before not.
   */
  public static int setting_nofity_audio = 2131821225;

  public static int setting_nofity_hint = 2131821226;

  public static int setting_nofity_vibrate = 2131821227;

  public static int setting_notice = 2131821228;

  public static int setting_password = 2131821229;

  public static int setting_phone = 2131821230;

  public static int setting_service = 2131821231;

  public static int setting_title = 2131821232;

  public static int setting_update = 2131821233;

  /**
   * sex_man (2131821234) and sex_woman (2131821237) are three apart because the two sex_modify_
   * names sort between them.
   */
  public static int sex_man = 2131821234;

  public static int sex_modify_fail = 2131821235;

  public static int sex_modify_success = 2131821236;

  public static int sex_woman = 2131821237;

  /**
   * share_ spans seven fields, 2131821238 to 2131821244; qq precedes qzone because q sorts before
   * z.
   */
  public static int share_platform_copy_hint = 2131821238;

  public static int share_platform_link = 2131821239;

  public static int share_platform_moment = 2131821240;

  public static int share_platform_qq = 2131821241;

  public static int share_platform_qzone = 2131821242;

  public static int share_platform_wechat = 2131821243;

  public static int share_title = 2131821244;

  public static int side_sheet_accessibility_pane_title = 2131821245;

  public static int side_sheet_behavior = 2131821246;

  /**
   * srl_ has nine fields, 2131821247 to 2131821255; its last seven, from 2131821249, share the
   * srl_footer_ prefix.
   */
  public static int srl_component_falsify = 2131821247;

  public static int srl_content_empty = 2131821248;

  public static int srl_footer_failed = 2131821249;

  public static int srl_footer_finish = 2131821250;

  public static int srl_footer_loading = 2131821251;

  public static int srl_footer_nothing = 2131821252;

  public static int srl_footer_pulling = 2131821253;

  public static int srl_footer_refreshing = 2131821254;

  public static int srl_footer_release = 2131821255;

  /**
   * status_bar_notification_info_overflow (2131821256) precedes the four status_layout_ names
   * (2131821257 to 2131821260) because b sorts before l.
   */
  public static int status_bar_notification_info_overflow = 2131821256;

  public static int status_layout_error_network = 2131821257;

  public static int status_layout_error_request = 2131821258;

  public static int status_layout_no_data = 2131821259;

  public static int status_layout_retry = 2131821260;

  public static int sure = 2131821261;

  /**
   * tc_service_text (2131821262) precedes tccard_frozen_hint and tccard_lock_hint (2131821263,
   * 2131821264) because an underscore sorts before c.
   */
  public static int tc_service_text = 2131821262;

  public static int tccard_frozen_hint = 2131821263;

  public static int tccard_lock_hint = 2131821264;

  public static int time_title = 2131821265;

  public static int tips = 2131821266;

  public static int umeng_not_installed_hint = 2131821267;

  /**
   * update_ is 12 fields, 2131821268 to 2131821279. update_no (2131821269) precedes
   * update_no_update, which precedes update_notification_channel_id, because an underscore sorts
   * before t.
   */
  public static int update_content = 2131821268;

  public static int update_no = 2131821269;

  public static int update_no_update = 2131821270;

  public static int update_notification_channel_id = 2131821271;

  public static int update_notification_channel_name = 2131821272;

  public static int update_permission_hint = 2131821273;

  public static int update_status_failed = 2131821274;

  public static int update_status_running = 2131821275;

  public static int update_status_start = 2131821276;

  public static int update_status_successful = 2131821277;

  public static int update_title = 2131821278;

  public static int update_yes = 2131821279;

  /**
   * user_logout (2131821280) precedes the username_ names (2131821281 to 2131821283) because an
   * underscore sorts before n.
   */
  public static int user_logout = 2131821280;

  public static int username_character = 2131821281;

  public static int username_input_hint = 2131821282;

  public static int username_max_num = 2131821283;

  /**
   * video_ holds five fields, 2131821284 to 2131821288, with no crop entry, unlike image_.
   */
  public static int video_select_all = 2131821284;

  public static int video_select_error = 2131821285;

  public static int video_select_max_hint = 2131821286;

  public static int video_select_title = 2131821287;

  public static int video_select_total = 2131821288;

  public static int web_title = 2131821289;

  /**
   * The last field, at position 746, holds the highest value, 2131821290, making 747 fields in
   * all. That value is 15662357 below Integer.MAX_VALUE (2147483647), so appending one more
   * consecutive value still fits in an int.
   */
  public static int worning = 2131821290;
}

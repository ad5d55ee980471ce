/*
 * Holds a flat table of named integer values, one public static int field per name, with no
 * methods and no other state. The names are listed in ascending character order and the values
 * climb by exactly one from each field to the next, from 2131230760 for the first to 2131231234
 * for the last, 475 fields in all, so no two fields share a value. Other code reads the fields
 * directly by name, and the only contract the class keeps is that mapping from name to number.
 * Because the fields are static but not final, a reader sees whatever value the field holds when
 * it is read.
 */
package app.resources;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance carries nothing of its own because every field is static.
 */
public final class DrawableIds {
  /**
   * Lowest value in the table. Any later field holds 2131230760 plus its zero-based position, so
   * abc_vector_test, 78 places further down, holds 2131230760 + 78 = 2131230838. Keeping that
   * relation lets an entry be checked by counting instead of searching.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 2131230760;

  /**
   * Like every field here, this one is not final, so it is not a constant variable in the Java
   * sense. The compiler will not inline it into other classes, and it cannot appear as a case
   * label in a switch statement, so branching on these values has to use ordinary comparisons.
   */
  public static int abc_action_bar_item_background_material = 2131230761;

  public static int abc_btn_borderless_material = 2131230762;

  public static int abc_btn_check_material = 2131230763;

  public static int abc_btn_check_material_anim = 2131230764;

  public static int abc_btn_check_to_on_mtrl_000 = 2131230765;

  public static int abc_btn_check_to_on_mtrl_015 = 2131230766;

  public static int abc_btn_colored_material = 2131230767;

  public static int abc_btn_default_mtrl_shape = 2131230768;

  public static int abc_btn_radio_material = 2131230769;

  public static int abc_btn_radio_material_anim = 2131230770;

  public static int abc_btn_radio_to_on_mtrl_000 = 2131230771;

  public static int abc_btn_radio_to_on_mtrl_015 = 2131230772;

  /**
   * Digit suffixes are ordered as characters, not as numbers. Here 00001 and 00012 have the same
   * length, so text order and numeric order agree, and the values run 2131230773 then 2131230774.
   */
  public static int abc_btn_switch_to_on_mtrl_00001 = 2131230773;

  public static int abc_btn_switch_to_on_mtrl_00012 = 2131230774;

  public static int abc_cab_background_internal_bg = 2131230775;

  public static int abc_cab_background_top_material = 2131230776;

  public static int abc_cab_background_top_mtrl_alpha = 2131230777;

  public static int abc_control_background_material = 2131230778;

  public static int abc_dialog_material_background = 2131230779;

  public static int abc_edit_text_material = 2131230780;

  public static int abc_ic_ab_back_material = 2131230781;

  public static int abc_ic_arrow_drop_right_black_24dp = 2131230782;

  public static int abc_ic_clear_material = 2131230783;

  public static int abc_ic_commit_search_api_mtrl_alpha = 2131230784;

  public static int abc_ic_go_search_api_material = 2131230785;

  public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230786;

  public static int abc_ic_menu_cut_mtrl_alpha = 2131230787;

  public static int abc_ic_menu_overflow_material = 2131230788;

  public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230789;

  public static int abc_ic_menu_selectall_mtrl_alpha = 2131230790;

  public static int abc_ic_menu_share_mtrl_alpha = 2131230791;

  public static int abc_ic_search_api_material = 2131230792;

  public static int abc_ic_voice_search_api_material = 2131230793;

  public static int abc_item_background_holo_dark = 2131230794;

  public static int abc_item_background_holo_light = 2131230795;

  public static int abc_list_divider_material = 2131230796;

  public static int abc_list_divider_mtrl_alpha = 2131230797;

  public static int abc_list_focused_holo = 2131230798;

  public static int abc_list_longpressed_holo = 2131230799;

  public static int abc_list_pressed_holo_dark = 2131230800;

  public static int abc_list_pressed_holo_light = 2131230801;

  public static int abc_list_selector_background_transition_holo_dark = 2131230802;

  public static int abc_list_selector_background_transition_holo_light = 2131230803;

  public static int abc_list_selector_disabled_holo_dark = 2131230804;

  public static int abc_list_selector_disabled_holo_light = 2131230805;

  public static int abc_list_selector_holo_dark = 2131230806;

  public static int abc_list_selector_holo_light = 2131230807;

  public static int abc_menu_hardkey_panel_mtrl_mult = 2131230808;

  public static int abc_popup_background_mtrl_mult = 2131230809;

  public static int abc_ratingbar_indicator_material = 2131230810;

  public static int abc_ratingbar_material = 2131230811;

  public static int abc_ratingbar_small_material = 2131230812;

  public static int abc_scrubber_control_off_mtrl_alpha = 2131230813;

  public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230814;

  public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230815;

  public static int abc_scrubber_primary_mtrl_alpha = 2131230816;

  public static int abc_scrubber_track_mtrl_alpha = 2131230817;

  public static int abc_seekbar_thumb_material = 2131230818;

  public static int abc_seekbar_tick_mark_material = 2131230819;

  public static int abc_seekbar_track_material = 2131230820;

  public static int abc_spinner_mtrl_am_alpha = 2131230821;

  public static int abc_spinner_textfield_background_material = 2131230822;

  public static int abc_star_black_48dp = 2131230823;

  public static int abc_star_half_black_48dp = 2131230824;

  public static int abc_switch_thumb_material = 2131230825;

  public static int abc_switch_track_mtrl_alpha = 2131230826;

  public static int abc_tab_indicator_material = 2131230827;

  public static int abc_tab_indicator_mtrl_alpha = 2131230828;

  public static int abc_text_cursor_material = 2131230829;

  public static int abc_text_select_handle_left_mtrl = 2131230830;

  public static int abc_text_select_handle_middle_mtrl = 2131230831;

  public static int abc_text_select_handle_right_mtrl = 2131230832;

  public static int abc_textfield_activated_mtrl_alpha = 2131230833;

  public static int abc_textfield_default_mtrl_alpha = 2131230834;

  public static int abc_textfield_search_activated_mtrl_alpha = 2131230835;

  public static int abc_textfield_search_default_mtrl_alpha = 2131230836;

  public static int abc_textfield_search_material = 2131230837;

  /**
   * Last of the 79 names that begin with abc_, which fill the unbroken run 2131230760 through
   * 2131230838. The next name, add_ic, continues at 2131230839; the table leaves no gap between
   * prefix groups.
   */
  public static int abc_vector_test = 2131230838;

  public static int add_ic = 2131230839;

  public static int arrows_bottom_ic = 2131230840;

  public static int arrows_left_ic = 2131230841;

  public static int arrows_right_ic = 2131230842;

  public static int arrows_top_ic = 2131230843;

  public static int avatar_placeholder_ic = 2131230844;

  public static int avd_hide_password = 2131230845;

  public static int avd_show_password = 2131230846;

  public static int back_arr = 2131230847;

  public static int banner_default = 2131230848;

  public static int bar_arrows_left_black = 2131230849;

  public static int bar_arrows_left_white = 2131230850;

  public static int bar_drawable_placeholder = 2131230851;

  /**
   * A name sorts before any longer name that begins with it. That is why bg_btn_password, at
   * 2131230852, comes just ahead of bg_btn_password_pressed, at 2131230853.
   */
  public static int bg_btn_password = 2131230852;

  public static int bg_btn_password_pressed = 2131230853;

  public static int bg_password_input = 2131230854;

  public static int bg_realname_notie = 2131230855;

  public static int bg_title = 2131230856;

  public static int bnt_bind = 2131230857;

  public static int bottom_navigation_item_selector = 2131230858;

  public static int btn_add = 2131230859;

  public static int btn_cancel_gray_border = 2131230860;

  /**
   * Names sharing a stem are ordered by their next differing character, so the four btn_checkbox_
   * entries alternate. The checked form is 2131230861, the checked-to-unchecked form is
   * 2131230862, the unchecked form is 2131230863 and the unchecked-to-checked form is 2131230864.
   */
  public static int btn_checkbox_checked_mtrl = 2131230861;

  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230862;

  public static int btn_checkbox_unchecked_mtrl = 2131230863;

  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230864;

  public static int btn_gradient_purple = 2131230865;

  public static int btn_idcard = 2131230866;

  public static int btn_minus = 2131230867;

  public static int btn_minus_black = 2131230868;

  public static int btn_radio_off_mtrl = 2131230869;

  public static int btn_radio_off_to_on_mtrl_animation = 2131230870;

  public static int btn_radio_on_mtrl = 2131230871;

  public static int btn_radio_on_to_off_mtrl_animation = 2131230872;

  public static int btn_white_16 = 2131230873;

  public static int button_circle_selector = 2131230874;

  public static int button_rect_selector = 2131230875;

  public static int camera_ic = 2131230876;

  public static int cancel = 2131230877;

  public static int cardlist_btn_bg = 2131230878;

  public static int check_box_normal = 2131230879;

  public static int check_box_push = 2131230880;

  public static int checkbox_checked_ic = 2131230881;

  public static int checkbox_disable_ic = 2131230882;

  public static int checkbox_selector = 2131230883;

  public static int chongzhi = 2131230884;

  public static int close_icon = 2131230885;

  public static int compound_normal_ic = 2131230886;

  public static int contact_pop = 2131230887;

  public static int contact_pop_right = 2131230888;

  /**
   * corners6_bg_white comes before corners_bg_grey_transparent because the character 6 (code 54)
   * sorts below the underscore (code 95). Their values are 2131230889 and 2131230890. When
   * inserting a name, compare by character code rather than by eye, so the values stay in step
   * with the name order.
   */
  public static int corners6_bg_white = 2131230889;

  public static int corners_bg_grey_transparent = 2131230890;

  public static int corners_bg_main_btn = 2131230891;

  public static int corners_bg_main_selected_btn = 2131230892;

  public static int countdown_color_selector = 2131230893;

  public static int countdown_selector = 2131230894;

  public static int customerdialog_bg = 2131230895;

  public static int def_face_square = 2131230896;

  public static int delete_ic = 2131230897;

  public static int design_fab_background = 2131230898;

  public static int design_ic_visibility = 2131230899;

  public static int design_ic_visibility_off = 2131230900;

  public static int design_password_eye = 2131230901;

  public static int design_snackbar_background = 2131230902;

  public static int dialog_input_bg = 2131230903;

  public static int dtf_alert_round_shape = 2131230904;

  public static int dtf_but_radius = 2131230905;

  public static int dtf_custom_toast_shape = 2131230906;

  public static int dtf_ocr_bg_top_round_shape = 2131230907;

  public static int dtf_ocr_info_notice = 2131230908;

  public static int dtf_text_cursor_shape = 2131230909;

  public static int dtf_toyger_exit_btn_bg = 2131230910;

  public static int edit_cursor = 2131230911;

  public static int edit_normal_cursor = 2131230912;

  public static int example_bg = 2131230913;

  public static int fail_icon = 2131230914;

  public static int food_mine = 2131230915;

  public static int food_system = 2131230916;

  public static int footer_new = 2131230917;

  public static int fukuanma = 2131230918;

  public static int getcode_btn_bg = 2131230919;

  public static int guide_1_bg = 2131230920;

  public static int guide_2_bg = 2131230921;

  public static int guide_3_bg = 2131230922;

  public static int guide_indicator_selected = 2131230923;

  public static int guide_indicator_unselected = 2131230924;

  /**
   * Each home_ group lists its off form, its on form and its selector in that order, taking three
   * consecutive values. For home_found_ those are 2131230925, 2131230926 and 2131230927, and
   * home_main_ picks up at 2131230928.
   */
  public static int home_found_off_ic = 2131230925;

  public static int home_found_on_ic = 2131230926;

  public static int home_found_selector = 2131230927;

  public static int home_main_off_ic = 2131230928;

  public static int home_main_on_ic = 2131230929;

  public static int home_main_selector = 2131230930;

  public static int home_message_off_ic = 2131230931;

  public static int home_message_on_ic = 2131230932;

  public static int home_message_selector = 2131230933;

  public static int home_mime_off_ic = 2131230934;

  public static int home_mime_on_ic = 2131230935;

  public static int home_mime_selector = 2131230936;

  public static int home_more_merchant = 2131230937;

  public static int ic_arrow_back_black_24 = 2131230938;

  /**
   * The bare ic_call_answer precedes its _low, _video and _video_low forms, and ic_call_decline
   * precedes its _low form. The six entries take 2131230939 through 2131230944.
   */
  public static int ic_call_answer = 2131230939;

  public static int ic_call_answer_low = 2131230940;

  public static int ic_call_answer_video = 2131230941;

  public static int ic_call_answer_video_low = 2131230942;

  public static int ic_call_decline = 2131230943;

  public static int ic_call_decline_low = 2131230944;

  public static int ic_clear_black_24 = 2131230945;

  public static int ic_clock_black_24dp = 2131230946;

  public static int ic_expand_less_22px = 2131230947;

  public static int ic_expand_more_22px = 2131230948;

  public static int ic_keyboard_black_24dp = 2131230949;

  public static int ic_launcher = 2131230950;

  public static int ic_launcher_background = 2131230951;

  public static int ic_m3_chip_check = 2131230952;

  public static int ic_m3_chip_checked_circle = 2131230953;

  public static int ic_m3_chip_close = 2131230954;

  public static int ic_mtrl_arrow_circle = 2131230955;

  public static int ic_mtrl_checked_circle = 2131230956;

  public static int ic_mtrl_chip_checked_black = 2131230957;

  public static int ic_mtrl_chip_checked_circle = 2131230958;

  public static int ic_mtrl_chip_close_circle = 2131230959;

  public static int ic_search_black_24 = 2131230960;

  public static int ic_splash = 2131230961;

  /**
   * icon_card_bill follows ic_splash because the underscore after ic sorts below the letter o.
   * Every icon_ name therefore comes after all ic_ names; the last ic_ entry is 2131230961 and the
   * icon_ names start here at 2131230962.
   */
  public static int icon_card_bill = 2131230962;

  public static int icon_card_dianzibingli = 2131230963;

  public static int icon_card_guanwang = 2131230964;

  public static int icon_card_huiyuanquanyi = 2131230965;

  public static int icon_card_jianchadan = 2131230966;

  public static int icon_card_jiaofei = 2131230967;

  public static int icon_card_sign = 2131230968;

  public static int icon_card_yuyue = 2131230969;

  public static int icon_card_zixun = 2131230970;

  public static int icon_card_zuixinhuodong = 2131230971;

  public static int icon_checkbox_pressed = 2131230972;

  public static int icon_checkbox_unpressed = 2131230973;

  public static int icon_cj_bill = 2131230974;

  public static int icon_cj_chongzhi = 2131230975;

  public static int icon_cj_dzbl = 2131230976;

  public static int icon_cj_zjzf = 2131230977;

  public static int icon_code_add = 2131230978;

  public static int icon_dunpai = 2131230979;

  public static int icon_empty = 2131230980;

  public static int icon_expire_bg = 2131230981;

  public static int icon_female_selected = 2131230982;

  public static int icon_female_unselected = 2131230983;

  public static int icon_first_visitreport = 2131230984;

  public static int icon_freeze = 2131230985;

  public static int icon_guahao = 2131230986;

  public static int icon_imagecode = 2131230987;

  public static int icon_img2_selected = 2131230988;

  public static int icon_img2_unselected = 2131230989;

  public static int icon_implant = 2131230990;

  public static int icon_login = 2131230991;

  public static int icon_logout_user = 2131230992;

  public static int icon_male_selected = 2131230993;

  public static int icon_male_unselected = 2131230994;

  public static int icon_msg_commission = 2131230995;

  public static int icon_msg_refund = 2131230996;

  public static int icon_msg_system = 2131230997;

  public static int icon_no_zd = 2131230998;

  public static int icon_notice_cardlist = 2131230999;

  /**
   * The values cross from 2131230999 to 2131231000 here, and the step is still exactly one.
   * icon_paiduijiaohao sits 240 places after the first field, and 2131230760 + 240 = 2131231000.
   */
  public static int icon_paiduijiaohao = 2131231000;

  public static int icon_pay_success = 2131231001;

  public static int icon_payment_fail = 2131231002;

  public static int icon_periodontal = 2131231003;

  public static int icon_pwd = 2131231004;

  public static int icon_qiezika = 2131231005;

  public static int icon_register_agree = 2131231006;

  public static int icon_register_disagree = 2131231007;

  public static int icon_reservation = 2131231008;

  public static int icon_share_sina = 2131231009;

  public static int icon_share_weixin_haoyou = 2131231010;

  public static int icon_share_weixin_pyq = 2131231011;

  public static int icon_small = 2131231012;

  public static int icon_specialist_register = 2131231013;

  public static int icon_tcopencard = 2131231014;

  public static int icon_triage = 2131231015;

  public static int icon_wait = 2131231016;

  public static int icon_yuyueguahao = 2131231017;

  public static int icon_zhuyuanfeiyong = 2131231018;

  public static int icon_zhuyuanjilu = 2131231019;

  public static int icon_zhuyuanyizhu = 2131231020;

  public static int image_error_ic = 2131231021;

  public static int image_loading_ic = 2131231022;

  public static int image_preview_indicator = 2131231023;

  public static int info_ic = 2131231024;

  public static int init_bg = 2131231025;

  public static int input_delete_ic = 2131231026;

  public static int login_qq_ic = 2131231027;

  public static int login_wechat_ic = 2131231028;

  public static int logo_big_ic = 2131231029;

  /**
   * The m3_ entries start at 2131231030, directly after logo_big_ic at 2131231029. The digit 3
   * sorts below every lowercase letter, so material_cursor_drawable lands after the whole m3_
   * block, at 2131231042.
   */
  public static int m3_avd_hide_password = 2131231030;

  public static int m3_avd_show_password = 2131231031;

  public static int m3_bottom_sheet_drag_handle = 2131231032;

  public static int m3_password_eye = 2131231033;

  public static int m3_popupmenu_background_overlay = 2131231034;

  public static int m3_radiobutton_ripple = 2131231035;

  public static int m3_selection_control_ripple = 2131231036;

  public static int m3_split_button_chevron_avd = 2131231037;

  public static int m3_tabs_background = 2131231038;

  public static int m3_tabs_line_indicator = 2131231039;

  public static int m3_tabs_rounded_line_indicator = 2131231040;

  public static int m3_tabs_transparent_background = 2131231041;

  public static int material_cursor_drawable = 2131231042;

  public static int material_ic_calendar_black_24dp = 2131231043;

  public static int material_ic_clear_black_24dp = 2131231044;

  public static int material_ic_edit_black_24dp = 2131231045;

  public static int material_ic_keyboard_arrow_left_black_24dp = 2131231046;

  public static int material_ic_keyboard_arrow_next_black_24dp = 2131231047;

  public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231048;

  public static int material_ic_keyboard_arrow_right_black_24dp = 2131231049;

  public static int material_ic_menu_arrow_down_black_24dp = 2131231050;

  public static int material_ic_menu_arrow_up_black_24dp = 2131231051;

  public static int mtrl_bottomsheet_drag_handle = 2131231052;

  /**
   * The ten mtrl_checkbox_button entries run from 2131231053 to 2131231062. The bare name comes
   * first, then the _checked_unchecked form, then all _icon forms, and the _unchecked_checked form
   * last, because after the shared stem the letters c, i and u decide the order.
   */
  public static int mtrl_checkbox_button = 2131231053;

  public static int mtrl_checkbox_button_checked_unchecked = 2131231054;

  public static int mtrl_checkbox_button_icon = 2131231055;

  public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131231056;

  public static int mtrl_checkbox_button_icon_checked_unchecked = 2131231057;

  public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131231058;

  public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231059;

  public static int mtrl_checkbox_button_icon_unchecked_checked = 2131231060;

  public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231061;

  public static int mtrl_checkbox_button_unchecked_checked = 2131231062;

  public static int mtrl_dialog_background = 2131231063;

  public static int mtrl_dropdown_arrow = 2131231064;

  public static int mtrl_ic_arrow_drop_down = 2131231065;

  public static int mtrl_ic_arrow_drop_up = 2131231066;

  public static int mtrl_ic_cancel = 2131231067;

  public static int mtrl_ic_check_mark = 2131231068;

  public static int mtrl_ic_checkbox_checked = 2131231069;

  public static int mtrl_ic_checkbox_unchecked = 2131231070;

  public static int mtrl_ic_error = 2131231071;

  public static int mtrl_ic_indeterminate = 2131231072;

  public static int mtrl_navigation_bar_item_background = 2131231073;

  public static int mtrl_popupmenu_background = 2131231074;

  public static int mtrl_popupmenu_background_overlay = 2131231075;

  /**
   * The ten mtrl_switch_thumb entries fill 2131231076 through 2131231085, each bare stem ahead of
   * its suffixed forms. mtrl_switch_track follows at 2131231086 because h precedes r.
   */
  public static int mtrl_switch_thumb = 2131231076;

  public static int mtrl_switch_thumb_checked = 2131231077;

  public static int mtrl_switch_thumb_checked_pressed = 2131231078;

  public static int mtrl_switch_thumb_checked_unchecked = 2131231079;

  public static int mtrl_switch_thumb_pressed = 2131231080;

  public static int mtrl_switch_thumb_pressed_checked = 2131231081;

  public static int mtrl_switch_thumb_pressed_unchecked = 2131231082;

  public static int mtrl_switch_thumb_unchecked = 2131231083;

  public static int mtrl_switch_thumb_unchecked_checked = 2131231084;

  public static int mtrl_switch_thumb_unchecked_pressed = 2131231085;

  public static int mtrl_switch_track = 2131231086;

  public static int mtrl_switch_track_decoration = 2131231087;

  public static int mtrl_tabs_default_indicator = 2131231088;

  public static int nav_cancel = 2131231089;

  public static int nav_cardadd = 2131231090;

  public static int nav_leftbai = 2131231091;

  public static int nav_mes = 2131231092;

  public static int navigation_empty_icon = 2131231093;

  /**
   * The twelve notification_ entries take 2131231094 through 2131231105.
   * notify_panel_notification_icon_bg comes after them, at 2131231106, because after the shared
   * notif the letter i sorts below y.
   */
  public static int notification_action_background = 2131231094;

  public static int notification_bg = 2131231095;

  public static int notification_bg_low = 2131231096;

  public static int notification_bg_low_normal = 2131231097;

  public static int notification_bg_low_pressed = 2131231098;

  public static int notification_bg_normal = 2131231099;

  public static int notification_bg_normal_pressed = 2131231100;

  public static int notification_icon_background = 2131231101;

  public static int notification_oversize_large_icon_bg = 2131231102;

  public static int notification_template_icon_bg = 2131231103;

  public static int notification_template_icon_low_bg = 2131231104;

  public static int notification_tile_bg = 2131231105;

  public static int notify_panel_notification_icon_bg = 2131231106;

  public static int page_indicator_focused = 2131231107;

  public static int page_indicator_unfocused = 2131231108;

  public static int paiduijiaohao = 2131231109;

  public static int password_off_ic = 2131231110;

  public static int password_on_ic = 2131231111;

  public static int permissionx_default_dialog_bg = 2131231112;

  public static int permissionx_ic_alert = 2131231113;

  public static int permissionx_ic_install = 2131231114;

  public static int permissionx_ic_location = 2131231115;

  public static int permissionx_ic_setting = 2131231116;

  public static int permissionx_ic_storage = 2131231117;

  public static int phone_ic = 2131231118;

  /**
   * progress_1 through progress_8 take the consecutive values 2131231119 to 2131231126, so
   * progress_n holds 2131231118 + n for n from 1 to 8. Single-digit suffixes keep text order and
   * numeric order the same. progress_gradient_bg follows at 2131231127 because digits sort below
   * letters.
   */
  public static int progress_1 = 2131231119;

  public static int progress_2 = 2131231120;

  public static int progress_3 = 2131231121;

  public static int progress_4 = 2131231122;

  public static int progress_5 = 2131231123;

  public static int progress_6 = 2131231124;

  public static int progress_7 = 2131231125;

  public static int progress_8 = 2131231126;

  public static int progress_gradient_bg = 2131231127;

  public static int progress_round = 2131231128;

  public static int pullrefresh_down = 2131231129;

  /**
   * Unlike the progress_ run, this numbered run mixes one- and two-digit suffixes, so text order
   * puts icon_10 right after icon_1. icon_1 is 2131231130, icon_10 is 2131231131, icon_2 is
   * 2131231132 and icon_9 is 2131231139. Value order therefore does not follow the numeric suffix
   * for suffixes 2 through 10, and computing a value from the suffix by offset gives the wrong
   * field for those.
   */
  public static int pullrefresh_down_icon_1 = 2131231130;

  public static int pullrefresh_down_icon_10 = 2131231131;

  public static int pullrefresh_down_icon_2 = 2131231132;

  public static int pullrefresh_down_icon_3 = 2131231133;

  public static int pullrefresh_down_icon_4 = 2131231134;

  public static int pullrefresh_down_icon_5 = 2131231135;

  public static int pullrefresh_down_icon_6 = 2131231136;

  public static int pullrefresh_down_icon_7 = 2131231137;

  public static int pullrefresh_down_icon_8 = 2131231138;

  public static int pullrefresh_down_icon_9 = 2131231139;

  public static int qidongye = 2131231140;

  public static int qiezi_bg = 2131231141;

  public static int qiezibind_bg = 2131231142;

  public static int qiezicardsetting = 2131231143;

  public static int qrcode_refresh = 2131231144;

  public static int qrcode_refresh_done = 2131231145;

  /**
   * The three radiobutton_ entries take 2131231146, 2131231147 and 2131231148, in the order
   * checked, disable, selector, since c, d and s sort in that order.
   */
  public static int radiobutton_checked_ic = 2131231146;

  public static int radiobutton_disable_ic = 2131231147;

  public static int radiobutton_selector = 2131231148;

  public static int rating_star_fill_ic = 2131231149;

  public static int rating_star_half_ic = 2131231150;

  public static int rating_star_off_ic = 2131231151;

  public static int reboot_ic = 2131231152;

  public static int report = 2131231153;

  public static int rightmid = 2131231154;

  public static int roll_accent_bg = 2131231155;

  public static int safe_ic = 2131231156;

  public static int saoma = 2131231157;

  /**
   * The five scan_flashlight_ entries run from 2131231158 to 2131231162. Both bg_ forms come
   * before the off and on forms because b sorts below o, and the selector comes last.
   */
  public static int scan_flashlight_bg_normal = 2131231158;

  public static int scan_flashlight_bg_pressed = 2131231159;

  public static int scan_flashlight_off_ic = 2131231160;

  public static int scan_flashlight_on_ic = 2131231161;

  public static int scan_flashlight_selector = 2131231162;

  public static int search_ic = 2131231163;

  public static int selector_btn_agree = 2131231164;

  public static int selector_btn_center = 2131231165;

  public static int selector_btn_confirm_password = 2131231166;

  public static int selector_btn_home = 2131231167;

  public static int selector_icon_female = 2131231168;

  public static int selector_icon_male = 2131231169;

  public static int selector_list = 2131231170;

  public static int selector_pickerview_btn = 2131231171;

  public static int selector_title_btn_bg = 2131231172;

  public static int selector_webview_popwin_bg_color = 2131231173;

  public static int service_erweima = 2131231174;

  public static int service_guanbi = 2131231175;

  public static int shadow_progress = 2131231176;

  public static int shape_rounded_left_bg = 2131231177;

  public static int shape_textview_card = 2131231178;

  public static int shape_view_placeholder = 2131231179;

  public static int share_ic = 2131231180;

  public static int share_link_ic = 2131231181;

  public static int share_moment_ic = 2131231182;

  public static int share_qq_ic = 2131231183;

  public static int share_qzone_ic = 2131231184;

  public static int share_saveimg = 2131231185;

  public static int share_wechat_ic = 2131231186;

  public static int smile_data = 2131231187;

  public static int sms_txt_color_sel = 2131231188;

  public static int status_empty_ic = 2131231189;

  public static int status_error_ic = 2131231190;

  public static int status_network_ic = 2131231191;

  public static int succeed_ic = 2131231192;

  /**
   * tab_home is 2131231193 and tab_homesel is 2131231194. tab_mine_select, at 2131231195, sorts
   * ahead of tab_my, at 2131231196, because i comes before y after the shared tab_m. tab_mysel
   * takes 2131231197.
   */
  public static int tab_home = 2131231193;

  public static int tab_homesel = 2131231194;

  public static int tab_mine_select = 2131231195;

  public static int tab_my = 2131231196;

  public static int tab_mysel = 2131231197;

  public static int test_level_drawable = 2131231198;

  public static int tips_error_ic = 2131231199;

  public static int tips_finish_ic = 2131231200;

  public static int tips_warning_ic = 2131231201;

  public static int toast_bg = 2131231202;

  public static int tongzhi = 2131231203;

  public static int tooltip_frame_dark = 2131231204;

  public static int tooltip_frame_light = 2131231205;

  public static int transparent_selector = 2131231206;

  public static int umeng_update_dialog_bg = 2131231207;

  /**
   * updata_logo, at 2131231208, sorts ahead of update_app_top_bg, at 2131231209, because a
   * precedes e at the sixth character.
   */
  public static int updata_logo = 2131231208;

  public static int update_app_top_bg = 2131231209;

  public static int update_progress_bg = 2131231210;

  public static int version_bg = 2131231211;

  /**
   * The thirteen video_ entries fill 2131231212 through 2131231224. videocam_ic follows at
   * 2131231225 because the underscore (code 95) sorts below c (code 99).
   */
  public static int video_brightness_high_ic = 2131231212;

  public static int video_brightness_low_ic = 2131231213;

  public static int video_brightness_medium_ic = 2131231214;

  public static int video_lock_close_ic = 2131231215;

  public static int video_lock_open_ic = 2131231216;

  public static int video_progress_ball_bg = 2131231217;

  public static int video_progress_bg = 2131231218;

  public static int video_schedule_forward_ic = 2131231219;

  public static int video_schedule_rewind_ic = 2131231220;

  public static int video_volume_high_ic = 2131231221;

  public static int video_volume_low_ic = 2131231222;

  public static int video_volume_medium_ic = 2131231223;

  public static int video_volume_mute_ic = 2131231224;

  public static int videocam_ic = 2131231225;

  /**
   * w01, w02 and w03 take 2131231226 to 2131231228. web_error follows at 2131231229 because the
   * digit 0 sorts below the letter e.
   */
  public static int w01 = 2131231226;

  public static int w02 = 2131231227;

  public static int w03 = 2131231228;

  public static int web_error = 2131231229;

  public static int white_radius = 2131231230;

  public static int white_selector = 2131231231;

  public static int xiaofei = 2131231232;

  public static int yuyue = 2131231233;

  /**
   * Highest value in the table, 2131231234, which is 474 places after the first field's
   * 2131230760. Together the two ends bound the range the table uses: 475 distinct values with no
   * gap, so a new entry needs a value outside that range to stay distinct.
   */
  public static int yw_1222_0670 = 2131231234;
}

/*
 * Holds 1116 public static int fields, one per color name, each set to its own integer id, with no
 * methods or logic. The values start at 0x7f060000 and rise by exactly one per field in
 * declaration order, ending at 0x7f06045b. That order is character-by-character name order, so
 * digits sort before uppercase letters, then '_', then lowercase letters. Callers read a field and
 * pass the number on; nothing here maps an id back to a name or to a color. The fields are not
 * final, so they are not compile-time constants: other classes read them at run time, and they
 * cannot serve as switch case labels.
 */
package app.resources;

/** Color resource ids. */
public final class ColorIds {
  /**
   * First id of the block: 0x7f060000, which is 2131099648 in decimal and offset 0. Every later
   * field equals this base plus its zero-based position in the list, so subtracting 0x7f060000
   * from any value gives that position.
   */
  public static int abc_background_cache_hint_selector_material_dark = 0x7f060000;

  /**
   * Offset 1. The dark and light fields sit side by side only because 'd' sorts before 'l'. No
   * arithmetic ties one value to the other beyond that adjacency.
   */
  public static int abc_background_cache_hint_selector_material_light = 0x7f060001;

  /**
   * Offset 2. "borderless" sorts before "text", so this field precedes
   * abc_btn_colored_text_material at 0x7f060003.
   */
  public static int abc_btn_colored_borderless_text_material = 0x7f060002;

  public static int abc_btn_colored_text_material = 0x7f060003;

  /**
   * Offset 4, the only abc_color_ entry. It sits between the button and decor-view names purely by
   * spelling.
   */
  public static int abc_color_highlight_material = 0x7f060004;

  /**
   * Offset 5. A name that is a prefix of another sorts first, so this field takes 0x7f060005 and
   * the "_light" form takes the next value, 0x7f060006.
   */
  public static int abc_decor_view_status_guard = 0x7f060005;

  public static int abc_decor_view_status_guard_light = 0x7f060006;

  /**
   * Offsets 7 and 8 hold the hint-foreground dark and light pair; the primary-text pairs follow
   * from offset 9.
   */
  public static int abc_hint_foreground_material_dark = 0x7f060007;

  public static int abc_hint_foreground_material_light = 0x7f060008;

  /**
   * "disable_only" sorts before "material", so these two fields (offsets 9 and 10) come ahead of
   * abc_primary_text_material_dark at offset 11.
   */
  public static int abc_primary_text_disable_only_material_dark = 0x7f060009;

  public static int abc_primary_text_disable_only_material_light = 0x7f06000a;

  public static int abc_primary_text_material_dark = 0x7f06000b;

  public static int abc_primary_text_material_light = 0x7f06000c;

  /**
   * The plain name takes offset 13 (0x7f06000d). Its three suffixed forms follow at 14, 15 and 16
   * in the order normal, pressed, selected, since a bare prefix sorts ahead of its extensions.
   */
  public static int abc_search_url_text = 0x7f06000d;

  public static int abc_search_url_text_normal = 0x7f06000e;

  public static int abc_search_url_text_pressed = 0x7f06000f;

  public static int abc_search_url_text_selected = 0x7f060010;

  /**
   * Offsets 17 and 18; the "secondary" names come after "search" because 'e' equals 'e' and then
   * 'c' follows 'a'.
   */
  public static int abc_secondary_text_material_dark = 0x7f060011;

  public static int abc_secondary_text_material_light = 0x7f060012;

  /**
   * Start of six abc_tint_ ids, 0x7f060013 through 0x7f060018 (offsets 19 to 24).
   * abc_tint_switch_track at offset 24 is the last of the 25 abc_ entries.
   */
  public static int abc_tint_btn_checkable = 0x7f060013;

  public static int abc_tint_default = 0x7f060014;

  public static int abc_tint_edittext = 0x7f060015;

  public static int abc_tint_seek_thumb = 0x7f060016;

  public static int abc_tint_spinner = 0x7f060017;

  public static int abc_tint_switch_track = 0x7f060018;

  /**
   * Offset 25 (0x7f060019), the first id after the abc_ block that fills offsets 0 through 24.
   */
  public static int accent_material_dark = 0x7f060019;

  public static int accent_material_light = 0x7f06001a;

  /**
   * Offset 27. "accent" precedes "androidx" because 'c' sorts before 'n', so both accent fields
   * come first.
   */
  public static int androidx_core_ripple_material_light = 0x7f06001b;

  public static int androidx_core_secondary_text_default_material_light = 0x7f06001c;

  /**
   * Offset 29. "background_floating" sorts before "background_material" ('f' before 'm'), so the
   * floating pair takes 29 and 30 and the plain pair takes 31 and 32.
   */
  public static int background_floating_material_dark = 0x7f06001d;

  public static int background_floating_material_light = 0x7f06001e;

  public static int background_material_dark = 0x7f06001f;

  public static int background_material_light = 0x7f060020;

  /**
   * The bare name takes offset 33 (0x7f060021) ahead of every suffixed black field, because a
   * prefix sorts before its extensions.
   */
  public static int black = 0x7f060021;

  /**
   * Offset 34. The number in the name has no arithmetic link to the id: black10, black15 and so on
   * each advance the value by one, not by five.
   */
  public static int black10 = 0x7f060022;

  public static int black15 = 0x7f060023;

  public static int black20 = 0x7f060024;

  public static int black25 = 0x7f060025;

  public static int black30 = 0x7f060026;

  public static int black35 = 0x7f060027;

  public static int black40 = 0x7f060028;

  public static int black45 = 0x7f060029;

  /**
   * Character order puts "black5" after "black45" and before "black50", so it gets 0x7f06002a
   * (offset 42) rather than the slot right after black. Code must not assume the suffix order 5,
   * 10, 15 matches id order.
   */
  public static int black5 = 0x7f06002a;

  public static int black50 = 0x7f06002b;

  public static int black55 = 0x7f06002c;

  public static int black60 = 0x7f06002d;

  public static int black65 = 0x7f06002e;

  public static int black70 = 0x7f06002f;

  public static int black75 = 0x7f060030;

  public static int black80 = 0x7f060031;

  public static int black85 = 0x7f060032;

  public static int black90 = 0x7f060033;

  /**
   * Last of the 20 black fields, which span 0x7f060021 to 0x7f060034 (offsets 33 to 52 inclusive).
   */
  public static int black95 = 0x7f060034;

  /**
   * Offset 53, directly after the black block.
   */
  public static int blue = 0x7f060035;

  /**
   * Offsets 54 to 59 hold three bright_foreground dark/light pairs. "disabled" and "inverse" sort
   * before "material", so the plain pair comes last at 58 and 59.
   */
  public static int bright_foreground_disabled_material_dark = 0x7f060036;

  public static int bright_foreground_disabled_material_light = 0x7f060037;

  public static int bright_foreground_inverse_material_dark = 0x7f060038;

  public static int bright_foreground_inverse_material_light = 0x7f060039;

  public static int bright_foreground_material_dark = 0x7f06003a;

  public static int bright_foreground_material_light = 0x7f06003b;

  public static int button_material_dark = 0x7f06003c;

  public static int button_material_light = 0x7f06003d;

  /**
   * Offsets 62 and 63. "answer" sorts before "decline", which fixes their order.
   */
  public static int call_notification_answer_color = 0x7f06003e;

  public static int call_notification_decline_color = 0x7f06003f;

  /**
   * Start of four cardview ids at offsets 64 to 67. Within them, "dark" and "light" sort before
   * "shadow", and "end" before "start".
   */
  public static int cardview_dark_background = 0x7f060040;

  public static int cardview_light_background = 0x7f060041;

  public static int cardview_shadow_end_color = 0x7f060042;

  public static int cardview_shadow_start_color = 0x7f060043;

  /**
   * Offset 68. It is distinct from color_333333 at 0x7f06004b: the names differ only by an
   * underscore, yet they are separate fields with separate ids. Swapping one for the other changes
   * which resource a caller names.
   */
  public static int color333333 = 0x7f060044;

  /**
   * Offset 69. The underscored twin color_999999 sits at offset 79, ten places later.
   */
  public static int color999999 = 0x7f060045;

  /**
   * Uppercase 'A' sorts after the digit '9' and before '_'. That places colorAccent, colorPrimary
   * and colorPrimaryDark at offsets 70 to 72, between color999999 and color_000000.
   */
  public static int colorAccent = 0x7f060046;

  public static int colorPrimary = 0x7f060047;

  /**
   * "colorPrimary" is a prefix of this name, so colorPrimary takes offset 71 and this field offset
   * 72.
   */
  public static int colorPrimaryDark = 0x7f060048;

  /**
   * Offset 73, the first of the underscored color_ fields. Digit-led names come first in this
   * group, then uppercase-led ones.
   */
  public static int color_000000 = 0x7f060049;

  public static int color_1998FF = 0x7f06004a;

  /**
   * Offset 75. Compare color333333 at offset 68: the two fields hold different values.
   */
  public static int color_333333 = 0x7f06004b;

  public static int color_508CEE = 0x7f06004c;

  public static int color_52CC9B = 0x7f06004d;

  public static int color_666666 = 0x7f06004e;

  public static int color_999999 = 0x7f06004f;

  /**
   * Offset 80. Names starting with an uppercase letter follow every digit-led color_ name;
   * color_A545E6 and color_A649E2 take 80 and 81.
   */
  public static int color_A545E6 = 0x7f060050;

  public static int color_A649E2 = 0x7f060051;

  public static int color_AAAAAA = 0x7f060052;

  public static int color_CCCCCC = 0x7f060053;

  public static int color_D4D5D6 = 0x7f060054;

  public static int color_E6457A = 0x7f060055;

  public static int color_EBEBED = 0x7f060056;

  public static int color_F2F3F5 = 0x7f060057;

  public static int color_F5A623 = 0x7f060058;

  public static int color_F9F9F9 = 0x7f060059;

  public static int color_FC6860 = 0x7f06005a;

  public static int color_FF943D = 0x7f06005b;

  public static int color_FFD519 = 0x7f06005c;

  public static int color_FFF8E5 = 0x7f06005d;

  /**
   * Value 0x7f06005e (offset 94). It is a sequential id, not the digits in the name, so reading
   * the name as a color number would give a wrong value.
   */
  public static int color_FFFFFF = 0x7f06005e;

  /**
   * Lowercase letters sort after uppercase ones. Every color_ name with uppercase hex-style digits
   * (offsets 73 to 94) therefore comes before color_bg_company at offset 95.
   */
  public static int color_bg_company = 0x7f06005f;

  public static int color_bg_person_center = 0x7f060060;

  public static int color_homepage_text = 0x7f060061;

  /**
   * Offset 98. '6' sorts before '_', so color_main60 (offset 99) precedes color_main_new (offset
   * 100).
   */
  public static int color_main = 0x7f060062;

  public static int color_main60 = 0x7f060063;

  public static int color_main_new = 0x7f060064;

  public static int color_more_textcolor = 0x7f060065;

  public static int color_title_text = 0x7f060066;

  /**
   * Offset 103, the last color_ entry; the common_ block starts right after it.
   */
  public static int color_white20 = 0x7f060067;

  /**
   * Start of twelve common_ ids, 0x7f060068 through 0x7f060073 (offsets 104 to 115).
   */
  public static int common_accent_color = 0x7f060068;

  public static int common_button_disable_color = 0x7f060069;

  public static int common_button_pressed_color = 0x7f06006a;

  public static int common_cancel_text_color = 0x7f06006b;

  public static int common_confirm_text_color = 0x7f06006c;

  public static int common_icon_color = 0x7f06006d;

  public static int common_line_color = 0x7f06006e;

  /**
   * Offset 111. "common_primary_color" is shorter at the '_' position than
   * "common_primary_dark_color", and 'c' sorts before 'd', so the plain one comes first.
   */
  public static int common_primary_color = 0x7f06006f;

  public static int common_primary_dark_color = 0x7f060070;

  public static int common_text_color = 0x7f060071;

  public static int common_text_hint_color = 0x7f060072;

  public static int common_window_background_color = 0x7f060073;

  /**
   * Offset 116, the only department_ field.
   */
  public static int department_color = 0x7f060074;

  /**
   * Start of the design_ block, offsets 117 (0x7f060075) to 154 (0x7f06009a): 38 ids.
   */
  public static int design_bottom_navigation_shadow_color = 0x7f060075;

  public static int design_box_stroke_color = 0x7f060076;

  /**
   * "dark" sorts before "default" ('a' before 'e'). The 13 design_dark_default_ ids fill offsets
   * 119 to 131, ahead of the plain design_default_ ones.
   */
  public static int design_dark_default_color_background = 0x7f060077;

  public static int design_dark_default_color_error = 0x7f060078;

  public static int design_dark_default_color_on_background = 0x7f060079;

  public static int design_dark_default_color_on_error = 0x7f06007a;

  public static int design_dark_default_color_on_primary = 0x7f06007b;

  public static int design_dark_default_color_on_secondary = 0x7f06007c;

  public static int design_dark_default_color_on_surface = 0x7f06007d;

  /**
   * Offset 126. The two suffixed primary names follow at 127 and 128 because a bare prefix sorts
   * first.
   */
  public static int design_dark_default_color_primary = 0x7f06007e;

  public static int design_dark_default_color_primary_dark = 0x7f06007f;

  public static int design_dark_default_color_primary_variant = 0x7f060080;

  public static int design_dark_default_color_secondary = 0x7f060081;

  public static int design_dark_default_color_secondary_variant = 0x7f060082;

  public static int design_dark_default_color_surface = 0x7f060083;

  /**
   * Offset 132. The 13 design_default_color_ names mirror the dark set in the same order, so each
   * sits exactly 13 places after its dark counterpart (132 = 119 + 13).
   */
  public static int design_default_color_background = 0x7f060084;

  public static int design_default_color_error = 0x7f060085;

  public static int design_default_color_on_background = 0x7f060086;

  public static int design_default_color_on_error = 0x7f060087;

  public static int design_default_color_on_primary = 0x7f060088;

  public static int design_default_color_on_secondary = 0x7f060089;

  public static int design_default_color_on_surface = 0x7f06008a;

  public static int design_default_color_primary = 0x7f06008b;

  public static int design_default_color_primary_dark = 0x7f06008c;

  public static int design_default_color_primary_variant = 0x7f06008d;

  public static int design_default_color_secondary = 0x7f06008e;

  public static int design_default_color_secondary_variant = 0x7f06008f;

  public static int design_default_color_surface = 0x7f060090;

  public static int design_error = 0x7f060091;

  /**
   * Start of seven fab ids at offsets 146 to 152. "shadow" sorts before "stroke", and within each,
   * "end" before "mid", "start" and "top".
   */
  public static int design_fab_shadow_end_color = 0x7f060092;

  public static int design_fab_shadow_mid_color = 0x7f060093;

  public static int design_fab_shadow_start_color = 0x7f060094;

  public static int design_fab_stroke_end_inner_color = 0x7f060095;

  public static int design_fab_stroke_end_outer_color = 0x7f060096;

  public static int design_fab_stroke_top_inner_color = 0x7f060097;

  public static int design_fab_stroke_top_outer_color = 0x7f060098;

  public static int design_icon_tint = 0x7f060099;

  /**
   * Offset 154, the last design_ field.
   */
  public static int design_snackbar_background_color = 0x7f06009a;

  /**
   * Offsets 155 to 158 hold the dim_foreground fields; "disabled" sorts before "material", so the
   * disabled pair comes first.
   */
  public static int dim_foreground_disabled_material_dark = 0x7f06009b;

  public static int dim_foreground_disabled_material_light = 0x7f06009c;

  public static int dim_foreground_material_dark = 0x7f06009d;

  public static int dim_foreground_material_light = 0x7f06009e;

  /**
   * Start of the dtf_ block, offsets 159 (0x7f06009f) to 204 (0x7f0600cc): 46 ids.
   */
  public static int dtf_color_333 = 0x7f06009f;

  public static int dtf_color_d9d = 0x7f0600a0;

  public static int dtf_color_f8f = 0x7f0600a1;

  public static int dtf_color_fa6 = 0x7f0600a2;

  public static int dtf_color_fb5 = 0x7f0600a3;

  public static int dtf_color_ff6 = 0x7f0600a4;

  /**
   * Offset 165. Within dtf_color_, digit-led suffixes come first (159 to 164) and letter-led ones
   * follow.
   */
  public static int dtf_color_nfc_main_color = 0x7f0600a5;

  public static int dtf_color_reading_signal_gray = 0x7f0600a6;

  public static int dtf_color_signal = 0x7f0600a7;

  public static int dtf_color_signal_gray = 0x7f0600a8;

  /**
   * Offset 169. dtf_dialog_ names sort before dtf_face_ because 'd' precedes 'f'; the four dialog
   * ids take 169 to 172.
   */
  public static int dtf_dialog_cancel_color = 0x7f0600a9;

  public static int dtf_dialog_confirm_color = 0x7f0600aa;

  public static int dtf_dialog_msg_color = 0x7f0600ab;

  public static int dtf_dialog_title_color = 0x7f0600ac;

  /**
   * Offset 173, the first of six dtf_face_ ids (173 to 178).
   */
  public static int dtf_face_liveness_color = 0x7f0600ad;

  public static int dtf_face_message_code_bg_color = 0x7f0600ae;

  public static int dtf_face_message_code_color = 0x7f0600af;

  public static int dtf_face_notice_bg_color = 0x7f0600b0;

  public static int dtf_face_notice_txt_color = 0x7f0600b1;

  public static int dtf_face_submit_txt_color = 0x7f0600b2;

  /**
   * Offset 179, the first of six dtf_guide_ ids (179 to 184).
   */
  public static int dtf_guide_loading_page_default = 0x7f0600b3;

  public static int dtf_guide_permission_toast_bg = 0x7f0600b4;

  public static int dtf_guide_permission_toast_msg_color = 0x7f0600b5;

  public static int dtf_guide_permission_toast_title_color = 0x7f0600b6;

  public static int dtf_guide_status_bar_txt_default = 0x7f0600b7;

  public static int dtf_guide_transparent = 0x7f0600b8;

  /**
   * Start of 14 dtf_ocr_ ids, 0x7f0600b9 through 0x7f0600c6 (offsets 185 to 198).
   */
  public static int dtf_ocr_background_gray = 0x7f0600b9;

  public static int dtf_ocr_black_text = 0x7f0600ba;

  public static int dtf_ocr_blue = 0x7f0600bb;

  /**
   * Offset 188. "choose_photo_source_cancel_txt" sorts before "choose_photo_source_txt" because
   * 'c' precedes 't' at the first differing character.
   */
  public static int dtf_ocr_choose_photo_source_cancel_txt = 0x7f0600bc;

  public static int dtf_ocr_choose_photo_source_txt = 0x7f0600bd;

  public static int dtf_ocr_gray_line = 0x7f0600be;

  public static int dtf_ocr_gray_text = 0x7f0600bf;

  public static int dtf_ocr_liveness_hint = 0x7f0600c0;

  public static int dtf_ocr_notice_bg = 0x7f0600c1;

  public static int dtf_ocr_orange = 0x7f0600c2;

  public static int dtf_ocr_photo_tips = 0x7f0600c3;

  public static int dtf_ocr_result_hint = 0x7f0600c4;

  public static int dtf_ocr_theme = 0x7f0600c5;

  public static int dtf_ocr_white = 0x7f0600c6;

  /**
   * Offset 199. The six dtf_toyger_ ids fill 199 to 204. They are separate from
   * toyger_circle_progress_foreground near the end of the list.
   */
  public static int dtf_toyger_circle_background = 0x7f0600c7;

  public static int dtf_toyger_circle_pattern_border = 0x7f0600c8;

  public static int dtf_toyger_circle_progress_background = 0x7f0600c9;

  public static int dtf_toyger_circle_top_tip = 0x7f0600ca;

  public static int dtf_toyger_message_box_color_black = 0x7f0600cb;

  public static int dtf_toyger_message_box_color_blue = 0x7f0600cc;

  /**
   * Offset 205, the first id after the dtf_ block.
   */
  public static int error_color_material_dark = 0x7f0600cd;

  public static int error_color_material_light = 0x7f0600ce;

  public static int foreground_material_dark = 0x7f0600cf;

  public static int foreground_material_light = 0x7f0600d0;

  /**
   * Offset 209.
   */
  public static int gold = 0x7f0600d1;

  /**
   * Offset 210. grey, a separate spelling, is a different field at offset 212, with green between
   * them. The two are not interchangeable.
   */
  public static int gray = 0x7f0600d2;

  public static int green = 0x7f0600d3;

  public static int grey = 0x7f0600d4;

  /**
   * Offset 213. "grey" is a prefix of this name, so grey takes 212 and this field 213.
   */
  public static int greycccccc = 0x7f0600d5;

  public static int highlighted_text_material_dark = 0x7f0600d6;

  public static int highlighted_text_material_light = 0x7f0600d7;

  /**
   * Offset 216, the last id before the m3_ block.
   */
  public static int login_migrate_tip = 0x7f0600d8;

  /**
   * Start of the m3_ block: 598 ids from 0x7f0600d9 (offset 217) to 0x7f06032e (offset 814), each
   * following the same one-step rule.
   */
  public static int m3_appbar_overlay_color = 0x7f0600d9;

  public static int m3_assist_chip_icon_tint_color = 0x7f0600da;

  public static int m3_assist_chip_stroke_color = 0x7f0600db;

  public static int m3_bottom_sheet_drag_handle_color = 0x7f0600dc;

  /**
   * Offset 221. The five button ids (221 to 225) run background, foreground, outline, then the two
   * ripple names, with the bare ripple name first.
   */
  public static int m3_button_background_color_selector = 0x7f0600dd;

  public static int m3_button_foreground_color_selector = 0x7f0600de;

  public static int m3_button_outline_color_selector = 0x7f0600df;

  public static int m3_button_ripple_color = 0x7f0600e0;

  public static int m3_button_ripple_color_selector = 0x7f0600e1;

  public static int m3_calendar_item_disabled_text = 0x7f0600e2;

  public static int m3_calendar_item_stroke_color = 0x7f0600e3;

  public static int m3_card_foreground_color = 0x7f0600e4;

  public static int m3_card_ripple_color = 0x7f0600e5;

  public static int m3_card_stroke_color = 0x7f0600e6;

  public static int m3_checkbox_button_icon_tint = 0x7f0600e7;

  public static int m3_checkbox_button_tint = 0x7f0600e8;

  public static int m3_chip_assist_text_color = 0x7f0600e9;

  public static int m3_chip_background_color = 0x7f0600ea;

  public static int m3_chip_ripple_color = 0x7f0600eb;

  public static int m3_chip_stroke_color = 0x7f0600ec;

  public static int m3_chip_text_color = 0x7f0600ed;

  /**
   * Offset 238. m3_dark_ names sort before m3_default_ ('a' before 'e'), and both sort before
   * m3_dynamic_ ('e' before 'y').
   */
  public static int m3_dark_default_color_primary_text = 0x7f0600ee;

  public static int m3_dark_default_color_secondary_text = 0x7f0600ef;

  public static int m3_dark_highlighted_text = 0x7f0600f0;

  public static int m3_dark_hint_foreground = 0x7f0600f1;

  public static int m3_dark_primary_text_disable_only = 0x7f0600f2;

  public static int m3_default_color_primary_text = 0x7f0600f3;

  public static int m3_default_color_secondary_text = 0x7f0600f4;

  /**
   * Offset 245. The ten m3_dynamic_ text ids fill 245 to 254, with the dark ones first.
   */
  public static int m3_dynamic_dark_default_color_primary_text = 0x7f0600f5;

  public static int m3_dynamic_dark_default_color_secondary_text = 0x7f0600f6;

  public static int m3_dynamic_dark_highlighted_text = 0x7f0600f7;

  public static int m3_dynamic_dark_hint_foreground = 0x7f0600f8;

  public static int m3_dynamic_dark_primary_text_disable_only = 0x7f0600f9;

  public static int m3_dynamic_default_color_primary_text = 0x7f0600fa;

  public static int m3_dynamic_default_color_secondary_text = 0x7f0600fb;

  public static int m3_dynamic_highlighted_text = 0x7f0600fc;

  public static int m3_dynamic_hint_foreground = 0x7f0600fd;

  public static int m3_dynamic_primary_text_disable_only = 0x7f0600fe;

  /**
   * Offset 255. m3_efab_ sorts before m3_elevated_ because 'f' precedes 'l'.
   */
  public static int m3_efab_ripple_color_selector = 0x7f0600ff;

  public static int m3_elevated_chip_background_color = 0x7f060100;

  public static int m3_fab_efab_background_color_selector = 0x7f060101;

  public static int m3_fab_efab_foreground_color_selector = 0x7f060102;

  public static int m3_fab_ripple_color_selector = 0x7f060103;

  public static int m3_filled_icon_button_container_color_selector = 0x7f060104;

  public static int m3_floating_toolbar_vibrant_icon_button_container_color_selector = 0x7f060105;

  public static int m3_floating_toolbar_vibrant_icon_button_text_color_selector = 0x7f060106;

  /**
   * Offset 263. m3_highlighted_text and m3_hint_foreground (264) follow the floating-toolbar names
   * by spelling alone.
   */
  public static int m3_highlighted_text = 0x7f060107;

  public static int m3_hint_foreground = 0x7f060108;

  public static int m3_icon_button_icon_color_selector = 0x7f060109;

  /**
   * Offsets 266 to 272 hold the navigation bar and item ids; "bar" sorts before "item" and before
   * "rail".
   */
  public static int m3_navigation_bar_item_with_indicator_icon_tint = 0x7f06010a;

  public static int m3_navigation_bar_item_with_indicator_label_tint = 0x7f06010b;

  public static int m3_navigation_bar_ripple_color_selector = 0x7f06010c;

  public static int m3_navigation_item_background_color = 0x7f06010d;

  public static int m3_navigation_item_icon_tint = 0x7f06010e;

  public static int m3_navigation_item_ripple_color = 0x7f06010f;

  public static int m3_navigation_item_text_color = 0x7f060110;

  public static int m3_navigation_rail_item_with_indicator_icon_tint = 0x7f060111;

  public static int m3_navigation_rail_item_with_indicator_label_tint = 0x7f060112;

  public static int m3_navigation_rail_ripple_color_selector = 0x7f060113;

  public static int m3_popupmenu_overlay_color = 0x7f060114;

  public static int m3_primary_text_disable_only = 0x7f060115;

  public static int m3_radiobutton_button_tint = 0x7f060116;

  public static int m3_radiobutton_ripple_tint = 0x7f060117;

  /**
   * Start of the reference palette, 0x7f060118 (offset 280) to 0x7f060260 (offset 608): 329 ids.
   */
  public static int m3_ref_palette_black = 0x7f060118;

  /**
   * Offset 281. Tones sort as text, not numbers: blue0, blue10, blue100, blue20 take 281, 282, 283
   * and 284.
   */
  public static int m3_ref_palette_blue0 = 0x7f060119;

  public static int m3_ref_palette_blue10 = 0x7f06011a;

  /**
   * Offset 283. "blue100" extends "blue10", so it falls right after it and before blue20. Never
   * derive an id by adding a tone number to a base.
   */
  public static int m3_ref_palette_blue100 = 0x7f06011b;

  public static int m3_ref_palette_blue20 = 0x7f06011c;

  public static int m3_ref_palette_blue30 = 0x7f06011d;

  public static int m3_ref_palette_blue40 = 0x7f06011e;

  public static int m3_ref_palette_blue50 = 0x7f06011f;

  public static int m3_ref_palette_blue60 = 0x7f060120;

  public static int m3_ref_palette_blue70 = 0x7f060121;

  public static int m3_ref_palette_blue80 = 0x7f060122;

  public static int m3_ref_palette_blue90 = 0x7f060123;

  public static int m3_ref_palette_blue95 = 0x7f060124;

  /**
   * Offset 293, the last of 13 plain blue ids (281 to 293).
   */
  public static int m3_ref_palette_blue98 = 0x7f060125;

  /**
   * Offset 294. '_' sorts after every digit, so the blue_variant set follows blue98 rather than
   * interleaving with it.
   */
  public static int m3_ref_palette_blue_variant0 = 0x7f060126;

  public static int m3_ref_palette_blue_variant10 = 0x7f060127;

  public static int m3_ref_palette_blue_variant100 = 0x7f060128;

  public static int m3_ref_palette_blue_variant20 = 0x7f060129;

  public static int m3_ref_palette_blue_variant30 = 0x7f06012a;

  public static int m3_ref_palette_blue_variant40 = 0x7f06012b;

  public static int m3_ref_palette_blue_variant50 = 0x7f06012c;

  public static int m3_ref_palette_blue_variant60 = 0x7f06012d;

  public static int m3_ref_palette_blue_variant70 = 0x7f06012e;

  public static int m3_ref_palette_blue_variant80 = 0x7f06012f;

  public static int m3_ref_palette_blue_variant90 = 0x7f060130;

  public static int m3_ref_palette_blue_variant95 = 0x7f060131;

  public static int m3_ref_palette_blue_variant98 = 0x7f060132;

  /**
   * Offset 307, the start of 13 cyan ids (307 to 319).
   */
  public static int m3_ref_palette_cyan0 = 0x7f060133;

  public static int m3_ref_palette_cyan10 = 0x7f060134;

  public static int m3_ref_palette_cyan100 = 0x7f060135;

  public static int m3_ref_palette_cyan20 = 0x7f060136;

  public static int m3_ref_palette_cyan30 = 0x7f060137;

  public static int m3_ref_palette_cyan40 = 0x7f060138;

  public static int m3_ref_palette_cyan50 = 0x7f060139;

  public static int m3_ref_palette_cyan60 = 0x7f06013a;

  public static int m3_ref_palette_cyan70 = 0x7f06013b;

  public static int m3_ref_palette_cyan80 = 0x7f06013c;

  public static int m3_ref_palette_cyan90 = 0x7f06013d;

  public static int m3_ref_palette_cyan95 = 0x7f06013e;

  public static int m3_ref_palette_cyan98 = 0x7f06013f;

  /**
   * Offset 320, the start of 24 dynamic_neutral ids (320 to 343). The tone list is longer than the
   * plain colors' 13.
   */
  public static int m3_ref_palette_dynamic_neutral0 = 0x7f060140;

  public static int m3_ref_palette_dynamic_neutral10 = 0x7f060141;

  public static int m3_ref_palette_dynamic_neutral100 = 0x7f060142;

  /**
   * Offset 323. Tones 12, 17, 20, 22 and 24 come after 100 and before 30 under text ordering.
   */
  public static int m3_ref_palette_dynamic_neutral12 = 0x7f060143;

  public static int m3_ref_palette_dynamic_neutral17 = 0x7f060144;

  public static int m3_ref_palette_dynamic_neutral20 = 0x7f060145;

  public static int m3_ref_palette_dynamic_neutral22 = 0x7f060146;

  public static int m3_ref_palette_dynamic_neutral24 = 0x7f060147;

  public static int m3_ref_palette_dynamic_neutral30 = 0x7f060148;

  /**
   * Offset 329. "neutral4" sorts after "neutral30" and before "neutral40" because '4' follows '3'
   * in the first differing position.
   */
  public static int m3_ref_palette_dynamic_neutral4 = 0x7f060149;

  public static int m3_ref_palette_dynamic_neutral40 = 0x7f06014a;

  public static int m3_ref_palette_dynamic_neutral50 = 0x7f06014b;

  /**
   * Offset 332. As with tone 4, "neutral6" lands between 50 and 60.
   */
  public static int m3_ref_palette_dynamic_neutral6 = 0x7f06014c;

  public static int m3_ref_palette_dynamic_neutral60 = 0x7f06014d;

  public static int m3_ref_palette_dynamic_neutral70 = 0x7f06014e;

  public static int m3_ref_palette_dynamic_neutral80 = 0x7f06014f;

  public static int m3_ref_palette_dynamic_neutral87 = 0x7f060150;

  public static int m3_ref_palette_dynamic_neutral90 = 0x7f060151;

  public static int m3_ref_palette_dynamic_neutral92 = 0x7f060152;

  public static int m3_ref_palette_dynamic_neutral94 = 0x7f060153;

  public static int m3_ref_palette_dynamic_neutral95 = 0x7f060154;

  public static int m3_ref_palette_dynamic_neutral96 = 0x7f060155;

  public static int m3_ref_palette_dynamic_neutral98 = 0x7f060156;

  /**
   * Offset 343, the last dynamic_neutral id; 0x157 minus 0x140 is 23, so the set holds 24 entries.
   */
  public static int m3_ref_palette_dynamic_neutral99 = 0x7f060157;

  /**
   * Offset 344, the start of 24 dynamic_neutral_variant ids with the same tone order, ending at
   * 367.
   */
  public static int m3_ref_palette_dynamic_neutral_variant0 = 0x7f060158;

  public static int m3_ref_palette_dynamic_neutral_variant10 = 0x7f060159;

  public static int m3_ref_palette_dynamic_neutral_variant100 = 0x7f06015a;

  public static int m3_ref_palette_dynamic_neutral_variant12 = 0x7f06015b;

  public static int m3_ref_palette_dynamic_neutral_variant17 = 0x7f06015c;

  public static int m3_ref_palette_dynamic_neutral_variant20 = 0x7f06015d;

  public static int m3_ref_palette_dynamic_neutral_variant22 = 0x7f06015e;

  public static int m3_ref_palette_dynamic_neutral_variant24 = 0x7f06015f;

  public static int m3_ref_palette_dynamic_neutral_variant30 = 0x7f060160;

  public static int m3_ref_palette_dynamic_neutral_variant4 = 0x7f060161;

  public static int m3_ref_palette_dynamic_neutral_variant40 = 0x7f060162;

  public static int m3_ref_palette_dynamic_neutral_variant50 = 0x7f060163;

  public static int m3_ref_palette_dynamic_neutral_variant6 = 0x7f060164;

  public static int m3_ref_palette_dynamic_neutral_variant60 = 0x7f060165;

  public static int m3_ref_palette_dynamic_neutral_variant70 = 0x7f060166;

  public static int m3_ref_palette_dynamic_neutral_variant80 = 0x7f060167;

  public static int m3_ref_palette_dynamic_neutral_variant87 = 0x7f060168;

  public static int m3_ref_palette_dynamic_neutral_variant90 = 0x7f060169;

  public static int m3_ref_palette_dynamic_neutral_variant92 = 0x7f06016a;

  public static int m3_ref_palette_dynamic_neutral_variant94 = 0x7f06016b;

  public static int m3_ref_palette_dynamic_neutral_variant95 = 0x7f06016c;

  public static int m3_ref_palette_dynamic_neutral_variant96 = 0x7f06016d;

  public static int m3_ref_palette_dynamic_neutral_variant98 = 0x7f06016e;

  public static int m3_ref_palette_dynamic_neutral_variant99 = 0x7f06016f;

  /**
   * Offset 368, the start of 14 dynamic_primary ids (368 to 381). The tone 99 entry is included,
   * unlike the plain hue sets.
   */
  public static int m3_ref_palette_dynamic_primary0 = 0x7f060170;

  public static int m3_ref_palette_dynamic_primary10 = 0x7f060171;

  public static int m3_ref_palette_dynamic_primary100 = 0x7f060172;

  public static int m3_ref_palette_dynamic_primary20 = 0x7f060173;

  public static int m3_ref_palette_dynamic_primary30 = 0x7f060174;

  public static int m3_ref_palette_dynamic_primary40 = 0x7f060175;

  public static int m3_ref_palette_dynamic_primary50 = 0x7f060176;

  public static int m3_ref_palette_dynamic_primary60 = 0x7f060177;

  public static int m3_ref_palette_dynamic_primary70 = 0x7f060178;

  public static int m3_ref_palette_dynamic_primary80 = 0x7f060179;

  public static int m3_ref_palette_dynamic_primary90 = 0x7f06017a;

  public static int m3_ref_palette_dynamic_primary95 = 0x7f06017b;

  public static int m3_ref_palette_dynamic_primary98 = 0x7f06017c;

  public static int m3_ref_palette_dynamic_primary99 = 0x7f06017d;

  /**
   * Offset 382, the start of 14 dynamic_secondary ids (382 to 395).
   */
  public static int m3_ref_palette_dynamic_secondary0 = 0x7f06017e;

  public static int m3_ref_palette_dynamic_secondary10 = 0x7f06017f;

  public static int m3_ref_palette_dynamic_secondary100 = 0x7f060180;

  public static int m3_ref_palette_dynamic_secondary20 = 0x7f060181;

  public static int m3_ref_palette_dynamic_secondary30 = 0x7f060182;

  public static int m3_ref_palette_dynamic_secondary40 = 0x7f060183;

  public static int m3_ref_palette_dynamic_secondary50 = 0x7f060184;

  public static int m3_ref_palette_dynamic_secondary60 = 0x7f060185;

  public static int m3_ref_palette_dynamic_secondary70 = 0x7f060186;

  public static int m3_ref_palette_dynamic_secondary80 = 0x7f060187;

  public static int m3_ref_palette_dynamic_secondary90 = 0x7f060188;

  public static int m3_ref_palette_dynamic_secondary95 = 0x7f060189;

  public static int m3_ref_palette_dynamic_secondary98 = 0x7f06018a;

  public static int m3_ref_palette_dynamic_secondary99 = 0x7f06018b;

  /**
   * Offset 396, the start of 14 dynamic_tertiary ids (396 to 409).
   */
  public static int m3_ref_palette_dynamic_tertiary0 = 0x7f06018c;

  public static int m3_ref_palette_dynamic_tertiary10 = 0x7f06018d;

  public static int m3_ref_palette_dynamic_tertiary100 = 0x7f06018e;

  public static int m3_ref_palette_dynamic_tertiary20 = 0x7f06018f;

  public static int m3_ref_palette_dynamic_tertiary30 = 0x7f060190;

  public static int m3_ref_palette_dynamic_tertiary40 = 0x7f060191;

  public static int m3_ref_palette_dynamic_tertiary50 = 0x7f060192;

  public static int m3_ref_palette_dynamic_tertiary60 = 0x7f060193;

  public static int m3_ref_palette_dynamic_tertiary70 = 0x7f060194;

  public static int m3_ref_palette_dynamic_tertiary80 = 0x7f060195;

  public static int m3_ref_palette_dynamic_tertiary90 = 0x7f060196;

  public static int m3_ref_palette_dynamic_tertiary95 = 0x7f060197;

  public static int m3_ref_palette_dynamic_tertiary98 = 0x7f060198;

  public static int m3_ref_palette_dynamic_tertiary99 = 0x7f060199;

  /**
   * Offset 410, the start of 14 error ids (410 to 423), including tone 99.
   */
  public static int m3_ref_palette_error0 = 0x7f06019a;

  public static int m3_ref_palette_error10 = 0x7f06019b;

  public static int m3_ref_palette_error100 = 0x7f06019c;

  public static int m3_ref_palette_error20 = 0x7f06019d;

  public static int m3_ref_palette_error30 = 0x7f06019e;

  public static int m3_ref_palette_error40 = 0x7f06019f;

  public static int m3_ref_palette_error50 = 0x7f0601a0;

  public static int m3_ref_palette_error60 = 0x7f0601a1;

  public static int m3_ref_palette_error70 = 0x7f0601a2;

  public static int m3_ref_palette_error80 = 0x7f0601a3;

  public static int m3_ref_palette_error90 = 0x7f0601a4;

  public static int m3_ref_palette_error95 = 0x7f0601a5;

  public static int m3_ref_palette_error98 = 0x7f0601a6;

  public static int m3_ref_palette_error99 = 0x7f0601a7;

  /**
   * Offset 424, the start of 13 green ids (424 to 436), with no tone 99. The step from one hue's
   * base to the next is therefore not constant.
   */
  public static int m3_ref_palette_green0 = 0x7f0601a8;

  public static int m3_ref_palette_green10 = 0x7f0601a9;

  public static int m3_ref_palette_green100 = 0x7f0601aa;

  public static int m3_ref_palette_green20 = 0x7f0601ab;

  public static int m3_ref_palette_green30 = 0x7f0601ac;

  public static int m3_ref_palette_green40 = 0x7f0601ad;

  public static int m3_ref_palette_green50 = 0x7f0601ae;

  public static int m3_ref_palette_green60 = 0x7f0601af;

  public static int m3_ref_palette_green70 = 0x7f0601b0;

  public static int m3_ref_palette_green80 = 0x7f0601b1;

  public static int m3_ref_palette_green90 = 0x7f0601b2;

  public static int m3_ref_palette_green95 = 0x7f0601b3;

  public static int m3_ref_palette_green98 = 0x7f0601b4;

  /**
   * Offset 437, the start of 13 grey ids; grey_variant follows at 450.
   */
  public static int m3_ref_palette_grey0 = 0x7f0601b5;

  public static int m3_ref_palette_grey10 = 0x7f0601b6;

  public static int m3_ref_palette_grey100 = 0x7f0601b7;

  public static int m3_ref_palette_grey20 = 0x7f0601b8;

  public static int m3_ref_palette_grey30 = 0x7f0601b9;

  public static int m3_ref_palette_grey40 = 0x7f0601ba;

  public static int m3_ref_palette_grey50 = 0x7f0601bb;

  public static int m3_ref_palette_grey60 = 0x7f0601bc;

  public static int m3_ref_palette_grey70 = 0x7f0601bd;

  public static int m3_ref_palette_grey80 = 0x7f0601be;

  public static int m3_ref_palette_grey90 = 0x7f0601bf;

  public static int m3_ref_palette_grey95 = 0x7f0601c0;

  public static int m3_ref_palette_grey98 = 0x7f0601c1;

  /**
   * Offset 450, the start of 13 grey_variant ids (450 to 462).
   */
  public static int m3_ref_palette_grey_variant0 = 0x7f0601c2;

  public static int m3_ref_palette_grey_variant10 = 0x7f0601c3;

  public static int m3_ref_palette_grey_variant100 = 0x7f0601c4;

  public static int m3_ref_palette_grey_variant20 = 0x7f0601c5;

  public static int m3_ref_palette_grey_variant30 = 0x7f0601c6;

  public static int m3_ref_palette_grey_variant40 = 0x7f0601c7;

  public static int m3_ref_palette_grey_variant50 = 0x7f0601c8;

  public static int m3_ref_palette_grey_variant60 = 0x7f0601c9;

  public static int m3_ref_palette_grey_variant70 = 0x7f0601ca;

  public static int m3_ref_palette_grey_variant80 = 0x7f0601cb;

  public static int m3_ref_palette_grey_variant90 = 0x7f0601cc;

  public static int m3_ref_palette_grey_variant95 = 0x7f0601cd;

  public static int m3_ref_palette_grey_variant98 = 0x7f0601ce;

  /**
   * Offset 463, the start of 24 neutral ids (463 to 486), using the same tone order as the dynamic
   * neutral set.
   */
  public static int m3_ref_palette_neutral0 = 0x7f0601cf;

  public static int m3_ref_palette_neutral10 = 0x7f0601d0;

  public static int m3_ref_palette_neutral100 = 0x7f0601d1;

  public static int m3_ref_palette_neutral12 = 0x7f0601d2;

  public static int m3_ref_palette_neutral17 = 0x7f0601d3;

  public static int m3_ref_palette_neutral20 = 0x7f0601d4;

  public static int m3_ref_palette_neutral22 = 0x7f0601d5;

  public static int m3_ref_palette_neutral24 = 0x7f0601d6;

  public static int m3_ref_palette_neutral30 = 0x7f0601d7;

  public static int m3_ref_palette_neutral4 = 0x7f0601d8;

  public static int m3_ref_palette_neutral40 = 0x7f0601d9;

  public static int m3_ref_palette_neutral50 = 0x7f0601da;

  public static int m3_ref_palette_neutral6 = 0x7f0601db;

  public static int m3_ref_palette_neutral60 = 0x7f0601dc;

  public static int m3_ref_palette_neutral70 = 0x7f0601dd;

  public static int m3_ref_palette_neutral80 = 0x7f0601de;

  public static int m3_ref_palette_neutral87 = 0x7f0601df;

  public static int m3_ref_palette_neutral90 = 0x7f0601e0;

  public static int m3_ref_palette_neutral92 = 0x7f0601e1;

  public static int m3_ref_palette_neutral94 = 0x7f0601e2;

  public static int m3_ref_palette_neutral95 = 0x7f0601e3;

  public static int m3_ref_palette_neutral96 = 0x7f0601e4;

  public static int m3_ref_palette_neutral98 = 0x7f0601e5;

  public static int m3_ref_palette_neutral99 = 0x7f0601e6;

  /**
   * Offset 487, the start of 14 neutral_variant ids (487 to 500). This is fewer than the 24 in the
   * dynamic_neutral_variant set.
   */
  public static int m3_ref_palette_neutral_variant0 = 0x7f0601e7;

  public static int m3_ref_palette_neutral_variant10 = 0x7f0601e8;

  public static int m3_ref_palette_neutral_variant100 = 0x7f0601e9;

  public static int m3_ref_palette_neutral_variant20 = 0x7f0601ea;

  public static int m3_ref_palette_neutral_variant30 = 0x7f0601eb;

  public static int m3_ref_palette_neutral_variant40 = 0x7f0601ec;

  public static int m3_ref_palette_neutral_variant50 = 0x7f0601ed;

  public static int m3_ref_palette_neutral_variant60 = 0x7f0601ee;

  public static int m3_ref_palette_neutral_variant70 = 0x7f0601ef;

  public static int m3_ref_palette_neutral_variant80 = 0x7f0601f0;

  public static int m3_ref_palette_neutral_variant90 = 0x7f0601f1;

  public static int m3_ref_palette_neutral_variant95 = 0x7f0601f2;

  public static int m3_ref_palette_neutral_variant98 = 0x7f0601f3;

  public static int m3_ref_palette_neutral_variant99 = 0x7f0601f4;

  /**
   * Offset 501, the start of 13 orange ids (501 to 513).
   */
  public static int m3_ref_palette_orange0 = 0x7f0601f5;

  public static int m3_ref_palette_orange10 = 0x7f0601f6;

  public static int m3_ref_palette_orange100 = 0x7f0601f7;

  public static int m3_ref_palette_orange20 = 0x7f0601f8;

  public static int m3_ref_palette_orange30 = 0x7f0601f9;

  public static int m3_ref_palette_orange40 = 0x7f0601fa;

  public static int m3_ref_palette_orange50 = 0x7f0601fb;

  public static int m3_ref_palette_orange60 = 0x7f0601fc;

  public static int m3_ref_palette_orange70 = 0x7f0601fd;

  public static int m3_ref_palette_orange80 = 0x7f0601fe;

  public static int m3_ref_palette_orange90 = 0x7f0601ff;

  public static int m3_ref_palette_orange95 = 0x7f060200;

  public static int m3_ref_palette_orange98 = 0x7f060201;

  /**
   * Offset 514, the start of 13 pink ids (514 to 526).
   */
  public static int m3_ref_palette_pink0 = 0x7f060202;

  public static int m3_ref_palette_pink10 = 0x7f060203;

  public static int m3_ref_palette_pink100 = 0x7f060204;

  public static int m3_ref_palette_pink20 = 0x7f060205;

  public static int m3_ref_palette_pink30 = 0x7f060206;

  public static int m3_ref_palette_pink40 = 0x7f060207;

  public static int m3_ref_palette_pink50 = 0x7f060208;

  public static int m3_ref_palette_pink60 = 0x7f060209;

  public static int m3_ref_palette_pink70 = 0x7f06020a;

  public static int m3_ref_palette_pink80 = 0x7f06020b;

  public static int m3_ref_palette_pink90 = 0x7f06020c;

  public static int m3_ref_palette_pink95 = 0x7f06020d;

  public static int m3_ref_palette_pink98 = 0x7f06020e;

  /**
   * Offset 527, the start of 14 primary ids (527 to 540).
   */
  public static int m3_ref_palette_primary0 = 0x7f06020f;

  public static int m3_ref_palette_primary10 = 0x7f060210;

  public static int m3_ref_palette_primary100 = 0x7f060211;

  public static int m3_ref_palette_primary20 = 0x7f060212;

  public static int m3_ref_palette_primary30 = 0x7f060213;

  public static int m3_ref_palette_primary40 = 0x7f060214;

  public static int m3_ref_palette_primary50 = 0x7f060215;

  public static int m3_ref_palette_primary60 = 0x7f060216;

  public static int m3_ref_palette_primary70 = 0x7f060217;

  public static int m3_ref_palette_primary80 = 0x7f060218;

  public static int m3_ref_palette_primary90 = 0x7f060219;

  public static int m3_ref_palette_primary95 = 0x7f06021a;

  public static int m3_ref_palette_primary98 = 0x7f06021b;

  public static int m3_ref_palette_primary99 = 0x7f06021c;

  /**
   * Offset 541, the start of 13 purple ids (541 to 553).
   */
  public static int m3_ref_palette_purple0 = 0x7f06021d;

  public static int m3_ref_palette_purple10 = 0x7f06021e;

  public static int m3_ref_palette_purple100 = 0x7f06021f;

  public static int m3_ref_palette_purple20 = 0x7f060220;

  public static int m3_ref_palette_purple30 = 0x7f060221;

  public static int m3_ref_palette_purple40 = 0x7f060222;

  public static int m3_ref_palette_purple50 = 0x7f060223;

  public static int m3_ref_palette_purple60 = 0x7f060224;

  public static int m3_ref_palette_purple70 = 0x7f060225;

  public static int m3_ref_palette_purple80 = 0x7f060226;

  public static int m3_ref_palette_purple90 = 0x7f060227;

  public static int m3_ref_palette_purple95 = 0x7f060228;

  public static int m3_ref_palette_purple98 = 0x7f060229;

  /**
   * Offset 554, the start of 13 red ids (554 to 566).
   */
  public static int m3_ref_palette_red0 = 0x7f06022a;

  public static int m3_ref_palette_red10 = 0x7f06022b;

  public static int m3_ref_palette_red100 = 0x7f06022c;

  public static int m3_ref_palette_red20 = 0x7f06022d;

  public static int m3_ref_palette_red30 = 0x7f06022e;

  public static int m3_ref_palette_red40 = 0x7f06022f;

  public static int m3_ref_palette_red50 = 0x7f060230;

  public static int m3_ref_palette_red60 = 0x7f060231;

  public static int m3_ref_palette_red70 = 0x7f060232;

  public static int m3_ref_palette_red80 = 0x7f060233;

  public static int m3_ref_palette_red90 = 0x7f060234;

  public static int m3_ref_palette_red95 = 0x7f060235;

  public static int m3_ref_palette_red98 = 0x7f060236;

  /**
   * Offset 567, the start of 14 secondary ids (567 to 580).
   */
  public static int m3_ref_palette_secondary0 = 0x7f060237;

  public static int m3_ref_palette_secondary10 = 0x7f060238;

  public static int m3_ref_palette_secondary100 = 0x7f060239;

  public static int m3_ref_palette_secondary20 = 0x7f06023a;

  public static int m3_ref_palette_secondary30 = 0x7f06023b;

  public static int m3_ref_palette_secondary40 = 0x7f06023c;

  public static int m3_ref_palette_secondary50 = 0x7f06023d;

  public static int m3_ref_palette_secondary60 = 0x7f06023e;

  public static int m3_ref_palette_secondary70 = 0x7f06023f;

  public static int m3_ref_palette_secondary80 = 0x7f060240;

  public static int m3_ref_palette_secondary90 = 0x7f060241;

  public static int m3_ref_palette_secondary95 = 0x7f060242;

  public static int m3_ref_palette_secondary98 = 0x7f060243;

  public static int m3_ref_palette_secondary99 = 0x7f060244;

  /**
   * Offset 581, the start of 14 tertiary ids (581 to 594).
   */
  public static int m3_ref_palette_tertiary0 = 0x7f060245;

  public static int m3_ref_palette_tertiary10 = 0x7f060246;

  public static int m3_ref_palette_tertiary100 = 0x7f060247;

  public static int m3_ref_palette_tertiary20 = 0x7f060248;

  public static int m3_ref_palette_tertiary30 = 0x7f060249;

  public static int m3_ref_palette_tertiary40 = 0x7f06024a;

  public static int m3_ref_palette_tertiary50 = 0x7f06024b;

  public static int m3_ref_palette_tertiary60 = 0x7f06024c;

  public static int m3_ref_palette_tertiary70 = 0x7f06024d;

  public static int m3_ref_palette_tertiary80 = 0x7f06024e;

  public static int m3_ref_palette_tertiary90 = 0x7f06024f;

  public static int m3_ref_palette_tertiary95 = 0x7f060250;

  public static int m3_ref_palette_tertiary98 = 0x7f060251;

  public static int m3_ref_palette_tertiary99 = 0x7f060252;

  /**
   * Offset 595. Its place between tertiary99 and yellow0 comes from 'w' sorting between 't' and
   * 'y'.
   */
  public static int m3_ref_palette_white = 0x7f060253;

  /**
   * Offset 596, the start of 13 yellow ids. yellow98 at 0x7f060260 (offset 608) closes the
   * palette.
   */
  public static int m3_ref_palette_yellow0 = 0x7f060254;

  public static int m3_ref_palette_yellow10 = 0x7f060255;

  public static int m3_ref_palette_yellow100 = 0x7f060256;

  public static int m3_ref_palette_yellow20 = 0x7f060257;

  public static int m3_ref_palette_yellow30 = 0x7f060258;

  public static int m3_ref_palette_yellow40 = 0x7f060259;

  public static int m3_ref_palette_yellow50 = 0x7f06025a;

  public static int m3_ref_palette_yellow60 = 0x7f06025b;

  public static int m3_ref_palette_yellow70 = 0x7f06025c;

  public static int m3_ref_palette_yellow80 = 0x7f06025d;

  public static int m3_ref_palette_yellow90 = 0x7f06025e;

  public static int m3_ref_palette_yellow95 = 0x7f06025f;

  public static int m3_ref_palette_yellow98 = 0x7f060260;

  /**
   * Offset 609, the first id after the reference palette.
   */
  public static int m3_selection_control_ripple_color_selector = 0x7f060261;

  public static int m3_simple_item_ripple_color = 0x7f060262;

  /**
   * Offset 611, the start of nine slider ids (611 to 619). Each "_legacy" name directly follows
   * its shorter base name where one exists.
   */
  public static int m3_slider_active_tick_marks_color = 0x7f060263;

  public static int m3_slider_active_track_color = 0x7f060264;

  public static int m3_slider_active_track_color_legacy = 0x7f060265;

  public static int m3_slider_halo_color_legacy = 0x7f060266;

  public static int m3_slider_inactive_tick_marks_color = 0x7f060267;

  public static int m3_slider_inactive_track_color = 0x7f060268;

  public static int m3_slider_inactive_track_color_legacy = 0x7f060269;

  public static int m3_slider_thumb_color = 0x7f06026a;

  public static int m3_slider_thumb_color_legacy = 0x7f06026b;

  /**
   * Offsets 620 to 623 hold the standard toolbar ids: "button_text" sorts before "icon_button",
   * and "container" before "icon" and "ripple".
   */
  public static int m3_standard_toolbar_button_text_color_selector = 0x7f06026c;

  public static int m3_standard_toolbar_icon_button_container_color_selector = 0x7f06026d;

  public static int m3_standard_toolbar_icon_button_icon_color_selector = 0x7f06026e;

  public static int m3_standard_toolbar_icon_button_ripple_color_selector = 0x7f06026f;

  /**
   * Offsets 624 and 625 hold the switch thumb and track tints.
   */
  public static int m3_switch_thumb_tint = 0x7f060270;

  public static int m3_switch_track_tint = 0x7f060271;

  /**
   * Offset 626, the start of 160 sys_color ids (626 to 785). They fall into dark, dynamic dark,
   * dynamic light, dynamic fixed, light and fixed runs.
   */
  public static int m3_sys_color_dark_background = 0x7f060272;

  public static int m3_sys_color_dark_error = 0x7f060273;

  public static int m3_sys_color_dark_error_container = 0x7f060274;

  public static int m3_sys_color_dark_inverse_on_surface = 0x7f060275;

  public static int m3_sys_color_dark_inverse_primary = 0x7f060276;

  public static int m3_sys_color_dark_inverse_surface = 0x7f060277;

  public static int m3_sys_color_dark_on_background = 0x7f060278;

  public static int m3_sys_color_dark_on_error = 0x7f060279;

  public static int m3_sys_color_dark_on_error_container = 0x7f06027a;

  public static int m3_sys_color_dark_on_primary = 0x7f06027b;

  public static int m3_sys_color_dark_on_primary_container = 0x7f06027c;

  public static int m3_sys_color_dark_on_secondary = 0x7f06027d;

  public static int m3_sys_color_dark_on_secondary_container = 0x7f06027e;

  public static int m3_sys_color_dark_on_surface = 0x7f06027f;

  public static int m3_sys_color_dark_on_surface_variant = 0x7f060280;

  public static int m3_sys_color_dark_on_tertiary = 0x7f060281;

  public static int m3_sys_color_dark_on_tertiary_container = 0x7f060282;

  public static int m3_sys_color_dark_outline = 0x7f060283;

  public static int m3_sys_color_dark_outline_variant = 0x7f060284;

  public static int m3_sys_color_dark_primary = 0x7f060285;

  public static int m3_sys_color_dark_primary_container = 0x7f060286;

  public static int m3_sys_color_dark_secondary = 0x7f060287;

  public static int m3_sys_color_dark_secondary_container = 0x7f060288;

  /**
   * Offset 649. The surface run shows prefix order: surface, surface_bright, surface_container,
   * then its high, highest, low and lowest forms, then surface_dim and surface_variant.
   */
  public static int m3_sys_color_dark_surface = 0x7f060289;

  public static int m3_sys_color_dark_surface_bright = 0x7f06028a;

  public static int m3_sys_color_dark_surface_container = 0x7f06028b;

  public static int m3_sys_color_dark_surface_container_high = 0x7f06028c;

  public static int m3_sys_color_dark_surface_container_highest = 0x7f06028d;

  public static int m3_sys_color_dark_surface_container_low = 0x7f06028e;

  public static int m3_sys_color_dark_surface_container_lowest = 0x7f06028f;

  public static int m3_sys_color_dark_surface_dim = 0x7f060290;

  public static int m3_sys_color_dark_surface_variant = 0x7f060291;

  public static int m3_sys_color_dark_tertiary = 0x7f060292;

  public static int m3_sys_color_dark_tertiary_container = 0x7f060293;

  /**
   * Offset 660. The dark set holds 34 ids, so each dynamic dark field sits exactly 34 places after
   * its plain dark twin (0x294 − 0x272 = 0x22 = 34).
   */
  public static int m3_sys_color_dynamic_dark_background = 0x7f060294;

  public static int m3_sys_color_dynamic_dark_error = 0x7f060295;

  public static int m3_sys_color_dynamic_dark_error_container = 0x7f060296;

  public static int m3_sys_color_dynamic_dark_inverse_on_surface = 0x7f060297;

  public static int m3_sys_color_dynamic_dark_inverse_primary = 0x7f060298;

  public static int m3_sys_color_dynamic_dark_inverse_surface = 0x7f060299;

  public static int m3_sys_color_dynamic_dark_on_background = 0x7f06029a;

  public static int m3_sys_color_dynamic_dark_on_error = 0x7f06029b;

  public static int m3_sys_color_dynamic_dark_on_error_container = 0x7f06029c;

  public static int m3_sys_color_dynamic_dark_on_primary = 0x7f06029d;

  public static int m3_sys_color_dynamic_dark_on_primary_container = 0x7f06029e;

  public static int m3_sys_color_dynamic_dark_on_secondary = 0x7f06029f;

  public static int m3_sys_color_dynamic_dark_on_secondary_container = 0x7f0602a0;

  public static int m3_sys_color_dynamic_dark_on_surface = 0x7f0602a1;

  public static int m3_sys_color_dynamic_dark_on_surface_variant = 0x7f0602a2;

  public static int m3_sys_color_dynamic_dark_on_tertiary = 0x7f0602a3;

  public static int m3_sys_color_dynamic_dark_on_tertiary_container = 0x7f0602a4;

  public static int m3_sys_color_dynamic_dark_outline = 0x7f0602a5;

  public static int m3_sys_color_dynamic_dark_outline_variant = 0x7f0602a6;

  public static int m3_sys_color_dynamic_dark_primary = 0x7f0602a7;

  public static int m3_sys_color_dynamic_dark_primary_container = 0x7f0602a8;

  public static int m3_sys_color_dynamic_dark_secondary = 0x7f0602a9;

  public static int m3_sys_color_dynamic_dark_secondary_container = 0x7f0602aa;

  public static int m3_sys_color_dynamic_dark_surface = 0x7f0602ab;

  public static int m3_sys_color_dynamic_dark_surface_bright = 0x7f0602ac;

  public static int m3_sys_color_dynamic_dark_surface_container = 0x7f0602ad;

  public static int m3_sys_color_dynamic_dark_surface_container_high = 0x7f0602ae;

  public static int m3_sys_color_dynamic_dark_surface_container_highest = 0x7f0602af;

  public static int m3_sys_color_dynamic_dark_surface_container_low = 0x7f0602b0;

  public static int m3_sys_color_dynamic_dark_surface_container_lowest = 0x7f0602b1;

  public static int m3_sys_color_dynamic_dark_surface_dim = 0x7f0602b2;

  public static int m3_sys_color_dynamic_dark_surface_variant = 0x7f0602b3;

  public static int m3_sys_color_dynamic_dark_tertiary = 0x7f0602b4;

  public static int m3_sys_color_dynamic_dark_tertiary_container = 0x7f0602b5;

  /**
   * Offset 694, the start of 34 dynamic light ids (694 to 727).
   */
  public static int m3_sys_color_dynamic_light_background = 0x7f0602b6;

  public static int m3_sys_color_dynamic_light_error = 0x7f0602b7;

  public static int m3_sys_color_dynamic_light_error_container = 0x7f0602b8;

  public static int m3_sys_color_dynamic_light_inverse_on_surface = 0x7f0602b9;

  public static int m3_sys_color_dynamic_light_inverse_primary = 0x7f0602ba;

  public static int m3_sys_color_dynamic_light_inverse_surface = 0x7f0602bb;

  public static int m3_sys_color_dynamic_light_on_background = 0x7f0602bc;

  public static int m3_sys_color_dynamic_light_on_error = 0x7f0602bd;

  public static int m3_sys_color_dynamic_light_on_error_container = 0x7f0602be;

  public static int m3_sys_color_dynamic_light_on_primary = 0x7f0602bf;

  public static int m3_sys_color_dynamic_light_on_primary_container = 0x7f0602c0;

  public static int m3_sys_color_dynamic_light_on_secondary = 0x7f0602c1;

  public static int m3_sys_color_dynamic_light_on_secondary_container = 0x7f0602c2;

  public static int m3_sys_color_dynamic_light_on_surface = 0x7f0602c3;

  public static int m3_sys_color_dynamic_light_on_surface_variant = 0x7f0602c4;

  public static int m3_sys_color_dynamic_light_on_tertiary = 0x7f0602c5;

  public static int m3_sys_color_dynamic_light_on_tertiary_container = 0x7f0602c6;

  public static int m3_sys_color_dynamic_light_outline = 0x7f0602c7;

  public static int m3_sys_color_dynamic_light_outline_variant = 0x7f0602c8;

  public static int m3_sys_color_dynamic_light_primary = 0x7f0602c9;

  public static int m3_sys_color_dynamic_light_primary_container = 0x7f0602ca;

  public static int m3_sys_color_dynamic_light_secondary = 0x7f0602cb;

  public static int m3_sys_color_dynamic_light_secondary_container = 0x7f0602cc;

  public static int m3_sys_color_dynamic_light_surface = 0x7f0602cd;

  public static int m3_sys_color_dynamic_light_surface_bright = 0x7f0602ce;

  public static int m3_sys_color_dynamic_light_surface_container = 0x7f0602cf;

  public static int m3_sys_color_dynamic_light_surface_container_high = 0x7f0602d0;

  public static int m3_sys_color_dynamic_light_surface_container_highest = 0x7f0602d1;

  public static int m3_sys_color_dynamic_light_surface_container_low = 0x7f0602d2;

  public static int m3_sys_color_dynamic_light_surface_container_lowest = 0x7f0602d3;

  public static int m3_sys_color_dynamic_light_surface_dim = 0x7f0602d4;

  public static int m3_sys_color_dynamic_light_surface_variant = 0x7f0602d5;

  public static int m3_sys_color_dynamic_light_tertiary = 0x7f0602d6;

  public static int m3_sys_color_dynamic_light_tertiary_container = 0x7f0602d7;

  /**
   * Offset 728. "dynamic_on" sorts after "dynamic_light" ('o' after 'l'), so the 12 dynamic fixed
   * ids take 728 to 739, after both dynamic theme runs.
   */
  public static int m3_sys_color_dynamic_on_primary_fixed = 0x7f0602d8;

  public static int m3_sys_color_dynamic_on_primary_fixed_variant = 0x7f0602d9;

  public static int m3_sys_color_dynamic_on_secondary_fixed = 0x7f0602da;

  public static int m3_sys_color_dynamic_on_secondary_fixed_variant = 0x7f0602db;

  public static int m3_sys_color_dynamic_on_tertiary_fixed = 0x7f0602dc;

  public static int m3_sys_color_dynamic_on_tertiary_fixed_variant = 0x7f0602dd;

  public static int m3_sys_color_dynamic_primary_fixed = 0x7f0602de;

  public static int m3_sys_color_dynamic_primary_fixed_dim = 0x7f0602df;

  public static int m3_sys_color_dynamic_secondary_fixed = 0x7f0602e0;

  public static int m3_sys_color_dynamic_secondary_fixed_dim = 0x7f0602e1;

  public static int m3_sys_color_dynamic_tertiary_fixed = 0x7f0602e2;

  public static int m3_sys_color_dynamic_tertiary_fixed_dim = 0x7f0602e3;

  /**
   * Offset 740, the start of 34 plain light ids (740 to 773). Each sits 114 places after its dark
   * twin (740 − 626).
   */
  public static int m3_sys_color_light_background = 0x7f0602e4;

  public static int m3_sys_color_light_error = 0x7f0602e5;

  public static int m3_sys_color_light_error_container = 0x7f0602e6;

  public static int m3_sys_color_light_inverse_on_surface = 0x7f0602e7;

  public static int m3_sys_color_light_inverse_primary = 0x7f0602e8;

  public static int m3_sys_color_light_inverse_surface = 0x7f0602e9;

  public static int m3_sys_color_light_on_background = 0x7f0602ea;

  public static int m3_sys_color_light_on_error = 0x7f0602eb;

  public static int m3_sys_color_light_on_error_container = 0x7f0602ec;

  public static int m3_sys_color_light_on_primary = 0x7f0602ed;

  public static int m3_sys_color_light_on_primary_container = 0x7f0602ee;

  public static int m3_sys_color_light_on_secondary = 0x7f0602ef;

  public static int m3_sys_color_light_on_secondary_container = 0x7f0602f0;

  public static int m3_sys_color_light_on_surface = 0x7f0602f1;

  public static int m3_sys_color_light_on_surface_variant = 0x7f0602f2;

  public static int m3_sys_color_light_on_tertiary = 0x7f0602f3;

  public static int m3_sys_color_light_on_tertiary_container = 0x7f0602f4;

  public static int m3_sys_color_light_outline = 0x7f0602f5;

  public static int m3_sys_color_light_outline_variant = 0x7f0602f6;

  public static int m3_sys_color_light_primary = 0x7f0602f7;

  public static int m3_sys_color_light_primary_container = 0x7f0602f8;

  public static int m3_sys_color_light_secondary = 0x7f0602f9;

  public static int m3_sys_color_light_secondary_container = 0x7f0602fa;

  public static int m3_sys_color_light_surface = 0x7f0602fb;

  public static int m3_sys_color_light_surface_bright = 0x7f0602fc;

  public static int m3_sys_color_light_surface_container = 0x7f0602fd;

  public static int m3_sys_color_light_surface_container_high = 0x7f0602fe;

  public static int m3_sys_color_light_surface_container_highest = 0x7f0602ff;

  public static int m3_sys_color_light_surface_container_low = 0x7f060300;

  public static int m3_sys_color_light_surface_container_lowest = 0x7f060301;

  public static int m3_sys_color_light_surface_dim = 0x7f060302;

  public static int m3_sys_color_light_surface_variant = 0x7f060303;

  public static int m3_sys_color_light_tertiary = 0x7f060304;

  public static int m3_sys_color_light_tertiary_container = 0x7f060305;

  /**
   * Offset 774, the start of 12 plain fixed ids (774 to 785). "on_" sorts before "primary_",
   * "secondary_" and "tertiary_".
   */
  public static int m3_sys_color_on_primary_fixed = 0x7f060306;

  public static int m3_sys_color_on_primary_fixed_variant = 0x7f060307;

  public static int m3_sys_color_on_secondary_fixed = 0x7f060308;

  public static int m3_sys_color_on_secondary_fixed_variant = 0x7f060309;

  public static int m3_sys_color_on_tertiary_fixed = 0x7f06030a;

  public static int m3_sys_color_on_tertiary_fixed_variant = 0x7f06030b;

  public static int m3_sys_color_primary_fixed = 0x7f06030c;

  public static int m3_sys_color_primary_fixed_dim = 0x7f06030d;

  public static int m3_sys_color_secondary_fixed = 0x7f06030e;

  public static int m3_sys_color_secondary_fixed_dim = 0x7f06030f;

  public static int m3_sys_color_tertiary_fixed = 0x7f060310;

  public static int m3_sys_color_tertiary_fixed_dim = 0x7f060311;

  /**
   * Offset 786. Each tabs name directly precedes its "_secondary" form, as 786 and 787 show.
   */
  public static int m3_tabs_icon_color = 0x7f060312;

  public static int m3_tabs_icon_color_secondary = 0x7f060313;

  public static int m3_tabs_ripple_color = 0x7f060314;

  public static int m3_tabs_ripple_color_secondary = 0x7f060315;

  public static int m3_tabs_text_color = 0x7f060316;

  public static int m3_tabs_text_color_secondary = 0x7f060317;

  /**
   * Offset 792. "text_button" sorts before "textfield" because '_' (0x5F) is below 'f' (0x66).
   */
  public static int m3_text_button_background_color_selector = 0x7f060318;

  public static int m3_text_button_foreground_color_selector = 0x7f060319;

  public static int m3_text_button_ripple_color_selector = 0x7f06031a;

  public static int m3_textfield_filled_background_color = 0x7f06031b;

  public static int m3_textfield_indicator_text_color = 0x7f06031c;

  public static int m3_textfield_input_text_color = 0x7f06031d;

  public static int m3_textfield_label_color = 0x7f06031e;

  public static int m3_textfield_stroke_color = 0x7f06031f;

  /**
   * Offset 800, the start of ten timepicker ids (800 to 809).
   */
  public static int m3_timepicker_button_background_color = 0x7f060320;

  public static int m3_timepicker_button_ripple_color = 0x7f060321;

  public static int m3_timepicker_button_text_color = 0x7f060322;

  public static int m3_timepicker_clock_text_color = 0x7f060323;

  public static int m3_timepicker_display_background_color = 0x7f060324;

  public static int m3_timepicker_display_ripple_color = 0x7f060325;

  public static int m3_timepicker_display_text_color = 0x7f060326;

  public static int m3_timepicker_secondary_text_button_ripple_color = 0x7f060327;

  public static int m3_timepicker_secondary_text_button_text_color = 0x7f060328;

  public static int m3_timepicker_time_input_stroke_color = 0x7f060329;

  /**
   * Offset 810. "tonal" sorts after "timepicker" and before "vibrant"; the four vibrant toolbar
   * ids end the m3_ block at 814.
   */
  public static int m3_tonal_button_ripple_color_selector = 0x7f06032a;

  public static int m3_vibrant_toolbar_button_text_color_selector = 0x7f06032b;

  public static int m3_vibrant_toolbar_icon_button_container_color_selector = 0x7f06032c;

  public static int m3_vibrant_toolbar_icon_button_icon_color_selector = 0x7f06032d;

  public static int m3_vibrant_toolbar_icon_button_ripple_color_selector = 0x7f06032e;

  /**
   * Offset 815. '_' sorts before 'e', so all 598 m3_ names precede every m3expressive_ name; the
   * eight m3expressive ids fill 815 to 822.
   */
  public static int m3expressive_bottom_nav_item_icon_tint = 0x7f06032f;

  public static int m3expressive_bottom_nav_item_label_tint = 0x7f060330;

  public static int m3expressive_bottom_nav_item_ripple_tint = 0x7f060331;

  public static int m3expressive_button_outline_color_selector = 0x7f060332;

  public static int m3expressive_button_outlined_background_color_selector = 0x7f060333;

  public static int m3expressive_nav_rail_item_icon_tint = 0x7f060334;

  public static int m3expressive_nav_rail_item_label_tint = 0x7f060335;

  public static int m3expressive_nav_rail_item_ripple_tint = 0x7f060336;

  /**
   * Offset 823, the start of the material_ block, which runs to 0x7f0603da (offset 986): 164 ids.
   */
  public static int material_blue_grey_800 = 0x7f060337;

  public static int material_blue_grey_900 = 0x7f060338;

  public static int material_blue_grey_950 = 0x7f060339;

  public static int material_cursor_color = 0x7f06033a;

  public static int material_deep_teal_200 = 0x7f06033b;

  public static int material_deep_teal_500 = 0x7f06033c;

  public static int material_divider_color = 0x7f06033d;

  /**
   * Offset 830, the start of eight material_dynamic_color_ error ids (830 to 837).
   */
  public static int material_dynamic_color_dark_error = 0x7f06033e;

  public static int material_dynamic_color_dark_error_container = 0x7f06033f;

  public static int material_dynamic_color_dark_on_error = 0x7f060340;

  public static int material_dynamic_color_dark_on_error_container = 0x7f060341;

  public static int material_dynamic_color_light_error = 0x7f060342;

  public static int material_dynamic_color_light_error_container = 0x7f060343;

  public static int material_dynamic_color_light_on_error = 0x7f060344;

  public static int material_dynamic_color_light_on_error_container = 0x7f060345;

  /**
   * Offset 838, the start of 13 material_dynamic_neutral ids (838 to 850). This set uses tone 99
   * but not 98, unlike the reference palette.
   */
  public static int material_dynamic_neutral0 = 0x7f060346;

  public static int material_dynamic_neutral10 = 0x7f060347;

  public static int material_dynamic_neutral100 = 0x7f060348;

  public static int material_dynamic_neutral20 = 0x7f060349;

  public static int material_dynamic_neutral30 = 0x7f06034a;

  public static int material_dynamic_neutral40 = 0x7f06034b;

  public static int material_dynamic_neutral50 = 0x7f06034c;

  public static int material_dynamic_neutral60 = 0x7f06034d;

  public static int material_dynamic_neutral70 = 0x7f06034e;

  public static int material_dynamic_neutral80 = 0x7f06034f;

  public static int material_dynamic_neutral90 = 0x7f060350;

  public static int material_dynamic_neutral95 = 0x7f060351;

  public static int material_dynamic_neutral99 = 0x7f060352;

  public static int material_dynamic_neutral_variant0 = 0x7f060353;

  public static int material_dynamic_neutral_variant10 = 0x7f060354;

  public static int material_dynamic_neutral_variant100 = 0x7f060355;

  public static int material_dynamic_neutral_variant20 = 0x7f060356;

  public static int material_dynamic_neutral_variant30 = 0x7f060357;

  public static int material_dynamic_neutral_variant40 = 0x7f060358;

  public static int material_dynamic_neutral_variant50 = 0x7f060359;

  public static int material_dynamic_neutral_variant60 = 0x7f06035a;

  public static int material_dynamic_neutral_variant70 = 0x7f06035b;

  public static int material_dynamic_neutral_variant80 = 0x7f06035c;

  public static int material_dynamic_neutral_variant90 = 0x7f06035d;

  public static int material_dynamic_neutral_variant95 = 0x7f06035e;

  public static int material_dynamic_neutral_variant99 = 0x7f06035f;

  /**
   * Offset 864, the start of 13 material_dynamic_primary ids (864 to 876).
   */
  public static int material_dynamic_primary0 = 0x7f060360;

  public static int material_dynamic_primary10 = 0x7f060361;

  public static int material_dynamic_primary100 = 0x7f060362;

  public static int material_dynamic_primary20 = 0x7f060363;

  public static int material_dynamic_primary30 = 0x7f060364;

  public static int material_dynamic_primary40 = 0x7f060365;

  public static int material_dynamic_primary50 = 0x7f060366;

  public static int material_dynamic_primary60 = 0x7f060367;

  public static int material_dynamic_primary70 = 0x7f060368;

  public static int material_dynamic_primary80 = 0x7f060369;

  public static int material_dynamic_primary90 = 0x7f06036a;

  public static int material_dynamic_primary95 = 0x7f06036b;

  public static int material_dynamic_primary99 = 0x7f06036c;

  public static int material_dynamic_secondary0 = 0x7f06036d;

  public static int material_dynamic_secondary10 = 0x7f06036e;

  public static int material_dynamic_secondary100 = 0x7f06036f;

  public static int material_dynamic_secondary20 = 0x7f060370;

  public static int material_dynamic_secondary30 = 0x7f060371;

  public static int material_dynamic_secondary40 = 0x7f060372;

  public static int material_dynamic_secondary50 = 0x7f060373;

  public static int material_dynamic_secondary60 = 0x7f060374;

  public static int material_dynamic_secondary70 = 0x7f060375;

  public static int material_dynamic_secondary80 = 0x7f060376;

  public static int material_dynamic_secondary90 = 0x7f060377;

  public static int material_dynamic_secondary95 = 0x7f060378;

  public static int material_dynamic_secondary99 = 0x7f060379;

  public static int material_dynamic_tertiary0 = 0x7f06037a;

  public static int material_dynamic_tertiary10 = 0x7f06037b;

  public static int material_dynamic_tertiary100 = 0x7f06037c;

  public static int material_dynamic_tertiary20 = 0x7f06037d;

  public static int material_dynamic_tertiary30 = 0x7f06037e;

  public static int material_dynamic_tertiary40 = 0x7f06037f;

  public static int material_dynamic_tertiary50 = 0x7f060380;

  public static int material_dynamic_tertiary60 = 0x7f060381;

  public static int material_dynamic_tertiary70 = 0x7f060382;

  public static int material_dynamic_tertiary80 = 0x7f060383;

  public static int material_dynamic_tertiary90 = 0x7f060384;

  public static int material_dynamic_tertiary95 = 0x7f060385;

  public static int material_dynamic_tertiary99 = 0x7f060386;

  /**
   * Offset 903. material_grey_100, 300, 50, 600, 800, 850 and 900 follow text order, so 50 lands
   * third at offset 905.
   */
  public static int material_grey_100 = 0x7f060387;

  public static int material_grey_300 = 0x7f060388;

  /**
   * Offset 905. '5' sorts after '3', so this id follows material_grey_300 and does not come first
   * in the grey set.
   */
  public static int material_grey_50 = 0x7f060389;

  public static int material_grey_600 = 0x7f06038a;

  public static int material_grey_800 = 0x7f06038b;

  public static int material_grey_850 = 0x7f06038c;

  public static int material_grey_900 = 0x7f06038d;

  /**
   * Offset 910, the start of four harmonized error ids (910 to 913).
   */
  public static int material_harmonized_color_error = 0x7f06038e;

  public static int material_harmonized_color_error_container = 0x7f06038f;

  public static int material_harmonized_color_on_error = 0x7f060390;

  public static int material_harmonized_color_on_error_container = 0x7f060391;

  /**
   * Offset 914, the start of ten on_ emphasis ids (914 to 923).
   */
  public static int material_on_background_disabled = 0x7f060392;

  public static int material_on_background_emphasis_high_type = 0x7f060393;

  public static int material_on_background_emphasis_medium = 0x7f060394;

  public static int material_on_primary_disabled = 0x7f060395;

  public static int material_on_primary_emphasis_high_type = 0x7f060396;

  public static int material_on_primary_emphasis_medium = 0x7f060397;

  public static int material_on_surface_disabled = 0x7f060398;

  public static int material_on_surface_emphasis_high_type = 0x7f060399;

  public static int material_on_surface_emphasis_medium = 0x7f06039a;

  public static int material_on_surface_stroke = 0x7f06039b;

  /**
   * Offset 924. The double underscore puts this name ahead of "material_personalized_color", since
   * '_' sorts before 'c'.
   */
  public static int material_personalized__highlighted_text = 0x7f06039c;

  public static int material_personalized__highlighted_text_inverse = 0x7f06039d;

  /**
   * Offset 926, the start of the material_personalized_color_ run, which ends with the
   * text_secondary_and_tertiary_inverse_disabled id at offset 971.
   */
  public static int material_personalized_color_background = 0x7f06039e;

  public static int material_personalized_color_control_activated = 0x7f06039f;

  public static int material_personalized_color_control_highlight = 0x7f0603a0;

  public static int material_personalized_color_control_normal = 0x7f0603a1;

  public static int material_personalized_color_error = 0x7f0603a2;

  public static int material_personalized_color_error_container = 0x7f0603a3;

  public static int material_personalized_color_on_background = 0x7f0603a4;

  public static int material_personalized_color_on_error = 0x7f0603a5;

  public static int material_personalized_color_on_error_container = 0x7f0603a6;

  public static int material_personalized_color_on_primary = 0x7f0603a7;

  public static int material_personalized_color_on_primary_container = 0x7f0603a8;

  public static int material_personalized_color_on_secondary = 0x7f0603a9;

  public static int material_personalized_color_on_secondary_container = 0x7f0603aa;

  public static int material_personalized_color_on_surface = 0x7f0603ab;

  public static int material_personalized_color_on_surface_inverse = 0x7f0603ac;

  public static int material_personalized_color_on_surface_variant = 0x7f0603ad;

  public static int material_personalized_color_on_tertiary = 0x7f0603ae;

  public static int material_personalized_color_on_tertiary_container = 0x7f0603af;

  public static int material_personalized_color_outline = 0x7f0603b0;

  public static int material_personalized_color_outline_variant = 0x7f0603b1;

  public static int material_personalized_color_primary = 0x7f0603b2;

  public static int material_personalized_color_primary_container = 0x7f0603b3;

  public static int material_personalized_color_primary_inverse = 0x7f0603b4;

  public static int material_personalized_color_primary_text = 0x7f0603b5;

  public static int material_personalized_color_primary_text_inverse = 0x7f0603b6;

  public static int material_personalized_color_secondary = 0x7f0603b7;

  public static int material_personalized_color_secondary_container = 0x7f0603b8;

  public static int material_personalized_color_secondary_text = 0x7f0603b9;

  public static int material_personalized_color_secondary_text_inverse = 0x7f0603ba;

  public static int material_personalized_color_surface = 0x7f0603bb;

  public static int material_personalized_color_surface_bright = 0x7f0603bc;

  public static int material_personalized_color_surface_container = 0x7f0603bd;

  public static int material_personalized_color_surface_container_high = 0x7f0603be;

  public static int material_personalized_color_surface_container_highest = 0x7f0603bf;

  public static int material_personalized_color_surface_container_low = 0x7f0603c0;

  public static int material_personalized_color_surface_container_lowest = 0x7f0603c1;

  public static int material_personalized_color_surface_dim = 0x7f0603c2;

  public static int material_personalized_color_surface_inverse = 0x7f0603c3;

  public static int material_personalized_color_surface_variant = 0x7f0603c4;

  public static int material_personalized_color_tertiary = 0x7f0603c5;

  public static int material_personalized_color_tertiary_container = 0x7f0603c6;

  public static int material_personalized_color_text_hint_foreground_inverse = 0x7f0603c7;

  public static int material_personalized_color_text_primary_inverse = 0x7f0603c8;

  public static int material_personalized_color_text_primary_inverse_disable_only = 0x7f0603c9;

  public static int material_personalized_color_text_secondary_and_tertiary_inverse = 0x7f0603ca;

  public static int material_personalized_color_text_secondary_and_tertiary_inverse_disabled = 0x7f0603cb;

  /**
   * Offset 972. "hint" sorts after "color" ('h' after 'c'), so the four trailing personalized ids
   * take 972 to 975.
   */
  public static int material_personalized_hint_foreground = 0x7f0603cc;

  public static int material_personalized_hint_foreground_inverse = 0x7f0603cd;

  public static int material_personalized_primary_inverse_text_disable_only = 0x7f0603ce;

  public static int material_personalized_primary_text_disable_only = 0x7f0603cf;

  /**
   * Offset 976, the start of six material_slider ids (976 to 981).
   */
  public static int material_slider_active_tick_marks_color = 0x7f0603d0;

  public static int material_slider_active_track_color = 0x7f0603d1;

  public static int material_slider_halo_color = 0x7f0603d2;

  public static int material_slider_inactive_tick_marks_color = 0x7f0603d3;

  public static int material_slider_inactive_track_color = 0x7f0603d4;

  public static int material_slider_thumb_color = 0x7f0603d5;

  /**
   * Offset 982, the start of five material_timepicker ids; the last, at offset 986, closes the
   * material_ block.
   */
  public static int material_timepicker_button_background = 0x7f0603d6;

  public static int material_timepicker_button_stroke = 0x7f0603d7;

  public static int material_timepicker_clock_text_color = 0x7f0603d8;

  public static int material_timepicker_clockface = 0x7f0603d9;

  public static int material_timepicker_modebutton_tint = 0x7f0603da;

  /**
   * Offset 987, the start of 55 mtrl_ ids (987 to 1041).
   */
  public static int mtrl_btn_bg_color_selector = 0x7f0603db;

  public static int mtrl_btn_ripple_color = 0x7f0603dc;

  public static int mtrl_btn_stroke_color_selector = 0x7f0603dd;

  public static int mtrl_btn_text_btn_bg_color_selector = 0x7f0603de;

  public static int mtrl_btn_text_btn_ripple_color = 0x7f0603df;

  public static int mtrl_btn_text_color_disabled = 0x7f0603e0;

  public static int mtrl_btn_text_color_selector = 0x7f0603e1;

  public static int mtrl_btn_transparent_bg_color = 0x7f0603e2;

  public static int mtrl_calendar_item_stroke_color = 0x7f0603e3;

  public static int mtrl_calendar_selected_range = 0x7f0603e4;

  public static int mtrl_card_view_foreground = 0x7f0603e5;

  public static int mtrl_card_view_ripple = 0x7f0603e6;

  public static int mtrl_chip_background_color = 0x7f0603e7;

  public static int mtrl_chip_close_icon_tint = 0x7f0603e8;

  public static int mtrl_chip_surface_color = 0x7f0603e9;

  public static int mtrl_chip_text_color = 0x7f0603ea;

  public static int mtrl_choice_chip_background_color = 0x7f0603eb;

  public static int mtrl_choice_chip_ripple_color = 0x7f0603ec;

  public static int mtrl_choice_chip_text_color = 0x7f0603ed;

  /**
   * Offset 1006. mtrl_error sorts between the choice-chip names and the fab names by spelling
   * alone.
   */
  public static int mtrl_error = 0x7f0603ee;

  public static int mtrl_fab_bg_color_selector = 0x7f0603ef;

  public static int mtrl_fab_icon_text_color_selector = 0x7f0603f0;

  public static int mtrl_fab_ripple_color = 0x7f0603f1;

  public static int mtrl_filled_background_color = 0x7f0603f2;

  public static int mtrl_filled_icon_tint = 0x7f0603f3;

  public static int mtrl_filled_stroke_color = 0x7f0603f4;

  public static int mtrl_indicator_text_color = 0x7f0603f5;

  /**
   * Offset 1013. "colored" sorts before "item" and "ripple", so the two colored navigation bar ids
   * come first.
   */
  public static int mtrl_navigation_bar_colored_item_tint = 0x7f0603f6;

  public static int mtrl_navigation_bar_colored_ripple_color = 0x7f0603f7;

  public static int mtrl_navigation_bar_item_tint = 0x7f0603f8;

  public static int mtrl_navigation_bar_ripple_color = 0x7f0603f9;

  public static int mtrl_navigation_item_background_color = 0x7f0603fa;

  public static int mtrl_navigation_item_icon_tint = 0x7f0603fb;

  public static int mtrl_navigation_item_text_color = 0x7f0603fc;

  public static int mtrl_on_primary_text_btn_text_color_selector = 0x7f0603fd;

  public static int mtrl_on_surface_ripple_color = 0x7f0603fe;

  public static int mtrl_outlined_icon_tint = 0x7f0603ff;

  public static int mtrl_outlined_stroke_color = 0x7f060400;

  public static int mtrl_popupmenu_overlay_color = 0x7f060401;

  public static int mtrl_scrim_color = 0x7f060402;

  /**
   * Offset 1027, the start of four mtrl_switch ids (1027 to 1030).
   */
  public static int mtrl_switch_thumb_icon_tint = 0x7f060403;

  public static int mtrl_switch_thumb_tint = 0x7f060404;

  public static int mtrl_switch_track_decoration_tint = 0x7f060405;

  public static int mtrl_switch_track_tint = 0x7f060406;

  public static int mtrl_tabs_colored_ripple_color = 0x7f060407;

  public static int mtrl_tabs_icon_color_selector = 0x7f060408;

  public static int mtrl_tabs_icon_color_selector_colored = 0x7f060409;

  public static int mtrl_tabs_legacy_text_color_selector = 0x7f06040a;

  public static int mtrl_tabs_ripple_color = 0x7f06040b;

  public static int mtrl_text_btn_text_color_selector = 0x7f06040c;

  /**
   * Offset 1037, the start of five mtrl_textinput ids (1037 to 1041).
   */
  public static int mtrl_textinput_default_box_stroke_color = 0x7f06040d;

  public static int mtrl_textinput_disabled_color = 0x7f06040e;

  public static int mtrl_textinput_filled_box_default_background_color = 0x7f06040f;

  public static int mtrl_textinput_focused_box_stroke_color = 0x7f060410;

  public static int mtrl_textinput_hovered_box_stroke_color = 0x7f060411;

  /**
   * Offset 1042, the first id after the mtrl_ block.
   */
  public static int newdivider = 0x7f060412;

  public static int notification_action_color_filter = 0x7f060413;

  public static int notification_icon_bg_color = 0x7f060414;

  public static int orange = 0x7f060415;

  public static int panda = 0x7f060416;

  /**
   * Offset 1047, the start of four permissionx ids (1047 to 1050).
   */
  public static int permissionx_default_dialog_bg = 0x7f060417;

  public static int permissionx_split_line = 0x7f060418;

  public static int permissionx_text_color = 0x7f060419;

  public static int permissionx_tint_color = 0x7f06041a;

  /**
   * Offset 1051. Uppercase 'C' in "bgColor" sorts before '_', so both bgColor ids precede
   * pickerview_bg_topbar at 1053.
   */
  public static int pickerview_bgColor_default = 0x7f06041b;

  public static int pickerview_bgColor_overlay = 0x7f06041c;

  public static int pickerview_bg_topbar = 0x7f06041d;

  public static int pickerview_timebtn_nor = 0x7f06041e;

  public static int pickerview_timebtn_pre = 0x7f06041f;

  public static int pickerview_topbar_title = 0x7f060420;

  /**
   * Offsets 1059 to 1061 hold the three wheelview text ids, in center, divider, out order.
   */
  public static int pickerview_wheelview_textcolor_center = 0x7f060421;

  public static int pickerview_wheelview_textcolor_divider = 0x7f060422;

  public static int pickerview_wheelview_textcolor_out = 0x7f060423;

  public static int pink = 0x7f060424;

  /**
   * Offset 1061. "primary_dark" sorts before "primary_material" and "primary_text", so these two
   * come first among the eight primary_ ids (1061 to 1068).
   */
  public static int primary_dark_material_dark = 0x7f060425;

  public static int primary_dark_material_light = 0x7f060426;

  public static int primary_material_dark = 0x7f060427;

  public static int primary_material_light = 0x7f060428;

  public static int primary_text_default_material_dark = 0x7f060429;

  public static int primary_text_default_material_light = 0x7f06042a;

  public static int primary_text_disabled_material_dark = 0x7f06042b;

  public static int primary_text_disabled_material_light = 0x7f06042c;

  public static int purple = 0x7f06042d;

  public static int red = 0x7f06042e;

  /**
   * Offset 1071. result_view and the ripple pair follow red by spelling.
   */
  public static int result_view = 0x7f06042f;

  public static int ripple_material_dark = 0x7f060430;

  public static int ripple_material_light = 0x7f060431;

  public static int secondary_text_default_material_dark = 0x7f060432;

  public static int secondary_text_default_material_light = 0x7f060433;

  public static int secondary_text_disabled_material_dark = 0x7f060434;

  public static int secondary_text_disabled_material_light = 0x7f060435;

  /**
   * Offset 1078, the start of three selector_ ids (1078 to 1080).
   */
  public static int selector_home_text_color = 0x7f060436;

  public static int selector_list = 0x7f060437;

  public static int selector_titlebar_left_btn_color = 0x7f060438;

  /**
   * Offset 1081, the start of six switch_thumb ids (1081 to 1086). "disabled" sorts before
   * "material", which sorts before "normal".
   */
  public static int switch_thumb_disabled_material_dark = 0x7f060439;

  public static int switch_thumb_disabled_material_light = 0x7f06043a;

  public static int switch_thumb_material_dark = 0x7f06043b;

  public static int switch_thumb_material_light = 0x7f06043c;

  public static int switch_thumb_normal_material_dark = 0x7f06043d;

  public static int switch_thumb_normal_material_light = 0x7f06043e;

  /**
   * Offset 1087. "title_" sorts before "titleright" because '_' precedes 'r'.
   */
  public static int title_color = 0x7f06043f;

  public static int title_right = 0x7f060440;

  /**
   * Offset 1089. It is a separate id from title_right at offset 1088, although the names differ
   * only by an underscore.
   */
  public static int titleright_color_sel = 0x7f060441;

  public static int tooltip_background_dark = 0x7f060442;

  public static int tooltip_background_light = 0x7f060443;

  /**
   * Offset 1092. It is unrelated in value to the dtf_toyger_ ids at offsets 199 to 204.
   */
  public static int toyger_circle_progress_foreground = 0x7f060444;

  /**
   * Offset 1093. dtf_guide_transparent at offset 184 is a different field with a different id.
   */
  public static int transparent = 0x7f060445;

  public static int viewfinder_mask = 0x7f060446;

  /**
   * Offset 1095, the start of 20 white ids (1095 to 1114), laid out like the black set.
   */
  public static int white = 0x7f060447;

  public static int white10 = 0x7f060448;

  public static int white15 = 0x7f060449;

  public static int white20 = 0x7f06044a;

  public static int white25 = 0x7f06044b;

  public static int white30 = 0x7f06044c;

  public static int white35 = 0x7f06044d;

  public static int white40 = 0x7f06044e;

  public static int white45 = 0x7f06044f;

  /**
   * Offset 1104. Like black5, it falls after the 45 entry and before the 50 entry; in both sets
   * the 5 entry sits nine places after the bare name (33 + 9 = 42, 1095 + 9 = 1104).
   */
  public static int white5 = 0x7f060450;

  public static int white50 = 0x7f060451;

  public static int white55 = 0x7f060452;

  public static int white60 = 0x7f060453;

  public static int white65 = 0x7f060454;

  public static int white70 = 0x7f060455;

  public static int white75 = 0x7f060456;

  public static int white80 = 0x7f060457;

  public static int white85 = 0x7f060458;

  public static int white90 = 0x7f060459;

  public static int white95 = 0x7f06045a;

  /**
   * Last and highest id: 0x7f06045b, offset 1115, decimal 2131100763. That is below
   * Integer.MAX_VALUE (2147483647), so every value in the class is a positive int.
   */
  public static int yellow = 0x7f06045b;
}

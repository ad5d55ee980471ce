/*
 * Holds 901 resource ids as static int fields whose values are written in as literals and assigned
 * in declaration order when the class is first initialized. Nothing is computed or looked up, and
 * no field depends on another. Apart from four leading singles (0x51, 0x56, 0x5f, 0x60), the
 * entries fall into four prefix runs that each climb by exactly one: design_ 0x61–0x90 (48
 * fields), m3_ 0x25f–0x4c4 (614), material_ 0x4c6–0x4eb (38) and mtrl_ 0x4ec–0x5b0 (197).
 */
package app.resources;

/**
 * Each field holds a packed Android resource ID in the platform's 0xPPTTEEEE form: the top byte is
 * the package, the next byte is the resource type, and the low 16 bits are the entry index. Every
 * value in this class shares the prefix 0x7f07, so all of them belong to one package and one type,
 * and only the low 16 bits tell them apart. The class is final, so it cannot be subclassed. It
 * declares no constructor, so Java supplies a public no-argument one, but an instance would hold
 * nothing because every field is static.
 */
public final class MaterialDimenIds {
  /**
   * The fields are static but not final, so none of them is a compile-time constant. Other classes
   * read the current value at run time instead of folding a copy into their own bytecode, and that
   * means these names cannot be used as case labels in a switch statement. Any code can also
   * assign to a field, and after such an assignment every later reader in the process sees the new
   * number. As a worked example of the ID layout, 0x7f070051 splits into package 0x7f, type 0x07
   * and entry 0x0051, which is 81.
   */
  public static int appcompat_dialog_background_inset = 0x7f070051;
  
  /**
   * Entry numbers are not consecutive. This field's entry is 0x56, while the field above it holds
   * 0x51, so the step between adjacent names is 5 here. Never derive one ID by adding an offset to
   * another; always refer to the named field.
   */
  public static int clock_face_margin_start = 0x7f070056;
  
  /**
   * The field names run in alphabetical order, and the values rise with them. A new field placed
   * out of order would not break Java, but the pattern makes a wrong value easy to spot. For
   * example, 0x7f07005f and 0x7f070060 differ by exactly 1, while the step from 0x7f070056 to
   * 0x7f07005f is 9.
   */
  public static int default_navigation_active_text_size = 0x7f07005f;
  
  /**
   * Entry 0x60 is 96, so the full int is 0x7f070000 (2,131,165,184) plus 96, or 2,131,165,280.
   * Because the top byte 0x7f is below 0x80, every value here stays under Integer.MAX_VALUE
   * (2,147,483,647), so a signed comparison of two ids orders them the same way as their hex
   * digits.
   */
  public static int default_navigation_text_size = 0x7f070060;
  
  /**
   * Starts the design_ run one entry after default_navigation_text_size. It goes from 0x61 (97)
   * here through design_textinput_caption_translate_y at 0x90 (144), each field one above the
   * last, which gives 0x90 − 0x61 + 1 = 48 fields with no entry skipped.
   */
  public static int design_appbar_elevation = 0x7f070061;
  
  /**
   * The twelve design_bottom_navigation_ names take 0x62 to 0x6d (98 to 109) as one unbroken
   * block, because sorting keeps every name with that prefix together ahead of
   * design_bottom_sheet_.
   */
  public static int design_bottom_navigation_active_item_max_width = 0x7f070062;
  
  /**
   * max_width at 0x62 comes before min_width at 0x63 only because a sorts before i, so the order
   * of a max and min pair says nothing about which dimension is larger.
   */
  public static int design_bottom_navigation_active_item_min_width = 0x7f070063;
  
  public static int design_bottom_navigation_active_text_size = 0x7f070064;
  
  public static int design_bottom_navigation_elevation = 0x7f070065;
  
  public static int design_bottom_navigation_height = 0x7f070066;
  
  public static int design_bottom_navigation_icon_size = 0x7f070067;
  
  /**
   * The same max-before-min pair as active_item_ repeats six entries further on: 0x62 + 6 = 0x68
   * (104), with item_min_width at 0x69.
   */
  public static int design_bottom_navigation_item_max_width = 0x7f070068;
  
  public static int design_bottom_navigation_item_min_width = 0x7f070069;
  
  public static int design_bottom_navigation_label_padding = 0x7f07006a;
  
  public static int design_bottom_navigation_margin = 0x7f07006b;
  
  public static int design_bottom_navigation_shadow_height = 0x7f07006c;
  
  public static int design_bottom_navigation_text_size = 0x7f07006d;
  
  /**
   * design_bottom_sheet_ follows design_bottom_navigation_ because n sorts before s, and its three
   * fields hold 0x6e to 0x70 (110 to 112).
   */
  public static int design_bottom_sheet_elevation = 0x7f07006e;
  
  public static int design_bottom_sheet_modal_elevation = 0x7f07006f;
  
  public static int design_bottom_sheet_peek_height_min = 0x7f070070;
  
  /**
   * The seven design_fab_ fields occupy 0x71 to 0x77 (113 to 119). design_fab_size_normal follows
   * design_fab_size_mini because m precedes n, not because of any order of size.
   */
  public static int design_fab_border_width = 0x7f070071;
  
  public static int design_fab_elevation = 0x7f070072;
  
  public static int design_fab_image_size = 0x7f070073;
  
  public static int design_fab_size_mini = 0x7f070074;
  
  public static int design_fab_size_normal = 0x7f070075;
  
  public static int design_fab_translation_z_hovered_focused = 0x7f070076;
  
  public static int design_fab_translation_z_pressed = 0x7f070077;
  
  /**
   * design_navigation_ runs from 0x78 (120) to design_navigation_separator_vertical_padding at
   * 0x80 (128), nine fields in all.
   */
  public static int design_navigation_elevation = 0x7f070078;
  
  public static int design_navigation_icon_padding = 0x7f070079;
  
  public static int design_navigation_icon_size = 0x7f07007a;
  
  public static int design_navigation_item_horizontal_padding = 0x7f07007b;
  
  public static int design_navigation_item_icon_padding = 0x7f07007c;
  
  public static int design_navigation_item_vertical_padding = 0x7f07007d;
  
  public static int design_navigation_max_width = 0x7f07007e;
  
  public static int design_navigation_padding_bottom = 0x7f07007f;
  
  /**
   * The move from 0x7f above to 0x80 (127 to 128) is an ordinary +1 inside the 16-bit entry. The
   * type byte 0x07 would change only if the entry passed 0xffff, and no field here comes near
   * that.
   */
  public static int design_navigation_separator_vertical_padding = 0x7f070080;
  
  /**
   * design_snackbar_ holds eleven fields, 0x81 to 0x8b (129 to 139). Its action_text_color_alpha
   * at 0x82 shares a suffix with an m3_snackbar_ field and an mtrl_snackbar_ field much further
   * down.
   */
  public static int design_snackbar_action_inline_max_width = 0x7f070081;
  
  public static int design_snackbar_action_text_color_alpha = 0x7f070082;
  
  public static int design_snackbar_background_corner_radius = 0x7f070083;
  
  public static int design_snackbar_elevation = 0x7f070084;
  
  public static int design_snackbar_extra_spacing_horizontal = 0x7f070085;
  
  public static int design_snackbar_max_width = 0x7f070086;
  
  public static int design_snackbar_min_width = 0x7f070087;
  
  public static int design_snackbar_padding_horizontal = 0x7f070088;
  
  public static int design_snackbar_padding_vertical = 0x7f070089;
  
  /**
   * A name that begins with another sorts right after it, so padding_vertical_2lines takes 0x8a
   * (138), one above padding_vertical at 0x89 (137).
   */
  public static int design_snackbar_padding_vertical_2lines = 0x7f07008a;
  
  public static int design_snackbar_text_size = 0x7f07008b;
  
  /**
   * design_tab_ has four fields, 0x8c to 0x8f (140 to 143). text_size precedes text_size_2line by
   * the same prefix rule.
   */
  public static int design_tab_max_width = 0x7f07008c;
  
  public static int design_tab_scrollable_min_width = 0x7f07008d;
  
  public static int design_tab_text_size = 0x7f07008e;
  
  public static int design_tab_text_size_2line = 0x7f07008f;
  
  /**
   * This is the last design_ field. id & 0xffff gives 0x90, which is 144, and (id >>> 24) & 0xff
   * gives 0x7f, as it does for every other field in the class.
   */
  public static int design_textinput_caption_translate_y = 0x7f070090;
  
  /**
   * Between the design_ group and the m3_ group the entry index jumps from 0x90 to 0x25f. That is
   * a gap of 0x1cf, or 463 entries, so closeness in this file says nothing about closeness in
   * value.
   */
  public static int m3_alert_dialog_action_bottom_padding = 0x7f07025f;
  
  /**
   * m3_alert_dialog_ takes seven entries, 0x25f to 0x265 (607 to 613). action_bottom_padding
   * precedes action_top_padding here only because b sorts before t.
   */
  public static int m3_alert_dialog_action_top_padding = 0x7f070260;
  
  public static int m3_alert_dialog_corner_size = 0x7f070261;
  
  public static int m3_alert_dialog_elevation = 0x7f070262;
  
  public static int m3_alert_dialog_icon_margin = 0x7f070263;
  
  public static int m3_alert_dialog_icon_size = 0x7f070264;
  
  public static int m3_alert_dialog_title_bottom_margin = 0x7f070265;
  
  /**
   * m3_appbar_ spans ten entries, 0x266 to 0x26f (614 to 623), and continues directly from the
   * alert dialog block before it.
   */
  public static int m3_appbar_expanded_title_margin_bottom = 0x7f070266;
  
  public static int m3_appbar_expanded_title_margin_horizontal = 0x7f070267;
  
  public static int m3_appbar_scrim_height_trigger = 0x7f070268;
  
  /**
   * The unsuffixed trigger sits at 0x268 (616), then _large at 0x269 and _medium at 0x26a. A name
   * sorts before every longer name that begins with it, and the suffixes then sort by letter, not
   * by size.
   */
  public static int m3_appbar_scrim_height_trigger_large = 0x7f070269;
  
  public static int m3_appbar_scrim_height_trigger_medium = 0x7f07026a;
  
  public static int m3_appbar_size_compact = 0x7f07026b;
  
  public static int m3_appbar_size_large = 0x7f07026c;
  
  /**
   * Each _with_subtitle variant lands directly after its base: size_large at 0x26c is followed by
   * 0x26d, and size_medium at 0x26e is followed by 0x26f.
   */
  public static int m3_appbar_size_large_with_subtitle = 0x7f07026d;
  
  public static int m3_appbar_size_medium = 0x7f07026e;
  
  public static int m3_appbar_size_medium_with_subtitle = 0x7f07026f;
  
  /**
   * A field name is spelled exactly as the resource name, however long it is. Renaming a field
   * changes every Java reference to it, but it does not change the resource that the number points
   * at.
   */
  public static int m3_back_progress_bottom_container_max_scale_x_distance = 0x7f070270;
  
  /**
   * The y partner of the x field above is one entry higher, at 0x271 (625). The seven
   * m3_back_progress_ fields run from 0x270 to 0x276 (624 to 630).
   */
  public static int m3_back_progress_bottom_container_max_scale_y_distance = 0x7f070271;
  
  public static int m3_back_progress_main_container_max_translation_y = 0x7f070272;
  
  public static int m3_back_progress_main_container_min_edge_gap = 0x7f070273;
  
  /**
   * grow (0x274) and shrink (0x275) are ordered because g sorts before s. The side y field at
   * 0x276 follows both because scale_x sorts before scale_y.
   */
  public static int m3_back_progress_side_container_max_scale_x_distance_grow = 0x7f070274;
  
  public static int m3_back_progress_side_container_max_scale_x_distance_shrink = 0x7f070275;
  
  public static int m3_back_progress_side_container_max_scale_y_distance = 0x7f070276;
  
  /**
   * m3_badge_horizontal_offset (0x277, 631) precedes m3_badge_offset (0x278) because h sorts
   * before o. The nine m3_badge_ fields end at 0x27f (639).
   */
  public static int m3_badge_horizontal_offset = 0x7f070277;
  
  public static int m3_badge_offset = 0x7f070278;
  
  public static int m3_badge_size = 0x7f070279;
  
  public static int m3_badge_vertical_offset = 0x7f07027a;
  
  /**
   * Each of the four with_text_ fields from 0x27b to 0x27e mirrors a plain field exactly four
   * entries earlier; for example, 0x277 + 4 = 0x27b. with_text_vertical_padding at 0x27f has no
   * plain partner.
   */
  public static int m3_badge_with_text_horizontal_offset = 0x7f07027b;
  
  public static int m3_badge_with_text_offset = 0x7f07027c;
  
  public static int m3_badge_with_text_size = 0x7f07027d;
  
  public static int m3_badge_with_text_vertical_offset = 0x7f07027e;
  
  public static int m3_badge_with_text_vertical_padding = 0x7f07027f;
  
  /**
   * The seven m3_bottom_nav_ fields take 0x280 to 0x286 (640 to 646). min_height at 0x286 follows
   * every item_ field because i sorts before m.
   */
  public static int m3_bottom_nav_item_active_indicator_height = 0x7f070280;
  
  public static int m3_bottom_nav_item_active_indicator_margin_horizontal = 0x7f070281;
  
  public static int m3_bottom_nav_item_active_indicator_width = 0x7f070282;
  
  public static int m3_bottom_nav_item_expanded_active_indicator_height = 0x7f070283;
  
  public static int m3_bottom_nav_item_padding_bottom = 0x7f070284;
  
  public static int m3_bottom_nav_item_padding_top = 0x7f070285;
  
  public static int m3_bottom_nav_min_height = 0x7f070286;
  
  /**
   * m3_bottom_sheet_ (0x287 to 0x289) sorts ahead of m3_bottomappbar_ (0x28a to 0x28f) because the
   * underscore, character 0x5f, comes before the letter a, 0x61.
   */
  public static int m3_bottom_sheet_drag_handle_bottom_padding = 0x7f070287;
  
  public static int m3_bottom_sheet_elevation = 0x7f070288;
  
  public static int m3_bottom_sheet_modal_elevation = 0x7f070289;
  
  /**
   * m3_bottomappbar_fab_cradle_margin is 0x28a (650). The mtrl_bottomappbar_ field with the same
   * suffix sits at 0x4fb (1275), 625 entries later.
   */
  public static int m3_bottomappbar_fab_cradle_margin = 0x7f07028a;
  
  public static int m3_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f07028b;
  
  public static int m3_bottomappbar_fab_cradle_vertical_offset = 0x7f07028c;
  
  public static int m3_bottomappbar_fab_end_margin = 0x7f07028d;
  
  public static int m3_bottomappbar_height = 0x7f07028e;
  
  public static int m3_bottomappbar_horizontal_padding = 0x7f07028f;
  
  /**
   * m3_btn_ is a run of 25 fields, 0x290 to 0x2a8 (656 to 680). It is separate from the 38
   * m3_comp_button_ fields further down, and it sorts after m3_bottomappbar_ because o precedes t.
   */
  public static int m3_btn_dialog_btn_min_width = 0x7f070290;
  
  public static int m3_btn_dialog_btn_spacing = 0x7f070291;
  
  public static int m3_btn_disabled_elevation = 0x7f070292;
  
  public static int m3_btn_disabled_translation_z = 0x7f070293;
  
  public static int m3_btn_elevated_translation_z_hovered = 0x7f070294;
  
  public static int m3_btn_elevation = 0x7f070295;
  
  public static int m3_btn_icon_btn_padding_left = 0x7f070296;
  
  public static int m3_btn_icon_btn_padding_right = 0x7f070297;
  
  public static int m3_btn_icon_only_default_padding = 0x7f070298;
  
  public static int m3_btn_icon_only_default_size = 0x7f070299;
  
  public static int m3_btn_icon_only_icon_padding = 0x7f07029a;
  
  public static int m3_btn_icon_only_min_width = 0x7f07029b;
  
  public static int m3_btn_inset = 0x7f07029c;
  
  public static int m3_btn_max_width = 0x7f07029d;
  
  /**
   * The four padding sides come as bottom, left, right and top at 0x29e to 0x2a1 (670 to 673).
   * That is alphabetical order, not any geometric order of the sides.
   */
  public static int m3_btn_padding_bottom = 0x7f07029e;
  
  public static int m3_btn_padding_left = 0x7f07029f;
  
  public static int m3_btn_padding_right = 0x7f0702a0;
  
  public static int m3_btn_padding_top = 0x7f0702a1;
  
  public static int m3_btn_stroke_size = 0x7f0702a2;
  
  public static int m3_btn_text_btn_icon_padding_left = 0x7f0702a3;
  
  public static int m3_btn_text_btn_icon_padding_right = 0x7f0702a4;
  
  public static int m3_btn_text_btn_padding_left = 0x7f0702a5;
  
  public static int m3_btn_text_btn_padding_right = 0x7f0702a6;
  
  /**
   * translation_z_base (0x2a7) and translation_z_hovered (0x2a8) close the run.
   * disabled_translation_z (0x293) and elevated_translation_z_hovered (0x294) sit twenty entries
   * earlier because their names begin differently.
   */
  public static int m3_btn_translation_z_base = 0x7f0702a7;
  
  public static int m3_btn_translation_z_hovered = 0x7f0702a8;
  
  /**
   * m3_card_ has nine fields, 0x2a9 to 0x2b1 (681 to 689). Plain disabled_z at 0x2a9 and
   * elevated_disabled_z at 0x2ab are two apart because dragged_z sorts between them.
   */
  public static int m3_card_disabled_z = 0x7f0702a9;
  
  public static int m3_card_dragged_z = 0x7f0702aa;
  
  public static int m3_card_elevated_disabled_z = 0x7f0702ab;
  
  public static int m3_card_elevated_dragged_z = 0x7f0702ac;
  
  public static int m3_card_elevated_elevation = 0x7f0702ad;
  
  public static int m3_card_elevated_hovered_z = 0x7f0702ae;
  
  public static int m3_card_elevation = 0x7f0702af;
  
  public static int m3_card_hovered_z = 0x7f0702b0;
  
  public static int m3_card_stroke_width = 0x7f0702b1;
  
  /**
   * Six m3_carousel_ fields take 0x2b2 to 0x2b7 (690 to 695). small_item_size_max precedes
   * small_item_size_min because a sorts before i.
   */
  public static int m3_carousel_debug_keyline_width = 0x7f0702b2;
  
  public static int m3_carousel_extra_small_item_size = 0x7f0702b3;
  
  public static int m3_carousel_gone_size = 0x7f0702b4;
  
  public static int m3_carousel_small_item_default_corner_size = 0x7f0702b5;
  
  public static int m3_carousel_small_item_size_max = 0x7f0702b6;
  
  public static int m3_carousel_small_item_size_min = 0x7f0702b7;
  
  /**
   * m3_chip_ holds seven fields, 0x2b8 to 0x2be (696 to 702), and sorts before m3_comp_ because h
   * comes before o.
   */
  public static int m3_chip_checked_hovered_translation_z = 0x7f0702b8;
  
  public static int m3_chip_corner_size = 0x7f0702b9;
  
  public static int m3_chip_disabled_translation_z = 0x7f0702ba;
  
  public static int m3_chip_dragged_translation_z = 0x7f0702bb;
  
  public static int m3_chip_elevated_elevation = 0x7f0702bc;
  
  public static int m3_chip_hovered_translation_z = 0x7f0702bd;
  
  public static int m3_chip_icon_size = 0x7f0702be;
  
  /**
   * m3_comp_ is the largest prefix here. It runs from 0x2bf (703) through
   * m3_comp_toolbar_vibrant_disabled_label_text_opacity at 0x41c (1052), 350 fields. Its app_bar_
   * names are spelled differently from m3_appbar_ at 0x266, which lies 89 entries before this one.
   */
  public static int m3_comp_app_bar_container_elevation = 0x7f0702bf;
  
  public static int m3_comp_app_bar_large_container_height = 0x7f0702c0;
  
  /**
   * large_flexible_container_height (0x2c1) follows large_container_height (0x2c0) because c sorts
   * before f after large_. The medium pair repeats that pattern at 0x2c2 and 0x2c3.
   */
  public static int m3_comp_app_bar_large_flexible_container_height = 0x7f0702c1;
  
  public static int m3_comp_app_bar_medium_container_height = 0x7f0702c2;
  
  public static int m3_comp_app_bar_medium_flexible_container_height = 0x7f0702c3;
  
  public static int m3_comp_app_bar_on_scroll_container_elevation = 0x7f0702c4;
  
  public static int m3_comp_app_bar_small_container_height = 0x7f0702c5;
  
  /**
   * There are five m3_comp_assist_chip_ fields, 0x2c6 to 0x2ca (710 to 714). elevated precedes
   * flat, and the with_icon_ field comes last by letter.
   */
  public static int m3_comp_assist_chip_container_height = 0x7f0702c6;
  
  public static int m3_comp_assist_chip_elevated_container_elevation = 0x7f0702c7;
  
  public static int m3_comp_assist_chip_flat_container_elevation = 0x7f0702c8;
  
  public static int m3_comp_assist_chip_flat_outline_width = 0x7f0702c9;
  
  public static int m3_comp_assist_chip_with_icon_icon_size = 0x7f0702ca;
  
  /**
   * m3_comp_badge_large_size (0x2cb, 715) precedes m3_comp_badge_size (0x2cc) because l sorts
   * before s. m3_badge_size at 0x279 (633) is a separate entry 82 below.
   */
  public static int m3_comp_badge_large_size = 0x7f0702cb;
  
  public static int m3_comp_badge_size = 0x7f0702cc;
  
  public static int m3_comp_bottom_app_bar_container_elevation = 0x7f0702cd;
  
  public static int m3_comp_bottom_app_bar_container_height = 0x7f0702ce;
  
  /**
   * m3_comp_button_ spans 0x2cf to 0x2f4 (719 to 756), 38 fields. They are grouped by the word
   * after button_, in letter order: elevated, filled, group, large, medium, outlined, small, text,
   * tonal, xlarge, xsmall.
   */
  public static int m3_comp_button_elevated_container_elevation = 0x7f0702cf;
  
  public static int m3_comp_button_elevated_disabled_container_elevation = 0x7f0702d0;
  
  public static int m3_comp_button_filled_container_elevation = 0x7f0702d1;
  
  public static int m3_comp_button_filled_disabled_container_elevation = 0x7f0702d2;
  
  public static int m3_comp_button_group_connected_small_between_space = 0x7f0702d3;
  
  public static int m3_comp_button_group_standard_small_between_space = 0x7f0702d4;
  
  /**
   * large, medium, small, xlarge and xsmall each hold the same five suffixes in the same order,
   * starting at 0x2d5, 0x2da, 0x2e2, 0x2eb and 0x2f0. The gaps are 5, 8, 9 and 5 rather than a
   * steady 5, because outlined_, text_ and tonal_ fields sort between the size blocks.
   */
  public static int m3_comp_button_large_icon_label_space = 0x7f0702d5;
  
  public static int m3_comp_button_large_icon_size = 0x7f0702d6;
  
  public static int m3_comp_button_large_leading_space = 0x7f0702d7;
  
  public static int m3_comp_button_large_outlined_outline_width = 0x7f0702d8;
  
  public static int m3_comp_button_large_trailing_space = 0x7f0702d9;
  
  public static int m3_comp_button_medium_icon_label_space = 0x7f0702da;
  
  public static int m3_comp_button_medium_icon_size = 0x7f0702db;
  
  public static int m3_comp_button_medium_leading_space = 0x7f0702dc;
  
  public static int m3_comp_button_medium_outlined_outline_width = 0x7f0702dd;
  
  public static int m3_comp_button_medium_trailing_space = 0x7f0702de;
  
  /**
   * The three outlined_ state layer fields (0x2df to 0x2e1) land between medium and small because
   * o falls between m and s.
   */
  public static int m3_comp_button_outlined_focused_state_layer_opacity = 0x7f0702df;
  
  public static int m3_comp_button_outlined_hovered_state_layer_opacity = 0x7f0702e0;
  
  public static int m3_comp_button_outlined_pressed_state_layer_opacity = 0x7f0702e1;
  
  public static int m3_comp_button_small_icon_label_space = 0x7f0702e2;
  
  public static int m3_comp_button_small_icon_size = 0x7f0702e3;
  
  public static int m3_comp_button_small_leading_space = 0x7f0702e4;
  
  public static int m3_comp_button_small_outlined_outline_width = 0x7f0702e5;
  
  public static int m3_comp_button_small_trailing_space = 0x7f0702e6;
  
  public static int m3_comp_button_text_focused_state_layer_opacity = 0x7f0702e7;
  
  public static int m3_comp_button_text_hovered_state_layer_opacity = 0x7f0702e8;
  
  public static int m3_comp_button_text_pressed_state_layer_opacity = 0x7f0702e9;
  
  public static int m3_comp_button_tonal_container_elevation = 0x7f0702ea;
  
  /**
   * x sorts after every other first letter in this run, so xlarge follows tonal instead of large.
   * Large icon_size is 0x2d6 (726) and xlarge icon_size is 0x2ec (748), 22 apart.
   */
  public static int m3_comp_button_xlarge_icon_label_space = 0x7f0702eb;
  
  public static int m3_comp_button_xlarge_icon_size = 0x7f0702ec;
  
  public static int m3_comp_button_xlarge_leading_space = 0x7f0702ed;
  
  public static int m3_comp_button_xlarge_outlined_outline_width = 0x7f0702ee;
  
  public static int m3_comp_button_xlarge_trailing_space = 0x7f0702ef;
  
  public static int m3_comp_button_xsmall_icon_label_space = 0x7f0702f0;
  
  public static int m3_comp_button_xsmall_icon_size = 0x7f0702f1;
  
  public static int m3_comp_button_xsmall_leading_space = 0x7f0702f2;
  
  public static int m3_comp_button_xsmall_outlined_outline_width = 0x7f0702f3;
  
  public static int m3_comp_button_xsmall_trailing_space = 0x7f0702f4;
  
  /**
   * The single m3_comp_checkbox_ field, 0x2f5 (757), follows the last xsmall button entry at
   * 0x2f4.
   */
  public static int m3_comp_checkbox_selected_disabled_container_opacity = 0x7f0702f5;
  
  /**
   * The three m3_comp_date_picker_modal_ fields take 0x2f6 to 0x2f8. header_container_height
   * precedes range_selection_header_container_height because h sorts before r.
   */
  public static int m3_comp_date_picker_modal_date_today_container_outline_width = 0x7f0702f6;
  
  public static int m3_comp_date_picker_modal_header_container_height = 0x7f0702f7;
  
  public static int m3_comp_date_picker_modal_range_selection_header_container_height = 0x7f0702f8;
  
  /**
   * m3_comp_divider_thickness is 0x2f9 (761). m3_divider_heavy_thickness (0x41e, 1054) and
   * material_divider_thickness (0x4d7, 1239) are separate entries with similar names.
   */
  public static int m3_comp_divider_thickness = 0x7f0702f9;
  
  public static int m3_comp_elevated_card_container_elevation = 0x7f0702fa;
  
  public static int m3_comp_elevated_card_icon_size = 0x7f0702fb;
  
  /**
   * m3_comp_extended_fab_ covers 22 fields, 0x2fc to 0x311 (764 to 785): five large, five medium,
   * seven primary_container and five small.
   */
  public static int m3_comp_extended_fab_large_container_height = 0x7f0702fc;
  
  public static int m3_comp_extended_fab_large_icon_label_space = 0x7f0702fd;
  
  public static int m3_comp_extended_fab_large_icon_size = 0x7f0702fe;
  
  public static int m3_comp_extended_fab_large_leading_space = 0x7f0702ff;
  
  public static int m3_comp_extended_fab_large_trailing_space = 0x7f070300;
  
  public static int m3_comp_extended_fab_medium_container_height = 0x7f070301;
  
  public static int m3_comp_extended_fab_medium_icon_label_space = 0x7f070302;
  
  public static int m3_comp_extended_fab_medium_icon_size = 0x7f070303;
  
  public static int m3_comp_extended_fab_medium_leading_space = 0x7f070304;
  
  public static int m3_comp_extended_fab_medium_trailing_space = 0x7f070305;
  
  /**
   * Within primary_container, the container_elevation fields for focused, hovered and pressed sit
   * at 0x307, 0x309 and 0x30b, and each state's state_layer_opacity comes right after, so the two
   * kinds alternate.
   */
  public static int m3_comp_extended_fab_primary_container_container_elevation = 0x7f070306;
  
  public static int m3_comp_extended_fab_primary_container_focused_container_elevation = 0x7f070307;
  
  public static int m3_comp_extended_fab_primary_container_focused_state_layer_opacity = 0x7f070308;
  
  public static int m3_comp_extended_fab_primary_container_hovered_container_elevation = 0x7f070309;
  
  public static int m3_comp_extended_fab_primary_container_hovered_state_layer_opacity = 0x7f07030a;
  
  public static int m3_comp_extended_fab_primary_container_pressed_container_elevation = 0x7f07030b;
  
  public static int m3_comp_extended_fab_primary_container_pressed_state_layer_opacity = 0x7f07030c;
  
  public static int m3_comp_extended_fab_small_container_height = 0x7f07030d;
  
  public static int m3_comp_extended_fab_small_icon_label_space = 0x7f07030e;
  
  public static int m3_comp_extended_fab_small_icon_size = 0x7f07030f;
  
  public static int m3_comp_extended_fab_small_leading_space = 0x7f070310;
  
  public static int m3_comp_extended_fab_small_trailing_space = 0x7f070311;
  
  /**
   * m3_comp_fab_ runs from 0x312 to 0x320 (786 to 800), 15 fields. It follows
   * m3_comp_extended_fab_ because e sorts before f.
   */
  public static int m3_comp_fab_container_height = 0x7f070312;
  
  public static int m3_comp_fab_icon_size = 0x7f070313;
  
  public static int m3_comp_fab_large_container_height = 0x7f070314;
  
  public static int m3_comp_fab_large_icon_size = 0x7f070315;
  
  public static int m3_comp_fab_medium_container_height = 0x7f070316;
  
  public static int m3_comp_fab_medium_icon_size = 0x7f070317;
  
  /**
   * Each primary_container field here is 18 entries above its extended_fab counterpart; for
   * example, 0x306 + 0x12 = 0x318. Both blocks carry the same seven suffixes, and eleven fields
   * lie between them.
   */
  public static int m3_comp_fab_primary_container_container_elevation = 0x7f070318;
  
  public static int m3_comp_fab_primary_container_focused_container_elevation = 0x7f070319;
  
  public static int m3_comp_fab_primary_container_focused_state_layer_opacity = 0x7f07031a;
  
  public static int m3_comp_fab_primary_container_hovered_container_elevation = 0x7f07031b;
  
  public static int m3_comp_fab_primary_container_hovered_state_layer_opacity = 0x7f07031c;
  
  public static int m3_comp_fab_primary_container_pressed_container_elevation = 0x7f07031d;
  
  public static int m3_comp_fab_primary_container_pressed_state_layer_opacity = 0x7f07031e;
  
  public static int m3_comp_fab_small_container_height = 0x7f07031f;
  
  public static int m3_comp_fab_small_icon_size = 0x7f070320;
  
  /**
   * m3_comp_filled_ has eight fields, 0x321 to 0x328 (801 to 808): one autocomplete entry, six
   * card entries and one text field entry.
   */
  public static int m3_comp_filled_autocomplete_menu_container_elevation = 0x7f070321;
  
  public static int m3_comp_filled_card_container_elevation = 0x7f070322;
  
  public static int m3_comp_filled_card_dragged_state_layer_opacity = 0x7f070323;
  
  public static int m3_comp_filled_card_focus_state_layer_opacity = 0x7f070324;
  
  public static int m3_comp_filled_card_hover_state_layer_opacity = 0x7f070325;
  
  public static int m3_comp_filled_card_icon_size = 0x7f070326;
  
  public static int m3_comp_filled_card_pressed_state_layer_opacity = 0x7f070327;
  
  public static int m3_comp_filled_text_field_disabled_active_indicator_opacity = 0x7f070328;
  
  /**
   * m3_comp_filter_chip_ takes 0x329 to 0x32d (809 to 813). filled sorts before filter because l
   * precedes t.
   */
  public static int m3_comp_filter_chip_container_height = 0x7f070329;
  
  public static int m3_comp_filter_chip_elevated_container_elevation = 0x7f07032a;
  
  public static int m3_comp_filter_chip_flat_container_elevation = 0x7f07032b;
  
  public static int m3_comp_filter_chip_flat_unselected_outline_width = 0x7f07032c;
  
  public static int m3_comp_filter_chip_with_icon_icon_size = 0x7f07032d;
  
  /**
   * m3_comp_icon_button_ fills 40 entries, 0x32e to 0x355 (814 to 853), as five size blocks of
   * exactly eight fields each, with nothing between them.
   */
  public static int m3_comp_icon_button_large_default_leading_space = 0x7f07032e;
  
  public static int m3_comp_icon_button_large_default_trailing_space = 0x7f07032f;
  
  public static int m3_comp_icon_button_large_icon_size = 0x7f070330;
  
  public static int m3_comp_icon_button_large_narrow_leading_space = 0x7f070331;
  
  public static int m3_comp_icon_button_large_narrow_trailing_space = 0x7f070332;
  
  public static int m3_comp_icon_button_large_outlined_outline_width = 0x7f070333;
  
  public static int m3_comp_icon_button_large_wide_leading_space = 0x7f070334;
  
  public static int m3_comp_icon_button_large_wide_trailing_space = 0x7f070335;
  
  public static int m3_comp_icon_button_medium_default_leading_space = 0x7f070336;
  
  public static int m3_comp_icon_button_medium_default_trailing_space = 0x7f070337;
  
  /**
   * Because every block is eight long, the same suffix repeats every eight entries: large
   * icon_size is at 0x330 (816), medium at 0x338 (824), small at 0x340 (832), xlarge at 0x348
   * (840) and xsmall at 0x350 (848).
   */
  public static int m3_comp_icon_button_medium_icon_size = 0x7f070338;
  
  public static int m3_comp_icon_button_medium_narrow_leading_space = 0x7f070339;
  
  public static int m3_comp_icon_button_medium_narrow_trailing_space = 0x7f07033a;
  
  public static int m3_comp_icon_button_medium_outlined_outline_width = 0x7f07033b;
  
  public static int m3_comp_icon_button_medium_wide_leading_space = 0x7f07033c;
  
  public static int m3_comp_icon_button_medium_wide_trailing_space = 0x7f07033d;
  
  public static int m3_comp_icon_button_small_default_leading_space = 0x7f07033e;
  
  public static int m3_comp_icon_button_small_default_trailing_space = 0x7f07033f;
  
  public static int m3_comp_icon_button_small_icon_size = 0x7f070340;
  
  public static int m3_comp_icon_button_small_narrow_leading_space = 0x7f070341;
  
  public static int m3_comp_icon_button_small_narrow_trailing_space = 0x7f070342;
  
  public static int m3_comp_icon_button_small_outlined_outline_width = 0x7f070343;
  
  public static int m3_comp_icon_button_small_wide_leading_space = 0x7f070344;
  
  public static int m3_comp_icon_button_small_wide_trailing_space = 0x7f070345;
  
  public static int m3_comp_icon_button_xlarge_default_leading_space = 0x7f070346;
  
  public static int m3_comp_icon_button_xlarge_default_trailing_space = 0x7f070347;
  
  public static int m3_comp_icon_button_xlarge_icon_size = 0x7f070348;
  
  public static int m3_comp_icon_button_xlarge_narrow_leading_space = 0x7f070349;
  
  public static int m3_comp_icon_button_xlarge_narrow_trailing_space = 0x7f07034a;
  
  public static int m3_comp_icon_button_xlarge_outlined_outline_width = 0x7f07034b;
  
  public static int m3_comp_icon_button_xlarge_wide_leading_space = 0x7f07034c;
  
  public static int m3_comp_icon_button_xlarge_wide_trailing_space = 0x7f07034d;
  
  public static int m3_comp_icon_button_xsmall_default_leading_space = 0x7f07034e;
  
  public static int m3_comp_icon_button_xsmall_default_trailing_space = 0x7f07034f;
  
  public static int m3_comp_icon_button_xsmall_icon_size = 0x7f070350;
  
  public static int m3_comp_icon_button_xsmall_narrow_leading_space = 0x7f070351;
  
  public static int m3_comp_icon_button_xsmall_narrow_trailing_space = 0x7f070352;
  
  public static int m3_comp_icon_button_xsmall_outlined_outline_width = 0x7f070353;
  
  public static int m3_comp_icon_button_xsmall_wide_leading_space = 0x7f070354;
  
  public static int m3_comp_icon_button_xsmall_wide_trailing_space = 0x7f070355;
  
  /**
   * There are five m3_comp_input_chip_ fields, 0x356 to 0x35a (854 to 858). The with_avatar_ and
   * with_leading_icon_ entries follow the unselected one because u sorts before w.
   */
  public static int m3_comp_input_chip_container_elevation = 0x7f070356;
  
  public static int m3_comp_input_chip_container_height = 0x7f070357;
  
  public static int m3_comp_input_chip_unselected_outline_width = 0x7f070358;
  
  public static int m3_comp_input_chip_with_avatar_avatar_size = 0x7f070359;
  
  public static int m3_comp_input_chip_with_leading_icon_leading_icon_size = 0x7f07035a;
  
  /**
   * The loading indicator height (0x35b, 859) precedes its width (0x35c) by letter, and the menu
   * entry at 0x35d follows.
   */
  public static int m3_comp_loading_indicator_container_height = 0x7f07035b;
  
  public static int m3_comp_loading_indicator_container_width = 0x7f07035c;
  
  public static int m3_comp_menu_container_elevation = 0x7f07035d;
  
  /**
   * m3_comp_nav_bar_ holds eight fields, 0x35e to 0x365 (862 to 869). Within item_, horizontal_
   * precedes icon_size, and the vertical_ names follow it.
   */
  public static int m3_comp_nav_bar_container_elevation = 0x7f07035e;
  
  public static int m3_comp_nav_bar_container_height = 0x7f07035f;
  
  public static int m3_comp_nav_bar_item_active_indicator_icon_label_space = 0x7f070360;
  
  public static int m3_comp_nav_bar_item_horizontal_active_indicator_height = 0x7f070361;
  
  public static int m3_comp_nav_bar_item_icon_size = 0x7f070362;
  
  public static int m3_comp_nav_bar_item_vertical_active_indicator_height = 0x7f070363;
  
  public static int m3_comp_nav_bar_item_vertical_active_indicator_width = 0x7f070364;
  
  public static int m3_comp_nav_bar_item_vertical_container_between_space = 0x7f070365;
  
  /**
   * m3_comp_nav_rail_ spans 24 entries, 0x366 to 0x37d (870 to 893): five collapsed, two expanded
   * and seventeen item fields.
   */
  public static int m3_comp_nav_rail_collapsed_container_elevation = 0x7f070366;
  
  public static int m3_comp_nav_rail_collapsed_container_width = 0x7f070367;
  
  public static int m3_comp_nav_rail_collapsed_item_vertical_space = 0x7f070368;
  
  public static int m3_comp_nav_rail_collapsed_narrow_container_width = 0x7f070369;
  
  public static int m3_comp_nav_rail_collapsed_top_space = 0x7f07036a;
  
  /**
   * width_maximum (0x36b) precedes width_minimum (0x36c) because a sorts before i.
   */
  public static int m3_comp_nav_rail_expanded_container_width_maximum = 0x7f07036b;
  
  public static int m3_comp_nav_rail_expanded_container_width_minimum = 0x7f07036c;
  
  public static int m3_comp_nav_rail_item_active_focused_state_layer_opacity = 0x7f07036d;
  
  public static int m3_comp_nav_rail_item_active_hovered_state_layer_opacity = 0x7f07036e;
  
  public static int m3_comp_nav_rail_item_active_pressed_state_layer_opacity = 0x7f07036f;
  
  public static int m3_comp_nav_rail_item_container_height = 0x7f070370;
  
  public static int m3_comp_nav_rail_item_container_vertical_space = 0x7f070371;
  
  public static int m3_comp_nav_rail_item_header_space_minimum = 0x7f070372;
  
  public static int m3_comp_nav_rail_item_horizontal_active_indicator_height = 0x7f070373;
  
  public static int m3_comp_nav_rail_item_horizontal_full_width_leading_space = 0x7f070374;
  
  public static int m3_comp_nav_rail_item_horizontal_full_width_trailing_space = 0x7f070375;
  
  public static int m3_comp_nav_rail_item_horizontal_icon_label_space = 0x7f070376;
  
  public static int m3_comp_nav_rail_item_icon_size = 0x7f070377;
  
  public static int m3_comp_nav_rail_item_short_container_height = 0x7f070378;
  
  public static int m3_comp_nav_rail_item_vertical_active_indicator_height = 0x7f070379;
  
  public static int m3_comp_nav_rail_item_vertical_active_indicator_width = 0x7f07037a;
  
  public static int m3_comp_nav_rail_item_vertical_icon_label_space = 0x7f07037b;
  
  public static int m3_comp_nav_rail_item_vertical_leading_space = 0x7f07037c;
  
  public static int m3_comp_nav_rail_item_vertical_trailing_space = 0x7f07037d;
  
  /**
   * m3_comp_navigation_drawer_ (0x37e to 0x384, 894 to 900) follows m3_comp_nav_rail_ because the
   * underscore after nav sorts before i.
   */
  public static int m3_comp_navigation_drawer_container_width = 0x7f07037e;
  
  public static int m3_comp_navigation_drawer_focus_state_layer_opacity = 0x7f07037f;
  
  public static int m3_comp_navigation_drawer_hover_state_layer_opacity = 0x7f070380;
  
  public static int m3_comp_navigation_drawer_icon_size = 0x7f070381;
  
  public static int m3_comp_navigation_drawer_modal_container_elevation = 0x7f070382;
  
  public static int m3_comp_navigation_drawer_pressed_state_layer_opacity = 0x7f070383;
  
  public static int m3_comp_navigation_drawer_standard_container_elevation = 0x7f070384;
  
  /**
   * m3_comp_outlined_ has ten fields, 0x385 to 0x38e (901 to 910): one autocomplete, four card and
   * five text field entries.
   */
  public static int m3_comp_outlined_autocomplete_menu_container_elevation = 0x7f070385;
  
  public static int m3_comp_outlined_card_container_elevation = 0x7f070386;
  
  public static int m3_comp_outlined_card_disabled_outline_opacity = 0x7f070387;
  
  public static int m3_comp_outlined_card_icon_size = 0x7f070388;
  
  public static int m3_comp_outlined_card_outline_width = 0x7f070389;
  
  public static int m3_comp_outlined_text_field_disabled_input_text_opacity = 0x7f07038a;
  
  public static int m3_comp_outlined_text_field_disabled_label_text_opacity = 0x7f07038b;
  
  public static int m3_comp_outlined_text_field_disabled_supporting_text_opacity = 0x7f07038c;
  
  public static int m3_comp_outlined_text_field_focus_outline_width = 0x7f07038d;
  
  public static int m3_comp_outlined_text_field_outline_width = 0x7f07038e;
  
  public static int m3_comp_primary_navigation_tab_active_focus_state_layer_opacity = 0x7f07038f;
  
  public static int m3_comp_primary_navigation_tab_active_hover_state_layer_opacity = 0x7f070390;
  
  /**
   * active_indicator_height (0x391) sits between active hover (0x390) and active pressed (0x392)
   * because i falls between h and p. As a result, the opacity and size fields of the eight-entry
   * block from 0x38f to 0x396 interleave.
   */
  public static int m3_comp_primary_navigation_tab_active_indicator_height = 0x7f070391;
  
  public static int m3_comp_primary_navigation_tab_active_pressed_state_layer_opacity = 0x7f070392;
  
  public static int m3_comp_primary_navigation_tab_inactive_focus_state_layer_opacity = 0x7f070393;
  
  public static int m3_comp_primary_navigation_tab_inactive_hover_state_layer_opacity = 0x7f070394;
  
  public static int m3_comp_primary_navigation_tab_inactive_pressed_state_layer_opacity = 0x7f070395;
  
  public static int m3_comp_primary_navigation_tab_with_icon_icon_size = 0x7f070396;
  
  /**
   * m3_comp_progress_indicator_ spans twelve fields, 0x397 to 0x3a2 (919 to 930): six circular,
   * then six linear.
   */
  public static int m3_comp_progress_indicator_circular_active_indicator_wave_amplitude = 0x7f070397;
  
  public static int m3_comp_progress_indicator_circular_active_indicator_wave_wavelength = 0x7f070398;
  
  public static int m3_comp_progress_indicator_circular_size = 0x7f070399;
  
  public static int m3_comp_progress_indicator_circular_track_active_indicator_space = 0x7f07039a;
  
  public static int m3_comp_progress_indicator_circular_track_thickness = 0x7f07039b;
  
  public static int m3_comp_progress_indicator_circular_with_wave_size = 0x7f07039c;
  
  public static int m3_comp_progress_indicator_linear_active_indicator_wave_amplitude = 0x7f07039d;
  
  public static int m3_comp_progress_indicator_linear_active_indicator_wave_wavelength = 0x7f07039e;
  
  public static int m3_comp_progress_indicator_linear_indeterminate_active_indicator_wave_wavelength = 0x7f07039f;
  
  public static int m3_comp_progress_indicator_linear_stop_indicator_size = 0x7f0703a0;
  
  public static int m3_comp_progress_indicator_linear_track_active_indicator_space = 0x7f0703a1;
  
  public static int m3_comp_progress_indicator_linear_track_thickness = 0x7f0703a2;
  
  /**
   * The eight m3_comp_radio_button_ opacity fields take 0x3a3 to 0x3aa (931 to 938): two disabled,
   * three selected and three unselected.
   */
  public static int m3_comp_radio_button_disabled_selected_icon_opacity = 0x7f0703a3;
  
  public static int m3_comp_radio_button_disabled_unselected_icon_opacity = 0x7f0703a4;
  
  public static int m3_comp_radio_button_selected_focus_state_layer_opacity = 0x7f0703a5;
  
  public static int m3_comp_radio_button_selected_hover_state_layer_opacity = 0x7f0703a6;
  
  public static int m3_comp_radio_button_selected_pressed_state_layer_opacity = 0x7f0703a7;
  
  public static int m3_comp_radio_button_unselected_focus_state_layer_opacity = 0x7f0703a8;
  
  public static int m3_comp_radio_button_unselected_hover_state_layer_opacity = 0x7f0703a9;
  
  public static int m3_comp_radio_button_unselected_pressed_state_layer_opacity = 0x7f0703aa;
  
  public static int m3_comp_scrim_container_opacity = 0x7f0703ab;
  
  /**
   * m3_comp_search_bar_ (0x3ac to 0x3b0) precedes m3_comp_search_view_ (0x3b1 to 0x3b3) because b
   * sorts before v.
   */
  public static int m3_comp_search_bar_avatar_size = 0x7f0703ac;
  
  public static int m3_comp_search_bar_container_elevation = 0x7f0703ad;
  
  public static int m3_comp_search_bar_container_height = 0x7f0703ae;
  
  public static int m3_comp_search_bar_hover_state_layer_opacity = 0x7f0703af;
  
  public static int m3_comp_search_bar_pressed_state_layer_opacity = 0x7f0703b0;
  
  public static int m3_comp_search_view_container_elevation = 0x7f0703b1;
  
  public static int m3_comp_search_view_docked_header_container_height = 0x7f0703b2;
  
  public static int m3_comp_search_view_full_screen_header_container_height = 0x7f0703b3;
  
  /**
   * There are four m3_comp_secondary_navigation_tab_ fields, 0x3b4 to 0x3b7 (948 to 951). They are
   * kept apart from the primary_ block at 0x38f by every name that sorts between p and s.
   */
  public static int m3_comp_secondary_navigation_tab_active_indicator_height = 0x7f0703b4;
  
  public static int m3_comp_secondary_navigation_tab_focus_state_layer_opacity = 0x7f0703b5;
  
  public static int m3_comp_secondary_navigation_tab_hover_state_layer_opacity = 0x7f0703b6;
  
  public static int m3_comp_secondary_navigation_tab_pressed_state_layer_opacity = 0x7f0703b7;
  
  /**
   * m3_comp_sheet_ holds seven fields, 0x3b8 to 0x3be: four bottom_docked fields, then three
   * side_docked fields.
   */
  public static int m3_comp_sheet_bottom_docked_drag_handle_height = 0x7f0703b8;
  
  public static int m3_comp_sheet_bottom_docked_drag_handle_width = 0x7f0703b9;
  
  public static int m3_comp_sheet_bottom_docked_modal_container_elevation = 0x7f0703ba;
  
  public static int m3_comp_sheet_bottom_docked_standard_container_elevation = 0x7f0703bb;
  
  public static int m3_comp_sheet_side_docked_container_width = 0x7f0703bc;
  
  public static int m3_comp_sheet_side_docked_modal_container_elevation = 0x7f0703bd;
  
  public static int m3_comp_sheet_side_docked_standard_container_elevation = 0x7f0703be;
  
  /**
   * m3_comp_slider_ spans 29 fields, 0x3bf to 0x3db (959 to 987).
   */
  public static int m3_comp_slider_active_handle_height = 0x7f0703bf;
  
  public static int m3_comp_slider_active_handle_leading_space = 0x7f0703c0;
  
  public static int m3_comp_slider_active_handle_width = 0x7f0703c1;
  
  public static int m3_comp_slider_active_stop_indicator_container_opacity = 0x7f0703c2;
  
  public static int m3_comp_slider_disabled_active_track_opacity = 0x7f0703c3;
  
  public static int m3_comp_slider_disabled_handle_opacity = 0x7f0703c4;
  
  public static int m3_comp_slider_disabled_inactive_track_opacity = 0x7f0703c5;
  
  public static int m3_comp_slider_inactive_stop_indicator_container_opacity = 0x7f0703c6;
  
  public static int m3_comp_slider_inactive_track_height = 0x7f0703c7;
  
  /**
   * The size blocks differ in length. large and medium have four fields, small three, xlarge four
   * and xsmall three, because small and xsmall carry no icon_size entry. large starts at 0x3c8,
   * medium at 0x3cc, small at 0x3d0 and xlarge at 0x3d5, with the stop_indicator and
   * value_indicator fields sorting between small and xlarge.
   */
  public static int m3_comp_slider_large_active_handle_height = 0x7f0703c8;
  
  public static int m3_comp_slider_large_active_track_height = 0x7f0703c9;
  
  public static int m3_comp_slider_large_active_track_shape_leading = 0x7f0703ca;
  
  public static int m3_comp_slider_large_icon_size = 0x7f0703cb;
  
  public static int m3_comp_slider_medium_active_handle_height = 0x7f0703cc;
  
  public static int m3_comp_slider_medium_active_track_height = 0x7f0703cd;
  
  public static int m3_comp_slider_medium_active_track_shape_leading = 0x7f0703ce;
  
  public static int m3_comp_slider_medium_icon_size = 0x7f0703cf;
  
  public static int m3_comp_slider_small_active_handle_height = 0x7f0703d0;
  
  public static int m3_comp_slider_small_active_track_height = 0x7f0703d1;
  
  public static int m3_comp_slider_small_active_track_shape_leading = 0x7f0703d2;
  
  public static int m3_comp_slider_stop_indicator_size = 0x7f0703d3;
  
  public static int m3_comp_slider_value_indicator_active_bottom_space = 0x7f0703d4;
  
  public static int m3_comp_slider_xlarge_active_handle_height = 0x7f0703d5;
  
  public static int m3_comp_slider_xlarge_active_track_height = 0x7f0703d6;
  
  public static int m3_comp_slider_xlarge_active_track_shape_leading = 0x7f0703d7;
  
  public static int m3_comp_slider_xlarge_icon_size = 0x7f0703d8;
  
  public static int m3_comp_slider_xsmall_active_handle_height = 0x7f0703d9;
  
  public static int m3_comp_slider_xsmall_active_track_height = 0x7f0703da;
  
  public static int m3_comp_slider_xsmall_active_track_shape_leading = 0x7f0703db;
  
  /**
   * m3_comp_snackbar_container_elevation (0x3dc, 988) stands alone between the slider block and
   * the split button block.
   */
  public static int m3_comp_snackbar_container_elevation = 0x7f0703dc;
  
  /**
   * m3_comp_split_button_ fills 25 entries, 0x3dd to 0x3f5 (989 to 1013), as five size blocks of
   * five fields each, so equal suffixes repeat every five entries.
   */
  public static int m3_comp_split_button_large_leading_button_leading_space = 0x7f0703dd;
  
  public static int m3_comp_split_button_large_leading_button_trailing_space = 0x7f0703de;
  
  public static int m3_comp_split_button_large_trailing_button_icon_size = 0x7f0703df;
  
  public static int m3_comp_split_button_large_trailing_button_leading_space = 0x7f0703e0;
  
  public static int m3_comp_split_button_large_trailing_button_trailing_space = 0x7f0703e1;
  
  public static int m3_comp_split_button_medium_leading_button_leading_space = 0x7f0703e2;
  
  public static int m3_comp_split_button_medium_leading_button_trailing_space = 0x7f0703e3;
  
  public static int m3_comp_split_button_medium_trailing_button_icon_size = 0x7f0703e4;
  
  public static int m3_comp_split_button_medium_trailing_button_leading_space = 0x7f0703e5;
  
  public static int m3_comp_split_button_medium_trailing_button_trailing_space = 0x7f0703e6;
  
  public static int m3_comp_split_button_small_leading_button_leading_space = 0x7f0703e7;
  
  public static int m3_comp_split_button_small_leading_button_trailing_space = 0x7f0703e8;
  
  public static int m3_comp_split_button_small_trailing_button_icon_size = 0x7f0703e9;
  
  public static int m3_comp_split_button_small_trailing_button_leading_space = 0x7f0703ea;
  
  public static int m3_comp_split_button_small_trailing_button_trailing_space = 0x7f0703eb;
  
  public static int m3_comp_split_button_xlarge_leading_button_leading_space = 0x7f0703ec;
  
  public static int m3_comp_split_button_xlarge_leading_button_trailing_space = 0x7f0703ed;
  
  public static int m3_comp_split_button_xlarge_trailing_button_icon_size = 0x7f0703ee;
  
  public static int m3_comp_split_button_xlarge_trailing_button_leading_space = 0x7f0703ef;
  
  public static int m3_comp_split_button_xlarge_trailing_button_trailing_space = 0x7f0703f0;
  
  public static int m3_comp_split_button_xsmall_leading_button_leading_space = 0x7f0703f1;
  
  public static int m3_comp_split_button_xsmall_leading_button_trailing_space = 0x7f0703f2;
  
  public static int m3_comp_split_button_xsmall_trailing_button_icon_size = 0x7f0703f3;
  
  public static int m3_comp_split_button_xsmall_trailing_button_leading_space = 0x7f0703f4;
  
  public static int m3_comp_split_button_xsmall_trailing_button_trailing_space = 0x7f0703f5;
  
  /**
   * There are five m3_comp_suggestion_chip_ fields, 0x3f6 to 0x3fa (1014 to 1018). The first four
   * use the same suffixes as the assist chip fields at 0x2c6 to 0x2c9.
   */
  public static int m3_comp_suggestion_chip_container_height = 0x7f0703f6;
  
  public static int m3_comp_suggestion_chip_elevated_container_elevation = 0x7f0703f7;
  
  public static int m3_comp_suggestion_chip_flat_container_elevation = 0x7f0703f8;
  
  public static int m3_comp_suggestion_chip_flat_outline_width = 0x7f0703f9;
  
  public static int m3_comp_suggestion_chip_with_leading_icon_leading_icon_size = 0x7f0703fa;
  
  /**
   * m3_comp_switch_ holds 13 fields, 0x3fb to 0x407 (1019 to 1031): five disabled, three selected,
   * two track and three unselected.
   */
  public static int m3_comp_switch_disabled_selected_handle_opacity = 0x7f0703fb;
  
  public static int m3_comp_switch_disabled_selected_icon_opacity = 0x7f0703fc;
  
  public static int m3_comp_switch_disabled_track_opacity = 0x7f0703fd;
  
  public static int m3_comp_switch_disabled_unselected_handle_opacity = 0x7f0703fe;
  
  public static int m3_comp_switch_disabled_unselected_icon_opacity = 0x7f0703ff;
  
  public static int m3_comp_switch_selected_focus_state_layer_opacity = 0x7f070400;
  
  public static int m3_comp_switch_selected_hover_state_layer_opacity = 0x7f070401;
  
  public static int m3_comp_switch_selected_pressed_state_layer_opacity = 0x7f070402;
  
  /**
   * track_height (0x403) and track_width (0x404) sit between the selected and unselected groups
   * because t falls between s and u.
   */
  public static int m3_comp_switch_track_height = 0x7f070403;
  
  public static int m3_comp_switch_track_width = 0x7f070404;
  
  public static int m3_comp_switch_unselected_focus_state_layer_opacity = 0x7f070405;
  
  public static int m3_comp_switch_unselected_hover_state_layer_opacity = 0x7f070406;
  
  public static int m3_comp_switch_unselected_pressed_state_layer_opacity = 0x7f070407;
  
  /**
   * m3_comp_time_input_ has one field, at 0x408 (1032). m3_comp_time_picker_ follows with eight,
   * 0x409 to 0x410 (1033 to 1040).
   */
  public static int m3_comp_time_input_time_input_field_focus_outline_width = 0x7f070408;
  
  public static int m3_comp_time_picker_container_elevation = 0x7f070409;
  
  public static int m3_comp_time_picker_period_selector_focus_state_layer_opacity = 0x7f07040a;
  
  public static int m3_comp_time_picker_period_selector_hover_state_layer_opacity = 0x7f07040b;
  
  public static int m3_comp_time_picker_period_selector_outline_width = 0x7f07040c;
  
  public static int m3_comp_time_picker_period_selector_pressed_state_layer_opacity = 0x7f07040d;
  
  public static int m3_comp_time_picker_time_selector_focus_state_layer_opacity = 0x7f07040e;
  
  public static int m3_comp_time_picker_time_selector_hover_state_layer_opacity = 0x7f07040f;
  
  public static int m3_comp_time_picker_time_selector_pressed_state_layer_opacity = 0x7f070410;
  
  /**
   * m3_comp_toolbar_ closes the m3_comp_ run with twelve fields, 0x411 to 0x41c (1041 to 1052).
   */
  public static int m3_comp_toolbar_docked_container_height = 0x7f070411;
  
  public static int m3_comp_toolbar_docked_container_leading_space = 0x7f070412;
  
  public static int m3_comp_toolbar_docked_container_trailing_space = 0x7f070413;
  
  public static int m3_comp_toolbar_floating_container_elevation = 0x7f070414;
  
  public static int m3_comp_toolbar_floating_container_leading_space = 0x7f070415;
  
  public static int m3_comp_toolbar_floating_container_trailing_space = 0x7f070416;
  
  public static int m3_comp_toolbar_floating_horizontal_container_height = 0x7f070417;
  
  public static int m3_comp_toolbar_floating_vertical_container_width = 0x7f070418;
  
  public static int m3_comp_toolbar_standard_disabled_icon_opacity = 0x7f070419;
  
  public static int m3_comp_toolbar_standard_disabled_label_text_opacity = 0x7f07041a;
  
  public static int m3_comp_toolbar_vibrant_disabled_icon_opacity = 0x7f07041b;
  
  public static int m3_comp_toolbar_vibrant_disabled_label_text_opacity = 0x7f07041c;
  
  /**
   * m3_datepicker_elevation (0x41d, 1053) follows the whole m3_comp_ block because c sorts before
   * d. The m3_comp_date_picker_ fields at 0x2f6 to 0x2f8 use a different spelling.
   */
  public static int m3_datepicker_elevation = 0x7f07041d;
  
  public static int m3_divider_heavy_thickness = 0x7f07041e;
  
  /**
   * m3_extended_fab_ spans twelve fields, 0x41f to 0x42a (1055 to 1066). The four translation_z_
   * entries (base, focused, hovered, pressed) end the block at 0x427 to 0x42a.
   */
  public static int m3_extended_fab_bottom_padding = 0x7f07041f;
  
  public static int m3_extended_fab_disabled_elevation = 0x7f070420;
  
  public static int m3_extended_fab_disabled_translation_z = 0x7f070421;
  
  public static int m3_extended_fab_end_padding = 0x7f070422;
  
  public static int m3_extended_fab_icon_padding = 0x7f070423;
  
  public static int m3_extended_fab_min_height = 0x7f070424;
  
  public static int m3_extended_fab_start_padding = 0x7f070425;
  
  public static int m3_extended_fab_top_padding = 0x7f070426;
  
  public static int m3_extended_fab_translation_z_base = 0x7f070427;
  
  public static int m3_extended_fab_translation_z_focused = 0x7f070428;
  
  public static int m3_extended_fab_translation_z_hovered = 0x7f070429;
  
  public static int m3_extended_fab_translation_z_pressed = 0x7f07042a;
  
  /**
   * m3_fab_ holds eight fields, 0x42b to 0x432 (1067 to 1074). Its four translation_z_ suffixes,
   * at 0x42f to 0x432, match those of m3_extended_fab_ and sit eight entries on from 0x427.
   */
  public static int m3_fab_border_width = 0x7f07042b;
  
  public static int m3_fab_corner_size = 0x7f07042c;
  
  public static int m3_fab_disabled_elevation = 0x7f07042d;
  
  public static int m3_fab_disabled_translation_z = 0x7f07042e;
  
  public static int m3_fab_translation_z_base = 0x7f07042f;
  
  public static int m3_fab_translation_z_focused = 0x7f070430;
  
  public static int m3_fab_translation_z_hovered = 0x7f070431;
  
  public static int m3_fab_translation_z_pressed = 0x7f070432;
  
  /**
   * The two m3_floatingtoolbar_ fields, min_height at 0x433 and min_width at 0x434, are ordered
   * because h sorts before w.
   */
  public static int m3_floatingtoolbar_min_height = 0x7f070433;
  
  public static int m3_floatingtoolbar_min_width = 0x7f070434;
  
  /**
   * m3_large_fab_ (0x435 and 0x436, that is 1077 and 1078) and m3_small_fab_ (0x47b and 0x47c)
   * carry the same two suffixes, 70 entries apart.
   */
  public static int m3_large_fab_max_image_size = 0x7f070435;
  
  public static int m3_large_fab_size = 0x7f070436;
  
  public static int m3_large_text_vertical_offset_adjustment = 0x7f070437;
  
  public static int m3_loading_indicator_container_size = 0x7f070438;
  
  public static int m3_loading_indicator_shape_size = 0x7f070439;
  
  /**
   * m3_menu_elevation is 0x43a (1082). m3_comp_menu_container_elevation at 0x35d (861) is a
   * separate entry 221 below.
   */
  public static int m3_menu_elevation = 0x7f07043a;
  
  public static int m3_multiline_hint_filled_text_extra_space = 0x7f07043b;
  
  public static int m3_nav_badge_with_text_vertical_offset = 0x7f07043c;
  
  /**
   * m3_navigation_ covers 38 fields, 0x43d to 0x462 (1085 to 1122). It sorts after m3_nav_badge_
   * at 0x43c because the underscore after nav sorts before i.
   */
  public static int m3_navigation_content_horizontal_margin = 0x7f07043d;
  
  public static int m3_navigation_divider_bottom_margin = 0x7f07043e;
  
  public static int m3_navigation_divider_top_margin = 0x7f07043f;
  
  public static int m3_navigation_drawer_layout_corner_size = 0x7f070440;
  
  public static int m3_navigation_item_active_indicator_label_padding = 0x7f070441;
  
  public static int m3_navigation_item_expanded_active_indicator_height_default = 0x7f070442;
  
  public static int m3_navigation_item_horizontal_padding = 0x7f070443;
  
  public static int m3_navigation_item_icon_padding = 0x7f070444;
  
  public static int m3_navigation_item_leading_trailing_space = 0x7f070445;
  
  public static int m3_navigation_item_shape_inset_bottom = 0x7f070446;
  
  public static int m3_navigation_item_shape_inset_end = 0x7f070447;
  
  public static int m3_navigation_item_shape_inset_start = 0x7f070448;
  
  public static int m3_navigation_item_shape_inset_top = 0x7f070449;
  
  public static int m3_navigation_item_vertical_padding = 0x7f07044a;
  
  public static int m3_navigation_menu_divider_horizontal_padding = 0x7f07044b;
  
  public static int m3_navigation_menu_headline_horizontal_padding = 0x7f07044c;
  
  /**
   * The nineteen m3_navigation_rail_ fields take 0x44d to 0x45f (1101 to 1119) inside that block.
   */
  public static int m3_navigation_rail_default_width = 0x7f07044d;
  
  public static int m3_navigation_rail_elevation = 0x7f07044e;
  
  public static int m3_navigation_rail_expanded_active_indicator_height = 0x7f07044f;
  
  public static int m3_navigation_rail_expanded_item_spacing = 0x7f070450;
  
  public static int m3_navigation_rail_expanded_leading_trailing_space = 0x7f070451;
  
  public static int m3_navigation_rail_icon_label_horizontal_padding = 0x7f070452;
  
  public static int m3_navigation_rail_icon_label_padding = 0x7f070453;
  
  public static int m3_navigation_rail_icon_size = 0x7f070454;
  
  public static int m3_navigation_rail_item_active_indicator_height = 0x7f070455;
  
  public static int m3_navigation_rail_item_active_indicator_margin_horizontal = 0x7f070456;
  
  public static int m3_navigation_rail_item_active_indicator_width = 0x7f070457;
  
  public static int m3_navigation_rail_item_min_height = 0x7f070458;
  
  /**
   * Each _with_large_font variant comes right after its base: padding_bottom at 0x459 is followed
   * by 0x45a, and padding_top at 0x45b is followed by 0x45c.
   */
  public static int m3_navigation_rail_item_padding_bottom = 0x7f070459;
  
  public static int m3_navigation_rail_item_padding_bottom_with_large_font = 0x7f07045a;
  
  public static int m3_navigation_rail_item_padding_top = 0x7f07045b;
  
  public static int m3_navigation_rail_item_padding_top_with_large_font = 0x7f07045c;
  
  public static int m3_navigation_rail_label_padding_horizontal = 0x7f07045d;
  
  /**
   * max_expanded_width (0x45e) precedes min_expanded_width (0x45f), the same a-before-i order as
   * the other max and min pairs.
   */
  public static int m3_navigation_rail_max_expanded_width = 0x7f07045e;
  
  public static int m3_navigation_rail_min_expanded_width = 0x7f07045f;
  
  public static int m3_navigation_subheader_horizontal_padding = 0x7f070460;
  
  public static int m3_navigation_subheader_top_margin = 0x7f070461;
  
  public static int m3_navigation_subheader_vertical_padding = 0x7f070462;
  
  /**
   * The five m3_ripple_ alpha fields run from 0x463 to 0x467 (1123 to 1127): default, focused,
   * hovered, pressed, then selectable_pressed.
   */
  public static int m3_ripple_default_alpha = 0x7f070463;
  
  public static int m3_ripple_focused_alpha = 0x7f070464;
  
  public static int m3_ripple_hovered_alpha = 0x7f070465;
  
  public static int m3_ripple_pressed_alpha = 0x7f070466;
  
  public static int m3_ripple_selectable_pressed_alpha = 0x7f070467;
  
  /**
   * m3_searchbar_ has eight fields, 0x468 to 0x46f (1128 to 1135), and m3_searchview_ has three,
   * 0x470 to 0x472. Neither spelling matches m3_comp_search_bar_ at 0x3ac.
   */
  public static int m3_searchbar_elevation = 0x7f070468;
  
  public static int m3_searchbar_height = 0x7f070469;
  
  public static int m3_searchbar_margin_horizontal = 0x7f07046a;
  
  public static int m3_searchbar_margin_vertical = 0x7f07046b;
  
  public static int m3_searchbar_outlined_stroke_width = 0x7f07046c;
  
  public static int m3_searchbar_padding_start = 0x7f07046d;
  
  public static int m3_searchbar_text_margin_start_no_navigation_icon = 0x7f07046e;
  
  public static int m3_searchbar_text_size = 0x7f07046f;
  
  public static int m3_searchview_divider_size = 0x7f070470;
  
  public static int m3_searchview_elevation = 0x7f070471;
  
  public static int m3_searchview_height = 0x7f070472;
  
  /**
   * m3_side_sheet_ holds four fields, 0x473 to 0x476 (1139 to 1142).
   */
  public static int m3_side_sheet_margin_detached = 0x7f070473;
  
  public static int m3_side_sheet_modal_elevation = 0x7f070474;
  
  public static int m3_side_sheet_standard_elevation = 0x7f070475;
  
  public static int m3_side_sheet_width = 0x7f070476;
  
  public static int m3_simple_item_color_hovered_alpha = 0x7f070477;
  
  public static int m3_simple_item_color_selected_alpha = 0x7f070478;
  
  public static int m3_slider_thumb_elevation = 0x7f070479;
  
  public static int m3_slider_track_icon_padding = 0x7f07047a;
  
  public static int m3_small_fab_max_image_size = 0x7f07047b;
  
  public static int m3_small_fab_size = 0x7f07047c;
  
  /**
   * The suffix snackbar_action_text_color_alpha appears three times, as separate entries: design_
   * at 0x82 (130), here at 0x47d (1149) and mtrl_ at 0x595 (1429).
   */
  public static int m3_snackbar_action_text_color_alpha = 0x7f07047d;
  
  public static int m3_snackbar_margin = 0x7f07047e;
  
  /**
   * The six elevation levels happen to occupy the consecutive entries 0x47f to 0x484, so level5
   * minus level0 is 5 here. Code should still name each level's field rather than computing level0
   * + n, because the earlier gaps show that consecutive numbering is not guaranteed.
   */
  public static int m3_sys_elevation_level0 = 0x7f07047f;
  
  public static int m3_sys_elevation_level1 = 0x7f070480;
  
  public static int m3_sys_elevation_level2 = 0x7f070481;
  
  public static int m3_sys_elevation_level3 = 0x7f070482;
  
  public static int m3_sys_elevation_level4 = 0x7f070483;
  
  public static int m3_sys_elevation_level5 = 0x7f070484;
  
  /**
   * The easing control fields are listed alphabetically in the order x1, x2, y1, y2. A cubic
   * Bézier control pair is usually passed in the order x1, y1, x2, y2, so anything that feeds
   * these four values into such a curve must reorder them and must not follow the field order.
   */
  public static int m3_sys_motion_easing_emphasized_accelerate_control_x1 = 0x7f070485;
  
  /**
   * Nine easing curves take four entries each, 36 in all, from 0x485 to 0x4a8 (1157 to 1192), so
   * each curve's x1 lies a multiple of four above 0x485.
   */
  public static int m3_sys_motion_easing_emphasized_accelerate_control_x2 = 0x7f070486;
  
  public static int m3_sys_motion_easing_emphasized_accelerate_control_y1 = 0x7f070487;
  
  public static int m3_sys_motion_easing_emphasized_accelerate_control_y2 = 0x7f070488;
  
  public static int m3_sys_motion_easing_emphasized_decelerate_control_x1 = 0x7f070489;
  
  public static int m3_sys_motion_easing_emphasized_decelerate_control_x2 = 0x7f07048a;
  
  public static int m3_sys_motion_easing_emphasized_decelerate_control_y1 = 0x7f07048b;
  
  public static int m3_sys_motion_easing_emphasized_decelerate_control_y2 = 0x7f07048c;
  
  public static int m3_sys_motion_easing_legacy_accelerate_control_x1 = 0x7f07048d;
  
  public static int m3_sys_motion_easing_legacy_accelerate_control_x2 = 0x7f07048e;
  
  public static int m3_sys_motion_easing_legacy_accelerate_control_y1 = 0x7f07048f;
  
  public static int m3_sys_motion_easing_legacy_accelerate_control_y2 = 0x7f070490;
  
  /**
   * The plain legacy curve sorts between legacy_accelerate and legacy_decelerate because control
   * falls between accelerate and decelerate. Its x1 is at 0x491, 12 entries above 0x485, which
   * makes it the fourth curve.
   */
  public static int m3_sys_motion_easing_legacy_control_x1 = 0x7f070491;
  
  public static int m3_sys_motion_easing_legacy_control_x2 = 0x7f070492;
  
  public static int m3_sys_motion_easing_legacy_control_y1 = 0x7f070493;
  
  public static int m3_sys_motion_easing_legacy_control_y2 = 0x7f070494;
  
  public static int m3_sys_motion_easing_legacy_decelerate_control_x1 = 0x7f070495;
  
  public static int m3_sys_motion_easing_legacy_decelerate_control_x2 = 0x7f070496;
  
  public static int m3_sys_motion_easing_legacy_decelerate_control_y1 = 0x7f070497;
  
  public static int m3_sys_motion_easing_legacy_decelerate_control_y2 = 0x7f070498;
  
  /**
   * linear has no accelerate or decelerate variant, so its four fields at 0x499 to 0x49c sit alone
   * between legacy_decelerate and standard_accelerate.
   */
  public static int m3_sys_motion_easing_linear_control_x1 = 0x7f070499;
  
  public static int m3_sys_motion_easing_linear_control_x2 = 0x7f07049a;
  
  public static int m3_sys_motion_easing_linear_control_y1 = 0x7f07049b;
  
  public static int m3_sys_motion_easing_linear_control_y2 = 0x7f07049c;
  
  public static int m3_sys_motion_easing_standard_accelerate_control_x1 = 0x7f07049d;
  
  public static int m3_sys_motion_easing_standard_accelerate_control_x2 = 0x7f07049e;
  
  public static int m3_sys_motion_easing_standard_accelerate_control_y1 = 0x7f07049f;
  
  public static int m3_sys_motion_easing_standard_accelerate_control_y2 = 0x7f0704a0;
  
  /**
   * The plain standard curve (0x4a1 to 0x4a4) again sorts between its accelerate and decelerate
   * variants.
   */
  public static int m3_sys_motion_easing_standard_control_x1 = 0x7f0704a1;
  
  public static int m3_sys_motion_easing_standard_control_x2 = 0x7f0704a2;
  
  public static int m3_sys_motion_easing_standard_control_y1 = 0x7f0704a3;
  
  public static int m3_sys_motion_easing_standard_control_y2 = 0x7f0704a4;
  
  public static int m3_sys_motion_easing_standard_decelerate_control_x1 = 0x7f0704a5;
  
  public static int m3_sys_motion_easing_standard_decelerate_control_x2 = 0x7f0704a6;
  
  public static int m3_sys_motion_easing_standard_decelerate_control_y1 = 0x7f0704a7;
  
  public static int m3_sys_motion_easing_standard_decelerate_control_y2 = 0x7f0704a8;
  
  /**
   * Each spring speed (default, fast, slow) has a damping and a stiffness ID for both effects and
   * spatial use. That makes four fields per speed, twelve in all, occupying entries 0x4a9 to
   * 0x4b4.
   */
  public static int m3_sys_motion_standard_spring_default_effects_damping = 0x7f0704a9;
  
  public static int m3_sys_motion_standard_spring_default_effects_stiffness = 0x7f0704aa;
  
  public static int m3_sys_motion_standard_spring_default_spatial_damping = 0x7f0704ab;
  
  public static int m3_sys_motion_standard_spring_default_spatial_stiffness = 0x7f0704ac;
  
  /**
   * Within each speed, effects precedes spatial and damping precedes stiffness, so one role
   * repeats every four entries: default effects damping is at 0x4a9, fast at 0x4ad and slow at
   * 0x4b1.
   */
  public static int m3_sys_motion_standard_spring_fast_effects_damping = 0x7f0704ad;
  
  public static int m3_sys_motion_standard_spring_fast_effects_stiffness = 0x7f0704ae;
  
  public static int m3_sys_motion_standard_spring_fast_spatial_damping = 0x7f0704af;
  
  public static int m3_sys_motion_standard_spring_fast_spatial_stiffness = 0x7f0704b0;
  
  public static int m3_sys_motion_standard_spring_slow_effects_damping = 0x7f0704b1;
  
  public static int m3_sys_motion_standard_spring_slow_effects_stiffness = 0x7f0704b2;
  
  public static int m3_sys_motion_standard_spring_slow_spatial_damping = 0x7f0704b3;
  
  public static int m3_sys_motion_standard_spring_slow_spatial_stiffness = 0x7f0704b4;
  
  /**
   * The corner values sort by name, not by size. For example, extra_extra_large comes before
   * extra_large, and none comes between medium and small. Do not use position in this list as a
   * ranking.
   */
  public static int m3_sys_shape_corner_value_extra_extra_large = 0x7f0704b5;
  
  public static int m3_sys_shape_corner_value_extra_large = 0x7f0704b6;
  
  /**
   * Each _increased variant sits directly after its base: extra_large at 0x4b6 is followed by
   * 0x4b7, and large at 0x4b9 is followed by large_increased at 0x4ba.
   */
  public static int m3_sys_shape_corner_value_extra_large_increased = 0x7f0704b7;
  
  public static int m3_sys_shape_corner_value_extra_small = 0x7f0704b8;
  
  public static int m3_sys_shape_corner_value_large = 0x7f0704b9;
  
  public static int m3_sys_shape_corner_value_large_increased = 0x7f0704ba;
  
  public static int m3_sys_shape_corner_value_medium = 0x7f0704bb;
  
  public static int m3_sys_shape_corner_value_none = 0x7f0704bc;
  
  public static int m3_sys_shape_corner_value_small = 0x7f0704bd;
  
  /**
   * These four state-layer IDs use the prefix 0x7f07 like every other field here, even though
   * their names describe opacities. The type byte is fixed by the value, not by the name.
   */
  public static int m3_sys_state_dragged_state_layer_opacity = 0x7f0704be;
  
  /**
   * The component-level opacity names above spell these states both as focus/hover (filled card,
   * navigation drawer) and as focused/hovered (outlined button, extended fab), so a match on one
   * spelling of the suffix finds only part of them.
   */
  public static int m3_sys_state_focus_state_layer_opacity = 0x7f0704bf;
  
  public static int m3_sys_state_hover_state_layer_opacity = 0x7f0704c0;
  
  public static int m3_sys_state_pressed_state_layer_opacity = 0x7f0704c1;
  
  /**
   * m3_timepicker_ has two fields, 0x4c2 and 0x4c3, which are spelled apart from
   * m3_comp_time_picker_ at 0x409.
   */
  public static int m3_timepicker_display_stroke_width = 0x7f0704c2;
  
  public static int m3_timepicker_window_elevation = 0x7f0704c3;
  
  /**
   * This is the last m3_ entry, 0x4c4 (1220). From m3_alert_dialog_action_bottom_padding at 0x25f
   * (607), the run climbs by one with each field, 614 entries in all.
   */
  public static int m3_toolbar_text_size_title = 0x7f0704c4;
  
  /**
   * Entry 0x4c5 lies between m3_toolbar_text_size_title (0x4c4) and this field (0x4c6), and no
   * field here holds it. Any lookup for 0x7f0704c5 must not be treated as matching one of these
   * names.
   */
  public static int material_bottom_sheet_max_width = 0x7f0704c6;
  
  /**
   * material_clock_ spans fourteen fields, 0x4c7 to 0x4d4 (1223 to 1236). clock_face_margin_start
   * at 0x56 (86) has no material_ prefix and is not part of this block.
   */
  public static int material_clock_display_height = 0x7f0704c7;
  
  public static int material_clock_display_padding = 0x7f0704c8;
  
  public static int material_clock_display_width = 0x7f0704c9;
  
  public static int material_clock_face_margin_bottom = 0x7f0704ca;
  
  public static int material_clock_face_margin_top = 0x7f0704cb;
  
  public static int material_clock_hand_center_dot_radius = 0x7f0704cc;
  
  public static int material_clock_hand_padding = 0x7f0704cd;
  
  public static int material_clock_hand_stroke_width = 0x7f0704ce;
  
  public static int material_clock_number_text_size = 0x7f0704cf;
  
  public static int material_clock_period_toggle_height = 0x7f0704d0;
  
  public static int material_clock_period_toggle_horizontal_gap = 0x7f0704d1;
  
  public static int material_clock_period_toggle_vertical_gap = 0x7f0704d2;
  
  public static int material_clock_period_toggle_width = 0x7f0704d3;
  
  /**
   * material_clock_size (0x4d4) ends the clock block after the period_toggle_ fields because p
   * sorts before s.
   */
  public static int material_clock_size = 0x7f0704d4;
  
  public static int material_cursor_inset = 0x7f0704d5;
  
  public static int material_cursor_width = 0x7f0704d6;
  
  public static int material_divider_thickness = 0x7f0704d7;
  
  /**
   * The four material_emphasis_ fields run from 0x4d8 to 0x4db (1240 to 1243). disabled_background
   * follows disabled as its longer form.
   */
  public static int material_emphasis_disabled = 0x7f0704d8;
  
  public static int material_emphasis_disabled_background = 0x7f0704d9;
  
  public static int material_emphasis_high_type = 0x7f0704da;
  
  public static int material_emphasis_medium = 0x7f0704db;
  
  /**
   * The parts 1_3 and 2_0 in these names are spelled with underscores because a Java identifier
   * cannot contain a dot. The field name must stay exactly as it is to line up with the resource
   * name.
   */
  public static int material_filled_edittext_font_1_3_padding_bottom = 0x7f0704dc;
  
  /**
   * The four material_filled_edittext_font_ fields take 0x4dc to 0x4df. 1_3 sorts before 2_0 digit
   * by digit, and padding_bottom precedes padding_top in each pair.
   */
  public static int material_filled_edittext_font_1_3_padding_top = 0x7f0704dd;
  
  public static int material_filled_edittext_font_2_0_padding_bottom = 0x7f0704de;
  
  public static int material_filled_edittext_font_2_0_padding_top = 0x7f0704df;
  
  /**
   * material_font_1_3_box_collapsed_padding_top (0x4e0) and its 2_0 partner (0x4e1) repeat the
   * 1_3-before-2_0 order, one entry apart.
   */
  public static int material_font_1_3_box_collapsed_padding_top = 0x7f0704e0;
  
  public static int material_font_2_0_box_collapsed_padding_top = 0x7f0704e1;
  
  /**
   * material_helper_text_ has three fields, 0x4e2 to 0x4e4. default_ sorts before font_ because d
   * precedes f.
   */
  public static int material_helper_text_default_padding_top = 0x7f0704e2;
  
  public static int material_helper_text_font_1_3_padding_horizontal = 0x7f0704e3;
  
  public static int material_helper_text_font_1_3_padding_top = 0x7f0704e4;
  
  public static int material_input_text_to_prefix_suffix_padding = 0x7f0704e5;
  
  /**
   * material_textinput_ takes four entries, 0x4e6 to 0x4e9 (1254 to 1257). min_width_with_label
   * follows min_width as its longer form.
   */
  public static int material_textinput_default_width = 0x7f0704e6;
  
  public static int material_textinput_max_width = 0x7f0704e7;
  
  public static int material_textinput_min_width = 0x7f0704e8;
  
  public static int material_textinput_min_width_with_label = 0x7f0704e9;
  
  /**
   * The two material_time_picker_ fields, 0x4ea and 0x4eb (1258 and 1259), end the material_ run.
   * mtrl_ starts at the very next entry, 1260, because a sorts before t.
   */
  public static int material_time_picker_minimum_screen_height = 0x7f0704ea;
  
  public static int material_time_picker_minimum_screen_width = 0x7f0704eb;
  
  /**
   * mtrl_alert_dialog_ holds five fields, 0x4ec to 0x4f0 (1260 to 1264): the four
   * background_inset_ sides in letter order, then picker_background_inset.
   */
  public static int mtrl_alert_dialog_background_inset_bottom = 0x7f0704ec;
  
  public static int mtrl_alert_dialog_background_inset_end = 0x7f0704ed;
  
  public static int mtrl_alert_dialog_background_inset_start = 0x7f0704ee;
  
  public static int mtrl_alert_dialog_background_inset_top = 0x7f0704ef;
  
  public static int mtrl_alert_dialog_picker_background_inset = 0x7f0704f0;
  
  /**
   * The eight mtrl_badge_ fields take 0x4f1 to 0x4f8 (1265 to 1272).
   */
  public static int mtrl_badge_horizontal_edge_offset = 0x7f0704f1;
  
  public static int mtrl_badge_long_text_horizontal_padding = 0x7f0704f2;
  
  public static int mtrl_badge_size = 0x7f0704f3;
  
  public static int mtrl_badge_text_horizontal_edge_offset = 0x7f0704f4;
  
  public static int mtrl_badge_text_size = 0x7f0704f5;
  
  public static int mtrl_badge_toolbar_action_menu_item_horizontal_offset = 0x7f0704f6;
  
  public static int mtrl_badge_toolbar_action_menu_item_vertical_offset = 0x7f0704f7;
  
  public static int mtrl_badge_with_text_size = 0x7f0704f8;
  
  /**
   * This name mixes camelCase into an otherwise snake_case list. It must keep that exact spelling;
   * changing it to snake_case would make it a different identifier and break every reference to
   * it.
   */
  public static int mtrl_bottomappbar_fabOffsetEndMode = 0x7f0704f9;
  
  /**
   * fabOffsetEndMode at 0x4f9 precedes this field at 0x4fa because capital O is character 0x4f and
   * the underscore is 0x5f. The order here is by character code, not by letter with case ignored.
   */
  public static int mtrl_bottomappbar_fab_bottom_margin = 0x7f0704fa;
  
  /**
   * This mtrl_ field at 0x4fb (1275) shares its suffix with m3_bottomappbar_fab_cradle_margin at
   * 0x28a (650), 625 entries below.
   */
  public static int mtrl_bottomappbar_fab_cradle_margin = 0x7f0704fb;
  
  public static int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f0704fc;
  
  public static int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f0704fd;
  
  public static int mtrl_bottomappbar_height = 0x7f0704fe;
  
  /**
   * mtrl_btn_ runs 24 fields, 0x4ff to 0x516 (1279 to 1302). The crossing from 0x4ff to 0x500
   * within it is again a plain step of one.
   */
  public static int mtrl_btn_corner_radius = 0x7f0704ff;
  
  public static int mtrl_btn_dialog_btn_min_width = 0x7f070500;
  
  public static int mtrl_btn_disabled_elevation = 0x7f070501;
  
  public static int mtrl_btn_disabled_z = 0x7f070502;
  
  public static int mtrl_btn_elevation = 0x7f070503;
  
  public static int mtrl_btn_focused_z = 0x7f070504;
  
  public static int mtrl_btn_hovered_z = 0x7f070505;
  
  public static int mtrl_btn_icon_btn_padding_left = 0x7f070506;
  
  public static int mtrl_btn_icon_padding = 0x7f070507;
  
  public static int mtrl_btn_inset = 0x7f070508;
  
  public static int mtrl_btn_letter_spacing = 0x7f070509;
  
  public static int mtrl_btn_max_width = 0x7f07050a;
  
  /**
   * The paddings come as bottom, left, right and top at 0x50b to 0x50e, like the m3_btn_ paddings.
   * They lie 0x50b − 0x29e = 0x26d (621) entries later.
   */
  public static int mtrl_btn_padding_bottom = 0x7f07050b;
  
  public static int mtrl_btn_padding_left = 0x7f07050c;
  
  public static int mtrl_btn_padding_right = 0x7f07050d;
  
  public static int mtrl_btn_padding_top = 0x7f07050e;
  
  public static int mtrl_btn_pressed_z = 0x7f07050f;
  
  public static int mtrl_btn_snackbar_margin_horizontal = 0x7f070510;
  
  public static int mtrl_btn_stroke_size = 0x7f070511;
  
  public static int mtrl_btn_text_btn_icon_padding = 0x7f070512;
  
  public static int mtrl_btn_text_btn_padding_left = 0x7f070513;
  
  public static int mtrl_btn_text_btn_padding_right = 0x7f070514;
  
  public static int mtrl_btn_text_size = 0x7f070515;
  
  public static int mtrl_btn_z = 0x7f070516;
  
  /**
   * mtrl_calendar_ is the longest mtrl_ block, 41 fields from 0x517 to 0x53f (1303 to 1343).
   */
  public static int mtrl_calendar_action_confirm_button_min_width = 0x7f070517;
  
  public static int mtrl_calendar_action_height = 0x7f070518;
  
  public static int mtrl_calendar_action_padding = 0x7f070519;
  
  public static int mtrl_calendar_bottom_padding = 0x7f07051a;
  
  public static int mtrl_calendar_content_padding = 0x7f07051b;
  
  public static int mtrl_calendar_day_corner = 0x7f07051c;
  
  /**
   * day_height (0x51d) and day_width (0x521) are four apart, while year_height (0x53c) and
   * year_width (0x53f) are three apart, because a different number of names sorts between each
   * pair.
   */
  public static int mtrl_calendar_day_height = 0x7f07051d;
  
  public static int mtrl_calendar_day_horizontal_padding = 0x7f07051e;
  
  public static int mtrl_calendar_day_today_stroke = 0x7f07051f;
  
  public static int mtrl_calendar_day_vertical_padding = 0x7f070520;
  
  public static int mtrl_calendar_day_width = 0x7f070521;
  
  public static int mtrl_calendar_days_of_week_height = 0x7f070522;
  
  public static int mtrl_calendar_dialog_background_inset = 0x7f070523;
  
  public static int mtrl_calendar_header_content_padding = 0x7f070524;
  
  public static int mtrl_calendar_header_content_padding_fullscreen = 0x7f070525;
  
  public static int mtrl_calendar_header_divider_thickness = 0x7f070526;
  
  public static int mtrl_calendar_header_height = 0x7f070527;
  
  public static int mtrl_calendar_header_height_fullscreen = 0x7f070528;
  
  public static int mtrl_calendar_header_selection_line_height = 0x7f070529;
  
  public static int mtrl_calendar_header_text_padding = 0x7f07052a;
  
  public static int mtrl_calendar_header_toggle_margin_bottom = 0x7f07052b;
  
  public static int mtrl_calendar_header_toggle_margin_top = 0x7f07052c;
  
  public static int mtrl_calendar_landscape_header_width = 0x7f07052d;
  
  public static int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f07052e;
  
  public static int mtrl_calendar_month_horizontal_padding = 0x7f07052f;
  
  public static int mtrl_calendar_month_vertical_padding = 0x7f070530;
  
  public static int mtrl_calendar_navigation_bottom_padding = 0x7f070531;
  
  public static int mtrl_calendar_navigation_height = 0x7f070532;
  
  public static int mtrl_calendar_navigation_top_padding = 0x7f070533;
  
  public static int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f070534;
  
  public static int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f070535;
  
  public static int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f070536;
  
  public static int mtrl_calendar_selection_text_baseline_to_top = 0x7f070537;
  
  public static int mtrl_calendar_text_input_padding_top = 0x7f070538;
  
  public static int mtrl_calendar_title_baseline_to_top = 0x7f070539;
  
  public static int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f07053a;
  
  public static int mtrl_calendar_year_corner = 0x7f07053b;
  
  public static int mtrl_calendar_year_height = 0x7f07053c;
  
  public static int mtrl_calendar_year_horizontal_padding = 0x7f07053d;
  
  public static int mtrl_calendar_year_vertical_padding = 0x7f07053e;
  
  public static int mtrl_calendar_year_width = 0x7f07053f;
  
  /**
   * mtrl_card_ holds six fields, 0x540 to 0x545 (1344 to 1349).
   */
  public static int mtrl_card_checked_icon_margin = 0x7f070540;
  
  public static int mtrl_card_checked_icon_size = 0x7f070541;
  
  public static int mtrl_card_corner_radius = 0x7f070542;
  
  public static int mtrl_card_dragged_z = 0x7f070543;
  
  public static int mtrl_card_elevation = 0x7f070544;
  
  public static int mtrl_card_spacing = 0x7f070545;
  
  public static int mtrl_chip_pressed_translation_z = 0x7f070546;
  
  public static int mtrl_chip_text_size = 0x7f070547;
  
  /**
   * The three mtrl_exposed_dropdown_menu_popup_ fields take 0x548 to 0x54a (1352 to 1354), between
   * the chip entries and the extended_fab entries.
   */
  public static int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f070548;
  
  public static int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f070549;
  
  public static int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f07054a;
  
  /**
   * mtrl_extended_fab_ spans 16 fields, 0x54b to 0x55a (1355 to 1370), four more than
   * m3_extended_fab_ has.
   */
  public static int mtrl_extended_fab_bottom_padding = 0x7f07054b;
  
  public static int mtrl_extended_fab_disabled_elevation = 0x7f07054c;
  
  public static int mtrl_extended_fab_disabled_translation_z = 0x7f07054d;
  
  public static int mtrl_extended_fab_elevation = 0x7f07054e;
  
  public static int mtrl_extended_fab_end_padding = 0x7f07054f;
  
  /**
   * end_padding_icon follows end_padding directly, at 0x550, and start_padding_icon follows
   * start_padding at 0x556.
   */
  public static int mtrl_extended_fab_end_padding_icon = 0x7f070550;
  
  public static int mtrl_extended_fab_icon_size = 0x7f070551;
  
  public static int mtrl_extended_fab_icon_text_spacing = 0x7f070552;
  
  public static int mtrl_extended_fab_min_height = 0x7f070553;
  
  public static int mtrl_extended_fab_min_width = 0x7f070554;
  
  public static int mtrl_extended_fab_start_padding = 0x7f070555;
  
  public static int mtrl_extended_fab_start_padding_icon = 0x7f070556;
  
  public static int mtrl_extended_fab_top_padding = 0x7f070557;
  
  public static int mtrl_extended_fab_translation_z_base = 0x7f070558;
  
  public static int mtrl_extended_fab_translation_z_hovered_focused = 0x7f070559;
  
  public static int mtrl_extended_fab_translation_z_pressed = 0x7f07055a;
  
  /**
   * mtrl_fab_ holds four fields, 0x55b to 0x55e (1371 to 1374). mtrl_fab_min_touch_target at 0x55c
   * is a separate entry from mtrl_min_touch_target_size at 0x567.
   */
  public static int mtrl_fab_elevation = 0x7f07055b;
  
  public static int mtrl_fab_min_touch_target = 0x7f07055c;
  
  public static int mtrl_fab_translation_z_hovered_focused = 0x7f07055d;
  
  public static int mtrl_fab_translation_z_pressed = 0x7f07055e;
  
  /**
   * The four high ripple alphas take 0x55f to 0x562 and the four low ones take 0x563 to 0x566, so
   * each low field is its high partner plus four.
   */
  public static int mtrl_high_ripple_default_alpha = 0x7f07055f;
  
  public static int mtrl_high_ripple_focused_alpha = 0x7f070560;
  
  public static int mtrl_high_ripple_hovered_alpha = 0x7f070561;
  
  public static int mtrl_high_ripple_pressed_alpha = 0x7f070562;
  
  public static int mtrl_low_ripple_default_alpha = 0x7f070563;
  
  public static int mtrl_low_ripple_focused_alpha = 0x7f070564;
  
  public static int mtrl_low_ripple_hovered_alpha = 0x7f070565;
  
  public static int mtrl_low_ripple_pressed_alpha = 0x7f070566;
  
  public static int mtrl_min_touch_target_size = 0x7f070567;
  
  /**
   * mtrl_navigation_ covers 17 fields, 0x568 to 0x578 (1384 to 1400): two bar_item, one elevation,
   * five item and nine rail fields.
   */
  public static int mtrl_navigation_bar_item_default_icon_size = 0x7f070568;
  
  public static int mtrl_navigation_bar_item_default_margin = 0x7f070569;
  
  public static int mtrl_navigation_elevation = 0x7f07056a;
  
  public static int mtrl_navigation_item_horizontal_padding = 0x7f07056b;
  
  public static int mtrl_navigation_item_icon_padding = 0x7f07056c;
  
  public static int mtrl_navigation_item_icon_size = 0x7f07056d;
  
  public static int mtrl_navigation_item_shape_horizontal_margin = 0x7f07056e;
  
  public static int mtrl_navigation_item_shape_vertical_margin = 0x7f07056f;
  
  public static int mtrl_navigation_rail_active_text_size = 0x7f070570;
  
  public static int mtrl_navigation_rail_compact_width = 0x7f070571;
  
  public static int mtrl_navigation_rail_default_width = 0x7f070572;
  
  public static int mtrl_navigation_rail_elevation = 0x7f070573;
  
  public static int mtrl_navigation_rail_icon_margin = 0x7f070574;
  
  public static int mtrl_navigation_rail_icon_size = 0x7f070575;
  
  public static int mtrl_navigation_rail_margin = 0x7f070576;
  
  public static int mtrl_navigation_rail_text_bottom_margin = 0x7f070577;
  
  public static int mtrl_navigation_rail_text_size = 0x7f070578;
  
  /**
   * mtrl_progress_ spans fourteen fields, 0x579 to 0x586 (1401 to 1414). There are four circular
   * insets, one radius, four sizes and three track thicknesses, followed by the indicator entry
   * and the track entry.
   */
  public static int mtrl_progress_circular_inset = 0x7f070579;
  
  public static int mtrl_progress_circular_inset_extra_small = 0x7f07057a;
  
  public static int mtrl_progress_circular_inset_medium = 0x7f07057b;
  
  public static int mtrl_progress_circular_inset_small = 0x7f07057c;
  
  public static int mtrl_progress_circular_radius = 0x7f07057d;
  
  public static int mtrl_progress_circular_size = 0x7f07057e;
  
  public static int mtrl_progress_circular_size_extra_small = 0x7f07057f;
  
  public static int mtrl_progress_circular_size_medium = 0x7f070580;
  
  public static int mtrl_progress_circular_size_small = 0x7f070581;
  
  /**
   * The circular track_thickness set has only extra_small, medium and small. The unqualified
   * mtrl_progress_track_thickness is at 0x586, outside the circular_ block.
   */
  public static int mtrl_progress_circular_track_thickness_extra_small = 0x7f070582;
  
  public static int mtrl_progress_circular_track_thickness_medium = 0x7f070583;
  
  public static int mtrl_progress_circular_track_thickness_small = 0x7f070584;
  
  public static int mtrl_progress_indicator_full_rounded_corner_radius = 0x7f070585;
  
  public static int mtrl_progress_track_thickness = 0x7f070586;
  
  /**
   * The three mtrl_shape_corner_size_ fields at 0x587 to 0x589 sort large, medium, small by
   * letter.
   */
  public static int mtrl_shape_corner_size_large_component = 0x7f070587;
  
  public static int mtrl_shape_corner_size_medium_component = 0x7f070588;
  
  public static int mtrl_shape_corner_size_small_component = 0x7f070589;
  
  /**
   * mtrl_slider_ holds eleven fields, 0x58a to 0x594 (1418 to 1428).
   */
  public static int mtrl_slider_halo_radius = 0x7f07058a;
  
  public static int mtrl_slider_label_padding = 0x7f07058b;
  
  public static int mtrl_slider_label_radius = 0x7f07058c;
  
  public static int mtrl_slider_label_square_side = 0x7f07058d;
  
  public static int mtrl_slider_thumb_elevation = 0x7f07058e;
  
  public static int mtrl_slider_thumb_radius = 0x7f07058f;
  
  public static int mtrl_slider_tick_min_spacing = 0x7f070590;
  
  public static int mtrl_slider_tick_radius = 0x7f070591;
  
  public static int mtrl_slider_track_height = 0x7f070592;
  
  public static int mtrl_slider_track_side_padding = 0x7f070593;
  
  public static int mtrl_slider_widget_height = 0x7f070594;
  
  /**
   * There are six mtrl_snackbar_ fields, 0x595 to 0x59a (1429 to 1434).
   */
  public static int mtrl_snackbar_action_text_color_alpha = 0x7f070595;
  
  public static int mtrl_snackbar_background_corner_radius = 0x7f070596;
  
  public static int mtrl_snackbar_background_overlay_color_alpha = 0x7f070597;
  
  public static int mtrl_snackbar_margin = 0x7f070598;
  
  public static int mtrl_snackbar_message_margin_horizontal = 0x7f070599;
  
  public static int mtrl_snackbar_padding_horizontal = 0x7f07059a;
  
  /**
   * There are six mtrl_switch_ fields, 0x59b to 0x5a0 (1435 to 1440). track_height precedes
   * track_width.
   */
  public static int mtrl_switch_text_padding = 0x7f07059b;
  
  public static int mtrl_switch_thumb_elevation = 0x7f07059c;
  
  public static int mtrl_switch_thumb_icon_size = 0x7f07059d;
  
  public static int mtrl_switch_thumb_size = 0x7f07059e;
  
  public static int mtrl_switch_track_height = 0x7f07059f;
  
  public static int mtrl_switch_track_width = 0x7f0705a0;
  
  /**
   * mtrl_textinput_ takes nine entries, 0x5a1 to 0x5a9 (1441 to 1449). box_stroke_width_default
   * precedes box_stroke_width_focused because d sorts before f.
   */
  public static int mtrl_textinput_box_corner_radius_medium = 0x7f0705a1;
  
  public static int mtrl_textinput_box_corner_radius_small = 0x7f0705a2;
  
  public static int mtrl_textinput_box_label_cutout_padding = 0x7f0705a3;
  
  public static int mtrl_textinput_box_stroke_width_default = 0x7f0705a4;
  
  public static int mtrl_textinput_box_stroke_width_focused = 0x7f0705a5;
  
  public static int mtrl_textinput_counter_margin_start = 0x7f0705a6;
  
  public static int mtrl_textinput_end_icon_margin_start = 0x7f0705a7;
  
  public static int mtrl_textinput_outline_box_expanded_padding = 0x7f0705a8;
  
  public static int mtrl_textinput_start_icon_margin_end = 0x7f0705a9;
  
  /**
   * mtrl_toolbar_default_height is 0x5aa (1450), the last snake_case field before the camelCase
   * tooltip names.
   */
  public static int mtrl_toolbar_default_height = 0x7f0705aa;
  
  /**
   * The tooltip fields (arrowSize, cornerSize, minHeight, minWidth) also use camelCase and sort by
   * their exact characters. Keep the spelling unchanged, as with the other mixed-case names.
   */
  public static int mtrl_tooltip_arrowSize = 0x7f0705ab;
  
  public static int mtrl_tooltip_cornerSize = 0x7f0705ac;
  
  /**
   * minHeight (0x5ad) precedes minWidth (0x5ae) because capital H is 0x48 and W is 0x57.
   */
  public static int mtrl_tooltip_minHeight = 0x7f0705ad;
  
  public static int mtrl_tooltip_minWidth = 0x7f0705ae;
  
  /**
   * mtrl_tooltip_padding at 0x5af (1455) follows the camelCase tooltip names because p sorts after
   * a, c and m. The final field takes 1456.
   */
  public static int mtrl_tooltip_padding = 0x7f0705af;
  
  /**
   * This is the highest entry in the class, 0x5b0, which is 1456. Every value here fits in the low
   * 16 bits under the 0x7f07 prefix, so an entry above 0xffff could not be written in this form.
   */
  public static int mtrl_transition_shared_axis_slide_distance = 0x7f0705b0;
}

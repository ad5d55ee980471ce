/*
 * Maps each dimension name to a fixed int key, one public static field per name. Values form
 * separate gap-free blocks rather than one run, and declaration order does not follow numeric
 * order. The fields are not final, so they are not compile-time constants and any code can
 * reassign them.
 */
package app.resource.attrdim;

public final class DimenIds {

  /**
   * Declared first yet valued 2131165751, one above fastscroll_margin further down.
   */
  public static int fastscroll_minimum_range = 2131165751;

  /**
   * The seven compat_ keys run without gaps from 2131165271 to 2131165277.
   */
  public static int compat_button_inset_horizontal_material = 2131165271;

  public static int compat_button_inset_vertical_material = 2131165272;

  public static int compat_button_padding_horizontal_material = 2131165273;

  public static int compat_button_padding_vertical_material = 2131165274;

  public static int compat_control_corner_material = 2131165275;

  public static int compat_notification_large_icon_max_height = 2131165276;

  public static int compat_notification_large_icon_max_width = 2131165277;

  public static int fastscroll_default_thickness = 2131165749;

  public static int fastscroll_margin = 2131165750;

  /**
   * The three item_touch_helper_ keys take 2131165787 to 2131165789.
   */
  public static int item_touch_helper_max_drag_scroll_per_frame = 2131165787;

  public static int item_touch_helper_swipe_escape_max_velocity = 2131165788;

  public static int item_touch_helper_swipe_escape_velocity = 2131165789;

  /**
   * The notification_ keys run without gaps from 2131166641 to 2131166655, far above the other
   * blocks.
   */
  public static int notification_action_icon_size = 2131166641;

  public static int notification_action_text_size = 2131166642;

  public static int notification_big_circle_margin = 2131166643;

  public static int notification_content_margin_start = 2131166644;

  public static int notification_large_icon_height = 2131166645;

  public static int notification_large_icon_width = 2131166646;

  public static int notification_main_column_padding_top = 2131166647;

  public static int notification_media_narrow_margin = 2131166648;

  public static int notification_right_icon_size = 2131166649;

  public static int notification_right_side_padding_top = 2131166650;

  public static int notification_small_icon_background_padding = 2131166651;

  public static int notification_small_icon_size_as_large = 2131166652;

  public static int notification_subtext_size = 2131166653;

  public static int notification_top_pad = 2131166654;

  public static int notification_top_pad_large_text = 2131166655;
}

/*
 * Integer resource identifiers for the card view background colors and the shadow's start and end
 * colors.
 */
package cardview.res;

public final class Color2 {
    public static int cardview_dark_background = 2131099712;
    public static int cardview_light_background = 2131099713;
    public static int cardview_shadow_end_color = 2131099714;
    public static int cardview_shadow_start_color = 2131099715;
}

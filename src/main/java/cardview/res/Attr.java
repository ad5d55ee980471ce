/*
 * Holds integer resource identifiers for card view attributes: background color, corner radius,
 * elevations, corner overlap, compat padding, default style and content padding. The fields are
 * static but not final, so code can reassign them.
 */
package cardview.res;

public final class Attr {
    public static int cardBackgroundColor = 2130968760;
    public static int cardCornerRadius = 2130968761;
    public static int cardElevation = 2130968762;
    public static int cardMaxElevation = 2130968764;
    public static int cardPreventCornerOverlap = 2130968765;
    public static int cardUseCompatPadding = 2130968766;
    public static int cardViewStyle = 2130968767;
    public static int contentPadding = 2130968961;
    public static int contentPaddingBottom = 2130968962;
    public static int contentPaddingLeft = 2130968964;
    public static int contentPaddingRight = 2130968965;
    public static int contentPaddingTop = 2130968967;
}

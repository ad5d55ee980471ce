package app.resources;

/**
 * Style ids by name, as R.style holds them.
 */
public final class StyleRes {
    public static int PopupAnimation = R.style.PopupAnimation;
    public static int RMBStyle24 = R.style.RMBStyle24;
}

package app.resources;

/**
 * Theme attribute ids by name, as R.attr holds them.
 */
public final class ThemeAttrs {
    public static int colorControlActivated = R.attr.colorControlActivated;
}

package app.resources;

/**
 * Dimension ids by name, as R.dimen holds them.
 */
public final class DimenIds {
    public static int button_circle_size = R.dimen.button_circle_size;
}

/*
 * Copies attribute arrays and their index constants from R.styleable into fields when the class
 * loads, and each array field refers to the same array object as its source.
 */
package app.resources;

/**
 * Styleable attribute sets and their indices by name, as R.styleable holds them.
 */
public final class Styleables {
    public static int[] PasswordView = R.styleable.PasswordView;
    public static int PasswordView_border_color = R.styleable.PasswordView_border_color;
    public static int PasswordView_dot_color = R.styleable.PasswordView_dot_color;
    public static int PasswordView_length = R.styleable.PasswordView_length;
    public static int[] RoundImageView = R.styleable.RoundImageView;
    /**
     * roundHeight and roundWidth are positions within the RoundImageView array, not attribute ids.
     */
    public static int RoundImageView_roundHeight = R.styleable.RoundImageView_roundHeight;
    public static int RoundImageView_roundWidth = R.styleable.RoundImageView_roundWidth;
}

/*
 * Integer resource identifiers for the base, default, dark and light card view styles.
 */
package cardview.res;

public final class Style {
    public static int Base_CardView = 2131886098;
    public static int CardView = 2131886375;
    public static int CardView_Dark = 2131886376;
    public static int CardView_Light = 2131886377;
}

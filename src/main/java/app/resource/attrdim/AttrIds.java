/*
 * Maps each attribute name to a fixed int key, one public static field per name. The fields are
 * not final, so they are not compile-time constants: they cannot be switch case labels, and any
 * code may overwrite them.
 */
package app.resource.attrdim;

public final class AttrIds {

  public static int alpha = 2130968623;

  /**
   * The five fastScroll keys are consecutive, 2130969150 to 2130969154.
   */
  public static int fastScrollEnabled = 2130969150;

  public static int fastScrollHorizontalThumbDrawable = 2130969151;

  public static int fastScrollHorizontalTrackDrawable = 2130969152;

  public static int fastScrollVerticalThumbDrawable = 2130969153;

  public static int fastScrollVerticalTrackDrawable = 2130969154;

  public static int font = 2130969194;

  public static int fontProviderAuthority = 2130969196;

  public static int fontProviderCerts = 2130969197;

  public static int fontProviderFetchStrategy = 2130969198;

  public static int fontProviderFetchTimeout = 2130969199;

  public static int fontProviderPackage = 2130969200;

  public static int fontProviderQuery = 2130969201;

  public static int fontStyle = 2130969203;

  public static int fontVariationSettings = 2130969204;

  public static int fontWeight = 2130969205;

  public static int layoutManager = 2130969340;

  public static int reverseLayout = 2130969739;

  public static int spanCount = 2130969899;

  public static int stackFromEnd = 2130969970;

  public static int ttcIndex = 2130970237;

  /**
   * Declared last although 2130969732 falls between layoutManager and reverseLayout, so list order
   * is not numeric order here.
   */
  public static int recyclerViewStyle = 2130969732;
}

// Stand-in for SmartRefreshLayout v2's SpinnerStyle (no registry serves it), as imported from package states.
package states;

/**
 * How a header or footer moves while the layout is pulled.
 */
public final class IndicatorStyle {
    /** Moves together with the content. */
    public static final IndicatorStyle DEFAULT = new IndicatorStyle(false);
    /** Stretches with the pull. */
    public static final IndicatorStyle SCALE = new IndicatorStyle(true);
    /** Stays behind the content, which slides off it. */
    public static final IndicatorStyle FIXED_BEHIND = new IndicatorStyle(false);
    /** Stays above the content. */
    public static final IndicatorStyle FIXED_FRONT = new IndicatorStyle(false);
    /** Fills the layout; a header used as a footer (or the reverse) is shown flipped. */
    public static final IndicatorStyle MIRRORED = new IndicatorStyle(false);

    public static final IndicatorStyle[] VALUES = {DEFAULT, SCALE, FIXED_BEHIND, FIXED_FRONT, MIRRORED};

    /** Whether the part is resized with the pull. */
    public final boolean scalable;

    private IndicatorStyle(boolean scalable) {
        this.scalable = scalable;
    }
}

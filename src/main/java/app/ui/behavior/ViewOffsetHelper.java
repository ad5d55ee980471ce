/*
 * Shifts a view so its top sits offsetTop from its recorded layout top and its left returns to
 * layoutLeft, which cancels any horizontal move.
 */
package app.ui.behavior;

import android.view.View;


import java.util.WeakHashMap;

public final class ViewOffsetHelper {
    public final View view;

    public int layoutTop;
    public int layoutLeft;
    public int offsetTop;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void applyOffsets() {
        int offset = offsetTop - (view.getTop() - layoutTop);
        view.offsetTopAndBottom(offset);
        view.offsetLeftAndRight(0 - (view.getLeft() - layoutLeft));
    }
}

/*
 * Keeps a vertical offset on a CoordinatorLayout child across layouts. onLayoutChild lets
 * layoutChild place the view, records that position in a ViewOffsetHelper, and reapplies the
 * stored offset on top of it.
 */
package app.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public ViewOffsetHelper viewOffsetHelper;
    public int pendingOffset = 0;

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewOffsetBehavior() {

    }

    @Override
    public boolean onLayoutChild(
            CoordinatorLayout parent, V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        // Created on the first layout, so offsets read as 0 before then.
        if (viewOffsetHelper == null) {
            viewOffsetHelper = new ViewOffsetHelper(child);
        }
        // Remember the laid out position and re-apply the current offsets
        View view = viewOffsetHelper.view;
        viewOffsetHelper.layoutTop = view.getTop();
        viewOffsetHelper.layoutLeft = view.getLeft();
        viewOffsetHelper.applyOffsets();
        // Applies an offset requested before the helper existed; a pending value of 0 is
        // indistinguishable from none.
        if (pendingOffset != 0) {
            if (viewOffsetHelper.offsetTop != pendingOffset) {
                viewOffsetHelper.offsetTop = pendingOffset;
                viewOffsetHelper.applyOffsets();
            }
            pendingOffset = 0;
        }
        return true;
    }

    /**
     * Subclasses override this to place the child themselves before offsets are reapplied.
     */
    public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Let the parent lay it out by default
        parent.onLayoutChild(child, layoutDirection);
    }

    public int getOffset() {
        return getTopAndBottomOffset();
    }

    public final int getTopAndBottomOffset() {
        return viewOffsetHelper != null ? viewOffsetHelper.offsetTop : 0;
    }
}

package app.ui.behavior;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.search.SearchBar;

import java.util.ArrayList;

import app.util.AppUtils;

/**
 * Places a view below a header found among its dependencies and measures it to fit the remaining
 * height.
 */
public abstract class DependentViewBehavior extends ViewOffsetBehavior<View> {
    /**
     * The most pixels the child may overlap the header. A value of 0 turns overlap off.
     */
    public int overlapPixels;

    public final Rect childRect = new Rect();
    public final Rect outRect = new Rect();

    /**
     * The gap between the child's laid-out top and the header's bottom, before overlap is applied.
     * It is 0 when there is no header.
     */
    public int relativeOffset = 0;

    public DependentViewBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DependentViewBehavior() {

    }

    /**
     * Gets the height of the header that is added to the available height when measuring.
     *
     * <p>Subclasses may override this method for more specific logic.
     */
    public int getOverlapHeight(@NonNull View header) {
        return header.getMeasuredHeight();
    }

    @Override
    public final boolean onMeasureChild(
            @NonNull CoordinatorLayout parent,
            @NonNull View child,
            int parentWidthMeasureSpec,
            int widthUsed,
            int parentHeightMeasureSpec,
            int heightUsed) {
        int childLpHeight = child.getLayoutParams().height;
        // Children with a fixed height are left to default measurement, which is signalled by
        // returning false.
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT
                || childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // If the child's height is set to match_parent/wrap_content then measure it
            // with the maximum visible height

            AppBarLayout header = findHeader((ArrayList<View>) parent.getDependencies(child));
            if (header != null) {
                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A zero size in the spec falls back to the parent's current height.
                if (availableHeight > 0) {
                    // A header that fits system windows adds the top and bottom window insets to the
                    // available height.
                    if (header.getFitsSystemWindows() && parent.getLastWindowInsets() != null) {
                        int systemWindowsVisibleHeight =
                                parent.getLastWindowInsets().getSystemWindowInsetTop() + parent.getLastWindowInsets().getSystemWindowInsetBottom();
                        availableHeight += systemWindowsVisibleHeight;
                    }
                } else {
                    availableHeight = parent.getHeight();
                }
                // Example: available 1000, overlap 200 and header 200 give a height of 1000. The
                // SearchBar behavior keeps 1200 and instead shifts the child up by 200.
                int height = availableHeight + getOverlapHeight(header);
                int headerHeight = header.getMeasuredHeight();
                if (this instanceof SearchBar.ScrollingViewBehavior) {
                    child.setTranslationY(-headerHeight);
                } else {
                    child.setTranslationY(0);
                    height -= headerHeight;
                }
                final int heightMode;
                // MATCH_PARENT is measured to exactly this height, and WRAP_CONTENT to at most
                // this height.
                if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                    heightMode = View.MeasureSpec.EXACTLY;
                } else {
                    heightMode = View.MeasureSpec.AT_MOST;
                }
                parent.onMeasureChild(
                        child,
                        parentWidthMeasureSpec,
                        widthUsed,
                        View.MeasureSpec.makeMeasureSpec(height, heightMode), 0);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void layoutChild(
            @NonNull final CoordinatorLayout parent,
            @NonNull final View child,
            final int layoutDirection) {
        AppBarLayout header = findHeader((ArrayList<View>) parent.getDependencies(child));
        int overlap = 0;
        if (header != null) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();

            int left = parent.getPaddingLeft() + lp.leftMargin;
            // The box starts at the header's bottom and is one parent height tall, so the child
            // can extend past the parent's bottom edge.
            int top = header.getBottom() + lp.topMargin;
            int right = parent.getWidth() - parent.getPaddingRight() - lp.rightMargin;
            int bottom = header.getBottom() + parent.getHeight() - parent.getPaddingBottom() - lp.bottomMargin;
            childRect.set(left, top, right, bottom);

            WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
            if (parentInsets != null
                    && parent.getFitsSystemWindows()
                    && !child.getFitsSystemWindows()) {
                // If we're set to handle insets but this child isn't, then it has been measured as
                // if there are no insets. We need to lay it out to match.
                childRect.left += parentInsets.getSystemWindowInsetLeft();
                childRect.right -= parentInsets.getSystemWindowInsetRight();
            }

            int absoluteGravity = lp.gravity;
            if (absoluteGravity == Gravity.NO_GRAVITY) {
                // Default to top-start gravity
                absoluteGravity = Gravity.TOP | Gravity.START;
            }

            Gravity.apply(
                    absoluteGravity, child.getMeasuredWidth(), child.getMeasuredHeight(),
                    childRect, outRect, layoutDirection);

            // Overlap is clamped to [0, overlapPixels]. For example, a ratio of 0.5 with 40 pixels
            // gives 20.
            if (overlapPixels != 0) {
                // Work out how much of the dependency we should be overlapping
                float overlapRatio = getOverlapRatio(header);
                overlap = AppUtils.clampInt((int) (overlapRatio * overlapPixels), 0, overlapPixels);
            }

            // The child is shifted up by the overlap, which leaves the gravity-based position
            // otherwise unchanged.
            child.layout(
                    outRect.left,
                    outRect.top - overlap,
                    outRect.right,
                    outRect.bottom - overlap);

            // Update the relative overlap offset
            relativeOffset = outRect.top - header.getBottom();
        } else {
            // If we don't have any dependencies, default layoutChild behavior
            parent.onLayoutChild(child, layoutDirection);
            relativeOffset = 0;
        }
    }

    /**
     * The default of 1.0 gives the full overlapPixels. Subclasses may return a fraction.
     */
    public float getOverlapRatio(@NonNull View header) {
        return 1.0f;
    }

    /** Finds the header among the given dependencies, or returns null if there is none. */
    public abstract AppBarLayout findHeader(ArrayList<View> dependencies);

}

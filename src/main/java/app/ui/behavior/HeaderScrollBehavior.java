/*
 * Lets a CoordinatorLayout child be dragged and flung vertically by changing its top/bottom offset
 * through the ViewOffsetBehavior helper. onInterceptTouchEvent decides on ACTION_DOWN whether a
 * drag may start, and claims the gesture once movement passes the touch slop. onTouchEvent then
 * applies each move as an offset between getMinOffset and 0, and on release starts an OverScroller
 * fling whose frames FlingRunnable applies through scrollTo. The fields dragging, activePointerId,
 * lastY and velocityTracker are shared by both touch methods and are reset together when a gesture
 * ends.
 */
package app.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.util.AppUtils;

public abstract class HeaderScrollBehavior<V extends View> extends ViewOffsetBehavior<V> {
    public FlingRunnable flingRunnable;
    public OverScroller scroller;

    public boolean dragging;

    public VelocityTracker velocityTracker;
    public int lastY;

    /**
     * Id of the pointer driving the drag, or INVALID_POINTER between gestures; its index is looked
     * up per event.
     */
    public int activePointerId = INVALID_POINTER;
    private static final int INVALID_POINTER = -1;

    /**
     * Stays -1 until the first intercept call reads the scaled slop.
     */
    public int touchSlop = -1;

    public HeaderScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderScrollBehavior() {
    }

    /**
     * The default refuses every drag, so subclasses must override this for touches to move
     * anything.
     */
    @SuppressWarnings("unused")
    public boolean canDragView(@NonNull V child) {
        return false;
    }

    /**
     * Used negated as the lowest fling offset, so by default flings stay between minus the height
     * and 0.
     */
    public int getMaxOffset(@NonNull V child) {
        return child.getHeight();
    }

    public int getMinOffset(@NonNull V child) {
        return -child.getHeight();
    }

    @SuppressWarnings("unused")
    public void onFlingFinished(CoordinatorLayout parent, @NonNull V layout) {
        // no-op
    }

    /**
     * Moves to offset clamped into [minOffset, maxOffset] and returns the distance moved, which is
     * positive when moving up. Example: at -50 with range -200..0, a request for -80 moves to -80
     * and returns 30. It returns 0 without moving when minOffset is 0 or the current offset is
     * outside the range.
     */
    public int applyOffset(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull V header,
            int offset,
            int minOffset,
            int maxOffset) {
        final int curOffset = getTopAndBottomOffset();
        if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
            // If we have some scrolling range, and we're currently within the min and max
            // offsets, calculate a new offset
            offset = AppUtils.clampInt(offset, minOffset, maxOffset);
            if (curOffset != offset) {
                if (viewOffsetHelper != null) {
                    if (viewOffsetHelper.offsetTop != offset) {
                        viewOffsetHelper.offsetTop = offset;
                        viewOffsetHelper.applyOffsets();
                    }
                } else {
                    // Before the first layout there is no helper, so the value waits in
                    // pendingOffset for onLayoutChild.
                    pendingOffset = offset;
                }

                return curOffset - offset;
            }
        }
        // Nothing to consume
        return 0;
    }

    @SuppressWarnings("unchecked")
    public final void scrollTo(CoordinatorLayout parent, View header, int requiredScrollOffset) {
        // The extreme bounds make the clamp a no-op; during flings, the scroller's own range
        // limits the offset instead.
        applyOffset(
                parent,
                (V) header,
                requiredScrollOffset,
                Integer.MIN_VALUE,
                Integer.MAX_VALUE);
    }

    @Override
    public final boolean onInterceptTouchEvent(
            @NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        // During a drag, the gesture is claimed once the finger moves more than the slop from
        // lastY; smaller moves leave events to the children.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragging) {
            if (activePointerId == INVALID_POINTER) {
                return false;
            }
            final int pointerIndex = event.findPointerIndex(activePointerId);
            if (pointerIndex == -1) {
                return false;
            }
            int y = (int) event.getY(pointerIndex);
            if (Math.abs(y - lastY) > touchSlop) {
                lastY = y;
                return true;
            }
        }

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activePointerId = INVALID_POINTER;

            final int x = (int) event.getX();
            final int y = (int) event.getY();
            // A drag starts only when the subclass allows it and the touch lands inside the child.
            dragging = canDragView(child) && parent.isPointInChildBounds(child, x, y);
            if (dragging) {
                lastY = y;
                activePointerId = event.getPointerId(0);
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                // Touching during a running fling stops it and takes the gesture at once.
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                    return true;
                }
            }
        }

        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }

        return false;
    }

    @Override
    public final boolean onTouchEvent(
            @NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        int y;
        int index;
        boolean consumed = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE: {
                index = event.findPointerIndex(activePointerId);
                if (index == -1) {
                    return false;
                }
                y = (int) event.getY(index);
                // dy is positive when the finger moves up, so subtracting it lifts the offset.
                // Example: lastY 300 and y 280 give dy 20, which turns an offset of -40 into -60
                // as long as that stays within minOffset and 0.
                int dy = lastY - y;
                lastY = y;

                int minOffset = getMinOffset(child);

                applyOffset(parent, child, getOffset() - dy, minOffset, 0);
                break;
            }
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);

                    velocityTracker.computeCurrentVelocity(1000);
                    // Scroll to fling velocity
                    float yvel = velocityTracker.getYVelocity(activePointerId);

                    int minY = -getMaxOffset(child);

                    // Cancels any fling still posted from an earlier release, so two runnables
                    // never drive the scroller.
                    if (flingRunnable != null) {
                        child.removeCallbacks(flingRunnable);
                        flingRunnable = null;
                    }
                    if (scroller == null) {
                        scroller = new OverScroller(child.getContext());
                    }
                    scroller.fling(
                            0,
                            getTopAndBottomOffset(),
                            0,
                            Math.round(yvel),
                            0,
                            0,
                            minY,
                            0
                    );
                    // A fling with no distance finishes immediately and calls the hook instead of
                    // posting.
                    if (scroller.computeScrollOffset()) {
                        child.postOnAnimation(flingRunnable = new FlingRunnable(parent, child));
                    } else {
                        onFlingFinished(parent, child);
                    }
                    consumed = true;

                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // End-of-gesture cleanup shared by release and cancel; the tracker is nulled so
                // the next down obtains a new one.
                dragging = false;
                activePointerId = INVALID_POINTER;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                index = event.getActionIndex();
                // When a pointer lifts, tracking moves to the other of the first two pointers, and
                // lastY restarts from that pointer's rounded position so the offset does not jump.
                int  newPointerIndex = index == 0 ? 1 : 0;
                activePointerId = event.getPointerId(newPointerIndex);
                lastY = (int) (event.getY(newPointerIndex) + 0.5f);
                break;
            }
            default:
                break;
        }

        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }

        return dragging || consumed;
    }

    /**
     * Posted on the animation timeline; each run advances the scroller one step and reposts itself
     * until the fling ends.
     */
    public final class FlingRunnable implements Runnable {
        public final CoordinatorLayout parent;
        public final V view;

        public FlingRunnable(CoordinatorLayout parent, V view) {
            this.parent = parent;
            this.view = view;
        }

        @Override
        public void run() {
            V view = this.view;
            if (view != null && scroller != null) {
                if (scroller.computeScrollOffset()) {
                    scrollTo(parent, view, scroller.getCurrY());

                    // Post ourselves so that we run on the next animation
                    view.postOnAnimation(this);
                } else {
                    onFlingFinished(parent, view);
                }
            }
        }
    }
}

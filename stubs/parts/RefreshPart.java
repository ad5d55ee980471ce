// Stand-in for SmartRefreshLayout v2's RefreshComponent interface (no registry serves it), as imported from package parts.
package parts;

import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import states.IndicatorStyle;
import states.RefreshStatus;

/**
 * A header or footer of a refresh layout: the layout tells it how far it is pulled, when the
 * refresh or load starts and ends, and each change of state.
 */
public interface RefreshPart {
    View getView();

    IndicatorStyle getStyle();

    void setPrimaryColors(int... colors);

    /** Called once the part is laid out, with its height. */
    void onInitialized(RefreshHost host, int height, int maxDragHeight);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Called when the pull is released past the part. */
    void onReleased(RefreshContainer layout, int height, int maxDragHeight);

    /** Called when the refresh or load starts. */
    void onStartAnimator(RefreshContainer layout, int height, int maxDragHeight);

    /** Called when it ends; returns how long (ms) the part stays before closing. */
    int onFinish(RefreshContainer layout, boolean success);

    boolean supportsHorizontalDrag();

    void onHorizontalDrag(int offsetX, float percentX, int offsetMax);

    void onStateChanged(SmartRefreshLayout layout, RefreshStatus oldState, RefreshStatus newState);
}

package titlebar;

import android.view.View;

import com.hjq.bar.TitleBar;

/** A screen with a title bar: where the bar is and how to find it in a view tree. */
public interface TitleBarAction {

    /** The screen's title bar, or null when it has none. */
    TitleBar acquireTitleBar();

    /** The first title bar in the tree under view, or null. */
    TitleBar findTitleBar(View view);
}

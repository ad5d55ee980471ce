// Stand-in for the hjq TitleBar library (OnTitleBarListener); written from the app's calls, not from the library.
package com.hjq.bar;

/**
 * Told when the left part, the title or the right part of a TitleBar is clicked.
 */
public interface OnTitleBarListener {
    default void onLeftClick(TitleBar titleBar) {
    }

    default void onTitleClick(TitleBar titleBar) {
    }

    default void onRightClick(TitleBar titleBar) {
    }
}

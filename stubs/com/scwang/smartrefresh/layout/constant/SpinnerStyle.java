// Stand-in for SmartRefreshLayout v1 (the SpinnerStyle enum); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header moves while pulled: Translate moves it together with the content.
 */
public enum SpinnerStyle {
    Translate
}

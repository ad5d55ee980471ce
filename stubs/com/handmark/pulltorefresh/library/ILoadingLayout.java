// Stand-in for Android-PullToRefresh (ILoadingLayout); written from the app's calls, not from the library.
package com.handmark.pulltorefresh.library;

/**
 * The texts a pull indicator shows while pulled, past the release point and while refreshing.
 */
public interface ILoadingLayout {
    void setPullLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);
}

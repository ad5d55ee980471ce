// Stand-in for Banner v1 (OnBannerListener); written from the app's calls, not from the library.
package com.youth.banner.listener;

/**
 * Told when a banner page is clicked.
 */
public interface OnBannerListener {
    /** A page was clicked: position is the page's index in the images. */
    void OnBannerClick(int position);
}

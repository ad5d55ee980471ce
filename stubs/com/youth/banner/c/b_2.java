// Stand-in for Banner v1 (the renamed OnBannerListener c.b_2); written from the app's calls, not from the library.
package com.youth.banner.c;

/**
 * Told when a banner page is clicked.
 */
public interface b_2 {
    /** OnBannerClick: position is the page's index in the images. */
    void a(int position);
}

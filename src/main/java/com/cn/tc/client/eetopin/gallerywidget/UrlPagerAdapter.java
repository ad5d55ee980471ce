/*
 * Builds one full-size UrlTouchImageView per address, added when the pager asks for a page and
 * removed when the pager drops it. Whichever page becomes primary hands its inner image view to
 * the GalleryViewPager, which uses it to decide between zooming and paging.
 */
package com.cn.tc.client.eetopin.gallerywidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of a {@link GalleryViewPager}, one {@link UrlTouchImageView} per picture address. The
 * page shown hands its zoomable image to the pager, which asks it whether to page.
 */
public class UrlPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> urls;

    public UrlPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        UrlTouchImageView page = new UrlTouchImageView(context);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        page.setUrl(urls.get(position));
        container.addView(page, 0);
        return page;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Only a GalleryViewPager takes the image view; in any other container this step is
        // skipped.
        if (container instanceof GalleryViewPager) {
            ((GalleryViewPager) container).imageView = ((UrlTouchImageView) object).getImageView();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key object.
        return view == object;
    }
}

/*
 * Full-screen pager that shows a list of image addresses, one per page, each loaded with Glide.
 * start copies the list into the Intent and clamps the start index. initData reads both back,
 * installs the adapter and jumps to the index without animation. The activity listens to page
 * changes and writes the one-based position over the total, and tapping any page closes it.
 */
package com.cn.tc.client.eetopin.ui.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.app.AppActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：左右滑动查看多张图片，底部显示 "当前/总数"，点击图片关闭。
 */
public final class ImagePreviewActivity extends AppActivity implements ViewPager.OnPageChangeListener {

    private static final String INTENT_KEY_IN_IMAGE_LIST = "imageList";
    private static final String INTENT_KEY_IN_IMAGE_INDEX = "imageIndex";

    private ViewPager mViewPager;
    private TextView mIndicatorView;
    private List<String> mImages;

    public static void start(Context context, List<String> urls, int index) {
        start$$68139527aee844601ef2f2c477b97929$$AndroidAOP(context, urls, index);
    }

    /**
     * start 的方法体（AOP 织入后保留的原名）；列表为空时不打开，越界的位置从第一张开始
     */
    public static void start$$68139527aee844601ef2f2c477b97929$$AndroidAOP(Context context, List<String> urls, int index) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST, new ArrayList<>(urls));
        // An out-of-range index falls back to 0: with 3 urls, index 5 or -1 opens the first image,
        // while index 2 opens the third.
        intent.putExtra(INTENT_KEY_IN_IMAGE_INDEX, index < 0 || index >= urls.size() ? 0 : index);
        // A non-Activity context, such as the application context, can only start an activity when
        // FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_preview_activity;
    }

    @Override
    public void initView() {
        mViewPager = findViewById(R.id.vp_image_preview_pager);
        mIndicatorView = findViewById(R.id.tv_image_preview_indicator);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        mImages = getStringArrayList(INTENT_KEY_IN_IMAGE_LIST);
        // A launch without a list closes the screen at once instead of showing an empty pager.
        if (mImages == null || mImages.isEmpty()) {
            finish();
            return;
        }
        mViewPager.setAdapter(new ImagePagerAdapter());
        int index = getInt(INTENT_KEY_IN_IMAGE_INDEX);
        mViewPager.setCurrentItem(index, false);
        // Called directly so the counter is filled for the starting page; for example, index 1 of
        // 4 images shows "2/4".
        onPageSelected(index);
    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so the first of 5 images reads "1/5".
        mIndicatorView.setText((position + 1) + "/" + mImages.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 每页一张图片，由 Glide 加载
     */
    private final class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is keyed by its ImageView itself, which is the object instantiateItem
            // returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping an image closes the preview.
            imageView.setOnClickListener(v -> finish());
            Glide.with(ImagePreviewActivity.this).load(mImages.get(position)).into(imageView);
            // The view has to be added to the container here; the pager only keeps the returned
            // object.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page the pager has dropped, undoing the add in instantiateItem.
            container.removeView((View) object);
        }
    }
}

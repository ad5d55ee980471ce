/*
 * Shows a swipeable pager of images passed in the intent, where each item's value is loaded as an
 * image URL and its key picks the caption. Intent data is copied into parallel URL and key lists,
 * and one indicator dot is added for each image. The pager adapter is then built from the URLs and
 * opened at the start position. A separate indicator image slides over the dots to follow the
 * swipe offset, and the caption changes on each page selection. Umeng analytics is paused and
 * resumed along with the activity.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.FileInfoItem;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.gallerywidget.TouchImageView;
import com.cn.tc.client.eetopin.gallerywidget.UrlPagerAdapter;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShowImagesActivity extends BaseActivity {
    private ViewPager viewPager;
    private TextView titleView;
    private LinearLayout indicatorLayout;
    private ImageView indicatorView;
    /**显示的图片*/
    private List<FileInfoItem> fileInfoList = new ArrayList<>();
    /** 存储的是网络图片 */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /** 存储的image类型映射，用作标题显示 */
    private ArrayList<String> imageKeys = new ArrayList<>();
    /** 用来存储用来显示的imageview */
    private ArrayList<TouchImageView> imageViews = new ArrayList<>();
    /**
     * Page to open first, read from the "filePos" extra; it also indexes imageKeys for the first
     * caption and sets where the indicator starts.
     */
    private int startPosition = 0;
    /**
     * Pixel step the sliding indicator moves for each page, converted from 12 dp.
     */
    private int indicatorWidth;
    private UrlPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_images);
        // Views must be found before initData adds dots into the indicator layout. initData must
        // fill the URL list and start position before setupPager hands them to the adapter.
        initView();
        initData();
        setupPager();
    }

    private void initData() {
        indicatorWidth = AppUtils.dp2px(this, 12);
        Intent intent = getIntent();
        if (intent != null) {
            fileInfoList = (List<FileInfoItem>) getIntent().getSerializableExtra("fileInfoList");
            startPosition = getIntent().getIntExtra("filePos", 0);
        }
        // imageUrls and imageKeys are filled in the same order, so index i in both lists refers to
        // the same file.
        for(int i = 0;i < fileInfoList.size();i++){
            imageUrls.add(fileInfoList.get(i).getFileInfoValue());
            imageKeys.add(fileInfoList.get(i).getFileInfoKey());
        }
        imageViews = new ArrayList<>();
        for (int x = 0; x < imageUrls.size(); x++) {
            TouchImageView iv = new TouchImageView(this);
            ImageLoader2.getInstance().displayImage(imageUrls.get(x), iv);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(iv);
            ImageView tv = new ImageView(this);
            tv.setImageResource(R.drawable.showimage_indicator_unfocused);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every dot except the first gets a 4 dp left margin, so the gaps fall only between
            // dots.
            if (x > 0) {
                imageParams.leftMargin = AppUtils.dip2px(this, 4);
            }
            indicatorLayout.addView(tv, imageParams);
        }
        showTitleFor(imageKeys.get(startPosition));
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        titleView = (TextView) findViewById(R.id.tv_title);
        indicatorView = (ImageView) findViewById(R.id.iv_indicator);
    }


    private void setupPager() {
        pagerAdapter = new UrlPagerAdapter(this, imageUrls);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);
        // With a single image the indicator and dots are hidden. Otherwise the indicator starts at
        // startPosition times the step, so page 2 with a 36 px step sits 72 px from the left.
        if (imageViews.size() == 1) {
            indicatorView.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorView.setVisibility(View.VISIBLE);
            indicatorLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            layoutParams.leftMargin = startPosition * indicatorWidth;
            indicatorView.setLayoutParams(layoutParams);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                showTitleFor(imageKeys.get(position));
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // The indicator follows the finger: page index times step, plus the fraction
                // scrolled toward the next page. For example, position 1, offset 0.5 and a 36 px
                // step give 36 + 18 = 54 px.
                int pos = (int) (indicatorWidth * positionOffset) + position * indicatorWidth;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
                layoutParams.leftMargin = pos;
                indicatorView.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Maps a view key to its caption; a key outside the five listed cases leaves the current
     * caption unchanged.
     */
    private void showTitleFor(String key) {
        switch (key) {
            case "up":
                titleView.setText("上颚");
                break;
            case "down":
                titleView.setText("下颚");
                break;
            case "left":
                titleView.setText("左侧观");
                break;
            case "right":
                titleView.setText("右侧观");
                break;
            case "centre":
                titleView.setText("正中");
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

/*
 * Runs the first-launch guide: three full-screen image pages in a ViewPager with a title, a
 * description and a row of dots under a sliding indicator. onCreate binds the views, builds one
 * ImageView page and one dot per image, then attaches the adapter and listeners. After the first
 * layout the gap between two dots is measured, and page scrolling moves the indicator by that gap
 * scaled by the scroll fraction. The start button appears only on the last page and opens the
 * login screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Welcome Activity of the application.
 * <p/>
 * 欢迎页
 */
public class WelcomeActivity extends AppCompatActivity {

    private ViewPager viewPager;

    private Button startButton;

    private ViewPagerAdapter adapter;

    /**
     * The resources of the page images
     */
    private final int[] pageImages = {R.drawable.w01, R.drawable.w02, R.drawable.w03};

    /**
     * The resources of the page titles.
     */
    private final String[] pageTitles = {"预约挂号", "在线缴费", "就诊数据"};

    /**
     * The resources of the descriptions.
     */
    private final String[] pageDescriptions = {"一键轻松搞定", "无需排队 急速付款", "随时随地可查"};

    /**
     * Pages follow the order of pageImages; pageTitles and pageDescriptions are indexed by the
     * same position, so the three arrays must stay the same length.
     */
    private ArrayList<ImageView> pageViews;

    /**
     * Pixel distance between neighbouring dots; it stays 0 until the first layout pass measures
     * it, so the indicator does not move before then.
     */
    private int indicatorOffset;
    private ImageView indicatorImage;

    private LinearLayout indicatorContainer;

    private TextView titleText;

    private TextView descText;

    private void setupPager() {
        adapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);

        // Obtain the indicator spacing once the layout is done
        ViewTreeObserver vto = indicatorImage.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Needs at least two dots. The listener removes itself, so the gap is measured
                // only once.
                indicatorOffset = indicatorContainer.getChildAt(1).getLeft() - indicatorContainer.getChildAt(0).getLeft();
                ViewTreeObserver vto2 = indicatorImage.getViewTreeObserver();
                vto2.removeGlobalOnLayoutListener(this);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                titleText.setText(pageTitles[position]);
                descText.setText(pageDescriptions[position]);
                // With three pages only position 2 shows the start button; going back to an
                // earlier page hides it again.
                if (position == pageViews.size() - 1) {
                    startButton.setVisibility(View.VISIBLE);
                } else {
                    startButton.setVisibility(View.GONE);
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: a 40 px gap, position 1 and positionOffset 0.5 give 20 + 40 = 60 px of
                // left margin, halfway between the second and third dots.
                int offset = (int) (indicatorOffset * positionOffset) + position * indicatorOffset;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorImage.getLayoutParams();
                params.leftMargin = offset;
                indicatorImage.setLayoutParams(params);
            }

            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Start button clicked listener
     */
    private View.OnClickListener startClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.startBtn:
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Finishing after starting login means Back does not return to the guide.
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    private void initData() {
        pageViews = new ArrayList<ImageView>();
        for (int i = 0; i < pageImages.length; i++) {
            // Generate page
            ImageView imageview = new ImageView(this);
            imageview.setImageResource(pageImages[i]);
            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pageViews.add(imageview);

            // One unfocused dot per page; the separate indicatorImage slides over them to mark the
            // current page.
            ImageView point = new ImageView(this);
            point.setImageResource(R.drawable.page_indicator_unfocused);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only dots after the first get a 4 dp left margin, which becomes part of the gap
            // measured later.
            if (i > 0) {
                params.leftMargin = AppUtils.dip2px(this, 4);
            }

            indicatorContainer.addView(point, params);
        }
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        startButton = (Button) findViewById(R.id.startBtn);
        startButton.setOnClickListener(startClickListener);
        // Hidden until the last page is selected.
        startButton.setVisibility(View.GONE);

        indicatorContainer = (LinearLayout) findViewById(R.id.ll_indicator);

        titleText = (TextView) findViewById(R.id.tv_title);
        descText = (TextView) findViewById(R.id.tv_des);
        indicatorImage = (ImageView) findViewById(R.id.iv_indicator);
        // The first page's texts are set here, since the page-change listener only reacts to later
        // selections.
        titleText.setText(pageTitles[0]);
        descText.setText(pageDescriptions[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welcome_activity);
        // initView, initData and setupPager must run in this order: the dots need
        // indicatorContainer, and the adapter needs pageViews.
        initView();
        initData();
        setupPager();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to the MobclickAgent analytics agent so it can track the
        // session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * ViewPager adapter
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private List<ImageView> pages;

        public ViewPagerAdapter(ArrayList<ImageView> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are prebuilt and kept in the list, so destroying one only detaches its view
            // from the container.
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return (pages != null) ? pages.size() : 0;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView view = pages.get(position);
            // The prebuilt ImageView is attached and also returned as the page key, which is why
            // isViewFromObject compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

    }
}

/*
 * Shows the history of applications as two tabs, pending and completed, each backed by its own
 * fragment in a ViewPager driven by PacketPageAdapter. TitleBarActivity supplies the title bar;
 * only the left action does anything, closing the screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.PacketPageAdapter;
import com.cn.tc.client.eetopin.custom.xtablayout.XTabLayout;
import com.cn.tc.client.eetopin.fragment.CompletedApprovalFragment;
import com.cn.tc.client.eetopin.fragment.PendingApprovalFragment;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.util.ArrayList;

public class HistoricalApplyActivity extends TitleBarActivity {

    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private String[] tabTtitles;
    private PacketPageAdapter pagerAdapter;
    private XTabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historical_apply);
        initView();
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
    }
    @Override
    protected String getTitleText() {
        return "历史申请";
    }

    @Override
    protected void setupButtons(ImageView leftImageView, ImageView rightImageView) {

    }

    private void initView() {
        // Titles are paired with fragments by index, so this array and the fragment list must keep
        // the same order.
        tabTtitles = new String[]{"待审批", "已完成"};
        tabLayout = (XTabLayout) findViewById(R.id.tablayout);

        int width = AppUtils.getScreenWidth(this);
        // The indicator spans half the screen width less 32dp. Example: a 1080 px screen with 32dp
        // = 96 px gives 540 - 96 = 444 px.
        int indicatorWidth = width / 2 - AppUtils.dip2px(this, 32);
        tabLayout.setSelectedIndicatorWidth(indicatorWidth);
        viewPager = (ViewPager) findViewById(R.id.vp_fragment);
        fragments = new ArrayList<>();
        fragments.add(PendingApprovalFragment.newInstance());
        fragments.add(CompletedApprovalFragment.newInstance());
        pagerAdapter = new PacketPageAdapter(getSupportFragmentManager(), fragments, tabTtitles);
        viewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter, so the pager already holds both fragments and their titles when
        // the tabs are linked.
        tabLayout.setupWithViewPager(viewPager);
    }
}

/*
 * Hosts two coupon tabs, cash coupons and price-reduction coupons, as fragments in a ViewPager
 * tied to an XTabLayout through PacketPageAdapter.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.PacketPageAdapter;
import com.cn.tc.client.eetopin.custom.xtablayout.XTabLayout;
import com.cn.tc.client.eetopin.fragment.CashCouponFragment;
import com.cn.tc.client.eetopin.fragment.ReducePriceCouponFragment;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.util.ArrayList;

public class CashCouponActivity extends TitleBarActivity{


    private ArrayList<Fragment> fragments;
    /**
     * Titles are matched to fragments by index, so this order must follow the order of the adds in
     * initView.
     */
    private String[] tabTitles = new String[]{"现金劵", "抵价劵"};
    private PacketPageAdapter pagerAdapter;
    private XTabLayout tabLayout;
    private ViewPager viewPager;

    private void initView() {
        tabLayout = (XTabLayout) findViewById(R.id.tablayout);
        int width = AppUtils.getScreenWidth(this);
        // The indicator is half the screen width minus dip2px of 32. Example: on a 1080-pixel-wide
        // screen it is 540 pixels minus the value dip2px returns for 32.
        tabLayout.setSelectedIndicatorWidth(width/2-AppUtils.dip2px(this,32));
        viewPager = (ViewPager) findViewById(R.id.vp_fragment);
        fragments = new ArrayList<>();
        fragments.add(CashCouponFragment.newInstance());
        fragments.add(ReducePriceCouponFragment.newInstance());
        pagerAdapter = new PacketPageAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_coupon_activity);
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
        return "优惠劵";
    }

    @Override
    protected void setupButtons(ImageView leftIcon, ImageView rightIcon) {

    }


}

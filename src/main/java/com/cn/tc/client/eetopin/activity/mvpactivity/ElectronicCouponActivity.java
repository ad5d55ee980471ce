/*
 * Shows two coupon tabs in a ViewPager under a tab bar. Both tab fragments receive the card number
 * and parent hospital id taken from the launching intent. initView builds the fragment list in tab
 * order and gives it, with titles from a string array, to the pager adapter. It then links the tab
 * layout to the pager; initData does nothing.
 */
package com.cn.tc.client.eetopin.activity.mvpactivity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.PacketPageAdapter;
import com.cn.tc.client.eetopin.custom.xtablayout.XTabLayout;
import com.cn.tc.client.eetopin.fragment.mvpfragment.ElectronicCashFragment;
import com.cn.tc.client.eetopin.fragment.mvpfragment.ElectronicDiscountFragment;
import com.mellanix.base.base.BaseActivity;

import java.util.ArrayList;

public class ElectronicCouponActivity extends BaseActivity {

    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tablayout)
    XTabLayout tabLayout;
    @BindView(R.id.vp_fragment)
    ViewPager vpFragment;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    private PacketPageAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Titles from the coupons string array, given to the adapter alongside fragments in the same
     * order.
     */
    private String[] tabTitles;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electronic_coupon;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        onSetTitle(getString(R.string.electronic_coupon));
        // getStringExtra returns null for a missing extra, and the fragments receive whatever
        // value is found.
        String cardNo = getIntent().getStringExtra("cardNo");
        String parentHospitalId = getIntent().getStringExtra("parentHospitalId");
        tabTitles = getResources().getStringArray(R.array.coupons);

        // The discount fragment is added first and the cash fragment second; this list order
        // decides which fragment each tab shows.
        fragments.add(new ElectronicDiscountFragment(parentHospitalId,cardNo));
        fragments.add(new ElectronicCashFragment(parentHospitalId,cardNo));

        pagerAdapter = new PacketPageAdapter(getSupportFragmentManager(), fragments, tabTitles);
        // The adapter is set before the tab layout is linked to the pager.
        vpFragment.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(vpFragment);
    }
}

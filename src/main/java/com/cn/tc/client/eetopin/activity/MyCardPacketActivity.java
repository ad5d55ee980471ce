/*
 * Shows two card tabs, member cards and gift cards, as fragments in a ViewPager linked to an
 * XTabLayout. The title bar's extra text, "消费明细", starts hidden and a page listener shows the
 * right text view only on the second tab. A right click opens ConsumptionDetailActivity.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.PacketPageAdapter;
import com.cn.tc.client.eetopin.custom.xtablayout.XTabLayout;
import com.cn.tc.client.eetopin.fragment.GiftCardFragment;
import com.cn.tc.client.eetopin.fragment.MyCardFragment;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.util.ArrayList;

public class MyCardPacketActivity extends TitleBarActivity {
	private XTabLayout tabLayout;
	private String[] tabTitles = new String[]{"会员卡", "礼品卡"};
	private ArrayList<Fragment> fragments;
	private PacketPageAdapter pagerAdapter;
	private ViewPager viewPager;

	@Override
	protected void setupExtraViews(ImageView leftIcon, ImageView rightIcon, TextView exrtraText) {
		super.setupExtraViews(leftIcon, rightIcon, exrtraText);
		exrtraText.setText("消费明细");
		exrtraText.setTextColor(getResources().getColor(R.color.color_666666));
		// Hidden at first because the first tab, member cards, opens first.
		exrtraText.setVisibility(View.GONE);
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
		startActivity(new Intent(this, ConsumptionDetailActivity.class));
	}

	@Override
	protected String getTitleText() {
		return "我的卡包";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cardpacket);

		initView();

	}
	private void initView() {
		tabLayout=(XTabLayout) findViewById(R.id.tablayout);
		// The indicator is half the screen width less 32 dp: on a 1080-pixel screen where 32 dp is
		// 96 pixels, 540 - 96 = 444.
		int tabIndicatorWidth = AppUtils.getScreenWidth(this) / 2 - AppUtils.dip2px(this, 32.0F);
		tabLayout.setSelectedIndicatorWidth(tabIndicatorWidth);
		viewPager=(ViewPager) findViewById(R.id.vp_fragment);
		fragments=new ArrayList<>();
		fragments.add(MyCardFragment.newInstance());
		fragments.add(GiftCardFragment.newInstance());
		// Fragment order must match tabTitles: index 0 is member cards and index 1 is gift cards.
		pagerAdapter=new PacketPageAdapter(getSupportFragmentManager(), fragments, tabTitles);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Position 0 hides the right text and every other position shows it.
				if (position==0) {
					rightTextView.setVisibility(View.GONE);
				}else{
					rightTextView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
}

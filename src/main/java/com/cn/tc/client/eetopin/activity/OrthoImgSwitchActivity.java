/*
 * Shows a swipeable full-screen gallery of the photos passed in the intent, starting at a given
 * position. onCreate collects each photo's original file URL for the pager adapter. currentIndex
 * is kept in step by the page listener and drives the title, which shows the photo's location, and
 * a one-based position counter. The title bar is made transparent, with a white icon and white
 * text.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.BewtPhoto;
import com.cn.tc.client.eetopin.gallerywidget.GalleryViewPager;
import com.cn.tc.client.eetopin.gallerywidget.UrlPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrthoImgSwitchActivity extends TitleBarActivity{
	private GalleryViewPager viewPager;
	private TextView tipsText;
	private ArrayList<BewtPhoto> photos;
	private List<String> imageUrls = new ArrayList<String>();
	private int currentIndex = 0;

	/**
	 * Requires photos to be non-empty and currentIndex within range, otherwise get throws. For
	 * index 2 of 5 photos, the counter reads 3/5.
	 */
	private void updateIndicator() {
		titleView.setText(photos.get(currentIndex).getLocation());
		tipsText.setText(currentIndex+1 + "/" + photos.size());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ortho_imglist);
		Intent intent = getIntent();
		currentIndex = intent.getIntExtra("address_array_pos", 0);

		// Reads an ArrayList of BewtPhoto from address_array; address_array_pos gives the starting
		// index and defaults to 0.
		photos = (ArrayList<BewtPhoto>) getIntent().getSerializableExtra(
				"address_array");
		for (int i = 0; i < photos.size(); i++) {
			imageUrls.add(photos.get(i).getOrgFileUrl());
		}

		UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, imageUrls);
		viewPager= (GalleryViewPager) findViewById(R.id.viewer);
		tipsText = (TextView) findViewById(R.id.tv_tips);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentIndex);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				updateIndicator();
			}
		});
		
		viewPager.setCurrentItem(currentIndex);
		
		// Called directly because selecting the start page need not fire onPageSelected, for
		// example when the start index is 0 and the page never changes.
		updateIndicator();
	}


	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {
		leftButton.setImageResource(R.drawable.nav_leftbai);
		toolbar.setBackgroundColor(Color.TRANSPARENT);
		titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
	}
	
	@Override
	public boolean isWhite() {
		return true;
	}

	@Override
	protected String getTitleText() {
		// Empty because updateIndicator sets the title to each photo's location.
		return "";
	}
	@Override
	protected void onRightClick() {

	}
}

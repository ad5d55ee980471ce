/*
 * Shows six swipeable RecordFragment pages under a tab strip, with a title bar whose left button
 * closes the screen. onCreate must remove the window title before setContentView, and initView
 * must run before initData, because initData uses the pager and tab views that initView looks up.
 * The fragments are created once into an array that the inner adapter hands out by position, while
 * page titles come from the adapter's fixed list.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.PagerSlidingTabStrip;
import com.cn.tc.client.eetopin.fragment.RecordFragment;

public class RecordListActivity extends FragmentActivity{

	/**
	 * Size of the fragments array; it must be at least the length of TITLES, because getCount
	 * comes from TITLES while getItem indexes this array with the same positions.
	 */
	private static final int PAGES = 6;
	
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	private RecordFragment[] fragments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android throws if a window feature is requested after content has been set, so this must
		// stay ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.record_list_activity);
		initView();
		initData();
	}
	
	
	private void initView(){
		initTitleBar();
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
	}
	
	
	private void initData(){
		fragments = new RecordFragment[PAGES];
		for(int i=0;i<fragments.length;i++){
			fragments[i] = new RecordFragment();
		}
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		
		pager.setAdapter(adapter);
		
		// Converts 4 dp to pixels for the current screen density, e.g. 8 px at density 2.0, so the
		// gap between pages looks the same on every screen.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
				.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		
		// The strip is bound only after setAdapter, so the pager already has its adapter when the
		// strip is attached.
		tabs.setViewPager(pager);
	}
	
	

	protected void initTitleBar() {
        View titlebar = this.findViewById(R.id.title_bar);
        // If the layout has no title bar, the title text and back button are simply not set up.
        if(titlebar!=null) {
            TextView tv = (TextView)titlebar.findViewById(R.id.title_text);
            tv.setText("就诊记录");
            ImageView btn_left = (ImageView)titlebar.findViewById(R.id.title_btn_left);
            ImageView btn_right = (ImageView)titlebar.findViewById(R.id.title_btn_right);
            btn_left.setVisibility(View.VISIBLE);
            btn_right.setVisibility(View.INVISIBLE);
            btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordListActivity.this.finish();
                }
            });
        }
    }
	
	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Its length drives getCount and each entry labels the tab at the same position.
		 */
		private final String[] TITLES = { "李明", "李家老大", "李家老二", "李家老二", "李家老二", "李家老二" };
		
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}
		
		@Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are rebuilt rather than kept.
            return POSITION_NONE;
        }
	}

}

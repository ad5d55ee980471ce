/*
 * Two-tab appointment screen for the VipCard passed in the "card_data" extra. Tab 1 shows
 * SyMakeAppointFragment; tab 2 shows a MyAppointmentListFragment built with the card's
 * subhospitalId. tabIndex holds the current tab, and every switch runs updateTabStyles then
 * showFragment, which creates each fragment once, reuses it and swaps it into fragment_container.
 * An action_load_yuyuelist broadcast, registered in onCreate and unregistered in onDestroy, forces
 * tab 2.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.VipCard;
import com.cn.tc.client.eetopin.fragment.MyAppointmentListFragment;
import com.cn.tc.client.eetopin.fragment.SyMakeAppointFragment;
import com.cn.tc.client.eetopin.utils.AppUtils;

public class SanyeYuyueActivity extends TitleBarActivity {
	/** 预约选项 */
	private TextView makeAppointTab;
	/** 我的预约单 */
	private TextView appointListTab;

	/**
	 * The screen opens on tab 1; only the values 1 and 2 show a fragment.
	 */
	private int tabIndex = 1;

	private SyMakeAppointFragment makeAppointFragment;
	private MyAppointmentListFragment appointListFragment;
	private VipCard vipCard;

	private String entId;
	private String subhospitalId;

	/**显示Fragment
	 *
	 */
	private void showFragment() {
		if (tabIndex == 1) {
			if (makeAppointFragment == null) {
				makeAppointFragment = new SyMakeAppointFragment();
			}
			// commitAllowingStateLoss lets the swap run even after the state was saved, for
			// example when the broadcast arrives in the background; such a swap may be lost on
			// restore.
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, makeAppointFragment).commitAllowingStateLoss();
		} else if (tabIndex == 2) {
			if (appointListFragment == null) {
				appointListFragment = new MyAppointmentListFragment(subhospitalId, true, false);
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, appointListFragment).commitAllowingStateLoss();
		}
	}

	/** 注册内部广播类 */
	private void registerActionReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("action_load_yuyuelist");
		// Only senders holding this permission can deliver the broadcast.
		registerReceiver(actionReceiver, mFilter, "com.cn.tc.client.eetopin.mypermission", null);
	}

	BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String ACTION = intent.getAction();
			if (ACTION != null) {
				if (ACTION.endsWith("action_load_yuyuelist")) {// 接收广播，改变tabindex
					tabIndex = 2;
					updateTabStyles();
					showFragment();
				}

			}
		}
	};

	/** 更新tab indicators */
	private void updateTabIndicator(TextView tab) {
		Display display = getWindowManager().getDefaultDisplay();
		// The indicator spans half the screen width, one tab, and is 2dp high; for example, a
		// 1080px-wide display gives a 540px bar.
		int width = display.getWidth() / 2;
		Drawable indicator = getResources().getDrawable(R.drawable.titlebar_indicator);
		indicator.setBounds(0, 0, width, AppUtils.dip2px(this, 2.0F));
		tab.setSelected(true);
		tab.setCompoundDrawables(null, null, null, indicator);

		// Clears the selection and indicator of the other tab so only one is marked.
		if (tab.getId() == R.id.btn_makeappoint) {
			appointListTab.setSelected(false);
			appointListTab.setCompoundDrawables(null, null, null, null);
		} else {
			makeAppointTab.setSelected(false);
			makeAppointTab.setCompoundDrawables(null, null, null, null);
		}
	}

	/** 是否显示键盘 */
	private void toggleKeyboard(boolean isShow) {
		if (isShow) {
			// Both branches act on the window of makeAppointTab, whose token identifies this
			// screen.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(makeAppointTab, 0);
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(makeAppointTab.getWindowToken(), 0);
		}
	}

	/** 更新tab选中效果 */
	private void updateTabStyles() {
		switch (tabIndex) {
		case 1:
			makeAppointTab.setTextColor(getResources().getColor(R.color.color_main));
			appointListTab.setTextColor(getResources().getColor(R.color.color_homepage_name));
			updateTabIndicator(makeAppointTab);
			break;
		case 2:
			// Hides the soft keyboard before the list tab is shown.
			toggleKeyboard(false);
			appointListTab.setTextColor(getResources().getColor(R.color.color_main));
			makeAppointTab.setTextColor(getResources().getColor(R.color.color_homepage_name));
			updateTabIndicator(appointListTab);
			break;
		}
	}

	private void initData() {
		Intent intent = getIntent();
		// The extra is required: without it vipCard is null and the next line throws.
		vipCard = (VipCard) intent.getSerializableExtra("card_data");
		entId = vipCard.getEntId();
		subhospitalId = vipCard.getSubhospitalId();
		setEntId(entId);
	}

	private void initView() {
		makeAppointTab = (TextView) findViewById(R.id.btn_makeappoint);
		appointListTab = (TextView) findViewById(R.id.btn_appointlist);

		makeAppointTab.setOnClickListener(this);
		appointListTab.setOnClickListener(this);
	}

	public VipCard getVipCard() {
		return vipCard;
	}

	public void setEntId(String entId) {
		this.entId = entId;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_appointlist:
			// Tapping the tab that is already active does nothing, which avoids replacing the
			// fragment with itself.
			if (tabIndex == 2) {
				break;
			}
			tabIndex = 2;
			updateTabStyles();
			showFragment();
			break;
		case R.id.btn_makeappoint:
			if (tabIndex == 1) {
				break;
			}
			tabIndex = 1;
			updateTabStyles();
			showFragment();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyue);
		initView();
		initData();
		// Styles and fragment follow the data because the list fragment needs subhospitalId. The
		// receiver is registered last and released in onDestroy.
		updateTabStyles();
		showFragment();
        registerActionReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(actionReceiver);
	}

	@Override
	protected String getTitleText() {
		return "预约";
	}

	@Override
	protected void onRightClick() {

	}

	@Override
	protected void onLeftClick() {
		// Unlike the booking form, the back button here leaves without confirmation.
		finish();
	}

	@Override
	protected void setupButtons(ImageView rightBtn, ImageView leftBtn) {
		
	}
}

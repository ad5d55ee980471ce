/*
 * A company screen whose content area, R.id.company_fragment, shows one of five fragments chosen
 * by tabs, with selectedTab as the shared state that decides both the highlighted tab and the
 * fragment shown. Tab clicks set selectedTab, then call updateTabColors and then
 * showCurrentFragment. A broadcast receiver is registered in onCreate and unregistered in
 * onDestroy. It refreshes the message dot and forwards each broadcast to the fragments that exist.
 * Tapping the title opens a company chooser, and a successful result re-reads the stored company
 * name and reloads the trend fragment.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.fragment.CompanyNoticeFragment;
import com.cn.tc.client.eetopin.fragment.CompanySettingFragment;
import com.cn.tc.client.eetopin.fragment.CompanyTrendFragment;
import com.cn.tc.client.eetopin.fragment.MessageCenterFragment;
import com.cn.tc.client.eetopin.fragment.SubContactsFragment;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

public class CompanyDetailActivity extends TitleBarActivity {
	private TextView trendButton;
	private TextView contactsButton;
	private TextView noticeButton;
	private TextView jiujiuButton;
	private TextView settingButton;
	private ImageView jiujiuRedDot;
	private CompanyTrendFragment trendFragment;
	private SubContactsFragment contactsFragment;
	private MessageCenterFragment messageCenterFragment;
	private CompanyNoticeFragment noticeFragment;
	private CompanySettingFragment settingFragment;
	/**
	 * Tags the company-chooser launch so that onActivityResult can tell its result apart from
	 * results that are only forwarded to the trend fragment.
	 */
	private final int requestCode = 10;
	/**
	 * Tab index: 0 trend, 1 contacts, 2 notice, 3 message center (jiujiu button), 4 settings; the
	 * value 0 makes the trend tab the first one shown.
	 */
	private int selectedTab = 0;
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts with no intent or no action are dropped here, so updateRedDot can call
			// getAction().equals without a null check.
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			// Each fragment is null-checked because broadcasts may arrive before
			// showCurrentFragment has created them; after that first call all four are non-null
			// and every one receives each broadcast, whichever tab is visible.
			updateRedDot(context, intent);
			if (trendFragment != null) {
				trendFragment.onBroadcastReceived(context, intent);
			}
			if (noticeFragment != null) {
				noticeFragment.handleBroadcast(context, intent);
			}
			if (contactsFragment != null) {
				contactsFragment.handleBroadcast(context, intent);
			}
			if (messageCenterFragment != null) {
				messageCenterFragment.onReceive(context, intent);
			}
		}
	};

	private void addDropDownIcon(TextView txt)
    {
        Drawable drawable = getResources().getDrawable(R.drawable.header_down);
        // Scales the icon to three quarters of its intrinsic size using integer division, capped
        // at 35 px: a 60 px wide icon gives 45, capped to 35; a 40 px icon gives 30.
        int w = Math.min(35, drawable.getMinimumWidth() * 3 / 4);
        int h = Math.min(35, drawable.getMinimumHeight() * 3 / 4);
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set first or
        // the icon has no size.
        drawable.setBounds(0, 0, w, h);
        txt.setCompoundDrawables(null, null, drawable, null);
    }

	/**
	 * Creates all five fragments on the first call and keeps them afterwards. replace then swaps
	 * only the visible one, so switching back to a tab reuses the same fragment instance. A
	 * selectedTab outside 0–4 leaves the container unchanged.
	 */
	private void showCurrentFragment() {
		// 初始化
		if (trendFragment == null) {
			trendFragment = new CompanyTrendFragment(this);
		}
		if (noticeFragment == null) {
			noticeFragment = new CompanyNoticeFragment(this);
		}
		if (contactsFragment == null) {
			contactsFragment = new SubContactsFragment(this);
		}
		if (messageCenterFragment == null) {
			messageCenterFragment = new MessageCenterFragment(this);
		}
		if (settingFragment == null) {
			settingFragment = new CompanySettingFragment(this);
		}
		// 设置fragment
		if (selectedTab == 0) {
			getSupportFragmentManager().beginTransaction().replace(R.id.company_fragment, trendFragment).commit();
		} else if (selectedTab == 1) {
			getSupportFragmentManager().beginTransaction().replace(R.id.company_fragment, contactsFragment).commit();
		} else if (selectedTab == 3) {
			getSupportFragmentManager().beginTransaction().replace(R.id.company_fragment, messageCenterFragment).commit();
		} else if (selectedTab == 2) {
			getSupportFragmentManager().beginTransaction().replace(R.id.company_fragment, noticeFragment).commit();
		} else if (selectedTab == 4) {
			getSupportFragmentManager().beginTransaction().replace(R.id.company_fragment, settingFragment).commit();
		}
	}

	private void updateTabColors() {
		// Paints the selected tab with color_main and the other four with color_homepage_text.
		// Only tab 0 makes the title bar's right (write) button visible; every other tab sets it
		// INVISIBLE, which keeps its space in the layout.
		switch (selectedTab) {
			case 0: {
				jiujiuButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				trendButton.setTextColor(getResources().getColor(R.color.color_main));
				noticeButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				contactsButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				settingButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				setRedDotVisible(true);
				break;
			}
			case 1: {
				jiujiuButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				contactsButton.setTextColor(getResources().getColor(R.color.color_main));
				trendButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				noticeButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				settingButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				setRedDotVisible(false);
				break;
			}
			case 3: {
				jiujiuButton.setTextColor(getResources().getColor(R.color.color_main));
				contactsButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				trendButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				noticeButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				settingButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				setRedDotVisible(false);
				break;
			}
			case 2: {
				jiujiuButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				noticeButton.setTextColor(getResources().getColor(R.color.color_main));
				trendButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				contactsButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				settingButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				setRedDotVisible(false);
				break;
			}
			case 4:{
				jiujiuButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				contactsButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				trendButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				noticeButton.setTextColor(getResources().getColor(R.color.color_homepage_text));
				settingButton.setTextColor(getResources().getColor(R.color.color_main));
				setRedDotVisible(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.at_title:
			{
				Intent intent = new Intent(this, CompanyChooseActivity.class);
				intent.setAction("ACTION_SELECT_COMPANY_FROM_SETTING");
				startActivityForResult(intent, requestCode);
				break;
			}
			case R.id.trend_btn:
				// Tapping the tab that is already selected returns early, so the fragment is not
				// replaced again.
				if (selectedTab == 0) {
					return;
				}
				selectedTab = 0;
				updateTabColors();
				showCurrentFragment();
				break;
			case R.id.contacts_btn:
				if (selectedTab == 1) {
					return;
				}
				selectedTab = 1;
				updateTabColors();
				showCurrentFragment();
				break;
			case R.id.jiujiu_btn:
				if (selectedTab == 3) {
					return;
				}
				selectedTab = 3;
				updateTabColors();
				showCurrentFragment();
				break;
			case R.id.notice_btn:
				if (selectedTab == 2) {
					return;
				}
				selectedTab = 2;
				updateTabColors();
				showCurrentFragment();
				break;
			case R.id.setting_btn:
				if (selectedTab == 4) {
					return;
				}
				selectedTab = 4;
				updateTabColors();
				showCurrentFragment();
			default:
		}
	}

	private void initView() {
		trendButton = findViewById(R.id.trend_btn);
		contactsButton = findViewById(R.id.contacts_btn);
		noticeButton = findViewById(R.id.notice_btn);
		jiujiuButton = findViewById(R.id.jiujiu_btn);
		jiujiuRedDot = findViewById(R.id.jiujiu_red);
		settingButton = findViewById(R.id.setting_btn);
		trendButton.setOnClickListener(this);
		contactsButton.setOnClickListener(this);
		noticeButton.setOnClickListener(this);
		jiujiuButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		// The new-message dot starts from the stored JOJO_HAS_NEW_MSG flag, which defaults to
		// hidden when the flag is absent.
		if (SharedPrefs.getInstance("sharedpref", this).getBoolean("JOJO_HAS_NEW_MSG", false)) {
			jiujiuRedDot.setVisibility(View.VISIBLE);
		} else {
			jiujiuRedDot.setVisibility(View.GONE);
		}

		// titleView and rightButton come from TitleBarActivity; the title becomes a tappable
		// company switcher with a drop-down arrow.
		addDropDownIcon(titleView);
		titleView.setOnClickListener(this);

		// Colors are set and the initial fragment for selectedTab 0 is committed during creation.
		updateTabColors();
		showCurrentFragment();
	}

	/**
	 * Only ACTION_MSG_SHOW_RAD_POINT changes the dot, and the dot's state is read from the stored
	 * flag rather than from the intent, so whoever sends the broadcast must update the preference
	 * first.
	 */
	public void updateRedDot(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("ACTION_MSG_SHOW_RAD_POINT")) {
			if (SharedPrefs.getInstance("sharedpref", this).getBoolean("JOJO_HAS_NEW_MSG", false)) {
				jiujiuRedDot.setVisibility(View.VISIBLE);
			} else {
				jiujiuRedDot.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {
		// The write icon appears only when the trend tab (0) is selected.
		if (selectedTab == 0) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource(R.drawable.header_write_press);
		} else {
			rightButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows or hides the write (release trend) button in the title bar, for a fragment whose own
	 * tabs decide when posting applies.
	 */
	public void showReleaseBtn(boolean show) {
		if (rightButton != null) {
			rightButton.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected String getTitleText() {
		// The title is the stored company name, or empty when none is stored.
		return SharedPrefs.getInstance("sharedpref", this).getString("ent_name", "");
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
		// Opens the trend-posting screen; the SEND_RELEASE action is how that screen is told which
		// mode to open in.
		Intent intent = new Intent(this, ReleaseTrendsActivity.class);
		intent.setAction("SEND_RELEASE");
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views. The receiver is registered last
		// because updateRedDot touches jiujiuRedDot, which initView assigns.
		setContentView(R.layout.company_detail_activity);
		StatusBarHelper.apply(this);
		initView();
		registerRefreshReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration in onCreate.
		unregisterReceiver(refreshReceiver);
	}

	public void registerRefreshReceiver() {
		// 注册广播接受者，接受通知后,刷新工作动态列表
		IntentFilter filter = new IntentFilter();
		filter.addAction("pull_to_refresh");
		filter.addAction("action_delete_to_refresh");
		filter.addAction("pull_to_refresh_uploading");
		filter.addAction("REFRESH_RMT_COUNT");
		filter.addAction("REFRESH_LOCAL_RELEASE");
		filter.addAction("REFRESH_LOCAL_RELEASE_AGAIN");
		filter.addAction("REFRESH_LOCAL_WEIBO_INFO");
		filter.addAction("REFRESH_AFTER_ATTENTION");
		filter.addAction("ACTION_LETTER_SHOW_RAD_POINT");
		filter.addAction("ACTION_NEW_MSG_COUNT_SHOW_RAD_POINT");
		filter.addAction("ACTION_MSG_SHOW_RAD_POINT");
		// 指定广播是在哪个权限组里面的，只有包含这个权限组的接受者才可以接受这个广播
		registerReceiver(refreshReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
	}

	/**
	 * Despite its name, this toggles the title bar's right button and not jiujiuRedDot. Hiding
	 * uses INVISIBLE, while setupButtons and showReleaseBtn use GONE.
	 */
	public void setRedDotVisible(boolean visible) {
		if (rightButton == null) {
			return;
		}
		if (visible) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, is passed to the trend fragment before this
		// activity checks for its own chooser result.
		if (trendFragment != null) {
			trendFragment.onActivityResult(requestCode, resultCode, data);
		}
		// Only a successful return from the company chooser started in onClick counts here; the
		// title is refreshed from ent_name and the trend list is reloaded for the company now
		// stored.
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", this);
			String enName = prefs.getString("ent_name", "");
			titleView.setText(enName);
			trendFragment.reloadData();
		}
	}
}

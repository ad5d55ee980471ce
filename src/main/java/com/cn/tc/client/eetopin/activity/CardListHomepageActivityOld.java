/*
 * Shows a home screen that stacks a banner carousel, a stored-value card panel with up to four
 * configurable shortcut buttons, a list of membership cards and an add-card footer in one
 * pull-to-refresh list. onCreate builds the views, loads cached user fields and view config from
 * SharedPref, then fires the banner, card list, notice and view-config requests. Each response is
 * decrypted, checked for status code 0, parsed into a field list and pushed to the UI by a
 * matching refresh method. A broadcast receiver and pull-down refresh re-run these requests, and a
 * Handler both advances the carousel every five seconds and scrolls the list on request. Card
 * status and balance are kept in SharedPref so onResume can redraw the card panel.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.CardlistAdapter_old;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.CirclePageIndicator;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardListHomepageActivityOld extends BaseActivity implements
		View.OnClickListener{
	
	/**
	 * Delay in milliseconds between automatic banner page changes (5 × 1000 = 5000 ms).
	 */
	private final int INTERVAL_TIME=5*1000;
	private ListView listviewCard;
	private PullToRefreshListView mPullListView;
	private SharedPref mSharedPreferences;
	private ArrayList<MembershipCardItem> datalistCards;
	private CardlistAdapter_old mAdapter;
	
	private String global_user_id;
	private String mobile;
	private String user_name;
	private String user_id;
	
	private View headLayout;
	private View btnAddCard;
	
	private View eggplantCardLayout;
	
	private TextView btn1;
	private TextView btn2;
	private TextView btn3;
	private TextView btn4;
	/**
	 * Shortcut entries parsed from the view-config response; only the first four are shown, one
	 * per button, in list order.
	 */
	private ArrayList<CardListHomePageConfigItem> configItems;
	
	/**
	 * ImageViews built from the banner response; the handler also reads its size to decide whether
	 * to auto-advance and to wrap the page index.
	 */
	private ArrayList<View> bannerViews;
	private ViewPager viewPager;
	private View adsLayout;
	private CirclePageIndicator mIndicator;
	private ViewPagerAdapter vpAdapter;

	private TextView cardBalance;
	private View dividerView;
	private RelativeLayout balanceLayout;
	private View layout_card_balance_hint;
	private View layout_card_balance;
	private LinearLayout hasbtnLayout;
	/**
	 * Next page the carousel should move to; set to the selected position plus one on each page
	 * change and incremented after each automatic move.
	 */
	private int currItem=0;
	
	private float tccard_balance;
	/**
	 * Status codes 0 and 4 count as an opened card, with the balance and shortcut buttons shown;
	 * any other value, including this default 1, shows the open-card hint instead.
	 */
	private int tccard_status = 1;//4--冻结
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardlist_homepage_listview);
		
		// initView must run first, because initData wires viewPager and mIndicator and refreshes
		// mAdapter, all created there; the requests then use mobile, user_name and global_user_id
		// loaded by initData.
		initView();
		initData();
		
		makeGetAdsRequest();
		makeGetCardListRequest();
		makeNoticeRequest();
		makeGetViewConfigRequest();
		
		register();
	}
	
	/**
	 * The receiver is registered with a permission string, so only senders holding that permission
	 * reach it; it is unregistered in onDestroy.
	 */
	private void register(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_REFRESH_PERSON_INDEX");
		filter.addAction("ACTION_REFRESH_HOME_CARDLIST");
		registerReceiver(receiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null){
				// Only the two actions added in register are handled: the person-index action goes
				// through makePersonIndexRequest and the card-list action re-fetches the card
				// list.
				if(intent.getAction().equals("ACTION_REFRESH_PERSON_INDEX")){
					makePersonIndexRequest();
				}else if(intent.getAction().equals("ACTION_REFRESH_HOME_CARDLIST")){
					makeGetCardListRequest();
				}
			}
		}
	};
	
	private void initView(){
		// The header holds both the banner area and the card panel; it is inflated without a
		// parent and attached to the list as a header further down.
		headLayout = LayoutInflater.from(this).inflate(R.layout.layout_card_ads, null);
		adsLayout = headLayout.findViewById(R.id.layout_ads);
		viewPager = (ViewPager) adsLayout.findViewById(R.id.homepage_viewpager);
		mIndicator = (CirclePageIndicator) adsLayout
				.findViewById(R.id.homepage_indicator);
		
		eggplantCardLayout = headLayout.findViewById(R.id.layout_eggplant);
		cardBalance = (TextView) eggplantCardLayout.findViewById(R.id.card_balance);
		dividerView = eggplantCardLayout.findViewById(R.id.divider_view);
		layout_card_balance_hint = eggplantCardLayout.findViewById(R.id.layout_card_balance_hint);
		layout_card_balance = eggplantCardLayout.findViewById(R.id.layout_card_balance);
		balanceLayout = (RelativeLayout) eggplantCardLayout.findViewById(R.id.layout_balance);
		balanceLayout.setOnClickListener(this);
		hasbtnLayout = (LinearLayout) eggplantCardLayout.findViewById(R.id.layout_btn);
		btn1 = (TextView) eggplantCardLayout.findViewById(R.id.btn_1);
		btn2 = (TextView) eggplantCardLayout.findViewById(R.id.btn_2);
		btn3 = (TextView) eggplantCardLayout.findViewById(R.id.btn_3);
		btn4 = (TextView) eggplantCardLayout.findViewById(R.id.btn_4);
		// All four shortcut buttons share one listener, which picks the action from each button's
		// tag or text.
		btn1.setOnClickListener(configClickListener);
		btn2.setOnClickListener(configClickListener);
		btn3.setOnClickListener(configClickListener);
		btn4.setOnClickListener(configClickListener);
		
		btnAddCard = LayoutInflater.from(this).inflate(R.layout.layout_card_add, null);
		btnAddCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CardListHomepageActivityOld.this, BindingCardActivity.class);
				startActivity(intent);
			}
		});
		
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview);
		mPullListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		initRefreshListView();
		
		listviewCard = mPullListView.getRefreshableView();
		listviewCard.setDivider(new ColorDrawable(0));
		
		mAdapter = new CardlistAdapter_old(this,mHandler);
		
		// Header and footer are added before setAdapter, since older ListView versions reject
		// addHeaderView once an adapter is set.
		listviewCard.addHeaderView(headLayout);
		listviewCard.addFooterView(btnAddCard);
		listviewCard.setAdapter(mAdapter);
		
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView> () {

			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads the same data as onCreate except the notice; only the
				// card-list request callbacks end the refresh spinner.
				makePersonIndexRequest();
				makeGetCardListRequest();
				makeGetAdsRequest();
				makeGetViewConfigRequest();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

		});
		// The card panel is hidden when the otherfunc string in the OTHERFUNC_FLAG store contains
		// JwEggCard, and shown otherwise.
		SharedPref pref = SharedPref.getInstance("OTHERFUNC_FLAG", this);
		String type  = pref.getSharePrefString("otherfunc", "");
		if(type.contains("JwEggCard")){
			eggplantCardLayout.setVisibility(View.GONE);
		}else{
			eggplantCardLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Balance and status are reread from SharedPref on every resume, defaulting to 0 and 1, so
		// the panel reflects the last values stored under TCCARD_BALANCE and TCCARD_STATUS.
		tccard_balance = mSharedPreferences.getSharePrefFloat("TCCARD_BALANCE", 0f);
		tccard_status = mSharedPreferences.getSharePrefInteger("TCCARD_STATUS", 1);
		refreshMyCardUI();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// Clearing pending messages stops the carousel's delayed what=0 messages from re-posting
		// once the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_balance:
			Intent intent;
			// Opened or frozen cards (status 0 or 4) open the card details screen; any other
			// status opens the open-card flow.
			if (tccard_status == 0 || tccard_status == 4) {
				intent = new Intent(this, EggplantCardActivity.class);
			}else {
				intent = new Intent(this, OpenTccardActivity.class);
			}
			startActivity(intent);
			break;
		}
	}
	
	private  void initRefreshListView(){
		// getLoadingLayoutProxy(true, false) targets the pull-down header labels, and (false,
		// true) the pull-up footer labels.
		ILoadingLayout startLabels = mPullListView
				.getLoadingLayoutProxy(true, false);
		// 下拉Label
		startLabels.setPullLabel("下拉刷新");
		// 刷新Label
		startLabels.setRefreshingLabel("正在拉");
		// 释放Label
		startLabels.setReleaseLabel("放开刷新");
		
		// Now update the LoadingLayoutProxy
		ILoadingLayout endLabels = mPullListView
				.getLoadingLayoutProxy(false, true);
		// 上拉Label
		endLabels.setPullLabel("上拉刷新");
		// 刷新Label
		endLabels.setRefreshingLabel("正在载入...");
		// 释放Label
		endLabels.setReleaseLabel("放开刷新...");
	}
	
	private void initData(){
		// userId falls back to "0", while the other user fields fall back to an empty string.
		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		global_user_id = mSharedPreferences.getSharePrefString("global_user_id", "");
		mobile = mSharedPreferences.getSharePrefString("bind_number", "");
		user_name = mSharedPreferences.getSharePrefString("USER_NAME", "");
		user_id = mSharedPreferences.getSharePrefString("userId","0");
		datalistCards = new ArrayList<MembershipCardItem>();
		configItems = new ArrayList<CardListHomePageConfigItem>();
		bannerViews = new ArrayList<View>();

		// The pager adapter starts from the still-empty bannerViews list; banners arrive later
		// through vpAdapter.refresh.
		vpAdapter = new ViewPagerAdapter(bannerViews);
		viewPager.setAdapter(vpAdapter);
		mIndicator.setViewPager(viewPager);
		mIndicator.setFillColor(getResources().getColor(R.color.green));
		mIndicator.setPageColor(getResources().getColor(R.color.white));
		mIndicator.setRadius(8);
		mIndicator.setPadding(40);
		// Every page change, manual or automatic, cancels the pending advance and schedules a new
		// one five seconds out, so a swipe restarts the timer. Example: selecting position 1 sets
		// currItem to 2, the page after it.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				mHandler.removeMessages(0);
				currItem = position + 1;
				mHandler.sendEmptyMessageDelayed(0, INTERVAL_TIME);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		viewPager.setOnPageChangeListener(mIndicator);
		
		
		// The cached view-config response from the last successful fetch lets the shortcut buttons
		// appear before the network request returns.
		String mainpage_viewconfig = mSharedPreferences.getSharePrefString("mainpage_viewconfig", "");
		if(!TextUtils.isEmpty(mainpage_viewconfig)){
			praseConfigJson(mainpage_viewconfig);
		}
		
		// Fills the adapter with the card list, which is empty at this point.
		refreshCardListUI();
	}
	
	private void makeGetAdsRequest(){
		String url = Configuration.HTTP_HOST+"Banner/List";
		Map<String, String> params = JsonParam.getBannerListParam("1");
		// Failures are ignored, leaving the current banners in place.
		RequestUtils.CreatePostRequest(this, url, params, new RequestResultListener() {
			
			@Override
			public void onResponseSuccess(String response) {
				parseAdsJson(response);
			}
			
			@Override
			public void onResponseFail(String errorCode) {
				
			}
		});
	}
	
	protected void parseAdsJson(String response) {
			// A null decrypt result shows a network-error toast, and a non-zero status shows the
			// server's message, leaving the banners untouched. On status 0 with no array,
			// bannerViews is not cleared, so the previous banners are shown again.
			JSONObject jsonObj = DecryptionUtils.transtoObject(response);
			if (jsonObj == null) {
				EETOPINApplication.showToast("网络错误！");
				return;
			} else {
				JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
				if (jsonStauts.getStatus_code() == 0) {
					JSONArray biz = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
					if (biz != null) {
						getBannersFromArray(biz);
					}
					refreshAdsUI();
				} else {
					EETOPINApplication.showToast(jsonStauts.getError_msg());
				}
			}
	}
	
	/**
	 * Rebuilds bannerViews from scratch, one FIT_XY ImageView per entry, and stores the click
	 * target URL as the view tag for goWifiWebActivity. A JSONException ends the loop, keeping
	 * only the entries built before it.
	 */
	private void getBannersFromArray(JSONArray biz) {
		if (bannerViews != null) {
			bannerViews.clear();
		}
		try {
			for (int i = 0; i < biz.length(); i++) {
				JSONObject item = biz.getJSONObject(i);
				ImageView iv = getPageNewImageView();
				UniversalImageLoader.getInstance().displayImage(item.optString("img"), iv);
				iv.setTag(item.optString("url"));
				bannerViews.add(iv);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void refreshAdsUI(){
		// With one banner the indicator is hidden and no auto-advance is scheduled; with none the
		// whole ad area is hidden.
		if (bannerViews.size() > 0) {
			adsLayout.setVisibility(View.VISIBLE);
			if (bannerViews.size() > 1) {
				mIndicator.setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessageDelayed(0, INTERVAL_TIME);
			} else {
				mIndicator.setVisibility(View.GONE);
			}
			// refresh copies the list into the adapter, so later changes to bannerViews show only
			// after another refresh.
			vpAdapter.refresh(bannerViews);
			mIndicator.notifyDataSetChanged();
		}else{
			adsLayout.setVisibility(View.GONE);
		}
	}
	
	private ImageView getPageNewImageView() {
		ImageView iv = new ImageView(this);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		return iv;
	}
	
	/**
	 * The notice text is only stored under the content key in SharedPref, not shown here; failures
	 * are ignored.
	 */
	private void makeNoticeRequest(){
		String url = JsonParam.getAppointmentsNotice(Configuration.HTTP_HOST + "Appointments/Notice");
		RequestUtils.CreateGetRequest(this, url, new RequestResultListener() {
			
			@Override
			public void onResponseSuccess(String result) {
				parseNotice(result);
			}
			
			@Override
			public void onResponseFail(String errorCode) {
			}
		});
	}
	
	protected void parseNotice(String response) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null) {
			EETOPINApplication.showToast("网络错误！");
			return;
		} else {
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			if (jsonStauts.getStatus_code() == 0) {
				JSONObject biz = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
				if (biz != null) {
					String content = biz.optString("content");
					if (content != null) {
						mSharedPreferences.putSharePrefString("content", content);
					}
				}
			}
		}
	}
	
	private void makeGetCardListRequest(){
		// The URL is built from the cached mobile, user name and global user id, so initData must
		// have run before this call.
		String url = JsonParam.getIntegralCardListUrl(Configuration.HTTP_HOST + "Integral/CardList", mobile, user_name, global_user_id, "1", "1", null);
		RequestUtils.CreateGetRequest(this, url, new RequestResultListener() {
			
			@Override
			public void onResponseSuccess(String result) {
				praseCardListJson(result);
				// onRefreshComplete is called in both callbacks, so the pull-down spinner stops
				// whether or not the request succeeds.
				mPullListView.onRefreshComplete();
			}
			
			@Override
			public void onResponseFail(String errorCode) {
				mPullListView.onRefreshComplete();
			}
		});
	}
	
	protected void praseCardListJson(String response) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null) {
			EETOPINApplication.showToast("网络错误！");
			return;
		} else {
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			JSONArray biz = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
			if (jsonStauts.getStatus_code() == 0) {
				// A status 0 response replaces the whole list, which ends up empty when the array
				// is missing. Entries that fail to parse are skipped one by one and the rest are
				// kept.
				datalistCards.clear();
				if (biz != null) {
					for (int i = 0; i < biz.length(); i++) {
						try {
							MembershipCardItem data = new MembershipCardItem(biz.getJSONObject(i));
							datalistCards.add(data);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				refreshCardListUI();
			}else{
				EETOPINApplication.showToast(jsonStauts.getError_msg());
			}
		}
	}
	
	private void makePersonIndexRequest(){
	}
	
	/**
	 * Reads card state from the first bound card if there is one, otherwise from the first unbound
	 * entry, otherwise keeps status 1. A bound card also stores its card number, password status
	 * and balance (0 when absent). A non-numeric status or pwd_status stops parsing there, but the
	 * status and mobile reached so far are still saved and the panel is redrawn.
	 */
	protected void prasePersonJson(String response) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null) {
			EETOPINApplication.showToast("网络错误！");
			return;
		} else {
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			if (jsonStauts.getStatus_code() == 0) {
				JSONObject biz = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
				if (biz != null) {
					// This local mobile shadows the field and is only stored under TCCARD_MOBILE.
					String mobile = "";
					tccard_status = 1;
					try {
						JSONArray binding = biz.optJSONArray("binding");
						if (binding != null && binding.length() > 0) {
							tccard_status = Integer.parseInt(binding.getJSONObject(0).optString("status"));
							mobile = binding.getJSONObject(0).optString("number");
							mSharedPreferences.putSharePrefString("TCCARD_NO", binding.getJSONObject(0).optString("card_no"));
							int pwd_status=Integer.parseInt(binding.getJSONObject(0).optString("pwd_status"));
							tccard_balance = (float) binding.getJSONObject(0).optDouble("balance", 0);
							mSharedPreferences.putSharePrefFloat("TCCARD_BALANCE", tccard_balance);
							mSharedPreferences.putSharePrefInteger("TCCARD_PWD_STATUS", pwd_status);
						}else {
							JSONArray nobinding = biz.optJSONArray("nobinding");
							if (nobinding != null && nobinding.length() > 0) {
								tccard_status = Integer.parseInt(nobinding.getJSONObject(0).optString("status"));
								mobile = nobinding.getJSONObject(0).optString("number");
							}
						}
						
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mSharedPreferences.putSharePrefInteger("TCCARD_STATUS", tccard_status);
					mSharedPreferences.putSharePrefString("TCCARD_MOBILE", mobile);
					refreshMyCardUI();
				}
			}else{
				EETOPINApplication.showToast(jsonStauts.getError_msg());
			}
		}
	}
	
	private void makeGetViewConfigRequest(){
		String url = Configuration.HTTP_HOST + "ViewConfig/Viewlist";
		// Failures are ignored, so the cached config applied in initData stays in effect.
		HashMap<String, String> params = JsonParam.getViewConfig("0", "0", "3");
		RequestUtils.CreatePostRequest(url, params, new RequestResultListener() {
			
			@Override
			public void onResponseSuccess(String response) {
				praseConfigJson(response);
			}
			
			@Override
			public void onResponseFail(String errorCode) {
			}
		});
	}
	
	protected void praseConfigJson(String response) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null) {
			EETOPINApplication.showToast("网络错误！");
			return;
		} else {
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			if (jsonStauts.getStatus_code() == 0) {
				JSONArray biz = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
				if (biz != null) {
					// Only entries of type 0 that carry a list contribute. Their lists are
					// flattened in order into configItems, and that order decides which button
					// each item lands on.
					configItems.clear();
					for (int i = 0; i < biz.length(); i++) {
						JSONObject obj = biz.optJSONObject(i);
						if (obj != null) {
							int type = obj.optInt("type");
							JSONArray array = obj.optJSONArray("list");
							if (array != null && type == 0) {
								for (int j = 0; j < array.length(); j++) {
									CardListHomePageConfigItem item = new CardListHomePageConfigItem(
											array.optJSONObject(j));
									configItems.add(item);
								}
							}
						}
					}
				}
				// The whole raw response is cached, even when biz is missing, and initData replays
				// it through this method on the next launch.
				mSharedPreferences.putSharePrefString("mainpage_viewconfig", response);
				refreshConfigUI();
			}else{
				EETOPINApplication.showToast(jsonStauts.getError_msg());
			}
		}
	}
	
	public class CardListHomePageConfigItem{
		private String name;
		private String url;
		
		/**
		 * A null object leaves name and url null.
		 */
		public CardListHomePageConfigItem (JSONObject obj) {
			if (obj != null) {
				name = obj.optString("name");
				url = obj.optString("url");
			}
			
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
		
		
	}
	
	private void initBtn(TextView tv,CardListHomePageConfigItem item){
		tv.setText(item.getName());
		tv.setTag(item.getUrl());
		tv.setVisibility(View.VISIBLE);
		// The icon comes from the first matching keyword in the button name; a name that matches
		// none gets no icon set here.
		if (item.getName().contains("付款")) {
			drawTop(tv, R.drawable.pay_icon);
		}else if (item.getName().contains("诊间支付")) {
			drawTop(tv, R.drawable.medicalpay_icon);
		}else if (item.getName().contains("买好货")) {
			drawTop(tv, R.drawable.shopping_icon);
		}else if (item.getName().contains("红包")) {
			drawTop(tv, R.drawable.redpacket_icon);
		}
	}
	
	private void drawTop(TextView v,int res){
		Drawable img = getResources().getDrawable(res);
		// setCompoundDrawables uses the drawable's own bounds, so they are set here to its minimum
		// size.
		img.setBounds(0, 0, img.getMinimumWidth(),img.getMinimumHeight());
		v.setCompoundDrawables(null, img, null, null);
	}
	
	private View.OnClickListener configClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				Object tag = tv.getTag();
				// A non-empty URL tag opens the web view with user details added by
				// Utils.getWebSite; only when there is no URL does the button text pick a native
				// screen.
				if (tag != null && !TextUtils.isEmpty(tag.toString())) {
					Intent intent = new Intent(CardListHomepageActivityOld.this, WebViewActivity.class);
					intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
					intent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(tag.toString(),mobile,user_id,null));
					startActivity(intent);
				}else {
					String tmp = tv.getText().toString();
					if (!TextUtils.isEmpty(tmp)) {
						if (tmp.contains("付款")) {
							// Status 4 blocks payment. Status 0 with password status 0 goes to
							// password setup first, and any other case opens the payment code
							// screen; password status defaults to -1 when it was never stored,
							// which skips setup.
							if (tccard_status == 4) {
								EETOPINApplication.showToast("您的卡已冻结，不能付款。");
								return;
							}else {
								int pwd_status = mSharedPreferences.getSharePrefInteger("TCCARD_PWD_STATUS", -1);
								if(tccard_status == 0 && pwd_status == 0){
									startActivity(new Intent(CardListHomepageActivityOld.this, EggplantSetPassWordActivity.class));
								}else{
									startActivity(new Intent(CardListHomepageActivityOld.this, EggplantPaymentCodeActivity.class));
								}
							}
							
						}else if (tmp.contains("诊间支付")) {
							if (tccard_status == 4) {
								EETOPINApplication.showToast("您的卡已冻结，不能付款。");
							}else {
								Intent intent = new Intent(CardListHomepageActivityOld.this,ScanMedicalPayActivity.class);
								startActivity(intent);
							}
						}
						else if (tmp.contains("买好货")) {
							
						}else if (tmp.contains("红包")) {
							startActivity(new Intent(CardListHomepageActivityOld.this,RedPacketListActivity.class));
						}
					}
				}
				
			}
		}
	};
	
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (bannerViews.size() > 1) {
					// The modulo wraps the index: with 3 banners and currItem 3, page 0 is shown
					// and currItem becomes 4, then the resulting page change resets currItem to 1.
					viewPager.setCurrentItem(currItem++ % bannerViews.size(), true);
					mHandler.sendEmptyMessageDelayed(0, INTERVAL_TIME);
				}
				break;
			case 1:
				// The handler is given to the card adapter at construction. A what=1 message
				// carries a list position and row height; after 200 ms the list scrolls by the
				// offset from getScrollY over 600 ms, and negative positions are ignored.
				final int item = msg.getData().getInt("item");
                final int itemheight = msg.getData().getInt("height");
				if(item >= 0){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int x = getScrollY(listviewCard,item,itemheight);
                            listviewCard.smoothScrollBy(x, 600);
                        }
                    }, 200);
                }
                break;
			default:
				break;
			}
		}
	};
	
	private void refreshConfigUI(){
		// The first four config items fill btn1 to btn4 in order; a missing or null slot hides its
		// button, and items past the fourth are not shown.
		if (configItems.size() > 0 && configItems.get(0) != null) {
			initBtn(btn1, configItems.get(0));
		}else{
			btn1.setVisibility(View.GONE);
		}
		
		if (configItems.size() > 1 && configItems.get(1) != null) {
			initBtn(btn2, configItems.get(1));
		}else{
			btn2.setVisibility(View.GONE);
		}
		
		if (configItems.size() > 2 && configItems.get(2) != null) {
			initBtn(btn3, configItems.get(2));
		}else{
			btn3.setVisibility(View.GONE);
		}
		
		if (configItems.size() > 3 && configItems.get(3) != null) {
			initBtn(btn4, configItems.get(3));
		}else{
			btn4.setVisibility(View.GONE);
		}
		
	}
	
	private void refreshMyCardUI(){
		if (tccard_status == 0 || tccard_status == 4) {
			hasbtnLayout.setVisibility(View.VISIBLE);
			// The balance is formatted to two decimals, so 12.5 becomes ¥12.50.
			cardBalance.setText("¥" + String.format("%.2f", tccard_balance));
			dividerView.setVisibility(View.GONE);
			layout_card_balance.setVisibility(View.VISIBLE);
			layout_card_balance_hint.setVisibility(View.GONE);
		}else {
			hasbtnLayout.setVisibility(View.GONE);
			cardBalance.setText("立即开通，赢取红包大礼");
			dividerView.setVisibility(View.VISIBLE);
			layout_card_balance.setVisibility(View.GONE);
			layout_card_balance_hint.setVisibility(View.VISIBLE);
		}
	}
	
	private void refreshCardListUI(){
		// Called after each card-list parse and once from initData to hand the current list to the
		// adapter.
		mAdapter.refresh(datalistCards);
	}
	
	
	
	public class ViewPagerAdapter extends PagerAdapter{
		/**
		 * The adapter keeps its own copy of the views, so it shows only what was passed to the
		 * constructor or to the latest refresh.
		 */
		private ArrayList<View> views = new ArrayList<View>();
		
		public ViewPagerAdapter(ArrayList<View> views){
			this.views.clear();
			this.views.addAll(views);
		}
		
		public void refresh(ArrayList<View> views){
			// A null list is ignored and the old pages stay.
			if (views != null) {
				this.views.clear();
				this.views.addAll(views);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return views != null?views.size():0;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager drop and rebuild every page on
			// notifyDataSetChanged, which a full banner replacement needs.
			return POSITION_NONE;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Pages are the prebuilt ImageViews themselves, which is why isViewFromObject compares
			// by identity; the click listener opens the URL stored in the view's tag.
			final ImageView img = (ImageView) views.get(position);
			((ViewPager) container).addView(img);
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					goWifiWebActivity(img);
				}
			});
			return views.get(position);
		}
		
	}
	public int getScrollY(ListView listView,int currentItem,int itemheight){
        // The offset is the header's bottom edge plus one row and one divider for each preceding
        // row. Example: header bottom 300, row height 200, divider 2 and item 2 give 300 + 202 × 2
        // = 704.
        int top = headLayout.getBottom();
        if(currentItem != 0){
            top = top + ((itemheight + listView.getDividerHeight()) * currentItem);
        }
        return top;
    }
	
	public int getHeightFromTop(ListView listView, int currentItem)
	{
	    ListAdapter listAdapter = listView.getAdapter();
	    if (listAdapter == null || listAdapter.getCount() == 0)
	    {
	        return 0; // No adapter set or no child
	    }
	    // Variable to keep track of height
	    int totalHeight = 0;
	    
	    Rect r = new Rect();
	    int firstVisablePose = listView.getFirstVisiblePosition();
	    
	    for (int i = 0; i <=  currentItem - firstVisablePose; i++)
	    {
	    	Boolean flag = listView.getChildAt(i).getGlobalVisibleRect(r);
	    	if(flag){
	    		int temp = r.height();
	    		totalHeight += temp;
	    	}
	    }
	    return totalHeight + listView.getDividerHeight()*(currentItem-firstVisablePose);
	}
	
	private void goWifiWebActivity(ImageView v){
		if (v != null) {
			// Tags starting with http open in the web view, other tags containing the red-packet
			// keyword open the red packet list, and anything else does nothing.
			String url = (String) v.getTag();
			if (url != null && url.startsWith("http")) {
				Intent wifiIntent = new Intent(this, WebViewActivity.class);
				wifiIntent.setAction("ACTION_SHOW_OTHER_WEBSITE");
				wifiIntent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(url,mobile,user_id,null));
				startActivity(wifiIntent);
			}else if (url != null && url.contains("红包")) {
				startActivity(new Intent(this,RedPacketListActivity.class));
			}
		}
	}
}

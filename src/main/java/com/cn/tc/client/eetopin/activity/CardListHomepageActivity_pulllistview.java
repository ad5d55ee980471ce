/*
 * Drives a home screen that combines a header (profile, card balance, up to four shortcut buttons,
 * a rotating banner, a scrolling notice) with a pull-to-refresh list of bound cards. onCreate
 * builds the views, fills them from responses cached in shared preferences, registers a broadcast
 * receiver, then requests the index data and the card list; a pull-down repeats these requests and
 * also fetches the notice. Each parser writes into shared fields (tccard_status, hasCard,
 * configItems, bannerViews, cardList) and then calls the matching refresh method to update the
 * views. A single Handler drives both the five-second banner rotation (message 0) and the notice
 * expiry (message 99).
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.CardlistAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.api.RequestMethod;
import com.cn.tc.client.eetopin.custom.CirclePageIndicator;
import com.cn.tc.client.eetopin.custom.CircularImage;
import com.cn.tc.client.eetopin.custom.CustomMarqueeTextView;
import com.cn.tc.client.eetopin.entity.BaseCardItem;
import com.cn.tc.client.eetopin.entity.CardListHomePageConfigItem;
import com.cn.tc.client.eetopin.entity.CunjishipCardItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.UUID;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home activity that listens to its own header views for clicks; the shortcut buttons use
 * configClickListener instead.
 */
public class CardListHomepageActivity_pulllistview extends BaseActivity
		implements View.OnClickListener {

	private LinearLayout nocardLayout;
	private LinearLayout hascardLayout;
	private TextView cardBalance;
	private TextView tvNickname;
	private TextView tvMobile;
	private CircularImage iconHead;
	private View tvOpenCard;
	private View ivAddCard;
	private SharedPref mSharedPreferences;
	/**
	 * Identity values read once in initData and sent as parameters to every request.
	 */
	private String global_user_id;
	private String mobile;
	private String user_id;
	private ViewPager viewPagerAds;

	private CirclePageIndicator mIndicator;
	private String user_name;
	private ViewPagerAdapter vpAdapter;
	/**
	 * Banner pages built by getBannersFromArray; the pager adapter holds its own copy, so changes
	 * here show only after vpAdapter.refresh.
	 */
	private ArrayList<View> bannerViews;

	private final int INTERVAL_TIME = 5000;// 5s更新一次界面
	/**
	 * Shortcut entries taken only from type-0 groups of viewConfigViewlist; only the first four
	 * are shown.
	 */
	private ArrayList<CardListHomePageConfigItem> configItems;

	// 全局的广播接收者
	private BroadcastReceiver receiver;

	private LinearLayout lv_1, lv_2, lv_3, lv_4;
	private ImageView iv_1, iv_2, iv_3, iv_4;
	private TextView btn1, btn2, btn3, btn4;

	private PullToRefreshListView mPullListView;

	private CardlistAdapter mAdapter;

	/**
	 * Set only by refreshEggCardUI; shortcut clicks are refused with a toast while it is false.
	 */
	private boolean hasCard;
	/**
	 * Membership cards are inserted at the front and cards with cardtype -1 are appended at the
	 * end, so the list order differs from the response order.
	 */
	private ArrayList<BaseCardItem> cardList;

	private View layout_no_card;

	/**
	 * Cached in preferences under TCCARD_BALANCE and shown with two decimals.
	 */
	private float tccard_balance;
	private View view_head;

	private RelativeLayout layout_ads;

	private LinearLayout layoutEggcardBtns;

	/**
	 * Status 0 and 4 both count as having a card; status 4 additionally blocks the payment
	 * shortcuts.
	 */
	private int tccard_status;

	/**
	 * Banner index for the next auto-advance; it keeps growing and is reduced modulo the banner
	 * count when used.
	 */
	private int currItem = 0;

	/**
	 * Written by prasePersonJson and saved to preferences; goRelatedBtn reads the saved copy
	 * rather than this field.
	 */
	private int pwd_status;
	private View layout_marquee;
	private CustomMarqueeTextView tv_custom_marquee;

	private LinearLayout eggplantCardLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardlist_homepage_listview);

		// initView must run first, because initData already parses cached JSON into the views it
		// creates.
		initView();
		initData();
		register();
		// Both network requests are sent after the cached data is drawn, so their results
		// overwrite the cached content.
		makeIndexRequest();
		makeCardListRequest();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads status and balance on every resume, because other screens can change these
		// preference values; with nothing stored, status 1 shows the no-card layout.
		tccard_balance = mSharedPreferences.getSharePrefFloat("TCCARD_BALANCE",
				0);
		tccard_status = mSharedPreferences.getSharePrefInteger("TCCARD_STATUS",
				1);
		// 每次重新进入从缓存中读取头像与昵称
		String avatar_url = mSharedPreferences.getSharePrefString("avatar_url",
				"");
		String nick = mSharedPreferences.getSharePrefString("nickname", "");
		UniversalImageLoader.getInstance().displayImage(avatar_url, iconHead);
		tvNickname.setText(nick);
		refreshEggCardUI();
		// Requesting the notice on each resume restarts the expiry timer from fresh server data.
		makeNoticeRequest();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending banner and notice messages so they cannot reach views after the
		// activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		unregisterReceiver(receiver);
	}
	
	/**
	 * 读取缓存的数据
	 */
	private void initData() {
		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		global_user_id = mSharedPreferences.getSharePrefString(
				"global_user_id", "");
		mobile = mSharedPreferences.getSharePrefString("bind_number", "");
		user_name = mSharedPreferences.getSharePrefString("USER_NAME", "");
		tvMobile.setText(mobile);
		// The default "0" is used as the user id in notice and web requests when nothing is
		// stored.
		user_id = mSharedPreferences.getSharePrefString("userId", "0");
		configItems = new ArrayList<CardListHomePageConfigItem>();
		cardList = new ArrayList<BaseCardItem>();

		String index1 = mSharedPreferences.getSharePrefString("index1", "");
		if (!TextUtils.isEmpty(index1)) {
			// Responses saved by the last successful requests are parsed at startup so the screen
			// has content before the network replies.
			parseIndexJson(index1);
		}

		String index2 = mSharedPreferences.getSharePrefString("index2", "");
		if (!TextUtils.isEmpty(index2)) {
			parseCardListJson(index2);
		}
		//获取第三方是否接入茄子卡
		String otherfunc=SharedPref.getInstance("OTHERFUNC_FLAG", CardListHomepageActivity_pulllistview.this)
		.getSharePrefString("otherfunc", "");
		// The eggplant card block is hidden when the stored flag string contains JwEggCard and
		// shown in every other case, including an empty flag.
		if(otherfunc.contains("JwEggCard")){
			eggplantCardLayout.setVisibility(View.GONE);
		}else{
			eggplantCardLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		// The header is inflated on its own and added to the list as a header view, so it scrolls
		// together with the cards.
		view_head = LayoutInflater.from(this).inflate(
				R.layout.layout_include_homepage_head, null);

		initHeadView(view_head);

		View view_ads = view_head.findViewById(R.id.layout_ads);
		view_ads.setVisibility(View.VISIBLE);
		initAdsView(view_ads);

		View view_cardlist = view_head.findViewById(R.id.layout_cards);
		view_cardlist.setVisibility(View.VISIBLE);

		initCardListView(view_cardlist);

		mPullListView = (PullToRefreshListView) findViewById(R.id.listview);
		mPullListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		initRefreshListView();

		ListView listviewCard = mPullListView.getRefreshableView();
		// Utils.dp2px converts 90 dp to pixels, and negating that value gives the negative divider
		// height.
		listviewCard.setDividerHeight(Utils.dp2px(this, 90) * -1); // 负分割线高度，使卡片重叠

		mAdapter = new CardlistAdapter(this, mHandler);

		listviewCard.addHeaderView(view_head);

		listviewCard.setAdapter(mAdapter);

		// Only pull-down is enabled by setMode, so the pull-up callback below is never reached.
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down refreshes every section; only the index request's callbacks call
				// onRefreshComplete, so it alone ends the spinner.
				makeIndexRequest();
				makeCardListRequest();
				makeNoticeRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

		});
	}

	private void initRefreshListView() {

		// The flags select the header layout (pull-down) for the first set of labels and the
		// footer layout for the second.
		ILoadingLayout startLabels = mPullListView.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在拉");
		startLabels.setReleaseLabel("放开刷新");

		// 设置上拉刷新
		ILoadingLayout endLabels = mPullListView.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("上拉刷新");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
	}

	private void initAdsView(View view_ads) {
		layout_ads = (RelativeLayout) view_ads.findViewById(R.id.layout_ads);
		viewPagerAds = (ViewPager) view_ads.findViewById(R.id.homepage_viewpager);
		mIndicator = (CirclePageIndicator) view_ads.findViewById(R.id.homepage_indicator);
		bannerViews = new ArrayList<View>();
		vpAdapter = new ViewPagerAdapter(bannerViews);
		viewPagerAds.setAdapter(vpAdapter);
		mIndicator.setViewPager(viewPagerAds);
		mIndicator.setFillColor(getResources().getColor(R.color.color_main));
		mIndicator.setPageColor(getResources().getColor(R.color.white));
		mIndicator.setRadius(8.0F);
		mIndicator.setPadding(40.0F);
		// The page-change listener is set on the indicator, and the pager is given the indicator
		// as its listener below, so page changes pass through the indicator to this callback.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// A user swipe restarts the five-second countdown from the page now shown, so the
				// next auto-advance does not come sooner.
				mHandler.removeMessages(0);
				currItem = arg0;
				mHandler.sendEmptyMessageDelayed(0, INTERVAL_TIME);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Forwards pager events to the indicator; the indicator in turn forwards them to the
		// listener set above.
		viewPagerAds.setOnPageChangeListener(mIndicator);
	}

	private void initCardListView(View view) {
		layout_no_card = view.findViewById(R.id.layout_no_card);
		ivAddCard = view.findViewById(R.id.iv_btn_add);
		ivAddCard.setOnClickListener(this);
		layout_no_card.setOnClickListener(this);
	}

	// 头部的布局
	private void initHeadView(View view) {
		LinearLayout lvPersoninfo = (LinearLayout) view
				.findViewById(R.id.lv_personinfo);
		layoutEggcardBtns = (LinearLayout) view
				.findViewById(R.id.layout_eggcard_btns);
		
		eggplantCardLayout=(LinearLayout) view
				.findViewById(R.id.eggplantcardlayout);
		
		hascardLayout = (LinearLayout) view.findViewById(R.id.hascardLayout);
		nocardLayout = (LinearLayout) view.findViewById(R.id.nocardLayout);

		cardBalance = (TextView) view.findViewById(R.id.card_balance);
		tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
		tvMobile = (TextView) view.findViewById(R.id.tv_mobile);
		iconHead = (CircularImage) view.findViewById(R.id.icon_head);
		tvOpenCard = view.findViewById(R.id.tv_opencard);

		lvPersoninfo.setOnClickListener(this);
		nocardLayout.setOnClickListener(this);
		hascardLayout.setOnClickListener(this);
		tvOpenCard.setOnClickListener(this);

		lv_1 = (LinearLayout) view.findViewById(R.id.lv_1);
		lv_2 = (LinearLayout) view.findViewById(R.id.lv_2);
		lv_3 = (LinearLayout) view.findViewById(R.id.lv_3);
		lv_4 = (LinearLayout) view.findViewById(R.id.lv_4);

		iv_1 = (ImageView) view.findViewById(R.id.iv_1);
		iv_2 = (ImageView) view.findViewById(R.id.iv_2);
		iv_3 = (ImageView) view.findViewById(R.id.iv_3);
		iv_4 = (ImageView) view.findViewById(R.id.iv_4);

		btn1 = (TextView) view.findViewById(R.id.btn_1);
		btn2 = (TextView) view.findViewById(R.id.btn_2);
		btn3 = (TextView) view.findViewById(R.id.btn_3);
		btn4 = (TextView) view.findViewById(R.id.btn_4);

		// All four shortcut slots share one listener, which tells them apart only by the tags set
		// in initBtn.
		lv_1.setOnClickListener(configClickListener);
		lv_2.setOnClickListener(configClickListener);
		lv_3.setOnClickListener(configClickListener);
		lv_4.setOnClickListener(configClickListener);

		layout_marquee = view.findViewById(R.id.layout_marquee);
		tv_custom_marquee = (CustomMarqueeTextView) view
				.findViewById(R.id.tv_custom_marquee);

	}

	private void register() {
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_REFRESH_PERSON_INDEX");
		filter.addAction("ACTION_REFRESH_HOME_CARDLIST");
		filter.addAction("ACTION_RECEIVE_NOTICE_REALTIME");
		// Only senders holding the named permission can deliver these actions to the receiver.
		registerReceiver(receiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
	}

	/**
	 * 茄子卡菜单按钮点击
	 */
	private View.OnClickListener configClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every shortcut slot is a LinearLayout, so this check passes for them; other view
			// types do nothing.
			if (v instanceof LinearLayout) {
				LinearLayout layout = (LinearLayout) v;
				// Nothing happens when Utils.checkTime() returns false.
				if (Utils.checkTime()) {
					if (!hasCard) {
						EETOPINApplication.showToast("请先开通茄子卡");
						return;
					} else {
						goRelatedBtn(v);
					}
				}
			}
		}
	};

	/**
	 * 刷新茄子卡连接UI
	 */
	private void refreshConfigUI() {

		// Each of the four slots is shown only if an item exists at its index; for example, with
		// two items, lv_1 and lv_2 are filled and lv_3 and lv_4 are hidden.
		if (configItems.size() > 0 && configItems.get(0) != null) {
			initBtn(lv_1, btn1, iv_1, configItems.get(0));
			lv_1.setVisibility(View.VISIBLE);
		} else {
			lv_1.setVisibility(View.GONE);
		}

		if (configItems.size() > 1 && configItems.get(1) != null) {
			initBtn(lv_2, btn2, iv_2, configItems.get(1));
			lv_2.setVisibility(View.VISIBLE);
		} else {
			lv_2.setVisibility(View.GONE);
		}

		if (configItems.size() > 2 && configItems.get(2) != null) {
			initBtn(lv_3, btn3, iv_3, configItems.get(2));
			lv_3.setVisibility(View.VISIBLE);
		} else {
			lv_3.setVisibility(View.GONE);
		}

		if (configItems.size() > 3 && configItems.get(3) != null) {
			initBtn(lv_4, btn4, iv_4, configItems.get(3));
			lv_4.setVisibility(View.VISIBLE);
		} else {
			lv_4.setVisibility(View.GONE);
		}

	}

	/**
	 * Stores the item's url and icon name as string tags on the slot; goRelatedBtn reads them to
	 * decide where a tap leads.
	 */
	private void initBtn(LinearLayout lv, TextView tv, ImageView iv,
			CardListHomePageConfigItem item) {
		tv.setText(item.getName());
		lv.setTag(R.id.tag_first, item.getUrl() + "");
		lv.setTag(R.id.tag_second, item.getIcon_name() + "");
		tv.setVisibility(View.VISIBLE);
		UniversalImageLoader.getInstance().displayImage(item.getIcon(), iv);
	}

	/**
	 * 请求首页信息
	 */
	private void makeIndexRequest() {
		String deviceId = UUID.getDeviceUUID(this);
		String url = Configuration.HTTP_HOST + "Index/index1";
		Map<String, String> params = JsonParam.getIndexParam("1", mobile, "1",
				user_name, global_user_id, "0", "0", "3", deviceId);// 参数
		// Both callbacks end the pull-to-refresh animation; only a successful response is parsed
		// and cached as index1 for the next startup.
		RequestUtils.CreatePostRequest(this, url, params,
				new RequestResultListener() {

					@Override
					public void onResponseSuccess(String response) {
						mPullListView.onRefreshComplete();
						parseIndexJson(response);
						mSharedPreferences
								.putSharePrefString("index1", response);
					}

					@Override
					public void onResponseFail(String response) {
						mPullListView.onRefreshComplete();
					}
				});
	}

	/**
	 * 连接到相应的界面
	 * 
	 * @param v
	 */
	protected void goRelatedBtn(View v) {
		// A non-empty url tag has priority: the tap opens a web view, and the icon-name tag is
		// read only when there is no url.
		Object tag = v.getTag(R.id.tag_first);
		if (tag != null && !TextUtils.isEmpty(tag.toString())) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
			intent.putExtra("INTENT_WEBVIEW_URL",
					Utils.getWebSite(tag.toString(), mobile, user_id, null));
			intent.putExtra("left_btn_title", "首页");
			startActivity(intent);
		} else {
			// The icon name picks a native screen; an empty or unrecognised name does nothing.
			String tmp = v.getTag(R.id.tag_second).toString();
			if (!TextUtils.isEmpty(tmp)) {
				if (tmp.equals("sPay")) {
					// Status 4 blocks this payment screen, as it does for pay and visitinroom, and
					// a toast says the card is frozen.
					if (tccard_status == 4) {
						EETOPINApplication.showToast("您的卡已冻结，不能付款。");
					} else {
						Intent sIntent = new Intent(this,
								ScanBusinessToPayActivity.class);
						sIntent.putExtra("left_btn_title", "首页");
						startActivity(sIntent);
					}
				} else if (tmp.equals("pay")) {
					if (tccard_status == 4) {
						EETOPINApplication.showToast("您的卡已冻结，不能付款。");
					} else {
						// Reads the password status saved by prasePersonJson, with -1 when nothing
						// is stored; this local variable hides the field of the same name.
						int pwd_status = mSharedPreferences.getSharePrefInteger(
								"TCCARD_PWD_STATUS", -1);
						// Only a card with status 0 and password status 0 is sent to set a
						// password first; every other combination opens the payment code screen.
						if (tccard_status == 0 && pwd_status == 0) {
							Intent pIntent = new Intent(
									CardListHomepageActivity_pulllistview.this,
									EggplantSetPassWordActivity.class);
							pIntent.putExtra("left_btn_title", "首页");
							startActivity(pIntent);
						} else {
							Intent payIntent = new Intent(
									CardListHomepageActivity_pulllistview.this,
									EggplantPaymentCodeActivity.class);
							payIntent.putExtra("left_btn_title", "首页");
							startActivity(payIntent);
						}
					}
				} else if (tmp.equals("visitinroom")) {
					if (tccard_status == 4) {
						EETOPINApplication.showToast("您的卡已冻结，不能付款。");
					} else {
						Intent intent = new Intent(this,
								ScanMedicalPayActivity.class);
						intent.putExtra("left_btn_title", "首页");
						startActivity(intent);
					}
				} else if (tmp.equals("goodshop")) {
					// 不做跳转
				} else if (tmp.equals("redpacket")) {
					// This is handled by broadcast rather than by starting an activity here.
					Intent intent_redpacket = new Intent(
							"ACTION_TO_REDPACKET_PAGE");
					sendBroadcast(intent_redpacket);
				} else if (tmp.equals("bill")) {
					Intent intent = new Intent(this,
							EggplantBillListActivity.class);
					intent.putExtra("left_btn_title", "首页");
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 解析首页信息
	 * 
	 * @param response
	 */
	protected void parseIndexJson(String response) {
		// A null result is treated as a network error and nothing is updated.
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null) {
			EETOPINApplication.showToast("网络错误！");
			return;
		}
		JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
		if (jsonStauts.getStatus_code() == 0) {
			JSONObject biz = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
			if (biz == null) {
				return;
			}
			// Each section is parsed in its own try block, so a missing key (for example no
			// bannerList) skips only that section and the rest are still applied.
			try {
				JSONObject indexPerson = biz.getJSONObject("indexPerson");
				prasePersonJson(indexPerson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				JSONArray bannerList = biz.getJSONArray("bannerList");
				parseAdsJson(bannerList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				JSONArray viewConfigViewlist = biz
						.getJSONArray("viewConfigViewlist");
				parseConfig(viewConfigViewlist);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			EETOPINApplication.showToast(jsonStauts.getError_msg());
		}
	}

	/**
	 * 解析个人中心
	 * 
	 * @param jsonObj
	 */
	private void prasePersonJson(JSONObject jsonObj) {
		// The person object has its own status and biz wrapper, checked the same way as the outer
		// response.
		JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
		if (jsonStauts.getStatus_code() == 0) {
			String tc_number = null;
			try {
				JSONObject biz = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
				if (biz == null) {
					return;
				}

				JSONArray binding = biz.optJSONArray("binding");
				// A bound card entry takes priority; nobinding is read only when binding is
				// missing or empty.
				if (binding != null && binding.length() > 0) {
					// Status and pwd_status arrive as strings; a value that is not a number throws
					// NumberFormatException, which is caught, and later fields are then skipped.
					tccard_status = Integer.parseInt(binding.getJSONObject(0)
							.optString("status"));
					tc_number = binding.getJSONObject(0).optString("number");
					mSharedPreferences.putSharePrefString("TCCARD_NO", binding
							.getJSONObject(0).optString("card_no"));
					pwd_status = Integer.parseInt(binding.getJSONObject(0)
							.optString("pwd_status"));
					// With no balance field the balance becomes 0.0; flag is saved as the
					// no-password payment setting, as the comment below says.
					tccard_balance = (float) binding.getJSONObject(0)
							.optDouble("balance", 0.0);
					mSharedPreferences.putSharePrefFloat("TCCARD_BALANCE",
							tccard_balance);
					mSharedPreferences.putSharePrefInteger("TCCARD_PWD_STATUS",
							pwd_status);
					mSharedPreferences.putSharePrefInteger(
							"TCCARD_PWD_PAYFREE",
							binding.getJSONObject(0).optInt("flag"));// 是否设置免密支付
				} else {
					JSONArray nobinding = biz.optJSONArray("nobinding");
					if (nobinding != null && nobinding.length() > 0) {
						tccard_status = Integer.parseInt(nobinding
								.getJSONObject(0).optString("status"));
						tc_number = nobinding.getJSONObject(0).optString(
								"number");
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// These saves run even after a caught exception or when neither array exists; in that
			// case the status keeps its earlier value and the saved mobile number is null.
			mSharedPreferences.putSharePrefInteger("TCCARD_STATUS",
					tccard_status);
			mSharedPreferences.putSharePrefString("TCCARD_MOBILE", tc_number);
			refreshEggCardUI();
		} else if (!TextUtils.isEmpty(jsonStauts.getError_msg())) {
			EETOPINApplication.showToast(jsonStauts.getError_msg());
		}
	}

	private void refreshEggCardUI() {
		// For example, status 4 with balance 12.5 shows the has-card layout with ¥12.50 and dark
		// button text; any other status greys the buttons and shows the open-card prompt.
		if (tccard_status == 0 || tccard_status == 4) {
			hasCard = true;
			hascardLayout.setVisibility(View.VISIBLE);
			nocardLayout.setVisibility(View.GONE);
			cardBalance.setText("¥"
					+ String.format("%.2f", tccard_balance) + "");
			btn1.setTextColor(getResources().getColor(
					R.color.color333333));
			btn2.setTextColor(getResources().getColor(
					R.color.color333333));
			btn3.setTextColor(getResources().getColor(
					R.color.color333333));
			btn4.setTextColor(getResources().getColor(
					R.color.color333333));
		} else {
			hasCard = false;
			hascardLayout.setVisibility(View.GONE);
			nocardLayout.setVisibility(View.VISIBLE);
			btn1.setTextColor(getResources().getColor(
					R.color.color999999));
			btn2.setTextColor(getResources().getColor(
					R.color.color999999));
			btn3.setTextColor(getResources().getColor(
					R.color.color999999));
			btn4.setTextColor(getResources().getColor(
					R.color.color999999));
		}
	}

	/**
	 * 解析首页广告
	 * 
	 * @param biz
	 */
	private void parseAdsJson(JSONArray biz) {
		// A null array leaves the current banners unchanged, and an empty array hides the banner
		// area in refreshAdsUI.
		if (biz != null) {
			getBannersFromArray(biz);
			refreshAdsUI();
		}
	}

	/**
	 * 解析首页插件
	 * 
	 * @param biz
	 */
	private void parseConfig(JSONArray biz) {
		if (biz != null) {
			// The old items are cleared only when a new array arrives, so a null array keeps the
			// earlier shortcuts.
			configItems.clear();
			for (int i = 0; i < biz.length(); i++) {
				JSONObject obj = biz.optJSONObject(i);
				if (obj != null) {
					int type = obj.optInt("type");
					JSONArray array = obj.optJSONArray("list");
					// Only groups with type 0 (also the result when type is missing) add entries;
					// each entry of their list becomes one item, in order.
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

		// The visibility of the button row follows the item count even when the array was null.
		if (configItems.size() > 0) {
			layoutEggcardBtns.setVisibility(View.VISIBLE);
			refreshConfigUI();
		} else {
			layoutEggcardBtns.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取banner集合
	 * 
	 * @param biz
	 */
	private void getBannersFromArray(JSONArray biz) {
		// The list is rebuilt from scratch, so the banners on screen always match the latest
		// response.
		if (bannerViews != null) {
			bannerViews.clear();
		}

		try {
			for (int i = 0; i < biz.length(); i++) {
				JSONObject item = biz.getJSONObject(i);
				ImageView iv = getPageNewImageView();
				UniversalImageLoader.getInstance().displayImage(
						item.optString("img"), iv);
				// The url is stored as the view's tag so that goWifiWebActivity can read it when
				// the banner is tapped.
				iv.setTag(item.optString("url"));
				bannerViews.add(iv);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求卡列表
	 */
	public void makeCardListRequest() {
		// Card list request; only a successful response is parsed and cached as index2 for the
		// next startup.
		String url = Configuration.HTTP_HOST + RequestMethod.index_index2;// 地址
		Map<String, String> params = JsonParam.getIndex2Param(1 + "", mobile,
				1 + "", user_name, global_user_id);
		RequestUtils.CreatePostRequest(this, url, params,
				new RequestResultListener() {

					@Override
					public void onResponseSuccess(String response) {
						parseCardListJson(response);
						mSharedPreferences.putSharePrefString("index2",
								response);
					}

					@Override
					public void onResponseFail(String response) {

					}
				}, true, 14000);
	}

	/**
	 * 解析卡列表信息
	 * 
	 * @param response
	 */
	protected void parseCardListJson(String response) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null) {
			EETOPINApplication.showToast("网络错误！");
			return;
		}
		JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
		if (jsonStauts.getStatus_code() == 0) {
			JSONArray biz = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
			if (biz != null) {

				cardList.clear();
				// Counts the -1 cards seen so far, so that each membership card gets an index
				// counted among membership cards only.
				int CunjiNum = 0;
				for (int i = 0; i < biz.length(); i++) {
					BaseCardItem item = null;
					try {
						// Example: for types [A, -1, B], A gets index 0, the -1 card is appended,
						// and B gets index 2 - 1 = 1 and is inserted first, giving the list [B, A,
						// -1 card].
						if (biz.getJSONObject(i).optString("cardtype")
								.equals("-1")) {
							CunjiNum++;
							// 存集市卡信息
							item = new CunjishipCardItem(biz.getJSONObject(i));
							cardList.add(item);
							// Each -1 card is also stored in the application object and announced
							// by an ACTION_CJCARD_FRESH broadcast; with several such cards, the
							// last one stays stored.
							EETOPINApplication
									.getInstance()
									.setmCunjishipCardItem(
											(CunjishipCardItem) item);
							Intent intent = new Intent(
									"ACTION_CJCARD_FRESH");
							sendBroadcast(intent);
						} else {
							item = new MembershipCardItem(biz.getJSONObject(i),
									i - CunjiNum);
							cardList.add(0, item);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				refreshCardListUI();
			}
		} else {
			EETOPINApplication.showToast(jsonStauts.getError_msg());
		}
	}
	
	/**
	 * 创建一个imageview为banner
	 * 
	 * @return
	 */
	private ImageView getPageNewImageView() {
		ImageView iv = new ImageView(this);
		// FIT_XY stretches the banner image to fill the page, whatever its aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		return iv;
	}

	/**
	 * 刷新卡列表的UI
	 */
	private void refreshCardListUI() {
		// The add-card prompt is shown only when the list is empty; the adapter is refreshed in
		// both cases.
		if (cardList.size() <= 0) {
			layout_no_card.setVisibility(View.VISIBLE);
		} else {
			layout_no_card.setVisibility(View.GONE);
		}

		mAdapter.refresh(cardList);
	}

	/**
	 * 广告更新UI
	 */
	private void refreshAdsUI() {
		if (bannerViews.size() > 0) {
			layout_ads.setVisibility(View.VISIBLE);

			// A single banner neither shows the indicator nor starts the auto-advance loop.
			if (bannerViews.size() > 1) {
				mIndicator.setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessageDelayed(0, INTERVAL_TIME);
			} else {
				mIndicator.setVisibility(View.GONE);
			}

			// Hands the adapter a fresh copy of the banners; the indicator then redraws its dots
			// for the new page count.
			vpAdapter.refresh(bannerViews);
			mIndicator.notifyDataSetChanged();
		} else {
			layout_ads.setVisibility(View.GONE);
		}
	}

	/**
	 * 为首页添加滚动消息
	 */
	private void makeNoticeRequest() {
		String url = JsonParam.getIndexNoticeParamsUrl(Configuration.HTTP_HOST
				+ "index/HomeNotice", user_id);// 地址
		// A failed request leaves the current notice as it is.
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {
			@Override
			public void onResponseSuccess(String response) {
				praseNoticeJson(response);
			}

			@Override
			public void onResponseFail(String response) {
			}
		});
	}

	/**
	 * 解析公告信息
	 * 
	 * @param response
	 */
	protected void praseNoticeJson(String response) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null) {
			return;
		}
		JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
		// A missing biz object returns before the status is checked.
		JSONObject biz = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
		if (biz == null) {
			return;
		}
		if (jsonStauts.getStatus_code() == 0) {
			// end_time is compared in seconds with the current time divided by 1000, so an end
			// time at or before now hides the notice.
			long endtime = biz.optLong("end_time");// 结束时间
			String title = biz.optString("title");// 标题
			long now = System.currentTimeMillis() / 1000;
			if (now >= endtime) {
				layout_marquee.setVisibility(View.GONE);
			} else {
				showMarquee(title, endtime);
			}
		}
	}

	private void showMarquee(CharSequence title, long endtime) {
		layout_marquee.setVisibility(View.VISIBLE);
		tv_custom_marquee.setText(title);
		// Example: an end time 100 seconds away posts message 99 after 100 × 1000 = 100000 ms,
		// which hides the notice and requests a new one.
		long now = System.currentTimeMillis() / 1000;
		long offsetsecond = endtime - now;
		// Removing any earlier message 99 keeps only one expiry timer, so a newer notice is not
		// hidden by the timer of an older one.
		mHandler.removeMessages(99);
		mHandler.sendEmptyMessageDelayed(99, offsetsecond * 1000);
	}

	/****************************************************************/
	/**************************** button click***********************/
	/****************************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lv_personinfo:
			Intent intent = new Intent(this, AccountSettingActivity.class);
			intent.putExtra("left_btn_title", "首页");
			startActivity(intent);
			break;
		case R.id.hascardLayout:
			Intent eIntent = new Intent(
					CardListHomepageActivity_pulllistview.this,
					EggplantCardActivity.class);
			eIntent.putExtra("left_btn_title", "首页");
			startActivity(eIntent);
			break;
		case R.id.nocardLayout:
			openCard();
			break;
		case R.id.tv_opencard:
			openCard();
			break;
		case R.id.iv_btn_add:
			addCard();
			break;
		case R.id.layout_no_card:
		// The no-card prompt and the add-card layout id lead to the same binding screen as the add
		// button.
		case R.id.layout_add_card:
			addCard();
			break;
		}
	}

	/**
	 * 添加卡
	 */
	private void addCard() {
		Intent intent = new Intent(this, BindingCardActivity.class);
		intent.putExtra("left_btn_title", "首页");
		startActivity(intent);
	}

	/**
	 * 开通茄子卡
	 */
	private void openCard() {
		Intent intent = new Intent(this, OpenTccardActivity.class);
		intent.putExtra("left_btn_title", "首页");
		startActivity(intent);
	}

	// 监听handle消息
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// When a notice expires, the marquee is hidden and a new request is made, so a
			// following notice can appear at once.
			case 99://关闭滚动广播
				layout_marquee.setVisibility(View.GONE);
				makeNoticeRequest();// 重新请求
				break;
			case 0:
				// Example: with 3 banners and currItem 4, the pager moves to page 4 % 3 = 1 with
				// animation; the loop stops on its own if fewer than two banners remain.
				if (bannerViews.size() > 1) {
					viewPagerAds.setCurrentItem(currItem % bannerViews.size(),
							true);
					currItem++;
					// Repeats with the same five-second delay as INTERVAL_TIME, so the rotation
					// keeps going until messages are removed.
					mHandler.sendEmptyMessageDelayed(0, 5000);
				}
				break;
			}
		}
	};

	// 接收广播
	{
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					// The actions checked here are the three registered in register(); each one
					// re-runs the matching request or shows a notice.
					if (intent.getAction().equals(
							"ACTION_REFRESH_PERSON_INDEX")) {
						makeIndexRequest();
					} else if (intent.getAction().equals(
							"ACTION_REFRESH_HOME_CARDLIST")) {
						makeCardListRequest();
					}else if(intent.getAction().equals(
							"ACTION_RECEIVE_NOTICE_REALTIME")){
						String msg=intent.getStringExtra("msg");
						String time=intent.getStringExtra("time");
						// The time extra is used as the notice end time in seconds; Long.valueOf
						// requires it to be a decimal string, or it throws NumberFormatException.
						long time1=Long.valueOf(time);
						showMarquee(msg, time1);
						
					}
				}
			}
		};
	}
	

	/**
	 * 首页广告的适配器
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		/**
		 * Private copy of the page views, replaced as a whole by refresh.
		 */
		private ArrayList<View> views;

		public ViewPagerAdapter(ArrayList<View> views) {
			// The constructor copies the list, so later changes to the caller's list reach the
			// pager only through refresh.
			this.views = new ArrayList<View>();
			this.views.clear();
			this.views.addAll(views);
		}

		public void refresh(ArrayList<View> views) {
			// A null list leaves the current pages unchanged.
			if (views != null) {
				this.views.clear();
				this.views.addAll(views);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return views != null ? views.size() : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page after
			// notifyDataSetChanged, so a refreshed banner list is shown in full.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are the views themselves, so a page belongs to an object only when both are
			// the same instance.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View view, int position, Object arg2) {
			((ViewPager) view).removeView((View) arg2);
		}

		@Override
		public Object instantiateItem(View view, int position) {
			// The stored ImageView is itself added to the pager, so each banner view is shown on
			// at most one page at a time.
			final ImageView img = (ImageView) views.get(position);
			((ViewPager) view).addView(img);
			// Each tap passes the banner to goWifiWebActivity, which reads the url from the
			// banner's tag.
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					goWifiWebActivity(img);
				}
			});
			return views.get(position);
		}
	}

	/**
	 * 连接到相应的活动
	 * 
	 * @param v
	 */
	private void goWifiWebActivity(ImageView v) {
		if (v != null) {
			String url = (String) v.getTag();
			// A tag starting with http opens a web view; a tag containing 红包 sends the red-packet
			// broadcast; any other tag, or none, does nothing.
			if (url != null && url.startsWith("http")) {
				Intent wifiIntent = new Intent(this, WebViewActivity.class);
				wifiIntent.setAction("ACTION_SHOW_OTHER_WEBSITE");
				wifiIntent
						.putExtra("INTENT_WEBVIEW_URL",
								Utils.getWebSite(url, mobile, user_id, null));
				wifiIntent.putExtra("left_btn_title", "首页");
				startActivity(wifiIntent);
			} else if (url != null && url.contains("红包")) {
				Intent intent_redpacket = new Intent(
						"ACTION_TO_REDPACKET_PAGE");
				sendBroadcast(intent_redpacket);
			}

		}
	}

}

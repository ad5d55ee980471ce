/*
 * Home screen of the app: it shows the user's profile header, a stored-value card panel, a banner
 * carousel, up to four configurable shortcut buttons, a scrolling notice, and a swipeable list of
 * card fragments. On start it first renders the responses cached in shared preferences under
 * "index1" and "index2", then requests both endpoints again and overwrites the cache on success.
 * The "index1" response fills the person, banner and shortcut sections, the "index2" response
 * rebuilds the card pager, and the notice endpoint drives the marquee. One Handler carries two
 * timers that share the message queue: what 0 advances the banners and what 99 expires the notice.
 * Pull-down, broadcasts and onResume re-run the same requests and refresh methods.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.api.RequestMethod;
import com.cn.tc.client.eetopin.custom.CirclePageIndicator;
import com.cn.tc.client.eetopin.custom.CircularImage;
import com.cn.tc.client.eetopin.custom.CustomMarqueeTextView;
import com.cn.tc.client.eetopin.entity.CardListHomePageConfigItem;
import com.cn.tc.client.eetopin.entity.CunjishipCardItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;
import com.cn.tc.client.eetopin.fragment.CardFragment;
import com.cn.tc.client.eetopin.fragment.CunjiCardFragment;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.UUID;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also acts as the click listener for the profile, card panel and add-card views;
 * each is routed by view id in onClick.
 */
public class CardListHomepageActivityNew extends FragmentActivity implements OnClickListener {

	/**
	 * Set only by refreshMyCardUI; when false, the shortcut buttons show a toast instead of
	 * navigating.
	 */
	private boolean hasCard;
	/**
	 * Password state parsed from the first "binding" entry; the pay shortcut reads the saved copy
	 * from preferences rather than this field.
	 */
	private int pwd_status;
	/**
	 * Card status: 0 or 4 shows the card panel, and 4 also blocks the three payment shortcuts.
	 * onResume reloads it from preferences with default 1, which gives the no-card layout.
	 */
	private int tccard_status;
	/**
	 * Balance shown with two decimals, e.g. 12.5 is displayed as "¥12.50".
	 */
	private float tccard_balance;
	private TextView cardBalance;
	private ViewPager cardViewpager;
	private LinearLayout cardIndicator;
	private LinearLayout nocardLayout;
	private LinearLayout hascardLayout;
	private View btnAddCard;
	private View ivAddCard;
	private LinearLayout eggplantCardLayout;
	private RelativeLayout layoutAds;
	private LinearLayout layoutEggcardBtns;
	private LinearLayout lvPersoninfo;
	private LinearLayout lv_1;
	private LinearLayout lv_2;
	private LinearLayout lv_3;
	private LinearLayout lv_4;
	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_3;
	private ImageView iv_4;
	private TextView btn1;
	private TextView btn2;
	private TextView btn3;
	private TextView btn4;
	private CustomMarqueeTextView tv_custom_marquee;
	
	private TextView tvNickname;
	private TextView tvMobile;
	private CircularImage iconHead;
	private LinearLayout layoutCardlist;
	private PullToRefreshScrollView mPullToRefreshView;
	private View tvOpenCard;
	private View eggCard;
	
	private View layout_marquee;
	private ViewPager viewPager;
	/**
	 * Banner image views built from "bannerList"; the adapter keeps its own copy, so changes reach
	 * the pager only through vpAdapter.refresh.
	 */
	private ArrayList<View> bannerViews;
	private ViewPagerAdapter vpAdapter;
	private CirclePageIndicator mIndicator;
	/**
	 * Banner auto-advance delay in milliseconds, used when a banner page is selected and when the
	 * ads are first refreshed.
	 */
	private final int INTERVAL_TIME = 5000;
	
	
	private String user_name;
	private String mobile;
	private String global_user_id;
	/**
	 * Shortcut items taken only from config groups whose "type" is 0; at most the first four are
	 * shown.
	 */
	private ArrayList<CardListHomePageConfigItem> configItems;
	private String user_id;
	private String avatar_url;
	private String nick;
	private SharedPref mSharedPreferences;
	/**
	 * Banner counter; the handler takes it modulo the banner count, e.g. 4 with 3 banners selects
	 * page 1.
	 */
	private int currItem = 0;
	/**
	 * Pager adapter over a caller-owned fragment list; the activity passes fragmentList itself, so
	 * the adapter and activity share one list instance.
	 */
	public class CardPagerAdapter extends FragmentStatePagerAdapter {
		private FragmentManager fm;
		private ArrayList<Fragment> fragments;

		public CardPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		/**
		 * Removes each fragment the adapter currently holds from the fragment manager, then adopts
		 * the new list and triggers a full rebuild of the pages.
		 */
		public void setFragments(ArrayList<Fragment> fragments) {
			if (this.fragments != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : this.fragments) {
					ft.remove(f);
				}
				// commitAllowingStateLoss lets this run even after the activity state was saved,
				// and executePendingTransactions applies the removals at once, before the pager
				// asks for new items.
				ft.commitAllowingStateLoss();
				fm.executePendingTransactions();
			}
			this.fragments = fragments;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		
		/**
		 * POSITION_NONE makes every notifyDataSetChanged discard all current pages and request
		 * them again from getItem.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
	
	/**
	 * initView must run before initData, because initData writes into views and may parse cached
	 * JSON that updates them; initData loads mobile, user_name and global_user_id, which the
	 * requests use as parameters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardlist_homepage_scrollview);
		initView();
		initData();
		makeIndexRequest();
		makeCardListRequest();
		register();
	}

	/**
	 * Only broadcasts from senders holding the named permission are delivered; onReceive handles
	 * the three registered actions.
	 */
	private void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_REFRESH_PERSON_INDEX");
		filter.addAction("ACTION_REFRESH_HOME_CARDLIST");
		filter.addAction("ACTION_RECEIVE_NOTICE_REALTIME");
		this.registerReceiver(receiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
		
	}

	/**
	 * Inflates the second layout into the "include" container; lookups done through view cover the
	 * inflated content, while the others use findViewById on the activity.
	 */
	private void initView() {
		mPullToRefreshView = (PullToRefreshScrollView) findViewById(R.id.mPullToRefreshScrollView);
		mPullToRefreshView.setMode(Mode.PULL_FROM_START);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_cardlist_homepage_2, null);
		LinearLayout layout = (LinearLayout) findViewById(R.id.include);
		layout.addView(view);
		lvPersoninfo = (LinearLayout) findViewById(R.id.lv_personinfo);
		layoutEggcardBtns = (LinearLayout) findViewById(R.id.layout_eggcard_btns);
		eggplantCardLayout = (LinearLayout) findViewById(R.id.eggplantcardlayout);
		hascardLayout = (LinearLayout) findViewById(R.id.hascardLayout);
		nocardLayout = (LinearLayout) findViewById(R.id.nocardLayout);
		cardBalance = (TextView) view.findViewById(R.id.card_balance);
		tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
		tvMobile = (TextView) view.findViewById(R.id.tv_mobile);
		iconHead = (CircularImage) view.findViewById(R.id.icon_head);
		lvPersoninfo.setOnClickListener(this);
		
		lv_1 = (LinearLayout) view.findViewById(R.id.lv_1);
		lv_2 = (LinearLayout) view.findViewById(R.id.lv_2);
		lv_3 = (LinearLayout) view.findViewById(R.id.lv_3);
		lv_4 = (LinearLayout) view.findViewById(R.id.lv_4);
		
		iv_1 = (ImageView) view.findViewById(R.id.iv_1);
		iv_2 = (ImageView) view.findViewById(R.id.iv_2);
		iv_3 = (ImageView) view.findViewById(R.id.iv_3);
		iv_4 = (ImageView) view.findViewById(R.id.iv_4);
		btn1 = (TextView) view.findViewById(R.id.btn_1);
		btn2= (TextView) view.findViewById(R.id.btn_2);
		btn3= (TextView) view.findViewById(R.id.btn_3);
		btn4= (TextView) view.findViewById(R.id.btn_4);
		
		lv_1.setOnClickListener(configClickListener);
		lv_2.setOnClickListener(configClickListener);
		lv_3.setOnClickListener(configClickListener);
		lv_4.setOnClickListener(configClickListener);
		

		layout_marquee = view.findViewById(R.id.layout_marquee);
		tv_custom_marquee = (CustomMarqueeTextView) view.findViewById(R.id.tv_custom_marquee);
		
		btnAddCard = view.findViewById(R.id.layout_add_card);
		ivAddCard = view.findViewById(R.id.iv_btn_add);
		tvOpenCard = view.findViewById(R.id.tv_opencard);
		eggCard = view.findViewById(R.id.egg_card);
		ivAddCard.setOnClickListener(this);
		tvOpenCard.setOnClickListener(this);
		nocardLayout.setOnClickListener(this);
		hascardLayout.setOnClickListener(this);
		btnAddCard.setOnClickListener(this);
		
		layoutCardlist = (LinearLayout) findViewById(R.id.layout_cardlist);
		
		cardViewpager = (ViewPager) findViewById(R.id.card_viewpager);
		cardIndicator = (LinearLayout) findViewById(R.id.indicator);
		// fragmentList is a field initializer, so it already exists here even though it is
		// declared further down.
		cardAdapter = new CardPagerAdapter(getSupportFragmentManager(), fragmentList);
		cardViewpager.setAdapter(cardAdapter);
		cardViewpager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Maps the page to a dot and moves the selection from the previous dot;
				// lastPosition must stay below the dot count.
				int index = position % fragmentList.size();
				cardIndicator.getChildAt(index).setSelected(true);
				cardIndicator.getChildAt(lastPosition).setSelected(false);
				lastPosition = index;
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Stops the enclosing pull-to-refresh scroll view from taking over the touch while
				// the card pager is scrolling sideways.
				cardViewpager.getParent().requestDisallowInterceptTouchEvent(true);
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		layoutAds = (RelativeLayout) findViewById(R.id.layout_ads);
		viewPager = (ViewPager) findViewById(R.id.homepage_viewpager);
		mIndicator = (CirclePageIndicator)findViewById(R.id.homepage_indicator);
		
		bannerViews = new ArrayList<View>();
		vpAdapter = new ViewPagerAdapter(bannerViews);
		viewPager.setAdapter(vpAdapter);
		// The indicator is bound to the pager and later set as the pager's own listener, and this
		// activity's listener is attached to the indicator.
		mIndicator.setViewPager(viewPager);
		mIndicator.setFillColor(getResources().getColor(R.color.color_main));
		mIndicator.setPageColor(getResources().getColor(R.color.white));
		mIndicator.setRadius(8);
		mIndicator.setPadding(40);
		mIndicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				 // Each selected banner page clears any pending advance and schedules a new one,
				 // so the next automatic move comes INTERVAL_TIME after the latest change, and
				 // currItem follows the selected page.
				 mHandler.removeMessages(0);
			      mHandler.sendEmptyMessageDelayed(0, INTERVAL_TIME);
				currItem = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// Registered after setViewPager so the indicator is the pager's listener when paging
		// starts.
		viewPager.setOnPageChangeListener(mIndicator);
		
		// Only pull-from-start is enabled, so the pull-up callback stays empty; a pull-down
		// re-requests all three data sources.
		mPullToRefreshView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				makeIndexRequest();
				makeCardListRequest();
				makeNoticeRequest();
			}
		});
	}
	
	/**
	 * Opens card binding with "首页" as the back-button title, the same extra every screen started
	 * here receives.
	 */
	private void addCard() {
		Intent intent = new Intent(this, BindingCardActivity.class);
		intent.putExtra("left_btn_title", "首页");
		this.startActivity(intent);
	}
	
	private void openCard() {
		Intent intent = new Intent(this, OpenTccardActivity.class);
		intent.putExtra("left_btn_title", "首页");
		this.startActivity(intent);
	}
	
	/**
	 * Reads identity values from the "sharedpref" store; user_id defaults to "0" and the others to
	 * empty strings.
	 */
	private void initData() {
		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		global_user_id = mSharedPreferences.getSharePrefString("global_user_id", "");
		mobile = mSharedPreferences.getSharePrefString("bind_number", "");
		user_name = mSharedPreferences.getSharePrefString("USER_NAME", "");
		tvMobile.setText(mobile);
		user_id = mSharedPreferences.getSharePrefString("userId", "0");
		configItems = new ArrayList<CardListHomePageConfigItem>();
		
		//缓存
		String index1 = mSharedPreferences.getSharePrefString("index1", "");
		// Renders the last stored responses straight away so the screen is filled before the
		// network replies arrive.
		if (!TextUtils.isEmpty(index1)) {
			parseJson(index1);
		}
		String index2 = mSharedPreferences.getSharePrefString("index2", "");
		if (!TextUtils.isEmpty(index2)) {
			parseCardListJson(index2);
		}
		
		// A separate preference store decides whether the card section appears: it is hidden when
		// the "otherfunc" string contains "JwEggCard".
		if (SharedPref.getInstance("OTHERFUNC_FLAG", CardListHomepageActivityNew.this).getSharePrefString("otherfunc", "").contains("JwEggCard")) {
			eggplantCardLayout.setVisibility(View.GONE);
		} else {
			eggplantCardLayout.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Posts to index_index2 with the cached identity values; on success the list is rebuilt and
	 * the raw response is stored as "index2" for the next launch.
	 */
	public void makeCardListRequest(){
		String url = Configuration.HTTP_HOST + RequestMethod.index_index2;
		Map<String, String> params = JsonParam.getIndex2Param("1", mobile, "1", user_name, global_user_id);
		RequestUtils.CreatePostRequest(this, url, params, new RequestResultListener() {
			
			@Override
			public void onResponseSuccess(String response) {
				parseCardListJson(response);
				// The response is cached after parsing, whatever status code it carries; a failure
				// leaves the earlier cache in place.
				mSharedPreferences.putSharePrefString("index2", response);
			}
			
			@Override
			public void onResponseFail(String response) {
				
			}
		}, true, 14*1000);
	}
	
	
	/**
	 * Fetches the current notice for user_id with a GET; failures are ignored and the marquee
	 * stays as it is.
	 */
	private void makeNoticeRequest() {
		String url = JsonParam.getIndexNoticeParamsUrl(Configuration.HTTP_HOST+"index/HomeNotice", user_id);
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
	 * The notice is shown only when the status code is 0 and end_time, in epoch seconds, is still
	 * in the future; a missing end_time reads as 0 and hides the marquee.
	 */
	protected void praseNoticeJson(String response) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj != null) {
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			JSONObject biz = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
			if (biz != null && jsonStauts.getStatus_code() == 0) {
				long endtime = biz.optLong("end_time");
				String title = biz.optString("title");
				long now = System.currentTimeMillis() / 1000;
				if (now >= endtime) {
					layout_marquee.setVisibility(View.GONE);
				} else {
					showMarquee(title, endtime);
				}
			}
		}
	}

	/**
	 * Schedules message 99 to fire when the notice ends. Example: endtime 60 s after now gives a
	 * 60000 ms delay, after which the handler hides the marquee and requests a fresh notice.
	 * Removing any earlier 99 keeps a single expiry pending.
	 */
	private void showMarquee(CharSequence title, long endtime) {
		layout_marquee.setVisibility(View.VISIBLE);
		tv_custom_marquee.setText(title);
		long now = System.currentTimeMillis() / 1000;
		long offsetsecond = endtime - now;
		mHandler.removeMessages(99);
		mHandler.sendEmptyMessageDelayed(99, offsetsecond*1000);
	}
	
	/**
	 * Rebuilds one 20 px dot per card fragment; with zero or one card the row is INVISIBLE, so it
	 * still takes its space in the layout.
	 */
	private void initPoint() {
		if(fragmentList.size() <= 1) {
			cardIndicator.setVisibility(View.INVISIBLE);
		}else {
			cardIndicator.setVisibility(View.VISIBLE);
		}
		cardIndicator.removeAllViews();
		for (int i = 0; i < fragmentList.size(); i++) {
			ImageView pointImage = new ImageView(this);
			pointImage.setImageResource(R.drawable.dot_selector);
			int PointSize = 20;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					PointSize, PointSize);
			if (fragmentList.size() > 0) {
				params.leftMargin = 20;
				pointImage.setSelected(false);
			}else{
				pointImage.setSelected(true);
			}
			pointImage.setLayoutParams(params);
			cardIndicator.addView(pointImage);

		}
		// Restores the selection to lastPosition, which is not reset when the card list is
		// replaced.
		if (fragmentList.size() > 0) {
			cardIndicator.getChildAt(lastPosition).setSelected(true);
		}
	}
	
	/**
	 * Posts to "Index/index1" with the cached identity values and the device UUID; both outcomes
	 * end the pull-to-refresh animation, since only this request finishes it.
	 */
	private void makeIndexRequest(){
		String deviceId = UUID.getDeviceUUID(this);
		String url = Configuration.HTTP_HOST + "Index/index1";
		Map<String, String> params = JsonParam.getIndexParam("1", mobile, "1", user_name, global_user_id,"0","0","3",deviceId);
		RequestUtils.CreatePostRequest(this, url, params, new RequestResultListener() {
			
			@Override
			public void onResponseSuccess(String response) {
				mPullToRefreshView.onRefreshComplete();
				parseJson(response);
				// Like "index2", the raw response is cached after parsing so initData can render
				// it at the next start.
				mSharedPreferences.putSharePrefString("index1", response);
				
			}
			
			@Override
			public void onResponseFail(String response) {
				mPullToRefreshView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * An undecodable response shows a network-error toast and a non-zero status shows the server
	 * message; in both cases the current cards stay.
	 */
	protected void parseCardListJson(String response) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null) {
			EETOPINApplication.showToast("网络错误！");
		} else {
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			if (jsonStauts.getStatus_code() == 0) {
				JSONArray biz = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
				if (biz != null) {
					// An empty array shows the add-card button and hides the pager without
					// clearing fragmentList; a missing array changes nothing.
					if (biz.length() > 0) {
						layoutCardlist.setVisibility(View.VISIBLE);
						btnAddCard.setVisibility(View.GONE);
						ivAddCard.setVisibility(View.VISIBLE);
						// Clears the list shared with the adapter before refilling it, so the
						// pager gets a complete new set of pages.
						fragmentList.clear();
						int CunjiNum=0;
						for (int i = 0; i < biz.length(); i++) {
							try {
								Fragment cardFm;
								// Entries with cardtype "-1" get a CunjiCardFragment; their item
								// is also kept on the application object, its region ids are saved
								// to preferences, and ACTION_CJCARD_FRESH is broadcast once for
								// each such entry.
								if (biz.getJSONObject(i).optString("cardtype").equals("-1")) {
									CunjiNum++;
									CunjishipCardItem item = new CunjishipCardItem(biz.getJSONObject(i));
									EETOPINApplication.getInstance().setmCunjishipCardItem(item);
									mSharedPreferences.putSharePrefString("CJCARD_PROVINCE_ID", item.getProvince_id());
									mSharedPreferences.putSharePrefString("CJCARD_CITY_ID", item.getCity_id());
									mSharedPreferences.putSharePrefString("CJCARD_AREA_ID", item.getArea_id());
									cardFm = new CunjiCardFragment();
									Bundle bundle = new Bundle();
									bundle.putSerializable("item", item);
									cardFm.setArguments(bundle);
									sendBroadcast(new Intent("ACTION_CJCARD_FRESH"));
								}else {
									// Other cards are numbered by their position among non "-1"
									// entries: types [-1, A, B] give A index 0 and B index 1,
									// passed both to the item and as "flag".
									MembershipCardItem data = new MembershipCardItem(biz.getJSONObject(i),i-CunjiNum);
									cardFm = new CardFragment();
									Bundle bundle = new Bundle();
									bundle.putSerializable("item", data);
									bundle.putInt("flag", i-CunjiNum);
									cardFm.setArguments(bundle);
								}
								fragmentList.add(cardFm);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						refreshCardListUI();
					} else {
						btnAddCard.setVisibility(View.VISIBLE);
						layoutCardlist.setVisibility(View.GONE);
						ivAddCard.setVisibility(View.GONE);
					}
				}
			} else {
				EETOPINApplication.showToast(jsonStauts.getError_msg());
			}
		}
	}

	private int lastPosition;
	/**
	 * The offscreen limit equals the card count, so every card fragment stays alive instead of
	 * being destroyed while paging.
	 */
	private void refreshCardListUI() {
		cardAdapter.setFragments(fragmentList);
		cardViewpager.setOffscreenPageLimit(fragmentList.size());
		initPoint();
	}

	/**
	 * Each of the three sections is read in its own try block: getJSONObject and getJSONArray
	 * throw when a key is missing, so one absent section does not stop the others from rendering.
	 */
	protected void parseJson(String response) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null) {
			EETOPINApplication.showToast("网络错误！");
		} else {
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			if (jsonStauts.getStatus_code() == 0) {
				JSONObject biz = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
				if (biz != null) {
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
						JSONArray viewConfigViewlist = biz.getJSONArray("viewConfigViewlist");
						parseConfig(viewConfigViewlist);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			} else {
				EETOPINApplication.showToast(jsonStauts.getError_msg());
			}
		}
	}

	/**
	 * A null array leaves configItems unchanged, and the button row is then shown or hidden based
	 * on the existing items.
	 */
	private void parseConfig(JSONArray biz) {
		if (biz != null) {
			configItems.clear();
			for (int i = 0; i < biz.length(); i++) {
				JSONObject obj = biz.optJSONObject(i);
				if (obj != null) {
					int type = obj.optInt("type");
					JSONArray array = obj.optJSONArray("list");
					// Only groups with type 0 add items; items from every such group are appended
					// in order.
					if (array != null && type == 0) {
						for (int j = 0; j < array.length(); j++) {
							CardListHomePageConfigItem item = new CardListHomePageConfigItem(array.optJSONObject(j));
							configItems.add(item);
						}
					}
				}
			}
		}
		if (configItems.size()>0) {
			layoutEggcardBtns.setVisibility(View.VISIBLE);
			refreshConfigUI();
		} else {
			layoutEggcardBtns.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the first four items to the four fixed slots and hides each slot that has no item,
	 * e.g. two items show lv_1 and lv_2 and hide lv_3 and lv_4.
	 */
	private void refreshConfigUI() {
		if (configItems.size()>0 && configItems.get(0) != null) {
			initBtn(lv_1, btn1, iv_1, configItems.get(0));
			lv_1.setVisibility(View.VISIBLE);
		} else {
			lv_1.setVisibility(View.GONE);
		}
		if (configItems.size()>1 && configItems.get(1) != null) {
			initBtn(lv_2, btn2, iv_2, configItems.get(1));
			lv_2.setVisibility(View.VISIBLE);
		} else {
			lv_2.setVisibility(View.GONE);
		}
		if (configItems.size()>2 && configItems.get(2) != null) {
			initBtn(lv_3, btn3, iv_3, configItems.get(2));
			lv_3.setVisibility(View.VISIBLE);
		} else {
			lv_3.setVisibility(View.GONE);
		}
		if (configItems.size()>3 && configItems.get(3) != null) {
			initBtn(lv_4, btn4, iv_4, configItems.get(3));
			lv_4.setVisibility(View.VISIBLE);
		} else {
			lv_4.setVisibility(View.GONE);
		}
	}

	/**
	 * The URL and icon name are stored under two id-keyed tags on the slot, where
	 * configClickListener reads them.
	 */
	private void initBtn(LinearLayout lv, TextView tv, ImageView iv, CardListHomePageConfigItem item) {
		tv.setText(item.getName());
		lv.setTag(tag_first,item.getUrl()+"");
		lv.setTag(tag_second,item.getIcon_name()+"");
		tv.setVisibility(View.VISIBLE);
		UniversalImageLoader.getInstance().displayImage(item.getIcon(),iv);
	}

	/**
	 * Reads the card summary from the first "binding" entry, or else from the first "nobinding"
	 * entry, then saves status and number and refreshes the card panel.
	 */
	private void prasePersonJson(JSONObject jsonObj) {
		JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
		if (jsonStauts.getStatus_code() == 0) {

			String tc_number = null;
			try {
				JSONObject biz = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
				if (null==biz) {
					return;
				}
				JSONArray binding = biz.optJSONArray("binding");
				if (binding != null && binding.length() > 0) {
					// Fields are parsed in order; if status or pwd_status is not a number, parsing
					// stops there and tccard_status keeps its previous value, which is still saved
					// below.
					tccard_status = Integer.parseInt(binding.getJSONObject(0).optString("status"));
					tc_number = binding.getJSONObject(0).optString("number");
					mSharedPreferences.putSharePrefString("TCCARD_NO", binding.getJSONObject(0).optString("card_no"));
					pwd_status = Integer.parseInt(binding.getJSONObject(0).optString("pwd_status"));
					tccard_balance = (float)binding.getJSONObject(0).optDouble("balance",0);
					mSharedPreferences.putSharePrefFloat("TCCARD_BALANCE", tccard_balance);
					mSharedPreferences.putSharePrefInteger("TCCARD_PWD_STATUS", pwd_status);
					mSharedPreferences.putSharePrefInteger("TCCARD_PWD_PAYFREE", binding.getJSONObject(0).optInt("flag"));
				} else {
					// For an unbound card only status and number are read; balance and password
					// preferences keep their earlier values.
					JSONArray nobinding = biz.optJSONArray("nobinding");
					if (nobinding != null && nobinding.length() > 0) {
						tccard_status = Integer.parseInt(nobinding.getJSONObject(0).optString("status"));
						tc_number = nobinding.getJSONObject(0).optString("number");
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs even after a parse error, so tc_number may be saved as null when no entry gave
			// a number.
			mSharedPreferences.putSharePrefInteger("TCCARD_STATUS", tccard_status);
			mSharedPreferences.putSharePrefString("TCCARD_MOBILE", tc_number);
			refreshMyCardUI();
		} else {
			if(!TextUtils.isEmpty(jsonStauts.getError_msg()))EETOPINApplication.showToast(jsonStauts.getError_msg());
		}
	}

	/**
	 * Chooses the card panel or the open-card panel from tccard_status and grays the shortcut
	 * labels when no card is held.
	 */
	private void refreshMyCardUI() {
		if (tccard_status == 0 || tccard_status == 4) {
			hasCard = true;
			hascardLayout.setVisibility(View.VISIBLE);
			nocardLayout.setVisibility(View.GONE);
			cardBalance.setText("¥"+String.format("%.2f", tccard_balance));
			btn1.setTextColor(getResources().getColor(R.color.color333333));
			btn2.setTextColor(getResources().getColor(R.color.color333333));
			btn3.setTextColor(getResources().getColor(R.color.color333333));
			btn4.setTextColor(getResources().getColor(R.color.color333333));
		} else {
			hasCard = false;
			hascardLayout.setVisibility(View.GONE);
			nocardLayout.setVisibility(View.VISIBLE);
			btn1.setTextColor(getResources().getColor(R.color.color999999));
			btn2.setTextColor(getResources().getColor(R.color.color999999));
			btn3.setTextColor(getResources().getColor(R.color.color999999));
			btn4.setTextColor(getResources().getColor(R.color.color999999));
		}
	}
	
	/**
	 * A null array leaves the existing banners as they are.
	 */
	private void parseAdsJson(JSONArray biz) {
		if (biz != null) {
			getBannersFromArray(biz);
			refreshAdsUI();
		}
	}
	
	/**
	 * The auto-advance starts only when there are at least two banners; with one banner the
	 * indicator is hidden, and with none the whole ad area is hidden.
	 */
	private void refreshAdsUI() {
		if (bannerViews.size() > 0) {
			layoutAds.setVisibility(View.VISIBLE);
			if (bannerViews.size() > 1) {
				mIndicator.setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessageDelayed(0, INTERVAL_TIME);
			} else {
				mIndicator.setVisibility(View.GONE);
			}
			vpAdapter.refresh(bannerViews);
			mIndicator.notifyDataSetChanged();
		} else {
			layoutAds.setVisibility(View.GONE);
		}
	}
	/**
	 * Reloads status, balance, avatar and nickname from preferences on every return to this
	 * screen, so values saved by other screens show up without a network call, and it re-requests
	 * the notice.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		tccard_balance = mSharedPreferences.getSharePrefFloat("TCCARD_BALANCE", 0);
		tccard_status = mSharedPreferences.getSharePrefInteger("TCCARD_STATUS", 1);
		avatar_url = mSharedPreferences.getSharePrefString("avatar_url", "");
		nick = mSharedPreferences.getSharePrefString("nickname", "");
		UniversalImageLoader.getInstance().displayImage(avatar_url, iconHead);
		tvNickname.setText(nick);
		refreshMyCardUI();
		makeNoticeRequest();
	} 
	
	// 0：轮播图自动翻页；99：公告到期后隐藏并重新请求
	private Handler mHandler = new Handler(){
		// Message 0 advances the banner carousel and reposts itself every 5000 ms while more than
		// one banner exists; message 99 is the notice expiry scheduled by showMarquee.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(bannerViews.size()>1){
					// The modulo keeps the index inside the banner list as currItem keeps growing.
					viewPager.setCurrentItem(currItem%bannerViews.size(), true);
					currItem ++ ;
					mHandler.sendEmptyMessageDelayed(0, 5000);
				}
				break;
			// The notice has reached its end time: hide it and ask the server whether a newer one
			// exists.
			case 99:
				layout_marquee.setVisibility(View.GONE);
				makeNoticeRequest();
				break;

			default:
				break;
			}
		}
		
	};
	
	/**
	 * Each banner becomes a FIT_XY ImageView whose tag holds its "url", which goWifiWebActivity
	 * reads on click; a malformed entry stops the loop, keeping the views built before it.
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
	
	/**
	 * Pager adapter holding its own copy of the banner views; POSITION_NONE makes refresh rebuild
	 * every page.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		
		private ArrayList<View> views = new ArrayList<View>();
		
		public ViewPagerAdapter(ArrayList<View> views) {
			this.views.clear();
			this.views.addAll(views);
		}
		
		/**
		 * A null list is ignored and the current pages stay.
		 */
		public void refresh(ArrayList<View> views) {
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
			return POSITION_NONE;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}
		
		/**
		 * Adds the prebuilt banner view to the pager and attaches its click handler each time the
		 * page is instantiated.
		 */
		@Override
		public Object instantiateItem(View view, int position) {
			final ImageView img= (ImageView)views.get(position);
			((ViewPager) view).addView(img);
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goWifiWebActivity(img);
				}
			});
			return views.get(position);
		}
	}

	
	private ImageView getPageNewImageView() {
		ImageView iv = new ImageView(this);
		iv.setScaleType(ScaleType.FIT_XY);
		return iv;
	}
	
	
	/**
	 * An "http" tag opens the web view with a URL built by Utils.getWebSite from the tag, mobile
	 * and user_id; a tag containing "红包" sends the red-packet broadcast; any other tag does
	 * nothing.
	 */
	private void goWifiWebActivity(ImageView v) {
		if (v != null) {
		String url = (String) v.getTag();
		if (url != null && url.startsWith("http")) {
			Intent wifiIntent = new Intent(this,WebViewActivity.class);
			wifiIntent.setAction("ACTION_SHOW_OTHER_WEBSITE");
			wifiIntent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(url, mobile, user_id, null));
			wifiIntent.putExtra("left_btn_title","首页");
			startActivity(wifiIntent);
		} else if(url != null && url.contains("红包")){
			Intent intent_redpacket = new Intent("ACTION_TO_REDPACKET_PAGE");
			sendBroadcast(intent_redpacket);
		}
		}
	}
	
	private CardPagerAdapter cardAdapter;
	/**
	 * Time of the latest shortcut tap, used to debounce taps.
	 */
	private long lastTime = 0;
	/**
	 * Resource ids used as tag keys, since View.setTag(int, Object) only accepts application
	 * resource ids.
	 */
	private static final int tag_first = R.id.tag_first;
	private static final int tag_second = R.id.tag_second;
	/**
	 * Handles the four shortcut slots: it checks the debounce, then hasCard, then opens the stored
	 * URL, or otherwise dispatches on the stored icon name.
	 */
	private OnClickListener configClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v instanceof LinearLayout) {
				LinearLayout lv = (LinearLayout) v;
				// Every tap resets lastTime, even an ignored one. With taps at 0, 800 and 1500 ms,
				// only the first runs, because each later tap comes within 1000 ms of the one
				// before.
				if (System.currentTimeMillis() - lastTime < 1000) {
					lastTime = System.currentTimeMillis();
				} else {
					lastTime = System.currentTimeMillis();
					if (!hasCard) {
						EETOPINApplication.showToast("请先开通茄子卡");
					} else {
						// A non-empty URL tag takes precedence over the icon name.
						Object tag = lv.getTag(tag_first);
						if (tag != null && !TextUtils.isEmpty(tag.toString())) {
							Intent intent = new Intent(CardListHomepageActivityNew.this, WebViewActivity.class);
							intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
							intent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(tag.toString(), mobile, user_id, null));
							intent.putExtra("left_btn_title","首页");
							startActivity(intent);
						} else {
							String tmp = lv.getTag(tag_second).toString();
							if (!TextUtils.isEmpty(tmp)) {
								if (tmp.equals("sPay")) {// 扫码到店支付
									// Status 4 blocks this and the two other payment shortcuts
									// with a toast instead of starting the screen.
									if (tccard_status == 4) {
										EETOPINApplication.showToast("您的卡已冻结，不能付款。");
									} else {
										Intent sIntent = new Intent(CardListHomepageActivityNew.this, ScanBusinessToPayActivity.class);
										sIntent.putExtra("left_btn_title","首页");
										startActivity(sIntent);
									}
								} else if (tmp.equals("pay")) {// 条码付款
									if (tccard_status == 4) {
										EETOPINApplication.showToast("您的卡已冻结，不能付款。");
									} else {
										// Reads the saved password state with default -1, so when
										// no card data has been saved the payment-code screen is
										// opened rather than password setup.
										int pwd_status = mSharedPreferences.getSharePrefInteger("TCCARD_PWD_STATUS", -1);
										// A card in status 0 whose password state is 0 goes to
										// password setup before payment is possible.
										if (tccard_status == 0 && pwd_status == 0) {
											Intent pIntent = new Intent(CardListHomepageActivityNew.this, EggplantSetPassWordActivity.class);
											pIntent.putExtra("left_btn_title", "首页");
											startActivity(pIntent);
										} else {
											Intent payIntent = new Intent(CardListHomepageActivityNew.this, EggplantPaymentCodeActivity.class);
											payIntent.putExtra("left_btn_title", "首页");
											startActivity(payIntent);
										}
									}
								} else if (tmp.equals("visitinroom")) {// 扫码住院支付
									if (tccard_status == 4) {
										EETOPINApplication.showToast("您的卡已冻结，不能付款。");
									} else {
										Intent intent = new Intent(CardListHomepageActivityNew.this, ScanMedicalPayActivity.class);
										intent.putExtra("left_btn_title", "首页");
										startActivity(intent);
									}
								} else if (tmp.equals("goodshop")) {// 进入商场
								} else if (tmp.equals("redpacket")) {// 领红包
									Intent intent_redpacket = new Intent("ACTION_TO_REDPACKET_PAGE");
									sendBroadcast(intent_redpacket);
								} else if (tmp.equals("bill")) {// 查看账单
									Intent intent = new Intent(CardListHomepageActivityNew.this, EggplantBillListActivity.class);
									intent.putExtra("left_btn_title", "首页");
									startActivity(intent);
								}
							}
						}
					}
				}
			}
		}
	};

	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

	/**
	 * Card and profile entry points: both card-less views open the card-opening screen and both
	 * add views open card binding.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lv_personinfo:
			Intent intent = new Intent(this, AccountSettingActivity.class);
			intent.putExtra("left_btn_title", "首页");
			startActivity(intent);
			break;
		case R.id.hascardLayout:
			Intent eIntent = new Intent(this, EggplantCardActivity.class);
			eIntent.putExtra("left_btn_title","首页");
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
		case R.id.layout_add_card:
			addCard();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Refresh broadcasts re-run the matching request; the realtime notice carries its end time as
	 * an epoch-seconds string.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (intent.getAction().equals("ACTION_REFRESH_PERSON_INDEX")) {
					makeIndexRequest();
				} else if (intent.getAction().equals("ACTION_REFRESH_HOME_CARDLIST")) {
					makeCardListRequest();
				}else if(intent.getAction().equals("ACTION_RECEIVE_NOTICE_REALTIME")){
					String msg = intent.getStringExtra("msg");
					String time = intent.getStringExtra("time");
					// An empty or non-numeric time drops the notice, so the marquee is never shown
					// without a valid expiry.
					if (TextUtils.isEmpty(time)) {
						return;
					}
					long time1;
					try {
						time1 = Long.parseLong(time.trim());
					} catch (NumberFormatException e) {
						return;
					}
					showMarquee(msg, time1);
				}
			}
		}
	};
	
	/**
	 * Clears pending banner and expiry messages so they do not touch views after destroy, and
	 * unregisters the receiver registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		this.unregisterReceiver(receiver);
	}
	
}

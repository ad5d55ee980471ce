/*
 * Shows a paged list of nearby merchants, with filters for category, distance, sort order and
 * service type, plus keyword search, city choice and a map view. A pull-down on the list resets to
 * page one and clears the loaded data. A pull-up asks for the next page. Both call
 * getSearchMerchant, which builds a request from the current filter indices. The response is
 * parsed in parseMerchantJson, which appends to dataList and posts LOAD_SUCCESS. The handler then
 * stops the refresh indicators and copies dataList into the adapter's list. Location updates and
 * follow-state changes arrive as broadcasts, and category names are fetched once from the server.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.MerchantlListViewAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.PullToRefreshBase;
import com.cn.tc.client.eetopin.custom.PullToRefreshListView;
import com.cn.tc.client.eetopin.dao.CityInfoDao;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MarkType;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.entity.MerchantList;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubNearbyActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private static final String TAG = "SubNearbyActivity";
	/**
	 * Request code for the keyword search screen, matched in onActivityResult.
	 */
	private static final int FLAG_SEARCH = 1;
	private SharedPref mSharedPreferences;
	private String person_info_id;
	private PullToRefreshListView mPullListView;
	private ListView listview;
	/**
	 * Holds every page loaded since the last pull-down; pull-up pages are appended here.
	 */
	private ArrayList<Merchant> dataList;
	/**
	 * The adapter's own list. doRefreshList refills it from dataList so the adapter is only
	 * changed on the handler's thread.
	 */
	private ArrayList<Merchant> refreshDataList;
	private MerchantlListViewAdapter merchantAdapter;
	/**
	 * Message codes for the handler. LOAD_SUCCESS also ends the pull indicators, while
	 * REFRESH_LIST only redraws the list.
	 */
	private final int LOAD_SUCCESS = 0;
	private final int REFRESH_LIST = 1;
	/**
	 * One-based page number sent to the server. Pull-down resets it to 1 and pull-up adds one.
	 */
	private int currentPage;
	private String keyword;
	private int pageSize = 15;
	private int is_att;
	private int is_vip;
	private int distance;
	private int order_by;
	private int mark;
	private int condition;
	/**
	 * Sent as 1 on every merchant request; is_att and is_vip stay at their default 0 in this
	 * class.
	 */
	private int is_mobile_web = 1;
	private float Latitude;
	private float Longitude;

	private TextView txtAddr;

	private ImageView btnDingwei, btnCancelView, btnMap;
	private Button btnSearch;

	private View filterLayout, nodataView;
	private TextView btnFilterType, btnFilterDis, btnFilterMethod, btnFilter,
			btnCity;
	private PopupWindow filterPopupWindow;
	private final int FILTER_TYPE_TYPE = 1;
	private final int FILTER_TYPE_DIS = 2;
	private final int FILTER_TYPE_METHOD = 3;
	private final int FILTER_TYPE_FILTER = 4;
	/**
	 * The four filter_by_* fields are indices into the matching name and value arrays below.
	 * Distance starts at index 4, the no-limit entry whose value is 0.
	 */
	private int filter_by_type = 0;
	private int filter_by_dis = 4;
	private int filter_by_method = 0;
	private int filter_by_filter = 0;
	private String[] type_name = null;
	private final String[] dis_name = { "500米", "1千米", "3千米", "5千米", "不限" };
	/**
	 * Parallel to dis_name, in metres. For example, filter_by_dis 2 sends a distance of 3000.
	 */
	private final int[] dis_value = { 500, 1000, 3000, 5000, 0 };
	private final String[] method_name = { "默认排序", "距离最近", "人气最高" };
	/**
	 * Parallel to method_name and sent as order_by, so the first two sort choices send the same
	 * value 1.
	 */
	private final int[] method_value = { 1, 1, 0 };
	private final String[] filter_name = { "全部", "可预约", "优惠券", "会员卡" };
	private final int[] filter_value = { 0, 1, 2, 3 };// 0全部,1可预约，2优惠券,3会员卡；
	/**
	 * Records which filter popup is open, so the shared item-click listener knows which
	 * filter_by_* field to update.
	 */
	private int currentFilterType;
	/**
	 * Fills the category popup. type_name[i] is the name of marklist[i], and index 0 is the
	 * all-categories entry.
	 */
	private ArrayList<HashMap<String, String>> filterDataList;

	private boolean is_yuyue = false;
	private boolean is_youhuiquan = false;
	private boolean is_huiyuanka = false;

	private String currentCity = null;
	private String locationCity = null;
	/**
	 * Set to false by refreshLocationUI when the application has no address. Together with the
	 * city match, it decides whether the distance filter is enabled.
	 */
	private boolean locationSuccess = true;
	private String city_code;
	/**
	 * The city picker is started with REQUEST_CITY_CODE, and its result is accepted only when it
	 * returns RESULT_CODE_CITY.
	 */
	private static final int REQUEST_CITY_CODE = 2;
	private static final int RESULT_CODE_CITY = 3;

	/**
	 * Category entries from the server. Index 0 is a local all-categories entry with id 0, and
	 * filter_by_type indexes this list.
	 */
	private ArrayList<MarkType> marklist = new ArrayList<MarkType>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_nearby_activity);
		// The receiver is registered before any views exist. initView must run before initData,
		// because initData attaches the adapter to listview and starts a refresh on mPullListView.
		registerBroadcast();
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(mReceiver);
	}

	/**
	 * Runs list updates on the main thread, because network callbacks post their results here
	 * instead of touching views directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_SUCCESS:
				// Both indicators are ended, because the same message follows pull-down and
				// pull-up loads, successful or not.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				doRefreshList();
				break;
			case REFRESH_LIST:
				doRefreshList();
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the list 100 ms after each resume, so changes made to dataList while another
		// screen was open are shown.
		Message msg = handler.obtainMessage();
		msg.what = REFRESH_LIST;
		handler.sendMessageDelayed(msg, 100);

	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				// A finished location fix refreshes the address label with start false, so an
				// empty address now shows the failure text instead of the locating text.
				if (action.equals("ACTION_BAIDU_LOCATION_DONE")) {
					refreshLocationUI(false);
				} else if (action.equals("REFRESH_AFTER_ATTENTION")) {
					Merchant merchant = (Merchant) intent
							.getSerializableExtra("PARAMS_MERCHANT_INFO");
					if (merchant != null) {
						// Copies the follow flag onto the first merchant in dataList with the same
						// ID, then redraws. The list is not reloaded from the server.
						for (Merchant mer : dataList) {
							if (merchant.getMerchantID().equals(
									mer.getMerchantID())) {
								mer.setIsAtt(merchant.getIsAtt());
								break;
							}
						}
						doRefreshList();
					}
				}
			}
		}
	};

	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_BAIDU_LOCATION_DONE");
		filter.addAction("REFRESH_AFTER_ATTENTION");
		registerReceiver(mReceiver, filter);
	}

	private void initData() {
		dataList = new ArrayList<Merchant>();
		refreshDataList = new ArrayList<Merchant>();
		filterDataList = new ArrayList<HashMap<String, String>>();

		merchantAdapter = new MerchantlListViewAdapter(this, refreshDataList,
				false, listview);
		listview.setAdapter(merchantAdapter);

		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		// Falls back to "0" when no user id is stored; the value is sent with every merchant
		// search.
		person_info_id = mSharedPreferences.getSharePrefString("id", "0");
		currentPage = 1;

		Latitude = EETOPINApplication.getInstance().Latitude;
		Longitude = EETOPINApplication.getInstance().Longitude;

		// On creation marklist is still empty, so the category request is sent and type_name stays
		// null until it answers.
		if (marklist.size() <= 0) {
			loadFilterTypeData(this);
		} else {

			type_name = new String[marklist.size()];
			for (int i = 0; i < marklist.size(); i++) {
				type_name[i] = marklist.get(i).getMark_name();
			}
		}
		// Starts the first load through the pull-refresh path, which runs onPullDownToRefresh and
		// getSearchMerchant.
		mPullListView.doPullRefreshing(true, 50);
	}

	private void initView() {
		filterLayout = findViewById(R.id.sub_nearby_filter_layout);
		btnFilterType = (TextView) findViewById(R.id.sub_nearby_filter_type);
		btnFilterType.setOnClickListener(this);
		btnFilterDis = (TextView) findViewById(R.id.sub_nearby_filter_distance);
		btnFilterDis.setOnClickListener(this);
		btnFilterMethod = (TextView) findViewById(R.id.sub_nearby_filter_method);
		btnFilterMethod.setOnClickListener(this);
		btnFilter = (TextView) findViewById(R.id.sub_nearby_filter);
		btnFilter.setOnClickListener(this);
		btnCity = (TextView) findViewById(R.id.sub_nearby_city);
		btnCity.setOnClickListener(this);

		btnDingwei = (ImageView) findViewById(R.id.sub_nearby_btn_regps);
		btnDingwei.setOnClickListener(this);
		txtAddr = (TextView) findViewById(R.id.sub_nearby_text_address);

		btnSearch = (Button) findViewById(R.id.sub_nearby_btn_search);
		btnSearch.setOnClickListener(this);
		btnMap = (ImageView) findViewById(R.id.sub_nearby_btn_map);
		btnMap.setOnClickListener(this);

		btnCancelView = (ImageView) findViewById(R.id.sub_nearby_btn_cancelview);
		btnCancelView.setOnClickListener(this);

		findViewById(R.id.nearby_btn_title_back).setOnClickListener(this);

		nodataView = findViewById(R.id.sub_nearby_view_nodata);

		initListView();

		// With start true, an empty application address shows the locating text instead of a
		// failure.
		refreshLocationUI(true);

		// Default label before categories load; it matches the name of entry 0 that
		// parseFilterDataJson adds.
		String tmp = "全部分类";
		btnFilterType.setText(tmp);
		btnFilterDis.setText(dis_name[filter_by_dis]);
		btnFilterMethod.setText(method_name[filter_by_method]);
		btnFilter.setText(filter_name[filter_by_filter]);

	}

	private void initListView() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.sub_nearby_listview);
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);

		listview = mPullListView.getRefreshableView();
		listview.setCacheColorHint(0);
		listview.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down restarts from page one and drops earlier results before
						// requesting, so results are not appended twice.
						currentPage = 1;
						dataList.clear();
						getSearchMerchant();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-up keeps dataList, and parseMerchantJson appends the next page to
						// it.
						currentPage++;
						getSearchMerchant();
					}
				});
	}

	/**
	 * Updates the address label and distance filter from the application's location. The city is
	 * set from the location only while currentCity is empty, so a city chosen in the picker is
	 * kept.
	 */
	private void refreshLocationUI(boolean start) {
		locationSuccess = true;
		String addr = EETOPINApplication.getInstance().addr;
		if (TextUtils.isEmpty(addr)) {
			if (start) {
				addr = "定位中...";
			} else {
				addr = "定位失败!";
			}
			locationSuccess = false;
		}
		txtAddr.setText(addr);

		locationCity = EETOPINApplication.getInstance().getCityName();
		if (TextUtils.isEmpty(currentCity)) {
			currentCity = locationCity;
			btnCity.setText(currentCity);
			// Looks up the area code for the located city. It is sent only when the distance
			// filter is disabled.
			city_code = CityInfoDao.getInstance(this).getAreaCode(currentCity);
			if (locationCity.equals("杭州")) {
				city_code = "3301";
			}
		}

		// Distance filtering is offered only when a fix exists and the shown city is the located
		// one. Otherwise the search goes by city code.
		if (locationSuccess && currentCity.equals(locationCity)) {
			btnFilterDis.setEnabled(true);
		} else {
			btnFilterDis.setEnabled(false);
		}
	}

	/**
	 * Builds a single-choice list for the given filter and shows it below the filter bar. One
	 * PopupWindow is created once and reused, with only its content replaced.
	 */
	private void showFilterPopupWindow(int type) {
		currentFilterType = type;
		View subview = null;
		switch (type) {
		case FILTER_TYPE_TYPE:
			// If categories have not arrived, the request is sent again and a single placeholder
			// row is shown. onItemClick ignores taps while type_name is null.
			if (type_name == null) {
				loadFilterTypeData(this);
			}
			String[] ss = { "加载中..." };
			subview = getFilterTypeListView(type_name != null ? type_name : ss,
					filter_by_type);
			break;
		case FILTER_TYPE_DIS:
			subview = getFilterTypeListView(dis_name, filter_by_dis);
			break;
		case FILTER_TYPE_METHOD:
			subview = getFilterTypeListView(method_name, filter_by_method);
			break;
		case FILTER_TYPE_FILTER:
			subview = getFilterTypeListView(filter_name, filter_by_filter);
			break;
		}
		// The full-size parent takes taps outside the list and closes the popup.
		RelativeLayout parent = new RelativeLayout(this);
		parent.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		parent.addView(subview, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterPopupWindow.dismiss();
			}
		});

		if (filterPopupWindow == null) {
			filterPopupWindow = new PopupWindow(parent,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			// A semi-transparent dark background. A PopupWindow needs a background for outside
			// touches to dismiss it.
			ColorDrawable dw = new ColorDrawable(0x40000000);
			filterPopupWindow.setBackgroundDrawable(dw);
			filterPopupWindow.setFocusable(true);
			filterPopupWindow.setOutsideTouchable(true);
		} else {
			filterPopupWindow.setContentView(parent);
		}
		filterPopupWindow.showAsDropDown(filterLayout, 0, 1);
	}

	/**
	 * Returns a list of namelist with currentpos checked and highlighted. A tap writes the index
	 * into the filter_by_* field chosen by currentFilterType, updates that button's label and
	 * reloads.
	 */
	private View getFilterTypeListView(final String[] namelist,
			final int currentpos) {
		ListView view = new ListView(this);
		view.setBackgroundResource(R.color.white);
		view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		view.setCacheColorHint(0);
		FilterAdapter adapter = new FilterAdapter(this, namelist, currentpos);
		view.setAdapter(adapter);
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				filterPopupWindow.dismiss();
				switch (currentFilterType) {
				case FILTER_TYPE_TYPE:
					// Choosing the entry already selected returns without reloading, and the popup
					// is already dismissed.
					if (filter_by_type == arg2 || type_name == null)
						return;
					filter_by_type = arg2;
					btnFilterType.setText(namelist[arg2]);
					break;
				case FILTER_TYPE_DIS:
					if (filter_by_dis == arg2)
						return;
					filter_by_dis = arg2;
					btnFilterDis.setText(namelist[arg2]);
					break;
				case FILTER_TYPE_METHOD:
					if (filter_by_method == arg2)
						return;
					filter_by_method = arg2;
					btnFilterMethod.setText(namelist[arg2]);
					break;
				case FILTER_TYPE_FILTER:
					if (filter_by_filter == arg2)
						return;
					filter_by_filter = arg2;
					btnFilter.setText(namelist[arg2]);
					break;
				}
				// Every changed filter restarts from page one through the pull-down path.
				mPullListView.doPullRefreshing(true, 50);
			}
		});
		view.setItemChecked(currentpos, true);
		return view;
	}

	/**
	 * Single-line rows for the filter popup. The row at currentpos is drawn white on green, and
	 * all others black on white.
	 */
	private class FilterAdapter extends BaseAdapter {
		private Context context;
		private String[] namelist;
		private int currentpos;

		public FilterAdapter(Context context, String[] namelist, int currentpos) {
			this.context = context;
			this.namelist = namelist;
			this.currentpos = currentpos;
		}

		@Override
		public int getCount() {
			return namelist.length;
		}

		@Override
		public Object getItem(int position) {
			return namelist[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.sub_nearby_filter_item, null);
				tv = (TextView) convertView.findViewById(R.id.text_item);
				// The row's TextView is kept in the tag, so recycled rows skip findViewById.
				convertView.setTag(tv);
			} else {
				tv = (TextView) convertView.getTag();
			}
			tv.setText(namelist[position]);
			if (currentpos == position) {
				tv.setTextColor(getResources().getColor(R.color.white));
				tv.setBackgroundResource(R.color.green);
			} else {
				tv.setTextColor(getResources().getColor(R.color.black));
				tv.setBackgroundResource(R.color.white);
			}
			return convertView;
		}
	}

	/**
	 * Inflates a panel of three on/off switches for booking, coupons and membership cards, each
	 * drawn from its current flag, plus an OK button. Clicks go to filterPopupClick.
	 */
	private View getFilterTypeFilterView() {
		final View subview = LayoutInflater.from(this).inflate(
				R.layout.sub_nearby_filter_type_filter, null);
		ImageView btn_yuyue = (ImageView) subview
				.findViewById(R.id.sub_nearby_filter_type_switch_yuyue);
		btn_yuyue.setOnClickListener(filterPopupClick);
		btn_yuyue
				.setBackgroundResource(is_yuyue ? R.drawable.switch_on
						: R.drawable.switch_off);
		ImageView btn_youhuiquan = (ImageView) subview
				.findViewById(R.id.sub_nearby_filter_type_switch_quan);
		btn_youhuiquan.setOnClickListener(filterPopupClick);
		btn_youhuiquan
				.setBackgroundResource(is_youhuiquan ? R.drawable.switch_on
						: R.drawable.switch_off);
		ImageView btn_huiyuanka = (ImageView) subview
				.findViewById(R.id.sub_nearby_filter_type_switch_huiyuanka);
		btn_huiyuanka.setOnClickListener(filterPopupClick);
		btn_huiyuanka
				.setBackgroundResource(!is_huiyuanka ? R.drawable.switch_off
						: R.drawable.switch_on);
		subview.findViewById(R.id.sub_nearby_filter_type_btn_ok)
				.setOnClickListener(filterPopupClick);

		return subview;
	}

	private View.OnClickListener filterPopupClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sub_nearby_filter_type_switch_yuyue:
				// Each switch inverts its flag and redraws its own image at once. The flags change
				// as soon as a switch is tapped, before OK.
				is_yuyue = !is_yuyue ? true : false;
				v.setBackgroundResource(is_yuyue ? R.drawable.switch_on
						: R.drawable.switch_off);
				break;
			case R.id.sub_nearby_filter_type_switch_quan:
				is_youhuiquan = !is_youhuiquan ? true : false;
				v.setBackgroundResource(!is_youhuiquan ? R.drawable.switch_off
						: R.drawable.switch_on);
				break;
			case R.id.sub_nearby_filter_type_switch_huiyuanka:
				is_huiyuanka = !is_huiyuanka ? true : false;
				v.setBackgroundResource(!is_huiyuanka ? R.drawable.switch_off
						: R.drawable.switch_on);
				break;
			case R.id.sub_nearby_filter_type_btn_ok:
				// OK closes the popup and reloads from page one.
				filterPopupWindow.dismiss();
				mPullListView.doPullRefreshing(true, 50);
				break;
			}
		}
	};

	/**
	 * Appends one page of merchants to dataList when the decoded status code is 0, and otherwise
	 * shows the server's error message. A null response shows a generic error. In every case
	 * LOAD_SUCCESS is posted, so the pull indicators stop and the list is redrawn.
	 */
	protected void parseMerchantJson(String json) {

		if (null != json) {

			JSONObject jsonObj = DecryptionUtils.transtoObject(json);
			if (jsonObj != null) {
				JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
				JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObj);

				int statusCode = jsonStatus.getStatus_code();
				if (statusCode == 0) {
					MerchantList merchantList = new MerchantList(array);
					dataList.addAll(merchantList.getList());
				} else {
					Toast.makeText(SubNearbyActivity.this,
							jsonStatus.getError_msg(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else {
			Toast.makeText(SubNearbyActivity.this,
					getString(R.string.merchant_error), Toast.LENGTH_SHORT)
					.show();
		}

		Message msg = handler.obtainMessage();
		msg.what = LOAD_SUCCESS;
		handler.sendMessage(msg);
	}

	/**
	 * Turns the filter indices into request values at call time. For example, with filter_by_dis
	 * 0, filter_by_method 2 and filter_by_filter 1, it sends distance 500, order_by 0 and
	 * condition 1.
	 */
	private void getSearchMerchant() {
		// The search keyword is read back from the search button's text, which onActivityResult
		// and the cancel button keep in step.
		keyword = btnSearch.getText().toString();
		distance = dis_value[filter_by_dis];

		order_by = method_value[filter_by_method];
		// Until categories load, marklist is empty and mark is 0. After loading, index 0 also
		// gives id 0.
		if (marklist.size() > 0) {
			mark = marklist.get(filter_by_type).getId();
		} else {
			mark = 0;
		}

		condition = filter_value[filter_by_filter];

		// The coordinates are read again on each request, so a newer location fix is used without
		// a restart.
		Latitude = EETOPINApplication.getInstance().Latitude;
		Longitude = EETOPINApplication.getInstance().Longitude;

		// search by distance when the distance filter is usable, otherwise by city
		String citycode = city_code;
		if (btnFilterDis.isEnabled()) {
			citycode = "";
		}

		String url = JsonParam.getSearchMerchantListUrl(Configuration.HTTP_HOST
				+ "user/entSearch", person_info_id, keyword, currentPage,
				pageSize, is_att, is_vip, distance, Latitude, Longitude,
				order_by, is_mobile_web, mark, condition + "", citycode);
		Log.d("", "getSearchMerchant url=" + url);
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {

			@Override
			public void onResponseSuccess(String response) {
				parseMerchantJson(response);
				Log.d(TAG, "getSearchMerchant success");
			}

			@Override
			public void onResponseFail(String response) {
				// A failed request still posts LOAD_SUCCESS, so the indicators stop and the list
				// is redrawn with the data it already has.
				Message msg = handler.obtainMessage();
				msg.what = LOAD_SUCCESS;
				handler.sendMessage(msg);
				Log.e(TAG, "getSearchMerchant fail");
			}
		});
	}

	/**
	 * Copies dataList into the adapter's list and shows the empty view when nothing is loaded.
	 */
	protected void doRefreshList() {
		refreshDataList.clear();
		refreshDataList.addAll(dataList);
		merchantAdapter.refresh(refreshDataList);
		if (dataList.size() > 0) {
			nodataView.setVisibility(View.GONE);
		} else {
			nodataView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.nearby_btn_title_back:
			finish();
			break;
		case R.id.sub_nearby_city:
			Intent cityIntent = new Intent(SubNearbyActivity.this,
					CitySelectActivity.class);
			cityIntent.putExtra("location_city", locationCity);
			cityIntent.putExtra("current_city", currentCity);
			startActivityForResult(cityIntent, REQUEST_CITY_CODE);
			break;
		case R.id.sub_nearby_btn_map:

			if (dataList.size() > 0) {

				Intent map_intent = new Intent(SubNearbyActivity.this,
						MapActivity.class);
				// Sends every merchant loaded so far, across all pages, to the map screen.
				map_intent.putExtra("PARAMS_MERCHANT_INFO", dataList);
				startActivity(map_intent);
			} else {
				Toast.makeText(SubNearbyActivity.this, "没有查询到商家信息！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.sub_nearby_btn_search:
			Intent intent = new Intent(this, SubNearbySearchActivity.class);
			// Passes the current keyword so the search screen can start from it.
			intent.putExtra("search_text", btnSearch.getText());
			startActivityForResult(intent, FLAG_SEARCH);
			break;
		case R.id.sub_nearby_btn_cancelview:
			// Clears the keyword and reloads at once, with no delay. getSearchMerchant reads the
			// now-empty button text.
			keyword = "";
			btnCancelView.setVisibility(View.GONE);
			btnSearch.setText(keyword);
			mPullListView.doPullRefreshing(true, 0);
			break;
		case R.id.sub_nearby_btn_regps:
			txtAddr.setText("定位中...");
			// Only restarts location. The result arrives through the location-done broadcast,
			// which updates the label.
			EETOPINApplication.getInstance().mLocationClient.start();
			break;
		case R.id.sub_nearby_filter_type:
			showFilterPopupWindow(FILTER_TYPE_TYPE);
			break;
		case R.id.sub_nearby_filter_distance:
			showFilterPopupWindow(FILTER_TYPE_DIS);
			break;
		case R.id.sub_nearby_filter_method:
			showFilterPopupWindow(FILTER_TYPE_METHOD);
			break;
		case R.id.sub_nearby_filter:
			showFilterPopupWindow(FILTER_TYPE_FILTER);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FLAG_SEARCH:
			// Any returned intent is taken as a new search. The keyword is shown, the cancel
			// button appears and the list reloads.
			if (data != null) {
				keyword = data.getStringExtra("search_text");
				btnCancelView.setVisibility(View.VISIBLE);
				btnSearch.setText(keyword);
				mPullListView.doPullRefreshing(true, 50);
			}
			break;
		case REQUEST_CITY_CODE:
			if (resultCode == RESULT_CODE_CITY && data != null) {
				currentCity = data.getExtras().getString("labelCityTittle");
				// Leaving the located city disables the distance filter and resets it to no limit,
				// so distance 0 is sent later.
				if (locationSuccess && currentCity.equals(locationCity)) {
					btnFilterDis.setEnabled(true);
				} else {
					btnFilterDis.setEnabled(false);
					filter_by_dis = 4;
					btnFilterDis.setText(dis_name[filter_by_dis]);
				}
				btnCity.setText(currentCity);
				String city_code_tmp = CityInfoDao.getInstance(this)
						.getAreaCode(currentCity);
				// A new search runs only when the new area code is non-empty.
				// Otherwise city_code and the keyword keep their values and the list is not
				// reloaded, although the label already shows the new city.
				if (!TextUtils.isEmpty(city_code_tmp)) {
					keyword = "";
					btnSearch.setText(keyword);
					city_code = city_code_tmp;
					mPullListView.doPullRefreshing(true, 50);
				}
			}
			break;

		}
	}

	/**
	 * Rebuilds marklist and type_name from the server's category list. The local all-categories
	 * entry is first, so the indices stay in step with filter_by_type. Entries that fail to parse
	 * are left out. A null array leaves the previous list untouched.
	 */
	protected void parseFilterDataJson(String json) {
		if (json != null) {
			JSONObject jsonObj = DecryptionUtils.transtoObject(json);
			if (jsonObj != null) {
				JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
				JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObj);

				int statusCode = jsonStatus.getStatus_code();

				if (statusCode == 0) {
					if (array == null) {
						return;
					}
					marklist.clear();
					MarkType mt = new MarkType("全部分类", 0);
					marklist.add(mt);
					for (int i = 0; i < array.length(); i++) {
						try {
							mt = new MarkType(array.getJSONObject(i));
							marklist.add(mt);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					type_name = new String[marklist.size()];
					for (int i = 0; i < marklist.size(); i++) {
						type_name[i] = marklist.get(i).getMark_name();
					}
					// Relabels the category button from the rebuilt names using the existing
					// selection index.
					btnFilterType.setText(type_name[filter_by_type]);
				}
			}
		}
	}

	/**
	 * Fetches category names asynchronously. A failure is only logged, type_name stays null, and
	 * opening the category popup asks again.
	 */
	public void loadFilterTypeData(Context con) {

		String url = JsonParam.getFilterTypeUrl(Configuration.HTTP_HOST
				+ "user/getMark");
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {

			@Override
			public void onResponseSuccess(String response) {
				parseFilterDataJson(response);
				Log.d(TAG, "loadFilterTypeData success");
			}

			@Override
			public void onResponseFail(String response) {
				Log.e(TAG, "loadFilterTypeData fail");
			}
		});
	}

}

/*
 * Lists hospitals split into followed and not-followed merchants, under a header row that opens
 * the followed-hospitals screen. makeGetMerchantListRequest fetches the list, and praseIndexJson
 * replaces the MerchantDao contents with it. refreshList then reloads both lists from the DAO and
 * sorts them by distance, and the handler rebinds a new adapter. When nothing is followed, the
 * nearest merchant that is not followed is followed automatically through user/attEnt, and the
 * lists are reloaded. Pull-down and the ACTION_STATUS_ATT_CHANGE broadcast re-fetch the list,
 * while ACTION_BAIDU_LOCATION_DONE only updates the stored location.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.HomeAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.dao.MerchantDao;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.entity.MerchantList;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivity extends TitleBarActivity implements View.OnClickListener
{

	private static final String TAG = "HomePageActivity---------->";
	private HomeBroadCastReceiver mReceiver;
	/**
	 * The activity itself, used as the Context for DAO lookups, intents and adapters.
	 */
	private HomePageActivity context;
	private PullToRefreshListView pullToRefresh;
	private ArrayList<Merchant> focusList;// 已关注商家集合
	private ArrayList<Merchant> noFocuslist;// 未关注商家集合
	private HomeAdapter adapter;// 首页适配器
	/**
	 * Reference point for distance sorting. It is set from the application's location on the
	 * location broadcast, or when SortByDistance is passed null.
	 */
	private BDLocation mlocation;
	private SharedPref mSharedPreferences;
	private String person_info_id;
	private String personMobile;
	private String user_id;
	private String global_user_id;
	/**
	 * Keeps its starting value of 1 when the person response has no binding or nobinding entries.
	 */
	private int tccard_status = 1;
	private int integral;
	private int cash_coupon;
	private View headerView;
	private TextView tvMyfocus;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_home);
		context = this;
		initData();
		initView();
		// Paired with unregisterReceiver in onDestroy.
		registerBroadCast();
		// The lists already hold cached DAO rows from initData. This fetch replaces them with
		// server data.
		makeGetMerchantListRequest(this);
	}

	private void registerBroadCast()
	{
		mReceiver = new HomeBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_BAIDU_LOCATION_DONE");
		intentFilter.addAction("ACTION_STATUS_ATT_CHANGE");
		registerReceiver(mReceiver, intentFilter);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * 距离排序
	 */
	public void SortByDistance(BDLocation location, ArrayList<Merchant> focusList, ArrayList<Merchant> noFocuslist)
	{

		if (location == null)
		{
			mlocation = EETOPINApplication.getInstance().getLocation();
		}
		Collections.sort(focusList, new order());
		Collections.sort(noFocuslist, new order());

		// Only when no merchant is followed and at least one is not: the nearest one, index 0
		// after sorting, is followed automatically.
		if (focusList.size() == 0 && noFocuslist.size() > 0)
		{
			Merchant mer = noFocuslist.get(0);
			// The flag is set on the object before the request, so the record written by Insert on
			// success carries it.
			mer.setIsAtt(1);
			makeToFocus(mer);
		}

	}

	/**
	 * 没有已关注的商家时，自动关注距离最近的商家
	 */
	private void makeToFocus(final Merchant mer)
	{

		// Posts a follow request for this person and merchant. On success it stores the merchant
		// and reloads, which can run SortByDistance again.
		String url = Configuration.HTTP_HOST + "user/attEnt";
		HashMap<String, String> params = JsonParam.getCollectMerchantParams(person_info_id, mer.getMerchantID());

		RequestUtils.CreatePostRequest(url, params, new RequestResultListener()
		{

			@Override
			public void onResponseSuccess(String response_content)
			{
				JSONObject jsonObj = DecryptionUtils.transtoObject(response_content);
				if (jsonObj == null)
				{
					EETOPINApplication.showToast("网络错误！");
				}
				else
				{
					JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);

					if (jsonStauts.getStatus_code() == 0)
					{// 成功

						// refreshList re-reads both lists, so the newly followed merchant can show
						// among the followed ones.
						MerchantDao.getInstance(context).Insert(mer);
						refreshList();

					}
					else
					{
						EETOPINApplication.showToast(jsonStauts.getError_msg());
					}
				}

			}

			// On failure nothing is shown or stored. The next refresh rebuilds the lists from the
			// DAO.
			@Override
			public void onResponseFail(String response_errMsg)
			{

			}
		});
	}

	/**
	 * Clears and refills the same list objects that the adapter was given, then posts to the
	 * handler to rebind.
	 */
	protected void refreshList()
	{
		focusList.clear();
		noFocuslist.clear();
		focusList.addAll(MerchantDao.getInstance(context).getFocusMerchantDataList());
		noFocuslist.addAll(MerchantDao.getInstance(context).getNoFocusMerchantDataList());
		SortByDistance(mlocation, focusList, noFocuslist);
		handler.sendEmptyMessage(0);
	}

	/**
	 * Orders merchants by Utils.gps2m from the reference point, ascending, so the nearest come
	 * first.
	 */
	private class order implements Comparator<Merchant>
	{
		@Override
		public int compare(Merchant lhs, Merchant rhs)
		{
			double mer_latitude = EETOPINApplication.getInstance().Latitude;
			double mer_longitude = EETOPINApplication.getInstance().Longitude;
			if (mlocation != null)
			{
				mer_latitude = mlocation.getLatitude();
				mer_longitude = mlocation.getLongitude();
			}
			// The reference point is mlocation when set, otherwise the application's
			// Latitude/Longitude, not the location argument.
			return Double.compare(Utils.gps2m(mer_latitude, mer_longitude, lhs.getLatitude(), lhs.getLongitude()), Utils.gps2m(
					mer_latitude, mer_longitude, rhs.getLatitude(), rhs.getLongitude()));
		}
	}

	public void initView()
	{

		pullToRefresh = (PullToRefreshListView) findViewById(R.id.listview);
		pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		initRefreshListView();

		ListView lv = pullToRefresh.getRefreshableView();
		// A ColorDrawable of 0 is fully transparent, so no divider is visible.
		lv.setDivider(new ColorDrawable(0));
		LayoutInflater inflater = LayoutInflater.from(context);
		// A 50dp header height, turned into pixels by dip2px.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				dip2px(context, 50));

		headerView = inflater.inflate(R.layout.homepage_header, null);
		tvMyfocus = (TextView) headerView.findViewById(R.id.tv_myfocus);
		tvMyfocus.setOnClickListener(this);
		headerView.setLayoutParams(lp);
		lv.addHeaderView(headerView);

		pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				makeGetMerchantListRequest(HomePageActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{

			}
		});

		adapter = new HomeAdapter(context, focusList, noFocuslist);
		pullToRefresh.setAdapter(adapter);

		pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3)
			{
				// Positions 0 and 1 are treated as header rows. With 3 followed merchants,
				// positions 2 to 4 map to focusList 0 to 2, since 3+1 >= 4, and position 5 maps to
				// noFocuslist 5-2-3 = 0.
				if (postion > 1) // 去掉header
				{
					Merchant mer = null;
					if (focusList.size() + 1 >= postion)
					{
						mer = focusList.get(postion - 2);
					}
					else
					{
						mer = noFocuslist.get(postion - 2 - focusList.size());
					}
					if (mer != null)
					{
						if (mer.getWifi_website() != null && mer.getWifi_website().toLowerCase().startsWith("http"))
						{
							goWifiWebActivity(mer);
						}
						else
						{
							Intent mIntent = new Intent(context, HospitalHomepageActivity.class);
							mIntent.putExtra("Merchant", mer);
							startActivity(mIntent);
						}
					}
				}
			}
		});
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 50dp at density 1.5
	 * gives 75.5, which becomes 75.
	 */
	public static int dip2px(Context context, float dpValue)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 跳转到WifiWebsite页面
	 */
	private void goWifiWebActivity(Merchant mer)
	{
		if (mer != null)
		{
			Intent wifiIntent = new Intent(HomePageActivity.this, WebViewActivity.class);
			wifiIntent.setAction("ACTION_SHOW_WIFI_WEBSITE");
			wifiIntent.putExtra("PARAMS_MERCHANT_INFO", mer);
			// Utils.getWebSite adds the bound mobile, user id and merchant id to the merchant's
			// website.
			wifiIntent.putExtra("INTENT_WEBVIEW_URL",
					Utils.getWebSite(mer.getWifi_website(), personMobile, user_id, mer.getMerchantID()));
			startActivity(wifiIntent);
		}
	}

	public void initRefreshListView()
	{

		// The first proxy changes the pull-down (start) labels and the second the pull-up (end)
		// labels.
		ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在拉");
		startLabels.setReleaseLabel("放开刷新");

		ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
	}

	public void initData()
	{
		// Each value falls back to the given default when the key is absent.
		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		personMobile = mSharedPreferences.getSharePrefString("bind_number", "00000000000");
		user_id = mSharedPreferences.getSharePrefString("userId", "-1");
		person_info_id = mSharedPreferences.getSharePrefString("id", "0");
		global_user_id = mSharedPreferences.getSharePrefString("global_user_id", "");
		focusList = new ArrayList<Merchant>();
		noFocuslist = new ArrayList<Merchant>();

		// This runs before initView creates pullToRefresh. The handler's message is only processed
		// after onCreate returns, so the view exists by then.
		refreshList();
	}

	/**
	 * Builds a fresh adapter over the current lists on every message, on the UI thread where it
	 * was created.
	 */
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			adapter = new HomeAdapter(context, focusList, noFocuslist);
			pullToRefresh.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		};
	};

	// 获取医院列表
	private void makeGetMerchantListRequest(Context con)
	{
		// The query is built from the host path, the fixed argument "3" and person_info_id.
		String url = JsonParam.getHospitalListParams(Configuration.HTTP_HOST + "Integral/HospitalList", "3",
				person_info_id);
		RequestUtils.CreateGetRequest(con, url, new RequestResultListener()
		{
			@Override
			public void onResponseSuccess(String response_content)
			{
				praseIndexJson(response_content);
				// Ends the pull-down spinner on both success and failure.
				pullToRefresh.onRefreshComplete();
			}

			@Override
			public void onResponseFail(String response_errMsg)
			{
				pullToRefresh.onRefreshComplete();
			}
		});

	}

	protected void praseIndexJson(String response)
	{
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null)
		{
			EETOPINApplication.showToast("网络错误！");
		}
		else
		{
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			JSONObject obj = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
			if (obj == null)
			{
				EETOPINApplication.showToast("网络错误！");
			}
			else
			{
				if (jsonStauts.getStatus_code() == 0)
				{
					try
					{

						// getJSONArray throws if "ent_list" is missing. The catch below then
						// leaves the DAO untouched.
						JSONArray array = obj.getJSONArray("ent_list");
						if (array != null)
						{
							MerchantList merchantList = new MerchantList(array);
							// Clearing first makes the server list replace the stored one instead
							// of adding to it.
							MerchantDao.getInstance(this).clear();
							MerchantDao.getInstance(this).bulkInsert(merchantList.getList());
							refreshList();
						}

					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

				}
				else
				{
					EETOPINApplication.showToast(jsonStauts.getError_msg());
				}
			}

		}

	}

	private void makePersonIndexRequest()
	{

	}

	/**
	 * Reads the integral, the cash coupon and the card status and number from the response, and
	 * saves them to shared preferences.
	 */
	protected void prasePersonJson(String response)
	{
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null)
		{
			EETOPINApplication.showToast("网络错误！");
		}
		else
		{

			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			if (jsonStauts.getStatus_code() == 0)
			{// 成功
				JSONObject biz = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
				if (biz != null)
				{
					String mobile = "";
					try
					{
						integral = biz.optInt("integral", 0);
						cash_coupon = biz.optInt("cash_coupon", 0);
						// 判断是否绑卡
						JSONArray binding = biz.optJSONArray("binding");
						// Entries under "binding" take priority, and their card_no is also saved.
						// "nobinding" is only read when "binding" is missing or empty.
						if (null != binding && binding.length() > 0)
						{
							tccard_status = Integer.parseInt(binding.getJSONObject(0).optString("status"));
							mobile = binding.getJSONObject(0).optString("number");
							mSharedPreferences.putSharePrefString("TCCARD_NO", binding
									.getJSONObject(0).optString("card_no"));
						}
						else
						{
							JSONArray nobinding = biz.optJSONArray("nobinding");
							if (null != nobinding && nobinding.length() > 0)
							{
								tccard_status = Integer.parseInt(nobinding.getJSONObject(0).optString("status"));
								mobile = nobinding.getJSONObject(0).optString("number");
							}
						}
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					mSharedPreferences.putSharePrefInteger("USER_INTEGRAL", integral);
					mSharedPreferences.putSharePrefInteger("CASH_COUPON", cash_coupon);
					mSharedPreferences.putSharePrefInteger("TCCARD_STATUS", tccard_status);
					mSharedPreferences.putSharePrefString("TCCARD_MOBILE", mobile);
				}

			}
			else
			{
				EETOPINApplication.showToast(jsonStauts.getError_msg());
			}

		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(mReceiver);
	}

	@Override
	protected void setupButtons(ImageView btn_left, ImageView btn_right)
	{

	}

	public class HomeBroadCastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// 定位完成或关注状态变化时回调
			if (intent != null)
			{
				if (intent.getAction().equals("ACTION_BAIDU_LOCATION_DONE"))
				{
					// Only stores the location; sorting uses it at the next refresh.
					mlocation = ((EETOPINApplication) getApplication()).getLocation();
				}
				else if (intent.getAction().equals("ACTION_STATUS_ATT_CHANGE"))
				{
					// A follow status changed elsewhere, so the full list is fetched again.
					makeGetMerchantListRequest(HomePageActivity.this);
				}
			}
		}

	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.tv_myfocus:
				startActivity(new Intent(context, MyAttHospitalActivity.class));
				break;

			default:
				break;
		}
	}

	@Override
	protected void onLeftClick()
	{
		finish();
	}

	@Override
	protected void onRightClick()
	{

	}

	@Override
	protected String getTitleText()
	{
		return "医院";
	}

}

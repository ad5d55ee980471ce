/*
 * Android home screen that shows the signed-in user's name, avatar and points, a red dot for new
 * notices, a card entry, and buttons that open merchant web pages. onCreate binds the views, loads
 * cached user fields and the merchant list from SharedPref and MerchantDao, then asks the server
 * for the merchant index and the notices. onResume reads name, avatar, the notice flag, points and
 * card status back from preferences, so the screen reflects values stored elsewhere. The merchant
 * list is state shared by the buttons and praseIndexJson, which replaces it in memory and in the
 * database together.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.CircularImage;
import com.cn.tc.client.eetopin.dao.MerchantDao;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.entity.MerchantList;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubHomePageActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "SubHomePageActivity---------->";
	private SharedPref mSharedPreferences;

	private String user_id;
	private String global_user_id;
	private String user_name;
	private String ent_id;
	private String avtar_path;
	private String personMobile;

	private int integral;
	private int cash_coupon;
	/**
	 * Starts at 1, which refreshInfo treats as a hidden card entry; only 0 or 4 show it.
	 */
	private int tccard_status = 1;

	private CircularImage imgHead;
	private ImageView btnSanye;
	private ImageView btnHangkou;
	private ImageView btnYinxiu;
	private ImageView btnCunji;
	private ImageView btnBourn;
	private ImageView btnTccard;
	private ImageView btnNotice;
	private ImageView btnRed;

	private TextView txtIntegral;
	private TextView txtUsername;
	/**
	 * In-memory merchant cache read by every merchant button; seeded from MerchantDao and replaced
	 * by each successful index response.
	 */
	private ArrayList<Merchant> merdatalist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_homepage_activity);

		// initView must run first because the notice response touches btnRed; initData must
		// precede makeNoticeRequest, which sends user_id.
		initView();
		initData();
		// 更新商户信息
		makeIndexRequest();
		makeNoticeRequest();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each resume so values changed while another activity was in front appear
		// on return.
		user_name = mSharedPreferences.getSharePrefString(
				"USER_NAME", "");
		txtUsername.setText(user_name);

		avtar_path = mSharedPreferences.getSharePrefString(
				"avatar_url", "");
		UniversalImageLoader.getInstance().displayImage(avtar_path, imgHead);

		// Restores the red dot from the flag that praseNoticeJson persists, before any new notice
		// response arrives.
		if (SharedPref.getInstance("sharedpref", this)
				.getSharePrefBoolean("NOTICE_HAS_NEW_MSG",
						false)) {
			btnRed.setVisibility(View.VISIBLE);
		} else {
			btnRed.setVisibility(View.GONE);
		}

		makePersonIndexRequest();
		// Draws points and card visibility from the values prasePersonJson stores in preferences.
		refreshInfo();
	}

	public void initView() {
		imgHead = (CircularImage) findViewById(R.id.homepage_headimage);
		btnSanye = (ImageView) findViewById(R.id.btn_sanye);
		btnHangkou = (ImageView) findViewById(R.id.btn_hangkou);
		btnYinxiu = (ImageView) findViewById(R.id.btn_yinxiu);
		btnCunji = (ImageView) findViewById(R.id.btn_cunji);
		btnBourn = (ImageView) findViewById(R.id.btn_bourn);
		txtUsername = (TextView) findViewById(R.id.homepage_username);
		txtIntegral = (TextView) findViewById(R.id.homepage_integral);
		btnTccard = (ImageView) findViewById(R.id.homepage_tccard);
		btnNotice = (ImageView) findViewById(R.id.sub_homepage_notice);
		btnRed = (ImageView) findViewById(R.id.sub_homepage_notice_red);

		btnSanye.setOnClickListener(this);
		btnHangkou.setOnClickListener(this);
		btnYinxiu.setOnClickListener(this);
		btnCunji.setOnClickListener(this);
		btnBourn.setOnClickListener(this);
		btnTccard.setOnClickListener(this);
		btnNotice.setOnClickListener(this);

		imgHead.setOnClickListener(this);
	}

	/**
	 * With an empty list this only starts a new index request, so the caller must click again
	 * after it loads; otherwise pos must lie in 0..size-1, or get throws
	 * IndexOutOfBoundsException.
	 */
	protected void doIndexItemClick(int pos) {
		if (merdatalist.size() <= 0) {
			makeIndexRequest();
		} else {
			goWifiWebActivity(merdatalist.get(pos));
		}
	}

	public void initData() {

		mSharedPreferences = SharedPref.getInstance(
				"sharedpref", this);

		// Missing keys fall back to "-1" for ids, "" for names and eleven zeros for the bound
		// mobile, which goWifiWebActivity later passes into the web URL.
		user_id = mSharedPreferences.getSharePrefString(
				"userId", "-1");
		global_user_id = mSharedPreferences.getSharePrefString(
				"global_user_id", "");
		user_name = mSharedPreferences.getSharePrefString(
				"USER_NAME", "");
		ent_id = mSharedPreferences.getSharePrefString(
				"ent_id", "-1");
		avtar_path = mSharedPreferences.getSharePrefString(
				"avatar_url", "");

		personMobile = mSharedPreferences.getSharePrefString(
				"bind_number", "00000000000");

		merdatalist = new ArrayList<Merchant>();
		// Seeding from the local database lets the merchant buttons work before the network
		// response arrives.
		merdatalist.addAll(MerchantDao.getInstance(this).getMerchantDataList());

		refreshUI();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homepage_headimage:
			Intent intent_setting = new Intent(this,
					AccountSettingActivity.class);
			startActivity(intent_setting);
			break;
		case R.id.homepage_tccard:
			Intent intent_card = new Intent(this, TongceCardActivity.class);
			startActivity(intent_card);
			break;
		case R.id.sub_homepage_notice:
			Intent intent = new Intent(this, NoticeListActivity.class);
			startActivity(intent);
			break;
		// Each merchant button follows the same rule: an empty list triggers a refresh and the tap
		// does nothing else; otherwise the first merchant whose name contains the keyword is
		// opened, and a missing one is ignored because goWifiWebActivity skips null.
		case R.id.btn_hangkou:
			if (merdatalist.size() <= 0) {
				makeIndexRequest();
			} else {
				goWifiWebActivity(getMerchantByNameKey("杭州口腔"));
			}
			break;
		case R.id.btn_sanye:
			if (merdatalist.size() <= 0) {
				makeIndexRequest();
			} else {
				goWifiWebActivity(getMerchantByNameKey("三叶"));
			}
			break;
		case R.id.btn_yinxiu:
			if (merdatalist.size() <= 0) {
				makeIndexRequest();
			} else {
				goWifiWebActivity(getMerchantByNameKey("隐秀"));
			}
			break;
		case R.id.btn_cunji:
			if (merdatalist.size() <= 0) {
				makeIndexRequest();
			} else {
				goWifiWebActivity(getMerchantByNameKey("存济"));
			}
			break;
		case R.id.btn_bourn:
			if (merdatalist.size() <= 0) {
				makeIndexRequest();
			} else {
				goWifiWebActivity(getMerchantByNameKey("波恩"));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Linear scan in list order returning the first name containing the keyword, or null when none
	 * matches.
	 */
	private Merchant getMerchantByNameKey(String keyword) {
		Merchant mer;
		for (Iterator<Merchant> iterator = merdatalist.iterator(); iterator
				.hasNext();) {
			mer = iterator.next();
			if (mer.getMerchantName().contains(keyword)) {
				return mer;
			}
		}
		return null;
	}

	/**
	 * Failures are dropped silently; only a success reaches praseIndexJson.
	 */
	private void makeIndexRequest() {
		String url = JsonParam
				.getIndexParamsUrl(Configuration.HTTP_HOST + "Index/NewIndex");
		RequestUtils.CreateGetRequest(this, url,
				new RequestResultListener() {
					@Override
					public void onResponseSuccess(String response) {
						praseIndexJson(response);
					}

					@Override
					public void onResponseFail(String response) {
					}
				});
	}

	/**
	 * Requires both a parsable response and a BIZOBJ object before the status is checked, so a
	 * failing response without BIZOBJ shows the generic network toast instead of the server
	 * message. On status 0 a missing "list" makes getJSONArray throw, which is caught and leaves
	 * the old merchants in place.
	 */
	protected void praseIndexJson(String response) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null) {
			EETOPINApplication.showToast("网络错误！");
			return;
		}
		JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
		JSONObject obj = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
		if (obj == null) {
			EETOPINApplication.showToast("网络错误！");
			return;
		}

		if (jsonStauts.getStatus_code() == 0) {
			JSONArray array;
			try {
				array = obj.getJSONArray("list");
				if (array != null) {
					MerchantList merchantList = new MerchantList(array);

					// Clearing before bulkInsert keeps the database equal to the new list instead
					// of mixing in stale merchants.
					MerchantDao.getInstance(this).clear();

					MerchantDao.getInstance(this).bulkInsert(
							merchantList.getList());

					// The memory list is replaced in the same step as the database so buttons and
					// the cache agree.
					merdatalist.clear();
					merdatalist.addAll(merchantList.getList());
					refreshUI();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			EETOPINApplication.showToast(jsonStauts.getError_msg());
		}

	}

	/**
	 * Uses the request overload without a context argument; the user id goes into the query so
	 * notices are per user.
	 */
	private void makeNoticeRequest() {
		String url = JsonParam
				.getIndexNoticeParamsUrl(Configuration.HTTP_HOST + "index/notices",user_id);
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
	 * Only the first array element is compared, so the server's order decides which notice counts
	 * as newest. An empty array or non-zero status leaves the red dot and flag unchanged.
	 */
	protected void praseNoticeJson(String response) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null) {
			EETOPINApplication.showToast("网络错误！");
			return;
		}
		JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
		JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
		if (jsonStauts.getStatus_code() == 0) {
			if (array != null && array.length() > 0) {

				try {
					JSONObject notice = array.getJSONObject(0);
					if (notice != null) {
						// optLong gives 0 when updateTime is absent, which never exceeds a stored
						// time of 0, so the dot stays hidden.
						long time = notice.optLong("updateTime");
						long curtime = SharedPref
								.getInstance("sharedpref", this)
								.getSharePrefLong(
										"INDEX_NEWEST_NOTICE_TIME",
										0L);
						// Example: stored time 0 and updateTime 1500 gives 1500 > 0, showing the
						// dot and persisting true; equal times hide it.
						if (time > curtime) {
							btnRed.setVisibility(View.VISIBLE);
							SharedPref
									.getInstance("sharedpref",
											this)
									.putSharePrefBoolean(
											"NOTICE_HAS_NEW_MSG",
											true);
						} else {
							btnRed.setVisibility(View.INVISIBLE);
							SharedPref
									.getInstance("sharedpref",
											this)
									.putSharePrefBoolean(
											"NOTICE_HAS_NEW_MSG",
											false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} else {
			EETOPINApplication.showToast(jsonStauts.getError_msg());
		}
	}

	private void makePersonIndexRequest() {
	}

	/**
	 * Reads points and coupons, then card status and mobile from the first "binding" entry,
	 * falling back to the first "nobinding" entry; only the binding branch stores a card number.
	 * An empty or non-numeric status makes parseInt throw, which is caught, keeping the previous
	 * tccard_status and leaving mobile as "".
	 */
	protected void prasePersonJson(String response) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null) {
			EETOPINApplication.showToast("网络错误！");
			return;
		}
		JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
		if (jsonStauts.getStatus_code() == 0) {
			JSONObject biz = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
			if (biz != null) {
				String mobile = "";
				try {
					integral = biz.optInt("integral", 0);
					cash_coupon = biz.optInt("cash_coupon", 0);
					JSONArray binding = biz.optJSONArray("binding");
					if (binding != null && binding.length() > 0) {
						tccard_status = Integer.parseInt(binding
								.getJSONObject(0).optString("status"));
						mobile = binding.getJSONObject(0).optString("number");
						mSharedPreferences.putSharePrefString("TCCARD_NO", binding
								.getJSONObject(0).optString("card_no"));
					} else {
						JSONArray nobinding = biz.optJSONArray("nobinding");
						if (nobinding != null && nobinding.length() > 0) {
							tccard_status = Integer.parseInt(nobinding
									.getJSONObject(0).optString("status"));
							mobile = nobinding.getJSONObject(0).optString("number");
						}
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// These writes run even after a caught exception, so whatever was parsed before it
				// is still persisted, then refreshInfo redraws from it.
				mSharedPreferences.putSharePrefInteger(
						"USER_INTEGRAL", integral);
				mSharedPreferences.putSharePrefInteger(
						"CASH_COUPON", cash_coupon);
				mSharedPreferences.putSharePrefInteger(
						"TCCARD_STATUS", tccard_status);
				mSharedPreferences.putSharePrefString(
						"TCCARD_MOBILE", mobile);

				refreshInfo();
			}

		} else {
			EETOPINApplication.showToast(jsonStauts.getError_msg());
		}
	}

	/**
	 * Reads from preferences rather than the fields, so it shows persisted values; a missing
	 * status defaults to 1 and hides the card entry.
	 */
	private void refreshInfo() {

		integral = mSharedPreferences.getSharePrefInteger(
				"USER_INTEGRAL", 0);
		tccard_status = mSharedPreferences.getSharePrefInteger(
				"TCCARD_STATUS", 1);
		// Shows 0 points when nothing has been stored.
		txtIntegral.setText("当前积分：" + integral);

		// The card entry is shown only for status 0 or 4
		if (tccard_status == 0 || tccard_status == 4) {
			btnTccard.setVisibility(View.VISIBLE);
		} else {
			btnTccard.setVisibility(View.GONE);
		}
	}

	private void refreshUI() {

	}

	/**
	 * A null merchant is ignored without feedback. Otherwise the merchant travels as an extra and
	 * the page URL is built by Utils.getWebSite from its wifi website, the bound mobile, the user
	 * id and the merchant id.
	 */
	private void goWifiWebActivity(Merchant mer) {
		if (mer != null) {
			Intent wifiIntent = new Intent(this, WebViewActivity.class);
			wifiIntent.setAction("ACTION_SHOW_WIFI_WEBSITE");
			wifiIntent.putExtra("PARAMS_MERCHANT_INFO", mer);
			wifiIntent.putExtra(
					"INTENT_WEBVIEW_URL",
					Utils.getWebSite(mer.getWifi_website(), 
							personMobile, user_id, mer.getMerchantID()));
			startActivity(wifiIntent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

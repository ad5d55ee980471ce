/*
 * Hosts a two-tab home screen, merchant and company, by swapping one fragment into a single
 * container. Broadcasts and activity results are passed on only to the fragment of the current
 * tab. On first creation, if the staff DAO reports no stored data, it downloads the contact list
 * page by page. The AJAX callback and the handler drive that paging loop between them, sharing
 * currentPage. The outcome goes into EETOPINApplication.state, followed by an
 * "action_pre_load_contacts" broadcast.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.androidquery.AQuery;
import com.cn.tc.client.eetopin.androidquery.callback.AjaxCallback;
import com.cn.tc.client.eetopin.androidquery.callback.AjaxStatus;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.dao.ComStaffDao;
import com.cn.tc.client.eetopin.entity.ComStaffList;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.fragment.CompanyTrendFragment;
import com.cn.tc.client.eetopin.fragment.MerchantHomeFragment;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubHomePageFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * REQUESTCODE_RELEASE is used both for the send screen and for the message-center screen, and
	 * every result is forwarded unchanged to the current fragment.
	 */
	private final int REQUESTCODE_RELEASE = 11;
	private final int REQUESTCODE_DETAIL = 12;
	private final int REQUESTCODE_COMMENT = 22;

	private static final String TAG = "SubHomePageActivity---------->";

	/**
	 * These values are matched as the literals 1 and 2 in updateTabUI's switch, so changing them
	 * here breaks that switch.
	 */
	private int tab_MERCHANT = 1;
	private int tab_COMPANY = 2;

	private int tab_type = tab_MERCHANT;

	/**
	 * One-based page index for the contact download. The callback advances it, and the next
	 * request reads it to build its URL.
	 */
	private int currentPage = 1;
	private int PAGESIZE = 100;
	private AQuery aq;

	private CompanyTrendFragment mCompanyFragment;
	private MerchantHomeFragment mMerchantFragment;
	private TextView titleTv, titleMer;
	private ImageView titleRed;
	private ImageView jojoImageView;

	private ImageView btnMoreMerchant;

	private ImageView sendView;
	
	private String ent_id;
	/**
	 * Message codes for handler: GET_CONTACTS requests the next page, and the other two end the
	 * download with success or failure.
	 */
	private static final int GET_CONTACTS_OK = 8, GET_CONTACTS_FAILED = 9,
			GET_CONTACTS = 10;

	/**
	 * The order matters: initView must bind the views before initData and updateTabUI touch them,
	 * and loadFragment relies on tab_type set in initData.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sub_homepage_fragment);
		initView();
		initData();
		registerBroadcastReceiver();
		updateTabUI();
		loadFragment();

		// aq has to exist before loadContactsData runs, because that method sends its request
		// through it.
		aq = new AQuery(this);
		Boolean flag = ComStaffDao.getInstance(this).isExistData();
		if (!flag) {
			loadContactsData();
		}
	}

	@Override
	protected void onDestroy() {
		// Removing pending messages stops a delayed GET_CONTACTS from starting another request
		// after the activity is gone.
		super.onDestroy();
		unregisterReceiver(receiver);
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Reads ent_id with a default of "-1". Only a value of "0" (after trimming) hides the company
	 * title and gives the merchant title a different label; the tab always starts as merchant.
	 */
	private void initData() {
		SharedPref sp = SharedPref.getInstance("sharedpref",
				SubHomePageFragmentActivity.this);
		ent_id = sp.getSharePrefString("ent_id", "-1");
		tab_type = tab_MERCHANT;
		if (ent_id.trim().equals("0")) {
			titleTv.setVisibility(View.GONE);
			titleMer.setText("叽歪");
		} else {
			titleTv.setVisibility(View.VISIBLE);
			titleMer.setText("商家");
		}
	}

	private void initView() {
		sendView = (ImageView) findViewById(R.id.send_msg);
		titleTv = (TextView) findViewById(R.id.title_com_top);
		titleMer = (TextView) findViewById(R.id.title_merchant_top);
		jojoImageView = (ImageView) findViewById(R.id.homepage_title_jojo);

		titleRed = (ImageView) findViewById(R.id.homepage_title_red);

		btnMoreMerchant = (ImageView) (findViewById(R.id.homepage_more_merchant_btn));

		sendView.setOnClickListener(this);
		titleTv.setOnClickListener(this);
		titleMer.setOnClickListener(this);
		jojoImageView.setOnClickListener(this);
		btnMoreMerchant.setOnClickListener(this);
	}

	/**
	 * Must be paired with the unregisterReceiver in onDestroy; the activity registers once, in
	 * onCreate.
	 */
	public void registerBroadcastReceiver() {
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

		registerReceiver(receiver, filter);
	}

	/**
	 * Drops intents that are null or have no action. Each other broadcast is first handled by the
	 * activity, then forwarded only to the fragment of the current tab, so a fragment misses
	 * broadcasts while its tab is not shown.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (action == null) {
				return;
			}

			onDoReceive(context, intent);
			if (tab_type == tab_MERCHANT) {
				if (mMerchantFragment != null) {
					mMerchantFragment.onReceive(context, intent);
				}
			} else if (tab_type == tab_COMPANY) {
				if (mCompanyFragment != null) {
					mCompanyFragment.onBroadcastReceived(context, intent);
				}
			}
		}
	};

	/**
	 * Only ACTION_LETTER_SHOW_RAD_POINT with type 2 changes anything: it shows or hides titleRed.
	 * A missing type defaults to 0 and is ignored, and a missing flag defaults to false, which
	 * hides the dot.
	 */
	public void onDoReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null
				&& action.equals("ACTION_LETTER_SHOW_RAD_POINT")) {
			int type = intent.getIntExtra(
					"INTENT_SHOW_RED_MSG_TYPE", 0);
			boolean isShowPoint = intent.getBooleanExtra(
					"INTENT_SHOW_RED_POINT", false);
			Utils.log(TAG, " action : " + action + " type : " + type
					+ " isShowPoint : " + isShowPoint);
			switch (type) {
			case 2:
				if (isShowPoint) {
					titleRed.setVisibility(View.VISIBLE);
				} else {
					titleRed.setVisibility(View.GONE);
				}

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Public so that hosted fragments can toggle the send button; updateTabUI also sets its
	 * visibility on every tab switch.
	 */
	public void setSendBtnVisibile(boolean show) {
		sendView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Each fragment is created lazily once and then reused. replace leaves only the current one in
	 * the container, and commit applies the change asynchronously.
	 */
	private void loadFragment() {
		if (tab_type == tab_MERCHANT) {
			if (mMerchantFragment == null) {
				mMerchantFragment = new MerchantHomeFragment();
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, mMerchantFragment)
					.commit();

		} else if (tab_type == tab_COMPANY) {
			if (mCompanyFragment == null) {
				mCompanyFragment = new CompanyTrendFragment(this);
			}

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, mCompanyFragment)
					.commit();
		}
	}

	/**
	 * Requests one page, using currentPage and PAGESIZE together with ent_id and userId from the
	 * application's shared preferences.
	 */
	public void loadContactsData() {
		String url = JsonParam.getComStaffUrl(Configuration.HTTP_HOST
				+ "address/list", EETOPINApplication.mSharedPref
				.getSharePrefString("ent_id", ""), EETOPINApplication.mSharedPref
				.getSharePrefString("userId", ""), String.valueOf(currentPage),
				String.valueOf(PAGESIZE));
		Utils.log(TAG, "第" + currentPage + "加载通讯录");
		Utils.log(TAG, "获取员工url---" + url);
		aq.ajax(url, String.class, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String json, AjaxStatus status) {
				super.callback(url, json, status);
				Utils.log(TAG,
						String.valueOf(status.getCode())
								+ status.getMessage());
				Message msg = handler.obtainMessage();
				// Any HTTP code other than 200 fails. A network error is reported with the
				// localized no-network string, and anything else with the status message.
				if (status.getCode() != 200) {
					msg.what = GET_CONTACTS_FAILED;
					if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
						msg.obj = getResources().getString(R.string.dialog_no_net_title);
					} else {
						msg.obj = status.getMessage();
					}

					handler.sendMessage(msg);
				} else {
					if (json != null) {
						// The body is decrypted into a JSON object, and the status and paging info
						// are read from it before status_code is checked.
						JSONObject jsonStr = DecryptionUtils
								.transtoObject(json);
						Utils.log(TAG, jsonStr.toString());
						JSONStatus jsonStatus = JsonUtils.getStatus(jsonStr);
						JSONPage jsonPage = JsonUtils.getPageInfo(jsonStr);
						// A status_code of 0 means success; any other value fails with the
						// server's error message.
						if (jsonStatus.getStatus_code() == 0) {
							try {
								JSONObject jsonObj = JsonUtils
										.getBIZOBJ_JSONObject(jsonStr);

								JSONArray array = jsonObj
										.optJSONArray("addbook");
								ComStaffList comstaffList = new ComStaffList(
										array);
								Utils.log(TAG, comstaffList.toString());
								// The "addbook" entries are bulk-inserted first. The "attlist"
								// entries are then passed to updateType, so that update runs after
								// this page's rows are stored.
								ComStaffDao.getInstance(
										SubHomePageFragmentActivity.this)
										.bulkInsert(comstaffList.getList());

								JSONArray array2 = jsonObj
										.optJSONArray("attlist");
								ComStaffList attList = new ComStaffList(array2);
								Utils.log(TAG + "我关注的人", attList.toString());

								ComStaffDao.getInstance(
										SubHomePageFragmentActivity.this)
										.updateType(attList.getList());

								// More pages remain: fetch the next one after a short delay
								int TotalItems = jsonPage.getTotal_items();
								// For example, with 250 total items and a page size of 100: page 1
								// gives 100 < 250 and moves to page 2, page 2 gives 200 < 250 and
								// moves to page 3, and page 3 gives 300, which is not below 250,
								// so it succeeds. Each next page is requested through the handler
								// after 1000 ms.
								if (currentPage * PAGESIZE < TotalItems) {
									currentPage++;
									handler.sendEmptyMessageDelayed(GET_CONTACTS, 1000);
								} else {
									msg.what = GET_CONTACTS_OK;
									handler.sendMessage(msg);
								}
							} catch (JSONException e) {
								// A malformed business object ends the download as failed, with
								// the exception message.
								e.printStackTrace();
								msg.what = GET_CONTACTS_FAILED;
								msg.obj = e.getMessage();
								handler.sendMessage(msg);
							}
						} else {
							msg.what = GET_CONTACTS_FAILED;
							msg.obj = jsonStatus.getError_msg();
							handler.sendMessage(msg);
						}

					}
				}

			}
		});
	}

	/**
	 * Created without a Looper while the activity is built on the main thread, so messages,
	 * including the delayed page requests, run on the main thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CONTACTS:
				loadContactsData();
				break;

			// On success it records the local finish time and, when the DAO returns one, the
			// largest update time.
			case GET_CONTACTS_OK:
				EETOPINApplication.state = "Done";
				EETOPINApplication.mSharedPref.putSharePrefString("lastUpdateTime_contacts", new Date().toLocaleString());
				Long max_updatetime = ComStaffDao.getInstance(
						SubHomePageFragmentActivity.this).getMaxUpdatetime();
				if (max_updatetime != null) {
					EETOPINApplication.mSharedPref.putSharePrefLong("updatetime", max_updatetime);
				}
				// Success and failure send the same action, so receivers tell the outcome apart by
				// reading EETOPINApplication.state.
				sendBroadcast(new Intent("action_pre_load_contacts"));

				break;

			case GET_CONTACTS_FAILED:
				EETOPINApplication.state = "Fail";
				sendBroadcast(new Intent("action_pre_load_contacts"));
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The send and message-center screens are built with getParent() as their context rather
		// than with this activity.
		case R.id.send_msg:
			Intent intent = new Intent(getParent(), ReleaseTrendsActivity.class);
			intent.setAction("SEND_RELEASE");
			startActivityForResult(intent, REQUESTCODE_RELEASE);
			break;

		// Clicking the tab that is already active does nothing, which avoids re-committing the
		// same fragment.
		case R.id.title_merchant_top:
			if (tab_type != tab_MERCHANT) {
				tab_type = tab_MERCHANT;
				updateTabUI();
				this.loadFragment();
			}
			break;
		case R.id.title_com_top:
			if (tab_type != tab_COMPANY) {
				tab_type = tab_COMPANY;
				updateTabUI();
				this.loadFragment();
			}
			break;

		case R.id.homepage_title_jojo:
			Intent intent_jojo = new Intent(getParent(),
					MessageCenterActivity.class);
			this.startActivityForResult(intent_jojo, REQUESTCODE_RELEASE);
			break;
		case R.id.homepage_more_merchant_btn:
			Intent intent_more = new Intent(this,
					SubNearbyActivity.class);
			this.startActivity(intent_more);
			break;
		default:
			break;
		}

	}

	/**
	 * Merchant (1) hides the send and jojo controls, shows the more-merchants button and colours
	 * the merchant title green; company (2) does the reverse.
	 */
	private void updateTabUI() {
		switch (tab_type) {
		case 1:
			sendView.setVisibility(View.GONE);
			jojoImageView.setVisibility(View.GONE);
			btnMoreMerchant.setVisibility(View.VISIBLE);
			titleTv.setTextColor(this.getResources().getColor(
					R.color.color_homepage_name));
			titleMer.setTextColor(this.getResources().getColor(
					R.color.green));
			findViewById(R.id.title_layout_jojo).setVisibility(View.GONE);
			break;
		case 2:
			sendView.setVisibility(View.VISIBLE);
			jojoImageView.setVisibility(View.VISIBLE);
			btnMoreMerchant.setVisibility(View.GONE);
			titleTv.setTextColor(this.getResources().getColor(
					R.color.green));
			titleMer.setTextColor(this.getResources().getColor(
					R.color.color_homepage_name));
			findViewById(R.id.title_layout_jojo).setVisibility(View.VISIBLE);
			break;

		default:
			break;

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void updateVersion() {
	}

	/**
	 * Results go to the fragment of the tab that is current on return, which can differ from the
	 * tab that launched the request.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (tab_type == tab_MERCHANT) {
			if (mMerchantFragment != null) {
				mMerchantFragment.onActivityResult(requestCode, resultCode,
						data);
			}
		} else if (tab_type == tab_COMPANY) {
			if (mCompanyFragment != null) {
				mCompanyFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

}

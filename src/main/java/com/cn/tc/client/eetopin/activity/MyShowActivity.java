/*
 * Shows the trend posts for the user given in the "userId" extra as a pull-to-refresh list, headed
 * by the nickname and avatar stored in shared preferences. Pull-down and pull-up gestures, and a
 * broadcast, all lead to loadPreviousMyTrend. Its network callback edits datalist and posts a
 * Message to handler, which redraws the list, ends the pull animations and dismisses the progress
 * dialog. onCreate must build the dialog and views before initData starts the first refresh.
 * Results from the detail and release screens come back through onActivityResult, which either
 * swaps an edited post into datalist or reloads the user profile.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.MyShowTrendListViewAdapter;
import com.cn.tc.client.eetopin.androidquery.AQuery;
import com.cn.tc.client.eetopin.androidquery.callback.AjaxCallback;
import com.cn.tc.client.eetopin.androidquery.callback.AjaxStatus;
import com.cn.tc.client.eetopin.androidquery.util.AQUtility;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.CircularImage;
import com.cn.tc.client.eetopin.custom.CustomProgressDialog;
import com.cn.tc.client.eetopin.custom.PullToRefreshBase;
import com.cn.tc.client.eetopin.custom.PullToRefreshListView;
import com.cn.tc.client.eetopin.dao.ComStaffDao;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.TrendData;
import com.cn.tc.client.eetopin.entity.TrendList;
import com.cn.tc.client.eetopin.entity.UserInfo;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShowActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "MyShowActivity---------->";
	private CustomProgressDialog progressDialog = null;
	private LinearLayout userInfoLinearLayout;
	private TextView tipText;
	private LinearLayout attentionLinearLayout;
	private ImageView backView;
	private CircularImage headView;
	private TextView nameText;
	private ListView listView;
	/**
	 * Paging cursor for pull-up: the gmt_create value of the last post in datalist, sent as the
	 * update time of the next request.
	 */
	private String MIN_UPDATETIME = "0";
	/**
	 * List index selected after each load: the last post already shown before appending, or 0
	 * after a pull-down reload. With 6 posts shown and 6 more loaded it is 5, so the view stays
	 * where the user was.
	 */
	private int show_pos = -1;
	private Context mContext;
	private MyShowTrendListViewAdapter adapter;
	/**
	 * Backing list shared with the adapter; loadPreviousMyTrend fills it, onActivityResult
	 * replaces entries in place, and handler pushes it to the adapter.
	 */
	List<TrendData> datalist = new ArrayList<TrendData>();
	/**
	 * Never reassigned in this class, so every pull-down asks for "0" and its result replaces the
	 * whole list; the parameter of loadPreviousMyTrend shadows this name.
	 */
	private String updatetime = "0";
	/**
	 * Set by the refresh listener before each request; the callback reads it to decide between
	 * replacing datalist (true) and appending to it (false).
	 */
	private boolean isPullDown = false;
	/**
	 * True only when the server reports zero posts and nothing is loaded yet; handler then hides
	 * the list and shows noListTextView.
	 */
	private boolean isEmptyList = false;
	private String user_id, ent_id;
	private SharedPref mSharedPreferences;
	private String nickname, avatar_url;
	private PullToRefreshListView mPullListView;
	private TextView noListTextView;
	private ImageView sendImageView;
	private static final int REFRESH_MSG_OK = 0;
	private static final int REFRESH_MSG_FAILED = 1;
	private static final int LOAD_MSG_OK = 2;
	private static final int LOAD_MSG_FAILED = 3;
	private static final int NETWORK_ERROR = 4;

	UserInfo userinfo;
	/**
	 * Request code for ReleaseTrendsActivity; onActivityResult does not check request codes, so
	 * this result is told apart by result code only.
	 */
	private static final int REQUESTCODE_RELEASE = 7;

	/**
	 * Number of posts asked for per request, passed as a string into the URL.
	 */
	private static final String PAGE_SIZE = "6";
	AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_detail_activity);
		aq = new AQuery(MyShowActivity.this);
		mContext = this;
		// Created here because initView shows the dialog straight away and every load outcome
		// dismisses it.
		progressDialog = CustomProgressDialog.createDialog(mContext);
		mSharedPreferences = SharedPref.getInstance("sharedpref", MyShowActivity.this);
		// initView must run first: initData uses mPullListView, listView and the header views that
		// it looks up.
		initView();
		initData();
		// Paired with unregisterReceiver in onDestroy.
		registerBroadcastReceiver();

	}

	/**
	 * 初始化UI
	 */
	public void initView() {
		userInfoLinearLayout = (LinearLayout) findViewById(R.id.userInfoLinearLayout);
		attentionLinearLayout = (LinearLayout) findViewById(R.id.attentionLinearLayout);
		tipText = (TextView) findViewById(R.id.person_trend_error);
		backView = (ImageView) findViewById(R.id.person_trend_back);
		sendImageView = (ImageView) findViewById(R.id.sendImageView);
		headView = (CircularImage) findViewById(R.id.person_trend_head_imgae);
		nameText = (TextView) findViewById(R.id.person_trend_name);
		noListTextView = (TextView) findViewById(R.id.noListTextView);

		sendImageView.setVisibility(View.VISIBLE);
		attentionLinearLayout.setVisibility(View.GONE);
		backView.setOnClickListener(this);
		sendImageView.setOnClickListener(this);

		mPullListView = (PullToRefreshListView) findViewById(R.id.listview);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		listView = mPullListView.getRefreshableView();
		listView.setCacheColorHint(0);
		mPullListView.setLastUpdatedLabel(EETOPINApplication.mSharedPref.getSharePrefString("lastUpdateTime_myShow", ""));
		adapter = new MyShowTrendListViewAdapter(this, datalist, listView);
		listView.setAdapter(adapter);
		progressDialog.show();
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down requests from the fixed updatetime, and the callback uses this flag
				// to replace the list.
				isPullDown = true;
				loadPreviousMyTrend(updatetime);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isPullDown = false;
				// With no posts loaded there is no cursor, so a pull-up sends no request.
				if (datalist.size() != 0) {
					MIN_UPDATETIME = datalist.get(datalist.size() - 1).getGmt_create();
					loadPreviousMyTrend(MIN_UPDATETIME);
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	public void initData() {

		// The id whose posts are listed; refreshUserInfo later overwrites it with the signed-in
		// user's id from preferences.
		user_id = getIntent().getStringExtra("userId");
		nickname = mSharedPreferences.getSharePrefString("nickname", "");
		avatar_url = mSharedPreferences.getSharePrefString("avatar_url", "");

		userInfoLinearLayout.setVisibility(View.VISIBLE);
		nameText.setText(nickname);
		headView.setImageResource(R.drawable.face);
		// The face drawable set just above stays in the header until the loaded avatar replaces
		// it.
		UniversalImageLoader.getInstance().displayImage(Utils.getSmallHeadUrl(avatar_url), headView);
		// Starts a pull-down refresh, which runs onPullDownToRefresh and so loads the first page.
		mPullListView.doPullRefreshing(true, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
				TrendData data = (TrendData) ((Adapter) adapterview.getAdapter()).getItem(position);
				// Only posts with a non-empty ent id open the detail screen; the position is
				// passed along so onActivityResult can put the edited post back at the same index.
				if (!TextUtils.isEmpty(data.getEnt_id())) {
					Intent intent = new Intent(mContext, MessageDetailActivity.class);
					intent.setAction("action_myshow_to_detail");
					intent.putExtra("object", data);
					intent.putExtra("position", position);
					startActivityForResult(intent, 0);
				}
			}
		});

	}

	public void loadPreviousMyTrend(String updatetime) {
		// Builds the list request from the stored ent_id (default "0") and signed-in userId, the
		// listed user_id, the cursor and PAGE_SIZE; the other literal arguments are passed through
		// unchanged.
		String url = JsonParam.getMyTrendUrlPersonal(Configuration.HTTP_HOST + "weibo/myList", EETOPINApplication.mSharedPref.getSharePrefString("ent_id", "0"), EETOPINApplication.mSharedPref.getSharePrefString("userId", ""), user_id, updatetime, "2", "1", PAGE_SIZE, "1");
		aq.ajax(url, String.class, new AjaxCallback<String>() {
			public void callback(String url, String json, AjaxStatus status) {
				Message msg = handler.obtainMessage();
				// Any HTTP status other than 200 becomes NETWORK_ERROR with a readable message; a
				// 200 with a null body sends no message at all.
				if (status.getCode() != 200) {
					msg.what = NETWORK_ERROR;
					// -101: no network connection
					if (status.getCode() == -101) {
						msg.obj = getResources().getString(R.string.dialog_no_net_title);
					} else {
						msg.obj = status.getMessage();
					}
					handler.sendMessage(msg);
				} else {
					if (json != null) {
						JSONObject jsonObj = DecryptionUtils.transtoObject(json);
						JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
						JSONPage jsonPage = JsonUtils.getPageInfo(jsonObj);
						int totalNums = jsonPage.getTotal_items();
						// Status code 0 takes the data path; any other code reports the server's
						// error text through LOAD_MSG_FAILED.
						if (jsonStatus.getStatus_code() == 0) {
							try {
								if (totalNums != 0) {
									TrendList trendList = new TrendList(JsonUtils.getBIZOBJ_JSONArray(jsonObj));
									// Remember the last already-shown index before appending, so
									// the list scrolls back to it.
									show_pos = datalist.size() - 1;
									// An empty page leaves datalist untouched, even on a
									// pull-down.
									if (trendList.getDatalist().size() != 0) {
										if (isPullDown) {
											show_pos = 0;
											datalist.clear();
										}
										datalist.addAll(trendList.getDatalist());
									}
									// An empty message tells handler not to show a toast.
									msg.obj = "";
									isEmptyList = false;
								} else {
									if (datalist.size() == 0) {
										msg.obj = "没有发布任何动态哦!";
										isEmptyList = true;
									} else {
										msg.obj = "没有更多的动态了";
										show_pos = datalist.size() - 1;
									}
								}
								msg.what = LOAD_MSG_OK;
								handler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								msg.what = LOAD_MSG_FAILED;
								msg.obj = "";
								handler.sendMessage(msg);
							}
						} else {
							msg.what = LOAD_MSG_FAILED;
							msg.obj = jsonStatus.getError_msg();
							handler.sendMessage(msg);
						}
					}
				}
			}
		});
	}

	/**
	 * Every load outcome is handled here on the handler's thread; the success and both failure
	 * paths end the pull-down and pull-up animations and dismiss the progress dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case REFRESH_MSG_OK:
					adapter.refresh(datalist);
					listView.setSelection(show_pos);
					if (!TextUtils.isEmpty(msg.obj.toString())) {
						Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					}
					break;
				case REFRESH_MSG_FAILED:
					Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case LOAD_MSG_OK:
					// Switches between the list and the empty text based on isEmptyList from the
					// callback.
					if (isEmptyList) {
						noListTextView.setVisibility(View.VISIBLE);
						mPullListView.setVisibility(View.GONE);
					} else {
						noListTextView.setVisibility(View.GONE);
						mPullListView.setVisibility(View.VISIBLE);
					}
					adapter.refresh(datalist);
					listView.setSelection(show_pos);
					mPullListView.onPullDownRefreshComplete();
					mPullListView.onPullUpRefreshComplete();
					// The label shows the current local time after each successful load.
					mPullListView.setLastUpdatedLabel(new Date().toLocaleString());
					progressDialog.dismiss();
					if (!TextUtils.isEmpty(msg.obj.toString())) {
						Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					}
					break;
				case LOAD_MSG_FAILED:
					mPullListView.onPullDownRefreshComplete();
					mPullListView.onPullUpRefreshComplete();
					progressDialog.dismiss();
					if (!TextUtils.isEmpty(msg.obj.toString())) {
						Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					}
					break;
				case NETWORK_ERROR:
					mPullListView.onPullDownRefreshComplete();
					mPullListView.onPullUpRefreshComplete();
					progressDialog.dismiss();
					Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.person_trend_back:
				progressDialog.dismiss();
				// When the application's exit flag is set, the main activity group is started
				// before this screen finishes.
				if (EETOPINApplication.getInstance().getIsExit()) {
					Intent intent_h = new Intent(this, EETOPINActivityGroup.class);
					startActivity(intent_h);
				}
				finish();
				break;
			case R.id.sendImageView:
				Intent intent = new Intent(this, ReleaseTrendsActivity.class);
				intent.setAction("send_release_my_show");
				startActivityForResult(intent, REQUESTCODE_RELEASE);
				break;
			default:
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			progressDialog.dismiss();
			// The back key does the same as the back button; super is still called afterward.
			if (EETOPINApplication.getInstance().getIsExit()) {
				Intent intent = new Intent(this, EETOPINActivityGroup.class);
				startActivity(intent);
			}
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressDialog.dismiss();
		// Only when this is the last activity of its task, the AQuery file cache is trimmed once
		// it passes 3,000,000 bytes, down to 2,000,000.
		if (isTaskRoot()) {
			long triggerSize = 3000000l;
			long targetSize = 2000000l;
			AQUtility.cleanCacheAsync(this, triggerSize, targetSize);
		}
		unregisterReceiver(receiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Result code 10 reloads the user profile; any other result carrying data is treated
			// as a post returned from the detail screen and put back at its position.
			if (resultCode == 10) {
				refreshUserInfo();
			} else {
				if (data != null) {
					int position = data.getIntExtra("position", 0);
					TrendData trend = (TrendData) data.getSerializableExtra("object");
					// Guards against a position past the end, for example if a refresh shrank the
					// list while the detail screen was open.
					if (position < datalist.size()) {
						datalist.remove(position);
						datalist.add(position, trend);
						adapter.refresh(datalist);
					}
				}
			}
		}
	}

	private void refreshUserInfo() {
		// Uses the signed-in ids from preferences (default "-1") and overwrites the user_id field
		// used by later list requests.
		user_id = mSharedPreferences.getSharePrefString("userId", "-1");
		ent_id = mSharedPreferences.getSharePrefString("ent_id", "-1");
		String url = JsonParam.getUserInfoUrl(Configuration.HTTP_HOST + "user/info", ent_id, user_id);
		aq.ajax(url, String.class, new AjaxCallback<String>() {
			public void callback(String url, String json, AjaxStatus status) {
				if (json != null) {
					JSONObject jsonObj = DecryptionUtils.transtoObject(json);
					JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
					JSONObject obj = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
					// On success the profile is saved through ComStaffDao, an
					// "action_refresh_contacts" broadcast is sent, and the header avatar is
					// updated.
					if (jsonStauts.getStatus_code() == 0) {
						try {
							userinfo = new UserInfo(obj);
							new ComStaffDao(mContext).updateComInfo(userinfo);
							sendBroadcast(new Intent("action_refresh_contacts"));
							refreshAvatar();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
			}
		});
	}

	private void refreshAvatar() {
		// Relies on userinfo, which refreshUserInfo sets just before calling this.
		UniversalImageLoader.getInstance().displayImage(Utils.getSmallHeadUrl(userinfo.getAvatar_path()), headView);
		mSharedPreferences.putSharePrefString("avatar_path", userinfo.getAvatar_path());
		Intent data_user = new Intent();
		data_user.putExtra("INTENT_USER_INFO", userinfo);
		// Result code 111 hands the new profile to the screen that started this one, delivered
		// when this activity finishes.
		setResult(111, data_user);
	}

	public void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_myshow_data_refresh");
		registerReceiver(receiver, filter);
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String receive_action = intent.getAction();
			if (receive_action != null) {
				if (receive_action.equals("action_myshow_data_refresh")) {
					// Runs the same refresh as the initial load, so any sender of this action
					// makes the list reload.
					mPullListView.doPullRefreshing(true, 0);
				}
			}
		}
	};
}

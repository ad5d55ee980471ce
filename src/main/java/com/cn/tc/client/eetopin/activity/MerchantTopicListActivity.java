/*
 * Shows a pull-to-refresh list of topics for the user id kept in shared preferences. It first
 * fills the list from the TopicDao cache and then asks the server for fresh data. A pull-down
 * sends direction "0" and replaces the list; a pull-up sends direction "1" with lastTimestamp and
 * appends to it. Each network callback goes through parseTopicJson, which edits topicDatalist and
 * posts one message to handler. The handler ends the refresh indicators, refreshes the adapter,
 * shows a toast and rewrites the cache. Two broadcast actions start a new refresh, and the detail
 * screen returns an edited topic that replaces its entry in place.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.NewTopicListviewAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.PullToRefreshBase;
import com.cn.tc.client.eetopin.custom.PullToRefreshListView;
import com.cn.tc.client.eetopin.dao.TopicDao;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.entity.TopicComment;
import com.cn.tc.client.eetopin.entity.TopicList;
import com.cn.tc.client.eetopin.interfaces.MyItemClick;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantTopicListActivity extends TitleBarActivity implements
		View.OnClickListener {
	private static final String TAG = "MerchantTopicListActivity---------->";
	private View mainLayoutView; //  背景view
	private PullToRefreshListView mPullListView;
	private ListView listView;
	private NewTopicListviewAdapter topicListViewAdapter;
	/**
	 * Sent as the page parameter of every topic request; a pull-down resets it to 1.
	 */
	private int personalCurrPage = 1;
	/**
	 * Shared by the adapter, the handler and both click listeners. initData reassigns it to the
	 * cached list, so the adapter is built on the first instance and is handed the current one
	 * through refresh().
	 */
	private ArrayList<Topic> topicDatalist = new ArrayList<Topic>();;
	/**
	 * The gmt_create of the last loaded topic, as text. It stays null until the first non-empty
	 * load, so a pull-up before that sends a null timestamp.
	 */
	private String lastTimestamp;
	/**
	 * Message codes for handler; parseTopicJson and the request callbacks choose one code per
	 * response.
	 */
	private static final int REFRESH_MSG_FAILED = 1;
	private static final int LOAD_NETWORK_ERROR = 2;
	private static final int GET_USER_ATTTOPIC_SUCCESS = 13;
	private static final int GET_USER_ATTTOPIC_FAILED = 14;
	private static final int GET_USER_ATTTOPIC_NOMORE = 16;
	private static final int GET_USER_ATTTOPIC_SUCCESS_UP = 17;
	private String person_info_id;
	static final int REQUESTCODE_TOPIC_COMMENT = 23;
	static final int REQUESTCODE_TOPIC_DETAIL = 24;
	TopicList topicList = null;
	private MyItemClick onItemClick = null;
	private int switch_lbs = 1; //1代表开启。0代表隐藏
	private ImageView right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_topic_listview_activity);
		initView();
		initData();
		// Registered last so a broadcast cannot arrive before the list and adapter exist;
		// onDestroy unregisters it.
		registerBroadcastReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(receiver);
	}

	public void initView() {
		mainLayoutView = findViewById(R.id.home_main_layout);
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		listView = mPullListView.getRefreshableView();
		mPullListView.setLastUpdatedLabel(EETOPINApplication.mSharedPref
				.getSharePrefString("lastUpdateTime_homepage", ""));
	}

	public void initData() {
		person_info_id = SharedPref.getInstance(
				"sharedpref", this)
				.getSharePrefString("id", "");
		// Must run before the adapter is built, because the adapter receives onItemClick and would
		// otherwise get null.
		initItemClick();
		topicListViewAdapter = new NewTopicListviewAdapter(this, "", topicDatalist,onItemClick);
		listView.setAdapter(topicListViewAdapter);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down: first page, direction "0" and no timestamp, so parseTopicJson clears
				// the list before adding.
				personalCurrPage = 1;
				loadNewUserAttTopic("0", null);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up: direction "1" plus the last topic's timestamp, so new results are
				// appended after the current items.
				loadNewUserAttTopic("1", lastTimestamp);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Intent intent = new Intent(MerchantTopicListActivity.this,
						NewTopicDetailActivity.class);
				intent.setAction("action_tpoic_list_to_detail");
				intent.putExtra("position", position);
				// The topic travels by serialization together with its index; onActivityResult
				// uses that index to put the returned copy back.
				intent.putExtra("object", (Serializable) topicDatalist.get(position));
				startActivityForResult(intent, REQUESTCODE_TOPIC_DETAIL);
			}
		});

		// The cached list is shown at once, so the screen has content while the network request
		// runs.
		topicDatalist = TopicDao.getInstance(getApplicationContext()).getTopicDataList();

		if (topicDatalist.size() != 0) {
			topicListViewAdapter.refresh(topicDatalist);
			listView.scrollTo(0, 0);
			mPullListView.scrollTo(0, 0);
		} else {
			/**
			 * 无数据的时候，默认让上拉更新不可用
			 */
			mPullListView.setFootLayout(false);
		}
		// Starts a refresh on every creation, even when the cache was shown.
		mPullListView.doPullRefreshing(true, 1);
	}
	

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter registers only these two actions, so getAction() matches one of them.
			if (action.equals("pull_to_refresh")
					|| action.equals("REFRESH_AFTER_ATTENTION")) {
				mPullListView.doPullRefreshing(true, 0);
			}
		}
	};

	public void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("pull_to_refresh");
		filter.addAction("REFRESH_AFTER_ATTENTION");
		// 注册广播
		registerReceiver(receiver, filter);
	}

	private void makeLBSRequest() {
		String url = Configuration.HTTP_HOST + "index/switch";
		// The server's "lbs" switch decides whether the right title-bar button is shown.
		url = JsonParam.getSwitchParams(url, "lbs");
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {

			@Override
			public void onResponseSuccess(String response) {
				praseSwitchJson(response);
			}

			@Override
			public void onResponseFail(String response) {

			}
		});
	}

	protected void praseSwitchJson(String response) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj != null) {
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			if (jsonStauts.getStatus_code() == 0) {
				// Any bizobj other than "open" hides the button; optString returns an empty string
				// when the key is missing, which also gives 0.
				if (jsonObj.optString("bizobj").equals("open")) {
					switch_lbs = 1;
				} else {
					switch_lbs = 0;
				}
				SharedPref.getInstance("sharedpref", this)
						.putSharePrefInteger("switch_lbs", switch_lbs);
				// right is assigned in setupButtons, which this method relies on having run.
				refreshSwitchUI();
			}
		}
	}

	private void refreshSwitchUI() {
		if (switch_lbs == 0) {
			right.setVisibility(View.GONE);
		} else {
			right.setVisibility(View.VISIBLE);
		}
	}

	private void initItemClick() {
		onItemClick = new MyItemClick() {
			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent(MerchantTopicListActivity.this,NewTopicDetailActivity.class);
				intent.setAction("action_tpoic_list_to_detail");
				intent.putExtra("position", position);
				intent.putExtra("object",(Serializable) topicDatalist.get(position));
				startActivityForResult(intent, REQUESTCODE_TOPIC_DETAIL);
			}
		};
	}


	protected void parseTopicJson(String response, String direction) {
		// One message is obtained here and sent on exactly one of the branches below.
		Message msg = handler.obtainMessage();
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		Utils.log(TAG, "SubHomePageActivity jsonObj = " + jsonObj);
		if (jsonObj != null) {
			JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
			// A non-zero status code reports failure with the server's own error text.
			if (jsonStatus.getStatus_code() != 0) {
				msg.what = GET_USER_ATTTOPIC_FAILED;
				msg.obj = jsonStatus.getError_msg();
				handler.sendMessage(msg);
			} else {
				// 解析page信息
				JsonUtils.getPageInfo(jsonObj);
				JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
				// An empty result on a pull-down clears the list and reports success, so the
				// screen empties and a "zero topics" toast appears. On a pull-up it only reports
				// that there is nothing more.
				if (array.length() <= 0) { // 如果请求到的话题数据为0，就也要刷新消息界面，清空消息
					if (direction.trim().equals("0")) {
						topicDatalist.clear();
						msg.what = GET_USER_ATTTOPIC_SUCCESS;
						msg.obj = getResources().getString(
								R.string.get_user_att_topic_zero);
					} else {
						msg.what = GET_USER_ATTTOPIC_NOMORE;
						msg.obj = getResources().getString(
								R.string.get_user_att_topic_nomore);
					}
					handler.sendMessage(msg);
				} else if (jsonStatus.getStatus_code() == 0) {
					// Any direction other than "1" counts as a full reload and replaces the list.
					if (!direction.trim().equals("1")) {
						topicDatalist.clear();
					}

					try {
						topicList = new TopicList(array);
						topicDatalist.addAll(topicList.getList());
						// For example, if the last topic's gmt_create is 1234567, the next pull-up
						// sends "1234567".
						lastTimestamp = Long.toString(topicDatalist.get(
								topicDatalist.size() - 1).getGmt_create());
						if (direction.trim().equals("1")) {
							msg.what = GET_USER_ATTTOPIC_SUCCESS_UP;
						} else {
							msg.what = GET_USER_ATTTOPIC_SUCCESS;
						}
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						msg.what = GET_USER_ATTTOPIC_FAILED;
						msg.obj = getResources().getString(
								R.string.get_user_att_topic_failed);
						handler.sendMessage(msg);
					}
				} else {
					msg.what = GET_USER_ATTTOPIC_FAILED;
					msg.obj = jsonStatus.getError_msg();
					handler.sendMessage(msg);
				}
			}
		} else {
			// A response that does not become a JSON object sends a code with no text, so no toast
			// is shown.
			handler.sendEmptyMessage(REFRESH_MSG_FAILED);
		}
	}

	/**
	 * Created on the main thread, so every UI update and cache write below runs there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_MSG_FAILED:
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				if (msg.obj != null) {
					Toast.makeText(MerchantTopicListActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case LOAD_NETWORK_ERROR:
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				Toast.makeText(MerchantTopicListActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case GET_USER_ATTTOPIC_SUCCESS:
				mPullListView.onPullDownRefreshComplete();
				// After a full reload: refresh the adapter, decide whether the footer can load
				// more, and jump to the first row.
				topicListViewAdapter.refresh(topicDatalist);
				isLoadUpEnable();
				listView.setSelection(0);
				if (msg.obj != null) {
					Toast.makeText(MerchantTopicListActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
				// The cache is cleared and then filled with the whole current list, so the next
				// launch starts from this content.
				TopicDao.getInstance(getApplicationContext()).clear();
				TopicDao.getInstance(getApplicationContext()).bulkInsert(topicDatalist);
				break;
			case GET_USER_ATTTOPIC_SUCCESS_UP:
				// After appending, only the pull-up indicator ends; the scroll position and footer
				// state are left as they are.
				mPullListView.onPullUpRefreshComplete();
				topicListViewAdapter.refresh(topicDatalist);
				if (msg.obj != null) {
					Toast.makeText(MerchantTopicListActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
				TopicDao.getInstance(getApplicationContext()).clear();
				TopicDao.getInstance(getApplicationContext()).bulkInsert(topicDatalist);
				break;
			case GET_USER_ATTTOPIC_FAILED:
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				if (msg.obj != null) {
					Toast.makeText(MerchantTopicListActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case GET_USER_ATTTOPIC_NOMORE:
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				if (msg.obj != null) {
					Toast.makeText(MerchantTopicListActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * direction "0" asks for the newest topics, and "1" asks for topics after lastTime. A failed
	 * request is logged and posts GET_USER_ATTTOPIC_FAILED to the handler.
	 */
	private void loadNewUserAttTopic(final String direction, String lastTime) {
		String url = Configuration.HTTP_HOST + "user/getUserAttTopic";
		// The user id, page, direction and timestamp are added to the URL by JsonParam.
		url = JsonParam.getUserAttTopicUrl(url, person_info_id,
				personalCurrPage, direction, lastTime);
		Utils.log(TAG, "userAttTopicUrl = " + url);
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {
			@Override
			public void onResponseSuccess(String response) {
				parseTopicJson(response, direction);
				Utils.log(TAG, "loadNewUserAttTopic success");
			}

			@Override
			public void onResponseFail(String response) {
				Utils.log(TAG, "loadNewUserAttTopic fail");
				// A failed request shows the generic failure string and ends both refresh
				// indicators.
				handler.sendMessage(handler.obtainMessage(GET_USER_ATTTOPIC_FAILED,
						getResources().getString(R.string.get_user_att_topic_failed)));
			}
		});
	}

	/**
	 * 判断是否能够进行上拉更新
	 */
	public void isLoadUpEnable() {
		// With 4 or fewer topics the footer is hidden, so 4 hides it and 5 shows it.
		if (topicDatalist.size() <= 4) {
			mPullListView.setFootLayout(false);
		} else {
			mPullListView.setFootLayout(true);
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE_TOPIC_COMMENT:
			if(data != null){
				TopicComment comm = (TopicComment) data.getSerializableExtra("PARAMS_TOPIC_DATA_FROM_COMMENT");
				// -1 marks a missing position, and the result is then ignored.
				int position = data.getIntExtra("position", -1);
				if(comm != null && position != -1){
					// The new comment goes to the head of that topic's comment list and the count
					// rises by one, for example from 3 to 4.
					topicDatalist.get(position).getCommentList().getCommentList().add(0, comm);
					int count = topicDatalist.get(position).getComment_num();
					topicDatalist.get(position).setComment_num(count + 1);
					topicListViewAdapter.refresh(topicDatalist);
				}
			}
			break;
		case REQUESTCODE_TOPIC_DETAIL:
			if(data != null){
				// The returned topic replaces the one at its index, but only while the index is
				// still inside the list.
				int position = data.getIntExtra("position", 0);
				Topic topic = (Topic)data.getSerializableExtra("object");
				if(position < topicDatalist.size()){
					topicDatalist.remove(position);
					topicDatalist.add(position, topic);
					topicListViewAdapter.refresh(topicDatalist);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void setupButtons(ImageView left, ImageView right) {
		right.setImageResource(R.drawable.more_merchant);
		// Kept so refreshSwitchUI can show or hide this button later.
		this.right = right;
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
		// The right button opens the nearby screen.
		startActivity(new Intent(this, SubNearbyActivity.class));
	}

	@Override
	protected String getTitleText() {
		return "话题";
	}
}

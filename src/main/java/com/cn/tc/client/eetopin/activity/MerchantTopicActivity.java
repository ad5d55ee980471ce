/*
 * Loads a merchant's topics from the server, page by page, into a pull-to-refresh list. initData
 * reads the merchant, attaches the adapter and calls autoRefresh, which triggers onRefresh:
 * currPage is reset to 1 and loadNewData(true) is called. Each successfully parsed page increments
 * currPage and appends its topics, clearing the list first on a pull-down, then posts a message to
 * the handler, which stops the indicators and refreshes the adapter. Tapping a topic opens its
 * detail screen for a result, and the returned topic replaces the entry at the same position.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.TopicListViewAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.entity.TopicComment;
import com.cn.tc.client.eetopin.entity.TopicList;
import com.cn.tc.client.eetopin.interfaces.MyItemClick;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.volley.RequestUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantTopicActivity extends TitleBarActivity implements
		AdapterView.OnItemClickListener {
	private static final String TAG = "MerchantTopicActivity";

	private static final int FROMDB = 4;
	private static final int REFRESH_MSG_OK = 0;
	private static final int REFRESH_MSG_FAILED = 1;
	private static final int LOAD_MSG_OK = 2;
	private static final int LOAD_MSG_FAILED = 3;
	private static final int REFRESH_NETWORK_ERROR = 5;
	private static final int LOAD_NETWORK_ERROR = 6;
	private static final int JSONEXCEPTION = 7;

	final int REQUESTCODE_TOPIC_COMMENT = 23;
	final int REQUESTCODE_TOPIC_DETAIL = 24;

	private RefreshLayout refreshLayout;
	private ListView listView;

	private Merchant merchant;
	private TopicListViewAdapter adapter;
	private ArrayList<Topic> datalist = new ArrayList<Topic>();
	/**
	 * The next page to request. It is reset to 1 on pull-down and incremented after each
	 * successful parse, so after a refresh loads page 1, the next load-more asks for page 2.
	 */
	private int currPage = 1;
	/**
	 * Adapter-level click callback; it opens the detail screen the same way as the list's own
	 * onItemClick.
	 */
	MyItemClick onItemClick = new MyItemClick() {

		@Override
		public void onItemClick(int position) {
			Intent intent = new Intent(MerchantTopicActivity.this,
					NewTopicDetailActivity.class);
			intent.setAction("action_tpoic_list_to_detail");
			intent.putExtra("position", position);
			intent.putExtra("object", (Serializable) (datalist.get(position)));
			startActivityForResult(intent, REQUESTCODE_TOPIC_DETAIL);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_topic_activity);
		initView();
		initData();
	}

	private void initRefreshListView() {
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadmore(true);
		refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				loadNewData(false);
			}

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// The page must be reset before the request, because loadNewData reads currPage
				// when it builds the URL.
				currPage = 1;
				loadNewData(true);
			}
		});
	}

	private void initView() {

		listView = (ListView) findViewById(R.id.merchant_topic_listview);
		initRefreshListView();
		
	}

	/**
	 * autoRefresh must come last: its refresh callback reads merchant's ID, and the handler
	 * refreshes the adapter, so both must already be set.
	 */
	private void initData() {

		merchant = (Merchant) getIntent().getSerializableExtra(
				"PARAMS_MERCHANT_INFO");
		adapter = new TopicListViewAdapter(this, datalist, listView,
				findViewById(R.id.merchant_topic_layout_main), onItemClick);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		refreshLayout.autoRefresh();
	}

	/**
	 * Created on the main thread, so the UI updates below run there. Both cases stop the refresh
	 * and the load-more indicators, so whichever one started the request stops spinning.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case REFRESH_MSG_OK:

				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				adapter.refresh(datalist);
				// msg.obj carries a message to show, if any; the success path in parseJson leaves
				// it null.
				if (msg.obj != null) {
					Toast.makeText(MerchantTopicActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case REFRESH_MSG_FAILED:
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				if (msg.obj != null) {
					Toast.makeText(MerchantTopicActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * A null parsed object or a non-zero status sends REFRESH_MSG_FAILED, the latter with the
	 * server's error message. Example: a pull-down that returns 10 topics clears the list, moves
	 * currPage from 1 to 2 and leaves 10 entries.
	 */
	protected void parseJson(String response,  final boolean isPullDown) {

		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj != null) {
			JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
			JsonUtils.getPageInfo(jsonObj);
			JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
			if (jsonStatus.getStatus_code() == 0) {
				try {
					
					if (isPullDown) {
						datalist.clear();
					}
					
					// Incremented before the topics are parsed, so the page counts as consumed
					// even if building the TopicList throws.
					currPage++;
					TopicList list = new TopicList(array);
					datalist.addAll(list.getList());
					Message msg = handler.obtainMessage();
					msg.what = REFRESH_MSG_OK;
					handler.sendMessage(msg);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Message msg = handler.obtainMessage();
				msg.what = REFRESH_MSG_FAILED;
				msg.obj = jsonStatus.getError_msg();
				handler.sendMessage(msg);
			}
		} else {
			handler.sendEmptyMessage(REFRESH_MSG_FAILED);
		}
	}

	/**
	 * The URL combines the "user/entTopic" endpoint, the merchant's ID, the current page and the
	 * fixed "normal" value; isPullDown is passed through so parseJson knows whether to replace or
	 * append.
	 */
	public void loadNewData(final boolean isPullDown) {
		String url = JsonParam.getMerchantTopicListUrl(Configuration.HTTP_HOST
				+ "user/entTopic", merchant.getMerchantID(), currPage,
				"normal");
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {

			@Override
			public void onResponseSuccess(String response) {
				parseJson(response, isPullDown);
				Log.d(TAG, "loadNewData success");
			}

			@Override
			public void onResponseFail(String response) {
				handler.sendEmptyMessage(REFRESH_MSG_FAILED);
				Log.e(TAG, "loadNewData fail");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, NewTopicDetailActivity.class);
		intent.setAction("action_tpoic_list_to_detail");
		intent.putExtra("object", (Serializable) (datalist.get(position)));
		intent.putExtra("position", position);
		startActivityForResult(intent, REQUESTCODE_TOPIC_DETAIL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE_TOPIC_COMMENT:
			if (data != null) {
				TopicComment comm = (TopicComment) data
						.getSerializableExtra("PARAMS_TOPIC_DATA_FROM_COMMENT");
				// -1 marks a missing position, and the result is then ignored.
				int position = data.getIntExtra("position", -1);
				if (comm != null && position != -1) {
					// The returned comment goes at the front of the topic's comment list, and the
					// topic's comment count goes up by one to match.
					datalist.get(position).getCommentList().getCommentList()
							.add(0, comm);
					int count = datalist.get(position).getComment_num();
					datalist.get(position).setComment_num(count + 1);
					adapter.refresh(datalist);
				}
			}
			break;
		case REQUESTCODE_TOPIC_DETAIL:
			if (data != null) {
				// The position defaults to 0 here, so a result without one replaces the first
				// topic.
				int position = data.getIntExtra("position", 0);
				Topic topic = (Topic) data
						.getSerializableExtra("object");
				// Skips the replacement when the position is past the end of the current list, for
				// example after a refresh has shortened it.
				if (position < datalist.size()) {
					datalist.remove(position);
					datalist.add(position, topic);
					adapter.refresh(datalist);
				}
			}
			break;
		}
	}
	@Override
	protected void setupButtons(ImageView mTitleBackBtn, ImageView mTitleSetBtn) {
		
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
		
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.merchant_detail_more_topic);
	}

}

/*
 * Pages through red-packet topics from "user/entRedpacketTopic" for the stored user id, 10 per
 * request, in a list whose header view holds the empty-state layout. Refresh and load-more only
 * set pageNum and call loadTopics. On a good response, parseTopics replaces the list for page 1 or
 * appends for later pages, and then refreshEmptyState shows or hides the empty view and passes the
 * list to the adapter. Tapping a topic opens NewTopicDetailActivity for a result, and if that
 * screen reports a share, page 1 is reloaded.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.RedPacketTopicAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.RedPacketTopicItem;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketListActivity extends TitleBarActivity {
	
	private ListView listView;
	/**
	 * emptyView lives inside headerView, so the no-data layout appears as the list's first row
	 * rather than replacing the list.
	 */
	private View emptyView,headerView;
	private ArrayList<RedPacketTopicItem> topics;
	private RedPacketTopicAdapter adapter;
	private int pageNum = 1, pageSize = 10;
	private SharedPrefs sharedPrefHelper;
	private String userId;
	private RefreshLayout refreshLayout;

	private void initRefresh() {
		refreshLayout = (RefreshLayout) this.findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// The list is not cleared here; parseTopics clears it only when a page-1 response
				// succeeds, so old topics stay visible until then, and also if the request fails.
				pageNum = 1;
				loadTopics();
			}
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// With pageSize 10, for example, 25 topics give (25-1)/10+2 = 4.
				if (topics.size() <= 0) {
					// 如果第一次返回的item 是0则直接设置page＝1
					pageNum = 1;
				} else {
					// 判断第一次加载是返回10条就设置pagenum＝2,那么当再次上拉加载时候,page＝2,返回0条,就把pagenum设置回1
					// 当第下来刷新时候,page＝1,返回10条,就把pagenum设置成2,再次上拉加载时page＝2
					pageNum = ((topics.size() - 1) / pageSize + 2);
				}
				loadTopics();
			}
		});
	}

	private void loadTopics() {
		String url = Configuration.HTTP_HOST + "user/entRedpacketTopic";
		Map<String, String> map = RequestParams.redPacketTopics(url,userId,pageNum,pageSize,0,"normal");
		ResponseCallback subscriber = new ResponseCallback() {

			@Override
			public void onResponseSuccess(String response) {
				parseTopics(response);
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}

			@Override
			public void onResponseFail(String response) {
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}
		};
		// Every load passes the activity as context, including pull-to-refresh and load-more.
		HttpClient.request(this, map, subscriber);
	}
	
	private void initData() {
		sharedPrefHelper = SharedPrefs.getInstance("sharedpref", this);
		userId = sharedPrefHelper.getString("userId", "");
		topics = new ArrayList<RedPacketTopicItem>();
	}

	private void initView() {
		headerView = LayoutInflater.from(this).inflate(R.layout.layout_no_redpacket,null);
		emptyView = headerView.findViewById(R.id.layout_nodata);
		listView = (ListView) findViewById(R.id.listview_topic);
		initRefresh();
		adapter = new RedPacketTopicAdapter(this);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		// Hidden until the first successful parse decides whether any topics exist.
		emptyView.setVisibility(View.GONE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// 第0项是列表头
				if (topics.size() > 0 && position>=1) {
				Intent intent = new Intent(RedPacketListActivity.this,NewTopicDetailActivity.class);
				intent.setAction("redpacketlist_topic_to_detail");
				// Position 0 is the header, so position-1 maps to the topic: tapping the first
				// topic gives position 1 and topics.get(0).
				intent.putExtra("redpacket_topic_item", (Serializable)topics.get(position-1));
				// Request code 20 is matched in onActivityResult to detect a share.
				startActivityForResult(intent, 20);
				}
			}
		});
	}

	/**
	 * 解析红包话题列表
	 * @param response
	 */
	protected void parseTopics(String response) {
		JSONObject json = DecryptionUtils.transtoObject(response);
		if (json == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(json);
		JsonUtils.getPageInfo(json);
		JSONArray biz_JSONArray = JsonUtils.getBIZOBJ_JSONArray(json);
		// Both a non-null array and status 0 are needed. Otherwise the server's error message is
		// toasted and the list and empty state stay unchanged.
		if (biz_JSONArray != null && status.getStatus_code() == 0) {
			// Page 1 replaces the contents, and any later page appends to them.
			if (pageNum == 1) {
				topics.clear();
			}
			for (int i = 0, len = biz_JSONArray.length(); i < len; i++) {
				try {
					RedPacketTopicItem topic = new RedPacketTopicItem(biz_JSONArray
							.getJSONObject(i));
					topics.add(topic);
				} catch (JSONException e) {
					// A malformed entry is skipped and the remaining entries are still added.
					e.printStackTrace();
				}
			}
			refreshEmptyState();
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}
	
	/**
	 * 刷新视图
	 */
	protected void refreshEmptyState() {
		if (topics.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		// The adapter receives the full accumulated list each time.
		adapter.setData(topics);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning without data, for example after a plain back press, never reloads.
		if (data == null) { return; }
		if (requestCode == 20) {
			boolean isShared = data.getBooleanExtra("isshared", false);
			// Only a detail screen that returns "isshared" true causes a reload from page 1, which
			// replaces the list on success.
			if (isShared) {
				pageNum = 1;
				loadTopics();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redtopic_list);
		// initView runs before initData, so topics exists only after initData; loadTopics runs
		// last, after both.
		initView();
		initData();
		loadTopics();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected String getTitleText() {
		return"红包";
	}
	
	@Override
	protected void setupExtraViews(ImageView leftView, ImageView rightView,
			TextView extraView) {
	}

	@Override
	protected void setupButtons(ImageView left, ImageView right) {
	}

	@Override
	protected void onRightClick() {
	}
}

/*
 * Shows the user's favorited topics in a paged list with pull-to-refresh and load-more. onCreate
 * builds the views, then binds the adapter to the shared topics list, then fetches the first page.
 * handleTopicList clears topics on page 1, appends each parsed Topic, and calls updateEmptyState,
 * which refreshes the adapter and shows or hides the empty layout. Tapping an item opens
 * NewTopicDetailActivity with that topic.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.TopicFavAdapter;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.interfaces.MyItemClick;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 收藏的话题列表
 */

public class MyCollTopicListActivity extends TitleBarActivity {

	private SharedPrefs prefs;
	private String userId;
	private RefreshLayout refreshLayout;

	/**
	 * 1-based page; refresh sets it to 1, and handleTopicList clears the list when it is 1.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private View emptyLayout;
	/**
	 * Single list backing the adapter; the item click handler indexes into it by position.
	 */
	private List<Topic> topics = new ArrayList<>();
	private TopicFavAdapter topicAdapter;
	private ListView listView;

	@Override
	protected String getTitleText() {
		return "收藏";
	}

	@Override
	protected void setupButtons(ImageView leftIcon, ImageView rightIcon) {

	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {

	}

	private void initRefreshLayout() {
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
		refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override//刷新
			public void onRefresh(final RefreshLayout refreshlayout) {
				pageIndex = 1;
				loadTopicList();
			}

			@Override//加载更多
			public void onLoadMore(RefreshLayout refreshlayout) {
				// The next page is worked out from the number of topics held and the page size,
				// not by adding one to pageIndex.
				pageIndex = AppUtils.getCurPage(topics.size(), pageSize);
				loadTopicList();
			}
		});
	}

	private void updateEmptyState() {
		if (topics.size() > 0) {
			// The adapter is refreshed in both cases; only the empty layout visibility differs.
			topicAdapter.refresh(topics);
			emptyLayout.setVisibility(View.GONE);
		} else {
			topicAdapter.refresh(topics);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		prefs = SharedPrefs.getDefault(this);
		// Falls back to "0" when no user id is stored.
		userId = prefs.getString("userId", "0");
		topicAdapter = new TopicFavAdapter(this, topics, itemClickListener);
		// listView must already exist here, which is why initData runs after initView.
		listView.setAdapter(topicAdapter);
	}

	private void initView() {
		emptyLayout = findViewById(R.id.layout_nodata);
		listView = (ListView) findViewById(R.id.coll_listview);
		initRefreshLayout();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	protected void loadTopicList() {
		String url = Configuration.HTTP_HOST + "user/TopicFavList";
		String signString = RequestParams.topicFavListUrl(url, userId, pageIndex, pageSize);
		HttpClient.requestUrl(this, signString, new ResponseCallback() {
			@Override
			public void onResponseFail(String msg) {
				// On failure the spinners stop and the empty state is redrawn, so the empty layout
				// shows if nothing was loaded before.
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				updateEmptyState();
			}

			@Override
			public void onResponseSuccess(String response) {
				handleTopicList(response);
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}
		});
	}

	protected void handleTopicList(String response) {
		JSONObject json = DecryptionUtils.transtoObject(response);
		if (json == null) {
			EETOPINApplication.showToast2("网络错误！");
			updateEmptyState();
		} else {
			JSONStatus status = JsonUtils.getStatus(json);
			JSONArray topicList = JsonUtils.getBIZOBJ_JSONArray(json);
			// Topics are applied only when the array is present and status is 0; any other case
			// redraws the current list and shows the server's error message.
			if (topicList != null && status.getStatus_code() == 0) {
				if (pageIndex == 1) {
					topics.clear();
				}
				if (topicList.length() > 0) {
					for (int i = 0; i < topicList.length(); i++) {
						try {
							// A JSONException on one element skips only that topic.
							Topic mTopic = new Topic(topicList.getJSONObject(i));
							topics.add(mTopic);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				updateEmptyState();
			} else {
				updateEmptyState();
				EETOPINApplication.showToast2(status.getError_msg());
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycoll_topic);
		initView();
		initData();
		// The first page loads right away, using the initial pageIndex of 1.
		loadTopicList();
	}

	private MyItemClick itemClickListener = new MyItemClick() {
		@Override
		public void onItemClick(int position) {
			Intent intent = new Intent(MyCollTopicListActivity.this, NewTopicDetailActivity.class);
			intent.setAction("action_tpoic_list_to_detail");
			intent.putExtra("position", position);
			intent.putExtra("topic", true);
			intent.putExtra("from", "MyCollTopicListActivity");
			// The position given by the adapter indexes topics, so it must match the list the
			// adapter was given.
			intent.putExtra("object", (Serializable) topics.get(position));
			startActivity(intent);

		}
	};

}

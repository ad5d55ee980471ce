/*
 * Shows a paged list of system notices fetched from Msg/GetList for the stored userId.
 * Pull-to-refresh resets to page 1, and load-more works out the next page from how many items are
 * held. parseMessages fills msgItems, replacing it when page 1 arrives and appending otherwise.
 * updateListState then toggles the empty header, refreshes the adapter and stops load-more at the
 * last page. Tapping an item opens a screen chosen by message type. Each resume clears the
 * new-notice flag.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.MsglistAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MsgItem;
import com.cn.tc.client.eetopin.callback.ItemClickListener2;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SysMsgListActivity extends TitleBarActivity {

private String userId;

/**
 * The 1-based page the next loadMessages call requests. Refresh and load-more set it before
 * calling.
 */
private int pageIndex = 1;

private ListView msgListView;

private NoDataView noDataView;

private MsglistAdapter msgAdapter;

private SharedPrefs prefs;

/**
 * Taken from the page info of the last non-empty page. It stays 0 until one arrives, so
 * updateListState then reports no more data.
 */
private int totalPages;

private ArrayList<MsgItem> msgItems;

private RefreshLayout refreshLayout;

private int pageSize = 20;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_sys_msglist);
	initView();
	initData();
	loadMessages();
}

@Override
protected String getTitleText() {
	return "系统通知";
}

@Override
protected void onResume() {
	super.onResume();
	// Clears the new-notice flag in the default prefs each time the screen comes back to the
	// front.
	SharedPrefs.getDefault(this).putBoolean("SHAREPREF_NEW_NOTICE", false);
}

private void initRefresh() {
	refreshLayout = (RefreshLayout) this.findViewById(R.id.refreshLayout);
	refreshLayout.setEnableRefresh(true);
	refreshLayout.setEnableLoadMore(true);
	refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

		@Override
		public void onRefresh(RefreshLayout refreshLayout) {
			pageIndex = 1;
			// Re-arms load-more after an earlier finishLoadMoreWithNoMoreData.
			SysMsgListActivity.this.refreshLayout.resetNoMoreData();
			loadMessages();

		}

		@Override
		public void onLoadMore(RefreshLayout refreshLayout) {
			if (msgItems.size() <= 0) {
				pageIndex = 1;
			} else {
				// The next page is worked out from the item count, assuming earlier pages were
				// full. With pageSize 20, 20 items give 19/20+2 = 2, 21 items give 3 and 40 items
				// give 3.
				pageIndex = (msgItems.size() - 1) / pageSize + 2;
			}

			loadMessages();
		}
	});
}

private void updateListState() {
	// The empty-state view is a list header, so it is shown or hidden instead of swapped for the
	// list.
	if (msgItems.size() <= 0) {
		noDataView.setVisibility(View.VISIBLE);
	} else {
		noDataView.setVisibility(View.GONE);
	}
	msgAdapter.refresh(msgItems);
	// Once the requested page reaches the reported total, load-more is marked finished until the
	// next refresh.
	if (pageIndex >= totalPages) {
		refreshLayout.finishLoadMoreWithNoMoreData();
	}
}

private void initData() {
	prefs = SharedPrefs.getInstance("sharedpref", this);
	userId = prefs.getString("userId", "");
	msgItems = new ArrayList<>();
}

private void initView() {
	noDataView = new NoDataView(this);
	noDataView.setText("您还没有消息哦");
	noDataView.setVisibility(View.GONE);

	msgListView = (ListView) this.findViewById(R.id.msg_listview);
	initRefresh();
	msgListView.addHeaderView(noDataView);
	msgAdapter = new MsglistAdapter(this, itemClickListener::onItemClick);
	msgListView.setAdapter(msgAdapter);
}

private ItemClickListener2 itemClickListener = new ItemClickListener2() {
	@Override
	public void onItemClick(int position) {
		// Positions outside this range are ignored before msgItems.get is called.
		if (position < 0 || position > msgItems.size()) {
			return;
		}
		MsgItem msgItem = msgItems.get(position);
		int type = msgItem.getType();
		Intent intent = null;
		// Type 1 opens the detail screen with msg_id. Type 3 opens the purchase screen without
		// extras. Type 4 opens the order detail with key_id as order_id. Other types do nothing.
		switch (type) {
			case 1:
				intent = new Intent(SysMsgListActivity.this, MsgDetailActivity.class);
				intent.putExtra("msg_id", msgItem.getMsg_id());
				startActivity(intent);
				break;
			case 3:
				intent = new Intent(SysMsgListActivity.this, MyRichPurchaseNewActivity.class);
				startActivity(intent);
				break;
			case 4:
				intent = new Intent(SysMsgListActivity.this, MyShopOrderDetailActivity.class);
				intent.putExtra("order_id", msgItem.getKey_id());
				startActivity(intent);
				break;

			default:
				break;
		}

	}
};

protected void loadMessages() {
	String url = Configuration.HTTP_HOST + "Msg/GetList";
	HttpClient.get(this, RequestParams.msgListUrl(url, userId, pageIndex, pageSize), new ResponseCallback() {

		@Override
		public void onResponseFail(String response) {
			// Both indicators are finished on either outcome, whichever gesture started the load.
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadmore();

		}

		@Override
		public void onResponseSuccess(String response) {
			parseMessages(response);
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadmore();
		}
	});
}

protected void parseMessages(String response) {
	JSONObject jsonObj = DecryptionUtils.transtoObject(response);
	if (null == jsonObj) {
		EETOPINApplication.showToast2("网络错误！");
		return;
	}
	JSONStatus statesBean = JsonUtils.getStatus(jsonObj);
	JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
	if (statesBean.getStatus_code() == 0) {
		// A missing or empty array leaves the items and totalPages as they were, yet
		// updateListState still runs.
		if (jsonArray != null && jsonArray.length() > 0) {
			// The list is cleared only after a non-empty first page arrives, so a refresh that
			// returns nothing keeps the old items.
			if (pageIndex == 1) {
				msgItems.clear();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					MsgItem msgItem = new MsgItem(jsonArray.getJSONObject(i));
					msgItems.add(msgItem);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			totalPages = JsonUtils.getPageInfo(jsonObj).getTotal_pages();
		}

		updateListState();
	} else {
		EETOPINApplication.showToast2(statesBean.getError_msg());
	}

}

@Override
protected void onRightClick() {

}

@Override
protected void onLeftClick() {
	finish();
}

@Override
protected void setupButtons(ImageView leftView, ImageView rightView) {

}
}

/*
 * Shows the signed-in user's red packet list a page at a time, with pull-to-refresh and load-more.
 * onCreate builds the views, reads userId from the "sharedpref" store, then requests page 1. Each
 * gesture sets the page field and calls loadData, which reads that field when it builds the
 * request. handleResponse parses the reply into topicItems, replacing the list for page 1 and
 * appending for later pages. refreshList then shows the no-data view when the list is empty and
 * hands the list to the adapter.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.UserRedpacketAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.UserRedpacketTopicItem;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRedpacketListActivity extends TitleBarActivity {

    /**
     * Page number that the next loadData call requests; it starts at 1 and is changed only by the
     * refresh listener's two callbacks.
     */
    private int page = 1;
    private int pageSize = 10;
    private ListView topicListView;
    private NoDataView noDataView;
    private ArrayList<UserRedpacketTopicItem> topicItems;
    private UserRedpacketAdapter adapter;
    private String userId;
    private SharedPrefs prefs;
    private RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_redtopiclist);
        // initView registers the refresh listeners before initData creates topicItems; the
        // load-more listener reads topicItems when it fires, so initData must have run before any
        // gesture is handled.
        initView();
        initData();
        loadData();
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example with pageSize 10: 10 loaded items give (10 - 1) / 10 + 2 = 2, and 15
                // items give 14 / 10 + 2 = 3; an empty list falls back to page 1.
                if (topicItems.size() <= 0) {
                    page = 1;
                } else {
                    // next page after the items already loaded
                    page = (topicItems.size() - 1) / pageSize + 2;
                }
                loadData();
            }
        });
    }

    private void loadData() {
        String url = Configuration.HTTP_HOST + "user/userRedpacketList";
        // The request carries userId, the current page and pageSize, plus the fixed arguments 0
        // and "normal"; page is read here, so it must be set before this call.
        HttpClient.sendRequest(this, RequestParams.userRedpacketListRequest(url, userId, page, pageSize,
                0, "normal"), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                handleResponse(result);
                // Both finish calls run after every reply because the callback does not know
                // whether a refresh or a load-more started it; an early return inside
                // handleResponse still reaches them.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseFail(String errMsg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "我的红包";
    }

    private void initData() {
        // A missing userId becomes the empty string and is still sent with every request.
        prefs = SharedPrefs.getInstance("sharedpref", this);
        userId = prefs.getString("userId", "");
        topicItems = new ArrayList<UserRedpacketTopicItem>();
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void setupButtons(ImageView leftButtons, ImageView rightButtons) {
    }

    private void initView() {
        topicListView = findViewById(R.id.listview_user_topiclist);
        noDataView = findViewById(R.id.nodata);
        initRefreshLayout();
        adapter = new UserRedpacketAdapter(this);
        topicListView.setAdapter(adapter);
    }

    protected void handleResponse(String result) {
        // A null result from DecryptionUtils.transtoObject is shown as a network error and leaves
        // topicItems and the list unchanged.
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);

        if (null == jsonObject) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
        // A missing business array or a non-zero status code shows the server's error message and
        // also leaves the current items untouched.
        if (null == array || status.getStatus_code() != 0) {
            EETOPINApplication.showToast2(status.getError_msg());
            return;
        }

        // Page 1 replaces the items so a refresh does not duplicate them, and any other page
        // appends. A successful empty page 1 therefore clears the list and shows the no-data view.
        if (page == 1) {
            topicItems.clear();
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                UserRedpacketTopicItem searchTopicItem = new UserRedpacketTopicItem(array.getJSONObject(i));
                topicItems.add(searchTopicItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        refreshList();
    }

    protected void refreshList() {
        if (topicItems.size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }

        adapter.setItems(topicItems);
    }
}

/*
 * Shows the waiting queue for the "ent_id" passed in the intent, requested with the bind number
 * and registration name from the "sharedpref" store. onCreate requests once with this activity
 * passed to sendUrlRequest, while pull-to-refresh and load-more pass null in its place. Both
 * gestures empty queueItems before the request, so each successful reply rebuilds the whole list.
 * handleResponse fills queueItems, and refreshList, called after every successful reply, toggles
 * the no-data text and hands the list to the adapter.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.WaitQueueAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.WaitQueueItem;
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

public class WaitQueueActivity extends TitleBarActivity {

    private ListView queueListView;
    private TextView noDataText;
    private String globalUserId;
    private ArrayList<WaitQueueItem> queueItems;
    private WaitQueueAdapter adapter;
    private RefreshLayout refreshLayout;
    private int page = 1;
    private int pageSize = 10;
    private String entId;
    private SharedPrefs prefs;
    private String registrationName;
    private String bindNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.queue_list);

        initView();
        initData();
        loadQueue(true);
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // The list is emptied before the request and handed to the adapter again only in
                // the success callback, so after a failed refresh queueItems stays empty until a
                // later success.
                queueItems.clear();
                loadQueue(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (queueItems.size() <= 0) {
                    page = 1;
                } else {
                    page = (queueItems.size() - 1) / pageSize + 2;
                }
                // Load-more also clears the list, so its reply replaces what is shown rather than
                // extending it. The page computed above is not one of the queue request's
                // arguments.
                queueItems.clear();
                loadQueue(false);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // This is null when the intent has no "ent_id" extra, and it is passed to the request as
        // it is.
        entId = intent.getStringExtra("ent_id");

        prefs = SharedPrefs.getInstance("sharedpref", this);
        globalUserId = prefs.getString("global_user_id", "");
        queueItems = new ArrayList<WaitQueueItem>();
        registrationName = prefs.getString("registration_name", "");
        bindNumber = prefs.getString("bind_number", "");
    }

    @Override
    protected String getTitleText() {
        return "排队叫号";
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
        noDataText = findViewById(R.id.queue_no_data_txt);
        queueListView = findViewById(R.id.queue_listView);
        initRefreshLayout();
        adapter = new WaitQueueAdapter(this);
        queueListView.setAdapter(adapter);
        queueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    protected void loadQueue(boolean showDialog) {
        Activity activity = null;
        // Only the first load from onCreate passes this activity; loads started by a gesture pass
        // null.
        if(showDialog) {
            activity = this;
        }
        String url = Configuration.HTTP_HOST + "HospitalInfo/Queue";
        HttpClient.sendUrlRequest(activity, url, RequestParams.queueParams(entId, bindNumber,
                registrationName), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                // refreshList runs even when handleResponse returns early on an error, so a failed
                // parse after a gesture shows the no-data text over the emptied list.
                handleResponse(result);
                refreshList();
                // Both finish calls run on success and on failure, since the callback does not
                // know which gesture started the load.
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

    protected void handleResponse(String result) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);

        // A null result from DecryptionUtils.transtoObject is reported as a network error and adds
        // nothing.
        if (null == jsonObject) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JsonUtils.getPageInfo(jsonObject);
        JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
        // A missing array or a non-zero status shows the server's error message and adds nothing.
        if (null == array || status.getStatus_code() != 0) {
            EETOPINApplication.showToast2(status.getError_msg());
            return;
        }

        // Items are appended, so the reply forms the whole list only because every caller starts
        // from an empty queueItems: the first load after initData, and each gesture after its
        // clear.
        for (int i = 0; i < array.length(); i++) {
            try {
                WaitQueueItem queueItem = new WaitQueueItem(array.getJSONObject(i));
                queueItems.add(queueItem);
            } catch (JSONException e) {
                // A malformed element is skipped, and the remaining elements are still added.
                e.printStackTrace();
            }
        }

    }
    protected void refreshList() {
        if (queueItems.size() <= 0) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }

        adapter.setItems(queueItems);

    }
}

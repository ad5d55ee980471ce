/*
 * Lists the user's bill entries from TcCard/FlowDetails, billInPage rows per page, in a
 * refreshable list with an empty-state view. Pull-down and a new intent clear billItems and
 * request page 1. Pull-up computes the next page from the rows already held, and each response is
 * appended by handleBillResponse. Each handled response and each failed request ends in
 * refreshEmptyState, which hands billItems to the adapter and shows the empty view when the list
 * is empty.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.BillAdapter2;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.EggplantCardBillItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EggplantBillListActivity extends TitleBarActivity {

    private ListView listView;
    private BillAdapter2 adapter;
    private NoDataView emptyView;
    private boolean fromNotify;

    private String userId;
    /**
     * Created in initView and handed to the adapter by refreshEmptyState on every update; it is
     * never reassigned.
     */
    private ArrayList<EggplantCardBillItem> billItems;
    // 分页加载当前页
    private int pageNo = 1;

    private RefreshLayout refreshLayout;
    // 分页加载每页记录数
    private int billInPage = 10;

    private void initRefresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 下拉刷新更新数据
                pageNo = 1;
                // Cleared before the request, so the list is empty while page 1 loads, and a
                // failure then shows the empty view.
                billItems.clear();
                loadBills();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 上拉加载更新数据
                int total = billItems.size();
                // Rounds the rows held up to whole pages and asks for the next page. For example,
                // 20 rows give (20+9)/10+1 = 3, 25 rows give (25+9)/10+1 = 4, and 0 rows give 1.
                pageNo = (total + billInPage - 1) / billInPage + 1;
                loadBills();
            }
        });
    }

    private void loadBills() {
        // Responses always append to billItems; only the pull-down refresh and a new intent clear the list first.
        HttpClient.send(this,
                Configuration.HTTP_HOST + "TcCard/FlowDetails",
                RequestParams.billListParams(userId, pageNo + "", billInPage + ""), new ResponseCallback() {

                    @Override
                    public void onResponseSuccess(String response) {
                        // 处理账单
                        handleBillResponse(response);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onResponseFail(String errorTip) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // 如果加载失败，显示空白页面
                        refreshEmptyState();
                    }

                }
        );

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the user id from "sharedpref" before reloading.
        initData();
        // As the pull-down refresh: page 1 into an emptied list.
        pageNo = 1;
        billItems.clear();
        loadBills();
    }

    private void refreshEmptyState() {
        // A null or empty list shows the empty view; setData runs in every case, so the adapter
        // always gets the current rows.
        if (billItems != null && billItems.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.setData(billItems);
    }

    private void initData() {
        // "" when no global user id is stored, and that value goes into each request. fromNotify
        // is false when the extra is absent.
        userId = SharedPrefs.getInstance("sharedpref", this).getString("global_user_id", "");
        fromNotify = getIntent().getBooleanExtra("from_notify", false);
    }

    private void initView() {
        emptyView = (NoDataView) findViewById(R.id.nodata);
        emptyView.setEmptyState("还没有账单诶", R.drawable.icon_no_zd);
        listView = (ListView) findViewById(R.id.listview);
        initRefresh();
        // Must exist before loadBills, onRefresh or refreshEmptyState touch it, which is why
        // initView runs before any load in onCreate.
        billItems = new ArrayList<EggplantCardBillItem>();
        adapter = new BillAdapter2(this);
        listView.setAdapter(adapter);
    }

    protected void handleBillResponse(String response) {
        JSONObject object = DecryptionUtils.transtoObject(response);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            refreshEmptyState();
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            // A JSONException ends the loop at the bad entry; entries added before it stay in
            // billItems.
            try {
                JSONArray array = JsonUtils.getBIZOBJ_JSONArray(object);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject billObj = array.getJSONObject(i);
                        EggplantCardBillItem billObject = new EggplantCardBillItem(billObj);
                        billItems.add(billObject);
                    }
                } else if (array != null && array.length() == 0) {
                    // "No more" is toasted only when earlier pages are already shown; an empty
                    // first page just leads to the empty view.
                    if (billItems.size() > 0) {
                        EETOPINApplication.showToast2("没有更多了");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
        // Runs after success, an empty page and an error status alike, so the empty view matches
        // billItems.
        refreshEmptyState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eggplant_billlist);
        // initView must run first because it creates billItems, the adapter and the refreshLayout
        // that loadBills and its callbacks use. initData then supplies the userId that loadBills
        // sends.
        initView();
        initData();
        loadBills();
    }

    @Override
    protected void setupButtons(ImageView acquaintanceButton, ImageView addButton) {

    }

    @Override
    protected void onLeftClick() {
        if (fromNotify) {
            // 从通知栏打开的 ，点返回就回到首页
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "账单";
    }

}

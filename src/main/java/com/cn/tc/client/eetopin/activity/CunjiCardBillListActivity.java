/*
 * Lists the card's bills in pages fetched from the CjCard/FlowDetails endpoint, with
 * pull-to-refresh and load-more. onCreate binds the views, reads the user id from shared
 * preferences and requests page 1. Each response is decrypted and parsed into billList, which is
 * replaced on page 1 and appended to on later pages. refreshEmptyState then pushes the list to the
 * adapter and toggles the no-data view. The refresh spinners stop on both success and failure,
 * load-more is re-enabled after every response, and back navigation starts MainActivity first when
 * the from_notify extra was set.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.BillAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.CunjiCardBillItem;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CunjiCardBillListActivity extends TitleBarActivity {

    /**
     * One list shared by all pages and handed to the adapter on each update; it is created in
     * initData, before any request can return.
     */
    private ArrayList<CunjiCardBillItem> billList;

    private BillAdapter billAdapter;

    private NoDataView noDataView;

    private RefreshLayout refreshLayout;
    private ListView listView;

    /**
     * Page number sent with each request, starting at 1; onRefresh resets it to 1 and onLoadMore
     * recomputes it.
     */
    private int page = 1;

    private int pageSize = 10;

    private String userId;

    private boolean fromNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cunjicard_billlist);
        initView();
        initData();
        // The order matters because initView creates refreshLayout and the adapter, initData
        // creates billList and userId, and the request and its callbacks use all of them.
        requestBillList();
    }

    private void requestBillList() {
        String url = Configuration.HTTP_HOST + "CjCard/FlowDetails";
        HttpClient.request(
                this,
                url,
                RequestParams.getFlowDetailsParams(userId, page + ""
                        ,pageSize + ""),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String content) {
                        parseBillList(content);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Load-more is switched off while a next-page request is pending and is
                        // turned back on only here, so repeated pulls do not send duplicate page
                        // requests.
                        refreshLayout.setEnableLoadMore(true);
                    }

                    @Override
                    public void onResponseFail(String code) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        refreshLayout.setEnableLoadMore(true);
                        // On failure billList is left untouched and only the empty view and the
                        // adapter are updated.
                        refreshEmptyState();
                    }
                });
    }

    private void refreshEmptyState() {
        // An empty list shows the no-data view, and the adapter is given the list in either case.
        if (billList.size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        billAdapter.setList(billList);
    }

    private void initData() {
        billList = new ArrayList<>();
        userId = SharedPrefs.getInstance(
                "sharedpref", this).getString(
                "userId", "");
        fromNotify = getIntent().getBooleanExtra("from_notify",false);
    }

    @Override
    protected void onLeftClick() {
        // When the from_notify extra was true, MainActivity is started before this screen
        // finishes.
        if(fromNotify){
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

    @Override
    protected void setupButtons(ImageView mLeftButton, ImageView mRightButton) {

    }

    private void initView() {
        noDataView = findViewById(R.id.layout_nodata);
        noDataView.setEmptyState("还没有账单噢", R.drawable.icon_no_zd);
        listView = findViewById(R.id.listview);
        initRefresh();
        billAdapter = new BillAdapter(this);
        listView.setAdapter(billAdapter);
    }

    public void initRefresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                page = 1;
                requestBillList();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The next page number is derived from the count of bills already loaded and the
                // page size through AppUtils.getCurPage.
                page = AppUtils.getCurPage(
                        billList.size(), pageSize);
                requestBillList();
                refreshLayout.setEnableLoadMore(false);
            }
        });
    }


    protected void parseBillList(String content) {
        JSONObject resInfo = DecryptionUtils
                .transtoObject(content);
        // A null result from DecryptionUtils means no JSON object came out of the response, so the
        // current list is kept and a network-error toast is shown.
        if (resInfo == null) {
            refreshEmptyState();
            EETOPINApplication
                    .showToast2("网络错误！");
            return;
        }
        // Only status code 0 counts as success; any other code leaves billList as it was but still
        // updates the empty state below.
        if (JsonUtils.getStatus(resInfo).getStatus_code() == 0) {
            JSONArray jsonList = JsonUtils
                    .getBIZOBJ_JSONArray(resInfo);
            if (jsonList != null) {
                // The list is cleared only here, after a usable array has arrived, so old rows
                // stay on screen if a refresh fails or returns no array.
                if (page == 1) {
                    billList.clear();
                }
                try {
                    // If one entry fails to parse, the loop stops, and the items added before it
                    // stay in the list.
                    for (int i = 0; i < jsonList.length(); i++) {
                        JSONObject obj = jsonList.getJSONObject(i);
                        CunjiCardBillItem ci = new CunjiCardBillItem(obj);
                        billList.add(ci);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs for both success and error statuses, so the adapter and the empty view match
        // billList after every parsed response.
        refreshEmptyState();
    }
}

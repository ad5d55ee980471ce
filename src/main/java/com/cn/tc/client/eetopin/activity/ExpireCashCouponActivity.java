/*
 * Lists a user's expired cash coupons from index/crashCoupons in a pull-to-refresh list, shows a
 * placeholder when there are none, and opens ExpireCashDetailActivity for a tapped coupon. The
 * user id comes from the "sharedpref" preferences. The refresh listener, the response handler, the
 * adapter and the click handler all work on the same coupons list. Each load request, whether it
 * succeeds or fails, stops both refresh animations and calls refreshList, which toggles the
 * placeholder and pushes the list to the adapter. currentPage decides whether a response replaces
 * the list or extends it.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.CashCouponAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.CashCouponItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpireCashCouponActivity extends TitleBarActivity {
    private SharedPrefs preferenceHelper;
    private ArrayList<CashCouponItem> coupons;
    private CashCouponAdapter couponAdapter;
    private RefreshLayout refreshLayout;
    private ListView couponListView;
    /**
     * Page index sent with each request; handleCouponsResponse clears the list when it is 1 or
     * lower.
     */
    private int currentPage = 1;
    private int pageSize = 100;
    private String userId;
    private RelativeLayout emptyLayout;

    private void initRefresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is emptied before the request is sent, so a failed refresh ends with
                // the empty placeholder shown.
                coupons.clear();
                currentPage = 1;
                loadCoupons(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page number is derived through AppUtils.getCurPage from how many
                // coupons are already held and the page size.
                currentPage = AppUtils.getCurPage(coupons.size(), pageSize);
                loadCoupons(true);
            }
        });
    }

    private void loadCoupons(boolean isLoading) {
        String url = Configuration.HTTP_HOST + "index/crashCoupons";
        // The flag only chooses whether the activity or null is passed to HttpClient.get; every
        // call in this class passes true.
        HttpClient.get(isLoading ? this : null, RequestParams.cashCoupons(url, userId, currentPage, pageSize, "3"), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                handleCouponsResponse(response);
                // Both finish calls run whichever action started the load, so whichever animation
                // is active stops.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                refreshList();
            }

            @Override
            public void onResponseFail(String errorMsg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                refreshList();
            }
        });
    }

    private void initData() {
        preferenceHelper = SharedPrefs.getInstance("sharedpref", this);
        userId = preferenceHelper.getString("global_user_id", "");
        if (coupons == null) {
            coupons = new ArrayList<>();
        }
    }

    private void initView() {
        emptyLayout = (RelativeLayout) findViewById(R.id.nodata_layout);
        couponListView = (ListView) findViewById(R.id.expire_cash_coupon_listView);
        initRefresh();
        couponAdapter = new CashCouponAdapter(this);
        couponListView.setAdapter(this.couponAdapter);
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ExpireCashCouponActivity.this, ExpireCashDetailActivity.class);
                // Positions are taken to match coupons, because refreshList gives the adapter this
                // list after every load.
                intent.putExtra("data", (Serializable) coupons.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    protected void handleCouponsResponse(String response) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus jsonStatus = JsonUtils.getStatus(jsonObject);
        JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
        // A non-zero status shows the server's message and leaves the list untouched; a missing
        // array is ignored without any message.
        if (jsonStatus.getStatus_code() != 0) {
            EETOPINApplication.showToast2(jsonStatus.getError_msg());
        } else if (jsonArray != null) {
            // Page 1 or lower replaces the list; a later page with no items tells the user there
            // is nothing more and adds nothing.
            if (currentPage <= 1) {
                coupons.clear();
            } else if (jsonArray.length() <= 0) {
                EETOPINApplication.showToast2("没有更多了!");
            }

            for(int i = 0; i < jsonArray.length(); ++i) {
                try {
                    CashCouponItem item = new CashCouponItem(jsonArray.getJSONObject(i));
                    // Items whose status is "0" are stored with status "3", the same value this
                    // screen sends in its request; an item that fails to parse is skipped after
                    // its stack trace is printed.
                    if (item.getStatus().equals("0")) {
                        item.setStatus("3");
                    }
                    coupons.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void refreshList() {
        // Runs after every load, so the placeholder follows the list size, including after a
        // failed or empty first page.
        if (coupons.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        couponAdapter.refresh(coupons);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expire_cashcoupon_list_activity);
        // initView runs before initData; this works because coupons is only read inside listeners
        // and callbacks that fire after initData has created it.
        initView();
        initData();
        loadCoupons(true);
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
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
        return "失效券";
    }
}

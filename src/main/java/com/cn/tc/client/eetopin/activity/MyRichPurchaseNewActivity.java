/*
 * Shows the user's commission account, with balance figures at the top and a paged list of
 * commission records below, all filled from one User/MyCommission request. loadData sends the
 * request for currentPage, and handleResponse parses the reply into the amount views, the shared
 * commissions list and commissionImgInfo. updateListState then syncs the empty view and the
 * adapter. Pull-to-refresh, load-more, the refresh broadcast, onNewIntent and an early tap on the
 * commission list all go through loadData. The withdraw button does nothing until a successful
 * response sets canApply. While the previous scroll offset is under 90dp, the toolbar fades from
 * transparent to white.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.CommissionAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.Commission;
import com.cn.tc.client.eetopin.entity.CommissionImgInfo;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Params;
import com.mellanix.base.utils.Configuration;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRichPurchaseNewActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar titleBar;
    private ImageView leftButton;
    private TextView titleText;
    private ListView listView;
    private RefreshLayout refreshLayout;
    private CommissionAdapter commissionAdapter;
    private LinearLayout noDataLayout;
    private SharedPrefs preferences;
    private String userId,bindNumber;
    private TextView cashNumView,blockNumView,receivedCommissionView,receivedCashNumView;
    /**
     * 1-based page number sent with each request. It is reset to 1 on refresh and recomputed from
     * the list size on load-more.
     */
    private int currentPage = 1;
    /**
     * Rows requested per page, and also the divisor in the load-more page calculation.
     */
    private int pageSize = 10;
    /**
     * Backing list shared with commissionAdapter, which gets it in its constructor and again
     * through setData. handleResponse appends to it and refresh clears it.
     */
    private ArrayList<Commission> commissions = new ArrayList<>();
    private LinearLayout applyMoneyLayout;
    private CommissionImgInfo commissionImgInfo;
    /**
     * Withdrawable balance and the minimum needed to withdraw, both read from the last successful
     * response and compared in onClick.
     */
    private double cashAmount,minCashAmount;
    /**
     * Stays false until a response with a business object has been handled, so withdraw taps
     * before then are ignored.
     */
    private boolean canApply;
    /**
     * Starts as the value stored in preferences. A non-empty fugou_url from the server replaces it
     * in memory only.
     */
    private String richPlayUrl;
    private ImageView urlButton,billButton;

    /**
     * Needs commissionImgInfo to be set. onClick calls this directly only when it is non-null;
     * otherwise it runs after handleResponse builds it.
     */
    private void openIncomeList() {
        Intent intent = new Intent(MyRichPurchaseNewActivity.this, IncomeListActivity.class);
        intent.putExtra("commision_time", commissionImgInfo.getCommision_time());
        intent.putExtra("commision_total", commissionImgInfo.getCommision_total());
        intent.putExtra("commision_max", commissionImgInfo.getCommision_max());
        intent.putExtra("qrcode_url", commissionImgInfo.getQrcode_url());
        startActivity(intent);
    }

    /**
     * URLs that AppUtils.isHttpUrl rejects are dropped silently. Accepted ones pass through
     * AppUtils.getWebSite with bindNumber and userId before WebViewActivity loads them.
     */
    private void openWebsite(String url){
        if(!AppUtils.isHttpUrl(url))return;
        Intent intent = new Intent(MyRichPurchaseNewActivity.this, WebViewActivity.class);
        intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
        intent.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(url, bindNumber, userId, null));
        startActivity(intent);
    }

    private void setupRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 and empties the list first, so the reply replaces
                // the rows rather than appending to them.
                currentPage = 1;
                commissions.clear();
                loadData(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Next page is the number of pages already held, rounded up, plus one. With 15
                // rows, (15 + 9) / 10 = 2, so page 3 is requested; with 20 rows, 29 / 10 = 2, also
                // page 3.
                currentPage = (commissions.size() + pageSize - 1) / pageSize + 1;
                loadData(false);
            }
        });
    }

    /**
     * fromCardItem is passed through to handleResponse, which opens the income list after parsing
     * when it is true. Both callbacks stop the refresh and load-more animations. On success
     * handleResponse updates the list state itself; on failure it is done here so the empty view
     * matches the current list.
     */
    private void loadData(final boolean fromCardItem) {
        String url = Configuration.HTTP_HOST+"User/MyCommission";
        HttpClient.sendRequest(this, RequestParams.myCommission(url,userId,currentPage,pageSize),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String response) {
                        handleResponse(response,fromCardItem);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onResponseFail(String content) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        updateListState();
                    }
                });
    }

    private void updateListState() {
        // The empty view and refreshLayout.setEnableLoadMore(false) go together, and both flip back as soon as one
        // row exists.
        if (commissions.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
            noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        // The adapter gets the same list on every call, so changes to commissions show only after
        // this runs.
        commissionAdapter.setData(commissions);
    }

    /**
     * org.json optDouble gives NaN for a missing or non-numeric key. Each NaN figure is shown as
     * 0.00 instead of being formatted.
     */
    private void showAccountAmounts(double receivedCommission,double blockFund,double receivedCashNum){
        String amount = "0.00";
        if (!Double.isNaN(receivedCommission)) {
            amount = AppUtils.numberFormat(receivedCommission);
        }
        receivedCommissionView.setText(AppUtils.getAccountStyle(this,amount));

        amount = "0.00";
        if (!Double.isNaN(blockFund)) {
            amount = AppUtils.numberFormat(blockFund);
        }
        blockNumView.setText(AppUtils.getAccountStyle(this,amount));

        amount = "0.00";
        if (!Double.isNaN(receivedCashNum)) {
            amount = AppUtils.numberFormat(receivedCashNum);
        }
        receivedCashNumView.setText(AppUtils.getAccountStyle(this,amount));
    }

    /**
     * Any broadcast with the refresh action reloads whatever page currentPage points at, without
     * resetting it or clearing the list here.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("ACTION_REFRESH_RICHPURCHASE")) {
                loadData(false);
            }
        }
    };

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REFRESH_RICHPURCHASE");
        // Registered with a permission, so only senders holding it can deliver the refresh.
        // onDestroy unregisters it.
        registerReceiver(receiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
    }


    /**
     * Must run before loadData, which sends userId.
     */
    private void initData() {
        preferences = SharedPrefs.getInstance(this);
        userId = preferences.getString("userId", "");
        richPlayUrl = preferences.getString(Params.RICH_PLAY_URL,"");
        bindNumber = preferences.getString("bind_number", "00000000000");
    }

    /**
     * Builds the views that later response handling writes to. The scroll listener below relies on
     * initToolbar having found the toolbar buttons.
     */
    private void initView() {
        initToolbar();
        noDataLayout = (LinearLayout) findViewById(R.id.layout_nodata);
        listView = (ListView) findViewById(R.id.listview);
        setupRefreshLayout();

        LinearLayout commissionListLayout = (LinearLayout) findViewById(R.id.ll_commissionList);
        receivedCashNumView = (TextView) findViewById(R.id.tv_received_cash_num);
        receivedCommissionView = (TextView) findViewById(R.id.tv_received_commission);
        blockNumView = (TextView) findViewById(R.id.tv_block_num);
        titleText = (TextView) findViewById(R.id.tv_title);
        cashNumView = (TextView) findViewById(R.id.tv_cash_num);
        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nestedscrollview);
        applyMoneyLayout = (LinearLayout) findViewById(R.id.ll_applymoney);
        applyMoneyLayout.setOnClickListener(this);
        commissionListLayout.setOnClickListener(this);

        commissionAdapter = new CommissionAdapter(this, commissions);
        listView.setAdapter(commissionAdapter);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener(){
            // Scroll distance in pixels over which the title bar goes from transparent to opaque.
            private int minHeight = DensityUtil.dp2px(90.0F);
            // White with its alpha byte cleared, so OR-ing in a shifted alpha gives white at any
            // opacity.
            private int bgColor = ContextCompat.getColor(MyRichPurchaseNewActivity.this,R.color.white)&0x00ffffff;

            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                // The branch is chosen by the previous offset, so the first event that crosses
                // 90dp still uses the fading style. Once both offsets are past it, only the text
                // and icons change and the background keeps its last colour.
                if(oldY<minHeight){
                    if(y>minHeight){
                        y = minHeight;
                    }
                    // Alpha scales linearly with the clamped offset. At half of minHeight it is
                    // 127, giving 0x7F000000 | 0x00FFFFFF = 0x7FFFFFFF, which is half-transparent
                    // white.
                    int alpha = y*255/minHeight;
                    alpha = alpha<<24;
                    titleBar.setBackgroundColor(bgColor|alpha);
                    leftButton.setImageResource(R.drawable.nav_leftbai);
                    titleText.setTextColor(ContextCompat.getColor(MyRichPurchaseNewActivity.this,R.color.white));
                    urlButton.setImageResource(R.drawable.icon_richer_url);
                    billButton.setImageResource(R.drawable.icon_richer_zd);
                }else{
                    titleText.setTextColor(ContextCompat.getColor(MyRichPurchaseNewActivity.this,R.color.black));
                    leftButton.setImageResource(R.drawable.back_arr);
                    urlButton.setImageResource(R.drawable.icon_richer_url_scrool);
                    billButton.setImageResource(R.drawable.icon_richer_zd_scrool);
                }
            }
        });
    }

    /**
     * Returns early when the layout has no title_bar, leaving the three buttons unset and without
     * listeners.
     */
    protected void initToolbar() {
        titleBar = (Toolbar) findViewById(R.id.title_bar);
        if(titleBar==null)return;
        setSupportActionBar(titleBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        leftButton = (ImageView)titleBar.findViewById(R.id.title_btn_left);
        urlButton = (ImageView)titleBar.findViewById(R.id.iv_url);
        billButton = (ImageView)titleBar.findViewById(R.id.iv_bill);
        urlButton.setOnClickListener(this);
        billButton.setOnClickListener(this);
        leftButton.setOnClickListener(MyRichPurchaseNewActivity.this);
    }

    @Override
    public boolean isWhite() {
        return true;
    }

    /**
     * If the reply decodes to null or has no business object, only the empty state is refreshed; a
     * non-zero status also shows the server's error message. On success, rows are appended, the
     * payout account and name are saved to preferences, the figures are shown, and canApply is
     * turned on.
     */
    protected void handleResponse(String response, boolean fromCardItem) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            updateListState();
            return;
        }
        JSONStatus jsonStatus = JsonUtils.getStatus(jsonObject);
        if (jsonStatus.getStatus_code() == 0) {
            JSONObject bizOjb = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            if (bizOjb == null) {
                updateListState();
                return;
            }
            // onRefresh already cleared the list, but broadcast and onNewIntent reloads do not, so
            // page 1 is cleared here as well.
            if (currentPage == 1) {
                commissions.clear();
            }

            String fuGouUrl = bizOjb.optString("fugou_url") ;//富购地址赋值
            if(!TextUtils.isEmpty(fuGouUrl)){
                richPlayUrl = fuGouUrl;
            }
            String payAccount = bizOjb.optString("pay_account");
            String payName = bizOjb.optString("pay_name");
            // Written to preferences on every successful response, even when the server sends
            // empty values.
            preferences.putString("APPALY_ALIPAY_ACCOUNT",payAccount);
            preferences.putString("APPALY_ALIPAY_NAME",payName);

            cashAmount = bizOjb.optDouble("cash_num");
            cashNumView.setText(AppUtils.getAmoutStyle(this,AppUtils.numberFormat(cashAmount),R.style.RMBStyle20));
            minCashAmount = bizOjb.optDouble("min_cash_num");
            canApply = true;
            showAccountAmounts(bizOjb.optDouble("received_commission"),bizOjb.optDouble("block_fund"),bizOjb.optDouble("received_cash_num"));
            JSONArray array = bizOjb.optJSONArray("list");
            // A row that fails to parse is skipped, and the remaining rows are still added.
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject itemObject = array.getJSONObject(i);
                        Commission commission = new Commission(itemObject);
                        commissions.add(commission);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            JSONObject postObject = bizOjb.optJSONObject("post_arr");
            // Built on every success, even when post_arr is absent, so a later tap on the
            // commission list opens the income list directly.
            commissionImgInfo = new CommissionImgInfo(postObject);

            updateListState();
            if (fromCardItem) {
                openIncomeList();
            }
        } else {
            updateListState();
            EETOPINApplication.showToast2(jsonStatus.getError_msg());
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.ll_commissionList:
                // With no image info yet, the data is fetched with fromCardItem true, and
                // handleResponse opens the income list once the reply arrives.
                if(commissionImgInfo==null){
                    loadData(true);
                    return;
                }
                openIncomeList();
                break;
            case R.id.ll_applymoney:
                // Until a successful response sets canApply, taps do nothing.
                if(!canApply)return;
                // A zero balance is refused even when the minimum is zero. For example, 5.00
                // against a minimum of 10.00 shows the shortfall toast, with the minimum formatted
                // to two decimals.
                if(cashAmount<minCashAmount||cashAmount==0){
                    EETOPINApplication.showToast2("可提现金额不足"+String.format("%.2f",minCashAmount)+"元,无法提现");
                    return;
                }
                intent = new Intent(this,ApplyMoneyActivity.class);
                // The balance is passed as a two-decimal string, not as a double.
                intent.putExtra("cash_num", String.format("%.2f", cashAmount));
                startActivity(intent);
                break;
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.iv_url:
                openWebsite(richPlayUrl);
                break;
            case R.id.iv_bill:
                intent = new Intent(this,WithdrawCashListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_richpurchase_new);
        ImmersionBar.setTitleBar(this, findViewById(R.id.title_bar));
        initView();
        // initView runs first because response handling touches views. initData must come before
        // the request because it supplies userId.
        initData();
        loadData(false);
        // Registered after the first load is sent and unregistered in onDestroy.
        registerRefreshReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads preferences and reloads whatever page currentPage holds. The list is cleared
        // only if that is page 1.
        initData();
        loadData(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}

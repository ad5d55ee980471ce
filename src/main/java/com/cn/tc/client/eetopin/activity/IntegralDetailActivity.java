/*
 * Shows the user's points balance and a paged history of point records fetched from the
 * integralRecord endpoint. onResume and pull-to-refresh reload page 1, and load-more asks for the
 * next page. handleIntegralResponse updates and caches the balance, then either clears or appends
 * the records before pushing them to IntegralAdapter through refreshList. The buy and exchange
 * buttons are routed by a feature flag and by a card status read once at creation.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分明细界面
 */
public class IntegralDetailActivity extends TitleBarActivity {

    private TextView balanceText,  noDataText; //余额
    private ListView listView;     //列表
    private Button buyButton, changeButton;     //购买积分按钮、兑换积分按钮

    private IntegralAdapter adapter;
    private ArrayList<IntegralDetailActivity.IntegralRecord> records;

    private RefreshLayout refreshLayout;
    private ScrollView scrollView;
    private String userId;
    private String otherFuncFlag;
    /**
     * pageNo is the page the next request asks for; pageSize, 15, is sent with it and is also used
     * to work out the next page on load-more.
     */
    private int pageNo = 1, pageSize = 15;
    /**
     * Card status from preferences, where -1 means none is stored. It is read only in initData, so
     * a later change is seen only when the screen is created again.
     */
    private int cardStatus = -1;
    /**
     * True until the first list fill, which scrolls the page to the top once.
     */
    private boolean scrollToTop = true;

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                loadIntegralData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Full pages held plus one, counting a partial page as full: 15 records give
                // (15+14)/15+1 = 2, and 0 records give 1.
                pageNo = (records.size() + pageSize - 1) / pageSize + 1;
                loadIntegralData();
            }

        });
    }

    /**
     * 加载数据
     */
    private void loadIntegralData() {
        String integralUrl = Configuration.HTTP_HOST + "index/integralRecord";
        HashMap<String, String> params = RequestParams.integralRecordParams(integralUrl, userId, pageNo, pageSize);
        // Both callbacks stop the refresh and load-more indicators; a failure changes nothing
        // else.
        HttpClient.request(this, params, new ResponseCallback() {
            @Override
            public void onResponseFail(String responserStr) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseSuccess(String responserStr) {
                handleIntegralResponse(responserStr);

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void refreshList(int len) {
        // The adapter copies the records, so this must run again after each change to the list.
        adapter.setItems(records);
        if (records.size() <= 0) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }

        if(scrollToTop){
            scrollToTop = false;
            // Posted with a 10 ms delay rather than run at once, so the scroll happens after the
            // adapter change. scrollToTop is cleared first so that later pages keep their
            // position.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            }, 10);
        }
    }

    @Override
    protected void setupButtons(ImageView headerbuttonLeft, ImageView headerbuttonRight) {

    }

    @Override
    protected String getTitleText() {
        return "积分";
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);
        initView();
        // initView must run first, because initData attaches the adapter to listView, which
        // initView looks up.
        initData();
    }

    private void initData() {
        // userId comes from global_user_id in the "sharedpref" store, and the feature flag from
        // the "OTHERFUNC_FLAG" store.
        SharedPrefs prefs = SharedPrefs.getByName("sharedpref", this);
        userId = prefs.getString("global_user_id", "");

        prefs = SharedPrefs.getByName("OTHERFUNC_FLAG", this);
        otherFuncFlag = prefs.getString("otherfunc", "");

        records = new ArrayList<IntegralDetailActivity.IntegralRecord>();
        adapter = new IntegralDetailActivity.IntegralAdapter(this);
        listView.setAdapter(adapter);

        prefs = SharedPrefs.getByName("sharedpref", this);
        cardStatus = prefs.getInt("TCCARD_STATUS", -1);
    }

    private void initView() {
        scrollView = (ScrollView)findViewById(R.id.integral_detail_pull_refresh_view);
        initRefreshLayout();

        // The body comes from a separate layout inflated into the include container, so its child
        // views are found on that inflated view, not on the activity.
        View view = LayoutInflater.from(this).inflate(R.layout.integral_detail_layout, null);
        LinearLayout layout = (LinearLayout) findViewById(R.id.integral_detail_include);
        layout.addView(view);
        noDataText = view.findViewById(R.id.integral_detail_nodata);
        balanceText = (TextView) view.findViewById(R.id.integral_detail_balance);
        buyButton = view.findViewById(R.id.integral_detail_buy);
        changeButton = view.findViewById(R.id.integral_detail_change);
        listView = (ListView) view.findViewById(R.id.integral_detail_listView);

        buyButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
    }

    protected void handleIntegralResponse(String responserStr) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(responserStr);
        if (null == jsonObject) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONObject jsonObj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
        // Any successful reply shows the balance and saves it as USER_INTEGRAL; a missing integral
        // gives 0.
        if (status.getStatus_code() == 0) {
            if (jsonObj != null) {
                int intergral = jsonObj.optInt("integral", 0);
                balanceText.setText(intergral + "");
                SharedPrefs prefs = SharedPrefs.getByName("sharedpref", this);
                prefs.putInt("USER_INTEGRAL", intergral);

                try {
                    // getJSONArray throws when the key is absent, which is caught below after the
                    // balance has already been updated.
                    JSONArray jsonArray = jsonObj.getJSONArray("integralRecord");
                    // An empty page changes nothing: even on page 1 the old records and the
                    // no-data label stay as they were.
                    if (null != jsonArray && jsonArray.length() > 0) {
                        // Page 1 replaces the list; later pages append to it.
                        if(pageNo == 1){
                            records.clear();
                        }
                        int length = jsonArray.length();
                        for (int j = 0; j < length; j++) {
                            JSONObject jo = jsonArray.getJSONObject(j);
                            IntegralDetailActivity.IntegralRecord record = new IntegralDetailActivity.IntegralRecord(jo.optString("title"), jo.optString("amount"),
                                    jo.optLong("gmt_created"));
                            records.add(record);
                        }
                        refreshList(length);
                    }
                } catch (JSONException e) {
                    // A bad entry stops the loop, and the records added before it stay, but
                    // refreshList is not called for them.
                    e.printStackTrace();
                }
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.integral_detail_buy:
                // A flag containing JwTCard turns both buttons into a notice instead of opening a
                // screen.
                if (otherFuncFlag != null && otherFuncFlag.contains("JwTCard")) {  //暂未开发
                    EETOPINApplication.showToast2("该功能将于近期开放，敬请期待。");
                } else {
                    // Status 0 opens the purchase screen and 4 shows the frozen-card message;
                    // anything else, including -1, asks the user to open the card first.
                    if (cardStatus == 0) {
                        startActivity(new Intent(this, PurchaseIntegralActivity.class));
                    } else if (cardStatus == 4) { // 卡已冻结
                        EETOPINApplication.showToast2("您的茄子卡已冻结，如有疑问，请致电400-0000000");
                    } else {
                        EETOPINApplication.showToast2("请先开通茄子卡，支付购买积分所需款项！");
                    }
                }
                break;
            case R.id.integral_detail_change:
                if (otherFuncFlag != null && otherFuncFlag.contains("JwTCard")) {  //暂未开发
                    EETOPINApplication.showToast2("该功能将于近期开放，敬请期待。");
                } else {
                    intent = new Intent(this, SelectMemberCardActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen is shown, not only when it is created.
        pageNo = 1;
        loadIntegralData();
    }

    /**
     * Holds a row's three TextViews in the row's tag so that reused rows skip findViewById.
     */
    private class ViewHolder {
        TextView titleText, amountText, timeText;
    }

    // 积分记录
    public class IntegralRecord {
        /**
         * amount is kept as text so getView can read its sign, and time is the gmt_created value,
         * which is 0 when absent.
         */
        String title, amount;
        long time;

        public IntegralRecord(String title, String amount, long time) {
            super();
            this.title = title;
            this.amount = amount;
            this.time = time;
        }

        public String getAmount() {
            return amount;
        }

        public long getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }
    }

    public class IntegralAdapter extends BaseAdapter {

        private Context context;
        /**
         * The adapter's own copy of the records: setItems replaces its contents, so it does not
         * share the activity's list.
         */
        private ArrayList<IntegralDetailActivity.IntegralRecord> items = new ArrayList<IntegralDetailActivity.IntegralRecord>();

        public IntegralAdapter(Context context) {
            super();
            this.context = context;
        }

        public void setItems( ArrayList<IntegralDetailActivity.IntegralRecord> records){
            // Null is ignored and the current rows are kept.
            if(records == null){
                return;
            }
            items.clear();
            items.addAll(records);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            IntegralDetailActivity.IntegralRecord item = items.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.tongce_card_detail_item, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.tongce_card_detail_item_title);
                holder.amountText = (TextView) convertView.findViewById(R.id.tongce_card_detail_item_amount);
                holder.timeText = (TextView) convertView.findViewById(R.id.tongce_card_detail_item_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleText.setText(item.getTitle());
            String amount = item.getAmount();
            // The sign picks the colour. A leading "-" is shown green as it is; anything else gets
            // the other colour and a "+" prefix unless one is present, so "5" shows "+5" and ""
            // shows "+".
            if(amount.startsWith("-")){
                holder.amountText.setTextColor(getResources().getColor(R.color.green));
            }else{
                holder.amountText.setTextColor(getResources().getColor(R.color.colorFF5500));
                if(!amount.startsWith("+")){
                    amount = "+" + amount;
                }
            }
            holder.amountText.setText(amount);
            // The record's time is shown as a date using the yyyy-MM-dd pattern.
            holder.timeText.setText(TimeUtils.FormatTimeFormS(item.getTime(), "yyyy-MM-dd"));
            return convertView;
        }
    }
}

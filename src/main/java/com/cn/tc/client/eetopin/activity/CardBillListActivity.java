/*
 * Lists the member's card bills from the past 366 days and opens the detail screen for a tapped
 * bill. onCreate builds the views and refresh area, then initData reads the member id and the card
 * passed in the intent and posts a Medical/List request covering that window. handleResponse reads
 * the reply, refills the shared items list, and updateEmptyState toggles the empty text and
 * redraws the list. Pull-to-refresh clears the list and reruns initData; every request path ends
 * the refresh animation.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.CardBillListAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.CardBillItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.VipCard;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardBillListActivity extends TitleBarActivity {
    private SharedPrefs sharedPrefs;
    private String subhospitalId;
    private String memberId;
    private String entId;
    private String cardholder;
    /**
     * 开始时间
     */
    private long beginTime;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * Card passed as the "card_data" extra; it supplies the enterprise id, cardholder and
     * subhospital id. Without it no request is sent.
     */
    private VipCard card;
    /**
     * 刷新区
     */
    private RefreshLayout refreshLayout;
    private TextView emptyTextView;

    /**
     * Shared with the adapter; parseItems and the refresh handler clear and refill this same
     * instance.
     */
    private List<CardBillItem> items = new ArrayList<>();


    private CardBillListActivity activity;
    private ListView listView;
    private CardBillListAdapter adapter;


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://提示
                    EETOPINApplication.showToast2((String) msg.obj);
                    break;
                case 3://结束刷新
                    refreshLayout.finishRefresh();
                    break;
            }
        }
    };

    /**
     * 解析收费列表
     *
     * @param feeList
     */
    private void parseItems(JSONArray feeList) {
        // Replaces the current rows; load-more is disabled, so each reply is treated as the
        // complete list.
        if (items != null) {
            items.clear();
        }
        if (feeList.length() > 0) {
            for (int i = 0; i < feeList.length(); i++) {
                try {
                    // An element that is not a JSON object is skipped; the remaining elements are
                    // still added.
                    CardBillItem item = new CardBillItem(feeList.getJSONObject(i));
                    items.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initRefresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing and redrawing before the request removes stale rows at once; if the
                // reply fails they stay gone until the next successful one.
                items.clear();
                updateEmptyState();
                initData();
            }
        });
    }

    private void updateEmptyState() {
        // Shows the empty text whenever the list has no rows, then redraws the list in both cases.
        if(items!=null&&items.size()>0){
            emptyTextView.setVisibility(View.GONE);
        }else{
            emptyTextView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void initData(){
        sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
        // The member id falls back to "0" when none is stored.
        memberId = sharedPrefs.getString("id", "0");
        card = (VipCard) getIntent().getSerializableExtra("card_data");
        // With no card extra the refresh is ended and nothing is requested, so the list keeps
        // whatever it held.
        if(card==null){
            refreshLayout.finishRefresh();
            return;
        }
        endTime = System.currentTimeMillis();
        beginTime = 2;
        // The window starts 366 days (31,622,400 s) before now, cut to whole seconds. For example,
        // endTime 40,000,000,500 ms gives 40,000,000 − 31,622,400 = 8,377,600 s, so beginTime is
        // 8,377,600,000 ms. The floor of 2 only matters for clocks within 366 days of the epoch.
        beginTime = Math.max((endTime / 1000 - 3600 * 24 * 366) * 1000, beginTime);
        entId = card.getEntId();
        cardholder = card.getCardholder();
        subhospitalId = card.getSubhospitalId();
        // An empty cardholder on the card is replaced by the stored user name.
        if(TextUtils.isEmpty(cardholder)){
            cardholder = sharedPrefs.getString("USER_NAME", "");
        }
        listView.setSelection(2);
        // Times are sent as millisecond strings, and the fourth parameter is always empty. The
        // refresh ends after handleResponse on success and directly on failure.
        HttpClient.requestWithParams(this, Configuration.HTTP_HOST +"Medical/List", RequestParams.billListParams(memberId,beginTime+"",endTime+"","",cardholder,subhospitalId),
                new ResponseCallback() {
                    @Override
                    public void onResponseFail(String errorInfo) {
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponseSuccess(String content) {
                        handleResponse(content);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void initView() {
        emptyTextView = (TextView) findViewById(R.id.bill_no_data_txt);
        listView = (ListView) findViewById(R.id.notice_listview);
        initRefresh();
        adapter = new CardBillListAdapter(activity,items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Intent intent = new Intent();
                // pos indexes items directly because no header views are added to this list.
                intent.putExtra("medical_id",items.get(pos).getMedical_id());
                // The detail title is the bill's date formatted yyyy-MM-dd followed by 账单; the
                // detail screen shows it in its title bar.
                intent.putExtra("title", TimeUtils.FormatTimeForm(items.get(pos).getTime().trim(), "yyyy-MM-dd")+"账单");
                intent.setClass(CardBillListActivity.this,CardBillDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    protected void handleResponse(String content) {
        JSONObject json = DecryptionUtils.transtoObject(content);
        if (json == null) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = "网络错误！";
            handler.sendMessage(msg);
        } else {
            JSONStatus status;
            status= JsonUtils.getStatus(json);
            if (status.getStatus_code() == 0) {
                // Here the bill array is the business object itself, not a "list" key inside it. A
                // null array leaves the list and the empty state untouched.
                JSONArray feeList = JsonUtils.getBIZOBJ_JSONArray(json);
                if (feeList!=null) {
                    parseItems(feeList);
                    updateEmptyState();
                }
            } else {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = status.getError_msg();
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_billlist);
        activity = this;
        // initView must run first, because initData uses refreshLayout and listView, which
        // initView assigns.
        initView();
        initData();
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
        return "我的账单";
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {
    }
}

/*
 * Shows the fee lines of one membership-card bill and their total. onCreate takes the bill id and
 * title from the intent, binds the list to an adapter over the shared items list, then calls
 * requestBillDetail. A successful reply goes through handleBillResponse, which turns it into JSON,
 * checks the status code, refills items from the business object's "list" array and appends a
 * footer row with the summed amount. A reply that cannot be read or has a non-zero status reaches
 * the user through the handler as a toast plus the no-data view; a failed request only shows the
 * no-data view.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.CardBillDetailAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.CardBillDetailItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：会员卡账单详情
 */
public class CardBillDetailActivity extends TitleBarActivity {
    private String  medicalId;
    private String  title;//账单名称
    private NoDataView noDataView;
    private LinearLayout hasDataLayout;
    private CardBillDetailActivity activity;
    private ListView listView;
    private CardBillDetailAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initView, so parseItems refills it in
     * place and notifyDataSetChanged must follow for the rows to appear.
     */
    private List<CardBillDetailItem> items = new ArrayList<>();
    /**
     * Only what 0 is handled: it shows the no-data view and toasts the String carried in msg.obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://提示
                    noDataView.setVisibility(View.VISIBLE);
                    EETOPINApplication.showToast2((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Inflates a bill row and appends it as a list footer holding the sum of all item amounts;
     * called once per successful reply, after parseItems. If items is empty the row is still
     * added, keeping the layout's own texts.
     */
    private void addTotalFooter(){
        View view = LayoutInflater.from(this).inflate(R.layout.item_bill_detail,null);
        if(items!=null&&items.size()>0){
            TextView itemTv = (TextView) view.findViewById(R.id.tv_item);
            TextView priceTv = (TextView) view.findViewById(R.id.tv_price);
            itemTv.setText("总计");
            double price = 0d;
            for(CardBillDetailItem CardBillDetailItem:items){
                try{
                    // Amounts are strings; each is trimmed and parsed, and one that fails to parse
                    // is skipped, so items "12.5", " 3 " and "n/a" total 15.5.
                    price+=Double.parseDouble(CardBillDetailItem.getMoney().trim());
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
            // Two fixed decimals, so a total of 15.5 is shown as 15.50.
            priceTv.setText(new DecimalFormat("0.00").format(price));
        }
        listView.addFooterView(view);
    }

    /**
     * 解析收费列表
     *
     * @param feeList
     */
    private void parseItems(JSONArray feeList) {
        // Clearing first makes a repeated reply replace the rows instead of appending to them.
        if (items != null) {
            items.clear();
        }
        if (feeList.length() > 0) {
            for (int i = 0; i < feeList.length(); i++) {
                try {
                    // An element that is not a JSON object throws JSONException and is skipped;
                    // the remaining elements are still added.
                    CardBillDetailItem item = new CardBillDetailItem(feeList.getJSONObject(i));
                    items.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 请求账单详情
     */
    private void requestBillDetail(String medical_id){
        HttpClient.requestWithParams(this, Configuration.HTTP_HOST +"Medical/Bill", RequestParams.billDetailParams(medical_id),
                new ResponseCallback() {
                    @Override
                    public void onResponseFail(String errorInfo) {
                        // Only the no-data view is shown here; no toast is raised and
                        // hasDataLayout keeps its layout visibility.
                        noDataView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponseSuccess(String content) {
                        handleBillResponse(content);
                    }
                });
    }

    /**
     * 处理账单详情请求回调
     *
     * @param content
     */
    private void handleBillResponse(String content){
        // A null result means the reply could not be read as JSON, and it is reported to the user
        // as a network error.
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
                // The fee array sits under "list" inside the business object; a null array is
                // treated as a bill with no fee items.
                JSONArray feeList = JsonUtils.getBIZOBJ_JSONArray(JsonUtils.getBIZOBJ_JSONObject(json), "list");
                if (feeList!=null) {
                    hasDataLayout.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    parseItems(feeList);
                    adapter.notifyDataSetChanged();
                    // The footer is added after the adapter is notified, so its total is computed
                    // from the freshly parsed items.
                    addTotalFooter();
                } else {
                    hasDataLayout.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            } else {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = status.getError_msg();
                handler.sendMessage(msg);
            }
        }
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_detail);
        noDataView = (NoDataView) findViewById(R.id.view_nodata);
        noDataView.setText("没有收费项目或订单还未支付");
        noDataView.setVisibility(View.GONE);
        hasDataLayout = (LinearLayout) findViewById(R.id.lv_hasdata);
        adapter = new CardBillDetailAdapter(activity,items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_billdetail);
        medicalId = getIntent().getStringExtra("medical_id");
        title = getIntent().getStringExtra("title");
        // The title bar shows the "title" extra, which is why getTitleText returns an empty
        // string.
        titleView.setText(title);
        activity = this;
        initView();
        requestBillDetail(medicalId);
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
        return "";
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {

    }
}

/*
 * Lists the doctors available for one product and returns the doctor the user taps to the calling
 * screen as an activity result. onCreate finds the views and reads the product id and an already
 * chosen expert id from the intent. It then creates the list and adapter and fetches the doctors.
 * Pull-to-refresh repeats that fetch, and load-more is disabled. A successful parse replaces the
 * shared doctors list, marks the doctor whose expert id matches as selected, and hands the list to
 * the adapter.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.RichbuyDoctorAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.RichbuyDoctorItem;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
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

/**
 * 选择医生界面
 */
public class RichbuySelectDoctorActivity extends TitleBarActivity {
    private ListView doctorListView;
    private RefreshLayout refreshLayout;
    private NoDataView noDataView;
    private String productId;
    private RichbuyDoctorAdapter doctorAdapter;
    private String expertId;
    private ArrayList<RichbuyDoctorItem> doctors;

    // 初始化刷新控件
    private void initRefresh() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // No paging parameters are sent, so only pull-to-refresh is enabled and the load-more
        // callback is empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDoctors();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
    }

    private void loadDoctors() {
        HttpClient.request(this, RequestParams.buildChooseDoctorsParams(
                Configuration.HTTP_HOST + "richBuy/chooseDoctors", productId), new ResponseCallback() {
            @Override
            public void onResponseFail(String data) {
                // A failed request shows the no-data view but leaves any doctors already in the
                // adapter.
                refreshLayout.finishRefresh();
                noDataView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponseSuccess(String data) {
                parseDoctors(data);
                refreshLayout.finishRefresh();
            }
        });
    }

    // 解析医生信息
    protected void parseDoctors(String response) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        // The same happens for a response that cannot be turned into JSON.
        if(jsonObject == null){
            noDataView.setVisibility(View.VISIBLE);
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONArray msgsArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
        // On a non-zero status or a missing array nothing changes: the list, the adapter and the
        // no-data view keep their current state.
        if (msgsArray != null && status.getStatus_code() == 0) {
            doctors.clear();
            if (msgsArray.length() > 0) {
                // The try wraps the whole loop, so a malformed entry stops parsing there; the
                // items before it are kept and still shown by refreshList.
                try {
                    for (int i = 0; i < msgsArray.length(); i++) {
                        RichbuyDoctorItem item = new RichbuyDoctorItem(msgsArray.getJSONObject(i));
                        // Pre-selects the doctor the caller passed in; with no expert id, no item
                        // is marked.
                        if(!TextUtils.isEmpty(expertId) && expertId.equals(item.getExpert_id())){
                            item.setIs_selected(true);
                        }
                        doctors.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            refreshList();
        }
    }

    private void refreshList() {
        // An empty successful result shows the no-data view instead of an empty list.
        if(doctors.size() <= 0){
            noDataView.setVisibility(View.VISIBLE);
        }else{
            noDataView.setVisibility(View.GONE);
        }
        doctorAdapter.setItems(doctors);
    }

    private void initData() {
        productId = getIntent().getStringExtra("product_id");
        expertId = getIntent().getStringExtra("expert_id");
        doctors = new ArrayList<>();
        doctorAdapter = new RichbuyDoctorAdapter(this, new ItemClickCallback() {
            @Override
            public void callback(Object obj) {
                if (!(obj instanceof Integer))
                    return;
                int position = (Integer) obj;
                if (position < 0 || position >= doctors.size()) {
                    return;
                }
                // The tapped doctor goes into the result intent under "item" and the screen
                // closes, so the caller receives the doctor in its activity-result handler.
                RichbuyDoctorItem doctor = doctorAdapter.getItem(position);
                if(doctor != null){
                    Intent intent = new Intent();
                    intent.putExtra("item",doctor);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
        doctorListView.setAdapter(doctorAdapter);
    }

    private void initView() {
        noDataView = findViewById(R.id.layout_nodata);
        noDataView.setVisibility(View.GONE);
        initRefresh();
        doctorListView = findViewById(R.id.richbuy_doctor_listview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_richbuy_select_doctor);
        // initView must run first because initData sets the adapter on the list view that initView
        // finds. loadDoctors needs the doctors list and adapter from initData.
        initView();
        initData();
        loadDoctors();
    }

    @Override
    protected String getTitleText() {
        return "选择医生";
    }

    @Override
    protected void setupButtons(ImageView lButton, ImageView rButton) {

    }

    @Override
    protected void onLeftClick() {
        // Closing with the left button sets no result, so the caller gets RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onRightClick() {

    }
}

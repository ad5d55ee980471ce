/*
 * Lists the hospital bills passed in by the caller and opens CjOrderDetailActivity for the tapped
 * one. It forwards branch, name, phone and localPatientId, which are the same extras the detail
 * page reads.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.OrderListAdapter;
import com.cn.tc.client.eetopin.custom.MyListView;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.HospitalOrder;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;

import java.io.Serializable;
import java.util.ArrayList;

public class CjOrderListActivity extends TitleBarActivity {

    /**
     * Static reference set in onCreate and never cleared in this class.
     */
    public static CjOrderListActivity instance;

    private MyListView listView;

    private LinearLayout noDataView;

    private OrderListAdapter listAdapter;

    private ArrayList<HospitalOrder> orders;

    private BranchItem branch;

    private String phone;

    private String patientName;

    private String localPatientId;

    @Override
    protected void setupButtons(ImageView leftView, ImageView rightView) {
    }

    @Override
    protected void onLeftClick() {
        CjOrderListActivity.this.finish();
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    protected String getTitleText() {
        return "选择就诊卡";
    }

    private void refreshList() {
        listAdapter.setData(orders);
    }

    private void initData() {
        if (getIntent() != null) {
            patientName = getIntent().getStringExtra("name");
            // Unchecked cast of the serialized list; a missing list becomes empty so that
            // refreshList and the click bounds check still work.
            orders = (ArrayList) getIntent().getSerializableExtra("data_list");
            branch = (BranchItem) getIntent().getSerializableExtra("branch");
            phone = getIntent().getStringExtra("phone");
            localPatientId = getIntent().getStringExtra("localPatientId");
        }
        if (orders == null) {
            orders = new ArrayList<>();
        }
    }

    private void initView() {
        noDataView = (LinearLayout) findViewById(R.id.no_data_txt);
        noDataView.setVisibility(View.GONE);
        listView = (MyListView) findViewById(R.id.listview);
        listAdapter = new OrderListAdapter(this, new ItemClickCallback() {

            @Override
            public void callback(Object obj) {
                // The adapter reports the tapped position as an Integer; any other object or an
                // out-of-range index is ignored.
                if (!(obj instanceof Integer)) return;
                int i = (Integer) obj;
                if (i < 0 || i >= orders.size()) return;
                Intent intent = new Intent(CjOrderListActivity.this, CjOrderDetailActivity.class);
                intent.putExtra("data_item", (Serializable) orders.get(i));
                intent.putExtra("branch", branch);
                intent.putExtra("name", patientName);
                intent.putExtra("phone", phone);
                intent.putExtra("localPatientId", localPatientId);
                startActivity(intent);
            }
        });
        listView.setAdapter(listAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cjorder_list);
        instance = this;
        // The adapter is built before initData, but it gets its data only from refreshList, which
        // runs after orders is set.
        initView();
        initData();
        refreshList();
    }
}

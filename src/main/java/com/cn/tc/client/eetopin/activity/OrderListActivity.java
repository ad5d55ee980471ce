/*
 * Lists the hospital orders carried in the launching intent's response extra and opens
 * OrderDetailActivity for the tapped one. onCreate first sets up the list and adapter, then reads
 * the hospital ids and parses the response into the shared orders list that the adapter displays.
 * Tapping an item forwards both hospital ids plus that order's id, patient id and discount charge,
 * which the detail screen uses as its price.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.HospitalOrderAdapter2;
import com.cn.tc.client.eetopin.entity.HospitalOrder;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends TitleBarActivity {

	private ListView listView;
	private HospitalOrderAdapter2 orderAdapter;
	/**
	 * The adapter holds this same list instance, so changing it and calling notifyDataSetChanged
	 * is enough to refresh the view.
	 */
	private ArrayList<HospitalOrder> orders;
	private String parentHospitalId;
	private String hospitalId;
	private LinearLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);

		// initView must run first because it creates orders, the adapter and emptyLayout, all of
		// which parseOrderList uses.
		initView();
		initData();

	}

	private void initData() {
		Intent intent = getIntent();
		parentHospitalId = intent.getStringExtra("parentHospitalId");
		hospitalId = intent.getStringExtra("hospitalId");
		// The orders arrive already fetched, as an encoded response string; no request is made
		// here.
		String response = intent.getStringExtra("response");
		parseOrderList(response);
	}

	private void initView() {
		emptyLayout = (LinearLayout) findViewById(R.id.no_data_txt);
		listView = (ListView) findViewById(R.id.listview);
		orders = new ArrayList<HospitalOrder>();
		orderAdapter = new HospitalOrderAdapter2(OrderListActivity.this, orders);
		listView.setAdapter(orderAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(OrderListActivity.this,
						OrderDetailActivity.class);
				intent.putExtra("parentHospitalId", parentHospitalId);
				intent.putExtra("hospitalId", hospitalId);
				// position indexes orders directly, which works because the adapter shows this
				// same list.
				intent.putExtra("orderId", orders.get(position).getOrderId());
				intent.putExtra("patientId", orders.get(position).getPatientId());
				intent.putExtra("price", orders.get(position).getDiscountCharge());
				startActivity(intent);
			}
		});
	}

	/**
	 * 解析订单列表
	 * 
	 * @param response
	 */
	protected void parseOrderList(String response) {
		// An unreadable reply shows the empty view and a network-error toast.
		JSONObject jobj = DecryptionUtils.transtoObject(response);
		if (jobj == null) {
			emptyLayout.setVisibility(View.VISIBLE);
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jobj);
		JSONArray bizobj = JsonUtils.getBIZOBJ_JSONArray(jobj);
		if (status.getStatus_code() == 0) {
			// A null array returns before clearing, leaving the list and empty view unchanged. A
			// non-zero status below likewise only shows a toast.
			if (bizobj == null) {
				return;
			}
			orders.clear();
			if (bizobj.length() > 0) {
				for (int i = 0; i < bizobj.length(); i++) {
					JSONObject object;
					try {
						// An entry that fails to parse is skipped and the rest are still added, so
						// orders can hold fewer items than the array.
						object = (JSONObject) bizobj.get(i);
						HospitalOrder order = new HospitalOrder(object);
						orders.add(order);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				orderAdapter.notifyDataSetChanged();
				emptyLayout.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
			}
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {

	}

	@Override
	protected String getTitleText() {
		return "订单";
	}

	@Override
	protected void onRightClick() {

	}
}

/*
 * Shows the line items of one bill, identified by the "medical_id" intent extra and titled by the
 * "title" extra. onCreate binds CardBillDetailAdapter to billList, then initData posts the id to
 * Medical/Bill. On status 0, praseJson reads the "list" array nested inside the business object,
 * refills billList and adds a footer row with the total. The footer is also added when the request
 * fails, and through handler message 0 when decoding or the status check fails. With an empty list
 * the footer gets no total text.
 */
package com.cn.tc.client.eetopin.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.CardBillDetailAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.entity.CardBillDetailItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MyBillDetailActivity extends TitleBarActivity{

	private MyBillDetailActivity context;
	private String medical_id;
	private String title;
	/**
	 * Shared with CardBillDetailAdapter, so it is refilled in place, and addFootView reads it
	 * again to compute the total.
	 */
	private List<CardBillDetailItem> billList=new ArrayList<CardBillDetailItem>();
	private ListView lv_detail;
	private CardBillDetailAdapter myBillDetailAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybill_detail);
		medical_id=getIntent().getStringExtra("medical_id");
		title=getIntent().getStringExtra("title");
		context=this;
		initView();
		initData(medical_id);
	}
	private void initView() {
		lv_detail=(ListView) findViewById(R.id.lv_detail);
		myBillDetailAdapter=new CardBillDetailAdapter(context, billList);
		lv_detail.setAdapter(myBillDetailAdapter);
		
	}

	/**
	 * The footer reuses the item row layout. With items, it shows a total label and the sum of
	 * every item's money; with none, the row keeps the layout's own text. Each call appends
	 * another footer.
	 */
	@SuppressLint("InflateParams") void addFootView() {
		View clearView = LayoutInflater.from(this).inflate(R.layout.item_bill_detail, null);
		if (billList!=null&&billList.size()>0) {
			TextView tv_item=(TextView) clearView.findViewById(R.id.tv_item);
			TextView tv_price=(TextView) clearView.findViewById(R.id.tv_price);
			tv_item.setText("总计");
			double totalMoney=0;
			for (CardBillDetailItem item : billList) {
				try {
					// Money strings are trimmed and parsed, and a non-numeric one is skipped
					// rather than stopping the sum, so "12.5", "abc" and "3.456" total 15.956.
					totalMoney = totalMoney+ Double.parseDouble(item.getMoney().trim());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			// Formats to two decimals, so 15.956 is shown as 15.96 and 7 as 7.00.
			DecimalFormat decimalFormat=new DecimalFormat("0.00");
			String total=decimalFormat.format(totalMoney);
			tv_price.setText(total);
		}
		lv_detail.addFooterView(clearView);
		
	}
	private void initData(String medical_id) {
		String url=Configuration.HTTP_HOST+"Medical/Bill";
		HashMap<String, String> params=JsonParam.getMedicalBillDetail(medical_id);
		RequestUtils.CreatePostRequest(this, url, params, new RequestResultListener() {
			
			@Override
			public void onResponseSuccess(String response) {
				praseJson(response);
			}
			
			@Override
			public void onResponseFail(String response) {
				addFootView();
			}
		});
		
	}
	
	private void praseJson(String response) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (null == jsonObj) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = "网络错误！";
			handler.sendMessage(msg);
			return;
		}
		JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
		if (jsonStauts.getStatus_code() == 0) {
			// The items sit one level down, under "list" inside the business object, not directly
			// in it as in the bill list reply.
			JSONArray biz = JsonUtils.getBIZOBJ_JSONArray(JsonUtils.getBIZOBJ_JSONObject(jsonObj), "list");
			if (biz != null) {
				getBillDetail(biz);	
				myBillDetailAdapter.notifyDataSetChanged();
				
			}
			// Runs after getBillDetail so the total covers the new items, and runs even when the
			// array is missing.
			addFootView();
			
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = jsonStauts.getError_msg();
			handler.sendMessage(msg);
		}

	}

	private void getBillDetail(JSONArray biz) {
		if (billList != null) {
			billList.clear();
		}
		if (biz.length() > 0) {
			for (int i = 0; i < biz.length(); i++) {
				CardBillDetailItem data;
				try {
					data = new CardBillDetailItem(biz.getJSONObject(i));
					billList.add(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	// 0: add the footer and show a toast
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				addFootView();
				EETOPINApplication.showToast((String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
		
	}

	@Override
	protected String getTitleText() {
		return title;
	}

	@Override
	protected void setupButtons(ImageView titleLeft, ImageView titleRight) {
		titleLeft.setVisibility(View.VISIBLE);
		titleRight.setVisibility(View.INVISIBLE);
		
	} 

}

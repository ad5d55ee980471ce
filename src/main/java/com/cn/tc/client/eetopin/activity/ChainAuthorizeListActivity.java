/*
 * Lists pending data-authorization requests passed in as the "datalist" extra, and shows a
 * NoDataView when that list is null or empty. Tapping a row posts the row's auzId to
 * chainAuthorizeData/getMedicalList. On status code 0, the parsed medical records, the card name
 * and number from the response, and the tapped item open ChainAuthorizeDetailActivity; a nonzero
 * status shows the server's error message. A receiver registered in onCreate and unregistered in
 * onDestroy listens for action_refresh_authorizenum, removes the item whose auzId equals the
 * broadcast's deleteId, and redraws the list.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.AuthorizeListAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.ChainAuthorizeListItem;
import com.cn.tc.client.eetopin.entity.DataToChainMedicalItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChainAuthorizeListActivity extends TitleBarActivity{
	private ListView listView;
	private AuthorizeListAdapter adapter;
	private NoDataView noDataView;
	private ArrayList<ChainAuthorizeListItem> authorizeItems;//授权
	private String cardNo;
	private String cardName;
	private String authorizeId;
	/**
	 * Carries the parse result back to the row click: onSuccess gets the parsed records, and fail
	 * gets the server's error message.
	 */
	private interface MedicalListCallback {
		public void onSuccess(List<DataToChainMedicalItem> list);
		public void fail(String msg);
	}
	// 获取授权详情
	private void requestMedicalList(final String authorizeId, final MedicalListCallback callback) {
		 String url = Configuration.HTTP_HOST+"chainAuthorizeData/getMedicalList";
			// On a failed request the callback is never called, so no screen opens; HttpClient
			// shows the failure.
			HttpClient.post(this, url, RequestParams.getMedicalListParams(authorizeId), new ResponseCallback() {
				@Override
				public void onResponseSuccess(String response) {
					parseMedicalList(response, callback);
					
				}
				
				@Override
				public void onResponseFail(String msg) {
					
				}
			});
		
	}
	
	private void parseMedicalList(String response, MedicalListCallback callback) {
		// A null JSON object shows a network-error toast and calls neither callback method, so no
		// detail screen opens.
		JSONObject jsonObject = DecryptionUtils.transtoObject(response);
		if (jsonObject == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jsonObject);
		JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
		if (status.getStatus_code() == 0) {
			ArrayList<DataToChainMedicalItem> list = new ArrayList<DataToChainMedicalItem>();
			// With status 0 but no business object, onSuccess still runs with an empty list, and
			// cardName and cardNo keep their earlier values.
			if (bizobj != null) {
				JSONArray array = bizobj.optJSONArray("medicalList");
				for (int i = 0; i < array.length(); i ++) {
					DataToChainMedicalItem item = new DataToChainMedicalItem(array.optJSONObject(i));
					list.add(item);
				}
				// Kept in fields rather than passed through the callback; the onSuccess handler
				// reads them right after this method sets them.
				cardName = bizobj.optString("identificationCardName");
				cardNo = bizobj.optString("identificationCardNo");
			}
			callback.onSuccess(list);
		} else {
			callback.fail(status.getError_msg());
		}
		
	}
	private void updateListView(){
		// A null or empty list shows the empty view, and the list is passed to setData either way.
		if(authorizeItems!=null&&authorizeItems.size()>0){
			noDataView.setVisibility(View.GONE);
		} else {
			noDataView.setVisibility(View.VISIBLE);
		}
		adapter.setData(authorizeItems);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chain_authorizelist);
		// Order matters: initData needs listView from initView, and updateListView needs
		// noDataView and the adapter built in initData.
		initView();
		initData();
		updateListView();
		//初始化广播
		initBrocst();
	}
	
	private void initData(){
		if(getIntent()!=null){
			authorizeItems = (ArrayList<ChainAuthorizeListItem>) getIntent().getSerializableExtra("datalist");		
		}
		adapter = new AuthorizeListAdapter(this, new ItemClickCallback() {
			@Override
			public void callback(Object obj) {
				if (!(obj instanceof Integer))
					return;
				final int position = (Integer)obj;
				// Positions outside the current list are ignored; the list can shrink when the
				// refresh receiver removes items.
				if(position < 0 || position >= authorizeItems.size()) {
					return;
				}
				// Copied to a local so this request's own id goes to the detail screen as auzId.
				authorizeId = authorizeItems.get(position).getAuzId();
				// Copied to a local so the callback sends this request's own id as auzId, even if
				// the authorizeId field changes before the response arrives.
				final String auzId = authorizeId;
				requestMedicalList(auzId, new MedicalListCallback() {
						@Override
						public void onSuccess(List<DataToChainMedicalItem> list) {								
								if(list!=null){
								Intent intent = new Intent(ChainAuthorizeListActivity.this, ChainAuthorizeDetailActivity.class);
								intent.putExtra("datalist", (Serializable)list);
								intent.putExtra("chainauthorizeitem", (Serializable)authorizeItems.get(position));	
								intent.putExtra("cardNo", cardNo);
								intent.putExtra("cardName", cardName);
								intent.putExtra("auzId", auzId);
								startActivity(intent);
								}
						}
						@Override
						public void fail(String msg) {
							EETOPINApplication.showToast2(msg);
						}
					});
			}
		});
		listView.setAdapter(adapter);
	}
	private void initView(){
		listView = (ListView) findViewById(R.id.authorize_list);
		noDataView = (NoDataView) findViewById(R.id.nodata_layout);
		noDataView.setText("您暂时没有数据授权请求");
	}
	@Override
	protected void setupButtons(ImageView mBtnLeft, ImageView mBtnRight) {
		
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
		return "数据请求";
	}
	
	private void initBrocst(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_refresh_authorizenum");
		// Only broadcasts from senders holding the mypermission permission reach this receiver.
		registerReceiver(refreshReceiver, intentFilter, "com.cn.tc.client.eetopin.mypermission", null);
	}
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent==null){
				return;
			}
			if(authorizeItems == null ||authorizeItems.size() <=0){
				return;
			}
			// A missing deleteId gives null, which equals never matches, so nothing is removed in
			// that case.
			String authorizeId = intent.getStringExtra("deleteId");
			String action = intent.getAction();
			if(action.equals("action_refresh_authorizenum")) {
				for (int i = 0; i <authorizeItems.size() ; i++) {
					if(authorizeItems.get(i).getAuzId().equals(authorizeId)){
						authorizeItems.remove(i);
					}
					updateListView();
				}
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with initBrocst in onCreate, so the receiver stays registered for the activity's
		// whole lifetime.
		unregisterReceiver(refreshReceiver);
	}
}

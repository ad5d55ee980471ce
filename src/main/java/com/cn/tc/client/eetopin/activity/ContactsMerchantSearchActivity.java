/*
 * Searches merchants by the keyword typed into a text field and shows the matches in a
 * pull-to-refresh list. Non-empty text starts the refresh layout's auto refresh, whose onRefresh
 * clears the list and calls getSearchMerchant; parseJson then fills the list, and the handler's
 * REFRESH_UI message stops the refresh spinner and shows either the result header or the no-data
 * view. One dataList instance is shared by the adapter, the broadcast receiver, the handler and
 * the parser. The receiver is registered in onCreate and unregistered in onDestroy, and it copies
 * a merchant's new attention flag into matching rows.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.MerchantlListViewAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.dao.CityInfoDao;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.entity.MerchantList;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsMerchantSearchActivity extends BaseActivity implements OnClickListener{
	private static final String TAG = ContactsMerchantSearchActivity.class.getSimpleName();
	private static final int REFRESH_UI = 0;	
	/**
	 * Passed to the URL builder as the search-mode flag.
	 */
	public  static final int FLAG_SEARCH = 1;
	private Context mContext;	
	private ListView listview;
	private View nodataView;	
	private EditText searchEditText;
	private ImageView cancelView;
	private TextView searchResultTextView;
	private RefreshLayout refreshLayout;
	
	/**
	 * Request parameters; keyword is re-read from the field on every search.
	 */
	private String person_info_id, keyword, city_code;
	private float Latitude, Longitude;
	/**
	 * currentPage is never advanced because load-more is disabled, so only the first page of up to
	 * 20 results is requested.
	 */
	private int currentPage = 1, pageSize = 20;
	/**
	 * Nothing in this class assigns is_att, is_vip or distance, so they are sent as 0.
	 */
	private int is_att, is_vip, distance,is_mobile_web = 1;
	/**
	 * The adapter holds this same list, so it is cleared and refilled rather than replaced.
	 */
	private ArrayList<Merchant> dataList;	
	private MerchantlListViewAdapter merchantAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_merchant_search_activity);
		mContext = this;
		dataList = new ArrayList<Merchant>();
		// Falls back to "0" when no user id has been stored.
		person_info_id = SharedPref.getInstance("sharedpref", ContactsMerchantSearchActivity.this).getSharePrefString("id", "0");
		Latitude = EETOPINApplication.getInstance().Latitude;
		Longitude = EETOPINApplication.getInstance().Longitude;
		// Converts the application's current city name into the area code sent with the search.
		city_code = CityInfoDao.getInstance(mContext).getAreaCode(EETOPINApplication.getInstance().getCityName());
		// The receiver touches dataList, which is created above, and merchantAdapter, which
		// initView creates.
		registerBroadcastReceiver();
		initView();
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		unregisterReceiver(receiver);
	}
	
	private void initView(){
		findViewById(R.id.sub_nearby_search_title_back).setOnClickListener(this);
		searchEditText = (EditText) findViewById(R.id.sub_nearby_search_edt_search);
		cancelView = (ImageView) findViewById(R.id.sub_nearby_search_cancelview);
		nodataView = findViewById(R.id.sub_nearby_view_nodata);
		searchResultTextView = (TextView) findViewById(R.id.searchResultTextView);
		initSearchView();	
		initListView();
	}	
	
	private void initRefreshListView(){
		refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);
		// The onLoadmore callback below is empty, so disabling load-more leaves paging unused.
		refreshLayout.setEnableLoadmore(false);
		refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {

			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				
			}

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Clearing first means a failed or empty search ends with an empty list, and
				// REFRESH_UI then shows the no-data view.
				dataList.clear();
				getSearchMerchant();
			}
		});
		
	}
	
	private void initListView(){	
		listview = (ListView)findViewById(R.id.sub_nearby_listview);
		initRefreshListView();	
		listview.setCacheColorHint(Color.TRANSPARENT);
		// Lets focusable views inside rows take focus only when the list itself does not.
		listview.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);		
		merchantAdapter = new MerchantlListViewAdapter(this, dataList, false, listview);
		listview.setAdapter(merchantAdapter);	
	}
	
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Every row whose merchant ID matches gets the new attention flag, and the adapter is
			// refreshed once per match.
			if(intent != null && intent.getAction().equals("REFRESH_AFTER_ATTENTION")){
				Merchant mMerchant = (Merchant) intent.getSerializableExtra("PARAMS_MERCHANT_INFO");
				if(mMerchant != null){
					for (int i = 0; i < dataList.size(); i++) {
						if(mMerchant.getMerchantID().equals(dataList.get(i).getMerchantID())){
							dataList.get(i).setIsAtt(mMerchant.getIsAtt());
							merchantAdapter.refresh(dataList);
						}
					}
				}
			}			

		}
	};
	
	private void registerBroadcastReceiver(){   
	       final IntentFilter filter = new IntentFilter();     
	       filter.addAction("REFRESH_AFTER_ATTENTION");     
	       registerReceiver(receiver, filter);  
	   }	
	
	/**
	 * A null response shows a generic error toast, a non-zero status shows the server's message,
	 * and status 0 replaces the list. A response that does not convert to JSON changes nothing. In
	 * every case REFRESH_UI is sent at the end so the spinner stops.
	 */
	protected void parseJson(String response){
		if (response != null) {
			JSONObject json = DecryptionUtils.transtoObject(response);
			if(null != json){
				JSONStatus jsonStatus = JsonUtils.getStatus(json);
				JSONArray bizobj = JsonUtils.getBIZOBJ_JSONArray(json);						
				int status = jsonStatus.getStatus_code();
				if(status == 0){						
						MerchantList merchantList = new MerchantList(bizobj);	
						dataList.clear();
						dataList.addAll(merchantList.getList());
						merchantAdapter.refresh(dataList);												
						
				}else{
					Toast.makeText(mContext, jsonStatus.getError_msg(), Toast.LENGTH_SHORT).show();
				}				
			}										
		}else{
			Toast.makeText(mContext, getString(R.string.merchant_error), Toast.LENGTH_SHORT).show();
		}
		Message msg = handler.obtainMessage();
		msg.what = REFRESH_UI;
		handler.sendMessage(msg);
	}
	
	protected void getSearchMerchant(){
		String URL = Configuration.HTTP_HOST + "user/entSearch";
		keyword = searchEditText.getText().toString().trim();
		// Because the keyword is trimmed, text of only spaces counts as empty. The refresh is then
		// ended without a request or REFRESH_UI, so the result and no-data views stay as they
		// were.
		if(TextUtils.isEmpty(keyword)){
			refreshLayout.finishRefresh();
		}else{
			// The trailing 0, "0" and city_code are fixed extras for this search.
			URL = JsonParam.getSearchMerchantListUrl(URL, person_info_id, keyword, currentPage, pageSize, is_att, is_vip, distance, Latitude, Longitude, FLAG_SEARCH, is_mobile_web, 0, "0", city_code);
			Utils.log(TAG, "getSearchMerchant url=" + URL);
			RequestUtils.CreateGetRequest(URL, new RequestResultListener() {
				
				@Override
				public void onResponseSuccess(String response) {
					parseJson(response);
					Log.d(TAG, "getSearchMerchant success");
				}
				
				@Override
				public void onResponseFail(String response) {
					Log.e(TAG, "getSearchMerchant fail");
					// On failure the list stays as onRefresh cleared it, so REFRESH_UI shows the
					// no-data view.
					handler.sendEmptyMessage(REFRESH_UI);
				}
			});				
		}
	}

	private void initSearchView(){	
		cancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting the text to null fires afterTextChanged with empty text, which hides
				// this cancel icon.
				searchEditText.setText(null);
				dataList.clear();
				nodataView.setVisibility(View.GONE);
				searchResultTextView.setVisibility(View.GONE);
				merchantAdapter.refresh(dataList);				
			}
		});
		
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s){
				if(TextUtils.isEmpty(s.toString())){
					cancelView.setVisibility(View.GONE);
					
				}else{
					cancelView.setVisibility(View.VISIBLE);
					// Every non-empty edit schedules a refresh that starts after a 2000 ms delay,
					// which runs onRefresh above.
					refreshLayout.autoRefresh(2000);					
				}				
			}
		});		
	}
	
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_UI:
				refreshLayout.finishRefresh();
				
				// A non-empty list shows the result header, and an empty one shows the no-data
				// view.
				if(dataList.size() > 0){
					nodataView.setVisibility(View.GONE);
					searchResultTextView.setVisibility(View.VISIBLE);
				}else {
					nodataView.setVisibility(View.VISIBLE);
					searchResultTextView.setVisibility(View.GONE);					
				}
				
				
				
				break;			
			default:
				break;
			}
		};
	};

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_nearby_search_title_back:			
			finish();
			break;		

		default:
			break;
		}
	}	
	
	


}

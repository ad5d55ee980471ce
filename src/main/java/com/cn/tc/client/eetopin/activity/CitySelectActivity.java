/*
 * Lets the user pick a city and hands it back through setResult, with code 3 and the extra
 * "labelCityTittle". Cities come from the CityInfoDao cache when it has any. Otherwise they are
 * fetched from user/getCityList and stored in the DAO by parseJson. The handler then reloads the
 * list from the DAO and refreshes the adapter and the count. initData must run before initView,
 * because initView builds the adapter from cityList and shows locationCity.
 */
package com.cn.tc.client.eetopin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.CityAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.CustomProgressDialog;
import com.cn.tc.client.eetopin.dao.CityInfoDao;
import com.cn.tc.client.eetopin.entity.City;
import com.cn.tc.client.eetopin.entity.CityList;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "CitySelectActivity";
	private TextView cityNumsTextView ;
	private TextView textCurrentCity;
	private LinearLayout llCurrentCity;
	private ListView listCity;
	/**
	 * Starts empty so initView can build the adapter and show a count of 0 while the fetch is
	 * still in flight. It is replaced with the DAO's rows once they load.
	 */
	private List<City> cityList = new ArrayList<City>();
	private CityAdapter cityAdapter;
	private ImageView backBtn;
	private Context mContext;
	private String currentCity=null;
	private String locationCity = null;
	private CustomProgressDialog progressDialog;	
	/**
	 * Result code sent back with the chosen city. It has the same value as LOAD_MSG_FAILED, but
	 * one is used for setResult and the other for handler messages.
	 */
	private static final int RESULT_CODE_CITY = 3;
	private static final int NETWORK_ERROR = 1;
	private static final int LOAD_MSG_OK = 2;
	private static final int LOAD_MSG_FAILED = 3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_select_activity);
		mContext = this;
		progressDialog = CustomProgressDialog.createDialog(mContext);
		initData();
		initView();
	}

	private void initData() {
		currentCity = getIntent().getStringExtra("current_city");
		locationCity = getIntent().getStringExtra("location_city");
		// Only an empty cache starts a network fetch. A cached list is used as is and is never
		// refreshed from the server here.
		if(!CityInfoDao.getInstance(mContext).hasCityList()){
			getCityListInfo();
		}else {
			cityList = CityInfoDao.getInstance(mContext).queryAllCityList();
		}
	}

	private void initView() {
		textCurrentCity = (TextView) findViewById(R.id.textCurrentCity);
		llCurrentCity = (LinearLayout) findViewById(R.id.llCurrentCity);
		cityNumsTextView = (TextView) findViewById(R.id.cityNumsTextView);
		listCity = (ListView) findViewById(R.id.listCity);
		// The top row shows locationCity, and tapping it returns that same value.
		textCurrentCity.setText(locationCity);
		backBtn = (ImageView) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		llCurrentCity.setOnClickListener(this);
		cityNumsTextView.setText(new StringBuilder().append(cityList.size()).toString());
		cityAdapter = new CityAdapter(CitySelectActivity.this,cityList);
		listCity.setAdapter(cityAdapter);
		// The position indexes cityList directly. This stays aligned because LOAD_MSG_OK reassigns
		// cityList and hands the same list to the adapter.
		listCity.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adaterView, View view,
					int position, long id) {
				City city = cityList.get(position);
				Intent intent = new Intent();
				intent.putExtra("labelCityTittle",city.getAreaCname());
				setResult(RESULT_CODE_CITY,intent);
				finish();
			}});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			this.finish();
			break;
		case R.id.llCurrentCity:
			Intent intent = new Intent();
			// If the caller gave no "location_city" extra, the returned value is null.
			intent.putExtra("labelCityTittle",locationCity);
			setResult(RESULT_CODE_CITY,intent);
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the request callback. It decodes the response and reads the status and paging info.
	 * On success it saves the cities to the DAO and posts a message; the UI is only changed in the
	 * handler.
	 */
	protected void parseJson(String response) {
		Message msg = handler.obtainMessage();
		if (response != null) {
			JSONObject jsonObj = DecryptionUtils.transtoObject(response);
			JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
			JSONPage jsonPage = JsonUtils.getPageInfo(jsonObj);
			int totalNums = jsonPage.getTotal_items();
			// A nonzero status posts the server's error text, which the handler shows as a toast.
			if (jsonStatus.getStatus_code() != 0) {
				msg.what = LOAD_MSG_FAILED;
				msg.obj = jsonStatus.getError_msg();
				handler.sendMessage(msg);
			} else { 
				// With total_items of 0 no message is posted, so the list and count stay as they
				// were.
				if (totalNums != 0) {
					CityList tempList = null;
					try {
						tempList = new CityList(JsonUtils.getBIZOBJ_JSONArray(jsonObj));
						// An empty datalist skips the insert, but LOAD_MSG_OK is still sent, so
						// the handler just re-reads whatever the DAO already holds.
						if (tempList.getDatalist().size() != 0) {
							CityInfoDao.getInstance(mContext).insertCityInfo(tempList.getDatalist());
						}
						msg.obj = "";
						msg.what = LOAD_MSG_OK;
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Created on the UI thread, so handleMessage updates the views on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NETWORK_ERROR:
				Toast.makeText(CitySelectActivity.this, msg.obj.toString() , Toast.LENGTH_SHORT).show();
				break;
			case LOAD_MSG_OK:
				// Closes the progress dialog once data has loaded.
				progressDialog.cancel();
				// Re-reads from the DAO rather than using the parsed list, so the screen matches
				// what was stored.
				cityList = CityInfoDao.getInstance(mContext).queryAllCityList(); 
				cityNumsTextView.setText(String.valueOf(cityList.size()));
				cityAdapter.refreshAdapter(cityList);
				break;
			case LOAD_MSG_FAILED:
				Toast.makeText(CitySelectActivity.this,msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	private void getCityListInfo(){
		// JsonParam.getCityInfo builds the GET address from the host plus the path.
		String address = JsonParam.getCityInfo(Configuration.HTTP_HOST + "user/getCityList");
		RequestUtils.CreateGetRequest(address, new RequestResultListener() {

			@Override
			public void onResponseSuccess(String response_content) {
				parseJson(response_content);
				Log.d(TAG, "getCityListInfo success " + response_content);			
			}

			// A failed request is only logged; no message reaches the handler.
			@Override
			public void onResponseFail(String response_errMsg) {
				Log.e(TAG, "getCityListInfo fail");
				
			}});
	}

}

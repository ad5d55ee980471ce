/*
 * Lists merchants fetched from the server's getRanlist endpoint for the current user and location,
 * with pull-down to reload. A request is sent on creation and on each pull. Its response is
 * decrypted and parsed, a successful one replaces dataList, and a handler message then tells the
 * adapter to redraw from that list. The back button closes the screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.MerchantlListViewAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.MyListView;
import com.cn.tc.client.eetopin.custom.PullToRefreshScrollView;
import com.cn.tc.client.eetopin.custom.PullToRefreshScrollView.OnHeaderRefreshListener;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.entity.MerchantList;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantNearbyActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = "MerchantNearbyActivity";
	private ImageView backBtn;
	private MyListView merchantlListView;
	private MerchantlListViewAdapter merchantAdapter;
	private ScrollView scrollView;
	private ArrayList<Merchant> dataList;
	private PullToRefreshScrollView mPullToRefreshView;
	private SharedPref mSharedPreferences;
	private String person_info_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.merchant_nearby_layout);
		backBtn = (ImageView) this.findViewById(R.id.merchant_nearby_title_btn_back);
		mPullToRefreshView = (PullToRefreshScrollView) this.findViewById(R.id.main_pull_refresh_view);
		// Only pull-down refresh is used.
		mPullToRefreshView.setPullUpRefresh(false);
		scrollView = (ScrollView) this.findViewById(R.id.scrollview);
		backBtn.setOnClickListener(this);
		// The list layout is inflated separately and placed inside the pull-to-refresh scroll
		// view.
		View view = LayoutInflater.from(this).inflate(R.layout.merchant_nearby_listview_layout, null);
		merchantlListView = (MyListView) view.findViewById(R.id.addresslist_listview_merchant_list);
		scrollView.addView(view);
		mPullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshScrollView view) {
				// The request is asynchronous; the header is marked complete with the current time
				// as soon as the request is sent.
				getConcernedMerchant();
				mPullToRefreshView.onHeaderRefreshComplete(DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date()));
			}
		});

	}

	private void initData() {
		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		person_info_id = mSharedPreferences.getSharePrefString("id", "0");
		dataList = new ArrayList<Merchant>();
		// dataList is created before the first request, so parseJson always has a list to fill and
		// the adapter shares it.
		merchantAdapter = new MerchantlListViewAdapter(MerchantNearbyActivity.this, dataList,false);
		merchantlListView.setAdapter(merchantAdapter);
		getConcernedMerchant();
	}

	protected void parseJson(String response) {
		if (response != null) {
			// A null response shows an error toast, a response that does not convert to a JSON
			// object is ignored, and a non-zero status shows the server's error message.
			JSONObject jsonObj = DecryptionUtils.transtoObject(response);
			if (jsonObj != null) {
				JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
				JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
				
				int statusCode = jsonStatus.getStatus_code();
				if (statusCode == 0) {
					MerchantList merchantList = new MerchantList(array);
					// Replaces the contents of dataList, so each successful response shows
					// only the latest list.
					dataList.clear();
					dataList.addAll(merchantList.getList());
					// The adapter is refreshed through the handler, on the thread that created it,
					// which for this activity is the main thread.
					Message msg = handler.obtainMessage();
					msg.what = REFRESH_DATA;
					handler.sendMessage(msg);
				} else {
					Toast.makeText(this, jsonStatus.getError_msg(), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(this, getString(R.string.merchant_error),
					Toast.LENGTH_SHORT).show();// 返回值无效提示
		}
	}

	/**
	 * Message code for handler; as an instance field it is set before the handler can receive
	 * anything.
	 */
	private final int REFRESH_DATA = 0;

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_DATA:
				merchantAdapter.refresh(dataList);
				break;
			}
		}

	};

	// 获取当关注的商户
	private void getConcernedMerchant() {
		float Latitude = EETOPINApplication.getInstance().Latitude;
		float Longitude = EETOPINApplication.getInstance().Longitude;
		// Passes the person id, the fixed values 1 and 20, and the latitude and longitude read
		// from the application object at call time.
		String url = JsonParam.getMerchantListUrl(Configuration.HTTP_HOST+"user/getRanlist", person_info_id,
			1, 20,Latitude,Longitude);
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {
			@Override
			public void onResponseSuccess(String response) {
				parseJson(response);
				Log.d(TAG, "getConcernedMerchant success");
			}

			@Override
			public void onResponseFail(String response) {
				// A failed request is only logged, and the list keeps what it showed.
				Log.e(TAG, "getConcernedMerchant fail");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.merchant_nearby_title_btn_back:
			finish();
			break;
		}

	}

}

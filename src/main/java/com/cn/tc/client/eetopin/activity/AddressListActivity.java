/*
 * Shows the user's followed merchants in a pull-to-refresh list, with hot merchants first and the
 * rest ordered by name, plus a letter bar that jumps into the name-ordered part. Pages from the
 * attList endpoint go through parseJson into the local merchant store, and a REFRESH_DATA message
 * then makes the handler rebuild the list, the hot count and the letter index from that store.
 * Broadcasts about location and follow changes, and results from started activities, patch the
 * list or the store. Admin users get no loading, paging, letter bar or more-merchants button.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.MerchantlListViewAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.MyLetterListView;
import com.cn.tc.client.eetopin.dao.MerchantDao;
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
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "AddressListActivity"; 
	/**
	 * Compared against the result code, not the request code, in onActivityResult.
	 */
	public static final int REQUESTCODE_WIFI_ACTIVITY = 3;
	private ImageView moreMerchantBtn;
	private ListView listview;
	private RelativeLayout companyLayout;
	private RelativeLayout friendsLayout;
	private boolean isadmin;
	private MerchantlListViewAdapter merchantAdapter;
	private ArrayList<Merchant> dataList;
	private SharedPref mSharedPreferences; 
	private String person_info_id;
	private String personMobile;
	private MyLetterListView letterListView;
	private float Longitude;
	private float Latitude;
	private TextView overlay;
	private OverlayThread overlayThread;
	/**
	 * Maps a sort key to the index where it first appears in the name-ordered list, which excludes
	 * hot merchants; rebuilt by initIndexerData.
	 */
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	/**
	 * Same length as the name-ordered list; only slots where a new sort key starts hold that key,
	 * the rest stay null.
	 */
	private String[] sections;
	/**
	 * Number of hot merchants at the head of dataList, set only when REFRESH_DATA is handled;
	 * added to an indexer position to get the real list row.
	 */
	private int hotCount;
	private RefreshLayout refreshLayout;
	private final int REFRESH_DATA = 0;
	private final int REFRESH_DATA_ERROR = 1;
	/**
	 * Page requested next; 1 means the store is cleared before the new page is saved.
	 */
	private int currentPage = 1;
	private int pageSize = 50;
	private final int REQUESTCODE_REFRESH_COLLECT = 1;
	private final int REQUESTCODE_REFRESH_NEARBY = 2;
	private boolean isPullUP = false;
	/**
	 * Stays false while a server load is pending and becomes true once REFRESH_DATA is handled;
	 * onResume keeps reposting a reload while it is false.
	 */
	private boolean isLoadDataComplete =false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list_activity_layout);
		registerBroadcastReceiver();
		initView();
		initData();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The overlay was added straight to the WindowManager in initOverlay, so it must be
		// removed here or it stays attached after the activity ends.
		unregisterReceiver(receiver);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(overlay);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(!isLoadDataComplete){
			// What 0 is REFRESH_DATA: after 100 ms the list and letter index are reloaded from the
			// local store.
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessageDelayed(msg, 100);
		}
	}
	private void initRefreshListView() {
		refreshLayout = ((RefreshLayout)findViewById(R.id.refreshLayout));
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadmore(true);
		refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				// Admins have no followed list to page through, so the gesture is just ended.
				if (isadmin) {
					refreshLayout.finishLoadmore();
				} else {
					isPullUP = true;
					if (dataList.size() <= 0) {
						currentPage = 1;
					} else {
						// The next page is one past those already covered: 50 items give 49/50+2 =
						// 2, 51 items give 50/50+2 = 3. The count includes the hot merchants at
						// the top.
						currentPage = (dataList.size() - 1) / pageSize + 2;
					}
					getConcernedMerchant();
				}
			}

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				if (isadmin) {
					refreshLayout.finishRefresh();
				} else {
					isPullUP = false;
					currentPage = 1;
					// Page 1 also makes parseJson clear the store, so the list is fully replaced.
					dataList.clear();
					getConcernedMerchant();
				}
			}
		});
	}
	private void initView(){
		moreMerchantBtn = (ImageView) findViewById(R.id.addresslist_more_merchant);
		moreMerchantBtn.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.addresslist_listview_merchant_list);
		initRefreshListView();
		listview.setCacheColorHint(0);
		listview.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		companyLayout = (RelativeLayout) findViewById(R.id.addresslist_layout_company);
		friendsLayout = (RelativeLayout) findViewById(R.id.addresslist_layout_friends);
		companyLayout.setOnClickListener(this);
		friendsLayout.setOnClickListener(this);

		letterListView = (MyLetterListView) findViewById(R.id.merchantLetterListView);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		overlayThread = new OverlayThread();
		// The overlay must exist before any letter touch, since the letter listener writes to it.
		initOverlay();
	}
	
	private void initData() {
		mSharedPreferences = SharedPref.getInstance("sharedpref",AddressListActivity.this);
		person_info_id = mSharedPreferences.getSharePrefString(
				"id", "0");
		personMobile = mSharedPreferences.getSharePrefString(
				"bind_number","00000000000");
		isadmin = mSharedPreferences.getSharePrefBoolean(
				"is_admin", false);

		// Accounts are treated as personal when the flag is unset, which hides the company entry.
		if (mSharedPreferences.getSharePrefBoolean(
				"is_personal", true)) {
			companyLayout.setVisibility(View.GONE);
		} else {
			companyLayout.setVisibility(View.VISIBLE);
		}
		dataList = new ArrayList<Merchant>();
		// The adapter holds the same list object, so later changes to dataList are followed by
		// merchantAdapter.refresh.
		merchantAdapter = new MerchantlListViewAdapter(AddressListActivity.this, dataList, true, listview);
		listview.setAdapter(merchantAdapter);

		if (isadmin) { // 判断权限
			moreMerchantBtn.setVisibility(View.GONE);
			letterListView.setVisibility(View.GONE);
		} else {
			//显示本地数据
			dataList.addAll(MerchantDao.getInstance(AddressListActivity.this).getHotMerchantDataList());
			dataList.addAll(MerchantDao.getInstance(AddressListActivity.this).getMerchantDataListOrderByName());
			if(dataList.size()<=0){
				//从后台加载数据
				refreshLayout.autoRefresh(100);
			}else{
				// Data already shown still needs REFRESH_DATA to set hotCount and build the letter
				// index, both empty until then.
				refreshDistance();
			}
		}
	}

	public void registerBroadcastReceiver(){
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("ACTION_BAIDU_LOCATION_DONE");
		mFilter.addAction("REFRESH_AFTER_ATTENTION");
		// Only senders holding the app's permission can deliver these two actions.
		registerReceiver(receiver, mFilter, com.cn.tc.client.eetopin.Manifest.permission.eetopin, null);
	}
	
	private BroadcastReceiver receiver =new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (action.equals("ACTION_BAIDU_LOCATION_DONE")) {
				refreshDistance();
			} else if (action.equals("REFRESH_AFTER_ATTENTION")) {
				Merchant mMerchant = (Merchant) intent.getSerializableExtra("PARAMS_MERCHANT_INFO");
				// A hot merchant is saved and its follow flag updated in place; its row stays in
				// the list.
				if (mMerchant != null && mMerchant.getIsHot().equals("1")) { // 在实心列表关注商家
					MerchantDao.getInstance(AddressListActivity.this).Insert(mMerchant);
					for (int i = 0; i < dataList.size(); i++) {
						if (mMerchant.getMerchantID().equals(dataList.get(i).getMerchantID())) {
							dataList.get(i).setIsAtt(mMerchant.getIsAtt());
							merchantAdapter.refresh(dataList);
							break;
						}
					}
				}
				// For a non-hot merchant, unfollowing removes the row and deletes it from the
				// store, while following saves it and starts a full refresh from page 1.
				if (mMerchant != null && mMerchant.getIsHot().equals("0")) {// 在空心列表关注商家
					if (mMerchant.getIsAtt() == 0) { // 在空心列表中取关
						for (int i = 0; i < dataList.size(); i++) {
							if (mMerchant.getMerchantID().equals(dataList.get(i).getMerchantID())) {
								dataList.remove(i);
								merchantAdapter.refresh(dataList);
								break;
							}
						}
						MerchantDao.getInstance(AddressListActivity.this).delete(mMerchant);
					} else if (mMerchant.getIsAtt() == 1) {// 在数空心列表中关注
						MerchantDao.getInstance(AddressListActivity.this).Insert(mMerchant);
						refreshLayout.autoRefresh(100);
					}
				}
			}
		}
	};
	
	/**
	 * Built when the activity is constructed, so messages run on the main thread; network
	 * callbacks and broadcasts post here to update the views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_DATA:
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				    // Rebuilt from the store rather than from dataList, so store writes made in
				    // parseJson or by the receiver become visible here.
				    dataList.clear();
				    dataList.addAll(MerchantDao.getInstance(AddressListActivity.this).getHotMerchantDataList());
				    hotCount = dataList.size();
					dataList.addAll(MerchantDao.getInstance(AddressListActivity.this).getMerchantDataListOrderByName());
				merchantAdapter.refresh(dataList);
				isLoadDataComplete = true;
				// The index covers only the name-ordered part; the letter listener offsets
				// positions by hotCount.
				initIndexerData(MerchantDao.getInstance(AddressListActivity.this).getMerchantDataListOrderByName());
				break;
			case REFRESH_DATA_ERROR:
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Decodes the response; status 0 saves the page and posts REFRESH_DATA, any other status shows
	 * its message and posts REFRESH_DATA_ERROR to stop the spinners. If decoding yields null, no
	 * message is posted.
	 */
	protected void parseJson(String json) {
		if(json != null){
			JSONObject obj = DecryptionUtils.transtoObject(json);
			if(obj!= null){
				JSONStatus status = JsonUtils.getStatus(obj);
				JSONArray array = JsonUtils.getBIZOBJ_JSONArray(obj);
				int return_code = status.getStatus_code();
				if(return_code == 0){
					//获取数据成功
					MerchantList merchantList = new MerchantList(array);
					// Page 1 replaces the stored merchants; later pages are appended to them.
					if(currentPage <=1){
						//清除数据
						MerchantDao.getInstance(AddressListActivity.this).clear();
					}
					MerchantDao.getInstance(AddressListActivity.this).bulkInsert(merchantList.getList());
					//刷新界面
					Message msg = handler.obtainMessage();
					msg.what = REFRESH_DATA;
					handler.sendMessage(msg);
				}else{
					//提示错误信息
					Toast.makeText(this, status.getError_msg(), Toast.LENGTH_SHORT).show();
					
					//停止刷新
					Message msg = handler.obtainMessage();
					msg.what = REFRESH_DATA_ERROR;
					handler.sendMessage(msg);
				}
			}
			
		}else{
			Toast.makeText(this, getString(R.string.merchant_error), Toast.LENGTH_SHORT).show();
			//停止刷新
			Message msg = handler.obtainMessage();
			msg.what = REFRESH_DATA_ERROR;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 关注的商家
	 */
	private void getConcernedMerchant() {
		isLoadDataComplete =false;
		// Location is read from the application each time a request is built.
		Latitude = EETOPINApplication.getInstance().Latitude;
		Longitude = EETOPINApplication.getInstance().Longitude;
		String url = JsonParam.getMerchantListUrl(Configuration.HTTP_HOST + "user/attList", person_info_id, currentPage, pageSize, Latitude, Longitude);
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {
			@Override
			public void onResponseSuccess(String response) {
				parseJson(response);
				Log.d(TAG, "getConcernedMerchant success");
			}
			
			@Override
			public void onResponseFail(String msg) {
				Log.e(TAG, "getConcernedMerchant fail");
				// Failure only stops the spinners; the list and store keep their old contents.
				handler.sendEmptyMessage(REFRESH_DATA_ERROR);
			}
		});
	
	}

	/**
	 * Posts REFRESH_DATA, which rebuilds the list, hot count and letter index from the store
	 * without any network request.
	 */
	private void refreshDistance() {
		Message msg = handler.obtainMessage();
		msg.what = REFRESH_DATA;
		handler.sendMessage(msg);
	}

	// 对控件进行写点击事件
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.addresslist_more_merchant:
			// 关注更多企业界面
			intent = new Intent(AddressListActivity.this,
					ContactsMerchantSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.addresslist_layout_company:
			// 打开子目录
			intent = new Intent(AddressListActivity.this,
					SubContactsActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only when the child activity finishes with result code 3.
		switch (resultCode) {
		case REQUESTCODE_WIFI_ACTIVITY:
			if (data != null) {
				Merchant mMerchant = (Merchant) data
						.getSerializableExtra("PARAMS_MERCHANT_INFO");
				data.getIntExtra("position", -1);

				if (mMerchant != null && mMerchant.getIsHot().equals("0")) { // 在空心列表取消关注WiFI
					if (mMerchant.getIsAtt() == 0) { // 在关注的列表中取关
						for (int i = 0; i < dataList.size(); i++) {
							if (mMerchant.getMerchantID().equals(dataList.get(i).getMerchantID())) {
								dataList.remove(i);
								merchantAdapter.refresh(dataList);
								break;
							}
						}
					} else if (mMerchant.getIsAtt() == 1) { // 在商家关注的列表中关注
						// A newly followed non-hot merchant goes to the top of the list, without
						// writing to the store or re-sorting.
						dataList.add(0, mMerchant);
						merchantAdapter.refresh(dataList);
					}
				}

			}
			break;
		}

	}

	/**
	 * 弹出框内容
	 * 
	 */
	private class OverlayThread implements Runnable {

		/**
		 * Posted on the handler with a delay, so it runs on the main thread and hides the letter
		 * bubble.
		 */
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化弹出框
	 */
	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		// Not focusable or touchable, so the floating letter bubble never takes input from the
		// activity beneath it.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/**
	 * 索引的Tag
	 */
	private void initIndexerData(ArrayList<Merchant> list) {
		// Example with sort keys A, A, B: alphaIndexer becomes {A:0, B:2} and sections becomes [A,
		// null, B]. The first item is compared with a single space, and a key that starts again
		// later overwrites its earlier index.
		alphaIndexer.clear();
		sections = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {

			String currentStr = Utils.getSortKey(list.get(i)
					.getEnt_name_spell());
			String previewStr = (i - 1) >= 0 ? Utils.getSortKey(list.get(i - 1)
					.getEnt_name_spell()) : " ";
			if (!previewStr.equals(currentStr)) {
				String name = Utils.getSortKey(list.get(i).getEnt_name_spell());
				alphaIndexer.put(name, i);
				sections[i] = name;
			}
		}
	}

	/**
	 * 字母栏的listen
	 * 
	 */
	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// Letters without merchants are ignored. Example: hotCount 3 and B at index 2 selects
			// row 5.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				listview.setSelection(hotCount + position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Cancelling the pending hide restarts the 1.5 second timer on each new letter, so
				// the bubble stays up while the finger moves.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}

}

/*
 * Shows a pull-to-refresh list of followed merchants, drawn from the local MerchantDao cache and
 * refreshed from the "user/attList" endpoint. A refresh or load-more sets curPage,
 * getConcernedMerchant sends a GET, and parseMerchantJson stores the returned page in the DAO and
 * posts a message to the handler. The handler then rebuilds datalist from the DAO, hot merchants
 * first and then by name, and hands it to the adapter. Network results reach the list only through
 * the handler. onReceive keeps the list and the DAO in step when the user follows or unfollows a
 * merchant.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.adapter.NewMerchantlListViewAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.dao.MerchantDao;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.entity.MerchantList;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.volley.RequestUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantHomeFragment extends Fragment {
	private static final String TAG = "MerchantHomeFragment---------->";
	private View view;
	private NewMerchantlListViewAdapter merchantAdapter;
	private ListView listView;
	private ArrayList<Merchant> datalist;
	private SharedPref mSharedPreferences;

	/**
	 * Handler message codes. REFRESH_DATA is sent after a page is saved, and REFRESH_DATA_ERROR
	 * after any failure; both rebuild the list from the DAO.
	 */
	private   final int REFRESH_DATA = 0;
	private   final int REFRESH_DATA_ERROR = 1;
	/**
	 * 1-based page number for the next request. parseMerchantJson also reads it to decide whether
	 * to wipe the cache.
	 */
	private int curPage = 1;
	private int selectedCurPage = 1;
	private  int pageSize = 15;

	private RefreshLayout refreshLayout;
	private String person_info_id;
	private float longitude;
	private float latitude;
	/**
	 * Set to false when a request starts and to true only by the REFRESH_DATA branch; onResume
	 * reads it.
	 */
	private boolean isLoadDataComplete = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is cached in a field, so initView and initData run only once. A reused view
		// must be removed from its old parent, or Android throws when it is attached again.
		if (view != null) {
			// Reuse the cached view; detach it from its previous parent first
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.merchant_home_fragment, null);
			initView(view);
			initData();
		}
		// Starts a refresh after a 100 ms delay, so every view creation fetches page 1 again.
		refreshLayout.autoRefresh(100);
		return view;
	}


	@Override
	public void onResume() {
		super.onResume();

		// If no successful load has finished since the last request, redraw from the cache after
		// 100 ms.
		if (!isLoadDataComplete) {
			Message msg = handler.obtainMessage();
			msg.what = REFRESH_DATA;
			handler.sendMessageDelayed(msg,100);
		}

	}

	/**
	 * Must run after initView because the adapter needs listView. The person id defaults to "0"
	 * when none is stored.
	 */
	private void initData() {
		mSharedPreferences = SharedPref.getInstance("sharedpref", getActivity());
		person_info_id = mSharedPreferences.getSharePrefString("id", "0");
		datalist = new ArrayList<Merchant>();
		// Hot merchants go first, then the rest ordered by name; the handler rebuilds the list in
		// the same order.
		datalist.addAll(MerchantDao.getInstance(getActivity()).getHotMerchantDataList());
		datalist.addAll(MerchantDao.getInstance(getActivity()).getMerchantDataListOrderByName());
		merchantAdapter = new NewMerchantlListViewAdapter(getActivity(), datalist, listView);
		listView.setAdapter(merchantAdapter);

	}

	private void initRefreshListView(View view) {
		refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadmore(true);
		refreshLayout.setEnableAutoLoadmore(true);
		refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {

			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				// With an empty list, load page 1. Otherwise the formula gives the page after the
				// last one shown: 15 items → 14/15+2 = 2; 16 items → 15/15+2 = 3; 30 items →
				// 29/15+2 = 3.
				if (datalist.size() <= 0) {
					curPage = 1;
				} else {
					//计算请求的当前页码，计算公式（数据列表大小-1）/pageSize + 2
					curPage = ((datalist.size() - 1)/pageSize) + 2;
				}
				getConcernedMerchant();
			}

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// The in-memory list is emptied before the request. The handler refills it from
				// the DAO on both success and failure, so cached items come back even if the
				// request fails.
				curPage = 1;
				datalist.clear();
				merchantAdapter.refresh(datalist);
				getConcernedMerchant();
			}
		});
	}



	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment. Both
	 * branches stop the refresh and load-more indicators before redrawing.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case REFRESH_DATA:
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadmore();
					datalist.clear();
					datalist.addAll(MerchantDao.getInstance(getActivity()).getHotMerchantDataList());
					datalist.addAll(MerchantDao.getInstance(getActivity()).getMerchantDataListOrderByName());
					merchantAdapter.refresh(datalist);

					isLoadDataComplete = true;
					break;
				case  REFRESH_DATA_ERROR:
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadmore();
					// Restore the cached merchants that a refresh cleared from the list.
					datalist.clear();
					datalist.addAll(MerchantDao.getInstance(getActivity()).getHotMerchantDataList());
					datalist.addAll(MerchantDao.getInstance(getActivity()).getMerchantDataListOrderByName());
					merchantAdapter.refresh(datalist);
					break;

				default:
					break;
			}

		}

	};

	private void initView(View view) {

		initRefreshListView(view);
		listView = (ListView) view.findViewById(R.id.listview_merchant_list);
	}

	/**
	 * Handles the "REFRESH_AFTER_ATTENTION" intent. A hot merchant ("1") is inserted into the DAO
	 * and its follow flag is updated in place. A non-hot merchant ("0") is removed from the list
	 * and the DAO when unfollowed (isAtt 0). When followed (isAtt 1), it is inserted and a full
	 * refresh is started.
	 */
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null) {
			if (action.equals("REFRESH_AFTER_ATTENTION")) {
				Merchant merchant = (Merchant) intent.getSerializableExtra("PARAMS_MERCHANT_INFO");
				if (merchant != null && merchant.getIsHot().equals("1")) {
					//如果没有添加就添加，
					MerchantDao.getInstance(getActivity()).Insert(merchant);
					for (int i = 0; i < datalist.size(); i++) {
						if(merchant.getMerchantID().equals(datalist.get(i).getMerchantID())){
							datalist.get(i).setIsAtt(merchant.getIsAtt());
							merchantAdapter.refresh(datalist);
							break;
						}
					}
				}
				if (merchant != null &&merchant.getIsHot().equals("0")){
					if (merchant.getIsAtt() == 0) {//如果取消关注就要删除
						for (int i = 0; i < datalist.size(); i++) {
							if(merchant.getMerchantID().equals(datalist.get(i).getMerchantID())){
								datalist.remove(i);
								merchantAdapter.refresh(datalist);
								break;

							}
						}

						MerchantDao.getInstance(getActivity()).delete(merchant);
					}else
						if (merchant.getIsAtt() == 1) {//如果关注就要添加。
						MerchantDao.getInstance(getActivity()).Insert(merchant);
						refreshLayout.autoRefresh(100);
					}
				}
			}
		}

	}

	/**
	 * A null response shows merchant_error and an error message is posted. A response that cannot
	 * be turned into an object posts an error with no toast. A non-zero status code shows the
	 * server's error message. Only status 0 stores the page.
	 */
	protected void parseMerchantJson(String jsonStr) {
		if (jsonStr != null) {
			JSONObject jsonObj = DecryptionUtils.transtoObject(jsonStr);

			if (jsonObj != null) {
				JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
				JSONArray bizObj_jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
				int status_code = jsonStatus.getStatus_code();

				if (status_code == 0) {
					MerchantList tempList = new MerchantList(bizObj_jsonArray);

					// Page 1 replaces the whole cache, while later pages are appended to it.
					if (curPage <= 1) {
						MerchantDao.getInstance(getActivity()).clear();
					}
					MerchantDao.getInstance(getActivity()).bulkInsert(tempList.getList());
					Message msg = handler.obtainMessage();
					msg.what = REFRESH_DATA;

					handler.sendMessage(msg);
				} else {
					Toast.makeText(getActivity(), jsonStatus.getError_msg(), Toast.LENGTH_SHORT).show();
					Message msg = handler.obtainMessage();
					msg.what = REFRESH_DATA_ERROR;

					handler.sendMessage(msg);

				}
			} else {
				Message msg = handler.obtainMessage();
				msg.what = REFRESH_DATA_ERROR;
				handler.sendMessage(msg);
			}
		} else {
			Toast.makeText(getActivity(), getString(R.string.merchant_error), Toast.LENGTH_SHORT).show();
			Message msg = handler.obtainMessage();
			msg.what = REFRESH_DATA_ERROR;
			handler.sendMessage(msg);
		}

	}

	//获取关注商家
	private void getConcernedMerchant() {
		// Latitude and longitude are read fresh from the application on each request.
		isLoadDataComplete = false;
		latitude = EETOPINApplication.getInstance().Latitude;
		longitude = EETOPINApplication.getInstance().Longitude;

		String urlStr = JsonParam.getMerchantListUrl(Configuration.HTTP_HOST + "user/attList", person_info_id, curPage, pageSize, latitude, longitude);
		Log.d(TAG, "getConcernedMerchant url=" + urlStr);
		RequestUtils.CreateGetRequest(urlStr, new RequestResultListener() {
			@Override
			public void onResponseSuccess(String result) {
				parseMerchantJson(result);
				Log.d(TAG, "getConcernedMerchant success");
			}

			@Override
			public void onResponseFail(String failStr) {
				// Failures post the same error message as parse errors, so the list is rebuilt
				// from the cache.
				Message msg = handler.obtainMessage();
				msg.what = REFRESH_DATA_ERROR;
				handler.sendMessage(msg);
				Log.e(TAG, "getConcernedMerchant fail");
			}
		});
	}




	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {


	}


}

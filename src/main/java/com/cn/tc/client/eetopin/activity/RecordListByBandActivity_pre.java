/*
 * Shows a paged list of medical records for the hospital passed in the intent, fetched from the
 * "medical/list" endpoint with the stored user id and the hospital's brand id. onCreate builds the
 * views, reads the intent and preferences, then loads page 1. Pull-to-refresh empties the list and
 * reloads page 1, and load-more works out the next page from how many records are already held.
 * Each successful response is appended to the shared records list, and then refreshListView
 * toggles the empty text and hands the whole list to the adapter. Tapping a row opens
 * RecordDetailActivity with that record and the hospital.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.RecordListByBandAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.HospitalListItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.RecordListByBandItem;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordListByBandActivity_pre extends TitleBarActivity{

	private ListView listView;
	private TextView noDataText;
	private RecordListByBandAdapter adapter;
	/**
	 * 1-based page number sent with the next request; both pull handlers rewrite it before
	 * loading.
	 */
	private int pageNum = 1;
	private int pageSize = 15;
	private HospitalListItem hospital;
	
	/**
	 * Single list shared by parseRecords (appends), onRefresh (clears), the row click (indexes)
	 * and the adapter; it is created in initData.
	 */
	private ArrayList<RecordListByBandItem> records;
	private RefreshLayout refreshLayout;

	/*
	 * Refresh
	 */
	private void initRefresh() {
		refreshLayout = (RefreshLayout) this.findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

			@Override
			public void onRefresh(RefreshLayout rlayout) {
				// Resetting the page and clearing before the request makes the refreshed response
				// the only content once it arrives.
				pageNum = 1;
				records.clear();
				loadRecords(false);

			}

			@Override
			public void onLoadMore(RefreshLayout rlayout) {
				// An empty list restarts at page 1. Otherwise, for example, 15 records give
				// (15-1)/15+2 = 2, and 20 records give (20-1)/15+2 = 3.
				if (records.size() <= 0) {
					pageNum = 1;
				} else {
					// 根据已加载条数计算下一页页码
					pageNum = ((records.size() - 1) / pageSize + 2);
				}
				loadRecords(false);

			}

		});
	}

	private void refreshListView() {
		if (records.size() <= 0) {
			noDataText.setVisibility(View.VISIBLE);
		} else {
			noDataText.setVisibility(View.GONE);
		}
		// The adapter gets the full accumulated list on every call, not just the newest page.
		adapter.refresh(records);
	}

	private String branchId, userId;
	private SharedPrefs sharedPrefHelper;

	private void initData() {
		Intent intent = getIntent();
		// Without "hospital_data", branchId stays null and is still passed to the request.
		hospital = (HospitalListItem) intent.getSerializableExtra("hospital_data");
		if (hospital != null) {
			branchId = hospital.getBrand_id();
		}
		sharedPrefHelper = SharedPrefs.getInstance("sharedpref", this);
		userId = sharedPrefHelper.getString("global_user_id", "");
		records = new ArrayList<RecordListByBandItem>();
	}

	private void initView() {
		noDataText = (TextView) findViewById(R.id.reportlist_no_data_txt);
		listView = (ListView) findViewById(R.id.report_listView);
		initRefresh();
		adapter = new RecordListByBandAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1, int index, long id) {
				Intent intent = new Intent(RecordListByBandActivity_pre.this,RecordDetailActivity.class);
				// The list has no header view, so the click index maps straight into records.
				intent.putExtra("record_data", (Serializable)records.get(index));
				intent.putExtra("hospital_data", hospital);
				startActivity(intent);
			}

		});
	}

	/**---------http---------*/
	protected void loadRecords(boolean isToastError){
		ResponseCallback responseCallback = new ResponseCallback() {

			@Override
			public void onResponseSuccess(String response) {
				parseRecords(response);
				refreshListView();
				// Both indicators are stopped whichever gesture started the load, because one
				// callback serves refresh and load-more.
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}

			@Override
			public void onResponseFail(String response) {
				// On failure the list is redrawn unchanged, so the empty text still matches the
				// current contents.
				refreshListView();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}
		};
		// Only the first load from onCreate passes the activity as context; the pull handlers pass
		// false and so send null.
		Context context = isToastError ? this : null;
		HttpClient.request(context, RequestParams.medicalList(Configuration.HTTP_HOST+"medical/list", userId, branchId, pageNum, pageSize), responseCallback);
	}

	/**--------parse--------*/
	protected void parseRecords(String response) {
		// An unreadable response shows a toast and leaves records as they were.
		JSONObject json = DecryptionUtils.transtoObject(response);
		if (json == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(json);	
		JSONObject biz_JSONObject = JsonUtils.getBIZOBJ_JSONObject(json);
		// Only status code 0 appends items from the business object's "list" array. Any other code
		// toasts the server's error message.
		if (status.getStatus_code() == 0) {
			if (biz_JSONObject != null) {
				JSONArray dataArray = biz_JSONObject.optJSONArray("list");
				if (dataArray != null) {
					for (int i = 0, len = dataArray.length(); i < len; i++) {
						try {
							// A malformed entry throws JSONException, which skips only that entry;
							// the rest of the page is still added.
							RecordListByBandItem news = new RecordListByBandItem(
									dataArray.getJSONObject(i));
							records.add(news);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_list_byband_activity);
		// initView runs before initData, so records exists only after this; the pull callbacks
		// that use it fire later.
		initView();
		initData();
		loadRecords(true);
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.medical_record);
	}
	@Override
	protected void setupButtons(ImageView left, ImageView right) {
	}
	@Override
	protected void onLeftClick() {
		finish();
	}
	@Override
	protected void onRightClick() {
	}

	
}

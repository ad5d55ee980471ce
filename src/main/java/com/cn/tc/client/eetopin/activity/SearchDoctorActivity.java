/*
 * Shows a horizontal strip of experts above a vertical list of merchants, and a tap on either
 * opens its detail page. onCreate builds the views first; then initData fills merchants from
 * MerchantCache and fetches from the server only when the cache is empty, while loadExpertList
 * fetches experts every time. Pull-to-refresh refetches both lists. Each network callback parses
 * the decrypted JSON into the list its adapter holds, then refreshExpertViews or
 * refreshMerchantViews sets section visibility and notifies the adapter. The merchant request also
 * rewrites the cache, so a later visit starts from the last fetched list.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.ExpertListAdapter;
import com.cn.tc.client.eetopin.adapter.HospitalAdapter;
import com.cn.tc.client.eetopin.db.MerchantCache;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.Expert;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.DistanceSort;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDoctorActivity extends TitleBarActivity {

	private RefreshLayout refreshLayout;
	/**
	 * Read from prefs in initData, empty string when absent, and sent with the merchant request.
	 */
	private String userId;
	/**
	 * Load-more is disabled and nothing changes these, so every expert request asks for page 1
	 * with 10 items.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Shared with ExpertListAdapter by reference; parseExpertList clears and refills it instead of
	 * replacing it, so the adapter sees the new rows.
	 */
	private ArrayList<Expert> expertList = new ArrayList<>();
	private ExpertListAdapter expertAdapter;
	private HospitalAdapter hospitalAdapter;
	private View merchantTitle, expertTitle;
	private RecyclerView headerRecycler;
	/**
	 * Shared with HospitalAdapter by reference and refilled in place, both from the cache and from
	 * the server.
	 */
	private ArrayList<MerchantItem> merchantList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchdoctor);
		// initView must run before initData, since initData may call refreshMerchantViews, which
		// uses the adapters and title views built in initView.
		initView();
		initData();
		// Experts are never cached, so they are requested on every open.
		loadExpertList();

	}

	private void openExpertDetail(int pos){
		Expert expert = expertList.get(pos);
		if (expert==null) return;
		Intent intent = new Intent();
		intent.setClass(SearchDoctorActivity.this, ExpertDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", expert);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void initRefresh(){
		refreshLayout=(RefreshLayout)findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);
		// Only pull-down refresh is enabled; there is no paging.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(final RefreshLayout refreshlayout) {
				// Both requests run side by side and each calls finishRefresh when it completes,
				// so the first one to return ends the refresh indicator.
				loadMerchantList();
				loadExpertList();
			}
		});

	}


	private void loadMerchantList(){
		String url = Configuration.HTTP_HOST + "Communication/MerchantList";
		HttpClient.request(RequestParams.getMerchantListParams(url,null,userId,3), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				parseMerchantList(result);
				// finishRefresh() on refreshLayout is called on success and on failure alike.
				refreshLayout.finishRefresh();
			}

			@Override
			public void onResponseFail(String errMsg) {
				refreshLayout.finishRefresh();
			}
		});

	}

	private void loadExpertList(){
		String url = Configuration.HTTP_HOST + "experter/paginationList";
		HttpClient.requestWithUrl(this, url, RequestParams.getExpertListParams(pageIndex, pageSize), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				parseExpertList(result);
				refreshLayout.finishRefresh();
			}

			@Override
			public void onResponseFail(String errMsg) {
				refreshLayout.finishRefresh();
			}
		});

	}

	private void parseExpertList(String response) {
		// A null from transtoObject is reported as a network error and leaves the expert list as
		// it was.
		JSONObject respJson = DecryptionUtils.transtoObject(response);
		if(respJson==null){
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(respJson);
		if(status.getStatus_code() == 0) {
			JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(respJson);
			// A success status without a bizobj array keeps the old experts and skips the view
			// refresh.
			if (jsonArray != null) {
				expertList.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					// Entries are read with optJSONObject, so, unlike the merchant parser, no
					// JSONException is caught here.
					expertList.add(new Expert(jsonArray.optJSONObject(i)));
				}
				refreshExpertViews();
			}
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}

	}



	private void parseMerchantList(String response) {
		JSONObject respJson = DecryptionUtils.transtoObject(response);
		if(respJson==null){
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(respJson);
		JSONArray jsonData = JsonUtils.getBIZOBJ_JSONArray(respJson);
		if(status.getStatus_code() == 0) {
			// On success the list is cleared even when bizobj is missing, so the merchant section
			// then empties.
			merchantList.clear();
			if (jsonData != null) {
				// The cache is wiped only when an array arrived, then rewritten with every entry
				// that parsed; entries that throw JSONException are logged and dropped.
				MerchantCache.getInstance(this).clear();
				for (int i = 0; i < jsonData.length(); i++) {
					try {
						MerchantItem item = new MerchantItem(jsonData.getJSONObject(i));
						merchantList.add(item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				MerchantCache.getInstance(this).save(merchantList);
			}
			refreshMerchantViews();
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}

	}

	private void refreshExpertViews(){
		// The expert title and strip are shown or hidden together, and the merchant title is set
		// from merchantList in the same pass.
		if(expertList.size()>0){
			expertTitle.setVisibility(View.VISIBLE);
			headerRecycler.setVisibility(View.VISIBLE);
		} else {
			expertTitle.setVisibility(View.GONE);
			headerRecycler.setVisibility(View.GONE);
		}

		if(merchantList.size()>0){
			merchantTitle.setVisibility(View.VISIBLE);
		} else {
			merchantTitle.setVisibility(View.GONE);
		}
		expertAdapter.notifyDataSetChanged();
	}

	private void refreshMerchantViews(){
		if(expertList.size()>0){
			expertTitle.setVisibility(View.VISIBLE);
			headerRecycler.setVisibility(View.VISIBLE);
			// The merchant title set here is overridden just below by the merchantList size check,
			// which decides its final state.
			merchantTitle.setVisibility(View.VISIBLE);
		} else {
			expertTitle.setVisibility(View.GONE);
			headerRecycler.setVisibility(View.GONE);
		}

		if(merchantList.size()>0){
			merchantTitle.setVisibility(View.VISIBLE);
		} else {
			merchantTitle.setVisibility(View.GONE);
		}
		// Merchants are sorted with DistanceSort only when the app's latitude is at least 1e-6
		// away from zero; a latitude of 0.0 keeps server or cache order.
		if(Math.abs(EETOPINApplication.getInstance().getLatitude())>=1e-6){
			Collections.sort(merchantList, new DistanceSort());
		}
		hospitalAdapter.notifyDataSetChanged();
	}

	private void initData() {
		userId = SharedPrefs.getInstance("sharedpref",SearchDoctorActivity.this).getString("userId", "");
		merchantList.clear();
		// Cached merchants show at once and suppress the network fetch; only pull-to-refresh
		// updates a non-empty cache.
		ArrayList<MerchantItem> merchantCache = MerchantCache.getInstance(this).getList();
		merchantList.addAll(merchantCache);
		if(merchantList.size()>0){
			refreshMerchantViews();
		} else {
			loadMerchantList();
		}



	}

	private void initView() {
		initRefresh();
		headerRecycler = (RecyclerView) findViewById(R.id.rv_header);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		// Experts scroll sideways in the header strip, and merchants scroll vertically below it.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		headerRecycler.setLayoutManager(layoutManager);
		merchantTitle = findViewById(R.id.tv_des);
		expertTitle = findViewById(R.id.tv_expert);
		expertAdapter = new ExpertListAdapter(this, expertList);
		expertAdapter.setListener(new ExpertListAdapter.OnExpertClickListener() {
			@Override
			public void onExpertClick(int pos) {
				openExpertDetail(pos);
			}
		});
		headerRecycler.setAdapter(expertAdapter);
		RecyclerView hospitalRecycler = (RecyclerView) findViewById(R.id.rv_foot);
		// Nested scrolling is off and focus is refused for both lists, so neither handles nested
		// scroll or takes focus when the page opens.
		headerRecycler.setNestedScrollingEnabled(false);
		hospitalRecycler.setNestedScrollingEnabled(false);
		headerRecycler.setFocusable(false);
		hospitalRecycler.setFocusable(false);
		LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
		layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
		hospitalRecycler.setLayoutManager(layoutManager2);
		hospitalAdapter = new HospitalAdapter(this, merchantList);
		hospitalRecycler.setAdapter(hospitalAdapter);
		hospitalAdapter.setItemClickListener(new HospitalAdapter.HospitalItemClickListener() {

			@Override
			public void onItemClick(int pos) {
				// pos is used as an index into merchantList, the same list the adapter was built
				// with.
				MerchantItem item = merchantList.get(pos);
				if (item == null)
					return;
				Intent intent = new Intent(SearchDoctorActivity.this,
						MerchantDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("MerchantItem", item);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected String getTitleText() {
		return "寻医";
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {

	}

	@Override
	protected void onRightClick() {

	}

}

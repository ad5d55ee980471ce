/*
 * Shows the doctors of one team, given by the "mer_id" and "team_id" intent extras, as a paged
 * list with pull-to-refresh and load-more. onCreate builds the views, reads the ids and fetches
 * page 1. Each fetch goes through loadDoctors, and parseDoctors appends the returned entries to
 * the shared doctors list. refreshView then hands that list to the adapter and toggles the
 * empty-state text. The page field is set by the refresh listener before each fetch, and
 * loadDoctors reads it when it builds the request.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.TeamDetailAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.DoctorInfo;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorDetailActivity extends TitleBarActivity{
	private ArrayList<DoctorInfo> doctors;
	private TeamDetailAdapter adapter;
	private ListView doctorListView;
	private TextView noDataTextView;
	private SharedPrefs sharedPrefs;
	private String userId;
	private RefreshLayout refreshLayout;
	private int page = 1;
	private int pageSize = 10;
	String merId;
	String teamId;

	/**
	 * Wires the refresh layout so that both gestures fetch through loadDoctors with no dialog and
	 * only differ in which page they ask for.
	 */
	private void initRefresh() {
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				if (doctors.size() <= 0) {
					page = 1;
				} else {
					// next page after the pages already loaded
					page = (doctors.size() - 1) / pageSize + 2;
				}
				loadDoctors(false);
			}

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				page = 1;
				// Clearing before the request makes the appended response replace the list instead
				// of adding to it.
				doctors.clear();
				loadDoctors(false);
			}
		});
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

	@Override
	protected String getTitleText() {
		return "团队详情";
	}

	private void initView(){
		noDataTextView = (TextView) findViewById(R.id.doctor_no_data_txt);
		doctorListView = (ListView) findViewById(R.id.doctor_listView);
		initRefresh();
		adapter = new TeamDetailAdapter(this);
		doctorListView.setAdapter(adapter);

		doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	private void initData() {
		// Reads the stored user id from the "sharedpref" preferences, with an empty string as the
		// default.
		sharedPrefs = SharedPrefs.getInstance("sharedpref",this);
		userId = sharedPrefs.getString(
				"global_user_id", "");
		merId = getIntent().getStringExtra("mer_id");
		teamId = getIntent().getStringExtra("team_id");



		// Must exist before any response arrives, since parseDoctors and the refresh listener both
		// use this list.
		doctors = new ArrayList<DoctorInfo>();
	}
	/**
	 * Shows the no-data text when the list is empty, and hides it otherwise.
	 */
	protected void refreshView() {
		if (doctors.size() <= 0) {
			noDataTextView.setVisibility(View.VISIBLE);
		} else {
			noDataTextView.setVisibility(View.GONE);
		}
		adapter.refresh(doctors);
	}
	/**
	 * Appends the parsed doctors to the existing list and never clears it, so replacing the list
	 * depends on onRefresh having cleared it first.
	 */
	protected void parseDoctors(String responseStr) {
		JSONObject jsonObject = DecryptionUtils.transtoObject(responseStr);
		// A response that cannot be turned into JSON only shows a network error and leaves the
		// list untouched.
		if (jsonObject == null) {
			EETOPINApplication.showMessage( "网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jsonObject);
		JsonUtils.getPageInfo(jsonObject);
		JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
		// A missing array or a non-zero status shows the server's error message and adds nothing.
		if (jsonArray == null || status.getStatus_code() != 0) {
			EETOPINApplication.showMessage( status.getError_msg());
		}else{
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					DoctorInfo doctorInfo = new DoctorInfo(jsonArray.getJSONObject(i));
					doctors.add(doctorInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}
	protected void loadDoctors(boolean showDialog) {

		// An activity is passed to the request only when showDialog is true; the refresh and
		// load-more paths pass false.
		Activity showActivity = null;
		if (showDialog) {
			showActivity = this;
		}
		HttpClient.sendRequest(showActivity, Configuration.HTTP_HOST+"HospitalInfo/Doctor", RequestParams.getDoctorListParams(merId, teamId, String.valueOf(page),
						String.valueOf(pageSize)), new ResponseCallback() {

			@Override
			public void onResponseFail(String responseStr) {

				// Both gestures are ended even on failure, so the indicator does not spin forever
				// and the list is left as it was.
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}

			@Override
			public void onResponseSuccess(String responseStr) {
				parseDoctors(responseStr);
				refreshView();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_introduction);
		// initView runs first so that the views used by refreshView exist, and initData runs
		// before loadDoctors because the request needs merId and teamId.
		initView();
		initData();
		loadDoctors(true);
	}
}

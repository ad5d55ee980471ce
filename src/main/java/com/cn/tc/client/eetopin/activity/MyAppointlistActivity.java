/*
 * Shows a paged list of appointments for one chosen patient at one chosen hospital branch. Tapping
 * the patient row fetches patients and opens PatientListActivity (request 0), and tapping the
 * hospital row fetches branches and opens BranchChooseActivity (request 1). onActivityResult
 * stores the pick and calls updateSelectionViews, which enables refresh and load-more only when
 * both are set, then reloads page 1 once both exist. loadAppointments sends the request,
 * handleAppointmentList fills appointmentList (cleared on page 1) and sets the end-of-data footer,
 * and updateEmptyState hands the list to the adapter. A receiver registered in onCreate and
 * removed in onDestroy marks one appointment with status 4 in place.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.AppointmentAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MyAppointmentListItem;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAppointlistActivity extends TitleBarActivity {

	private String userId;
	private RefreshLayout refreshLayout;
	private ArrayList<MyAppointmentListItem> appointmentList;
	private AppointmentAdapter adapter;
	private ListView listView;
	/**
	 * 1-based page to request next; set to 1 by refresh and by any change of patient or branch.
	 */
	private int pageIndex=1;
	private int pageSize=10;
	private NoDataView noDataView;
	private Patient patient;
	private RelativeLayout patientLayout;
	private RelativeLayout selectPatientLayout;
	private TextView selectPatientText;
	private TextView patientNameView;
	private TextView patientPhoneView;
	private TextView hospitalView;
	/**
	 * Never set from the intent, so no list loads until the user picks a branch.
	 */
	private BranchItem selectedBranch;
	private ImageView addImage;
	/**
	 * Added under the list only when the last page has been reached, and removed otherwise.
	 */
	private View footerView;
	private String parentHospitalId;
	/**
	 * Reused across branch requests; handleBranchList clears it before each refill so entries are
	 * not duplicated.
	 */
	private ArrayList<BranchItem> branchList=new ArrayList<BranchItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myappointlist);
		// initView must run before initData, because updateSelectionViews in initData touches the
		// header views and refreshLayout.
		initView();
		initData();
		pageIndex = 1;
		registerStatusReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerStatusReceiver in onCreate; the receiver is registered once per
		// instance.
		unregisterReceiver(appointmentReceiver);
	}
	@Override
	protected void setupButtons(ImageView leftIcon, ImageView rightIcon) {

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
		return "预约记录";
	}

	private void openBranchChooser() {
		Intent intent=new Intent(this, BranchChooseActivity.class);
		// The current branch list and selection go to the chooser, which returns the pick to
		// onActivityResult under request code 1.
		intent.putExtra("branchlist", branchList);
		intent.putExtra("selectedBranch", selectedBranch);
		intent.putExtra("from_appoint", true);
		startActivityForResult(intent, 1);
	}

	private void requestBranchList() {
		HashMap<String, String> reqsign=RequestParams.branchListParams("15");
		HttpClient.requestWithParams(this, Configuration.HTTP_HOST+"index/GetBranchList", reqsign, new ResponseCallback() {
			public void onResponseSuccess(String response) {
				handleBranchList(response);
			}
			public void onResponseFail(String msg) {}
		});
	}

	private void handleBranchList(String response) {
		JSONObject json=DecryptionUtils.transtoObject(response);
		if (json==null) {
			EETOPINApplication.showToast2("网络错误！");
		}else{
			JSONStatus status=JsonUtils.getStatus(json);
			if (status.getStatus_code()==0) {
				JSONArray arr=JsonUtils.getBIZOBJ_JSONArray(json);
				// Cleared only on status 0; on a null response or error status the previous list
				// stays.
				branchList.clear();
				if (arr!=null) {
					for(int i=0;i<arr.length();i++){
						BranchItem item=new BranchItem(arr.optJSONObject(i));
						branchList.add(item);
					}
					// With no branches the chooser does not open and nothing is shown.
					if(branchList.size()>0){
						openBranchChooser();
					}
				}
			}else{
				EETOPINApplication.showToast2(status.getError_msg());
			}
		}
	}

	/**
	 * Converts the patient list response into callback calls: a null response or nonzero status
	 * goes to fail, and a missing array still calls onSuccess with an empty list.
	 */
	private void handlePatientList(String response, PatientListCallback callback) {
		JSONObject json=DecryptionUtils.transtoObject(response);
		if (json==null) {
			callback.fail("网络错误！");
		}else{
			JSONStatus status=JsonUtils.getStatus(json);
			if (status.getStatus_code()==0) {
				List<Patient> list=new ArrayList<>();
				JSONArray arr= JsonUtils.getBIZOBJ_JSONArray(json);
				if (arr!=null) {
					for(int i=0;i<arr.length();i++){
						Patient patient=new Patient(arr.optJSONObject(i));
						list.add(patient);
					}
				}
				callback.onSuccess(list);
			}else{
				callback.fail(status.getError_msg());
			}
		}
	}
	/**
	 * 选择了就医人和院区后，需要把选择信息显示出来
	 */
	private void updateSelectionViews(){
		// A patient (from the intent or the picker) shows name and phone and swaps the add icon
		// for an avatar; without one only the prompt text shows.
		if (patient!=null) {
			selectPatientLayout.setVisibility(View.VISIBLE);
			selectPatientText.setVisibility(View.GONE);
			patientNameView.setText(patient.getPatient_name());
			patientPhoneView.setText(patient.getPatient_phone());
			addImage.setImageResource(R.drawable.morentouxiang);
		}else{
			selectPatientLayout.setVisibility(View.GONE);
			selectPatientText.setVisibility(View.VISIBLE);
			addImage.setImageResource(R.drawable.tianjia);
		}
		if(selectedBranch!=null){
			hospitalView.setText(selectedBranch.getBranchName());
		}
		// Paging gestures stay off until both choices exist, since loadAppointments returns early
		// without them.
		if(patient!=null&&selectedBranch!=null){
			refreshLayout.setEnableRefresh(true);
			refreshLayout.setEnableLoadMore(true);
		}else{
			refreshLayout.setEnableRefresh(false);
			refreshLayout.setEnableLoadMore(false);
		}
	}

	private void initData() {
		userId= SharedPrefs.getInstance("sharedpref", this).getString("userId","");
		appointmentList=new ArrayList<>();
		// The patient may come preset from the caller under "data"; it stays null if absent.
		patient=(Patient) getIntent().getSerializableExtra("data");
		parentHospitalId=getIntent().getStringExtra("parentHospitalId");
		updateSelectionViews();
	}
	private void initView() {
		initRefreshLayout();
		addImage=(ImageView) findViewById(R.id.iv_tianjia);
		noDataView=(NoDataView) findViewById(R.id.nodata);
		patientLayout=(RelativeLayout) findViewById(R.id.layout_patinet);
		selectPatientLayout=(RelativeLayout) findViewById(R.id.layout_select_patient);
		selectPatientText=(TextView) findViewById(R.id.tv_patient);
		patientNameView=(TextView) findViewById(R.id.tv_name);
		patientPhoneView=(TextView) findViewById(R.id.tv_phone);
		hospitalView=(TextView) findViewById(R.id.tv_hospital);
		listView=(ListView) findViewById(R.id.my_yuyue_listView);
		footerView=LayoutInflater.from(this).inflate(R.layout.footview_data_over, null);
		// The callback passes the row position as an Integer; any other type, or a position
		// outside the list, is ignored.
		adapter=new AppointmentAdapter(this,new ItemClickCallback() {
			@Override
			public void callback(Object data) {
				if(!(data instanceof Integer)){
					return;
				}
				int position=(int) data;
				if(position>=0&&position<appointmentList.size()){
					MyAppointmentListItem item=appointmentList.get(position);
					// Appointments with status 0 do not open a detail page.
					if(item.getStatus()==0){
						return;
					}
					Intent intent = new Intent(MyAppointlistActivity.this,
							MyYuyueDetailActivity.class);
					intent.putExtra("yuyue_data",  appointmentList.get(position));
					intent.putExtra("patient", patient);
					intent.putExtra("is_sanye", false);
					startActivity(intent);
				}
			}
		});
		listView.setAdapter(adapter);

		patientLayout.setOnClickListener(this);
		findViewById(R.id.layout_hospital).setOnClickListener(this);
	}

	public void initRefreshLayout() {
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);// 是否启用下拉刷新功能
		refreshLayout.setEnableLoadMore(true);// 是否启用上拉加载功能
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(final RefreshLayout refreshlayout) {// 刷新
				// Refresh always restarts at page 1, which handleAppointmentList uses to clear the
				// list.
				pageIndex=1;
				loadAppointments(pageIndex);
			}

			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {// 加载
				if(appointmentList.size()<=0){
					pageIndex=1;
				}else{
					// Next page comes from the count already held: with 20 items and pageSize 10,
					// (20-1)/10+2 = 3; with 15 items, 14/10+2 = 3; with 10 items, 9/10+2 = 2.
					pageIndex=(appointmentList.size()-1)/pageSize+2;
				}
				loadAppointments(pageIndex);
			}
		});

	}

	protected void loadAppointments(final int page) {
		// Both a patient and a branch are required; without either, no request is sent.
		if(patient==null||selectedBranch==null){
			return;
		}
		// A patient whose status is "2" gets no appointment request.
		if(patient.getPatient_status().equals("2")){
			return;
		}
		String url = Configuration.HTTP_HOST + "Appointments/PatientInfo";//预约单列表
		// A null or empty parent hospital id is sent as an empty string.
		if(parentHospitalId==null||TextUtils.isEmpty(parentHospitalId)){
			parentHospitalId="";
		}
		String signString = RequestParams.appointmentListParams(page,pageSize,patient.getPatient_id(),"","",parentHospitalId,selectedBranch.getBranchId());
		HttpClient.requestWithParams(this, url, signString, new ResponseCallback() {

			@Override
			public void onResponseFail(String msg) {
				// On failure only the spinners stop; the list and empty view stay as they were.
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}

			@Override
			public void onResponseSuccess(String response) {
				// Parse first, then update the empty view and adapter, then stop both refresh and
				// load-more spinners, whichever one started the request.
				handleAppointmentList(page,response);
				updateEmptyState();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}
		});
	}

	public void requestPatientList(final PatientListCallback callback) {
		String url=Configuration.HTTP_HOST + "patient/managePatient";//就医人
		HashMap<String, String> sign= RequestParams.patientListParams(userId);
		HttpClient.requestWithParams(this, url, sign, new ResponseCallback() {
			@Override
			public void onResponseSuccess(String response) {
				handlePatientList(response,callback);
			}

			@Override
			public void onResponseFail(String msg) {
				callback.fail(msg);
			}
		});
	}

	protected void handleAppointmentList(int page,String response) {
		JSONObject json=DecryptionUtils.transtoObject(response);
		if (json==null) {
			EETOPINApplication.showToast2("网络错误！");
		}else{
			JSONStatus status= JsonUtils.getStatus(json);
			JSONArray arr=JsonUtils.getBIZOBJ_JSONArray(json);
			if (status.getStatus_code()==0) {
				if (arr!=null) {
					// Page 1 replaces the list; later pages append to it.
					if(page==1){
						appointmentList.clear();
					}
					for(int i=0;i<arr.length();i++){
						try {
							// A JSONException on one element skips only that element.
							MyAppointmentListItem appointment=new MyAppointmentListItem(arr.getJSONObject(i));
							// Each item takes the selected patient's age, sex and phone.
							appointment.setCustomerage(patient.getPatient_age());
							appointment.setSex(patient.getPatient_sex());
							appointment.setMobile(patient.getPatient_phone());
							appointmentList.add(appointment);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					JSONPage pageBean=JsonUtils.getPageInfo(json);
					if(pageBean!=null){
						// The end is reached when the held count equals total_items or pageIndex
						// equals total_pages: with 23 total items and pageSize 10, the third page
						// brings the count to 23, so the footer is added and load-more is turned
						// off.
						if(appointmentList.size()>0&&(appointmentList.size()==pageBean.getTotal_items()||
								pageIndex==pageBean.getTotal_pages())){
							// The footer count check keeps the footer from being added twice.
							if(listView.getFooterViewsCount()==0){
								listView.addFooterView(footerView);
							}
							refreshLayout.setEnableLoadMore(false);
						}else{
							if(listView.getFooterViewsCount()>0){
								listView.removeFooterView(footerView);
							}
							refreshLayout.setEnableLoadMore(true);
						}
					}else{
						if(listView.getFooterViewsCount()>0){
							listView.removeFooterView(footerView);
						}
						refreshLayout.setEnableLoadMore(true);//true 是加载更多
					}
				}
			}else if(status.getStatus_code()==1200){

			}else {
				EETOPINApplication.showToast2(status.getError_msg());
			}
		}
	}

	protected void updateEmptyState() {
		if(appointmentList!=null&&appointmentList.size()>0){
			noDataView.setVisibility(View.GONE);
		}else{
			noDataView.setVisibility(View.VISIBLE);
		}
		// The adapter gets the list on every call, whether it is empty or not.
		adapter.setData(appointmentList);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==0&&resultCode==RESULT_OK){
			// Request 0 is the patient picker; a RESULT_OK without a "patient" extra leaves the
			// current patient in place.
			Patient patient=(Patient) data.getSerializableExtra("patient");
			if(patient!=null){
				this.patient=patient;
				updateSelectionViews();
				// Reloads only when a branch is also chosen, since loading needs both.
				if(selectedBranch!=null){
					pageIndex=1;
					loadAppointments(pageIndex);
				}
			}
		}else if(requestCode==1&&resultCode==RESULT_OK){//选完院区后返回
			BranchItem branch=(BranchItem) data.getSerializableExtra("branch");
			if(branch!=null){
				selectedBranch=branch;
				updateSelectionViews();
				//预约单用新的选项重新加载
				if(patient!=null){
					pageIndex=1;
					loadAppointments(pageIndex);
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.layout_patinet:
				requestPatientList(new PatientListCallback() {
					@Override
					public void onSuccess(List<Patient> data) {
						if (data!=null) {
							Intent intent1=new Intent(MyAppointlistActivity.this,PatientListActivity.class);
							Bundle bundle=new Bundle();
							// The list is built as an ArrayList in handlePatientList, so the
							// Serializable cast holds.
							bundle.putSerializable("list", (Serializable) data);
							intent1.putExtra("from", 1);
							if (patient!=null) {
								// The current patient's id is sent only when one has been chosen.
								intent1.putExtra("id", patient.getPatient_id());
							}
							intent1.putExtras(bundle);
							startActivityForResult(intent1,0);
						}
					}

					@Override
					public void fail(String msg) {
						EETOPINApplication.showToast2(msg);
					}
				});
				break;
			case R.id.layout_hospital:
				requestBranchList();
				break;
			default:
				break;
		}
	}
	private BroadcastReceiver appointmentReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without an action are ignored.
			if (intent == null || intent.getAction() == null)
				return;
			switch (intent.getAction()) {
				case "ACTION_TO_CHANGE_STATUS":// 将对应预约的status置为4并刷新列表
					MyAppointmentListItem appointment = (MyAppointmentListItem) intent.getSerializableExtra("data");
					// Matches by appointment id, updates only the first match, and redraws; if no
					// item matches, nothing changes.
					for (int i = 0; i < appointmentList.size(); i ++) {
						MyAppointmentListItem temp = appointmentList.get(i);
						if (temp.getAppointmentId().equals(appointment.getAppointmentId())) {
							appointmentList.get(i).setStatus(4);
							adapter.notifyDataSetChanged();
							return;
						}
					}
					break;
			}
		}
	};

	private void registerStatusReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_TO_CHANGE_STATUS");
		// The permission argument limits delivery to senders holding that permission; the null
		// handler runs onReceive on the main thread.
		registerReceiver(appointmentReceiver, intentFilter, "com.cn.tc.client.eetopin.mypermission", null);
	}
}

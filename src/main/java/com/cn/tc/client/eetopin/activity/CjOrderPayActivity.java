/*
 * Runs the online payment screen: the user picks a patient and a hospital branch, then submits to
 * fetch that patient's unpaid orders at that branch. On start, the branch list is fetched quietly
 * so that a branch saved by an earlier visit is shown again if the server still offers it. Patient
 * and branch are chosen in other screens started for a result (request codes 0 and 1), and the
 * answers come back through onActivityResult. The submit button is enabled only while both the
 * name and hospital fields hold text. The chosen branch is written to shared preferences on every
 * pause.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.HospitalOrder;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CjOrderPayActivity extends TitleBarActivity {

	/**
	 * Currently chosen patient; null until one arrives in the launching intent's "data" extra or
	 * from the patient picker.
	 */
	private Patient patient;
	/**
	 * Branch used for the order query; null until restored from preferences or picked in
	 * BranchChooseActivity.
	 */
	private BranchItem selectedBranch;
	private String userId;
	private SharedPrefs sharedPrefs;
	private RelativeLayout patientLayout,selectPatientLayout, hospitalLayout;
	private TextView patientHint, nameText, phoneText, hospitalText;
	private ImageView addPatientIcon;
	private Button submitButton;

	/**
	 * Last branch list from the server; it is cleared and refilled on each successful load, and a
	 * non-empty list lets the hospital row open the chooser without a new request.
	 */
	private ArrayList<BranchItem> branchList = new ArrayList<BranchItem>();
	private ArrayList<HospitalOrder> hospitalOrders = new ArrayList<HospitalOrder>();

	/**
	 * Saved id and name from the last pause; they are only used to rebuild selectedBranch when the
	 * fresh branch list still contains this id.
	 */
	private String selectedBranchId;
	private String selectedBranchName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cjorder_pay);
		// Views must be bound and the text watchers attached before initData, because
		// refreshPatientView writes into nameText and that change re-checks the submit button.
		initView();
		initData();
		// false means the response only restores the saved branch and never opens the chooser.
		loadBranches(false);
	}

	/**
	 * Submit is allowed only when both fields are non-empty; a patient with an empty name leaves
	 * it disabled.
	 */
	private boolean isFormFilled() {
		return !TextUtils.isEmpty(nameText.getText()) && !TextUtils.isEmpty(hospitalText.getText());
	}

	private void initData() {
		sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
		userId = sharedPrefs.getString("userId", "");
		// Both keys are written in onPause; an empty default matches no branch id, so nothing is
		// restored on first use.
		selectedBranchId = sharedPrefs.getString("cjorderpay_selected_branchId", "");
		selectedBranchName = sharedPrefs.getString("cjorderpay_selected_branchName", "");
		patient = (Patient) this.getIntent().getSerializableExtra("data");
		
		refreshPatientView();
	}

	private void initView() {
		patientLayout = (RelativeLayout) findViewById(R.id.layout_patinet);
		selectPatientLayout = (RelativeLayout) findViewById(R.id.layout_select_patient);
		hospitalLayout = (RelativeLayout) findViewById(R.id.layout_hospital);
		patientHint = (TextView) findViewById(R.id.tv_patient);
		addPatientIcon = (ImageView) findViewById(R.id.iv_tianjia);
		nameText = (TextView) findViewById(R.id.tv_name);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		hospitalText = (TextView) findViewById(R.id.tv_hospital);
		submitButton = (Button) findViewById(R.id.btn_submit);
		
		patientLayout.setOnClickListener(this);
		hospitalLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		nameText.addTextChangedListener(new RequiredFieldWatcher());
		hospitalText.addTextChangedListener(new RequiredFieldWatcher());
	}
	
	/**
	 * openWindow says what to do once the list arrives: true opens the chooser, and false only
	 * restores the saved branch.
	 */
	private void loadBranches(final boolean openWindow) {
		String url = Configuration.HTTP_HOST + "index/GetBranchList";
		HttpClient.post(this, url, RequestParams.branchListParams("6"),
				new ResponseCallback() {
					@Override
					public void onResponseFail(String data) {
					}
					@Override
					public void onResponseSuccess(String response) {
						onBranchListResponse(response, openWindow);
					}
				});
	}
	
	private void onBranchListResponse(String response, boolean openWindow){
		// A null result means the body could not be turned into JSON; the user sees a network
		// error and all state stays as it was.
		JSONObject json = DecryptionUtils.transtoObject(response);
		if (json == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus jsonStatus = JsonUtils.getStatus(json);

		if (jsonStatus.getStatus_code() == 0) {
			JSONArray items = JsonUtils.getBIZOBJ_JSONArray(json);
			// Cleared only after a success status, so a server error keeps the earlier list.
			branchList.clear();
			if (items != null) {
				for (int i = 0; i < items.length(); i++) {
					BranchItem info = new BranchItem(items.optJSONObject(i));
					branchList.add(info);
				}
			} 
			if(!openWindow){
				// restore the previously saved branch if it is still offered
				selectedBranch = null;
				for(int i = 0; i < branchList.size();i++){
					if(branchList.get(i).getBranchId().equals(selectedBranchId)){
						// Built from the saved id and name rather than taken from the list entry,
						// so the name shown is the one stored at the last pause.
						selectedBranch = new BranchItem(selectedBranchId, selectedBranchName);
						break;
					}
				}
				if(selectedBranch != null){
					hospitalText.setText(selectedBranch.getBranchName());
				}
			}else{
				// Reached only from a hospital-row click that found the list empty; if the server
				// still returns nothing, a toast explains that no hospital is available.
				if(branchList != null && branchList.size() > 0){
					openBranchChooser();
				}else{
					EETOPINApplication.showToast2("暂无可选择的医院");
				}
			}	
		} else {
			EETOPINApplication.showToast2(jsonStatus.getError_msg());
		}
	}
	
	private void openBranchChooser(){
		// The chooser gets the full list, the current selection (possibly null) and type "6", the
		// same value sent when loading the list; its answer comes back as request code 1.
		Intent intent = new Intent(this, BranchChooseActivity.class);
		intent.putExtra("branchlist", branchList);
		intent.putExtra("selectedBranch", selectedBranch);
		intent.putExtra("type", "6");
		startActivityForResult(intent, 1);
	}
	
	private void loadOrderList(){
		// Submit can be enabled by text alone, so this guard makes a tap do nothing until both a
		// branch and a patient object exist.
		if(selectedBranch == null || patient == null){
			return;
			
		}
		String url = Configuration.HTTP_HOST + "HisOrder/CjOrderList";
		String requestUrl = RequestParams.cjOrderListUrl(url, "", patient.getPatient_phone(),
				patient.getPatient_name(), patient.getPatient_id(), selectedBranch.getBranchId());
		
		HttpClient.get(this, requestUrl, new ResponseCallback() {
			@Override
			public void onResponseFail(String data) {				
			}
			@Override
			public void onResponseSuccess(String response) {
				onOrderListResponse(response);
			}
		});
	}

	/**
	 * Posts the user's id and passes the outcome to the callback, either through onPatientsLoaded
	 * or through fail with a message.
	 */
	public void fetchPatients(final PatientListCallback callback) {
		String url = Configuration.HTTP_HOST + "patient/managePatient";
		HttpClient.post(this, url, RequestParams.managePatientParams(userId), new ResponseCallback() {
					@Override
					public void onResponseFail(String data) {
						callback.fail(data);
					}
					@Override
					public void onResponseSuccess(String data) {
						parsePatients(data, callback);
					}
				});
	}
	
	private void parsePatients(String data, final PatientListCallback callback){
		JSONObject json = DecryptionUtils.transtoObject(data);
		if (json == null) {
			callback.fail("网络错误！");
			return;
		}
		JSONStatus jsonStatus = JsonUtils.getStatus(json);
		if (jsonStatus.getStatus_code() == 0) {
			List<Patient> list = new ArrayList<Patient>();
			// 1.解析json
			JSONArray jArray = JsonUtils.getBIZOBJ_JSONArray(json);
			if (jArray != null) {
				for (int i = 0; i < jArray.length(); i++) {
					list.add(new Patient(jArray.optJSONObject(i)));
				}
			}
			// An empty list is still passed as a success; the onClick caller then does nothing.
			callback.onPatientsLoaded(list);
		} else {
			callback.fail(jsonStatus.getError_msg());
		}
	}
	
	
	protected void onOrderListResponse(String data){
		
		JSONObject json = DecryptionUtils.transtoObject(data);
		if (json == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus jsonStatus = JsonUtils.getStatus(json);
		if (jsonStatus.getStatus_code() == 0) {
			// 1.解析json
			JSONArray jArray = JsonUtils.getBIZOBJ_JSONArray(json);
			hospitalOrders.clear();
			if (jArray != null) {
				for (int i = 0; i < jArray.length(); i++) {
					hospitalOrders.add(new HospitalOrder(jArray.optJSONObject(i)));
				}
			}

			// The count decides the next screen: none shows a toast, exactly one opens the detail
			// screen directly, and two or more open the list screen; both screens also get the
			// branch and the patient's name, phone and id.
			if (hospitalOrders.size() <= 0) {
				EETOPINApplication.showToast2("该就诊人当前无待缴费项目");
			} else if (hospitalOrders.size() == 1) {
								
				Intent intent = new Intent(this, CjOrderDetailActivity.class);
				intent.putExtra("data_item", hospitalOrders.get(0));
				intent.putExtra("branch", selectedBranch);
				intent.putExtra("name", patient.getPatient_name());
				intent.putExtra("phone", patient.getPatient_phone());
				intent.putExtra("localPatientId", patient.getPatient_id());
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, CjOrderListActivity.class);
				intent.putExtra("data_list", hospitalOrders);
				intent.putExtra("branch", selectedBranch);
				intent.putExtra("name", patient.getPatient_name());
				intent.putExtra("phone", patient.getPatient_phone());
				intent.putExtra("localPatientId", patient.getPatient_id());
				startActivity(intent);
			}
		} else {
			EETOPINApplication.showToast2(jsonStatus.getError_msg());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so the current patient and branch stay as they were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				Patient rs = (Patient) data.getSerializableExtra("patient");
				// A result without a patient keeps the current one.
				if (rs != null) {
					patient = rs;
					refreshPatientView();
				}
				break;
			case 1:
				selectedBranch = (BranchItem) data.getSerializableExtra("branch");
				// Setting the text also fires the watcher, which re-checks the submit button.
				hospitalText.setText(selectedBranch.getBranchName());
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_patinet:
			// The patient list is fetched fresh on each tap; the picker opens only when at least
			// one patient comes back, and it receives the current patient's id when one is set.
			fetchPatients(new PatientListCallback() {
				@Override
				public void onPatientsLoaded(List<Patient> list) {
					if (list != null && list.size() > 0) {
						Intent intent = new Intent(CjOrderPayActivity.this, PatientListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("list", (Serializable) list);
						intent.putExtra("from", 1);
						if(patient != null){
							intent.putExtra("id", patient.getPatient_id());
						}
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}
				}
				@Override
				public void fail(String data) {
					EETOPINApplication.showToast2(data);
				}
			});
			break;
		case R.id.layout_hospital:
			// A list that is already loaded opens the chooser at once; otherwise it is loaded
			// first with openWindow true.
			if(branchList != null && branchList.size() > 0){
				openBranchChooser();
			}else{
				loadBranches(true);
			}
			break;
		case R.id.btn_submit:
			loadOrderList();
			break;
		default:
			break;
		}
	}
	
	private void refreshPatientView() {
		// Switches between the filled patient row and the add-patient hint; with no patient the
		// name text is not cleared, so the submit state depends on what it already holds.
		if (patient != null) {
			selectPatientLayout.setVisibility(View.VISIBLE);
			patientHint.setVisibility(View.GONE);
			nameText.setText(patient.getPatient_name());
			phoneText.setText(patient.getPatient_phone());
			addPatientIcon.setImageResource(R.drawable.morentouxiang);
		} else {
			selectPatientLayout.setVisibility(View.GONE);
			patientHint.setVisibility(View.VISIBLE);
			addPatientIcon.setImageResource(R.drawable.tianjia);
		}
	}

	/**
	 * Attached to both required fields, so any edit to either one re-evaluates the submit button.
	 */
	class RequiredFieldWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
			if (isFormFilled()) {
				submitButton.setEnabled(true);
			} else {
				submitButton.setEnabled(false);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}
		@Override
		public void afterTextChanged(Editable arg0) {

		}
	}

	@Override
	protected void onLeftClick() {
		this.finish();
	}

	@Override
	protected void setupButtons(ImageView leftImg, ImageView rightImg) {

	}

	@Override
	protected void onRightClick() {

	}

	@Override
	protected String getTitleText() {
		return "在线缴费";
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// A null selection writes nothing, so the branch saved earlier stays in preferences.
		if(selectedBranch != null){
			sharedPrefs.putString("cjorderpay_selected_branchId", selectedBranch.getBranchId());
			sharedPrefs.putString("cjorderpay_selected_branchName", selectedBranch.getBranchName());
		}
	}

}

/*
 * Shows a patient's registration records at one hospital branch, fetched from the server once both
 * a patient and a branch are chosen. onCreate builds the views and reads the patient and branch
 * from the intent, falling back to saved preferences for the branch id. It then requests the
 * branch list and the records, and loadRecords quietly returns until patient and selectedBranch
 * are both set. Picking a patient or a branch goes through startActivityForResult with request
 * codes 0 and 1, and onActivityResult stores the pick and reloads. The chosen branch is written to
 * preferences in onPause so the next launch can restore it.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.RegistrationRecordAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.entity.RegistrationRecord;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 挂号记录
 */
public class CJRegistrationRecordActivity extends TitleBarActivity {
	/**
	 * Current patient. It is null until passed in the intent or picked, and while it is null
	 * refresh is disabled and loadRecords does nothing.
	 */
	private Patient patient;
	/**
	 * Branch whose records are listed. It is set from the intent, from the server list entry
	 * matching branchId, or from the chooser.
	 */
	private BranchItem selectedBranch;
	private ImageView avatarImage;
	private TextView nameText, phoneText, selectPatientHint, hospitalText;
	private RelativeLayout patientHeadLayout, selectPatientLayout, hospitalLayout;
	private List<RegistrationRecord> records = new ArrayList<RegistrationRecord>();
	private RegistrationRecordAdapter adapter;
	private SharedPrefs prefs;
	private String userId;
	/**
	 * Branch id to restore, taken from the intent or preferences. handleBranches matches it
	 * against the server list to rebuild selectedBranch.
	 */
	private String branchId, branchName;
	/**
	 * Page requested from the server. Pull-to-refresh resets it to 1, which makes parseRecords
	 * replace the list rather than append to it.
	 */
	private int pageNo = 1;
	private int pageSize = 100;
	private NoDataView noDataView;
	private ListView listView;
	private RefreshLayout refreshLayout;
	private View footerView;
	/**
	 * Cached server branch list, passed to the chooser. When it is empty, tapping the hospital row
	 * fetches it first.
	 */
	private ArrayList<BranchItem> branches = new ArrayList<>();

	/**
	 * Shows the list when records holds at least one item and the empty-state view otherwise; it
	 * is called after every records request, whether it succeeded or failed.
	 */
	private void updateListVisibility() {
		if (records.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	private void openPatientPicker() {
		// The patient list is fetched from the server first, so the picker receives the current
		// list rather than a cached one.
		loadPatients(new PatientListCallback() {
			@Override
			public void onPatientsLoaded(List<Patient> patientList) {
				if (patientList != null) {
					Intent intent = new Intent(CJRegistrationRecordActivity.this, PatientListActivity.class);
					Bundle bundle = new Bundle();
					// The list is sent as a Serializable extra, and the current patient's id is
					// added so the picker can tell which one is selected now.
					bundle.putSerializable("list", (Serializable) patientList);
					intent.putExtra("from", 1);
					if (patient != null) {
						intent.putExtra("id", patient.getPatient_id());
					}
					intent.putExtras(bundle);
					// Request code 0 is handled by the patient case of onActivityResult.
					startActivityForResult(intent, 0);
				}
			}

			@Override
			public void fail(String message) {
				EETOPINApplication.showToast2(message);
			}
		});
	}

	private void openBranchChooser() {
		Intent intent = new Intent(CJRegistrationRecordActivity.this, BranchChooseActivity.class);
		intent.putExtra("branchlist", branches);
		intent.putExtra("selectedBranch", selectedBranch);
		intent.putExtra("type", "2");
		// Request code 1 is handled by the branch case of onActivityResult; type "2" is the same
		// value loadBranches passes to getBranchList.
		startActivityForResult(intent, 1);
	}

	private void setupRefresh() {
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);
		// Load-more starts disabled, and parseRecords turns it on or off depending on whether all
		// items have arrived.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(RefreshLayout layout) {
				pageNo = 1;
				// Without a branch the spinner is stopped at once, because no request will run to
				// finish it.
				if (selectedBranch == null) {
					EETOPINApplication.showToast2("请选择医院");
                    refreshLayout.finishRefresh();
					return;
				}
				loadRecords();
			}

			@Override
			public void onLoadMore(RefreshLayout layout) {
			}
		});
	}

	private void loadRecords() {
		// Every exit finishes the refresh so the spinner never stays up: here when a selection is
		// missing, otherwise in both response handlers.
		if (patient == null || selectedBranch == null) {
		    refreshLayout.finishRefresh();
			return;
		}
		// pageNo and pageSize are sent as strings, along with the user id from preferences and the
		// patient and branch ids.
		HttpClient.request(CJRegistrationRecordActivity.this, RequestParams.getRegistrationRecordList(Configuration.HTTP_HOST + "registerCharge/GetRecordList", userId, pageNo + "", pageSize + "", patient.getPatient_id(), selectedBranch.getBranchId()), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String response) {
				parseRecords(response);
				updateListVisibility();
				refreshLayout.finishRefresh();
			}

			@Override
			public void onResponseFail(String msg) {
				updateListVisibility();
				refreshLayout.finishRefresh();
			}
		});
	}

	private void loadBranches(final boolean reLoad) {
		HttpClient.requestWithParams(this, Configuration.HTTP_HOST + "index/GetBranchList", RequestParams.getBranchList("2"), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String string) {
				// With reLoad false this rebuilds the selection and loads records; with true it
				// opens the chooser once the list arrives.
				handleBranches(string, reLoad);
			}

			@Override
			public void onResponseFail(String msg) {
			}
		});
	}


	private void handleBranches(String response, boolean istChoose) {
		JSONObject jsonObject = DecryptionUtils.transtoObject(response);
		if (jsonObject == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus JsonStatus = JsonUtils.getStatus(jsonObject);
		if (JsonStatus.getStatus_code() == 0) {
			JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);

			// The cache is replaced on each successful response, so a repeat fetch does not
			// duplicate entries.
			branches.clear();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					BranchItem branch = new BranchItem(jsonArray.optJSONObject(i));
					branches.add(branch);
				}
			}
			if (!istChoose) {
				// The selection is rebuilt only from a branch present in the server list. If
				// branchId is empty or not listed, selectedBranch stays null and loadRecords
				// returns early. For example, a saved id "A" that matches an item named "East"
				// yields BranchItem("A", "East").
				selectedBranch = null;
				for (int i = 0; i < branches.size(); i++) {
					if (branches.get(i).getBranchId().equals(branchId)) {
						selectedBranch = new BranchItem(branchId, branches.get(i).getBranchName());
						break;
					}
				}
				if (selectedBranch != null) {
					hospitalText.setText(selectedBranch.getBranchName());
				}

				// Records are requested again here because the selection may only now have become
				// known.
				loadRecords();
			} else {
				if (branches != null && branches.size() > 0) {
					openBranchChooser();
				} else {
					EETOPINApplication.showToast2("暂无可选择的医院");
				}
			}
		} else {
			EETOPINApplication.showToast2(JsonStatus.getError_msg());
		}
	}

	private void parseRecords(String response) {
		JSONObject jsonObject = DecryptionUtils.transtoObject(response);
		if (jsonObject == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus JsonStatus = JsonUtils.getStatus(jsonObject);
		if (JsonStatus.getStatus_code() == 0) {
			JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
			if (jsonArray != null) {
				// Page 1 replaces the list, and later pages append to it.
				if (pageNo == 1) {
					records.clear();
				}
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.optJSONObject(i);
						RegistrationRecord record = new RegistrationRecord(jsonObject2);
						records.add(record);
					}
					JSONPage jsonPage = JsonUtils.getPageInfo(jsonObject);
					if (jsonPage != null) {
						// Once the list holds every item the server reports, the end-of-data
						// footer is shown and load-more is disabled; for example, total_items 12
						// with 12 records held. A missing page block is treated as more data
						// possibly remaining.
						if (records.size() > 0 && records.size() == jsonPage.getTotal_items()) {
							// The footer count check keeps the footer from being added twice or
							// removed when it is absent.
							if (listView.getFooterViewsCount() == 0) {
								listView.addFooterView(footerView);
							}
                            refreshLayout.setEnableLoadMore(false);
						} else {
							if (listView.getFooterViewsCount() > 0) {
								listView.removeFooterView(footerView);
							}
                            refreshLayout.setEnableLoadMore(true);
						}
					} else {
						if (listView.getFooterViewsCount() > 0) {
							listView.removeFooterView(footerView);
						}
                        refreshLayout.setEnableLoadMore(true);
					}
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			EETOPINApplication.showToast2(JsonStatus.getError_msg());
		}
	}

	/**
	 * Results go through the callback: fail with a message on unreadable JSON or a non-zero
	 * status, otherwise onPatientsLoaded with a list that may be empty.
	 */
	private void parsePatients(String response, PatientListCallback patientListCallback) {
		JSONObject jsonObject = DecryptionUtils.transtoObject(response);
		if (jsonObject == null) {
			patientListCallback.fail("网络错误！");
			return;
		}
		JSONStatus JsonStatus = JsonUtils.getStatus(jsonObject);
		if (JsonStatus.getStatus_code() == 0) {
			List<Patient> list = new ArrayList<Patient>();
			JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.optJSONObject(i);
					Patient patient = new Patient(jsonObject2);
					list.add(patient);
				}
			}
			patientListCallback.onPatientsLoaded(list);
		} else {
			patientListCallback.fail(JsonStatus.getError_msg());
		}
	}

	/**
	 * Switches between the patient summary and the add prompt. Refresh is enabled only while a
	 * patient is set, because loadRecords needs one.
	 */
	private void updatePatientView() {
		if (patient != null) {
			selectPatientLayout.setVisibility(View.VISIBLE);
			selectPatientHint.setVisibility(View.GONE);
			nameText.setText(patient.getPatient_name());
			phoneText.setText(patient.getPatient_phone());
            refreshLayout.setEnableRefresh(true);
			avatarImage.setImageResource(R.drawable.morentouxiang);
		} else {
			selectPatientLayout.setVisibility(View.GONE);
			selectPatientHint.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(false);
			avatarImage.setImageResource(R.drawable.tianjia);
		}
	}

	private void initData() {
		// Patient and branch arrive as Serializable extras, and either may be absent.
		patient = (Patient) getIntent().getSerializableExtra("data");
		selectedBranch = (BranchItem) getIntent().getSerializableExtra("branch");
		// This local value shadows the branchId field and is used only when no BranchItem was
		// passed.
		String branchId = getIntent().getStringExtra("branchId");
		prefs = SharedPrefs.getInstance("sharedpref", this);
		userId = prefs.getString("userId", "");

		if (selectedBranch != null) {
			this.branchId = selectedBranch.getBranchId();
			this.branchName = selectedBranch.getBranchName();
		} else {
			if (!TextUtils.isEmpty(branchId)) {
				this.branchId = branchId;
			} else {
				// Falls back to the id saved by onPause, or to "" if none was saved.
				this.branchId = prefs.getString("selected_registration_branchId", "");
			}
			this.branchName = prefs.getString("selected_registration_branchName", "");
		}
		// This must run after initView, which creates the views and the refreshLayout used here.
		updatePatientView();
	}

	private void initView() {
		avatarImage = (ImageView) findViewById(R.id.iv_tianjia);
		nameText = (TextView) findViewById(R.id.tv_name);
		patientHeadLayout = (RelativeLayout) findViewById(R.id.patient_head);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		selectPatientLayout = (RelativeLayout) findViewById(R.id.layout_select_patient);
		selectPatientHint = (TextView) findViewById(R.id.tv_patient);

		hospitalLayout = (RelativeLayout) findViewById(R.id.layout_hospital);
		hospitalText = (TextView) findViewById(R.id.tv_hospital);

		noDataView = (NoDataView) findViewById(R.id.layout_nodata);
		listView = (ListView) findViewById(R.id.listview);
		// Refresh is set up before initData runs, so that updatePatientView can toggle
		// refreshLayout.
		setupRefresh();
		// The footer is inflated once and reused by parseRecords to mark the end of the data.
		footerView = LayoutInflater.from(this).inflate(R.layout.footview_data_over, null);
		adapter = new RegistrationRecordAdapter(this, records);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击底部"没有更多数据"视图时不对应任何记录
				if (position < 0 || position >= records.size()) {
					return;
				}
				RegistrationRecord record = records.get(position);
				if (record == null) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("data", record);
				intent.setClass(CJRegistrationRecordActivity.this, CJRegistrationDetailActivity.class);
				startActivity(intent);
			}
		});
		// Both rows go to onClick, which picks the action by view id.
		patientHeadLayout.setOnClickListener(this);
		hospitalLayout.setOnClickListener(this);
	}

	/**
	 * 获取就诊人列表
	 */
	public void loadPatients(final PatientListCallback patientListCallback) {
		// Patients are looked up by the user id read from preferences in initData, and network
		// failures go straight to the callback's fail.
		HttpClient.requestWithParams(this, Configuration.HTTP_HOST + "patient/managePatient", RequestParams.managePatient(userId), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String string) {
				parsePatients(string, patientListCallback);
			}

			@Override
			public void onResponseFail(String msg) {
				patientListCallback.fail(msg);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing.
		if (RESULT_OK != resultCode) {
			return;
		}
		switch (requestCode) {
			case 0:
				Patient selectPatient = (Patient) data.getSerializableExtra("patient");
				if (selectPatient != null) {
					patient = selectPatient;
					updatePatientView();
					if (selectedBranch != null) {
						// With a new patient and a known branch the records are reloaded;
						// otherwise the user is asked to pick a hospital.
						loadRecords();
					} else {
						EETOPINApplication.showToast2("请选择医院");
					}
				}
				break;
			case 1:
				BranchItem branch = (BranchItem) data.getSerializableExtra("branch");
				if (branch != null) {
					this.selectedBranch = branch;
					hospitalText.setText(branch.getBranchName());
				}
				// Records are requested even if no branch came back, and loadRecords returns early
				// if a selection is still missing.
				loadRecords();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.patient_head:
				openPatientPicker();
				break;
			case R.id.layout_hospital:
				// Uses the cached list when there is one; otherwise loadBranches(true) fetches it
				// and handleBranches opens the chooser.
				if (branches.size() > 0) {
					openBranchChooser();
				} else {
					loadBranches(true);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cj_registration_record);
		initView();
		initData();
		// loadBranches(false) later rematches the saved branch id and reloads records. The
		// immediate loadRecords covers the case where patient and branch both came with the
		// intent.
		loadBranches(false);
		loadRecords();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The branch is saved under the keys that initData reads when the intent carries no
		// branch.
		if (selectedBranch != null) {
			prefs.putString("selected_registration_branchId", selectedBranch.getBranchId());
			prefs.putString("selected_registration_branchName", selectedBranch.getBranchName());
		}
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {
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
		return "挂号记录";
	}
}

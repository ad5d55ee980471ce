/*
 * Shows one equipment purchase request and lets the user either submit it or revoke it, depending
 * on the intent's "type" extra. onCreate binds the views, then reads the SCM account and office
 * saved for the current user and the ApplyInfo passed in the intent, then posts to
 * scmDevice/detail. The reply fills materialInfo, equipApplyInfo and economicsItems, which
 * bindData copies into the views. Tapping the bottom bar calls commitApply when type is 1 and
 * cancelApply otherwise; each disables the bar until the server answers, and on status 0 closes
 * the screen and sends a broadcast. The report row opens a dialog built from the equipment info
 * and the economics items.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.ApplyEquipEconomicsItem;
import com.cn.tc.client.eetopin.entity.ApplyInfo;
import com.cn.tc.client.eetopin.entity.EquipApplyInfo;
import com.cn.tc.client.eetopin.entity.EquipConfirmDialog;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MaterialInfo;
import com.cn.tc.client.eetopin.entity.ScmAccountInfo;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.SPUtils;
import com.mellanix.base.utils.Configuration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmEquipFormActivity extends TitleBarActivity {

	private TextView tvEquipInfo, tvReason, tvEquipParam,
			tvGuaranteeRequire, tvReport, tvRevoke;
	private LinearLayout llPlanMonth,llRevoke;
	private RelativeLayout rlReport;
	/**
	 * Any value other than 1, including the -1 default when the extra is missing, sends onClick
	 * down the revoke path and gives the red revoke label in updateButton.
	 */
	private int requestType = -1;// 1:提交申请，2：撤销申请
	
	private ScmAccountInfo scmAccount;
	private ScmAccountInfo.HospitalOfficesBean hospitalOffice;
	
	private MaterialInfo materialInfo;
	private ApplyInfo applyInfo;
	private EquipApplyInfo equipApplyInfo;
	/**
	 * parseDetail appends to this list without clearing it; in the shown code it is filled by the
	 * single loadDetail call made in onCreate.
	 */
	private ArrayList<ApplyEquipEconomicsItem> economicsItems = new ArrayList<ApplyEquipEconomicsItem>();
	private EquipConfirmDialog confirmDialog;


	private TextView tvPrice;
	private TextView tvMedicalName, tvHospitalName,
			tvOfficeName, tvDoctor;
	private TextView tvApplyDate;

	private TextView tvEquipNum,tvYusuanPrice,tvDoctorNum,tvChairNum;
	private TextView tvMaterialModel, tvMaterialSpec,
			tvProduceArea, tvMaterialUnit, tvCompany, tvPlanMonth;
	private ImageView imgMaterial;
	

	/**
	 * 撤销申请
	 */
	private void cancelApply() {
		// Returns without touching the bar, so a tap with missing account, office or request data
		// does nothing visible.
		if (applyInfo == null || scmAccount == null || hospitalOffice == null) {
			return;
		}
        // Disabling the bar keeps a second tap from sending a duplicate request while one is in
        // flight; both callbacks enable it again.
        llRevoke.setEnabled(false);
		String url = Configuration.HTTP_SCMHOST + "scmDevice/cancelCommitApply";
		// The account and office identity goes to RequestParams as one JSON string next to the
		// apply id and version; if a put throws, the later keys are skipped and the partly filled
		// object is still sent.
		JSONObject accessToken = new JSONObject();
		try {
			accessToken.put("accountId", scmAccount.getAccountId());
			accessToken.put("hospitalId", scmAccount.getHospitalId());
			accessToken.put("hospitalName", scmAccount.getHospitalName());
			accessToken.put("officeId", hospitalOffice.getOfficeId());
			accessToken.put("officeName", hospitalOffice.getOfficeName());
			accessToken.put("groupHospitalId", scmAccount.getGroupHospitalId());
			accessToken.put("parentHospitalId", scmAccount.getParentHospitalId());
			accessToken.put("parentHospitalName", scmAccount.getParentHospitalName());
			accessToken.put("staffId", scmAccount.getStaffId());
			accessToken.put("userName", scmAccount.getUserName());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		HttpClient
				.post(this, url,
						RequestParams.cancelCommitParams(applyInfo.getApplyId(),
								applyInfo.getVersion(),accessToken.toString()),
						new ResponseCallback() {
							@Override
							public void onResponseSuccess(String dataString) {
								handleCancelResponse(dataString);
                                llRevoke.setEnabled(true);
							}

							@Override
							public void onResponseFail(String response) {
                                llRevoke.setEnabled(true);
							}
						});
	}

	/**
	 * 获取申请详情
	 */
	private void loadDetail() {
		// Unlike the commit and cancel paths, a null applyInfo does not stop this request; an
		// empty apply id is sent instead.
		if(scmAccount==null||hospitalOffice==null){
			return;
		}
		String url =  Configuration.HTTP_SCMHOST + "scmDevice/detail";
        JSONObject accessToken = new JSONObject();
 		try {
 			accessToken.put("accountId", scmAccount.getAccountId());
 			accessToken.put("hospitalId", scmAccount.getHospitalId());
 			accessToken.put("hospitalName", scmAccount.getHospitalName());
 			accessToken.put("officeId", hospitalOffice.getOfficeId());
 			accessToken.put("officeName", hospitalOffice.getOfficeName());
 			accessToken.put("groupHospitalId", scmAccount.getGroupHospitalId());
 			accessToken.put("parentHospitalId", scmAccount.getParentHospitalId());
 			accessToken.put("parentHospitalName", scmAccount.getParentHospitalName());
 			accessToken.put("staffId", scmAccount.getStaffId());
 			accessToken.put("userName", scmAccount.getUserName());
 		} catch (JSONException e1) {
 			e1.printStackTrace();
 		}
		HttpClient.post(this, url,
				RequestParams.detailParams(applyInfo == null ? "" : applyInfo
						.getApplyId(),accessToken.toString()), new ResponseCallback() {
					@Override
					public void onResponseSuccess(String dataString) {
						// Parsing must come first because bindData reads the fields it sets; when
						// the status is not 0, bindData still runs and fills only the account,
						// office and applyInfo views.
						parseDetail(dataString);
						bindData();
					}

					@Override
					public void onResponseFail(String response) {

					}
				});
	}

	/**
	 * 提交申请
	 */
	private void commitApply() {
		if(scmAccount==null||hospitalOffice==null||applyInfo==null){
			return;
		}
        llRevoke.setEnabled(false);
		String url =  Configuration.HTTP_SCMHOST + "scmDevice/commitApply";
        // Builds the same identity fields as cancelApply, but in a HashMap serialized with Gson,
        // so no JSONException handling is needed.
        HashMap<String,Object> map = new HashMap<>();
 			map.put("accountId", scmAccount.getAccountId());
 			map.put("hospitalId", scmAccount.getHospitalId());
 			map.put("hospitalName", scmAccount.getHospitalName());
 			map.put("officeId", hospitalOffice.getOfficeId());
 			map.put("officeName", hospitalOffice.getOfficeName());
 			map.put("groupHospitalId", scmAccount.getGroupHospitalId());
 			map.put("parentHospitalId", scmAccount.getParentHospitalId());
 			map.put("parentHospitalName", scmAccount.getParentHospitalName());
 			map.put("staffId", scmAccount.getStaffId());
 			map.put("userName", scmAccount.getUserName());
 
		HttpClient
				.post(this, url,
						RequestParams.commitParams(applyInfo.getApplyId(),
								applyInfo.getVersion(), new Gson().toJson(map)),
						new ResponseCallback() {
							@Override
							public void onResponseSuccess(String dataString) {
								handleCommitResponse(dataString);
                                llRevoke.setEnabled(true);
							}

							@Override
							public void onResponseFail(String response) {
                                llRevoke.setEnabled(true);
							}
						});
	}

	/**
	 * A null result from DecryptionUtils means the reply could not be read, and a network-error
	 * toast is shown; any non-zero status shows the server's error_msg instead.
	 */
	private void handleCancelResponse(String dataString) {
		JSONObject response = DecryptionUtils.transtoObject(dataString);
		if (response == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}

		JSONStatus jsonStatus = JsonUtils.getStatus(response);
		if (jsonStatus.getStatus_code() == 0) {
			EETOPINApplication.showToast2("操作成功");
			// finish only schedules the close, so the activity can still send the refresh
			// broadcast on the next line.
			finish();
			Intent intent = new Intent("ACTION_REFRESH_PENDINGAPPROVE");
			sendBroadcast(intent);
		} else {
			EETOPINApplication.showToast2(jsonStatus.getError_msg());
		}
	}

	private void handleCommitResponse(String dataString) {
		JSONObject response = DecryptionUtils.transtoObject(dataString);
		if (response == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}

		JSONStatus jsonStatus = JsonUtils.getStatus(response);
		if (jsonStatus.getStatus_code() == 0) {
			EETOPINApplication.showToast2("操作成功");
			finish();
			Intent intent = new Intent("EQUIPMENT_CHANGE");
			// applyInfo is non-null here because commitApply returns before sending the request
			// when it is null.
			intent.putExtra("applyId", applyInfo.getApplyId());
			sendBroadcast(intent);
		} else {
			EETOPINApplication.showToast2(jsonStatus.getError_msg());
		}
	}

	private void parseDetail(String dataString) {
		JSONObject response = DecryptionUtils.transtoObject(dataString);
		if (response == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}

		JSONStatus jsonStatus = JsonUtils.getStatus(response);
		JSONObject object = JsonUtils.getBIZOBJ_JSONObject(response);
		if (jsonStatus.getStatus_code() == 0) {
			this.materialInfo = new MaterialInfo(object.optJSONObject("materialInfo"));
			this.equipApplyInfo = new EquipApplyInfo(object.optJSONObject("equipApply"));
			JSONArray economics = object.optJSONArray("applyEquipEconomics");
			// When "applyEquipEconomics" is missing, optJSONArray gives null and the guard ends
			// the loop before any item is added.
			for (int  i= 0;economics != null && i < economics.length();i++) {
				economicsItems.add(new ApplyEquipEconomicsItem(economics.optJSONObject(i)));
			}

		} else {
			EETOPINApplication.showToast2(jsonStatus.getError_msg());
		}
	}

	/**
	 * 绑定数据
	 */
	private void bindData() {
		// Each section is guarded separately, so the views fed by whatever data has arrived are
		// filled even when other parts are null.
		if (scmAccount != null) {
			tvDoctor.setText(scmAccount.getUserName());
			tvHospitalName.setText(scmAccount.getHospitalName());
		}

		if (hospitalOffice != null) {
			tvOfficeName.setText(hospitalOffice.getOfficeName());
		}
		
		if (applyInfo != null) {
			tvYusuanPrice.setText(AppUtils.numberFormat4(applyInfo.getApplyCharge()));
			tvApplyDate.setText(applyInfo.getApplyDate());
		}

		 if(materialInfo!=null){
			List<String> materialPicUrls = materialInfo.getMaterialPicUrls();
			if (materialPicUrls != null && materialPicUrls.size() > 0) {
				ImageLoader2.getInstance().display(materialPicUrls.get(0),
						imgMaterial);
			}
		
	
		// The price gets a "¥" prefix after AppUtils.numberFormat4 formatting and is styled with
		// RMBStyle12 by AppUtils.getAmoutStyle.
		SpannableStringBuilder amoutStyle = AppUtils.getAmoutStyle(
				ConfirmEquipFormActivity.this,
				"¥" + AppUtils.numberFormat4(materialInfo.getMaterialPrice()),
				R.style.RMBStyle12);
		tvPrice.setText(amoutStyle);

		tvMedicalName
				.setText(String.format(
						getString(R.string.medical_name),
						materialInfo.getMedicalName()));
		tvMaterialModel
				.setText(materialInfo.getMaterialModel());
		tvMaterialSpec
				.setText(materialInfo.getMaterialSpec());
		tvProduceArea
				.setText(materialInfo.getProduceArea());
		tvMaterialUnit
				.setText(materialInfo.getMaterialUnit());
		tvCompany
				.setText(materialInfo.getCompanyGeneralName());
		}
		if(equipApplyInfo!=null){
			String planMonth = equipApplyInfo.getPlanMonth();
			if(!TextUtils.isEmpty(planMonth)){
				// Keeps the text before the last '-', so "YYYY-MM-DD" shows as "YYYY-MM"; a
				// non-empty value with no '-' makes substring(0, -1) throw
				// StringIndexOutOfBoundsException.
				tvPlanMonth.setText(planMonth.substring(0, planMonth.lastIndexOf("-")));
			}
			tvEquipNum.setText(equipApplyInfo.getApplyNum());
			tvDoctorNum.setText(equipApplyInfo.getOfficeDoctorNum());
			tvChairNum.setText(equipApplyInfo.getDentalChairNum());
			tvEquipInfo.setText(equipApplyInfo.getEquipInfo());
			tvReason.setText(equipApplyInfo.getPurchaseReason());
			tvEquipParam.setText(equipApplyInfo.getEquipParam());
			tvGuaranteeRequire.setText(equipApplyInfo.getGuaranteeRequire());
		}
		// The report row is shown only when at least one economics item was parsed, because it
		// opens the dialog that lists them.
		if (economicsItems != null && economicsItems.size() > 0) {
			rlReport.setVisibility(View.VISIBLE);
		}else {
			rlReport.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新单据状态
	 */
	private void updateButton() {
		// Type 1 shows a blue "submit" label; every other type shows a red "revoke" label,
		// matching the branch onClick takes.
		if (requestType == 1) {
			llRevoke.setBackgroundColor(ContextCompat.getColor(this, R.color.color_1998FF));
			tvRevoke.setText("提交申请单");
		} else {
			llRevoke.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FC6860));
			tvRevoke.setText("撤销申请单");
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The account and office are saved under keys that end in the user id, so each user has a
		// separate SCM selection; with no stored user id the bare key prefixes are used.
		String userId = SharedPrefs.getInstance(this).getString("userId", "");
        scmAccount = SPUtils.getSCMAccount(this, "SCM_ACCOUNT"+userId);
        hospitalOffice =  SPUtils.getSCMOffice(this, "SCM_OFFICE"+userId);
		
		// applyInfo stays null when the intent carries no "applyInfo" extra, which blocks the
		// commit and cancel paths.
		applyInfo = (ApplyInfo) getIntent().getSerializableExtra("applyInfo");
		requestType = getIntent().getIntExtra("type", -1);

		// Must run after requestType is read, or the label would always reflect the -1 default.
		updateButton();

		if (requestType == 2) {
			// Only type 2 gets the revoke title; type 1 and the missing-extra default both show
			// the "applied" title.
			titleView.setText("撤销申请");
		} else {
			titleView.setText("已申请");
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		imgMaterial = (ImageView) findViewById(R.id.img_material);
        
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvMedicalName = (TextView) findViewById(R.id.tv_medicalName);
		tvHospitalName = (TextView) findViewById(R.id.tv_hospitalName);
		tvOfficeName = (TextView) findViewById(R.id.tv_officeName);
		tvDoctor = (TextView) findViewById(R.id.tv_doctor);
		tvApplyDate = (TextView) findViewById(R.id.tv_applyDate);

		tvMaterialModel = (TextView) findViewById(R.id.tv_materialModel);
		tvMaterialSpec = (TextView) findViewById(R.id.tv_materialSpec);
		tvProduceArea = (TextView) findViewById(R.id.tv_produceArea);
		tvMaterialUnit = (TextView) findViewById(R.id.tv_materialUnit);
		tvCompany = (TextView) findViewById(R.id.tv_company);
        
		tvEquipNum = (TextView) findViewById(R.id.euip_num);
		tvYusuanPrice = (TextView) findViewById(R.id.tv_yusuanPrice);
		tvDoctorNum = (TextView) findViewById(R.id.doctor_num);
		tvChairNum = (TextView) findViewById(R.id.chair_num);

		tvEquipInfo = (TextView) findViewById(R.id.tv_equipInfo);
		tvReason = (TextView) findViewById(R.id.tv_reason);
		tvEquipParam = (TextView) findViewById(R.id.tv_equipParam);
		tvGuaranteeRequire = (TextView) findViewById(R.id.tv_guaranteeRequire);
		tvReport = (TextView) findViewById(R.id.tv_report);
		llPlanMonth = (LinearLayout) findViewById(R.id.ll_planMonth);
		tvPlanMonth = (TextView) findViewById(R.id.planMonth);
		llPlanMonth.setVisibility(View.VISIBLE);
		tvRevoke = (TextView) findViewById(R.id.tv_revoke);

		rlReport = (RelativeLayout) findViewById(R.id.rl_report);
		llRevoke = (LinearLayout)findViewById(R.id.ll_revoke);
		// The activity handles both taps in onClick, which routes by view id.
		llRevoke.setOnClickListener(this);
		rlReport.setOnClickListener(this);
		// One dialog is created here and reused; onClick gives it fresh data before each show.
		confirmDialog = new EquipConfirmDialog(this);
	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first so it can handle its own title-bar views.
		super.onClick(v);

		switch (v.getId()) {
			case R.id.ll_revoke:
				// When AppUtils.checkTime returns false the tap is ignored and no request is sent.
				if(!AppUtils.checkTime()){
					break;
				}
				if (requestType == 1) {
					commitApply();
				} else {
					cancelApply();
				}
				break;
			case R.id.rl_report:
				if (confirmDialog != null) {
					// equipApplyInfo may still be null if the detail reply has not arrived or
					// failed.
					confirmDialog.setData(equipApplyInfo,economicsItems);
					confirmDialog.show();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView has to come before initData, because updateButton uses llRevoke and tvRevoke;
		// loadDetail has to come after initData, because it needs scmAccount and hospitalOffice.
		setContentView(R.layout.activity_recommit_equipform);

		initView();
		initData();
		loadDetail();
	}

	@Override
	protected void setupButtons(ImageView left, ImageView right) {
	}

	@Override
	protected void onRightClick() {

	}

	@Override
	protected void onLeftClick() {
		// The left title-bar button just closes the screen without sending a broadcast.
		finish();
	}

	@Override
	protected String getTitleText() {
		return "设备申请单";
	}

}

/*
 * Shows one periodontal archive record. onCreate binds the views, fills the patient, hospital and
 * doctor header from the Serializable "periodontalItem" extra, and then posts the archive and
 * hospital ids to periodontal/detail. The decrypted reply fills the indicator views through format
 * string resources, with "--" in place of values the server leaves empty. initView must run before
 * initData, because fillHeader writes to the views it binds.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.PeriodontalItem;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

public class PeriodontalDetailActivity extends TitleBarActivity{
	
	//患者信息
	private PeriodontalItem periodontalItem;
	private TextView  patientNameView,hospitalView,doctorView,validNumView,biView,pdView,bopView,suppurationView,recessionView,hyperplasiaView,bifurcationView,looseView;
	/**
	 * Copied from the intent item; they stay null when the extra is missing, and the header and
	 * the request then use those nulls.
	 */
	private String  archiveId,hospitalId,doctor,hospitalName,patientName;
	
	/**
	 * The failure callback is empty, so a failed request leaves the indicator views unfilled and
	 * shows no message.
	 */
	private void requestDetail(){
		HttpClient.post(this, Configuration.HTTP_HOST+"periodontal/detail", RequestParams.periodontalDetailParams(archiveId,hospitalId), new ResponseCallback() {
			
			@Override
			public void onResponseSuccess(String content) {
				handleDetailResponse(content);
			}
			
			@Override
			public void onResponseFail(String content) {
			}
		});
	}
	
	private void handleDetailResponse(String response){
		JSONObject responseJsonObject = DecryptionUtils.transtoObject( response);
		if(responseJsonObject==null){
			EETOPINApplication.showToast2(getString(R.string.net_error));
			return;
		}
		
		JSONStatus mellanixStatus = JsonUtils.getStatus(responseJsonObject);
		JSONObject resultJsonObject = JsonUtils.getBIZOBJ_JSONObject(responseJsonObject);
		// Both a zero status and a business object are required; a zero status without an object
		// falls to the else branch and toasts the status error text.
		if(mellanixStatus.getStatus_code()==0 && resultJsonObject != null){
			
			String validNum;
			// optString returns "" for an absent key, so missing and empty values alike are
			// replaced by "--" here and below.
			if(TextUtils.isEmpty(resultJsonObject.optString("valid_num"))){
				validNum = "--";
			}else{
				validNum = resultJsonObject.optString("valid_num");
			}
			// treatment_site, suppuration, bleeding_bop and bleeding_bi keep their raw text and
			// are checked for emptiness when displayed, instead of defaulting to "--".
			String treatmentSite = resultJsonObject.optString("treatment_site");
			String averagePd = "--";
			if(!TextUtils.isEmpty(resultJsonObject.optString("average_pd"))){
				averagePd = resultJsonObject.optString("average_pd");
			}
			String suppuration = resultJsonObject.optString("suppuration");
			String recession_num = "--";
			if(!TextUtils.isEmpty(resultJsonObject.optString("recession_num"))){
				recession_num = resultJsonObject.optString("recession_num");
			}
			String hyperplasia_num = "--";
			if(!TextUtils.isEmpty(resultJsonObject.optString("hyperplasia_num"))){
				hyperplasia_num = resultJsonObject.optString("hyperplasia_num");
			}
			String bifurcation_num = "--";
			if(!TextUtils.isEmpty(resultJsonObject.optString("bifurcation_num"))){
				bifurcation_num = resultJsonObject.optString("bifurcation_num");
			}
			String loose_num = "--";
			if(!TextUtils.isEmpty(resultJsonObject.optString("loose_num"))){
				loose_num = resultJsonObject.optString("loose_num");
			}
			String bleeding_bop = resultJsonObject.optString("bleeding_bop");
			String bleeding_bi = resultJsonObject.optString("bleeding_bi");
			
			
			// Without a treatment site the null_treatment_site format is used with "--" in its
			// place, so valid_num "20" fills that format with "20" and "--".
			if(TextUtils.isEmpty(treatmentSite)){
				validNumView.setText(String.format(getResources().getString(R.string.null_treatment_site),validNum,"--"));
			}else{
				validNumView.setText(String.format(getResources().getString(R.string.periodontal_validnum),validNum,treatmentSite));
			}
			
			// An empty bleeding_bi shows the literal "BOP=" in biView rather than the bleeding_bi
			// format.
			if(TextUtils.isEmpty(bleeding_bi)){
				biView.setText("BOP=");
			}else{
				biView.setText(String.format(getResources().getString(R.string.bleeding_bi),bleeding_bi));
			}
			// Average PD is shown without a format string.
			pdView.setText(averagePd);
			if(TextUtils.isEmpty(bleeding_bop)){
				bopView.setText("BOP阳性率=");
			}else{
				bopView.setText(String.format(getResources().getString(R.string.bleeding_bop),bleeding_bop));
			}
			if(TextUtils.isEmpty(suppuration)){
				suppurationView.setText("【--】位点有化脓");
			}else{
				suppurationView.setText(String.format(getResources().getString(R.string.suppuration),suppuration));
				
			}
			// These four counts always pass through their format strings, filled with "--" when
			// missing.
			recessionView.setText(String.format(getResources().getString(R.string.recession),recession_num));
			hyperplasiaView.setText(String.format(getResources().getString(R.string.hyperplasia),hyperplasia_num));
			bifurcationView.setText(String.format(getResources().getString(R.string.bifurcation),bifurcation_num));
			looseView.setText(String.format(getResources().getString(R.string.loose),loose_num));
		}else{
			EETOPINApplication.showToast2(mellanixStatus.getError_msg());
		}
	}
	
	/**
	 * Writes the three header values; it is called from initData after the fields are read from
	 * the intent.
	 */
	private void fillHeader(){
		patientNameView.setText(patientName);
		hospitalView.setText(hospitalName);
		doctorView.setText(doctor);
	}

	private void initData(){
		periodontalItem = (PeriodontalItem) getIntent().getSerializableExtra("periodontalItem");
		if(periodontalItem!=null){
			archiveId = periodontalItem.getArchiveId();
			hospitalId = periodontalItem.getHospitalId();
			doctor = periodontalItem.getDoctor();
			hospitalName = periodontalItem.getHospitalName();
			patientName = periodontalItem.getPatientName();
		}
		fillHeader();
	}
	
	
	private void initView(){
		patientNameView = (TextView) findViewById(R.id.tv_patientname);
		hospitalView = (TextView) findViewById(R.id.tv_hospital);
		doctorView = (TextView) findViewById(R.id.tv_doctor);
		validNumView = (TextView) findViewById(R.id.tv_validnum);
		biView = (TextView) findViewById(R.id.tv_bi);
		pdView = (TextView) findViewById(R.id.tv_pd);
		bopView = (TextView) findViewById(R.id.tv_bop);
		suppurationView = (TextView) findViewById(R.id.tv_suppuration);
		recessionView = (TextView) findViewById(R.id.tv_recession_num);
		hyperplasiaView = (TextView) findViewById(R.id.tv_hyperplasia_num);
		bifurcationView = (TextView) findViewById(R.id.tv_bifurcation_num);
		looseView = (TextView) findViewById(R.id.tv_loose_num);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_periodontal_detail);
		initView();
		initData();
		requestDetail();
	}
	
	@Override
	protected void setupButtons(ImageView backImage, ImageView rightImageView) {
		
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected String getTitleText() {
		return "牙周档案";
	}

	@Override
	protected void onRightClick() {
		
	}

}

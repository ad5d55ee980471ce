/*
 * Shows one electronic medical record. onCreate binds the views, reads the patient name, ID-card
 * number and a DataToChainMedicalItem from the launching Intent, and fills the patient header at
 * once. It then posts a detail request keyed by the item's medical id and patient HIS id. The
 * reply is decrypted and checked in parseDetailResponse, wrapped in a RecordDetailItem and passed
 * to bindRecordDetail, which stores the text fields and four EMediaItem lists and renders them
 * through showRecordSections and showMediaList. The age and hospital name found by fillPatientInfo
 * are kept in fields as fallbacks for when the server record leaves them empty.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.DataToChainMedicalItem;
import com.cn.tc.client.eetopin.entity.EMediaItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.RecordDetailItem;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChainRecordDetailActivity extends TitleBarActivity{

	/**
	 * Record summary from the caller. When it is null, no detail request is made and the visit
	 * time is never filled.
	 */
	private DataToChainMedicalItem  medicalItem;
	/**
	 * Age derived from the ID-card number in fillPatientInfo. It stays 0 if the number is missing,
	 * has another length or fails to parse, and it is shown only when the server gives no usable
	 * age.
	 */
	private int age;
	private String cardName;
	private String cardNo;
	/**
	 * Hospital taken from medicalItem, shown only when the detail response has no hospital name.
	 */
	private String hospitalName;
	/**
	 * 就诊时间
	 */
	private TextView timeText;
	/**
	 * 患者姓名
	 */
	private TextView nameText;
	/**
	 * 患者性别
	 */
	private TextView sexText;
	/**
	 * 患者证件号码
	 */
	private TextView cardNoText;
	/**
	 * 年龄
	 */
	private TextView ageText;
	/**
	 * 所在医院
	 */
	private TextView hospitalText;
	/**
	 * 接诊医生
	 */
	private TextView doctorText;
	
	/**
	 * 主诉
	 */
	private TextView complaintText;
	
	/**
	 * 现病史
	 */
	private TextView presentIllnessText;
	
	/**
	 * 既往史
	 */
	private TextView pastHistoryText;
	/**
	 * 检查为空提示
	 */
	private TextView  noChecklistText;
	/**
	 * 诊断为空提示 
	 */
	private TextView  noDiagnosisText;
	/**
	 * 处方为空提示 
	 */
	private TextView  noPlanText;
	/**
	 * 治疗为空提示
	 */
	private TextView  noTreatmentText;
	/**
	 * 检查列表
	 */
	private LinearLayout  checklistLayout;
	/**
	 * 诊断列表
	 */
	private LinearLayout  diagnosisLayout;
	/**
	 * 处方列表
	 */
	private LinearLayout  planLayout;
	/**
	 * 治疗列表
	 */
	private LinearLayout  treatmentLayout;
	
	/**
	 * Set from the response by bindRecordDetail and read back by showRecordSections; null until a
	 * detail response arrives.
	 */
	private String chiefComplaintDesc;
	private String presentIllness;
	private String pastHistory;
	private ArrayList<EMediaItem>   diagnosisList;
	private ArrayList<EMediaItem>   checkList;
	private ArrayList<EMediaItem>   planList;
	private ArrayList<EMediaItem>   treatmentList;
	
	
	/**
	 * 将牙位编号（1-8 或 A-H）填入对应的标签，isRight 决定标签的排列方向
	 */
	private void fillToothDigits(String num,View view,boolean isRight){
		// A null quadrant leaves its labels untouched; an empty string just loops zero times.
		if(num==null){
			return;
		}
		TextView label1=(TextView) view.findViewById(R.id.label1);
		TextView label2=(TextView) view.findViewById(R.id.label2);
		TextView label3=(TextView) view.findViewById(R.id.label3);
		TextView label4=(TextView) view.findViewById(R.id.label4);
		TextView label5=(TextView) view.findViewById(R.id.label5);
		TextView label6=(TextView) view.findViewById(R.id.label6);
		TextView label7=(TextView) view.findViewById(R.id.label7);
		TextView label8=(TextView) view.findViewById(R.id.label8);
		// Each character is placed by its value, not its position, so the order within the string
		// does not matter. The cases are the character codes of '1'-'8' and 'A'-'H', a digit and a
		// letter share a slot, and any other character is ignored.
		char[] numChars = num.toCharArray();
		for (int i = 0; i < numChars.length; i++) {
			switch(numChars[i]){
			case 49:
			case 65:
				// Right-hand quadrants count from label1 and left-hand ones mirror from label8. So
				// for "13" with isRight false, '1' lands in label8 and '3' in label6; with isRight
				// true they land in label1 and label3.
				if(isRight){
					label1.setText(""+numChars[i]);
				}else{
					label8.setText(""+numChars[i]);
				}
				break;
			case 50:
			case 66:
				if(isRight){
					label2.setText(""+numChars[i]);
				}else{
					label7.setText(""+numChars[i]);
				}
				break;
			case 51:
			case 67:
				if(isRight){
					label3.setText(""+numChars[i]);
				}else{
					label6.setText(""+numChars[i]);
				}
				break;
			case 52:
			case 68:
				if(isRight){
					label4.setText(""+numChars[i]);
				}else{
					label5.setText(""+numChars[i]);
				}
				break;
			case 53:
			case 69:
				if(isRight){
					label5.setText(""+numChars[i]);
				}else{
					label4.setText(""+numChars[i]);
				}
				break;
			case 54:
			case 70:
				if(isRight){
					label6.setText(""+numChars[i]);
				}else{
					label3.setText(""+numChars[i]);
				}
				break;
			case 55:
			case 71:
				if(isRight){
					label7.setText(""+numChars[i]);
				}else{
					label2.setText(""+numChars[i]);
				}
				break;
			case 56:
			case 72:
				if(isRight){
					label8.setText(""+numChars[i]);
				}else{
					label1.setText(""+numChars[i]);
				}
				break;
			}
		}
	}
	/**
	 * 加载数据
	 */
	private void requestMedicalDetail(){
		// With no record summary there is no id to query, so the screen keeps only the header
		// written by fillPatientInfo.
		if(medicalItem==null){
			return;
		}
		String url = Configuration.HTTP_HOST + "medical/getMedicalDetail";
		HttpClient.requestWithUrl(this, url, RequestParams.getMedicalDetailParams(url, medicalItem.getMedicalId(), medicalItem.getPatientHisId()), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String json1) {
				// The raw body goes to parseDetailResponse, which does its own decryption and
				// status check; the failure callback changes nothing on screen.
				parseDetailResponse(json1);
			}

			@Override
			public void onResponseFail(String json1) {
			}
		});
	}
	/**
	 * 填充患者信息
	 */
	private void fillPatientInfo() {
		// The sex stays empty, and age keeps its previous value, when the card number is missing,
		// is not 15 or 18 characters long, or the AppUtils parse throws.
		String sex="";
		if(!TextUtils.isEmpty(cardNo)){
			if(cardNo.length()==15){
				try {
					age=(Integer) AppUtils.identityCard15(cardNo).get("age");
					sex=(String) AppUtils.identityCard15(cardNo).get("sex");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(cardNo.length()==18){
				try {
					age=(Integer) AppUtils.identityCard18(cardNo).get("age");
					sex=(String) AppUtils.identityCard18(cardNo).get("sex");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		sexText.setText(sex);
		cardNoText.setText(AppUtils.idCardReplaceWithStar(cardNo));
		if(medicalItem!=null){
			String fmdate = TimeUtils.FormatTimeFormS(medicalItem.getVisitDate(), "yyyy-MM-dd(E) HH:mm");
			// When the formatted time contains 00:00, as for a visit at midnight, the date is
			// formatted again without the time part; otherwise the full pattern is used.
			if(!TextUtils.isEmpty(fmdate)&&fmdate.contains("00:00")){
				timeText.setText(TimeUtils.FormatTimeFormS(medicalItem.getVisitDate(), "yyyy-MM-dd(E)"));
			}else{
				timeText.setText(TimeUtils.FormatTimeFormS(medicalItem.getVisitDate(), "yyyy-MM-dd(E) HH:mm"));
			}
			// Kept as the fallback hospital that bindRecordDetail shows when the response has
			// none.
			hospitalName=medicalItem.getVisitHospitalName();
		}
		nameText.setText(cardName);
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		// If an extra is absent its field stays null, and fillPatientInfo leaves the matching text
		// blank.
		if (getIntent() != null) {
			cardName = getIntent().getStringExtra("cardName");
			cardNo = getIntent().getStringExtra("cardNo");
			medicalItem = (DataToChainMedicalItem) getIntent().getSerializableExtra("medicalItem");
		}
	}
	/**
	 * 初始化视图
	 */
	private void initView(){
		timeText=(TextView) findViewById(R.id.record_detail_time);
		nameText=(TextView) findViewById(R.id.record_detail_name);
		sexText=(TextView) findViewById(R.id.record_sex);
		cardNoText=(TextView) findViewById(R.id.record_cardNo);
		ageText=(TextView) findViewById(R.id.record_detail_age);
		hospitalText=(TextView) findViewById(R.id.record_detail_hospital);
		doctorText=(TextView) findViewById(R.id.record_detail_doctor);
		complaintText=(TextView)findViewById(R.id.cheif_complaint);
		presentIllnessText=(TextView)findViewById(R.id.history_present_illness);
		pastHistoryText=(TextView)findViewById(R.id.past_history);
		noChecklistText=(TextView)findViewById(R.id.tv_nochecklist);
		noDiagnosisText=(TextView)findViewById(R.id.tv_nodiagnosislist);
		noPlanText=(TextView)findViewById(R.id.tv_noplanlist);
		noTreatmentText=(TextView)findViewById(R.id.tv_notreatmentlist);
		checklistLayout=(LinearLayout)findViewById(R.id.checklist_content_layout);
		diagnosisLayout=(LinearLayout)findViewById(R.id.diagnosislist_content);
		planLayout=(LinearLayout)findViewById(R.id.planlist_content);
		treatmentLayout=(LinearLayout)findViewById(R.id.treatmentlist_content);
	}
	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {
		
	}
	/**
	 * 加载列表内容
	 */
	protected void showMediaList(LinearLayout layout,ArrayList<EMediaItem> mediaList){
		// The container is made visible and cleared first, so a repeated call replaces its rows
		// instead of appending duplicates.
		layout.setVisibility(View.VISIBLE);
		layout.removeAllViews();
		if (mediaList!=null && mediaList.size()>0) {
				for (EMediaItem e : mediaList) {
					View view = LayoutInflater.from(this).inflate(R.layout.emedia_fragment_item, null);
					TextView remarkText=(TextView) view.findViewById(R.id.emedia_remark_txt);
						remarkText.setText(e.getRemark());
					// When no quadrant has tooth data, the tooth frame is hidden and an empty
					// remark falls back to the placeholder text, so the row is not blank. With
					// tooth data present, an empty remark stays empty.
					if(TextUtils.isEmpty(e.getLower_left_tooth())&&
							TextUtils.isEmpty(e.getLower_right_tooth())&&
							TextUtils.isEmpty(e.getUpper_left_tooth())&&
							TextUtils.isEmpty(e.getUpper_right_tooth())){
						view.findViewById(R.id.frame_include).setVisibility(View.GONE);
						if(TextUtils.isEmpty(e.getRemark())){
							remarkText.setText("无");
						}
					}else{
						view.findViewById(R.id.frame_include).setVisibility(View.VISIBLE);
					}
					View emedia_upper_left_include=view.findViewById(R.id.emedia_upper_left_include);
					View emedia_upper_right_include=view.findViewById(R.id.emedia_upper_right_include);
					View emedia_lower_left_include=view.findViewById(R.id.emedia_lower_left_include);
					View emedia_lower_right_include=view.findViewById(R.id.emedia_lower_right_include);
					// The left quadrants pass false and the right ones pass true, which mirrors
					// the label order as fillToothDigits explains.
					fillToothDigits(e.getUpper_left_tooth(), emedia_upper_left_include, false);
					fillToothDigits(e.getUpper_right_tooth(), emedia_upper_right_include, true);
					fillToothDigits(e.getLower_left_tooth(), emedia_lower_left_include, false);
					fillToothDigits(e.getLower_right_tooth(), emedia_lower_right_include, true);
					layout.addView(view);
				}
		}
	}
	/**
	 * 解析病历详情
	 * @param jsonResult
	 */
	protected void parseDetailResponse(String jsonResult){
		// A null result from decryption is shown as a network error toast; a nonzero status shows
		// the server's error_msg instead.
		JSONObject jobj = DecryptionUtils.transtoObject(jsonResult);
		if (jobj == null) {
			EETOPINApplication.showToast2("网络错误！");
		} else {
			JSONStatus status = JsonUtils.getStatus(jobj);
			JSONObject bizObj_JSONObject = JsonUtils.getBIZOBJ_JSONObject(jobj);
			if (status.getStatus_code() == 0) {
				if(bizObj_JSONObject!=null){
					// Only the details object of the business payload is used. If bizObj is null,
					// nothing is bound and the screen keeps its header values.
					JSONObject jsonObject = bizObj_JSONObject.optJSONObject("details");
						RecordDetailItem bean = new RecordDetailItem(jsonObject);
						bindRecordDetail(bean);
				}
			} else {
				EETOPINApplication.showToast2(status.getError_msg());
			}
		}
	}
	/**
	 * 显示病历各项的信息
	 */
	protected void showRecordSections(){
		if(!TextUtils.isEmpty(chiefComplaintDesc)){
			complaintText.setText(chiefComplaintDesc);
		}else{
			complaintText.setText("无");
		}
		if(!TextUtils.isEmpty(presentIllness)){
			presentIllnessText.setText(presentIllness);
		}else{
			presentIllnessText.setText("无");
		}
		if(!TextUtils.isEmpty(pastHistory)){
			pastHistoryText.setText(pastHistory);
		}else{
			pastHistoryText.setText("无");
		}
		// Each section shows its empty hint when its list is null or empty. Otherwise it hides the
		// hint and fills the matching container, so a container is only touched when its list has
		// items.
		if(checkList!=null&&checkList.size()>0){
			noChecklistText.setVisibility(View.GONE);
			showMediaList(checklistLayout, checkList);
		}else{
			noChecklistText.setVisibility(View.VISIBLE);
		}
		if(diagnosisList!=null&&diagnosisList.size()>0){
			noDiagnosisText.setVisibility(View.GONE);
			showMediaList(diagnosisLayout, diagnosisList);
		}else{
			noDiagnosisText.setVisibility(View.VISIBLE);
		}
		if(planList!=null&&planList.size()>0){
			noPlanText.setVisibility(View.GONE);
			showMediaList(planLayout, planList);
		}else{
			noPlanText.setVisibility(View.VISIBLE);
		}
		if(treatmentList!=null&&treatmentList.size()>0){
			noTreatmentText.setVisibility(View.GONE);
			showMediaList(treatmentLayout, treatmentList);
		}else{
			noTreatmentText.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 绑定数据
	 */
	public void bindRecordDetail(RecordDetailItem  detailItem) {
		if(detailItem==null){
			return;
		}
		// The server age wins unless it is empty or the string "0". For example, a response age of
		// "0" with a card number that parses to 35 displays 35 with the age suffix.
		if(!TextUtils.isEmpty(detailItem.getAge())&&!"0".equals(detailItem.getAge())){
			ageText.setText(detailItem.getAge()+"岁");
		}else{
			ageText.setText(age+"岁");
		}
		if(!TextUtils.isEmpty(detailItem.getHospitalName())){
			hospitalText.setText(detailItem.getHospitalName());
		}else{
			hospitalText.setText(hospitalName);
		}
		doctorText.setText(detailItem.getDocotrName());
		// These fields are assigned before showRecordSections runs because that method reads them,
		// not the item.
		this.chiefComplaintDesc=detailItem.getChiefComplaint();
		this.pastHistory=detailItem.getPastHistory();
		this.presentIllness=detailItem.getHistoryOfPresentIllness();
		this.diagnosisList=detailItem.getDiagnosisList();
		this.checkList=detailItem.getCheckList();
		this.planList=detailItem.getPlanList();
		this.treatmentList=detailItem.getTreatmentList();
		showRecordSections();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initView must run before fillPatientInfo writes to the views, and
		// initData must run before it so cardNo, cardName and medicalItem are set. The request
		// comes last and fills the rest when it answers.
		setContentView(R.layout.activity_chain_record_detail);
		initView();
		initData();
		fillPatientInfo();
		requestMedicalDetail();
	}
	@Override
	protected String getTitleText() {
		return "电子病历详情";
	}
	@Override
	protected void onRightClick() {
		
	}
	@Override
	protected void onLeftClick() {
		finish();
	}
}

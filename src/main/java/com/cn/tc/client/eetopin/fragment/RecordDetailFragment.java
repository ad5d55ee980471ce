/*
 * Shows one record's details: basic info taken from the hosting RecordDetailActivity, three text
 * sections, four lists of tooth-chart entries, an optional charge summary and an optional
 * evaluation block. newInstance packs the inputs into a Bundle. onCreateView binds the views and
 * fills the basic info, then onViewCreated reads the arguments and calls bindDetailWithCharge.
 * That method copies the item's text and lists into fields that showSections renders. The comment
 * button opens EvaluationActivity with request code 100, and onActivityResult shows the rating
 * that comes back.
 */
package com.cn.tc.client.eetopin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EvaluationActivity;
import com.cn.tc.client.eetopin.activity.RecordDetailActivity;
import com.cn.tc.client.eetopin.custom.SpaceRatingBar;
import com.cn.tc.client.eetopin.entity.EMediaItem;
import com.cn.tc.client.eetopin.entity.RecordDetailItem;
import com.cn.tc.client.eetopin.entity.RecordItem;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener of the comment button only; onClick filters on that id.
 */
public class RecordDetailFragment extends Fragment implements View.OnClickListener{
	
	private View rootView;
	private TextView timeView,nameView,ageView,hospitalView,doctorView,chiefComplaintView,presentIllnessView,pastHistoryView;
	private TextView allPriceView,allChargeView;
	private LinearLayout diagnosisLayout, checklistLayout,treatmentLayout, planLayout,allPriceLayout,rechargeLayout;
	private TextView noDiagnosisListView, noCheckListView,noTreatmentListView, noPlanListView,remarkView;
	/**
	 * recordItem comes from the host activity, while detailItem comes from the fragment arguments.
	 */
	private RecordItem recordItem;
	private RecordDetailItem detailItem;
	private SpaceRatingBar  technologyRatingBar,serviceRatingBar;
	private ImageView dividerLine;
	private View commentLabel,technologyLayout,serviceLayout;
	private Button commentButton;
	/**
	 * Read from the arguments in onViewCreated and forwarded unchanged to EvaluationActivity.
	 */
	private String patientHisId;
	/**
	 * These text fields and the four lists below are null until bindDetailWithCharge copies them
	 * from an item; showSections reads them.
	 */
	private String chiefComplaint,pastHistory, presentIllness;
	private ArrayList<EMediaItem> diagnosisList,checkList,treatmentList,planList;
	
	
	
	/**
	 * requireNonNull throws if the fragment is not attached, and the cast throws
	 * ClassCastException if the host is any activity other than RecordDetailActivity.
	 */
	private void loadRecordItem() {
		FragmentActivity activity = getActivity();
		Objects.requireNonNull(activity);
		recordItem = ((RecordDetailActivity)activity).getRecordItem();
	}
	
	/**
	 * Must run before any other method that touches the view fields, since they are all null until
	 * set here; every lookup assumes the id exists in fragment_record_detail.
	 */
	private void bindViews(View rootView) {
		timeView = (TextView)rootView.findViewById(R.id.record_detail_time);
		nameView = (TextView)rootView.findViewById(R.id.record_detail_name);
		ageView = (TextView)rootView.findViewById(R.id.record_detail_age);
		hospitalView = (TextView)rootView.findViewById(R.id.record_detail_hospital);
		doctorView = (TextView)rootView.findViewById(R.id.record_detail_doctor);
		
		chiefComplaintView = (TextView)rootView.findViewById(R.id.cheif_complaint);
		presentIllnessView = (TextView)rootView.findViewById(R.id.history_present_illness);
		pastHistoryView = (TextView)rootView.findViewById(R.id.past_history);
		
		noCheckListView = (TextView)rootView.findViewById(R.id.tv_nochecklist);
		noDiagnosisListView = (TextView)rootView.findViewById(R.id.tv_nodiagnosislist);
		noPlanListView = (TextView)rootView.findViewById(R.id.tv_noplanlist);
		noTreatmentListView = (TextView)rootView.findViewById(R.id.tv_notreatmentlist);
		
		checklistLayout = (LinearLayout)rootView.findViewById(R.id.checklist_content_layout);
		diagnosisLayout = (LinearLayout)rootView.findViewById(R.id.diagnosislist_content);
		planLayout = (LinearLayout)rootView.findViewById(R.id.planlist_content);
		treatmentLayout = (LinearLayout)rootView.findViewById(R.id.treatmentlist_content);
		
		allPriceLayout = (LinearLayout)rootView.findViewById(R.id.ll_allprice);
		rechargeLayout = (LinearLayout)rootView.findViewById(R.id.ll_recharge);
		allPriceView = (TextView)rootView.findViewById(R.id.tv_allPrice);
		allChargeView = (TextView)rootView.findViewById(R.id.tv_allCharge);
		commentButton = (Button)rootView.findViewById(R.id.bt_comment);
		
		serviceRatingBar = (SpaceRatingBar)rootView.findViewById(R.id.rb_service);
		commentLabel = rootView.findViewById(R.id.label_comment);
		technologyLayout = rootView.findViewById(R.id.ll_technology);
		serviceLayout = rootView.findViewById(R.id.ll_service);
		technologyRatingBar = (SpaceRatingBar)rootView.findViewById(R.id.rb_technology);
		technologyRatingBar = (SpaceRatingBar)rootView.findViewById(R.id.rb_technology);
		dividerLine = (ImageView)rootView.findViewById(R.id.iv_line);
		remarkView = (TextView)rootView.findViewById(R.id.tv_remark);
		commentButton.setOnClickListener(this);
		// The rating bars only display values here; ratings are entered in EvaluationActivity.
		serviceRatingBar.setClickable(false);
		technologyRatingBar.setClickable(false);
		
	}
	
	// Without reverse, tooth n goes to label (9 - n), except 4 and 5 which go to label5 and label4;
	// with reverse, tooth n goes to label n.
	private void fillToothLabels(String tooth_str,View view,boolean reverse) {
		// A null string leaves the labels as the layout defines them, and labels are never
		// cleared, so only matched characters change text. Characters other than 1-8 and A-H are
		// ignored, and each letter takes the same slot as the digit in its position (A as 1, H as
		// 8). Example: "15" without reverse writes "1" into label8 and "5" into label4; with
		// reverse it writes "1" into label1 and "5" into label5.
		if(tooth_str == null) {
			return;
		}
		TextView label1 = (TextView)view.findViewById(R.id.label1);
		TextView label2 = (TextView)view.findViewById(R.id.label2);
		TextView label3 = (TextView)view.findViewById(R.id.label3);
		TextView label4 = (TextView)view.findViewById(R.id.label4);
		
		TextView label5 = (TextView)view.findViewById(R.id.label5);
		TextView label6 = (TextView)view.findViewById(R.id.label6);
		TextView label7 = (TextView)view.findViewById(R.id.label7);
		TextView label8 = (TextView)view.findViewById(R.id.label8);
		
		char[] tooth_labels = tooth_str.toCharArray();
		for(char tooth : tooth_labels) {
			if(tooth == '1' || tooth == 'A') {
				if(!reverse) {
					label8.setText(tooth+"");
				}else {
					label1.setText(tooth+"");
				}
			}
			else if(tooth == '2' || tooth == 'B') {
				if(!reverse) {
					label7.setText(tooth+"");
				}else {
					label2.setText(tooth+"");
				}
			}
			else if(tooth == '3' || tooth == 'C') {
				if(!reverse) {
					label6.setText(tooth+"");
				}else {
					label3.setText(tooth+"");
				}
			}
			else if(tooth == '4' || tooth == 'D') {
				if(!reverse) {
					label5.setText(tooth+"");
				}else {
					label4.setText(tooth+"");
				}
			}
			else if(tooth == '5' || tooth == 'E') {
				if(!reverse) {
					label4.setText(tooth+"");
				}else {
					label5.setText(tooth+"");
				}
			}
			else if(tooth == '6' || tooth == 'F') {
				if(!reverse) {
					label3.setText(tooth+"");
				}else {
					label6.setText(tooth+"");
				}
			}
			else if(tooth == '7' || tooth == 'G') {
				if(!reverse) {
					label2.setText(tooth+"");
				}else {
					label7.setText(tooth+"");
				}
			}
			else if(tooth == '8' || tooth == 'H') {
				if(!reverse) {
					label1.setText(tooth+"");
				}else {
					label8.setText(tooth+"");
				}
			}
		}
	}
	
	/**
	 * Null item, jsonObject or evaluateObject leave their keys out, and onViewCreated then reads
	 * them as null. Both JSON objects travel as strings and are parsed again there.
	 */
	public static RecordDetailFragment newInstance(RecordDetailItem item, JSONObject jsonObject,JSONObject evaluateObject,String patientHisId,String isRoutineDetail,String evaluateFlag){
		RecordDetailFragment f = new RecordDetailFragment();
		Bundle args = new Bundle();
		if(item != null){
			args.putSerializable("item", item);
		}
		if(jsonObject != null) {
			args.putString("chargeAmount", jsonObject.toString());
		}
		if(evaluateObject != null) {
			args.putString("evaluate", evaluateObject.toString());
		}
		args.putString("patientHisId", patientHisId);
		args.putString("isRoutineDetail", isRoutineDetail);
		args.putString("evaluateFlag", evaluateFlag);
		
		f.setArguments(args);
		return f;
	}
	
	/**
	 * Skipped when the host gave no record item; the time is formatted through TimeUtils with the
	 * pattern "yyyy-MM-dd(E) HH:mm".
	 */
	private void showBasicInfo() {
		if(recordItem == null) {
			return;
		}
		timeView.setText(TimeUtils.FormatTimeFormS(recordItem.getTime(), "yyyy-MM-dd(E) HH:mm"));
		nameView.setText(recordItem.getPatient_name());
		hospitalView.setText(recordItem.getHospital_name());
		doctorView.setText(recordItem.getDoctor());
	}
	
	/**
	 * The layout is made visible and emptied before rows are added, so calling this again replaces
	 * the rows instead of appending duplicates. A null or empty list leaves the layout visible but
	 * empty.
	 */
	protected void addMediaItems(LinearLayout layout,ArrayList<EMediaItem> items){
		layout.setVisibility(View.VISIBLE);
		layout.removeAllViews();
		if(items == null || items.size() <=0){
			return ;
		}
		for(EMediaItem item : items){
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.emedia_fragment_item, null);
			
			TextView mRemarkTxt = (TextView)view.findViewById(R.id.emedia_remark_txt);
			mRemarkTxt.setText(item.getRemark());
			// When none of the four quadrants has teeth, the tooth frame is hidden and a blank
			// remark becomes "无". When any quadrant has teeth, a blank remark stays blank.
			if(TextUtils.isEmpty(item.getLower_left_tooth()) && TextUtils.isEmpty(item.getLower_right_tooth())
					&& TextUtils.isEmpty(item.getUpper_left_tooth()) && TextUtils.isEmpty(item.getUpper_right_tooth())) {
				view.findViewById(R.id.frame_include).setVisibility(View.GONE);
				if(TextUtils.isEmpty(item.getRemark())) {
					mRemarkTxt.setText("无");
				}
			}
			else {
				view.findViewById(R.id.frame_include).setVisibility(View.VISIBLE);
			}
			
			View include4 = view.findViewById(R.id.emedia_upper_left_include);
			View include5 = view.findViewById(R.id.emedia_upper_right_include);
			View include1 = view.findViewById(R.id.emedia_lower_left_include);
			View include8 = view.findViewById(R.id.emedia_lower_right_include);
			
			// Left quadrants use reverse=false and right quadrants use reverse=true, so tooth "1"
			// lands in label8 of a left quadrant and in label1 of a right one.
			fillToothLabels(item.getUpper_left_tooth(), include4, false);
			fillToothLabels(item.getUpper_right_tooth(), include5, true);
			fillToothLabels(item.getLower_left_tooth(), include1, false);
			fillToothLabels(item.getLower_right_tooth(), include8, true);
			layout.addView(view);
		}
	}
	@Override
	public void onActivityResult(int requestCode, 
			int resultCode, 
			@Nullable Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Code 100 matches the request started in onClick. The block is shown and the button
		// hidden whatever the level holds.
		if(requestCode == 100 && resultCode == Activity.RESULT_OK){
			String evaluateLevel = data.getStringExtra("evaluateLevel");
			String evaluateRemark = data.getStringExtra("evaluateRemark");
			
			commentLabel.setVisibility(View.VISIBLE);
			serviceLayout.setVisibility(View.VISIBLE);
			technologyLayout.setVisibility(View.VISIBLE);
			commentButton.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(evaluateLevel)) {
				// The level is expected as "technology,service". For example, "4,5" sets
				// technology to 4 and service to 5. Any other number of parts leaves both bars
				// unchanged, and a non-numeric part makes parseFloat throw NumberFormatException.
				String num[]=evaluateLevel.split(",");
				if(num.length==2) {
					technologyRatingBar.setStar(Float.parseFloat(num[0]));
					serviceRatingBar.setStar(Float.parseFloat(num[1]));
				}
			}
			if(!TextUtils.isEmpty(evaluateRemark)) {
				remarkView.setText(evaluateRemark);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Does nothing while detailItem is null, which is the case when no "item" argument was
		// passed.
		if(v.getId() == R.id.bt_comment && detailItem != null) {
			Intent intent = new Intent(getActivity(), EvaluationActivity.class);
			intent.putExtra("patientHisId", patientHisId);
			intent.putExtra("receptionId", detailItem.getReceptionId());
			intent.putExtra("hospitalId", detailItem.getHospitalId());
			startActivityForResult(intent, 100);
		}
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, 
			@Nullable Bundle savedInstanceState) {
		// bindViews has to come first because showBasicInfo writes into the bound views, and
		// loadRecordItem supplies the item that showBasicInfo reads.
		rootView = inflater.inflate(R.layout.fragment_record_detail, container, false);
		bindViews(rootView);
		loadRecordItem();
		showBasicInfo();
		return rootView;
	}
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without arguments nothing is bound, and the evaluation views keep their layout
		// visibility.
		if(getArguments() != null){
			detailItem = (RecordDetailItem)getArguments().getSerializable("item");
			String chargeAmount = getArguments().getString("chargeAmount");
			JSONObject evaluateObject = null;
			patientHisId=getArguments().getString("patientHisId");
			String evaluateString=getArguments().getString("evaluate");
			String evaluateFlag=getArguments().getString("evaluateFlag");
			// An absent charge string goes through bindDetail and hides the charge rows. An
			// unparsable one leaves jsonObject null, so bindDetailWithCharge hides them in the
			// same way.
			if(chargeAmount == null) {
				bindDetail(detailItem);
			}else {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(chargeAmount);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				bindDetailWithCharge(detailItem,jsonObject);
			}
			// There are three outcomes. Flag "1" with a stored evaluation shows that rating. Flag
			// "1" without one shows only the comment button. Any other flag, or none, hides the
			// whole evaluation area.
			if(evaluateFlag!=null && evaluateFlag.equals("1")) {
				if(evaluateString!=null) {
					try {
						evaluateObject = new JSONObject(evaluateString);
						String evaluateRemark=evaluateObject.optString("evaluateRemark");
						// The rating is read under the key "evalueLevel". optString returns ""
						// when the key is missing, and "".split(",") yields one element, so the
						// bars stay unchanged in that case.
						String levelString=evaluateObject.optString("evalueLevel");
						String[] num=levelString.split(",");
						if(num.length==2) {
							technologyRatingBar.setStar(Float.parseFloat(num[0]));
							serviceRatingBar.setStar(Float.parseFloat(num[1]));
						}
						if(!TextUtils.isEmpty(evaluateRemark)) {
							remarkView.setText(evaluateRemark);
						}
						
						commentLabel.setVisibility(View.VISIBLE);
						serviceLayout.setVisibility(View.VISIBLE);
						technologyLayout.setVisibility(View.VISIBLE);
						commentButton.setVisibility(View.GONE);
					} catch (JSONException e) {
						commentLabel.setVisibility(View.GONE);
						serviceLayout.setVisibility(View.GONE);
						technologyLayout.setVisibility(View.GONE);
						commentButton.setVisibility(View.GONE);
					}
					// Runs after both the success path and the parse-failure path, so the button
					// stays hidden whenever an evaluation string exists.
					commentButton.setVisibility(View.GONE);
				}else {
					commentLabel.setVisibility(View.GONE);
					serviceLayout.setVisibility(View.GONE);
					technologyLayout.setVisibility(View.GONE);
					commentButton.setVisibility(View.VISIBLE);
				}
			}else{
				commentLabel.setVisibility(View.GONE);
				serviceLayout.setVisibility(View.GONE);
				technologyLayout.setVisibility(View.GONE);
				commentButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Each empty or null text section shows the placeholder "无". Each list either hides its "no
	 * items" view and fills its layout, or shows that view. In the empty case the list layout
	 * keeps the visibility and rows it already had.
	 */
	protected void showSections(){
		if(!TextUtils.isEmpty(chiefComplaint)) {
			chiefComplaintView.setText(chiefComplaint);
		}else {
			chiefComplaintView.setText("无");
		}
		if(!TextUtils.isEmpty(presentIllness)) {
			presentIllnessView.setText(presentIllness);
		}else {
			presentIllnessView.setText("无");
		}
		if(!TextUtils.isEmpty(pastHistory)) {
			pastHistoryView.setText(pastHistory);
		}else {
			pastHistoryView.setText("无");
		}
		
		if(checkList != null && checkList.size() > 0){
			noCheckListView.setVisibility(View.GONE);
			addMediaItems(checklistLayout, checkList);
		}
		else{
			noCheckListView.setVisibility(View.VISIBLE);
		}
		
		if(diagnosisList != null && diagnosisList.size() > 0){
			noDiagnosisListView.setVisibility(View.GONE);
			addMediaItems(diagnosisLayout, diagnosisList);
		}else{
			noDiagnosisListView.setVisibility(View.VISIBLE);
		}
		
		if(planList != null && planList.size() > 0){
			noPlanListView.setVisibility(View.GONE);
			addMediaItems(planLayout, planList);
		}else{
			noPlanListView.setVisibility(View.VISIBLE);
		}
		
		if(treatmentList != null && treatmentList.size() > 0){
			noTreatmentListView.setVisibility(View.GONE);
			addMediaItems(treatmentLayout, treatmentList);
		}else{
			noTreatmentListView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Passing null for the charge data hides the price, divider and recharge rows.
	 */
	public void bindDetail(RecordDetailItem item){
		bindDetailWithCharge(item, null);
	}
	
	public void bindDetailWithCharge(RecordDetailItem item,JSONObject jsonObject) {
		// Non-null charge data shows all three charge rows. A missing or empty "allPrice" or
		// "allCharge" is displayed as "¥ 0.00". Only the total price goes through
		// AppUtils.getAccountStyle, while the charge is set as plain text.
		if(jsonObject != null) {
			allPriceLayout.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.VISIBLE);
			rechargeLayout.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(jsonObject.optString("allPrice"))) {
				allPriceView.setText(AppUtils.getAccountStyle(getActivity(), "¥ "+jsonObject.optString("allPrice")));
			}else {
				allPriceView.setText(AppUtils.getAccountStyle(getActivity(), "¥ 0.00"));
			}
			if(!TextUtils.isEmpty(jsonObject.optString("allCharge"))) {
				allChargeView.setText("¥ "+jsonObject.optString("allCharge"));
			}else {
				allChargeView.setText("¥ 0.00");
			}
		}else {
			allPriceLayout.setVisibility(View.GONE);
			dividerLine.setVisibility(View.GONE);
			rechargeLayout.setVisibility(View.GONE);
		}
		// Returns after the charge rows are set but before the age and sections are touched, so a
		// null item leaves those with their layout text.
		if(item == null){
			return;
		}
		// The age row is hidden for an empty age or "0". An age of "35" shows "35岁".
		if(TextUtils.isEmpty(item.getAge()) || "0".equals(item.getAge())) 
			rootView.findViewById(R.id.layout_age).setVisibility(View.GONE);
		else {
			rootView.findViewById(R.id.layout_age).setVisibility(View.VISIBLE);
			ageView.setText(item.getAge() + "岁");
		}
		
		// The fields must be assigned before showSections, because it reads them rather than the
		// item.
		chiefComplaint = item.getChiefComplaint();
		pastHistory = item.getPastHistory();
		presentIllness = item.getHistoryOfPresentIllness();
		diagnosisList = item.getDiagnosisList();
		checkList = item.getCheckList();
		planList = item.getPlanList();
		treatmentList = item.getTreatmentList();
		
		showSections();
	}
	
}

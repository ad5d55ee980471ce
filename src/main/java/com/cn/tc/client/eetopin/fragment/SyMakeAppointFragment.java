/*
 * Collects a clinic appointment request and posts it to the server. initData fills the mobile,
 * name and sub-hospital fields from a VipCard and a stored bound number. A one-column date picker
 * offers dates computed from the current time, and a full-screen popup list supplies the symptom.
 * On submit the form is checked, then symptom, age and remark are packed into one JSON string and
 * posted to Appointments/Add; on success a list-reload broadcast is sent and the user inputs are
 * cleared. The notice text is shown from the cached copy first, then refreshed from the server and
 * cached again.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.SanyeYuyueActivity;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.VipCard;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appointment form. initData takes the VipCard that fills the mobile, name and sub-hospital fields
 * from a SanyeYuyueActivity host, or from another host's "card_data" extra (YuyueActivity). The user picks a date and a
 * symptom and enters an age and a remark.
 */
public class SyMakeAppointFragment extends Fragment implements View.OnClickListener{
	/**
	 * Anchor view for the symptom popup, which is shown at its bottom.
	 */
	private View mainLayout;
	private ScrollView scrollView;
	private View rootView;
	private TextView noticeText;
	private TextView mobileText;
	private TextView nameText;
	private TextView subhospitalText;
	private TextView timeText;
	private TextView diseaseText;//患者病情
	private EditText remarkEdit;
	private EditText ageEdit;
	private Button submitButton;
	private VipCard vipCard;
	/**
	 * Both are copied from vipCard in initData; subhospitalId is sent with every submit.
	 */
	private String entId,subhospitalId;
	private SharedPrefs prefHelper;
	/**
	 * Read from the "bind_number" preference (empty by default) and shown as the mobile number.
	 */
	private String bindNumber;
	/**
	 * Cached or latest notice text; showNotice hides the notice view whenever this is empty.
	 */
	private String notice;
	private RelativeLayout timeLayout;
	private RelativeLayout diseaseLayout;
	private PopupWindow diseasePopup;
	/**
	 * Built once in initTimePicker; the picker's selected index is looked up in this array.
	 */
	private String [] dateOptions;
	private ArrayAdapter<String>diseaseAdapter;
	private ArrayList<String>diseaseList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A View can have only one parent, so a reused rootView is detached from its old container
		// before being returned, otherwise adding it again would throw IllegalStateException.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}else{
			
			// Setup order matters: initViews binds the fields that initData writes to and that the
			// picker and popup callbacks use.
			rootView = inflater.inflate(R.layout.makeappoint_sy_fragment_layout, null);
			initViews(rootView);
			initTimePicker();
			initData();
			initDiseasePopup();
		}
		return rootView;
	}
	private void initViews(View view) {

		mainLayout=view.findViewById(R.id.yuyue_main_layout);
		scrollView = (ScrollView)view.findViewById(R.id.scrollview);
		nameText = (TextView) view.findViewById(R.id.yuyuefragment_edt_name);
		noticeText = (TextView)view.findViewById(R.id.tv_yyxz);

		mobileText = (TextView) view.findViewById(R.id.yuyuefragment_edt_mobile);
		subhospitalText = (TextView) view.findViewById(R.id.yuyuefragment_edt_zs);
		timeText = (TextView) view.findViewById(R.id.yuyuefragment_tv_time);
		remarkEdit = (EditText) view.findViewById(R.id.yuyuefragment_edt_remark);
		ageEdit = (EditText)view.findViewById(R.id.yuyuefragment_edt_age);
		submitButton = (Button) view.findViewById(R.id.yuyuefragment_btn_submit);
		timeLayout = (RelativeLayout)view.findViewById(R.id.yuyuefragment_layout_time);
		diseaseText = (TextView)view.findViewById(R.id.yuyuefragment_tv_disease);
		diseaseLayout = (RelativeLayout)view.findViewById(R.id.yuyuefragment_layout_disease);
		
		submitButton.setOnClickListener(SyMakeAppointFragment.this);
		timeLayout.setOnClickListener(SyMakeAppointFragment.this);
		diseaseLayout.setOnClickListener(SyMakeAppointFragment.this);
	}
	/**
	 * Checks run in order: a date must have been picked (timeText is only set by the picker), an
	 * age typed, and the remark at most 200 UTF-16 chars, so a 201-char remark is rejected. The
	 * symptom is not checked and may be an empty string.
	 */
	private void submitAppointment(){
		String time=timeText.getText().toString();
		String mobile=mobileText.getText().toString();
		String name=nameText.getText().toString();
		String remark=remarkEdit.getText().toString();
		String age=ageEdit.getText().toString();

		
		if (TextUtils.isEmpty(time)){
			EETOPINApplication.showToast2("请选择就诊日期");

			return;
		}
		
		if(TextUtils.isEmpty(age)){
			EETOPINApplication.showToast2("请输入年龄");

			return;
		}

		if (remark.length()>200) {

			EETOPINApplication.showToast2("备注最多200字");


			return;
		}
		JSONObject jobject = new JSONObject();
		try {
			jobject.put("symptom", diseaseText.getText().toString());
			jobject.put("customerAge", age);
			jobject.put("remark", remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The chosen date string is converted with the same "yyyy-MM-dd" pattern that
		// buildDateOptions uses to produce it.
		String url = Configuration.HTTP_HOST+"Appointments/Add";
		HashMap<String, String> params=RequestParams.buildAppointmentParams(
				mobile, 
				name,
				AppUtils.date2TimeStamp(time, "yyyy-MM-dd"),
				subhospitalId,
				jobject.toString(),
				null,
				null,
				null, 
				null,
				null,
				null,
				null,
				null);
		// A failed request does nothing, so the user gets no message on failure.
		HttpClient.post(getActivity(), url, params, new ResponseCallback() {
			
			@Override
			public void onResponseSuccess(String t) {
				handleSubmitResponse(t);
			}

			@Override
			public void onResponseFail(String error) {
			}
		});
	}
	
	/**
	 * Fetches the notice with a GET; handleNoticeResponse caches and shows it.
	 */
	private void loadNotice(){
		//预约须知
		String url = Configuration.HTTP_HOST+"Appointments/Notice";
		String newUrl = RequestParams.buildUrl(url);
		HttpClient.get(getActivity(), newUrl, new ResponseCallback() {
			@Override
			public void onResponseSuccess(String t) {
				handleNoticeResponse(t);
			}

			@Override
			public void onResponseFail(String error) {
			}
		});
	}
	
	private void showDiseasePopup(){
		diseasePopup.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * The hide branch uses timeText's window token, which hides the keyboard for whichever field
	 * in that window has it; it is called before the picker or popup opens so they are not
	 * covered.
	 */
	private void toggleKeyboard(boolean flg){
		// 显示/隐藏 软键盘
		if(flg)
			((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(timeText,0);
		else
			((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(timeText.getWindowToken(),0);
	}
	private OptionsPickerView<String> timePicker;
	private void showTimePicker(){
		timePicker.show();
	}
	
	private void showNotice(){
		if(!TextUtils.isEmpty(notice)){
			noticeText.setVisibility(View.VISIBLE);
			noticeText.setText(notice);
			noticeText.setMovementMethod(ScrollingMovementMethod.getInstance());
			// While a finger is down or moving, the outer ScrollView is told not to intercept, so
			// the notice scrolls by itself; on ACTION_UP interception is allowed again. Returning
			// false leaves the events to the text's own scrolling movement method.
			noticeText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						scrollView.requestDisallowInterceptTouchEvent(false);
		            } else {
		            	scrollView.requestDisallowInterceptTouchEvent(true);
		            }
					return false;
				}
			});
		}else{
			noticeText.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears only the user inputs; mobile, name and sub-hospital stay as filled from the card.
	 */
	private void clearForm(){
		remarkEdit.setText("");
		timeText.setText("");
		ageEdit.setText("");
		diseaseText.setText("");
	}
	private void dismissPopup(PopupWindow popup){
		if(popup != null && popup.isShowing()){
			popup.dismiss();
		}
    }
	
	/**
	 * Hours and minutes come from Date in the local time zone; up to 16:30 (minute 30 included)
	 * the rule takes the first branch, from 16:31 the second.
	 */
	private String[] buildDateOptions(){

		Date date = new Date(System.currentTimeMillis());

		int dd, size;
		//16:30点前可以预约第二天，16:30点以后只能预约第三天
		if (date.getHours() >= 16 && !(date.getHours() == 16 && date.getMinutes() <= 30)) {
			dd = 2;
			size = 4;
		} else {
			dd = 1;
			size = 5;
		}
		String[] dateOptions = new String[size];
		for (int i=0; i < size; i++, dd++){
			// 3600*24*1000*dd is int arithmetic: 86,400,000 * 5 = 432,000,000, well inside int
			// range, before it is added to the long timestamp.
			dateOptions[i] = AppUtils.FormatTime(System.currentTimeMillis()+(3600*24*1000*dd), "yyyy-MM-dd");
		}

		return dateOptions;
	}
	
	private void initData() {
		// vipCard is dereferenced below with no null check, so the host must supply a card.
		vipCard = getActivity() instanceof SanyeYuyueActivity ? ((SanyeYuyueActivity)getActivity()).getVipCard()
				: (VipCard) getActivity().getIntent().getSerializableExtra("card_data");
		prefHelper = SharedPrefs.getInstance("sharedpref", getActivity());
		bindNumber = prefHelper.getString("bind_number", "");
		notice = prefHelper.getString("content", "");
		// The cached notice is shown at once, and loadNotice then replaces it with the server
		// copy.
		if(!TextUtils.isEmpty(notice))
			showNotice();
		loadNotice();
		entId = vipCard.getEntId();
		subhospitalId = vipCard.getSubhospitalId();
		mobileText.setText(bindNumber);
		nameText.setText(vipCard.getCardholder());
		subhospitalText.setText(vipCard.getSubhospitalName());
	}

	/**
	 * Fixed list of nine options. The popup fills the screen and is focusable; setOutsideTouchable
	 * together with a background drawable lets touches outside its content close it.
	 */
	private void initDiseasePopup(){
		diseaseList = new ArrayList<String>(){{add("牙科检查");add("涂氟");add("窝沟封闭");add("龋齿");add("儿童补牙");
		add("儿童拔牙");add("儿童洗牙");add("矫正（牙齿不齐）");add("其他");}};
		diseaseAdapter =  new ArrayAdapter<String>(getActivity(), R.layout.makeappoint_disease_list_item,R.id.tv_disease, diseaseList);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.disease_popwindow_dialog, null, false);
		ListView diseaseListView = (ListView)view.findViewById(R.id.disease_list);
		diseaseListView.setAdapter(diseaseAdapter);
		diseaseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking an item writes it to the symptom field and closes the popup.
				String disease = diseaseAdapter.getItem(position);
				diseaseText.setText(disease);
				dismissPopup(diseasePopup);
			}
		});
		diseasePopup = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		diseasePopup.setFocusable(true);
		diseasePopup.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);  
		diseasePopup.setBackgroundDrawable(dw);
	}

	private void initTimePicker() {
		dateOptions = buildDateOptions();

		// options1 is the index in the single column and maps straight into dateOptions.
		timePicker = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int v3, View v) {
				timeText.setText(dateOptions[options1]);
			}
		})
				.setSubmitColor(Color.rgb(165,69,230)).setCancelColor(Color.rgb(102,102,102))
				.setSubCalSize(14).setContentTextSize(20).setTitleBgColor(Color.WHITE)
				.build();

		// Passing null for the second and third lists gives a one-column picker.
		timePicker.setPicker(Arrays.asList(dateOptions), null, null);
	}
	/**
	 * A null parse result shows a network-error toast. On status 0 the content is cached;
	 * optString returns "" when the key is missing, so an empty notice is stored and showNotice
	 * hides the view. A non-zero status changes nothing.
	 */
	private void handleNoticeResponse(String receiveString){
		JSONObject responseObject = DecryptionUtils.transtoObject(receiveString);
		if (responseObject == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		
		JSONStatus status = JsonUtils.getStatus(responseObject);
		if (status.getStatus_code() == 0) {
			JSONObject biz = JsonUtils.getBIZOBJ_JSONObject(responseObject);
			if (biz != null) {
				notice = biz.optString("content");
				if (notice != null) {
					prefHelper.putString("content", notice);
				}
			}
			showNotice();
		}
	}
	
	/**
	 * Any response that does not parse shows a network-error toast and leaves the form as it is.
	 */
	protected void handleSubmitResponse(String receiveString) {
		JSONObject responseObject = DecryptionUtils
				.transtoObject(receiveString);
		if (responseObject == null) {

			EETOPINApplication.showToast2( "网络错误！");

			return;
		}
		JSONStatus status = JsonUtils.getStatus(responseObject);
		if (status.getStatus_code() == 0) {
			EETOPINApplication.showToast2("预约成功");

			// Receivers registered for this action can reload the appointment list; getActivity
			// may be null if the fragment was detached before the response arrived.
			Intent intent = new Intent("action_load_yuyuelist");

			Context context = getActivity();
			if (context != null) {
				context.sendBroadcast(intent);
			}

			clearForm();
		}else{
			// The server's error message is shown and the form is kept so the user can retry.
			EETOPINApplication.showToast2(status.getError_msg());

		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case  R.id.yuyuefragment_btn_submit:
			submitAppointment();
			break;
		case  R.id.yuyuefragment_layout_time:
			toggleKeyboard(false);
			showTimePicker();
			break;
		case  R.id.yuyuefragment_layout_disease:
			toggleKeyboard(false);
			showDiseasePopup();
			break;
		}
	}
}

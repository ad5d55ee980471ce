/*
 * Runs the appointment confirmation step. It reads the chosen schedule slot, office, doctor id and
 * cost from the launching intent, shows them, and starts loading an image verification code. The
 * user picks a patient through PatientListActivity (request code 0) and types the code. Submit is
 * enabled only when both exist. Tapping submit checks the patient's age against the office limits,
 * then posts the booking with the code's key and typed text. The reply decides whether
 * SubmitAppointmentResultActivity opens in its success or failure form, or whether only a toast is
 * shown. The fields patient, imageCode and the code input are the shared state behind all of this.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.request.CommonParams;
import com.cn.tc.client.eetopin.entity.AppointmentYuanQuBean;
import com.cn.tc.client.eetopin.entity.DoctorHomepageBean;
import com.cn.tc.client.eetopin.entity.ImageCodeBean;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitAppointmentMessageActivity extends TitleBarActivity {

private ImageView patientAvatar;

private TextView patientPhoneView;

private EditText codeInput;

private RelativeLayout contentLayout;

private TextView submitButton;

private RelativeLayout addPatientLayout;

private RelativeLayout selectPatientLayout;

private TextView patientHintView;

private TextView yuanQuView;

private TextView departmentView;

private TextView timeView;

private TextView costView;

private String yuanQu;

private String departmentName;

private String timeText;

private String cost;

private TextView patientNameView;

private String doctorId;

/**
 * Stays null until a patient comes back from the picker in onActivityResult. Both enabling and
 * running submit depend on it.
 */
private Patient patient;

private AppointmentYuanQuBean.OfficeBean officeBean;

private String queueId;

private String queueDate;

private String queueTime;

private String ampmFlag;

private String queueNo;

private ImageView codeImage;

/**
 * Set by the latest successful verification-code load. Its key is sent with the typed code. While
 * it is null, submitAppointment reloads the code instead of posting.
 */
private ImageCodeBean imageCode;

private Gson gson = new Gson();

private String parentHospitalId;

private String officeId;

private String subHospitalId;

private String userId;

private SharedPrefs prefs;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_submit_appointment);
	// initView must run first, because initData writes into the views it finds and starts the
	// first code load.
	initView();
	initData();

}

@Override
protected void onKeyboardChanged(boolean isShow, int hight) {
	super.onKeyboardChanged(isShow, hight);
	// The submit button is hidden while the soft keyboard is open and shown again when the
	// keyboard closes.
	if (isShow) {
		this.submitButton.setVisibility(View.GONE);

	} else {
		this.submitButton.setVisibility(View.VISIBLE);

	}
}

private void initData() {
	prefs = SharedPrefs.getInstance("sharedpref", this);
	userId = prefs.getString("userId", "");
	// Both extras are cast and then used without null checks, so the launching intent has to carry
	// numListBean and officeBean.
	DoctorHomepageBean.ScheduleBean.NumListBean numListBean = (DoctorHomepageBean.ScheduleBean.NumListBean) getIntent().getSerializableExtra("numListBean");
	officeBean = (AppointmentYuanQuBean.OfficeBean) getIntent().getSerializableExtra("officeBean");
	parentHospitalId = officeBean.getParentHospitalId();
	officeId = officeBean.getRegOfficeId();
	subHospitalId = officeBean.getHospitalId();
	yuanQu = getIntent().getStringExtra("yuanQu");
	departmentName = officeBean.getOfficeName();
	doctorId = getIntent().getStringExtra("doctorId");
	queueId = numListBean.getQueueId();
	queueDate = numListBean.getQueueDate();
	queueTime = numListBean.getQueueTime();
	ampmFlag = numListBean.getAmpmFlag();
	queueNo = numListBean.getQueueNo();
	// An ampm flag of "1" gives the morning label. Any other value, null included, gives the
	// afternoon label.
	String flag = "1".equals(numListBean.getAmpmFlag()) ? "上午" : "下午";
	// Builds the date, a space, the half-day label joined directly to the queue time, a space,
	// then the queue number with a 号 suffix. The same string is later passed to the result screen.
	timeText = numListBean.getQueueDate() + " " + flag + numListBean.getQueueTime() + " " + numListBean.getQueueNo() + "号";
	cost = getIntent().getStringExtra("cost");

	yuanQuView.setText(yuanQu);
	departmentView.setText(departmentName);
	timeView.setText(timeText);
	costView.setText(cost);
	this.loadImageCode();

}

private void initView() {

	this.contentLayout = (RelativeLayout) this.findViewById(R.id.rl_content);
	contentLayout.setOnClickListener(this);
	addPatientLayout = (RelativeLayout) this.findViewById(R.id.rl_add_jiuzhenren);
	patientAvatar = (ImageView) this.findViewById(R.id.iv_tianjia);
	patientNameView = (TextView) this.findViewById(R.id.tv_name);
	patientPhoneView = (TextView) this.findViewById(R.id.tv_phone);
	submitButton = (TextView) this.findViewById(R.id.tv_submit);
	patientHintView = (TextView) this.findViewById(R.id.tv_patient);
	selectPatientLayout = (RelativeLayout) this.findViewById(R.id.layout_select_patient);
	codeInput = (EditText) this.findViewById(R.id.et_code);
	codeImage = (ImageView) this.findViewById(R.id.im_code);

	yuanQuView = (TextView) this.findViewById(R.id.tv_yuanqu);
	departmentView = (TextView) this.findViewById(R.id.tv_keshi);
	timeView = (TextView) this.findViewById(R.id.tv_time);
	costView = (TextView) this.findViewById(R.id.tv_cost);

	View msgLayout = this.findViewById(R.id.sl_layout);
	msgLayout.setOnClickListener(this);

	View msgContentLayout = this.findViewById(R.id.ll_msg_content);
	msgContentLayout.setOnClickListener(this);

	codeImage.setOnClickListener(this);

	submitButton.setOnClickListener(this);
	addPatientLayout.setOnClickListener(this);
	addPatientLayout.setBackgroundResource(R.drawable.corners4_bg_white);
	codeInput.addTextChangedListener(new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		// A non-blank trimmed code enables submit only if a patient is already chosen. A blank
		// code always disables it. A typed code with no patient leaves the state as it is, and
		// refreshPatientView covers a patient picked later.
		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(codeInput.getText().toString().trim())) {
				if (patient != null) {
					submitButton.setEnabled(true);
				}

			} else {
				submitButton.setEnabled(false);
			}
		}
	});
}

@Override
protected String getTitleText() {
	return "提交预约信息";
}

@Override
public void onClick(View v) {
	super.onClick(v);
	switch (v.getId()) {
		case R.id.rl_add_jiuzhenren:
			// Stays disabled until the patient-list request answers. Both the success and fail
			// callbacks re-enable it, so repeated taps cannot start parallel requests.
			addPatientLayout.setEnabled(false);
			selectPatient();
			break;

		case R.id.tv_submit:
			if (patient != null && !TextUtils.isEmpty(submitButton.getText().toString().trim())) {
				String minAge = officeBean.getMinAge();
				String maxAge = officeBean.getMaxAge();

				// The checker's codes 1, 2 and 3 each stop with a toast quoting the limits: both
				// bounds, the minimum only, or the maximum only. Any other value disables the
				// button and submits. Every path in submitAppointment turns the button back on.
				int result = AppUtils.isValidAge(patient.getPatient_age(), minAge, maxAge);
				if (result == 1) {
					EETOPINApplication.showToast2("当前科室年龄限制" + minAge + "-" + maxAge + "岁");
					return;
				} else if (result == 2) {
					EETOPINApplication.showToast2("当前科室年龄限制" + minAge + "岁以上");
					return;
				} else if (result == 3) {
					EETOPINApplication.showToast2("当前科室年龄限制" + maxAge + "岁以下");
					return;
				} else {
					submitButton.setEnabled(false);
					submitAppointment();
				}

			}
			break;

		case R.id.ll_msg_content:
			toggleKeyboard(false);
			break;

		case R.id.im_code:
			// The image stays unclickable until loadImageCode's callback re-enables it, on both
			// failure and success.
			this.loadImageCode();
			codeImage.setEnabled(false);
			codeImage.setClickable(false);
			break;

		default:
			break;
	}
}

private void toggleKeyboard(boolean isShow) {
	// True asks the input method to show for codeInput. False hides it using codeInput's window
	// token.
	if (isShow) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(codeInput, 0);
	} else {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
	}

}

private void selectPatient() {
	requestPatientList(new PatientListCallback() {

		@Override
		public void success(List<Patient> list) {
			addPatientLayout.setEnabled(true);
			// A null list opens nothing. An empty list still opens the picker.
			if (list != null) {
				Intent intent = new Intent(SubmitAppointmentMessageActivity.this, PatientListActivity.class);
				Bundle mbundle = new Bundle();
				mbundle.putSerializable("list", (Serializable) list);
				intent.putExtra("from", 3);
				intent.putExtras(mbundle);
				// Request code 0 is the one onActivityResult handles for the patient returned by
				// the picker.
				startActivityForResult(intent, 0);

			}
		}

		@Override
		public void fail(String response) {
			addPatientLayout.setEnabled(true);
			EETOPINApplication.showToast2(response);
		}
	});
}

public void requestPatientList(final PatientListCallback callback) {
	// Posts the stored userId. Failure text goes straight to the callback, and a success body is
	// handed to parsePatientList.
	HttpClient.post(this, Configuration.HTTP_HOST + "patient/managePatient", RequestParams.userIdParams(userId), new ResponseCallback() {

		@Override
		public void onResponseFail(String response) {
			callback.fail(response);
		}

		@Override
		public void onResponseSuccess(String response) {
			parsePatientList(response, callback);
		}
	});
}

private void parsePatientList(String response, PatientListCallback callback) {

	JSONObject jsonObj = DecryptionUtils.transtoObject(response);
	// A body that DecryptionUtils cannot turn into JSON is reported as a generic network error.
	if (null == jsonObj) {
		callback.fail("网络错误！");
		return;
	}
	JSONStatus statesBean = JsonUtils.getStatus(jsonObj);
	// Status 0 turns each element of the bizobj array into a Patient. A missing array gives an
	// empty list, not a failure. Any other status passes the server's error message to fail.
	if (statesBean.getStatus_code() == 0) {
		List<Patient> list = new ArrayList<Patient>();
		JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
		if (null != jsonArray) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonItem = jsonArray.optJSONObject(i);
				list.add(new Patient(jsonItem));
			}
		}
		callback.success(list);

	} else {
		callback.fail(statesBean.getError_msg());
	}
}

private void loadImageCode() {

	String url = Configuration.HTTP_HOST + "User/GetImgVerify";
	// Both callbacks re-enable the code image, so a failed load still lets the user tap to retry.
	HttpClient.getWithoutContext(RequestParams.imgVerifyUrl(url, "", "", ""), new ResponseCallback() {

		@Override
		public void onResponseFail(String response) {
			codeImage.setEnabled(true);
			codeImage.setClickable(true);
		}

		@Override
		public void onResponseSuccess(String response) {
			handleImageCodeResponse(response);
			codeImage.setEnabled(true);
			codeImage.setClickable(true);
		}
	});

}

private void handleImageCodeResponse(String response) {
	JSONObject jsonObj = DecryptionUtils.transtoObject(response);
	if (TextUtils.isEmpty(response) || jsonObj == null) {
		EETOPINApplication.showToast2("网络错误！");
		return;
	} else {
		JSONStatus statesBean = JsonUtils.getStatus(jsonObj);
		if (statesBean.getStatus_code() == 0) {
			try {
				// bizobj is parsed by Gson into ImageCodeBean and its URL is loaded with Glide. If
				// parsing throws, the exception is only logged and imageCode keeps its earlier
				// value.
				imageCode = gson.fromJson(jsonObj.optString("bizobj"), new TypeToken<ImageCodeBean>() {
				}.getType());
				Glide.with(this).load(imageCode.getUrl()).into(codeImage);
			} catch (Exception e) {
				LogUtils.e("xiaoxiao", e.getMessage());
			}
		} else {
			EETOPINApplication.showToast2(statesBean.getError_msg());
		}
	}
}

private void submitAppointment() {

	// With no code loaded, the button is re-enabled, a new code is requested and nothing is
	// posted.
	if (imageCode == null) {
		EETOPINApplication.showToast2("网络错误！");
		submitButton.setEnabled(true);
		this.loadImageCode();
		return;
	}
	String url = Configuration.HTTP_HOST + "AppointmentHold/Appoint";
	Map<String, String> params = new HashMap<>();
	params.put("parentHospitalId", parentHospitalId);
	params.put("officeId", officeId);
	params.put("patientId", patient.getPatient_id());
	params.put("queueId", queueId);
	// The server receives the date and time joined by a space. The period field gets the raw ampm
	// flag, not the display label.
	params.put("appointdate", queueDate + " " + queueTime);
	params.put("subhospitalId", subHospitalId);
	params.put("curRegisterPeriod", ampmFlag);
	params.put("curQueueNo", queueNo);
	// The code's key identifies which image the trimmed typed text answers.
	params.put("imgId", imageCode.getKey());
	params.put("imgCode",codeInput.getText().toString().trim() );
	// doctorId is sent only when the intent supplied a non-empty value.
	if (!TextUtils.isEmpty(doctorId)) {
		params.put("doctorId", doctorId);
	}
	// CommonParams adds its shared fields into this same map before the post.
	CommonParams.addCommon(params);
	HttpClient.post(SubmitAppointmentMessageActivity.this, url, params, new ResponseCallback() {

		@Override
		public void onResponseFail(String response) {
			// Re-enabling after either outcome lets the user submit again.
			submitButton.setEnabled(true);
		}

		@Override
		public void onResponseSuccess(String response) {
			handleAppointResponse(response);
			submitButton.setEnabled(true);

		}
	});

}

private void handleAppointResponse(String response) {
	JSONObject jsonObj = DecryptionUtils.transtoObject(response);
	if (null == jsonObj) {
		EETOPINApplication.showToast2("网络错误！");
		return;
	}
	JSONStatus statesBean = JsonUtils.getStatus(jsonObj);
	// Status 0 opens the success screen with the patient and display strings. Status 1 only shows
	// a toast and stays here. Any other status opens the failure screen with the code, message,
	// hospital id and patient.
	if (statesBean.getStatus_code() == 0) {
		Intent intent = new Intent(this, SubmitAppointmentResultActivity.class);
		intent.putExtra("data", patient);
		intent.putExtra("isSuccess", true);
		intent.putExtra("time", timeText);
		intent.putExtra("yuanQu", yuanQu);
		intent.putExtra("keShi", departmentName);
		intent.putExtra("cost", cost);
		startActivity(intent);
	} else if (statesBean.getStatus_code() == 1) {
		EETOPINApplication.showToast2(statesBean.getError_msg());
	} else {
		Intent intent = new Intent(this, SubmitAppointmentResultActivity.class);
		intent.putExtra("isSuccess", false);
		intent.putExtra("errorCode", statesBean.getStatus_code());
		intent.putExtra("parentHospitalId", parentHospitalId);
		intent.putExtra("errorMsg", statesBean.getError_msg());
		intent.putExtra("data", patient);
		startActivity(intent);

	}
}

@Override
protected void onRightClick() {

}

@Override
protected void setupButtons(ImageView leftView, ImageView rightView) {

}

@Override
protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Only RESULT_OK results are handled. The data intent is then read without a null check.
	if (resultCode != RESULT_OK) {
	} else {
		switch (requestCode) {
			case 0:
				Patient patientBean = (Patient) data.getSerializableExtra("patient");
				// A missing patient extra leaves the current selection unchanged.
				if (null != patientBean) {
					this.patient = patientBean;
					refreshPatientView();
				}
				break;
			default:
				break;
		}
	}
}

private void refreshPatientView() {
	// A chosen patient shows name, phone and the default avatar. Without one, the hint and the add
	// icon appear.
	if (patient != null) {
		selectPatientLayout.setVisibility(View.VISIBLE);
		patientHintView.setVisibility(View.GONE);
		patientNameView.setText(patient.getPatient_name());

		patientPhoneView.setText(patient.getPatient_phone());
		patientAvatar.setImageResource(R.drawable.morentouxiang);
	} else {
		selectPatientLayout.setVisibility(View.GONE);
		patientHintView.setVisibility(View.VISIBLE);
		patientAvatar.setImageResource(R.drawable.tianjia);
	}
	// The text watcher reacts only to edits, so a code typed before picking a patient enables
	// submit here.
	if (patient != null && !TextUtils.isEmpty(codeInput.getText().toString().trim())) {
		submitButton.setEnabled(true);
	}

}

@Override
protected void onLeftClick() {
	// Hides the keyboard before finishing so it does not linger over the previous screen.
	toggleKeyboard(false);
	finish();
}
}

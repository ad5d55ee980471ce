/*
 * Runs a same-day outpatient registration form: the user picks a patient, a branch, an office with
 * its charge item and a morning or afternoon period, optionally picks a coupon, then pays. The
 * branch, office, period, patient and coupon lists come from server calls, and their parsers fill
 * this activity's fields and picker lists in place. A shared TextWatcher enables the submit button
 * only when all five required text views are filled. Submitting runs as a chain: an optional card
 * password popup, a server time fetch, a registration check, then the charge request, after which
 * the result screen opens and this activity finishes. Child screens return their picks through
 * onActivityResult with request codes 0 (patient), 1 (coupon) and 2 (branch).
 */
package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.custom.PayPopupWindow;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.entity.AppointOfficeItem;
import com.cn.tc.client.eetopin.entity.BranchBySymptomItem;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.entity.CouponItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.OfficeBySymptomItem;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.BranchDistanceSort;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	当日挂号
 *
 */
public class InitialRegisterActivity extends TitleBarActivity {

	private TextView patientText;
	private ImageView iv_tianjia;
	private TextView tv_name, tv_phone;
	private RelativeLayout selectPatientLayout, patientlayout, hospitalLayout, officeLayout, timeLayout, couponLayout;
	private LinearLayout rootLayout;
	private TextView tv_hospital, tv_office, tv_charge, tv_time, tv_fee, tv_notice;
	private Button btn_submit;

	/**
	 * The chosen patient: the first entry of the patient list at start, or the result of the
	 * patient screen. Coupon loading and every request in the submit chain read it.
	 */
	private Patient patient;
	/**
	 * True when the intent carries fromTriage; then the branch and office come prefilled from the
	 * intent and the start-up reminder dialog is skipped.
	 */
	private boolean fromTriage;
	private String userId;
	/**
	 * Card snapshot taken once in initData. On submit, its status and balance gate card payment,
	 * and when it is null those checks are skipped.
	 */
	private CJCard homeCard;
	private PayPopupWindow paymentPopup;
	/**
	 * Office whose ids, price and charge item feed every submit request; set by the office picker
	 * or by selectMatchingOffice.
	 */
	private AppointOfficeItem selectedOffice;
	private ArrayList<AppointOfficeItem> officeList;
	/**
	 * Period labels for the period picker, filled only by parseOfficeList from registerPeriod.
	 */
	private ArrayList<String> periodList;
	/**
	 * Office chosen during triage; when present, its hospital, subhospital and office ids narrow
	 * the office request.
	 */
	private OfficeBySymptomItem symptomOffice;
	private OptionsPickerView<AppointOfficeItem> officePicker;
	private OptionsPickerView<String> periodPicker;
	private BranchItem selectedBranch;//选中的分院
	/**
	 * Starts empty so the size check on the hospital row works before any load; non-triage entry
	 * replaces it with the intent's list.
	 */
	private ArrayList<BranchItem> branchList = new ArrayList<>();
	private TextView tv_coupon;
	private ImageView img_coupon;
	private CouponItem selectedCoupon;//选中的优惠券
	/**
	 * Holds only coupons whose status is "0"; its size drives the count text and whether the
	 * coupon list opens.
	 */
	private ArrayList<CouponItem> couponList;
	private boolean officeRestricted = false;//true：该科室不允许当日挂号。
	/**
	 * Server message from the restricting response, shown again whenever the office or period row
	 * is tapped.
	 */
	private String restrictMessage;

	/**
	 * 	目前必须填写的项
	 */
	private boolean isFormComplete() {
		// Returns true only when every one of these five fields is non-empty; the phone number and
		// the coupon are not required.
		return !TextUtils.isEmpty(tv_name.getText()) &&
				!TextUtils.isEmpty(tv_hospital.getText()) &&
				!TextUtils.isEmpty(tv_office.getText()) &&
				!TextUtils.isEmpty(tv_charge.getText()) &&
				!TextUtils.isEmpty(tv_time.getText());
	}

	/**
	 * 	检查是否能当天挂号
	 */
	private void checkRegister(String itemId, String chargeitemId, String unit_cost, String totalcost, String couponId, String payType,
			String baoUserId, String serverTime, String period) {

		// Called by submitCheck with the encrypted password and the server time; the charge
		// request is sent only when this check answers status 0.
		String url = Configuration.HTTP_HOST + "registerCharge/checkRegister";
		HttpClient.requestWithTimeout(this, url, RequestParams.checkRegisterParams(
				selectedOffice.getHospitalId(),
				selectedOffice.getSubHospitalId(),
				patient.getPatient_id(),
				itemId,
				chargeitemId,
				unit_cost,
				totalcost,
				selectedOffice.getOfficeId(),
				couponId,
				"2",
				payType,
				baoUserId,
				serverTime,
				period,
				selectedBranch.getBranchId()
		), new ResponseCallback() {
			// A failed check shows nothing and ends the chain before any charge is sent.
			@Override
			public void onResponseFail(String e) { }

			@Override
			public void onResponseSuccess(String result) {
				JSONObject jobj = DecryptionUtils.transtoObject(result);
				if (jobj == null) {
					EETOPINApplication.showToast2("网络错误！");
					return;
				}

				JSONStatus jstatus = JsonUtils.getStatus(jobj);
				// Status 0 passes the same pay type, password, time, period and coupon to
				// submitCharge, so the charge matches what was checked.
				if (jstatus.getStatus_code() == 0) {
					submitCharge(payType, baoUserId, serverTime, period, couponId);
				} else if (jstatus.getStatus_code() == Integer.parseInt("000023")){  //该科室当天号已经挂完提醒
					EETOPINApplication.showToast2(jstatus.getError_msg());
					sendBroadcast(new Intent("ACTION_REFRESH_HOME_CARDLIST"));
				} else {
					EETOPINApplication.showToast2(jstatus.getError_msg());
				}
			}
		}, true, 10000, true);
	}

	/**
	 * Closes whichever of the two pickers and the payment popup is open; called from onDestroy,
	 * the back key and the left title button.
	 */
	private void dismissPickers() {
		if(officePicker != null && officePicker.isShowing()) officePicker.dismiss();
		if(periodPicker != null && periodPicker.isShowing()) periodPicker.dismiss();
		if(paymentPopup != null && paymentPopup.isShowing()) paymentPopup.dismiss();
	}

	/**
	 * Shows the count of usable coupons, or zero when the list is null or empty, with the arrow
	 * icon visible only when there is at least one. It always uses grey, unlike updateCouponView's
	 * colours for a chosen coupon.
	 */
	private void updateCouponText() {
		if (couponList != null && couponList.size() > 0) {
			tv_coupon.setText(String.format(getResources().getString(R.string.avaliable_coupon), couponList.size()));
			img_coupon.setVisibility(View.VISIBLE);
		} else {
			tv_coupon.setText(String.format(getResources().getString(R.string.avaliable_coupon), 0));
			img_coupon.setVisibility(View.GONE);
		}

		tv_coupon.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC));
	}

	/**
	 * Type "5" matches the type sent with the branch list request; the pick comes back in
	 * onActivityResult case 2.
	 */
	private void openBranchChooser() {
		Intent intent = new Intent(this, BranchChooseActivity.class);
		intent.putExtra("branchlist", branchList);
		intent.putExtra("selectedBranch", selectedBranch);
		intent.putExtra("type", "5");
		startActivityForResult(intent, 2);
	}

	/**
	 * uniqueStr is the timestamp that submitCharge also sent as its last request parameter, so the
	 * result screen receives the same key. Finishing here keeps the filled form off the back
	 * stack.
	 */
	private void openRegisterResult(String uniqueStr) {
		Intent intent = new Intent(this, RegisterResultActivity.class);
		intent.putExtra("uniqueStr", uniqueStr);
		intent.putExtra("data", patient);
		intent.putExtra("branchId", selectedBranch.getBranchId());
		startActivity(intent);
		finish();
	}

	/**
	 * Called right before each picker is shown.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
	}

	/**
	 * The popup only collects the card password. A confirmed password starts the submit chain
	 * through fetchServerTime, and cancelling leaves the form unchanged.
	 */
	private void initPaymentPopup() {
		paymentPopup = new PayPopupWindow(this);
		paymentPopup.setPayTypeVisible(false);
		paymentPopup.setTitleText("使用存济卡支付");
		paymentPopup.setConfirmText("确认付款");
		paymentPopup.setOnPasswordListener(new PayPopupWindow.OnPasswordListener() {
			@Override
			public void onPasswordEntered(String password) {
				//请求接口校验
				fetchServerTime(password);
			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * 	科室Picker初始化
	 */
	private void initOfficePicker() {
		// On pick, copies the office name, charge item and formatted price into the form. The
		// coupon is cleared because updateCouponView's discount text is built from the office
		// price.
		officePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				if (officeList != null && officeList.size() > 0) {
					selectedOffice = officeList.get(options1);
					tv_office.setText(selectedOffice.getOfficeName());
					tv_charge.setText(selectedOffice.getItem());
					tv_fee.setText(AppUtils.getAccountStyle(InitialRegisterActivity.this, "¥ " + selectedOffice.getPrice()));

					//重置优惠券
					selectedCoupon = null;
					//更新界面
					updateCouponText();
				}

			}
		}).setSubmitColor(Color.rgb(165, 69, 230))
				.setCancelColor(Color.rgb(102, 102, 102))
				.setSubCalSize(14)
				.setContentTextSize(20)
				.setTitleBgColor(Color.WHITE)
				.build();
		// parseOfficeList clears and refills officeList in place and never replaces it, so this
		// field keeps pointing at the same list given here.
		officePicker.setPicker(officeList, null, null);
	}

	/**
	 * 	时段Picker初始化
	 */
	private void initPeriodPicker() {
		// Stores only the label text; submitCheck later maps any label containing 上午 to period "0"
		// and all others to "1".
		periodPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				if (periodList != null && periodList.size() > 0) {
					tv_time.setText(periodList.get(options1));
				}
			}
		}).setSubmitColor(Color.rgb(165, 69, 230))
				.setCancelColor(Color.rgb(102, 102, 102))
				.setSubCalSize(14)
				.setContentTextSize(20)
				.setTitleBgColor(Color.WHITE)
				.build();
		periodPicker.setPicker(periodList, null, null);
	}

	/**
	 * 	提交信息
	 * @param payType savaid:存济卡支付，coupon:优惠券
	 */
	private void submitCharge(String payType, String baoUserId, String serverTime, String period, String couponId) {
		// The current time in milliseconds serves as this charge's client-side key and as the
		// uniqueStr handed to the result screen.
		String strTime = System.currentTimeMillis() + "";

		String url = Configuration.HTTP_HOST + "registerCharge/charge";
		// Unlike the other calls, this one passes a null context. The response body is not parsed;
		// success only matters for the triage broadcast.
		HttpClient.requestWithTimeout(null, url, RequestParams.chargeParams(
				selectedOffice.getHospitalId(),
				selectedOffice.getSubHospitalId(),
				patient.getPatient_id(),
				selectedOffice.getItemId(),
				userId,
				"1",
				selectedOffice.getItem(),
				selectedOffice.getOfficeId(),
				period,
				selectedOffice.getOfficeName(),
				selectedOffice.getPrice(),
				selectedOffice.getUnitPrice(),
				selectedOffice.getTreatmentFeeChargeItemId(),
				payType,
				baoUserId,
				serverTime,
				"2",
				"",
				"",
				couponId,
				selectedBranch.getBranchId(),
				"",
				strTime
		), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String response) {
				//从分诊进入时发送挂号成功广播
				if (fromTriage) {
					sendBroadcast(new Intent("ACTION_TRIAGE_APPIONT_SUCCESS"));
				}
			}

			@Override
			public void onResponseFail(String e) {  }
		}, true, 10000, true);

		//上面请求收不到成功，也要跳转到挂号成功页面
		openRegisterResult(strTime);
	}

	/**
	 * 	获取分院列表
	 */
	private void fetchBranchList() {
		// Requested only when the hospital row is tapped with no cached branches; parseBranchList
		// handles the result.
		String url = Configuration.HTTP_HOST + "index/GetBranchList";
		HttpClient.request(this, url, RequestParams.getBranchListParams("5"), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				parseBranchList(result);
			}

			@Override
			public void onResponseFail(String e) { }
		});
	}

	/**
	 * 	初始化数据
	 */
	@SuppressWarnings("unchecked")
	private void initData() {
		// The stored user id keys the patient list request; it defaults to an empty string when
		// none is saved.
		userId = SharedPrefs.getInstance("sharedpref", this).getString("userId", "");
		officeList = new ArrayList<>();
		periodList = new ArrayList<>();
		couponList = new ArrayList<>();
		homeCard = EETOPINApplication.getInstance().getCjCard();
		
		if(getIntent() != null) {
			fromTriage = getIntent().getBooleanExtra("fromTriage", false);
			if (fromTriage) {
				// On triage entry, the branch is rebuilt from the symptom item's id, name and
				// hours, so the rest of the code treats it as a normal BranchItem.
				BranchBySymptomItem item = (BranchBySymptomItem) getIntent().getSerializableExtra("chosenBranch");
				selectedBranch = new BranchItem(item.getBranchId(), item.getBranchName(), item.getStartTime(), item.getEndTime());
				symptomOffice = (OfficeBySymptomItem) getIntent().getSerializableExtra("chosenOffice");
			} else {
				branchList = (ArrayList<BranchItem>) getIntent().getSerializableExtra("data");
				if (Math.abs(EETOPINApplication.getInstance().getLatitude()) >= 0.000001) {
					//经纬度不为0，按照距离排序
					Collections.sort(branchList, new BranchDistanceSort());
				}

				//获取选择的分院
				if (branchList != null && branchList.size() > 0) {
					// Sorting runs first, so after sorting the first branch becomes the default
					// selection and fills the hospital row.
					selectedBranch = branchList.get(0);
					tv_hospital.setText(selectedBranch.getBranchName());
				}
			}
		}

		// The fee shows zero until an office is picked.
		tv_fee.setText(AppUtils.getAccountStyle(this, "¥ 0.00"));
	}

	private void initView() {
		rootLayout = findViewById(R.id.layout_initial_register);
		tv_hospital = findViewById(R.id.tv_hospital);
		tv_office = findViewById(R.id.tv_office);
		patientText = findViewById(R.id.tv_patient);
		iv_tianjia = findViewById(R.id.iv_tianjia);
		tv_name = findViewById(R.id.tv_name);
		tv_phone = findViewById(R.id.tv_phone);
		tv_charge = findViewById(R.id.tv_charge);
		tv_time = findViewById(R.id.tv_time);
		tv_fee = findViewById(R.id.tv_fee);
		selectPatientLayout = findViewById(R.id.layout_select_patient);
		patientlayout = findViewById(R.id.layout_patinet);
		hospitalLayout = findViewById(R.id.layout_hospital);
		officeLayout = findViewById(R.id.layout_office);
		timeLayout = findViewById(R.id.layout_time);
		couponLayout = findViewById(R.id.layout_coupon);
		btn_submit = findViewById(R.id.btn_submit);
		tv_notice = findViewById(R.id.tv_notice);
		tv_coupon = findViewById(R.id.tv_coupon);
		img_coupon = findViewById(R.id.img_coupon);

		// The rows and the button all route to onClick below; the selected-patient layout is only
		// shown or hidden.
		patientlayout.setOnClickListener(this);
		hospitalLayout.setOnClickListener(this);
		officeLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		// There is a separate watcher per field, but each one re-checks all five fields, so any
		// edit refreshes the button state.
		tv_name.addTextChangedListener(new ButtonStateWatcher());
		tv_hospital.addTextChangedListener(new ButtonStateWatcher());
		tv_office.addTextChangedListener(new ButtonStateWatcher());
		tv_charge.addTextChangedListener(new ButtonStateWatcher());
		tv_time.addTextChangedListener(new ButtonStateWatcher());

		// Created here so showPaymentPopup finds it ready; showPaymentPopup also recreates it if
		// it is missing.
		initPaymentPopup();
	}


	/**
	 * Needs a patient because coupons are fetched by the patient's card. The coupon row is redrawn
	 * on both success and failure.
	 */
	private void loadCoupons() {
		if (patient == null) {
			return;
		}

		String url = Configuration.HTTP_HOST + "patient/patientCoupons";
		HttpClient.request(this, url, RequestParams.getPatientCouponsParams(patient.getPatient_card()), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				// parseCoupons fills couponList first, then the row is redrawn from selectedCoupon
				// or from the count.
				parseCoupons(result);
				updateCouponView();
			}

			@Override
			public void onResponseFail(String e) {
				updateCouponView();
			}
		});
	}


	/**
	 * 	获取科室列表
	 * @param showOffice 		是否push科室列表
	 * @param showPeriod		是否push时段列表
	 */
	private void loadOffices(final boolean showOffice, final boolean showPeriod) {
		// Shows the loading indicator; every outcome in parseOfficeList, and the failure callback,
		// hides it again.
		EETOPINApplication.getInstance().showLoadingOptions(this, true, false);

		String url = Configuration.HTTP_HOST + "appointments/getOfficesAndItems";
		// Empty strings mean unset filters: the branch when none is chosen, and the hospital,
		// subhospital and office outside triage.
		String branchId = selectedBranch != null ? selectedBranch.getBranchId() : "";
		String hospitalId = "";
		String subhospitalId = "";
		String officeId = "";
		if (symptomOffice != null) {
			hospitalId = symptomOffice.getHospitalId();
			subhospitalId = symptomOffice.getSubhospitalId();
			officeId = symptomOffice.getOfficeId();
		}

		// No context is passed, so the only feedback comes from the loading indicator and the
		// parser's toasts.
		HttpClient.requestWithoutContext(url, RequestParams.getOfficesAndItemsParams(
				branchId,
				hospitalId,
				subhospitalId,
				officeId,
				"",
				"",
				"1"
		), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				parseOfficeList(result, showOffice, showPeriod);
			}

			@Override
			public void onResponseFail(String e) {
				EETOPINApplication.getInstance().showLoadingOptions(InitialRegisterActivity.this, false, false);
			}
		});
	}

	/**
	 * On status 0, replaces the cached branchList contents and opens the chooser; an empty result
	 * shows a toast instead.
	 */
	private void parseBranchList(String result) {
		JSONObject jobj = DecryptionUtils.transtoObject(result);
		if (jobj == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}

		JSONStatus jstatus = JsonUtils.getStatus(jobj);
		if (jstatus.getStatus_code() == 0) {
			JSONArray jarray = JsonUtils.getBIZOBJ_JSONArray(jobj);
			branchList.clear();
			if (jarray != null) {
				BranchItem item;
				for (int i = 0; i < jarray.length(); i++) {
					item = new BranchItem(jarray.optJSONObject(i));
					branchList.add(item);
				}
			}

			if (branchList.size() > 0) {
				//跳到选择分院
				openBranchChooser();
			} else {
				EETOPINApplication.showToast2("暂无可选择的医院");
			}
		} else {
			EETOPINApplication.showToast2(jstatus.getError_msg());
		}
	}

	/**
	 * 	解析返回的科室列表
	 */
	private void parseOfficeList(String result, final boolean showOffices, boolean showPeriod) {
		// Success fills both the office and period lists from one response, then optionally shows
		// a picker. Status 2000 or 2001 sets officeRestricted instead, which blocks the office and
		// period rows until a different branch is picked.
		JSONObject jobj = DecryptionUtils.transtoObject(result);
		if (jobj == null) {
			EETOPINApplication.getInstance().showLoadingOptions(this, false, false);
			EETOPINApplication.showToast2("网络错误！");
			return;
		}

		JSONStatus status = JsonUtils.getStatus(jobj);
		if (status.getStatus_code() == 0) {
			EETOPINApplication.getInstance().showLoadingOptions(this, false, false);

			JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(jobj);

			// Cleared before refilling, so a reload after a branch change never mixes in offices
			// from the old branch.
			officeList.clear();
			periodList.clear();

			//科室列表
			JSONArray jarray = bizobj.optJSONArray("offices");
			if (jarray != null) {
				for (int i = 0; i < jarray.length(); i++) {
					officeList.add(new AppointOfficeItem(jarray.optJSONObject(i)));
				}
			}

			//可预约时间段
			String time = bizobj.optString("registerPeriod");
			// For example, registerPeriod "0" gives two choices, morning then afternoon. Any other
			// value, including an empty string from optString when the field is missing, gives
			// only the afternoon choice.
			if (time.equals("0")) {
				periodList.add("上午号");
				periodList.add("下午号");
			} else {
				periodList.add("下午号");
			}

			if (officeList.size() > 0 && showOffices) {
				hideKeyboard();
				// Resets the wheel to the first office each time it opens.
				officePicker.setSelectOptions(0);
				officePicker.show();
			}

			if (periodList.size() > 0 && showPeriod) {
				hideKeyboard();
				periodPicker.show();
			}

			//如果分诊到挂号，自动选择科室及费用
			if (fromTriage && !TextUtils.isEmpty(tv_office.getText())) {
				selectMatchingOffice();
			}

		} else if (status.getStatus_code() == 2000 || status.getStatus_code() == 2001) {
			EETOPINApplication.getInstance().showLoadingOptions(this, false, false);

			//该科室不支持当日挂号
			officeRestricted = true;
			restrictMessage = status.getError_msg();
			EETOPINApplication.showToast2(status.getError_msg());

		} else {
			EETOPINApplication.getInstance().showLoadingOptions(this, false, false);
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	private void parseCoupons(String result) {
		JSONObject jobj = DecryptionUtils.transtoObject(result);
		if (jobj == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}

		JSONStatus status = JsonUtils.getStatus(jobj);
		if (status.getStatus_code() == 0) {
			JSONArray jarray = JsonUtils.getBIZOBJ_JSONArray(jobj);
			// If the response has no array, the previous coupon list is kept as it was; otherwise
			// it is rebuilt with only status "0" coupons.
			if (jarray != null) {
				couponList.clear();
				for (int i = 0; i < jarray.length(); i++) {
					CouponItem item = new CouponItem(jarray.optJSONObject(i));
					if ("0".equals(item.getStatus())) {
						couponList.add(item);
					}
				}
			}
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	/**
	 * Hands the parsed list to the callback on status 0, even when it is empty; a failed
	 * decryption or an error status goes to fail with a message.
	 */
	private void parsePatientList(String result, PatientListCallback callback) {
		JSONObject jobj = DecryptionUtils.transtoObject(result);
		if (jobj == null) {
			callback.fail("网络错误！");
			return;
		}

		JSONStatus status = JsonUtils.getStatus(jobj);
		if (status.getStatus_code() == 0) {
			List<Patient> patients = new ArrayList<>();
			JSONArray jarray = JsonUtils.getBIZOBJ_JSONArray(jobj);
			if (jarray != null) {
				for(int i = 0;i < jarray.length(); i++){
					patients.add(new Patient(jarray.optJSONObject(i)));
				}
			}

			callback.success(patients);
		} else {
			callback.fail(status.getError_msg());
		}
	}

	/**
	 * A chosen coupon with id "0" is shown by name in grey, and elsewhere it is treated as paying
	 * by card. Any other id shows the discount text, formatted with the office price, in red.
	 */
	private void updateCouponView() {
		if (selectedCoupon != null) {
			img_coupon.setVisibility(View.VISIBLE);
			if (selectedCoupon.getCouponId().equals("0")) {
				tv_coupon.setText(selectedCoupon.getCouponName());
				tv_coupon.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
			} else {
				tv_coupon.setText(String.format(getResources().getString(R.string.discount), selectedOffice.getPrice()));
				tv_coupon.setTextColor(ContextCompat.getColor(this, R.color.color_FC6860));
			}
		} else {
			updateCouponText();
		}
	}

	/**
	 * Switches between the filled patient block and the add-patient prompt, and swaps the avatar
	 * icon to match.
	 */
	private void updatePatientView() {
		if (patient != null) {
			selectPatientLayout.setVisibility(View.VISIBLE);
			patientText.setVisibility(View.GONE);
			tv_name.setText(patient.getPatient_name());
			tv_phone.setText(patient.getPatient_phone());
			iv_tianjia.setImageResource(R.drawable.morentouxiang);
		} else {
			selectPatientLayout.setVisibility(View.GONE);
			patientText.setVisibility(View.VISIBLE);
			iv_tianjia.setImageResource(R.drawable.tianjia);
		}
	}

	/**
	 * 	分诊进入获取到科室后，自动从科室列表中选择
	 */
	private void selectMatchingOffice() {
		// Scans the whole list without stopping, so if ids repeat, the last match wins. The office
		// name is not rewritten because fillSymptomInfo already set it.
		if (officeList != null) {
			for (int i = 0; i < officeList.size(); i++) {
				if (officeList.get(i).getOfficeId().equals(symptomOffice.getOfficeId())) {
					selectedOffice = officeList.get(i);
					tv_charge.setText(selectedOffice.getItem());
					tv_fee.setText(AppUtils.getAccountStyle(this, "¥ " + selectedOffice.getPrice()));
				}
			}
		}
	}

	/**
	 * 	分诊进入界面，自动填数据
	 */
	private void fillSymptomInfo() {
		// Must run after initData, which builds selectedBranch and symptomOffice from the intent.
		tv_hospital.setText(selectedBranch.getBranchName());
		tv_office.setText(symptomOffice.getOfficeName());
	}

	private void setNoticeText() {
		SpannableStringBuilder ss = new SpannableStringBuilder();
		// Missing branch hours fall back to 8:00 and 17:00.
		String start = TextUtils.isEmpty(selectedBranch.getStartTime()) ? "8:00" : selectedBranch.getStartTime();
		String end = TextUtils.isEmpty(selectedBranch.getEndTime()) ? "17:00" : selectedBranch.getEndTime();
		String text = String.format(getResources().getString(R.string.hospital_registration_notice), start, end);
		ss.append(text);
		// The span covers the six characters before the final one; for example, in a 40-character
		// notice that is indices 33 to 38. Tapping them opens the notice screen.
		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(InitialRegisterActivity.this, RegistrationNoticeActivity.class));
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}
		}, text.length()-7, text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod is what lets the ClickableSpan receive taps.
		tv_notice.setMovementMethod(LinkMovementMethod.getInstance());
		// Uses the same range as the clickable span, so the link text is drawn in the fixed blue.
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#508CEE")), text.length()-7, text.length()-1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_notice.setText(ss);
	}

	/**
	 * 	显示付款的popupwindow
	 */
	private void showPaymentPopup() {
		if (paymentPopup == null) {
			initPaymentPopup();
		}

		// The amount is set on every show because the office may have changed since the last one.
		paymentPopup.setAmountText("¥ " + selectedOffice.getPrice());
		paymentPopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 	提示去取号或者继续挂号的对话框
	 */
	private void showRegisterDialog() {
		CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
		builder.setTitle("挂号提醒");
		builder.setMessage("复诊用户请先预约；\n 已预约用户请至“预约取号”模块挂号。");
		builder.setNegativeButton("已预约，去取号", R.color.color_666666, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Picks the first patient allowed to register: with unauthorized_register "0" it
				// must be certified ("1"); otherwise its patient_status must not be "2". If none
				// qualifies, null is passed on and this screen still closes.
				loadPatients(new PatientListCallback() {
					@Override
					public void success(List<Patient> list) {
						if (list != null) {
							Patient data = null;
							if (list.size() > 0){
								for(int i=0; i<list.size(); i++){
									if(list.get(i).getUnauthorized_register().equals("0")) {
										if (list.get(i).getIs_certified().equals("1")) {
											data = list.get(i);
											break;
										}
									} else {
										if(!list.get(i).getPatient_status().equals("2")) {
											data = list.get(i);
											break;
										}
									}
								}
							}
							Intent intent = new Intent(InitialRegisterActivity.this, AppointReservationActivity.class);
							intent.putExtra("data", data);
							startActivity(intent);
							finish();
						}
					}

					@Override
					public void fail(String msg) {
						EETOPINApplication.showToast2(msg);
					}
				});
			}
		});

		builder.setPositiveButton("继续当日挂号", R.color.color_main, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	protected void fetchServerTime(String password) {

		String url = Configuration.HTTP_HOST + "Index/Time";
		// The server time fetched here is appended to the password before encryption, and it is
		// also sent with the check and charge requests.
		HttpClient.requestUrl(this, RequestParams.buildUrl(url, 0), new ResponseCallback() {

			@Override
			public void onResponseSuccess(String result) {
				JSONObject jobj = DecryptionUtils.transtoObject(result);
				if (jobj == null) {
					EETOPINApplication.showToast2("网络错误！");
					return;
				}

				JSONStatus status = JsonUtils.getStatus(jobj);
				JSONObject jobj2 = JsonUtils.getBIZOBJ_JSONObject(jobj);

				if (status.getStatus_code() == 0) {
					if (jobj2 != null) {
						try {
							String serverTime = jobj2.getString("time");
							if(serverTime != null) {
								submitCheck(password, serverTime);
							} else {
								EETOPINApplication.showToast2("网络错误！");
							}
						} catch (JSONException e) {
							// A missing "time" field throws JSONException, which is only logged,
							// so the chain stops with no message.
							e.printStackTrace();
						}
					} else {
						EETOPINApplication.showToast2("网络错误！");
					}
				} else {
					EETOPINApplication.showToast2(status.getError_msg());
				}
			}

			@Override
			public void onResponseFail(String e) {
				Log.e("Tag", e);
			}
		});
	}

	/**
	 * Shared by start-up, the patient row and the reminder dialog; each passes its own callback to
	 * act on the parsed list.
	 */
	public void loadPatients(final PatientListCallback callback) {
		String url = Configuration.HTTP_HOST + "patient/managePatient";
		HttpClient.request(this, url, RequestParams.getManagePatientParams(userId), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				parsePatientList(result, callback);
			}

			@Override
			public void onResponseFail(String e) {
				callback.fail(e);
			}
		});
	}

	protected void submitCheck(String password, String serverTime) {
		try {
			// The password and server time are joined before encryption. For free or coupon
			// payments the password is an empty string, so only the time is encrypted.
			password = AesEcb.Encrypt(password + serverTime, "YOUR_16BYTE_KEY!");
		} catch (Exception e) {
			e.printStackTrace();
		}

		String period = "1";
		// For example, "上午号" gives period "0" and "下午号" gives "1"; an empty label also ends up as
		// "1".
		if(tv_time.getText().toString().contains("上午")) {
			period = "0";
		} else {
			period = "1";
		}

		String couponId = selectedCoupon != null ? selectedCoupon.getCouponId() : "";
		// For example, no coupon, or coupon id "0", gives "savaid" (card payment), while coupon id
		// "12" gives "coupon".
		String payType = (TextUtils.isEmpty(couponId) || "0".equals(couponId)) ? "savaid" : "coupon";
		checkRegister(selectedOffice.getItemId(), selectedOffice.getTreatmentFeeChargeItemId(), selectedOffice.getUnitPrice(),
				selectedOffice.getPrice(), couponId, payType, password, serverTime, period);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child screen leaves the form untouched.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
			case 0:
				//选择了就诊人
				Patient patient = (Patient) data.getSerializableExtra("patient");
				if (patient != null) {
					this.patient = patient;
					updatePatientView();

					// The old coupon is dropped before loading coupons for the new patient's card.
					selectedCoupon = null;
					//重新获取优惠券信息
					loadCoupons();
				}
				break;
			case 1:
				//选择了优惠券
				CouponItem coupon = (CouponItem) data.getSerializableExtra("coupon");
				if (coupon != null) {
					selectedCoupon = coupon;
					updateCouponView();
				}
				break;
			case 2:
				BranchItem newerBranch = (BranchItem) data.getSerializableExtra("branch");
				// The form is reset only when the branch id changes or no branch was set; picking
				// the same branch again keeps the current choices.
				if (selectedBranch == null || newerBranch == null || !selectedBranch.getBranchId().equals(newerBranch.getBranchId())) {
					//更换分院了，需要更新科室列表
					selectedBranch = newerBranch;
					tv_hospital.setText(newerBranch.getBranchName());

					//清空已选的科室、时间、费用、优惠券
					tv_office.setText("");
					tv_time.setText("");
					tv_charge.setText("");
					if (officeList != null && officeList.size() > 0) {
						officeList.clear();
					}
					tv_fee.setText(AppUtils.getAccountStyle(this, "¥ 0.00"));
					selectedCoupon = null;
					//重置优惠券
					updateCouponText();

					// Rebuilt because the notice shows the new branch's hours.
					setNoticeText();

					// Cleared before reloading, so a restriction from the old branch does not
					// block the new one.
					officeRestricted = false;
					//获取科室列表
					loadOffices(false, false);
				}
				break;
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.layout_patinet:
				//跳转就诊人
				loadPatients(new PatientListCallback() {
					@Override
					public void success(List<Patient> list) {
						if (list != null) {
							Intent intent = new Intent(InitialRegisterActivity.this, PatientListActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("list", (Serializable) list);
							intent.putExtra("from", 2);
							if (patient != null) {
								intent.putExtra("id", patient.getPatient_id());
							}
							intent.putExtras(bundle);
							startActivityForResult(intent, 0);
						}
					}

					@Override
					public void fail(String msg) {
						EETOPINApplication.showToast2(msg);
					}
				});
				break;
			case R.id.layout_hospital:
				// Uses the cached branches when present and otherwise fetches them first; either
				// way, the chooser opens.
				if (branchList.size() > 0) {
					openBranchChooser();
				} else {
					//获取医院列表，然后跳转到选择医院
					fetchBranchList();
				}
				break;
			case R.id.layout_office:
				//科室
				if (officeRestricted) {
					//该科室不允许当天挂号
					EETOPINApplication.showToast2(restrictMessage);
					return;
				}

				if (officePicker != null) {
					// With offices loaded the picker opens directly; otherwise the list is loaded
					// with showOffice true, so parseOfficeList opens the picker.
					if (officeList.size() > 0) {
						hideKeyboard();
						officePicker.setSelectOptions(0);
						officePicker.show();
					} else {
						loadOffices(true, false);
					}
				}
				break;
			case R.id.layout_time:
				//时间
				if (officeRestricted) {
					//该科室不允许当天挂号
					EETOPINApplication.showToast2(restrictMessage);
					return;
				}

				if (periodPicker != null) {
					if (periodList.size() > 0) {
						hideKeyboard();
						periodPicker.show();
					} else {
						// The same lazy load, but asking parseOfficeList to show the period
						// picker.
						loadOffices(false, true);
					}
				}
				break;
			case R.id.btn_submit:
				//提交挂号
				if (!AppUtils.checkTime()) {
					return;
				}

				String minAge = selectedOffice.getMinAge();
				String maxAge = selectedOffice.getMaxAge();
				// isValidAge returns 1, 2 or 3 for the three limit messages; any other value lets
				// submission continue.
				int flag = AppUtils.isValidAge(patient.getPatient_age(), minAge, maxAge);
				switch (flag) {
					case 1:
						EETOPINApplication.showToast2("当前科室年龄限制" + minAge + "-" + maxAge + "岁");
						return;
					case 2:
						EETOPINApplication.showToast2("当前科室年龄限制" + minAge + "岁以上");
						return;
					case 3:
						EETOPINApplication.showToast2("当前科室年龄限制" + maxAge + "岁以下");
						return;
				}

				// Prices are strings; for example, "0.00" parses to 0.0 and takes the free path
				// with an empty password.
				if (Double.valueOf(selectedOffice.getPrice()) > 0) {
					//有挂号费
					if (selectedCoupon == null || (selectedCoupon != null && "0".equals(selectedCoupon.getCouponId()))) {
						//没有使用优惠券
						if (homeCard != null) {
							if ("1".equals(homeCard.getStatus())) {
								EETOPINApplication.showToast2("存济卡未开通，请先开通存济卡后再进行支付。");
								return;
							} else if ("2".equals(homeCard.getStatus())) {
								EETOPINApplication.showToast2("存济卡已锁定，无法支付");
								return;
							} else if ("3".equals(homeCard.getStatus())) {
								EETOPINApplication.showToast2("存济卡已冻结，无法支付");
								return;
							}
							// For example, a balance of "10.00" against a price of "15.00" stops
							// here with the low-balance toast.
							double balance = Double.valueOf(homeCard.getBalance());
							if (balance < Double.valueOf(selectedOffice.getPrice())) {
								//余额不足
								EETOPINApplication.showToast2("存济卡余额不足");
								return;
							}
						}
						showPaymentPopup();
					} else {
						// 使用优惠券，不需要走支付
						fetchServerTime("");
					}
				} else {
					//免费的
					fetchServerTime("");
				}
				break;
			case R.id.layout_coupon:
				//优惠券
				if (patient == null) {
					EETOPINApplication.showToast2("请先选择就诊人");
					return;
				}
				String office = tv_office.getText().toString();
				if (TextUtils.isEmpty(office)) {
					EETOPINApplication.showToast2("请先选择科室");
					return;
				}
				if (selectedOffice == null) return;

				// For a free office, the coupon list never opens.
				if (Double.valueOf(selectedOffice.getPrice()) > 0) {
					//挂号费大于0才需要判断优惠券
					if (couponList != null && couponList.size() > 0) {
						Intent intent = new Intent(this, CouponListActivity.class);
						intent.putExtra("couponlist", couponList);
						if (selectedCoupon != null) {
							intent.putExtra("checkId", selectedCoupon.getCouponId());
						}
						if(selectedOffice != null) {
							intent.putExtra("hospitalId", selectedOffice.getSubHospitalId());
							intent.putExtra("costMoney", selectedOffice.getPrice());
						}
						startActivityForResult(intent, 1);
					}
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_initial_register);
		StatusBarHelper.setStatusBar(this);

		// Views come first because initData writes the hospital text. The pickers come after
		// initData because they are given officeList and periodList, which initData creates.
		initView();
		initData();
		setNoticeText();

		initOfficePicker();
		initPeriodPicker();

		// Triage entry fills the hospital and office directly; other entries show the reminder
		// dialog, which offers to go to reservation pickup instead.
		if (fromTriage) {
			fillSymptomInfo();
		} else {
			//弹出提醒界面
			showRegisterDialog();
		}

		//获取科室列表
		loadOffices(false, false);
		//默认填充第一个就诊人
		loadPatients(new PatientListCallback() {
			@Override
			public void success(List<Patient> list) {
				// The first returned patient becomes the default and triggers the coupon load; an
				// empty list leaves the add-patient prompt in place.
				if (list != null && list.size() > 0) {
					patient = list.get(0);
					updatePatientView();
					//获取优惠券信息
					loadCoupons();
				}
			}

			@Override
			public void fail(String msg) {
				EETOPINApplication.showToast2(msg);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the pickers and the popup so none stays showing after the activity is
		// destroyed.
		dismissPickers();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the overlays and finishes, and the event is still passed to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismissPickers();

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setupButtons(ImageView leftView, ImageView rightView) {

	}

	@Override
	protected void onLeftClick() {
		dismissPickers();

		finish();
	}

	@Override
	protected void onRightClick() {

	}

	@Override
	protected String getTitleText() {
		return "当日挂号";
	}

	/**
	 * Reacts only in onTextChanged, enabling the submit button exactly when isFormComplete holds.
	 */
	class ButtonStateWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (isFormComplete()) {
				btn_submit.setEnabled(true);
			} else {
				btn_submit.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}

/*
 * Drives a specialist-registration form in which the user picks a branch hospital, an office, a
 * doctor, a patient and optionally a coupon, then pays and submits. onCreate wires the views and
 * reads intent extras: either selections prefilled by triage or a branch list. It then loads the
 * branch's offices with their doctors, and the patient list. Choices come back through
 * onActivityResult under request codes 0 to 4, and each one resets the state that depends on it.
 * Submitting validates the patient's age and the member card, then runs requestRegisterTime,
 * registerWithTime, checkRegister and submitCharge in that order. These steps share the charge
 * fields (price, unitPrice, registerChargeItemId and others) that updateDoctorView fills.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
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
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.PayPopupWindow;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.entity.CouponItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.entity.RegisterTimeConfItem;
import com.cn.tc.client.eetopin.entity.RegisterTypeItem;
import com.cn.tc.client.eetopin.entity.SpecialistItem;
import com.cn.tc.client.eetopin.entity.SpecialistOfficeItem;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.BehaviorAnalysis;
import com.cn.tc.client.eetopin.utils.BranchDistanceSort;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家挂号
 */
public class SpecialistRegisterActivity extends TitleBarActivity {
    private LinearLayout initialLayout;
    private TextView hospitalText, nameText, phoneText, chargeText, timeText, feeText,couponText;
    private TextView officeText,doctorText,patientText;
    private Button submitButton;
    private RelativeLayout selectPatientLayout, patientLayout, hospitalLayout, doctorLayout, officeLayout, layoutTime, layoutChargeItem;
    private RelativeLayout layoutCoupon;
    private TextView noticeText;
    private PayPopupWindow feePopup;
    /**
     * Starts empty so onClick can test its size; replaced by the intent's list on the non-triage
     * path and refilled in place by handleBranchList.
     */
    private ArrayList<BranchItem> branches = new ArrayList<>();
    /**
     * Doctor list of the currently selected office, replaced whenever the office changes and
     * handed to the doctor chooser.
     */
    private ArrayList<SpecialistItem> specialists;
    /**
     * The same list instance is given to the office picker in initOfficePicker, so later loads
     * clear and refill it in place instead of reassigning it; otherwise the picker would keep
     * showing stale data.
     */
    private ArrayList<SpecialistOfficeItem> offices;
    private BranchItem selectedBranch;
    private SpecialistOfficeItem selectedOffice;
    private SpecialistItem selectedSpecialist;
    private ImageView addPatientIcon;
    private OptionsPickerView<SpecialistOfficeItem> optionsPicker;
    private Patient patient;
    /**
     * Charge fields copied from the first register type of the doctor's morning or afternoon list
     * in updateDoctorView; price is parsed with Double.valueOf on submit and on the coupon tap.
     */
    private String registerChargeItemId,treatmentFeeChargeItemId,chargeItemName,unitPrice,price,userId;
    private SharedPrefs prefs;
    /**
     * Set when the specialist request returns status 2000, 2001 or 903; while true the office
     * picker refuses to open and shows errorMessage, until a different branch is chosen.
     */
    private boolean registrationLocked = false;
    private String errorMessage;
    /**
     * Self reference so anonymous callbacks can pass the activity as a Context.
     */
    private SpecialistRegisterActivity activity;
    private ArrayList<CouponItem> coupons;
    /**
     * Timing configuration from the specialist response, forwarded unchanged to the doctor
     * chooser.
     */
    private RegisterTimeConfItem timeConf;
    /**
     * A coupon whose id is "0" is treated as no discount, both in updateCouponView and when
     * choosing the pay type.
     */
    private CouponItem selectedCoupon;
    private ImageView couponArrow;
    /**
     * Read once in initData; its status and balance decide on submit whether the password popup
     * may open.
     */
    private CJCard memberCard;
    
    /**
     * True when the triage screen opened this form with branch, office and doctor already chosen.
     */
    private boolean fromTriage;

    /**
     * 检查所有字段是否已填写
     */

    private boolean isFormFilled() {
        // Only these five views gate the submit button; phone and doctor text are not checked, so
        // a filled time and charge item stand in for a chosen doctor.
        return !TextUtils.isEmpty(nameText.getText()) &&
               !TextUtils.isEmpty(hospitalText.getText()) &&
               !TextUtils.isEmpty(officeText.getText()) &&
               !TextUtils.isEmpty(chargeText.getText()) &&
               !TextUtils.isEmpty(timeText.getText());
    }

    /**
     * 提交挂号
     *
     * @param chargeId      收费ID
     * @param treatmentId   诊察费ID
     * @param unitPrice     挂号单价
     * @param price         总金额
     * @param couponId      优惠券ID
     * @param payType       支付方式
     * @param encryptedTime 加密时间
     * @param plainTime     未加密时间
     * @param isMorning     是否上午
     */
    private void checkRegister(String chargeId, String treatmentId, String unitPrice, String price, String couponId, String payType, String encryptedTime, String plainTime, String isMorning) {
        // Pre-check before charging: it sends the same payment arguments that submitCharge later
        // reuses. The network failure callback is empty, so a failed request shows nothing.
        String url = Configuration.HTTP_HOST + "registerCharge/checkRegister";
        HashMap<String, String> params = RequestParams.checkRegisterParams(
                selectedOffice.getHospitalId(),
                selectedOffice.getSubHospitalId(),
                patient.getPatient_id(),
                chargeId,
                treatmentId,
                unitPrice,
                price,
                selectedOffice.getOfficeId(),
                couponId,
                "2",
                payType,
                encryptedTime,
                plainTime,
                isMorning,
                selectedBranch.getBranchId()
        );
        HttpClient.request(this, url, params, new ResponseCallback() {
            @Override
            public void onResponseFail(String result) {
            }

            @Override
            public void onResponseSuccess(String result) {
                String jsonStr = result;
                // transtoObject returns null when the response cannot be turned into JSON, which
                // is reported as a network error.
                JSONObject jsonObject = DecryptionUtils.transtoObject(jsonStr);

                if (jsonObject == null) {
                    EETOPINApplication.showToast2("网络错误！");
                } else {
                    JSONStatus status = JsonUtils.getStatus(jsonObject);
                    // Status 0 means the check passed, so the actual charge request is sent with
                    // the same pay type, times, half-day flag and coupon.
                    if (status.getStatus_code() == 0) {
                        submitCharge(payType, encryptedTime, plainTime, isMorning, couponId);
                    } else if (status.getStatus_code() == Integer.parseInt("000023")) {
                        EETOPINApplication.showToast2(status.getError_msg());
                        Intent intent = new Intent("ACTION_REFRESH_HOME_CARDLIST");
                        sendBroadcast(intent);
                    } else {
                        EETOPINApplication.showToast2(status.getError_msg());
                    }
                }
            }
        });
    }

    /**
     * 关闭弹窗
     */
    private void dismissPopups() {
        // Both popups are null-checked, so this may run from onDestroy or the back key before
        // either popup exists.
        if (optionsPicker != null && optionsPicker.isShowing()) {
            optionsPicker.dismiss();
        }
        if (feePopup != null && feePopup.isShowing()) {
            feePopup.dismiss();
        }
    }

    /**
     * 更新优惠券数量
     */
    private void refreshCouponCount() {
        // Null or empty coupons show a count of 0 and hide the arrow; with three usable coupons
        // the resource string is formatted with 3. The grey text colour is set in both cases.
        if (coupons == null || coupons.size() <= 0) {
            couponText.setText(String.format(getResources().getString(R.string.avaliable_coupon), 0));
            couponArrow.setVisibility(View.GONE);
        } else {
            couponText.setText(String.format(getResources().getString(R.string.avaliable_coupon), coupons.size()));
            couponArrow.setVisibility(View.VISIBLE);
        }
        couponText.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC));
    }

    /**
     * 跳转医院选择页面
     */
    private void openBranchChooser() {
        // Sends the cached branches and current choice; the result comes back as request code 4 in
        // onActivityResult.
        Intent intent = new Intent(this, BranchChooseActivity.class);
        intent.putExtra("branchlist", branches);
        intent.putExtra("selectedBranch", selectedBranch);
        intent.putExtra("type", "8"); // 专家挂号传递8
        startActivityForResult(intent, 4);
    }

    /**
     * 跳转挂号结果页面
     */
    private void openRegisterResult(String uniqueStr) {
        // The timestamp string passed here is the same uniqueStr sent with the charge request, so
        // the result page can refer to that charge; finish removes the form from the back stack.
        Intent intent = new Intent(this, RegisterResultActivity.class);
        intent.putExtra("uniqueStr", uniqueStr);
        intent.putExtra("data", patient);
        intent.putExtra("branchId", selectedBranch.getBranchId());
        startActivity(intent);
        finish();
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // Uses the root layout's window token, so initView must have run before this is called.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(initialLayout.getWindowToken(), 0);
    }

    /**
     * 初始化支付弹窗
     */
    private void initFeePopup() {
        // The popup cannot be cancelled by touching outside it; an entered password goes to
        // requestRegisterTime, which fetches server time before the password is encrypted.
        feePopup = new PayPopupWindow(this);
        feePopup.setCancelable(false);
        feePopup.setTitle("使用存济卡支付");
        feePopup.setConfirmText("确认付款");
        feePopup.setOnPasswordListener(new PayPopupWindow.OnPasswordListener() {
            @Override
            public void onPasswordEntered(String psw) {
                requestRegisterTime(psw);
            }

            @Override
            public void onCancel() {}
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Must run after initView because it writes to hospitalText and feeText.
        prefs = SharedPrefs.getInstance("sharedpref", this);
        userId = prefs.getString("userId", "");
        Intent intent = getIntent();
        if (intent != null) {
            // Triage mode skips the branch list entirely; only the three chosen objects are read
            // from the intent.
            fromTriage = intent.getBooleanExtra("fromTriage", false);
            if (fromTriage) {
                // 从分诊跳转，直接获取已选信息
                selectedBranch = (BranchItem) getIntent().getSerializableExtra("chosenBranch");
                selectedOffice = (SpecialistOfficeItem) getIntent().getSerializableExtra("chosenOffice");
                selectedSpecialist = (SpecialistItem) getIntent().getSerializableExtra("chosenSpecialist");
            } else {
                branches = (ArrayList<BranchItem>) getIntent().getSerializableExtra("data");
                // 按距离排序，若获取到了位置信息
                double latitude = EETOPINApplication.getInstance().getLatitude();
                // Distance sorting happens only when the stored latitude differs from zero by at
                // least 1e-6; a latitude of exactly 0 is taken as no location fix and keeps the
                // server's order.
                if (Math.abs(latitude) >= 1E-6) {
                    Collections.sort(branches, new BranchDistanceSort());
                }
                // The first branch (the nearest one after sorting) becomes the default hospital.
                if (branches != null && branches.size() > 0) {
                    selectedBranch = branches.get(0);
                    hospitalText.setText(selectedBranch.getBranchName());
                }
            }
        }

        // Created here, before initOfficePicker binds the picker to offices, so onCreate must call
        // initData first.
        offices = new ArrayList<>();
        coupons = new ArrayList<>();
        specialists = new ArrayList<>();
        memberCard = EETOPINApplication.getInstance().getCjCard();
        // Fee display starts at zero until a doctor's register type supplies a price.
        feeText.setText(AppUtils.getAccountStyle(this, "¥ 0.00")); // 初始化费用显示
    }

    /**
     * 初始化视图
     */
    private void initView() {
        initialLayout = findViewById(R.id.layout_initial_register);
        hospitalText = findViewById(R.id.tv_hospital);
        officeText = findViewById(R.id.tv_office);
        patientText = findViewById(R.id.tv_patient);
        addPatientIcon = findViewById(R.id.iv_tianjia);
        nameText = findViewById(R.id.tv_name);
        phoneText = findViewById(R.id.tv_phone);
        chargeText = findViewById(R.id.tv_charge);
        timeText = findViewById(R.id.tv_time);
        feeText = findViewById(R.id.tv_fee);
        doctorText = findViewById(R.id.tv_doctor);
        selectPatientLayout = findViewById(R.id.layout_select_patient);
        patientLayout = findViewById(R.id.layout_patinet);
        hospitalLayout = findViewById(R.id.layout_hospital);
        doctorLayout = findViewById(R.id.layout_doctor);
        officeLayout = findViewById(R.id.layout_office);
        layoutTime = findViewById(R.id.layout_time);
        layoutChargeItem = findViewById(R.id.layout_chargeitem);
        layoutCoupon = findViewById(R.id.layout_coupon);
        submitButton = findViewById(R.id.btn_submit);
        noticeText = findViewById(R.id.tv_notice);
        couponText = findViewById(R.id.tv_coupon);
        couponArrow = findViewById(R.id.img_coupon);

        // All clickable rows route to onClick in this activity, which switches on the view id.
        patientLayout.setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);
        officeLayout.setOnClickListener(this);
        layoutCoupon.setOnClickListener(this);
        doctorLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // 监听表单字段变化
        nameText.addTextChangedListener(new FormTextWatcher());
        hospitalText.addTextChangedListener(new FormTextWatcher());
        officeText.addTextChangedListener(new FormTextWatcher());
        chargeText.addTextChangedListener(new FormTextWatcher());
        timeText.addTextChangedListener(new FormTextWatcher());

        initFeePopup();
    }

    /**
     * 初始化科室选择器
     */
    private void initOfficePicker() {
        // The listener takes only the first-level index. Picking the office already selected
        // returns early so the chosen doctor is kept; any other office replaces the doctor list
        // and clears doctor, charge, time, fee and coupon, because they belonged to the old
        // office.
        optionsPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (offices != null && offices.size() > 0) {
                    if (selectedOffice != null && selectedOffice.getOfficeId().equals(offices.get(options1).getOfficeId()))
                        return;
                    selectedOffice = offices.get(options1);
                    officeText.setText(selectedOffice.getOfficeName());
                    specialists = selectedOffice.getDoctorArr();
                    selectedSpecialist = null;
                    doctorText.setText("");
                    chargeText.setText("");
                    timeText.setText("");
                    // 清空选中专家时，隐藏补充信息
                    layoutTime.setVisibility(View.GONE);
                    layoutChargeItem.setVisibility(View.GONE);
                    feeText.setText(AppUtils.getAccountStyle(activity, "¥ 0.00")); // 重置费用显示
                    selectedCoupon = null;
                    refreshCouponCount();
                }
            }
        }).setSubmitColor(Color.rgb(165, 69, 230)).setCancelColor(Color.rgb(102, 102, 102)).setSubCalSize(14).setContentTextSize(20).setTitleBgColor(Color.WHITE).build();
        // Binds the picker to the shared offices list with no second or third level.
        optionsPicker.setPicker(offices, null, null); // 仅使用一级数据
    }

    /**
     * 提交挂号收费
     */
    private void submitCharge(String payType, String encryptedTime, String plainTime, String isMorning, String couponId) {
        // uniqueStr is the current epoch milliseconds as text, e.g. 1000 ms gives "1000"; it is
        // sent with the charge and also handed to the result page.
        String branchId = selectedBranch.getBranchId();
        String refId = "";
        String uniqueStr = System.currentTimeMillis() + "";
        String url = Configuration.HTTP_HOST + "registerCharge/charge";
        HashMap<String, String> params = RequestParams.chargeParams(
                selectedOffice.getHospitalId(),
                selectedOffice.getSubHospitalId(),
                patient.getPatient_id(),
                registerChargeItemId,
                userId,
                "3",
                chargeItemName,
                selectedOffice.getOfficeId(),
                isMorning,
                selectedOffice.getOfficeName(),
                price,
                unitPrice,
                treatmentFeeChargeItemId,
                payType,
                encryptedTime,
                plainTime,
                "2",
                selectedSpecialist.getDoctorId(),
                selectedSpecialist.getDoctorName(),
                couponId,
                branchId,
                refId,
                uniqueStr
        );
        // openRegisterResult runs right after this request is queued, not inside its callback, so
        // the result page opens whatever the response; the success callback only broadcasts triage
        // success when the form came from triage.
        HttpClient.requestWithoutContext(url, params, new ResponseCallback() {
            @Override
            public void onResponseFail(String result) {
                EETOPINApplication.showToast2("网络错误!");
            }

            @Override
            public void onResponseSuccess(String result) {
                // 如果是从分诊来的，发广播
                if(fromTriage)
                {
                    Intent intent2 = new Intent("ACTION_TRIAGE_APPIONT_SUCCESS");
                    sendBroadcast(intent2);
                }
            }
        });
        openRegisterResult(uniqueStr);
    }

    /**
     * 请求分支列表
     */
    private void loadBranchList() {
    	// Called from onClick only when no branches are cached; on success handleBranchList opens
    	// the chooser.
    	String url = Configuration.HTTP_HOST + "index/GetBranchList";
    	 HashMap<String, String> params = RequestParams.branchListParams("8");
        HttpClient.request(activity, url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                handleBranchList(result);
            }

            @Override
            public void onResponseFail(String result) {
            }
        });
    }

    /**
     * 请求优惠券列表
     */
    private void loadCoupons() {
        // Coupons are tied to the patient's card, so nothing is fetched before a patient exists.
        // Both callbacks refresh the coupon row; on failure the previous coupons list is kept.
        if (patient == null) return;
        String url = Configuration.HTTP_HOST + "patient/patientCoupons";
        HashMap<String, String> params = RequestParams.patientCouponsParams(patient.getPatient_card());
        HttpClient.request(this, url, params, new ResponseCallback() {
            @Override
            public void onResponseFail(String result) {
                updateCouponView();
            }

            @Override
            public void onResponseSuccess(String result) {
                handleCouponList(result);
                updateCouponView();
            }
        });
    }

    /**
     * 请求专家列表
     *
     * @param isShowPWindow 是否显示科室选择器
     */
    private void loadSpecialists(boolean isShowPWindow) {
        // The loading indicator shown here is hidden in handleSpecialistList or in the failure
        // callback.
        EETOPINApplication.getInstance().showLoadingOptions(activity, true, false);
        if (selectedBranch == null) return;
        String url = Configuration.HTTP_HOST + "RegisterCharge/GetSpecialist";
        // Only the branch id is sent; both other parameters are empty strings.
        HashMap<String, String> params = RequestParams.specialistParams(
                selectedBranch.getBranchId(),
                "",
                ""
        );
        HttpClient.requestWithoutContext(url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                // isShowPWindow is forwarded so a load started by tapping the office row can open
                // the picker as soon as data arrives.
                handleSpecialistList(result, isShowPWindow);
            }

            @Override
            public void onResponseFail(String result) {
                EETOPINApplication.getInstance().showLoadingOptions(activity, false, false);
            }
        });
    }

    /**
     * 处理分支列表响应
     */
    private void handleBranchList(String result) {
        // Clears and refills branches in place, then opens the chooser when at least one branch
        // came back; an empty list only shows a toast.
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if (status.getStatus_code() == 0) {
            branches.clear();
            JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    BranchItem item = new BranchItem(jsonArray.optJSONObject(i));
                    branches.add(item);
                }
            }
            if (branches.size() > 0) {
                openBranchChooser();
            } else {
                EETOPINApplication.showToast2("暂无可挂号医院");
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * 处理专家列表响应
     */
    private void handleSpecialistList(String result, boolean isShowPWindow) {
        // Every outcome hides the loading indicator, including a response that cannot be parsed.
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);
        if (jsonObject == null) {
            EETOPINApplication.getInstance().showLoadingOptions(activity, false, false);
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if (status.getStatus_code() == 0) {
            EETOPINApplication.getInstance().showLoadingOptions(activity, false, false);
            JSONObject jsonObj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            // The time configuration and the office list come from the same response object, under
            // registerTimeConf and officeList.
            timeConf = new RegisterTimeConfItem(jsonObj.optJSONObject("registerTimeConf"));
            JSONArray officeList = jsonObj.optJSONArray("officeList");
            // Refilled in place because the picker holds this exact list.
            offices.clear();
            if (officeList != null) {
                for (int i = 0; i < officeList.length(); i++) {
                    SpecialistOfficeItem item = new SpecialistOfficeItem(officeList.optJSONObject(i));
                    offices.add(item);
                }
            }
            // The picker resets to the first office each time it opens, whatever was selected
            // earlier.
            if (isShowPWindow) {
                if (offices.size() > 0) {
                    hideKeyboard();
                    optionsPicker.setSelectOptions(0);
                    optionsPicker.show();
                } else {
                    EETOPINApplication.showToast2("当前无可挂号专家");
                }
            }
        } else if (status.getStatus_code() == 2000 || status.getStatus_code() == 2001 || status.getStatus_code() == 903) {
            EETOPINApplication.getInstance().showLoadingOptions(activity, false, false);
            registrationLocked = true;
            errorMessage = status.getError_msg();
            EETOPINApplication.showToast2(status.getError_msg());
        } else {
            EETOPINApplication.getInstance().showLoadingOptions(activity, false, false);
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * 处理优惠券列表响应
     */
    private void handleCouponList(String result) {
        // Only coupons whose status is "0" are kept: for three items with statuses "0", "1", "0"
        // the list ends with two. The list is cleared only when an array is present, so a missing
        // array leaves the previous coupons.
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
        if (status.getStatus_code() == 0) {
            if (jsonArray != null) {
                coupons.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    CouponItem item = new CouponItem(jsonArray.optJSONObject(i));
                    if ("0".equals(item.getStatus())) {
                        coupons.add(item);
                    }
                }
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * 解析患者列表
     */
    private void parsePatients(String result, PatientListCallback callback) {
        // Three outcomes: unparsable JSON gives fail with a network message, a non-zero status
        // gives fail with the server message, and otherwise onPatientsLoaded gets a list that may
        // be empty.
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);
        if (jsonObject == null) {
            callback.fail("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if (status.getStatus_code() == 0) {
            List<Patient> data = new ArrayList<>();
            JSONArray jarry = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
            if (jarry != null) {
                for (int i = 0; i < jarry.length(); i++) {
                    JSONObject obj = jarry.optJSONObject(i);
                    Patient p = new Patient(obj);
                    data.add(p);
                }
            }
            callback.onPatientsLoaded(data);
        } else {
            callback.fail(status.getError_msg());
        }
    }

    /**
     * 更新优惠券视图
     */
    private void updateCouponView() {
        // A selected coupon with id "0" shows its own name in grey; any other coupon shows the
        // discount string formatted with the current price in red. With no coupon the row falls
        // back to the available count.
        if (selectedCoupon != null) {
            couponArrow.setVisibility(View.VISIBLE);
            if (selectedCoupon.getCouponId().equals("0")) {
                couponText.setText(selectedCoupon.getCouponName());
                couponText.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
            } else {
                couponText.setText(String.format(getResources().getString(R.string.discount), price));
                couponText.setTextColor(ContextCompat.getColor(this, R.color.color_FC6860));
            }
        } else {
            refreshCouponCount();
        }
    }

    /**
     * 更新患者信息视图
     */
    private void updatePatientView() {
        // With a patient, name and phone are shown and the avatar icon replaces the add icon;
        // without one the prompt text and add icon come back.
        if (patient != null) {
            selectPatientLayout.setVisibility(View.VISIBLE);
            patientText.setVisibility(View.GONE);
            nameText.setText(patient.getPatient_name());
            phoneText.setText(patient.getPatient_phone());
            addPatientIcon.setImageResource(R.drawable.morentouxiang);
        } else {
            selectPatientLayout.setVisibility(View.GONE);
            patientText.setVisibility(View.VISIBLE);
            addPatientIcon.setImageResource(R.drawable.tianjia);
        }
    }

    /**
     * 更新医生信息视图
     */
    private void updateDoctorView() {
        // Does nothing when no doctor is selected. Doctor status 1 picks the morning slot, and any
        // other value picks the afternoon. Charge fields come from the first register type of that
        // slot; if that list is null the fields keep their previous values and only the time and
        // charge-item rows change.
        if (selectedSpecialist != null) {
            layoutTime.setVisibility(View.VISIBLE);
            layoutChargeItem.setVisibility(View.VISIBLE);
            doctorText.setText(selectedSpecialist.getDoctorName());
            RegisterTypeItem registerTypeItem = null;
            // 默认加载上午或下午（依赖排班情况）
            if (1 == selectedSpecialist.getStatus()) {
                timeText.setText("上午号");
                registerChargeItemId = selectedSpecialist.getRegisterChargeItemIdAM();
                if (selectedSpecialist.getTypesAM() != null) {
                    registerTypeItem = selectedSpecialist.getTypesAM().get(0);
                }
                if (registerTypeItem != null) {
                    chargeItemName = registerTypeItem.getItem();
                    price = registerTypeItem.getPrice();
                    unitPrice = registerTypeItem.getUnitPrice();
                    treatmentFeeChargeItemId = registerTypeItem.getTreatmentFeeChargeItemId();
                    chargeText.setText(chargeItemName);
                    feeText.setText(AppUtils.getAccountStyle(activity, "¥ " + price));
                }
            } else {
                timeText.setText("下午号");
                registerChargeItemId = selectedSpecialist.getRegisterChargeItemIdPM();
                if (selectedSpecialist.getTypesPM() != null) {
                    registerTypeItem = selectedSpecialist.getTypesPM().get(0);
                }
                if (registerTypeItem != null) {
                    chargeItemName = registerTypeItem.getItem();
                    price = registerTypeItem.getPrice();
                    unitPrice = registerTypeItem.getUnitPrice();
                    treatmentFeeChargeItemId = registerTypeItem.getTreatmentFeeChargeItemId();
                    chargeText.setText(chargeItemName);
                    feeText.setText(AppUtils.getAccountStyle(activity, "¥ " + price));
                }
            }
        }
    }

    /**
     * 恢复分诊带来的选择
     */
    private void restoreSelection() {
        // Triage path: shows the prefilled branch and office, takes the office's doctor list, then
        // fills doctor, time and fee through updateDoctorView.
        if (selectedBranch != null) {
            hospitalText.setText(selectedBranch.getBranchName());
        }
        if (selectedOffice != null) {
            officeText.setText(selectedOffice.getOfficeName());
            specialists = selectedOffice.getDoctorArr();
        }
        updateDoctorView();
    }
    
    /**
     * 设置挂号须知富文本
     */
    private void setupNoticeText() {
        // Times fall back to 8:00 and 17:00 when the branch gives none. Both spans cover the text
        // from length minus 7 up to length minus 1: for a 40-character notice that is indices 33
        // to 38, leaving the last character unstyled, so the resource must end with the link text
        // followed by one character.
        if (selectedBranch == null) return;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String startTime = TextUtils.isEmpty(selectedBranch.getStartTime()) ? "8:00" : selectedBranch.getStartTime();
        String endTime = TextUtils.isEmpty(selectedBranch.getEndTime()) ? "17:00" : selectedBranch.getEndTime();
        String noticeStr = String.format(getResources().getString(R.string.hospital_registration_notice), startTime, endTime);

        ssb.append(noticeStr);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent registerIntent = new Intent(activity, RegistrationNoticeActivity.class);
                startActivity(registerIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the clickable part in the paint's link colour without an underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, noticeStr.length() - 7, noticeStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        noticeText.setMovementMethod(LinkMovementMethod.getInstance());
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#508CEE")), noticeStr.length() - 7, noticeStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noticeText.setText(ssb);
    }

    /**
     * 显示费用弹窗
     */
    private void showFeePopup() {
        // Recreates the popup if it is missing, then shows the current price and anchors the popup
        // at the bottom of the root layout.
        if (feePopup == null) {
            initFeePopup();
        }
        feePopup.setAmount("¥ " + price);
        feePopup.showAtLocation(initialLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 获取服务器时间后继续挂号
     *
     * @param password 支付密码
     */
    protected void requestRegisterTime(final String password) {
        // The password is empty on the coupon and zero-price paths. The server's time string is
        // fetched and passed with the password to registerWithTime; a missing "time" key throws
        // JSONException, which is only printed, so the user sees nothing.
        HttpClient.requestUrl(this, RequestParams.buildUrl(
                Configuration.HTTP_HOST + "Index/Time",
                0
        ), new ResponseCallback() {
            @Override
            public void onResponseFail(String result) {
                Log.e("Tag", result);
            }

            @Override
            public void onResponseSuccess(String result) {
                JSONObject jsonObject = DecryptionUtils.transtoObject(result);
                if (jsonObject == null) {
                    EETOPINApplication.showToast2("网络错误！");
                    return;
                }
                JSONStatus status = JsonUtils.getStatus(jsonObject);
                JSONObject jsonObj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
                if (status.getStatus_code() == 0) {
                    if (jsonObj != null) {
                        try {
                            String plainTime = jsonObj.getString("time");
                            if (plainTime != null) {
                                registerWithTime(password, plainTime);
                            } else {
                                EETOPINApplication.showToast2("网络错误！");
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        EETOPINApplication.showToast2("网络错误！");
                    }
                } else {
                    EETOPINApplication.showToast2(status.getError_msg());
                }
            }
        });
    }

    /**
     * 加载患者列表
     *
     * @param callback 回调
     */
    public void loadPatients(final PatientListCallback callback) {
        // Shared by onCreate, which picks a default patient, and by the patient row, which opens
        // the list; the callback decides what to do with the result.
        String url = Configuration.HTTP_HOST + "patient/managePatient";
        HashMap<String, String> params = RequestParams.managePatientParams(userId);
        HttpClient.request(this, url, params, new ResponseCallback() {
            @Override
            public void onResponseFail(String result) {
                callback.fail(result);
            }

            @Override
            public void onResponseSuccess(String result) {
                parsePatients(result, callback);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; for OK results data is read without a null
        // check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A new patient invalidates the chosen coupon, since coupons are loaded per
                // patient card, so the selection is cleared and the list reloaded.
                case 0: // 患者选择
                    Patient selectedPatient = (Patient) data.getSerializableExtra("patient");
                    if (selectedPatient != null) {
                        patient = selectedPatient;
                        updatePatientView();
                        selectedCoupon = null;
                        loadCoupons();
                    }
                    break;
                case 1: // 优惠券选择
                    CouponItem selectedCouponItem = (CouponItem) data.getSerializableExtra("coupon");
                    if (selectedCouponItem != null) {
                        selectedCoupon = selectedCouponItem;
                        updateCouponView();
                    }
                    break;
                // A new doctor changes the price, so any chosen coupon is dropped and the coupon
                // row redrawn after the charge fields are refreshed.
                case 2: // 医生选择
                    SpecialistItem doctor = (SpecialistItem) data.getSerializableExtra("doctor");
                    if (doctor != null) {
                        selectedSpecialist = doctor;
                        updateDoctorView();
                        selectedCoupon = null;
                        updateCouponView();
                    }
                    break;
                // Clears the doctor and the rows derived from it, but leaves office and coupon
                // untouched.
                case 3: // 清空已选医生
                    doctorText.setText("");
                    chargeText.setText("");
                    timeText.setText("");
                    layoutTime.setVisibility(View.GONE);
                    layoutChargeItem.setVisibility(View.GONE);
                    feeText.setText(AppUtils.getAccountStyle(activity, "¥ 0.00"));
                    selectedSpecialist = null;
                    break;
                // Choosing the same branch id returns without changes. Otherwise every choice
                // below the branch is reset, the notice is rebuilt with the new branch's hours,
                // the lock is lifted and specialists reload without opening the picker.
                case 4: // 医院选择
                    BranchItem selectedBranchItem = (BranchItem) data.getSerializableExtra("branch");
                    if (selectedBranch != null && selectedBranchItem != null && selectedBranch.getBranchId().equals(selectedBranchItem.getBranchId())) {
                        return;
                    }
                    selectedBranch = selectedBranchItem;
                    hospitalText.setText(selectedBranchItem.getBranchName());
                    officeText.setText("");
                    doctorText.setText("");
                    layoutTime.setVisibility(View.GONE);
                    layoutChargeItem.setVisibility(View.GONE);
                    if (offices != null && offices.size() > 0) {
                        offices.clear();
                    }
                    if (specialists != null) {
                        specialists.clear();
                    }
                    feeText.setText(AppUtils.getAccountStyle(activity, "¥ 0.00"));
                    selectedOffice = null;
                    selectedSpecialist = null;
                    selectedCoupon = null;
                    refreshCouponCount();
                    setupNoticeText();
                    registrationLocked = false;
                    loadSpecialists(false);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Lets the title-bar base class handle its own views first.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_patinet: // 选择患者
                // Patients are fetched afresh on each tap; "from" is 2, and the current patient's
                // id is sent so the list can mark it.
                loadPatients(new PatientListCallback() {
                    @Override
                    public void onPatientsLoaded(List<Patient> data) {
                        if (data != null) {
                            Intent intent = new Intent(activity, PatientListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("list", (Serializable) data);
                            intent.putExtra("from", 2);
                            if (patient != null)
                                intent.putExtra("id", patient.getPatient_id());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 0);
                        }
                    }

                    @Override
                    public void fail(String result) {
                        EETOPINApplication.showToast2(result);
                    }
                });
                break;
            case R.id.layout_hospital: // 选择医院
                // Uses the cached branches when there are any; otherwise the list is requested and
                // the chooser opens after it loads.
                if (branches.size() > 0) {
                    openBranchChooser();
                } else {
                    loadBranchList();
                }
                break;
            case R.id.layout_office: // 选择科室
                if (registrationLocked) {
                    EETOPINApplication.showToast2(errorMessage);
                    break;
                }
                // Cached offices open the picker at once; with none, a load runs that opens the
                // picker when it finishes.
                if (optionsPicker != null) {
                    if (offices.size() > 0) {
                        hideKeyboard();
                        optionsPicker.setSelectOptions(0);
                        optionsPicker.show();
                    } else {
                        loadSpecialists(true);
                    }
                }
                break;
            case R.id.layout_doctor: // 选择医生
                // The doctor chooser needs the office's doctor list and hospital ids, so an office
                // must be chosen first.
                if (selectedOffice == null) {
                    EETOPINApplication.showToast2("请先选择科室");
                    return;
                }
                Intent intent = new Intent(this, SpecialistChooseActivity.class);
                intent.putExtra("specialists", specialists);
                intent.putExtra("doctor", selectedSpecialist);
                intent.putExtra("timeConf", timeConf);
                intent.putExtra("hospitalId", selectedOffice.getHospitalId());
                intent.putExtra("subHospitalId", selectedOffice.getSubHospitalId());
                startActivityForResult(intent, 2);
                break;
            case R.id.layout_coupon: // 选择优惠券
                // Checks patient, office and doctor in that order, showing the first one missing.
                if (patient == null) {
                    EETOPINApplication.showToast2("请先选择就诊人");
                    return;
                }
                if (TextUtils.isEmpty(officeText.getText().toString())) {
                    EETOPINApplication.showToast2("请先选择科室");
                    return;
                }
                if (selectedSpecialist == null) {
                    EETOPINApplication.showToast2("请先选择医生");
                    return;
                }
                // The coupon list opens only for a positive price with at least one usable coupon;
                // otherwise the tap does nothing more.
                if (Double.valueOf(price) > 0 && coupons != null && coupons.size() > 0) {
                    Intent intent2 = new Intent(this, CouponListActivity.class);
                    intent2.putExtra("couponlist", coupons);
                    if (selectedCoupon != null) {
                        intent2.putExtra("checkId", selectedCoupon.getCouponId());
                    }
                    if (selectedOffice != null) {
                        intent2.putExtra("hospitalId", selectedOffice.getSubHospitalId());
                    }
                    intent2.putExtra("costMoney", price);
                    startActivityForResult(intent2, 1);
                }
                break;
            case R.id.btn_submit: // 提交挂号
                // Submission stops quietly when AppUtils.checkTime returns false.
                if (!AppUtils.checkTime()) {
                    break;
                }
                String startAge = selectedOffice.getMinAge();
                String endAge = selectedOffice.getMaxAge();
                // Result codes 1, 2 and 3 each show an age-limit message and stop; any other code
                // continues to payment.
                int code = AppUtils.isValidAge(patient.getPatient_age(), startAge, endAge);
                switch (code) {
                    case 1:
                        EETOPINApplication.showToast2("当前科室年龄限制" + startAge + "-" + endAge + "岁");
                        return;
                    case 2:
                        EETOPINApplication.showToast2("当前科室年龄限制" + startAge + "岁以上");
                        return;
                    case 3:
                        EETOPINApplication.showToast2("当前科室年龄限制" + endAge + "岁以下");
                        return;
                }

                // A positive price with a coupon whose id is not "0" skips the password and goes
                // to server time directly. Otherwise card status "1", "2" or "3" or a balance
                // below the price blocks submission, e.g. balance 30.00 against price 50.00. With
                // no card, or a card that passes, the password popup opens. A zero price goes
                // straight to server time.
                double totalFee = Double.valueOf(price);
                if (totalFee > 0) {
                    if (selectedCoupon != null && (selectedCoupon == null || !"0".equals(selectedCoupon.getCouponId()))) {
                        requestRegisterTime("");
                    } else if (memberCard != null) {
                        if ("1".equals(memberCard.getStatus())) {
                            EETOPINApplication.showToast2("存济卡未开通，请先开通存济卡后再进行支付。");
                            return;
                        }
                        if ("2".equals(memberCard.getStatus())) {
                            EETOPINApplication.showToast2("存济卡已锁定，无法支付");
                            return;
                        }
                        if ("3".equals(memberCard.getStatus())) {
                            EETOPINApplication.showToast2("存济卡已冻结，无法支付");
                            return;
                        }
                        double balance = Double.valueOf(memberCard.getBalance());
                        if (balance < Double.valueOf(price)) {
                            EETOPINApplication.showToast2("存济卡余额不足");
                            return;
                        } else {
                            showFeePopup();
                        }
                    } else {
                        showFeePopup();
                    }
                } else {
                    requestRegisterTime("");
                }
                // One-shot statistic: the flag is cleared after the first report.
                if (prefs.getBoolean("ExpertRegisterEnterPay", false)) { // 专家挂号输入完成点击支付
                    BehaviorAnalysis.getInstance().makeStatisticRequest("ExpertRegisterEnterPay");
                    prefs.putBoolean("ExpertRegisterEnterPay", false);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views first, because initData writes to them; initData before
        // setupNoticeText and initOfficePicker, which need selectedBranch and the offices list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialist_register);
        StatusBarHelper.apply(this);

        activity = this;
        initView();
        initData();
        setupNoticeText();
        initOfficePicker();
        // The triage path skips the specialist load, so offices stay empty and tapping the office
        // row will load them.
        if (fromTriage) {
            // 处理分诊来源的数据
            restoreSelection();
        } else {
            loadSpecialists(false);
        }
        if (prefs.getBoolean("ExpertRegisterEnter", false)) { // 进入专家挂号界面
            BehaviorAnalysis.getInstance().makeStatisticRequest("ExpertRegisterEnter");
            prefs.putBoolean("ExpertRegisterEnter", false);
        }
        // 加载默认患者
        loadPatients(new PatientListCallback() {
            @Override
            public void onPatientsLoaded(List<Patient> data) {
                if (data != null && data.size() > 0) {
                    patient = data.get(0);
                    updatePatientView();
                    loadCoupons();
                }
            }

            @Override
            public void fail(String result) {
                EETOPINApplication.showToast2(result);
            }
        });
    }

    @Override
    protected void onLeftClick() {
        dismissPopups();
        finish();
    }

    @Override
    protected void onRightClick() {}

    @Override
    protected String getTitleText() {
        return "专家挂号";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissPopups();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After dismissing popups and finishing, the key event is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissPopups();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }

    /**
     * 注册带时间的挂号
     *
     * @param password  支付密码
     * @param plainTime 明文时间
     */
    protected void registerWithTime(String password, String plainTime) {
        // Falls back to the plain password if encryption throws. Otherwise the password followed
        // directly by the server time string is encrypted with AesEcb, so an empty password
        // encrypts the time alone.
        String encryptedTime = password;
        try {
            encryptedTime = AesEcb.Encrypt(password + plainTime, "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The half-day flag comes from the time text: "上午号" gives "0", and anything else,
        // including "下午号", gives "1".
        String isMorning = timeText.getText().toString().contains("上午") ? "0" : "1";
        String couponId = selectedCoupon != null ? selectedCoupon.getCouponId() : "";
        // No coupon or coupon id "0" pays with "savaid"; any other id pays with "coupon".
        String payType = TextUtils.isEmpty(couponId) || "0".equals(couponId) ? "savaid" : "coupon";
        checkRegister(registerChargeItemId, treatmentFeeChargeItemId, unitPrice, price, couponId, payType, encryptedTime, plainTime, isMorning);
    }

    /**
     * One instance is attached to each gating field; every change toggles the submit button and
     * reports the register-type statistic once while the flag is set.
     */
    class FormTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isFormFilled()) {
                submitButton.setEnabled(true);
                if (prefs.getBoolean("ExpertRegisterSelRegType", false)) { // 专家挂号输入开始挂号类型选择
                    BehaviorAnalysis.getInstance().makeStatisticRequest("ExpertRegisterSelRegType");
                    prefs.putBoolean("ExpertRegisterSelRegType", false);
                }
            } else {
                submitButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}

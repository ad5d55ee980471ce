/*
 * Shows one appointment's patient, hospital, office, doctor, period and fee from objects passed in
 * the starting Intent, loads the patient's coupons, and submits the registration charge.
 * Submission is a chain of callbacks. The submit click checks time and age, then either requests
 * the server time directly or first opens a password popup. That time is appended to the password,
 * encrypted, and sent through a pre-registration check, and only status 0 there leads to the
 * charge call. The patient, reservation, office item, card, user id and selected coupon are fields
 * set early and read by every later step.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.PayPopupWindow;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.entity.AppointOfficeItem;
import com.cn.tc.client.eetopin.entity.AppointReservationItem;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.entity.CouponItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约详情
 */
public class AppointReservationDetailActivity extends TitleBarActivity {
    private TextView patientNameText;
    private TextView patientPhoneText;
    private ImageView patientAvatar;
    private LinearLayout detailLayout;
    private TextView hospitalText;
    private TextView officeText;
    private TextView doctorText;
    private TextView timeText;
    private TextView feeText;
    private TextView chargeText;
    private TextView noticeText;
    private Button submitButton;
    private RelativeLayout doctorLayout;



    private RelativeLayout couponLayout;
    private TextView couponText;
    private ImageView couponArrow;

    /**
     * Created during initView and reused. showPayPopup rebuilds it only if it is null, and
     * onDestroy dismisses it if it is still showing.
     */
    private PayPopupWindow payPopup;
    /**
     * Read from the application in initData. A null card skips every status and balance check
     * before the pay popup opens.
     */
    private CJCard card;
    /**
     * Read from shared preferences with an empty-string default, and sent only with the charge
     * request.
     */
    private String userId;

    private Patient patient;
    private AppointReservationItem reservation;
    private AppointOfficeItem officeItem;
    /**
     * Holds only coupons whose status is "0". While it is empty the coupon arrow is hidden and
     * tapping the coupon row opens nothing.
     */
    private ArrayList<CouponItem> coupons;
    /**
     * Null until the coupon list returns a choice. A coupon id of "0" marks the no-coupon option,
     * which the submit path treats the same as having no coupon.
     */
    private CouponItem selectedCoupon;

    @Override
    protected String getTitleText() {
        return "预约取号";
    }

    @Override
    protected void setupButtons(ImageView back, ImageView right) {
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointreservation_detail);

        StatusBarHelper.setup(this);
        // initView runs first because initData writes into the views it looks up. loadCoupons runs
        // last because it needs the patient read from the Intent.
        initView();
        initData();
        loadCoupons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still showing so its window is not left attached after the
        // activity is gone.
        if (payPopup != null && payPopup.isShowing()) {
            payPopup.dismiss();
        }
    }

    private void initData() {
        // Any extra may be absent, which leaves its field null; the fill methods below skip a
        // missing object.
        if (getIntent() != null) {
            patient = (Patient) getIntent().getSerializableExtra("patient");
            reservation = (AppointReservationItem) getIntent().getSerializableExtra("reservationData");
            officeItem = (AppointOfficeItem) getIntent().getSerializableExtra("officeData");
        }
        userId = SharedPrefs.getInstance("sharedpref", this).getString("userId", "");

        card = EETOPINApplication.getInstance().getCard();
        // Starts empty so updateCouponView and the coupon click can read it before the coupon
        // request answers.
        coupons = new ArrayList<>();

        fillPatientInfo();
        fillReservationInfo();
        setupNoticeText();
    }

    private void initView() {
        findViewById(R.id.layout_select_patient).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_patient).setVisibility(View.GONE);
        findViewById(R.id.rightmid).setVisibility(View.GONE);
        patientNameText = (TextView) this.findViewById(R.id.tv_name);
        patientPhoneText = (TextView) this.findViewById(R.id.tv_phone);
        patientAvatar = (ImageView) this.findViewById(R.id.iv_tianjia);

        couponLayout = (RelativeLayout) findViewById(R.id.layout_coupon);
        couponText = (TextView) findViewById(R.id.tv_coupon);
        couponArrow = (ImageView) findViewById(R.id.img_coupon);

        detailLayout = (LinearLayout) findViewById(R.id.layout_reservation_detail);
        hospitalText = (TextView) findViewById(R.id.tv_hospital);
        officeText = (TextView) findViewById(R.id.tv_office);
        doctorText = (TextView) findViewById(R.id.tv_doctor);
        timeText = (TextView) findViewById(R.id.tv_time);
        feeText = (TextView) findViewById(R.id.tv_fee);
        noticeText = (TextView) findViewById(R.id.tv_notice);
        chargeText = (TextView) findViewById(R.id.tv_charge);
        submitButton = (Button) findViewById(R.id.btn_submit);

        doctorLayout = (RelativeLayout) findViewById(R.id.layout_doctor);

        submitButton.setOnClickListener(this);
        couponLayout.setOnClickListener(this);

        showPaymentDialog();
    }

    /**
     * 加载优惠卷
     */
    private void loadCoupons() {
        // Without a patient there is no card number to query, so no request is made and the coupon
        // row keeps its layout text.
        if (patient == null) return;
        String url = Configuration.HTTP_HOST + "patient/patientCoupons";
        HashMap<String, String> params = RequestParams.buildPatientCouponsParams(patient.getPatient_card());
        // Both outcomes refresh the coupon row. After a failure with nothing loaded, the empty
        // list gives the zero-coupon text with the arrow hidden.
        HttpClient.request(this, url, params, new ResponseCallback() {
            @Override
            public void onResponseFail(String result) {
                updateCouponView();
            }

            @Override
            public void onResponseSuccess(String result) {
                parseCoupons(result);
                updateCouponView();
            }
        });
    }

    private void parseCoupons(String result) {
        JSONObject obj = DecryptionUtils.transtoObject(result);
        if (obj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(obj);
        JSONArray array = JsonUtils.getBIZOBJ_JSONArray(obj);
        // The list is replaced only when the status code is 0 and a business array is present. An
        // error status keeps any earlier coupons and shows the server message.
        if (status.getStatus_code() == 0) {
            if (array != null) {
                coupons.clear();
                for (int i = 0; i < array.length(); i++) {
                    CouponItem item = new CouponItem(array.optJSONObject(i));
                    // Only items whose status is "0" are offered; all others are dropped.
                    if ("0".equals(item.getStatus())) {
                        coupons.add(item);
                    }
                }
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void updateCouponView() {
        // A chosen item, including the no-coupon item, always shows the arrow so the user can
        // change the choice.
        if (selectedCoupon != null) {
            couponArrow.setVisibility(View.VISIBLE);
            if (selectedCoupon.getCouponId().equals("0")) {//不使用优惠券
                couponText.setText(selectedCoupon.getCouponName());
                couponText.setTextColor(ContextCompat.getColor(AppointReservationDetailActivity.this, R.color.color_666666));
            } else {//选中优惠券
                // The discount text is formatted with the office price, not with a value read from
                // the coupon.
                couponText.setText(String.format(getResources().getString(R.string.discount), officeItem.getPrice()));
                couponText.setTextColor(ContextCompat.getColor(AppointReservationDetailActivity.this, R.color.color_FC6860));
            }
        } else {
            // With no choice made, the row shows how many coupons are available. For example,
            // three loaded coupons format the string with 3 and show the arrow, while none formats
            // it with 0 and hides the arrow.
            if (coupons != null && coupons.size() > 0) {
                couponText.setText(String.format(getResources().getString(R.string.avaliable_coupon), coupons.size()));
                couponArrow.setVisibility(View.VISIBLE);
            } else {
                couponText.setText(String.format(getResources().getString(R.string.avaliable_coupon), 0));
                couponArrow.setVisibility(View.GONE);
            }
        }
    }

    private void fillReservationInfo() {
        if (reservation != null) {
            hospitalText.setText(reservation.getSubHospitalName());
            officeText.setText(reservation.getOfficeName());
            // An empty doctor name hides the whole doctor row instead of showing a blank value.
            if (TextUtils.isEmpty(reservation.getDoctorName())) {
                doctorLayout.setVisibility(View.GONE);
            } else {
                doctorLayout.setVisibility(View.VISIBLE);
                doctorText.setText(reservation.getDoctorName());
            }

            //0:上午，否则下午
            timeText.setText(reservation.getRegisterPeriod().equals("0") ? "上午号" : "下午号");
        }
        if (officeItem != null) {
            chargeText.setText(officeItem.getItem());
            // For example, a price of "25" becomes "¥ 25", which AppUtils.getAccountStyle then
            // styles for display.
            String tip = "¥ " + officeItem.getPrice();
            feeText.setText(AppUtils.getAccountStyle(this, tip));
        }
    }

    private void fillPatientInfo() {
        if (patient != null) {
            patientNameText.setText(patient.getPatient_name());
            patientPhoneText.setText(patient.getPatient_phone());
            patientAvatar.setImageResource(R.drawable.morentouxiang);
        }
    }

    /**
     * 挂号须知
     */
    private void setupNoticeText() {
        // 创建一个 SpannableStringBuilder对象
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Missing start or end times fall back to 8:00 and 17:00 before they are placed into the
        // notice template.
        String startTime = TextUtils.isEmpty(reservation.getStartTime()) ? "8:00" : reservation.getStartTime();
        String endTime = TextUtils.isEmpty(reservation.getEndTime()) ? "17:00" : reservation.getEndTime();
        String tipString = String.format(getResources().getString(R.string.apponit_number_notice), startTime, endTime);
        builder.append(tipString);
        // The clickable range runs from seven characters before the end up to the last character,
        // which it excludes, so it covers six characters. For a 50-character notice that is
        // indices 43 to 48. The template must end with the link text plus one trailing character.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(AppointReservationDetailActivity.this, RegistrationNoticeActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //链接颜色，无下划线
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, tipString.length() - 7, tipString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //启用点击并设置颜色
        noticeText.setMovementMethod(LinkMovementMethod.getInstance());
        // A second span paints the same six characters a fixed blue. The LinkMovementMethod set
        // above is what lets the ClickableSpan receive taps.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#508CEE")), tipString.length() - 7, tipString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        noticeText.setText(builder);
    }

    private void showPayPopup() {
        // Rebuilds the popup only if it was never built. initView normally builds it, so this call
        // usually reuses the same instance.
        if (payPopup == null) showPaymentDialog();
        // The amount shown is the full office price. The popup is reached only when no real coupon
        // is chosen.
        payPopup.setAmountText("¥ " + officeItem.getPrice());
        payPopup.showAtLocation(detailLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showPaymentDialog() {
        payPopup = new PayPopupWindow(AppointReservationDetailActivity.this);
        payPopup.setCancelable(false);
        payPopup.setTitle("使用示例卡支付");
        payPopup.setConfirmText("确认付款");
        // An entered password continues to the server-time request. onCancel does nothing, so
        // cancelling simply ends this attempt.
        payPopup.setOnPasswordListener(new PayPopupWindow.OnPasswordListener() {
            @Override
            public void onPasswordEntered(String password) {
                //加密密码
                requestServerTime(password);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    protected void requestServerTime(final String password) {
        // Fetches the server's current time, which encryptAndRegister appends to the password.
        // Both the coupon path and the zero-price path call this with an empty password.
        String url = Configuration.HTTP_HOST + "Index/Time";
        HashMap<String, String> parames = RequestParams.buildUrlParams(url, 0);
        HttpClient.requestUrl(AppointReservationDetailActivity.this, parames, new ResponseCallback() {

            @Override
            public void onResponseSuccess(String result) {
                JSONObject tmpObj = DecryptionUtils.transtoObject(result);
                if (tmpObj == null) {
                    EETOPINApplication.showToast2("网络错误！");
                    return;
                }
                JSONStatus jsonStatus = JsonUtils.getStatus(tmpObj);
                JSONObject obj = JsonUtils.getBIZOBJ_JSONObject(tmpObj);

                // The flow continues only when the status is 0 and the business object holds a
                // "time" string. An error status shows the server message, and a missing object
                // shows a network error.
                if (jsonStatus.getStatus_code() == 0) {
                    if (obj != null) {
                        String time = null;
                        try {
                            // getString throws JSONException when the key is absent; the exception
                            // is only printed, so the flow stops with no message.
                            time = obj.getString("time");
                            if (time != null) {
                                encryptAndRegister(password, time);
                            } else {
                                EETOPINApplication.showToast2("网络错误！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        EETOPINApplication.showToast2("网络错误！");
                    }
                } else {
                    EETOPINApplication.showToast2(jsonStatus.getError_msg());
                }
            }

            @Override
            public void onResponseFail(String result) {
                // A failed request is only logged; the user sees nothing and nothing is submitted.
                Log.e("Tag", result);
            }
        });
    }

    protected void encryptAndRegister(String password, String nowTime) {
        // The password and the server time are joined with no separator. For example, "123456" and
        // time T give "123456T"; with an empty password only the time is encrypted.
        String orginPassword = password + nowTime;

        try {
            // The joined text is AES-ECB encrypted and replaces the password parameter. Any
            // encryption error stops the flow with a network-error toast.
            password = AesEcb.Encrypt(orginPassword, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        // With no selection, an empty coupon id is sent.
        String couponId = (selectedCoupon != null) ? selectedCoupon.getCouponId() : "";
        // An empty id or the no-coupon id "0" gives "savaid", and any other id gives "coupon". For
        // example, no selection gives id "" and type "savaid".
        String useCouponType = (TextUtils.isEmpty(couponId) || "0".equals(couponId)) ? "savaid" : "coupon";
        checkRegister(couponId, useCouponType, password, nowTime);
    }

    /**
     * 查询是否已经预约
     */
    private void checkRegister(final String couponId, final String useCouponType, final String password, final String nowTime) {
        String url = Configuration.HTTP_HOST + "registerCharge/checkRegister";
        // The encrypted password and the same server time travel with this check, and the charge
        // call later reuses both unchanged.
        HashMap<String, String> params = RequestParams.checkRegisterParams(reservation.getHospitalId(), reservation.getSubHospitalId(), patient.getPatient_id(), officeItem.getItemId(),
                officeItem.getTreatmentFeeChargeItemId(), officeItem.getUnitPrice(), officeItem.getPrice(), reservation.getOfficeId(), couponId, "2", useCouponType, password,
                nowTime, reservation.getRegisterPeriod(), reservation.getBranchId());
        HttpClient.request(this, url, params, new ResponseCallback() {
            // A failed check shows nothing and no charge is made.
            @Override
            public void onResponseFail(String result) {
            }

            @Override
            public void onResponseSuccess(String result) {
                JSONObject obj = DecryptionUtils.transtoObject(result);
                if (obj == null) {
                    EETOPINApplication.showToast2("网络错误！");
                    return;
                }
                JSONStatus status = JsonUtils.getStatus(obj);
                // Status 0 goes on to the charge with the same coupon, type, password and time.
                // Status 23 shows the server message and broadcasts ACTION_REFRESH_HOME_CARDLIST,
                // and any other status only shows the message.
                if (status.getStatus_code() == 0) {
                    submitCharge(useCouponType, password, nowTime, couponId);
                } else if (status.getStatus_code() == 23) {
                    EETOPINApplication.showToast2(status.getError_msg());
                    //刷新首页列表
                    sendBroadcast(new Intent("ACTION_REFRESH_HOME_CARDLIST"));
                } else {
                    EETOPINApplication.showToast2(status.getError_msg());
                }
            }
        });
    }

    private void submitCharge(String useCouponType, String password, String nowTime, String couponId) {
        // The current millisecond timestamp is sent with the charge and also passed to the result
        // screen as uniqueStr, so both carry the same value.
        String callTime = System.currentTimeMillis() + "";
        String url = Configuration.HTTP_HOST + "registerCharge/charge";

        HashMap<String, String> parames = RequestParams.chargeParams(reservation.getHospitalId(), reservation.getSubHospitalId(), patient.getPatient_id(), officeItem.getItemId(),
                userId, "2", officeItem.getItem(), officeItem.getOfficeId(), reservation.getRegisterPeriod(), officeItem.getOfficeName(), officeItem.getPrice(),
                officeItem.getUnitPrice(), officeItem.getTreatmentFeeChargeItemId(), useCouponType, password, nowTime, "2", reservation.getDoctorId(), reservation.getDoctorName(),
                couponId, reservation.getBranchId(), reservation.getAppointmentId(), callTime);
        // The charge response only closes the earlier appointment screen through its static
        // instance, when one exists, and a failure does nothing here. The result screen below
        // opens as soon as the request is sent, not from this callback.
        HttpClient.request(this, url, parames, new ResponseCallback() {
            @Override
            public void onResponseFail(String result) {
            }

            @Override
            public void onResponseSuccess(String result) {
                //关闭预约提交
                if (AppointReservationActivity.instance != null)
                    AppointReservationActivity.instance.finish();
            }
        });

        //跳转到结果页面
        openRegisterResult(callTime);
    }

    /**
     * Passes the timestamp, branch id and patient to the result screen, then finishes this screen
     * so Back does not return to it.
     */
    private void openRegisterResult(String callTime) {
        Intent intent = new Intent(this, RegisterResultActivity.class);
        intent.putExtra("uniqueStr", callTime);
        intent.putExtra("branchId", reservation.getBranchId());
        intent.putExtra("data", patient);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 matches the coupon-list launch in onClick. A null "coupon" extra keeps
        // the previous choice.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            CouponItem item = (CouponItem) data.getSerializableExtra("coupon");
            if (item != null) {
                this.selectedCoupon = item;
                updateCouponView();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_coupon:
                // The coupon list opens only when the price is positive and at least one coupon is
                // loaded; otherwise the tap does nothing. The price string must parse as a number,
                // or Double.valueOf throws.
                if (Double.valueOf(officeItem.getPrice()) > 0) {
                    if (coupons != null && coupons.size() > 0) {
                        Intent intent = new Intent(this, CouponListActivity.class);
                        intent.putExtra("couponlist", coupons);
                        if (selectedCoupon != null) {
                            intent.putExtra("checkId", selectedCoupon.getCouponId());
                        }
                        if (reservation != null) {
                            intent.putExtra("hospitalId", reservation.getSubHospitalId());
                        }
                        if (officeItem != null) {
                            intent.putExtra("costMoney", officeItem.getPrice());
                        }
                        startActivityForResult(intent, 0);
                    }
                }
                break;
            case R.id.btn_submit:
                // A false result from AppUtils.checkTime stops submission before any of the checks
                // below.
                if (!AppUtils.checkTime()) {
                    return;
                }
                String minAge = officeItem.getMinAge();
                String maxAge = officeItem.getMaxAge();
                // A returned code of 1 shows the min-max range, 2 shows only the minimum and 3
                // shows only the maximum, and each of these stops submission. Any other code
                // passes the age check.
                int re = AppUtils.isValidAge(patient.getPatient_age(), minAge, maxAge);
                if (re == 1) {
                    EETOPINApplication.showToast2("当前科室年龄限制" + minAge + "-" + maxAge + "岁");
                    return;
                } else if (re == 2) {
                    EETOPINApplication.showToast2("当前科室年龄限制" + minAge + "岁以上");
                    return;
                } else if (re == 3) {
                    EETOPINApplication.showToast2("当前科室年龄限制" + maxAge + "岁以下");
                    return;
                }

                // A positive price with a real coupon, meaning any id other than "0", skips the
                // card checks and popup and requests the server time with an empty password. A
                // price of zero or less takes the same route.
                double money = Double.parseDouble(officeItem.getPrice());
                if (money > 0) {
                    if (selectedCoupon != null && !"0".equals(selectedCoupon.getCouponId())) {
                        requestServerTime("");
                        return;
                    } else {
                        // With no coupon or the no-coupon item, card status "1", "2" and "3" each
                        // block payment with their own message. A balance below the price also
                        // blocks it, for example a balance of "10" against a price of "12.5". A
                        // null card skips all of these checks.
                        if (card != null) {
                            if ("1".equals(card.getStatus())) {// 未激活
                                EETOPINApplication.showToast2("示例卡未开通，请先开通"
                                        + " 示例卡后再进行支付。");
                                return;
                            } else if ("2".equals(card.getStatus())) {// 卡锁定
                                EETOPINApplication.showToast2("示例卡已锁定，无法支付");
                                return;
                            } else if ("3".equals(card.getStatus())) {// 卡冻结
                                EETOPINApplication.showToast2("示例卡已冻结，无法支付");
                                return;
                            } else if (Double.valueOf(card.getBalance()) < Double
                                    .valueOf(officeItem.getPrice())) {
                                EETOPINApplication.showToast2("示例卡余额不足");
                                return;
                            }
                        }
                        // Passing every check opens the password popup, whose listener continues
                        // the chain.
                        showPayPopup();
                        return;
                    }
                } else {
                    requestServerTime("");
                    return;
                }
            default:
                break;
        }
    }

}

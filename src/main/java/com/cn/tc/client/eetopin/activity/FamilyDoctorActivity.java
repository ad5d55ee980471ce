/*
 * Shows the user's family doctor and drives signing, renewal, payment and unbinding against the
 * HomeDoctor server endpoints. A doctor item arrives either from the launching intent (a doctor
 * the user picked but has not bound) or from the detail request that onResume and pull-to-refresh
 * send. bindDoctorItem turns that item into a DoctorStatus, and updateButtons turns the status and
 * notBound into the visible buttons and dialogs. Signing is a chain of requests: a validity check
 * that returns an order id and opens the pay popup, then a server-time fetch, then an encrypted
 * pay request whose reply stores the binding in SharedPrefs. Unbinding posts a request whose reply
 * is routed by the current status.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.FamilyDoctorItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;
import com.im.chat.ChatHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的家庭医生
 */
public class FamilyDoctorActivity extends TitleBarActivity {

    /**
     * Doctor card views live in an inflated include, while summaryView and the service-agreement
     * views come from the activity layout itself.
     */
    private ImageView logoView;
    private TextView nameView;
    private TextView rankView;
    private TextView introView;
    private TextView summaryView;
    private TextView hospitalNameView;
    private Button signButton;
    private Button consultButton;
    private TextView renewalView;
    private TextView unbindView;
    private TextView serviceTextView;
    private CheckBox agreeCheckBox;
    private LinearLayout serviceLayout;
    private RefreshLayout refreshLayout;

    /**
     * The payment sheet is built once in initPayPopup and reused; moneyText and passwordInput
     * belong to its content view.
     */
    private PopupWindow payPopup;
    private TextView moneyText;
    private EditText passwordInput;

    private SharedPrefs prefs;
    /**
     * Doctor passed in by the launching intent; when present, the page starts in the not-yet-bound
     * state.
     */
    private FamilyDoctorItem selectedDoctor;
    /**
     * Starts as a single space so that text built from it, such as the unbind dialog message, has
     * a value before any doctor is bound.
     */
    private String doctorName = " ";
    /**
     * Read from prefs at start and replaced by the bound item's ent_id; it is sent with the detail
     * and unbind requests.
     */
    private String doctorUid;
    /**
     * Fee as a server string, concatenated into button texts such as fee + "元签约家庭医生"; a single
     * space until a doctor item is bound.
     */
    private String fee = " ";
    /**
     * Remaining service days from the doctor item. Negative values mean expired, and -2 also means
     * the user never bound this doctor.
     */
    private int timeLeft;
    /**
     * Order id from the SignDoctorValid reply; requestSignPay sends it, so it must be set before
     * the pay popup can succeed.
     */
    private String orderId;
    /**
     * Filled from the "quan" and "validhospital" fields of a successful pay reply; onBindSuccess
     * uses both to choose where to go next.
     */
    private int couponCount;
    private int validHospital;

    private String userId;
    private String bindNumber;
    private boolean fromChat;

    /**
     * Item parsed from the latest successful detail reply. Consulting, signing and paying all
     * return early while it is null, even when selectedDoctor is set.
     */
    private FamilyDoctorItem doctorItem;
    private DoctorStatus doctorStatus = DoctorStatus.Normal;
    private boolean renewFlag = true;

    /**
     * True while the user has no binding to show; it picks the sign layout over the consult/unbind
     * layout and changes where back navigation leads.
     */
    private boolean notBound = true;
    /**
     * Set when the leave dialog opens the doctor picker, so that the next onResume does not reload
     * the old doctor's detail; it is reset on that first resume.
     */
    private boolean skipRefresh = false;

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }

    /**
     * Back navigation: a chat entry returns to the chat list, a bound user goes to the main
     * screen, and an unbound user who did not come from chat only closes the page.
     */
    @Override
    protected void onLeftClick() {
        if (fromChat) {
            startActivity(new Intent(this, ChatListActivity.class));
        } else if (!notBound) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finishPage();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "家庭医生";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before updateButtons because it sets notBound, which decides which
        // buttons appear before the first server reply.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_doctor);
        initView();
        initData();
        updateButtons();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the popup here keeps it from staying attached to a window that is being
        // destroyed.
        if (payPopup != null && payPopup.isShowing()) {
            payPopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Mirrors onLeftClick for the hardware back key. Returning false leaves the event unconsumed
     * after the page has already been finished.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromChat) {
                startActivity(new Intent(this, ChatListActivity.class));
            } else if (!notBound) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finishPage();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume right after the leave dialog sent the user to the picker skips one reload;
        // every other resume reloads the detail.
        if (skipRefresh) {
            skipRefresh = false;
        } else {
            loadDoctorDetail();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.doctor_logo:
                // Tapping the avatar opens a chat only for a bound doctor; updateButtons also
                // disables the avatar when the doctor has left.
                if (!notBound) {
                    startConsult();
                }
                break;
            case R.id.btn_sign:
            // Sign and renew share one flow: both start with the validity request that opens the
            // pay popup.
            case R.id.btn_renewal: {
                requestSign();
            }
            break;
            case R.id.btn_consult:
                startConsult();
                break;
            case R.id.btn_unbind: {
                showUnbindDialog(doctorName);
            }
            break;
            case R.id.doctor_service_txt: {
                openAgreement(Configuration.FAMILY_DOCTOR_AGREEMENT_URL);
            }
            break;
        }
    }

    /**
     * Opens a chat with the doctor's service user using the loaded detail item; nothing happens
     * before a detail reply has arrived.
     */
    private void startConsult() {
        FamilyDoctorItem doctor = doctorItem;
        if (doctor == null) {
            return;
        }
        ChatHelper.startChat(this, doctor.getService_user_id(), doctor.getShort_name(), doctor.getLogo(), doctor.getEnt_id(), 3, -1);
    }

    private void initData() {
        Intent intent = getIntent();
        fromChat = intent.getBooleanExtra("from_chat", false);
        prefs = SharedPrefs.getInstance(this);
        userId = prefs.getString("userId", "");
        doctorUid = prefs.getString("LOGIN_FAMILYDOCTOR_UID", "");
        // Default when no number is stored; the value is only passed along to build the agreement
        // page URL.
        bindNumber = prefs.getString("bind_number", "00000000000");
        selectedDoctor = (FamilyDoctorItem) getIntent().getSerializableExtra("selected_family_doctor");
        // A doctor handed in by the intent is displayed at once and treated as unbound; without
        // one, the page assumes an existing binding and waits for the detail reply.
        if (selectedDoctor != null) {
            notBound = true;
            bindDoctorItem(selectedDoctor);
        } else {
            notBound = false;
        }
        skipRefresh = false;
    }

    private void initView() {
        initRefresh();
        // The doctor card is inflated into a container view, so its child views are looked up on
        // the inflated view rather than on the activity.
        LinearLayout includLayout = findViewById(R.id.family_doctor_include);
        View doctorView = LayoutInflater.from(this).inflate(R.layout.layout_familydoctor_include, null);
        includLayout.addView(doctorView);
        logoView = doctorView.findViewById(R.id.doctor_logo);
        nameView = doctorView.findViewById(R.id.doctor_name);
        rankView = doctorView.findViewById(R.id.doctor_rank);
        introView = doctorView.findViewById(R.id.doctor_intro);
        summaryView = findViewById(R.id.doctor_summary);
        hospitalNameView = doctorView.findViewById(R.id.hospital_name);
        signButton = doctorView.findViewById(R.id.btn_sign);
        consultButton = doctorView.findViewById(R.id.btn_consult);
        renewalView = doctorView.findViewById(R.id.btn_renewal);
        unbindView = doctorView.findViewById(R.id.btn_unbind);
        serviceLayout = findViewById(R.id.layout_service);
        serviceTextView = findViewById(R.id.doctor_service_txt);
        agreeCheckBox = findViewById(R.id.cb_service_agree);
        logoView.setOnClickListener(this);
        signButton.setOnClickListener(this);
        consultButton.setOnClickListener(this);
        renewalView.setOnClickListener(this);
        unbindView.setOnClickListener(this);
        serviceTextView.setOnClickListener(this);
        initPayPopup();
        // The sign button is active only while the agreement box is checked; setButtonsEnabled
        // keeps the same rule when it re-enables controls.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                signButton.setBackgroundResource(b ? R.drawable.corners_btn_bg_purple : R.drawable.corners_btn_bg_grey);
                signButton.setEnabled(b);
            }
        });
    }

    private void initPayPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_order_pay, null);
        ImageView closeBtn = popupView.findViewById(R.id.iv_close);
        passwordInput = popupView.findViewById(R.id.input);
        ((TextView) popupView.findViewById(R.id.tv_pay_hint)).setText("使用存济卡付款");
        TextView forgetPwdView = popupView.findViewById(R.id.tv_reset_pwd);
        forgetPwdView.setVisibility(View.VISIBLE);
        forgetPwdView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetPwdView.getPaint().setAntiAlias(true);
        // Forgot-password closes the sheet before opening the reset page, so the sheet is not
        // still shown when the user returns.
        forgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payPopup != null && payPopup.isShowing()) {
                    payPopup.dismiss();
                }
                startActivity(new Intent(FamilyDoctorActivity.this, CJForgetPwdActivity.class));
            }
        });
        moneyText = popupView.findViewById(R.id.tv_money);
        Button payBtn = popupView.findViewById(R.id.btn_buy);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payPopup != null && payPopup.isShowing()) {
                    payPopup.dismiss();
                }
            }
        });
        // Pay validation happens locally: the trimmed input must be non-empty and exactly 6
        // characters long. For example "12345" is rejected, while "123456" closes the sheet and
        // starts the server-time step.
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String psd  = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(psd)) {
                    EETOPINApplication.showToast2("请输入密码");
                    return;
                }
                if (psd.length() != 6) {
                    EETOPINApplication.showToast2("密码必须为6位数字！");
                    return;
                }
                if (payPopup != null && payPopup.isShowing()) {
                    payPopup.dismiss();
                }
                fetchServerTime();
            }
        });
        // Guard that keeps a single PopupWindow instance; it covers the whole screen, is focusable
        // so the password field can take input, and resizes for the soft keyboard.
        if (payPopup == null) {
            payPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            payPopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
            payPopup.setFocusable(true);
            payPopup.setOutsideTouchable(true);
            payPopup.setAnimationStyle(R.style.PopupAnimation);
            payPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void initRefresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is used, so onLoadMore stays empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDoctorDetail();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
    }

    /**
     * Requests the doctor detail for userId and the current doctorUid. A failure disables all
     * action buttons until a later refresh succeeds, and both outcomes end the refresh spinner.
     */
    private void loadDoctorDetail() {
        String url = Configuration.HTTP_HOST + "HomeDoctor/GetDoctorDetail";

        HttpClient.get(this, RequestParams.doctorDetailParams(url, userId, doctorUid, "0"), new ResponseCallback() {
            @Override
            public void onResponseFail(String response) {
                EETOPINApplication.showToast2("网络错误,请下拉刷新重试");
                setButtonsEnabled(false);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponseSuccess(String response) {
                handleDoctorDetail(response);
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Re-enables controls and then shows one of two layouts. Unbound users get the agreement row
     * and the sign button; bound users get consult and unbind, plus status-specific extras.
     * Expired, HospitalDeactive and Leave also open dialogs here, so every call with those states
     * shows the dialog again.
     */
    private void updateButtons() {
        setButtonsEnabled(true);
        if (notBound) {
            serviceLayout.setVisibility(View.VISIBLE);
            signButton.setVisibility(View.VISIBLE);
            consultButton.setVisibility(View.GONE);
            renewalView.setVisibility(View.GONE);
            unbindView.setVisibility(View.GONE);
            signButton.setText(fee + "元签约家庭医生");
        } else {
            serviceLayout.setVisibility(View.GONE);
            signButton.setVisibility(View.GONE);
            consultButton.setVisibility(View.VISIBLE);
            unbindView.setVisibility(View.VISIBLE);
            renewalView.setVisibility(View.GONE);
            switch (doctorStatus) {
                case Normal:
                    // Normal turns consult and the avatar back on, undoing an earlier Leave state
                    // on the same page.
                    consultButton.setEnabled(true);
                    logoView.setEnabled(true);
                    break;
                // Near expiry adds the renewal button with its days and fee, for example timeLeft
                // 12 and fee "100" gives "剩余有效期12天,100元续费".
                case NearExpire:
                    renewalView.setVisibility(View.VISIBLE);
                    renewalView.setText("剩余有效期" + String.valueOf(timeLeft) + "天," + fee + "元续费");
                    break;
                case Expired:
                    renewalView.setVisibility(View.VISIBLE);
                    renewalView.setText("剩余有效期" + String.valueOf(timeLeft) + "天," + fee + "元续费");
                    showExpiredDialog(doctorName);
                    break;
                case HospitalDeactive:
                    showHospitalDeactiveDialog(doctorName);
                    break;
                // A doctor who has left keeps the consult button visible but disabled, and the
                // avatar stops opening chats.
                case Leave:
                    showLeaveDialog(doctorName);
                    consultButton.setEnabled(false);
                    logoView.setEnabled(false);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Copies the item's id, days, name and fee into fields and derives the status. doc_status is
     * checked before the day count, so a doctor with doc_status 2 is Leave even with 200 days
     * left. With doc_status 0, timeLeft 15 gives NearExpire, 45 gives Normal, -1 gives Expired,
     * and -2 gives Expired with notBound set. This method only ever sets notBound to true; it
     * never clears it.
     */
    private void bindDoctorItem(FamilyDoctorItem doctor) {
        if (doctor == null) {
            return;
        }
        doctorUid = doctor.getEnt_id();
        timeLeft = doctor.getTime_left();
        doctorName = doctor.getName();
        fee = doctor.getFee();

        if (doctor.getDoc_status() == 1) // 1表示所在医院停止提供家庭医生服务了，需要解绑
        {
            doctorStatus = DoctorStatus.HospitalDeactive;
        } else if (doctor.getDoc_status() == 2) {
            doctorStatus = DoctorStatus.Leave;

        } else if (timeLeft < 0)//小于零代表已经过期了
        {
            this.doctorStatus = DoctorStatus.Expired;
            if (timeLeft == -2)//表示从没有绑定过
            {
                this.notBound = true;
            }
        } else if (timeLeft < 30)//  小于30天表示即将到期
        {
            this.doctorStatus = DoctorStatus.NearExpire;
        } else   //表示正常
        {
            doctorStatus = DoctorStatus.Normal;
        }

        // Card fields are filled after the status is chosen, whatever that status is.
        ImageLoader2.getInstance().display(doctor.getLogo(), logoView);
        nameView.setText(doctorName);
        rankView.setText(doctor.getRank());
        introView.setText(doctor.getIntro());
        hospitalNameView.setText(doctor.getSubhospital_name());
        summaryView.setText(doctor.getSummary());
    }

    /**
     * Enabling leaves the sign button alone unless the agreement box is checked; disabling turns
     * off every action at once, for example while a pay request is in flight.
     */
    private void setButtonsEnabled(boolean enabled) {
        if (enabled) {
            serviceLayout.setEnabled(true);
            if (agreeCheckBox.isChecked()) {
                signButton.setEnabled(true);
            }
            consultButton.setEnabled(true);
            renewalView.setEnabled(true);
            unbindView.setEnabled(true);
        } else {
            serviceLayout.setEnabled(false);
            signButton.setEnabled(false);
            consultButton.setEnabled(false);
            renewalView.setEnabled(false);
            unbindView.setEnabled(false);
        }
    }

    // 获取服务器时间，用于加密支付密码
    protected void fetchServerTime() {
        // Second step of payment: the server time returned here is appended to the password before
        // encryption and also sent with the pay request. Only a zero status with a "time" field
        // continues to requestSignPay.
        String url = Configuration.HTTP_HOST + "Index/Time";

        HttpClient.get(this, RequestParams.timeParams(url, 0), new ResponseCallback() {
            @Override
            public void onResponseFail(String response) {
                Log.e("Tag", response);
            }

            @Override
            public void onResponseSuccess(String response) {
                JSONObject json = DecryptionUtils.transtoObject(response);
                if (json == null) {
                    EETOPINApplication.showToast2("网络错误！");
                    return;
                }
                JSONStatus status = JsonUtils.getStatus(json);
                JSONObject obj = JsonUtils.getBIZOBJ_JSONObject(json);
                if (status.getStatus_code() == 0) {
                    if (obj != null) {
                        try {
                            String mills = obj.getString("time");
                            if (mills != null) {
                                requestSignPay(mills);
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
                    EETOPINApplication.showToast2(status.getError_msg());
                }
            }
        });
    }

    protected void startRecharge() {

        startActivity(new Intent(this, CunjiRechargeActivity.class));

    }

    protected void finishPage() {
        if (payPopup != null && payPopup.isShowing()) {
            payPopup.dismiss();
        }
        finish();
    }

    /**
     * Final pay step. Action buttons are disabled first, and the failure callback turns them back
     * on. The trimmed password is joined with the server time and AES-ECB encrypted with a fixed
     * key, then posted with the user id, doctor ent_id, order id and the time itself.
     */
    protected void requestSignPay(String mills) {
        setButtonsEnabled(false);
        if (doctorItem == null) {
            return;
        }
        String pass = passwordInput.getText().toString().trim();
        try {
            // 密码与服务器时间拼接后加密
            pass = AesEcb.Encrypt(pass + mills, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = Configuration.HTTP_HOST + "HomeDoctor/SignDoctorPay";

        // The extra arguments select this client's timeout-based post variant; success is parsed
        // in handleSignPayResult.
        HttpClient.postWithTimeout(this, url, RequestParams.signPayParams(userId, doctorItem.getEnt_id(), orderId, pass, mills), new ResponseCallback() {
            @Override
            public void onResponseFail(String response) {
                setButtonsEnabled(true);
            }

            @Override
            public void onResponseSuccess(String response) {
                handleSignPayResult(response);
            }
        }, Boolean.TRUE, 50000, true);
    }

    /**
     * Posts the unbind request for the current doctorUid. On a network failure, the page closes
     * unless the status is Normal, so pages opened for expired, deactivated or departed doctors do
     * not stay open.
     */
    protected void unbindDoctor() {
        String url = Configuration.HTTP_HOST + "HomeDoctor/UnbindDoctor";
        HttpClient.post(this, url, RequestParams.unbindParams(userId, doctorUid, "0"), new ResponseCallback() {
            @Override
            public void onResponseFail(String response) {
                if (doctorStatus != DoctorStatus.Normal) {
                    finishPage();
                }
            }

            @Override
            public void onResponseSuccess(String response) {
                handleUnbindResult(response);
            }
        });
    }

    /**
     * Parses a detail reply. Only a zero status with a business object replaces doctorItem and
     * redraws the page; every other case leaves the previous item in place and disables the action
     * buttons.
     */
    protected void handleDoctorDetail(String res) {
        JSONObject json = DecryptionUtils.transtoObject(res);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误,请下拉刷新重试");
            setButtonsEnabled(false);
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        if (status.getStatus_code() == 0) {
            JSONObject obj = JsonUtils.getBIZOBJ_JSONObject(json);
            if (obj != null) {
                doctorItem = new FamilyDoctorItem(obj);
                bindDoctorItem(doctorItem);
                updateButtons();
            } else {
                setButtonsEnabled(false);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
            setButtonsEnabled(false);
        }
    }

    protected void handleSignPayResult(String res) {
        JSONObject json = DecryptionUtils.transtoObject(res);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        // On success, the home card list is told to refresh by broadcast, and onBindSuccess stores
        // the binding and picks the follow-up screen.
        if (status.getStatus_code() == 0) {
            JSONObject obj = JsonUtils.getBIZOBJ_JSONObject(json);
            if (obj != null) {
                couponCount = obj.optInt("quan");
                validHospital = obj.optInt("validhospital");
                sendBroadcast(new Intent("ACTION_REFRESH_HOME_CARDLIST"));
                String msg = obj.optString("msg");
                onBindSuccess(msg);
            }
        } else {
            // On failure, controls are re-enabled and the raw error_code picks the reaction:
            // "000011" offers recharge, "000023" shows the message and also refreshes the home
            // card list, and any other code only shows the message. An empty code shows nothing.
            setButtonsEnabled(true);
            JSONObject statusObj = json.optJSONObject("status");
            String errorCode = statusObj.optString("error_code");
            String errorMsg = statusObj.optString("error_msg");
            if (TextUtils.isEmpty(errorCode)) {
                return;
            }
            if (errorCode.equals("000011")) {
                showRechargeDialog(errorMsg);
            } else if (errorCode.equals("000023")) {
                EETOPINApplication.showToast2(errorMsg);
                sendBroadcast(new Intent("ACTION_REFRESH_HOME_CARDLIST"));
            } else {
                EETOPINApplication.showToast2(errorMsg);
            }
        }
    }

    /**
     * Reply to the validity check. On success it stores the order id, shows the server's fee,
     * clears any earlier password and opens the pay sheet at the bottom of the page.
     */
    protected void handleSignValidResult(String res) {
        JSONObject json = DecryptionUtils.transtoObject(res);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        JSONObject obj = JsonUtils.getBIZOBJ_JSONObject(json);
        if (status.getStatus_code() == 0) {
            if (obj != null) {
                orderId = obj.optString("orderid");
                moneyText.setText(obj.optString("fee"));
                passwordInput.setText("");
                payPopup.showAtLocation((View) findViewById(R.id.layout_family_doctor), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Routes a successful unbind by the status it was started under. Normal and NearExpire go to
     * the main screen. Expired either reloads the detail (renewFlag, so the user can bind again)
     * or goes to the main screen. Leave and HospitalDeactive go to the gift page. After the
     * switch, every success marks the user unbound and clears the stored doctor uid.
     */
    protected void handleUnbindResult(String res) {
        JSONObject json = DecryptionUtils.transtoObject(res);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        if (status.getStatus_code() == 0) {
            switch (doctorStatus) {
                case Normal:
                case NearExpire:
                    EETOPINApplication.showToast2("解绑成功");
                    startActivity(new Intent(this, MainActivity.class));
                    finishPage();
                    break;
                case Expired:
                    if (renewFlag) {
                        loadDoctorDetail();
                    } else {
                        startActivity(new Intent(this, MainActivity.class));
                        finishPage();
                    }
                    break;
                case Leave:
                case HospitalDeactive:
                    startActivity(new Intent(this, FamilyDoctorGiftActivity.class));
                    finishPage();
                    break;
                default:
                    break;
            }
            notBound = true;
            prefs.putString("LOGIN_FAMILYDOCTOR_UID", "");
        } else {
            // A server-side refusal closes the page for any status other than Normal, the same as
            // a network failure in unbindDoctor.
            if (doctorStatus != DoctorStatus.Normal) {
                finishPage();
            }
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * First step of signing or renewing; it uses the ent_id of the loaded detail item and does
     * nothing before that item exists. Network failures are ignored.
     */
    protected void requestSign() {
        if (doctorItem == null) {
            return;
        }
        String signUrl = Configuration.HTTP_HOST + "HomeDoctor/SignDoctorValid";

        HttpClient.post(this, signUrl, RequestParams.signValidParams(userId, doctorItem.getEnt_id()), new ResponseCallback() {
            @Override
            public void onResponseFail(String response) {
            }

            @Override
            public void onResponseSuccess(String response) {
                handleSignValidResult(response);
            }
        });
    }

    /**
     * The message says the binding is already removed, and confirming sends the unbind request
     * that makes it so.
     */
    private void showHospitalDeactiveDialog(String msg) {
        CustomDialog.Builder ab = new CustomDialog.Builder(this);
        ab.setTitle("提示");
        ab.setMessage("非常抱歉！您的家庭医生" + msg + "所在医院已停止提供家庭医生服务，已为您解除绑定，现金券可照常使用。");
        ab.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                unbindDoctor();
                dialog.dismiss();
            }
        });
        ab.create().show();
    }

    /**
     * Both answers unbind; renewFlag only decides whether handleUnbindResult reloads the page for
     * rebinding (confirm) or leaves for the main screen (cancel).
     */
    private void showExpiredDialog(String msg) {
        CustomDialog.Builder ab = new CustomDialog.Builder(this);
        ab.setTitle("提示");
        ab.setMessage("您绑定的家庭医生" + msg + "已到期，是否重新绑定家庭医生？");
        ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                renewFlag = true;
                unbindDoctor();
                dialog.dismiss();
            }
        });
        ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                renewFlag = false;
                unbindDoctor();
                dialog.dismiss();
            }
        });
        ab.create().show();
    }

    /**
     * Sends the user to the doctor picker and sets skipRefresh, so that coming back does not
     * reload the departed doctor.
     */
    private void showLeaveDialog(String msg) {
        CustomDialog.Builder ab = new CustomDialog.Builder(this);
        ab.setTitle("提示");
        ab.setMessage("非常抱歉！您的家庭医生" + msg + "因工作调整，离开平台，无法继续为您服务，请选择新的家庭医生。");
        ab.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openSelectDoctor();
                skipRefresh = true;
                dialog.dismiss();
            }
        });
        ab.create().show();
    }

    private void showUnbindDialog(String msg) {
        CustomDialog.Builder ab = new CustomDialog.Builder(this);
        ab.setTitle("提示");
        ab.setMessage("是否确定与家庭医生" + msg + "解除绑定？解除绑定后相应福利失效，您需要重新绑定家庭医生方可行使相关权利。");
        ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                unbindDoctor();
                dialog.dismiss();
            }
        });
        ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ab.create().show();
    }

    private void showRechargeDialog(String msg) {
        CustomDialog.Builder ab = new CustomDialog.Builder(this);
        ab.setTitle("提示");
        ab.setMessage(msg);
        ab.setPositiveButton("充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startRecharge();
                dialog.dismiss();
            }
        });
        ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ab.create().show();
    }

    /**
     * Confirming marks the user as bound, re-enables controls and reloads the detail, so the page
     * switches to the bound layout.
     */
    private void showBindSuccessDialog(String msg) {
        CustomDialog.Builder ab = new CustomDialog.Builder(this);
        ab.setTitle("绑定成功");
        ab.setMessage(msg);
        ab.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notBound = false;
                setButtonsEnabled(true);
                loadDoctorDetail();
                dialog.dismiss();
            }
        });
        ab.create().show();
    }

    private void openAgreement(String url) {
        Intent intent = new Intent(this, WebViewAgreementActivity.class);
        // The agreement URL is built with the bind number and user id before it is handed to the
        // web view page.
        intent.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(url, bindNumber,userId,null));
        startActivity(intent);
    }

    private void openSelectDoctor() {
        Intent intent = new Intent(this, SelectFamilyDoctorActivity.class);
        intent.putExtra("fromDoctorActivity", true);
        startActivity(intent);
    }

    /**
     * Stores the new binding in prefs (name only when the detail item is present). With no coupons
     * and validhospital 1, the result page opens directly; for example quan 0 with validhospital 1
     * goes to the result page, while quan 2 shows the success dialog instead.
     */
    private void onBindSuccess(String msg) {
        if (doctorItem != null) {
            prefs.putString("LOGIN_FAMILYDOCTOR_NAME", doctorItem.getName());
        }
        prefs.putString("LOGIN_FAMILYDOCTOR_UID", doctorUid);
        prefs.putInt("LOGIN_FAMILYDOCTOR_STATUS", 0);
        if (couponCount == 0 && validHospital == 1) {
            notBound = false;
            startActivity(new Intent(this, BindingDoctorResultActivity.class));
        } else {
            showBindSuccessDialog(msg);
        }
    }

    /**
     * Page states set by bindDoctorItem; updateButtons reads them to pick buttons and dialogs, and
     * handleUnbindResult reads them to pick where to go after an unbind.
     */
    private enum DoctorStatus
    {
        Normal,
        NearExpire,
        Expired,
        Leave,
        HospitalDeactive
    }
}

package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.OrderDetailAdapter2;
import com.cn.tc.client.eetopin.custom.MyListView;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.custom.PayPopupWindow;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.entity.HospitalOrder;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.OrderDetail;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail page for hospital bill payment.
 */
public class CjOrderDetailActivity extends TitleBarActivity {
    private PayCountDownTimer countDownTimer;

    private LinearLayout detailLayout;

    private OrderDetailAdapter2 orderAdapter;

    private ArrayList<OrderDetail> orderDetails;

    private Button buyButton;

    private PayPopupWindow payPopup;

    private String phone;

    private String patientName;

    private String total;

    private String userId;

    private TextView priceView;

    private MyListView orderListView;

    private TextView patientNameView;

    private TextView patientPhoneView;

    private TextView hospitalView;

    private BranchItem branch;

    private CJCard cjCard;

    private String branchName;

    private String patientId;

    private String cardNo;

    private String savaidCardNo;

    private String hospitalId;
    private String balanceMsg;
    private String localPatientId;
    private HospitalOrder hospitalOrder;

    @Override
    protected void setupButtons(ImageView leftView, ImageView rightView) {
    }

    @Override
    protected void onLeftClick() {
        closeAndFinish();
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    protected String getTitleText() {
        return "缴费单详情";
    }

    /**
     * 获取缴费单详情
     */
    private void loadOrderInfo() {
        String url = Configuration.HTTP_HOST + "HisOrder/CjOrderInfo";
        HttpClient.get(this, RequestParams.cjOrderInfoParams(url, hospitalId, phone, patientName,
                        userId, savaidCardNo, patientId, localPatientId)
                , new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String str) {
                        parseOrderInfo(str);
                    }

                    @Override
                    public void onResponseFail(String error) {
                    }
                });

    }

    protected void parseOrderInfo(String str) {
        JSONObject jsonObj = DecryptionUtils.transtoObject(str);
        if (jsonObj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObj);
        JSONObject orderDetailObj = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
        if (orderDetailObj != null && status.getStatus_code() == 0) {
            JSONArray jsonArr = orderDetailObj.optJSONArray("list");
            if (jsonArr == null || jsonArr.length() <= 0) {
                showErrorDialog("未查询到缴费单");
                return;
            }
            orderDetails.clear();
            try {
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject itemObj = jsonArr.getJSONObject(i);
                     OrderDetail orderDetail = new OrderDetail(itemObj);
                    orderDetails.add(orderDetail);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            patientId = orderDetailObj.optString("patientId");
            cardNo = orderDetailObj.optString("cardNo");
            total = orderDetailObj.optString("total");
            balanceMsg = orderDetailObj.optString("balance_msg");
            SharedPrefs.getInstance(this).saveLocalPatient(hospitalId,patientId);
            showOrderInfo();

        } else {
            showErrorDialog(status.getError_msg());
        }
    }

    private void showOrderInfo() {
        if (countDownTimer == null) return;
        String amount = AppUtils.numberCommaFormat(total);
        priceView.setText(String.format( " ¥ %1$s",amount));
        buyButton.setEnabled(true);
        countDownTimer.start();
        orderAdapter.setData(orderDetails);
        if (orderDetails != null && orderDetails.size() >= 0) {
            detailLayout.setVisibility(View.VISIBLE);
        } else {
            EETOPINApplication.showToast2("暂无待支付订单");
            detailLayout.setVisibility(View.GONE);
        }
    }

    // 关闭当前界面
    private void closeAndFinish() {
        dismissPopupAndTimer();
        CjOrderDetailActivity.this.finish();
    }

    //资源释放
    private void dismissPopupAndTimer() {
        if (payPopup != null && payPopup.isShowing()) {
            payPopup.dismiss();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    private void openPaymentResult(String bankCardList) {
        Intent intent = new Intent(CjOrderDetailActivity.this, PaymentResultActivity.class);
        intent.putExtra("order_no", bankCardList);
        intent.putExtra("hospitalId", hospitalId);
        startActivityForResult(intent, 99);
        dismissPopupAndTimer();
    }

    //初始化popup
    private void initPopup() {
        payPopup = new PayPopupWindow(this);
        payPopup.setCancelable(false);
        payPopup.setTitle("使用存济卡支付");
        payPopup.setButtonText("确认付款");
        payPopup.setPasswordListener(new PayPopupWindow.OnPasswordListener() {

            @Override
            public void onPasswordEntered(String password) {
                requestTimeAndPay(password);

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 支付
     *
     * @param password 支付密码
     **/
    protected void requestTimeAndPay(final String password) {
        String url = Configuration.HTTP_HOST + "Index/Time";
        HttpClient.get(this, RequestParams.timeParams(url, 0), new ResponseCallback() {

            @Override
            public void onResponseSuccess(String str) {
                JSONObject jsonObj = DecryptionUtils.transtoObject(str);
                if (jsonObj == null) {
                    EETOPINApplication.showToast2("网络错误！");
                    return;
                }
                JSONStatus status = JsonUtils.getStatus(jsonObj);
                JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
                if (status.getStatus_code() == 0) {
                    if (bizObj != null) {
                        try {
                            String time = bizObj.getString("time");
                            if (time != null) {
                                submitPayment(password, time);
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

            @Override
            public void onResponseFail(String error) {
                Log.e("Tag", error);
            }
        });
    }

    protected void goToRecharge() {
        Intent intent = new Intent(this, CunjiRechargeActivity.class);
        startActivity(intent);
        closeAndFinish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.order_detail_buy) {
            if (!AppUtils.checkTime())
                return;
            if (cjCard != null) {
                if ("1".equals(cjCard.getStatus())) {
                    EETOPINApplication.showToast2("存济卡未开通，请先开通存济卡后再进行支付。");
                    return;
                } else if ("2".equals(cjCard.getStatus())) {
                    EETOPINApplication.showToast2("存济卡已锁定，无法支付");
                    return;
                } else if ("3".equals(cjCard.getStatus())) {
                    EETOPINApplication.showToast2("存济卡已冻结，无法支付");
                    return;
                }
            }
            if (!TextUtils.isEmpty(balanceMsg)) {
                EETOPINApplication.showToast2("存济卡余额不足");
                return;
            }
            String amount = AppUtils.numberCommaFormat(total);
            payPopup.setAmountText("¥" + amount);
            payPopup.showAtLocation((View) findViewById(R.id.detail_main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    protected void submitPayment(String password, String time) {
        String passwordEncry = password;
        try {
            passwordEncry = AesEcb.Encrypt(password + time, "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        try {
            JSONArray json = new JSONArray(cardNo);
            for (int i = 0; i < json.length(); i++) {
                sb.append(json.get(i));
                if (i < json.length() - 1) {
                    sb.append(",");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String bankCardList = sb.toString();
        final String encrypted = passwordEncry;
        final String timeString = time;
        String url = Configuration.HTTP_HOST + "cjCardRecord/checkSavaidPwdBalance";
        HttpClient.post(this, url, RequestParams.checkPwdParams(userId, bankCardList, encrypted, timeString), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String str) {
                handlePayResponse(str, bankCardList, encrypted, timeString);
            }

            @Override
            public void onResponseFail(String error) {
            }
        });
    }

    protected void handlePayResponse(String str, String bankCardList, String encrypted, String timeString) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(str);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        int error_code = status.getStatus_code();
        if (error_code == 0) {
            SharedPrefs.getInstance(this).clearHospital(hospitalId);
            payOnline(bankCardList, encrypted, timeString);
            openPaymentResult(bankCardList);
        } else {
            JSONObject statusObj = jsonObject.optJSONObject("status");
            String code = statusObj.optString("error_code");
            String msg = statusObj.optString("error_msg");
            if (TextUtils.isEmpty(code)) return;
            switch (code) {
                // offer recharge
                case "000011":
                    showRechargeDialog(msg);
                    break;
                // card list changed, refresh the home page
                case "000023":
                    EETOPINApplication.showToast2(msg);
                    sendBroadcast(new Intent("ACTION_REFRESH_HOME_CARDLIST"));
                    break;
                // stop the timer and reload the order
                case "1100":
                    EETOPINApplication.showToast2(msg);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    buyButton.setEnabled(false);
                    loadOrderInfo();
                    break;
                default:
                    EETOPINApplication.showToast2(msg);
                    break;
            }
        }
    }

    private void showRechargeDialog(String msg) {
        if (payPopup != null && payPopup.isShowing()) {
            payPopup.dismiss();
        }
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                goToRecharge();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    protected void payOnline(String orderNo, String encrypted, String time) {
        String url = Configuration.HTTP_HOST + "CjCardRecord/CjOnlinePay";
        HttpClient.postWithTimeout(this, url, RequestParams.cjOnlinePayParams(userId, cardNo, orderNo
                , encrypted, patientId, time)
                , new ResponseCallback() {

                    @Override
                    public void onResponseSuccess(String str) {
                    }

                    @Override
                    public void onResponseFail(String error) {
                    }
                }, Boolean.FALSE, 50000, true);
    }

    private void showErrorDialog(String msg) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CjOrderDetailActivity.this.closeAndFinish();
            }
        });
        builder.create().show();
    }

    private void initData() {
        orderDetails = new ArrayList<>();
        userId = SharedPrefs.getInstance(this).getString("userId", "");
        if (getIntent() != null) {
            phone = getIntent().getStringExtra("phone");
            hospitalOrder = (HospitalOrder) getIntent().getSerializableExtra("data_item");
            branch = (BranchItem) getIntent().getSerializableExtra("branch");
            patientName = getIntent().getStringExtra("name");
            localPatientId = getIntent().getStringExtra("localPatientId");
        }
        if (hospitalOrder != null) {
            patientId = hospitalOrder.getPatientId();
            hospitalId = hospitalOrder.getSubHospitalId();
        }
        if (branch != null) {
            branchName = branch.getBranchName();
        }
        patientPhoneView.setText(phone);
        patientNameView.setText(patientName);
        hospitalView.setText(branchName);
        cjCard = EETOPINApplication.getInstance().getCjCard();
        if (cjCard != null) savaidCardNo = cjCard.getSavaidCardNo();
        orderAdapter = new OrderDetailAdapter2(this);
        orderListView.setAdapter(orderAdapter);
        countDownTimer = new PayCountDownTimer(899000, 1000);
    }

    private void initView() {
        detailLayout = (LinearLayout) findViewById(R.id.order_detail_include);
        buyButton = (Button) findViewById(R.id.order_detail_buy);
        buyButton.setOnClickListener(this);
        orderListView = (MyListView) findViewById(R.id.order_detail_listView);
        priceView = (TextView) findViewById(R.id.tv_price);
        patientNameView = (TextView) findViewById(R.id.tv_patient_name);
        patientPhoneView = (TextView) findViewById(R.id.tv_patient_phone);
        hospitalView = (TextView) findViewById(R.id.tv_hospital);

        initPopup();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cjorder_detail);
        initView();
        initData();
        loadOrderInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:
                if (resultCode == RESULT_OK) {
                    closeAndFinish();
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    closeAndFinish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        dismissPopupAndTimer();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 自定义计时器
     */
    class PayCountDownTimer extends CountDownTimer {

        PayCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            buyButton.setEnabled(false);
            buyButton.setBackgroundColor(ContextCompat.getColor(CjOrderDetailActivity.this, R.color.color_D4D5D6));
            buyButton.setText("订单已超时");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            int totalSeconds = (int) (millisUntilFinished / 1000);
            int min = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            buyButton.setEnabled(true);
            buyButton.setBackgroundColor(ContextCompat.getColor(CjOrderDetailActivity.this, R.color.color_A545E6));
            buyButton.setText(String.format(getString(R.string.cjorder_paytime), min, seconds));
        }
    }
}

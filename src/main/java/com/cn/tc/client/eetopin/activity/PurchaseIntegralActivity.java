/*
 * Lets the user buy points with a password-confirmed card payment. A click on the purchase button
 * checks the typed amount and then opens a password dialog, passing the amount to its confirm
 * listener. fetchServerTime asks the server for its time and hands the password and amount to a
 * callback. purchaseIntegral takes a time string, encrypts the password joined with it, and posts
 * the order. onPurchaseResponse reports the server's answer.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpHelper;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;

import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseIntegralActivity extends TitleBarActivity {
    private SharedPrefs prefs;
    private String userId;
    private String mobile;

    private EditText amountInput;
    TextView remindText;
    private Button purchaseButton;
    private CustomDialog.AlertDialogBuilder dialog;
    EditText passwordInput;

    /**
     * 初始化数据
     */
    private void initData() {
        // User id and card mobile default to empty strings when absent, and both are sent with the
        // purchase request.
        prefs = SharedPrefs.getInstance("sharedpref",this);
        userId = prefs.getString("global_user_id", "");
        mobile = prefs.getString("TCCARD_MOBILE", "");
    }

    /**
     * 初始化View
     */
    private void initView() {
        amountInput = (EditText) findViewById(R.id.amount_integral);
        remindText = (TextView)findViewById(R.id.txt_remind);
        purchaseButton = (Button) findViewById(R.id.btn_purchase);
        purchaseButton.setOnClickListener(this);
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
    }

    /**
     * DecryptionUtils turns the raw reply into JSON, and a null result is shown as a network
     * error. A status code of 0 means success: the activity shows the business object's msg and
     * closes, but only when that object exists and has a status field. A missing field throws
     * JSONException, which is caught, so the page stays open.
     */
    protected void onPurchaseResponse(String jsonStr) {
        JSONObject json = DecryptionUtils.transtoObject(jsonStr);
        if(json == null){
            EETOPINApplication.showToast("网络错误！");
            return;
        }
        JSONStatus jsonStatus = JsonUtils.getStatus(json);
        JSONObject res = JsonUtils.getBIZOBJ_JSONObject(json);
        if (jsonStatus.getStatus_code() == 0) {//请求成功
            try {
                if (res != null && res.getString("status") != null) {
                    EETOPINApplication.showToast(res.getString("msg"));
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            EETOPINApplication.showToast(jsonStatus.getError_msg());
        }
    }

    /**
     * passwordInput is replaced on each call, so it points at the field of the latest dialog. The
     * amount reaches PasswordConfirmListener unchanged, as the trimmed digit string.
     */
    public void showPasswordDialog(final String amount) {
        dialog = new CustomDialog.AlertDialogBuilder(PurchaseIntegralActivity.this);
        dialog.setTitle("请输入支付密码");
        dialog.setMessage((CharSequence) "使用茄子卡付款");
        LinearLayout linearLayout = (LinearLayout) View.inflate(PurchaseIntegralActivity.this, R.layout.edittext, null);
        passwordInput = (EditText) linearLayout.findViewById(R.id.input);
        dialog.setView(linearLayout);

        dialog.setPositiveButton("确定", new PasswordConfirmListener(this,amount));

        dialog.setNegativeButton("取消", new PasswordCancelListener(this));
        dialog.create().show();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_purchase:
                // The text is trimmed first, so input of only spaces counts as empty.
                String amount = amountInput.getText().toString().trim();
                if(TextUtils.isEmpty(amount)){
                    EETOPINApplication.showToast("请输入购买积分！");
                    return;
                }
                // The accepted range is 1 to 99999999. For example, "0" stops with the zero
                // message and "100000000" stops with the maximum message.
                long cost = Integer.valueOf(amount);
                if (cost > 99999999) {
                    EETOPINApplication.showToast("输入不能超过最大值！");
                    return;
                } else if (cost <= 0) {
                    EETOPINApplication.showToast("购买积分不能为0！");
                    return;
                }
                    showPasswordDialog(amount);
                break;
        }
    }

    @Override
    protected void setupButtons(ImageView rightView, ImageView leftView) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchae_integral_activity);
        initView();
        initData();
    }

    /**
     * Requests Index/Time and gives ServerTimeCallback5 the password and amount along with the
     * reply.
     */
    void fetchServerTime(final String password, final String amount) {
        String url = Configuration.HTTP_HOST + "Index/Time";
        HttpHelper.get(this, RequestParams.getTimeUrl(url, 0), new ServerTimeCallback5(this,password,amount));
    }

    /**
     * Reuses the shared dialog field, replacing any builder it held before; finishFlag goes to
     * MessageConfirmListener.
     */
    private void showMessageDialog(String msg, final Boolean finishFlag) {
        dialog = new CustomDialog.AlertDialogBuilder(PurchaseIntegralActivity.this);
        dialog.setTitle(msg);
        dialog.setPositiveButton("确定", new MessageConfirmListener(this,finishFlag));
        dialog.create().show();
    }

    protected void purchaseIntegral(String time, String password, String amount) {
        String passwdMD5;
        try {
            // The password is joined with the time before AES-ECB encryption, so the ciphertext
            // changes with each time value. If encryption throws, an empty string is sent in its
            // place.
            passwdMD5 = password + time;
            passwdMD5 = AesEcb.Encrypt(passwdMD5, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
            passwdMD5 = "";
        }
        int amounts = Integer.parseInt(amount);
        // The amount is sent multiplied by 100, so 25 becomes 2500.
        int amounts_fen = amounts * 100;
        String url = Configuration.HTTP_HOST + "Integral/Buy";
        HttpHelper.post(this, url, RequestParams.getBuyIntegralParams(url, mobile, passwdMD5, userId, time, amounts_fen), new JsonDataCallback(this), false);
    }

	/**
	 * The title bar's left button closes the page.
	 */
	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
		
	}

	@Override
	protected String getTitleText() {
		return "购买积分";
	}
}

/*
 * Shows a card management screen that fetches the person's binding info and routes taps to
 * password, payment, info, merchant and dial actions. initData reads the optional card passed
 * through start, then loadPersonInfo posts the request. On success, the first binding is kept in
 * mCardStatus and its flag goes to the secure prefs. A changed status is copied onto mCard and
 * announced with a bus event. refreshUI formats mCard's number after the request and on each
 * resume, and the password and payment actions must first pass checkCardStatus.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.IndexPersonApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.activity.WebviewLocalActivity;
import com.cn.tc.client.eetopin.ui.dialog.common.MessageDialog;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallbackProxy;

import java.util.List;

import event.EventMessage;
import app.request.PostRequest;
import app.misc.AppHelper;
import app.model.CardInfo;

public final class EggplantCardActivity extends AppActivity {

    /**
     * Extra key under which start stores the optional CardInfo and initData reads it back.
     */
    private static final String INTENT_KEY_IN_CARD = "card";

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * With a null card no extra is put, so mCard stays null, no number is shown and
     * checkCardStatus always passes. Contexts that are not an Activity need
     * FLAG_ACTIVITY_NEW_TASK, or Android refuses to start the activity.
     */
    public static void start(Context context, CardInfo card) {
        Intent intent = new Intent(context, EggplantCardActivity.class);
        if (card != null) {
            intent.putExtra(INTENT_KEY_IN_CARD, card);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private String mUserId;
    private TextView mCardNumView;

    private SecurePrefs mPrefManager;

    private CardInfo mCard;

    /**
     * First binding from the latest response. It stays null until a request succeeds with a
     * non-empty list, so a merchant tap does nothing before then.
     */
    private IndexPersonApi.Bean.BindingDTO mCardStatus;

    private String mCardNo;

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_eggplant_card;
    }

    @Override
    public void initView() {
        mCardNumView = findViewById(R.id.card_num);
        setOnClickListener(R.id.layout_changepassword,
                R.id.rl_paysetting,
                R.id.layout_resetpwd,
                R.id.rl_info,
                R.id.layout_tel,
                R.id.layout_merchant);
    }

    @Override
    public void initData() {
        // Must be set before loadPersonInfo, whose callback writes through mPrefManager.
        mPrefManager = SecurePrefs.getInstance(this, "secure_user_prefs");
        mUserId = mPrefManager.sharedPreferences.getString("userId", "");
        mCard = (CardInfo) getIntent().getSerializableExtra(INTENT_KEY_IN_CARD);
        loadPersonInfo();

    }

    private void loadPersonInfo() {
        PostRequest postRequest = new PostRequest(this);
        postRequest.api(new IndexPersonApi());
        postRequest.request(new HttpCallbackProxy<HttpData<IndexPersonApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<IndexPersonApi.Bean> httpData){
                // Only the first binding is used. A null or empty list leaves mCardStatus
                // unchanged but still refreshes the view.
                List<IndexPersonApi.Bean.BindingDTO> bindings = httpData.getData().getBinding() ;
                if(bindings != null && bindings.size() > 0){
                    mCardStatus = bindings.get(0);
                    mPrefManager.putInt(mCardStatus.getFlag(),
                            "TCCARD_PWD_PAYFREE");
                    // The numeric status is turned into text to match mCard's String status. For
                    // example, a binding status of 4 becomes "4"; if mCard held "1", it is updated
                    // and event 1002 is posted.
                    String status = String.valueOf(mCardStatus.getStatus());
                    if (mCard != null && !status.equals(mCard.getStatus())) {
                        mCard.setStatus(status);
                        AppHelper.postBusEvent(new EventMessage<>(1002));
                    }
                }
                refreshUI();
            }
        });
    }


    private void refreshUI() {
        if (mCard == null) {
            return;
        }
        // Adds two spaces after each group of four characters and trims the trailing ones. So
        // "6222000011112222" shows as "6222  0000  1111  2222", and "12345" shows as "1234  5".
        mCardNumView.setText("卡号 " + mCard.getCardNo().replaceAll("(.{4})", "$1  ").trim());
    }

    /**
     * Returns true when no card is known. Status "4" or "11" shows the matching tip dialog and
     * returns false, so the caller skips navigation.
     */
    private boolean checkCardStatus() {
        if (mCard == null) {
            return true;
        }
        if ("4".equals(mCard.getStatus())) {
            showStatusTipDialog(mCard.getStatus());
            return false;
        }
        else if ("11".equals(mCard.getStatus())) {
            showStatusTipDialog(mCard.getStatus());
            return false;
        }
        return true;
    }

    private void showStatusTipDialog(String status) {
        // Any other status leaves the tip empty, though checkCardStatus only calls this for "4"
        // and "11".
        String tip = "";
        if ("4".equals(status)) {
            tip = getString(R.string.tccard_frozen_hint);
        } else if ("11".equals(status)) {
            tip = getString(R.string.tccard_lock_hint);
        }

        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitle(R.string.common_hint);
        builder.messageView.setText(tip);
        builder.setPositiveButton(R.string.confirm);
        builder.show();
    }
    @Override
    @SingleClick
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_merchant){
            if(mCardStatus != null){
                WebviewLocalActivity.start(this,"",mCardStatus.getMerUrl());
            }
        }else if (id == R.id.layout_tel){
            // Dialing can fail when no dialer handles the intent or the start is refused. Both
            // cases are only logged, so the tap has no visible effect.
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:05550000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("EETOPIN", "AppUtils - dialPhone: ActivityNotFoundException");
            } catch (SecurityException e) {
                Log.e("EETOPIN", "AppUtils - dialPhone: SecurityException");
            }
        }else if (id == R.id.layout_changepassword) {
            if (checkCardStatus())
            EggplantChangePwdActivity.start(this);
        }
        else if (id == R.id.rl_paysetting) {
            if (checkCardStatus())
            PaySettingActivity.start(this);
        }
        else if (id == R.id.layout_resetpwd) {
            if (checkCardStatus())
            EggplantResetPwdActivity.start(this);
        }
        else if (id == R.id.rl_info) {
            // Opens the info screen without the status check, even when mCard is null.
            TccardInfoActivity.start(this, mCard);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshUI needs only mCard, so the number can show from the intent extra without waiting
        // for the request.
        refreshUI();
    }

    @Override
    public void onRightClick(TitleBar titleBar) {

    }

    @Override
    public void onTitleClick(TitleBar titleBar) {

    }

    @Override
    public void onHttpSuccess(Object result, boolean cache) {
        // Forwards the cache-aware callback to the single-argument overload, dropping the cache
        // flag.
        onHttpSuccess(result);
    }
}

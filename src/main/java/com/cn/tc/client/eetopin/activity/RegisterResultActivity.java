/*
 * Polls the server for the outcome of a registration charge, identified by the intent's branchId
 * and uniqueStr, and shows it as success, failure or abnormal. onCreate posts message 0, and
 * handleMessage counts the attempt and calls requestChargeStatus. Code 1066 posts message 0 again
 * after 2 seconds until retryCount reaches maxRetries; any other reply or a failed request ends
 * polling after updateStatusView. resultCode is shared by the callbacks, the view update and
 * finishWithResult, which on success also closes CjOrderListActivity.instance. After success, the
 * OK button opens CJRegistrationRecordActivity with the patient and branch.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.WeakHandler;
import com.mellanix.base.utils.Configuration;

import java.util.Map;

import org.json.JSONObject;

public class RegisterResultActivity extends TitleBarActivity implements WeakHandler.MessageListener {

    private TextView statusText, messageText;
    private ImageView statusIcon, smallStatusIcon, lineView;

    private String uniqueStr, branchId;
    private Patient patient;

    private Button okButton;
    /**
     * Created with this activity as its listener, so queued messages come back to handleMessage.
     */
    private WeakHandler<RegisterResultActivity> handler;

    /**
     * 0 代表成功，1代表失败, 2代表挂号异常
     */
    private final int resultSuccess = 0;
    private final int resultFail = 1;
    private final int resultAbnormal = 2;
    /**
     * Starts as resultAbnormal, so leaving before any answer arrives does not take the success
     * path in finishWithResult.
     */
    private int resultCode = resultAbnormal;
    /**
     * Counts requests sent, and is incremented in handleMessage before each one.
     */
    private int retryCount = 0;
    /**
     * The first request runs with retryCount 1. A 1066 reply reschedules only while retryCount <
     * 8, so the 8th request's 1066 becomes abnormal: at most 8 requests with 7 waits of 2 seconds.
     */
    private int maxRetries = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_result);

        handler = new WeakHandler<>(this);
        initView();
        initData();
        // Starts the first poll at once through the same handler path that retries use.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != handler) {
            // Drops any queued poll message so no further request is started after the screen is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onLeftClick() {
        finishWithResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishWithResult like the title-bar button; the method returns false
        // for every key and does not call super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return false;
    }

    private void finishWithResult() {
        // Only a successful registration closes the order list, reached through its static
        // instance, which may be null.
        if (resultCode == resultSuccess) {
            Activity orderListActivity = CjOrderListActivity.instance;
            if (null != orderListActivity) {
                orderListActivity.finish();
            }
        }
        // RESULT_OK is set for every outcome, so the caller cannot tell success from failure by
        // the result code.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected String getTitleText() {
        return "挂号结果";
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {
    }

    @Override
    protected void setupExtraViews(ImageView leftView, ImageView rightView, TextView extraView) {
    }

    @Override
    protected void onRightClick() {
    }

    private void requestChargeStatus() {
        String url = Configuration.HTTP_HOST + "registerCharge/getChargeOrderInfo";
        Map<String, String> params = RequestParams.chargeOrderInfo(branchId, uniqueStr);
        HttpClient.requestWithOptions(null, url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                JSONObject json = DecryptionUtils.transtoObject(response);
                // An unreadable response schedules nothing, so polling stops and the abnormal
                // status is shown.
                if (json == null) {
                    resultCode = resultAbnormal;
                    updateStatusView("挂号异常，请联系医院工作人员查询挂号结果。");
                    return;
                }
                JSONStatus status = JsonUtils.getStatus(json);
                int code = status.getStatus_code();
                // A 1066 reply is treated as a result that is not ready yet, and is the only reply
                // that continues polling.
                if (code == 1066) {
                    // 结果未出时每2秒重试，最多maxRetries次
                    if (retryCount < maxRetries) {
                        handler.sendEmptyMessageDelayed(0, 2000);
                        return;
                    } else {
                        // Once retries run out, the server's message is replaced with a fixed
                        // abnormal notice before display.
                        status.setError_msg("挂号异常，请联系医院工作人员查询挂号结果。");
                        resultCode = resultAbnormal;
                    }
                } else if (code == 0) {
                    resultCode = resultSuccess;
                    // The broadcast is sent once for each success reply, before the view is
                    // updated.
                    sendBroadcast(new Intent("ACTION_REFRESH_HOME_CARDLIST"));
                } else if (code == 1068) {
                    resultCode = resultFail;
                } else if (code == 1069) {
                    resultCode = resultAbnormal;
                } else {
                    resultCode = resultAbnormal;
                }
                updateStatusView(status.getError_msg());
            }

            // A failed request schedules nothing, so polling ends here and the abnormal status
            // is shown.
            @Override
            public void onResponseFail(String response) {
                resultCode = resultAbnormal;
                updateStatusView("挂号异常，请联系医院工作人员查询挂号结果。");
            }
        }, false, 20000, true, "request_tag");
    }

    /**
     * 刷新视图
     */
    private void updateStatusView(String msg) {
        // Only the success branch shows the OK button and leaves statusIcon as the layout sets it.
        // titleView comes from TitleBarActivity.
        switch (resultCode) {
            case resultSuccess:
                statusText.setText("挂号成功");
                titleView.setText("挂号成功");
                statusText.setTextColor(getResources().getColor(R.color.color_A545E6));
                okButton.setVisibility(View.VISIBLE);
                smallStatusIcon.setImageResource(R.drawable.icon_register_agree);
                lineView.setBackgroundColor(getResources().getColor(R.color.color_A545E6));
                messageText.setText(msg);
                break;
            case resultFail:
                statusText.setText("挂号失败");
                titleView.setText("挂号失败");
                statusText.setTextColor(getResources().getColor(R.color.color_FC6860));
                okButton.setVisibility(View.GONE);
                smallStatusIcon.setImageResource(R.drawable.icon_payment_fail);
                statusIcon.setImageResource(R.drawable.fail_icon);
                lineView.setBackgroundColor(getResources().getColor(R.color.color_A545E6));
                messageText.setText(msg);
                break;
            case resultAbnormal:
                statusText.setText("挂号异常");
                titleView.setText("挂号异常");
                statusText.setTextColor(getResources().getColor(R.color.color_FF943D));
                okButton.setVisibility(View.GONE);
                smallStatusIcon.setImageResource(R.drawable.abnormal_icon);
                statusIcon.setImageResource(R.drawable.error_icon);
                lineView.setBackgroundColor(getResources().getColor(R.color.color_A545E6));
                messageText.setText(msg);
                break;
        }
    }

    private void initData() {
        uniqueStr = getIntent().getStringExtra("uniqueStr");
        branchId = getIntent().getStringExtra("branchId");
        // The patient is used only to forward to the registration-record screen from the OK
        // button.
        patient = (Patient) getIntent().getSerializableExtra("data");
    }

    private void initView() {
        lineView = (ImageView) findViewById(R.id.iv_line2);
        statusIcon = (ImageView) findViewById(R.id.iv_status);
        smallStatusIcon = (ImageView) findViewById(R.id.iv_small_status);
        messageText = (TextView) findViewById(R.id.tv_msg);
        statusText = (TextView) findViewById(R.id.tv_status);
        okButton = (Button) findViewById(R.id.btn_ok);
        // Clicks go to onClick below, which lets the base class handle them first.
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_ok) {
            Intent intent = new Intent(this, CJRegistrationRecordActivity.class);
            intent.putExtra("data", patient);
            intent.putExtra("branchId", branchId);
            startActivity(intent);
            // This exit skips finishWithResult, so no result is set and the order list is not
            // closed.
            finish();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 0 is the only message this screen posts, and each one sends exactly one status
        // request.
        if (msg.what == 0) {
            retryCount++;
            requestChargeStatus();
        }
    }
}

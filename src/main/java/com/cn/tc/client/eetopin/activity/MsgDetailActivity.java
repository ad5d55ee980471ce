/*
 * Shows one notification's title, content and start time, fetched from the server by message id.
 * The id and a from-notification flag are read from the intent by initData at creation and again
 * in onNewIntent, so a reused instance reloads for the new message. Back opens the system message
 * list first when the screen was reached from a notification, then closes.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

public class MsgDetailActivity extends TitleBarActivity {
    private int msgId;
    private boolean fromNotify;
    private TextView typeText;
    private TextView contentText;
    private TextView timeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        initView();
        initData();
        loadDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initData reads getIntent. Without setIntent, the old message id would be reloaded
        // instead of the new one.
        setIntent(intent);
        initData();
        loadDetail();
    }

    @Override
    protected void setupButtons(ImageView leftIcon, ImageView rightIcon) {
        leftIcon.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
    }

    @Override
    protected String getTitleText() {
        return "通知详情";
    }

    @Override
    protected void onLeftClick() {
        // If the screen was opened from a notification, back first opens the system message list
        // and then closes this screen.
        if (fromNotify) {
            startActivity(new Intent(this, SysMsgListActivity.class));
        }
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    private void initView() {
        typeText = (TextView) findViewById(R.id.msg_detail_type);
        contentText = (TextView) findViewById(R.id.msg_detail_content);
        timeText = (TextView) findViewById(R.id.msg_detail_time);
    }

    private void initData() {
        // A missing extra gives 0, and the request is still sent with that id.
        msgId = getIntent().getIntExtra("msg_id", 0);
        fromNotify = getIntent().getBooleanExtra("from_notify",false);
    }

    private void loadDetail() {
        HttpClient.get(this, RequestParams.msgDetail(Configuration
                .HTTP_HOST + "Msg/Detail", msgId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                showDetail(result);
            }

            @Override
            public void onResponseFail(String msg) {
            }
        });
    }

    protected void showDetail(String response) {
        JSONObject json = DecryptionUtils.transtoObject(response);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        JSONObject rsObj = JsonUtils.getBIZOBJ_JSONObject(json);
        if (status.getStatus_code() == 0) {
            typeText.setText(rsObj.optString("title"));
            // The content passes through ReplaceAllFace.getreplaceface with this activity as
            // context before it is shown.
            contentText.setText(ReplaceAllFace.getreplaceface(this, rsObj
                    .optString("content")));
            // The time is set only when start_time is present. Otherwise the view keeps its
            // earlier text, for example the previous message's time after onNewIntent. The value
            // is parsed as a long and formatted by TimeUtils.FormatDetailTime.
            if (!TextUtils.isEmpty(rsObj.optString("start_time"))) {
                String time = null;
                time = TimeUtils.FormatDetailTime(Long.parseLong(rsObj
                        .optString("start_time")));
                timeText.setText(time);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }
}

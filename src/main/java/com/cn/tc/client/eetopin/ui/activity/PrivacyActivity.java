/*
 * Screen with three rows, each of which opens an in-app web page. start builds the launching
 * Intent, initView routes the three row ids to this activity's click handler, and onClick maps the
 * clicked id to a page title and address that it passes to WebviewLocalActivity.start.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.activity.WebviewLocalActivity;

/**
 * 关于
 *
 */
public final class PrivacyActivity extends AppActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        // A non-Activity context, such as the application context, has no task to launch into, so
        // NEW_TASK is added. When called from an Activity, the screen joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.privacy_activity;
    }

    @Override
    public void initView() {
        setOnClickListener(R.id.layout_privacy, R.id.layout_service, R.id.layout_open_card);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each id opens its own title and page. A click on any other view falls through with no
        // action.
        if (id == R.id.layout_service) {
            WebviewLocalActivity.start(getActivity(), "服务协议", "https://pay-api.example/file/get/eggplant-card/public/static/h5/service.html");
        } else if (id == R.id.layout_privacy) {
            WebviewLocalActivity.start(getActivity(), "隐私政策", "https://pay-api.example/file/get/eggplant-card/public/static/h5/privacy.html");
        } else if (id == R.id.layout_open_card) {
            WebviewLocalActivity.start(getActivity(), "开卡协议", "https://pay-api.example/file/get/eggplant-card/public/static/h5/card_service.html");
        }
    }
}

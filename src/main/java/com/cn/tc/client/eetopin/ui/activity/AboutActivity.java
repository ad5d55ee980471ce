/*
 * Shows the app's version label and asks the server whether an update exists. checkUpdate posts a
 * VersionApi built from mVersionName through PostRequest; a successful reply is kept in
 * versionBean, which controls whether the mIvNew badge is visible. The same field decides what a
 * tap on the update row does: open UpdateDialogActivity from the cached reply, or query again.
 * initData must set mVersionName before it calls checkUpdate, because the request sends that
 * value. The other rows open the contact and record-filing screens. Each lifecycle override wraps
 * its super call in tracing markers.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.VersionApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.http.listener.HttpCallbackProxy;
import com.umeng.pagesdk.PageManger;

import app.model.UpdateInfo;
import app.request.PostRequest;

public final class AboutActivity extends AppActivity {

    private AppCompatTextView mTvVersion;
    /**
     * Visible only after a successful reply whose strategy is not 1; hidden when the strategy is
     * 1.
     */
    private AppCompatImageView mIvNew;
    /**
     * Latest update reply; null until a request succeeds with data, and onClick starts a fresh
     * check while it is null.
     */
    private UpdateInfo versionBean;

    /**
     * Sent as the current version in every update request.
     */
    private String mVersionName;


    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        if (!(context instanceof Activity)) {
            // 如果当前的 Context 不是 Activity 对象，那么就需要加入 FLAG_ACTIVITY_NEW_TASK 的标记
            // 否则就会报错：android.util.AndroidRuntimeException: Calling startActivity() from outside
            // of an Activity  context requires the FLAG_ACTIVITY_NEW_TASK flag. Is this really what you want?
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    public void initView() {
        mTvVersion = findViewById(R.id.tv_version);
        mIvNew = findViewById(R.id.iv_new);

        // onClick handles only these three ids, so a new clickable row needs both a registration
        // here and a branch there.
        setOnClickListener(R.id.layout_system_update,
                R.id.layout_contact,
                R.id.layout_beian);
    }

    @Override
    public void initData() {
        // 获取版本名称
        try {
            mVersionName = "6.0.0";
            // Trimming drops everything from the last dot and happens only when there are more
            // than three dot-separated parts; "6.0.0" splits into three, so the label reads "版本号
            // v6.0.0".
            if ("6.0.0".split("\\.").length>3){
                mVersionName = mVersionName.substring(0,mVersionName.lastIndexOf("."));
            }
            mTvVersion.setText("版本号 v"+mVersionName);

        }catch (Exception e){
            e.printStackTrace();
        }
        //检测版本更新
        checkUpdate();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.layout_system_update) {
            // 检测更新
            if (versionBean!=null && versionBean.getStrategy()!=1){
                UpdateDialogActivity.start(getActivity(),versionBean.getUrl(),versionBean.getVersion(),
                        versionBean.getDesc(),versionBean.getStrategy(), versionBean.getSize());
                return;
            }

            checkUpdate();
        } else if (viewId == R.id.layout_contact) {
            ContactUsActivity.start(getActivity());
        } else if (viewId == R.id.layout_beian) {
            BeianActivity.start(getActivity());
        }
    }

    //版本更新
    private void checkUpdate() {
        // The request carries VersionApi with the Android platform flag and the current version,
        // and the reply arrives unwrapped from HttpData.
        PostRequest postRequest = new PostRequest(this);
        VersionApi versionApi = new VersionApi();
        versionApi.setAndroidOs();
        versionApi.setCurrVersion(mVersionName);
        postRequest.setHandler(versionApi);


        postRequest.addListener(new HttpCallbackProxy<HttpData<UpdateInfo>>(this){
            @Override
            public void onHttpSuccess(HttpData<UpdateInfo> data) {
                // Overwrites any earlier reply even when the new data is null, so after an empty
                // response the badge keeps its last state but a tap re-queries.
                versionBean = data.getData();
                if (versionBean == null) return;
                if (versionBean.getStrategy() != 1) {
                    mIvNew.setVisibility(View.VISIBLE);
                } else {
                    mIvNew.setVisibility(View.GONE);
                }
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                // A failure leaves versionBean and the badge unchanged and only shows the
                // exception message.
                toast(throwable.getMessage());
            }
        });

    }

    // 页面生命周期性能埋点
    @Override
    public void onCreate(Bundle bundle) {
        // Begin and end markers bracket each super call, so the measured span covers only the
        // framework's lifecycle work; onRestart and onStop log only a launch trace.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // This launch trace follows the super call and is the only one passed false.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}

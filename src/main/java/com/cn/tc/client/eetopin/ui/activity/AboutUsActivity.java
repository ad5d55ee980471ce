/*
 * Shows the version number and release description read from the encrypted preference store
 * "secure_user_prefs". initData hides the whole version section when no version is stored.
 * Otherwise it trims the version to three parts and fills two string resources with the number and
 * the description. Each lifecycle override brackets its super call with the same page and launch
 * tracing as the other activities.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

public final class AboutUsActivity extends AppActivity {

    /**
     * Container that is shown or hidden as one unit depending on whether a version is stored.
     */
    private View mVersionLayout;
    private TextView mVersionTitleView;
    private TextView mVersionDescView;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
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
        return R.layout.activity_aboutus;
    }

    @Override
    public void initView() {
        mVersionLayout = findViewById(R.id.layout_about_version);
        mVersionTitleView = findViewById(R.id.tv_about_version_title);
        mVersionDescView = findViewById(R.id.tv_about_version);
    }

    @Override
    public void initData() {
        // The store name must match the one the version and description were written under,
        // otherwise both reads fall back to "".
        SharedPreferences sharedPreferences = SecurePrefs.getInstance(this,"secure_user_prefs").prefs;
        String description = sharedPreferences.getString("desc","");
        String version  = sharedPreferences.getString("version","");
        // A missing key yields "" through the default and hides the section; the description is
        // not checked, so a stored version with no description still shows, with an empty text.
        if (TextUtils.isEmpty(version)) {
            mVersionLayout.setVisibility(View.GONE);
        } else {
            mVersionLayout.setVisibility(View.VISIBLE);

            String versionNo = getVersion(version);
            // Each resource is used as a format string that takes one argument, the trimmed number
            // or the raw description.
            mVersionTitleView.setText(String.format(getString(R.string.about_version_title),versionNo));
            mVersionDescView.setText(String.format(getString(R.string.about_version),description));
        }
    }

    private String getVersion(String version) {
        String[] versionArray = version.split("\\.");
        if(versionArray.length > 3){
            return versionArray[0] + "."
                    + versionArray[1] + "."
                    + versionArray[2];
        }

        return version;
    }

    @Override
    public void onClick(View view) {

    }

    // 页面生命周期性能埋点
    @Override
    public void onCreate(Bundle bundle) {
        // The launch trace and page begin run before super.onCreate and the page end after it, so
        // the span covers the framework's creation work.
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
        // onStop and onRestart log only a launch trace, with no page begin and end pair.
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}

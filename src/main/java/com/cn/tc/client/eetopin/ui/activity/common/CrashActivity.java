/*
 * Shows a crash report built from a Throwable passed in the launching Intent under the key
 * "throwable": its simple class name, its message and its full stack trace. initView wires three
 * icon buttons. initData fills the texts and keeps the stack trace string in a field so the share
 * button can send it later. onClick forwards to the handler method, which toggles the detail area,
 * shares the trace as plain text through a chooser, or restarts through RestartActivity and closes
 * this screen.
 */
package com.cn.tc.client.eetopin.ui.activity.common;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.app.AppActivity;

/**
 * 崩溃界面：显示 Intent 里 "throwable" 的异常类型、信息和堆栈，可分享堆栈或重启应用。
 */
public final class CrashActivity extends AppActivity {

    private static final String INTENT_KEY_IN_THROWABLE = "throwable";

    private View mInfoLayout;
    /**
     * Starts empty, so sharing when no throwable was passed sends an empty text instead of null.
     */
    private String mStackTrace = "";

    @Override
    public int getLayoutId() {
        return R.layout.crash_activity;
    }

    @Override
    public void initView() {
        mInfoLayout = findViewById(R.id.ll_crash_info);
        setOnClickListener(R.id.iv_crash_info, R.id.iv_crash_share, R.id.iv_crash_restart);
    }

    @Override
    public void initData() {
        Throwable throwable = getSerializable(INTENT_KEY_IN_THROWABLE);
        // With no throwable the screen keeps its layout's own texts, and the share text stays
        // empty.
        if (throwable == null) {
            return;
        }
        mStackTrace = Log.getStackTraceString(throwable);
        ((TextView) findViewById(R.id.tv_crash_title)).setText(throwable.getClass().getSimpleName());
        ((TextView) findViewById(R.id.tv_crash_message)).setText(throwable.getMessage());
        ((TextView) findViewById(R.id.tv_crash_info)).setText(mStackTrace);
    }

    @Override
    public void onClick(View view) {
        onClick$$2902c6f4692baefde5522c822984d9e6$$AndroidAOP(view);
    }

    /**
     * onClick 的方法体（AOP 织入后保留的原名）
     */
    public void onClick$$2902c6f4692baefde5522c822984d9e6$$AndroidAOP(View view) {
        int id = view.getId();
        if (id == R.id.iv_crash_info) {
            mInfoLayout.setVisibility(mInfoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.iv_crash_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, mStackTrace);
            startActivity(Intent.createChooser(intent, ""));
        } else if (id == R.id.iv_crash_restart) {
            RestartActivity.restart(this);
            finish();
        }
    }
}

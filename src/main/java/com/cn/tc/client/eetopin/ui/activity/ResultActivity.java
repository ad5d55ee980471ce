/*
 * Shows the outcome of an operation: a success or failure icon, an optional title and message, and
 * an optional back button. Callers launch it through either start overload, which packs the flag
 * and texts into Intent extras. initData reads these back into fields and views. The back button
 * and the hardware back key both end the screen through doFinish, which reports RESULT_OK only
 * when the outcome was a success.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;

public final class ResultActivity extends AppActivity {

    private static final String INTENT_KEY_IN_SUCCESS = "ifSuccess";
    private static final String INTENT_KEY_IN_MSG = "msg";
    private static final String INTENT_KEY_IN_TITLE = "title";
    private static final String INTENT_KEY_IN_BACK_VISIBLE = "backbtnVisible";
    private static final String INTENT_KEY_IN_BACK_TEXT = "backText";
    private AppCompatImageView mImgBind;
    private AppCompatTextView mTvMsg;
    private AppCompatButton mBtnBack;

    /**
     * Set from the extras in initData. doFinish reads it later to choose the result code, so
     * initData must run before any finish path.
     */
    private boolean mSuccess;
    private boolean mBackVisible;
    private String mBackText;

    /**
     * On failure no result is set, so a caller that started this screen for a result gets
     * Android's default RESULT_CANCELED, the same as a plain dismissal.
     */
    private void doFinish(){
        if (mSuccess) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * Puts no back-button extras, so the button's visibility and label depend on what getBoolean
     * and getString return for absent keys.
     */
    public static void start(Context context, boolean isSuccess, String msg, String title) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra(INTENT_KEY_IN_SUCCESS, isSuccess);
        intent.putExtra(INTENT_KEY_IN_MSG, msg);
        intent.putExtra(INTENT_KEY_IN_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    public static void start(Context context, boolean isSuccess, String msg, String title, boolean isShowBack, String backText) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra(INTENT_KEY_IN_SUCCESS, isSuccess);
        intent.putExtra(INTENT_KEY_IN_MSG, msg);
        intent.putExtra(INTENT_KEY_IN_TITLE, title);
        intent.putExtra(INTENT_KEY_IN_BACK_VISIBLE, isShowBack);
        intent.putExtra(INTENT_KEY_IN_BACK_TEXT, backText);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    public void initView() {
        mImgBind = (AppCompatImageView) findViewById(R.id.img_bind);
        mTvMsg = (AppCompatTextView) findViewById(R.id.tv_msg);
        mBtnBack = (AppCompatButton) findViewById(R.id.btn_back);
        setOnClickListener(R.id.btn_back);
    }

    @Override
    public void initData() {
        mSuccess = getBoolean(INTENT_KEY_IN_SUCCESS);
        mBackVisible = getBoolean(INTENT_KEY_IN_BACK_VISIBLE);
        String title = getString(INTENT_KEY_IN_TITLE);
        mBackText = getString(INTENT_KEY_IN_BACK_TEXT);
        String msg = getString(INTENT_KEY_IN_MSG);
        // A null or empty title or message leaves the title and text from the layout unchanged
        // rather than blanking them.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            mTvMsg.setText(msg);
        }
        mImgBind.setImageResource(mSuccess ? R.drawable.smile_data : R.drawable.fail_icon);
        // The label is replaced only when the button is shown and a non-empty text was passed;
        // otherwise the layout's label stays. GONE also removes the button's space from the
        // layout.
        if (mBackVisible) {
            if (!TextUtils.isEmpty(mBackText)) {
                mBtnBack.setText(mBackText);
            }
            mBtnBack.setVisibility(View.VISIBLE);
        } else {
            mBtnBack.setVisibility(View.GONE);
        }
    }


    @SingleClick
    @Override
    public void onClick(View view) {
        // All id handling lives in the named body method below; this annotated entry only forwards
        // the clicked view to it.
        onClick$$6b2307ebaf914459f99bc73f644d3c60$$AndroidAOP(view);
    }

    /** The click body that AppUtils.invoke runs by this name */
    public void onClick$$6b2307ebaf914459f99bc73f644d3c60$$AndroidAOP(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            doFinish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that it ends through doFinish and sets the same result as
        // the button. Returning true stops the default back handling, and every other key goes to
        // the superclass.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}

/*
 * Shows the outcome of an authentication step. start() puts a success flag and an optional message
 * into the launching Intent, and initData() reads them back under the same keys to choose the
 * image, the button label and the message text. The button, the back key and the title bar's left
 * action all close the screen through doFinish().
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.hjq.bar.TitleBar;

/**
 *    ClassName : RpkResultActivity
 *    describe  : 认证结果显示界面
 **/

public final class RpkResultActivity extends AppActivity {

    /**
     * start() writes and initData() reads both extras under these keys, so the two sides must keep
     * using the same constants or the values go unread.
     */
    private static final String INTENT_KEY_IN_SUCCESS = "success";
    private static final String INTENT_KEY_IN_MESSAGE = "msg";

    private boolean mSuccess;
    private ImageView mImgResult;
    private TextView mTvMessage;
    private Button mBtnBack;

    public static void start(Context context, boolean success,String msg) {
        Intent intent = new Intent(context, RpkResultActivity.class);
        intent.putExtra(INTENT_KEY_IN_SUCCESS, success);
        intent.putExtra(INTENT_KEY_IN_MESSAGE, msg);
        
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as an application context; an Activity caller keeps the screen in its own
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
	
    @Override
    public int getLayoutId() {
        return R.layout.activity_rpk_result;
    }

    @Override
    public void initView() {
    	mImgResult = findViewById(R.id.iv_result);
    	mTvMessage = findViewById(R.id.tv_message);
        mBtnBack = findViewById(R.id.btn_back);
        // The activity is registered as the listener, so taps arrive in onClick() below.
        mBtnBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
    	mSuccess = getBoolean(INTENT_KEY_IN_SUCCESS);
    	String msg = getString(INTENT_KEY_IN_MESSAGE);
    	// A null or empty message leaves the layout's default text in the view.
    	if(!TextUtils.isEmpty(msg))
    		mTvMessage.setText(msg);
    	// Success pairs the smile image with the confirm label, and failure pairs the fail icon
    	// with the retry label; in both cases the button only closes the screen.
    	if(mSuccess) {
            mBtnBack.setText(R.string.confirm);
    		mImgResult.setImageResource(R.drawable.smile_data);
    	} else {
            mBtnBack.setText(R.string.rpk_retry);
    		mImgResult.setImageResource(R.drawable.fail_icon);
    	}
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            doFinish();
        }
    }

    private void doFinish() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key sends it through doFinish() instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onHttpSuccess(Object object, boolean cache) {
    	// Drops the cache flag and forwards to the single-argument overload.
    	onHttpSuccess(object);
    }
    

    @Override
    public void onLeftClick(TitleBar titleBar) {
    	super.onLeftClick(titleBar);
    	doFinish();
	}

	@Override
    public void onRightClick(TitleBar titleBar) {
    }

	@Override
	public void onTitleClick(TitleBar titleBar) {
    }
}

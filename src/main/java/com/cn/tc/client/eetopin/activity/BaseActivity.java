/*
 * Gives every screen the same start: soft input hidden with resizing, lifecycle logging,
 * registration, and an ImmersionBar with a transparent status bar and a keyboard listener.
 * Subclasses adjust it through the isWhite, configImmersionBar and onKeyboardChanged hooks.
 * onPause and onResume also forward to MobclickAgent.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.mellanix.base.common.AppManager;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;

/**
 * Base for all screens. Each one registers in EETOPINApplication's activity list and in AppManager
 * when created, and is removed from both on destroy.
 */
public class BaseActivity extends AppCompatActivity {

    protected String tag;
    protected ImmersionBar immersionBar;
    private OnKeyboardListener keyboardListener;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden on entry and the window resizes when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tag = this.getClass().getSimpleName();
        Log.i(tag, "LIFE_onCreate: " + tag);
        EETOPINApplication.getInstance().getActivities().add(this);
        AppManager.getInstance().addActivity(this);
        keyboardListener = new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                onKeyboardChanged(isPopup, keyboardHeight);
            }
        };

        // 初始化状态栏
        immersionBar =
                ImmersionBar.with(this).transparentStatusBar()
                        .keyboardEnable(true)
                        .setOnKeyboardListener(keyboardListener);
        // Subclasses returning true get light status bar text; the rest get dark text.
        if (isWhite()) {
            immersionBar.statusBarDarkFont(false);
        } else {
            immersionBar.statusBarDarkFont(true, 0.2f);
        }
        // The subclass hook runs before init, so its settings take effect in the same setup.
        configImmersionBar(immersionBar);
        immersionBar.init();
    }

    /**
     * Receives each keyboard show or hide with its height through the listener above.
     */
    protected void onKeyboardChanged(boolean isPopup, int keyboardHeight) {
    }

    public void configImmersionBar(ImmersionBar immersionBar) {
    }

    public boolean isWhite() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(tag, "LIFE_onDestroy: " + tag);
        AppManager.getInstance().removeActivity(this);
        // removeAll with a singleton drops every occurrence of this activity, even if it was added
        // more than once.
        EETOPINApplication.getInstance().getActivities().removeAll(Collections.singleton(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Called with false on every pause.
        EETOPINApplication.getInstance().showLoading2(this,false);
        Log.i(tag, "LIFE_onPause: " + tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Log.i(tag, "LIFE_onResume: " + tag);
    }
}

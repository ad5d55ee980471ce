/*
 * Base fragment activity that removes the window title bar and reports each resume and pause to
 * the Umeng analytics agent; its state save and restore overrides have empty bodies.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity{

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Window features must be requested before content is set, so subclasses call
        // setContentView after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

}

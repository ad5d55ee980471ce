/*
 * Base activity that runs one fixed setup sequence in onCreate and then hands off to subclasses
 * through initView and initData. It sets the layout, optionally registers with EventBus, styles
 * the status bar, registers with AppManager, creates a LoadingDialog and binds ButterKnife views,
 * in that order. onDestroy undoes the binding, the EventBus registration and the AppManager entry.
 * onPause and onResume report to MobclickAgent. onSetTitle wires a layout's toolbar as the action
 * bar with a back arrow that calls onReturn.
 */
package com.mellanix.base.base;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mellanix.base.R;
import com.mellanix.base.common.AppManager;
import com.mellanix.base.event.EventBusUtils;
import event.EventMessage;
import com.mellanix.base.widget.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe: activity基础类
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected String TAG;

    private Unbinder mUnBinder;
    private BaseActivity mConetxt;


    public LoadingDialog loadingDialog;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name is taken from the runtime subclass, so each screen logs its own name.
        TAG = getClass().getSimpleName();
        Log.i(TAG, "LIFE_onCreate: " + TAG);
        mConetxt = this;
        // Runs before the layout is set, so a subclass can restore fields that its views will
        // need.
        initSavedInstanceState(savedInstanceState);
        int layoutResID = getLayoutId();
        // A layout id of 0 skips setContentView, leaving the subclass to set its content view
        // itself.
        if (layoutResID != 0) {
            setContentView(layoutResID);
        }

        // regEvent is read again in onDestroy, so it must return the same value both times or
        // register and unregister will not pair up.
        if (regEvent()) {
            EventBusUtils.register(this);
        }
        if (isWhite()) {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init();
        } else {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).init();
        }
        AppManager.getInstance().addActivity(this);
        loadingDialog = new LoadingDialog(this);
        // Binding must follow setContentView so the annotated views can be found, and initView and
        // initData run last so they see bound views and a ready loadingDialog.
        mUnBinder = ButterKnife.bind(this);

        initView();
        initData();
    }

    /**
     * Returning true selects light status bar text; the default false selects dark text.
     */
    public boolean isWhite(){
        return false;
    }

    protected boolean regEvent() {
        return false;
    }

    protected boolean transparentStatusBar() {
        return true;
    }

    protected void initSavedInstanceState(Bundle savedInstanceState) {

    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "LIFE_onDestroy: " + TAG);
        // The null check covers an onCreate that failed before binding.
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        if (regEvent()) {
            EventBusUtils.unregister(this);
        }
        // Pairs with the addActivity call in onCreate.
        AppManager.getInstance().removeActivity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMessage event) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Log.i(TAG, "LIFE_onPause: " + TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Log.i(TAG, "LIFE_onResume: " + TAG);
    }


    /**
     * 按返回键时会触发此事件
     */
    public void onReturn() {
        finish();
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void onSetTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        ImmersionBar.setTitleBar(this, toolbar);
        // Without a toolbar in the layout, only the ImmersionBar call above takes effect.
        if(toolbar==null)
            return;

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.back_arr);
        // The back arrow goes through onReturn, so a subclass that overrides onReturn also changes
        // the arrow's behaviour.
        toolbar.setNavigationOnClickListener(v -> onReturn());
        // The built-in title is turned off above, so the title shows only if the toolbar contains
        // a TextView with id tv_title.
        TextView mTitle = (TextView) toolbar.findViewById(R.id.tv_title);
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

}

/*
 * Base activity for the screens. onCreate calls initActivity, which sets the layout, wires the
 * title bar and status bar, then runs initView and initData. The title bar and the status-bar
 * config are each looked up or built on first use and then kept. Pages started for a result are
 * matched back to their listeners through random request codes. Main-thread tasks are posted with
 * this activity as their token, so onDestroy can drop them and close the loading dialog before the
 * activity goes away.
 */
package com.cn.tc.client.eetopin.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;

import titlebar.TitleBarAction;
import com.mellanix.base.widget.LoadingDialog;


import ui.activity.ActivityHost;
import ui.activity.ClickBinder;
import ui.activity.MainHandler;
import ui.activity.MainThreadUtils;
import ui.activity.OrientationUtils;
import ui.activity.TranslucencyChecker;

/**
 * 当前版本各页面的基类：布局 → initView → initData，标题栏、沉浸式状态栏、Toast、
 * 取 Intent 参数、主线程延时任务、点击绑定与加载对话框。
 */
public abstract class AppActivity extends AppCompatActivity implements BundleReader, ActivityHost, ClickBinder,
        MainHandler, TranslucencyChecker, OnTitleBarListener, TitleBarAction, OnHttpListener<Object>, camera.CameraSource {

    /** 标题栏（布局中没有时为 null） */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;
    /** 加载对话框 */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup finishes inside onCreate, so a subclass's initView and initData have run before
        // onStart.
        initActivity();
    }

    /**
     * 设置布局并依次调用 initView、initData；子类可在此之前结束页面
     */
    public void initActivity() {
        int layoutId = getLayoutId();
        // A layout id of zero or less skips setContentView and initLayout, so there is no
        // title-bar or status-bar wiring, but initView and initData still run.
        if (layoutId > 0) {
            setContentView(layoutId);
            initLayout();
        }
        initView();
        initData();
    }

    /** 标题栏监听与沉浸式状态栏；与旧版页面共用的布局只显示本页的标题栏 */
    protected void initLayout() {
        if (acquireTitleBar() != null) {
            acquireTitleBar().setVisibility(View.VISIBLE);
            // A shared layout may also hold a bar with id title_bar that is not the TitleBar found
            // here; it is set to GONE so only one bar shows.
            View olderBar = findViewById(R.id.title_bar);
            if (olderBar != null && olderBar != acquireTitleBar()) {
                olderBar.setVisibility(View.GONE);
            }
            acquireTitleBar().setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            // getStatusBarConfig builds the config once and reuses it; setTitleBar has
            // ImmersionBar place the title bar below the status bar.
            getStatusBarConfig().init();
            if (acquireTitleBar() != null) {
                ImmersionBar.setTitleBar(this, acquireTitleBar());
            }
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void onClick(View view) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    /** 根布局 */
    protected ViewGroup getContentView() {
        return findViewById(android.R.id.content);
    }

    // ---------------- 沉浸式状态栏 ----------------

    public boolean isStatusBarEnabled() {
        return true;
    }

    public boolean isStatusBarDarkFont() {
        return true;
    }

    public ImmersionBar getStatusBarConfig() {
        // Subclasses change the status bar by overriding createStatusBarConfig, which is called
        // only on this first access.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    public ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(android.R.color.white)
                .autoDarkModeEnable(true, 0.2f);
    }

    /** 需要避开状态栏的顶部视图 */
    public View getImmersionTopView() {
        return null;
    }

    /** 需要避开导航栏的底部视图 */
    public View getImmersionBottomView() {
        return null;
    }

    // ---------------- 标题栏 ----------------

    public TitleBar acquireTitleBar() {
        // Only a found bar is kept. In a layout with no TitleBar, every call searches the whole
        // content tree again and returns null.
        if (mTitleBar == null) {
            mTitleBar = findTitleBar(getContentView());
        }
        return mTitleBar;
    }

    /** 在视图树中找出第一个标题栏 */
    public TitleBar findTitleBar(View view) {
        // Depth-first, in child order: the first TitleBar reached wins, and a TitleBar is returned
        // without searching inside it.
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar bar = findTitleBar(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    @Override
    public void setTitle(int id) {
        // Goes through setTitle(CharSequence) so the title bar's text changes along with the
        // activity title.
        setTitle(getString(id));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (acquireTitleBar() != null) {
            acquireTitleBar().setTitle(title);
        }
    }

    public void setLeftTitle(int id) {
        setLeftTitle(getString(id));
    }

    public void setLeftTitle(CharSequence text) {
        if (acquireTitleBar() != null) {
            acquireTitleBar().setLeftTitle(text);
        }
    }

    public CharSequence getLeftTitle() {
        // Reads the bar's mLeftView text directly; gives null when the layout has no title bar.
        return acquireTitleBar() == null ? null : acquireTitleBar().mLeftView.getText();
    }

    public void setRightTitle(int id) {
        setRightTitle(getString(id));
    }

    public void setRightTitle(CharSequence text) {
        if (acquireTitleBar() != null) {
            acquireTitleBar().setRightTitle(text);
        }
    }

    public CharSequence getRightTitle() {
        return acquireTitleBar() == null ? null : acquireTitleBar().mRightView.getText();
    }

    public void setLeftIcon(int id) {
        setLeftIcon(ContextCompat.getDrawable(this, id));
    }

    public void setLeftIcon(Drawable drawable) {
        if (acquireTitleBar() != null) {
            acquireTitleBar().setLeftIcon(drawable);
        }
    }

    public Drawable getLeftIcon() {
        return acquireTitleBar() == null ? null : acquireTitleBar().getLeftIcon();
    }

    public void setRightIcon(int id) {
        setRightIcon(ContextCompat.getDrawable(this, id));
    }

    public void setRightIcon(Drawable drawable) {
        if (acquireTitleBar() != null) {
            acquireTitleBar().setRightIcon(drawable);
        }
    }

    public Drawable getRightIcon() {
        return acquireTitleBar() == null ? null : acquireTitleBar().getRightIcon();
    }

    /** 标题栏左侧点击：返回 */
    @Override
    public void onLeftClick(TitleBar titleBar) {
        // The left item of the title bar acts like the back key.
        onBackPressed();
    }

    @Override
    public void onTitleClick(TitleBar titleBar) {
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
    }

    // ---------------- Intent 参数 ----------------

    public Bundle getBundle() {
        // Android returns null here when the intent carries no extras.
        return getIntent().getExtras();
    }

    // ---------------- Toast / 键盘 / 跳转 ----------------

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(int id) {
        ToastUtils.show(id);
    }

    public void toast(Object object) {
        ToastUtils.show(object);
    }

    public void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /** 等结果的跳转：请求码 → 结果监听 */
    private final android.util.SparseArray<ActivityResultListener> mResultListeners = new android.util.SparseArray<>();

    /** 打开页面，结果交给 listener 而不是 onActivityResult */
    @Override
    public void startActivityForResult(Intent intent, ActivityResultListener listener) {
        // nextInt(0xFFFF) + 1 gives a code from 1 to 65535, which stays within 16 bits. The loop
        // draws again while a pending listener already uses that code.
        int requestCode;
        do {
            requestCode = new java.util.Random().nextInt(0xFFFF) + 1;
        } while (mResultListeners.get(requestCode) != null);
        // The listener stays in the map until the matching result arrives.
        mResultListeners.put(requestCode, listener);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes with no listener fall through to super, so pages started with a plain request code
        // still get the normal onActivityResult.
        ActivityResultListener listener = mResultListeners.get(requestCode);
        if (listener == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // The listener is removed before it is called, so it runs once. Note the argument order:
        // data first, then resultCode.
        mResultListeners.remove(requestCode);
        listener.onActivityResult(data, resultCode);
    }

    // ---------------- 点击绑定 ----------------

    public void setOnClickListener(int... ids) {
        // This activity becomes the listener, so clicks reach onClick, which subclasses override.
        setOnClickListener(this, ids);
    }

    public void setOnClickListener(View... views) {
        setOnClickListener(this, views);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        // Ids with no view in the layout are skipped without error.
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    // ---------------- 主线程任务（以本页为 token，销毁时统一移除） ----------------

    public boolean post(Runnable runnable) {
        // A post is just a postDelayed with zero delay.
        return postDelayed(runnable, 0);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return MainThreadUtils.postDelayed(this, runnable, delayMillis);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long uptimeMillis) {
        // Passes this activity as the Handler token. removeCallbacks() hands the same object to
        // removeCallbacksAndMessages.
        return MainHandler.HANDLER.postAtTime(runnable, this, uptimeMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        MainThreadUtils.removeCallbacks(runnable);
    }

    public void removeCallbacks() {
        MainThreadUtils.removeCallbacksAndMessages(this);
    }

    // ---------------- 屏幕方向 ----------------

    /** API 26 上半透明/悬浮页面不能固定方向，先解除清单中的方向 */
    public void fixScreenOrientation(Activity activity) {
        OrientationUtils.fixScreenOrientation(activity);
    }

    public boolean isAllowOrientation(Activity activity) {
        return OrientationUtils.isAllowOrientation(this, activity);
    }

    @Override
    public boolean isTranslucentOrFloating(Activity activity) {
        return OrientationUtils.isTranslucentOrFloating(activity);
    }

    // ---------------- 加载对话框与请求回调 ----------------

    public void showLoadingDialog() {
        // A finishing or destroyed page gets no dialog, since its window is going away.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // One dialog is made per activity and then reused. The isShowing check keeps repeated
        // calls from showing it twice.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** 请求成功（子类按需覆盖） */
    public void onHttpSuccess(Object result) {
    }

    /**
     * The cache flag is ignored; both overloads end in onHttpSuccess(Object).
     */
    public void onHttpSuccess(Object result, boolean cache) {
        onHttpSuccess(result);
    }

    /** 请求失败：收起加载框并提示原因 */
    public void onHttpFail(Throwable throwable) {
        // The dialog is closed on every failure, but a toast appears only when the throwable has a
        // message. For example, null or a message-less exception shows nothing.
        hideLoadingDialog();
        if (throwable != null && throwable.getMessage() != null) {
            toast(throwable.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Pending tasks are dropped and the dialog is closed before super.onDestroy, so no posted
        // task runs on the destroyed page and the dialog is not left attached to its window.
        removeCallbacks();
        hideLoadingDialog();
        super.onDestroy();
    }
}

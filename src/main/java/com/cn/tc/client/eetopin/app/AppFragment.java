/*
 * Base fragment that inflates the layout from getLayoutId and keeps the root view; the root view
 * answers findViewById, and findViewById is how the id-based click binding finds its views.
 * onViewCreated optionally registers with EventBus and then runs initView followed by initData.
 * onDestroyView undoes that registration and drops the main-thread tasks posted with this fragment
 * as their token. The hosting activity is held from onAttach to onDetach, and HTTP failures are
 * passed on to it.
 */
package com.cn.tc.client.eetopin.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.cn.tc.client.eetopin.utils.ToastUtils;
import com.hjq.http.listener.OnHttpListener;
import com.mellanix.base.event.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


import event.EventMessage;
import ui.activity.ActivityHost;
import ui.activity.ClickBinder;
import ui.activity.MainHandler;
import ui.activity.MainThreadUtils;

/**
 * 当前版本 Fragment 基类：布局 → initView → initData，所属页面、参数、Toast、
 * 主线程延时任务、点击绑定，可选地接收 EventBus 消息（regEvent）。
 */
public abstract class AppFragment<A extends AppActivity> extends Fragment implements BundleReader, ActivityHost,
        ClickBinder, MainHandler, OnHttpListener<Object> {

    /** 所属页面 */
    private A mActivity;
    /** 根布局 */
    private View mRootView;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        // mActivity is set only when the context is an AppActivity, so getAttachActivity can still
        // return null. The cast to A is unchecked, so a host of a different AppActivity type fails
        // only where the result is used as an A.
        super.onAttach(context);
        if (context instanceof AppActivity) {
            mActivity = (A) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A layout id of 0 or below inflates nothing, which leaves the fragment without a view.
        // Every later findViewById then returns null. attachToRoot is false because the fragment
        // manager adds the view to the container itself.
        mRootView = layoutId > 0 ? inflater.inflate(layoutId, container, false) : null;
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here and unregistration in onDestroyView both test regEvent(), so it must
        // give the same answer at both points for them to pair up.
        if (regEvent()) {
            EventBusUtils.register(this);
        }
        // initView runs before initData, so the views are ready by the time the data is loaded
        // into them.
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        if (regEvent()) {
            EventBusUtils.unregister(this);
        }
        // Runs before super, while the view still exists. It removes every pending task posted
        // with this fragment as its token.
        removeCallbacks();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after detaching, so later HTTP failures are not forwarded to an activity that
        // has gone.
        mActivity = null;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /** 返回 true 时在视图存在期间接收 EventBus 消息 */
    protected boolean regEvent() {
        return false;
    }

    /** EventBus 消息（regEvent 为 true 时由主线程回调） */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMessage event) {
    }

    public A getAttachActivity() {
        return mActivity;
    }

    @Override
    public <V extends View> V findViewById(int id) {
        // Searches the root view kept by onCreateView rather than getView(). It returns null
        // before that point, or when no layout was inflated.
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    @Override
    public void onClick(View view) {
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    // ---------------- 参数 ----------------

    public Bundle getBundle() {
        return getArguments();
    }

    // ---------------- Toast / 键盘 ----------------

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
        // A null view leaves the manager null, which turns the call into a no-op. The same holds
        // in hideKeyboard.
        InputMethodManager manager = view == null ? null
                : (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager manager = view == null ? null
                : (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---------------- 点击绑定 ----------------

    public void setOnClickListener(int... ids) {
        // Binds to this fragment's own onClick, which does nothing unless a subclass overrides it.
        setOnClickListener(this, ids);
    }

    public void setOnClickListener(View... views) {
        setOnClickListener(this, views);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        // Ids whose view is not found are skipped. An empty id list does nothing.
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

    // ---------------- 主线程任务（以本 Fragment 为 token） ----------------

    public boolean post(Runnable runnable) {
        // Equal to postDelayed with a delay of 0, so the task carries the same token.
        return postDelayed(runnable, 0);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Passes this fragment as the token, which is what removeCallbacks() later removes by.
        return MainThreadUtils.postDelayed(this, runnable, delayMillis);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long uptimeMillis) {
        // Posts straight to HANDLER with this fragment as the token. The time is on the uptime
        // clock, as with Handler.postAtTime.
        return MainHandler.HANDLER.postAtTime(runnable, this, uptimeMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        // Removes by runnable only; the fragment token plays no part here.
        MainThreadUtils.removeCallbacks(runnable);
    }

    public void removeCallbacks() {
        MainThreadUtils.removeCallbacksAndMessages(this);
    }

    // ---------------- 请求回调 ----------------

    public void onHttpSuccess(Object result) {
    }

    public void onHttpSuccess(Object result, boolean cache) {
        // The cache flag is dropped, so cached and fresh results both reach onHttpSuccess(Object).
        onHttpSuccess(result);
    }

    public void onHttpFail(Throwable throwable) {
        // The failure goes to the attached activity; once detached, it is dropped.
        if (mActivity != null) {
            mActivity.onHttpFail(throwable);
        }
    }
}

/*
 * Shows a message screen for the current user. initData reads the user id from the
 * "secure_user_prefs" store and requests page 1 of the message list with page size 1, and a
 * successful reply hides the system-notice layout. Tapping that layout opens SysMsgListActivity:
 * onClick routes the tap through a lazily built AopMethodInvoker to the woven method whose name
 * ends in $$AndroidAOP. refreshMsgUI and updateNoticeRed rely on initView and initData having set
 * their fields first. The other overrides forward to helpers, and the lifecycle callbacks wrap the
 * super call in page-trace calls.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.MsgListApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallbackProxy;
import com.umeng.pagesdk.PageManger;

import java.io.Serializable;
import java.util.ArrayList;

import action.ActivityUtils;
import action.ClickListenerHelper;
import annotation.KeepMethodName;
import app.verify.VerifyFlowBridge;
import app.crypto.serialization.AesCmacParameterParser;
import com.cn.tc.client.eetopin.utils.ToastUtils;
import com.mellanix.base.utils.KeyboardUtils;
import aop.AopMethodInvoker;
import config.HttpRequestState;
import app.request.BaseRequest;
import app.request.GetRequest;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import ui.activity.MainHandler;
import ui.activity.MainThreadUtils;
import ui.activity.OrientationUtils;

public final class MsgListActivity
extends AppActivity {
    private TextView mMsgContentView;
    private TextView mMsgTimeView;
    /**
     * Set in initView from sys_notice_layout; it is both the click target and the view that
     * refreshMsgUI hides.
     */
    private View mNoticeLayout;
    /**
     * Created in initData; read there for the user id and on every resume for the new-notice flag,
     * so initData must have run before onResume dereferences it.
     */
    private SecurePrefs mPrefManager;
    /**
     * Holds "" when no "userId" key is stored, and the request is still sent with that value.
     */
    private String mUserId;
    /**
     * volatile so that the double-checked creation in onClick makes the fully configured invoker
     * visible to other threads.
     */
    private volatile AopMethodInvoker onClickInvoker;

    /**
     * Asks for a single-item first page and hands the parsed HttpData to refreshMsgUI on success.
     */
    private void loadMsgList() {
        BaseRequest<GetRequest> request = new GetRequest(this);
        MsgListApi api = new MsgListApi();
        api.setUserId(this.mUserId);
        api.setPage(1);
        api.setPageSize(1);
        request.api(api);
        // Only start and success are overridden, so failures get whatever HttpCallbackProxy does
        // by default.
        request.request(new HttpCallbackProxy<HttpData<MsgListApi.Bean>>(this) {

            // The empty body replaces the proxy's start handling for this request.
            @Override
            public void onHttpStart(HttpRequestState state) {
            }

            @Override
            public void onHttpSuccess(HttpData<MsgListApi.Bean> data) {
                MsgListActivity.this.refreshMsgUI(data);
            }
        });
    }

    /**
     * The layout is hidden whenever any successful response arrives, whatever the
     * data holds.
     */
    private void refreshMsgUI(HttpData<MsgListApi.Bean> data) {
        // GONE also drops the layout's space, unlike INVISIBLE.
        this.mNoticeLayout.setVisibility(View.GONE);
    }

    /**
     * Opens this screen from any context; from an Activity the new screen joins that activity's
     * task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MsgListActivity.class);
        // FLAG_ACTIVITY_NEW_TASK: the platform refuses to start an activity
        // from a non-Activity context without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Reads the "SHAREPREF_NEW_NOTICE" flag, false when absent; onResume calls it so the flag is
     * read again each time the screen comes back.
     */
    private void updateNoticeRed() {
        this.mPrefManager.prefs.getBoolean("SHAREPREF_NEW_NOTICE", false);
    }

    @Override
    public TitleBar findTitleBar(View view) {
        // Lookup of the title bar inside view is left to AesCmacParameterParser.
        return AesCmacParameterParser.findTitleBar(this, view);
    }

    @Override
    @SuppressLint("DiscouragedPrivateApi")
    public void fixScreenOrientation(Activity activity) {
        // Delegates to OrientationUtils for the given activity.
        OrientationUtils.unlockOrientation(activity);
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(this);
    }

    @Override
    public boolean getBoolean(String key) {
        // This and the other one-argument primitive getters forward to the two-argument forms with
        // false or zero, so a missing key and a missing bundle give the same default.
        return this.getBoolean(key, false);
    }

    @Override
    public double getDouble(String key) {
        return this.getDouble(key, 0.0);
    }

    @Override
    public float getFloat(String key) {
        return this.getFloat(key, 0.0f);
    }

    @Override
    public View getImmersionBottomView() {
        // Null: this screen names no bottom view for immersion handling.
        return null;
    }

    @Override
    public int getInt(String key) {
        return this.getInt(key, 0);
    }

    @Override
    public ArrayList getIntegerArrayList(String key) {
        // Getters for reference types return null both when there is no bundle and when the key is
        // absent.
        Bundle bundle = this.getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getIntegerArrayList(key);
    }

    @Override
    public int getLayoutId() {
        // Layout resource this screen is built from.
        return LayoutRes.activity_msglist;
    }

    @Override
    public Drawable getLeftIcon() {
        // acquireTitleBar may give null, and then null is returned instead of an icon.
        TitleBar bar = this.acquireTitleBar();
        if (bar == null) {
            return null;
        }
        return bar.getLeftIcon();
    }

    @Override
    public CharSequence getLeftTitle() {
        // Text is read through AesCmacParameterParser, while getLeftIcon reads the bar directly.
        return AesCmacParameterParser.getLeftText(this);
    }

    @Override
    public long getLong(String key) {
        return this.getLong(key, 0L);
    }

    @Override
    public Parcelable getParcelable(String key) {
        Bundle bundle = this.getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getParcelable(key);
    }

    @Override
    public Drawable getRightIcon() {
        TitleBar bar = this.acquireTitleBar();
        if (bar == null) {
            return null;
        }
        return bar.getRightIcon();
    }

    @Override
    public CharSequence getRightTitle() {
        return AesCmacParameterParser.getRightText(this);
    }

    @Override
    public Serializable getSerializable(String key) {
        Bundle bundle = this.getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getSerializable(key);
    }

    @Override
    public String getString(String key) {
        // Typed as BaseBundle, where getString is declared; getBundle's Bundle is assignable to
        // it.
        BaseBundle bundle = this.getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getString(key);
    }

    @Override
    public ArrayList getStringArrayList(String key) {
        Bundle bundle = this.getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getStringArrayList(key);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils.hideKeyboard(view);
    }

    @Override
    public void initData() {
        this.mPrefManager = SecurePrefs.getInstance(this, "secure_user_prefs");
        // The stored id must be read before loadMsgList, which copies mUserId into the API object.
        this.mUserId = this.mPrefManager.prefs.getString("userId", "");
        this.loadMsgList();
    }

    @Override
    public void initView() {
        // Must run before any reply arrives, because refreshMsgUI dereferences mNoticeLayout.
        this.mNoticeLayout = this.findViewById(ResourceIds.sys_notice_layout);
        this.mMsgTimeView = (TextView)this.findViewById(ResourceIds.msg_time);
        this.mMsgContentView = (TextView)this.findViewById(ResourceIds.msg_content);
        // Registers this activity as listener for the notice layout, so its taps reach onClick.
        this.setOnClickListener(new int[]{ResourceIds.sys_notice_layout});
    }

    @Override
    public boolean isAllowOrientation(Activity activity) {
        return OrientationUtils.isOrientationFixable(this, activity);
    }

    @Override
    @SuppressLint("PrivateApi")
    public boolean isTranslucentOrFloating(Activity activity) {
        return OrientationUtils.isActivityTranslucent(activity);
    }

    @Override
    @SingleClick
    @KeepMethodName(keepName="onClick")
    public void onClick(View view) {
        // Lazily builds the AOP invoker that routes clicks through the woven method below
        if (this.onClickInvoker == null) {
            MsgListActivity msgListActivity = this;
            // Locking on the activity and checking again inside the lock means two calls racing
            // past the outer null check still build only one invoker.
            synchronized (msgListActivity) {
                if (this.onClickInvoker == null) {
                    // The fourth argument equals the keepName on the woven method below; renaming
                    // one without the other breaks that pairing.
                    AopMethodInvoker invoker = new AopMethodInvoker("com_cn_tc_client_eetopin_ui_activity_MsgListActivity$Invokeb943219cb1b2f8eec611ad29928918cf", MsgListActivity.class, "onClick", "onClick$$7db47783bc97bde46849dc306d12bb50$$AndroidAOP", this);
                    // These settings describe the target's signature: no declared exceptions, one
                    // View parameter named view, and a void return.
                    invoker.exceptionTypes = new String[0];
                    invoker.paramTypes = new Class[]{View.class};
                    invoker.paramNames = new String[]{"view"};
                    invoker.returnType = Void.TYPE;
                    invoker.addFlag(new VerifyFlowBridge(10));
                    this.onClickInvoker = invoker;
                }
            }
        }
        // Every click, the first included, goes through the invoker with the view as its only
        // argument.
        this.onClickInvoker.invoke(new Object[]{view});
    }

    @KeepMethodName(keepName="onClick$$7db47783bc97bde46849dc306d12bb50$$AndroidAOP")
    public final void onClick$$7db47783bc97bde46849dc306d12bb50$$AndroidAOP(View view) {
        if (view.getId() == ResourceIds.sys_notice_layout) {
            SysMsgListActivity.start(this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The trace calls bracket super.onCreate, so the traced span covers the base-class setup.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onHttpSuccess(Object object, boolean cache) {
        // The cache flag is dropped; cached and fresh results reach the same one-argument
        // onHttpSuccess.
        this.onHttpSuccess(object);
    }

    @Override
    public void onPause() {
        // Begin and end traces bracket super.onPause.
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onRestart() {
        // Only a launch trace precedes super here; no page span is opened.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        // Runs after super.onResume and before the trace end, so the flag read falls inside the
        // traced resume span.
        this.updateNoticeRed();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
    }

    @Override
    public void onStart() {
        // The launch trace comes first, then the page span around super.onStart.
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

    @Override
    public void onTitleClick(TitleBar titleBar) {
    }

    @Override
    public boolean post(Runnable runnable) {
        int initState = MainThreadUtils.initState;
        // Posting is a zero-delay postDelayed, so both share the same token handling.
        return this.postDelayed(runnable, 0L);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long uptimeMillis) {
        int initState = MainThreadUtils.initState;
        // Uses the shared main handler with this activity as token, so removeCallbacks() can clear
        // it.
        return MainHandler.HANDLER.postAtTime(runnable, this, uptimeMillis);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return MainThreadUtils.postDelayed(this, runnable, delayMillis);
    }

    @Override
    public void removeCallbacks() {
        // Clears every callback and message posted with this activity as token.
        MainThreadUtils.removeCallbacksAndMessages(this);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        MainThreadUtils.removeCallbacks(runnable);
    }

    @Override
    public void setLeftIcon(int resId) {
        // Resource-id setters go through AesCmacParameterParser, while the Drawable and
        // CharSequence setters use the bar directly.
        AesCmacParameterParser.setLeftIcon(this, resId);
    }

    @Override
    public void setLeftIcon(Drawable drawable) {
        // With no title bar the call does nothing.
        TitleBar bar = this.acquireTitleBar();
        if (bar == null) {
            return;
        }
        bar.setLeftIcon(drawable);
    }

    @Override
    public void setLeftTitle(int resId) {
        AesCmacParameterParser.setLeftText(this, resId);
    }

    @Override
    public void setLeftTitle(CharSequence charSequence) {
        TitleBar bar = this.acquireTitleBar();
        if (bar == null) {
            return;
        }
        bar.setLeftTitle(charSequence);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener, View ... views) {
        // Attaches the given listener to each view passed.
        ClickListenerHelper.setOnClickListener(onClickListener, views);
    }

    @Override
    public void setOnClickListener(View ... views) {
        // This activity is the listener, so taps end in onClick.
        this.setOnClickListener(this, views);
    }

    @Override
    public void setOnClickListener(int ... ids) {
        // Same as the view form, but for ids.
        this.setOnClickListener(this, ids);
    }

    @Override
    public void setRightIcon(int resId) {
        AesCmacParameterParser.setRightIcon(this, resId);
    }

    @Override
    public void setRightIcon(Drawable drawable) {
        TitleBar bar = this.acquireTitleBar();
        if (bar == null) {
            return;
        }
        bar.setRightIcon(drawable);
    }

    @Override
    public void setRightTitle(int resId) {
        AesCmacParameterParser.setRightText(this, resId);
    }

    @Override
    public void setRightTitle(CharSequence charSequence) {
        TitleBar bar = this.acquireTitleBar();
        if (bar == null) {
            return;
        }
        bar.setRightTitle(charSequence);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener, int ... ids) {
        ClickListenerHelper.setOnClickListener(this, onClickListener, ids);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils.showKeyboard(view);
    }

    @Override
    public void startActivity(Class clazz) {
        // Starts the given Activity class with this activity as context.
        ActivityUtils.startActivity(this, clazz);
    }

    @Override
    public void toast(int resId) {
        com.cn.tc.client.eetopin.utils.ToastUtils.show(resId);
    }

    @Override
    public void toast(CharSequence charSequence) {
        com.cn.tc.client.eetopin.utils.ToastUtils.show(charSequence);
    }

    @Override
    public void toast(Object object) {
        // The Object overload passes the value to ToastUtils.show unchanged.
        ToastUtils.show(object);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        // Two-argument getters return defaultValue both when the bundle is null and when it holds
        // no value for the key.
        BaseBundle bundle = this.getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getBoolean(key, defaultValue);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        BaseBundle bundle = this.getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getDouble(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        Bundle bundle = this.getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getFloat(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        BaseBundle bundle = this.getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        // Example: getInt("x") gives 0 with no bundle and also with a bundle lacking "x".
        return bundle.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        BaseBundle bundle = this.getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getLong(key, defaultValue);
    }

}

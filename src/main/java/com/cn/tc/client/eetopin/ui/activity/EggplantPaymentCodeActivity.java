/*
 * Shows the signed-in user's payment QR code, keeps it fresh and polls the server until the
 * payment result arrives. initData reads the user id, card number and switch state from secure
 * preferences, forces full brightness, keeps the screen on and blocks screenshots, then starts one
 * Timer with two tasks: a code refresh every 50 s and a result poll every 3 s. A successful code
 * response redraws the bitmap, registers the broadcast receiver once and shows a "refreshed" label
 * for 3 s through mHandler. A poll answer with code 1 opens PayResultActivity. exit() is the
 * shared teardown, and a null mTimer marks that it has already run.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.PaymentBarcodeApi;
import com.cn.tc.client.eetopin.http.api.ShopTccardPushpaymsgApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.utils.LogUtil;
import com.cn.tc.client.eetopin.utils.QrCodeGenerator;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallbackProxy;
import com.umeng.pagesdk.PageManger;

import action.TitleBarHelper;
import com.cn.tc.client.eetopin.utils.ToastHelper;
import action.ActivityUtils;
import action.ClickListenerHelper;
import config.HttpRequestState;
import com.mellanix.base.utils.KeyboardUtils;
import app.misc.AppHelper;
import app.helper.AndroidAppHelper;
import app.request.PostRequest;
import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import storage.SecurePreferences;
import support.HandlerHelper;
import ui.activity.MainHandler;
import ui.activity.OrientationUtils;
import com.cn.tc.client.eetopin.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class EggplantPaymentCodeActivity extends AppActivity {

    private static final String TAG = "PaymentCode";

    private String mCardNo;
    private String mUserId;
    /**
     * Written into the receiver's log line next to each broadcast's receive_time.
     */
    private long mCurTime;
    /**
     * Side length in pixels of the square QR bitmap, set once in initData from MIN_BARCODE_WIDTH
     * dp.
     */
    private int mBmpWidth;
    /**
     * System brightness on the 0 to 255 scale, captured before initData forces 255, and handed
     * back to the window in onDestroy.
     */
    private int mDefScreenBrightness;
    /**
     * Every successful code response calls registerBroadcast, so this flag keeps the receiver
     * registered at most once per activity.
     */
    private boolean mIsRegister = false;
    /**
     * In-memory copy of the QIEZICODE_STATE preference; the checkbox row flips it and each flip is
     * written straight back.
     */
    private boolean mOpenState = false;
    /**
     * Kept so refreshQRCode can recycle the previous bitmap before drawing the next one.
     */
    private Bitmap mQRBmp;

    private ImageView mIvQrcode;
    private TextView mTvRefresh;
    private TextView mTvRefreshDone;
    private View mRlCheckbox;
    private ImageView mCheckbox;
    /**
     * Stays null until the first successful code response registers a receiver.
     */
    private PaymentResultReceiver mReceiver;

    /**
     * Contexts that are not activities, such as the application or a service, cannot start an
     * activity without FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EggplantPaymentCodeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Listens for the pay action on the permission-guarded registration made in registerBroadcast.
     * It logs the extra and stores mCurTime in a local, and takes no further step.
     */
    public final class PaymentResultReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Calling equals on the literal keeps a null action from throwing; a missing
            // receive_time extra reads as 0.
            if (intent != null && "com.cn.tc.clinet.eetopin.pay".equals(intent.getAction())) {
                long receiveTime = intent.getLongExtra("receive_time", 0);
                LogUtil.log(TAG, "curTime=" + mCurTime + ", receive_time=" + receiveTime);
                long curTime = mCurTime;
            }
        }
    }

    /**
     * Returns the system brightness setting. If the read throws, for example because the setting
     * is absent, it returns 255, so onDestroy would leave the window at full brightness.
     */
    private int getScreenBrightness() {
        try {
            return android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
            return 255;
        }
    }

    /**
     * Maps the 0 to 255 scale to the window's 0.0 to 1.0 fraction. For example, 128 becomes 128 /
     * 255 ≈ 0.502 and 255 becomes 1.0. Only this window changes; the system setting stays as it
     * was.
     */
    private void setScreenBrightness(int brightness) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        float b = brightness / 255.0F;
        params.screenBrightness = b;
        getWindow().setAttributes(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the level captured in initData and drops keep-screen-on before teardown. exit()
        // may already have run through goResultActivity, and its null check and catch make the
        // second call harmless.
        setScreenBrightness(mDefScreenBrightness);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        exit();
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_eggplant_pay_code;
    }

    @Override
    public void initView() {
        mIvQrcode = findViewById(ResourceIds.iv_qrcode);
        mTvRefresh = findViewById(ResourceIds.tv_refresh);
        mTvRefreshDone = findViewById(ResourceIds.tv_refresh_done);
        mCheckbox = findViewById(ResourceIds.checkbox);
        mRlCheckbox = findViewById(ResourceIds.rl_checkbox);
        mTvRefresh.setOnClickListener(view -> refreshBarcode(view));
        mRlCheckbox.setOnClickListener(view -> toggleOpenState(view));

        // The secure_user_prefs store holds the switch state here, and the user id and card number
        // that initData reads.
        SecurePreferences sp = SecurePrefs.getInstance(this, "secure_user_prefs").prefs;
        mOpenState = sp.getBoolean("QIEZICODE_STATE", false);
        refreshOpenState();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void initData() {
        // Keep-screen-on stops the code from going dark while it is shown. FLAG_SECURE keeps it
        // out of screenshots and the recent-apps preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        SecurePreferences sp = SecurePrefs.getInstance(this, "secure_user_prefs").prefs;
        // Both reads fall back to an empty string, so the first poll still runs, with an empty
        // user id, if nothing is stored.
        mUserId = sp.getString("userId", "");
        mCardNo = sp.getString("TCCARD_NO", "");
        mOpenState = sp.getBoolean("QIEZICODE_STATE", false);
        // Converts 200 dp to pixels for this display, so the code has the same physical size on
        // any screen density.
        mBmpWidth = (int) AppHelper.dpToPx(this, MIN_BARCODE_WIDTH);
        mDefScreenBrightness = getScreenBrightness();
        // Full brightness helps a scanner read the code; onDestroy puts back mDefScreenBrightness.
        setScreenBrightness(255);

        // Refresh the code every 50s and poll for the payment result every 3s
        mTimer = new Timer();
        // TimerTask.run executes on the Timer's own background thread. Both tasks hop to the UI
        // thread because the requests and their callbacks touch views.
        mTaskRefresh = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> makePaymentBarcode());
            }
        };
        mTaskResult = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> makeResultRequest());
            }
        };
        // The refresh first fires 50 s after start and repeats every 50 s. The poll starts at 5 s
        // and repeats every 3 s. Both share the single Timer thread, and one cancel in exit()
        // stops both.
        mTimer.schedule(mTaskRefresh, 50000, 50000);
        mTimer.schedule(mTaskResult, 5000, 3000);

        // Fetches the first code at once, so the screen does not wait 50 s for the first timer
        // refresh.
        makePaymentBarcode();
    }

    /**
     * Non-null while the page is live. exit() cancels and nulls it, and goResultActivity treats
     * null as already torn down.
     */
    private Timer mTimer;
    private TimerTask mTaskRefresh;
    private TimerTask mTaskResult;

    private static final int MIN_BARCODE_WIDTH = 200;

    /**
     * Repaints only the checkbox image. Callers must flip or load mOpenState first.
     */
    private void refreshOpenState() {
        mCheckbox.setImageResource(mOpenState ? DrawableIds.icon_img2_selected : DrawableIds.icon_img2_unselected);
    }

    /** The open-state switch click, bound through MultiClickListener. */
    public static void toggleOpenStateClick(EggplantPaymentCodeActivity activity, View v) {
        activity.toggleOpenState(v);
    }

    /**
     * Flips the switch, repaints it, then persists it. commit() writes synchronously, so the new
     * value is stored before the method returns and is read back on the next initView or initData.
     */
    private void toggleOpenState(View v) {
        mOpenState = !mOpenState;
        refreshOpenState();

        SecurePrefs securePrefs = SecurePrefs.getInstance(this, "secure_user_prefs");
        SharedPreferences.Editor editor = securePrefs.editor;
        editor.putBoolean("QIEZICODE_STATE", mOpenState);
        editor.commit();
    }

    /**
     * Called on first load, by the 50 s timer task and by the refresh tap. A response counts as a
     * success only when both the bean and its qrStr are non-null. Anything else shows the toast
     * "failed to get payment code", and the page keeps showing the previous code.
     */
    public final void makePaymentBarcode() {
        PostRequest post = new PostRequest(this);
        post.setHandler(new PaymentBarcodeApi());
        post.addListener(new HttpCallbackProxy<HttpData<PaymentBarcodeApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(final HttpData<PaymentBarcodeApi.Bean> data) {
                final PaymentBarcodeApi.Bean b = data.getData();
                if (b != null && b.getQrStr() != null) {
                    refreshQRCode(b.getQrStr());
                    registerBroadcast();
                    mTvRefresh.setVisibility(View.GONE);
                    mTvRefreshDone.setVisibility(View.VISIBLE);
                    // After 3 s the handler swaps the labels back. If several successes land
                    // within 3 s, several messages queue, and each one only resets the same two
                    // views.
                    mHandler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    toast("获取付款码失败");
                }
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                // Failures fall through to the callback proxy's default handling; the timer will
                // try again on its next 50 s tick.
                super.onHttpFail(throwable);
            }
        });
    }

    /**
     * Bound to the main looper so its view changes run on the UI thread. It ignores what and the
     * payload, so any message restores the refresh label.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mTvRefresh.setVisibility(View.VISIBLE);
            mTvRefreshDone.setVisibility(View.GONE);
        }
    };

    private void registerBroadcast() {
        if (!mIsRegister) {
            mIsRegister = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.cn.tc.clinet.eetopin.pay");
            mReceiver = new PaymentResultReceiver();
            // The broadcast-permission argument means only senders holding that permission can
            // deliver the pay action here. The null scheduler runs onReceive on the main thread.
            registerReceiver(mReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
        }
    }

    /**
     * Tagged request_tag so exit() can cancel any poll still in flight.
     */
    final void makeResultRequest() {
        PostRequest post = new PostRequest(this);
        post.tag = "request_tag";
        ShopTccardPushpaymsgApi pushpaymsgApi = new ShopTccardPushpaymsgApi();
        pushpaymsgApi.setUserId(mUserId);
        post.setHandler(pushpaymsgApi);
        post.addListener(new HttpCallbackProxy<HttpData<ShopTccardPushpaymsgApi.Bean>>(this) {

            @Override
            public void onHttpStart(HttpRequestState state) {
            }

            @Override
            public void onHttpSuccess(HttpData<ShopTccardPushpaymsgApi.Bean> data) {
                // Only code 1 ends polling and moves on. Any other code, or a null bean, leaves
                // the timer to poll again.
                if (data.getData() != null && data.getData().getCode() == 1) {
                    goResultActivity(data.getData());
                }
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                // Each failed poll shows the throwable's message, and the timer keeps polling.
                toast(throwable.getMessage());
            }
        });
    }

    /**
     * A poll answer can arrive after teardown, because cancelling by tag may not stop a response
     * already being delivered. The null check below drops such late answers.
     */
    private void goResultActivity(ShopTccardPushpaymsgApi.Bean b) {
        if (null == mTimer) {
            // 已经退出此页面了 不再发送
            return;
        }
        // exit() runs first so the timer and in-flight polls are stopped before the result screen
        // opens; this keeps a second code-1 answer from opening it again.
        exit();
        PayResultActivity.start(EggplantPaymentCodeActivity.this, b.getCode(), b.getMsg(), b.getAmt());
        EggplantPaymentCodeActivity.this.finish();
    }

    /**
     * Shared teardown for both the result path and onDestroy. Each step tolerates a repeat, since
     * the timer is cancelled only when non-null.
     */
    private void exit() {
        AndroidAppHelper.cancelCallsByTag("request_tag");
        if (null != mTimer) {
            mTimer.cancel();
        }
        mTimer = null;
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // "Receiver not registered" is expected when no code response ever succeeded or the
            // receiver was already removed, so only other argument errors are printed.
            if (!e.getMessage().contains("Receiver not registered")) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /** The refresh click, bound through ViewClickListener. */
    public static void refreshBarcodeClick(EggplantPaymentCodeActivity activity, View v) {
        activity.refreshBarcode(v);
    }

    private void refreshBarcode(View v) {
        // The tapped view is not used; a tap simply requests a new code right away.
        makePaymentBarcode();
    }

    /**
     * The argument is the QR payload text from the server. The old bitmap's pixel memory is
     * released before a new mBmpWidth by mBmpWidth bitmap is generated and shown.
     */
    private void refreshQRCode(String imageId) {
        if (mQRBmp != null && !mQRBmp.isRecycled()) {
            mQRBmp.recycle();
            mQRBmp = null;
        }
        Bitmap bmp = QrCodeGenerator.createQrCode(mBmpWidth, mBmpWidth, imageId);
        mQRBmp = bmp;
        mIvQrcode.setImageBitmap(mQRBmp);
    }

    @Override
    public TitleBar findTitleBar(View view) {
        return TitleBarHelper.findTitleBar(this, view);
    }

    @Override
    @SuppressLint("DiscouragedPrivateApi")
    public void fixScreenOrientation(Activity activity) {
        OrientationUtils.fixScreenOrientation(activity);
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(this);
    }

    @Override
    public boolean getBoolean(String key) {
        // Delegates to the two-argument overload, which returns the default false when getBundle()
        // yields no bundle.
        return getBoolean(key, false);
    }

    @Override
    public double getDouble(String key) {
        return getDouble(key, 0.0);
    }

    @Override
    public float getFloat(String key) {
        return getFloat(key, 0.0F);
    }

    @Override
    public View getImmersionBottomView() {
        return null;
    }

    @Override
    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * This getter and the other single-key Bundle getters below return null when getBundle()
     * yields no bundle.
     */
    @Override
    public ArrayList getIntegerArrayList(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getIntegerArrayList(key);
    }

    @Override
    public Drawable getLeftIcon() {
        // Returns null when acquireTitleBar finds no title bar, instead of throwing.
        TitleBar bar = acquireTitleBar();
        if (bar == null) {
            return null;
        }
        return bar.getLeftIcon();
    }

    @Override
    public CharSequence getLeftTitle() {
        return TitleBarHelper.getLeftTitle(this);
    }

    @Override
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    @Override
    public Parcelable getParcelable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getParcelable(key);
    }

    @Override
    public Drawable getRightIcon() {
        TitleBar bar = acquireTitleBar();
        if (bar == null) {
            return null;
        }
        return bar.getRightIcon();
    }

    @Override
    public CharSequence getRightTitle() {
        return TitleBarHelper.getRightTitle(this);
    }

    @Override
    public Serializable getSerializable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getSerializable(key);
    }

    @Override
    public String getString(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getString(key);
    }

    @Override
    public ArrayList getStringArrayList(String key) {
        Bundle bundle = getBundle();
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
    public boolean isAllowOrientation(Activity activity) {
        return OrientationUtils.isAllowOrientation(this, activity);
    }

    @Override
    @SuppressLint("PrivateApi")
    public boolean isTranslucentOrFloating(Activity activity) {
        return OrientationUtils.isTranslucentOrFloating(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Trace calls wrap super.onCreate, so the recorded span covers the base class's setup,
        // which leads to initView and initData.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onHttpSuccess(Object result, boolean cache) {
        onHttpSuccess(result);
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
    public void onRightClick(TitleBar bar) {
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
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onTitleClick(TitleBar bar) {
    }

    @Override
    public boolean post(Runnable runnable) {
        // A zero delay lets post share postDelayed's path through HandlerHelper.
        return postDelayed(runnable, 0L);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long uptimeMillis) {
        // Passes this activity as the token argument of Handler.postAtTime on the shared main
        // handler.
        return MainHandler.HANDLER.postAtTime(runnable, this, uptimeMillis);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return HandlerHelper.postDelayed(this, runnable, delayMillis);
    }

    @Override
    public void removeCallbacks() {
        // Removal goes through HandlerHelper keyed on this activity.
        HandlerHelper.removeAllCallbacks(this);
    }

    @Override
    public void setLeftIcon(int id) {
        TitleBarHelper.setLeftIcon(this, id);
    }

    @Override
    public void setLeftTitle(int id) {
        TitleBarHelper.setLeftTitle(this, id);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        ClickListenerHelper.setOnClickListener(this, listener, ids);
    }

    @Override
    public void setRightIcon(int id) {
        TitleBarHelper.setRightIcon(this, id);
    }

    @Override
    public void setRightTitle(int id) {
        TitleBarHelper.setRightTitle(this, id);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils.showKeyboard(view);
    }

    @Override
    public void startActivity(Class clazz) {
        ActivityUtils.startActivity(this, clazz);
    }

    @Override
    public void toast(Object object) {
        ToastHelper.show(object);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getBoolean(key, defaultValue);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getDouble(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getFloat(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getLong(key, defaultValue);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        HandlerHelper.removeCallbacks(runnable);
    }

    @Override
    public void setLeftIcon(Drawable drawable) {
        // Like the other title setters below, this does nothing when the page has no title bar.
        TitleBar bar = acquireTitleBar();
        if (bar == null) {
            return;
        }
        bar.setLeftIcon(drawable);
    }

    @Override
    public void setLeftTitle(CharSequence title) {
        TitleBar bar = acquireTitleBar();
        if (bar == null) {
            return;
        }
        bar.setLeftTitle(title);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, View... views) {
        ClickListenerHelper.setOnClickListener(listener, views);
    }

    @Override
    public void setRightIcon(Drawable drawable) {
        TitleBar bar = acquireTitleBar();
        if (bar == null) {
            return;
        }
        bar.setRightIcon(drawable);
    }

    @Override
    public void setRightTitle(CharSequence title) {
        TitleBar bar = acquireTitleBar();
        if (bar == null) {
            return;
        }
        bar.setRightTitle(title);
    }

    @Override
    public void toast(CharSequence text) {
        // CharSequence and resource-id toasts use ToastUtils, while the Object overload uses
        // ToastHelper.
        ToastUtils.show(text);
    }

    @Override
    public void setOnClickListener(int... ids) {
        // Uses the activity as the listener; its onClick above has an empty body, so clicks bound
        // this way have no effect.
        setOnClickListener(this, ids);
    }

    @Override
    public void toast(int id) {
        ToastUtils.show(id);
    }

    @Override
    public void setOnClickListener(View... views) {
        setOnClickListener(this, views);
    }

}

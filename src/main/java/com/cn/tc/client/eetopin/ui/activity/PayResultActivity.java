/*
 * Shows the outcome of a payment from three extras set by start: an int status, a message and an
 * amount string. initData treats status 1 as success and shows the success layout, a fixed title
 * and the amount to two decimals, with the currency sign and the decimals in a smaller style. It
 * also posts bus event 1002. Any other status shows the fail icon with the message as title. The
 * OK button and the back key both end in doFinish. The view fields are filled in initView and read
 * in initData, so initView has to run first.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.bar.TitleBar;
import com.umeng.pagesdk.PageManger;

import java.io.Serializable;
import java.util.ArrayList;

import action.ActivityUtils;
import action.ClickListenerHelper;
import analytics.AnalyticsHelper;
import event.EventMessage;
import app.crypto.serialization.AesCmacParameterParser;
import com.cn.tc.client.eetopin.utils.ToastUtils;
import com.mellanix.base.utils.KeyboardUtils;
import app.misc.AppHelper;
import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;
import ui.activity.MainHandler;
import ui.activity.MainThreadUtils;
import ui.activity.OrientationUtils;

public final class PayResultActivity
extends AppActivity {
    /**
     * Extra keys shared by start and initData; each value must be read under the same key it was
     * written with.
     */
    private static final String INTENT_KEY_IN_AMT = "amt";
    private static final String INTENT_KEY_IN_MSG = "msg";
    private static final String INTENT_KEY_IN_STATUS = "status";
    private ImageView mIvStatus;
    private View mLayoutSuccess;
    /**
     * Copied from the status extra in initData; 1 selects the success branch there and the
     * tracking call in doFinish, and a missing extra gives 0.
     */
    private int mStatus;
    private TextView mTvAmt;
    private TextView mTvTitle;

    /**
     * The single exit path for both the OK button and the back key, so the result is set before
     * every finish done here.
     */
    private void doFinish() {
        if (this.mStatus == 1) {
            // Only the success status reports PaymentToBusinessActivity to the analytics helper.
            AnalyticsHelper.getInstance().trackActivity(PaymentToBusinessActivity.class);
        }
        // RESULT_OK is set for success and failure alike, so a caller cannot
        // tell them apart by result code.
        this.setResult(RESULT_OK);
        this.finish();
    }

    /**
     * status goes in as an int, and amt and msg as strings, matching the getInt and getString
     * reads in initData; amt need not be numeric.
     */
    public static void start(Context context, int status, String msg, String amt) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra(INTENT_KEY_IN_STATUS, status);
        intent.putExtra(INTENT_KEY_IN_AMT, amt);
        intent.putExtra(INTENT_KEY_IN_MSG, msg);
        // The platform requires Intent.FLAG_ACTIVITY_NEW_TASK when the context
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
        // One-argument primitive getters forward with false or zero as the default.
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
        // Null: no bottom view is named for immersion handling.
        return null;
    }

    @Override
    public int getInt(String key) {
        return this.getInt(key, 0);
    }

    @Override
    public ArrayList getIntegerArrayList(String key) {
        // Returns null both when there is no bundle and when the key is absent.
        Bundle bundle = this.getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getIntegerArrayList(key);
    }

    @Override
    public int getLayoutId() {
        // Layout resource this screen is built from.
        return LayoutRes.activity_pay_result;
    }

    @Override
    public Drawable getLeftIcon() {
        // With no title bar, null is returned.
        TitleBar bar = this.acquireTitleBar();
        if (bar == null) {
            return null;
        }
        return bar.getLeftIcon();
    }

    @Override
    public CharSequence getLeftTitle() {
        // Text comes through AesCmacParameterParser, while getLeftIcon reads the bar directly.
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
        // Assigned to BaseBundle, where getString is declared.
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
        // With no extra or no bundle this yields 0, which takes the failure branch.
        this.mStatus = this.getInt(INTENT_KEY_IN_STATUS);
        String amount = this.getString(INTENT_KEY_IN_AMT);
        String message = this.getString(INTENT_KEY_IN_MSG);
        // A null amount skips formatting and is used as is.
        if (amount != null) {
            try {
                // Example: "12.5" becomes "12.50" and "3" becomes "3.00"; with no locale given,
                // the default locale chooses the decimal separator.
                amount = String.format("%.2f", Double.valueOf(Double.parseDouble(amount)));
            }
            catch (Exception exception) {
                // On a parse failure the unformatted string is kept and shown.
                exception.printStackTrace();
            }
        }
        if (this.mStatus == 1) {
            this.mLayoutSuccess.setVisibility(View.VISIBLE);
            this.mIvStatus.setImageResource(DrawableIds.icon_pay_success);
            this.mTvTitle.setText("\u652f\u4ed8\u6210\u529f\u5566");
            // Example: amount "12.50" gives the six-character text "¥12.50".
            String text = "\u00a5" + amount;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            // Smaller style for the currency sign and the decimal part
            spannableStringBuilder.setSpan(new TextAppearanceSpan(this, StyleRes.RMBStyle24), text.indexOf("\u00a5"), text.indexOf("\u00a5") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The span starts just after the first '.' and runs to the end of the text.
            spannableStringBuilder.setSpan(new TextAppearanceSpan(this, StyleRes.RMBStyle24), text.indexOf(".") + 1, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // With "¥12.50" the sign span covers indexes 0 to 1 and the decimal span 4 to 6,
            // leaving "12." at normal size; the decimal span is exclusive-inclusive, so text later
            // appended at the end would also take the smaller style.
            this.mTvAmt.setText(spannableStringBuilder);
            // The return skips the failure settings below, so the event is posted only on success.
            AppHelper.postBusEvent(new EventMessage<>(1002));
            return;
        }
        // The title shows the message extra as passed in.
        this.mLayoutSuccess.setVisibility(View.GONE);
        // A null message leaves the title empty, since setText(null) shows no text.
        this.mIvStatus.setImageResource(DrawableIds.fail_icon);
        this.mTvTitle.setText(message);
    }

    @Override
    public void initView() {
        // Must run before initData, which dereferences these views.
        this.mLayoutSuccess = this.findViewById(ResourceIds.layout_success);
        this.mIvStatus = (ImageView)this.findViewById(ResourceIds.iv_status);
        this.mTvTitle = (TextView)this.findViewById(ResourceIds.tv_title_status);
        this.mTvAmt = (TextView)this.findViewById(ResourceIds.tv_amt);
        // Only the OK button gets a listener here, and its taps reach onClick.
        this.findViewById(ResourceIds.btn_ok).setOnClickListener(this);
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
    public void onClick(View view) {
        // Only btn_ok ends the screen; other ids fall through.
        if (view.getId() == ResourceIds.btn_ok) {
            this.doFinish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The trace calls bracket super.onCreate.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onHttpSuccess(Object object, boolean cache) {
        // The cache flag is dropped; cached and fresh results share the one-argument
        // onHttpSuccess.
        this.onHttpSuccess(object);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returning true consumes the key, so super never finishes the
        // activity without setting the result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.doFinish();
            return true;
        }
        // Every other key keeps the default handling.
        return super.onKeyDown(keyCode, keyEvent);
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
        // Only a launch trace precedes super here.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // Unlike onCreate and onStart, the launch trace runs after super, last, and with false as
        // its final argument.
        LaunchManager.onTracePage(this, "page_onResume", false);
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
        // A zero-delay postDelayed, sharing its token handling.
        return this.postDelayed(runnable, 0L);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long uptimeMillis) {
        int initState = MainThreadUtils.initState;
        // Posts on the shared main handler with this activity as token, so removeCallbacks() can
        // clear it.
        return MainHandler.HANDLER.postAtTime(runnable, this, uptimeMillis);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return MainThreadUtils.postDelayed(this, runnable, delayMillis);
    }

    @Override
    public void removeCallbacks() {
        // Clears all callbacks and messages posted with this activity as token.
        MainThreadUtils.removeCallbacksAndMessages(this);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        MainThreadUtils.removeCallbacks(runnable);
    }

    @Override
    public void setLeftIcon(int resId) {
        // Resource-id setters go through AesCmacParameterParser, the others through the bar
        // itself.
        AesCmacParameterParser.setLeftIcon(this, resId);
    }

    @Override
    public void setLeftIcon(Drawable drawable) {
        // Does nothing when no title bar is found.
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
        // Attaches the listener to each view passed.
        ClickListenerHelper.setOnClickListener(onClickListener, views);
    }

    @Override
    public void setOnClickListener(View ... views) {
        // This activity listens, so taps land in onClick.
        this.setOnClickListener(this, views);
    }

    @Override
    public void setOnClickListener(int ... ids) {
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
        // Two-argument getters give defaultValue when the bundle is null or holds no value for the
        // key.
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
        // Example: getInt("status") with no bundle returns the default passed in, 0 from the
        // one-argument form.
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

/*
 * Shows a notice screen ahead of card activation, and its OK button starts real-person
 * verification through RealPersonAuthHelper. A passed check opens ActivateTccardActivity with the
 * returned IdCardInfo, and a failed check opens RpkResultActivity with the failure message.
 * initData and initView load the stored user id and wire the button to onClick. The other members
 * implement host callbacks: typed Bundle getters that fall back when there is no bundle, title-bar
 * accessors, main-thread posting keyed by this activity, and lifecycle hooks wrapped in page
 * tracing calls.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.utils.RealPersonAuthHelper;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.bar.TitleBar;
import com.umeng.pagesdk.PageManger;

import app.crypto.serialization.AesCmacParameterParser;
import com.cn.tc.client.eetopin.utils.ToastUtils;
import app.model.IdCardInfo;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import java.io.Serializable;
import java.util.ArrayList;

import com.mellanix.base.utils.KeyboardUtils;
import action.ActivityUtils;
import action.ClickListenerHelper;
import ui.activity.MainHandler;
import ui.activity.MainThreadUtils;
import ui.activity.OrientationUtils;
import com.cn.tc.client.eetopin.utils.ToastHelper;

public final class ActivateTcCardNoticeActivity extends AppActivity {
   /**
    * Bound in initView; clicks on it are dispatched to onClick because the activity itself is the
    * listener.
    */
   private Button mBtnOk;
   private SecurePrefs mPrefsManager;
   /**
    * Loaded in initData from the "userId" key, or "-1" when the preference holds no such key.
    */
   private String mUserId;

   // Runs real-person verification; on success continues to card activation.
   private void doRpk() {
      // The callback has two outcomes: failure forwards the message to goRpkFail, and a pass hands
      // the verified identity straight to the activation screen; this activity does not finish
      // itself on either path.
      RealPersonAuthHelper.startRealPersonAuth(this, "0", new RealPersonAuthHelper.AuthListener() {
         @Override
         public void onAuthFailed(String message) {
            ActivateTcCardNoticeActivity.this.goRpkFail(message);
         }

         @Override
         public void onAuthPassed(IdCardInfo info) {
            ActivateTccardActivity.start(ActivateTcCardNoticeActivity.this, info, false);
         }
      });
   }

   /**
    * Reports the failure by opening the result screen with the false flag and the message received
    * from the auth callback.
    */
   private void goRpkFail(String message) {
      RpkResultActivity.start(this, false, message);
   }

   /**
    * Static entry point that accepts any Context.
    */
   public static void start(Context context) {
      Intent intent = new Intent(context, ActivateTcCardNoticeActivity.class);
      if (!(context instanceof Activity)) {
         // FLAG_ACTIVITY_NEW_TASK: starting an activity from a non-Activity
         // context, such as an application context or a service, needs it or the platform rejects
         // the call.
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      context.startActivity(intent);
   }

   @Override
   public TitleBar findTitleBar(View view) {
      // Title bar lookup is delegated to AesCmacParameterParser with this activity and the root
      // view.
      return AesCmacParameterParser.findTitleBar(this, view);
   }

   @Override
   @SuppressLint("DiscouragedPrivateApi")
   public void fixScreenOrientation(Activity activity) {
      // Delegates to OrientationUtils.unlockOrientation for the given activity.
      OrientationUtils.unlockOrientation(activity);
   }

   @Override
   public Activity getActivity() {
      return ActivityUtils.getActivity(this);
   }

   @Override
   public boolean getBoolean(String key) {
      // Each one-argument getter forwards to its two-argument form with the type's zero value: for
      // example, getBoolean("k") calls getBoolean("k", false).
      return this.getBoolean(key, false);
   }

   @Override
   public boolean getBoolean(String key, boolean defaultValue) {
      // getBundle may return null; primitive getters then return the supplied default instead of
      // throwing, so getInt("n", 5) with no bundle gives 5.
      Bundle bundle = this.getBundle();
      return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
   }

   @Override
   public double getDouble(String key) {
      return this.getDouble(key, 0.0D);
   }

   @Override
   public double getDouble(String key, double defaultValue) {
      Bundle bundle = this.getBundle();
      return bundle == null ? defaultValue : bundle.getDouble(key, defaultValue);
   }

   @Override
   public float getFloat(String key) {
      return this.getFloat(key, 0.0F);
   }

   @Override
   public float getFloat(String key, float defaultValue) {
      Bundle bundle = this.getBundle();
      return bundle == null ? defaultValue : bundle.getFloat(key, defaultValue);
   }

   @Override
   public View getImmersionBottomView() {
      // Returning null means no bottom view takes part in immersion handling.
      return null;
   }

   @Override
   public int getInt(String key) {
      return this.getInt(key, 0);
   }

   @Override
   public int getInt(String key, int defaultValue) {
      Bundle bundle = this.getBundle();
      return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
   }

   @Override
   public ArrayList<Integer> getIntegerArrayList(String key) {
      Bundle bundle = this.getBundle();
      // Object-typed getters have no default form and return null both when the bundle is missing
      // and when the key is absent.
      return bundle == null ? null : bundle.getIntegerArrayList(key);
   }

   @Override
   public int getLayoutId() {
      return LayoutRes.activity_activate_tc_card_notice;
   }

   @Override
   public Drawable getLeftIcon() {
      TitleBar bar = this.acquireTitleBar();
      // Icon getters tolerate a missing title bar by returning null; the setters below likewise do
      // nothing when acquireTitleBar finds none.
      return bar == null ? null : bar.getLeftIcon();
   }

   @Override
   public CharSequence getLeftTitle() {
      // Title text reads and resource-id setters go through AesCmacParameterParser, while Drawable
      // and CharSequence setters talk to the TitleBar directly.
      return AesCmacParameterParser.getLeftText(this);
   }

   @Override
   public long getLong(String key) {
      return this.getLong(key, 0L);
   }

   @Override
   public long getLong(String key, long defaultValue) {
      Bundle bundle = this.getBundle();
      return bundle == null ? defaultValue : bundle.getLong(key, defaultValue);
   }

   @Override
   public Parcelable getParcelable(String key) {
      Bundle bundle = this.getBundle();
      return bundle == null ? null : bundle.getParcelable(key);
   }

   @Override
   public Drawable getRightIcon() {
      TitleBar bar = this.acquireTitleBar();
      return bar == null ? null : bar.getRightIcon();
   }

   @Override
   public CharSequence getRightTitle() {
      return AesCmacParameterParser.getRightText(this);
   }

   @Override
   public Serializable getSerializable(String key) {
      Bundle bundle = this.getBundle();
      return bundle == null ? null : bundle.getSerializable(key);
   }

   @Override
   public String getString(String key) {
      Bundle bundle = this.getBundle();
      return bundle == null ? null : bundle.getString(key);
   }

   @Override
   public ArrayList<String> getStringArrayList(String key) {
      Bundle bundle = this.getBundle();
      return bundle == null ? null : bundle.getStringArrayList(key);
   }

   @Override
   public void hideKeyboard(View view) {
      KeyboardUtils.hideKeyboard(view);
   }

   @Override
   public void initData() {
      // The preference store is named "secure_user_prefs".
      this.mPrefsManager = SecurePrefs.getInstance(this, "secure_user_prefs");
      this.mUserId = this.mPrefsManager.prefs.getString("userId", "-1");
   }

   @Override
   public void initView() {
      this.mBtnOk = (Button)this.findViewById(ResourceIds.btn_ok);
      // Passing this works because the activity serves as the View.OnClickListener, with onClick
      // below.
      this.mBtnOk.setOnClickListener(this);
   }

   @Override
   public boolean isAllowOrientation(Activity activity) {
      return OrientationUtils.isOrientationFixable(this, activity);
   }

   @Override
   public boolean isStatusBarDarkFont() {
      return true;
   }

   @Override
   @SuppressLint("PrivateApi")
   public boolean isTranslucentOrFloating(Activity activity) {
      return OrientationUtils.isActivityTranslucent(activity);
   }

   @Override
   public void onClick(View view) {
      // Only btn_ok is handled; clicks from any other registered view are ignored.
      if (view.getId() == ResourceIds.btn_ok) {
         this.doRpk();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // The launch trace is recorded first, then the page trace brackets super.onCreate so the
      // measured span covers the base class setup, which includes layout inflation and the init
      // calls.
      LaunchManager.onTracePage(this, "page_onCreate", true);
      PageManger.onTracePageBegin(this, "onCreate", true);
      super.onCreate(savedInstanceState);
      PageManger.onTracePageEnd(this, "onCreate", true);
   }

   @Override
   public void onHttpSuccess(Object result, boolean cached) {
      // The cached flag is dropped; cached and fresh results take the same path.
      this.onHttpSuccess(result);
   }

   @Override
   public void onPause() {
      // The same begin/super/end bracketing is used in onPause, onResume and onStart so each trace
      // spans only the superclass work.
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
   public void onResume() {
      PageManger.onTracePageBegin(this, "onResume", true);
      super.onResume();
      PageManger.onTracePageEnd(this, "onResume", true);
      // The launch trace for resume is recorded after the page trace ends, and unlike the other
      // launch traces its last argument is false.
      LaunchManager.onTracePage(this, "page_onResume", false);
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
      // Reading the token makes sure the handler holder is initialized.
      int token = MainThreadUtils.DEFAULT_TOKEN;
      // post is postDelayed with a zero delay.
      return this.postDelayed(runnable, 0L);
   }

   @Override
   public boolean postAtTime(Runnable runnable, long uptimeMillis) {
      int token = MainThreadUtils.DEFAULT_TOKEN;
      // The activity is passed as the message token, so removeCallbacks() can later drop this
      // runnable together with everything else posted for this activity.
      return MainHandler.MAIN_HANDLER.postAtTime(runnable, this, uptimeMillis);
   }

   @Override
   public boolean postDelayed(Runnable runnable, long delayMillis) {
      // Posting is delegated with this activity as owner.
      return MainThreadUtils.postDelayed(this, runnable, delayMillis);
   }

   @Override
   public void removeCallbacks() {
      // Clears every callback and message posted with this activity as token; call it when tearing
      // down to avoid running work after the screen is gone.
      MainThreadUtils.removeCallbacksAndMessages(this);
   }

   @Override
   public void removeCallbacks(Runnable runnable) {
      MainThreadUtils.removeCallbacks(runnable);
   }

   @Override
   public void setLeftIcon(int id) {
      AesCmacParameterParser.setLeftIcon(this, id);
   }

   @Override
   public void setLeftIcon(Drawable drawable) {
      TitleBar bar = this.acquireTitleBar();
      if (bar != null) {
         bar.setLeftIcon(drawable);
      }
   }

   @Override
   public void setLeftTitle(int id) {
      AesCmacParameterParser.setLeftText(this, id);
   }

   @Override
   public void setLeftTitle(CharSequence text) {
      TitleBar bar = this.acquireTitleBar();
      if (bar != null) {
         bar.setLeftTitle(text);
      }
   }

   @Override
   public void setOnClickListener(View.OnClickListener listener, int... ids) {
      // Resource ids are resolved against this activity before the listener is attached; the View
      // overload below attaches directly.
      ClickListenerHelper.setOnClickListener(this, listener, ids);
   }

   @Override
   public void setOnClickListener(View.OnClickListener listener, View... views) {
      ClickListenerHelper.setOnClickListener(listener, views);
   }

   @Override
   public void setOnClickListener(int... ids) {
      // The listener-less overloads register this activity as the listener, so resulting clicks
      // arrive in onClick.
      this.setOnClickListener(this, ids);
   }

   @Override
   public void setOnClickListener(View... views) {
      this.setOnClickListener(this, views);
   }

   @Override
   public void setRightIcon(int id) {
      AesCmacParameterParser.setRightIcon(this, id);
   }

   @Override
   public void setRightIcon(Drawable drawable) {
      TitleBar bar = this.acquireTitleBar();
      if (bar != null) {
         bar.setRightIcon(drawable);
      }
   }

   @Override
   public void setRightTitle(int id) {
      AesCmacParameterParser.setRightText(this, id);
   }

   @Override
   public void setRightTitle(CharSequence text) {
      TitleBar bar = this.acquireTitleBar();
      if (bar != null) {
         bar.setRightTitle(text);
      }
   }

   @Override
   public void showKeyboard(View view) {
      KeyboardUtils.showKeyboard(view);
   }

   @Override
   public void startActivity(Class<? extends Activity> clazz) {
      // Launches the given activity class through ActivityUtils with this activity as the starting
      // context.
      ActivityUtils.startActivity(this, clazz);
   }

   @Override
   public void toast(int id) {
      // Resource-id and CharSequence toasts go through ToastHelper, while the Object overload uses
      // ToastUtils.
      ToastHelper.show(id);
   }

   @Override
   public void toast(Object object) {
      ToastUtils.show(object);
   }

   @Override
   public void toast(CharSequence text) {
      ToastHelper.show(text);
   }
}

/*
 * Shows a user's system messages as a paged list that can be refreshed and extended, 20 items per
 * page. initData reads the user id from secure prefs, creates the item list and requests page 1.
 * The refresh listener sets mPage and calls loadMsgList, which sends a GET request through
 * MsgListApi. Both request callbacks stop the refresh and load-more indicators, and the success
 * callback calls refreshUI, which shows or hides the no-data view based on the list size. onResume
 * clears a new-notice flag in the prefs, and most other methods forward bundle reads, title bar
 * access, main-thread posting, toasts and click listeners to helper classes.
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
import android.widget.ListView;

import app.crypto.serialization.AesCmacParameterParser;
import com.cn.tc.client.eetopin.utils.ToastUtils;
import app.request.BaseRequest;
import app.request.GetRequest;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.MsgListApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallbackProxy;
import com.umeng.pagesdk.PageManger;
import refreshlayout.RefreshEvent;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import refresh.RefreshCompleteListener;
import com.mellanix.base.utils.KeyboardUtils;
import action.ActivityUtils;
import action.ClickListenerHelper;
import toast.AppToast;
import ui.activity.MainHandler;
import ui.activity.MainThreadUtils;
import ui.activity.OrientationUtils;

import java.io.Serializable;
import java.util.ArrayList;

public final class SysMsgListActivity extends AppActivity {

   /**
    * Sent to the server as the page size and also used to work out the next page number from the
    * number of items held.
    */
   private static final int PAGE_SIZE = 20;
   private String mUserId;
   private SecurePrefs mPrefManager;
   private ListView mListView;
   private View mNoDataView;
   private RefreshEvent mRefreshLayout;
   /**
    * Page numbers start at 1, so a value of 1 always means reload from the first page.
    */
   private int mPage = 1;
   /**
    * Its size drives both the next page number and the no-data view; it is created in initData, so
    * the refresh listener and refreshUI expect initData to have run first.
    */
   private ArrayList<Object> mDataList;

   @Override
   public void initView() {
      mListView = (ListView) findViewById(ResourceIds.msg_listview);
      mRefreshLayout = (RefreshEvent) findViewById(ResourceIds.refreshLayout);
      mNoDataView = findViewById(ResourceIds.layout_nodata);
      // The view is set up and enabled before the listener is attached, so any gesture reaches the
      // listener below.
      mRefreshLayout.init();
      mRefreshLayout.setEnabled(true);
      mRefreshLayout.setOnRefreshCompleteListener(new RefreshCompleteListener() {
         @Override
         public final void onRefresh(RefreshLayout refreshEvent) {
            // A pull-to-refresh always restarts at page 1 instead of continuing from the items
            // already held.
            mPage = 1;
            mRefreshLayout.startRefresh();
            loadMsgList();
         }
         @Override
         public final void onRefreshComplete() {
            // Next page follows from how many items are already loaded
            if (mDataList.size() <= 0) {
               mPage = 1;
            } else {
               // With 20 items held this gives 19 / 20 + 2 = 2, with 21 items it gives 20 / 20 + 2
               // = 3, and with 40 items it gives 39 / 20 + 2 = 3, so a partly filled last page is
               // requested again.
               mPage = (mDataList.size() - 1) / PAGE_SIZE + 2;
            }
            loadMsgList();
         }
      });
   }

   public static void start(Context context) {
      Intent intent = new Intent(context, SysMsgListActivity.class);
      // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws, so
      // the flag is added only in that case.
      if (!(context instanceof Activity)) {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
   }

   @Override
   public void initData() {
      mPrefManager = SecurePrefs.getInstance(this, "secure_user_prefs");
      // If no user id is stored, the empty string is used and the request is still sent with it.
      mUserId = mPrefManager.prefs.getString("userId", "");
      mDataList = new ArrayList<>();
      // mPage is still at its initial value of 1 here, so the first load fetches page 1.
      loadMsgList();

   }

   /**
    * The page is read from mPage when the request is built, so callers must set mPage before
    * calling this method.
    */
   private void loadMsgList() {
      BaseRequest<GetRequest> request = new GetRequest(this);
      MsgListApi api = new MsgListApi();
      api.setUserId(mUserId);
      api.setPage(mPage);
      api.setPageSize(PAGE_SIZE);
      request.setHandler(api);
      // The callback proxy is built with this activity, and the overridden methods call or replace
      // its default handling.
      request.addListener(new HttpCallbackProxy<HttpData<MsgListApi.Bean>>(this) {
         @Override
         public void onHttpFail(Throwable throwable) {
            super.onHttpFail(throwable);
            // Both indicators are stopped on failure because the code does not track whether a
            // refresh or a load-more started the request.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
         }

         @Override
         public void onHttpSuccess(HttpData<MsgListApi.Bean> data) {
            // The same pair of calls runs on success, so neither indicator is left spinning
            // whatever the result.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            refreshUI();
         }
      });
   }

   private void refreshUI() {
      // An empty list shows the no-data view and returns early, which skips the line that hides
      // it.
      if (mDataList.size() <= 0) {
         mNoDataView.setVisibility(View.VISIBLE);
         return;
      }
      mNoDataView.setVisibility(View.GONE);
   }

   @Override
   public int getLayoutId() {
      return LayoutRes.activity_sys_msglist;
   }

   @Override
   public void onClick(View view) {
   }

   @Override
   public void onResume() {
      // The page trace begin and end calls bracket super.onResume, so the traced span covers the
      // superclass work.
      PageManger.onTracePageBegin(this, "onResume", true);
      super.onResume();
      // Clears the new-notice flag each time the screen comes to the front; mPrefManager is set in
      // initData, so that must have run before this point.
      mPrefManager.editor.putBoolean("SHAREPREF_NEW_NOTICE", false);
      // commit writes synchronously and returns a result, which is ignored here.
      mPrefManager.editor.commit();
      LaunchManager.onTracePage(this, "page_onResume", false);
      PageManger.onTracePageEnd(this, "onResume", true);
   }

   @Override
   public boolean isAllowOrientation(Activity activity){
      return OrientationUtils.isOrientationFixable(this, activity);
   }

   @Override
   @SuppressLint("DiscouragedPrivateApi")
   public void fixScreenOrientation(Activity activity) {
      OrientationUtils.unlockOrientation(activity);
   }

   @Override
   @SuppressLint("PrivateApi")
   public boolean isTranslucentOrFloating(Activity activity){
      return OrientationUtils.isActivityTranslucent(activity);
   }

   @Override
   public int getInt(String key, int defaultValue){
      // Every typed getter below follows this pattern: with no bundle it returns the default,
      // otherwise it returns the bundle value, which is the default when the key is missing.
      BaseBundle bundle = this.getBundle();
      int value;
      value = bundle == null ? defaultValue : bundle.getInt(key, defaultValue);

      return value;
   }

   @Override
   public int getInt(String key){
      // The overloads without a default fall back to zero or false.
      return getInt(key, 0);
   }

   @Override
   public float getFloat(String key, float defaultValue) {
      Bundle bundle = this.getBundle();
      float value;
      value = bundle == null ? defaultValue : bundle.getFloat(key, defaultValue);

      return value;
   }

   @Override
   public float getFloat(String key) {
      return getFloat(key, 0.0F);
   }

   @Override
   public boolean getBoolean(String key){
      return getBoolean(key, false);
   }

   @Override
   public boolean getBoolean(String key, boolean defaultValue) {
      BaseBundle bundle = this.getBundle();
      boolean value;
      value = bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);

      return value;
   }

   @Override
   public double getDouble(String key) {
      return getDouble(key, 0.0);
   }

   @Override
   public double getDouble(String key, double defaultValue) {
      BaseBundle bundle = this.getBundle();
      double value;
      value = bundle == null ? defaultValue : bundle.getDouble(key, defaultValue);

      return value;
   }

   @Override
   public long getLong(String key) {
      return getLong(key, 0L);
   }

   @Override
   public long getLong(String key, long defaultValue) {
      BaseBundle bundle = this.getBundle();
      long value;
      value = bundle == null ? defaultValue : bundle.getLong(key, defaultValue);

      return value;
   }

   @Override
   public String getString(String key) {
      BaseBundle bundle = this.getBundle();
      String value;
      // The overloads without a default return null both when no bundle exists and when the key is
      // missing.
      value = bundle == null ? null : bundle.getString(key);

      return value;
   }

   @Override
   public ArrayList getIntegerArrayList(String key) {
      Bundle bundle = this.getBundle();
      ArrayList value;
      // The raw ArrayList type is kept as it is declared in the overridden method.
      value = bundle == null ? null : bundle.getIntegerArrayList(key);

      return value;
   }

   @Override
   public ArrayList getStringArrayList(String key) {
      Bundle bundle = this.getBundle();
      ArrayList value;
      value = bundle == null ? null : bundle.getStringArrayList(key);

      return value;
   }

   @Override
   public Serializable getSerializable(String key) {
      Bundle bundle = this.getBundle();
      Serializable value;
      value = bundle == null ? null : bundle.getSerializable(key);

      return value;
   }

   @Override
   public Parcelable getParcelable(String key) {
      Bundle bundle = this.getBundle();
      Parcelable value;
      value = bundle == null ? null : bundle.getParcelable(key);

      return value;
   }

   @Override
   public void startActivity(Class clazz){
      ActivityUtils.startActivity(this, clazz);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // The launch trace is recorded before the page trace begins, and both run before
      // super.onCreate.
      LaunchManager.onTracePage(this, "page_onCreate", true);

      PageManger.onTracePageBegin(this, "onCreate", true);
      super.onCreate(savedInstanceState);
      PageManger.onTracePageEnd(this, "onCreate", true);
   }

   @Override
   public void onHttpSuccess(Object result, boolean cache) {
      // The cache flag is dropped, so cached and network results go through the same
      // single-argument handler.
      this.onHttpSuccess(result);
   }

   @Override
   public void onStart() {
      LaunchManager.onTracePage(this, "page_onStart", true);
      PageManger.onTracePageBegin(this, "onStart", true);
      super.onStart();
      PageManger.onTracePageEnd(this, "onStart", true);
   }

   @Override
   public void onPause() {
      PageManger.onTracePageBegin(this, "onPause", true);
      super.onPause();
      PageManger.onTracePageEnd(this, "onPause", true);
   }

   @Override
   public void showKeyboard(View view) {
      KeyboardUtils.showKeyboard(view);
   }

   @Override
   public boolean postDelayed(Runnable runnable, long delayMillis) {
      return MainThreadUtils.postDelayed(this, runnable, delayMillis);
   }

   @Override
   public boolean postAtTime(Runnable runnable, long uptimeMillis) {
      int token = MainThreadUtils.DEFAULT_TOKEN;
      // Passes this activity as the Handler token, and uptimeMillis is measured on the
      // SystemClock.uptimeMillis clock rather than wall time.
      boolean posted = MainHandler.MAIN_HANDLER.postAtTime(runnable, this, uptimeMillis);
      return posted;
   }

   @Override
   public boolean post(Runnable runnable){
      int token = MainThreadUtils.DEFAULT_TOKEN;
      // Posting now is treated as a delayed post with a delay of zero.
      return postDelayed(runnable, 0L);
   }

   @Override
   public void onStop() {
      // Stop and restart record only the launch trace, with no page trace begin or end pair.
      LaunchManager.onTracePage(this, "page_onStop", true);
      super.onStop();
   }

   @Override
   public void onRestart() {
      LaunchManager.onTracePage(this, "page_onReStart", true);
      super.onRestart();
   }

   @Override
   public Drawable getLeftIcon() {
      // Each title bar getter returns null when no title bar is found, and each setter does
      // nothing in that case.
      TitleBar titleBar = this.acquireTitleBar();
      Drawable icon;
      if (titleBar == null) {
         icon = null;
      } else {
         icon = titleBar.getLeftIcon();
      }

      return icon;
   }

   @Override
   public Drawable getRightIcon() {
      TitleBar titleBar = this.acquireTitleBar();
      Drawable icon;
      if (titleBar == null) {
         icon = null;
      } else {
         icon = titleBar.getRightIcon();
      }

      return icon;
   }

   @Override
   public void setLeftIcon(Drawable drawable) {
      TitleBar titleBar = this.acquireTitleBar();
      if (titleBar == null) {
         return;
      } else {
         titleBar.setLeftIcon(drawable);
      }
   }

   @Override
   public void setRightIcon(Drawable drawable) {
      TitleBar titleBar = this.acquireTitleBar();
      if (titleBar == null) {
         return;
      } else {
         titleBar.setRightIcon(drawable);
      }
   }

   @Override
   public CharSequence getLeftTitle() {
      // Title text is read through AesCmacParameterParser, whereas the icon getters above read the
      // title bar directly.
      return AesCmacParameterParser.getLeftText(this);
   }

   @Override
   public CharSequence getRightTitle() {
      return AesCmacParameterParser.getRightText(this);
   }

   @Override
   public void setLeftTitle(CharSequence title) {
      TitleBar titleBar = this.acquireTitleBar();
      if (titleBar == null) {
         return;
      } else {
         titleBar.setLeftTitle(title);
      }
   }

   @Override
   public void setRightTitle(CharSequence title) {
      TitleBar titleBar = this.acquireTitleBar();
      if (titleBar == null) {
         return;
      } else {
         titleBar.setRightTitle(title);
      }
   }

   @Override
   public void setLeftIcon(int id) {
      AesCmacParameterParser.setLeftIcon(this, id);
   }

   @Override
   public void setRightIcon(int id) {
      AesCmacParameterParser.setRightIcon(this, id);
   }

   @Override
   public void setLeftTitle(int id) {
      AesCmacParameterParser.setLeftText(this, id);
   }

   @Override
   public void setRightTitle(int id) {
      AesCmacParameterParser.setRightText(this, id);
   }

   @Override
   public TitleBar findTitleBar(View view) {
      return AesCmacParameterParser.findTitleBar(this, view);
   }

   @Override
   public void onTitleClick(TitleBar titleBar) {
   }

   @Override
   public void onRightClick(TitleBar titleBar) {
   }

   @Override
   public View getImmersionBottomView() {
      // Returning null means no bottom view is given for immersion handling.
      return null;
   }

   @Override
   public void removeCallbacks() {
      // Removes the callbacks and messages associated with this activity.
      MainThreadUtils.removeCallbacksAndMessages(this);
   }

   @Override
   public void hideKeyboard(View view) {
      KeyboardUtils.hideKeyboard(view);
   }

   @Override
   public void removeCallbacks(Runnable runnable) {
      MainThreadUtils.removeCallbacks(runnable);
   }

   @Override
   public void setOnClickListener(int... ids) {
      // Uses this activity as the listener, so clicks on these views end in onClick, which does
      // nothing here.
      setOnClickListener(this, ids);
   }

   @Override
   public void toast(Object object){
      ToastUtils.show(object);
   }

   @Override
   public Activity getActivity(){
      return ActivityUtils.getActivity(this);
   }

   @Override
   public void toast(CharSequence text){
      AppToast.show(text);
   }

   @Override
   public void toast(int id){
      AppToast.show(id);
   }

   @Override
   public void setOnClickListener(View.OnClickListener listener, int... ids) {
      ClickListenerHelper.setOnClickListener(this, listener, ids);
   }

   @Override
   public void setOnClickListener(View.OnClickListener listener, View... views) {
      ClickListenerHelper.setOnClickListener(listener, views);
   }

   @Override
   public void setOnClickListener(View... views) {
      // Same as the id overload: the activity is the listener, so the given views get the empty
      // onClick.
      setOnClickListener(this, views);
   }
}

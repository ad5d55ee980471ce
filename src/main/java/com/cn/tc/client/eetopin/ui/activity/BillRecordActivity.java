/*
 * Shows the paged bill records of one card number in a list with pull-to-refresh and load-more.
 * initData reads the card number from the launch extras and calls loadData, and the refresh
 * listener set up in initView calls loadData again after setting mPage, so the page counter,
 * mDataList and the adapter's items are shared state between these paths. Each successful page
 * either replaces (page 1) or extends both lists, while failures step mPage back so the same page
 * is asked for again. The rest of the class forwards title bar, bundle, toast, main-thread
 * posting, click and orientation calls to helper classes, and brackets lifecycle callbacks with
 * page tracing.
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
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crypto.serialization.AesCmacParameterParser;
import com.cn.tc.client.eetopin.utils.ToastUtils;
import app.ui.adapter.BillAdapter;
import app.model.BillItem;
import app.request.PostRequest;
import res.R;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.BillRecordApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallbackProxy;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.pagesdk.PageManger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.mellanix.base.utils.KeyboardUtils;
import refresh.RefreshCompleteListener;
import action.ActivityUtils;
import action.ClickListenerHelper;
import ui.activity.MainHandler;
import ui.activity.MainThreadUtils;
import ui.activity.OrientationUtils;

public final class BillRecordActivity extends AppActivity {

    /**
     * Size of a full page; a reply shorter than this marks the end of the records.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Extra key shared by start(), which writes the card number, and initData(), which reads it
     * back.
     */
    private static final String INTENT_KEY_IN_FROM_CARDNO = "card_no";

    /**
     * Opens the record list for one card number, passing it through the intent extras under
     * INTENT_KEY_IN_FROM_CARDNO.
     */
    public static void start(Context context, String carId) {
        Intent intent = new Intent(context, BillRecordActivity.class);
        intent.putExtra(INTENT_KEY_IN_FROM_CARDNO, carId);
        // Android rejects starting an activity from a non-Activity context, such as an application
        // context, unless NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private String mCardNo;
    private RecyclerView mRlvRecord;
    private View mNoDataView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * 1-based page number of the last page requested; reset to 1 by a refresh and raised by one
     * for each load-more.
     */
    private int mPage = 1;

    /**
     * Mirrors the adapter's items in the same order, so a position in the list can index it
     * directly; both are cleared on page 1 and appended together.
     */
    private List<BillItem> mDataList = new ArrayList<>();

    private BillAdapter mBillAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_record;
    }

    @Override
    public void initView() {
        mRlvRecord = (RecyclerView) findViewById(R.id.rlv_record);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mNoDataView = findViewById(R.id.layout_nodata);
        // Lets load-more fire even when the rows do not fill the screen, so a short first page can
        // still page on.
        mSmartRefreshLayout.mEnableRefresh = true;
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.mEnableLoadMoreWhenContentNotFull = true;
        // pass the flag on to the refresh content, if it is already attached
        if (mSmartRefreshLayout.mRefreshContent != null) {
            mSmartRefreshLayout.mRefreshContent.mBoundaryAdapter.mEnableLoadMoreWhenContentNotFull = true;
        }
        mSmartRefreshLayout.mEnableAutoLoadMore = true;
        // onRefresh restarts from page 1; onRefreshComplete asks for the next page, so the two
        // callbacks share mPage with loadData's handlers.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new RefreshCompleteListener() {
            @Override
            public void onRefreshComplete() {
                // Raised before the request; the handlers step it back if that page fails or comes
                // back without data.
                mPage++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout event) {
                mPage = 1;
                // A previous short page may have set no-more-data, which would block load-more on
                // the fresh list.
                mSmartRefreshLayout.setNoMoreData(false);
                mSmartRefreshLayout.setEnableLoadMore(true);
                loadData();
            }
        });

        mBillAdapter = new BillAdapter(this);
        mRlvRecord.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRlvRecord.setAdapter(mBillAdapter);
        mBillAdapter.listener = new ActivityCallbackAdapter(this);
        mNoDataView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // getString returns null when there is no bundle, in which case the request is sent with a
        // null card number.
        mCardNo = getString(INTENT_KEY_IN_FROM_CARDNO);
        loadData();
    }

    /**
     * Sends one request for page mPage of mCardNo; the outcome is handled only in the callbacks,
     * which close both refresh and load-more indicators before anything else.
     */
    private void loadData() {
        PostRequest saveShareInfoApi = new PostRequest(this);
        BillRecordApi api = new BillRecordApi();
        api.setCardNo(mCardNo);
        api.setPage(mPage);
        api.resetPageSize();
        saveShareInfoApi.setHandler(api);
        // The proxy is built with this activity, and onHttpFail and onHttpSuccess below are the
        // only places that change the lists after a request.
        saveShareInfoApi.addListener(new HttpCallbackProxy<HttpData<List<BillItem>>>(this) {
            @Override
            public void onHttpFail(Throwable e) {
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                // Steps back so the next load-more asks for the failed page again, e.g. page 3
                // fails, mPage goes to 2, and the next load-more raises it to 3. Page 1 is never
                // lowered.
                if (mPage > 1) {
                    mPage--;
                }
                // Shows the empty view only when nothing was ever loaded; rows already shown stay
                // after a failed later page.
                if (mDataList.size() == 0) {
                    mRlvRecord.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHttpSuccess(HttpData<List<BillItem>> result) {
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                // A null body or null data returns after the two layout calls above. mPage is
                // stepped back as in onHttpFail, and both lists and the view visibility are left
                // as they were.
                if (result == null || result.getData() == null) {
                    if (mPage > 1) {
                        mPage--;
                    }
                    return;
                }
                // Page 1 comes from the first load or a refresh, so old rows are dropped before
                // the new page is added.
                if (mPage == 1) {
                    mDataList.clear();
                    mBillAdapter.items.clear();
                    mBillAdapter.notifyDataSetChanged();
                }
                // An empty page adds nothing and marks the end of the data, so auto load-more
                // stops asking.
                if (result.getData().size() > 0) {
                    mDataList.addAll(result.getData());
                    List<BillItem> list = result.getData();
                    // append to the adapter and notify only the inserted range
                    if (list != null && !list.isEmpty()) {
                        mBillAdapter.items.addAll(list);
                        // Start index of the newly added rows, e.g. 10 items before and 7 added
                        // gives size 17, start 17 - 7 = 10, count 7.
                        int start = mBillAdapter.items.size() - list.size();
                        int count = list.size();
                        mBillAdapter.notifyItemRangeInserted(start, count);
                    }
                    // A full page of 10 leaves more to load; 7 rows, fewer than PAGE_SIZE, means
                    // the last page was reached.
                    mSmartRefreshLayout.setNoMoreData(result.getData().size() < PAGE_SIZE);
                    mSmartRefreshLayout.setEnableLoadMore(true);
                } else {
                    mSmartRefreshLayout.setNoMoreData(true);
                }
                mBillAdapter.notifyDataSetChanged();

                // Visibility depends on the total loaded, not on this page, so an empty later page
                // keeps the existing rows shown.
                if (mDataList.size() > 0) {
                    mRlvRecord.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                } else {
                    mRlvRecord.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    // With no rows there is nothing to page past, so load-more is turned off until
                    // a refresh turns it back on.
                    mSmartRefreshLayout.setEnableLoadMore(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity through onReturn; returning true stops the superclass from also
        // handling the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onReturn();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onReturn() {
        finish();
    }

    @Override
    public void startActivity(Class<? extends android.app.Activity> clazz) {
        ActivityUtils.startActivity(this,
            clazz);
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
    public CharSequence getLeftTitle() {
        return AesCmacParameterParser.getLeftText(this);
    }

    @Override
    public void setLeftTitle(CharSequence text) {
        // Without a title bar the text setter does nothing; the int-resource variants go through
        // AesCmacParameterParser instead.
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return;
        }
        titleBar.setLeftTitle(text);
    }

    @Override
    public void setLeftTitle(int id) {
        AesCmacParameterParser.setLeftText(this, id);
    }

    @Override
    public CharSequence getRightTitle() {
        return AesCmacParameterParser.getRightText(this);
    }

    @Override
    public void setRightTitle(CharSequence text) {
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return;
        }
        titleBar.setRightTitle(text);
    }

    @Override
    public void setRightTitle(int id) {
        AesCmacParameterParser.setRightText(this, id);
    }

    @Override
    public Drawable getLeftIcon() {
        // Returns null when the layout has no title bar.
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return null;
        }
        return titleBar.getLeftIcon();
    }

    @Override
    public void setLeftIcon(Drawable id) {
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return;
        }
        titleBar.setLeftIcon(id);
    }

    @Override
    public void setLeftIcon(int id) {
        AesCmacParameterParser.setLeftIcon(this, id);
    }

    @Override
    public Drawable getRightIcon() {
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return null;
        }
        return titleBar.getRightIcon();
    }

    @Override
    public void setRightIcon(Drawable id) {
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return;
        }
        titleBar.setRightIcon(id);
    }

    @Override
    public void setRightIcon(int id) {
        AesCmacParameterParser.setRightIcon(this, id);
    }

    @Override
    public boolean isAllowOrientation(Activity activity) {
        return OrientationUtils.isOrientationFixable(this, activity);
    }

    @Override
    @SuppressLint("DiscouragedPrivateApi")
    public void fixScreenOrientation(Activity activity) {
        OrientationUtils.unlockOrientation(activity);
    }

    @SuppressLint("PrivateApi")
    @Override
    public boolean isTranslucentOrFloating(Activity activity) {
        return OrientationUtils.isActivityTranslucent(activity);
    }

    @Override
    public void toast(CharSequence text) {
        com.cn.tc.client.eetopin.utils.ToastUtils.show(text);
    }

    @Override
    public void toast(int id) {
        com.cn.tc.client.eetopin.utils.ToastUtils.show(id);
    }

    @Override
    public void toast(Object object) {
        ToastUtils.show(object);
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(this);
    }

    @Override
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        // Each getter falls back to its default, or to null for object types, when getBundle()
        // yields no bundle.
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getBoolean(key, defaultValue);
    }

    @Override
    public double getDouble(String key) {
        return getDouble(key, 0.0);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getDouble(key, defaultValue);
    }

    @Override
    public float getFloat(String key) {
        return getFloat(key, 0.0F);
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
    public int getInt(String key) {
        return getInt(key, 0);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getLong(key, defaultValue);
    }

    @Override
    public ArrayList getIntegerArrayList(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getIntegerArrayList(key);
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
    public Serializable getSerializable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getSerializable(key);
    }

    @Override
    public String getString(String key) {
        BaseBundle bundle = getBundle();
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
    public boolean post(Runnable runnable) {
        int token = MainThreadUtils.DEFAULT_TOKEN;
        return postDelayed(runnable, 0L);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return MainThreadUtils.postDelayed(this, runnable, delayMillis);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long uptimeMillis) {
        int token = MainThreadUtils.DEFAULT_TOKEN;
        // The activity is passed as the token, the same object removeCallbacks() hands to
        // removeCallbacksAndMessages to clear everything queued for it.
        return MainHandler.MAIN_HANDLER.postAtTime(runnable, this, uptimeMillis);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        MainThreadUtils.removeCallbacks(runnable);
    }

    @Override
    public void removeCallbacks() {
        MainThreadUtils.removeCallbacksAndMessages(this);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils.showKeyboard(view);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils.hideKeyboard(view);
    }

    @Override
    public View getImmersionBottomView() {
        return null;
    }

    /**
     * Drops the status flag and forwards to the one-argument overload.
     */
    @Override
    public void onHttpSuccess(Object object,boolean status){
        onHttpSuccess(object);
    }

    @Override
    public void setOnClickListener(int... ids) {
        setOnClickListener(this, ids);
    }

    @Override
    public void setOnClickListener(View... views) {
        setOnClickListener(this, views);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        ClickListenerHelper.setOnClickListenerByIds(this, listener, ids);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, View... views) {
        ClickListenerHelper.setOnClickListener(listener, views);
    }

    /**
     * Entry point for code outside the activity, such as the adapter's callback, to open the
     * detail page of a row.
     */
    public static void openBillDetail(BillRecordActivity activity, int pos) {
        activity.openBillDetailAt(pos);
    }

    /**
     * pos must be a valid index into mDataList, which holds the same rows in the same order as the
     * adapter; List.get throws for an index out of range.
     */
    private void openBillDetailAt(int pos) {
        BillDetailActivity.start(this, mDataList.get(pos));
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Begin and end traces bracket super.onCreate so the recorded span covers the framework's
        // own work, and therefore initView and initData if the base class runs them there.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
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
        // The launch trace is recorded after super.onResume with false, unlike the other lifecycle
        // traces, which pass true.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onStop() {
        // Only the launch trace is recorded here, before super.onStop, without a begin and end
        // pair.
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}

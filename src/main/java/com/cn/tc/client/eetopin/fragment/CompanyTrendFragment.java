/*
 * Shows one company's trend feed in a ListView that supports pull-to-refresh and load-more.
 * onCreateView inflates the layout, initViews wires the refresh callbacks, and initData reads ids
 * from shared preferences, builds the adapter and shows any cached trends. A refresh or load-more
 * sends an HTTP request, and handleNewData or handlePreviousData parses the response into
 * fetchedTrends or trendList before posting a code to handler, which merges the result into
 * trendDataList and redraws. Broadcasts, item clicks and activity results change trendDataList in
 * place, and inserts go below a leading entity-type "7" item so that item stays at the top.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.CompanyDetailActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.MessageDetailActivity;
import com.cn.tc.client.eetopin.adapter.ListViewAdapter;
import com.cn.tc.client.eetopin.db.TrendCache;
import com.cn.tc.client.eetopin.interfaces.MyItemClick;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.Comment;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.TrendData;
import com.cn.tc.client.eetopin.entity.TrendList;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyTrendFragment extends Fragment {
    private View rootView;
    private View homeLayout;
    private ListView listView;
    private ListViewAdapter adapter;
    private RefreshLayout refreshLayout;
    private String userId;
    private String entId;
    /**
     * Holds a parsed page from a response until the handler has used it; cases 0 and 2 set it back
     * to null, so a later message cannot append the same page twice.
     */
    private TrendList trendList = null;
    /**
     * 刷新当前时间戳
     */
    private String refreshCursor = "0";
    /**
     * 加载数据当前时间戳
     */
    private String loadCursor = "0";
    /**
     * The list the adapter shows and the one the click handlers index by position, so it must stay
     * in step with the adapter; case 0 and loadCachedData replace the whole object and then pass
     * the new list to adapter.refresh.
     */
    private List<TrendData> trendDataList = new ArrayList<>();
    /**
     * Result of the latest refresh parse, handed over whole to trendDataList in handler case 0.
     */
    private List<TrendData> fetchedTrends = new ArrayList<>();
    /**
     * Reused buffer of app-level cached trends that are not marked isMyShow, put in front of each
     * refreshed page.
     */
    private ArrayList<TrendData> extraTrends = new ArrayList<>();

    private MyItemClick itemClickListener = null;
    private int loadType = 1;
    private Context context;
    /**
     * Key for TrendCache reads and writes and passed to the adapter; this class keeps it at 0.
     */
    int cacheType = 0;
    /**
     * Lets only one older-page request run at a time; both response callbacks clear it.
     */
    private boolean isLoading = false;

    /**
     * A Handler made without a Looper uses the Looper of the thread that creates the fragment,
     * normally the main thread, so network callbacks post here and all list and view changes
     * happen on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(final android.os.Message msg) {
            super.handleMessage(msg);
            // Codes sent by this class are 0 (refresh parsed) and 1 (refresh rejected or
            // unreadable). Then 2 (older page parsed) and 3 (older page rejected or unreadable).
            // Then 6 (parse error, obj 0 from a refresh and 1 from an older page). Then 14 and 15
            // (network failure for the older page and the refresh). Every case calls
            // refreshLayout.finishRefresh() and finishLoadmore() first.
            switch (msg.what) {
                case 0:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();

                    // A refresh replaces the list instead of merging, so any older pages loaded
                    // before are dropped.
                    trendDataList = fetchedTrends;
                    trendList = null;

                    EETOPINApplication.sharedPrefs.putString("lastUpdateTime_homepage", new Date().toLocaleString());

                    // Trends marked isMyShow are removed from the list returned by
                    // getCachedTrends, and the rest are copied into extraTrends.
                    ArrayList<TrendData> updatedTrends = EETOPINApplication.getInstance().getCachedTrends();
                    List<TrendData> toRemove = new ArrayList<>();
                    for (TrendData trendData : updatedTrends) {
                        if (trendData.isMyShow()) {
                            toRemove.add(trendData);
                        }
                    }
                    updatedTrends.removeAll(toRemove);

                    extraTrends.clear();
                    extraTrends.addAll(updatedTrends);
                    if (extraTrends != null && extraTrends.size() > 0) {
                        // A leading type "7" item keeps first place. For example, a fetched [A(7),
                        // B] with extras [X, Y] gives [A, X, Y, B], and a fetched [A, B] gives [X,
                        // Y, A, B].
                        if (trendDataList.size() > 0 && trendDataList.get(0).getEntity_type().equals("7")) {
                            trendDataList.addAll(1, extraTrends);
                        } else {
                            trendDataList.addAll(0, extraTrends);
                        }
                    }

                    adapter.refresh(trendDataList);
                    // Scrolls back to the top so the newest items are in view after a refresh.
                    listView.setSelection(0);
                    // Set by handleNewData to the "no messages" text when the page came back
                    // empty.
                    if (msg.obj != null) {
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();

                    if (msg.obj != null) {
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 2:

                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();

                    // trendList is still null when the server reported zero total items, and then
                    // only the "no more" toast is shown.
                    if (trendList != null) {
                        trendDataList.addAll(trendList.getDatalist());
                    }
                    trendList = null;

                    adapter.refresh(trendDataList);
                    if (msg.obj != null) {
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();

                    // Falls back to the generic load error text when obj is null, as happens when
                    // the response could not be decoded.
                    Toast.makeText(context, msg.obj == null ? context.getResources().getString(R.string.load_data_error) : msg.obj.toString(), Toast.LENGTH_SHORT).show();

                    break;
                case 4:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();

                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();

                    break;
                case 5:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();

                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                // Only stops the spinners; the 0 or 1 in obj is not read.
                case 6:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    break;
                case 10:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();

                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    // Replaces the list when loadType is 1 and appends to it otherwise, then
                    // clears trendList as the other merge cases do.
                    if (loadType == 1) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        if (trendList != null) {
                            trendDataList = trendList.getDatalist();
                        }
                    } else {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();

                        if (trendList != null) {
                            trendDataList.addAll(trendList.getDatalist());
                        }
                    }
                    trendList = null;

                    adapter.refresh(trendDataList);

                    if (msg.obj != null) {
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 12:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    Toast.makeText(context, msg.obj == null ? context.getResources().getString(R.string.load_data_error) : msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 13:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    break;
                case 14:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    break;
                case 15:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    break;
            }
        }
    };

    public CompanyTrendFragment() {
    }

    public CompanyTrendFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void initItemClickListener() {
        itemClickListener = new MyItemClick() {
            @Override
            public void onItemClick(int position) {
                // Runs the same logic as the ListView listener in initAdapter, for clicks that
                // come through the adapter's MyItemClick callback. Status 2 is resent as a release
                // and status 0 opens the detail page, while any other status is ignored.
                TrendData trendData = trendDataList.get(position);
                if (trendData.getStatus() == 2) {
                    AppUtils.log("CompanyActivity", "trendData.getW_id()---- CompanyActivity : " + trendData.getW_id());
                    // Moving the item to status 1 before redrawing means a second tap matches
                    // neither branch, so the release broadcast goes out only once.
                    trendData.setStatus(1);
                    EETOPINApplication.getInstance().getTrendList().add(trendData);
                    adapter.refresh(trendDataList);
                    Intent intent = new Intent("ACTION_UPLOAD_NEW_RELEASE");
                    intent.putExtra("content", trendData.getContent());
                    intent.putExtra("action", "SEND_RELEASE");
                    intent.putExtra("INTENT_EXTRA_TREND_POSITION", position);
                    // Carries the content and the list position, and the action SEND_RELEASE tells
                    // the receiver what to do.
                    context.sendBroadcast(intent);
                } else if (trendData.getStatus() == 0) {
                    Intent intent = new Intent(context, MessageDetailActivity.class);
                    // The item passed on is the one the adapter holds at that position, and
                    // request code 12 brings the edited item back to onActivityResult.
                    intent.putExtra("object", (TrendData) listView.getAdapter().getItem(position));
                    intent.putExtra("position", position);
                    intent.setAction("从主页跳转到动态详情页面");
                    startActivityForResult(intent, 12);
                }
            }
        };
    }

    private void initAdapter() {
        initItemClickListener();
        // The cast means the fragment has to be attached to a CompanyDetailActivity; any other
        // host throws ClassCastException here.
        adapter = new ListViewAdapter((CompanyDetailActivity) context, trendDataList, listView, homeLayout, cacheType, itemClickListener);
        listView.setAdapter(adapter);
        // Row clicks on the ListView itself follow the same status rules as the MyItemClick
        // callback above.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TrendData trendData = trendDataList.get(position);
                if (trendData.getStatus() == 2) {
                    AppUtils.log("CompanyActivity", "trendData.getW_id()---- CompanyActivity : " + trendData.getW_id());
                    trendData.setStatus(1);
                    EETOPINApplication.getInstance().getTrendList().add(trendData);
                    adapter.refresh(trendDataList);
                    Intent intent = new Intent("ACTION_UPLOAD_NEW_RELEASE");
                    intent.putExtra("content", trendData.getContent());
                    intent.putExtra("action", "SEND_RELEASE");
                    intent.putExtra("INTENT_EXTRA_TREND_POSITION", position);
                    context.sendBroadcast(intent);
                    return;
                }
                if (trendData.getStatus() == 0) {
                    Intent intent = new Intent(context, MessageDetailActivity.class);
                    intent.putExtra("object", (TrendData) listView.getAdapter().getItem(position));
                    intent.putExtra("position", position);
                    intent.setAction("从主页跳转到动态详情页面");
                    startActivityForResult(intent, 12);
                }
            }
        });
    }

    private void loadCachedData() {
        // Empties the list the adapter was just built on, then points trendDataList at the list
        // read from the cache.
        trendDataList.clear();

        trendDataList = TrendCache.getInstance(context).queryTrends(cacheType);

        // Cached items are shown at once, so the screen has content before the network answers.
        if (trendDataList.size() > 0) {
            adapter.refresh(trendDataList);
            listView.scrollTo(0, 0);
        }

        // With an empty cache a refresh is started after 100 ms.
        if (trendDataList.size() <= 0) {
            refreshLayout.autoRefresh(100);
        }
    }

    /**
     * Rebuilds the adapter and reloads from the cache; it starts a network refresh only when the
     * cache is empty.
     */
    public void reloadData() {
        initData();
    }

    public void initData() {
        // Both ids go into every request URL, and "-1" is used when the preference is absent.
        userId = SharedPrefs.getInstance("sharedpref", context).getString("userId", "-1");
        entId = SharedPrefs.getInstance("sharedpref", context).getString("ent_id", "-1");
        SharedPrefs.getInstance("sharedpref", context).getString("ent_name", "");
        initAdapter();
        loadCachedData();
    }

    public void initViews(View view) {
        homeLayout = view.findViewById(R.id.home_main_layout);
        listView = (ListView) view.findViewById(R.id.company_listview);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Each pull-down sends refreshCursor, which stays "0", so the server returns the
                // newest page.
                loadNewData(refreshCursor);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The cursor is the creation time of the last shown item. With an empty list there
                // is nothing to page from, so the spinner is simply closed.
                if (trendDataList.size() != 0) {
                    loadCursor = trendDataList.get(trendDataList.size() - 1).getGmt_create();
                    loadPreviousData(loadCursor);
                } else {
                    refreshlayout.finishLoadmore();
                }
            }
        });
    }

    public void loadNewData(String name) {
        // The third string argument is the only difference from the load-more URL ("1" here, "2"
        // there), and the page size comes from Configuration.HOME_PAGE_SIZE.
        String url = RequestParams.buildEntListUrl(Configuration.HTTP_HOST + "weibo/entList", entId, userId, name, 2, "1", "1", Configuration.HOME_PAGE_SIZE + "", "2");
        AppUtils.log("CompanyActivity", "url---" + url);
        HttpClient.get(url, new ResponseCallback() {
            @Override
            public void onResponseFail(String errMessage) {
                // Code 15 only stops the spinners, so a failed refresh shows no toast.
                Message message = handler.obtainMessage();
                message.what = 15;
                handler.sendMessage(message);
                Log.e("CompanyActivity", "loadNewData fail");
            }

            @Override
            public void onResponseSuccess(String data) {
                // The parsing and cache writes happen here, and the UI changes are left to the
                // handler.
                handleNewData(data);
                Log.d("CompanyActivity", "loadNewData success");
            }
        });
    }

    public void loadPreviousData(String name) {
        // A second load-more while one is running is dropped. The flag is set before the request
        // starts and cleared in both callbacks.
        if (isLoading) {
            return;
        }
        isLoading = true;

        String url = RequestParams.buildEntListUrl(Configuration.HTTP_HOST + "weibo/entList", entId, userId, name, 2, "2", "1", Configuration.HOME_PAGE_SIZE + "", "2");
        AppUtils.log("CompanyActivity", "url---" + url);
        HttpClient.get(url, new ResponseCallback() {
            @Override
            public void onResponseFail(String errMessage) {
                Message message = handler.obtainMessage();
                // Code 14 only stops the spinners.
                message.what = 14;
                handler.sendMessage(message);
                Log.e("CompanyActivity", "loadPreviousData fail");
                isLoading = false;
            }

            @Override
            public void onResponseSuccess(String data) {
                handlePreviousData(data);
                Log.d("CompanyActivity", "loadPreviousData success");
                // Cleared only after handlePreviousData has posted its message, so the next
                // load-more can start.
                isLoading = false;
            }
        });
    }

    /**
     * Called with broadcasts received by the host, and dispatches on the action string, which must
     * be non-null for equals to work.
     */
    public void onBroadcastReceived(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("pull_to_refresh") || action.equals("action_delete_to_refresh")) {
            AppUtils.log("CompanyActivity", "再次点击主页----");
            refreshLayout.autoRefresh();
        } else if (action.equals("pull_to_refresh_uploading")) {
            // A trend being uploaded is shown at once, under a leading type "7" item if there is
            // one.
            TrendData releaseData = (TrendData) intent.getSerializableExtra("upload_data");
            if (trendDataList.size() != 0 && trendDataList.get(0).getEntity_type().equals("7")) {
                trendDataList.add(1, releaseData);
            } else {
                trendDataList.add(0, releaseData);
            }
            adapter.refresh(trendDataList);
        } else if (action.equals("REFRESH_RMT_COUNT")) {
            TrendData trend = (TrendData) intent.getSerializableExtra("INTENT_EXTRA_TREND");
            // Only rtm_count is copied into the item at the sent position, and the whole trend is
            // then written to the cache with type 3. The position must be a valid index into
            // trendDataList.
            int position = intent.getIntExtra("INTENT_EXTRA_TREND_POSITION", -1);
            if (trend != null && position != -1) {
                trendDataList.get(position).setRtm_count(trend.getRtm_count());
                adapter.refresh(trendDataList);
                TrendCache.getInstance(this.context).updateTrend(trend, 3);
            }
        } else if (action.equals("REFRESH_LOCAL_RELEASE")) {
            // A locally released trend is inserted under a leading type "7" item, or at the top of
            // the list.
            TrendData trend = (TrendData) intent.getSerializableExtra("INTENT_EXTRA_TREND");
            if (trend != null) {
                if (trendDataList.size() != 0) {
                    if (trendDataList.get(0).getEntity_type().equals("7")) {
                        trendDataList.add(1, trend);
                    } else {
                        trendDataList.add(0, trend);
                    }
                } else {
                    trendDataList.add(0, trend);
                }
                adapter.refresh(trendDataList);
            }
        } else if (action.equals("REFRESH_LOCAL_RELEASE_AGAIN")) {
            TrendData trend = (TrendData) intent.getSerializableExtra("INTENT_EXTRA_TREND");
            // A linear search by w_id leaves index equal to the list size when nothing matches.
            // For example, with 3 items and no match index ends at 3 and becomes -1, the list is
            // left as it was, and the adapter still redraws.
            int index = -1;
            for (index = 0; index < trendDataList.size(); index++) {
                if (trendDataList.get(index).getW_id().equals(trend.getW_id())) {
                    break;
                }
            }
            // not found
            if (index >= trendDataList.size()) {
                index = -1;
            }
            if (index != -1) {
                trendDataList.set(index, trend);
            }
            adapter.refresh(trendDataList);
        } else if (action.equals("REFRESH_LOCAL_WEIBO_INFO")) {
            refreshLayout.autoRefresh();
        }
    }

    protected void handleNewData(String data) {
        Message message = handler.obtainMessage();
        // A null result, meaning the data could not be read as JSON, posts code 1 with no obj, so
        // no toast appears.
        JSONObject obj = DecryptionUtils.transtoObject(data);
        if (obj != null) {
            AppUtils.log("CompanyActivity", "jsonObj=" + obj.toString());
            JSONStatus status = JsonUtils.getStatus(obj);
            JsonUtils.getPageInfo(obj);
            // A new empty list is taken before parsing, so a JSONException leaves no part of a page
            // in it.
            fetchedTrends = new ArrayList<>();
            if (status.getStatus_code() == 0) {
                try {
                    trendList = new TrendList(JsonUtils.getBIZOBJ_JSONArray(obj));
                    AppUtils.log("CompanyActivity", trendList.toString());
                    fetchedTrends = trendList.getDatalist();

                    if (fetchedTrends.size() != 0) {
                        TrendData tempTrendItem = fetchedTrends.get(0);
                        // 删除不晚于最新通知时间的通知
                        if (tempTrendItem.getEntity_type().equals("7") && !TextUtils.isEmpty(tempTrendItem.getGmt_create()) && Long.parseLong(tempTrendItem.getGmt_create()) <= EETOPINApplication.sharedPrefs.getLong("NEWEST_NOTICE_TIME", 0L)) {
                            fetchedTrends.remove(0);
                        }
                    } else {
                        // An empty page still goes through as code 0. It empties the shown list
                        // and the cache, and the toast says there are no messages.
                        message.obj = context.getResources().getString(R.string.temp_no_msg);
                    }

                    // 先删了表，再插入最新数据
                    TrendCache.getInstance(context).deleteTrends(cacheType);
                    // The cache is written before the message is posted, so the next cold start
                    // shows this page (without the extras that case 0 adds).
                    TrendCache.getInstance(context).insertTrends(fetchedTrends, cacheType);
                    message.what = 0;
                    handler.sendMessage(message);
                    // Sent after each successful refresh with INTENT_SHOW_RED_POINT set to false.
                    Intent it = new Intent("ACTION_NEW_WEIBO_SHOW_RAD_POINT");
                    it.putExtra("INTENT_SHOW_RED_POINT", false);
                    context.sendBroadcast(it);
                } catch (JSONException e) {
                    message.what = 6;
                    message.obj = 0;
                    handler.sendMessage(message);
                    e.printStackTrace();
                }
            } else {
                message.what = 1;
                message.obj = status.getError_msg();
                handler.sendMessage(message);
            }
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    protected void handlePreviousData(String data) {
        Message message = handler.obtainMessage();
        JSONObject obj = DecryptionUtils.transtoObject(data);
        if (obj != null) {
            AppUtils.log("CompanyActivity", obj.toString());
            JSONStatus status = JsonUtils.getStatus(obj);
            JSONPage page = JsonUtils.getPageInfo(obj);
            if (status.getStatus_code() == 0) {
                try {
                    // trendList is only set when the page reports items. Otherwise code 2 is still
                    // sent, with the "no more messages" text as obj.
                    if (page.getTotal_items() != 0) { // 有消息
                        trendList = new TrendList(JsonUtils.getBIZOBJ_JSONArray(obj));
                        AppUtils.log("CompanyActivity", trendList.toString());
                    } else { // 没消息了
                        message.obj = "已经没有消息了";
                    }
                    message.what = 2;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    message.what = 6;
                    message.obj = 1;
                    handler.sendMessage(message);
                    e.printStackTrace();
                }

            } else {
                // A non-zero status posts code 3 with the server's error text, and case 3 shows it
                // as a toast.
                message.what = 3;
                message.obj = status.getError_msg();
                handler.sendMessage(message);
            }

        } else {
            // Undecodable data posts code 3 with no obj, so case 3 shows the generic load error
            // text.
            message.what = 3;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            Log.i("test", "release data = " + data + " flag = " + cacheType);

            // A trend returned under request code 11 is inserted under a leading type "7" item, or
            // at the top.
            if (data != null) {
                TrendData trend = (TrendData) data.getSerializableExtra("INTENT_EXTRA_TREND");
                if (trend != null) {
                    if (trendDataList.size() != 0 && trendDataList.get(0).getEntity_type().equals("7")) {
                        trendDataList.add(1, trend);
                    } else {
                        trendDataList.add(0, trend);
                    }
                    adapter.refresh(trendDataList);
                }
            }
        } else if (requestCode == 12) {
            if (data != null) {
                // For code 12 the returned item replaces the one at its old position, and it is
                // saved with cache type 1. The position defaults to 0, and a position past the end
                // is ignored.
                int position = data.getIntExtra("position", 0);
                TrendData trend = (TrendData) data.getSerializableExtra("object");
                if (position < trendDataList.size()) {
                    trendDataList.remove(position);
                    trendDataList.add(position, trend);
                    adapter.refresh(trendDataList);
                    TrendCache.getInstance(this.context).updateTrend(trend, 1);
                }
            }
        } else if (requestCode == 22) {
            if (data != null) {
                Comment comment = (Comment) data.getSerializableExtra("PARAMS_TREND_DATA_FROM_COMMENT");
                int position = data.getIntExtra("position", -1);
                if (comment != null && position != -1) {
                    // For code 22 the new comment goes to the front of the item's comment list and
                    // its count goes up by one, for example from 4 to 5. Both the position and the
                    // comment must be present.
                    trendDataList.get(position).getCommentList().getCommentList().add(0, comment);
                    int commentCount = trendDataList.get(position).getComment_count();
                    trendDataList.get(position).setComment_count(commentCount + 1);
                    adapter.refresh(trendDataList);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment that comes back keeps its inflated view and its list, and only detaches the
        // view from its old parent so it can be added again. No reload happens.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // On first creation initViews must run before initData, because initData uses listView
            // and refreshLayout. A refresh then starts after 100 ms.
            rootView = inflater.inflate(R.layout.company_fragment_layout, null);
            initViews(rootView);
            initData();
            refreshLayout.autoRefresh(100);
        }
        return rootView;
    }
}

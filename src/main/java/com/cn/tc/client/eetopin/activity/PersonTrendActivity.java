/*
 * Shows one user's profile header and their feed of trend posts, with pull-to-refresh, load-more
 * and date markers between days. Each network callback parses the reply, updates the shared
 * trendList, selectedPosition and hasNoData fields, then posts a numbered message to
 * messageHandler, which updates the views. Refresh and load-more both go through
 * loadPreviousTrends, which appends older entries; loadNewTrends prepends newer ones via
 * mergeTrendList. onCreate must create the dialog and prefs, then run initView before initData,
 * because initData starts the refresh on views that initView sets up. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, reacts to deletes and slide gestures from
 * other screens.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.PersonTrendListViewAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.CircularImage;
import com.cn.tc.client.eetopin.custom.LoadingDialog2;
import com.cn.tc.client.eetopin.db.UserInfoStore;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.TrendData;
import com.cn.tc.client.eetopin.entity.TrendList;
import com.cn.tc.client.eetopin.entity.UserInfo;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PublicBroadcast;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;
import com.im.chat.ChatHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonTrendActivity extends TitleBarActivity {
    private RefreshLayout refreshLayout;
    private CircularImage headImage;
    private TextView nameView;
    private TextView chatView;
    private TextView emptyView;
    private ListView listView;
    private PersonTrendListViewAdapter adapter;
    private Context context;
    UserInfo userInfo;
    private String userId;
    private String entId;
    private LoadingDialog2 loadingDialog;
    private String action;

    private SharedPrefs prefsHelper;
    /**
     * Creation time of the oldest loaded entry, set on each load-more and sent as the cursor for
     * the next older page.
     */
    private String loadMoreCursor = "0";

    /**
     * List row to scroll to after the adapter is refreshed; the response handlers set it before
     * they post a message.
     */
    private int selectedPosition = -1;

    /**
     * This list object is handed to the adapter in initView, so it must be changed in place and
     * never replaced, or the adapter would keep showing the old list.
     */
    List<TrendData> trendList = new ArrayList<TrendData>();
    /**
     * Cursor for pull-to-refresh; "0" asks for the first page, and initData keeps it at "0" for
     * both accepted launch actions.
     */
    private String refreshCursor = "0";
    private int initialPosition = -1;
    /**
     * True while a pull-to-refresh is running, so handlePreviousTrendsResponse clears the list
     * before adding the fresh page instead of appending to it.
     */
    private boolean isRefreshing = false;
    /**
     * Set only when the first page comes back with no items, and cleared when any data arrives;
     * message 2 uses it to show or hide the empty-list text.
     */
    private boolean hasNoData = false;


    /**
     * Created as a field with the no-argument constructor, so it is bound to the thread that
     * builds the activity, the main thread. The response handlers post here so that all view
     * changes happen on that thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    // no break: also refreshes the list
                case 0:
                    adapter.refresh(trendList);
                    listView.setSelection(selectedPosition);
                    // Case 6 has already shown its text before falling through, so the what check
                    // stops the same error from being shown twice.
                    if (msg.what != 6 && !TextUtils.isEmpty(msg.obj.toString())) {
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // Message 2 ends a refresh or load-more that returned data or a "no more"
                    // notice, so it updates the list and also stops both loading indicators and
                    // the dialog.
                    if (hasNoData) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.refresh(trendList);
                    listView.setSelection(selectedPosition);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    loadingDialog.dismiss();
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Message 3 is the failure path of loadPreviousTrends: it only stops the
                // indicators and the dialog, and leaves the list as it is.
                case 3:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    loadingDialog.dismiss();
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();

                    break;
                // The default face is set first so the view shows a placeholder while the image
                // loader fetches the avatar.
                case 5:
                    if (userInfo != null) {
                        nameView.setText(userInfo.getUsername());
                        headImage.setImageResource(R.drawable.def_face_square);
                        ImageLoader2.getInstance().displayImage(AppUtils.getSmallHeadUrl(userInfo.getAvatar_path()), headImage);
                    }
                    break;
            }
        }
    };
    //动态删除后的广播
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            String action = intent.getAction();
            int position = intent.getIntExtra("position", 0);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getFans_count())) {
                Integer.parseInt(userInfo.getFans_count());
            }
            // A delete removes the entry at the "position" extra, which defaults to 0. The size
            // check skips the removal when the list is empty.
            if (action != null && action.equals("action_delete_to_refresh")) {
                if (trendList.size() > 0) {
                    trendList.remove(position);
                    adapter.refresh(trendList);
                }
            } else if (action != null && trendList.size() > 0 && !action.equals("action_zhuanfa_to_refresh")) {
                if (action.equals("action_left_sliding")) {
                    // A left slide asks for entries older than the last loaded one; a right slide
                    // asks for entries newer than the first one.
                    loadPreviousTrends(trendList.get(trendList.size() - 1).getGmt_create());
                } else if (action.equals("action_right_sliding")) {
                    loadNewTrends(trendList.get(0).getGmt_create());
                }
            }
        }
    };

    private void startChat() {
        ChatHelper.startChat(this, userInfo, 2);
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh starts from refreshCursor, and the handler then replaces the whole list
                // rather than appending to it.
                isRefreshing = true;
                loadPreviousTrends(refreshCursor);
            }


            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isRefreshing = false;
                // With an empty list there is no cursor to page from, so the load-more indicator
                // is closed at once and no request is sent.
                if (trendList.size() != 0) {
                    loadMoreCursor = trendList.get(trendList.size() - 1).getGmt_create();
                    loadPreviousTrends(loadMoreCursor);

                } else {

                    refreshlayout.finishLoadmore();
                }


            }
        });
    }


    private void saveUserResult() {
        // Shows the new avatar, stores its path in shared preferences, and returns result code 111
        // with the user info so the calling screen can update.
        ImageLoader2.getInstance().displayImage(AppUtils.getSmallHeadUrl(userInfo.getAvatar_path()), headImage);
        prefsHelper.putString("avatar_path", userInfo.getAvatar_path());
        Intent intent = new Intent();
        intent.putExtra("INTENT_USER_INFO", userInfo);
        setResult(111, intent);
    }

    private void refreshUserInfo() {
        // Reads the signed-in user's ids from preferences and overwrites the userId field with
        // them, so later trend and profile requests in this activity use that value.
        userId = prefsHelper.getString("userId", "-1");
        entId = prefsHelper.getString("ent_id", "-1");
        String url = RequestParams.buildUserInfoUrl(Configuration.HTTP_HOST + "user/info", entId, userId);
        HttpClient.request(url, new ResponseCallback() {

            @Override
            public void onResponseSuccess(String result) {
                // Only success is handled; on failure nothing changes and only a log line is
                // written.
                handleRefreshUserInfoResponse(result);
                Log.d("PersonTrendActivity---------->", "refreshUserInfo" + " success");

            }

            @Override
            public void onResponseFail(String error) {
                Log.e("PersonTrendActivity---------->", "refreshUserInfo" + " fail");
            }
        });
    }


    /**
     * Prepends a batch of newer entries to trendList and inserts date markers, which are TrendData
     * objects with only a creation time. The rest of the code tells them apart from real posts by
     * an empty ent_id. The caller must make sure both the batch and trendList are not empty,
     * because both are read at index 0.
     */
    public void mergeTrendList(TrendList mTrendList) {
        List<TrendData> temp = new ArrayList<TrendData>();
        List<TrendData> temp2 = new ArrayList<TrendData>();
        temp2 = mTrendList.getDatalist();
        // The batch always opens with a marker for the day of its first entry.
        TrendData trendData = new TrendData();
        trendData.setGmt_create(temp2.get(0).getGmt_create());
        temp.add(trendData);
        String date = TimeUtils.FormatTimeForm(temp2.get(0).getGmt_create(), "yyyy-MM-dd");
        // A new marker is added wherever an entry's day differs from the entry before it. For
        // example, entries a1, a2 on day A and b1 on day B give [marker A, a1, a2, marker B, b1].
        for (int i = 0; i < temp2.size(); i++) {
            String time = TimeUtils.FormatTimeForm(temp2.get(i).getGmt_create(), "yyyy-MM-dd");
            if (!date.equals(time)) {
                trendData = new TrendData();
                trendData.setGmt_create(temp2.get(i).getGmt_create());
                temp.add(trendData);
                temp.add(temp2.get(i));
            } else {
                temp.add(temp2.get(i));
            }
            date = time;
        }
        // Compares the day of the block's last entry with the day of the list's current first
        // entry. In the example, if trendList already starts with a marker for day B, that marker
        // is dropped so day B does not get two markers.
        String thisday = TimeUtils.FormatTimeForm(
                temp.get(temp.size() - 1).getGmt_create(), "yyyy-MM-dd");
        String lastday = TimeUtils.FormatTimeForm(trendList.get(0)
                .getGmt_create(), "yyyy-MM-dd");

        // If the last fetched day matches the day of trendList's first entry and that entry is a
        // date marker, it is dropped before the block is prepended. Otherwise the whole block is
        // prepended as it is.
        if (!thisday.equals(lastday)) {
            trendList.addAll(0, temp);
        } else {
            if (TextUtils.isEmpty(trendList.get(0).getEnt_id())) {
                trendList.remove(0);
            }
            trendList.addAll(0, temp);

        }
        // addAll has already copied the references into trendList, so clearing the temporary lists
        // leaves the merged entries in place.
        temp2.clear();
        temp.clear();
    }


    /**
     * Fetches entries newer than the given creation time; handleNewTrendsResponse then merges them
     * at the front of the list. It differs from loadPreviousTrends only in the argument after the
     * cursor and in the handler that gets the reply.
     */
    public void loadNewTrends(String before_gmt_create) {
        String url = RequestParams.buildMyListUrl(Configuration.HTTP_HOST + "weibo/myList", EETOPINApplication.sharedPrefs.getString("ent_id", "0"), EETOPINApplication.sharedPrefs.getString("userId", ""), userId, before_gmt_create, "1", "1", "6");
        AppUtils.log("PersonTrendActivity---------->", "url" + "---" + url);
        HttpClient.request(url, new ResponseCallback() {

            @Override
            public void onResponseSuccess(String result) {
                handleNewTrendsResponse(result);
                Log.d("PersonTrendActivity---------->", "loadNewMyTrend" + " success");
            }


            @Override
            public void onResponseFail(String error) {
                Log.e("PersonTrendActivity---------->", "loadNewMyTrend" + " fail");
            }
        });
    }

    /**
     * Fetches the page before the given creation time for refresh, load-more and left slides. The
     * reply goes to handlePreviousTrendsResponse, which appends or replaces entries.
     */
    public void loadPreviousTrends(String before_gmt_create) {
        String url = RequestParams.buildMyListUrl(Configuration.HTTP_HOST + "weibo/myList", EETOPINApplication.sharedPrefs.getString("ent_id", "0"), EETOPINApplication.sharedPrefs.getString("userId", ""), userId, before_gmt_create, "2", "1", "6");
        HttpClient.request(url, new ResponseCallback() {

            @Override
            public void onResponseSuccess(String result) {
                handlePreviousTrendsResponse(result);
                Log.d("PersonTrendActivity---------->", "loadPreviousMyTrend" + " success");
            }

            @Override
            public void onResponseFail(String error) {
                Log.e("PersonTrendActivity---------->", "loadPreviousMyTrend" + " fail");
                // Sends message 3 so the refresh and load-more indicators and the loading dialog
                // are closed even when the request fails.
                messageHandler.obtainMessage(3, "").sendToTarget();

            }
        });
    }

    /**
     * Loads the profile of the user in the userId field for the header; onResume calls it each
     * time the screen comes back.
     */
    public void loadUserInfo() {
        String url = RequestParams.buildUserInfoUrl(Configuration.HTTP_HOST + "user/info", EETOPINApplication.sharedPrefs.getString("ent_id", "0"), userId);
        long l = System.currentTimeMillis();
        HttpClient.request(url, new ResponseCallback() {

            @Override
            public void onResponseSuccess(String result) {
                handleUserInfoResponse(result);
                Log.d("PersonTrendActivity---------->", "loadUserInfo" + " success");
            }


            @Override
            public void onResponseFail(String error) {
                Log.e("PersonTrendActivity---------->", "loadUserInfo" + " fail");
            }
        });
    }

    protected void handleNewTrendsResponse(String result) {
        Message msg = messageHandler.obtainMessage();
        if (result != null) {
            JSONObject json = DecryptionUtils.transtoObject(result);
            AppUtils.log("PersonTrendActivity---------->", json.toString());
            JSONStatus status = JsonUtils.getStatus(json);
            JSONPage pageInfo = JsonUtils.getPageInfo(json);
            // A zero status code means success; any other code sends message 1 with the server's
            // error text.
            if (status.getStatus_code() == 0) {
                try {
                    if (pageInfo.getTotal_items() != 0) {
                        TrendList mTrendList = new TrendList(JsonUtils.getBIZOBJ_JSONArray(json));

                        // The selection is set to the batch size so that, after the prepend, the
                        // view lands near where the old first entry moved. Markers added by the
                        // merge are not counted.
                        selectedPosition = mTrendList.getDatalist().size();
                        AppUtils.log("PersonTrendActivity---------->", mTrendList.toString());
                        // Merging reads index 0 of both lists, so it only runs when both are
                        // non-empty. A first batch into an empty list is not merged at all.
                        if (trendList.size() != 0 && mTrendList.getDatalist().size() != 0) {
                            mergeTrendList(mTrendList);
                        }
                        msg.obj = "";
                    } else {
                        // With no newer items the selection goes to the top and the "no new
                        // messages" notice is shown.
                        selectedPosition = 0;
                        msg.obj = "没有新的消息了";

                    }
                    msg.what = 0;
                    messageHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                msg.what = 1;
                String message = status.getError_msg();
                msg.obj = message;
                messageHandler.sendMessage(msg);
            }
        }
    }

    protected void handlePreviousTrendsResponse(String result) {
        Message msg = messageHandler.obtainMessage();
        if (result != null) {
            JSONObject json = DecryptionUtils.transtoObject(result);
            JSONStatus status = JsonUtils.getStatus(json);
            JSONPage pageInfo = JsonUtils.getPageInfo(json);
            int total_items = pageInfo.getTotal_items();
            if (status.getStatus_code() == 0) {
                try {
                    if (total_items != 0) {
                        TrendList mTrendList = new TrendList(JsonUtils.getBIZOBJ_JSONArray(json));

                        // For a load-more the selection stays on the last entry from before. For
                        // example, with 10 entries and 6 new ones it is 9, and the list grows to
                        // 16.
                        selectedPosition = trendList.size() - 1;
                        if (mTrendList.getDatalist().size() != 0) {
                            hasNoData = false;
                            // A refresh drops the old list first and selects the top, so the first
                            // page replaces whatever was shown.
                            if (isRefreshing) {
                                selectedPosition = 0;
                                trendList.clear();
                            }
                            trendList.addAll(mTrendList.getDatalist());
                        }
                        msg.obj = "";
                    } else {
                        // An empty reply on an empty list means the user has posted nothing, which
                        // turns on the empty view. On a filled list it only means there are no
                        // older entries.
                        if (trendList.size() == 0) {
                            msg.obj = "没有发布任何动态哦!";
                            hasNoData = true;
                        } else {
                            msg.obj = "没有更多的动态了";
                            selectedPosition = trendList.size() - 1;
                        }
                    }
                    msg.what = 2;
                    messageHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Even when parsing fails, message 3 is sent so the loading indicators still
                    // stop.
                    msg.what = 3;
                    msg.obj = "";
                    messageHandler.sendMessage(msg);
                }

            } else {
                msg.what = 3;
                String message = status.getError_msg();
                msg.obj = message;
                messageHandler.sendMessage(msg);
            }
        }
    }

    protected void handleRefreshUserInfoResponse(String result) {
        if (result != null) {
            JSONObject json = DecryptionUtils.transtoObject(result);
            JSONStatus status = JsonUtils.getStatus(json);
            JSONObject contentJSon = JsonUtils.getBIZOBJ_JSONObject(json);
            if (status.getStatus_code() == 0) {
                try {
                    // Replaces the current user info, saves it to the local store, and broadcasts
                    // a contacts refresh before updating the header and the result.
                    userInfo = new UserInfo(contentJSon);
                    AppUtils.log("PersonTrendActivity---------->", "重新获取" + userInfo.toString());
                    UserInfoStore userInfoStore = new UserInfoStore(context);
                    userInfoStore.saveUserInfo(userInfo);
                    sendBroadcast(new Intent("action_refresh_contacts"));
                    saveUserResult();
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }
    }

    protected void handleUserInfoResponse(String result) {
        Message msg = messageHandler.obtainMessage();
        if (result != null) {
            JSONObject json = DecryptionUtils.transtoObject(result);
            AppUtils.log("PersonTrendActivity---------->", result);
            JSONStatus status = JsonUtils.getStatus(json);
            long l = System.currentTimeMillis();
            if (status.getStatus_code() == 0) {
                try {
                    // On success only the header is updated through message 5. On a server error,
                    // message 6 shows the error text and also refreshes the list.
                    userInfo = new UserInfo(JsonUtils.getBIZOBJ_JSONObject(json));
                    AppUtils.log("PersonTrendActivity---------->jdoe", JsonUtils.getBIZOBJ_JSONObject(json).toString());
                    AppUtils.log("PersonTrendActivity---------->", userInfo.toString());
                    msg.what = 5;
                    msg.obj = "";
                    messageHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                msg.what = 6;
                String message = status.getError_msg();
                msg.obj = message;
                messageHandler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {


    }

    /**
     * The receiver is registered with a permission, so only senders holding that permission can
     * reach it. The same receiver is unregistered in onDestroy.
     */
    public void registerTrendReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_delete_to_refresh");
        filter.addAction("action_zhuanfa_to_refresh");
        filter.addAction("action_left_sliding");
        filter.addAction("action_right_sliding");
        this.registerReceiver(actionReceiver, filter, "com.cn.tc.client.eetopin.mypermission",
                null);

    }

    public void initData() {

        // The userId extra names the person whose feed is shown. A launch from a notification also
        // sends the message broadcast before loading.
        action = getIntent().getAction();
        userId = getIntent().getStringExtra("userId");
        if (action.equals("action_person_all_trend")) {
            refreshCursor = "0";
        } else if (action.equals("action_person_all_trend_from_notification")) {
            PublicBroadcast.sendToMsgBroadcast(this);
            refreshCursor = "0";
        }
        // autoRefresh fires onRefresh, which starts the first page load with isRefreshing set to
        // true.
        refreshLayout.autoRefresh();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Position 0 is the header view added in initView, so list positions are shifted
                // by one against trendList.
                if (position > 0) {
                    TrendData mTrendData = trendList.get(position - 1);
                    // Date markers have an empty ent_id, so tapping one does nothing; only real
                    // posts open the detail screen.
                    if (!TextUtils.isEmpty(mTrendData.getEnt_id())) {
                        Intent intent = new Intent(context,
                                MessageDetailActivity.class);

                        intent.setAction("action_gallery_to_detail");
                        intent.putExtra("object", mTrendData);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 3);
                    }
                }
            }
        });


    }

    public void initView() {
        // The profile header is inflated and added as a list header, so it scrolls with the feed.
        // The empty-list text is inside this header.
        View headersView = LayoutInflater.from(this).inflate(R.layout.layout_header_company_trenddetail, null);
        headImage = (CircularImage) headersView.findViewById(R.id.person_trend_head_imgae);
        nameView = (TextView) headersView.findViewById(R.id.person_trend_name);
        chatView = (TextView) headersView.findViewById(R.id.chatImageView);
        emptyView = (TextView) headersView.findViewById(R.id.noListTextView);
        chatView.setVisibility(View.VISIBLE);
        chatView.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        headersView.setLayoutParams(params);
        initRefreshLayout();
        listView.addHeaderView(headersView, null, false);
        // The adapter gets the same trendList instance that the handlers change, so
        // adapter.refresh shows those changes.
        adapter = new PersonTrendListViewAdapter(this, trendList, listView);
        listView.setAdapter(adapter);
        // The dialog is shown before the first load and is closed by message 2 or 3, or when the
        // screen closes.
        loadingDialog.show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Result code 10 reloads the signed-in user's info. Any other result replaces the
            // entry at the returned position with the returned TrendData, but only when that
            // position is inside the list.
            if (resultCode == 10) {
                refreshUserInfo();
            } else {
                int position = data.getIntExtra("position", 0);
                TrendData mTrendData = (TrendData) data
                        .getSerializableExtra("object");

                if (position < trendList.size()) {
                    trendList.remove(position);
                    trendList.add(position, mTrendData);
                    adapter.refresh(trendList);
                }
            }
        }
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "个人主页";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.person_trend_head_imgae:
                Intent intent1 = new Intent(this, PersonDetailActivity.class);
                // userId must be a numeric string here, because Integer.parseInt throws on any
                // other value.
                intent1.putExtra("userId", Integer.parseInt(userId));
                startActivity(intent1);
                break;
            case R.id.person_trend_name:
                Intent intent2 = new Intent(this, PersonDetailActivity.class);
                intent2.putExtra("userId", Integer.parseInt(userId));
                startActivity(intent2);
                break;
            case R.id.chatImageView:
                startChat();
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_detail_activity);
        // The context must be set and the dialog and prefs created before initView, because
        // initView shows the dialog and the handlers use context for toasts.
        context = this;
        loadingDialog = LoadingDialog2.create(this);
        prefsHelper = SharedPrefs.getInstance("sharedpref", this);
        initView();
        initData();
        registerTrendReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.dismiss();
        if (isTaskRoot()) ;
        // Pairs with the registration in onCreate; the receiver must not stay registered after the
        // activity is gone.
        this.unregisterReceiver(actionReceiver);

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog, opens MainActivity if the application reports itself active,
        // then finishes this screen. The key is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loadingDialog.dismiss();
            EETOPINApplication mEETOPINApplication = EETOPINApplication
                    .getInstance();
            if (mEETOPINApplication.isActive()) {
                Intent intent = new Intent(PersonTrendActivity.this,
                        MainActivity.class);
                startActivity(intent);
            }
            finish();
        }
        ;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here keeps the header name and avatar current after returning from other
        // screens such as the profile detail.
        loadUserInfo();
    }

}

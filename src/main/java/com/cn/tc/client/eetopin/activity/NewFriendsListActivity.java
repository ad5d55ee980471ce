/*
 * Shows the current user's friend verification requests as a paged list, rendered by
 * NewVerifyFriendsAdapter below a header that holds a search entry and an empty-state text.
 * onCreate builds the views, then the data and adapter, registers a broadcast receiver and
 * requests page 1. Pull-to-refresh, the receiver and a RESULT_OK from the user detail screen reset
 * pageIndex to 1 and reload, while load-more works out the next page from how many rows are held.
 * Server replies are merged into friendItems, which the adapter callbacks, the attend and accept
 * handlers and refreshEmptyView all read or change.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.NewVerifyFriendsAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.entity.NewVerifyFriendItem;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendsListActivity extends TitleBarActivity {

    private ListView listView;
    private NewVerifyFriendsAdapter adapter;
    private View headerView;
    private TextView noDataView;
    private View searchView; // 搜索控件

    /**
     * Used for the list request and for accepting a friend. It reads the same "id" key as
     * defaultUserId, and the two differ only in their fallback when that key is absent.
     */
    private String userId;
    /**
     * Sent only with the attend-merchant request.
     */
    private String defaultUserId;
    private SharedPrefs sharedPref;
    private RefreshLayout refreshLayout;
    /**
     * Holds the rows gathered across all loaded pages, and the positions passed to the adapter
     * callbacks are indexes into it. Created in initData, so it must not be read before that runs.
     */
    private ArrayList<NewVerifyFriendItem> friendItems;

    /**
     * A 1-based page number that is sent with every list request. parseFriendList checks it to
     * decide whether to clear the list or add to it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected void setupExtraViews(ImageView centerView, ImageView rightView, TextView rightText) {
        centerView.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("添加朋友");
    }
    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
    }
    @Override
    protected void onLeftClick() {
        finish();
    }
    @Override
    protected void onRightClick() {
        startActivity(new Intent(this, AddFriendActivity.class));
    }
    @Override
    protected String getTitleText() {
        return "新的朋友";
    }

    /**
     * Reloads from page 1 when ACTION_REFRESH_ATTEND_MERCHANT arrives. handleAttendResult sends
     * this same action after a successful attend.
     */
    private BroadcastReceiver attendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("ACTION_REFRESH_ATTEND_MERCHANT")) {
                pageIndex = 1;
                loadFriendList();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newfriendslist);

        // initView must run first, because initData sets the adapter on the listView it finds.
        initView();
        initData();

        registerAttendReceiver();

        loadFriendList();
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadFriendList();
            }
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no rows held, load-more asks for page 1 again.
                if (friendItems.size() <= 0) {
                    pageIndex = 1;
                } else {
                    // Works out the page after the rows held. For example, 10 rows give (9/10)+2 =
                    // 2, 15 rows give (14/10)+2 = 3, and 20 rows give (19/10)+2 = 3.
                    pageIndex = ((friendItems.size() - 1) / pageSize) + 2;
                }
                loadFriendList();
            }
        });
    }

    private void loadFriendList() {
        // Both callbacks stop the refresh and load-more indicators, so they end whether or not the
        // request succeeds. On success the parse and adapter update happen first.
        HttpClient.sendWithContext(NewFriendsListActivity.this
                , RequestParams.friendVerifyListParams(Configuration.HTTP_HOST + "communication/friendVerifyList", userId, pageIndex, pageSize), new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String info) {
                        parseFriendList(info);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                    @Override
                    public void onResponseFail(String error_info) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    /**
     * Row callbacks from NewVerifyFriendsAdapter. Positions are indexes into friendItems and are
     * range-checked before use.
     */
    public interface FriendListListener {

        void onMerchantClick(int position);

        void onAttendMerchant(NewVerifyFriendItem item);

        void onAcceptFriend(NewVerifyFriendItem item);

        void onItemClick(int position);
    }

    /**
     * Hands the whole list to the adapter and then shows or hides the no-data text. That text sits
     * in the list header, so it appears above an empty list rather than replacing it.
     */
    private void refreshEmptyView() {
        adapter.refresh(friendItems);
        if (friendItems.size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    private void registerAttendReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REFRESH_ATTEND_MERCHANT");
        // Only broadcasts from senders that hold the named permission reach attendReceiver.
        registerReceiver(attendReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    private void initData() {
        sharedPref = SharedPrefs.open("sharedpref",
                NewFriendsListActivity.this);
        userId = sharedPref.getString("id", "");
        defaultUserId = sharedPref.getString("id", "0");
        friendItems = new ArrayList<com.cn.tc.client.eetopin.entity.NewVerifyFriendItem>();
        adapter = new NewVerifyFriendsAdapter(this, new FriendListListener() {
            @Override
            public void onMerchantClick(int position) {
                // Out-of-range positions are ignored. This guards against a list that changed
                // after the row was drawn.
                if (position < 0 || position >= friendItems.size()) {
                    return;
                }
                NewVerifyFriendItem fliItem = friendItems.get(position);
                MerchantItem item = new MerchantItem();
                item.setMerchant_id(fliItem.getMerchant_id());
                // The merchant name comes from the row's nick name, and the follow flag is always
                // sent as "0".
                item.setMerchant_name(fliItem.getNick_name());
                item.setEnt_id(fliItem.getEnt_id());
                item.setIs_follow("0");
                item.setImg(fliItem.getImg());
                Intent intent = new Intent(NewFriendsListActivity.this, MerchantDetailActivity.class);
                Bundle data = new Bundle();
                data.putSerializable("MerchantItem", item);
                intent.putExtras(data);
                startActivity(intent);
            }

            @Override
            public void onAttendMerchant(final NewVerifyFriendItem item) {
                if (item == null) {
                    return;
                }
                // Any null item is dropped here. acceptFriend checks again because it can also be
                // called directly.
                attendMerchant(item);
            }

            @Override
            public void onAcceptFriend(final NewVerifyFriendItem item) {
                if (item == null) {
                    return;
                }
                acceptFriend(item);
            }

            @Override
            public void onItemClick(int position) {
                if (position < 0 || position >= friendItems.size()) {
                    return;
                }
                NewVerifyFriendItem fliItem = friendItems.get(position);
                // An apply status of 1 becomes "1" in the last argument, and every other status
                // becomes "2".
                UserDetail user = new UserDetail(fliItem.getMobile(), fliItem.getImg(), "", fliItem.getNick_name(),
                        fliItem.getTo_mobile_uid(), "", "", (fliItem.getApply_status() == 1 ? "1" : "2"));
                Intent intent = new Intent();
                intent.setClass(NewFriendsListActivity.this, SerachFriendResultActivity.class);
                intent.putExtra("user", user);
                intent.putExtra("refresh", true);
                // Request code 100 is the one onActivityResult checks before it reloads.
                startActivityForResult(intent, 100);
            }
        });
        listView.setAdapter(adapter);

        // Clears the new-friend flag in the default preferences, then announces the change with a
        // broadcast.
        SharedPrefs.getDefault(NewFriendsListActivity.this).putBoolean("SHAREPREF_NEW_FRIEND", false);
        sendBroadcast(new Intent("CHAT_BROADCAST_ACTION_NEW_FRIEND"));
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.newfriend_listview);

        initRefreshLayout();

        headerView = LayoutInflater.from(this).inflate(
                R.layout.layout_header_newfriend, null);
        noDataView = (TextView) headerView.findViewById(R.id.newfriend_nodata);

        searchView = headerView.findViewById(R.id.layout_friends_search_edit);
        // The activity is the click listener, and onClick filters by view id.
        searchView.setOnClickListener(this);

        listView.addHeaderView(headerView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.layout_friends_search_edit) {// 搜索朋友
            startActivity(new Intent(NewFriendsListActivity.this, SerachFriendActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 100 that came back with RESULT_OK triggers a reload from page
        // 1. Other results leave the list as it is.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                pageIndex = 1;
                loadFriendList();
            }
        }
    }

    protected void attendMerchant(final NewVerifyFriendItem item) {
        // Calls user/attEnt with defaultUserId and the item's enterprise id. A failed request
        // brings no visible change.
        HttpClient.sendWithoutContext(Configuration.HTTP_HOST + "user/attEnt",
                RequestParams.attendEntParams(defaultUserId, item.getEnt_id()),
                new ResponseCallback() {

                    @Override
                    public void onResponseSuccess(String response_info) {
                        handleAttendResult(response_info, item);
                    }

                    @Override
                    public void onResponseFail(String error_info) {

                    }
                });
    }

    protected void handleAttendResult(String response_info,
                                      final NewVerifyFriendItem item) {
        JSONObject dataObject = DecryptionUtils
                .transtoObject(response_info);
        // A null object means the response could not be turned into JSON, and a toast is shown
        // instead.
        if (dataObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(dataObject);
        if (status.getStatus_code() == 0) {
            // Removes the row through ArrayList.remove(Object), so matching depends on
            // NewVerifyFriendItem's equals. The broadcast that follows can make attendReceiver
            // reload page 1.
            friendItems.remove(item);
            refreshEmptyView();
            sendBroadcast(new Intent("ACTION_REFRESH_ATTEND_MERCHANT"));
            EETOPINApplication.showToast2("添加商户成功");
        } else {
            EETOPINApplication.showToast2("添加失败，请重试");
        }

    }

    protected void acceptFriend(final NewVerifyFriendItem item) {
        if (item == null) {
            return;
        }
        // Sends the item's target uid and userId along with the literal arguments "2" and "reson".
        // The handling runs only on success.
        HttpClient.sendPost(NewFriendsListActivity.this, Configuration.HTTP_HOST + "communication/operFriend",
                RequestParams.operFriendParams(item.getTo_mobile_uid(), userId, "2", "reson"),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String response_info) {
                        handleAcceptResult(response_info, item);
                    }
                    @Override
                    public void onResponseFail(String error_info) {
                    }
                });
    }

    protected void handleAcceptResult(String response_info,
                                      final NewVerifyFriendItem item) {
        JSONObject dataObject = DecryptionUtils
                .transtoObject(response_info);
        if (dataObject == null) {
            EETOPINApplication.showToast2("数据错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(dataObject);
        if (status.getStatus_code() == 0) {
            // Only a true bizobj marks the row as accepted (apply status 1) and redraws it. A
            // status of 0 with a false bizobj leaves the row unchanged and shows no message.
            boolean obj = dataObject.optBoolean("bizobj");
            if (obj) {
                item.setApply_status(1);
                refreshEmptyView();
                // Sends ACTION_REFRESH_PERSON_CONTACTS so receivers of that action can reload
                // contacts.
                sendBroadcast(new Intent("ACTION_REFRESH_PERSON_CONTACTS"));
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    protected void parseFriendList(String info) {
        JSONObject responseObj = DecryptionUtils.transtoObject(info);
        if (responseObj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(responseObj);
        // The array is read before the status is checked, so a missing or empty bizobj simply
        // yields nothing to add.
        JSONArray arrayBizObj = JsonUtils.getBIZOBJ_JSONArray(responseObj);
        if (status.getStatus_code() == 0) {
            // An empty or missing array keeps the rows already held, even when pageIndex is 1.
            if (arrayBizObj != null && arrayBizObj.length() > 0) {
                // Page 1 replaces the list, and later pages append to it. For example, a refresh
                // that returns 3 rows leaves exactly those 3.
                if (pageIndex == 1) {
                    friendItems.clear();
                }
                for (int i = 0; i < arrayBizObj.length(); i++) {
                    try {
                        NewVerifyFriendItem item = new NewVerifyFriendItem(
                                arrayBizObj.getJSONObject(i));
                        friendItems.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs on every status of 0, so the empty-state text is updated even when no rows came
            // back.
            refreshEmptyView();
        } else {
            // A non-zero status shows the server's error message and leaves the list untouched.
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

}

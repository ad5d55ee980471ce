/*
 * Shows the user's withdrawal records in a paged list with pull-to-refresh and load-more, and lets
 * the user revoke an application. loadList requests one page for the stored user id, and
 * handleListResponse appends the parsed items to itemList, which the adapter shows. A refresh
 * empties itemList and starts again at page 1. A revoke goes through a confirmation dialog and
 * posts the request; on success it marks the matching local item and sends a broadcast. onCreate
 * must build the views and the list before it reads the user id and loads the first page.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.WithdrawCashAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.WithDrawCashItem;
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

public class WithdrawCashListActivity extends TitleBarActivity {

    private RefreshLayout refreshLayout;
    private int pageSize = 10;
    /**
     * 1-based page number sent with the next list request; a refresh resets it to 1 and load-more
     * recomputes it from the size of itemList.
     */
    private int pageNo = 1;
    private String userId;
    private WithdrawCashAdapter adapter;
    private ListView listView;
    private LinearLayout emptyLayout;
    private TextView hintText;
    /**
     * Backing list shared by every load: each page is appended to it, and only a refresh empties
     * it.
     */
    private ArrayList<WithDrawCashItem> itemList;
    private SharedPrefs prefs;

    /**
     * Both gestures end in loadList and differ only in how pageNo and itemList are prepared
     * beforehand.
     */
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                // Cleared before the request so that the first page replaces the old rows instead
                // of being added after them.
                itemList.clear();
                loadList();
            }

            // Example with pageSize 10: 20 loaded items give (20 + 9) / 10 + 1 = 3, and an empty
            // list gives page 1.
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // next page derived from the number of items already loaded
                pageNo = (itemList.size() + pageSize - 1) / pageSize + 1;
                loadList();
            }
        });
    }

    /**
     * Requests the page for the current pageNo. One callback serves both gestures, so each outcome
     * stops both the refresh indicator and the load-more indicator.
     */
    private void loadList() {
        HttpClient.get(this, RequestParams.buildWithdrawCashList(Configuration.HTTP_HOST + "user/GetWithdrawCashList", userId, "" + pageNo, "" + pageSize), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String resultJson) {
                handleListResponse(resultJson);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseFail(String errorMsg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Shown on any failed request, even when earlier pages are still listed.
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * position is the current index of the revoked item when the reply arrives, or -1 if it is no
     * longer listed. On status 0 only the local copy changes, and the broadcast
     * lets other receivers reload.
     */
    private void handleRevokeResponse(String arg0, final int position) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(arg0);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if (status.getStatus_code() == 0) {
            EETOPINApplication.showToast2("您的提现申请已撤回！");
            Intent intent = new Intent("ACTION_REFRESH_RICHPURCHASE");
            sendBroadcast(intent);
            // The local item's status becomes the string "3", so the row redraws without reloading
            // the page.
            if (position >= 0) {
                itemList.get(position).setStatus(3 + "");
                adapter.notifyDataSetChanged();
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Linear search by withdrawal id. It returns -1 for a null id or when no item matches, for
     * example after a refresh has refilled the list.
     */
    private int indexOfWithdraw(String wi_id) {
        for (int i = 0; i < itemList.size(); i++) {
            if (wi_id != null && wi_id.equals(itemList.get(i).getWi_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The id is read when the request is sent, and the position is looked up again when the reply
     * arrives, because a refresh in between can clear and refill itemList and shift the indexes.
     */
    private void revokeApply(final int position) {
        final String wi_id = itemList.get(position).getWi_id();
        String url = Configuration.HTTP_HOST + "user/RevokeApply";
        HttpClient.post(this, url, RequestParams.buildRevokeApply(userId, wi_id), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String resultJson) {
                handleRevokeResponse(resultJson, indexOfWithdraw(wi_id));
            }

            // A failed request shows nothing and leaves the item unchanged.
            @Override
            public void onResponseFail(String errorMsg) {
            }
        });
    }

    private void initData() {
        prefs = SharedPrefs.getInstance(this);
        // The empty string is used when no user id is stored, and it is still sent with every
        // request.
        userId = prefs.getString("userId", "");
    }

    private void initView() {
        emptyLayout = (LinearLayout) findViewById(R.id.layout_nodata);
        hintText = (TextView) findViewById(R.id.tv_hint);
        listView = (ListView) findViewById(R.id.listview);
        initRefreshLayout();
        itemList = new ArrayList<>();
        adapter = new WithdrawCashAdapter(this);
        listView.setAdapter(adapter);
        hintText.setText("暂无提现记录");
        // Each revoke click asks for confirmation first; only the positive button sends the
        // request.
        adapter.setOnRevokeListener(new WithdrawCashAdapter.OnRevokeListener() {

            @Override
            public void onRevokeClick(final int position) {
                CustomDialog.Builder builder = new CustomDialog.Builder(WithdrawCashListActivity.this);
                builder.setTitle("提示")
                        .setMessage("是否确定撤回您的提现申请?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                revokeApply(position);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
    }

    /**
     * Appends one page to itemList. An empty page after earlier items means the end of the list
     * was reached. An empty or absent page with nothing listed shows the empty view.
     */
    protected void handleListResponse(String result) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);
        if (jsonObject == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if (status.getStatus_code() == 0) {
            try {
                JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
                if (array != null && array.length() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonobj = array.getJSONObject(i);
                        WithDrawCashItem item = new WithDrawCashItem(jsonobj);
                        itemList.add(item);
                    }
                    // Passes the whole accumulated list, not just the new page.
                    adapter.setData(itemList);
                } else if (array != null && array.length() == 0 &&
                        itemList.size() > 0) {
                    EETOPINApplication.showToast2("没有更多了");
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawcash_billlist);
        // initView must run first because it creates itemList and the adapter that the response
        // handler uses; initData then sets userId before loadList sends it.
        initView();
        initData();
        loadList();
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "提现明细";
    }

    @Override
    protected void setupButtons(ImageView leftimg, ImageView rightimg) {
    }

    @Override
    protected void onRightClick() {

    }

}

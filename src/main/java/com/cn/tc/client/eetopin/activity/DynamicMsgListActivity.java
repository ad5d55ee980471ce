/*
 * Pages a user's dynamic messages from the Dynamic/MessageList endpoint into msgList, which
 * FriendsAdapter displays, and clears them through Dynamic/MessageClear. Pull-down refresh and
 * pull-up load-more set pageNo and call loadMessages, whose callback hands the body to
 * handleListResponse: a page-1 response replaces the list and later pages append to it. After each
 * successful list load a mode-1 clear request goes out, while the confirmed right-button action
 * sends mode 2, the only mode whose success empties the local list. Tapping a row opens the detail
 * screen, and a returned "delete" result drops that dynamic's rows.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.FriendsAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.DynamicMsg;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicMsgListActivity extends TitleBarActivity {
    private ListView listView;
    private FriendsAdapter adapter;
    /**
     * Shared by the adapter, the paging in onLoadMore and the delete filter in onActivityResult;
     * it is only cleared and refilled, never reassigned.
     */
    private ArrayList<DynamicMsg> msgList = new ArrayList<>();
    /**
     * Page asked for by the next loadMessages call; 1 makes handleListResponse replace msgList
     * instead of appending to it.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private SharedPrefs prefs;
    private String userId;
    private RefreshLayout refreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_dynamic_list);
        // initView must come first because initData attaches the adapter to listView. loadMessages
        // comes last because it needs the userId read in initData and the refreshLayout that its
        // callbacks finish.
        initView();
        initData();
        loadMessages();
    }


    @Override
    protected void setupButtons(ImageView acquaintanceButton, ImageView addButton) {
        acquaintanceButton.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("清空");
    }

    @Override
    protected String getTitleText() {
        return "消息";
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        // With nothing loaded, no dialog appears and no request is sent.
        if(msgList.size()>0){
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("是否清空消息");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            // Mode 2 is the only mode for which handleClearResponse empties
                            // msgList, and it does so only once the server answers with bizobj
                            // true.
                            requestClear(2);
                        }
                    });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });

            CustomDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Both finishRefresh and finishLoadmore are called on success and on failure so the spinner
     * stops either way; on success the list is updated before that.
     */
    private void loadMessages() {
        HttpClient.get(this,
                RequestParams.messageListParams(
                        Configuration.HTTP_HOST
                        + "Dynamic/MessageList", userId,
                        pageNo, pageSize),
                new ResponseCallback() {

                    @Override
                    public void onResponseSuccess(String response) {
                        handleListResponse(response);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onResponseFail(String errorTip) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });

    }

    /**
     * mode is sent to the server and passed on to handleClearResponse; a failed request changes
     * nothing on screen.
     */
    private void requestClear(final int mode) {
        HttpClient.post(
                RequestParams.clearMessageParams(
                        Configuration.HTTP_HOST
                        + "Dynamic/MessageClear", userId, mode),
                new ResponseCallback() {

                    @Override
                    public void onResponseSuccess(String response) {
                        handleClearResponse(response, mode);
                    }

                    @Override
                    public void onResponseFail(String errorTip) {

                    }
                });

    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        prefs = SharedPrefs.getInstance(this);
        // Falls back to "0" when no user id is stored, and that value goes into every list and
        // clear request.
        userId = prefs.getString("userId", "0");
        adapter = new FriendsAdapter(this, msgList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                // position indexes msgList directly, the list the adapter was built over.
                intent.putExtra("dynamic_id", msgList.get(position).getDynamic_id());
                intent.setClass(DynamicMsgListActivity.this, PersonTrendDetailActivity.class);
                // Request code 0 is the one onActivityResult checks for a deletion result.
                startActivityForResult(intent, 0);
            }

        });
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.msg_detail_listview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 下拉刷新更新数据
                pageNo=1;
                // pageNo 1 makes handleListResponse clear msgList when the response arrives, so
                // the old rows stay visible until then.
                loadMessages();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 上拉加载更新数据
                pageNo = AppUtils.getCurPage(msgList.size(),pageSize);
                // AppUtils.getCurPage derives the next page from the number of rows already
                // loaded; unless it returns 1, the response is appended to msgList.
                loadMessages();
            }
        });
    }

    protected void handleClearResponse(String response, int mode) {
        JSONObject object = DecryptionUtils.transtoObject(response);
        // A body that DecryptionUtils can't turn into an object only produces a network-error
        // toast.
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            boolean rs = object.optBoolean("bizobj");
            if(rs){
                // bizobj must be true and the mode 2. For mode 1, the mode handleListResponse
                // sends, a success changes nothing here.
                if(mode == 2){
                    msgList.clear();
                    refreshAdapter();
                }
            }


        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    protected void handleListResponse(String response) {
        JSONObject object = DecryptionUtils.transtoObject(response);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        JSONArray array = JsonUtils.getBIZOBJ_JSONArray(object);
        // A status 0 without a bizobj array also falls to the else branch and toasts the status's
        // error message.
        if (array != null && status.getStatus_code() == 0) {
            if (pageNo == 1) {
                msgList.clear();
            }
            // Sent on every successful load, load-more pages included, before the rows are parsed.
            // Its answer arrives later and, being mode 1, never touches msgList.
            requestClear(1);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject obj = array.getJSONObject(i);
                        DynamicMsg msg = new DynamicMsg(obj);
                        msgList.add(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            refreshAdapter();
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null){
            return;
        }
        if(requestCode == 0 && resultCode==Activity.RESULT_OK){
            int delete = data.getIntExtra("delete",0);
            // Only delete == 1 from the detail screen counts. The rows whose dynamic_id matches
            // are dropped by copying the others and refilling msgList in place; for example, rows
            // a, b, a with a returned id of a leave only b.
            if(delete==1){
                ArrayList<DynamicMsg> dynList = new ArrayList<>();
                String dynamic_id = data.getStringExtra("dynamic_id");
                for(int i=0;i<msgList.size();i++){
                    DynamicMsg msg = msgList.get(i);
                    if(!msg.getDynamic_id().equals(dynamic_id)){
                        dynList.add(msg);
                    }
                }
                msgList.clear();
                msgList.addAll(dynList);
                refreshAdapter();
            }
        }
    }

}

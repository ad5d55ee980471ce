/*
 * Shows the current user's submitted applications as a paged list loaded from the SCM host, with
 * pull-to-refresh and load-more, and sends item taps and re-apply taps to equipment or consumables
 * screens by type name. onCreate registers a broadcast receiver, wires the views, reads the stored
 * account and office, then requests the first page; loadApplyList needs all three of those in
 * place. Every network reply goes through parseApplyList into the shared applyList, and
 * refreshEmptyState then chooses between the list and the no-data view. Child-screen results and
 * MATERIAL_CHANGE broadcasts patch single rows, while EQUIPMENT_CHANGE reloads page one.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.MaterialAlreadyAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.ApplyInfo;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.ScmAccountInfo;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.SPUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialAlreadyApplyActivity extends TitleBarActivity {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter's constructor and read by position in both click
     * listeners, so every change here must be mirrored to the adapter for positions to stay
     * correct.
     */
    List<ApplyInfo> applyList = new ArrayList<>();
    private NoDataView noDataView;
    private MaterialAlreadyAdapter adapter;
    private ScmAccountInfo scmAccountInfo;
    private ScmAccountInfo.HospitalOfficesBean office;
    /**
     * One-based page asked for next; refresh and EQUIPMENT_CHANGE reset it to 1, which also makes
     * parseApplyList replace the list instead of appending.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Sends the account and office fields as one JSON string together with pageIndex and pageSize;
     * both callbacks finish the refresh and load-more indicators, so a reply of either kind ends
     * the loading state.
     */
    private void loadApplyList(){
        String url = Configuration.HTTP_SCMHOST + "scmDevice/applyPaginationList";
        JSONObject param = new JSONObject();
        try {
            param.put("accountId",scmAccountInfo.getAccountId());
            param.put("hospitalId",scmAccountInfo.getHospitalId());
            param.put("hospitalName",scmAccountInfo.getHospitalName());
            param.put("officeId",office.getOfficeId());
            param.put("officeName",office.getOfficeName());
            param.put("groupHospitalId",scmAccountInfo.getGroupHospitalId());
            param.put("parentHospitalId",scmAccountInfo.getParentHospitalId());
            param.put("parentHospitalName",scmAccountInfo.getParentHospitalName());
            param.put("staffId",scmAccountInfo.getStaffId());
            param.put("userName",scmAccountInfo.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.sendRequest(this, url, RequestParams.getApplyListParams("1",param.toString(),pageIndex,pageSize), new ResponseCallback() {
            @Override
            public void onResponseFail(String data) {
                // On failure applyList keeps its contents; only the empty view is re-evaluated.
                refreshEmptyState();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseSuccess(String data) {
                parseApplyList(data);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Turns the reply into ApplyInfo rows. A reply that cannot be decoded, or a nonzero status
     * code, leaves applyList unchanged apart from a toast. Status 0 on page 1 clears the list
     * first; later pages append. For example, if the server returns 10 rows per page, page 1 fills
     * rows 0-9 and page 2 adds rows 10-19.
     */
    private void parseApplyList(String responseString){
        JSONObject response = DecryptionUtils.transtoObject(responseString);
        if (response == null){
            EETOPINApplication.showToast2("网络错误！");
            refreshEmptyState();
            return;
        }
        JSONStatus status = JsonUtils.getStatus(response);
        if (status.getStatus_code()==0){
            if (pageIndex==1)
                applyList.clear();
            try {
                JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(response);
                // An empty array when rows already exist is treated as the end of the data and
                // shows the no-more toast; an empty array with no rows leaves the no-data view to
                // show the state.
                if (jsonArray!=null && jsonArray.length()>0){
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ApplyInfo info = new ApplyInfo(jsonObject);
                        applyList.add(info);
                    }
                }else if(jsonArray!=null && jsonArray.length()==0 && applyList.size()>0){
                    EETOPINApplication.showToast2("没有更多了");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            EETOPINApplication.showToast2(status.getError_msg());
        }
        // Runs after both success and error status, so the views match whatever applyList now
        // holds.
        refreshEmptyState();
    }

    /**
     * When applyList is empty only the no-data view changes; otherwise the view is hidden and the
     * list is passed to the adapter, so the adapter is refreshed through here only when at least
     * one row exists.
     */
    private void refreshEmptyState() {
        if (applyList.size()==0)
            noDataView.setVisibility(View.VISIBLE);
        else{
            noDataView.setVisibility(View.GONE);
            adapter.setData(applyList);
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
        return "已申请";
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_applied);
        // Registered here and unregistered in onDestroy, so the receiver's lifetime matches the
        // activity's.
        registerChangeReceiver();
        initView();
        initData();
        loadApplyList();
    }

    private void initData(){
        String userId = SharedPrefs.getInstance(this).getString("userId", "");
        // Account and office are stored per user, under keys that end with the userId read from
        // shared prefs.
        scmAccountInfo = SPUtils.getSCMAccount(this,"SCM_ACCOUNT" + userId);
        office = SPUtils.getSCMOffice(this,"SCM_OFFICE"+userId);
    }

    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        noDataView = (NoDataView)findViewById(R.id.layout_nodata);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                //刷新
                pageIndex = 1;
                loadApplyList();
            }

            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                //加载更多
                pageIndex = AppUtils.getCurPage(applyList.size(), pageSize);
                loadApplyList();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same applyList instance that setData later passes back in.
        adapter = new MaterialAlreadyAdapter(this, R.layout.layout_item_applyinfo, applyList);
        recyclerView.setAdapter(adapter);
        noDataView.setIconMarginTop(48);
        noDataView.setTextSize(16);
        noDataView.setEmptyState("哎呀，这里空空的", R.drawable.icon_health_empty);
        adapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ApplyInfo info = applyList.get(position);
                // The type name picks the target. The equipment label opens the equipment form
                // with type 2 and no result. The consumables label opens the applied-details
                // screen with request code 100, so onActivityResult can drop the row. Any other
                // label does nothing.
                if (info.getAttTypeName().equals("设备")){
                    Intent intent = new Intent(MaterialAlreadyApplyActivity.this,ApplyEquipFormActivity.class);
                    intent.putExtra("type",2);
                    intent.putExtra("applyInfo",info);
                    startActivity(intent);
                }else if(info.getAttTypeName().equals("耗材")){
                    //申领单
                    Intent intent = new Intent(MaterialAlreadyApplyActivity.this,MaterialAppliedActivity.class);
                    intent.putExtra("data",info);
                    startActivityForResult(intent,100);
                }
            }
        });
        // Re-apply uses the same type split but opens the confirm screens with type 1; only the
        // consumables path waits for a result under request code 100.
        adapter.setOnReApplyListener(new MaterialAlreadyAdapter.OnReApplyListener() {
            @Override
            public void onReApply(View v, int position) {
                ApplyInfo info = applyList.get(position);
                if (info.getAttTypeName().equals("设备")){
                    //重新申请设备
                    Intent intent = new Intent(MaterialAlreadyApplyActivity.this,ConfirmEquipFormActivity.class);
                    intent.putExtra("type",1);
                    intent.putExtra("applyInfo",info);
                    startActivity(intent);
                }else if(info.getAttTypeName().equals("耗材")){
                    //重新申请耗材
                    Intent intent = new Intent(MaterialAlreadyApplyActivity.this,MaterialConfirmActivity.class);
                    intent.putExtra("type",1);
                    intent.putExtra("data",info);
                    startActivityForResult(intent,100);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles request code 100 from both consumables screens. An OK result with an applyId
        // removes the first row with that id locally instead of reloading. An empty applyId, or an
        // id not in the list, changes nothing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String applyId = data.getStringExtra("applyId");
            if (TextUtils.isEmpty(applyId)) return;
            int index = -1;
            for (int i = 0; i < applyList.size(); i++) {
                if (applyList.get(i).getApplyId().equals(applyId)){
                    index = i;
                    break;
                }
            }
            if (index != -1){
                applyList.remove(index);
                refreshEmptyState();
            }
        }
    }

    /**
     * MATERIAL_CHANGE updates the charge of the matching row in place; EQUIPMENT_CHANGE reloads
     * from page one, which replaces the whole list.
     */
    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && intent.getAction()!=null){
                if (intent.getAction().equals("MATERIAL_CHANGE")) {
                    String applyId = intent.getStringExtra("applyId");
                    // -1 is used when the extra is absent, and it is written to the row as it is.
                    double applyCharge = intent.getDoubleExtra("applyCharge",-1);
                    if (TextUtils.isEmpty(applyId)) return;
                    int index = -1;
                    for (int i = 0; i < applyList.size(); i++) {
                        if (applyList.get(i).getApplyId().equals(applyId)){
                            index = i;
                            break;
                        }
                    }
                    if (index != -1){
                        // The row count does not change, so the list is simply resent to the
                        // adapter without going through refreshEmptyState.
                        applyList.get(index).setApplyCharge(applyCharge);
                        adapter.setData(applyList);
                    }
                }else if(intent.getAction().equals("EQUIPMENT_CHANGE")) {
                    pageIndex = 1;
                    loadApplyList();
                }
            }
        }
    };

    private void registerChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MATERIAL_CHANGE");
        intentFilter.addAction("EQUIPMENT_CHANGE");
        // The permission argument limits delivery to senders that hold that permission, and the
        // null handler makes onReceive run on the main thread.
        registerReceiver(changeReceiver, intentFilter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerChangeReceiver from onCreate, so the receiver, which uses this
        // activity's list and adapter, stops getting broadcasts once the activity is destroyed.
        unregisterReceiver(changeReceiver);
    }
}

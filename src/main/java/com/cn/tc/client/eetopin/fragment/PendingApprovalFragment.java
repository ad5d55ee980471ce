/*
 * Shows a paged, pull-to-refresh list of pending apply forms for the stored SCM account and
 * hospital office, and opens an equipment or consumable confirmation screen when a row is clicked.
 * initView2 builds the views, reads the account and office saved under the current user id, and
 * registers a refresh receiver; onNetLoad starts the first fetch. loadApplyList posts the account
 * fields with pageNo and pageSize, parseApplyList replaces or extends applyList, and
 * updateEmptyState toggles the empty view and redraws the adapter. Refresh, load-more and the
 * broadcast all go through loadApplyList, and each ends by stopping both refresh indicators.
 */
package com.cn.tc.client.eetopin.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.ConfirmEquipFormActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.MaterialConfirmActivity;
import com.cn.tc.client.eetopin.adapter.ApplyInfoAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.ApplyInfo;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.ScmAccountInfo;
import com.cn.tc.client.eetopin.fragment.base.BaseFragment;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.SPUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待审批申请单fragment
 */
public class PendingApprovalFragment extends BaseFragment {

    private RefreshLayout refreshLayout;
    private NoDataView noDataView;
    private RecyclerView recyclerView;
    private ApplyInfoAdapter adapter;

    private ScmAccountInfo scmAccount;
    private ScmAccountInfo.HospitalOfficesBean hospitalOffice;

    /**
     * Rows shown by the adapter, which receives this list at construction. It is cleared only when
     * a page-1 response succeeds with status 0, so a failed refresh keeps the old rows on screen.
     */
    private ArrayList<ApplyInfo> applyList = new ArrayList<>();
    /**
     * One-based page index sent with each request; refresh and the broadcast reset it to 1, while
     * load-more derives it from the rows already held.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    public static PendingApprovalFragment newInstance() {
        PendingApprovalFragment fragment = new PendingApprovalFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initView2() {
        initView();
        // loadApplyList returns early while either the account or the office is null, so both must
        // be read here before any fetch can send a request.
        loadScmAccount();
        registerRefreshReceiver();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_approval_apply, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled, which is the code the consumable screen is started
        // with; the equipment screen is opened with startActivity and never reports back here.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            //确认申请单后刷新当前界面
            String applyId = data.getStringExtra("applyId");
            if (TextUtils.isEmpty(applyId)) return;

            // The confirmed form is dropped locally instead of reloading; with three rows and a
            // match at index 1, two rows remain and no request is sent.
            int id = -1;
            for (int i = 0; i < applyList.size(); i++) {
                ApplyInfo info = applyList.get(i);
                if (info.getApplyId().equals(applyId)) {
                    id = i;
                    break;
                }
            }
            if (id != -1) {
                applyList.remove(id);
                updateEmptyState();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration made in initView2 through registerRefreshReceiver.
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onNetLoad() {
        loadApplyList();
    }

    private void initView() {
        initRefreshLayout();
        noDataView = (NoDataView) rootView.findViewById(R.id.layout_nodata);
        noDataView.setEmpty(R.drawable.icon_health_empty);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvApproval);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // The click callback passes the position as an Object; anything that is not an Integer
        // within applyList is ignored. The type name picks the screen: "设备" opens the equipment
        // form under extra key "applyInfo", "耗材" opens the consumable form under key "data", and
        // any other name does nothing.
        adapter = new ApplyInfoAdapter(getActivity(), applyList, true, data -> {
            if (!(data instanceof Integer)) {
                return;
            }
            int position = (int) data;
            if (position >= 0 && position < applyList.size()) {
                ApplyInfo applyInfo = applyList.get(position);
                if (applyInfo.getAttTypeName().equals("设备")) {
                    Intent intent = new Intent(getContext(), ConfirmEquipFormActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("applyInfo", applyInfo);
                    startActivity(intent);
                } else if (applyInfo.getAttTypeName().equals("耗材")) {//跳到耗材申请单页面
                    Intent intent = new Intent(getActivity(), MaterialConfirmActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("data", applyInfo);
                    // Request code 100 is matched in onActivityResult so the confirmed form can be
                    // removed from the list.
                    startActivityForResult(intent, 100);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        noDataView.setIconMarginTop(48);
        noDataView.setTextSize(16);
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                //刷新：从第一页重新加载
                pageNo = 1;
                loadApplyList();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                //加载下一页
                pageNo = AppUtils.getCurPage(applyList.size(), pageSize);
                loadApplyList();
            }
        });
    }

    private void loadScmAccount() {
        String userId = SharedPrefs.getInstance(getActivity()).getString("userId", "");
        scmAccount = SPUtils.getSCMAccount(getActivity(), "SCM_ACCOUNT" + userId);
        hospitalOffice = SPUtils.getSCMOffice(getActivity(), "SCM_OFFICE" + userId);
    }

    private void loadApplyList() {
        // With no account or office there is nothing to query, but both indicators must still be
        // finished or the spinner started by the gesture keeps running.
        if (scmAccount == null || hospitalOffice == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            return;
        }
        String url = Configuration.HTTP_SCMHOST + "scmDevice/applyPaginationList";
        //请求参数设置
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed; the request is still sent with whatever fields were put
        // before the failure.
        try {
            jsonObject.put("accountId", scmAccount.getAccountId());
            jsonObject.put("hospitalId", scmAccount.getHospitalId());
            jsonObject.put("hospitalName", scmAccount.getHospitalName());
            jsonObject.put("officeId", hospitalOffice.getOfficeId());
            jsonObject.put("officeName", hospitalOffice.getOfficeName());
            jsonObject.put("groupHospitalId", scmAccount.getGroupHospitalId());
            jsonObject.put("parentHospitalId", scmAccount.getParentHospitalId());
            jsonObject.put("parentHospitalName", scmAccount.getParentHospitalName());
            jsonObject.put("staffId", scmAccount.getStaffId());
            jsonObject.put("userName", scmAccount.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON body is sent as a string together with the paging values, so the server filters
        // by these account and office fields.
        HashMap<String, String> params = RequestParams.buildParams("2", jsonObject.toString(), pageNo, pageSize);
        HttpClient.post(getActivity(), url, params, new ResponseCallback() {
            @Override
            public void onResponseFail(String content) {
                EETOPINApplication.showMessage("网络错误,请下拉刷新重试");
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseSuccess(String content) {
                // Parsing runs before updateEmptyState so the empty view and adapter reflect the
                // new list, and the indicators are stopped last.
                parseApplyList(content);
                updateEmptyState();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void parseApplyList(String content) {
        // A null result shows an error and leaves applyList unchanged; updateEmptyState still runs
        // afterwards in the success callback.
        JSONObject object = DecryptionUtils.transtoObject(content);
        if (object == null) {
            EETOPINApplication.showMessage("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            JSONArray array = JsonUtils.getBIZOBJ_JSONArray(object);
            // Page 1 replaces the list while later pages append: with 10 rows loaded, a load-more
            // response of 4 items gives 14 rows.
            if (pageNo == 1) {
                applyList.clear();
            }
            // A missing array on page 1 leaves the list empty, which makes updateEmptyState show
            // the empty view.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    ApplyInfo applyInfo = new ApplyInfo(array.optJSONObject(i));
                    applyList.add(applyInfo);
                }
            }
        } else {
            // A non-zero status shows the server's error text and keeps the current rows.
            EETOPINApplication.showMessage(status.getError_msg());
        }
    }

    private void updateEmptyState() {
        // The empty view is visible exactly when no rows are held; the adapter is redrawn in
        // either case.
        if (applyList.size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals("ACTION_REFRESH_PENDINGAPPROVE")) {
                // Resetting to page 1 makes the reload replace the list rather than append to it.
                pageNo = 1;
                loadApplyList();
            }
        }
    };

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REFRESH_PENDINGAPPROVE");
        // Registered with a permission, so only broadcasts from senders holding it reach this
        // receiver.
        getActivity().registerReceiver(refreshReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
    }

}

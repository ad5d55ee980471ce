/*
 * Shows a paged list of applications fetched from the SCM server (list type "3"), with
 * pull-to-refresh and load-more, and opens a detail screen when a row is tapped. initView2 builds
 * the views and then loads the stored account and office; onNetLoad and the refresh gestures call
 * requestList, which posts the account data with the current pageIndex. handleResponse fills
 * applyList and refreshEmptyView redraws it. The applyList instance handed to ApplyInfoAdapter is
 * the one handleResponse mutates, so each successful response ends with notifyDataSetChanged.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.ApplyEquipFormActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.MaterialAppliedAgainActivity;
import com.cn.tc.client.eetopin.adapter.ApplyInfoAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.ApplyInfo;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.ScmAccountInfo;
import com.cn.tc.client.eetopin.fragment.base.BaseFragment;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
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
 * des:已办审批
 */
public class CompletedApprovalFragment extends BaseFragment {

    /**
     * Read by requestList; null when no account is stored for the current user, which blocks every
     * request.
     */
    private ScmAccountInfo accountInfo;
    private ScmAccountInfo.HospitalOfficesBean office;
    private RefreshLayout refreshLayout;
    private NoDataView noDataView;
    private RecyclerView recyclerView;
    private ApplyInfoAdapter adapter;
    /**
     * Shared by handleResponse, the row-click callback and the load-more page calculation; page 1
     * replaces its contents, later pages append.
     */
    private ArrayList<ApplyInfo> applyList = new ArrayList<>();
    // 开始页
    private int pageIndex = 1;
    // 每页固定条数
    private int pageSize = 10;

    public static CompletedApprovalFragment newInstance() {
        return new CompletedApprovalFragment();
    }

    /**
     * The response text is turned into JSON by DecryptionUtils. A null result shows a toast and
     * returns with applyList untouched. refreshEmptyView still runs afterwards, so the previous
     * rows stay on screen.
     */
    private void handleResponse(String s) {
        JSONObject json = DecryptionUtils.transtoObject(s);
        if (json == null) {
            EETOPINApplication.showToast("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        // Only status code 0 changes the list; any other code shows the server's error message and
        // keeps the rows already loaded.
        if (status.getStatus_code() == 0) {
            JSONArray array = JsonUtils.getBIZOBJ_JSONArray(json);
            // The clear happens only after a good status, so a failed refresh does not blank the
            // list.
            if (pageIndex == 1) {
                applyList.clear();
            }
            // A missing array on page 1 leaves the list empty, which refreshEmptyView turns into
            // the no-data view.
            if (array != null) {
                ApplyInfo item;
                for (int i = 0; i < array.length(); i++) {
                    item = new ApplyInfo(array.optJSONObject(i));
                    applyList.add(item);
                }
            }
        } else {
            EETOPINApplication.showToast(status.getError_msg());
        }
    }

    /**
     * The no-data view is visible exactly when applyList has no rows; the adapter is notified in
     * both cases so removed rows disappear too.
     */
    private void refreshEmptyView() {
        if (applyList.size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        initRefresh();
        noDataView = rootView.findViewById(R.id.layout_nodata);
        noDataView.setEmpty(R.drawable.icon_health_empty);
        recyclerView = rootView.findViewById(R.id.rvApproval);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The callback receives the tapped position as an Integer; any other payload is ignored.
        adapter = new ApplyInfoAdapter(getActivity(), applyList, false, new ItemClickCallback() {
            @Override
            public void callback(Object o) {
                if (!(o instanceof Integer))
                    return;
                int position = (int) o;
                // Guards against a position that is no longer valid, for example after a refresh
                // has shrunk the list.
                if (position < 0 || position >= applyList.size()) {
                    return;
                }
                ApplyInfo applyInfo = applyList.get(position);
                // The attribute type name selects the screen: "设备" opens the equipment form with
                // type 3, "耗材" opens the material screen under the key "data", and any other type
                // does nothing.
                if (applyInfo.getAttTypeName().equals("设备")) {
                    Intent intent = new Intent(getContext(), ApplyEquipFormActivity.class);
                    intent.putExtra("applyInfo", applyInfo);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                } else if (applyInfo.getAttTypeName().equals("耗材")) {
                    Intent intent = new Intent(getActivity(), MaterialAppliedAgainActivity.class);
                    intent.putExtra("data", applyInfo);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        noDataView.setIconMarginTop(48);
        noDataView.setTextSize(16);
    }

    /**
     * Account and office are stored per user by suffixing the stored userId to the key; either
     * lookup may return null, which makes requestList return early.
     */
    private void loadAccount() {
        SharedPrefs sf = SharedPrefs.getDefault(getActivity());
        String userId = sf.getString("userId", "");
        accountInfo = SPUtils.getSCMAccount(getActivity(), "SCM_ACCOUNT" + userId);
        office = SPUtils.getSCMOffice(getActivity(), "SCM_OFFICE" + userId);
    }

    /**
     * Called from initView, so refreshLayout exists before requestList calls finishRefresh or
     * finishLoadmore on it.
     */
    private void initRefresh() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                requestList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page number is derived by AppUtils.getCurPage from the number of rows
                // already held and pageSize, not by incrementing pageIndex.
                pageIndex = AppUtils.getCurPage(applyList.size(), pageSize);
                requestList();
            }
        });
    }

    private void requestList() {
        // Sends nothing until loadAccount has found both the account and the office for the current
        // user; a refresh or load-more gesture is only finished.
        if (accountInfo == null || office == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            return;
        }
        String url = Configuration.HTTP_SCMHOST + "scmDevice/applyPaginationList";

        // A JSONException is only printed; the request is still sent with whatever fields were put
        // before it.
        JSONObject userMsg = new JSONObject();
        try {
            userMsg.put("accountId", accountInfo.getAccountId());
            userMsg.put("hospitalId", accountInfo.getHospitalId());
            userMsg.put("hospitalName", accountInfo.getHospitalName());
            userMsg.put("officeId", office.getOfficeId());
            userMsg.put("officeName", office.getOfficeName());
            userMsg.put("groupHospitalId", accountInfo.getGroupHospitalId());
            userMsg.put("parentHospitalId", accountInfo.getParentHospitalId());
            userMsg.put("parentHospitalName", accountInfo.getParentHospitalName());
            userMsg.put("staffId", accountInfo.getStaffId());
            userMsg.put("userName", accountInfo.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The fixed "3", pageIndex and pageSize are passed to the request parameters together with
        // the serialized user message.
        HashMap<String, String> params = RequestParams.getApplyListParams("3", userMsg.toString(), pageIndex, pageSize);
        HttpClient.request(getActivity(), url, params, new ResponseCallback() {
            @Override
            public void onResponseFail(String error) {
                EETOPINApplication.showToast("网络错误,请下拉刷新重试");
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseSuccess(String response) {
                // Order matters: the list is updated first, then the empty view and adapter, and
                // only then are the refresh and load-more indicators stopped.
                handleResponse(response);
                refreshEmptyView();

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void initView2() {
        // Views and refreshLayout are created before the account is loaded; requestList depends on
        // both.
        initView();
        loadAccount();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated without a parent, so no container layout params are applied to the root view.
        return inflater.inflate(R.layout.fragment_approval_apply, null);
    }

    @Override
    public void onNetLoad() {
        requestList();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}

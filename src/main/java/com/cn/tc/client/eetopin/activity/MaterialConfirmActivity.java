/*
 * Shows one material application's header (code, date, plan month, hospital, office, charge),
 * pages its material rows into a list, and lets the user commit or cancel the application.
 * onCreate runs initView, then initData, then loadMaterials; that order matters because initData
 * writes into the views found by initView and fills the account, office and applyId that every
 * request reads. The list rows live in applyMaterials, one list shared with the adapter;
 * handleMaterialsResult replaces or extends it, and refreshList redraws it. The submit button
 * sends a commit or cancel request, and success returns applyId to the caller through setResult
 * before finishing.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.MaterialConfirmAdapter;
import com.cn.tc.client.eetopin.custom.SpaceItemDecoration;
import com.cn.tc.client.eetopin.entity.ApplyInfo;
import com.cn.tc.client.eetopin.entity.ApplyMaterial;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.ScmAccountInfo;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.SPUtils;
import com.mellanix.base.utils.Configuration;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.cn.tc.client.eetopin.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialConfirmActivity extends TitleBarActivity {

    private SwipeRecyclerView recyclerView;
    private MaterialConfirmAdapter adapter;

    /**
     * Same instance handed to the adapter; page 1 responses clear it and later pages append to it,
     * so the list is never reassigned.
     */
    private ArrayList<ApplyMaterial> applyMaterials = new ArrayList<>();
    /**
     * Both this and version come from the ApplyInfo extra and are sent with every commit or cancel
     * request.
     */
    private String applyId;
    private String version;
    /**
     * One-based page requested by loadMaterials; refresh resets it to 1, load-more recomputes it
     * from the rows already held.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    // 1-申请,2-撤销申请
    private int applyType = -1;
    private RefreshLayout refreshLayout;
    private LinearLayout bottomLayout;
    private TextView planMonthView;
    private TextView hospitalNameView;
    private TextView officeNameView;
    private TextView applyMoneyView;
    private TextView applyCodeView;
    private TextView applyDateView;
    private TextView submitButton;
    /**
     * Taken from the "applyCharge" extra when present, otherwise from ApplyInfo; -1 marks the
     * extra as absent.
     */
    private double applyCharge;

    /**
     * Read from stored preferences under keys suffixed with the user id; loadMaterials and
     * submitApply both read fields from this and hospitalOffice.
     */
    private ScmAccountInfo scmAccount;
    private ScmAccountInfo.HospitalOfficesBean hospitalOffice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_detail);
        initView();
        initData();
        loadMaterials();
    }

    @Override
    protected String getTitleText() {
        // Left empty here because initData sets the title text according to the application type.
        return "";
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

    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        bottomLayout = findViewById(R.id.ll_bottom);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // pull to refresh: reload from the first page
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadMaterials();
            }

            // load more: next page based on loaded count
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page follows the number of rows actually received rather than incrementing
                // pageIndex, so a failed load does not move it forward.
                pageIndex = AppUtils.getCurPage(applyMaterials.size(), pageSize);
                loadMaterials();
            }
        });
        planMonthView = findViewById(R.id.tv_planMonth);
        hospitalNameView = findViewById(R.id.tv_hospitalName);
        officeNameView = findViewById(R.id.tv_officeName);
        applyMoneyView = findViewById(R.id.tv_applymoney);
        applyCodeView = findViewById(R.id.tv_applycode);
        applyDateView = findViewById(R.id.tv_applydata);
        submitButton = findViewById(R.id.tv_submit);
        // Clicks reach the onClick override below, which filters on the submit button id.
        submitButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.rvApply);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(this,
                R.dimen.padding_16, true, true);
        recyclerView.addItemDecoration(spaceItemDecoration);
        // The adapter gets the shared applyMaterials list, so rows added later are the ones
        // setData redraws.
        adapter = new MaterialConfirmAdapter(this, R.layout.layout_item_confirm_material, applyMaterials);
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        String userId = SharedPrefs.getInstance(this).getString("userId", "");
        scmAccount = SPUtils.getSCMAccount(this, "SCM_ACCOUNT" + userId);
        hospitalOffice = SPUtils.getSCMOffice(this, "SCM_OFFICE" + userId);
        Intent intent = getIntent();
        // The "data" extra is required; its fields are read unconditionally below.
        ApplyInfo applyInfo = (ApplyInfo) intent.getSerializableExtra("data");
        applyCharge = intent.getDoubleExtra("applyCharge", -1);
        applyType = intent.getIntExtra("type", -1);
        // Type 1 styles the button for committing, type 2 for cancelling; any other value keeps
        // the layout defaults and makes submitApply send nothing.
        if (applyType == 1) {
            submitButton.setText("提交申请");
            submitButton.setBackgroundColor(ContextCompat.getColor(this, R.color.color_1998FF));
            titleView.setText("已申请");
        } else if (applyType == 2) {
            submitButton.setText("撤销申请单");
            submitButton.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FC6860));
            titleView.setText("撤销申请");
        }
        applyId = applyInfo.getApplyId();
        version = applyInfo.getVersion();
        // Example: an intent without "applyCharge" yields -1 from getDoubleExtra, so the charge
        // stored on ApplyInfo is shown instead.
        if (applyCharge == -1) {
            applyCharge = applyInfo.getApplyCharge();
        }
        applyCodeView.setText(String.format("申请单号 %s", applyInfo.getApplyCode()));
        applyDateView.setText(String.format("申请日期 %s", applyInfo.getApplyDate()));
        // A month with three or more dash-separated parts, as in a year-month-day form, shows only
        // the first two; fewer parts show the value unchanged.
        String[] str = applyInfo.getPlanMonth().split("-");
        if (str.length > 2) {
            planMonthView.setText(String.format("计划月份 %s-%s", str[0], str[1]));
        } else {
            planMonthView.setText(String.format("计划月份 %s", applyInfo.getPlanMonth()));
        }
        hospitalNameView.setText(String.format("院区 %s", applyInfo.getHospitalName()));
        officeNameView.setText(String.format("科室 %s", applyInfo.getOfficeName()));
        showApplyCharge();
    }

    /**
     * Picks the commit or cancel endpoint from type, serialises the account and office fields with
     * Gson, and packs them with id and version through RequestParams.applyCommitParams.
     */
    private void submitApply(int type, String id, String version) {
        String url;
        if (type == 1) {
            url = Configuration.HTTP_SCMHOST + "scmDevice/commitApply";
        } else if (type == 2) {
            url = Configuration.HTTP_SCMHOST + "scmDevice/cancelCommitApply";
        } else {
            return;
        }
        // Same ten fields as the loadMaterials body, here built as a map for Gson rather than a
        // JSONObject.
        HashMap<String, Object> account = new HashMap<>();
        account.put("accountId", scmAccount.getAccountId());
        account.put("hospitalId", scmAccount.getHospitalId());
        account.put("hospitalName", scmAccount.getHospitalName());
        account.put("officeId", hospitalOffice.getOfficeId());
        account.put("officeName", hospitalOffice.getOfficeName());
        account.put("groupHospitalId", scmAccount.getGroupHospitalId());
        account.put("parentHospitalId", scmAccount.getParentHospitalId());
        account.put("parentHospitalName", scmAccount.getParentHospitalName());
        account.put("staffId", scmAccount.getStaffId());
        account.put("userName", scmAccount.getUserName());
        HttpClient.request(this, url,
                RequestParams.applyCommitParams(id, version, new Gson().toJson(account))
                , new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String response) {
                        // The button is re-enabled after the result is handled; on success
                        // handleSubmitResult has already called finish.
                        handleSubmitResult(response);
                        submitButton.setClickable(true);
                    }

                    @Override
                    public void onResponseFail(String msg) {
                        submitButton.setClickable(true);
                    }
                });
    }

    /**
     * Sends the account and office fields with applyId and the current pageIndex and pageSize; the
     * response is parsed by handleMaterialsResult.
     */
    private void loadMaterials() {
        String url = Configuration.HTTP_SCMHOST + "material/paginationDetail";
        JSONObject paramObj = new JSONObject();
        // A JSONException is only logged; the request still goes out with whatever fields were put
        // before it.
        try {
            paramObj.put("accountId", scmAccount.getAccountId());
            paramObj.put("hospitalId", scmAccount.getHospitalId());
            paramObj.put("hospitalName", scmAccount.getHospitalName());
            paramObj.put("officeId", hospitalOffice.getOfficeId());
            paramObj.put("officeName", hospitalOffice.getOfficeName());
            paramObj.put("groupHospitalId", scmAccount.getGroupHospitalId());
            paramObj.put("parentHospitalId", scmAccount.getParentHospitalId());
            paramObj.put("parentHospitalName", scmAccount.getParentHospitalName());
            paramObj.put("staffId", scmAccount.getStaffId());
            paramObj.put("userName", scmAccount.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.request(this, url,
                RequestParams.materialDetailParams(applyId, paramObj.toString(), pageIndex, pageSize),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String response) {
                        handleMaterialsResult(response);
                        // Both indicators are finished because this one callback serves the first
                        // load, pull-to-refresh and load-more alike.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onResponseFail(String msg) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    /**
     * DecryptionUtils.transtoObject turns the raw response into JSON; null is reported as a
     * network error and the screen stays open.
     */
    private void handleSubmitResult(String response) {
        JSONObject json = DecryptionUtils.transtoObject(response);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        // Status code 0 means success: RESULT_OK carries applyId back to the caller and the screen
        // closes; any other code shows the server's error message.
        if (status.getStatus_code() == 0) {
            EETOPINApplication.showToast2("操作成功");
            Intent intent = new Intent();
            intent.putExtra("applyId", applyId);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Parses one page of rows into ApplyMaterial objects and always ends by redrawing the list,
     * including on a null or failed response.
     */
    private void handleMaterialsResult(String response) {
        JSONObject json = DecryptionUtils.transtoObject(response);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            refreshList();
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        if (status.getStatus_code() == 0) {
            // Clearing happens only after a successful status, so a failed refresh keeps the rows
            // already shown.
            if (pageIndex == 1) {
                applyMaterials.clear();
            }
            try {
                // If a row fails to parse, the exception is logged and the rows added before it
                // stay in the list.
                JSONArray materialsArray = JsonUtils.getBIZOBJ_JSONArray(json);
                if (materialsArray != null && materialsArray.length() > 0) {
                    for (int i = 0; i < materialsArray.length(); i++) {
                        JSONObject materialJson = materialsArray.getJSONObject(i);
                        ApplyMaterial materialInfo = new ApplyMaterial(materialJson);
                        applyMaterials.add(materialInfo);
                    }
                } else if (materialsArray != null && materialsArray.length() == 0) {
                    // An empty page is reported as the end only beyond page 1; an empty first page
                    // just leaves the list empty.
                    if (pageIndex > 1) {
                        EETOPINApplication.showToast2("没有更多了");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
        refreshList();
    }

    private void refreshList() {
        // Passes the same shared list back to the adapter so it shows whatever
        // handleMaterialsResult left in it.
        adapter.setData(applyMaterials);
    }

    /**
     * Prefixes the currency sign to the value formatted by AppUtils.numberFormat4, then styles it
     * through AppUtils.getAmoutStyle with RMBStyle12.
     */
    private void showApplyCharge() {
        bottomLayout.setVisibility(View.VISIBLE);
        String priceStr = "¥" + AppUtils.numberFormat4(applyCharge);
        SpannableStringBuilder priceSp = AppUtils.getAmoutStyle(this, priceStr, R.style.RMBStyle12);
        applyMoneyView.setText(priceSp);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The button is disabled once the request is started so repeated taps do not send
        // duplicates; both submitApply callbacks re-enable it.
        if (v.getId() == R.id.tv_submit) {
            submitApply(applyType, applyId, version);
            submitButton.setClickable(false);
        }
    }
}

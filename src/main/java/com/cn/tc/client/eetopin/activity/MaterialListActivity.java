/*
 * Shows a paged, searchable and filterable list of materials fetched from the SCM server for the
 * account and office stored for the current user. Every query goes through loadMaterials, which
 * builds its parameters from the search key, the filter fields and the paging fields.
 * parseMaterials then appends the returned page to the shared materials list, and refreshView
 * hands that list to the adapter. The search and filter screens are started for results with
 * request codes 1 and 2, and onActivityResult writes their choices back and restarts from page 1.
 * The three filter dictionaries are fetched in onCreate and again on demand, and the filter screen
 * opens only once all three are held.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.MaterialAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.ClearTextView;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Material;
import com.cn.tc.client.eetopin.entity.ScmAccountInfo;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.SPUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialListActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * Page requested by the next loadMaterials call; it is 1-based, reset to 1 for every new query
     * and recomputed from the list size on load-more.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Accumulates every loaded page and is cleared before each first-page load; the same list is
     * handed to the adapter and indexed by item clicks, so positions in the view match positions
     * here.
     */
    private ArrayList<Material> materials = new ArrayList<Material>();
    /**
     * attJson, ascriptionJson and companyJson hold the raw response bodies of the three dictionary
     * requests; an empty or null value means that dictionary has not yet loaded successfully.
     */
    String searchKey,startPrice,endPrice,attJson,ascriptionJson,companyJson;
    /**
     * Current filter selections sent with each material query; they start empty and are replaced
     * by the filter screen's result or cleared by the reset broadcast.
     */
    String materialAttId = "",accountClassId = "",contactCompanyIds = "";
    private LinearLayout searchLayout;

    private RecyclerView recyclerView;
    private ScmAccountInfo account;
    private ScmAccountInfo.HospitalOfficesBean office;
    private RefreshLayout refreshLayout;
    private TextView hintView;
    private LinearLayout keyLayout;
    private NoDataView noDataView;

    private MaterialAdapter adapter;

    /**
     * Set when the filter button is pressed and cleared when the filter screen opens, so that of
     * the several load callbacks that may finish afterwards only the first to find all three
     * dictionaries present starts the screen.
     */
    private boolean filterPending;

    /**
     * Opens the filter screen with request code 2, passing the three dictionaries and the current
     * selections. It does nothing until all three dictionaries are non-empty and a filter request
     * is pending. Clearing filterPending before starting keeps a later callback from opening a
     * second copy.
     */
    private void startFilterActivity(){
        if(TextUtils.isEmpty(attJson) || TextUtils.isEmpty(ascriptionJson) || TextUtils.isEmpty(companyJson)){
            return;
        }
        if(!filterPending){
            return;
        }
        filterPending = false;
        Intent intent = new Intent(this, GoodsFilterActivity.class);
        intent.putExtra("materialAtt", attJson);
        intent.putExtra("materialAscription", ascriptionJson);
        intent.putExtra("materialCompany", companyJson);
        intent.putExtra("accountClassId",accountClassId);
        intent.putExtra("materialAttId",materialAttId);
        intent.putExtra("contactCompanyIds",contactCompanyIds);
        intent.putExtra("startPrice",startPrice);
        intent.putExtra("endPrice",endPrice);
        startActivityForResult(intent, 2);
    }

    /**
     * Fetches page 1 of the contact companies with size 20 and stores the raw body in companyJson
     * only when the status code is 0. A transport failure is ignored and companyJson stays
     * unchanged, so a pending filter request does not open on that click. With openFilter true, a
     * successful load retries startFilterActivity, which opens the screen if the other two
     * dictionaries are already present.
     */
    private void loadCompanies(final boolean openFilter){
        HttpClient.post(Configuration.HTTP_SCMHOST + "Material/GetContactCompanyByPage"
                , RequestParams.getContactCompanyParams(account.getAccountId()
                        , account.getHospitalId()
                        , account.getHospitalName()
                        , office.getOfficeId()
                        , office.getOfficeName()
                        , account.getGroupHospitalId()
                        , account.getParentHospitalId()
                        , account.getParentHospitalName()
                        , account.getStaffId()
                        , account.getUserName()
                        , 1
                        , 20)
                , new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String responseStr) {
                        // A null result means the body could not be turned into a JSON object; a
                        // toast is shown and nothing is stored.
                        JSONObject jsonObject = DecryptionUtils.transtoObject(responseStr);
                        if (jsonObject == null) {
                            EETOPINApplication.showToast2("网络错误！");
                            return;
                        }
                        JSONStatus status = JsonUtils.getStatus(jsonObject);

                        if (status.getStatus_code() == 0) {
                            companyJson = responseStr;
                            if(openFilter){
                                startFilterActivity();
                            }
                        } else {
                            EETOPINApplication.showToast2(status.getError_msg());
                        }
                    }

                    @Override
                    public void onResponseFail(String result) {
                    }
                });
    }

    /**
     * Same flow as loadCompanies, for the account-class dictionary, whose body is stored in
     * ascriptionJson.
     */
    private void loadAccountClasses(final boolean openFilter){
        HttpClient.post(Configuration.HTTP_SCMHOST + "Material/GetDicMatericalAccountClass"
                , RequestParams.getAccountClassParams(account.getAccountId()
                        , account.getHospitalId()
                        , account.getHospitalName()
                        , office.getOfficeId()
                        , office.getOfficeName()
                        , account.getGroupHospitalId()
                        , account.getParentHospitalId()
                        , account.getParentHospitalName()
                        , account.getStaffId()
                        , account.getUserName())
                , new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String responseStr) {
                        JSONObject jsonObject = DecryptionUtils.transtoObject(responseStr);
                        if (jsonObject == null) {
                            EETOPINApplication.showToast2("网络错误！");
                            return;
                        }
                        JSONStatus status = JsonUtils.getStatus(jsonObject);

                        if (status.getStatus_code() == 0) {
                            ascriptionJson = responseStr;
                            if(openFilter){
                                startFilterActivity();
                            }
                        } else {
                            EETOPINApplication.showToast2(status.getError_msg());
                        }
                    }

                    @Override
                    public void onResponseFail(String result) {
                    }
                });
    }

    /**
     * Same flow for the attribute dictionary, stored in attJson; the leading "1" is passed to the
     * request parameters as given.
     */
    private void loadAtts(final boolean openFilter){
        HttpClient.post(Configuration.HTTP_SCMHOST + "Material/GetDicMatericalAtt"
                , RequestParams.getMaterialAttParams("1",account.getAccountId()
                        , account.getHospitalId()
                        , account.getHospitalName()
                        , office.getOfficeId()
                        , office.getOfficeName()
                        , account.getGroupHospitalId()
                        , account.getParentHospitalId()
                        , account.getParentHospitalName()
                        , account.getStaffId()
                        , account.getUserName())
                , new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String responseStr) {
                        JSONObject jsonObject = DecryptionUtils.transtoObject(responseStr);
                        if (jsonObject == null) {
                            EETOPINApplication.showToast2("网络错误！");
                            return;
                        }
                        JSONStatus status = JsonUtils.getStatus(jsonObject);

                        if (status.getStatus_code() == 0) {
                            attJson = responseStr;
                            if(openFilter){
                                startFilterActivity();
                            }
                        } else {
                            EETOPINApplication.showToast2(status.getError_msg());
                        }
                    }

                    @Override
                    public void onResponseFail(String result) {
                    }
                });
    }

    /**
     * Pull-to-refresh restarts from page 1 with an emptied list, while load-more asks for the page
     * after what is already held.
     */
    private void initRefresh(){
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                pageIndex = 1;
                materials.clear();
                loadMaterials();
            }

            // The page number comes from the list size rounded up to whole pages. With 20 items
            // and pageSize 10, (20 + 9) / 10 = 2, so page 3 is requested; with 0 items, 9 / 10 = 0
            // gives page 1.
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // next page after the items already loaded
                pageIndex = ((materials.size() + pageSize - 1) / pageSize) + 1;
                loadMaterials();
            }
        });
    }

    /**
     * Called from the search chip's delete button: it hides the chip, shows the hint again and
     * reloads page 1 without a search key, keeping the filter selections.
     */
    private void clearSearch(){
        keyLayout.setVisibility(View.GONE);
        hintView.setVisibility(View.VISIBLE);
        searchKey = "";
        pageIndex = 1;
        materials.clear();
        loadMaterials();
    }

    /**
     * Posts the current search, filter and paging values together with the stored account and
     * office, so initData must set account and office before the first call. Both outcomes end the
     * refresh and load-more animations. On failure the view is redrawn from whatever the list
     * already holds.
     */
    private void loadMaterials(){
        HttpClient.postWithContext(this
                , Configuration.HTTP_SCMHOST + "Material/GetMaterialPageList"
                , RequestParams.getMaterialPageListParams(searchKey
                        ,startPrice
                        ,endPrice
                        ,materialAttId
                        ,accountClassId
                        ,contactCompanyIds
                        ,account.getAccountId()
                        , account.getHospitalId()
                        , account.getHospitalName()
                        , office.getOfficeId()
                        , office.getOfficeName()
                        , account.getGroupHospitalId()
                        , account.getParentHospitalId()
                        , account.getParentHospitalName()
                        , account.getStaffId()
                        , account.getUserName()
                        , "" + pageIndex
                        , "" + pageSize)
                , new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String responseStr) {
                        parseMaterials(responseStr);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onResponseFail(String result) {
                        refreshView();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    /**
     * Appends each object of the response's data array to materials as a Material. It never clears
     * the list, so callers clear it first for a new query. An empty array shows a no-more toast
     * only when earlier pages are held, so an empty first page just shows the empty view;
     * refreshView runs after a parse error too.
     */
    private void parseMaterials(String responseStr) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(responseStr);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            refreshView();
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);

        if (status.getStatus_code() == 0) {
            try {
                JSONArray data = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        Material material = new Material(obj);
                        materials.add(material);
                    }
                } else if(data != null && data.length() == 0 && materials.size() > 0){
                    EETOPINApplication.showToast2("没有更多了");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
        refreshView();
    }

    /**
     * Shows the list when it has items and the empty placeholder otherwise, then passes the same
     * materials list to the adapter.
     */
    private void refreshView(){
        if(materials.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }

        adapter.setData(materials);
    }

    /**
     * Handles the reset_filter broadcast by emptying every filter selection and reloading page 1;
     * the search key is kept.
     */
    private BroadcastReceiver resetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals("reset_filter")) {
                accountClassId = "";
                materialAttId = "";
                contactCompanyIds = "";
                startPrice = "";
                endPrice = "";
                pageIndex = 1;
                materials.clear();
                loadMaterials();
            }
        }
    };

    private void registerResetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("reset_filter");
        // Registered with a permission string, so only broadcasts from senders holding that
        // permission reach this receiver; this registration is paired with the unregisterReceiver
        // call in onDestroy.
        registerReceiver(resetReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    @Override
    protected String getTitleText() {
        return "耗材";
    }

    @Override
    protected void setupExtraViews(ImageView btn_left, ImageView btn_right, TextView tv_title) {
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setImageResource(R.drawable.icon_filter);
    }

    @Override
    protected void setupButtons(ImageView btn_left, ImageView btn_right) {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    /**
     * Marks a filter request pending, starts a load for each dictionary still missing, then tries
     * to open the screen at once. If all three were already held it opens immediately; otherwise
     * the last of the loads to succeed opens it.
     */
    @Override
    protected void onRightClick() {
        filterPending = true;
        if(TextUtils.isEmpty(attJson)){
            loadAtts(true);
        }
        if(TextUtils.isEmpty(ascriptionJson)){
            loadAccountClasses(true);
        }
        if (TextUtils.isEmpty(companyJson)){
            loadCompanies(true);
        }
        startFilterActivity();
    }

    /**
     * Rebuilds the search chip from scratch: any previous chip is removed so only one key is
     * shown, and the chip's delete button clears the search.
     */
    private void showSearchKey(){
        if(TextUtils.isEmpty(searchKey)){
            hintView.setVisibility(View.VISIBLE);
            keyLayout.setVisibility(View.GONE);
        }else{
            hintView.setVisibility(View.GONE);
            keyLayout.setVisibility(View.VISIBLE);
            keyLayout.removeAllViews();
            ClearTextView clearTextView = new ClearTextView(MaterialListActivity.this);
            clearTextView.setClearTxt(searchKey);
            clearTextView.setOnDeleteButtonClickListener(() -> clearSearch());
            keyLayout.addView(clearTextView);
        }
    }

    /**
     * Reads the stored account and office under keys suffixed with the saved userId, then loads
     * the first page. initView must run before this because the response callbacks touch
     * refreshLayout and adapter.
     */
    private void initData() {
        String userId = SharedPrefs.from(this).getString("userId", "");
        account = SPUtils.getSCMAccount(this, "SCM_ACCOUNT" + userId);
        office = SPUtils.getSCMOffice(this, "SCM_OFFICE" + userId);
        loadMaterials();
    }

    private void initView(){
        initRefresh();
        searchLayout = findViewById(R.id.layout_search);
        noDataView = findViewById(R.id.nodataview);
        noDataView.setEmpty(R.drawable.icon_health_empty);
        keyLayout = findViewById(R.id.layout_key);
        hintView = findViewById(R.id.tv_hint);
        searchLayout.setOnClickListener(this);
        keyLayout.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_equipment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MaterialAdapter(this,R.layout.layout_item_material);
        recyclerView.setAdapter(adapter);
        // Positions come from the adapter, which received this same list in refreshView, so
        // materials.get(position) reads the tapped item; only its name is passed to the detail
        // screen.
        adapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Material model = materials.get(position);
                if (model == null) {
                    return;
                }
                Intent intent = new Intent(MaterialListActivity.this, MaterialDetailActivity.class);
                intent.putExtra("name", model.getMaterialName());
                startActivity(intent);
            }
        });
    }

    /**
     * Request code 1 is the search screen and 2 the filter screen; a cancelled result or missing
     * data leaves the current query untouched. Either accepted result replaces its own fields,
     * clears the list and reloads page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                if(RESULT_OK == resultCode && data != null){
                    searchKey = data.getStringExtra("searchKey");
                    pageIndex = 1;
                    materials.clear();
                    loadMaterials();
                    showSearchKey();
                }
                break;
            case 2:
                if(RESULT_OK == resultCode && data != null){
                    accountClassId = data.getStringExtra("accountClassId");
                    materialAttId = data.getStringExtra("materialAttId");
                    contactCompanyIds = data.getStringExtra("contactCompanyIds");
                    startPrice = data.getStringExtra("startPrice");
                    endPrice =  data.getStringExtra("endPrice");
                    pageIndex = 1;
                    materials.clear();
                    loadMaterials();
                }
                break;
        }
    }

    /**
     * Only the search bar starts a screen here: the search screen, with request code 1 and the
     * current key.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.layout_search) {
            Intent intent = new Intent(this, EquipmentSearchActivity.class);
            intent.putExtra("searchStr", searchKey);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Views are set up before initData so the first load's callback finds them. The three
     * dictionary loads start with openFilter false, so they fill the fields ahead of the first
     * filter click without opening anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_list);
        initView();
        initData();
        loadAtts(false);
        loadAccountClasses(false);
        loadCompanies(false);
        registerResetReceiver();
    }

    /**
     * Releases the receiver registered in onCreate; unregistering a receiver that is not
     * registered throws.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(resetReceiver);
    }
}

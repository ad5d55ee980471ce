/*
 * Shows a paged list of equipment for the user's stored supply-chain account and office, and
 * narrows it by a search key and by filter selections. The account and office are read from
 * preferences at creation, and without both no request is sent. Every change of search key, filter
 * or reset runs the same steps: set page to 1, clear the materials list, refresh the view, then
 * reload. Three dictionary responses are cached as raw text and handed to the filter screen, which
 * opens only once all three are present and a filter tap is pending.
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
import com.cn.tc.client.eetopin.adapter.EquipAdapter;
import com.cn.tc.client.eetopin.custom.ClearTextView;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MaterialInfo;
import com.cn.tc.client.eetopin.entity.ScmAccountInfo;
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
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Raw response text of the account-class dictionary, stored only on status code 0; while it is
     * null or empty the filter screen cannot open.
     */
    String ascriptionData;
    /**
     * Raw response text of the contact-company dictionary, stored and checked the same way as
     * ascriptionData.
     */
    String companyData;

    private NoDataView emptyView;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    private EquipAdapter adapter;

    private ScmAccountInfo account;
    /**
     * Needed together with account by every request here; each load method returns without sending
     * anything when either is null.
     */
    private ScmAccountInfo.HospitalOfficesBean office;

    private LinearLayout searchLayout, keyLayout;
    private TextView hintView;
    /**
     * The search key comes back from the search screen, and the price bounds come back from the
     * filter screen; all three are sent with each list request.
     */
    String searchKey;
    String startPrice;
    String endPrice;

    /**
     * The same list object is given to EquipAdapter; it is only cleared and appended to, never
     * reassigned, and each change is followed by refreshList.
     */
    private ArrayList<MaterialInfo> materials = new ArrayList<>();

    /**
     * One-based page for the next list request; page 1 makes parseEquipmentList replace the list
     * instead of extending it.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * Raw response text of the material-attribute dictionary, cached the same way as
     * ascriptionData.
     */
    String attData;
    String materialAttId = "";
    String accountClassId = "";
    /**
     * Comma-separated company ids; loadEquipments splits this value before sending it.
     */
    String contactCompanyIds = "";

    /**
     * Set by a filter tap and cleared when the filter screen is launched, so dictionary responses
     * that arrive later open it at most once per tap.
     */
    private boolean filterRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equpiment);
        // initView must run before any load, because the response callbacks use refreshLayout,
        // recyclerView and adapter; initData must run before the loads, which need the account and
        // office.
        initView();
        initData();

        loadEquipments();

        // Prefetches the dictionaries with refresh=false, so they are cached without opening the
        // filter screen.
        loadMaterialAtts(false);
        loadAccountClasses(false);
        loadContactCompanies(false);

        // Registered only after the views and data exist, because a reset triggers a reload;
        // onDestroy unregisters it.
        registerFilterReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the search screen, and -1 equals Activity.RESULT_OK; a cancelled
        // search returns no data and leaves the list as it was.
        if (requestCode == 1) {
            if (-1 == resultCode && data != null) {
                searchKey = data.getStringExtra("searchKey");
                page = 1;
                materials.clear();
                refreshList();
                loadEquipments();
                showSearchKeyView();
            }

        }
        // Request code 2 is the filter screen; every filter value is replaced from the returned
        // extras, and the search key is kept.
        if (requestCode == 2) {
            if (-1 == resultCode && data != null) {
                accountClassId = data.getStringExtra("accountClassId");
                materialAttId = data.getStringExtra("materialAttId");
                contactCompanyIds = data.getStringExtra("contactCompanyIds");

                startPrice = data.getStringExtra("startPrice");
                endPrice = data.getStringExtra("endPrice");
                page = 1;
                materials.clear();
                refreshList();
                loadEquipments();
            }
        }
    }

    private void registerFilterReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("reset_filter");
        // Only broadcasts from senders that hold this permission are delivered to filterReceiver.
        registerReceiver(filterReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    private BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // Clears every filter selection but keeps the search key, then reloads from page 1.
            if (intent.getAction().equals("reset_filter")) {
                accountClassId = "";
                materialAttId = "";
                contactCompanyIds = "";
                startPrice = "";
                endPrice = "";
                page = 1;
                materials.clear();
                refreshList();
                loadEquipments();
            }
        }
    };

    /**
     * Shows either the hint or a single removable chip for the current key; removeAllViews stops
     * repeated searches from stacking chips.
     */
    private void showSearchKeyView() {
        if (TextUtils.isEmpty(searchKey)) {
            hintView.setVisibility(View.VISIBLE);
            keyLayout.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.GONE);
            keyLayout.setVisibility(View.VISIBLE);
            keyLayout.removeAllViews();

            ClearTextView tv_key = new ClearTextView(this);
            tv_key.setClearTxt(searchKey);
            // Deleting the chip clears the key and reloads the list through clearSearchKey.
            tv_key.setOnDeleteButtonClickListener(() -> clearSearchKey());
            keyLayout.addView(tv_key);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.layout_search) {
            Intent search = new Intent(this, EquipmentSearchActivity.class);
            // Passes the current key so the search screen opens pre-filled; its result arrives in
            // onActivityResult under request code 1.
            search.putExtra("searchStr", searchKey);
            startActivityForResult(search, 1);
        }
    }


    @Override
    protected void setupExtraViews(ImageView ivLeft, ImageView ivPickManager, TextView tvCenter) {
        ivLeft.setVisibility(View.VISIBLE);
        ivPickManager.setVisibility(View.VISIBLE);

        ivPickManager.setImageResource(R.drawable.icon_filter);
    }

    @Override
    protected void setupButtons(ImageView ivLeft, ImageView ivPickManager) {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        // Missing dictionaries are fetched with refresh=true, so each successful response calls
        // startFilterActivity again; if all three are already cached, the direct call below opens
        // the screen at once.
        filterRequested = true;
        if (TextUtils.isEmpty(attData)) {
            loadMaterialAtts(true);
        }
        if (TextUtils.isEmpty(ascriptionData)) {
            loadAccountClasses(true);
        }
        if (TextUtils.isEmpty(companyData)) {
            loadContactCompanies(true);
        }

        startFilterActivity();
    }

    @Override
    protected String getTitleText() {
        return "设备";
    }


    private void startFilterActivity() {

        // The filter screen needs all three dictionaries to be loaded first
        if (TextUtils.isEmpty(attData) || TextUtils.isEmpty(ascriptionData) || TextUtils.isEmpty(companyData)) {
            return;
        }
        // Stops a late dictionary response from opening the screen a second time after it has
        // already been launched for this tap.
        if (!filterRequested) {
            return;
        }
        filterRequested = false;
        Intent intent = new Intent(this, GoodsFilterActivity.class);
        // Passes the raw dictionary responses and the current selections, so the filter screen can
        // build its options and mark what is selected.
        intent.putExtra("materialAtt", attData);
        intent.putExtra("materialAscription", ascriptionData);
        intent.putExtra("materialCompany", companyData);

        intent.putExtra("accountClassId", accountClassId);
        intent.putExtra("materialAttId", materialAttId);
        intent.putExtra("contactCompanyIds", contactCompanyIds);
        intent.putExtra("startPrice", startPrice);
        intent.putExtra("endPrice", endPrice);

        startActivityForResult(intent, 2);
    }

    private void loadContactCompanies(final boolean refresh) {
        if (account == null || office == null) {
            return;
        }
        String url = Configuration.HTTP_SCMHOST + "Material/GetContactCompanyByPage";
        // Only the last two arguments differ from the other dictionary requests: the literal
        // values 1 and 20.
        HttpClient.post(url,
                RequestParams.contactCompanyParams(account.getAccountId(), account.getHospitalId(), account.getHospitalName(),
                        office.getOfficeId(), office.getOfficeName(), account.getGroupHospitalId(),
                        account.getParentHospitalId(), account.getParentHospitalName(), account.getStaffId(),
                        account.getUserName(), 1, 20), new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String result) {
                        // A null parse result is reported as a network error; on status code 0 the
                        // unparsed result string is cached, because that is what the filter screen
                        // receives.
                        JSONObject data = DecryptionUtils.transtoObject(result);
                        if (data == null) {
                            EETOPINApplication.showToast2("网络错误！");
                            return;
                        }

                        JSONStatus status = JsonUtils.getStatus(data);

                        if (status.getStatus_code() == 0) {
                            companyData = result;
                            if (refresh) {
                                startFilterActivity();
                            }
                        } else {
                            EETOPINApplication.showToast2(status.getError_msg());
                        }
                    }

                    @Override
                    public void onResponseFail(String errorMsg) {
                    }
                });
    }

    private void loadAccountClasses(final boolean refresh) {
        if (account == null || office == null) {
            return;
        }
        String url = Configuration.HTTP_SCMHOST + "Material/GetDicMatericalAccountClass";
        HttpClient.post(url,
                RequestParams.accountClassParams(account.getAccountId(), account.getHospitalId(), account.getHospitalName(),
                        office.getOfficeId(), office.getOfficeName(), account.getGroupHospitalId(),
                        account.getParentHospitalId(), account.getParentHospitalName(), account.getStaffId(),
                        account.getUserName()), new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String result) {
                        JSONObject data = DecryptionUtils.transtoObject(result);
                        if (data == null) {
                            EETOPINApplication.showToast2("网络错误！");
                            return;
                        }

                        JSONStatus status = JsonUtils.getStatus(data);

                        if (status.getStatus_code() == 0) {
                            // Handled the same way as the contact-company response; refresh is
                            // true only when a filter tap is waiting.
                            ascriptionData = result;

                            if (refresh) {
                                startFilterActivity();
                            }
                        } else {
                            EETOPINApplication.showToast2(status.getError_msg());
                        }
                    }

                    @Override
                    public void onResponseFail(String errorMsg) {
                    }
                });
    }

    private void loadMaterialAtts(final boolean refresh) {
        if (account == null || office == null) {
            return;
        }
        String url = Configuration.HTTP_SCMHOST + "Material/GetDicMatericalAtt";
        HttpClient.post(url,
                RequestParams.materialAttParams("2", account.getAccountId(), account.getHospitalId(), account.getHospitalName(),
                        office.getOfficeId(), office.getOfficeName(), account.getGroupHospitalId(),
                        account.getParentHospitalId(), account.getParentHospitalName(), account.getStaffId(),
                        account.getUserName()), new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String result) {
                        JSONObject data = DecryptionUtils.transtoObject(result);
                        if (data == null) {
                            EETOPINApplication.showToast2("网络错误！");
                            return;
                        }

                        JSONStatus status = JsonUtils.getStatus(data);
                        if (status.getStatus_code() == 0) {
                            // The last of the three dictionaries to succeed during a filter tap is
                            // the one whose startFilterActivity call actually opens the screen.
                            attData = result;

                            if (refresh) {
                                startFilterActivity();
                            }
                        } else {
                            EETOPINApplication.showToast2(status.getError_msg());
                        }
                    }

                    @Override
                    public void onResponseFail(String errorMsg) {
                    }
                });
    }


    private void initRefreshLayout() {

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes parseEquipmentList clear the list before adding the new response.
                page = 1;
                loadEquipments();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // AppUtils derives the next page number from how many items are already loaded and
                // from pageSize.
                page = AppUtils.getCurPage(materials.size(), pageSize);
                loadEquipments();
            }
        });
    }

    private void clearSearchKey() {
        keyLayout.setVisibility(View.GONE);
        hintView.setVisibility(View.VISIBLE);
        // The empty key is sent with the reload that follows.
        searchKey = "";
        page = 1;
        materials.clear();
        refreshList();
        loadEquipments();
    }


    private void loadEquipments() {
        if (account == null || office == null) {
            return;
        }

        String url = Configuration.HTTP_SCMHOST + "scmDevice/paginationList";

        // Account and office context sent as one JSON string parameter; a JSONException is only
        // logged, and the request still goes out with whatever fields were set.
        JSONObject obj = new JSONObject();
        try {
            obj.put("accountId", account.getAccountId());
            obj.put("hospitalId", account.getHospitalId());
            obj.put("hospitalName", account.getHospitalName());
            obj.put("officeId", office.getOfficeId());
            obj.put("officeName", office.getOfficeName());
            obj.put("groupHospitalId", account.getGroupHospitalId());
            obj.put("parentHospitalId", account.getParentHospitalId());
            obj.put("parentHospitalName", account.getParentHospitalName());
            obj.put("staffId", account.getStaffId());
            obj.put("userName", account.getUserName());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // For example, "12,34" becomes the list [12, 34] and is sent as the text "[12, 34]", while
        // an empty string splits to one empty element and is sent as "[]".
        ArrayList<String> companyIds = new ArrayList<>(Arrays.asList(contactCompanyIds.split(",")));

        HttpClient.postWithContext(this, url, RequestParams.equipmentListParams(searchKey, startPrice, endPrice, materialAttId,
                accountClassId, companyIds.toString(), obj.toString(), page, pageSize),
                new ResponseCallback() {

                    @Override
                    public void onResponseFail(String errorMsg) {
                        // Both the refresh and the load-more indicators are stopped, because
                        // either gesture may have started this request.
                        EETOPINApplication.showToast2("网络错误,请下拉刷新重试");
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onResponseSuccess(String result) {
                        // Parsing comes before refreshList, so the empty view and the adapter
                        // reflect the new data.
                        parseEquipmentList(result);
                        refreshList();

                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    private void parseEquipmentList(String result) {
        JSONObject data = DecryptionUtils.transtoObject(result);
        if (data == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(data);

        if (status.getStatus_code() == 0) {
            JSONArray bizArray = JsonUtils.getBIZOBJ_JSONArray(data);
            // The list is cleared only after a status-0 response for page 1, so a failed
            // pull-to-refresh keeps showing the previous items.
            if (page == 1) {
                materials.clear();
            }
            // A page-1 response with no array leaves the list empty, which refreshList then shows
            // as the empty view.
            if (bizArray == null) {
                return;
            }

            for (int i = 0; i < bizArray.length(); i++) {
                MaterialInfo material = new MaterialInfo(bizArray.optJSONObject(i));
                materials.add(material);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void refreshList() {
        // The empty view replaces the list whenever materials has no items, including right after
        // a filter or search change clears it.
        if (materials.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
    }

    private void initData() {
        String userId = SharedPrefs.getInstance(this).getString("userId", "");
        // The preference keys carry the logged-in user id as a suffix, so each user reads their
        // own saved account and office.
        account = SPUtils.getSCMAccount(this, "SCM_ACCOUNT" + userId);
        office = SPUtils.getSCMOffice(this, "SCM_OFFICE" + userId);
    }

    private void initView() {

        // Sets up the refresh layout before the other views; every list request finishes its
        // indicators.
        initRefreshLayout();

        searchLayout = findViewById(R.id.layout_search);
        keyLayout = findViewById(R.id.layout_key);

        hintView = findViewById(R.id.tv_hint);
        emptyView = findViewById(R.id.nodataview);
        emptyView.setEmpty(R.drawable.icon_health_empty);

        searchLayout.setOnClickListener(this);
        keyLayout.setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_equipment);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new EquipAdapter(this, materials, new ItemClickCallback() {

            @Override
            public void callback(Object callbackObject) {
                // Ignores callbacks that do not carry an Integer position; the position indexes
                // materials, and that MaterialInfo is passed to the detail screen.
                if (!(callbackObject instanceof Integer)) {
                    return;
                }

                int position = (int) callbackObject;
                if (position < 0 || position >= (materials.size() + 1)) {
                    return;
                }

                Intent intent = new Intent(EquipmentActivity.this, EquipmentDetailActivity.class);
                intent.putExtra("materialInfo", materials.get(position));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        unregisterReceiver(filterReceiver);
    }
}

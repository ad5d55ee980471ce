/*
 * Shows hospital branches recommended for a symptom passed in the launching intent, with the
 * offices of the selected branch in a second list. onCreate binds both lists to their backing
 * lists, asks the server for offices by symptom id, and registers for a triage appointment
 * broadcast, which onDestroy unregisters. handleBranchResponse rebuilds the branch list from a
 * successful reply. refreshBranches then orders the branches by distance when a location is known
 * and fills the office list from the first branch.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.HospitalClassifyAdapter;
import com.cn.tc.client.eetopin.adapter.OfficeDetailAdapter;
import com.cn.tc.client.eetopin.entity.BranchBySymptomItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.OfficeBySymptomItem;
import com.cn.tc.client.eetopin.entity.SymptomItem;
import com.cn.tc.client.eetopin.net.HttpHelper;
import com.cn.tc.client.eetopin.utils.BranchDistanceSort;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendOfficeActivity extends TitleBarActivity {
    //科室及医院对应关系
    ArrayList<BranchBySymptomItem> branches;
    /**
     * Rows of the office list. After a refresh, the first row is a placeholder whose office name
     * carries the selected branch's address, followed by that branch's offices.
     */
    ArrayList<OfficeBySymptomItem> offices;
    HospitalClassifyAdapter hospitalAdapter;
    OfficeDetailAdapter officeAdapter;
    SymptomItem symptom;
    private RecyclerView hospitalRecycler;
    private RecyclerView officeRecycler;
    /**
     * Position in branches of the branch whose offices are shown; refreshBranches resets it to 0.
     */
    int selectedIndex;
    /**
     * Coordinates of the selected branch, copied from the first branch on each refresh.
     */
    String latitude,longitude;
    private BroadcastReceiver appointmentReceiver = new AppointmentReceiver(this);
    Context context;

    @Override
    protected void setupButtons(ImageView left, ImageView right) {

    }

    @Override
    protected String getTitleText() {
        return "推荐结果";
    }

    private void initView() {
        hospitalRecycler = findViewById(R.id.rv_hospital);
        officeRecycler = findViewById(R.id.rv_office);
        LinearLayoutManager hospitalManager = new LinearLayoutManager(this);
        LinearLayoutManager officeManager = new LinearLayoutManager(this);
        hospitalRecycler.setLayoutManager(hospitalManager);
        officeRecycler.setLayoutManager(officeManager);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without a symptom extra the field stays null, requestOffices sends nothing, and both
            // lists stay empty.
            symptom = (SymptomItem) intent.getSerializableExtra("symptom");
        }
        branches = new ArrayList<>();
        offices = new ArrayList<>();
        hospitalAdapter = new HospitalClassifyAdapter(this,branches,new HospitalSelectListener(this));
        hospitalRecycler.setAdapter(hospitalAdapter);
        officeAdapter = new OfficeDetailAdapter(this,offices,new OfficeClickListener(this));
        officeRecycler.setAdapter(officeAdapter);
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onLeftClick() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_office);
        context = this;
        // initView must come before initData, which sets adapters on the recyclers found here.
        // requestOffices needs the lists and adapters that initData creates.
        initView();
        initData();
        requestOffices();
        registerAppointmentReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(appointmentReceiver);
    }

    private void requestOffices() {
        if (symptom == null) {
            return;
        }
        HttpHelper.request(this, Configuration.HTTP_HOST + "Triage/GetOfficesBySymptom", RequestParams.getOfficesBySymptomParams(symptom.getSymptomId()), new OfficeListCallback2(this));
    }

    final void handleBranchResponse(String response) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        // A null result means the reply could not be turned into JSON, so the current branches are
        // left as they are.
        if (jsonObject == null) {
            EETOPINApplication.showToast("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
            if (status.getStatus_code() == 0) {
                JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
                // The list is cleared only on success, so an error status keeps the earlier
                // branches on screen. A null array leaves the list empty.
                branches.clear();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        BranchBySymptomItem item = new BranchBySymptomItem(array.optJSONObject(i));
                        branches.add(item);
                    }
                }
                refreshBranches();
            } else {
                EETOPINApplication.showToast(status.getError_msg());
            }
    }

    private void refreshBranches() {
        // A latitude within 0.000001 of zero is taken as no location, and the server's order is
        // kept. For example, 0.0000004 skips sorting, while 31.2 sorts by distance.
        if (Math.abs(EETOPINApplication.getInstance().getLatitude()) >= 0.000001) {
            Collections.sort(branches, new BranchDistanceSort());
        }
        hospitalAdapter.notifyDataSetChanged();
        if (branches != null && branches.size() > 0) {
            if (Math.abs(EETOPINApplication.getInstance().getLatitude()) >= 0.000001) {
                Collections.sort(branches, new BranchDistanceSort());
            }
            // The first branch after sorting becomes the default selection, so the office list is
            // filled whenever any branch exists.
            branches.get(0).setSelected(true);
            selectedIndex = 0;
            offices.clear();
            // Placeholder row with no JSON source. Only its office name is set, to the branch
            // address, and it is placed ahead of the branch's offices.
            OfficeBySymptomItem item = new OfficeBySymptomItem(null);
            item.setOfficeName(branches.get(0).getAddress());
            offices.add(item);
            latitude = branches.get(0).getLatitude();
            longitude = branches.get(0).getLongitude();
            offices.addAll(branches.get(0).getOfficeList());
            officeAdapter.notifyDataSetChanged();
        }
    }

    private void registerAppointmentReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_TRIAGE_APPIONT_SUCCESS");
        // Only broadcasts from senders holding this custom permission are delivered. The action
        // string must match the sender's exactly, spelling included.
        registerReceiver(appointmentReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
    }
}

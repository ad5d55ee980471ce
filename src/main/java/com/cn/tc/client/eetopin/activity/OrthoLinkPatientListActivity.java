/*
 * Lists the user's patients so that one can be picked and returned to the caller. The list comes
 * from the "list" extra, and the "id" extra marks the current selection. A pull-to-refresh
 * replaces the list from the managePatient endpoint, keeping only entries with a case number.
 * refreshList passes the list and the selected id to the adapter and shows the empty view when
 * there is nothing to list. Tapping a row finishes with RESULT_OK and the chosen patient under
 * "patient".
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.PatientBindAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrthoLinkPatientListActivity extends TitleBarActivity {

    /**
     * Shared by the adapter and the click handler, so row positions index straight into this list.
     */
    List<Patient> patients;
    private String userId;
    private String patientId;
    private RefreshLayout refreshLayout;
    private NoDataView noDataView;
    private PatientBindAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ortho_patients);
        patients = (List<Patient>)getIntent().getExtras().getSerializable("list");
        patientId = getIntent().getStringExtra("id");
        // initView creates the adapter and the empty view, which refreshList uses, and initData
        // loads the user id that requestPatients needs.
        initView();
        initData();
        refreshList();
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
        return "切换就诊人";
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
    }

    private void initRefresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout p0) {
                requestPatients();
            }
        });
    }

    private void requestPatients() {
        HttpClient.request(Configuration.HTTP_HOST + "patient/managePatient", RequestParams.getManagePatientParams(userId),
                new ResponseCallback() {

                    @Override
                    public void onResponseFail(String result) {
                        // A failed request only stops the spinner; the list on screen is kept and
                        // no message appears.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponseSuccess(String result) {
                        // finishRefresh runs after parsing, so the spinner also stops when parsing
                        // shows an error toast.
                        parsePatientList(result);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void parsePatientList(String result) {
        JSONObject jo = DecryptionUtils.transtoObject(result);
        if (jo == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jo);
        if (status.getStatus_code() == 0) {
            // The existing list is cleared in place, so the adapter and click handler keep working
            // on the same object.
            if (patients == null) {
                patients = new ArrayList<>();
            }else {
                patients.clear();
            }
            JSONArray ja = JsonUtils.getBIZOBJ_JSONArray(jo);
            if (ja != null) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject obj = ja.optJSONObject(i);
                    Patient p = new Patient(obj);
                    // Patients without a case number are never listed, which matches the filter
                    // used by the photo screen.
                    if(!TextUtils.isEmpty(p.getCase_no())){
                        patients.add(p);
                    }
                }
            }
            refreshList();
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Runs both on start and after each successful load; the empty view shows for a null or empty
     * list, and the adapter gets the list either way.
     */
    private void refreshList() {
        if (patients != null && patients.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        adapter.setData(patients);
        adapter.setSelectedPatientId(patientId);
    }

    private void initData() {
        SharedPrefs sp = SharedPrefs.getInstance("sharedpref", this);
        userId = sp.getString("userId", "");
    }

    private void initView() {
        noDataView = (NoDataView) findViewById(R.id.layout_nodata);
        // Shown until refreshList has checked the list.
        noDataView.setVisibility(View.VISIBLE);
        noDataView.setText("还没有添加接诊人");
        RecyclerView rv = (RecyclerView) findViewById(R.id.listview);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PatientBindAdapter(R.layout.item_bindpatient);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter, which was given this same list.
                if (patients != null) {
                    Patient p = patients.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("patient", p);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        initRefresh();
    }
}

/*
 * Lets the user pick a doctor from a list supplied by the caller, and checks that doctor's
 * registration limit on the server before returning the choice. The intent supplies the
 * specialists, the current doctor, the time configuration and the hospital ids. The adapter
 * reports morning or afternoon taps through SpecialistClickListener, and each tap sets the item's
 * status and calls checkRegisterLimit. A success reply finishes the activity with the chosen
 * doctor as a RESULT_OK extra. A status 1 reply marks that half-day as full and keeps the list
 * open.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.SpecialistAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.RegisterTimeConfItem;
import com.cn.tc.client.eetopin.entity.RegisterTypeItem;
import com.cn.tc.client.eetopin.entity.SpecialistItem;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;

import org.json.JSONObject;

public class SpecialistChooseActivity extends TitleBarActivity {
    private NoDataView emptyView;
    private RecyclerView specialistList;
    private SpecialistAdapter adapter;

    /**
     * Doctors shown in the list, replaced by the "specialists" extra; the empty view appears when
     * it has no entries.
     */
    private ArrayList<SpecialistItem> specialists = new ArrayList<>();
    /**
     * Doctor from the "doctor" extra, which is passed to the adapter along with the list.
     */
    private SpecialistItem doctor;
    private RegisterTimeConfItem timeConf;
    //医院及附属医院所用到的参数
    private String hospitalId;
    private String subHospitalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialist_choose);
        initView();
        initData();
        // Runs after initData so that it sees the list from the intent rather than the initial
        // empty one.
        refreshEmptyView();
    }

    private void initData() {
        if (getIntent() != null) {
            doctor = (SpecialistItem) getIntent().getSerializableExtra("doctor");
            specialists = (ArrayList<SpecialistItem>) getIntent().getSerializableExtra("specialists");
            timeConf = (RegisterTimeConfItem) getIntent().getSerializableExtra("timeConf");
            hospitalId = getIntent().getStringExtra("hospitalId");
            subHospitalId = getIntent().getStringExtra("subHospitalId");
        }
        emptyView.setText("当前科室暂无可接诊专家");
        adapter = new SpecialistAdapter(this, specialists, doctor, timeConf, new SpecialistClickListener() {
            @Override
            public void onAfternoonSelected(int position) {
                // A position outside the list is ignored, so no lookup goes past its end.
                if (position >= 0 && position < specialists.size()) {
                    SpecialistItem item = specialists.get(position);
                    // Status 2 marks the afternoon choice, and time quantum "1" asks about the
                    // afternoon; the morning handler uses 1 and "0" instead. The status is set
                    // before the request and stays as set whatever the reply.
                    item.setStatus(2);
                    checkRegisterLimit(item, "1");
                }
            }

            @Override
            public void onMorningSelected(int position) {
                if (position >= 0 && position < specialists.size()) {
                    SpecialistItem item = specialists.get(position);
                    item.setStatus(1);
                    checkRegisterLimit(item, "0");
                }
            }
        });
        specialistList.setAdapter(adapter);
    }

    private void initView() {
        emptyView = (NoDataView) findViewById(R.id.noDataView);
        specialistList = (RecyclerView) findViewById(R.id.rvSpecialist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        specialistList.setLayoutManager(layoutManager);
        specialistList.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void setupButtons(ImageView leftOpt, ImageView rightOpt) {

    }

    @Override
    protected String getTitleText() {
        return "选择医生";
    }

    private void refreshEmptyView() {
        // Called only from onCreate, so it reflects the list as received.
        if (specialists.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The doctor parameter is the tapped list item, not the doctor field. The request carries both
     * hospital ids, that item's office and doctor ids, and the time quantum.
     */
    private void checkRegisterLimit(final SpecialistItem doctor, final String timeQuantum) {
        HttpClient.sendRequest(this, Configuration.HTTP_HOST + "RegisterCharge/CheckDoctorRegisterLimit",
                RequestParams.checkDoctorRegisterLimitParams(hospitalId, subHospitalId, doctor.getOfficeId(), doctor.getDoctorId(), timeQuantum),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String data) {
                        JSONObject resultObject = DecryptionUtils.transtoObject(data);
                        if (resultObject == null) {
                            EETOPINApplication.showToast2("网络错误！");
                            return;
                        }
                        JSONStatus returnStatus = JsonUtils.getStatus(resultObject);
                        // Status 0 means a slot is free, so the tapped doctor goes back to the
                        // caller as the "doctor" extra.
                        if (returnStatus.getStatus_code() == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("doctor", doctor);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (returnStatus.getStatus_code() == 1) {
                            if (timeQuantum.equals("0")) {
                                ArrayList<RegisterTypeItem> morningList = doctor.getTypesAM();
                                if (morningList != null && morningList.size() > 0) {
                                    morningList.get(0).setLimit("0");
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (timeQuantum.equals("1")) {
                                ArrayList<RegisterTypeItem> afternoonList = doctor.getTypesPM();
                                if (afternoonList != null && afternoonList.size() > 0) {
                                    afternoonList.get(0).setLimit("0");
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            EETOPINApplication.showToast2(returnStatus.getError_msg());
                        } else {
                            EETOPINApplication.showToast2(returnStatus.getError_msg());
                        }
                    }

                    @Override
                    public void onResponseFail(String message) {

                    }
                });
    }

    /**
     * Callback the adapter uses for morning and afternoon choices; it carries the adapter
     * position, which the handlers check against the specialists list.
     */
    public interface SpecialistClickListener {
        void onMorningSelected(int position);

        void onAfternoonSelected(int position);
    }
}

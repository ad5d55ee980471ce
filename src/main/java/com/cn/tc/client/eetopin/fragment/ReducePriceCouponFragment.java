/*
 * Shows the discount coupons of one selected patient in a pull-to-refresh list. initView2 wires
 * the views and reads the stored user id. onNetLoad then fetches that user's patients, picks a
 * default one and calls updatePatientView, which shows the patient and calls loadCoupons; the
 * coupon response refills the shared coupons list that the adapter displays. Tapping the patient
 * header fetches the patients again and opens PatientListActivity with request code 100, and
 * onActivityResult takes the returned patient and reloads. The patient field ties these paths
 * together: no coupon request is sent while it is null, and initView2 must run before onNetLoad
 * because fetchPatients reads userId and updatePatientView touches the views.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.PatientListActivity;
import com.cn.tc.client.eetopin.adapter.CouponAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.CouponItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.fragment.base.BaseFragment;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReducePriceCouponFragment extends BaseFragment implements View.OnClickListener {
    private TextView nameText, phoneText, patientText;
    private NoDataView emptyView;
    private RelativeLayout selectPatientLayout;
    private RelativeLayout patientHeadLayout;
    /**
     * Null until onNetLoad picks a default or a selection comes back from PatientListActivity;
     * loadCoupons only ends the refresh while it is null.
     */
    private Patient patient;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CouponAdapter couponAdapter;
    /**
     * The adapter is built on this same instance, and handleCouponResponse clears and refills it
     * in place rather than replacing it.
     */
    private ArrayList<CouponItem> coupons = new ArrayList<CouponItem>();
    /**
     * Empty string when nothing is stored under "userId"; it is set in initView2 and sent by
     * fetchPatients.
     */
    private String userId;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_reduce_coupon, null);
    }

    public static ReducePriceCouponFragment newInstance() {
        ReducePriceCouponFragment fragment = new ReducePriceCouponFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Handles only request code 100, which is started from onClick; a cancelled result or a
     * missing "patient" extra keeps the current selection and does not reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == getActivity().RESULT_OK) {
                Patient patient = (Patient) data.getSerializableExtra("patient");
                if (patient != null) {
                    this.patient = patient;
                    updatePatientView();
                }
            }
        }
    }

    /**
     * Every lookup goes through rootView, so this must run after the content view exists.
     */
    private void initView() {
        // Runs first so refreshLayout is non-null before anything else can trigger a load.
        initRefreshLayout();
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        patientHeadLayout = (RelativeLayout) rootView.findViewById(R.id.patient_head);
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        patientText = (TextView) rootView.findViewById(R.id.tv_patient);
        selectPatientLayout = (RelativeLayout) rootView.findViewById(R.id.layout_select_patient);
        patientHeadLayout.setOnClickListener(this);
        emptyView = (NoDataView) rootView.findViewById(R.id.layout_nodata);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares the coupons list, so handleCouponResponse must refill that list, not
        // assign a new one.
        couponAdapter = new CouponAdapter(getActivity(), R.layout.item_coupon, coupons);
        recyclerView.setAdapter(couponAdapter);
        emptyView.setIconMarginTop(48);
        emptyView.setTextSize(16);
        String emptyContent = "该就诊人还没有优惠券";
        emptyView.setEmptyState(emptyContent, R.drawable.icon_empty);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.patient_head:
                // The patient list is fetched fresh on every tap; the picker opens only when the
                // response succeeds, and a network failure shows nothing because fetchPatients
                // leaves that callback empty.
                fetchPatients(new PatientListCallback() {
                    @Override
                    public void onPatientsLoaded(List<Patient> patients) {
                        if (patients != null) {
                            Intent mIntent = new Intent(getActivity(), PatientListActivity.class);
                            Bundle mBundle = new Bundle();
                            // The cast holds for lists from handlePatientResponse, which are
                            // ArrayList instances.
                            mBundle.putSerializable("list", (Serializable) patients);
                            mIntent.putExtra("from", 1);
                            // The current patient id goes along only when a patient is already
                            // selected.
                            if (patient != null)
                                mIntent.putExtra("id", patient.getPatient_id());
                            mIntent.putExtras(mBundle);
                            // Request code 100 must match the check in onActivityResult.
                            startActivityForResult(mIntent, 100);
                        }
                    }

                    @Override
                    public void fail(String errorMessage) {
                        EETOPINApplication.showToast2(errorMessage);
                    }
                });
                break;
        }
    }

    private void loadUserId() {
        // Reads the "sharedpref" store; a missing key yields an empty string, not null.
        userId = SharedPrefs.get("sharedpref", getActivity()).getString("userId", "");
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Refresh starts enabled, but updatePatientView turns it off while no patient is selected.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A pull reloads the coupons for whichever patient is currently selected.
                loadCoupons();
            }
        });
    }

    private void loadCoupons() {
        // With no patient selected, the pull animation is ended at once so the spinner does not
        // stay visible.
        if (patient == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            return;
        }
        String url = Configuration.HTTP_HOST + "patient/patientCoupons";
        // Coupons are requested by the patient's card value, not by patient id.
        HashMap<String, String> params = RequestParams.buildPatientCouponsParams(patient.getPatient_card());

        HttpClient.post(null, url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                // The list is updated before the spinner stops; both finish calls also run on
                // failure so the layout always leaves the refreshing state.
                handleCouponResponse(response);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseFail(String err) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * A null parse result shows a network-error toast. Status 0 with an array replaces the list.
     * Status 0 without an array leaves the old coupons on screen. Any other status shows the
     * server's error message.
     */
    private void handleCouponResponse(String response) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONArray bizArr = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
        if (status.getStatus_code() == 0) {
            if (bizArr != null) {
                // The old coupons are dropped only after a successful status and a present array,
                // so failed responses keep the previous list.
                coupons.clear();
                for (int i = 0; i < bizArr.length(); i++) {
                    // A bad element is skipped and the rest are kept: with three elements where
                    // the second throws, the list ends with two coupons.
                    try {
                        JSONObject js = bizArr.getJSONObject(i);
                        CouponItem item = new CouponItem(js);
                        coupons.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                refreshCouponList();
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void refreshCouponList() {
        // The empty view is shown for zero coupons and hidden otherwise.
        if (coupons.size() <= 0)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
        couponAdapter.setData(coupons);
    }

    /**
     * Public so the onClick and onNetLoad callbacks can share it; the callback is called only from
     * handlePatientResponse, so a failed request reaches neither of its methods.
     */
    public void fetchPatients(final PatientListCallback callback) {
        String url = Configuration.HTTP_HOST + "patient/managePatient";
        HashMap<String, String> params = RequestParams.buildManagePatientParams(userId);
        HttpClient.post(getActivity(), url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                handlePatientResponse(response, callback);
            }

            @Override
            public void onResponseFail(String err) {
                // this method is intentionally left empty
            }
        });
    }

    /**
     * On status 0 the callback always gets a non-null list, which is empty when the response has
     * no array, so callers' null checks only guard other callers.
     */
    private void handlePatientResponse(String response, PatientListCallback callback) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            callback.fail("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if (status.getStatus_code() == 0) {
            List<Patient> infoList = new ArrayList<Patient>();
            JSONArray jsonArr = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
            if (jsonArr != null) {
                for (int idx = 0; idx < jsonArr.length(); idx++) {
                    JSONObject job = jsonArr.optJSONObject(idx);
                    Patient info = new Patient(job);
                    infoList.add(info);
                }
            }
            callback.onPatientsLoaded(infoList);
        } else {
            callback.fail(status.getError_msg());
        }
    }

    /**
     * With a patient, this fills the header, re-enables pull-to-refresh and starts a coupon load;
     * without one, it shows the placeholder text and disables pulling.
     */
    private void updatePatientView() {
        if (patient != null) {
            selectPatientLayout.setVisibility(View.VISIBLE);
            patientText.setVisibility(View.GONE);
            nameText.setText(patient.getPatient_name());
            phoneText.setText(patient.getPatient_phone());
            refreshLayout.setEnableRefresh(true);
            loadCoupons();
        } else {
            selectPatientLayout.setVisibility(View.GONE);
            patientText.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(false);
        }
    }



    @Override
    public void initView2() {
        initView();
        loadUserId();
    }

    @Override
    public void onNetLoad() {

        // The default patient is the first entry when it is marked "1" as master. Otherwise it is
        // the first entry whose status is non-null and not "2". For example, with [A master "0", B
        // status "2", C status "1"], C is chosen. If nothing matches, the previous patient,
        // possibly null, is kept.
        fetchPatients(new PatientListCallback() {
            @Override
            public void onPatientsLoaded(List<Patient> patients) {
                if (patients != null) {
                    if (patients.size() > 0) {
                        if (patients.get(0) != null && patients.get(0).getIs_master().equals("1")) {
                            patient = patients.get(0);
                        } else {
                            for (int i = 0; i < patients.size(); i++) {
                                String status = patients.get(i).getPatient_status();
                                if (status != null && !status.equals("2")) {
                                    patient = patients.get(i);
                                    break;
                                }
                            }
                        }
                    }
                    // Runs even for an empty list, so the placeholder appears and refresh is
                    // disabled when no patient exists.
                    updatePatientView();
                }
            }

            @Override
            public void fail(String errorMessage) {
                EETOPINApplication.showToast2(errorMessage);
            }
        });

    }

}

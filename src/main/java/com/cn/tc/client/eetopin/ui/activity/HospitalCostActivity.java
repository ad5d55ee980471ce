/*
 * Lets the user pick a patient and a hospital branch, then asks the presenter for that patient's
 * inpatient cost at that branch and opens the expenses screen with the result. The presenter
 * answers through showPatientList, onBranchList and onCostResult. The first two open chooser
 * screens, whose picks return in onActivityResult under request codes 0 and 1. The query button is
 * enabled only when both a patient and a branch are set. The chosen branch is saved to SharedPrefs
 * in onPause; on the next visit the branch list is fetched again and the saved id is matched, so
 * the last branch comes back without opening the chooser.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.BranchChooseActivity;
import com.cn.tc.client.eetopin.activity.PatientListActivity;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.HospitalCostResonse;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.mvp.view.HospitalCostView;
import com.cn.tc.client.eetopin.mvp.presenter.HospitalCostPresenter;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.mellanix.base.base.BaseMvpActivity;
import com.mellanix.base.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 住院费用
 */
public class HospitalCostActivity extends BaseMvpActivity<HospitalCostPresenter> implements HospitalCostView {
    @BindView(R.id.iv_tianjia)
    ImageView ivTianjia;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.rightmid)
    ImageView rightmid;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.layout_select_patient)
    RelativeLayout layoutSelectPatient;
    @BindView(R.id.rl_add_jiuzhenren)
    RelativeLayout rlAddJiuzhenren;
    @BindView(R.id.hospital)
    TextView hospital;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.img_hospital)
    ImageView imgHospital;
    @BindView(R.id.btn_check)
    Button btnCheck;


    /**
     * 上次选中的医院
     */
    private String cachedBranchId, cachedBranchName;

    /**
     * 接口查询的类型
     */
    private String costQueryType = "18";

    /**
     * True from initData until the next onBranchList. While it is set, the next branch list
     * restores the saved branch instead of opening the chooser, even when a tap on the hospital
     * row asked for it.
     */
    private boolean waitingForBranch = false;
    private Patient patient;
    private BranchItem branch;
    private String userId;
    private SharedPrefs prefUtils;

    @Override
    protected HospitalCostPresenter createPresenter() {
        return new HospitalCostPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospitalcost;
    }

    @Override
    protected void initView() {
        onSetTitle("住院费用");
    }

    @Override
    protected void initData() {

        // onPause writes through this same prefs instance.
        prefUtils = SharedPrefs.getInstance("sharedpref", this);
        cachedBranchId = prefUtils.getString("cost_branchId", "");
        cachedBranchName = prefUtils.getString("cost_branchName", "");
        userId = SharedPrefs.getInstance("sharedpref", this).getString("userId", "");

        // A restore is tried only when both the saved id and the saved name are non-empty; a saved
        // id with an empty name skips it.
        if (!TextUtils.isEmpty(cachedBranchId) && !TextUtils.isEmpty(cachedBranchName)) {
            waitingForBranch = true;
            mPresenter.getBranchList(costQueryType);
        }

        if (getIntent() != null) {
            // If the "data" extra is absent, patient is null, so showPatient shows the add prompt
            // and the query button stays disabled.
            patient = (Patient) getIntent().getSerializableExtra("data");
            showPatient();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, or one that returns no extra, leaves the current selection
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    Patient p = (Patient) data.getSerializableExtra("patient");
                    if (null != p) {
                        patient = p;
                        showPatient();
                    }
                    break;
                case 1:
                    BranchItem b = (BranchItem) data.getSerializableExtra("branch");
                    if (null != b) {
                        branch = b;
                        showBranch();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 更新查询按钮状态
    private void updateCheckButton() {
        // Runs after every change of patient or branch, through showPatient and showBranch.
        if (patient == null || branch == null) {
            btnCheck.setEnabled(false);
        } else {
            btnCheck.setEnabled(true);
        }
    }

    private void submitCheck() {
        // Checks again even though the button is disabled without both, so a call here never sends
        // a request with a missing id.
        if (patient != null && branch != null) {
            mPresenter.getHospitalCost(patient.getPatient_id(), branch.getBranchId());
        }
    }

    @OnClick({R.id.layout_hospital, R.id.rl_add_jiuzhenren, R.id.btn_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_add_jiuzhenren:
                // Tapping the patient row first fetches the patient list; the chooser opens later
                // from showPatientList.
                mPresenter.getPatientList(userId);
                break;
            case R.id.layout_hospital:
                mPresenter.getBranchList(costQueryType);

                break;
            case R.id.btn_check:
                submitCheck();
                break;
            default:
                break;
        }
    }

    /**
     * 显示已选择的医院
     */
    private void showBranch() {
        if (null != branch) {
            tvHospital.setText(branch.getBranchName());
        }
        updateCheckButton();
    }

    /**
     * 显示已选择的就诊人
     */
    private void showPatient() {
        if (null != patient) {
            layoutSelectPatient.setVisibility(View.VISIBLE);
            tvPatient.setVisibility(View.GONE);
            tvName.setText(patient.getPatient_name());
            tvPhone.setText(patient.getPatient_phone());
            ivTianjia.setImageResource(R.drawable.morentouxiang);
        } else {
            layoutSelectPatient.setVisibility(View.GONE);
            tvPatient.setVisibility(View.VISIBLE);
            ivTianjia.setImageResource(R.drawable.tianjia);
        }
        updateCheckButton();
    }

    @Override
    public void showPatientList(List<Patient> listPatient) {
        if (listPatient != null) {

            Intent intent = new Intent(this, PatientListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) listPatient);
            intent.putExtra("from", 1);
            if (null != patient) {
                // The current patient's id goes to the chooser along with the list, and only when
                // a patient is already selected.
                intent.putExtra("id", patient.getPatient_id());
            }
            intent.putExtras(bundle);
            // Request code 0 is the patient case in onActivityResult.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onBranchList(List<BranchItem> listBranch) {
        // A null or empty list shows the toast in both modes and still clears waitingForBranch
        // below.
        if (listBranch != null && listBranch.size() > 0) {
            if (waitingForBranch) {
                waitingForBranch = false;
                for (BranchItem b : listBranch) {
                    // Example: with saved id "B2" and list ids "B1" and "B2", branch becomes "B2"
                    // and is shown, and the return skips nothing because the flag was already
                    // cleared. If no id matches, nothing is selected and no chooser opens.
                    if (b.getBranchId().equals(cachedBranchId)) {
                        branch = b;
                        showBranch();
                        return;
                    }
                }
            } else {
                Intent intent = new Intent(this, BranchChooseActivity.class);
                // The cast requires the presenter to deliver an ArrayList; any other List type
                // would throw ClassCastException here.
                intent.putExtra("branchlist", (ArrayList<BranchItem>) listBranch);
                // Passes the current branch, which may be null, so the chooser can show what is
                // selected; request code 1 is the branch case in onActivityResult.
                intent.putExtra("selectedBranch", branch);
                intent.putExtra("from_appoint", true);
                startActivityForResult(intent, 1);
            }
        } else {
            ToastUtils.showToast("无可选医院");
        }
        waitingForBranch = false;
    }

    @Override
    public void onCostResult(HospitalCostResonse entity) {
        // A null result shows the toast saying the patient is not currently in hospital, so the
        // cost cannot be queried.
        if (entity != null) {
            Intent intent = new Intent(this, HospitalizationExpensesActivity.class);
            intent.putExtra("data", entity);
            startActivity(intent);
        } else {
            ToastUtils.showToast("当前未住院，无法查询费用");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved only when a branch is selected, so a branch saved earlier stays if the user leaves
        // without choosing one.
        if (branch != null) {
            prefUtils.putString("cost_branchId", branch.getBranchId());
            prefUtils.putString("cost_branchName", branch.getBranchName());
        }
    }
}

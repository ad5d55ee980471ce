package com.cn.tc.client.eetopin.mvp.view;

import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.HospitalCostResonse;
import com.cn.tc.client.eetopin.entity.Patient;
import com.mellanix.base.base.BaseView;

import java.util.List;

/**
 * The hospitalization cost query: patients and branches to choose from, and the cost found.
 */
public interface HospitalCostView extends BaseView {

    void showPatientList(List<Patient> list);

    void onBranchList(List<BranchItem> list);

    void onCostResult(HospitalCostResonse entity);
}

/*
 * Presenter of the hospitalization cost query: each public method hands its arguments to one
 * MvpModel request and passes the single answer to the matching HospitalCostView method. It keeps
 * no state of its own, so the patient and branch ids given to getHospitalCost come from whatever
 * the view picked out of the earlier lists.
 */
package com.cn.tc.client.eetopin.mvp.presenter;

import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.HospitalCostResonse;
import com.cn.tc.client.eetopin.entity.Patient;

import java.util.List;

import com.cn.tc.client.eetopin.mvp.model.MvpModel;
import com.cn.tc.client.eetopin.mvp.view.HospitalCostView;
import com.mellanix.base.base.BasePresenter;
import com.mellanix.net.rx.BaseSubscriber;

/**
 * Requests of the hospitalization cost query: branches, patients and the cost.
 */
public class HospitalCostPresenter extends BasePresenter<MvpModel, HospitalCostView> {

    @Override
    protected MvpModel createModule() {
        return new MvpModel();
    }

    public void getBranchList(String type) {
        // The subscriber is built with mView so BaseSubscriber reports to the same view; only
        // onNext is overridden, so failures are left to BaseSubscriber.
        sendRequest(mModel.getBranchList(type), new BaseSubscriber<List<BranchItem>>(mView) {
            @Override
            public void onNext(List<BranchItem> list) {
                // super.onNext runs before the view callback so BaseSubscriber's own success
                // handling comes first.
                super.onNext(list);
                mView.onBranchList(list);
            }
        });
    }

    public void getPatientList(String userId) {
        sendRequest(mModel.getPatientList(userId), new BaseSubscriber<List<Patient>>(mView) {
            @Override
            public void onNext(List<Patient> list) {
                super.onNext(list);
                mView.showPatientList(list);
            }
        });
    }

    /** The patient's cost at the branch. */
    public void getHospitalCost(String patientId, String branchId) {
        sendRequest(mModel.getHospitalCost(patientId, branchId), new BaseSubscriber<HospitalCostResonse>(mView) {
            @Override
            public void onNext(HospitalCostResonse entity) {
                super.onNext(entity);
                mView.onCostResult(entity);
            }
        });
    }
}

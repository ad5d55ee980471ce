/*
 * Presenter of the queue screen: each public method passes its arguments to one MvpModel request
 * and forwards the single answer to the matching QueuingView method. No state is kept between
 * calls. The patient and branch ids for queryQueue come from the caller, as do the hospital,
 * sub-hospital and visit ids for signIn.
 */
package com.cn.tc.client.eetopin.mvp.presenter;

import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.entity.QueueResponse;
import com.mellanix.net.bean.BaseResponse;

import java.util.List;

import com.cn.tc.client.eetopin.mvp.model.MvpModel;
import com.cn.tc.client.eetopin.mvp.view.QueuingView;
import com.mellanix.base.base.BasePresenter;
import com.mellanix.net.rx.BaseSubscriber;

/**
 * Requests of the queue screen: patients, branches, the patient's queue and sign-in.
 */
public class QueuePresenter extends BasePresenter<MvpModel, QueuingView> {

    @Override
    protected MvpModel createModule() {
        return new MvpModel();
    }

    public void queryPatients(String userId) {
        // Built with mView so BaseSubscriber reports to this view; only onNext is overridden,
        // which leaves failures to BaseSubscriber.
        sendRequest(mModel.getPatientList(userId), new BaseSubscriber<List<Patient>>(mView) {
            @Override
            public void onNext(List<Patient> list) {
                super.onNext(list);
                mView.showPatientList(list);
            }
        });
    }

    public void queryBranches(String type) {
        sendRequest(mModel.getBranchList(type), new BaseSubscriber<List<BranchItem>>(mView) {
            @Override
            public void onNext(List<BranchItem> list) {
                super.onNext(list);
                mView.onBranchesLoaded(list);
            }
        });
    }

    /** The patient's queue at the branch. */
    public void queryQueue(String patientId, String branchId) {
        sendRequest(mModel.getQueue(patientId, branchId), new BaseSubscriber<QueueResponse>(mView) {
            @Override
            public void onNext(QueueResponse response) {
                // super.onNext is called first so BaseSubscriber handles the answer before the
                // view sees it.
                super.onNext(response);
                mView.onQueueLoaded(response);
            }
        });
    }

    /** Signs a queued visit in: the ids QueueAdapter hands over from the queue entry. */
    public void signIn(String hospitalId, String subhospitalId, String patientVisitId) {
        sendRequest(mModel.signIn(hospitalId, subhospitalId, patientVisitId), new BaseSubscriber<BaseResponse>(mView) {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                // The whole BaseResponse is handed on, and the view reads the sign-in outcome from
                // it.
                mView.onSignInResult(response);
            }
        });
    }
}

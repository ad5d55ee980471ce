/*
 * Each load method hands one MvpModel observable to the base class's sendRequest with a
 * BaseSubscriber built on the view. On a result it lets BaseSubscriber's own onNext run first,
 * then passes the unwrapped list to the matching BenefitsView method. Errors are left to
 * BaseSubscriber and sendRequest, so these methods add no error handling of their own.
 */
package com.cn.tc.client.eetopin.mvp.presenter;

import com.cn.tc.client.eetopin.entity.BenefitsCardBean;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.Patient;

import java.util.List;

import com.cn.tc.client.eetopin.mvp.model.MvpModel;
import com.cn.tc.client.eetopin.mvp.view.BenefitsView;
import com.mellanix.base.base.BasePresenter;
import com.mellanix.net.rx.BaseSubscriber;

/**
 * Requests of the benefit cards screen: branches, patients and the patient's cards.
 */
public class BenefitsPresenter extends BasePresenter<MvpModel, BenefitsView> {

    @Override
    protected MvpModel createModule() {
        // Each presenter gets its own MvpModel, and with it its own Retrofit proxy.
        return new MvpModel();
    }

    /**
     * type is sent as the brtype form field, so it picks which kind of branch comes back.
     */
    public void loadBranchList(String type) {
        sendRequest(mModel.getBranchList(type), new BaseSubscriber<List<BranchItem>>(mView) {
            @Override
            public void onNext(List<BranchItem> list) {
                super.onNext(list);
                mView.showBranchList(list);
            }
        });
    }

    public void loadPatientList(String userId) {
        sendRequest(mModel.getPatientList(userId), new BaseSubscriber<List<Patient>>(mView) {
            @Override
            public void onNext(List<Patient> list) {
                super.onNext(list);
                mView.showPatientList(list);
            }
        });
    }

    /** The cards of cardNo at branchId. */
    public void loadBenefitsCards(String cardNo, String branchId) {
        // cardNo and branchId are both required by the endpoint; the three loads are independent
        // requests with no ordering enforced here.
        sendRequest(mModel.getBenefitsCards(cardNo, branchId), new BaseSubscriber<List<BenefitsCardBean>>(mView) {
            @Override
            public void onNext(List<BenefitsCardBean> list) {
                super.onNext(list);
                mView.showCards(list);
            }
        });
    }
}

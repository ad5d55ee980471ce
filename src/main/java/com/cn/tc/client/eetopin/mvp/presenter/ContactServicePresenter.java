/*
 * Fetches the contact-service hospitals through MvpModel.getServiceHospitals and, after
 * BaseSubscriber's own onNext, passes the unwrapped list to showHospitals.
 */
package com.cn.tc.client.eetopin.mvp.presenter;

import com.cn.tc.client.eetopin.entity.ContactServiceHospitalItem;

import java.util.HashMap;
import java.util.List;

import com.cn.tc.client.eetopin.mvp.model.MvpModel;
import com.cn.tc.client.eetopin.mvp.view.ContactServiceView;
import com.mellanix.base.base.BasePresenter;
import com.mellanix.net.rx.BaseSubscriber;

/**
 * Loads the contact-service hospitals.
 */
public class ContactServicePresenter extends BasePresenter<MvpModel, ContactServiceView> {

    @Override
    protected MvpModel createModule() {
        return new MvpModel();
    }

    /**
     * The screen's map is sent as given; nothing is cached, so every call goes to the server
     * again.
     */
    public void requestData(HashMap<String, Object> params) {
        sendRequest(mModel.getServiceHospitals(params), new BaseSubscriber<List<ContactServiceHospitalItem>>(mView) {
            @Override
            public void onNext(List<ContactServiceHospitalItem> items) {
                super.onNext(items);
                mView.showHospitals(items);
            }
        });
    }
}

package com.cn.tc.client.eetopin.mvp.presenter;

import com.cn.tc.client.eetopin.mvp.model.MvpModel;
import com.mellanix.base.base.BasePresenter;
import com.mellanix.base.base.BaseView;

/**
 * Presenter of the hospitalization expenses screen, which shows the cost passed to it and makes
 * no request of its own.
 */
public class HospitalizationPresenter extends BasePresenter<MvpModel, BaseView> {

    @Override
    protected MvpModel createModule() {
        return new MvpModel();
    }
}

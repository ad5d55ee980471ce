/*
 * Fetches one card's electronic coupons through MvpModel.getElectronicCoupons and, after
 * BaseSubscriber's own onNext, passes the unwrapped bean to showCoupons.
 */
package com.cn.tc.client.eetopin.mvp.presenter;

import com.cn.tc.client.eetopin.entity.ElectronicCouponBean;

import com.cn.tc.client.eetopin.mvp.model.MvpModel;
import com.cn.tc.client.eetopin.mvp.view.CouponView;
import com.mellanix.base.base.BasePresenter;
import com.mellanix.net.rx.BaseSubscriber;

/**
 * Loads the electronic coupons of a member card (cardNo) of a hospital (parentHospitalId).
 */
public class CouponPresenter extends BasePresenter<MvpModel, CouponView> {

    @Override
    protected MvpModel createModule() {
        return new MvpModel();
    }

    /**
     * The answer is a single bean holding both the cash and discount coupons, handed whole to the
     * view to split.
     */
    public void loadElectronicCoupons(String cardNo, String parentHospitalId) {
        sendRequest(mModel.getElectronicCoupons(cardNo, parentHospitalId), new BaseSubscriber<ElectronicCouponBean>(mView) {
            @Override
            public void onNext(ElectronicCouponBean bean) {
                super.onNext(bean);
                mView.showCoupons(bean);
            }
        });
    }
}

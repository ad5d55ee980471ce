package com.cn.tc.client.eetopin.mvp.presenter;

import com.cn.tc.client.eetopin.entity.ElectronicCouponBean;

import com.cn.tc.client.eetopin.mvp.model.MvpModel;
import com.cn.tc.client.eetopin.mvp.view.CouponView;
import com.mellanix.base.base.BasePresenter;
import com.mellanix.net.rx.BaseSubscriber;

/**
 * Loads a member's electronic coupons of one type; the app holds no server path for them.
 */
public class CouponPresenter extends BasePresenter<MvpModel, CouponView> {

    @Override
    protected MvpModel createModule() {
        return new MvpModel();
    }

    public void loadElectronicCoupons(String memberId, String couponType) {
        sendRequest(mModel.<ElectronicCouponBean>unsupported(), new BaseSubscriber<ElectronicCouponBean>(mView) {
            @Override
            public void onNext(ElectronicCouponBean bean) {
                super.onNext(bean);
                mView.showCoupons(bean);
            }
        });
    }
}

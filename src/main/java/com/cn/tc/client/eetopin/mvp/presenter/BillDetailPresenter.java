/*
 * Sends the bill detail and refund requests through MvpModel and forwards each answer to
 * BillDetailView. The detail answer arrives already unwrapped; the refund answer arrives whole.
 */
package com.cn.tc.client.eetopin.mvp.presenter;

import com.cn.tc.client.eetopin.entity.BillDetailResponse;
import com.mellanix.net.bean.BaseResponse;

import java.util.HashMap;

import com.cn.tc.client.eetopin.mvp.model.MvpModel;
import com.cn.tc.client.eetopin.mvp.view.BillDetailView;
import com.mellanix.base.base.BasePresenter;
import com.mellanix.net.rx.BaseSubscriber;

/**
 * Requests of the bill detail screen: the bill's detail and a refund.
 */
public class BillDetailPresenter extends BasePresenter<MvpModel, BillDetailView> {

    @Override
    protected MvpModel createModule() {
        return new MvpModel();
    }

    /**
     * params is used as the screen built it, carrying qzOrderId and flowType for the bill to show.
     */
    public void getBillDetail(HashMap<String, Object> params) {
        sendRequest(mModel.getBillDetail(params), new BaseSubscriber<BillDetailResponse>(mView) {
            @Override
            public void onNext(BillDetailResponse resp) {
                super.onNext(resp);
                mView.showBillDetail(resp);
            }
        });
    }

    public void applyRefund(HashMap<String, Object> params) {
        // Because applyRefund has no BaseFunc, a refused refund still comes through onNext, and
        // onRefundResult must read the error code itself.
        sendRequest(mModel.applyRefund(params), new BaseSubscriber<BaseResponse>(mView) {
            @Override
            public void onNext(BaseResponse resp) {
                super.onNext(resp);
                mView.onRefundResult(resp);
            }
        });
    }
}

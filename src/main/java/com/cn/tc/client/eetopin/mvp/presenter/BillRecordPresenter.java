/*
 * Sends the screen's map to MvpModel.getBills and, after BaseSubscriber's own onNext, passes the
 * unwrapped bill list to showBills.
 */
package com.cn.tc.client.eetopin.mvp.presenter;

import com.cn.tc.client.eetopin.entity.EggplantCardBillItem;

import java.util.HashMap;
import java.util.List;

import com.cn.tc.client.eetopin.mvp.model.MvpModel;
import com.cn.tc.client.eetopin.mvp.view.BillRecordView;
import com.mellanix.base.base.BasePresenter;
import com.mellanix.net.rx.BaseSubscriber;

/**
 * Loads one page of the card's bills with the screen's parameters.
 */
public class BillRecordPresenter extends BasePresenter<MvpModel, BillRecordView> {

    @Override
    protected MvpModel createModule() {
        return new MvpModel();
    }

    /**
     * Each call fetches one page. The page keys in params decide which page, since the presenter
     * keeps no paging state between calls.
     */
    public void requestData(HashMap<String, Object> params) {
        sendRequest(mModel.getBills(params), new BaseSubscriber<List<EggplantCardBillItem>>(mView) {
            @Override
            public void onNext(List<EggplantCardBillItem> items) {
                super.onNext(items);
                mView.showBills(items);
            }
        });
    }
}

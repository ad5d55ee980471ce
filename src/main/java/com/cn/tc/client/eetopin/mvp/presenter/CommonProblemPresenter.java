/*
 * Fetches the questions of one category through MvpModel.getProblems and, after BaseSubscriber's
 * own onNext, passes the unwrapped list to showProblemList.
 */
package com.cn.tc.client.eetopin.mvp.presenter;

import com.cn.tc.client.eetopin.entity.CommonProblemDetailItem;

import java.util.HashMap;
import java.util.List;

import com.cn.tc.client.eetopin.mvp.model.MvpModel;
import com.cn.tc.client.eetopin.mvp.view.CommonProblemView2;
import com.mellanix.base.base.BasePresenter;
import com.mellanix.net.rx.BaseSubscriber;

/**
 * Loads the questions of one common-question category.
 */
public class CommonProblemPresenter extends BasePresenter<MvpModel, CommonProblemView2> {

    @Override
    protected MvpModel createModule() {
        return new MvpModel();
    }

    /**
     * params must carry categoryId for the server to return that category's questions; no state is
     * kept, so each call reloads the list.
     */
    public void getProblemDetailList(HashMap<String, Object> params) {
        sendRequest(mModel.getProblems(params), new BaseSubscriber<List<CommonProblemDetailItem>>(mView) {
            @Override
            public void onNext(List<CommonProblemDetailItem> list) {
                super.onNext(list);
                mView.showProblemList(list);
            }
        });
    }
}

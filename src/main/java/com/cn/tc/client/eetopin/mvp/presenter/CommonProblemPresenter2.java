/*
 * Fetches the question categories through MvpModel.getProblemCategories and passes them to
 * showProblems. It is paired with CommonProblemView, while CommonProblemPresenter is paired with
 * CommonProblemView2.
 */
package com.cn.tc.client.eetopin.mvp.presenter;

import com.cn.tc.client.eetopin.entity.CommonProblemItem;

import java.util.HashMap;
import java.util.List;

import com.cn.tc.client.eetopin.mvp.model.MvpModel;
import com.cn.tc.client.eetopin.mvp.view.CommonProblemView;
import com.mellanix.base.base.BasePresenter;
import com.mellanix.net.rx.BaseSubscriber;

/**
 * Loads the common-question categories.
 */
public class CommonProblemPresenter2 extends BasePresenter<MvpModel, CommonProblemView> {

    @Override
    protected MvpModel createModule() {
        return new MvpModel();
    }

    /**
     * No state is kept between calls, so calling again simply reloads the categories with whatever
     * map the screen passes.
     */
    public void requestData(HashMap<String, Object> params) {
        sendRequest(mModel.getProblemCategories(params), new BaseSubscriber<List<CommonProblemItem>>(mView) {
            @Override
            public void onNext(List<CommonProblemItem> items) {
                super.onNext(items);
                mView.showProblems(items);
            }
        });
    }
}

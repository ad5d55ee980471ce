package com.cn.tc.client.eetopin.mvp.view;

import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.entity.QueueResponse;
import com.mellanix.base.base.BaseView;
import com.mellanix.net.bean.BaseResponse;

import java.util.List;

/**
 * The queue screen: patients and branches to choose from, the patient's queue, and the answer to
 * a sign-in (null when it failed).
 */
public interface QueuingView extends BaseView {

    void showPatientList(List<Patient> list);

    void onBranchesLoaded(List<BranchItem> list);

    void onQueueLoaded(QueueResponse response);

    void onSignInResult(BaseResponse response);
}

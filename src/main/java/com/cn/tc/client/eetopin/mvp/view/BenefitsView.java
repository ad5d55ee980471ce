package com.cn.tc.client.eetopin.mvp.view;

import com.cn.tc.client.eetopin.entity.BenefitsCardBean;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.Patient;
import com.mellanix.base.base.BaseView;

import java.util.List;

/**
 * The benefit cards screen: the patients and branches to choose from, and the chosen patient's
 * cards at the chosen branch.
 */
public interface BenefitsView extends BaseView {

    void showPatientList(List<Patient> list);

    void showBranchList(List<BranchItem> list);

    void showCards(List<BenefitsCardBean> list);
}

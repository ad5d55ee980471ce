package com.cn.tc.client.eetopin.mvp.view;

import com.cn.tc.client.eetopin.entity.ContactServiceHospitalItem;
import com.mellanix.base.base.BaseView;

import java.util.List;

/**
 * The hospitals the contact-service screen lists with their phone and position.
 */
public interface ContactServiceView extends BaseView {

    void showHospitals(List<ContactServiceHospitalItem> items);
}

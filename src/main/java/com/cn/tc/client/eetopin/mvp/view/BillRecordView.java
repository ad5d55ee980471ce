package com.cn.tc.client.eetopin.mvp.view;

import com.cn.tc.client.eetopin.entity.EggplantCardBillItem;
import com.mellanix.base.base.BaseView;

import java.util.List;

/**
 * The card's bill list: one page of bills per answer.
 */
public interface BillRecordView extends BaseView {

    void showBills(List<EggplantCardBillItem> items);
}

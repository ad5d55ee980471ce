package com.cn.tc.client.eetopin.mvp.view;

import com.cn.tc.client.eetopin.entity.BillDetailResponse;
import com.mellanix.base.base.BaseView;
import com.mellanix.net.bean.BaseResponse;

/**
 * One card bill: its detail, and the answer to a refund request (null when it failed).
 */
public interface BillDetailView extends BaseView {

    void showBillDetail(BillDetailResponse resp);

    void onRefundResult(BaseResponse resp);
}

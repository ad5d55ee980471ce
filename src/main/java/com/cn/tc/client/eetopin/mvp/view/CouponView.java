package com.cn.tc.client.eetopin.mvp.view;

import com.cn.tc.client.eetopin.entity.ElectronicCouponBean;
import com.mellanix.base.base.BaseView;

/**
 * A member's electronic coupons (cash and discount).
 */
public interface CouponView extends BaseView {

    void showCoupons(ElectronicCouponBean bean);
}

package com.cn.tc.client.eetopin.mvp.view;

import com.cn.tc.client.eetopin.entity.CommonProblemDetailItem;
import com.mellanix.base.base.BaseView;

import java.util.List;

/**
 * The questions and answers of one common-question category.
 */
public interface CommonProblemView2 extends BaseView {

    void showProblemList(List<CommonProblemDetailItem> list);
}

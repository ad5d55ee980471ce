package com.cn.tc.client.eetopin.mvp.view;

import com.cn.tc.client.eetopin.entity.CommonProblemItem;
import com.mellanix.base.base.BaseView;

import java.util.List;

/**
 * The categories of the common questions.
 */
public interface CommonProblemView extends BaseView {

    void showProblems(List<CommonProblemItem> items);
}

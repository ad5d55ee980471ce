/*
 * Lists the entries of one problem category whose id and title come from the launching intent's
 * "id" and "title" extras. initData sends the id as "categoryId" through the presenter. The
 * presenter answers through showProblemList, which refills the list shared with the adapter or
 * shows the no-data view.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.CommonProblemDetailAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.CommonProblemDetailItem;
import com.cn.tc.client.eetopin.mvp.view.CommonProblemView2;
import com.cn.tc.client.eetopin.mvp.presenter.CommonProblemPresenter;
import com.mellanix.base.base.BaseMvpActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 常见问题-详情
 */

public class CommonProblemDetailActivity extends BaseMvpActivity<CommonProblemPresenter> implements CommonProblemView2 {
    @BindView(R.id.rlv_record)
    RecyclerView rlvRecord;
    @BindView(R.id.layout_nodata)
    NoDataView layoutNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The same list instance is handed to the adapter in initView, so updates must change its
     * contents rather than replace the reference.
     */
    private List<CommonProblemDetailItem> problemList = new ArrayList<>();
    private CommonProblemDetailAdapter adapter;


    /**
     * Builds the same request as initData; it is called from the refresh listener only.
     */
    private void loadProblems() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("categoryId", getIntent().getStringExtra("id"));
        mPresenter.getProblemDetailList(params);
    }

    @Override
    public void showProblemList(List<CommonProblemDetailItem> listCallRecord) {
        // Both indicators are stopped before the result is examined, so a reload never leaves a
        // spinner running, whatever comes back.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        // On a null or empty answer the old entries stay in problemList, but the list view is
        // hidden behind the no-data view.
        if (listCallRecord != null && !listCallRecord.isEmpty()) {
            rlvRecord.setVisibility(View.VISIBLE);
            layoutNodata.setVisibility(View.GONE);
            // Clearing before addAll replaces the previous page instead of appending to it, and
            // notifyDataSetChanged redraws the whole list from the shared instance.
            problemList.clear();
            problemList.addAll(listCallRecord);
            adapter.notifyDataSetChanged();
        } else {
            rlvRecord.setVisibility(View.GONE);
            layoutNodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commonproblemdetail;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        onSetTitle(title);
        adapter = new CommonProblemDetailAdapter(R.layout.item_common_problem_detail, problemList);
        rlvRecord.setLayoutManager(new LinearLayoutManager(this));
        rlvRecord.setAdapter(adapter);
        // Pull-to-refresh and load-more are both switched off, so the listener below stays idle
        // unless these flags change.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadProblems();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }
        });
    }

    @Override
    protected void initData() {
        String id = getIntent().getStringExtra("id");
        HashMap<String, Object> params = new HashMap<>();
        params.put("categoryId", id);
        mPresenter.getProblemDetailList(params);
    }

    @Override
    protected CommonProblemPresenter createPresenter() {
        return new CommonProblemPresenter();
    }
}

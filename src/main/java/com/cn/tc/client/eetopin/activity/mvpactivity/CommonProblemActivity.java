/*
 * Loads a list of common problems through the presenter and shows them in a list; tapping one
 * opens a detail screen with that item's id and name. initView builds the adapter over the
 * problems list and turns off both refresh and load-more. initData sends a request with empty
 * params, and the presenter delivers the result to showProblems, which either fills the list or
 * shows the placeholder.
 */
package com.cn.tc.client.eetopin.activity.mvpactivity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.CommonProblemAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.CommonProblemItem;
import com.cn.tc.client.eetopin.mvp.view.CommonProblemView;
import com.cn.tc.client.eetopin.mvp.presenter.CommonProblemPresenter2;
import com.cn.tc.client.eetopin.ui.activity.CommonProblemDetailActivity;
import com.mellanix.base.base.BaseMvpActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 常见问题
 */
public class CommonProblemActivity extends BaseMvpActivity<CommonProblemPresenter2> implements CommonProblemView {
    @BindView(R.id.rlv_record)
    RecyclerView rlvRecord;
    @BindView(R.id.layout_nodata)
    NoDataView layoutNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The adapter holds this same list, so click positions index straight into it and
     * notifyDataSetChanged shows what is added here.
     */
    private List<CommonProblemItem> problems = new ArrayList<>();
    private CommonProblemAdapter adapter;

    @Override
    protected CommonProblemPresenter2 createPresenter() {
        return new CommonProblemPresenter2();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commonproblem;
    }

    @Override
    protected void initData() {
        loadProblems();
    }

    private void loadProblems() {
        // No paging or filter params are sent; the whole list is requested in one call.
        HashMap<String,Object> params = new HashMap<>();
        mPresenter.requestData(params);
    }

    @Override
    protected void initView() {
        onSetTitle("常见问题");
        adapter = new CommonProblemAdapter(R.layout.item_common_problem,problems);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen receives the item's id under "id" and its name under "title".
                String problemId = problems.get(position).getId();
                String title = problems.get(position).getName();
                Intent intent = new Intent(CommonProblemActivity.this,CommonProblemDetailActivity.class);
                intent.putExtra("id" ,problemId);
                intent.putExtra("title",title);
                startActivity(intent);
            }
        });
        rlvRecord.setLayoutManager(new LinearLayoutManager(this));
        rlvRecord.setAdapter(adapter);
        // With both gestures disabled, the user cannot start this listener. onRefresh reloads only
        // if refresh is turned back on, and onLoadMore does nothing.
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
    public void showProblems(List<CommonProblemItem> items) {
        // Both indicators are stopped before the branch, so every result path ends them.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // A null or empty result shows the placeholder.
        if(items != null && !items.isEmpty()){
            rlvRecord.setVisibility(View.VISIBLE);
            layoutNodata.setVisibility(View.GONE);
            // New items are added after whatever problems already holds.
            problems.addAll(items);
            adapter.notifyDataSetChanged();
        }else{
            rlvRecord.setVisibility(View.GONE);
            layoutNodata.setVisibility(View.VISIBLE);
        }
    }
}

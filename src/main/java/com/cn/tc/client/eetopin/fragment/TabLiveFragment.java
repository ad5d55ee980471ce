/*
 * Shows one tab's live list in a vertical RecyclerView with pull-to-refresh. It does no fetching
 * itself: a pull calls loadListener.onLoadPage(tabId), and the host is expected to push results
 * back through setItems and stop the spinner with finishRefresh. Load-more is turned off. Tapping
 * a row opens LiveDetailActivity with that item's id and cover URL.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.LiveDetailActivity;
import com.cn.tc.client.eetopin.adapter.LiveListAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.custom.SpaceItemDecoration;
import com.cn.tc.client.eetopin.entity.LiveItem;
import com.cn.tc.client.eetopin.fragment.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 直播列表碎片
 */

public class TabLiveFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Owned copy of the rows handed to the adapter; click positions are looked up in this same
     * list.
     */
    private ArrayList<LiveItem> items=new ArrayList<>();
    private LiveListAdapter adapter;
    private int page=1;
    private int pageSize=10;
    private int tabId;
    /**
     * Receives this fragment's tabId on every pull, so one host can serve several tabs.
     */
    private OnPageLoadListener loadListener;
    public TabLiveFragment(OnPageLoadListener loadListener,int tabId) {
        this.loadListener=loadListener;
        this.tabId=tabId;
    }
    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_tab_live, container, false);
    }

    @Override
    public void onNetLoad() {

    }
    /**
     * Nested scrolling is off, so the list does not take part in nested scrolling with an
     * enclosing scroll container.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_videolist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new LiveListAdapter(R.layout.layout_item_livelist, getActivity());
        RecyclerView.ItemDecoration itemDecoration = new SpaceItemDecoration(getActivity(), R.dimen.padding_16, true, false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getActivity(), LiveDetailActivity.class);
                // items and the adapter share one list, so position matches the row that was
                // tapped.
                intent.putExtra("liveId",items.get(position).getId());
                intent.putExtra("cover_url",items.get(position).getCover_url());
                startActivity(intent);
            }
        });
    }

    private void initRefresh() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is enabled; onLoadMore below is left empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // With no listener the pull does nothing, and the spinner keeps going until
                // finishRefresh is called.
                if(loadListener!=null){
                    loadListener.onLoadPage(tabId);
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }
        });

    }

    /**
     * refreshLayout is assigned in initView2, so this must only be called after the view has been
     * built.
     */
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }
    /**
     * Copies into the fragment's own list rather than keeping the caller's list.
     */
    public void setItems(ArrayList<LiveItem> items){
        this.items.clear();
        this.items.addAll(items);
        adapter.setData(this.items);
    }

    @Override
    public void onDestroyView() {
        // Lets go of the adapter, which stops the blinking of its live rows.
        recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void initView2() {
        initRecyclerView();
        initRefresh();
    }
    public interface OnPageLoadListener{
        void onLoadPage(int tabId);
    }
}

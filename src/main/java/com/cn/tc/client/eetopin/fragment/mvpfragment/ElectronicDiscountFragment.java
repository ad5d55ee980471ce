/*
 * Lists a member's discount coupons in a refreshable RecyclerView, with data requested from
 * CouponPresenter. The coupon type and member id travel in the arguments and are read back in
 * initView, which also wires discountList into the adapter and sets the refresh listener.
 * Pull-to-refresh and onNetLoad send the same request, and the presenter's reply reaches
 * showCoupons. showCoupons orders status "0" coupons ahead of the rest and redraws the list.
 * hideLoading closes the refresh animation, and initView must precede any load because everything
 * those calls use is set there.
 */
package com.cn.tc.client.eetopin.fragment.mvpfragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.ElectronicCouponDiscountAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.ElectronicCouponBean;
import com.cn.tc.client.eetopin.mvp.view.CouponView;
import com.cn.tc.client.eetopin.mvp.presenter.CouponPresenter;
import com.mellanix.base.base.BaseMvpFragment;
import com.mellanix.base.utils.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ElectronicDiscountFragment extends BaseMvpFragment<CouponPresenter> implements CouponView {

    /**
     * Filled from the arguments in initView, so it is null until then.
     */
    private String couponType;
    private String memberId;

    /** Used when the system makes the fragment again; its values come back with the arguments. */
    public ElectronicDiscountFragment() {
    }

    /**
     * Both values are kept as given, in the arguments so that the fragment made again gets them
     * back, and passed unchanged to every load request, whether triggered by pull-to-refresh or by
     * onNetLoad.
     */
    public ElectronicDiscountFragment(String couponType, String memberId) {
        Bundle args = new Bundle();
        args.putString("couponType", couponType);
        args.putString("memberId", memberId);
        setArguments(args);
    }

    /**
     * Left package-visible so ElectronicDiscountFragment_ViewBinding can set it after the layout
     * is inflated.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created in initView with discountList. Later updates refill that list and notify this
     * adapter rather than replacing it.
     */
    private ElectronicCouponDiscountAdapter adapter;
    private List<ElectronicCouponBean.DiscountBean> discountList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_electronic_coupon;
    }

    @Override
    public void hideLoading() {
        // Ends the pull-to-refresh animation alongside the base class's loading indicator.
        super.hideLoading();
        refreshLayout.finishRefresh();
    }

    @Override
    protected CouponPresenter createPresenter() {
        return new CouponPresenter();
    }

    @Override
    public void showCoupons(ElectronicCouponBean bean) {
        // Emptied up front, so a null bean or a missing discount list results in no rows and the
        // empty view from initView.
        discountList.clear();
        if (bean != null && bean.getDiscount() != null) {
            // Coupons with status "0" are listed first
            List<ElectronicCouponBean.DiscountBean> list0 = new ArrayList<>();
            List<ElectronicCouponBean.DiscountBean> list1 = new ArrayList<>();
            // Partitions by status while keeping relative order. For example, items p, q, r with
            // statuses 0, 1, 0 end up as p, r, q.
            for (ElectronicCouponBean.DiscountBean discountBean : bean.getDiscount()) {
                if (discountBean.getStatus().equals("0")) {
                    list0.add(discountBean);
                } else {
                    list1.add(discountBean);
                }
            }
            discountList.addAll(list0);
            discountList.addAll(list1);
        }
        // The 8dp top margin, converted to pixels by dp2px, is set only when the list has at least
        // one coupon.
        if (discountList.size() > 0) {
            SmartRefreshLayout.LayoutParams params = (SmartRefreshLayout.LayoutParams) recyclerView.getLayoutParams();
            params.topMargin = ScreenUtils.dp2px(getContext(), 8.0F);
            recyclerView.setLayoutParams(params);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        couponType = getArguments().getString("couponType");
        memberId = getArguments().getString("memberId");
        adapter = new ElectronicCouponDiscountAdapter(R.layout.item_electronic_discount, discountList);
        NoDataView emptyView = new NoDataView(getContext());
        emptyView.setText("尚未获得抵扣券");
        adapter.setEmptyView(emptyView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Load-more is off, so a refresh always fetches the full list again through the same
        // presenter call as onNetLoad.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.loadElectronicCoupons(memberId, couponType);
            }
        });
    }

    @Override
    public void onNetLoad() {
        // Matches the pull-to-refresh request, sending the member id and coupon type taken from
        // the arguments.
        mPresenter.loadElectronicCoupons(memberId, couponType);
    }

    @Override
    public void onError(String error) {

    }

}

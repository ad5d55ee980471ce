/*
 * Shows one hospital stay's patient details, four cost totals and a list of charge lines, all read
 * from a serializable "data" extra on the launching intent. It also gives the screen a title bar
 * whose background fades in as the page scrolls. The overrides give the base activity its layout
 * id and presenter. initData fills the text views and, when there are charge rows, attaches a list
 * adapter. initView sets up the title bar and a scroll listener that writes the scrollOffset
 * field.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.HospitalCostAdapter;
import com.cn.tc.client.eetopin.entity.HospitalCostResonse;
import com.cn.tc.client.eetopin.mvp.presenter.HospitalizationPresenter;
import com.cn.tc.client.eetopin.utils.DisplayUtil;
import com.mellanix.base.base.BaseMvpActivity;
import com.mellanix.base.base.BaseView;
import com.gyf.immersionbar.ImmersionBar;

import java.text.DecimalFormat;
import java.util.List;

public class HospitalizationExpensesActivity extends BaseMvpActivity<HospitalizationPresenter> implements BaseView {
    @BindView(R.id.tv_name_sex_age)
    TextView tvNameSexAge;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.label_ks)
    TextView labelKs;
    @BindView(R.id.tv_officeName)
    TextView tvOfficeName;
    @BindView(R.id.label_bq)
    TextView labelBq;
    @BindView(R.id.tv_inpatientWardName)
    TextView tvInpatientWardName;
    @BindView(R.id.label_bedno)
    TextView labelBedno;
    @BindView(R.id.tv_bedno)
    TextView tvBedno;
    @BindView(R.id.bottom_layout)
    View bottomLayout;
    @BindView(R.id.label_info)
    TextView labelInfo;
    @BindView(R.id.tv_owed)
    TextView tvOwed;
    @BindView(R.id.tv_deposit)
    TextView tvDeposit;
    @BindView(R.id.tv_all_cost)
    TextView tvAllCost;
    @BindView(R.id.tv_no_cost)
    TextView tvNoCost;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.nestedscrollview)
    NestedScrollView scrollView;
    @BindView(R.id.title_btn_left)
    ImageView titleBtnLeft;
    @BindView(R.id.at_title)
    TextView tvTitle;
    @BindView(R.id.title_btn_right)
    ImageView titleBtnRight;
    @BindView(R.id.title_text_right)
    TextView titleTextRight;
    @BindView(R.id.title_bar)
    Toolbar toolbar;
    /**
     * Created only when the intent carries a non-empty charge list, and stays null otherwise.
     */
    private HospitalCostAdapter chargeAdapter;

    @Override
    protected void initData() {
        // If this extra is absent, nothing below runs and every view keeps what the layout gives
        // it.
        HospitalCostResonse resonse = (HospitalCostResonse) getIntent().getSerializableExtra("data");
        if (resonse != null) {
            HospitalCostResonse.HosInfoBean hosInfoBean = resonse.getHosInfo();
            if (hosInfoBean != null) {
                // Name, sex and age are joined by single spaces, and the age is followed by 岁.
                tvNameSexAge.setText(String.format("%s %s %s岁", hosInfoBean.getName(), hosInfoBean.getSex(), hosInfoBean.getAge()));
                tvCard.setText(String.format("就诊卡号%s", hosInfoBean.getMedicalCard()));
                tvOfficeName.setText(hosInfoBean.getOfficeName());
                tvInpatientWardName.setText(hosInfoBean.getInpatientWardName());
                // A null or empty bed number hides both the value and its label, so no bare label
                // is left on screen.
                if (!TextUtils.isEmpty(hosInfoBean.getBedNo())) {
                    tvBedno.setText(String.format("%s号", hosInfoBean.getBedNo()));
                } else {
                    tvBedno.setVisibility(View.GONE);
                    labelBedno.setVisibility(View.GONE);
                }
            }

            HospitalCostResonse.CostInfoBean costInfoBean = resonse.getCostInfo();
            if (costInfoBean != null) {
                // The "0.00" pattern always gives two decimals, e.g. "1234.5" shows as "¥ 1234.50"
                // and "7" as "¥ 7.00". Each of the four cost strings must hold a number, since
                // Double.parseDouble throws on null or non-numeric text.
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                tvOwed.setText(String.format("¥ %s", decimalFormat.format(Double.parseDouble(costInfoBean.getArrears()))));  //欠费
                tvDeposit.setText(String.format("¥ %s", decimalFormat.format(Double.parseDouble(costInfoBean.getDepositBalance()))));  //预缴款
                tvAllCost.setText(String.format("¥ %s", decimalFormat.format(Double.parseDouble(costInfoBean.getTolCost()))));  //住院总费用
                tvNoCost.setText(String.format("¥ %s", decimalFormat.format(Double.parseDouble(costInfoBean.getUnSettleCost()))));  //未结算费用
            }

            List<HospitalCostResonse.ChargeListBean> chargeListBeans = resonse.getChargeList();
            // A null or empty list leaves the RecyclerView with no adapter or layout manager, so
            // it shows nothing.
            if (chargeListBeans != null && chargeListBeans.size() > 0) {
                chargeAdapter = new HospitalCostAdapter(R.layout.item_hospital_cost, chargeListBeans);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(chargeAdapter);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected HospitalizationPresenter createPresenter() {
        return new HospitalizationPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospitalizationexpenses;
    }

    /**
     * Holds the scroll distance clamped to the fade threshold, so it stays between 0 and the
     * threshold; only the scroll listener below writes it.
     */
    private int scrollOffset;

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .fitsSystemWindows(true)
                .init();
        //标题
        tvTitle.setText("住院费用");
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        titleBtnLeft.setImageResource(R.drawable.nav_back_white);
        titleBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With nested scrolling off, the list moves with the enclosing NestedScrollView instead of
        // scrolling by itself, so the page's scroll listener tracks all movement.
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);

        // The bar starts fully transparent, which matches scroll position zero.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        // Fades the toolbar background in over the first 50dp of scrolling
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            private int lastScrollY = 0;
            // Fifty density-independent pixels turned into screen pixels; for example, 150 px at a
            // 3x density.
            private int scrollThreshold = DisplayUtil.getInstance().dip2px(50);
            // The zero top byte of the mask drops any alpha from the colour and keeps only RGB
            // bits set in both operands, so the listener can OR in its own alpha.
            private int toolbarRgb = 0x00A545E6 & ContextCompat.getColor(HospitalizationExpensesActivity.this, R.color.white);

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Updates only while the previous or the new position is below the threshold. Since
                // lastScrollY stores the clamped value, it stops at the threshold and resumes once
                // scrolled back under it.
                if (lastScrollY < scrollThreshold || scrollY < scrollThreshold) {
                    scrollY = Math.min(scrollThreshold, scrollY);
                    scrollOffset = scrollY <= scrollThreshold ? scrollY : scrollThreshold;
                    if (scrollOffset == scrollThreshold) {
                        // Reaching the full threshold also makes the title fully opaque.
                        tvTitle.setAlpha(1.f);
                    }
                    // Precedence makes this ((offset * 255 / threshold) << 24) | rgb. For example,
                    // with a threshold of 150 and offset 75 the alpha is 127 (0x7F, about half
                    // visible), and at offset 150 it is 255, fully opaque.
                    toolbar.setBackgroundColor(scrollOffset * 255 / scrollThreshold << 24 | toolbarRgb);
                }
                // Inside the branch scrollY was already clamped, so a fling straight past the
                // threshold still stores exactly the threshold.
                lastScrollY = scrollY;
            }
        });
    }

}

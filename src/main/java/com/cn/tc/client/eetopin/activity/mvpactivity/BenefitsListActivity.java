/*
 * Shows the benefit cards that a chosen patient holds at a chosen hospital branch, using an MVP
 * split. The activity asks BenefitsPresenter for branches, patients or cards and gets the results
 * back through showBranchList, showPatientList and showCards. Cards are requested only once a
 * patient, a user id and a branch are all known, so each path that sets one of these calls
 * loadCards again. The chosen branch is saved to preferences on pause and restored on the next
 * start by matching the saved id against a fresh branch list. The first card returned fills a
 * header view and the rest fill the list, and tapping either opens the coupon screen for that
 * card.
 */
package com.cn.tc.client.eetopin.activity.mvpactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.BranchChooseActivity;
import com.cn.tc.client.eetopin.activity.PatientListActivity;
import com.cn.tc.client.eetopin.adapter.BenefitsCardAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.BenefitsCardBean;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.mvp.view.BenefitsView;
import com.cn.tc.client.eetopin.mvp.presenter.BenefitsPresenter;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.mellanix.base.base.BaseMvpActivity;
import com.mellanix.base.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BenefitsListActivity extends BaseMvpActivity<BenefitsPresenter> implements BenefitsView {
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.rl_add_jiuzhenren)
    RelativeLayout rlAddJiuzhenren;
    @BindView(R.id.layout_select_patient)
    RelativeLayout layoutSelectPatient;
    @BindView(R.id.hospital)
    TextView hospital;
    @BindView(R.id.rightmid)
    ImageView rightmid;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_nodata)
    NoDataView layoutNodata;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.img_hospital)
    ImageView imgHospital;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.iv_tianjia)
    ImageView ivTianjia;


    private BenefitsCardAdapter cardAdapter;
    private TextView cardNameView;
    private TextView pointsText;
    private TextView discountText;
    private View headerView;

    private List<BenefitsCardBean> cardList = new ArrayList<>();

    /**
     * Card number and parent hospital of the header card, used when the header is tapped.
     */
    private String parentHospitalId;
    private String cardNo;
    private String userId;
    private Patient patient;
    /**
     * These page fields are changed only by onLoadMore, which is disabled, and they are not sent
     * with the card request.
     */
    private int currentPage = 1;
    private int pageSize = 15;
    private SharedPrefs prefs;
    private BranchItem branch;
    private String branchId;
    private String branchName;
    // set when a saved branch must be matched against the next loaded branch list
    private boolean pendingBranchSelect = false;

    /**
     * Both taps fetch a list first; the screen to choose from opens when the presenter returns
     * that list.
     */
    @OnClick({R.id.layout_hospital, R.id.rl_add_jiuzhenren})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_hospital:
                mPresenter.loadBranchList("16");
                break;
            case R.id.rl_add_jiuzhenren:
                mPresenter.loadPatientList(userId);
                break;
        }
    }

    /**
     * With a patient, it shows the name and phone and tries to load cards. Without one, it shows
     * the prompt and hides the card area.
     */
    private void refreshPatientView() {
        if (patient != null) {
            layoutSelectPatient.setVisibility(View.VISIBLE);
            tvPatient.setVisibility(View.GONE);
            tvName.setText(patient.getPatient_name());
            tvPhone.setText(patient.getPatient_phone());
            ivTianjia.setImageResource(R.drawable.morentouxiang);
            loadCards();
        } else {
            layoutSelectPatient.setVisibility(View.GONE);
            tvPatient.setVisibility(View.VISIBLE);
            ivTianjia.setImageResource(R.drawable.tianjia);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without a request until the patient, the user id and the branch are all set. The
     * presenter gets the patient's card_no_crm value and the branch id.
     */
    private void loadCards() {
        if (patient == null || TextUtils.isEmpty(userId) || branch == null) {
            return;
        }
        refreshLayout.setVisibility(View.VISIBLE);
        mPresenter.loadBenefitsCards(patient.getCard_no_crm(), branch.getBranchId());
    }

    private void refreshBranchView() {
        if (branch != null) {
            tvHospital.setText(branch.getBranchName());
            loadCards();
        } else {
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the patient picker with request code 0, passing the whole list, "from" set to 1, and
     * the current patient's id when a patient is set.
     */
    @Override
    public void showPatientList(List<Patient> list) {
        if (list != null) {
            Intent intent = new Intent(this, PatientListActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("list", (Serializable) list);
            intent.putExtra("from", 1);
            if (patient != null) {
                intent.putExtra("id", patient.getPatient_id());
            }
            intent.putExtras(b);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void showBranchList(List<BranchItem> list) {
        // A null or empty list only shows a toast, also during a restore.
        if (list != null && list.size() > 0) {
            // Restore path: the saved branch is used only if its id is still in the list. The
            // branch is rebuilt from the saved id and name rather than taken from the list item.
            if (pendingBranchSelect) {
                for (BranchItem item : list) {
                    if (!item.getBranchId().equals(branchId)) {
                        continue;
                    }
                    branch = new BranchItem(branchId, branchName);
                    refreshBranchView();
                    pendingBranchSelect = false;
                    return;
                }
            } else {
                // The chooser gets request code 1 and the current branch as the preselected entry.
                Intent intent = new Intent(this, BranchChooseActivity.class);
                intent.putExtra("branchlist", (ArrayList<BranchItem>) list);
                intent.putExtra("selectedBranch", branch);
                intent.putExtra("from_appoint", true);
                startActivityForResult(intent, 1);
            }
        } else {
            ToastUtils.showToast("无可选医院");
        }
        // Reached when the chooser opened, the list was empty, or no saved branch matched; later
        // hospital taps therefore open the chooser.
        pendingBranchSelect = false;
    }

    /**
     * Stops both pull indicators whenever the presenter ends a load.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    @Override
    protected void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", this);
        branchId = prefs.getString("benefit_branchId", "");
        branchName = prefs.getString("benefit_branchName", "");
        if (!TextUtils.isEmpty(branchId) && !TextUtils.isEmpty(branchName)) {
            pendingBranchSelect = true;
            mPresenter.loadBranchList("16");
        }
        if (getIntent() != null) {
            patient = (Patient) getIntent().getSerializableExtra("data");
            // The user id is only needed as a precondition in loadCards and for the patient list
            // request.
            userId = SharedPrefs.getInstance("sharedpref", this).getString("userId", "");
            refreshPatientView();
        }
    }

    @Override
    protected void initView() {
        onSetTitle(getString(R.string.benefits));
        // Inflated without a parent and attached to the adapter only when cards arrive.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_benefits_list, null);
        cardNameView = headerView.findViewById(R.id.card_name);
        pointsText = headerView.findViewById(R.id.tv_number);
        discountText = headerView.findViewById(R.id.tv_discount);
        cardAdapter = new BenefitsCardAdapter(R.layout.item_benefitsadapter, cardList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(cardAdapter);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BenefitsListActivity.this, ElectronicCouponActivity.class);
                intent.putExtra("cardNo", cardNo);
                intent.putExtra("parentHospitalId", parentHospitalId);
                startActivity(intent);
            }
        });
        cardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(BenefitsListActivity.this, ElectronicCouponActivity.class);
                // Row clicks use the card at that position in cardList, which no longer contains
                // the header card.
                intent.putExtra("cardNo", cardList.get(position).getCardNo());
                intent.putExtra("parentHospitalId", cardList.get(position).getParentHospitalId());
                startActivity(intent);
            }
        });

        layoutNodata.setVisibility(View.GONE);
        // Load-more is turned off, so only pull-to-refresh reloads the cards.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadCards();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                currentPage = AppUtils.getCurPage(cardList.size(), pageSize);
            }
        });
        // Stays hidden until loadCards has everything it needs.
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCards(List<BenefitsCardBean> list) {
        cardList.clear();
        if (list != null && list.size() > 0) {
            // the first card is shown in the list header
            BenefitsCardBean header = list.get(0);
            cardNameView.setText(header.getCardTypeName());
            pointsText.setText("积分：" + header.getPoint() + "分");
            discountText.setText(header.getDiscountRate());
            cardNo = header.getCardNo();
            parentHospitalId = header.getParentHospitalId();
            if (cardAdapter.getHeaderLayoutCount() == 0) {
                cardAdapter.addHeaderView(headerView);
            }
            // Removes the card from the list the presenter passed in, so that list changes too.
            list.remove(0);
            cardList.addAll(list);
            cardAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            layoutNodata.setVisibility(View.GONE);
        } else {
            cardAdapter.removeAllHeaderView();
            recyclerView.setVisibility(View.GONE);
            layoutNodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BenefitsPresenter createPresenter() {
        return new BenefitsPresenter();
    }

    /**
     * Request code 0 returns a patient and 1 returns a branch. A cancelled result or a null extra
     * keeps the current choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    Patient patient = (Patient) data.getSerializableExtra("patient");
                    if (patient != null) {
                        this.patient = patient;
                        refreshPatientView();
                    }
                    break;
                case 1:
                    BranchItem branch = (BranchItem) data.getSerializableExtra("branch");
                    if (branch != null) {
                        this.branch = branch;
                        refreshBranchView();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves only a chosen branch, which initData restores on the next start.
        if (branch != null) {
            prefs.putString("benefit_branchId", branch.getBranchId());
            prefs.putString("benefit_branchName", branch.getBranchName());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_benefits;
    }
}

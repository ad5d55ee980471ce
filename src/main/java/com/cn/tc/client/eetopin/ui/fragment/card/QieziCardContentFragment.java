/*
 * Shows one card's page: a four-column config grid and a bill list, filled from a CardInfo passed
 * in the arguments. initView reads the card and builds the views and adapters. initData then loads
 * the user id and related values from secure prefs and fills the lists, so it needs the adapters
 * and views that initView set up. A grid click goes through goReleatedActivity, which redirects by
 * card status or expiry before opening a web page. That page's URL carries a token built from the
 * user id and the current time.
 */
package com.cn.tc.client.eetopin.ui.fragment.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.app.AppFragment;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.ui.activity.ActivateTcCardNoticeActivity;
import com.cn.tc.client.eetopin.ui.activity.BillDetailActivity;
import com.cn.tc.client.eetopin.ui.activity.BindingTccardActivity;
import com.cn.tc.client.eetopin.activity.WebviewLocalActivity;
import com.cn.tc.client.eetopin.ui.fragment.home.HomeFragment;
import com.cn.tc.client.eetopin.widget.RoundImageView;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import app.model.AppEntry;
import app.model.BillItem;
import app.model.CardInfo;

import app.ui.adapter.BillAdapter;
import app.ui.adapter.CardConfigAdapter;

import app.verify.VerifyFlowBridge;

import app.misc.AppHelper;

import event.EventMessage;

import java.util.ArrayList;
import java.util.List;

public final class QieziCardContentFragment extends AppFragment<AppActivity>
        implements CardConfigAdapter.OnItemClickListener {
    // 视图
    private RoundImageView mRivBanner;
    private RecyclerView mConfigRecyclerView;
    private RecyclerView mBillRecyclerView;
    private View mLlBill;

    private List<String> mBannerImg = new ArrayList<>();
    private List<String> mBannerUrl = new ArrayList<>();
    /**
     * Entries behind the grid; onItemClick uses the clicked position as an index into this list.
     */
    private List<AppEntry> mCardConfigList = new ArrayList<>();
    /**
     * Filled by initBillList; the bill click listener indexes it by adapter position.
     */
    private ArrayList<BillItem> mBillList = new ArrayList<>();
    // adapter
    private CardConfigAdapter mConfigAdapter;
    private BillAdapter mBillAdapter;

    // data
    private CardInfo mPayCard;
    private String mGlobalUserId;
    /**
     * Read in initData and used as both the token prefix and the s parameter in
     * goReleatedActivity.
     */
    private String mUserId;
    private String mPersonMobile;
    private SecurePrefs mPrefsManager;

    /**
     * Stores the card under "card", the key that initView reads back.
     */
    public static QieziCardContentFragment newInstance(CardInfo card) {
        QieziCardContentFragment fragment = new QieziCardContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("card",card);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        mPrefsManager = SecurePrefs.getInstance(getActivity(), "secure_user_prefs");
        mGlobalUserId = mPrefsManager.prefs.getString("global_user_id", "");
        // A missing userId yields "-1", which is not empty, so goReleatedActivity still builds a
        // link.
        mUserId = mPrefsManager.prefs.getString("userId", "-1");
        mPersonMobile = mPrefsManager.prefs.getString("MOBILE", "00000000000");

        initBanner();
        initGridView();
        initBillList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 triggers the bus event with code 1002; every other result is
        // ignored here.
        if (requestCode == 100) {
            AppHelper.postBusEvent(new EventMessage<>(1002));
        }
    }



    @Override
    public void initView() {
        // When no card was passed, returning here leaves every view and adapter field unset.
        mPayCard = (CardInfo) getArguments().getSerializable("card");
        if (mPayCard==null){
            return;
        }
        mRivBanner = findViewById(ResourceIds.riv_banner);
        mConfigRecyclerView = findViewById(ResourceIds.rv_config_grid);
        mBillRecyclerView = findViewById(ResourceIds.rv_bill_list);
        mLlBill = findViewById(ResourceIds.ll_bill);
        //init griddview
        mConfigAdapter = new CardConfigAdapter(getActivity());
        // Gives the adapter this fragment, which is the OnItemClickListener whose onItemClick maps
        // positions to mCardConfigList.
        mConfigAdapter.fragment = this;
        mConfigRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mConfigRecyclerView.setAdapter(mConfigAdapter);
        // Nested scrolling is turned off on both lists, so they do not run their own nested
        // scrolls and scrolling is left to the parent.
        mConfigRecyclerView.setNestedScrollingEnabled(false);
        //billitem list
        mBillAdapter=new BillAdapter(getActivity());
        // Bill taps are ignored while the card shows its tip. Otherwise the tapped position opens
        // the matching mBillList entry.
        mBillAdapter.listener = position -> {
            if (mPayCard.isShowTip()) {
                return;
            }
            BillDetailActivity.start(getActivity(), mBillList.get(position));
        };
        mBillRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBillRecyclerView.setAdapter(mBillAdapter);
        mBillRecyclerView.setNestedScrollingEnabled(false);
    }


    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_card;
    }



    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(int position) {
        goReleatedActivity(mCardConfigList.get(position));
    }

    /**
     * 初始化bill列表
     */
    private void initBillList() {
        // The list and its container are hidden unless the card, its next info and that info's
        // bill list are all present and non-empty.
        if (mPayCard!=null&&mPayCard.getNextInfo()!=null&&mPayCard.getNextInfo().getBillList()!=null) {
            // Clearing first keeps a repeated call from duplicating bills.
            mBillList.clear();
            mBillList.addAll(mPayCard.getNextInfo().getBillList());
            if (mBillList.size()>0){
                mBillAdapter.setData(mBillList);
            } else{
                mBillRecyclerView.setVisibility(View.GONE);
                mLlBill.setVisibility(View.GONE);
            }
        } else {
            mBillRecyclerView.setVisibility(View.GONE);
            mLlBill.setVisibility(View.GONE);
        }
    }

    private void initBanner() {

    }

    private void initGridView() {
        mCardConfigList.clear();
        // The grid is shown only when mCardConfigList has entries; otherwise the RecyclerView is
        // hidden.
        if (mCardConfigList.size()>0){
            mConfigAdapter.setData(mCardConfigList);
        }else{
            mConfigRecyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * The checks run in order: status "1" opens the activation notice, status "2" opens binding,
     * and a tip-showing card under a parent fragment shows the expiry notice. Only after all three
     * checks pass is a URL built.
     */
    private void goReleatedActivity(AppEntry entry) {
        // 跳转页面需携带参数
        // 参数：token、time、s、flag

        if (mPayCard.getStatus().equals("1")) {
            ActivateTcCardNoticeActivity.start(getActivity());
            return;
        }
        if(mPayCard.getStatus().equals("2")) {
            BindingTccardActivity.start(getActivity());
            return;
        }
        HomeFragment fragment=(HomeFragment) getParentFragment();
        if (fragment!=null&&mPayCard.isShowTip()){
            fragment.showCardExpire();
            return;
        }
        String targetUrl = entry.getUrl();
        // Seconds, not milliseconds: 12345678 ms becomes 12345.
        final long time = System.currentTimeMillis() / 1000;
        if (!TextUtils.isEmpty(mUserId)) {
            try {
                String rawToken = mUserId + time;
                String token = VerifyFlowBridge.encryptAes(rawToken);
                // The encrypted token is Base64-encoded from its UTF-8 bytes, and trim removes the
                // line break that Base64.DEFAULT appends.
                token =new String( Base64.encode(token.getBytes("UTF-8"), Base64.DEFAULT)).trim();
                // With user id 42 and time 12345, the raw token is "4212345" and the URL ends with
                // ?token=...&time=12345&s=42&flag= plus the entry's flag.
                targetUrl = targetUrl + "?" + "token=" + token + "&time=" + time + "&s=" + mUserId
                        + "&flag=" + entry.getFlag();
                WebviewLocalActivity.start(getActivity(), entry.getName(), targetUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

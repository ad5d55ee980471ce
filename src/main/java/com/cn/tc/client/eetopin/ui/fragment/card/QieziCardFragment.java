/*
 * Renders one card's header and routes taps on it, driven entirely by the CardInfo passed in under
 * the "card" argument. initView picks one of four panels: check status first, then card status.
 * Only in the card panel does it bind views, fill up to three button slots and format the number,
 * balance and freeze label. Every click lands in onClick, which dispatches by view id. The scan
 * slot asks for camera permission, opens the scanner through mLauncher, and hands the scanned
 * merchant on to the payment screen.
 */
package com.cn.tc.client.eetopin.ui.fragment.card;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.app.AppFragment;
import com.cn.tc.client.eetopin.http.api.GetMerchantByQrcodeApi;
import com.cn.tc.client.eetopin.ui.activity.ActivateTcCardNoticeActivity;
import com.cn.tc.client.eetopin.ui.activity.ActivateTccardActivity;
import com.cn.tc.client.eetopin.ui.activity.BillRecordActivity;
import com.cn.tc.client.eetopin.ui.activity.BindingTccardActivity;
import com.cn.tc.client.eetopin.ui.activity.EggplantCardActivity;
import com.cn.tc.client.eetopin.ui.activity.EggplantPaymentCodeActivity;
import com.cn.tc.client.eetopin.ui.activity.EggplantSetPassWordActivity;
import com.cn.tc.client.eetopin.ui.activity.PaymentToBusinessActivity;
import com.cn.tc.client.eetopin.ui.activity.RpkResultActivity;
import com.cn.tc.client.eetopin.ui.activity.ScanCodeActivity;
import com.cn.tc.client.eetopin.ui.dialog.common.MessageDialog;
import com.cn.tc.client.eetopin.ui.fragment.home.HomeFragment;
import com.cn.tc.client.eetopin.utils.RealPersonAuthHelper;

import androidx.activity.result.contract.ActivityResultContracts;
import base.BaseDialog;
import app.permission.PermissionDeniedHandler;
import app.permission.RationaleDisplay;
import listener.OnPrivacyAgreeListener;
import app.model.CardButton;
import app.model.CardInfo;
import app.model.IdCardInfo;
import permission.PermissionRegistry;
import share.channel.EnvironmentCheck;
import request.PermissionRequest;
import res.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class QieziCardFragment extends AppFragment<AppActivity> implements View.OnClickListener{

    private static final int FLAG_SCAN = 99;

    /**
     * Set once in initView from the arguments; every click handler reads it, and listeners are
     * only attached after initView has seen a non-null card.
     */
    private CardInfo mCard;
    /**
     * Copy of the card's button list; index i backs slot i+1, and goNextActivity looks items up by
     * that same index.
     */
    private final ArrayList<CardButton> mConfigItems = new ArrayList<>();
    /**
     * These view fields are assigned only in the card-panel branch of initCardView and stay null
     * for the other panels.
     */
    private TextView mTvCardNum;
    private TextView mTvName;
    private TextView mTvPrice;
    private TextView mTvFreeze;
    private View mLlConfig1;
    private View mLlConfig2;
    private View mLlConfig3;
    private TextView mTvConfig1;
    private TextView mTvConfig2;
    private TextView mTvConfig3;
    private TextView mTvReson;
    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is started. A result without a data intent is ignored; otherwise the "result"
     * string becomes the business name and the "data" extra the merchant bean for
     * PaymentToBusinessActivity.
     */
    private final ActivityResultLauncher<Intent> mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Intent intent = result.getData();
                if ( intent == null ) {
                    return;
                }
                String businessName = intent.getStringExtra("result");
                GetMerchantByQrcodeApi.Bean businessInfo = (GetMerchantByQrcodeApi.Bean) result.getData().getSerializableExtra("data");
                PaymentToBusinessActivity.start(getContext(), businessName, businessInfo);
            });

    /**
     * The "card" key written here must match the one initView reads back.
     */
    public static QieziCardFragment newInstance(CardInfo card) {
        QieziCardFragment fragment = new QieziCardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("card", card);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_qiezi_header;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mCard = (CardInfo)getArguments().getSerializable("card");
        // With no card, the panels stay as the layout declares them and no listener is attached.
        if ( mCard == null ) {
            return;
        }
        View rlNocard = findViewById(R.id.rl_nocard);
        View rlQiezi = findViewById(R.id.rl_qiezi);
        View rlChecking = findViewById(R.id.rl_checking);
        View rlCheckfail = findViewById(R.id.rl_checkfail);
        // Check status wins over card status: "1" shows the checking panel and "2" shows the
        // failed panel with the reject remark and a reopen button. Any other value, for example
        // "0", falls through to the status-based choice in initCardView.
        switch ( mCard.getCheckStatus() ) {
            case "1":
                rlNocard.setVisibility(View.GONE);
                rlQiezi.setVisibility(View.GONE);
                rlChecking.setVisibility(View.VISIBLE);
                rlCheckfail.setVisibility(View.GONE);
                break;
            case "2":
                rlNocard.setVisibility(View.GONE);
                rlQiezi.setVisibility(View.GONE);
                rlChecking.setVisibility(View.GONE);
                rlCheckfail.setVisibility(View.VISIBLE);
                mTvReson = findViewById(R.id.tv_reson);
                mTvReson.setText("未通过原因：" + mCard.getRejectRemark());
                // onClick maps btn_reopen to doRpk, restarting the real-person check.
                setOnClickListener(R.id.btn_reopen);
                break;
            default:
                initCardView();
                break;
        }
    }

    /**
     * Status "1" or "2" shows the no-card panel, whose apply button opens the activation notice
     * for "1" and binding for "2". Any other status shows the card panel. There the view fields
     * must be bound before initCardButton and refreshCardUI, since both dereference them.
     */
    private void initCardView() {
        View rlNocard = findViewById(R.id.rl_nocard);
        View rlQiezi = findViewById(R.id.rl_qiezi);
        View rlChecking = findViewById(R.id.rl_checking);
        View rlCheckfail = findViewById(R.id.rl_checkfail);
        switch (mCard.getStatus()) {
            case "1":
            case "2":
                rlNocard.setVisibility(View.VISIBLE);
                rlQiezi.setVisibility(View.GONE);
                rlChecking.setVisibility(View.GONE);
                rlCheckfail.setVisibility(View.GONE);
                findViewById(R.id.btn_apply).setOnClickListener(this);
                break;
            default:
                rlNocard.setVisibility(View.GONE);
                rlChecking.setVisibility(View.GONE);
                rlCheckfail.setVisibility(View.GONE);
                rlQiezi.setVisibility(View.VISIBLE);
                rlQiezi.setOnClickListener(this);
                mTvCardNum = findViewById(R.id.tv_cardNum);
                mTvName = findViewById(R.id.tv_name);
                mTvPrice = findViewById(R.id.tv_price);
                mTvFreeze = findViewById(R.id.tv_freeze);
                mTvFreeze.setOnClickListener(this);
                mLlConfig1 = findViewById(R.id.rl_config1);
                mLlConfig2 = findViewById(R.id.rl_config2);
                mLlConfig3 = findViewById(R.id.rl_config3);
                mTvConfig1 = findViewById(R.id.tv_config1);
                mTvConfig2 = findViewById(R.id.tv_config2);
                mTvConfig3 = findViewById(R.id.tv_config3);
                // The three slots share one handler; onClick turns rl_config1..3 into indexes
                // 0..2.
                setOnClickListener(mLlConfig1, mLlConfig2, mLlConfig3);
                initCardButton();
                refreshCardUI();
                break;
        }
    }

    private void refreshCardUI() {
        // Inserts two spaces after every four characters, then trims the trailing ones:
        // "6222123412341234" becomes "6222  1234  1234  1234", and "1234567890" becomes "1234
        // 5678  90".
        mTvCardNum.setText(mCard.getCardNo().replaceAll("(.{4})", "$1  ").trim());
        String balance = mCard.getBalance();
        // A non-numeric balance string is logged and shown as 0.00.
        double balanceDouble = 0.0;
        try {
            balanceDouble = Double.parseDouble(balance);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Groups thousands, keeps at least one integer digit and always two decimals: 1234.5 gives
        // "1,234.50", and -3 gives "-3.00".
        DecimalFormat format = new DecimalFormat("###,##0.00");
        String amount = "" + format.format(balanceDouble);
        if (amount.contains(".")) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(amount);
            // Only the fraction is resized: in "1,234.50" the span covers ".50" (indexes 5 to 8)
            // at 20dp, while the integer part keeps the TextView's own size.
            ssb.setSpan(new AbsoluteSizeSpan(20, true), amount.indexOf("."), amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPrice.setText(ssb);
        } else {
            mTvPrice.setText(amount);
        }
        mTvName.setText(mCard.getCardName());
        // The label appears only for status "4" (frozen text) or "11" (locked text); tapping it
        // opens showTipDialog.
        switch ( mCard.getStatus() ) {
            case "4":
            case "11":
                mTvFreeze.setVisibility(View.VISIBLE);
                mTvFreeze.setText(mCard.getStatus().equals("4") ? "已冻结" : "已锁定");
                break;
            default:
                mTvFreeze.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Cached and fresh results go through the same single-argument handler.
     */
    @Override
    public void onHttpSuccess(Object result, boolean cacheResult) {
        onHttpSuccess(result);
    }

    /**
     * Runs real-person auth with mode "1". A pass opens activation with the returned ID card info
     * and the flag true; a failure opens the result screen with the reason.
     */
    private void doRpk() {
        RealPersonAuthHelper.startRealPersonAuth(getAttachActivity(), "1", new RealPersonAuthHelper.AuthListener() {
            @Override
            public void onAuthPassed(IdCardInfo idCard) {
                ActivateTccardActivity.start(getAttachActivity(), idCard, true);
            }

            @Override
            public void onAuthFailed(String reason) {
                goRpkFail(reason);
            }
        });
    }

    /**
     * false tells RpkResultActivity to show the failure state.
     */
    private void goRpkFail(String reason) {
        RpkResultActivity.start(getAttachActivity(), false, reason);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_freeze) {
            showTipDialog(mCard.getStatus());
        } else if (view.getId() == R.id.btn_reopen) {
            doRpk();
        } else if (view.getId() == R.id.btn_apply) {
            if (mCard.getStatus().equals("1")) {
                ActivateTcCardNoticeActivity.start(getAttachActivity());
            } else if (mCard.getStatus().equals("2")) {
                BindingTccardActivity.start(getAttachActivity());
            }
        } else if ( view.getId() == R.id.rl_qiezi ) {
            handleCardClick();
        } else if ( view.getId() == R.id.rl_config1 ) {
            handleConfigClick(0);
        } else if ( view.getId() == R.id.rl_config2 ) {
            handleConfigClick(1);
        } else if ( view.getId() == R.id.rl_config3 ) {
            handleConfigClick(2);
        }

    }

    /**
     * When the card asks to show a tip, the parent HomeFragment's expiry prompt takes over and
     * status is not checked. Otherwise status "4" or "11" only shows the tip dialog, for example
     * "11" gives the lock dialog and nothing opens. All other statuses go on to the slot's target.
     */
    private void handleConfigClick(int index){
        if (!mCard.isShowTip()) {
            if("4".equals(mCard.getStatus()) || "11".equals(mCard.getStatus())) {
                showTipDialog(mCard.getStatus());
            } else {
                goNextActivity(index);
            }
        } else {
            // getParentFragment is null when this fragment is not nested, and then the tap does
            // nothing.
            HomeFragment fragment = (HomeFragment)getParentFragment();
            if ( fragment != null ) {
                fragment.showCardExpire();
            }
        }
    }

    /**
     * ID-card expiry "1" or "3" shows the expiry prompt unless the card is being checked. "4"
     * always shows the prompt. "0", "2" and any unknown value open the card detail.
     */
    private void handleCardClick() {
        switch ( mCard.getIdCardIsExpire() ) {
            case "0":
                goEggplantCardDetail();
                break;
            case "1":
            case "3":
                if (!mCard.isChecking()) {
                    HomeFragment fragment = (HomeFragment)getParentFragment();
                    if ( fragment != null ) {
                        fragment.showCardExpire();
                    }
                } else {
                    goEggplantCardDetail();
                }
                break;
            case "2":
                goEggplantCardDetail();
                break;
            case "4":
                HomeFragment fragment = (HomeFragment)getParentFragment();
                if ( fragment != null ) {
                    fragment.showCardExpire();
                }
                break;
            default:
                goEggplantCardDetail();
                break;
        }
    }

    private void goEggplantCardDetail() {
        EggplantCardActivity.start(getAttachActivity(), mCard);
    }

    /**
     * position is 0..2 and is in range because a slot is visible only when the list has a non-null
     * item at that index. Routing is by icon name; a name other than "scanall", "pay" or "bill"
     * does nothing.
     */
    private void goNextActivity(int position) {
        String iconName = mConfigItems.get(position).getIconName();
        String status = mCard.getStatus();
        int pwdStatus = mCard.getPwdStatus(); // 0:没有设置
        if (iconName.equals("scanall") ) {
            List<EnvironmentCheck> permissions = new ArrayList<>();
            permissions.add(PermissionRegistry.camera());
            PermissionRequest req = new PermissionRequest(this);
            req.permissions(permissions);
            req.deniedHandler = new PermissionDeniedHandler();
            req.rationaleDisplay = new RationaleDisplay();
            req.autoRequest = false;

            // Both lists from the permission callback are passed on; goNextActivityNoCards opens
            // the scanner only if nothing was denied.
            req.request((grantedList, deniedList) -> goNextActivityNoCards(grantedList, deniedList));
        } else if (iconName.equals("pay")) {
            // Frozen cards get a toast and no payment code.
            if (status.equals("4")) {
                toast(R.string.tccard_frozen_hint);
                return;
            }
            // An active card without a password must set one first; any other status or password
            // state goes straight to the payment code.
            if (status.equals("0") && pwdStatus == 0) {
                EggplantSetPassWordActivity.start(getAttachActivity());
                return;
            }
            EggplantPaymentCodeActivity.start(getAttachActivity());
        } else if (iconName.equals("bill")) {// 账单
            BillRecordActivity.start(getAttachActivity(), mCard.getCardNo());
        }
    }

    /** Hands a callback's two lists (granted, denied) on to goNextActivityNoCards */
    @SuppressWarnings("unchecked")
    public static void invokeGoNextActivity(QieziCardFragment fragment, ArrayList<?> card, ArrayList<?> activationcard) {
        // The casts are unchecked: elements are not verified, so callers must pass lists of
        // EnvironmentCheck.
        fragment.goNextActivityNoCards((List<EnvironmentCheck>) card, (List<EnvironmentCheck>) activationcard);
    }

    // Opens the scanner once no requested permission is left over
    private void goNextActivityNoCards(List<EnvironmentCheck> grantedList, List<EnvironmentCheck> deniedList) {
        // The granted list is not consulted; an empty denied list alone allows scanning.
        if (deniedList.isEmpty()) {
            Intent intent = new Intent(getAttachActivity(), ScanCodeActivity.class);
            // Launching through mLauncher routes the scanner's result to the field callback above.
            mLauncher.launch(intent);
        }
    }
    /**
     * Status "4" uses the frozen hint and "11" the lock hint. Any other status still shows the
     * dialog, with an empty message. Confirm dismisses it; cancel only shows a toast.
     */
    public void showTipDialog(String status) {
        String tip = "";
        if ("4".equals(status)) {
            tip = getString(R.string.tccard_frozen_hint);
        } else if ("11".equals(status)) {
            tip = getString(R.string.tccard_lock_hint);
        }
        MessageDialog.Builder builder = new MessageDialog.Builder(getAttachActivity());
        builder.setTitle(R.string.common_hint);
        builder.messageView.setText(tip);
        builder.setConfirm(R.string.confirm);
        builder.setCancel(R.string.cancel);
        builder.listener = new OnPrivacyAgreeListener() {
            @Override
            public void onAgree(BaseDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                toast( "取消了");
            }
        };
        builder.show();
    }

    private void initCardButton() {
        // Clearing first keeps repeated calls from stacking items; entries past the third are
        // ignored.
        mConfigItems.clear();
        mConfigItems.addAll(mCard.getCardButtonList());
        // A slot is shown only when the list reaches its index and the item is non-null: a
        // two-item list shows slots 1 and 2 and hides slot 3.
        if (mConfigItems.size() > 0 && mConfigItems.get(0) != null) {
            mLlConfig1.setVisibility(View.VISIBLE);
            mTvConfig1.setText(mConfigItems.get(0).getName());
            Drawable iconDrawable = getResources().getDrawable(mConfigItems.get(0).getLocalIcon());
            // setCompoundDrawables draws with the drawable's existing bounds, so without setBounds
            // the icon would have zero size; the minimum size is used as its natural size.
            iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
            mTvConfig1.setCompoundDrawables(iconDrawable, null, null, null);
        } else {
            mLlConfig1.setVisibility(View.GONE);
        }
        if (mConfigItems.size() > 1 && mConfigItems.get(1) != null) {
            mLlConfig2.setVisibility(View.VISIBLE);
            mTvConfig2.setText(mConfigItems.get(1).getName());
            Drawable iconDrawable = getResources().getDrawable(mConfigItems.get(1).getLocalIcon());
            iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
            mTvConfig2.setCompoundDrawables(iconDrawable, null, null, null);
        } else {
            mLlConfig2.setVisibility(View.GONE);
        }
        if (mConfigItems.size() > 2 && mConfigItems.get(2) != null) {
            mTvConfig3.setText(mConfigItems.get(2).getName());
            Drawable iconDrawable = getResources().getDrawable(mConfigItems.get(2).getLocalIcon());
            iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
            mTvConfig3.setCompoundDrawables(iconDrawable, null, null, null);
            mLlConfig3.setVisibility(View.VISIBLE);
        } else {
            mLlConfig3.setVisibility(View.GONE);
        }
    }
}

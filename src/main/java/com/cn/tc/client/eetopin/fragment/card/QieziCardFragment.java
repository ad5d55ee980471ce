/*
 * Renders the card header on the home tab and routes its taps. onCreateView reads the card and
 * lets its status pick one of four panels: apply for "1" and "2", card for "0", "4", "6" and "7",
 * checking for "8", rejected for "9". The card panel shows the number, the formatted balance and
 * up to three buttons parsed from the cardButtonList JSON. Every click lands in onClick, which
 * dispatches apply, reapply (an AliRPK check that then opens ActivateTccardActivity), the config
 * buttons and the card itself. The config buttons can start a camera-permission flow under request
 * code 99. Expiry tips are shown through the parent HomeFragment, with the static tipShown shared
 * by all instances.
 */
package com.cn.tc.client.eetopin.fragment.card;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ActivateTcCardNoticeActivity;
import com.cn.tc.client.eetopin.activity.ActivateTccardActivity;
import com.cn.tc.client.eetopin.activity.BindingTccardActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.EggplantCardActivity;
import com.cn.tc.client.eetopin.activity.EggplantPaymentCodeActivity;
import com.cn.tc.client.eetopin.activity.EggplantSetPassWordActivity;
import com.cn.tc.client.eetopin.activity.RpkResultActivity;
import com.cn.tc.client.eetopin.activity.ScanAllActivity;
import com.cn.tc.client.eetopin.activity.mvpactivity.BillRecordActivity;
import com.cn.tc.client.eetopin.entity.CardListHomePageConfigItem;
import com.cn.tc.client.eetopin.entity.EggplantCard;
import com.cn.tc.client.eetopin.entity.HomePayCard;
import com.cn.tc.client.eetopin.fragment.tab.HomeFragment;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AliRPK;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QieziCardFragment extends Fragment implements View.OnClickListener {

    private EggplantCard card;
    /**
     * These fields are bound only in the card-panel branch of initCardStatusView and stay null for
     * every other status.
     */
    private TextView cardNumText;
    private TextView balanceText;
    private RelativeLayout config1Layout, config2Layout, config3Layout;
    private TextView config1Text, config2Text, config3Text;
    private TextView rejectReasonText;
    private FragmentActivity activity;
    /**
     * Stays null until initConfigItems parses a non-empty array. Indices 0 to 2 map to the config1
     * to config3 buttons.
     */
    private ArrayList<CardListHomePageConfigItem> homeConfigItems;
    /**
     * Static, so every instance in the process shares it and it outlives any one fragment. It is
     * set in the "2" case of onClick.
     */
    private static boolean tipShown;
    private TextView cardNameText;
    private String userId;

    /**
     * On failure the message goes to RpkResultActivity. On success the result fields are copied
     * into extras for ActivateTccardActivity, with isReCheck set to true.
     */
    private void startRpkVerification() {
        AliRPK.doRpkStart(activity, "1", new AliRPK.CallBack() {
            @Override
            public void onFail(String msg) {
                openRpkResult(msg);
            }
            @Override
            public void onSuccess(JSONObject result) {
                Intent intent = new Intent(activity, ActivateTccardActivity.class);
                // optString yields "" for missing keys, so none of these extras is null.
                intent.putExtra("name", result.optString("name"));
                intent.putExtra("num", result.optString("num"));
                intent.putExtra("guestCertTypeName", result.optString("guestCertTypeName"));
                intent.putExtra("address", result.optString("address"));
                intent.putExtra("frontUrl", result.optString("frontUrl"));
                intent.putExtra("backUrl", result.optString("backUrl"));
                intent.putExtra("startDate", result.optString("startDate"));
                intent.putExtra("endDate", result.optString("endDate"));
                intent.putExtra("sex", result.optString("sex"));
                intent.putExtra("isReCheck", true);
                startActivity(intent);
            }
        });
    }

    private void openCardDetail() {
        Intent intent = null;
        intent = new Intent(getActivity(), EggplantCardActivity.class);
        // The card travels as a Serializable extra, the same form it arrived in through the
        // arguments.
        intent.putExtra("card", card);
        startActivity(intent);
    }

    /**
     * pos is 0, 1 or 2 from the matching config button. iconName picks the action, and unknown
     * names do nothing.
     */
    private void onConfigItemClick(int pos) {
        CardListHomePageConfigItem configItem = homeConfigItems.get(pos);
        String iconName = configItem.getIcon_name();
        String cardStatus = card.getStatus();
        int pwdStatus = card.getPwdStatus();
        if (iconName.equals("scanall")) {
            // Granted opens the scanner directly. A denial shows the explanation dialog, and a
            // permanent denial asks again with code 99, whose answer arrives in
            // onRequestPermissionsResult.
            PermissionUtils.checkPermission(activity, Manifest.permission.CAMERA, new PermissionUtils.OnPermissionListener() {
                @Override
                public void alwaysDenied(String... permission) {
                    PermissionUtils.requestFragmentPermission(QieziCardFragment.this, Manifest.permission.CAMERA, 99);
                }

                @Override
                public void onPermissionDenied(String... permission) {
                    showCameraPermissionDialog();
                }

                @Override
                public void onPermissionGranted() {
                    Intent intent = new Intent(activity, ScanAllActivity.class);
                    startActivity(intent);
                }
            });
        }
        else if (iconName.equals("pay")) {
            // Status "4" is blocked here with a fixed toast, matching the suffix bindCardInfo adds
            // to the name.
            if (cardStatus.equals("4")) {
                EETOPINApplication.showToast2("茄子卡已冻结，不能使用该功能。");
                return;
            }
            // The set-password screen appears only for status "0" with pwdStatus 0. For example,
            // status "6" with pwdStatus 0 goes straight to the payment code.
            if (cardStatus.equals("0") && pwdStatus == 0) {
                startActivity(new Intent(activity, EggplantSetPassWordActivity.class));
            } else {
                startActivity(new Intent(activity, EggplantPaymentCodeActivity.class));
            }
        }
        else if (iconName.equals("bill")) {
            startActivity(new Intent(activity, BillRecordActivity.class));
        }
    }

    private void openRpkResult(String msg) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), RpkResultActivity.class);
        intent.putExtra("success", false);
        intent.putExtra("msg", msg);
        startActivity(intent);
    }

    /**
     * A null or empty string, an empty array or bad JSON returns early, leaving homeConfigItems as
     * it was and the three layouts unchanged. Otherwise slot i becomes visible only when the list
     * has more than i items and item i is non-null.
     */
    private void initConfigItems() {
        String cardButtonJson = card.getCardButtonList();
        if (TextUtils.isEmpty(cardButtonJson)) return;
        try {
            JSONArray arr = new JSONArray(cardButtonJson);
            if (arr.length() == 0) return;
            homeConfigItems = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                CardListHomePageConfigItem item = new CardListHomePageConfigItem(arr.optJSONObject(i));
                homeConfigItems.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (homeConfigItems.size() > 0 && homeConfigItems.get(0) != null) {
            config1Layout.setVisibility(View.VISIBLE);
            config1Text.setText(homeConfigItems.get(0).getName());
            Drawable drawable= getResources().getDrawable(homeConfigItems.get(0).getLocalIcon());
            // setCompoundDrawables draws nothing without bounds, so each icon gets its minimum
            // size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            config1Text.setCompoundDrawables(drawable,null,null,null);
        } else {
            config1Layout.setVisibility(View.GONE);
        }
        if (homeConfigItems.size() > 1 && homeConfigItems.get(1) != null) {
            config2Layout.setVisibility(View.VISIBLE);
            config2Text.setText(homeConfigItems.get(1).getName());
            Drawable drawable= getResources().getDrawable(homeConfigItems.get(1).getLocalIcon());
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            config2Text.setCompoundDrawables(drawable,null,null,null);
        } else {
            config2Layout.setVisibility(View.GONE);
        }
        // A single-item array shows config1 and hides config2 and config3.
        if (homeConfigItems.size() > 2 && homeConfigItems.get(2) != null) {
            config3Text.setText(homeConfigItems.get(2).getName());
            Drawable drawable= getResources().getDrawable(homeConfigItems.get(2).getLocalIcon());
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            config3Text.setCompoundDrawables(drawable,null,null,null);
            config3Layout.setVisibility(View.VISIBLE);
        } else {
            config3Layout.setVisibility(View.GONE);
        }
    }

    private void bindCardInfo() {
        // Defaults to "-1" when no id is stored.
        userId = SharedPrefs.getPrefs("sharedpref", activity).getString("userId","-1");
        cardNumText.setText(AppUtils.getCardNum(card.getCardNo()));
        String balance = AppUtils.numberCommaFormat(card.getBalance());
        // Only the fraction gets RMBStyle0. For example, if the formatter returns "1,234.50", the
        // span covers ".50", from the dot to the end.
        if (balance.contains(".")) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(balance);
            ssb.setSpan(new TextAppearanceSpan(getActivity(), R.style.RMBStyle0), balance.indexOf("."), balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            balanceText.setText(ssb);
        } else {
            balanceText.setText(balance);
        }
        cardNameText.setText(card.getCardName());
        // A fixed suffix is appended to the name for status "4", the same status that blocks pay.
        if (card.getStatus().equals("4")) {
            cardNameText.append("（已冻结）");
        }
    }

    /**
     * The status picks which of the four panels is visible. Any other status, such as "3" or "5",
     * falls to default and leaves all four at their layout visibility with no listeners attached.
     */
    private void initCardStatusView(View view) {
        View noCardLayout = view.findViewById(R.id.rl_nocard);
        View cardLayout = view.findViewById(R.id.rl_qiezi);
        View checkingLayout = view.findViewById(R.id.rl_checking);
        View rejectLayout = view.findViewById(R.id.rl_checkfail);
        switch (card.getStatus()) {
            case "1":
            case "2":
                noCardLayout.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.GONE);
                checkingLayout.setVisibility(View.GONE);
                rejectLayout.setVisibility(View.GONE);
                // btn_apply only ever gets its listener for status "1" or "2", so one branch of
                // its click case always matches.
                view.findViewById(R.id.btn_apply).setOnClickListener(this);
                break;
            case "4":
            case "7":
            case "6":
            case "0":
                noCardLayout.setVisibility(View.GONE);
                checkingLayout.setVisibility(View.GONE);
                rejectLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.VISIBLE);
                cardLayout.setOnClickListener(this);
                cardNumText = view.findViewById(R.id.tv_cardNum);
                cardNameText = view.findViewById(R.id.tv_name);
                balanceText = view.findViewById(R.id.tv_price);
                config1Layout = view.findViewById(R.id.rl_config1);
                config2Layout = view.findViewById(R.id.rl_config2);
                config3Layout = view.findViewById(R.id.rl_config3);
                config1Text = view.findViewById(R.id.tv_config1);
                config2Text = view.findViewById(R.id.tv_config2);
                config3Text = view.findViewById(R.id.tv_config3);
                config1Layout.setOnClickListener(this);
                config2Layout.setOnClickListener(this);
                config3Layout.setOnClickListener(this);
                // Must follow the findViewById calls above, since both methods write to the fields
                // bound there.
                initConfigItems();
                bindCardInfo();
                break;
            case "8":
                noCardLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
                checkingLayout.setVisibility(View.VISIBLE);
                rejectLayout.setVisibility(View.GONE);
                break;
            case "9":
                noCardLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
                checkingLayout.setVisibility(View.GONE);
                rejectLayout.setVisibility(View.VISIBLE);
                rejectReasonText = view.findViewById(R.id.tv_reson);
                // The label is a fixed prefix followed by the card's reject remark.
                rejectReasonText.setText("未通过原因：" + card.getRejectRemark());
                // Reapplying restarts identity verification through startRpkVerification.
                view.findViewById(R.id.btn_reopen).setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the card under "card", the key onCreateView reads back.
     */
    public static QieziCardFragment newInstance(HomePayCard card) {
        QieziCardFragment fragment = new QieziCardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("card", card);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showCameraPermissionDialog() {
        // The permission_notice string is formatted with the camera label. The positive button
        // re-requests under code 99, and cancel just dismisses.
        String notice = String.format(getResources().getString(R.string.permission_notice), "相机");
        new AlertDialog.Builder(getActivity()).setTitle("权限申请").setMessage(notice)
                .setPositiveButton(R.string.permisson_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestFragmentPermission(QieziCardFragment.this, Manifest.permission.CAMERA, 99);
                    }
                }).setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 99 is handled. A permanent denial now opens the app settings instead of asking
        // again. A plain denial shows the dialog, whose button requests again, so the loop lasts
        // until the permission is granted, permanently denied or cancelled.
        if (requestCode == 99) {
            PermissionUtils.onRequestFragmentPermissionResult(this, Manifest.permission.CAMERA, grantResults, new PermissionUtils.OnPermissionListener() {
                @Override
                public void alwaysDenied(String... permission) {
                    PermissionUtils.goToAppSetting(getActivity(), "相机");
                }

                @Override
                public void onPermissionDenied(String... permission) {
                    showCameraPermissionDialog();
                }

                @Override
                public void onPermissionGranted() {
                    startActivity(new Intent(getActivity(), ScanAllActivity.class));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                if (card.getStatus().equals("1")) {
                    startActivity(new Intent(getActivity(), ActivateTcCardNoticeActivity.class));
                }
                else if (card.getStatus().equals("2")) {
                    startActivity(new Intent(getActivity(), BindingTccardActivity.class));
                }
                break;
            case R.id.btn_reopen:
                startRpkVerification();
                break;
            case R.id.rl_config1:
                // While the expiry tip is active, a config tap shows the parent's dialog and
                // returns without running the item. This assumes the parent fragment is a
                // HomeFragment.
                if (card.isShowTip()) {
                    if (getActivity() != null) {
                        ((HomeFragment) getParentFragment()).showExpireDialog();
                    }
                    return;
                }
                onConfigItemClick(0);
                break;
            case R.id.rl_config2:
                if (card.isShowTip()) {
                    if (getActivity() != null) {
                        ((HomeFragment) getParentFragment()).showExpireDialog();
                    }
                    return;
                }
                onConfigItemClick(1);
                break;
            case R.id.rl_config3:
                if (card.isShowTip()) {
                    if (getActivity() != null) {
                        ((HomeFragment) getParentFragment()).showExpireDialog();
                    }
                    return;
                }
                onConfigItemClick(2);
                break;
            case R.id.rl_qiezi:
                // Routing depends on getIdCardIsExpire. "0" always opens the detail. "1" and "3"
                // open it only while checking and otherwise show the dialog on every tap. "2"
                // shows the dialog once, then opens the detail. Any other value does nothing.
                switch (card.getIdCardIsExpire()) {
                    case "0":
                        openCardDetail();
                        break;
                    case "1":
                    case "3":
                        // For example, "1" with isChecking() true opens the detail instead of the
                        // dialog.
                        if (card.isChecking()) {
                            openCardDetail();
                        }
                        else if (getActivity() != null) {
                            ((HomeFragment) getParentFragment()).showExpireDialog();
                        }
                        break;
                    case "2":
                        // The expiry tip is shown only once per process
                        if (tipShown || card.isChecking()) {
                            openCardDetail();
                        }
                        else if (getActivity() != null) {
                            // Once set, every later tap in any instance opens the detail directly.
                            tipShown = true;
                            ((HomeFragment) getParentFragment()).showExpireDialog();
                        }
                        break;
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_qiezi_header, null);
        // Expects the arguments set by newInstance. The card and the cached activity must be ready
        // before initCardStatusView, whose bindCardInfo reads preferences through the activity.
        card = (EggplantCard) getArguments().getSerializable("card");
        activity = getActivity();
        initCardStatusView(view);
        return view;
    }
}

/*
 * Shows the header of a membership card (merchant name with a status label, card type, formatted
 * card number and points) from the card in the fragment arguments, and keeps the points current. A
 * broadcast receiver is registered in onCreateView and removed in onDestroyView, so it lives
 * exactly as long as the view. It replaces the points text only when an ACTION_CHANGE_INTEGRAL
 * broadcast names this card.
 */
package com.cn.tc.client.eetopin.fragment.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.VipCard;
import com.cn.tc.client.eetopin.utils.AppUtils;

public class VipCardFragment extends Fragment {

    private VipCard card;
    private FragmentActivity activity;

    private TextView nameView;
    private TextView cardNumView;
    private TextView integralView;
    private TextView typeView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.item_vip_header, null);

        card = (VipCard) getArguments().getSerializable("card");
        activity = getActivity();

        bindViews(root);
        bindData();
        registerIntegralReceiver();

        return root;
    }

    private void bindViews(View root) {
        nameView = root.findViewById(R.id.tv_name);
        cardNumView = root.findViewById(R.id.tv_cardNum);
        integralView = root.findViewById(R.id.tv_integral);
        typeView = root.findViewById(R.id.tv_type);
    }

    private void bindData() {
        nameView.setText(card.getEntName());
        typeView.setText(card.getCardName());
        cardNumView.setText(AppUtils.getCardNum(card.getCardNo()));
        integralView.setText(card.getIntegral());

        String vipStatus = card.getVipStatus();
        // Status codes "2" to "5" each append a bracketed label to the name; any other status
        // leaves the name unchanged.
        if (vipStatus.equals("2")) {
            // 已注销
            nameView.append("（已注销）");
        } else if (vipStatus.equals("3")) {
            // 已冻结
            nameView.append("（已冻结）");
        } else if (vipStatus.equals("4")) {
            // 已过期
            nameView.append("（已过期）");
        } else if (vipStatus.equals("5")) {
            // 已作废
            nameView.append("（已作废）");
        }

    }

    private BroadcastReceiver integralReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;

            if (intent.getAction().equals("ACTION_CHANGE_INTEGRAL")) {
                String cardNumber = intent.getStringExtra("cardnum");
                String cardIntegral = intent.getStringExtra("integral");
                // Matching on the card id means a broadcast about another card leaves this header
                // untouched.
                if (cardNumber.equals(card.getCardid())) {
                    integralView.setText(cardIntegral);
                }
            }
        }
    };

    private void registerIntegralReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CHANGE_INTEGRAL");
        // Because a permission is passed when registering, only broadcasts from senders that hold
        // that permission are delivered to the receiver.
        activity.registerReceiver(integralReceiver, intentFilter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onCreateView on the same activity; without it the
        // receiver would still fire after the views it updates are gone.
        activity.unregisterReceiver(integralReceiver);
    }
}

/*
 * Binds each card bill record to a list row. The sign of its amount string picks the row icon and
 * the amount color, and an optional refund code picks a status label. The Context passed at
 * construction resolves colors and formats the amount. The list library calls convert once for
 * each row it binds, so every view is set again on each call because rows are reused.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.EggplantCardBillItem;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

public class EggplantCardBillAdapter2 extends BaseQuickAdapter<EggplantCardBillItem, BaseViewHolder> {

    /**
     * Used both for ContextCompat.getColor and for AppUtils.getAccountStyle, so it must be set
     * before the first row is bound.
     */
    private Context context;

    /**
     * layout is the row resource inflated for each item, and data may be null.
     */
    public EggplantCardBillAdapter2(Context context, int layout, @Nullable List<EggplantCardBillItem> data) {
        super(layout, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EggplantCardBillItem item) {
        ImageView typeView = (ImageView) helper.getView(R.id.iv_type);
        helper.setText(R.id.tv_time, TimeUtils.getTimeFromDate(item.getTime()));
        String amount = item.getAmount();
        TextView amountView = (TextView) helper.getView(R.id.tv_amout);
        // Only a leading "+" selects the chongzhi icon and color_52CC9B, as with "+50.00". Any
        // other string, including an unsigned one, gets xiaofei and color_FC6860. A null amount
        // makes startsWith throw.
        if (amount.startsWith("+")) {
            typeView.setImageResource(R.drawable.chongzhi);
            amountView.setTextColor(ContextCompat.getColor(context, R.color.color_52CC9B));
        } else {
            typeView.setImageResource(R.drawable.xiaofei);
            amountView.setTextColor(ContextCompat.getColor(context, R.color.color_FC6860));
        }

        // The formatted text is set after the color branch, so both branches share the same
        // formatting call.
        amountView.setText(AppUtils.getAccountStyle(context, amount));
        helper.setText(R.id.tv_name, item.getEnt_name());

        // When present, refund_status must be a numeric string, or parseInt throws. The status text
        // starts empty, and codes other than 1, 2 and 3 leave it empty.
        helper.setText(R.id.tv_status, "");
        if (!TextUtils.isEmpty(item.getRefund_status())) {
            switch (Integer.parseInt(item.getRefund_status())) {
                case 1:
                    // 退款中
                    helper.setText(R.id.tv_status, "退款中");
                    break;
                case 2:
                    // 已拒绝
                    helper.setText(R.id.tv_status, "已拒绝");
                    break;
                case 3:
                    // 已退款
                    helper.setText(R.id.tv_status, "已退款");
                    break;
                case 9:
                    helper.setText(R.id.tv_status, "");
                    break;
            }
        }
    }
}

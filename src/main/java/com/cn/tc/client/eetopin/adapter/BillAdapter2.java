/*
 * Binds each bill in the inherited items list to a recycled item_flow_detail view: time, signed
 * amount with an icon and colour chosen by its sign, merchant name and refund label. View lookups
 * happen once per inflated view and are kept in the ViewHolder tag, so a reused view is only
 * rebound. Rows arrive through BaseListAdapter's setData or setItems.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.EggplantCardBillItem;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;

/**
 * ListView rows of an eggplant card's bills, drawn as {@link EggplantCardBillAdapter2} draws them:
 * a "+" amount is a top-up (green), any other a payment (red); refund_status 1/2/3 shows the
 * refund state.
 */
public class BillAdapter2 extends BaseListAdapter<EggplantCardBillItem> {

    public BillAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The parent supplies layout params, but false leaves attaching the view to the list
            // itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_flow_detail, parent, false);
            holder = new ViewHolder();
            holder.typeView = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_amout);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EggplantCardBillItem item = items.get(position);
        holder.timeView.setText(TimeUtils.getTimeFromDate(item.getTime()));
        String amount = item.getAmount();
        // The leading sign decides the row kind: "+50.00" gets the top-up icon and green.
        // "-12.00", or an unsigned "12.00", gets the payment icon and red. getAmount() must not be
        // null here.
        if (amount.startsWith("+")) {
            holder.typeView.setImageResource(R.drawable.chongzhi);
            holder.amountView.setTextColor(ContextCompat.getColor(context, R.color.color_52CC9B));
        } else {
            holder.typeView.setImageResource(R.drawable.xiaofei);
            holder.amountView.setTextColor(ContextCompat.getColor(context, R.color.color_FC6860));
        }
        // The raw amount, sign included, is handed on for formatting; the colour was already set
        // above.
        holder.amountView.setText(AppUtils.getAccountStyle(context, amount));
        holder.nameView.setText(item.getEnt_name());
        // Every row sets the status, so a recycled row shows no other bill's refund state.
        String status = "";
        // Codes outside 1 to 3, such as "0" or "4", match no case and leave the label empty.
        if (!TextUtils.isEmpty(item.getRefund_status())) {
            switch (item.getRefund_status()) {
                case "1":
                    status = "退款中";
                    break;
                case "2":
                    status = "已拒绝";
                    break;
                case "3":
                    status = "已退款";
                    break;
            }
        }
        holder.statusView.setText(status);
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    private static class ViewHolder {
        ImageView typeView;
        TextView timeView;
        TextView amountView;
        TextView nameView;
        TextView statusView;
    }
}

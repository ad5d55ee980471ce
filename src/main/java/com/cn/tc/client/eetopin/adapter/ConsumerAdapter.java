/*
 * Renders a card's spending and top-up records from BaseListAdapter's item list, using a tagged
 * ViewHolder so a recycled row skips the findViewById lookups. Each amount is coloured by its sign
 * and gets a "+" when it has no sign, and the record time is formatted as a date.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.DataItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

/**
 * Spending/top-up records of a card: title, signed amount (a "-" amount green, others red with a
 * "+"), and the date.
 */
public class ConsumerAdapter extends BaseListAdapter<DataItem> {

    public ConsumerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tongce_card_detail_item, parent, false);
            holder.titleText = (TextView) convertView.findViewById(R.id.tongce_card_detail_item_title);
            holder.amountText = (TextView) convertView.findViewById(R.id.tongce_card_detail_item_amount);
            holder.timeText = (TextView) convertView.findViewById(R.id.tongce_card_detail_item_time);
            // The holder is stored as the tag so the else branch can fetch it back when the row is
            // reused.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DataItem item = items.get(position);
        holder.titleText.setText(item.getTitle());
        String amount = item.getAmount();
        // A leading "-" marks spending, so "-20.00" shows green and unchanged. Anything else is
        // treated as income and shown in colorFF5500: "20.00" becomes "+20.00", while "+20.00"
        // keeps its single sign. Both branches set a colour, so a recycled row never keeps the
        // previous record's colour.
        if (amount.startsWith("-")) {
            holder.amountText.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.amountText.setTextColor(context.getResources().getColor(R.color.colorFF5500));
            if (!amount.startsWith("+")) {
                amount = "+" + amount;
            }
        }
        holder.amountText.setText(amount);
        holder.timeText.setText(TimeUtils.FormatTimeFormS(item.getTime(), "yyyy-MM-dd"));
        return convertView;
    }

    /**
     * Holds the three text views, looked up once per inflated row.
     */
    private static class ViewHolder {
        TextView titleText;
        TextView amountText;
        TextView timeText;
    }
}

/*
 * Feeds a list view with one row per bill, from a ChargeDetailParentItem list held in the
 * adapter's own ArrayList, so later changes to the caller's list don't show until setData is
 * called again. getView fills the row's type, bill and status text. It then rebuilds the row's
 * nested LinearLayout with one child line per ChargeDetailChildItem, so a row's height grows with
 * the number of entries the bill has.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.ChargeDetailChildItem;
import com.cn.tc.client.eetopin.entity.ChargeDetailParentItem;

import java.util.ArrayList;

/**
 * One row per bill of the charge detail: its type, bill and charge status, with a line for each
 * charged entry under it.
 */
public class ChargeDetailAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<ChargeDetailParentItem> items = new ArrayList<>();

    public ChargeDetailAdapter(Context context) {
        this.context = context;
    }

    /** Copies the bills into the adapter's own list and redraws. */
    public void setData(ArrayList<ChargeDetailParentItem> data) {
        // Clearing first means a null argument leaves the list empty rather than keeping the old
        // bills.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            // A recycled row is reused as it is, and every text below is set again, so no value
            // from the bill it showed before is left behind.
            convertView = inflater.inflate(R.layout.item_charge_detail_parent, parent, false);
        }
        ChargeDetailParentItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(item.getType());
        ((TextView) convertView.findViewById(R.id.tv_bill)).setText(item.getBill());
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(item.getChargeStatus());
        LinearLayout contents = convertView.findViewById(R.id.layout_contents);
        // A recycled row still holds the lines of its previous bill; without this call, entries
        // from earlier bills would pile up under the new one. A bill with null contents shows no
        // lines.
        contents.removeAllViews();
        if (item.getContents() != null) {
            for (ChargeDetailChildItem child : item.getContents()) {
                // Each line is inflated against contents so it gets LinearLayout params, but it is
                // attached only by addView below. Price and charge get a "¥ " prefix, so a price
                // of 12.5 shows as "¥ 12.5".
                View line = inflater.inflate(R.layout.item_charge_detail_child, contents, false);
                ((TextView) line.findViewById(R.id.tv_name)).setText(child.getName());
                ((TextView) line.findViewById(R.id.tv_price)).setText("¥ " + child.getPrice());
                ((TextView) line.findViewById(R.id.tv_charge)).setText("¥ " + child.getCharge());
                contents.addView(line);
            }
        }
        return convertView;
    }
}

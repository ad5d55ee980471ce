package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.BrandListItem;

/**
 * Brand list of the dynamic screen's filter popup. The chosen row is drawn in the main colour,
 * the others in the common text colour.
 */
public class BrandListAdapter extends BaseListAdapter<BrandListItem> {
    private int selectedPosition = -1;

    public BrandListAdapter(Context context) {
        super(context);
    }

    /** Marks the row drawn as chosen; the caller redraws. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_brand_list, null);
            name = (TextView) convertView.findViewById(R.id.layout_item_brand_name);
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        name.setText(items.get(position).getBrand_name());
        name.setTextColor(ContextCompat.getColor(context,
                position == selectedPosition ? R.color.color_main : R.color.common_text_color));
        return convertView;
    }
}

/*
 * Shows each report picture in a grid cell with its name as caption. getView inflates
 * layout_item_dhc_photo only for a new cell, keeps its two views in a ViewHolder set as the cell's
 * tag, and then binds the item at that position from the base adapter's items list.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.PictureItem;
import com.cn.tc.client.eetopin.image.ImageLoader2;

/**
 * Grid of a report's pictures, each with its caption (the picture's name).
 */
public class PictureAdapter extends BaseListAdapter<PictureItem> {

    public PictureAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_dhc_photo, parent, false);
            holder.photoView = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PictureItem item = items.get(position);
        // An empty or null path clears the drawable, so a recycled cell does not keep the previous
        // item's picture under the new caption.
        if (!TextUtils.isEmpty(item.getPath())) {
            ImageLoader2.getInstance().displayImage(item.getPath(), holder.photoView);
        } else {
            holder.photoView.setImageDrawable(null);
        }
        holder.nameView.setText(item.getName());
        return convertView;
    }

    /**
     * Cached views of one cell, stored as the cell's tag so findViewById runs only when the cell
     * is first inflated.
     */
    private static class ViewHolder {
        ImageView photoView;
        TextView nameView;
    }
}

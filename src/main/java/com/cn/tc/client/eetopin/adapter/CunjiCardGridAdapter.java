/*
 * Fills a grid of card function cells from BaseRefreshAdapter's list, showing each item's name
 * and, when it has one, its bundled icon. Cell views are reused through a ViewHolder tag. Each
 * bind replaces the cell's click listener, so a tap reports that cell's current position to the
 * listener set by setOnItemClickListener.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ItemClickListener;
import com.cn.tc.client.eetopin.entity.CunjiCardConfigItem;

import java.util.List;

/**
 * Icon grid of a 存吉卡 (recharge, records, quick pay, bill): icon and name per cell; a tap
 * reports the cell position (with -1 as the part clicked).
 */
public class CunjiCardGridAdapter extends BaseRefreshAdapter<CunjiCardConfigItem> {
	/**
	 * May be null, in which case taps are ignored.
	 */
	private ItemClickListener listener;

	public CunjiCardGridAdapter(Context context) {
		super(context);
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public void setData(List<CunjiCardConfigItem> items) {
		refresh(items);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_content_gridview, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.layout_item_content_gridview_img);
			holder.tv = (TextView) convertView.findViewById(R.id.layout_item_content_gridview_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CunjiCardConfigItem item = datalist.get(position);
		holder.tv.setText(item.getName());
		// -1 names no bundled icon.
		if (item.getImageRes() > 0) {
			holder.img.setImageResource(item.getImageRes());
		} else {
			// Clearing the drawable keeps a recycled cell from showing the previous item's icon.
			// Any id of zero or less counts as having no icon.
			holder.img.setImageDrawable(null);
		}
		// A new listener is set on each bind because the position captured by the closure changes
		// when the cell is reused. The listener sits on the whole cell, so a tap anywhere in it
		// reports the same values.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position, -1);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView tv;
	}
}

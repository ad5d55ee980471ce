/*
 * Draws a grid from a list of two kinds of card entry, held in the inherited datalist typed as
 * Object. setData replaces the rows and redraws. getView reads the name and icon resource
 * according to each entry's runtime type. It then binds a click that reports the cell position to
 * the listener set through setOnCardClickListener.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.CardConfigItem;
import com.cn.tc.client.eetopin.entity.CunjiCardConfigItem;
import com.cn.tc.client.eetopin.listener.OnCardClickListener;

import java.util.List;

/**
 * Icon grid of a card's entries (a membership card's {@link CardConfigItem}s or a 存吉卡's
 * {@link CunjiCardConfigItem}s): icon and name per cell; a tap reports the cell position.
 */
public class CardGridAdapter extends BaseRefreshAdapter<Object> {
	private OnCardClickListener listener;

	public CardGridAdapter(Context context) {
		super(context);
	}

	public void setOnCardClickListener(OnCardClickListener listener) {
		this.listener = listener;
	}

	/**
	 * A null list leaves the grid empty.
	 */
	public void setData(List<?> items) {
		datalist.clear();
		if (items != null) {
			datalist.addAll(items);
		}
		notifyDataSetChanged();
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
		Object item = datalist.get(position);
		String name;
		int imageRes;
		// Any entry that is not a CardConfigItem is cast to CunjiCardConfigItem, so the list must
		// hold only these two types, or binding throws ClassCastException.
		if (item instanceof CardConfigItem) {
			name = ((CardConfigItem) item).getName();
			imageRes = ((CardConfigItem) item).getImageRes();
		} else {
			name = ((CunjiCardConfigItem) item).getName();
			imageRes = ((CunjiCardConfigItem) item).getImageRes();
		}
		holder.tv.setText(name);
		// -1 and 0 name no bundled icon.
		if (imageRes > 0) {
			holder.img.setImageResource(imageRes);
		} else {
			holder.img.setImageDrawable(null);
		}
		// The listener is set again on every bind, so a recycled cell reports the position it now
		// shows, not the one it was made for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read at tap time, so a listener set after binding still gets taps;
				// with none set, taps do nothing.
				if (listener != null) {
					// This adapter always reports -1 as the second argument.
					listener.onCardClick(position, -1);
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

/*
 * Fills a grid of card options, with each cell showing an item's icon resource and name, using the
 * datalist and context held by BaseRefreshAdapter. Tapping a cell logs its position and, if a
 * CardItemClick was given to setListener, calls onItemClick with that position and -1.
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
import com.cn.tc.client.eetopin.interfaces.CardItemClick;
import com.mellanix.base.utils.LogUtils;

public class CardConfigGridAdapter  extends  BaseRefreshAdapter<CardConfigItem>{
	
	private CardItemClick clickListener;
	
	public CardConfigGridAdapter(Context context) {
		super(context);
	}
	
	public void setListener(CardItemClick clickListener){
		this.clickListener = clickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CardConfigItem item=datalist.get(position);
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_item_content_gridview, null);
			viewHolder.layout_item_content_gridview_img = (ImageView) convertView
					.findViewById(R.id.layout_item_content_gridview_img);
			viewHolder.layout_item_content_gridview_tv = (TextView) convertView
					.findViewById(R.id.layout_item_content_gridview_tv);
			convertView.setTag(viewHolder);
		} else {
			// 取出Tag中存储的数据
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.layout_item_content_gridview_img.setImageResource(item.getImageRes());
		viewHolder.layout_item_content_gridview_tv.setText(item.getName());

		// The click listener is set anew on every bind, so a recycled cell reports the position it
		// now shows rather than the one it was first created for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.d("", "shc position=" + position);
				// When no listener has been set, a click is only logged.
				if(clickListener!=null){
					clickListener.onItemClick(position,-1);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView layout_item_content_gridview_img;
		TextView layout_item_content_gridview_tv;
	}

}

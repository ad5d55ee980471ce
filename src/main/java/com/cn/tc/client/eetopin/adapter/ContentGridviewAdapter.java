package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.HospitalHomepageItem;
import com.cn.tc.client.eetopin.interfaces.CardItemClick;

/**
 * Icon grid of a membership card's "会员优选" panel: each cell shows the item's icon and title and
 * reports its position together with the card's position given in setListener.
 */
public class ContentGridviewAdapter extends BaseRefreshAdapter<HospitalHomepageItem> {

	private CardItemClick clickListener;
	private int cardPosition;

	public ContentGridviewAdapter(Context context) {
		super(context);
	}

	/** cardPosition is passed back as the second argument of every click. */
	public void setListener(CardItemClick clickListener, int cardPosition) {
		this.clickListener = clickListener;
		this.cardPosition = cardPosition;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HospitalHomepageItem item = datalist.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_content_gridview, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.layout_item_content_gridview_img);
			viewHolder.tv = (TextView) convertView.findViewById(R.id.layout_item_content_gridview_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.img.setImageResource(item.getImage());
		viewHolder.tv.setText(item.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onItemClick(position, cardPosition);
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

/*
 * Renders the RichbuyGoodsItem rows held in the base class's datalist. Each new row inflates
 * item_richbuy_goods once and keeps its five views in a ViewHolder set as the row's tag. setData
 * and setItems both pass the list to refresh. The original price line is hidden when it is empty,
 * and every bind attaches a fresh click listener that carries that row's position.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.RichbuyGoodsItem;
import com.cn.tc.client.eetopin.image.ImageLoader2;

import java.util.List;

/**
 * 优选商品 list of the mall: picture, name, hospital, price and struck-through original price.
 * A row tap hands its position (an Integer) to the callback.
 */
public class GoodsAdapter extends BaseRefreshAdapter<RichbuyGoodsItem> {

	private ItemClickCallback callback;

	public GoodsAdapter(Context context, ItemClickCallback callback) {
		super(context);
		this.callback = callback;
	}

	public void setData(List<RichbuyGoodsItem> items) {
		refresh(items);
	}

	public void setItems(List<RichbuyGoodsItem> items) {
		refresh(items);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_richbuy_goods, parent, false);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.goods_pic);
			holder.name = (TextView) convertView.findViewById(R.id.goods_name);
			holder.hospital = (TextView) convertView.findViewById(R.id.goods_hospital);
			holder.price = (TextView) convertView.findViewById(R.id.goods_price);
			holder.originalPrice = (TextView) convertView.findViewById(R.id.goods_original_price);
			// Strike-through is set on the TextView's paint once, when the row is inflated, and
			// recycled rows keep it. The anti-alias flag is included because setFlags replaces all
			// of the paint's flags rather than adding to them.
			holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RichbuyGoodsItem item = datalist.get(position);
		ImageLoader2.getInstance().displayImage(item.getPic(), holder.pic);
		holder.name.setText(item.getName());
		holder.hospital.setText(item.getSubhospital_name());
		holder.price.setText("¥" + item.getPrice());
		// A recycled row may carry a hidden original-price view, so the VISIBLE branch must reset
		// the visibility as well as the text.
		if (TextUtils.isEmpty(item.getOriginalPrice())) {
			holder.originalPrice.setVisibility(View.GONE);
		} else {
			holder.originalPrice.setVisibility(View.VISIBLE);
			holder.originalPrice.setText("¥" + item.getOriginalPrice());
		}
		// The listener is replaced on every bind so that a recycled view reports its current
		// position, not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.callback(position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView pic;
		TextView name;
		TextView hospital;
		TextView price;
		TextView originalPrice;
	}
}

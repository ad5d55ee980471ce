/*
 * Shows a three-cell window onto one shared category list: page p covers indices p*3 to p*3+2.
 * getItem and getItemId add that offset to the cell position. Each bind loads the category picture
 * through ImageLoader2 and sets a click that starts RichbuyGoodsListActivity with the category's
 * id and name.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.RichbuyGoodsListActivity;
import com.cn.tc.client.eetopin.entity.RichbuyCategoryItem;
import com.cn.tc.client.eetopin.image.ImageLoader2;

import java.util.List;

/**
 * One page of the mall's category pager: the categories of page {@code page}, three to a page,
 * out of the whole list. A tap opens that category's goods list.
 */
public class CategoryGridAdapter extends BaseAdapter {
	/** Categories shown on one page. */
	public static final int PAGE_SIZE = 3;

	private Context context;
	private List<RichbuyCategoryItem> categories;
	private int page;

	public CategoryGridAdapter(Context context, List<RichbuyCategoryItem> categories, int page) {
		this.context = context;
		this.categories = categories;
		this.page = page;
	}

	@Override
	public int getCount() {
		// With 8 categories, page 0 gives min(3, 8) = 3 cells and page 2 gives rest 2, so 2 cells.
		// Page 3 gives rest -1, clamped to 0.
		int rest = categories.size() - page * PAGE_SIZE;
		return Math.max(0, Math.min(PAGE_SIZE, rest));
	}

	@Override
	public RichbuyCategoryItem getItem(int position) {
		// position is relative to the page: on page 1, position 2 is category index 5.
		return categories.get(page * PAGE_SIZE + position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the index in the whole list, so ids stay distinct across pages.
		return page * PAGE_SIZE + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_richbuy_category, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.category_icon);
			holder.name = (TextView) convertView.findViewById(R.id.category_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RichbuyCategoryItem item = getItem(position);
		holder.name.setText(item.getCategory_name());
		ImageLoader2.getInstance().displayImage(item.getCategory_pic(), holder.icon);
		// Rebound on every bind so a recycled cell opens the category it currently shows; item is
		// final so the listener can capture it.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RichbuyGoodsListActivity.class);
				intent.putExtra("category_id", item.getCategory_id());
				intent.putExtra("title", item.getCategory_name());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}
}

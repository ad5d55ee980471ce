package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.image.ImageLoader2;

import java.util.List;

/**
 * A list whose rows show an optional picture, a title, a subtitle and a right-hand text
 * (item_text_row). Subclasses fill a row in {@link #bindRow}; a tap hands the row position (an
 * Integer) to the screen's callback: a tap on the row, or, where bindRow shows the row's action
 * control, a tap on that control alone (the rest of the row is left to the list's item click).
 */
public abstract class TextRowAdapter<T> extends BaseRefreshAdapter<T> {
	protected ItemClickCallback callback;

	public TextRowAdapter(Context context) {
		super(context);
	}

	public TextRowAdapter(Context context, ItemClickCallback callback) {
		super(context);
		this.callback = callback;
	}

	/**
	 * Shows the screen's own list: the screen refills it and calls notifyDataSetChanged. A null
	 * list leaves the adapter with its own empty one.
	 */
	public TextRowAdapter(Context context, List<T> items) {
		super(context);
		if (items != null) {
			this.datalist = items;
		}
	}

	/** Copies the rows in and redraws. */
	public void setData(List<T> items) {
		refresh(items);
	}

	/** Fills one row. */
	protected abstract void bindRow(RowHolder holder, T item, int position);

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RowHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
			holder = new RowHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.row_icon);
			holder.title = (TextView) convertView.findViewById(R.id.row_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.row_subtitle);
			holder.extra = (TextView) convertView.findViewById(R.id.row_extra);
			holder.action = (TextView) convertView.findViewById(R.id.row_action);
			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}
		bindRow(holder, datalist.get(position), position);
		// A row click listener would take the tap from the ListView's item-click listener.
		if (callback == null) {
			return convertView;
		}
		View tapped = holder.action.getVisibility() == View.VISIBLE ? holder.action : convertView;
		tapped.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.callback(position);
				}
			}
		});
		return convertView;
	}

	/** Views of one row. */
	public static class RowHolder {
		public ImageView icon;
		public TextView title;
		public TextView subtitle;
		public TextView extra;
		/** A control with its word (gone unless bindRow shows it) that takes the callback's tap. */
		public TextView action;

		/** Shows the picture at url, or hides the picture when url is empty. */
		public void showIcon(String url) {
			if (TextUtils.isEmpty(url)) {
				icon.setVisibility(View.GONE);
			} else {
				icon.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().displayImage(url, icon);
			}
		}
	}
}

package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over the inherited {@code datalist}; {@link #refresh(List)} copies a new set of
 * rows in and redraws. Subclasses write getView.
 */
public abstract class BaseRefreshAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> datalist = new ArrayList<T>();

	public BaseRefreshAdapter(Context context) {
		super();
		this.context = context;
	}

	/** Copies the given rows into the adapter's list (a null list clears it) and redraws. */
	public void refresh(List<T> list) {
		if (list != datalist) {
			datalist.clear();
			if (list != null) {
				datalist.addAll(list);
			}
		}
		notifyDataSetChanged();
	}

	public List<T> getDatalist() {
		return datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public T getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter over one list of rows, seen by subclasses as {@code items} and as
 * {@code dataList}; {@link #setData(List)} and {@link #setItems(List)} copy new rows in and redraw.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items = new ArrayList<T>();
    protected List<T> dataList = items;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /** Copies the given rows in (a null list clears them) and redraws. */
    public void setData(List<T> data) {
        if (data != items) {
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    /** Same as {@link #setData(List)}. */
    public void setItems(List<T> data) {
        setData(data);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

package com.cn.tc.client.eetopin.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, one item layout (or one layout per item type through
 * {@link MultiTypeSupport}). Subclasses fill a row in {@link #convert}, {@link #bindData} or
 * {@link #bindItem}; a tap on a row goes to the {@link OnItemClickListener} set by the screen.
 */
public abstract class CommonRvAdapter<T> extends RecyclerView.Adapter<CommonRvViewHolder> {
    protected int layoutId;
    protected List<T> mData;
    protected MultiTypeSupport<T> multiTypeSupport;
    protected OnItemClickListener onItemClickListener;

    public CommonRvAdapter(int layoutId) {
        this(layoutId, null);
    }

    public CommonRvAdapter(int layoutId, List<T> data) {
        this.layoutId = layoutId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public CommonRvAdapter(List<T> data, MultiTypeSupport<T> multiTypeSupport) {
        this(0, data);
        this.multiTypeSupport = multiTypeSupport;
    }

    @Override
    public int getItemViewType(int position) {
        if (multiTypeSupport != null) {
            return multiTypeSupport.getItemType(position, mData.get(position));
        }
        return super.getItemViewType(position);
    }

    @Override
    public CommonRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = multiTypeSupport != null ? multiTypeSupport.getLayoutRes(viewType) : layoutId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new CommonRvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommonRvViewHolder holder, int position) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(v, pos);
                    }
                }
            });
        }
        convert(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /** Fills one row; by default hands it to {@link #bindData}. */
    public void convert(CommonRvViewHolder holder, int position, T item) {
        bindData(holder, position, item);
    }

    /** Fills one row; by default hands it to {@link #bindItem}. */
    public void bindData(CommonRvViewHolder holder, int position, T item) {
        bindItem(holder, position, item);
    }

    /** Fills one row; subclasses that fill rows here override it. */
    public void bindItem(CommonRvViewHolder holder, int position, T item) {
    }

    /** Replaces the items and redraws the list. */
    public void setData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Appends items (next page) and redraws the list. */
    public void addData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Told when a row is tapped. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /** Chooses each item's type and each type's layout. */
    public interface MultiTypeSupport<T> {
        int getLayoutRes(int viewType);

        int getItemType(int position, T item);
    }

    /** A {@link MultiTypeSupport} given inline by a screen. */
    public interface ItemTypeCallback<T> extends MultiTypeSupport<T> {
    }
}

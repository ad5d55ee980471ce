/*
 * Base RecyclerView adapter over a list of items. onCreateViewHolder asks the subclass for a
 * holder, and onBindViewHolder passes only the position to that holder's bind, which reads items
 * itself. Attaching records the RecyclerView, so holders inflate against it, and supplies a layout
 * manager when the view has none.
 */
package app.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：持有数据列表，子类给出 ViewHolder，ViewHolder 按布局 id 创建条目并绑定位置。
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public List<T> items = new ArrayList<>();
    private RecyclerView mRecyclerView;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    /** 创建条目的 ViewHolder */
    public abstract RecyclerView.ViewHolder createHolder(ViewGroup viewGroup);

    /** RecyclerView 没有设置布局管理器时使用的布局管理器 */
    @NonNull
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    /** 替换全部数据并刷新 */
    public void setData(List<T> data) {
        // A null list becomes an empty one, so getItemCount never fails. The given list is kept as
        // is, not copied, so later changes to it show only after another notify.
        items = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    /**
     * The cast requires createHolder to return a BaseViewHolder subclass; any other holder throws
     * ClassCastException here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // This is the inflate parent for BaseViewHolder. It is null before attach and after
        // detach.
        mRecyclerView = recyclerView;
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(createLayoutManager(context));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    /**
     * 条目的 ViewHolder：按布局 id 创建条目视图
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(int layoutId) {
            // The RecyclerView only supplies layout params here (attachToRoot is false) because it
            // adds the item view itself.
            super(LayoutInflater.from(context).inflate(layoutId, mRecyclerView, false));
        }

        /** 把 position 处的数据显示到条目上 */
        public abstract void bind(int position);
    }
}

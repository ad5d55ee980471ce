package com.cn.tc.client.eetopin.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one row of a {@link CommonRvAdapter}: finds the row's views by id once and keeps
 * them, and sets their text, images, colours and visibility by id.
 */
public class CommonRvViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public CommonRvViewHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
    }

    /** The row's root view. */
    public View getConvertView() {
        return convertView;
    }

    /** The view with the given id inside the row (found once, then kept). */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public CommonRvViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /** Sets styled text (spans) on a TextView. */
    public CommonRvViewHolder setSpannableText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public CommonRvViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public CommonRvViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public CommonRvViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public CommonRvViewHolder setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    /** Same as {@link #setBackgroundResource(int, int)}. */
    public CommonRvViewHolder setBackgroundRes(int viewId, int resId) {
        return setBackgroundResource(viewId, resId);
    }

    public CommonRvViewHolder setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    /** Checks or unchecks a checkable view (CheckBox, RadioButton...). */
    public CommonRvViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    /** Shows the view, or takes it out of the layout (GONE). */
    public CommonRvViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Shows the view, or hides it keeping its place (INVISIBLE). */
    public CommonRvViewHolder setViewVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Hides the view (GONE) when hidden is true, else shows it. */
    public CommonRvViewHolder setHidden(int viewId, boolean hidden) {
        return setVisible(viewId, !hidden);
    }
}

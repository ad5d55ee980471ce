/*
 * Shows guide images: each item is a drawable resource id, which bind places in the row's single
 * image view.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.ui.base.BaseAdapter;

public final class GuideAdapter extends BaseAdapter<Integer> {

    public GuideAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup viewGroup) {
        return new GuideViewHolder();
    }

    public final class GuideViewHolder extends BaseViewHolder {
        public final ImageView icon;

        public GuideViewHolder() {
            super(LayoutRes.guide_item);
            icon = itemView.findViewById(ResourceIds.iv_guide_image);
        }

        @Override
        public void bind(int position) {
            // Unboxes the Integer item, so a null entry would throw a NullPointerException here.
            int res = items.get(position);
            icon.setImageResource(res);
        }
    }
}

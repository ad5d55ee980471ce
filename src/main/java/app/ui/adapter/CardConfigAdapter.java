/*
 * Shows AppEntry items as a grid of icon-and-name cells. bind sets the entry's image, or a default
 * when it has none, and installs a CardItemClickListener for that position. Clicks are delivered
 * to the adapter's fragment field, which the host assigns.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.ui.fragment.card.QieziCardContentFragment;

import app.model.AppEntry;
import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.ui.base.BaseAdapter;

public final class CardConfigAdapter extends BaseAdapter<AppEntry> {

    /**
     * Click receiver read by CardItemClickListener; while it is null, taps do nothing.
     */
    public QieziCardContentFragment fragment;

    public CardConfigAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Four spans per row, so entry n lands in row n / 4 and column n % 4; for example, entry 5
        // is row 1, column 1.
        return new GridLayoutManager(context, 4);
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup viewGroup) {
        return new CardConfigViewHolder();
    }

    // 条目点击事件监听器，在Fragment中实现
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final class CardConfigViewHolder extends BaseViewHolder {
        public final ImageView icon;
        public final TextView nameView;

        public CardConfigViewHolder() {
            super(LayoutRes.card_config_item);
            icon = itemView.findViewById(ResourceIds.iv_icon);
            nameView = itemView.findViewById(ResourceIds.tv_name);
        }

        // 供点击监听器访问所属的适配器
        CardConfigAdapter getAdapter() {
            return CardConfigAdapter.this;
        }

        @Override
        public void bind(int position) {
            AppEntry app = items.get(position);
            // -1 marks an entry without an image; any other value goes straight to
            // setImageResource.
            if (app.getImageRes() != -1) {
                icon.setImageResource(app.getImageRes());
            } else {
                icon.setImageResource(DrawableIds.icon_guahao);
            }
            nameView.setText(app.getName());

            // 条目点击事件
            CardItemClickListener listener = new CardItemClickListener(this, position);
            // Replaced on every bind, so the listener carries the latest bound position.
            itemView.setOnClickListener(listener);
        }
    }
}

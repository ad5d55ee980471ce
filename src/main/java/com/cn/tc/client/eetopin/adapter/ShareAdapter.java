/*
 * Builds a fixed grid of share targets, each with a label and an icon. Three entries are always
 * present, and a fourth save-image entry is added when the constructor's flag is set. A row tap
 * reports its adapter position to the listener set by setOnItemClickListener, and the caller maps
 * that position back to the same order.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.ShareItem;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {

    private Context context;
    private ArrayList<ShareItem> items;
    private OnItemClickListener listener;

    /**
     * The item list is built here, so the set of targets is fixed for the adapter's lifetime.
     */
    public ShareAdapter(Context context, boolean isSaveImg) {
        this.context = context;
        initItems(isSaveImg);
    }

    /**
     * The order matters because clicks report positions. Positions 0 to 2 are always the first
     * three entries, and position 3 exists only when isSaveImg is true.
     */
    private void initItems(boolean isSaveImg){
        items = new ArrayList<>();

        items.add(new ShareItem("微信好友", R.drawable.icon_share_weixin_haoyou));
        items.add(new ShareItem("微信朋友圈", R.drawable.icon_share_weixin_pyq));
        items.add(new ShareItem("微博", R.drawable.icon_share_sina));

        if (isSaveImg) {
            items.add(new ShareItem("保存到本地", R.drawable.share_saveimg));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, final int position) {
        ShareItem item = items.get(position);
        holder.iconView.setImageResource(item.getIconRes());
        holder.titleView.setText(item.getTitle());
        // The listener is read when the click happens, so setting it after binding still works;
        // taps before any listener is set are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_share, parent, false);
        return new ShareViewHolder(view);
    }

    /**
     * May be called at any time, and it replaces any earlier listener.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns 3, or 4 when the save-image item was added.
        return items.size();

    }

    class ShareViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleView;
        LinearLayout rootLayout;

        public ShareViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_logo);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_rootview);
        }
    }

    /**
     * Receives the tapped item's position in the order built by initItems.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

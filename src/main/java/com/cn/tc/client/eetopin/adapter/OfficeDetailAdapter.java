/*
 * A plain RecyclerView adapter over a list of offices. Each row shows the office name, and a click
 * passes its position to ItemClickCallback. getItemViewType returns the position itself. As a
 * result, position 0 inflates layout_item_office_detail2, every other position inflates
 * layout_item_office_detail, and no view holder is shared between positions.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.OfficeBySymptomItem;

import java.util.ArrayList;

public class OfficeDetailAdapter extends RecyclerView.Adapter<OfficeDetailAdapter.OfficeDetailViewHolder> {

    private Context context;

    private ArrayList<OfficeBySymptomItem> items;

    private ItemClickCallback callback;

    public OfficeDetailAdapter(Context context, ArrayList<OfficeBySymptomItem> items,
                               ItemClickCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(@NonNull OfficeDetailViewHolder holder, int position) {
        OfficeBySymptomItem item = items.get(position);
        // A null entry leaves the row with whatever its layout holds; because every position has
        // its own view type, that holder is only ever reused for the same position.
        if (item == null) {
            return;
        }
        holder.textItem.setText(item.getOfficeName());

        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The callback passed to the constructor must be non-null when a row is clicked.
                callback.callback(position);
            }
        });
    }

    @NonNull @Override
    public OfficeDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type equals the position, so only position 0 takes the else branch.
        if (viewType > 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_office_detail,
                    parent, false);
            return new OfficeDetailViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_office_detail2,
                    parent, false);
            return new OfficeDetailViewHolder(view);
        }
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public int getItemViewType(int position) {
        return position;
    }

    /**
     * Both inflated layouts must contain a RelativeLayout layout_item_detail and a TextView
     * tv_item, or binding fails on null views.
     */
    class OfficeDetailViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layoutItem;
        private TextView textItem;

        public OfficeDetailViewHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layout_item_detail);
            textItem = itemView.findViewById(R.id.tv_item);
        }
    }
}

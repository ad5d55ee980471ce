/*
 * Lists branch items with a text search. branches holds the full list and filteredBranches the
 * subset on screen, which getFilter's results replace before notifying. Each bind shows the name,
 * an address that can be expanded or collapsed, the distance from the application's stored
 * location, a divider and a check mark for the branch whose id matches selectedId. Clicks hand the
 * matching BranchItem from the filtered list to the callback.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.custom.EllipsizingTextView;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.util.ArrayList;

public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.BranchViewHolder> implements Filterable {

    private ArrayList<BranchItem> branches, filteredBranches;
    private Context context;
    private ItemClickCallback callback;
    /**
     * Matched against getBranchId; a null or empty id leaves every row unchecked.
     */
    private String selectedId;

    public BranchAdapter(Context context, ArrayList<BranchItem> branches, String selectedId, ItemClickCallback callback) {
        this.context = context;
        this.branches = branches;
        // Both fields start as the same list. Filtering only replaces filteredBranches and never
        // changes branches, so an empty search can return the full list again.
        this.filteredBranches = branches;
        this.selectedId = selectedId;
        this.callback = callback;
    }

    /**
     * The position indexes the currently filtered subset. The callback is invoked without a null
     * check.
     */
    private void onItemClick(int position, View view) {
        callback.callback(filteredBranches.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull final BranchViewHolder holder, final int position) {
        final BranchItem branch = filteredBranches.get(position);
        if (branch == null) {
            return;
        }
        holder.branchName.setText(branch.getBranchName());

        // Without an address, the name gets a 29dp top margin instead of 16dp. Both branches set
        // the margins because the holder's layout params carry over between rows.
        if (TextUtils.isEmpty(branch.getAddress())) {
            holder.addressLayout.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.branchName.getLayoutParams();
            params.setMargins(0, AppUtils.dp2px(context, 29), AppUtils.dp2px(context, 16), 0);
            holder.branchName.setLayoutParams(params);
        } else {
            holder.addressLayout.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.branchName.getLayoutParams();
            params.setMargins(0, AppUtils.dp2px(context, 16), AppUtils.dp2px(context, 16), 0);
            holder.branchName.setLayoutParams(params);
        }

        holder.address.setText(branch.getAddress());
        // Each bind resets the address to one line with a down arrow. The ellipsize listener then
        // shows the arrow only when that one line cuts the text off.
        holder.address.setMaxLines(1);
        holder.address.setOnEllipsizeListener(1, ellipsized -> {
            holder.downArrow.setVisibility(ellipsized ? View.VISIBLE : View.GONE);
        });
        holder.downArrow.setImageResource(R.drawable.icon_down_coupon);
        // Toggles on the current max lines: at 1 it expands to unlimited lines with an up arrow;
        // otherwise it collapses back to 1 line with a down arrow.
        holder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.address.getMaxLines() == 1) {
                    holder.address.setMaxLines(Integer.MAX_VALUE);
                    holder.downArrow.setImageResource(R.drawable.icon_up_coupon);
                } else {
                    holder.address.setMaxLines(1);
                    holder.downArrow.setImageResource(R.drawable.icon_down_coupon);
                }
            }
        });

        // A stored latitude within 0.000001 of zero is treated as no location, as is a branch with
        // an empty coordinate; only latitude is checked. Branch coordinates are parsed with
        // parseDouble, which throws on non-numeric text.
        if (Math.abs(EETOPINApplication.getInstance().getLatitude()) < 0.000001
                || TextUtils.isEmpty(branch.getLatitude())
                || TextUtils.isEmpty(branch.getLongitude())) {
            holder.distance.setVisibility(View.GONE);
        } else {
            holder.distance.setVisibility(View.VISIBLE);

            double latitude = EETOPINApplication.getInstance().getLatitude();
            double longitude = EETOPINApplication.getInstance().getLongitude();

            //百度地图
            LatLng source = new LatLng(Double.parseDouble(branch.getLatitude()), Double.parseDouble(branch.getLongitude()));
            LatLng dest = new LatLng(latitude, longitude);
            double dis = DistanceUtil.getDistance(source, dest);
            // Above 1000 metres the text comes from showDisByKm. Otherwise metres are shown with
            // one decimal, so 523.46 becomes "距离523.5m".
            if (dis > 1000) {
                holder.distance.setText("距离 " + AppUtils.showDisByKm(dis));
            } else {
                holder.distance.setText(String.format("距离%.1fm", dis));
            }
        }

        // The last row of the filtered list hides its divider. Rows above it show theirs.
        if (position == filteredBranches.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(selectedId) && selectedId.equals(branch.getBranchId())) {
            holder.checkBox.setImageResource(R.drawable.check_box_push);
        } else {
            holder.checkBox.setImageResource(R.drawable.check_box_normal);
        }

        // The position is captured at bind time and resolved against the filtered list when the
        // row is clicked.
        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Expects a non-null constraint. An empty key returns the full list itself. Any
                // other key keeps, in order, the branches whose non-empty name contains it, with
                // case-sensitive matching.
                String key = constraint.toString();
                ArrayList<BranchItem> result;
                if (key.isEmpty()) {
                    result = branches;
                } else {
                    ArrayList<BranchItem> filteredList = new ArrayList<>();
                    for (BranchItem branch : branches) {
                        if (!TextUtils.isEmpty(branch.getBranchName()) && branch.getBranchName().contains(key)) {
                            filteredList.add(branch);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Android's Filter runs performFiltering off the main thread and publishResults on
                // it, so the visible list is only swapped and redrawn on the UI thread.
                filteredBranches = (ArrayList<BranchItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Guards a null filtered list by reporting zero rows.
        return filteredBranches != null ? filteredBranches.size() : 0;
    }

    @NonNull
    @Override
    public BranchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_branch, parent, false);
        BranchViewHolder holder = new BranchViewHolder(view);

        return holder;
    }

    class BranchViewHolder extends RecyclerView.ViewHolder {

        ImageView checkBox, downArrow;
        TextView branchName, distance;
        EllipsizingTextView address;
        RelativeLayout addressLayout;
        View divider;

        public BranchViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.iv_check);
            branchName = itemView.findViewById(R.id.tv_branch);
            distance = itemView.findViewById(R.id.tv_distance);
            address = itemView.findViewById(R.id.tv_address);
            downArrow = itemView.findViewById(R.id.img_down);
            addressLayout = itemView.findViewById(R.id.layout_address);
            divider = itemView.findViewById(R.id.divideLine);
        }
    }

}

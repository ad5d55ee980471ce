/*
 * Shows BranchBySymptomItem branch names as rows and highlights the entries whose isSelected flag
 * is set. Each bind reads that flag to choose the background, the text color and the visibility of
 * a selection icon. It then attaches a ClassifyClickListener on the row layout, built from this
 * adapter and the position. Selection state lives on the items, so a change appears only after the
 * item flags are updated and the rows rebind.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.BranchBySymptomItem;
import com.cn.tc.client.eetopin.listener.CouponSelectListener;

import java.util.ArrayList;

public class HospitalClassifyAdapter extends RecyclerView.Adapter<HospitalClassifyAdapter.ClassifyViewHolder> {

    private Context context;
    private ArrayList<BranchBySymptomItem> branches;
    /**
     * Supplied at construction and never replaced within this class.
     */
    CouponSelectListener classifyListener;//点击事件

    public HospitalClassifyAdapter(Context context, ArrayList<BranchBySymptomItem> branches, CouponSelectListener
            classifyListener) {
        this.context = context;
        this.branches = branches;
        this.classifyListener = classifyListener;
    }

    @Override
    public int getItemCount() {
        return branches.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ClassifyViewHolder holder, final int position) {

        BranchBySymptomItem item = branches.get(position);
        // A null entry returns before any view in the holder is touched.
        if (item == null) {
            return;
        }

        holder.label.setText(item.getBranchName());
        // Selected rows get a white background, a main-color label and a visible icon; unselected
        // rows get an F2F3F5 background and 333333 text. Both branches set all three properties
        // because holders are recycled.
        if (item.isSelected()) {
            holder.layout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFFFFF));
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.color_main));
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.layout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F2F3F5));
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.color333333));
            // INVISIBLE rather than GONE keeps the icon's space, so the label does not shift when
            // the selection changes.
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }

        // The listener goes on the inner layout, not on itemView.
        holder.layout.setOnClickListener(new ClassifyClickListener(this, position));
    }

    @NonNull
    @Override
    public ClassifyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_item_hospital_classify, parent, false);
        return new ClassifyViewHolder(v);
    }


    /**
     * Caches the row layout, the label and the selection icon for reuse across binds.
     */
    class ClassifyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layout;
        private TextView label;
        private View selectedIcon;

        public ClassifyViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout_item_classify);
            label = itemView.findViewById(R.id.tv_item);
            selectedIcon = itemView.findViewById(R.id.img_select);
        }
    }
}

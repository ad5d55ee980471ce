/*
 * Lists check result entries one per row, showing the project name, result, reference range and
 * unit. Row backgrounds alternate by position to give a striped look.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.CheckDetail;

import java.util.ArrayList;

public class CheckDetailAdapter extends RecyclerView.Adapter<CheckDetailAdapter.DetailViewHolder> {

    private ArrayList<CheckDetail.ListEntity> entities;
    private Context context;

    public CheckDetailAdapter(Context context, ArrayList<CheckDetail.ListEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public void onBindViewHolder(@NonNull final DetailViewHolder holder, final int position) {
        final CheckDetail.ListEntity detail = entities.get(position);
        // A null entry returns before the stripe colour is set, so a recycled row keeps its
        // previous texts and background.
        if (detail == null) {
            return;
        }

        holder.projectNameView.setText(detail.getProjectName());
        holder.checkResultView.setText(detail.getCheckResult());
        holder.referenceRangeView.setText(detail.getReferenceRange());
        holder.projectUnitView.setText(detail.getProjectUnit());

        //条纹样式
        if (position % 2 == 0) {
            holder.rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.rootLayout.setBackgroundColor(Color.parseColor("#f9f9f9"));
        }

    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_checkdetail, parent, false);
        DetailViewHolder holder = new DetailViewHolder(view);

        return holder;
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is used directly and must not be null.
        return entities.size();
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        TextView projectNameView;
        TextView checkResultView;
        TextView referenceRangeView;
        TextView projectUnitView;
        LinearLayout rootLayout;

        /**
         * Each view is looked up once here, and binding reuses those references.
         */
        public DetailViewHolder(View itemView) {
            super(itemView);
            projectNameView = (TextView) itemView.findViewById(R.id.tv_projectName);
            checkResultView = (TextView) itemView.findViewById(R.id.tv_checkresult);
            referenceRangeView = (TextView) itemView.findViewById(R.id.tv_referenceRange);
            projectUnitView = (TextView) itemView.findViewById(R.id.tv_projectUnit);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }

}

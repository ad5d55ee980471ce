/*
 * Shows recheck plans as cards. Each card has the plan's creation date, its ntype name, an
 * optional type name and optional content, followed by one inflated sub-view per record under the
 * plan. The record views are rebuilt from scratch on every bind, because a plan can have any
 * number of records and holders are reused across plans. Optional fields whose text is empty have
 * their whole layout hidden, not just their text cleared.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.ArchivesRecheckPlan;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.ArrayList;

public class RecheckPlanAdapter extends RecyclerView.Adapter<RecheckPlanAdapter.PlanViewHolder> {
    private Context context;
    /**
     * Used directly for count and lookup, so it must be non-null. Changes to it appear only after
     * the caller notifies the adapter.
     */
    private ArrayList<ArchivesRecheckPlan> plans;
    /**
     * Built once from the constructor's context and reused to inflate every record sub-view.
     */
    private LayoutInflater inflater;

    public RecheckPlanAdapter(Context context, ArrayList<ArchivesRecheckPlan> plans) {
        this.context = context;
        this.plans = plans;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void onBindViewHolder(@NonNull PlanViewHolder holder, int position) {

        // A null entry leaves the holder as it was last bound and fills in nothing.
        ArchivesRecheckPlan planBean = plans.get(position);
        if (planBean == null) {
            return;
        }

        // The plan details sit inside the wrapper; the wrapper also holds the record list used
        // below.
        ArchivesRecheckPlan.ArchivesRecheckPlanBean plan = planBean.getArchivesRecheckPlan();

        // The creation time is passed to TimeUtils and shown as a date such as 2020-01-31.
        holder.createTimeView.setText(TimeUtils.FormatTimeFormS(plan.getCreateTime(), "yyyy-MM-dd"));
        holder.planNtypeNameView.setText(plan.getPlanNtypeName());

        // An empty or null type name hides its entire row layout instead of showing a blank label.
        if (!TextUtils.isEmpty(plan.getPlanTypeName())) {
            holder.planTypeNameLayout.setVisibility(View.VISIBLE);
            holder.planTypeNameView.setText(plan.getPlanTypeName());
        } else {
            holder.planTypeNameLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(plan.getPlanContent())) {
            holder.planContentLayout.setVisibility(View.VISIBLE);
            holder.planContentView.setText(plan.getPlanContent());
        } else {
            holder.planContentLayout.setVisibility(View.GONE);
        }

        // The record list is cast to ArrayList, so getArchivesRecheckRecordList must return an
        // ArrayList or null; any other List type throws ClassCastException.
        ArrayList<ArchivesRecheckPlan.ArchivesRecheckRecordListBean> records = (ArrayList<ArchivesRecheckPlan.ArchivesRecheckRecordListBean>) planBean.getArchivesRecheckRecordList();
        // Clears record views left by the plan this holder showed before. Without this, records
        // from earlier binds would pile up under the current plan.
        holder.recordContainer.removeAllViews();
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {

                // Inflated without a parent and attached to recordContainer by addView further
                // down.
                View view = inflater.inflate(R.layout.layout_item_recheck_record, null);
                LinearLayout layoutCreateTime = (LinearLayout) view.findViewById(R.id.layout_createTime);
                LinearLayout layoutTypeName = (LinearLayout) view.findViewById(R.id.layout_typename);
                LinearLayout layoutContent = (LinearLayout) view.findViewById(R.id.layout_content);
                TextView tvCreateTime = (TextView) view.findViewById(R.id.tv_createTime);
                TextView tvPlanTypeName = (TextView) view.findViewById(R.id.tv_planTypeName);
                TextView tvPlanContent = (TextView) view.findViewById(R.id.tv_planContent);

                String createTime = "";
                // A creation time of 0 counts as absent, so the empty string hides the date layout
                // instead of formatting time zero as a date.
                if (records.get(i).getCreateTime()==0){
                    createTime="";
                }else {
                    createTime = TimeUtils.FormatTimeFormS(records.get(i).getCreateTime(), "yyyy-MM-dd");
                }

                if (!TextUtils.isEmpty(createTime)) {
                    layoutCreateTime.setVisibility(View.VISIBLE);
                    tvCreateTime.setText(createTime);
                } else {
                    layoutCreateTime.setVisibility(View.GONE);
                }

                // Type name and content follow the same rule as the date: the layout is shown only
                // when there is text.
                if (!TextUtils.isEmpty(records.get(i).getRecordTypeName())) {
                    layoutTypeName.setVisibility(View.VISIBLE);
                    tvPlanTypeName.setText(records.get(i).getRecordTypeName());
                } else {
                    layoutTypeName.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(records.get(i).getRecordContent())) {
                    layoutContent.setVisibility(View.VISIBLE);
                    tvPlanContent.setText(records.get(i).getRecordContent());
                } else {
                    layoutContent.setVisibility(View.GONE);
                }

                // Records are appended in list order, so the first record ends up at the top of
                // the container.
                holder.recordContainer.addView(view);

            }

        }

    }

    @NonNull
    @Override
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, as RecyclerView requires, so the card gets
        // the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_recheck_plan, parent, false);
        return new PlanViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    /**
     * Caches the card's views once per holder, so binding does not repeat the findViewById
     * lookups.
     */
    class PlanViewHolder extends RecyclerView.ViewHolder {

        TextView createTimeView;
        TextView planNtypeNameView;
        TextView planTypeNameView;
        TextView planContentView;
        LinearLayout recordContainer;
        LinearLayout planTypeNameLayout;
        LinearLayout planContentLayout;

        public PlanViewHolder(View itemView) {
            super(itemView);

            createTimeView = (TextView) itemView.findViewById(R.id.tv_createTime);
            planNtypeNameView = (TextView) itemView.findViewById(R.id.tv_planNtypeName);
            planTypeNameView = (TextView) itemView.findViewById(R.id.tv_planTypeName);
            planContentView = (TextView) itemView.findViewById(R.id.tv_planContent);
            recordContainer = (LinearLayout) itemView.findViewById(R.id.record);
            planTypeNameLayout = (LinearLayout) itemView.findViewById(R.id.layout_planTypeName);
            planContentLayout = (LinearLayout) itemView.findViewById(R.id.layout_planContent);

        }
    }
}

/*
 * Turns a list of application records into RecyclerView rows. onCreateViewHolder inflates one item
 * layout, and the holder caches its text views once. onBindViewHolder then fills those views from
 * the record at each position. The showRevoke flag is fixed at construction and applies to every
 * row, deciding whether the revoke or the re-apply label is visible. A tap on a row goes to the
 * callback with only its position.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.ApplyInfo;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.util.ArrayList;

public class ApplyInfoAdapter extends RecyclerView.Adapter<ApplyInfoAdapter.ApplyViewHolder> {

    private ArrayList<ApplyInfo> infos;
    private Context context;
    private ItemClickCallback callback;
    private boolean showRevoke; // true显示撤销 false显示再次申请

    public ApplyInfoAdapter(Context context, ArrayList<ApplyInfo> infos, boolean showRevoke, ItemClickCallback callback) {
        this.context = context;
        this.infos = infos;
        this.showRevoke = showRevoke;
        this.callback = callback;
    }

    /**
     * Reports only the position; the view argument is not passed on, and with a null callback a
     * tap does nothing.
     */
    private void onItemClick(int position, View view) {
        if (callback != null) {
            callback.callback(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ApplyViewHolder holder, final int position) {
        final ApplyInfo info = infos.get(position);
        // A null entry returns before any view is touched, so a recycled holder keeps the text its
        // previous bind set.
        if (info == null) {
            return;
        }
        holder.applyCodeView.setText(String.format(context.getString(R.string.apply_code), info.getApplyCode()));

        String planMonth = info.getPlanMonth();
        // Keeps everything before the last hyphen: a 10-character value whose last hyphen is at
        // index 7 becomes its first 7 characters. A value with no hyphen makes lastIndexOf return
        // -1, and substring then throws.
        planMonth = planMonth.substring(0, planMonth.lastIndexOf("-"));
        holder.planMonthView.setText(String.format(context.getString(R.string.plan_month), planMonth));

        holder.typeView.setText(info.getAttTypeName());
        // The row's type name is compared with one literal name to choose orange or green text. A
        // null type name would throw here.
        if (info.getAttTypeName().equals("耗材")) {
            holder.typeView.setTextColor(ContextCompat.getColor(context, R.color.color_FF943D));
        } else {
            holder.typeView.setTextColor(ContextCompat.getColor(context, R.color.color_52CC9B));
        }

        holder.officeNameView.setText(info.getHospitalName() + "-" + info.getOfficeName());
        holder.accountClassNameView.setText(info.getAccountClassName());
        holder.applyDateView.setText(info.getApplyDate());

        // The charge is formatted by numberFormat4, prefixed with the yuan sign and styled as a
        // span with RMBStyle12 before being set on the view.
        final String amount = AppUtils.numberFormat4(info.getApplyCharge());
        final SpannableStringBuilder sp = AppUtils.getAmoutStyle(context, "¥" + amount, R.style.RMBStyle12);
        holder.applyChargeView.setText(sp);

        // Both visibilities are set on every bind so exactly one of the two labels shows, whatever
        // a recycled holder had before.
        if (showRevoke) {
            holder.btnRevoke.setVisibility(View.VISIBLE);
            holder.btnReApply.setVisibility(View.GONE);
        } else {
            holder.btnRevoke.setVisibility(View.GONE);
            holder.btnReApply.setVisibility(View.VISIBLE);
        }

        // The position is captured when the row is bound, so the callback receives the index as it
        // was at that bind.
        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    @NonNull
    @Override
    public ApplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_applyinfo, parent, false);
        ApplyViewHolder holder = new ApplyViewHolder(view);

        return holder;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor is used directly and must not be null.
        return infos.size();
    }

    class ApplyViewHolder extends RecyclerView.ViewHolder {

        TextView applyCodeView, planMonthView, typeView, officeNameView, accountClassNameView, applyDateView, applyChargeView, btnRevoke, btnReApply;

        public ApplyViewHolder(View itemView) {
            super(itemView);
            applyCodeView = itemView.findViewById(R.id.applyCode);
            planMonthView = itemView.findViewById(R.id.planMonth);
            typeView = itemView.findViewById(R.id.type);
            officeNameView = itemView.findViewById(R.id.officeName);
            accountClassNameView = itemView.findViewById(R.id.accountClassName);
            applyDateView = itemView.findViewById(R.id.applyDate);
            applyChargeView = itemView.findViewById(R.id.applyCharge);
            btnRevoke = itemView.findViewById(R.id.btnRevoke);
            btnReApply = itemView.findViewById(R.id.btnReApply);
        }
    }

}

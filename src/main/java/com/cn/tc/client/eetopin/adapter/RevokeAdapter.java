/*
 * Shows material lines on a reapply screen. Each row shows a material's name, unit, maker, origin,
 * model and spec, the apply count, a ¥-styled unit price, and a ¥-styled total equal to price
 * times count. A row whose material info is null is blanked out. The price layout is hidden on
 * every bound row, and styling uses the Context from the two-argument constructor.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.MaterialInfo;
import com.cn.tc.client.eetopin.entity.PaginationDetailItem;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.util.ArrayList;

public class RevokeAdapter extends RecyclerView.Adapter<RevokeAdapter.RevokeViewHolder> {
    private Context context;
    private ArrayList<PaginationDetailItem> items;

    /**
     * Leaves items and context null. getItemCount then returns 0, so nothing is bound.
     */
    public RevokeAdapter() {
    }

    public RevokeAdapter(Context context, ArrayList<PaginationDetailItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RevokeViewHolder holder, int position) {
        PaginationDetailItem paginationDetail = items.get(position);

        MaterialInfo info = new MaterialInfo();
        if (paginationDetail != null) {
            // The item's own material info is used here, and it may be null; that case is handled
            // just below.
            info = paginationDetail.getMaterialInfo();

        }

        // Missing material info clears the row and stops binding.
        if (info == null) {
            holder.materialNameView.setText("");
            holder.materialUnitView.setText("");
            holder.companyView.setText("");
            holder.produceAreaView.setText("");
            holder.materialModelView.setText("");
            holder.materialSpecView.setText("");
            holder.materialPriceView.setText("");
            holder.applyNumView.setText("");
            holder.applyPriceView.setText("");
            return;
        }

        holder.materialNameView.setText(info.getMaterialName());
        holder.materialUnitView.setText(info.getMaterialUnit());
        holder.companyView.setText(info.getCompanyGeneralName());
        holder.produceAreaView.setText(info.getProduceArea());
        holder.materialModelView.setText(info.getMaterialModel());
        holder.materialSpecView.setText(info.getMaterialSpec());

        // The price layout is hidden on every row that reaches this point.
        holder.priceLayout.setVisibility(View.GONE);

        // The apply count is displayed as the raw string; it is parsed further down for the total.
        holder.applyNumView.setText(paginationDetail.getApplyNum());

        // The unit price is formatted by AppUtils.numberFormat4, prefixed with ¥, and styled with
        // RMBStyle12.
        String price = AppUtils.numberFormat4(info.getMaterialPrice());

        SpannableStringBuilder spannableString = AppUtils.getAmoutStyle(context, "¥" + price,
                R.style.RMBStyle12);
        holder.materialPriceView.setText(spannableString);

        // parseDouble throws NumberFormatException for non-numeric text and NullPointerException
        // for null, so the apply count must be a numeric string.
        double num = Double.parseDouble(paginationDetail.getApplyNum());

        // Total is price times count before formatting; for example, price 2.5 and count "3" give
        // 7.5.
        String totalPrice = AppUtils.numberFormat4(info.getMaterialPrice() * num);

        SpannableStringBuilder totalPriceString = AppUtils.getAmoutStyle(context, "¥" +
                totalPrice, R.style.RMBStyle12);

        holder.applyPriceView.setText(totalPriceString);
    }

    @NonNull
    @Override
    public RevokeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so creating views does not rely on the stored
        // context.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_reapply_materialinfo, parent, false);
        return new RevokeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list, as left by the no-argument constructor, reports zero rows.
        return items == null ? 0 : items.size();
    }

    class RevokeViewHolder extends RecyclerView.ViewHolder {

        TextView materialNameView;
        TextView materialUnitView;
        TextView companyView;
        TextView produceAreaView;
        TextView materialModelView;
        TextView materialSpecView;
        TextView materialPriceView;
        RelativeLayout priceLayout;
        TextView applyNumView;
        TextView applyPriceView;

        public RevokeViewHolder(View view) {
            super(view);
            materialNameView = (TextView) view.findViewById(R.id.tv_materialName);
            materialUnitView = (TextView) view.findViewById(R.id.tv_materialUnit);
            companyView = (TextView) view.findViewById(R.id.tv_company);
            produceAreaView = (TextView) view.findViewById(R.id.tv_produceArea);
            materialModelView = (TextView) view.findViewById(R.id.tv_materialModel);
            materialSpecView = (TextView) view.findViewById(R.id.tv_materialSpec);
            materialPriceView = (TextView) view.findViewById(R.id.tv_materialPrice);
            priceLayout = (RelativeLayout) view.findViewById(R.id.layout_price);
            applyNumView = (TextView) view.findViewById(R.id.tv_applyNum);
            applyPriceView = (TextView) view.findViewById(R.id.tv_applyPrice);

        }
    }

}

/*
 * Binds editable material rows in an application. Each row shows the material details, the unit
 * price, the requested count, and a line total of applyNum × applyItemPrice. The minus button, the
 * add button and the count text each report their view and the bound position to the
 * OnItemOperateListener. The adapter never changes a count itself, so the listener must update the
 * item and rebind the row for the new count and total to appear.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.ApplyMaterial;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.util.List;

public class MaterialDetailAdapter extends CommonRvAdapter<ApplyMaterial> {

    Context context;
    private OnItemOperateListener listener;

    public MaterialDetailAdapter(Context context, int layoutId, List<ApplyMaterial> itemList) {
        super(layoutId, itemList);
        this.context = context;
    }

    @Override
    public void bindItem(CommonRvViewHolder holder, final int position, ApplyMaterial applyMaterial) {
        holder.setText(R.id.tv_materialName, applyMaterial.getMaterialInfo().getMaterialName());
        holder.setText(R.id.tv_materialUnit, applyMaterial.getMaterialInfo().getMaterialUnit());
        holder.setText(R.id.tv_company, applyMaterial.getMaterialInfo().getCompanyGeneralName());
        holder.setText(R.id.tv_produceArea, applyMaterial.getMaterialInfo().getProduceArea());
        holder.setText(R.id.tv_materialModel, applyMaterial.getMaterialInfo().getMaterialModel());
        holder.setText(R.id.tv_materialSpec, applyMaterial.getMaterialInfo().getMaterialSpec());
        String applyNum = applyMaterial.getApplyNum();
        // num is both displayed and parsed again below, so numberFormat's output must be parseable
        // by parseDouble.
        final String num = AppUtils.numberFormat(applyNum);
        holder.setText(R.id.et_count, num);

        String applyItemPrice = applyMaterial.getApplyItemPrice();
        holder.setText(R.id.tv_materialPrice, "¥" + AppUtils.numberFormat4(applyMaterial.getMaterialInfo().getMaterialPrice()));
        // As with the count, both strings must parse as doubles; "00" is appended after
        // numberFormat's result.
        String itemTotal = "¥" + AppUtils.numberFormat(AppUtils.doubleMultiply(Double.parseDouble(applyNum),
                Double.parseDouble(applyItemPrice))) + "00";
        holder.setSpannableText(R.id.tv_totalPrice, AppUtils.getAmoutStyle(context, itemTotal, R.style.RMBStyle12));

        final ImageView ivMinus = (ImageView) holder.getView(R.id.iv_minus);
        final TextView tvCount = (TextView) holder.getView(R.id.et_count);
        final ImageView ivAdd = (ImageView) holder.getView(R.id.iv_add);

        // A count of 1 or less gets the btn_minus drawable and a higher count gets
        // btn_minus_black, so the minus button looks different once the count cannot go lower.
        if (Double.parseDouble(num) <= 1) {
            ivMinus.setImageResource(R.drawable.btn_minus);
        } else {
            ivMinus.setImageResource(R.drawable.btn_minus_black);
        }

        // Click listeners are replaced on every bind, so a recycled row reports its current
        // position. The listener field is read at click time and may still be null.
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMinus(v, position);
                }
            }
        });

        tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCountClick(v, position);
                }
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdd(v, position);
                }
            }
        });
    }

    public void setOnItemOperateListener(OnItemOperateListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen that owns the data. Each callback receives the clicked view and
     * the position the row was bound with.
     */
    public interface OnItemOperateListener {
        void onMinus(View view, int position);

        void onAdd(View view, int position);

        void onCountClick(View view, int position);
    }
}

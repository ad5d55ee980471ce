/*
 * Binds read-only rows of materials in an application: the material details, a unit price from the
 * material info, the requested count, and a line total. The line total multiplies applyNum by
 * applyItemPrice with AppUtils.doubleMultiply and renders it through getAmoutStyle.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.ApplyMaterial;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.util.List;

public class MaterialConfirmAdapter extends CommonRvAdapter<ApplyMaterial> {

    Context context;

    public MaterialConfirmAdapter(Context context, int layoutId, List<ApplyMaterial> itemList) {
        super(layoutId, itemList);
        this.context = context;
    }

    @Override
    public void bindItem(CommonRvViewHolder holder, int position, ApplyMaterial applyMaterial) {
        holder.setText(R.id.tv_materialName, applyMaterial.getMaterialInfo().getMaterialName());
        holder.setText(R.id.tv_materialUnit, applyMaterial.getMaterialInfo().getMaterialUnit());
        holder.setText(R.id.tv_company, applyMaterial.getMaterialInfo().getCompanyGeneralName());
        holder.setText(R.id.tv_produceArea, applyMaterial.getMaterialInfo().getProduceArea());
        holder.setText(R.id.tv_materialModel, applyMaterial.getMaterialInfo().getMaterialModel());
        holder.setText(R.id.tv_materialSpec, applyMaterial.getMaterialInfo().getMaterialSpec());
        // The unit price shown comes from the material info, while the total below uses the
        // application's own item price.
        holder.setText(R.id.tv_materialPrice, "¥" + AppUtils.numberFormat4(applyMaterial.getMaterialInfo().getMaterialPrice()));
        String applyNum = applyMaterial.getApplyNum();
        holder.setText(R.id.et_count, AppUtils.numberFormat(applyNum));

        String applyItemPrice = applyMaterial.getApplyItemPrice();
        // applyNum and applyItemPrice must both parse as doubles, or parseDouble throws. The
        // literal "00" is appended to whatever numberFormat returns for the product.
        String itemTotal = "¥" + AppUtils.numberFormat(AppUtils.doubleMultiply(Double.parseDouble(applyNum),
                Double.parseDouble(applyItemPrice))) + "00";
        holder.setSpannableText(R.id.tv_totalPrice, AppUtils.getAmoutStyle(context, itemTotal, R.style.RMBStyle12));
    }
}

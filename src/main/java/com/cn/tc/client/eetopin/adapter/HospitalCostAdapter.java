/*
 * Renders hospital charge lines through BaseQuickAdapter, which calls convert once per bound item
 * using the layout id given to the constructor. Each row shows the item name, the quantity with
 * its unit, the medicare type, the time and the charge formatted to two decimals.
 */
package com.cn.tc.client.eetopin.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.HospitalCostResonse;

import java.text.DecimalFormat;
import java.util.List;

public class HospitalCostAdapter extends BaseQuickAdapter<HospitalCostResonse.ChargeListBean, BaseViewHolder> {

    /**
     * The pattern "0.00" prints exactly two decimals and at least one integer digit: 12.5 gives
     * "12.50" and 0.3 gives "0.30".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public HospitalCostAdapter(int layoutResId, @Nullable List<HospitalCostResonse.ChargeListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HospitalCostResonse.ChargeListBean item) {
        helper.setText(R.id.tv_item_name, item.getItemName());
        helper.setText(R.id.tv_num, item.getItemNum() + item.getItemUnitName());
        helper.setText(R.id.tv_type, item.getMedicareTypeName());
        helper.setText(R.id.tv_time, item.getTime());
        // The charge arrives as a string, and "7" is shown as "¥ 7.00". parseDouble throws on null
        // or non-numeric text.
        helper.setText(R.id.tv_charge, "¥ " + decimalFormat.format(Double.parseDouble(item.getItemCharge())));
    }

}

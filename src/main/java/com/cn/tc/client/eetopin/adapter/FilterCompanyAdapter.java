/*
 * Binds company filter options. Each row shows getGeneralName and sets the text view's selected
 * state from isSelect, so styling tied to selection follows the flag stored on each item.
 */
package com.cn.tc.client.eetopin.adapter;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.FilterCompany;

import java.util.List;

public class FilterCompanyAdapter extends CommonRvAdapter<FilterCompany> {

    public FilterCompanyAdapter(int layoutId, List<FilterCompany> data) {
        super(layoutId, data);
    }

    @Override
    public void convert(CommonRvViewHolder holder, int i, FilterCompany o) {

        holder.setText(R.id.tv_name, o.getGeneralName());
        holder.setSelected(R.id.tv_name, o.isSelect());
    }
}

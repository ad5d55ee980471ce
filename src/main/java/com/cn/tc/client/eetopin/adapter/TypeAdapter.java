/*
 * Binds each MaterialType's name into tv_name and sets that view's selected state from isSelect.
 * Layout handling and the list both come from CommonRvAdapter.
 */
package com.cn.tc.client.eetopin.adapter;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.MaterialType;

public class TypeAdapter extends CommonRvAdapter<MaterialType> {

    @Override
    public void bindData(CommonRvViewHolder holder, int position, MaterialType item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setSelected(R.id.tv_name, item.isSelect());
    }

    protected TypeAdapter() {
        // Passes 0 as the base layout id.
        super(0);
    }
}

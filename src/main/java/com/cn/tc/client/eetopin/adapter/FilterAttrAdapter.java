/*
 * Binds material-attribute filter options. Each row shows getMaterialAttName and sets the text
 * view's selected state from isSelect, so styling tied to selection follows the item's own flag.
 */
package com.cn.tc.client.eetopin.adapter;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.FilterAttr;

import java.util.List;

public class FilterAttrAdapter extends CommonRvAdapter<FilterAttr> {

    public FilterAttrAdapter(int layoutId, List<FilterAttr> data) {
        super(layoutId, data);
    }

    @Override
    public void convert(CommonRvViewHolder holder, int i, FilterAttr o) {

        holder.setText(R.id.tv_name, o.getMaterialAttName());
        holder.setSelected(R.id.tv_name, o.isSelect());
    }
}

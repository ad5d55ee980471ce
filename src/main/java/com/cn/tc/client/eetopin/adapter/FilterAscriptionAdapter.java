/*
 * Binds account-class filter options. Each row shows getAccountClassName and sets the text view's
 * selected state from isSelect, so any styling tied to the selected state follows the item's flag.
 * That flag is the only selection state kept.
 */
package com.cn.tc.client.eetopin.adapter;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.FilterAscription;

import java.util.List;

public class FilterAscriptionAdapter extends CommonRvAdapter<FilterAscription> {

    public FilterAscriptionAdapter(int layoutId, List<FilterAscription> data) {
        super(layoutId, data);
    }

    @Override
    public void convert(CommonRvViewHolder holder, int i, FilterAscription o) {

        holder.setText(R.id.tv_name, o.getAccountClassName());
        holder.setSelected(R.id.tv_name, o.isSelect());
    }
}

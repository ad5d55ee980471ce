/*
 * Binds each CardConfigItem to a row by putting its image resource into iv_img and its name into
 * tv_name. The constructor's int is passed straight to CommonRvAdapter.
 */
package com.cn.tc.client.eetopin.adapter;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.CardConfigItem;

public class OrthoLinkCjAdapter extends CommonRvAdapter<CardConfigItem> {
    public OrthoLinkCjAdapter(int item) {
        super(item);
    }

    @Override
    public void convert(CommonRvViewHolder holder, int position, CardConfigItem item) {
        holder.setImageResource(R.id.iv_img,item.getImageRes());
        holder.setText(R.id.tv_name,item.getName());

    }
}

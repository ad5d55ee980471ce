/*
 * Shows PersonalCenterItem rows: the title always goes into tv_name, and a local drawable goes
 * into iv_img only when the item has one.
 */
package com.cn.tc.client.eetopin.adapter;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.PersonalCenterItem;

public class OrthoLinkRecordAdapter extends CommonRvAdapter<PersonalCenterItem> {
    public OrthoLinkRecordAdapter(int item) {
        super(item);
    }

    @Override
    public void convert(CommonRvViewHolder holder, int position, PersonalCenterItem item) {
        holder.setText(R.id.tv_name,item.getTitle());
        // A local image id of -1 means the item has none, so setImageResource is skipped for it.
        if (item.getLocalImg()!=-1){
            holder.setImageResource(R.id.iv_img,item.getLocalImg());
        }

    }
}

/*
 * Lists recommendation records as a numbered table. Each row shows a 1-based index, phone and time
 * on alternating backgrounds, and only the first row reveals the header section inside its layout.
 */
package com.cn.tc.client.eetopin.adapter;

import android.graphics.Color;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.RecommendRecord;

import java.util.List;

public class RecommendRecordAdapter extends CommonRvAdapter<RecommendRecord> {
    public RecommendRecordAdapter(int item, List<RecommendRecord> items) {
        super(item, items);
    }

    @Override
    public void convert(CommonRvViewHolder holder, int position, RecommendRecord item) {
        // Numbers rows from 1; position 0 shows "1" and position 9 shows "10".
        holder.setText(R.id.tv_num,"" + (position + 1));
        holder.setText(R.id.tv_phone,item.phone);
        holder.setText(R.id.tv_time,item.createTime);
        holder.setText(R.id.tv_time,item.createTime);
        // Even positions get the first colour and odd positions the second. For example, positions
        // 0, 1 and 2 come out white, grey and white.
        if (position%2==0){
            holder.setBackgroundColor(R.id.rl_bg, Color.parseColor("#ffffffff"));
        }
        else {
            holder.setBackgroundColor(R.id.rl_bg, Color.parseColor("#fff9f9f9"));
        }
        // The header block is part of every row's layout, so it is shown for position 0 and hidden
        // on every other row, including recycled ones.
        if (position==0){
            holder.setHidden(R.id.rl_header,false);
        }
        else {
            holder.setHidden(R.id.rl_header,true);
        }
    }
}

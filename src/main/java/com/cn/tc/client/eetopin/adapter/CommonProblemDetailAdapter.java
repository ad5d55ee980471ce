/*
 * Binds common-problem detail items to RecyclerView rows through BaseQuickAdapter, showing each
 * item's title as a question line and its content as an answer line.
 */
package com.cn.tc.client.eetopin.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.CommonProblemDetailItem;

import java.util.List;

/**
* @title: 常见问题详情
*/
public class CommonProblemDetailAdapter extends BaseQuickAdapter<CommonProblemDetailItem, BaseViewHolder> {

    public CommonProblemDetailAdapter(int layoutResId, @Nullable List<CommonProblemDetailItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommonProblemDetailItem item) {
        // The Q: and A: prefixes are added at bind time, not stored in the item, so a null title
        // shows as "Q:null"; the row layout must contain both tv_question and tv_answer.
        helper.setText(R.id.tv_question,"Q:"+item.getTitle());
        helper.setText(R.id.tv_answer,"A:"+item.getContent());
    }
}

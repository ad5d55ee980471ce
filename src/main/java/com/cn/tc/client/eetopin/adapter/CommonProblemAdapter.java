/*
 * Binds common-problem items to RecyclerView rows through BaseQuickAdapter, inflating each row
 * from the layout id given to the constructor and filling only its question text with the item's
 * name.
 */
package com.cn.tc.client.eetopin.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.CommonProblemItem;

import java.util.List;

/**
* @title: 常见问题
*/
public class CommonProblemAdapter extends BaseQuickAdapter<CommonProblemItem, BaseViewHolder> {

    public CommonProblemAdapter(int layoutResId, @Nullable List<CommonProblemItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommonProblemItem item) {
        // The layout passed to the constructor must contain a tv_question view; no other view in
        // the row is set here.
        helper.setText(R.id.tv_question,item.getName());
    }
}

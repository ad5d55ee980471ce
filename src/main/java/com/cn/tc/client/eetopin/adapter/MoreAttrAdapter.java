/*
 * Binds the rows of a filter-attribute list. A selected attribute gets blue text and a check
 * drawable on the left, 12 × 9 dp; an unselected one gets dark text and no drawable.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.FilterAttr;
import com.cn.tc.client.eetopin.utils.DisplayUtil;

import java.util.List;

public class MoreAttrAdapter extends CommonRvAdapter<FilterAttr> {

    Context context;

    public MoreAttrAdapter(Context context, int itemLayoutId, List<FilterAttr> itemList) {
        super(itemLayoutId, itemList);
        this.context = context;
    }

    @Override
    public void bindItem(CommonRvViewHolder holder, int position, FilterAttr item) {
        TextView tvTitle = (TextView) holder.getView(R.id.title);
        holder.setText(R.id.title, item.getMaterialAttName());

        if (item.isSelect()) {
            holder.setTextColor(R.id.title, ContextCompat.getColor(context, R.color.color_1998ff));
            Drawable dra = context.getResources().getDrawable(R.drawable.supplier_right);
            // setCompoundDrawables draws nothing unless the drawable's bounds are set, so the size
            // is fixed here.
            dra.setBounds(0, 0, DisplayUtil.getInstance().dip2px(12), DisplayUtil.getInstance().dip2px(9));
            tvTitle.setCompoundDrawables(dra, null, null, null);
            // The padding value is in pixels, not dp.
            tvTitle.setCompoundDrawablePadding(4);
        } else {
            // Clears the drawable so a recycled row that was selected does not keep its mark.
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color333333));
            tvTitle.setCompoundDrawables(null, null, null, null);
        }
    }
}

/*
 * Binds rows of submitted applications: code, plan month, hospital and office, class, date, a
 * styled amount and a coloured type label. Clicking the re-apply button passes the view and the
 * bound position to the OnReApplyListener given to setOnReApplyListener. The listener field is
 * read at click time, so it can be set before or after rows are bound.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.ApplyInfo;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.util.List;

public class MaterialAlreadyAdapter extends CommonRvAdapter<ApplyInfo> {
    Context context;
    private OnReApplyListener listener;

    public MaterialAlreadyAdapter(Context context, int layoutId, List<ApplyInfo> itemList) {
        super(layoutId, itemList);
        this.context = context;
    }

    @Override
    public void bindItem(CommonRvViewHolder holder, int position, ApplyInfo applyInfo) {
        // Reset on every bind because the row views are recycled.
        holder.setVisible(R.id.btnRevoke, true);
        holder.setText(R.id.btnReApply, "提交申请");
        holder.setText(R.id.applyCode, "申请单号 " + applyInfo.getApplyCode());
        //计划月份只展示年月
        String[] array = applyInfo.getPlanMonth().split("-");
        if (array.length > 2) {
            holder.setText(R.id.planMonth, "计划月份 " + array[0] + "-" + array[1]);
        } else {
            holder.setText(R.id.planMonth, "计划月份 " + applyInfo.getPlanMonth());
        }
        holder.setText(R.id.officeName, applyInfo.getHospitalName() + "-" + applyInfo.getOfficeName());
        holder.setText(R.id.accountClassName, applyInfo.getAccountClassName());
        holder.setText(R.id.applyDate, applyInfo.getApplyDate());
        String price = AppUtils.numberFormat4(applyInfo.getApplyCharge());
        holder.setSpannableText(R.id.applyCharge, AppUtils.getAmoutStyle(context, "¥" + price, R.style.RMBStyle12));
        holder.setText(R.id.type, applyInfo.getAttTypeName());
        // Exactly "设备" gets the green colour and any other name gets the orange one; a null type
        // name throws.
        if (applyInfo.getAttTypeName().equals("设备")) {
            holder.setTextColor(R.id.type, ContextCompat.getColor(context, R.color.color_52CC9B));
        } else {
            holder.setTextColor(R.id.type, ContextCompat.getColor(context, R.color.color_FF943D));
        }
        // The separator line is hidden only above the first row.
        if (position == 0) {
            holder.setVisible(R.id.line, false);
        } else {
            holder.setVisible(R.id.line, true);
        }
        ((TextView) holder.getView(R.id.btnReApply)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the one captured when the row was bound.
                    listener.onReApply(v, position);
                }
            }
        });
    }

    public void setOnReApplyListener(OnReApplyListener reApplyListener) {
        listener = reApplyListener;
    }

    public interface OnReApplyListener {
        void onReApply(View view, int position);
    }
}

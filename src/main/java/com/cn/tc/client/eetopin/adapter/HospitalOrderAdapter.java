/*
 * Builds hospital order rows from OrderHospital.DetailBean entries. Each row has a name, a colored
 * status, some always-visible info lines, a collapsible block of further details and a list of
 * grouped medicines. convert runs on every bind and rebuilds the dynamic parts: it clears three
 * containers, inflates one item_yz_info label/value row for each non-empty field, and inflates one
 * item_name_status row per doctorAdviceDetails entry. Expansion follows the item's isShowMore
 * flag. Clicks go to OrderMoreClickListener and OrderSubItemClickListener, both built from this
 * adapter with the row position, and the sub-item one also gets the index inside
 * doctorAdviceDetails.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.OrderHospital;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

public class HospitalOrderAdapter extends CommonRvAdapter<OrderHospital.DetailBean> {

    /**
     * Used to inflate info rows and to resolve status colors.
     */
    Context context;
    /**
     * Null until setItemClickListener is called.
     */
    OrderItemClickListener itemClickListener;

    public HospitalOrderAdapter(Context context, List<OrderHospital.DetailBean> hospitalOrders) {
        // Every row uses the item_zyyz layout.
        super(R.layout.item_zyyz, hospitalOrders);
        this.context = context;
    }

    @Override
    public void convert(CommonRvViewHolder helper, final int position, OrderHospital.DetailBean item) {
        LinearLayout ll_topInfo = (LinearLayout) helper.getView(R.id.ll_topInfo);
        LinearLayout ll_content = (LinearLayout) helper.getView(R.id.ll_content);
        LinearLayout ll_zf = (LinearLayout) helper.getView(R.id.ll_zf);
        helper.setText(R.id.tv_name, item.doctorAdviceName);
        // Status codes "2", "3" and "6" select green, light grey and orange text. For these codes
        // the text is replaced only when statusDesc is non-empty, and any other code blanks the
        // status text.
        if (item.status.equals("2")) {
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.color_52CC9B));
            if (!TextUtils.isEmpty(item.statusDesc)) {
                helper.setText(R.id.tv_status, item.statusDesc);
            }
        } else if (item.status.equals("3")) {
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.color_CCCCCC));
            if (!TextUtils.isEmpty(item.statusDesc)) {
                helper.setText(R.id.tv_status, item.statusDesc);
            }
        } else if (item.status.equals("6")) {
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.color_FF943D));
            if (!TextUtils.isEmpty(item.statusDesc)) {
                helper.setText(R.id.tv_status, item.statusDesc);
            }
        } else {
            helper.setText(R.id.tv_status, "");
        }

        // The listener gets this adapter and the row position captured at this bind.
        helper.getView(R.id.tv_showMore).setOnClickListener(new OrderMoreClickListener(this,position));


        // Only ll_content collapses; ll_topInfo and ll_zf ignore the flag, so usage and frequency
        // always show.
        if (item.isShowMore) {
            helper.setText(R.id.tv_showMore, "收起");
            ll_content.setVisibility(View.VISIBLE);
        } else {
            ll_content.setVisibility(View.GONE);
            helper.setText(R.id.tv_showMore, "显示更多");
        }

        // Holders are reused and everything below appends views, so without this clearing the rows
        // of earlier items would pile up on each rebind.
        ll_content.removeAllViews();
        ll_topInfo.removeAllViews();
        ll_zf.removeAllViews();

        // Each non-empty field adds one label/value row, while null or empty fields add nothing,
        // so a container can end up empty. The order of these blocks sets the display order.
        if (!TextUtils.isEmpty(item.usageName)) {
            // Inflating with a null parent means the root's layout_ attributes are not turned into
            // layout params; addView then applies the container's defaults.
            View view = View.inflate(context, R.layout.item_yz_info, null);
            TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
            TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
            tv_label.setText("用法");
            tv_info.setText(item.usageName);
            ll_topInfo.addView(view);
        }

        // Frequency also goes into the always-visible top container.
        if (!TextUtils.isEmpty(item.frequencyName)) {
            View view = View.inflate(context, R.layout.item_yz_info, null);
            TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
            TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
            tv_label.setText("频率");
            tv_info.setText(item.frequencyName);
            ll_topInfo.addView(view);
        }

        // Fields from here through entrust go into ll_content, which shows only while isShowMore
        // is true.
        if (!TextUtils.isEmpty(item.isLongTerm)) {
            View view = View.inflate(context, R.layout.item_yz_info, null);
            TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
            TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
            tv_label.setText("类别");
            tv_info.setText(item.isLongTerm);
            ll_content.addView(view);
        }

        if (!TextUtils.isEmpty(item.isSkinTest)) {
            View view = View.inflate(context, R.layout.item_yz_info, null);
            TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
            TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
            tv_label.setText("皮试");
            tv_info.setText(item.isSkinTest);
            ll_content.addView(view);
        }

        // beginTime is passed to TimeUtils with the pattern yyyy-MM-dd, so only the date part is
        // shown.
        if (!TextUtils.isEmpty(item.beginTime)) {
            View view = View.inflate(context, R.layout.item_yz_info, null);
            TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
            TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
            tv_label.setText("开始时间");
            tv_info.setText(TimeUtils.formatTimeFormMSStr(item.beginTime, "yyyy-MM-dd"));
            ll_content.addView(view);
        }

        if (!TextUtils.isEmpty(item.doctorName)) {
            View view = View.inflate(context, R.layout.item_yz_info, null);
            TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
            TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
            tv_label.setText("开单医生");
            tv_info.setText(item.doctorName);
            ll_content.addView(view);
        }

        // endTime gets the same date-only formatting as beginTime.
        if (!TextUtils.isEmpty(item.endTime)) {
            View view = View.inflate(context, R.layout.item_yz_info, null);
            TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
            TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
            tv_label.setText("结束时间");
            tv_info.setText(TimeUtils.formatTimeFormMSStr(item.endTime, "yyyy-MM-dd"));
            ll_content.addView(view);
        }

        if (!TextUtils.isEmpty(item.terminatorName)) {
            View view = View.inflate(context, R.layout.item_yz_info, null);
            TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
            TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
            tv_label.setText("结束医生");
            tv_info.setText(item.terminatorName);
            ll_content.addView(view);
        }

        if (!TextUtils.isEmpty(item.entrust)) {
            View view = View.inflate(context, R.layout.item_yz_info, null);
            TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
            TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
            tv_label.setText("嘱托");
            tv_info.setText(item.entrust);
            ll_content.addView(view);
        }

        // May be null, and that case is handled below.
        final List<OrderHospital.DetailBean.DoctorAdviceDetailsBean> modules = item.doctorAdviceDetails;

        // The grouped-medicine section is visible only when the list is non-null and non-empty.
        if (modules != null && modules.size() > 0) {
            ll_zf.setVisibility(View.VISIBLE);
            for (int i = 0; i < modules.size(); i++) {
                final int number = i;
                View view = LayoutInflater.from(context).inflate(R.layout.item_name_status,
                        null, false);
                ImageView iv_line = (ImageView) view.findViewById(R.id.iv_line);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                // Every entry but the last shows a separator image: with 3 entries, indices 0 and
                // 1 show it and index 2 hides it.
                if(i < modules.size() - 1 ){
                    iv_line.setVisibility(View.VISIBLE);
                }else{
                    iv_line.setVisibility(View.GONE);
                }
                // Each grouped medicine name gets the fixed prefix "【组方】".
                tv_name.setText("【组方】"+modules.get(i).medicineName);
                ll_zf.addView(view);

                // Passes both the outer row position and number, the index of this entry within
                // doctorAdviceDetails.
                view.setOnClickListener(new OrderSubItemClickListener(this,position,number));

            }
        } else {
            ll_zf.setVisibility(View.GONE);
        }

    }

    public void setItemClickListener(HospitalOrderAdapter.OrderItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * onItemClick receives a row position; onSubItemClick receives a row position plus an index
     * into that row's doctorAdviceDetails.
     */
    public interface OrderItemClickListener {
        void onItemClick(int position);

        void onSubItemClick(int position, int subPosition);
    }
}

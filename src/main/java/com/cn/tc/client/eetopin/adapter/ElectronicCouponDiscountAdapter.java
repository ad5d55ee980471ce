/*
 * Binds coupon discount entries to list rows: name, project code, counts, validity dates, price
 * and a status label. A status of 0 shows the row at full opacity with the label hidden. Any other
 * status dims shadowlayout to half opacity and shows the label, with text for the codes listed in
 * the switch.
 */
package com.cn.tc.client.eetopin.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.ElectronicCouponBean;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

public class ElectronicCouponDiscountAdapter extends BaseQuickAdapter<ElectronicCouponBean.DiscountBean, BaseViewHolder> {


    public ElectronicCouponDiscountAdapter(int layoutId, List<ElectronicCouponBean.DiscountBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ElectronicCouponBean.DiscountBean item) {
        helper.setText(R.id.tv_coupon_name, item.getTicketName());
        helper.setText(R.id.tv_ticket_id, "项目编码：" + item.getTicketCode());
        // For example, available 3 and total 5 give "可用3张,共5张".
        helper.setText(R.id.tv_coupon_number, "可用" + item.getAvailableNum() + "张,共" + item.getTotalNum() + "张");
        // enableTime and expiredTime hold millisecond timestamps as strings, and Long.parseLong
        // throws on null or non-numeric values. Each is formatted as yyyy/MM/dd and the two are
        // joined with " - ".
        helper.setText(R.id.tv_coupon_time, "可用日期：" + TimeUtils.FormatTimeFormMS(Long.parseLong(item.getEnableTime()), "yyyy/MM/dd") + " - " + TimeUtils.FormatTimeFormMS(Long.parseLong(item.getExpiredTime()), "yyyy/MM/dd"));
        SpannableStringBuilder span = new SpannableStringBuilder("¥" + item.getPrice());
        // Only index 0 to 1, the ¥ sign, gets 16 dip (true selects dip units). The price digits
        // keep the layout's text size, so "¥12.5" resizes just its first character.
        span.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) helper.getView(R.id.tv_coupon_price)).setText(span);

        TextView stateView = (TextView) helper.getView(R.id.tv_state);
        // status must be a numeric string, or parseInt throws. Both alpha and visibility are set
        // in every branch because rows are reused.
        if (Integer.parseInt(item.getStatus()) == 0) {
            stateView.setVisibility(View.GONE);
            helper.setAlpha(R.id.shadowlayout, 1);
        } else {
            stateView.setVisibility(View.VISIBLE);
            helper.setAlpha(R.id.shadowlayout, 0.5f);
            // The status is parsed again here, and each case maps one nonzero code to its label.
            switch (Integer.parseInt(item.getStatus())) {
                case -2:
                    stateView.setText("已注销");
                    break;
                case -1:
                    stateView.setText("已删除");
                    break;
                case 1:
                    stateView.setText("已用完");
                    break;
                case 2:
                    stateView.setText("过期");
                    break;
                case 3:
                    stateView.setText("待生效");
                    break;
            }
        }
    }
}

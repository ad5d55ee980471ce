/*
 * Binds cash-coupon rows: the code, available and total counts, a threshold rule, validity dates
 * converted from millisecond strings, and a price with an enlarged currency sign. The usage-range
 * text starts at one line, and an arrow expands it fully; the expanded state is written into the
 * bean with setTextViewShow. A status integer parsed from the bean decides whether the card is
 * fully opaque or half transparent with a state label.
 */
package com.cn.tc.client.eetopin.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.EllipsizingTextView;
import com.cn.tc.client.eetopin.entity.ElectronicCouponBean;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

public class ElectronicCouponCashAdapter extends BaseQuickAdapter<ElectronicCouponBean.CashBean, BaseViewHolder> {

    public ElectronicCouponCashAdapter(int layoutResId, List<ElectronicCouponBean.CashBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final ElectronicCouponBean.CashBean item) {
        helper.setText(R.id.tv_coupon_name, "现金券编码：" + item.getTicketCode());
        helper.setText(R.id.tv_coupon_number, "可用" + item.getAvailableNum() + "张,共" + item.getTotalNum() + "张");
        // A limitType of "1" yields the strict greater-than wording, and any other value yields
        // greater-or-equal. getLimitType must not return null here.
        helper.setText(R.id.tv_coupon_rule, "使用门槛：" + (item.getLimitType().equals("1") ? "大于" : "大于等于") + item.getLimitValue() + "元");
        // Enable and expiry times arrive as millisecond strings parsed with Long.parseLong, so a
        // non-numeric value throws. Both are formatted as yyyy/MM/dd.
        String beginTime = TimeUtils.FormatTimeFormMS(Long.parseLong(item.getEnableTime()), "yyyy/MM/dd");
        String endTime = TimeUtils.FormatTimeFormMS(Long.parseLong(item.getExpiredTime()), "yyyy/MM/dd");
        helper.setText(R.id.tv_coupon_time, beginTime + " - " + endTime);
        SpannableStringBuilder style = new SpannableStringBuilder("¥" + item.getPrice());
        // The span covers only index 0, the ¥ sign, and sizes it at 16dp, since the true flag
        // means dip units. The price digits keep the view's own size.
        style.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView tv = (TextView) helper.getView(R.id.tv_coupon_price);
        tv.setText(style);

        final EllipsizingTextView rangeTextView = (EllipsizingTextView) helper.getView(R.id.tv_coupon_position);
        final ImageView arrowView = (ImageView) helper.getView(R.id.iv_arrow_down);

        // Resets every bind to one line and the down arrow. The bean's textViewShow flag is
        // written on tap but not read back here, so a rebind always starts collapsed.
        rangeTextView.setMaxLines(1);
        arrowView.setImageResource(R.drawable.coupon_arrow_down);
        if (!TextUtils.isEmpty(item.getUseRange())) {
            rangeTextView.setText(item.getUseRange());
            rangeTextView.setVisibility(View.VISIBLE);

            // 判断TextView文字是否超过一行，超过则显示下拉箭头
            rangeTextView.setLinesChangeListener(1, isMoreThanSpecifiedLines->{
                arrowView.setVisibility(isMoreThanSpecifiedLines ? View.VISIBLE : View.GONE);
            });
        } else {
            // Without a range, both the text and the arrow are hidden, so the expand toggle cannot
            // be reached.
            rangeTextView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
        }

        /*************** 收起与展开 ***************/
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding removes the line limit with Integer.MAX_VALUE rather than capping it
                // at a fixed count.
                if (rangeTextView.getMaxLines() == 1) {
                    rangeTextView.setMaxLines(Integer.MAX_VALUE);
                    arrowView.setImageResource(R.drawable.coupon_arrow_up);
                    item.setTextViewShow(true);
                } else {
                    rangeTextView.setMaxLines(1);
                    arrowView.setImageResource(R.drawable.coupon_arrow_down);
                    item.setTextViewShow(false);
                }
            }
        });

        TextView tvCardState = helper.getView(R.id.tv_card_state);
        // Status 0 is the normal, fully opaque state. Any other value halves the alpha of
        // shadowlayout and shows the label. The label's text is set only for 1, 2, -1, -2 and 3,
        // and other nonzero values leave its text unchanged.
        int couponState = Integer.parseInt(item.getStatus());
        if (couponState == 0) {
            tvCardState.setVisibility(View.GONE);
            helper.setAlpha(R.id.shadowlayout, 1);
        } else {
            tvCardState.setVisibility(View.VISIBLE);
            helper.setAlpha(R.id.shadowlayout, 0.5f);
            switch (Integer.parseInt(item.getStatus())) {
                case 1:
                    tvCardState.setText("用完");
                    break;
                case 2:
                    tvCardState.setText("过期");
                    break;
                case -1:
                    tvCardState.setText("已删除");
                    break;
                case -2:
                    tvCardState.setText("已注销");
                    break;
                case 3:
                    tvCardState.setText("待生效");
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Renders coupon rows through CommonRvAdapter: the notice, a validity range written as start-end,
 * and a remark that starts at one line and can expand to three with an arrow. The status string
 * chooses the look. "1" and "2" dim the card with a foreground overlay and show a status image,
 * while any other value, including null, clears the overlay and hides the image. Only the first
 * row gets a top margin.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.custom.EllipsizingTextView;
import com.cn.tc.client.eetopin.entity.CouponItem;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.util.List;

public class CouponAdapter extends CommonRvAdapter<CouponItem> {

    Context context;
    public CouponAdapter(Context context,int layoutId, List<CouponItem> data) {
        super(layoutId, data);
        this.context = context;
    }

    @Override
    public void convert(CommonRvViewHolder holder, final int position, final CouponItem item) {

        final EllipsizingTextView mEllipsizingTextView = holder.getView(R.id.tv_remark);

        holder.setText(R.id.tv_notice,item.getCouponNotice());
        holder.setText(R.id.tv_time,item.getStart()+"-"+item.getEnd());
        holder.setText(R.id.tv_remark,item.getCouponRemark());
        FrameLayout layout_coupon = (FrameLayout) holder.getView(R.id.layout_coupon);

        // The first row gets a 4dp top margin, converted to pixels by AppUtils.dp2px, and every
        // other row resets it to zero. The reset is needed because a recycled view may still carry
        // the first row's margin. The cast expects layout_coupon to sit inside a RelativeLayout.
        if (position == 0){
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout_coupon.getLayoutParams();
            layoutParams1.setMargins(0, AppUtils.dp2px(context,4.0F),0,0);
            layout_coupon.setLayoutParams(layoutParams1);
        }else {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout_coupon.getLayoutParams();
            layoutParams1.setMargins(0,0,0,0);
            layout_coupon.setLayoutParams(layoutParams1);
        }

        // Status is compared as a string, and null is checked first, so a missing status falls
        // through to the normal appearance.
        if (item.getStatus() != null && item.getStatus().equals("1")){
            layout_coupon.setForeground(context.getResources().getDrawable(R.drawable.shape_bg_uselesscoupon));
            holder.setImageResource(R.id.iv_status,R.drawable.yishiyong);
            holder.setVisible(R.id.iv_status,true);
        }else if (item.getStatus() != null && item.getStatus().equals("2")){
            holder.setVisible(R.id.iv_status,true);
            layout_coupon.setForeground(context.getResources().getDrawable(R.drawable.shape_bg_uselesscoupon));
            holder.setImageResource(R.id.iv_status,R.drawable.yiguoqi);
        }else {
            // The transparent color replaces any overlay a recycled row kept from status 1 or 2,
            // and the normal card background is restored.
            layout_coupon.setForeground(context.getResources().getDrawable(R.color.transparent));
            holder.setVisible(R.id.iv_status,false);
            holder.setBackgroundRes(R.id.layout_coupon,R.drawable.shape_bg_coupons);
        }

        /**
         * 收起与展开
         */
        mEllipsizingTextView.setMaxLines(1);
        // This line and the one before it run on every bind, so a row recycled while expanded
        // starts collapsed with the down arrow.
        holder.setImageResource(R.id.img_down,R.drawable.icon_down_coupon);
        // The arrow's visibility follows the boolean the text view reports for the one-line
        // threshold. A short remark therefore shows no toggle.
        mEllipsizingTextView.setLinesChangeListener(1, new EllipsizingTextView.LinesChangeListener() {
            @Override
            public void addLinesListener(boolean isMoreThanSpecifiedLines) {
                holder.setVisible(R.id.img_down,isMoreThanSpecifiedLines);
            }
        });

        holder.getView(R.id.img_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between one and three lines and swaps the arrow icon to match. The state
                // lives only in the view, so rebinding the row collapses it again.
                if (mEllipsizingTextView.getMaxLines()==1){
                    mEllipsizingTextView.setMaxLines(3);
                    holder.setImageResource(R.id.img_down,R.drawable.icon_up_coupon);
                }else {
                    mEllipsizingTextView.setMaxLines(1);
                    holder.setImageResource(R.id.img_down,R.drawable.icon_down_coupon);
                }
            }
        });
    }
}

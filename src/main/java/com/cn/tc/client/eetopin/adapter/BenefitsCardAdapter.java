/*
 * Binds each BenefitsCardBean to a card row in a BaseQuickAdapter list. convert fills in the name,
 * points and discount, then formats the expiry, and finally picks the row's background, type label
 * and state icon from its adapter position and status. The first row is styled apart from the rest
 * and always shows the never-expiring label.
 */
package com.cn.tc.client.eetopin.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.BenefitsCardBean;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

public class BenefitsCardAdapter extends BaseQuickAdapter<BenefitsCardBean, BaseViewHolder> {
    /**
     * The layout id and initial list go straight to BaseQuickAdapter, which inflates that layout
     * for each row and calls convert to fill it.
     */
    public BenefitsCardAdapter(int layoutResId, List<BenefitsCardBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BenefitsCardBean item) {
        helper.setText(R.id.card_name, item.getCardTypeName());
        helper.setText(R.id.tv_number, "积分："+item.getPoint()+"分");
        helper.setText(R.id.tv_discount, item.getDiscountRate());
        // The expiry arrives as a string of milliseconds. That one exact value shows as never
        // expiring, and any other value is parsed as a long and formatted as a date, so a
        // non-numeric string throws NumberFormatException. An empty value clears the text.
        if(!TextUtils.isEmpty(item.getExpiredDate())){
            if (item.getExpiredDate().equals("32503651200000")) {
                helper.setText(R.id.tv_prescription, "有效期：一直有效");
            }else{
                helper.setText(R.id.tv_prescription, "有效期："+ TimeUtils.FormatTimeFormMS(Long.parseLong(item.getExpiredDate()), "yyyy-MM-dd"));
            }
        }else{
            helper.setText(R.id.tv_prescription, "");
        }
        // Row 0 ignores its status and overwrites the expiry text set above with the
        // never-expiring label.
        int adapterPosition = helper.getAdapterPosition();
        if(adapterPosition==0){
            helper.setBackgroundRes(R.id.ll_item,R.drawable.bg_dark_blue_gradient);
            helper.setVisible(R.id.card_type,true);  //卡类型
            helper.setGone(R.id.iv_card_state,false);
            helper.setVisible(R.id.tv_prescription,true);
            helper.setText(R.id.tv_prescription,"有效期：一直有效");
        }else{
            helper.setGone(R.id.card_type,false);
            if(item.getStatus()==1){
                helper.setGone(R.id.iv_card_state,false);
                helper.setVisible(R.id.tv_prescription,true);
                // Active cards cycle through three gradients by position; for example, position 4
                // gives 4 % 3 = 1, which is green.
                switch (adapterPosition%3){
                    case 0:
                        helper.setBackgroundRes(R.id.ll_item,R.drawable.bg_blue_gradient);
                        break;
                    case 1:
                        helper.setBackgroundRes(R.id.ll_item,R.drawable.bg_green_gradient);
                        break;
                    case 2:
                        helper.setBackgroundRes(R.id.ll_item,R.drawable.bg_orange_gradient);
                        break;
                }
            }else{
                // Any status other than 1 greys the row, shows the state icon and hides the
                // expiry. Only statuses 3, 4 and 6 set an icon here.
                helper.setBackgroundRes(R.id.ll_item,R.drawable.bg_cccccc_6);
                helper.setVisible(R.id.iv_card_state,true);
                helper.setGone(R.id.tv_prescription,false);
                switch (item.getStatus()){
                    case 3:
                        helper.setImageResource(R.id.iv_card_state,R.drawable.card_state_dongjie);
                        break;
                    case 4:
                        helper.setImageResource(R.id.iv_card_state,R.drawable.card_state_yiguoqi);
                        break;
                    case 6:
                        helper.setImageResource(R.id.iv_card_state,R.drawable.card_state_weijihuo);
                        break;
                }
            }
        }
    }
}

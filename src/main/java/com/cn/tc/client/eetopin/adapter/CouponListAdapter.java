/*
 * Shows a selectable coupon list with an extra "not use" row at adapter position 0, followed by
 * one row per coupon, so each adapter position is one higher than its list index. Selection is
 * tracked by an id string. "0" marks the not-use row, and any other value is matched against each
 * coupon's id. setSelectedId only changes the stored id, so the caller must refresh the adapter to
 * redraw the check boxes. While binding, each coupon's usability is computed from minAmount and
 * hospitalId and written back into the item with setCanUse. A click on any row reports its adapter
 * position through ItemClickCallback.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.custom.EllipsizingTextView;
import com.cn.tc.client.eetopin.entity.CouponItem;

import java.util.ArrayList;

public class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<CouponItem> coupons = new ArrayList<>();
    /**
     * selectedId decides which check box is filled. hospitalId and minAmount are fixed at
     * construction and drive the usability test.
     */
    private String selectedId,hospitalId,minAmount;
    private ItemClickCallback listener;


    public CouponListAdapter(Context context, ArrayList<CouponItem> coupons, String selectedId, String hospitalId, String minAmount, ItemClickCallback listener) {
        this.context = context;
        this.coupons = coupons;
        this.selectedId = selectedId;
        this.hospitalId = hospitalId;
        this.minAmount = minAmount;
        this.listener = listener;
    }

    /**
     * Subtracts one for the not-use row; for example, layout position 3 maps to coupons index 2.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition() - 1;
    }

    /**
     * Stores the id only; nothing is redrawn until the adapter is notified of a change.
     */
    public void setSelectedId(String selectedId){
        this.selectedId = selectedId;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the not-use row, so an empty coupon list still yields a count of 1.
        return coupons.size()+1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0){
            NotUseViewHolder notUseViewHolder = (NotUseViewHolder) holder;
            // The id "0" stands for choosing not to use a coupon.
            if (!TextUtils.isEmpty(selectedId) && selectedId.equals("0")){
                notUseViewHolder.checkView.setImageResource(R.drawable.check_box_push);
            }else {
                notUseViewHolder.checkView.setImageResource(R.drawable.check_box_normal);
            }
        }else if (getItemViewType(position) == 1){
            int pos = getDataPosition(holder);
            CouponItem item = coupons.get(pos);
            final CouponViewHolder couponHolder = (CouponViewHolder) holder;

            couponHolder.noticeView.setText(item.getCouponNotice());
            couponHolder.timeView.setText(item.getStart()+"-"+item.getEnd());
            couponHolder.remarkView.setText(item.getCouponRemark());

            if (!TextUtils.isEmpty(selectedId) && selectedId.equals(item.getCouponId()) ){
                couponHolder.checkView.setImageResource(R.drawable.check_box_push);
            }else {
                couponHolder.checkView.setImageResource(R.drawable.check_box_normal);
            }

            boolean isUse = false;

            // A coupon is usable only when its money value, parsed as a double, is at least
            // minAmount and hospitalId exactly matches an entry in its available-hospital list.
            // For example, money "20" with minAmount "15" passes the first test, and then the loop
            // looks for the id. A null or empty list leaves it unusable. Both amount strings must
            // parse as numbers.
            if (Double.valueOf(item.getCouponMoney()) >= Double.valueOf(minAmount)){
                ArrayList<String> list = item.getAvailableHospitals();
                if (list != null && list.size() >0){
                    for (int i = 0; i < list.size(); i++) {
                        if (hospitalId.equals(list.get(i))){
                            isUse = true;
                            break;
                        }
                    }
                }
            }

            //是否可用
            if (!isUse){
                // Unusable coupons get a dimming foreground. Usable ones get a transparent
                // foreground plus the normal background, so a recycled row loses any earlier
                // overlay.
                couponHolder.couponLayout.setForeground(context.getResources().getDrawable(R.drawable.shape_bg_uselesscoupon));
            }else {
                couponHolder.couponLayout.setForeground(context.getResources().getDrawable(R.color.transparent));
                couponHolder.couponLayout.setBackgroundResource(R.drawable.shape_bg_coupons);
            }
            // The computed flag is stored on the item itself, so it reflects the most recent bind
            // of that coupon's row.
            item.setCanUse(isUse);


            /**
             * 收起与展开
             */
            couponHolder.remarkView.setMaxLines(1);
            // Together with the line before it, this resets every bind to a collapsed remark and a
            // down arrow, so recycled rows do not keep an expanded remark.
            couponHolder.arrowView.setImageResource(R.drawable.icon_down_coupon);
            // The arrow is shown only when the text view reports more than one line of remark.
            couponHolder.remarkView.setLinesChangeListener(1, new EllipsizingTextView.LinesChangeListener() {
                @Override
                public void addLinesListener(boolean isMoreThanSpecifiedLines) {
                    couponHolder.arrowView.setVisibility(isMoreThanSpecifiedLines? View.VISIBLE:View.GONE);
                }
            });
            // Tapping anywhere in the remark area, not just the arrow, toggles between one and
            // three lines, and the arrow icon follows the state.
            couponHolder.remarkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (couponHolder.remarkView.getMaxLines() == 1){
                        couponHolder.remarkView.setMaxLines(3);
                        couponHolder.arrowView.setImageResource(R.drawable.icon_up_coupon);
                    }else {
                        couponHolder.remarkView.setMaxLines(1);
                        couponHolder.arrowView.setImageResource(R.drawable.icon_down_coupon);
                    }
                }
            });
        }

        // The listener captures the position passed to this bind. For coupon rows that is the list
        // index plus one, and the not-use row reports 0.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.callback(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0, which only position 0 gets, inflates the not-use layout. Every other type
        // inflates the coupon layout, matching getItemViewType.
        if (viewType == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_notuse_coupon,parent,false);
            NotUseViewHolder notUseViewHolder = new NotUseViewHolder(view);
            return notUseViewHolder;
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_coupon,parent,false);
            CouponViewHolder couponHolder = new CouponViewHolder(view);
            return couponHolder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return 0;
        }
        return 1;
    }

    /**
     * Holds the single check box of the not-use row.
     */
    class NotUseViewHolder extends RecyclerView.ViewHolder{

        private ImageView checkView;

        public NotUseViewHolder(View view) {
            super(view);
            checkView = view.findViewById(R.id.iv_check);
        }
    }

    class CouponViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView,noticeView,timeView;
        private EllipsizingTextView remarkView;
        private ImageView checkView,arrowView;
        private FrameLayout couponLayout;
        private RelativeLayout remarkLayout;

        public CouponViewHolder(View view){
            super(view);

            nameView = view.findViewById(R.id.tv_name);
            noticeView = view.findViewById(R.id.tv_notice);
            timeView = view.findViewById(R.id.tv_time);
            remarkView = view.findViewById(R.id.tv_remark);
            checkView = view.findViewById(R.id.iv_check);
            couponLayout = view.findViewById(R.id.layout_coupon);
            arrowView = view.findViewById(R.id.img_down);
            remarkLayout = view.findViewById(R.id.layout_remark);
        }

    }
}

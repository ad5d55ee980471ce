/*
 * Builds the rows of the user's shop-order list. getView inflates item_shop_order only for a new
 * row and caches its views in a ViewHolder. It then writes the hospital, status text, product
 * lines and totals. It picks the action buttons from the order status and wires every tap to the
 * screen's OrderItemListener with the current item and position.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.MyShopOrderListActivity.OrderItemListener;
import com.cn.tc.client.eetopin.entity.ProductItem;
import com.cn.tc.client.eetopin.entity.ShopOrderItem;

/**
 * The user's shop orders. Status 0 is unpaid (pay, delete), 1 paid and 2 commented (refund; comment
 * while is_comment is not "1"), 3 a refund under review (no actions). Row and button taps go to
 * the screen's OrderItemListener.
 */
public class ShopOrderAdapter extends BaseListAdapter<ShopOrderItem> {
    /**
     * Receives every tap on a row; getView calls it without a null check, so the screen must pass
     * one.
     */
    private OrderItemListener listener;

    public ShopOrderAdapter(Context context, OrderItemListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_order, null);
            holder = new ViewHolder();
            holder.hospital = (TextView) convertView.findViewById(R.id.order_hospital);
            holder.status = (TextView) convertView.findViewById(R.id.order_status);
            holder.products = (TextView) convertView.findViewById(R.id.order_products);
            holder.total = (TextView) convertView.findViewById(R.id.order_total);
            holder.delete = convertView.findViewById(R.id.order_delete);
            holder.refund = convertView.findViewById(R.id.order_refund);
            holder.comment = convertView.findViewById(R.id.order_comment);
            holder.pay = convertView.findViewById(R.id.order_pay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopOrderItem item = items.get(position);
        holder.hospital.setText(item.getHospital_name());
        holder.status.setText(item.getStatus_desc());
        // Product lines are joined with newlines and none comes before the first: products A x2
        // and B x1 give "A x2\nB x1".
        StringBuilder names = new StringBuilder();
        for (ProductItem product : item.getProductlist()) {
            if (names.length() > 0) {
                names.append('\n');
            }
            names.append(product.getName()).append(" x").append(product.getCount());
        }
        holder.products.setText(names);
        // The count and price are appended as returned, so 3 and 45.5 give "共3件 合计：¥45.5".
        holder.total.setText("共" + item.getTotal_count() + "件 合计：¥" + item.getTotal_price());

        int status = item.getStatus();
        // Only statuses 1 and 2 count as paid; status 3 is neither paid nor 0, so a refund under
        // review shows no buttons.
        boolean paid = status == 1 || status == 2;
        // Every button's visibility is set on each bind, so a recycled row never keeps the buttons
        // of the order it showed before.
        holder.pay.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        holder.refund.setVisibility(paid ? View.VISIBLE : View.GONE);
        // Status 2 with is_comment "0" shows refund and comment; status 1 with is_comment "1"
        // shows refund only.
        holder.comment.setVisibility(paid && !"1".equals(item.getIs_comment()) ? View.VISIBLE : View.GONE);

        // Listeners are replaced on each bind, so they capture this row's item and position and
        // not those of the order the recycled view held last.
        holder.hospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMerchantClick(item);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick(item);
            }
        });
        holder.refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onApplyRefundClick(item, position);
            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentClick(item, position);
            }
        });
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPayClick(item, position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        return convertView;
    }

    /**
     * Views of one order row, kept as the row's tag; the buttons are plain Views because only
     * their visibility and clicks are used.
     */
    static class ViewHolder {
        TextView hospital;
        TextView status;
        TextView products;
        TextView total;
        View delete;
        View refund;
        View comment;
        View pay;
    }
}

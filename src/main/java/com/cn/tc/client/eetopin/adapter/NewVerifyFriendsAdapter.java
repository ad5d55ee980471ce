/*
 * Lists incoming friend and merchant requests, each with an avatar, nickname, reason and a status
 * label that acts as an accept button while the request is pending. refresh copies a non-null list
 * into the adapter's own list. getView reuses a ViewHolder kept in the row tag and sends row taps
 * and button taps to the FriendListListener supplied at construction.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.NewFriendsListActivity;
import com.cn.tc.client.eetopin.entity.NewVerifyFriendItem;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;

import java.util.ArrayList;

public class NewVerifyFriendsAdapter extends BaseAdapter {

    private ArrayList<NewVerifyFriendItem> datalist = new ArrayList<NewVerifyFriendItem>();
    private Context context;
    private NewFriendsListActivity.FriendListListener callback;

    public NewVerifyFriendsAdapter(Context context, NewFriendsListActivity.FriendListListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * A null list is ignored and triggers no redraw; a non-null list, even an empty one, replaces
     * every row.
     */
    public void refresh(ArrayList<NewVerifyFriendItem> datalist) {
        if (datalist != null) {
            this.datalist.clear();
            this.datalist.addAll(datalist);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NewVerifyFriendItem item = datalist.get(position);
        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_newfriend, null);

            holder.img = (ImageView) convertView.findViewById(R.id.img_newfriend);
            holder.txt_nickname = (TextView) convertView.findViewById(R.id.txt_nickname);
            holder.txt_apply_reason = (TextView) convertView.findViewById(R.id.txt_apply_reason);
            holder.txt_apply_status = (TextView) convertView.findViewById(R.id.txt_apply_status);


            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // The default image follows the merchant flag and is set before the remote image loads, so
        // a recycled row does not keep the previous avatar while loading.
        if (item.getIs_merchant() == 1) {
            holder.img.setImageResource(R.drawable.def_mer_square);
        } else {
            holder.img.setImageResource(R.drawable.def_face_square);
        }
        UniversalImageLoader.getInstance().displayImage(item.getImg(), holder.img);
        holder.txt_nickname.setText(item.getNick_name());
        holder.txt_apply_reason.setText(item.getApply_reason());

        // Only statuses 0 and 1 set the label. Any other value leaves the text and style from
        // whichever row last used this view.
        switch (item.getApply_status()) {
            case 0:
                holder.txt_apply_status.setText("接受");
                updateTxtUI(holder.txt_apply_status, true);
                break;
            case 1:
                holder.txt_apply_status.setText("已添加");
                updateTxtUI(holder.txt_apply_status, false);
                break;
        }

        // A row with merchant flag 1 goes to onMerchantClick; any other value goes to onItemClick.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {

                    if (item.getIs_merchant() == 1)
                        callback.onMerchantClick(position);
                    else
                        callback.onItemClick(position);

                }
            }
        });

        holder.txt_apply_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button acts only while the status is 0. A merchant flag of 0 calls onAcceptFriend and
                // any other value calls onAttendMerchant. So a flag of 2 goes to onItemClick on a row tap but
                // to onAttendMerchant on this button.
                if (callback != null && item.getApply_status() == 0) {
                    if (item.getIs_merchant() == 0)
                        callback.onAcceptFriend(item);
                    else
                        callback.onAttendMerchant(item);

                }

            }
        });
        return convertView;
    }

    /**
     * true styles the label as a purple button with white text. false removes the background and
     * greys the text, so status 1 reads as plain text.
     */
    private void updateTxtUI(TextView tv, boolean isbtn) {
        if (isbtn) {
            tv.setBackgroundResource(R.drawable.corners_btn_bg_purple);
            tv.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            // 设置TextView的背景为透明
            tv.setBackgroundDrawable(null);
            tv.setTextColor(context.getResources().getColor(R.color.grey));
        }
    }

    /**
     * Child views looked up once for each inflated row and kept in its tag.
     */
    class ViewHolder {
        ImageView img;

        TextView txt_nickname;
        TextView txt_apply_reason;
        TextView txt_apply_status;
    }
}

/*
 * Backs a list of message entries, where each row shows an avatar, a nickname, a time, and either
 * comment text with face images swapped in or a like icon. getView reuses inflated rows through a
 * holder stored as the view's tag. Because rows are reused, each branch resets the views the other
 * branch changed. refresh swaps in a whole new list and redraws.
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
import com.cn.tc.client.eetopin.entity.DynamicMsg;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

/**
 * 动态
 */
public class FriendsAdapter extends BaseAdapter {

    protected Context context;
    /**
     * Read directly by getCount, getItem and getView, so it must be non-null before the view asks
     * for rows.
     */
    protected List<DynamicMsg> datalist;

    public FriendsAdapter(Context context, List<DynamicMsg> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes to that list
     * show up on the next redraw.
     */
    public void refresh(List<DynamicMsg> list) {
        datalist = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView img; // 头像
        TextView txt_nickname; // 昵称
        TextView tv_time; // 时间
        TextView tv_content; // 内容
        ImageView iv_zan;// 赞

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        DynamicMsg msg = datalist.get(position);


        // The first time a row is built, its child views are looked up once and cached in the tag,
        // so scrolling doesn't repeat findViewById.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_item_dynamicmsg_list, null);
            viewholder.img = (ImageView) convertView.findViewById(R.id.img_head);
            viewholder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
            viewholder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewholder.txt_nickname = (TextView) convertView.findViewById(R.id.txt_nickname);
            viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // The placeholder goes in first so a reused row doesn't show the previous row's avatar
        // while the loader fetches this one.
        viewholder.img.setImageResource(R.drawable.def_face_square);
        UniversalImageLoader.getInstance().displayImage(msg.getAvatar_pic(),
                viewholder.img);
        viewholder.txt_nickname.setText(msg.getNick_name());
        // Type "1" shows the content text. Any other type is shown as a like, with the text hidden
        // and cleared. The type must be non-null here.
        if (msg.getMsg_type().equals("1")) {// 评论
            viewholder.iv_zan.setVisibility(View.GONE);
            viewholder.tv_content.setVisibility(View.VISIBLE);
            viewholder.tv_content.setText(ReplaceAllFace.getreplaceface(context, msg.getContent()));

        } else {// 赞
            viewholder.iv_zan.setVisibility(View.VISIBLE);
            viewholder.tv_content.setVisibility(View.GONE);
            viewholder.tv_content.setText("");
        }
        // The create time is parsed as a decimal long before formatting. A non-numeric value makes
        // parseLong throw NumberFormatException.
        viewholder.tv_time.setText(TimeUtils.FormatTopicTime(Long
                .parseLong(msg.getCreate_time())));
        return convertView;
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

}

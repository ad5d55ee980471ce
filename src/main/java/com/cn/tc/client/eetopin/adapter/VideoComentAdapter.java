/*
 * Binds video comments into rows with avatar, nickname, formatted time, text and like count. A tap
 * on the like count is forwarded to an optional OnItemClickListener with the row position. The
 * like text's color and left icon both follow whether the current user liked the comment.
 */
package com.cn.tc.client.eetopin.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.VideoComment;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.utils.AppUtils;

public class VideoComentAdapter extends CommonRvAdapter<VideoComment> {

    private OnItemClickListener listener;

    public VideoComentAdapter(int layoutId, OnItemClickListener l) {
        super(layoutId);
        listener = l;
    }

    @Override
    public void bindData(CommonRvViewHolder holder, final int position, VideoComment item) {
        // Sets the default face first, so a recycled row does not keep a previous avatar if
        // ImageLoader2 sets no new image.
        holder.setImageResource(R.id.iv_head, R.drawable.def_face_square);
        ImageLoader2.getInstance().displayImage(item.getAvatar_url(), (ImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_nickname, item.getNick_name());
        holder.setText(R.id.tv_time, AppUtils.formatVideoTime(item.getGmt_create()));
        holder.setText(R.id.tv_comment, item.getComment());
        // A count of zero or less shows the placeholder word instead of a number; for example, 0
        // gives the placeholder and any positive count goes through formatNum.
        holder.setText(R.id.tv_zannum, item.getLike_num() <= 0 ? "赞" : AppUtils.formatNum(item.getLike_num()));
        holder.setTextColor(R.id.tv_zannum, Color.parseColor(item.getSelf_like() ? "#ffA545E6" : "#ff999999"));
        TextView zannum = (TextView) holder.getView(R.id.tv_zannum);
        // Uses the row view's own context, since this adapter holds none.
        AppUtils.drawLeft(holder.getConvertView().getContext(), zannum, item.getSelf_like() ? R.drawable.zan_comment_focused : R.drawable.zan_comment);
        zannum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and a null one makes the tap a no-op.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

        // mData is the base adapter's list; the separator line is hidden only under its last item.
        if (position == mData.size() - 1) {
            holder.setVisible(R.id.line, false);
        } else {
            holder.setVisible(R.id.line, true);
        }
    }
}

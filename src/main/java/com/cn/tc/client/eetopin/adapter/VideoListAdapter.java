/*
 * Binds videos into a two-column grid of cards. Each card gets a Glide-loaded cover, a formatted
 * duration and a title. resizeCover sets the cover container's size from the screen width on every
 * bind.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.VideoItem;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DisplayUtil;

public class VideoListAdapter extends CommonRvAdapter<VideoItem> {

    private final Context context;

    public VideoListAdapter(int layoutId, Context context) {
        super(layoutId);
        this.context = context;
    }

    @Override
    public void bindData(CommonRvViewHolder holder, int position, VideoItem item) {
        // Glide is scoped to the adapter's context rather than the row view.
        Glide.with(context).load(item.getCover_url()).into((ImageView)holder.getView(R.id.iv_cover));
        holder.setText(R.id.tv_duration, AppUtils.formatDuration(item.getDuration()));
        holder.setText(R.id.tv_title, item.getTitle());
        resizeCover(holder.getView(R.id.rl_left));
    }

    // Two columns separated by 12dp gaps, cover kept at 16:9
    private void resizeCover(View view) {
        // Example: a 1080px screen at density 3 makes 12dp 36px, so 1080 - 108 = 972, halved to
        // 486, and the height is 486*9/16 = 273 after integer division.
        int width = AppUtils.getScreenWidth(context)-DisplayUtil.getInstance().dip2px(12)*3;
        width = width /2;
        int height = width*9/16;
        // The cast requires rl_left to sit inside a LinearLayout; the params object is changed in
        // place.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) view.getLayoutParams();
        p.width = width;
        p.height = height;
    }
}

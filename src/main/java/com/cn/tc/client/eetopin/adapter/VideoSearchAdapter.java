/*
 * Binds video search results with a cover, a title whose keyword matches are highlighted, and
 * duration, play and like counts. setKeyword must run before any row binds, because bindData reads
 * the keyword directly. Both sides are lower-cased, so matching ignores case, but the title is
 * shown in lower case.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.VideoItem;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.utils.AppUtils;

public class VideoSearchAdapter extends CommonRvAdapter<VideoItem> {

    private final Context context;
    private String keyword;

    public VideoSearchAdapter(int layoutId, Context context) {
        super(layoutId);
        this.context = context;
    }

    @Override
    public void bindData(CommonRvViewHolder holder, int position, VideoItem item) {
        ImageLoader2.getInstance().displayImage(item.getCover_url(), (ImageView) holder.getView(R.id.iv_cover));
        // The displayed title is the lower-cased copy, so that the span indices line up with the
        // matched text.
        String temp = item.getTitle().toLowerCase();
        SpannableStringBuilder style = new SpannableStringBuilder(temp);
        // Highlight the search keyword inside the lower-cased title
        int start = 0;
        // An empty keyword skips the loop; indexOf would keep returning start and start would
        // never advance.
        while (!keyword.isEmpty() && start < temp.length()){
            int index = temp.indexOf(keyword, start);
            if(index == -1){
                break;
            }
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#A545E6")), index, index + keyword.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Search resumes after the match, so matches never overlap; title "abab ab" with
            // keyword "ab" highlights 0-2, 2-4 and 5-7.
            start = index + keyword.length();
        }
        holder.setSpannableText(R.id.tv_title, style);
        resizeCover(holder.getView(R.id.rl_left));
        holder.setText(R.id.tv_duration, AppUtils.formatDuration(item.getDuration()));
        holder.setText(R.id.tv_playnum, AppUtils.formatNum(item.getPlay_num()));
        holder.setText(R.id.tv_zannum, AppUtils.formatNum(item.getLike_num()));
    }

    // Cover takes 35% of the screen width at 16:9
    private void resizeCover(View view) {
        int width = AppUtils.getScreenWidth(context);
        // Example: a 1080px screen gives 1080*0.35 = 378, and the height is 378*9/16 = 212 after
        // integer division.
        width = (int)(width*0.35);
        int height = width*9/16;
        // The cast requires rl_left to sit inside a LinearLayout; the params object is changed in
        // place.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) view.getLayoutParams();
        p.width = width;
        p.height = height;
    }

    public void setKeyword(String keyword){
        // Lower-casing here matches the lower-cased title in bindData; a null argument throws.
        this.keyword = keyword.toLowerCase();
    }
}

/*
 * Binds rows of live broadcasts: a Glide cover sized to 16:9, a title, and a state badge chosen
 * from status and live_status. For rows that are live, a dot blinks. startBlink toggles the dot
 * and posts a delayed message to a WeakHandler, and handleMessage calls startBlink again, so each
 * tick schedules the next one. Every pending message carries its dot view as obj. updateStateView
 * removes the messages for its own dot before rebinding, while setData and
 * onDetachedFromRecyclerView drop all of them.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.LiveItem;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DisplayUtil;
import com.cn.tc.client.eetopin.utils.WeakHandler;

import java.util.List;

public class LiveListAdapter extends CommonRvAdapter<LiveItem> implements WeakHandler.MessageListener {
    private final Context context;
    private int stateFlag = 0;
    /**
     * Queue of blink ticks; each message has what 0 and the dot view to toggle as obj.
     */
    private WeakHandler<LiveListAdapter> handler;

    public LiveListAdapter(int layoutId, Context context) {
        super(layoutId);
        this.context = context;
        handler = new WeakHandler<>(this);
    }

    /*
        宽度撑满
     */
    private void adjustCoverSize(View view) {
        // Fills the screen width minus a 16 dp margin on each side. On a 1080 px screen at density
        // 3 the width is 1080 − 96 = 984, and the height is 984 × 9 / 16 = 553 after integer
        // division.
        int width = AppUtils.getScreenWidth(context) - DisplayUtil.getInstance().dip2px(16) * 2;
        int height = width * 9 / 16;
        // The cast needs rl_main's parent to be a LinearLayout. The params are changed in place
        // without setLayoutParams, so the new size applies at the row's next layout pass.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
    }

    @Override
    public void setData(List<LiveItem> data) {
        if (handler != null) {
            // Pending ticks still point at dot views that may show different items after the new
            // list is bound, so all of them are dropped before the data changes.
            handler.removeCallbacksAndMessages(null);
        }
        super.setData(data);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The queued blinks hold the rows' views, so they go with the list that shows them.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void bindItem(CommonRvViewHolder holder, int position, LiveItem item) {
        ImageView iv_cover = (ImageView) holder.getView(R.id.iv_cover);
        Glide.with(context).load(item.getCover_url()).into(iv_cover);
        holder.setText(R.id.tv_title, item.getTitle());
        updateStateView(holder, item);
        adjustCoverSize(holder.getView(R.id.rl_main));
    }

    private void updateStateView(CommonRvViewHolder holder, LiveItem item) {
        View llState = holder.getView(R.id.ll_state);
        TextView tvState = (TextView) holder.getView(R.id.tv_state);
        TextView tvNum = (TextView) holder.getView(R.id.tv_num);
        View vPot = holder.getView(R.id.v_pot);
        if (handler != null) {
            // Removes only this dot's pending tick (what 0, obj vPot). Without it, a recycled row
            // that was live would keep blinking after being bound to an item that is not live, or
            // would run two loops when bound to a live item again.
            handler.removeMessages(0, vPot);
        }

        int status = item.getStatus();
        int liveStatus = item.getLive_status();
        // status 3 takes priority over live_status and always shows the ended badge.
        if (status == 3) {
            llState.setBackgroundResource(R.drawable.round_bg_black);
            tvState.setText("已结束");
            tvNum.setVisibility(View.INVISIBLE);
            vPot.setVisibility(View.GONE);
        } else if (liveStatus == 1) {//预告
            llState.setBackgroundResource(R.drawable.round_bg_yellow);
            tvState.setText("预告");
            tvNum.setText(AppUtils.formatLiveListTime(item.getBegin_time()) + "开播");
            tvNum.setVisibility(View.VISIBLE);
            vPot.setVisibility(View.GONE);
        } else if (liveStatus == 2) {//直播中
            llState.setBackgroundResource(R.drawable.round_bg_red);
            tvState.setText("直播中");
            long onlineNum = item.getOnlineNum();
            if (onlineNum > 0) {
                // The shown count is onlineNum plus 49, so an onlineNum of 1 is formatted from 50.
                // A count of zero or less hides the number.
                tvNum.setText(AppUtils.formatNum(onlineNum + 49) + "人在看");
                tvNum.setVisibility(View.VISIBLE);
            } else {
                tvNum.setVisibility(View.INVISIBLE);
            }
            vPot.setVisibility(View.VISIBLE);

            // Starts a loop that toggles the dot every 500 ms until setData clears the handler's
            // messages, the row is bound again or the adapter leaves its list.
            startBlink(vPot);
        } else if (liveStatus == 3) {//已结束
            // A non-empty back_file_id marks an ended broadcast that has a recording, and the
            // number slot then offers the replay text.
            if (!TextUtils.isEmpty(item.getBack_file_id())) {//回看状态
                llState.setBackgroundResource(R.drawable.round_bg_black);
                tvState.setText("已结束");
                tvNum.setText("可看录像");
                tvNum.setVisibility(View.VISIBLE);
                vPot.setVisibility(View.GONE);
            } else {
                llState.setBackgroundResource(R.drawable.round_bg_black);
                tvState.setText("已结束");
                tvNum.setVisibility(View.INVISIBLE);
                vPot.setVisibility(View.GONE);
            }
        }
    }

    private void startBlink(View view) {
        if (handler == null) {
            return;
        }
        // Flips the current visibility, so the first call right after the dot is made VISIBLE
        // hides it at once. Later ticks alternate every 500 ms.
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = view;
        handler.sendMessageDelayed(message, 500);
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 0 is a blink tick; each one toggles its view and queues the next tick.
        if (msg.what == 0) {
            if (msg.obj != null && msg.obj instanceof View) {
                startBlink((View) msg.obj);
            }
        }
    }
}

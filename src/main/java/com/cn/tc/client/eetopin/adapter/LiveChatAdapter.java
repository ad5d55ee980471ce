/*
 * Renders live chat messages through the shared CommonRvAdapter. convert fills each row with the
 * sender name and message body on one line, colouring the name, and shows a send time only for
 * items flagged to show it. Send times are in seconds and are formatted as time of day when under
 * 24 hours old, otherwise as full date and time.
 */
package com.cn.tc.client.eetopin.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.ChatMessageItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LiveChatAdapter extends CommonRvAdapter<ChatMessageItem> {
    /**
     * Both formats are built once per adapter rather than per row, and they use the device's
     * default time zone and locale.
     */
    private SimpleDateFormat dateTimeFormat;
    private SimpleDateFormat timeFormat;

    public LiveChatAdapter(int layoutResId, List<ChatMessageItem> data) {
        super(layoutResId, data);
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeFormat = new SimpleDateFormat("HH:mm:ss");
    }

    @Override
    public void convert(CommonRvViewHolder holder, int position, ChatMessageItem item) {
        // A null or empty sender becomes "", so the line starts with ": " and the coloured span
        // covers only the colon.
        String from_name = TextUtils.isEmpty(item.getFrom_name())? "" : item.getFrom_name();

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
                from_name + ": " + item.getBody());

        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#A545E6"));
        // The end index is the name length plus one, so the colon is coloured too but the space
        // and body are not; for the name "Ann", indices 0 to 3 ("Ann:") are coloured.
        stringBuilder.setSpan(span, 0, from_name.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_name_content, stringBuilder);


        if (item.isShow_time()){
            String time = formatSendTime(item.getSend_time());
            holder.getView(R.id.tv_time).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_time, time);
        }else{
            // GONE is set explicitly because a recycled row may still show the time from an
            // earlier item.
            holder.getView(R.id.tv_time).setVisibility(View.GONE);
        }

    }

    /**
     * The timestamp is in seconds and is multiplied by 1000 for Date. A message sent 3000 s ago is
     * under 86400 s, so it shows only HH:mm:ss. A future timestamp gives a negative difference and
     * also gets the short form.
     */
    private String formatSendTime(long timestamp_s){
        long cur_second = System.currentTimeMillis()/1000;
        Date date = new Date(timestamp_s*1000);
        if ((cur_second - timestamp_s) < 3600*24){
            return timeFormat.format(date);
        }else{
            return dateTimeFormat.format(date);
        }
    }
}

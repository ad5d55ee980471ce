/*
 * Shows score changes as a timeline grouped by day. The constructor copies the records into the
 * adapter's own list and inserts label entries for today, yesterday and earlier. getItemViewType
 * returns 0 for labels and 1 for records, and both view-holder methods branch on that value.
 * Boolean fields record which labels were inserted, and countLabels adds them up.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.ChainUserScoreItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChainUserFinancAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ChainUserScoreItem> items = new ArrayList<>();

    /**
     * Set by insertDateLabels and never reset, so each kind of label is inserted at most once per
     * adapter.
     */
    boolean hasToday = false, hasYesterday = false, hasEarlier = false;

    public ChainUserFinancAdapter(Context context, ArrayList<ChainUserScoreItem> items) {
        this.context = context;
        // The field has just been initialised empty, so clear changes nothing. addAll copies the
        // references, so inserted labels land only in this list, and a null argument would throw.
        if (this.items != null) this.items.clear();
        this.items.addAll(items);

        insertDateLabels(); // 加入日期标签(今天,昨天,更早)

    }

    /**
     * 加入日期标签(今天,昨天,更早)
     */
    void insertDateLabels() {
        // Yesterday's date is today minus one calendar day. Both dates are formatted as yyyy-MM-dd
        // in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String yesLable = dateFormat.format(calendar.getTime()); // 昨天日期
        String todayLable = dateFormat.format(new Date()); // 今天日期

        // size() is read again on every pass because insertions grow the list. The today label
        // always goes to index 0; the other two go just before the current record, and ++i skips
        // past that record. Example: [today, yesterday, old] becomes [T, today, Y, yesterday, E,
        // old].
        for (int i = 0; i < items.size(); i++) {
            ChainUserScoreItem item = items.get(i);
            // Item times are in seconds, so they are multiplied by 1000 for Date.
            String roundTimeline = dateFormat.format(new Date(item.getTime() * 1000L));

            if (roundTimeline.equals(todayLable)) { // 今天
                if (!hasToday) { //未初始化
                    items.add(0, new ChainUserScoreItem(ChainUserScoreItem.TODAY)); // list第一条插入
                    ++i;
                    hasToday = true;
                }
            } else if (roundTimeline.equals(yesLable)) { // 昨天
                if (!hasYesterday) { //未初始化
                    items.add(i, new ChainUserScoreItem(ChainUserScoreItem.YESTERDAY));
                    ++i;
                    hasYesterday = true;
                }
            } else {
                if (!hasEarlier) { //未初始化
                    items.add(i, new ChainUserScoreItem(ChainUserScoreItem.EARLIER));
                    ++i;
                    hasEarlier = true;
                }
            }
        }
    }

    /**
     * 标签的数量
     */
    public int countLabels() {
        int count = 0;
        if (hasToday) {
            count++;
        }
        if (hasYesterday) {
            count++;
        }
        if (hasEarlier) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // A label whose content type is none of the three leaves the recycled text view unchanged.
        if (getItemViewType(i) == 0) { //日期类型
            LabelViewHolder viewHolder1 = (LabelViewHolder) viewHolder;
            int contentType = items.get(i).getContentType();

            if (contentType == ChainUserScoreItem.TODAY)
                viewHolder1.timeView.setText("今天");
            else if (contentType == ChainUserScoreItem.YESTERDAY)
                viewHolder1.timeView.setText("昨天");
            else if (contentType == ChainUserScoreItem.EARLIER)
                viewHolder1.timeView.setText("更早");
        } else if (getItemViewType(i) == 1) { // 普通类型
            ChainUserScoreItem item = items.get(i);
            ScoreViewHolder viewHolder1 = (ScoreViewHolder) viewHolder;
            viewHolder1.dotView.setImageResource(R.drawable.timeline_grey_circle);

            // A change type of "1" shows a green plus and anything else a red minus. A null change
            // type would throw.
            if (item.getChangeType().equals("1")) {
                viewHolder1.scoreView.setTextColor(ContextCompat.getColorStateList(context, R.color.color_52CC9B));
                viewHolder1.scoreView.setText("+" + item.getScore());
            } else {
                viewHolder1.scoreView.setTextColor(ContextCompat.getColorStateList(context, R.color.color_FC6860));
                viewHolder1.scoreView.setText("-" + item.getScore());
            }
            viewHolder1.reasonView.setText(item.getReason());
            viewHolder1.timeView.setText(TimeUtils.FormatTimeFormS(item.getTime(), "yyyy-MM-dd HH:mm"));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any content type other than NORMAL counts as a label.
        if (items.get(position).getContentType() != ChainUserScoreItem.NORMAL)
            return 0; // 日期类型(今天/昨天/更早)
        else
            return 1; // 普通类型
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == 0) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_score_label, viewGroup, false);
            LabelViewHolder labelViewHolder = new LabelViewHolder(itemView);

            // The purple dot is set once at creation because every label uses it. Record rows set
            // their grey dot on each bind.
            labelViewHolder.dotView.setImageResource(R.drawable.timeline_purple_circle);

            return labelViewHolder;
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_score, viewGroup, false);
            ScoreViewHolder scoreViewHolder = new ScoreViewHolder(itemView);

            return scoreViewHolder;
        }
    }

    class ScoreViewHolder extends RecyclerView.ViewHolder {

        private TextView scoreView;
        private TextView reasonView;
        private TextView timeView;
        private ImageView dotView;

        public ScoreViewHolder(View itemView) {
            super(itemView);
            scoreView = itemView.findViewById(R.id.tv_score);
            reasonView = itemView.findViewById(R.id.tv_reason);
            timeView = itemView.findViewById(R.id.time);
            dotView = itemView.findViewById(R.id.tvDot);
        }
    }


    class LabelViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private ImageView dotView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
            dotView = itemView.findViewById(R.id.tvDot);
        }
    }
}

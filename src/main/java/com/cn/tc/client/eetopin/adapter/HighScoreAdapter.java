/*
 * Binds a list of HighScore entries into RecyclerView rows, each showing an icon, a title, a
 * figure, a status and a description inflated from item_highscoretask. onCreateViewHolder inflates
 * a row, and the holder looks up its child views once. onBindViewHolder then fills those views
 * from the entry at that position and attaches a click listener built from this adapter and the
 * position. The list is held by reference, so after changing it the caller has to notify the
 * adapter before RecyclerView shows the change.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.HighScore;

import java.util.List;

public class HighScoreAdapter extends RecyclerView.Adapter<HighScoreAdapter.HighScoreViewHolder> {

    private Context context;
    private List<HighScore> highScores;

    /**
     * Stays null until setItemClickListener is called; the constructor does not set it.
     */
    HighScoreItemClickListener itemClickListener;

    public HighScoreAdapter(Context context, List<HighScore> highScores) {
        this.context = context;
        this.highScores = highScores;
    }

    @Override
    public int getItemCount() {
        return highScores.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HighScoreViewHolder holder, final int position) {
        // RecyclerView only asks for positions 0 to getItemCount() - 1, so the index always lies
        // inside highScores as long as the list has not shrunk without a notify.
        HighScore highScore = highScores.get(position);
        holder.logo.setImageResource(highScore.getResource());
        holder.title.setText(highScore.getTitle());
        holder.number.setText(highScore.getCalculation());
        holder.status.setText(highScore.getStatus());
        // The status view is selected only when its text equals "已认证". Both branches set the flag
        // because a recycled holder would otherwise keep the previous row's selected state.
        if (highScore.getStatus().equals("已认证")) {
            holder.status.setSelected(true);
        } else {
            holder.status.setSelected(false);
        }
        holder.description.setText(highScore.getDes());
        // The last row hides its divider: with 4 entries, position 3 gets GONE and positions 0 to
        // 2 get VISIBLE. The else branch restores the divider on a holder that last showed the
        // final row.
        if (position == highScores.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The position is captured at bind time and handed to a new listener together with this
        // adapter.
        holder.itemView.setOnClickListener(new HighScoreClickListener(this, position));
    }

    @NonNull
    @Override
    public HighScoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_highscoretask, parent, false);
        return new HighScoreViewHolder(v);
    }

    /**
     * Finds each child view once per inflated row, so binding needs no further lookups.
     */
    class HighScoreViewHolder extends RecyclerView.ViewHolder {

        ImageView logo;// 任务标志
        TextView title;// 任务标题
        TextView description;// 任务描述
        /**
         * Shows the entry's getCalculation value.
         */
        TextView number;
        TextView status;// 状态
        View divider;// 分隔线

        public HighScoreViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.iv_logo);
            title = itemView.findViewById(R.id.tv_title);
            description = itemView.findViewById(R.id.tv_des);
            number = itemView.findViewById(R.id.tv_num);
            status = itemView.findViewById(R.id.tv_do);
            divider = itemView.findViewById(R.id.v_line);
        }
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setItemClickListener(HighScoreItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callback that receives the position of a clicked row.
     */
    public interface HighScoreItemClickListener {

        void onItemClick(int position);
    }

}

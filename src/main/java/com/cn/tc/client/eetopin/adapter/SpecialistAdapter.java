/*
 * Adapts a list of specialists into booking rows for a RecyclerView. Each row shows the doctor's
 * name and title, a description that collapses to two lines, and a morning and an afternoon slot.
 * Each slot's state comes from the first register type for that half-day, from comparing the
 * server time in timeConf with its middle and end cut-offs, and from the preselected item. Tapping
 * a slot reports the row position to the SpecialistClickListener. The view holder keeps the
 * layout's default colors and drawables so that every bind can restore them before it applies the
 * row's state.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.SpecialistChooseActivity;
import com.cn.tc.client.eetopin.custom.EllipsizingTextView;
import com.cn.tc.client.eetopin.entity.RegisterTimeConfItem;
import com.cn.tc.client.eetopin.entity.RegisterTypeItem;
import com.cn.tc.client.eetopin.entity.SpecialistItem;

import java.util.ArrayList;

public class SpecialistAdapter extends RecyclerView.Adapter<SpecialistAdapter.SpecialistViewHolder> {
    private Context context;
    private ArrayList<SpecialistItem> items = new ArrayList<>();
    /**
     * The row whose doctor id equals this item's doctor id gets the highlighted slot; a null value
     * highlights nothing.
     */
    private SpecialistItem selectedItem;
    /**
     * Supplies the server time and the middle and end cut-offs; when it is null, no slot is closed
     * by time.
     */
    private RegisterTimeConfItem timeConf;
    private SpecialistChooseActivity.SpecialistClickListener listener;

    public SpecialistAdapter(Context context, ArrayList<SpecialistItem> items,
                             SpecialistItem select, RegisterTimeConfItem timeConf, SpecialistChooseActivity.SpecialistClickListener listener) {
        this.context = context;
        // Keeps the caller's list reference, so getItemCount and the last-row divider check read
        // whatever that list holds now.
        this.items = items;
        this.selectedItem = select;
        this.timeConf = timeConf;
        this.listener = listener;
    }

    class SpecialistViewHolder extends RecyclerView.ViewHolder {
        private TextView doctorName, title, amText, pmText, amStatus, pmStatus;
        private EllipsizingTextView content;
        private RelativeLayout contentLayout;
        private FrameLayout amLayout, pmLayout;
        private View divider;
        private ImageView arrowDown, amIcon, pmIcon;
        private ColorStateList amTextColors, pmTextColors, amStatusColors, pmStatusColors;
        private Drawable amIconDefault, pmIconDefault, amBgDefault, pmBgDefault;

        public SpecialistViewHolder(View itemView) {
            super(itemView);
            doctorName = itemView.findViewById(R.id.tv_doctorName);
            title = itemView.findViewById(R.id.tv_title);
            content = itemView.findViewById(R.id.tv_content);
            arrowDown = itemView.findViewById(R.id.img_down);
            divider = itemView.findViewById(R.id.divideLine);
            amIcon = itemView.findViewById(R.id.img_am);
            pmIcon = itemView.findViewById(R.id.img_pm);
            amText = itemView.findViewById(R.id.am);
            pmText = itemView.findViewById(R.id.pm);
            contentLayout = itemView.findViewById(R.id.layout_content);
            amLayout = itemView.findViewById(R.id.layout_am);
            pmLayout = itemView.findViewById(R.id.layout_pm);
            amStatus = itemView.findViewById(R.id.am_status);
            pmStatus = itemView.findViewById(R.id.pm_status);
            // These defaults are read once from the freshly inflated layout. A recycled holder may
            // still carry a previous row's white text, colored background or selected icon, and
            // these values are what onBindViewHolder resets to.
            amTextColors = amText.getTextColors();
            pmTextColors = pmText.getTextColors();
            amStatusColors = amStatus.getTextColors();
            pmStatusColors = pmStatus.getTextColors();
            amIconDefault = amIcon.getDrawable();
            pmIconDefault = pmIcon.getDrawable();
            amBgDefault = amLayout.getBackground();
            pmBgDefault = pmLayout.getBackground();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialistViewHolder holder, final int position) {
        final SpecialistItem item = items.get(position);
        // A null entry returns early, so a recycled holder keeps the text, styling and listeners
        // from its previous bind.
        if (item == null) {
            return;
        }
        final SpecialistViewHolder tmpHolder = holder;
        // Only the first register type of each half-day is used; a null or empty list leaves that
        // half at null, which shows the doctor-resting state.
        RegisterTypeItem am = null, pm = null;
        if(item.getTypesAM() != null && item.getTypesAM().size() > 0){
            am = item.getTypesAM().get(0);
        }

        if(item.getTypesPM() != null && item.getTypesPM().size() > 0){
            pm = item.getTypesPM().get(0);
        }
        holder.doctorName.setText(item.getDoctorName());
        holder.title.setText(item.getTitle());
        // An empty or null description hides the whole content block, arrow included, not just the
        // text.
        if (TextUtils.isEmpty(item.getContent())) {
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.content.setText(item.getContent());
        }
        // Each bind starts collapsed with the down arrow, because a recycled holder may have been
        // expanded by a tap on another row.
        holder.content.setMaxLines(2);
        holder.arrowDown.setImageResource(R.drawable.icon_down_coupon);
        // The arrow shows only when the full text needs more than two lines, since expanding a
        // shorter text would change nothing.
        holder.content.setLinesChangeListener(2, new EllipsizingTextView.LinesChangeListener() {
            @Override
            public void addLinesListener(boolean orginalIsEllpsized) {
                tmpHolder.arrowDown.setVisibility(orginalIsEllpsized ? View.VISIBLE : View.GONE);
            }
        });
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current max-line count is the expanded flag. Two means collapsed, so a tap
                // lifts the limit and flips the arrow up; any other value collapses back to two
                // lines.
                if (tmpHolder.content.getMaxLines() == 2) {
                    tmpHolder.content.setMaxLines(Integer.MAX_VALUE);
                    tmpHolder.arrowDown.setImageResource(R.drawable.icon_up_coupon);
                } else {
                    tmpHolder.content.setMaxLines(2);
                    tmpHolder.arrowDown.setImageResource(R.drawable.icon_down_coupon);
                }
            }
        });

        // The divider is hidden only under the last row, so it appears only between rows.
        if (position == items.size()-1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Restores the cached defaults before the time, quota and selection rules run, so a
        // recycled row shows only this item's state.
        holder.amLayout.setBackground(holder.amBgDefault);
        holder.pmLayout.setBackground(holder.pmBgDefault);
        holder.amIcon.setImageDrawable(holder.amIconDefault);
        holder.pmIcon.setImageDrawable(holder.pmIconDefault);
        holder.amText.setTextColor(holder.amTextColors);
        holder.pmText.setTextColor(holder.pmTextColors);
        holder.amStatus.setTextColor(holder.amStatusColors);
        holder.pmStatus.setTextColor(holder.pmStatusColors);
        final RegisterTypeItem finalAm = am;
        final RegisterTypeItem finalPm = pm;
        // The morning closes once the server time passes the middle cut-off; for example, a server
        // time of 13 against a middle of 12 disables it. A closed slot still shows its price, or
        // full or resting text, under the disabled overlay.
        if (timeConf != null && timeConf.getServerTime() > timeConf.getMiddle()){
            //限时上午
            holder.amLayout.setForeground(ContextCompat.getDrawable(context, R.drawable.shape_bg_doctor_dischosen));
            holder.amLayout.setEnabled(false);
            if(finalAm == null){
                holder.amStatus.setText("医生休息");
            }else {
                // A limit of "0" is shown as fully booked.
                if(finalAm.getLimit().equals("0")){
                    holder.amStatus.setText("已满号");
                }else {
                    holder.amStatus.setText("¥ " + finalAm.getPrice());
                }
            }
        } else {
            // Before the cut-off, the slot is disabled only when there is no morning type or its
            // limit is "0".
            if (finalAm == null) {
                holder.amLayout.setForeground(ContextCompat.getDrawable(context, R.drawable.shape_bg_doctor_dischosen));
                holder.amLayout.setEnabled(false);
                holder.amStatus.setText("医生休息");
            } else {
                if (finalAm.getLimit().equals("0")) {
                    holder.amLayout.setForeground(ContextCompat.getDrawable(context, R.drawable.shape_bg_doctor_dischosen));
                    holder.amLayout.setEnabled(false);
                    holder.amStatus.setText("已满号");
                } else {
                    // An open slot needs the overlay cleared, because a recycled holder may still
                    // carry the disabled foreground from another row.
                    holder.amLayout.setForeground(ContextCompat.getDrawable(context, R.color.transparent));
                    holder.amLayout.setBackgroundResource(R.drawable.shape_bg_doctorchosen);
                    holder.amLayout.setEnabled(true);
                    holder.amStatus.setText("¥ " + finalAm.getPrice());
                }
            }
        }

        //判断已过时间
        if (timeConf != null && timeConf.getServerTime() > timeConf.getEnd()){
            //限时下午
            holder.pmLayout.setForeground(ContextCompat.getDrawable(context, R.drawable.shape_bg_doctor_dischosen));
            // The afternoon follows the same rules as the morning but closes against the end
            // cut-off; with end 17, a server time of 18 disables it.
            holder.pmLayout.setEnabled(false);
            if(finalPm == null){
                holder.pmStatus.setText("医生休息");
            }else {
                if(finalPm.getLimit().equals("0")){
                    holder.pmStatus.setText("已满号");
                }else {
                    holder.pmStatus.setText("¥ " + finalPm.getPrice());
                }
            }
        } else {
            if (finalPm == null) {
                holder.pmLayout.setForeground(ContextCompat.getDrawable(context, R.drawable.shape_bg_doctor_dischosen));
                holder.pmLayout.setEnabled(false);
                holder.pmStatus.setText("医生休息");
            } else {
                if (finalPm.getLimit().equals("0")) {
                    holder.pmLayout.setForeground(ContextCompat.getDrawable(context, R.drawable.shape_bg_doctor_dischosen));
                    holder.pmLayout.setEnabled(false);
                    holder.pmStatus.setText("已满号");
                } else {
                    holder.pmLayout.setForeground(ContextCompat.getDrawable(context, R.color.transparent));
                    holder.pmLayout.setBackgroundResource(R.drawable.shape_bg_doctorchosen);
                    holder.pmLayout.setEnabled(true);
                    holder.pmStatus.setText("¥ " + finalPm.getPrice());
                }
            }
        }
        //反显选中
        if (selectedItem != null){
            // Matches by doctor id, so a selected item from another source still highlights the
            // right row.
            if(selectedItem.getDoctorId().equals(item.getDoctorId())){
                // Status 1 paints the morning slot in its highlight color with white icon and
                // text, status 2 the afternoon; any other status leaves both slots at the styling
                // set above.
                switch (selectedItem.getStatus()){
                    case 1:
                        holder.amLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FF943D));
                        holder.amIcon.setImageResource(R.drawable.am_white);
                        holder.amText.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFF));
                        holder.amStatus.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFF));
                        break;
                    case 2:
                        holder.pmLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_508CEE));
                        holder.pmIcon.setImageResource(R.drawable.pm_white);
                        holder.pmText.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFF));
                        holder.pmStatus.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFF));
                        break;
                }
            }
        }
        //监听
        holder.amLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time. Android does not deliver clicks to a
                // disabled view, so only the slots enabled above reach the listener.
                listener.onMorningSelected(position);
            }
        });
        holder.pmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAfternoonSelected(position);
            }
        });
    }

    @NonNull
    @Override
    public SpecialistViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent for layout params but does not attach, since RecyclerView adds
        // the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_specialist, viewGroup, false);
        return new SpecialistViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

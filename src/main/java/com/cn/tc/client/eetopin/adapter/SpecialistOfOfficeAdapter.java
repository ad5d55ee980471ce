/*
 * Adapts specialists of an office into rows with name, title, an expandable description and a
 * register button. A tap on the register button passes the row position to an ItemClickCallback.
 * The description width is derived from the screen width so ExpandTextView can measure its
 * collapsed text.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.custom.ExpandTextView;
import com.cn.tc.client.eetopin.entity.SpecialistItem;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.util.ArrayList;

public class SpecialistOfOfficeAdapter extends RecyclerView.Adapter<SpecialistOfOfficeAdapter.OfficeViewHolder> {
    private Context context;
    private ArrayList<SpecialistItem> items = new ArrayList<>();
    private ItemClickCallback listener;

    public SpecialistOfOfficeAdapter(Context context, ArrayList<SpecialistItem> items, ItemClickCallback listener) {
        this.context = context;
        // Keeps the caller's list reference rather than a copy, so changes to that list are
        // visible through getItemCount.
        this.items = items;
        this.listener = listener;
    }

    class OfficeViewHolder extends RecyclerView.ViewHolder {
        private TextView doctorName, title, registerButton;
        private ExpandTextView content;

        private View divider;

        public OfficeViewHolder(View itemView) {
            super(itemView);
            doctorName = itemView.findViewById(R.id.tv_doctorName);
            title = itemView.findViewById(R.id.tv_title);
            registerButton = itemView.findViewById(R.id.btn_register);
            content = itemView.findViewById(R.id.tv_content);
            divider = itemView.findViewById(R.id.divideLine);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull OfficeViewHolder holder, final int position) {
        // A null entry returns early and leaves the recycled holder showing its previous bind.
        final SpecialistItem item = items.get(position);
        if (item == null) {
            return;
        }
        final OfficeViewHolder tmpHolder = holder;
        holder.doctorName.setText(item.getDoctorName());
        holder.title.setText(item.getTitle());
        // The available text width is the screen width minus 68dp; on a 1080px screen at density 3
        // that is 1080 - 204 = 876px.
        int maxWidth = AppUtils.getScreenWidth(context) - AppUtils.dip2px(context, 68);

        // Width and the two-line limit are set before the text is supplied on every bind,
        // including rows whose content is hidden.
        holder.content.setAvailableWidth(maxWidth);
        holder.content.setMaxLines(2);

        if (TextUtils.isEmpty(item.getContent())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setCloseText(item.getContent());
        }

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only clears the view's click-expand flag when it is set; otherwise the tap
                // does nothing here.
                if (tmpHolder.content.isClickExpand()) {
                    tmpHolder.content.setClickExpand(false);
                }
            }
        });
        holder.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the register button reports the row, passing the position captured at this
                // bind.
                listener.callback(position);
            }
        });
        // INVISIBLE keeps the divider's space under the last row, unlike GONE.
        if (position == items.size()-1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    @NonNull
    @Override
    public OfficeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_specialistofoffice, viewGroup, false);
        return new OfficeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

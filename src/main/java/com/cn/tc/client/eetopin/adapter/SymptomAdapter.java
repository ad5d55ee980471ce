/*
 * Shows symptom names in a RecyclerView and reports a tap on a row's layout to an
 * ItemClickCallback with that row's position. The list is the caller's own reference, so its size
 * at call time drives getItemCount.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.SymptomItem;

import java.util.ArrayList;

public class SymptomAdapter extends RecyclerView.Adapter<SymptomAdapter.SymptomViewHolder> {
    private Context context;
    private ArrayList<SymptomItem> items;
    private ItemClickCallback listener;

    public SymptomAdapter(Context context, ArrayList<SymptomItem> items, ItemClickCallback listener) {
        this.context = context;
        // Stores the reference as given; a null list would fail at the first getItemCount.
        this.items = items;
        this.listener = listener;
    }

    class SymptomViewHolder extends RecyclerView.ViewHolder {
        private TextView symptomName;
        private RelativeLayout layout;
        public SymptomViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout_symptom);
            symptomName = itemView.findViewById(R.id.tv_symptom);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SymptomViewHolder holder, final int position) {
        // A null entry returns early, so the recycled holder keeps the previous name and click
        // listener.
        final SymptomItem item = items.get(position);
        if (item == null) {
            return;
        }
        holder.symptomName.setText(item.getSymptomName());
        // The listener is replaced on every bind so it carries this row's position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.callback(position);
            }
        });
    }

    @NonNull
    @Override
    public SymptomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent supplies layout params, and attach is false because RecyclerView adds the
        // view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_symptom, viewGroup, false);
        return new SymptomViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

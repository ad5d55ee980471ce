/*
 * Shows experts with their name, department and an avatar loaded through ImageLoader2, plus a find
 * button that reports the row's position. The listener is optional and is set after construction
 * through setListener. Until it is set, taps on the button do nothing.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.CircularImage;
import com.cn.tc.client.eetopin.entity.Expert;
import com.cn.tc.client.eetopin.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ExpertListAdapter extends RecyclerView.Adapter<ExpertListAdapter.ExpertViewHolder>{

    private Context context;
    private List<Expert> experts;

    /**
     * Receives the adapter position, captured at bind time, of the row whose find button was
     * tapped.
     */
    public interface OnExpertClickListener{
        void onExpertClick(int position);
    }

    private OnExpertClickListener listener;

    public ExpertListAdapter(Context context, ArrayList<Expert> experts){
        this.context = context;
        this.experts = experts;
    }

    @NonNull
    @Override
    public ExpertViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout parameters declared on the item's root view
        // in XML are not applied to the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_expert,null,false);
        ExpertViewHolder expertViewHolder = new ExpertViewHolder(view);
        return expertViewHolder;
    }

    public void setListener(OnExpertClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ExpertViewHolder holder, final int position) {
        Expert expert = experts.get(position);

        holder.nameView.setText(expert.getName());
        holder.departmentView.setText(expert.getDepartment());
        ImageLoader2.getInstance().displayImage(expert.getAvatarUrl(),holder.avatarView);

        holder.findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers the case where setListener was never called.
                if (listener != null) {
                    listener.onExpertClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return experts.size();
    }

    /**
     * Looks up the avatar, name, department and find-button views once per holder, so binding only
     * sets their content.
     */
    class ExpertViewHolder extends RecyclerView.ViewHolder{

        CircularImage avatarView;
        TextView nameView,departmentView,findButton;

        public ExpertViewHolder(View view){
            super(view);

            avatarView = view.findViewById(R.id.iv_avatar);
            nameView = view.findViewById(R.id.tv_name);
            departmentView = view.findViewById(R.id.tv_department);
            findButton = view.findViewById(R.id.tv_find);
        }
    }
}

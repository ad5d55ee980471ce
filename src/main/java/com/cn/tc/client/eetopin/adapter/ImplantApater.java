/*
 * Shows a list of implant records in a RecyclerView, one row per ArchivesImplantBean from the list
 * given to the constructor. onCreateViewHolder inflates the row layout, and the holder looks up
 * its three text views and its clickable layout once. onBindViewHolder then fills those views with
 * the labelled tooth position, implant doctor and repair doctor, and attaches an
 * ImplantClickListener built from this adapter and the row's position.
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
import com.cn.tc.client.eetopin.entity.ArchivesImplantBean;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;

import java.util.ArrayList;

public class ImplantApater extends RecyclerView.Adapter<ImplantApater.ImplantViewHolder> {

    /**
     * The caller's list is stored by reference, not copied, so later changes to it appear once the
     * adapter is notified; a null list would make getItemCount throw.
     */
    private ArrayList<ArchivesImplantBean> beans;
    private Context context;
    ItemClickCallback listener;

    public ImplantApater(Context context, ArrayList<ArchivesImplantBean> beans, ItemClickCallback listener) {
        this.context = context;
        this.beans = beans;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    @NonNull
    public ImplantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still lets the row's layout params be resolved against it.
        View convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_implant,parent,false);//解析布局文件
        return new ImplantViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull ImplantApater.ImplantViewHolder holder, int position) {

        ArchivesImplantBean bean = beans.get(position);
        // A null entry returns early, so a recycled row keeps the texts and click listener from
        // the item it showed before.
        if (bean ==null){
            return;
        }
        holder.toothBitText.setText("种植牙位 " + bean.getToothBit());
        holder.doctorNameText.setText("种植医生 " +bean.getDoctorName());
        holder.repireDoctorNameText.setText("修复医生 " +bean.getRepireDoctorName());
        // A new listener is created on every bind and holds this adapter and the position the row
        // has at that moment.
        holder.implantLayout.setOnClickListener(new ImplantClickListener(this,position));
    }

    class ImplantViewHolder extends RecyclerView.ViewHolder {

        TextView toothBitText,doctorNameText,repireDoctorNameText;
        RelativeLayout implantLayout;

        public ImplantViewHolder(View itemView) {
            super(itemView);

            toothBitText = itemView.findViewById(R.id.tv_toothBit);
            doctorNameText = itemView.findViewById(R.id.tv_doctorName);
            repireDoctorNameText = itemView.findViewById(R.id.tv_repireDoctorName);
            implantLayout = itemView.findViewById(R.id.layout_implant);
        }
    }
}

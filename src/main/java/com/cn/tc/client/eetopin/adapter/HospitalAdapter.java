/*
 * Lists merchant entries in RecyclerView rows with name, address, department mark, picture and,
 * when both positions are known, the distance from the device's current location. onBindViewHolder
 * reads the current latitude and longitude from EETOPINApplication and parses the merchant's
 * coordinates from strings. It then measures the distance between the two with the Baidu map
 * DistanceUtil. Rows are inflated from item_merachant, their views are cached in
 * MerchantViewHolder, and each row gets a click listener built from this adapter and its position.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.util.ArrayList;

public class HospitalAdapter extends RecyclerView.Adapter<HospitalAdapter.MerchantViewHolder> {

    private ArrayList<MerchantItem> merchants;
    private Context context;

    /**
     * Null until setItemClickListener is called.
     */
    HospitalItemClickListener itemClickListener;

    public HospitalAdapter(Context context, ArrayList<MerchantItem> merchants) {
        this.context = context;
        this.merchants = merchants;
    }

    @Override
    public int getItemCount() {
        return merchants.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MerchantViewHolder holder, final int position) {
        MerchantItem item = merchants.get(position);
        holder.name.setText(item.getMerchant_name());
        holder.address.setText(item.getMerchant_address());
        holder.department.setText(item.getDepartmentMark());

        // The default hospital drawable is set before the loader call, so a recycled holder starts
        // from this image rather than whatever the last row showed.
        holder.picture.setImageResource(R.drawable.icon_doctor_hospital);
        ImageLoader2.getInstance().displayImage(item.getImg(), holder.picture);

        // 分隔线
        if (position == merchants.size() - 1) {
            // The last row has no divider; the else branch puts it back on recycled holders that
            // once showed the last row.
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Distance is hidden when the device latitude is within 0.000001 of zero, which this check
        // reads as no location, or when either merchant coordinate string is null or empty.
        if (Math.abs(EETOPINApplication.getInstance().getLatitude()) < 0.000001 || TextUtils.isEmpty(item.getLatitude()) || TextUtils.isEmpty
                (item.getLongitude())) {
            holder.distance.setVisibility(View.GONE);
        } else {
            holder.distance.setVisibility(View.VISIBLE);
            double current_latitude = EETOPINApplication.getInstance().getLatitude();
            double current_longitude = EETOPINApplication.getInstance().getLongitude();
            // Coordinates are stored as strings; a non-numeric value makes Double.parseDouble
            // throw NumberFormatException during binding.
            double merchant_latitude = Double.parseDouble(item.getLatitude());
            double merchant_longitude = Double.parseDouble(item.getLongitude());
            // DistanceUtil returns the distance between the two points in meters.
            double distance = DistanceUtil.getDistance(new LatLng(merchant_latitude, merchant_longitude), new
                    LatLng(current_latitude, current_longitude));
            // Above 1000 m the text comes from AppUtils.showDis. Up to and including 1000 m it is
            // shown in whole meters: 523.6 becomes "524m", and exactly 1000.0 becomes "1000m".
            if (distance > 1000) {
                holder.distance.setText(AppUtils.showDis(distance));
            } else {
                holder.distance.setText(String.format("%.0fm", distance));
            }
        }

        // The position is captured at this bind and passed with the adapter to the new listener.
        holder.itemView.setOnClickListener(new HospitalClickListener(this, position));
    }

    @NonNull
    @Override
    public MerchantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_merachant, parent, false);
        return new MerchantViewHolder(v);
    }

    class MerchantViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView address;
        TextView department;// 科室标签
        TextView distance;// 距离
        ImageView picture;
        View divider;

        public MerchantViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            address = itemView.findViewById(R.id.tv_address);
            picture = itemView.findViewById(R.id.iv_pic);
            department = itemView.findViewById(R.id.tv_department);
            distance = itemView.findViewById(R.id.tv_distance);
            divider = itemView.findViewById(R.id.v_line);
        }
    }

    /**
     * Replaces any earlier listener; null clears it.
     */
    public void setItemClickListener(HospitalItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the position of a clicked merchant row.
     */
    public interface HospitalItemClickListener {

        void onItemClick(int position);
    }

}

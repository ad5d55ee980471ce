/*
 * Renders family doctor rows with a logo, name, rank and summary, taken from the datalist of
 * BaseRefreshAdapter. A tap on a row passes its position to the CallbackListener. getView reuses
 * inflated rows through the ViewHolder stored in each view's tag.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.FamilyDoctorItem;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.CallbackListener;

/**
 * 家庭医生列表adapter
 */
public class SelectFamilyDoctorAdapter extends BaseRefreshAdapter<FamilyDoctorItem> {
    /**
     * Kept here for inflating rows. It is the same context passed to super.
     */
    private Context context;
    /**
     * Must be non-null, or a row tap throws.
     */
    private CallbackListener callback;

    public SelectFamilyDoctorAdapter(Context ctx, CallbackListener callback) {
        super(ctx);
        context = ctx;
        this.callback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FamilyDoctorItem item = datalist.get(position);
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_family_doctor, null);
            vh.doctor_logo = (ImageView) convertView.findViewById(R.id.doctor_logo);
            vh.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);
            vh.doctor_rank = (TextView) convertView.findViewById(R.id.doctor_rank);
            vh.doctor_summary = (TextView) convertView.findViewById(R.id.doctor_summary);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The placeholder is set first, so a reused row doesn't show the previous doctor's logo
        // while the new one loads.
        vh.doctor_logo.setImageResource(R.drawable.def_doctorface_square);
        UniversalImageLoader.getInstance().displayImage(item.getLogo(), vh.doctor_logo);
        vh.doctor_name.setText(item.getName());
        vh.doctor_rank.setText(item.getRank());
        vh.doctor_summary.setText(item.getSummary());

        // A new listener is set on each bind and replaces the one from the row's previous
        // position, so a reused row reports the position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView doctor_logo;
        TextView doctor_name;
        TextView doctor_rank;
        TextView doctor_summary;
    }

}

/*
 * Lists hospitals in two groups, local ones first and then the others, in the datalist this class
 * extends. refresh rebuilds datalist from the two lists and keeps its own copy of each. getView
 * uses those copies to place a section title above the first entry of each group, unless the
 * adapter was made for scanning. Clicking a row reports its position through the CallbackListener.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.HopeHospitalItem;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.CallbackListener;

import java.util.ArrayList;

public class HopeHospitalAdapter extends BaseRefreshAdapter<HopeHospitalItem> {

    private ArrayList<HopeHospitalItem> localList = new ArrayList<HopeHospitalItem>();
    private ArrayList<HopeHospitalItem> otherList = new ArrayList<HopeHospitalItem>();
    private CallbackListener callback;
    private Context context;
    private boolean fromScan;

    class ViewHolder {
        ImageView img;
        TextView hospital_name;
        TextView hospital_address;
        TextView txtCity;
    }

    public HopeHospitalAdapter(Context context, CallbackListener callback,
                               boolean fromScan) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.fromScan = fromScan;
    }

    public void refresh(ArrayList<HopeHospitalItem> _localList,
                        ArrayList<HopeHospitalItem> _otherList) {
        // When both arguments are null, nothing changes. If only one is non-null, datalist holds
        // just that list, while the other group's saved copy stays as it was.
        if (_localList != null || _otherList != null) {
            // datalist is cleared before the lists are appended, so local entries come before the
            // others.
            datalist.clear();
            if (_localList != null) {
                localList.clear();
                localList.addAll(_localList);
                datalist.addAll(_localList);
            }
            if (_otherList != null) {
                otherList.clear();
                otherList.addAll(_otherList);
                datalist.addAll(_otherList);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        HopeHospitalItem hospitalItem = datalist.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_item_hope_hospital, null);
            viewHolder.txtCity = (TextView) convertView
                    .findViewById(R.id.txt_city);
            viewHolder.img = (ImageView) convertView
                    .findViewById(R.id.hospital_img);
            viewHolder.hospital_name = (TextView) convertView
                    .findViewById(R.id.hospital_name);
            viewHolder.hospital_address = (TextView) convertView
                    .findViewById(R.id.hospital_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 设置标题 在本市城市只在第一条显示
        if (fromScan) {
            // In scan mode no section titles show.
            viewHolder.txtCity.setVisibility(View.GONE);
        } else if (position == 0 && localList.size() > 0) {
            // The local title needs at least one local hospital and goes on row 0.
            viewHolder.txtCity.setVisibility(View.VISIBLE);
            viewHolder.txtCity.setText("本市医院");
        } else if (position == localList.size() && otherList.size() > 0) {
            // The other-hospitals title goes on the row whose index equals the local count, e.g.
            // with 4 local hospitals it lands on row 4, and with none it lands on row 0.
            viewHolder.txtCity.setVisibility(View.VISIBLE);
            viewHolder.txtCity.setText("其他医院");
        } else {
            // Hidden explicitly because a reused row may still show a title.
            viewHolder.txtCity.setVisibility(View.GONE);
        }
        // The placeholder covers the reused image until the loader draws this hospital's picture.
        viewHolder.img.setImageResource(R.drawable.def_hospital_square);

        UniversalImageLoader.getInstance().displayImage(hospitalItem.getImg(),
                viewHolder.img);
        viewHolder.hospital_name.setText(hospitalItem.getSubhospital_name());
        viewHolder.hospital_address.setText(hospitalItem.getHospital_address());

        // The listener is replaced on each bind so it captures the current position. callback must
        // be non-null.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.callback(position);
            }
        });

        return convertView;
    }

}

/*
 * Renders a list of DoctorInfo entries as rows with avatar, name, post and an introduction that
 * switches between a two-line summary and the full summary plus detail. The adapter keeps its own
 * list, which refresh replaces wholesale. getView binds each recycled row through a ViewHolder.
 * The expand control flips the item's showSummary flag, so the chosen state survives recycling and
 * is redrawn the same way on the next bind.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.DoctorInfo;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;

import java.util.ArrayList;

public class TeamDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter: refresh copies entries into it, so later changes to the caller's list
     * do not show until refresh is called again.
     */
    private ArrayList<DoctorInfo> datalist = new ArrayList<DoctorInfo>();

    public TeamDetailAdapter(Context context) {
        this.context = context;
    }

    public void refresh(ArrayList<DoctorInfo> data) {
        // A null argument is ignored and the old rows stay; an empty list clears all rows.
        if (data != null) {
            datalist.clear();
            datalist.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across a refresh.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DoctorInfo item = datalist.get(position);
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.doctor_detail, null);
            vh.contentview = (TextView) convertView.findViewById(R.id.intro_content);
            vh.avatar = (ImageView) convertView.findViewById(R.id.pic_header);
            vh.name = (TextView) convertView.findViewById(R.id.doctor_name);
            vh.title = (TextView) convertView.findViewById(R.id.title);
            vh.layoutmore = convertView.findViewById(R.id.item_doctor_detail_more);
            vh.showmore_text = (TextView) convertView.findViewById(R.id.showmore_text);
            vh.more_button = (ImageView) convertView.findViewById(R.id.more_button);

            // The holder is also tagged on the expand area so its click listener can reach the
            // row's views from the clicked view alone.
            vh.layoutmore.setTag(vh);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Only a null avatar gets the default picture; any non-null value, even an empty one, is
        // handed to the image loader.
        if (item.getAvatar() != null) {
            UniversalImageLoader.getInstance().displayImage(item.getAvatar(), vh.avatar);
        } else {
            vh.avatar.setImageResource(R.drawable.def_face_square);
        }
        vh.title.setText(item.getPost());
        vh.name.setText(item.getName());
        // showSummary true means collapsed: at most two lines, summary only, down arrow and the
        // "details" label. False means expanded: unlimited lines, summary, a blank line, then
        // detail, up arrow and the "collapse" label.
        if (item.getShowSummary()) {
            vh.contentview.setMaxLines(2);
            vh.contentview.setText(item.getSummary());
            vh.showmore_text.setText("详情");
            vh.more_button.setImageResource(R.drawable.icon_arrow_down_purple);
        } else {
            vh.contentview.setMaxLines(Integer.MAX_VALUE);
            StringBuilder str = new StringBuilder();
            str.append(item.getSummary());
            str.append("\n\n");
            str.append(item.getDetail());
            vh.contentview.setText(str);
            vh.showmore_text.setText("收起");
            vh.more_button.setImageResource(R.drawable.icon_arrow_up_purple);
        }
        vh.layoutmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHolder vh = (ViewHolder) view.getTag();
                if (vh != null) {
                    // The flag is flipped on the stored item and the views are updated directly
                    // without notifyDataSetChanged. Both branches repeat the rendering in getView
                    // and must be kept in step with it.
                    DoctorInfo doctorinfo = datalist.get(position);
                    boolean isshow = !doctorinfo.getShowSummary();
                    doctorinfo.setShowSummary(isshow);
                    StringBuilder str = new StringBuilder();
                    if (isshow) {
                        vh.contentview.setMaxLines(2);
                        str.append(doctorinfo.getSummary());
                        vh.showmore_text.setText("详情");
                        vh.more_button.setImageResource(R.drawable.icon_arrow_down_purple);
                    } else {
                        vh.contentview.setMaxLines(Integer.MAX_VALUE);
                        str.append(doctorinfo.getSummary());
                        str.append("\n\n");
                        str.append(doctorinfo.getDetail());
                        vh.showmore_text.setText("收起");
                        vh.more_button.setImageResource(R.drawable.icon_arrow_up_purple);
                    }
                    vh.contentview.setText(str);
                }
            }
        });
        return convertView;
    }


    /**
     * Caches the row's child views after the first inflate so rebinding skips findViewById.
     */
    class ViewHolder {
        TextView contentview;
        ImageView avatar;
        TextView name;
        TextView title;
        View layoutmore;
        TextView showmore_text;
        ImageView more_button;
    }
}

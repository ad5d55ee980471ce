/*
 * Lists company staff with an avatar, a name and a check mark, and supplies a Filter that replaces
 * the shown list with search results from ComStaffDao. A row is marked when its user id matches an
 * entry in hasSelectedList or hasSelectedList_nochange. Both lists are held by reference, so the
 * caller's edits show at the next redraw. The constructors and refresh overloads store the given
 * staff list without copying it. A filter run later swaps in a new list, which getComStaffList
 * then returns.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.dao.ComStaffDao;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private static final String TAG = "SearchAdapter--------->";
    private LayoutInflater inflater = null;// 调用它的inflate的方法，获得将XML定义的View以及View内的控件
    private Context ctx = null;
    /**
     * Held by reference and may be null, in which case getCount reports 0 rows.
     */
    private List<ComStaff> comStaffList = null;
    /**
     * Staff the caller has selected. This may be null, which skips its check in getView.
     */
    ArrayList<ComStaff> hasSelectedList;
    private ArrayList<ComStaff> hasSelectedList_nochange;

    private ListView listview;

    public SearchAdapter(Context ctx, List<ComStaff> list, ListView listview) {
        super();
        this.listview = listview;
        this.inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        this.comStaffList = list;
    }

    /**
     * hasSelectedList may stay null. A null hasSelectedList_noChange is replaced by an empty list.
     * The first constructor leaves both selection fields null.
     */
    public SearchAdapter(Context ctx, List<ComStaff> list, ListView listview, ArrayList<ComStaff> hasSelectedList, ArrayList<ComStaff> hasSelectedList_noChange) {
        super();
        this.listview = listview;
        this.inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        this.comStaffList = list;
        this.hasSelectedList = hasSelectedList;
        this.hasSelectedList_nochange = hasSelectedList_noChange;
        if (hasSelectedList_noChange == null) {
            this.hasSelectedList_nochange = new ArrayList<ComStaff>();
        }
    }

    /**
     * Only the staff list changes here; the selection lists stay as they were.
     */
    public void refresh(List<ComStaff> list) {
        this.comStaffList = list;
        notifyDataSetChanged();

    }

    /**
     * The same null handling as the second constructor applies to hasSelectedList_noChange.
     */
    public void refresh(List<ComStaff> list, ArrayList<ComStaff> hasSelectedList, ArrayList<ComStaff> hasSelectedList_noChange) {
        this.comStaffList = list;
        this.hasSelectedList = hasSelectedList;
        this.hasSelectedList_nochange = hasSelectedList_noChange;
        if (hasSelectedList_noChange == null) {
            this.hasSelectedList_nochange = new ArrayList<ComStaff>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comStaffList != null ? comStaffList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return comStaffList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row returns id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.expandlistview_child_item, null);
            viewHolder.headView = (ImageView) convertView.findViewById(R.id.comstaff_head_view);
            viewHolder.nameTV = (TextView) convertView.findViewById(R.id.comstaff_name);
            viewHolder.checkview = (ImageView) convertView.findViewById(R.id.checkview);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ComStaff comstaff = (ComStaff) getItem(position);
        viewHolder.nameTV.setText(comstaff.getUsername());
        viewHolder.headView.setImageResource(R.drawable.def_face_circle);
        String avatar_path = Utils.getSmallHeadUrl(comstaff.getAvtar_path());
        UniversalImageLoader.getInstance().displayImage(avatar_path,
                viewHolder.headView);
        // The checked flag is reset and then recomputed from the two selection lists on every
        // bind. A flag set elsewhere on this ComStaff object is overwritten when the row is drawn.
        comstaff.setChecked(false);
        /**
         * 对是否选中的判断并设置
         */
        if (hasSelectedList != null) {
            for (ComStaff com : hasSelectedList) {
                if (com.getUser_id() == comstaff.getUser_id()) {
                    comstaff.setChecked(true);
                    break;
                }
            }
        }
        if (hasSelectedList_nochange != null) {
            for (ComStaff com : hasSelectedList_nochange) {
                if (com.getUser_id() == comstaff.getUser_id()) {
                    comstaff.setChecked(true);
                    break;
                }
            }
        }
        if (comstaff.isChecked()) {//对选中的选项进行标识
            viewHolder.checkview.setImageResource(R.drawable.checked);
        } else {
            // Clearing the bitmap removes a check mark left over from the row's previous use.
            viewHolder.checkview.setImageBitmap(null);
        }
        return convertView;
    }


    class ViewHolder {
        ImageView headView;
        ImageView checkview;
        TextView nameTV = null;
        boolean isChecked = false;
    }

    /**
     * Each call builds a new Filter. Android's Filter runs performFiltering on a worker thread and
     * publishResults on the UI thread.
     */
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // The result list becomes the adapter's list, and the list given earlier is no
                // longer referenced.
                comStaffList = (List<ComStaff>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence prefix) {
                Filter.FilterResults results = new Filter.FilterResults();
                List<ComStaff> datalist = new ArrayList<>();

                // An empty or whitespace-only prefix yields an empty list, not the full list.
                // Otherwise the trimmed prefix is passed to getSortResult.
                if (prefix != null && prefix.toString().trim().length() > 0) {
                    ComStaffDao dao = ComStaffDao.getInstance(ctx);

                    datalist = dao.getSortResult(prefix.toString().trim());
                }

                results.values = datalist;
                results.count = datalist.size();
                return results;
            }
        };
        return filter;
    }

    /**
     * Returns the list currently shown, which after filtering is the last result list.
     */
    public List<ComStaff> getComStaffList() {
        return comStaffList;
    }
}

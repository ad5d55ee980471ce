/*
 * Drives a two-level staff picker in which groups are departments from ExpandData and children are
 * the ComStaff in each, with a check mark on staff who are already chosen. The adapter copies the
 * group list into its own ArrayList but holds the two selection lists by reference, and
 * getChildView both reads those lists and flags their matching entries as checked. Every child
 * bind clears the staff's checked flag and sets it again from the lists, so the lists decide which
 * marks show. clickItem toggles one row's flag and icon on a tap and then asks for a redraw.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.entity.ExpandData;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExpandListViewAdapter extends BaseExpandableListAdapter {
    private Context ctx                = null;
    private LayoutInflater inflater    = null;
    /**
     * The adapter's own copy of the groups. The constructors and refrsh clear it and add every
     * entry, so later changes to a caller's list are not seen until refrsh runs again.
     */
    private ArrayList<ExpandData> datalist    = new ArrayList<ExpandData>();
    private ExpandableListView listview = null;
    /**
     * Selection lists shared with the caller; getChildView flags matching entries in them as
     * checked. They are set only by the five-argument constructor and the three-argument refrsh,
     * and each of those replaces null with an empty list.
     */
    private ArrayList<ComStaff> selectedList;
    private ArrayList<ComStaff> selectedList_nochange;
    private static final String TAG = "ExpandListViewAdapter";

    /**
     * Sets up the groups only; this constructor leaves both selection lists unset.
     */
    public ExpandListViewAdapter(Context ctx, ExpandableListView listview,
                                 List<ExpandData> datalist) {
        this.listview = listview;
        this.ctx = ctx;
        inflater = LayoutInflater.from(ctx);
        this.datalist.clear();
        this.datalist.addAll(datalist);
    }

    public ExpandListViewAdapter(Context ctx, ExpandableListView listview,
                                 List<ExpandData> datalist, ArrayList<ComStaff> hasSelectedList,ArrayList<ComStaff> hasSelectedList_noChange) {
        this.listview = listview;
        this.ctx = ctx;
        inflater = LayoutInflater.from(ctx);
        this.datalist.clear();
        this.datalist.addAll(datalist);
        this.selectedList = hasSelectedList;
        if (selectedList == null) {
            selectedList = new ArrayList<ComStaff>();
        }
        this.selectedList_nochange=hasSelectedList_noChange;
        if(selectedList_nochange==null){
            selectedList_nochange=new ArrayList<ComStaff>();
        }
    }

    /**
     * Replaces the groups only; the selection lists keep their current references.
     */
    public void refrsh(List<ExpandData> datalist) {
        this.datalist.clear();
        this.datalist.addAll(datalist);
        notifyDataSetChanged();
    }

    public void refrsh(List<ExpandData> datalist, ArrayList<ComStaff> hasSelectedList,ArrayList<ComStaff> hasSelectedList_noChange) {
        this.datalist.clear();
        this.datalist.addAll(datalist);
        this.selectedList = hasSelectedList;
        if (selectedList == null) {
            selectedList = new ArrayList<ComStaff>();
        }
        this.selectedList_nochange=hasSelectedList_noChange;
        if(selectedList_nochange==null){
            selectedList_nochange=new ArrayList<ComStaff>();
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datalist.get(groupPosition).getmComStaffList()
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    class ChildViewHolder {
        TextView nameTV = null;
        ImageView headView = null;
        ImageView checkView = null;
        boolean isChecked = false;
        View childLine = null;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.expandlistview_child_item,
                    null);
            viewHolder.headView = (ImageView) convertView
                    .findViewById(R.id.comstaff_head_view);
            viewHolder.nameTV = (TextView) convertView
                    .findViewById(R.id.comstaff_name);
            viewHolder.checkView = (ImageView) convertView
                    .findViewById(R.id.checkview);
            viewHolder.childLine = convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        final ComStaff comstaff = (ComStaff) getChild(groupPosition,
                childPosition);
        // Each bind starts from unchecked so that a recycled view or an earlier check does not
        // leave a stale mark; the loops below set the flag again from the selection lists.
        comstaff.setChecked(false);
        viewHolder.nameTV.setText(comstaff.getUsername());
        viewHolder.headView.setImageResource(R.drawable.def_face_square);
        UniversalImageLoader.getInstance().displayImage(Utils.getSmallHeadUrl(comstaff.getAvtar_path()), viewHolder.headView);

        if (selectedList.size() > 0) {
            for (ComStaff com : selectedList) {
                // Staff are matched by user id. On a match, both the row's object and the entry in
                // the selection list are flagged as checked.
                if (com.getUser_id() == comstaff.getUser_id()) {
                    // 该子项被选中
                    comstaff.setChecked(true);
                    com.setChecked(true);
                    break;
                } else {
                    comstaff.setChecked(false);
                }
            }
            if (comstaff.isChecked()) {
                viewHolder.checkView.setImageResource(R.drawable.checked);
            } else {
                viewHolder.checkView.setImageBitmap(null);
            }
        } else {
            viewHolder.checkView.setImageBitmap(null);
        }
        // A match in the second list also shows the mark. For example, if a staff id is absent
        // from selectedList but present here, the flag is false after the first loop and true
        // after this one.
        if(selectedList_nochange.size() > 0) {
            for (ComStaff com : selectedList_nochange) {
                if (com.getUser_id() == comstaff.getUser_id()) {
                    // 该子项被选中
                    comstaff.setChecked(true);
                    com.setChecked(true);
                    break;
                }
            }
            if (comstaff.isChecked()) {
                viewHolder.checkView.setImageResource(R.drawable.checked);
            } else {
                viewHolder.checkView.setImageBitmap(null);
            }
        }
        // The divider under the last child of a group is hidden; in a group of three, child 2 has
        // no line.
        if (childPosition == datalist.get(groupPosition).getmComStaffList()
                .size() - 1) {
            viewHolder.childLine.setVisibility(View.GONE);
        } else {
            viewHolder.childLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return datalist.get(groupPosition).getmComStaffList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datalist.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return datalist.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is the department id.
        return datalist.get(groupPosition).getDepartmentId();
    }

    class DepartmentViewHolder {
        TextView tv = null;
        ImageView arrowView = null;
        TextView count_tv = null;
        View line_view = null;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        DepartmentViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new DepartmentViewHolder();
            convertView = inflater.inflate(R.layout.expandlistview_group_item,
                    null);
            viewHolder.tv = (TextView) convertView
                    .findViewById(R.id.department_title);
            viewHolder.arrowView = (ImageView) convertView
                    .findViewById(R.id.department_arrow);
            viewHolder.count_tv = (TextView) convertView
                    .findViewById(R.id.department_count);
            viewHolder.line_view = convertView
                    .findViewById(R.id.department_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DepartmentViewHolder) convertView.getTag();
        }
        // The line is made visible first because views are recycled. An expanded group shows the
        // down arrow and drops its line, while a collapsed group shows the right arrow with the
        // line visible.
        viewHolder.line_view.setVisibility(View.VISIBLE);
        if (isExpanded) {
            viewHolder.arrowView.setImageBitmap(null);
            viewHolder.arrowView.setImageResource(R.drawable.subcontact_arrowdown);
            viewHolder.line_view.setVisibility(View.GONE);
        } else {
            viewHolder.arrowView.setImageBitmap(null );
            viewHolder.arrowView.setImageResource(R.drawable.subcontact_arrowright);
        }
        ExpandData group = (ExpandData) getGroup(groupPosition);
        String sectionName = group.getDepartmentName();
        // A null or empty department name is shown as 未分组.
        if (TextUtils.isEmpty(sectionName)) {
            sectionName = "未分组";
        }
        int departmentCount = getChildrenCount(groupPosition);
        viewHolder.tv.setText(sectionName);
        // The count is the number of staff in the group, so a department with four staff reads "
        // (4)" after its title.
        viewHolder.count_tv.setText(" (" + departmentCount + ")");
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void clickItem(View v, int groupPosition, int childPosition,
                          String action, boolean isChecked) {
        // v must be a child row built by getChildView, because its tag is cast to ChildViewHolder.
        ChildViewHolder childHolder = (ChildViewHolder) v.getTag();
        ComStaff comstaff = (ComStaff) getChild(groupPosition, childPosition);
        // The staff's checked flag and its icon flip together. The redraw that follows runs
        // getChildView again, which rebuilds the flag from the selection lists.
        if (!comstaff.isChecked()) {
            comstaff.setChecked(true);
            childHolder.checkView.setImageResource(R.drawable.checked);
        } else {
            comstaff.setChecked(false);
            childHolder.checkView.setImageBitmap(null);
        }
        notifyDataSetChanged();
    }
}

/*
 * Builds a two-level department tree for an organisation's staff. The Context constructor reads
 * the current ent_id from shared preferences, loads that organisation's departments from
 * UserInfoStore and sorts them by their numeric order. It then adds one child ExpandData per
 * department, holding that department's staff. Children are made with the no-arg constructor and
 * filled through setters, so only the root fills allDeparmentList, while each child carries one
 * department's id, name, order and staff.
 */
package com.cn.tc.client.eetopin.entity;

import android.content.Context;

import com.cn.tc.client.eetopin.db.UserInfoStore;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExpandData implements Serializable {
	private static final String TAG = ExpandData.class.getCanonicalName();
	private static final long serialVersionUID = 1L;

	String departmentName;
	int departmentId;
	/**
	 * Starts as an empty list, so a root or an unfilled child does not return null here unless the
	 * setter replaces it with null.
	 */
	List<ComStaff> mComStaffList = new ArrayList<ComStaff>();
	/**
	 * Filled only on a root built from a Context; children leave it empty.
	 */
	List<ExpandData> allDeparmentList = new ArrayList<ExpandData>();
	private String order;//部门排序

	public ExpandData() {
	}

	/**
	 * Sorts ascending by numeric order, returning lhs minus rhs. Example: lhs "3", rhs "5" gives
	 * -2, so lhs comes first. A value that fails to parse counts as 0; each side is parsed on
	 * its own.
	 */
	private class DeptOrder implements Comparator<ComDepartment> {
        @Override
        public int compare(ComDepartment lhs, ComDepartment rhs) {
            int a1 = 0;
            int a2 = 0;
            
            try
            {
                a1 = Integer.parseInt(rhs.getOrder());
            }
            catch(NumberFormatException e)
            {
                e.printStackTrace();
            }
            
            try
            {
                a2 = Integer.parseInt(lhs.getOrder());
            }
            catch(NumberFormatException e)
            {
                e.printStackTrace();
            }
            
            return a2 - a1;
        }
	}

	/**
	 * Sorts the given list in place.
	 */
	private void SortByOrder(List<ComDepartment> BlogInfos)
	{
		Collections.sort(BlogInfos, new DeptOrder());
	}

	private String ent_id;

	public List<ExpandData> getAllDeparmentList() {
		return allDeparmentList;
	}

	public int getDepartmentId() {

		return departmentId;
	}

	public String getDepartmentName() {

		return departmentName;
	}

	public String getOrder() {
		return order;
	}

	public List<ComStaff> getmComStaffList() {

		return mComStaffList;
	}

	public void setAllDeparmentList(List<ExpandData> allDeparmentList) {
		this.allDeparmentList = allDeparmentList;
	}

	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setmComStaffList(List<ComStaff> mComStaffList) {
		this.mComStaffList = mComStaffList;
	}

	public ExpandData(Context context)
	{
		// The "-1" default is used when no ent_id is stored, and it is passed unchanged to the
		// department and staff lookups.
		String strTmp = SharedPrefs.getInstance("sharedpref", context).getString(
				"ent_id", "-1");

		ent_id = strTmp;

		List<ComDepartment> depts = UserInfoStore.getInstance(context)
				.getDepartments(ent_id);

		// With no departments, the root is returned with an empty allDeparmentList.
		if (depts.size() == 0)
		{
			return;
		}

		// Sorting first means children are added in department order, since the loop below keeps
		// that order.
		SortByOrder(depts);

		// Only departments that have staff are listed
		for (int i = 0; i < depts.size(); i++) {

			List<ComStaff> tmpComStaffList = UserInfoStore.getInstance(
					context).getStaffList(depts.get(i).getDepartmentid(),
					ent_id);

			// Null and empty staff lists are both skipped.
			if (tmpComStaffList == null || tmpComStaffList.size() == 0) {
			} else {
				ExpandData expandData = new ExpandData();
				expandData.setDepartmentId(depts.get(i).getDepartmentid());
				expandData.setDepartmentName(depts.get(i).getDepartmentname());
				expandData.setOrder(depts.get(i).getOrder());
				expandData.setmComStaffList(tmpComStaffList);
				allDeparmentList.add(expandData);
			}
		}

	}
}

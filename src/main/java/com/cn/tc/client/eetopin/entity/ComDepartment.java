/*
 * Holds one department read from a local database row: its id, name and sort order. The only
 * constructor takes a Cursor and reads the current row, so the cursor must already be moved to a
 * row.
 */
package com.cn.tc.client.eetopin.entity;

import android.database.Cursor;

public class ComDepartment {

	private int departmentid;
	private String departmentname;
	/**
	 * Kept as a string, so sorting by it compares text; "10" sorts before "9".
	 */
	private String order;
	
	/**
	 * The query must select department_id, department_name and dept_order, since each is looked up
	 * by column name on the current row.
	 */
	public ComDepartment(Cursor cursor) {
		super();
		this.setDepartmentid(cursor.getInt(cursor.getColumnIndex("department_id")));
		this.setDepartmentname(cursor.getString(cursor.getColumnIndex("department_name")));
		this.setOrder(cursor.getString(cursor.getColumnIndex("dept_order")));
	}

	public int getDepartmentid() {
		return departmentid;
	}

	public String getDepartmentname() {
		return departmentname;
	}

	public String getOrder() {
		return order;
	}

	public void setDepartmentid(int departmentid) {
		this.departmentid = departmentid;
	}

	public void setDepartmentname(String departmentname) {
		this.departmentname = departmentname;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	@Override
	public String toString() {
		return "ComDepartment [departmentid=" + departmentid + ", departmentname=" + departmentname + ", order=" + order
				+ "]";
	}
	
	
}

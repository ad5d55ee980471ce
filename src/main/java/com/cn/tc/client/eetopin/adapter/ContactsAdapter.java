package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Filter;
import android.widget.ListView;

import com.cn.tc.client.eetopin.dao.ComStaffDao;
import com.cn.tc.client.eetopin.entity.ComStaff;

import java.util.ArrayList;
import java.util.List;

/**
 * Company staff found by the contact search: avatar, name and department. A person in the selected
 * list is marked "已选"; one in the fixed list is marked "已选" as well and cannot be changed by the
 * screen. The search filter looks the typed text up in the company contacts table; empty text
 * shows the screen's own staff list again.
 */
public class ContactsAdapter extends TextRowAdapter<ComStaff> {
	private final List<ComStaff> allStaff;
	private List<ComStaff> selected;
	private List<ComStaff> unchanged;
	private Filter searchFilter;

	public ContactsAdapter(Context context, List<ComStaff> staff, ListView listView, List<ComStaff> selected,
			List<ComStaff> unchanged) {
		super(context);
		this.allStaff = staff;
		this.selected = selected;
		this.unchanged = unchanged;
		refresh(staff);
	}

	/** The rows now shown (the last search result). */
	public List<ComStaff> getSearchData() {
		return datalist;
	}

	/** Shows these rows with the given selections. */
	public void refreshData(List<ComStaff> staff, List<ComStaff> selected, List<ComStaff> unchanged) {
		this.selected = selected;
		this.unchanged = unchanged;
		refresh(staff);
	}

	public Filter getSearchFilter() {
		if (searchFilter == null) {
			searchFilter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					List<ComStaff> found = TextUtils.isEmpty(constraint) ? new ArrayList<ComStaff>(allStaff)
							: ComStaffDao.getInstance(context).getSortResult(constraint.toString());
					FilterResults results = new FilterResults();
					results.values = found;
					results.count = found.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					refresh((List<ComStaff>) results.values);
				}
			};
		}
		return searchFilter;
	}

	@Override
	protected void bindRow(RowHolder holder, ComStaff item, int position) {
		holder.showIcon(item.getAvtar_path());
		holder.title.setText(item.getUsername());
		holder.subtitle.setText(item.getDept_name());
		holder.extra.setText(contains(selected, item) || contains(unchanged, item) ? "已选" : "");
	}

	/** Matches by user_id, as the screen does. */
	private static boolean contains(List<ComStaff> list, ComStaff staff) {
		if (list == null) {
			return false;
		}
		for (ComStaff s : list) {
			if (s.getUser_id() == staff.getUser_id()) {
				return true;
			}
		}
		return false;
	}
}

/*
 * Inflates the record_fragment layout once and keeps it in a field. Later onCreateView calls
 * detach that cached view from its old parent and return it.
 */
package com.cn.tc.client.eetopin.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;

public class RecordFragment extends Fragment {
	
	
	private View mainview;
	private LayoutInflater mInflater;
	private ListView mainlayout;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reusing the view keeps the same ListView.
		if (mainview != null) {
			ViewGroup parent = (ViewGroup) mainview.getParent();
			if (parent != null) {
				parent.removeView(mainview);
			}
		} else {
			mInflater = inflater;
			mainview = mInflater.inflate(R.layout.record_fragment, null);
			mainlayout = (ListView) mainview.findViewById(R.id.record_fragment_listview);
		}
		return mainview;
	}
	
}

/*
 * Search entry screen backed by a keyword history, which is stored as one comma-joined string in
 * shared preferences. initData loads at most five entries into datalist before initView runs,
 * because the list adapter is built on that same list. Tapping a history row or the search button
 * calls doSearch. doSearch moves the trimmed keyword to the front, saves the history and returns
 * the keyword to the caller with result code FLAG_SEARCH, then finishes. A clear icon is shown
 * only while the box holds text.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;

import java.util.ArrayList;

public class SubNearbySearchActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Result code given to setResult on submit; the keyword travels in the search_text extra of
	 * the returned intent.
	 */
	public final static int  FLAG_SEARCH = 1;
	
	private SharedPref mSharedPreferences;
	private Button searchBtn;
	private EditText searchEditText;
	private ImageView cancelView;
	private ListView listview;
	/**
	 * Comma-joined history as stored under search_history; saveHistory rebuilds it from datalist.
	 */
	private String history;
	/**
	 * The adapter holds this same list object, so the rows shown and the keywords saved always
	 * come from one list.
	 */
	private ArrayList<String> datalist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_nearby_search_activity);
		initData();
		initView();
	}
	
	private void initData(){
		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		history = mSharedPreferences.getSharePrefString("search_history", "");
		datalist = new ArrayList<String>();
		// Only the first five stored entries load, e.g. "a,b,c,d,e,f" gives a to e; an empty
		// stored string gives an empty list.
		if(!TextUtils.isEmpty(history)){
			String[] items = history.split(",");
			for(int i=0;i<Math.min(5, items.length);i++){
				datalist.add(items[i]);
			}
		}
	}
	
	private void initView(){
		findViewById(R.id.sub_nearby_search_title_back).setOnClickListener(this);
		searchBtn = (Button) findViewById(R.id.sub_nearby_search_btn_search);
		searchBtn.setOnClickListener(this);
		searchEditText = (EditText) findViewById(R.id.sub_nearby_search_edt_search);
		cancelView = (ImageView) findViewById(R.id.sub_nearby_search_cancelview);
		listview = (ListView) findViewById(R.id.sub_nearby_search_listview);
		
		initSearchView();
		initListView();
		
		// Runs after the watcher is attached, so the prefilled text, or null, which leaves the box
		// empty, also sets the clear icon's visibility.
		String deftext = getIntent().getStringExtra("search_text");
		searchEditText.setText(deftext);
	}
	
	private void initListView(){
		listview.setBackgroundResource(R.color.white);
		listview.setCacheColorHint(0);
		listview.setSelector(R.color.transparent);
		listview.setAdapter(new FilterAdapter(this, datalist));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Setting the text fires the watcher, then doSearch submits the tapped history
				// entry at once.
				searchEditText.setText(datalist.get(position));
				doSearch();
			}
		});
	}
	
	private void initSearchView(){
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEditText.setText(null);
			}
		});
		
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(s.toString())){
					cancelView.setVisibility(View.VISIBLE);
				}else{
					cancelView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Joins datalist with commas and cuts the last comma, e.g. [b, a] becomes "b,a". The substring
	 * needs at least one entry, which doSearch ensures by adding the keyword before calling this.
	 * Up to six entries can be saved, five loaded plus the new one, and the next load keeps five.
	 */
	private void saveHistory(){
		history = "";
		for(String keyword : datalist){
			history += keyword+",";
		}
		history = history.substring(0, history.length()-1);
		mSharedPreferences.putSharePrefString("search_history", history);
	}
	
	private void doSearch(){
		String keyword = searchEditText.getText().toString();
		if(keyword==null){
			keyword = "";
		}
		keyword = keyword.trim();
		// Blank or whitespace-only input leaves the history untouched and the screen open.
		if(!TextUtils.isEmpty(keyword)){
			// Removes every earlier copy so the keyword appears once, then puts it first, e.g. [a,
			// b, c] with b becomes [b, a, c].
			while(datalist.contains(keyword)){
				datalist.remove(keyword);
			}
			datalist.add(0, keyword);
			saveHistory();
			Intent rintent = new Intent();
			rintent.putExtra("search_text", keyword);
			setResult(FLAG_SEARCH, rintent);
			this.finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_nearby_search_title_back:
			//点击返回按钮，返回
			this.finish();
			break;
		case R.id.sub_nearby_search_btn_search:
			//点击搜索按钮
			doSearch();
			break;

		default:
			break;
		}
	}
	
	
	private class FilterAdapter extends BaseAdapter{

		private Context context;
		private ArrayList<String> namelist;
		
		public FilterAdapter(Context context,ArrayList<String> namelist){
			this.context = context;
			this.namelist = namelist;
		}
		
		@Override
		public int getCount() {
			return namelist.size();
		}

		@Override
		public Object getItem(int position) {
			return namelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			// Rows are recycled: the TextView is cached in the row's tag, so findViewById runs
			// only for newly inflated rows.
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.sub_nearby_filter_item, null);
				tv = (TextView) convertView.findViewById(R.id.text_item);
				convertView.setTag(tv);
			}else{
				tv = (TextView) convertView.getTag();
			}
			tv.setText(namelist.get(position));
			return convertView;
		}
		
	}
}

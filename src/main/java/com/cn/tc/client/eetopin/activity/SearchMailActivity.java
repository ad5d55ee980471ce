/*
 * Search screen that filters a list of staff entries through the adapter's Filter as the user
 * types, and opens a person detail screen for a tapped result. The keyboard is forced visible on
 * entry. The launching intent's action, read once in onCreate, decides whether taps open the
 * detail screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.SearchAdapter;
import com.cn.tc.client.eetopin.entity.ComStaff;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * 类描述：搜索邮件登录联系人搜索界面
 * </p>
 * 
 */
public class SearchMailActivity extends BaseActivity {
	ImageView backBtn;
	ImageView cancelView;
	EditText searchText;
	ListView listview;
	/**
	 * Starts empty and is handed to SearchAdapter together with the ListView.
	 */
	List<ComStaff> list = new ArrayList<ComStaff>();
	SearchAdapter adapter;
	String action;

	private static final int GET_AND_NAME = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		setContentView(R.layout.search_activity);
		action = this.getIntent().getAction();
		initView();
	}

	public void initView() {
		backBtn = (ImageView) findViewById(R.id.search_contacts_back);
		searchText = (EditText) findViewById(R.id.search_contacts_edit);
		cancelView = (ImageView) findViewById(R.id.contacts_cancelview);
		searchText.addTextChangedListener(new SearchWatcher());
		listview = (ListView) findViewById(R.id.search_listview);
		adapter = new SearchAdapter(this, list, listview);
		listview.setAdapter(adapter);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires SearchWatcher, which hides this button and filters with
				// an empty string.
				searchText.setText(null);
			}

		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int pos,
					long id) {
				// When the action is ACTION_SELECT_CONTACT, taps do nothing here; otherwise the
				// tapped entry's user id is passed to PersonDetailActivity. The parameter named
				// adapter shadows the field, and the item comes from the AdapterView's own
				// adapter, so pos refers to the rows currently shown.
				if (action == null
						|| !action.equals("ACTION_SELECT_CONTACT")) {
					Intent intent = new Intent(SearchMailActivity.this,
							PersonDetailActivity.class);
					intent.putExtra("userId", ((ComStaff) ((Adapter) adapter
							.getAdapter()).getItem(pos)).getUser_id());
					startActivity(intent);
				}
			}
		});

	}
	class SearchWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			// The clear button is visible only while there is text, and every change, including
			// one that empties the field, is passed to the filter.
			if (!TextUtils.isEmpty(s.toString())) {
				cancelView.setVisibility(View.VISIBLE);
			} else {
				cancelView.setVisibility(View.GONE);
			}
			adapter.getFilter().filter(s.toString());

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
}

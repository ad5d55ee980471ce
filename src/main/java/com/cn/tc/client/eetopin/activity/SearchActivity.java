/*
 * Lets the user filter a contact list by typed text and then either toggle contacts in a selection
 * or open a contact's detail page, depending on the launching intent's action. onCreate reads the
 * action first, then initView takes the current selection and a locked list from the intent extras
 * and shares both with ContactsAdapter. SearchTextWatcher feeds each edit to the adapter's filter,
 * and the item click handler edits selectedList in place. Leaving by the back key or the left
 * title button hands selectedList back with RESULT_CANCELED.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.ContactsAdapter;
import com.cn.tc.client.eetopin.entity.ComStaff;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends TitleBarActivity {
	ListView lv_friend_list;
	ContactsAdapter adapter;
	EditText et_contacts_search;
	ImageView contacts_cancelview;
	/**
	 * Passed to the adapter empty; the click handler reads rows from adapter.getSearchData()
	 * rather than from this list.
	 */
	List<ComStaff> staffList = new ArrayList<ComStaff>();
	String action;
	/**
	 * Current selection, shared with the adapter and returned to the caller on exit; taken from
	 * the SELECT_AND_LIST extra.
	 */
	ArrayList<ComStaff> selectedList;
	/**
	 * Contacts that contact-select mode refuses to toggle, matched by user id.
	 */
	ArrayList<ComStaff> noChangeList;

	public void initView() {
		selectedList=(ArrayList<ComStaff>) this.getIntent().getSerializableExtra("SELECT_AND_LIST");
		// A missing extra becomes an empty list, so the loops below and the adapter never get
		// null.
		if(selectedList==null){
			selectedList=new ArrayList<>();
		}
		noChangeList = (ArrayList<ComStaff>) this.getIntent().getSerializableExtra("SELECT_RECIPIENTS_LIST_NOCHANGE");
		if(noChangeList==null)
			noChangeList = new ArrayList<>();
		et_contacts_search = (EditText) findViewById(R.id.search_contacts_edit);
		contacts_cancelview = (ImageView) findViewById(R.id.contacts_cancelview);
		et_contacts_search.addTextChangedListener(new SearchTextWatcher());
		lv_friend_list = (ListView) findViewById(R.id.search_listview);
		adapter = new ContactsAdapter(SearchActivity.this, staffList,
				lv_friend_list, selectedList,noChangeList);
		lv_friend_list.setAdapter(adapter);

		contacts_cancelview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which hides this icon and reruns the
				// filter with an empty query.
				et_contacts_search.setText(null);
			}
		});
		lv_friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				// The position indexes the filtered results, so the staff object comes from
				// getSearchData rather than from staffList.
				ComStaff staff = adapter.getSearchData().get(position);
				if(action!=null&&action.equals("ACTION_SELECT_CONTACT")) {
                        int pos = -1;
                        // A contact found in noChangeList is locked: the click returns before
                        // either the selection or the check state changes.
                        for (int i = 0; i < noChangeList.size(); i++) {
                            if (staff.getUser_id() == noChangeList.get(i).getUser_id()) {
                                pos = i;
                                break;
                            }
                        }
                        if(pos>-1)
							return;

					pos = -1;
					for(int i=0;i<selectedList.size();i++){
						if(staff.getUser_id()==selectedList.get(i).getUser_id()){
							pos=i;
							break;
						}
					}
					// If the contact is already present the click removes it, otherwise it is
					// added; clicking user 7 twice adds it and then removes it.
					if(pos>-1)
						selectedList.remove(pos);
					else
						selectedList.add(staff);
					// The checked flag on the staff object is flipped on its own, apart from the
					// list edit above.
					if (!staff.isChecked()) {
						staff.setChecked(true);
					} else {
						staff.setChecked(false);
					}
					// Rebinds the same filtered rows with the updated selection so the check marks
					// redraw.
					adapter.refreshData(adapter.getSearchData(), selectedList,noChangeList);
				}
				else if(action!=null&&action.equals("ACTION_SELECT_CHAT_SINGLE")){
					// Single-chat mode keeps at most one contact: clicking the selected one
					// empties the selection, and clicking another replaces it.
					int pos=-1;
					for(int i=0;i<selectedList.size();i++){
						if(staff.getUser_id()==selectedList.get(i).getUser_id()){
							pos=i;
							break;
						}
					}
					if(pos >-1)   //已经存在
						selectedList.clear();
					else {
						selectedList.clear();
						selectedList.add(staff);
					}
					if (!staff.isChecked()) {
						staff.setChecked(true);
					} else {
						staff.setChecked(false);
					}
					adapter.refreshData(adapter.getSearchData(), selectedList,noChangeList);
				} else {
					Intent intent = new Intent(SearchActivity.this,
							PersonDetailActivity.class);
					// This branch takes the row from the ListView's adapter item instead of
					// getSearchData, and passes on only its user id.
					ComStaff resultStaff = ((ComStaff) parent.getAdapter().getItem(position));
					intent.putExtra("userId", resultStaff.getUser_id());
					startActivity(intent);
				}
			}
		});

	}
	class SearchTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            // The clear icon is shown only while there is text to clear.
            if (!TextUtils.isEmpty(editable.toString())) {
                contacts_cancelview.setVisibility(View.VISIBLE);
            } else {
                contacts_cancelview.setVisibility(View.GONE);
            }
            // Every edit, including one that clears the text, reruns the adapter's filter with the
            // whole current text.
            adapter.getSearchFilter().filter(editable.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {}
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard open on entry so a query can be typed at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		setContentView(R.layout.search_activity);
		// action must be set before initView, because the item click handler branches on it.
		action = getIntent().getAction();
		initView();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the possibly edited selection the same way the left button does; the
		// superclass handler is not called for this key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("SELECT_AND_LIST",selectedList);
			setResult(RESULT_CANCELED,intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.search_contacts);
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {

	}

	@Override
	protected void onLeftClick() {
		Intent intent = new Intent();
		// The result code is RESULT_CANCELED even when the selection changed; the list travels
		// only in the SELECT_AND_LIST extra.
		intent.putExtra("SELECT_AND_LIST",selectedList);
		setResult(RESULT_CANCELED,intent);
		finish();
	}

	@Override
	protected void onRightClick() {

	}
}

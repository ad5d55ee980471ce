/*
 * Shows the user's personal contacts, first from the local contact store and then synced page by
 * page from the server. initData loads the stored contacts and sync tag. requestFriendList sends
 * one page request, and parseFriendListResponse merges and saves each returned contact. It then
 * posts message 2 to fetch the next page, or message 1 to redraw once the last page is in.
 * updateContactList fills first letters, sorts the list and hands it to the adapter, which the
 * side bar uses to jump to letter sections.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.ContactListAdapter;
import com.cn.tc.client.eetopin.db.ContactDao;
import com.cn.tc.client.eetopin.custom.SideBar;
import com.cn.tc.client.eetopin.entity.ContactItem;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalContactsActivity extends TitleBarActivity {

	private ListView contactListView;
	private View noContactLayout;
	private View contactLayout;

	private ContactListAdapter contactAdapter;
	private ContactComparator contactComparator = new ContactComparator();

	private SharedPrefs preferences;
	private String currentUserId, syncTag;
	private ArrayList<ContactItem> contactItems;

	private RefreshLayout refreshLayout;
	private Button addButton;
	private SideBar sideBar;
	private int pageIndex = 1, pageSize = 50;
	/**
	 * Set only by pull-to-refresh and consumed by the next response, success or not. Failure also
	 * resets it, so a later response does not wipe data.
	 */
	private boolean clearOnResponse;

	/**
	 * Message 1 redraws the list and message 2 requests the page that pageIndex now names. Posting
	 * these from the response handler runs that work on a later turn of the main message loop.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				updateContactList();
				break;
			case 2:
				requestFriendList();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Contacts are matched by mobile_uid with a linear scan. On a match the stored item is updated
	 * in place and its id is copied onto the incoming contact, so the following saveContact call
	 * carries the existing id. Otherwise the contact is appended.
	 */
	private void mergeContact(ContactItem contactItem) {
		final int size = contactItems.size();
		for (int i = 0; i < size; i++) {
			if (contactItems.get(i).getMobile_uid().equals(contactItem.getMobile_uid())) {
				contactItems.get(i).update(contactItem);
				contactItem.setId(contactItems.get(i).getId());
				return;
			}
		}

		contactItems.add(contactItem);
	}

	private void fillFirstLetters(ArrayList<ContactItem> list) {
		for (ContactItem contact : list) {
			// A non-empty remark takes precedence over the nick name for the index letter.
			String name = TextUtils.isEmpty(contact.getRemark()) ? contact.getNick_name() : contact.getRemark();
			String firstLetter = AppUtils.getFirstLetter(name);
			contact.setFirstletter(firstLetter);
		}
	}

	private void initRefreshLayout() {
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// A pull-to-refresh starts over with page 1 and sync tag "0". Both the database
				// and the in-memory list are emptied once a valid server response arrives, so the
				// list is rebuilt from the server response alone.
				pageIndex = 1;
				syncTag = "0";
				clearOnResponse = true;
				requestFriendList();

			}

			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// Worked example with pageSize 50: 50 loaded items give (49/50)+2 = page 2, and 51
				// items give (50/50)+2 = page 3.
				if (contactItems.size() <= 0)
					pageIndex = 1;
				else {
					// next page after the contacts already loaded
					pageIndex = (contactItems.size() - 1) / pageSize + 1 + 1;
				}
				requestFriendList();
			}
		});
	}

	private void requestFriendList() {
		// Each request uses the current pageIndex, pageSize and syncTag. Both callbacks stop the
		// refresh and load-more indicators, whichever gesture started the request.
		final String url = Configuration.HTTP_HOST + "communication/friendList";
		HttpClient.sendRequest(PersonalContactsActivity.this,
				RequestParams.getFriendListParams(url, currentUserId, pageIndex, pageSize, syncTag),
				new ResponseCallback() {
			@Override
			public void onResponseFail(String result) {
				clearOnResponse = false;
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}

			@Override
			public void onResponseSuccess(String result) {
				parseFriendListResponse(result);
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}
		});
	}

	private void updateContactList() {

		// An empty list swaps in the no-contact layout. The sort and adapter update still run so
		// the adapter gets the empty list.
		if (contactItems.size() <= 0) {
			noContactLayout.setVisibility(View.VISIBLE);
			contactLayout.setVisibility(View.GONE);
		} else {
			noContactLayout.setVisibility(View.GONE);
			contactLayout.setVisibility(View.VISIBLE);
		}

		fillFirstLetters(contactItems);
		// 重新排序
		Collections.sort(contactItems, contactComparator);
		contactAdapter.setData(contactItems);
	}

	/**
	 * Keys whose first sort character is A to Z come before all others, and letter keys are
	 * ordered by their full first-letter strings. Two non-letter keys compare equal, so
	 * Collections.sort, being stable, keeps their existing order. Example: "B" against "#" returns
	 * -1.
	 */
	class ContactComparator implements Comparator<ContactItem> {
		@Override
		public int compare(ContactItem contact1, ContactItem contact2) {
			// charAt(0) needs a non-empty sort key, otherwise it throws
			// StringIndexOutOfBoundsException.
			char letter1 = AppUtils.getSortKey(contact1.getFirstletter()).charAt(0);
			char letter2 = AppUtils.getSortKey(contact2.getFirstletter()).charAt(0);
			if (letter1 >= 'A' && letter1 <= 'Z') {
				if (letter2 >= 'A' && letter2 <= 'Z') {
					return contact1.getFirstletter().compareTo(contact2.getFirstletter());
				} else {
					return -1;
				}
			} else {
				return (letter2 >= 'A' && letter2 <= 'Z') ? 1 : 0;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_contact);
		// Order matters: initView creates the adapter and initData loads contactItems, and
		// updateContactList needs both. The cached contacts are shown before the server sync
		// starts.
		initView();
		initData();
		updateContactList();
		requestFriendList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		contactLayout = findViewById(R.id.layout_contact);
		noContactLayout = findViewById(R.id.layout_no_contact);
		addButton = (Button) findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);

		contactListView = (ListView) findViewById(R.id.personal_contacts_listView);
		initRefreshLayout();

		sideBar = (SideBar) findViewById(R.id.sidebar);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {

			@Override
			public void onLetterChanged(String s) {
				// The adapter returns -1 when no contact starts with that letter. Header views are
				// added to the position because ListView selection counts them.
				int position = contactAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					contactListView.setSelection(contactListView.getHeaderViewsCount() + position);
				}
			}
		});

		contactAdapter = new ContactListAdapter(this, new ItemClickCallback() {
			@Override
			public void callback(Object object) {
				// The position is used directly as an index into contactItems, which was sorted
				// before being given to the adapter. Non-Integer values and out-of-range positions
				// are ignored.
				if (!(object instanceof Integer))
					return;

				int position = (int) object;
				if (position < 0 || position >= contactItems.size())
					return;

				ContactItem contact = contactItems.get(position);
				UserDetail user = new UserDetail(contact.getMobile(), contact.getImg(), contact.getSex(), contact.getNick_name(), contact.getMobile_uid(), "", contact.getUser_id(), "1");

				Intent intent = new Intent();
				intent.setClass(PersonalContactsActivity.this, SerachFriendResultActivity.class);
				intent.putExtra("user", user);
				intent.putExtra("refresh", true);
				// Request code 1 makes onActivityResult reload the list from the store when the
				// detail screen returns.
				startActivityForResult(intent, 1);
			}
		});
		contactListView.setAdapter(contactAdapter);
	}

	private void initData() {
		preferences = SharedPrefs.getInstance("sharedpref", this);
		// An empty string is used when no id is stored.
		currentUserId = preferences.getString("id", "");
		syncTag = ContactDao.getInstance(PersonalContactsActivity.this).getSyncTag();
		contactItems = ContactDao.getInstance(this).getAllContacts();
	}

	protected void parseFriendListResponse(String result) {
		// The flag is captured and reset before anything else, so even a response that fails to
		// decode consumes it.
		boolean clearFirst = clearOnResponse;
		clearOnResponse = false;
		JSONObject resultObj = DecryptionUtils.transtoObject(result);
		if (resultObj == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(resultObj);
		JSONPage pageInfo = JsonUtils.getPageInfo(resultObj);

		JSONArray array = JsonUtils.getBIZOBJ_JSONArray(resultObj);
		// Clearing the store and list happens only after status 0 and a present array, so a failed
		// refresh keeps the old contacts.
		if (array != null && status.getStatus_code() == 0) {
			if (clearFirst) {
				ContactDao.getInstance(this).clearAll();
				contactItems.clear();
			}
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					try {
						ContactItem contact = new ContactItem(array.getJSONObject(i));
						mergeContact(contact);
						// Saving after mergeContact means a known contact is written with its
						// existing id.
						ContactDao contactDao = ContactDao.getInstance(this);
						contactDao.saveContact(contact);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Example with pageSize 50 and 120 total items: page 1 (50 < 120) and page 2 (100 <
			// 120) each request another page. Page 3 (150 >= 120) resets pageIndex to 1 and
			// redraws. The list is redrawn only after the last page.
			if (pageIndex * pageSize < pageInfo.getTotal_items()) {
				pageIndex++;
				messageHandler.sendEmptyMessage(2);
			} else {
				pageIndex = 1;
				messageHandler.sendEmptyMessage(1);
			}

		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is ignored. The whole list is replaced by a fresh read from the store,
		// so edits made on the detail screen show up.
		if (requestCode == 1) {
			contactItems = ContactDao.getInstance(this).getAllContacts();
			updateContactList();
		}
	}

	@Override
	public void onClick(View v) {
		// The superclass handles its own clicks first, then the add button opens the phone contact
		// screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_add:
			startActivity(new Intent(this, PhoneContactActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void setupExtraViews(ImageView imageViewLeft, ImageView imageViewRight, TextView textViewTitle) {
		super.setupExtraViews(imageViewLeft, imageViewRight, textViewTitle);
		// The right title-bar image stays in the layout but is hidden.
		imageViewRight.setVisibility(View.INVISIBLE);  
		textViewTitle.setVisibility(View.VISIBLE);
		textViewTitle.setText("添加朋友");
	}

	@Override
	protected void setupButtons(ImageView imageViewLeft, ImageView imageViewRight) {

	}

	@Override
	protected String getTitleText() {
		return "个人通讯录";
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
		Intent intent = new Intent(PersonalContactsActivity.this, AddFriendActivity.class);
		startActivity(intent);
	}
}

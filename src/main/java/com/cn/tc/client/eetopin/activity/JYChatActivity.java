/*
 * Shows the user's recent chat conversations, lets them be searched, deleted and opened, and
 * starts new one-to-one or group chats. Every reload goes through searchFilter: it reads the
 * latest conversations from the chat database, drops those without message text, filters by the
 * search text and, for company accounts, appends matching staff as new-chat rows. publishResults
 * copies the result into the field lists, and notifyList applies unread counts from shared
 * preferences and feeds the adapter. Reloads happen on each search edit, on resume and on the
 * update broadcast. Picking contacts opens a chat directly for one person, or goes through group
 * creation for several.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.ChatLatestListAdapter;
import com.cn.tc.client.eetopin.dao.ComStaffDao;
import com.cn.tc.client.eetopin.dao.SQLChatMessageDao;
import com.cn.tc.client.eetopin.data.MessageManagerListItem;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.utils.PublicBroadcast;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.utils.XmppManager;

import java.util.ArrayList;

public class JYChatActivity extends BaseActivity implements OnClickListener {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult: contact
	 * picking, returning from a chat, and group creation.
	 */
	private final static int FLAG_CHAT_SELECT = 1;
	private final static int CHAT_BACK = 2;
	private final static int FLAG_MULTICHAT_SETTING = 3;

	private RelativeLayout groupImLayout;

	private ChatLatestListAdapter messageManagerAdapter;
	private ChatUpdateListBroadcastReceiver broadcastReceiver;

	private ImageView cancelView;
	private ImageView welcomeView;
	private EditText edtSearch;
	private ImageView btnAddContact;
	private ListView chatMessageListView;
	/**
	 * Stored conversations that match the current search; only these rows can be deleted, and
	 * their positions line up with the start of chatMessageList.
	 */
	private ArrayList<MessageManagerListItem> chatHistoryList;
	/**
	 * Rows to display: the chatHistoryList entries first, then staff contacts found by the search.
	 */
	private ArrayList<MessageManagerListItem> chatMessageList;
	/**
	 * List handed to the adapter; notifyList refills it from chatMessageList.
	 */
	private ArrayList<MessageManagerListItem> refreshList;
	private Filter searchFilter;

	private ArrayList<ComStaff> selectRecipientsList;
	private SharedPref mSharedPreferences;
	private String my_id;

	/**
	 * Own chat address, built in initData as the user id followed by the chat server suffix, used
	 * to look up this user's conversations.
	 */
	private String myjid;
	private String ent_id;
	private boolean ispersonal;

	private ImageView jy_point_image;
	/**
	 * Reacts only to type 1 of the red-dot broadcast, showing or clearing the dot on
	 * jy_point_image according to the boolean extra.
	 */
	private BroadcastReceiver redPointBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action != null && action.equals("ACTION_LETTER_SHOW_RAD_POINT")) {
					int type = intent.getIntExtra("INTENT_SHOW_RED_MSG_TYPE", 0);
					boolean isShowPoint = intent.getBooleanExtra("INTENT_SHOW_RED_POINT", false);
					Utils.log("LetterWithFeathersActivity===tester-->", " action : "+action+" type : "+type+" isShowPoint : "+isShowPoint);
					switch (type) {
					case 1:
						if (isShowPoint) {
							jy_point_image.setImageResource(R.drawable.footer_new);
						} else {
							jy_point_image.setImageResource(getResources().getColor(R.color.transparent));
						}
						break;
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jychat_activity_layout);

		// initView must run first: initData sets visibility on btnAddContact and attaches the
		// adapter to the list view that initView finds.
		initView();
		initData();
	}

	protected void initView() {

		groupImLayout = (RelativeLayout) findViewById(R.id.chat_layout_groupIm);
		groupImLayout.setOnClickListener(this);

		welcomeView = (ImageView) findViewById(R.id.chat_iv_welcome);

		cancelView = (ImageView) findViewById(R.id.chat_cancelview);
		cancelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edtSearch.setText(null);
			}
		});

		edtSearch = (EditText) findViewById(R.id.chat_edt_search);
		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while the box holds text, and every edit reruns the
				// search filter.
				if (!TextUtils.isEmpty(s.toString())) {
					cancelView.setVisibility(View.VISIBLE);
				} else {
					cancelView.setVisibility(View.GONE);
				}
				searchFilter.filter(s);
			}
		});

		btnAddContact = (ImageView) findViewById(R.id.chat_btn_add_contact);
		btnAddContact.setOnClickListener(this);

		chatMessageListView = (ListView) findViewById(R.id.message_manager_listView);
		chatMessageListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				doOnItemClick(position);
			}
		});
		chatMessageListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Only conversation rows get a delete button; contact rows appended by the search
				// sit at or past chatHistoryList.size() and get nothing, though the long press is
				// still consumed by returning true.
				if (position >= 0 && position < chatHistoryList.size()) {
					Button btndel = (Button) view.findViewById(R.id.message_manager_btn_del);
					view.findViewById(R.id.message_manager_time).setVisibility(View.INVISIBLE);
					btndel.setVisibility(View.VISIBLE);
					btndel.setTag(position);
					btndel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int pos = (Integer) v.getTag();
							MessageManagerListItem item = chatMessageList.get(pos);
							// Deletes the conversation from the database, drops its unread count,
							// then removes the same index from both lists; the index matches in
							// both because conversation rows lead chatMessageList.
							SQLChatMessageDao.getInstance(JYChatActivity.this).delChatInList(item.getFromName(), item.getToName());
							clearNewsCount(item.getToName());
							chatMessageList.remove(pos);
							chatHistoryList.remove(pos);
							notifyList();
						}
					});
				}
				return true;

			}

		});

		chatMessageListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			// Redraws the rows each time the scroll state changes.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				messageManagerAdapter.notifyDataSetChanged();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	protected void doOnItemClick(int position) {
		// Reads the row from the adapter, so position indexes refreshList, the copy shown on
		// screen.
		MessageManagerListItem item = (MessageManagerListItem) messageManagerAdapter.getItem(position);
		goChatActivity(item.getToName(), item.getShowName(), item.getHead_portrait_url(), item.getGroupType(), item.getVipState(), item.getToEndid());
	}

	protected void initData() {
		if (chatHistoryList == null) {
			chatHistoryList = new ArrayList<MessageManagerListItem>();
		}
		if (chatMessageList == null) {
			chatMessageList = new ArrayList<MessageManagerListItem>();
		}
		if (refreshList == null) {
			refreshList = new ArrayList<MessageManagerListItem>();
		}

		broadcastReceiver = new ChatUpdateListBroadcastReceiver();
		// Any broadcast with this action reloads the list through reFreshList; it is unregistered
		// in onDestroy.
		IntentFilter intentFileter = new IntentFilter("CHAT_UPDATELIST_BROADCAST_ACTION");
		registerReceiver(broadcastReceiver, intentFileter);
		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		my_id = mSharedPreferences.getSharePrefString("global_user_id", "");
		myjid = my_id + XmppManager.getInstance().getChatServer();
		ent_id = mSharedPreferences.getSharePrefString("ent_id", "0");

		// Personal accounts, the default when the flag is absent, cannot start new chats from
		// here, so the add button is hidden.
		ispersonal = mSharedPreferences.getSharePrefBoolean("is_personal", true);
		if (ispersonal == true) {
			btnAddContact.setVisibility(View.GONE);
		} else {
			btnAddContact.setVisibility(View.VISIBLE);
		}

		messageManagerAdapter = new ChatLatestListAdapter(this, refreshList);
		chatMessageListView.setAdapter(messageManagerAdapter);

		selectRecipientsList = new ArrayList<ComStaff>();
		// performFiltering runs on the filter's worker thread, so it builds fresh local lists,
		// shadowing the fields of the same name, and leaves the fields to publishResults on the UI
		// thread.
		searchFilter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();

				ArrayList<MessageManagerListItem> chatHistoryList = new ArrayList<MessageManagerListItem>();
				ArrayList<MessageManagerListItem> newdatalist = new ArrayList<MessageManagerListItem>();

				ArrayList<MessageManagerListItem> myrecordlist = SQLChatMessageDao.getInstance(JYChatActivity.this).getChatLatestList(myjid);
				// 消除CHAT SQLite中message 为null 的情况
				for (int i = 0; i < myrecordlist.size(); i++) {
					MessageManagerListItem item = myrecordlist.get(i);
					if (TextUtils.isEmpty(item.getMessageContent())) {
						// Stepping i back after a removal keeps the item that slid into slot i
						// from being skipped.
						myrecordlist.remove(i);
						i--;
					}
				}

				// A non-blank keyword keeps conversations whose display name contains it; a null
				// or blank one keeps every stored conversation.
				if (constraint != null && constraint.toString().trim().length() > 0) {
					String keyword = constraint.toString().trim();

					for (MessageManagerListItem item : myrecordlist) {
						String nickname = item.getShowName();
						if (nickname.contains(keyword)) {
							chatHistoryList.add(item);
						}
					}

					// 如果是企业用户，进行搜索该企业下的员工，并添加至列表
					if (ispersonal == false) {
						ArrayList<ComStaff> contactlist = ComStaffDao.getInstance(JYChatActivity.this).getSortResult(keyword);
						// 去除重复添加的联系人
						for (MessageManagerListItem item : chatHistoryList) {
							String to = item.getToName();
							for (ComStaff comstaff : contactlist) {
								// A contact already present as a conversation is dropped; breaking
								// right after the removal ends the inner for-each before its
								// iterator sees the changed list, which would otherwise throw
								// ConcurrentModificationException.
								if (to.equals(comstaff.getGlobalUser_id() + XmppManager.getInstance().getChatServer())) {
									contactlist.remove(comstaff);
									break;
								}
							}
						}

						for (ComStaff comstaff : contactlist) {
							// Each remaining contact becomes a placeholder row with time 0 and
							// group type 2, the same type used when a single picked contact is
							// opened in onActivityResult.
							MessageManagerListItem msgItem = new MessageManagerListItem();
							msgItem.setFromName(myjid);
							msgItem.setToName(comstaff.getGlobalUser_id() + XmppManager.getInstance().getChatServer());
							msgItem.setShowName(comstaff.getUsername());
							msgItem.setHead_portrait_url(comstaff.getAvtar_path());
							msgItem.setMessageContent(getString(R.string.chat_search_contact));
							msgItem.setTime(0L);
							msgItem.setToEndid(ent_id);
							msgItem.setGroupType(2);
							newdatalist.add(msgItem);
						}
					}
				} else {
					chatHistoryList.addAll(myrecordlist);
				}

				ArrayList<MessageManagerListItem> chatMessageList = new ArrayList<MessageManagerListItem>();
				chatMessageList.addAll(chatHistoryList);
				chatMessageList.addAll(newdatalist);
				results.count = chatMessageList.size();
				// Both lists travel back in one array: index 0 for chatHistoryList, index 1 for
				// chatMessageList.
				results.values = new Object[] { chatHistoryList, chatMessageList };
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Copies the lists built above into the fields that notifyList works from. A run
				// that threw carries no lists, and the fields keep the last ones.
				Object[] lists = (Object[]) results.values;
				if (lists != null) {
					chatHistoryList.clear();
					chatHistoryList.addAll((ArrayList<MessageManagerListItem>) lists[0]);
					chatMessageList.clear();
					chatMessageList.addAll((ArrayList<MessageManagerListItem>) lists[1]);
				}
				notifyList();
			}
		};

	}

	private void goChatActivity(String calledpeople, String nickname, String headurl, int grouptype, String ent_id) {
		// Defaults the shop VIP state to -1 for callers that have none.
		goChatActivity(calledpeople, nickname, headurl, grouptype, -1, ent_id);
	}

	private void goChatActivity(String calledpeople, String nickname, String headurl, int grouptype, int shopvipstate, String ent_id) {
		Intent intent = new Intent(JYChatActivity.this, ChatActivity.class);
		intent.putExtra("called_people", calledpeople);
		intent.putExtra("name", nickname);
		intent.putExtra("avatar_path", headurl);
		intent.putExtra("grouptype", grouptype);
		intent.putExtra("shopvipstate", shopvipstate);
		intent.putExtra("ent_id", ent_id);
		intent.putExtra("history_list", 1);
		startActivityForResult(intent, CHAT_BACK);

	}

	private void goAddContact() {
		// 初始化组成员的List
		if (selectRecipientsList != null) {
			selectRecipientsList.clear();
		}

		// The user is put first in the list and sent as the fixed selection, while the editable
		// selection starts empty.
		addMySelf();

		Intent intent_re = new Intent(JYChatActivity.this, SubContactsActivity.class);
		intent_re.setAction("ACTION_SELECT_RECIPIENTS_GROUP");
		intent_re.putExtra("SELECT_RECIPIENTS_LIST", new ArrayList<ComStaff>());
		intent_re.putExtra("SELECT_RECIPIENTS_LIST_NOCHANGE", selectRecipientsList);
		startActivityForResult(intent_re, FLAG_CHAT_SELECT);
	}

	private void goMultiCreateActivity() {
		// selectRecipientsList holds the user at index 0, followed by the contacts added in
		// onActivityResult.
		Intent intent = new Intent(JYChatActivity.this, GroupCreateActivity.class);
		intent.putExtra("SELECT_RECIPIENTS_LIST", selectRecipientsList);
		// 将管理员的global_user_id也传过去
		intent.putExtra("admin_global_id", my_id);

		startActivityForResult(intent, FLAG_MULTICHAT_SETTING);
	}

	private void addMySelf() {
		ComStaff com1 = new ComStaff();
		com1.setGlobalUser_id(mSharedPreferences.getSharePrefString("global_user_id", ""));
		com1.setAvtar_path(mSharedPreferences.getSharePrefString("avatar_path", ""));
		com1.setUsername(mSharedPreferences.getSharePrefString("name", ""));
		com1.setUser_id(Integer.valueOf(mSharedPreferences.getSharePrefString("userId", "")));

		selectRecipientsList.add(0, com1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reruns the search with the current text, so a returning user sees updated conversations
		// and counts.
		reFreshList();
	}

	private void reFreshList() {
		searchFilter.filter(edtSearch.getText());
	}

	private void notifyList() {
		// 首先解析字符串
		String newcount = mSharedPreferences.getSharePrefString("MSG_NEW_CHAT_COUNT", "");
		if (!TextUtils.isEmpty(newcount)) {
			try {
				// MSG_NEW_CHAT_COUNT holds jid,count pairs. For "a@s,3,b@s,1" the loop visits i=0
				// and i=2, setting 3 on the row for a@s and 1 on b@s; the bound length-1 skips an
				// odd trailing token.
				String[] str = newcount.split(",");
				for (int i = 0; i < str.length - 1; i += 2) {
					for (MessageManagerListItem item : chatHistoryList) {
						if (item.getToName().equals(str[i])) {
							item.setNewCount(Integer.valueOf(str[i + 1]));
						}
					}
				}
			} catch (Exception e) {
				// A count that is not a number ends parsing and wipes the stored counts.
				mSharedPreferences.putSharePrefString("MSG_NEW_CHAT_COUNT", "");
			}
		}
		refreshList.clear();
		refreshList.addAll(chatMessageList);
		messageManagerAdapter.notifyDataSetChanged();

		// The welcome image appears only when there are no rows and the search box is blank, so an
		// empty search result does not bring it back.
		if (chatMessageList.size() > 0 || edtSearch.getText().toString().trim().length() > 0) {
			welcomeView.setVisibility(View.GONE);
		} else {
			welcomeView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FLAG_CHAT_SELECT:
			if (data != null) {
				// 添加的如果是一人则直接进入chatActivity,多人的话才进行勾选添加群以及group_detail
				ArrayList<ComStaff> list = (ArrayList<ComStaff>) data.getSerializableExtra("SELECT_RECIPIENTS_LIST");
				if (list != null && list.size() > 0) {
					// 对开聊Input框清空
					if (edtSearch.getText().length() > 0) {
						edtSearch.setText(null);
					}

					if (list.size() == 1) {
						ComStaff contact = list.get(0);
						String calledpeople = contact.getGlobalUser_id() + XmppManager.getInstance().getChatServer();
						goChatActivity(calledpeople, contact.getUsername(), contact.getAvtar_path(), 2, String.valueOf(contact.getEnt_id()));
					} else {
						// The picked contacts follow the user already placed at index 0 by
						// goAddContact.
						selectRecipientsList.addAll(list);
						goMultiCreateActivity();
					}
				}

			}
			break;
		case CHAT_BACK:
			// Nothing to do here; onResume refreshes the list after the chat closes.
			break;
		case FLAG_MULTICHAT_SETTING:
			if (data != null) {
				// Group creation returns the room id as called_people, which is opened as a group
				// chat (type 1) under this user's ent_id.
				String roomid = data.getStringExtra("called_people");
				String name = data.getStringExtra("name");
				String head_portrait_url = data.getStringExtra("avatar_path");
				goChatActivity(roomid, name, head_portrait_url, 1, ent_id);
			}
			break;
		}
	}

	private void removeMyself() {
		// Removes every entry with the user's own id, stepping i back so the shifted item is still
		// checked.
		for (int i = 0; i < selectRecipientsList.size(); i++) {
			ComStaff con = selectRecipientsList.get(i);
			if (con.getGlobalUser_id().equals(my_id)) {
				selectRecipientsList.remove(i);
				--i;
			}
		}
	}

	public class ChatUpdateListBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on the main thread, as a receiver registered without a handler does, so the
			// filter can be started directly.
			reFreshList();
		}
	}

	public void clearNewsCount(String to_simple) {
		// Removes one jid,count pair from the stored string. With "a,3,b,1": clearing b finds
		// start 4, and the rest "1" holds no comma, so ",b,1" is cut, leaving "a,3"; clearing a
		// finds start 0 and end 1, so "a,3," is cut, leaving "b,1"; a lone "a,3" becomes empty.
		String newcount = mSharedPreferences.getSharePrefString("MSG_NEW_CHAT_COUNT", "");
		try {
			int start = newcount.indexOf(to_simple + ",");
			if (start >= 0) {
				String temp = newcount.substring((start + to_simple.length() + 1));
				int end = temp.indexOf(",");
				if (end > 0) {
					temp = temp.substring(0, end);
					newcount = newcount.replace(to_simple + "," + temp + ",", "");
				} else if (start == 0) {
					newcount = "";
				} else {
					newcount = newcount.replace("," + to_simple + "," + temp, "");
				}
			}
			mSharedPreferences.putSharePrefString("MSG_NEW_CHAT_COUNT", newcount);
		} catch (Exception e) {
			mSharedPreferences.putSharePrefString("MSG_NEW_CHAT_COUNT", "");
		}
		// Once no counts remain, the new-message flag is cleared and both red dots are told to
		// hide; this also happens when the string was already empty.
		if (newcount.length() <= 0) {
			mSharedPreferences.putSharePrefBoolean("JY_HAS_NEW_MSG", false);
			// 消除dashboard的reddot
			PublicBroadcast.sendLetterRedPointBroadcast(this, 1, false);
			PublicBroadcast.sendRedPointBroadcast(this, false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The add button leads to contact picking; the group row opens the group list without
		// waiting for a result.
		case R.id.chat_btn_add_contact:
			goAddContact();
			break;
		case R.id.chat_layout_groupIm:
			Intent gim_intent = new Intent(JYChatActivity.this, GroupListActivity.class);
			startActivity(gim_intent);
			break;
		}
	}
}

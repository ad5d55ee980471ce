/*
 * Shows a paged, pull-to-refresh list of chat groups, either the user's own groups or groups
 * searched near a stored location, and opens a chat or a group settings screen when a row is
 * tapped. Pull-down resets the page to 1 and clears the list, pull-up advances the page, and both
 * pick a loader by `mode`. The loaders call the group API asynchronously, append the parsed groups
 * to `grouplist`, which the adapter shares, and then refresh the view. When the own-groups list is
 * fully loaded without a keyword, it replaces the app-wide group list used for membership checks.
 * A broadcast receiver, registered in onCreate and unregistered in onDestroy, reloads the list in
 * own-groups mode.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.PullToRefreshBase;
import com.cn.tc.client.eetopin.custom.PullToRefreshListView;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.JYGroupInfo;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.APIMethodListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JYGroupAPIMethod;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.utils.XmppManager;
import com.cn.tc.client.eetopin.utils.XmppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupListActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView mPullListView;
	private ListView listview;
	private View nodataView;
	/**
	 * Copied once from the application object in initData; only the nearby search sends them.
	 */
	private float Latitude, Longitude;

	private TextView txtTitle;
	private EditText edtSearch;
	private ImageView cancelView;
	private Filter searchFilter;
	private GroupListAdapter groupAdapter;
	private ArrayList<JYGroupInfo> grouplist;

	private final int GET_GROUPINFO = 1;
	private final int MODE_NEARBY = 1;
	private final int MODE_MYGROUP = 2;
	/**
	 * Selects which loader the pull listeners call, and whether rows show a distance; initData
	 * sets it to MODE_MYGROUP.
	 */
	private int mode = MODE_NEARBY;

	/**
	 * One-based page number; pull-up increments it before the request and a failed request steps
	 * it back.
	 */
	private int cur_page = 1;
	/**
	 * Sent to the API as a string, together with the page number.
	 */
	private final int page_size = 15;

	private SharedPref mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_list_activity);

		IntentFilter intentFilter = new IntentFilter(
				"CHAT_UPDATELIST_BROADCAST_ACTION");
		// Must stay paired with the unregisterReceiver call in onDestroy, or the activity leaks
		// the receiver.
		registerReceiver(updateMsgListReciver, intentFilter);

		// initView must run first, because initData uses listview and mPullListView, which
		// initView looks up.
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateMsgListReciver);// 注销广播
	}

	private void initData() {
		mSharedPreferences = SharedPref.getInstance("sharedpref",
				this);
		Latitude = EETOPINApplication.getInstance().Latitude;
		Longitude = EETOPINApplication.getInstance().Longitude;
		cur_page = 1;
		mode = MODE_MYGROUP;
		// The adapter keeps this exact list instance, so loaders must mutate it in place;
		// assigning a new list would leave the adapter showing the old one.
		grouplist = new ArrayList<JYGroupInfo>();
		groupAdapter = new GroupListAdapter(GroupListActivity.this, grouplist);
		listview.setAdapter(groupAdapter);

		// 正在加载信息提示
		mPullListView.doPullRefreshing(true, 50);
	}

	/**
	 * Ends both pull indicators, since either direction may be running, then redraws and shows the
	 * empty view when no groups are loaded.
	 */
	private void refreshListView() {
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		groupAdapter.notifyDataSetChanged();
		if (grouplist.size() > 0) {
			nodataView.setVisibility(View.GONE);
		} else {
			nodataView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The parameters shadow the fields, so the callbacks see the page number as it was when the
	 * request was sent. The keyword is read from the search box at call time, and the user and
	 * enterprise ids fall back to "-1" when they are not stored.
	 */
	private void loadMyGroupData(int cur_page, int page_size) {
		String keyword = edtSearch.getText().toString();
		String user_id = SharedPref.getInstance("sharedpref",
				this).getSharePrefString("userId", "-1");
		String ent_id = SharedPref.getInstance("sharedpref", this)
				.getSharePrefString("ent_id", "-1");
		JYGroupAPIMethod.getInstance(this).getUserGroup(ent_id, user_id,
				keyword, cur_page + "", page_size + "", 1,
				new APIMethodListener() {

					@Override
					public void onSuccessful(String json) {
						hideDialog();
						JSONObject jsonStr = DecryptionUtils
								.transtoObject(json);
						JSONArray arr = JsonUtils.getBIZOBJ_JSONArray(jsonStr);
						JSONPage page = JsonUtils.getPageInfo(jsonStr);
						ArrayList<JYGroupInfo> tmp = JYGroupInfo
								.JYGroupInfoList(arr);
						// Appends rather than replaces; a pull-down clears the list before it
						// requests page 1.
						grouplist.addAll(tmp);
						refreshListView();
						int TotalItems = page.getTotal_items();
						// 当获取所有群后，保存至本地
						if (cur_page * page_size >= TotalItems && TextUtils.isEmpty(keyword)) {
							ArrayList<JYGroupInfo> rooms = EETOPINApplication
									.getInstance().getMyGroupList();
							// Cleared and refilled in place, so every holder of the application's
							// list, including checkIsMem, sees the new groups.
							rooms.clear();
							rooms.addAll(grouplist);// 本地保存一份我所在的群的数据

							XmppUtils.saveGroupInfoLocal(GroupListActivity.this);
						}
					}

					@Override
					public void onFail(String json) {
						// Rolls the field back so the next pull-up asks for the same page again.
						// Example: page 3 fails, the field becomes 2, and the next pull-up
						// requests 3. Page 1 is never lowered.
						if (cur_page > 1)
							GroupListActivity.this.cur_page = cur_page - 1;
						// A null response gets a generic message; a parsed response shows the
						// server's error text only when its status code is nonzero.
						if (json != null) {
							JSONObject jsonObj = DecryptionUtils
									.transtoObject(json);
							JSONStatus jsonStauts = JsonUtils
									.getStatus(jsonObj);
							if (jsonStauts.getStatus_code() != 0) {
								Toast.makeText(GroupListActivity.this,
										jsonStauts.getError_msg(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(GroupListActivity.this,
									R.string.group_list_fail,
									Toast.LENGTH_SHORT).show();
						}
						hideDialog();
						// Still needed after a failure, to stop the refresh indicators.
						refreshListView();
					}
				});
	}

	/**
	 * Same flow as loadMyGroupData, but sends the stored coordinates and never saves the result
	 * locally.
	 */
	private void loadNearGroupData(int cur_page, int page_size) {
		String keyword = edtSearch.getText().toString();
		JYGroupAPIMethod.getInstance(this).getGroupSearch(keyword,
				cur_page + "", page_size + "", Latitude, Longitude,
				new APIMethodListener() {

					@Override
					public void onSuccessful(String json) {
						hideDialog();
						JSONObject jsonStr = DecryptionUtils
								.transtoObject(json);
						JSONArray arr = JsonUtils.getBIZOBJ_JSONArray(jsonStr);
						JSONPage page = JsonUtils.getPageInfo(jsonStr);
						ArrayList<JYGroupInfo> tmp = JYGroupInfo
								.JYGroupInfoList(arr);
						grouplist.addAll(tmp);
						refreshListView();
						page.getTotal_items();
					}

					@Override
					public void onFail(String json) {
						// Same page rollback as in the own-groups loader.
						if (cur_page > 1)
							GroupListActivity.this.cur_page = cur_page - 1;
						if (json != null) {
							JSONObject jsonObj = DecryptionUtils
									.transtoObject(json);
							JSONStatus jsonStauts = JsonUtils
									.getStatus(jsonObj);
							if (jsonStauts.getStatus_code() != 0) {
								Toast.makeText(GroupListActivity.this,
										jsonStauts.getError_msg(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(GroupListActivity.this,
									R.string.group_list_fail,
									Toast.LENGTH_SHORT).show();
						}
						hideDialog();
						refreshListView();
					}
				});

	}

	private void initView() {
		findViewById(R.id.group_list_btn_back).setOnClickListener(this);
		findViewById(R.id.group_list_btn_search).setOnClickListener(this);

		txtTitle = (TextView) findViewById(R.id.group_list_title_tv);
		txtTitle.setText(R.string.group_list_title_mygroup);
		nodataView = findViewById(R.id.group_list_view_nodata);

		mPullListView = (PullToRefreshListView) findViewById(R.id.group_list_listview);
		// 允许往上拉，往下拉
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);
		listview = mPullListView.getRefreshableView();
		// 去除点击的黑色背景
		listview.setCacheColorHint(0);
		listview.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
		listview.setOnItemClickListener(itemclick);
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Clearing before the request makes page 1 replace the old rows instead of
						// adding to them.
						cur_page = 1;
						grouplist.clear();
						if (mode == MODE_NEARBY)
							loadNearGroupData(cur_page, page_size);
						else if (mode == MODE_MYGROUP)
							loadMyGroupData(cur_page, page_size);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Incremented before the call; onFail undoes it if the request fails.
						cur_page++;
						if (mode == MODE_NEARBY)
							loadNearGroupData(cur_page, page_size);
						else if (mode == MODE_MYGROUP)
							loadMyGroupData(cur_page, page_size);
					}
				});

		initSearchView();
	}

	private void initSearchView() {
		cancelView = (ImageView) findViewById(R.id.group_list_cancelview);
		// Emptying the box fires afterTextChanged, which hides this icon; it does not reload the
		// list.
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edtSearch.setText(null);
			}
		});
		edtSearch = (EditText) findViewById(R.id.group_list_edt_search);
		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// The clear icon is visible only while the search box holds text.
				if (!TextUtils.isEmpty(arg0.toString())) {
					cancelView.setVisibility(View.VISIBLE);
				} else {
					cancelView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void hideDialog() {
	
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Settles the list and its refresh indicators before the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			refreshListView();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_list_btn_back:
			this.finish();
			break;
		case R.id.group_list_btn_search:
			// Re-runs a pull-down refresh; the loaders read the search box at request time, so the
			// current keyword is applied.
			mPullListView.doPullRefreshing(true, 10);
			break;

		}
	}

	private AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			JYGroupInfo item = grouplist.get(position);
			if (item != null) {
				Intent intent = null;
				// Goes straight to chat in own-groups mode, or when the group id is in the
				// app-wide list. Otherwise it opens group settings with is_mem false. Both paths
				// build the chat address by appending the multi-user chat server to the group id.
				if (mode == MODE_MYGROUP || checkIsMem(item.getGroup_id())) {
					intent = new Intent(GroupListActivity.this,
							ChatActivity.class);
					intent.putExtra("called_people", item.getGroup_id()
							+ XmppManager.getInstance().getMultiChatServer());
					intent.putExtra("name", item.getg_nick());
					intent.putExtra("ent_id", item.getent_id());
					intent.putExtra("avatar_path", item.getavatar_head());
					// The chat screen receives 1 when is_ent is the string "1", and 0 otherwise.
					intent.putExtra("grouptype", (item.getis_ent().equals("1") ? 1 : 0));
				} else {
					intent = new Intent(GroupListActivity.this,
							GroupSettingActivity.class);
					intent.putExtra("called_people", item.getGroup_id()
							+ XmppManager.getInstance().getMultiChatServer());
					intent.putExtra("is_mem", false);
				}
				if (intent != null)
					startActivity(intent);
			}
		};
	};

	/**
	 * Linear scan of the application's group list that stops at the first id match; an empty list
	 * gives false.
	 */
	private boolean checkIsMem(String g_id) {
		boolean isMem = false;
		ArrayList<JYGroupInfo> rooms = EETOPINApplication.getInstance()
				.getMyGroupList();
		for (JYGroupInfo room : rooms) {
			if (g_id.equals(room.getGroup_id())) {
				isMem = true;
				break;
			}
		}
		return isMem;
	}

	private BroadcastReceiver updateMsgListReciver = new ChatUpdateListBroadcastReceiver();

	public class ChatUpdateListBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(android.content.Context context,
				android.content.Intent intent) {
			// In nearby mode the broadcast is ignored, so search results are not replaced by the
			// user's own groups.
			if (mode == MODE_MYGROUP)
				// 正在加载信息提示
				mPullListView.doPullRefreshing(true, 0);
		}
	}

	/**
	 * Backed by the activity's grouplist; item ids are just row positions.
	 */
	class GroupListAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<JYGroupInfo> datalist;

		public GroupListAdapter(Context context, ArrayList<JYGroupInfo> data) {
			this.context = context;
			this.datalist = data;
		}

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int position) {
			return datalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			JYGroupInfo item = datalist.get(position);
			// New rows are inflated once and their child views cached in a ViewHolder tag; reused
			// rows take the cached views back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.group_list_item_layout, null);
				holder.head = (ImageView) convertView
						.findViewById(R.id.group_list_item_head);
				holder.gnick = (TextView) convertView
						.findViewById(R.id.group_list_item_content);
				holder.distance = (TextView) convertView
						.findViewById(R.id.group_list_item_distance);
				holder.num = (TextView) convertView
						.findViewById(R.id.group_list_item_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Sets the default face first, so a reused row does not keep the previous group's
			// avatar before the loader sets the new one.
			holder.head.setImageResource(R.drawable.face);
			UniversalImageLoader.getInstance().displayImage(
					item.getavatar_head(), holder.head);
			holder.gnick.setText(item.getg_nick());
			// The member count is followed by the character 人.
			holder.num.setText(item.getMember_num() + "人");
			holder.distance.setText(Utils.showDistance(item.getDistance()));
			// Both branches set visibility, because a recycled row may still carry the state of
			// its last use.
			if(mode == MODE_MYGROUP){
				holder.distance.setVisibility(View.GONE);
			}else{
				holder.distance.setVisibility(View.VISIBLE);
			}		
			return convertView;
		}

		class ViewHolder {
			public ImageView head;
			public TextView gnick;
			public TextView distance;
			public TextView num;
		}
	}
}

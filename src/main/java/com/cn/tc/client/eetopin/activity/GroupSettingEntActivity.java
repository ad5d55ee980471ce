/*
 * Drives the settings screen for one enterprise group chat. It loads group details and members
 * from the server, shows the members in a five-column grid, and lets the user rename the group,
 * edit its intro, invite or remove members, and leave or dissolve the group. onCreate reads the
 * room id and profile values, builds the views, then starts two independent requests whose
 * callbacks both redraw the grid, so the grid ends up right whichever request returns last.
 * selectRecipientsList holds the real members, refreshList is the copy the adapter shows with "+"
 * and "-" markers appended, and kickRecipientsList collects members tapped away in remove mode
 * until the check button posts them. Results go back to the caller through setResult, and a
 * destroy-room broadcast closes the screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.CustomProgressDialog;
import com.cn.tc.client.eetopin.dao.ComStaffDao;
import com.cn.tc.client.eetopin.dao.SQLChatMessageDao;
import com.cn.tc.client.eetopin.data.ChatMessageText;
import com.cn.tc.client.eetopin.entity.ComStaff;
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
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSettingEntActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Result code returned to the caller after a rename, with the new name in the "name" extra.
	 */
	public static final int CHANGE_NICK = 10;

	private SharedPref mSharedPreferences;
	/**
	 * Wraps refreshList by reference, so clearing and refilling that list in updateGroupMember
	 * changes what the adapter shows.
	 */
	private MultiSettingAdapter headAdapter;
	/**
	 * The list the grid shows. It holds every entry of selectRecipientsList, followed outside
	 * remove mode by a "+" marker and, for the owner, a "-" marker.
	 */
	private ArrayList<ComStaff> refreshList;
	/**
	 * Members as returned by the server, in server order. It grows after an invite and shrinks as
	 * members are tapped in remove mode.
	 */
	private ArrayList<ComStaff> selectRecipientsList;
	/**
	 * Members taken off the grid in remove mode but not yet removed on the server.
	 */
	private ArrayList<ComStaff> kickRecipientsList;

	private GridView headGridview;
	private TextView groupNickname;
	private TextView groupDes;
	private CustomProgressDialog pDialog;
	private Button btnDissolve;
	private ImageView btnComplete;

	/**
	 * Group details, first taken from the application's cached group list and then replaced by the
	 * server copy.
	 */
	private JYGroupInfo mCurrentroom;

	private String roomJID;
	private String myjid;
	private String g_id;
	private String ent_id;
	private String user_id;
	private String global_user_id;
	private String user_name;
	/**
	 * Request code for the contact picker, checked in onActivityResult.
	 */
	private final int FLAG_CONTACTS_SELECT = 1;
	/**
	 * Character limits for the nickname and the intro, enforced by the edit dialog's length check.
	 */
	private final int LENGTH_NICK = 16;
	private final int LENGTH_DES = 200;

	/**
	 * True while in remove mode, where tapping a member moves it to kickRecipientsList instead of
	 * opening its details.
	 */
	private boolean is_subtract = false;
	/**
	 * True when the group's user_id equals the current user's id. It decides dissolve versus exit,
	 * whether the "-" marker is added, and whether the text fields are enabled.
	 */
	private boolean isAdmin = false;

	/**
	 * Closes this screen when a CHAT_DESTROY_ROOM_ACTION broadcast arrives. It is registered in
	 * onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action.equals("CHAT_DESTROY_ROOM_ACTION")) {
					finish();
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// Keeps the window from resizing when the keyboard shows.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		setContentView(R.layout.multichat_setting_activity);
		EETOPINApplication.getInstance().getActivityList().add(this);
		// 接收群解散广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("CHAT_DESTROY_ROOM_ACTION");
		registerReceiver(mReceiver, filter);
		// initData must run before initView, because it creates refreshList and sets mCurrentroom
		// and isAdmin, which initView reads.
		initData();
		initView();
		// Only the member request's callbacks hide this dialog.
		pDialog.show();
		// The two requests run in parallel. updateGroupMember draws nothing until members exist,
		// and the admin flag set by loadGroupInfo decides whether the "-" marker appears.
		loadGroupInfo();
		getUserByGId();


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	/**
	 * Fetches group details. When the response has no business array, it shows a toast and
	 * finishes the screen. Otherwise it takes the first element, updates the admin state and text
	 * fields, and swaps the fresh object into the application's cached group list in place of any
	 * entry with the same group id.
	 */
	private void loadGroupInfo(){
		JYGroupAPIMethod.getInstance(GroupSettingEntActivity.this).getGroupDetail(g_id,new APIMethodListener()
				{
					public void onSuccessful(String json) {
						JSONObject jsonStr = DecryptionUtils.transtoObject(json);
						JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonStr);
						//check data
						if(array == null) {
							Toast.makeText(GroupSettingEntActivity.this, R.string.chat_hint_sorry, Toast.LENGTH_SHORT).show();
							finish();
						}else{
							mCurrentroom = JYGroupInfo.JYGroupInfoList(array).get(0);
							if(mCurrentroom!=null){
								// Ownership is derived again from the server copy, overriding what
								// initData found in the cache.
								if(mCurrentroom.getuser_id().equals(user_id)) {
									isAdmin = true;
 								}else{
								isAdmin = false;
							}
								refreshAdminUI();
								groupNickname.setText(mCurrentroom.getg_nick());
								groupDes.setText(mCurrentroom.getintro());
								ArrayList<JYGroupInfo>rooms = EETOPINApplication.getInstance().getMyGroupList();
								for (int i=0;i<rooms.size();i++) {
									JYGroupInfo room = rooms.get(i);
									if (g_id.equals(room.getGroup_id())) {
										// Removing and re-adding at the same index keeps the
										// cached list's order and size.
										rooms.remove(i);
										rooms.add(i, mCurrentroom);
									}
								}
								// Redraws because the admin flag may have changed, and that flag
								// decides whether the "-" marker is added.
								updateGroupMember();
							}else{
								return ;
							}
						}
					}

					public void onFail(String json) {
					}
				}

		);


	}
	/**
	 * Loads the member list into selectRecipientsList. If the current user's global id is not
	 * among the members, the user sees a toast and the screen closes.
	 */
	private void getUserByGId(){
		JYGroupAPIMethod.getInstance(GroupSettingEntActivity.this).gchatGetUserInfoByGGId(ent_id, user_id ,g_id, new APIMethodListener() {

			@Override
			public void onSuccessful(String json) {
				hideDialog();
					JSONObject jsonObj = DecryptionUtils.transtoObject(json);
					JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
					getUserList(jsonArray);
					if(!checkContained()){
						Toast.makeText(
								GroupSettingEntActivity.this, R.string.chat_hint_sorry, Toast.LENGTH_SHORT)
								.show();
						finish();
					}else{
						updateGroupMember();
					}



			}

			@Override
			public void onFail(String json) {
				hideDialog();
				// With a response body, the server's error message is shown only when the status
				// code is nonzero. Without a body, a generic failure message is shown.
				if(json !=null) {
					JSONObject jsonObj = DecryptionUtils.transtoObject(json);
					JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
					if (jsonStauts.getStatus_code() != 0) {
						Toast.makeText(GroupSettingEntActivity.this, jsonStauts.getError_msg(), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(GroupSettingEntActivity.this, R.string.jygroup_userinfo_failed, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Returns true as soon as a member's global id equals the current user's. An empty member list
	 * gives false.
	 */
	protected boolean checkContained() {
		boolean result = false;
		for (ComStaff com:selectRecipientsList){
			if(com.getGlobalUser_id().equals(global_user_id)){
				result = true;
				break;
			}else{
				result = false;
			}
		}
		return result;

	}
	private void initData() {
		if (refreshList == null)
			refreshList = new ArrayList<ComStaff>();
		if (selectRecipientsList == null)
			selectRecipientsList = new ArrayList<ComStaff>();
		if (kickRecipientsList == null)
			kickRecipientsList = new ArrayList<ComStaff>();
		// The room JID from the caller. g_id is derived from it and used as the group id in every
		// request.
		roomJID = getIntent().getStringExtra("called_people");
		g_id = Utils.getRoomJidInt(roomJID);
		mSharedPreferences = SharedPref.getInstance("sharedpref", GroupSettingEntActivity.this);
		ent_id = mSharedPreferences.getSharePrefString("ent_id","");
		user_id = mSharedPreferences.getSharePrefString("userId","");
		user_name = mSharedPreferences.getSharePrefString("name","");
		global_user_id = mSharedPreferences.getSharePrefString("global_user_id","");
		// The user's own chat address, made by appending the chat server suffix to the global user
		// id. It is the owner of locally stored system messages.
		myjid = global_user_id + XmppManager.getInstance().getChatServer();
		pDialog = CustomProgressDialog.createDialog(this);
		pDialog.setCanceledOnTouchOutside(false);
		ArrayList<JYGroupInfo>rooms = EETOPINApplication.getInstance().getMyGroupList();
		// Starts from the cached group list so the nick, intro and admin state show before the
		// server replies.
		for (JYGroupInfo room:rooms) {
			if (g_id.equals(room.getGroup_id())) {
				mCurrentroom = room;
				if(room.getuser_id().equals(user_id)){
					isAdmin = true;
				}
			}
		}
	}

	private void initView() {
		headGridview = (GridView) findViewById(R.id.multichat_setting_gridview_head);
		headAdapter = new MultiSettingAdapter(GroupSettingEntActivity.this, refreshList);
		headGridview.setAdapter(headAdapter);
		headGridview.setOnItemClickListener(headGridviewItemClickListener);
		groupNickname = (TextView) findViewById(R.id.edt_multichat_setting_nickname);
		groupDes = (TextView) findViewById(R.id.edt_multichat_setting_des);
		btnDissolve = (Button) findViewById(R.id.multichat_setting_dissolve_btn);
		btnDissolve.setOnClickListener(this);
		findViewById(R.id.multichat_setting_btn_title_back).setOnClickListener(this);
		btnComplete = (ImageView) findViewById(R.id.multichat_setting_btn_complete);
		btnComplete.setOnClickListener(this);
		// Called here so the enabled states and the button label reflect the cached admin flag
		// before the server replies.
		refreshAdminUI();
		if (mCurrentroom != null) {
			groupNickname.setText(mCurrentroom.getg_nick());
			groupDes.setText(mCurrentroom.getintro());
		}
		// Listeners are set for everyone, but refreshAdminUI disables both fields for non-owners.
		// A disabled view does not deliver clicks, so only the owner reaches the edit dialog.
		groupNickname.setOnClickListener(this);
		groupDes.setOnClickListener(this);

	}

	/**
	 * Owners get editable nickname and intro fields and a dissolve label. Everyone else gets
	 * read-only fields and an exit label.
	 */
	private void refreshAdminUI() {
		if (isAdmin) {
			groupNickname.setEnabled(true);
			groupDes.setEnabled(true);
			btnDissolve.setText(getResources().getString(R.string.dissolve_jiwai_group));
		}else{
			groupNickname.setEnabled(false);
			groupDes.setEnabled(false);
			btnDissolve.setText(getResources().getString(R.string.exit_jiwai_group));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker's request code is handled. A result with no data is ignored, and so is
		// an empty selection.
		if(requestCode == FLAG_CONTACTS_SELECT && data!=null){// 邀请联系人
			ArrayList<ComStaff> list = (ArrayList<ComStaff>) data.getSerializableExtra("SELECT_RECIPIENTS_LIST");
			if(list != null && list.size() > 0){

				doInviteJoin(list);
			}
		}
	}

	/**
	 * Rebuilds refreshList from selectRecipientsList and resizes the grid so it shows every row
	 * without scrolling. It does nothing while there are no members.
	 */
	private void updateGroupMember() {
		if(selectRecipientsList != null && selectRecipientsList.size() > 0){
			refreshList.clear();
			refreshList.addAll(selectRecipientsList);
			if(!is_subtract)
				addMoreIcon();
			headAdapter.setState(is_subtract);
			headAdapter.notifyDataSetChanged();
			//设置显示高度
			int itemheight = 0;
			// Rows are counted by rounding up over five columns, markers included. For example, 7
			// members plus "+" and "-" give (9+4)/5 = 2 rows.
			int lines = (refreshList.size()+4)/5;
			// Measures the first item of each row and keeps the tallest height.
			for (int i = 0; i < headAdapter.getCount(); i+=5) {
				View listItem = headAdapter.getView(i, null, headGridview);
				listItem.measure(0, 0);// 计算子项View的宽高
				int tmp = listItem.getMeasuredHeight();// 取子项的最大高度
				if (tmp > itemheight)
					itemheight = tmp;
			}
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headGridview.getLayoutParams();
			// Each row gets a quarter extra for spacing. For example, an 80 px item and 2 rows
			// give (int)(80*1.25)*2 = 200 px.
			params.height = (int) (itemheight*1.25) * (lines);
			headGridview.setLayoutParams(params);
		}
	}

	/**
	 * Appends marker entries whose global id is "+" or "-". The adapter and the click listener
	 * recognise the markers by that id, and only the owner gets the "-" marker.
	 */
	private void addMoreIcon() {
		ComStaff mem = new ComStaff();
		mem.setGlobalUser_id("+");
		refreshList.add(mem);
		if(isAdmin){
			ComStaff mem2 = new ComStaff();
			mem2.setGlobalUser_id("-");
			refreshList.add(mem2);
		}
	}

	/**
	 * Opens the contact picker with an empty selection, passing the current members as the list
	 * that stays selected.
	 */
	private void goAddContact() {
		Intent intent_re = new Intent(this,SubContactsActivity.class);
		intent_re.setAction("ACTION_SELECT_RECIPIENTS_GROUP");
		intent_re.putExtra("SELECT_RECIPIENTS_LIST", new ArrayList<ComStaff>());// 已经选中的列表用于显示
		intent_re.putExtra("SELECT_RECIPIENTS_LIST_NOCHANGE", selectRecipientsList);//选中状态不可取消的列表
		startActivityForResult(intent_re, FLAG_CONTACTS_SELECT);

	}

	private void hideDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.cancel();
		}
	}

	/**
	 * Appends one ComStaff per element of the member array. An element that cannot be read as a
	 * JSON object is logged and skipped, and a null array adds nothing.
	 */
	private void getUserList(JSONArray array){
		if(array != null){
			int length = array.length();
			for (int i=0;i<length;i++){
					try {
						ComStaff com = new ComStaff();
						com.setGlobalUser_id(array.getJSONObject(i).optString("global_user_id"));
						com.setEnt_id(array.getJSONObject(i).optInt("ent_id"));
						com.setUser_id(array.getJSONObject(i).optInt("user_id"));
						com.setUsername(array.getJSONObject(i).optString("nick_name"));
						com.setAvtar_path(array.getJSONObject(i).optString("avatar"));
						selectRecipientsList.add(com);
					} catch (JSONException e) {
						e.printStackTrace();
					}

			}
		}

	}

	/**
	 * Looks the member up in the local contact database by global id. If the member is not found,
	 * it asks the user to refresh contacts instead of opening details.
	 */
	private void goPersonDetailActivity(String global_id) {
		ComStaff comStaff = ComStaffDao.getInstance(this).getComStaffByGlobalId(global_id);
		if (comStaff == null) {
			Utils.showToast("未找到该联系人信息，请先更新通讯录列表！", this);
		}else {
			Intent intent = new Intent(this, PersonDetailActivity.class);
			intent.putExtra("userId", comStaff.getUser_id());
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

	}
	
	private AdapterView.OnItemClickListener headGridviewItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions index straight into refreshList. In remove mode no markers are appended,
			// so a position also indexes selectRecipientsList when a member is removed.
			ComStaff item = refreshList.get(position);
			// The first entry always opens details, so this listener never removes it.
			if(position == 0 )
				goPersonDetailActivity(item.getGlobalUser_id());
			else if(item.getGlobalUser_id().equals("+")){ 
				// The picker does not open once the group has 200 or more members.
				if(selectRecipientsList.size() >= 200){
					Utils.showToast(getString(R.string.multi_setting_select_max), GroupSettingEntActivity.this);
				}else{
					is_subtract = false;
					goAddContact();
				}
			}else if(item.getGlobalUser_id().equals("-")){
				// Remove mode needs more than two members. Otherwise the exit or dissolve
				// confirmation is shown instead.
				if(selectRecipientsList.size() > 2 ){
					is_subtract = true;
					updateGroupMember();
					kickRecipientsList.clear();
					btnComplete.setVisibility(View.VISIBLE);
				}else{
					showCheckDlg();
				}
			}else if(is_subtract){
				// Each tap moves one member to kickRecipientsList, and nothing goes to the server
				// until the check button is pressed. With two members left, a tap shows the
				// confirmation instead.
				if(selectRecipientsList.size() > 2){ 
					kickRecipientsList.add(item);
					selectRecipientsList.remove(position);
					updateGroupMember();
				}else{
					showCheckDlg();
				}
			}else{
				String global_id = item.getGlobalUser_id();
				if(!TextUtils.isEmpty(global_id)){
					goPersonDetailActivity(global_id);
				}
			}
		}
	};

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.multichat_setting_btn_title_back:
			finish();
			break;
		case R.id.multichat_setting_btn_complete:
			// The check button only posts removals while in remove mode.
			if(is_subtract)
				doKickDown();
			break;
		case R.id.edt_multichat_setting_nickname:
			// Both fields open the same edit dialog with their trimmed current text. The flag
			// picks the length limit and which field the result updates.
			showEditDlg(groupNickname.getText().toString().trim(),true);
			break;
		case R.id.edt_multichat_setting_des:
			showEditDlg(groupDes.getText().toString().trim(),false);
			break;
		case R.id.multichat_setting_dissolve_btn:
			showCheckDlg();
			break;
		}
	}
	private void hideInputMethod(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(groupNickname.getWindowToken(), 0);
	}

	/**
	 * Leaves remove mode, then makes one server call with
	 * comma-joined ids and names. For example, ids 12 and 34 become "12,34". The substring drops
	 * the trailing comma; it only runs when the list is non-empty.
	 */
	private void doKickDown() {
		// Remove mode ends and the markers return before the request is sent, so the grid is
		// usable while it runs.
		btnComplete.setVisibility(View.GONE);
        is_subtract = false;
        updateGroupMember();
		if(kickRecipientsList.size() > 0){
			String user_ids ="";
			String nick_info ="";
			for(ComStaff com : kickRecipientsList){
                user_ids += com.getUser_id()+","; //踢人时，user_id的集合
                nick_info +=com.getUsername()+","; //给 userName的集合

            }
			doKickOut(user_ids.substring(0,user_ids.length()-1),nick_info.substring(0,nick_info.length()-1));

		}

	}

	/**
	 * Sends an XMPP invite to each picked contact other than the current user and builds the JSON
	 * member array for the server. On success it stores a local system message, returns it to the
	 * caller with result code 1, and adds the picked contacts to the member list.
	 */
	protected void doInviteJoin(final ArrayList<ComStaff> list) {
		// Same value as the myjid field, captured for use in the callback.
		final String myjid = global_user_id+XmppManager.getInstance().getChatServer();
		// The names string starts with a space and each name is followed by a comma. For example,
		// Ann and Bo give " Ann,Bo,".
		String temp =" ";
		JSONArray jsonArray = new JSONArray();
		for(ComStaff mem: list){
			if(!mem.getGlobalUser_id().equals(global_user_id)){
				try {
					JSONObject obj = new JSONObject();
					obj.put("user_id",mem.getUser_id());
					obj.put("global_user_id",mem.getGlobalUser_id());
					obj.put("nick_name",mem.getUsername());
					jsonArray.put(obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// These invites go out before the server call, so they are sent whatever
				// gchatInMember later returns.
				XmppManager.getInstance().inviteMultiUser(mem.getGlobalUser_id()+
						XmppManager.getInstance().getChatServer(), roomJID, user_name);
				temp += mem.getUsername()+",";

			}
		}
		final String user_info = jsonArray.toString();
		final String nick_info =temp;


		pDialog.show();
		JYGroupAPIMethod.getInstance(GroupSettingEntActivity.this)
				.gchatInMember( ent_id,
						g_id,
						user_info, new APIMethodListener() {

							@Override
							public void onSuccessful(String json) {
								hideDialog();
								ChatMessageText msgText = SQLChatMessageDao.getInstance(GroupSettingEntActivity.this)
										.insertSysMessageHistory(myjid, roomJID, "您邀请了" + nick_info + "加入群聊！");
								Intent intent = new Intent();
								intent.putExtra("CHAT_MESSAGE", msgText);
								GroupSettingEntActivity.this.setResult(1, intent);
								// Adds the whole picked list, including any entry skipped above
								// for matching the current user.
								selectRecipientsList.addAll(list);
								updateGroupMember();
							}

							@Override
							public void onFail(String json) {
								Toast.makeText(
										GroupSettingEntActivity.this,
										getString(R.string.invite_jygroup_failed), Toast.LENGTH_SHORT)
										.show();
								hideDialog();
							}
						});
	}

	/**
	 * Sends both fields to the server. Callers pass an empty string for the field not being
	 * changed, and only non-empty values are applied locally.
	 */
	private void doUpdateGroupInfo(final String g_nick,final String intro) {

		JYGroupAPIMethod.getInstance(GroupSettingEntActivity.this).updateGroupInfo(g_id,g_nick,intro,new APIMethodListener() {

			@Override
			public void onSuccessful(String json) {

				// A rename also updates the stored chat list entry, returns the new name with
				// CHANGE_NICK, and posts a group system message.
				if(!TextUtils.isEmpty(g_nick)) {
					groupNickname.setText(g_nick);
					mCurrentroom.setg_nick(g_nick);
					SQLChatMessageDao.getInstance(GroupSettingEntActivity.this).updateChatListColumnValue(myjid, roomJID, g_nick, null, -1, -1, null, null);
					Intent in = new Intent();
					in.putExtra("name", g_nick);
					setResult(CHANGE_NICK, in);
					XmppUtils.sendSysMessage(GroupSettingEntActivity.this, myjid, roomJID, 11, g_nick,
							user_name, "",ent_id);
				}
				if(!TextUtils.isEmpty(intro)) {
					groupDes.setText(intro);
					mCurrentroom.setintro(intro);

				}


			}

			@Override
			public void onFail(String json) {
				Toast.makeText(GroupSettingEntActivity.this, getString(R.string.jiwai_group_modify_failed), Toast.LENGTH_SHORT).show();

			}
		});


	}
	
	/**
	 * Asks for confirmation before dissolving (owner) or leaving (everyone else). While the XMPP
	 * connection is down, the action is refused with a toast.
	 */
	private void showCheckDlg() {
		new AlertDialog.Builder(this).setTitle(getString(isAdmin?R.string.dissolve_jiwai_group:R.string.exit_jiwai_group)).setMessage("您确定要" + getString(isAdmin?R.string.dissolve_jiwai_group:R.string.exit_jiwai_group) + "?").setNegativeButton(
				getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setNeutralButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (!XmppManager.getInstance().isConnected()) {
							Toast.makeText(GroupSettingEntActivity.this, isAdmin?R.string.dissolve_jygroup_failed:R.string.eixt_jygroup_failed, Toast.LENGTH_SHORT).show();
							return;
						}

						if (isAdmin)
							doDissolve();
						else
							doExitGroup();
					}
				}).create().show();
	}

	/**
	 * Opens an input dialog pre-filled with str. isnick selects the 16- or 200-character limit and
	 * whether the result updates the nickname or the intro.
	 */
	private void showEditDlg(final String str,final boolean isnick) {
		final EditText edt = new EditText(GroupSettingEntActivity.this);
		edt.setText(str);
		edt.addTextChangedListener(new TextWatcher() {
			
			int selectionStart;
			int selectionEnd;
			// The last accepted text. Deletions are always accepted, and growth is checked against
			// the limit.
			String oldstr = str;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				selectionEnd = start + count;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				selectionStart = start;
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if(oldstr.length()>text.length()){
					oldstr = text;
				}else{
					// Returning on equal text also stops the re-entry caused by edt.setText below.
					if(oldstr.equals(text))
						return;
				}
				int tempSelection = selectionStart;
				if(!TextUtils.isEmpty(text)){
					// The pattern accepts up to the limit, so 17 characters fail for a nickname.
					// Because '.' matches no line terminator, text with a line break also fails.
					boolean result_max_num = text.matches(isnick?"^.{0,"+LENGTH_NICK+"}$":"^.{0,"+LENGTH_DES+"}$");
					if(result_max_num)
						oldstr = text;
					else{
						Utils.showToast(getString(isnick?R.string.nickname_max_num:R.string.des_max_num), GroupSettingEntActivity.this);
						// Restores the last accepted text and puts the cursor back where the edit
						// began.
						edt.setText(oldstr);
						edt.setSelection(tempSelection);
					}
				}				
			}
		});
		AlertDialog dlg = new AlertDialog.Builder(GroupSettingEntActivity.this).setView(edt)
				.setTitle(getString(isnick?R.string.jiwai_group_nickname:R.string.jiwai_group_introduce))
				.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setNeutralButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String str = edt.getText().toString();
						// An empty entry is dropped without sending a request.
						if (!TextUtils.isEmpty(str))
						{
							if(isnick)
								doUpdateGroupInfo(str,"");
							else
								doUpdateGroupInfo("",str);
						}

					}
				}).create();
		dlg.show();
	}


	/**
	 * On success, sends an XMPP kick per removed member, clears the pending removals and records
	 * a local system message with result code
	 * 1. On failure, puts the removed members back into the grid.
	 */
	private void doKickOut(final String user_ids,final String nick_infos) {
		JYGroupAPIMethod.getInstance(GroupSettingEntActivity.this).gchatOut(ent_id, user_ids, g_id, new APIMethodListener() {
			
			@Override
			public void onSuccessful(String json) {
				hideDialog();
				// Uses the same list whose ids were posted, so it must run before the clear below.
				for(ComStaff com : kickRecipientsList){
					XmppManager.getInstance().kickUser(roomJID, com.getGlobalUser_id(),user_name);
				}
				kickRecipientsList.clear();
				ChatMessageText msgText = SQLChatMessageDao.getInstance(GroupSettingEntActivity.this).insertSysMessageHistory(myjid, roomJID, "您踢出了" +nick_infos);
				Intent intent = new Intent();
				intent.putExtra("CHAT_MESSAGE", msgText);
				setResult(1, intent);
			}
			
			@Override
			public void onFail(String json) {
				Toast.makeText(GroupSettingEntActivity.this, getString(R.string.kick_group_failed), Toast.LENGTH_SHORT).show();
				hideDialog();
				// On failure the members go back at the end of the list, so their order in the
				// grid can change.
				selectRecipientsList.addAll(kickRecipientsList);
				updateGroupMember();
			}
		});
		
	}

	/**
	 * Asks the server to dismiss the group. On success it destroys the XMPP room, confirms with a
	 * toast and leaves through doBtnClickExit. Failures are reported the same way as in the member
	 * request.
	 */
	private void doDissolve() {
		JYGroupAPIMethod.getInstance(GroupSettingEntActivity.this)
				.gchatGroupDismiss( ent_id,
						user_id,
						g_id, new APIMethodListener() {

							@Override
							public void onSuccessful(String json) {
								XmppManager.getInstance().destroyRoom(roomJID);
								Toast.makeText(
										GroupSettingEntActivity.this,
										R.string.dissolve_jygroup_success,
										Toast.LENGTH_SHORT).show();
								doBtnClickExit();
							}

							@Override
							public void onFail(String json) {
								if(json !=null) {
									JSONObject jsonObj = DecryptionUtils.transtoObject(json);
									JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
									if (jsonStauts.getStatus_code() != 0) {
										Toast.makeText(GroupSettingEntActivity.this, jsonStauts.getError_msg(), Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(GroupSettingEntActivity.this, R.string.dissolve_jygroup_failed, Toast.LENGTH_SHORT).show();
								}
							}
						});
	}
	
	/**
	 * Leaves by posting the user's own id to the same removal call used for kicks. On success it
	 * posts a group system message naming the user and leaves through doBtnClickExit.
	 */
	private void doExitGroup() {
		final String user_ids = user_id;
		JYGroupAPIMethod.getInstance(GroupSettingEntActivity.this).gchatOut(ent_id, user_ids, g_id, new APIMethodListener() {
			
			@Override
			public void onSuccessful(String json) {
				XmppUtils.sendSysMessage(GroupSettingEntActivity.this, myjid, roomJID, 12, user_name, user_name, "",ent_id);
				Toast.makeText(GroupSettingEntActivity.this, R.string.eixt_jygroup_success, Toast.LENGTH_SHORT).show();				
				doBtnClickExit(); 
			}
			
			@Override
			public void onFail(String json) {
				if(json !=null) {
					JSONObject jsonObj = DecryptionUtils.transtoObject(json);
					JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
					if (jsonStauts.getStatus_code() != 0) {
						Toast.makeText(GroupSettingEntActivity.this, jsonStauts.getError_msg(), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(GroupSettingEntActivity.this, R.string.eixt_jygroup_failed, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Drops the group's local data, broadcasts so chat lists refresh, returns RESULT_OK and closes
	 * the screen.
	 */
	private void doBtnClickExit() {
		XmppUtils.removeGroupInfo(roomJID, GroupSettingEntActivity.this);
		Intent broadCastIntent = new Intent("CHAT_UPDATELIST_BROADCAST_ACTION");
		sendBroadcast(broadCastIntent);
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * Grid adapter over refreshList. It keeps its own copy of the remove-mode flag, set through
	 * setState before each redraw.
	 */
	public class MultiSettingAdapter extends BaseAdapter{

		private ArrayList<ComStaff> memList;
		private Context mContext;
		private boolean is_subtract = false;
		
		public MultiSettingAdapter(Context context, ArrayList<ComStaff> memlist){
			mContext = context;
			memList = memlist;
		}
		
		public void setState(boolean is_subtract) {
			this.is_subtract = is_subtract;
		}

		@Override
		public int getCount() {
			return memList.size();
		}

		@Override
		public Object getItem(int position) {
			return memList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder = null;
			ComStaff item = memList.get(position);
			if(convertView == null){
				viewholder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.multichat_setting_item_layout, null);
				viewholder.ivHead = (ImageView) convertView.findViewById(R.id.iv_multichat_setting_head);
				viewholder.icon = (ImageView) convertView.findViewById(R.id.iv_multichat_setting_icon);
				viewholder.nickname = (TextView) convertView.findViewById(R.id.txt_multichat_setting_name);
				viewholder.adminmark = (ImageView) convertView.findViewById(R.id.iv_multichat_setting_admin);
				convertView.setTag(viewholder);
			}else{
				viewholder = (ViewHolder) convertView.getTag();
			}
			String headurl = item.getAvtar_path();
			// Recycled views keep their old state, so the name, avatar and admin mark are reset
			// before each entry is drawn.
			viewholder.nickname.setText(null);
			viewholder.ivHead.setImageResource(R.drawable.face);
			viewholder.adminmark.setVisibility(View.GONE);
			// The first entry is drawn with the admin mark and without the remove icon.
			if(position == 0){
				viewholder.nickname.setText(item.getUsername());
				viewholder.icon.setVisibility(View.INVISIBLE);
				viewholder.adminmark.setVisibility(View.VISIBLE);
				// Avatars whose path is empty or contains "DEFAULT_AVATAR" keep the default face
				// image.
				if(!TextUtils.isEmpty(headurl)&&!headurl.contains("DEFAULT_AVATAR")){
					UniversalImageLoader.getInstance().displayImage(headurl, viewholder.ivHead);
				}
			}else if(item.getGlobalUser_id().equals("+")){
				viewholder.ivHead.setImageResource(R.drawable.add);
				viewholder.icon.setVisibility(View.INVISIBLE);
				// The markers keep their place in the grid but are hidden in remove mode.
				convertView.setVisibility(is_subtract?View.INVISIBLE:View.VISIBLE);
			}else if(item.getGlobalUser_id().equals("-")){
				viewholder.ivHead.setImageResource(R.drawable.minus);
				viewholder.icon.setVisibility(View.INVISIBLE);
				convertView.setVisibility(is_subtract?View.INVISIBLE:View.VISIBLE);
			}else{
				if(!TextUtils.isEmpty(headurl)&&!headurl.contains("DEFAULT_AVATAR")){
					UniversalImageLoader.getInstance().displayImage(headurl, viewholder.ivHead);
				}
				viewholder.nickname.setText(item.getUsername());
				// The remove icon shows on members only in remove mode.
				viewholder.icon.setVisibility(is_subtract?View.VISIBLE:View.INVISIBLE);
			}

			return convertView;
		}
		
		/**
		 * Caches the child views of one grid cell in the cell's tag.
		 */
		private class ViewHolder{
			private ImageView ivHead;
			private ImageView icon;
			private ImageView adminmark;
			private TextView nickname;
		}
	}
}

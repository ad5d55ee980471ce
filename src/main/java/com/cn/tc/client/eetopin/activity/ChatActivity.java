/*
 * Runs a one-to-one or group chat screen. initData reads the signed-in user from shared
 * preferences and the partner from the launching intent, then loadHistoryData pages stored
 * messages from SQLChatMessageDao into chatMessageList on a background thread. Sending builds a
 * message through XmppUtils, stores it, appends it to chatMessageList and hands it off by
 * broadcast: text directly, photos and voice through a delayed upload broadcast. Send results and
 * incoming messages come back through AllBroadcastReceiver. The adapter shows refreshList, which
 * messageHandler rebuilds from chatMessageList on each refresh message. initData must run before
 * initView, and the @-mention picker depends on memList, which getUserByGId loads.
 */
package com.cn.tc.client.eetopin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.ChatPersonalMsgAdapter;
import com.cn.tc.client.eetopin.adapter.FaceGridAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.PullToRefreshBase;
import com.cn.tc.client.eetopin.custom.PullToRefreshListView;
import com.cn.tc.client.eetopin.dao.ComStaffDao;
import com.cn.tc.client.eetopin.dao.SQLChatMessageDao;
import com.cn.tc.client.eetopin.data.ChatMessageText;
import com.cn.tc.client.eetopin.data.MessageManagerListItem;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.entity.IFace;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.JYGroupInfo;
import com.cn.tc.client.eetopin.entity.JYGroupInfoList;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.entity.UserInfo;
import com.cn.tc.client.eetopin.entity.VoiceEntity;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.APIMethodListener;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.JYGroupAPIMethod;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.TextDisposeUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.utils.XmppManager;
import com.cn.tc.client.eetopin.utils.XmppUtils;
import com.cn.tc.client.eetopin.voice.VoicePlayer;
import com.cn.tc.client.eetopin.voice.VoiceRecord;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suppresses the HandlerLeak lint because messageHandler is an anonymous Handler subclass that
 * holds this activity.
 */
@SuppressLint("HandlerLeak")
public class ChatActivity extends Activity implements OnClickListener {
	private final boolean DEBUG_ENABLE = false;
	private final static String TAG = "Chatactivity";
	
	/**
	 * Four volume images, indexed by the level 0..3 that doRefreshRecording derives from the
	 * recorder's mic status.
	 */
	private final int[] micres = {R.drawable.mic_1, R.drawable.mic_2, R.drawable.mic_3, R.drawable.mic_4};
	
	/**
	 * Message codes for messageHandler; each selects one branch in handleMessage, so the values
	 * must stay distinct.
	 */
	private final  int    HIDE_MICDIALOG               = 9;
	private final  int    REFRESH_HISTORY              = 10;
	private final  int    REFRESH_LIST_POS             = 11;
	private final  int    REFRESH_LIST_NO_POS          = 12;
	private final  int    REFRESH_LIST_AUTO_POS        = 16;
	private final  int    SHOW_TOAST                   = 13;
	private final  int    REFRESH_POS                  = 14;
	private final  int    UPLOAD_BROADCAST             = 15;

	/**
	 * Upper bound on characters in one text message, checked on send and enforced while typing by
	 * inputEditWatcher.
	 */
	private final  int    MESSAGE_LENGTH               = 2000;
	/**
	 * Number of older history messages added by each pull-down load.
	 */
	private final static int    PAGESIZE                     = 10;
	/**
	 * Next history page to load. It is static, so every instance of this activity shares it, which
	 * is why initData resets it to 1; getHistoryRunnable post-increments it, so it is 2 after the
	 * first load.
	 */
	private static int	  currentPage				   = 1;
	/**
	 * Total stored messages for this conversation, re-read on each loadHistoryData call and used
	 * for the page window and the scroll position.
	 */
	private        int    allhistorycount              = 0;
	
	/**
	 * Request codes that onActivityResult switches on: camera, album picker and group settings.
	 */
	private static final int FLAG_PHOTO                     = 0; 
	private static final int FLAG_CHOOSE                    = 1; 
	private static final int FLAG_GROUP_SETTING				= 2;
	
	/**
	 * Reused by the SHOW_TOAST branch so a new hint replaces the text of a toast still on screen
	 * instead of stacking toasts.
	 */
	private Toast 		  mToast                       = null;
	private SharedPref mSharedPreferences;
	private XmppManager   xmppManager             = XmppManager.getInstance();

	private PullToRefreshListView 
						  mPullListView;
	
	private ListView      chatListView;
	/**
	 * Model list of messages in display order; the source for refreshList, searched by packet id
	 * for state and playback updates.
	 */
	private List<ChatMessageText> chatMessageList = null;
	/**
	 * The list the adapter holds; it is rewritten only in refreshChatMessageListView, right before
	 * notifyDataSetChanged.
	 */
	private List<ChatMessageText> refreshList = null;
	/**
	 * Messages from the latest photo, voice or resend batch, copied into the application's shared
	 * chat message list after each batch.
	 */
	private LinkedList<ChatMessageText> sendMessageList;
	/**
	 * Cleared by initData; doBtnPhoto passes its size and contents to the album picker.
	 */
	private ArrayList<ImageItem> imageSelectedList;

	/**
	 * Clone of the voice message last started; updatePlayingInList copies its showPlaying flag
	 * back into chatMessageList so the indicator survives list refreshes.
	 */
	private ChatMessageText curPlayingCmsg;
	
	private EditText      sendMessageEditText = null;
	private ImageView     btnCamera;
	private ImageView     btnFace;
	private ImageView     btnPhoto;
	private ImageView     btnBack;
	private ImageView	  btnSetting;
	private TextView      title;
	
	private Button        btnAdd;
	private Button        btnAudioText;
	private Button        btnRecord;

	private GridView 	  faceGridView;
	private FaceGridAdapter 	gridAppAdapter;
	private ChatPersonalMsgAdapter chatMessageListAdapter;
	private LinearLayout  layoutBtns;
	private LinearLayout  layoutText;
	
	private String        my_name;
	private String        to_name;
	private String        my_head_url;
	private String        to_head_url;
	private String        my_id;
	/**
	 * Own JID: global user id followed by the XMPP chat server suffix.
	 */
	private String        my_id_server;
	/**
	 * Conversation JID from the "called_people" extra; the service-info parsers can replace it
	 * with the id the server returns.
	 */
	private String        to_id_server;
	private String        my_ent_id = "";
	private String        my_user_id = "";
	private String        to_ent_id = "";
	
	/**
	 * -1 means the intent gave no group type; initData then resolves it from the cached group
	 * list.
	 */
	private int          grouptype   = -1;
	private String  	 groupname = "";
	/**
	 * -1 means not given; any value above 0 shows the VIP label through refreshVipUI.
	 */
	private int         vipState    = -1;
	private int		  fromlist	= 0;
	
	private VoiceRecord   mRecord = null;
	private VoicePlayer  mPlayer = null;

	/**
	 * Set when the user confirms a resend and cleared on the next send result; while set, a
	 * successful result moves that message to the end of the list and updates its stored time.
	 */
	private boolean 	  isReSending = false;
	
	/**
	 * True while the hold-to-talk button replaces the text input row.
	 */
	private boolean       VOICE_MODE = false;
	private Dialog 		  recordIndicator;
	
	private View	      micview;
	
	/**
	 * Set by XmppUtils.isMultiGroup on the target JID in initData.
	 */
	private boolean		  isGroup = false;
	
	/**
	 * Cleared when the server member list is missing or lacks this user; checkGroupAvailable then
	 * blocks settings, the add panel, voice switching and sending.
	 */
	private boolean		  isGroupAvailable = true;
	
	//////@的属性
	private AtAdapter atAdapter;
	/**
	 * Member picker for @-mentions: atsearchFilter filters memList into atfreshList, which
	 * AtAdapter shows; picks go into atlist.
	 */
	private PopupWindow atlistPopupwindow;
	private Filter atsearchFilter;
	/**
	 * Full member list from the server for the current group, replaced by each getUserByGId
	 * success.
	 */
	private ArrayList<UserInfo> memList;
	/**
	 * Users picked in the @ picker for the current draft; getAtGlobalid prunes those whose name is
	 * no longer in the text.
	 */
	private ArrayList<UserInfo> atlist;
	private ArrayList<UserInfo> atfreshList;
	
	/**
	 * Adapter over a list owned by the caller (atfreshList) that shows each member's avatar and
	 * name, reusing rows through a ViewHolder stored as the view tag.
	 */
	private class AtAdapter extends BaseAdapter {
		Context mContext;
		ArrayList<UserInfo> list;
		public AtAdapter(Context context, ArrayList<UserInfo> list) {
			this.mContext = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UserInfo item = list.get(position);
			// A recycled row already carries its ViewHolder, so the findViewById lookups run only
			// when a row is first inflated.
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_atlist_item, null);
				vh.ivHead = (ImageView) convertView.findViewById(R.id.atlist_item_ivhead);
				vh.ivName = (TextView) convertView.findViewById(R.id.atlist_item_name);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			UniversalImageLoader.getInstance().displayImage(item.getAvatar_path(), vh.ivHead);
			vh.ivName.setText(item.getUsername());
			return convertView;
		}

		public class ViewHolder {
			public ImageView ivHead;
			public TextView ivName;
		}

	}
	
	/**
	 * Callbacks the message adapter uses to hand row events back to this activity; mChatListener
	 * implements them.
	 */
	public interface ChatListener {
		void clickToPlay(ChatMessageText cmsg);

		void clickheadview(View v);

		void itemLongClick(int pos);

		void reSend(ChatMessageText msg);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.chat_layout);
		EETOPINApplication.getInstance().getActivityList().add(this);
		
		// Actions handled by AllBroadcastReceiver. The receiver is registered before the no-user
		// check, and onDestroy unregisters it, which still runs after the early finish.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("CHAT_UPLOADDONE_BROADCAST_ACTION");
		intentFilter.addAction("CHAT_RECEIVEMESSAGE_BROADCAST_ACTION");
		intentFilter.addAction("CHAT_SENDRESULT_BROADCAST_ACTION");
		intentFilter.addAction("CHAT_CALL_BROADCAST_ACTION");
		intentFilter.addAction("CHAT_DESTROY_ROOM_ACTION");
		registerReceiver(mReceiver, intentFilter);
		
		initData(getIntent());
		// my_id comes from shared preferences in initData; an empty value means nobody is signed
		// in, so initView is skipped.
		if (TextUtils.isEmpty(my_id)) {
			Toast.makeText(this, getString(R.string.chat_error_nouser), Toast.LENGTH_LONG).show();
			finish();
		} else {
			initView();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "onNewIntent()--->in");
		initData(intent);		
		initView();
	}
	
	
	/**
	 * Resets per-conversation state and loads identities. Lists are created once and cleared on
	 * every call, so a new intent starts empty, while the recorder and player are kept. When no
	 * user id is stored, only the preference fields are read and nothing is loaded.
	 */
	public void initData(Intent intent) {
		if (sendMessageList == null) {
			sendMessageList = new LinkedList<ChatMessageText>();
		}
		sendMessageList.clear();
		
		if (imageSelectedList == null) {
			imageSelectedList = new ArrayList<ImageItem>();
		}
		imageSelectedList.clear();
		
		if (chatMessageList == null) {
			chatMessageList = new ArrayList<ChatMessageText>();
		}
		chatMessageList.clear();
		
		if (refreshList == null) {
			refreshList = new ArrayList<ChatMessageText>();
		}
		refreshList.clear();
		
		if(atfreshList==null) {
			atfreshList = new ArrayList<UserInfo>();
		}
		if(atlist==null) {
			atlist = new ArrayList<UserInfo>();
		}
		
		// Restarts paging so the first load takes the newest PAGESIZE messages.
		currentPage = 1;
		
		if (mRecord == null) {
			mRecord = new VoiceRecord();
		}
		
		if (mPlayer == null) {
			mPlayer = new VoicePlayer(mPlayListener, this);
		}
		
		mSharedPreferences = SharedPref
				.getInstance("sharedpref", ChatActivity.this);
		this.my_name = mSharedPreferences.getSharePrefString(
				"nickname", "");
		this.my_head_url = mSharedPreferences.getSharePrefString(
				"avatar_url", "");
		this.my_id = mSharedPreferences.getSharePrefString(
				"global_user_id", "");
		
		this.my_ent_id = mSharedPreferences.getSharePrefString("ent_id", "");
		this.my_user_id = mSharedPreferences.getSharePrefString("userId","");
		
		if (!TextUtils.isEmpty(my_id)) {
			my_id_server = my_id + XmppManager.getInstance().getChatServer();
			
			if (intent.getExtras() != null) {
				to_id_server = intent.getExtras().getString("called_people");
				this.isGroup = XmppUtils.isMultiGroup(to_id_server);
				to_name = intent.getExtras().getString("name");
				to_head_url = intent.getExtras().getString("avatar_path");
				to_ent_id = intent.getExtras().getString("ent_id");
				grouptype = intent.getExtras().getInt("grouptype",-1);
				vipState = intent.getExtras().getInt("shopvipstate",-1);
				fromlist = intent.getIntExtra("history_list", 0);
				Log.d("", "shc chatactivity grouptype="+grouptype+", to_id_server="+to_id_server);
				
				// Tells the application which conversation is open; onDestroy sets it back to an
				// empty string.
				EETOPINApplication.getInstance().setChatTo(to_id_server);
				// For groups, the cached group list supplies the display name and, when they are
				// missing, the ent id and group type.
				if (isGroup) {
					ArrayList<JYGroupInfo> rooms = EETOPINApplication.getInstance().getMyGroupList();
					for (final JYGroupInfo room:rooms) {
						if (Utils.getRoomJidInt(to_id_server).equals(room.getGroup_id())) {
							if (TextUtils.isEmpty(to_ent_id)) {
								to_ent_id = room.getent_id();
							}
							to_name = room.getg_nick();
							// Maps is_ent "0" to 0, "1" to 1 and "2" to 4; any other value leaves
							// grouptype at -1, and the result is written to the chat-list row
							// either way. Type 4 hides the settings button in initView and is
							// refused by goChatSettingActivity.
							if (grouptype < 0) {
								if (room.getis_ent().equals("0")) // 普通群
									grouptype = 0;
								else if (room.getis_ent().equals("1")) // 企业群
									grouptype = 1;
								else if (room.getis_ent().equals("2"))// 企业微群
									grouptype = 4;
								
								SQLChatMessageDao.getInstance(ChatActivity.this)
						          .updateChatListColumnValue(my_id_server, to_id_server, null, null, -1, grouptype, null, null);
							}
							break;
						}
					}
					
					// Sent in every outgoing message built by doBeforeSend.
					groupname = to_name;
					
					// true makes the member check join the room once this user's membership is
					// confirmed.
					getUserByGId(true);
				}
				// Type 1 takes the sender name and avatar from the enterprise preference keys
				// instead of the personal ones.
				if (grouptype == 1) {
					my_name = mSharedPreferences.getSharePrefString("name", "");
					my_head_url = mSharedPreferences.getSharePrefString("avatar_path", "");
				} else if (grouptype == 5) {
					to_name = mSharedPreferences.getSharePrefString("ENT_SHORT_NAME", "我的客服");
					getServiceInfo(null);
				} else if (grouptype == 6) {
					checkLocalVip();
					getServiceInfo(to_ent_id);
				}
				
				
				// Falls back to the bound phone number when no display name is stored.
				if (TextUtils.isEmpty(my_name)) {
					my_name = mSharedPreferences.getSharePrefString("bind_number", "");
				}
			}
			
			loadHistoryData(currentPage);
			
			// Clears the unread count for this conversation and updates its chat-list row.
			XmppUtils.clearNewsCount(to_id_server, this);
			SQLChatMessageDao.getInstance(this).updateChatListColumnValue(my_id_server, to_id_server, null, null, -1, -1, null, false);
		}
	}

	
	/**
	 * Returns isGroupAvailable and shows a toast when it is false; user actions are gated on it.
	 */
	private boolean checkGroupAvailable() {
		boolean available = false;
		if (!this.isGroupAvailable) {
			Toast.makeText(this, R.string.chat_hint_sorry, Toast.LENGTH_SHORT).show();
		} else {
			available = true;
		}
		return available;
	}
	
	/**
	 * Fetches customer-service details with a GET request and routes the reply by whether a
	 * merchant ent id was given. Returns without a request when the id is empty; failed requests
	 * are ignored.
	 */
	private void getServiceInfo(final String mer_ent_id) {
		if (TextUtils.isEmpty(mer_ent_id))
			return;
		
		String url = JsonParam.getCustomerService(Configuration.HTTP_HOST + "my/customerService", my_id, mer_ent_id);

		RequestUtils.CreateGetRequest(url,
				new RequestResultListener() {
					@Override
					public void onResponseSuccess(String response) {
						if (TextUtils.isEmpty(mer_ent_id)) {
							praseMyServiceJson(response);
						} else {
							praseMerchantServiceJson(response);
						}
					}

					@Override
					public void onResponseFail(String response) {
					}
				});
	}

	/**
	 * Acts only on a zero status with a biz object: stores is_vip (default 0), shows it, and
	 * points this chat at the returned global user id, name and avatar.
	 */
	protected void praseMerchantServiceJson(String response) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj != null) {
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			JSONObject biz = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
			if (biz != null && jsonStauts.getStatus_code() == 0) {
				vipState = biz.optInt("is_vip", 0);
				refreshVipUI(vipState);
				SQLChatMessageDao.getInstance(ChatActivity.this).updateChatListColumnValue(my_id_server, to_id_server, null, null, vipState, -1, null, null);
				
				// Read before to_id_server is overwritten below, because the comparison needs the
				// previous id.
				String oldglobalid = XmppUtils.getUsername(to_id_server);
				String newglobalid = biz.optString("global_user_id");
				
				to_id_server = biz.optString("global_user_id") + xmppManager.getChatServer();
				to_name = biz.optString("ent_short_name");
				to_head_url = biz.optString("avatar_path");
				if (!TextUtils.isEmpty(to_name))
					title.setText(to_name);
				
				// Only a new, non-empty id moves the open chat and the stored rows to the new JID.
				if (!TextUtils.isEmpty(newglobalid) && !newglobalid.equals(oldglobalid)) {
					EETOPINApplication.getInstance().setChatTo(to_id_server);
					
					// Finds the chat-list row by ent id and type "6", since the JID has just
					// changed, then rewrites history and list entries to the new JID.
					MessageManagerListItem mes = SQLChatMessageDao.getInstance(ChatActivity.this).getChatListMessage(my_id_server, to_ent_id, "6");
					if (mes != null) {
						SQLChatMessageDao.getInstance(ChatActivity.this).updateChatHistoryServiceGlobalid(my_id_server, mes.getToName(), to_id_server);
						SQLChatMessageDao.getInstance(ChatActivity.this).updateChatListServiceGlobalid(my_id_server, to_ent_id, to_id_server, "6");
					}
				}
			}
		}
	}


	/**
	 * Prefers the vipState passed in the intent; otherwise falls back to the stored chat-list row,
	 * so the label can show before any server reply.
	 */
	private void checkLocalVip() {
		if (vipState > 0) {
			refreshVipUI(vipState);
		} else {
			MessageManagerListItem data = SQLChatMessageDao.getInstance(ChatActivity.this).getChatListMessage(my_id_server, to_id_server);
			if (data != null && data.getVipState() > 0) {
				vipState = data.getVipState();
				refreshVipUI(vipState);
			}
		}
	}

	/**
	 * Any value of 0 or less hides the VIP label.
	 */
	private void refreshVipUI(int vipstate) {
		if (vipstate <= 0) {
			findViewById(R.id.chat_txt_vip).setVisibility(View.GONE);
		} else {
			findViewById(R.id.chat_txt_vip).setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Same reply shape as the merchant case, but the previous id comes from preferences. When the
	 * global id changes, the service account is saved to preferences, the target fields and the
	 * open chat are switched, and type "5" rows are moved; an unchanged or empty id changes
	 * nothing.
	 */
	protected void praseMyServiceJson(String response) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj != null) {
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			JSONObject biz = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
			if (biz != null && jsonStauts.getStatus_code() == 0) {
				String oldglobalid = SharedPref.getInstance("sharedpref", ChatActivity.this).getSharePrefString("ENT_GLOBAL__ID", "");
				String newglobalid = biz.optString("global_user_id");
				
				if (!TextUtils.isEmpty(newglobalid) && !newglobalid.equals(oldglobalid)) {
					SharedPref.getInstance("sharedpref", ChatActivity.this).putSharePrefString("ENT_GLOBAL__ID", biz.optString("global_user_id"));
					SharedPref.getInstance("sharedpref", ChatActivity.this).putSharePrefString("ENT_USER_NAME", biz.optString("user_name"));
					SharedPref.getInstance("sharedpref", ChatActivity.this).putSharePrefString("ENT_SHORT_NAME", biz.optString("ent_short_name"));
					SharedPref.getInstance("sharedpref", ChatActivity.this).putSharePrefString("ENT_AVATAR", biz.optString("avatar_path"));
					SharedPref.getInstance("sharedpref", ChatActivity.this).putSharePrefString("ENT_USER_ID", biz.optString("user_id"));
					SharedPref.getInstance("sharedpref", ChatActivity.this).putSharePrefString("ENT_ENT_ID", biz.optString("ent_id"));
				
					to_id_server = biz.optString("global_user_id") + xmppManager.getChatServer();
					to_name = biz.optString("ent_short_name");
					to_head_url = biz.optString("avatar_path");
					
					EETOPINApplication.getInstance().setChatTo(to_id_server);
					
					MessageManagerListItem mes = SQLChatMessageDao.getInstance(ChatActivity.this).getChatListMessage(my_id_server, to_ent_id, "5");
					if (mes != null) {
						SQLChatMessageDao.getInstance(ChatActivity.this).updateChatHistoryServiceGlobalid(my_id_server, mes.getToName(), to_id_server);
						SQLChatMessageDao.getInstance(ChatActivity.this).updateChatListServiceGlobalid(my_id_server, to_ent_id, to_id_server, "5");
					}
				}
			}
		}
	}


	/**
	 * Form used for refreshes, which never joins the room.
	 */
	private void getUserByGId() {
		getUserByGId(false);
	}
	/**
	 * Requests the group's member list. A missing array, or a list without this user, marks the
	 * group unavailable and hides settings; otherwise memList is replaced, the room is joined on
	 * the first call, and an open @ picker is refiltered. Does nothing for one-to-one chats.
	 */
	private void getUserByGId(final boolean firsttime) {
		if (this.isGroup) {
			JYGroupAPIMethod.getInstance(this).gchatGetUserInfoByGGId(
					my_ent_id,
					my_user_id,
					Utils.getRoomJidInt(to_id_server),
					new APIMethodListener() {

						@Override
						public void onSuccessful(String json) {
							JSONObject jsonObj = DecryptionUtils.transtoObject(json);
							JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
							if (jsonArray == null) {
								Toast.makeText(ChatActivity.this, R.string.chat_hint_sorry, Toast.LENGTH_SHORT).show();
								ChatActivity.this.isGroupAvailable = false;
								btnSetting.setVisibility(View.GONE);
							} else {
								JYGroupInfoList jyGroupInfoList = new JYGroupInfoList(jsonArray, ChatActivity.this);
								memList = jyGroupInfoList.getUserInfoList();
								if (!checkContained(memList)) {
									Toast.makeText(ChatActivity.this, R.string.chat_hint_sorry, Toast.LENGTH_SHORT).show();
									isGroupAvailable = false;
									btnSetting.setVisibility(View.GONE);
								} else {
									if (firsttime && isGroup) {
										XmppManager.getInstance().joinRoom(my_id, to_id_server, 0);
									}
									// A null constraint lists every member except this user.
									if(atlistPopupwindow.isShowing())
										atsearchFilter.filter(null);
								}
							}
						}

						@Override
						public void onFail(String json) {
							// With a reply, its error message is shown only for a nonzero status;
							// with no reply, a generic failure string is shown.
							if (json != null) {
								JSONObject jsonObj = DecryptionUtils
										.transtoObject(json);
								JSONStatus jsonStauts = JsonUtils
										.getStatus(jsonObj);
								if (jsonStauts.getStatus_code() != 0) {
									Toast.makeText(ChatActivity.this,
											jsonStauts.getError_msg(),
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(ChatActivity.this,
										R.string.jygroup_userinfo_failed,
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}
	
	/**
	 * Linear search for my_id among the member global ids; an empty list returns false, which
	 * marks the group unavailable.
	 */
	protected boolean checkContained(ArrayList<UserInfo> jyGroupInfoArray) {
		for (UserInfo user : jyGroupInfoArray) {
			if (user.getGlobalUser_id().equals(this.my_id)) {
				return true;
			}
		}
		return false;
	}


	public void updateState(org.jivesoftware.smack.packet.Message msg, int state) {
		if (msg != null && chatMessageList != null) {
			updateState(msg.getPacketID(), state);
		}
	}
	/**
	 * Sets the state on the first message with that packet id; an empty id or no match changes
	 * nothing. It does not redraw; sendUpdateMessage adds the refresh.
	 */
	public void updateState(String pkgid, int state) {
		if (!TextUtils.isEmpty(pkgid)) {
			for (ChatMessageText msgtext : chatMessageList) {
				if (pkgid.equals(msgtext.getPkgID())) {
					msgtext.setState(state);
					break;
				}
			}
		}
	}

	/**
	 * Binds views and listeners. Must run after initData, because the title, the settings
	 * visibility and the adapter depend on to_name, isGroup, grouptype and refreshList. The
	 * adapter is built on refreshList, not chatMessageList.
	 */
	public void initView() {
		Button btnSend = (Button) findViewById(R.id.send);
		btnSend.setOnClickListener(this);
		btnAdd = (Button) findViewById(R.id.chat_btn_add);
		btnAdd.setOnClickListener(this);
		
		btnAudioText = (Button) findViewById(R.id.chat_btn_audio_text);
		btnAudioText.setOnClickListener(this);
		
		btnRecord = (Button) findViewById(R.id.chat_btn_record);
		btnRecord.setOnTouchListener(voiceTouchListener);
		
		btnFace = (ImageView) findViewById(R.id.chat_btn_face);
		btnFace.setOnClickListener(this);
		
		btnCamera = (ImageView) findViewById(R.id.chat_btn_camera);
		btnCamera.setOnClickListener(this);
		
		btnPhoto = (ImageView) findViewById(R.id.chat_btn_photo);
		btnPhoto.setOnClickListener(this);
		
		layoutBtns = (LinearLayout) findViewById(R.id.chat_layout_btns);
		layoutText = (LinearLayout) findViewById(R.id.chat_layout_inputtext);
		
		sendMessageEditText = (EditText) findViewById(R.id.messageText);
		sendMessageEditText.addTextChangedListener(inputEditWatcher);
		sendMessageEditText.setOnClickListener(this);
		
		faceGridView = (GridView) findViewById(R.id.chat_gridview_face);
		
		title = (TextView) findViewById(R.id.chat_title_text);
		title.setText(to_name);
		
		btnBack = (ImageView) findViewById(R.id.chat_btn_title_back);
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showInputMethod(false);
				finish();
			}
		});
		
		btnSetting = (ImageView) findViewById(R.id.chat_btn_title_setting);
		btnSetting.setOnClickListener(this);
		
		// The settings button is shown for groups of every type except 4.
		if (isGroup && grouptype != 4) {
			btnSetting.setVisibility(View.VISIBLE);
		} else {
			btnSetting.setVisibility(View.GONE);
		}
		setFaceGridView();
		initRecordDialog();
		
		mPullListView = (PullToRefreshListView) findViewById(R.id.chat_msg_list);
		// Only pull-down is enabled; it loads older history.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setPullRefreshEnabled(true);
		mPullListView.setScrollLoadEnabled(false);
		
		chatListView = mPullListView.getRefreshableView();
		// Transparent cache hint and selector, so rows show no highlight or background flash while
		// scrolling.
		chatListView.setCacheColorHint(0);
		chatListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		chatListView.setSelector(new ColorDrawable(0));
		
		chatMessageListAdapter = new ChatPersonalMsgAdapter(this, refreshList, chatListView, mChatListener);
		
		chatListView.setAdapter(chatMessageListAdapter);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Each pull-down loads one more page of older history.
				loadHistoryData(currentPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		// Builds the @ picker that inputEditWatcher and the member-list callback use.
		initPopAtlistWindow();
	}

	/**
	 * Opens the merchant's wifi site in WebViewActivity with a URL built from the site, the bound
	 * phone number, the user id and the merchant id, using stored defaults when missing. A null
	 * merchant does nothing.
	 */
	private void goWifiWebActivity(Merchant mer) {
		if (mer != null) {
			String personMobile = mSharedPreferences.getSharePrefString(
					"bind_number", "00000000000");
			String user_id = mSharedPreferences.getSharePrefString(
					"userId", "0");
			Intent wifiIntent = new Intent(this, WebViewActivity.class);
			wifiIntent.setAction("ACTION_SHOW_WIFI_WEBSITE");
			wifiIntent.putExtra("PARAMS_MERCHANT_INFO", mer);
			wifiIntent
					.putExtra(
							"INTENT_WEBVIEW_URL",
							Utils.getWebSite(mer.getWifi_website(),
									personMobile, user_id,
									mer.getMerchantID()));
			startActivity(wifiIntent);
		}
	}
	
	protected void loadHistoryData(int currentPage) {
		// 有历史记录时在后台线程按页读取，否则直接结束下拉刷新
		allhistorycount = SQLChatMessageDao.getInstance(this).getChatHistoryCount(my_id_server,to_id_server);
		
		// With no history, REFRESH_HISTORY still goes out, so the pull header closes and the empty
		// list is drawn.
		if(allhistorycount>0){
			// Reads the database off the main thread at low priority; the result is posted back
			// through runOnUiThread.
			Thread t = new Thread(getHistoryRunnable);
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}else{
			messageHandler.sendEmptyMessage(REFRESH_HISTORY);
		}
	}
	/**
	 * Window of rows from start to the total. Example with 25 stored rows: page 1 gives start 15,
	 * page 2 gives 5, and page 3 gives -5, clamped to 0. Each load replaces the list with the
	 * wider window instead of appending.
	 */
	Runnable getHistoryRunnable = new Runnable() {
		
		@Override
		public void run() {
			int start = allhistorycount-(currentPage++)*PAGESIZE;
			int end   = allhistorycount;
			
			if(start<0)start=0;
			 final ArrayList<ChatMessageText> temp = SQLChatMessageDao.getInstance(ChatActivity.this)
						.getSayhiMessageHistory(my_id_server, to_id_server, start, end);

			 // 列表只在主线程改动，与收到的消息和刷新不冲突
			 runOnUiThread(new Runnable() {
			 @Override
			 public void run() {
				 chatMessageList.clear();
				 chatMessageList.addAll(temp);
				 // 仍处于发送中的历史消息标记为发送失败
				 for(ChatMessageText msgtext:chatMessageList){
					 // Only rows with a nonzero layout id are checked; state 2 becomes 1 both in
					 // memory and in the database.
					 if(msgtext.getLayoutID()!=0&&msgtext.getState()==2){
						 msgtext.setState(1);
						 SQLChatMessageDao.getInstance(ChatActivity.this).updateMessageHistoryByMessage(msgtext.getPkgID(), null, 1);
					 }
				 }
			 
				 if(chatMessageList != null && chatMessageList.size() > 0){
					 messageHandler.sendEmptyMessage(REFRESH_HISTORY);
				 }
			 }
			 });
		}
	};
	
	/**
	 * @Title: onClick
	 * @Description: 处理所有的点击事件 包括发送 切换等等...
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.chat_btn_title_setting:
			// Settings open only for an available group and when Utils.checkTime allows.
			if (checkGroupAvailable() && Utils.checkTime())
				goChatSettingActivity();
			break;
		case R.id.chat_btn_add:
			if (checkGroupAvailable())
				doBtnAdd();
			break;
		case R.id.chat_btn_audio_text:
			if (checkGroupAvailable())
				doBtnAudioText();
			break;
		case R.id.messageText:
			// Tapping the input hides the face grid and the add panel, so the keyboard has the
			// space.
			faceGridView.setVisibility(View.GONE);
			layoutBtns.setVisibility(View.GONE);
			break;
		case R.id.send:
			if (checkGroupAvailable()) {
				// Rejects empty text and anything over MESSAGE_LENGTH, keeping the draft; for
				// example, 2001 characters shows the limit toast. Otherwise the message is built,
				// stored and listed, the input is cleared, the message is broadcast, and the list
				// scrolls to the bottom.
				if ((sendMessageEditText.getText().toString() != null)&& (!"".equals(sendMessageEditText.getText().toString()))) {
					if (sendMessageEditText.getText().toString().length() > MESSAGE_LENGTH) {
						Toast.makeText(this, "字数不能超过"+ MESSAGE_LENGTH + "！", Toast.LENGTH_SHORT).show();
						return;
					}
					ChatMessageText msg = doBeforeSend(0, sendMessageEditText.getText().toString(), null);
					sendMessageEditText.getText().clear();
					sendMessageBrodcast(msg);
					
					messageHandler.sendEmptyMessage(REFRESH_LIST_POS);
				} else {
					Toast.makeText(this, "请输入内容！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.chat_btn_face:
			doBtnFace();
			break;
		case R.id.chat_btn_camera:
			doBtnCamera();
			break;
		case R.id.chat_btn_photo:
			doBtnPhoto();
			break;
		default:
			break;
		}
	}

	/**
	 * Type 0 opens GroupSettingActivity and every other type except 4 and 6 opens
	 * GroupSettingEntActivity; onActivityResult handles what the settings screen returns.
	 */
	private void goChatSettingActivity() {
		if (grouptype != 4
				&& grouptype != 6) {
			Intent intent = new Intent();
			if(grouptype==0){
				intent.setClass(this, GroupSettingActivity.class);
			}else{
				intent.setClass(this, GroupSettingEntActivity.class);
			}
			intent.putExtra("called_people", to_id_server);
			startActivityForResult(intent, FLAG_GROUP_SETTING);
		}
	}
	
	/**
	 * True only when the event's local coordinates are strictly inside the view; the edges and
	 * anything outside count as a drag off the button.
	 */
	private boolean contain(View v, MotionEvent event) {
		float x1 = event.getX();
		float y1 = event.getY();
		
		if (x1 > 0 && x1 < v.getWidth() && y1 > 0 && y1 < v.getHeight()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Press to talk. Down stops playback, shows the indicator and starts recording; moving shows
	 * the volume image inside the button and the cancel image outside it; up or cancel stops
	 * recording, passing whether the finger ended outside. Returns false so the button's own touch
	 * handling still runs.
	 */
	private View.OnTouchListener voiceTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.d(TAG, "shc mouse down");
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
				}
				btnRecord.setText(R.string.chat_speak_press);
				btnRecord.setBackgroundResource(R.drawable.speak_btn_pressed);
				
				recordIndicator.show();
				((ImageView) micview.findViewById(R.id.mic_iv_volume)).setVisibility(View.VISIBLE);
				((ImageView) micview.findViewById(R.id.mic_iv_volume_cancel)).setVisibility(View.GONE);
				((ImageView) micview.findViewById(R.id.mic_iv_volume_cancel)).setImageResource(R.drawable.mic_cancel);
				
				mRecord.startRecording(new VoiceRecord.VoiceCallback() {
					@Override
					public void refreshMicStatus(int micStatus, float time) {
						doRefreshRecording(micStatus);
					}
					
					@Override
					public void recordFailed(String reson) {
						// Both outcomes dismiss the indicator; success sends the recording as a
						// voice message first.
						showToast(reson);
						recordIndicator.dismiss();
					}
					
					@Override
					public void recordSuccess(VoiceEntity voiceEntity) {
						doBtnVoice(voiceEntity);
						recordIndicator.dismiss();
					}
					
					@Override
					public void recordLimited(String reson) {
						// Shows the too-short image in place of the volume image and hides the
						// dialog 1000 ms later through HIDE_MICDIALOG.
						showToast(reson);
						((ImageView) micview.findViewById(R.id.mic_iv_volume)).setVisibility(View.GONE);
						((ImageView) micview.findViewById(R.id.mic_iv_volume_cancel)).setVisibility(View.VISIBLE);
						((ImageView) micview.findViewById(R.id.mic_iv_volume_cancel)).setImageResource(R.drawable.mic_tooshort);
						messageHandler.sendEmptyMessageDelayed(HIDE_MICDIALOG, 1000);
					}
				});
				
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				Log.d(TAG, "shc mouse up");
				
				btnRecord.setText(R.string.chat_speak_normal);
				btnRecord.setBackgroundResource(R.drawable.speak_btn_normal);
				
				// Stops only an active recording, so an up event after a failed start does nothing
				// more.
				if (mRecord.isRecording()) {
					mRecord.stopRecording(!contain(v, event));
				}
				
				break;
			case MotionEvent.ACTION_MOVE:
				if (contain(v, event)) {
					((ImageView) micview.findViewById(R.id.mic_iv_volume)).setVisibility(View.VISIBLE);
					((ImageView) micview.findViewById(R.id.mic_iv_volume_cancel)).setVisibility(View.GONE);
				} else {
					((ImageView) micview.findViewById(R.id.mic_iv_volume)).setVisibility(View.GONE);
					((ImageView) micview.findViewById(R.id.mic_iv_volume_cancel)).setVisibility(View.VISIBLE);
				}
				
				break;
			default:
				break;
			}
			
			return false;
		}
		
	};
    
	private void showInputMethod(boolean toshow) {
		if(toshow){
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(sendMessageEditText, 0);
		}else{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(sendMessageEditText.getWindowToken(), 0); //隐藏键盘
		}
	}
	
	/**
	 * The dialog and its view are created once and reused for every recording, centered on screen.
	 */
	private void initRecordDialog() {
		if (recordIndicator == null) {
			recordIndicator = new Dialog(this,R.style.like_toast_dialog_style);
			micview = this.getLayoutInflater().inflate(R.layout.mic_view, null);
			
			recordIndicator.setContentView(micview);
			
			recordIndicator.getWindow().getAttributes().gravity = Gravity.CENTER;
		}
	}

	/**
	 * Maps mic status to an image: 1 or less gives 0, 2 to 4 gives 1, 5 to 7 gives 2, 8 and 9 give
	 * 3; a status above 9 leaves level 0. For example, status 6 shows mic_3.
	 */
	private void doRefreshRecording(int micStatus) {
		int level = 0;

		if (micStatus <= 1) {
			level = 0;
		} else if (micStatus <= 4) {
			level = 1;
		} else if (micStatus <= 7) {
			level = 2;
		} else if (micStatus <= 9) {
			level = 3;
		}

		((ImageView) micview.findViewById(R.id.mic_iv_volume)).setImageResource(micres[level]);
		Log.d(TAG, "shc mic status="+micStatus);
	}
	
	/**
	 * Switches between voice and text input; entering voice mode also hides the keyboard, the add
	 * panel and the face grid.
	 */
	private void doBtnAudioText() {
		if (VOICE_MODE) {
			btnRecord.setVisibility(View.GONE);
			layoutText.setVisibility(View.VISIBLE);
			btnAudioText.setBackgroundResource(R.drawable.speak);
			VOICE_MODE = false;
		} else {
			btnRecord.setVisibility(View.VISIBLE);
			layoutText.setVisibility(View.GONE);
			btnAudioText.setBackgroundResource(R.drawable.keyboard);
			showInputMethod(false);
			VOICE_MODE = true;
			layoutBtns.setVisibility(View.GONE);
			faceGridView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Toggles only when the current mode differs, so doBtnAdd can force text mode without flipping
	 * it back.
	 */
	private void doBtnAudioText(boolean showvoice) {
		if (VOICE_MODE != showvoice) {
			doBtnAudioText();
		}
	}
	
	/**
	 * Sends a voice message as chat type 2, whose body holds the file name and duration; passing
	 * voiceEntity makes doBeforeSend queue the upload broadcast.
	 */
	private void doBtnVoice(VoiceEntity voiceEntity) {
		sendMessageList.clear();
		ChatMessageText msg = doBeforeSend(2, XmppUtils.packageLocalAudioBody("", voiceEntity.getFileName(), voiceEntity.getVoiceTime()), voiceEntity);
		sendMessageList.add(msg);
		EETOPINApplication.getInstance().getChatMessageList().clear();
		EETOPINApplication.getInstance().getChatMessageList().addAll(sendMessageList);
		messageHandler.sendEmptyMessage(REFRESH_LIST_POS);
	}

	/**
	 * Tells the album picker how many images are already chosen and which ones; the result comes
	 * back under FLAG_CHOOSE.
	 */
	private void doBtnPhoto() {
		int hasSelectedFromCamera = imageSelectedList.size();
		Intent intent_album = new Intent(this, AlbumSelectActivity.class);
		intent_album.putExtra("PHOTOS_HAS_SELECTED_FROM_CAMEAR", hasSelectedFromCamera);
		intent_album.putExtra("PHOTOS_HAS_SELECTED", imageSelectedList);
		startActivityForResult(intent_album, FLAG_CHOOSE);
		
		layoutBtns.setVisibility(View.GONE);
	}

	/**
	 * Asks the camera to write a file named with the current time in the upload directory,
	 * creating the directory before launch. disposePhotosFromCamera later finds the photo through
	 * the same directory.
	 */
	private void doBtnCamera() {
		Intent intent;
		intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("return-data", true);
		
		File filepath = new File(Configuration.upload_pic_dir);
		long time = System.currentTimeMillis();
		File file = new File(Configuration.upload_pic_dir + "person_avatar_"+ time + ".jpg");
		file.setLastModified(time);
		if (!filepath.exists()) {
			filepath.mkdirs();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, FLAG_PHOTO);
		
		layoutBtns.setVisibility(View.GONE);
	}

	/**
	 * The face grid and the soft keyboard replace each other; the add panel is hidden either way.
	 */
	private void doBtnFace() {
		if (faceGridView.getVisibility() == View.VISIBLE) {
			faceGridView.setVisibility(View.GONE);
			showInputMethod(true);
 		} else {
 			faceGridView.setVisibility(View.VISIBLE);
 			showInputMethod(false);
		}
		
		layoutBtns.setVisibility(View.GONE);
	}


	/**
	 * Forces text mode, toggles the add panel and hides the face grid.
	 */
	private void doBtnAdd() {
		doBtnAudioText(false);
		if (layoutBtns.getVisibility() == View.VISIBLE) {
			layoutBtns.setVisibility(View.GONE);
		} else {
			layoutBtns.setVisibility(View.VISIBLE);
		}
		faceGridView.setVisibility(View.GONE);
	}
	
	/**
	 * True only when the network is up and XMPP is connected; with a network but no connection it
	 * asks for a login by broadcast and returns false, and with no network it does neither.
	 */
	private boolean checkIMConnected() {
		if (Utils.isNetworkAvailable(this)) {
			if (!xmppManager.isConnected()) {
				Intent xmppLoginIntent = new Intent("XMPP_LOGIN_BROADCAST_ACTION");
				sendBroadcast(xmppLoginIntent);
			} else {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Builds the outgoing XMPP message and its ChatMessageText; type 0 is text and carries the @
	 * id list. Types below 10 are stored, added to chatMessageList and, for media with an item,
	 * followed by an upload broadcast 500 ms later. Returns a clone instead of the listed
	 * instance.
	 */
	private ChatMessageText doBeforeSend(int chattype, String chatbody, Object item) {
			String atlist_globalid="";
			if(chattype==0){
				atlist_globalid = getAtGlobalid(chatbody);
			}
			// 封装Message和ChatMessage，非业务消息存入数据库，文件类消息延时广播上传
			org.jivesoftware.smack.packet.Message sendMessage = XmppUtils.packageMessage(my_id_server, to_id_server, null, chattype, chatbody, my_name, my_head_url, System.currentTimeMillis(),my_ent_id,grouptype,atlist_globalid,groupname);
			ChatMessageText mText = XmppUtils.packageChatMessage(sendMessage);
			if (chattype < 10) {
				if (chattype != 0 && item != null)
					sendUploadBrodcastByDelay(chattype, item);
				insetChatHistoryWhenSend(mText);
				// 相册图片在后台线程发送，列表只在主线程改动
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						chatMessageList.add(mText);
					}
				});
			}
			
			return mText.clone();
	}

	private String getAtGlobalid(String str) {
		if(atlist!=null && atlist.size()>0){
			for(int i=0;i<atlist.size();i++){
				UserInfo atuser = atlist.get(i);
				if(!str.contains("@"+atuser.getUsername())){
					atlist.remove(atuser);
					// Steps back after a removal because later items shift down one index.
					i--;
				}
			}
			if(atlist.size()<=0)
				return "";
			
			String result="";
			for(UserInfo user:atlist){
				result = result+user.getGlobalUser_id()+",";
			}
			// Cuts the trailing comma.
			return result.substring(0, result.length()-1);
		}
		return "";
	}
	

	/**
	 * Sends the upload through UPLOAD_BROADCAST 500 ms later instead of at once.
	 */
	private void sendUploadBrodcastByDelay(int chattype, Object item){
		final Message msg = messageHandler.obtainMessage();
		msg.what = UPLOAD_BROADCAST;
		msg.arg1 = chattype;
		msg.obj  = item;
		messageHandler.sendMessageDelayed(msg, 500);
	}
	/**
	 * Type 1 with an ImageItem and type 2 with a VoiceEntity attach the item; any other pairing
	 * sends the type alone.
	 */
	private void sendUploadBrodcast(int chattype, Object item) {
		Intent uploadIntent = new Intent("ACTION_UPLOAD_BITMAPS");
		uploadIntent.putExtra("type", chattype);
		if (chattype == 1 && item instanceof ImageItem) {
			uploadIntent.putExtra("UPLOAD_PHOTO_AUDIO", (ImageItem) item);
		} else if (chattype == 2 && item instanceof VoiceEntity) {
			uploadIntent.putExtra("UPLOAD_PHOTO_AUDIO", (VoiceEntity) item);
		}
		sendBroadcast(uploadIntent);
	}
	
	/**
	 * The reply for this packet arrives as CHAT_SENDRESULT_BROADCAST_ACTION and is handled in
	 * AllBroadcastReceiver.
	 */
	private void sendMessageBrodcast(ChatMessageText msg) {
		Intent intent = new Intent("CHAT_SENDMESSAGE_BROADCAST_ACTION");
		intent.putExtra("CHAT_MESSAGE", msg);
		sendBroadcast(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		checkIMConnected();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back first closes the face grid, then the add panel, then the @ picker, each consuming
		// the key; otherwise it hides the keyboard and falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			if (faceGridView.getVisibility() == View.VISIBLE) {
				faceGridView.setVisibility(View.GONE);
				return true;
			} else if (layoutBtns.getVisibility() == View.VISIBLE) {
				layoutBtns.setVisibility(View.GONE);
				return true;
			} else if (this.atlistPopupwindow!=null&&this.atlistPopupwindow.isShowing()){
				this.atlistPopupwindow.dismiss();
				return true;
			} else showInputMethod(false);
		} 
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Goes through messageHandler, so the toast is shown on the handler's thread whatever thread
	 * calls this.
	 */
	private void showToast(String hint) {
		Message msg = messageHandler.obtainMessage();
		msg.what = SHOW_TOAST;
		msg.obj = hint;
		messageHandler.sendMessage(msg);
	}
	/**
	 * An XMPP error-type message always becomes state 1, whatever state was passed.
	 */
	private void sendUpdateMessage(org.jivesoftware.smack.packet.Message mess, int state) {
		if (mess.getType().name().equals("error")) {
			state = 1;
		}
		sendUpdateMessage(mess.getPacketID(), state);
	}
	/**
	 * Updates the row state, then redraws without moving the scroll position.
	 */
	private void sendUpdateMessage(String pkgid, int state) {
		updateState(pkgid, state);
		messageHandler.sendEmptyMessage(REFRESH_LIST_NO_POS);
	}
	
	/**
	 * Copies the playing flag onto the listed message with the same packet id; a null message does
	 * nothing.
	 */
	protected void updatePlayingInList(ChatMessageText cmsg) {
		if (cmsg != null && chatMessageList != null) {
			for (ChatMessageText msgtext : chatMessageList) {
				if (cmsg.getPkgID().equals(msgtext.getPkgID())) {
					msgtext.setShowPlaying(cmsg.getShowPlaying());
					break;
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses voice playback whenever the screen leaves the foreground.
		mPlayer.pause();
	}

	@Override
	public void onDestroy() {
		// Releases the player, clears the open-chat marker and unregisters the receiver registered
		// in onCreate.
		super.onDestroy();
		if (mPlayer != null)
			mPlayer.destroy();
		EETOPINApplication.getInstance().setChatTo("");
		unregisterReceiver(mReceiver);
		EETOPINApplication.getInstance().getActivityList().remove(this);
		Log.d(TAG, "onDestroy()--->OK");
	}

	/**
	 * @Title: insetChatHistoryWhenSend 
	 * @Description: 保存聊天记录到"聊天表"和"通知列表"表中
	 * @param mText
	 */
	private void insetChatHistoryWhenSend(ChatMessageText mText) {
		// 将消息保存到聊天记录表中
		boolean result = SQLChatMessageDao.getInstance(this).insertMessageHistory(mText);
		if (result) {
			// 将新建的消息存入消息通知列表表中
			ChatMessageText mText_to_list = mText.clone();
			if (mText_to_list != null) {
				// The chat-list preview shows placeholder text instead of an image path or a voice
				// body.
				if(mText_to_list.getChatType()==1){
					mText_to_list.setMessage("[图片]");
				}else if(mText_to_list.getChatType()==2){
					mText_to_list.setMessage("[语音]");
				}
				// A conversation with no row yet gets one with the partner's name, avatar, VIP
				// state and ent id; an existing row is updated with an empty avatar URL.
				if (!SQLChatMessageDao.getInstance(this).hasRecorded(mText.getFrom(), mText.getTo())) {
					// The avatar is set only when both the name and the URL are non-null; the name
					// is set even when null.
					if (to_name != null && to_head_url != null) {
						mText_to_list.setHead_image_url(to_head_url);
					}
					mText_to_list.setNickName(to_name);
					SQLChatMessageDao.getInstance(this).saveSayhiListMessage(mText_to_list, vipState,to_ent_id);
				} else {
					mText_to_list.setHead_image_url("");
					SQLChatMessageDao.getInstance(this).updateSayhiListMessage(mText_to_list);
				}
				
				SQLChatMessageDao.getInstance(this).updateChatListColumnValue(my_id_server, to_id_server, null, null, -1, -1, null, false);
			}
		}
	}

	
	/**
	 * Rebuilds refreshList from chatMessageList, then positions the list. Example with PAGESIZE 10
	 * and 25 rows: after the second load currentPage is 3 and 25 > 20, so pos is 10 and more
	 * history is flagged; after the third load currentPage is 4, so pos is 25 - 20 = 5 and no more
	 * is flagged.
	 */
	private void refreshChatMessageListView(boolean bottom, boolean updatepos) {
		updatePlayingInList(curPlayingCmsg);  //修正播放状态
		updateShowTime();
		refreshList.clear();
		refreshList.addAll(chatMessageList);
		chatMessageListAdapter.notifyDataSetChanged();
		if (bottom || updatepos) {
			int pos;
			if(bottom||currentPage<=2){  //如果是刚进入页面或者发送消息后刷新，应该定位到最底部
				pos = chatMessageList.size();
			}else if(allhistorycount>(currentPage-1)*PAGESIZE){   
				pos = PAGESIZE;                  //如果还有更多历史数据，定位在第PAGESIZE条
				mPullListView.setHasMoreData(true);
			}else{
				pos = allhistorycount-(currentPage-2)*PAGESIZE;  //如果没有剩余历史数据，应定位在第（总数-PAGESIZE*(curentPage-2)）条
				mPullListView.setHasMoreData(false);
			}
			if (pos < 0) pos = 0;
			chatListView.setSelection(pos);
		}
	}
	
	/**
	 * Jumps to the bottom only when the last visible row is within 3 of the end, so a reader
	 * scrolled up stays put; with 40 rows and row 38 visible, 2 < 3 and the list jumps.
	 */
	private void refreshChatMessageListViewAuto(){
		int count = chatMessageList.size();
		int pos = chatListView.getLastVisiblePosition();
		if(count-pos<3){
			chatListView.setSelection(count);
		}
	}

	
	/**
	 * Marks which rows show a time: the first, any row more than 3600 s after the last marked one,
	 * and any row from the last 300 s that is more than 300 s after the last marked one. Example:
	 * rows at 0 s, 1800 s and 4000 s mark the first and the third. Earlier marks are never
	 * cleared.
	 */
	private void updateShowTime() {
		ChatMessageText msg;
		long lasttime = 0;
		long nowtime = System.currentTimeMillis();
		for (int i = 0; i < chatMessageList.size(); i++) {
			msg = chatMessageList.get(i);
			if (i == 0) {
				msg.setShowTime(true);
				lasttime = msg.getSendTime();
			} else if ((msg.getSendTime() - lasttime) / 1000 > 3600) {
				msg.setShowTime(true);
				lasttime = msg.getSendTime();
			}
			
			if (((nowtime - msg.getSendTime()) / 1000 < 300) && ((msg.getSendTime() - lasttime)/1000 > 300)) {
				msg.setShowTime(true);
				lasttime = msg.getSendTime();
			}
		}
	}
	
	/**
	 * Created on the main thread, so every branch runs there; background work posts here to touch
	 * views.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HIDE_MICDIALOG:
				recordIndicator.dismiss();
				break;
            case REFRESH_HISTORY:
         	    mPullListView.onPullDownRefreshComplete();
         	    refreshChatMessageListView(false, true);
         		break;
			case REFRESH_LIST_POS:
				refreshChatMessageListView(true, true);
				break;
			case REFRESH_LIST_NO_POS:
				refreshChatMessageListView(false, false);
				break;
			case REFRESH_LIST_AUTO_POS:
				refreshChatMessageListView(false, false);
				refreshChatMessageListViewAuto();
				break;
			case SHOW_TOAST:
				final String message = (String) msg.obj;
				// Reuses the toast if it is still on screen, replacing its text.
				if (mToast != null && mToast.getView().isShown()) {
					mToast.setText(message);
				} else {
					mToast = Toast.makeText(ChatActivity.this, message, Toast.LENGTH_SHORT);
				}
				mToast.show();
				break;
			case UPLOAD_BROADCAST:
				// The delayed upload queued by sendUploadBrodcastByDelay.
				sendUploadBrodcast(msg.arg1, msg.obj);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Handles broadcasts for this screen. Send results set state 0 or 1, incoming messages are
	 * appended with auto-scroll, a room destroy finishes the screen, and a call stops recording
	 * and playback.
	 */
	public class AllBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context mContext, Intent mIntent) {
			if (mIntent != null) {
				if (mIntent.getAction().equals("CHAT_SENDRESULT_BROADCAST_ACTION")) {
					// 更新当前消息的发送状态
					String pkgid = mIntent.getStringExtra("CHAT_SENDRESULT_PKGID");
					boolean issuccess = mIntent.getBooleanExtra("CHAT_SENDRESULT_SUCCESS_FAIL", false);
					if (issuccess) {
						if (isReSending) { //如果重发，更新聊天列表和数据表中的时间，置顶
							// On a resend success, moves the message to the end of the list,
							// matching the updated stored time.
							for (int pos = 0; pos < chatMessageList.size(); pos++) {
								ChatMessageText msgtext = chatMessageList.get(pos);
								if (msgtext.getPkgID().equals(pkgid)) {
									chatMessageList.remove(pos);
									chatMessageList.add(msgtext);
									break;
								}
							}
							SQLChatMessageDao.getInstance(mContext).updateMessageHistoryTime(pkgid); //调用置顶
						}
						// Success sets 0 and failure sets 1; isReSending is cleared on either
						// result.
						sendUpdateMessage(pkgid, 0);
						isReSending = false;
					} else {
						sendUpdateMessage(pkgid, 1);
						isReSending = false;
					}
				} else if (mIntent.getAction().equals("CHAT_UPLOADDONE_BROADCAST_ACTION")) {
					
				} else if (mIntent.getAction().equals("CHAT_DESTROY_ROOM_ACTION")) {
					finish();
				} else if (mIntent.getAction().equals("CHAT_RECEIVEMESSAGE_BROADCAST_ACTION")) {// 当前窗口在最顶端时候
					ChatMessageText mText = (ChatMessageText)mIntent.getSerializableExtra("CHAT_MESSAGE");
					int type = mIntent.getIntExtra("type", 0);
					if (mText != null) {
						// Incoming message for the open chat: the chat-list row is updated, and
						// the message is appended and shown without dragging a scrolled-up reader
						// down.
						SQLChatMessageDao.getInstance(ChatActivity.this).updateChatListColumnValue(my_id_server, to_id_server, null, null, -1, -1, null, false);
						Log.d("Chatactivity", "shc receive CHAT_MESSAGE body:"+mText.getMessage());
						XmppUtils.getUsername(mText.getGroupFrom());
						
						chatMessageList.add(mText);
						messageHandler.sendEmptyMessage(REFRESH_LIST_AUTO_POS);
						// Type 11 retitles the chat with the sender's nickname; types 12 and 13
						// refetch the member list.
						if (type == 11) {
							title.setText(mText.getNickName());
						} else if (type == 12) {
							getUserByGId();
						} else if (type == 13) {
							getUserByGId();
						}
					}
				} else if (mIntent.getAction().equals("CHAT_CALL_BROADCAST_ACTION")) {
					// An incoming call stops an active recording and resets the button, then stops
					// playback.
					if (mRecord.isRecording()) {
						btnRecord.setText(R.string.chat_speak_normal);
						btnRecord.setBackgroundResource(R.drawable.speak_btn_normal);
						mRecord.stopRecording(true);
					}
					
					if (mPlayer.isPlaying()) {
						mPlayer.stop();
					}
				}
			}
		}
	}
	
	private BroadcastReceiver mReceiver = new AllBroadcastReceiver();
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FLAG_PHOTO:
			// Only cancellation is checked, because the photo is read from the upload directory
			// rather than from data.
			if (resultCode != Activity.RESULT_CANCELED) {
				// sent photo by camera
				disposePhotosFromCamera(data);
			}
			break;
		case FLAG_CHOOSE:
			// Album picks are sent on a worker thread; doBeforeSend posts the list changes to the
			// UI thread.
			if (resultCode != Activity.RESULT_CANCELED && data != null) {
				// sent photo by select ablum
				final ArrayList<ImageItem> imageListTemp = (ArrayList<ImageItem>) data.getSerializableExtra("PHOTOS_LIST");
				if (imageListTemp != null && imageListTemp.size() > 0) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							disposePhotosFromCustomAlbum(imageListTemp);
						}
					}).start();
				}
			}
			break;
		case FLAG_GROUP_SETTING:
			if (resultCode == Activity.RESULT_OK) {
				finish();		//销毁群
			} else if(resultCode == Activity.RESULT_FIRST_USER && data != null){
				ChatMessageText mText = (ChatMessageText) data.getSerializableExtra("CHAT_MESSAGE");
				if (mText != null) {
					Log.d("Chatactivity", "shc receive CHAT_MESSAGE body:"+mText.getMessage());
					chatMessageList.add(mText);
					getUserByGId();
					messageHandler.sendEmptyMessage(REFRESH_LIST_POS);
				}
			} else if (resultCode == 10 && data != null) {
				String nick = data.getStringExtra("name");
				if (!TextUtils.isEmpty(nick)) {
					title.setText(nick);
				}
			}
			break;
		}

	}
	
	/**
	 * Ignores data; the newest file in the upload directory becomes a chat type 1 message, with
	 * its rotation read from the image so it can be uploaded upright.
	 */
	private void disposePhotosFromCamera(Intent data) {
		File file = ImageUtils.getLastCameraPhoto(Configuration.upload_pic_dir);
		if (file != null) {
			ImageItem item = new ImageItem();
			String filePath = file.getAbsolutePath();
			int orientation = ImageUtils.readPictureDegree(filePath);
			item.imagePath = filePath;
			item.orientation = orientation;

			sendMessageList.clear();
			ChatMessageText msg = doBeforeSend(1,item.imagePath, item);
			sendMessageList.add(msg);
			EETOPINApplication.getInstance().getChatMessageList().clear();
			EETOPINApplication.getInstance().getChatMessageList().addAll(sendMessageList);
			messageHandler.sendEmptyMessage(REFRESH_LIST_POS);
		}
	}



	/**
	 * Runs on the album worker thread: each image becomes one message, and REFRESH_LIST_POS is
	 * queued after all the list additions have been posted. A null list does nothing.
	 */
	private void disposePhotosFromCustomAlbum(ArrayList<ImageItem> imageListTemp) {
		if (imageListTemp != null) {
			sendMessageList.clear();
			for (ImageItem item : imageListTemp) {
				ChatMessageText msg = doBeforeSend(1,item.imagePath, item);
				sendMessageList.add(msg);
			}
			EETOPINApplication.getInstance().getChatMessageList().clear();
			EETOPINApplication.getInstance().getChatMessageList().addAll(sendMessageList);
			messageHandler.sendEmptyMessage(REFRESH_LIST_POS);
		} else {
			return;
		}
	}

	/**
	 * Face images and their text codes are parallel arrays, so a clicked grid position selects
	 * both the image and the code inserted into the input.
	 */
	private void setFaceGridView() {
		gridAppAdapter = new FaceGridAdapter(this,IFace.mFaceImage);
		faceGridView.setAdapter(gridAppAdapter);
		faceGridView.setVisibility(View.GONE);
		
		faceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TextDisposeUtils.addImageSpan(ChatActivity.this, sendMessageEditText,
						IFace.mFaceImage[arg2], IFace.mFaceImageStr[arg2]);
			}
		});
		
	}
	
	private ChatListener mChatListener = new ChatListener() {

		@Override
		public void reSend(ChatMessageText msg) {
			if (msg != null) {
				final ChatMessageText cmsg = msg.clone();
				
				final String[] items = { "重发", "取消" };
				AlertDialog.Builder dialog = new AlertDialog.Builder(ChatActivity.this);
				dialog.setTitle("选择操作");
				dialog.setItems(items, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						case 0:
							isReSending = true;
							if (cmsg.getChatType() == 0) {
								sendMessageBrodcast(cmsg);
							} else {
								if (cmsg.getChatType() == 1) {
									ImageItem imageitem = new ImageItem();
									imageitem.imagePath = cmsg.getMessage();
									// A missing image file shows a toast, clears isReSending and
									// breaks out of the switch, so the state is left unchanged.
									if (TextUtils.isEmpty(imageitem.imagePath) || imageitem.imagePath.equals("null") || !new File(imageitem.imagePath).exists()) {
										showToast(getString(R.string.chat_error_lost_pic));
										isReSending = false;
										break;
									}
									imageitem.orientation = ImageUtils.readPictureDegree(imageitem.imagePath);
									sendUploadBrodcast(cmsg.getChatType(), imageitem);
								} else if (cmsg.getChatType() == 2) {
									// The voice file path is parsed back out of the stored message
									// body.
									VoiceEntity voice = XmppUtils.analyseMsgBody(cmsg.getMessage(), false);
									String filepath = voice.getFileName();
									if (TextUtils.isEmpty(filepath) || filepath.equals("null") || !new File(filepath).exists()) {
										showToast(getString(R.string.chat_error_lost_voice));
										isReSending = false;
										break;
									}
									sendUploadBrodcast(cmsg.getChatType(), voice);
								}
								sendMessageList.clear();
								sendMessageList.add(cmsg);
								EETOPINApplication.getInstance().getChatMessageList().clear();
								EETOPINApplication.getInstance().getChatMessageList().addAll(sendMessageList);
							}
							showToast(getString(R.string.chat_resending));
							SQLChatMessageDao.getInstance(ChatActivity.this).updateMessageHistoryByMessage(cmsg.getPkgID(), null, 2);
							sendUpdateMessage(cmsg.getPkgID(), 2);
							break;
						case 1:
							dialog.dismiss();
							break;

						default:
							break;
						}
						
					}
				});
				
				dialog.show();
			}
		}

		@Override
		public void clickToPlay(final ChatMessageText cmsg) {
			String body = cmsg.getMessage();
			if (!TextUtils.isEmpty(body)) {
				if (curPlayingCmsg != null && curPlayingCmsg.getPkgID().equals(cmsg.getPkgID()) && mPlayer.isPlaying()) {
					mPlayer.stop();
				} else {
					String filepath = XmppUtils.checkAudioLocalFile(body);
					if (filepath != null) {
						body = XmppUtils.replaceAudioBody(filepath, body, 1);
						SQLChatMessageDao.getInstance(ChatActivity.this).updateMessageHistoryByMessage(cmsg.getPkgID(), body, null);
					}
					
					filepath = XmppUtils.getAudioPlayPath(cmsg.getMessage());
					
					if (TextUtils.isEmpty(filepath)) {
						showToast(getString(R.string.chat_error_fileerror));
					} else {
						if (mPlayer.isPlaying()) {
							mPlayer.stop();
						}
						
						curPlayingCmsg = cmsg.clone();
						mPlayer.play(filepath);
					}
				}
			}
		}

		@Override
		public void clickheadview(View v) {
			ChatMessageText msgText = (ChatMessageText) v.getTag();
			if (msgText != null && (grouptype == 1 || grouptype == 2)) {
				String globalid;
				// Starts a member refresh without waiting for it; the lookup below uses the local
				// staff table.
				if (memList == null || memList.size() <= 0) {
					getUserByGId();
				}
				if (XmppUtils.isMultiGroup(msgText.getTo())) {
					globalid = XmppUtils.getUsername(msgText.getGroupFrom());
				} else if (msgText.getLayoutID() == 1 || msgText.getLayoutID()== R.layout.activity_mybill) {
					globalid = XmppUtils.getUsername(msgText.getFrom());
				} else {
					globalid = XmppUtils.getUsername(msgText.getTo());
				}
				if (!TextUtils.isEmpty(globalid)) {
					ComStaff comStaff = ComStaffDao.getInstance(ChatActivity.this).getComStaffByGlobalId(globalid);
					if (comStaff == null) {
						Toast.makeText(ChatActivity.this,"未找到该联系人信息，请先更新通讯录列表！",Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(ChatActivity.this, PersonDetailActivity.class);
						intent.putExtra("userId",comStaff.getUser_id());
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					}
				}
			}
		}
		
		@Override
		public void itemLongClick(int pos) {
			ChatActivity.this.onItemLongClick(pos);
		}
	};
	
	/**
	 * Text rows offer copy then delete, and other rows offer delete only, so index 0 means copy
	 * for text and delete for everything else. Deleting the last message also removes the
	 * conversation's chat-list row.
	 */
	public boolean onItemLongClick(int position) {
		final int pos = position;
		final ChatMessageText cmsg = chatMessageList.get(pos);
		
		String[] items = new String[]{"删除"};
		if(cmsg.getChatType()==0){
			items = new String[]{"复制","删除"};
		}
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("选择操作");
		dialog.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int item) {
				if (cmsg != null) {
					switch (item) {
					case 0:
						if (cmsg.getChatType() == 0) {
							Utils.copy(ChatActivity.this, cmsg.getMessage());
						} else {
							chatMessageList.remove(pos);
							SQLChatMessageDao.getInstance(ChatActivity.this).deleteMessageByPkgid(cmsg.getPkgID());
							messageHandler.sendEmptyMessage(REFRESH_LIST_NO_POS);
							if(chatMessageList.size()<=0)  //如果没有消息，则需将消息列表item删除
								SQLChatMessageDao.getInstance(ChatActivity.this).deleteSayhiListMessage(cmsg.getFrom(), cmsg.getTo());
						}
						break;
					case 1:
						chatMessageList.remove(pos);
						SQLChatMessageDao.getInstance(ChatActivity.this).deleteMessageByPkgid(cmsg.getPkgID());
						messageHandler.sendEmptyMessage(REFRESH_LIST_NO_POS);
						if(chatMessageList.size()<=0)  //如果没有消息，则需将消息列表item删除
							SQLChatMessageDao.getInstance(ChatActivity.this).deleteSayhiListMessage(cmsg.getFrom(), cmsg.getTo());
						break;
					default:
						break;
					}
				}
				
			}
		});
		
		dialog.show();
		
		return false;
	}

	/**
	 * Builds the full-screen @ picker with a search box, a clear button and a member list backed
	 * by atfreshList.
	 */
	private void initPopAtlistWindow() {
		View atPopView = LayoutInflater.from(this).inflate(R.layout.popwindow_atlist, null);
		TextView back = (TextView) atPopView.findViewById(R.id.atlist_back);
		final EditText searchtext = (EditText) atPopView.findViewById(R.id.atlist_edt_search);
		final ImageView cancel = (ImageView) atPopView.findViewById(R.id.atlist_cancelview);
		ListView listview = (ListView) atPopView.findViewById(R.id.atlist_listview);
		atAdapter = new AtAdapter(this, atfreshList);
		listview.setAdapter(atAdapter);
		listview.setDivider(getResources().getDrawable(R.drawable.shape_line_more_gray));
		listview.setDividerHeight(1);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The '@' is already in the input, so only the name and a space are appended; the
				// user goes into atlist for getAtGlobalid.
				atlistPopupwindow.dismiss();
				UserInfo user = atfreshList.get(position);
				atlist.add(user);
				sendMessageEditText.append(user.getUsername()+" ");
			}
		});
		
		atsearchFilter = new Filter() {

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// A null result, returned when memList is empty, leaves atfreshList unchanged and
				// only redraws.
				if (results != null && results.values != null) {
					atfreshList.clear();
					atfreshList.addAll((ArrayList<UserInfo>) results.values);
				}
				atAdapter.notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Substring match on the user name, or every member for an empty constraint.
				if (memList != null && memList.size() > 0) {
					ArrayList<UserInfo> list = new ArrayList<UserInfo>();
					if (!TextUtils.isEmpty(constraint)) {
						for (UserInfo user: memList) {
							if (user.getUsername().contains(constraint)) {
								list.add(user);
							}
						}
					} else {
						list.addAll(memList);
					}
					// Removes this user from the candidates and breaks right after, so the
					// for-each does not continue over the changed list.
					for (UserInfo user: list) {
						if (user.getGlobalUser_id().equals(my_id)) {
							list.remove(user);
							break;
						}
					}
					FilterResults results = new FilterResults();
					results.count = list.size();
					results.values = list;
					return results;
				}
				return null;
			}
		};
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				atlistPopupwindow.dismiss();
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchtext.setText(null);
			}
		});
		
		searchtext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while there is search text, and every edit
				// refilters.
				if (!TextUtils.isEmpty(s.toString())) {
					cancel.setVisibility(View.VISIBLE);
				} else {
					cancel.setVisibility(View.GONE);
				}
				atsearchFilter.filter(s);
			}
		});
		
		// Focusable and outside-touchable with a solid background, so back and outside taps
		// dismiss it.
		atlistPopupwindow = new PopupWindow(atPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
		atlistPopupwindow.setBackgroundDrawable(dw);
		atlistPopupwindow.setFocusable(true);
		atlistPopupwindow.setOutsideTouchable(true);
		atlistPopupwindow.setAnimationStyle(android.R.style.Animation_Dialog);
		atlistPopupwindow.update();
		
	}
	
	/**
	 * Opens only for groups and when not already showing; starts a member fetch if none are
	 * loaded, and lists every member except this user.
	 */
	private void showPopAtlistWindow() {
		if (!atlistPopupwindow.isShowing() && isGroup) {
			if (memList == null || memList.size() <= 0) {
				getUserByGId();
			}
			
			View rootview = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
			atlistPopupwindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
			atsearchFilter.filter(null);
			
		}
	}
	
	/**
	 * Watches the message input: typing '@' at the end in a group opens the member picker, and
	 * text over MESSAGE_LENGTH is trimmed at the insertion point.
	 */
	TextWatcher inputEditWatcher = new TextWatcher() {
		
		private int selectionStart;
		private int selectionEnd;
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// The end of the inserted text; afterTextChanged trims back from here.
			selectionStart = start + after;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			selectionEnd = s.length();
			// Fires only on insertion (before is 0) when the whole text now ends in '@', then
			// hides the keyboard and opens the picker.
			if (isGroup &&  selectionEnd > 0 && before <= 0 && s.charAt(selectionEnd - 1) == '@') {
				showInputMethod(false);
				showPopAtlistWindow();
			}
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > MESSAGE_LENGTH) {
				Toast.makeText(ChatActivity.this, "你输入的字数已经超过了"+MESSAGE_LENGTH+"！", Toast.LENGTH_SHORT).show();
				// Removes the overflow from the end of the insertion. Example: 1995 characters
				// with 10 pasted at position 100 gives selectionStart 110 and an overflow of 5, so
				// 105 to 110 is deleted and the first 5 pasted characters are kept.
				s.delete(selectionStart - (s.length() - MESSAGE_LENGTH), selectionStart);
				int tempSelection = selectionStart;
				// Setting the text runs this watcher again, but the length is now at the limit, so
				// no further trim follows.
				sendMessageEditText.setText(s);
				sendMessageEditText.setSelection(tempSelection);
            }
		}
	};
	
	/**
	 * Keeps the playing indicator in step with the player. Each event copies curPlayingCmsg's flag
	 * into chatMessageList and notifies the adapter directly; refreshList holds the same message
	 * objects, so no rebuild is needed. Failure also shows a file-error toast.
	 */
	private VoicePlayer.MediaPlayerListener mPlayListener = new VoicePlayer.MediaPlayerListener() {
		
		@Override
		public void onStarted() {
			if (curPlayingCmsg != null) {
				curPlayingCmsg.setShowPlaying(true);
				updatePlayingInList(curPlayingCmsg);
				chatMessageListAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onFailed() {
			if (curPlayingCmsg != null) {
				showToast(getString(R.string.chat_error_fileerror));
				
				curPlayingCmsg.setShowPlaying(false);
				updatePlayingInList(curPlayingCmsg);
				chatMessageListAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onCompleted() {
			if (curPlayingCmsg != null) {
				curPlayingCmsg.setShowPlaying(false);
				updatePlayingInList(curPlayingCmsg);
				chatMessageListAdapter.notifyDataSetChanged();
			}
		}
	};
}

/*
 * Runs the app's XMPP chat session as an Android service: it connects and logs in on a background
 * thread, retries through a main-looper handler, and after login joins every group room fetched
 * page by page from the group API. Outgoing chat messages arrive by broadcast and are queued in
 * sendMessageList. After a reconnect they are resent one at a time, because each success sends the
 * next queued message. Incoming packets go through SubscribePacketListener, which stores them
 * through SQLChatMessageDao, updates unread counts, posts notifications and broadcasts to the open
 * chat screen. The connectThreadStarted flag and the service monitor keep at most one connect
 * thread running.
 */
package com.cn.tc.client.eetopin.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ChatActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.dao.ComStaffDao;
import com.cn.tc.client.eetopin.dao.SQLChatMessageDao;
import com.cn.tc.client.eetopin.data.ChatMessageText;
import com.cn.tc.client.eetopin.data.MessageManagerListItem;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JYGroupInfo;
import com.cn.tc.client.eetopin.interfaces.APIMethodListener;
import com.cn.tc.client.eetopin.push.NotificationCenter;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JYGroupAPIMethod;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.MD5Util;
import com.cn.tc.client.eetopin.utils.PhoneInfo;
import com.cn.tc.client.eetopin.utils.PublicBroadcast;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.utils.XmppManager;
import com.cn.tc.client.eetopin.utils.XmppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jivesoftware.smackx.offline.OfflineMessageManager;
import org.json.JSONArray;
import org.json.JSONObject;

public class IMservice extends Service {
	private final String TAG = "IMService";

	/**
	 * Delay in milliseconds before a scheduled reconnect attempt after a failed connect or login:
	 * 10 * 1000 = 10 seconds.
	 */
	private static int RECONNECT_INTERVAL = 10 * 1000;

	/**
	 * What-codes for mHandler; all three cases run on the main looper, so background threads reach
	 * the UI and the retry logic by posting them.
	 */
	private final int SHOW_TOAST = 1;
	private final int RECONNECT_XMPP = 2;
	private final int GET_GROUPINFO = 3;

	/**
	 * Listener handed to XmppManager in initData; every incoming packet is delivered to its
	 * processPacket.
	 */
	private PacketListener subPacketListener;
	private XmppManager xmppManager;

	private XMPPConnection xmppConnection = null;

	private Toast mToast = null;

	private String userAccount = null;
	private String password = null;

	private String from;
	private String message;
	public static boolean BACKGROUND = false;

	private EETOPINApplication eeApplication;
	/**
	 * Outgoing messages not yet confirmed, oldest first; it is guarded by the service monitor
	 * because the receiver, send callbacks and the connect thread all touch it.
	 */
	private LinkedList<Message> sendMessageList;

	private SharedPref mSharedPreferences;
	private MyBinder binder = new MyBinder();
	/**
	 * Set only in onDestroy; connectXmpp and loadGroupData check it so a shutting-down service
	 * neither opens a new connection nor loads groups.
	 */
	private boolean exit = false;

	/**
	 * Last seen network key, such as the type plus the Wi-Fi info; a change forces a disconnect
	 * before reconnecting.
	 */
	private String currentNet = "";
	/**
	 * Counts RECONNECT_XMPP attempts since the last successful login; after more than 3 with
	 * messages pending, those messages are failed.
	 */
	private int reconnect_count = 0;

	private String user_id, my_id;
	private String ent_id;

	/**************** 多人会话相关 *******************/

	private OfflineMessageManager offlineManager;
	/**
	 * Page of the group list being fetched; reset to 1 on each login and after the last page.
	 */
	private int cur_page = 1;
	/**
	 * A page holding exactly this many groups is taken to mean another page may follow.
	 */
	private final int page_size = 20;

	/**
	 * Hands out the binder so bound clients can read the connection and the last sender and
	 * message.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	/**
	 * Loads preferences and sets up XMPP before the receivers are registered, so a login or
	 * network broadcast never sees an uninitialised xmppManager.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		initData();
		registerBroadcast();
		Log.d(TAG, "IMservice-->onCreate");
	}

	/**
	 * The default Service.onStartCommand calls onStart, so each start also runs initParams and
	 * loads the local group info a second time.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "IMservice-->onStartCommand");
		XmppUtils.loadGroupInfoLocal(this);
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * SmackAndroid.init must run before XmppManager opens any connection; the packet listener is
	 * installed before init so no early packet is missed.
	 */
	private void initData() {
		initParams();

		Context context = getApplicationContext();
		if (context != null) {
			SmackAndroid.init(context);
		}

		xmppManager = XmppManager.getInstance();
		subPacketListener = new SubscribePacketListener();
		xmppManager.setPacketListener(subPacketListener);
		xmppManager.init(mListener);
	}

	/**
	 * Re-read on every start; the "-1" and empty defaults mean that no user is logged in yet.
	 */
	private void initParams() {
		/***** 从配置文件读取配置信息 *****/

		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		user_id = mSharedPreferences.getSharePrefString("userId", "-1");
		ent_id = mSharedPreferences.getSharePrefString("ent_id", "-1");
		my_id = mSharedPreferences.getSharePrefString("global_user_id", "");

		EETOPINApplication.NOTIFY_ENABLE = mSharedPreferences.getSharePrefBoolean("notify_enable", true);
		EETOPINApplication.NOTIFY_MODE = mSharedPreferences.getSharePrefInteger("notify_mode", 3);

		eeApplication = (EETOPINApplication) getApplication();
		// Marks the app online at startup; the same flag is also set on login success, going
		// offline and ping failure.
		eeApplication.setIsOffline(false);
		// Created only once, so calling initParams again from onStart keeps any messages already
		// queued.
		if (sendMessageList == null) {
			sendMessageList = new LinkedList<Message>();
		}
	}

	/**
	 * One receiver handles the chat actions; a separate one reacts to connectivity changes.
	 * onDestroy unregisters both.
	 */
	private void registerBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("XMPP_LOGIN_BROADCAST_ACTION");
		intentFilter.addAction("CHAT_UPLOADDONE_BROADCAST_ACTION");
		intentFilter.addAction("CHAT_SENDMESSAGE_BROADCAST_ACTION");
		intentFilter.addAction("CHAT_LOADROOMS_BROADCAST_ACTION");
		registerReceiver(imServiceReciver, intentFilter);

		IntentFilter networkIntentFilter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkConnectionReceiver, networkIntentFilter);
	}

	/**
	 * Dispatches chat broadcasts. The load-rooms action is registered but its branch does nothing.
	 */
	private BroadcastReceiver imServiceReciver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			if (paramIntent != null) {
				if (paramIntent.getAction().equals(
						"XMPP_LOGIN_BROADCAST_ACTION")) {
					Log.d(TAG, "LoginXmppBroadcastReceiver---onReceive");
					startConnectThread();
				} else if (paramIntent.getAction().equals(
						"CHAT_LOADROOMS_BROADCAST_ACTION")) {
				} else if (paramIntent.getAction().equals(
						"CHAT_UPLOADDONE_BROADCAST_ACTION")) {
					// 图片音频上传完毕
					String url = paramIntent.getStringExtra("UPLOAD_PHOTO_AUDIO_URL");
					// An empty or missing upload URL counts as a failed upload.
					boolean uploadsuccess = true;
					if (TextUtils.isEmpty(url)) {
						uploadsuccess = false;
					}

					// Each upload completion is paired with the oldest pending upload message, so
					// completions must arrive in the same order the uploads were queued.
					LinkedList<ChatMessageText> uploadMessageList = EETOPINApplication
							.getInstance().getChatMessageList();
					if (uploadMessageList != null
							&& uploadMessageList.size() > 0) {
						ChatMessageText mess = uploadMessageList.getFirst();
						uploadMessageList.removeFirst();
						int type = mess.getChatType();
						if (uploadsuccess) {
							String body = url;
							// For chat type 2, the stored history row is rewritten with the
							// uploaded URL before the body is repackaged for sending; other types
							// send the URL itself as the body.
							if (type == 2) {
								body = XmppUtils.replaceAudioBody(url,mess.getMessage(),0);
								SQLChatMessageDao
										.getInstance(IMservice.this)
										.updateMessageHistoryByMessage(
												mess.getPkgID(), body,
												null);

								body = XmppUtils.packageSendAudioBody(body);
							}							
							mess.setMessage(body);

							Message newMsg = XmppUtils.packageMessage(mess);
							sendChatMessage(newMsg);
						} else {
							// On upload failure the history row is marked with state 1 and the
							// sender is told the send failed, and nothing is sent over XMPP.
							showToast(getString(R.string.chat_error_sendfail));
							// 提示发送消息失败
							SQLChatMessageDao.getInstance(IMservice.this)
									.updateMessageHistoryByMessage(
											mess.getPkgID(), null, 1);
							sendResultBroadcast(mess.getPkgID(), false);
						}
					}
				} else if (paramIntent.getAction().equals(
						"CHAT_SENDMESSAGE_BROADCAST_ACTION")) {
					// 发送消息
					ChatMessageText msg = (ChatMessageText) paramIntent
							.getSerializableExtra("CHAT_MESSAGE");
					// 封装message
					Message newMsg = XmppUtils.packageMessage(msg);
					sendChatMessage(newMsg);
				}
			}
		}
	};

	/**
	 * 发送消息
	 * */
	private void sendChatMessage(Message msg) {
		// Queues the message for resend after reconnect, skipping it if an equal message is
		// already queued, then sends it at once. The sendListener callbacks later remove it.
		synchronized (this) {
			if (sendMessageList != null && !sendMessageList.contains(msg)) {
				sendMessageList.addLast(msg);
			}
		}
		xmppManager.sendChatMessage(msg, sendListener);
	}

	/**
	 * 发送消息结果广播
	 * */
	private void sendResultBroadcast(String pkgid, boolean issuccess) {
		// 发送回执
		Intent intent = new Intent("CHAT_SENDRESULT_BROADCAST_ACTION");
		intent.putExtra("CHAT_SENDRESULT_PKGID", pkgid);
		intent.putExtra("CHAT_SENDRESULT_SUCCESS_FAIL", issuccess);
		sendBroadcast(intent);
	}

	/**
	 * Bound to the main looper, so toasts and reconnect scheduling work even when posted from the
	 * connect thread or Smack callbacks.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case SHOW_TOAST:
				String message = (String) msg.obj;
				// A toast still on screen only has its text replaced, so quick repeated errors do
				// not stack up toasts.
				if (mToast != null && mToast.getView().isShown()) {
					mToast.setText(message);
				} else {
					mToast = Toast
							.makeText(IMservice.this, message,
									Toast.LENGTH_SHORT);
				}
				mToast.show();
				break;

			case RECONNECT_XMPP:
				reconnect_count++;
				// Example: on the fourth scheduled retry with two messages queued, both are marked
				// failed and the counter resets to 0, but the reconnect below still runs.
				if (reconnect_count > 3 && sendMessageList != null
						&& sendMessageList.size() > 0) {
					showToast(getString(R.string.chat_error_sendfail));
					reconnect_count = 0;
					clearSendList();
				}

				// Uses the same lock as startConnectThread, so the handler and the receivers
				// cannot both start a connect thread.
				synchronized (IMservice.this) {
					if (!connectThreadStarted && !xmppManager.isConnected()) {
						connectThreadStarted = true;
						connectThread = new Thread(connectXmppRun);
						connectThread.start();
					}
				}
				break;
			case GET_GROUPINFO:
				loadGroupData();
				break;
			}
		}
	};

	/**
	 * Marks every queued message as failed (state 1) in history and broadcasts the failure for
	 * each one, then empties the queue.
	 */
	private synchronized void clearSendList() {
		for (Message mess : sendMessageList) {
			SQLChatMessageDao.getInstance(this).updateMessageHistoryByMessage(
					mess.getPacketID(), null, 1);
			sendResultBroadcast(mess.getPacketID(), false);
		}
		sendMessageList.clear();
	}

	/**
	 * Any connectivity change cancels pending retries first. The reconnect only happens when a
	 * user account is stored.
	 */
	private BroadcastReceiver networkConnectionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			mHandler.removeMessages(RECONNECT_XMPP);
			if (Utils.isNetworkAvailable(paramContext)) {
				userAccount = mSharedPreferences.getSharePrefString(
						"global_user_id", "");
				if (!TextUtils.isEmpty(userAccount)) {
					String net = PhoneInfo.getNetworkType2(paramContext);
					// On Wi-Fi the key gets the Wi-Fi info appended, so switching between two
					// Wi-Fi networks also counts as a network change.
					if (net.toLowerCase().equals("wifi")) {
						net += "_" + Utils.getWifiInfo(paramContext);
						Utils.sendSocketTest(IMservice.this);
					}

					Log.d(TAG, "shc IMservice---network changed : " + net);
					// Only an actual network change drops the old connection; an unchanged network
					// just makes sure a connect thread is running.
					if (!currentNet.equals(net)) {
						xmppManager.disconnectXMPP();
						currentNet = net;
					}
					startConnectThread();
				}
			} else {
				Log.d(TAG, "shc IMservice---network offline");
				xmppManager.disconnectXMPP();
				EETOPINApplication app = (EETOPINApplication) getApplicationContext();
				app.setIsOffline(false);
				reconnect_count = 0;
				clearSendList();
			}
		}
	};

	/**
	 * Reports only whether the network is available, showing the network-error toast when it is
	 * not.
	 */
	private boolean checkIMConnected(boolean showtoast) {
		if (!Utils.isNetworkAvailable(IMservice.this)) {
			showToast(getString(R.string.system_neterror));
			return false;
		}
		return true;
	}

	/**************************** xmpp相关 start *********************************/

	private Runnable connectXmppRun = new Runnable() {
		@Override
		public void run() {
			connectXmpp(true);
			connectThreadStarted = false;
		}
	};

	private Thread connectThread = null;
	/**
	 * Volatile because the connect thread clears it while the main thread and the receivers read
	 * and set it.
	 */
	private volatile boolean connectThreadStarted = false;

	private void connectXmpp(boolean showtoast) {
		if (!Utils.isNetworkAvailable(IMservice.this)) {
			if (showtoast)
				showToast(getString(R.string.system_neterror));
			connectThreadStarted = false;
			return;
		}

		// The message is obtained up front but is only sent when an XMPPException schedules a
		// retry.
		android.os.Message msg = mHandler.obtainMessage();
		if (!xmppManager.isConnected()) {
			try {
				// Checked just before connecting so that onDestroy, which sets exit and then joins
				// this thread, is not kept waiting on a new connection.
				if (exit) {
					return;
				}
				xmppManager.connectXMPP();
				xmppConnection = xmppManager.getXmppConnection();
				Log.d(TAG, "shc connectXMPP success!");

			} catch (XMPPException e) {
				e.printStackTrace();
				connectThreadStarted = false;
				msg.what = RECONNECT_XMPP;
				mHandler.sendMessageDelayed(msg, RECONNECT_INTERVAL);
				Log.d(TAG, "shc connectXMPP fail!");
				return;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				connectThreadStarted = false;
				return;
			} catch (Exception e) {
				e.printStackTrace();
				connectThreadStarted = false;
				return;
			}
		}
		// Reached both after a fresh connect and when a connection already existed; loginXmpp does
		// nothing if the connection is down.
		loginXmpp();
	}

	private void loginXmpp() {
		if (xmppManager.isConnected()) {
			try {
				userAccount = mSharedPreferences.getSharePrefString(
						"global_user_id", "");
				password = mSharedPreferences.getSharePrefString(
						"password", "");
				// With no stored account the connection is dropped instead of logging in
				// anonymously.
				if (TextUtils.isEmpty(userAccount)) {
					xmppManager.disconnectXMPP();
				} else {
					xmppManager.setUserName(userAccount);
					// The server gets the lowercase 32-character MD5 hex of the stored password,
					// not the password itself.
					password = (MD5Util.MD5(password, 32)).toLowerCase();
					xmppManager.setPassword(password);
					xmppManager.login();
					if (xmppConnection.getUser() != null
							&& !xmppConnection.getUser().trim().equals("")) {
						// Keeps everything from "@" onward in the full user id; for example
						// "42@host/res" gives "@host/res", which is stored as the chat server
						// suffix.
						String server = xmppConnection.getUser().substring(
								xmppConnection.getUser().indexOf("@"));
						xmppManager.setChatServer(server);
						mSharedPreferences.putSharePrefString(
								"im_server", server); // 保存聊天服务器
					}
					doLoginSuccessful();
				}
			} catch (SmackException.AlreadyLoggedInException e) {
				e.printStackTrace();
				doLoginSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				connectThreadStarted = false;
				doLoginFail();
			}
		}
	}

	/**
	 * Drops the connection and schedules a RECONNECT_XMPP retry in 10 seconds through the handler.
	 */
	private void doLoginFail() {
		xmppManager.disconnectXMPP();

		android.os.Message msg = mHandler.obtainMessage();
		msg.what = RECONNECT_XMPP;
		mHandler.sendMessageDelayed(msg, RECONNECT_INTERVAL);
		connectThreadStarted = false;
	}

	/**
	 * 登录成功之后操作
	 */
	private void doLoginSuccessful() {
		// Also resets the retry counter and the connect flag, so a later drop can start a new
		// connect thread.
		eeApplication.setIsOffline(false);
		xmppManager.setOnlineStatus(true);
		// Starts XmppManager's ping thread; a failed ping comes back through mListener.pingFailed.
		xmppManager.startPingThread(30, 50, 2);
		connectThreadStarted = false;
		reconnect_count = 0;

		// Only the head of the queue is resent; doSendSuccess then sends the rest one by one in
		// order.
		Message first = null;
		synchronized (this) {
			if (sendMessageList != null && sendMessageList.size() > 0) // 重连之后，发送未发送成功的消息
			{
				first = sendMessageList.getFirst();
			}
		}
		if (first != null) {
			xmppManager.sendChatMessage(first, sendListener);
		}

		// The group list is cleared and reloaded from page 1 on every login, so groups from an
		// earlier session are not kept.
		EETOPINApplication.getInstance().getMyGroupList().clear(); // 清空原
		cur_page = 1;
		loadGroupData();
	}

	/**
	 * 加载我的所有群信息
	 */
	private void loadGroupData() {
		// Runs only after a connection exists, so rooms can be joined as each page arrives.
		if (xmppConnection != null && !exit) {
			
			// Ids are re-read from preferences because the logged-in user may have changed since
			// initParams.
			my_id = mSharedPreferences.getSharePrefString("global_user_id", "");
			user_id = SharedPref.getInstance("sharedpref", this)
					.getSharePrefString("userId", "-1");
			ent_id = SharedPref.getInstance("sharedpref", this)
					.getSharePrefString("ent_id", "-1");

			JYGroupAPIMethod.getInstance(this).getUserGroup(ent_id, user_id,
					"", cur_page + "", page_size + "", 0,
					new APIMethodListener() {
						@Override
						public void onSuccessful(String json) {
							// Cancels any pending retry or next-page request before handling this
							// page.
							mHandler.removeMessages(GET_GROUPINFO);
							JSONObject jsonStr = DecryptionUtils
									.transtoObject(json);
							JSONPage jsonPage = JsonUtils.getPageInfo(jsonStr);
							JSONArray array = JsonUtils
									.getBIZOBJ_JSONArray(jsonStr);
							int TotalItems = jsonPage.getTotal_items(); // 总群数量

							// A total of zero or less means no groups, so the page index is reset
							// and nothing is saved.
							if (TotalItems <= 0) {
								cur_page = 1;
							} else { // 总群数量大于0，就赋群参数
								ArrayList<JYGroupInfo> temp = JYGroupInfo
										.JYGroupInfoList(array);
								ArrayList<JYGroupInfo> rooms = EETOPINApplication
										.getInstance().getMyGroupList();
								rooms.addAll(temp);
								joinMyRooms(temp);
								// Example: 45 groups come as pages of 20, 20 and 5. The two full
								// pages each queue the next page after 10 ms, and the short third
								// page triggers the local save and the reset to page 1.
								if (temp.size() == page_size) {
									cur_page++;
									Log.d(TAG, "shc第" + cur_page + "加载群信息。");
									mHandler.sendEmptyMessageDelayed(
											GET_GROUPINFO, 10);
								} else {
									XmppUtils.saveGroupInfoLocal(IMservice.this);
									cur_page = 1;
								}
							}
						}

						@Override
						public void onFail(String json) {
							// A failed request retries the same page after 5 seconds.
							mHandler.sendEmptyMessageDelayed(GET_GROUPINFO,
									5000);
						}
					});
		}
	}

	/**
	 * Builds each room JID from the group id plus the multi-chat server suffix. A failed join is
	 * only logged and the loop goes on.
	 */
	private void joinMyRooms(ArrayList<JYGroupInfo> rooms) {
		for (JYGroupInfo room : rooms) {
			String roomjid = room.getGroup_id()
					+ XmppManager.getInstance().getMultiChatServer(); // 转加服务器地址！!
			if (xmppManager.joinRoom(my_id, roomjid, 10)) {
				Log.d("", "shc join room success id=" + roomjid + ",nick="+ room.getg_nick());
			} else {
				Log.d("", "shc join room fail id=" + roomjid + ",nick="+ room.getg_nick());
			}
		}
	}

	/**
	 * Returns the staff avatar path for the id, or an empty string when the staff record is not
	 * found.
	 */
	private String getHeadPathById(int user_id) {
		ComStaff comStaff = ComStaffDao.getInstance(this).getComStaffById(
				user_id);
		if (comStaff != null) {
			return comStaff.getAvtar_path();
		}
		return "";
	}

	/**
	 * Always posts through mHandler so a toast can be raised from any thread.
	 */
	private void showToast(String hint) {
		android.os.Message msg = mHandler.obtainMessage();
		msg.what = SHOW_TOAST;
		msg.obj = hint;
		mHandler.sendMessage(msg);
	}

	/**
	 * Deprecated start callback; onStartCommand's default implementation calls it, and it
	 * refreshes preferences and cached group info.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(TAG, "shc onstart service id=" + startId);
		initParams();
		XmppUtils.loadGroupInfoLocal(this);
		super.onStart(intent, startId);
	}

	
	/**
	 * Uses the field from, set by processPacket, so it must be called after that field is
	 * assigned. It broadcasts only when the sender is the chat currently open.
	 */
	private void updateChatActivity(ChatMessageText msgText, int type) {
		boolean curr_chat = from.equals(EETOPINApplication.getInstance()
				.getChatTo());
		if (curr_chat) {
			Intent updateIntent = new Intent(
					"CHAT_RECEIVEMESSAGE_BROADCAST_ACTION");
			updateIntent.putExtra("CHAT_MESSAGE", msgText);
			updateIntent.putExtra("type", type);
			sendBroadcast(updateIntent);
		}
	}
	
	/**
	 * Any error packet with an id marks that outgoing message as failed (state 1) and broadcasts
	 * the failure; error packets without an id are ignored.
	 */
	public void praseError(Packet paramPacket) {
		XMPPError err = paramPacket.getError();
		String pkgid = paramPacket.getPacketID();
		if (!TextUtils.isEmpty(pkgid)) {
			SQLChatMessageDao.getInstance(this)
					.updateMessageHistoryByMessage(pkgid, null, 1);
			sendResultBroadcast(pkgid, false);
			Log.d(TAG, "shc processPacket()---> error : " + err.toXML());
		}
	}

	/**
	 * Returns null when the key is missing or holds something other than a String.
	 */
	private static String stringProperty(Map<String, Object> props, String key) {
		Object value = props.get(key);
		return value instanceof String ? (String) value : null;
	}

	/**
	 * Takes the text between the last "<body>" and the last "</body>" in the XML and also stores
	 * it in the message field that MyBinder returns.
	 */
	private String getMessageBody(String xml){
		int start = xml.lastIndexOf("<body>");
		int end = xml.lastIndexOf("</body>");
		String message_text = xml.substring(start + "<body>".length(), end);		
		message = message_text;
		return message_text;
	}
	
	/**
	 * Handles two presence cases: being kicked from a room, and a room being destroyed.
	 */
	public void prasePresence(Packet paramPacket) {
		
		Presence presence = (Presence) paramPacket;
		if (presence.getType() == Presence.Type.unavailable) {
			MUCUser mucUser = xmppManager.getMUCUserExtension(presence);
			// MUC status 307 marks a kicked occupant. The listener is notified only when the
			// occupant is this user's own nick in that room.
			if (mucUser != null && mucUser.getStatus() != null && ("307").equals(mucUser.getStatus().getCode())) {
					String from = presence.getFrom();
					String myRoomJID = XmppUtils.getRoomJid(from) + "/" + my_id;
					if (presence.getFrom().equals(myRoomJID)) {
						mListener.bekicked(XmppUtils.getRoomJid(from), mucUser.getItem().getReason());
					}
					return;
				}
		}
		
		//群被解散
		MUCUser mucUser = xmppManager.getMUCUserExtension(paramPacket);
		if (mucUser != null)
		{
			MUCUser.Destroy destroy = mucUser.getDestroy();
			if (destroy != null)
			{
				String from = paramPacket.getFrom();
				String roomjid = XmppUtils.getRoomJid(from);
				String gnick = getRoomNick(roomjid);
				XmppUtils.removeGroupInfo(roomjid, this);
				SQLChatMessageDao.getInstance(this).insertSysMessageHistory(my_id + XmppManager.getInstance().getChatServer(),roomjid,"该群已被解散！");
				if (SQLChatMessageDao.getInstance(this).hasRecorded(my_id + XmppManager.getInstance().getChatServer(), roomjid))
				{
					ChatMessageText msgText = new ChatMessageText();
					msgText.setFrom(my_id + XmppManager.getInstance().getChatServer());
					msgText.setTo(roomjid);
					msgText.setMessage("该群已被解散");
					msgText.setSendTime(System.currentTimeMillis());
					msgText.setSaveTime(System.currentTimeMillis());
					SQLChatMessageDao.getInstance(IMservice.this).updateSayhiListMessage(msgText);
					Intent broadCastIntent = new Intent("CHAT_UPDATELIST_BROADCAST_ACTION");
					sendBroadcast(broadCastIntent);
				}
				// If the dissolved room is the chat currently open, the chat screen is told to
				// close it.
				if (!TextUtils.isEmpty(EETOPINApplication.getInstance().getChatTo())) {
					if (from.contains(EETOPINApplication.getInstance().getChatTo())) {
						Intent intent = new Intent("CHAT_DESTROY_ROOM_ACTION");
						sendBroadcast(intent);
					}}
				showToast("您处的叽歪群" + gnick + "已被解散");
				Log.d(TAG, "shc processPacket()---> destroy " + destroy.toXML());
			}
		}
	}
	
	/**
	 * Unread counts are kept as one string of "jid,count" pairs joined by commas. Example: with ""
	 * and to="a", the string becomes "a,1"; a second call reads "1" after "a," and rewrites it to
	 * "a,2"; then to="b" gives "a,2,b,1".
	 */
	public void updateNewsCount(String to) {
		String newcount = mSharedPreferences.getSharePrefString("MSG_NEW_CHAT_COUNT", "");
		try {
			int start = newcount.indexOf(to + ",");
			if (start < 0) {
				if (newcount.length() <= 0) {
					newcount += to + ",1";
				} else {
					newcount += "," + to + ",1";
				}
			} else {
				String temp = newcount.substring(start + to.length() + 1);
				int end = temp.indexOf(",");
				if (end > 0) {
					temp = temp.substring(0, end);
				}
				int count = Integer.valueOf(temp);
				newcount = newcount.replace(to + "," + count, to + ","
						+ String.valueOf(count + 1)); // 重新设置计数
			}
			mSharedPreferences.putSharePrefString("MSG_NEW_CHAT_COUNT", newcount);
		} catch (Exception e) {
			mSharedPreferences.putSharePrefString("MSG_NEW_CHAT_COUNT", "");
			return;
		}
		// Sets the new-message flag and the red-dot broadcasts after each successful count update.
		mSharedPreferences.putSharePrefBoolean("JY_HAS_NEW_MSG", true);
		PublicBroadcast.sendLetterRedPointBroadcast(this, 1, true);
		PublicBroadcast.sendRedPointBroadcast(this, true);
	}

	/**
	 * Routes every incoming packet: error packets and presences go to their handlers, and
	 * everything else is handled as a chat Message carrying Jive properties.
	 */
	private class SubscribePacketListener implements PacketListener {

		@Override
		public void processPacket(Packet paramPacket) {
			XMPPError err = paramPacket.getError();
			if (err != null) {
				praseError(paramPacket);
			} 
			else if (paramPacket instanceof Presence) {
				prasePresence(paramPacket);
			}
			else {
				boolean isGroup = false;
				Message message = (Message) paramPacket;
				Map<String, Object> jpm = JivePropertiesManager.getProperties(paramPacket);
				if (jpm != null) {
					// A groupchat message without a "type" property is dropped; any groupchat
					// message with one is treated as a group message.
					if (message.getType() == Message.Type.groupchat) {
						Object obj = jpm.get("type");
						if (obj == null) {
							return;
						}
						isGroup = true;
					}
					// A packet id already in history is skipped, so redelivered or offline copies
					// are not stored twice.
					if (!SQLChatMessageDao.getInstance(IMservice.this).hasRecordedById(
									message.getPacketID())) // 1.判断消息是否已经存在.本地已经有了,就不再修改了
					{
						Log.d(TAG, "processPacket()---> xml : " + paramPacket.toXML());
						String from = paramPacket.getFrom();
						String to = paramPacket.getTo();
						String group_to = to;
						String body = message.getBody();
						Object typeObj = jpm.get("type");
						Object sendTimeObj = jpm.get("send_time");
						// Messages without an Integer "type" and a Long "send_time" are dropped.
						if (!(typeObj instanceof Integer) || !(sendTimeObj instanceof Long)) {
							return;
						}
						int type = ((Integer) typeObj).intValue();
						long sendTime = ((Long) sendTimeObj).longValue();
						String nickName = stringProperty(jpm, "name");
						String userLogo = stringProperty(jpm, "avatar_path");
						String groupname = stringProperty(jpm, "groupname");
						String to_ent_id = "";
						int grouptype = -1;
						String atlist = "";

						Object obj = jpm.get("ent_id");
						if (obj instanceof String) {
							to_ent_id = (String) obj;
						}							
						obj = jpm.get("grouptype");
						if (obj instanceof Integer) {
							grouptype = (Integer) obj;
						}	
						Object obj1 = jpm.get("atlist_globalid");
						if (obj1 instanceof String) {
							atlist = (String) obj1;
						}			
						// For grouptype 5 or 6 the sender is replaced by the name on the existing
						// chat-list entry, so all messages land in that one conversation.
						if (grouptype == 6 || grouptype == 5){ //服务组，过滤最后的内容
							MessageManagerListItem mes = SQLChatMessageDao.getInstance(IMservice.this).getChatListMessage(to, to_ent_id, grouptype + "");
							if (mes != null && !mes.getToName().equals(from)){
								from = mes.getToName();
							}
						}
						// For group messages, group_to becomes the sender inside the room and from
						// becomes the room JID, so the conversation is keyed by the room.
						if (isGroup) { // 群聊消息
							group_to = XmppUtils.getGroupTo(from);
							from = XmppUtils.getRoomJid(from);
						}
						String from_simple = XmppUtils.getUsername(from);

						// Remembered for updateChatActivity and MyBinder.getFrom.
						IMservice.this.from = from;							
						// Types 10 and above are system events (11 rename, 12 leave, 13 join, 14
						// kick, 15 service stop); only types below 10 are stored as chat messages.
						if (type == 11) { // 改群昵称
							String content;
							if (group_to.equals(userAccount)){
								content = "我修改群昵称为:" + body;
							}else
								content = nickName + "修改群昵称为:" + body;
							ChatMessageText mText = SQLChatMessageDao.getInstance(
											IMservice.this)
											.insertSysMessageHistory(
													message.getPacketID(), to,
													from, content); // 系统消息
							mText.setNickName(body);
							mText.setGroupname(body);
							updateChatActivity(mText,
									11);
							SQLChatMessageDao.getInstance(IMservice.this).updateChatListColumnValue(to, from, body, null, -1, -1, null, null);
							// Also updates the cached group list so the new nickname shows without
							// a reload.
							ArrayList<JYGroupInfo> rooms = EETOPINApplication.getInstance().getMyGroupList();
							for (JYGroupInfo room : rooms) {
								if (Utils.getRoomJidInt(from).equals(room.getGroup_id())) // 修改群昵称
								{
									room.setg_nick(body); // 修改群昵称
									break;
								}
							}
						} else {
							if (type == 12) { // 退群
								if (!group_to.equals(userAccount)){
									{
										String content = body + "退出该群!";
										ChatMessageText mText = SQLChatMessageDao.getInstance(IMservice.this).insertSysMessageHistory(message.getPacketID(), to, from, content);
										updateChatActivity(mText,12);}
								} else {
									// When this user has left, the room is left unless this is a
									// group message carrying a delayed (offline) timestamp.
									if (!isGroup || XmppManager.getInstance().getDateOfflineMessage(paramPacket) == null)
										xmppManager.leaveRoom(from);
								}
							} else if (type == 13) { // 加群
								if (!group_to.equals(userAccount))
								{
									String content = body + "加入群聊!";
									ChatMessageText mText = SQLChatMessageDao.getInstance(IMservice.this).insertSysMessageHistory(message.getPacketID(), to, from, content);
									updateChatActivity(mText,13);
								}
							} else if (type == 15){ // 服务组，中断服务
								// The body has the form "merchant" plus an id; for example
								// "merchant42" gives to_end_id "42". Any cached entry for the
								// group is replaced by one with status "2".
								if (XmppUtils.isServiceGroup(from_simple) && body.startsWith("merchant")) { // 中断服务
									String to_end_id = body.substring("merchant".length());
									JYGroupInfo serviceroom = new JYGroupInfo(from_simple, "2", "", "", nickName, "", userLogo);
									serviceroom.setTo_end_id(to_end_id);
									ArrayList<JYGroupInfo> rooms = EETOPINApplication.getInstance().getMyGroupList();
									for (int i = 0; i < rooms.size(); i++) {
										JYGroupInfo room = rooms.get(i);
										if (from_simple.equals(room.getGroup_id())) // 修改状态为已中断，显示公司名称
										{
											rooms.remove(i); // 删除该条数据
											i--;
										}
									}
									rooms.add(serviceroom);									
									SQLChatMessageDao.getInstance(IMservice.this).saveGChatList(to, from, nickName, userLogo,"2",4,to_end_id);
								}
							} else if (type == 14) { //被踢群
								// Offline kick notices for groups are ignored so an old kick does
								// not remove the user again.
								if (isGroup && XmppManager.getInstance().getDateOfflineMessage(paramPacket) != null)
									return;
								// The body may list several kicked accounts separated by commas;
								// the room is left only on an exact match with this account.
								if (Arrays.asList(body.split(",")).contains(userAccount)) { //群主踢人: the whole id, body may join several with commas
									xmppManager.leaveRoom(from);
								}
								String content = nickName + "被踢出该群!";
								ChatMessageText mText = SQLChatMessageDao.getInstance(IMservice.this).insertSysMessageHistory(message.getPacketID(), to, from, content);
								updateChatActivity(mText,14);
							}
							if (type < 10) { // 正常的消息
								if (type == 2) {
									// 音频地址解析
									String filepath = Utils.Url2AMR(body.split(",")[0],null, false);
									body = XmppUtils.replaceAudioBody(filepath,body,1);
								}
								String pkgid = paramPacket.getPacketID();
								// A packet without an id gets a fresh id from a new Message, so
								// the history row still has a key.
								if (TextUtils.isEmpty(pkgid)) {
									Message tmp = new Message();
									pkgid = tmp.getPacketID();
								}
								// A group whose id marks it as a service group is stored as
								// grouptype 4 when no grouptype property was sent.
								if (grouptype < 0 && isGroup
										&& XmppUtils.isServiceGroup(from_simple))
									grouptype = 4;

								boolean curr_chat = from.equals(EETOPINApplication.getInstance().getChatTo());
								
								// Unread counts are only raised for conversations that are not on
								// screen.
								if (!curr_chat){
									updateNewsCount(from);
								}
								if (isGroup && TextUtils.isEmpty(groupname)) {
									JYGroupInfo room = EETOPINApplication.getInstance().getGroupByGid(from);
									if (room != null){
										groupname = room.getg_nick();
									}
								}
								ChatMessageText msgText = new ChatMessageText();
								msgText.setPkgID(pkgid);
								// From and to are swapped here: the local account is stored as
								// from and the conversation partner or room as to.
								msgText.setFrom(to);
								msgText.setTo(from);  //接受者（保存聊天记录时，加上了server）
								msgText.setGroupFrom(group_to); // 接收者（不带后缀）如果是群聊,代表发送者，否则等于to
								msgText.setChatType(type);
								msgText.setMessage(body);
								msgText.setState(0);
								// Layout 1 is used for a group message sent by this account
								// itself; every other message uses layout 2.
								msgText.setLayoutID(isGroup && group_to.equals(to) ? 1 : 2);// 群聊消息时，当前发送者为自己时	
								msgText.setSendTime(sendTime);
								msgText.setSaveTime(System.currentTimeMillis());
								msgText.setNickName(nickName);
								msgText.setHead_image_url(userLogo);
								msgText.setEntid(ent_id);
								msgText.setToEntid(to_ent_id);
								msgText.setGrouptype(grouptype);
								msgText.setGroupname(groupname);
								msgText.setAtlist_globalid(atlist);

								// A copy of the user's own message from another session gets
								// "_copy" added to its id, so it does not collide with the history
								// row of the original send.
								if (userAccount.equals(from_simple)){
									msgText.setPkgID(msgText.getPkgID() + "_copy");
								}
								
								boolean result = SQLChatMessageDao.getInstance(IMservice.this).insertMessageHistory(msgText);
								// The clone feeds the message box and the notification, so the
								// placeholder text for chat type 1 or 2 never reaches the stored
								// history row.
								ChatMessageText tmp = msgText.clone();				
								
								if (result) {
									if (tmp.getChatType() == 1)
										tmp.setMessage("[图片]");
									else if (tmp.getChatType() == 2)
										tmp.setMessage("[语音]");
									// Creates the message-box entry for a new conversation and
									// updates the existing entry otherwise.
									if (!SQLChatMessageDao.getInstance(IMservice.this).hasRecorded(tmp.getFrom(),tmp.getTo()))// 存到消息盒子
									{
										SQLChatMessageDao.getInstance(IMservice.this).saveSayhiListMessage(tmp);
									} else {
										SQLChatMessageDao.getInstance(IMservice.this).updateSayhiListMessage(tmp);
									}
							}
								if (EETOPINApplication.NOTIFY_ENABLE) {
									// NOTIFY_MODE is a bit mask: bit 0x1 enables sound and bit 0x2
									// vibration. The default 3 enables both, 2 gives vibration
									// only.
									boolean isAudio = (EETOPINApplication.NOTIFY_MODE & 0x1) != 0;
									boolean isVibrate = (EETOPINApplication.NOTIFY_MODE & 0x2) != 0;
									// Offline group messages still notify, but silently.
									if (isGroup && XmppManager.getInstance().getDateOfflineMessage(
													paramPacket) != null) {
										isAudio = false;
										isVibrate = false;
									}
									Intent intent = new Intent(IMservice.this,ChatActivity.class);
									intent.putExtra("called_people", from);
									intent.putExtra("name",isGroup ? groupname : nickName);
									intent.putExtra("avatar_path", userLogo);
									intent.putExtra("grouptype", grouptype);
									intent.putExtra("ent_id", to_ent_id);
									
									// Request code 0 with FLAG_UPDATE_CURRENT means every chat
									// notification shares one PendingIntent, whose extras are
									// replaced by the latest message.
									PendingIntent contentIntent = PendingIntent
											.getActivity(IMservice.this, 0,
													intent,PendingIntent.FLAG_UPDATE_CURRENT);
									NotificationCenter.getInstance(IMservice.this)
											.initNotification(
													R.drawable.ic_launcher,
													isAudio, isVibrate);
									String notifybody = tmp.getMessage();
									boolean isat = false;
									// The notification gets a mention prefix and the isat flag
									// when this account is in the comma-separated mention list.
									if (Arrays.asList(atlist.split(",")).contains(userAccount)){
										notifybody = "[有人@我]" + notifybody;
										isat = true;
									}										
									NotificationCenter.getInstance(IMservice.this)
											.pushChatNotificaction(
													"消息提醒",
													"message from "
															+ (isGroup ? groupname: nickName),
													notifybody,
													contentIntent,isat);
								}
								if (curr_chat) {
									updateChatActivity(msgText, 0);
								}
							}							
						}
					}
				}
			}
		}
	}

	/**
	 * Callbacks from XmppManager for each send; each path removes the message from the queue or
	 * leaves it for a reconnect.
	 */
	public XmppManager.SendMessageListener sendListener = new XmppManager.SendMessageListener() {

		@Override
		public void disconnected(Message sendmsg) {
			// With no network the message fails at once. Otherwise it stays queued and a reconnect
			// is started, and doLoginSuccessful resends the head of the queue.
			if (!checkIMConnected(true)){
				doSendFail(sendmsg);
			}
			else
			{
				reconnect_count = 0;
				startConnectThread();
			}
		}

		@Override
		public void sendSuccessful(Message sendmsg) {
			doSendSuccess(sendmsg);
		}

		@Override
		public void sendFailed(Message sendmsg) {
			showToast(getString(R.string.chat_error_sendfail));
			doSendFail(sendmsg);
		}
	};

	/**
	 * Marks the history row with state 1 and broadcasts the failure before dropping the message
	 * from the queue.
	 */
	private void doSendFail(Message sendmsg){
		SQLChatMessageDao.getInstance(IMservice.this).updateMessageHistoryByMessage(sendmsg.getPacketID(), null, 1);
		sendResultBroadcast(sendmsg.getPacketID(), false);		
		synchronized (this) {
			if (sendMessageList != null && sendMessageList.size() > 0) {
				sendMessageList.remove(sendmsg);
			}
		}
	}
	
	/**
	 * For property type 1 the sent body is written back to history; other types keep their stored
	 * body. State 0 marks the message as sent.
	 */
	private void doSendSuccess(Message sendmsg){
		String updatebody = null;
		Map<String, Object> jpm = JivePropertiesManager.getProperties(sendmsg);
		if (jpm != null) {
			int type = ((Integer) jpm.get("type")).intValue();
			if (type == 1) {
				updatebody = sendmsg.getBody();
			}
		}
		
		SQLChatMessageDao.getInstance(IMservice.this).updateMessageHistoryByMessage(sendmsg.getPacketID(), updatebody, 0);
		sendResultBroadcast(sendmsg.getPacketID(), true);
		Message next = null;
		// Removing the confirmed message and picking the next one inside one lock keeps the queue
		// in order. Sending happens outside the lock.
		synchronized (this) {
			if (sendMessageList != null && sendMessageList.size() > 0) {
				sendMessageList.remove(sendmsg);
				if (sendMessageList.size() > 0) {
					next = sendMessageList.getFirst();
				}
			}
		}
		if (next != null) {
			xmppManager.sendChatMessage(next, sendListener); // 发送下一条
		}
	}
	/**
	 * Session events raised by XmppManager; also called directly by prasePresence for a kick.
	 */
	public IMListener mListener = new IMListener() {
		@Override
		public void loginConflict() {
			// This local value is the application's exit flag, not the service field. When it is
			// set the user is logged out here; otherwise a logout broadcast is sent.
			boolean exit = EETOPINApplication.getInstance().getIsExit();
			if (exit) {
				Utils.logout(IMservice.this, true, false);
				String message = getString(R.string.chat_error_login_conflict);
				String time = TimeUtils.FormatTimeFormMS(System.currentTimeMillis(), "HH:mm");
				message = String.format(message, time);
				showToast(message);
			} else {
				Intent intent = new Intent("LOGOUT_BROADCAST_ACTION");
				sendBroadcast(intent);
			}
		}

		@Override
		public void userJoined(String room, String participant) {
		}

		@Override
		public void userLeft(String room, String participant) {
		}

		@Override
		public void beinvited(String roomJid, final String inviter) {
			// Service groups are skipped; for other groups the details are fetched and the group
			// is created locally with an invite hint.
			final String g_id = Utils.getRoomJidInt(roomJid);
			if (XmppUtils.isServiceGroup(g_id))
				return;
			JYGroupAPIMethod.getInstance(IMservice.this).getGroupDetail(g_id,
					new APIMethodListener() {
						@Override
						public void onSuccessful(String json) {
							JSONObject jsonStr = DecryptionUtils.transtoObject(json);
							JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonStr);
							// Only the first group in the response is used.
							JYGroupInfo room = JYGroupInfo.JYGroupInfoList(array).get(0);

							String avatar_path = room.getavatar_head();
							String nickname = room.getg_nick();
							String ent_id = room.getent_id();
							String user_id = room.getuser_id();
							String myjid = my_id + XmppManager.getInstance().getChatServer();
							String hint = "您被" + inviter + "邀请加入群聊！";
							// The is_ent value maps to grouptype: "0" gives 0, "1" gives 1 and "2"
							// gives 4; any other value keeps the default 1.
							int grouptype = 1;
							if (room.getis_ent().equals("0"))
								grouptype = 0;
							else if (room.getis_ent().equals("1")) // 公共群
								grouptype = 1;
							else if  (room.getis_ent().equals("2")) // 服务组群
								grouptype = 4;							

							XmppUtils.doFirstJoinCreate(myjid, 
									"1",ent_id,user_id,
									g_id, nickname, avatar_path, 
									hint, grouptype, IMservice.this);
						}

						@Override
						public void onFail(String json) {
						}
					});
		}

		@Override
		public void bekicked(String roomjid, String participant) {
			String gnick = getRoomNick(roomjid);
			XmppUtils.removeGroupInfo(roomjid, IMservice.this);
			SQLChatMessageDao.getInstance(IMservice.this).insertSysMessageHistory(
					my_id+XmppManager.getInstance().getChatServer(),roomjid, "您被"+participant + "踢出群"  + gnick);
			if (!TextUtils.isEmpty(EETOPINApplication.getInstance().getChatTo())) {
				if (roomjid.contains(EETOPINApplication.getInstance().getChatTo())) {
					Intent intent = new Intent("CHAT_DESTROY_ROOM_ACTION");
					sendBroadcast(intent);
				}
			}
			showToast("您被" + participant + "踢出群 "    +  gnick);
		}

		@Override
		public void pingFailed() {
			Log.d(TAG, "shc ping pingFailed!与服务器连接异常断开");
			((EETOPINApplication) getApplicationContext()).setIsOffline(false);
			// A dead ping drops the connection and reconnects, unless a connect thread is already
			// running or there is no network.
			if (!connectThreadStarted && Utils.isNetworkAvailable(IMservice.this)) {
				xmppManager.disconnectXMPP();
				startConnectThread();
			}
		}
	};
	
	/**
	 * Returns the cached nickname of the room, or the room JID unchanged when the group is not in
	 * the list.
	 */
	private String getRoomNick(String roomjid){ // 通过roomid，得到群昵称
	    ArrayList<JYGroupInfo> rooms = EETOPINApplication.getInstance().getMyGroupList();
	    for (JYGroupInfo room : rooms){
	    	if (Utils.getRoomJidInt(roomjid).equals(room.getGroup_id())){
	    		roomjid = room.getg_nick();
	    		break;
	    	}
	    }

		return roomjid;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		exit = true;

		if (connectThread != null && connectThread.isAlive()) {
			try {
				connectThread.join();
				connectThread = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mHandler.removeCallbacksAndMessages(null);
		xmppManager.uninitXMPP();
		unregisterReceiver(imServiceReciver);
		unregisterReceiver(networkConnectionReceiver);
		Log.d(TAG, "IMservice---onDestroy---->OK");
	}

	public Binder getbinder() {
		return binder;
	}

	/**
	 * Lets bound clients read the live connection, the last sender and the last message body.
	 */
	public class MyBinder extends Binder {
		public XMPPConnection getXmppConnection() {
			return xmppManager.getXmppConnection();
		}

		public String getFrom(){
			return from;
		}
		
		public String getMessage(){
			return message;
		}
	}

	/**
	 * Cancels any scheduled retry, then starts a connect thread only if none is running. A failure
	 * to start clears the flag so a later call can try again.
	 */
	private synchronized void startConnectThread() {
		try {
			mHandler.removeMessages(RECONNECT_XMPP);
			Log.d(TAG, "xmpp startConnectThread! connectThreadStarted=" + connectThreadStarted);
			if (!connectThreadStarted) {
				connectThreadStarted = true;
				connectThread = new Thread(connectXmppRun);
				connectThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			connectThreadStarted = false;
		}
	}

	/**
	 * Callbacks the service registers with XmppManager through xmppManager.init.
	 */
	public interface IMListener {
		/**
		 * 群成员变更
		 * 
		 * @param room
		 *            群id
		 * @param participant
		 *            成员id
		 */
		public void userJoined(String room, String participant);

		/**
		 * 群成员变更
		 * 
		 * @param room
		 *            群id
		 * @param participant
		 *            成员id
		 */
		public void userLeft(String room, String participant);

		/**
		 * 登陆冲突
		 */
		public void loginConflict();

		/**
		 * 您被邀请加入群
		 * 
		 * @param roomJid
		 *            群id
		 * 
		 * @param inviter
		 *            邀请人
		 */
		public void beinvited(String roomJid, String inviter);
		
		/**
		 * 您被踢出
		 * 
		 * @param participant
		 *            踢人者
		 */
		public void bekicked(String roomjid, String participant);
		
		/**
		 * 服务器连接异常断开
		 */
		public void pingFailed();
	}
}

/*
 * Shows the message screen: a header row with the latest system notice and, below it, the list of
 * recent chats. The notice is parsed from a cached JSON array in prefs ("msglist") at start, then
 * replaced by the result of a server request. The chat list is rebuilt from ChatLatestManager on
 * resume and whenever the update-list broadcast arrives. Unread counts are read from prefs. A long
 * press opens a bottom popup whose single action deletes a chat's summary row and its stored
 * messages. chatItems is the one list that the refresh, delete and unread-count code all share
 * with the adapter.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.ChatLatestAdapter;
import com.cn.tc.client.eetopin.db.ChatLatestManager;
import com.cn.tc.client.eetopin.db.ReceivedMessageStore;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.ChatLatestItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MsgItem;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PublicBroadcast;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;
import com.im.chat.ChatHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgListActivity extends TitleBarActivity {

	private RelativeLayout sysNoticeLayout;// 系统通知布局
	private NoDataView emptyView;// 空视图
	private TextView timeText;
	private TextView contentText;
	private ListView chatListView;
	private ListView popListView;
	private PopupWindow popupWindow;
	private TextView cancelView;
	private LinearLayout rootLayout;
	private View headerView;
	private ImageView noticeIcon;

	private String userId;
	private SharedPrefs prefs;
	/**
	 * Null until a notice has been parsed; updateEmptyView shows the empty view only when this is
	 * null and chatItems is empty.
	 */
	private MsgItem sysMsg = null;// 消息对象

	private ChatLatestAdapter chatAdapter;
	/**
	 * The same instance is handed to the adapter, cleared and refilled by refreshChatList, and
	 * shrunk by the delete popup.
	 */
	private ArrayList<ChatLatestItem> chatItems;// 会话列表
	/**
	 * A single entry, so the popup click handler treats position 0 as delete.
	 */
	private String[] popItems = new String[] { "删除" };
	private ArrayAdapter popAdapter;

	/**
	 * Registered in onCreate with a permission and unregistered in onDestroy; its two actions
	 * match the filter built in registerNoticeReceiver.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent == null)
			{
				return;
			}

			// The notice action only toggles the red notice icon; the list action reloads chats
			// from the local store.
			if (intent.getAction().equals("ACTION_RECEIVE_NOTICE"))
			{
				updateNoticeIcon();
			}
			else if (intent.getAction().equals("CHAT_BROADCAST_ACTION_UPDATELIST")){
				refreshChatList();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_msglist);

		// initView must run before initData, because parseSysMsg writes into the header views;
		// this lets a cached notice show before the network reply arrives.
		initView();
		initPopup();
		initData();

		requestMsgList();
		registerNoticeReceiver();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Reloading on every resume picks up chats changed while another screen was on top.
		refreshChatList();
		updateNoticeIcon();
	}

	@Override
	protected void onLeftClick()
	{
		// Dismissing first also restores the window's background alpha before the activity closes.
		dismissPopup();
		finish();
	}

	@Override
	protected void setupButtons(ImageView leftView, ImageView rightView)
	{
		leftView.setVisibility(View.VISIBLE);
		rightView.setVisibility(View.GONE);
	}

	@Override
	protected void onRightClick()
	{

	}

	@Override
	protected String getTitleText()
	{
		return "消息";
	}

	private void initView()
	{
		emptyView = (NoDataView)findViewById(R.id.layout_nodata);
		emptyView.setVisibility(View.GONE);

		rootLayout = (LinearLayout)findViewById(R.id.activity_msglist);

		// The header is added with addHeaderView, so list positions count it as row 0. This is why
		// the click handlers look items up through the parent's adapter rather than chatAdapter.
		headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_msglist, null);
		sysNoticeLayout = (RelativeLayout)headerView.findViewById(R.id.sys_notice_layout);
		timeText = (TextView)headerView.findViewById(R.id.msg_time);
		contentText = (TextView)headerView.findViewById(R.id.msg_content);
		noticeIcon = (ImageView)headerView.findViewById(R.id.txt_msg);
		sysNoticeLayout.setOnClickListener(this);

		chatListView = (ListView)findViewById(R.id.listView_chat_list);
		chatListView.addHeaderView(headerView);
		// Hidden until updateHeader finds a parsed notice.
		sysNoticeLayout.setVisibility(View.GONE);

		chatAdapter = new ChatLatestAdapter(this);
		chatListView.setAdapter(chatAdapter);
		chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ChatLatestItem chatItem = (ChatLatestItem)parent.getAdapter().getItem(position);
				openChat(chatItem);
			}
		});

		chatListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				final ChatLatestItem chatItem = (ChatLatestItem)parent.getAdapter().getItem(
						position);

				showItemPopup(chatItem);
				return true;
			}

		});

		chatListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Redraws the rows on each scroll state change.
				chatAdapter.notifyDataSetChanged();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount)
			{
			}
		});
	}

	private void initData()
	{
		prefs = SharedPrefs.getInstance("sharedpref", this);
		userId = prefs.getString("userId", "");

		if (chatItems == null)
		{
			chatItems = new ArrayList<ChatLatestItem>();
		}

		popAdapter = new ArrayAdapter(this, R.layout.layout_item_popwindow, R.id.tv_pop, popItems);

		// JSON array cached from the last successful notice response; it is empty on first launch,
		// and then the header stays hidden.
		String json = prefs.getString("msglist", "");
		if (!TextUtils.isEmpty(prefs.getString("msglist", "")))
		{
			parseSysMsg(json);
		}
	}

	protected void requestMsgList()
	{
		// A failed request is ignored, so the header keeps whatever was parsed from the cache.
		HttpClient.get(this,
				RequestParams.msgListUrl(
						Configuration.HTTP_HOST + "Msg/GetList", userId,
						1, 1),
				new ResponseCallback() {

					@Override
					public void onResponseSuccess(String result) {
						handleMsgListResponse(result);
					}

					@Override
					public void onResponseFail(String err) {

					}
				});
	}

	protected void handleMsgListResponse(String result)
	{
		JSONObject mJSONObject = DecryptionUtils.transtoObject(result);
		if (null == mJSONObject)
		{
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(mJSONObject);
		JSONArray jsonObject = JsonUtils.getBIZOBJ_JSONArray(mJSONObject);

		// 验证返回数据
		if (status.getStatus_code() == 0)
		{
			if (jsonObject != null && jsonObject.length() > 0)
			{
				parseSysMsg(jsonObject.toString());
				// Cached so that the next launch can show the notice before the request completes.
				prefs.putString("msglist", jsonObject.toString());
			}
		}
		else
		{
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	private void registerNoticeReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_RECEIVE_NOTICE");
		filter.addAction("CHAT_BROADCAST_ACTION_UPDATELIST");
		// Senders must hold this permission for their broadcasts to reach the receiver.
		registerReceiver(receiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);

		int id = v.getId();
		// The header notice row opens the system message list; the popup's cancel text only closes
		// the popup.
		if (id == R.id.sys_notice_layout)
		{
			Intent intent = new Intent(this, SysMsgListActivity.class);
			startActivity(intent);
		}
		else if (id == R.id.cancel)
		{
			dismissPopup();
		}
	}

	private void showItemPopup(final ChatLatestItem chatItem)
	{
		// The listener is set again on every show so that it captures the chat item that was just
		// long-pressed.
		popListView.setAdapter(popAdapter);
		popListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (position == 0)
				{
					dismissPopup();

					ChatLatestManager.getInstance(MsgListActivity.this).delete(chatItem);

					// Chat types 1 and 3 are keyed by to_ent_id. All other types are keyed by
					// to_id, for both the chat history and the stored received messages.
					if (chatItem.getChat_type() == 1
							|| chatItem.getChat_type() == 3)
					{
						ChatHelper.clearGroupChat(MsgListActivity.this, chatItem.getTo_ent_id());
						ReceivedMessageStore.getInstance(MsgListActivity.this).deleteGroupMessages(
								chatItem.getFrom_id(), chatItem.getTo_ent_id());
					}
					else
					{
						ChatHelper.clearPersonalChat(MsgListActivity.this, chatItem.getTo_id());
						ReceivedMessageStore.getInstance(MsgListActivity.this).deletePersonalMessages(
								chatItem.getFrom_id(), chatItem.getTo_id());
					}

					// Removes the item from the shared list in memory instead of reloading from
					// the store, then pushes the list back to the adapter.
					chatItems.remove(chatItem);
					chatAdapter.setData(chatItems);
					updateEmptyView();
				}
			}
		});

		// Anchored at the bottom of the root layout with the window dimmed to 0.6; the dismiss
		// listener set in initPopup restores it to 1.0.
		popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
		AppUtils.darkenBackgroud(this, 0.6f);
	}

	private void refreshChatList()
	{
		// Clearing and refilling, rather than reassigning, keeps the same list instance that the
		// delete path and the adapter use.
		chatItems.clear();

		ArrayList<ChatLatestItem> chatList = ChatLatestManager.getInstance(this).getChatList();
		chatItems.addAll(chatList);

		chatAdapter.setData(chatItems);
		updateUnreadCounts();
		updateEmptyView();
	}

	private void updateEmptyView()
	{
		if (chatItems.size() <= 0 && sysMsg == null)
		{
			emptyView.setVisibility(View.VISIBLE);
		}
		else
		{
			emptyView.setVisibility(View.GONE);
		}
	}

	protected void openChat(ChatLatestItem chatItem)
	{
		ChatHelper.startChat(this, chatItem);
	}

	/**
	 * Each chat's count comes from prefs under "ent_<to_ent_id>" for types 1 and 3, or under to_id
	 * otherwise, with a default of 0, and is stored on the item. For example, counts of 2 and 0
	 * give a total of 2 and nothing else happens. Counts of 0 and 0 reset IM_ALL_COUNT and
	 * CHAT_NEW_MESSAGE and send the red-point broadcast. A positive total is never written here.
	 */
	protected void updateUnreadCounts()
	{
		SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", this);

		int allNewMsgCount = 0;
		int newMsgCount = 0;
		String shareKey = "";
		for (int i = 0; i < chatItems.size(); i++)
		{
			ChatLatestItem mChatLatestItem = chatItems.get(i);
			if ((mChatLatestItem.getChat_type() == 1
					|| mChatLatestItem.getChat_type() == 3))
			{
				shareKey = "ent_" + mChatLatestItem.getTo_ent_id();
				newMsgCount = prefs.getInt(shareKey, 0);

			}
			else
			{
				shareKey = mChatLatestItem.getTo_id();
				newMsgCount = prefs.getInt(shareKey, 0);

			}
			mChatLatestItem.setNew_count(newMsgCount);
			allNewMsgCount += newMsgCount;
		}

		if (allNewMsgCount <= 0)
		{
			prefs.putInt("IM_ALL_COUNT", 0);
			prefs.putBoolean("CHAT_NEW_MESSAGE", false);
			PublicBroadcast.sendChatRedPointBroadcast(this);
		}

	}

	private void parseSysMsg(String json)
	{
		try
		{

			JSONArray mJSONArray = new JSONArray(json);
			// Only the first element is used. On a parse failure sysMsg keeps its previous value,
			// and the header is still refreshed below.
			sysMsg = new MsgItem(mJSONArray.getJSONObject(0));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		updateHeader();
	}

	private void updateHeader()
	{
		if (sysMsg != null)
		{
			sysNoticeLayout.setVisibility(View.VISIBLE);
			contentText.setText(sysMsg.getTitle());
			// start_time is trimmed and parsed as a long before formatting, so the string must be
			// numeric.
			timeText.setText(TimeUtils
					.FormatListTime(Long.parseLong(sysMsg.getStart_time().trim())));
		}
		else
		{
			sysNoticeLayout.setVisibility(View.GONE);
		}
		updateEmptyView();
	}

	private void updateNoticeIcon()
	{
		// Read from the default prefs, not from the "sharedpref" instance used elsewhere in this
		// class.
		boolean noticeNew = SharedPrefs.getDefault(this).getBoolean("SHAREPREF_NEW_NOTICE", false);
		if (noticeNew)
		{
			noticeIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			noticeIcon.setVisibility(View.GONE);
		}
	}

	private void initPopup()
	{
		// The guard means the popup views and listeners are built only once per activity.
		if (popupWindow == null)
		{
			View popView = LayoutInflater.from(this).inflate(R.layout.layout_custom_popwindow,
					null);
			popListView = (ListView)popView.findViewById(R.id.lv_popwindow);
			cancelView = (TextView)popView.findViewById(R.id.cancel);
			cancelView.setOnClickListener(this);

			popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// With focusable and outside-touchable set, a tap outside the popup also dismisses it
			// and runs the dismiss listener.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
					AppUtils.darkenBackgroud(MsgListActivity.this, 1.0f);
				}
			});
			popupWindow.setAnimationStyle(R.style.PopupAnimation);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// 点击弹出窗口内容区域松开时关闭弹出窗口
			popView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						dismissPopup();
					}

					return true;
				}
			});
		}
	}

	private void dismissPopup()
	{
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}

		// Runs even when the popup is not showing, so the background always ends at full
		// brightness.
		AppUtils.darkenBackgroud(this, 1.0f);
	}
}

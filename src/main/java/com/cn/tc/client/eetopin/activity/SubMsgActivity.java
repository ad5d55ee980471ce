/*
 * Shows one category of system messages (notice, at, comment, zan or attention, chosen by the
 * PARAM_MSG_TYPE intent extra) in a list with pull-to-refresh and load-more. On creation the list
 * is filled from the MessageDao cache, and a refresh from sysMsg/list starts on its own when the
 * stored unread count for that type is positive or the cache is empty. Each response is decrypted
 * to JSON, then either replaces or extends the shared list depending on loadMode; after a refresh
 * the head of the list is written back to the cache and the type's unread counter is zeroed.
 * Tapping an item marks it read on the server and opens a detail screen, and a long press offers
 * deletion from server and cache.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.MessageAdapter;
import com.cn.tc.client.eetopin.dao.MessageDao;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MessageDetail;
import com.cn.tc.client.eetopin.entity.MessageDetailList;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PublicBroadcast;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 子消息页面共用一个布局，根据传的TYPE不同来判断加载哪个视图
 */
public class SubMsgActivity extends TitleBarActivity
		implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

	/**
	 * Shared by the initial load and every network callback; each response path must call
	 * finishRefresh and finishLoadmore or the spinner stays visible.
	 */
	private RefreshLayout refreshLayout;

	/**
	 * 消息
	 */

	private int msgType;
	private ListView listView;
	/**
	 * The single list backing the adapter; the click and delete handlers index into it by list
	 * position, and appendMessages and deleteMessage mutate it in place.
	 */
	private ArrayList<MessageDetail> messages;

	/**
	 * These codes are compared both with msgType and with each message's own msg_type, and msgType
	 * + "" is also the key sent to the server and to the DAO; being constants, they can serve as
	 * case labels.
	 */
	private final int typeAt = 2;
	private final int typeComment = 3;
	private final int typeZan = 7;
	private final int typeAttention = 4;
	private final int typeNotice = 1;

	private MessageAdapter messageAdapter;

	/**
	 * 用户
	 */

	private String entId;
	private String userId;

	/**
	 * 对象
	 */
	private MessageDao messageDao;
	private ArrayList<MessageDetail> cachedMessages;
	private SharedPrefs preferences;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.sub_msg_activity);

		// Views are looked up inside initView, so it must run after setContentView.
		initView();
	}

	/**
	 * 初始化刷新控件，下拉刷新与上拉加载更多
	 */
	private void initRefreshLayout() {
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// The mode is stored in a field before the request because the response handler
				// reads it later to choose between append and replace.
				loadMode = 1;
				if (messages.isEmpty()) {
					refreshLayout.finishLoadmore();
					return;
				}
				// The last item's gmt_modified is the paging cursor; with an empty list there is
				// no cursor, which is why the spinner is simply closed above.
				requestMessages(messages.get(messages.size() - 1));

			}
			
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				loadMode = 0;
				requestMessages(null);
			}
		});
	}

	private void initView() {
		initRefreshLayout();
		// Created before initData so the adapter and loadLocalMessages work on the same list
		// instance.
		messages = new ArrayList<MessageDetail>();
		listView = (ListView) this.findViewById(R.id.msg_activity_listview);
		Drawable divider = getResources().getDrawable(R.drawable.line_listview_item);
		listView.setDivider(divider);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);

		initData();
	}

	private void initData() {
		// A missing extra gives 0, which matches none of the type constants, so the generic title
		// is used and no unread counter is read or cleared.
		msgType = getIntent().getIntExtra("PARAM_MSG_TYPE", 0);
		preferences = EETOPINApplication.sharedPrefs;

		String sUserId = preferences.getString("userId", "0");
		userId = (sUserId);

		String sEntId = preferences.getString("ent_id", "0");
		entId = (sEntId);
		messageDao = new MessageDao(this);
		messageAdapter = new MessageAdapter(this, messages);
		listView.setAdapter(messageAdapter);
		loadLocalMessages();

	}

	private void loadLocalMessages() {
		int count = 0;
		switch (msgType) {
		case typeNotice:
			count = preferences.getInt("MSG_NEW_NOTICE_COUNT", 0);
			break;
		case typeAt:
			count = preferences.getInt("MSG_NEW_AT_COUNT", 0);
			break;
		case typeComment:
			count = preferences.getInt("MSG_NEW_COMMENT_COUNT", 0);
			break;
		case typeZan:
			count = preferences.getInt("MSG_NEW_ZAN_COUNT", 0);
			break;
		case typeAttention:
			count = preferences.getInt("MSG_NEW_ATTENTION_COUNT", 0);
			break;
		}
		cachedMessages = messageDao.getMessageList(userId, entId, msgType + "");
		messages.addAll(cachedMessages);
		// Example: an unread count of 3 triggers a refresh even with cached items; a count of 0
		// with 5 cached items only shows the cache and makes no request.
		if (count > 0) {
			refreshLayout.autoRefresh();
		} else if (cachedMessages == null || cachedMessages.size() == 0) {
			refreshLayout.autoRefresh();
		} else {
			messageAdapter.setData(messages);
		}
	}

	/**
	 * 请求消息列表
	 * 
	 * @param lastItem
	 *            当前最后一条消息，上拉加载更多时使用
	 */
	private void requestMessages(MessageDetail lastItem) {
		String url;
		// A refresh asks for the first page with an empty cursor and flag "0"; a load-more sends
		// flag "2" with the last item's timestamp. The refresh path passes a literal "0", so
		// pageFlag staying at "2" after a load-more does not affect later refreshes.
		if (loadMode == 0) {
			url = RequestParams.getMessageListUrl(Configuration.HTTP_HOST + "sysMsg/list", entId, userId,
					"" + msgType, "", "", "0", "" + Configuration.PAGE_SIZE);
		} else {
			pageFlag = "2";
			url = RequestParams.getMessageListUrl(Configuration.HTTP_HOST + "sysMsg/list", entId, userId,
					"" + msgType, "", lastItem.getGmt_modified(), pageFlag, "" + Configuration.PAGE_SIZE);
		}

		// The failure branch closes both spinners because the callback does not know which gesture
		// started the request.
		HttpClient.get(this, url, new ResponseCallback() {

			@Override
			public void onResponseFail(String errorMessage) {
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}

			@Override
			public void onResponseSuccess(String responseMessage) {
				handleListResponse(responseMessage);
			}

		});
	}

	protected void handleListResponse(String responseMessage) {
		if (responseMessage == null) {
			return;
		}
		 
		JSONObject json = DecryptionUtils.transtoObject( responseMessage);
		AppUtils.log("SubMsgActivity---huchao--->", "http json : "+json);
		
		JSONStatus status = JsonUtils.getStatus(json);
		JSONArray bizobj_JSONArray = JsonUtils.getBIZOBJ_JSONArray(json);
		
		// Status 0 means success: the unread counter is cleared first, then the list is merged,
		// then finishLoad reads loadMode to decide whether to cache. Any other code closes the
		// spinners and shows the server's error text through toastHandler.
		if (status.getStatus_code() == 0) {
			
			clearUnreadCount();
			appendMessages(bizobj_JSONArray);
	
			finishLoad(loadMode);
		} else {
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadmore();
			Message message = new Message();
			message.what = 0;
			message.obj = status.getError_msg();
			
			toastHandler.sendMessage( message );
		}
	}

	/**
	 * What 0 does the same as a completed refresh in finishLoad and also sets the activity result
	 * code to msgType; what 1 matches a completed load-more.
	 */
	Handler refreshHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				messageAdapter.setData(messages);
				cacheMessages();
				Intent intent = new Intent();
				setResult(msgType, intent);
				break;

			case 1:
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				messageAdapter.setData(messages);
				break;
			}
		}
	};
	
	/**
	 * Created in a field initializer, so it is bound to the main thread's looper, where Toast must
	 * be shown.
	 */
	Handler toastHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if( msg.what == 0 ) {
				Toast.makeText( SubMsgActivity.this ,(String) msg.obj , Toast.LENGTH_SHORT ).show();
			}
		}
	};

	/**
	 * 追加/刷新消息列表
	 * 
	 * @param array
	 *            消息内容
	 */
	private void appendMessages(JSONArray array) {
		// A null array leaves the list as it was, so a successful reply without a payload keeps
		// the previous items.
		if (array != null) {
			if (loadMode == 0) {
				messages.clear();
			}
			MessageDetailList list = new MessageDetailList(array);
			// Records the size of the page just received.
			loadedCount = list.getMsgList().size();
			messages.addAll(list.getMsgList());
		}
	}

	/**
	 * 结束刷新操作
	 * 
	 * @param loadMode
	 *            刷新模式（0为下拉刷新，1为上拉加载更多）
	 */
	private void finishLoad(int loadMode) {
		// Only a refresh (mode 0) writes the cache, so the cache holds the newest page and never
		// the older pages fetched by load-more.
		switch (loadMode) {
		case 0:
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadmore();
			messageAdapter.setData(messages);
			cacheMessages();
			break;

		case 1:
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadmore();
			messageAdapter.setData(messages);
			break;
		}
	}

	/**
	 * 缓存消息
	 */
	private void cacheMessages() {
		ArrayList<MessageDetail> data = new ArrayList<MessageDetail>();
		// Only the head of the list is cached when it is longer than PAGE_SIZE; shorter lists are
		// cached whole.
		if (messages.size() > Configuration.PAGE_SIZE) {
			data.addAll(messages.subList(0, Configuration.PAGE_SIZE - 1));
		} else {
			data.addAll(messages);
		}

		// The new rows are inserted only when the delete reports success, so a failed delete
		// leaves the previous cache untouched.
		if (messageDao.deleteMessageList(msgType + "")) {
			messageDao.insertMessageList(data, userId);
		}
	}

	/**
	 * 刷新模式（0为下拉刷新，1为上拉加载更多）
	 */
	private int loadMode;

	private int pageIndex = 0;
	/**
	 * pageFlag=0时第一页 pageFlag为2时下翻一页
	 */
	private String pageFlag = "0";

	/**
	 * 载入的消息条数
	 */
	private int loadedCount;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MessageDetail msg = messages.get(position);
		int msg_type = msg.getMsg_type();
		markAsRead(msg, position);
		// Navigation follows the message's own msg_type rather than the screen's msgType.
		// markAsRead has only been started at this point and finishes asynchronously after the new
		// screen opens.
		switch (msg_type) {
		case typeNotice:
			Intent intent = new Intent(this, MessageDetailActivity.class);
			intent.setAction("FLAG_MSG_NOTICE");
			intent.putExtra("INTENT_MSG_NOTICE_ID", msg.getSid());
			startActivity(intent);
			break;
		case typeAt:
		case typeComment:
		case typeZan:
			intent = new Intent(this, MessageDetailActivity.class);
			intent.setAction("FLAG_MSG_RELEASE_DETAIL");
			intent.putExtra("INTENT_MSG_RELEASE_ID", msg.getWid());
			// At messages pass getUid as the user, while comment and zan pass getUser_id.
			if (msg_type == typeAt) {
				intent.putExtra("userId", msg.getUid());
			} else if (msg_type == typeComment || msg_type == typeZan) {
				intent.putExtra("userId", msg.getUser_id());
			}
			startActivity(intent);
			break;
		case typeAttention:
			intent = new Intent(this, PersonTrendActivity.class);
			intent.setAction("action_person_all_trend");
			intent.putExtra("userId", msg.getUid());
			startActivity(intent);
			break;
		}
	}

	/**
	 * Calls sysMsg/detail to mark the message read; only on status 0 and a successful DAO update
	 * is the in-memory flag set and the list redrawn. Failures are ignored, so the item stays
	 * unread.
	 */
	private void markAsRead(MessageDetail msg, final int position) {
		final MessageDetail temp = msg;

		String url = RequestParams.getMessageDetailUrl(Configuration.HTTP_HOST+"sysMsg/detail", entId, userId, temp.getMsg_id());
		HttpClient.get(this, url, new ResponseCallback() {
			@Override
			public void onResponseSuccess(String responseMessage) {
				if(responseMessage != null) {
					JSONObject json = DecryptionUtils.transtoObject(responseMessage);
					JSONStatus status = JsonUtils.getStatus(json);
					JSONArray bizobj_JSONArray = JsonUtils.getBIZOBJ_JSONArray(json);
					if (status.getStatus_code() == 0) {
						if (messageDao.updateMsgStatus(temp.getMsg_id(), 1)) {
							temp.setIs_read(1);
							messageAdapter.setData(messages);
						}
					}
				}
			}

			@Override
			public void onResponseFail(String errorMessage) {
			}

		});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		showDeleteDialog(position);
		// Returning true consumes the long press so the item click handler is not also fired.
		return true;
	}

	/**
	 * 删除消息确认对话框
	 * 
	 * @param position
	 */
	private void showDeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.message_center_dialog_msg));
		builder.setTitle(getString(R.string.message_center_dialog_title));
		builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteMessage(position);
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void deleteMessage(final int position) {
		// The target is captured before the request; removing it by object rather than by position
		// means a list that changed during the request does not lose a different item.
		final MessageDetail target = messages.get(position);
		String msgID = target.getMsg_id();

		HashMap params = RequestParams.getDeleteMessageParams(entId, userId, msgID);

		HttpClient.post(this, Configuration.HTTP_HOST + "sysMsg/del", params, new ResponseCallback() {

			@Override
			public void onResponseFail(String errorMessage) {
			}

			@Override
			public void onResponseSuccess(String responseMessage) {
				if(responseMessage != null) {
					JSONObject json = DecryptionUtils.transtoObject(responseMessage);
					JSONStatus status = JsonUtils.getStatus(json);
					if (status.getStatus_code() == 0) {
						messageDao.deleteMessage(target.getMsg_id());
						messages.remove(target);
						messageAdapter.setData(messages);
					}
				}
			}

		});
	}

	/**
	 * Zeroes this type's counter, then reads all five counters. The count-update broadcast is
	 * always sent, but the new-message flag and red-point broadcasts are cleared only when every
	 * counter is 0; for example, with comment still at 2, only the count broadcast goes out.
	 */
	private void clearUnreadCount() {
		switch (msgType) {
		case typeNotice:
			preferences.putInt("MSG_NEW_NOTICE_COUNT", 0);
			break;
		case typeAt:
			preferences.putInt("MSG_NEW_AT_COUNT", 0);
			break;
		case typeComment:
			preferences.putInt("MSG_NEW_COMMENT_COUNT", 0);
			break;
		case typeZan:
			preferences.putInt("MSG_NEW_ZAN_COUNT", 0);
			break;
		case typeAttention:
			preferences.putInt("MSG_NEW_ATTENTION_COUNT", 0);
			break;
		}
		int at = preferences.getInt("MSG_NEW_AT_COUNT", 0);
		int comment = preferences.getInt("MSG_NEW_COMMENT_COUNT", 0);
		int zan = preferences.getInt("MSG_NEW_ZAN_COUNT", 0);
		int attention = preferences.getInt("MSG_NEW_ATTENTION_COUNT", 0);
		int notice = preferences.getInt("MSG_NEW_NOTICE_COUNT", 0);
		Intent i = new Intent("ACTION_NEW_MSG_COUNT_SHOW_RAD_POINT");
		sendBroadcast(i);
		if (at == 0 && comment == 0 && zan == 0 && attention == 0 && notice == 0) {
			preferences.putBoolean("JOJO_HAS_NEW_MSG", false);
			
			PublicBroadcast.sendLetterRedPointBroadcast(this, 2, false);
			
			PublicBroadcast.sendRedPointBroadcast(SubMsgActivity.this, false);
			
		}
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {
		
	}

	@Override
	protected String getTitleText() {
		// The generic message-center title stays for any type outside the five known codes.
		String title = getString(R.string.message_center);
		switch (msgType) {
		case typeNotice:
			title = getString(R.string.message_center_notice);
			break;
		case typeAt:
			title = getString(R.string.message_center_at);
			break;
		case typeComment:
			title = getString(R.string.message_center_comment);
			break;
		case typeZan:
			title = getString(R.string.message_center_zan);
			break;
		case typeAttention:
			title = getString(R.string.message_center_attention);
			break;
		}
		return title;
	}

	@Override
	protected void onRightClick() {
		
	}

	@Override
	protected void onLeftClick() {
		// The left title-bar button closes the screen.
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}

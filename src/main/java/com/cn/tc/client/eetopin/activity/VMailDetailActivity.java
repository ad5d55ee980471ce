/*
 * Shows one mail together with its related mails in a pull-to-refresh list, and lets the user
 * reply, forward, create or delete from there. initData reads the mail and its folder from the
 * launching intent, builds a comma-joined id string, and loads the folder's cached mails from
 * EmailDao for previous/next paging. Loading is driven by the list's refresh callbacks, which
 * request pages from the server. Each response is decrypted to JSON, parsed into the shared
 * dataList and curpage, and a message is sent to the handler, which ends the refresh indicators
 * and redraws the adapter. Delete picks an endpoint by mailType, and on success broadcasts the
 * list position and closes.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.MailAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.dao.EmailDao;
import com.cn.tc.client.eetopin.custom.PullToRefreshBase;
import com.cn.tc.client.eetopin.custom.PullToRefreshListView;
import com.cn.tc.client.eetopin.entity.Email;
import com.cn.tc.client.eetopin.entity.EmailList;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PublicBroadcast;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every header and footer button click arrives in onClick, and every server result comes back
 * through the handler field.
 */
public class VMailDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "MailDetailActivity";
	private SharedPref mSharedPreferences;

	private ImageView back_view, pre_view, next_view, foot_create, foot_delete,
			foot_forward, foot_response;
	private PullToRefreshListView mPullListView;
	private ListView listview;
	private MailAdapter adapter;

	private String action;
	private String ent_id, user_id;
	private int mailType;

	private Email email;

	/**
	 * Folder mails read from the local EmailDao in initData; position indexes into this list for
	 * previous and next.
	 */
	private List<Email> emailList;
	/**
	 * Mails currently shown, and the same instance is handed to MailAdapter, so it is cleared and
	 * appended to rather than replaced; its first entry is the mail that reply, forward and delete
	 * act on.
	 */
	private List<Email> dataList = new ArrayList<Email>();
	/**
	 * Next page to request from smail/mailList; starts at 1, is reset to 1 when switching mail,
	 * and goes up by one after each parsed page.
	 */
	private int curpage = 1;
	/**
	 * With 10 related items, pages 1, 2 and 3 load; after page 3, 3 * 4 = 12 >= 10 turns further
	 * loading off.
	 */
	private int pageSize = 4;
	/**
	 * Index of the shown mail in emailList; it is also broadcast on delete so the list screen can
	 * drop that row.
	 */
	private int position = 0;
	/**
	 * Sent as INTENT_MAIL_TYPE to EditNewMailActivity to tell a forward from a reply.
	 */
	private int FORWARD = 3;
	private int RESPONSE = 2;

	private int mail_from = 1;
	private final int REQUESTCODE_INBOX = 1;
	private final int REQUESTCODE_DRAFTS = 2;
	private final int REQUESTCODE_OUTBOX = 3;
	private final int REQUESTCODE_DUSTBIN = 4;

	/**
	 * Message codes for the handler; network callbacks post these so the UI updates run in
	 * handleMessage.
	 */
	private static final int NETWORK_ERROR = 1;
	private static final int DELETE_OK = 2;
	private static final int DELETE_FAILED = 3;
	private static final int GET_DETAIL_OK = 4;
	private static final int GET_DETAIL_FAILED = 5;
	/**
	 * Ids sent to smail/mailList with the shown mail's own id first, e.g. id 12 with related
	 * "15,18" gives "12,15,18".
	 */
	private String relatedMailIds;
	/**
	 * Id of the mail being deleted as text, set in deleteMail from m_id or d_id depending on the
	 * folder.
	 */
	private String m_id_del = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_detail_activity);
		// Preferences must exist before initData, which reads userId and ent_id from them.
		mSharedPreferences = SharedPref.getInstance(
				"sharedpref", this);
		// initData must run before initView, because the refresh that initView starts reads email
		// and relatedMailIds.
		initData();
		initView();
	}

	/**
	 * 列表界面接收intent所传过来的所有数据
	 */
	public void initData() {
		// The action names the screen that opened this one and decides how position, the mail and
		// its id string are read.
		action = getIntent().getAction();
		Utils.log(TAG, "action==" + action);
		user_id = mSharedPreferences.getSharePrefString(
				"userId", "0");
		ent_id = mSharedPreferences.getSharePrefString(
				"ent_id", "0");
		// 1代表收件箱；2代表草稿箱；3代表发件箱；4代表废纸篓；为0时取邮件自身的mail_pos
		mailType = getIntent().getIntExtra("INTENT_MAIL_FROM", 0);

		// From the mail list, position arrives with the mail so previous and next can step from
		// it.
		if (null != action && action.equals("ACTION_MAILLIST_TO_MAILDETAIL")) {
			position = getIntent().getIntExtra("INTENT_MAIL_POSITION", 0);
			Utils.log(TAG, "在邮件列表所在位置" + position);
			email = (Email) getIntent().getSerializableExtra("INTENT_MAIL_OBJECT");
			Utils.log(TAG, "在邮件"+email.toString());
			if (!TextUtils.isEmpty(email.getRelatedMailIds())) {
				relatedMailIds = email.getM_id() + "," + email.getRelatedMailIds();
			} else {
				relatedMailIds = email.getM_id() + "";
			}
		} else if (null != action
				&& action.equals("ACTION_MSGCENTER_TO_MAILDETAIL")) {
			// From the message center no position extra is read, so position keeps its default of
			// 0.
			PublicBroadcast.sendToMsgBroadcast(this);
			email = (Email) getIntent().getSerializableExtra("INTENT_MAIL_OBJECT");
			Utils.log(TAG, "在邮件"+email.toString());
			if (!TextUtils.isEmpty(email.getRelatedMailIds())) {
				relatedMailIds = email.getM_id() + "," + email.getRelatedMailIds();
			} else {
				relatedMailIds = email.getM_id() + "";
			}
		} else if (null != action
				&& action.equals("ACTION_DUSTBIN_TO_MAILDETAIL")) {
			// From the dustbin the id string starts with unit_id instead of m_id.
			position = getIntent().getIntExtra("INTENT_MAIL_POSITION", 0);
			Utils.log(TAG, "在邮件列表所在位置" + position);
			email = (Email) getIntent().getSerializableExtra("INTENT_MAIL_OBJECT");
			Utils.log(TAG, "废纸篓中邮件"+email.toString());
			if (!TextUtils.isEmpty(email.getRelatedMailIds())) {
				relatedMailIds = email.getUnit_id() + "," + email.getRelatedMailIds();
			} else {
				relatedMailIds = email.getUnit_id() + "";
			}
		}
		// When the intent gave folder 0 and the mail records a non-zero mail_pos, that becomes the
		// folder, which then selects both the cached list below and the delete endpoint.
		if (mailType == 0 && email.getMail_pos() != 0) {
			mailType = email.getMail_pos();
		}
		// Previous/next page through the folder's mails as the list screen cached them.
		emailList = new EmailDao(this).getEmailList(user_id, ent_id, mailType + "");

	}

	/**
	 * 清除sharepreference中的新邮件计数并通知隐藏红点
	 */
	private void clearNewMsgCount() {
		// Resets the stored inbox count to 0 and broadcasts ACTION_NEW_MAIL_COUNT_SHOW_RAD_POINT.
		mSharedPreferences.putSharePrefInteger("MAIL_INBOX_COUNT", 0);
		Intent intent = new Intent("ACTION_NEW_MAIL_COUNT_SHOW_RAD_POINT");
		sendBroadcast(intent);
		Intent intent1 = new Intent("ACTION_MSG_SHOW_RAD_POINT");
		intent1.putExtra("INTENT_SHOW_RED_POINT", false);
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		back_view = (ImageView) findViewById(R.id.mail_back);
		pre_view = (ImageView) findViewById(R.id.pre_view);
		next_view = (ImageView) findViewById(R.id.next_view);
		foot_create = (ImageView) findViewById(R.id.mail_detail_foot_create);
		foot_delete = (ImageView) findViewById(R.id.mail_detail_foot_delete);
		foot_forward = (ImageView) findViewById(R.id.mail_detail_foot_forward);
		foot_response = (ImageView) findViewById(R.id.mail_detail_foot_response);
		mPullListView = (PullToRefreshListView) findViewById(R.id.mail_listview);
		// Pull-up loading is off but scroll loading is on, so further pages load when the user
		// scrolls to the end.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		// Starts a pull-down refresh at once, which calls onPullDownToRefresh and loads the first
		// content without a user gesture.
		mPullListView.doPullRefreshing(true, 0);
		listview = mPullListView.getRefreshableView();
		adapter = new MailAdapter(this, dataList, listview);
		listview.setAdapter(adapter);
		back_view.setOnClickListener(this);
		pre_view.setOnClickListener(this);
		next_view.setOnClickListener(this);
		foot_create.setOnClickListener(this);
		foot_delete.setOnClickListener(this);
		foot_forward.setOnClickListener(this);
		foot_response.setOnClickListener(this);

		mPullListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A mail whose del_from is 2 loads as a single draft by unit_id; every other mail
				// loads page curpage of its related mails.
				if (null != email && email.getDel_from() == 2) {
					loadDraftMailDetail(email.getUnit_id());
				} else {
					loadMailList(relatedMailIds);
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Scroll loading always pages through the related mails using the current curpage.
				loadMailList(relatedMailIds);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mail_back:
			this.finish();
			break;
		case R.id.pre_view:
			// At index 0 there is no earlier mail, so only a toast is shown.
			if (position == 0) {
				Toast.makeText(this, R.string.first_letter, Toast.LENGTH_SHORT).show();
			} else {

				// Switching mail rebuilds the id string, resets paging and the shown list, and
				// re-enables refreshing, which the last page may have disabled; the forced refresh
				// then loads the new mail.
				email = emailList.get(position - 1);
				Utils.log(TAG + "上封邮件内容", email.toString());
				if (!TextUtils.isEmpty(email.getRelatedMailIds())) {
					relatedMailIds = email.getM_id() + "," + email.getRelatedMailIds();
				} else {
					relatedMailIds = email.getM_id() + "";
				}
				curpage = 1;
				position--;
				dataList.clear();
				mPullListView.setPullRefreshEnabled(true);
				mPullListView.setScrollLoadEnabled(true);
				mPullListView.doPullRefreshing(true, 0);
			}
			break;
		case R.id.next_view:
			// At the last index there is no later mail; otherwise this mirrors the previous-mail
			// branch.
			if (position == emailList.size() - 1) {
				Toast.makeText(this, R.string.last_letter, Toast.LENGTH_SHORT).show();
			} else {
				email = emailList.get(position + 1);
				Utils.log(TAG + "下封邮件内容", email.toString());
				if (!TextUtils.isEmpty(email.getRelatedMailIds())) {
					relatedMailIds = email.getM_id() + "," + email.getRelatedMailIds();
				} else {
					relatedMailIds = email.getM_id() + "";
				}
				curpage = 1;
				position++;
				dataList.clear();
				mPullListView.setPullRefreshEnabled(true);
				mPullListView.setScrollLoadEnabled(true);
				mPullListView.doPullRefreshing(true, 0);
			}
			break;

		case R.id.mail_detail_foot_response:// 回复
			// Reply needs a loaded mail and a unit_id of 0; it passes the first shown mail, and an
			// empty list or non-zero unit_id only shows a toast.
			if (dataList.size() != 0 && email.getUnit_id() == 0) {
				Intent intent = new Intent(VMailDetailActivity.this,
						EditNewMailActivity.class);
				intent.setAction("ACTION_REPLY_MAIL");
				intent.putExtra("INTENT_MAIL_OBJECT", dataList.get(0));
				intent.putExtra("INTENT_MAIL_TYPE", RESPONSE);
				startActivity(intent);
			} else {
				Toast.makeText(this, R.string.undo, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.mail_detail_foot_forward:// 转发
			if (dataList.size() != 0 && email.getUnit_id() == 0) {
				Intent intent = new Intent(VMailDetailActivity.this,
						EditNewMailActivity.class);
				intent.setAction("ACTION_TRANSMIT_MAIL");
				intent.putExtra("INTENT_MAIL_OBJECT", dataList.get(0));
				intent.putExtra("INTENT_MAIL_TYPE", FORWARD);
				startActivity(intent);
			} else {
				Toast.makeText(this, R.string.undo, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.mail_detail_foot_delete:// 删除
			if (dataList.size() != 0) {
				// Deletion asks for confirmation first; the negative button only closes the
				// dialog.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
						.setTitle(R.string.attention).setMessage(R.string.delete_mail)
						.setPositiveButton(R.string.positive_btn, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteMail(dataList.get(0).getM_id());
							}
						}).setNegativeButton(R.string.negative_btn, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				Dialog dialog = alertDialog.create();
				dialog.show();
			} else {
				Toast.makeText(this, R.string.undo, Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.mail_detail_foot_create:
			// Same guard as reply and forward, but nothing from the shown mail is passed on.
			if (dataList.size() != 0 && email.getUnit_id() == 0) {
				Intent intent = new Intent(VMailDetailActivity.this,
						EditNewMailActivity.class);
				intent.setAction("ACTION_SEND_NEW_MAIL");
				startActivity(intent);
			} else {
				Toast.makeText(this, R.string.undo, Toast.LENGTH_SHORT).show();

			}
			break;
		default:
			break;
		}
	}


	/**
	 * get草稿箱邮件详情
	 */
	protected void parseDraftMailJson(final String response) {
		// The message is obtained up front so a failed status can carry the server's error text in
		// obj; a null from decryption counts as failure.
		Message msg = handler.obtainMessage();
		JSONObject jsObject = DecryptionUtils.transtoObject(response);
		if (jsObject != null) {
			Utils.log(TAG, "草稿邮件详情json" + jsObject.toString());
			JSONStatus status = JsonUtils.getStatus(jsObject);
			if (status.getStatus_code() == 0) {
				try {
					Email email = new Email(JsonUtils.getBIZOBJ_JSONObject(jsObject));
					Utils.log(TAG, email.toString());
					// Clearing first keeps a draft as a single entry however often the user pulls
					// down.
					dataList.clear();
					dataList.add(email);
					handler.sendEmptyMessage(GET_DETAIL_OK);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GET_DETAIL_FAILED);
				}
			} else {
				msg.what = GET_DETAIL_FAILED;
				msg.obj = status.getError_msg();
				handler.sendMessage(msg);
			}
		} else {
			handler.sendEmptyMessage(GET_DETAIL_FAILED);
		}
	}

	public void loadDraftMailDetail(int d_id) {
		// Reads ent_id and userId from the application-wide preferences with an empty default,
		// unlike the "0" default used in initData.
		String urlString = Configuration.HTTP_HOST + "smail/draftDetail";
		String url = JsonParam.getDraftMailDetailUrl(urlString,
				EETOPINApplication.mSharedPref.getSharePrefString("ent_id", ""),
				EETOPINApplication.mSharedPref.getSharePrefString("userId", ""), d_id);
		Utils.log(TAG, "获取草稿邮件详情url--->" + url);
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {

			@Override
			public void onResponseSuccess(String response) {
				parseDraftMailJson(response);
				Log.d(TAG, "loadDraftMailDetail success");
			}

			@Override
			public void onResponseFail(String response) {
				Log.e(TAG, "loadDraftMailDetail fail");
				handler.sendEmptyMessage(GET_DETAIL_FAILED);
			}
		});
	}

	/**
	 * 获取邮件详情
	 */
	protected void parseMailDetailJson(final String response) {
		Message msg = handler.obtainMessage();
		JSONObject jsObject = DecryptionUtils.transtoObject(response);
		if (jsObject != null) {
			Utils.log(TAG, "邮件详情json" + jsObject.toString());
			JSONStatus status = JsonUtils.getStatus(jsObject);
			if (status.getStatus_code() == 0) {
				try {
					Email email = new Email(JsonUtils.getBIZOBJ_JSONObject(jsObject));
					Utils.log(TAG, email.toString());
					// Appends without clearing, so repeated calls add the same detail again.
					dataList.add(email);
					handler.sendEmptyMessage(GET_DETAIL_OK);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GET_DETAIL_FAILED);
				}
			} else {
				msg.what = GET_DETAIL_FAILED;
				msg.obj = status.getError_msg();
				handler.sendMessage(msg);
			}
		} else {
			handler.sendEmptyMessage(GET_DETAIL_FAILED);
		}
	}

	/**
	 * On failure this only logs and sends no message, so a running refresh indicator is not ended
	 * by this path.
	 */
	public void loadMailDetail(int mid) {
		String urlString = Configuration.HTTP_HOST + "smail/detail";
		String url = JsonParam.getMailDetailUrl(urlString,
				EETOPINApplication.mSharedPref.getSharePrefString("ent_id", ""), mid);
		Utils.log(TAG, "获取邮件详情url--->" + url);
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {

			@Override
			public void onResponseSuccess(String response) {
				parseMailDetailJson(response);
				Log.d(TAG, "loadMailDetail success");
			}

			@Override
			public void onResponseFail(String response) {
				Log.e(TAG, "loadMailDetail fail");
			}
		});
	}

	/**
	 * 获取邮件详情列表
	 */
	protected void parseMailListJson(final String response) {
		Message msg = handler.obtainMessage();
		JSONObject jsObject = DecryptionUtils.transtoObject(response);
		if (jsObject != null) {
			Utils.log(TAG, "相关邮件详情json" + jsObject.toString());
			JSONStatus status = JsonUtils.getStatus(jsObject);
			// Total item count from the page info, compared against the pages loaded so far to
			// detect the last page.
			int total = JsonUtils.getPageInfo(jsObject).getTotal_items();
			if (status.getStatus_code() == 0) {
				try {
					// With curpage 2, pageSize 4 and total 7, 8 >= 7, so pull and scroll loading
					// are both turned off until previous or next turns them back on.
					if (curpage * pageSize >= total) {
						mPullListView.setScrollLoadEnabled(false);
						mPullListView.setPullRefreshEnabled(false);
					}
					EmailList newsList = new EmailList(JsonUtils.getBIZOBJ_JSONArray(jsObject));
					Utils.log(TAG, newsList.toString());
					dataList.addAll(newsList.getList());
					// curpage moves on only after a page parses, so a failed page is requested
					// again on the next load.
					curpage++;
					msg.what = GET_DETAIL_OK;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					handler.sendEmptyMessage(GET_DETAIL_FAILED);
				}
			} else {
				msg.what = GET_DETAIL_FAILED;
				msg.obj = status.getError_msg();
				handler.sendMessage(msg);
			}
		} else {
			handler.sendEmptyMessage(GET_DETAIL_FAILED);
		}
	}

	public void loadMailList(String mids) {
		String urlString = Configuration.HTTP_HOST + "smail/mailList";
		String url = JsonParam.getMailListUrl(urlString,
				EETOPINApplication.mSharedPref.getSharePrefString("ent_id", ""),
				mids, 1, curpage, pageSize);
		Utils.log(TAG, "获取相关邮件详情url--->" + url);
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {

			@Override
			public void onResponseSuccess(String response) {
				parseMailListJson(response);
				Log.d(TAG, "loadMailList success");
			}

			@Override
			public void onResponseFail(String response) {
				Log.e(TAG, "loadMailList fail");
				handler.sendEmptyMessage(GET_DETAIL_FAILED);
			}
		});
	}

	/**
	 * 删除邮件（收件箱、草稿箱、发件箱、废纸篓）
	 */
	protected void parseDeleteMailJson(final String response) {
		Message msg = handler.obtainMessage();
		JSONObject jsObject = DecryptionUtils.transtoObject(response);
		if (jsObject != null) {
			JSONStatus status = JsonUtils.getStatus(jsObject);
			if (status.getStatus_code() == 0) {
				msg.what = DELETE_OK;
				handler.sendMessage(msg);
			} else {
				msg.what = DELETE_FAILED;
				msg.obj = status.getError_msg();
				handler.sendMessage(msg);
			}
		} else {
			handler.sendEmptyMessage(DELETE_FAILED);
		}
	}

	public void deleteMail(int mid) {
		// mailType picks the endpoint and the id: inbox 1 and outbox 3 use m_id, drafts 2 and
		// dustbin 4 use d_id; any other value leaves the empty URL and an empty parameter map.
		String urlString = "";
		HashMap<String, String> params = new HashMap<String, String>();
		m_id_del = "0";
		switch (mailType) {
		case 1:
			m_id_del = "" + email.getM_id();
			urlString = Configuration.HTTP_HOST + "smail/delInbox";
			params = JsonParam.getDeleteInboxMailParamsString(m_id_del, ent_id, user_id);
			break;
		case 2:
			m_id_del = "" + email.getD_id();
			urlString = Configuration.HTTP_HOST + "smail/delDraft";
			params = JsonParam.getDeleteDraftMailParamsString(m_id_del, ent_id, user_id);
			break;
		case 3:
			m_id_del = "" + email.getM_id();
			urlString = Configuration.HTTP_HOST + "smail/del";
			params = JsonParam.getDeleteMailParamsString(m_id_del, ent_id, user_id);
			break;
		case 4:
			m_id_del = "" + email.getD_id();
			urlString = Configuration.HTTP_HOST + "smail/delDustbin";
			params = JsonParam.getDustbinDraftMailParamsString(m_id_del, ent_id, user_id);
			break;
		default:
			break;
		}
		Utils.log(TAG + "----devuser", "删除某邮件url---" + urlString);
		RequestUtils.CreatePostRequest(urlString, params, new RequestResultListener() {

			@Override
			public void onResponseSuccess(String response) {
				parseDeleteMailJson(response);
				Log.d(TAG, "deleteMail success");
			}

			@Override
			public void onResponseFail(String response) {
				// Failure only logs; no DELETE_FAILED message is sent, so no toast appears.
				Log.e(TAG, "deleteMail fail");
			}
		});
	}

	/**
	 * Created during activity construction, so handleMessage runs on the main thread, where the
	 * list and toasts may be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NETWORK_ERROR:
				break;
			case DELETE_OK:
				Intent intent = new Intent();
				// Broadcasts the deleted mail's position so the list screen can remove that row,
				// then closes this screen.
				intent.putExtra("INTENT_MAIL_POSITION", position);
				intent.setAction("action_delete_mail");
				sendBroadcast(intent);
				VMailDetailActivity.this.finish();
				break;
			case DELETE_FAILED:
				if (msg.obj != null) {
					Toast.makeText(VMailDetailActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case GET_DETAIL_OK:
				// Both completions are called because the same message ends either a pull-down or
				// a scroll load.
				mPullListView.onPullUpRefreshComplete();
				mPullListView.onPullDownRefreshComplete();
				// Hands the shared dataList back to the adapter to redraw after the parse step
				// changed it.
				adapter.refresh(dataList);
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					Toast.makeText(VMailDetailActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case GET_DETAIL_FAILED:
				// Failure ends the refresh indicators but keeps whatever dataList already holds; a
				// toast appears only when server error text came with the message.
				mPullListView.onPullUpRefreshComplete();
				mPullListView.onPullDownRefreshComplete();
				if (msg.obj != null) {
					Toast.makeText(VMailDetailActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
}

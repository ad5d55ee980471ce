/*
 * Shows the results of a mail search in a pull-to-refresh list and lets the user open a result. A
 * search runs when an "ACTION_REFRESH_SEARCH_MAIL_LIST" broadcast arrives: it stores the keyword
 * and calls getMsgList, whose callback decrypts the JSON, has getData fill dataList, and then has
 * getDataListSuccess redraw the adapter. The shared field what carries the mode through this
 * chain: 0 replaces the list and 1 appends to it. Pull gestures set what before a request. An
 * "action_delete_mail" broadcast removes a row by its dataList index.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.MailListViewAdapter;
import com.cn.tc.client.eetopin.androidquery.AQuery;
import com.cn.tc.client.eetopin.androidquery.callback.AjaxCallback;
import com.cn.tc.client.eetopin.androidquery.callback.AjaxStatus;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.CustomProgressDialog;
import com.cn.tc.client.eetopin.custom.PullDownView;
import com.cn.tc.client.eetopin.dao.EmailDao;
import com.cn.tc.client.eetopin.entity.Email;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VMailSearchListActivity extends BaseActivity implements PullDownView.OnPullDownListener, 
	AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener{
	
	private Button btnBack;
	private PullDownView mPullDownView;
	private ListView mailListView;
	/**
	 * Backing list shared with the adapter; every add or remove here is followed by
	 * adapter.refresh so the list view matches.
	 */
	private ArrayList<Email> dataList;
	private MailListViewAdapter adapter;
	private AQuery aq;
	private SharedPref mSharedPreferences;
	/**
	 * Request mode read by getData and getDataListSuccess: 0 for refresh (replace), 1 for load
	 * more (append); it must be set before getMsgList is called.
	 */
	private int what;
	private int pageNum;
	/**
	 * Number of mails parsed by the last getData call; canAddMore uses it to decide whether more
	 * pages may exist.
	 */
	private int add_count;
	private ImageView imageNoMail;
	private TextView titleText;
	private int mailType;
	private EmailDao mailDao;
	private String user_id;
	private String ent_id;
	/**
	 * Id of the mail being deleted, stored in a field so the delete callback can remove the same
	 * id from the local database.
	 */
	private String m_id_del = "";
	private RelativeLayout titleLayout;
	
	private int searchMailType;
	private String keyWord;
	private ArrayList<Email> localDataList;
	
	private String from;
	private String action;
	private int cur_page = 0;
	private String direction = "0";
	
	private static final String TAG = "VMailListActivity---lmorgan--->";
	

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_msg_activity);
		aq = new AQuery(this);
		pageNum = 1;				
		initView();
		// One receiver is registered for both actions here and unregistered in onDestroy, so it
		// stays active for the whole life of the screen.
		registerBroadcastReceiver();
	}
	
	/**
	 * 注册广播接收器
	 */
	private void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter("ACTION_REFRESH_SEARCH_MAIL_LIST"); //刷新列表
		IntentFilter filter2 = new IntentFilter("action_delete_mail"); //删除邮件--[param : 邮件位置]
		registerReceiver(receiver, filter);
		registerReceiver(receiver, filter2);
	}

	private void initView() {		
		dataList = new ArrayList<Email>();
		
		titleLayout = (RelativeLayout) findViewById(R.id.msg_activity_layout_title);
		titleLayout.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.release_trends_title);
		
		btnBack = (Button) findViewById(R.id.release_trends_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				VMailSearchListActivity.this.finish();
			}
		});
		
		mPullDownView = (PullDownView) findViewById(R.id.msg_activity_listview);
		mPullDownView.setOnPullDownListener(this);
		mailListView = mPullDownView.getListView();
		mailListView.setDivider(getResources().getDrawable(R.drawable.line_listview_item));
		mailListView.setOnItemClickListener(this);
		
		initData();
		
		// Automatic fetching is kept off, so loading more happens only through the footer that
		// refreshData or canAddMore adds.
		mPullDownView.enableAutoFetchMore(false, 1);
		mPullDownView.setShowHeader();
		
		imageNoMail = (ImageView) findViewById(R.id.msg_activity_image_no_data);
	}

	private void initData() {		
		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		user_id = mSharedPreferences.getSharePrefString("userId", "0");
		ent_id = mSharedPreferences.getSharePrefString("ent_id", "0");
		
		//获得搜索邮件类型
		searchMailType = getIntent().getIntExtra("SEARCH_MAIL_TYPE", 0);
		
		adapter = new MailListViewAdapter(this, dataList, mailType);
		mailListView.setAdapter(adapter);
		
		refreshData();
	}
	
	private void refreshData() {
		// The footer is shown only for a full first page: 20 mails add it, and 19 remove it. The
		// footer count check stops a second footer from being added.
		if(dataList.size() >= 20) {
			if(mPullDownView.getFooterViewsCount() == 0)
				mPullDownView.addFoot();
		} else {
			mPullDownView.removeFoot();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getMsgList(Email mail) {
		String url = Configuration.HTTP_HOST+"smail/search";
		url = JsonParam.getSearchMailParamsUrl(url, ent_id, user_id,from, String.valueOf(searchMailType), keyWord);
		Log.d("VMailSearchListActivity---lmorgan", "mail type : " + searchMailType);
		Log.d("VMailSearchListActivity---lmorgan", "API url : " + url);
		// The callback handles three outcomes. With a body and status code 0, it parses the mails,
		// counts the search, dismisses the progress dialog by broadcast, and redraws. With a body
		// and a nonzero code, it ends the refresh and shows the server's error message. With no
		// body and an HTTP code other than 200, it waits two seconds and then shows a no-network
		// message.
		aq.ajax(url, String.class, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				if(json != null) {
					JSONObject jsonObj = DecryptionUtils.transtoObject(json);
					Utils.log(TAG, "http json : " + jsonObj);
					JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
					JSONArray jsonArr = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
					if(jsonStauts.getStatus_code() == 0) {
						getData(jsonArr);
						
						// Counts successful searches in an application-wide counter.
						EETOPINApplication.getInstance().mailSearchCount++;
						
						//取消加载动画
						Intent intent = new Intent("ACTION_CANCEL_PROGRESS_DIALOG");
						sendBroadcast(intent);
						getDataListSuccess(what);
					} else { //服务器返回错误
						mPullDownView.RefreshComplete();
						Message msg = new Message();
						msg.what = 0;
						msg.obj = jsonStauts.getError_msg();
						// Toasts go through toastHandler, which shows msg.obj as a string when
						// what is 0.
						toastHandler.sendMessage(msg);
					}
				} 
				else { //如果Server异常
					if(status.getCode() != 200) {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mPullDownView.RefreshComplete();
						Message msg = new Message();
						msg.what = 0;
						msg.obj = getString(R.string.dialog_no_net_title);
						toastHandler.sendMessage(msg);
					}
				}
			}
		});
	}
	
	private void getData(JSONArray jsonArr) {
		if(jsonArr != null) {
			// In refresh mode the old results are cleared first, so a new search replaces the
			// list; in load-more mode new mails are appended after the current ones.
			if(what == 0) {
				dataList.clear();
			}
			ArrayList<Email> mailList = new ArrayList<Email>();
			try {
				// If an element cannot be read, the JSONException ends the loop, and the mails
				// parsed before it are still added.
				for(int i=0; i<jsonArr.length(); i++) {
					Email mail = new Email((JSONObject) jsonArr.get(i));
					mailList.add(mail);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			add_count = mailList.size();
			dataList.addAll(mailList);
			// When a refresh returns nothing, the list is hidden and the no-mail image is shown in
			// its place.
			if(dataList.size() == 0) {
				mPullDownView.setVisibility(View.GONE);
				imageNoMail.setVisibility(View.VISIBLE);
			} else {
				mPullDownView.setVisibility(View.VISIBLE);
				imageNoMail.setVisibility(View.GONE);
			}
		}
	}
	
	private void insertMessage() {
		ArrayList<Email> dataList_temp = new ArrayList<Email>();
		// With a list longer than PAGE_SIZE, subList(0, PAGE_SIZE-1) copies only the first
		// PAGE_SIZE-1 mails; a shorter list is copied whole.
		if(dataList.size() > Configuration.PAGE_SIZE) {
			dataList_temp.addAll(dataList.subList(0, Configuration.PAGE_SIZE-1));
		} else {
			dataList_temp.addAll(dataList);
		}
		// The cached mails of this type are deleted first, and the new set is written only when
		// that delete reports success.
		boolean result = mailDao.deleteMailList(String.valueOf(mailType), user_id, ent_id);
		if(result) {
			mailDao.insertMailList(dataList_temp, user_id, ent_id, mailType);
		}
	}
	
	private void getDataListSuccess(int what) {
		switch(what) {
		case 0: // 刷新
			mPullDownView.RefreshComplete();
			adapter.refresh(dataList);
			// A completed refresh also clears the application-wide new-message flag.
			EETOPINApplication.getInstance().hasNewMsg = false;
			break;
		case 1: // 加载更多
			mPullDownView.notifyDidMore();
			adapter.refresh(dataList);
			break;
		}
	}

	private void canAddMore() {
		// The footer stays only while the last fetch returned mails and the list holds at least
		// 20. For example, add_count 0 with 40 mails removes it.
		if(add_count > 0 && dataList.size() >= 20) {
			mPullDownView.enableAutoFetchMore(false, 1);
			if(mPullDownView.getFooterViewsCount() == 0)
				mPullDownView.addFoot();
		} else {
			mPullDownView.enableAutoFetchMore(false, 1);
			mPullDownView.removeFoot();
		}
	}

	@Override
	public void onRefresh() {
		what = 0;
		pageNum = 1;
		getMsgList(null);
	}

	@Override
	public void onMore() {
		what = 1;
		pageNum++;
		// Uses the last mail as the page anchor, so this needs a non-empty dataList.
		getMsgList(dataList.get(dataList.size() - 1));
	}

	@Override
	public void onItemClick(AdapterView<?> l, View view, int position, long id) {
		// Adapter positions are one ahead of dataList indexes, so position 1 is dataList index 0;
		// that index is also what goes into INTENT_MAIL_POSITION.
		Email mail = dataList.get(position-1);
		
		int tempType = mailType;
		// When mailType is 0, each mail's own position picks the target screen. For example, a
		// mail with position 2 opens the editor, 4 opens the detail screen in dustbin mode, and
		// any other value opens the normal detail screen.
		if(mailType == 0 && mail.getMail_pos() != 0) { //邮件搜索界面根据各条邮件的位置分类
			tempType = mail.getMail_pos();
		}
		
		Intent intent;
		switch(tempType) {
		case 2: // 草稿箱
			intent = new Intent(this, EditNewMailActivity.class);
			intent.setAction("ACTION_DRAFTLIST_TO_MAILEDIT");
			break;
		case 4: // 垃圾箱
			intent = new Intent(this, VMailDetailActivity.class);
			intent.setAction("ACTION_DUSTBIN_TO_MAILDETAIL");
			break;
		default:
			intent = new Intent(this, VMailDetailActivity.class);
			intent.setAction("ACTION_MAILLIST_TO_MAILDETAIL");
			break;
		}
		
		intent.putExtra("INTENT_MAIL_OBJECT", mail);
		intent.putExtra("INTENT_MAIL_POSITION", position-1);
		intent.putExtra("INTENT_MAIL_FROM", tempType);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> l, View view, final int position, long id) {
		
		// The same one-row shift as in onItemClick turns the list position into a dataList index
		// before the dialog keeps it.
		showCustomDialog(position-1);

		return true;
	}
	
	private void showCustomDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.message_center_dialog_mail_delete));
		builder.setTitle(getString(R.string.message_center_dialog_title));
		builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteMsg(position);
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
	
	private void deleteMsg(final int position) {
		m_id_del = "0";
		String url = "";
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The mail type decides the endpoint and the id sent. Types 1 and 3 send the mail's m_id
		// to delInbox or del, and types 2 and 4 send its d_id to delDraft or delDustbin.
		switch(mailType) {
		case 1:
			m_id_del = dataList.get(position).getM_id() + "";
			url = Configuration.HTTP_HOST+"smail/delInbox";
			params = JsonParam.getDeleteInboxMailParams(m_id_del, ent_id, user_id);
			break;
		case 2:
			m_id_del = dataList.get(position).getD_id() + "";
			url = Configuration.HTTP_HOST+"smail/delDraft";
			params = JsonParam.getDeleteDraftMailParams(m_id_del, ent_id, user_id);
			break;
		case 3:
			m_id_del = dataList.get(position).getM_id() + "";
			url = Configuration.HTTP_HOST+"smail/del";
			params = JsonParam.getDeleteMailParams(m_id_del, ent_id, user_id);
			break;
		case 4:
			m_id_del = dataList.get(position).getD_id() + "";
			url = Configuration.HTTP_HOST+"smail/delDustbin";
			params = JsonParam.getDustbinDraftMailParams(m_id_del, ent_id, user_id);
			break;
		}
		
		// A progress dialog is shown while the request runs. Only a response with status code 0
		// removes the mail from the local database and the row at the captured index.
		aq.progress(CustomProgressDialog.createDialog(this)).ajax(url, params, String.class, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				if(json != null) {
					JSONObject jsonObj = DecryptionUtils.transtoObject(json);
					JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
					if(jsonStauts.getStatus_code() == 0) {
						mailDao.deleteMail(m_id_del);
						dataList.remove(position);
						adapter.refresh(dataList);
					}
				}
			}
			
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerBroadcastReceiver in onCreate.
		unregisterReceiver(receiver);
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver() {				
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action != null && action.equals("action_delete_mail")) {
				// A missing extra defaults to 0, the first row. The bounds check ignores stale or
				// out-of-range indexes, but the adapter is still refreshed.
				int pos = intent.getIntExtra("INTENT_MAIL_POSITION", 0);
				if(pos >= 0 && pos < dataList.size()) {
					dataList.remove(pos);
				}
				adapter.refresh(dataList);
			} else if(action != null && action.equals("ACTION_REFRESH_SEARCH_MAIL_LIST")) {
				
				// A missing keyword becomes an empty string, so the search request always receives
				// a non-null keyword.
				keyWord = intent.getStringExtra("SEARCH_MAIL_KEYWORD") == null ? "" :intent.getStringExtra("SEARCH_MAIL_KEYWORD");
				intent.getIntExtra("SEARCH_MAIL_CURRENT_PAGE_MAIL_TYPE", 0);
				
				getMsgList(null);
			}
		}
	};
	
	private final int REQUESTCODE_INBOX = 1;
	private final int REQUESTCODE_DRAFTS = 2;
	private final int REQUESTCODE_OUTBOX = 3;
	private final int REQUESTCODE_DUSTBIN = 4;
	
	/**
	 * Handles three message codes: 0 finishes a refresh and 1 finishes a load-more, each redrawing
	 * the list and updating the footer through canAddMore, while 2 broadcasts the cancel-progress
	 * action.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) { 
			case 0:
				mPullDownView.RefreshComplete();
				adapter.refresh(dataList);
				canAddMore();
				
				EETOPINApplication.getInstance().hasNewMsg = false;
				break;
			case 1:
				mPullDownView.notifyDidMore();
				adapter.refresh(dataList);
				canAddMore();
				break;
				
			case 2://取消等待窗
				Intent intent = new Intent("ACTION_CANCEL_PROGRESS_DIALOG");
				sendBroadcast(intent);
				break;
			}
		}
	};
	
	Handler toastHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) { 
			case 0:
				Toast.makeText(VMailSearchListActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

}

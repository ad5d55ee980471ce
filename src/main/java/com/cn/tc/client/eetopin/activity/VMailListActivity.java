/*
 * Shows one mailbox (inbox, drafts, outbox or dustbin, chosen by the int extra PARAM_MSG_TYPE =
 * 1..4) in a pull-down list, first from the EmailDao cache and then from the server. refreshData
 * decides whether to fetch; getMsgList calls the box's endpoint and hands the JSON to getData,
 * then getDataListSuccess updates the list and, on a full refresh, rewrites the cache. The shared
 * field what (0 refresh, 1 load more) and pageNum must be set before getMsgList, because the
 * response callback reads them. Long-press deletes a mail on the server and then locally; a
 * broadcast receiver, registered in onCreate and removed in onDestroy, keeps the list in step with
 * other screens.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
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
import com.cn.tc.client.eetopin.utils.PublicBroadcast;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VMailListActivity extends BaseActivity implements PullDownView.OnPullDownListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "VMailListActivity---devuser--->";
	private AQuery aq;
	//邮件列表适配器
	private MailListViewAdapter adapter;
	//下拉刷新视图
	private PullDownView mPullDownView;
	//邮件列表视图
	private ListView mailListView;
	//返回按钮
	private Button btnBack;
	//标题
	private TextView titleText;
	/**
	 * Mode of the pending fetch: 0 replaces dataList and rewrites the cache, 1 appends a page;
	 * starting at 0 makes the first fetch from refreshData act as a refresh.
	 */
	private int what;
	private SharedPref mSharedPreferences;
	private String user_id, ent_id;
	private EmailDao mailDao;
	//从数据库获取的数据集
	private ArrayList<Email> localDataList;
	//列表显示的数据集
	private ArrayList<Email> dataList;
	//当前页码
	private int cur_page = 0;
	private String direction = "0";	
	//邮件类型区分条件
	private int mailType;
	private final int REQUESTCODE_INBOX = 1;
	private final int REQUESTCODE_DRAFTS = 2;
	private final int REQUESTCODE_OUTBOX = 3;
	private final int REQUESTCODE_DUSTBIN = 4;
	/**
	 * 1-based page number sent to the server; reset by onRefresh, incremented by onMore.
	 */
	private int pageNum = 1;
	/**
	 * Count of mails parsed from the last successful response; canAddMore uses it to hide the
	 * footer once a page comes back empty.
	 */
	private int add_count;
	/**
	 * Id of the mail being deleted, kept in a field so the delete callback can remove the same row
	 * from the database.
	 */
	private String m_id_del = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_msg_activity);
        aq = new AQuery(this);
        
        initView();
        registerBroadcastReceiver();
    }
    
    /**
     * One receiver serves both actions; onReceive tells them apart by the intent action.
     */
    private void registerBroadcastReceiver(){
		IntentFilter intentFilter = new IntentFilter("action_delete_mail");
		IntentFilter intentFilter2 = new IntentFilter("action_update_draft_mail");
		registerReceiver(receiver, intentFilter);
		registerReceiver(receiver, intentFilter2);
    }
    
    /**
     * 获取控件对象
     */
    private void initView(){
    	//邮件数据集合
    	dataList = new ArrayList<Email>();
    	//标题
		titleText = (TextView) this.findViewById(R.id.release_trends_title);
		//返回按钮
		btnBack = (Button) this.findViewById(R.id.release_trends_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//下拉刷新视图
		mPullDownView = (PullDownView) findViewById(R.id.msg_activity_listview);
		mPullDownView.setOnPullDownListener(this);
		//邮件列表视图
		mailListView = mPullDownView.getListView();
		mailListView.setDivider(getResources().getDrawable(R.drawable.line_listview_item));
		mailListView.setOnItemLongClickListener(this);
		mailListView.setOnItemClickListener(this);
		
		// Runs after the list view exists, since initData attaches the adapter to it and may start
		// a fetch at once.
		initData();

		mPullDownView.enableAutoFetchMore(false, 1);
		mPullDownView.setShowHeader();
    }
   
    private void initData(){
    	//获取邮件类型：1.收件箱  2.草稿箱  3.发件箱  4.垃圾箱
    	Intent intent = getIntent();
		// Defaults to 0 when the extra is missing, in which case no title is set and later
		// switches take their default branches.
		mailType = intent.getIntExtra("PARAM_MSG_TYPE", 0);
		
		switch (mailType) {
			case 1:
				titleText.setText(getString(R.string.mail_center_inbox));
				break;
			case 2:
				titleText.setText(getString(R.string.mail_center_drafts));
				break;
			case 3:
				titleText.setText(getString(R.string.mail_center_outbox));
				break;
			case 4:
				titleText.setText(getString(R.string.mail_center_dustbin));
				break;
			default:
				break;
		}

		mSharedPreferences = EETOPINApplication.mSharedPref;
		user_id = mSharedPreferences.getSharePrefString("userId", "0");				
		ent_id = mSharedPreferences.getSharePrefString("ent_id", "0");	
		//邮件数据表操作对象
		mailDao = new EmailDao(this);	
		//邮件适配器
		adapter = new MailListViewAdapter(this, dataList, mailType);
		//邮件列表关联适配器
		mailListView.setAdapter(adapter);
		
		//获取数据
		refreshData();
    }
    
    /**
     * 数据更新逻辑处理入口方法，决定是否走网络接口获取数据和本地数据库调取数据
     */
    private void refreshData(){
    	// A positive value forces a server fetch: the inbox uses its stored unread count, the
    	// other three boxes always fetch.
    	int newMagCount = 0;
    	
    	switch (mailType) {
			case 1:
				newMagCount = mSharedPreferences.getSharePrefInteger("MAIL_INBOX_COUNT", 0);
				break;
			case 2:
				newMagCount = 1;
				break;
			case 3:
				newMagCount = 1;
				break;
			case 4:
				newMagCount = 1;
				break;
			default:
				break;
		}
    	
    	// The cache is shown immediately; if a fetch follows, its result replaces this content.
    	localDataList = (ArrayList<Email>) mailDao.getEmailList(user_id, ent_id, mailType+"");
    	//清空数据集
    	dataList.clear();
    	dataList.addAll(localDataList);
    	
    	//判断是否显示加载更多
    	if (dataList.size() >= 20) {
			// Adds the load-more footer only once, so repeated refreshes do not stack footers.
			if (mPullDownView.getFooterViewsCount() == 0) {
				mPullDownView.addFoot();
			}
		} else {
			mPullDownView.removeFoot();
		}
    	
    	//更新数据
    	//红点触发调用
		if ( newMagCount > 0 ) {
			// Fetches when there are new inbox mails or a non-inbox box is opened, e.g. drafts
			// always reach here because newMagCount is 1.
			mPullDownView.RefreshStart();
			getMsgList(null);
		} else if(localDataList == null || localDataList.size() ==0)
		{
			//从网络重新获取
			mPullDownView.RefreshStart();
			getMsgList(null);
		} else 
		{
			//从数据库获取数据
			adapter.refresh(dataList);
		}
    }
    
    private void getMsgList(final Email mail) {
		String url = "";		
		switch (mailType) {
			case 1:	
				url = JsonParam.getInboxMailParamsUrl(Configuration.HTTP_HOST + "smail/Inbox", ent_id, user_id, pageNum+"", Configuration.PAGE_SIZE+"");
				break;
			case 2:				
				url = JsonParam.getMailParamsUrl(Configuration.HTTP_HOST + "smail/draft", ent_id, user_id, 1, pageNum + "", Configuration.PAGE_SIZE + "");
				break;
			case 3:				
				url = JsonParam.getMailParamsUrl(Configuration.HTTP_HOST + "smail/outbox", ent_id, user_id, 1, pageNum + "", Configuration.PAGE_SIZE + "");
				break;
			case 4:
				url = JsonParam.getMailParamsUrl(Configuration.HTTP_HOST + "smail/dustbin", ent_id, user_id, 1, pageNum + "", Configuration.PAGE_SIZE + "");
				break;
			default:
				break;
		}
		aq.ajax(url, String.class, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				// Three outcomes: a parsed reply with status 0 updates the list, any other status
				// shows the server's error text, and a null body with an HTTP code other than 200
				// shows the no-network message; a null body with code 200 takes neither branch.
				if (json != null) {
					JSONObject jsonObj = DecryptionUtils.transtoObject(json);
					Utils.log(TAG, "http json : " + jsonObj);
					JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
					JSONArray jsonArr = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
					if (jsonStauts.getStatus_code() == 0) {
						// Clears this box's new-mail counter before parsing, so the next
						// refreshData of the inbox reads 0 and goes to the cache.
						checkPoint();
						
						//拼装集合
						getData(jsonArr);
						//显示邮件列表
						getDataListSuccess(what);
					} else {
						//更新失败显示界面
						mPullDownView.RefreshComplete();
						Message msg = new Message();
						msg.what = 0;
						msg.obj = jsonStauts.getError_msg();
						toastHandler.sendMessage(msg);
					}
				} else if (status.getCode() != 200) {
					try {
						// Waits two seconds before ending the refresh animation and showing the
						// no-network toast.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					//网络连接失败
					mPullDownView.RefreshComplete();
					
					Message msg = new Message();
					msg.what = 0;
					msg.obj = getString(R.string.dialog_no_net_title);
					toastHandler.sendMessage(msg);
				}
			}
		});
	}
    
    private void checkPoint(){
    	//去除提示信息
		switch (mailType) {
			case 1:
				// Zeroing the inbox count and broadcasting the red-point updates lets other
				// screens drop their unread markers.
				mSharedPreferences.putSharePrefInteger("MAIL_INBOX_COUNT", 0);
				// 去除内存缓存和发广播去除个人中心邮件中心的红点
				sendBroadcast(new Intent("ACTION_NEW_MAIL_COUNT_SHOW_RAD_POINT"));	
				mSharedPreferences.putSharePrefBoolean("VMAIL_HAS_NEW_MSG", false);
				PublicBroadcast.sendLetterRedPointBroadcast(this, 3, false);
				PublicBroadcast.sendRedPointBroadcast(this, false);
				
				Utils.log("VMailCenterActivity===devuser-->"," onActivityResult ");
				break;
			case 2:
				mSharedPreferences.putSharePrefInteger("MAIL_DRAFTS_COUNT", 0);
				break;
			case 3:
				mSharedPreferences.putSharePrefInteger("MAIL_OUTBOX_COUNT", 0);				
				break;
			case 4:
				mSharedPreferences.putSharePrefInteger("MAIL_DUSTBIN_COUNT", 0);	
				break;
			default:
				break;
		}
    }
    
    /**
     * 封装邮件json数据集合
     * @param jsonArr
     */
    private void getData(JSONArray jsonArr) {
		if (jsonArr != null) {
			// 0 表示刷新，清空原有数据
			if (what == 0) {
				// A refresh replaces the list; load-more (what == 1) keeps it and appends the new
				// page.
				dataList.clear();
			}
			
			ArrayList<Email> mailList = new ArrayList<Email>();
			// A parse error stops the loop, so mails parsed before the bad entry are still kept
			// and counted.
			try {
				for (int i = 0; i < jsonArr.length(); i++) {
					Email mail = new Email((JSONObject) jsonArr.get(i));
					mailList.add(mail);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// For example 20 entries parsed gives add_count 20; an empty array gives 0 and the
			// footer is removed.
			add_count = mailList.size();
			dataList.addAll(mailList);
		}
	}
    
    /**
     * 数据入库
     */
    private void insertMessage(){
    	ArrayList<Email> dataList_temp = new ArrayList<Email>();
		// subList's end is exclusive, so a list longer than PAGE_SIZE caches its first PAGE_SIZE -
		// 1 mails; a shorter list is cached whole.
		if (dataList.size() > Configuration.PAGE_SIZE) {
			dataList_temp.addAll(dataList.subList(0, Configuration.PAGE_SIZE - 1));
		} else {
			dataList_temp.addAll(dataList);
		}
		// The box's old rows are removed first and new ones are written only if that delete
		// reports success, so a failed delete leaves the old cache in place.
		boolean result = mailDao.deleteMailList(mailType +"", user_id, ent_id);
		if ( result ) 
		{
			mailDao.insertMailList(dataList_temp, user_id, ent_id, mailType);
		}
    }
    
    /**
     * Refresh (0) ends the pull animation, rewrites the cache and clears the application-wide
     * new-message flag; load-more (1) only ends the footer animation and redraws.
     */
    private void getDataListSuccess(int what) {
		switch (what) {
			case 0:
				mPullDownView.RefreshComplete();
				adapter.refresh(dataList);
				canAddMore();
				insertMessage();
				
				EETOPINApplication.getInstance().hasNewMsg = false;
				break;
			case 1:
				mPullDownView.notifyDidMore();
				adapter.refresh(dataList);
				canAddMore();
				break;
		}
	}
    
    /**
     * 判断是否可以加载更多数据
     */
    private void canAddMore(){
    	
    	// Auto-fetch is disabled in every branch; the footer stays only when the last page added
    	// mails and the list holds at least 20, e.g. 20 after refresh keeps it, 12 removes it.
    	if ( add_count > 0) 
    	{
    		if (dataList.size() >= 20) {
    			mPullDownView.enableAutoFetchMore(false, 1);
    			if (mPullDownView.getFooterViewsCount() == 0) {
    				mPullDownView.addFoot();
    			}
    		} else {
    			//禁用自动加载更多
    			mPullDownView.enableAutoFetchMore(false, 1);
    			//删除加载更多视图
    			mPullDownView.removeFoot();
    		}
		} else {
			//禁用自动加载更多
			mPullDownView.enableAutoFetchMore(false, 1);
			//删除加载更多视图
			mPullDownView.removeFoot();
		}
    }

	/**
     * 下拉刷新回调方法
     */
	@Override
	public void onRefresh() {
	    // Setting what and pageNum before the request makes the callback clear the list and cache
	    // page 1.
	    what = 0;
	    //请求更新数据为第一页
	    pageNum = 1;
	    //开始网络请求
	    getMsgList(null);
	}

	/**
     * 加载更多回调方法
     */
	@Override
	public void onMore() {
		// The incremented page is requested and the callback appends its mails to dataList.
		what = 1;
		pageNum ++;
	    getMsgList(dataList.get(dataList.size() - 1));
	}

	/**
     * 列表单击事件
     */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of dataList indexes, so position 1 maps to dataList.get(0);
		// the same offset is passed on as INTENT_MAIL_POSITION.
		Email mail = dataList.get(position-1);
		Intent intent = null;
		switch (mailType) {
			// Drafts open the editor, dustbin and every other box open the detail screen, each
			// with its own action string.
			case 2:
				intent = new Intent(this, EditNewMailActivity.class);
				intent.setAction("ACTION_DRAFTLIST_TO_MAILEDIT");
				break;
			case 4:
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
		intent.putExtra("INTENT_MAIL_FROM", mailType);
		startActivity(intent);
	}
	
	/**
     * 消息列表长按事件
     */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true consumes the long press so onItemClick is not fired for it as well.
		showCustomDialog(position-1);
		return true;
	}
	
	/**
	 * 修改消息状态为已读
	 * @param mail
	 * @param position
	 */
	private void modifyMsgStatus(final Email mail, final int position) {
		String url = "";
		//同服务端保持同步
		aq.ajax(url, String.class, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				if (json != null) {
					JSONObject jsonObj = DecryptionUtils.transtoObject(json);
					JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
					JsonUtils.getBIZOBJ_JSONArray(jsonObj);
					if (jsonStauts.getStatus_code() == 0) {
						//更新数据库的已读状态
						boolean result = mailDao.updateMsgStatus(mail.getM_id() + "", 1);
						// The list item is marked read only after the database update succeeds,
						// keeping the screen and cache consistent.
						if ( result ) 
						{
							//更改邮件状态
							dataList.get(position).setIs_read(1);
							adapter.refresh(dataList);
						}
					}
				}
			}
		});
	}
	
	
	/**
	 * 弹出删除框
	 * 
	 * @param position
	 */
	private void showCustomDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置对话框显示的内容
		builder.setMessage(getString(R.string.message_center_dialog_mail_delete));
		// 设置对话框的标题
		builder.setTitle(getString(R.string.message_center_dialog_title));
		// 添加1个按钮
		builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 关闭对话框
				dialog.dismiss();
				// The dialog is dismissed before the delete request starts its progress dialog.
				deleteMsg(position);
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 关闭对话框
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * 删除消息
	 * @param position
	 */
	private void deleteMsg(final int position) {
		String url = "";
		// Inbox and outbox delete by getM_id, drafts and dustbin by getD_id, each with its own
		// endpoint and parameter builder.
		m_id_del ="0";
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		switch (mailType) {
			case 1:
				m_id_del = dataList.get(position).getM_id()+"";
				url = Configuration.HTTP_HOST + "smail/delInbox";
				params = JsonParam.getDeleteInboxMailParams(m_id_del, ent_id, user_id);
				break;
			case 2:
				m_id_del = dataList.get(position).getD_id()+"";
				url = Configuration.HTTP_HOST + "smail/delDraft";
				params = JsonParam.getDeleteDraftMailParams(m_id_del, ent_id, user_id);
				break;
			case 3:
				m_id_del = dataList.get(position).getM_id()+"";
				url = Configuration.HTTP_HOST + "smail/del";
				params = JsonParam.getDeleteMailParams(m_id_del, ent_id, user_id);
				break;
			case 4:
				m_id_del = dataList.get(position).getD_id()+"";
				url = Configuration.HTTP_HOST + "smail/delDustbin";
				params = JsonParam.getDustbinDraftMailParams(m_id_del, ent_id, user_id);
				break;
			default:
				break;
		}
		
		aq.progress(CustomProgressDialog.createDialog(this)).ajax(url, params, String.class, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				// The local database row and the list entry are removed only when the server
				// returns status 0; on any other reply the list is left unchanged.
				if (json != null) {
					JSONObject jsonObj = DecryptionUtils.transtoObject(json);
					JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
					if (jsonStauts.getStatus_code() == 0) {
						//删除数据
						mailDao.deleteMail(m_id_del);
						//更新列表数据
						dataList.remove(position);
						//更新列表显示
						adapter.refresh(dataList);
					}
				}
			}
		});
		
	}

	/**
     * 广播接收事件
     */
    BroadcastReceiver receiver =  new BroadcastReceiver(){   
        @Override   
        public void onReceive(Context context, Intent intent) {   
            String action = intent.getAction();
            // A delete broadcast removes the given index (default 0) only when it lies inside
            // dataList; an out-of-range index just redraws.
            if(action!=null && action.equals("action_delete_mail"))
            {
            	int pos = intent.getIntExtra("INTENT_MAIL_POSITION", 0);
            	if (pos < dataList.size()) {
            		dataList.remove(pos);
            	}
            	//更新列表显示
            	adapter.refresh(dataList);
            } else if ( action!=null && action.equals("action_update_draft_mail")){
            	//更新草稿箱
            	getMsgList(null);
            }
        }
    };
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Pairs with registerBroadcastReceiver in onCreate so the receiver does not outlive the
    	// activity.
    	unregisterReceiver(receiver);
    }
	
	/**
	 * Its two cases do the same work as getDataListSuccess for what 0 and 1, with an added log
	 * line for case 0.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 0:
					mPullDownView.RefreshComplete();
					adapter.refresh(dataList);
					canAddMore();
					insertMessage();
					
					EETOPINApplication.getInstance().hasNewMsg = false;
					Utils.log("VMailListActivity===devuser-->"," handler what = 0");
					break;
				case 1:
					mPullDownView.notifyDidMore();
					adapter.refresh(dataList);
					canAddMore();
					break;
			}
		};
	};
	
	/**
	 * Response callbacks post toasts through this handler as what 0 with the message text in obj.
	 */
	Handler toastHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				Toast.makeText(VMailListActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
}

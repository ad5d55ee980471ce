/*
 * Shows one topic in detail: its web page, author header, praise and transpond avatar grids, and a
 * paged comment list in a pull-to-refresh scroll view, with actions to praise, comment, reply,
 * delete, copy and share. onCreate reads the user from shared preferences, builds the views, then
 * initData picks a load path from the intent action. Network calls go through RequestUtils, and
 * their parse methods post codes to handler, which updates the UI. topic, dataList,
 * temp_comment_count, cur_page, what and flag are state shared by the callbacks, the handler and
 * the click paths. Share results come back through handleMessage as a Handler.Callback.
 */
package com.cn.tc.client.eetopin.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.FaceGridAdapter;
import com.cn.tc.client.eetopin.adapter.HeadAdapter;
import com.cn.tc.client.eetopin.adapter.TopicDetailCommentAdapter;
import com.cn.tc.client.eetopin.androidquery.AQuery;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.CircularImage;
import com.cn.tc.client.eetopin.custom.CustomProgressDialog;
import com.cn.tc.client.eetopin.custom.MyListView;
import com.cn.tc.client.eetopin.custom.NoScrollGridView;
import com.cn.tc.client.eetopin.custom.SelectPicPopupWindow;
import com.cn.tc.client.eetopin.dao.TrendDao;
import com.cn.tc.client.eetopin.entity.AppInfo;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.entity.IFace;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.entity.TopicComment;
import com.cn.tc.client.eetopin.entity.TopicCommentList;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.OperationListener;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.ShareUtils;
import com.cn.tc.client.eetopin.utils.TextDisposeUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.cn.tc.client.eetopin.utils.Utility;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.utils.XmppManager;
import com.cn.tc.client.eetopin.utils.XmppUtils;
import com.cn.tc.client.eetopin.volley.RequestUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler.Callback is implemented for the share SDK results that UIHandler.sendMessage delivers to
 * handleMessage; the activity's own message codes go to the separate handler field instead.
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener,
		Handler.Callback {
	private static final String TAG = "TopicDetailActivity---->";
	/**
	 * Message codes for handler: each parse or failure path sets one as msg.what, and the handler
	 * switch decides which views to reset. PULL_REFRESH and LOAD_MORE are also the values of the
	 * what field, so a successful comment page is posted under whichever mode is current.
	 */
	private static final int MSG_OK = 0;
	private static final int MSG_FAILED = 1;
	private static final int FLAG_SYNC_DIALOG = 0;
	private static final int NETWORK_ERROR = 2;
	private static final int FLAG_AT = 2;
	private static final int DELETE_OK = 3;
	private static final int SHOW_TOAST = 4;
	private static final int PULL_REFRESH = 5;
	private static final int LOAD_MORE = 6;
	private static final int GET_COMMENT_FAILED = 7;
	private static final int COMMENT_OK = 8;
	private static final int COMMENT_FAILED = 9;
	private static final int NOTICE_REFRESH = 10;
	private static final int NETWORK_ERROR_WITHOUT_TOAST = 11;
	ImageView btnChat;
	CircularImage headView;
	private ImageView imgContent;
	String an_id, action;
	LinearLayout bottom_reply_layout, trend_layout, notice_layout;
	private LinearLayout content_layout;
	View bottom_layout;
	ImageView backView, deleteView, atview, faceview, sendview;
	private ImageView keyboardView;
	TextView timeText, zanView, noCommentTv, comment_tv;
	TextView title;
	private TextView button_share, btnReply, btnZhuan, btnZan;
	ProgressBar progressBar;
	private NoScrollGridView gridView_zhuanfa, gridView_zan;
	CustomProgressDialog progressDialog;
	MyListView listView;
	ScrollView scrollView;
	Button zhuanfaBtn;
	private TopicDetailCommentAdapter commentAdapter;
	Topic topic = null;
	private WebView webviewContent;
	AQuery aq;
	private FaceGridAdapter gridAppAdapter;
	private boolean showFaceGrid;
	TextView nameText, notice_title, notice_content, notice_time;
	private String user_id;
	private String ent_id;
	private String global_user_id;
	private String personMobile;
	/**
	 * Index of the topic in the caller's list, read from the intent and handed back in exit's
	 * result and the delete broadcast; stays -1 on the path that starts from a bare topic id.
	 */
	int position = -1;
	private TopicCommentList commentList;
	/**
	 * Comment total shown in comment_tv. It is set from the server's total_items on a pull refresh
	 * and from topic.getComment_num in refreshUI, raised by one for each comment returned from the
	 * compose screen, and lowered by one on a local delete.
	 */
	int temp_comment_count = 0;
	int old_count = 0;
	/**
	 * Every comment page loaded so far, in display order: cleared on a pull refresh, appended on
	 * load more, and changed locally after a compose or delete. Index 0 is where a just-posted
	 * comment sits until its id arrives.
	 */
	private ArrayList<TopicComment> dataList = new ArrayList<TopicComment>();
	/**
	 * Next comment page to request. getCommentList resets it to 1 for a pull refresh and
	 * parseCommentListJson adds one after each successful page, so the first load leaves it at 2
	 * and the next pull-up asks for page 2.
	 */
	int cur_page = 1;
	private TopicComment mComment;
	private String temp_comment_id, user_name;
	/**
	 * 1 while the compose screen should reply to mComment, 0 for a plain topic comment; set in
	 * doItemClickComment and reset by clearData.
	 */
	private int flag;
	EditText edittext;
	private boolean backToHomePage;
	/**
	 * Current comment-load mode, PULL_REFRESH or LOAD_MORE. It is read again when the response is
	 * parsed rather than captured with the request, so the mode in effect at parse time decides
	 * whether total_items is used and whether dataList is cleared.
	 */
	private int what = PULL_REFRESH;
	/**
	 * Topic id used for comment requests; filled from the intent before topic exists and
	 * overwritten from topic whenever one is loaded.
	 */
	String topic_id = "";
	private PopupWindow morePopupWindow;
	PullToRefreshScrollView mPullToRefreshView;
	private SelectPicPopupWindow menuWindow;
	private int screenWidth, screenHeight;
	private ArrayList<String> zanlist, zhuanfalist;
	private HeadAdapter zan_adapter, zhuanfa_adapter;
	private View layout_zan, layout_zhuanfa;
	private SharedPref mSharedPreferences;
	private String shareTitle, shareContent, shareImageUrl, netImageUrl;
	private String topic_link_url;
	private String topic_share_url;
	/**
	 * Text that the copy dialog puts on the clipboard; onLongClick sets it before showing the
	 * dialog.
	 */
	private String copyString = "";
	/**
	 * Set by exit just before finish, so the WebView callbacks stop showing the progress dialog
	 * and JavaScript dialogs are reported as handled.
	 */
	private boolean isexit = false;
	private BroadcastReceiver mReceiver = new AllBroadcastReceiver();
	private String topic_entID;
	final int REQUESTCODE_ZHUANFA = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_activity);
		action = getIntent().getAction();
		Utils.log(TAG, "action ===" + action);
		aq = new AQuery(this);
		mSharedPreferences = SharedPref.getInstance("sharedpref", this);

		// user_id and ent_id come from the application-wide preferences, while nickname, global id
		// and bound number come from the "sharedpref" store; each falls back to the given default
		// when unset.
		user_id = EETOPINApplication.mSharedPref.getSharePrefString("userId", "");
		ent_id = EETOPINApplication.mSharedPref.getSharePrefString("ent_id", "");
		user_name = mSharedPreferences.getSharePrefString("nickname", "");
		global_user_id = mSharedPreferences.getSharePrefString("global_user_id", "0");
		personMobile = mSharedPreferences.getSharePrefString("bind_number", "00000000000");
		screenWidth = Utils.getScreenWidth(this);
		screenHeight = Utils.getScreenHeight(this);
		// The receiver is registered before any comment can be posted and is unregistered in
		// onDestroy. initView must run before initData because initData shows progressDialog and
		// loads into webviewContent.
		registerBroadcast();
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(mReceiver);
	}

	private void registerBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_SEND_COMMENT_SUCCESSFUL");
		this.registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * Creates each avatar list only if it is still null and hands it to a HeadAdapter with its
	 * click listener and the scroll view; updateGridView and the "more" handlers later refill
	 * these same list objects in place.
	 */
	private void initGridView() {
		if (zanlist == null) {
			zanlist = new ArrayList<String>();
		}
		zan_adapter = new HeadAdapter(this, zanlist, zanListener, scrollView);
		gridView_zan.setAdapter(zan_adapter);

		if (zhuanfalist == null) {
			zhuanfalist = new ArrayList<String>();
		}
		zhuanfa_adapter = new HeadAdapter(this, zhuanfalist, zhuanListener, scrollView);
		gridView_zhuanfa.setAdapter(zhuanfa_adapter);
	}

	/**
	 * Rebuilds both grids from the topic's user info lists, taking each map's avtar_path. A grid
	 * stays as it was when its source list is null or empty. Above eight entries the list is cut
	 * to the first seven and a "more" marker is added: 12 users give seven avatars plus "more",
	 * while exactly eight users show all eight.
	 */
	private void updateGridView() {
		ArrayList<HashMap<String, String>> praiselist = topic.getPraiseUserInfoList();
		if (praiselist != null) {
			int n = praiselist.size();
			if (n > 0) {
				zanlist.clear();
				for (int i = 0; i < praiselist.size(); i++) {
					HashMap<String, String> map = praiselist.get(i);
					zanlist.add(map.get("avtar_path"));
				}
				if (n > 8) {
					zanlist.subList(7, n).clear();
					zanlist.add("more");
				}
				layout_zan.setVisibility(View.VISIBLE);
				zan_adapter.refresh(zanlist);
			}
		}

		ArrayList<HashMap<String, String>> transpondlist = topic.getTranspondUserInfoList();
		if (transpondlist != null) {
			int n = transpondlist.size();
			if (n > 0) {
				zhuanfalist.clear();
				for (int i = 0; i < transpondlist.size(); i++) {
					HashMap<String, String> map = transpondlist.get(i);
					zhuanfalist.add(map.get("avtar_path"));
				}
				if (n > 8) {
					zhuanfalist.subList(7, n).clear();
					zhuanfalist.add("more");
				}
				layout_zhuanfa.setVisibility(View.VISIBLE);
				zhuanfa_adapter.refresh(zhuanfalist);
			}
		}
	}

	/**
	 * A tap in the praise grid opens a profile only when the user's ent_id is non-empty and not
	 * "0"; the "more" cell works for anyone so the list can still be expanded.
	 */
	public OperationListener zanListener = new OperationListener() {

		@Override
		public void itemClick(int pos) {
			if ((!TextUtils.isEmpty(ent_id) && !"0".equals(ent_id)) || "more".equals(zanlist.get(pos))) {
				doItemClickZan(pos);
			}
		}

		@Override
		public void itemLongClick(Object obj) {

		}
	};

	public OperationListener zhuanListener = new OperationListener() {

		@Override
		public void itemClick(int pos) {
			doItemClickZhuanfa(pos);
		}

		@Override
		public void itemLongClick(Object obj) {

		}
	};

	/**
	 * A tap replies to a comment. A long press offers copy, plus delete only when the comment
	 * belongs to the signed-in user, so which 1 can be chosen only for one's own comments.
	 */
	public OperationListener commentListener = new OperationListener() {

		@Override
		public void itemClick(final int pos) {
			doItemClickComment(pos);
		}

		@Override
		public void itemLongClick(final Object obj) {
			if (obj instanceof TopicComment) {
				final TopicComment comment = (TopicComment) obj;

				String[] items = new String[] { "复制" };
				if (comment.getUser_id().equals(user_id)) {
					items = new String[] { "复制", "删除" };
				}
				AlertDialog.Builder dialog = new AlertDialog.Builder(TopicDetailActivity.this);
				dialog.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Utils.copy(TopicDetailActivity.this, comment.getContent());
							break;
						case 1:
							// Delete updates the count, list, topic and adapter before the server
							// call, so the row disappears at once; the topic holding the new list
							// is what exit hands back to the caller.
							temp_comment_count--;
							dataList.remove(comment);
							commentList.setCommentList(dataList);
							topic.setCommentList(commentList);
							topic.setComment_num(temp_comment_count);
							comment_tv.setText(temp_comment_count + "");
							commentAdapter.refresh(dataList);
							delComment(comment.getCmt_id());
							break;
						}
					}
				});
				dialog.show();
			}
		}

	};

	/**
	 * Comments with a blank cmt_id are still waiting for their id from AllBroadcastReceiver and
	 * cannot be replied to, and tapping one's own comment does nothing. Otherwise the target is
	 * recorded and the compose screen opens in reply mode.
	 */
	protected void doItemClickComment(int pos) {
		if (!TextUtils.isEmpty(dataList.get(pos).getCmt_id().trim())) {
			mComment = dataList.get(pos);
			if (user_id.equals(mComment.getUser_id()))
				return;
			flag = 1;
			temp_comment_id = mComment.getCmt_id();
			goCommentActivity();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Reports the delete result only as a toast: status 0 posts SHOW_TOAST with the success
	 * string, while any other status or a null body posts NETWORK_ERROR with a message. Neither
	 * path changes dataList.
	 */
	protected void parseDeleteCommentJson(String json) {
		Message msg = handler.obtainMessage();
		if (null != json) {
			JSONObject jsonObj = DecryptionUtils.transtoObject(json);

			if (null != json) {

				JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
				if (jsonStauts.getStatus_code() == 0) {
					Utils.log(TAG, "del comment success");
					msg.what = SHOW_TOAST;
					msg.obj = getResources().getString(R.string.del_comment_success);
					handler.sendMessage(msg);
				} else {
					Utils.log(TAG, "del comment send fail : " + jsonStauts.getError_msg());
					msg.what = NETWORK_ERROR;
					msg.obj = jsonStauts.getError_msg();
					handler.sendMessage(msg);
				}
			} else {

				msg.what = NETWORK_ERROR;
				msg.obj = getResources().getString(R.string.del_comment_fail);
				handler.sendMessage(msg);
			}
		} else {
			msg.what = NETWORK_ERROR;
			msg.obj = getResources().getString(R.string.del_comment_fail);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Posts the delete to user/delComment; a transport failure only resets the refresh widgets
	 * through NETWORK_ERROR_WITHOUT_TOAST.
	 */
	private void delComment(String comment_id) {

		HashMap<String, String> params = JsonParam.getdelCommentParamsString(ent_id, user_id, comment_id);
		String url = Configuration.HTTP_HOST + "user/delComment";
		RequestUtils.CreatePostRequest(url, params, new RequestResultListener() {
			@Override
			public void onResponseSuccess(String response) {
				parseDeleteCommentJson(response);
				Log.d(TAG, "delComment success");
			}

			@Override
			public void onResponseFail(String response) {
				Message msg = TopicDetailActivity.this.handler.obtainMessage();
				msg.what = NETWORK_ERROR_WITHOUT_TOAST;
				TopicDetailActivity.this.handler.sendMessage(msg);
				Log.e(TAG, "delComment fail");
			}
		});
	}

	/**
	 * The bars and the compose row live in the activity layout, while everything inside the scroll
	 * view comes from scrollview_topic_content, which is inflated here and added to the include
	 * container; that is why most lookups go through view rather than the activity.
	 */
	public void initView() {
		title = (TextView) findViewById(R.id.comment_title_text);
		title.setText("话题详情");
		bottom_reply_layout = (LinearLayout) findViewById(R.id.msg_detail_reply_bottom);

		bottom_layout = findViewById(R.id.msg_detail_button_bottom);
		btnZhuan = (TextView) findViewById(R.id.msg_detail_button_zhuan);
		btnZhuan.setVisibility(View.GONE);
		btnZhuan.setOnClickListener(this);
		btnReply = (TextView) findViewById(R.id.msg_detail_button_reply);
		btnReply.setOnClickListener(this);
		btnZan = (TextView) findViewById(R.id.msg_detail_button_zan);
		btnZan.setOnClickListener(this);

		button_share = (TextView) findViewById(R.id.msg_detail_button_share);
		button_share.setVisibility(View.VISIBLE);
		button_share.setOnClickListener(this);

		backView = (ImageView) findViewById(R.id.msg_detail_back);

		zhuanfaBtn = (Button) findViewById(R.id.msg_detail_zhuanfa);
		atview = (ImageView) findViewById(R.id.msg_detail_at_icon);
		faceview = (ImageView) findViewById(R.id.msg_detail_face_icon);
		edittext = (EditText) findViewById(R.id.msg_detail_edittext);
		sendview = (ImageView) findViewById(R.id.msg_detail_send_icon);
		keyboardView = (ImageView) findViewById(R.id.msg_detail_keyboard_icon);

		mPullToRefreshView = (PullToRefreshScrollView) findViewById(R.id.main_pull_refresh_view);
		scrollView = mPullToRefreshView.getRefreshableView();

		View view = LayoutInflater.from(this).inflate(R.layout.scrollview_topic_content, null);
		layout_zan = view.findViewById(R.id.img_zan_layout);
		layout_zhuanfa = view.findViewById(R.id.img_zhuanfa_layout);

		trend_layout = (LinearLayout) view.findViewById(R.id.trend_detail_layout);
		notice_layout = (LinearLayout) view.findViewById(R.id.notice_detail_layout);
		content_layout = (LinearLayout) view.findViewById(R.id.content_layout);
		notice_title = (TextView) view.findViewById(R.id.notice_detail_title);
		notice_content = (TextView) view.findViewById(R.id.notice_detail_content);
		notice_time = (TextView) view.findViewById(R.id.notice_detail_time);
		btnChat = (ImageView) view.findViewById(R.id.msg_detail_btn_jy);
		btnChat.setVisibility(View.GONE);
		headView = (CircularImage) view.findViewById(R.id.msg_detail_head_imgae);
		nameText = (TextView) view.findViewById(R.id.msg_detail_name);
		timeText = (TextView) view.findViewById(R.id.msg_detail_date);
		deleteView = (ImageView) view.findViewById(R.id.msg_detail_deleteview);
		zanView = (TextView) view.findViewById(R.id.msg_detail_zan);
		comment_tv = (TextView) view.findViewById(R.id.comment_total_tv);
		noCommentTv = (TextView) view.findViewById(R.id.nocomment_tv);
		progressBar = (ProgressBar) view.findViewById(R.id.bar);
		imgContent = (ImageView) view.findViewById(R.id.topic_detail_image);

		webviewContent = (WebView) view.findViewById(R.id.topic_detail_webview);
		initWebView(webviewContent);

		gridView_zan = (NoScrollGridView) view.findViewById(R.id.gridview_zan);
		gridView_zhuanfa = (NoScrollGridView) view.findViewById(R.id.gridview_zhuanfa);
		listView = (MyListView) view.findViewById(R.id.msg_detail_listview);
		commentAdapter = new TopicDetailCommentAdapter(this, commentListener);

		listView.setAdapter(commentAdapter);

		// Re-run after every adapter refresh in this class so the list's height follows its rows.
		new Utility().setListViewHeightBasedOnChildren(listView);

		LinearLayout l = (LinearLayout) findViewById(R.id.include);
		l.addView(view);

		listView.setFocusable(false);
		gridView_zan.setFocusable(false);
		gridView_zhuanfa.setFocusable(false);

		// Pull down reloads the page and restarts the comments at page 1; pull up keeps the
		// current list and asks for the next page. what is set first because getCommentList and
		// the later parse both read it.
		mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				Log.i("", "onPullDownToRefresh");
				progressBar.setVisibility(View.VISIBLE);
				what = PULL_REFRESH;
				loadUrl();
				getCommentList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				Log.i("", "onPullUpToRefresh");
				what = LOAD_MORE;
				getCommentList();
			}
		});

		atview.setOnClickListener(this);
		faceview.setOnClickListener(this);
		sendview.setOnClickListener(this);
		btnChat.setOnClickListener(this);
		backView.setOnClickListener(this);
		zhuanfaBtn.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		zanView.setOnClickListener(this);
		content_layout.setOnClickListener(this);
		edittext.setOnClickListener(this);
		notice_title.setOnLongClickListener(this);
		notice_content.setOnLongClickListener(this);
		notice_content.setMovementMethod(LinkMovementMethod.getInstance());

		// Built before initData so that the first load can show it; MyWebViewClient also shows and
		// cancels this same dialog on each page load.
		progressDialog = CustomProgressDialog.createDialog(this);
		initGridView();
		setFaceGridView();

		drawTop(btnZhuan, R.drawable.selector_btn_zhuan);
		drawTop(button_share, R.drawable.selector_btn_share);
		drawTop(btnReply, R.drawable.selector_btn_reply);
		drawTop(btnZan, R.drawable.detail_zan);

	}

	/**
	 * JavaScript, DOM storage, databases and geolocation are on, and LOAD_NO_CACHE sends each load
	 * to the network, so a pull refresh always fetches the current page. MyWebViewClient keeps
	 * every followed link inside this WebView.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(WebView webView) {

		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());

		webView.setVerticalScrollbarOverlay(true);

		WebSettings s = webView.getSettings();
		s.setAllowFileAccess(true);
		s.setDatabaseEnabled(true);
		s.setDomStorageEnabled(true);
		s.setBuiltInZoomControls(true);
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);
		s.setSavePassword(true);
		s.setSaveFormData(false);
		s.setJavaScriptEnabled(true);
		// enable navigator.geolocation
		s.setGeolocationEnabled(true);
		s.setGeolocationDatabasePath(getFilesDir().getPath());

		s.setCacheMode(WebSettings.LOAD_NO_CACHE);
		s.setPluginState(WebSettings.PluginState.ON);

	}

	/**
	 * The "more" cell swaps the capped list for every praise avatar. Any other cell uses its
	 * position to index the praise user list, which works because the grid list was built from
	 * that list in the same order starting at 0. A non-numeric user_id makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private void doItemClickZan(int position) {
		if (zanlist.get(position).equals("more")) {
			zanlist.clear();
			ArrayList<HashMap<String, String>> praiselist = topic.getPraiseUserInfoList();
			for (int i = 0; i < praiselist.size(); i++) {
				HashMap<String, String> map = praiselist.get(i);
				zanlist.add(map.get("avtar_path"));
			}
			zan_adapter.notifyDataSetChanged();
			return;
		}
		String id = topic.getPraiseUserInfoList().get(position).get("user_id");
		if (!TextUtils.isEmpty(id)) {
			Intent intent = new Intent(this, PersonDetailActivity.class);
			intent.putExtra("userId", Integer.valueOf(id));
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * Same as doItemClickZan, but over the transpond users and zhuanfalist.
	 */
	private void doItemClickZhuanfa(int position) {
		if (zhuanfalist.get(position).equals("more")) {
			zhuanfalist.clear();
			ArrayList<HashMap<String, String>> transpondlist = topic.getTranspondUserInfoList();
			for (int i = 0; i < transpondlist.size(); i++) {
				HashMap<String, String> map = transpondlist.get(i);
				zhuanfalist.add(map.get("avtar_path"));
			}
			zhuanfa_adapter.notifyDataSetChanged();
			return;
		}
		String id = topic.getTranspondUserInfoList().get(position).get("user_id");
		if (!TextUtils.isEmpty(id)) {
			Intent intent = new Intent(this, PersonDetailActivity.class);
			intent.putExtra("userId", Integer.valueOf(id));
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * Zeroes the new-message counter for msgType 1, 2, 3, 4 or 7 and leaves the counters alone for
	 * any other type; the count broadcast is sent in every case.
	 */
	private void clearNewMsgCount(int msgType) {
		switch (msgType) {
		case 1:
			this.mSharedPreferences.putSharePrefInteger("MSG_NEW_NOTICE_COUNT", 0);
			break;
		case 2:
			this.mSharedPreferences.putSharePrefInteger("MSG_NEW_AT_COUNT", 0);
			break;
		case 3:
			this.mSharedPreferences.putSharePrefInteger("MSG_NEW_COMMENT_COUNT", 0);
			break;
		case 4:
			this.mSharedPreferences.putSharePrefInteger("MSG_NEW_ATTENTION_COUNT", 0);
			break;
		case 7:
			this.mSharedPreferences.putSharePrefInteger("MSG_NEW_ZAN_COUNT", 0);
			break;
		default:
			break;
		}
		Intent intent = new Intent("ACTION_NEW_MSG_COUNT_SHOW_RAD_POINT");
		sendBroadcast(intent);
		intent = new Intent("ACTION_MSG_SHOW_RAD_POINT").putExtra("INTENT_SHOW_RED_POINT", false);
	}

	/**
	 * Leaves reply mode: drops the target comment, restores the hint and hides the soft keyboard,
	 * so the next compose is a plain topic comment.
	 */
	private void clearData() {
		flag = 0;
		mComment = null;
		temp_comment_id = "";
		edittext.setHint(" 评论 ");
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
	}

	/**
	 * List and gallery entries carry a whole Topic, so the page and comments load at once and the
	 * detail fetch passes needrefresh false. The bare-id entry has no Topic yet, so comments are
	 * fetched by topic_id and the page waits for parseTopicDetailJson with needrefresh true. Any
	 * other action loads nothing.
	 */
	public void initData() {

		if (action.equals("action_tpoic_list_to_detail") || action.equals("action_gallery_to_detail")) {
			topic = (Topic) getIntent().getSerializableExtra("object");
			position = getIntent().getIntExtra("position", 0);
			topic_id = topic.getTopic_id();
			loadUrl();
			getCommentList();
			progressDialog.show();
			loadTopicDetail(topic.getTopic_id(), false);

		} else if (action.equals("action_tpoic_to_detail")) {
			backToHomePage = true;
			topic_id = getIntent().getStringExtra("intent_param_tpoic_id");
			progressDialog.show();
			loadTopicDetail(topic_id, true);
			getCommentList();
		}
	}

	private void loadUrl() {
		if (null != topic) {
			topic_entID = topic.getEnt_id();
			topic_link_url = Configuration.TOPIC_LINK_DETAIL_URL + topic.getTopic_id() + "/user_id/" + user_id + "/ent_id/" + topic_entID;
			topic_share_url = Configuration.TOPIC_LINK_URL + topic.getTopic_id() + "/user_id/" + user_id + "/ent_id/" + topic_entID;

			if (null != topic_link_url
					&& (topic_link_url.startsWith("http://", 0) || topic_link_url.startsWith("https://", 0))) {
				webviewContent.loadUrl(topic_link_url);
			} else {
				webviewContent.loadUrl("http://" + topic_link_url);
			}
		}
	}

	/**
	 * Called from MSG_OK after a detail load. It sets temp_comment_count from the topic, and a
	 * PULL_REFRESH parse sets it from total_items, so the count shown reflects whichever of the
	 * two was handled last.
	 */
	public void refreshUI() {
		mPullToRefreshView.setVisibility(View.VISIBLE);
		updateGridView();
		Utils.log(TAG, "头像地址" + topic.getAvtar_path());
		// The default face is set first, so a slow or failed load leaves a placeholder rather than
		// an earlier avatar.
		headView.setImageResource(R.drawable.face);
		UniversalImageLoader.getInstance().displayImage(Utils.getSmallHeadUrl(topic.getAvtar_path()), headView);

		old_count = (topic.getComment_num());
		temp_comment_count = old_count;
		Utils.log(TAG, "old_count===" + old_count);
		nameText.setText(topic.getShot_name());
		zanView.setText(topic.getPraise_num() + "");

		Utils.log(TAG, "trend.getGmt_create()==" + topic.getGmt_create());
		// A zero create time leaves the date text as it was.
		if (topic.getGmt_create() != 0) {
			timeText.setText("发布于" + TimeUtils.FormatTimeForm(topic.getGmt_create()));
		}

		if (!TextUtils.isEmpty(topic.getImages())) {
			// Only the first comma-separated image is used; the second URL returned by
			// getBigPicUrl gets the thumb query appended.
			String[] address_str = topic.getImages().split(",");
			String[] array = Utils.getBigPicUrl(this, address_str[0]);
			String imageUrl = array[1] + "?op=thumb";
			UniversalImageLoader.getInstance().displayImage(imageUrl, imgContent);
			imgContent.setVisibility(View.GONE);
		} else {
			imgContent.setVisibility(View.GONE);

		}

		if (topic.getUser_id().equals(EETOPINApplication.mSharedPref.getSharePrefString("userId", ""))
				|| EETOPINApplication.mSharedPref.getSharePrefBoolean("is_admin", false)
				|| EETOPINApplication.mSharedPref.getSharePrefString("pris", "").contains("1")) {
			deleteView.setVisibility(View.GONE);
		} else {
			deleteView.setVisibility(View.GONE);
		}

		drawTop(btnZhuan, R.drawable.selector_btn_zhuan);
		drawTop(button_share, R.drawable.selector_btn_share);
		drawTop(btnReply, R.drawable.selector_btn_reply);
		// The praise button is green with the pressed icon when is_praise is 1, and otherwise uses
		// the normal colour and icon; parsePraiseJson and the praise failure path apply the same
		// rule.
		if (null != topic && topic.getIs_praise() == 1) {
			btnZan.setTextColor(getResources().getColor(R.color.green));
			drawTop(btnZan, R.drawable.detail_zan_pre);
		} else {
			btnZan.setTextColor(getResources().getColor(R.color.color_homepage_text));
			drawTop(btnZan, R.drawable.detail_zan);
		}

	}

	/**
	 * Puts res above the text at three quarters of its intrinsic size, capped at 30 pixels per
	 * side: a 48 by 40 drawable becomes 30 by 30, and a 32 by 24 one becomes 24 by 18.
	 */
	private void drawTop(TextView v, int res) {
		Drawable img = getResources().getDrawable(res);
		img.setBounds(0, 0, Math.min(30, img.getMinimumWidth() * 3 / 4),
				Math.min(30, img.getMinimumHeight() * 3 / 4));
		v.setCompoundDrawables(null, img, null, null);
	}

	/**
	 * On status 0 the first array element replaces topic and MSG_OK refreshes the UI; when
	 * needrefresh is set, the page is then loaded, because the bare-id path had no topic for
	 * loadUrl earlier. A non-zero status posts MSG_FAILED with the server message. A null response
	 * or a JSONException posts nothing.
	 */
	protected void parseTopicDetailJson(String response, boolean needrefresh) {
		progressDialog.dismiss();
		Message msg = handler.obtainMessage();
		if (null != response) {
			JSONObject jsObject = DecryptionUtils.transtoObject(response);
			JSONStatus jsonStatus = JsonUtils.getStatus(jsObject);
			if (jsonStatus.getStatus_code() == 0) {

				try {
					JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsObject);
					if (null != array) {
						topic = new Topic(array.getJSONObject(0));

						handler.sendEmptyMessage(MSG_OK);
						if (needrefresh) {
							loadUrl();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				msg.what = MSG_FAILED;
				msg.obj = jsonStatus.getError_msg();
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Fetches user/topicDetail for the id and the current user. A transport failure dismisses the
	 * dialog and posts NETWORK_ERROR_WITHOUT_TOAST, which ends any pull refresh without a message.
	 */
	public void loadTopicDetail(final String topic_id, final boolean needrefresh) {
		String url = JsonParam.getTopicDetail(Configuration.HTTP_HOST + "user/topicDetail", topic_id, null, user_id);
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {
			@Override
			public void onResponseSuccess(String response) {
				parseTopicDetailJson(response, needrefresh);
				Log.d(TAG, "loadTopicDetail success");
			}

			@Override
			public void onResponseFail(String response) {
				progressDialog.dismiss();
				Message msg = TopicDetailActivity.this.handler.obtainMessage();
				msg.what = NETWORK_ERROR_WITHOUT_TOAST;
				TopicDetailActivity.this.handler.sendMessage(msg);
				Log.e(TAG, "loadTopicDetail fail");
			}
		});
	}

	/**
	 * Status 0 posts DELETE_OK, which removes the topic locally and finishes; any other status
	 * shows the server message. A null body posts nothing.
	 */
	protected void parseDeleteTrendJson(String json) {
		Message msg = handler.obtainMessage();
		if (null != json) {
			JSONObject jsObject = DecryptionUtils.transtoObject(json);
			JSONStatus jsonStatus = JsonUtils.getStatus(jsObject);
			if (jsonStatus.getStatus_code() == 0) {
				msg.what = DELETE_OK;
				handler.sendMessage(msg);
			} else {
				msg.what = SHOW_TOAST;
				msg.obj = jsonStatus.getError_msg();
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Sends the topic id with ent_id and userId read afresh from the application preferences.
	 */
	public void deleteTrend() {
		String url = Configuration.HTTP_HOST + "weibo/del";
		HashMap<String, String> params = new HashMap<String, String>();
		params = JsonParam.getDeleteTrendParamsString(topic.getTopic_id(),
				EETOPINApplication.mSharedPref.getSharePrefString("ent_id", ""),
				EETOPINApplication.mSharedPref.getSharePrefString("userId", ""));
		RequestUtils.CreatePostRequest(url, params, new RequestResultListener() {
			@Override
			public void onResponseSuccess(String response) {
				parseDeleteTrendJson(response);
				Log.d(TAG, "deleteTrend success");
			}

			@Override
			public void onResponseFail(String response) {
				Message msg = TopicDetailActivity.this.handler.obtainMessage();
				msg.what = NETWORK_ERROR_WITHOUT_TOAST;
				TopicDetailActivity.this.handler.sendMessage(msg);
				Log.e(TAG, "deleteTrend fail");
			}
		});
	}

	/**
	 * Only a failing status is reported, as MSG_FAILED with the server message; a successful body
	 * is not read further here.
	 */
	protected void parseNoticeJson(String response) {
		JSONObject jsObject = DecryptionUtils.transtoObject(response);
		Message msg = handler.obtainMessage();
		if (null != response) {
			JSONStatus jsonStatus = JsonUtils.getStatus(jsObject);
			if (jsonStatus.getStatus_code() != 0) {
				msg.what = MSG_FAILED;
				msg.obj = jsonStatus.getError_msg();
				handler.sendMessage(msg);
			}
		}
	}

	public void loadNoticeDetail(String an_id) {
		String url = JsonParam.getNoticeDetailUrl(Configuration.HTTP_HOST + "notice/detail",
				EETOPINApplication.mSharedPref.getSharePrefString("ent_id", ""), an_id);
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {
			@Override
			public void onResponseSuccess(String response) {
				parseNoticeJson(response);
				Log.d(TAG, "loadNoticeDetail success");
			}

			@Override
			public void onResponseFail(String response) {
				Message msg = TopicDetailActivity.this.handler.obtainMessage();
				msg.what = NETWORK_ERROR_WITHOUT_TOAST;
				TopicDetailActivity.this.handler.sendMessage(msg);
				Log.e(TAG, "loadNoticeDetail fail");
			}
		});
	}

	/**
	 * total_items is taken only in pull-refresh mode, so load-more pages do not alter the count.
	 * On status 0 the page is merged by getData, the message goes out under the current mode, and
	 * cur_page advances; otherwise GET_COMMENT_FAILED is posted. A null body posts nothing.
	 */
	protected void parseCommentListJson(String json) {
		Utils.log(TAG, "获取评论列表json-->" + json);
		Message msg = handler.obtainMessage();
		if (null != json) {
			JSONObject jsObject = DecryptionUtils.transtoObject(json);
			JSONPage jsonPage = JsonUtils.getPageInfo(jsObject);
			if (what == PULL_REFRESH) {
				temp_comment_count = jsonPage.getTotal_items();
			}
			Utils.log(TAG, "temp_comment_count---->" + temp_comment_count);
			JSONStatus jsonStauts = JsonUtils.getStatus(jsObject);
			JSONArray jsonArr = JsonUtils.getBIZOBJ_JSONArray(jsObject);
			if (jsonStauts.getStatus_code() == 0) {
				getData(jsonArr);
				msg.what = what;
				handler.sendMessage(msg);
				cur_page++;
			} else {
				msg.what = GET_COMMENT_FAILED;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * A pull refresh restarts at page 1, while load more reuses cur_page. The loaded topic's id
	 * wins over topic_id when present. A transport failure posts GET_COMMENT_FAILED.
	 */
	private void getCommentList() {
		if (what == PULL_REFRESH) {
			cur_page = 1;
		}
		if (topic != null && !TextUtils.isEmpty(topic.getTopic_id())) {
			topic_id = topic.getTopic_id();
		}
		String url = JsonParam.getTopicCommentParamsUrl(Configuration.HTTP_HOST + "user/commentlist", topic_id, cur_page);
		Utils.log(TAG, "获取评论列表url-->" + url);
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {
			@Override
			public void onResponseSuccess(String response) {
				parseCommentListJson(response);
				Log.d(TAG, "getCommentList success");
			}

			@Override
			public void onResponseFail(String response) {
				Message msg = TopicDetailActivity.this.handler.obtainMessage();
				msg.what = GET_COMMENT_FAILED;
				TopicDetailActivity.this.handler.sendMessage(msg);
				Log.e(TAG, "getCommentList fail");
			}
		});
	}

	/**
	 * Clears dataList only in pull-refresh mode, then appends the page. commentList is replaced by
	 * this page's wrapper, and later code sets its list back to the full dataList before storing
	 * it on topic.
	 */
	private void getData(JSONArray json) {
		if (what == PULL_REFRESH) {
			dataList.clear();
		}
		if (json != null) {
			commentList = new TopicCommentList(json);
			dataList.addAll(commentList.getCommentList());
		}
	}

	/**
	 * Swaps the keyboard for the face grid and shows the keyboard icon in place of the face icon;
	 * showFaceGrid stops a second call from repeating this.
	 */
	public void faceButtonClicked() {
		if (!showFaceGrid) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

			aq.id(R.id.release_trends_gridview_face).visibility(View.VISIBLE);

			keyboardView.setVisibility(View.VISIBLE);
			faceview.setVisibility(View.GONE);
			showFaceGrid = true;
		}
	}

	/**
	 * The grid starts hidden. A tapped face adds the image at that index, with its text code from
	 * the parallel IFace arrays, to the edit text. The keyboard icon reverses faceButtonClicked.
	 */
	private void setFaceGridView() {

		gridAppAdapter = new FaceGridAdapter(this, IFace.mFaceImage);
		aq.id(R.id.release_trends_gridview_face).adapter(gridAppAdapter);
		aq.id(R.id.release_trends_gridview_face).visibility(View.GONE);

		aq.id(R.id.release_trends_gridview_face).itemClicked(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
				TextDisposeUtils.addImageSpan(TopicDetailActivity.this, edittext, IFace.mFaceImage[which], IFace.mFaceImageStr[which]);
			}
		});

		keyboardView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aq.id(R.id.release_trends_gridview_face).visibility(View.GONE);

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edittext, 0);

				keyboardView.setVisibility(View.GONE);
				faceview.setVisibility(View.VISIBLE);
				showFaceGrid = false;
			}
		});
	}

	/**
	 * Inserts faceStr at the cursor, re-renders the whole text through ReplaceAllFace and places
	 * the cursor after the insert: a cursor at 5 and a 4-character code leave it at 9.
	 */
	private void spannableFace(String faceStr) {
		StringBuilder str = new StringBuilder(edittext.getText());
		int start = edittext.getSelectionStart();
		str.insert(start, faceStr);
		edittext.setText(ReplaceAllFace.getreplaceface(this, str.toString()));
		edittext.setSelection(faceStr.length() + start);
	}

	/**
	 * Shows a just-posted comment at the top before its server id is known. cmt_id is set to "" so
	 * doItemClickComment ignores it and AllBroadcastReceiver can fill it in later; gmt_create is
	 * the current time in seconds. The list is stored back on commentList and topic together with
	 * the already-raised temp_comment_count.
	 */
	@SuppressLint("NewApi")
	private void localComment(TopicComment comment) {
		if (noCommentTv.isShown())
			noCommentTv.setVisibility(View.GONE);
		if (null == comment) {
			comment = new TopicComment();
		}
		if (flag == 1) {
			comment.setContent("回复 " + mComment.getUsername() + ": " + comment == null ? edittext.getText().toString() : comment.getContent());
		}
		comment.setCmt_id("");

		comment.setGmt_create(String.valueOf((System.currentTimeMillis() / 1000)));
		comment.setUsername(comment.getUsername());
		dataList.add(0, comment);
		commentList.setCommentList(dataList);
		topic.setCommentList(commentList);
		topic.setComment_num(temp_comment_count);
		commentAdapter.refresh(dataList);
		listView.smoothScrollToPosition(0);
		comment_tv.setText(temp_comment_count + "");
		new Utility().setListViewHeightBasedOnChildren(listView);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_detail_button_share:
			showSharePopwindow(topic);
			break;
		case R.id.msg_detail_button_reply:
			// The reply button always composes a plain topic comment, so any pending reply target
			// is cleared first.
			if (flag == 1) {
				clearData();
			}
			goCommentActivity();
			break;
		case R.id.msg_detail_button_zan:
		// Both the bottom button and the count label in the header praise the topic.
		case R.id.msg_detail_zan:
			praise(topic);
			break;

		case R.id.msg_detail_at_icon:
			Intent intent_and = new Intent(this, SubContactsActivity.class);
			intent_and.setAction("ACTION_SELECT_CONTACT");
			// The picked contacts come back in onActivityResult under FLAG_AT.
			startActivityForResult(intent_and, FLAG_AT);
			break;

		case R.id.msg_detail_face_icon:// 表情被点
			listView.setFocusable(false);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
			faceButtonClicked();
			break;

		// Send only validates here: it stops with a toast when no topic is loaded or when the text
		// is empty.
		case R.id.msg_detail_send_icon:
			if (topic == null) {
				Toast.makeText(this, R.string.undo, Toast.LENGTH_SHORT).show();
				return;
			}
			String comment = edittext.getText() == null ? "" : edittext.getText().toString();
			if (TextUtils.isEmpty(comment)) {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case R.id.msg_detail_edittext:// 点击咨询窗口隐藏表情框
			if (showFaceGrid) {
				aq.id(R.id.release_trends_gridview_face).visibility(View.GONE);
				keyboardView.setVisibility(View.GONE);
				faceview.setVisibility(View.VISIBLE);
				showFaceGrid = false;
			}
			break;
		case R.id.msg_detail_back:
			exit();
			break;
		// Tapping the content area cancels reply mode.
		case R.id.content_layout:
			if (flag == 1) {
				clearData();
			}
			break;

		case R.id.msg_detail_btn_jy:
			Utils.goChatMerchantActivity(this, topic);
			break;
		case R.id.msg_detail_deleteview:// 删除此条动态
			if (topic == null) {
				Toast.makeText(this, R.string.undo, Toast.LENGTH_SHORT).show();
				return;
			}
			// Deletion needs confirmation; the negative button does nothing.
			Dialog dialog = new AlertDialog.Builder(this).setTitle("注意").setMessage("确定删除这条动态吗 ?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteTrend();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create();
			dialog.show();
			break;
		}
	}

	/**
	 * Adds one row per app link, and each row opens WebViewActivity with a link built from the app
	 * URL and the bound number. The popup is one third of the screen width, e.g. 360 px on a 1080
	 * px screen. It is created once and then reused, and it is shown at the bottom right, raised
	 * by the bottom bar's height.
	 */
	private void showOthersPopWindow() {
		int width = screenWidth / 3;
		int i = screenHeight / 3;
		final LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);

		for (int j = 0; j < topic.getAppinfoList().size(); j++) {
			final AppInfo info = topic.getAppinfoList().get(j);

			View pop_view = LayoutInflater.from(this).inflate(R.layout.detail_more_layout, null);
			TextView btn = (TextView) pop_view.findViewById(R.id.msg_detail_others_btn);
			btn.setText(info.getApp_name());

			pop_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					morePopupWindow.dismiss();
					Intent wifiIntent = new Intent(TopicDetailActivity.this, WebViewActivity.class);
					wifiIntent.setAction("ACTION_SHOW_OTHER_WEBSITE");
					wifiIntent.putExtra("INTENT_WEBVIEW_URL",
							Utils.getWebSite(info.getUrl(), personMobile, null, null));
					startActivity(wifiIntent);
				}
			});

			parent.addView(pop_view);
		}

		if (morePopupWindow == null) {
			morePopupWindow = new PopupWindow(parent, LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);

			morePopupWindow.setWidth(width);

			// A background drawable is set so that outside touches and back can dismiss the
			// window.
			morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
			morePopupWindow.setFocusable(true);
			morePopupWindow.setOutsideTouchable(true);

		}

		morePopupWindow.showAtLocation((View) this.findViewById(R.id.detail_main_layout), Gravity.BOTTOM | Gravity.RIGHT,
				0, bottom_layout.getHeight());
	}

	/**
	 * A non-empty title replaces the content as the share text. Text over 120 characters is cut to
	 * 117 plus "...", so a 130-character title becomes exactly 120 characters. netImageUrl takes
	 * the first comma-separated image, or "" when images is null.
	 */
	private void showSharePopwindow(Topic topic) {
		String content = topic.getContent();
		shareTitle = topic.getTitle();

		if (!TextUtils.isEmpty(shareTitle)) {
			content = "" + shareTitle;
		}

		if (null != content && content.length() > 120) {
			shareContent = content.substring(0, 117) + "...";
		} else {
			shareContent = content;
		}

		if (topic.getImages() != null) {
			String[] images = topic.getImages().split(",");
			String url = images[0];
			if (images != null && images.length > 0) {
				netImageUrl = url;
			} else {
				netImageUrl = "";
			}
		} else {
			shareImageUrl = "";
			netImageUrl = "";
		}
		menuWindow = new SelectPicPopupWindow(this, shareGridviewItemClickListener);
		menuWindow.showAtLocation((View) this.findViewById(R.id.detail_main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * From the list or gallery, result code 24 returns position and the possibly changed topic so
	 * the caller can update that row. When the application's exit flag is set,
	 * EETOPINActivityGroup is started. isexit is set before finish so the WebView callbacks stop
	 * touching dialogs.
	 */
	private void exit() {
		if (action.equals("action_gallery_to_detail") || action.equals("action_tpoic_list_to_detail")) {
			Intent data = new Intent();
			data.putExtra("position", position);
			data.putExtra("object", topic);
			setResult(24, data);
		}
		if (EETOPINApplication.getInstance().getIsExit()) {
			Intent intent = new Intent(this, EETOPINActivityGroup.class);
			startActivity(intent);
		}
		isexit = true;
		finish();
	}

	/**
	 * Request code 23 brings the new comment back to onActivityResult; the target comment is
	 * attached only in reply mode.
	 */
	private void goCommentActivity() {
		Intent intent_comment = new Intent(this, TopicSendCommentActivity.class);
		intent_comment.putExtra("PARAMS_TOPIC_DATA_FOR_COMMENT", topic);
		if (flag == 1) {
			intent_comment.putExtra("PARAMS_COMMENT_FOR_COMMENT", mComment);
		}
		intent_comment.putExtra("position", position);
		startActivityForResult(intent_comment, 23);
	}

	/**
	 * On status 0 the stored praise count rises by one and the user's avatar is prepended to the
	 * praise grid. On any other status or a null body, is_praise goes back to 0 and the label
	 * shows the stored count, which was never raised.
	 */
	protected void parsePraiseJson(String json) {
		if (null != json) {
			JSONObject jsObject = DecryptionUtils.transtoObject(json);
			JSONStatus jsonStauts = JsonUtils.getStatus(jsObject);
			if (jsonStauts.getStatus_code() == 0) {
				int praise_count = topic.getPraise_num();
				praise_count++;
				topic.setPraise_num(praise_count);
				topic.setIs_praise(1);
				addPraiseLocal();

			} else {
				Utils.log(TAG, "praise send fail : " + jsonStauts.getError_msg());
				topic.setIs_praise(0);
			}

		} else {
			topic.setIs_praise(0);

		}
		zanView.setText(topic.getPraise_num() + "");
		if (null != topic && topic.getIs_praise() == 1) {
			btnZan.setTextColor(getResources().getColor(R.color.green));
			drawTop(btnZan, R.drawable.detail_zan_pre);
		} else {
			btnZan.setTextColor(getResources().getColor(R.color.color_homepage_text));
			drawTop(btnZan, R.drawable.detail_zan);
		}

	}

	/**
	 * A local user_id shadows the field and defaults to "-1". Own topics and already-praised
	 * topics only get a toast. Otherwise the label shows the count plus one and is_praise is set
	 * before the request; e.g. a count of 4 shows 5 while topic's praise_num stays 4 until the
	 * success parse raises it.
	 */
	private void praise(final Topic topic) {
		String user_id = EETOPINApplication.mSharedPref.getSharePrefString("userId", "-1");
		if (topic != null && user_id.equals(topic.getUser_id())) {
			Toast.makeText(this, "不能赞自己的话题", Toast.LENGTH_SHORT).show();
		} else if (topic != null && topic.getIs_praise() == 1) {
			Toast.makeText(this, "已经赞过此话题", Toast.LENGTH_SHORT).show();
		} else {
			int count = topic.getPraise_num();
			count++;

			zanView.setText(count + "");
			topic.setIs_praise(1);
			HashMap<String, String> params = JsonParam.getTopicPraiseParamsString(user_id, topic.getTopic_id());
			Utils.log(TAG, "http params : " + params.toString());
			String url = Configuration.HTTP_HOST + "user/topicPraise";
			RequestUtils.CreatePostRequest(url, params, new RequestResultListener() {
				@Override
				public void onResponseSuccess(String response) {
					parsePraiseJson(response);
					Log.d(TAG, "praise success");
				}

				@Override
				public void onResponseFail(String response) {
					// Failure undoes the early update: is_praise goes back to 0 and the label
					// shows the unchanged stored count.
					topic.setIs_praise(0);
					zanView.setText(topic.getPraise_num() + "");
					if (null != topic && topic.getIs_praise() == 1) {
						btnZan.setTextColor(getResources().getColor(R.color.green));
						drawTop(btnZan, R.drawable.detail_zan_pre);
					} else {
						btnZan.setTextColor(getResources().getColor(R.color.color_homepage_text));
						drawTop(btnZan, R.drawable.detail_zan);
					}
					Log.e(TAG, "praise fail");
				}
			});
		}
	}

	/**
	 * Prepends the signed-in user so the new avatar shows first, then rebuilds both grids, which
	 * re-applies the eight-cell cap.
	 */
	private void addPraiseLocal() {
		ArrayList<HashMap<String, String>> praiselist = topic.getPraiseUserInfoList();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("avtar_path", EETOPINApplication.mSharedPref.getSharePrefString("avatar_url", ""));
		praiselist.add(0, map);
		updateGridView();
	}

	private void addTranspondLocal() {
		ArrayList<HashMap<String, String>> transpondlist = topic.getTranspondUserInfoList();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("avtar_path", EETOPINApplication.mSharedPref.getSharePrefString("avatar_url", ""));
		transpondlist.add(0, map);
		updateGridView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FLAG_AT:
			if (data != null) {
				StringBuffer sbName = new StringBuffer("");
				@SuppressWarnings("unchecked")
				ArrayList<ComStaff> comStaffList = (ArrayList<ComStaff>) data.getSerializableExtra("SELECT_AND_LIST");
				for (ComStaff com1 : comStaffList) {
					sbName.append("@");
					sbName.append(com1.getUsername());
					sbName.append(" ");
				}
				TextDisposeUtils.addAT(TopicDetailActivity.this, edittext, sbName.toString());
			}
			break;
		case REQUESTCODE_ZHUANFA:
			if (resultCode == RESULT_OK) {
				addTranspondLocal();
			}
			break;
		case 23:
			if (data != null) {
				TopicComment comm = (TopicComment) data.getSerializableExtra("PARAMS_TOPIC_DATA_FROM_COMMENT");
				if (comm != null) {

					temp_comment_count++;

					localComment(comm);
				}

			}
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open face grid; only when no grid is open does it run exit, which
		// sets the result and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (showFaceGrid) {
				aq.id(R.id.release_trends_gridview_face).visibility(View.GONE);
				showFaceGrid = false;
			} else {
				exit();
			}
		}
		return false;
	}

	/**
	 * Created with the activity on the main thread, so every code below is handled there and may
	 * touch views. Each network path ends by posting one code, and every case except SHOW_TOAST
	 * and DELETE_OK also ends any pull-to-refresh in progress.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NOTICE_REFRESH:

				mPullToRefreshView.onRefreshComplete();
				mPullToRefreshView.setLastUpdatedLabel(new Date().toLocaleString());
				break;

			case MSG_OK:

				refreshUI();
				mPullToRefreshView.onRefreshComplete();
				mPullToRefreshView.setLastUpdatedLabel(new Date().toLocaleString());
				progressDialog.dismiss();
				break;

			case MSG_FAILED:
				Toast.makeText(TopicDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				mPullToRefreshView.onRefreshComplete();
				mPullToRefreshView.setLastUpdatedLabel(new Date().toLocaleString());
				progressBar.setVisibility(View.GONE);
				progressDialog.dismiss();
				break;
			case NETWORK_ERROR_WITHOUT_TOAST:

				Utils.log(TAG, "分享成功");
				progressDialog.dismiss();
				mPullToRefreshView.onRefreshComplete();
				progressBar.setVisibility(View.GONE);
				mPullToRefreshView.setLastUpdatedLabel(new Date().toLocaleString());
				break;
			case NETWORK_ERROR:
				Utils.log(TAG, "分享成功");
				Toast.makeText(TopicDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				mPullToRefreshView.onRefreshComplete();
				progressBar.setVisibility(View.GONE);
				mPullToRefreshView.setLastUpdatedLabel(new Date().toLocaleString());
				break;
			// Removes the topic from the local TrendDao store and finishes, then tells the list to
			// refresh: a whole-list pull_to_refresh broadcast for one action value, otherwise a
			// targeted delete broadcast carrying position.
			case DELETE_OK:
				TrendDao.getInstance(TopicDetailActivity.this).deleteTrend(topic.getTopic_id());
				Toast.makeText(TopicDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				finish();
				if (action.equals("从主页跳转到动态详情页面")) {
					sendBroadcast(new Intent("pull_to_refresh"));
				} else {
					Intent intent = new Intent("action_delete_to_refresh");
					intent.putExtra("position", position);
					sendBroadcast(intent);
				}
				break;

			case SHOW_TOAST:
				if (msg.obj != null) {
					Toast.makeText(TopicDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				break;
			case GET_COMMENT_FAILED:
				mPullToRefreshView.onRefreshComplete();
				progressBar.setVisibility(View.GONE);
				// The empty-state text appears only when no earlier page is showing.
				if (dataList.isEmpty()) {
					noCommentTv.setVisibility(View.VISIBLE);
					comment_tv.setText("0");
				}
				break;
			case PULL_REFRESH:
				// A zero or negative total shows the empty state instead of the list.
				if (temp_comment_count > 0) {
					comment_tv.setText(temp_comment_count + "");
					commentAdapter.refresh(dataList);
					new Utility().setListViewHeightBasedOnChildren(listView);
				} else {
					comment_tv.setText("0");
					noCommentTv.setVisibility(View.VISIBLE);
				}
				mPullToRefreshView.onRefreshComplete();
				mPullToRefreshView.setLastUpdatedLabel(new Date().toLocaleString());
				progressBar.setVisibility(View.GONE);
				break;
			// Load more never changes the count; it only redraws the grown list.
			case LOAD_MORE:
				mPullToRefreshView.onRefreshComplete();
				commentAdapter.refresh(dataList);
				new Utility().setListViewHeightBasedOnChildren(listView);
				break;
			}
		}
	};

	/**
	 * Index 0 shares the share URL through ShareUtils.shareWeiChatMoments behind progress dialog
	 * 0. Index 1 shares the in-app link URL through shareWeiChat. Index 2 saves topic_id in
	 * preferences and opens SendSinaweiboShareActivity with the prepared text, URL, image and ent
	 * id. SDK results go through UIHandler to handleMessage, with arg1 1 for complete, 2 for error
	 * and 3 for cancel.
	 */
	private AdapterView.OnItemClickListener shareGridviewItemClickListener = new AdapterView.OnItemClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
			switch (which) {
			case 0: {
				Log.d("", "share shareTitle=" + shareTitle + ",shareContent=" + shareContent + "\n" + ",topic_share_url="
						+ topic_share_url + "\n,netImageUrl=" + netImageUrl);
				// This is Activity.showDialog(int), built by onCreateDialog; handleMessage takes
				// it down with removeDialog(0).
				showDialog(0);
				ShareUtils.shareWeiChatMoments(shareTitle, shareContent, topic_share_url, "", netImageUrl,
						new PlatformActionListener() {
							@Override
							public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
								Message msg = new Message();
								msg.arg1 = 1;
								msg.arg2 = action;
								msg.obj = plat;
								UIHandler.sendMessage(msg, TopicDetailActivity.this);
							}

							@Override
							public void onCancel(Platform plat, int action) {
								Message msg = new Message();
								msg.arg1 = 3;
								msg.arg2 = action;
								msg.obj = plat;
								UIHandler.sendMessage(msg, TopicDetailActivity.this);
							}

							@Override
							public void onError(Platform plat, int action, Throwable t) {
								t.printStackTrace();
								Message msg = new Message();
								msg.arg1 = 2;
								msg.arg2 = action;
								msg.obj = t;
								UIHandler.sendMessage(msg, TopicDetailActivity.this);
							}
						});
				if (menuWindow != null)
					menuWindow.dismiss();
				break;
			}
			case 1: {
				if (menuWindow != null)
					menuWindow.dismiss();
				ShareUtils.shareWeiChat(shareTitle, shareContent, topic_link_url, "", netImageUrl,
						new PlatformActionListener() {
							@Override
							public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
								Message msg = new Message();
								msg.arg1 = 1;
								msg.arg2 = action;
								msg.obj = plat;
								UIHandler.sendMessage(msg, TopicDetailActivity.this);
							}

							@Override
							public void onCancel(Platform plat, int action) {
								Message msg = new Message();
								msg.arg1 = 3;
								msg.arg2 = action;
								msg.obj = plat;
								UIHandler.sendMessage(msg, TopicDetailActivity.this);
							}

							@Override
							public void onError(Platform plat, int action, Throwable t) {
								t.printStackTrace();
								Message msg = new Message();
								msg.arg1 = 2;
								msg.arg2 = action;
								msg.obj = t;
								UIHandler.sendMessage(msg, TopicDetailActivity.this);
							}
						});
				break;
			}
			case 2: {
				if (menuWindow != null) {
					menuWindow.dismiss();
				}

				EETOPINApplication.mSharedPref.putSharePrefString("topic_id", topic.getTopic_id());
				Intent intent_share = new Intent(TopicDetailActivity.this, SendSinaweiboShareActivity.class);
				intent_share.putExtra("PARAMS_SINA_WEIBO_SHARE_CONTENT", shareContent);
				intent_share.putExtra("PARAMS_SINA_WEIBO_SHARE_TITLE", shareTitle);
				intent_share.putExtra("PARAMS_SINA_WEIBO_SHARE_URL", topic_share_url);
				intent_share.putExtra("PARAMS_QQZONE_NET_URL", netImageUrl);
				intent_share.putExtra("topic_ent_id", topic_entID);
				startActivity(intent_share);
				break;
			}
			}
		}
	};

	/**
	 * Turns share outcomes into NETWORK_ERROR messages that carry the toast text, so the handler
	 * shows the text and resets the refresh widgets.
	 */
	private PlatformActionListener plistener = new PlatformActionListener() {

		@Override
		public void onError(Platform plat, int action, Throwable t) {
			Message msg = handler.obtainMessage();
			msg.obj = "分享失败";
			msg.what = NETWORK_ERROR;
			handler.sendMessage(msg);
			Utils.log(TAG, "onError");
		}

		@Override
		public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
			Message msg = handler.obtainMessage();
			msg.obj = "分享成功";
			msg.what = NETWORK_ERROR;
			handler.sendMessage(msg);
			Utils.log(TAG, "onComplete");
		}

		@Override
		public void onCancel(Platform plat, int action) {
			Message msg = handler.obtainMessage();
			msg.obj = "分享取消";
			msg.what = NETWORK_ERROR;
			handler.sendMessage(msg);
			Utils.log(TAG, "onCancel");
		}
	};

	/**
	 * Offers a single copy item that puts copyString on the clipboard; the caller must set
	 * copyString first.
	 */
	private void showDialog(TextView textview) {
		Dialog dialog = new AlertDialog.Builder(this).setItems(new CharSequence[] { getString(R.string.copy) },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						@SuppressWarnings("deprecation")
						ClipboardManager ClipMan = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						ClipMan.setText(copyString);

					}
				}).create();
		dialog.show();
	}

	/**
	 * A long press on the title or content copies that topic text; returning true consumes the
	 * press.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.notice_detail_title:
			copyString = topic.getTitle();
			showDialog(notice_title);
			break;
		case R.id.notice_detail_content:
			copyString = topic.getContent();
			showDialog(notice_content);
			break;
		}
		return true;
	}

	/**
	 * error_code 10000 first runs doFirstJoinGroup and then joins with history 0, 10002 joins with
	 * history 10, and 10003 shows a toast that the group has been dissolved; other codes do
	 * nothing. A status-0 body with no business object, a failing status, or a null response each
	 * show a toast.
	 */
	protected void parseRoomMemberNumJson(String json) {
		if (null != json) {
			JSONObject jsonObj = DecryptionUtils.transtoObject(json);
			if (jsonObj != null) {
				Utils.log(TAG, jsonObj.toString());
				JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
				JSONObject obj = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
				int statusCode = jsonStatus.getStatus_code();
				if (statusCode == 0) {
					if (null != obj) {
						int code = obj.optInt("error_code");
						if (code == 10000 || code == 10002) {
							int history = 10;
							if (code == 10000) {
								doFirstJoinGroup(topic);
								history = 0;
							}
							joinRoom(topic, history);
						} else if (code == 10003) {
							Toast.makeText(this, "对不起，该群已被解散！", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "暂时不能加入群聊！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, jsonStatus.getError_msg(), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(this, getString(R.string.dialog_no_net_title), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Applies to the topic's group chat at gchat/applyFor with the user's ids and nickname; only a
	 * successful response is parsed, and a transport failure is just logged.
	 */
	private void checkRoomMemberNum(final Topic topic) {

		HashMap<String, String> params = JsonParam.getJoinRoomParamsString(ent_id, user_id, topic.getG_id(), "", user_name, global_user_id);
		String url = Configuration.HTTP_HOST + "gchat/applyFor";
		RequestUtils.CreatePostRequest(url, params, new RequestResultListener() {
			@Override
			public void onResponseSuccess(String response) {
				parseRoomMemberNumJson(response);
				Log.d(TAG, "checkRoomMemberNum success");
			}

			@Override
			public void onResponseFail(String response) {
				Log.e(TAG, "checkRoomMemberNum fail");
			}
		});
	}

	/**
	 * Builds both JIDs by appending the XMPP server suffixes to the ids, sends system message type
	 * 13 to the room, then runs the first-join create with the topic's title, group id and avatar.
	 */
	protected void doFirstJoinGroup(Topic topic) {

		String myjid = global_user_id + XmppManager.getInstance().getChatServer();
		String roomjid = topic.getG_id() + XmppManager.getInstance().getMultiChatServer();
		XmppUtils.sendSysMessage(this, myjid, roomjid, 13, user_name, user_name, "", ent_id);
		XmppUtils.doFirstJoinCreate(myjid, "0", topic.getEnt_id(), topic.getUser_id(), topic.getG_id(),
				XmppUtils.getGroupName(topic.getTitle(), topic.getG_id()), topic.getAvtar_path(), "话题标题：" + topic.getTitle(), 0, this);
	}

	/**
	 * history is passed to XmppManager.joinRoom before ChatActivity opens for the room JID with
	 * group type 0.
	 */
	private void joinRoom(Topic topic, int history) {
		String roomjid = topic.getG_id() + XmppManager.getInstance().getMultiChatServer();
		XmppManager.getInstance().joinRoom(global_user_id, roomjid, history);
		Intent intent_room = new Intent(TopicDetailActivity.this, ChatActivity.class);
		intent_room.putExtra("called_people", roomjid);
		intent_room.putExtra("name", XmppUtils.getGroupName(topic.getTitle(), topic.getG_id()));
		intent_room.putExtra("avatar_path", topic.getAvtar_path());
		intent_room.putExtra("grouptype", 0);
		intent_room.putExtra("ent_id", topic.getEnt_id());
		startActivity(intent_room);
	}

	/**
	 * Both outcomes post SHOW_TOAST; on success obj stays null, so the handler shows nothing.
	 */
	protected void parseShareStaticsJson(String json) {
		Message msg = handler.obtainMessage();
		if (null != json) {
			JSONObject jsonObj = DecryptionUtils.transtoObject(json);
			JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
			if (jsonStatus.getStatus_code() == 0) {
				Utils.log(TAG, "统计成功");
				msg.what = SHOW_TOAST;
				handler.sendMessage(msg);

			} else {
				msg.what = SHOW_TOAST;
				msg.obj = jsonStatus.getError_msg();
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Reports the share to topicShare/updateShareStatic with the topic's ent id, the user, the
	 * topic id and "1"; failure is only logged.
	 */
	protected void shareStatics() {
		String url = JsonParam.shareStatic(Configuration.HTTP_HOST + "topicShare/updateShareStatic", topic_entID,
				EETOPINApplication.mSharedPref.getSharePrefString("userId", "0"), topic_id, "1");
		Utils.log("share", "url =" + url);
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {
			@Override
			public void onResponseSuccess(String response) {
				parseShareStaticsJson(response);
				Log.d(TAG, "shareStatics success");
			}

			@Override
			public void onResponseFail(String response) {
				Log.e(TAG, "shareStatics fail");
			}
		});
	}

	/**
	 * Removes progress dialog 0, then picks the toast text by arg1. Completion also reports the
	 * share through shareStatics and adds the points note only when topic_entID equals one literal
	 * id. An error gets the client-unavailable text when the exception's simple class name matches
	 * either of two names, and the generic failure text otherwise. Any other arg1 keeps the text
	 * from ShareUtils.actionToString.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		removeDialog(0);
		int what = msg.arg1;
		String text = ShareUtils.actionToString(msg.arg2);
		switch (what) {
		case 1: {
			boolean issanye = topic_entID.equals("25027");
			text = " 分享成功 " + (issanye ? ", 积分+1" : "");
			shareStatics();
			break;
		}
		case 2: {// 失败
			if ("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
				text = getResources().getString(R.string.wechat_client_inavailable);
			} else {
				if ("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName())) {
					text = getResources().getString(R.string.wechat_client_inavailable);

				} else {
					text = getResources().getString(R.string.share_failed);
				}
			}
			break;
		}
		case 3: {
			text = " 分享取消 ";
			break;
		}
		}
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		return false;
	}

	/**
	 * Id 0 builds the processing ProgressDialog shown while sharing; other ids go to the
	 * superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case 0: {
			ProgressDialog progress = new ProgressDialog(this);
			dialog = progress;
			progress.setMessage(getString(R.string.processing));
			break;
		}
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	/**
	 * When the comment-success broadcast arrives, its c_id is written into the comment at index 0
	 * if that comment's id is still empty, as localComment leaves it, which makes that comment
	 * open to replies.
	 */
	class AllBroadcastReceiver extends BroadcastReceiver {

		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals("ACTION_SEND_COMMENT_SUCCESSFUL")) {
				String c_id = intent.getStringExtra("c_id");

				if (dataList.get(0).getCmt_id().isEmpty()) {
					dataList.get(0).setCmt_id(c_id);
				}
			}
		}
	}

	/**
	 * Once isexit is set, JavaScript alert, prompt and confirm are reported as handled, so no
	 * dialog opens over a finishing activity; before that the default handling applies.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {

		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return isexit ? true : super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return isexit ? true : super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return isexit ? true : super.onJsConfirm(view, url, message, result);
		}
	}

	/**
	 * Loads every followed link inside this WebView and returns true so the link is not handed
	 * elsewhere. Page start and finish show and cancel the shared progress dialog unless the
	 * activity is exiting.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (!isexit) {
				progressDialog.show();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!isexit) {
				progressDialog.cancel();
			}
		}
	}
}

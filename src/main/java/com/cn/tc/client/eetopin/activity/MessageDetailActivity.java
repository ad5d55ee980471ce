/*
 * Shows one detail screen for either a feed post ("trend") with its comments, praise avatars and
 * repost avatars, or a company notice, choosing the mode from the launching intent's action.
 * onCreate reads the action, builds the views in initView, then loadByAction either binds data
 * passed in the intent or starts HTTP requests. Each request's parse method turns the server
 * status into a what-code and posts it to the shared handler, which binds data and ends the
 * refresh spinners. The fields trend, comments, commentCount, page and loadType are shared by the
 * loaders, parsers, handler and click listeners. Results go back to the caller through setResult,
 * broadcasts and the trend cache.
 */
package com.cn.tc.client.eetopin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.CommentAdapter;
import com.cn.tc.client.eetopin.adapter.Grid9Adapter;
import com.cn.tc.client.eetopin.adapter.AvatarGridAdapter;
import com.cn.tc.client.eetopin.db.UserInfoStore;
import com.cn.tc.client.eetopin.db.TrendCache;
import com.cn.tc.client.eetopin.custom.LoadingDialog2;
import com.cn.tc.client.eetopin.custom.NoScrollGridView;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.entity.Comment;
import com.cn.tc.client.eetopin.entity.CommentList;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.NoticeData;
import com.cn.tc.client.eetopin.entity.TrendData;
import com.cn.tc.client.eetopin.callback.ItemActionListener;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.cn.tc.client.eetopin.utils.Utility;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.im.chat.ChatHelper;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Text views register this activity for long presses so their text can be copied; taps are routed
 * to onClick, which first calls the title-bar base class.
 */
public class MessageDetailActivity extends TitleBarActivity implements View.OnLongClickListener {

	/**
	 * The action decides the display mode throughout the class and is compared with action.equals
	 * in many places, so the activity needs to be started with an action set.
	 */
	String action;
	private RefreshLayout refreshLayout;
	ScrollView scrollView;
	
	// top sub layouts
	LinearLayout trendLayout;
	LinearLayout noticeLayout;
	View layoutBottom;
	
	// notice
	TextView noticeTitle;
	TextView noticeContent;
	TextView noticeTime;
	
	// trend detail
	ImageView headImage;
	TextView nameText;
	TextView dateText;
	TextView contentText;
	TextView titleText;
	ListView listView;   // 评论列表
	ImageView deleteView;
	private TextView zanNumText;
	private ImageView zanIcon;
	private View zanLayout;
	LinearLayout transpondLayout; // 转发的父动态
	TextView transpondContentText;
	
	private NoScrollGridView picGrid;
	private NoScrollGridView zanGrid;
	private NoScrollGridView transpondGrid;
	private AvatarGridAdapter zanAdapter;
	private AvatarGridAdapter transpondAdapter;
	
	LoadingDialog2 loadingDialog;
	private ProgressDialog progressDialog;
	ProgressBar progressBar;

	private TextView zanButton;
	private TextView chatButton;
	TextView chatActionButton;
	
	
	/**
	 * Request code for the repost screen; onActivityResult matches it to add the user's avatar to
	 * the repost grid.
	 */
	final int requestCode = 11;

	TrendData trend = null;
	NoticeData notice = null;
	/**
	 * Index of the post in the caller's list; it is sent back in the result and in the delete
	 * broadcast so the caller can update that row.
	 */
	int position = -1;
	/**
	 * Starts as the server's comment total. A reload resets it, a posted comment adds one and a
	 * deleted comment subtracts one, and finishWithResult returns it.
	 */
	int commentCount = 0;// 显示的评论数量
	/**
	 * Set together with commentCount in bindTrendData from the post's own comment count.
	 */
	int initialCommentCount = 0;// 初始的评论数量
	private ArrayList<Comment> comments = new ArrayList<Comment>();
	private CommentAdapter commentAdapter;
	/**
	 * Next comment page to request. A reload resets it to 1, and it only advances after a
	 * successful parse.
	 */
	int page = 1;
	/**
	 * 5 means reload from page 1 and 6 means append the next page. parseCommentList also uses the
	 * value as the handler what-code, so the handler's cases 5 and 6 must keep matching these
	 * numbers.
	 */
	private int loadType = 5;
	private String myUserId;
	
	TextView noCommentText;
	private RelativeLayout commentLayout;
	private View lineView;
	
	/**
	 * Post id used for the comment request; loadComments replaces it with the loaded post's w_id
	 * once that is known.
	 */
	String trendId = "";
	private String entId;
	/**
	 * True only for the company_notice_to_detail action, where the data is a NoticeData in notice
	 * and trend stays null.
	 */
	private boolean isNoticeMode = false;
	
	/**
	 * Text chosen by the last long press; the copy dialog writes it to the clipboard when the item
	 * is tapped.
	 */
	private String clipboardText = "";
	/**
	 * Holds the comment list that is written back into trend after a local insert or delete, so
	 * the post returned to the caller carries the current comments.
	 */
	private CommentList commentListHolder = new CommentList();// 评论列表实体
	/**
	 * Fills in the server id of a comment that was inserted locally before the server confirmed
	 * it.
	 */
	private BroadcastReceiver commentReceiver = new CommentSuccessReceiver();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_activity);

		// Everything below depends on this action: which views show, what loads, and the title.
		action = getIntent().getAction();
		
		AppUtils.log("MessageDetailActivity", "action ===" + action);

		// Used to tell the user's own posts and comments apart, which hides the chat button,
		// enables comment deletion and blocks replying to oneself.
		myUserId = EETOPINApplication.sharedPrefs.getString("userId", "0");
		entId = EETOPINApplication.sharedPrefs.getString("ent_id", "0");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.processing));
		
		// Order matters. loadByAction uses views and loadingDialog created in initView, and the
		// title check needs trend and isNoticeMode, which loadByAction sets.
		registerCommentReceiver();
		initView();
		loadByAction();
		
		// The title is set after loading has started because isSpecialTrend depends on the trend
		// taken from the intent.
		String tempTitle;
		if (isNoticeMode) {
			tempTitle = "公告详情";
		} else if (action.equals("从主页跳转到动态详情页面")
				|| action.equals("action_gallery_to_detail")
				|| action.equals("action_myshow_to_detail")){
			// Posts opened from the home page, gallery or my-show lists get the notice title when
			// isSpecialTrend marks them as announcement-style.
			tempTitle = isSpecialTrend() ? "公告详情" : "动态详情";
		}else if(action.equals("FLAG_MSG_NOTICE")){
			tempTitle = "公告详情";
		}else
			tempTitle = "动态详情";
		
		titleView.setText(tempTitle);
		
	}
	
	/**
	 * The receiver is registered with a permission string, so Android only delivers broadcasts
	 * from senders that hold that permission.
	 */
	private void registerCommentReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_SEND_COMMENT_SUCCESSFUL");
		registerReceiver(commentReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(commentReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes through finishWithResult so the caller still gets the updated post and
		// comment count.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		// Returns false even after handling back, so the default key handling still runs.
		return false;
	}

	@Override
	protected void onLeftClick() {
		finishWithResult();
	}

	@Override
	protected void onRightClick() {
	}

	@Override
	protected String getTitleText() {
		return "";
	}

	@Override
	protected void setupButtons(ImageView buttonLeft, ImageView buttonRight) {
	}

	/**
	 * Wires the bottom action bar, then inflates the scrollable body (post, notice, praise and
	 * repost grids, comment list) into the include container. All comment, praise and repost views
	 * live in this one inflated view inside the ScrollView.
	 */
	public void initView() {
		layoutBottom = findViewById(R.id.layout_bottom);
		
		TextView v = (TextView) findViewById(R.id.msg_detail_button_zhuan);
		v.setOnClickListener(this);
		v = (TextView) findViewById(R.id.msg_detail_button_reply);
		v.setOnClickListener(this);
		zanButton = (TextView) findViewById(R.id.msg_detail_button_zan);
		zanButton.setOnClickListener(this);
		chatButton = (TextView) findViewById(R.id.msg_detail_button_gchat);
		chatButton.setOnClickListener(this);
		
		//把详情、公告、评论Cell都 放在一个ScrollView下
		scrollView = (ScrollView) findViewById(R.id.main_pull_refresh_view);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent; layout params are set before it is added to the include
		// container below.
		View v2 = inflater.inflate(R.layout.scrollview_content, null, false);
		zanLayout = v2.findViewById(R.id.img_zan_layout);
		zanNumText = (TextView) v2.findViewById(R.id.txt_zan_num);
		zanIcon = (ImageView) v2.findViewById(R.id.iv_zan);
		
		
		trendLayout = (LinearLayout) v2.findViewById(R.id.trend_detail_layout);
		noticeLayout = (LinearLayout) v2.findViewById(R.id.notice_detail_layout);
		LinearLayout contentLayout = (LinearLayout) v2.findViewById(R.id.content_layout);
		
		// notice
		noticeTitle = (TextView) v2.findViewById(R.id.notice_detail_title);
		noticeContent = (TextView) v2.findViewById(R.id.notice_detail_content);
		noticeTime = (TextView) v2.findViewById(R.id.notice_detail_time);
		
		// trend detail
		chatActionButton = (TextView) v2.findViewById(R.id.msg_detail_btn_jy);
		headImage = (ImageView) v2.findViewById(R.id.msg_detail_head_imgae);
		nameText = (TextView) v2.findViewById(R.id.msg_detail_name);
		dateText = (TextView) v2.findViewById(R.id.msg_detail_date);
		deleteView = (ImageView) v2.findViewById(R.id.msg_detail_deleteview);
		lineView = v2.findViewById(R.id.lineView);
		contentText = (TextView) v2.findViewById(R.id.msg_detail_content);
		titleText = (TextView) v2.findViewById(R.id.msg_detail_title);
		transpondLayout = (LinearLayout) v2.findViewById(R.id.msg_detail_zhuanfa_layout);
		transpondContentText = (TextView) v2.findViewById(R.id.msg_detail_zhuanfa_content);
		commentLayout = (RelativeLayout) v2.findViewById(R.id.commentRelativeLayout);
		commentTotalText = (TextView) v2.findViewById(R.id.comment_total_tv);
		noCommentText = (TextView) v2.findViewById(R.id.nocomment_tv);
		progressBar = (ProgressBar) v2.findViewById(R.id.bar);
		picGrid = (NoScrollGridView) v2.findViewById(R.id.gridview1);
		zanGrid = (NoScrollGridView) v2.findViewById(R.id.gridview_zan);
		transpondGrid = (NoScrollGridView) v2.findViewById(R.id.gridview_zhuanfa);
		listView = (ListView) v2.findViewById(R.id.msg_detail_listview);
		
		// The adapter shares the comments list with this activity. Handler cases and local edits
		// call setData after changing that list.
		commentAdapter = new CommentAdapter(this, comments, commentListener, scrollView);
		listView.setAdapter(commentAdapter);
		Utility utility = new Utility();
		// Sizes the list to its rows so the whole comment list can show inside the outer
		// ScrollView; it is called again after each change to the comment data.
		utility.setListViewHeightBasedOnChildren(listView);
		
		
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.include);
		v2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		rootLayout.addView(v2);

		// Turning off focus on the nested list and grids keeps them from taking focus inside the
		// ScrollView.
		listView.setFocusable(false);
		picGrid.setFocusable(false);
		zanGrid.setFocusable(false);
		transpondGrid.setFocusable(false);
		picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped cell's position indexes the comma-separated URL list. Parent
				// (reposted) pictures are preferred over the post's own, matching which set
				// bindTrendData shows in the grid.
				String[] picUrls = null;
				
				if(!TextUtils.isEmpty(trend.getParent_pic_url())) {
					picUrls = trend.getParent_pic_url().split(",");
				}else if(!TextUtils.isEmpty(trend.getPic_url())) {
					picUrls = trend.getPic_url().split(",");
				}
				
				// Nothing opens when neither URL string is present; the full list and the tapped
				// index go to the image viewer.
				if(null != picUrls && picUrls.length > 0) {
					Intent mIntent = new Intent(MessageDetailActivity.this, ImgSwitchActivity.class);
					mIntent.putExtra("address_array", picUrls);
					mIntent.putExtra("address_array_pos", position);
					mIntent.setAction("action_scan_big_pic");
					startActivity(mIntent);
				}
			}
		});
		
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Notices and special posts have no comments, so pull-to-refresh only ends the
				// spinner after 500 ms through handler code 10.
				if (action.equals("FLAG_MSG_NOTICE") || isSpecialTrend() ) {
					// 公告详情
					handler.sendEmptyMessageDelayed(10, 500);
				}else {
					progressBar.setVisibility(View.VISIBLE);
					// Pulling down reloads comments from page 1 (loadType 5) and fetches the post
					// again, so praise data and counts are refreshed too.
					loadType = 5;
					loadComments();
					
					if (trend != null) {
						loadTrendDetail(trend.getW_id(), EETOPINApplication.sharedPrefs.getString("userId", ""));
					}
				}
			}

			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// Load-more asks for the next page with loadType 6, which appends rather than
				// replaces.
				if (action.equals("FLAG_MSG_NOTICE") || isSpecialTrend()) {
					// 公告详情
					handler.sendEmptyMessageDelayed(10, 500);
				}else {
					loadType = 6;
					loadComments();
				}
			}
		});

		chatActionButton.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		contentLayout.setOnClickListener(this);
		headImage.setOnClickListener(this);

		titleText.setOnLongClickListener(this);
		contentText.setOnLongClickListener(this);
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		transpondContentText.setOnLongClickListener(this);
		transpondContentText.setMovementMethod(LinkMovementMethod.getInstance());
		noticeTitle.setOnLongClickListener(this);
		noticeContent.setOnLongClickListener(this);
		noticeContent.setMovementMethod(LinkMovementMethod.getInstance());

		loadingDialog = LoadingDialog2.create(this);

		//如果回复时，然后用户有移动ScrollView的操作，重置回复记录
        scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Dragging the scroll view while a reply to a comment is pending cancels that
				// reply target, so the next send goes to the post itself.
				if (arg1.getAction() == MotionEvent.ACTION_MOVE) {
					if(replyMode == 1){
						resetReplyState();
					}
				}
				// Returns false so the ScrollView still handles the drag.
				return false;
			}
		});
		
		initAvatarGrids();
		
		// When called from onCreate, trend is still null here, so the button starts unselected;
		// bindTrendData sets the state again once data arrives.
		if (trend != null && trend.getIs_praise() == 1) {
			zanButton.setSelected(true);
		} else {
			zanButton.setSelected(false);
		}
		// In the my-show mode the bottom bar, delete icon, comment area and divider are hidden.
		if (action.equals("action_myshow_to_detail")) {
			hideTrendViews();
		}
	}
	
	/**
	 * Creates the avatar URL lists when needed and binds one adapter to each grid;
	 * refreshPraiseView and the repost methods later refill these same list objects and notify the
	 * adapters.
	 */
	private void initAvatarGrids() {
		if (zanAvatarNames == null) {
			zanAvatarNames = new ArrayList<String>();
		}
		zanAdapter = new AvatarGridAdapter(this, zanAvatarNames, zanListener, scrollView);
		zanGrid.setAdapter(zanAdapter);
		
		if (transpondAvatarNames == null) {
			transpondAvatarNames = new ArrayList<String>();
		}
		transpondAdapter = new AvatarGridAdapter(this, transpondAvatarNames, transpondListener, scrollView);
		transpondGrid.setAdapter(transpondAdapter);
	}
	
	/**
	 * A post counts as announcement-style when its ant_id is positive or its entity_type is "7".
	 * Such posts use the notice layout and skip comment loading.
	 */
	private boolean isSpecialTrend() {
		if (trend == null) {
			return false;
		}
		if (trend.getAnt_id() > 0) {
			return true;
		} else if (trend.getEntity_type().equals("7")) {
			return true;
		}
		return false;
	}

	/**
	 * Hides every control for interacting with the post and its comments.
	 */
	private void hideTrendViews() {
		layoutBottom.setVisibility(View.GONE);
		deleteView.setVisibility(View.GONE);
		commentLayout.setVisibility(View.GONE);
		noCommentText.setVisibility(View.GONE);
		lineView.setVisibility(View.GONE);
	}

	public void loadByAction() {
		// Mode dispatch. The release-detail case loads by id from the network, the notice case
		// loads a notice by message id, the three list cases bind the passed post right away and
		// refresh it, and the company-notice case only binds the passed NoticeData.
		switch (action) {
		case "FLAG_MSG_RELEASE_DETAIL":// 动态消息详情
			trendId = getIntent().getStringExtra("INTENT_MSG_RELEASE_ID");
			loadingDialog.show();
			loadTrendDetail(trendId, EETOPINApplication.sharedPrefs.getString("userId", ""));
			loadComments();  // 初始化加载1次评论列表
			break;
		case "FLAG_MSG_NOTICE":// 公告消息详情
			// Notice layout is shown before data arrives; parseNoticeDetail fills trend, and
			// bindTrendData takes the notice branch because the action is checked there.
			String msg_id = getIntent().getStringExtra("INTENT_MSG_NOTICE_ID");
			layoutBottom.setVisibility(View.GONE);
			trendLayout.setVisibility(View.GONE);
			noticeLayout.setVisibility(View.VISIBLE);
			loadNotice(msg_id);
			break;
		case "从主页跳转到动态详情页面":// 主页跳转到动态详情页面
		case "action_gallery_to_detail":// Gallery跳转到动态详情页面
		case "action_myshow_to_detail":// 我的晒跳转到晒详情页面
			// The post passed in is bound at once for a fast first display. For ordinary posts a
			// fresh copy and the comments are also requested, and the handler binds again when
			// they arrive.
			trend = (TrendData) getIntent().getSerializableExtra("object");
			position = getIntent().getIntExtra("position", 0);
			if(!isSpecialTrend()) {
				loadComments();
				loadTrendDetail(trend.getW_id(), EETOPINApplication.sharedPrefs.getString("userId", ""));
			}
			bindTrendData();
			break;
		case "company_notice_to_detail":// 公司公告跳转到公告详情页面
			// No request is made here; all notice content comes from the intent extra.
			isNoticeMode = true;
			notice = (NoticeData) getIntent().getSerializableExtra("object");
			position = getIntent().getIntExtra("position", 0);
			bindTrendData();
			break;
		}
	}

	/**
	 * Fetches a notice by message id; the result is parsed into trend, not notice. Transport
	 * failure posts code 14, which only clears the loading indicators.
	 */
	public void loadNotice(String msg_id) {
		String urlString = RequestParams.noticeDetailUrl(Configuration.HTTP_HOST + "notice/detail", EETOPINApplication.sharedPrefs.getString("ent_id", ""), msg_id);
		AppUtils.log("MessageDetailActivity", "url--->" + urlString);
		
		HttpClient.get(urlString, new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				parseNoticeDetail(result);
			}
			
			@Override
			public void onResponseFail(String msg) {
				Message msg2 = handler.obtainMessage();
				msg2.what = 14;
				handler.sendMessage(msg2);
			}
		});
	}

	protected void parseNoticeDetail(String result) {
		// The response is turned into a JSON object before the null check on result; the status is
		// read only when result is non-null.
		org.json.JSONObject o = DecryptionUtils.transtoObject(result);
		Message msg = handler.obtainMessage();
		JSONStatus status;
		if (result != null) {
			AppUtils.log("MessageDetailActivity", result);
			status = JsonUtils.getStatus(o);
			if (status.getStatus_code() == 0) {
				try {
					trend = new TrendData(JsonUtils.getBIZOBJ_JSONObject(o));
					AppUtils.log("MessageDetailActivity", trend.toString());
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				msg.what = 1;
				msg.obj = status.getError_msg();
				handler.sendMessage(msg);
				// After the error toast is queued, status code 1000 also closes the screen.
				if (status.getStatus_code() == 1000) {
					finish();
				}
			}
		}
	}

	/**
	 * Requests the post's full data for the given post and user ids and hands the body to
	 * parseTrendDetail; transport failure posts code 14.
	 */
	public void loadTrendDetail(String wid, String uid) {
		String urlString = RequestParams.trendDetailUrl(Configuration.HTTP_HOST + "weibo/detail", 
				EETOPINApplication.sharedPrefs.getString("ent_id", "0"), uid, wid);
		AppUtils.log("MessageDetailActivity", "获取动态详情url--->" + urlString);

		HttpClient.get(urlString, new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				parseTrendDetail(result);
			}
			
			@Override
			public void onResponseFail(String msg) {
				Message msg2 = handler.obtainMessage();
				msg2.what = 14;
				handler.sendMessage(msg2);
			}
		});
	}

	/**
	 * Status 0 replaces trend with the server copy and posts code 0 so the handler rebinds. A JSON
	 * error posts 14, any other status posts 1 with the server message, and status 1000 also
	 * finishes the activity.
	 */
	protected void parseTrendDetail(String result) {
		Message msg = handler.obtainMessage();
		if (result != null) {
			org.json.JSONObject o = DecryptionUtils.transtoObject(result);
			JSONStatus status = JsonUtils.getStatus(o);
			if (status.getStatus_code() == 0) {
				try {
					trend = new TrendData(JsonUtils.getBIZOBJ_JSONObject(o));
					AppUtils.log("MessageDetailActivity", trend.toString());
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(14);
				}
			} else {
				msg.what = 1;
				msg.obj = status.getError_msg();
				handler.sendMessage(msg);
				if (status.getStatus_code() == 1000) {
					finish();
				}
			}
		}
	}

	/**
	 * 1 while a tapped comment is the reply target, 0 otherwise; openSendComment only attaches
	 * selectedComment when this is 1.
	 */
	private int replyMode;
	private Comment selectedComment;   // 当前选中的评论
	TextView commentTotalText;
	/**
	 * Requests one page of comments (page size "8") for trendId, using the current page and
	 * loadType; the page is reset to 1 first when reloading.
	 */
	private void loadComments() {

		if (loadType == 5) { // 重新加载
			page = 1;
		}
		// The loaded post's own id takes priority over the id from the intent; trendId stays
		// unchanged while trend is null or its id is empty.
		if(trend != null) {
		    if(!TextUtils.isEmpty(trend.getW_id())) {
			    trendId = trend.getW_id();
		    }
		}
		
		String termStr = "1";
		String urlString = RequestParams.commentListUrl(Configuration.HTTP_HOST + "weibo/cmtList",trendId, termStr, EETOPINApplication.sharedPrefs.getString("ent_id", ""),
				page + "", "8");

		HttpClient.get(urlString, new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				parseCommentList(result);
			}

			@Override
			public void onResponseFail(String msg) {
				Message msg2 = handler.obtainMessage();
				msg2.what = 7;
				handler.sendMessage(msg2);
			}
		});
		
	}

	/**
	 * Records the server total only on a reload, so load-more pages do not overwrite a count
	 * changed locally. On status 0 it stores the rows, posts loadType as the what-code and
	 * advances page; any other status posts 7.
	 */
	protected void parseCommentList(String result) {
		AppUtils.log("MessageDetailActivity", "获取评论列表json-->" + result);
		Message msg = handler.obtainMessage();
		if (result != null) {
			org.json.JSONObject o = DecryptionUtils.transtoObject(result);
			JSONPage pageInfo = JsonUtils.getPageInfo(o);
			if (loadType == 5) {
				commentCount = pageInfo.getTotal_items();
			}
			AppUtils.log("MessageDetailActivity", "temp_comment_count---->" + commentCount);
			JSONStatus status = JsonUtils.getStatus(o);
			JSONArray ja = JsonUtils.getBIZOBJ_JSONArray(o);
			if (status.getStatus_code() == 0) {
				parseCommentArray(ja);
				// With what equal to loadType, the handler runs case 5 (replace) or case 6
				// (append) to match the request.
				msg.what = loadType;
				handler.sendMessage(msg);
				// Advanced only after success, so a failed page is requested again next time. For
				// example, reload gives page 1, this makes it 2, and the next load-more asks for
				// page 2.
				page = page + 1;
			} else {
				msg.what = 7;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Clears the list only on reload, then appends the parsed comments; a null array leaves the
	 * list as is, which is empty after a reload.
	 */
	private void parseCommentArray(JSONArray jsonArray) {
		if (loadType == 5) {// refresh
			comments.clear();
		}
		if (jsonArray != null) {
			commentListHolder = new CommentList(jsonArray);
			comments.addAll(commentListHolder.getCommentList());
		}
	}


	/**
	 * Success posts code 4 with the success text. A server error posts 2 with its message, and a
	 * null body or unparseable body posts 2 with the generic failure text.
	 */
	protected void parseDeleteCommentResult(String result) {
		org.json.JSONObject o;
		Message msg = handler.obtainMessage();
		JSONStatus status;
		if (result != null) {
			o = DecryptionUtils.transtoObject(result);
			if (o != null) {
				status = JsonUtils.getStatus(o);
				if (status.getStatus_code() == 0) {
					AppUtils.log("MessageDetailActivity", "del comment success");
					msg.what = 4;
					msg.obj = getResources().getString(R.string.del_comment_success);
					handler.sendMessage(msg);
				} else {
					AppUtils.log("MessageDetailActivity", "del comment send fail : " + status.getError_msg());
					msg.what = 2;
					msg.obj = status.getError_msg();
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 2;
				msg.obj = getResources().getString(R.string.del_comment_fail);
				handler.sendMessage(msg);
			}
		} else {
			msg.what = 2;
			msg.obj = getResources().getString(R.string.del_comment_fail);
			handler.sendMessage(msg);
		}
	}


	/**
	 * Fills the screen from trend or notice. Announcement-style posts and notice messages use the
	 * notice layout with trend, company notices use it with notice, and ordinary posts fill the
	 * header, praise area, repost box, pictures, content and buttons.
	 */
	public void bindTrendData() {
		scrollView.setVisibility(View.VISIBLE);

		// gmt_create is a numeric string here; Long.parseLong turns it into the number that
		// TimeUtils formats.
		if (isSpecialTrend() || "FLAG_MSG_NOTICE".equals(action)) {
			layoutBottom.setVisibility(View.GONE);
			trendLayout.setVisibility(View.GONE);
			noticeLayout.setVisibility(View.VISIBLE);
			noticeTitle.setText(trend.getTitle());
			noticeTime.setText("发布于" + TimeUtils.FormatTimeForm(Long.parseLong(trend.getGmt_create())));
			noticeContent.setText(ReplaceAllFace.getreplaceface(this, trend.getContent()));
		} else if (isNoticeMode) {
			layoutBottom.setVisibility(View.GONE);
			trendLayout.setVisibility(View.GONE);
			noticeLayout.setVisibility(View.VISIBLE);
			noticeTitle.setText(notice.getTitle());
			noticeTime.setText("发布于" + TimeUtils.FormatTimeForm(notice.getGmt_create()));
			noticeContent.setText(ReplaceAllFace.getreplaceface(this, notice.getContent()));
		} else {
			// Rebuilds the praise avatars and icon from trend before the other fields.
			refreshPraiseView();
			
			// bottom view
			if (trend != null && !TextUtils.isEmpty(trend.getUser_id())) {
				if (myUserId.equals("" + trend.getUser_id())) {
					chatActionButton.setVisibility(View.INVISIBLE);
				} else {
					chatActionButton.setVisibility(View.VISIBLE);
				}
			}
			
			headImage.setImageResource(R.drawable.def_face_square);
			// In my-show mode the header shows the current user's nickname and avatar from local
			// preferences instead of the post's author.
			if (action.equals("action_myshow_to_detail")) { // 我的晒
				String nickname = SharedPrefs.getInstance("sharedpref", this).getString("nickname", "");
				String avatar_url = SharedPrefs.getInstance("sharedpref", this).getString("avatar_url", "");
				ImageLoader2.getInstance().displayImage(AppUtils.getSmallHeadUrl(avatar_url), headImage);
				nameText.setText(nickname);
			} else {
				ImageLoader2.getInstance().displayImage(AppUtils.getSmallHeadUrl(trend.getAvtar_path()), headImage);
				nameText.setText(trend.getUsername());
			}
			
			// 评论数
			initialCommentCount = commentCount = trend.getComment_count();
			
			// 点赞数
			zanNumText.setText("" + trend.getPraise_count());
			// The praise number is hidden, but keeps its space, when it is zero.
			zanNumText.setVisibility(trend.getPraise_count() > 0 ? View.VISIBLE : View.INVISIBLE);
			if (trend.getIs_praise() == 1) {
				zanIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_zan_press));
			} else {
				zanIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_zan));
			}
	
			// A parent_id other than "0" marks a repost. The date line names the original author,
			// and the repost box shows the parent's title and content, or "name: content" when
			// there is no title.
			if (!trend.getParent_id().equals("0")) {// 转发
				if (!TextUtils.isEmpty(trend.getGmt_create())){
					dateText.setText("发布于" + TimeUtils.FormatTimeForm(Long.parseLong(trend.getGmt_create())) + " 转发自" + trend.getParentUserName());
				}
				transpondLayout.setVisibility(View.VISIBLE);
				// parent_isdel of 0 means the original still exists; otherwise only a deleted-post
				// notice is shown.
				if (trend.getParent_isdel() == 0) {
					if (!TextUtils.isEmpty(trend.getParentTitle())) {
						String content = trend.getParentTitle() + "" + "\n" + trend.getParentContent();
						transpondContentText.setText(ReplaceAllFace.getreplaceface(MessageDetailActivity.this, content));
					}else{
						String content = trend.getParentUserName() + ": " + trend.getParentContent();
						transpondContentText.setText(ReplaceAllFace.getreplaceface(MessageDetailActivity.this, content));
					}
					// Picture grids appear only for entity type "4", reading the parent's URLs for
					// reposts and the post's own URLs otherwise.
					if (!TextUtils.isEmpty(trend.getParentEntity_type()) && trend.getParentEntity_type().equals("4")) {
						if(!TextUtils.isEmpty(trend.getParent_pic_url())) {
							String[] pic_urls = trend.getParent_pic_url().split(",");
							AppUtils.log("MessageDetailActivity","str.length=" + pic_urls.length);
							if (pic_urls.length>0){
								picGrid.setVisibility(View.VISIBLE);
								picGrid.setAdapter(new Grid9Adapter(MessageDetailActivity.this, trend.getParent_pic_url().split(","), picGrid, "DETAIL_GRIDVIEW"));
							}
						}
					}
				} else {// 被删除
					transpondContentText.setText("该动态已被删除");
				}
			} else { // 主动态
				AppUtils.log("MessageDetailActivity","trend.getGmt_create()==" + trend.getGmt_create());
				if (!TextUtils.isEmpty(trend.getGmt_create())){
					dateText.setText("发布于" + TimeUtils.FormatTimeForm(Long.parseLong(trend.getGmt_create())));
				}
				if (trend.getEntity_type().equals("4") ) {
					AppUtils.log("MessageDetailActivity","图片地址串" + trend.getPic_url());
					if(!TextUtils.isEmpty(trend.getPic_url())) {
					String[] pic_urls = trend.getPic_url().split(",");
					AppUtils.log("MessageDetailActivity","str.length=" + pic_urls.length);
						picGrid.setVisibility(View.VISIBLE);
						picGrid.setAdapter(new Grid9Adapter(MessageDetailActivity.this, trend.getPic_url().split(","), picGrid, "DETAIL_GRIDVIEW"));
					}
				}
			}
			// Title and content are joined with a newline when a title exists; emoticon codes are
			// converted by ReplaceAllFace in both cases.
			if (!TextUtils.isEmpty(trend.getTitle())) {
				String content = trend.getTitle() + "\n" + trend.getContent();
				contentText.setText(ReplaceAllFace.getreplaceface(MessageDetailActivity.this, content));
			}else
				contentText.setText(ReplaceAllFace.getreplaceface(MessageDetailActivity.this, trend.getContent()));
			// 删除按钮
			if (!trend.getUser_id().equals(EETOPINApplication.sharedPrefs.getString("userId", ""))
					&& !EETOPINApplication.sharedPrefs.getBoolean("is_admin", false)
					&& !EETOPINApplication.sharedPrefs.getString("pris", "").contains("1")) {
				// Hidden unless the post is the user's own, the user is an admin, or the stored
				// "pris" string contains "1".
				deleteView.setVisibility(View.GONE);
			} else {
				deleteView.setVisibility(View.VISIBLE);
			}
			// 发消息按钮
			if (TextUtils.isEmpty(trend.getG_id()) || trend.getG_id().equals("0")) {
				// The group-chat button needs a g_id; an empty id or "0" hides it.
				chatButton.setVisibility(View.GONE);
			} else {
				chatButton.setVisibility(View.VISIBLE);
			}
			
			// Keeps the praise button state in step with is_praise each time the data is rebound.
			if (trend != null && trend.getIs_praise() == 1) {
				zanButton.setSelected(true);
			} else {
				zanButton.setSelected(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Handles results from the repost screen (code 11) and the comment screen (code 22); other
		// request codes are ignored.
		switch (reqCode) {
		case requestCode:// 执行转发操作返回的结果
			if (resultCode == Activity.RESULT_OK) {
				addSelfToTranspondList();
			}
			break;
		// Only a returned Comment counts; cancelling or returning no extra leaves the count
		// unchanged.
		case SEND_COMMENT_FOR_TREND:// 发布评论回来
			if (data != null) {
				Comment commentObj = (Comment) data.getSerializableExtra("PARAMS_TREND_DATA_FROM_COMMENT");
				if (commentObj != null) {
					// The count is increased before insertLocalComment, which writes it into trend
					// and the header.
					commentCount = commentCount + 1;
					insertLocalComment(commentObj);
				}
			}
			break;
		}
	}

	/**
	 * Puts the current user first in the post's praise list, then refreshPraiseView rebuilds the
	 * avatar grid from that list.
	 */
	private void addSelfToPraiseList() {
		ArrayList<HashMap<String, String>> arrayList = trend.getPraiseUserInfoList();
		HashMap<String, String> selfMap = new HashMap<String, String>();
		selfMap.put("user_id", myUserId);
		String avatar_path = EETOPINApplication.sharedPrefs.getString("avatar_path", "");
		selfMap.put("avtar_path", avatar_path);
		// Inserting at index 0 keeps the newest praiser first, so the user's avatar stays visible
		// when the grid is cut to 7 plus "more".
		arrayList.add(0, selfMap);
		refreshPraiseView();
	}
	
	/**
	 * Puts the current user first in the post's repost list and rebuilds the repost avatar grid
	 * from the whole list.
	 */
	private void addSelfToTranspondList() {
		ArrayList<HashMap<String, String>> arrayList = trend.getTranspondUserInfoList();
		HashMap<String, String> selfMap = new HashMap<String, String>();
		selfMap.put("user_id", myUserId);
		String avatar_path = EETOPINApplication.sharedPrefs.getString("avatar_path", "");
		selfMap.put("avtar_path", avatar_path);
		arrayList.add(0, selfMap);
		refreshPraiseView();
		transpondAvatarNames.clear();
		for (int i = 0; i < arrayList.size(); i++) {
			transpondAvatarNames.add(arrayList.get(i).get("avtar_path"));
		}
		// More than 8 reposters collapse to 8 cells. With 10 entries, removing indexes 7 to 9
		// leaves 7 avatars, and "more" is added as the 8th.
		if (arrayList.size() > 8) {
			transpondAvatarNames.subList(7, arrayList.size()).clear();
			transpondAvatarNames.add("more");
		}
		transpondAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first, then the shared ids below are handled.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.msg_detail_deleteview:
			if (trend == null) {
				Toast.makeText(this, R.string.undo, Toast.LENGTH_SHORT).show();
				break;
			}
			// Deletion only runs after the user confirms; Cancel does nothing.
			new AlertDialog.Builder(this)
			.setTitle("注意")
			.setMessage("确定删除这条动态吗 ?")
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							deleteTrend();
						}
					})
			.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
					}).create().show();
			break;
		case R.id.content_layout:
			// Tapping the post content drops any pending reply target.
			if(replyMode == 1){
				resetReplyState();
			}
			break;
		case R.id.msg_detail_button_reply:// 回复
			// The reply button always comments on the post, so a pending comment target is cleared
			// first.
			if(replyMode == 1){
				resetReplyState();
			}
			openSendComment();
			break;
		case R.id.msg_detail_btn_jy:// 发消息
			openChat(trend);
			break;
		case R.id.msg_detail_button_zan:// 赞动态
			praiseTrend();
			break;
		case R.id.msg_detail_button_zhuan:// 转发动态
			// Reposting needs a loaded post whose parent has not been deleted; otherwise a toast
			// explains why.
			if (trend == null) {
				Toast.makeText(this, R.string.undo, Toast.LENGTH_SHORT).show();
				break;
			}
			if(trend.getParent_isdel() != 0){
				Toast.makeText(this, R.string.is_del, Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(MessageDetailActivity.this, ReleaseTrendsActivity.class);
			intent.setAction("TRANSPOND_RELEASE");
			intent.putExtra("INTENT_EXTRA_TREND_POSITION", position);
			intent.putExtra("INTENT_EXTRA_TREND", trend);

			// Started for a result so onActivityResult can add the user to the repost avatars.
			startActivityForResult(intent, requestCode);
			break;
		}
	}

	/**
	 * Positions in the avatar grid match the praise user list, since both keep the same order and
	 * the grid only cuts the tail. The "more" cell expands the grid to every praiser instead of
	 * opening a profile.
	 */
	private void onZanAvatarClick(int position) {
		String tempUrl = zanAvatarNames.get(position);
		// Only the "more" cell holds this marker value; all other cells hold avatar paths.
		if (tempUrl.equals("more")) {
			zanAvatarNames.clear();
			ArrayList<HashMap<String, String>> userInfoList = trend.getPraiseUserInfoList();
			for (int i = 0; i < userInfoList.size(); i++) {
				HashMap<String, String> tempMap = userInfoList.get(i);
				tempUrl = tempMap.get("avtar_path");
				zanAvatarNames.add(tempUrl);
			}
			zanAdapter.notifyDataSetChanged();
		} else {
			// The same position indexes the full praise list, whose first entries match the shown
			// avatars.
			HashMap<String, String> tempMap = trend.getPraiseUserInfoList().get(position);
			String tempUserId = tempMap.get("user_id");
			if (TextUtils.isEmpty(tempUserId)) {
				return;
			}
			ComStaff staff;
			// A user id equal to the enterprise id is shown as a locally built "admin" profile
			// rather than looked up in the staff store.
			if (entId.equals(tempUserId)) {
				staff = new ComStaff();
				staff.setAvtar_path(tempMap.get("avtar_path"));
				staff.setUsername("管理员");
				staff.setEnt_id(Integer.valueOf(entId));
				staff.setUser_id(Integer.valueOf(tempUserId));
			} else {
				// Other users must already be in the local staff store; if not, a toast asks the
				// user to refresh the contacts.
				staff = UserInfoStore.getInstance(this).findStaff(Integer.valueOf(tempUserId));
				if (staff == null) {
					Toast.makeText(this, "没有找到联系人，请手动下拉刷新组织通讯录！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			openPersonDetail(staff);
		}
	}

	private void onTranspondAvatarClick(int position) {
		String tempUrl = transpondAvatarNames.get(position);
		if (tempUrl.equals("more")) {
			transpondAvatarNames.clear();
			ArrayList<HashMap<String, String>> userInfoList = trend.getTranspondUserInfoList();
			for (int i = 0; i < userInfoList.size(); i++) {
				HashMap<String, String> tempMap = userInfoList.get(i);
				tempUrl = tempMap.get("avtar_path");
				transpondAvatarNames.add(tempUrl);
			}
			transpondAdapter.notifyDataSetChanged();
		} else {
			HashMap<String, String> tempMap = trend.getTranspondUserInfoList().get(position);
			String tempUserId = tempMap.get("user_id");
			if (TextUtils.isEmpty(tempUserId)) {
				return;
			}
			ComStaff staff;
			if (entId.equals(tempUserId)) {
				staff = new ComStaff();
				staff.setAvtar_path(tempMap.get("avtar_path"));
				staff.setUsername("管理员");
				staff.setEnt_id(Integer.valueOf(entId));
				staff.setUser_id(Integer.valueOf(tempUserId));
			} else {
				staff = UserInfoStore.getInstance(this).findStaff(Integer.valueOf(tempUserId));
				if (staff == null) {
					Toast.makeText(this, "没有找到联系人，请手动下拉刷新组织通讯录！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			openPersonDetail(staff);
		}
	}

	/**
	 * Opens the profile screen with the staff record and id, sliding in from the left.
	 */
	public void openPersonDetail(ComStaff staff) {
		Intent intent = new Intent(this, PersonDetailActivity.class);
		intent.putExtra("userId", staff.getUser_id());
		intent.putExtra("object", staff);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * Request code for the comment screen, matched in onActivityResult.
	 */
	private final static int SEND_COMMENT_FOR_TREND = 22;
	/**
	 * Opens the comment composer for the post and adds the target comment only while replyMode is
	 * 1; the result comes back to onActivityResult under code 22.
	 */
	private void openSendComment() {
		Intent intentdata = new Intent(MessageDetailActivity.this, SendCommentActivity.class);
		intentdata.putExtra("PARAMS_TREND_DATA_FOR_COMMENT", trend);
		// Without this extra the composer comments on the post itself.
		if(replyMode ==1){// 回复
			intentdata.putExtra("PARAMS_COMMENT_FOR_COMMENT", selectedComment);
		}
		intentdata.putExtra("position", position);
		startActivityForResult(intentdata, SEND_COMMENT_FOR_TREND);
	}
	
	/**
	 * Starts a one-to-one chat with the post's author when the post and author id are known.
	 */
	private void openChat(TrendData data){
		if (data != null && !TextUtils.isEmpty(data.getUser_id())) {
			ChatHelper.startChat(this, data.getUser_id(), data.getUsername(), data.getAvtar_path(), "", 2, -1);
		}
	}

	/**
	 * Posts a delete for the current post with the stored enterprise and user ids;
	 * parseDeleteTrendResult posts 3 on success and 4 on error, and transport failure posts 14.
	 */
	public void deleteTrend() {
		String urlString = Configuration.HTTP_HOST + "weibo/del";
		HashMap<String, String> params = RequestParams.deleteTrendParams(trend.getW_id(), EETOPINApplication.sharedPrefs.getString("ent_id", ""), EETOPINApplication.sharedPrefs.getString("userId", ""));
		AppUtils.log("MessageDetailActivity","删除某动态url---" + (urlString));
		HttpClient.post(urlString, params, new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				parseDeleteTrendResult(result);
			}
			
			@Override
			public void onResponseFail(String error) {
				Message msg_fail = handler.obtainMessage();
				msg_fail.what = 14;
				handler.sendMessage(msg_fail);
			}
		});
	}

	/**
	 * A null body sends no message, so the screen stays open without feedback.
	 */
	protected void parseDeleteTrendResult(String result) {
		Message msg = handler.obtainMessage();
		if (result != null) {
			org.json.JSONObject o = DecryptionUtils.transtoObject(result);
			JSONStatus status = JsonUtils.getStatus(o);
			if (status.getStatus_code() == 0) {
				msg.what = 3;
				handler.sendMessage(msg);
			} else {
				msg.what = 4;
				msg.obj = status.getError_msg();
				handler.sendMessage(msg);
			}
		}
	}
	
	
	// 删除自己的一条评论
	private void deleteComment(String uid, String wid) {
		// The server call runs in the background while the long-press handler has already removed
		// the comment locally; a failure shows a toast but does not restore the row.
		String urlString = Configuration.HTTP_HOST + "weibo/delComment";
		HashMap<String, String> params = RequestParams.deleteCommentParams(entId, myUserId, uid, wid);

		HttpClient.post(urlString, params, new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				parseDeleteCommentResult(result);
			}
			
			@Override
			public void onResponseFail(String error) {
				Message msg_fail = handler.obtainMessage();
				msg_fail.what = 14;
				handler.sendMessage(msg_fail);
			}
		});
	}
	

	/**
	 * A comment with a blank id is ignored. That covers one just inserted locally, which stays
	 * unreplyable until the receiver fills in its id.
	 */
	protected void onCommentItemClick(int position) {
		String tempId = comments.get(position).getComment_id();
		if (TextUtils.isEmpty(tempId.trim())) {
			return;
		}
		
		selectedComment = comments.get(position);
		// Users cannot reply to their own comments.
		if(myUserId.equals(selectedComment.getUser_id())){  // 不能给自己评论
			return;
		}
		// Marks the tapped comment as the reply target before opening the composer.
		replyMode = 1;
		openSendComment();
	}

	/**
	 * The trend parameter here is the field passed from praiseTrend. On status 0 the count goes
	 * up, the user is added to the praisers and the number is shown; otherwise is_praise is rolled
	 * back to 0.
	 */
	protected void parsePraiseResult(String result, TrendData trend) {
		if (result != null) {
			org.json.JSONObject o = DecryptionUtils.transtoObject(result);
			JSONStatus status = JsonUtils.getStatus(o);
			if (status.getStatus_code() == 0) {
				// For example, a count of 4 becomes 5; the number is made visible because it is
				// now above zero.
				trend.setPraise_count(trend.getPraise_count() + 1);
				trend.setIs_praise(1);
				addSelfToPraiseList();
				zanNumText.setText("" + trend.getPraise_count());
				zanNumText.setVisibility(View.VISIBLE);
				
			} else {
				// Undoes the optimistic is_praise set in praiseTrend, so the button can be pressed
				// again.
				this.trend.setIs_praise(0);
			}
		} else {
			this.trend.setIs_praise(0);
		}
		
		// The button always ends in step with is_praise, whichever path was taken.
		if (this.trend.getIs_praise() == 1) {
			zanButton.setSelected(true);
		} else {
			zanButton.setSelected(false);
		}
	}

	/**
	 * Created in a field initializer on the main thread, so its messages run on the main looper;
	 * the network callbacks post here to change views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String shareStatus = "";
			// Codes: 0 post bound, 1 load error toast, 2 delete-comment failure, 3 post deleted, 4
			// plain toast, 5 and 6 comment pages (from loadType), 7 comment load failure, 10 end
			// notice refresh, 11 to 13 share outcomes, 14 end loading after a failure.
			switch (msg.what) {
			case 0:// 获取动态数据 成功
				bindTrendData();
				// Ends both spinners whichever gesture started the load.
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				loadingDialog.dismiss();
				break;
			case 1:// 获取动态失败的提醒
				Toast.makeText(MessageDetailActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				progressBar.setVisibility(View.GONE);
				loadingDialog.dismiss();
				break;
			case 2:// 删除评论失败
				Toast.makeText(MessageDetailActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
				loadingDialog.dismiss();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				progressBar.setVisibility(View.GONE);
				break;
			case 3:// 删除某条动态成功
					// Removes the post from the local cache, closes the screen, and tells the
					// source list to refresh.
					TrendCache.getInstance(MessageDetailActivity.this).deleteTrend(trend.getW_id());
					Toast.makeText(MessageDetailActivity.this, "删除成功",Toast.LENGTH_SHORT).show();
					finish();
					// The home feed reloads fully, while other lists get the position so they can
					// drop that row.
					if (action.equals("从主页跳转到动态详情页面")) {
						Intent intent = new Intent("pull_to_refresh");
						sendBroadcast(intent);
					} else {
						Intent intent = new Intent("action_delete_to_refresh");
						intent.putExtra("position", position);
						sendBroadcast(intent);
					}
				break;
			case 4:// 显示提示信息
				Toast.makeText(MessageDetailActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
				break;
			case 5:// 加载第一页评论
				// Shows the server total when positive, otherwise "0" plus the no-comments text,
				// except in my-show mode where the comment area is hidden.
				if (commentCount > 0) {
					commentTotalText.setText(commentCount + "");
					commentAdapter.setData(comments);
					Utility utility = new Utility();
					utility.setListViewHeightBasedOnChildren(listView);
				} else {
					commentTotalText.setText("0");
					commentAdapter.setData(comments);
					Utility utility = new Utility();
					utility.setListViewHeightBasedOnChildren(listView);
					// In my-show mode the comment area stays hidden, so the empty hint is not
					// shown.
					if (!"action_myshow_to_detail".equals(action)) {
						noCommentText.setVisibility(View.VISIBLE);
					}
				}
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				progressBar.setVisibility(View.GONE);
				break;
			// Appends the next page; the header count is not changed because commentCount only
			// resets on reloads.
			case 6:// 上拉加载
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				commentAdapter.setData(comments);
				Utility utility = new Utility();
				utility.setListViewHeightBasedOnChildren(listView);
				break;
			case 7:// 获取评论列表失败
				// On failure the count shows "0" and the empty hint appears, except in my-show
				// mode.
				if (!"action_myshow_to_detail".equals(action)) {
					progressBar.setVisibility(View.GONE);
					noCommentText.setVisibility(View.VISIBLE);
					commentTotalText.setText("0");
				}
				break;
			// Ends the refresh started on notice screens, which load nothing.
			case 10:// 公告详情
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				break;
			case 11:
				progressDialog.cancel();
				Toast.makeText(MessageDetailActivity.this, "分享成功 ",Toast.LENGTH_LONG).show();
				break;
			case 12:
				progressDialog.cancel();
				// The share error type is chosen by the exception object's simple class name; both
				// missing-client cases show the same text.
				if ("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
					shareStatus = getResources().getString(R.string.wechat_client_inavailable);
				} else if ("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName())) {
					shareStatus = getResources().getString(R.string.wechat_client_inavailable);
				} else {
					shareStatus = getResources().getString(R.string.share_failed);
				}
				Toast.makeText(MessageDetailActivity.this, shareStatus, Toast.LENGTH_LONG).show();
				break;
			case 13:
				progressDialog.cancel();
				Toast.makeText(MessageDetailActivity.this, "分享取消",Toast.LENGTH_LONG).show();
				break;
			// Clears every loading indicator without any message.
			case 14:
				loadingDialog.dismiss();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				progressBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * For the home and gallery modes, returns result code 12 with the position, the current post
	 * and the comment count so the list can update that row. It then opens MainActivity when the
	 * app reports itself active, and finishes.
	 */
	private void finishWithResult() {
		// 如果是从首页或者动态广场跳转过来的
		if (action.equals("action_gallery_to_detail")
				|| action.equals("从主页跳转到动态详情页面")) {// 动态广场、首页
			Intent intentdata = new Intent();
			intentdata.putExtra("position", position);
			intentdata.putExtra("object", trend);
			intentdata.putExtra("INTENT_COMMENT_TOTAL_COUNT", commentCount);
			// 12 is a custom result code the caller must check for, not RESULT_OK.
			setResult(12, intentdata);
		}
		// Brings up the main screen before this one closes.
		if (EETOPINApplication.getInstance().isActive()) {
			startActivity(new Intent(MessageDetailActivity.this, MainActivity.class));
		}
		finish();
	}

	/**
	 * Users cannot praise their own post or praise twice. is_praise is set to 1 before the request
	 * so a second tap is refused while it is in flight, and the callbacks roll it back on failure.
	 */
	private void praiseTrend() {
		if (trend == null) {
			return;
		}
		String userId = EETOPINApplication.sharedPrefs.getString("userId", "-1");
		String userName = SharedPrefs.getInstance("sharedpref", this).getString("name", "");
		String entId = EETOPINApplication.sharedPrefs.getString("ent_id", "-1");
		// Compares the stored user id with the author id; "-1" is the default when no id is
		// stored.
		if (trend != null && userId.equals(trend.getUser_id())) {
			Toast.makeText(this, "不能赞自己的动态", Toast.LENGTH_SHORT).show();
			return;
		}
		if (trend != null && trend.getIs_praise() == 1) {
			Toast.makeText(this, "已经赞过此动态", Toast.LENGTH_SHORT).show();
			return;
		}
		// Set before the request so a second tap during the call gets the already-praised toast.
		trend.setIs_praise(1);

		String urlString = Configuration.HTTP_HOST + "weibo/praise";
		HashMap<String, String> params = RequestParams.praiseParams(userId, entId, trend.getW_id(), userName, trend.getUser_id());
		AppUtils.log("MessageDetailActivity", "http params : " + params.toString());
		HttpClient.post(urlString, params, new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				parsePraiseResult(result, trend);
			}
			
			@Override
			public void onResponseFail(String error) {
				// A transport failure restores is_praise to 0, then the button state is taken from
				// that value.
				MessageDetailActivity.this.trend.setIs_praise(0);
				if (trend.getIs_praise() == 1) {
					zanButton.setSelected(true);
				} else {
					zanButton.setSelected(false);
				}
			}
		});
	}

	/**
	 * Avatar URLs shown in the praise and repost grids, capped at 7 plus a "more" cell; they are
	 * created in initAvatarGrids.
	 */
	private ArrayList<String> zanAvatarNames;
	private ArrayList<String> transpondAvatarNames;
	/**
	 * Passes taps on praise avatars to onZanAvatarClick; long presses do nothing.
	 */
	public ItemActionListener zanListener = new ItemActionListener() {
		@Override
		public void onItemLongClick(Object obj) {
		}

		@Override
		public void onItemClick(int position) {
			onZanAvatarClick(position);
		}
	};

	public ItemActionListener transpondListener = new ItemActionListener() {
		@Override
		public void onItemLongClick(Object obj) {
		}

		@Override
		public void onItemClick(int position) {
			onTranspondAvatarClick(position);
		}
	};
	
	/**
	 * Tapping a comment starts a reply to it. A long press offers copy, plus delete on the user's
	 * own comments.
	 */
	public ItemActionListener commentListener = new ItemActionListener() {

		@Override
		public void onItemLongClick(Object data) {
			if (! (data instanceof Comment) ){
				return;
			} 
			final Comment comment= (Comment) data;
			String[] items;
			// Only the author's own comments get the second item, so index 1 in the dialog always
			// means delete.
			if(comment.getUser_id().equals(myUserId)){  // 评论自己的
				items = new String[] { "复制", "删除"} ;
			}else{
				items = new String[] { "复制"};
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(MessageDetailActivity.this);
			builder.setItems(items, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int witch) {
					switch (witch) {
					case 0:
						AppUtils.copy(MessageDetailActivity.this, comment.getContent());
						break;
						
					// Removes the comment from the list, the count, trend and the header at once,
					// then sends the delete to the server in the background.
					case 1:
						deleteComment(comment.getComment_id(), trend.getW_id());
						commentCount = commentCount - 1;
						comments.remove(comment);
						commentListHolder.setCommentList(comments);
						trend.setCommentList(commentListHolder);
						trend.setComment_count(commentCount);
						commentTotalText.setText(commentCount + "");
						commentAdapter.setData(comments);
						break;

					default:
						break;
					}
				}
			});
			builder.show();
			
		}

		@Override
		public void onItemClick(int position) {
			onCommentItemClick(position);
		}
	};

	/**
	 * Each text view copies its source field, not the shown text, so the raw title or content is
	 * copied rather than the emoticon-rendered text. Notice views read from notice in notice mode
	 * and from trend otherwise.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.msg_detail_title:
			clipboardText = trend.getTitle();
			showCopyDialog();
			break;
		case R.id.msg_detail_content:
			clipboardText = trend.getContent();
			showCopyDialog();
			break;
		case R.id.msg_detail_zhuanfa_content:
			clipboardText = trend.getParentContent();
			showCopyDialog();
			break;
		case R.id.notice_detail_title:
			// On notice layouts backed by trend, the title comes from trend.
			clipboardText = isNoticeMode ? notice.getTitle() : trend.getTitle();
			showCopyDialog();
			break;
		case R.id.notice_detail_content:
			clipboardText = isNoticeMode ? notice.getContent() : trend.getContent();
			showCopyDialog();
			break;
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	/**
	 * A one-item dialog; tapping it writes clipboardText through the text-only ClipboardManager.
	 */
	private void showCopyDialog() {
		final CharSequence[] items = { getString(R.string.copy) };
		AlertDialog dlg = new AlertDialog.Builder(MessageDetailActivity.this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(clipboardText);
			}
		}).create();

		dlg.show();
	}
	
	/**
	 * Rebuilds the praise avatar list from trend's praise user list, capped at 7 avatars plus
	 * "more" when there are more than 8, hides the praise row when nobody has praised, and sets
	 * the icon from is_praise.
	 */
	private void refreshPraiseView() {
		ArrayList<HashMap<String, String>> arrayList = trend.getPraiseUserInfoList();
		int size = arrayList.size();
		if (size > 0) {
			zanAvatarNames.clear();
			for (int i = 0; i < arrayList.size(); i++) {
				HashMap<String, String> tempMap = arrayList.get(i);
				String tempUrl = tempMap.get("avtar_path");
				zanAvatarNames.add(tempUrl);
			}
			// With 9 praisers, indexes 7 and 8 are removed and "more" is added, leaving 8 cells;
			// exactly 8 praisers show all 8 avatars.
			if (size > 8) {
				zanAvatarNames.subList(7, size).clear();
				zanAvatarNames.add("more");
			}
			zanLayout.setVisibility(View.VISIBLE);
			zanAdapter.notifyDataSetChanged();
		} else {
			zanLayout.setVisibility(View.GONE);
		}
		
		 if (trend.getIs_praise() == 1) {
			 zanIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_zan_press));
		 } else {
			 zanIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_zan));
		 }
	}
	
	/**
	 * Clears the reply target so the next comment goes to the post.
	 */
	private void resetReplyState(){
		replyMode = 0;
		selectedComment = null;
	}
	
	/**把新评论插入到本地评论列表*/
	private void insertLocalComment(Comment comment){
		// The empty hint is removed once the first comment appears.
		if(noCommentText.isShown()){
			noCommentText.setVisibility(View.GONE);
		}
		if(comment == null)
			comment = new Comment();
		// An empty id marks the comment as pending. The receiver fills it in, and until then
		// onCommentItemClick ignores taps on it.
		comment.setComment_id("");
		// Creation time in seconds, matching the other comments; milliseconds divided by 1000 keep
		// only whole seconds.
		comment.setGmt_create((System.currentTimeMillis()/1000) +"");
		comment.setReply_user_name(EETOPINApplication.sharedPrefs.getString("name",""));
		comment.setUser_head_image(EETOPINApplication.sharedPrefs.getString("avatar_path", ""));
        
        // New comments go to index 0 so the receiver, which reads only the first element, finds
        // this one; the list then scrolls back to the top.
        comments.add(0, comment);
		commentListHolder.setCommentList(comments);
		trend.setCommentList(commentListHolder);
		trend.setComment_count(commentCount);
		commentAdapter.setData(comments);
		listView.smoothScrollToPosition(0);
		commentTotalText.setText(commentCount + "");
        Utility utility = new Utility();
        utility.setListViewHeightBasedOnChildren(listView);
	}
	
	/**
	 * Handles the composer's success broadcast, which carries the new comment's server id in
	 * "c_id".
	 */
	class CommentSuccessReceiver extends BroadcastReceiver {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			} else {
				String actionString = intent.getAction();
				if ("ACTION_SEND_COMMENT_SUCCESSFUL".equals(actionString)) {
					String comment_id = intent.getStringExtra("c_id");
					// Only the first comment is checked, and its id is set only if still empty.
					// This relies on insertLocalComment having placed the new comment at index 0.
					Comment commentItem  = comments.get(0);
					if (commentItem.getComment_id().isEmpty()) {// 赋予ID值
						commentItem.setComment_id(comment_id);
					}
				}
			}
		}
	}
}

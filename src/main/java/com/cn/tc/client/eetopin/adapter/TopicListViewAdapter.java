/*
 * Binds a list of Topic objects to list rows that show the author avatar and name, the title text,
 * the first image, up to four praiser avatars and up to three comments. Most tappable row views
 * share one ClickListener class that switches on the clicked view's id. The adapter reads from its
 * own copy of the list given to the constructor or refresh, so positions index that copy. Praising
 * posts a request whose success path updates the Topic in place, stores counts through TopicDao
 * and redraws the rows. Sharing fills the share fields in showSharePopwindow before the grid
 * listener reads them, and results come back through the Handler field as toasts.
 */
package com.cn.tc.client.eetopin.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.ImgSwitchActivity;
import com.cn.tc.client.eetopin.activity.PersonTrendActivity;
import com.cn.tc.client.eetopin.activity.ReleaseTrendsActivity;
import com.cn.tc.client.eetopin.activity.SendSinaweiboShareActivity;
import com.cn.tc.client.eetopin.activity.TopicSendCommentActivity;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.CircularImage;
import com.cn.tc.client.eetopin.custom.SelectPicPopupWindow;
import com.cn.tc.client.eetopin.dao.TopicDao;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.entity.TopicComment;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.MyItemClick;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.ImageLoadingListener;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.cn.tc.client.eetopin.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.ShareUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.qcloud.chat.utils.TCIMUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class TopicListViewAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list reference. Rows are drawn from datalist instead, so later changes to
	 * the caller's list appear only after refresh is called.
	 */
	private List<Topic> datalist_src;
	private Activity activity;
	/**
	 * Private copy that getCount, getItem and getView read. Each constructor or refresh call
	 * refills it from the given list.
	 */
	private ArrayList<Topic> datalist = new ArrayList<Topic>();
	private ListView listview;
	private int type;
	PopupWindow commentPopupWindow = null;
	private View mainLayoutView;
	/**
	 * Line limit used by MyOpenTask: text with more than this many lines makes the companion view
	 * visible.
	 */
	private int MAXLINE = 6;
	final int REQUESTCODE_COMMENT = 22;
	/**
	 * Passed to startActivityForResult when the comment screen is opened, so the hosting
	 * activity's onActivityResult receives this code when that screen returns.
	 */
	final int REQUESTCODE_TOPIC_COMMENT = 23;
	final int REQUESTCODE_TOPIC_SHARE = 24;
	static final int REQUESTCODE_TOPIC_DETAIL = 24;
	/**
	 * One listener instance is shared by every avatar and comment-picture load, so the fade-in
	 * decision is keyed only on the image URI.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private MyItemClick onItemClick;
	/**
	 * user_id, user_name, global_user_id and ent_id are read once in the constructor. user_id
	 * falls back to "0" and is used in the praise self-check and in the share link.
	 */
	private String user_id;
	private String user_name;
	private String global_user_id;
	private String ent_id;
	private String avtar_path;
	private static final String TAG = "ListViewAdapter------>";
	/**
	 * shareTitle, shareContent, netImageUrl, topic_link_url, topicID and topic_entID are written
	 * by showSharePopwindow and read later by the share grid listener, the handler and
	 * shareStatics. They always describe the most recently chosen topic, not a per-row value.
	 */
	private String shareTitle;
	private String shot_name;
	/**
	 * Shown before the first two share actions start. It is cancelled in the handler when a
	 * SHARE_SUCCESS, SHARE_CANCEL or SHARE_ERROR message arrives.
	 */
	private ProgressDialog loadDataProgressDialog;
	private static final int FLAG_SYNC_DIALOG = 0;
	private SelectPicPopupWindow menuWindow;
	private String shareContent;
	private String netImageUrl;
	private String topic_link_url;
	private IWXAPI api;
	private static final int THUMB_SIZE = 150;
	int screenWidth, screenHeight;
	private String topicID;
	private String topic_entID;
	/**
	 * Values for Message.what. Share callbacks and request parsers post these to handler instead
	 * of touching views from the callback directly.
	 */
	private static final int SHOW_TOAST = 0;
	private static final int NETWORK_ERROR = 1;
	private static final int DELETE_OK = 2;
	private static final int DELETE_FAILED = 3;
	private static final int DELETE_LOCAL_OK = 4;
	private static final int ZAN_SUCCESS = 5;
	private static final int ZAN_FAILED = 6;
	private static final int SHARE_SUCCESS = 7;
	private static final int SHARE_ERROR = 8;
	private static final int SHARE_CANCEL = 9;
	private SharedPref mSharedPreferences;// 配置信息

	/**
	 * Copies dataList into datalist while also keeping the original reference. Builds the progress
	 * dialog, caches the screen size for popup offsets, and reads the current user's identity from
	 * the "sharedpref" store. String defaults apply when a key is missing.
	 */
	public TopicListViewAdapter(Activity activity, List<Topic> dataList,
			ListView listview, View mainLayoutView, MyItemClick onItemClick) {
		this.activity = activity;
		datalist.clear();
		datalist.addAll(dataList);
		this.datalist_src = dataList;
		this.listview = listview;
		this.type = type;
		this.mainLayoutView = mainLayoutView;
		this.onItemClick = onItemClick;
		loadDataProgressDialog = new ProgressDialog(activity);
		loadDataProgressDialog.setMessage(activity
				.getString(R.string.processing));
		screenWidth = Utils.getScreenWidth(activity);
		screenHeight = Utils.getScreenHeight(activity);
		mSharedPreferences = SharedPref.getInstance("sharedpref", activity);
		user_id = mSharedPreferences.getSharePrefString("userId", "0");
		ent_id = mSharedPreferences.getSharePrefString("ent_id",
				"0");
		user_name = mSharedPreferences.getSharePrefString("nickname", "");
		global_user_id = mSharedPreferences.getSharePrefString("global_user_id", "0");
	}

	/**
	 * Always points datalist_src at the new list. The copy is rebuilt only when the lists differ
	 * under List.equals, which compares elements in order with their own equals.
	 * notifyDataSetChanged runs either way, so rows redraw even when the copy is kept because
	 * in-place edits leave the elements equal.
	 */
	public void refresh(List<Topic> datalist) {
		this.datalist_src = datalist;
		if (!this.datalist.equals(datalist)) {
			this.datalist.clear();
			this.datalist.addAll(datalist);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/**
	 * Recycles convertView through the ViewHolder stored in its tag. Because a recycled row still
	 * carries another topic's state, each section below sets visibility, text and images
	 * explicitly for this topic, and the click listeners are replaced on every bind.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final Topic topic = datalist.get(position);
		// Inflated without a parent only on first use. Later calls for the same recycled row skip
		// the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.topic_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.headView = (CircularImage) convertView
					.findViewById(R.id.head_imgae);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.name_text);
			viewHolder.trend_time = (TextView) convertView
					.findViewById(R.id.msg_time);
			viewHolder.delete_tv = (ImageView) convertView
					.findViewById(R.id.subhomepage_delete);
			viewHolder.btnChat = (TextView)convertView.findViewById(R.id.subhomepage_chat);
			viewHolder.trend_text = (TextView) convertView
					.findViewById(R.id.content_text);
			viewHolder.trend_img = (ImageView) convertView
					.findViewById(R.id.content_img);
			viewHolder.showbtn_zhuanfa = (TextView) convertView
					.findViewById(R.id.subhomepage_list_btn_2);
			viewHolder.showbtn_liuyan = (TextView) convertView
					.findViewById(R.id.subhomepage_list_btn_3);
			viewHolder.showbtn_zan = (TextView) convertView
					.findViewById(R.id.subhomepage_list_btn_4);
			viewHolder.zan_layout = (RelativeLayout) convertView
					.findViewById(R.id.subhomepage_zan_layout);
			viewHolder.zan_count_text = (TextView) convertView
					.findViewById(R.id.subhomepage_zan_layout_text);
			viewHolder.zan_headImage_layout = (LinearLayout) convertView
					.findViewById(R.id.subhomepage_zan_layout_headImageLayout);
			viewHolder.comment_layout = (LinearLayout) convertView
					.findViewById(R.id.subhomepage_comment_layout);
			viewHolder.comment_layout_more = convertView
					.findViewById(R.id.subhomepage_comment_layout_all);
			viewHolder.commentMore = (TextView) convertView
					.findViewById(R.id.subhomepage_comment_all);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Resets views that only some topics show, so a recycled row does not keep another topic's
		// comments or delete icon.
		viewHolder.comment_layout.setVisibility(View.GONE);
		viewHolder.delete_tv.setVisibility(View.GONE);
		
		// The count text appears only when praise_num exceeds 4, and at most four avatars are
		// drawn. For example, praise_num 7 with 7 users shows the count text and the first 4
		// avatars, while praise_num 3 hides the text.
		if (topic.getPraiseUserInfoList().size() > 0) {
			viewHolder.zan_layout.setVisibility(View.VISIBLE);
			if (topic.getPraise_num() > 4) {
				viewHolder.zan_count_text.setVisibility(View.VISIBLE);
				String textNum = String.format(activity.getResources()
						.getString(R.string.count_praise),
						topic.getPraise_num());
				viewHolder.zan_count_text.setText(textNum);
			} else {
				viewHolder.zan_count_text.setVisibility(View.GONE);
			}

			ArrayList<HashMap<String, String>> listTemp = null;
			if (topic.getPraiseUserInfoList().size() > 4) {
				// subList returns a view rather than an ArrayList, so the first four entries are
				// copied into a new ArrayList to match addHeadImage's parameter type.
				listTemp = new ArrayList<HashMap<String, String>>();
				listTemp.addAll(topic.getPraiseUserInfoList().subList(0, 4));
			} else {
				listTemp = topic.getPraiseUserInfoList();
			}
			addHeadImage(activity, viewHolder.zan_headImage_layout, listTemp);
		} else {
			viewHolder.zan_layout.setVisibility(View.GONE);
		}

		// At most three comments are drawn from the list. The "view all" row depends on
		// comment_num, not on the list size. For example, a list of 2 with comment_num 5 shows 2
		// comments plus a row reading the total of 5.
		if (topic.getCommentList() != null
				&& topic.getCommentList().getCommentList().size() > 0) {
			viewHolder.comment_layout.setVisibility(View.VISIBLE);
			List<TopicComment> tempList = null;
			if (topic.getCommentList().getCommentList().size() <= 3) {
				tempList = topic.getCommentList().getCommentList();
			} else {
				tempList = topic.getCommentList().getCommentList().subList(0, 3);
			}
			addCommentView(activity, viewHolder.comment_layout, tempList,
					position, topic);
			if (topic.getComment_num() > 3) {
				viewHolder.comment_layout_more.setVisibility(View.VISIBLE);
				viewHolder.commentMore.setText("查看所有" + topic.getComment_num()
						+ "条评论");
			} else {
				viewHolder.comment_layout_more.setVisibility(View.GONE);
			}
		} else {
			viewHolder.comment_layout.setVisibility(View.GONE);
			viewHolder.comment_layout_more.setVisibility(View.GONE);
		}
		
		// Sets the placeholder before the asynchronous load starts, so a recycled row does not
		// briefly show the previous author's avatar.
		viewHolder.headView.setImageResource(R.drawable.def_face_square);
		viewHolder.nameText.setText(topic.getShot_name());
		UniversalImageLoader.getInstance().displayImage(Utils.getSmallHeadUrl(topic.getAvtar_path()), viewHolder.headView);

		// An empty or null title falls back to a fixed placeholder string. Both paths pass through
		// ReplaceAllFace so face codes in the text are converted.
		if (!TextUtils.isEmpty(topic.getTitle())) {
			StringBuffer buf = new StringBuffer();
			buf.append(topic.getTitle());
			viewHolder.trend_text.setText(ReplaceAllFace.getreplaceface(activity, buf.toString()));
		} else {
			viewHolder.trend_text.setText(ReplaceAllFace.getreplaceface(activity, "空"));
		}
		if (topic != null && topic.getIs_praise() == 1) {
			updateZanBtn(viewHolder.showbtn_zan, true);
			viewHolder.showbtn_zan.setTextColor(activity.getResources().getColor(R.color.green));
		} else {
			updateZanBtn(viewHolder.showbtn_zan, false);
			viewHolder.showbtn_zan.setTextColor(activity.getResources().getColor(R.color.color_homepage_text));
		}

		Utils.log(TAG, "viewHolder.trend_text==" + viewHolder.trend_text.getLineCount());

		// Status 0 shows the formatted modified time, or "N/A" when that time is 0, and loads the
		// first image. Any other status shows an empty time and only the default image.
		if (topic.getStatus() == 0) {
			if (topic.getGmt_modified() != 0) {
				viewHolder.trend_time.setText(TimeUtils.FormatTimeForm(topic.getGmt_modified()));
			} else {
				viewHolder.trend_time.setText("N/A");
			}
			viewHolder.trend_img.setImageResource(R.drawable.jiwai_group_img_default);
			if (!TextUtils.isEmpty(topic.getImages())) {
				// Only the first comma-separated address is displayed, using its middle-size URL.
				// The full list is opened when the image is tapped.
				String[] address_str = topic.getImages().split(",");
				UniversalImageLoader.getInstance().displayImage(	Utils.getMiddleHeadUrl(address_str[0]),	viewHolder.trend_img);
			}
		} else {
			viewHolder.trend_time.setText("");
			viewHolder.trend_img.setImageResource(R.drawable.jiwai_group_img_default);
		}

		// Fresh listeners are created on every bind, so each one captures this topic and position.
		// Reusing old listeners on a recycled row would act on the wrong topic.
		convertView.findViewById(R.id.layout_clickarea).setOnClickListener(
				new ClickListener(topic, position));
		viewHolder.trend_text.setOnClickListener(new ClickListener(topic,
				position));
		viewHolder.trend_img
				.setOnClickListener(new ClickListener(topic, position));
		viewHolder.headView.setOnClickListener(new ClickListener(topic,
				position));
		viewHolder.delete_tv.setOnClickListener(new ClickListener(topic,position));
		viewHolder.btnChat.setOnClickListener(new ClickListener(topic, position));
		viewHolder.showbtn_liuyan.setOnClickListener(new ClickListener(topic,position));
		viewHolder.showbtn_zhuanfa.setOnClickListener(new ClickListener(topic,position));
		// Only the praise button is passed as the third argument. ClickListener hands that view on
		// to praise.
		viewHolder.showbtn_zan.setOnClickListener(new ClickListener(topic, position, viewHolder.showbtn_zan));

		return convertView;
	}

	private void drawLeft(TextView v, int res) {
		v.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
	}

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		private CircularImage headView;
		private TextView nameText;
		private TextView trend_time;
		private TextView trend_text;
		private ImageView trend_img;
		private RelativeLayout zan_layout;
		private LinearLayout zan_headImage_layout;
		private TextView zan_count_text;
		private LinearLayout comment_layout;
		private TextView showbtn_zhuanfa;
		private TextView showbtn_liuyan;
		private TextView showbtn_zan;
		View comment_layout_more;
		TextView commentMore;
		private ImageView delete_tv;
		private TextView btnChat;
	}

	/**
	 * Dispatches on the clicked view's id. topic and position are captured when the row is bound,
	 * and view is set only by the three-argument constructor.
	 */
	class ClickListener implements View.OnClickListener {
		Topic topic;
		int position;
		View view;
		public ClickListener(Topic topic, int position) {
			this.topic = topic;
			this.position = position;
		}
		
		public ClickListener(Topic topic) {
			this.topic = topic;
		}
		
		public ClickListener(Topic topic, int position, View view) {
			this.topic = topic;
			this.position = position;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			// Some cases have no break and fall through on purpose. subhomepage_share runs the
			// list_btn_2 share path, subhomepage_comment runs the list_btn_3 comment path, and
			// subhomepage_zan_view runs the list_btn_4 praise path.
			switch (v.getId()) {
			case R.id.notice_imgae:
				intent = new Intent(activity, PersonTrendActivity.class);
				intent.setAction("action_notice_to_trend");
				intent.putExtra("ent_id", topic.getEnt_id());
				activity.startActivity(intent);
				break;
			case R.id.subhomepage_delete:
				// Both branches show the same confirmation dialog. Only for a nonzero status does
				// confirming post DELETE_LOCAL_OK to handler, with the row position in arg1.
				if (topic.getStatus() == 0) {
					Dialog dialog = new AlertDialog.Builder(activity)
							.setTitle("注意")
							.setMessage("确定删除这条动态吗 ?")
							.setPositiveButton("确定",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
										}
									})
							.setNegativeButton("取消",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
										}
									}).create();
					dialog.show();
				} else {
					Dialog dialog = new AlertDialog.Builder(activity)
							.setTitle("注意")
							.setMessage("确定删除这条动态吗 ?")
							.setPositiveButton("确定",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
										Message msg = handler.obtainMessage();
										msg.what=DELETE_LOCAL_OK;
										msg.arg1 = position;
										handler.sendMessage(msg);
										}
								}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
											}
									}).create();
					dialog.show();
				}
				break;
			case R.id.subhomepage_chat:
				goChatActivity(topic);
			    break;
			case R.id.subhomepage_groupIm:
				// An empty group id or "0" shows a dissolved-group toast. Any other id goes to
				// checkRoomMemberNum.
				if (TextUtils.isEmpty(topic.getG_id())|| topic.getG_id().equals("0")) {
					Toast.makeText(activity, "对不起，该群已被解散",	Toast.LENGTH_SHORT).show();
				} else {
					checkRoomMemberNum(topic);
				}
				break;
			case R.id.subhomepage_share:
				/* share*/
			case R.id.subhomepage_list_btn_2:	
				// These ids are written to application preferences because shareStatics reads
				// topic_id and topic_ent_id back from there once a share completes, after this
				// listener has returned.
				EETOPINApplication.mSharedPref.putSharePrefString("topic_id", topic.getTopic_id());
				EETOPINApplication.mSharedPref.putSharePrefString("topic_ent_id", topic.getEnt_id());
				showSharePopwindow(topic);
				break;
			case R.id.subhomepage_zhuanfa:
				// Forwarding is offered only for status 0 topics. The topic and its row position
				// travel as intent extras.
				if(topic.getStatus()==0){
					intent = new Intent(activity, ReleaseTrendsActivity.class);
					intent.setAction("TRANSPOND_RELEASE");
					intent.putExtra("INTENT_EXTRA_TREND", topic);
					intent.putExtra("INTENT_EXTRA_TREND_POSITION", position);
					activity.startActivity(intent);
				}
				break;
			case R.id.subhomepage_comment:
				/* comment*/
			case R.id.subhomepage_list_btn_3:
				// Opened for a result with REQUESTCODE_TOPIC_COMMENT, passing the topic and its
				// row position.
				intent = new Intent(activity, TopicSendCommentActivity.class);
				intent.putExtra("PARAMS_TOPIC_DATA_FOR_COMMENT", topic);
				intent.putExtra("position", position);
				activity.startActivityForResult(intent,	REQUESTCODE_TOPIC_COMMENT);
				break;
			case R.id.subhomepage_zan_view:
				/* praise*/
			case R.id.subhomepage_list_btn_4:
				// Praise is attempted only for status 0 topics. The captured view is forwarded to
				// praise.
				if(topic.getStatus()==0){
					praise(topic, view);
				}
				break;
			case R.id.head_imgae:
				if (topic == null) {
					return;
				}
				break;
			case R.id.content_text:
			case R.id.layout_clickarea:
				if (onItemClick != null)
					onItemClick.onItemClick(position);
				break;
			case R.id.content_img:
				// The tap opens every comma-separated address. The length check covers strings
				// such as ",", which split into an empty array because trailing empty entries are
				// dropped.
				if (!TextUtils.isEmpty(topic.getImages())) {
					String[] address_str = topic.getImages().split(",");
					if (address_str.length > 0) {
						Intent intent2 = new Intent(activity,
								ImgSwitchActivity.class);
						intent2.setAction("action_scan_big_pic");
						intent2.putExtra("address_array", address_str);
						activity.startActivity(intent2);
					}
				}
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * Reads the share fields that showSharePopwindow set just before opening the menu. Grid
	 * positions 0 and 1 call the two ShareUtils methods. Position 2 starts
	 * SendSinaweiboShareActivity with the same content as extras.
	 */
	private AdapterView.OnItemClickListener shareGridviewItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			switch (arg2) {
			case 0:
				if (menuWindow != null) {
					menuWindow.dismiss();
				}
				// The dialog opens before the SDK call and is closed only by the handler when one
				// of the three SHARE_* messages arrives. Posting a Message keeps the toast and
				// dialog work on the handler's thread, whatever thread the callback arrives on.
				loadDataProgressDialog.show();
				ShareUtils.shareWeiChatMoments(shareTitle,
						shareContent, topic_link_url, "", netImageUrl,
						new PlatformActionListener() {
							public void onComplete(Platform plat, int action,
									HashMap<String, Object> res) {
								Message msg = new Message();
								msg.what = SHARE_SUCCESS;
								msg.obj = plat;
								handler.sendMessage(msg);
							}

							public void onError(Platform plat, int action,
									Throwable t) {
								// The Throwable itself is sent as msg.obj, because the handler
								// picks its error text from that object's class simple name.
								t.printStackTrace();
								Message msg = new Message();
								msg.what = SHARE_ERROR;
								msg.obj = t;
								handler.sendMessage(msg);
							}

							public void onCancel(Platform plat, int action) {
								Message msg = new Message();
								msg.what = SHARE_CANCEL;
								msg.obj = plat;
								handler.sendMessage(msg);
							}
						});
				break;
			case 1:
				if (menuWindow != null) {
					menuWindow.dismiss();
				}
				loadDataProgressDialog.show();
				ShareUtils.shareWeiChat(shareTitle, shareContent,
						topic_link_url, "", netImageUrl,
						new PlatformActionListener() {
							public void onComplete(Platform plat, int action,
									HashMap<String, Object> res) {
								Message msg = new Message();
								msg.what = SHARE_SUCCESS;
								msg.obj = plat;
								handler.sendMessage(msg);
							}

							public void onError(Platform plat, int action,
									Throwable t) {
								t.printStackTrace();
								Message msg = new Message();
								msg.what = SHARE_ERROR;
								msg.obj = t;
								handler.sendMessage(msg);
							}

							public void onCancel(Platform plat, int action) {
								Message msg = new Message();
								msg.what = SHARE_CANCEL;
								msg.obj = plat;
								handler.sendMessage(msg);
							}
						});
				break;

			case 2:
			
				// This branch starts an activity instead of calling the SDK, so it shows no
				// progress dialog and posts no SHARE_* message.
				if (menuWindow != null) {
					menuWindow.dismiss();
				}

				Intent intent_share = new Intent(activity,
						SendSinaweiboShareActivity.class);
				intent_share.putExtra(
						"PARAMS_SINA_WEIBO_SHARE_CONTENT",
						shareContent);
				intent_share.putExtra(
						"PARAMS_SINA_WEIBO_SHARE_TITLE", shareTitle);
				intent_share.putExtra("PARAMS_SINA_WEIBO_SHARE_URL",
						topic_link_url);
				intent_share.putExtra("PARAMS_QQZONE_NET_URL",
						netImageUrl);
			  intent_share.putExtra("topic_ent_id",topic_entID);	
				activity.startActivity(intent_share);
				
				break;
		
			default:
				break;
			}
		}

	};

	private void joinRoom(Topic topic,int history) {
	}

	private void checkRoomMemberNum(Topic tp) {
	}

	protected void doFirstJoinGroup(Topic tp) {
	}
	
	/**
	 * Offsets are fixed for 720-wide screens and for 800x1280. Otherwise they scale by integer
	 * division, which truncates before multiplying. For 1080x1920: 1080/480=2 gives width -500,
	 * and 1920/800=2 gives height -90. For 480x800 the results are -250 and -45.
	 */
	private void showCommentPopuwindow(final Topic topic, final ImageView view, int position) {
		int width = 0;
		int height = 0;
		if (screenWidth == 720 || ((screenWidth == 800) && screenHeight == 1280)) {

			width = -330;
			height = -60;

		} else {

			width = screenWidth / 480 * 250 * -1;
			height = screenHeight / 800 * 45 * -1;
		}

		LayoutInflater inflater = LayoutInflater.from(activity);
		View pop_view = inflater.inflate(R.layout.home_more_layout, null);
		// Created with focusable true and wrapped content size, and rebuilt on every call.
		commentPopupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		commentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		ImageView comment_tv = (ImageView) pop_view.findViewById(R.id.subhomepage_comment);
		ImageView zhuanfa_tv = (ImageView) pop_view.findViewById(R.id.subhomepage_zhuanfa);
		zhuanfa_tv.setVisibility(View.GONE);	
		ImageView share_view = (ImageView) pop_view.findViewById(R.id.subhomepage_share);
		ImageView zan_view = (ImageView) pop_view.findViewById(R.id.subhomepage_zan_view);
		ImageView groupim_view = (ImageView) pop_view.findViewById(R.id.subhomepage_groupIm);
		ImageView subhomepage_share = (ImageView) pop_view.findViewById(R.id.subhomepage_share);	
		subhomepage_share.setVisibility(View.VISIBLE);
		
		// Fewer than 10 members picks the plain group icon. 10 or more picks the hot variant.
		if(topic.getMember_num()<10){
			groupim_view.setImageResource(R.drawable.icon_home_groupim_new);
		}else{
			groupim_view.setImageResource(R.drawable.icon_home_groupim_new_hot);
		}
		
		// Uses the same empty-or-"0" group id test as the subhomepage_groupIm click case, so the
		// icon is hidden whenever that click would only show the dissolved-group toast.
		if (TextUtils.isEmpty(topic.getG_id())|| topic.getG_id().equals("0")) {
			groupim_view.setVisibility(View.GONE);
		} else {
			groupim_view.setVisibility(View.VISIBLE);
		}
		
		comment_tv.setOnClickListener(new ClickListener(topic,position));
		zhuanfa_tv.setOnClickListener(new ClickListener(topic, position));
		share_view.setOnClickListener(new ClickListener(topic, position, share_view));
		zan_view.setOnClickListener(new ClickListener(topic, position, zan_view));
		groupim_view.setOnClickListener(new ClickListener(topic,position, groupim_view));
		subhomepage_share.setOnClickListener(new ClickListener(topic,position, subhomepage_share));

		commentPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Restores the anchor's "more" icon whenever the popup closes, by any means.
		commentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				view.setImageResource(R.drawable.icon_home_more);
			}
		});
		commentPopupWindow.showAsDropDown(view, width, height);
	}

	/**
	 * 添加头像列表
	 * 
	 * @param context
	 * @param layout
	 * @param headImageList
	 */
	private void addHeadImage(Context context, LinearLayout layout,
			ArrayList<HashMap<String, String>> headImageList) {
		// A null list is treated as empty, so the layout is only cleared.
		if (headImageList == null) {
			headImageList = new ArrayList<HashMap<String, String>>();
		}

		// Clearing first matters because the layout belongs to a recycled row, and appending would
		// otherwise pile avatars from earlier binds.
		layout.removeAllViews();

		if (layout != null) {
			for (int i = 0; i < headImageList.size(); i++) {
				HashMap<String, String> map = headImageList.get(i);
				LinearLayout view = (LinearLayout) LayoutInflater
						.from(activity).inflate(R.layout.home_zan_headimage_view, null);
				ImageView headView = (ImageView) view.findViewById(R.id.home_page_zan_headImage);
				headView.setImageResource(R.drawable.def_face_square);
				// Reads the "avtar_path" key, the same key parsePraiseJson uses when it prepends
				// the current user's entry.
				UniversalImageLoader.getInstance().displayImage(map.get("avtar_path"),
								headView, animateFirstListener);
				// Made non-clickable so taps on an avatar are not consumed by the image itself.
				headView.setClickable(false);
				layout.addView(view);
			}
		}
	}

	/**
	 * 添加评论列表
	 * 
	 * @param context
	 * @param layout
	 * @param commentList
	 */
	private void addCommentView(Context context, LinearLayout layout,
			final List<TopicComment> commentList, final int position,final Topic topic) {
		// Clears the recycled layout first, then adds one inflated row per comment in list order.
		layout.removeAllViews();
		for (int i = 0; i < commentList.size(); i++) {
			final TopicComment comment = commentList.get(i);
			View commtentView = LayoutInflater.from(activity).inflate(R.layout.home_comment_list_item_layout,null);
			ImageView picView = (ImageView) commtentView.findViewById(R.id.comment_imageview);
			TextView content_text = (TextView) commtentView.findViewById(R.id.comment_content);
			TextView nametext = (TextView) commtentView.findViewById(R.id.comment_name);
			String reply = comment.getTo_user_id();
			// A reply target that is empty or "0" counts as no reply, and then a colon follows the
			// name. For example, to_user_id "0" with username "A" shows "A:", while any other
			// target shows "A".
			boolean noreply = TextUtils.isEmpty(reply) || reply.equals("0");
			nametext.setText(comment.getUsername()+ (noreply ? ":" : ""));
			content_text.setText(ReplaceAllFace.getreplaceface(context,comment.getContent()));
			// Only the first picture is shown as a thumbnail. Tapping it opens all of the
			// comment's pictures starting at index 0.
			if (comment.getPicUrlList().size() > 0) {
				String url = comment.getPicUrlList().get(0).imagePath;
				picView.setVisibility(View.VISIBLE);
				UniversalImageLoader.getInstance().displayImage(url, picView,animateFirstListener);
			} else {
				picView.setVisibility(View.GONE);
			}
			// Opens the comment screen with both the tapped comment and its topic, using the same
			// request code as a top-level comment.
			commtentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					/* commentlist */
					Intent intent_comment = new Intent(activity,
							TopicSendCommentActivity.class);
					intent_comment.putExtra("PARAMS_COMMENT_FOR_COMMENT",
							comment);
					intent_comment.putExtra("PARAMS_TOPIC_DATA_FOR_COMMENT",
							topic);
					intent_comment.putExtra("position", position);
					activity.startActivityForResult(intent_comment,
							REQUESTCODE_TOPIC_COMMENT);

				}
			});
			picView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Builds an array with one path per picture in list order. The length check
					// skips the launch when the comment has no pictures.
					String[] address_str = new String[comment.getPicUrlList().size()];
					for(int i=0;i<comment.getPicUrlList().size();i++){
						address_str[i] = comment.getPicUrlList().get(i).imagePath;
					}
					if (address_str.length > 0) {
						Intent intent2 = new Intent(activity, ImgSwitchActivity.class);
						intent2.putExtra("address_array", address_str);
						intent2.putExtra("address_array_pos", 0);
						intent2.setAction("action_scan_big_pic");
						activity.startActivity(intent2);
					}
				}
			});
			layout.addView(commtentView);
		}
	}

	/**
	 * Inflates a footer row whose text embeds comNum and appends it after any existing children.
	 */
	private void addFootView(Context context, LinearLayout layout, int comNum,
			final Topic topic, final int position) {
		LinearLayout footview = (LinearLayout) LayoutInflater.from(activity)
				.inflate(R.layout.home_comment_list_item_foot_layout, null);

		TextView content_text = (TextView) footview
				.findViewById(R.id.comment_all);
		content_text.setText("查看所有" + comNum + "条评论");
		layout.addView(footview);
	}

	/** 显示 "复制“ 的Dialog */
	private void showDialog(final TextView textview) {
		// Builds a one-item list dialog. Choosing it copies the TextView's current text through
		// the text-package ClipboardManager.
		Dialog dialog = new AlertDialog.Builder(activity)
				.setItems(new CharSequence[] { activity.getString(R.string.copy) }, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ClipboardManager ClipMan = (ClipboardManager) activity	.getSystemService(Context.CLIPBOARD_SERVICE);// 得到剪贴板管理器
								ClipMan.setText(textview.getText());
							}
						}).create();
		dialog.show();
	}

	/**
	 * Shows the copy dialog only for the four listed ids, and always copies the TextView given to
	 * its constructor rather than the long-pressed view.
	 */
	class ClickLongListener implements View.OnLongClickListener {

		TextView textview;

		public ClickLongListener(TextView textview) {
			this.textview = textview;
		}

		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.notice_title:
			case R.id.content_text:
			case R.id.parent_text:
			case R.id.notice_text:
				showDialog(textview);
				break;
			default:
				break;
			}
			// Returning false reports the long click as not consumed.
			return false;
		}

	}

	private void showSharePopwindow(Topic topic) {			
		// The share link is built by concatenation: the base from Configuration, the topic id,
		// then "/user_id/" with the current user and "/ent_id/" with the topic's enterprise id.
		topic_link_url = Configuration.TOPIC_LINK_URL + topic.getTopic_id()+ "/user_id/" + user_id + "/ent_id/" + topic.getEnt_id();
				
		String content = topic.getContent();
		shareTitle = topic.getTitle();
		topicID = topic.getTopic_id();
		topic_entID = topic.getEnt_id();
				
		// A non-empty title replaces the topic content as share text.
		if(!TextUtils.isEmpty(shareTitle)){
			content = "" + shareTitle;
		}
		// Text over 120 characters becomes its first 117 characters plus "...", so the result is
		// exactly 120. For example, a 200-character title yields 117 characters plus the ellipsis.
		// A null content with an empty title leaves shareContent null.
		if (content != null&& content.length() > 120) {
			int MAXLENG = 120;
			shareContent = content.substring(0,MAXLENG - 3) + "...";
		} else {
			shareContent = content;
		}
				
		// The first comma-separated image becomes netImageUrl. A null images string gives an empty
		// URL.
		if(topic.getImages()!=null){
			String[] images = topic.getImages().split(",");
			String url = images[0];
			if (images != null && images.length > 0) {
				netImageUrl = url;
			} else {
				netImageUrl = "";
			}
		}else{
			netImageUrl = "";
		}

		// A new menu is created for every share. It is anchored bottom-center on mainLayoutView,
		// and its item clicks go to shareGridviewItemClickListener.
		menuWindow = new SelectPicPopupWindow(activity,shareGridviewItemClickListener);
		menuWindow.showAtLocation(mainLayoutView,
				Gravity.CENTER | Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Share SDK callbacks and network responses post here instead of touching views directly, so
	 * toasts and the progress dialog run on the thread that built the adapter, whichever thread
	 * the callback arrives on.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
		switch (msg.what) {
		// A null obj shows nothing. parseShareStaticsJson sends its success message without obj,
		// so a successful statistics call stays silent.
		case SHOW_TOAST:
			if(msg.obj != null){
				Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
			break;
		case NETWORK_ERROR:
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case DELETE_FAILED:
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case ZAN_SUCCESS:
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case ZAN_FAILED:
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case SHARE_SUCCESS:
			// The success toast gets an extra suffix only when topic_entID equals that one fixed
			// value. shareStatics then reports the share to the server.
			boolean issanye=topic_entID.equals("25027");			
			loadDataProgressDialog.cancel();
			Toast.makeText(activity, "分享成功 " + (issanye?", 积分+1" : ""), Toast.LENGTH_LONG).show();	
			shareStatics();
			break;
		case SHARE_CANCEL:
			loadDataProgressDialog.cancel();
			Toast.makeText(activity, "分享取消", Toast.LENGTH_LONG).show();
			break;
		case SHARE_ERROR:
			loadDataProgressDialog.cancel();
			String text;
			// Exceptions are matched by simple class name. Both client-related names map to the
			// same string, and anything else uses the generic failure text.
			if("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())){
				text = activity.getResources().getString(R.string.wechat_client_inavailable);
			} else if("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName())){
				text = activity.getResources().getString(R.string.wechat_client_inavailable);
			} else {
				text = activity.getResources().getString(R.string.share_failed);
			}
			Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		}
	};
	
	/**
	 * Opens chat only when the topic has a non-empty global_user_id. Otherwise the tap does
	 * nothing.
	 */
	private void goChatActivity(Topic topic) {
		if(topic!=null&&!TextUtils.isEmpty(topic.getGlobal_user_id())){
			TCIMUtils.getInstance().goChatMerchantActivity(activity, topic);
		}
	}

	/**
	 * Refuses to praise the user's own topic or one already praised, each with a toast. Otherwise
	 * it posts the user and topic ids to "user/topicPraise". avtar_path is read here so that
	 * parsePraiseJson can add the user's avatar.
	 */
	private void praise(final Topic topic,View view) {
		SharedPref.getInstance("sharedpref",activity).getSharePrefString("name", "");
		SharedPref.getInstance("sharedpref",activity).getSharePrefString("ent_id", "-1");
		avtar_path = SharedPref.getInstance("sharedpref", activity).getSharePrefString("avatar_url", "");
		if(topic!=null&&this.user_id.equals(topic.getUser_id())){
			Toast.makeText(activity, "不能赞自己的动态", Toast.LENGTH_SHORT).show();
			return;
		}
		if(topic!=null&&topic.getIs_praise()==1){
			Toast.makeText(activity, "已经赞过此话题", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> params=JsonParam.getTopicPraiseParamsString(this.user_id, topic.getTopic_id());
		Utils.log(TAG, "http params : "+params.toString());
		RequestUtils.CreatePostRequest(Configuration.HTTP_HOST+ "user/topicPraise", params, new RequestResultListener() {
			
			@Override
			public void onResponseSuccess(String response) {
				parsePraiseJson(response, topic);
			}
			
			@Override
			public void onResponseFail(String response) {
			}
		});
	}

	/**
	 * On status code 0, the user's map is inserted at index 0 so their avatar is drawn first, and
	 * the count is incremented and is_praise set to 1. The rows are redrawn and the counts stored
	 * through TopicDao. For example, praise_num 4 becomes 5, which passes getView's >4 test and
	 * reveals the count text. A null response posts ZAN_FAILED with a fixed message.
	 */
	protected void parsePraiseJson(String response,final Topic topic) {
		Message msg = handler.obtainMessage();
		if(response != null){
			JSONObject jsonobj=DecryptionUtils.transtoObject(response);
			if(response!=null) {
				JSONStatus jsonStauts=JsonUtils.getStatus(jsonobj);
				if (jsonStauts.getStatus_code() == 0) {// success
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("user_id", this.user_id);
					map.put("avtar_path", avtar_path);
					topic.getPraiseUserInfoList().add(0, map);
					int praise_count = topic.getPraise_num();
					praise_count++;
					topic.setPraise_num(praise_count);
					topic.setIs_praise(1);
					notifyDataSetChanged();
					TopicDao.getInstance(activity).updateCount(topic);
					msg.what=ZAN_SUCCESS;
					msg.obj=activity.getResources().getString(R.string.topic_zan_success);
					handler.sendMessage(msg);
				} else {
					msg.what=ZAN_FAILED;
					msg.obj=jsonStauts.getError_msg();
					handler.sendMessage(msg);
				}
			}
		}else{
			msg.what=ZAN_FAILED;
			msg.obj=activity.getResources().getString(R.string.topic_zan_failed);
			handler.sendMessage(msg);
		}
	}
	
	private void updateZanBtn(TextView v,boolean isPressed) { 
		// setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set to
		// the drawable's minimum size first.
		Drawable img = activity.getResources().getDrawable(isPressed?R.drawable.icon_home_zan_press: R.drawable.icon_home_zan);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		v.setCompoundDrawables(img, null, null, null);
	}
	
	/**
	 * Builds the statistics URL from the ids stored in application preferences at click time, not
	 * from the topicID and topic_entID fields, which are only logged.
	 */
	protected void shareStatics() {				
		String url = JsonParam.shareStatic(Configuration.HTTP_HOST + "topicShare/updateShareStatic", 
				EETOPINApplication.mSharedPref.getSharePrefString("topic_ent_id", ""), EETOPINApplication.mSharedPref.getSharePrefString("userId", ""), 
				EETOPINApplication.mSharedPref.getSharePrefString("topic_id", ""), "1");
		Utils.log("share", "topic_id = " + topicID);
		Utils.log("share", "topic_Entid = " + topic_entID);
		Utils.log("share", "url=" + url);
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {
			
			@Override
			public void onResponseSuccess(String response) {
				parseShareStaticsJson(response);
			}
			
			@Override
			public void onResponseFail(String response) {
			}
		});
	}
	
	/**
	 * A null response posts nothing. A nonzero status code sends the server error message as a
	 * toast.
	 */
	protected void parseShareStaticsJson(String response) {
		Message msg = handler.obtainMessage();
		if (response != null) {
			JSONObject jsonobj = DecryptionUtils.transtoObject(response);
			JSONStatus jsonStatus = JsonUtils.getStatus(jsonobj);
			if (jsonStatus.getStatus_code() == 0) {
				msg.what=SHOW_TOAST;
				handler.sendMessage(msg);
			} else {
				msg.what=SHOW_TOAST;
				msg.obj=jsonStatus.getError_msg();
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * The static synchronized list is shared by every instance and only grows, so each URI fades
	 * in for 500 ms the first time it loads in the process. After that it is shown without
	 * animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
				  FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	 /**
	  * doInBackground returns at once. onPostExecute then runs on the main thread and compares
	  * text's line count with MAXLINE. For example, 7 lines shows Alltext, while 6 or fewer hides
	  * it.
	  */
	 private class MyOpenTask extends AsyncTask<Integer, Integer, Integer>{

		 	private TextView text,Alltext;
			public MyOpenTask(TextView text,TextView Alltext) {
				this.text = text;
				this.Alltext = Alltext;
			}
			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

			@Override
			protected Integer doInBackground(Integer... params) {
				return 1;
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);

				int linecount=text.getLineCount();
				Log.e("ListViewAdapter======", "linecount:"+linecount);
				if(linecount>MAXLINE){
					Alltext.setVisibility(View.VISIBLE);
				}else{
					Alltext.setVisibility(View.GONE);
				}
			}
		}
	 
}

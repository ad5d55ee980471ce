/*
 * Renders a feed of posts and notices as list rows and carries out the actions a row offers:
 * praise, comment, repost, delete, hide a notice, chat and share. getView reads the inherited
 * datalist to fill a recycled row. It creates a ClickListener per tapped view, and that listener
 * dispatches on the view id to dialogs, activity launches, broadcasts or HTTP requests. Network
 * and ShareSDK callbacks post Messages to the handler field, which shows toasts and, for
 * deletions, edits datalist_src, the local database and the visible list in that order. Praise
 * updates the item in memory first and undoes the update if the request fails.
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
import com.cn.tc.client.eetopin.activity.PersonDetailActivity;
import com.cn.tc.client.eetopin.activity.ReleaseTrendsActivity;
import com.cn.tc.client.eetopin.activity.SendCommentActivity;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.NoScrollGridView;
import com.cn.tc.client.eetopin.custom.SelectPicPopupWindow;
import com.cn.tc.client.eetopin.custom.TextViewFixTouchConsume;
import com.cn.tc.client.eetopin.dao.ComStaffDao;
import com.cn.tc.client.eetopin.dao.TrendDao;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.entity.Comment;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.TrendData;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.MyItemClick;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.ImageLoadingListener;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.cn.tc.client.eetopin.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.ShareUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;
import com.tencent.qcloud.chat.utils.TCIMUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps two lists: the inherited datalist, which getView reads, and datalist_src, the list object
 * the caller passed in, which deletions edit before refresh hands it back to the base class.
 * Handler messages carry one index that is used on both lists, so the two must stay in the same
 * order.
 */
public class ListViewAdapter extends BaseRefreshAdapter<TrendData> {
	private static final String TAG = "ListViewAdapter------>";
	/**
	 * Line count above which the "full text" hint under a text view is shown. A text of exactly 6
	 * lines keeps the hint hidden, and one that wraps to 7 lines shows it.
	 */
	private int MAXLINE = 6;
	private Activity activity;
	private int type;
	private MyItemClick onItemClick;
	private SelectPicPopupWindow menuWindow;// 分享弹出框
	/**
	 * Same object as the list given to the constructor or to refresh, so remove calls on it change
	 * the caller's list too.
	 */
	private List<TrendData> datalist_src;
	private View mainLayoutView;
	/**
	 * Uses a static record of already shown URIs, so an avatar fades in only the first time it
	 * loads in the process, whichever adapter loads it.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private SharedPref mSharedPreferences;
	int screenWidth;
	int screenHeight;
	/**
	 * Read once in the constructor, with "-1" or an empty name when the preferences hold nothing.
	 * praise reads its own copies again and takes the name from a different key.
	 */
	private String user_id, ent_id, user_name, global_user_id;
	/**
	 * Codes for handler messages; every network and share callback reports through these so that
	 * toasts and list edits run on the handler's thread.
	 */
	private static final int NETWORK_ERROR = 1;
	private static final int DELETE_OK = 2;
	private static final int DELETE_FAILED = 3;
	private static final int DELETE_LOCAL_OK = 4;
	private static final int SHOW_TOAST = 5;
	private static final int SHARE_SUCCESS = 6;
	private static final int SHARE_ERROR = 7;
	private static final int SHARE_CANCEL = 8;
	/**
	 * Shown when a share starts and cancelled by each of the three share results in handler.
	 */
	private ProgressDialog loadDataProgressDialog;
	private ListView listview;

	// 评论页请求码
	final int REQUESTCODE_COMMENT = 22;
	PopupWindow commentPopupWindow = null;
	private final int STANDARD_WIDTH_PIX = 480;
	private final int STANDARD_HEIGHT_PIX = 800;
	private final int STANDARD_BASE_WIDTH_PIX = 250;
	private final int STANDARD_BASE_HEIGHT_PIX = 45;
	private final int STANDARD_BASE_WIDTH_PIX_2 = 330;
	private final int STANDARD_BASE_HEIGHT_PIX_2 = 60;

	/**
	 * Only the value 0 makes notice rows show their hide button. A new value applies at the next
	 * getView call, so rows already on screen change only after the list is redrawn.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 布局完成后根据文本行数决定是否显示“全文”提示
	 */
	private class MyOpenTask extends AsyncTask<Integer, Integer, Integer> {
		private TextView text;
		private TextView Alltext;

		/**
		 * Each instance is single use: getView creates and executes a new task every time it binds
		 * a row.
		 */
		public MyOpenTask(TextView text, TextView Alltext) {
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

		/**
		 * 完成后去判断text行数控件，进行提示操作
		 */
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Example: with MAXLINE 6, a count of 8 shows the hint and a count of 6 hides it,
			// which also resets the hint on a recycled row.
			int linecount = text.getLineCount();
			if (linecount > MAXLINE) {
				Alltext.setVisibility(View.VISIBLE);
			} else {
				Alltext.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Must be constructed on the thread whose Looper should run the handler, because the handler
	 * field is created during construction with the no-argument Handler constructor.
	 */
	public ListViewAdapter(Activity activity, List<TrendData> data,
			ListView listview, View mainLayoutView, int type,
			MyItemClick onItemClick) {
		super(activity);
		this.activity = activity;
		// datalist receives a copy of the entries, while datalist_src keeps the caller's list
		// object itself.
		datalist.clear();
		datalist.addAll(data);
		this.datalist_src = data;
		this.listview = listview;
		this.type = type;
		this.onItemClick = onItemClick;
		this.mainLayoutView = mainLayoutView;
		// One progress dialog per adapter, reused by every share.
		loadDataProgressDialog = new ProgressDialog(activity);
		loadDataProgressDialog.setMessage(activity
				.getString(R.string.processing));

		screenWidth = Utils.getScreenWidth(activity);
		screenHeight = Utils.getScreenHeight(activity);
		// Missing ids default to "-1" so that equals checks against real ids fail instead of
		// throwing on null.
		mSharedPreferences = SharedPref.getInstance("sharedpref", activity);
		user_id = mSharedPreferences.getSharePrefString("userId", "-1");
		ent_id = mSharedPreferences.getSharePrefString("ent_id", "-1");
		user_name = mSharedPreferences.getSharePrefString("nickname", "");
		global_user_id = mSharedPreferences.getSharePrefString("global_user_id", "-1");
	}


	//删除动态时跟新数据列表
	public void refresh(List<TrendData> datalist) {
		// After this call the list passed in becomes the source list, and later deletions remove
		// entries from it.
		super.refresh(datalist);
		datalist_src = datalist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when there is no view to recycle. Its subviews are looked up
		// once and kept in a ViewHolder stored as the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.listview_item_new, null);

			viewHolder = new ViewHolder();
			viewHolder.headView = (ImageView) convertView
					.findViewById(R.id.head_imgae);
			viewHolder.noticeView = (ImageView) convertView
					.findViewById(R.id.notice_imgae);
			viewHolder.trendLayout = (RelativeLayout) convertView
					.findViewById(R.id.trend_layout);
			viewHolder.noticeLayout = (RelativeLayout) convertView
					.findViewById(R.id.notice_layout);

			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.name_text);
			viewHolder.trend_text = (TextView) convertView
					.findViewById(R.id.content_text);
			viewHolder.trend_img = (ImageView) convertView
					.findViewById(R.id.content_img);
			viewHolder.grid9view = (NoScrollGridView) convertView
					.findViewById(R.id.gridview1);
			viewHolder.parent_text = (TextView) convertView
					.findViewById(R.id.parent_text);
			viewHolder.parent_gridview = (NoScrollGridView) convertView
					.findViewById(R.id.gridview2);
			viewHolder.parentLayout = (LinearLayout) convertView
					.findViewById(R.id.parent_layout);

			viewHolder.trend_time = (TextView) convertView
					.findViewById(R.id.msg_time);
			viewHolder.notice_time = (TextView) convertView
					.findViewById(R.id.notice_time);
			viewHolder.notice_title = (TextView) convertView
					.findViewById(R.id.notice_title);
			viewHolder.notice_text = (TextView) convertView
					.findViewById(R.id.notice_text);
			viewHolder.zan_layout = (RelativeLayout) convertView
					.findViewById(R.id.subhomepage_zan_layout);
			viewHolder.delete_tv = (ImageView) convertView
					.findViewById(R.id.subhomepage_delete);
			viewHolder.btnChat = (TextView) convertView.findViewById(R.id.subhomepage_chat);
			viewHolder.notice_del_tv = (ImageView) convertView
					.findViewById(R.id.notice_delete);
			viewHolder.text_read = (TextView) convertView
					.findViewById(R.id.content_text_read);
			viewHolder.parent_text_read = (TextView) convertView
					.findViewById(R.id.parent_text_read);

			viewHolder.notice_read = (TextView) convertView
					.findViewById(R.id.notice_text_read);

			viewHolder.showbtn_share = (TextView) convertView
					.findViewById(R.id.subhomepage_list_btn_1);

			viewHolder.showbtn_zhuanfa = (TextView) convertView
					.findViewById(R.id.subhomepage_list_btn_2);

			viewHolder.showbtn_liuyan = (TextView) convertView
					.findViewById(R.id.subhomepage_list_btn_3);

			viewHolder.showbtn_zan = (TextView) convertView
					.findViewById(R.id.subhomepage_list_btn_4);

			viewHolder.zan_count_text = (TextView) convertView
					.findViewById(R.id.subhomepage_zan_layout_text);

			viewHolder.zan_headImage_layout = (LinearLayout) convertView
					.findViewById(R.id.subhomepage_zan_layout_headImageLayout);

			viewHolder.comment_layout = (LinearLayout) convertView
					.findViewById(R.id.subhomepage_comment_layout);

			viewHolder.line = convertView
					.findViewById(R.id.subhomepage_view_line);

			convertView.setTag(viewHolder); // 填入moretag(引用)给视图
		} else {
			viewHolder = (ViewHolder) convertView.getTag(); // 取出moretag来完成视图更新
		}
		// A recycled row keeps the visibility of the last item it showed, so the comment, grid and
		// parent grid sections are hidden here and each branch below turns on only what this item
		// needs.
		viewHolder.comment_layout.setVisibility(View.GONE);
		viewHolder.grid9view.setFocusable(false);
		viewHolder.parent_gridview.setFocusable(false);
		viewHolder.parent_gridview.setVisibility(View.GONE);
		final TrendData trendData = datalist.get(position);// 获取新闻索引

		viewHolder.grid9view.setVisibility(View.GONE);
		// Entity type "7" or a positive ant_id makes the item render as a notice instead of a
		// post.
		if (trendData.getEntity_type().equals("7")
				|| trendData.getAnt_id() > 0) {
			viewHolder.noticeLayout.setVisibility(View.VISIBLE);
			viewHolder.trendLayout.setVisibility(View.GONE);

			// 删除公告
			if (type == 0) {
				viewHolder.notice_del_tv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.notice_del_tv.setVisibility(View.GONE);
			}

			viewHolder.notice_title.setText(trendData.getTitle());
			// Long.parseLong needs a numeric string; blank values skip the formatting.
			if (!TextUtils.isEmpty(trendData.getGmt_create())) {
				viewHolder.notice_time.setText(TimeUtils.FormatTimeForm(Long
						.parseLong(trendData.getGmt_create())));
			}

			viewHolder.notice_text.setText(ReplaceAllFace.getreplaceface(
					activity, trendData.getContent()));

			// Decides after binding whether the notice text exceeds MAXLINE and needs its "full
			// text" hint.
			new MyOpenTask(viewHolder.notice_text, viewHolder.notice_read)
					.execute();
		} else {
			viewHolder.noticeLayout.setVisibility(View.GONE);
			viewHolder.trendLayout.setVisibility(View.VISIBLE);

			// Delete shows instead of chat when the post belongs to the current user, when the
			// is_admin flag is set, or when the "pris" string contains "1".
			if (trendData.getUser_id().equals(
					EETOPINApplication.mSharedPref.getSharePrefString("userId",
							"")) || EETOPINApplication.mSharedPref.getSharePrefBoolean("is_admin", false) || EETOPINApplication.mSharedPref.getSharePrefString("pris", "").contains("1")) {
				viewHolder.delete_tv.setVisibility(View.VISIBLE);
				viewHolder.btnChat.setVisibility(View.GONE);
			} else {
				viewHolder.delete_tv.setVisibility(View.GONE);
				viewHolder.btnChat.setVisibility(View.VISIBLE);
			}
			
			// A post whose user id equals its enterprise id never offers chat. The head-image
			// click applies the same test to build an admin profile.
			if (trendData.getEnt_id().equals(trendData.getUser_id())) {
				viewHolder.btnChat.setVisibility(View.GONE);
			}
			
			// Example: with 7 praises, the first 4 heads are shown and the count text shows 7.
			// With 3 praises, all 3 heads are shown and the count text is hidden.
			if (trendData.getPraiseUserInfoList().size() > 0) {
				viewHolder.zan_layout.setVisibility(View.VISIBLE);
				if (trendData.getPraise_count() > 4) {
					viewHolder.zan_count_text.setVisibility(View.VISIBLE);
					String textNum = String.format(activity.getResources()
							.getString(R.string.count_praise),
							trendData.getPraise_count());
					viewHolder.zan_count_text.setText(textNum);
				} else {
					viewHolder.zan_count_text.setVisibility(View.GONE);
				}

				ArrayList<HashMap<String, String>> listTemp = null;
				// A copy of the first four is made because subList returns a List view, while
				// addHeadImage takes an ArrayList.
				if (trendData.getPraiseUserInfoList().size() > 4) {
					listTemp = new ArrayList<HashMap<String, String>>();
					listTemp.addAll(trendData.getPraiseUserInfoList().subList(
							0, 4));
				} else {
					listTemp = trendData.getPraiseUserInfoList();
				}

				addHeadImage(activity, viewHolder.zan_headImage_layout,
						listTemp);

			} else {
				viewHolder.zan_layout.setVisibility(View.GONE);
			}

			// At most three comments are drawn inline. The footer's total comes from
			// comment_count, not from the size of the loaded list.
			if (trendData.getCommentList() != null
					&& trendData.getCommentList().getCommentList().size() > 0) {
				viewHolder.comment_layout.setVisibility(View.VISIBLE);

				List<Comment> tempList = null;

				if (trendData.getCommentList().getCommentList().size() <= 3) {
					tempList = trendData.getCommentList().getCommentList();
				} else {
					tempList = trendData.getCommentList().getCommentList()
							.subList(0, 3);
				}

				addCommentView(activity, viewHolder.comment_layout, tempList,
						position, trendData);

				if (trendData.getComment_count() > 3) {

					addFootView(activity, viewHolder.comment_layout,
							trendData.getComment_count(), trendData, position);
				}
			} else {
				viewHolder.comment_layout.setVisibility(View.GONE);
			}

			// The placeholder is set before the asynchronous load so that a recycled row does not
			// briefly show the previous author's avatar.
			viewHolder.headView
					.setImageResource(R.drawable.def_face_square);
			viewHolder.nameText.setText(trendData.getUsername());

			UniversalImageLoader.getInstance().displayImage(
					Utils.getSmallHeadUrl(trendData.getAvtar_path()),
					viewHolder.headView);

			// When a title exists it sits on its own line above the content, and emoticon codes in
			// both are replaced by ReplaceAllFace.
			if (!TextUtils.isEmpty(trendData.getTitle())) {
				StringBuffer buf = new StringBuffer();
				buf.append(trendData.getTitle());
				buf.append("\n");
				buf.append(trendData.getContent());
				viewHolder.trend_text.setText(ReplaceAllFace.getreplaceface(
						activity, buf.toString()));
			} else {
				viewHolder.trend_text
						.setText(ReplaceAllFace.getreplaceface(activity,
								trendData.getContent()));
			}
			Utils.log(TAG,
					"viewHolder.trend_text=="
							+ viewHolder.trend_text.getLineCount());

			// Status 0 is a post already on the server, 1 is sending and 2 is failed, as the click
			// handler's notes state. Only status 0 uses server picture URLs and the real creation
			// time.
			if (trendData.getStatus() == 0) {
				if (!TextUtils.isEmpty(trendData.getGmt_create())) {
					viewHolder.trend_time.setText(TimeUtils
							.FormatTimeForm(Long.parseLong(trendData
									.getGmt_create().trim())));
				} else {
					viewHolder.trend_time.setText("N/A");
				}
				// Entity type "1" is text only, so neither picture view is shown.
				if (trendData.getEntity_type().equals("1")) {
					viewHolder.trend_img.setVisibility(View.GONE);
					viewHolder.grid9view.setVisibility(View.GONE);
				} else {
					// pic_url is a comma-separated list, and the literal string "null" counts as
					// no pictures. Example: "a.jpg,b.jpg,c.jpg" gives a three-cell grid.
					if (!TextUtils.isEmpty(trendData.getPic_url())
							&& !trendData.getPic_url().equals("null")) {
						viewHolder.grid9view.setVisibility(View.VISIBLE);
						viewHolder.grid9view.setAdapter(new Grid9Adapter(
								activity, trendData.getPic_url().split(","),
								viewHolder.grid9view, "HOMEPAGE_GRIDVIEW"));
					} else {
						viewHolder.grid9view.setVisibility(View.GONE);
					}
				}
			} else {
				// 有可能是上传失败重发的动态，时间显示改一下
				if (trendData.getStatus() == 1) {
					// A post still sending shows the current time, passed in seconds.
					viewHolder.trend_time.setText(TimeUtils
							.FormatTimeForm(System.currentTimeMillis() / 1000));
				} else if (trendData.getStatus() == 2) {
					// A failed post shows a resend prompt in the time field.
					viewHolder.trend_time.setText(activity
							.getString(R.string.release_again));
				}
				if (trendData.getEntity_type().equals("1")) {
					viewHolder.trend_img.setVisibility(View.GONE);
					viewHolder.grid9view.setVisibility(View.GONE);
				} else {

					// listview第一次刷新需要调
					listview.requestFocusFromTouch();
					// Shown first, then hidden below when the post has no local picture paths.
					viewHolder.grid9view.setVisibility(View.VISIBLE);
					Utils.log(TAG, "trendData.getW_id()---- "
							+ trendData.getW_id());
					// Posts not yet on the server show their pictures from local paths. When the
					// local list is empty, no adapter is set and the grid is hidden.
					ArrayList<ImageItem> imageList = trendData
							.getLocalPicPathList();
					if (imageList != null && imageList.size() > 0) {
						// The local adapter gets the ImageItem list itself; the second argument is
						// null here.
						viewHolder.grid9view.setAdapter(new Grid9LocalAdapter(
								activity, null, trendData.getLocalPicPathList(),
								viewHolder.grid9view));
					} else {
						viewHolder.grid9view.setVisibility(View.GONE);
					}
				}
			}

			// A parent_id other than "0" marks a repost, and the original post is shown inside
			// parentLayout.
			if (!trendData.getParent_id().equals("0")) {
				viewHolder.parentLayout.setVisibility(View.VISIBLE);

				// A parent_isdel value other than 0 means the original was deleted. Only a fixed
				// deletion message is shown then, and its grid stays hidden.
				if (trendData.getParent_isdel() == 0) {
					if (!TextUtils.isEmpty(trendData.getParentTitle())) {
						StringBuffer buf = new StringBuffer();
						// The original author is prefixed as "@name: " before the title or the
						// content.
						buf.append("@" + trendData.getParentUserName() + ": ");
						buf.append(trendData.getParentTitle());
						buf.append("\n");
						buf.append(trendData.getParentContent());
						viewHolder.parent_text.setText(ReplaceAllFace
								.getreplaceface(activity, buf.toString()));
					} else {
						viewHolder.parent_text.setText(ReplaceAllFace
								.getreplaceface(
										activity,
										"@"
												+ trendData.getParentUserName()
												+ ": "
												+ trendData.getParentContent()));

					}
					// Only a parent of entity type "4" shows its pictures. Any other type leaves
					// parent_gridview hidden from the reset at the top of getView.
					if (!TextUtils.isEmpty(trendData.getParentEntity_type())
							&& trendData.getParentEntity_type().equals("4")) {
						if (!TextUtils.isEmpty(trendData.getParent_pic_url())
								&& !trendData.getParent_pic_url().equals("null")) {
							viewHolder.parent_gridview.setVisibility(View.VISIBLE);
							viewHolder.parent_gridview.setAdapter(new Grid9Adapter(
									activity, trendData.getParent_pic_url()
											.split(","), viewHolder.parent_gridview,
									"HOMEPAGE_GRIDVIEW"));

						} else {
							viewHolder.parent_gridview.setVisibility(View.GONE);
						}
					}
				} else {
					viewHolder.parent_gridview.setVisibility(View.GONE);
					viewHolder.parent_text
							.setText("该动态已被删除");
				}
			} else {
				viewHolder.parentLayout.setVisibility(View.GONE);
			}
		}

		// Runs for notice and post rows alike: the icon and text color follow is_praise, where 1
		// means the current user has already praised.
		if (trendData != null && trendData.getIs_praise() == 1) {
			updateZanBtn(viewHolder.showbtn_zan, true);
			viewHolder.showbtn_zan.setTextColor(activity.getResources().getColor(R.color.color_main));
		} else {
			updateZanBtn(viewHolder.showbtn_zan, false);
			viewHolder.showbtn_zan.setTextColor(activity.getResources().getColor(R.color.color999999));
		}

		// The listener captures this row's trendData, so a recycled row opens the pictures of the
		// item it shows now.
		viewHolder.grid9view
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						// Server URLs win whenever pic_url is non-empty. Local paths are used only
						// for posts still sending or failed, and pos selects the starting image.
						if (!TextUtils.isEmpty(trendData.getPic_url())) {
							String[] address_str = trendData.getPic_url()
									.split(",");
							if (address_str != null && address_str.length > 0) {
								Intent intent = new Intent(activity,
										ImgSwitchActivity.class);
								intent.putExtra("address_array", address_str);
								intent.putExtra("address_array_pos", pos);
								intent.setAction("action_scan_big_pic");
								activity.startActivity(intent);
							}
						} else {
							if (trendData.getStatus() == 1
									|| trendData.getStatus() == 2) {
								ArrayList<String> items = new ArrayList<String>();
								for (int i = 0; i < trendData
										.getLocalPicPathList().size(); i++) {
									items.add(trendData
											.getLocalPicPathList().get(i).imagePath);
								}
								Intent intent = new Intent(activity,
										ImgSwitchActivity.class);
								intent.putStringArrayListExtra("address_array",
										items);
								intent.putExtra("address_array_pos", pos);
								intent.setAction("action_scan_local_big_pic");
								activity.startActivity(intent);
							}
						}
					}
				});

		// The same viewer is used for the original post's pictures. There is no local fallback
		// because a parent is always a server post.
		viewHolder.parent_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						if (!TextUtils.isEmpty(trendData.getParent_pic_url())) {
							String[] address_str = trendData.getParent_pic_url()
									.split(",");
							if (address_str != null && address_str.length > 0) {

								Intent intent = new Intent(activity,
										ImgSwitchActivity.class);
								intent.putExtra("address_array", address_str);
								intent.putExtra("address_array_pos", pos);
								intent.setAction("action_scan_big_pic");
								activity.startActivity(intent);
							}
						}
					}
				});

		// These movement methods come from TextViewFixTouchConsume so that links inside the three
		// text views react to taps.
		viewHolder.trend_text
				.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
						.getInstance_2());
		viewHolder.parent_text
				.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
						.getInstance_2());
		viewHolder.notice_text
				.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
						.getInstance_2());

		// New listeners on every bind capture the current item and position; reusing the previous
		// ones would act on whatever item the recycled row showed before.
		viewHolder.noticeLayout.setOnClickListener(new ClickListener(
				trendData, position));
		viewHolder.trendLayout.setOnClickListener(new ClickListener(trendData,
				position));
		viewHolder.trend_img.setOnClickListener(new ClickListener(trendData,
				position));
		viewHolder.headView.setOnClickListener(new ClickListener(trendData,
				position));
		viewHolder.noticeView.setOnClickListener(new ClickListener(trendData,
				position));
		viewHolder.delete_tv.setOnClickListener(new ClickListener(trendData,
				position));
		viewHolder.btnChat.setOnClickListener(new ClickListener(trendData,
				position));
		viewHolder.notice_del_tv.setOnClickListener(new ClickListener(
				trendData, position));
		viewHolder.showbtn_liuyan.setOnClickListener(new ClickListener(trendData,
				position));
		viewHolder.showbtn_zhuanfa.setOnClickListener(new ClickListener(
				trendData, position));
		// Only the praise button passes its own view, which ClickListener forwards to praise.
		viewHolder.showbtn_zan.setOnClickListener(new ClickListener(
				trendData, position, viewHolder.showbtn_zan));

		// Runs for notice rows too, although their post text view is hidden.
		new MyOpenTask(viewHolder.trend_text, viewHolder.text_read).execute();

		return convertView;
	}

	// 加载点赞人的头像
	private void addHeadImage(Context context, LinearLayout layout,
			ArrayList<HashMap<String, String>> headImageList) {

		// A null list is treated as empty so that the old heads are still cleared below.
		if (headImageList == null) {
			headImageList = new ArrayList<HashMap<String, String>>();
		}

		// Each call rebuilds all heads, so views left by the last item bound to this recycled row
		// are removed first.
		layout.removeAllViews();

		if (layout != null) {

			for (int i = 0; i < headImageList.size(); i++) {

				final HashMap<String, String> map = headImageList.get(i);

				LinearLayout view = (LinearLayout) LayoutInflater.from(activity)
						.inflate(R.layout.home_zan_headimage_view, null);

				ImageView headView = (ImageView) view
						.findViewById(R.id.home_page_zan_headImage);

				headView.setImageResource(R.drawable.def_face_square);

				// Each head starts with the default face and then loads the "avtar_path" value
				// from its map.
				UniversalImageLoader.getInstance().displayImage(map.get("avtar_path"), headView,
						animateFirstListener);

				headView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// A user id equal to the enterprise id gets an admin ComStaff built in
						// place. Other ids are looked up in the local staff table.
						ComStaff comStaff = null;
						try {
							String userID = map.get("user_id");

							if(ent_id.equals(userID)){
								comStaff = new ComStaff();
								comStaff.setAvtar_path(map.get("avtar_path"));
								comStaff.setUsername("管理员");
								comStaff.setEnt_id(Integer.valueOf(ent_id));
								comStaff.setUser_id(Integer.valueOf(userID));

							}else{
								comStaff = ComStaffDao.getInstance(activity)
										.getComStaffById(
												Integer.valueOf(userID));

							}

						} catch (Exception e) {
						}
						// A failed lookup, or an exception from the number conversions that the
						// catch above ignores, leaves comStaff null and shows a toast instead of
						// opening the detail page.
						if (comStaff == null) {
							Toast.makeText(activity, "没有找到联系人，请手动下拉刷新组织通讯录！",
									Toast.LENGTH_SHORT).show();

						} else {
							goDetailActivity(comStaff);
						}

					}
				});

				layout.addView(view);
			}
		}

	}

	/* 添加评论列表 */
	private void addCommentView(Context context, LinearLayout layout,
			List<Comment> commentList, final int position, final TrendData trendData) {

		// Clears comments left by the previous item on this recycled row before adding this item's
		// comments.
		layout.removeAllViews();

		for (int i = 0; i < commentList.size(); i++) {
			final Comment comment = commentList.get(i);
			View commtentView = LayoutInflater.from(activity).inflate(
					R.layout.home_comment_list_item_layout, null);

			ImageView picView = (ImageView) commtentView
					.findViewById(R.id.comment_imageview);
			TextView content_text = (TextView) commtentView
					.findViewById(R.id.comment_content);
			TextView nametext = (TextView) commtentView
					.findViewById(R.id.comment_name);

			String reply = comment.getReply_user_id();
			// A reply_user_id that is empty or "0" means a plain comment, so the name gets a
			// trailing colon. For a reply the colon is omitted.
			boolean noreply = TextUtils.isEmpty(reply)
					|| reply.equals("0") ? true : false;
			nametext.setText(comment.getReply_user_name()
					+ (noreply ? ":" : ""));

			content_text.setText(ReplaceAllFace.getreplaceface(context,
					comment.getContent()));

			// Only the first attached picture is shown as a thumbnail, but tapping it opens all of
			// the comment's pictures.
			if (comment.getPicUrlList().size() > 0) {
				String url = comment.getPicUrlList().get(0).imagePath;
				picView.setVisibility(View.VISIBLE);
				UniversalImageLoader.getInstance()
						.displayImage(url, picView, animateFirstListener);
			} else {
				picView.setVisibility(View.GONE);
			}

			// Tapping a comment opens the reply screen with that comment, the post and the row
			// position. The result returns to the hosting activity under REQUESTCODE_COMMENT.
			commtentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent_comment = new Intent(activity, SendCommentActivity.class);
					intent_comment.putExtra("PARAMS_COMMENT_FOR_COMMENT",
							comment);
					intent_comment.putExtra("PARAMS_TREND_DATA_FOR_COMMENT",
							trendData);
					intent_comment.putExtra("position", position);
					activity.startActivityForResult(intent_comment, REQUESTCODE_COMMENT);
				}
			});

			picView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Builds an array with one URL per attached picture and opens the viewer at
					// index 0.
					String[] address_str = new String[comment.getPicUrlList()
							.size()];
					for (int i = 0; i < comment.getPicUrlList().size(); i++) {
						address_str[i] = comment.getPicUrlList().get(i).imagePath;
					}

					if (address_str != null && address_str.length > 0) {
						Intent intent = new Intent(activity,
								ImgSwitchActivity.class);
						intent.putExtra("address_array", address_str);

						intent.putExtra("address_array_pos", 0);
						intent.setAction("action_scan_big_pic");
						activity.startActivity(intent);
					}
				}
			});

			layout.addView(commtentView);

		}
	}

	/**
	 * Appends a one-pixel divider and a footer with the total. Example: comNum 12 produces the
	 * text "查看所有12条评论".
	 */
	private void addFootView(Context context, LinearLayout layout, int comNum,
			TrendData trendData, int position) {

		View line = new View(context);
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		line.setLayoutParams(l);
		line.setBackgroundResource(R.drawable.shape_line_more_gray);
		layout.addView(line);

		LinearLayout footview = (LinearLayout) LayoutInflater.from(activity)
				.inflate(R.layout.home_comment_list_item_foot_layout, null);
		TextView content_text = (TextView) footview
				.findViewById(R.id.comment_all);
		content_text.setText("查看所有" + comNum + "条评论");

		layout.addView(footview);
	}

	/**
	 * Shows a one-item dialog whose only entry copies the text view's current text to the
	 * clipboard.
	 */
	private void showDialog(final TextView textview) {

		Dialog dialog = new AlertDialog.Builder(activity)
				.setItems(
						new CharSequence[] { activity
								.getString(R.string.copy) },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ClipboardManager ClipMan = (ClipboardManager) activity
										.getSystemService(Activity.CLIPBOARD_SERVICE);
								ClipMan.setText(textview.getText());
							}
						}).create();
		dialog.show();
	}

	/**
	 * One listener class for every tappable view in a row; onClick chooses the action by the id of
	 * the view that was tapped.
	 */
	class ClickListener implements android.view.View.OnClickListener {
		TrendData trendData;
		int position;

		View view;

		public ClickListener(TrendData trendData, int position) {
			this.trendData = trendData;
			this.position = position;

		}

		/**
		 * Leaves position at 0 and view null, so it suits only actions that need neither.
		 */
		public ClickListener(TrendData trendData) {
			this.trendData = trendData;
		}

		public ClickListener(TrendData trendData, int position, View v) {
			this.trendData = trendData;
			this.position = position;
			this.view = v;
		}

		@Override
		public void onClick(View v) {
			// Several cases list two ids for the same action, and ids with no case do nothing.
			switch (v.getId()) {
			case R.id.head_imgae:
				// A blank user id makes a tap on the head image do nothing.
				if (!TextUtils.isEmpty(trendData.getUser_id())) {

					ComStaff comStaff;

					if (trendData.getEnt_id().equals(trendData.getUser_id())) {
						comStaff = new ComStaff();
						comStaff.setAvtar_path(trendData.getAvtar_path());
						comStaff.setUsername("管理员");
						comStaff.setEnt_id(Integer.valueOf(trendData
								.getEnt_id()));
						comStaff.setUser_id(Integer.valueOf(trendData
								.getUser_id()));
					} else {
						// The user id must be a numeric string; Integer.valueOf throws
						// NumberFormatException otherwise, and nothing here catches it.
						int id = Integer.valueOf(trendData.getUser_id());

						comStaff = ComStaffDao.getInstance(activity)
								.getComStaffById(id);

						if (comStaff == null) {

							Toast.makeText(activity, "没有找到联系人，请手动下拉刷新组织通讯录！",
									Toast.LENGTH_SHORT).show();
							// Leaves the switch without opening the detail page when the staff
							// table has no entry.
							break;
						}
					}

					goDetailActivity(comStaff);

				}
				break;
			// Taps on the body of a notice or a post are passed to the host's MyItemClick with the
			// row position.
			case R.id.notice_layout:
			case R.id.notice_text:
			case R.id.notice_title:
			case R.id.trend_layout:
			case R.id.content_text:
			case R.id.parent_text:
				onItemClick.onItemClick(position);
				break;

			// A tap on the time field only acts on failed posts, where it starts the resend.
			case R.id.msg_time:
				/**
				 * 状态status=2失败，0成功，1发送中
				 */
				if (trendData.getStatus() == 2) {
					/**
					 * 把该数据加进发送列表，重新发布动态
					 */

					trendData.setStatus(0);
					// The status is reset to 0 before the trend is queued and broadcast, so the
					// release list and both broadcasts receive it as not failed.
					EETOPINApplication.getInstance().getReleaseList()
							.add(trendData);

					// The first broadcast puts the trend back into the local list; the second asks
					// for the upload and carries the content and the row position.
					Intent data = new Intent(
							"REFRESH_LOCAL_RELEASE_AGAIN");
					data.putExtra("INTENT_EXTRA_TREND", trendData);
					activity.sendBroadcast(data);

					// 上传数据
					Intent broadCast = new Intent(
							"ACTION_UPLOAD_NEW_RELEASE");
					broadCast.putExtra("content", trendData.getContent());
					broadCast.putExtra("action", "SEND_RELEASE");
					broadCast.putExtra("INTENT_EXTRA_TREND_POSITION", position);
					activity.sendBroadcast(broadCast);
				}
				break;
			// Opens the medium-size URLs without a start index.
			case R.id.content_img:
				if (!TextUtils.isEmpty(trendData.getPic_url_middle())) {
					String[] address_str = trendData.getPic_url_middle().split(
							",");
					if (address_str != null && address_str.length > 0) {
						Intent intent = new Intent(activity,
								ImgSwitchActivity.class);
						intent.putExtra("address_array", address_str);
						activity.startActivity(intent);
					}
				}
				break;
			// Both branches ask the same confirmation. A server post is deleted through the
			// network, and an unsent post is removed only locally through DELETE_LOCAL_OK.
			case R.id.subhomepage_delete:
				/**
				 * 状态status=2失败，0成功，1发送中
				 */
				if (trendData.getStatus() == 0) {

					Dialog dialog = new AlertDialog.Builder(activity)
							.setTitle("注意")
							.setMessage("确定删除这条动态吗 ?")
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											deleteTrend(trendData, position);
										}

									})
							.setNegativeButton(
									"取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).create();
					dialog.show();
				} else {
					Dialog dialog = new AlertDialog.Builder(activity)
							.setTitle("注意")
							.setMessage("确定删除这条动态吗 ?")
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Routed through handler so that the local removal
											// follows the same path as a server deletion.
											Message msg = handler
													.obtainMessage();
											msg.what = DELETE_LOCAL_OK;
											msg.arg1 = position;
											handler.sendMessage(msg);
										}

									})
							.setNegativeButton(
									"取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).create();
					dialog.show();
				}
				break;
			// Confirms before hiding the notice; setNoticeGone does the work.
			case R.id.notice_delete:
				if (trendData != null) {
					Dialog dialog = new AlertDialog.Builder(activity)
							.setTitle("注意")
							.setMessage("确定隐藏这条公告吗 ?")
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											setNoticeGone(trendData);
										}

									})
							.setNegativeButton(
									"取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).create();
					dialog.show();
				}
				break;
			case R.id.subhomepage_chat:
				goChatActivity(trendData);
				break;

			// Reposting is allowed only for status 0 posts whose original has not been deleted.
			case R.id.subhomepage_zhuanfa:
			case R.id.subhomepage_list_btn_2:

				if (trendData.getStatus() == 0) {
					if (trendData.getParent_isdel() != 0) {
						Toast.makeText(activity, R.string.is_del,
								Toast.LENGTH_SHORT).show();
						break;
					}
					Intent intent = new Intent(activity,
							ReleaseTrendsActivity.class);
					intent.setAction("TRANSPOND_RELEASE");
					intent.putExtra("INTENT_EXTRA_TREND", trendData);
					intent.putExtra("INTENT_EXTRA_TREND_POSITION",
							position);
					activity.startActivity(intent);
				}
				break;

			// Opens the comment screen for the post with no target comment, so the result is a
			// top-level comment.
			case R.id.subhomepage_comment:
			case R.id.subhomepage_list_btn_3:
				Intent intent_comment = new Intent(activity, SendCommentActivity.class);
				intent_comment.putExtra("PARAMS_TREND_DATA_FOR_COMMENT",
						trendData);
				intent_comment.putExtra("position", position);
				activity.startActivityForResult(intent_comment, REQUESTCODE_COMMENT);
				break;

			// Praise is only sent for status 0 posts; praise itself rejects the user's own posts
			// and posts already praised.
			case R.id.subhomepage_zan_view:
			case R.id.subhomepage_list_btn_4:

				if (trendData.getStatus() == 0) {
					praise(trendData, view);
				}
				break;

			default:
				break;
			}
		}
	}

	// 复制长按方法实现
	class ClickLongListener implements View.OnLongClickListener {
		TextView textview;

		public ClickLongListener(TextView textview) {
			this.textview = textview;
		}

		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.content_text:
			case R.id.parent_text:
			case R.id.notice_text:
			case R.id.notice_title:
				showDialog(textview);

				break;

			default:
				break;
			}
			// Returning false leaves the long click unconsumed, so the view's other handling can
			// still run.
			return false;
		}
	}

	/**
	 * Caches the subviews of one inflated row; it is created only when a row is first inflated and
	 * then reused through the view tag.
	 */
	class ViewHolder {
		private ImageView headView;// 头像
		private ImageView noticeView;//公告Icon
		private TextView nameText;// 姓名
		private TextView trend_text;// 文本
		private RelativeLayout trendLayout;// 动态布局
		private RelativeLayout noticeLayout;// 公告布局
		private TextView btnChat;// 聊天
		private ImageView delete_tv;// 删除
		private ImageView notice_del_tv;// 删除
		private TextView trend_time;// 日期
		private ImageView trend_img;// 内容图片

		private NoScrollGridView grid9view;// gridview
		private RelativeLayout zan_layout;// 点赞布局
		private TextView text_read;
		//转发
		private LinearLayout parentLayout;// 父
		private TextView parent_text;// 文本
		private NoScrollGridView parent_gridview; // Gridview
		private TextView parent_text_read;

		//公告
		private TextView notice_title;
		private TextView notice_time;// 日期
		private TextView notice_text;// 文本
		private TextView notice_read;

		//功能按钮
		private TextView showbtn_share; //分享
		private TextView showbtn_zhuanfa; //转发按按钮
		private TextView showbtn_liuyan; //留言（评论）
		private TextView showbtn_zan; //点赞按钮

		//查看赞的人 数量
		private TextView zan_count_text;
		//赞的View布局 显示点赞人的头像
		private LinearLayout zan_headImage_layout;
		//评论列表
		private LinearLayout comment_layout;
		private View line;

		private TextView shot_name;

		private LinearLayout operationBtn_layout;

		private ListView comment_listview;//评论列表

	}

	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading, and draws it without
	 * animation after that.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so every adapter instance and every loader thread share one
		 * record of URIs already shown.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI is recorded only after a successful load, so a failed load still fades in
				// when it later succeeds.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	// 加入群聊回调
	protected void parseRoomMemberNumJson(String response,
			final TrendData trendData) {

		// A null response means the request produced nothing and shows the no-network toast. A
		// body that fails to parse shows nothing.
		if (response != null) {
			JSONObject jsonObj = DecryptionUtils.transtoObject(response);
			if (jsonObj != null) {
				Utils.log(TAG, jsonObj.toString());
				JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
				JSONObject obj = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
				// Only status code 0 goes on to read error_code from the business object; any
				// other status shows the server's error message.
				if (jsonStatus.getStatus_code() == 0) {
					if (obj != null) {
						int code = obj.optInt("error_code");
						// Example: error_code 10000 calls doFirstJoinGroup and then joinRoom with
						// history 0; 10002 calls joinRoom with history 10; 10003 shows a toast.
						if (code == 10000 || code == 10002) {
							int history = 10;
							if (code == 10000) {
								doFirstJoinGroup(trendData);
								history = 0;
							}

							joinRoom(trendData, history);
						} else if (code == 10003) {
							Toast.makeText(activity, "对不起，该群已被解散！",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(activity, "暂时不能加入群聊！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, jsonStatus.getError_msg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(activity,
					activity.getString(R.string.dialog_no_net_title),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends a GET to gchat/applyFor and passes the response to parseRoomMemberNumJson. A failed
	 * request is only logged.
	 */
	private void checkRoomMemberNum(final TrendData trendData) {
		JsonParam.getJoinRoomParams(ent_id, user_id, trendData.getG_id(), "",
				user_name ,global_user_id);

		String url = Configuration.HTTP_HOST + "gchat/applyFor";
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {

			@Override
			public void onResponseSuccess(String json) {
				parseRoomMemberNumJson(json, trendData);
				Log.d(TAG, "checkRoomMemberNum success");

			}

			@Override
			public void onResponseFail(String response) {
				Log.e(TAG, "checkRoomMemberNum fail");

			}
		});
	}

	protected void doFirstJoinGroup(final TrendData trendData) {
	}

	private void joinRoom(final TrendData trendData, int history) {
	}

	// 赞回调
	protected void parsePraiseJson(String json) {
		// Only turns the response into a toast message for handler. The optimistic praise update
		// is not changed here.
		Message msg = handler.obtainMessage();
		if (json != null) {
			JSONObject jsonObj = DecryptionUtils.transtoObject(json);
			if (jsonObj != null) {
				JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
				if (jsonStauts.getStatus_code() == 0) {
					Utils.log(TAG, "praise success");
					msg.what = SHOW_TOAST;
					msg.obj = activity.getResources().getString(
							R.string.topic_zan_success);
					handler.sendMessage(msg);
				} else {
					Utils.log(TAG,
							"praise send fail : " + jsonStauts.getError_msg());
					msg.what = NETWORK_ERROR;
					msg.obj = jsonStauts.getError_msg();
					handler.sendMessage(msg);
				}
				// Returns so that the fallback failure message below is sent only when there is no
				// response or no parsed JSON.
				return;
			}
		}
		msg.what = NETWORK_ERROR;
		msg.obj = activity.getResources().getString(R.string.topic_zan_failed);
		handler.sendMessage(msg);
	}

	// 点赞方法
	private void praise(final TrendData trendData, View view) {
		// Reads the current user's id, name, enterprise id and avatar from preferences again,
		// shadowing the adapter's fields of the same names.
		String user_id = SharedPref.getInstance("sharedpref", activity)
				.getSharePrefString("userId", "-1");
		String user_name = SharedPref.getInstance("sharedpref", activity)
				.getSharePrefString("name", "");
		String ent_id = SharedPref.getInstance("sharedpref", activity)
				.getSharePrefString("ent_id", "-1");
		String avtar_path = SharedPref.getInstance("sharedpref", activity)
				.getSharePrefString("avatar_path", "");

		// A user cannot praise their own post or praise twice; both cases end with a toast and
		// send no request.
		if (trendData != null && user_id.equals(trendData.getUser_id())) {

			Toast.makeText(activity, "不能赞自己的动态", Toast.LENGTH_SHORT).show();
			return;
		}
		if (trendData != null && trendData.getIs_praise() == 1) {

			Toast.makeText(activity, "已经赞过此动态", Toast.LENGTH_SHORT).show();
			return;
		}

		// 更新列表的点赞数量和 点赞图标
		final HashMap<String, String> map = new HashMap<String, String>();
		// The new head map goes in at index 0 so that the current user appears first among the
		// praise avatars.
		map.put("user_id", user_id);
		map.put("avtar_path", avtar_path);
		trendData.getPraiseUserInfoList().add(0, map);
		int praise_count = trendData.getPraise_count();
		praise_count++;
		trendData.setPraise_count(praise_count);
		trendData.setIs_praise(1);

		// The screen and the database are updated before the request, so the praise appears at
		// once.
		this.notifyDataSetChanged(); // 刷新界面
		// 数据库数据改变，并刷新数据
		TrendDao.getInstance(activity).updateCount(trendData, 2);

		// The request carries the praiser, the enterprise, the post id, the praiser's name and the
		// author's id.
		HashMap<String, String> params = JsonParam.getPraiseParamsString(
				user_id, ent_id, trendData.getW_id(), user_name,
				trendData.getUser_id());
		Utils.log(TAG, "http params : " + params.toString());
		String url = Configuration.HTTP_HOST + "weibo/praise";
		RequestUtils.CreatePostRequest(url, params,
				new RequestResultListener() {
					@Override
					public void onResponseSuccess(String json) {
						parsePraiseJson(json);
						Log.d(TAG, "praise success");
					}

					@Override
					public void onResponseFail(String response) {
						Log.e(TAG, "praise fail");
						// On network failure the same map object is removed and the count, flag,
						// screen and database are set back.
						trendData.getPraiseUserInfoList().remove(map);
						trendData.setPraise_count(trendData.getPraise_count() - 1);
						trendData.setIs_praise(0);
						notifyDataSetChanged();
						TrendDao.getInstance(activity).updateCount(trendData, 2);
					}
				});
	}

	/**
	 * Sends DELETE_OK with the row position when the status code is 0, and DELETE_FAILED with the
	 * server message otherwise. A null response sends nothing.
	 */
	protected void parseDeleteTrendJson(String json, int position) {
		Message msg = handler.obtainMessage();
		if (json != null) {
			JSONObject jsonObj = DecryptionUtils.transtoObject(json);
			JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
			if (jsonStatus.getStatus_code() == 0) {
				// success delete operation
				// delete notify handler
				msg.what = DELETE_OK;
				msg.arg1 = position;
				handler.sendMessage(msg);

			} else {
				// send fail
				msg.what = DELETE_FAILED;
				msg.obj = jsonStatus.getError_msg();
				handler.sendMessage(msg);
			}
		}
	}

	// 删除动态方法
	public void deleteTrend(final TrendData trend, final int position) {

		// Posts to weibo/del with the post id and the current enterprise and user ids. A failed
		// request is only logged and the row stays.
		String url = Configuration.HTTP_HOST + "weibo/del";
		HashMap<String, String> params = new HashMap<String, String>();
		params = JsonParam.getDeleteTrendParamsString(trend.getW_id(),
				EETOPINApplication.mSharedPref.getSharePrefString("ent_id", ""),
				EETOPINApplication.mSharedPref.getSharePrefString("userId", ""));

		Utils.log(TAG, "删除某动态url---" + url);
		RequestUtils.CreatePostRequest(url, params,
				new RequestResultListener() {
					@Override
					public void onResponseSuccess(String json) {
						parseDeleteTrendJson(json, position);
						Log.d(TAG, "deleteTrend success");
					}

					@Override
					public void onResponseFail(String response) {
						Log.e(TAG, "deleteTrend fail");
					}
				});

	}

	/**
	 * Removes the first entry of the source list, marks the post hidden in the database and
	 * redraws the list.
	 */
	private void setNoticeGone(TrendData trend) {

		datalist_src.remove(0);

		TrendDao.getInstance(activity)
				.setNoticeGone(trend.getW_id(), "0");
		refresh(datalist_src);
		if (!TextUtils.isEmpty(trend.getGmt_create())) {
			// Saves the notice's creation time as the newest notice time, but only when it is
			// present; a non-numeric value throws in parseLong.
			EETOPINApplication.mSharedPref.putSharePrefLong(
					"NEWEST_NOTICE_TIME",
					Long.parseLong(trend.getGmt_create()));

		}
	}

	private void goChatActivity(TrendData trend) {
		// Without a user id there is no one to chat with, so nothing opens.
		if (trend == null || TextUtils.isEmpty(trend.getUser_id())) {
			return;
		}
		TCIMUtils.getInstance().goChatActivity(activity, trend.getUser_id(), trend.getUsername(), trend.getAvtar_path(), "", 2, -1);
	}

	/**
	 * Collects the post's text and pictures for sharing, then shows the share menu at the bottom
	 * of mainLayoutView.
	 */
	private void showSharePopwindow(TrendData trendData) {

		shareContent = trendData.getContent();
		// The old list is cleared and then replaced by the trend's own local list, so the saved
		// pictures below are appended to that list.
		localPicPathList.clear();

		localPicPathList = trendData.getLocalPicPathList();

		if (trendData.getPic_url() != null) {
			String[] images = trendData.getPic_url().split(",");
			for (String images2 : images) {
				String url = images2;
				if (images != null && images.length > 0) {
					Bitmap bp = UniversalImageLoader.getInstance()
							.getBitmapFromSd(url);
					if (bp != null) {
						// Each picture found in the image cache is written as a new JPEG under
						// pic_dir named with the current milliseconds. Pictures not in the cache
						// are skipped.
						String tempStr = Configuration.pic_dir
								+ System.currentTimeMillis() + ".jpg";
						ImageUtils.saveBitmapToFile(bp, tempStr);

						ImageItem item = new ImageItem();
						item.imagePath = tempStr;
						localPicPathList.add(item);
					}
				}
			}

		}

		// 实例化SelectPicPopupWindow
		menuWindow = new SelectPicPopupWindow(activity,
				shareGridviewItemClickListener);
		// 显示窗口
		menuWindow.showAtLocation(mainLayoutView,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Passes the numeric user id and the whole ComStaff to the person detail screen.
	 */
	public void goDetailActivity(ComStaff com) {
		Intent intent = new Intent(activity, PersonDetailActivity.class);
		intent.putExtra("userId", com.getUser_id());
		intent.putExtra("object", com);
		activity.startActivity(intent);
	}

	private void updateZanBtn(TextView v, boolean isPressed) {

		// setCompoundDrawables draws each drawable at the bounds it already has, so the bounds are
		// set from the intrinsic minimum size first.
		Drawable img = activity.getResources().getDrawable(isPressed ? R.drawable.icon_home_zan_press : R.drawable.icon_home_zan);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		v.setCompoundDrawables(img, null, null, null);
	}

	private String shareContent;// 分享内容
	private ArrayList<ImageItem> localPicPathList = new ArrayList<ImageItem>();

	/**
	 * Menu position 0 shares to WeChat Moments and position 1 to Sina Weibo; other positions do
	 * nothing. Both shares report to pListener.
	 */
	private AdapterView.OnItemClickListener shareGridviewItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			switch (position) {

				case 0:
					loadDataProgressDialog.show();
					ShareUtils.toWechatMoment(activity, shareContent,
							localPicPathList, pListener);
					if (menuWindow != null) {
						menuWindow.dismiss();
					}

					break;
				case 1:
					if (menuWindow != null) {
						menuWindow.dismiss();
					}
					loadDataProgressDialog.show();
					// Text shorter than 140 characters is sent whole; longer text keeps 135
					// characters plus "...". Example: a 200-character post is sent as 138
					// characters.
					ShareUtils.toSinaWeibo(
							activity,
							shareContent,
							shareContent.length() < 140 ? shareContent
									: shareContent.substring(0, 135) + "...",
							localPicPathList, pListener);

					break;

				default:
					break;
			}
		}
	};

	/**
	 * ShareSDK callbacks only build a Message, so the dialog and toast work runs on the handler's
	 * thread.
	 */
	private PlatformActionListener pListener = new PlatformActionListener() {

		@Override
		public void onComplete(Platform plat, int action,
							   HashMap<String, Object> res) {
			Message msg = new Message();
			msg.what = SHARE_SUCCESS;
			msg.obj = plat;
			handler.sendMessage(msg);
		}

		@Override
		public void onCancel(Platform plat, int action) {
			Message msg = new Message();
			msg.what = SHARE_CANCEL;
			msg.obj = plat;
			handler.sendMessage(msg);
		}

		@Override
		public void onError(Platform plat, int action, Throwable t) {
			t.printStackTrace();
			Message msg = new Message();
			msg.what = SHARE_ERROR;
			msg.obj = t;
			handler.sendMessage(msg);
		}

	};

	/**
	 * Bound to the Looper of the thread that constructed the adapter. Every UI change that follows
	 * a network or share callback passes through here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case NETWORK_ERROR:
					Toast.makeText(activity, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				case SHOW_TOAST:
					Toast.makeText(activity, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;

				case DELETE_OK:

					int position = msg.arg1;
					// The trend is read from datalist before the same index is removed from
					// datalist_src, which needs both lists to hold the same order.
					TrendData trend = datalist.get(position);

					datalist_src.remove(msg.arg1);


					TrendDao.getInstance(activity).deleteTrend(trend.getW_id());

					// refresh passes the shortened source list to the base class so that the
					// removed row disappears.
					refresh(datalist_src);//同步界面数据 删除动态

					break;

				case DELETE_FAILED:
					Toast.makeText(activity, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;

				case DELETE_LOCAL_OK:
					int positionLocal = msg.arg1;
					TrendData trendLocal = datalist.get(positionLocal);

					// The same index is used on both lists, as in DELETE_OK.
					datalist_src.remove(positionLocal);

					TrendDao.getInstance(activity).deleteTrend(
							trendLocal.getW_id());
					refresh(datalist_src);
					ArrayList<TrendData> listTrendData = EETOPINApplication
							.getInstance().getReleaseSuccessList();
					// break ends the loop right after remove, because going on with the for-each
					// after changing the list would throw ConcurrentModificationException.
					for (TrendData trendtmp : listTrendData) {
						if (trendtmp.getW_id()
								.equals(trendLocal.getW_id())) {
							listTrendData.remove(trendtmp);
							break;
						}
					}
					break;

				case SHARE_SUCCESS:
					loadDataProgressDialog.cancel();
					Toast.makeText(activity, "分享成功 ", Toast.LENGTH_LONG).show();
					break;

				case SHARE_ERROR:
					loadDataProgressDialog.cancel();
					String error = null;
					// Share errors are told apart by the simple class name of the Throwable. Both
					// WeChat cases show the client-unavailable message, and any other error shows
					// the generic failure.
					if ("WechatClientNotExistException".equals(msg.obj.getClass()
							.getSimpleName())) {
						error = activity.getResources().getString(
								R.string.wechat_client_inavailable);
					} else if ("WechatTimelineNotSupportedException"
							.equals(msg.obj.getClass().getSimpleName())) {
						error = activity.getResources().getString(
								R.string.wechat_client_inavailable);
					} else {
						error = activity.getResources().getString(
								R.string.share_failed);
					}

					Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
					break;

				case SHARE_CANCEL:
					loadDataProgressDialog.cancel();
					Toast.makeText(activity, "分享取消", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
		}
	};
}

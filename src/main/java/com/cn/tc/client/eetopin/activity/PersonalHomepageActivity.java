package com.cn.tc.client.eetopin.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.DynamicListAdapter;
import com.cn.tc.client.eetopin.db.ContactDao;
import com.cn.tc.client.eetopin.entity.ContactItem;
import com.cn.tc.client.eetopin.entity.DynamicListItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.gyf.immersionbar.ImmersionBar;
import com.im.chat.ChatHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Timeline page for the user passed in the "user" extra. On the signed-in user's own page it shows
 * the unread count and a message button. For anyone else it shows a chat or add-friend button and
 * a friend-list button.
 */
public class PersonalHomepageActivity extends BaseActivity implements View.OnClickListener {

	private TextView noDataText,newMsgText, nameText, rankText, titleText;
	private ListView dynamicListView;
	private ImageView headImage;
	private ImageView backButton, chatOrAddButton, friendListButton;
	private View headerView;
	private DynamicListAdapter dynamicAdapter;
	private SharedPrefs preferences;
	private String currentUserId, targetUserId, targetNickName, targetAvatarUrl, targetMobileUid;
	private ArrayList<DynamicListItem> dynamicItems;
	private String lastCreateTime;
	private int pageIndex = 1, pageSize = 10, listType;
	private LinearLayout newMsgLayout;
	private UserDetail userDetail;
	private boolean isFriend = false, isEnterprise = false;
	private RefreshLayout refreshLayout;

	/**
	 * A failed request is ignored and no message is shown.
	 */
	private void addFriend() {
		final String url = Configuration.HTTP_HOST + "Communication/AddFriendOnes";
		HttpClient.postRequest(url, RequestParams.getAddFriendParams(currentUserId, targetUserId), new ResponseCallback() {

			@Override
			public void onResponseSuccess(String result) {
				parseAddFriendResponse(result);
			}

			@Override
			public void onResponseFail(String result) {
				
			}
		});
	}

	/**
	 * A remark saved on the local contact wins over the nick name from the intent.
	 */
	private String getDisplayName() {
		ContactDao contactDao = ContactDao.getInstance(this);
		ContactItem contact = contactDao.getContactByUserId(targetUserId);
		if (contact != null && !TextUtils.isEmpty(contact.getRemark()))
			return contact.getRemark();

		return targetNickName;
	}

	private void openChat() {
		ChatHelper.startChat(this, userDetail, 0);
	}

	private void openFriendList() {
		Intent intent = new Intent();
		intent.putExtra("to_user_id", targetUserId);
		intent.setClass(this, FriendsListActivity.class);
		startActivity(intent);
	}

	private void openDynamicMessages() {
		newMsgLayout.setVisibility(View.GONE);
		Intent intent = new Intent(PersonalHomepageActivity.this, DynamicMsgListActivity.class);
		startActivity(intent);
	}

	private void initRefreshLayout() {
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Refresh sends action 1 with no create time, and load more sends action 2 with
				// the create time of the last loaded item. pageIndex is only ever set to 1, so
				// load more advances by that create time, not by page number.
				pageIndex = 1;
				loadDynamicList(1, null);
			}

			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				loadDynamicList(2, lastCreateTime);
			}
		});
	}

	private void loadDynamicList(final int action, String createTime) {

		final String url = Configuration.HTTP_HOST + "Dynamic/DynamicList";
		HttpClient.sendRequest(PersonalHomepageActivity.this,
				RequestParams.getDynamicListParams(url, 0, targetUserId, currentUserId, createTime, listType, action, 0, pageIndex, pageSize),
				new ResponseCallback() {
			@Override
			public void onResponseFail(String result) {
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}

			@Override
			public void onResponseSuccess(String result) {
				// The action is passed through, so a response to action 1 replaces the list and
				// any other action appends to it.
				parseDynamicListResponse(result, action);
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}
		});
	}

	private void updateDynamicListView() {

		if (dynamicItems.size() <= 0) {
			noDataText.setVisibility(View.VISIBLE);
		} else {
			noDataText.setVisibility(View.GONE);
		}
		dynamicAdapter.refresh(dynamicItems);
	}

	/**
	 * Reloads from the start on ACTION_REFRESH_DYNAMICLIST. It is registered in onCreate with a
	 * permission, so only senders holding com.cn.tc.client.eetopin.mypermission reach it, and
	 * onDestroy unregisters it.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent data) {
			if (data == null)
				return;

			if (data.getAction().equals("ACTION_REFRESH_DYNAMICLIST")) {
				loadDynamicList(1, null);
			}

		}
	};

	private void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_REFRESH_DYNAMICLIST");
		registerReceiver(refreshReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
	}

	private void showAddFriendDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this).setMessage(getString(R.string.add_frd_hint));
		alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Confirm is the neutral button. An enterprise user is added directly. Anyone else goes
		// through InviteValidateActivity, and this page closes.
		alertDialog.setNeutralButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isEnterprise) {
					addFriend();
				} else {
					Intent intent = new Intent();
					intent.setClass(PersonalHomepageActivity.this, InviteValidateActivity.class);
					intent.putExtra("user", userDetail);
					startActivity(intent);
					dialog.dismiss();
					finish();
				}
			}
		});
		alertDialog.create().show();
	}

	private void updateHeader() {
		
		// On the own page the title is fixed and the name appears in the header. For another user
		// the name moves to the title and the header name is hidden.
		if (currentUserId.equals(targetUserId)) {
			titleText.setText("我的动态");
			nameText.setText(getDisplayName());
		} else {
			titleText.setText(getDisplayName());
			nameText.setVisibility(View.GONE);
		}

		// The avatar is loaded only when the URL is non-empty.
		if (!TextUtils.isEmpty(targetAvatarUrl))
			ImageLoader2.getInstance().displayImage(targetAvatarUrl, headImage);
	}

	private void updateUserInfo(JSONObject userInfo) {
		if (userInfo == null)
			return;
		rankText.setText(userInfo.optString("user_rank"));
		// Only the exact string "1" counts as true, and an absent field reads as "" and counts as
		// false.
		if (userInfo.optString("is_friend").equals("1")) {
			isFriend = true;
		} else {
			isFriend = false;
		}

		if (userInfo.optString("is_qiye").equals("1")) {
			isEnterprise = true;
		} else {
			isEnterprise = false;
		}

		// On the own page the first button is hidden and the second opens the dynamic messages;
		// see onClick.
		if (currentUserId.equals(targetUserId)) {

			String unReadCount = userInfo.optString("no_read_num");
			// Any value other than the exact string "0" shows the unread banner.
			if (!unReadCount.equals("0")) {
				newMsgLayout.setVisibility(View.VISIBLE);
				newMsgText.setText("您有" + unReadCount + "条新消息");

			} else {
				newMsgLayout.setVisibility(View.GONE);
			}
			friendListButton.setVisibility(View.VISIBLE);
			friendListButton.setImageResource(R.drawable.home_page_news);
			chatOrAddButton.setVisibility(View.GONE);
		} else {
			chatOrAddButton.setVisibility(View.VISIBLE);
			friendListButton.setVisibility(View.VISIBLE);
			if (isFriend) {
				chatOrAddButton.setImageResource(R.drawable.chat_icon);
			} else {
				chatOrAddButton.setImageResource(R.drawable.add_frd_icon);
			}

			friendListButton.setImageResource(R.drawable.friendlist_icon);
		}
	}

	private void initData() {
		preferences = SharedPrefs.getInstance("sharedpref", PersonalHomepageActivity.this);
		currentUserId = preferences.getString("userId", "");
		// The "user" extra must hold a UserDetail. The current user id is read under the key
		// "userId".
		userDetail = (UserDetail) getIntent().getSerializableExtra("user");
		targetUserId = userDetail.getUser_id();
		targetNickName = userDetail.getNick_name();
		targetAvatarUrl = userDetail.getImg();
		targetMobileUid = userDetail.getMobile_uid();

		// listType is 4 for the own page and 5 for another user's, and is sent with every list
		// request.
		if (currentUserId.equals(targetUserId)) {
			listType = 4;
		} else {
			listType = 5;
		}

		dynamicItems = new ArrayList<DynamicListItem>();
		dynamicAdapter = new DynamicListAdapter(PersonalHomepageActivity.this, new DynamicListActivity.DynamicItemListener() {
			@Override
			public void onItemClick(int position) {
				if (position < 0) {
					return;
				}
				// The position goes to the detail page and comes back in the result, so
				// onActivityResult can find the item. Request code 0 marks that result.
				DynamicListItem item = dynamicAdapter.getItem(position);
				Intent intent = new Intent(PersonalHomepageActivity.this, PersonTrendDetailActivity.class);
				intent.putExtra("dynamic_id", "" + item.getDynamic_id());
				intent.putExtra("position", position);
				startActivityForResult(intent, 0);
			}

			@Override
			public void onAvatarClick(DynamicListItem item) {}
		});
		dynamicListView.setAdapter(dynamicAdapter);

	}

	private void initView() {

		backButton = (ImageView) findViewById(R.id.title_btn_left);
		titleText = (TextView) findViewById(R.id.title_personal_homepage);
		chatOrAddButton = (ImageView) findViewById(R.id.btn_right1);
		friendListButton = (ImageView) findViewById(R.id.btn_right2);
		View fab = findViewById(R.id.fab_edit);
		dynamicListView = (ListView) findViewById(R.id.personal_homepage_listView);

		initRefreshLayout();

		// The header is inflated without a parent and added to the list. The no-data text lives
		// inside the header, so it stays above the empty list.
		headerView = LayoutInflater.from(this).inflate(R.layout.layout_head_personal_homepage, null);
		newMsgLayout = headerView.findViewById(R.id.layout_more);
		headImage = headerView.findViewById(R.id.person_hompage_head_img);
		nameText = (TextView) headerView.findViewById(R.id.person_hompage_name);
		rankText = (TextView) headerView.findViewById(R.id.pesron_homepgae_user_rank);
		newMsgText = (TextView) headerView.findViewById(R.id.new_msg);
		noDataText = (TextView) headerView.findViewById(R.id.nodata);
		dynamicListView.addHeaderView(headerView);

		newMsgText.setOnClickListener(this);
		chatOrAddButton.setOnClickListener(this);
		friendListButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		fab.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_homepage);
		ImmersionBar.setTitleBar(this, findViewById(R.id.ll_title));
		// initView must run before initData, which sets the adapter on the list view found there.
		// It must also run before any load, because the load callbacks use refreshLayout.
		initView();
		initData();
		updateHeader();
		loadDynamicList(1, null);
		registerRefreshReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}

	@Override
	protected void onResume() {
		// Friendship is re-read from the local contacts on every resume. The next list response
		// overwrites isFriend from the server's is_friend, so whichever runs last decides the
		// button.
		super.onResume();
		ContactDao contactDao = ContactDao.getInstance(this);
		ContactItem contact = contactDao.getContactByUserId(targetUserId);
		if (contact != null) {
			isFriend = true;
			chatOrAddButton.setImageResource(R.drawable.chat_icon);
		} else {
			isFriend = false;
			chatOrAddButton.setImageResource(R.drawable.add_frd_icon);
		}
	}

	protected void parseDynamicListResponse(String result, int action) {
		JSONObject resultObj = DecryptionUtils.transtoObject(result);
		if (resultObj == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(resultObj);
		JSONObject bizJSONObj = JsonUtils.getBIZOBJ_JSONObject(resultObj);
		if (status.getStatus_code() == 0) {
			// The list is cleared only after a successful status, so a failed refresh keeps the
			// old items.
			if (action == 1)
				dynamicItems.clear();
			if (bizJSONObj != null) {
				updateUserInfo(bizJSONObj.optJSONObject("userinfo"));
				JSONArray listArray = bizJSONObj.optJSONArray("list");
				if (listArray != null && listArray.length() > 0) {
					for (int i = 0; i < listArray.length(); i++) {
						try {
							DynamicListItem item = new DynamicListItem(listArray.getJSONObject(i));
							dynamicItems.add(item);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The cursor for the next load more is the create time of the last item in the
					// whole list. An empty page leaves it unchanged.
					lastCreateTime = dynamicItems.get(dynamicItems.size() - 1).getCreate_time();
				}
			}
			updateDynamicListView();
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	protected void parseAddFriendResponse(String result) {
		JSONObject resultObj = DecryptionUtils.transtoObject(result);
		if (resultObj == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(resultObj);

		if (status.getStatus_code() == 0) {
			// Only a true bizobj marks the user as a friend and broadcasts
			// ACTION_REFRESH_PERSON_CONTACTS. A false value with status 0 shows nothing.
			boolean isAdd = resultObj.optBoolean("bizobj");
			if (isAdd) {
				isFriend = true;
				EETOPINApplication.showToast2("添加好友成功");
				chatOrAddButton.setImageResource(R.drawable.chat_icon);
				sendBroadcast(new Intent("ACTION_REFRESH_PERSON_CONTACTS"));
			}
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	protected void showPrivacyDialog(ItemClickCallback callback) {
		View view = LayoutInflater.from(PersonalHomepageActivity.this).inflate(R.layout.layout_dlg_agree_privacy, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(PersonalHomepageActivity.this);
		builder.setView(view);
		builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The callback runs, with null, only on agreement; refusing just closes the
				// dialog.
				if (callback != null)
					callback.callback(null);
			}
		});
		builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null)
			return;
		if (requestCode == 0) {
			// A zero extra means no change, so that field keeps its value. A read flag adds one to
			// the local read count. The item is taken out and put back at the same position unless
			// the delete extra is non-zero.
			int position = data.getIntExtra("position", 0);
			if (position >= dynamicItems.size())
				return;
			DynamicListItem dynamicItem = dynamicItems.get(position);
			int praiseNum = data.getIntExtra("praise", 0);
			int commentNum = data.getIntExtra("comment_num", 0);
			int isRead = data.getIntExtra("isread", 0);
			int isDeleted = data.getIntExtra("delete", 0);
			if (praiseNum != 0)
				dynamicItem.setPraise_num("" + praiseNum);
			if (commentNum != 0)
				dynamicItem.setComment_num("" + commentNum);
			if (isRead != 0) {
				int readNum = Integer.parseInt(dynamicItem.getRead_num());
				readNum++;
				dynamicItem.setRead_num("" + readNum);
			}
			if (position < dynamicItems.size()) {
				dynamicItems.remove(position);
				if (isDeleted != 0) {
					updateDynamicListView();
				} else {
					dynamicItems.add(position, dynamicItem);
					updateDynamicListView();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right1:
			if (isFriend) {
				openChat();
			} else {
				showAddFriendDialog();
			}
			break;
		case R.id.btn_right2:
			if (currentUserId.equals(targetUserId)) {
				openDynamicMessages();
			} else {
				openFriendList();
			}
			break;
		case R.id.new_msg:
			openDynamicMessages();
			break;
		case R.id.fab_edit:
			// The privacy flag lives in the default preferences and is stored on agreement, so the
			// dialog appears only until the first agreement.
			if (!SharedPrefs.getDefault(PersonalHomepageActivity.this).getBoolean("IS_AGREE_PRIVACY", false)) {
				showPrivacyDialog(new ItemClickCallback() {
					@Override
					public void callback(Object object) {
						SharedPrefs.getDefault(PersonalHomepageActivity.this).putBoolean("IS_AGREE_PRIVACY", true);
						Intent intent = new Intent(PersonalHomepageActivity.this, ReleaseDynamicActivity.class);
						startActivity(intent);
					}
				});
			} else {
				Intent intent = new Intent(PersonalHomepageActivity.this, ReleaseDynamicActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.title_btn_left:
			// RESULT_OK is returned only when leaving through the title back button.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

}

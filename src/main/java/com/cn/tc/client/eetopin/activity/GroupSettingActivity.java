/*
 * Shows and manages one cross-group chat room's settings screen: the topic the group was created
 * from, its nickname and description, a grid of member avatars, and one action button whose
 * meaning depends on the user's role. Startup first fills the screen from the app's cached group
 * list and local topic store, then asks the server for group details and the member list; the
 * member-list reply also settles whether the user is a member. The action button then runs one of
 * three paths: dissolve (creator), exit (member) or apply to join (non-member). Dissolve and exit
 * end in the same local cleanup, a broadcast and finish.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.JYGroupMemberAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.CustomProgressDialog;
import com.cn.tc.client.eetopin.dao.TopicDao;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.JYGroupInfo;
import com.cn.tc.client.eetopin.entity.JYGroupInfoList;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.entity.TrendData;
import com.cn.tc.client.eetopin.entity.UserInfo;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.APIMethodListener;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JYGroupAPIMethod;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.utils.XmppManager;
import com.cn.tc.client.eetopin.utils.XmppUtils;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 集外群组詳情設置界面
 */
public class GroupSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = GroupSettingActivity.class
			.getSimpleName();

	/**
	 * Container for the topic section; it is shown by default and hidden only when the server says
	 * the group is an enterprise group.
	 */
	private View layoutTopic;//层
	private LinearLayout jygroupCreateByLayout;
	private TextView jygroupCreateByTxt;//本群通过某用户发布的话题建立
	private TextView jygroupContentTxt;//话题内容
	private ImageView jygroupImg;//用户头像
	private ImageView btnBack;//返回
	private Button btnDissolve;//
	private TextView groupNickname;//群昵称
	private TextView groupDes;//群简介

	/**
	 * Members returned by the server; null until the member request succeeds, and the action
	 * button checks this before it lets a member dissolve or exit.
	 */
	private ArrayList<UserInfo> jyGroupInfoArray;
	private GridView gridView = null;//头像网格
	private JYGroupMemberAdapter adapter = null;

	/**
	 * Group record taken first from the cached group list, then replaced by the server's group
	 * detail; edits to nickname and description are written back into it.
	 */
	private JYGroupInfo mCurrentroom;
	private Topic topic;
	private TrendData trend;
	/**
	 * Overwritten in initData from preferences, where an absent value yields an empty string
	 * rather than this default.
	 */
	private String user_id = "-1";
	private String user_name;
	private String myjid;
	private String ent_id;
	private String g_id;
	private String roomJID;
	/**
	 * True when the group's creator id equals the current user id; it chooses dissolve over exit
	 * and controls which fields are editable.
	 */
	private boolean isAdmin = false;
	/**
	 * Starts from the intent extra, is set to false when the member list lacks the user, and is
	 * set to true after a successful join.
	 */
	private boolean isMember = true;
	private String global_id;
	private String adminUserId;
	private CustomProgressDialog pDialog = null;
	private SharedPref mSharedPreferences;

	/**
	 * Window and content setup, then initView must run before initData because initData writes
	 * into the views that initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the layout from resizing or panning when the keyboard opens for the edit dialogs.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		setContentView(R.layout.jiwai_group_setting);
		EETOPINApplication.getInstance().getActivityList().add(this);

		initView();
		initData();
	}

	/**
	 * Cancels the progress dialog if the member request has not returned before the screen closes.
	 */
	@Override
	protected void onDestroy() {
		hideDialog();
		super.onDestroy();
	}

	/**
	 * Binds views and click handlers, and shows a non-cancellable progress dialog that stays up
	 * until the member-list request answers.
	 */
	private void initView() {
		layoutTopic = this
				.findViewById(R.id.jiwai_group_setting_layout_topic);
		jygroupCreateByLayout = (LinearLayout) this
				.findViewById(R.id.jygroup_create_by_layout);
		jygroupCreateByTxt = (TextView) this
				.findViewById(R.id.jygroup_create_by_textview);
		jygroupContentTxt = (TextView) this
				.findViewById(R.id.jygroup_content_textview);
		jygroupImg = (ImageView) this
				.findViewById(R.id.jygroup_create_by_imageview);
		btnBack = (ImageView) this.findViewById(R.id.jygroup_btn_title_back);
		btnDissolve = (Button) this.findViewById(R.id.dissolve_jiwai_group_btn);
		groupNickname = (TextView) this
				.findViewById(R.id.edt_jiwai_group_nickname);
		groupDes = (TextView) this.findViewById(R.id.edt_jiwai_group_des);
		groupNickname.setOnClickListener(this);
		groupDes.setOnClickListener(this);

		jygroupCreateByLayout.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnDissolve.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.jiwai_group_member_gridview);
		adapter = new JYGroupMemberAdapter(this);
		// 显示进度对话框
		pDialog = CustomProgressDialog.createDialog(this);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
	}

	/**
	 * Reads the room JID and membership flag from the intent and the user's ids from preferences,
	 * and derives the numeric group id. An empty group id closes the screen at once. Otherwise it
	 * fills the screen from the cache, loads the topic locally or from the server, then fires the
	 * group-detail and member-list requests, whose replies may overwrite what the cache set.
	 */
	private void initData() {
		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		roomJID = getIntent().getStringExtra("called_people");
		isMember = getIntent().getBooleanExtra("is_mem", true);// 默认为true
		user_id = mSharedPreferences.getSharePrefString("userId", "");
		ent_id = mSharedPreferences.getSharePrefString("ent_id", "-1");
		global_id = mSharedPreferences.getSharePrefString("global_user_id",
				"-1");
		// Own chat address: global user id followed by the chat server suffix, used as sender of
		// the exit system message.
		myjid = global_id + XmppManager.getInstance().getChatServer();
		user_name = mSharedPreferences.getSharePrefString("nickname", "");
		g_id = Utils.getRoomJidInt(roomJID);
		if (!TextUtils.isEmpty(g_id)) {
			// 先从本地缓存获取已加入的集外群组信息
			ArrayList<JYGroupInfo> rooms = EETOPINApplication.getInstance()
					.getMyGroupList();
			for (JYGroupInfo room : rooms) {
				// A cached room whose group id equals this room's group id counts as this room. If
				// several match, the last one in the list wins.
				if (g_id.equals(room.getGroup_id())) {
					adminUserId = room.getuser_id();
					mCurrentroom = room;
					if (room.getuser_id().equals(user_id)) {
						isAdmin = true;
					}
				}
			}
			// Sets the button from the cached creator check before the server confirms the role;
			// loadGroupInfo calls this again with server data.
			refreshBtnUI();
			if (mCurrentroom != null) {
				groupNickname.setText(mCurrentroom.getg_nick());
				groupDes.setText(mCurrentroom.getintro());
			}
			layoutTopic.setVisibility(View.VISIBLE);
			// Local lookup first; only a missing topic costs a network request.
			topic = TopicDao.getInstance(this).getTopicDataByGid(g_id);//根据gid获取本地话题
			if (topic != null) {
				refreshTopicUI(topic);
			} else {
				getTopicByGId(g_id);
			}
			loadGroupInfo();
			getUserByGId();
		} else {
			finish();
		}

	}

	/**
	 * 根据是否为成员刷新按钮显示
	 */
	private void refreshBtnUI() {
		// Non-members see an apply button and no editable fields. The nickname field is disabled
		// in every branch, so only the creator's description field is enabled; setEnabled decides
		// whether a field's click reaches onClick and opens the edit dialog.
		if (!isMember) {
			btnDissolve.setText(R.string.apply_jiwai_group);
			btnDissolve.setBackgroundResource(R.color.green);
			groupNickname.setEnabled(false);
			groupDes.setEnabled(false);
		} else {
			btnDissolve.setBackgroundResource(R.drawable.selector_btn_logout);
			if (isAdmin) {
				groupNickname.setEnabled(false);
				groupDes.setEnabled(true);
				btnDissolve.setText(this.getResources().getString(
						R.string.dissolve_jiwai_group));
			} else {
				groupNickname.setEnabled(false);
				groupDes.setEnabled(false);
				btnDissolve.setText(this.getResources().getString(
						R.string.exit_jiwai_group));
			}
		}
	}

	/**
	 * 刷新话题显示界面
	 * 
	 * @param topic
	 */
	private void refreshTopicUI(Topic topic) {
		// The title is preferred as the display text and the body is used only when the title is
		// empty; both pass through the face-replacement helper.
		if (!TextUtils.isEmpty(topic.getTitle())) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(topic.getTitle());
			jygroupContentTxt.setText(ReplaceAllFace.getreplaceface(this, buffer.toString()));
		} else {
			jygroupContentTxt.setText(ReplaceAllFace.getreplaceface(this,
					topic.getContent()));
		}
		jygroupCreateByTxt.setText("本群通过" + topic.getShot_name() + "发布的话题建立");
		if (!TextUtils.isEmpty(topic.getImages())) {
			// Images are a comma-separated list and only the first entry becomes the avatar, e.g.
			// "a.jpg,b.jpg" shows a.jpg.
			String[] address_str = topic.getImages().split(",");
			UniversalImageLoader.getInstance().displayImage(Utils.getMiddleHeadUrl(address_str[0]), jygroupImg);
		}else{
			jygroupImg.setImageResource(R.drawable.jiwai_group_img_default);
		}
	}

	/**
	 * 解析根据g_id获取的Topic数据返回结果
	 * 
	 * @param response
	 */
	protected void parseTopicByGIdJson(String response) {
		// A null response is ignored without feedback. A status of 0 takes the first element of
		// the result array; an empty array makes getJSONObject throw, which is caught and only
		// printed.
		if (response != null) {
			JSONObject jsObject = DecryptionUtils.transtoObject(response);
			JSONStatus jsonStatus = JsonUtils.getStatus(jsObject);
			if (jsonStatus.getStatus_code() == 0) {
				try {
					JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsObject);
					if (array != null) {
						topic = new Topic(array.getJSONObject(0));
						refreshTopicUI(topic);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(this, jsonStatus.getError_msg(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 根据g_id从服务器获取Topic
	 * 
	 * @param g_id
	 */
	public void getTopicByGId(final String g_id) {
		String url = JsonParam.getTopicDetail(Configuration.HTTP_HOST
				+ "user/topicDetail", null, g_id, user_id);
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {
			@Override
			public void onResponseSuccess(String response) {
				parseTopicByGIdJson(response);
				Log.d(TAG, "getTopicByGId success");
			}

			@Override
			public void onResponseFail(String response) {
				Log.e(TAG, "getTopicByGId fail");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jygroup_btn_title_back:// 返回
			GroupSettingActivity.this.finish();
			break;
		case R.id.jygroup_create_by_layout:
			// A loaded topic opens topic detail directly; a trend needs a detail request first;
			// with neither, an error toast is shown.
			if (topic != null) {
				Intent intent = new Intent(GroupSettingActivity.this,
						TopicDetailActivity.class);
				intent.setAction("action_tpoic_to_detail");
				intent.putExtra("intent_param_tpoic_id", topic.getTopic_id());
				intent.putExtra("object", topic);
				GroupSettingActivity.this.startActivity(intent);
			} else if (trend != null) {
				loadTrendDetail(trend.getW_id(), user_id);
			} else {
				Utils.showToast(getString(R.string.get_weibo_detail_failed),
						this);
			}
			break;
		case R.id.edt_jiwai_group_nickname:
			showEditDlg(groupNickname.getText().toString().trim(), true);
			break;
		case R.id.edt_jiwai_group_des:
			showEditDlg(groupDes.getText().toString().trim(), false);
			break;
		case R.id.dissolve_jiwai_group_btn:
			// A non-member with no topic loaded only starts a topic fetch, so a second tap is
			// needed to apply. A member without a loaded member list refetches it instead of
			// confirming.
			if (!isMember) {// 非成员,申请入群
				if (topic == null) {
					getTopicByGId(g_id);
				} else {
					checkRoomMemberNum(topic);
					// The member flag is set only once the apply request reports a join.
				}
			} else {
				if (jyGroupInfoArray != null && jyGroupInfoArray.size() > 0) {
					showCheckDlg();
				} else {
					getUserByGId();
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 显示编辑框对话框
	 * 
	 * @param str
	 * @param isnick
	 */
	private void showEditDlg(String str, final boolean isnick) {
		final EditText edt = new EditText(this);
		edt.setText(str);
		edt.addTextChangedListener(new TextWatcher() {
			int selectionStart;
			int selectionEnd;
			String oldstr = str;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Records where the current edit ends; only the start is used for restoring the
				// cursor.
				selectionEnd = start + count;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				selectionStart = start;
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// 如果是删除部分文字，输入框里的字符串会变短，就没有必要再进行正则表达式匹配
				if (oldstr.length() > text.length()) {
					oldstr = text;
				} else if (oldstr.equals(text)) {
					return;
				}
				int tempSelection = selectionStart;
				if (!TextUtils.isEmpty(text)) {
					boolean result_max_num ;
					if(isnick){
						// The pattern matches strings of 0 to 16 characters. Because "." does not
						// match line terminators, text with a line break also fails and is rolled
						// back.
						result_max_num = text.matches("^.{0,16}$");
					}else{
						result_max_num = text.matches("^.{0,200}$");
					}
					if (result_max_num) {
						oldstr = text;
					} else {
						Utils.showToast(getString(isnick?R.string.nickname_max_num:R.string.des_max_num), GroupSettingActivity.this);
						// Example: a 16-character nickname with 3 characters pasted at position 5
						// gives 19 characters, so the 16-character text is restored and the cursor
						// goes back to 5.
						edt.setText(oldstr);
						edt.setSelection(tempSelection);
					}
				}
			}
		});
		new AlertDialog.Builder(this)
				.setView(edt)
				.setTitle(
						getString(isnick ? R.string.jiwai_group_nickname
								: R.string.jiwai_group_introduce))
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setNeutralButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								String str = edt.getText().toString();
								// An empty entry is dropped; otherwise only the edited field is
								// sent, and the other is passed as an empty string.
								if (!TextUtils.isEmpty(str)) {
									if (isnick) {
										doUpdateGroupInfo(str, "");
									} else {
										doUpdateGroupInfo("", str);
									}
								}
							}
						}).create().show();

	}

	/**
	 * Sends both fields to the server; on success only the non-empty ones are copied to the view
	 * and to mCurrentroom, so an empty argument means no change.
	 */
	private void doUpdateGroupInfo(final String g_nick, final String intro) {
		JYGroupAPIMethod.getInstance(this).updateGroupInfo(g_id, g_nick, intro,
				new APIMethodListener() {

					@Override
					public void onSuccessful(String json) {
						if (!TextUtils.isEmpty(g_nick)) {
							groupNickname.setText(g_nick);
							mCurrentroom.setg_nick(g_nick);
						}
						if (!TextUtils.isEmpty(intro)) {
							groupDes.setText(intro);
							mCurrentroom.setintro(intro);
						}
					}

					@Override
					public void onFail(String json) {
						Toast.makeText(
								GroupSettingActivity.this,
								GroupSettingActivity.this
										.getString(R.string.jiwai_group_modify_failed),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Only the status code of the reply is used; on success the trend already held in the field is
	 * passed to the detail screen.
	 */
	protected void parseTrendDetailJson(String response) {
		if (response != null) {

			JSONObject jsObject = DecryptionUtils.transtoObject(response);
			Utils.log(TAG, "动态详情json" + response.toString());
			JSONStatus jsonStatus = JsonUtils.getStatus(jsObject);
			if (jsonStatus.getStatus_code() == 0) {
				Intent intent = new Intent(this, MessageDetailActivity.class);
				intent.putExtra("object", trend);
				intent.setAction("从主页跳转到动态详情页面");
				startActivity(intent);
			} else {
				Toast.makeText(this, jsonStatus.getError_msg(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 根据w_id和user_id获取动态详情信息
	 * 
	 * @param w_id
	 * @param user_id
	 */
	public void loadTrendDetail(String w_id, String user_id) {
		// Reads the enterprise id from the application-wide preferences, with "0" as the default.
		String url = JsonParam.getTrendDetailUrl(Configuration.HTTP_HOST
				+ "weibo/detail",
				EETOPINApplication.mSharedPref.getSharePrefString("ent_id", "0"),
				user_id, w_id);
		Utils.log(TAG, "获取动态详情url--->" + url);
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {
			@Override
			public void onResponseSuccess(String response) {
				parseTrendDetailJson(response);
				Log.d(TAG, "loadTrendDetail success");
			}

			@Override
			public void onResponseFail(String response) {
				Log.e(TAG, "loadTrendDetail fail");
			}
		});
	}

	/**
	 * Fetches the group detail. A null result array is treated as a missing group: a toast is
	 * shown and the screen closes. Otherwise the first record recomputes the creator check, the
	 * button state, the topic-section visibility and both text fields. A failure is ignored.
	 */
	private void loadGroupInfo() {
		JYGroupAPIMethod.getInstance(this).getGroupDetail(g_id,
				new APIMethodListener() {

					@Override
					public void onSuccessful(String json) {
						JSONObject jsonStr = DecryptionUtils
								.transtoObject(json);
						JSONArray array = JsonUtils
								.getBIZOBJ_JSONArray(jsonStr);
						if (array == null) {
							// 群聊不存在
							Toast.makeText(
									GroupSettingActivity.this,
									GroupSettingActivity.this
											.getString(R.string.chat_hint_sorry),
									Toast.LENGTH_SHORT).show();
							GroupSettingActivity.this.finish();
						} else {
							mCurrentroom = JYGroupInfo.JYGroupInfoList(array)
									.get(0);
							if (mCurrentroom != null) {
								if (mCurrentroom.getuser_id().equals(user_id)) {
									// 是管理员
									isAdmin = true;
								} else {
									isAdmin = false;
								}
								refreshBtnUI();
								// An is_ent value of "0" keeps the topic section visible; any
								// other value hides it.
								if (mCurrentroom.getis_ent().equals("0")) {// 集外群
									layoutTopic.setVisibility(View.VISIBLE);
								} else {// 企业群
									layoutTopic.setVisibility(View.GONE);
								}
								groupNickname.setText(mCurrentroom.getg_nick());
								groupDes.setText(mCurrentroom.getintro());
								if (isMember) {
									// 更新本地群信息
									ArrayList<JYGroupInfo> rooms = EETOPINApplication
											.getInstance().getMyGroupList();
									// Replacing at the same index keeps the list size and indices
									// unchanged while the loop runs, and every cached entry with
									// this group id is swapped for the fresh record.
									for (int i = 0; i < rooms.size(); i++) {
										JYGroupInfo room = rooms.get(i);
										if (g_id
												.equals(room.getGroup_id())) {
											rooms.remove(i);
											rooms.add(i, mCurrentroom);
										}
									}
								}
							}
						}
					}

					@Override
					public void onFail(String json) {
					}
				});
	}

	/**
	 * Loads the members. Both outcomes close the progress dialog. On success the list replaces
	 * jyGroupInfoArray, the user is marked a non-member when absent from it, and the grid is
	 * rebuilt through the handler. On failure the server's error message is toasted when present,
	 * otherwise a generic failure text.
	 */
	private void getUserByGId() {
		JYGroupAPIMethod.getInstance(this).gchatGetUserInfoByGGId(ent_id,
				user_id, g_id, new APIMethodListener() {

					@Override
					public void onSuccessful(String json) {
						hideDialog();
						JSONObject jsonObj = DecryptionUtils
								.transtoObject(json);
						JSONArray jsonArray = JsonUtils
								.getBIZOBJ_JSONArray(jsonObj);
						JYGroupInfoList jyGroupInfoList = new JYGroupInfoList(
								jsonArray, GroupSettingActivity.this);
						jyGroupInfoArray = jyGroupInfoList.getUserInfoList();
						if (!checkContained()) {
							btnDissolve.setText(R.string.apply_jiwai_group);
							isMember = false;
						}
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onFail(String json) {
						hideDialog();
						if (json != null) {
							JSONObject jsonObj = DecryptionUtils
									.transtoObject(json);
							JSONStatus jsonStauts = JsonUtils
									.getStatus(jsonObj);
							if (jsonStauts.getStatus_code() != 0)
								Toast.makeText(GroupSettingActivity.this,
										jsonStauts.getError_msg(),
										Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(GroupSettingActivity.this,
									R.string.jygroup_userinfo_failed,
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	// 成员列表加载后刷新头像网格，并按行数调整其高度
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter.initAdapter(jyGroupInfoArray);
				gridView.setAdapter(adapter);
				int itemheight = 0;
				// Ceiling division into rows of five, e.g. 7 members give (7 + 4) / 5 = 2 rows and
				// 5 give 1.
				int lines = (jyGroupInfoArray.size() + 4) / 5;
				// Measures the first item of each row and keeps the tallest height.
				for (int i = 0; i < adapter.getCount(); i += 5) {
					View listItem = adapter.getView(i, null, gridView);
					listItem.measure(0, 0);
					int tmp = listItem.getMeasuredHeight();
					if (tmp > itemheight) {
						itemheight = tmp;
					}
				}
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView
						.getLayoutParams();
				// Each row gets 1.25 times the tallest item height, truncated, times the row
				// count, e.g. 80 px items and 2 rows give 100 * 2 = 200 px.
				params.height = (int) (itemheight * 1.25f) * lines;
				gridView.setLayoutParams(params);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Matches the current user by global user id; an empty member list returns false.
	 */
	protected boolean checkContained() {
		for (UserInfo user : jyGroupInfoArray) {
			if (user.getGlobalUser_id().equals(global_id)) {
				return true;
			}
		}
		return false;
	}

	private void hideDialog() {
		if (pDialog != null) {
			if (pDialog.isShowing()) {
				pDialog.cancel();
			}
		}
	}

	/**
	 * Asks the server to dismiss the group. On success it destroys the XMPP room before the shared
	 * cleanup. Failure toasts either the server's message or a fixed failure text.
	 */
	private void doDissolve() {
		JYGroupAPIMethod.getInstance(this).gchatGroupDismiss(ent_id, user_id,
				g_id, new APIMethodListener() {

					@Override
					public void onSuccessful(String json) {
						XmppManager.getInstance().destroyRoom(roomJID);
						Toast.makeText(GroupSettingActivity.this,
								R.string.dissolve_jygroup_success,
								Toast.LENGTH_SHORT).show();
						doBtnClickExit();
					}

					@Override
					public void onFail(String json) {
						if (json != null) {
							JSONObject jsonObj = DecryptionUtils
									.transtoObject(json);
							JSONStatus jsonStauts = JsonUtils
									.getStatus(jsonObj);
							if (jsonStauts.getStatus_code() != 0)
								Toast.makeText(GroupSettingActivity.this,
										jsonStauts.getError_msg(),
										Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(GroupSettingActivity.this,
									R.string.dissolve_jygroup_failed,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Asks the server to remove only the current user. On success it posts an exit system message
	 * to the room from the user's own address before the shared cleanup.
	 */
	private void doExitGroup() {
		String user_ids = user_id;
		JYGroupAPIMethod.getInstance(this).gchatOut(ent_id, user_ids, g_id,
				new APIMethodListener() {

					@Override
					public void onSuccessful(String json) {
						// 12: 退群系统消息
						XmppUtils.sendSysMessage(GroupSettingActivity.this,
								myjid, roomJID,
								12,
								user_name, user_name, "", ent_id);
						Toast.makeText(GroupSettingActivity.this,
								R.string.eixt_jygroup_success,
								Toast.LENGTH_SHORT).show();
						doBtnClickExit();
					}

					@Override
					public void onFail(String json) {
						if (json != null) {
							JSONObject jsonObj = DecryptionUtils
									.transtoObject(json);
							JSONStatus jsonStauts = JsonUtils
									.getStatus(jsonObj);
							if (jsonStauts.getStatus_code() != 0)
								Toast.makeText(GroupSettingActivity.this,
										jsonStauts.getError_msg(),
										Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(GroupSettingActivity.this,
									R.string.eixt_jygroup_failed,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 结束自身和所有对相关的东西
	private void doBtnClickExit() {
		// 1. 更新本地数据库数据
		XmppUtils.removeGroupInfo(roomJID, this);
		// 2. 发送广播
		Intent broadCastIntent = new Intent(
				"CHAT_UPDATELIST_BROADCAST_ACTION");
		// Broadcast with the chat-list update action so receivers can refresh after the group is
		// removed locally.
		sendBroadcast(broadCastIntent);
		this.setResult(RESULT_OK);
		this.finish();
	}

	/**
	 * The title, the message and the chosen action all follow isAdmin. When XMPP is not connected,
	 * a failure toast is shown and no request is sent.
	 */
	private void showCheckDlg() {
		new AlertDialog.Builder(this)
				.setTitle(
						getString(isAdmin ? R.string.dissolve_jiwai_group
								: R.string.exit_jiwai_group))
				.setMessage(
						"您确定要"
								+ getString(isAdmin ? R.string.dissolve_jiwai_group
										: R.string.exit_jiwai_group) + "?")
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setNeutralButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								if (!XmppManager.getInstance().isConnected()) {
									Toast.makeText(
											GroupSettingActivity.this,
											isAdmin ? R.string.dissolve_jygroup_failed
													: R.string.eixt_jygroup_failed,
											Toast.LENGTH_SHORT).show();
								} else {
									if (isAdmin) {
										doDissolve();
									} else {
										doExitGroup();
									}
								}
							}
						}).create().show();
	}

	/**
	 * A null response is reported as no network. A non-zero status shows the server's message, and
	 * a missing business object shows a cannot-join message. Codes 10000 and 10002 join the room
	 * and close this screen, 10003 reports a dissolved group, and any other code does nothing.
	 */
	protected void parseRoomMemberNumJson(String response) {
		if (response != null) {
			JSONObject jsonObj = DecryptionUtils.transtoObject(response);
			if (jsonObj != null) {
				Utils.log(TAG, jsonObj.toString());
				JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
				JSONObject obj = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
				int statusCode = jsonStatus.getStatus_code();
				if (statusCode == 0) {
					if (obj != null) {
						int code = obj.optInt("error_code");
						// 10000申请加入成功，10002,不按群安全设置选择申请或直接加入;
						// -----> 后操作均为直接加入
						if (code == 10000 || code == 10002) {// 不按群安全设置选择申请或直接加入-->直接打开群聊
							isMember = true;
							// Passed to joinRoom as its history argument: 10 for a code 10002
							// join, 0 for a first join.
							int history = 10;
							if (code == 10000) {// 首次入群，发送消息，更新本地数据库
								doFirstJoinGroup(topic);
								history = 0;
							}
							joinRoom(topic, history);
							Toast.makeText(this, "加入群组成功！", Toast.LENGTH_SHORT)
									.show();
							finish();
						} else if (code == 10003) {// 该群已被解散
							Toast.makeText(this, "对不起，该群已被解散！",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "暂时不能加入群聊！", Toast.LENGTH_SHORT)
								.show();
					}
				} else {// 服务器繁忙
					Toast.makeText(this, jsonStatus.getError_msg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {// 网络连接不可用
			Toast.makeText(this, getString(R.string.dialog_no_net_title),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 获取群人数，判断是否可以申请加入该群
	 * 
	 * @param topic
	 */
	private void checkRoomMemberNum(final Topic topic) {
		HashMap<String, String> params = JsonParam.getJoinRoomParamsString(
				ent_id, user_id, topic.getG_id(), "", user_name, global_id);
		String url = Configuration.HTTP_HOST + "gchat/applyFor";
		RequestUtils.CreatePostRequest(url, params,
				new RequestResultListener() {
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
	 * 首次加入话题群，发送一条消息，存入消息列表；
	 */
	protected void doFirstJoinGroup(Topic topic) {
		String myjid = global_id + XmppManager.getInstance().getChatServer();
		String roomjid = topic.getG_id()
				+ XmppManager.getInstance().getMultiChatServer();
		// 13: 首次入群系统消息
		XmppUtils.sendSysMessage(this, myjid, roomjid,
				13, user_name,
				user_name, "", ent_id);
		XmppUtils.doFirstJoinCreate(myjid, "0", topic.getEnt_id(),
				topic.getUser_id(), topic.getG_id(),
				XmppUtils.getGroupName(topic.getTitle(), topic.getG_id()),
				topic.getAvtar_path(), "话题标题："+topic.getTitle(), 0, this);// 来自开放群
	}

	/**
	 * 加入群组
	 * 
	 * @param topic
	 */
	private void joinRoom(Topic topic, int history) {
		String roomjid = topic.getG_id()
				+ XmppManager.getInstance().getMultiChatServer();
		XmppManager.getInstance().joinRoom(
				mSharedPreferences
						.getSharePrefString("global_user_id", "-1"),
				roomjid, history);
		Intent intent_room = new Intent(this, ChatActivity.class);
		intent_room.putExtra("called_people", roomjid);
		intent_room.putExtra("name",
				XmppUtils.getGroupName(topic.getTitle(), topic.getG_id()));
		intent_room.putExtra("avatar_path",
				topic.getAvtar_path());
		intent_room.putExtra("grouptype", 0);// 来自开放群
		intent_room.putExtra("ent_id", topic.getEnt_id());
		startActivity(intent_room);
	}
}

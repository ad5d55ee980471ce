/*
 * Shows one contact's profile. initData first takes the staff record from the launching Intent: a
 * serialized "object" extra, or else a lookup by the "userId" extra in UserInfoStore. It fills the
 * views from that record, then asks the server for the follow status and for the friend count and
 * signature. If no record is found, it pages through the server address book, saves each page
 * locally and, once every page is in, re-runs initData and loadUserDetail through handler message
 * 6. The icons and buttons open the dialer, SMS, chat, the person's trend list or an enlarged
 * avatar.
 */
package com.cn.tc.client.eetopin.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.CircularImage;
import com.cn.tc.client.eetopin.custom.LoadingDialog2;
import com.cn.tc.client.eetopin.db.UserInfoStore;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.entity.ComStaffList;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.im.chat.ChatHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The log tag "PersonDetailActivity------>" is longer than the 23-character limit lint checks for,
 * hence the suppression.
 */
@SuppressLint("LongLogTag")
public class PersonDetailActivity extends TitleBarActivity {

	/**
	 * Used for the follow-status query, the trend screen and the local store lookup; it stays 0
	 * when neither Intent extra supplies an id.
	 */
	private int userId;
	/**
	 * 1-based page counter for loadContacts, advanced by handleContactsResponse while more items
	 * remain.
	 */
	private int pageIndex = 1;
	/**
	 * Number of address-book entries asked for per request.
	 */
	private int pageSize = 300;

	/**
	 * Stays null until initData resolves it; loadUserDetail and showPhotoPopup check for null
	 * before using it.
	 */
	private ComStaff staff;

	private CircularImage headImage;
	private TextView nameText;
	private TextView mobileText;
	private TextView deptText;
	private TextView telText;
	private TextView emailText;
	private TextView qqText;
	private TextView identityText;
	private TextView signText;
	private TextView friendNumText;
	private Button trendButton;
	private TextView jyView;

	private ImageView phoneIcon;
	private ImageView msgIcon;
	private ImageView homeTelIcon;

	private LoadingDialog2 loadingDialog;

	/**
	 * Passes the current staff record to ChatHelper; the value 2 is passed through unchanged.
	 */
	private void startChat() {
		ChatHelper.openChat(PersonDetailActivity.this, staff, 2);
	}

	private PopupWindow photoPopup = null;

	/**
	 * Builds a new full-screen, focusable popup on each call and assigns photoPopup; the caller
	 * must show it afterwards with showAtLocation.
	 */
	private void showPhotoPopup() {
		View photoView = getLayoutInflater().inflate(R.layout.pop_show_photo, null, false);
		// 参数2,3：指明popupwindow的宽度和高度
		photoPopup = new PopupWindow(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		photoPopup.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the content can dismiss the popup.
		photoPopup.setBackgroundDrawable(new BitmapDrawable());
		ImageView imageView = (ImageView) photoView.findViewById(R.id.pop_show_photo_iv);
		ProgressBar progressBar = (ProgressBar) photoView.findViewById(R.id.pop_show_photo_progress_bar);
		RelativeLayout layout = (RelativeLayout) photoView.findViewById(R.id.pop_show_photo_layout);
		// Tapping anywhere on the enlarged photo closes the popup.
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				photoPopup.dismiss();
			}
		});
		if (staff != null) {
			// An empty path, or one containing "DEFAULT_AVATAR", shows the bundled square
			// placeholder instead of loading a larger image URL.
			if (TextUtils.isEmpty(staff.getAvtar_path()) || staff.getAvtar_path().contains("DEFAULT_AVATAR")) {
				imageView.setImageResource(R.drawable.def_face_square);
			} else {
				String url = AppUtils.getBigHeadUrl(staff.getAvtar_path());
				ImageLoader2.getInstance().displayWithProgress(url, imageView, progressBar);
			}
		}

	}

	/**
	 * Order matters: initView must run before initData, which writes into the views, and initData
	 * must resolve staff before loadUserDetail can use it.
	 */
	protected void onCreate(Bundle saveBundle) {
		super.onCreate(saveBundle);
		setContentView(R.layout.personal_detail_activity);
		loadingDialog = LoadingDialog2.create(this);
		initView();
		initData();
		loadUserDetail();
	}
	
	/**
	 * Fetches the friend count and signature. It does nothing while staff is null, and handler
	 * case 6 calls it again once the contacts download has filled the local store.
	 */
	private void loadUserDetail() {
		if (staff == null) return;
		String url = Configuration.HTTP_HOST + "user/getMuserDetail";
		// Only the global user id is sent; the other parameters are empty strings. A failure is
		// ignored, so the two fields keep their layout defaults.
		HttpClient.requestWithParams(this, RequestParams.buildUserDetailParams(url, "", "", staff.getGlobalUser_id(), "", ""), new ResponseCallback() {
			
			@Override
			public void onResponseSuccess(String response) {
				handleDetailResponse(response);
			}
			
			@Override
			public void onResponseFail(String fail) {
				
			}
		});
	}

	private LinearLayout rootLayout = null;

	/**
	 * Every clickable view is routed to this activity's onClick, which dispatches on the view id.
	 */
	private void initView() {
		rootLayout = (LinearLayout) findViewById(R.id.person_detail_layout);
		headImage = (CircularImage) findViewById(R.id.person_detail_head_imgae);
		nameText = (TextView) findViewById(R.id.person_detail_name);
		mobileText = (TextView) findViewById(R.id.person_detail_mobile);
		deptText = (TextView) findViewById(R.id.person_detail_dept);
		telText = (TextView) findViewById(R.id.person_detail_telphone);
		emailText = (TextView) findViewById(R.id.person_detail_mail);
		qqText = (TextView) findViewById(R.id.person_detail_qq);
		identityText = (TextView) findViewById(R.id.person_detail_text_identity);
		signText = (TextView) findViewById(R.id.tv_person_sign);
		friendNumText = (TextView) findViewById(R.id.person_detail_text_friendnum);
		trendButton = (Button) findViewById(R.id.person_detail_btn);
		jyView = (TextView) findViewById(R.id.person_detail_btn_jy);

		phoneIcon = (ImageView) findViewById(R.id.person_detail_phone);
		msgIcon = (ImageView) findViewById(R.id.person_detail_msg);
		homeTelIcon = (ImageView) findViewById(R.id.person_detail_hometel_img);

		headImage.setOnClickListener(this);
		trendButton.setOnClickListener(this);
		phoneIcon.setOnClickListener(this);
		msgIcon.setOnClickListener(this);
		homeTelIcon.setOnClickListener(this);
		jyView.setOnClickListener(this);
		// Lets a long signature scroll inside the TextView instead of being cut off.
		signText.setMovementMethod(new ScrollingMovementMethod());
	}

	/**
	 * Resolution order: the serialized extra wins, then the userId extra is looked up locally, and
	 * if both fail the contacts are downloaded.
	 */
	private void initData() {
		staff = (ComStaff) this.getIntent().getSerializableExtra("object");
		if (staff == null) {
			// Defaults to 0 when the extra is absent, and then looks up staff id 0.
			userId = this.getIntent().getIntExtra("userId", 0);
			AppUtils.log("PersonDetailActivity------>", "user_id=" + userId);
			staff = UserInfoStore.getInstance(this).findStaff(userId);
		} else {
			userId = staff.getUser_id();
		}
		if (staff != null) {
			AppUtils.log("PersonDetailActivity------>", staff.toString());
			nameText.setText(staff.getUsername());

			// Without a mobile number, the phone and SMS icons are hidden, but the (empty) text is
			// still set.
			if (TextUtils.isEmpty(staff.getMobile())) {
				phoneIcon.setVisibility(View.GONE);
				msgIcon.setVisibility(View.GONE);
			}
			mobileText.setText(staff.getMobile());
			if (!TextUtils.isEmpty(staff.getDept_name()))
				deptText.setText(staff.getDept_name());
			emailText.setText(staff.getEmail());
			qqText.setText(staff.getQq());

			// The home-phone dial icon is hidden when there is no home number.
			if (TextUtils.isEmpty(staff.getHome_tel())) {
				homeTelIcon.setVisibility(View.GONE);
			}
			telText.setText(staff.getHome_tel());

			// Any non-zero sex value changes the label to "her trends"; 0 keeps the layout's
			// default text.
			if(staff.getSex() != 0) {
				trendButton.setText("她的动态");
			}
			identityText.setText(staff.getIdentity());
			AppUtils.log("PersonDetailActivity------>", "通讯录个人资料头像" + staff.getAvtar_path());
			// The placeholder shows until ImageLoader2 finishes with the real avatar.
			headImage.setImageResource(R.drawable.def_face_square);
			ImageLoader2.getInstance().display(staff.getAvtar_path(), headImage);
			jyView.setVisibility(View.VISIBLE);
			loadAttentionStatus();
			// The chat and trend buttons are hidden when the record's ent_id equals its user_id.
			// This runs after the VISIBLE call just above, so it takes precedence.
			if (staff.getEnt_id() == staff.getUser_id()) {
				jyView.setVisibility(View.GONE);
				trendButton.setVisibility(View.GONE);
			}
		} else {
			// The loading dialog stays up until handler case 6, 7 or 11 dismisses it.
			loadingDialog.show();
			loadContacts();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the loading dialog and finishes the activity; the event is still passed
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			loadingDialog.dismiss();
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * super.onClick runs first, so the base title-bar handling still applies before the id switch.
	 */
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.person_detail_btn:
			intent = new Intent(PersonDetailActivity.this, PersonTrendActivity.class);
			intent.setAction("action_person_all_trend");
			intent.putExtra("userId", String.valueOf(userId));
			PersonDetailActivity.this.startActivity(intent);
			break;
		case R.id.person_detail_btn_jy:
			startChat();
			break;
		case R.id.person_detail_head_imgae:// 通讯录大头像
			AppUtils.log("PersonDetailActivity------>", "查看大头像");
			showPhotoPopup();
			// showPhotoPopup must run first, because it creates and assigns photoPopup.
			photoPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
			break;
		case R.id.person_detail_hometel_img:// 拨打家庭电话
			// The number is read back from the TextView, so a contact without a home number exits
			// early here.
			if (TextUtils.isEmpty(telText.getText().toString())) return;
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ telText.getText().toString()));
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			try {
				// ActivityNotFoundException means no dialer app exists; SecurityException means
				// the call permission was refused. Each shows its own toast.
				startActivity(intent);
			} catch (ActivityNotFoundException ae) {
				Toast.makeText(PersonDetailActivity.this,
						R.string.function_nosupport, Toast.LENGTH_SHORT).show();
			} catch (SecurityException s) {
				Toast.makeText(PersonDetailActivity.this,
						R.string.permission_denial, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.person_detail_msg:// 发送短信
			// An SMS compose screen is opened for the mobile number; only a missing handler app is
			// caught here.
			if (TextUtils.isEmpty(mobileText.getText().toString())) return;
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
					+ mobileText.getText().toString()));
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException ae) {
				Toast.makeText(PersonDetailActivity.this,
						R.string.function_nosupport, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.person_detail_phone:// 拨打电话
			// Same dial flow as the home phone, but using the mobile number.
			if (TextUtils.isEmpty(mobileText.getText().toString())) return;
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ mobileText.getText().toString()));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException ae) {
				Toast.makeText(PersonDetailActivity.this,
						R.string.function_nosupport, Toast.LENGTH_SHORT).show();
			} catch (SecurityException s) {
				Toast.makeText(PersonDetailActivity.this,
						R.string.permission_denial, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	// 查询关注状态
	public void loadAttentionStatus() {
		// The URL carries the viewer's ent_id and userId from shared preferences ("" when unset)
		// and the viewed userId.
		String url = RequestParams.buildAttentionUrl(Configuration.HTTP_HOST + "attention/isAtt",
				EETOPINApplication.sharedPrefs.getString("ent_id", ""), EETOPINApplication.sharedPrefs.getString("userId", ""),
				String.valueOf(userId));
		AppUtils.log("PersonDetailActivity------>", "url--->" + url);
		HttpClient.requestUrl(url, new ResponseCallback() {

			@Override
			public void onResponseSuccess(String response) {
				handleStatusResponse(response);
				Log.d("PersonDetailActivity------>", "getStatus success");
			}

			@Override
			public void onResponseFail(String words) {
				// Failure posts message code 9 to the handler.
				Message msg = handler.obtainMessage();
				msg.what = 9;
				handler.sendMessage(msg);
				Log.e("PersonDetailActivity------>", "getStatus fail");
			}
		});
	}

	/**
	 * Requests a single page; handleContactsResponse calls this method again for the next page
	 * until every item is loaded.
	 */
	public void loadContacts() {
		String url = RequestParams.buildAddressListUrl(Configuration.HTTP_HOST + "address/list",
				EETOPINApplication.sharedPrefs.getString("ent_id", ""), EETOPINApplication.sharedPrefs.getString("userId", ""),
				String.valueOf(pageIndex), String.valueOf(pageSize));
		AppUtils.log("PersonDetailActivity------>", "获取员工url---" + url);
		HttpClient.requestUrl(url, new ResponseCallback() {

			@Override
			public void onResponseSuccess(String response) {
				handleContactsResponse(response);
				Log.d("PersonDetailActivity------>", "loadContactsData success");
			}

			@Override
			public void onResponseFail(String words) {
				Message msg = handler.obtainMessage();
				msg.what = 11;
				handler.sendMessage(msg);
				Log.e("PersonDetailActivity------>", "loadContactsData fail");
			}
		});
	}

	/**
	 * Saves the "addbook" and "attlist" arrays of each page, then decides whether to fetch more.
	 * Example with total 650 and pageSize 300: page 1 gives 300 < 650, so page 2 is fetched; 600 <
	 * 650, so page 3; 900 ≥ 650, so message 6 is sent.
	 */
	protected void handleContactsResponse(String response) {
		Message msg = handler.obtainMessage();
		if (response != null) {
			AppUtils.log("PersonDetailActivity------>", response);
			JSONObject responseJSONObject = DecryptionUtils
					.transtoObject(response);
			JSONStatus status = JsonUtils.getStatus(responseJSONObject);
			JSONPage page = JsonUtils.getPageInfo(responseJSONObject);
			// A non-zero status sends message 7 with the server error text, which dismisses the
			// dialog and shows a toast.
			if (status.getStatus_code() == 0) {
				JSONObject object;
				try {
					object = JsonUtils
							.getBIZOBJ_JSONObject(responseJSONObject);
					JSONArray array = object.optJSONArray("addbook");
					ComStaffList contactList = new ComStaffList(array);
					AppUtils.log("PersonDetailActivity------>",
							contactList.toString());
					UserInfoStore.getInstance(this).saveStaffList(contactList.getList());
					// 加载关注人员
					JSONArray attlist = object.optJSONArray("attlist");
					ComStaffList attList = new ComStaffList(attlist);
					AppUtils.log("PersonDetailActivity------>",
							attList.toString());
					UserInfoStore.getInstance(this).saveAttentionList(attList.getList());
					int total = page.getTotal_items();
					int loadSize = pageIndex * pageSize;
					if (loadSize < total) {
						pageIndex++;
						AppUtils.log("PersonDetailActivity------>", "第"
								+ pageIndex + "加载");
						loadContacts();
					} else {
						msg.what = 6;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				msg.what = 7;
				msg.obj = status.getError_msg();
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * On status 0 the "clew_code" value is posted as message 3; otherwise the error text goes out
	 * as message 4, which is shown as a toast.
	 */
	protected void handleStatusResponse(String response) {
		Message msg = handler.obtainMessage();
		if (response != null) {
			AppUtils.log("PersonDetailActivity------>", response);
			JSONObject responseJSONObject = DecryptionUtils
					.transtoObject(response);
			JSONStatus status = JsonUtils.getStatus(responseJSONObject);
			if (status.getStatus_code() == 0) {
				msg.obj = JsonUtils.getBIZOBJ_JSONObject(responseJSONObject)
						.opt("clew_code");
				msg.what = 3;
				handler.sendMessage(msg);
			} else {
				msg.what = 4;
				msg.obj = status.getError_msg();
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Called directly from the network callback, not through the handler. A response that cannot
	 * be decoded shows "网络错误！" (network error) and leaves the fields as they were.
	 */
	protected void handleDetailResponse(String response){
		JSONObject object = DecryptionUtils.transtoObject(response);
		if (object == null) {
			EETOPINApplication.showToast2("网络错误！");
			return; 
		}
		JSONStatus status = JsonUtils.getStatus(object);
		JSONObject result = JsonUtils.getBIZOBJ_JSONObject(object);
		if(status.getStatus_code() == 0 && result != null){
			// optInt gives 0 when "friend_num" is missing, and + "" turns it into text for
			// setText.
			friendNumText.setText(result.optInt("friend_num") + "");
			signText.setText(result.optString("person_sign") + "");
		}
		
	}
	/**
	 * Turns message codes into UI actions. 6 re-runs the load after the contacts are stored, 7, 8
	 * and 11 dismiss the loading dialog, and several other codes show msg.obj as a toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 4:
				Toast.makeText(PersonDetailActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 0:
				// "1" shows the toast that the person has been followed, "2" the toast that they
				// have been unfollowed; any other value shows nothing.
				if (msg.obj.toString().equals("1")) {
					Toast.makeText(PersonDetailActivity.this,
							"他（她）已悠然的走进您关注的世界",
							Toast.LENGTH_SHORT).show();
					
				} else if (msg.obj.toString().equals("2")) {
					Toast.makeText(PersonDetailActivity.this,
							"他（她）已从您关注的世界里悄悄离开",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 5:
				Toast.makeText(PersonDetailActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				
				break;
			case 6:
				loadingDialog.dismiss();
				// If the person is still not in the store after the full download, only the dialog
				// is dismissed and the profile stays empty.
				if (UserInfoStore.getInstance(PersonDetailActivity.this).findStaff(userId) != null) {
					initData();
					loadUserDetail();
				}
				break;
			case 7:
				loadingDialog.dismiss();
				Toast.makeText(PersonDetailActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 8:
				loadingDialog.dismiss();
				Toast.makeText(PersonDetailActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 11:
				loadingDialog.dismiss();
				break;
			case 1:
				Toast.makeText(PersonDetailActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(PersonDetailActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected String getTitleText() {
		// Title bar text, "个人详情" (person details).
		return "个人详情";
	}

	@Override
	protected void onLeftClick() {
		// The title bar's left button closes the screen.
		finish();
	}

	@Override
	protected void onRightClick() {
	}

	@Override
	protected void setupButtons(ImageView leftBtn, ImageView rightBtn) {
	}
}

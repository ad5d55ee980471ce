/*
 * Lets the user type a phone number, matches it against the device's contacts and looks the number
 * up on the server. onCreate reads the saved account values, then loads every contact phone row
 * into phoneContacts. Each edit of the search box copies the contacts whose mobile contains the
 * typed text into resultContacts, which the adapter also shows below a header row holding the
 * typed number. Tapping a contact row opens the result screen built from local data. Tapping the
 * header sends a server request, and handleSearchResponse chooses the screen or toast from the
 * reply.
 */
package com.cn.tc.client.eetopin.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.ContactSearchAdapter;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.PhoneContactItem;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpHelper;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class SerachFriendActivity extends TitleBarActivity {
	private EditText phoneEdit;
	private LinearLayout searchLayout;
	private TextView numberText;
	private ListView listView;

	/**
	 * Filled once in onCreate and only read after that; the search filters it and never changes
	 * it.
	 */
	private ArrayList<PhoneContactItem> phoneContacts=new ArrayList<PhoneContactItem>();
	/**
	 * The same list object is handed to the adapter and indexed by the click handlers, so it is
	 * cleared and refilled in place rather than replaced.
	 */
	ArrayList<PhoneContactItem> resultContacts=new ArrayList<PhoneContactItem>();
	private ContactSearchAdapter adapter;

	private SharedPrefs prefs;
	private String userId;

	/**
	 * The account's own bound number; contact rows with this number are left out of the search.
	 */
	private String bindNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		setContentView(R.layout.activity_serachfriend);

		initView();

		// Must run before loadPhoneContacts, which compares each number against bindNumber.
		loadUserPrefs();

		loadPhoneContacts();
	}

	private void loadPhoneContacts() {
		try {
			// Without the permission the list stays empty, so a search can only use the header
			// row.
			if (checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
				return;

			ContentResolver resolver = getContentResolver();

			Cursor cursor = resolver
					.query(Phone.CONTENT_URI, CONTACT_PROJECTION,
							null, null, null);
			if(cursor != null){
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {

						// Column indexes follow CONTACT_PROJECTION: 0 name, 1 number, 2 photo id,
						// 3 contact id. Each phone row gives its own item, so a contact with two
						// numbers appears twice.
						String  phoneNumber = AppUtils.getPhoneNumber(cursor
								.getString(1));
						if(TextUtils.isEmpty(phoneNumber)||phoneNumber.equals(bindNumber)){
							continue;
						}
						String name = cursor.getString(0);

						PhoneContactItem item = new PhoneContactItem(
								phoneNumber, name);

						Long contactid = cursor.getLong(3);
						Long photoid = cursor.getLong(2);

						// The photo is fetched by contact id only when the row has a photo id; the
						// finally block closes the stream even if decoding throws.
						if (photoid > 0) {
							Uri uri = ContentUris.withAppendedId(
									Contacts.CONTENT_URI, contactid);
							InputStream input = Contacts
									.openContactPhotoInputStream(resolver, uri);
							try {
								Bitmap imgBitmap = BitmapFactory.decodeStream(input);
								item.setImgBmp(imgBitmap);
							} finally {
								if (input != null)
									input.close();
							}
						}

						phoneContacts.add(item);
					}
				}
				cursor.close();
			}
		} catch (SecurityException e) {
			// A failure partway through keeps the contacts already added and drops the rest.
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 载入用户信息
	 */
	private void loadUserPrefs() {
		prefs = SharedPrefs.getInstance("sharedpref", this);
		userId = prefs.getString("id", "");
		bindNumber = prefs.getString("bind_number","");
	}

	/**
	 * The order here fixes the column indexes read in loadPhoneContacts, so reordering it breaks
	 * those reads.
	 */
	private static final String[] CONTACT_PROJECTION = new String[] {
		Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID };

	private void initView() {
		phoneEdit = (EditText) findViewById(R.id.edt_phone);
		listView = (ListView) findViewById(R.id.listview);

		View headerView = LayoutInflater.from(this).inflate(
				R.layout.layout_serchfriend_header, null);
		// The header takes list position 0, so every contact row's click position is one more than
		// its index in resultContacts.
		listView.addHeaderView(headerView);
		searchLayout = (LinearLayout) headerView.findViewById(R.id.ll_serach);
		numberText = (TextView) headerView.findViewById(R.id.tv_num);

		// Returning false hides the keyboard without consuming the touch, so scrolling and item
		// clicks still work.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});

		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Matching is a substring test anywhere in the number: typing "381" matches
				// "13812345678". Clearing the box hides the list but leaves the last results in
				// the adapter.
				if (s.length() > 0) {
					resultContacts.clear();

					numberText.setText(s);
					listView.setVisibility(View.VISIBLE);
					for (int i = 0; i < phoneContacts.size(); i++) {
						PhoneContactItem contactItem = phoneContacts.get(i);
						if (contactItem.getMobile() == null)
							continue;
						if (contactItem.getMobile() != null
								&& contactItem.getMobile().contains(s)) {
							resultContacts.add(contactItem);
						}
					}
					// The typed text goes to the adapter along with the filtered list.
					adapter.setData(resultContacts,s.toString());
				} else {
					listView.setVisibility(View.GONE);
				}
			}
		});

		adapter = new ContactSearchAdapter(this, resultContacts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {

				// Position 0 is the header row that searches the typed number
				if(position>0){
					// For example, a tap at position 3 reads resultContacts entry 2.
					PhoneContactItem item = resultContacts.get(position-1);

					UserDetail user = new UserDetail(item.getMobile(),
							"", "", item.getMobile_name(),
							"", "", "", "0");

					Intent intent = new Intent();
					intent.setClass(SerachFriendActivity.this, SerachFriendResultActivity.class);
					intent.putExtra("user",user);
					// Only the contact path sets this flag; the server path in
					// handleSearchResponse does not.
					intent.putExtra("refresh", true);
					startActivity(intent);
				}else{
					final String number = numberText.getText().toString().trim();
					// The header path checks length only: after trimming, "1381234" (7 characters)
					// gets the toast and no request is sent.
					if (number.length() != 11) {
						EETOPINApplication.showToast("请输入正确手机号");
						return;
					}
					String url = RequestParams.buildMobileDetailUrl(Configuration.HTTP_HOST
							+"user/getMuserDetail", number, userId);
					// On failure nothing is shown and the screen stays as it was.
					HttpHelper.sendRequest(SerachFriendActivity.this, url, new ResponseCallback() {

						@Override
						public void onResponseSuccess(String response) {
							// On this path the position is always 0, so handleSearchResponse
							// treats the reply as a search for the typed number.
							handleSearchResponse(response, position, number);
						}

						@Override
						public void onResponseFail(String error) {
						}
					});
				}
			}
		});
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The keyboard is only hidden when the window's input mode is not already the hidden state
		// and some view has focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onLeftClick() {
		hideKeyboardAndFinish();
	}

	private void hideKeyboardAndFinish() {
		hideKeyboard();
		finish();
	}

	@Override
	protected String getTitleText() {
		return "搜索";
	}

	@Override
	protected void onRightClick() {

	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

	}

	/**
	 * A reply that cannot be turned into JSON gives a network-error toast. Status 0 with a
	 * business object opens the result screen for the server's user; status 0 without one does
	 * nothing. A non-zero status whose message holds one particular server text opens a result
	 * screen (for a contact row) or the not-found screen (for the header). Any other error message
	 * is shown as a toast.
	 */
	protected void handleSearchResponse(String response, int position, String number) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null) {
			EETOPINApplication.showToast("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jsonObj);
		JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(jsonObj);

		if (status.getStatus_code() == 0) {
			if (bizObj != null) {
				UserDetail user = new UserDetail(bizObj);
				Intent intent = new Intent();
				intent.setClass(SerachFriendActivity.this, SerachFriendResultActivity.class);
				intent.putExtra("user",user);
				startActivity(intent);
			}
		} else {
			if(status.getError_msg().contains("暂时无法获取用户资料")){
				if(position>0){
					// A position above 0 uses the name of the tapped contact with the searched
					// number, so resultContacts must not have changed since the tap.
					String contract_name = resultContacts.get(position-1).getMobile_name();
					UserDetail user = new UserDetail(number,
							"", "", contract_name,
							"", "", "", "");

					Intent intent = new Intent();
					intent.setClass(SerachFriendActivity.this, SerachFriendResultActivity.class);
					intent.putExtra("user",user);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(SerachFriendActivity.this, SerachNoExistResultActivity.class);
					// The not-found screen gets only the number, under the "mobile" key.
					intent.putExtra("mobile",number);
					startActivity(intent);
				}
			}else{
				EETOPINApplication.showToast(status.getError_msg());
			}
		}
	}
}

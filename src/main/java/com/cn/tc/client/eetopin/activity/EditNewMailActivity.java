/*
 * Composes one mail in one of four modes picked from the intent action: new, reply, forward, or an
 * existing draft reopened for editing. To and CC people are kept twice: as ComStaff lists, and as
 * button chips in two PredicateLayouts whose index maps go from user id to chip, so a long press
 * can remove a chip from the screen and its person from the list. Attachments live in
 * imageSelectedList, which ends with an "add photo" placeholder while below
 * Configuration.IMAGE_SEND_TOTAL_NUM; code that hands the list on strips it first and puts it back
 * afterwards. Sending or saving a draft queues a VMail on the application's send list, then either
 * broadcasts or posts a progress notification, and finishes.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.FaceGridAdapter;
import com.cn.tc.client.eetopin.adapter.PhotoListAdapter;
import com.cn.tc.client.eetopin.androidquery.AQuery;
import com.cn.tc.client.eetopin.custom.PredicateLayout;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.entity.Email;
import com.cn.tc.client.eetopin.entity.ExpandData;
import com.cn.tc.client.eetopin.entity.IFace;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.UploadBitmap;
import com.cn.tc.client.eetopin.entity.User;
import com.cn.tc.client.eetopin.entity.VMail;
import com.cn.tc.client.eetopin.push.NotificationCenter;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.utils.AlbumHelper;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.TextDisposeUtils;
import com.cn.tc.client.eetopin.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新建邮件
 */

public class EditNewMailActivity extends BaseActivity implements
		OnClickListener {
	private String TAG = "EditNewMailActivity----jdoe";
	private final int totalTextNum = 2000;

	/**
	 * Reply and forward read it from the intent extra, with 2 and 3 as defaults; a reopened draft
	 * forces 1. Only sendMail copies it into the VMail; saveDraft does not set a mail type.
	 */
	private int mailType = 1; // 1：send ；2：reply；3：forward

	private final int REQUESTCODE_INBOX = 1;
	private final int REQUESTCODE_DRAFTS = 2;
	private final int REQUESTCODE_OUTBOX = 3;
	private final int REQUESTCODE_DUSTBIN = 4;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to route each
	 * returned intent.
	 */
	private static final int FLAG_PHOTO = 0;
	private static final int FLAG_CHOOSE = 1;
	private static final int FLAG_PHOTO_BROWES = 3;
	private Button btn_back, btn_send;
	private Button edit_mail_btn_face, edit_mail_btn_camera,
			edit_mail_btn_album, edit_mail_btn_recipients_select,
			edit_mail_btn_copy_select;

	private EditText inputEditText, titleEditText;
	private TextView inputEditCountText, recipientsText, copyText;

	private GridView faceGridView;
	private ScrollView mainScrollView;
	/**
	 * True while the face grid is showing. faceButtonClicked toggles it; the back key and a tap on
	 * the content field clear it.
	 */
	private boolean showFaceGrid;

	private FaceGridAdapter gridAppAdapter;
	private AlbumHelper albumHelper;

	private Email email;

	private GridView photoGridView;
	private PhotoListAdapter photoAdapter;

	private String user_id, ent_id, name;

	private AQuery aq;
	private SharedPref mSharedPreferences;
	/**
	 * Cleared by an album result and passed to the application only when non-empty, after a camera
	 * or album result.
	 */
	private ArrayList<UploadBitmap> uploadBitmapList;
	/**
	 * Holds the attached images and the adapter's data, plus an optional trailing ImageItem with
	 * isAdd set that draws the add tile.
	 */
	private ArrayList<ImageItem> imageSelectedList;
	/**
	 * Maps a chip's view id, which is the person's user id, to the chip. The key is the user id,
	 * so when two people share an id only the last chip stays reachable. addChildViews does not
	 * clear these maps, so callers do it before a redraw.
	 */
	HashMap<Integer, View> recipientsIndexMap, copyIndexMap;
	private PredicateLayout recipientsLayout, copyLayout;
	/**
	 * Intent action captured in initData. saveDraft checks it again to decide whether to carry the
	 * draft id.
	 */
	private String action;
	/**
	 * Starts false and is only ever set to true: by either text watcher once its field differs
	 * from the baseline, or by any activity result.
	 */
	private boolean hasChange = false;
	/**
	 * Baselines for the text watchers. They stay empty except for a reopened draft, where initData
	 * sets them from the draft before filling the fields. So the draft's own text does not count
	 * as a change, but a prefilled reply or forward title does.
	 */
	private String content = "", title = "";

	/**
	 * FLAG_RE and FLAG_COPY serve twice: as request codes for the contact picker, and as the type
	 * argument of the Email overload of addChildViews.
	 */
	private static final int FLAG_RE = 4;
	private static final int FLAG_COPY = 5;
	private static final int FLAG_RE_ALL = 6;
	private static final int FLAG_DRAFT = 7;
	private static final int FLAG_NEW = 8;

	/**
	 * Replaced by whatever the contact picker returns. getPeople joins the user ids into the To
	 * and CC strings of the VMail.
	 */
	ArrayList<ComStaff> selectRecipientsList, selectCopytList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts with the soft keyboard hidden, even though the content field can take focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.edit_new_mail_activity_layout);
		aq = new AQuery(this);
		albumHelper = new AlbumHelper(this);
		// initView must run first. initData writes into views it binds, such as recipientsLayout
		// and titleEditText, and the text watchers must already be registered when initData
		// prefills the title.
		initView();
		initData();
	}

	private void initView() {
		mainScrollView = (ScrollView) findViewById(R.id.edit_mail_scrollview_main);

		photoGridView = (GridView) findViewById(R.id.edit_mail_gridview_photos_selected);
		photoGridView.setOnItemClickListener(photosGridviewItemClickListener);
		faceGridView = (GridView) findViewById(R.id.edit_mail_gridview_face);

		inputEditText = (EditText) findViewById(R.id.edit_mail_edittext_mail_content);
		titleEditText = (EditText) findViewById(R.id.edit_mail_edittext_title);
		recipientsText = (TextView) findViewById(R.id.edit_mail_text_recipients);
		copyText = (TextView) findViewById(R.id.edit_mail_text_copy);

		btn_back = (Button) findViewById(R.id.edit_mail_btn_back);
		btn_send = (Button) findViewById(R.id.edit_mail_btn_send);

		edit_mail_btn_camera = (Button) findViewById(R.id.edit_mail_btn_camera);
		edit_mail_btn_album = (Button) findViewById(R.id.edit_mail_btn_album);
		edit_mail_btn_face = (Button) findViewById(R.id.edit_mail_btn_face);
		edit_mail_btn_recipients_select = (Button) findViewById(R.id.edit_mail_btn_recipients_add);
		edit_mail_btn_copy_select = (Button) findViewById(R.id.edit_mail_btn_copy_add);

		btn_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);

		edit_mail_btn_camera.setOnClickListener(this);
		edit_mail_btn_album.setOnClickListener(this);
		edit_mail_btn_face.setOnClickListener(this);

		edit_mail_btn_recipients_select.setOnClickListener(this);
		edit_mail_btn_copy_select.setOnClickListener(this);

		recipientsLayout = (PredicateLayout) findViewById(R.id.edit_mail_textLayout_recipients);
		copyLayout = (PredicateLayout) findViewById(R.id.edit_mail_textLayout_copy);

		// A long press on the recipient add button makes everyone in the application's ExpandData
		// groups a recipient and draws one chip per person.
		edit_mail_btn_recipients_select
				.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// The existing list is cleared in place, not reallocated, so that chip
						// listeners holding this list keep working on the same object.
						if (selectRecipientsList == null) {
							selectRecipientsList = new ArrayList<ComStaff>();
						} else {
							selectRecipientsList.clear();
						}
						List<ExpandData> dataList = EETOPINApplication
								.getInstance().getDataList();
						for (ExpandData data : dataList) {
							selectRecipientsList
									.addAll(data.getmComStaffList());
						}

						// addChildViews removes the old chips but not their map entries, so the
						// map is emptied here to drop ids of people no longer shown.
						recipientsIndexMap.clear();
						ArrayList<ComStaff> tempList = new ArrayList<ComStaff>();
						ComStaff com = new ComStaff();
						com.setUser_id(-1);
						com.setUsername("全体员工");
						tempList.add(com);
						addChildViews(selectRecipientsList, recipientsLayout,
								recipientsIndexMap);
						return true;
					}
				});

		inputEditText.addTextChangedListener(new TextWatcher() {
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
				// Only sets the flag and never resets it, so typing text and then deleting it
				// still counts as a change.
				if (!s.toString().equals(content) && !hasChange)
					hasChange = true;
			}
		});

		inputEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the content field while the face flag is on puts the face icon back and
				// clears the flag, so the next press on the face button opens the grid again.
				if (showFaceGrid) {
					aq.id(R.id.release_trends_gridview_face).visibility(
							View.GONE);
					edit_mail_btn_face
							.setBackgroundResource(R.drawable.selector_btn_face);
					showFaceGrid = false;
				}
			}
		});

		titleEditText.addTextChangedListener(new TextWatcher() {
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
				if (!s.toString().equals(title) && !hasChange)
					hasChange = true;
			}
		});

		setFaceGridView();
	}

	private void initData() {
		// Lists and maps are created before the action branches below, because both addChildViews
		// overloads and editMail write into them.
		selectRecipientsList = new ArrayList<ComStaff>();
		selectCopytList = new ArrayList<ComStaff>();
		recipientsIndexMap = new HashMap<Integer, View>();
		copyIndexMap = new HashMap<Integer, View>();

		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		user_id = mSharedPreferences.getSharePrefString("userId", "-1");
		ent_id = mSharedPreferences.getSharePrefString("ent_id", "-1");
		name = mSharedPreferences.getSharePrefString("name", "");
		uploadBitmapList = new ArrayList<UploadBitmap>();
		imageSelectedList = new ArrayList<ImageItem>();

		action = getIntent().getAction();
		// A plain new mail needs nothing prefilled; every field stays at its default.
		if ("ACTION_SEND_NEW_MAIL".equals(action)) {

		} else if ("ACTION_REPLY_MAIL".equals(action)) {
			email = (Email) getIntent().getSerializableExtra(
					"INTENT_MAIL_OBJECT");
			// Builds the related-mail chain with this mail's id first. With m_id 12 and related
			// ids "5,7" it gives "12,5,7"; with no related ids it gives "12".
			this.relatedMailId = TextUtils.isEmpty(this.email.getRelatedMailIds()) ? new StringBuilder(String.valueOf(email.getM_id())).toString() : new StringBuilder(String.valueOf(email.getM_id())).append(",").append(email.getRelatedMailIds()).toString();
			mailType = getIntent().getIntExtra("INTENT_MAIL_TYPE",2);
			Utils.log(TAG, email.toString());
 			// Reply: the sender becomes the only chip, and the FLAG_RE case adds the sender to
 			// selectRecipientsList.
 			addChildViews(email, recipientsLayout, recipientsIndexMap, FLAG_RE);
			// filterStr removes any earlier prefixes before the reply prefix is added, so a reply
			// to a reply carries one prefix and not two.
			titleEditText.setText(getString(R.string.re) + filterStr(email.getTitle()));
		} else if ("ACTION_TRANSMIT_MAIL".equals(action)) {
			email = (Email) getIntent().getSerializableExtra("INTENT_MAIL_OBJECT");
			this.relatedMailId = TextUtils.isEmpty(this.email.getRelatedMailIds()) ? new StringBuilder(String.valueOf(email.getM_id())).toString() : new StringBuilder(String.valueOf(email.getM_id())).append(",").append(email.getRelatedMailIds()).toString();
			mailType = getIntent().getIntExtra("INTENT_MAIL_TYPE",3);
			Utils.log(TAG, email.toString());
			// Forward fills only the title; recipients start empty and the original body is not
			// copied.
			titleEditText.setText(getString(R.string.forward) + filterStr(email.getTitle()));
		} else if ("ACTION_DRAFTLIST_TO_MAILEDIT".equals(action)) {
			email = (Email) getIntent().getSerializableExtra(
					"INTENT_MAIL_OBJECT");
			this.relatedMailId = TextUtils.isEmpty(this.email.getRelatedMailIds()) ? new StringBuilder(String.valueOf(email.getM_id())).toString() : new StringBuilder(String.valueOf(email.getM_id())).append(",").append(email.getRelatedMailIds()).toString();
			mailType = 1;
			// A draft rebuilds its To, CC and image lists through editMail before the text fields
			// are filled.
			editMail(email);
			Utils.log(TAG, email.toString());
			// The baselines are assigned before the setText calls below. This way the title
			// watcher sees equal text and leaves hasChange false.
			content = email.getContent();
			title = email.getTitle();
			titleEditText.setText(email.getTitle());
			inputEditText.setText(ReplaceAllFace.getreplaceface(this, email.getContent()));
		} 

		// The adapter is given the same list object, so later changes to imageSelectedList show up
		// after refresh.
		photoAdapter = new PhotoListAdapter(this, imageSelectedList);
		photoGridView.setAdapter(photoAdapter);

		// The grid only shows up front when editMail has loaded draft images; otherwise it stays
		// hidden until the first image result.
		if (imageSelectedList.size() == 0) {
			photoGridView.setVisibility(View.GONE);
		} else {
			photoGridView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Converts each User of the draft into a ComStaff and draws the To and CC chips. It then turns
	 * the comma-separated url string into selected ImageItems: "a.jpg,b.jpg" gives two items, and
	 * the placeholder follows if 2 is below IMAGE_SEND_TOTAL_NUM.
	 */
	private void editMail(Email email) {
		for (User user : email.getToList()) {
			ComStaff com = new ComStaff();
			com.setUser_id(user.getUser_id());
			com.setUsername(user.getUser_name());
			selectRecipientsList.add(com);
		}
		addChildViews(selectRecipientsList, recipientsLayout,
				recipientsIndexMap);

		for (User user : email.getCcList()) {
			ComStaff com = new ComStaff();
			com.setUser_id(user.getUser_id());
			com.setUsername(user.getUser_name());
			selectCopytList.add(com);
		}
		addChildViews(selectCopytList, copyLayout, copyIndexMap);

		// A null url string is treated as empty, so a draft without images skips the image block.
		String urls = email.getUrls() == null ? "" : email.getUrls();
		if (!TextUtils.isEmpty(urls)) {
			String[] urlList = urls.split(",");
			for (String url : urlList) {
				ImageItem object = new ImageItem();
				object.imagePath = url;
				object.isSelected = true;
				imageSelectedList.add(object);
			}

			if (imageSelectedList.size() != 0
					&& imageSelectedList.size() < Configuration.IMAGE_SEND_TOTAL_NUM)
				addMoreIcon();
		}
	}

	/**
	 * replaceAll reads both string resources as regular expressions and removes every occurrence,
	 * not only a leading one. It needs a non-null title.
	 */
	private String filterStr(String title) {
		return (title.replaceAll(getString(R.string.forward), "")).replaceAll(getString(R.string.re),"");
	}

	private void setFaceGridView() {
		// The grid starts hidden. Its cell i inserts IFace.mFaceImage[i] as an image span whose
		// text is IFace.mFaceImageStr[i], so both arrays must stay index-aligned.
		gridAppAdapter = new FaceGridAdapter(this, IFace.mFaceImage);
		faceGridView.setAdapter(gridAppAdapter);
		faceGridView.setVisibility(View.GONE);
		faceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TextDisposeUtils.addImageSpan(EditNewMailActivity.this,
						inputEditText, IFace.mFaceImage[arg2],
						IFace.mFaceImageStr[arg2]);
			}
		});

	}


	/**
	 * Switches between face grid and keyboard. The button icon shows what the next tap will bring
	 * up: the keyboard icon while the grid is shown, the face icon while it is hidden.
	 */
	public void faceButtonClicked() {
		if (!showFaceGrid) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// The keyboard is hidden before the grid appears, so the two do not share the screen.
			imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
			faceGridView.setVisibility(View.VISIBLE);
			edit_mail_btn_face
					.setBackgroundResource(R.drawable.selector_btn_keyborad);
			showFaceGrid = true;
		} else {
			faceGridView.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(inputEditText, 0);
			edit_mail_btn_face
					.setBackgroundResource(R.drawable.selector_btn_face);
			showFaceGrid = false;
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_mail_btn_back:
			isShowDraftDialog();
			break;

		case R.id.edit_mail_btn_send:
			sendMail();
			break;

		// The current selection goes to the picker so it opens with those people checked. Its
		// answer comes back in onActivityResult under FLAG_RE or FLAG_COPY.
		case R.id.edit_mail_btn_recipients_add:
			Intent intent_re = new Intent(EditNewMailActivity.this,
					SubContactsActivity.class);
			intent_re.setAction("ACTION_SELECT_RECIPIENTS");
			intent_re.putExtra("SELECT_RECIPIENTS_LIST", selectRecipientsList);
			startActivityForResult(intent_re, FLAG_RE);
			break;

		case R.id.edit_mail_btn_copy_add:
			Intent intent_copy = new Intent(EditNewMailActivity.this,
					SubContactsActivity.class);
			intent_copy.setAction("ACTION_SELECT_COPY");
			intent_copy.putExtra("SELECT_COPY_LIST", selectCopytList);
			startActivityForResult(intent_copy, FLAG_COPY);
			break;

		case R.id.edit_mail_btn_camera: // 相机
			getPhotosFromCamera();
			break;

		case R.id.edit_mail_btn_album: // 相册
			getPhotosFromCustomAlbum();
			break;

		case R.id.edit_mail_btn_face: // 表情
			faceButtonClicked();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Asks about a draft only when draftSaveCheck finds content and hasChange is set. For example,
	 * opening a reply and pressing back at once shows the dialog: the sender is a recipient, and
	 * prefilling the title already set hasChange.
	 */
	private void isShowDraftDialog() {
		boolean check = draftSaveCheck();
		if (check && hasChange)
			showConfirmDialog();
		else finish();
	}

	/**
	 * True as soon as any one field has something in it. A title or body of spaces only counts as
	 * empty.
	 */
	private boolean draftSaveCheck() {
		return ((selectRecipientsList != null && selectRecipientsList.size() != 0) || 
				(selectCopytList != null && selectCopytList.size() != 0) || 
				(titleEditText.getText() != null && !titleEditText.getText().toString().trim().equals("")) || 
				(inputEditText.getText() != null && !inputEditText.getText().toString().trim().equals("")) || 
				(imageSelectedList != null && imageSelectedList.size() > 0));
	}
	
	private void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(getString(R.string.is_save_draft));
	    builder.setTitle(getString(R.string.message_center_dialog_title));
	    // Save goes to saveDraft, which finishes the activity itself; the neutral button leaves
	    // without saving; cancel just closes the dialog and stays in the editor.
	    builder.setPositiveButton(getString(R.string.save_draft), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	dialog.dismiss();
	        	saveDraft();
	        }
	    });
	    builder.setNeutralButton(getString(R.string.immediate_cancel), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	dialog.dismiss();
	        	finish();
	        }
	    });
	    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	dialog.dismiss();
	        }
	    });
	    AlertDialog alert = builder.create();
	    alert.show();
	}
	
	private void saveDraft() {
		// The placeholder is stripped before the list is attached, so it is never saved as an
		// image.
		removeMoreIcon();
		VMail mail = new VMail();
		// Only a reopened draft carries its draft id. Every other mode saves without one.
		if ("ACTION_DRAFTLIST_TO_MAILEDIT".equals(action)) {
			mail.setDraftId(new StringBuilder(String.valueOf(email.getD_id())).toString());
		}
		mail.setTo(getPeople(selectRecipientsList));
		mail.setCc(getPeople(selectCopytList));
		mail.setTitle(titleEditText.getText().toString());
		mail.setContent(inputEditText.getText().toString());
		if (!TextUtils.isEmpty(this.relatedMailId))
			mail.setRelatedMailId(this.relatedMailId);
		mail.setIsNewMail(1);
		mail.setImgPathList(imageSelectedList);

		// The mail joins the application's shared send list. The broadcast's "action" extra tells
		// a draft save apart from a send on the same ACTION_SEND_NEW_MAIL broadcast.
		EETOPINApplication.getInstance().getSendMailList().add(mail);
		if (!EETOPINApplication.getInstance().isSendMailListOk()) {
			Intent sendIntent = new Intent("ACTION_SEND_NEW_MAIL");
			sendIntent.putExtra("action", "ACTION_SAVE_NEW_MAIL_DRAFT");  // 保存草稿
			sendBroadcast(sendIntent);
		} else {
			// The PendingIntent wraps an empty Intent, and send and draft both use notification id
			// 1.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(), PendingIntent.FLAG_ONE_SHOT);
			NotificationCenter.getInstance(this).initNotification(
					R.drawable.icon_upload, false, false);
			NotificationCenter.getInstance(this).pushNotificaction(
					"邮件草稿保存中...", "邮件", "邮件草稿保存中...",
					1, pendingIntent);
		}

		finish();
	}
	
	private String relatedMailId;
	private void sendMail() {
		// Drops the trailing "add photo" placeholder before anything reads the image list. Because
		// of this, the empty-content check below treats a list holding only the placeholder as
		// having no images, and the placeholder is never queued as an attachment. A send refused
		// for want of recipients or title puts it back, as editMail adds it, so the grid's add
		// tile stays in the list.
		removeMoreIcon();
		// Checks run in order (recipients, then title, then content), and only the first one that
		// fails shows its toast.
		if (selectRecipientsList == null
				|| selectRecipientsList.size() == 0) {
			Toast.makeText(this, getString(R.string.send_mail_to_not_null),
					Toast.LENGTH_SHORT).show();
			if (imageSelectedList.size() != 0
					&& imageSelectedList.size() < Configuration.IMAGE_SEND_TOTAL_NUM)
				addMoreIcon();
		} else if (titleEditText.getText() == null
				|| titleEditText.getText().toString().trim().equals("")) {
			Toast.makeText(this, getString(R.string.send_mail_title_not_null),
					Toast.LENGTH_SHORT).show();
			if (imageSelectedList.size() != 0
					&& imageSelectedList.size() < Configuration.IMAGE_SEND_TOTAL_NUM)
				addMoreIcon();
		} else if (inputEditText.getText() == null
				|| (inputEditText.getText().toString().trim().equals("") && imageSelectedList.size() == 0)) {
			Toast.makeText(this,
					getString(R.string.send_mail_content_not_null),
					Toast.LENGTH_SHORT).show();
		} else {
			VMail mail = new VMail();
			mail.setTo(getPeople(selectRecipientsList));
			mail.setCc(getPeople(selectCopytList));
			mail.setTitle(titleEditText.getText().toString());
			mail.setContent(inputEditText.getText().toString());
			if (!TextUtils.isEmpty(this.relatedMailId))
				mail.setRelatedMailId(this.relatedMailId);
			mail.setMailType(mailType);
			mail.setImgPathList(imageSelectedList);

			EETOPINApplication.getInstance().getSendMailList().add(mail);
			if (!EETOPINApplication.getInstance().isSendMailListOk()) {
				Intent sendIntent = new Intent("ACTION_SEND_NEW_MAIL");
				sendIntent.putExtra("action", "ACTION_SEND_NEW_MAIL");
				sendBroadcast(sendIntent);
			} else {
				PendingIntent pendingIntent = PendingIntent.getActivity(this,
						0, new Intent(), PendingIntent.FLAG_ONE_SHOT);
				NotificationCenter.getInstance(this).initNotification(
						R.drawable.icon_upload, false, false);
				NotificationCenter.getInstance(this).pushNotificaction(
						"邮件发送中...", "邮件", "邮件发送中...",
						1, pendingIntent);
			}

			finish();
		}

	}

	/**
	 * Joins user ids with commas and cuts the last comma: ids 3 and 8 give "3,8". A null or empty
	 * list gives "", and duplicates stay.
	 */
	private String getPeople(List<ComStaff> list) {
		if (list != null && list.size() > 0) {
			StringBuffer sb = new StringBuffer("");
			for (ComStaff c : list) {
				sb.append(c.getUser_id());
				sb.append(",");
			}
			return sb.substring(0, sb.length() - 1);
		}
		return "";
	}

	private void getPhotosFromCamera() {
		int size = uploadBitmapList.size();
		// Refuses only when uploadBitmapList is at the limit and its last entry is not an add
		// entry; imageSelectedList is not checked here.
		if (size == Configuration.IMAGE_SEND_TOTAL_NUM
				&& !uploadBitmapList.get(size - 1).isAdd()) {
			Toast.makeText(
					EditNewMailActivity.this,
					"最多只能上传"+Configuration.IMAGE_SEND_TOTAL_NUM+"张图片", Toast.LENGTH_SHORT)
					.show();
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("return-data", true);
			// Each shot goes to a timestamped file under upload_pic_dir, and the directory is
			// created before the camera starts. disposePhotosFromCamera later takes the newest
			// file in that directory.
			File filepath = new File(Configuration.upload_pic_dir);
			long time = System.currentTimeMillis();
			File file = null;
			file = new File(Configuration.upload_pic_dir + "camera_temp_"
					+ time + ".jpg");
			file.setLastModified(time);
			if (!filepath.exists()) {
				filepath.mkdirs();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, FLAG_PHOTO);
		}
	}

	private void getPhotosFromCustomAlbum() {
		// The placeholder is removed first, so the count and list sent to the album hold only real
		// images.
		removeMoreIcon();
		Intent intent_album = new Intent(EditNewMailActivity.this,
				AlbumSelectActivity.class);
		intent_album.putExtra("PHOTOS_HAS_SELECTED_FROM_CAMEAR",
				imageSelectedList.size());
		intent_album.putExtra("PHOTOS_HAS_SELECTED", imageSelectedList);
		startActivityForResult(intent_album, FLAG_CHOOSE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, even a cancelled one, counts as a change, so leaving afterwards asks about
		// the draft whenever draftSaveCheck passes.
		hasChange = true;
		switch (requestCode) {
		case FLAG_PHOTO:
			if (resultCode != RESULT_CANCELED) {
				pickPhoto(data, FLAG_PHOTO);
			}
			break;

		case FLAG_CHOOSE:
			if (resultCode != RESULT_CANCELED) {
				pickPhoto(data, FLAG_CHOOSE);
			}
			break;

		case FLAG_PHOTO_BROWES:
			if (resultCode != RESULT_CANCELED) {
				pickPhoto(data, FLAG_PHOTO_BROWES);
			} else if (imageSelectedList.size() < Configuration.IMAGE_SEND_TOTAL_NUM) {
				addMoreIcon(); // the tap that opened the browser took the placeholder off
			}
			break;

		case FLAG_RE:
			if (data != null) {
				// When the picker reports is_all, the list it returned is replaced by every staff
				// member. Only a single chip with user id -1 is drawn, and the chip listener
				// treats that id as "clear all recipients".
				boolean isAll = data.getBooleanExtra("is_all", false);
				selectRecipientsList = (ArrayList<ComStaff>) data
						.getSerializableExtra("SELECT_RECIPIENTS_LIST");
				if (isAll) {					
					selectRecipientsList = new ArrayList<ComStaff>();
					List<ExpandData> dataList = EETOPINApplication
							.getInstance().getDataList();
					for (ExpandData exdata : dataList) {
						selectRecipientsList.addAll(exdata.getmComStaffList());
					}

					recipientsIndexMap.clear();
					ArrayList<ComStaff> tempList = new ArrayList<ComStaff>();
					ComStaff com = new ComStaff();
					com.setUser_id(-1);
					com.setUsername("全体员工");
					tempList.add(com);
					addChildViews(tempList, recipientsLayout,
							recipientsIndexMap);
				} else {
					// A picker result without a list is treated as no recipients, not as null.
					if (selectRecipientsList == null) {
						selectRecipientsList = new ArrayList<ComStaff>();
					}
					recipientsIndexMap.clear();
					addChildViews(selectRecipientsList, recipientsLayout,
							recipientsIndexMap);
				}
			}
			break;

		case FLAG_COPY:
			if (data != null) {
				// The picker's CC list replaces the current one outright; null becomes an empty
				// list.
				selectCopytList = (ArrayList<ComStaff>) data
						.getSerializableExtra("SELECT_COPY_LIST");
				if (selectCopytList == null) {
					selectCopytList = new ArrayList<ComStaff>();
				}
				copyIndexMap.clear();
				addChildViews(selectCopytList, copyLayout, copyIndexMap);
			}
			break;

		case FLAG_RE_ALL:
			if (data != null) {
				if (selectRecipientsList == null) {
					selectRecipientsList = new ArrayList<ComStaff>();
				} else {
					selectRecipientsList.clear();
				}

				List<ExpandData> dataList = EETOPINApplication.getInstance()
						.getDataList();
				for (ExpandData exdata : dataList) {
					selectRecipientsList.addAll(exdata.getmComStaffList());
				}

				recipientsIndexMap.clear();
				ArrayList<ComStaff> tempList = new ArrayList<ComStaff>();
				ComStaff com = new ComStaff();
				com.setUser_id(-1);
				com.setUsername("全体员工");
				tempList.add(com);
				addChildViews(selectRecipientsList, recipientsLayout,
						recipientsIndexMap);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Clears the layout and adds one button per person: 70 pixels wide, with the user id as view
	 * id and the name as text. It then gives every child a long-press remover that is tied to
	 * comList.
	 */
	private void addChildViews(ArrayList<ComStaff> comList,
			LinearLayout layout, HashMap<Integer, View> map) {
		layout.removeAllViews();
		Button btn;
		ComStaff com;
		LayoutParams params;
		for (int i = 0; i < comList.size(); i++) {
			com = comList.get(i);
			btn = new Button(this);

			params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.height = LayoutParams.WRAP_CONTENT;
			params.width = 70;
			btn.setLayoutParams(params);
			btn.setBackgroundResource(R.drawable.bg_mail_person);
			// Every chip's view id is its person's user id, and the map and deletePerson both rely
			// on that.
			btn.setId(com.getUser_id());
			btn.setText(com.getUsername());
			btn.setTextSize(15.0f);

			map.put(btn.getId(), btn);
			layout.addView(btn);
		}

		setCLickListener(layout, map, comList);

	}

	/**
	 * Adds one chip for the sender next to the chips already in the layout. The type decides which
	 * list also gets the sender: recipients for FLAG_RE and FLAG_DRAFT, CC for FLAG_COPY, no list
	 * for FLAG_RE_ALL or other values.
	 */
	private void addChildViews(Email email, LinearLayout layout,
			HashMap<Integer, View> map, int type) {
		Button btn = new Button(this);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.height = LayoutParams.WRAP_CONTENT;
		params.width = 70;
		btn.setLayoutParams(params);

		btn.setId(email.getFrom().getUser_id());
		btn.setText(email.getFrom().getUser_name());
		btn.setTextSize(15.0f);

		btn.setBackgroundResource(R.drawable.bg_mail_person);
		map.put(btn.getId(), btn);
		layout.addView(btn);

		ComStaff com;
		switch (type) {
		case FLAG_RE:
			com = new ComStaff();
			com.setUser_id(email.getFrom().getUser_id());
			com.setUsername(email.getFrom().getUser_name());
			selectRecipientsList.add(com);
			setCLickListener(layout, map, selectRecipientsList);
			break;

		case FLAG_RE_ALL:
			break;

		case FLAG_COPY:
			com = new ComStaff();
			com.setUser_id(email.getFrom().getUser_id());
			com.setUsername(email.getFrom().getUser_name());
			selectCopytList.add(com);
			setCLickListener(layout, map, selectCopytList);
			break;

		case FLAG_DRAFT:
			com = new ComStaff();
			com.setUser_id(email.getFrom().getUser_id());
			com.setUsername(email.getFrom().getUser_name());
			selectRecipientsList.add(com);
			setCLickListener(layout, map, selectRecipientsList);
			break;

		default:
			break;
		}
	}

	/**
	 * Replaces the long-press listener of every child of the layout. A press removes the pressed
	 * chip's view, found through the map. The map entry itself stays.
	 */
	private void setCLickListener(final LinearLayout layout, final HashMap<Integer, View> map, final ArrayList<ComStaff> selectList) {

		int count = layout.getChildCount();

		for (int i = 0; i < count; i++) {
			View child = layout.getChildAt(i);
			child.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					layout.removeView(map.get(v.getId()));

					// id -1 is the "all staff" entry
					if (v.getId() == -1) {
						selectRecipientsList.clear();
					} else {
						// The person is removed from the list captured when the listeners were
						// attached. That is why callers pass the live field list and clear it in
						// place.
						deletePerson(v,selectList);
					}

					return true;
				}
			});
		}

	}

	/**
	 * Removes only the first person with the chip's user id. With ids 4, 9, 9, pressing a 9 chip
	 * leaves 4, 9; if no id matches, nothing is removed.
	 */
	private void deletePerson(View v, ArrayList<ComStaff> tempList) {
		int index = -1;
		for (int i = 0; i < tempList.size(); i++) {
			if (v.getId() == tempList.get(i).getUser_id()) {
				index = i;
				break;
			}
		}
		if (index > -1) {
			tempList.remove(index);
		}
	}

	private AdapterView.OnItemClickListener photosGridviewItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ImageItem object = imageSelectedList.get(position);
			// The add tile opens the camera/album choice. Any other tile opens the browser at that
			// position, and the position stays valid because the placeholder removed here is
			// always the last item.
			if (object.isAdd) {
				showPhotoDialog();
			} else {
				removeMoreIcon();
				Intent intent_photo = new Intent(EditNewMailActivity.this,
						PhotosBrowseActivity.class);
				intent_photo.putExtra("PHOTOS_HAS_SELECTED", imageSelectedList);
				intent_photo.putExtra("ALBUM_POSITION", position);
				startActivityForResult(intent_photo, FLAG_PHOTO_BROWES);
			}
		}
	};

	/**
	 * OutOfMemoryError from handling a large image is caught and logged, so the activity stays
	 * open without that image.
	 */
	private void pickPhoto(Intent data, int requestType) {
		ArrayList<ImageItem> imageListTemp;
		try {
			switch (requestType) {
			case FLAG_PHOTO: // 相机返回
				disposePhotosFromCamera(data);
				break;

			case FLAG_CHOOSE: // 相册返回
				if (data != null) {
					imageListTemp = (ArrayList<ImageItem>) data.getSerializableExtra("PHOTOS_LIST");
					disposePhotosFromCustomAlbum(imageListTemp);
				}
				break;

			case FLAG_PHOTO_BROWES: // 图片浏览返回
				if (data != null) {
					imageListTemp = (ArrayList<ImageItem>) data.getSerializableExtra("PHOTOS_LIST");
					if (imageListTemp != null) {
						// The browser's list replaces the current one, so images removed there are
						// dropped here. The refresh goes through photoHandler.
						imageSelectedList.clear();
						imageSelectedList.addAll(imageListTemp);

						if (imageSelectedList.size() < Configuration.IMAGE_SEND_TOTAL_NUM) {
							addMoreIcon();
						}
						photoHandler.sendEmptyMessage(0);
					}
				}
				break;

			default:
				break;
			}
		} catch (OutOfMemoryError e) {
			Log.d(TAG, "pickPhoto OutOfMemoryError" + e.getMessage());
		}
	}
	
	/**
	 * Appends the placeholder without checking size or duplicates; each caller checks the limit
	 * itself.
	 */
	private void addMoreIcon() {
		ImageItem obj = new ImageItem();
		obj.imageRes = R.drawable.icon_add_photo;
		obj.isAdd = true;
		imageSelectedList.add(obj);
	}
	
	/**
	 * Removes the last item only when it is the placeholder; an empty list is left as is.
	 */
	private void removeMoreIcon() {
		int size = imageSelectedList.size();
		if (size > 0 && imageSelectedList.get(size - 1).isAdd)
			imageSelectedList.remove(size - 1);
	}
	
	private void showPhotoDialog() {
		// Item indexes 0, 1 and 2 map to camera, album and cancel in the switch below.
		String[] items = new String[] { "拍照", "相册", "取消" };

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("选择操作");
		dialog.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					getPhotosFromCamera();
					break;

				case 1:
					getPhotosFromCustomAlbum();
					break;

				case 2:
					dialog.dismiss();
					break;

				default:
					break;
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Created with the no-argument Handler constructor, so it uses the looper of the thread that
	 * builds the activity, and refreshPhotos runs there.
	 */
	Handler photoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refreshPhotos();
		}
	};
	
	private void refreshPhotos() {
		photoGridView.setVisibility(View.VISIBLE);
		// A list holding only the placeholder is emptied. For example, if the browser returns no
		// images, the list becomes just the placeholder, is cleared here, and the adapter gets an
		// empty list.
		if (imageSelectedList != null && imageSelectedList.size() == 1 && imageSelectedList.get(0).isAdd) {
			imageSelectedList.clear();
		}
		photoAdapter.refresh(imageSelectedList);
		aq.id(R.id.release_trends_gridview_face).visibility(View.GONE);
	}
	
	private void disposePhotosFromCamera(Intent data) {
		removeMoreIcon();
		// The image is the newest file in upload_pic_dir, not anything in the result intent. The
		// rotation from ImageUtils.readPictureDegree is stored with the item.
		File file = ImageUtils.getLastCameraPhoto(Configuration.upload_pic_dir);
		ImageItem obj = new ImageItem();
		String filePath = file.getAbsolutePath();
		int orientation = ImageUtils.readPictureDegree(filePath);
		obj.imagePath = filePath;
		obj.orientation = orientation;
		imageSelectedList.add(obj);

		if (imageSelectedList.size() < Configuration.IMAGE_SEND_TOTAL_NUM) {
			addMoreIcon();
		}
		refreshPhotos();
		
		if (uploadBitmapList.size() > 0) {
			EETOPINApplication.getInstance().setUploadBitmapList(
					uploadBitmapList);
		}
	}
	
	private void disposePhotosFromCustomAlbum(ArrayList<ImageItem> imageListTemp) {
		if (imageListTemp != null) {
			uploadBitmapList.clear();
			// The album's list replaces the selection instead of being appended, because the album
			// got the existing selection and returns the full set.
			imageSelectedList.clear();
			imageSelectedList.addAll(imageListTemp);

			if (imageSelectedList.size() < Configuration.IMAGE_SEND_TOTAL_NUM) {
				addMoreIcon();
			}
			refreshPhotos();
			
			if (uploadBitmapList.size() > 0) {
				EETOPINApplication.getInstance().setUploadBitmapList(
						uploadBitmapList);
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open face grid; only when the grid is closed does it go through the
		// draft check. The method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (showFaceGrid) {
				faceGridView.setVisibility(View.GONE);
				edit_mail_btn_face
						.setBackgroundResource(R.drawable.selector_btn_face);
				showFaceGrid = false;
			} else {
				isShowDraftDialog();
			}
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
		} else {
			int orientation = this.getResources().getConfiguration().orientation;
		}
	}
}

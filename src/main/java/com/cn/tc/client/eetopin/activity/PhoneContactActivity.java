/*
 * Shows the phone's contacts with their account status from the server, merging device and SIM
 * entries into a list kept in PhoneContactDao. onCreate first shows the cached list from the
 * database. Once READ_CONTACTS is granted, it reads SIM and phone-book numbers: cached numbers get
 * their names synced, new numbers collect in allContacts, and cached numbers no longer on the
 * device are deleted. The handler then posts allContacts to the server one page of pageSize
 * numbers at a time and merges each reply into the database. Every terminal message reloads the
 * list from the database, and friend or invite actions from the adapter save a new status and
 * reload the same list.
 */
package com.cn.tc.client.eetopin.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.PhoneContactAdapter;
import com.cn.tc.client.eetopin.db.PhoneContactDao;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.PhoneContactItem;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneContactActivity extends TitleBarActivity {
    /**
     * Column order matters: both readers take the number with getString(1) and the name with
     * getString(0), so the first two entries must stay name, then number.
     */
    private static final String[] PROJECTION = {
            "display_name",
            "data1",
            "photo_id",
            "contact_id"};

    private SharedPrefs sharedPrefs;
    private ListView listView;
    private Button nextButton;
    private View noPermissionLayout;
    private PhoneContactAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * bindNumber is skipped while reading the device, so the account's own bound number never
     * becomes a contact row.
     */
    private String bindNumber, ownMobile, userId;
    private final int permissionRequestCode = 1;
    /**
     * allContacts holds only device numbers not yet in displayedContacts, and the paged status
     * request walks it; displayedContacts is whatever refreshList last loaded from the database
     * and is replaced on each refresh.
     */
    private ArrayList<PhoneContactItem> allContacts = new ArrayList<>(), displayedContacts = new ArrayList<>();
    /**
     * Every number read from the SIM and the phone book, cached or not; it is used to find cached
     * contacts that were removed from the device.
     */
    private ArrayList<String> phoneNumbers = new ArrayList<>();
    private ContactComparator sortComparator = new ContactComparator();
    /**
     * pageIndex is 1-based and only message 3 advances it; page n covers allContacts indexes
     * (n-1)*pageSize through n*pageSize-1.
     */
    private int pageIndex = 1, pageSize = 50;
    private int retryCount = 0;
    private boolean firstLogin = true;
    /**
     * Messages form a small state machine: 1 starts the status sync, 2 retries a failed request, 3
     * moves to the next page, 4 and 5 end a sync by closing the dialog and reloading from the
     * database, and 6 replaces the list with the no-permission layout.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    ownMobile = PhoneContactDao.getInstance(PhoneContactActivity.this).getOwnMobile();
                    requestContactStatus();
                    break;
                }
                case 2:
                    // retryCount is only ever incremented, so failures add up across all pages,
                    // and the third failed request ends syncing through message 5 instead of
                    // retrying.
                    if (++retryCount >= 3) {
                        handler.sendEmptyMessage(5);
                        break;
                    }
                    requestContactStatus();
                    break;
                case 3: {
                    pageIndex++;
                    requestContactStatus();
                    break;
                }
                case 4: {
                    progressDialog.cancel();
                    refreshList();
                    break;
                }
                case 5: {//请求失败
                    progressDialog.cancel();
                    refreshList();
                    break;
                }
                case 6: {//无权限或者也是不能读取联系人
                    progressDialog.cancel();
                    noPermissionLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    break;
                }
            }
        }
    };

    @Override
    protected String getTitleText() {
        return "查看手机通讯录";
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    protected void onLeftClick() {
        returnToMain();
    }

    private void returnToMain() {
        // On first login this screen opens MainActivity before closing; otherwise it only
        // finishes, and onDestroy clears the flag for later visits.
        if (firstLogin) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    private void initView() {
        noPermissionLayout = findViewById(R.id.layout_no_permission);
        listView = (ListView) findViewById(R.id.listview);
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhoneContactActivity.this, PhoneHowSetActivity.class);
                startActivity(intent);
            }
        });
        // The adapter reports row actions through ContactActionListener, and each callback goes to
        // the matching click handler of this activity.
        adapter = new PhoneContactAdapter(this, new ContactActionListener() {
            @Override
            public void onSmsInvite(PhoneContactItem item) {
                onSmsInviteClick(item);
            }

            @Override
            public void onAddFriend(PhoneContactItem item) {
                onAddFriendClick(item);
            }

            @Override
            public void onInviteValidate(PhoneContactItem item) {
                onInviteClick(item);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onContactClick(position);
            }
        });
        // The dialog shows progress only as message text set by updateProgress; reading contacts
        // shows it, and messages 4, 5 and 6 cancel it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
    }

    private void loadPreferences() {
        sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
        userId = sharedPrefs.getString("id", "");
        bindNumber = sharedPrefs.getString("bind_number", "");
        ownMobile = PhoneContactDao.getInstance(this).getOwnMobile();
        SharedPrefs sharedPrefsOthers = new SharedPrefs("sharedpref_others", this);
        firstLogin = sharedPrefsOthers.getBoolean("FIRST_LOGIN", true);
    }

    /**
     * Reads the SIM card's contacts with the same filtering as readContacts but sends no handler
     * message; only readContacts starts the sync.
     */
    private void readSimContacts() {
        Uri uri = Uri.parse("content://icc/adn");//读取sim卡手机号
        Cursor cursor = getContentResolver().query(uri, PROJECTION, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                String num, nam;
                while (cursor.moveToNext()) {
                    num = cursor.getString(1);//获取手机号
                    // Numbers are normalised first so comparisons with bindNumber, the cache and
                    // the server use one form; an empty result skips the row.
                    num = AppUtils.getPhoneNumber(num);
                    if (TextUtils.isEmpty(num) || num.equals(bindNumber)) {
                        continue;
                    }
                    nam = cursor.getString(0);//获取联系人姓名
                    // A cached number only has its name synced; only unknown numbers join
                    // allContacts, but every number is recorded in phoneNumbers.
                    if (!syncExistingContact(num, nam)) {
                        allContacts.add(new PhoneContactItem(num, nam));
                    }
                    phoneNumbers.add(num);
                }
            }
            cursor.close();
        }
    }

    /* 读取手机通讯录 */
    private void readContacts() {
        try {
            // The grant is checked again here, so a missing grant shows the no-permission layout
            // instead of reaching the query.
            if (checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                handler.sendEmptyMessage(6);//如果没有获取到权限或者选择不自动获取权限，在界面显示没有权限
                return;
            }
            Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    String num, nam;
                    while (cursor.moveToNext()) {
                        num = cursor.getString(1);//获取手机号
                        num = AppUtils.getPhoneNumber(num);
                        if (TextUtils.isEmpty(num) || num.equals(bindNumber)) {
                            continue;
                        }
                        nam = cursor.getString(0);//获取联系人姓名
                        if (!syncExistingContact(num, nam)) {
                            allContacts.add(new PhoneContactItem(num, nam));
                        }
                        phoneNumbers.add(num);
                    }
                    // Cleanup runs only when the phone book had rows; message 1 then starts the
                    // paged status sync.
                    removeDeletedContacts(phoneNumbers);//去除删除的联系人记录
                    handler.sendEmptyMessage(1);
                } else {
                    // An empty phone book is handled like a missing permission, so the
                    // no-permission layout appears even if SIM contacts were read.
                    handler.sendEmptyMessage(6);
                }
                cursor.close();
            } else {
                handler.sendEmptyMessage(6);
            }
        } catch (SecurityException e) {
            handler.sendEmptyMessage(6);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(6);
        }
    }

    /* 删除手机通讯录中已不存在的联系人 */
    private void removeDeletedContacts(ArrayList<String> contactsNum) {
        // Each cached contact is compared with every device number, so cost is cached count times
        // device count. Deletion goes to the database only; displayedContacts keeps the item until
        // the next refreshList.
        if (displayedContacts.size() <= 0) return;
        boolean shouldBeRemoved;
        for (PhoneContactItem item : displayedContacts) {
            shouldBeRemoved = true;
            for (String s : contactsNum) {
                if (item.getMobile().equals(s)) {
                    shouldBeRemoved = false;
                    break;
                }
            }
            if (shouldBeRemoved) {
                PhoneContactDao.getInstance(this).deleteContact(item);
            }
        }
    }

    /**
     * Only a number already in displayedContacts is handled here: the cached item and newItem are
     * merged through update and copy, then newItem is saved. Numbers not yet cached are saved by
     * mergeLocalName instead.
     */
    private void updateContact(PhoneContactItem newItem) {
        for (PhoneContactItem item : displayedContacts) {
            if (item.getMobile().equals(newItem.getMobile())) {
                item.update(newItem);
                newItem.copy(item);
                PhoneContactDao.getInstance(this).saveContact(newItem);
                break;
            }
        }
    }

    /* 按手机号查找已有联系人，名字不同时更新名字；返回false表示该联系人还未添加 */
    private boolean syncExistingContact(String num, String newName) {
        // Returns true for any cached number, whether or not the name changed; a new name is
        // written to the database, not to the in-memory item.
        if (displayedContacts.size() <= 0) return false;
        for (PhoneContactItem temp : displayedContacts) {
            if (temp.getMobile().equals(num)) {
                if (!temp.getMobile_name().equals(newName)) {//名字不一样也要更新名字
                    PhoneContactDao.getInstance(this).updateName(num, newName);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the device name and first letter for the same number onto a server item and saves it;
     * for numbers in allContacts, which updateContact skips, this is the save that writes them to
     * the database.
     */
    private void mergeLocalName(PhoneContactItem serverItem) {
        if (allContacts.size() <= 0) return;
        for (PhoneContactItem item : allContacts) {
            if (item.getMobile().equals(serverItem.getMobile())) {
                serverItem.setMobile_name(item.getMobile_name());
                serverItem.setFirstletter(item.getFirstletter());
                PhoneContactDao.getInstance(PhoneContactActivity.this).saveContact(serverItem);
                break;
            }
        }
    }

    private void assignFirstLetters(ArrayList<PhoneContactItem> contactList) {
        for (PhoneContactItem item : contactList) {
            item.setFirstletter(AppUtils.getFirstLetter(item.getMobile_name()));
        }
    }

    /* 刷新联系人显示；此方法是从联系人缓存列表中获取数据 */
    private void refreshList() {
        // Always reloads from the database and recomputes first letters from names before sorting,
        // so in-memory changes not saved through PhoneContactDao do not appear.
        displayedContacts = PhoneContactDao.getInstance(this).getContacts();
        assignFirstLetters(displayedContacts);
        // Example: a key starting with 'B' sorts before one starting with '#'; two non-letter keys
        // compare equal and keep their order, since Collections.sort is stable.
        Collections.sort(displayedContacts, PhoneContactActivity.this.sortComparator);
        adapter.refresh(displayedContacts);
    }

    /**
     * Example: on page 2 of 120 new numbers the message reads the processing string followed by "
     * 66%".
     */
    private void updateProgress(int percent) {
        progressDialog.setMessage(getString(R.string.processing) + " " + percent + "%");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonecontact);
        initView();
        loadPreferences();
        refreshList();

        // A grant starts reading at once; a denial shows the explanation dialog; alwaysDenied here
        // requests the permission directly, and the answer arrives in onRequestPermissionsResult.
        PermissionUtils.checkPermission(this, Manifest.permission.READ_CONTACTS, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                progressDialog.show();
                updateProgress(0);
                // SIM first, then the phone book: readContacts deletes cached contacts missing
                // from phoneNumbers, so SIM numbers must already be there or cached SIM entries
                // would be deleted.
                readSimContacts();
                readContacts();
            }

            @Override
            public void onPermissionDenied(String... permission) {
                showPermissionDialog();
            }

            @Override
            public void alwaysDenied(String... permission) {
                PermissionUtils.requestPermission(PhoneContactActivity.this, Manifest.permission.READ_CONTACTS, permissionRequestCode);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same handling as in onCreate, except that alwaysDenied now opens the app settings page
        // instead of requesting again.
        PermissionUtils.onRequestPermissionResult(this, Manifest.permission.READ_CONTACTS, grantResults, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                progressDialog.show();
                updateProgress(0);
                readSimContacts();
                readContacts();
            }

            @Override
            public void onPermissionDenied(String... permission) {
                showPermissionDialog();
            }

            @Override
            public void alwaysDenied(String... permission) {
                PermissionUtils.goToAppSetting(PhoneContactActivity.this, "通讯录");
            }
        });
    }

    /* 拉取服务器返回数据 */
    protected void handleStatusResponse(String result) {
        int index, status_code;
        JSONArray statusList;
        // Each failure path ends with message 5, which closes the dialog and shows the cached
        // list.
        JSONObject jobj = DecryptionUtils.transtoObject(result);
        if (jobj == null) {
            EETOPINApplication.showToastText("数据错误！");
            handler.sendEmptyMessage(5);
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jobj);
        statusList = JsonUtils.getBIZOBJ_JSONArray(jobj);
        status_code = status.getStatus_code();
        // A nonzero status code or a missing business array shows the server's error text.
        if (statusList == null || status_code != 0) {
            EETOPINApplication.showToastText(status.getError_msg());
            handler.sendEmptyMessage(5);
            return;
        }
        try {
            JSONObject itemJobj;
            PhoneContactItem item;
            // Each returned item is first saved with the device name when its number is new, then
            // merged into a matching cached contact when its number is known.
            for (index = 0; index < statusList.length(); index++) {
                itemJobj = statusList.getJSONObject(index);
                item = new PhoneContactItem(itemJobj);
                mergeLocalName(item);
                updateContact(item);
            }
            // total counts only the new numbers, and all division is integer. Example with 120:
            // total/pageSize+1 is 3, so pages 1, 2 and 3 show 33%, 66% and 100%; with exactly 100
            // the divisor is still 3, and paging ends at 66%.
            int total = allContacts.size(), percent = pageIndex * 100 / (total / pageSize + 1);
            updateProgress(percent);
            // Paging stops once this page reaches the end of allContacts; with 120 numbers that is
            // page 3, since 150 >= 120. An empty allContacts ends after the first request.
            if (pageIndex * pageSize >= total) {
                handler.sendEmptyMessage(4);
            } else {
                handler.sendEmptyMessage(3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(5);
        }
    }

    /* 同步联系人状态 */
    private void requestContactStatus() {
        int len, size, index, count;
        StringBuilder phonenum = new StringBuilder();
        size = allContacts.size();
        len = pageSize;
        // The last page is cut to what remains. Example: 120 numbers on page 3 gives 150 > 120, so
        // len becomes 120 - 100 = 20 and indexes 100 to 119 are sent.
        if (pageIndex * len > size) {
            len = size - (pageIndex - 1) * len;
        }
        for (index = (pageIndex - 1) * pageSize, count = index + len; index < count; index++) {
            phonenum.append(allContacts.get(index).getMobile()).append(",");
        }
        // Drops the trailing comma; with no numbers the string stays empty and the request is
        // still sent.
        if (!TextUtils.isEmpty(phonenum)) {
            phonenum.deleteCharAt(phonenum.length() - 1);
        }
        String http_url = Configuration.HTTP_HOST + "communication/myContactsStatusList";
        HashMap<String, String> params = RequestParams.contactsStatusParams(userId, phonenum.toString(), "0");
        HttpClient.postWithFlag(null, http_url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                handleStatusResponse(result);
            }

            @Override
            public void onResponseFail(String error) {
                // A failure retries through message 2 after 500 ms; pageIndex is unchanged, so the
                // same page is sent again.
                handler.sendEmptyMessageDelayed(2, 500);
            }
        }, retryCount == 0);
    }

    protected void onInviteClick(PhoneContactItem item) {
        if (item == null) return;
        UserDetail detail = new UserDetail();
        detail.setMobile(item.getMobile());
        detail.setMobile_uid(item.getMobile_userid());
        detail.setUser_id(item.getUser_id());
        Intent intent = new Intent();
        intent.setClass(this, InviteValidateActivity.class);
        intent.putExtra("user", detail);
        // Uses request code 1, like onContactClick, so a RESULT_OK from either screen triggers a
        // resync in onActivityResult.
        startActivityForResult(intent, 1);
    }

    protected void onAddFriendClick(final PhoneContactItem item) {
        if (item == null) return;
        sendFriendRequest(false, item);
    }

    protected void onSmsInviteClick(final PhoneContactItem item) {
        if (item == null) return;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + item.getMobile()));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sms_body", getString(R.string.invite_app_download));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            EETOPINApplication.showToastRes(R.string.function_nosupport);
        }
    }

    protected void onContactClick(int position) {
        if (position < 0) return;
        PhoneContactItem item = displayedContacts.get(position);
        String relation = "";
        // Status 4 maps to relation "1" and status 5 to "2"; any other status sends an empty
        // relation.
        if (item.getStatus() == 4) {
            relation = "1";
        }
        if (item.getStatus() == 5) {
            relation = "2";
        }
        UserDetail detail = new UserDetail(item.getMobile(), item.getAvatar_path(),
            "", item.getMobile_name(), item.getMobile_userid(),
            "", "", relation);
        Intent intent = new Intent();
        intent.setClass(PhoneContactActivity.this, SerachFriendResultActivity.class);
        intent.putExtra("user", detail);
        intent.putExtra("refresh", true);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // With allContacts emptied, message 1 sends an empty page, and a successful reply
                // goes straight to message 4, which reloads from the database; any other result
                // only reloads the list.
                allContacts.clear();
                handler.sendEmptyMessage(1);
            } else {
                refreshList();
            }
        }
    }

    /* 权限提示对话框 */
    private void showPermissionDialog() {
        // Fills the permission notice with the contacts label; confirming requests READ_CONTACTS
        // again with permissionRequestCode, and cancelling only closes the dialog.
        String message = String.format(getResources().getString(R.string.permission_notice), "通讯录");
        new AlertDialog.Builder(this).setTitle("权限申请").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtils.requestPermission(PhoneContactActivity.this, Manifest.permission.READ_CONTACTS, permissionRequestCode);
            }
        }).setNegativeButton("取消", null).show();
    }

    /* 发送好友操作请求 */
    private void sendFriendRequest(final boolean add, final PhoneContactItem item) {
        // add sets the direction: true sends this user as user_id and the contact as friendId with
        // oper "1"; false, the only value passed in this file, swaps the ids and sends "2".
        String user_id = add ? userId : item.getMobile_userid();
        String friendId = add ? item.getMobile_userid() : userId;
        String friendDesc = "";
        String oper = add ? "1" : "2";
        String url = Configuration.HTTP_HOST + "communication/operFriend";
        HashMap<String, String> params = RequestParams.operFriendParams(user_id, friendId, oper, friendDesc);
        HttpClient.post(this, url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                handleFriendResult(result, item);
            }

            @Override
            public void onResponseFail(String error) {
            }
        });
    }

    protected void handleFriendResult(String result, final PhoneContactItem item) {
        JSONObject jobj = DecryptionUtils.transtoObject(result);
        if (jobj == null) {
            EETOPINApplication.showToastText("数据错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jobj);
        if (status.getStatus_code() == 0) {
            // On success, status 2 becomes 3 and status 5 becomes 4; any other status is saved
            // unchanged before the list is reloaded from the database.
            if (item.getStatus() == 2) {
                item.setStatus(3);
            } else if (item.getStatus() == 5) {
                item.setStatus(4);
            }
            PhoneContactDao.getInstance(PhoneContactActivity.this).saveContact(item);
            /* 广播刷新联系人 */
            sendBroadcast(new Intent("ACTION_REFRESH_PERSON_CONTACTS"));
            refreshList();
        } else {
            EETOPINApplication.showToastText(status.getError_msg());
        }
    }

    @Override
    protected void onDestroy() {
        // Once FIRST_LOGIN is cleared, later visits read false and returnToMain only finishes.
        super.onDestroy();
        SharedPrefs sharedPrefsOthers = new SharedPrefs("sharedpref_others", this);
        sharedPrefsOthers.putBoolean("FIRST_LOGIN", false);
    }

    /**
     * Callbacks the adapter uses for a row's SMS invite, add-friend and invite-validate actions.
     */
    public interface ContactActionListener {
        void onSmsInvite(final PhoneContactItem item);

        void onAddFriend(final PhoneContactItem item);

        void onInviteValidate(final PhoneContactItem item);
    }

    /* 字母开头的排在前面，其余排在后面 */
    class ContactComparator implements Comparator<PhoneContactItem> {
        @Override
        public int compare(PhoneContactItem left, PhoneContactItem right) {
            // Only the first character of each sort key decides the group: keys starting 'A' to
            // 'Z' come first, ordered by their full first-letter strings, and all others follow,
            // equal among themselves.
            char ll = AppUtils.getSortKey(left.getFirstletter()).charAt(0);
            char rl = AppUtils.getSortKey(right.getFirstletter()).charAt(0);
            if ((ll >= 'A' && ll <= 'Z')) {
                if ((rl >= 'A' && rl <= 'Z')) {
                    return left.getFirstletter().compareTo(right.getFirstletter());
                } else {
                    return -1;
                }
            } else {
                if (!(rl >= 'A' && rl <= 'Z')) {
                    return 0;
                }
                return 1;
            }
        }
    }

}

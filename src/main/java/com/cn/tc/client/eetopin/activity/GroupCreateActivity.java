/*
 * Creates a group chat from a member list passed in by the caller, then returns the new room's
 * address to that caller. The chosen members live in selectRecipientsList, and refreshList is a
 * display copy that MultiChatAdapter shares by reference. In that copy, "+" and "-" placeholder
 * entries open the contact picker or switch to removal mode. Pressing create checks the name,
 * shows a progress dialog and, after a short delay, creates an XMPP room named by the current
 * time. It then registers the group on the server, invites each member and posts the member list.
 * If either server call fails, the room is destroyed, and a failed member post also asks the
 * server to dismiss the group.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.androidquery.AQuery;
import com.cn.tc.client.eetopin.custom.CustomProgressDialog;
import com.cn.tc.client.eetopin.custom.NoScrollGridView;
import com.cn.tc.client.eetopin.dao.ComStaffDao;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.APIMethodListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.utils.JYGroupAPIMethod;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.utils.XmppManager;
import com.cn.tc.client.eetopin.utils.XmppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建讨论组--分组讨论
 * 
 */
public class GroupCreateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the contact picker started by goAddContact; onActivityResult only acts on
     * this code.
     */
    private static final int FLAG_CONTACTS_SELECT = 1;
    private NoScrollGridView headGridview;
    private MultiChatAdapter headAdapter;
    private EditText groupDes;
    private EditText groupNickname;
    private Button createBtn;
    private ImageView btnComplete;
    /**
     * Removal mode. When true, updateGroupMember leaves out the "+" and "-" placeholders and the
     * adapter shows a removal icon on members. A "-" tap sets it; a "+" tap or the complete button
     * clears it.
     */
    private boolean is_subtract = false;

    /**
     * Grid contents, held by reference in headAdapter. updateGroupMember rebuilds it, so grid
     * positions index this list, not selectRecipientsList.
     */
    private ArrayList<ComStaff> refreshList;
    /**
     * The members to put in the group. Picker results add to it, removal taps shrink it, and
     * doFirstJoinCreate invites from it.
     */
    private ArrayList<ComStaff> selectRecipientsList;
    /**
     * Entries whose global id matches this one open a detail page instead of being removable, and
     * never show the removal icon.
     */
    private String admin_global_id;
    private CustomProgressDialog pDialog;
    private String ent_id;
    private String user_id;
    private String global_user_id;
    private String user_name;
    private String avatarPath;
    private AQuery aq;
    private SharedPref mSharedPreferences;

    private static final int CREATEGROUP = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry and resizes the layout when it opens, so the create
        // button stays reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.multichat_create_activity);
        EETOPINApplication.getInstance().getActivityList().add(this);
        initData();
        // initData may already have called finish; views are only built when there are members to
        // show.
        if (isFinishing())
            return;
        initView();
        // First render, which adds the "+" and "-" placeholders because removal mode starts off.
        updateGroupMember();
    }

    private void initData() {

        if (refreshList == null)
            refreshList = new ArrayList<ComStaff>();
        // The rest of setup happens only when the caller passed a non-empty member list. Otherwise
        // the screen finishes, and onCreate returns before initView and updateGroupMember.
        selectRecipientsList = (ArrayList<ComStaff>) getIntent().getSerializableExtra("SELECT_RECIPIENTS_LIST");
        if (selectRecipientsList != null && selectRecipientsList.size() > 0) {
            admin_global_id = getIntent().getStringExtra("admin_global_id");
            aq = new AQuery(this);
            mSharedPreferences = SharedPref.getInstance("sharedpref", this);
            ent_id = mSharedPreferences.getSharePrefString("ent_id", "");
            user_id = mSharedPreferences.getSharePrefString("userId", "");
            user_name = mSharedPreferences.getSharePrefString("name", "");
            global_user_id = mSharedPreferences.getSharePrefString("global_user_id", "");
            avatarPath = mSharedPreferences.getSharePrefString("avatar_path", "");

            // The dialog is shown by the create button and cancelled on every outcome of the
            // create flow; touches outside it are ignored.
            pDialog = CustomProgressDialog.createDialog(this);
            pDialog.setCanceledOnTouchOutside(false);
        } else {
            finish();
        }

    }

    private void initView() {

        headGridview = (NoScrollGridView) findViewById(R.id.multichat_create_gridview_head);
        headAdapter = new MultiChatAdapter(GroupCreateActivity.this, refreshList);
        headGridview.setAdapter(headAdapter);
        headGridview.setOnItemClickListener(headGridviewItemClickListener);
        groupNickname = (EditText) findViewById(R.id.edt_multichat_create_nickname);
        groupDes = (EditText) findViewById(R.id.edt_multichat_create_des);
        createBtn = (Button) findViewById(R.id.btn_multichat_create);

        createBtn.setOnClickListener(this);
        findViewById(R.id.multichat_create_btn_title_back).setOnClickListener(this);
        btnComplete = (ImageView) findViewById(R.id.multichat_create_btn_complete);
        btnComplete.setOnClickListener(this);

        // Undo-style limit on the group name. beforeTextChanged records where the edit began and
        // onTextChanged where the inserted text ends. If the whole text then breaks a rule,
        // afterTextChanged deletes just that inserted range. Example: "abc" plus "!" typed at 3
        // gives selectionStart 3 and selectionEnd 4; the charset check fails, delete(3,4) leaves
        // "abc", and the cursor returns to 3.
        groupNickname.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                selectionEnd = start + count;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                selectionStart = start;
            }

            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int tempSelection = selectionStart;
                if (!TextUtils.isEmpty(text)) {

                    // Length rule: at most 16 characters.
                    boolean result_max_num = text.matches("^.{0,16}$");
                    if (result_max_num) {
                        // Charset rule: only letters, digits, underscore and characters in the
                        // common CJK ideograph range.
                        boolean result_start = text.matches("^[a-zA-Z0-9_\u4E00-\u9FA5]+$");
                        if (!result_start) {
                            Utils.showToast(GroupCreateActivity.this.getString(R.string.group_character),
                                    GroupCreateActivity.this);
                            s.delete(selectionStart, selectionEnd);

                            // Writing the trimmed text back and restoring the cursor to where the
                            // edit began keeps the caret from jumping to the start.
                            groupNickname.setText(s);
                            groupNickname.setSelection(tempSelection);
                        }

                    } else {
                        Utils.showToast(GroupCreateActivity.this.getString(R.string.group_max_num),
                                GroupCreateActivity.this);
                        s.delete(selectionStart, selectionEnd);

                        groupNickname.setText(s);
                        groupNickname.setSelection(tempSelection);
                    }

                }
            }

        });

        // Same undo-on-violation scheme as the name field, with only a length rule.
        groupDes.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                selectionEnd = start + count;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                selectionStart = start;
            }

            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int tempSelection = selectionStart;
                if (!TextUtils.isEmpty(text)) {
                    // Descriptions are capped at 200 characters.
                    boolean result_max_num = text.matches("^.{0,200}$");
                    if (!result_max_num) {
                        Utils.showToast(GroupCreateActivity.this.getString(R.string.des_max_num),
                                GroupCreateActivity.this);
                        s.delete(selectionStart, selectionEnd);

                        groupDes.setText(s);
                        groupDes.setSelection(tempSelection);
                    }

                }
            }

        });
    }

    // -- 监听 返回
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picked contacts are appended to the members. An empty or missing list in the returned
        // data leaves the grid as is; a null data intent still re-renders.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FLAG_CONTACTS_SELECT) {

            if (data != null) {
                ArrayList<ComStaff> list = (ArrayList<ComStaff>) data.getSerializableExtra("SELECT_RECIPIENTS_LIST");
                if (list != null && list.size() > 0) {
                    selectRecipientsList.addAll(list);
                } else {
                    return;
                }

            }
            updateGroupMember();
        }
    }

    private void updateGroupMember() {
        // Rebuilt from scratch each time so the placeholders are never appended twice.
        refreshList.clear();
        refreshList.addAll(selectRecipientsList);
        // In removal mode the placeholders are left out, so each grid position equals the same
        // index in selectRecipientsList; the removal branch of the click listener relies on this.
        if (!is_subtract) {
            addMoreIcon();
        }
        // The adapter keeps its own copy of the mode flag, so it must be told before redrawing.
        headAdapter.setState(is_subtract);
        headAdapter.notifyDataSetChanged();
    }

    private void addMoreIcon() {

        // Placeholders are ComStaff objects recognised only by a global id of "+" or "-", both
        // here and in the adapter.
        ComStaff mem = new ComStaff();
        mem.setGlobalUser_id("+");
        refreshList.add(mem);
        ComStaff mem1 = new ComStaff();
        mem1.setGlobalUser_id("-");
        refreshList.add(mem1);
    }

    // --进入选择联系人
    private void goAddContact() {
        Intent intent_re = new Intent(this, SubContactsActivity.class);
        intent_re.setAction("ACTION_SELECT_RECIPIENTS_GROUP");
        // The picker gets an empty list for new picks and the current members as entries it must
        // not change.
        intent_re.putExtra("SELECT_RECIPIENTS_LIST", new ArrayList<ComStaff>());
        intent_re.putExtra("SELECT_RECIPIENTS_LIST_NOCHANGE", selectRecipientsList);
        startActivityForResult(intent_re, FLAG_CONTACTS_SELECT);
    }

    private AdapterView.OnItemClickListener headGridviewItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes refreshList, which may end with the two placeholders.
            ComStaff item = refreshList.get(position);
            // The admin check comes first, so the admin entry opens details even in removal mode
            // and can never be removed.
            if (item.getGlobalUser_id().equals(admin_global_id)) {

                goPersonDetailActivity(admin_global_id);

            } else if (item.getGlobalUser_id().equals("+")) {

                // Adding is refused once there are 200 or more members.
                if (selectRecipientsList.size() >= 200) {
                    Utils.showToast(getString(R.string.multi_setting_select_max), GroupCreateActivity.this);
                    return;
                }
                is_subtract = false;
                goAddContact();

            } else if (item.getGlobalUser_id().equals("-")) {

                // Removal mode is refused unless there are more than 3 members.
                if (selectRecipientsList.size() <= 3) {
                    Utils.showToast(getString(R.string.multi_setting_select_min), GroupCreateActivity.this);
                    return;
                }
                // Entering removal mode: the redraw drops the placeholders, and the complete
                // button appears for leaving the mode.
                is_subtract = true;
                updateGroupMember();

                btnComplete.setVisibility(View.VISIBLE);

            } else {

                if (is_subtract) {
                    // The floor is checked before each removal. Example: with 4 members one tap
                    // removes a member, and every later tap is refused at 3.
                    if (selectRecipientsList.size() <= 3) {
                        Utils.showToast(getString(R.string.multi_setting_select_min), GroupCreateActivity.this);
                        return;
                    }

                    // 删除指定用户
                    selectRecipientsList.remove(position);
                    updateGroupMember();
                } else {
                    String global_id = item.getGlobalUser_id();
                    // Details open only for entries that have a global id.
                    if (!TextUtils.isEmpty(global_id))
                        goPersonDetailActivity(global_id);
                }
            }
        }
    };

    // --进入联系人详情
    private void goPersonDetailActivity(String global_id) {
        // Looks the contact up in the local contacts store; a miss shows a toast asking the user
        // to update the contact list.
        ComStaffDao comstDao = ComStaffDao.getInstance(this);
        ComStaff comStaff = comstDao.getComStaffByGlobalId(global_id);
        if (comStaff == null) {
            Utils.showToast("未找到该联系人信息，请先更新通讯录列表！", this);
        } else {
            Intent intent = new Intent(this, PersonDetailActivity.class);
            intent.putExtra("userId", comStaff.getUser_id());
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

    }

    /**
     * Grid adapter over the list it was given (refreshList here), so it shows list changes after
     * notifyDataSetChanged.
     */
    public class MultiChatAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<ComStaff> memList;
        /**
         * Separate from the activity's flag of the same name and updated only through setState.
         */
        private boolean is_subtract = false;

        public MultiChatAdapter(Context context, ArrayList<ComStaff> memlist) {
            this.mContext = context;
            this.memList = memlist;
        }

        public void setState(boolean is_subtract) {
            this.is_subtract = is_subtract;
        }

        @Override
        public int getCount() {
            return memList.size();
        }

        @Override
        public Object getItem(int position) {
            return memList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ComStaff item = memList.get(position);
            ViewHolder viewholder;

            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.multichat_create_item_layout, null);
                viewholder.ivHead = (ImageView) convertView.findViewById(R.id.iv_multichat_create_head);
                viewholder.icon = (ImageView) convertView.findViewById(R.id.iv_multichat_create_icon);
                viewholder.nickname = (TextView) convertView.findViewById(R.id.txt_multichat_create_name);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            // Recycled views may still show a previous entry, so the name and the default face are
            // reset first.
            viewholder.nickname.setText(null);
            viewholder.ivHead.setImageResource(R.drawable.face);
            if (item.getGlobalUser_id().equals("+")) {

                viewholder.ivHead.setImageResource(R.drawable.add);
                viewholder.icon.setVisibility(View.INVISIBLE);
                // Placeholders are hidden whenever the adapter's removal flag is set.
                convertView.setVisibility(is_subtract ? View.GONE : View.VISIBLE);

            } else if (item.getGlobalUser_id().equals("-")) {
                viewholder.ivHead.setImageResource(R.drawable.minus);
                viewholder.icon.setVisibility(View.INVISIBLE);
                convertView.setVisibility(is_subtract ? View.GONE : View.VISIBLE);

            } else {
                String headurl = item.getAvtar_path();
                // A remote avatar loads only for a non-empty path not containing DEFAULT_AVATAR;
                // otherwise the default face set above stays.
                if (!TextUtils.isEmpty(headurl) && !headurl.contains("DEFAULT_AVATAR"))
                    UniversalImageLoader.getInstance().displayImage(headurl, viewholder.ivHead);
                viewholder.nickname.setText(item.getUsername());

                // The admin never shows the removal icon; other members show it only in removal
                // mode.
                if (item.getGlobalUser_id().equals(admin_global_id)) {
                    viewholder.icon.setVisibility(View.INVISIBLE);
                } else {
                    viewholder.icon.setVisibility(is_subtract ? View.VISIBLE : View.INVISIBLE);
                }

            }

            return convertView;
        }

        private class ViewHolder {
            private ImageView ivHead;
            private ImageView icon;
            private TextView nickname;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.multichat_create_btn_title_back:
            finish();
            break;
        case R.id.multichat_create_btn_complete:
            // The complete button only acts in removal mode.
            if (is_subtract) {
                doKickDown();
            }
            break;

        case R.id.btn_multichat_create:
            // The trimmed name must be non-empty; the same trimmed text becomes the room name.
            if (TextUtils.isEmpty(groupNickname.getText().toString().trim())) {
                Utils.showToast("群名称不能为空！", this);
            } else {
                pDialog.show();
                hideInputMethod();
                // Group creation runs from mHandler 500 ms later, after the dialog is shown and
                // the keyboard hidden.
                mHandler.sendEmptyMessageDelayed(CREATEGROUP, 500);
            }

            break;

        default:
            break;
        }

    }

    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(groupNickname.getWindowToken(), 0);
    }

    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case CREATEGROUP:
                createGroupIM();
                break;

            default:
                break;
            }
        }
    };

    /**
     * Leaves removal mode. Removed members were already dropped from selectRecipientsList, so this
     * only hides the button and redraws with the placeholders.
     */
    private void doKickDown() {

        btnComplete.setVisibility(View.GONE);
        is_subtract = false;
        updateGroupMember();
    }

    private void createGroupIM() {
        // The room id is the current time in milliseconds as a decimal string. The same id names
        // the XMPP room and the server-side group.
        final String roomid = System.currentTimeMillis() + "";
        final String nickname = groupNickname.getText().toString().trim();
        String intro = groupDes.getText().toString().trim();

        try {
            // Without an XMPP connection the attempt fails at once and no server call is made.
            if (!XmppManager.getInstance().isConnected()) {
                doCreateFailed();
                return;
            }

            // The local room is created before the server is told, so the server failure branches
            // below must destroy it.
            XmppManager.getInstance().createRoom(roomid, nickname, global_user_id, "");
        } catch (Exception e) {
            e.printStackTrace();
            doCreateFailed();
            return;
        }
        // Registers the group on the server; success moves on to inviting members, failure undoes
        // the room.
        JYGroupAPIMethod.getInstance(GroupCreateActivity.this).gchatCreate(ent_id, user_id, global_user_id, roomid,
                nickname, intro, "1", 1, 1, new APIMethodListener() {

                    @Override
                    public void onSuccessful(String json) {
                        doFirstJoinCreate(roomid, nickname, "");
                    }

                    @Override
                    public void onFail(String json) {
                        // 服务端创建失败，销毁本地创建的房间
                        XmppManager.getInstance().destroyRoom(roomid);
                        doCreateFailed();
                    }
                });
    }

    /**
     * Reports the failure and closes the dialog; the screen stays open so the user can try again.
     */
    private void doCreateFailed() {
        Toast.makeText(this, getString(R.string.create_jygroup_failed), Toast.LENGTH_SHORT).show();
        pDialog.cancel();
    }

    protected void doFirstJoinCreate(final String roomid, final String nickname, String content) {
        // Both addresses are built by appending server suffixes from XmppManager to the bare ids.
        final String myjid = global_user_id + XmppManager.getInstance().getChatServer();
        final String roomjid = roomid + XmppManager.getInstance().getMultiChatServer();

        JSONArray jsonArray = new JSONArray();

        // The creator is skipped. Each other member gets an entry in the JSON list and an XMPP
        // invitation, and the invitation is sent even if building that member's entry threw.
        for (ComStaff mem : selectRecipientsList) {
            if (mem.getGlobalUser_id().equals(global_user_id)) {
                continue;
            }

            try {
                JSONObject obj = new JSONObject();
                obj.put("user_id", mem.getUser_id());
                obj.put("global_user_id", mem.getGlobalUser_id());
                obj.put("nick_name", mem.getUsername());
                jsonArray.put(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }

            XmppManager.getInstance().inviteMultiUser(
                    mem.getGlobalUser_id() + XmppManager.getInstance().getChatServer(), roomjid, user_name);
        }

        // A JSON array of objects with user_id, global_user_id and nick_name, one per invited
        // member.
        String user_info = jsonArray.toString();
        JYGroupAPIMethod.getInstance(GroupCreateActivity.this).gchatInMember(ent_id, roomid, user_info,
                new APIMethodListener() {
                    @Override
                    public void onSuccessful(String json) {
                        // On success the dialog closes and XmppUtils records the creator's first
                        // join. The caller then receives the room address, the name and the
                        // creator's own avatar path, and the screen finishes.
                        pDialog.cancel();
                        XmppUtils.doFirstJoinCreate(myjid, "1", ent_id, user_id, roomid, nickname, avatarPath,
                                "您创建了组织内群聊！", 1, GroupCreateActivity.this);
                        Intent data = new Intent();
                        data.putExtra("called_people", roomjid);
                        data.putExtra("name", nickname);
                        data.putExtra("avatar_path", avatarPath);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFail(String json) {
                        // 添加成员失败，销毁本地创建的房间并解散群
                        XmppManager.getInstance().destroyRoom(roomid);
                        // The room is destroyed first, then the user is told, and then the server
                        // is asked to dismiss the group it already registered.
                        doCreateFailed();
                        doDissolve(roomid);
                    }
                });
    }

    /**
     * Asks the server to dismiss the group; both outcomes are ignored, and the user has already
     * been told creation failed.
     */
    private void doDissolve(String grpId) {
        JYGroupAPIMethod.getInstance(GroupCreateActivity.this).gchatGroupDismiss(ent_id, user_id, grpId,
                new APIMethodListener() {
                    @Override
                    public void onSuccessful(String json) {

                    }

                    @Override
                    public void onFail(String json) {

                    }
                });
    }

}

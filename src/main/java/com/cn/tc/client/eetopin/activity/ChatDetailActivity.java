/*
 * Runs one chat screen. It loads stored history for a single or group-type conversation, shows it
 * sorted by send time, and sends text, image and voice messages through either the Tencent or the
 * Wildfire IM manager, chosen by Configuration.IM_IS_OPEN. An outgoing message is shown and stored
 * in the sending state (2). Media files are uploaded over HTTP first. The IM send callback or an
 * upload failure then rewrites the state through updateMessageItem. Incoming messages from both IM
 * listeners are stored once and added to the list when they belong to this chat; list and view
 * changes go through uiHandler codes, and checkCanSend gates the send buttons, resend and the
 * camera and album paths on friend and family-doctor status fetched from the server.
 */
package com.cn.tc.client.eetopin.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.OnReceiveMessageListener;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.ChatMessageAdapter;
import com.cn.tc.client.eetopin.adapter.FaceGridAdapter;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.db.ChatLatestManager;
import com.cn.tc.client.eetopin.db.ContactDao;
import com.cn.tc.client.eetopin.db.ReceivedMessageStore;
import com.cn.tc.client.eetopin.entity.ChatMessageItem;
import com.cn.tc.client.eetopin.entity.ContactItem;
import com.cn.tc.client.eetopin.entity.FamilyDoctorItem;
import com.cn.tc.client.eetopin.entity.IFace;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.entity.VoiceEntity;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.refresh.ChatHeader;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.cn.tc.client.eetopin.utils.TextDisposeUtils;
import com.cn.tc.client.eetopin.voice.VoicePlayer;
import com.cn.tc.client.eetopin.voice.VoiceRecorder;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;
import com.im.base.ChatHelper;
import com.im.base.ImMessage;
import com.im.base.ImSendCallback;
import com.im.tencent.TencentImManager;
import com.im.tencent.TencentMessageBase;
import com.im.tencent.TencentMessageConverter;
import com.im.tencent.TencentMessage;
import com.im.tencent.TencentImageMessage;
import com.im.tencent.TencentVoiceMessage;
import com.im.tencent.TencentTextMessage;
import com.im.wildfire.MessageConverter;
import com.im.wildfire.ParsedMessage;
import com.im.wildfire.PaymentMessage;
import com.im.wildfire.WildfireImManager;
import com.im.wildfire.WildfireImageMessage;
import com.im.wildfire.WildfireVoiceMessage;
import com.im.wildfire.WildfireTextMessage;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

/**
 * Implements both IM listener interfaces at once; registerIm adds the activity to the Tencent and
 * the Wildfire managers, whichever one IM_IS_OPEN selects for sending.
 */
public class ChatDetailActivity extends TitleBarActivity implements TIMMessageListener, OnReceiveMessageListener {
    /**
     * Message whose voice clip playVoice last started; playerListener flips its show_playing flag
     * and ignores player events while it is null.
     */
    ChatMessageItem playingItem;
    /**
     * Reloads one window of stored messages into messageItems. loadHistory posts it to uiHandler,
     * so it runs on the main thread. The single shared instance must get setRange before each
     * post.
     */
    class HistoryLoader implements Runnable {

        /**
         * Offsets into the stored conversation as computed by loadHistory; rangeEnd is always the
         * stored message count there, so the window always ends at the newest message.
         */
        private int rangeStart;
        private int rangeEnd;

        public void setRange(int start, int end){
            this.rangeStart = start;
            this.rangeEnd = end;
        }

        @Override
        public void run() {
            // The list is replaced rather than extended. Because every window reaches the newest
            // message, a bigger window already contains everything shown before.
            messageItems.clear();
            // Types 1 and 3 are read by toEntId and chat type; every other type is read by the
            // peer id toId.
            if (chatType == 1 || chatType == 3) {
                messageItems.addAll(ReceivedMessageStore.getInstance(ChatDetailActivity.this).loadGroupMessages(myUserId, toEntId, chatType, rangeStart, rangeEnd));
            } else {
                messageItems.addAll(ReceivedMessageStore.getInstance(ChatDetailActivity.this).loadMessages(myUserId, toId, rangeStart, rangeEnd));
            }

            // 仍为“发送中”的消息改为发送失败
            for (ChatMessageItem item : messageItems) {
                // Only rows with a layout type other than 0 are checked. A row still in state 2 is
                // set to 1, the same value the send callbacks use on failure, in memory and in the
                // store.
                if (item.getLayout_type() != 0
                        && item.getSend_state() == 2) {
                    item.setSend_state(1);
                    ReceivedMessageStore.getInstance(ChatDetailActivity.this).updateMessage(item.getMsg_id(), null, null, 1, 0);
                }
            }
            // This message has arg1 0, so handleUiMessage first selects row 0. The scrollTopCode
            // message that refreshMessages posts then moves the list to the first row of the
            // previous page.
            uiHandler.sendEmptyMessageDelayed(loadDoneCode, 100);

        }
    }

    /**
     * Orders messages by ascending send_time, with 0 for equal times. Collections.sort is stable,
     * so messages with the same time keep their current relative order.
     */
    class MessageTimeComparator implements Comparator<ChatMessageItem> {

        @Override
        public int compare(ChatMessageItem msg1, ChatMessageItem msg2) {
            long sendTime1 = msg1.getSend_time();
            long sendTime2 = msg2.getSend_time();
            if (sendTime1 < sendTime2) {
                return -1;
            }
            else if (sendTime1 > sendTime2) {
                return 1;
            }
            else {
                return 0;
            }
        }
    }

    /**
     * what codes for uiHandler. handleUiMessage treats newMessageCode the same as
     * scrollBottomCode.
     */
    private final int scrollBottomCode = 11;
    private final int updateItemCode = 12;
    private final int loadDoneCode = 13;
    private final int scrollTopCode = 14;
    private final int newMessageCode = 15;
    private final int micDismissCode = 20;

    /**
     * Tags for sendMessage; voice uses the literal 2, matching tag 2 in createMessage.
     */
    private final int typeText = 0;
    private final int typeImage = 1;

    /**
     * Input panel modes. updateInputMode uses them to choose which of the record button, the face
     * grid and the add menu is visible, and whether the keyboard is shown.
     */
    private final int modeText = 1;
    private final int modeFace = 2;
    private final int modeVoice = 3;
    private final int modeAdd = 4;

    /**
     * Volume frames, indexed 0 to 3 by updateMicVolume.
     */
    private final int[] micIcons = {
            R.drawable.mic_1, R.drawable.mic_2, R.drawable.mic_3, R.drawable.mic_4
    };

    /**
     * toId is the IM peer used for conversations and single-chat storage. For chat types 1 and 3
     * the server lookups replace it with a service user id. toEntId stays the key for group
     * storage, read marks and the family-doctor check.
     */
    private String toId;
    private String toName;
    private String toHeadUrl;
    private String toEntId;
    private String myUserId;
    private String myId;
    private String myNickname;
    private String myAvatarUrl;
    /**
     * Read from the intent, -1 when the extra is missing. Type 0 is checked against the friend
     * relationship, 1 and 3 are stored and marked read as groups, and initConversation passes
     * chatType < 5 to getConversationType.
     */
    private int chatType;
    private int vipState;
    private boolean fromNotify;
    /**
     * docStatus is the status of the doctor in this chat, set by onDoctorDetail. doctorStatus is
     * the bound family doctor's status from preferences. It is overwritten only when this chat's
     * doctor is the bound one, and checkCanSend switches on it.
     */
    private int docStatus;
    private String familyDoctorUid;
    private int doctorStatus;
    private int inputMode = modeText;
    /**
     * Set by onUserDetail and by the delete-friend broadcast; checkCanSend reads it only for chat
     * type 0.
     */
    private boolean friendBlocked = false;
    /**
     * List size at the previous refreshMessages. After a history load it gives how many rows were
     * added on top.
     */
    private int lastMessageCount;

    /**
     * Held as Object because it is either a Wildfire Conversation or a TIMConversation; sendIm
     * dispatches on its runtime class.
     */
    private Object imConversation;
    private Object conversationType;

    private RefreshLayout refreshLayout;

    private ListView chatListView;
    private ChatMessageAdapter chatAdapter;
    private ArrayList<ChatMessageItem> messageItems;
    private MessageTimeComparator messageComparator = new MessageTimeComparator();
    private Button sendButton, addButton, audioTextButton, recordButton, faceButton;
    private ImageView cameraButton, photoButton;
    private LinearLayout addMenuLayout;
    private EditText messageEdit;
    private GridView faceGrid;
    private FaceGridAdapter faceAdapter;
    private ArrayList<ImageItem> selectedImages;
    /**
     * Messages per history page; loadHistory shows the newest pageNum*pageSize stored messages.
     */
    private final int pageSize = 10;
    private int pageNum = 1;
    private Dialog micDialog;
    private View micView;
    private boolean isDirty = false;

    private VoiceRecorder voiceRecorder;
    private VoicePlayer voicePlayer;

    /**
     * Requested together before recording, with request code 100.
     */
    String[] audioPermissions=new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Requested with code 101 for the camera. The album path asks only for storage, with code 102.
     */
    private final String[] cameraPermissions
            =new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};

    private HistoryLoader historyLoader = new HistoryLoader();

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void setupButtons(ImageView lbtn, ImageView rbtn) {

    }

    @Override
    protected void onRightClick() {

    }

    /**
     * Runs on the main thread for every uiHandler message. Every list refresh passes through
     * refreshMessages, so sorting, time labels and the adapter data stay in step.
     */
    protected void handleUiMessage(Message msg) {
        switch (msg.what) {
            case micDismissCode:
                micDialog.dismiss();
                break;
            case scrollBottomCode:
            case newMessageCode:
                refreshMessages(scrollBottomCode);
                break;
            case loadDoneCode:
                // Stops the pull-to-refresh animation, including the case where no stored history
                // was found.
                refreshLayout.finishRefresh();
                refreshMessages(loadDoneCode);
                // For loadDoneCode messages sent without arg1 this selects row 0. The
                // scrollTopCode message queued inside refreshMessages runs afterwards and sets the
                // real position.
                chatListView.setSelection(msg.arg1);
                break;
            case scrollTopCode:
                chatListView.setSelection(msg.arg1);
                break;
            case updateItemCode:
                refreshMessages(updateItemCode);
                break;
        }
    }

    /**
     * Hides the keyboard before leaving. A chat opened from a notification starts MainActivity
     * first, so back leads there instead of out of the app.
     */
    @Override
    protected void onLeftClick() {
        toggleKeyboard(false);
        if (fromNotify) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
        }
        finish();
    }

    /**
     * Builds a list item for a received or own message. It shows the item only when it belongs to
     * this chat: the sender is toId, or it is a type 1 or 3 message whose to_ent_id equals
     * toEntId. Storing happens for any conversation, so messages for other chats are still
     * persisted.
     */
    private void saveReceivedMessage(ImMessage imMessage, String fromId, boolean sendByMe) {
        ChatMessageItem item = imMessage.buildMessage(sendByMe, myUserId, fromId);
        boolean isRemote = (fromId.equals(toId)
                || ((item.getChat_type() == 1 || item.getChat_type() == 3) && item.getTo_ent_id().equals(toEntId)));
        // containsMessage compares msg_id, so a message delivered twice is shown once.
        if (isRemote && !containsMessage(item)) {
            messageItems.add(item);
        }
        // 已经保存过的消息就不重复缓存了
        if (!ReceivedMessageStore.getInstance(ChatDetailActivity.this).isStored(item.getMsg_id())) {
            ChatHelper.saveMessage(ChatDetailActivity.this, item, null);
            sendBroadcast(new Intent("CHAT_BROADCAST_ACTION_UPDATELIST"));
        }
    }

    /**
     * Applies inputMode to the input bar, then picks between the send and add buttons.
     */
    private void updateInputMode() {
        switch (inputMode) {
            case modeText:
                recordButton.setVisibility(View.GONE);
                messageEdit.setVisibility(View.VISIBLE);
                addMenuLayout.setVisibility(View.GONE);
                faceGrid.setVisibility(View.GONE);
                audioTextButton.setBackgroundResource(R.drawable.speak);
                faceButton.setBackgroundResource(R.drawable.icon_chat_face);
                // Focus is requested before showSoftInput because the input method shows only for
                // the focused view.
                messageEdit.requestFocus();
                toggleKeyboard(true);
                break;
            case modeFace:
                recordButton.setVisibility(View.GONE);
                messageEdit.setVisibility(View.VISIBLE);
                addMenuLayout.setVisibility(View.GONE);
                faceGrid.setVisibility(View.VISIBLE);
                audioTextButton.setBackgroundResource(R.drawable.speak);
                faceButton.setBackgroundResource(R.drawable.keyboard);
                toggleKeyboard(false);
                break;
            case modeVoice:
                recordButton.setVisibility(View.VISIBLE);
                messageEdit.setVisibility(View.GONE);
                addMenuLayout.setVisibility(View.GONE);
                faceGrid.setVisibility(View.GONE);
                audioTextButton.setBackgroundResource(R.drawable.keyboard);
                faceButton.setBackgroundResource(R.drawable.icon_chat_face);
                toggleKeyboard(false);
                break;
            case modeAdd:
                recordButton.setVisibility(View.GONE);
                messageEdit.setVisibility(View.VISIBLE);
                addMenuLayout.setVisibility(View.VISIBLE);
                faceGrid.setVisibility(View.GONE);
                audioTextButton.setBackgroundResource(R.drawable.speak);
                faceButton.setBackgroundResource(R.drawable.icon_chat_face);
                toggleKeyboard(false);
                break;
        }
        // Send replaces add only in text or face mode with non-empty input. Voice and add modes
        // always show the add button.
        if (inputMode == modeVoice || inputMode == modeAdd || TextUtils.isEmpty(messageEdit.getText().toString())) {
            sendButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the recorder level to a frame: up to 1 gives frame 0, 2 to 4 frame 1, 5 to 7 frame 2
     * and 8 to 9 frame 3. For example, db 6 fails the first two range tests, takes index 2 and
     * shows mic_3.
     */
    private void updateMicVolume(int db) {
        int index = 0;
        if (db > 1) {
            if (db <= 4) {
                index = 1;
            } else if (db <= 7) {
                index = 2;
            } else if (db <= 9) {
                index = 3;
            }
        }
        ((ImageView)micView.findViewById(R.id.mic_iv_volume)).setImageResource(micIcons[index]);
    }

    /**
     * Sorts the list, recomputes time labels and hands the list to the adapter, then scrolls as
     * the code asks. updateItemCode only refreshes and leaves the position alone.
     */
    private void refreshMessages(int scroll) {
        Collections.sort(messageItems, messageComparator);
        updateShowTime();
        chatAdapter.setData(messageItems);
        int bottomIndex = messageItems.size();
        switch (scroll) {
            case scrollBottomCode:
                // The list size, one past the last index, is used as the scroll target.
                chatListView.smoothScrollToPosition(bottomIndex);
                break;
            case loadDoneCode:
                // Rows added by a history load are the first newIndex rows. For example, 10 rows
                // before and 20 after gives 10, so the row that was on top stays in view. The
                // selection is posted separately so it runs after this adapter update.
                int newIndex = bottomIndex - lastMessageCount;
                Message msg = uiHandler.obtainMessage(scrollTopCode);
                msg.arg1 = newIndex;
                uiHandler.sendMessage(msg);
                break;
            case newMessageCode:
                // Scrolls only when the last visible row is fewer than 10 rows from the end, so a
                // reader who has scrolled far up is not pulled down.
                if (bottomIndex - chatListView.getLastVisiblePosition() < 10) {
                    chatListView.smoothScrollToPosition(bottomIndex);
                }
                break;
        }
        // Updated on every refresh, including plain item updates, so the next history load
        // measures against the current size.
        lastMessageCount = bottomIndex;
    }

    /**
     * Builds an ImMessage for the tag, shows and stores it as sending (2), then sends text at once
     * or uploads the file first. onUploadResult performs the IM send after an upload. localUrl is
     * the text for text messages and the path for images; for voice, para must be a VoiceEntity,
     * whose file name replaces localUrl.
     */
    private void sendMessage(int tag, String localUrl, Object para) {
        ImMessage imMessage = null;
        switch (tag) {
            case typeText:
                imMessage = createMessage(0, new Object[]{localUrl});
                break;
            case typeImage:
                File imageFile = new File(localUrl);
                // A missing image stops here with a toast, before anything is shown or stored.
                if (!imageFile.exists()) {
                    EETOPINApplication.showToast("本地文件不存在：" + localUrl);
                    return;
                }
                imMessage = createMessage(1, new Object[]{localUrl});
                break;
            case 2:
                VoiceEntity entity = (VoiceEntity) para;
                localUrl = entity.getFileName();
                imMessage = createMessage(2, new Object[]{entity.getVoiceTime(), entity.getFileName()});
                break;
            default:
                return;
        }
        // The same context call is made again on resend in showResendDialog, so both paths build
        // messages with identical sender and peer data.
        imMessage.setContext(chatType, toEntId, myNickname, myAvatarUrl, toName, toHeadUrl, myUserId);
        imMessage.prepare();

        ChatMessageItem item = imMessage.buildMessage(true, myUserId, toId);
        item.setSend_state(2);
        // Album images are sent from a worker thread; the list changes only on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageItems.add(item);
            }
        });
        // runOnUiThread from a worker thread queues the add on the main looper, and this message
        // is queued after it, so the refresh always sees the new item.
        uiHandler.sendEmptyMessage(scrollBottomCode);
        // Saved with an extra built from the peer name, avatar and toEntId. saveReceivedMessage
        // passes null instead.
        saveMessageItem(item);

        if (tag == typeText) {
            sendIm(imConversation, imMessage, item);
        } else {
            uploadFile(localUrl, imMessage, item);
        }
    }

    /**
     * Fetches the customer-service account for a type-1 chat. An empty entId skips the request.
     * Failures are ignored, so toId keeps the intent value.
     */
    private void loadCustomerService(String myUserId, String entId) {
        if (TextUtils.isEmpty(entId)) {
            return;
        }
        String url = Configuration.HTTP_HOST + "my/customerService";
        HttpClient.send(RequestParams.getCustomerServiceParams(url, myUserId, entId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String data) {
                onCustomerService(data);
            }

            @Override
            public void onResponseFail(String data) {

            }
        });
    }

    /**
     * Rebuilds the IM conversation for the current toId. It runs after each assignment to toId in
     * initData, onCustomerService and onDoctorDetail, and again when the IM login broadcast
     * arrives.
     */
    private void initConversation() {
        if (Configuration.IM_IS_OPEN == 1) {
            conversationType = TencentImManager.getInstance().getConversationType(chatType < 5);
            imConversation = TencentImManager.getInstance().getConversation(toId, (TIMConversationType) conversationType);
        } else {
            conversationType = WildfireImManager.getInstance().getConversationType(chatType < 5);
            imConversation = WildfireImManager.getInstance().getConversation(toId, (Conversation.ConversationType)conversationType);
        }
    }

    /**
     * Resets screen state for a new or reused activity. Lists are cleared, the recorder and player
     * are created once, own identity comes from shared preferences and the peer from the intent.
     * Lookups started here answer later and may change toId, the vip badge, friendBlocked and
     * doctor status after history is already shown.
     */
    private void initData(Intent intent) {
        if (messageItems == null) {
            messageItems = new ArrayList<>();
        }
        messageItems.clear();
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        selectedImages.clear();

        if (voiceRecorder == null) {
            voiceRecorder = new VoiceRecorder();
        }
        if (voicePlayer == null) {
            voicePlayer = new VoicePlayer(playerListener, this);
        }

        inputMode = modeText;
        // Reads getIntent(), not the parameter; onNewIntent calls setIntent first, so both refer
        // to the same intent.
        fromNotify = getIntent().getBooleanExtra("from_notify", false);
        myNickname = SharedPrefs.getInstance(this).getString("nickname", "");
        myAvatarUrl = SharedPrefs.getInstance(this).getString("avatar_url", "");
        myUserId = SharedPrefs.getInstance(this).getString("userId", "");
        myId = SharedPrefs.getInstance(this).getString("id", "");

        // Without extras, the peer fields keep their previous values: null and 0 on first
        // creation, the old chat's values on reuse.
        if (intent.getExtras() != null) {
            toId = intent.getStringExtra("to_id");
            toName = intent.getExtras().getString("to_name");
            toHeadUrl = intent.getExtras().getString("to_head_url");
            chatType = intent.getIntExtra("chat_type", -1);
            toEntId = intent.getExtras().getString("to_ent_id", "");
            vipState = intent.getIntExtra("shopvipstate", -1);
            updateVipView(vipState);
            if (chatType == 1) {
                loadCustomerService(myUserId, toEntId);
            } else if (chatType == 3) {
                // The bound family doctor's id and status come from preferences. The doctor lookup
                // below can update the status when this chat's doctor is the bound one.
                familyDoctorUid = SharedPrefs.getInstance(this).getString("LOGIN_FAMILYDOCTOR_UID", "");
                doctorStatus = SharedPrefs.getInstance(this).getInt("LOGIN_FAMILYDOCTOR_STATUS", 0);
                loadFamilyDoctorDetail(myUserId, toEntId);
            } else if (chatType == 0) {
                loadUserDetail();
            }
        }

        initConversation();

        loadHistory(pageNum);
    }

    /**
     * Registers with both IM managers regardless of IM_IS_OPEN; unregisterIm in onDestroy removes
     * both.
     */
    private void registerIm() {
        TencentImManager.getInstance().addMessageListener(this);
        WildfireImManager.getInstance().addListener(this);
    }

    /**
     * Built once and reused for every recording; micTouchListener switches the volume and cancel
     * images inside micView.
     */
    private void initMicDialog() {
        if (micDialog != null) {
            return;
        }
        micDialog = new Dialog(this, R.style.like_toast_dialog_style);
        micView = getLayoutInflater().inflate(R.layout.mic_view,null);
        micDialog.setContentView(micView);
        Window dialogWindow = micDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
    }

    /**
     * Only pull-down is enabled. Each pull derives the page from the current list size with
     * AppUtils.getCurPage, then reloads history.
     */
    private void initRefresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);//启用刷新
        refreshLayout.setEnableLoadMore(false);//禁用加载
        refreshLayout.setRefreshHeader(new ChatHeader(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = AppUtils.getCurPage(messageItems.size(), pageSize);
                loadHistory(pageNum);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
    }

    /**
     * Asks for the doctor's detail; onDoctorDetail decides the status and re-targets the chat.
     * Failures are ignored.
     */
    private void loadFamilyDoctorDetail(String userId, String doctorId) {
        String url = Configuration.HTTP_HOST + "HomeDoctor/GetDoctorDetail";
        HttpClient.send(this, RequestParams.getDoctorDetailParams(url, userId,  doctorId, "0"), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String data) {
                onDoctorDetail(data);
            }

            @Override
            public void onResponseFail(String data) {

            }
        });
    }

    /**
     * Looks up the peer by toId together with the caller's own id. The result only decides
     * friendBlocked; failures leave it unchanged.
     */
    private void loadUserDetail() {
        String url = Configuration.HTTP_HOST + "user/getMuserDetail";
        HttpClient.send(this, RequestParams.getUserDetailParams(url, "", toId, "", "", myId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String data) {
                onUserDetail(data);
            }

            @Override
            public void onResponseFail(String data) {
            }
        });
    }

    /**
     * Uploads a message's file, then hands the answer to onUploadResult. Images (type 1) are first
     * transformed with their EXIF rotation and the limit 1024, then saved as a JPEG copy under
     * upload_pic_dir. Voice files are uploaded from their path as they are.
     */
    private void uploadFile(String localPath, ImMessage imMessage, ChatMessageItem item) {
        File uploadFile = new File(localPath);
        if (imMessage.getMessageType() == 1) {
            ImageItem imageItem = new ImageItem();
            imageItem.orientation = ImageUtils.readPictureDegree(localPath);
            imageItem.imagePath = localPath;
            Bitmap tempBitmap = ImageUtils.getImageAfterTransformed(imageItem, 1024);
            // The copy is named after the last path segment plus ".tmp". For example,
            // "/sdcard/a.jpg" splits into "", "sdcard", "a.jpg" and yields "a.jpg.tmp". Paths with
            // fewer than two segments use "tmp.tmp".
            String[] split = localPath.split("/");
            uploadFile = ImageUtils.saveBitmapReturnFileJpeg(tempBitmap,
                    split.length >= 2 ? Configuration.upload_pic_dir + split[split.length - 1] + ".tmp" : Configuration.upload_pic_dir + "tmp.tmp");
        }

        // Upload identity comes from the global ids, defaulting to "-1" when unset.
        String userId = SharedPrefs.getInstance(this).getString("global_user_id", "-1");
        String entId = SharedPrefs.getInstance(this).getString("global_ent_id", "-1");
        String uploadUrl = Configuration.HTTP_HOST + "public/uploadIMFile";
        HashMap<String, String> params = RequestParams.getUploadParams(imMessage.getMessageType(), userId, entId);
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("file", uploadFile);
        HttpClient.upload(uploadUrl, params, fileMap, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String data) {
                onUploadResult(data, imMessage, item);
            }

            @Override
            public void onResponseFail(String data) {
                item.setSend_state(1);
                updateMessageItem(item.getMsg_id(), item);
            }
        });
    }

    /**
     * On status 0 with a body, the chat is re-targeted to the returned user_id, the vip badge is
     * updated and the conversation is rebuilt. Any other answer is ignored silently.
     */
    private void onCustomerService(String data) {
        JSONObject result = DecryptionUtils.transtoObject(data);
        if (result == null) {
            return;
        }
        JSONStatus status = JsonUtils.getStatus(result);
        JSONObject j = JsonUtils.getBIZOBJ_JSONObject(result);
        if (j != null && status.getStatus_code() == 0) {
            toId = j.optString("user_id", "");
            vipState = j.optInt("is_vip", 0);
            updateVipView(vipState);
            initConversation();
        }
    }

    /**
     * Sending stays allowed only when the peer's friend_relationship or is_qiye is "1". An
     * undecodable or error answer leaves friendBlocked unchanged.
     */
    private void onUserDetail(String data) {
        JSONObject result = DecryptionUtils.transtoObject(data);
        if (result == null) {
            return;
        }
        JSONStatus status = JsonUtils.getStatus(result);
        JSONObject j = JsonUtils.getBIZOBJ_JSONObject(result);
        if (j != null && status.getStatus_code() == 0) {
            UserDetail detail = new UserDetail(j);
            if (!detail.getFriend_relationship().equals("1") && !detail.getIs_qiye().equals("1")) {
                friendBlocked = true;
            } else {
                friendBlocked = false;
            }
        }
    }

    /**
     * The badge is shown only for a positive vip state; the missing-extra value -1 and 0 both hide
     * it.
     */
    private void updateVipView(int vipState){
        if (vipState <= 0) {
            findViewById(R.id.chat_txt_vip).setVisibility(View.GONE);
        } else {
            findViewById(R.id.chat_txt_vip).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registered with the app's custom permission, so only senders holding it reach this receiver;
     * onDestroy unregisters it.
     */
    private void registerBroadcasts() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("CHAT_BROADCAST_ACTION_IMLOGINSUCCESS");
        filter.addAction("CHAT_BROADCAST_ACTION_CALLCOMING");
        filter.addAction("CHAT_BROADCAST_ACTION_DEL_FRIEND");
        registerReceiver(broadcastReceiver, filter, "com.cn.tc.client.eetopin.mypermission",null);
    }

    private void unregisterIm() {
        TencentImManager.getInstance().removeMessageListener(this);
        WildfireImManager.getInstance().removeListener(this);
    }

    /**
     * A tap inserts the image at mFaceImage[position] with the text code from mFaceImageStr at the
     * same index, so the two arrays must stay parallel.
     */
    private void initFaceGrid() {
        faceAdapter = new FaceGridAdapter(this, IFace.mFaceImage);
        faceGrid.setAdapter(faceAdapter);
        faceGrid.setVisibility(View.GONE);
        faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                TextDisposeUtils.addImageSpan(ChatDetailActivity.this, messageEdit, IFace.mFaceImage[position],
                        IFace.mFaceImageStr[position]);
            }
        });
    }

    /**
     * Both buttons reattach micTouchListener, which removes itself while permissions are missing.
     * Only the confirm button asks again, with code 100.
     */
    private void showPermissionDialog(){
        String tips=getResources().getString(R.string.permission_notice);
        tips=String.format(tips,"麦克风和存储");
        new AlertDialog.Builder(this).setTitle("权限申请").setMessage(tips)
                .setPositiveButton(R.string.permisson_confirm
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                recordButton.setOnTouchListener(micTouchListener);
                                PermissionUtils.requestMultiplePermissions(ChatDetailActivity.this
                                        , audioPermissions, 100);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                recordButton.setOnTouchListener(micTouchListener);
                            }
                        }).show();
    }

    /**
     * The clickable views use the activity as their OnClickListener, and onClick dispatches by
     * view id. The record button uses micTouchListener instead. The adapter reports row actions
     * through itemListener.
     */
    private void initView() {
        sendButton = findViewById(R.id.send);
        sendButton.setOnClickListener(this);

        addButton = findViewById(R.id.chat_btn_add);
        addButton.setOnClickListener(this);

        audioTextButton = findViewById(R.id.chat_btn_audio_text);
        audioTextButton.setOnClickListener(this);

        recordButton = findViewById(R.id.chat_btn_record);
        recordButton.setOnTouchListener(micTouchListener);

        faceButton = findViewById(R.id.chat_btn_face);
        faceButton.setOnClickListener(this);


        cameraButton = findViewById(R.id.chat_btn_camera);
        cameraButton.setOnClickListener(this);
        photoButton = findViewById(R.id.chat_btn_photo);
        photoButton.setOnClickListener(this);
        addMenuLayout = findViewById(R.id.chat_layout_btns);

        messageEdit = findViewById(R.id.messageText);
        messageEdit.addTextChangedListener(inputWatcher);
        messageEdit.setOnClickListener(this);
        faceGrid = findViewById(R.id.chat_gridview_face);

        chatListView = findViewById(R.id.chat_msg_list);
        // initRefresh sets refreshLayout, which every loadDoneCode message calls finishRefresh on.
        initRefresh();
        chatListView.setCacheColorHint(0);
        chatListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        chatListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        chatAdapter = new ChatMessageAdapter(this, itemListener);
        chatListView.setAdapter(chatAdapter);

        initFaceGrid();
        initMicDialog();
    }

    /**
     * Marks read by toEntId for chat types 1 and 3 and by toId otherwise, the same keys used for
     * storage.
     */
    private void markRead() {
        if (chatType == 1 || chatType == 3) {
            ChatHelper.markGroupRead(this, toEntId);
        }
        else {
            ChatHelper.markSingleRead(this, toId);
        }
    }

    /**
     * Coordinates come from the view's own touch listener, so they are relative to it. The bounds
     * are strict, so x equal to 0 or to the width counts as outside. For a 200 px wide button, a
     * release at x 250 is outside and stops the recording with dirty true.
     */
    private boolean isInsideView(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float width = view.getWidth();
        float height = view.getHeight();
        return (x > 0 && x < width && y > 0 && y < height);
    }

    /**
     * Linear scan by msg_id over the visible list only, not the store.
     */
    private boolean containsMessage(ChatMessageItem message) {
        for (ChatMessageItem item : messageItems) {
            if (item.getMsg_id().equals(message.getMsg_id())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both branches go through InputMethodManager on messageEdit, using its window token when
     * hiding.
     */
    private void toggleKeyboard(boolean shown) {
        if (shown) {
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(messageEdit, 0);
        }
        else {
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
        }
    }

    /**
     * The photo is found by ImageUtils.getLastCameraPhoto on the cache directory; the returned
     * intent is not read. If no file comes back, nothing is sent.
     */
    private void handleCameraResult(Intent data) {
        File file = ImageUtils.getLastCameraPhoto(Configuration.SAVE_IM_CACHE_PATH);
        if (file == null) {
            return;
        }
        sendMessage(typeImage, file.getAbsolutePath(), null);
    }

    /**
     * Only code 101 (camera and storage) and code 102 (storage) produce a dialog; other codes set
     * tips to null and return. Confirm requests again with the same code, so the answer comes back
     * to onRequestPermissionsResult.
     */
    private void showPermissionRationale(final int code) {
        Resources res = getResources();
        String tips= res.getString(R.string.permission_notice);

        if (code == 101) {
            tips = String.format(tips, "相机和存储");
        } else if (code == 102) {
            tips = String.format(tips, "存储");
        } else {
            tips = null;
        }

        if (TextUtils.isEmpty(tips)) {
            return;
        }

        new android.app.AlertDialog.Builder(this).setTitle("权限申请").setMessage(tips)
                .setPositiveButton(R.string.permisson_confirm
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(code == 101) {
                            PermissionUtils.requestMultiplePermissions(ChatDetailActivity.this
                                    , cameraPermissions, 101);
                        } else if(code == 102) {
                            PermissionUtils.requestPermission(ChatDetailActivity.this
                                    , Manifest.permission.WRITE_EXTERNAL_STORAGE,102);
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Runs on the worker thread started in onActivityResult; each image goes through sendMessage
     * in list order, and a missing file skips only that image.
     */
    private void sendImages(ArrayList<ImageItem> selImages) {
        if (selImages == null) {
            return;
        }

        for (ImageItem item : selImages) {
            sendMessage(typeImage, item.imagePath, null);
        }
    }

    /**
     * Sets time labels, measured in seconds. The first message always shows its time, and later
     * ones show it when more than an hour has passed since the last labelled one. Messages from
     * the last five minutes also show it after a five-minute gap. For example, times 1000, 2000
     * and 4700 label 1000 and 4700, since 4700 - 1000 = 3700 > 3600. Labels are only ever set,
     * never cleared.
     */
    private void updateShowTime() {
        long currTime = System.currentTimeMillis()/1000;
        long lastTime = 0;
        for (int i = 0; i < messageItems.size(); i++) {
            ChatMessageItem item = messageItems.get(i);
            if (i == 0) {
                item.setShow_time(true);
                lastTime = item.getSend_time();
            } else if (item.getSend_time() - lastTime > 60 * 60) {
                item.setShow_time(true);
                lastTime = item.getSend_time();
            }

            if (currTime - item.getSend_time() < 60*5) {
                if (item.getSend_time() - lastTime > 60*5) {
                    item.setShow_time(true);
                    lastTime = item.getSend_time();
                }
            }
        }
    }

    /**
     * Add, voice and face toggles each switch between their own mode and text mode. From any other
     * mode they enter their own mode.
     */
    private void toggleAddMenu() {
        if (inputMode == modeAdd) {
            inputMode = modeText;
        }
        else {
            inputMode = modeAdd;
        }
        updateInputMode();
    }

    private void toggleVoiceMode() {
        if (inputMode == modeVoice) {
            inputMode = modeText;
        }
        else {
            inputMode = modeVoice;
        }
        updateInputMode();
    }

    /**
     * The camera writes to person_avatar_<millis>.jpg under SAVE_IM_CACHE_PATH, with request code
     * 0. handleCameraResult later finds the photo by scanning that directory.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("return-data", true);
        Uri uriForFile;
        File file = new File(Configuration.SAVE_IM_CACHE_PATH);
        long savePic = System.currentTimeMillis();
        File destFile=new File(Configuration.SAVE_IM_CACHE_PATH + "person_avatar_" + savePic + ".jpg");
        destFile.setLastModified(savePic);
        if (!file.exists()){
            file.mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriForFile = FileProvider.getUriForFile(this, "com.cn.tc.client.eetopin.fileprovider", destFile);
        }else {
            uriForFile=Uri.fromFile(destFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        startActivityForResult(intent, 0);
        addMenuLayout.setVisibility(View.GONE);
    }

    private void toggleFaceMode() {
        if (inputMode == modeFace) {
            inputMode = modeText;
        }
        else {
            inputMode = modeFace;
        }
        updateInputMode();
    }

    /**
     * Passes the current selection and its count to the picker, with request code 1.
     * onActivityResult reads the chosen images from PHOTOS_LIST.
     */
    private void openAlbum() {
        int fromCameraSize = selectedImages.size();
        Intent intent = new Intent(this, AlbumSelectActivity.class);
        intent.putExtra("PHOTOS_HAS_SELECTED_FROM_CAMEAR", fromCameraSize);
        intent.putExtra("PHOTOS_HAS_SELECTED", selectedImages);
        startActivityForResult(intent, 1);
        addMenuLayout.setVisibility(View.GONE);
    }

    /**
     * Rejects empty input and input over 2000 characters with a toast. The box is cleared only
     * after the send has started.
     */
    private void sendText() {
        String content = messageEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            EETOPINApplication.showToast("请输入内容！");
            return;
        }
        if(content.length() > 2000) {
            EETOPINApplication.showToast("字数不能超过2000！");
            return;
        }
        sendMessage(typeText, content, null);
        messageEdit.getText().clear();
    }

    /**
     * Returns whether a message may be sent now, showing a dialog when it may not. A type-0 chat
     * is refused when friendBlocked is set. Types other than 0 and 3 are always allowed.
     */
    private boolean checkCanSend() {
        // 好友解绑了就不能继续发送消息了
        if (chatType == 0 && friendBlocked) {
            showFriendDialog();
            return false;
        } else if (chatType == 3) {
            // Refused when this chat's doctor is not the bound family doctor, which includes the
            // empty uid left after unbinding.
            if (!toEntId.equals(familyDoctorUid)) {
                showInfoDialog("对方不是您的家庭医生，绑定为家庭医生后才能咨询哦~", null);
                return false;
            }
            // Status 0 and unknown values allow sending. Status 1 unbinds after the notice. Status
            // 2 offers picking a new doctor. Status 3 unbinds on either button and then opens the
            // doctor page or closes the chat.
            switch (doctorStatus) {
                case 0:
                    return true;
                case 1:
                    showInfoDialog(String.format("非常抱歉！您的家庭医生%s所在医院已停止提供家庭医生服务，已为您解除绑定，现金券可照常使用。", toName),
                            new ItemClickCallback() {
                                @Override
                                public void callback(Object data) {
                                    unbindFamilyDoctor(null);
                                }
                            });
                    return false;
                case 2:
                    showOptionDialog(String.format("非常抱歉！您的家庭医生%s因工作调整，离开平台，无法继续为您服务，请选择新的家庭医生。", toName),
                            new ItemClickCallback() {
                                @Override
                                public void callback(Object data) {
                                    Intent intent = new Intent(ChatDetailActivity.this, SelectFamilyDoctorActivity.class);
                                    intent.putExtra("from_chat", true);
                                    startActivity(intent);
                                }
                            },
                            null);
                    return false;
                case 3:
                    showAlertDialog(String.format("您绑定的家庭医生%s已到期，是否重新绑定家庭医生？", toName),
                            true,
                            new ItemClickCallback() {
                                @Override
                                public void callback(Object data) {
                                    unbindFamilyDoctor(new ItemClickCallback() {
                                        @Override
                                        public void callback(Object data) {
                                            openFamilyDoctor();
                                        }
                                    });
                                }
                            },
                            new ItemClickCallback() {
                                @Override
                                public void callback(Object data) {
                                    unbindFamilyDoctor(new ItemClickCallback() {
                                        @Override
                                        public void callback(Object data) {
                                            finish();
                                        }
                                    });
                                }
                            });
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * Persists an outgoing item through ChatHelper with the peer extra.
     */
    private void saveMessageItem(ChatMessageItem item) {
        ChatHelper.saveMessage(this, item, ChatHelper.buildExtra(item, toName, toHeadUrl, toEntId));
    }

    /**
     * Toggles send and add as the text changes, on the same empty-or-not rule that updateInputMode
     * uses.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                sendButton.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
            }
            else {
                sendButton.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Shared by every IM send. msgId names the stored row, and message carries the new state: 0 on
     * success, 1 on failure.
     */
    private ImSendCallback sendCallback = new ImSendCallback() {
        @Override
        public void onSuccess(String msgId, ChatMessageItem message) {
            message.setSend_state(0);
            updateMessageItem(msgId, message);
        }

        @Override
        public void onFailure(int code, String msgId, ChatMessageItem message) {
            message.setSend_state(1);
            updateMessageItem(msgId, message);
        }
    };

    /**
     * Drops null intents and passes the rest to handleBroadcast.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            handleBroadcast(intent);
        }
    };

    /**
     * An incoming call stops a running recording with dirty true and stops playback. IM login
     * success rebuilds the conversation. Deleting the current peer as a friend blocks sending.
     */
    protected void handleBroadcast(Intent intent) {
        String action = intent.getAction();
        if (action.equals("CHAT_BROADCAST_ACTION_CALLCOMING")) {
            if (voiceRecorder.isRecording()) {
                stopRecord(true);
            }
            if (voicePlayer.isPlaying()) {
                voicePlayer.stop();
            }
        }
        else if (action.equals("CHAT_BROADCAST_ACTION_UPLOADDONE")) {
            // 上传完成广播不做处理
        } else if (action.equals("CHAT_BROADCAST_ACTION_IMLOGINSUCCESS")) {
            initConversation();
        } else if (action.equals("CHAT_BROADCAST_ACTION_DEL_FRIEND")) {
            String userId = intent.getStringExtra("user_id");
            if (toId.equals(userId)) {
                friendBlocked = true;
            }
        }
    }

    /**
     * Routes adapter row actions: play, resend, long-press menu, and opening the sender's profile.
     */
    private MessageItemListener itemListener = new MessageItemListener() {
        @Override
        public void onItemPlay(ChatMessageItem message) {
            playVoice(message);
        }

        @Override
        public void onItemResend(ChatMessageItem message) {
            showResendDialog(message);
        }

        @Override
        public void onItemLongPress(int position) {
            showItemMenu(position);
        }

        @Override
        public void onItemMenu(ChatMessageItem message) {
            openSenderDetail(message);
        }

    };

    /**
     * Acts as a toggle: a tap while anything is playing stops it instead of starting the tapped
     * clip.
     */
    protected void playVoice(ChatMessageItem item) {
        if (voicePlayer.isPlaying()) {
            voicePlayer.stop();
        }
        else {
            String localUrl = ChatHelper.getLocalPath(item);
            File file = new File(localUrl);
            if (!file.exists()) {
                String url = ChatHelper.getRemoteUrl(item);
                // When the clip is missing locally, Url2AMR is called with the remote URL and the
                // local path before play is called on that path.
                AppUtils.Url2AMR(url, localUrl, true);
            }
            // playingItem is set before play so the listener's onStarted marks the right row.
            playingItem = item;
            voicePlayer.play(localUrl);
        }
    }

    /**
     * Each event updates only playingItem's show_playing flag and redraws the whole adapter; a
     * failure also shows a file-error toast.
     */
    private VoicePlayer.MediaPlayerListener playerListener = new VoicePlayer.MediaPlayerListener() {
        @Override
        public void onStarted() {
            if (playingItem == null) return;
            playingItem.setShow_playing(true);
            chatAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCompleted() {
            if (playingItem == null) return;
            playingItem.setShow_playing(false);
            chatAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailed() {
            if (playingItem == null) return;
            EETOPINApplication.showToastRes(R.string.chat_error_fileerror);
            playingItem.setShow_playing(false);
            chatAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Resets the button text and color, and stops the recorder only while it records. A second
     * call still resets the button but leaves the recorder alone.
     */
    protected void stopRecord(boolean dirty) {
        recordButton.setText(R.string.chat_speak_normal);
        recordButton.setTextColor(getResources().getColor(R.color.color333333));
        if (voiceRecorder.isRecording()) {
            voiceRecorder.stop(dirty);
        }
    }

    /**
     * Offers resend or cancel for a message.
     */
    protected void showResendDialog(final ChatMessageItem item) {
        if (item == null) {
            return;
        }
        final String[] items = {"重发","取消"};
        android.app.AlertDialog.Builder listDialog =
                new android.app.AlertDialog.Builder(ChatDetailActivity.this);
        listDialog.setTitle("选择操作");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Resend passes through the same checks as a new send; a refusal leaves
                        // the message unchanged.
                        if (!checkCanSend()) {
                            return;
                        }
                        String localUrl = null;
                        String body = item.getBody(), url = null;
                        ImMessage imMessage = null;
                        // The ImMessage is rebuilt from the stored item. Images need their local
                        // file to exist. Voice takes its duration from ChatHelper.getDuration.
                        switch (item.getMessage_type()) {
                            case 0:
                                imMessage = createMessage(0, new Object[] { body });
                                break;
                            case 1:
                                url = ChatHelper.getRemoteUrl(item);
                                localUrl = ChatHelper.getLocalPath(item);
                                File imageFile = new File(localUrl);
                                if (!imageFile.exists()) {
                                    EETOPINApplication.showToast("本地文件不存在：" + localUrl);
                                    return;
                                }
                                imMessage = createMessage(1, new Object[]{localUrl});
                                break;
                            case 2:
                                url = ChatHelper.getRemoteUrl(item);
                                localUrl = ChatHelper.getLocalPath(item);
                                long time = ChatHelper.getDuration(item);
                                imMessage = createMessage(2, new Object[]{time, localUrl});
                                break;
                        }
                        imMessage.setContext(chatType, toEntId, myNickname, myAvatarUrl, toName, toHeadUrl, myUserId);
                        imMessage.prepare();
                        // The existing row is reused and put back into sending (2). Callbacks
                        // update it by msg_id, so no new row appears.
                        item.setSend_state(2);
                        chatAdapter.notifyDataSetChanged();
                        if (item.getMessage_type() == 0) {
                            sendIm(imConversation, imMessage, item);
                        } else {
                            // A known remote URL means the upload already finished, so the file is
                            // sent by URL without uploading again.
                            if (!TextUtils.isEmpty(url)) {
                                imMessage.setUrl(url);
                                sendIm(imConversation, imMessage, item);
                            } else {
                                uploadFile(localUrl, imMessage, item);
                            }
                        }
                        break;
                    case 1:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        listDialog.show();
    }

    /**
     * Opens the doctor page for this chat's doctor with docStatus, then closes the chat.
     */
    protected void openFamilyDoctor() {
        FamilyDoctorItem item = new FamilyDoctorItem(toEntId, toName, toHeadUrl);
        item.setDoc_status(docStatus);
        Intent intent = new Intent(this, FamilyDoctorActivity.class);
        intent.putExtra("selected_family_doctor", item);
        startActivity(intent);
        finish();
    }

    /**
     * Layout 1 opens from_id's profile. Layout 2 opens to_id for single chats and nothing for chat
     * types 1 and 3. Other layouts do nothing.
     */
    protected void openSenderDetail(ChatMessageItem message) {
        String targetUserId;
        if (message.getLayout_type() == 1) {
            targetUserId = message.getFrom_id();
        }
        else if (message.getLayout_type() == 2) {
            if (message.getChat_type() == 1 || message.getChat_type() == 3) {
                return;
            }
            else {
                targetUserId = message.getTo_id();
            }
        }
        else {
            return;
        }
        openUserDetail(targetUserId);
    }

    /**
     * Builds a minimal UserDetail locally: own avatar and nickname with "1" when the id is the
     * user's own, the peer's with "0" otherwise.
     */
    protected void openUserDetail(String userId) {
        UserDetail detail = null;
        if (userId.equals(myUserId)) {
            detail = new UserDetail("", myAvatarUrl, "", myNickname, "", "", userId, "1");
        }
        else {
            detail = new UserDetail("", toHeadUrl, "", toName, "", "", userId, "0");
        }
        Intent intent = new Intent();
        intent.setClass(this, SerachFriendResultActivity.class);
        intent.putExtra("user", detail);
        intent.putExtra("refresh", true);
        startActivity(intent);
    }

    /**
     * Text messages offer copy and delete, others only delete; the switch below maps the clicked
     * index onto that.
     */
    protected void showItemMenu(final int position) {
        final ChatMessageItem message = messageItems.get(position);
        String[] items;
        if (message.getMessage_type() == 0) {
            items = new String[] {"复制", "删除"};
        } else {
            items = new String[] {"删除"};
        }
        android.app.AlertDialog.Builder listDialog =
                new android.app.AlertDialog.Builder(ChatDetailActivity.this);
        listDialog.setTitle("选择操作");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (message.getMessage_type() == 0) {
                            AppUtils.copy(ChatDetailActivity.this, message.getBody());
                            break;
                        }
                        // 非文本消息的第一项即为删除
                    case 1:
                        // position indexes messageItems as it was when the menu opened; the store
                        // row is deleted by msg_id.
                        messageItems.remove(position);
                        ReceivedMessageStore.getInstance(ChatDetailActivity.this).deleteMessage(message.getMsg_id());
                        uiHandler.sendEmptyMessage(updateItemCode);
                        // Deleting the last visible message also removes the latest-conversation
                        // entry for the message's from and to ids.
                        if (messageItems.size() <= 0) {
                            ChatLatestManager.getInstance(ChatDetailActivity.this).deleteConversation(message.getFrom_id(), message.getTo_id());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        listDialog.show();
    }

    /**
     * Any result but RESULT_CANCELED is taken as a pick. Request
     * code 0 is the camera and 1 the album.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                if (resultCode != RESULT_CANCELED) {
                    handleCameraResult(data);
                }
                break;
            case 1:
                if (resultCode != RESULT_CANCELED && data != null) {
                    final ArrayList<ImageItem> photos = (ArrayList<ImageItem>) data.getSerializableExtra("PHOTOS_LIST");
                    if (photos != null && photos.size() > 0) {
                        // Images are sent from a new thread; sendMessage moves each list change
                        // onto the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                sendImages(photos);
                            }
                        }).start();
                    }
                }
                break;
        }
    }

    /**
     * Send and the voice toggle check checkCanSend first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        switch (id) {
            case R.id.send:
                if (!checkCanSend()) {
                    return;
                }
                sendText();
                break;
            case R.id.chat_btn_face:
                toggleFaceMode();
                break;
            case R.id.chat_btn_add:
                toggleAddMenu();
                break;
            case R.id.chat_btn_audio_text:
                if (!checkCanSend()) {
                    return;
                }
                toggleVoiceMode();
                break;
            case R.id.chat_btn_camera:
                // Camera and album check permissions first and run checkCanSend only once granted,
                // here or in onRequestPermissionsResult with the same code.
                PermissionUtils.checkMultiplePermissions(this, cameraPermissions
                        , new PermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (!checkCanSend()) {
                                    return;
                                }
                                openCamera();
                            }
                            @Override
                            public void onPermissionDenied(String... permission) {
                                showPermissionRationale(101);
                            }
                            @Override
                            public void alwaysDenied(String... permission) {
                                PermissionUtils.requestMultiplePermissions(ChatDetailActivity.this
                                        , cameraPermissions, 101);
                            }
                        });
                break;
            case R.id.chat_btn_photo:
                PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , new PermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (!checkCanSend()) {
                                    return;
                                }
                                openAlbum();
                            }
                            @Override
                            public void onPermissionDenied(String... permission) {
                                showPermissionRationale(102);
                            }
                            @Override
                            public void alwaysDenied(String... permission) {
                                PermissionUtils.requestPermission(ChatDetailActivity.this
                                        , Manifest.permission.WRITE_EXTERNAL_STORAGE,102);
                            }
                        });
                break;
            // Tapping the edit box in face, voice or add mode returns to text mode and shows the
            // keyboard.
            case R.id.messageText:
                if (inputMode != modeText) {
                    inputMode = modeText;
                    updateInputMode();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden, and the window resizes when it opens so the input bar stays
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_chat);
        StatusBarHelper.apply(this);

        registerBroadcasts();
        registerIm();
        initView();
        initData(getIntent());
        // Needs the views from initView and the mode reset in initData.
        updateInputMode();
        // The title prefers the contact's saved remark over the intent name.
        ContactItem item = ContactDao.getInstance(this).getContact(toId);
        if (item != null && !TextUtils.isEmpty(item.getRemark())) {
            titleView.setText(item.getRemark());
        }
        else {
            titleView.setText(toName);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so initData's getIntent() reads the new extras.
        setIntent(intent);
        initData(intent);
        updateInputMode();
        // The title is set on the same rule as in onCreate, for the possibly new peer.
        if (titleView != null) {
            ContactItem item = ContactDao.getInstance(this).getContact(toId);
            titleView.setText(item != null && !TextUtils.isEmpty(item.getRemark()) ? item.getRemark() : toName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While visible, the application's current id is this chat's storage key, the group id or
        // the peer; onPause clears it to "".
        if (chatType == 1 || chatType == 3) {
            EETOPINApplication.getInstance().setCurrentUrl(toEntId);
        }
        else {
            EETOPINApplication.getInstance().setCurrentUrl(toId);
        }
        markRead();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused and the keyboard hidden whenever the screen leaves the foreground.
        voicePlayer.pause();
        EETOPINApplication.getInstance().setCurrentUrl("");
        toggleKeyboard(false);
    }

    @Override
    protected void onDestroy() {
        if (voicePlayer != null) {
            voicePlayer.destroy();
        }

        // Both receivers are removed before the handler is cleared.
        unregisterReceiver(broadcastReceiver);
        unregisterIm();
        if (uiHandler != null) {
            // Pending messages are dropped and uiHandler set to null. updateMessageItem checks for
            // null, so late IM or upload callbacks update only the store.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back first closes an open face grid, then an open add menu, consuming the key each time.
     * Only when neither is open does it hide the keyboard and pass on.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (faceGrid.getVisibility() == View.VISIBLE) {
                faceGrid.setVisibility(View.GONE);
                return true;
            }
            else if (addMenuLayout.getVisibility() == View.VISIBLE) {
                addMenuLayout.setVisibility(View.GONE);
                return true;
            }

            toggleKeyboard(false);
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Counts stored messages for this chat and loads the newest window. The start uses the field
     * pageNum. For example, 25 stored messages with pageNum 2 give the range 5 to 25; with pageNum
     * 3 the start is clamped to 0.
     */
    protected void loadHistory(int pageNum) {
        int count = 0;
        if (chatType == 1 || chatType == 3) {
            count = (int) ReceivedMessageStore.getInstance(this).countGroupMessages(myUserId, toEntId, chatType);
        }
        else {
            count = (int) ReceivedMessageStore.getInstance(this).countMessages(myUserId, toId);
        }
        if (count > 0) {
            int rangeStart = Math.max(0, count - this.pageNum*pageSize);
            int rangeEnd = count;
            historyLoader.setRange(rangeStart, rangeEnd);
            // Posted, not run, so the store read happens on the main thread after this call
            // returns.
            uiHandler.post(historyLoader);
        }
        else {
            // With nothing stored, the load-done path still runs, so the refresh indicator stops.
            uiHandler.sendEmptyMessage(loadDoneCode);
        }
    }

    /**
     * Unbinds the bound family doctor with a progress dialog. The callback runs on both success
     * and failure, so the follow-up (opening the doctor page or closing the chat) happens either
     * way.
     */
    protected void unbindFamilyDoctor(final ItemClickCallback callback) {
        String url = Configuration.HTTP_HOST + "HomeDoctor/UnbindDoctor";
        HttpClient.sendWithDialog(this, url, RequestParams.getUnbindDoctorParams(myUserId, familyDoctorUid, "0"),
                new ResponseCallback(){
                    @Override
                    public void onResponseSuccess(String data) {
                        onUnbindResult(data);
                        if (callback != null) {
                            callback.callback(null);
                        }
                    }

                    @Override
                    public void onResponseFail(String data) {
                        if (callback != null) {
                            callback.callback(null);
                        }
                    }
                });
    }

    /**
     * On success, the uploaded URL is stored on the message. Image and voice bodies are rebuilt
     * from it; other types get a null body. The store is updated before the IM send, so a failed
     * send still has the URL for resend. An undecodable answer or an error status marks the
     * message failed (1), as a failed upload does, so it can be resent.
     */
    protected void onUploadResult(String data, ImMessage imMessage, final ChatMessageItem item) {
        JSONObject result = DecryptionUtils.transtoObject(data);
        if (result == null) {
            EETOPINApplication.showToast("网络错误！");
            item.setSend_state(1);
            updateMessageItem(item.getMsg_id(), item);
            return;
        }
        JSONStatus status = JsonUtils.getStatus(result);
        JSONObject j = JsonUtils.getBIZOBJ_JSONObject(result);
        if (j != null && status.getStatus_code() == 0) {

            String url = j.optString("file_url");
            imMessage.setUrl(url);

            String body = (imMessage.getMessageType() == 2 || imMessage.getMessageType() == 1) ?
                    imMessage.buildBody(url) : null;
            item.setBody(body);
            updateMessageItem(item.getMsg_id(), item);

            sendIm(imConversation, imMessage, item);
        }
        else {
            EETOPINApplication.showToast(status.getError_msg());
            item.setSend_state(1);
            updateMessageItem(item.getMsg_id(), item);
        }
    }

    /**
     * On success, the detail sets docStatus and re-targets the chat to the doctor's service user.
     * For example, time_left -1 with doc_status 0 gives 3. If this doctor is the bound one,
     * doctorStatus becomes 3 and is saved, and the next checkCanSend shows the re-bind dialog.
     */
    protected void onDoctorDetail(String data) {
        JSONObject result = DecryptionUtils.transtoObject(data);
        if (result == null) {
            EETOPINApplication.showToast("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(result);
        if (status.getStatus_code() == 0) {
            JSONObject j = JsonUtils.getBIZOBJ_JSONObject(result);
            if (j != null) {
                FamilyDoctorItem item = new FamilyDoctorItem(j);
                docStatus = item.getDoc_status();
                if (item.getTime_left() == -1 && docStatus == 0) {
                    docStatus = 3;// 已到期
                }
                if (toEntId.equals(familyDoctorUid)) {
                    doctorStatus = docStatus;
                    SharedPrefs.getInstance(this).putInt("LOGIN_FAMILYDOCTOR_STATUS", doctorStatus);
                }
                toId = item.getService_user_id();
                initConversation();
            }
        }
        else {
            EETOPINApplication.showToast(status.getError_msg());
        }
    }

    /**
     * A successful unbind clears the bound uid in preferences and memory, so later type-3 sends
     * fail the uid check in checkCanSend.
     */
    protected void onUnbindResult(String data) {
        JSONObject result = DecryptionUtils.transtoObject(data);
        if (result == null) {
            EETOPINApplication.showToast("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(result);
        if (status.getStatus_code() == 0) {
            SharedPrefs.getInstance(this).putString("LOGIN_FAMILYDOCTOR_UID", "");
            familyDoctorUid = "";
        }
        else {
            EETOPINApplication.showToast(status.getError_msg());
        }
    }

    /**
     * Drives hold-to-talk. Press starts recording, release inside sends, and release outside or
     * cancel stops. Permissions are checked on every touch event.
     */
    private View.OnTouchListener micTouchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            List<String> list = PermissionUtils.checkMultiplePermissions(ChatDetailActivity.this, audioPermissions);
            // If any audio permission is missing, the listener detaches itself so the rest of the
            // gesture is ignored. The grant, dialog or result callbacks attach it again.
            if(list.size()>0){
                recordButton.setOnTouchListener(null);
                PermissionUtils.checkMultiplePermissions(ChatDetailActivity.this, audioPermissions
                        , new PermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                recordButton.setOnTouchListener(micTouchListener);
                            }
                            @Override
                            public void onPermissionDenied(String... permission) {
                                showPermissionDialog();
                            }
                            @Override
                            public void alwaysDenied(String... permission) {
                                PermissionUtils.requestMultiplePermissions(ChatDetailActivity.this
                                        , audioPermissions
                                        ,100);
                            }
                        });
                return false;
            }

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Playback is stopped so the recorder does not capture the player's output.
                    if (voicePlayer.isPlaying()) {
                        voicePlayer.stop();
                    }

                    recordButton.setText(R.string.chat_speak_press);
                    recordButton.setTextColor(getResources().getColor(R.color.color_main));
                    // The dialog opens in volume view. The cancel image is reset to mic_cancel
                    // because onTooShort may have left mic_tooshort there.
                    micDialog.show();
                    ((ImageView)micView.findViewById(R.id.mic_iv_volume)).setVisibility(View.VISIBLE);
                    ((ImageView)micView.findViewById(R.id.mic_iv_volume_cancel)).setVisibility(View.GONE);
                    ((ImageView)micView.findViewById(R.id.mic_iv_volume_cancel)).setImageResource(R.drawable.mic_cancel);
                    voiceRecorder.start(new VoiceRecorder.RecordListener() {
                        @Override
                        public void onVolume(int db, float time) {
                            updateMicVolume(db);
                        }

                        @Override
                        public void onFinish(VoiceEntity entity) {
                            micDialog.dismiss();
                            // A finished recording is sent as a voice message with tag 2, the
                            // entity supplying the duration and the file.
                            sendMessage(2, entity.getFileName(), entity);
                        }

                        @Override
                        public void onError(String message) {
                            micDialog.dismiss();
                            EETOPINApplication.showToast(message);
                        }

                        @Override
                        public void onTooShort(String message) {
                            EETOPINApplication.showToast(message);
                            ((ImageView)micView.findViewById(R.id.mic_iv_volume)).setVisibility(View.GONE);
                            ((ImageView)micView.findViewById(R.id.mic_iv_volume_cancel)).setVisibility(View.VISIBLE);
                            ((ImageView)micView.findViewById(R.id.mic_iv_volume_cancel)).setImageResource(R.drawable.mic_tooshort);
                            // The too-short image stays for 1000 ms before micDismissCode closes
                            // the dialog.
                            uiHandler.sendEmptyMessageDelayed(micDismissCode, 1000);
                        }
                    });
                    break;
                case MotionEvent.ACTION_UP:
                    // A release outside the button passes dirty true, matching the cancel image
                    // shown during the move.
                    stopRecord(!isInsideView(v, ev));
                    break;
                case MotionEvent.ACTION_CANCEL:
                    stopRecord(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While the finger is inside the button, the volume image shows; outside, the
                    // cancel image replaces it.
                    if (isInsideView(v, ev)) {
                        ((ImageView)micView.findViewById(R.id.mic_iv_volume)).setVisibility(View.VISIBLE);
                        ((ImageView)micView.findViewById(R.id.mic_iv_volume_cancel)).setVisibility(View.GONE);
                    } else {
                        ((ImageView)micView.findViewById(R.id.mic_iv_volume)).setVisibility(View.GONE);
                        ((ImageView)micView.findViewById(R.id.mic_iv_volume_cancel)).setVisibility(View.VISIBLE);
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Codes match the requests: 100 audio, 101 camera and storage, 102 storage. Granted camera and
     * album requests still pass checkCanSend before opening.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        switch (requestCode) {
            case 100:
                PermissionUtils.onRequestMultiplePermissionsResult(this, audioPermissions
                    , new PermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            recordButton.setOnTouchListener(micTouchListener);
                        }

                        @Override
                        public void onPermissionDenied(String... permission) {
                            showPermissionDialog();
                        }
                        @Override
                        public void alwaysDenied(String... permission) {
                            // Even when audio is permanently denied, the listener is reattached
                            // before opening app settings, so touches are checked again later.
                            recordButton.setOnTouchListener(micTouchListener);
                            PermissionUtils.goToAppSetting(ChatDetailActivity.this,"麦克风和存储");
                        }
                    });
                break;
            case 101:
                PermissionUtils.onRequestMultiplePermissionsResult(this, cameraPermissions
                        , new PermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (!checkCanSend()) {
                                    return;
                                }
                                openCamera();
                            }

                            @Override
                            public void onPermissionDenied(String... permission) {
                                showPermissionRationale(101);
                            }
                            @Override
                            public void alwaysDenied(String... permission) {
                                PermissionUtils.goToAppSetting(ChatDetailActivity.this,"相机和存储");
                            }
                        });
                break;
            case 102:
                PermissionUtils.onRequestPermissionResult(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResult
                        , new PermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (!checkCanSend()) {
                                    return;
                                }
                                openAlbum();
                            }
                            @Override
                            public void onPermissionDenied(String... permission) {
                                showPermissionRationale(102);
                            }
                            @Override
                            public void alwaysDenied(String... permission) {
                                PermissionUtils.goToAppSetting(ChatDetailActivity.this, "存储");
                            }
                        });
                break;
        }
    }

    /**
     * Confirm closes the chat, since sending is not allowed.
     */
    protected void showFriendDialog() {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(ChatDetailActivity.this);
        builder.setTitle("提示");
        builder.setMessage("你还不是他（她）好友");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * One-button variant: the confirm label and no cancel action.
     */
    protected void showInfoDialog(String message, ItemClickCallback confirmCallback) {
        showAlertDialog(message, false, confirmCallback, null);
    }

    /**
     * Two-button variant with separate confirm and cancel callbacks.
     */
    protected void showOptionDialog(String message, ItemClickCallback confirmCallback, ItemClickCallback cancelCallback) {
        showAlertDialog(message, true, confirmCallback, cancelCallback);
    }

    /**
     * Builds the shared notice dialog. optional adds a cancel button and changes the confirm
     * label. Each button dismisses before running its callback, and a null callback is skipped.
     */
    protected void showAlertDialog(String message, boolean optional,
                                   final ItemClickCallback confirmCallback,
                                   final ItemClickCallback cancelCallback) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(ChatDetailActivity.this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton(optional ? "确定" : "我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (confirmCallback != null) {
                    confirmCallback.callback(null);
                }
            }
        });
        if (optional) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (cancelCallback != null) {
                        cancelCallback.callback(null);
                    }
                }
            });
        }
        builder.create().show();
    }

    /**
     * Tag 0 and 1 expect para[0] as a String (text or image path). Tag 2 expects a boxed Long
     * duration in para[0] and the file path in para[1]. Any other tag returns null.
     */
    public ImMessage createMessage(int tag, Object[] para) {
        switch (tag) {
            case 0:
                if (Configuration.IM_IS_OPEN == 1) {
                    return new TencentTextMessage((String) para[0]);
                } else {
                    return new WildfireTextMessage((String) para[0]);
                }
            case 1:
                if (Configuration.IM_IS_OPEN == 1) {
                    return new TencentImageMessage((String) para[0]);
                } else {
                    return new WildfireImageMessage((String) para[0]);
                }
            case 2:
                if (Configuration.IM_IS_OPEN == 1) {
                    return new TencentVoiceMessage((long) para[0], (String) para[1]);
                } else {
                    return new WildfireVoiceMessage((long) para[0], (String) para[1]);
                }
        }
        return null;
    }

    /**
     * The message must belong to the same backend as the conversation, since it is cast to
     * ParsedMessage or TencentMessageBase. A conversation of neither class, including null, sends
     * nothing and fires no callback.
     */
    public void sendIm(Object conversation, Object message, ChatMessageItem item) {
        if (conversation instanceof Conversation) {
            WildfireImManager.getInstance().sendMessage((Conversation) conversation, (ParsedMessage) message, sendCallback, item);
        } else if (conversation instanceof TIMConversation) {
            TencentImManager.getInstance().sendMessage((TIMConversation) conversation, (TencentMessageBase) message, sendCallback, item);
        }
    }

    /**
     * Tencent path: own messages are skipped, and so are converted results that are TencentMessage
     * instances. newMessageCode is posted even when every message was skipped.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage timMessage : list) {
            String fromId = timMessage.getSender();
            boolean sendByMe = myUserId.equals(fromId);
            if (sendByMe) {
                continue;
            }
            TencentMessageBase imMessage = TencentMessageConverter.convert(timMessage);
            if (imMessage instanceof TencentMessage) {
                continue;
            }
            saveReceivedMessage(imMessage, fromId, false);
        }
        uiHandler.sendEmptyMessage(newMessageCode);
        return false;
    }

    /**
     * Wildfire path: own messages are kept, but fromId becomes the conversation target, so copies
     * sent elsewhere by the user reach this peer's chat. Null conversions and payment messages are
     * skipped.
     */
    @Override
    public void onReceiveMessage(List<cn.wildfirechat.message.Message> messages, boolean hasMore) {
        for (cn.wildfirechat.message.Message message : messages) {
            String fromId = message.sender;
            boolean sendByMe = myUserId.equals(fromId);
            if (sendByMe) {
                fromId = message.conversation.target;
            }
            LogUtils.d("imshc", "receive message chat:" + message.toString());
            ParsedMessage imMessage = MessageConverter.convert(message);
            if (imMessage == null || imMessage instanceof PaymentMessage) {
                continue;
            }
            saveReceivedMessage(imMessage, fromId, sendByMe);
        }
        uiHandler.sendEmptyMessage(newMessageCode);
    }

    /**
     * Updates the stored row first, so the change persists after the screen is gone. msgId is the
     * id the row is stored under now; newItem may carry a new id, which replaces it in the store
     * and in the list.
     */
    protected void updateMessageItem(String msgId, ChatMessageItem newItem) {
        ReceivedMessageStore.getInstance(this).updateMessage(msgId, newItem.getMsg_id(), newItem.getBody(), newItem.getSend_state(), newItem.getSend_time());
        if (uiHandler == null || messageItems == null) {
            return;
        }

        for (ChatMessageItem item : messageItems) {
            if (item.getMsg_id().equals(msgId)) {
                item.setSend_state(newItem.getSend_state());
                item.setBody(newItem.getBody());
                item.setSend_time(newItem.getSend_time());
                item.setMsg_id(newItem.getMsg_id());
                break;
            }
        }
        uiHandler.sendEmptyMessage(updateItemCode);
    }

    /**
     * Built with the no-argument constructor during field initialization, so it binds to the main
     * looper that constructs the activity; onDestroy sets it to null.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            handleUiMessage(msg);
        }
    };

    /**
     * Row actions the adapter reports back to the activity.
     */
    public interface MessageItemListener {
        public void onItemPlay(ChatMessageItem message);
        public void onItemResend(ChatMessageItem message);
        public void onItemLongPress(int position);
        public void onItemMenu(ChatMessageItem message);
    }
}

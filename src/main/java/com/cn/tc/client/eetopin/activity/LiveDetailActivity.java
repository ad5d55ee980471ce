/*
 * Shows one live broadcast. It loads the broadcast's detail from the video host using the liveId
 * intent extra, fills the header, goods list and member count, and turns the server status fields
 * into a play state that drives the SuperPlayerView. The first full bind joins the IM group named
 * in the detail. After that, onNewMessages splits group traffic: control messages change the play
 * state, while other messages go into the chat list and the danmaku layer. Text the user types is
 * sent through the same conversation. One WeakHandler carries work from the IM, share and timer
 * callbacks back to handleMessage. A one-thread scheduler counts viewing seconds, reports them
 * every five minutes, and reports the remainder once more in onDestroy.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.LiveChatAdapter;
import com.cn.tc.client.eetopin.adapter.LiveGoodsAdapter;
import com.cn.tc.client.eetopin.adapter.ShareAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.request.CommonParams;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.BorderTextView;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.custom.CustomerServiceDialog;
import com.cn.tc.client.eetopin.custom.MoreMenuDialog;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.custom.ShareDialog;
import com.cn.tc.client.eetopin.entity.ChatMessageItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.LiveGoodsItem;
import com.cn.tc.client.eetopin.entity.LiveItem;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ShareUtils;
import com.cn.tc.client.eetopin.utils.ToastUtils;
import com.cn.tc.client.eetopin.utils.WeakHandler;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.im.base.ImMessage;
import com.im.base.ImSendCallback;
import com.im.tencent.TencentImManager;
import com.im.tencent.TencentImageMessage;
import com.im.tencent.TencentMessage;
import com.im.tencent.TencentMessageBase;
import com.im.tencent.TencentMessageConverter;
import com.im.tencent.TencentTextMessage;
import com.im.wildfire.PaymentMessage;
import com.mob.MobSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerVideoId;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.bean.TCDanmuBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 直播 详情
 */
public class LiveDetailActivity extends BaseActivity implements TIMMessageListener, WeakHandler.MessageListener, View.OnClickListener, SuperPlayerView.OnSuperPlayerViewCallback {
    private RecyclerView chatRecycler;
    private SmartRefreshLayout refreshTab2;
    private SmartRefreshLayout refreshTab3;
    private EditText danmuEditText;
    private ImageView shareButton;
    private View shadowView;
    private TextView sendButton;
    private LinearLayout inputLayout;
    /**
     * pauseText is the overlay on the player that shows either the waiting message or the paused
     * message, each with its own colour.
     */
    private TextView titleText, numberText, hotText, contentText, goodsPathText, pauseText;
    private NoDataView noDataView;
    private LinearLayout noDataLayout;
    private RelativeLayout toolbarLayout;
    private ImageView customerServiceButton;
    private SuperPlayerView playerView;
    /**
     * These are the three tab headers; updateTabs marks one of them with setSelect(true) and the
     * other two with setSelect(false).
     */
    private BorderTextView tab1, tab2, tabThree;


    /**
     * liveId comes from the intent, and nickname, avatarUrl and userId come from SharedPrefs in
     * initData. imGroupId is set from the detail when the conversation is first created. It is
     * then used to filter incoming messages, to rejoin after an IM login and to quit the group in
     * onDestroy.
     */
    private String liveId, nickname, avatarUrl, userId, imGroupId;
    private TIMConversationType conversationType;
    /**
     * conversation stays null until the first full bindLiveItem or the IM login broadcast. While
     * it is null, sendMessage refuses to send. Once it is non-null, bindLiveItem treats a pull
     * refresh as a light update.
     */
    private TIMConversation conversation;
    private LiveChatAdapter chatAdapter;
    /**
     * The handler is created first in initData and set to null in onDestroy; share, timer and IM
     * callbacks all post through it.
     */
    private WeakHandler<LiveDetailActivity> handler;
    /**
     * liveItem is replaced by each successful detail response and by each control message that
     * carries JSON. applyPlayState, playCurrentVideo, the goods link, sharing and the report
     * button all read it.
     */
    private LiveItem liveItem;
    private ShareDialog shareDialog;
    private MoreMenuDialog moreMenuDialog;
    private ProgressDialog progressDialog;
    private ScheduledExecutorService scheduledExecutor;
    /**
     * The two futures are stored but never cancelled one by one; both schedules end only when
     * onDestroy calls shutdownNow.
     */
    private ScheduledFuture resetFuture, counterFuture;
    /**
     * Counts the seconds since the last five-minute report. It is written on the scheduler thread
     * and read on the UI thread in onDestroy, so it is volatile to make the latest value visible
     * there.
     */
    private volatile int consumeSeconds;
    /**
     * True from the moment sendMessage hands a message to IM until either send callback runs;
     * while it is true, the send button shows a wait toast instead of sending.
     */
    private boolean sending;
    /**
     * Holds a 16:9 crop of the cover, filled by the Glide callback in bindLiveItem. It serves as
     * the player background and, when present, is saved as the share image in place of downloading
     * the icon URL.
     */
    private Bitmap coverBitmap;
    private LiveGoodsAdapter goodsAdapter;
    private RecyclerView goodsRecycler;

    private final int stateIdle = 0;                // 状态 空闲 未加载到数据
    private final int stateLive = 1;                // 状态 直播 可以正常播放
    private final int statePaused = 2;              // 状态 暂停
    private final int stateReplay = 4;              // 状态 回放 不能播放，提示生成回放
    private final int stateClosed = 5;              // 状态 关闭 直播关闭，不能进入
    /**
     * These message codes are matched by the switch in handleMessage, so each one must differ from
     * the others and from the share codes 7, 8 and 9.
     */
    private final int msgRefreshChat = 15;          // 消息 刷新聊天
    private final int msgGoodsRefresh = 12;
    private final int msgConsumeTimer = 17;         // 消息 在线定时器

    /**
     * tabIndex selects the panel that updateTabs shows. onConfigurationChanged compares tabIndex
     * with the literal 2, which is the value of tabService.
     */
    private final int tabChat = 0;      // 聊天
    private final int tabGoods = 1;     // 商品
    private final int tabService = 2;   // 客服
    private int tabIndex = tabChat;

    /**
     * addIncomingMessage drops the oldest entry only when the list already holds more than this
     * many. For example, at 201 entries one is removed and one added, so the list stays at 201.
     */
    private final int maxChatSize = 200;
    private final int chatWindowSize = 300;
    /**
     * chatList is the same list instance given to chatAdapter when it is built and again in
     * refreshChatList. Items are appended by the incoming-message path and by the send callback.
     */
    private List<ChatMessageItem> chatList = new ArrayList<>();
    /**
     * playState starts at stateIdle. applyPlayState has no case for stateIdle, so while playState
     * stays idle the player is left alone apart from receiving live_status.
     */
    private int playState = stateIdle;
    /**
     * This limit is compared with differences of send_time. sendMessage stamps send_time in
     * seconds, so for those items 300 means five minutes.
     */
    private final int messageTimeGap = 300; // 时间显示间隔
    /**
     * Set only by pull-to-refresh. It stops a failed load from replacing the screen with the error
     * page, and it lets bindLiveItem stop after updating text, goods and member count.
     */
    private boolean refreshing = false;
    /**
     * Holds the IM group ids queried for the member count. bindLiveItem adds an id only while the
     * list is empty, so it holds the first group id bound.
     */
    private List<String> groupIds = new ArrayList<>();
    private List<LiveGoodsItem> goodsList = new ArrayList<>();
    /**
     * Only this request code is handled in onRequestPermissionsResult; a grant there opens the
     * dialer.
     */
    private final int callPermissionCode = 1011; // 拨打电话
    private final int storagePermissionCode = 1012;

    private final int msgShareSuccess = 7;   // 消息 分享成功
    private final int msgShareError = 8;     // 消息 分享失败
    private final int msgShareCancel = 9;    // 消息 分享取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initData because the detail response requested by initData writes
        // into the views and adapters that initView creates. FLAG_KEEP_SCREEN_ON keeps the display
        // awake while this window is in front.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initData();
        registerImReceiver();
        configFloatWindow(); // 配置悬浮窗口
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is resumed only when it reports state 1. A player in mode 3, the small-window
        // mode that onPause skips, is switched back to mode 1 when the screen returns.
        if (playerView.getPlayState() == 1) {
            playerView.onResume();
            if (playerView.getPlayMode() == 3) {
                playerView.requestPlayMode(1);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 小窗口模式不暂停
        if (playerView.getPlayMode() != 3) {
            playerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // First reports the seconds counted since the last five-minute tick; for example, 130
        // seconds after the last tick reports 130. It then leaves the IM group and removes the
        // listener so that later group messages are not handled here.
        super.onDestroy();
        /* 上报在线时长 */
        reportStatistics("consume_time", consumeSeconds);
        /* 注销im广播 */
        if (imLoginReceiver != null) {
            unregisterReceiver(imLoginReceiver);
        }
        TencentImManager.getInstance().quitGroup(imGroupId, joinGroupCallback);
        // remove消息回调
        TencentImManager.getInstance().removeMessageListener(this);
        // 释放播放器资源
        playerView.release();
        // resetPlayer is skipped for a player left in mode 3, the small-window mode that onPause
        // also leaves running.
        if (playerView.getPlayMode() != 3) {
            playerView.resetPlayer();
        }
        // remove定时器
        if (handler != null) {
            // Removes any queued chat refresh, share result and timer messages, then drops the
            // field.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (scheduledExecutor != null) {
            // shutdownNow cancels both fixed-rate tasks. Clearing the field matters because
            // startTimers creates a scheduler only while the field is null.
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
    }

    @Override
    public void configImmersionBar(ImmersionBar mImmersionBar) {
        mImmersionBar.statusBarColor(R.color.black);
    }

    @Override
    public boolean isWhite() {
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the input row, or the service button when tabIndex is 2, and draws the
        // status bar in black. Landscape makes the status bar transparent and hides both the input
        // row and the service button.
        if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            // Dialogs are rebuilt for the new orientation, and the rebuild also attaches the
            // report button listener again.
            initShareDialogs(true);
            if (tabIndex != 2) {
                inputLayout.setVisibility(View.VISIBLE);
            } else {
                customerServiceButton.setVisibility(View.VISIBLE);
            }
            // 16 and 48 are the WindowManager soft-input modes adjustResize and adjustNothing. In
            // portrait the keyboard resizes the layout around the chat box; in landscape the
            // layout is left as it is, because the input row is hidden there.
            immersionBar.keyboardMode(16);
            immersionBar.statusBarColor(R.color.black).init();
            ImmersionBar.setTitleBarMarginTop(this, findViewById(R.id.main_layout));
        } else {
            immersionBar.keyboardMode(48);
            immersionBar.statusBarColor(R.color.transparent).init();
            ImmersionBar.setTitleBarMarginTop(this, 0, findViewById(R.id.main_layout));
            initShareDialogs(false);
            inputLayout.setVisibility(View.GONE);
            customerServiceButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStartFullScreenPlay() {

    }

    @Override
    public void onStopFullScreenPlay() {

    }

    @Override
    public void onClickFloatCloseBtn() {
        // Closing the floating window ends the activity, which in turn runs the onDestroy cleanup.
        finish();
    }

    @Override
    public void onClickSmallReturnBtn() {
        finish();
    }

    @Override
    public void onStartFloatWindowPlay() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onClickDanmu(boolean isChecked) {

    }

    @Override
    public void onClickMore() {
        // moreMenuDialog is recreated on every orientation change, so this shows the instance
        // built for the current orientation.
        moreMenuDialog.show();
    }

    @Override
    public void onSendDanmu(String text) {
        // Danmaku typed inside the player is sent as an ordinary text chat message, type 0,
        // through sendMessage.
        sendMessage(0, text);
    }

    @Override
    public void onZan(View view) {

    }

    @Override
    public void onShare(View view) {
        showShareDialog();
    }

    /**
     * Prepares the share image on a background thread because that may mean downloading or writing
     * a file. The outcome of the share itself arrives later through shareListener, not through
     * this task's return value.
     */
    private class ShareTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is created in initView, so it exists before any share can start.
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The parameters arrive in the order platform name, title, summary, url, icon, as
            // passed by shareItemListener.
            String type = params[0];
            String title = params[1];
            String summary = params[2];
            String url = params[3];
            String icon = params[4];
            String imagePath = "";
            if (!TextUtils.isEmpty(icon)) {
                // Every share writes to the same fixed file under pic_dir, overwriting the
                // previous one. If the download or save fails, the path is cleared and the share
                // is sent without a local image.
                imagePath = Configuration.pic_dir + "downloadtmp.jpg";
                boolean ret = false;
                // Once Glide has delivered the cropped cover, it is saved instead of downloading
                // the icon URL again.
                if (coverBitmap == null) {
                    ret = AppUtils.downloadFile(icon, imagePath);
                } else {
                    ret = AppUtils.saveBmpToFile(coverBitmap, imagePath);
                }
                if (!ret) {
                    imagePath = "";
                }
            }
            if (type.equals(Wechat.NAME)) {
                ShareUtils.shareWeiChat(title, summary, url, imagePath, icon, shareListener);
            } else if (type.equals(WechatMoments.NAME)) {
                ShareUtils.shareWeiChatMoments(title, summary, url, imagePath, icon, shareListener);
            } else if (type.equals(SinaWeibo.NAME)) {
                // Weibo receives neither the summary nor the icon URL, only the title, the link
                // and the local image path.
                ShareUtils.shareSinaWeibo(title, url, imagePath, shareListener);
            }
            // The task always returns true; onPostExecute ignores the value and only dismisses the
            // progress dialog.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean isInstall) {
            super.onPostExecute(isInstall);
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private void configFloatWindow() {
        // Writes to the player library's global singleton config, so these values hold for every
        // player that reads the singleton, not only for this one.
        final SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
        // 开启悬浮窗播放
        prefs.enableFloatWindow = true;
        // 设置悬浮窗的初始位置和宽高
        SuperPlayerGlobalConfig.TXRect rect = new SuperPlayerGlobalConfig.TXRect();
        rect.x = 0;
        rect.y = 0;
        // The floating window starts at the top-left corner as an 810 by 540 box, an aspect ratio
        // of 3:2.
        rect.width = 810;
        rect.height = 540;
        prefs.floatViewRect = rect;
        // 设置拉流的最大缓存个数
        prefs.maxCacheItem = 5;
        // 启用硬件加速
        prefs.enableHWAcceleration = true;
        // 设置视频渲染方式
        prefs.renderMode = 1;
        // 设置时移域名
        prefs.playShiftDomain = "vcloudtimeshift.qcloud.com";
    }


    /**
     * Chooses the source by live_status. Status 1 loops the preview file if there is one, status 2
     * streams pull_url once, and status 3 loops the replay file. Any other value plays nothing.
     */
    private void playCurrentVideo() {
        SuperPlayerModel model = new SuperPlayerModel();

        LogUtils.d("LiveDetail", "appid = " + Configuration.SDK_APPID_VIDEO);
        // The global video app id is filled from the detail only when it is not set yet. If
        // neither the global id nor the detail has one, the method returns without playing.
        if (Configuration.SDK_APPID_VIDEO <= 0) {
            if (TextUtils.isEmpty(liveItem.getAppid())) {
                return;
            }
            Configuration.SDK_APPID_VIDEO = Integer.valueOf(liveItem.getAppid());

        }
        model.appId = Configuration.SDK_APPID_VIDEO;
        model.title = liveItem.getTitle();
        switch (liveItem.getLive_status()) {
            // Without a preview file nothing is played, and the player keeps whatever background
            // or waiting text bindLiveItem set.
            case 1:  // 直播未开始
                model.videoId = new SuperPlayerVideoId();
                // 预览视频录下来了，优先显示预览，如果主播暂时没有生成预览，展示默认界面
                if (!TextUtils.isEmpty(liveItem.getPre_file_id())) {
                    playerView.setPrePause(false);
                    model.videoId.fileId = liveItem.getPre_file_id();
                    playerView.setLoop(true);
                    playerView.playWithModel(model);
                }
                break;
            case 2:  // 直播中
                playerView.setPrePause(false);
                model.url = liveItem.getPull_url();
                playerView.setLoop(false);
                playerView.playWithModel(model);
                break;
            case 3:  // 已结束
                playerView.setPrePause(false);
                model.videoId = new SuperPlayerVideoId();
                model.videoId.fileId = liveItem.getBack_file_id();
                playerView.setLoop(true);
                playerView.playWithModel(model);
                break;
        }

    }

    /**
     * 启动定时器
     */
    private void startTimers() {
        // The null check means that only the first call starts the two tasks, even though
        // bindLiveItem calls this on every full bind. The field is cleared again in onDestroy.
        if (scheduledExecutor == null) {
            scheduledExecutor = Executors.newScheduledThreadPool(1);
            // Every 300 seconds, starting 300 seconds after it is scheduled, this task posts
            // msgConsumeTimer, which reports a fixed 300, and zeroes the counter. As a result,
            // onDestroy reports only the remainder since the last tick.
            resetFuture = scheduledExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(msgConsumeTimer);
                    consumeSeconds = 0; // reset
                }
            }, 5 * 60, 5 * 60, TimeUnit.SECONDS);

            // Adds one each second. It runs on the same single scheduler thread as the reset, so
            // the increment and the reset never run at the same time.
            counterFuture = scheduledExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    consumeSeconds++;
                }
            }, 1, 1, TimeUnit.SECONDS);
        }
    }

    /**
     * 超过设置的时间间隔显示消息时间
     */
    private void setShowTimeIfNeeded(ChatMessageItem item) {
        // Marks the item to show a time when it is more than messageTimeGap after the last item
        // that showed one. For example, with lastSendTime 1000, a send_time of 1301 gives 301,
        // shows the time and moves lastSendTime to 1301; a send_time of 1300 gives exactly 300 and
        // shows none.
        long prevTime = lastSendTime;
        long currentTime = item.getSend_time();
        if (currentTime - prevTime > messageTimeGap) {
            item.setShow_time(true);
            lastSendTime = currentTime;
        }
    }

    /**
     * 判断消息列表中是否包含
     */
    private boolean containsMessage(ChatMessageItem item) {
        // Scans the list linearly comparing msg_id, so each incoming message costs one pass over
        // the current list; a message whose id is already present is ignored.
        Iterator<ChatMessageItem> iterator = chatList.iterator();
        while (iterator.hasNext()) {
            ChatMessageItem item1 = iterator.next();
            if (item1.getMsg_id().equals(item.getMsg_id())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called for every successful detail response. A full bind sets up the cover, the IM group,
     * the timers and the play state. A pull refresh, once a conversation exists, stops after the
     * header, goods and member count.
     */
    private void bindLiveItem(LiveItem item) {
        titleText.setText(item.getTitle());
        // The heat value goes through AppUtils.formatNum before the " 热度" suffix is added.
        hotText.setText(AppUtils.formatNum(item.getHot_num()) + " 热度");
        contentText.setText(item.getIntro());
        // The goods link is shown only when the detail carries a goods code; its click handler
        // uses that code.
        if (TextUtils.isEmpty(item.getGoods_code())) {
            goodsPathText.setVisibility(View.GONE);
        } else {
            goodsPathText.setVisibility(View.VISIBLE);
        }
        // 更新商品列表
        if (item.getGoodsList() != null && item.getGoodsList().size() > 0) {
            goodsList = item.getGoodsList();
            goodsAdapter.setData(goodsList);
        }

        // 添加聊天群id
        if (groupIds.size() == 0) {
            groupIds.add(item.getIm_group_id());
        }
        loadGroupMemberCount();

        // For a pull refresh this clears the flag and returns, so the player, the IM group and the
        // timers are not set up a second time.
        if (refreshing && conversation != null) {
            // 刷新时，不需要每次都登录IM
            refreshing = false;
            return;
        }

        // getStatus is mapped below, with 2 meaning paused and 3 meaning closed. getLive_status
        // follows playCurrentVideo's cases: 1 not started, 2 live, 3 ended.
        int live_state = item.getStatus();
        int pre_state = item.getLive_status();
        // The cover is prepared only when the room is not paused; for a paused room,
        // applyPlayState paints the player black.
        if (live_state != 2) {
            // 视频文件不存在
            if (pre_state == 1 && (TextUtils.isEmpty(item.getPre_file_id()) || TextUtils.isEmpty(item.getCover_url()))) {
                pauseText.setTextColor(Color.parseColor("#FF943D"));
                pauseText.setText("主播正在赶来…");
                pauseText.setVisibility(View.VISIBLE);
                playerView.setPrePause(true);
            } else {
                Glide.with(this).asBitmap().load(item.getCover_url()).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        if (bitmap != null) {
                            int w = bitmap.getWidth();
                            int h = bitmap.getHeight();
                            // Crops the cover to 16:9 around its centre. For a width of 1600 the
                            // ideal height is 900. A height of 1000 is cut at y = 50 to 1600 by
                            // 900. A height of 800 gives an ideal width of 1422, cut at x = 89 to
                            // 1422 by 800.
                            int ideal = w * 9 / 16;
                            // 判断图片比例是否为16:9
                            if (h == ideal) {
                                coverBitmap = bitmap;
                            } else if (h > ideal) {
                                int sy = (bitmap.getHeight() - ideal) / 2;
                                coverBitmap = ImageUtils.cutBitmap(bitmap, 0, sy, w, ideal);
                            } else {
                                ideal = h * 16 / 9;
                                int sx = (bitmap.getWidth() - ideal) / 2;
                                coverBitmap = ImageUtils.cutBitmap(bitmap, sx, 0, ideal, h);
                            }
                            // 没有可用封面时使用黑色背景
                            if (coverBitmap != null) {
                                playerView.setBackground(new BitmapDrawable(coverBitmap));
                            } else {
                                playerView.setBackgroundResource(R.color.black);
                            }
                        } else {
                            playerView.setBackgroundResource(R.color.black);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable drawable) {

                    }
                });
            }
        }

        // 登录IM
        if (conversation == null) {
            imGroupId = item.getIm_group_id();
            conversation = TencentImManager.getInstance().getConversation(imGroupId, conversationType);
            TencentImManager.getInstance().joinGroup(imGroupId, joinGroupCallback);
        }

        // 启动定时器
        startTimers();

        // A live_status outside 1 to 3, while the room is neither paused nor closed, leaves
        // playState unchanged, so applyPlayState repeats the previous state.
        if (live_state == 3) {
            playState = stateClosed;
        } else if (live_state == 2) {
            playState = statePaused;
        } else {
            if (pre_state == 1) {
                playState = stateLive;
            } else if (pre_state == 2) {
                playState = stateLive;
            } else if (pre_state == 3) {
                if (TextUtils.isEmpty(item.getBack_file_id())) {
                    playState = stateReplay;
                } else {
                    playState = stateLive;
                }
            }
        }
        applyPlayState(playState);
    }

    /*
     *  IM消息处理
     * */
    private void onImMessage(ImMessage msg) {
        // A control message may carry live JSON. That JSON replaces liveItem before the state is
        // applied, so the player reads the new live_status and file ids.
        int msgTypeTag = getMessageType(msg);
        JSONObject json = getMessageJson(msg);
        if (null != json) {
            liveItem = new LiveItem(json);
        }
        // Types 40 to 44 map to start, pause, resume, ended with the recording still being
        // generated, and closed. Any other type keeps playState and applies it again, which for
        // stateLive calls playCurrentVideo once more.
        switch (msgTypeTag) {
            case 40:
                playState = stateLive;
                LogUtils.d("LiveDetail", "IM消息..直播开始");

                break;
            case 41:
                playState = statePaused;
                LogUtils.d("LiveDetail", "IM消息..直播暂停");

                break;
            case 42:
                playState = stateLive;
                LogUtils.d("LiveDetail", "IM消息..直播继续");

                break;
            case 43:
                LogUtils.d("LiveDetail", "IM消息..直播结束，可以看回放");
                playState = stateReplay;

                break;
            case 44:
                LogUtils.d("LiveDetail", "IM消息..直播关闭,无法看回放");
                playState = stateClosed;
                ToastUtils.getInstance().showToast("直播间已关闭");
                break;
        }
        applyPlayState(playState);
    }

    private void addIncomingMessage(ImMessage msg, String sender, boolean showTime) {
        // The message is converted before the duplicate check because the check compares msg_id on
        // the converted item.
        ChatMessageItem item = msg.toChatMessageItem(showTime, userId, sender);
        if (!containsMessage(item)) {
            if (chatList.size() > maxChatSize) {
                chatList.remove(0);
            }
            // 检查是否显示时间
            setShowTimeIfNeeded(item);

            chatList.add(item);

            // Every accepted chat message is also shown as danmaku over the video. The list on
            // screen is updated only when onNewMessages posts msgRefreshChat after the whole
            // batch.
            playerView.addDanmu(new TCDanmuBean(item.getBody()));
        }
    }

    private void refreshChatList() {
        chatAdapter.setData(chatList);
        int latestPosition = chatList.size();
        // chatList.size() is the position one past the last index.
        chatRecycler.smoothScrollToPosition(latestPosition);
    }

    private void showShareDialog() {
        // Reports the privacy-policy grant to MobSDK each time, before the share dialog is shown.
        MobSDK.submitPolicyGrantResult(true, null);
        shareDialog.show();
    }

    /**
     * Sends the live id, user id, a counter key and the value as a string to Live/statistics,
     * passing no context. Both callbacks ignore the result. The keys used here are view_num,
     * click_goods_num, share_num and comment_num with 0, and consume_time with a number of
     * seconds.
     */
    private void reportStatistics(String key, long value) {
        HttpClient.request(null,
                Configuration.HTTP_VIDEOHOST + "Live/statistics",
                RequestParams.getLiveStatisticsParams(liveId, key, userId, value + ""),
                new ResponseCallback() {
                    @Override
                    public void onResponseFail(String ret) {
                    }

                    @Override
                    public void onResponseSuccess(String ret) {
                    }
                });
    }

    /**
     * Returns 0 for any other message class, and 0 matches no case in onImMessage.
     */
    private int getMessageType(ImMessage msg) {
        if (msg instanceof TencentMessage) {
            TencentMessage tmsg = (TencentMessage) msg;
            return tmsg.getMessageType();
        } else if (msg instanceof PaymentMessage) {
            PaymentMessage pmsg = (PaymentMessage) msg;
            return pmsg.getMessageType();
        }
        return 0;
    }

    /**
     * Returns null for any other message class, in which case onImMessage keeps the current
     * liveItem.
     */
    private JSONObject getMessageJson(ImMessage msg) {
        if (msg instanceof TencentMessage) {
            TencentMessage tmsg = (TencentMessage) msg;
            return tmsg.getContentJson();
        } else if (msg instanceof PaymentMessage) {
            PaymentMessage pmsg = (PaymentMessage) msg;
            return pmsg.getContentJson();
        }
        return null;
    }

    private void loadLiveDetail(String liveId) {
        String url = Configuration.HTTP_VIDEOHOST + "Live/detail";
        HashMap<String, String> param = new HashMap<>();
        CommonParams.addCommonParams(param);
        param.put("live_id", liveId);
        HttpClient.request(this, url, param, new ResponseCallback() {
            @Override
            public void onResponseFail(String ret) {
                // Both refresh layouts are finished whichever panel started the refresh. A failure
                // shows the error page only on the first load, not after a pull refresh.
                refreshTab2.finishRefresh();
                refreshTab3.finishRefresh();
                if (!refreshing) {
                    showError(ret);
                }
            }

            @Override
            public void onResponseSuccess(String ret) {
                refreshTab2.finishRefresh();
                refreshTab3.finishRefresh();
                handleDetailResponse(ret);
            }
        });
    }

    private void initData() {
        // The handler is created before anything can post to it. The IM listener is added here and
        // removed in onDestroy.
        handler = new WeakHandler<>(this);
        liveId = getIntent().getStringExtra("liveId");
        nickname = SharedPrefs.getInstance(this).getString("nickname", "");
        avatarUrl = SharedPrefs.getInstance(this).getString("avatar_url", "");
        userId = SharedPrefs.getInstance(this).getString("userId", "");
        TencentImManager.getInstance().addMessageListener(this);
        TencentImManager.getInstance().setGroupTipsCallback(new TencentImManager.GroupTipsCallback() {
            @Override
            public void onGroupTipsEvent(TIMGroupTipsElem tipsEvent) {
                //聊天群增加或者减少用户时设置该消息回调
                if (tipsEvent.getTipsType() == TIMGroupTipsType.Join || tipsEvent.getTipsType() == TIMGroupTipsType.Quit) {
                    // groupIds stays empty until the first detail bind, so join or quit tips that
                    // arrive earlier do not trigger a member-count query.
                    if (groupIds.size() > 0) {
                        loadGroupMemberCount();
                    }
                }
            }
        });
        conversationType = TencentImManager.getInstance().getConversationType(false);
        // 上报一次次数
        reportStatistics("view_num", 0);
        // The detail request is sent after the user fields are read, because the IM join and the
        // reports triggered by the response use them.
        loadLiveDetail(liveId);
    }

    private void initView() {
        ImmersionBar.setTitleBarMarginTop(this, findViewById(R.id.main_layout));
        tab1 = findViewById(R.id.tv_tab1);
        tab2 = findViewById(R.id.tv_tab2);
        tabThree = findViewById(R.id.tv_tab3);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tabThree.setOnClickListener(this);

        playerView = findViewById(R.id.super_player_view);
        // 设置SuperPlayerView回调
        playerView.setPlayerViewCallback(this);
        // On the next statement the player's height becomes 9/16 of the screen width. For example,
        // a width of 1080 gives 607 after integer division, matching the 16:9 cover crop in
        // bindLiveItem.
        playerView.setViewType(1);
        // 16:9 全屏铺底
        playerView.getLayoutParams().height = AppUtils.getScreenWidth(this) * 9 / 16;

        chatRecycler = findViewById(R.id.rlv_chat);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        chatRecycler.setLayoutManager(manager);
        danmuEditText = findViewById(R.id.et_danmu);
        shareButton = findViewById(R.id.iv_share);
        shadowView = findViewById(R.id.shadowview);
        sendButton = findViewById(R.id.tv_send);
        inputLayout = findViewById(R.id.lv_inputlayout);
        refreshTab2 = findViewById(R.id.refreshLayout_tab2);
        refreshTab3 = findViewById(R.id.refreshLayout_tab3);
        shareButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        goodsPathText = findViewById(R.id.tv_goodspath);
        goodsPathText.setOnClickListener(this);

        titleText = findViewById(R.id.tv_introtitle);
        numberText = findViewById(R.id.tv_number);
        hotText = findViewById(R.id.tv_hot);
        contentText = findViewById(R.id.tv_content);

        // The adapter starts out holding the same list instance as chatList.
        chatAdapter = new LiveChatAdapter(R.layout.live_chat_list_item, chatList);
        chatRecycler.setAdapter(chatAdapter);

        // The dialogs have to exist before the player's more button can show moreMenuDialog.
        initShareDialogs(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.processing));

        pauseText = findViewById(R.id.tv_pausetext);
        noDataView = findViewById(R.id.layout_nodata);
        noDataLayout = findViewById(R.id.ll_nodata_main);
        toolbarLayout = findViewById(R.id.rl_toolbar);
        findViewById(R.id.im_back).setOnClickListener(this);
        customerServiceButton = findViewById(R.id.img_customerservice);
        customerServiceButton.setOnClickListener(this);

        goodsRecycler = findViewById(R.id.rlv_goods);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        goodsRecycler.setLayoutManager(manager1);
        // Item clicks look up goodsList by position, so goodsList has to be the list the adapter
        // currently holds.
        goodsAdapter = new LiveGoodsAdapter(this, R.layout.item_livegoods, goodsList);
        goodsRecycler.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 跳转商品详情页
                openGoodsDetail(goodsList.get(position).getGoodsCode());
            }
        });
        /**
         *  下拉刷新
         */
        refreshTab2.setEnableRefresh(true);
        // Pulling down on either the goods panel or the service panel reloads the whole live
        // detail; loading more is turned off on both.
        refreshTab2.setEnableLoadMore(false);
        refreshTab2.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshing = true;
                loadLiveDetail(liveId);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });

        refreshTab3.setEnableRefresh(true);
        refreshTab3.setEnableLoadMore(false);
        refreshTab3.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshing = true;
                loadLiveDetail(liveId);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        // This runs last because it changes the visibility of views found above, such as the input
        // row and the service button.
        updateTabs();
    }

    private void openGoodsDetail(String code) {
        // Only codes containing the shop prefix open a page. The product id is everything after
        // the first 13 characters, the length of the prefix; for example, eetopin_shop_123 gives
        // 123.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (!code.contains("eetopin_shop_")) {
            return;
        }
        // reporting one time
        reportStatistics("click_goods_num", 0);
        String product_id = code.substring("eetopin_shop_".length());
        Intent intent = new Intent(this, GoodDetailActivity.class);
        intent.putExtra("liveId", liveId);
        intent.putExtra("product_id", product_id);
        startActivity(intent);
    }

    private void initShareDialogs(boolean portrait) {
        // Builds new dialogs each time it is called, so the old instances are dropped and the
        // report button listener is attached again.
        shareDialog = new ShareDialog(this, portrait, shareItemListener);
        moreMenuDialog = new MoreMenuDialog(this, R.layout.dialog_popwindow_btn);
        View reportBtn = moreMenuDialog.findChildView(R.id.btn_jubao);
        reportBtn.setOnClickListener(this);
    }

    private ShareAdapter.OnItemClickListener shareItemListener = new ShareAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Nothing happens before the first detail has loaded, because the title, link and
            // cover all come from liveItem.
            if (liveItem == null) {
                return;
            }
            String url = liveItem.getH5_share_url();
            String summary = getResources().getString(R.string.share_content_video);
            String title = liveItem.getTitle();
            String icon = liveItem.getCover_url();
            // Positions 0, 1 and 2 are WeChat, Moments and Weibo; any other position does nothing.
            switch (position) {
                case 0:
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                    new ShareTask().execute(Wechat.NAME, title, summary, url, icon);
                    break;
                case 1:
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                    new ShareTask().execute(WechatMoments.NAME, title, summary, url, icon);
                    break;
                case 2:
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                    new ShareTask().execute(SinaWeibo.NAME, title, summary, url, icon);
                    break;
            }
        }
    };

    /**
     * The share SDK may call these on another thread, so each result is posted to the handler and
     * the toasts are shown from handleMessage.
     */
    private PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            arg2.printStackTrace();
            Message msg = new Message();
            msg.what = msgShareError;
            // The throwable is passed as obj so that handleMessage can tell from its simple class
            // name whether the WeChat client is missing.
            msg.obj = arg2;
            handler.sendMessage(msg);
        }

        @Override
        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            Message msg = new Message();
            msg.what = msgShareSuccess;
            msg.obj = arg0;
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform arg0, int arg1) {
            Message msg = new Message();
            msg.what = msgShareCancel;
            msg.obj = arg0;
            handler.sendMessage(msg);
        }
    };


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case msgRefreshChat:
                refreshChatList();
                break;
            case msgShareSuccess:
                Toast.makeText(this, "分享成功 ", Toast.LENGTH_LONG).show();/*weibo, wechat*/
                /* report*/
                reportStatistics("share_num", 0);
                break;
            case msgShareError:
                // Errors named WechatClientNotExistException or
                // WechatTimelineNotSupportedException show the WeChat-unavailable text; any other
                // error shows the generic share failure.
                String expName = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(expName)
                        || "WechatTimelineNotSupportedException".equals(expName)) {
                    Toast.makeText(this, getResources().getString(R.string.wechat_client_inavailable), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.share_failed), Toast.LENGTH_LONG).show();
                }
                break;
            case msgShareCancel:
                Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
                break;
            case msgConsumeTimer:
                // Each five-minute tick reports a fixed 300 seconds; the counter itself is reset
                // on the scheduler thread.
                reportStatistics("consume_time", 5 * 60);
                break;
        }
    }

    /**
     * 处理直播详情响应
     */
    private void handleDetailResponse(String ret) {
        // The response is decrypted into JSON first. If that fails, a toast appears and, on the
        // first load only, the error page as well.
        JSONObject jsonObj = DecryptionUtils.transtoObject(ret);
        if (jsonObj == null) {
            if (!refreshing) {
                showError(ret);
            }
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObj);
        // Status code 0 binds the detail, 1000 means the room does not exist, and any other code
        // only shows the server's error message.
        if (status.getStatus_code() == 0) {
            JSONObject objs = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
            if (objs != null) {
                liveItem = new LiveItem(objs);
                //动态更新 appid
                if (!TextUtils.isEmpty(liveItem.getAppid())) {
                    // The server's appid overrides the global video app id on every successful
                    // load, before playCurrentVideo reads it.
                    Configuration.SDK_APPID_VIDEO = Integer.valueOf(liveItem.getAppid());
                }
                bindLiveItem(liveItem);
            }
        } else if (status.getStatus_code() == 1000) {
            showError("该直播间不存在");
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void applyPlayState(int state) {
        // 同步直播状态到播放器
        playerView.setLiveState(liveItem.getLive_status());
        switch (state) {
            case stateLive:
                playCurrentVideo();
                // For a broadcast that has not started, the overlay stays and the server play
                // state is left unchanged until a preview file exists.
                if (liveItem.getLive_status() != 1 || !TextUtils.isEmpty(liveItem.getPre_file_id())) {
                    pauseText.setVisibility(View.GONE);
                    playerView.setServerPlayState(1); //正常播放
                }
                break;
            case statePaused:
                // A pause stops playback and shows white text on a black player, in contrast to
                // the orange waiting text set in bindLiveItem.
                playerView.stopPlay();
                pauseText.setTextColor(Color.WHITE);
                pauseText.setText("直播暂时无法观看");
                pauseText.setVisibility(View.VISIBLE);
                playerView.setBackgroundResource(R.color.black);
                playerView.setServerPlayState(2); //暂停播放
                break;
            case stateClosed:
                playerView.resetPlayer();
                showError("该直播间不存在");
                break;
            // Dismissing this dialog finishes the activity, so an ended broadcast without a replay
            // file closes the screen.
            case stateReplay:
                playerView.resetPlayer();
                showClosedDialog("直播已结束，录像生成中！");
                break;
        }
    }

    /**
     * 更新tab选中状态
     */
    private void updateTabs() {
        // Each branch sets all three tab marks and all five panel views, so the result depends
        // only on tabIndex.
        if (tabIndex == tabChat) {
            tab1.setSelect(true);
            tab2.setSelect(false);
            tabThree.setSelect(false);
            chatRecycler.setVisibility(View.VISIBLE);
            refreshTab2.setVisibility(View.GONE);
            refreshTab3.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            customerServiceButton.setVisibility(View.GONE);
        } else if (tabIndex == tabGoods) {
            tab1.setSelect(false);
            tab2.setSelect(true);
            tabThree.setSelect(false);
            chatRecycler.setVisibility(View.GONE);
            refreshTab2.setVisibility(View.VISIBLE);
            refreshTab3.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            customerServiceButton.setVisibility(View.GONE);
        } else {
            tab1.setSelect(false);
            tab2.setSelect(false);
            tabThree.setSelect(true);
            chatRecycler.setVisibility(View.GONE);
            refreshTab2.setVisibility(View.GONE);
            refreshTab3.setVisibility(View.VISIBLE);
            // The service tab swaps the chat input for the customer-service button.
            inputLayout.setVisibility(View.GONE);
            customerServiceButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each result overwrites the same text view, so the last group in the result is the one shown.
     */
    private void loadGroupMemberCount() {
        TencentImManager.getInstance().getGroupsInfo(groupIds, new TencentImManager.GroupInfoCallback() {
            @Override
            public void onGroupInfo(List<TIMGroupDetailInfoResult> infos) {
                for (int i = 0; i < infos.size(); i++) {
                    long number = infos.get(i).getMemberNum();
                    // Adds 49 to the reported member count before formatting; for example, 10
                    // members displays formatNum(59) followed by " 在看".
                    numberText.setText(AppUtils.formatNum(number + 49) + " " + "在看");
                }

            }
        });
    }

    /**
     * 注册IM广播
     */
    private void registerImReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CHAT_BROADCAST_ACTION_IMLOGINSUCCESS");
        // Only senders holding this permission can deliver the broadcast. It is unregistered in
        // onDestroy.
        registerReceiver(imLoginReceiver, intentFilter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    private ImSendCallback sendCallback = new ImSendCallback() {
        @Override
        public void onFailure(int code, String desc, ChatMessageItem item) {
            sending = false;
            LogUtils.d("LiveDetail", "send..onError code =" + code + "  send..onError id = " + desc);
            // Code 80001 shows the sensitive-words message and any other code shows a generic
            // failure. The item is not added to the list in either case.
            if (code == 80001) {
                //发送内容中含有不适合的内容
                ToastUtils.getInstance().showToast("包含敏感词汇，请重新输入。");
            } else {
                ToastUtils.getInstance().showToast("消息发送失败");
            }

        }

        @Override
        public void onSuccess(String id, ChatMessageItem item) {
            // Clears the busy flag first, so the send button works again, then marks the item as
            // sent.
            sending = false;
            item.setSend_state(0);
            setShowTimeIfNeeded(item);
            danmuEditText.getText().clear();
            // The sent item is appended here without the size check or duplicate check that
            // incoming messages go through.
            chatList.add(item);
            refreshChatList();
            //发送弹幕消息
            playerView.addDanmu(new TCDanmuBean(item.getBody()));
            /* report*/
            reportStatistics("comment_num", 0);
        }
    };

    // 上次发送时间
    private long lastSendTime = 0;

    /**
     * Type 0 sends text and type 1 sends an image from a local path. Any other type creates
     * nothing and returns without a toast.
     */
    private void sendMessage(int type, String text) {
        if (conversation == null) {
            ToastUtils.getInstance().showToast("消息发送失败");
            return;
        }
        ImMessage imMessage = null;
        switch (type) {
            case 0:
                imMessage = createMessage(0, new Object[]{text});
                break;
            case 1:
                // An image message needs an existing file; a missing file shows its path in a
                // toast and nothing is sent.
                File file = new File(text);
                if (!file.exists()) {
                    EETOPINApplication.showToast2("本地文件不存在：" + text);
                    return;
                }
                imMessage = createMessage(1, new Object[]{text});
                break;
        }
        if (null == imMessage) {
            return;
        }
        imMessage.setContext(54,
                "",
                nickname,
                avatarUrl,
                nickname,
                "",
                userId);

        imMessage.prepare();
        // The local copy is built with show-time true and send state 2 while the message is in
        // flight; the success callback later sets the state to 0.
        final ChatMessageItem item = imMessage.toChatMessageItem(true, userId, imGroupId);
        //设置发送状态
        item.setSend_state(2);
        // send_time is stored in whole seconds, the unit that setShowTimeIfNeeded compares against
        // messageTimeGap.
        item.setSend_time(System.currentTimeMillis() / 1000);
        sending = true;
        TencentImManager.getInstance().sendMessage(conversation, (TencentMessageBase) imMessage, sendCallback, item);
    }

    /**
     * Returns null for any type other than 0 or 1, and sendMessage stops when it gets null.
     */
    public ImMessage createMessage(int type, Object[] data) {
        ImMessage imMessage = null;
        switch (type) {
            case 0:
                imMessage = new TencentTextMessage((String) data[0]);
                break;
            case 1:
                imMessage = new TencentImageMessage((String) data[0]);
                break;
        }
        return imMessage;
    }


    private void showCustomerService() {
        CustomerServiceDialog dialog = new CustomerServiceDialog(this);
        dialog.show();
    }

    private void showClosedDialog(String msg) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        // Any way of dismissing the dialog, including the button, finishes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LiveDetailActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Switches the window to the error layout. Content is drawn under a transparent status bar
     * with dark icons, the back toolbar is shown, and the no-data view shows the message.
     */
    private void showError(String error) {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        toolbarLayout.setVisibility(View.VISIBLE);
        immersionBar.statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
        ImmersionBar.setTitleBarMarginTop(this, 0, findViewById(R.id.main_layout));
        // The toolbar's top margin is set to the system status_bar_height dimension so that the
        // back button sits below the transparent status bar.
        int statusBarHeight1 = getResources().getDimensionPixelSize(
                getResources().getIdentifier("status_bar_height", "dimen", "android"));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbarLayout.getLayoutParams();
        params.topMargin = statusBarHeight1;
        toolbarLayout.setLayoutParams(params);
        noDataView.setText(error);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    // 设置键盘显示
    private void showKeyboard(boolean show) {
        if (show) {
            InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMgr.showSoftInput(danmuEditText, 0);
        } else {
            InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(danmuEditText.getWindowToken(), 0);
        }
    }

    @Override
    protected void onKeyboardChanged(boolean visible, int keyboardHeight) {
        super.onKeyboardChanged(visible, keyboardHeight);
        // While the keyboard is up, a shadow view catches taps outside the input and hides the
        // keyboard, and the share button gives way to the send button.
        if (visible) {
            shadowView.setVisibility(View.VISIBLE);
            shadowView.setClickable(true);
            shadowView.setFocusable(true);
            shadowView.setOnClickListener(v -> onShadowClick(v));
            shareButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            shadowView.setVisibility(View.INVISIBLE);
            shadowView.setClickable(false);
            shadowView.setFocusable(false);
            shareButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }
    }

    private void onShadowClick(View v) {
        showKeyboard(false);
    }

    private BroadcastReceiver imLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            if ("CHAT_BROADCAST_ACTION_IMLOGINSUCCESS".equals(action)) {
                // Opens the conversation again and rejoins the group once IM reports a login, so
                // that sending and receiving can work if the first attempt in bindLiveItem
                // happened before login.
                conversation = TencentImManager.getInstance().getConversation(imGroupId, conversationType);
                TencentImManager.getInstance().joinGroup(imGroupId, joinGroupCallback);
            }
        }
    };

    /**
     * The same callback serves both joinGroup and quitGroup, and it only logs the result.
     */
    private TIMCallBack joinGroupCallback = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
            //错误码 code 和错误描述 desc，可用于定位请求失败原因
            LogUtils.d("LiveDetail", "joinGroup..error..code = " + code + " desc = " + desc);
        }

        @Override
        public void onSuccess() {
            LogUtils.d("LiveDetail", "join/quit.Group..success");
        }
    };

    // 拨打电话
    private void dialPhone() {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. It
        // runs only after the call permission has been granted.
        Intent phoneIntent = new Intent("android.intent.action.DIAL",
                Uri.parse("tel:" + "0000-00000000"));
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.img_customerservice:
                showCustomerService();
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
            case R.id.tv_goodspath:
                // Reads the goods code from liveItem, which exists because the link is shown only
                // from bindLiveItem.
                openGoodsDetail(liveItem.getGoods_code());
                break;
            case R.id.btn_jubao:
                if (moreMenuDialog != null) {
                    moreMenuDialog.dismiss();
                }
                Intent intent = new Intent(this, VideoReportActivity.class);
                // The report page receives the live item's id under the videoId extra, with type
                // set to liveId.
                intent.putExtra("videoId", liveItem.getId());
                intent.putExtra("type", "liveId");
                startActivity(intent);

                break;
            case R.id.tv_send:
                // A send is refused while the previous one is still in flight, so the same message
                // is not sent twice.
                if (sending) {
                    ToastUtils.getInstance().showToast("发送中...请稍等");
                    return;
                }
                if (!TextUtils.isEmpty(danmuEditText.getText().toString().trim())) {
                    // Only the trimmed text is checked for being empty; the original text, spaces
                    // included, is what gets sent.
                    sendMessage(0, danmuEditText.getText().toString());
                    showKeyboard(false);
                } else {
                    ToastUtils.getInstance().showToast("内容不能为空");
                }
                break;
            case R.id.tv_tab1:
                tabIndex = tabChat;
                updateTabs();
                break;
            case R.id.tv_tab2:
                tabIndex = tabGoods;
                updateTabs();
                break;
            case R.id.tv_tab3:
                tabIndex = tabService;
                updateTabs();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the call-permission request is handled; a denial or an empty result shows the
        // disabled-call toast.
        if (requestCode == callPermissionCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dialPhone();
            } else {
                ToastUtils.getInstance().showToast("拨打电话功能被禁止");
            }
        }
    }

    /**
     * IM消息监听器
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> timMessages) {
        // Called with each batch of IM messages. A message from another group ends the whole batch
        // at once and returns false, skipping the chat refresh. Before the detail has set
        // imGroupId, messages from any group are accepted.
        LogUtils.d("LiveDetail", "onNewMessages...");
        for (TIMMessage msg : timMessages) {
            String imGroupId = msg.getConversation().getPeer(); // 获取接收群组的id
            if (!TextUtils.isEmpty(this.imGroupId) && !this.imGroupId.equals(imGroupId)) {
                // 当前群组不是活跃的群组 忽略
                return false;
            }
            // The user's own messages are skipped because the send callback has already added them
            // to the list.
            String sender = msg.getSender();
            // 不处理自己的消息
            if (userId.equals(sender))
                continue;
            ImMessage timMessage = TencentMessageConverter.convert(msg);
            if (timMessage == null) {
                // A message the converter cannot turn into an ImMessage also ends the batch early
                // without refreshing the chat.
                return false;
            }
            LogUtils.d("LiveDetail", "onNewMessages...msg = " + timMessage.getBodyText());
            LogUtils.d("LiveDetail", "onNewMessages name = " + timMessage.getSenderName());
            // 如果是控制消息
            if (timMessage instanceof TencentMessage) {
                // Tencent control messages change the play state and never reach the chat list.
                onImMessage(timMessage);
                continue;
            }
            addIncomingMessage(timMessage, sender, false);
        }
        // One refresh is posted per batch, and handleMessage then redraws the chat list; returning
        // false passes the messages on to other listeners.
        handler.sendEmptyMessage(msgRefreshChat);
        // 往下传递消息
        return false;
    }
}

/*
 * Shows a single video page: it plays the video in a SuperPlayerView, lists the video's comments
 * under one tab, and shows the title, play count and intro under a second tab. It also lets the
 * user like, comment, share or report the video. onCreate reads a VideoItem from the intent, then
 * loadVideoInfo fetches the server copy. On its first success it replaces videoItem, sets the
 * player model, sends a play statistic and loads the first comment page; every later success only
 * rebuilds videoInfo and the counters. Comments are paged through the pageIndex, pageSize and
 * sortType fields, gathered in the shared comments list and pushed to the adapter by
 * refreshCommentList. Sharing runs in ShareTask off the main thread, and platform results come
 * back through shareListener and shareHandler.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.recyclerview.widget.OrientationHelper;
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
import com.cn.tc.client.eetopin.adapter.ShareAdapter;
import com.cn.tc.client.eetopin.adapter.VideoComentAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.BorderTextView;
import com.cn.tc.client.eetopin.custom.MoreMenuDialog;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.custom.ShareDialog;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.VideoComment;
import com.cn.tc.client.eetopin.entity.VideoInfo;
import com.cn.tc.client.eetopin.entity.VideoItem;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ShareUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.ProgressUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.mob.MobSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerVideoId;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.rtmp.TXLiveBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频播放详情页面
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener, SuperPlayerView.OnSuperPlayerViewCallback {
    private RecyclerView commentRecyclerView;
    private android.view.View noCommentView;
    private TextView commentCountText;
    private TextView shareCountText;
    private TextView likeCountText;
    private ImageView bottomAvatar;
    private ImageView bottomLikeIcon;
    private VideoComentAdapter commentAdapter;
    private String avatarUrl;
    private String userId;
    private TextView queryText;
    private View queryPopup;
    private TextView sendCommentButton;
    private TextView titleText;
    private TextView playNumText;
    private TextView introText;
    private View introTab;
    private View commentListTab;
    private EditText commentEdit;
    private BorderTextView commentTabButton;
    private BorderTextView introTabButton;
    private SuperPlayerView playerView;
    /**
     * commentRefreshLayout wraps the comment tab and drives paging, while introRefreshLayout wraps
     * the intro tab and only supports pull-to-refresh.
     */
    private SmartRefreshLayout commentRefreshLayout;
    private SmartRefreshLayout introRefreshLayout;
    /**
     * Holds the server-side counts, intro and the current user's like flag. It is null until the
     * first successful loadVideoInfo, and updateVideoInfoViews returns early while it is null.
     */
    private VideoInfo videoInfo;
    /**
     * Starts as the serializable "video" intent extra and is replaced by an item built from the
     * server response on the first successful info load. Its id keys every request made from this
     * page.
     */
    private VideoItem videoItem;
    private View videoLayout;
    /**
     * Both dialogs are rebuilt by initPopups, first from initView and again on every orientation
     * change.
     */
    private MoreMenuDialog reportPopup;
    private ShareDialog sharePopup;
    private View bottomCommentBar;
    /**
     * Cropped cover produced by loadCoverBackground. ShareTask saves it to a temp file when it
     * exists, and otherwise downloads the cover URL itself.
     */
    private Bitmap coverBitmap;
    private RelativeLayout toolbarLayout;
    private NoDataView noDataView;
    private LinearLayout noDataMainLayout;

    private final int defaultPage = 0;
    private final int secondPage = 1;
    private final String sortByHot = "hot";
    private final String sortByTime = "time";
    private final boolean defaultFlag = false;
    /**
     * Collects every loaded comment page in display order. It is cleared only when a page-1
     * response is applied, so reloading page 1 replaces the list and later pages append to it.
     */
    private ArrayList<VideoComment> comments = new ArrayList<>();
    /**
     * 0 shows the comment tab and any other value shows the intro tab; see updateTabs.
     */
    private int tabIndex = 0;
    private String sortType = sortByHot;
    /**
     * Pages are 1-based. Refresh and sort changes reset this to 1, and load-more derives the next
     * value from comments.size() and pageSize instead of incrementing it.
     */
    private int pageIndex = 1;
    /**
     * Also serves as the full-page threshold in parseComments: a response with at least this many
     * items keeps load-more available.
     */
    private int pageSize = 10;

    /**
     * Filled by loadCoverBackground from the current videoItem, then passed as ShareTask arguments
     * when a share target is picked.
     */
    private String shareTitle;
    private String shareContent;
    private String shareFileUrl;
    private String shareCoverUrl;
    private boolean isPortrait = false;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The views and the player must exist before loadCoverBackground,
        // because its Glide callback sets the player background. videoItem must also be read from
        // the intent before the cover load and loadVideoInfo, since both read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videodetail);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initView();
        initPlayer();
        // The intent must carry a VideoItem under "video"; both of the following calls read its
        // fields.
        videoItem = (VideoItem) getIntent().getSerializableExtra("video");
        loadCoverBackground(videoItem);
        // Passing true makes the first successful response also configure the player and start
        // loading comments.
        loadVideoInfo(true);
    }

    private void initView() {
        ImmersionBar.setTitleBarMarginTop(this, findViewById(R.id.main_layout));
        commentTabButton = (BorderTextView) findViewById(R.id.tv_tab1);
        introTabButton = (BorderTextView) findViewById(R.id.tv_tab2);
        commentTabButton.setOnClickListener(this);
        introTabButton.setOnClickListener(this);

        videoLayout = findViewById(R.id.ll_videoplay);

        queryPopup = findViewById(R.id.rl_query_pop);
        queryPopup.setOnClickListener(this);
        queryText = (TextView) findViewById(R.id.tv_query);
        queryText.setOnClickListener(this);

        bottomAvatar = (ImageView) findViewById(R.id.iv_bottom_avatar);
        noCommentView = findViewById(R.id.ll_nocomment);
        commentListTab = findViewById(R.id.refreshLayout_tab1);
        introTab = findViewById(R.id.refreshLayout_tab2);
        commentEdit = (EditText) findViewById(R.id.edt_comment);
        noDataView = (NoDataView) findViewById(R.id.layout_nodata);
        toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
        findViewById(R.id.im_back).setOnClickListener(this);
        noDataMainLayout = (LinearLayout) findViewById(R.id.ll_nodata_main);
        // Enables the send button only while the input holds text. The callback reads
        // sendCommentButton at the moment text changes, so assigning the field a few lines below
        // is enough as long as no text is set before then.
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(commentEdit.getText())) {
                    sendCommentButton.setEnabled(false);
                } else {
                    sendCommentButton.setEnabled(true);
                }
            }
        });
        sendCommentButton = (TextView) findViewById(R.id.tv_sendcomment);
        bottomCommentBar = findViewById(R.id.ll_bottom_comment);
        sendCommentButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_tab2_title);
        playNumText = (TextView) findViewById(R.id.tv_tab2_playnum);
        introText = (TextView) findViewById(R.id.tv_tab2_intro);
        commentCountText = (TextView) findViewById(R.id.tv_coment);
        shareCountText = (TextView) findViewById(R.id.tv_share);
        likeCountText = (TextView) findViewById(R.id.tv_zan);
        bottomLikeIcon = (ImageView) findViewById(R.id.iv_bottom_zan);
        bottomLikeIcon.setOnClickListener(this);

        findViewById(R.id.tv_coment).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_zan).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.tv_bottom_comment).setOnClickListener(this);
        findViewById(R.id.v_cancel).setOnClickListener(this);
        findViewById(R.id.btn_comment).setOnClickListener(this);
        findViewById(R.id.tv_query_hot).setOnClickListener(this);
        findViewById(R.id.tv_query_time).setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.processing));
        // The refresh layouts, comment list and popups are built before updateTabs, which toggles
        // the tab containers looked up above.
        initRefreshLayouts();
        initCommentList();
        initPopups(true);
        updateTabs();

        // Both values default to an empty string when nothing is stored. userId is sent with the
        // like, comment-list, new-comment and info requests.
        avatarUrl = SharedPrefs.getInstance(this).getString("avatar_url", "");
        userId = SharedPrefs.getInstance(this).getString("userId", "");

        ImageLoader2.getInstance().displayImage(avatarUrl, bottomAvatar);
    }

    private void initCommentList() {
        commentRecyclerView = (RecyclerView) findViewById(R.id.rv_commentlist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);// 设置 recyclerview 布局方式为竖直布局
        commentRecyclerView.setLayoutManager(layoutManager);
        commentRecyclerView.setNestedScrollingEnabled(false);
        // Item clicks go to likeComment with the adapter position, which indexes the same comments
        // list the adapter was last given.
        commentAdapter = new VideoComentAdapter(com.cn.tc.client.eetopin.R.layout.layout_item_videocomment, new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                likeComment(view, position);
            }
        });
        commentRecyclerView.setAdapter(commentAdapter);
    }

    private void initRefreshLayouts() {
        commentRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout_tab1);
        commentRefreshLayout.setEnableRefresh(true);
        commentRefreshLayout.setEnableLoadMore(true);
        commentRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts at page 1 and clears the no-more-data flag left by an
                // earlier short page, so load-more works again afterwards.
                pageIndex = 1;
                commentRefreshLayout.setNoMoreData(false);
                loadComments();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page to request is computed by AppUtils.getCurPage from how many comments
                // are already held and the page size.
                pageIndex = AppUtils.getCurPage(comments.size(), pageSize);
                loadComments();
            }
        });

        introRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout_tab2);
        introRefreshLayout.setEnableRefresh(true);
        // The intro tab only refreshes, which re-fetches video info without touching the player.
        // Load-more is off here, so the onLoadMore below is empty.
        introRefreshLayout.setEnableLoadMore(false);
        introRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadVideoInfo(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
    }

    private void initPopups(boolean isPortrait) {
        // Builds new share and report dialogs on each call. The orientation flag is passed to the
        // share dialog, and the report button inside the new menu is wired back to this activity's
        // onClick.
        sharePopup = new ShareDialog(this, isPortrait, shareItemListener);
        reportPopup = new MoreMenuDialog(this, R.layout.dialog_popwindow_btn);
        View button = reportPopup.getView(R.id.btn_jubao);
        button.setOnClickListener(this);
    }

    private void initPlayer() {
        playerView = (SuperPlayerView) findViewById(R.id.main_super_player_view);
        playerView.setViewType(0);
        playerView.setPlayerViewCallback(this);
        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
        // Gives the player a 16:9 box based on the screen width. For example, a width of 1080 px
        // gives 1080 * 9 / 16 = 607 px after integer division. The params object is changed in
        // place during onCreate.
        layoutParams.height = AppUtils.getScreenWidth(this) * 9 / 16;

        configPlayerGlobal();
    }

    private void configPlayerGlobal() {
        // This config object is a process-wide singleton, so these settings apply to every
        // SuperPlayerView that reads it, not only to this page.
        SuperPlayerGlobalConfig mGlobalConfig = SuperPlayerGlobalConfig.getInstance();
        // 开启悬浮窗播放
        mGlobalConfig.enableFloatWindow = true;
        // 设置悬浮窗的初始位置和宽高
        SuperPlayerGlobalConfig.TXRect rect = new SuperPlayerGlobalConfig.TXRect();
        rect.x = 0;
        rect.y = 0;
        rect.width = 810;
        rect.height = 540;
        mGlobalConfig.floatViewRect = rect;

        // 设置播放器缓存策略，缓存 5 个视频
        mGlobalConfig.enableHWAcceleration = true;
        mGlobalConfig.maxCacheItem = 5;

        //设置渲染模式，铺满或适应
        mGlobalConfig.renderMode = 1;
        //设置直播时移域名
        mGlobalConfig.playShiftDomain = "vcloudtimeshift.qcloud.com";
    }

    private void parseComments(String responseString) {
        // Called from the success path of loadComments, after the refresh indicator is closed. A
        // null parse result only ends the load-more footer and shows a network-error toast; the
        // held list is left unchanged.
        JSONObject response = DecryptionUtils.transtoObject(responseString);
        if (response == null) {
            commentRefreshLayout.finishLoadmore();
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(response);
        JSONArray bizObj = JsonUtils.getBIZOBJ_JSONArray(response);
        // A full page (for example 10 items with pageSize 10) means more may exist, so the footer
        // is simply closed. A short or missing page marks the end. If no load-more is running, the
        // flag is set directly; otherwise finishLoadMore is called with a 600 ms delay, success
        // set and no more data.
        if (bizObj != null && bizObj.length() >= pageSize) {
            commentRefreshLayout.finishLoadmore();
        } else {
            if (!commentRefreshLayout.isLoading()) {
                commentRefreshLayout.setNoMoreData(true);
            } else {
                commentRefreshLayout.finishLoadMore(600, true, true);
            }
        }

        // Items are applied only when the status code is 0 and the array exists. Otherwise the
        // server message is shown as a toast and the list stays as it was.
        if (status.getStatus_code() == 0 && bizObj != null) {
            // Page 1 replaces the list. This covers the initial load, pull-to-refresh, sort
            // changes and the refresh after posting a comment.
            if (pageIndex == 1) {
                comments.clear();
            }
            for (int i = 0; i < bizObj.length(); i++) {
                VideoComment item = new VideoComment(bizObj.optJSONObject(i));
                comments.add(item);
            }

            // Load-more is switched off while no comments are held at all, and back on as soon as
            // any exist.
            if (comments.size() == 0) {
                commentRefreshLayout.setEnableLoadMore(false);
            } else {
                commentRefreshLayout.setEnableLoadMore(true);
            }
            refreshCommentList();
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void setPlayerModel(VideoItem videoItem) {
        TXLiveBase.setConsoleEnabled(true);
        TXLiveBase.setLogLevel(1);
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();

        // appId is set only when present. Integer.valueOf throws NumberFormatException if the
        // string is not a whole number.
        if (!TextUtils.isEmpty(videoItem.getAppid())) {
            superPlayerModel.appId = Integer.valueOf(videoItem.getAppid());// 配置AppId
        }
        superPlayerModel.title = videoItem.getTitle();// 配置视频名称
        superPlayerModel.duration = videoItem.getDuration();// 配置视频时长

        // A file id takes precedence; the direct media URL is used only when no file id is given.
        if (!TextUtils.isEmpty(videoItem.getFile_id())) {
            SuperPlayerVideoId superPlayerVideoId = new SuperPlayerVideoId();
            superPlayerVideoId.fileId = videoItem.getFile_id();// 配置FileId播放
            superPlayerModel.videoId = superPlayerVideoId;
        } else {
            superPlayerModel.url = videoItem.getMedia_url();// 配置视频的播放源
        }
        playerView.setVideoModel(superPlayerModel);

    }


    private void refreshCommentList() {
        // An empty list shows the placeholder and hides the RecyclerView without calling setData.
        // Otherwise the whole list is handed to the adapter again.
        if (comments.size() <= 0) {
            noCommentView.setVisibility(View.VISIBLE);
            commentRecyclerView.setVisibility(View.GONE);
        } else {
            noCommentView.setVisibility(View.GONE);
            commentRecyclerView.setVisibility(View.VISIBLE);
            commentAdapter.setData(comments);
        }
    }

    /**
     * 点赞评论
     */
    private void likeComment(View view, final int position) {
        // Comments the user already liked are ignored, so a second tap sends nothing. On success
        // the flag and the count are updated locally (4 becomes 5) and the full list is
        // re-rendered without a re-fetch. position must still index the same comment when the
        // callback runs.
        if (comments.get(position).getSelf_like()) {
            return;
        }
        // A relative path appended to Configuration.HTTP_VIDEOHOST; every request on this page
        // uses that host.
        String URL = "VideoPlay/commentLike";
        HttpClient.request(this, Configuration.HTTP_VIDEOHOST + URL,
                RequestParams.commentLikeParams(userId, comments.get(position).getId()), new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String responseString) {
                        JSONObject response = DecryptionUtils.transtoObject(responseString);
                        if (response == null) {
                            EETOPINApplication.showToast2("网络错误！");
                            return;
                        }
                        JSONStatus status = JsonUtils.getStatus(response);
                        if (status.getStatus_code() == 0) {
                            comments.get(position).setSelf_like(true);
                            comments.get(position).setLike_num(comments.get(position).getLike_num() + 1);
                            refreshCommentList();
                        } else {
                            EETOPINApplication.showToast2(status.getError_msg());
                        }
                    }

                    // Transport failures of the like request produce no feedback.
                    @Override
                    public void onResponseFail(String responseString) {

                    }
                });
    }

    /**
     * 点赞视频
     */
    private void likeVideo(View view) {
        // Does nothing once the user has liked the video. It reads videoInfo, so it relies on
        // loadVideoInfo having succeeded first.
        if (videoInfo.getSelf_like()) {
            return;
        }
        String URL = "VideoPlay/videoLikeStep";
        HttpClient.request(this, Configuration.HTTP_VIDEOHOST + URL,
                RequestParams.videoLikeStepParams(userId, videoItem.getId(), "1"), new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String responseString) {
                        JSONObject response = DecryptionUtils.transtoObject(responseString);
                        if (response == null) {
                            EETOPINApplication.showToast2("网络错误！");
                            return;
                        }
                        JSONStatus status = JsonUtils.getStatus(response);
                        // The counters are bumped locally for immediate feedback.
                        // loadVideoInfo(false) then fetches the server values, which overwrite
                        // videoInfo when they arrive.
                        if (status.getStatus_code() == 0) {
                            videoInfo.setSelf_like(true);
                            videoInfo.setLike_num(videoInfo.getLike_num() + 1);
                            updateVideoInfoViews();
                            updateLikeState();
                            loadVideoInfo(false);
                        } else {
                            EETOPINApplication.showToast2(status.getError_msg());
                        }
                    }

                    @Override
                    public void onResponseFail(String responseString) {

                    }
                });
    }

    /**
     * 获取视频评论列表
     */
    private void loadComments() {
        // Uses the current sortType, pageIndex and pageSize fields, so callers set those first. On
        // failure both indicators are closed so no spinner stays visible. On success the refresh
        // is finished here and parseComments settles the load-more footer.
        String URL = "VideoPlay/commentList";
        HttpClient.request(this, Configuration.HTTP_VIDEOHOST + URL,
                RequestParams.commentListParams(userId, videoItem.getId(), sortType, "" + pageIndex, "" + pageSize), new ResponseCallback() {
                    @Override
                    public void onResponseFail(String responseString) {
                        commentRefreshLayout.finishLoadmore();
                        commentRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponseSuccess(String responseString) {
                        commentRefreshLayout.finishRefresh();
                        parseComments(responseString);
                    }
                });
    }

    /**
     * 获取视频信息
     */
    private void loadVideoInfo(final boolean isFirstLoad) {
        String URL = "VideoPlay/index";
        HttpClient.request(this, Configuration.HTTP_VIDEOHOST + URL,
                RequestParams.videoIndexParams(userId, videoItem.getId()), new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String responseString) {
                        // The intro tab's refresh indicator is closed on every outcome, including
                        // a response that fails to parse.
                        introRefreshLayout.finishRefresh();
                        JSONObject response = DecryptionUtils.transtoObject(responseString);
                        if (response == null) {
                            EETOPINApplication.showToast2("网络错误！");
                            return;
                        }
                        JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(response);
                        JSONStatus status = JsonUtils.getStatus(response);
                        if (status.getStatus_code() == 0 && bizObj != null) {
                            videoLayout.setVisibility(View.VISIBLE);
                            // Only the first load replaces videoItem with the server version,
                            // re-reads the cover and share fields from it, sends the play
                            // statistic, sets the player model and requests the first comment
                            // page. Later calls skip all of these.
                            if (isFirstLoad) {
                                videoItem = new VideoItem(bizObj);
                                loadCoverBackground(videoItem);
                                reportStatistic("play");
                                setPlayerModel(videoItem);
                                loadComments();
                            }
                            // Every successful call rebuilds videoInfo, so any earlier local
                            // counter bumps give way to the server numbers.
                            videoInfo = new VideoInfo(bizObj);
                            updateVideoInfoViews();
                        } else {
                            EETOPINApplication.showToast2(status.getError_msg());
                            // A non-zero status or a missing body switches the page to the error
                            // layout with a fixed message, in addition to the toast.
                            showErrorState("该视频已下架");
                        }
                    }

                    @Override
                    public void onResponseFail(String responseString) {
                        introRefreshLayout.finishRefresh();
                        // A transport failure shows the error layout using the raw failure string
                        // as its text.
                        showErrorState(responseString);
                    }
                });
    }

    private void updateTabs() {
        // Switching to the intro tab also refreshes its texts from the current videoInfo.
        if (tabIndex == 0) {
            commentTabButton.setSelect(true);
            introTabButton.setSelect(false);
            commentListTab.setVisibility(View.VISIBLE);
            introTab.setVisibility(View.GONE);
        } else {
            commentTabButton.setSelect(false);
            introTabButton.setSelect(true);
            commentListTab.setVisibility(View.GONE);
            introTab.setVisibility(View.VISIBLE);
            updateVideoInfoViews();
        }
    }

    private void updateVideoInfoViews() {
        // Both objects are needed, because the title comes from videoItem and the counts come from
        // videoInfo. Nothing is drawn until the first info load succeeds.
        if (videoItem == null || videoInfo == null) {
            return;
        }
        titleText.setText(videoItem.getTitle());
        playNumText.setText(AppUtils.formatNum(videoInfo.getPlay_num()) + " 播放");
        // 设置文字
        introText.setText(videoInfo.getIntro());

        // A zero count shows the plain label instead of a number. For example, a comment_num of 0
        // shows the comment label, while 1234 is shown as returned by AppUtils.formatNum.
        commentCountText.setText(videoInfo.getComment_num() == 0 ? "评论" : AppUtils.formatNum(videoInfo.getComment_num()));
        shareCountText.setText(videoInfo.getShare_num() == 0 ? "分享" : AppUtils.formatNum(videoInfo.getShare_num()));
        likeCountText.setText(videoInfo.getLike_num() == 0 ? "点赞" : AppUtils.formatNum(videoInfo.getLike_num()));
        updateLikeState();

    }

    private void updateLikeState() {
        // Mirrors the liked flag in four places: the count colour, the count's top drawable, the
        // bottom icon and the player's own UI. It reads videoInfo without a null check, so it runs
        // only after videoInfo is set.
        boolean selfLike = videoInfo.getSelf_like();

        likeCountText.setTextColor(getResources().getColor(selfLike ? R.color.color_A545E6 : R.color.color_333333));
        AppUtils.drawTop(this, likeCountText, selfLike ? R.drawable.zan_focused : R.drawable.zan);
        bottomLikeIcon.setImageResource(!selfLike ? R.drawable.zan : R.drawable.zan_focused);
        playerView.doUpdateUI(selfLike);
    }

    /**
     * 弹出或隐藏发评论输入框
     */
    private void toggleKeyboard(boolean show) {
        // showSoftInput needs commentEdit to hold focus, which the comment buttons in onClick
        // request first. Hiding the keyboard uses the field's window token instead.
        if (show) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(commentEdit, 0);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back://关闭当前页面
                finish();
                break;
            case R.id.v_cancel:
                // Cancelling hides the input bar and the keyboard but keeps any typed text.
                bottomCommentBar.setVisibility(View.INVISIBLE);
                toggleKeyboard(false);
                break;
            case R.id.tv_sendcomment:
                sendComment(v);
                break;
            case R.id.tv_bottom_comment:
            case R.id.btn_comment:
            case R.id.tv_coment:
                bottomCommentBar.setVisibility(View.VISIBLE);
                // The input is made focusable and focused before the keyboard is requested, so
                // showSoftInput has a focused target.
                commentEdit.setFocusable(true);
                commentEdit.setFocusableInTouchMode(true);
                commentEdit.requestFocus();
                toggleKeyboard(true);
                break;
            case R.id.tv_zan:
            case R.id.iv_bottom_zan:
                likeVideo(v);
                break;
            case R.id.iv_share:
            case R.id.tv_share:
                showSharePopup();
                break;
            case R.id.tv_tab1:
                tabIndex = 0;
                updateTabs();
                break;
            case R.id.tv_tab2:
                tabIndex = 1;
                updateTabs();
                break;
            case R.id.tv_query:
                queryPopup.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_query_pop:
                queryPopup.setVisibility(View.GONE);
                break;
            // Changing the sort restarts at page 1, so parseComments replaces the list instead of
            // appending the new order to the old one.
            case R.id.tv_query_hot:
                queryPopup.setVisibility(View.GONE);
                queryText.setText("按热度");
                sortType = sortByHot;
                pageIndex = 1;
                loadComments();
                break;
            case R.id.tv_query_time:
                queryPopup.setVisibility(View.GONE);
                queryText.setText("按时间");
                sortType = sortByTime;
                pageIndex = 1;
                loadComments();
                break;
            // This button lives in reportPopup and is wired in initPopups. The report screen
            // receives the video id and the fixed type "videoId".
            case R.id.btn_jubao:
                if (reportPopup != null) {
                    reportPopup.dismiss();
                }
                Intent reportIntent = new Intent(this, VideoReportActivity.class);
                reportIntent.putExtra("videoId", videoItem.getId());
                reportIntent.putExtra("type", "videoId");
                startActivity(reportIntent);
                break;
        }
    }

    /**
     * 发评论
     */
    private void sendComment(View v) {
        // Empty text is ignored; the send button is also disabled in that case. On success the
        // input is cleared and closed, the comment count is bumped locally and the info is
        // re-fetched. autoRefresh then fires the comment layout's onRefresh, which resets to page
        // 1 and reloads. A failed request leaves the typed text in place.
        String content = commentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String URL = "VideoPlay/makeComments";
        HttpClient.request(this, Configuration.HTTP_VIDEOHOST + URL,
                RequestParams.makeCommentsParams(videoItem.getId(), userId, content), new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String responseString) {
                        JSONObject response = DecryptionUtils.transtoObject(responseString);
                        if (response == null) {
                            EETOPINApplication.showToast2("网络错误！");
                            return;
                        }

                        JSONStatus status = JsonUtils.getStatus(response);
                        if (status.getStatus_code() == 0) {
                            commentEdit.setText(null);
                            bottomCommentBar.setVisibility(View.INVISIBLE);
                            toggleKeyboard(false);
                            videoInfo.setComment_num(videoInfo.getComment_num() + 1);
                            updateVideoInfoViews();
                            loadVideoInfo(false);
                            commentRefreshLayout.autoRefresh();
                        } else {
                            EETOPINApplication.showToast2(status.getError_msg());
                        }
                    }

                    @Override
                    public void onResponseFail(String responseString) {

                    }
                });
    }

    private void showSharePopup() {
        // Passes a granted policy result to MobSDK every time, before the dialog opens and so
        // before any ShareTask started from it.
        MobSDK.submitPolicyGrantResult(true, null);
        sharePopup.show();
    }

    /**
     * Sends a usage event for this video. It is called with "play" on the first info load and with
     * "share" after a successful share. Only errors surface, as toasts.
     */
    private void reportStatistic(String type) {
        String URL = "VideoPlay/statistic";
        HttpClient.request(this, Configuration.HTTP_VIDEOHOST + URL,
                RequestParams.statisticParams(videoItem.getId(), type), new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String responseString) {
                        JSONObject response = DecryptionUtils.transtoObject(responseString);
                        if (response == null) {
                            EETOPINApplication.showToast2("网络错误！");
                            return;
                        }

                        JSONStatus status = JsonUtils.getStatus(response);
                        if (status.getStatus_code() != 0) {
                            EETOPINApplication.showToast2(status.getError_msg());
                        }
                    }

                    @Override
                    public void onResponseFail(String responseString) {

                    }
                });
    }

    /**
     * Copies the share title, text, file URL and cover URL from the given item. It then loads the
     * cover as a bitmap and crops it around its centre to 16:9 for the player background.
     */
    private void loadCoverBackground(VideoItem videoItem) {

        shareTitle = videoItem.getTitle();
        shareContent = getResources().getString(R.string.share_content_video);
        shareFileUrl = videoItem.getFile_url();
        shareCoverUrl = videoItem.getCover_url();
        //获得视频封面
        Glide.with(this)
                .asBitmap()
                .load(videoItem.getCover_url())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        //做图片处理
                        if (null != resource) {
                            int w = resource.getWidth();
                            int h = resource.getHeight();
                            // Target height is width * 9 / 16. For a 1280x900 cover this gives
                            // 720, and because h is larger the crop starts at y (900 - 720) / 2 =
                            // 90 and is 1280x720. For a 1280x600 cover, w becomes 600 * 16 / 9 =
                            // 1066 and height becomes 600, giving a crop at x (1280 - 1066) / 2 =
                            // 107 that is 1066x600.
                            int height = w * 9 / 16;
                            if (h == height) {
                                playerView.setBackground(new BitmapDrawable(coverBitmap));
                            } else if (h > height) {
                                coverBitmap = ImageUtils.cutBitmap(resource, 0, (resource.getHeight() - height) / 2, w, height);
                            } else {
                                w = h * 16 / 9;
                                height = h;
                                coverBitmap = ImageUtils.cutBitmap(resource, (resource.getWidth() - w) / 2, 0, w, h);
                            }
                            // Whichever branch ran, this centred crop from the final w and height
                            // decides coverBitmap. For an exact 16:9 image it covers the whole
                            // bitmap.
                            coverBitmap = ImageUtils.cutBitmap(resource, (resource.getWidth() - w) / 2, (resource.getHeight() - height) / 2, w, height);
                            //设置播放器封面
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
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 调用 onPause 切后台
        if (playerView.getPlayMode() != 3) {
            playerView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 调用 onResume 切前台
        if (playerView.getPlayState() == 1) {
            playerView.onResume();
            if (playerView.getPlayMode() == 3) {
                playerView.requestPlayMode(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is always released, and also reset unless its mode is 3. Clearing and nulling
        // shareHandler drops any queued share messages, and because shareListener checks for null,
        // share callbacks that arrive after this do nothing.
        playerView.release();
        if (playerView.getPlayMode() != 3) {
            playerView.resetPlayer();
        }
        if (shareHandler != null) {
            shareHandler.removeCallbacksAndMessages(null);
            shareHandler = null;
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
        // Closing the float window or tapping the small-screen return button both end this
        // activity.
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
    public void onClickMore() {
        // The player's more button opens the report menu built in initPopups.
        reportPopup.show();
    }

    @Override
    public void onClickDanmu(boolean isOpen) {

    }

    @Override
    public void onSendDanmu(String s) {

    }

    @Override
    public void onZan(View view) {
        likeVideo(view);
    }

    @Override
    public void onShare(View view) {
        showSharePopup();
    }

    @Override
    public void onPlay() {
        // The loading indicator is shown when playback is requested and hidden on prepare or
        // error. onPrepare also replaces the cover background with black.
        ProgressUtils.getInstance().showLoading(this, true);
    }

    @Override
    public void onPrepare() {
        playerView.setBackgroundResource(R.color.black);
        ProgressUtils.getInstance().showLoading(this, false);
    }

    @Override
    public void onError() {
        ProgressUtils.getInstance().showLoading(this, false);
    }

    @Override
    public void onConfigurationChanged(@NonNull android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the popups for the new orientation and restyles the status bar: black with the
        // title-bar margin in portrait, and transparent with a zero margin otherwise.
        if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            initPopups(true);
            isPortrait = true;
            this.immersionBar.statusBarColor(R.color.black).init();
            ImmersionBar.setTitleBarMarginTop(this, findViewById(R.id.main_layout));
        } else {
            this.immersionBar.statusBarColor(R.color.transparent).init();
            ImmersionBar.setTitleBarMarginTop(this, 0, findViewById(R.id.main_layout));
            initPopups(false);
        }
    }

    @Override
    public void configImmersionBar(ImmersionBar bar) {
        bar.statusBarColor(R.color.black);
    }

    @Override
    public boolean isWhite() {
        return true;
    }

    @Override
    protected void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        // Whenever the keyboard closes, by any means, the comment bar is hidden too.
        if (!isShow && bottomCommentBar != null) {
            bottomCommentBar.setVisibility(View.INVISIBLE);
        }
    }

    private void showErrorState(String error) {
        // Switches to the full-screen error look: a light status bar with dark icons, and the
        // toolbar pushed down by the platform's status_bar_height dimension. The no-data layout is
        // then shown with the given text.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        toolbarLayout.setVisibility(View.VISIBLE);
        immersionBar.statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
        ImmersionBar.setTitleBarMarginTop(this, 0, findViewById(R.id.main_layout));
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 获取高度
        int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbarLayout.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        toolbarLayout.setLayoutParams(layoutParams);
        noDataView.setText(error);
        noDataMainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Takes five strings in this order: platform name, title, content, file URL and cover URL, as
     * passed by shareItemListener. The cover goes to one fixed temp file, either from coverBitmap
     * when it exists or by downloading the cover URL. Any failure leaves localPath empty and the
     * share proceeds without a local image. The result is always true, and share outcomes arrive
     * through shareListener instead.
     */
    class ShareTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {
            String platformToShare = strings[0];
            String shareTitle = strings[1];
            String shareContent = strings[2];
            String shareFile = strings[3];
            String shareCover = strings[4];
            String localPath = "";

            if (!TextUtils.isEmpty(shareCover)) {
                localPath = Configuration.pic_dir + "downloadtmp.jpg";
                if (coverBitmap == null) {
                    if (!AppUtils.downloadFile(shareCover, localPath)) {
                        localPath = "";
                    }
                } else {
                    if (!AppUtils.saveBmpToFile(coverBitmap, localPath)) {
                        localPath = "";
                    }

                }
            }

            // Weibo receives no content text, while both WeChat targets get the local image path
            // and the cover URL. A name matching none of the three shares nothing.
            if (platformToShare.equals(Wechat.NAME)) {
                ShareUtils.shareWeiChat(shareTitle, shareContent, shareFile, localPath, shareCover, shareListener);
            } else if (platformToShare.equals(WechatMoments.NAME)) {
                ShareUtils.shareWeiChatMoments(shareTitle, shareContent, shareFile, localPath, shareCover, shareListener);
            } else if (platformToShare.equals(SinaWeibo.NAME)) {
                ShareUtils.shareSinaWeibo(shareTitle, shareFile, localPath, shareListener);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog stays visible while the
            // cover is prepared; onPostExecute closes it.
            progressDialog.show();
        }
    }

    InputFilter emojiFilter = new InputFilter() {

        // Matches surrogate pairs whose high half is D83C or D83D, and any character from U+2600
        // to U+27FF.
        Pattern emojiPattern = Pattern.compile("[\ud83c\udc00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emojiPattern.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(VideoDetailActivity.this, "不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };

    private final int MSG_SHARE_OK = 7;
    private final int MSG_SHARE_ERROR = 8;
    private final int MSG_SHARE_CANCEL = 9;
    /**
     * Created on the thread that constructs the activity, so messages posted from shareListener
     * are handled there. The OK branch sends a share statistic, bumps the share count locally and
     * re-fetches the info.
     */
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHARE_OK:
                    String text = "分享成功 ";
                    Toast.makeText(VideoDetailActivity.this, text, Toast.LENGTH_LONG).show();
                    reportStatistic("share");
                    videoInfo.setShare_num(videoInfo.getShare_num() + 1);
                    updateVideoInfoViews();
                    loadVideoInfo(false);
                    break;
                case MSG_SHARE_ERROR:
                    Object object = msg.obj;
                    // The error text is chosen by the exception's simple class name: both
                    // WeChat-specific names get the client-unavailable message, and anything else
                    // gets the generic failure message.
                    if ("WechatClientNotExistException".equals(object.getClass().getSimpleName())) {
                        text = getResources().getString(R.string.wechat_client_inavailable);
                    } else if ("WechatTimelineNotSupportedException".equals(object.getClass().getSimpleName())) {
                        text = getResources().getString(R.string.wechat_client_inavailable);
                    } else {
                        text = getResources().getString(R.string.share_failed);
                    }
                    Toast.makeText(VideoDetailActivity.this, text, Toast.LENGTH_LONG).show();
                    break;

                case MSG_SHARE_CANCEL:
                    Toast.makeText(VideoDetailActivity.this, "分享取消", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Each callback wraps its result in a Message and posts it to shareHandler. It reads the field
     * once into a local, so a handler nulled by onDestroy causes the post to be skipped.
     */
    private PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            // 分享成功的回调
            Message msg = new Message();
            msg.what = MSG_SHARE_OK;
            msg.obj = platform;
            Handler handler = shareHandler;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // 分享失败的回调
            t.printStackTrace();
            Message msg = new Message();
            msg.what = MSG_SHARE_ERROR;
            msg.obj = t;
            Handler handler = shareHandler;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            // 分享取消的回调
            Message msg = new Message();
            msg.what = MSG_SHARE_CANCEL;
            msg.obj = platform;
            Handler handler = shareHandler;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    };

    private ShareAdapter.OnItemClickListener shareItemListener = new ShareAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int pos) {
            // Positions 0, 1 and 2 are WeChat chat, WeChat moments and Sina Weibo, in that order;
            // other positions do nothing. Each one dismisses the dialog and starts a new ShareTask
            // with the current share fields.
            switch (pos) {
                case 0:
                    if (sharePopup != null) {
                        sharePopup.dismiss();
                    }
                    new ShareTask().execute(Wechat.NAME, shareTitle, shareContent, shareFileUrl, shareCoverUrl);
                    break;
                case 1:
                    if (sharePopup != null) {
                        sharePopup.dismiss();
                    }
                    new ShareTask().execute(WechatMoments.NAME, shareTitle, shareContent, shareFileUrl, shareCoverUrl);
                    break;
                case 2:
                    if (sharePopup != null) {
                        sharePopup.dismiss();
                    }
                    new ShareTask().execute(SinaWeibo.NAME, shareTitle, shareContent, shareFileUrl, shareCoverUrl);
                    break;

            }
        }
    };


}

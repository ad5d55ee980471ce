/*
 * Shows one topic's detail screen: a header with author, time, participant and praise counts, a
 * WebView with the topic body, a grid of praising users' avatars and a paged comment list, all
 * inside a pull-to-refresh layout. onCreate runs initView, initData, initMoreWindow and the
 * receiver registration in that order, because initData uses the views and loading dialog built by
 * initView, and initMoreWindow reads the topic and fromPage set by initData. Network callbacks
 * parse replies and post numbered messages to the field handler, whose cases stop the refresh
 * indicators and redraw through refreshTopicView. Praising, commenting and deleting change the
 * local Topic and comment list first and only then report to the server. Sharing goes through
 * ShareSDK; its results return through handleMessage and can lead to a red packet request and a
 * result popup.
 */
package com.cn.tc.client.eetopin.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.ShareAdapter;
import com.cn.tc.client.eetopin.adapter.CommentListAdapter;
import com.cn.tc.client.eetopin.adapter.AvatarGridAdapter;
import com.cn.tc.client.eetopin.custom.MyListView;
import com.cn.tc.client.eetopin.custom.NoScrollGridView;
import com.cn.tc.client.eetopin.custom.SharePopupWindow;
import com.cn.tc.client.eetopin.custom.LoadingDialog2;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.entity.TopicComment;
import com.cn.tc.client.eetopin.entity.TopicCommentList;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.callback.ItemActionListener;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ShareUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.cn.tc.client.eetopin.utils.Utility;
import com.mellanix.base.utils.Configuration;
import com.mob.tools.utils.UIHandler;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.im.chat.ChatHelper;
import com.cn.tc.client.eetopin.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版话题详情
 */
public class NewTopicDetailActivity extends TitleBarActivity implements
        android.view.View.OnLongClickListener, Handler.Callback {

    /**
     * Pull-to-refresh container: pulling down reloads the topic detail, and load-more fetches the
     * next comment page (see initView).
     */
    private RefreshLayout refreshLayout;
    private ImageView headImage, zanIcon, contentImage;
    private TextView shotNameText, timeText, noCommentText;
    private TextView zanNumText, commentNumText, attendNumText;
    private WebView webView;
    private LoadingDialog2 loadingDialog;
    private MyListView commentListView;
    private CommentListAdapter commentAdapter;
    /**
     * moreWindow is the title-bar menu built by initMoreWindow; shareWindow is the red packet
     * result popup, created on the first showShareResult call.
     */
    private PopupWindow moreWindow, shareWindow = null;
    private ProgressBar progressBar;
    private ScrollView scrollView;
    private View praiseLayout;
    private NoScrollGridView zanGrid;
    private AvatarGridAdapter praiseAdapter;
    /**
     * Avatar URLs shown in zanGrid, in the same order as topic.getPraiseUserInfoList(), with the
     * literal entry "more" as the last cell when the list is shortened; onPraiseUserClick relies
     * on that shared order to map a cell to a user.
     */
    private ArrayList<String> praiseAvatars;

    private Topic topic = null;// 当前显示的话题
    /**
     * Index of the topic in the calling list, passed back by finishWithResult; it stays -1 when
     * the activity was opened with only a topic id.
     */
    private int position = -1;

    /**
     * Must be set: initData and finishWithResult call equals on it directly.
     */
    private String action;// 本Activity关联的Action
    /**
     * shareTitle and shareContent are filled by shareTopic and shareUrl by loadTopicUrl; all three
     * are passed as ShareTask arguments or as Sina Weibo extras.
     */
    private String shareContent, shareTitle, shareUrl;
    /**
     * Comments currently displayed, with locally added ones first. A detail load replaces the
     * list, load-more appends to it, and addComment and the delete dialog edit it in place.
     */
    private ArrayList<TopicComment> comments = new ArrayList<>();
    /**
     * Wrapper that is set back into the topic whenever comments change; onCommentListResponse
     * replaces it with just the latest page before addComment or a delete refills it with the full
     * list.
     */
    private TopicCommentList topicCommentList;
    private TopicComment replyComment;// 回复评论时临时保存被回复的评论
    /**
     * Last requested comment page, recomputed from comments.size() on each load-more.
     */
    private int page = 1;
    /**
     * topicId starts empty, is set from the intent or the passed topic, and is overwritten by
     * loadComments with the loaded topic's id.
     */
    private String userId, entId, topicId = "";
    private SharedPrefs prefs;
    private String detailUrl;
    /**
     * Set true only in finishWithResult; after that the WebView callbacks stop touching the
     * loading dialog and JavaScript dialogs are swallowed.
     */
    private boolean pageFinished = false;
    /**
     * Image URL used for shares; shareTopic replaces it with the topic's first image when one
     * exists.
     */
    private String shareImageUrl = "http://static.example/img/logo.png";

    /**
     * Card and account values read from preferences in initData and sent with the red packet
     * request; amount comes from the passed-in topic instead.
     */
    private String cardId, bindNumber, cardNo;
    private String globalUserId, amount;
    /**
     * Enterprise id of the loaded topic, set in loadTopicUrl and used by the share statistic, the
     * Weibo share extras and the share toast text.
     */
    private String topicEntId;
    /**
     * Set by showShareResult after any red packet attempt; showMoreMenu then withdraws the red
     * packet offer, and finishWithResult returns it as isshared.
     */
    private boolean shared;
    /**
     * Intent flag; when true, both the red packet offer and the hiding of attendNumText are
     * skipped.
     */
    private boolean fromTopicFlag;
    /**
     * True while the current more-menu offers a red packet; a successful WeChat share or an OK
     * result from the Weibo screen then requests one.
     */
    private boolean hasRedPacket;
    /**
     * Caller name passed in the intent; the favorite row is hidden when it is
     * MyCollTopicListActivity.
     */
    private String fromPage;
    /**
     * The share platform picker currently shown; each platform choice dismisses it first.
     */
    private SharePopupWindow shareWindowHolder;
    /**
     * Registered in onCreate and unregistered in onDestroy; it fills in the server id of the
     * comment added last.
     */
    private BroadcastReceiver commentReceiver = new ShareResultReceiver();

    /**
     * Card status from preferences; -1 is the default when the key is absent, and -1, 1, 2 and 3
     * all block the red packet share in initMoreWindow.
     */
    private int cardStatus = -1;

    /**
     * 点赞头像列表的点击监听
     */

    public ItemActionListener praiseItemListener = new ItemActionListener() {

        @Override
        public void onItemClick(int position){

            // A cell is handled only when the user has a non-empty entId other than "0", except
            // that the "more" cell always works.
            if((!TextUtils.isEmpty(entId) && ! "0".equals(entId)) || "more".equals(praiseAvatars.get(position))){
                onPraiseUserClick(position);
            }

        }

        @Override
        public void onItemLongClick(Object obj) {

        }
    };

    /**
     * Handles comment rows: a tap opens the reply editor, and a long press offers copy and, for
     * the user's own comments, delete.
     */
    public ItemActionListener commentItemListener = new ItemActionListener() {
        @Override
        public void onItemClick(int position) {
            replyToComment(position);
        }

        @Override
        public void onItemLongClick(Object obj) {
            // The adapter passes a plain Object; anything that is not a TopicComment is ignored.
            if (!(obj instanceof TopicComment)) {
                return;
            }

            TopicComment comment = (TopicComment) obj;
            String[] items = new String[]{"复制"};
            final String content = comment.getContent();
            // Delete is offered only when the comment's author is the current user, so the
            // switch's index 1 exists only in that case.
            if (comment.getUser_id().equals(userId)) {
                items = new String[]{"复制", "删除"};
            }
            AlertDialog.Builder ab = new AlertDialog.Builder(NewTopicDetailActivity.this);
            final TopicComment comm = comment;
            ab.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            AppUtils.copy(NewTopicDetailActivity.this, content);
                            break;
                        case 1:// 删除评论
                            // The list, the topic's comment count and the view are updated first;
                            // the server call follows, and its outcome is reported through handler
                            // codes 4, 2 or 11.
                            comments.remove(comm);
                            topicCommentList.setCommentList(comments);
                            topic.setCommentList(topicCommentList);
                            topic.setComment_num(topic.getComment_num() - 1);
                            refreshTopicView();
                            // 提交后台
                            deleteComment(comm.getCmt_id());
                            break;
                    }
                }
            });
            ab.show();

        }
    };

    /**
     * Set when the WebView reports a load error; onProgressChanged then keeps the page hidden at
     * full progress, and a pull-down refresh clears it.
     */
    private boolean webError = false;

    /**
     * Optimistic praise: counts and icon change first, then the request goes to user/topicPraise;
     * a network failure here, or a null reply or non-zero status in onPraiseResponse, takes the
     * praise back.
     */
    private void praiseTopic(final Topic item) {
        // 如果是自己的话题，不需要点赞
        String userId = EETOPINApplication.sharedPrefs.getString("userId", "-1");
        if (item != null && userId.equals(item.getUser_id())) {
            Toast.makeText(NewTopicDetailActivity.this, "不能赞自己的话题", Toast.LENGTH_SHORT).show();
            return;
        }

        // 如果话题已经点赞过，就不用再点了
        boolean flag = item != null && item.getIs_praise() == 1;
        if (flag) {
            Toast.makeText(NewTopicDetailActivity.this, "已经赞过此话题", Toast.LENGTH_SHORT).show();
            return;
        }

        // 点赞，并显示
        item.setPraise_num(item.getPraise_num() + 1);
        item.setIs_praise(1);
        // 如果之前没有评论，点赞后会加入参与人数
        if (item.getIs_comment() == 0) {
            item.setParticipant_num(item.getParticipant_num() + 1);
        }
        refreshTopicView();
        // 提交后台
        HashMap params = RequestParams.buildTopicPraiseParams(userId,item.getTopic_id());
        HttpClient.post(Configuration.HTTP_HOST + "user/topicPraise", params,new ResponseCallback() {

            @Override
            public void onResponseFail(String resp) {
                // 出错了，赞数量换回
                item.setIs_praise(0);
                item.setPraise_num(item.getPraise_num() - 1);
                refreshTopicView();
            }

            @Override
            public void onResponseSuccess(String resp) {
                onPraiseResponse(resp);
            }
        });//end of ResponseCallback
    }

    /**
     * Only broadcasts from senders holding the app's custom permission are delivered;
     * ShareResultReceiver handles them.
     */
    private void registerCommentReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SEND_COMMENT_SUCCESSFUL");
        registerReceiver(commentReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    /**
     * Callback for the Messages posted by platformListener: arg1 is the outcome (1 done, 2 error,
     * 3 cancelled), arg2 the ShareSDK action and obj the platform or the throwable. It hides the
     * loading shown by ShareTask and toasts a text chosen per outcome; the text from
     * actionToString survives only for an arg1 outside 1 to 3.
     */
    @Override
    public boolean handleMessage(Message msg) {
        EETOPINApplication.getInstance().showLoading2(this, false);
        String info = ShareUtils.actionToString(msg.arg2);
        switch (msg.arg1) {
            case 1: // 成功的
            {
                // For this one topicEntId the toast adds a points line. Success also reports the
                // share statistic and, while a red packet is offered, requests one.
                if (topicEntId.equals("25027")) {
                    info = " 分享成功 " + ", 积分+1";
                } else {
                    info = " 分享成功 ";
                }
                reportShareStat();
                if (hasRedPacket) {
                    addRedPacket();
                }
            }
            break;
            case 2: // 失败的
            {
                // The error is recognised by the throwable's simple class name: the missing-WeChat
                // and unsupported-Moments cases get the client-unavailable text, and any other
                // error gets the generic failure text.
                if ("WechatClientNotExistException".equals(msg.obj
                        .getClass().getSimpleName())) {// 微信客户端不存在
                    info = getResources().getString(
                            R.string.wechat_client_inavailable);
                } else if ("WechatTimelineNotSupportedException".equals(msg.obj
                        .getClass().getSimpleName())) {// 微信朋友圈客户端不存在
                    info = getResources().getString(
                            R.string.wechat_client_inavailable);
                } else {
                    info = getResources()
                            .getString(R.string.share_failed);
                }
            }
            break;
            case 3: // 取消的
            {
                info = " 分享取消 ";
            }
            break;
        }
        EETOPINApplication.showToast2(info);
        return false;
    }

    private void addRedPacket() {
        // Requests a red packet for the current topic with the card values read in initData;
        // onRedPacketResponse turns the reply into handler code 12 or 13, and a network failure
        // shows nothing.
        final HashMap params = RequestParams.buildAddRedPacketParams(topic.getEnt_id(),topic.getTopic_id(), 1, cardId, globalUserId,bindNumber, amount, cardNo);

        HttpClient.postWithContext(NewTopicDetailActivity.this, Configuration.HTTP_HOST + "redpacket/addEntRedpacket", params, new ResponseCallback() {

            @Override
            public void onResponseSuccess(String resp) {
                onRedPacketResponse(resp);
            }

            @Override
            public void onResponseFail(String resp) {

            }
        });
    }

    CountDownTimer toastTimer = new CountDownTimer(2000, 100) {
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            shareWindow.dismiss();
        }
    };
    private ShareAdapter.OnItemClickListener shareListener =  new ShareAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            // Positions follow the SharePopupWindow entries; each branch dismisses the picker
            // before sharing.
            switch (position) {
                case 0:// 微信好友
                    if (shareWindowHolder != null) {
                        shareWindowHolder.dismiss();
                    }
                    // ShareTask arguments are, in order: platform type, title, content, link URL
                    // and image URL.
                    new ShareTask().execute("WeiChat",shareTitle,shareContent,shareUrl,shareImageUrl);
                    break;
                case 1:// 微信朋友圈
                    if (shareWindowHolder != null) {
                        shareWindowHolder.dismiss();
                    }
                    new ShareTask().execute("WeiChatMoments",shareTitle,shareContent,shareUrl,shareImageUrl);
                    break;
                case 2:// 新浪微博
                    if (shareWindowHolder != null) {
                        shareWindowHolder.dismiss();
                    }
                    // Weibo sharing runs in its own activity under request code 15; the topic id
                    // is left in prefs for it, and onActivityResult requests the red packet when
                    // it returns RESULT_OK.
                    EETOPINApplication.sharedPrefs.putString("topic_id", topic.getTopic_id());
                    Intent weiboIntent = new Intent(NewTopicDetailActivity.this,SendSinaweiboShareActivity.class);
                    weiboIntent.putExtra("PARAMS_SINA_WEIBO_SHARE_CONTENT",shareContent);
                    weiboIntent.putExtra("PARAMS_SINA_WEIBO_SHARE_TITLE",shareTitle);
                    weiboIntent.putExtra("PARAMS_SINA_WEIBO_SHARE_URL",shareUrl);
                    weiboIntent.putExtra("PARAMS_QQZONE_NET_URL",shareImageUrl);
                    weiboIntent.putExtra("topic_ent_id", topicEntId);

                    startActivityForResult(weiboIntent, 15);

                    break;

            }

        }
    };
    /**
     * Downloads the share image and then starts the WeChat share off the UI thread; the share
     * outcome arrives through platformListener, not through the Boolean result.
     */
    class ShareTask extends AsyncTask<String,Integer,Boolean>{

        @Override
        protected Boolean doInBackground(String... params) {
            // Every share downloads to this same fixed path; if the download fails, an empty local
            // path is passed and the share relies on the image URL alone.
            String imagePath= Configuration.pic_dir + "share.png";
            boolean  fileExists = AppUtils.downloadFile(params[4], imagePath);
            String type = params[0];
           // Only the two type strings sent by shareListener start a share; any other type just
           // downloads the image.
           if(type.equals("WeiChatMoments")){
               if(fileExists){
                   ShareUtils.shareWeiChatMoments(params[1],params[2],params[3],imagePath,params[4],platformListener);
               }else{
                   ShareUtils.shareWeiChatMoments(params[1],params[2],params[3],"",params[4],platformListener);
               }
           }
            if(type.equals("WeiChat")){
                if(fileExists){
                    ShareUtils.shareWeiChat(params[1],params[2],params[3],imagePath,params[4],platformListener);
                }else{
                    ShareUtils.shareWeiChat(params[1],params[2],params[3],"",params[4],platformListener);
                }
            }

            return fileExists;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Hides the loading shown in onPreExecute; handleMessage hides it again when the
            // platform reports back.
            EETOPINApplication.getInstance().showLoading2(NewTopicDetailActivity.this, false);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            EETOPINApplication.getInstance().showLoading2(NewTopicDetailActivity.this, true);

        }
    }
    /**
     * Turns ShareSDK callbacks into Messages sent through UIHandler to this activity's
     * handleMessage, with arg1 set to the 1, 2 or 3 codes that switch reads.
     */
    private PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
            Message msg = new Message();
            msg.arg1 = 1;
            msg.arg2 = i;
            msg.obj = platform;
            UIHandler.sendMessage(msg, NewTopicDetailActivity.this);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
            Message msg = new Message();
            msg.arg1 = 2;
            msg.arg2 = i;
            msg.obj = throwable;
            UIHandler.sendMessage(msg, NewTopicDetailActivity.this);

        }

        @Override
        public void onCancel(Platform platform, int i) {
            Message msg = new Message();
            msg.arg1 = 3;
            msg.arg2 = i;
            msg.obj = platform;

            UIHandler.sendMessage(msg, NewTopicDetailActivity.this);

        }
    };

    /**
     * 显示评论列表的处理器<br>
     * 评论的内容存储对象如果为空，则显示 无评论，<br>
     * 如果为网络错误，则显示错误提示
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Codes: 0 topic loaded, 1 detail error text, 2 delete error text, 4 optional toast, 5
            // comment page appended, 7 comment load failed, 11 silent failure, 12 red packet won
            // with its amount, 13 red packet unavailable. Codes 0, 1, 2, 5, 7 and 11 all end the
            // refresh and load-more animations and hide the dialog and progress bar.
            switch (msg.what) {
                case 0:
                    refreshTopicView();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    loadingDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    break;
                case 1:
                    Toast.makeText(NewTopicDetailActivity.this,msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    loadingDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    break;
                case 2:
                    Toast.makeText(NewTopicDetailActivity.this,msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    loadingDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    break;
                case 4:
                    if (msg.obj != null) {
                        Toast.makeText(NewTopicDetailActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5:
                    refreshTopicView();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    loadingDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    break;
                case 7:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    loadingDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    // Code 7 comes from both a failed comment request and a non-zero status, and
                    // in both cases it shows the no-comment text and a count of "0" when no
                    // comments are held.
                    if (comments.isEmpty()) {
                        noCommentText.setVisibility(View.VISIBLE);
                        commentNumText.setText("0");
                    }
                    break;
                case 11:
                    loadingDialog.dismiss();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    progressBar.setVisibility(View.GONE);
                    break;
                case 12:
                    showShareResult(true, msg.obj);
                    break;
                case 13:
                    showShareResult(false, null);
                    break;
            }
        }
    };

    protected void onPraiseResponse(String result) {
        // Status 0 puts the user's avatar at the front of the praise grid; a null reply or any
        // other status undoes the +1 and the praised flag set in praiseTopic.
        boolean success = false;
        if(result!=null){
            JSONObject resultObject = DecryptionUtils.transtoObject(result);
            success = JsonUtils.getStatus(resultObject).getStatus_code() == 0;
            if(success){
                addSelfToPraiseList();
                return;
            }
        }
        // 出错了，赞数量换回
        topic.setIs_praise(0);
        topic.setPraise_num(topic.getPraise_num() - 1);
        refreshTopicView();

    }

    /**
     * 分享统计上报的返回处理
     */
    protected void onShareStatResponse(String result) {
        // Both outcomes post code 4: on success obj is null so no toast shows, otherwise the
        // server's error text is toasted. A null reply posts nothing.
        Message msg = handler.obtainMessage();
        if (result != null) {
            JSONStatus status = JsonUtils.getStatus(DecryptionUtils.transtoObject(result));
            if (status.getStatus_code() == 0) {
                msg.what = 4;
                msg.obj = null;
                handler.sendMessage(msg);
            } else {
                msg.what = 4;
                msg.obj = status.getError_msg();
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * 话题详情的返回处理
     */
    protected void onTopicDetailResponse(String response,
                                         boolean preRequestSuccess) {
        // Status 0 with a BIZOBJ array builds a new Topic from its first element and replaces the
        // comments; status 0 without the array, or a JSON error, posts 11; any other status posts
        // 1 with the server's text.
        Message msg = handler.obtainMessage();

        // An unparseable reply only toasts; no handler message is sent.
        JSONObject resultObject = DecryptionUtils
                .transtoObject(response);
        if (resultObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(resultObject);
        if (status.getStatus_code() == 0) {
            JSONArray pinoutArray;
            try {
                pinoutArray = JsonUtils.getBIZOBJ_JSONArray(resultObject);
                if (null != pinoutArray) {
                    // 只传入话题id时此前还没有话题对象
                    boolean hadTopic = topic != null;
                    // Keeps red_status from the previous local Topic, so a "1" set by showMoreMenu
                    // after a share survives a refresh instead of taking the server's value.
                    String redStatus = hadTopic ? topic.getRed_status() : null;
                    topic = new Topic(pinoutArray.getJSONObject(0));
                    if (hadTopic) {
                        topic.setRed_status(redStatus);
                    }
                    // The topic's embedded comments replace the list, so a refresh drops pages
                    // added by load-more.
                    comments.clear();

                    comments.addAll(topic.getCommentList().getCommentList());
                    handler.sendEmptyMessage(0);
                    // True only on the id-only entry path, where the page URL could not be built
                    // before a Topic existed.
                    if (preRequestSuccess) {
                        loadTopicUrl();
                    }
                } else {
                    handler.sendEmptyMessage(11);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(11);
            }

        } else {
            msg.what = 1;
            msg.obj = status.getError_msg();
            handler.sendMessage(msg);
        }
    }

    protected void onFavoriteResponse(String result) {

        // Only toasts: a network error, success, or the server's error text.
        JSONObject resultObject = DecryptionUtils
                .transtoObject(result);
        if (resultObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(resultObject);
        if (status.getStatus_code() == 0) {
            EETOPINApplication.showToast2("收藏成功！");
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    protected void onRedPacketResponse(String resp) {
        // Code 12 needs both status 0 and a BIZOBJ object, whose amount string becomes the popup
        // text; anything else, including status 0 with no BIZOBJ, posts 13.
        JSONObject resultObject = DecryptionUtils
                .transtoObject(resp);
        if (resultObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(resultObject);
        JSONObject obj = JsonUtils.getBIZOBJ_JSONObject(resultObject);

        Message msg = handler.obtainMessage();
        if (obj != null && status.getStatus_code() == 0) {
            msg.what = 12;
            msg.obj = obj.optString("amount");
            handler.sendMessage(msg);
        } else {
            msg.what = 13;
            handler.sendMessage(msg);
        }
    }

    private void showMoreMenu() {
        // After a red packet attempt the offer is withdrawn: red_status "1" makes initMoreWindow
        // skip the red packet label, so the rebuilt window offers a plain share and hasRedPacket
        // stays false.
        if (shared) {
            hasRedPacket = false;
            topic.setRed_status("1");
            initMoreWindow();
        }
        moreWindow.showAtLocation((View) findViewById(R.id.topic_main_layout),
                Gravity.BOTTOM, 0, 0);

    }

    private void shareTopic() {
        if (topic == null) {
            return;
        }
        String _shareTitle = topic.getContent();

        // The assignment inside the condition also sets shareTitle, which is sent as the share
        // title even when empty; the share text is the title when present, otherwise the topic
        // body.
        if (!TextUtils.isEmpty(shareTitle = topic.getTitle())) {// 有标题时用标题作为分享内容
            _shareTitle = "" + shareTitle;
        }

        // Long text is cut to 120 characters: e.g. a 150-character title becomes its first 117
        // characters plus "...".
        if (_shareTitle != null && _shareTitle.length() > 120) {
            shareContent = _shareTitle.substring(0, 117) + "...";
        } else {
            shareContent = _shareTitle;
        }
        // Only the first comma-separated image is used; an empty first entry keeps the current
        // shareImageUrl.
        if (topic.getImages() != null) {
            String[] urls = topic.getImages().split(",");

            String url = urls[0];
            if (!TextUtils.isEmpty(url)) {
                shareImageUrl = url;
            }
        }
        shareWindowHolder = new SharePopupWindow(this, shareListener);
        //       显示分享弹框
        shareWindowHolder.showAtLocation((View) findViewById(R.id.topic_main_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void initData() {

        // Reads user and card values from prefs, then branches on the intent action. The two list
        // actions bring a full serialized Topic, so the page URL loads at once and the detail
        // refresh runs with preRequestSuccess false; the id-only action waits for the detail
        // before loading the page. Any other action loads nothing.
        prefs = SharedPrefs.getInstance("sharedpref", this);
        userId = EETOPINApplication.sharedPrefs.getString("userId", "");
        entId = EETOPINApplication.sharedPrefs.getString("ent_id", "");

        globalUserId = prefs.getString("global_user_id", "0");
        bindNumber = prefs.getString("bind_number", "00000000000");
        cardId = prefs.getString("id", "0");
        cardStatus = prefs.getInt("TCCARD_STATUS", -1);
        cardNo = prefs.getString("TCCARD_NO", "");

        topicCommentList = new TopicCommentList();

        action = getIntent().getAction();
        if (action.equals("action_gallery_to_detail")
                || action
                .equals("action_tpoic_list_to_detail")) {
            // 从广场或话题列表进入，带有完整的话题对象
            topic = (Topic) getIntent().getSerializableExtra("object");
            position = getIntent().getIntExtra("position", 0);
            fromPage = getIntent().getStringExtra("from");
            fromTopicFlag = getIntent().getBooleanExtra("topic", false);
            topicId = topic.getTopic_id();
            amount = topic.getAmount();

            loadingDialog.show();// 第一次，从网络请求加载
            loadTopicUrl();
            loadTopicDetail(topic.getTopic_id(), false);

            // With red packets enabled and some still left, and the topic flag off, the
            // participant count is hidden.
            if (!fromTopicFlag && topic.getIs_enable_red_packet().equals("1")
                    && !topic.getRed_packet_number().equals("0")) {
                attendNumText.setVisibility(View.GONE);
            }
        } else if (action
                .equals("action_tpoic_to_detail")) {
            // 只传入话题id
            topicId = getIntent().getStringExtra(
                    "intent_param_tpoic_id");
            loadingDialog.show();// 第一次，从网络请求加载
            loadTopicDetail(topicId, true);
        }
        // Renders whatever topic is held now; on the id-only path topic is still null, so this
        // returns at once.
        refreshTopicView();

    }

    private void setupPraiseAdapter(){
        // The adapter is given the praiseAvatars list itself; refreshPraiseList and
        // onPraiseUserClick change that list and then notify the adapter.
        if(praiseAvatars == null){
            praiseAvatars = new ArrayList<String>();
        }
        praiseAdapter = new AvatarGridAdapter(this,praiseAvatars,praiseItemListener, scrollView);
        zanGrid.setAdapter(praiseAdapter);
    }

    private void initMoreWindow() {

        // Builds the bottom menu with chat, share, favorite and cancel rows and stores it in
        // moreWindow; showMoreMenu rebuilds it after a share. hasRedPacket is set true only here,
        // when the topic offers an unclaimed red packet.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.topic_more_popwindow_dialog,
                null, false);
        TextView textView1 = (TextView) view.findViewById(R.id.txt_share);

        LinearLayout lv_coll = (LinearLayout) view.findViewById(R.id.lv_coll);
        TextView textView2 = (TextView) view.findViewById(R.id.txt_coll);

        if (!TextUtils.isEmpty(fromPage)
                && fromPage.equals("MyCollTopicListActivity")) {
            lv_coll.setVisibility(View.GONE);
        }

        // Requires all of: a loaded topic, fromTopicFlag false, red packets enabled, red_status
        // "0", and a packet count other than "0".
        if (topic != null && !fromTopicFlag && topic.getIs_enable_red_packet().equals("1")
                && topic.getRed_status().equals("0")
                && !topic.getRed_packet_number().equals("0")) {
            textView1.setText("分享赢红包");
            hasRedPacket = true;
        }
        TextView textView5 = (TextView) view.findViewById(R.id.txt_cancel);

        view.findViewById(R.id.txt_chat).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissPopup(moreWindow);
                        ChatHelper.startTopicChat(
                                NewTopicDetailActivity.this,
                                topic);
                    }
                });

        textView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopup(moreWindow);
                // With a red packet offer, card status -1, 1, 2 or 3 stops the share with a toast
                // asking the user to open the card; any other status, or no offer, goes on to
                // shareTopic.
                if (hasRedPacket && (cardStatus == 1 || cardStatus == 2 || cardStatus == 3 || cardStatus == -1)) {
                    EETOPINApplication.showToast2("您还未开通茄子卡，请先开通后再来抢红包。");
                    return;
                }
                shareTopic();
            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopup(moreWindow);
                favoriteTopic();
            }
        });

        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup(moreWindow);
            }
        });
        // Full-screen focusable popup; the background drawable is set so that setOutsideTouchable
        // takes effect.
        moreWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        moreWindow.setFocusable(true);
        moreWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        moreWindow.setBackgroundDrawable(dw);

    }

    protected void replyToComment(int position) {
        // Only comments with a server id can be replied to; a comment added by addComment has an
        // empty id until ShareResultReceiver fills it in.
        if (!TextUtils.isEmpty(comments.get(position).getCmt_id().trim())) {
            replyComment = comments.get(position);
            userId.equals(replyComment.getUser_id());
            openCommentEditor(false);
        }

    }

    private void setupWebView(WebView webview) {
        // 设置此事件处理器将截获 title 更改，progress 更改，或者 javascript 对话框等
        webview.setWebChromeClient(new TopicWebChromeClient());
        webview.setWebViewClient(new TopicWebViewClient());

        webview.setVerticalScrollbarOverlay(true);
        WebSettings webSettings = webview.getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        // 启用地理定位
        webSettings.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        webSettings
                .setGeolocationDatabasePath(getFilesDir().getPath());
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置插件支持
        webSettings.setPluginState(WebSettings.PluginState.ON);
    }

    /**
     * WebChrome
     */
    private class TopicWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // At full progress the page is shown only if no load error has been reported.
            if (newProgress == 100) {
                if (webError) {
                    webView.setVisibility(View.GONE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // After finishWithResult, JavaScript alerts, confirms and prompts are reported as
            // handled so no dialog opens; before that the default handling applies.
            if (pageFinished) {
                return true;
            } else {
                return super.onJsAlert(view, url, message, result);
            }
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            if (pageFinished) {
                return true;
            } else {
                return super.onJsConfirm(view, url, message, result);
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            if (pageFinished) {
                return true;
            } else {
                return super.onJsPrompt(view, url, message, defaultValue,
                        result);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Topic中已经含有标题，所以不予处理
        }

    }

    /**
     * WebViewClient
     */
    private class TopicWebViewClient extends WebViewClient {
        /**
         * Ties the loading dialog to page loads until the activity starts finishing.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (pageFinished) {
                return;
            }
            loadingDialog.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (pageFinished) {
                return;
            }
            loadingDialog.show();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Stays set until the next pull-down refresh.
            webError = true;
            webView.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only http and https links are followed, inside this WebView; any other scheme is
            // dropped, and returning true keeps the WebView from handling any link itself.
            if (url != null) {
                String lower = url.trim().toLowerCase();
                if (lower.startsWith("http://") || lower.startsWith("https://")) {
                    view.loadUrl(url);
                }
            }
            return true;
        }

    }

    private void loadTopicUrl() {
        // Builds the page URL and the share URL from the topic id, user id and topic enterprise
        // id, and sets topicEntId as a side effect, which the share statistic and share toast then
        // read.
        if (topic == null) {
            return;
        }
        topicEntId = topic.getEnt_id();
        detailUrl = Configuration.TOPIC_LINK_DETAIL_URL + topic.getTopic_id() + "/user_id/"
                + userId + "/ent_id/" + topicEntId;

        shareUrl = Configuration.TOPIC_LINK_URL + topic.getTopic_id() + "/user_id/"
                + userId + "/ent_id/" + topicEntId;

        if (detailUrl != null && (detailUrl.startsWith("http://", 0) || detailUrl
                .startsWith("https://", 0))) {
            webView.loadUrl(detailUrl);
        } else {
            webView.loadUrl("http://" + detailUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_detail_activity);

        initView();
        initData();
        initMoreWindow();
        registerCommentReceiver();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                ProgressDialog dio = new ProgressDialog(this);
                dio.setMessage(getString(R.string.processing));
                return dio;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerCommentReceiver in onCreate.
        unregisterReceiver(commentReceiver);
    }

    private void dismissPopup(PopupWindow pw) {
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishWithResult so the caller receives the updated topic.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return false;
    }

    private void addComment(TopicComment _comment) {

        // 把新评论加到列表最前面并刷新显示
        if (noCommentText.isShown()) {// 如果当前显示无评论
            noCommentText.setVisibility(View.GONE);
        }
        // 把评论添加进去
        if (_comment == null) {
            _comment = new TopicComment();
        }
        _comment.setCmt_id("");// 采用显示假评论，所以暂置为空
        _comment.setGmt_create(String.valueOf(System.currentTimeMillis() / 1000));
        _comment.setUsername(_comment.getUsername());
        comments.add(0, _comment);
        topicCommentList.setCommentList(comments);
        topic.setCommentList(topicCommentList);
        // 评论数量自增
        topic.setComment_num(topic.getComment_num() + 1);
        if (topic.getIs_praise() == 0) {
            // 之前未参与点赞
            if (topic.getIs_comment() == 0) {
                // 之前未参与评论
                topic.setParticipant_num(topic.getParticipant_num() + 1);
            }
        }
        topic.setIs_comment(1);
        commentAdapter.setComments(comments);

        refreshTopicView();
        commentListView.smoothScrollToPosition(0);
        new Utility().setListViewHeightBasedOnChildren(commentListView);
    }

    private void finishWithResult() {
        // Result code 24 carries the position, the locally updated topic and the shared flag, but
        // only for the two list entry actions; the id-only entry returns no data. MainActivity is
        // started when the application reports isActive.
        Intent data = new Intent();
        if (action
                .equals("action_gallery_to_detail")
                || action
                .equals("action_tpoic_list_to_detail")) {
            data.putExtra("position", position);
            data.putExtra("object", topic);
            data.putExtra("isshared", shared);
            setResult(24,
                    data);

        }
        if (EETOPINApplication.getInstance().isActive()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Set before finish so WebView callbacks arriving during teardown leave the loading dialog
        // alone.
        pageFinished = true;
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Handles chat, praise (header button or icon) and the floating comment button.
        switch (v.getId()) {
            case R.id.msg_detail_btn_jy:// 私信
                ChatHelper.startTopicChat(NewTopicDetailActivity.this, topic);
                break;
            case R.id.msg_detail_zan:
            case R.id.iv_zan:// 点赞
                praiseTopic(topic);
                break;
            case R.id.btn_float_comment:// 写评论
                openCommentEditor(true);
                break;
        }

    }

    private void openCommentEditor(boolean isForTopic) {
        // Uses request code 23; with isForTopic false, the reply target saved by replyToComment is
        // sent too.
        Intent intent = new Intent(this, TopicSendCommentActivity.class);
        intent.putExtra("PARAMS_TOPIC_DATA_FOR_COMMENT", topic);
        if (!isForTopic) {
            intent.putExtra("PARAMS_COMMENT_FOR_COMMENT", replyComment);
        }
        intent.putExtra("position", position);
        startActivityForResult(intent, 23);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // 23 is the comment editor result, whose comment is added locally; 15 is the Weibo share
        // result, which requests a red packet on RESULT_OK while one is offered.
        switch (requestCode) {
            case 23:
                if (result != null) {
                    TopicComment comment = (TopicComment) result
                            .getSerializableExtra("PARAMS_TOPIC_DATA_FROM_COMMENT");
                    if (comment != null) {
                        addComment(comment);
                    }
                }
                break;
            case 15:
                if (resultCode == RESULT_OK) {
                    if (hasRedPacket) {
                        addRedPacket();
                    }
                }
                break;

        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.drawable.home_more_merchant);
    }

    @Override
    protected String getTitleText() {
        return "话题详情";
    }

    @Override
    protected void onRightClick() {
        // The right title-bar button opens the more menu.
        showMoreMenu();
    }

    @Override
    protected void onLeftClick() {
        finishWithResult();

    }

    /**
     * 初始化控件
     */
    public void initView() {
        // Header views live in a separately inflated layout that is added into the include
        // container, so they must be looked up on scrollContent rather than on the activity.
        scrollView = (ScrollView) findViewById(R.id.topic_detail_pullrefresh_view);

        View scrollContent = LayoutInflater.from(this)
                .inflate(R.layout.scrollview_topic_content, null);

        headImage = ((ImageView) scrollContent.findViewById(R.id.topic_head_imgae));
        shotNameText = ((TextView) scrollContent.findViewById(R.id.topic_short_name));
        timeText = ((TextView) scrollContent.findViewById(R.id.topic_time));
        attendNumText = ((TextView) scrollContent.findViewById(R.id.txt_attend_num));
        praiseLayout = scrollContent.findViewById(R.id.img_zan_layout);
        zanNumText = ((TextView) scrollContent.findViewById(R.id.txt_zan_num));
        commentNumText = ((TextView) scrollContent.findViewById(R.id.comment_total_tv));
        noCommentText = ((TextView) scrollContent.findViewById(R.id.nocomment_tv));
        progressBar = (ProgressBar) scrollContent.findViewById(R.id.bar);
        contentImage = ((ImageView) scrollContent.findViewById(R.id.topic_detail_image));
        webView = ((WebView) scrollContent.findViewById(R.id.topic_detail_webview));
        zanGrid = (NoScrollGridView)scrollContent.findViewById(R.id.gridview_zan);
        zanGrid.setFocusable(false);
        zanIcon = ((ImageView) scrollContent.findViewById(R.id.iv_zan));
        zanIcon.setOnClickListener(this);

        scrollContent.findViewById(R.id.content_layout).setOnClickListener(this);

        // 悬浮评论按钮
        findViewById(R.id.btn_float_comment).setOnClickListener(this);

        commentListView = (MyListView) scrollContent.findViewById(R.id.msg_detail_listview);
        LinearLayout include = (LinearLayout) findViewById(R.id.include);
        include.addView(scrollContent);

        setupWebView(webView);
        commentAdapter = new CommentListAdapter(this, commentItemListener);
        commentListView.setAdapter(commentAdapter);
        commentListView.setFocusable(false);
        new Utility().setListViewHeightBasedOnChildren(commentListView);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pulling down clears the web error flag and reloads the detail with
                // preRequestSuccess false, so the page itself is not reloaded; the detail replaces
                // the comment list.
                progressBar.setVisibility(View.VISIBLE);
                webError = false;
                loadTopicDetail(topicId, false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                progressBar.setVisibility(View.VISIBLE);
                // AppUtils works out the next page from the number of comments held and a page
                // size of 10.
                page = AppUtils.getCurPage(comments.size(), 10);
                loadComments(page);
            }
        });
        // Created here because initData, which runs after initView, shows it.
        loadingDialog = LoadingDialog2.create(this);

        setupPraiseAdapter();
    }

    /**
     * 获取话题评论
     *
     * @param page
     */
    private void loadComments(int page) {

        // Prefers the loaded topic's id over the one from the intent. A network failure posts code
        // 7; a reply goes to onCommentListResponse.
        if (topic != null && !TextUtils.isEmpty(topic.getTopic_id())) {
            topicId = topic.getTopic_id();
        }

        String url = RequestParams.buildCommentListUrl(Configuration.HTTP_HOST
                + "user/commentlist", topicId, page);
        HttpClient.get(url, new ResponseCallback() {

            @Override
            public void onResponseFail(String response) {

                handler.sendEmptyMessage(7);
            }

            @Override
            public void onResponseSuccess(String response) {
                onCommentListResponse(response);
            }
        });
    }

    /**
     * 获取话题详情
     *
     * @param topicId
     * @param preRequestSuccess
     */
    public void loadTopicDetail(final String topicId, final boolean preRequestSuccess) {


        // Requests the detail of topicId for the current user; failure posts 11, and success goes
        // to onTopicDetailResponse with preRequestSuccess passed through.
        HttpClient.getWithContext(NewTopicDetailActivity.this, RequestParams.buildTopicDetailUrl(Configuration.HTTP_HOST
                + "user/topicDetail", topicId, null, userId), new ResponseCallback() {

            @Override
            public void onResponseFail(String response) {
                Message msg = handler.obtainMessage();
                msg.what = 11;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponseSuccess(String response) {
                onTopicDetailResponse(response, preRequestSuccess);
            }
        });

    }

    /**
     * 收藏话题
     */
    protected void favoriteTopic() {
        // Uses topicId, which every entry path sets; a network failure shows nothing.
        HashMap params = RequestParams.buildTopicFavParams(userId, topicId);
        HttpClient.postWithContext(this, Configuration.HTTP_HOST
                + "User/TopicFav", params, new ResponseCallback() {

            @Override
            public void onResponseSuccess(String response) {
                onFavoriteResponse(response);
            }

            @Override
            public void onResponseFail(String response) {

            }
        });
    }

    /**
     * 评论列表的返回处理
     */
    protected void onCommentListResponse(String response) {
        // A null reply does nothing. Status 0 with an array appends the page to comments and posts
        // 5, status 0 without an array posts nothing, and any other status posts 7; the list
        // wrapper is replaced by just this page.
        if (response == null) {
            return;
        }
        JSONObject resultObject = DecryptionUtils.transtoObject(response);
        JSONStatus status = JsonUtils.getStatus(resultObject);
        JSONArray pinoutArray = JsonUtils.getBIZOBJ_JSONArray(resultObject);
        if (status.getStatus_code() == 0) {
            if (null != pinoutArray) {
                topicCommentList = new TopicCommentList(pinoutArray);
                comments.addAll(topicCommentList.getCommentList());
                handler.sendEmptyMessage(5);
            }
        } else {
            handler.sendEmptyMessage(7);
        }
    }

    private void addSelfToPraiseList() {
        // Puts the current user first under the same keys refreshPraiseList reads, "user_id" and
        // "avtar_path", then redraws the grid.
        ArrayList<HashMap<String, String>> praiseInfo = topic.getPraiseUserInfoList();
        HashMap<String, String> userInfo = new HashMap<>();
        userInfo.put("user_id", userId);
        userInfo.put("avtar_path", EETOPINApplication.sharedPrefs.getString("avatar_url",""));
        praiseInfo.add(0, userInfo);
        refreshPraiseList();
    }

    private void refreshPraiseList() {
        // Rebuilds praiseAvatars from the topic's praise list; a null or empty list leaves the
        // grid as it was.
        ArrayList<HashMap<String, String>> praiseInfo = topic.getPraiseUserInfoList();
        if(praiseInfo == null){
            return;
        }
        int size = praiseInfo.size();
        if (size > 0) {
            praiseAvatars.clear();
            for (int i = 0; i < praiseInfo.size(); i++) {
                HashMap<String, String> szPraiseUser = praiseInfo.get(i);
                String avatarUrl = szPraiseUser.get("avtar_path");
                praiseAvatars.add(avatarUrl);
            }
            if (size > 8) {// 超过8个时只显示前7个和“更多”
                // e.g. 10 users: indexes 7 to 9 are removed and "more" is added, 8 cells in all;
                // exactly 8 users are all shown.
                praiseAvatars.subList(7, size).clear();
                praiseAvatars.add("more");
            }
            praiseLayout.setVisibility(View.VISIBLE);
            praiseAdapter.setAvatars(praiseAvatars);
        }
    }

    public void refreshTopicView() {
        // Redraws the header, counts, praise icon, praise grid and comment list from topic, and
        // does nothing until a topic exists. The comments reach the adapter only when comment_num
        // is above zero; otherwise the no-comment text shows with a count of "0".
        if (topic == null) {
            return;
        }
        ImageLoader2.getInstance().displayImage(
                AppUtils.getSmallHeadUrl(topic.getAvtar_path()), headImage);
        shotNameText.setText(topic.getShot_name());
        timeText.setText(TimeUtils.FormatDetailTime(topic.getGmt_modified()));
        attendNumText.setText(topic.getParticipant_num() + "人参与");
        zanNumText.setText(topic.getPraise_num() + "");
        zanNumText.setVisibility(topic.getPraise_num() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (topic.getIs_praise() == 1) {
            zanIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.icon_new_zan_press));
        } else {
            zanIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.icon_new_zan));
        }
        scrollView.setVisibility(View.VISIBLE);

        refreshPraiseList();
        int commentNumber = topic.getComment_num();
        if (commentNumber > 0) {
            commentNumText.setText(commentNumber + "");
            commentAdapter.setComments(comments);
            noCommentText.setVisibility(View.GONE);
        } else {
            commentNumText.setText("0");
            noCommentText.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(topic.getImages())) {
            String url = topic.getImages().split(",")[0];
            ImageLoader2.getInstance().displayImage(url, contentImage);
            contentImage.setVisibility(View.GONE);
        } else {
            contentImage.setVisibility(View.GONE);
        }

    }

    /**
     * 上报分享统计
     */
    protected void reportShareStat() {

        // Reports the share with topicEntId, the user id (default "0") and topicId; only a reply
        // is acted on, through onShareStatResponse.
        String url = RequestParams.buildTopicShareUrl(Configuration.HTTP_HOST
                        + "topicShare/updateShareStatic", topicEntId,
                EETOPINApplication.sharedPrefs.getString("userId", "0"),
                topicId,"1");
        AppUtils.log("share", "url =" + url);
        HttpClient.get(url, new ResponseCallback() {

            @Override
            public void onResponseFail(String mstrError) {

            }

            @Override
            public void onResponseSuccess(String JsonObject) {
                onShareStatResponse(JsonObject);
            }
        });

    }

    /**
     * 显示分享结果
     *
     * @param msgObj
     */
    protected void showShareResult(boolean isSuccess, Object msgObj) {
        // Success shows the amount from the red packet reply (msgObj) and a delivery note; failure
        // hides the title and labels and shows the sold-out text.
        View sharePopWindowView = LayoutInflater.from(this).inflate(
                R.layout.popwindow_share, null);
        // The PopupWindow is created once and then reused.
        if (shareWindow == null) {
            shareWindow = new PopupWindow(sharePopWindowView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            shareWindow.setBackgroundDrawable(dw);
            shareWindow.setFocusable(true);
            shareWindow.setOutsideTouchable(true);
        }
        // Any touch-up on the popup content closes it; returning true consumes every touch.
        sharePopWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP
                        && shareWindow != null && shareWindow.isShowing()) {
                    shareWindow.dismiss();
                }
                return true;
            }
        });
        ImageView iv = (ImageView) sharePopWindowView
                .findViewById(R.id.pop_title_icon);
        TextView title = (TextView) sharePopWindowView
                .findViewById(R.id.pop_title);

        TextView tv3 = (TextView) sharePopWindowView.findViewById(R.id.pop_msg1);
        TextView tv4 = (TextView) sharePopWindowView.findViewById(R.id.pop_msg2);

        TextView label1 = (TextView) sharePopWindowView.findViewById(R.id.label1);
        TextView label2 = (TextView) sharePopWindowView.findViewById(R.id.label2);
        // Set for both outcomes; showMoreMenu reads it to withdraw the red packet offer.
        shared = true;
        // 分享成功
        if (isSuccess) {
            title.setText("转发成功");
            iv.setImageDrawable(getResources().getDrawable(
                    R.drawable.share_success_icon));
            tv3.setText(msgObj.toString());
            tv4.setText(
                    "红包将在下个工作日18:00前充入您的茄子卡中。");
            title.setTextColor(getResources().getColor(
                    R.color.black));
            tv4.setTextColor(getResources().getColor(R.color.black));
        } else {
            title.setVisibility(View.GONE);
            label1.setVisibility(View.GONE);
            label2.setVisibility(View.GONE);
            iv.setImageDrawable(getResources().getDrawable(
                    R.drawable.share_fail_icon));
            tv3.setText("哎呀、您手慢了一步，红包已经被别人抢光了");
            tv4.setText("请选择其它话题进行分享。");
            tv3.setTextColor(getResources().getColor(R.color.grey));
            tv4.setTextColor(getResources().getColor(R.color.grey));
        }
        shareWindow.showAtLocation((View) findViewById(R.id.topic_main_layout),
                Gravity.CENTER, 0, 0);
    }

    private void onPraiseUserClick(int position) {
        // The "more" cell expands the shortened list in place to every avatar. Any other cell maps
        // to the user at the same index in the praise list, which lines up because praiseAvatars
        // keeps that order; an entry without a user_id is ignored, otherwise the profile opens
        // with the id as an Integer.
        if (praiseAvatars.get(position).equals("more")) {
            praiseAvatars.clear();
            ArrayList<HashMap<String, String>> praiseInfo = topic
                    .getPraiseUserInfoList();
            for (int i = 0; i < praiseInfo.size(); i++) {
                HashMap<String, String> szPraiseUser = praiseInfo.get(i);
                String avatarUrl = szPraiseUser.get("avtar_path");
                praiseAvatars.add(avatarUrl);
            }
            praiseAdapter.notifyDataSetChanged();
        } else {
            ArrayList<HashMap<String, String>> praiseUserList = topic.getPraiseUserInfoList();
            String userId = praiseUserList.get(position).get("user_id");
            if (TextUtils.isEmpty(userId)) {
                return;
            }

            Intent intent = new Intent(this, PersonDetailActivity.class);
            intent.putExtra("userId", Integer.valueOf(userId));
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

    }

    private void deleteComment(String id) {
        // Runs after the comment is already removed locally; a network failure posts 11, which
        // only stops the indicators, and replies go to onDeleteCommentResponse.
        HashMap params = RequestParams.buildDeleteCommentParams(entId,userId,id);
        HttpClient.post(Configuration.HTTP_HOST
                + "user/delComment", params, new ResponseCallback() {

            @Override
            public void onResponseFail(String mstrError) {
                Message msg = handler.obtainMessage();
                msg.what = 11;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponseSuccess(String JsonObject) {
                onDeleteCommentResponse(JsonObject);
            }
        });
    }

    /**
     * 删除评论返回的JSON数据
     */
    protected void onDeleteCommentResponse(String response) {
        // Success posts 4 with the success text; a non-zero status posts 2 with the server's text;
        // a null reply posts 2 with the failure text.
        Message msg = handler.obtainMessage();
        if (response != null) {

            JSONStatus status = JsonUtils.getStatus(DecryptionUtils.transtoObject(response));
            if (status.getStatus_code() == 0) {// 操作成功
                msg.what = 4;
                msg.obj = getResources().getString(
                        R.string.del_comment_success);
                handler.sendMessage(msg);
            } else {
                msg.what = 2;
                msg.obj = status.getError_msg();
                handler.sendMessage(msg);
            }
        } else {
            msg.what = 2;
            msg.obj = getResources().getString(
                    R.string.del_comment_fail);
            handler.sendMessage(msg);
        }

    }

    /**
     * Handles the comment-sent broadcast: the server id from the "c_id" extra is written into the
     * first list entry if that entry still has an empty id, which is where addComment put the
     * placeholder.
     */
    class ShareResultReceiver extends BroadcastReceiver {

        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals(
                    "ACTION_SEND_COMMENT_SUCCESSFUL")) {
                String id = intent.getStringExtra("c_id");
                // 给刚发出的评论补上服务端返回的id
                if (comments.get(0).getCmt_id().isEmpty()) {
                    comments.get(0).setCmt_id(id);
                }

            }

        }

    }

}

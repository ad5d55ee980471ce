/*
 * Shows one dynamic post with its comments and praises, loaded by the id passed in the Intent, and
 * reports what changed back to the screen that opened it. onCreate wires the views, reads the
 * current user from shared preferences, then starts the detail request and the first comment-page
 * request. Each response handler parses the JSON, updates the shared comments and praises lists
 * and calls refreshTabContent, so the single ListView shows whichever list tabMode selects.
 * Praising, commenting, deleting and marking as read follow the same request-then-handler pattern,
 * and every exit path goes through finishWithResult. Share results from the SDK are forwarded as
 * Messages through UIHandler to handleMessage.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.TrendZanAdapter;
import com.cn.tc.client.eetopin.adapter.ShareAdapter;
import com.cn.tc.client.eetopin.adapter.TrendDetailCommentAdapter;
import com.cn.tc.client.eetopin.adapter.Grid9Adapter;
import com.cn.tc.client.eetopin.api.ApiParams;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.custom.NoScrollGridView;
import com.cn.tc.client.eetopin.custom.SharePopupWindow;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Praise;
import com.cn.tc.client.eetopin.entity.TrendComment;
import com.cn.tc.client.eetopin.entity.TrendCommentList;
import com.cn.tc.client.eetopin.entity.TrendDetail;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.callback.ItemActionListener;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.ShareUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;
import com.mob.tools.utils.UIHandler;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonTrendDetailActivity extends TitleBarActivity implements Handler.Callback {
    private SharePopupWindow shareDialog;
    private String shareTitle;
    private String shareContent;
    private String myAvatar;
    private SharedPrefs prefs;
    private String userId;
    private String nickname;
    /**
     * Selects the visible tab: 1 shows comments and 2 shows praises. Any other value makes
     * updateTabStyle and refreshTabContent do nothing.
     */
    private int tabMode = 1;
    private RefreshLayout refreshLayout;
    /**
     * The next comment page to request. loadComments resets it to 1 in refresh mode, and
     * handleCommentResponse increments it after each successful page, so after page 1 it holds 2.
     */
    private int pageNum = 1;//默认为1
    private int pageSize = 10;
    /**
     * 1 replaces the comment list and 2 appends to it; both loadComments and updateComments read
     * it. It keeps its last value until the refresh layout sets it again, so a reload triggered by
     * sending a comment runs in whatever mode was used last.
     */
    private int loadMode = 1; //记录当前加载方式，刷新或者加载加载更多

    private TextView commentTab;
    private TextView zanTab;

    private PopupWindow popupWindow;
    private ScrollView scrollView;
    private ListView popListView;
    private TextView cancelView;
    private ArrayAdapter popAdapter;

    private ArrayList<String> menuItems;
    /**
     * The same list object is handed to commentAdapter in initView and refreshed in place.
     * Comments sent from this screen are inserted at index 0.
     */
    private ArrayList<TrendComment> comments = new ArrayList<TrendComment>();
    /**
     * The displayed praisers, rebuilt from detail.getPraiseList() and shown by praiseAdapter. Its
     * size is what finishWithResult returns as the praise count.
     */
    private List<Praise> praises = new ArrayList<>();
    private TrendCommentList commentList;
    private TrendDetail detail;

    private ListView detailListView;
    private ImageView zanIcon;
    private TextView zanText;
    private TextView zanNumView;
    private TextView emptyView;

    /**
     * Used as the share image for all three share targets, while siteUrl below is the shared link.
     */
    private String logoUrl = "http://static.example/img/logo.png";
    private String siteUrl = "http://h5.example";

    private ImageView headImage;
    private TextView nameView;
    private TextView rankView;
    private TextView contentView;
    private NoScrollGridView picGrid;
    private TextView timeView;

    private TextView deleteView;
    private TrendDetailCommentAdapter commentAdapter;
    private TrendZanAdapter praiseAdapter;
    private String dynamicId;
    /**
     * Echoed back unchanged in the result Intent; it defaults to 0 when the caller passes no
     * position.
     */
    private int listPosition;//列表中的第几条
    /**
     * Set to true when the detail reports is_praise "1" or a praise request succeeds, and never
     * set back to false here. onClick uses it to refuse a second praise.
     */
    private boolean praised;
    private LinearLayout commentLayout;
    private LinearLayout zanLayout;

    /**
     * A tap on a comment row opens a reply to that comment; onAction is left empty.
     */
    public ItemActionListener commentClickListener = new ItemActionListener() {
        @Override
        public void onAction(Object data) {
        }

        @Override
        public void onItemClick(int position) {
            replyToComment(position);
        }
    };

    /**
     * Only a row whose avatar value is the literal "more" reacts; it expands the list to every
     * praiser.
     */
    public ItemActionListener praiseClickListener = new ItemActionListener() {
        @Override
        public void onAction(Object data) {
        }

        @Override
        public void onItemClick(int position) {
            if ("more".equals(praises.get(position).getAvatar_pic())) {
                showAllPraises(position);
            }
        }
    };

    /**
     * Position 0 shares to a WeChat chat, 1 to WeChat Moments and 2 to Sina Weibo through a
     * separate activity. SDK callbacks become a Message with arg1 1 for success, 2 for error and 3
     * for cancel, with arg2 holding the action and obj holding the platform or throwable.
     * UIHandler then delivers it to this activity's handleMessage.
     */
    private ShareAdapter.OnItemClickListener shareItemListener = new ShareAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            switch (position) {
                case 0:
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                    ShareUtils.shareWeiChat(shareTitle, shareContent, siteUrl, "", logoUrl, new PlatformActionListener() {

                        @Override
                        public void onError(Platform platform, int action, Throwable t) {
                            // 操作失败的处理代码
                            t.printStackTrace();
                            Message msg = new Message();
                            msg.arg1 = 2;
                            msg.arg2 = action;
                            msg.obj = t;
                            UIHandler.sendMessage(msg, PersonTrendDetailActivity.this);
                        }

                        @Override
                        public void onComplete(Platform platform, int action,
                                               HashMap<String, Object> res) {
                            // 操作成功的处理代码
                            Message msg = new Message();
                            msg.arg1 = 1;
                            msg.arg2 = action;
                            msg.obj = platform;
                            UIHandler.sendMessage(msg, PersonTrendDetailActivity.this);
                        }

                        @Override
                        public void onCancel(Platform platform, int action) {
                            // 操作取消的处理代码
                            Message msg = new Message();
                            msg.arg1 = 3;
                            msg.arg2 = action;
                            msg.obj = platform;
                            UIHandler.sendMessage(msg, PersonTrendDetailActivity.this);
                        }
                    });
                    break;
                case 1:
                    // Only the Moments branch marks sharing as in progress before the call, but
                    // handleMessage clears the flag for every result.
                    EETOPINApplication.getInstance().setSharing(PersonTrendDetailActivity.this, true);
                    ShareUtils.shareWeiChatMoments(shareTitle, shareContent, siteUrl, "", logoUrl, new PlatformActionListener() {

                        @Override
                        public void onError(Platform platform, int action, Throwable t) {
                            // 操作失败的处理代码
                            t.printStackTrace();
                            Message msg = new Message();
                            msg.arg1 = 2;
                            msg.arg2 = action;
                            msg.obj = t;
                            UIHandler.sendMessage(msg, PersonTrendDetailActivity.this);
                        }

                        @Override
                        public void onComplete(Platform platform, int action,
                                               HashMap<String, Object> res) {
                            // 操作成功的处理代码
                            Message msg = new Message();
                            msg.arg1 = 1;
                            msg.arg2 = action;
                            msg.obj = platform;
                            UIHandler.sendMessage(msg, PersonTrendDetailActivity.this);
                        }

                        @Override
                        public void onCancel(Platform platform, int action) {
                            // 操作取消的处理代码
                            Message msg = new Message();
                            msg.arg1 = 3;
                            msg.arg2 = action;
                            msg.obj = platform;
                            UIHandler.sendMessage(msg, PersonTrendDetailActivity.this);
                        }
                    });
                    // Here the dialog is dismissed after the share starts, whereas cases 0 and 2
                    // dismiss it first.
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                    break;
                case 2:
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                    // 新浪分享
                    Intent intent = new Intent(PersonTrendDetailActivity.this, SendSinaweiboShareActivity.class);
                    intent.putExtra("PARAMS_SINA_WEIBO_SHARE_CONTENT", shareContent);
                    intent.putExtra("PARAMS_SINA_WEIBO_SHARE_TITLE", shareTitle);
                    intent.putExtra("PARAMS_SINA_WEIBO_SHARE_URL", siteUrl);
                    intent.putExtra("PARAMS_QQZONE_NET_URL", logoUrl);
                    startActivity(intent);
                    break;
            }

        }
    };

    /**
     * commentCount mirrors the server's total item count, not comments.size(). deleteFlag and
     * readFlag are 0/1 values returned to the caller.
     */
    private int commentCount = 0;
    private int deleteFlag = 0;
    private int readFlag = 0;

    /*
     * 动态阅读标记
     */
    private void markAsRead() {
        // readFlag becomes 1 only when the server answers with status 0. A network failure is
        // ignored, so the caller then receives isread 0.
        String url = Configuration.HTTP_HOST + "Dynamic/Browse";
        HttpClient.request(url, ApiParams.browseParams(dynamicId, userId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String json) {
                JSONObject object = DecryptionUtils.transtoObject(json);
                if (object == null) {
                    return;
                }
                JSONStatus status = JsonUtils.getStatus(object);
                if (status.getStatus_code() == 0) {
                    readFlag = 1;
                } else {
                    EETOPINApplication.showToast(status.getError_msg());
                }
            }

            @Override
            public void onResponseFail(String msg) {

            }
        });
    }

    /**
     * 删除动态
     */
    private void deleteDynamic() {
        // The reply is handled by handleDeleteResponse. A network failure is ignored and the
        // screen stays open.
        String url = Configuration.HTTP_HOST + "Dynamic/DelDynamic";
        HttpClient.requestUrlWithContext(PersonTrendDetailActivity.this, ApiParams.deleteDynamicUrl(url, dynamicId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String json) {
                handleDeleteResponse(json);
            }

            @Override
            public void onResponseFail(String msg) {

            }
        });
    }

    /**
     * Does nothing when the popup was never built or is not currently showing.
     */
    private void hidePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 显示所有点赞的人
     *
     * @param position
     */
    private void showAllPraises(int position) {
        // Replaces the shortened list with the full list from the detail. The praises object keeps
        // its identity, and it is the same object given to the adapter's constructor, so
        // notifyDataSetChanged redraws it.
        if (praises.get(position).getAvatar_pic().equals("more")) {
            praises.clear();
            List<Praise> list = detail.getPraiseList();
            praises.addAll(list);
            praiseAdapter.notifyDataSetChanged();//更新
        }
    }

    private void finishWithResult() {
        // Always reports RESULT_OK, including after a delete; the caller tells outcomes apart by
        // the delete and isread flags. For example, a deleted post returns delete 1 with the
        // current counts.
        Intent intent = new Intent();
        intent.putExtra("position", listPosition);
        intent.putExtra("praise", praises.size());
        intent.putExtra("comment_num", commentCount);
        intent.putExtra("isread", readFlag);
        intent.putExtra("delete", deleteFlag);
        intent.putExtra("dynamic_id", dynamicId);
        intent.putExtra("isPraise", praised);

        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateComments(JSONArray jsonArray) {
        // In refresh mode the old rows are dropped first; in load-more mode the new page is
        // appended, so pages 1 and 2 of 10 give 20 rows. A null array leaves the list as it is.
        if (loadMode == 1) {
            comments.clear();
        }
        if (jsonArray != null) {
            commentList = new TrendCommentList(jsonArray);
            List<TrendComment> list = commentList.getCommentList();
            comments.addAll(list);
        }

        // The adapter is refreshed even when nothing was added, so a cleared list is still redrawn
        // empty.
        commentAdapter.refresh(comments);
    }

    /**
     * 加载动态详情
     */
    private void loadDetail() {
        // The result is handled by handleDetailResponse. This is called from initData and again on
        // every pull-to-refresh.
        String url = Configuration.HTTP_HOST + "Dynamic/DynamicDetail";
        HttpClient.requestUrlWithContext(PersonTrendDetailActivity.this, ApiParams.dynamicDetailUrl(url, dynamicId, userId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String json) {
                handleDetailResponse(json);
            }

            @Override
            public void onResponseFail(String msg) {

            }
        });
    }

    /**
     * Called with null from the comment button and with the tapped comment from replyToComment.
     * Request code 22 is the one onActivityResult checks for.
     */
    private void openReply(TrendComment comment) {
        Intent intent = new Intent(this, SendTrendCommentActivity.class);
        intent.putExtra("TrendComment", comment);
        startActivityForResult(intent, 22);
    }

    private void initPopup() {

        // The popup is built only once; later calls reuse it and only showMoreMenu changes its
        // list contents.
        if (popupWindow == null) {
            View layoutView = LayoutInflater.from(this).inflate(R.layout.layout_custom_popwindow, null);
            popListView = (ListView) layoutView.findViewById(R.id.lv_popwindow);
            cancelView = (TextView) layoutView.findViewById(R.id.cancel);
            cancelView.setOnClickListener(this);

            popupWindow = new PopupWindow(layoutView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // A transparent background is set together with setOutsideTouchable; PopupWindow needs
            // a background for outside touches to dismiss it on older Android versions.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // The window fills the screen, so touches on the dimmed area reach layoutView.
            // Releasing the finger there closes the menu, and returning true consumes the event.
            layoutView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        hidePopup();
                    }
                    return true;
                }
            });

            // Restores full brightness, undoing the 0.6 dim applied in showMoreMenu, whichever way
            // the popup is closed.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    AppUtils.darkenBackgroud(PersonTrendDetailActivity.this, 1f);

                }
            });
        }
    }

    /**
     * Runs after every successful detail load, including pull-to-refresh. It marks the post as
     * read only while is_read is "0", and it can only set praised to true. The contains check
     * keeps a refresh from adding "删除" twice for the post's owner.
     */
    private void bindDetail() {
        if (detail != null) {
            if (detail.getIs_read().equals("0")) {
                markAsRead();
            }
            String avatar = detail.getAvatar_pic();
            String name = detail.getNick_name();
            String rank = detail.getUser_rank();
            String content = detail.getContent();
            String createTime = detail.getCreate_time();
            String pics = detail.getPics();
            String isPraise = detail.getIs_praise();
            if (isPraise.equals("1")) {
                praised = true;
            }
            if (detail.getUser_id().equals(userId) && !menuItems.contains("删除")) {
                menuItems.add("删除");
            }
            ImageLoader2.getInstance().displayImage(avatar, headImage);
            nameView.setText(name);
            if (!TextUtils.isEmpty(rank)) {
                rankView.setVisibility(View.VISIBLE);
                rankView.setText(rank);
            } else {
                rankView.setVisibility(View.GONE);
            }

            contentView.setText(ReplaceAllFace.getreplaceface(PersonTrendDetailActivity.this, content));
            // create_time must be a numeric string; any other value makes Long.parseLong throw
            // NumberFormatException.
            timeView.setText(TimeUtils.FormatDetailTime(Long.parseLong(createTime)));

            if (!TextUtils.isEmpty(pics)) {
                picGrid.setVisibility(View.VISIBLE);
                // pics is a comma-separated list, so "a.jpg,b.jpg" gives two grid cells.
                picGrid.setAdapter(new Grid9Adapter(this, pics.split(","), picGrid, "DETAIL_GRIDVIEW"));
            } else {
                picGrid.setVisibility(View.GONE);
            }
            bindPraises();
        }
    }

    /**
     * Rebuilds praises from the detail and updates the praise button and the tab count. For
     * example, three praisers give the label "赞 3". A new praiseAdapter is created only when at
     * least one praise exists.
     */
    private void bindPraises() {
        praises.clear();
        praises.addAll(detail.getPraiseList());

        zanIcon.setSelected(praised);
        zanTab.setText("赞 " + praises.size());

        if (praised) {
            zanText.setTextColor(getResources().getColor(R.color.color_A545E6));
            zanText.setText("已赞");
        } else {
            zanText.setTextColor(getResources().getColor(R.color.color999999));
            zanText.setText("赞");
        }

        if (praises != null && praises.size() > 0) {
            praiseAdapter = new TrendZanAdapter(this, praises, praiseClickListener, scrollView);
            praiseAdapter.refresh(praises);
        }
        refreshTabContent();
    }

    /**
     * The adapter is set again on every call, which is how switching tabs swaps what the one
     * ListView shows. The empty hint appears whenever the selected list has no items.
     */
    private void refreshTabContent() {

        if (tabMode == 1) {
            emptyView.setText("快来发表评论吧!");
            detailListView.setAdapter(commentAdapter);
            if (comments.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (tabMode == 2) {
            emptyView.setText("快来点赞吧!");
            detailListView.setAdapter(praiseAdapter);
            if (praises.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * commentUid is passed on to handleSendResponse, so the locally added item records the comment
     * it answered.
     */
    private void sendComment(String content, final String commentUid) {
        String url = Configuration.HTTP_HOST + "Dynamic/Comment";
        HttpClient.requestWithContext(this, url, ApiParams.commentParams(userId, dynamicId, content, commentUid), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                handleSendResponse(response, commentUid);
            }

            @Override
            public void onResponseFail(String errmsg) {

            }
        });
    }

    /**
     * Missing preferences fall back to empty strings, so an unknown user has userId "" and never
     * matches the post owner.
     */
    private void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", PersonTrendDetailActivity.this);
        myAvatar = prefs.getString("avatar_url", "");
        userId = prefs.getString("userId", "");
        nickname = prefs.getString("nickname", "");

        dynamicId = getIntent().getStringExtra("dynamic_id");

        menuItems = new ArrayList<String>();
        menuItems.add("举报");

        listPosition = getIntent().getIntExtra("position", 0);//位置

        // The two requests are started back to back with no ordering between them. Each handler
        // updates only its own part and then calls refreshTabContent.
        loadDetail();
        loadComments();//加载评论
    }

    private void initView() {
        // Must run before initData, because the response handlers use these views and
        // commentAdapter.
        scrollView = (ScrollView) findViewById(R.id.main_pull_refresh_view);
        headImage = (ImageView) findViewById(R.id.iv_head);
        //赞与评论
        zanIcon = (ImageView) findViewById(R.id.msg_detail_zan);
        zanText = (TextView) findViewById(R.id.tv_detail_zan);
        zanLayout = (LinearLayout) findViewById(R.id.layout_detail_zan);
        commentLayout = (LinearLayout) findViewById(R.id.msg_detail_liuyan);
        deleteView = (TextView) findViewById(R.id.msg_detail_delete);
        commentLayout.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        zanLayout.setOnClickListener(this);

        nameView = (TextView) findViewById(R.id.tv_name);
        rankView = (TextView) findViewById(R.id.tv_rank);
        timeView = (TextView) findViewById(R.id.tv_createtime);
        contentView = (TextView) findViewById(R.id.tv_content);
        picGrid = (NoScrollGridView) findViewById(R.id.gridview1);
        zanNumView = (TextView) findViewById(R.id.txt_zan_num);

        detailListView = (ListView) findViewById(R.id.detail_listview);
        // The adapter is built over the comments field itself, so updateComments and
        // handleSendResponse only need to call refresh.
        commentAdapter = new TrendDetailCommentAdapter(this, comments, commentClickListener);

        contentView.setOnClickListener(this);
        picGrid.setFocusable(false);
        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The grid is made visible only when pics is non-empty, so detail is already
                // loaded by the time a cell can be tapped. The tapped index becomes the starting
                // picture.
                String pics = detail.getPics();
                String[] urls = pics.split(",");

                if (urls.length > 0) {
                    Intent intent = new Intent(PersonTrendDetailActivity.this, ImgSwitchActivity.class);
                    intent.putExtra("address_array", urls);
                    intent.putExtra("address_array_pos", position);
                    intent.setAction("action_scan_big_pic");
                    startActivity(intent);
                }
            }
        });
        // Pull-to-refresh reloads the detail and the first comment page, while load-more requests
        // only the next comment page.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 下拉刷新：重新加载详情和第一页评论
            @Override
            public void onRefresh(final RefreshLayout layout) {
                loadMode = 1;
                loadDetail();
                loadComments();
            }

            // 上拉加载更多评论
            @Override
            public void onLoadMore(final RefreshLayout layout) {
                loadMode = 2;
                loadComments();
            }
        });

        commentTab = (TextView) findViewById(R.id.tv_comment);//查找评论TextView
        zanTab = (TextView) findViewById(R.id.tv_zan);//查找赞TextView

        commentTab.setOnClickListener(this);
        zanTab.setOnClickListener(this);

        initPopup();
        emptyView = (TextView) findViewById(R.id.tv_no_detail);//没有评论界面
    }

    /**
     * handlePraiseResponse updates the UI only when the server accepts the praise. Network
     * failures are ignored.
     */
    private void sendPraise() {
        String url = Configuration.HTTP_HOST + "Dynamic/Praise";
        HttpClient.request(url, ApiParams.praiseParams(dynamicId, userId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String json) {
                handlePraiseResponse(json);
            }

            @Override
            public void onResponseFail(String msg) {

            }
        });
    }

    /**
     * Used by the popup menu's "删除" item; the delete button in onClick builds the same dialog
     * inline.
     */
    private void confirmDelete() {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(PersonTrendDetailActivity.this);
        builder.setMessage("确定删除这条动态吗");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteDynamic();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * menuItems always holds "举报" from initData, plus "删除" once the owner's detail has loaded. The
     * adapter is rebuilt on each opening, so an item added after the first load is shown.
     */
    private void showMoreMenu() {
        if (menuItems != null && menuItems.size() > 0) {
            popAdapter = new ArrayAdapter<String>(this, R.layout.layout_item_popwindow, R.id.tv_pop,
                    menuItems);
            popListView.setAdapter(popAdapter);

            popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    hidePopup();
                    // The action is chosen by the item's text, not by its position, because "删除"
                    // is present only for the owner.
                    String title = (String) popAdapter.getItem(position);
                    if (title.equals("举报")) {
                        Intent intent = new Intent(PersonTrendDetailActivity.this, FeedBackActivity.class);
                        intent.putExtra("is_report", true);
                        intent.putExtra("title", "举报");
                        startActivity(intent);
                    } else if (title.equals("删除")) {
                        confirmDelete();
                    }
                }
            });
            popupWindow.showAtLocation((View) findViewById(R.id.detail_main_layout), Gravity.BOTTOM, 0, 0);
            AppUtils.darkenBackgroud(PersonTrendDetailActivity.this, 0.6f);
        }
    }

    /**
     * Called only after praised has been set to true, so the icon shows as selected. The current
     * user is placed first in the displayed list, and a new adapter is built over it.
     */
    private void addLocalPraise() {
        Praise praise = new Praise(userId, nickname, myAvatar);
        praises.add(0, praise);

        zanIcon.setSelected(praised);
        zanText.setText("已赞");
        zanText.setTextColor(getResources().getColor(R.color.color_A545E6));

        if (praises != null && praises.size() > 0) {
            zanTab.setText("赞 " + praises.size());
            praiseAdapter = new TrendZanAdapter(this, praises, praiseClickListener, scrollView);
            praiseAdapter.refresh(praises);
        }
        refreshTabContent();
    }

    /**
     * Colours the active tab and shows its indicator.
     */
    private void updateTabStyle() {

        switch (tabMode) {
            case 1:
                commentTab.setTextColor(getResources().getColor(R.color.color_A545E6));
                zanTab.setTextColor(getResources().getColor(R.color.color999999));
                findViewById(R.id.indicator_comment).setVisibility(View.VISIBLE);
                findViewById(R.id.indicator_zan).setVisibility(View.GONE);
                break;
            case 2:
                commentTab.setTextColor(getResources().getColor(R.color.color999999));
                zanTab.setTextColor(getResources().getColor(R.color.color_A545E6));
                findViewById(R.id.indicator_comment).setVisibility(View.GONE);
                findViewById(R.id.indicator_zan).setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Comments whose comment_uid is blank after trimming cannot be replied to and are ignored.
     */
    protected void replyToComment(int position) {
        TrendComment tc = comments.get(position);
        if (TextUtils.isEmpty(tc.getComment_uid().trim())) {
            return;
        }
        openReply(tc);
    }

    /**
     * In refresh mode pageNum is reset, so the request asks for page 1 of 10. Both the refresh and
     * load-more indicators are stopped on success and on failure, so neither spinner is left
     * running.
     */
    protected void loadComments() {

        if (loadMode == 1) {//当加载模式为刷新的时候
            pageNum = 1;
        }

        String url = Configuration.HTTP_HOST + "Dynamic/CommentList";
        HttpClient.requestUrl(ApiParams.commentListUrl(url, dynamicId, "" + pageNum, "" + pageSize),
                new ResponseCallback() {

                    @Override
                    public void onResponseFail(String json) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onResponseSuccess(String json) {
                        handleCommentResponse(json);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    /**
     * With status 0, page 1 clears the list here even in load-more mode, which handleSendResponse
     * relies on. After a page is applied, pageNum advances: a first load leaves it at 2, and a
     * following load-more appends page 2 and leaves it at 3. The tab label uses the server total,
     * so 25 comments show "评论 25" even while only 10 are loaded. Other status codes are ignored.
     */
    protected void handleCommentResponse(String json) {

        if (json != null) {
            JSONObject resp = DecryptionUtils.transtoObject(json);
            JSONStatus status = JsonUtils.getStatus(resp);
            if (status.getStatus_code() == 0) {
                if (pageNum == 1) {
                    comments.clear();//如果是第一页，评论的数据清空
                }

                JSONPage pageInfo = JsonUtils.getPageInfo(resp);
                JSONArray array = JsonUtils.getBIZOBJ_JSONArray(resp);

                updateComments(array);//更新评论数据

                pageNum++;//页数
                commentCount = pageInfo.getTotal_items();
                commentTab.setText("评论 " + commentCount);

                refreshTabContent();
            } else if (status.getStatus_code() == 2000) {
                // 2000：动态已被删除
                deleteFlag = 1;
                finishWithResult();
            }
        }
    }

    /**
     * The post is treated as deleted only when the status is 0 and bizobj is true. Status 0 with a
     * false bizobj shows a generic failure toast, and any other status shows the server's message.
     */
    protected void handleDeleteResponse(String json) {
        JSONObject resp = DecryptionUtils.transtoObject(json);
        if (resp == null) {
            return;
        }
        JSONStatus status = JsonUtils.getStatus(resp);
        if (status.getStatus_code() == 0) {
            boolean result = resp.optBoolean("bizobj");
            if (result) {
                deleteFlag = 1;
                finishWithResult();
            } else {
                EETOPINApplication.showToast("删除失败");
            }
        } else {
            EETOPINApplication.showToast(status.getError_msg());
        }
    }

    /**
     * The new praise is appended to the end of the detail's list, so a later showAllPraises or
     * detail rebind includes it. addLocalPraise separately puts the current user at the front of
     * the displayed list.
     */
    protected void handlePraiseResponse(String json) {
        JSONObject resp = DecryptionUtils.transtoObject(json);
        if (resp == null) {
            return;
        }
        JSONStatus status = JsonUtils.getStatus(resp);
        if (status.getStatus_code() == 0) {
            Praise praise = new Praise(userId, myAvatar);
            List<Praise> list = detail.getPraiseList();
            list.add(praise);
            praised = true;
            addLocalPraise();
        } else {
            EETOPINApplication.showToast(status.getError_msg());
        }
    }

    /**
     * The server's echo is shown at the top of the list right away. pageNum is then reset to 1 and
     * the first page reloaded, which replaces the list with the server's ordering even when
     * loadMode is 2, because handleCommentResponse clears on page 1.
     */
    protected void handleSendResponse(String json, String commentUid) {
        JSONObject resp = DecryptionUtils.transtoObject(json);
        if (resp == null) {
            return;
        }
        JSONStatus status = JsonUtils.getStatus(resp);
        JSONObject data = JsonUtils.getBIZOBJ_JSONObject(resp);

        if (data != null && status.getStatus_code() == 0) {
            String content = data.optString("content");
            String reply_user = data.optString("comment_user");
            String by_reply_user = data.optString("reply_user");
            String reply = data.optString("is_reply");

            TrendComment item = new TrendComment(content, reply_user, userId, reply, by_reply_user,
                    commentUid, "");
            comments.add(0, item);//默认是最前面(最新的一条评论)
            commentAdapter.refresh(comments);

            pageNum = 1;
            loadComments();
        } else {
            EETOPINApplication.showToast(status.getError_msg());
        }

    }

    /**
     * Clears the sharing flag for every result. The text defaults to
     * ShareUtils.actionToString(arg2) and is kept only when arg1 is not 1, 2 or 3. Errors are
     * classified by the exception's simple class name, and both WeChat-specific types map to the
     * same message. Returning false leaves the message unhandled for any further handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        EETOPINApplication.getInstance().setSharing(PersonTrendDetailActivity.this, false);

        String showText = ShareUtils.actionToString(msg.arg2);
        switch (msg.arg1) {
            case 1: {
                showText = " 分享成功 ";
            }
            break;
            case 2: {
                if ("WechatClientNotExistException".equals(msg.obj.getClass()
                        .getSimpleName())) {
                    showText = getResources().getString(R.string.wechat_client_inavailable);
                } else if ("WechatTimelineNotSupportedException".equals(msg
                        .obj.getClass().getSimpleName())) {
                    showText = getResources().getString(R.string.wechat_client_inavailable);
                } else {
                    showText = getResources().getString(R.string.share_failed);
                }
            }
            break;
            case 3: {
                showText = " 分享取消 ";
            }
            break;
        }

        Toast.makeText(this, showText, Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * An unparseable reply is ignored. Status 2000 closes the screen with delete 1, and any other
     * non-zero status is ignored without a message.
     */
    protected void handleDetailResponse(String json) {
        JSONObject json1 = DecryptionUtils.transtoObject(json);
        if (json1 == null) {
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json1);
        JSONObject object = JsonUtils.getBIZOBJ_JSONObject(json1);
        if (object != null && status.getStatus_code() == 0) {
            detail = new TrendDetail(object);
            bindDetail();
        } else if (status.getStatus_code() == 2000) {
            EETOPINApplication.showToast("该动态已被删除");
            deleteFlag = 1;
            finishWithResult();
        }
    }

    /**
     * Only request 22 with returned data sends a comment; leaving the reply screen without data
     * sends nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22 && data != null) {
            String content = data.getStringExtra("content");
            String commentUid = data.getStringExtra("commentUid");
            sendComment(content, commentUid);
        }
    }

    /**
     * The praise guards run in this order: the detail must be loaded, the post must not be the
     * user's own, and it must not already be praised.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_detail_zan:
                if (detail == null) {
                    return;
                }
                if (detail.getUser_id().equals(userId)) {
                    EETOPINApplication.showToast("亲，不能赞自己哦");
                    return;
                }
                if (praised) {
                    EETOPINApplication.showToast("亲,不能重复点赞哦");
                    return;
                }
                sendPraise();
                break;
            case R.id.msg_detail_delete:
                CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(PersonTrendDetailActivity.this);
                builder.setMessage("确定删除这条动态吗");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteDynamic();
                    }
                });
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.cancel:
                hidePopup();
                break;
            case R.id.msg_detail_liuyan:
                // A null comment starts a new comment rather than a reply.
                openReply(null);
                break;
            case R.id.tv_comment:
                // Tapping the tab that is already active does nothing.
                if (tabMode == 1) {
                    return;
                }
                tabMode = 1;
                updateTabStyle();
                refreshTabContent();
                break;
            case R.id.tv_zan:
                if (tabMode == 2) {
                    return;
                }
                tabMode = 2;
                updateTabStyle();
                refreshTabContent();
                break;
            case R.id.tv_content:
                // The text shown is run through face replacement again and flattened to a plain
                // string, which the single "copy" item puts on the clipboard.
                String content = contentView.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                content = ReplaceAllFace.getreplaceface(
                        PersonTrendDetailActivity.this, content).toString();
                final String text = content;
                AlertDialog.Builder dlgbuilder = new AlertDialog.Builder(PersonTrendDetailActivity.this);
                AlertDialog dlg = dlgbuilder.setItems(
                        new CharSequence[]{getString(R.string.copy)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(text);
                                        break;
                                }
                            }
                        }).create();
                dlg.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_trend_detail);

        initView();
        initData();
        updateTabStyle();
        refreshTabContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back returns the result and finishes. The method returns false for every key, including
     * back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return false;
    }

    @Override
    protected String getTitleText() {
        return "动态详情";
    }


    @Override
    protected void setupExtraViews(ImageView leftBtn, ImageView rightBtn, TextView titleView) {
        super.setupExtraViews(leftBtn, rightBtn, titleView);
    }

    /**
     * The right button shows the "more" icon, which opens the menu through onRightClick.
     */
    @Override
    protected void setupButtons(ImageView leftBtn, ImageView rightBtn) {
        leftBtn.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageResource(R.drawable.icon_dynamic_more);

    }

    /**
     * Leaving through the title bar reports the same result as the back key.
     */
    @Override
    protected void onLeftClick() {
        finishWithResult();
    }

    /**
     * Opens the report/delete menu that was built in initPopup.
     */
    @Override
    protected void onRightClick() {
        showMoreMenu();
    }
}

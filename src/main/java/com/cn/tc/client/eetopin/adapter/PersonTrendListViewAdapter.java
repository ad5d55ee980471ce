/*
 * Binds a list of TrendData entries to rows of a ListView. Each row shows the author's name, the
 * content with an optional title, a formatted time, a picture grid and an optional quoted parent
 * entry. getView recycles rows through a ViewHolder stored in the view tag, resets both grids to
 * hidden, fills the views from the entry at that position, then attaches listeners that open
 * image-viewer, person or detail activities. A praise click first changes the TrendData in memory,
 * redraws the list and calls TrendDao, and only then posts to the server, whose reply is just
 * logged. User identity is read from the "sharedpref" store in the constructor and again on each
 * praise, and the commentPopupWindow field links the popup builder to the praise overload that
 * dismisses it.
 */
package com.cn.tc.client.eetopin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ImgSwitchActivity;
import com.cn.tc.client.eetopin.activity.MessageDetailActivity;
import com.cn.tc.client.eetopin.activity.PersonDetailActivity;
import com.cn.tc.client.eetopin.activity.PersonTrendActivity;
import com.cn.tc.client.eetopin.activity.SendCommentActivity;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.NoScrollGridView;
import com.cn.tc.client.eetopin.custom.TextViewFixTouchConsume;
import com.cn.tc.client.eetopin.dao.TrendDao;
import com.cn.tc.client.eetopin.entity.Comment;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.TrendData;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.ImageLoadingListener;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.cn.tc.client.eetopin.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class PersonTrendListViewAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Held by reference, because a Java assignment does not copy the list. getCount, getItem and
     * getView all read this list directly, so changes the caller makes to it appear once
     * notifyDataSetChanged runs.
     */
    private List<TrendData> datalist;
    private static final String TAG = "PersonTrendListViewAdapter------>";
    /**
     * The only message code the handler below acts on; it shows msg.obj as a toast.
     */
    private static final int NETWORK_ERROR = 1;
    private SharedPref mSharedPreferences;
    private String ent_id;
    private String user_id;
    private String global_user_id;

    private ListView listview;

    private String user_name;

    /**
     * Line-count limit for the content text. A 7-line text makes text_read visible, while a 6-line
     * text keeps it hidden.
     */
    private int MAXLINE = 6;
    /**
     * Request code used when a comment row opens SendCommentActivity, so the hosting activity can
     * tell that result apart from the detail screen's request code 3.
     */
    final int REQUESTCODE_COMMENT = 22;
    /**
     * Stays null until showCommentPopuwindow creates it. The two-argument praise calls dismiss on
     * it, so that path needs the popup to have been shown first.
     */
    PopupWindow commentPopupWindow = null;

    /**
     * Screen size in pixels, read once in the constructor and used only to scale the popup's
     * drop-down offset.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Baseline screen size (480 by 800) and base offsets that the popup offset is scaled from; the
     * _2 pair holds fixed offsets for 720-wide and 800x1280 screens.
     */
    private final int STANDARD_WIDTH_PIX = 480;
    private final int STANDARD_HEIGHT_PIX = 800;
    private final int STANDARD_BASE_WIDTH_PIX = 250;
    private final int STANDARD_BASE_HEIGHT_PIX = 45;

    private final int STANDARD_BASE_WIDTH_PIX_2 = 330;
    private final int STANDARD_BASE_HEIGHT_PIX_2 = 60;


    /**
     * Reads the screen size and the cached user identity once. The identity falls back to "-1" for
     * the ids and to an empty nickname when a key is absent.
     */
    public PersonTrendListViewAdapter(Activity activity, List<TrendData> datalist,ListView listview) {
        super();
        this.activity = activity;
        this.datalist = datalist;
        this.listview = listview;
        screenWidth = Utils.getScreenWidth(activity);
        screenHeight = Utils.getScreenHeight(activity);
        mSharedPreferences = SharedPref.getInstance("sharedpref", activity);
        user_id = mSharedPreferences.getSharePrefString("userId", "-1");
        ent_id = mSharedPreferences.getSharePrefString("ent_id", "-1");
        user_name = mSharedPreferences.getSharePrefString("nickname","");
        global_user_id = mSharedPreferences.getSharePrefString("global_user_id", "-1");
    }

    // 更新数据
    public void refresh(List<TrendData> mDatalist) {
        // Swaps in the new list reference rather than copying its items, then asks the ListView to
        // rebind every visible row.
        datalist = mDatalist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0. The listeners in this adapter work from the captured TrendData
        // and the position, not from item ids.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates and caches child lookups only when there is no recycled view. Otherwise the
        // holder comes back from the tag, so every field below must be reset for the new entry.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.person_trend_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            viewHolder.trend_text = (TextView) convertView.findViewById(R.id.content_text);
            viewHolder.trend_img = (ImageView) convertView.findViewById(R.id.content_img);
            viewHolder.grid9view = (NoScrollGridView) convertView.findViewById(R.id.gridview1);

            viewHolder.parent_text = (TextView) convertView.findViewById(R.id.parent_text);
            viewHolder.parent_gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview2);
            viewHolder.parentLayout = (LinearLayout) convertView.findViewById(R.id.parent_layout);

            viewHolder.trend_time = (TextView) convertView.findViewById(R.id.msg_time);
            viewHolder.text_read = (TextView) convertView.findViewById(R.id.content_text_read);
            viewHolder.parent_text_read = (TextView) convertView.findViewById(R.id.parent_text_read);
            viewHolder.shot_name = (TextView) convertView.findViewById(R.id.shot_name);
            viewHolder.tv_zf = (TextView) convertView.findViewById(R.id.tv_zf);
            viewHolder.tv_pl = (TextView) convertView.findViewById(R.id.tv_pl);
            viewHolder.subhomepage_list_btn_4 = (TextView) convertView.findViewById(R.id.subhomepage_list_btn_4);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Keeps the grids from taking focus. A focusable child inside a ListView row stops the
        // row's own item click from firing.
        viewHolder.grid9view.setFocusable(false);
        viewHolder.parent_gridview.setFocusable(false);



        // A recycled row may still show the previous entry's grids. Both grids are hidden here and
        // made visible only by the branches below when this entry has pictures.
        viewHolder.parent_gridview.setVisibility(View.GONE);

        final TrendData trendData = datalist.get(position);
        viewHolder.grid9view.setVisibility(View.GONE);

        // The selected state drives the praise button's look; is_praise 1 means the current user
        // has already praised this entry.
        if (trendData.getIs_praise() == 1) {
            viewHolder.subhomepage_list_btn_4.setSelected(true);
        } else {
            viewHolder.subhomepage_list_btn_4.setSelected(false);
        }
        viewHolder.shot_name.setText(trendData.getUsername());


        // With a title, the text becomes "title\ncontent"; without one, it is the content alone.
        // Either way the text passes through ReplaceAllFace.getreplaceface before display.
        if(!TextUtils.isEmpty(trendData.getTitle())){
            StringBuffer buf = new StringBuffer();
            buf.append(trendData.getTitle());
            buf.append("\n");
            buf.append(trendData.getContent());
            viewHolder.trend_text.setText(ReplaceAllFace.getreplaceface(activity, buf.toString()));
        }else{
            viewHolder.trend_text.setText(ReplaceAllFace.getreplaceface(activity, trendData.getContent()));
        }

        // gmt_create must hold a numeric string. It is trimmed and parsed as a long, so
        // non-numeric text throws NumberFormatException, while an empty value shows "N/A".
        if (!TextUtils.isEmpty(trendData.getGmt_create())) {
            viewHolder.trend_time.setText(TimeUtils.FormatTimeForm(Long.parseLong(trendData.getGmt_create().trim())));
        } else {
            viewHolder.trend_time.setText("N/A");
        }

        // Entity type "1" never shows pictures. Any other type shows the grid when pic_url is
        // non-empty and not the literal text "null"; the URL string is split on commas, so
        // "a.jpg,b.jpg" gives two cells.
        if (trendData.getEntity_type().equals("1")) {
            viewHolder.trend_img.setVisibility(View.GONE);
            viewHolder.grid9view.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(trendData.getPic_url()) && !trendData.getPic_url().equals("null")) {
                viewHolder.grid9view.setVisibility(View.VISIBLE);
                viewHolder.grid9view.setAdapter(new Grid9Adapter(activity, trendData.getPic_url().split(","), viewHolder.grid9view, "HOMEPAGE_GRIDVIEW"));
            } else {
                viewHolder.grid9view.setVisibility(View.GONE);
            }
        }

        // 设置关联动态文本
        if (!trendData.getParent_id().equals("0")) {
            viewHolder.parentLayout.setVisibility(View.VISIBLE);
            // A live parent (parent_isdel 0) shows as "@name: title\ncontent", or as "@name:
            // content" when there is no title. A deleted parent shows a fixed notice and no
            // pictures.
            if (trendData.getParent_isdel() == 0) {
                if(!TextUtils.isEmpty(trendData.getParentTitle())){
                    StringBuffer buf = new StringBuffer();
                    buf.append("@" + trendData.getParentUserName()+": ");
                    buf.append(trendData.getParentTitle());
                    buf.append("\n");
                    buf.append(trendData.getParentContent());
                    viewHolder.parent_text.setText(ReplaceAllFace.getreplaceface(activity,buf.toString()));
                }else{
                    viewHolder.parent_text.setText(ReplaceAllFace.getreplaceface(activity, "@" + trendData.getParentUserName()+": " + trendData.getParentContent()));
                }

                // Parent pictures appear only for parent entity type "4". For other types
                // parent_gridview stays hidden from the reset above.
                if (!TextUtils.isEmpty(trendData.getParentEntity_type()) && trendData.getParentEntity_type().equals("4")) {
                    if (!TextUtils.isEmpty(trendData.getParent_pic_url()) && !trendData.getParent_pic_url().equals("null")) {
                        viewHolder.parent_gridview.setVisibility(View.VISIBLE);
                        viewHolder.parent_gridview.setAdapter(new Grid9Adapter(activity, trendData.getParent_pic_url().split(","), viewHolder.parent_gridview, "HOMEPAGE_GRIDVIEW"));
                    } else {
                        viewHolder.parent_gridview.setVisibility(View.GONE);
                    }
                }
            } else {
                viewHolder.parent_gridview.setVisibility(View.GONE);
                viewHolder.parent_text.setText("该动态已被删除");
            }
        } else {
            viewHolder.parentLayout.setVisibility(View.GONE);
        }


        // When pic_url is set, the remote URLs open in ImgSwitchActivity at the tapped cell. When
        // it is empty and the status is 1 or 2, the image paths from getLocalPicPathList are sent
        // instead under the local-picture action.
        viewHolder.grid9view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                if (!TextUtils.isEmpty(trendData.getPic_url())) {
                    String[] address_str = trendData.getPic_url().split(",");
                    if (address_str.length > 0) {
                        Intent intent = new Intent(activity, ImgSwitchActivity.class);
                        intent.putExtra("address_array", address_str);
                        intent.putExtra("address_array_pos", pos);
                        intent.setAction("action_scan_big_pic");
                        activity.startActivity(intent);
                    }
                }else{
                    if(trendData.getStatus() == 1 || trendData.getStatus() == 2){
                        ArrayList<String> items = new ArrayList<>();
                        for(int i=0;i<trendData.getLocalPicPathList().size();i++) {
                            items.add(trendData.getLocalPicPathList().get(i).imagePath);
                        }
                        Intent intent = new Intent(activity, ImgSwitchActivity.class);
                        intent.putStringArrayListExtra("address_array", items);
                        intent.putExtra("address_array_pos", pos);
                        intent.setAction("action_scan_local_big_pic");
                        activity.startActivity(intent);
                    }
                }

            }
        });

        // Unlike the main grid, the parent grid has no local-path fallback, so an empty parent URL
        // makes the tap do nothing.
        viewHolder.parent_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                if (!TextUtils.isEmpty(trendData.getParent_pic_url())) {
                    String[] address_str = trendData.getParent_pic_url().split(",");
                    if (address_str.length > 0) {
                        Intent intent = new Intent(activity, ImgSwitchActivity.class);
                        intent.putExtra("address_array", address_str);
                        intent.putExtra("address_array_pos", pos);
                        intent.setAction("action_scan_big_pic");
                        activity.startActivity(intent);
                    }
                }
            }
        });


        // The LocalLinkMovementMethod lets links inside the content and parent text be tapped.
        viewHolder.trend_text.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());
        viewHolder.parent_text.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());

        // The one-argument constructor leaves position at 0 and view at null. tv_zf and tv_pl
        // pass the row position so the detail screen receives it.
        viewHolder.trend_img.setOnClickListener(new ClickListener(trendData));
        viewHolder.subhomepage_list_btn_4.setOnClickListener(new ClickListener(trendData));
        viewHolder.tv_zf.setOnClickListener(new ClickListener(trendData, position));
        viewHolder.tv_pl.setOnClickListener(new ClickListener(trendData, position));

        // A new task starts on every bind. Its onPostExecute reads the content's line count on the
        // main thread and decides whether text_read shows.
        new MyOpenTask(viewHolder.trend_text, viewHolder.text_read).execute();

        return convertView;
    }


    /**
     * One listener class serves both the row buttons and the popup buttons, choosing the action by
     * the clicked view's id; ids not listed in the switch do nothing.
     */
    class ClickListener implements View.OnClickListener {

        TrendData trendData;
        int position;
        View view;

        public ClickListener(TrendData trendData) {
            this.trendData = trendData;
        }

        /**
         * Only this constructor sets view. The popup's praise button needs it because its case
         * passes the stored view on to praise.
         */
        public ClickListener(TrendData trendData, int position, View view) {
            this.trendData = trendData;
            this.position = position;
            this.view = view;
        }

        public ClickListener(TrendData trendData, int position) {
            this.trendData = trendData;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.notice_layout:
                case R.id.head_imgae:
                case R.id.content_text:
                case R.id.parent_text:
                case R.id.notice_title:
                    // Opens PersonTrendActivity with the all-trend action and the author's user
                    // id.
                    Intent intent = new Intent(activity, PersonTrendActivity.class);
                    intent.setAction("action_person_all_trend");
                    intent.putExtra("userId", trendData.getUser_id());
                    activity.startActivity(intent);
                    break;
                case R.id.notice_imgae:
                    // Opens the same activity with a different action, keyed by the entry's ent_id
                    // instead of a user id.
                    Intent intent1 = new Intent(activity, PersonTrendActivity.class);
                    intent1.setAction("action_notice_to_trend");
                    intent1.putExtra("ent_id", trendData.getEnt_id());
                    activity.startActivity(intent1);
                    break;
                case R.id.subhomepage_zan_view:
                    // Praise is sent only for entries whose status is 0, the same check the row's
                    // praise button uses.
                    if (trendData.getStatus() == 0) {
                        praise(trendData, view);
                    }

                    break;
                case R.id.content_img:
                    // Opens the middle-size picture URLs with no start position or action, unlike
                    // the grid taps.
                    if (!TextUtils.isEmpty(trendData.getPic_url_middle())) {
                        String[] address_str = trendData.getPic_url_middle().split(",");
                        if (address_str.length > 0) {
                            Intent intent_img = new Intent(activity, ImgSwitchActivity.class);
                            intent_img.putExtra("address_array", address_str);
                            activity.startActivity(intent_img);
                        }
                    }
                    break;
                case R.id.subhomepage_list_btn_4:
                    if (trendData.getStatus() == 0) {
                        praise(trendData);
                    }
                    break;
                case R.id.tv_zf:
                case R.id.tv_pl:
                    Intent mIntent;
                    // Both tv_zf and tv_pl open the same detail screen with the entry and its row
                    // position. Request code 3 lets the hosting activity map the result back to
                    // the row.
                    mIntent = new Intent(activity, MessageDetailActivity.class);
                    mIntent.setAction("action_gallery_to_detail");
                    mIntent.putExtra("object", trendData);
                    mIntent.putExtra("position", position);

                    activity.startActivityForResult(mIntent, 3);
                    break;
            }
        }
    }

    /**
     * Builds a focusable popup anchored to view, with buttons bound through ClickListener, and
     * shows it as a drop-down. The negative offsets shift the popup left and up from the anchor.
     */
    private void showCommentPopuwindow(final TrendData trendData, final ImageView view, final int position) {

        int width = 0;
        int height = 0;
        // Screens 720 wide, and 800x1280 screens, use fixed offsets of -330 and -60.
        if (screenWidth == 720 || (screenWidth == 800 && screenHeight == 1280)) {
            width = -1 * STANDARD_BASE_WIDTH_PIX_2;
            height = -1 * STANDARD_BASE_HEIGHT_PIX_2;
        } else {
            // The arithmetic runs left to right with integer truncation toward zero. For
            // 1080x1920, -1080/480 gives -2 and then -500, and -1920/800 gives -2 and then -90; a
            // 480-wide screen gives exactly -250.
            width = -1 * screenWidth / STANDARD_WIDTH_PIX * STANDARD_BASE_WIDTH_PIX;
            height = -1 * screenHeight / STANDARD_HEIGHT_PIX * STANDARD_BASE_HEIGHT_PIX;
        }

        View pop_view = LayoutInflater.from(activity).inflate(R.layout.home_more_layout, null);
        commentPopupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // With a background set, the focusable popup can be closed by touching outside it or
        // pressing back.
        commentPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        ImageView comment_tv = (ImageView) pop_view.findViewById(R.id.subhomepage_comment);
        ImageView zhuanfa_tv = (ImageView) pop_view.findViewById(R.id.subhomepage_zhuanfa);
        ImageView share_view = (ImageView) pop_view.findViewById(R.id.subhomepage_share);
        ImageView zan_view = (ImageView) pop_view.findViewById(R.id.subhomepage_zan_view);
        ImageView groupim_view = (ImageView) pop_view.findViewById(R.id.subhomepage_groupIm);

        share_view.setVisibility(View.GONE);

        // The group button shows only when g_id is non-empty and not "0".
        if (!TextUtils.isEmpty(trendData.getG_id()) && !trendData.getG_id().equals("0")) {
            groupim_view.setVisibility(View.VISIBLE);
        } else {
            groupim_view.setVisibility(View.GONE);
        }
        comment_tv.setOnClickListener(new ClickListener(trendData, position));
        zhuanfa_tv.setOnClickListener(new ClickListener(trendData, position));
        // The praise and group buttons get the three-argument constructor so their listener
        // carries a view; the other two carry only the entry and position.
        zan_view.setOnClickListener(new ClickListener(trendData, position, zan_view));
        groupim_view.setOnClickListener(new ClickListener(trendData, position, groupim_view));
        commentPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        // On any dismissal the anchor icon goes back to the "more" image and the entry's operation
        // flag is cleared.
        commentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                view.setImageResource(R.drawable.icon_home_more);
                trendData.setOperationBtn(false);
            }
        });
        commentPopupWindow.showAsDropDown(view, width, height);
    }

    /**
     * Rebuilds the avatar strip for one entry's praise list, with a null list treated as empty.
     * The layout is cleared first so repeated binding does not stack avatars.
     */
    private void addHeadImage(Context context, LinearLayout layout, ArrayList<HashMap<String, String>> headImageList) {

        if (headImageList == null) {
            headImageList = new ArrayList<HashMap<String, String>>();
        }

        layout.removeAllViews();
        if (layout != null) {
            LinearLayout view = null;
            for (int i = 0; i < headImageList.size(); i++) {
                final HashMap<String, String> map = headImageList.get(i);

                view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.home_zan_headimage_view, null);
                ImageView headImageView = (ImageView) view.findViewById(R.id.home_page_zan_headImage);
                // Sets the default face before loading, so a recycled or slow image never shows
                // someone else's avatar. The URL key is "avtar_path", the same key praise writes.
                headImageView.setImageResource(R.drawable.def_face_square);
                UniversalImageLoader.getInstance().displayImage(map.get("avtar_path"), headImageView, animateFirstListener);
                headImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // If user_id is missing or not an integer, userID stays 0 and the person
                        // screen still opens with 0.
                        int userID = 0;
                        try {
                            userID = Integer.parseInt(map.get("user_id"));
                        } catch (Exception e) {

                        }
                        Intent intent_detial = new Intent(activity, PersonDetailActivity.class);
                        intent_detial.putExtra("userId", userID);
                        activity.startActivity(intent_detial);
                        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
                layout.addView(view);
            }
        }
    }

    /**
     * Replaces the layout's children with one inflated row per comment. Each row shows the replier
     * name, the content and the first attached picture as a thumbnail.
     */
    private void addCommentView(Context context, LinearLayout layout, List<Comment> commentList, final int position, final TrendData trendData) {

        layout.removeAllViews();
        for (int i = 0; i < commentList.size(); i++) {
            final Comment comment = commentList.get(i);
            View commtentView = LayoutInflater.from(activity).inflate(R.layout.home_comment_list_item_layout, null);

            ImageView picView = (ImageView) commtentView.findViewById(R.id.comment_imageview);
            TextView content_text = (TextView) commtentView.findViewById(R.id.comment_content);
            TextView nametext = (TextView) commtentView.findViewById(R.id.comment_name);
            nametext.setText(comment.getReply_user_name());
            content_text.setText(ReplaceAllFace.getreplaceface(context, comment.getContent()));

            if (comment.getPicUrlList().size() > 0) {
                String url = comment.getPicUrlList().get(0).imagePath;
                picView.setVisibility(View.VISIBLE);
                UniversalImageLoader.getInstance().displayImage(url, picView, animateFirstListener);

            } else {
                picView.setVisibility(View.GONE);
            }

            // Tapping a comment row opens SendCommentActivity with that comment, the entry and the
            // row position, under REQUESTCODE_COMMENT.
            commtentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent_comment = new Intent(activity, SendCommentActivity.class);
                    intent_comment.putExtra("PARAMS_COMMENT_FOR_COMMENT", comment);
                    intent_comment.putExtra("PARAMS_TREND_DATA_FOR_COMMENT", trendData);
                    intent_comment.putExtra("position", position);
                    activity.startActivityForResult(intent_comment, REQUESTCODE_COMMENT);
                }
            });

            picView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Collects every picture path of the comment, so the viewer can page through
                    // all of them starting at index 0.
                    String[] address_str = new String[comment.getPicUrlList().size()];
                    for (int j = 0; j < comment.getPicUrlList().size(); j++) {
                        address_str[j] = comment.getPicUrlList().get(j).imagePath;
                    }
                    if (address_str.length > 0) {
                        Intent intent_img = new Intent(activity, ImgSwitchActivity.class);
                        intent_img.putExtra("address_array", address_str);
                        intent_img.putExtra("address_array_pos", 0);
                        intent_img.setAction("action_scan_big_pic");
                        activity.startActivity(intent_img);
                    }
                }
            });
            layout.addView(commtentView);
        }
    }

    /**
     * Appends a footer with the total count, so comNum 12 gives "查看所有12条评论". It does not clear the
     * layout, so it belongs after addCommentView.
     */
    private void addFootView(Context context, LinearLayout layout, int comNum, final TrendData trendData, final int position) {
        LinearLayout footview = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.home_comment_list_item_foot_layout, null);
        TextView content_text = (TextView) footview.findViewById(R.id.comment_all);
        content_text.setText("查看所有" + comNum + "条评论");
        layout.addView(footview);
    }


    /**
     * One holder per inflated row, kept in the view tag, so findViewById runs only when a row is
     * first created.
     */
    static class ViewHolder {


        private ImageView trend_img;
        private TextView trend_text;

        private TextView trend_time;


        private LinearLayout parentLayout;
        private TextView parent_text;

        private TextView nameText;


        private TextView shot_name;
        private TextView text_read, parent_text_read, tv_zf, tv_pl;

        private TextView subhomepage_list_btn_4;
        private NoScrollGridView grid9view, parent_gridview;
    }

    /**
     * A single listener instance passed to every image load in this adapter.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Reads the identity fresh from preferences on each call. Praising your own entry only shows a
     * toast, and praising again when is_praise is already 1 also only shows a toast.
     */
    private void praise(TrendData trendData) {
        String user_id = SharedPref.getInstance("sharedpref", activity).getSharePrefString("userId", "-1");
        String user_name = SharedPref.getInstance("sharedpref", activity).getSharePrefString("name", "");
        String ent_id = SharedPref.getInstance("sharedpref", activity).getSharePrefString("ent_id", "-1");
        String avtar_path = SharedPref.getInstance("sharedpref", activity).getSharePrefString("avatar_path", "");

        if (trendData != null && user_id.equals(trendData.getUser_id())) {
            Toast.makeText(activity, "不能赞自己的动态", Toast.LENGTH_SHORT).show();
            return;
        } else if (trendData != null && trendData.getIs_praise() == 1) {
            Toast.makeText(activity, "已经赞过此动态", Toast.LENGTH_SHORT).show();
        } else {
            // The current user's map goes in at index 0, so the new praiser is listed first. The
            // count rises by one, for example from 4 to 5, and is_praise becomes 1 before the list
            // redraws.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", user_id);
            map.put("avtar_path", avtar_path);
            trendData.getPraiseUserInfoList().add(0, map);
            int praise_count = trendData.getPraise_count();
            trendData.setPraise_count(praise_count + 1);
            trendData.setIs_praise(1);
            notifyDataSetChanged();

            // Records the changed count through TrendDao with the argument 2 before the request is
            // sent. The in-memory and stored changes stay whether or not the request succeeds.
            TrendDao.getInstance(activity).updateCount(trendData, 2);

            HashMap<String, String> params = JsonParam.getPraiseParamsString(user_id, ent_id, trendData.getW_id(), user_name, trendData.getUser_id());
            Utils.log(TAG, "http params : " + params.toString());
            // Posts to HTTP_HOST plus "weibo/praise". Success passes the body to parsePraiseJson,
            // and failure is only logged.
            RequestUtils.CreatePostRequest(Configuration.HTTP_HOST + "weibo/praise", params, new RequestResultListener() {

                @Override
                public void onResponseSuccess(String result) {
                    parsePraiseJson(result);
                    Log.d(TAG, "praise success");
                }

                @Override
                public void onResponseFail(String result) {
                    Log.e(TAG, "praise fail");
                }
            });
        }
    }

    /**
     * Has an empty body; as a protected method it can be overridden.
     */
    protected void doFirstJoinGroup(TrendData trendData) {
    }

    /**
     * A null body is ignored. Otherwise the response goes through DecryptionUtils.transtoObject,
     * and status_code 0 counts as success while any other code logs error_msg; each outcome is
     * only logged.
     */
    protected void parsePraiseJson(String json) {
        if (json != null) {
            JSONObject jsonObj = DecryptionUtils.transtoObject(json);
            if (jsonObj != null) {
                JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
                if (jsonStauts.getStatus_code() == 0) {
                    Utils.log(TAG, "praise success");
                } else {
                    Utils.log(TAG, "praise send fail : " + jsonStauts.getError_msg());
                }
            } else {
                Utils.log(TAG, "praise http fail : ");
            }
        }
    }


    /**
     * The background step returns a constant, so the real work happens in onPostExecute on the
     * main thread, after the task has passed through the executor.
     */
    private class MyOpenTask extends AsyncTask<Integer, Integer, Integer> {
        private TextView text;
        private TextView Alltext;

        public MyOpenTask(TextView text, final TextView a_text) {
            this.text = text;
            this.Alltext = a_text;
        }

        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            return 1;
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // If the TextView has no layout yet, getLineCount returns 0 and the read-more view
            // stays hidden.
            int linecount = text.getLineCount();
            if (linecount > MAXLINE) {
                Alltext.setVisibility(View.VISIBLE);
            } else {
                Alltext.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fades in an image only the first time its URI loads anywhere in the process. The list is
     * static and synchronized, shared by all instances, and grows with each new URI.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Later loads of a URI already in the list show at once, with no animation.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Works like the one-argument praise, but first dismisses commentPopupWindow, so the popup
     * must already exist. The stored view passed in by ClickListener arrives here.
     */
    private void praise(TrendData trendData, View view) {
        String user_id = SharedPref.getInstance("sharedpref", activity).getSharePrefString("userId", "-1");

        String user_name = SharedPref.getInstance("sharedpref", activity).getSharePrefString("name", "");
        String ent_id = SharedPref.getInstance("sharedpref", activity).getSharePrefString("ent_id", "-1");
        String avtar_path = SharedPref.getInstance("sharedpref", activity).getSharePrefString("avatar_path", "");

        if (trendData != null && user_id.equals(trendData.getUser_id())) {
            Toast.makeText(activity, "不能赞自己的动态", Toast.LENGTH_SHORT).show();
            return;
        } else if (trendData != null && trendData.getIs_praise() == 1) {
            Toast.makeText(activity, "已经赞过此动态", Toast.LENGTH_SHORT).show();
        } else {
            commentPopupWindow.dismiss();

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", user_id);
            map.put("avtar_path", avtar_path);
            trendData.getPraiseUserInfoList().add(0, map);
            int praise_count = trendData.getPraise_count();
            trendData.setPraise_count(praise_count + 1);
            trendData.setIs_praise(1);
            notifyDataSetChanged();

            TrendDao.getInstance(activity).updateCount(trendData, 2);

            HashMap<String, String> params = JsonParam.getPraiseParamsString(user_id, ent_id, trendData.getW_id(), user_name, trendData.getUser_id());
            Utils.log(TAG, "http params : " + params.toString());
            RequestUtils.CreatePostRequest(Configuration.HTTP_HOST + "weibo/praise", params, new RequestResultListener() {

                @Override
                public void onResponseSuccess(String result) {
                    parsePraiseJson(result);
                    Log.d(TAG, "praise success");
                }

                @Override
                public void onResponseFail(String result) {
                    Log.e(TAG, "praise fail");
                }
            });
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter. A
     * NETWORK_ERROR message must carry a non-null obj, because its toString is shown in the toast.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NETWORK_ERROR:
                    Toast.makeText(activity,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    break;
            }
        };
    };

}

/*
 * Binds TopicComment items from the inherited datalist into comment rows with avatar, display
 * name, time, text, first picture and praise count, and lets the user praise a comment. A tap on
 * the praise area checks whether the comment is already praised or is the user's own. Otherwise
 * makePraiseComment posts the request, and on success parseJson bumps the local count, marks the
 * comment praised and redraws. Row clicks and long clicks go to the OperationListener, and tapping
 * the picture opens ImgSwitchActivity with all of the comment's pictures. The current user id is
 * used both to block self-praise and as the praiser.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.ImgSwitchActivity;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.dao.SQLContactItemDao;
import com.cn.tc.client.eetopin.entity.ContactItem;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.TopicComment;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.OperationListener;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class TopicDetailCommentAdapter extends BaseRefreshAdapter<TopicComment> {
    private Context context;
    private OperationListener mLis;
    private String user_id;

    public TopicDetailCommentAdapter(Context context, OperationListener lis) {
        super(context);
        this.context = context;
        this.mLis = lis;
        // Read once at construction, defaulting to "0" when nothing is stored; a later change to
        // the stored id is not seen by this adapter.
        user_id = SharedPref.getInstance(context).getSharePrefString("userId", "0");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.msg_detail_listview_item, null);
            viewHodler.headView = (ImageView) convertView.findViewById(R.id.msg_detail_head_imgae);
            viewHodler.nameTv = (TextView) convertView.findViewById(R.id.commentlist_text_from);
            viewHodler.timeTv = (TextView) convertView.findViewById(R.id.commentlist_text_time);
            viewHodler.contentTv = (TextView) convertView.findViewById(R.id.commentlist_text_content);
            viewHodler.contentImg = (ImageView) convertView.findViewById(R.id.commentlist_img_content);
            viewHodler.btnZan = (ImageView) convertView.findViewById(R.id.commentlist_zan);
            viewHodler.layout_zan = convertView.findViewById(R.id.layout_zan);
            viewHodler.zanNum = (TextView) convertView.findViewById(R.id.commentlist_zan_num);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        final TopicComment comment = datalist.get(position);
        viewHodler.contentTv.setText(ReplaceAllFace.getreplaceface(context, comment.getContent()));

        // The shown name is the local contact's remark when the comment has a user id and that
        // contact exists with a non-empty remark; otherwise it is the comment's username.
        String comment_user = comment.getUsername();
        if (!TextUtils.isEmpty(comment.getUser_id())) {
            ContactItem con = SQLContactItemDao.getInstance(context).getDataByUserId(comment.getUser_id());
            if (con != null && !TextUtils.isEmpty(con.getRemark())) {
                comment_user = con.getRemark();
            }
        }
        viewHodler.nameTv.setText(comment_user);
        // gmt_create is held as a numeric string; Long.parseLong throws NumberFormatException if
        // it is null or not a number.
        viewHodler.timeTv.setText(TimeUtils.FormatTopicCommentTime(Long.parseLong(comment.getGmt_create())));
        // Concatenating with "" turns the count into text; setText(int) would treat the number as
        // a resource id.
        viewHodler.zanNum.setText(comment.getPraise_num()+"");
        String headurl = comment.getAvatar();
        // Reset to the default first, so a recycled row never keeps the previous comment's avatar
        // when the URL is empty or contains DEFAULT_AVATAR.
        viewHodler.headView.setImageResource(R.drawable.def_face_square);
        if (!TextUtils.isEmpty(headurl) && !headurl.contains("DEFAULT_AVATAR")) {
            UniversalImageLoader.getInstance().displayImage(headurl,
                    viewHodler.headView);
        }
        // Hidden by default and shown only when the first picture has a usable path. Only that
        // first picture is drawn in the row.
        viewHodler.contentImg.setVisibility(View.GONE);
        if (comment.getPicUrlList().size() > 0) {
            String imgurl = comment.getPicUrlList().get(0).imagePath;
            if (!TextUtils.isEmpty(imgurl) && !imgurl.contains("DEFAULT_AVATAR")) {
                viewHodler.contentImg.setVisibility(View.VISIBLE);
                UniversalImageLoader.getInstance().displayImage(imgurl,
                        viewHodler.contentImg);
            }
        }
        // Only the value 1 counts as praised; any other value shows the unpressed icon.
        if (comment.getIs_praised() == 1) {
            viewHodler.btnZan.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_new_zan_press));
        } else {
            viewHodler.btnZan.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_new_zan));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLis.itemClick(position);
            }
        });
        viewHodler.contentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment is looked up by position when the click happens, not when the row is
                // bound.
                goImgActivity(datalist.get(position));
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLis != null) {
                    mLis.itemLongClick(comment);
                }
                // Returning true consumes the long press, so the click listener does not also
                // run.
                return true;
            }
        });
        viewHodler.layout_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: an already-praised comment is refused first, then the
                // user's own comment. Only otherwise is a request sent.
                if (comment.getIs_praised() == 1) {
                    EETOPINApplication.showToast("您已赞过了");
                } else if (comment.getUser_id().equals(user_id)){
                    EETOPINApplication.showToast("亲，不能赞自己哦");
                } else {
                    makePraiseComment(comment);
                }
            }
        });
        return convertView;
    }

    /**
     * Builds the request from topic id, comment id and the current user id. Success goes to
     * parseJson, while a failed request is silently dropped with no message and no state change.
     */
    protected void makePraiseComment(final TopicComment comment) {
        String url = Configuration.HTTP_HOST + "user/topicCommentPraise";
        HashMap<String, String> params = JsonParam.getPraiseCommentParamsUrl(comment.getTopic_id(), comment.getCmt_id(), user_id);
        RequestUtils.CreatePostRequest(url, params, new RequestResultListener() {
            @Override
            public void onResponseSuccess(String response) {
                parseJson(response, comment);
            }

            @Override
            public void onResponseFail(String response) {

            }
        });
    }

    protected void parseJson(String response, TopicComment comment) {
        // A response that cannot be turned into a JSONObject is reported as a network error, and
        // the comment is left unchanged.
        JSONObject jsonObj = DecryptionUtils.transtoObject(response);
        if (jsonObj == null) {
            EETOPINApplication.showToast("网络错误！");
            return;
        }
        JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
        // Status 0 means success. For example, praise_num 4 becomes 5 and is_praised becomes 1,
        // and the redraw shows the pressed icon and 5. Any other code shows the server's
        // error_msg.
        if (jsonStauts.getStatus_code() == 0) {
            jsonObj.optBoolean("bizobj");
            comment.setPraise_num(comment.getPraise_num() + 1);
            comment.setIs_praised(1);
            notifyDataSetChanged();
        } else {
            EETOPINApplication.showToast(jsonStauts.getError_msg());
        }
    }

    /**
     * Copies every picture path in list order and opens the viewer at index 0. Nothing is launched
     * when the comment has no pictures.
     */
    protected void goImgActivity(TopicComment comment) {
        String[] address_str = new String[comment.getPicUrlList().size()];
        for (int i = 0; i < comment.getPicUrlList().size(); i++) {
            address_str[i] = comment.getPicUrlList().get(i).imagePath;
        }
        if (address_str.length > 0) {
            Intent intent = new Intent(context, ImgSwitchActivity.class);
            intent.putExtra("address_array", address_str);
            intent.putExtra("address_array_pos", 0);
            intent.setAction("action_scan_big_pic");
            context.startActivity(intent);
        }
    }

    /**
     * Caches the row's child views after the first inflate so rebinding skips findViewById.
     */
    class ViewHodler {
        ImageView headView;
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
        ImageView contentImg;
        ImageView btnZan;
        TextView zanNum;
        View layout_zan;
    }
}

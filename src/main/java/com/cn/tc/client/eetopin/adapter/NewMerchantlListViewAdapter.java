/*
 * Fills each row of a merchant list with the merchant's name, avatar, a hot marker and the title
 * of its latest topic, and sends taps on that row to other screens. Every constructor copies the
 * caller's list into the adapter's own list and then calls initData, which reads the bound phone
 * number and two ids from shared preferences once. Those values are later used to build the
 * merchant website address. getView reuses a ViewHolder kept in the row's tag and attaches a
 * MoreOnClickListener to four child views. The listener picks one of four go* helpers from the id
 * of the tapped view; each helper starts an activity or opens chat.
 */
package com.cn.tc.client.eetopin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.MerchantTopicActivity;
import com.cn.tc.client.eetopin.activity.NewTopicDetailActivity;
import com.cn.tc.client.eetopin.activity.WebViewActivity;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.ScrollViewClickListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.Utils;
import com.tencent.qcloud.chat.utils.TCIMUtils;

import java.util.ArrayList;
import java.util.List;

public class NewMerchantlListViewAdapter extends BaseAdapter {

    /**
     * The adapter's own copy of the rows; the constructors and refresh copy into it, so adding or
     * removing items in the caller's list does not change the row count until refresh is called.
     */
    private List<Merchant> datalist = new ArrayList<Merchant>();
    private LayoutInflater inflater = null;
    private View currentView = null;
    protected int offset = 10;
    private ListView listview;
    private ScrollView scrollview;
    private ScrollViewClickListener.MyClickListener myclicklistener;
    private Activity activity;
    private String person_info_id;
    private String user_id;
    private String personMobile;
    private SharedPref mSharedPreferences;

    /**
     * Each constructor sets the activity before calling initData, because initData reads
     * preferences through that activity.
     */
    public NewMerchantlListViewAdapter(Activity activity, List<Merchant> dataList) {
        this.activity = activity;
        this.datalist.clear();
        this.datalist.addAll(dataList);
        inflater = LayoutInflater.from(this.activity);
        initData();
    }

    public NewMerchantlListViewAdapter(Activity activity, List<Merchant> dataList, ListView listview) {
        this.activity = activity;
        this.datalist.clear();
        this.datalist.addAll(dataList);
        this.listview = listview;
        inflater = LayoutInflater.from(this.activity);

        initData();

    }

    public NewMerchantlListViewAdapter(Activity activity, List<Merchant> dataList, ScrollView scrollview, ScrollViewClickListener.MyClickListener listener) {
        this.activity = activity;
        this.datalist.clear();
        this.datalist.addAll(dataList);
        this.scrollview = scrollview;
        this.myclicklistener = listener;
        inflater = LayoutInflater.from(this.activity);

        initData();

    }

    /**
     * Each key has a fixed fallback: the bound number falls back to a string of eleven zeros and
     * both ids fall back to "0", so a missing key still yields a string for the website URL.
     */
    private void initData() {
        mSharedPreferences = SharedPref.getInstance("sharedpref", activity);
        personMobile = mSharedPreferences.getSharePrefString("bind_number", "00000000000");
        person_info_id = mSharedPreferences.getSharePrefString("id", "0");
        user_id = mSharedPreferences.getSharePrefString("userId", "0");
    }

    /**
     * The contents are replaced only when the new list differs by List.equals (same elements in
     * the same order). notifyDataSetChanged runs in both cases, so changes made inside existing
     * Merchant objects are still redrawn.
     */
    public void refresh(List<Merchant> dataList) {
        if (!datalist.equals(dataList)) {
            datalist.clear();
            datalist.addAll(dataList);
        }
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
        // The id is simply the position, so it does not follow a merchant across a refresh.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Merchant merchant = datalist.get(position);
        ViewHolder viewHolder = null;
        // A new row is inflated and its child views are looked up once; a recycled row carries its
        // ViewHolder in the tag, so the lookups are skipped.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.merchant_listview_item_new, null);
            viewHolder.ivType = (ImageView) convertView.findViewById(R.id.merchant_item_image_type);
            viewHolder.ivHeadview = (ImageView) convertView.findViewById(R.id.merchant_item_head_view);
            viewHolder.tvName = ((TextView) convertView.findViewById(R.id.merchant_item_entname_tv));

            viewHolder.tvTopictitle = (TextView) convertView.findViewById(R.id.merchant_item_topic_title);
            viewHolder.txtGuanwang = (TextView) convertView.findViewById(R.id.merchant_item_btn_1);
            viewHolder.txtChat = (TextView) convertView.findViewById(R.id.merchant_item_btn_2);
            viewHolder.txtTopiclist = (TextView) convertView.findViewById(R.id.merchant_item_btn_3);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /***
         * 给控件赋值
         */
        viewHolder.tvName.setText(merchant.getMerchantName());

        //设置最后一张Topic描述
        Topic lastTopic = merchant.getLastTopic();
        // A missing latest topic or an empty title hides the title view. The placeholder text set
        // before hiding is not seen, but it replaces the previous merchant's title on a recycled
        // row.
        if (lastTopic != null && !TextUtils.isEmpty(lastTopic.getTitle())) {
            StringBuffer buf = new StringBuffer();
            buf.append(lastTopic.getTitle());
            viewHolder.tvTopictitle.setText(ReplaceAllFace.getreplaceface(activity, buf.toString()));
            viewHolder.tvTopictitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvTopictitle.setText(ReplaceAllFace.getreplaceface(activity, "空"));
            viewHolder.tvTopictitle.setVisibility(View.GONE);
        }

        //设置头像
        viewHolder.ivHeadview.setImageResource(R.drawable.default_merchant_avatar);
        // The default avatar is set first so a recycled row does not show the previous merchant's
        // picture while this one loads.
        UniversalImageLoader.getInstance().displayImage(merchant.getAvatar_path(), viewHolder.ivHeadview);

        //设置type view的显示与隐藏
        if (merchant.getIsHot().equals("1")) {
            // Only the exact string "1" shows the hot marker; any other value hides it, which also
            // clears a marker left on a recycled row.
            viewHolder.ivType.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivType.setVisibility(View.GONE);
        }

        //给最后一条topic的控件设置事件
        viewHolder.tvTopictitle.setOnClickListener(new MoreOnClickListener(merchant, position));
        // Only the title listener gets the constructor that also captures the latest topic at bind
        // time. The three buttons use the merchant-only constructor, so their lastTopic stays
        // null, which is fine because their ids never reach the topic-detail case.
        viewHolder.txtGuanwang.setOnClickListener(new MoreOnClickListener(merchant));
        viewHolder.txtChat.setOnClickListener(new MoreOnClickListener(merchant));
        viewHolder.txtTopiclist.setOnClickListener(new MoreOnClickListener(merchant));

        return convertView;
    }

    /**
     * Derives a height from the screen width divided by 2.46. For example, a width of 1080 gives
     * 439, and a width that yields zero or less falls back to 200.
     */
    private int calcHeight() {
        int def_h = (int) (EETOPINApplication.screenWith / 2.46);
        if (def_h <= 0)
            def_h = 200;
        return def_h;
    }

    /**
     * One listener class serves all four views and chooses the action by the id of the clicked
     * view, not by which constructor built it; a view with any other id does nothing.
     */
    private class MoreOnClickListener implements View.OnClickListener {
        Merchant mer;
        Topic lastTopic;
        int position;

        public MoreOnClickListener(Merchant mer) {
            this.mer = mer;
        }

        public MoreOnClickListener(Merchant mer, int position) {
            this.mer = mer;
            this.lastTopic = mer.getLastTopic();
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.merchant_item_topic_title:
                    goTopicDetailActivity(lastTopic);
                    break;
                case R.id.merchant_item_btn_1:
                    goWifiWebActivity(mer);
                    break;
                case R.id.merchant_item_btn_2:
                    goChatActivity(mer);
                    break;
                case R.id.merchant_item_btn_3:
                    goMoreTopicActivity(mer);
                    break;

            }
        }
    }


    /**
     * Opens the web view with the whole merchant and a URL built from its wifi website, the bound
     * number, the user id and the merchant id read in initData; a null merchant starts nothing.
     */
    private void goWifiWebActivity(Merchant mer) {
        if (mer != null) {
            Intent wifiIntent = new Intent(activity, WebViewActivity.class);
            wifiIntent.setAction("ACTION_SHOW_WIFI_WEBSITE");
            wifiIntent.putExtra("PARAMS_MERCHANT_INFO", mer);
            wifiIntent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(mer.getWifi_website(), personMobile, user_id, mer.getMerchantID()));
            activity.startActivity(wifiIntent);
        }

    }

    private void goChatActivity(Merchant mer) {
        // Chat is handed entirely to the IM helper, which gets the host activity and the merchant.
        TCIMUtils.getInstance().goChatMerchantActivity(activity, mer);

    }

    /**
     * Passes the whole merchant under the same extra key that the website screen uses.
     */
    private void goMoreTopicActivity(Merchant mer) {
        Intent topic_intent = new Intent(activity, MerchantTopicActivity.class);
        topic_intent.putExtra("PARAMS_MERCHANT_INFO", mer);
        activity.startActivity(topic_intent);

    }

    /**
     * The topic id is sent on its own and again inside the whole topic object. A null topic, as
     * when the merchant had no latest topic, starts nothing.
     */
    private void goTopicDetailActivity(Topic topic) {
        if (topic != null) {
            Intent intent = new Intent(activity, NewTopicDetailActivity.class);
            intent.setAction("action_tpoic_to_detail");
            intent.putExtra("intent_param_tpoic_id", topic.getTopic_id());
            intent.putExtra("object", topic);
            activity.startActivity(intent);
        }
    }

    /**
     * Cached child views of one row, stored in the row's tag by getView.
     */
    class ViewHolder {
        ImageView ivHeadview;
        ImageView ivType;
        TextView tvName;

        TextView tvTopictitle;
        TextView txtGuanwang;
        TextView txtChat;
        TextView txtTopiclist;
    }
}

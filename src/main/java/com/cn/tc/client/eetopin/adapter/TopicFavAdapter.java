/*
 * Shows topics as rows with avatar, short name, a title wrapped in "#", content, participant
 * count, last-modified time and the first image. The adapter holds the caller's list reference
 * directly, and refresh swaps in a new reference. A tap on the row reports its position to
 * MyItemClick. The image and the avatar share a ClickListener that dispatches on the clicked
 * view's id, and the image opens ImgSwitchActivity with every image in the topic's comma-separated
 * images field.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ImgSwitchActivity;
import com.cn.tc.client.eetopin.custom.EllipsizingTextView;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.MyItemClick;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.List;

public class TopicFavAdapter extends BaseAdapter {
    protected Context context;
    /**
     * A shared reference, not a copy: changes made by the caller show after notifyDataSetChanged,
     * and refresh stores whatever list it is given.
     */
    protected List<Topic> datalist;
    private int screenWidth;
    private MyItemClick onItemClick;

    public TopicFavAdapter(Context context, List<Topic> list, MyItemClick onItemClick) {
        this.context = context;
        this.datalist = list;
        this.onItemClick = onItemClick;
        // Captured once at construction and used only to cap the image width.
        screenWidth = Utils.getScreenWidth(context);
    }

    public void refresh(List<Topic> topics) {
        datalist = topics;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final Topic topic = datalist.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_topicfav, null);
            holder.headView = (ImageView) convertView.findViewById(R.id.head_imgae);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            holder.trend_time = (TextView) convertView.findViewById(R.id.msg_time);
            holder.title_text = (EllipsizingTextView) convertView.findViewById(R.id.title_text);
            holder.content_txt = (TextView) convertView.findViewById(R.id.content_text);
            holder.trend_img = (ImageView) convertView.findViewById(R.id.content_img);
            holder.participant_num = (TextView) convertView.findViewById(R.id.participant_num);

            // Configured once at inflate time because it does not vary per item. With a 1080-pixel
            // screen, 1080 * 5 / 6 gives a maximum width of 900, and adjustViewBounds keeps the
            // aspect ratio within it.
            holder.trend_img.setMaxWidth(screenWidth * 5 / 6);
            holder.trend_img.setAdjustViewBounds(true);
            holder.title_text.setMaxLines(2);
            holder.title_text.setLastWord("#");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The placeholder is set before loading, so a recycled row does not keep the previous
        // topic's avatar.
        holder.headView.setImageResource(R.drawable.def_mer_square);
        holder.nameText.setText(topic.getShot_name());
        UniversalImageLoader.getInstance().displayImage(Utils.getSmallHeadUrl(topic.getAvtar_path()), holder.headView);
        // A non-empty title is shown as "#title#"; a null or empty title shows the "empty"
        // placeholder without the "#" marks.
        if (!TextUtils.isEmpty(topic.getTitle())) {
            StringBuffer buf = new StringBuffer();
            buf.append(topic.getTitle());
            holder.title_text.setText("#" + ReplaceAllFace.getreplaceface(context, buf.toString()) + "#");
        } else {
            holder.title_text.setText(ReplaceAllFace.getreplaceface(context, "空"));
        }
        holder.content_txt.setText(topic.getContent());
        // For example, a participant count of 12 becomes "12人参与" ("12 people taking part").
        holder.participant_num.setText(new StringBuilder(String.valueOf(topic.getParticipant_num())).append("人参与").toString());
        // A modified time of 0 is treated as unknown and shows "N/A".
        if (topic.getGmt_modified() != 0) {
            holder.trend_time.setText(TimeUtils.FormatTopicTime(topic.getGmt_modified()));
        } else {
            holder.trend_time.setText("N/A");
        }
        holder.trend_img.setImageResource(R.drawable.chat_default_img);
        // The images field is comma-separated; "a.jpg,b.jpg" splits into two entries, and only the
        // first is loaded into the row.
        if (!TextUtils.isEmpty(topic.getImages())) {
            String[] address_str = topic.getImages().split(",");
            UniversalImageLoader.getInstance().displayImage(Utils.getMiddleHeadUrl(address_str[0]), holder.trend_img);
        }
        // A new listener is created on each bind so it carries the current topic and position.
        holder.trend_img.setOnClickListener(new ClickListener(topic, position));
        holder.headView.setOnClickListener(new ClickListener(topic, position));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (onItemClick != null){
                        onItemClick.onItemClick(position);
                    }
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int arg0) {
        return datalist.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Dispatches on the clicked view's id. The head image returns early on a null topic and
     * otherwise does nothing more. The content, click-area and comment ids report the stored
     * position to MyItemClick, and the content image opens the viewer.
     */
    class ClickListener implements View.OnClickListener {
        Topic topic;
        int position;
        View view;

        public ClickListener(Topic data, int position) {
            this.topic = data;
            this.position = position;
        }

        /**
         * The position is left at its default of 0 with this constructor.
         */
        public ClickListener(Topic data) {
            this.topic = data;
        }

        public ClickListener(Topic data, int position, View view) {
            this.topic = data;
            this.position = position;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.head_imgae:
                    if (topic == null) {
                        return;
                    }
                    break;
                case R.id.content_text:
                case R.id.layout_clickarea:
                case R.id.subhomepage_list_btn_comment:
                    if (onItemClick != null){
                        onItemClick.onItemClick(position);
                    }
                    break;
                // Passes every image from the comma-separated field to the viewer, with the
                // big-picture action but no start-index extra.
                case R.id.content_img:
                    if (!TextUtils.isEmpty(topic.getImages())) {
                        String[] address_str = topic.getImages().split(",");
                        if (address_str.length > 0) {
                            Intent intent = new Intent(context, ImgSwitchActivity.class);
                            intent.setAction("action_scan_big_pic");
                            intent.putExtra("address_array", address_str);
                            context.startActivity(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Caches the row's child views after the first inflate so rebinding skips findViewById.
     */
    class ViewHolder {
        private ImageView headView;
        private TextView nameText;
        private EllipsizingTextView title_text;
        private TextView content_txt;
        private ImageView trend_img;
        private TextView trend_time;
        private TextView participant_num;
    }
}

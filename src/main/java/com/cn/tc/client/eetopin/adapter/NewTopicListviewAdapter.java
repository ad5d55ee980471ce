/*
 * Shows a topic list in two row layouts, a red-packet card and a normal topic card, and
 * getItemViewType chooses the layout for each row. The constructor copies the list into the
 * datalist inherited from BaseRefreshAdapter, keeps the activity for starting screens, and
 * measures the screen so topic images can be capped in width. getView inflates the layout for the
 * row's type only when no recycled view is given and stores a ViewHolder in the tag. It then fills
 * only the fields of that type. Row taps go to the MyItemClick callback, and image taps go through
 * ClickListener.
 */
package com.cn.tc.client.eetopin.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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

public class NewTopicListviewAdapter extends BaseRefreshAdapter<Topic> {

    private static final String TAG = "NewTopicListviewAdapter------>";
    /**
     * View type values must lie in 0 to getViewTypeCount() minus one, so the red-packet type is 0
     * and the topic type is 1.
     */
    private static final int TOPIC = 1;
    private static final int REDPACKET = 0;
    private Activity context;
    private MyItemClick onItemClick;
    private ProgressDialog loadDataProgressDialog;
    int screenWidth;
    int screenHeight;
    PopupWindow commentPopupWindow = null;
    String entId;

    public NewTopicListviewAdapter(Context context, String entId, List<Topic> dataList, MyItemClick onItemClick) {
        super(context);
        // The cast means the context passed in must be an Activity, since it is later used to
        // start activities.
        this.context = (Activity) context;
        this.datalist.clear();
        this.entId = entId;
        this.datalist.addAll(dataList);
        this.onItemClick = onItemClick;
        loadDataProgressDialog = new ProgressDialog(context);
        this.loadDataProgressDialog.setMessage(context.getString(R.string.processing));
        // The width caps topic images at five sixths of the screen; for example, 1080 px gives a
        // 900 px cap.
        this.screenWidth = Utils.getScreenWidth(context);
        this.screenHeight = Utils.getScreenHeight(context);
    }

    /**
     * Returning 2 makes the list keep a separate recycle pool per type, so a red-packet row view
     * is never handed to a topic row.
     */
    @Override
    public int getViewTypeCount() {
        //两种布局
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Red-packet rows appear only when entId is empty; with an entId set, every row is a topic
        // row. A row is a red packet when the enabled flag is exactly "1" and the packet count is
        // not "0". For example, flag "1" with count "3" gives REDPACKET, and flag "1" with count
        // "0" gives TOPIC.
        if (TextUtils.isEmpty(entId)) {
            Topic data = datalist.get(position);
            String isred = data.getIs_enable_red_packet();
            String num = data.getRed_packet_number();
            if (isred.equals("1") && !num.equals("0")) {
                return REDPACKET;
            } else {
                return TOPIC;
            }
        } else {
            return TOPIC;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type is computed before inflating because a recycled convertView comes from that
        // type's pool, so its holder has the fields the fill code below expects.
        int type = getItemViewType(position);// 获取类型
        Topic topic = datalist.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // A red-packet holder sets only its five card fields and leaves the topic fields null,
            // so the fill code for each type must touch only its own fields.
            if (type == REDPACKET) {
                //设置第二个布局
                convertView = LayoutInflater.from(context).inflate(R.layout.new_redpacket_listview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.merHeaderView = (ImageView) convertView.findViewById(R.id.iv_mer);
                viewHolder.shotname = (TextView) convertView.findViewById(R.id.tv_shotname);
                viewHolder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
                viewHolder.money = (TextView) convertView.findViewById(R.id.tv_money);
                viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
                convertView.setTag(viewHolder);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.new_topic_listview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.headView = (ImageView) convertView.findViewById(R.id.head_imgae);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.name_text);
                viewHolder.trend_time = (TextView) convertView.findViewById(R.id.msg_time);
                viewHolder.title_text = (EllipsizingTextView) convertView.findViewById(R.id.title_text);
                viewHolder.content_txt = (TextView) convertView.findViewById(R.id.content_text);
                viewHolder.trend_img = (ImageView) convertView.findViewById(R.id.content_img);
                viewHolder.participant_num = (TextView) convertView.findViewById(R.id.participant_num);
                // The width cap, bound adjustment and two-line title limit do not depend on the
                // topic, so they are set once at inflate time. setLastWord gets the same "#" that
                // wraps the title below.
                viewHolder.trend_img.setMaxWidth(screenWidth * 5 / 6);
                viewHolder.trend_img.setAdjustViewBounds(true);
                viewHolder.title_text.setMaxLines(2);
                viewHolder.title_text.setLastWord("#");
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (type == REDPACKET) {

            // The default square image is set first so a recycled card does not show another
            // merchant's image while the new one loads.
            viewHolder.merHeaderView.setImageResource(R.drawable.def_mer_square);
            UniversalImageLoader.getInstance().displayImage(topic.getAvtar_path(), viewHolder.merHeaderView);
            viewHolder.shotname.setText(topic.getShot_name());
            // Status "1" shows fixed claimed text at size 15 and hides the unit. Any other status
            // uses size 25 with the unit shown: it shows "?" when the round flag is "1" and the
            // amount string otherwise. Text size and unit visibility are set in every branch
            // because recycled cards keep them.
            if (topic.getRed_status().equals("1")) {
                viewHolder.rl_bg.setBackgroundResource(R.drawable.icon_redpacket_suceess);
                viewHolder.money.setText("已领");
                viewHolder.tv_unit.setVisibility(View.GONE);
                viewHolder.money.setTextSize(15);
            } else {
                viewHolder.rl_bg.setBackgroundResource(R.drawable.icon_redpacket_bg);
                if (topic.getIs_money_round().equals("1")) {
                    viewHolder.money.setText("?");
                    viewHolder.tv_unit.setVisibility(View.VISIBLE);
                    viewHolder.money.setTextSize(25);
                } else {
                    viewHolder.money.setText(topic.getAmount());
                    viewHolder.tv_unit.setVisibility(View.VISIBLE);
                    viewHolder.money.setTextSize(25);
                }
            }
            // A new listener is made on each bind to capture this row's position; the callback may
            // be null.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null)
                        onItemClick.onItemClick(position);
                }
            });
        } else {

            viewHolder.headView.setImageResource(R.drawable.def_mer_square);
            viewHolder.nameText.setText(topic.getShot_name());
            // The avatar loads through the small-size URL variant of the path, and the square
            // default covers the wait.
            UniversalImageLoader.getInstance().displayImage(Utils.getSmallHeadUrl(topic.getAvtar_path()), viewHolder.headView);
            if (!TextUtils.isEmpty(topic.getTitle())) {
                StringBuffer buf = new StringBuffer();
                buf.append(topic.getTitle());
                // A non-empty title is shown wrapped in "#" on both sides after face replacement;
                // an empty title shows the placeholder without the marks.
                viewHolder.title_text.setText("#" + ReplaceAllFace.getreplaceface(context, buf.toString()) + "#");
            } else {
                viewHolder.title_text.setText(ReplaceAllFace.getreplaceface(context, "空"));
            }

            // The content is parsed as HTML, so tags in it are rendered rather than shown as text.
            viewHolder.content_txt.setText(Html.fromHtml(topic.getContent()));
            viewHolder.participant_num.setText(topic.getParticipant_num() + "人参与");
            // Status 0 shows the modified time, or "N/A" when it is 0, and loads only the first
            // comma-separated image at middle size; for example, "a.jpg,b.jpg" loads only a.jpg
            // here. Any other status clears the time and keeps the default image.
            if (topic.getStatus() == 0) {
                if (topic.getGmt_modified() != 0) {
                    viewHolder.trend_time.setText(TimeUtils.FormatTopicTime(topic.getGmt_modified()));
                } else {
                    viewHolder.trend_time.setText("N/A");
                }
                viewHolder.trend_img.setImageResource(R.drawable.chat_default_img);

                if (!TextUtils.isEmpty(topic.getImages())) {
                    String[] address_str = topic.getImages().split(",");
                    UniversalImageLoader.getInstance()
                            .displayImage(Utils.getMiddleHeadUrl(address_str[0]), viewHolder.trend_img);
                }
            } else {
                viewHolder.trend_time.setText("");
                viewHolder.trend_img.setImageResource(R.drawable.chat_default_img);
            }
            // Both listeners dispatch by view id inside ClickListener; the head image's id reaches
            // a case that does nothing.
            viewHolder.trend_img.setOnClickListener(new ClickListener(topic, position));
            viewHolder.headView.setOnClickListener(new ClickListener(topic, position));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null)
                        onItemClick.onItemClick(position);
                }
            });
        }
        return convertView;
    }


    /**
     * One holder type serves both layouts, and each row sets only the fields of its own layout.
     */
    public static class ViewHolder {
        private ImageView headView;
        private ImageView merHeaderView;
        private TextView nameText;
        private EllipsizingTextView title_text;
        private TextView content_txt;
        private ImageView trend_img;
        private TextView trend_time;
        private TextView participant_num;
        private TextView shotname;
        private TextView money;
        private RelativeLayout rl_bg;
        public TextView tv_unit;
    }

    static final int REQUESTCODE_TOPIC_DETAIL = 24;
    final int REQUESTCODE_COMMENT = 22;
    final int REQUESTCODE_TOPIC_COMMENT = 23;
    final int REQUESTCODE_TOPIC_SHARE = 24;

    /**
     * Acts on the clicked view's id. Three ids forward the stored position to the item callback,
     * the head image does nothing, and the content image opens the image viewer with all
     * comma-separated addresses of the topic. When built without a position, the position stays 0.
     */
    class ClickListener implements View.OnClickListener {
        Topic topic;
        int position;
        View view;

        public ClickListener(Topic topic, int position) {
            this.topic = topic;
            this.position = position;
        }

        public ClickListener(Topic topic) {
            this.topic = topic;
        }

        public ClickListener(Topic topic, int position, View view) {
            this.topic = topic;
            this.position = position;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.content_text:
                case R.id.subhomepage_list_btn_comment:
                case R.id.layout_clickarea:
                    if (onItemClick != null)
                        onItemClick.onItemClick(position);
                    break;
                case R.id.head_imgae:
                    break;
                case R.id.content_img:
                    // 添加大图处理
                    if (!TextUtils.isEmpty(topic.getImages())) {
                        String[] address_str = topic.getImages().split(",");
                        if (address_str.length > 0) {
                            Intent intent = new Intent(context, ImgSwitchActivity.class);
                            intent.setAction("action_scan_big_pic");// 设置想要启动的Activity的action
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
     * 点赞按钮UI背景更新
     */
    public void updateZanBtn(TextView v, boolean isPressed) {
        // The pressed flag picks the pressed or normal icon, which is then placed to the left of
        // the text.
        Drawable img;
        if (isPressed)
            img = context.getResources().getDrawable(R.drawable.icon_home_zan_press);
        else
            img = context.getResources().getDrawable(R.drawable.icon_home_zan);
        // Bounds must be set from the drawable's minimum size before setCompoundDrawables, which
        // draws using the drawable's own bounds.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        v.setCompoundDrawables(img, null, null, null);
    }
}

/*
 * Shows a paged list of topics for one enterprise, whose id arrives as the "ent_id" intent extra.
 * A pull-down resets the page counter to 1 and reloads, and scrolling to the end requests the next
 * page. Each response is parsed into topicDatalist, then a message to handler ends the refresh
 * indicators and redraws the adapter. Tapping a row stores it in clickTopic and opens a detail
 * screen for a result. On return, onActivityResult compares the returned topic with clickTopic and
 * patches higher praise and comment counts into both the row view and the list.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.NewTopicListviewAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.PullToRefreshBase;
import com.cn.tc.client.eetopin.custom.PullToRefreshListView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.entity.TopicList;
import com.cn.tc.client.eetopin.interfaces.MyItemClick;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户活动列表
 */
public class NewMerchantTopicActivity extends TitleBarActivity implements DialogInterface.OnClickListener,
        AdapterView.OnItemClickListener {

    private PullToRefreshListView mPullListView;
    private ListView listView;
    private NewTopicListviewAdapter adapter;
    /**
     * Backing list shared with the adapter from initData on; parseTopicJson changes it and handler
     * pushes it to the adapter after each successful load.
     */
    private ArrayList<Topic> topicDatalist = new ArrayList<Topic>();

    /**
     * Baseline for onActivityResult: counts returned from the detail screen are applied only when
     * they exceed the values this topic had at tap time.
     */
    private Topic clickTopic;           //点击的条目
    private String entId;
    /**
     * One-based page to request next: reset to 1 on pull-down and advanced only after a successful
     * parse, so after the first page loads it holds 2.
     */
    private int currPage = 1;
    final int REQUESTCODE_TOPIC_COMMENT = 23;         // 评论
    static final int REQUESTCODE_TOPIC_DETAIL = 24;         // 进入详情页面

    /**
     * Values of Message.what that handler understands; a non-null obj on a message is shown as a
     * toast.
     */
    private static final int REFRESH_MSG_OK = 0;
    private static final int REFRESH_MSG_FAILED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_merchant_topic_activity);
        initView();
        initData();
    }

    private void initView() {
        mPullListView = (PullToRefreshListView) findViewById(R.id.merchant_topic_listview);
        // Loading more at the bottom comes from scroll loading rather than a pull-up drag.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        listView = mPullListView.getRefreshableView();
        // Seeds the label from the stored string, which is empty when nothing was saved under that
        // key.
        mPullListView.setLastUpdatedLabel(EETOPINApplication.mSharedPref.getSharePrefString(
                "lastUpdateTime_homepage", ""));
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before the request so the URL asks for page 1; parseTopicJson then clears
                // the list because isPullDown is true.
                currPage = 1;
                loadNewData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // currPage already points past the last loaded page, so no change is needed here.
                loadNewData(false);
            }
        });
    }

    private void initData() {
        entId = getIntent().getStringExtra("ent_id");
        adapter = new NewTopicListviewAdapter(NewMerchantTopicActivity.this, entId, topicDatalist, onItemClick);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Starts the first load by showing a pull-down refresh, so the initial page arrives
        // through onPullDownToRefresh.
        mPullListView.doPullRefreshing(true, 0);
    }

    /**
     * Requests page currPage for entId. Success hands the body to parseTopicJson; network failure
     * sends a bare REFRESH_MSG_FAILED, which stops the indicators without a toast.
     */
    public void loadNewData(final boolean isPullDown) {
        String url = JsonParam.getMerchantTopicListUrl(Configuration.HTTP_HOST + "user/entTopic", entId,
                currPage, "normal");
        RequestUtils.CreateGetRequest(url, new RequestResultListener() {
            @Override
            public void onResponseSuccess(String response) {
                parseTopicJson(response, isPullDown);
            }

            @Override
            public void onResponseFail(String response) {
                handler.sendEmptyMessage(REFRESH_MSG_FAILED);
            }
        });
    }

    /**
     * Status code 0 means success. Only on that path, with the topic array parsed, does the list
     * change and currPage advance. A null object, a non-zero status or a JSONException each end in
     * REFRESH_MSG_FAILED and leave the rows as they were.
     */
    protected void parseTopicJson(String response, final boolean isPullDown) {
        JSONObject jsonObj = DecryptionUtils.transtoObject(response);
        if (jsonObj != null) {
            JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
            JsonUtils.getPageInfo(jsonObj);
            JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
            if (jsonStatus.getStatus_code() == 0) {
                try {
                    TopicList list = new TopicList(array);
                    if (isPullDown) {
                        // Runs after TopicList parsed without throwing, so a malformed page cannot
                        // wipe the rows already shown.
                        topicDatalist.clear();
                    }
                    // Example: a pull-down requests page 1 and leaves 2 here; the next scroll load
                    // requests page 2 and leaves 3.
                    currPage++;
                    topicDatalist.addAll(list.getList());

                    Message msg = handler.obtainMessage();
                    msg.what = REFRESH_MSG_OK;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(REFRESH_MSG_FAILED);
                }
            } else {
                // The server's error text rides in obj so handler can toast it.
                Message msg = handler.obtainMessage();
                msg.what = REFRESH_MSG_FAILED;
                msg.obj = jsonStatus.getError_msg();
                handler.sendMessage(msg);
            }
        } else {
            //服务器无返回数据或数据无法解析
            handler.sendEmptyMessage(REFRESH_MSG_FAILED);
        }
    }

    /**
     * Both results stop both the pull-down and the pull-up indicators, because one handler serves
     * both kinds of load and only one of them is active.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_MSG_OK:
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    // Records the local time of the last successful load in the header label.
                    mPullListView.setLastUpdatedLabel(new Date().toLocaleString());
                    adapter.refresh(topicDatalist);
                    // Re-evaluated after every successful load, since the footer depends on the
                    // list size.
                    isLoadUpEnable();
                    if (msg.obj != null)
                        Toast.makeText(NewMerchantTopicActivity.this, msg.obj.toString(), Toast
                                .LENGTH_SHORT).show();
                    break;
                case REFRESH_MSG_FAILED:
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    if (msg.obj != null)
                        Toast.makeText(NewMerchantTopicActivity.this, msg.obj.toString(), Toast
                                .LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive without data when the detail screen returns none; then nothing is
        // updated. position falls back to -1 when the extra is missing.
        if (data != null) {
            int position = data.getIntExtra("position", -1);
            Topic selectedTopic = (Topic) data.getSerializableExtra("object");
            switch (requestCode) {
                case REQUESTCODE_TOPIC_DETAIL:// 详情
                    // The row is looked up through the ListView so its praise and comment buttons
                    // can be edited in place, without redrawing the whole list.
                    View view = getViewByPosition(position, listView);
                    TextView btn_zan = (TextView) view.findViewById(R.id.subhomepage_list_btn_zan);
                    TextView btn_comment1 = (TextView) view.findViewById(R.id.subhomepage_list_btn_comment);
                    // Example: a topic tapped with 3 praises that returns with is_praise 1 and 4
                    // praises gets a green "( 4 )" button, and its list entry becomes praised with
                    // 4.
                    if (selectedTopic.getIs_praise() == 1 && selectedTopic.getPraise_num() > clickTopic
                            .getPraise_num()) {// 点赞
                        adapter.updateZanBtn(btn_zan, true);
                        btn_zan.setText("( " + selectedTopic.getPraise_num() + " )");
                        btn_zan.setTextColor(getResources().getColor(R.color.green));
                        topicDatalist.get(position).setIs_praise(1);
                        topicDatalist.get(position).setPraise_num(selectedTopic.getPraise_num());
                    }
                    // Applies only increases. A comment count that came back equal or lower leaves
                    // the button and the list entry unchanged.
                    if (selectedTopic.getComment_num() > clickTopic.getComment_num()) {// 评论数
                        btn_comment1.setText("( " + selectedTopic.getComment_num() + " )");
                        topicDatalist.get(position).setComment_num(selectedTopic.getComment_num());
                    }
                    break;
            }
        }
    }

    /**
     * 某个item被点击
     */
    MyItemClick onItemClick = new MyItemClick() {
        @Override
        public void onItemClick(int position) {
            // Saved as the baseline that onActivityResult compares the returned topic against.
            clickTopic = topicDatalist.get(position);
            Intent intent;
            // Only the default branch exists, so every position opens the detail screen.
            switch (position) {
                default:                                                //跳动态详情

                    intent = new Intent(NewMerchantTopicActivity.this, TopicDetailActivity.class);
                    intent.setAction("action_tpoic_list_to_detail");
                    // Position is sent out with the topic and read back in onActivityResult to
                    // find the row and list entry to patch.
                    intent.putExtra("position", position);
                    intent.putExtra("object", (Serializable) topicDatalist.get(position));
                    startActivityForResult(intent, REQUESTCODE_TOPIC_DETAIL);           //requestCode  24
                    break;
            }

        }
    };

    /**
     * 根据position.获取这个item
     *
     * @param pos
     * @param listView
     * @return
     */
    private View getViewByPosition(int pos, ListView listView) {
        // A position inside the visible range maps to a live child at pos minus the first visible
        // position. Example: first visible 5 with 4 children covers 5 to 8, so pos 7 is child 2.
        // Outside that range the adapter builds a fresh view.
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;

            return listView.getChildAt(childIndex);
        }
    }

    /**
     * The footer shows only when more than four topics are loaded: 4 topics hide it, 5 show it.
     */
    public void isLoadUpEnable() {
        if (topicDatalist.size() <= 4) {
            mPullListView.setFootLayout(false);
        } else {
            mPullListView.setFootLayout(true);
        }
    }

    @Override
    protected String getTitleText() {
        return "精彩活动";
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void setupButtons(ImageView btn_left, ImageView btn_right) {

    }

    @Override
    protected void onLeftClick() {
        // The left title-bar button just closes the screen.
        finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


}

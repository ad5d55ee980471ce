/*
 * Shows a pull-to-refresh home feed in one of two forms: trend posts (flags 0–3: company,
 * department, attention, notice) through a ListViewAdapter, or followed topics (flag 4) through a
 * TopicListViewAdapter. The form is chosen from the stored ent_id, userId and SUBHOME_TYPE
 * preferences. Each view first shows rows cached in TrendDao or TopicDao, then AQuery requests
 * fetch fresh pages. Their callbacks parse the decrypted JSON, park results in shared fields
 * (trendList, tempList, topicDatalist), write the cache, and post a message code to handler, which
 * swaps lists into the adapters and closes the pull indicators. Broadcast receivers and
 * onActivityResult patch single rows changed elsewhere.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.ListViewAdapter;
import com.cn.tc.client.eetopin.adapter.TopicListViewAdapter;
import com.cn.tc.client.eetopin.androidquery.AQuery;
import com.cn.tc.client.eetopin.androidquery.callback.AjaxCallback;
import com.cn.tc.client.eetopin.androidquery.callback.AjaxStatus;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.PullToRefreshBase;
import com.cn.tc.client.eetopin.custom.PullToRefreshListView;
import com.cn.tc.client.eetopin.dao.ComStaffDao;
import com.cn.tc.client.eetopin.dao.TopicDao;
import com.cn.tc.client.eetopin.dao.TrendDao;
import com.cn.tc.client.eetopin.entity.ComStaffList;
import com.cn.tc.client.eetopin.entity.Comment;
import com.cn.tc.client.eetopin.entity.ExpandData;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.entity.TopicComment;
import com.cn.tc.client.eetopin.entity.TopicList;
import com.cn.tc.client.eetopin.entity.TrendData;
import com.cn.tc.client.eetopin.entity.TrendList;
import com.cn.tc.client.eetopin.interfaces.MyItemClick;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页activity
 */
public class SubHomePageActivity_old extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = "SubHomePageActivity---------->";
    /**
     * Message codes that the network callbacks post to handler; each value selects one case in
     * handleMessage, so any new code must not reuse a value already listed here.
     */
    private static final int REFRESH_MSG_OK = 0;
    private static final int REFRESH_MSG_FAILED = 1;
    private static final int LOAD_MSG_OK = 2;
    private static final int LOAD_MSG_FAILED = 3;
    private static final int FROMDB = 4;
    private static final int REFRESH_NETWORK_ERROR = 5; // 刷新超时
    private static final int LOAD_NETWORK_ERROR = 6; // 加载更多超时
    private static final int JSONEXCEPTION = 7;
    private static final int GET_CONTACTS_OK = 8;
    private static final int GET_CONTACTS_FAILED = 9;
    private static final int NOTICE_NETWORK_ERROR = 10;
    private static final int NOTICE_OK = 11;
    private static final int NOTICE_FAILED = 12;
    private static final int GET_USER_ATTTOPIC_SUCCESS = 13;
    private static final int GET_USER_ATTTOPIC_FAILED = 14;
    private static final int GET_USER_ATTTOPIC_ZERO = 15;
    private static final int GET_USER_ATTTOPIC_NOMORE = 16;
    private static final int GET_USER_ATTTOPIC_SUCCESS_UP = 17;
    /**
     * Posted when a response arrives for a view that is no longer current: a topic response after
     * leaving flag 4, or a trend refresh while flag 4 is showing. The handler only closes both
     * pull indicators and discards the data.
     */
    private static final int MERCHANT_ISLOADING_TO = 19;
    private static final int ITEMS = 10;
    private static final int MAX_ITEMS = 50;
    private static final int TYPE_COMPANY = 0;
    private static final int TYPE_DEPT = 1;
    private static final int TYPE_ATTENTION = 2;
    private static final int TYPE_NOTICE = 3;
    private static final int TYPE_MERCHANT = 4;
    private static final int TYPE_DEFAULT = 4;
    private PullToRefreshListView mPullListView;
    private ListView listView;
    TextView   titleTv;
    TextView   titleMer;
    private ImageView  titleRed;
    private ImageView sendView;
    private ImageView jojoImageView;
    /**
     * Set in initData from preferences and rewritten by the title and popup taps before changePage
     * runs; changePage saves it as SUBHOME_TYPE, so the next launch reopens the same view.
     */
    private int flag = 4;// 0公司 1部门 2我的关注 3公告 4 商家
    /**
     * Passed to loadNewData on every pull-down; nothing in this class reassigns it, so each
     * refresh request carries "0".
     */
    private String MAX_UPDATETIME = "0";
    /**
     * Set just before loadPreviousData to the gmt_create of the last row in datalist, so the
     * older-page request is keyed on the oldest row shown.
     */
    private String MIN_UPDATETIME = "0";
    private int show_disable = 1;
    /**
     * Passed as the same argument to every trend list URL builder in loadPreviousData and
     * loadNewData.
     */
    private int show_not_disable = 2;
    /**
     * Page counter for the staff download in loadContactsData; it starts at 1 and is incremented
     * after each page until currentPage * PAGESIZE reaches the server's total.
     */
    int currentPage = 1;
    /**
     * Page counter for notices: pull-down resets it to 1 and pull-up increments it before calling
     * loadNoticeList. The notice handler cases test curPage == 1 to decide whether a response
     * replaces or extends datalist and which pull indicator to close.
     */
    int curPage = 1;
    /**
     * Rows requested per staff page. With 300 rows and a total of 650 the download runs pages 1, 2
     * and 3, because 300 and 600 are below 650 and 900 is not.
     */
    int PAGESIZE = 300;
    /**
     * Adapter for the trend views (flags 0–3). initData only creates it on the enterprise path,
     * and changePage replaces it each time a trend view is opened.
     */
    ListViewAdapter      adapter;
    /**
     * Built anew by showPopWindow on each open; onClick checks it so a second tap on the title
     * closes the showing menu instead of opening another one.
     */
    PopupWindow popupWindow = null;
    PopupWindow commentPopupWindow = null;
    /** 近期微博数据 */
    List<TrendData> datalist = new ArrayList<TrendData>();
    /** 发布成功的数据 */
    ArrayList<TrendData> releaseDatalist = new ArrayList<TrendData>();
    /**
     * Request code shared by the release screen and the message center. onActivityResult only uses
     * a result under this code when a TrendData comes back under INTENT_EXTRA_TREND while flag is
     * 0 or 1.
     */
    final int REQUESTCODE_RELEASE = 11;
    /**
     * A result under this code is expected to carry a Comment and a row position; onActivityResult
     * puts the comment at the head of that row's comment list and raises its count.
     */
    final int REQUESTCODE_COMMENT = 22;
    int moveWidth = 0;
    AQuery aq;
    RelativeLayout title_layout;
    LinearLayout head;
    /**
     * Hand-off slot between the callbacks and the handler. A callback parks the parsed page here;
     * the handler assigns or appends its rows and then sets it back to null, so a later message
     * cannot apply the same page again.
     */
    TrendList trendList;
    /**
     * Holds the rows of the latest pull-down. loadNewData gives it a new list before parsing, and
     * REFRESH_MSG_OK makes that list the live datalist.
     */
    List<TrendData> tempList = new ArrayList<TrendData>();
    /**
     * Filled from the sharedpref preferences in initData. A user_id equal to ent_id marks the
     * admin, an ent_id of "0" selects the topic-only personal mode, and person_info_id keys the
     * followed-topic request.
     */
    String user_id, ent_id, avtar_path, user_name, person_info_id;
    String url;
    int offset = 0;
    int bmpW = 0;
    int currIndex = 0;
    View  mainLayoutView;

    /**
     * for as topic
     */
    private ArrayList<Topic> topicDatalist = new ArrayList<Topic>();
    /**
     * Page number sent with every followed-topic request; both pull-down handlers reset it to 1
     * before reloading.
     */
    private int personalCurrPage = 1;
    final int REQUESTCODE_TOPIC_COMMENT = 23;
    /**
     * The gmt_create of the last topic in topicDatalist, as a decimal string. Pull-up sends it as
     * the cursor for the next page of followed topics.
     */
    private String lastTimestamp;
    private TopicListViewAdapter topicListViewAdapter;
    TopicList topicList = null;
    /**
     * True when the user id equals the enterprise id; it hides and disables the merchant entry in
     * the popup menu.
     */
    private boolean isAdmin = false;
    /**
     * The view last saved by changePage under SUBHOME_TYPE. It defaults to 4 when nothing has been
     * saved yet.
     */
    private int subhomeType = 0;

    static final int REQUESTCODE_DETAIL = 12;

    static final int REQUESTCODE_TOPIC_DETAIL = 24;
    /**
     * Row click callback handed to both adapters at construction. initItemClick must run before
     * any adapter is built, or the adapter receives a null callback.
     */
    private MyItemClick onItemClick = null;
    /**
     * The order matters: initView looks up the views that initData and its helpers configure.
     * AQuery must exist before initData, because initEntData may start the staff download through
     * aq and the first refresh issues a request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_homepage_activity_old);
        aq = new AQuery(this);
        initView();
        initData();

        updateVersion();
    }

    /**
     * Binds the title bar and the pull list and turns scroll loading on and pull loading off. It
     * restores the last refresh label saved by REFRESH_MSG_OK and shows the red dot when the
     * JOJO_HAS_NEW_MSG preference is set.
     */
    public void initView() {
        mainLayoutView =  findViewById(R.id.home_main_layout);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);

        sendView = (ImageView) findViewById(R.id.send_msg);
        jojoImageView = (ImageView) findViewById(R.id.homepage_title_jojo);
        titleRed = (ImageView) findViewById(R.id.homepage_title_red);
        titleTv = (TextView) findViewById(R.id.title_com_top);
        titleMer = (TextView)findViewById(R.id.title_merchant_top);
        mPullListView = (PullToRefreshListView) findViewById(R.id.listview);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        // listView is the inner ListView: adapters and item click listeners attach to it, while
        // refresh state and the footer stay on mPullListView.
        listView = mPullListView.getRefreshableView();
        // The label text comes from the lastUpdateTime_homepage preference, which the handler
        // writes after each successful pull-down; it is empty on first launch.
        mPullListView.setLastUpdatedLabel(EETOPINApplication.mSharedPref
                .getSharePrefString("lastUpdateTime_homepage", ""));
        /**
         * 消息列表
         */
        titleTv.setOnClickListener(this);
        titleMer.setOnClickListener(this);
        sendView.setOnClickListener(this);
        jojoImageView.setOnClickListener(this);
        // The red dot also reacts live to ACTION_LETTER_SHOW_RAD_POINT through redPointBroadcast;
        // this only sets its state at startup.
        if (SharedPref.getInstance("sharedpref", this).getSharePrefBoolean(
                "JOJO_HAS_NEW_MSG", false)) {
            // 如果jojo信件里面有未读取的也显示未读取
            titleRed.setVisibility(View.VISIBLE);
        } else {
            titleRed.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the user identity, then takes one of three paths. An ent_id of "0" gives the personal
     * topic view with flag forced to 4. Otherwise flag comes from SUBHOME_TYPE; when userId equals
     * ent_id the admin layout is used and a stored 4 becomes 0. Example: userId "15", ent_id "15"
     * and stored type 4 give isAdmin true and flag 0.
     */
    public void initData() {

        user_id = SharedPref.getInstance("sharedpref", this)
                .getSharePrefString("userId", "-1");
        user_name = SharedPref.getInstance("sharedpref", this)
                .getSharePrefString("name", "");
        ent_id = SharedPref.getInstance("sharedpref", this)
                .getSharePrefString("ent_id", "-1");
        avtar_path = SharedPref.getInstance("sharedpref", this)
                .getSharePrefString("avatar_path", "");
        person_info_id = SharedPref.getInstance("sharedpref", this).
                getSharePrefString("id", "");
        // A missing SUBHOME_TYPE reads as 4, so a first enterprise launch without the admin role
        // opens the merchant topic view.
        subhomeType =  SharedPref.getInstance("sharedpref", this).
                getSharePrefInteger("SUBHOME_TYPE", 4);
        // trim() lets ids with surrounding spaces still match. A missing ent_id reads as "-1" and
        // so takes the enterprise path.
        if (ent_id.trim().equals("0")) {
            flag = 4;
            // In personal mode only topics exist, so the click handler and the refresh listener
            // set up below deal with topics alone.
            initItemClick(false);
            initPersonalView();
            initPersonalData();
        } else {

            flag = subhomeType;
            initItemClick(true);
            // Admin status is decided by this string comparison alone; the is_admin preference
            // read elsewhere is a separate value.
            if (user_id.trim().equals(ent_id.trim())) {
                isAdmin = true;
                // The admin layout hides the merchant title, so a stored merchant view falls back
                // to the company view (flag 0).
                if(flag==4){
                    flag = 0;
                }
                initAdminView();
            } else {
                initEntView();
            }
            initEntData();
        }



        // Before the network refresh, the cached rows for the chosen view are shown so the list is
        // not empty while the request runs. An empty cache turns the footer off, since there is
        // nothing to page past.
        if (flag == 4) {
            topicDatalist = TopicDao.getInstance(getApplicationContext())
                    .getTopicDataList();
            if (topicDatalist.size() != 0) {
                topicListViewAdapter.refresh(topicDatalist);
                listView.scrollTo(0, 0);
                mPullListView.scrollTo(0, 0);
                isLoadUpEnable();
            } else {
                mPullListView
                        .setFootLayout(false); // 没有一条数据，上拉按钮不可以用
            }
        } else {
            // getTrendDataList(flag) loads only the rows cached under this flag; loadNewData and
            // loadNoticeList clear and refill that same flag's rows.
            datalist = TrendDao.getInstance(getApplicationContext())
                    .getTrendDataList(flag);
            if (datalist.size() != 0) {
                adapter.refresh(datalist);
                isLoadUpEnable();
            } else {
                mPullListView
                        .setFootLayout(false); // 没有一条数据，上拉按钮不可以用
            }
        }
        // Requests the first pull refresh; it is served by the refresh listener that
        // initPersonalData or initEntData installed above, which is why those calls come first.
        mPullListView.doPullRefreshing(true, 1);
        // The receivers are registered here and unregistered in onDestroy, so initData must run
        // only once per activity instance.
        registerBroadcastReceiver();
    }

    /**
     * Builds the row click callback given to the adapters. The enterprise version reads flag at
     * click time: flag 4 opens a topic detail, and other flags treat the row as a TrendData and
     * act on its status. The personal version opens a topic detail for every row.
     */
    private void initItemClick(boolean is_ent) {
        if(is_ent){
            onItemClick = new MyItemClick() {
                @Override
                public void onItemClick(int position) {
                    if(flag == 4){
                        //如果是商家
                        Intent intent = new Intent(SubHomePageActivity_old.this,
                                TopicDetailActivity.class);
                        intent.setAction("action_tpoic_list_to_detail");
                        // The topic and its position are both sent, so the
                        // REQUESTCODE_TOPIC_DETAIL result can put the returned topic back in the
                        // same slot.
                        intent.putExtra("object",topicDatalist.get(position));
                        intent.putExtra("position",position);
                        startActivityForResult(intent, REQUESTCODE_TOPIC_DETAIL);
                    }else{
                        // Clicks on the last row counted by listView.getCount() do nothing.
                        if(position == listView.getCount()-1){
                        }else{
                            // Status 2 marks a failed send: the row switches to status 1, joins
                            // the application's release list, and a broadcast asks for the upload
                            // with the content and the row position. Status 0 opens the detail
                            // screen. Any other status is ignored.
                            TrendData trendData = datalist.get(position);
                            //判断item点击时的状态
                            if (trendData.getStatus()==2){
                                Utils.log(TAG, "trendData.getW_id()---- SubHomePageActivity : "+trendData.getW_id());
                                //判断是否点击了重发Item
                                trendData.setStatus(1);
                                EETOPINApplication.getInstance().getReleaseList().add(trendData);
                                adapter.refresh(datalist);
                                // The position extra lets the upload side refer back to this row
                                // when it reports the outcome through REFRESH_LOCAL_WEIBO_INFO or
                                // the other row-update actions.
                                Intent intentAgianPublish = new Intent("ACTION_UPLOAD_NEW_RELEASE");
                                intentAgianPublish.putExtra("content", trendData.getContent());
                                intentAgianPublish.putExtra("action", "SEND_RELEASE");
                                intentAgianPublish.putExtra("INTENT_EXTRA_TREND_POSITION", position);
                                sendBroadcast(intentAgianPublish);
                            }else if(trendData.getStatus()==0){
                                Intent intent = new Intent(SubHomePageActivity_old.this,
                                        MessageDetailActivity.class);
                                intent.putExtra("object",
                                        (TrendData) listView.getAdapter().getItem(position));
                                intent.putExtra("position", position);
                                intent.setAction("从主页跳转到动态详情页面");
                                startActivityForResult(intent, REQUESTCODE_DETAIL);
                            }
                        }
                    }
                }
            };
        }else{
            // In personal mode every click opens the topic detail for that position in
            // topicDatalist.
            onItemClick =new MyItemClick() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(SubHomePageActivity_old.this,
                            TopicDetailActivity.class);
                    intent.setAction("action_tpoic_list_to_detail");
                    intent.putExtra("position",position);
                    intent.putExtra("object",topicDatalist.get(position));
                    startActivityForResult(intent, REQUESTCODE_TOPIC_DETAIL);
                }
            };
        }

    }

    /**
     * Hides the send button, the jojo controls and the company title, and binds the topic adapter
     * to topicDatalist; the trend adapter is not created on this path.
     */
    private void initPersonalView(){
        sendView.setVisibility(View.GONE);
        jojoImageView.setVisibility(View.GONE);
        titleTv.setVisibility(View.GONE);
        findViewById(R.id.title_layout_jojo).setVisibility(View.GONE);
        topicListViewAdapter = new TopicListViewAdapter
                (this, topicDatalist, listView,mainLayoutView,onItemClick);
        listView.setAdapter(topicListViewAdapter);

    }

    /**
     * Admin layout: only the trend adapter is created and the merchant title is hidden, so the
     * admin moves among flags 0–3 through the popup.
     */
    private void initAdminView(){
        titleMer.setVisibility(View.GONE);
        titleTv.setText(getString(R.string.homepage_com));
        adapter = new ListViewAdapter(this, datalist, listView,mainLayoutView,flag,onItemClick);
        listView.setAdapter(adapter);

    }

    /**
     * Creates both adapters up front so the cache load in initData can use either one, then
     * attaches the adapter that matches the current flag.
     */
    private void initEntView(){
        titleMer.setVisibility(View.VISIBLE);
        topicListViewAdapter = new TopicListViewAdapter
                (this, topicDatalist, listView,mainLayoutView,onItemClick);
        adapter = new ListViewAdapter(this, datalist, listView,mainLayoutView,flag,onItemClick);
        if (flag == 4) {
            listView.setAdapter(topicListViewAdapter);
        } else {
            listView.setAdapter(adapter);
        }

    }



    /**
     * 获取商家工作圈的动态
     */
    private void initPersonalData() {

        // Pull-down restarts the followed topics from page 1 with direction "0" and no timestamp.
        // Pull-up asks for the next page with direction "1" and lastTimestamp, as
        // loadNewUserAttTopic handles.
        mPullListView.setOnRefreshListener(new PullToRefreshBase
                .OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                personalCurrPage = 1;
                loadNewUserAttTopic("0", null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNewUserAttTopic("1", lastTimestamp);
            }
        });
        // Same routing as the personal MyItemClick: each row opens its topic detail with the
        // position needed to put the result back.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1,
                                    int position, long arg3) {
                Intent intent = new Intent(SubHomePageActivity_old.this, TopicDetailActivity.class);
                intent.setAction("action_tpoic_list_to_detail");
                intent.putExtra("position", position);
                intent.putExtra("object", topicDatalist.get(position));
                startActivityForResult(intent, REQUESTCODE_TOPIC_DETAIL);
            }
        });
    }

    /**
     * Sets the title bar for the current flag, makes sure the staff directory is cached, and
     * installs refresh and click listeners that choose their behavior from flag at the moment they
     * fire.
     */
    private void initEntData() {
        /** 更新UI的标题 */
        updateTabUI();
            titleTv.setClickable(true);
            /** 检查本地是否有通讯录存储 */
            boolean flagBool = ComStaffDao.getInstance(this).isExistData();
            if (!flagBool) {
                loadContactsData();
            } else {
                ExpandData expandData = new ExpandData(this);
                EETOPINApplication.getInstance().setDataList(
                        expandData.getAllDeparmentList());
            }
        mPullListView.setOnRefreshListener(new PullToRefreshBase
                .OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Each view pages differently: notices by page number from 1, topics by direction
                // and timestamp, and trend views by update time.
                if (flag == 3) {
                    curPage = 1;
                    loadNoticeList(String.valueOf(curPage));
                } else if (flag == 4) {
                    personalCurrPage = 1;
                    loadNewUserAttTopic("0", null);
                } else {
                    loadNewData(MAX_UPDATETIME);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (flag == 3) {
                    // curPage is advanced before the request, so the notice handler cases see a
                    // value above 1 and treat the response as an appended page.
                    curPage++;
                    loadNoticeList(String.valueOf(curPage));
                } else if (flag == 4) {
                    loadNewUserAttTopic("1", lastTimestamp);
                } else {
                    // A pull-up with no rows has no oldest timestamp to page from, so it returns
                    // without a request.
                    if (datalist.size() == 0)
                        return;
                    // The gmt_create of the oldest row shown becomes the paging cursor; with ten
                    // rows that is the tenth row's value.
                    MIN_UPDATETIME = datalist.get(datalist.size() - 1).getGmt_create();
                    loadPreviousData(MIN_UPDATETIME);
                }
            }
        });
        // Mirrors the enterprise MyItemClick logic, so a row click behaves the same whether the
        // adapter or the ListView reports it; a change to one belongs in the other as well.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1,
                                    int position, long arg3) {
                if(flag == 4){
                    Intent intent = new Intent(SubHomePageActivity_old.this,
                            TopicDetailActivity.class);
                    intent.setAction("action_tpoic_list_to_detail");
                    intent.putExtra("object",topicDatalist.get(position));
                    intent.putExtra("position",position);
                    startActivityForResult(intent, REQUESTCODE_TOPIC_DETAIL);
                }else{
                    if(position == listView.getCount()-1){
                    }else{
                        TrendData trendData = datalist.get(position);
                        //判断item点击时的状态
                        if (trendData.getStatus()==2){
                            Utils.log(TAG, "trendData.getW_id()---- SubHomePageActivity : "+trendData.getW_id());
                            //判断是否点击了重发Item
                            trendData.setStatus(1);
                            EETOPINApplication.getInstance().getReleaseList().add(trendData);
                            SubHomePageActivity_old.this.adapter.refresh(datalist);
                            Intent intentAgianPublish = new Intent("ACTION_UPLOAD_NEW_RELEASE");
                            intentAgianPublish.putExtra("content", trendData.getContent());
                            intentAgianPublish.putExtra("action", "SEND_RELEASE");
                            intentAgianPublish.putExtra("INTENT_EXTRA_TREND_POSITION", position);
                            sendBroadcast(intentAgianPublish);
                        }else if(trendData.getStatus()==0){
                            Intent intent = new Intent(SubHomePageActivity_old.this,
                                    MessageDetailActivity.class);
                            intent.putExtra("object",
                                    (TrendData) listView.getAdapter().getItem(position));
                            intent.putExtra("position", position);
                            intent.setAction("从主页跳转到动态详情页面");
                            startActivityForResult(intent, REQUESTCODE_DETAIL);
                        }
                    }
                }
            }
        });
    }

    /**
     * Registers receiver for the feed refresh and row update actions, and redPointBroadcast for
     * the letter red dot; both are released in onDestroy.
     */
    public void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("pull_to_refresh");
        filter.addAction("action_delete_to_refresh");
        filter.addAction("pull_to_refresh_uploading");
        filter.addAction("REFRESH_RMT_COUNT");
        filter.addAction("REFRESH_LOCAL_RELEASE");
        filter.addAction("REFRESH_LOCAL_RELEASE_AGAIN");
        filter.addAction("REFRESH_LOCAL_WEIBO_INFO");
        filter.addAction("REFRESH_AFTER_ATTENTION");
        registerReceiver(receiver, filter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_LETTER_SHOW_RAD_POINT");
        registerReceiver(redPointBroadcast, intentFilter);
    }

    /**
     * 加载当前用户关注的话题列表
     */
    private void loadNewUserAttTopic(final String direction, String timestamp) {
        // Direction "0" reloads from the start, and "1" continues after the timestamp; the URL
        // also carries person_info_id and personalCurrPage.
        String userAttTopicUrl = JsonParam.getUserAttTopicUrl(
                Configuration.HTTP_HOST + "user/getUserAttTopic", person_info_id,
                personalCurrPage, direction, timestamp);
        Utils.log(TAG, "userAttTopicUrl = " + userAttTopicUrl);
        aq.ajax(userAttTopicUrl, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                Utils.log(TAG, status.getCode() + status.getMessage());
                // obtainMessage takes a message from the handler's pool already targeted at
                // handler, so each branch only sets what and obj before sending.
                Message msg = handler.obtainMessage();
                // The response is applied only if the topic view is still showing when it arrives;
                // otherwise the pull indicators close and the data is dropped.
                if (flag != 4) {
                    msg.what = MERCHANT_ISLOADING_TO;
                    handler.sendMessage(msg);
                } else {
                    if (status.getCode() != 200) {
                        msg.what = LOAD_NETWORK_ERROR;
                        // For code -101 the no-network string from resources is shown; any other
                        // failure code shows the status message.
                        if (status.getCode() == -101) {
                            msg.obj = getResources().getString(
                                    R.string.dialog_no_net_title);
                        } else {
                            msg.obj = status.getMessage();
                        }
                        handler.sendMessage(msg);
                    } else {
                        // The body is decrypted into JSON by DecryptionUtils. A null result ends
                        // as REFRESH_MSG_FAILED, which only closes the pull indicators without a
                        // message.
                        JSONObject jsonObj = DecryptionUtils
                                .transtoObject(json);
                        Utils.log(TAG, "SubHomePageActivity jsonObj = "
                                + jsonObj);
                        if (jsonObj != null) {
                            JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);

                            // A non-zero status code from the server shows its error text and
                            // leaves topicDatalist unchanged.
                            if (jsonStatus.getStatus_code() != 0) {
                                msg.what = GET_USER_ATTTOPIC_FAILED;
                                msg.obj = jsonStatus.getError_msg();
                                handler.sendMessage(msg);
                            } else {
                                JsonUtils.getPageInfo(jsonObj);
                                JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
                                // An empty page on a reload clears topicDatalist and still reports
                                // success, so the list empties and the cache is rewritten empty,
                                // with the zero-topics text. On a load-more it only reports that
                                // nothing more exists and keeps the list.
                                if (array.length() <= 0) {
                                    if (direction.trim().equals("0")) {
                                        topicDatalist.clear();
                                        msg.what = GET_USER_ATTTOPIC_SUCCESS;
                                        msg.obj = getResources().getString(
                                                R.string.get_user_att_topic_zero);
                                    } else {
                                        msg.what = GET_USER_ATTTOPIC_NOMORE;
                                        msg.obj = getResources().getString(
                                                R.string.get_user_att_topic_nomore);
                                    }
                                    handler.sendMessage(msg);
                                    return;
                                }
                                if (jsonStatus.getStatus_code() == 0) {
                                    // Reloads replace the list and load-more appends to it. The
                                    // list is changed here in the callback, before the handler
                                    // refreshes the adapter.
                                    if (!direction.trim().equals("1")) {
                                        topicDatalist.clear();
                                    }
                                    try {
                                        topicList = new TopicList(
                                                 array);
                                        topicDatalist.addAll(topicList.getList());
                                        // After merging, the cursor becomes the gmt_create of the
                                        // last topic; for example, topics with times 300, 200 and
                                        // 100 give "100".
                                        lastTimestamp = Long.toString(
                                                topicDatalist.get(topicDatalist.size() - 1).getGmt_create()
                                        );
                                        if (direction.trim().equals("1")) {
                                            msg.what = GET_USER_ATTTOPIC_SUCCESS_UP;
                                        } else {
                                            msg.what = GET_USER_ATTTOPIC_SUCCESS;

                                        }
                                        handler.sendMessage(msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A parse failure reports GET_USER_ATTTOPIC_FAILED with
                                        // the generic failure text; a reload has already cleared
                                        // topicDatalist by this point.
                                        msg.what = GET_USER_ATTTOPIC_FAILED;
                                        msg.obj = getResources().getString(
                                                R.string.get_user_att_topic_failed);
                                        handler.sendMessage(msg);
                                    }
                                } else {
                                    msg.what = GET_USER_ATTTOPIC_FAILED;
                                    msg.obj = jsonStatus.getError_msg();
                                    handler.sendMessage(msg);
                                }
                            }
                        } else {
                            // Undecryptable bodies reuse REFRESH_MSG_FAILED, whose handler closes
                            // both pull indicators.
                            handler.sendEmptyMessage(REFRESH_MSG_FAILED);
                        }
                    }
                }

            }
        });
    }

    /**
     * Shows or hides the title red dot when an ACTION_LETTER_SHOW_RAD_POINT broadcast carries
     * message type 2. Other types are logged and ignored, and a missing type reads as 0.
     */
    private BroadcastReceiver redPointBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if
                    (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if (action
                            .equals("ACTION_LETTER_SHOW_RAD_POINT")) {
                        int type = intent
                                .getIntExtra(
                                        "INTENT_SHOW_RED_MSG_TYPE",
                                        0);
                        // A missing INTENT_SHOW_RED_POINT extra reads as false, so a type 2
                        // broadcast without it hides the dot.
                        boolean isShowPoint = intent
                                .getBooleanExtra(
                                        "INTENT_SHOW_RED_POINT",
                                        false);
                        Utils.log("SubHomePageActivity===dev-->", " action : " + action
                                + " type : " + type + " isShowPoint : "
                                + isShowPoint);
                        switch (type) {
                            case 2:
                                if (isShowPoint) {
                                    // 红点有未读取信件
                                    titleRed.setVisibility(View.VISIBLE);
                                } else {
                                    // 红点没有未读取信件
                                    titleRed.setVisibility(View.GONE);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    };


    /**
     * Applies feed events. The two refresh actions and REFRESH_AFTER_ATTENTION restart the pull
     * refresh. The release and count actions patch datalist in place and refresh the trend
     * adapter.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Both actions restart the pull refresh as if the user had pulled down.
            if (action.equals("pull_to_refresh")
                    || action.equals("action_delete_to_refresh")) {
                Utils.log(TAG, "再次点击主页----");
                mPullListView.doPullRefreshing(true, 0);
            } else if (action.equals("pull_to_refresh_uploading")) {
                // getTrendDataExtra yields null for a missing or wrongly typed extra, so such a
                // broadcast changes nothing.
                TrendData data = getTrendDataExtra(intent, "upload_data");
                if (data == null) {
                    return;
                }
                // A first row with entity_type "7" stays pinned at the top, so new posts go in at
                // index 1, otherwise at index 0. Example: [notice, A, B] plus C gives [notice, C,
                // A, B].
                if (!datalist.isEmpty() && datalist.get(0).getEntity_type().equals("7")) {
                    datalist.add(1, data);
                } else {
                    datalist.add(0, data);
                }
                adapter.refresh(datalist);
            } else if (action.equals("REFRESH_RMT_COUNT")) {
                // 刷新数据库中动态的分享数
                TrendData data = getTrendDataExtra(intent, "INTENT_EXTRA_TREND");
                // A missing position extra reads as -1. The bounds check below rejects it along
                // with any index past the end, so stale positions are ignored.
                int position = intent.getIntExtra(
                        "INTENT_EXTRA_TREND_POSITION", -1);
                if (data != null && position >= 0 && position < datalist.size()) {
                    datalist.get(position).setRtm_count(data.getRtm_count());
                    adapter.refresh(datalist);
                    // The new share count is also written to the trend cache, so it survives the
                    // next cache load.
                    TrendDao.getInstance(SubHomePageActivity_old.this).updateCount(
                            data, 3);
                }
            } else if (action.equals("REFRESH_LOCAL_RELEASE")) {
                // 刷新本地发布成功的动态
                if (flag == 0 || flag == 1) {
                    // Only the company and department views show freshly released posts. They are
                    // inserted with the same notice pinning used above, and an empty list takes
                    // the post at index 0.
                    TrendData releaseData = getTrendDataExtra(intent, "INTENT_EXTRA_TREND");
                    if (releaseData != null) {
                        if (datalist.size() != 0) {
                            if (datalist.get(0).getEntity_type().equals("7")) {
                                datalist.add(1, releaseData);
                            } else {
                                datalist.add(0, releaseData);
                            }
                        } else {
                            datalist.add(0, releaseData);
                        }
                        adapter.refresh(datalist);
                    }
                }
            } else if (action
                    .equals("REFRESH_LOCAL_RELEASE_AGAIN")) {
                // 刷新从详情返回的动态
                if (flag == 0 || flag == 1) {
                    // Finds the row with the same w_id and swaps in the returned copy. With no
                    // match, or a null extra, the list is unchanged but the adapter is still
                    // refreshed.
                    TrendData dataReplace = getTrendDataExtra(intent, "INTENT_EXTRA_TREND");
                    int positionAgainPublish = -1;
                    for (int i = 0; dataReplace != null && i < datalist.size(); i++) {
                        if (datalist.get(i).getW_id()
                                .equals(dataReplace.getW_id())) {
                            positionAgainPublish = i;
                            break;
                        }
                    }
                    if (positionAgainPublish != -1) {
                        datalist.set(positionAgainPublish, dataReplace);
                    }
                    adapter.refresh(datalist);
                }else{
                    return;
                }
            } else if (action.equals("REFRESH_LOCAL_WEIBO_INFO")) {
                // Old and new copies are both read. Rows with entity_type "7" are skipped during
                // the w_id search, and the matched row takes the new copy, or the old one when no
                // new copy was sent.
                TrendData olddata = getTrendDataExtra(intent, "INTENT_EXTRA_TREND_OLD_WID");
                TrendData newData = getTrendDataExtra(intent, "INTENT_EXTRA_TREND_NEW_WID");
                int position = -1;
                for (int i = 0; olddata != null && i < datalist.size(); i++) {
                    if (!datalist.get(i).getEntity_type().equals("7")) {
                        if (datalist.get(i).getW_id()
                                .equals(olddata.getW_id())) {
                            position = i;
                            break;
                        }
                    }
                }
                if (position != -1) {
                    if (newData == null) {
                        datalist.set(position, olddata);
                    } else {
                        datalist.set(position, newData);
                    }
                }
                adapter.refresh(datalist);
                // When every post in the release-success list has status 0, both that list and the
                // upload bitmap list are cleared. An empty list counts as all done.
                boolean isAllSuccess = true;
                for (TrendData td : EETOPINApplication.getInstance()
                        .getReleaseSuccessList()) {
                    if (td.getStatus() != 0) {
                        isAllSuccess = false;
                        break;
                    }
                }
                if (isAllSuccess) {
                    EETOPINApplication.getInstance().getReleaseSuccessList().clear();
                    EETOPINApplication.getInstance().getUploadBitmapLists().clear();
                }
            } else if(action.equals("REFRESH_AFTER_ATTENTION")){
                mPullListView.doPullRefreshing(true, 0);
            }
        }
    };

    /**
     * Returns the extra only when it is a TrendData, and null for a missing or differently typed
     * extra, so callers test a single value.
     */
    private static TrendData getTrendDataExtra(Intent intent, String name) {
        Serializable extra = intent.getSerializableExtra(name);
        return extra instanceof TrendData ? (TrendData) extra : null;
    }

    /**
     * Created without a Looper argument while the activity is being constructed, so it uses that
     * thread's looper and every UI change below runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Pull-down success: datalist becomes tempList, the time is shown and saved for
                // the label, and posts released locally are laid back on top.
                case REFRESH_MSG_OK:
                    mPullListView.onPullDownRefreshComplete();
                    datalist = tempList;
                    trendList = null;
                    mPullListView.setLastUpdatedLabel(new Date().toLocaleString());
                    EETOPINApplication.mSharedPref.putSharePrefString("lastUpdateTime_homepage", new Date().toLocaleString()); // 保存刷新成功的时间
                    /**
                     * 获取发布成功的数据 自动刷新后发布成功的动态也要显示出来
                     */
                    ArrayList<TrendData> tempDatalist = EETOPINApplication
                            .getInstance().getReleaseSuccessList();
                    // Items marked isMyShow are removed from the list that getReleaseSuccessList
                    // returned. The rest are copied into releaseDatalist and re-inserted at the
                    // head, after a pinned notice when the first row has entity_type "7".
                    ArrayList<TrendData> delTemp = new ArrayList<TrendData>();
                    // 当是myside上传的数据就从新发布成功的数据列表删除
                    for (TrendData item : tempDatalist) {
                        if (item.isMyShow()) {
                            delTemp.add(item);
                        }
                    }
                    tempDatalist.removeAll(delTemp);
                    releaseDatalist.clear();
                    releaseDatalist.addAll(tempDatalist);
                    if (releaseDatalist != null && releaseDatalist.size() > 0) {
                        if (!datalist.isEmpty() && datalist.get(0).getEntity_type().equals("7")) {
                            // 第一条是通知，就添加到第二条
                            datalist.addAll(1, releaseDatalist);
                        } else {
                            datalist.addAll(0, releaseDatalist);
                        }
                    }
                    // The footer state is then set from the new row count, so five or more rows
                    // allow loading older posts.
                    adapter.refresh(datalist);
                    isLoadUpEnable();
                    // The view jumps back to the first row because the whole list has just been
                    // replaced.
                    listView.setSelection(0); // 定位
                    if (msg.obj != null)
                        Toast.makeText(SubHomePageActivity_old.this, msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                    break;
                case REFRESH_MSG_FAILED:
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    if (msg.obj != null) {
                        Toast.makeText(SubHomePageActivity_old.this, msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Appends the page parked in trendList. When the server reported zero items, the
                // callback leaves trendList as it was and only the no-more text is shown.
                case LOAD_MSG_OK:
                    mPullListView.onPullUpRefreshComplete();
                    if (trendList != null) {
                        datalist.addAll(trendList.getDatalist());// 增加到listview
                    }
                    trendList = null;
                    adapter.refresh(datalist);
                    if (msg.obj != null)
                        Toast.makeText(SubHomePageActivity_old.this, msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                    break;
                // A missing error text falls back to the load_data_error string.
                case LOAD_MSG_FAILED:
                    mPullListView.onPullUpRefreshComplete();
                    Toast.makeText(
                            SubHomePageActivity_old.this,
                            msg.obj == null ? getString(R.string.load_data_error)
                                    : msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    break;
                case FROMDB:
                    mPullListView.onPullDownRefreshComplete();
                    adapter.refresh(datalist);
                    break;
                case LOAD_NETWORK_ERROR:
                    // Network failures may come from either a pull-down or a load-more, so both
                    // indicators are closed.
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    Toast.makeText(SubHomePageActivity_old.this,
                            msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case REFRESH_NETWORK_ERROR:
                    mPullListView.onPullDownRefreshComplete();
                    Toast.makeText(SubHomePageActivity_old.this,
                            msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                // The callback stores 0 for a failed pull-down parse and 1 for a failed load-more,
                // and String.valueOf picks which indicator to close.
                case JSONEXCEPTION:
                    if (String.valueOf(msg.obj).equals("0"))
                        mPullListView.onPullDownRefreshComplete();
                    else
                        mPullListView.onPullUpRefreshComplete();
                    break;
                // Marks the staff download as done, stores the time, and keeps the highest staff
                // updatetime from the cache when one exists.
                case GET_CONTACTS_OK:
                    EETOPINApplication.state = "Done";
                    EETOPINApplication.mSharedPref.putSharePrefString("lastUpdateTime_contacts",
                            new Date().toLocaleString());
                    Long max_updatetime = ComStaffDao.getInstance(
                            SubHomePageActivity_old.this).getMaxUpdatetime();
                    if (max_updatetime != null)
                        EETOPINApplication.mSharedPref.putSharePrefLong("updatetime",
                                max_updatetime);
                    sendBroadcast(new Intent(
                            "action_pre_load_contacts"));// 发送广播，告诉我的通讯录已经获取完毕
                    Utils.log(TAG, "成功");
                    break;
                // State is set to "Fail" before the same action_pre_load_contacts broadcast is
                // sent, so the state field is what tells the two outcomes apart.
                case GET_CONTACTS_FAILED:
                    EETOPINApplication.state = "Fail";
                    sendBroadcast(new Intent(
                            "action_pre_load_contacts"));// 发送广播，告诉我的通讯录已经获取完毕失败了
                    Utils.log(TAG, "失败");
                    break;
                case NOTICE_NETWORK_ERROR:
                    // curPage was already advanced by pull-up, so a value of 1 means the request
                    // came from a pull-down.
                    if (curPage == 1) {
                        mPullListView.onPullDownRefreshComplete();
                    } else {
                        mPullListView.onPullUpRefreshComplete();
                    }
                    Toast.makeText(SubHomePageActivity_old.this,
                            msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                // Page 1 replaces datalist and re-enables the footer; later pages append to the
                // list.
                case NOTICE_OK:
                    if (curPage == 1) {
                        mPullListView.setFootLayout(true); // 设置脚
                        mPullListView.onPullDownRefreshComplete();
                        if (trendList != null) {
                            datalist = trendList.getDatalist();
                        }
                    } else {
                        mPullListView.onPullUpRefreshComplete();
                        if (trendList != null) {
                            datalist.addAll(trendList.getDatalist());// 增加到listview
                        }
                    }
                    trendList = null;
                    adapter.refresh(datalist);
                    if (msg.obj != null)
                        Toast.makeText(SubHomePageActivity_old.this, msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                    break;
                case NOTICE_FAILED:
                    if (curPage == 1) {
                        mPullListView.onPullDownRefreshComplete();
                    } else {
                        mPullListView.onPullUpRefreshComplete();
                    }
                    Toast.makeText(
                            SubHomePageActivity_old.this,
                            msg.obj == null ? getString(R.string.load_data_error)
                                    : msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    break;
                // Success on a reload: refresh the topic adapter, set the footer by row count,
                // jump to the top, and rewrite the TopicDao cache with the full list.
                case GET_USER_ATTTOPIC_SUCCESS:
                    mPullListView.onPullDownRefreshComplete();
                    topicListViewAdapter.refresh(topicDatalist);
                    isLoadUpEnablePersonal();
                    listView.setSelection(0); // 定位
                    if (msg.obj != null)
                        Toast.makeText(SubHomePageActivity_old.this, msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                    TopicDao.getInstance(getApplicationContext()).clear();
                    TopicDao.getInstance(getApplicationContext()).bulkInsert(topicDatalist);
                    break;
                // Load-more also rewrites the whole cache with the merged list, so the cache holds
                // every topic loaded so far.
                case GET_USER_ATTTOPIC_SUCCESS_UP:
                    mPullListView.onPullUpRefreshComplete();
                    topicListViewAdapter.refresh(topicDatalist);
                    if (msg.obj != null)
                        Toast.makeText(SubHomePageActivity_old.this, msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                    TopicDao.getInstance(getApplicationContext()).clear();
                    TopicDao.getInstance(getApplicationContext()).bulkInsert(topicDatalist);
                    break;
                case GET_USER_ATTTOPIC_FAILED:
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    if (msg.obj != null) {
                        Toast.makeText(SubHomePageActivity_old.this, msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case GET_USER_ATTTOPIC_ZERO:
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    if (msg.obj != null) {
                        Toast.makeText(SubHomePageActivity_old.this, msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                case GET_USER_ATTTOPIC_NOMORE:
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    if (msg.obj != null) {
                        Toast.makeText(SubHomePageActivity_old.this, msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                case MERCHANT_ISLOADING_TO:
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加载更早的动态数据
     */
    public void loadPreviousData(String updatetime) {
        // Builds the older-page URL for the current flag. The arguments match loadNewData except
        // that "2" replaces the first "1". The department view uses the company list when the user
        // is marked is_admin or has no dept_id.
        switch (flag) {
            case 0:
                url = JsonParam.getComTrendUrl(Configuration.HTTP_HOST
                                + "weibo/entList",
                        EETOPINApplication.mSharedPref.getSharePrefString("ent_id", ""),
                        EETOPINApplication.mSharedPref.getSharePrefString("userId", ""),
                        updatetime, show_not_disable, "2", "1",
                        Configuration.HOME_PAGE_SIZE+ "",  "2");
                break;
            case 1:
                if (EETOPINApplication.mSharedPref.getSharePrefBoolean("is_admin",
                        false)
                        || TextUtils.isEmpty(EETOPINApplication.mSharedPref
                        .getSharePrefString("dept_id", ""))) {
                    url = JsonParam.getComTrendUrl(Configuration.HTTP_HOST
                                    + "weibo/entList",
                            EETOPINApplication.mSharedPref.getSharePrefString(
                                    "ent_id", ""), EETOPINApplication.mSharedPref
                                    .getSharePrefString("userId", ""), updatetime,
                            show_not_disable, "2", "1",
                            Configuration.HOME_PAGE_SIZE+ "",  "2");
                } else {
                    url = JsonParam.getDeptListUrl(Configuration.HTTP_HOST
                                    + "weibo/deptList",
                            EETOPINApplication.mSharedPref.getSharePrefString(
                                    "ent_id", ""), EETOPINApplication.mSharedPref
                                    .getSharePrefString("dept_id", ""),
                            EETOPINApplication.mSharedPref.getSharePrefString(
                                    "userId", ""), updatetime, show_not_disable,
                            "2", "1", Configuration.HOME_PAGE_SIZE+ "");
                }
                break;
            case 2:
                url = JsonParam.getAttentionListUrl(Configuration.HTTP_HOST
                                + "weibo/attList",
                        EETOPINApplication.mSharedPref.getSharePrefString("ent_id", ""),
                        EETOPINApplication.mSharedPref.getSharePrefString("userId", ""),
                        updatetime, show_not_disable, "2", "1",
                        Configuration.HOME_PAGE_SIZE+ "" );
                break;
        }
        Utils.log(TAG, "url---" + url);

        // The callback reads flag and the shared fields when the response arrives, not when the
        // request was sent.
        aq.ajax(url, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                Utils.log(TAG, status.getCode() + status.getMessage());
                Message msg = handler.obtainMessage();
                // Network errors use LOAD_NETWORK_ERROR, which closes both indicators and shows
                // the text.
                if (status.getCode() != 200) {
                    msg.what = LOAD_NETWORK_ERROR;
                    if (status.getCode() == -101) {
                        msg.obj = getResources().getString(
                                R.string.dialog_no_net_title);
                    } else {
                        msg.obj = status.getMessage();
                    }
                    handler.sendMessage(msg);
                } else {
                    JSONObject jsonObj = DecryptionUtils.transtoObject(json);
                    if (jsonObj != null) {
                        Utils.log(TAG, jsonObj.toString());
                        JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
                        JSONPage jsonPage = JsonUtils.getPageInfo(jsonObj);
                        if (jsonStatus.getStatus_code() == 0) { // 解析json字符串数据为trendList

                            try {
                                // Zero total items skip parsing and set the no-more text, and the
                                // callback still reports LOAD_MSG_OK.
                                if (jsonPage.getTotal_items() != 0) {
                                    // 有数据data就会有内容，先判断是不是有数据
                                    trendList = new TrendList(
                                            JsonUtils.getBIZOBJ_JSONArray(jsonObj));
                                    Utils.log(TAG, trendList.toString());
                                } else {
                                    msg.obj = "已经没有消息了";
                                }
                                msg.what = LOAD_MSG_OK;
                                handler.sendMessage(msg);
                            } catch (JSONException e) {
                                msg.what = JSONEXCEPTION;
                                msg.obj = 1;
                                handler.sendMessage(msg);
                                e.printStackTrace();
                            }
                        } else {
                            // A non-zero status shows the server's error text; an undecryptable
                            // body sends no text, so the handler falls back to load_data_error.
                            msg.what = LOAD_MSG_FAILED;
                            msg.obj = jsonStatus.getError_msg();
                            handler.sendMessage(msg);
                        }
                    } else {
                        msg.what = LOAD_MSG_FAILED;
                        handler.sendMessage(msg);
                    }
                }
            }
        });

    }

    /**
     * 获取最新的动态数据
     */
    public void loadNewData(String updatetime) {
        // Same URL choice as loadPreviousData, with the newer-posts argument "1". Flag 4 also gets
        // an attention URL, but the callback discards the response while flag is 4.
        switch (flag) {
            case 0:
                url = JsonParam.getComTrendUrl(Configuration.HTTP_HOST
                                + "weibo/entList",
                        EETOPINApplication.mSharedPref.getSharePrefString("ent_id", ""),
                        EETOPINApplication.mSharedPref.getSharePrefString("userId", ""),
                        updatetime, show_not_disable, "1", "1",
                        Configuration.HOME_PAGE_SIZE+ "",  "2");
                break;
            case 1:
                if (EETOPINApplication.mSharedPref.getSharePrefBoolean("is_admin",
                        false)
                        || TextUtils.isEmpty(EETOPINApplication.mSharedPref
                        .getSharePrefString("dept_id", ""))) {
                    url = JsonParam.getComTrendUrl(Configuration.HTTP_HOST
                                    + "weibo/entList",
                            EETOPINApplication.mSharedPref.getSharePrefString(
                                    "ent_id", ""), EETOPINApplication.mSharedPref
                                    .getSharePrefString("userId", ""), updatetime,
                            show_not_disable, "1", "1",
                            Configuration.HOME_PAGE_SIZE+ "",  "2");
                } else {
                    url = JsonParam.getDeptListUrl(Configuration.HTTP_HOST
                                    + "weibo/deptList",
                            EETOPINApplication.mSharedPref.getSharePrefString(
                                    "ent_id", ""), EETOPINApplication.mSharedPref
                                    .getSharePrefString("dept_id", ""),
                            EETOPINApplication.mSharedPref.getSharePrefString(
                                    "userId", ""), updatetime, show_not_disable,
                            "1", "1", Configuration.HOME_PAGE_SIZE+ "");
                }
                break;
            case 2:
                url = JsonParam.getAttentionListUrl(Configuration.HTTP_HOST
                                + "weibo/attList",
                        EETOPINApplication.mSharedPref.getSharePrefString("ent_id", ""),
                        EETOPINApplication.mSharedPref.getSharePrefString("userId", ""),
                        updatetime, show_not_disable, "1", "1",
                        Configuration.HOME_PAGE_SIZE+ "" );
                break;
            case 4:
                url = JsonParam.getAttentionListUrl(Configuration.HTTP_HOST
                                + "weibo/attList",
                        EETOPINApplication.mSharedPref.getSharePrefString("ent_id", ""),
                        EETOPINApplication.mSharedPref.getSharePrefString("userId", ""),
                        updatetime, show_not_disable, "1", "1",
                        Configuration.HOME_PAGE_SIZE+ "");
                break;
        }
        Utils.log(TAG, "url---" + url);
        aq.ajax(url, String.class, new AjaxCallback<String>() {

            @Override
            public void callback(String url, String json, AjaxStatus status) {

                Utils.log(TAG, status.getCode() + status.getMessage());

                Message msg = handler.obtainMessage();
                // flag is checked when the response arrives; if the merchant view is showing by
                // then, only the pull indicators close.
                if (flag == 4) {
                    msg.what = MERCHANT_ISLOADING_TO;
                    handler.sendMessage(msg);
                } else {

                    if (status.getCode() != 200) {
                        msg.what = REFRESH_NETWORK_ERROR;
                        if (status.getCode() == -101) {
                            msg.obj = getResources().getString(
                                    R.string.dialog_no_net_title);
                        } else {
                            msg.obj = status.getMessage();
                        }
                        handler.sendMessage(msg);
                    } else {
                        JSONObject jsonObj = DecryptionUtils.transtoObject(json);
                        if (jsonObj != null) {
                            Utils.log(TAG, "jsonObj=" + jsonObj.toString());
                            JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
                            JSONPage jsonPage = JsonUtils.getPageInfo(jsonObj);
                            // tempList is reset before parsing, so a response with zero items
                            // swaps an empty list into datalist.
                            tempList = new ArrayList<TrendData>();
                            if (jsonStatus.getStatus_code() == 0) {

                                try {
                                    if (jsonPage.getTotal_items() != 0) {
                                        trendList = new TrendList(
                                                JsonUtils.getBIZOBJ_JSONArray(jsonObj));
                                        Utils.log(TAG, trendList.toString());
                                        tempList = trendList.getDatalist();
                                    } else {
                                        msg.obj = getString(R.string.temp_no_msg);
                                    }
                                    // In the company view a leading notice (entity_type "7") is
                                    // dropped when its gmt_create is not later than
                                    // NEWEST_NOTICE_TIME. For example, 1500 against a stored 2000
                                    // is removed and 2500 is kept. A missing preference reads as
                                    // 0, which keeps any positive time.
                                    if (flag == 0 && tempList.size() != 0) {
                                        TrendData tmp = tempList.get(0);
                                        if (tmp.getEntity_type().equals("7")
                                                && !TextUtils.isEmpty(tmp
                                                .getGmt_create())) {// 第一条公告不晚于已记录的最新公告时间时，就把它去掉
                                            if (Long.parseLong(tmp.getGmt_create()) <= EETOPINApplication.mSharedPref
                                                    .getSharePrefLong(
                                                            "NEWEST_NOTICE_TIME", 0))
                                                tempList.remove(0);
                                        }
                                    }

                                    // The cache for this flag is cleared and refilled with the
                                    // refreshed rows before the handler is told, so a later cache
                                    // load shows the same page.
                                    TrendDao.getInstance(getApplicationContext())
                                            .clear(flag); // 清空本地指定flag的动态数据
                                    TrendDao.getInstance(getApplicationContext())
                                            .bulkInsert(tempList, flag); // 保存刷新到的数据
                                    msg.what = REFRESH_MSG_OK;
                                    handler.sendMessage(msg);
                                    // A successful refresh broadcasts
                                    // ACTION_NEW_WEIBO_SHOW_RAD_POINT with INTENT_SHOW_RED_POINT
                                    // set to false.
                                    Intent intent_msg = new Intent(
                                            "ACTION_NEW_WEIBO_SHOW_RAD_POINT");
                                    intent_msg.putExtra(
                                            "INTENT_SHOW_RED_POINT",
                                            false);
                                    sendBroadcast(intent_msg);
                                } catch (JSONException e) {
                                    // The 0 in obj tells the JSONEXCEPTION case that a pull-down,
                                    // not a load-more, failed.
                                    msg.what = JSONEXCEPTION;
                                    msg.obj = 0;
                                    handler.sendMessage(msg);
                                    e.printStackTrace();
                                }
                            } else {
                                msg.what = REFRESH_MSG_FAILED;
                                msg.obj = jsonStatus.getError_msg();
                                handler.sendMessage(msg);
                            }
                        } else {
                            handler.sendEmptyMessage(REFRESH_MSG_FAILED);
                        }
                    }

                }
            }
        });
    }

    /**
     * Fetches one page of ten notices for the enterprise. Page 1 replaces the cache for the
     * current flag, and later pages are only shown. A successful response with no rows still posts
     * NOTICE_OK, with a text chosen by whether anything is shown.
     */
    public void loadNoticeList(String curPage) {
        String url = JsonParam.getNoticeListUrl(Configuration.HTTP_HOST
                        + "notice/list",
                EETOPINApplication.mSharedPref.getSharePrefString("ent_id", ""),
                curPage, "10");
        Utils.log(TAG, "获取公告列表url---" + url);

        aq.ajax(url, String.class, new AjaxCallback<String>() {

            @Override
            public void callback(String url, String json, AjaxStatus status) {
                Utils.log(TAG, status.getCode() + status.getMessage());
                Message msg = handler.obtainMessage();
                // Unlike the other loaders, every failure code here shows the status message,
                // including -101.
                if (status.getCode() != 200) {
                    msg.what = NOTICE_NETWORK_ERROR;
                    msg.obj = status.getMessage();
                    handler.sendMessage(msg);
                } else {
                    JSONObject jsonObj = DecryptionUtils.transtoObject(json);
                    if (jsonObj != null) {
                        Utils.log(TAG, "公告json" + jsonObj.toString());
                        JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
                        JSONPage jsonPage = JsonUtils.getPageInfo(jsonObj);
                        if (jsonStatus.getStatus_code() == 0) {
                            try {
                                int totalItmes = jsonPage.getTotal_items();
                                if (totalItmes != 0) {
                                    JSONArray array = JsonUtils
                                            .getBIZOBJ_JSONArray(jsonObj);
                                    // A non-zero total with an empty array means the requested
                                    // page is past the end.
                                    if (array.length() == 0) {
                                        msg.obj = "没有更多的公告了";
                                    } else {

                                        trendList = new TrendList(
                                                JsonUtils.getBIZOBJ_JSONArray(jsonObj));
                                        Utils.log(TAG, trendList.toString());
                                        // Only page 1 is cached, so the cache for the notice flag
                                        // holds the first ten notices at most.
                                        if (curPage.equals("1")) {
                                            TrendDao.getInstance(getApplicationContext())
                                                    .clear(flag); // 清空本地指定flag的动态数据
                                            TrendDao.getInstance(getApplicationContext())
                                                    .bulkInsert(
                                                            trendList
                                                                    .getDatalist(),
                                                            flag); // 保存刷新到的数据
                                        }
                                    }
                                } else {
                                    // With a total of 0 the text depends on what is shown: an
                                    // empty list gets the nothing-published text, otherwise the
                                    // no-more text.
                                    if (datalist.size() == 0) {
                                        msg.obj = "没有发布任何公告哦!";
                                    } else {
                                        msg.obj = "没有更多的公告了";
                                    }
                                }
                                msg.what = NOTICE_OK;
                                handler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msg.what = NOTICE_FAILED;
                                handler.sendMessage(msg);
                            }
                        } else {
                            msg.what = NOTICE_FAILED;
                            msg.obj = jsonStatus.getError_msg();
                            handler.sendMessage(msg);
                        }
                    } else {
                        handler.sendEmptyMessage(NOTICE_FAILED);
                    }
                }
            }
        });
    }

    /**
     * Downloads the staff directory page by page. Each page's addbook rows are inserted and its
     * attlist rows passed to updateType, then the method calls itself for the next page until
     * currentPage * PAGESIZE reaches the total. Only the final page posts GET_CONTACTS_OK, and any
     * failure stops the chain.
     */
    public void loadContactsData() {
        String url = JsonParam
                .getComStaffUrl(Configuration.HTTP_HOST + "address/list",
                        EETOPINApplication.mSharedPref.getSharePrefString("ent_id", ""),
                        EETOPINApplication.mSharedPref.getSharePrefString("userId", ""),
                        String.valueOf(currentPage), String.valueOf(PAGESIZE));
        Utils.log(TAG, "获取员工url---" + url);

        aq.ajax(url, String.class, new AjaxCallback<String>() {

            @Override
            public void callback(String url, String json, AjaxStatus status) {
                super.callback(url, json, status);
                Utils.log(TAG, status.getCode() + status.getMessage());
                Message msg = handler.obtainMessage();
                if (status.getCode() != 200) {
                    msg.what = GET_CONTACTS_FAILED;

                    if (status.getCode() == -101) {
                        msg.obj = getResources().getString(
                                R.string.dialog_no_net_title);
                    } else {
                        msg.obj = status.getMessage();
                    }
                    handler.sendMessage(msg);
                } else {
                    // A null body with status 200 posts nothing, so neither staff message is sent
                    // for it.
                    if (json != null) {
                        JSONObject jsonStr = DecryptionUtils.transtoObject(json);
                        if (jsonStr == null) {
                            msg.what = GET_CONTACTS_FAILED;
                            handler.sendMessage(msg);
                            return;
                        }
                        Utils.log(TAG, jsonStr.toString());
                        JSONStatus jsonStatus = JsonUtils.getStatus(jsonStr);
                        JSONPage jsonPage = JsonUtils.getPageInfo(jsonStr);
                        if (jsonStatus.getStatus_code() == 0) {
                            try {
                                JSONObject jsonObj = JsonUtils
                                        .getBIZOBJ_JSONObject(jsonStr);

                                // optJSONArray returns null when the key is absent, and that null
                                // is handed on to ComStaffList.
                                JSONArray array = jsonObj.optJSONArray("addbook");
                                // 员工列表
                                ComStaffList comstaffList = new ComStaffList(array);
                                Utils.log(TAG, comstaffList.toString());
                                ComStaffDao.getInstance(SubHomePageActivity_old.this)
                                        .bulkInsert(comstaffList.getList());

                                JSONArray array2 = jsonObj.optJSONArray("attlist");
                                // 我关注的人列表
                                ComStaffList attList = new ComStaffList(array2);
                                Utils.log(TAG + "我关注的人", attList.toString());
                                ComStaffDao.getInstance(SubHomePageActivity_old.this)
                                        .updateType(attList.getList());

                                int TotalItems = jsonPage.getTotal_items();
                                // Example with PAGESIZE 300 and a total of 650: page 1 gives 300 <
                                // 650 and page 2 gives 600 < 650, so both continue; page 3 gives
                                // 900, which ends the chain.
                                if (currentPage * PAGESIZE < TotalItems) {
                                    currentPage++;
                                    Utils.log(TAG, "第" + currentPage + "加载");
                                    loadContactsData();
                                } else {
                                    msg.what = GET_CONTACTS_OK;
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msg.what = GET_CONTACTS_FAILED;
                                handler.sendMessage(msg);
                            }
                        } else {
                            msg.what = GET_CONTACTS_FAILED;
                            msg.obj = jsonStatus.getError_msg();
                            handler.sendMessage(msg);
                        }
                    }

                }
            }
        });
    }

    /**
     * 设置脚可用与否
     */
    public void isLoadUpEnable() {
        // Four rows or fewer switch the footer off, and five or more switch it on.
        if (datalist.size() <= 4) {
            mPullListView.setFootLayout(false);
        } else {
            mPullListView.setFootLayout(true);
        }
    }

    /**
     * 设置话题列表的脚可用与否
     */
    public void isLoadUpEnablePersonal() {
        // Same threshold as isLoadUpEnable, applied to the topic list.
        if (topicDatalist.size() <= 4) {
            mPullListView.setFootLayout(false);
        } else {
            mPullListView.setFootLayout(true);
        }
    }


    /**
     * 根据当前flag更新标题栏UI
     */
    private void updateTabUI() {
        // Flags 0–3 set the title text, show the send, jojo and jojo layout controls, and
        // highlight the company title. Flag 4 hides those controls and highlights the merchant
        // title. Any other value changes nothing.
        switch (flag) {
            case 0:
                titleTv.setText(getString(R.string.homepage_com));
                sendView.setVisibility(View.VISIBLE);
                jojoImageView.setVisibility(View.VISIBLE);
                titleTv.setTextColor(getResources().getColor(R.color.green));
                titleMer.setTextColor(getResources().getColor(R.color.color_homepage_name));
                findViewById(R.id.title_layout_jojo).setVisibility(View.VISIBLE);
                break;
            case 1:
                titleTv.setText(getString(R.string.homepage_depat));
                sendView.setVisibility(View.VISIBLE);
                jojoImageView.setVisibility(View.VISIBLE);
                titleTv.setTextColor(getResources().getColor(R.color.green));
                titleMer.setTextColor(getResources().getColor(R.color.color_homepage_name));
                findViewById(R.id.title_layout_jojo).setVisibility(View.VISIBLE);
                break;
            case 2:
                titleTv.setText(getString(R.string.homepage_guanzhu));
                sendView.setVisibility(View.VISIBLE);
                jojoImageView.setVisibility(View.VISIBLE);
                titleTv.setTextColor(getResources().getColor(R.color.green));
                titleMer.setTextColor(getResources().getColor(R.color.color_homepage_name));
                findViewById(R.id.title_layout_jojo).setVisibility(View.VISIBLE);
                break;
            case 3:
                titleTv.setText(getString(R.string.homepage_notice));
                sendView.setVisibility(View.VISIBLE);
                jojoImageView.setVisibility(View.VISIBLE);
                titleTv.setTextColor(getResources().getColor(R.color.green));
                titleMer.setTextColor(getResources().getColor(R.color.color_homepage_name));
                findViewById(R.id.title_layout_jojo).setVisibility(View.VISIBLE);
                break;
            case 4:
                //商家
                sendView.setVisibility(View.GONE);
                jojoImageView.setVisibility(View.GONE);
                titleTv.setTextColor(getResources().getColor(R.color.color_homepage_name));
                titleMer.setTextColor(getResources().getColor(R.color.green));
                findViewById(R.id.title_layout_jojo).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 更改显示的tab
     */
    public void changePage() {
        // Swaps the list to the current flag. The topic view reloads topicDatalist from TopicDao
        // into a new adapter. A trend view first empties the old list in the old adapter, then
        // loads the flag's cache into a new ListViewAdapter built with that flag.
        if (flag == 4) {
            topicDatalist = TopicDao.getInstance(getApplicationContext()).
                    getTopicDataList();
            topicListViewAdapter = new TopicListViewAdapter
                    (this, topicDatalist, listView,mainLayoutView,onItemClick);
            listView.setAdapter(topicListViewAdapter);
        } else {
            // Clearing before reassigning empties the list object the old adapter still holds, so
            // no stale rows remain in it.
            datalist.clear();
            adapter.refresh(datalist);

            datalist = TrendDao.getInstance(getApplicationContext())
                    .getTrendDataList(flag);
            adapter = new ListViewAdapter(
                    SubHomePageActivity_old.this, datalist, listView,mainLayoutView,flag,onItemClick);
            listView.setAdapter(adapter);
        }
        // Saving the flag here is what lets initData reopen this view on the next launch.
        SharedPref.getInstance("sharedpref", this).
                putSharePrefInteger("SUBHOME_TYPE",flag);
        if (flag == 4) {
            isLoadUpEnablePersonal();
        } else {
            isLoadUpEnable();
        }
        // Each view switch ends with a network refresh through the installed listener, after the
        // cached rows are shown.
        mPullListView.doPullRefreshing(true, 1);
    }


    @Override
    public void onClick(View v) {
        // The merchant title switches straight to flag 4 and the company title toggles the view
        // menu; the send and jojo buttons open their screens under REQUESTCODE_RELEASE.
        switch (v.getId()) {
            case R.id.title_merchant_top:
                flag = 4;
                updateTabUI();
                changePage();
                break;
            case R.id.send_msg:
                Intent intent = new Intent(SubHomePageActivity_old.this,
                        ReleaseTrendsActivity.class);
                intent.setAction("SEND_RELEASE");
                startActivityForResult(intent, REQUESTCODE_RELEASE);
                break;
            case R.id.title_com_top:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showPopWindow();
                }
                break;
            case R.id.homepage_title_jojo:
                // 开启消息中心
                Intent intent_jojo = new Intent(SubHomePageActivity_old.this,
                        MessageCenterActivity.class);
                startActivityForResult(intent_jojo, REQUESTCODE_RELEASE);
                break;

            default:
                break;
        }
    }

    /**
     * Inflates a new menu each time. Each item dismisses it, sets flag, updates the title bar and
     * calls changePage. For the admin the merchant item is hidden and disabled.
     */
    private void showPopWindow() {
        View pop_view = LayoutInflater.from(this).inflate(
                R.layout.popwindow_layout, null);
        popupWindow = new PopupWindow(pop_view, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the window dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        TextView com_tv = (TextView) pop_view.findViewById(R.id.title_com);
        TextView merchant_tv = (TextView) pop_view.findViewById(R.id.title_merchant);
        TextView dept_tv = (TextView) pop_view.findViewById(R.id.title_dept);
        TextView attent_tv = (TextView) pop_view.findViewById(R.id.title_attention);
        TextView notice_tv = (TextView) pop_view.findViewById(R.id.title_notice);

        if(isAdmin){
            merchant_tv.setVisibility(View.GONE);
            merchant_tv.setEnabled(false);
        }
        com_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                flag = 0;
                updateTabUI();
                changePage();

            }
        });
        dept_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Users marked is_admin get the company list under the department item. The title
                // is set to the department text after updateTabUI, so it shows department even
                // when flag is 0.
                if (EETOPINApplication.mSharedPref.getSharePrefBoolean("is_admin",
                        false)) {
                    flag = 0;
                } else {
                    flag = 1;
                }
                updateTabUI();
                changePage();
                titleTv.setText(getString(R.string.homepage_depat));
            }
        });
        notice_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                flag = 3;
                updateTabUI();
                changePage();

            }
        });

        attent_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                flag = 2;
                updateTabUI();
                changePage();
            }
        });
        // Centers the menu under the title: half the group_bg width minus half the title width.
        // For example, widths 300 and 100 give 150 - 50 = 100, so the menu shifts left by 100 and
        // up by 22 pixels.
        int xoff = BitmapFactory.decodeResource(getResources(),
                R.drawable.group_bg).getWidth()
                / 2 - titleTv.getWidth() / 2;
        popupWindow.update();
        popupWindow.showAsDropDown(titleTv, -xoff, -22);
    }

    /**
     * Releases both receivers registered in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        unregisterReceiver(redPointBroadcast);
    }


    /**
     * Each request code patches the row the launched screen changed, using the position passed
     * when it was started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE_RELEASE:
                if (data != null) {
                    if (flag != 0 && flag != 1) {
                        return; // 只有公司和部门需要刷新新的数据
                    }
                    TrendData td = (TrendData) data.getSerializableExtra("INTENT_EXTRA_TREND");
                    if (td != null) {
                        // Same pinning of a leading entity_type "7" row as the receiver uses for
                        // released posts.
                        if (!datalist.isEmpty() && datalist.get(0).getEntity_type().equals("7")) {
                            datalist.add(1, td);
                        } else {
                            datalist.add(0, td);
                        }
                        adapter.refresh(datalist);
                    }
                }
                break;
            case REQUESTCODE_DETAIL:
                if (data != null) {
                    // A missing position defaults to 0, so the first row is replaced when the
                    // screen omits it. The returned post is also written to the cache through
                    // updateCount.
                    int position = data.getIntExtra("position", 0);
                    TrendData trend = (TrendData) data
                            .getSerializableExtra("object");
                    if (position < datalist.size()) {
                        datalist.remove(position);
                        datalist.add(position, trend);
                        adapter.refresh(datalist);
                        TrendDao.getInstance(SubHomePageActivity_old.this).updateCount(trend,
                                1);
                    }
                }
                break;
            case REQUESTCODE_COMMENT:
                if (data != null) {
                    Comment comm = (Comment) data.getSerializableExtra("PARAMS_TREND_DATA_FROM_COMMENT");
                    // Position -1 means no row was given. A valid position gets the comment at the
                    // head of its comment list and its count raised by one, for example 4 to 5.
                    int position = data.getIntExtra("position", -1);
                    if(comm != null && position != -1){
                        datalist.get(position).getCommentList().getCommentList().add(0,comm);
                        int count = datalist.get(position).getComment_count();
                        datalist.get(position).setComment_count(count+1);
                        adapter.refresh(datalist);
                    }

                }
                break;
            case REQUESTCODE_TOPIC_COMMENT:
                if(data != null){
                    TopicComment comm = (TopicComment)data.
                            getSerializableExtra("PARAMS_TOPIC_DATA_FROM_COMMENT");
                    // Same pattern for topics: the topic comment goes to the head of the list and
                    // comment_num rises by one.
                    int position = data.getIntExtra("position",-1);
                    if(comm != null && position != -1){
                        topicDatalist.get(position).getCommentList().
                                getCommentList().add(0,comm);
                        int count = topicDatalist.get(position).getComment_num();
                        topicDatalist.get(position).setComment_num(count+1);
                        topicListViewAdapter.refresh(topicDatalist);
                    }
                }
                break;
            case REQUESTCODE_TOPIC_DETAIL:
                if(data != null){
                    // Puts the returned topic back at its position when that position is still
                    // inside the list. The adapter is refreshed, but the TopicDao cache is not
                    // changed.
                    int position = data.getIntExtra("position", 0);
                    Topic topic  = (Topic)data.getSerializableExtra("object");
                    if (position < topicDatalist.size()) {
                        topicDatalist.remove(position);
                        topicDatalist.add(position, topic);
                        topicListViewAdapter.refresh(topicDatalist);
                    }
                }
                break;
        }

    }

    private void updateVersion() {
    }
}

/*
 * Shows the current enterprise's staff grouped by department in an expandable list, and depending
 * on the launching intent's action either lets the user pick contacts and hands them back through
 * setResult, or opens a person's detail screen on tap. Contacts are cached in a local database. If
 * it already holds contacts, a worker thread rebuilds the departments from it and requests only
 * changes since the stored update time. Otherwise a full paged download fills the database while a
 * progress dialog shows a percentage. Network callbacks parse each page, step pageIndex and call
 * themselves again until every page is fetched, then post numbered messages to handler, which
 * closes the dialog, rebuilds departments from the database, refreshes the adapter and stores the
 * new update time. The selection lists are shared with the adapter, and a broadcast receiver
 * reacts to refresh and preload notifications.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.ExpandListViewAdapter;
import com.cn.tc.client.eetopin.db.UserInfoStore;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.entity.ComStaffList;
import com.cn.tc.client.eetopin.entity.ExpandData;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the back, complete, refresh, title and search views all go through
 * the single onClick, which dispatches on view id.
 */
public class SubContactsActivity extends BaseActivity  implements View.OnClickListener{
	 
    /** 左上角的按钮*/
    View leftButtonLayout;
   
    private TextView titleView;
    View searchEditView;
    /** 完成 */
    ImageView completeButton,refreshButton;
     ProgressBar progressBar;
    private RefreshLayout refreshLayout;
    
    /** 选择联系人列表 */
    ArrayList<ComStaff> selectedStaffs,unchangedStaffs;
    /**
     * Created in initView; initData, the pull-to-refresh listener and the handler all call it, so
     * initView has to run before any of them.
     */
    private ProgressDialog progressDialog;
    /** 第几页,从1开始,联系人使用 */
    int pageIndex = 1;
    /** 每页显示多少条数据 */
    int pageSize = 200;
    /** 显示联系人列表 */
    ExpandableListView contactsListView;
    /** 展示已选数量文本框 */
    private TextView selectedCountView;
    /** 展示数据 */
    ExpandData expandData;
    /** 部门信息,包含各部门下数据 */
    List<ExpandData> departments = new ArrayList<ExpandData>();
    /**
     * Built in initView with the departments, selectedStaffs and unchangedStaffs lists; whenever
     * one of those fields is reassigned, refrsh must be called to hand the new list to it.
     */
    ExpandListViewAdapter adapter;
    /** Activity Action,用于区分请求 */
    String action;

    /**
     * The order of steps matters: action is read before initView because initView branches on it,
     * and initView creates progressDialog and refreshLayout, which initData and the handler use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_contacts_activity);

        // 获取Action
        action = getIntent().getAction() == null ? "" : getIntent().getAction();
        // Registered before the first data load, so a preload broadcast sent during the load still
        // reaches this screen.
        registerRefreshReceiver();
        ImmersionBar.setTitleBar(this, findViewById(R.id.title_layout));
        initView();
        initData();
    }

    /**
     * Unregisters the receiver registered in onCreate; the receiver field is set when the object
     * is built, so it is non-null here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
    
    /**
     * The permission argument limits delivery to senders that hold that permission; both actions
     * are dispatched inside receiver.
     */
    public  void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_contacts");
        filter.addAction("action_pre_load_contacts");
        this.registerReceiver(receiver, filter,
                "com.cn.tc.client.eetopin.mypermission", null);
    }
    
    /**
     * hasContacts picks the path. With cached contacts, a worker thread builds ExpandData from the
     * database, publishes the department list on the application object, starts an incremental
     * pull and posts message 5; the pull's own answer arrives later as message 3, 4 or 6. Without
     * a cache, a full paged download runs behind the dialog. Also re-run after the user switches
     * company.
     */
    public void initData(){
    	AppUtils.log("SubContactsActivity", "initData()-----------");
    	AppUtils.log("SubContactsActivity", "initData()-----------"+EETOPINApplication.state);
    	Boolean hasData=UserInfoStore.getInstance(this).hasContacts();
    	AppUtils.log("SubContactsActivity", "数据库是否有数据"+hasData);
    	if(hasData){
    		// The database read runs off the main thread; message 5 then passes the rebuilt
    		// departments to the adapter on the main thread.
    		new Thread(){      		
            	public void run() {
            		//此处请求网络修改本地 
            		expandData = new ExpandData(SubContactsActivity.this);
            		EETOPINApplication.getInstance().setDepartmentList(expandData.getAllDeparmentList());
            		departments = EETOPINApplication.getInstance().getDepartmentList();
            		// Only sends the request; its response comes back through the callback,
            		// independently of message 5 below.
            		pullToRefreshData();
            		handler.sendEmptyMessage(5);
            	}
            }.start();  	
    	}else{
    		// The dialog must be showing before loadData, because handleLoadResponse updates its
    		// percentage after each page and messages 0, 1 and 6 cancel it.
    		progressDialog.show();
    		updateProgressMessage(1);// 初始为1%
    		loadData();// 获取联系人数据并缓存
    		
    	}
    }

    /** 更新进度对话框文本 */
    private void updateProgressMessage(int percent) {
        // Appends the percent to the processing text, e.g. percent 33 gives the processing string
        // followed by " 33%".
        progressDialog.setMessage(getString(R.string.processing) + " " + percent + "%");
    }

    /** topic_basic_title上的下拉箭头 */
    private void setDropDownIcon(TextView titleView) {
        // Scales the icon to three quarters of its minimum size, capped at 35 px per side. For
        // example, a 48x48 drawable gets 35x35 bounds (min of 35 and 36), and a 40x40 one gets
        // 30x30. setCompoundDrawables needs these bounds set first.
        Drawable dropDownIcon = getResources().getDrawable(R.drawable.icon_topic_down);
        int fixWidth = 35;
        dropDownIcon.setBounds(0, 0, Math.min(fixWidth, (3 * dropDownIcon.getMinimumWidth()) / 4), Math.min(fixWidth,
                (3 * dropDownIcon.getMinimumHeight()) / 4));
        titleView.setCompoundDrawables(null, null, dropDownIcon, null);
    }

    /**
     * Only pull-down refresh is enabled. A pull shows the dialog and starts an incremental request
     * from the current pageIndex, and the handler ends the refresh animation when a result message
     * arrives.
     */
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Load-more is disabled, so onLoadMore below is left empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout1) {
                progressDialog.show();
                updateProgressMessage(1);// 初始为1%
                pullToRefreshData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout0) {
            }

        });
    }

    // 网络加载数据
    public void loadData() {
        // The URL carries the stored enterprise and user ids plus the current pageIndex and
        // pageSize (200). handleLoadResponse raises pageIndex and calls back here until all pages
        // are in, so each call fetches exactly one page.
        String url = RequestParams.buildAddressListUrl(Configuration.HTTP_HOST + "address/list",
                EETOPINApplication.sharedPref.getString("ent_id", ""), 
                EETOPINApplication.sharedPref.getString("userId", ""),
                String.valueOf(pageIndex),
                String.valueOf(pageSize));
        AppUtils.log("SubContactsActivity", "获取员工url---" + url);
        HttpClient.sendRequest(url, new ResponseCallback() {

            @Override
            public void onResponseFail(String e) {
            	// Resetting to page 1 makes the next full or incremental attempt start from the
            	// first page instead of where this one stopped.
            	pageIndex = 1;
            	Message msg = handler.obtainMessage();
            	msg.what = 6;
            	handler.sendMessage(msg);
            	Log.e("SubContactsActivity", "loadData fail");
            }

            @Override
            public void onResponseSuccess(String json) {
                handleLoadResponse(json);
                Log.d("SubContactsActivity", "loadData success");
            }
        });

    }

    /**
     * Handles one page of a full download. If the status code is 0, it writes the page's addbook
     * entries to the database and adds its attlist entries to attentionStaffs. A non-zero status
     * posts 1 with the server's error text. A response that does not decrypt to an object posts 1
     * with no text, so the handler shows no toast.
     */
    protected void handleLoadResponse(String json) {
        Message msg = handler.obtainMessage();
        // 分析json
        JSONObject responseObject = DecryptionUtils.transtoObject(json);
        int addressCount = 0;
        if (responseObject != null) {
        	 AppUtils.log("SubContactsActivity", responseObject.toString());
            JSONStatus status = JsonUtils.getStatus(responseObject);
            JSONPage pageInfo = JsonUtils.getPageInfo(responseObject);
            if (status.getStatus_code() == 0) {
                try {

                    JSONObject bizObject = JsonUtils.getBIZOBJ_JSONObject(responseObject);
                    JSONArray addressArray = bizObject.optJSONArray("addbook");
                    ComStaffList addList = new ComStaffList(addressArray);
                    // Only the first page wipes the stored contacts and the collected attention
                    // list; later pages append to what earlier pages wrote.
                    if (pageIndex <= 1) {
                    	//只有第一次需要把关注列表清空
                    	attentionStaffs.clear();
                    	UserInfoStore.getInstance(this).clearContacts();
                    }
                    UserInfoStore.getInstance(this).insertContacts(addList.getList());
                    
                    JSONArray attlistArray = bizObject.optJSONArray("attlist");
                    ComStaffList attuserlist = new ComStaffList(attlistArray);
                    attentionStaffs.addAll(attuserlist.getList());
                    
                    addressCount = pageInfo.getTotal_items();
                    // The progress is pageIndex * 100 / (total / pageSize + 1) in integer maths.
                    // With 450 items, 450 / 200 + 1 = 3, so pages 1, 2 and 3 show 33%, 66% and
                    // 100%. With 0 items the divisor is 1 and page 1 shows 100%.
                    updateProgressMessage(pageIndex * 100 / (addressCount / pageSize + 1));// 更新进度框文本
                    // Continues while the pages fetched so far cover fewer than the total. For 450
                    // items, 200 < 450 gives page 2, 400 < 450 gives page 3, and 600 ≥ 450 stops.
                    // With 0 items it stops after page 1.
                    if (pageIndex * pageSize < addressCount) {
                        pageIndex++;
                        AppUtils.log("SubContactsActivity", "第" + pageIndex + "加载");
                        loadData();// 递归
                    } else {
                        // The attention list is saved once, after the last page, because
                        // attentionStaffs has gathered every page's attlist by then.
                        UserInfoStore.getInstance(this).saveAttentionList(attentionStaffs);// 设置关注人员数据(新建)
                        msg.what = 0;
                        pageIndex = 1;// 加载成功后pageIndex恢复1
                        handler.sendMessage(msg);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }

            } else {
                msg.what = 1;
                msg.obj = status.getError_msg();
                handler.sendMessage(msg);
            }
        } else {
            handler.sendEmptyMessage(1);
        }

    }

    /**
     * Incremental counterpart of handleLoadResponse. It merges each page's changed contacts with
     * updateContacts instead of clearing the table, and it shows no progress text. Finishing posts
     * 3, a bad status posts 4 with the error text, and an undecodable response posts 4 with no
     * text.
     */
    protected void handlePullResponse(String json) {
        Message msg = handler.obtainMessage();
        // 分析json
        JSONObject responseObject = DecryptionUtils.transtoObject(json);
        int addressCount = 0;
        if (responseObject != null) {
        	 AppUtils.log("SubContactsActivity", responseObject.toString());
            JSONStatus status = JsonUtils.getStatus(responseObject);
            JSONPage pageInfo = JsonUtils.getPageInfo(responseObject);
            if (status.getStatus_code() == 0) {
                try {
                    JSONObject bizObject = JsonUtils.getBIZOBJ_JSONObject(responseObject);
                    JSONArray addressArray = bizObject.optJSONArray("addbook");
                    ComStaffList addList = new ComStaffList(addressArray);
                    AppUtils.log("SubContactsActivity", addList.toString());
                    UserInfoStore.getInstance(this).updateContacts(addList.getList());
                    
                    JSONArray attlistArray = bizObject.optJSONArray("attlist");
                    ComStaffList attuserlist = new ComStaffList(attlistArray);
                    AppUtils.log("SubContactsActivity", "我关注的人"+attuserlist.toString());
                    // pageIndex starts at 1, so this clears the stored attention list only on the
                    // first page; later pages add to it through saveAttentionList.
                    if(pageIndex<2){//首次加载时删除数据库关注数据
                    	UserInfoStore.getInstance(this).clearAttentionList();
                    }
                    UserInfoStore.getInstance(this).saveAttentionList(attuserlist.getList());//设置数据库关注人员
                    
                    addressCount = pageInfo.getTotal_items();
                    // Uses the same page test as the full load: it asks for another page while
                    // pageIndex * pageSize is below the total.
                    if (pageIndex * pageSize < addressCount) {
                        pageIndex++;
                        AppUtils.log("SubContactsActivity", "第" + pageIndex + "加载");
                        pullToRefreshData();// 递归
                    } else {
                        msg.what = 3;
                        pageIndex = 1;// 加载成功后pageIndex恢复1
                        msg.obj = pageInfo.getTotal_items();
                        handler.sendMessage(msg);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }

            } else {
                msg.what = 4;
                msg.obj = status.getError_msg();
                handler.sendMessage(msg);
            }
        } else {
            handler.sendEmptyMessage(4);
        }

    }

    

    // 联系人更新后更新数据库
    private void pullToRefreshData() {
        // The update time defaults to 0 when none is stored. The handler stores the database's
        // latest update time after each successful full or incremental load, so the next request
        // asks only for changes since then. Callers are initData's worker thread, pull-to-refresh,
        // the refresh button and the per-page recursion.
        String updateTime = EETOPINApplication.sharedPref.getLong("updatetime", 0L) + "";
        String url = RequestParams.getAddressListUpdateUrl(Configuration.HTTP_HOST + "address/list", EETOPINApplication.sharedPref.getString("ent_id", ""),
        		 EETOPINApplication.sharedPref.getString("userId", ""),String.valueOf(pageIndex), String.valueOf(pageSize), updateTime);
        AppUtils.log("SubContactsActivity", "下拉刷新url---" + url);
        HttpClient.sendRequest(url, new ResponseCallback() {

            @Override
            public void onResponseFail(String e) {
            	// Same as the full load: a failed page resets to page 1 and posts 6, which closes
            	// the dialog and the refresh animation without a message.
            	pageIndex = 1;
            	Message msg = handler.obtainMessage();
            	msg.what = 6;
            	handler.sendMessage(msg);
            	Log.e("SubContactsActivity", "pullToRefreshData fail");
            }

            @Override
            public void onResponseSuccess(String json) {
                handlePullResponse(json);
                Log.d("SubContactsActivity", "pullToRefreshData success");
            }
        });

    }

    /**
     * For action_refresh_contacts it rebuilds departments from the database, but only when the
     * application already holds a non-empty department list, and refreshes the adapter without the
     * selection lists. For action_pre_load_contacts it reads the application's state: "Fail"
     * starts a full download here, "Done" rebuilds and refreshes with the current selections, and
     * any other value does nothing.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This local variable hides the activity's action field inside onReceive, so the
            // checks below test the broadcast's action.
            String action = intent.getAction();

            if (action != null && action.equals("action_refresh_contacts")) {// 数据改变刷新页面
            	if(EETOPINApplication.getInstance().getDepartmentList().size()!=0){
            	  expandData = new ExpandData(SubContactsActivity.this);
                  EETOPINApplication.getInstance().setDepartmentList(expandData.getAllDeparmentList());
      			  departments=EETOPINApplication.getInstance().getDepartmentList();
                  adapter.refrsh(departments);
            	}
                
            }else if (action != null && action.equals("action_pre_load_contacts")) {//预加载完成刷新页面
            	
            	if(EETOPINApplication.state.equals("Fail")){//预加载失败，主动加载
            		AppUtils.log("SubContactsActivity", "收到fail，继续加载");
            		loadData();
            	}else if(EETOPINApplication.state.equals("Done")){//加载成功
            		AppUtils.log("SubContactsActivity", "预加载成功，刷新页面");
                    refreshLayout.finishRefresh();
                    expandData = new ExpandData(SubContactsActivity.this);
        			departments=expandData.getAllDeparmentList();
        			adapter.refrsh(departments, selectedStaffs, unchangedStaffs);
            	}
            }

        }
    };

    /**
     * Chooses the preselected lists from intent extras by matching the end of the action string.
     * The visibility and click handling further down match the action exactly, so only the plain
     * action names enable picking.
     */
    public void initView(){

        if (action != null && (action.endsWith("ACTION_SELECT_RECIPIENTS_GROUP"))) {
            selectedStaffs = (ArrayList<ComStaff>) getIntent().getSerializableExtra("SELECT_RECIPIENTS_LIST");
            unchangedStaffs = (ArrayList<ComStaff>) getIntent().getSerializableExtra("SELECT_RECIPIENTS_LIST_NOCHANGE");
        } else if (action != null && (action.endsWith("ACTION_SELECT_RECIPIENTS"))) {
            selectedStaffs = (ArrayList<ComStaff>) getIntent().getSerializableExtra("SELECT_RECIPIENTS_LIST");
        } else if (action != null && (action.endsWith("ACTION_SELECT_COPY"))) {
            selectedStaffs = (ArrayList<ComStaff>) getIntent().getSerializableExtra("SELECT_COPY_LIST");
        }else if (action != null && (action.endsWith("ACTION_SELECT_CHAT_SINGLE"))) {
            selectedStaffs = (ArrayList<ComStaff>) getIntent().getSerializableExtra("SELECT_RECIPIENTS_LIST");
        } else {
            selectedStaffs = new ArrayList<ComStaff>();
        }
        // unchangedStaffs comes from the intent only in group mode; the empty list otherwise keeps
        // the size sums and the adapter working with a non-null list.
        if (unchangedStaffs == null) {
            unchangedStaffs = new ArrayList<ComStaff>();
        }
        selectedCountView = (TextView) findViewById(R.id.contacts_has_selected);
        // The counter shows picked plus locked contacts, the same sum the 200-contact cap in the
        // child click handler checks.
        selectedCountView.setText(String.format(getString(R.string.multi_setting_select),
                selectedStaffs.size() + unchangedStaffs.size()));

        leftButtonLayout = findViewById(R.id.layout_btn_left);
        completeButton = (ImageView) findViewById(R.id.contacts_btn_complete);
        titleView = (TextView)  findViewById(R.id.sub_contacts_title);
        titleView.setText(this.getEnterpriseName());
        setDropDownIcon(this.titleView);
        titleView.setOnClickListener(this);

        searchEditView = findViewById(R.id.contacts_search_edit);
        contactsListView = (ExpandableListView) findViewById(R.id.contacts_expandlistview);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        
        refreshButton = (ImageView) findViewById(R.id.refresh_bt);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // The adapter gets the same list objects that the click handler changes in place; refrsh
        // is then called to redraw them.
        adapter = new ExpandListViewAdapter(this, contactsListView, departments,
                selectedStaffs, unchangedStaffs);

        contactsListView.setAdapter(adapter);

        progressDialog = new ProgressDialog(this);

        // The picker modes show the complete button and disable the title, so the enterprise
        // cannot be switched while picking.
        if (action != null && (action.equals("ACTION_SELECT_CONTACT") || action.equals("ACTION_SELECT_RECIPIENTS") || action.equals("ACTION_SELECT_COPY") || action.equals("ACTION_SELECT_CHAT_SINGLE") || action.equals("ACTION_SELECT_RECIPIENTS_GROUP"))) {
            completeButton.setVisibility(View.VISIBLE);
            titleView.setEnabled(false);
        }
        // Only group mode shows the running count.
        if (action != null && (action.equals("ACTION_SELECT_RECIPIENTS_GROUP"))) {
            selectedCountView.setVisibility(View.VISIBLE);
        } else {
            selectedCountView.setVisibility(View.GONE);
        }

        leftButtonLayout.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        searchEditView.setOnClickListener(this);

        // 长按完成键会回传全选状态
        completeButton.setOnLongClickListener(new View.OnLongClickListener() {

            // Only in ACTION_SELECT_RECIPIENTS, a long press returns result code 4 with is_all
            // true and closes the screen, telling the caller to take everyone.
            @Override
            public boolean onLongClick(View v) {
                if (action.equals("ACTION_SELECT_RECIPIENTS")) {
                    Intent intent = new Intent();
                    intent.putExtra("is_all", true);
                    SubContactsActivity.this.setResult(4, intent);
                    finish();
                }
                return false;
            }

        });

        // Must come before any data arrives, since every handler branch calls finishRefresh on
        // refreshLayout.
        initRefreshLayout();

        // The tapped staff is found by group and child position in departments. In the picker
        // modes a tap adds or removes that person from selectedStaffs, in single chat it replaces
        // the one pick, and in any other mode it opens the detail screen. The click is always
        // reported as handled.
        contactsListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                int getselectedpos = -1;
                 ComStaff staff = departments.get(groupPosition).getmComStaffList()
                        .get(childPosition);
                
                // In group mode, people already in unchangedStaffs are locked: the tap is consumed
                // with no change.
                if (action != null && (action.equals("ACTION_SELECT_RECIPIENTS_GROUP"))) {
                	//过滤已经选中的联系人
                	for (int i = 0; i < unchangedStaffs.size(); i++) {
                        // Matches on user id rather than object identity, so entries passed in
                        // through intent extras still match the list's staff objects.
                        if (staff.getUser_id() == unchangedStaffs.get(i).getUser_id()) {
                            getselectedpos = i;
                            break;
                        }
                    }
    				if(getselectedpos>-1){
    					return true;
    				}
                }
                
                if (action != null && (action.equals("ACTION_SELECT_CONTACT") || action.equals("ACTION_SELECT_RECIPIENTS") || action.equals("ACTION_SELECT_COPY") || action.equals("ACTION_SELECT_RECIPIENTS_GROUP"))) {

                    for (int i = 0; i < selectedStaffs.size(); i++) {
                        if (staff.getUser_id() == selectedStaffs.get(i).getUser_id()) {
                            getselectedpos = i;
                            break;
                        }
                    }
                    // A person already picked is removed, and no cap applies, so the user can
                    // always deselect.
                    if (getselectedpos>-1) {// 已选状态,去除该人
                        selectedStaffs.remove(getselectedpos);
                    } else {// 未选状态,加入选择列表
                       
                        // The cap counts locked plus picked people. For example, 150 locked and 50
                        // picked make 200, so the next new pick only shows the max message and is
                        // refused.
                        if (action.equals("ACTION_SELECT_RECIPIENTS_GROUP") && (selectedStaffs.size()+unchangedStaffs.size()>=200)) {
                            selectedCountView.setText(R.string.multi_setting_select_max);
                            return true;
                        }
                        selectedStaffs.add(staff);
    					
                    }
                    // Flips the staff object's checked flag to match the add or remove above.
                    if (!staff.isChecked()) {
                        staff.setChecked(true);
                    } else {
                        staff.setChecked(false);
                    }
                    // 数字显示
                    adapter.refrsh(departments, selectedStaffs, unchangedStaffs);
                    selectedCountView.setText(String.format(getString(R.string.multi_setting_select),selectedStaffs.size() + unchangedStaffs.size()));

                } else if (action != null && (action.equals("ACTION_SELECT_CHAT_SINGLE"))) {
                    // 为单选增加功能替换action
                    if (selectedStaffs.contains(staff)) {// 点击已选人，删除选中人数据
                        // Tapping the current pick clears the list; tapping anyone else replaces
                        // it, so the list holds zero or one person.
                        selectedStaffs.clear();
                    } else {// 点击未选中人 设定为选中人 且只有一个选中人
                        selectedStaffs.clear();
                        selectedStaffs.add(staff);
                    }
                    // 数字显示
                    adapter.refrsh(departments, selectedStaffs, unchangedStaffs);
                    selectedCountView.setText(String.format(getString(R.string.multi_setting_select),selectedStaffs.size() + unchangedStaffs.size()));
                } else {
                    // 如果不是联系人选择,跳转到联系人详情界面
                    Intent intent = new Intent(SubContactsActivity.this, PersonDetailActivity.class);
                    // Opens the detail screen for the tapped person, passed by user id.
                    intent.putExtra("userId", departments.get(groupPosition).getmComStaffList().get(childPosition)
                            .getUser_id());
                    startActivity(intent);
                }

                return true;
            }

        });

    }

    /**
     * Request 0 returns from search: selectedStaffs becomes the returned SELECT_AND_LIST, or an
     * empty list if there is none, and the adapter receives the new list. Request 10 returns from
     * the company chooser: on RESULT_OK it shows the new name, cancels pending requests tagged
     * "RequestUtils" and runs initData again for that company.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 0:
            if (data != null) {
                selectedStaffs = (ArrayList<ComStaff>) data.getSerializableExtra("SELECT_AND_LIST");
                if(selectedStaffs==null){
                	selectedStaffs = new ArrayList<ComStaff>();
                }
                adapter.refrsh(departments, selectedStaffs, unchangedStaffs);
                // 刷新选择人数
                selectedCountView.setText(String.format(getString(R.string.multi_setting_select), selectedStaffs.size() + unchangedStaffs.size()));

            }

            break;
        case 10:
            if (resultCode == RESULT_OK) {//选择单位后刷新联系人界面
            	SharedPrefs sharedpref=SharedPrefs.getInstance("sharedpref",this);
                String ent_name=sharedpref.getString("ent_name", "");
                this.titleView.setText(ent_name);
                // Cancels requests still pending for the old company before initData loads the new
                // one.
                EETOPINApplication.getInstance().getRequestManager().cancelRequests("RequestUtils");
                initData();
            }
            break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_btn_left: {
            finish();
            break;
        }
        case R.id.contacts_btn_complete:
            Intent intent = new Intent();
            // onCreate turns a null action into "", so these equals calls never see null. The
            // result codes are 4 for recipients and group (is_all false), 5 for copy, 1 for single
            // chat and 2 for anything else, including ACTION_SELECT_CONTACT.
            if (action.equals("ACTION_SELECT_RECIPIENTS") || action.equals("ACTION_SELECT_RECIPIENTS_GROUP")) {
            	intent.putExtra("SELECT_RECIPIENTS_LIST", selectedStaffs);
                intent.putExtra("is_all", false);
                setResult(4, intent);
            } else if (action.equals("ACTION_SELECT_COPY")) {
            	intent.putExtra("SELECT_COPY_LIST", selectedStaffs);
                setResult(5, intent);
            } else if (action.equals("ACTION_SELECT_CHAT_SINGLE")) {
                //选择聊天
                intent.putExtra("SELECT_RECIPIENTS_LIST", selectedStaffs);
                setResult(1, intent);
            } else {
                intent.putExtra("SELECT_AND_LIST", selectedStaffs);
                setResult(2, intent);
            }

            finish();
            break;
        case R.id.refresh_bt:
        	//重新刷新联系人
        	refreshButton.setVisibility(View.GONE);
        	pullToRefreshData();
        	break;
        case R.id.sub_contacts_title:
            // 选择单位
            Intent companyintent = new Intent(this, CompanyChooseActivity.class);
            companyintent.setAction("ACTION_SELECT_COMPANY_FROM_SETTING");
            startActivityForResult(companyintent, 10);
            break;
        case R.id.contacts_search_edit:
            Intent intent_search = new Intent(this, SearchActivity.class);
            // In the multi-pick modes, search is opened as ACTION_SELECT_CONTACT with both lists.
            // Single chat passes its current pick. Both results come back under request code 0 as
            // SELECT_AND_LIST.
            if (action != null && (action.equals("ACTION_SELECT_CONTACT") || action.equals("ACTION_SELECT_RECIPIENTS") || action.equals("ACTION_SELECT_COPY") || action.equals("ACTION_SELECT_RECIPIENTS_GROUP"))) {
                intent_search.setAction("ACTION_SELECT_CONTACT");
                intent_search.putExtra("SELECT_AND_LIST", selectedStaffs);
                intent_search.putExtra("SELECT_RECIPIENTS_LIST_NOCHANGE", unchangedStaffs);

            } else if (action != null && (action.equals("ACTION_SELECT_CHAT_SINGLE"))) {
                //选择单人聊天，带选择人数据进入搜索
                intent_search.setAction("ACTION_SELECT_CHAT_SINGLE");
                intent_search.putExtra("SELECT_AND_LIST", selectedStaffs);
            }
            startActivityForResult(intent_search, 0);
            break;
        }
    }

    /**
     * In ACTION_SELECT_CONTACT mode the list is redrawn on every resume, so changes to the shared
     * staff objects appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (action != null && action.equals("ACTION_SELECT_CONTACT")) {
            adapter.notifyDataSetChanged();
        }
    }

    /***************** 缓存数据 ****************/
   
    protected String getEnterpriseName() {
    	// Reads the enterprise name from the "sharedpref" store, or "" if it is absent; the
    	// company-change branch of onActivityResult reads the same key.
    	SharedPrefs sharedpref=SharedPrefs.getInstance("sharedpref",this);
        return sharedpref.getString("ent_name", "");
    }

    
    /***************** Handler ****************/
    Handler handler = new Handler() {

        // Runs on the main thread that built the activity. The codes are 0 full load done, 1 full
        // load error, 3 incremental done, 4 incremental error, 5 cached departments ready and 6
        // request failure. The success codes rebuild departments from the database, publish them
        // on the application object, refresh the adapter and store the update time used by the
        // next incremental request.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            switch (msg.what) {
            case 0:// 通讯录加载成功
                progressDialog.cancel();
                refreshLayout.finishRefresh();
                expandData = new ExpandData(SubContactsActivity.this);
            	departments=expandData.getAllDeparmentList();
                EETOPINApplication.getInstance().setDepartmentList(departments);
                adapter.refrsh(departments);
                Long updatetime = UserInfoStore.getInstance(SubContactsActivity.this).getUpdateTime();
                EETOPINApplication.sharedPref.putLong("updatetime", updatetime);
                break;
            case 1:// 通讯录加载失败
                progressDialog.cancel();
                refreshLayout.finishRefresh();
                int size = departments.size();
                // obj is null when the response could not be decrypted, so a toast appears only
                // when the server sent an error message.
                if (msg.obj != null) {
                    Toast.makeText(SubContactsActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // 回到加载联系人状态
                progressDialog.cancel();
                refreshLayout.finishRefresh();
                size = departments.size();
                Toast.makeText(SubContactsActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                progressDialog.cancel();
                refreshLayout.finishRefresh();
                expandData = new ExpandData(SubContactsActivity.this);
            	departments=expandData.getAllDeparmentList();
                EETOPINApplication.getInstance().setDepartmentList(departments);
                adapter.refrsh(departments);
                updatetime = UserInfoStore.getInstance(SubContactsActivity.this).getUpdateTime();
                EETOPINApplication.sharedPref.putLong("updatetime", updatetime);// 更新成功后更新updatetime
                break;
            case 4:
                progressDialog.cancel();
                refreshLayout.finishRefresh();
            	if (msg.obj != null) {
                    Toast.makeText(SubContactsActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                break;

            // The worker thread in initData has already rebuilt departments, so this only stops
            // the refresh animation and redraws.
            case 5:
                refreshLayout.finishRefresh();
                adapter.refrsh(departments);
                break;
            // Reached by a failed full or incremental request: it closes the dialog and the
            // refresh animation without showing a message, then reaches default, which only
            // breaks.
            case 6:
            	progressDialog.cancel();
            	refreshLayout.finishRefresh();
            	size = departments.size();
            default:
                break;
            }
        }
    };
	/**
	 * Collects the followed staff from every page of a full download and is cleared on the first
	 * page. It is saved to the database only after the last page.
	 */
	ArrayList<ComStaff> attentionStaffs = new ArrayList<ComStaff>();




}

/*
 * Shows the company address book as expandable department groups with pull-to-refresh. The root
 * view is built once and reused. On first creation, initData2 either rebuilds departments from the
 * local UserInfoStore on a worker thread or starts a refresh. loadStaff pages through the
 * address/list endpoint 300 records per request, writes each page to UserInfoStore and, after the
 * last page, posts message 0 so the handler rebuilds the department list from the store and
 * refreshes the adapter. A receiver registered in onCreateView and removed in onDestroyView lets
 * broadcasts force a rebuild or a reload. The loading flag and pageIndex are shared between
 * requests and responses and reset whenever a load ends.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.PersonDetailActivity;
import com.cn.tc.client.eetopin.activity.SearchActivity;
import com.cn.tc.client.eetopin.adapter.ExpandListViewAdapter;
import com.cn.tc.client.eetopin.db.UserInfoStore;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.entity.ComStaffList;
import com.cn.tc.client.eetopin.entity.ExpandData;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubContactsFragment extends Fragment implements
        View.OnClickListener {

    private View rootView;
    private TextView searchEdit;
    private ExpandableListView expandableList;
    private ImageView refreshButton;
    private ProgressBar progressBar;
    private ExpandListViewAdapter contactsAdapter;
    private RefreshLayout refreshLayout;
    /**
     * One-based; reset to 1 after the last page and after every failure, so the next load starts
     * from the first page again.
     */
    private int pageIndex = 1;
    /**
     * Records per request: with 650 total items, pages 1, 2 and 3 are fetched.
     */
    private int pageSize = 300;
    private ExpandData expandData;
    /**
     * Assigned only while handling page 1 and kept afterward, so saveAttachList runs again with
     * the same list after each later page.
     */
    private ComStaffList attachList;
    /**
     * Rebuilds assign a new list here instead of mutating it, and then hand it to the adapter
     * through refrsh.
     */
    private List<ExpandData> departmentList = new ArrayList<ExpandData>();
    /**
     * Comes from the one-argument constructor, or from onAttach when that constructor was not
     * used.
     */
    private Context context;
    /**
     * While true, loadStaff returns at once, so a pull or broadcast during a load does not start a
     * second chain of page requests.
     */
    private boolean loading;

    private void initRefreshLayout(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // If a load is already running, this call does nothing and the running load's
                // handler message ends the spinner.
                loadStaff();
            }
        });
    }


    public SubContactsFragment() {
    }

    /**
     * A context given here takes precedence, because onAttach only fills the field when it is
     * still null.
     */
    public SubContactsFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (this.context == null) {
            this.context = context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached view must be detached from its old parent before it is returned again, since
        // a View can have only one parent; views and data are set up only on first creation.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.sub_contacts_activity, null);
            initViews(rootView);
            initData2();
        }

        // Runs on every onCreateView and is paired with the unregister in onDestroyView.
        registerReceiver();
        return rootView;
    }

    public void initData2() {
        AppUtils.log("SubContactsFragment>", "initData()-----------" + EETOPINApplication.loadingText);
        // Local data decides the path: stored rows are read on a worker thread, and an empty store
        // triggers a network refresh instead.
        Boolean hasData = UserInfoStore.getInstance(context)
                .hasData();
        AppUtils.log("SubContactsFragment>", "数据库是否有数据" + hasData);
        if (hasData) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // The departments are built and cached in the application off the main thread;
                    // message 5 then tells the handler to refresh the adapter.
                    expandData = new ExpandData(context);
                    EETOPINApplication.getInstance().setExpandData(
                            expandData.getAllDeparmentList());
                    departmentList = EETOPINApplication.getInstance()
                            .getExpandData();
                    handler.sendEmptyMessage(5);
                }

            };
            thread.start();
        } else {
            // Triggers the refresh listener set in initRefreshLayout, which calls loadStaff.
            refreshLayout.autoRefresh();
        }

    }

    public void initViews(View view) {
        initRefreshLayout(view);
        searchEdit = (TextView) view.findViewById(R.id.contacts_search_edit);
        view.findViewById(R.id.contacts_title_layout).setVisibility(View.GONE);
        expandableList = (ExpandableListView) view.findViewById(R.id.contacts_expandlistview);
        refreshButton = (ImageView) view.findViewById(R.id.refresh_bt);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        // The adapter starts with the initial empty department list; later lists arrive through
        // refrsh.
        contactsAdapter = new ExpandListViewAdapter(context,
                expandableList, departmentList, null, null);
        expandableList.setAdapter(contactsAdapter);
        searchEdit.setOnClickListener(this);

        expandableList.setOnChildClickListener(getOnChildClickListener());

    }

    @NonNull
    private ExpandableListView.OnChildClickListener getOnChildClickListener() {
        return new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The staff entry is found by group and child position in the current
                // departmentList; a null entry returns false, so the click is not consumed.
                ComStaff comStaff = departmentList.get(groupPosition)
                        .getmComStaffList().get(childPosition);
                if (comStaff == null) {
                    return false;
                }
                Intent intent = new Intent(context,
                        PersonDetailActivity.class);
                intent.putExtra("userId",
                        comStaff.getUser_id());
                startActivity(intent);
                return true;
            }
        };
    }


    /**
     * "action_refresh_contacts" rebuilds from the store only when the application already holds
     * department data. "action_pre_load_contacts" checks loadingText: "Fail" starts a network
     * load, and "Done" rebuilds from the store without updating the application cache.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("action_refresh_contacts")) {
                if (EETOPINApplication.getInstance().getExpandData().size() != 0) {
                    expandData = new ExpandData(context);
                    EETOPINApplication.getInstance().setExpandData(
                            expandData.getAllDeparmentList());
                    departmentList = EETOPINApplication.getInstance()
                            .getExpandData();
                    contactsAdapter.refrsh(departmentList);

                }
            } else if (action != null && action.equals("action_pre_load_contacts")) {

                if (EETOPINApplication.loadingText.equals("Fail")) {
                    AppUtils.log("SubContactsFragment>", "收到fail，继续加载");
                    loadStaff();
                } else if (EETOPINApplication.loadingText.equals("Done")) {
                    AppUtils.log("SubContactsFragment>", "预加载成功，刷新页面");
                    refreshLayout.finishRefresh();
                    expandData = new ExpandData(context);
                    departmentList = expandData.getAllDeparmentList();
                    contactsAdapter.refrsh(departmentList, null, null);
                }


            }

        }
    };

    /**
     * Here the what value selects the step: 0 means the network load is stored, 1, 2 and 4 report
     * errors, 3 rebuilds like 0, 5 means the local read is done and 6 means the request failed.
     * This class sends only 0, 1, 5 and 6.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // address book fully loaded from the network
                case 0:
                    // Stops before touching the store when no context was ever set.
                    if (SubContactsFragment.this.context == null) {
                        return;
                    }
                    refreshLayout.finishRefresh();
                    expandData = new ExpandData(context);
                    departmentList = expandData.getAllDeparmentList();
                    EETOPINApplication.getInstance().setExpandData(
                            departmentList);
                    contactsAdapter.refrsh(departmentList);
                    long updateTime = UserInfoStore.getInstance(context)
                            .getUpdateTime();
                    // The store's latest update time is saved under "updatetime" once every page
                    // is written.
                    SharedPrefs.get("sharedpref", context).putLong("updatetime",
                            updateTime);
                    break;
                case 1:
                    refreshLayout.finishRefresh();
                    // The refresh button appears only when nothing is displayed, so an older list
                    // stays usable after an error.
                    if (departmentList.size() == 0) {
                        refreshButton.setVisibility(View.VISIBLE);
                    }
                    // The toast appears only when text was attached; the parse-failure and
                    // null-response paths attach none.
                    if (msg.obj != null) {
                        Toast.makeText(SubContactsFragment.this.context, msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    refreshLayout.finishRefresh();
                    if (departmentList.size() == 0) {
                        refreshButton.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(SubContactsFragment.this.context, msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    refreshLayout.finishRefresh();
                    expandData = new ExpandData(context);
                    departmentList = expandData.getAllDeparmentList();
                    EETOPINApplication.getInstance().setExpandData(
                            departmentList);
                    contactsAdapter.refrsh(departmentList);
                    Long lastUpdateTime = UserInfoStore.getInstance(context)
                            .getUpdateTime();
                    // Same key as case 0, but written through the application's shared prefs
                    // object.
                    EETOPINApplication.sharedPrefs.putLong("updatetime", lastUpdateTime);
                    break;
                case 4:
                    refreshLayout.finishRefresh();
                    if (msg.obj != null) {
                        Toast.makeText(SubContactsFragment.this.context, msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                // data was read from the local database
                case 5:
                    // departmentList was already replaced on the worker thread, so this only ends
                    // the spinner and redraws.
                    refreshLayout.finishRefresh();
                    contactsAdapter.refrsh(departmentList);
                    break;
                // network request failed
                case 6:
                    refreshLayout.finishRefresh();
                    if (departmentList.size() == 0) {
                        refreshButton.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_contacts");
        filter.addAction("action_pre_load_contacts");
        // The broadcaster must hold the named permission for the receiver to get these actions.
        context.registerReceiver(refreshReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in each onCreateView, so the receiver is not left
        // registered while the view is gone.
        if (refreshReceiver != null) {
            context.unregisterReceiver(refreshReceiver);
        }
    }

    public void handleBroadcast(Context context, Intent intent) {
        if (intent.getAction() == null) {
        }
    }

    public void loadStaff() {
        // Set here and cleared in both response paths; handleStaffResponse clears it first so it
        // can call loadStaff for the next page.
        if (loading) {
            return;
        }
        loading = true;
        String url = Configuration.HTTP_HOST + "address/list";
        // The company and user ids come from the application's shared prefs, with empty strings
        // when missing.
        String cid = EETOPINApplication.sharedPrefs.getString("ent_id", "");
        String uid = EETOPINApplication.sharedPrefs.getString("userId", "");
        url = RequestParams.buildAddressListUrl(url, cid, uid, String.valueOf(pageIndex),
                String.valueOf(pageSize));
        AppUtils.log("SubContactsFragment>", "获取员工url---" + url);

        HttpClient.get(url, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                handleStaffResponse(response);
                Log.d("SubContactsFragment>", "loadData success");

            }

            @Override
            public void onResponseFail(String err) {
                // A failure drops the paging progress and posts message 6, which ends the spinner
                // and may show the refresh button.
                loading = false;
                pageIndex = 1;
                Message message = handler.obtainMessage();
                message.what = 6;
                handler.sendMessage(message);
                Log.e("SubContactsFragment>", "loadData fail");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contacts_search_edit:
                startActivity(new Intent(context,
                        SearchActivity.class));
                break;
        }
    }

    //处理通讯录返回数据
    protected void handleStaffResponse(String response) {
        // Cleared before anything else so the recursive loadStaff call for the next page is not
        // blocked by the guard.
        loading = false;
        Message message = handler.obtainMessage();
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject != null) {
            AppUtils.log("SubContactsFragment>", jsonObject.toString());
            JSONStatus jsonStatus = JsonUtils.getStatus(jsonObject);
            JSONPage jsonPage = JsonUtils.getPageInfo(jsonObject);
            if (jsonStatus.getStatus_code() == 0) {
                JSONObject job;
                try {
                    job = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
                    JSONArray jsonArray = job.optJSONArray("addbook");
                    ComStaffList comStaffList = new ComStaffList(jsonArray);
                    AppUtils.log("SubContactsFragment>", comStaffList.toString());
                    // Page 1 clears the store before saving, so a full reload replaces the old
                    // data while later pages append to it.
                    if (pageIndex <= 1) {
                        UserInfoStore.getInstance(context).clear();
                        jsonArray = job.optJSONArray("attlist");
                        attachList = new ComStaffList(jsonArray);
                        AppUtils.log("SubContactsFragment>", attachList.toString());
                    }
                    UserInfoStore.getInstance(context).saveStaffList(comStaffList.getList());
                    if (attachList != null) {
                        UserInfoStore.getInstance(context).saveAttachList(attachList.getList());
                    }
                    int total = jsonPage.getTotal_items();
                    // With a page size of 300 and 650 items, page 1 gives 300 < 650 and page 2
                    // gives 600 < 650, so both fetch again. Page 3 gives 900 ≥ 650, which posts
                    // message 0 and resets the index.
                    if (pageSize * pageIndex < total) {
                        pageIndex++;
                        AppUtils.log("SubContactsFragment>", "第" + pageIndex + "加载");
                        loadStaff();
                    } else {
                        message.what = 0;
                        pageIndex = 1;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    // Parsing fails with message 1 and no text, so only the spinner and refresh
                    // button react.
                    e.printStackTrace();
                    pageIndex = 1;
                    message.what = 1;
                    handler.sendMessage(message);
                }
            } else {
                // A non-zero status carries the server's error text for the toast.
                pageIndex = 1;
                message.what = 1;
                message.obj = jsonStatus.getError_msg();
                handler.sendMessage(message);
            }
        } else {
            pageIndex = 1;
            // An unreadable response is treated like a parse failure: the paging resets and
            // message 1 is sent without text.
            handler.sendEmptyMessage(1);
        }
    }
}

/*
 * Shows the current user's appointments in a list that loads in pages of ten. The list supports
 * pull to refresh and load more. initData reads the filter and flags from the arguments. It then
 * takes the user id and the name to query from shared preferences, or from the card passed in the
 * activity intent. loadPage posts the request, and parseAppointments either replaces or extends
 * the shared items list, depending on the page. updateView hands that list to the adapter. Each
 * onResume reloads page one, and tapping a row opens the detail screen for that entry.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.MyYuyueDetailActivityOld;
import com.cn.tc.client.eetopin.adapter.AppointmentAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MyAppointmentListItem;
import com.cn.tc.client.eetopin.entity.VipCard;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的预约
 */
public class MyAppointmentListFragment extends Fragment {
    private View rootView;
    private String userId;
    private boolean useUserName;
    private String userName;
    private VipCard card;
    /**
     * Page numbers start at 1, and page 1 is the one that replaces the list instead of appending
     * to it.
     */
    private int page = 1;
    private int pageSize = 10;
    private ListView listView;
    private String filterKey;
    private SharedPrefs prefs;
    private NoDataView noDataView;
    private boolean isSanye;
    private ArrayList<MyAppointmentListItem> items;
    private AppointmentAdapter adapter;
    private RefreshLayout refreshLayout;

    /** Used when the system makes the fragment again; its values come back with the arguments. */
    public MyAppointmentListFragment() {
    }

    /**
     * filterKey goes with every list request. isSanye is passed on to the detail screen.
     * useUserName chooses between the saved name and the card in the activity intent. All three
     * are kept in the arguments so that the fragment made again gets them back.
     */
    public MyAppointmentListFragment(String filterKey, boolean isSanye, boolean useUserName) {
        Bundle args = new Bundle();
        args.putString("filterKey", filterKey);
        args.putBoolean("isSanye", isSanye);
        args.putBoolean("useUserName", useUserName);
        setArguments(args);
    }

    private void initData() {
        filterKey = getArguments().getString("filterKey");
        isSanye = getArguments().getBoolean("isSanye");
        useUserName = getArguments().getBoolean("useUserName");
        prefs = SharedPrefs.getInstance("sharedpref", this.getActivity());
        userId = prefs.getString("global_user_id", "");
        items = new ArrayList<>();

        // When useUserName is set, no card is read, and the query name comes only from the saved
        // preference.
        if (useUserName) {
            userName = prefs.getString("USER_NAME", "");
        } else {
            card = (VipCard) this.getActivity().getIntent().getSerializableExtra("card_data");
            // items has already been created by this point, so an early return still leaves a
            // usable empty list for the parse and view methods.
            if (card == null) {
                return;
            }
            userName = card.getCardholder();
            // If the card has no cardholder name, the saved user name is used instead.
            if (TextUtils.isEmpty(userName)) {
                userName = prefs.getString("USER_NAME", "");
            }
        }
    }

    private void initRefresh(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                loadPage(page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (items.size() <= 0) {
                    page = 1;
                } else {
                    // The next page is worked out from how many items are already loaded. For
                    // example, 10 items gives (9 / 10) + 2 = 2, and 15 items gives (14 / 10) + 2 =
                    // 3. A partly filled last page is therefore asked for again, and the results
                    // are appended.
                    page = (items.size() - 1) / pageSize + 2;
                }
                loadPage(page);
            }
        });
    }

    private void initListView(View view) {
        listView = view.findViewById(R.id.my_yuyue_listView);
        initRefresh(view);
        noDataView = new NoDataView(getActivity());
        noDataView.setVisibility(View.GONE);
        // Because the empty view is a list header, every list position is one more than its index
        // in items.
        listView.addHeaderView(noDataView);

        adapter = new AppointmentAdapter(this.getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View view,
                                    int position, long arg3) {
                if (items.size() <= 0) {
                } else {
                    // Position 0 is the header, so only positions from 1 up are mapped back to
                    // items with position - 1.
                    if (position >= 1) {
                        Intent intent = new Intent(getActivity(),
                                MyYuyueDetailActivityOld.class);
                        intent.putExtra("yuyue_data", (Serializable) items.get(position - 1));
                        intent.putExtra("is_sanye", isSanye);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning to this fragment reuses the same view. It is detached from its old parent
        // first, because a view can have only one parent. Setup runs only on the first inflate, so
        // items and the adapter are kept.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.my_yuyue_activity, null);
            // The list and refresh views are wired up before initData fills in the data fields.
            // The listeners only use those fields later, when they fire.
            initListView(rootView);
            initData();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the first page is loaded again, which replaces the list.
        // This includes coming back from the detail screen.
        page = 1;
        loadPage(page);
    }

    /**
     * 下拉刷新：page = 1 上拉加载：page=#
     */
    protected void loadPage(final int page) {
        String url = Configuration.HTTP_HOST + "Appointments/PatientInfo";

        // The request sends the page number and size together with the user id, the resolved name
        // and the filter key.
        HashMap<String, String> map = RequestParams.patientAppointmentsParams(page, pageSize, "", userId, userName, filterKey, "");

        HttpClient.post(getActivity(), url, map,
                new ResponseCallback() {
                    @Override
                    public void onResponseFail(String msg) {
                        // Both the refresh and the load-more states are ended, because the
                        // callback cannot tell which gesture started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        // The page given to loadPage is passed through here, so the parser knows
                        // whether to clear the list or append to it.
                        parseAppointments(page, response);
                        updateView();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    /**
     * 解析预约信息
     *
     * @param page
     * @param response
     */
    protected void parseAppointments(int page, String response) {
        JSONObject json = DecryptionUtils.transtoObject(response);

        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        JSONArray array = JsonUtils.getBIZOBJ_JSONArray(json);

        // Status 0 with data fills the list. Status 1200 leaves the list unchanged and shows no
        // message. Any other status shows the server's error text.
        if (status.getStatus_code() == 0) {
            if (array != null) {
                // The list is cleared only on page 1, and only once a successful response has
                // arrived, so a failed refresh keeps the old rows.
                if (page == 1) {// 刷新！
                    items.clear();
                }
                for (int i = 0; i < array.length(); i++) {
                    MyAppointmentListItem item;
                    try {
                        item = new MyAppointmentListItem(array.getJSONObject(i));
                        items.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (status.getStatus_code() == 1200) {

        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    protected void updateView() {
        // The empty-state header is shown whenever the list is empty, whether that comes from no
        // data or from a parse that added nothing.
        if (items.size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        adapter.setData(items);
    }
}

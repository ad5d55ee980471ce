/*
 * Shows company notices for the current enterprise in a list with pull-to-refresh and load-more,
 * and opens a notice's detail screen when it is tapped. The root view is inflated once per
 * fragment instance and reused, so the adapter and the notices list persist across view
 * recreation. onResume re-reads the enterprise id and reloads the first page. Refresh and
 * load-more set the pageNo field before requesting. parseNotices reads that field when the
 * response comes in, to decide whether to clear the list or append to it.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.MessageDetailActivity;
import com.cn.tc.client.eetopin.adapter.NoticeAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.NoticeData;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyNoticeFragment extends Fragment {
    private View rootView;
    private ListView listView;
    private RefreshLayout refreshLayout;
    private NoticeAdapter adapter;
    private String entId;
    private ArrayList<NoticeData> notices;
    /**
     * The field is what parseNotices checks; the string passed to loadNotices only goes into the
     * request.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private Context context;

    public CompanyNoticeFragment() {
    }

    /**
     * A context passed here takes priority; onAttach only fills it in when this constructor was
     * not used.
     */
    public CompanyNoticeFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.context == null) {
            this.context = context;
        }
    }

    private void initList() {
        // The enterprise id defaults to "-1" when none is stored.
        entId = SharedPrefs.getInstance("sharedpref", context).getString("ent_id", "-1");
        notices = new ArrayList<>();
        adapter = new NoticeAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps on rows that have no matching notice, such as positions past the
                // end of the list.
                if (position > notices.size() - 1) {
                    return;
                }
                NoticeData item = notices.get(position);
                Intent i3 = new Intent(getActivity(), MessageDetailActivity.class);
                i3.putExtra("position", position);
                i3.putExtra("object", item);
                i3.setAction("company_notice_to_detail");
                startActivity(i3);
            }
        });
    }

    private void initRefresh(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                loadNotices(pageNo + "");
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (notices.size() <= 0) {
                    pageNo = 1;
                } else {
                    // The next page number is derived from how many notices are loaded. With
                    // pageSize 10 and 20 notices, (19 / 10) + 2 = 3. With 25 notices, (24 / 10) +
                    // 2 = 4, so a partly filled page is not requested again.
                    pageNo = (notices.size() - 1) / pageSize + 2;
                }
                loadNotices(pageNo + "");
            }
        });
    }

    private void initViews(View rootView) {
        listView = rootView.findViewById(R.id.company_notice_listview);
        initRefresh(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup mContainer,
                             Bundle mSavedInstanceState) {
        // On recreation, the existing view is detached from its old parent before it is returned
        // again, because a view can't have two parents. Because of this, initViews and initList
        // only run on the first inflate.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = mInflater.inflate(R.layout.company_notice_fragment_layout,
                    null);
            initViews(rootView);
            initList();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a changed enterprise id in shared preferences takes effect and
        // the list restarts from page 1.
        entId = SharedPrefs.getInstance("sharedpref", context).getString("ent_id", "-1");
        pageNo = 1;
        loadNotices(pageNo + "");
    }

    public void loadNotices(String pageNo) {
        // The request always asks for 10 per page, which matches pageSize as used by the load-more
        // calculation.
        HttpClient.request(RequestParams.noticeListParams(Configuration.HTTP_HOST + "notice/list", entId, pageNo, "10"), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String json) {
                parseNotices(json);
                // Both the refresh and the load-more indicators are stopped whichever gesture
                // started the request, on success and on failure alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseFail(String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }


    public void handleBroadcast(Context context, Intent intent) {
        intent.getAction();
    }

    protected void parseNotices(String json) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(json);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JsonUtils.getPageInfo(jsonObject);
        JSONArray detailsArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
        // A missing data array or a non-zero status shows the server message and leaves the
        // current notices unchanged.
        if (detailsArray == null || status.getStatus_code() != 0) {
            EETOPINApplication.showToast2(status.getError_msg());
            return;
        }
        // The list is cleared only when page 1 was requested; later pages are appended after the
        // notices already loaded.
        if (pageNo == 1) {
            notices.clear();
        }
        for (int i = 0; i < detailsArray.length(); i++) {
            try {
                JSONObject object = detailsArray.getJSONObject(i);
                NoticeData item = new NoticeData(object);
                notices.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        refreshAdapter();
    }

    private void refreshAdapter() {
        adapter.refresh(notices);
    }
}

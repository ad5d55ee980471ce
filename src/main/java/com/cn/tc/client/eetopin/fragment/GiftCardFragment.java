/*
 * Shows the signed-in user's gift cards in a paged, pull-to-refresh list and opens a scanner
 * screen for binding new cards once camera permission is held. Each fetch sets the shared page
 * field first and then calls loadGiftCards. A fetch can come from the network load hook, a pull, a
 * load-more or an ACTION_GIFTCARD broadcast. On success the reply is parsed into cardList, and
 * refreshEmptyState switches between the empty view and the bind button and hands the list to the
 * adapter. Page 1 replaces cardList and later pages append to it. The views must be set up in
 * initView2 before any load, since the callbacks use them.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.GiftCardDetailActivity;
import com.cn.tc.client.eetopin.activity.ScanGiftCardActivity;
import com.cn.tc.client.eetopin.adapter.GiftCardAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.GiftCardItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.fragment.base.BaseFragment;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftCardFragment extends BaseFragment {


    public static GiftCardFragment newInstance() {
        return new GiftCardFragment();
    }

    /**
     * Holds every card loaded so far across pages; it is handed to the adapter, and item clicks
     * read it by row position.
     */
    private ArrayList<GiftCardItem> cardList;
    private GiftCardAdapter adapter;

    private RefreshLayout refreshLayout;

    private NoDataView noDataView;
    private ListView listView;

    private RelativeLayout buttonLayout;
    private Button bindButton;

    private String userId;
    /**
     * Page number that the next request asks for, starting at 1; setting it to 1 before a load
     * marks a full reload, which clears cardList once the reply succeeds.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_giftcard, null);
    }

    @Override
    public void initView2() {
        // initViews must run before initData, because initData sets the adapter on the listView
        // that initViews finds.
        initViews(rootView);
        initData();
        registerRefreshReceiver();
    }

    @Override
    public void onNetLoad() {
        // Requests whatever page the page field holds, which is 1 until a refresh gesture changes
        // it.
        loadGiftCards();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the receiver registered in initView2 so broadcasts stop reaching this fragment
        // once its view is gone.
        getActivity().unregisterReceiver(refreshReceiver);
    }

    private void initData() {
        // Falls back to the default given here when no user id is stored; the value is sent
        // unchanged in the request.
        userId = SharedPrefs.getPrefs("sharedpref", getActivity()).getString("userId", "");
        cardList = new ArrayList<>();

        adapter = new GiftCardAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    private void loadGiftCards() {
        // The page field is read at the time of the call, so every caller sets it before calling
        // this method.
        String url = RequestParams.getPagedParams(Configuration.HTTP_HOST + "giftCard/myCard", userId, page, pageSize);
        HttpClient.request(getActivity(), url, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                // Parsing comes first so refreshEmptyState sees the updated list; both indicators
                // are finished because the callback does not know whether a refresh or a load-more
                // started the call.
                parseCards(response);
                refreshEmptyState();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseFail(String response) {
                // On failure cardList and the page field stay as they were; only a toast is shown
                // and the indicators stop.
                EETOPINApplication.showToast2("网络错误,请下拉刷新重试");
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void initViews(View v) {
        initRefreshLayout(v);

        noDataView = (NoDataView) v.findViewById(R.id.nodata_layout);
        listView = v.findViewById(R.id.giftcard_listView);
        buttonLayout = v.findViewById(R.id.layout_btn);
        bindButton = v.findViewById(R.id.btn_bind);

        // Empty-state view with its own bind action; refreshEmptyState shows it in place of the
        // list when cardList is empty.
        noDataView.setEmptyState("卡包里什么都没有诶", R.drawable.no_cashcoupon, "绑定礼品卡", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanner();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row position is used directly as an index into cardList.
                if (cardList != null) {
                    GiftCardItem item = cardList.get(position);
                    GiftCardDetailActivity.start(getActivity(), item);
                }
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanner();
            }
        });
    }


    private void initRefreshLayout(View v) {
        refreshLayout = (RefreshLayout) v.findViewById(R.id.refreshLayout);
        // Both gestures are enabled; each one sets page before calling loadGiftCards.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes parseCards clear the old cards before it adds the new
                // ones.
                page = 1;
                loadGiftCards();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The number of loaded pages is ceil(size / pageSize), and the request asks for
                // the one after it. With pageSize 10, 10 cards give page 2 and 11 cards give page
                // 3. With nothing loaded it starts from page 1, like onRefresh.
                if (cardList.size() <= 0) {
                    page = 1;
                } else {
                    // next page after the items already loaded
                    page = (cardList.size()-1)/pageSize + 2;
                }
                loadGiftCards();
            }
        });
    }

    private void parseCards(String response) {
        // A null result from DecryptionUtils.transtoObject is treated as a network error and
        // leaves cardList unchanged.
        JSONObject resultObject = DecryptionUtils.transtoObject(response);
        if(resultObject == null){
            EETOPINApplication.showToast2("网络错误,请下拉刷新重试");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(resultObject);

        JSONArray jArray = JsonUtils.getBIZOBJ_JSONArray(resultObject);
        // Cards are taken only when the reply has a business array and status code 0; any other
        // reply shows the server's error message. Clearing happens only here, after a good reply,
        // so a failed refresh keeps the old cards on screen.
        if(jArray != null && status.getStatus_code() == 0) {
            if (page == 1) {
                cardList.clear();
            }
            // Cards are appended in reply order, so page 2 follows page 1 in the list.
            for(int i=0; i<jArray.length(); i++){
                GiftCardItem card = new GiftCardItem(jArray.optJSONObject(i));
                cardList.add(card);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * An empty list shows the no-data view and hides the bottom bind button, and a non-empty list
     * does the reverse. The adapter gets the list in both cases, so an empty first page also
     * clears the rows.
     */
    private void refreshEmptyState() {
        if (cardList.size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
        adapter.setData(cardList);
    }

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GIFTCARD");
        // The receiver is registered with a broadcast permission, so it only gets broadcasts from
        // senders that hold that permission.
        getActivity().registerReceiver(refreshReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;

            // Any ACTION_GIFTCARD broadcast reloads the list from page 1.
            if (intent.getAction().equals("ACTION_GIFTCARD")) {
                page = 1;
                loadGiftCards();
            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 is the code that openScanner and the explanation dialog use for the
        // camera request.
        if (requestCode == 0) {
            // If granted, the scanner opens; a plain denial shows the explanation dialog again; a
            // permanent denial sends the user to the app settings page for the camera.
            PermissionUtils.onRequestFragmentPermissionResult(this, "android.permission.CAMERA",
                    grantResults,
                    new PermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            GiftCardFragment.this.startActivity(new Intent(getActivity(), ScanGiftCardActivity.class));
                        }

                        @Override
                        public void onPermissionDenied(String... deniedPermission) {
                            showCameraPermissionDialog();
                        }

                        @Override
                        public void alwaysDenied(String... alwayDenied) {
                            PermissionUtils.goToAppSetting(getActivity(), "相机");
                        }
                    });
        }
    }


    /**
     * Here alwaysDenied leads to a direct request with code 0, and the user's answer then goes
     * through onRequestPermissionsResult.
     */
    private void openScanner() {
        PermissionUtils.checkPermission(getActivity(), "android.permission.CAMERA", new PermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                startActivity(new Intent(getActivity(), ScanGiftCardActivity.class));
            }

            @Override
            public void onPermissionDenied(String... deniedPermission) {
                showCameraPermissionDialog();
            }

            @Override
            public void alwaysDenied(String... alwayDenied) {
                PermissionUtils.requestFragmentPermission(GiftCardFragment.this, "android.permission.CAMERA", 0);
            }
        });
    }

    private void showCameraPermissionDialog() {
        // The permission_notice string is a format template filled with the permission's display
        // name; the positive button asks again with code 0, and cancel only closes the dialog.
        String permissionTip = String.format(getResources().getString(R.string.permission_notice), "相机");
        new AlertDialog.Builder(getActivity())
                .setTitle("权限申请")
                .setMessage(permissionTip)
                .setPositiveButton(R.string.permisson_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestFragmentPermission(GiftCardFragment.this, "android.permission.CAMERA", 0);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}

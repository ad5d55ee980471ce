/*
 * Shows the shop orders of the user whose id is stored in shared preferences, in a pull-to-refresh
 * list filled page by page from the shopOrder/orderList endpoint and held in orderItems. The
 * adapter, the row callbacks and the broadcast receiver all read or change orderItems. onCreate
 * builds the views before initData, because initData attaches the adapter to the list view, then
 * registers the receiver and loads page 1. Refund, comment and pay taps record selectedPosition,
 * and an action_operate_order broadcast rewrites the status of the order at that position in
 * place.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.ShopOrderAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.entity.PayOrder;
import com.cn.tc.client.eetopin.entity.ShopOrderItem;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShopOrderListActivity extends TitleBarActivity {

    private RefreshLayout refreshLayout;
    private ListView orderListView;
    private NoDataView noDataView;
    /**
     * Rows in server order; a valid page-1 reply replaces its contents, later pages append, and
     * changes reach the screen only through adapter.setData.
     */
    private ArrayList<ShopOrderItem> orderItems;
    private ShopOrderAdapter adapter;

    private SharedPrefs prefs;
    private String userId;
    private String bindNumber;
    /**
     * Index into orderItems of the row whose refund, comment or pay button was last tapped; it
     * starts at 0 and is never reset, so a broadcast that arrives before any such tap acts on the
     * first row if there is one.
     */
    private int selectedPosition;
    /**
     * Page to request next; 1 means a fresh load whose valid reply clears orderItems before adding
     * rows.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    /**
     * Registered with a permission in registerOperateReceiver, so Android delivers only broadcasts
     * from senders holding that permission, on the main thread because no handler is given.
     */
    private BroadcastReceiver operateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("action_operate_order")) {
                // The list can shrink or be reloaded after the tap, so the stored index is checked
                // first and an out-of-range one drops the broadcast.
                if (selectedPosition < 0 || selectedPosition >= orderItems.size()) {
                    return;
                }
                ShopOrderItem item = orderItems.get(selectedPosition);
                // A missing status extra reads as 0, which matches no case below: the numeric
                // status becomes 0 but the description text stays as it was.
                int status = intent.getIntExtra("status", 0);
                item.setStatus(status);
                // Statuses 1 and 2 get the same description text, 2 also marks the order as
                // commented, 3 gets a refund-review text, and any other value changes only the
                // numeric status.
                switch (status) {
                    case 1:
                        item.setStatus_desc("交易成功");
                        break;
                    case 2:
                        item.setIs_comment("1");
                        item.setStatus_desc("交易成功");
                        break;
                    case 3:
                        item.setStatus_desc("退款审核中");
                        break;
                    default:
                        break;
                }

                // Removing and reinserting the same object at the same index leaves the order of
                // the list unchanged; setData then hands the updated list back to the adapter.
                orderItems.remove(selectedPosition);
                orderItems.add(selectedPosition, item);
                adapter.setData(orderItems);
            }
        }
    };

    private void openApplyRefund(ShopOrderItem merItem) {
        Intent intent = new Intent(this, ApplyRefundActivity.class);
        intent.putExtra("order", merItem);
        startActivity(intent);
    }

    /**
     * The merchant screen gets a MerchantItem holding only the enterprise id and, as merchant
     * name, the order's hospital name, plus a left-button title.
     */
    private void openMerchantDetail(ShopOrderItem item) {
        Intent intent = new Intent(this, MerchantDetailActivity.class);
        Bundle bundle = new Bundle();
        MerchantItem merchant = new MerchantItem();
        merchant.setEnt_id(item.getEnt_id());
        merchant.setMerchant_name(item.getHospital_name());
        bundle.putString("left_btn_title", "通讯录");
        bundle.putSerializable("MerchantItem", merchant);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Only URLs that AppUtils.isHttpUrl accepts are opened; for anything else the comment tap does
     * nothing and shows no message.
     */
    private void openWebsite(String website) {
        if (!AppUtils.isHttpUrl(website)) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
        intent.putExtra("INTENT_WEBVIEW_URL",
                AppUtils.getWebSite(website, bindNumber, userId, null));
        startActivity(intent);
    }

    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(
                new OnRefreshLoadMoreListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        // Refresh always restarts at page 1; the old rows stay visible until a
                        // valid reply clears them in parseOrderList.
                        pageNumber = 1;
                        loadOrders();
                    }

                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        // The next page number comes from AppUtils.getCurPage, given how many rows
                        // are already held and the page size.
                        pageNumber = AppUtils.getCurPage(orderItems.size(), pageSize);
                        loadOrders();
                    }
                }
        );
    }

    /**
     * Fetches page pageNumber for userId; on success the rows are parsed, the list state is
     * redrawn, and both the refresh and load-more spinners are stopped whichever gesture started
     * the request.
     */
    private void loadOrders() {
        String http = Configuration.HTTP_HOST + "shopOrder/orderList";
        HttpClient.getRequest(this, RequestParams.getShopOrderListParams(http, userId, pageNumber, pageSize), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String responseInfo) {
                parseOrderList(responseInfo);
                updateListState();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseFail(String responseInfo) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                updateListState();
            }
        });
    }

    /**
     * Posts the order id and user id to the cancel endpoint; on a failed request the list is only
     * redrawn, with the order still in place.
     */
    private void cancelOrder(final ShopOrderItem item) {
        String http = Configuration.HTTP_HOST + "shopOrder/cancel";
        HttpClient.postRequest(this, http, RequestParams.getCancelShopOrderParams(item.getOrder_id(), userId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String responseInfo) {
                handleCancelResponse(responseInfo, item);
            }

            @Override
            public void onResponseFail(String responseInfo) {
                updateListState();
            }
        });
    }

    /**
     * Handles the order-info reply behind the pay button: a zero status with a business object
     * opens the payment screen with a PayOrder built from it, a non-zero status shows the server's
     * message, and an undecodable reply shows a network-error toast.
     */
    private void handleOrderInfo(String responseInfo) {
        JSONObject json = DecryptionUtils.transtoObject(responseInfo);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        // A zero status without a business object does nothing at all.
        if (status.getStatus_code() == 0) {
            JSONObject objcJson = JsonUtils.getBIZOBJ_JSONObject(json);
            if (objcJson != null) {
                PayOrder order = new PayOrder(objcJson);
                Intent intent = new Intent(this, GoodOrderActivity.class);
                intent.putExtra("payOrder", order);
                startActivity(intent);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void handleCancelResponse(String responseInfo, final ShopOrderItem item) {
        JSONObject json = DecryptionUtils.transtoObject(responseInfo);
        if (json == null) {
            updateListState();
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        if (status.getStatus_code() == 0) {
            // ArrayList.remove(Object) drops the first element equal to the item passed from the
            // row callback; a status error leaves the list as it was, and it is redrawn in both
            // cases.
            orderItems.remove(item);
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
        updateListState();
    }

    /**
     * Decodes one page into orderItems without touching the views, so the caller must call
     * updateListState afterwards.
     */
    private void parseOrderList(String responseInfo) {
        JSONObject json = DecryptionUtils.transtoObject(responseInfo);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        JsonUtils.getPageInfo(json);
        JSONArray result = JsonUtils.getBIZOBJ_JSONArray(json);
        // A non-zero status or a missing array returns before any clearing, so a failed refresh
        // keeps the previous rows.
        if (result == null || status.getStatus_code() != 0) {
            EETOPINApplication.showToast2(status.getError_msg());
            return;
        }
        // Clearing only once a valid page 1 has arrived is what lets a refresh keep the old rows
        // on screen until then.
        if (pageNumber == 1) {
            orderItems.clear();
        }
        if (result.length() > 0) {
            for (int i = 0; i < result.length(); i++) {
                // A row that fails to parse is logged and skipped, so one bad entry does not drop
                // the rest of the page.
                try {
                    ShopOrderItem item = new ShopOrderItem(result.getJSONObject(i));
                    orderItems.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the no-data view when orderItems is empty and hides it otherwise, then passes the list
     * to the adapter; the load and cancel replies end here so the screen matches the list.
     */
    private void updateListState() {
        if (orderItems.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        adapter.setData(orderItems);
    }

    private void registerOperateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_operate_order");
        String PERMISION_RECEIVER = "com.cn.tc.client.eetopin.mypermission";
        // Paired with unregisterReceiver in onDestroy so the receiver does not outlive the
        // activity.
        registerReceiver(operateReceiver, filter, PERMISION_RECEIVER, null);
    }

    /**
     * Fetches full order details after a pay tap; a failed request is ignored without any message.
     */
    private void requestOrderInfo(String orderId) {
        String url = Configuration.HTTP_HOST + "richBuy/OrderInfo";
        HttpClient.postRequest(this, url, RequestParams.getOrderInfoParams(userId, orderId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String responseInfo) {
                handleOrderInfo(responseInfo);
            }

            @Override
            public void onResponseFail(String responseInfo) {

            }
        });
    }

    /**
     * Asks for confirmation first; only the positive button dismisses the dialog and calls
     * cancelOrder, so deleting goes through the cancel endpoint.
     */
    private void confirmDelete(final ShopOrderItem item) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage("确定要删除此订单吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelOrder(item);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Reads userId and bindNumber from shared preferences (empty id and a fixed default number
     * when absent), creates the row list and wires the adapter's row callbacks; orderListView must
     * already have been found by initView.
     */
    private void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", this);
        userId = prefs.getString("userId", "");
        bindNumber = prefs.getString("bind_number", "00000000000");
        orderItems = new ArrayList<ShopOrderItem>();

        // Callbacks that receive an item ignore a null one; refund, comment and pay also store the
        // row position for the broadcast receiver.
        adapter = new ShopOrderAdapter(this, new OrderItemListener() {
            @Override
            public void onMerchantClick(ShopOrderItem item) {
                if (item == null) {
                    return;
                }
                openMerchantDetail(item);
            }

            @Override
            public void onDeleteClick(ShopOrderItem item) {
                if (item == null) {
                    return;
                }
                confirmDelete(item);
            }

            @Override
            public void onApplyRefundClick(ShopOrderItem item, int position) {
                if (item == null) {
                    return;
                }
                selectedPosition = position;
                openApplyRefund(item);
            }

            @Override
            public void onCommentClick(ShopOrderItem item, int position) {
                if (item == null) {
                    return;
                }
                selectedPosition = position;
                openWebsite(item.getComment_url());
            }

            @Override
            public void onPayClick(ShopOrderItem item, int position) {
                if (item == null) {
                    return;
                }
                selectedPosition = position;
                requestOrderInfo(item.getOrder_id());
            }

            @Override
            public void onItemClick(int position) {
                // The position is bounds-checked against orderItems because the detail screen is
                // opened with the row object itself.
                if (position < 0 || position >= orderItems.size()) {
                    return;
                }
                ShopOrderItem item = orderItems.get(position);
                Intent intent = new Intent(MyShopOrderListActivity.this,
                        MyShopOrderDetailActivity.class);
                intent.putExtra("selected_order", item);
                startActivity(intent);
            }
        });
        orderListView.setAdapter(adapter);
    }

    /**
     * Called before initData, which needs orderListView to attach the adapter.
     */
    private void initView() {
        initRefreshLayout();
        orderListView = findViewById(R.id.order_listview);
        noDataView = findViewById(R.id.nodata);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myshoporder_list);
        initView();
        initData();
        registerOperateReceiver();
        loadOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(operateReceiver);
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.GONE);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "我的订单";
    }

    /**
     * Implemented in initData and handed to ShopOrderAdapter; methods that take a position treat
     * it as an index into orderItems.
     */
    public interface OrderItemListener {
        void onMerchantClick(ShopOrderItem item);

        void onDeleteClick(ShopOrderItem item);

        void onApplyRefundClick(ShopOrderItem item, int position);

        void onCommentClick(ShopOrderItem item, int position);

        void onPayClick(ShopOrderItem item, int position);

        void onItemClick(int position);
    }
}

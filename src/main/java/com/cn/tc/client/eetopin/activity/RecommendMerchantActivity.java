/*
 * Shows a list of recommended merchants fetched from the server, lets the user toggle which ones
 * to follow, posts the chosen merchant ids, and then broadcasts a login request carrying the
 * stored mobile and password. Network callbacks parse responses and post messages to a Handler
 * created on the main thread, which updates the adapter or shows toasts. Selection state lives in
 * two places that the click listener keeps in step: ent_id_list holds the chosen ids and the
 * adapter's static isSelected map holds per-position flags. The screen closes itself when a
 * FINISH_REGISTER broadcast arrives.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.RecommendMerchantAdapter;
import com.cn.tc.client.eetopin.androidquery.AQuery;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.RecommendMerchant;
import com.cn.tc.client.eetopin.entity.RecommendMerchantList;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐关注商家
 */
public class RecommendMerchantActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RecommendMerchantActivity";

    private ListView merchantlListView;

    private AQuery aq;

    private ArrayList<RecommendMerchant> dataList;
    private ArrayList<String> ent_id_list;

    private RecommendMerchantAdapter merchantAdapter;

    /**
     * Message codes for the handler: 0 and 1 report loading the merchant list, while 2 and 3 below
     * report submitting the follow request.
     */
    private final int GET_DATA_SUCCESS = 0;
    private final int GET_DATA_FAILED = 1;

    private final int RECOMMEND_MERCHANT_SUCCESS = 2;
    private final int RECOMMEND_MERCHANT_FAILED = 3;

    /**
     * Comma-joined ids sent in the follow request, rebuilt from ent_id_list on every submit.
     */
    private String ent_ids = "";

    /**
     * Login credentials read from shared preferences in initData and forwarded in the
     * REGISTER_LOGIN broadcast.
     */
    private String mobile;

    private String password;

    /**
     * Sent as the user id in the follow request; it is "-1" when nothing is stored under "id".
     */
    private String person_info_id;

    private SharedPref mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_merchant_activity);
        aq = new AQuery(this);
        // The finish receiver is registered before the views are set up, so onDestroy has a
        // receiver to unregister.
        finishBoradcastReceiver();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void initView() {
        merchantlListView = (ListView) findViewById(R.id.recommend_merchant_listview);

        merchantlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes dataList directly, so the list and the adapter's rows must stay
                // in the same order.
                RecommendMerchant merchant = dataList.get(position);
                String ent_id = merchant.getMerchantID();

                RecommendMerchantAdapter.RecommendMerchantViewHolder viewHolder = (RecommendMerchantAdapter.RecommendMerchantViewHolder) view.getTag();
                // The flag before the tap decides the direction: a selected row loses its id from
                // ent_id_list and an unselected one gains it. The flag is then flipped and the row
                // background repainted to match.
                boolean isSelected = RecommendMerchantAdapter.getIsSelected().get(position);

                if (isSelected) {
                    ent_id_list.remove(ent_id);
                } else {
                    ent_id_list.add(ent_id);
                }

                isSelected = !isSelected;
                RecommendMerchantAdapter.getIsSelected().put(position, isSelected);

                if (isSelected) {
                    viewHolder.merchantItemBg.setBackgroundResource(R.color.recommend_merchant_selected_bg);
                } else {
                    viewHolder.merchantItemBg.setBackgroundResource(R.color.white);
                }
            }

        });

        aq.id(R.id.attention_btn).clicked(this);
        aq.id(R.id.attention_skip_btn).clicked(this);

    }

    private void initData() {
        mSharedPreferences = SharedPref.getInstance("sharedpref", this);

        mobile = mSharedPreferences.getSharePrefString("USER_ACCOUNT", "");

        password = mSharedPreferences.getSharePrefString("password", "");

        person_info_id = mSharedPreferences.getSharePrefString("id", "-1");

        ent_id_list = new ArrayList<String>();

        // The request is queued before dataList exists, and parseMerchantJson appends to dataList
        // when the response arrives, so the list has to be created before any response is handled.
        getRecommendMerchant();
        dataList = new ArrayList<RecommendMerchant>();
        merchantAdapter = new RecommendMerchantAdapter(this, dataList);
        merchantlListView.setAdapter(merchantAdapter);
    }

    /**
     * Decrypts the response and, on status 0, appends the merchants to dataList before signalling
     * GET_DATA_SUCCESS; a non-zero status forwards the server's error text. A null response
     * reports the no-network string, while a body that fails to decrypt posts no message at all.
     */
    protected void parseMerchantJson(String json) {
        if (null != json) {
            JSONObject jsonObj = DecryptionUtils.transtoObject(json);
            if (null != jsonObj) {
                JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
                JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
                int statusCode = jsonStatus.getStatus_code();
                if (statusCode == 0) {
                    RecommendMerchantList merchantList = new RecommendMerchantList(array);
                    dataList.addAll(merchantList.getList());

                    Message msg = handler.obtainMessage();
                    msg.what = GET_DATA_SUCCESS;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.obj = jsonStatus.getError_msg();
                    msg.what = GET_DATA_FAILED;
                    handler.sendMessage(msg);
                }
            }

        } else {
            Message msg = handler.obtainMessage();
            msg.obj = getString(R.string.dialog_no_net_title);
            msg.what = GET_DATA_FAILED;
            handler.sendMessage(msg);
        }
    }

    // 获取要推荐关注的商家
    private void getRecommendMerchant() {
        String url;

        url = JsonParam.getHotmerchantList(Configuration.HTTP_HOST + "user/getHotlist");

        // Only the success path reaches parseMerchantJson; a failed request is just logged and the
        // user sees no toast.
        RequestUtils.CreateGetRequest(url, new RequestResultListener() {
            @Override
            public void onResponseSuccess(String response) {
                parseMerchantJson(response);

                Log.d(TAG, "getRecommendMerchant success");
            }

            @Override
            public void onResponseFail(String response) {
                Log.e(TAG, "getRecommendMerchant fail");
            }
        });
    }

    /**
     * Uses the same status handling as parseMerchantJson, but here a body that cannot be decrypted
     * is reported as a network failure instead of being dropped.
     */
    protected void parseSubmitJson(String result) {
        Utils.log(TAG, "RegisterActivity register str = " + result);

        Message msg = handler.obtainMessage();
        JSONObject json = DecryptionUtils.transtoObject(result);
        if (null != json) {
            Utils.log(TAG, json.toString());
            JSONStatus jsonStatus = JsonUtils.getStatus(json);
            if (jsonStatus.getStatus_code() == 0) {
                msg.what = RECOMMEND_MERCHANT_SUCCESS;
                msg.obj = getString(R.string.recommend_merchant_success);
                handler.sendMessage(msg);
            } else {
                msg.what = RECOMMEND_MERCHANT_FAILED;
                msg.obj = jsonStatus.getError_msg();
                handler.sendMessage(msg);
            }
        } else {
            msg.what = RECOMMEND_MERCHANT_FAILED;
            msg.obj = getString(R.string.dialog_no_net_title);
            handler.sendMessage(msg);
        }
    }

    // 提交推荐关注的商家
    private void submitRecommendMerchant() {
        String request_ulr = Configuration.HTTP_HOST + "user/attRanlist";

        ent_ids = "";
        // An empty selection sends the login broadcast right away and posts no follow request.
        if (ent_id_list.size() == 0) {
            // 如果没有选择任何商家，则直接跳过
            merchantLogin();
            return;
        }

        // Joins the selected ids in list order, e.g. ["12", "7", "30"] becomes "12,7,30".
        for (int i = 0; i < ent_id_list.size(); i++) {
            if (i == 0) {
                ent_ids = ent_id_list.get(i);
            } else {
                ent_ids = ent_ids + "," + ent_id_list.get(i);
            }
        }

        HashMap<String, String> params = JsonParam.getUserAttRanlistString(person_info_id, ent_ids);
        Utils.log(TAG, "http params : " + params.toString());

        // On a successful follow (status 0), the handler shows a toast and then sends the login
        // broadcast; a failed request is only logged.
        RequestUtils.CreatePostRequest(this, request_ulr, params, new RequestResultListener() {
            @Override
            public void onResponseSuccess(String response) {
                parseSubmitJson(response);

                Log.d(TAG, "submitRecommendMerchant success");
            }

            @Override
            public void onResponseFail(String response) {
                Log.e(TAG, "submitRecommendMerchant fail");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.attention_skip_btn:
            merchantLogin();
            break;
        case R.id.attention_btn:
            // Submitting needs a loaded merchant list. Without one, a toast says there is nothing
            // to follow, and the skip button still leads on to login.
            if (dataList.size() > 0) {
                submitRecommendMerchant();
            } else {
                Toast.makeText(this, R.string.no_hot_merchant_attention, Toast.LENGTH_SHORT).show();
            }

            break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case GET_DATA_SUCCESS:
                // After the rows are refreshed, every loaded merchant id is added to ent_id_list,
                // so pressing the follow button without tapping any row submits all of them.
                merchantAdapter.refresh(dataList);
                for (int i = 0; i < dataList.size(); i++) {
                    ent_id_list.add(dataList.get(i).getMerchantID());
                }
                break;
            case GET_DATA_FAILED:
                // Failure messages carry their text in msg.obj, which the parse methods set.
                Toast.makeText(RecommendMerchantActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case RECOMMEND_MERCHANT_SUCCESS:
                Toast.makeText(RecommendMerchantActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                merchantLogin();
                break;
            case RECOMMEND_MERCHANT_FAILED:
                Toast.makeText(RecommendMerchantActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            }
        };
    };

    // 登录
    private void merchantLogin() {
        // The broadcast is limited to this app's package by setPackage, and the receiver of
        // REGISTER_LOGIN gets the stored mobile and password in the extras.
        Intent mIntent = new Intent("REGISTER_LOGIN");
        Bundle bundle = new Bundle();

        bundle.putString("mobile", mobile);
        bundle.putString("password", password);

        mIntent.putExtras(bundle);
        mIntent.setPackage(getPackageName());

        sendBroadcast(mIntent);
    }

    private BroadcastReceiver receiver;

    private void finishBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FINISH_REGISTER");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Closes this screen when the registration flow broadcasts that it is done.
                if (intent.getAction().equals("FINISH_REGISTER")) {
                    RecommendMerchantActivity.this.finish();
                }
            }
        };

        registerReceiver(receiver, intentFilter);
    }

}

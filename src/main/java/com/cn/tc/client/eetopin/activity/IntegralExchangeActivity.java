/*
 * Shows the membership cards chosen on the previous screen, submits a points exchange for them,
 * and forwards the server's split result to IntegralExchangeSuccessActivity. onCreate binds the
 * views first. initData then reads the user id and bind number from shared preferences and the
 * card list from the intent, fills in target amounts when everything was selected, and sets the
 * submit button state. The cards list is read by every later step: the button check, the submit
 * filter and the lookup that matches returned results. A successful reply opens the result page,
 * and a timeout opens the not-confirmed page; both finish this screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.IntegralExchangeAdapter;
import com.cn.tc.client.eetopin.callback.ExchangeStateListener;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegralExchangeActivity extends TitleBarActivity implements ExchangeStateListener {
    private Button exchangeButton;
    private String userId, bindNumber;
    private ListView cardListView;
    private IntegralExchangeAdapter adapter;
    private SharedPrefs prefs;
    /**
     * Cards passed in under the "data" extra; their amounts decide both what is submitted and
     * whether submitting is enabled.
     */
    private ArrayList<MembershipCardItem> cards;
    private boolean allSelected;

    @Override
    protected String getTitleText() {
        return "积分兑换";
    }

    @Override
    protected void setupButtons(ImageView leftView, ImageView rightView) {
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_exchange_activity);
        // initView must run first because initData ends with checkExchangeEnabled, which touches
        // exchangeButton; the adapter is refreshed only once cards is loaded.
        initView();
        initData();
        adapter.refresh(cards);
    }

    private void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", this);
        userId = prefs.getString("global_user_id", "");
        bindNumber = prefs.getString("bind_number", "");
        // The extra must be present, because every later method iterates cards without a null
        // check.
        cards = (ArrayList<MembershipCardItem>) getIntent().getSerializableExtra("data");
        allSelected = getIntent().getBooleanExtra("isAllSelected", false);
        // With everything selected, each target amount is the whole number of exchange units times
        // 100. Integral 250 with proportion 100 gives 250 / 100 = 2, so 200, while integral 99
        // gives 0 and that card is left out of the submission. Both fields must parse as int, and
        // proportion must be nonzero.
        if (allSelected) {
            for (int i = 0; i < cards.size(); i++) {
                MembershipCardItem item = cards.get(i);
                int intSgral = Integer.parseInt(item.getIntegral());
                int proportion = Integer.parseInt(item.getProportion());
                item.setJiwai_integral((intSgral / proportion) * 100);
            }
        }
        checkExchangeEnabled();
    }

    private void initView() {
        exchangeButton = (Button) findViewById(R.id.btn_exchange);
        exchangeButton.setOnClickListener(this);
        cardListView = (ListView) findViewById(R.id.selected_card_listView);
        // The adapter is given this activity, which implements ExchangeStateListener and so
        // provides checkExchangeEnabled.
        adapter = new IntegralExchangeAdapter(this);
        cardListView.setAdapter(adapter);
    }

    /**
     * 检测是否允许提交
     */
    @Override
    public void checkExchangeEnabled() {
        // Submitting is enabled as soon as any one card has a nonzero amount; an empty list or
        // all-zero amounts give the grey, disabled button.
        boolean isAllowSubmit = false;
        for (int i = 0; i < cards.size(); i++) {
            MembershipCardItem item = cards.get(i);
            if (item.getJiwai_integral() != 0) {
                isAllowSubmit = true;
                break;
            }
        }
        if (isAllowSubmit) {
            exchangeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_btn_bg_purple));
            exchangeButton.setEnabled(true);
        } else {
            exchangeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_btn_bg_grey));
            exchangeButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.btn_exchange:
                submitExchange();
                break;
        }
    }

    private void submitExchange() {
        String url = Configuration.HTTP_HOST + "Integral/Exchange";
        JSONArray array = new JSONArray();
        // Each card with a nonzero amount becomes one JSON object carrying cardid, mark, the
        // amount as aims, and where; zero cards are skipped, in line with checkExchangeEnabled.
        for(MembershipCardItem item : cards) {
            if(item.getJiwai_integral() == 0) {
                continue;
            }
            try {
                JSONObject obj = new JSONObject();
                obj.put("cardid", item.getCardid());
                obj.put("mark", item.getMark());
                obj.put("aims", item.getJiwai_integral());
                obj.put("where", item.getWhere());

                array.put(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The array is sent as a string, together with the user id and bind number read in
        // initData.
        String data = RequestParams.getIntegralExchangeParams(userId, bindNumber, array.toString());
        HttpClient.post(this, url, data, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                handleExchangeResult(result);
            }

            @Override
            public void onResponseFail(String msg) {
                // Only an exact match on the timeout text opens the not-confirmed page; any other
                // failure message leaves this screen as it is.
                if(msg.equals("网络连接超时,请稍后重试")) {
                    openNotConfirmPage();
                }
            }
        });
    }

    /**
     * 网络超时时打开兑换未确认页面
     */
    protected void openNotConfirmPage() {
        Intent intent = new Intent(this, IntegralExchangeNotConfirmActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 处理响应
     * @param result
     */
    protected void handleExchangeResult(String result) {
        // A reply that does not decrypt to JSON shows a generic network error toast. A nonzero
        // status or a missing business object shows the server's message. Otherwise the success
        // and failure arrays become the two extras, success_data and success_fail, that
        // IntegralExchangeSuccessActivity reads.
        JSONObject jsonObj = DecryptionUtils.transtoObject(result);
        if(jsonObj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(jsonObj);
        JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
        if(bizObj == null || status.getStatus_code() != 0) {
            EETOPINApplication.showToast2(status.getError_msg());
            return;
        }

        JSONArray successArray = bizObj.optJSONArray("success");
        JSONArray failureArray = bizObj.optJSONArray("failure");
        Intent intent = new Intent(this, IntegralExchangeSuccessActivity.class);
        intent.putExtra("success_data", parseCardList(successArray));
        intent.putExtra("success_fail", parseCardList(failureArray));
        startActivity(intent);
        finish();

    }

    /**
     * 解析并填充兑换结果
     * @param array
     * @return
     */
    private ArrayList<MembershipCardItem> parseCardList(JSONArray array) {
        // Each returned entry is matched by cardid to a submitted card, so the shown item keeps
        // its local fields such as the amount sent. Entries with no match are built from the
        // server JSON, and a null array yields an empty list.
        ArrayList<MembershipCardItem> cards = new ArrayList<>();
        if(array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                MembershipCardItem item = findCardById(obj.optString("cardid"));
                if(item == null) {
                    item = new MembershipCardItem(obj);
                }
                cards.add(item);
            }
        }
        return cards;
    }

    /**
     * 找出指定id 相等的Card
     * @param cardId
     * @return
     */
    private MembershipCardItem findCardById(String cardId) {
        // Linear scan that returns the first card with an equal id, or null if none matches; every
        // card's id must be non-null because equals is called on it.
        for(int i = 0; i < cards.size(); i ++) {
            MembershipCardItem item = cards.get(i);
            if(item.getCardid().equals(cardId)) {
                return item;
            }
        }
        return null;
    }

}

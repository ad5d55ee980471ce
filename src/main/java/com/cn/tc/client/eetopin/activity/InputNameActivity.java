/*
 * Collects a patient name for one hospital and, when Next is pressed, looks up either card-payment
 * orders (fromCunji) or unpaid orders for hospitalId, bindNumber and that name, then opens a
 * detail, list or order-list screen from the reply. On the card path, Next starts disabled in
 * onResume and is enabled only after checkOrderUnlock succeeds, or at once when no unlock number
 * is stored for the hospital. The text watcher limits the name to ten Latin or CJK letters and
 * keeps the button in step with unlockReady. The name is prefilled from the card holder, from the
 * name last saved for this global user, or from the profile name.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.entity.HospitalOrder;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputNameActivity extends TitleBarActivity {

    private ImageView hospitalImage;   //当前选择的医院logo
    private EditText nameEdit;    //姓名输入框
    private TextView hospitalNameText, cjHintText;     //医院名称
    private Button nextButton;         //下一步

    private SharedPrefs prefs;
    /**
     * Both come from default preferences in initData: globalUserId is the key under which the
     * entered name is saved, and userId is sent with the unlock request.
     */
    private String globalUserId, userId;
    private String savaidCardNo;             //存济卡卡号
    private String parentHospitalId;        //医院Id
    private String hospitalId;   //分院区Id
    private String hospitalName;      //医院名称
    /**
     * bindNumber is read from the "bind_number" preference and sent with both order queries;
     * hospitalLogo comes from the application-wide card object whether or not fromCunji is set.
     */
    private String bindNumber, hospitalLogo;      //就诊卡号

    /**
     * Reused across replies: it is cleared before each card-order list is parsed, and the whole
     * list is handed to the list screen when it holds more than one entry.
     */
    private ArrayList<HospitalOrder> orders;   //存济订单列表
    private boolean fromCunji;      //是否是存济支付过来的
    private boolean unlockReady;    // card path: unlock confirmed and a card is activated

    @Override
    protected void setupButtons(ImageView headerbuttonLeft, ImageView headerbuttonRight) {
    }

    @Override
    protected String getTitleText() {
        return "就诊人";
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
        setContentView(R.layout.activity_inputname);
        initView();
        initData();
    }

    /**
     * Must run after initView, because it writes into nameEdit and the other views found there.
     */
    private void initData() {
        orders = new ArrayList<HospitalOrder>();

        hospitalName = getIntent().getStringExtra("hospitalName");
        CJCard cjCard = EETOPINApplication.getInstance().getCjCard();
        hospitalLogo = cjCard != null ? cjCard.getSubhospitalLogo() : null;
        parentHospitalId = getIntent().getStringExtra("parentHospitalId");
        hospitalId = getIntent().getStringExtra("hospitalId");
        fromCunji = getIntent().getBooleanExtra("from_cunji", false);

        prefs = SharedPrefs.getDefault(this);
        globalUserId = prefs.getString("global_user_id", "");
        bindNumber = prefs.getString("bind_number", "");
        userId = prefs.getString("userId", "");

        String name = "";
        // The prefill uses the first non-empty value of: the card holder name (card path) or the
        // name last saved under this global user id (other path), and then the profile USER_NAME.
        if (fromCunji) {
            CJCard card = EETOPINApplication.getInstance().getCjCard();
            if (card != null) {
                savaidCardNo = card.getSavaidCardNo();
                name = card.getHolderName();
            }
        } else {
            name = new SharedPrefs("sharedpref_name", this).getString(globalUserId, "");
        }
        if (!TextUtils.isEmpty(name)) {
            //默认显示持卡人姓名或姓名输入框上次输入的值
            nameEdit.setText(name);
            // setText has already run the name watcher, which removes a value containing
            // characters outside the allowed letters or running past ten, so the cursor is placed
            // at the end of whatever remains.
            nameEdit.setSelection(nameEdit.getText().toString().trim().length());
        } else {
            //默认显示姓名输入框个人信息上的真实姓名
            String userName = prefs.getString("USER_NAME", "");
            if (!TextUtils.isEmpty(userName)) {
                // Cut to ten characters to match the watcher's limit, so a long profile name is
                // shortened instead of being wiped whole when it is set.
                if (userName.length() > 10) userName = userName.substring(0, 10);
                nameEdit.setText(userName);
                nameEdit.setSelection(nameEdit.getText().toString().trim().length());
            }
        }

        hospitalNameText.setText(hospitalName);
        // The default hospital icon is set first and stays when there is no logo URL, or until the
        // loader replaces it.
        hospitalImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_doctor_hospital));
        if (!TextUtils.isEmpty(hospitalLogo)) {
            ImageLoader2.getInstance().displayImage(hospitalLogo, hospitalImage);
        }

        if (fromCunji) {
            cjHintText.setVisibility(View.VISIBLE);
        } else {
            cjHintText.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps unlockReady and the button in step, so the text watcher, which reads unlockReady, does
     * not re-enable Next on the card path before the unlock is confirmed.
     */
    private void setButtonEnabled(boolean enable) {
        unlockReady = enable;
        nextButton.setEnabled(enable);
    }

    /**
     * Card path: asks for this hospital's card-payment orders for bindNumber and the entered name,
     * and handleCjOrderList picks the next screen from the reply. A failed request shows nothing
     * and leaves the screen as it is.
     */
    private void queryCjOrders(String name) {
        String cjOrderList_url = Configuration.HTTP_HOST + "HisOrder/CjOrderList";
        HashMap<String, String> params = RequestParams.cjOrderListParams(cjOrderList_url, hospitalId, bindNumber, name, "", "");
        HttpClient.request(InputNameActivity.this, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String responserStr) {
                handleCjOrderList(responserStr);
            }

            @Override
            public void onResponseFail(String responserStr) {

            }
        });
    }

    /**
     * 获取未支付订单列表
     */
    private void queryUnpaidOrders(final String name) {
        // Non-card path: only the reply's status is checked, by handleUnpaidOrderList, before the
        // raw reply is forwarded to the order list screen.
        String orderList_url = Configuration.HTTP_HOST + "HisOrder/UnpaidOrderList";
        HashMap<String, String> params = RequestParams.unpaidOrderListParams(orderList_url, hospitalId, bindNumber, name);
        HttpClient.request(InputNameActivity.this, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String responserStr) {
                handleUnpaidOrderList(responserStr);
            }

            @Override
            public void onResponseFail(String responserStr) {

            }
        });
    }

    /**
     * Card-path gate run from onResume. The unlock number is stored in default preferences under
     * the hospitalId key. When one is present, Next stays disabled (onResume has already cleared
     * it) until handleUnlockResponse reports success. A failed request leaves it disabled.
     */
    private void checkOrderUnlock() {
        SharedPrefs share = SharedPrefs.getDefault(this);
        String orderUnlock = share.getString(hospitalId, "");
        // 若本地未存储资金解冻号，不必检测，直接启用按钮
        if (TextUtils.isEmpty(orderUnlock)) {
            setButtonEnabled(true);
            return;
        }

        String orderUnlock_url = Configuration.HTTP_HOST + "HisOrder/OrderUnlock";
        HashMap<String, String> params = RequestParams.orderUnlockParams(orderUnlock_url, hospitalId, userId, orderUnlock);
        HttpClient.request(InputNameActivity.this, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String responserStr) {
                handleUnlockResponse(responserStr);
            }

            @Override
            public void onResponseFail(String responserStr) {

            }
        });
    }

    private void initView() {
        hospitalImage = (ImageView) findViewById(R.id.hospital_img);
        nameEdit = (EditText) findViewById(R.id.edittext_name);
        hospitalNameText = (TextView) findViewById(R.id.txt_hospitalname);
        cjHintText = (TextView) findViewById(R.id.tv_cjmediapay_hint);
        nextButton = (Button) findViewById(R.id.btn_next);

        nextButton.setOnClickListener(this);
        // Runs on every change, including setText calls from initData and its own re-entry through
        // setText below. beforeTextChanged and onTextChanged record the changed range, editStart
        // to editEnd, that afterTextChanged may remove.
        nameEdit.addTextChangedListener(new TextWatcher() {
            int editStart;
            int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // End of the inserted span: typing one character at index 2 gives start 2 and
                // count 1, so editEnd is 3.
                editEnd = start + count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                editStart = start;
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Copied before setText below re-enters this watcher and overwrites editStart, so
                // the cursor can return to where the rejected insert began.
                int selectionStartPos = editStart;
                if (!TextUtils.isEmpty(text)) {
                    //控制姓名输入字数最多为10个
                    if (text.length() > 10) {
                        EETOPINApplication.showToastRes(R.string.username_max_bytenum);

                        //删除本次输入的内容
                        s.delete(editStart, editEnd);
                        // Example: with "张三" in the field and "1" typed at the end, the range is 2
                        // to 3, the text becomes "张三" again and the cursor goes back to 2. A paste
                        // is removed whole, not trimmed to fit.
                        nameEdit.setText(s);
                        nameEdit.setSelection(selectionStartPos);
                    } else if (!text.matches("^[a-zA-Z\u4e00-\u9fa5]+$")){
                        //控制姓名输入内容只能是英文或中文
                        EETOPINApplication.showToastRes(R.string.username_character);
                        s.delete(editStart, editEnd);
                        nameEdit.setText(s);
                        nameEdit.setSelection(selectionStartPos);
                    }
                    // Enabled for any non-empty text, also after a rejected edit, but on the card
                    // path only once the unlock is confirmed. Empty text disables it.
                    nextButton.setEnabled(!fromCunji || unlockReady);
                } else {
                    // Empty text keeps Next off on both paths, whatever unlockReady holds.
                    nextButton.setEnabled(false);
                }
            }
        });
    }

    protected void handleCjOrderList(String responserStr) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(responserStr);
        if (null == jsonObject) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
        // A null array and a non-zero status code both lead to the server's error message.
        if (null != jsonArray && status.getStatus_code() == 0) {
            int length = jsonArray.length();
            try {
                orders.clear();
                for (int j = 0; j < length; j++) {
                    JSONObject jo = jsonArray.getJSONObject(j);
                    HospitalOrder hos = new HospitalOrder(jo);
                    orders.add(hos);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Zero orders shows a toast, one opens its detail directly, and more opens the list
            // with all of them. Each screen gets hospitalId and the field's current text as the
            // name.
            if (orders.size() <= 0) {
                EETOPINApplication.showToast2("暂无订单");
            } else if (orders.size() == 1) {
                String name = nameEdit.getText().toString();
                Intent intent = new Intent(this, CjOrderDetailActivity.class);
                intent.putExtra("data_item", orders.get(0));
                intent.putExtra("hospitalId", hospitalId);
                intent.putExtra("name", name);
                startActivity(intent);
            } else {
                String name = nameEdit.getText().toString();
                Intent intent = new Intent(this, CjOrderListActivity.class);
                intent.putExtra("data_list", orders);
                intent.putExtra("hospitalId", hospitalId);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Success enables Next and deletes the stored unlock number, so the next onResume finds none
     * and enables the button without a request. On a non-zero status the number is kept and the
     * button stays off.
     */
    protected void handleUnlockResponse(String responserStr) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(responserStr);
        if (null == jsonObject) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if (status.getStatus_code() == 0) {
            setButtonEnabled(true);

            SharedPrefs share = SharedPrefs.getDefault(this);
            share.remove(hospitalId);
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }


    /**
     * The raw response string is passed on unparsed, so OrderListActivity reads the orders itself,
     * along with both hospital ids.
     */
    protected void handleUnpaidOrderList(String responserStr) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(responserStr);
        if (null == jsonObject) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if (status.getStatus_code() == 0) {
            Intent intent = new Intent(this, OrderListActivity.class);
            intent.putExtra("parentHospitalId", parentHospitalId);
            intent.putExtra("hospitalId", hospitalId);
            intent.putExtra("response", responserStr);
            startActivity(intent);
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                // Trimmed here, so a name made only of spaces counts as empty.
                String name = nameEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    if (fromCunji) {
                        queryCjOrders(name);
                    } else {
                        // The name is saved right after the request is sent, before any reply, and
                        // initData reads it back for this global user id on the next visit.
                        queryUnpaidOrders(name);

                        //保存用户本次输入的姓名
                        new SharedPrefs("sharedpref_name", this).putString(globalUserId, name);
                    }
                } else {
                    EETOPINApplication.showToast2("姓名不能为空");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen, so the card path disables Next
        // and re-checks the unlock each time. Without an activated card number the button stays
        // off and only a toast is shown.
        if (fromCunji) {
            setButtonEnabled(false);
            if (TextUtils.isEmpty(savaidCardNo)) {
                EETOPINApplication.getInstance().showToast2("请先激活您的存济卡");
            } else {
                checkOrderUnlock();
            }
        }
    }

}

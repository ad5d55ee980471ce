/*
 * Collects a name and a hospital to open an online membership card, then hands both to
 * SelectCardActivity with request code 99. The hospital list is filled from a JSON string cached
 * in SharedPrefs and then refreshed from the network. handleHospitalResponse unwraps the server
 * reply, and parseHospitals refills hospitals and rewrites the cache. TextWatcher callbacks keep
 * the bind button enabled only while both the name field and the hospital label have text. When
 * the card screen returns RESULT_OK, this screen also returns RESULT_OK and closes.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.ExpandItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 开通线上会员卡
 */
public class BindingCardActivity extends TitleBarActivity implements TextWatcher {

    private LinearLayout merchantLayout; //商户选择布局
    private TextView mobileView; //手机号码
    private EditText nameEdit; //姓名编辑框
    private TextView merchantView; //商户信息
    private Button bindButton; //绑定按钮
    private SharedPrefs prefs;
    private String bindNumber;
    private OptionsPickerView<ExpandItem> pickerView;

    /**
     * The picker receives this same list through setPicker and selections index into it, so
     * parseHospitals clears and refills it instead of replacing it.
     */
    private ArrayList<ExpandItem> hospitals = new ArrayList<ExpandItem>(); //医院列表
    /**
     * Stays null until the user picks an entry; submitCard checks for that through hospitalName.
     */
    private ExpandItem selectedHospital; //当前选择的医院信息

    private void submitCard() {
        String name = nameEdit.getText().toString();
        String hospitalId = null;
        String hospitalName = null;
        if (selectedHospital != null) {
            hospitalId = selectedHospital.getId();
            hospitalName = selectedHospital.getName();
        }
        if (TextUtils.isEmpty(name)) {
            EETOPINApplication.showToast2("姓名为空,请填写姓名");
            return;
        }
        // Accepts only ASCII letters and CJK ideographs in the range u4e00–u9fa5. Any digit, space
        // or punctuation fails, so "Li Ming" is rejected because of its space.
        if (!name.matches("^[a-zA-Z\u4e00-\u9fa5]+$")) {
            EETOPINApplication.showToastRes(R.string.username_character);
            return;
        }
        // The limit counts characters, not bytes, and is checked only after the character set
        // passes.
        if (name.length() > 10) {
            EETOPINApplication.showToastRes(R.string.username_max_bytenum);
            return;
        }
        if (TextUtils.isEmpty(hospitalName)) {
            EETOPINApplication.showToast2("请选择医院");
            return;
        }
        Intent intent = new Intent(BindingCardActivity.this, SelectCardActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("hospitalId", hospitalId);
        // Request code 99 is the one onActivityResult checks to close this screen.
        startActivityForResult(intent, 99);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(merchantLayout.getWindowToken(), 0);
    }

    /**
     * 初始化OptionsPickerView对象并设置监听事件
     */
    private void initPicker() {
        // 选项选择器
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                selectedHospital = hospitals.get(options1);
                // Setting this text fires afterTextChanged, which can enable the bind button.
                merchantView.setText(selectedHospital.getName());
            }
        })
                // 选择器的颜色和文字大小
                .setSubmitColor(Color.rgb(165, 69, 230))
                .setCancelColor(Color.rgb(102, 102, 102))
                .setSubCalSize(14)
                .setContentTextSize(20)
                .setTitleBgColor(Color.WHITE)
                .build();
        // Called once; later refills of hospitals update the same list the picker already holds.
        pickerView.setPicker(hospitals, null, null);
    }

    /**
     * 获取医院数据
     *
     * @param act      activity
     * @param isNeedShow 是否需要显示医院列表选择器
     */
    private void requestHospitals(Activity act, boolean isNeedShow) {
        String httpUrl = Configuration.HTTP_HOST+"Integral/HospitalList";
        HttpClient.sendRequest(act, RequestParams.hospitalListRequest(httpUrl, "1", ""), new ResponseCallback() {
            @Override
            public void onResponseFail(String responseInfo) {

            }

            @Override
            public void onResponseSuccess(String responseInfo) {
                // isNeedShow is passed through so the picker opens only when the user asked for
                // it.
                handleHospitalResponse(responseInfo, isNeedShow);
            }
        });

    }

    private void parseHospitals(String response, boolean isNeedShowDialog) {
        // Emptied first; if parsing throws partway, the list keeps the items read so far and the
        // cache is not rewritten.
        hospitals.clear();
        try {
            JSONArray array = new JSONArray(response);
            for (int index = 0; index < array.length(); index++) {
                JSONObject json = array.optJSONObject(index);
                // Each element must be an object; a missing hospitalName or hospitalId becomes an
                // empty string through optString.
                ExpandItem hospital = new ExpandItem(json.optString("hospitalName"), json.optString("hospitalId"));
                hospitals.add(hospital);
            }
            if (isNeedShowDialog) {
                hideKeyboard();
                pickerView.show();
            }
            // The cache stores the bare array text, which is the same format this method reads
            // back from initData.
            SharedPrefs.getInstance("sharedpref", BindingCardActivity.this)
                    .putString("merchantlist", response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", this);
        bindNumber = prefs.getString("bind_number", "");
        mobileView.setText(bindNumber);

        // 先获取缓存--》再更新网络缓存
        String hospitalList = SharedPrefs.getInstance("sharedpref", this).getString("merchantlist", "");
        // A cached list is shown immediately without the picker, then refreshed with a null
        // activity; with no cache the request passes this activity instead.
        if (!TextUtils.isEmpty(hospitalList)) {
            parseHospitals(hospitalList, false);
            requestHospitals(null, false);
        } else {
            requestHospitals(this, false);
        }

    }

    private void initView() {
        mobileView = (TextView) findViewById(R.id.binding_mobile);
        nameEdit = (EditText) findViewById(R.id.binding_name);
        merchantView = (TextView) findViewById(R.id.binding_selected_merchant);
        bindButton = (Button) findViewById(R.id.btn_binding_creditcard);
        merchantLayout = (LinearLayout) findViewById(R.id.binding_layout_merchant);

        bindButton.setOnClickListener(this);
        merchantLayout.setOnClickListener(this);

        nameEdit.addTextChangedListener(this);
        merchantView.addTextChangedListener(this);
    }

    /*** 医院列表数据返回*/
    protected void handleHospitalResponse(String info, boolean isNeedShowDialog) {
        JSONObject json = DecryptionUtils.transtoObject(info);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        JSONArray array = JsonUtils.getBIZOBJ_JSONArray(json);
        if (status.getStatus_code() == 0) {
            // A missing bizobj array leaves the current hospital list untouched.
            if (array != null) {
                parseHospitals(array.toString(), isNeedShowDialog);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both watched views share this check, so the button's state always reflects both fields
        // together.
        if (nameEdit.length() > 0 && merchantView.length() > 0) {
            bindButton.setEnabled(true);
        } else {
            bindButton.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the card screen closes this one, and the OK result is
        // passed on to this screen's caller.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) { //绑定成功
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.binding_layout_merchant: //选择商户
                // An empty list triggers a fetch with the show flag set, so the picker opens once
                // the data arrives.
                if (hospitals.size() > 0) {
                    hideKeyboard();
                    pickerView.show();
                } else {
                    requestHospitals(this, true);
                }
                break;
            case R.id.btn_binding_creditcard: //绑定
                submitCard();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_card);
        // initView runs before initData, which writes mobileView. initPicker runs last; a cached
        // list is parsed before the picker exists, but that call never shows the picker.
        initView();
        initData();

        initPicker();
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
        return "绑定会员卡";
    }

    @Override
    protected void setupButtons(ImageView leftcontrol, ImageView rightcontrol) {
    }

}

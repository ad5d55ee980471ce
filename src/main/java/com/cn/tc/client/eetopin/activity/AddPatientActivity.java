/*
 * Collects a patient's name, phone, ID card number, a province/city/district picked from a
 * three-level picker and a street address, checks them, and posts them to the patient/AddPatient
 * endpoint. onCreate wires the views, then initData reads the user id and builds the region lists
 * on a background thread; the picker exists only after that task finishes, so tapping the address
 * row earlier does nothing. The server's statusCode picks the next screen: 3 opens
 * PatientBranchActivity with every form value, and any other code opens AddPatientResult. Both are
 * started with request code 100, and a RESULT_OK reply broadcasts a refresh and closes this
 * screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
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
import com.cn.tc.client.eetopin.data.AppServices;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.CityItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 * 添加就诊人界面
 * */
public class AddPatientActivity extends TitleBarActivity implements TextWatcher {

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText cardNumEdit;
    private TextView provinceCityView;
    private EditText addressEdit;
    private Button submitButton;

    /**
     * Stays null until LoadCityDataTask has finished, which is why onClick checks it before
     * showing.
     */
    private OptionsPickerView<CityItem> cityPickerView;

    /**
     * Read from the "sharedpref" preferences in initData, with "" when absent, and sent with the
     * add request.
     */
    private String userId;
    /**
     * These three lists are parallel and filled by loadCityData: cities.get(i) holds the cities of
     * provinces.get(i), and districts.get(i).get(j) holds the districts of cities.get(i).get(j).
     * The picker's three positions index all of them, so they must stay aligned.
     */
    private List<CityItem> provinces = new ArrayList<CityItem>();
    private List<List<CityItem>> cities = new ArrayList<List<CityItem>>();
    private List<List<List<CityItem>>> districts = new ArrayList<List<List<CityItem>>>();
    /**
     * These are filled only by the picker callback. The district pair is written only when a
     * third-level item is picked; otherwise it is cleared.
     */
    private String provinceCode, provinceName, cityCode, cityName, districtCode, districtName;


    //隐藏输入法
    private void hideKeyboard() {
        // Uses nameEdit's window token to close the keyboard for this form's window before the
        // picker opens.
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
        }
    }


    /**
     * 加载城市数据*/
    private void loadCityData() {
        // Runs on the LoadCityDataTask worker thread. For each province it appends one city list
        // and one list of district lists, one district list per city, which keeps the indices
        // aligned.
        provinces = AppServices.getInstance(this).getProvinces();
        for (CityItem p : provinces) {
            List<List<CityItem>> qq = new ArrayList<>();
            List<CityItem> cs = AppServices.getInstance(this).getCities(p.getAreaCode());
            if (cs.size() > 0) {
                cities.add(cs);
                for (CityItem c : cs) {
                    List<CityItem> ds = AppServices.getInstance(this).getDistricts(c.getAreaCode());
                    qq.add(ds);
                }
                districts.add(qq);
            } else {
                // 没有下级城市时以省份本身作为城市
                cs.add(new CityItem(p));
                qq.add(cs);
                cities.add(cs);
                districts.add(qq);
            }
        }
    }

    /**添加就诊人提交完成*/
    private void handleSubmitResult(String response) {
        // Parses the response; a null result means it could not be read, so only a network-error
        // toast is shown.
        JSONObject jsonObj = DecryptionUtils
                .transtoObject(response);
        if (null == jsonObj) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObj);
        // A non-zero status_code is an error at the envelope level, and its message is shown
        // as-is. A null business object shows nothing; the caller still re-enables the button.
        if (status.getStatus_code() == 0) {
            JSONObject bizObj = JsonUtils
                    .getBIZOBJ_JSONObject(jsonObj);
            if (null != bizObj) {
                int statusCode = bizObj.optInt("statusCode");
                String statusMsg = bizObj.optString("statusMsg");
                String cardNoCrm = bizObj.optString("cardNoCrm");
                // Status 3 forwards the form fields, re-read from the views, plus the picker
                // values. districtCode and districtName may be null when no third level was
                // chosen.
                if (statusCode == 3) {
                    String patientName = nameEdit.getText().toString();
                    String patientPhone = phoneEdit.getText().toString();
                    String patientCard = cardNumEdit.getText().toString();
                    String areaDetail = addressEdit.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.setClass(this, PatientBranchActivity.class);
                    intent.putExtra("patientName", patientName);
                    intent.putExtra("patientPhone", patientPhone);
                    intent.putExtra("patientCard", patientCard);
                    intent.putExtra("areaDetail", areaDetail);

                    intent.putExtra("provinceName", provinceName);
                    intent.putExtra("provinceCode", provinceCode);
                    intent.putExtra("cityCode", cityCode);
                    intent.putExtra("cityName", cityName);
                    intent.putExtra("districtName", districtName);
                    intent.putExtra("districtCode", districtCode);

                    startActivityForResult(intent, 100);
                } else {
                    // Any other status goes to the result screen, which decides the icon and text
                    // from these three extras. Both branches use request 100 so onActivityResult
                    // handles either reply.
                    Intent intent = new Intent();
                    intent.setClass(this, AddPatientResult.class);
                    intent.putExtra("statusCode", statusCode);
                    intent.putExtra("statusMsg", statusMsg);
                    intent.putExtra("cardNoCrm", cardNoCrm);
                    startActivityForResult(intent, 100);
                }
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    //创建城市选择框
    private void showCityPicker() {
        cityPickerView = new OptionsPickerBuilder(AddPatientActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                StringBuffer sb = new StringBuffer();

                // options1 and options2 index the aligned provinces and cities lists built by
                // loadCityData.
                provinceName = provinces.get(options1).getAreaCname();
                provinceCode = provinces.get(options1).getAreaCode();
                sb.append(provinceName + " ");

                cityName = cities.get(options1).get(options2).getAreaCname();
                cityCode = cities.get(options1).get(options2).getAreaCode();
                sb.append(cityName);

                // The district pair is cleared first so a district from an earlier pick cannot
                // linger when the new pick has no third level.
                districtCode = null;
                districtName = null;
                // The picker passes -1 when no third-level item was selected; then only "province
                // city" is shown.
                if (options3 != -1) {
                    CityItem cityItem = districts.get(options1).get(options2).get(options3);
                    if (null != cityItem) {
                        districtCode = cityItem.getAreaCode();
                        districtName = cityItem.getAreaCname();
                        sb.append(" " + districtName);
                    }
                }
                // Setting this text fires afterTextChanged through the watcher, which may enable
                // the submit button.
                provinceCityView.setText(sb.toString());
            }
        })
                .setSubmitColor(Color.rgb(165, 69, 230))
                .setCancelColor(Color.rgb(102, 102, 102))
                .setSubCalSize(14)
                .setContentTextSize(23)
                .setTitleBgColor(Color.WHITE)
                .setDividerColor(Color.parseColor("#ebebed"))
                .setTextColorCenter(Color.BLACK)
                .build();
        // The picker takes the same three parallel lists, so its positions map straight back into
        // them in the callback.
        cityPickerView.setPicker(provinces, cities, districts);
    }

    //点击完成
    private void submitPatient() {
        String patientName = nameEdit.getText().toString();
        String patientPhone = phoneEdit.getText().toString();
        String patientCard = cardNumEdit.getText().toString();
        String areaDetail = addressEdit.getText().toString().trim();
        // Checks run in order, and the first one to fail shows its toast and stops. This one
        // allows 0 to 16 characters.
        if (!patientName.matches("^.{0,16}$")) {
            EETOPINApplication.showToastRes(R.string.username_max_num);
            return;
        }
        if (!patientName.matches("^[\u4e00-\u9fa5']+$")) {
            EETOPINApplication.showToastRes(R.string.username_chinese);
            return;
        }

        if (!AppUtils.isPhoneNumberValid(patientPhone)) {
            EETOPINApplication.showToast2("请填写正确的手机号码");
            return;
        }
        if (!AppUtils.isIDValid(patientCard)) {
            EETOPINApplication.showToast2("请填写正确的身份证号");
            return;
        }

        // The address is trimmed, so a value of only spaces counts as empty. The region is not
        // checked here; afterTextChanged already needs the region text to be non-empty before
        // submit is enabled.
        if (TextUtils.isEmpty(areaDetail)) {
            EETOPINApplication.showToast2("请填写详细地址");
            return;
        }
        // Blocks a second tap while the request is in flight; both callbacks turn clicking back
        // on.
        submitButton.setClickable(false);
        HttpClient.post(Configuration.HTTP_HOST + "patient/AddPatient",
                RequestParams.buildAddPatient(
                        patientName, patientPhone, patientCard, areaDetail,
                        provinceName, provinceCode,
                        cityCode, cityName, districtName, districtCode, userId, null), new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String response) {
                        // The result is handled before re-enabling, so a quick tap cannot submit
                        // again while the next screen is starting.
                        handleSubmitResult(response);
                        submitButton.setClickable(true);
                    }

                    @Override
                    public void onResponseFail(String response) {
                       submitButton.setClickable(true);
                    }
                });
    }


    private void initData() {
        SharedPrefs sh = SharedPrefs.getInstance("sharedpref", this);
        userId = sh.getString("userId", "");
        // Uses the thread pool executor so this load runs in parallel with other AsyncTasks
        // instead of queueing behind them on the serial default.
        new LoadCityDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads the region lists off the main thread, then builds the picker in onPostExecute, which
     * runs on the main thread; the Boolean result is always true and unused.
     */
    class LoadCityDataTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            loadCityData();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            showCityPicker();
        }
    }


    private void initView() {
        // This activity is the click listener for the address row and the submit button, and the
        // text watcher for all five inputs. That includes the read-only region TextView, whose
        // text the picker sets.
        LinearLayout addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        addressLayout.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        cardNumEdit = (EditText) findViewById(R.id.et_cardNum);
        provinceCityView = (TextView) findViewById(R.id.tv_province_city);
        addressEdit = (EditText) findViewById(R.id.et_address);
        submitButton = (Button) findViewById(R.id.btn_submit);

        nameEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        cardNumEdit.addTextChangedListener(this);
        provinceCityView.addTextChangedListener(this);
        addressEdit.addTextChangedListener(this);
        submitButton.setOnClickListener(this);

        nameEdit.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Enables submit only when all five fields have text. Lengths are untrimmed, so a
        // spaces-only address still enables it but is rejected in submitPatient.
        if (nameEdit.length() > 0 && addressEdit.length() > 0 &&
                phoneEdit.length() > 0 && cardNumEdit.length() > 0 && provinceCityView.length() > 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 100 closes the form. Any other reply, such as the 90 that
        // AddPatientResult sets, leaves it open for editing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            sendBroadcast(new Intent("ACTION_REFRESH_PATIENT"));//发送广播通知刷新就诊人
            finish();
        }
    }

    @Override
    protected String getTitleText() {
        return "添加就诊人";
    }

    @Override
    protected void setupButtons(ImageView titleLeftImg, ImageView titleRightImg) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // When AppUtils.checkTime() returns false the tap is dropped without a message.
                if (!AppUtils.checkTime()) {
                    return;
                }
                submitPatient();
                break;
            case R.id.ll_address:
                hideKeyboard();
                if (cityPickerView != null) {
                    cityPickerView.show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addvisit);
        // Views are looked up before the background load starts because the picker callback writes
        // to provinceCityView.
        initView();
        initData();

    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }


}

/*
 * Lets the user choose a province, city and district from a three-level picker filled from a
 * server area list, type a detailed address, and return both to the caller as the "area" and
 * "address" extras with RESULT_OK. onCreate runs initView, then initData, which pre-fills both
 * fields from the launching intent and fetches the area list in the background. onAreaListLoaded
 * parses the reply, and fillCityData flattens it into three index-aligned lists that
 * setupCityPicker hands to the picker. Tapping the area row shows the picker if the lists are
 * loaded; otherwise it fetches them and shows the picker once they arrive. The submit button stays
 * enabled only while both the area text and the address are non-empty.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.entity.CityItemBean;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddAddressActivity extends TitleBarActivity {

    private TextView submitButton;
    private EditText addressInput;
    private TextView wordCountView;
    private TextView areaTextView;
    private OptionsPickerView<CityItemBean> cityPicker;
    /**
     * Province level of the picker; cities and districts below must stay aligned with it by index.
     */
    private List<CityItemBean> provinces = new ArrayList<CityItemBean>();
    /**
     * cities.get(i) holds the cities of provinces.get(i).
     */
    private final List<List<CityItemBean>> cities = new ArrayList<>();
    /**
     * districts.get(i).get(j) holds the districts of cities.get(i).get(j); the picker callback
     * reads all three lists with the same positions, so one misaligned entry selects the wrong
     * item or goes out of range.
     */
    private final List<List<List<CityItemBean>>> districts = new ArrayList<>();
    /**
     * Set only by the picker callback. The result returned on submit is built from areaTextView's
     * text, not from these names and codes.
     */
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String districtName;
    private String districtCode;

    /**
     * Drives the "n/120" counter and a warning toast only; longer text is neither cut nor blocked
     * from submit.
     */
    private static int maxAddressLength = 120;

    /**
     * Called after every address edit and after every picker selection, so the button follows
     * whichever field changed last.
     */
    private void updateSubmitButton() {
        if (TextUtils.isEmpty(areaTextView.getText().toString()) || TextUtils.isEmpty(addressInput.getText().toString())) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        String area = intent.getStringExtra("area");
        // The area is set before the address because setText on addressInput fires the
        // TextWatcher, whose updateSubmitButton reads areaTextView; a null extra leaves the field
        // empty.
        areaTextView.setText(area);
        String address = intent.getStringExtra("address");
        addressInput.setText(address);

        // Preloads the area list without opening the picker, so the first tap on the area row can
        // show it at once.
        loadAreaList(false);

    }

    /**
     * GETs Public/GetAreaList and passes the reply to onAreaListLoaded along with showCityDialog.
     * A failed request is ignored, which leaves provinces empty, so the next tap on the area row
     * fetches again.
     */
    private void loadAreaList(final boolean showCityDialog) {
        String url = Configuration.HTTP_HOST + "Public/GetAreaList";

        HttpClient.send(this,
                RequestParams.buildGetRequest(url),
                new ResponseCallback() {

                    @Override
                    public void onResponseSuccess(String response) {
                        onAreaListLoaded(showCityDialog, response);
                    }

                    @Override
                    public void onResponseFail(String response) {

                    }
                });
    }

    private void fillCityData(List<CityItemBean> responseObj) {

        // Clearing first keeps a repeated load from appending a second copy of every province and
        // breaking the index alignment.
        provinces.clear();
        cities.clear();
        districts.clear();

        for (int i = 0; i < responseObj.size(); i++) {
            CityItemBean city = responseObj.get(i);

            provinces.add(city);

            ArrayList<List<CityItemBean>> cityAreas = new ArrayList<List<CityItemBean>>();
            List<CityItemBean> subCities = city.getChild();

            // getChild() must not return null here, because size() is called on it directly.
            if (subCities.size() > 0) {
                // Example: a province with cities A and B, where A has 3 districts and B has 2,
                // adds [A, B] to cities and [[3 districts], [2 districts]] to districts.
                this.cities.add(subCities);

                for (CityItemBean subCity : subCities) {
                    cityAreas.add(subCity.getChild());
                }
                this.districts.add(cityAreas);
            } else {
                // No sub-cities: the province itself stands in as its only city
                subCities.add(new CityItemBean(city));
                // The same one-element list is reused as the district column, so all three columns
                // show the province for such an entry.
                cityAreas.add(subCities);

                this.cities.add(subCities);
                this.districts.add(cityAreas);
            }
        }


        // The picker is rebuilt after each load so it always wraps the freshly filled lists.
        setupCityPicker();
    }

    private void setupCityPicker() {
        cityPicker = new OptionsPickerBuilder(AddAddressActivity.this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                StringBuffer sb = new StringBuffer();
                // options1 and options2 are picker positions used directly as indexes into the
                // aligned lists.
                provinceName = provinces.get(options1).getName();
                provinceCode = provinces.get(options1).getCode();
                sb.append(provinceName);
                cityName = cities.get(options1).get(options2).getName();
                cityCode = cities.get(options1).get(options2).getCode();
                sb.append(cityName);
                // A value of -1 means the third column has no selection, and the text then ends at
                // the city.
                if (options3 != -1) {
                    List<CityItemBean> area = districts.get(options1).get(options2);
                    // An empty or missing district list clears the district fields, so the area
                    // text is just the province plus the city.
                    if (area == null || area.size() <= 0) {
                        districtName = null;
                        districtCode = null;
                    } else {
                        CityItemBean districtBean = area.get(options3);
                        if (districtBean != null) {
                            districtCode = districtBean.getCode();
                            districtName = districtBean.getName();
                            sb.append(districtName);
                        }
                    }
                }

                // Names are joined with no separator; for example, the province "P", the city "C"
                // and the district "D" give "PCD".
                areaTextView.setText(sb.toString());
                updateSubmitButton();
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

        // The three lists passed here must have matching shapes, as fillCityData builds them.
        cityPicker.setPicker(provinces, cities, districts);
    }

    private void initView() {
        addressInput = (EditText) findViewById(R.id.et_address);
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: a length of 35 shows "35/120". A length of 121 shows "121/120" and also
                // shows the toast, again on every further edit while the text stays over the
                // limit.
                long wordCount = AppUtils.calculateLength(s.toString());
                wordCountView.setText(wordCount+"/"+maxAddressLength);
                updateSubmitButton();
                if(wordCount>maxAddressLength) {
                    EETOPINApplication.showToast2("最多允许输入"+maxAddressLength+"字");
                }
            }
        });

        // The watcher above first fires when initData sets the text, after initView has returned,
        // so this field is assigned by then.
        wordCountView = (TextView) findViewById(R.id.tv_num);

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_area);
        // Clicks on the area row and on the submit button both go to onClick below.
        ll.setOnClickListener(this);

        areaTextView = (TextView) findViewById(R.id.tv_area);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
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
        setContentView(R.layout.activity_add_address);
        StatusBarHelper.apply(this);

        // initView must come first, because initData writes into the views it looks up.
        initView();
        initData();
    }

    @Override
    protected String getTitleText() {
        return "住址";
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }


    /**
     * The checks run in order: an undecryptable reply shows a network error; a missing bizobj
     * array or a non-zero status code shows the server's message; only then is bizobj parsed with
     * Gson into the province tree.
     */
    protected void onAreaListLoaded(final boolean showCityDialog, String response) {
        JSONObject ret = DecryptionUtils.transtoObject(response);
        if (ret == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(ret);
        if (JsonUtils.getBIZOBJ_JSONArray(ret) == null || status.getStatus_code() != 0) {
            EETOPINApplication.showToast2(status.getError_msg());
            return;
        }

        Gson gson = new Gson();
        List<CityItemBean> responseObj = gson.fromJson(ret.optString("bizobj"), new TypeToken<ArrayList<CityItemBean>>() {
        }.getType());
        fillCityData(responseObj);
        // The picker opens here only when the load was started by a tap on the area row, not by
        // the preload in initData.
        if (showCityDialog && cityPicker != null) {
            cityPicker.show();
        }
    }

    /**
     * Hides the soft keyboard using the window token of the clicked view, so the keyboard does not
     * cover the picker or linger after submit.
     */
    public void dismiss(View view) {
        //软键盘消失
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_area:

                dismiss(view);
                // If the lists are loaded, the existing picker is shown; otherwise the list is
                // fetched and onAreaListLoaded shows the picker once it arrives.
                if (this.provinces != null && this.provinces.size() > 0) {
                    if (cityPicker != null) {
                        cityPicker.show();
                    }
                } else {
                    loadAreaList(true);
                }

                break;

            case R.id.btn_submit:
                dismiss(view);
                // The address is trimmed before the checks, so input that is only spaces counts as
                // empty even though it enabled the button.
                String detailAddress = addressInput.getText().toString().trim();
                if(TextUtils.isEmpty(detailAddress)) {
                    EETOPINApplication.showToast2("请填写详细地址");
                    return;
                }

                // The address must contain at least one digit, such as a house number; for
                // example, "Main Street" is rejected and "Main Street 12" passes.
                if(!Utils.containsDigit(detailAddress)) {
                    EETOPINApplication.showToast2("请填写详细地址，如数字门牌号。");
                    return;
                }

                // The caller gets the displayed area text and the trimmed address; the province,
                // city and district codes are not returned.
                Intent intent = new Intent();
                intent.putExtra("area", areaTextView.getText().toString());
                intent.putExtra("address", detailAddress);
                this.setResult(Activity.RESULT_OK, intent);
                finish();


                break;

            default:
                break;
        }
    }
}

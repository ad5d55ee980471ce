/*
 * Lets the user pick a province, city and district and type a detailed address, then returns both
 * texts to the caller as an OK result. initData fills the inputs and fetches the area tree.
 * initServiceCityData flattens the tree into three parallel lists indexed by province, city and
 * district, and setPickerView hands them to a three-column picker. A picker selection writes names
 * and codes into the fields and the area text. checkBtnEnable enables submit only while the area
 * text and the address are both non-empty.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.UiHelpers;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.AreaListApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallbackProxy;

import java.util.ArrayList;
import java.util.List;

import app.model.TreeNode;
import app.picker.OptionsPickerBuilder;
import app.callbacks.TripleIntListener;
import popup.PickerDialog;
import app.request.BaseRequest;
import app.request.GetRequest;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

/**
 * @description: 添加地址
 */
public final class AddAddressActivity extends AppActivity {

    private static final String INTENT_KEY_IN_AREA = "area";
    private static final String INTENT_KEY_IN_ADDRESS = "address";
    /**
     * Limit in display units, where ASCII characters count as half a unit and all others count as
     * one.
     */
    private static final int MAX_INPUT_NUM = 120;

    private EditText mEtAddress;
    private TextView mTvNum;
    private TextView mTvArea;
    private PickerDialog<TreeNode> mPvAddressOptions;
    private TextView mBtnSubmit;

    /**
     * The three lists stay aligned: mOptions2Items.get(p) holds the cities of province p, and
     * mOptions3Items.get(p).get(c) holds the districts of city c.
     */
    private List<TreeNode> mOptions1Items = new ArrayList<>();
    private final List<List<TreeNode>> mOptions2Items = new ArrayList<>();
    private final List<List<List<TreeNode>>> mOptions3Items = new ArrayList<>();

    /**
     * Written by the picker callback; a level the selection skips keeps its previous value.
     */
    private String mProvinceName;
    private String mProvinceCode;
    private String mCityName;
    private String mCityCode;
    private String mDistrictName;
    private String mDistrictCode;


    public static void start(Context context, String area, String address) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra(INTENT_KEY_IN_AREA, area);
        intent.putExtra(INTENT_KEY_IN_ADDRESS, address);

        // Starting an activity from a context that is not an Activity requires a new task, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_add_address;
    }

    @Override
    public void initView() {
        mEtAddress = findViewById(ResourceIds.et_address);
        mTvNum = findViewById(ResourceIds.tv_num);
        mTvArea = findViewById(ResourceIds.tv_area);
        mBtnSubmit = findViewById(ResourceIds.btn_submit);

        mEtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editStr = s.toString();
                // Example: "ab中" gives 0.5 + 0.5 + 1 = 2.0, which shows as 2. "abc" gives 1.5,
                // which Math.round turns into 2. Characters 0 and 127 count as one unit.
                double len = 0.0;
                for (int i = 0; i < editStr.length(); i++) {
                    char c = editStr.charAt(i);
                    if (c > 0 && c < 127) {//ASCII字符占0.5，其他占1
                        len += 0.5;
                    } else {
                        len += 1;
                    }
                }
                long count = Math.round(len);
                mTvNum.setText(count + "/" + MAX_INPUT_NUM);
                checkBtnEnable();
                // Going over the limit only shows a toast; the text is not cut.
                if (count > MAX_INPUT_NUM) {
                    toast("最多允许输入" + MAX_INPUT_NUM + "字");
                }
            }
        });

        findViewById(ResourceIds.ll_area).setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    private void checkBtnEnable() {
        boolean enable = !TextUtils.isEmpty(mTvArea.getText().toString())
                && !TextUtils.isEmpty(mEtAddress.getText().toString());
        mBtnSubmit.setEnabled(enable);
    }

    @Override
    public void initData() {
        // The values are looked up under the same keys that start() puts into the intent.
        mTvArea.setText(getString(INTENT_KEY_IN_AREA));
        mEtAddress.setText(getString(INTENT_KEY_IN_ADDRESS));
        // Passing false builds the picker without opening it, so the data is ready before the user
        // taps the area row.
        getAreaList(false);
    }


    private void getAreaList(boolean isShowPickerView) {
        BaseRequest<GetRequest> getRequest = new GetRequest(this);
        getRequest.setHandler(new AreaListApi());
        getRequest.addListener(new HttpCallbackProxy<HttpData<List<TreeNode>>>(this) {

            @Override
            public void onHttpSuccess(HttpData<List<TreeNode>> result) {
                List<TreeNode> mHeaderNodeList = result.getData();
                // When the data is null, the lists and picker from an earlier load stay as they
                // were.
                if (mHeaderNodeList != null) {
                    initServiceCityData(mHeaderNodeList);
                    if (isShowPickerView && mPvAddressOptions != null) {
                        mPvAddressOptions.show();
                    }
                }
            }

        });
    }

    /**
     * Clearing first makes a repeated load replace the lists rather than add to them.
     */
    private void initServiceCityData(List<TreeNode> headerNodeList) {
        mOptions1Items.clear();
        mOptions2Items.clear();
        mOptions3Items.clear();
        for (TreeNode provinceNode : headerNodeList) {
            mOptions1Items.add(provinceNode);
            ArrayList<List<TreeNode>> cityList = new ArrayList<>();
            List<TreeNode> treeNodes = provinceNode.getChild();
            if (treeNodes != null && treeNodes.size() > 0) {
                mOptions2Items.add(treeNodes);
            } else {
                List<TreeNode> childCityList = new ArrayList<>();
                childCityList.add(new TreeNode(provinceNode));
                cityList.add(childCityList);
                mOptions2Items.add(childCityList);
                mOptions3Items.add(cityList);
                continue;
            }

            for (TreeNode cityNode : treeNodes) {
                List<TreeNode> nodeList = cityNode.getChild();
                // A city without districts gets an empty list, so lookups still find a list. The
                // district column is then empty, and the callback's range check skips the
                // district.
                if (nodeList == null) {
                    nodeList = new ArrayList<>();
                }
                cityList.add(nodeList);
            }
            mOptions3Items.add(cityList);
        }
        // A new picker is built on every successful load, replacing any earlier one.
        setPickerView();
    }

    /**
     * 设置地址选择器
     */
    private void setPickerView() {
        //条件选择器初始化
        OptionsPickerBuilder pvCustomOptions = new OptionsPickerBuilder(this, new TripleIntListener() {
            @Override
            public void onRangeChanged(int option1, int option2, int option3) {
                TreeNode treeNode;
                StringBuilder areaStr = new StringBuilder();
                // The province index is used without a range check. The city and district are
                // appended to the area text only when their indices fall inside the selected
                // lists.
                mProvinceName = mOptions1Items.get(option1).getName();
                mProvinceCode = mOptions1Items.get(option1).getCode();
                areaStr.append(mProvinceName);
                if (option2 >= 0 && option2 < mOptions2Items.get(option1).size()) {
                    mCityName = mOptions2Items.get(option1).get(option2).getName();
                    mCityCode = mOptions2Items.get(option1).get(option2).getCode();
                    areaStr.append(mCityName);
                }

                if (option3 >= 0 && option3 < mOptions3Items.get(option1).get(option2).size()) {
                    //市辖区或者县属于区
                    treeNode = mOptions3Items.get(option1).get(option2).get(option3);
                    if (treeNode != null) {
                        mDistrictCode = treeNode.getCode();
                        mDistrictName = treeNode.getName();
                        areaStr.append(mDistrictName);
                    }
                }
                mTvArea.setText(areaStr.toString());
                checkBtnEnable();
            }
        });
        // Picker styling; these values are set on the builder's params before build().
        pvCustomOptions.params.submitColor = Color.rgb(165, 69, 230);
        pvCustomOptions.params.cancelColor = Color.rgb(102, 102, 102);
        pvCustomOptions.params.buttonTextSize = 14;
        pvCustomOptions.params.textSizeContent = 23;
        pvCustomOptions.params.titleBgColor = Color.WHITE;
        pvCustomOptions.params.dividerColor = Color.parseColor("#ebebed");
        pvCustomOptions.params.textColorCenter = Color.BLACK;
        mPvAddressOptions = pvCustomOptions.build();
        // The three lists are passed in the nesting order the callback indexes them by.
        mPvAddressOptions.setPicker(mOptions1Items, mOptions2Items, mOptions3Items);
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
    }

    /**
     *收起输入键盘
     */
    public void dismiss(View view){
        // The keyboard is hidden using the clicked view's window token before the picker opens or
        // the form is checked.
        InputMethodManager nputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(nputMethodManager != null) {
            nputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceIds.ll_area) {
            dismiss(v);
            // If no area data has loaded yet, the list is fetched again with show set to true, so
            // the picker opens once the response arrives.
            if (mOptions1Items == null || mOptions1Items.size() <= 0) {
                getAreaList(true);
            } else if (mPvAddressOptions != null) {
                    mPvAddressOptions.show();
            }
        }else if(viewId == ResourceIds.btn_submit){
            dismiss(v);
            // The trimmed text is what gets checked and returned, so an address of only spaces
            // counts as empty.
            String detailAddress = UiHelpers.trimmedText(mEtAddress);
            if(TextUtils.isEmpty(detailAddress)){
                toast("请填写详细地址");
                return;
            }
            boolean inputHouseNum = false;
            // At least one digit is required. For example, "建国路" is rejected and "建国路8号" is
            // accepted. Character.isDigit also accepts other Unicode digits such as full-width
            // ones.
            for(char c : detailAddress.toCharArray()){
                if(Character.isDigit(c)){
                    inputHouseNum = true;
                    break;
                }
            }
            if(!inputHouseNum){
                toast("请填写详细地址，如数字门牌号。");
                return;
            }
            Intent intent = new Intent();
            // The result uses the same "area" and "address" keys as the start intent, so the
            // caller reads them back under those names.
            intent.putExtra(INTENT_KEY_IN_AREA,mTvArea.getText().toString());
            intent.putExtra(INTENT_KEY_IN_ADDRESS,detailAddress);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}

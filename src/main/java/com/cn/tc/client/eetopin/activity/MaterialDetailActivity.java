/*
 * Shows the materials returned for the name passed in the launching intent and lets the user file
 * a consumption request for one of them. onCreate binds views, then initData reads the stored
 * account and office and calls loadMaterials, whose response fills materials and drives
 * showMaterials to draw the shared name, price range, descriptions and banner. Tapping the
 * parameters row, or submitting before a choice exists, opens MaterialSelectDialog. Its selection
 * sets material, month and applyNum and redraws the detail rows through showDetail. Submitting
 * then posts these with the account data, and on success saves the month and closes the screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.MaterialSelectDialog;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MaterialInfo;
import com.cn.tc.client.eetopin.entity.ScmAccountInfo;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.MaterialImageLoader;
import com.cn.tc.client.eetopin.utils.SPUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialDetailActivity extends TitleBarActivity {

    /**
     * Preferences store used to read the signed-in user id and, after a successful request, to
     * save the chosen month.
     */
    private SharedPrefs prefsHelper;

    private LinearLayout unitLayout, supplierLayout, addressLayout,
            modelLayout, specLayout, timeLayout, countLayout;
    private TextView unitText, supplierText, areaText, modelText, specText, 
            monthText, countText;
    private LinearLayout contentLayout;

    private NoDataView noDataView;
    private Banner banner;
    private TextView nameText, priceText, detailText;
    private NestedScrollView scrollView;

    private TextView submitApplyText;

    private String materialName;
    /**
     * Read from preferences in initData under keys suffixed with the user id; every request reads
     * the account and office, so both must be set before loadMaterials runs.
     */
    private ScmAccountInfo account;
    private ScmAccountInfo.HospitalOfficesBean office;

    /**
     * Material chosen in the dialog; stays null until a selection, and onClick uses that to decide
     * between opening the dialog and submitting.
     */
    private MaterialInfo material;
    /**
     * Image URLs shown in the banner and handed to the full-screen viewer on click; showMaterials
     * adds every material's pictures, and showDetail replaces them with the chosen material's.
     */
    private List<String> picUrls = new ArrayList<>();
    /**
     * Materials parsed from the lookup response, in response order; the first one supplies the
     * shown name and the starting bounds of the price range.
     */
    private List<MaterialInfo> materials = new ArrayList<>();
    private MaterialSelectDialog materialSelectDialog;

    /**
     * Month and quantity from the dialog, sent with the request; empty until a material is
     * selected.
     */
    private String month = "";
    private String applyNum = "";

    /**
     * Builds a one-element JSON array holding the chosen material id and quantity, and posts it
     * with the account and office fields and the month plus a "-01" day suffix. A JSONException
     * while filling the object is only printed, so the request still goes out. Both callbacks
     * re-enable the submit button that onClick disabled, so it stays disabled only while the
     * request is pending.
     */
    private void submitApply() {
        String url = Configuration.HTTP_SCMHOST + "Material/AddCosumeApply";
        JSONArray applyObjListJson = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("materialId", "" + material.getMaterialId());
            object.put("applyNum", applyNum);
            applyObjListJson.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.post(this, url, RequestParams.build(account.getAccountId(),
                account.getHospitalId(), account.getHospitalName(),
                office.getOfficeId(), office.getOfficeName(),
                account.getGroupHospitalId(), account.getParentHospitalId(),
                account.getParentHospitalName(), account.getStaffId(),
                account.getUserName(), month + "-01", applyObjListJson.toString()), new ResponseCallback() {
            @Override
            public void onResponseFail(String exception) {
                submitApplyText.setEnabled(true);
            }

            @Override
            public void onResponseSuccess(String result) {
                handleApplyResponse(result);
                submitApplyText.setEnabled(true);
            }
        });
    }

    /**
     * Points the banner at the current picUrls list, with three seconds between slides and auto
     * play, then starts it; showMaterials calls this once the list is filled.
     */
    private void initBanner() {
        banner.setImageLoader(new MaterialImageLoader());
        banner.setBannerStyle(2);
        banner.setIndicatorGravity(7);
        banner.setImages(picUrls);
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.start();
    }

    /**
     * Title-bar fade progress in pixels, from 0 up to the 40dp threshold, written by the scroll
     * listener.
     */
    private int scrollOffset = 0;

    /**
     * Requests every material matching materialName for the stored account and office. A failed
     * request still calls showMaterials, which then shows the empty view because nothing was
     * added.
     */
    private void loadMaterials() {
        String url = Configuration.HTTP_SCMHOST + "Material/GetMaterialsByMaterialName";
        HttpClient.post(this, url, RequestParams.buildMaterialsByName(account.getAccountId(), account.getHospitalId(),
                account.getHospitalName(), office.getOfficeId(), office.getOfficeName(), account.getGroupHospitalId(),
                account.getParentHospitalId(), account.getParentHospitalName(), account.getStaffId(), account.getUserName(),
                materialName), new ResponseCallback() {
            @Override
            public void onResponseFail(String exception) {
                showMaterials();
            }

            @Override
            public void onResponseSuccess(String result) {
                handleMaterialsResponse(result);
            }
        });
    }

    /**
     * Status code 0 shows a success toast, stores the month and the current time in milliseconds
     * under month and monthTime, and closes the screen. Other codes show the server's error
     * message, and an unparsable response shows a network error toast.
     */
    private void handleApplyResponse(String result) {
        JSONObject object = DecryptionUtils.transtoObject(result);
        if (object != null) {
            JSONStatus status = JsonUtils.getStatus(object);
            if (status.getStatus_code() == 0) {
                EETOPINApplication.showToast2("操作成功");
                prefsHelper.putString("month", month);
                prefsHelper.putLong("monthTime", System.currentTimeMillis());
                finish();
            } else {
                EETOPINApplication.showToast2(status.getError_msg());
            }
        } else {
            EETOPINApplication.showToast2("网络错误！");
        }
    }

    /**
     * Appends one MaterialInfo per element of the business array to materials. Error statuses and
     * unparsable responses only show a toast, and a JSONException stops parsing at the failing
     * element while keeping what was already added. In every case showMaterials runs afterwards to
     * draw whatever the list holds.
     */
    private void handleMaterialsResponse(String result) {
        JSONObject object = DecryptionUtils.transtoObject(result);
        if (object != null) {
            JSONStatus status = JsonUtils.getStatus(object);

            if (status.getStatus_code() == 0) {
                try {
                    JSONArray bizobj_JSONArray = JsonUtils.getBIZOBJ_JSONArray(object);
                    if (bizobj_JSONArray != null && bizobj_JSONArray.length() > 0) {
                        for (int i = 0; i < bizobj_JSONArray.length(); i++) {
                            JSONObject jsonObject = bizobj_JSONArray.getJSONObject(i);
                            MaterialInfo materialInfo = new MaterialInfo(jsonObject);
                            materials.add(materialInfo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                EETOPINApplication.showToast2(status.getError_msg());
            }
        } else {
            EETOPINApplication.showToast2("网络错误！");
        }
        showMaterials();
    }

    private void showMaterials() {
        // With no materials the empty view replaces the content and nothing else is drawn, so the
        // index-0 reads below only run on a non-empty list.
        if (materials.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            return;
        } else {
            noDataView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }

        // Both bounds start at the first price and widen in the loop; for prices 8, 5 and 12 the
        // loop ends with min 5 and max 12.
        double minPrice = materials.get(0).getMaterialPrice(), maxPrice = materials.get(0).getMaterialPrice();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < materials.size(); i++) {
            MaterialInfo materialInfo = materials.get(i);
            if (materialInfo.getMaterialPrice() < minPrice) {
                minPrice = materialInfo.getMaterialPrice();
            }
            if (materialInfo.getMaterialPrice() > maxPrice) {
                maxPrice = materialInfo.getMaterialPrice();
            }
            // Collects the pictures of every material so the banner shows all of them before a
            // selection.
            List<String> materialPicUrls = materialInfo.getMaterialPicUrls();
            picUrls.addAll(materialPicUrls);
            List<MaterialInfo.MaterialDescInfosBean> materialDescInfos = materialInfo.getMaterialDescInfos();
            if (materialDescInfos != null && materialDescInfos.size() > 0) {
                for (int j = 0; j < materialDescInfos.size(); j++) {
                    String materialFunctionName = materialDescInfos.get(j).getMaterialFunctionName();
                    String materialDescName = materialDescInfos.get(j).getMaterialDescName();
                    // Worked example: with function name "Use" and description "X", the builder
                    // goes from 0 to 3 chars, so start is 0. After the line break and "X" its
                    // length is 5, so end is 4, and the span covers "Use" plus its line break,
                    // styling the name as a heading above its description.
                    spannableStringBuilder.append(materialFunctionName);
                    int start = spannableStringBuilder.length() - materialFunctionName.length();
                    spannableStringBuilder.append("\n");
                    spannableStringBuilder.append(materialDescName);
                    int end = spannableStringBuilder.length() - materialDescName.length();
                    spannableStringBuilder.append("\n");
                    // Only a non-empty function name gets the heading style; an empty one would
                    // leave just the line break inside the range.
                    if (!TextUtils.isEmpty(materialFunctionName)) {
                        spannableStringBuilder.setSpan(new TextAppearanceSpan(this, R.style.material_descname), start, end,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    // Blank lines separate entries: one between descriptions of a material here,
                    // and one between materials below.
                    if (j != materialDescInfos.size() - 1) {
                        spannableStringBuilder.append("\n");
                    }
                }
            }
            if (i != materials.size() - 1) {
                spannableStringBuilder.append("\n");
            }
        }
        detailText.setText(spannableStringBuilder);
        // Falls back to the placeholder when no material has descriptions, since the builder then
        // holds no text beyond separator line breaks.
        if (TextUtils.isEmpty(detailText.getText().toString().trim())) {
            detailText.setText("暂无商品详情");
        }
        nameText.setText(materials.get(0).getMaterialName());
        // Shows the lowest price, with the suffix added only when prices differ, marking it as a
        // starting price; equal prices show the single value alone.
        String priceString = "¥" + AppUtils.numberFormat4(minPrice);
        if (minPrice != maxPrice) {
            priceString += " 起";
        }
        SpannableStringBuilder amoutStyle = AppUtils.getAmoutStyle(this, priceString, R.style.RMBStyle16);
        priceText.setText(amoutStyle);
        // The banner starts only after picUrls has been filled above.
        initBanner();
    }

    /**
     * Redraws the screen for one selected material: reveals the parameter rows and fills them with
     * its fields and the chosen month and count, then replaces the banner images, price and
     * description with those of this material alone. The price has no range suffix because only
     * one price is shown.
     */
    private void showDetail(MaterialInfo materialInfo, String month, String count) {
        unitLayout.setVisibility(View.VISIBLE);
        supplierLayout.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.VISIBLE);
        modelLayout.setVisibility(View.VISIBLE);
        specLayout.setVisibility(View.VISIBLE);
        timeLayout.setVisibility(View.VISIBLE);
        countLayout.setVisibility(View.VISIBLE);

        unitText.setText(materialInfo.getMaterialUnit());
        supplierText.setText(materialInfo.getCompanyGeneralName());
        areaText.setText(materialInfo.getProduceArea());
        modelText.setText(materialInfo.getMaterialModel());
        specText.setText(materialInfo.getMaterialSpec());
        monthText.setText(month);
        countText.setText(count);

        // Clearing and refilling picUrls keeps the full-screen viewer in step with the images the
        // banner now shows.
        picUrls.clear();
        List<String> materialPicUrls = materialInfo.getMaterialPicUrls();
        picUrls.addAll(materialPicUrls);
        banner.update(materialPicUrls);

        String priceString = "¥" + AppUtils.numberFormat4(materialInfo.getMaterialPrice());
        SpannableStringBuilder amoutStyle = AppUtils.getAmoutStyle(this, priceString, R.style.RMBStyle16);
        priceText.setText(amoutStyle);

        // Builds the description text the same way as showMaterials, but here falls back to the
        // placeholder only when the list itself is null or empty.
        List<MaterialInfo.MaterialDescInfosBean> materialDescInfos = materialInfo.getMaterialDescInfos();

        if (materialDescInfos != null && materialDescInfos.size() > 0) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            for (int i = 0; i < materialDescInfos.size(); i++) {
                String materialFunctionName = materialDescInfos.get(i).getMaterialFunctionName();
                String materialDescName = materialDescInfos.get(i).getMaterialDescName();
                spannableStringBuilder.append(materialFunctionName);
                int start = spannableStringBuilder.length() - materialFunctionName.length();
                spannableStringBuilder.append("\n");
                spannableStringBuilder.append(materialDescName);
                int end = spannableStringBuilder.length() - materialDescName.length();
                spannableStringBuilder.append("\n");
                if (!TextUtils.isEmpty(materialFunctionName)) {
                    spannableStringBuilder.setSpan(new TextAppearanceSpan(this, R.style.material_descname), start, end,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (i != materialDescInfos.size() - 1) {
                    spannableStringBuilder.append("\n");
                }
            }
            detailText.setText(spannableStringBuilder);
        } else {
            detailText.setText("暂无商品详情");
        }
    }

    /**
     * Creates the dialog once and reuses it on later taps, passing the materials list and a
     * listener. The listener stores the selection in material, month and applyNum, which
     * submitApply later reads, and redraws the rows through showDetail.
     */
    private void showSelectDialog() {
        if (materialSelectDialog == null) {
            materialSelectDialog = new MaterialSelectDialog(this);
            materialSelectDialog.setData(materials, new MaterialSelectDialog.OnMaterialSelectListener() {
                @Override
                public void onMaterialSelected(MaterialInfo materialInfo, String month, String count) {
                    material = materialInfo;
                    MaterialDetailActivity.this.month = month;
                    applyNum = count;
                    showDetail(materialInfo, month, count);
                }
            });
        }
        materialSelectDialog.show();
    }

    /**
     * The stored user id keys both the account and office lookups; loadMaterials reads both, so it
     * has to run after they are set.
     */
    private void initData() {
        prefsHelper = SharedPrefs.getInstance(this);
        String accountId = prefsHelper.getString("userId", "");
        account = SPUtils.getSCMAccount(this, "SCM_ACCOUNT" + accountId);
        office = SPUtils.getSCMOffice(this, "SCM_OFFICE" + accountId);

        materialName = getIntent().getStringExtra("name");
        loadMaterials();
    }

    /**
     * Binds every view the other methods write to; onCreate calls it before initData so the views
     * exist when the network callbacks draw into them. The submit button and the parameters row
     * both route clicks to onClick.
     */
    private void initView() {
        unitLayout = (LinearLayout) findViewById(R.id.ll_unit);
        supplierLayout = (LinearLayout) findViewById(R.id.ll_supplier);
        addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        modelLayout = (LinearLayout) findViewById(R.id.ll_model);
        specLayout = (LinearLayout) findViewById(R.id.ll_spec);
        timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        countLayout = (LinearLayout) findViewById(R.id.ll_count);
        unitText = (TextView) findViewById(R.id.tv_unit);
        supplierText = (TextView) findViewById(R.id.tv_supplier);
        areaText = (TextView) findViewById(R.id.tv_area);
        modelText = (TextView) findViewById(R.id.tv_model);
        specText = (TextView) findViewById(R.id.tv_spec);
        monthText = (TextView) findViewById(R.id.tv_month);
        countText = (TextView) findViewById(R.id.tv_count);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);

        noDataView = (NoDataView) findViewById(R.id.nodata);
        noDataView.setEmpty(R.drawable.icon_health_empty);

        banner = (Banner) findViewById(R.id.banner);
        nameText = (TextView) findViewById(R.id.tv_name);
        priceText = (TextView) findViewById(R.id.tv_price);
        detailText = (TextView) findViewById(R.id.tv_detail);

        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        LinearLayout paramLayout = (LinearLayout) findViewById(R.id.ll_params);
        submitApplyText = (TextView) findViewById(R.id.tv_submitApply);
        submitApplyText.setOnClickListener(this);
        paramLayout.setOnClickListener(this);

        // Fades the title bar in over the first 40dp of scrolling
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Position seen by the previous callback, used with the new position to tell whether
            // the fade range was touched.
            private int lastScrollY = 0;
            // Fade threshold in pixels.
            private int h = DensityUtil.dp2px(40.0F);
            // White with its alpha byte cleared, so a computed alpha can be ORed into the top
            // byte.
            private int titleColor = ContextCompat.getColor(MaterialDetailActivity.this, R.color.white) & 0x00FFFFFF;

            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Updates run only while the previous or the new position is below h. A fling that jumps
                // from under h to past it still gets one update, clamped to h, so the bar ends
                // fully opaque. Once at h, further scrolling is ignored until the view comes back
                // below h.
                if (lastScrollY < h || scrollY < h) {
                    scrollY = Math.min(h, scrollY);
                    scrollOffset = scrollY > h ? h : scrollY;
                    // At the threshold the title text becomes fully visible and the icons switch
                    // to the drawables used over an opaque bar; below it the title stays hidden
                    // and the icons use the drawables for the see-through bar.
                    if (scrollOffset == h) {
                        titleView.setAlpha(1);
                        rightButton.setImageResource(R.drawable.material_right_menu);
                        leftButton.setImageResource(R.drawable.back_arr);
                    } else {
                        titleView.setAlpha(0);
                        int alpha = (scrollOffset * 255 / h) << 24;
                        toolbar.setBackgroundColor(alpha | titleColor);
                        leftButton.setImageResource(R.drawable.material_leftbai);
                        rightButton.setImageResource(R.drawable.material_menu);
                    }
                    // Scales the offset to 0–255 and moves it into the alpha byte: with h = 120 px
                    // (40dp at 3x density) and an offset of 60, 60 * 255 / 120 = 127, giving
                    // 0x7F000000 | 0xFFFFFF = 0x7FFFFFFF, a half-transparent white bar.
                    int alpha = (scrollOffset * 255 / h) << 24;
                    toolbar.setBackgroundColor(alpha | titleColor);
                }
                // Recorded on every callback, including ignored ones, so the next check compares
                // against the latest position.
                lastScrollY = scrollY;
            }
        });

        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Opens the full-screen viewer at the tapped index over every URL in picUrls;
                // nothing happens while the list is empty.
                if (picUrls.size() > 0) {
                    String[] address = picUrls.toArray(new String[0]);
                    Intent intent = new Intent(MaterialDetailActivity.this,
                            ImgSwitchActivity.class);
                    intent.putExtra("address_array", address);
                    intent.putExtra("address_array_pos", position);
                    intent.setAction("action_scan_big_pic");
                    MaterialDetailActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * Submitting before any material is chosen opens the dialog instead. Otherwise the button is
     * disabled before the request, so a disabled view takes no more taps until submitApply's
     * callbacks enable it again.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_submitApply:
                if (material == null) {
                    showSelectDialog();
                    return;
                }
                submitApplyText.setEnabled(false);
                submitApply();
                break;
            case R.id.ll_params:
                showSelectDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consumables_detail);
        initView();
        initData();
    }

    @Override
    protected void setupTitleView(TextView titleTextView) {
        titleView = titleTextView;
        titleView.setAlpha(0);
    }

    @Override
    protected void setupButtons(ImageView leftImageView, ImageView rightImageView) {
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        leftImageView.setImageResource(R.drawable.material_leftbai);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(R.drawable.material_menu);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    /**
     * The right button opens MaterialAlreadyApplyActivity.
     */
    @Override
    protected void onRightClick() {
        startActivity(new Intent(this, MaterialAlreadyApplyActivity.class));
    }

    /**
     * Title text shown in the bar once the fade completes.
     */
    @Override
    protected String getTitleText() {
        return "耗材详情";
    }
}

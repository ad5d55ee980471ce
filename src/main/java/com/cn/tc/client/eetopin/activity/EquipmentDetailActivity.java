/*
 * Shows one equipment item, received as a serialized MaterialInfo extra, with its fields, a
 * picture carousel and a formatted description. The toolbar starts transparent with its title
 * hidden. As the page scrolls through the first 90 dp, the toolbar fades to white; past that, the
 * title appears and the back icon changes. The apply button forwards the same MaterialInfo to the
 * application form.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.MaterialInfo;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.MaterialImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class EquipmentDetailActivity extends TitleBarActivity {

    private TextView nameView, priceView, materialCodeView, medicalNameView, registerNoView, materialModelView,
            materialSpecView, produceAreaView, materialUnitView, companyNameView, detailView;
    private NestedScrollView scrollView;

    private Banner banner;
    private LinearLayout paramsLayout;
    private TextView applyButton;

    private List<String> picUrls = new ArrayList<>();

    /**
     * Null when the extra is missing; bindMaterialInfo then returns and leaves the views unfilled.
     */
    private MaterialInfo materialInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_detail);
        initView();
        // initData must run before binding, because bindMaterialInfo reads materialInfo.
        initData();
        bindMaterialInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_apply) {
            Intent intent = new Intent(this, ApplyEquipFormActivity.class);
            intent.putExtra("materialInfo", materialInfo);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    @Override
    protected void setupTitleView(TextView centerText) {
        titleView = centerText;
        // The title starts fully transparent; the scroll listener sets its alpha to 1 once the
        // page has scrolled past the toolbar height.
        titleView.setAlpha(0f);
    }


    @Override
    protected void setupButtons(ImageView ivLeft, ImageView ivPickManager) {
        // Starts transparent so the banner shows through; the scroll listener later paints a white
        // background with a growing alpha.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        ivLeft.setImageResource(R.drawable.nav_leftbai);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "设备详情";
    }

    @Override
    protected void onRightClick() {

    }

    private void setupBanner() {
        banner.setImageLoader(new MaterialImageLoader());
        banner.setBannerStyle(2);
        banner.setIndicatorGravity(7);
        // The banner reads picUrls, which bindMaterialInfo fills just before calling this method.
        banner.setImages(picUrls);
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.start();//banner轮播开始
    }

    private void bindMaterialInfo() {

        if (materialInfo == null) {
            return;
        }

        // The price is prefixed with the yuan sign, formatted by AppUtils.numberFormat4, then
        // styled as an amount.
        String price = "¥" + AppUtils.numberFormat4(materialInfo.getMaterialPrice());
        SpannableStringBuilder amout = AppUtils.getAmoutStyle(this, price, R.style.RMBStyle16);
        priceView.setText(amout);

        nameView.setText(materialInfo.getMaterialName());
        materialCodeView.setText(materialInfo.getMaterialCode());
        medicalNameView.setText(materialInfo.getMedicalName());
        registerNoView.setText(materialInfo.getRegisterNo());
        materialModelView.setText(materialInfo.getMaterialModel());
        materialSpecView.setText(materialInfo.getMaterialSpec());
        produceAreaView.setText(materialInfo.getProduceArea());
        materialUnitView.setText(materialInfo.getMaterialUnit());
        companyNameView.setText(materialInfo.getCompanyGeneralName());

        // The list is cleared first, so binding again does not duplicate pictures.
        picUrls.clear();
        picUrls.addAll(materialInfo.getMaterialPicUrls());
        setupBanner();

        List<MaterialInfo.MaterialDescInfosBean> descInfos = materialInfo.getMaterialDescInfos();

        if (descInfos == null || descInfos.size() <= 0) {
            detailView.setText("暂无商品详情");
        } else {
            SpannableStringBuilder descStr = new SpannableStringBuilder();
            for (int i = 0; i < descInfos.size(); i++) {

                String functionName = descInfos.get(i).getMaterialFunctionName();
                if (functionName == null) {
                    functionName = "";
                }
                String descName = descInfos.get(i).getMaterialDescName();

                descStr.append(functionName);
                // Worked example on an empty builder: appending "Use" gives length 3, so start is
                // 0; after "\n" and a description "X" the length is 5, so end is 5-1=4, and the
                // span covers "Use\n".
                int start = descStr.length() - functionName.length();
                descStr.append("\n");

                descStr.append(descName);
                int end = descStr.length() - descName.length();
                descStr.append("\n");

                // Style the function name (and its line break) as a heading
                if (!TextUtils.isEmpty(functionName)) {
                    TextAppearanceSpan span = new TextAppearanceSpan(this, R.style.material_descname);
                    descStr.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                // Every entry ends with a newline, and all but the last get another, which leaves
                // a blank line between entries.
                if (i != (descInfos.size() - 1)) {
                    descStr.append("\n");
                }
            }

            detailView.setText(descStr);
        }
    }

    private void initData() {
        materialInfo = (MaterialInfo) getIntent().getSerializableExtra("materialInfo");
    }


    private void initView() {

        banner = findViewById(R.id.banner);
        nameView = findViewById(R.id.tv_name);
        priceView = findViewById(R.id.tv_price);
        materialCodeView = findViewById(R.id.tv_materialCode);
        medicalNameView = findViewById(R.id.tv_medicalName);
        registerNoView = findViewById(R.id.tv_registerNo);
        materialModelView = findViewById(R.id.tv_materialModel);
        materialSpecView = findViewById(R.id.tv_materialSpec);
        produceAreaView = findViewById(R.id.tv_produceArea);
        materialUnitView = findViewById(R.id.tv_materialUnit);
        companyNameView = findViewById(R.id.tv_companyGeneralName);
        detailView = findViewById(R.id.tv_detail);
        scrollView = findViewById(R.id.scrollview);
        paramsLayout = findViewById(R.id.ll_params);
        applyButton = findViewById(R.id.btn_apply);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            // Converted from 90 dp to pixels once, when the listener is created.
            private int toolbarHeight = DensityUtil.dp2px(90.0F);
            // The mask drops the alpha byte of white, so a computed alpha can be ORed into the top
            // byte.
            private int toolbarColor = ContextCompat.getColor(EquipmentDetailActivity.this, R.color.white) & 0xffffff;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Fade the toolbar background in while scrolling through its own height
                if (oldScrollY < toolbarHeight || scrollY < toolbarHeight) {

                    // The clamp keeps alpha at 255 or below when one scroll step jumps past the
                    // threshold; for example, with a height of 270 px and scrollY 135, alpha is
                    // 127, and the color becomes 0x7FFFFFFF.
                    scrollY = scrollY > toolbarHeight ? toolbarHeight : scrollY;
                    titleView.setAlpha(0f);
                    int alpha = (scrollY * 255 / toolbarHeight) << 24;
                    toolbar.setBackgroundColor(alpha | toolbarColor);

                    leftButton.setImageResource(R.drawable.nav_leftbai);

                } else {

                    // Reached only when both the old and the new scroll positions are at or past
                    // the toolbar height.
                    titleView.setAlpha(1f);
                    leftButton.setImageResource(R.drawable.back_arr);
                }
            }
        });

        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int pos) {
                // With no pictures a banner click does nothing; otherwise the viewer gets every
                // URL and the clicked index.
                if (picUrls.size() > 0) {
                    String[] picArray = picUrls.toArray(new String[0]);
                    Intent viewPic = new Intent(EquipmentDetailActivity.this, ImgSwitchActivity.class);
                    viewPic.putExtra("address_array", picArray);
                    viewPic.putExtra("address_array_pos", pos);
                    viewPic.setAction("action_scan_big_pic");
                    startActivity(viewPic);
                }
            }
        });

        applyButton.setOnClickListener(this);

    }
}

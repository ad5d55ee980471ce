/*
 * Shows an inpatient's doctor's orders, passed in as an OrderHospital through the launching
 * intent. initView binds the views and attaches a scroll listener that fades the initially
 * transparent toolbar in over the first 50dp of scrolling. initData then fills the patient header
 * and, when order details exist, a RecyclerView of order groups. Tapping a group toggles its
 * expanded flag, and tapping an item inside it opens a dialog with that medicine's dosage,
 * specification and skin test values.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.HospitalOrderAdapter;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.custom.SpaceItemDecoration;
import com.cn.tc.client.eetopin.entity.OrderHospital;
import com.cn.tc.client.eetopin.utils.DisplayUtil;

import java.util.List;

public class HospitalOrderActivity extends TitleBarActivity {

    private RecyclerView detailRecycler;
    private TextView nameSexAgeText;
    private TextView cardText;
    private TextView infoLabel;
    private List<OrderHospital.DetailBean> detailList;
    private TextView officeNameText;
    private TextView wardNameText;
    private TextView bedNoText;
    private TextView bedNoLabel;
    private NestedScrollView scrollContainer;
    /**
     * Scroll distance clamped to 0..maxOffset; the toolbar alpha is computed from it.
     */
    private int scrollOffset;

    /**
     * The extra key must match the one initData reads with getSerializableExtra.
     */
    public static void start(Context context, OrderHospital etopOrderHospital) {
        Intent intent = new Intent(context, HospitalOrderActivity.class);
        intent.putExtra("hospitalOrder", etopOrderHospital);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_order);
        // initView must come first because initData writes into the views it binds.
        initView();
        initData();
    }

    @Override
    protected void setupTitleView(TextView titleView) {
        super.setupTitleView(titleView);
        titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
        leftButton.setImageResource(R.drawable.nav_back_white);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    public boolean isWhite() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "住院医嘱";
    }

    @Override
    protected void onRightClick() {

    }

    private void initData() {
        OrderHospital orderHospital = (OrderHospital) getIntent().getSerializableExtra("hospitalOrder");
        if (orderHospital != null) {
            OrderHospital.BaseInfoBean baseInfoBean = orderHospital.baseInfo;
            if (baseInfoBean != null) {
                // Name, sex and age are joined with spaces into a single header line.
                nameSexAgeText.setText(baseInfoBean.name + " " + baseInfoBean.sex + " " + baseInfoBean.age+"岁");
                cardText.setText("就诊卡号" + baseInfoBean.medicalCard);
                officeNameText.setText(baseInfoBean.officeName);
                wardNameText.setText(baseInfoBean.inpatientWardName);
                // An empty bed number hides both the value and its label instead of showing a bare
                // "号".
                if (!TextUtils.isEmpty(baseInfoBean.bedNo)) {
                    bedNoText.setText(baseInfoBean.bedNo + "号");
                } else {
                    bedNoText.setVisibility(View.GONE);
                    bedNoLabel.setVisibility(View.GONE);
                }

            }
        }
        detailList = orderHospital.detail;
        //数据为空, 隐藏详情标题
        if (detailList == null || detailList.size() <= 0) {
            infoLabel.setVisibility(View.GONE);
            return;
        }
        infoLabel.setVisibility(View.VISIBLE);
        detailRecycler.setLayoutManager(new LinearLayoutManager(HospitalOrderActivity.this));
        HospitalOrderAdapter orderAdapter = new HospitalOrderAdapter(HospitalOrderActivity.this, detailList);
        //设置item分隔符
        SpaceItemDecoration divider = new SpaceItemDecoration(this, R.dimen.padding_16, false, true);
        detailRecycler.addItemDecoration(divider);
        detailRecycler.setAdapter(orderAdapter);
        orderAdapter.setItemClickListener(new HospitalOrderAdapter.OrderItemClickListener() {
            @Override
            public void onSubItemClick(int groupPos, int childPos) {
                try {
                    // Both indexes come from the adapter; any exception, such as an index outside
                    // either list, drops the dialog and shows nothing.
                    OrderHospital.DetailBean.DoctorAdviceDetailsBean doctorAdviceDetailsBean = detailList.get(groupPos).doctorAdviceDetails.get(childPos);
                    View dialogView = getLayoutInflater().inflate(R.layout.item_order_detail, null, false);
                    LinearLayout llDosageNum = (LinearLayout) dialogView.findViewById(R.id.ll_dosageNum);
                    LinearLayout llSpecification = (LinearLayout) dialogView.findViewById(R.id.ll_specification);
                    LinearLayout llSkin = (LinearLayout) dialogView.findViewById(R.id.ll_skin);
                    TextView dosageNumTv = (TextView) dialogView.findViewById(R.id.tv_dosageNum);
                    TextView specificationTv = (TextView) dialogView.findViewById(R.id.tv_specification);
                    TextView skinTv = (TextView) dialogView.findViewById(R.id.tv_skin);
                    // Each optional row is hidden when its field is empty, so the dialog shows
                    // only filled values.
                    if (!TextUtils.isEmpty(doctorAdviceDetailsBean.dosageNum)) {
                        dosageNumTv.setText(doctorAdviceDetailsBean.dosageNum);
                    } else {
                        llDosageNum.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(doctorAdviceDetailsBean.specification)) {
                        specificationTv.setText(doctorAdviceDetailsBean.specification);
                    } else {
                        llSpecification.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(doctorAdviceDetailsBean.isSkinTest)) {
                        skinTv.setText(doctorAdviceDetailsBean.isSkinTest);
                    } else {
                        llSkin.setVisibility(View.GONE);
                    }


                    new CustomDialog.AlertDialogBuilder(HospitalOrderActivity.this)
                            .setTitle(doctorAdviceDetailsBean.medicineName)
                            .setContentView(dialogView)
                            .setLayout(R.layout.layout_hostpital_dialog)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                } catch (Exception e) {
                    return;
                }


            }

            @Override
            public void onItemClick(int groupPos) {
                // Flips the group's expanded flag in the shared list and redraws only that row.
                detailList.get(groupPos).isShowMore = !detailList.get(groupPos).isShowMore;
                orderAdapter.notifyItemChanged(groupPos);
            }
        });
    }

    private void initView() {
        detailRecycler = (RecyclerView) findViewById(R.id.recyclerview);
        // Nested scrolling is off so the outer NestedScrollView scrolls the whole page, list
        // included.
        detailRecycler.setFocusable(false);
        detailRecycler.setNestedScrollingEnabled(false);
        nameSexAgeText = (TextView) findViewById(R.id.tv_name_sex_age);
        cardText = (TextView) findViewById(R.id.tv_card);
        infoLabel = (TextView) findViewById(R.id.label_info);
        officeNameText = (TextView) findViewById(R.id.tv_officeName);
        wardNameText = (TextView) findViewById(R.id.tv_inpatientWardName);
        bedNoText = (TextView) findViewById(R.id.tv_bedno);
        bedNoLabel = (TextView) findViewById(R.id.label_bedno);
        // Starts transparent; the scroll listener below raises its alpha.
        toolbar.setBackgroundColor(Color.TRANSPARENT);

        scrollContainer = (NestedScrollView) findViewById(R.id.nestedscrollview);
        scrollContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            private int lastScrollY = 0;
            // 50dp in pixels: the scroll distance over which the toolbar goes from clear to
            // opaque.
            private int maxOffset = DisplayUtil.getInstance().dip2px(50.0F);
            // The mask has zero in its top byte, so the AND clears the alpha and keeps only RGB
            // bits, leaving room to OR an alpha in later.
            private int color = ContextCompat.getColor(HospitalOrderActivity.this, R.color.white) & 0xa545e6;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The toolbar is updated only when the previous or the new position is below
                // maxOffset. Past that point, events just record the raw position.
                if (lastScrollY < maxOffset || scrollY < maxOffset) {
                    // scrollY is clamped before it is stored in lastScrollY. Once an event reaches
                    // maxOffset, lastScrollY equals maxOffset, and later events past it skip the
                    // update until one comes back below.
                    scrollY = Math.min(maxOffset, scrollY);
                    scrollOffset = scrollY > maxOffset ? maxOffset : scrollY;
                    if (scrollOffset == maxOffset) {
                        // The title becomes fully opaque together with the toolbar; nothing here
                        // lowers it again.
                        titleView.setAlpha(1);
                    }
                    // Integer math multiplies before dividing so small offsets do not truncate to
                    // 0; with maxOffset 150 px and a 75 px scroll, alpha = 255 * 75 / 150 = 127, a
                    // half-transparent toolbar.
                    int alpha = 255 * scrollOffset / maxOffset;
                    // alpha << 24 places it in the top byte, above the RGB bits kept in color.
                    toolbar.setBackgroundColor(alpha << 24 | color);
                }
                lastScrollY = scrollY;
            }
        });
    }
}

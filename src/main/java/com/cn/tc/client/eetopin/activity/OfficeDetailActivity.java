/*
 * Shows one hospital office from the triage flow and lets the user book a visit at that office: a
 * quick appointment, a same-day registration, or a slot with one of its specialists. The office,
 * branch and symptom come in as intent extras. One POST fetches the office's open flags, time
 * settings and doctor list, and refreshViews then shows or hides each booking entry. Tapping a
 * doctor opens a bottom popup with morning and afternoon rows. Choosing a row first asks the
 * server whether that doctor still has places, and only then opens the booking screen. A broadcast
 * receiver closes the page once a triage booking succeeds elsewhere.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.SpecialistOfOfficeAdapter;
import com.cn.tc.client.eetopin.entity.BranchBySymptomItem;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.OfficeBySymptomItem;
import com.cn.tc.client.eetopin.entity.RegisterTimeConfItem;
import com.cn.tc.client.eetopin.entity.RegisterTypeItem;
import com.cn.tc.client.eetopin.entity.SpecialistItem;
import com.cn.tc.client.eetopin.entity.SpecialistOfficeItem;
import com.cn.tc.client.eetopin.entity.SymptomItem;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfficeDetailActivity extends TitleBarActivity {
    /**
     * Read from intent extras in initData. loadOfficeInfo needs both officeInfo and branchInfo,
     * and they are passed on to every booking screen this page opens.
     */
    private OfficeBySymptomItem officeInfo;
    private BranchBySymptomItem branchInfo;
    private SymptomItem symptomInfo;
    private Activity activity;
    /**
     * Copied from the office-info response. Only the value 1 shows the matching entry in
     * refreshViews, and optInt gives 0 when the key is missing, which hides the entry.
     */
    private int todayRegOpenFlag;
    private int expertOpenFlag;
    private String imageUrl;
    /**
     * Server time and period limits used to grey out periods that are over. It is set only by a
     * successful response.
     */
    private RegisterTimeConfItem registerTimeConf;
    /**
     * This same list instance is handed to the adapter, so appending doctors to it and then
     * calling notifyDataSetChanged is enough to show them.
     */
    private ArrayList<SpecialistItem> specialists = new ArrayList<>();
    private ImageView officeImage;
    private TextView officeNameText;
    private TextView hospitalNameText;
    private RecyclerView specialistList;
    private SpecialistOfOfficeAdapter specialistAdapter;
    /**
     * The first element of the response's officeList. It is set whenever specialists is non-empty,
     * because the doctors only ever come from it, and checkRegisterLimit relies on that.
     */
    private SpecialistOfficeItem specialistOffice;
    /**
     * The doctor the user tapped. The popup rows and the limit check both read it, and the check
     * can change its limits.
     */
    private SpecialistItem specialistInfo;
    private PopupWindow popupWindow;
    private RelativeLayout rootLayout;
    private LinearLayout amLayout;
    private TextView amTitle;
    private TextView amStatus;
    private LinearLayout pmLayout;
    private TextView pmTitle;
    private TextView pmStatus;
    private TextView cancelButton;
    private NestedScrollView scrollView;
    private RelativeLayout quickAppointLayout;
    private RelativeLayout todayRegisterLayout;
    private CardView expertRegisterCard;

    /**
     * Listens for the triage booking-success action, registered in registerAppointReceiver, and
     * closes this page so the user does not come back to it after booking.
     */
    private BroadcastReceiver appointSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && intent.getAction().equals("ACTION_TRIAGE_APPIONT_SUCCESS")) {
                finish();
            }
        }
    };

    /**
     * initView must run before initData, because initData writes into the views and sets the
     * adapter on the list that initView configured. The receiver is registered last and is
     * unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_detail);
        activity = this;
        initView();
        initData();
        loadOfficeInfo();
        registerAppointReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(appointSuccessReceiver);
    }

    /**
     * Starts in the look for a scroll offset of zero: a transparent bar, a white back icon and a
     * white title. The scroll listener changes this later.
     */
    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
        toolbar.setBackgroundColor(0);
        this.leftButton.setImageResource(R.drawable.nav_leftbai);
        titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    protected void onLeftClick() {
        dismissPopup();
        finish();
    }

    @Override
    protected void onRightClick() {}

    /**
     * No fixed title. initData sets the title view to the branch name when a branch is present.
     */
    @Override
    protected String getTitleText() {
        return null;
    }

    /**
     * Does nothing when the popup is missing or already hidden, so every path can call it without
     * checking first.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Binds the views, sets up the doctor list and the fading title bar, and builds the popup
     * ahead of time.
     */
    private void initView() {
        rootLayout = findViewById(R.id.layout_officedetail);
        officeImage = findViewById(R.id.iv_img);
        officeNameText = findViewById(R.id.tv_office);
        hospitalNameText = findViewById(R.id.tv_hospital);
        specialistList = findViewById(R.id.rv_specialist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        specialistList.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so that only the outer NestedScrollView scrolls. That
        // keeps its offsets, which drive the title bar fade, covering the whole page.
        specialistList.setNestedScrollingEnabled(false);

        scrollView = findViewById(R.id.scrollview);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // The fade distance in pixels. It is 20 dp converted for the screen density.
            private int scrollThreshold = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(20.0F);
            // White with its alpha byte cleared, so an alpha value can be OR-ed into the top byte.
            private int whiteColor = ContextCompat.getColor(activity, R.color.white) & 0x00FFFFFF;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The fade is driven by the new offset. While it is below the threshold, alpha
                // follows it. Once it is at or past the threshold, the background is fully opaque
                // and the icon and title switch to the dark versions.
                if (scrollY < scrollThreshold) {
                    if (scrollY > scrollThreshold) {
                        scrollY = scrollThreshold;
                    }
                    // Maps the offset linearly onto 0..255. For example, with a threshold of 60
                    // px, scrollY 30 gives 255*30/60 = 127, a half-transparent white bar.
                    int alpha = 255 * scrollY / scrollThreshold;
                    int color = alpha << 24 | whiteColor;
                    toolbar.setBackgroundColor(color);
                    leftButton.setImageResource(R.drawable.nav_leftbai);
                    titleView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                } else {
                    // Alpha 0xFF together with the white RGB gives a fully opaque white bar, which
                    // the dark title and icon need in order to be read.
                    toolbar.setBackgroundColor(0xFF000000 | whiteColor);
                    titleView.setTextColor(ContextCompat.getColor(activity, R.color.color333333));
                    leftButton.setImageResource(R.drawable.back_arr);
                }
            }
        });

        quickAppointLayout = findViewById(R.id.layout_quick_appoint);
        todayRegisterLayout = findViewById(R.id.layout_today_register);
        expertRegisterCard = findViewById(R.id.layout_expert_register);

        // The activity itself is the listener. onClick tells these taps apart by view id.
        quickAppointLayout.setOnClickListener(this);
        todayRegisterLayout.setOnClickListener(this);

        initPopup();
    }

    /**
     * Builds the register popup once and reuses it for every doctor. showRegisterPopup refreshes
     * the row contents each time it opens. The morning, afternoon and cancel rows send their taps
     * to onClick.
     */
    private void initPopup() {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_register, null);
            amLayout = contentView.findViewById(R.id.layout_am);
            amTitle = contentView.findViewById(R.id.tv_am);
            amStatus = contentView.findViewById(R.id.am_status);
            pmLayout = contentView.findViewById(R.id.layout_pm);
            pmTitle = contentView.findViewById(R.id.tv_pm);
            pmStatus = contentView.findViewById(R.id.pm_status);
            cancelButton = contentView.findViewById(R.id.cancel);

            amLayout.setOnClickListener(this);
            pmLayout.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Returning true takes every touch on the popup body that no row handled. Lifting the
            // finger there closes the popup.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dismissPopup();
                    }
                    return true;
                }
            });

            // Restores the window brightness that showRegisterPopup lowered to 0.6. It runs for
            // every way the popup can close, including outside taps.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AppUtils.darkenBackgroud(OfficeDetailActivity.this, 1.0f);
                }
            });
        }
    }

    /**
     * Reads the triage selections, shows the office and hospital names, and wires up the doctor
     * adapter. The list stays empty until the office-info response fills it.
     */
    private void initData() {
        if (getIntent() != null) {
            officeInfo = (OfficeBySymptomItem) getIntent().getSerializableExtra("officeInfo");
            branchInfo = (BranchBySymptomItem) getIntent().getSerializableExtra("branchInfo");
            symptomInfo = (SymptomItem) getIntent().getSerializableExtra("symptomInfo");
        }

        if (officeInfo != null) {
            officeNameText.setText(officeInfo.getOfficeName());
        }
        if (branchInfo != null) {
            hospitalNameText.setText(branchInfo.getBranchName());
            titleView.setText(branchInfo.getBranchName());
        }

        // The adapter reports a tapped doctor as an Integer position. Any other object is ignored.
        specialistAdapter = new SpecialistOfOfficeAdapter(activity, specialists, new ItemClickCallback() {
            @Override
            public void callback(Object e) {
                if (!(e instanceof Integer)) {
                    return;
                }

                int pos = (Integer) e;
                // Positions outside the current list are dropped, so a stale position cannot open
                // the popup for a doctor that does not exist.
                if (pos >= 0 && pos < specialists.size()) {
                    specialistInfo = specialists.get(pos);
                    showRegisterPopup();
                }
            }
        });
        specialistList.setAdapter(specialistAdapter);
    }

    /**
     * Without both office and branch there is nothing to query. The request is skipped and the
     * booking entries keep the visibility from the layout.
     */
    private void loadOfficeInfo() {
        if (officeInfo == null || branchInfo == null) {
            return;
        }

        // A loading indicator is shown here and hidden again on every path: request failure, an
        // unreadable reply, a success status or an error status.
        EETOPINApplication.getInstance().showLoadingOptions(activity, true, false);
        HttpClient.postWithoutContext(Configuration.HTTP_HOST + "Triage/GetOfficeInfo",
                RequestParams.getOfficeInfo(officeInfo.getOfficeId(), officeInfo.getHospitalId(), officeInfo.getSubhospitalId(), branchInfo.getBranchId()),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String json) {
                        onOfficeInfoResponse(json);
                    }

                    @Override
                    public void onResponseFail(String json) {
                        EETOPINApplication.getInstance().showLoadingOptions(activity, false, false);
                    }
                });
    }

    /**
     * Decodes the reply. On status 0 it stores the flags and time settings, takes the first
     * office's doctors and image, and refreshes the views. Any other outcome shows a toast.
     */
    private void onOfficeInfoResponse(String json) {
        JSONObject object = DecryptionUtils.transtoObject(json);
        if (object == null) {
            EETOPINApplication.getInstance().showLoadingOptions(activity, false, false);
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            EETOPINApplication.getInstance().showLoadingOptions(activity, false, false);
            JSONObject innerObject = JsonUtils.getBIZOBJ_JSONObject(object);
            todayRegOpenFlag = innerObject.optInt("todayRegOpenFlag");
            expertOpenFlag = innerObject.optInt("expertOpenFlag");
            // After a successful response this is always a new object, so the null checks in the
            // period updates only matter before any data has arrived.
            registerTimeConf = new RegisterTimeConfItem(innerObject.optJSONObject("registerTimeConf"));
            JSONArray officeList = innerObject.optJSONArray("officeList");
            if (officeList != null && officeList.length() > 0) {
                // Only the first office in the list is used. Doctors are appended, not replaced,
                // so running this handler twice would list each doctor twice.
                specialistOffice = new SpecialistOfficeItem(officeList.optJSONObject(0));
                specialists.addAll(specialistOffice.getDoctorArr());

                imageUrl = specialistOffice.getImg();
            }
            refreshViews();
        } else {
            EETOPINApplication.getInstance().showLoadingOptions(activity, false, false);
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Decides visibility from the response data. The same-day entry depends only on its flag,
     * while the expert card also needs at least one doctor.
     */
    private void refreshViews() {
        ImageLoader2.getInstance().displayImage(imageUrl, officeImage);

        if (todayRegOpenFlag == 1) {
            todayRegisterLayout.setVisibility(View.VISIBLE);
        } else {
            todayRegisterLayout.setVisibility(View.GONE);
        }

        // For example, expertOpenFlag 1 with an empty doctor list still hides the card. That also
        // keeps the popup, and so checkRegisterLimit, out of reach while specialistOffice is
        // unset.
        if (expertOpenFlag == 1 && specialists.size() > 0) {
            expertRegisterCard.setVisibility(View.VISIBLE);
            specialistAdapter.notifyDataSetChanged();
        } else {
            expertRegisterCard.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the general appointment screen. Unlike openTodayRegister, it also passes the symptom,
     * and both mark that the flow came from triage.
     */
    private void openQuickAppoint() {
        Intent intent = new Intent(activity, CJAppointmentActivity.class);
        intent.putExtra("chosenBranch", branchInfo);
        intent.putExtra("chosenOffice", officeInfo);
        intent.putExtra("chosenSymptom", symptomInfo);
        intent.putExtra("fromTriage", true);
        startActivity(intent);
    }

    private void openTodayRegister() {
        Intent intent = new Intent(activity, InitialRegisterActivity.class);
        intent.putExtra("chosenBranch", branchInfo);
        intent.putExtra("chosenOffice", officeInfo);
        intent.putExtra("fromTriage", true);
        startActivity(intent);
    }

    /**
     * Rebuilds both rows from specialistInfo each time the popup opens, so a limit marked full by
     * an earlier check shows up on the next opening.
     */
    private void showRegisterPopup() {
        updateAmState();
        updatePmState();
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        AppUtils.darkenBackgroud(OfficeDetailActivity.this, 0.6f);
    }

    /**
     * Sets up the morning row from the doctor's first morning type only. With no type it shows the
     * resting label. With limit "0" it shows the full label. Once the server time is past the
     * midday boundary it shows the price but is greyed out. Otherwise the row is enabled and shows
     * the price.
     */
    private void updateAmState() {
        RegisterTypeItem item = null;
        if (specialistInfo.getTypesAM() != null && specialistInfo.getTypesAM().size() > 0) {
            item = specialistInfo.getTypesAM().get(0);
        }

        if (item == null) {
            amLayout.setEnabled(false);
            amTitle.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC));
            amStatus.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC));
            amStatus.setText(String.format(getResources().getString(R.string.doctorStatus), "医生休息"));
        } else{
            if (item.getLimit().equals("0")) {
                amLayout.setEnabled(false);
                amTitle.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC));
                amStatus.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC));
                amStatus.setText(String.format(getResources().getString(R.string.doctorStatus), "已满号"));
            } else {
                // For example, serverTime 1300 against middle 1200 makes this true: the morning
                // has passed, so the row is disabled even though places remain.
                if (registerTimeConf != null && registerTimeConf.getServerTime() > registerTimeConf.getMiddle()) {
                    amLayout.setEnabled(false);
                    amTitle.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC));
                    amStatus.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC));
                    amStatus.setText(String.format(getResources().getString(R.string.doctorStatus), "¥" + item.getPrice()));
                } else {
                    amLayout.setEnabled(true);
                    amTitle.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                    amStatus.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
                    amStatus.setText(String.format(getResources().getString(R.string.doctorStatus), "¥" + item.getPrice()));
                }
            }
        }
    }

    /**
     * The same rules as updateAmState, applied to the first afternoon type, with the end-of-day
     * boundary in place of midday.
     */
    private void updatePmState() {
        RegisterTypeItem item = null;
        if (specialistInfo.getTypesPM() != null && specialistInfo.getTypesPM().size() > 0) {
            item = specialistInfo.getTypesPM().get(0);
        }

        if (item == null) {
            pmLayout.setEnabled(false);
            pmTitle.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC));
            pmStatus.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC));
            pmStatus.setText(String.format(getResources().getString(R.string.doctorStatus), "医生休息"));
        } else{
            if (item.getLimit().equals("0")) {
                pmLayout.setEnabled(false);
                pmTitle.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC));
                pmStatus.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC));
                pmStatus.setText(String.format(getResources().getString(R.string.doctorStatus), "已满号"));
            } else {
                // After the end boundary the afternoon row is disabled but still shows the price,
                // just as the morning row does after midday.
                if (registerTimeConf != null && registerTimeConf.getServerTime() > registerTimeConf.getEnd()) {
                    pmLayout.setEnabled(false);
                    pmTitle.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC));
                    pmStatus.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC));
                    pmStatus.setText(String.format(getResources().getString(R.string.doctorStatus), "¥" + item.getPrice()));
                } else {
                    pmLayout.setEnabled(true);
                    pmTitle.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                    pmStatus.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
                    pmStatus.setText(String.format(getResources().getString(R.string.doctorStatus), "¥" + item.getPrice()));
                }
            }
        }
    }

    /**
     * Listens only for the action string the receiver checks. The two must stay spelled exactly
     * the same.
     */
    private void registerAppointReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_TRIAGE_APPIONT_SUCCESS");
        // The permission argument makes the system deliver this action only from senders that hold
        // that app permission.
        registerReceiver(appointSuccessReceiver, intentFilter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    /**
     * Asks the server whether the chosen doctor can still be booked for the period: "0" for
     * morning, "1" for afternoon. Status 0 opens the specialist booking screen. Status 1 marks the
     * period full and shows the server message. Any other status only shows the message.
     */
    private void checkRegisterLimit(String period) {
        HttpClient.post(this,
                Configuration.HTTP_HOST + "RegisterCharge/CheckDoctorRegisterLimit",
                RequestParams.checkDoctorRegisterLimit(specialistOffice.getHospitalId(), specialistOffice.getSubHospitalId(),
                        specialistInfo.getOfficeId(), specialistInfo.getDoctorId(), period),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String json) {
                        JSONObject object = DecryptionUtils.transtoObject(json);
                        if (object == null) {
                            EETOPINApplication.showToast2("网络错误！");
                            return;
                        }

                        JSONStatus status = JsonUtils.getStatus(object);
                        // Status 0 means a place is available, so the booking screen gets the
                        // branch, the office and the chosen doctor.
                        if (status.getStatus_code() == 0) {
                            Intent intent = new Intent(activity, SpecialistRegisterActivity.class);
                            // The booking screen takes a BranchItem, so one is built here from the
                            // triage branch's id, name and start and end times.
                            intent.putExtra("chosenBranch", new BranchItem(branchInfo.getBranchId(),
                                    branchInfo.getBranchName(), branchInfo.getStartTime(), branchInfo.getEndTime()));
                            intent.putExtra("chosenOffice", specialistOffice);
                            intent.putExtra("chosenSpecialist", specialistInfo);
                            intent.putExtra("fromTriage", true);
                            startActivity(intent);
                        } else if (status.getStatus_code() == 1) {
                            // The chosen period is full: mark it so the popup shows it as unavailable
                            if (period.equals("0")) {
                                ArrayList<RegisterTypeItem> typesMorning = specialistInfo.getTypesAM();
                                if (typesMorning != null && typesMorning.size() > 0) {
                                    typesMorning.get(0).setLimit("0");
                                }

                            } else if (period.equals("1")) {
                                ArrayList<RegisterTypeItem> typesNoon = specialistInfo.getTypesPM();
                                if (typesNoon != null && typesNoon.size() > 0) {
                                    typesNoon.get(0).setLimit("0");
                                }
                            }

                            // Shown after the period has been marked full, so the user sees the
                            // reason and the popup greys that row out the next time it opens.
                            EETOPINApplication.showToast2(status.getError_msg());
                        } else {
                            EETOPINApplication.showToast2(status.getError_msg());
                        }
                    }

                    // A transport failure does nothing: there is no toast, and the popup is
                    // already closed.
                    @Override
                    public void onResponseFail(String json) {

                    }
                });
    }

    /**
     * super.onClick runs first so the title bar buttons keep working. After that, the view id
     * chooses a booking path or a popup action.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_quick_appoint:
                openQuickAppoint();
                break;

            case R.id.layout_today_register:
                openTodayRegister();
                break;

            case R.id.layout_am:
                dismissPopup();
                // The status is set on the doctor before the check (1 for morning, 2 for
                // afternoon), so it stays changed even when the server turns the period down.
                specialistInfo.setStatus(1);
                checkRegisterLimit("0");
                break;

            case R.id.layout_pm:
                dismissPopup();
                specialistInfo.setStatus(2);
                checkRegisterLimit("1");
                break;

            case R.id.cancel:
                dismissPopup();
                break;
        }
    }
}

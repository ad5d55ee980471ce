/*
 * Shows the signed-in user's profile fields, read from a preferences store, and lets the user
 * change avatar, sex and birthday, while name and nickname edits are passed to other screens. Each
 * edit follows one path: a menu or wheel picker gathers the choice, a PostRequest sends it through
 * EditPersonalInfoApi, and the success callback writes the value back to the shared PrefManager
 * and the matching TextView. The avatar takes longer: a camera or gallery image is cropped through
 * the shared PhotoCropHelper, uploaded with UploadFileApi, and the returned path is then
 * submitted. initData must set mPrefManager before loadUserInfo or onResume read it, and the
 * birthday picker is built once on first open and then reused.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.EditPersonalInfoApi;
import com.cn.tc.client.eetopin.http.api.UploadFileApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.PrefManager;
import com.cn.tc.client.eetopin.ui.activity.common.ImageSelectActivity;
import com.cn.tc.client.eetopin.ui.dialog.common.MenuDialog;
import com.cn.tc.client.eetopin.utils.PhotoCropHelper;
import com.cn.tc.client.eetopin.utils.PhotographPermissionCallback;
import com.contrarywind.view.WheelView;
import com.hjq.http.listener.HttpCallbackProxy;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import listener.WheelChangeListener;

import menu.SingleChoiceListener;

import permission.PermissionRequest;

import permission.PermissionRegistry;

import app.permission.PermissionDeniedHandler;
import app.permission.RationaleDisplay;

import picker.TimePickerController;
import picker.TimePickerDialog;
import picker.TimeSelectCallback;

import range.IntRangeList;

import pickerconfig.PickerConfig;

import app.resources.AnimIds;
import app.resources.ResourceIds;
import pickerres.LayoutIds;
import app.resources.StringResources;

import app.request.PostRequest;

import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import wheel.WheelItemChangeListener;

/**
 * 账号设置页
 */
public final class AccountSettingActivity extends AppActivity {

    // 头像选择辅助类
    private PhotoCropHelper mAvatarHelper;

    /**
     * Filled by loadUserInfo from the stored URL and, after a camera crop, straight from the
     * cropped file before the upload starts; both loads crop the image to a circle.
     */
    ImageView mHeadImageView;
    private TextView mUserNameView;
    private TextView mNicknameView;
    private TextView mAccountView;
    /**
     * Shows sex_man when mSex is "1" and sex_woman for any other value, including the default "0".
     */
    private TextView mSexView;
    private TextView mBirthdayView;

    /**
     * Serves as the intent extra key in start and as the preferences key that initData reads mId
     * from; mId is taken from preferences, not from the intent.
     */
    private static final String INTENT_KEY_IN_ID = "id";

    /**
     * Read once in initData; it falls back to "-1" when no id is stored.
     */
    private String mId;
    /**
     * Holds the stored code "1" or "0". showSexChooseDialog overwrites it before the request is
     * sent, while preferences and the label change only in the success callback of submitSex.
     */
    private String mSex;

    /**
     * Positions matter: position 0 (take photo) leads to the camera path and position 1 (pick from
     * album) leads to the gallery path in requestPermission.
     */
    private String[] photoChooseData = {"拍照", "从相册选择"};
    /**
     * Position 0 (male) is stored as "1" and position 1 (female) as "0"; the mapping is in
     * showSexChooseDialog.
     */
    private String[] sexData = {"男", "女"};

    /**
     * Null until the first showBirthdayPicker call builds it. Later calls reuse the same dialog,
     * so the wheels are not reset to today's date on later opens.
     */
    private TimePickerDialog mTimePickerView;

    /**
     * Opened in initData under the name "secure_user_prefs"; every read and write of profile
     * fields in this class goes through it.
     */
    private PrefManager mPrefManager;

    @Override
    public int getLayoutId() {
        return LayoutRes.account_setting_activity;
    }


    @Override
    public void initView() {
        // loadUserInfo and onResume write into these views, so the views must be bound here before
        // either runs.
        mHeadImageView = findViewById(ResourceIds.account_setting_headimage);
        mUserNameView = findViewById(ResourceIds.account_setting_name);
        mNicknameView = findViewById(ResourceIds.account_setting_nickname);
        mAccountView = findViewById(ResourceIds.account_setting_account);
        mSexView = findViewById(ResourceIds.account_setting_sex);
        mBirthdayView = findViewById(ResourceIds.tv_birthday);

        // Registers the six rows whose ids onClick dispatches on; a row left out here would never
        // reach onClick.
        setOnClickListener(ResourceIds.headimage_setting_layout, ResourceIds.name_setting_layout,
                ResourceIds.nickname_setting_layout, ResourceIds.sex_setting_layout,
                ResourceIds.birthday_setting_layout, ResourceIds.code_setting_layout);
    }

    @Override
    public void initData() {
        // Preferences are opened before anything reads them, because loadUserInfo below and
        // onResume both dereference mPrefManager.
        mPrefManager = PrefManager.getInstance(this, "secure_user_prefs");
        mId = mPrefManager.preferences.getString(INTENT_KEY_IN_ID, "-1");

        // A single helper serves the activity: the camera path sets a new callback on it each
        // time, and the gallery path also crops through it.
        mAvatarHelper = new PhotoCropHelper(this);

        //设置之前先获取本地存储的头像地址
        loadUserInfo();
    }

    /**
     * Repaints every profile field from preferences, so it can be called again after a stored
     * value changes, as submitAvatar does. Missing keys become empty text, and a missing sex key
     * defaults to "0", which shows as sex_woman.
     */
    private void loadUserInfo() {
        String userName = mPrefManager.preferences.getString("USER_NAME", "");
        String nickname = mPrefManager.preferences.getString("nickname", "");
        String account = mPrefManager.preferences.getString("USER_ACCOUNT", "");
        mSex = mPrefManager.preferences.getString("sex", "0");
        String headPortraitAddress = mPrefManager.preferences.getString("avatar_url", "");
        String birthday = mPrefManager.preferences.getString("birthday", "");

        mUserNameView.setText(userName);
        mNicknameView.setText(nickname);
        mAccountView.setText(account);
        mBirthdayView.setText(birthday);
        if ("1".equals(mSex)) {
            mSexView.setText(StringResources.sex_man);
        } else {
            mSexView.setText(StringResources.sex_woman);
        }
        //设置头像
        Glide.with(this)
                .load(headPortraitAddress)
                .transform(new CircleCrop())
                .placeholder(DrawableIds.def_face_square)
                .error(DrawableIds.def_face_square)
                .into(mHeadImageView);
    }

    /**
     * Dispatches on the clicked row's id. The business-card row only shows a toast, and an id not
     * listed here falls through with no effect.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.headimage_setting_layout) {
            showPhotoDialog();
        } else if (v.getId() == ResourceIds.name_setting_layout) {
            ModifyUserNameActivity.start(this);
        } else if (v.getId() == ResourceIds.nickname_setting_layout) {
            ModifyNickNameActivity.start(this);
        } else if (v.getId() == ResourceIds.sex_setting_layout) {
            showSexChooseDialog();
        } else if (v.getId() == ResourceIds.birthday_setting_layout) {
            showBirthdayPicker();
        } else if (v.getId() == ResourceIds.code_setting_layout) {
            toast("名片码功能开发中");
        }

    }

    /**
     * 显示拍照对话框
     */
    private void showPhotoDialog() {
        // The selected position goes unchanged to requestPermission, which treats 0 as camera and
        // 1 as gallery; cancelling only shows a toast.
        MenuDialog.Builder builder = new MenuDialog.Builder(this);
        // 数据源
        builder.adapter.setData(Arrays.asList(photoChooseData));
        builder.listener = new SingleChoiceListener<String>() {
            @Override
            public void onSelected(int position, String data) {
                // 申请权限
                requestPermission(position);
            }

            @Override
            public void onCancel() {
                toast("取消了");
            }
        };
        builder.show();
    }

    /**
     * Camera permission is requested first for both menu choices. If any permission is denied, the
     * callback returns without opening the camera and shows no message; the gallery still opens.
     */
    private void requestPermission(int index) {
        // This first request asks for camera permission whichever option was picked.
        PermissionRequest permissionRequest = new PermissionRequest(this);
        permissionRequest.addPermission(PermissionRegistry.camera());
        permissionRequest.deniedHandler = new PermissionDeniedHandler();
        permissionRequest.rationaleDisplay = new RationaleDisplay();
        permissionRequest.request((permissions, deniedPermissions) -> {
            // 通过是否存在拒绝的权限来判断有没有权限
            boolean hasPermission = deniedPermissions.isEmpty();
            // Only the camera choice stops on denial. The gallery choice carries on even when
            // camera was refused: index 1 with camera denied still opens the image picker.
            if (!hasPermission && index == 0) {
                return;
            }
            if (index == 0) {
                // The callback is replaced on every camera run, so only the latest run's handlers
                // react to the crop result.
                PhotoCropHelper avatarHelper = mAvatarHelper;
                avatarHelper.callback = new PhotoCropHelper.CropCallback() {
                    @Override
                    public void onSuccess(File file) {
                        // The cropped file is shown at once, before the upload. If the upload or
                        // the submit later fails, this preview stays while preferences keep the
                        // old URL.
                        AccountSettingActivity activity = AccountSettingActivity.this;
                        Glide.with(activity).asDrawable()
                                .load(file)
                                .transform(new CircleCrop())
                                .placeholder(DrawableIds.def_face_square)
                                .error(DrawableIds.def_face_square)
                                .into(activity.mHeadImageView);
                        //上传文件
                        activity.makeUploadFile(file);
                    }

                    @Override
                    public void onCancel() {
                        toast("已取消");
                    }

                    @Override
                    public void onError(String message) {
                        toast(message);
                    }
                };
                // This is a second request, on the camera path only: camera again, plus legacy
                // storage only below Android 11 (VERSION_CODES.R, API 30). On R and above the list
                // holds camera alone.
                ArrayList photoPermissions = new ArrayList<>();
                photoPermissions.add(PermissionRegistry.camera());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    photoPermissions.add(PermissionRegistry.legacyStorage());
                }
                AccountSettingActivity helperActivity = avatarHelper.activity;
                PermissionRequest photoRequest = new PermissionRequest(helperActivity);
                photoRequest.addPermissions(photoPermissions);
                photoRequest.deniedHandler = new PermissionDeniedHandler();
                photoRequest.rationaleDisplay = new RationaleDisplay();
                photoRequest.checkMode = Boolean.FALSE;
                // The permission result goes to PhotographPermissionCallback together with 0; that
                // callback holds the helper whose CropCallback was set just above.
                photoRequest.request(new PhotographPermissionCallback(avatarHelper, 0));
            } else if (index == 1) {
                ImageSelectActivity.start(this,
                        new ImageSelectActivity.ImageSelectCallback() {
                            @Override
                            public void onSuccess(ArrayList<String> data) {
                                // An empty selection returns silently. Otherwise only the first
                                // path is used, even if several were picked.
                                if (data.isEmpty()) {
                                    return;
                                }
                                String path = data.get(0);
                                AccountSettingActivity activity = AccountSettingActivity.this;
                                Uri sourceUri;
                                // Picker results that are already content URIs are parsed as they
                                // are; plain file paths are wrapped in a FileProvider URI so the
                                // crop step always gets a content URI.
                                if (path.startsWith("content://")) {
                                    sourceUri = Uri.parse(path);
                                } else {
                                    File file = new File(path);
                                    // The authority is the package name plus ".provider".
                                    // FileProvider.getUriForFile throws if no provider with that
                                    // authority is declared or if the file lies outside its
                                    // configured paths.
                                    String authority = activity.getPackageName() + ".provider";
                                    sourceUri = FileProvider.getUriForFile(activity, authority, file);
                                }
                                // The gallery crop result goes to AvatarSelectCallback, not to the
                                // CropCallback set on the camera path.
                                activity.mAvatarHelper.cropImage(sourceUri, new AvatarSelectCallback(activity));
                            }

                            @Override
                            public void onCancel() {
                                toast("取消了");
                            }
                        });
            }
        });
    }

    /**
     * 上传文件
     */
    final void makeUploadFile(File file){
        // Uploads into the API's default directory. When the response carries data, it chains into
        // submitAvatar with the server path; a null data body only shows a toast, and no failure
        // handler is overridden here.
        PostRequest postRequest = new PostRequest(this);

        UploadFileApi uploadFileApi = new UploadFileApi();
        uploadFileApi.setDefaultDirectory();
        uploadFileApi.setFile(file);
        postRequest.setHandler(uploadFileApi);
        postRequest.addListener(new HttpCallbackProxy<HttpData<UploadFileApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<UploadFileApi.Bean> data) {
                if (data.getData() != null){
                    submitAvatar(data.getData().getPath());
                }else {
                    toast("文件上传失败");
                }
            }
        });

    }
    /**
     * Sends the uploaded path as the new avatar with nameFlag "0", the flag every edit in this
     * class sends. On success it stores the URL the server returns rather than the path sent, then
     * reruns loadUserInfo so the head image reloads from that URL and replaces the local preview.
     */
    private void submitAvatar(String filePath){
        PostRequest postRequest = new PostRequest(this);
        EditPersonalInfoApi editPersonalInfoApi = new EditPersonalInfoApi();
        editPersonalInfoApi.setAvatarUrl(filePath);
        editPersonalInfoApi.setNameFlag("0");
        postRequest.setHandler(editPersonalInfoApi);
        postRequest.addListener(new HttpCallbackProxy<HttpData<EditPersonalInfoApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<EditPersonalInfoApi.Bean> data) {
                if (data.getData() != null){
                    mPrefManager.putString("avatar_url", data.getData().getAvatarUrl());
                    loadUserInfo();
                }
            }
        });
    }

    /**
     * On first call, builds the wheel date picker by hand and then shows it. The build sets up the
     * dialog shell, the six wheels with their ranges and today's date, the listeners, labels and
     * styling, and caches the result in mTimePickerView.
     */
    private void showBirthdayPicker() {
        if (mTimePickerView == null) {
            TimeSelectCallback selectCallback = new TimeSelectCallback() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // mTimePickerView is still null when this callback is created, but the
                    // callback runs only after show, and by then the field has been assigned at
                    // the end of the build.
                    mTimePickerView.dismiss();
                    // The date is saved as yyyy-MM-dd, so the hour, minute and second wheels play
                    // no part in the stored value.
                    String time = formatDate(date);
                    submitBirthday(time);
                }
            };
            PickerConfig config = new PickerConfig(2);
            config.context = this;
            config.timeSelectListener = selectCallback;
            // Submit and cancel colours are stored in config; the buttons read them back from
            // pickerDialog.config further down.
            config.submitColor = Color.rgb(165, 69, 230);
            config.cancelColor = Color.rgb(102, 102, 102);
            config.submitCancelTextSize = 14;
            config.contentTextSize = 20;
            // -1 as an ARGB int is opaque white; it later paints the top bar.
            config.titleBgColor = -1;
            String titleText = "";
            // Empty labels are not null, so the label block below uses them instead of the
            // pickerview_year and similar string resources, and the wheels show bare numbers.
            config.labelYear = "";
            config.labelMonth = "";
            config.labelDay = "";
            config.labelHours = "";
            config.labelMinutes = "";
            config.labelSeconds = "";
            AppActivity pickerActivity = config.context;
            TimePickerDialog pickerDialog = new TimePickerDialog(pickerActivity);
            pickerDialog.config = config;
            Context pickerContext = config.context;
            Dialog dialog = pickerDialog.dialog;
            // The dialog may be null at this point, so it is made cancellable only when it exists.
            if (dialog != null) {
                dialog.setCancelable(true);
            }
            pickerDialog.initViews();
            pickerDialog.inAnim = AnimationUtils.loadAnimation(pickerActivity, AnimIds.pickerview_slide_in_bottom);
            pickerDialog.outAnim = AnimationUtils.loadAnimation(pickerActivity, AnimIds.pickerview_slide_out_bottom);
            // The time layout is inflated into the dialog's content container, and every view
            // lookup that follows searches inside that container.
            LayoutInflater.from(pickerContext).inflate(LayoutIds.pickerview_time, pickerDialog.contentContainer);
            int titleId = ResourceIds.tvTitle;
            TextView titleView = (TextView) pickerDialog.contentContainer.findViewById(titleId);
            int topBarId = ResourceIds.rv_topbar;
            View topBar = (RelativeLayout) pickerDialog.contentContainer.findViewById(topBarId);
            int submitId = ResourceIds.btnSubmit;
            Button submitButton = (Button) pickerDialog.contentContainer.findViewById(submitId);
            int cancelId = ResourceIds.btnCancel;
            Button cancelButton = (Button) pickerDialog.contentContainer.findViewById(cancelId);
            // Both buttons share the dialog as their click listener; the tags are what tell the
            // two apart.
            submitButton.setTag("submit");
            cancelButton.setTag("cancel");
            submitButton.setOnClickListener(pickerDialog);
            cancelButton.setOnClickListener(pickerDialog);
            String submitText;
            // The checked value is null, so the resource text is chosen here and for cancel below,
            // and titleText stays empty.
            if (TextUtils.isEmpty(null)) {
                submitText = pickerContext.getResources().getString(StringResources.pickerview_submit);
            } else {
                submitText = null;
            }
            submitButton.setText(submitText);
            String cancelText;
            if (TextUtils.isEmpty(null)) {
                cancelText = pickerContext.getResources().getString(StringResources.pickerview_cancel);
            } else {
                cancelText = null;
            }
            cancelButton.setText(cancelText);
            if (!TextUtils.isEmpty(null)) {
                titleText = null;
            }
            titleView.setText(titleText);
            submitButton.setTextColor(pickerDialog.config.submitColor);
            cancelButton.setTextColor(pickerDialog.config.cancelColor);
            titleView.setTextColor(-16777216);
            topBar.setBackgroundColor(pickerDialog.config.titleBgColor);
            submitButton.setTextSize(pickerDialog.config.submitCancelTextSize);
            cancelButton.setTextSize(pickerDialog.config.submitCancelTextSize);
            titleView.setTextSize(18);
            int timePickerId = ResourceIds.timepicker;
            LinearLayout timePickerLayout = (LinearLayout) pickerDialog.contentContainer.findViewById(timePickerId);
            timePickerLayout.setBackgroundColor(-1);
            PickerConfig pickerConfig = pickerDialog.config;
            boolean[] type = pickerConfig.type;
            int textSize = pickerConfig.contentTextSize;
            TimePickerController controller = new TimePickerController();
            // The controller limits the year wheel to 1900 through 2100 and gives months and days
            // their full ranges; the month and day branches below compare against these bounds.
            controller.startYear = 1900;
            controller.endYear = 2100;
            controller.startMonth = 1;
            controller.endMonth = 12;
            controller.startDay = 1;
            controller.endDay = 31;
            controller.view = timePickerLayout;
            controller.type = type;
            controller.textSize = textSize;
            pickerDialog.timeController = controller;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Today's date seeds every wheel. Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR,
            // MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and SECOND. MONTH is zero-based, so March
            // reads as 2.
            int year = calendar.get(1);
            int month = calendar.get(2);
            int day = calendar.get(5);
            int hour = calendar.get(11);
            int minute = calendar.get(12);
            int second = calendar.get(13);
            TimePickerController wheelTime = pickerDialog.timeController;
            View timeView = wheelTime.view;
            boolean[] visibleTypes = wheelTime.type;
            // These lists hold the 31-day and 30-day months as strings and are matched against
            // String.valueOf of the one-based month. February is the only month in neither list,
            // so it falls through to the leap-year test.
            String[] bigMonthNames = {"1", "3", "5", "7", "8", "10", "12"};
            String[] littleMonthNames = {"4", "6", "9", "11"};
            List bigMonths = Arrays.asList(bigMonthNames);
            List littleMonths = Arrays.asList(littleMonthNames);
            wheelTime.currentYear = year;
            WheelView yearWheel = wheelTime.yearWheel = (WheelView) timeView.findViewById(ResourceIds.year);
            int startYear = wheelTime.startYear;
            int endYear = wheelTime.endYear;
            // The year index is the offset from startYear: for 2024 that is 2024 - 1900 = 124.
            yearWheel.setAdapter(new IntRangeList(startYear, endYear));
            wheelTime.yearWheel.setCurrentItem(year - wheelTime.startYear);
            wheelTime.yearWheel.mGravity = 17;
            WheelView monthWheel = (WheelView) timeView.findViewById(ResourceIds.month);
            wheelTime.monthWheel = monthWheel;
            int firstYear = wheelTime.startYear;
            int lastYear = wheelTime.endYear;
            // With the span 1900 to 2100 and today's year strictly inside it, the last branch
            // applies: items 1..12 with the zero-based month as index, so March gives index 2,
            // which holds 3. The other branches shift the index by startMonth or clip the range
            // when the span is a single year or today falls in the first or last year.
            if (firstYear == lastYear) {
                int startMonth = wheelTime.startMonth;
                int endMonth = wheelTime.endMonth;
                monthWheel.setAdapter(new IntRangeList(startMonth, endMonth));
                wheelTime.monthWheel.setCurrentItem(month + 1 - wheelTime.startMonth);
            } else if (year == firstYear) {
                int startMonth = wheelTime.startMonth;
                monthWheel.setAdapter(new IntRangeList(startMonth, 12));
                wheelTime.monthWheel.setCurrentItem(month + 1 - wheelTime.startMonth);
            } else if (year == lastYear) {
                int endMonth = wheelTime.endMonth;
                monthWheel.setAdapter(new IntRangeList(1, endMonth));
                wheelTime.monthWheel.setCurrentItem(month);
            } else {
                monthWheel.setAdapter(new IntRangeList(1, 12));
                wheelTime.monthWheel.setCurrentItem(month);
            }
            wheelTime.monthWheel.mGravity = 17;
            wheelTime.dayWheel = (WheelView) timeView.findViewById(ResourceIds.day);
            int dayStartYear = wheelTime.startYear;
            int dayEndYear = wheelTime.endYear;
            // The day range depends on the one-based month and, for February, on the leap-year
            // rule, and end days are clipped to the month's length. With the 1900 to 2100 span and
            // today inside it, only the final else branch runs.
            if (dayStartYear == dayEndYear && wheelTime.startMonth == wheelTime.endMonth) {
                month++;
                if (bigMonths.contains(String.valueOf(month))) {
                    if (wheelTime.endDay > 31) {
                        wheelTime.endDay = 31;
                    }
                    WheelView dayWheelView = wheelTime.dayWheel;
                    int startDay = wheelTime.startDay;
                    int endDay = wheelTime.endDay;
                    dayWheelView.setAdapter(new IntRangeList(startDay, endDay));
                } else if (littleMonths.contains(String.valueOf(month))) {
                    if (wheelTime.endDay > 30) {
                        wheelTime.endDay = 30;
                    }
                    WheelView dayWheelView = wheelTime.dayWheel;
                    int startDay = wheelTime.startDay;
                    int endDay = wheelTime.endDay;
                    dayWheelView.setAdapter(new IntRangeList(startDay, endDay));
                } else if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    if (wheelTime.endDay > 29) {
                        wheelTime.endDay = 29;
                    }
                    WheelView dayWheelView = wheelTime.dayWheel;
                    int startDay = wheelTime.startDay;
                    int endDay = wheelTime.endDay;
                    dayWheelView.setAdapter(new IntRangeList(startDay, endDay));
                } else {
                    if (wheelTime.endDay > 28) {
                        wheelTime.endDay = 28;
                    }
                    WheelView dayWheelView = wheelTime.dayWheel;
                    int startDay = wheelTime.startDay;
                    int endDay = wheelTime.endDay;
                    dayWheelView.setAdapter(new IntRangeList(startDay, endDay));
                }
                // The index is offset by startDay, which is 1 here, so day 15 lands on index 14.
                wheelTime.dayWheel.setCurrentItem(day - wheelTime.startDay);
            } else {
                int monthOfStart;
                if (year == dayStartYear && (monthOfStart = month + 1) == wheelTime.startMonth) {
                    if (bigMonths.contains(String.valueOf(monthOfStart))) {
                        WheelView dayWheelView = wheelTime.dayWheel;
                        int startDay = wheelTime.startDay;
                        dayWheelView.setAdapter(new IntRangeList(startDay, 31));
                    } else if (littleMonths.contains(String.valueOf(monthOfStart))) {
                        WheelView dayWheelView = wheelTime.dayWheel;
                        int startDay = wheelTime.startDay;
                        dayWheelView.setAdapter(new IntRangeList(startDay, 30));
                    } else if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                        WheelView dayWheelView = wheelTime.dayWheel;
                        int startDay = wheelTime.startDay;
                        dayWheelView.setAdapter(new IntRangeList(startDay, 29));
                    } else {
                        WheelView dayWheelView = wheelTime.dayWheel;
                        int startDay = wheelTime.startDay;
                        dayWheelView.setAdapter(new IntRangeList(startDay, 28));
                    }
                    wheelTime.dayWheel.setCurrentItem(day - wheelTime.startDay);
                } else {
                    int monthOfEnd;
                    if (year == dayEndYear && (monthOfEnd = month + 1) == wheelTime.endMonth) {
                        if (bigMonths.contains(String.valueOf(monthOfEnd))) {
                            if (wheelTime.endDay > 31) {
                                wheelTime.endDay = 31;
                            }
                            WheelView dayWheelView = wheelTime.dayWheel;
                            int endDay = wheelTime.endDay;
                            dayWheelView.setAdapter(new IntRangeList(1, endDay));
                        } else if (littleMonths.contains(String.valueOf(monthOfEnd))) {
                            if (wheelTime.endDay > 30) {
                                wheelTime.endDay = 30;
                            }
                            WheelView dayWheelView = wheelTime.dayWheel;
                            int endDay = wheelTime.endDay;
                            dayWheelView.setAdapter(new IntRangeList(1, endDay));
                        } else if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                            if (wheelTime.endDay > 29) {
                                wheelTime.endDay = 29;
                            }
                            WheelView dayWheelView = wheelTime.dayWheel;
                            int endDay = wheelTime.endDay;
                            dayWheelView.setAdapter(new IntRangeList(1, endDay));
                        } else {
                            if (wheelTime.endDay > 28) {
                                wheelTime.endDay = 28;
                            }
                            WheelView dayWheelView = wheelTime.dayWheel;
                            int endDay = wheelTime.endDay;
                            dayWheelView.setAdapter(new IntRangeList(1, endDay));
                        }
                        wheelTime.dayWheel.setCurrentItem(day - 1);
                    } else {
                        // For a date inside the span, the day wheel lists the whole current month:
                        // February 2024 gives 1..29 and April gives 1..30, with index day - 1.
                        int currentMonth = month + 1;
                        if (bigMonths.contains(String.valueOf(currentMonth))) {
                            wheelTime.dayWheel.setAdapter(new IntRangeList(1, 31));
                        } else if (littleMonths.contains(String.valueOf(currentMonth))) {
                            wheelTime.dayWheel.setAdapter(new IntRangeList(1, 30));
                        } else if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                            wheelTime.dayWheel.setAdapter(new IntRangeList(1, 29));
                        } else {
                            wheelTime.dayWheel.setAdapter(new IntRangeList(1, 28));
                        }
                        wheelTime.dayWheel.setCurrentItem(day - 1);
                    }
                }
            }
            wheelTime.dayWheel.mGravity = 17;
            (wheelTime.hourWheel = (WheelView) timeView.findViewById(ResourceIds.hour)).setAdapter(new IntRangeList(0, 23));
            // Hours run 0..23 and minutes and seconds 0..59, all starting at 0, so the current
            // value is itself the index.
            wheelTime.hourWheel.setCurrentItem(hour);
            wheelTime.hourWheel.mGravity = 17;
            (wheelTime.minuteWheel = (WheelView) timeView.findViewById(ResourceIds.min)).setAdapter(new IntRangeList(0, 59));
            wheelTime.minuteWheel.setCurrentItem(minute);
            wheelTime.minuteWheel.mGravity = 17;
            (wheelTime.secondWheel = (WheelView) timeView.findViewById(ResourceIds.second)).setAdapter(new IntRangeList(0, 59));
            wheelTime.secondWheel.setCurrentItem(second);
            wheelTime.secondWheel.mGravity = 17;
            WheelView yearView = wheelTime.yearWheel;
            // Year and month changes are wired to listeners that get the controller and the same
            // month lists the initial day range was built from.
            WheelChangeListener yearListener = new WheelChangeListener();
            yearListener.timeController = wheelTime;
            yearListener.bigMonths = bigMonths;
            yearListener.littleMonths = littleMonths;
            yearView.onItemSelectedListener = yearListener;
            wheelTime.monthWheel.onItemSelectedListener = new WheelItemChangeListener(wheelTime, bigMonths, littleMonths);
            // The type array from PickerConfig must hold exactly six flags; otherwise the build
            // stops with IllegalArgumentException before any visibility is set.
            if (visibleTypes.length != 6) {
                throw new IllegalArgumentException("type[] length is not 6");
            }
            // The six flags map in this order to year, month, day, hour, minute and second.
            yearView.setVisibility(visibleTypes[0] ? View.VISIBLE : View.GONE);
            wheelTime.monthWheel.setVisibility(visibleTypes[1] ? View.VISIBLE : View.GONE);
            wheelTime.dayWheel.setVisibility(visibleTypes[2] ? View.VISIBLE : View.GONE);
            wheelTime.hourWheel.setVisibility(visibleTypes[3] ? View.VISIBLE : View.GONE);
            wheelTime.minuteWheel.setVisibility(visibleTypes[4] ? View.VISIBLE : View.GONE);
            wheelTime.secondWheel.setVisibility(visibleTypes[5] ? View.VISIBLE : View.GONE);
            WheelView textSizeDayWheel = wheelTime.dayWheel;
            // One content size, 20 from config, is applied to all six wheels.
            float wheelTextSize = wheelTime.textSize;
            textSizeDayWheel.setTextSize(wheelTextSize);
            wheelTime.monthWheel.setTextSize(wheelTextSize);
            wheelTime.yearWheel.setTextSize(wheelTextSize);
            wheelTime.hourWheel.setTextSize(wheelTextSize);
            wheelTime.minuteWheel.setTextSize(wheelTextSize);
            wheelTime.secondWheel.setTextSize(wheelTextSize);
            TimePickerController labelTime = pickerDialog.timeController;
            PickerConfig labelConfig = pickerDialog.config;
            String labelYear = labelConfig.labelYear;
            String labelMonth = labelConfig.labelMonth;
            String labelDay = labelConfig.labelDay;
            String labelHours = labelConfig.labelHours;
            String labelMinutes = labelConfig.labelMinutes;
            String labelSeconds = labelConfig.labelSeconds;
            View labelView = labelTime.view;
            // A null label falls back to the matching pickerview_* string resource. Here all six
            // labels are empty strings, so the fallback is never used.
            if (labelYear != null) {
                labelTime.yearWheel.n = labelYear;
            } else {
                labelTime.yearWheel.n = labelView.getContext().getString(StringResources.pickerview_year);
            }
            if (labelMonth != null) {
                labelTime.monthWheel.n = labelMonth;
            } else {
                labelTime.monthWheel.n = labelView.getContext().getString(StringResources.pickerview_month);
            }
            if (labelDay != null) {
                labelTime.dayWheel.n = labelDay;
            } else {
                labelTime.dayWheel.n = labelView.getContext().getString(StringResources.pickerview_day);
            }
            if (labelHours != null) {
                labelTime.hourWheel.n = labelHours;
            } else {
                labelTime.hourWheel.n = labelView.getContext().getString(StringResources.pickerview_hours);
            }
            if (labelMinutes != null) {
                labelTime.minuteWheel.n = labelMinutes;
            } else {
                labelTime.minuteWheel.n = labelView.getContext().getString(StringResources.pickerview_minutes);
            }
            if (labelSeconds != null) {
                labelTime.secondWheel.n = labelSeconds;
            } else {
                labelTime.secondWheel.n = labelView.getContext().getString(StringResources.pickerview_seconds);
            }
            View rootView = pickerDialog.rootView;
            // Touches on the outermost container go to the dialog's dismiss listener; this hookup
            // is skipped when rootView is null.
            if (rootView != null) {
                rootView.findViewById(ResourceIds.outmost_container).setOnTouchListener(pickerDialog.dismissTouchListener);
            }
            // 各滚轮不循环
            TimePickerController cyclicTime = pickerDialog.timeController;
            cyclicTime.yearWheel.isCenterLabel = false;
            cyclicTime.monthWheel.isCenterLabel = false;
            cyclicTime.dayWheel.isCenterLabel = false;
            cyclicTime.hourWheel.isCenterLabel = false;
            cyclicTime.minuteWheel.isCenterLabel = false;
            cyclicTime.secondWheel.isCenterLabel = false;
            TimePickerController dividerTime = pickerDialog.timeController;
            // Divider colour and type come from whatever config holds, since this method never
            // sets them.
            int dividerColor = dividerTime.dividerColor = pickerDialog.config.dividerColor;
            dividerTime.dayWheel.setDividerColor(dividerColor);
            dividerTime.monthWheel.setDividerColor(dividerTime.dividerColor);
            dividerTime.yearWheel.setDividerColor(dividerTime.dividerColor);
            dividerTime.hourWheel.setDividerColor(dividerTime.dividerColor);
            dividerTime.minuteWheel.setDividerColor(dividerTime.dividerColor);
            dividerTime.secondWheel.setDividerColor(dividerTime.dividerColor);
            TimePickerController spacingTime = pickerDialog.timeController;
            WheelView.DividerType dividerType = pickerDialog.config.dividerType;
            WheelView spacingDayWheel = spacingTime.dayWheel;
            spacingDayWheel.dividerType = dividerType;
            spacingTime.monthWheel.dividerType = dividerType;
            spacingTime.yearWheel.dividerType = dividerType;
            spacingTime.hourWheel.dividerType = dividerType;
            spacingTime.minuteWheel.dividerType = dividerType;
            spacingTime.secondWheel.dividerType = dividerType;
            // The 1.6 spacing is stored on the controller and copied to every wheel. The day wheel
            // gets the literal value and the others read the stored one, which is equal.
            spacingTime.lineSpacingMultiplier = 1.6F;
            spacingDayWheel.setLineSpacingMultiplier(1.6F);
            spacingTime.monthWheel.setLineSpacingMultiplier(spacingTime.lineSpacingMultiplier);
            spacingTime.yearWheel.setLineSpacingMultiplier(spacingTime.lineSpacingMultiplier);
            spacingTime.hourWheel.setLineSpacingMultiplier(spacingTime.lineSpacingMultiplier);
            spacingTime.minuteWheel.setLineSpacingMultiplier(spacingTime.lineSpacingMultiplier);
            spacingTime.secondWheel.setLineSpacingMultiplier(spacingTime.lineSpacingMultiplier);
            TimePickerController outColorTime = pickerDialog.timeController;
            // The off-centre text colour is stored on the controller and then pushed to each
            // wheel.
            outColorTime.textColorOut = -5723992;
            outColorTime.dayWheel.setTextColorOut(-5723992);
            outColorTime.monthWheel.setTextColorOut(outColorTime.textColorOut);
            outColorTime.yearWheel.setTextColorOut(outColorTime.textColorOut);
            outColorTime.hourWheel.setTextColorOut(outColorTime.textColorOut);
            outColorTime.minuteWheel.setTextColorOut(outColorTime.textColorOut);
            outColorTime.secondWheel.setTextColorOut(outColorTime.textColorOut);
            TimePickerController centerColorTime = pickerDialog.timeController;
            // The centre text colour comes from config and is applied to all six wheels.
            int centerColor = centerColorTime.textColorCenter = pickerDialog.config.textColorCenter;
            centerColorTime.dayWheel.setTextColorCenter(centerColor);
            centerColorTime.monthWheel.setTextColorCenter(centerColorTime.textColorCenter);
            centerColorTime.yearWheel.setTextColorCenter(centerColorTime.textColorCenter);
            centerColorTime.hourWheel.setTextColorCenter(centerColorTime.textColorCenter);
            centerColorTime.minuteWheel.setTextColorCenter(centerColorTime.textColorCenter);
            centerColorTime.secondWheel.setTextColorCenter(centerColorTime.textColorCenter);
            TimePickerController centerLabelTime = pickerDialog.timeController;
            // With looping off, the range ends are hard stops: the year wheel halts at 1900 and
            // 2100, and the hour wheel at 0 and 23.
            centerLabelTime.dayWheel.isLoop = false;
            centerLabelTime.monthWheel.isLoop = false;
            centerLabelTime.yearWheel.isLoop = false;
            centerLabelTime.hourWheel.isLoop = false;
            centerLabelTime.minuteWheel.isLoop = false;
            centerLabelTime.secondWheel.isLoop = false;
            // Because the dialog is cached here, the whole build above runs once per activity
            // instance.
            mTimePickerView = pickerDialog;
        }
        mTimePickerView.show();
    }

    /**
     * Formats as year-month-day with zero padding: 5 March 2024 gives "2024-03-05".
     */
    public final String formatDate(java.util.Date date){
        //设置格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        //进行格式化
        return format.format(date);
    }

    /**
     * On success with data, it stores and shows the string that was sent, not a value from the
     * response. A null data body leaves both untouched and shows no message.
     */
    public final void submitBirthday(final String birthday) {
        PostRequest postRequest = new PostRequest(this);
        EditPersonalInfoApi editPersonalInfoApi = new EditPersonalInfoApi();
        editPersonalInfoApi.setBirthday(birthday);
        editPersonalInfoApi.setNameFlag("0");
        postRequest.setHandler(editPersonalInfoApi);
        postRequest.addListener(new HttpCallbackProxy<HttpData<EditPersonalInfoApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<EditPersonalInfoApi.Bean> data) {
                if (data.getData() != null){
                    mPrefManager.putString("birthday", birthday);
                    mBirthdayView.setText(birthday);
                }
            }
        });
    }

    /**
     * Maps the menu position to the stored code before submitting: 0 gives "1" and 1 gives "0";
     * any other position changes nothing.
     */
    private void showSexChooseDialog() {
        MenuDialog.Builder builder = new MenuDialog.Builder(this);
        // 数据源
        builder.adapter.setData(Arrays.asList(sexData));
        builder.listener = new SingleChoiceListener<String>() {
            @Override
            public void onSelected(int position, String data) {
                switch (position) {
                    case 0:
                        mSex = "1";
                        submitSex();
                        break;
                    case 1:
                        mSex = "0";
                        submitSex();
                        break;
                }
            }

            @Override
            public void onCancel() {
                toast("取消了");
            }
        };
        builder.show();
    }

    /**
     * Sends the current mSex. Unlike the avatar and birthday calls, the success handler does not
     * check the response data: any success stores mSex, updates the label and shows
     * sex_modify_success.
     */
    private void submitSex() {
        PostRequest postRequest = new PostRequest(this);
        EditPersonalInfoApi editPersonalInfoApi = new EditPersonalInfoApi();
        editPersonalInfoApi.setSex(mSex);
        editPersonalInfoApi.setNameFlag("0");
        postRequest.setHandler(editPersonalInfoApi);
        postRequest.addListener(new HttpCallbackProxy<HttpData<EditPersonalInfoApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<EditPersonalInfoApi.Bean> data) {
                mPrefManager.putString("sex", mSex);
                if ("1".equals(mSex)) {
                    mSexView.setText(StringResources.sex_man);
                } else {
                    mSexView.setText(StringResources.sex_woman);
                }
                toast(StringResources.sex_modify_success);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only name and nickname, the two fields edited on screens opened from here, so
        // a change shows on return. mPrefManager must already be set by initData, or this throws
        // NullPointerException.
        String userName = mPrefManager.preferences.getString("USER_NAME", "");
        String nickname = mPrefManager.preferences.getString("nickname", "");
        mUserNameView.setText(userName);
        mNicknameView.setText(nickname);
    }

    public static void start(Context context) {
        // Delegates with an empty id.
        start(context, "");
    }

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, AccountSettingActivity.class);
        intent.putExtra(INTENT_KEY_IN_ID, id);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context that
        // is not an Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

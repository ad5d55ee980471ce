/*
 * Displays the signed-in user's profile in a form, lets the user edit it and sends the edits to
 * the server. onCreateView inflates and binds the layout once and reads the user id from shared
 * preferences. Each onResume then fetches the profile, stores it in userInfo and fills the form.
 * Submit validates mobile and mail, builds an edited copy of userInfo from the form and posts it;
 * only a success response writes that copy to preferences and the local user store.
 */
package com.cn.tc.client.eetopin.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.PersonTrendActivity;
import com.cn.tc.client.eetopin.db.UserInfoStore;
import com.cn.tc.client.eetopin.custom.DatePickerDialogCompat;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.UserInfo;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanySettingFragment extends Fragment implements View.OnClickListener {
    private SharedPrefs prefs;

    /**
     * 姓名
     */
    private TextView nameText;
    /**
     * 性别
     */
    private RadioGroup sexGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;

    /**
     * 部门
     */
    private TextView departmentText;
    /**
     * 生日
     */
    private TextView birthdayText;
    /**
     * 手机
     */
    private TextView mobileText;
    /**
     * 电话
     */
    private EditText phoneEdit;
    /**
     * 邮箱
     */
    private EditText mailEdit;
    /**
     * QQ
     */
    private EditText qqEdit;
    /**
     * 身份证
     */
    private EditText identityEdit;
    /**
     * 自我介绍
     */
    private EditText introduceEdit;

    /**
     * 更多信息
     */
    private RelativeLayout editLayout;

    /**
     * 提交
     */
    private Button submitButton;

    private View rootView;

    /**
     * Set by the one-argument constructor, otherwise filled from getActivity() in onCreateView;
     * used as the Context for preferences, the store, requests, dialogs and intents.
     */
    private Activity activity;

    /**
     * Read in loadUserId, "-1" when no id was stored; sent with the info request and to
     * PersonTrendActivity.
     */
    private String userId;
    /**
     * Only the radio group listener changes it, to 0 for male or 1 for female; it starts at 0, and
     * buildUserInfo sends it as a string.
     */
    private int sex;
    /**
     * Last birthday shown, from the loaded profile or a confirmed picker choice; used to restore
     * the text when the picker is cancelled.
     */
    private String birthday;
    /**
     * Last profile received from the server; null until the first successful fetch, and submission
     * works on a clone of it.
     */
    private UserInfo userInfo;

    /**
     * The framework recreates fragments through the no-argument constructor, so activity is then
     * null until onCreateView fills it.
     */
    public CompanySettingFragment() {
        super();
    }

    public CompanySettingFragment(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Called only after the server accepts an edit; it writes through prefs, which loadUserId
     * sets, so the view must have been created first.
     */
    private void saveUserInfo(UserInfo userInfo) {
        prefs.putString("name", userInfo.getUsername());
        prefs.putString("mobile_phone", userInfo.getMobile_phone());
        // 保存到本地
        UserInfoStore.getInstance(activity).saveUserInfo(userInfo);
    }

    /**
     * Setting a radio button checked fires the group listener in bindViews, which is how the sex
     * field picks up the loaded value.
     */
    private void showUserInfo(UserInfo userInfo) {
        nameText.setText(userInfo.getUsername());
        // The sex text is parsed as an integer; values other than 0 or 1 leave both buttons as
        // they were.
        if (!TextUtils.isEmpty(this.userInfo.getSex())) {
            int sexInt = Integer.parseInt(this.userInfo.getSex());
            if (sexInt == 0) {// 男
                maleButton.setChecked(true);
            } else if (sexInt == 1) {// 女
                femaleButton.setChecked(true);
            }
        }
        // Keeping the loaded birthday lets a cancelled picker put it back.
        birthday = userInfo.getBirthday();
        birthdayText.setText(userInfo.getBirthday());
        departmentText.setText(userInfo.getDepartment());
        mobileText.setText(userInfo.getMobile_phone());
        phoneEdit.setText(userInfo.getTel());
        mailEdit.setText(userInfo.getMail());
        qqEdit.setText(userInfo.getQq());
        identityEdit.setText(userInfo.getIdentity());
        introduceEdit.setText(userInfo.getIntroduce());
    }

    /**
     * An empty mobile or mail skips its check, so clearing either field is allowed; an invalid
     * non-empty value stops with a toast before anything is sent.
     */
    private void submitUserInfo() {
        final String mobile = mobileText.getText().toString();
        final String mail = mailEdit.getText().toString();

        if (!TextUtils.isEmpty(mobile) && !AppUtils.isPhoneNumberValid(mobile)) {
            EETOPINApplication.showToastRes(R.string.person_mobile_error);
            return;
        }

        if (!TextUtils.isEmpty(mail) && !AppUtils.isMailboxValid(mail)) {
            EETOPINApplication.showToastRes(R.string.person_mail_error);
            return;
        }
        // Null means no profile has been loaded yet, so the click sends nothing.
        final UserInfo info = buildUserInfo();
        if (info != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            String url = Configuration.HTTP_HOST + "user/edit";
            HashMap<String, String> paramMap = RequestParams.buildUserEditParams(info, null);
            HttpClient.post(activity, url, paramMap, new ResponseCallback() {
                @Override
                public void onResponseSuccess(String string) {
                    handleModifyResponse(string, info);
                }

                // A failed request shows nothing and leaves the stored profile as it was.
                @Override
                public void onResponseFail(String msg) {

                }
            });
        }
    }

    /**
     * Works on a clone so the loaded userInfo stays unchanged if the server rejects the edit;
     * fields the form does not edit, such as name and department, are carried over from the loaded
     * profile.
     */
    private UserInfo buildUserInfo() {
        // 用户信息尚未加载时无法提交
        UserInfo clone = userInfo == null ? null : userInfo.clone();
        if (clone != null) {
            clone.setSex("" + sex);
            // The text view is read, not the birthday field; the picker keeps both equal.
            clone.setBirthday(birthdayText.getText().toString());
            clone.setTel(phoneEdit.getText().toString());
            clone.setMobile_phone(mobileText.getText().toString());
            clone.setMail(mailEdit.getText().toString());
            clone.setQq(qqEdit.getText().toString());
            clone.setIntroduce(introduceEdit.getText().toString());
            clone.setIdentity(identityEdit.getText().toString());
        }
        return clone;
    }

    /**
     * Must run before saveUserInfo, which writes through prefs.
     */
    private void loadUserId() {
        prefs = SharedPrefs.getInstance("sharedpref", activity);
        userId = prefs.getString("userId", "-1");
    }

    /**
     * @Description: 获取界面上的组件
     */
    private void bindViews(View view) {
        nameText = (TextView) view.findViewById(R.id.person_info_nametxt);
        sexGroup = (RadioGroup) view.findViewById(R.id.person_info_sex_radioGroup);
        maleButton = (RadioButton) view.findViewById(R.id.person_info_sex_radioBtn_male);
        femaleButton = (RadioButton) view.findViewById(R.id.person_info_sex_radioBtn_female);
        // The checked id is compared with each button's id; a cleared selection, reported as -1,
        // matches neither and keeps the previous sex.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (maleButton.getId() == i) {// 男
                    sex = 0;
                } else if (femaleButton.getId() == i) {// 女
                    sex = 1;
                }
            }
        });
        departmentText = (TextView) view.findViewById(R.id.person_info_departmenttxt);
        birthdayText = (TextView) view.findViewById(R.id.person_info_birthdaytxt);

        mobileText = (TextView) view.findViewById(R.id.person_info_cellphone_edt);
        phoneEdit = (EditText) view.findViewById(R.id.person_info_phone_edt);
        mailEdit = (EditText) view.findViewById(R.id.person_info_mail_edt);
        qqEdit = (EditText) view.findViewById(R.id.person_info_qq_edt);

        identityEdit = (EditText) view.findViewById(R.id.person_info_identity_edt);
        introduceEdit = (EditText) view.findViewById(R.id.person_info_introduction_edt);

        editLayout = (RelativeLayout) view.findViewById(R.id.person_info_editlayout_personal_center);

        submitButton = (Button) view.findViewById(R.id.btn_submit);

        // onClick tells these three views apart by id.
        birthdayText.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void requestUserInfo() {
        // The enterprise id comes from the application-wide preferences, "0" if absent; a
        // successful response goes to handleUserInfoResponse and a failure is ignored.
        HttpClient.get(RequestParams.buildUserInfoUrl(Configuration.HTTP_HOST + "user/info", EETOPINApplication.sharedPrefs.getString("ent_id", "0"), userId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String string) {
                handleUserInfoResponse(string);
            }

            @Override
            public void onResponseFail(String msg) {

            }
        });
    }

    protected void showDatePicker(final TextView dateView) {
        // The picker opens on today's date rather than on the shown birthday.
        Calendar calendar = Calendar.getInstance();

        DatePickerDialogCompat dialog = new DatePickerDialogCompat(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1; parts are not zero-padded, so a month
                // index of 0 is written as 1, not 01.
                dateView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                birthday = dateView.getText().toString();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)) {
            // Restores birthday, which holds the loaded value or the last confirmed choice.
            @Override
            public void onDateCanceled() {
                // 恢复为上次选择的日期
                dateView.setText(birthday);
            }
        };
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.person_info_birthdaytxt) {
            showDatePicker(birthdayText);
        } else if (id == R.id.person_info_editlayout_personal_center) {
            // Opens the trend screen for this user, passing the id under "userId" with the action
            // string as the intent action.
            Intent intent = new Intent(activity, PersonTrendActivity.class);
            intent.setAction("action_person_all_trend");
            intent.putExtra("userId", userId);
            startActivity(intent);
        } else if (id == R.id.btn_submit) {
            submitUserInfo();
        }
    }

    /**
     * Inflates only on the first call; later calls return the same rootView, so bound views and
     * field values last as long as the fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 如果该fragment的布局已经被创建，就让rootView等于fragment
        // 的布局view，然后再次向上转型成ViewGroup
        if (rootView != null) {
            // A view can have only one parent, so the cached view is detached from its old
            // container before it is returned to be added again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // 如果布局还没有创建，则加载布局并初始化
        else {
            if (activity == null) {
                activity = getActivity();
            }
            // Inflated without a parent; the fragment manager attaches the returned view itself.
            rootView = inflater.inflate(R.layout.company_setting_activity, null);
            bindViews(rootView);
            loadUserId();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume brings back changes made while the user was on another screen.
        requestUserInfo();
    }

    /**
     * A null result from transtoObject is shown as a network error; status code 0 means success,
     * and the business object then becomes the new userInfo.
     */
    protected void handleUserInfoResponse(String jsonObject) {
        JSONObject object = DecryptionUtils.transtoObject(jsonObject);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            try {
                // If parsing throws, userInfo keeps its previous value and the form is filled from
                // that.
                userInfo = new UserInfo(JsonUtils.getBIZOBJ_JSONObject(object));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showUserInfo(userInfo);
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    protected void handleModifyResponse(String jsonObject, UserInfo userInfo) {
        JSONObject object = DecryptionUtils.transtoObject(jsonObject);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            // Saves the submitted copy; the userInfo field is not updated here and is replaced on
            // the next fetch.
            saveUserInfo(userInfo);
            EETOPINApplication.showToastRes(R.string.person_info_modify_success);
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }
}

/*
 * Drives a notification settings screen with a master switch plus audio and vibrate switches,
 * stored in the "secure_user_prefs" store. initData loads the enable flag and a two-bit mode into
 * fields, and refreshData copies those fields onto the switches. Each click toggles one field,
 * redraws the screen, then writes both values back through saveSetting.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.custom.SwitchView;

public class NoticeSettingActivity extends AppActivity {
    private SwitchView mSwitchOpen;
    private SwitchView mSwitchAudio;
    private SwitchView mSwitchVibrate;
    private RelativeLayout mLayoutAudio;
    private RelativeLayout mLayoutVibrate;

    private SecurePrefs mPrefsManager;
    private boolean mIsEnabled = false;
    private boolean mIsAudio = false;
    private boolean mIsVibrate = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, NoticeSettingActivity.class);
        // Starting an activity from a non-Activity context, such as an application context, needs
        // a new task, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_setting;
    }

    @Override
    public void initView() {
        RelativeLayout layout = findViewById(R.id.notify_setting_layout);
        mLayoutAudio = findViewById(R.id.audio_setting_layout);
        mLayoutVibrate = findViewById(R.id.vibrate_setting_layout);
        mSwitchOpen = findViewById(R.id.notify_setting_imageview);
        mSwitchAudio = findViewById(R.id.audio_setting_imageview);
        mSwitchVibrate = findViewById(R.id.vibrate_setting_imageview);

        setOnClickListener(mSwitchOpen, mSwitchAudio, mSwitchVibrate);
    }

    @Override
    public void initData() {
        mPrefsManager = SecurePrefs.getInstance(this, "secure_user_prefs");
        // Missing keys default to enabled and, through 0x03, to both audio and vibrate on.
        mIsEnabled = mPrefsManager.preferences.getBoolean("notify_enable", true);
        // notify_mode bits: 1 = audio, 2 = vibrate
        int noticeModel = mPrefsManager.preferences.getInt("notify_mode", 0x03);
        mIsAudio = (noticeModel & 1) != 0;
        mIsVibrate = (noticeModel & 0x02) != 0;
        // Relies on initView having already found the switch and layout views.
        refreshData();
    }

    private void refreshData() {
        mSwitchOpen.setChecked(mIsEnabled);
        // Turning notifications off only hides the sub-settings, so mIsAudio and mIsVibrate keep
        // their values and reappear when notifications are re-enabled.
        if (!mIsEnabled) {
            mLayoutAudio.setVisibility(View.GONE);
            mLayoutVibrate.setVisibility(View.GONE);
        } else {
            mLayoutAudio.setVisibility(View.VISIBLE);
            mLayoutVibrate.setVisibility(View.VISIBLE);
            mSwitchAudio.setChecked(mIsAudio);
            mSwitchVibrate.setChecked(mIsVibrate);
        }
    }

    private void saveSetting() {
        // Rebuilds the bits that initData reads: audio on with vibrate off gives 1 + 0 = 1, and
        // both on gives 3.
        int noticeModel = (mIsAudio ? 1 : 0) + (mIsVibrate ? 2 : 0);
        SharedPreferences.Editor editor = mPrefsManager.editor;
        editor.putBoolean("notify_enable", mIsEnabled);
        // The enable flag is committed through the shared editor, and the mode goes through putInt
        // with the value first and the key second.
        editor.commit();
        mPrefsManager.putInt(noticeModel, "notify_mode");
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        onClick$$74c98426fa7604bb1326427a8563325e$$AndroidAOP(view);
    }

    /** The click body that AppUtils.invoke runs by this name */
    public void onClick$$74c98426fa7604bb1326427a8563325e$$AndroidAOP(View view) {
        // Clicks on any other view change nothing and save nothing.
        if (view.getId() == R.id.notify_setting_imageview) {
            // Each branch redraws before saving, and saveSetting writes both keys whichever switch
            // changed.
            mIsEnabled = !mIsEnabled;
            refreshData();
            saveSetting();
        } else if (view.getId() == R.id.audio_setting_imageview) {
            mIsAudio = !mIsAudio;
            refreshData();
            saveSetting();
        } else if (view.getId() == R.id.vibrate_setting_imageview) {
            mIsVibrate = !mIsVibrate;
            refreshData();
            saveSetting();
        }
    }
}

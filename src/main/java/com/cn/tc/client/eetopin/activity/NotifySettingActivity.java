/*
 * Lets the user switch notifications on or off and choose sound and vibration. The screen starts
 * from EETOPINApplication.NOTIFY_ENABLE and NOTIFY_MODE. Each tap on a switch flips one flag,
 * redraws the switches and writes the result straight back to those static fields and to shared
 * preferences. NOTIFY_MODE is a bit mask where 1 means sound and 2 means vibration.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;

/**
 * 通知设置
 */
public class NotifySettingActivity extends BaseActivity implements View.OnClickListener {

    private SharedPref mSharedPreferences;
    private ImageView btn_back;
    private View layout_Notify, layout_Audio, layout_Vibrate;                                                       //layout
    private ImageView iv_open, iv_audio, iv_vibrate;                                                                        //开关

    private boolean isEnabled = false;
    private boolean isAudio = false;
    private boolean isVibrate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notify_setting_activity);
        initView();
        initData();
        // Must follow initData so the switches reflect the loaded flags rather than the false
        // defaults.
        refreshUI();
    }

    private void initData() {
        mSharedPreferences = SharedPref.getInstance("sharedpref", this);
        isEnabled = EETOPINApplication.NOTIFY_ENABLE;
        // Example: NOTIFY_MODE 3 turns on both sound and vibration; 2 turns on vibration only.
        isAudio = (EETOPINApplication.NOTIFY_MODE & 1) != 0;
        isVibrate = (EETOPINApplication.NOTIFY_MODE & 2) != 0;
    }

    private void initView() {
        btn_back = (ImageView) findViewById(R.id.notify_setting_btn_back);
        layout_Notify = findViewById(R.id.notify_setting_layout_open);
        layout_Audio = findViewById(R.id.notify_setting_layout_audio);
        layout_Vibrate = findViewById(R.id.notify_setting_layout_vibrate);

        iv_open = (ImageView) findViewById(R.id.notify_setting_imageview_open);
        iv_audio = (ImageView) findViewById(R.id.notify_setting_imageview_audio);
        iv_vibrate = (ImageView) findViewById(R.id.notify_setting_imageview_vibrate);

        btn_back.setOnClickListener(this);
        iv_open.setOnClickListener(this);
        iv_audio.setOnClickListener(this);
        iv_vibrate.setOnClickListener(this);
    }

    /*刷新UI*/
    private void refreshUI() {
        // With notifications off, the sound and vibration rows are hidden but still take their
        // space, and their flags stay as they were.
        layout_Audio.setVisibility(isEnabled ? View.VISIBLE : View.INVISIBLE);
        layout_Vibrate.setVisibility(isEnabled ? View.VISIBLE : View.INVISIBLE);

        iv_open.setImageResource(isEnabled ? R.drawable.switch_on : R.drawable.switch_off);
        iv_audio.setImageResource(isAudio ? R.drawable.switch_on : R.drawable.switch_off);
        iv_vibrate.setImageResource(isVibrate ? R.drawable.switch_on : R.drawable.switch_off);
    }

    /*保存设置*/
    private void saveSetting() {
        EETOPINApplication.NOTIFY_ENABLE = isEnabled;
        // Same encoding that initData decodes: sound on with vibration off gives 1, and both on
        // give 3.
        EETOPINApplication.NOTIFY_MODE = (isAudio ? 1 : 0) + (isVibrate ? 2 : 0);
        mSharedPreferences.putSharePrefBoolean("notify_enable", isEnabled);
        mSharedPreferences.putSharePrefInteger("notify_mode", EETOPINApplication.NOTIFY_MODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notify_setting_btn_back:
                finish();
                break;
            case R.id.notify_setting_imageview_open:
                // Each toggle is saved at once, so leaving through the back button needs no
                // separate save step.
                isEnabled = isEnabled ? false : true;
                refreshUI();
                saveSetting();
                break;
            case R.id.notify_setting_imageview_audio:
                isAudio = isAudio ? false : true;
                refreshUI();
                saveSetting();
                break;
            case R.id.notify_setting_imageview_vibrate:
                isVibrate = isVibrate ? false : true;
                refreshUI();
                saveSetting();
                break;
        }
    }

}

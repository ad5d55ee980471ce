/*
 * Hosts two tabs, one for making an appointment and one for the user's appointment list, and swaps
 * the matching fragment into a single container. currentTab holds the selected tab (1 or 2). Each
 * switch updates the tab styling through updateTabColors and then the fragment through
 * showCurrentFragment. A broadcast with the load-list action forces tab 2, so another screen can
 * send the user to the list. The hospital ids come from a VipCard extra and are read before any
 * fragment is built.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.entity.VipCard;
import com.cn.tc.client.eetopin.fragment.SyMakeAppointFragment;
import com.cn.tc.client.eetopin.fragment.MyAppointmentListFragment;
import com.cn.tc.client.eetopin.utils.AppUtils;

public class YuyueActivity extends TitleBarActivity {
    /**
     * 1 selects the make-appointment tab and 2 the list tab; any other value changes neither the
     * styling nor the fragment.
     */
    private int currentTab = 1;
    private TextView makeAppointTab;
    private TextView appointListTab;
    private SyMakeAppointFragment makeAppointFragment;
    private MyAppointmentListFragment appointListFragment;
    private VipCard vipCard;
    private String entId;
    private String subhospitalId;
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Accepts any action ending in this text, although the filter below registers only the
            // exact action.
            if (action != null && action.endsWith("action_load_yuyuelist")) {
                currentTab = 2;
                updateTabColors();
                showCurrentFragment();
            }
        }
    };

    /**
     * Each fragment is created once and reused, so the list fragment keeps the subhospitalId it
     * had when first shown. commitAllowingStateLoss lets the receiver switch tabs even after the
     * activity state has been saved, but that transaction may then not be restored.
     */
    private void showCurrentFragment() {
        if (currentTab == 1) {
            if (makeAppointFragment == null) {
                makeAppointFragment = new SyMakeAppointFragment();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, makeAppointFragment)
                    .commitAllowingStateLoss();
        } else if (currentTab == 2) {
            if (appointListFragment == null) {
                appointListFragment = new MyAppointmentListFragment(subhospitalId,false,false);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, appointListFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_load_yuyuelist");
        // Only broadcasters that hold this permission reach the receiver, and the null handler
        // runs onReceive on the main thread.
        registerReceiver(actionReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    /**
     * Draws an indicator under the chosen tab that is half the display width and 2dp high, and
     * clears the selection and the indicator on the other tab.
     */
    private void highlightTab(TextView button) {
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth() / 2;
        Drawable drawable = getResources().getDrawable(R.drawable.titlebar_indicator);
        drawable.setBounds(0, 0, width, AppUtils.dip2px(this, (float) 2));
        button.setSelected(true);
        button.setCompoundDrawables(null, null, null, drawable);
        if (button.getId() == R.id.btn_makeappoint) {
            appointListTab.setSelected(false);
            appointListTab.setCompoundDrawables(null, null, null, null);
        } else {
            makeAppointTab.setSelected(false);
            makeAppointTab.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * The make-appointment tab serves only as the view and the window token for the input method
     * calls.
     */
    private void toggleKeyboard(boolean show) {
        InputMethodManager imm;
        if (show) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(makeAppointTab, 0);
        } else {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(makeAppointTab.getWindowToken(), 0);
        }
    }

    private void updateTabColors() {
        switch (currentTab) {
            case 1:
                makeAppointTab.setTextColor(getResources().getColor(R.color.color_main));
                appointListTab.setTextColor(getResources().getColor(R.color.color_homepage_name));
                highlightTab(makeAppointTab);
                return;
            case 2:
                // Hides the keyboard before the screen leaves the appointment form for the list.
                toggleKeyboard(false);
                appointListTab.setTextColor(getResources().getColor(R.color.color_main));
                makeAppointTab.setTextColor(getResources().getColor(R.color.color_homepage_name));
                highlightTab(appointListTab);
                return;
            default:
                return;
        }
    }

    private void initData() {
        // Without this extra, entId and subhospitalId stay null, and the list fragment is built
        // with a null id.
        vipCard = (VipCard) getIntent().getSerializableExtra("card_data");
        if (vipCard != null) {
            entId = vipCard.getEntId();
            subhospitalId = vipCard.getSubhospitalId();
            setEntId(entId);
            setSubhospitalId(subhospitalId);
        }
    }

    private void initView() {
        makeAppointTab = (TextView) findViewById(R.id.btn_makeappoint);
        appointListTab = (TextView) findViewById(R.id.btn_appointlist);
        // Clicks go to onClick below, which passes them to the title bar first.
        makeAppointTab.setOnClickListener(this);
        appointListTab.setOnClickListener(this);
    }

    public String getSubhospitalId() {
        return subhospitalId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setSubhospitalId(String subhospitalId) {
        this.subhospitalId = subhospitalId;
    }

    @Override
    public void onClick(View button) {
        super.onClick(button);
        switch (button.getId()) {
            case R.id.btn_appointlist:
                // Tapping the tab already shown does nothing, so the fragment is not replaced
                // again.
                if (currentTab != 2) {
                    currentTab = 2;
                    updateTabColors();
                    showCurrentFragment();
                }
                return;
            case R.id.btn_makeappoint:
                if (currentTab != 1) {
                    currentTab = 1;
                    updateTabColors();
                    showCurrentFragment();
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue);
        StatusBarHelper.init(this);
        // The views must exist before updateTabColors, and initData must set the ids before a
        // fragment needs them. The receiver is registered last and removed in onDestroy.
        initView();
        initData();
        updateTabColors();
        showCurrentFragment();
        registerActionReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(actionReceiver);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    protected void setupButtons(ImageView leftImage, ImageView rightImage) {
    }

    @Override
    protected String getTitleText() {
        return "预约";
    }

}

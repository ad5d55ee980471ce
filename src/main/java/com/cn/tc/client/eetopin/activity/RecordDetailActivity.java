/*
 * Shows one medical record, received as the "recordItem" extra, as a paged view with a record page
 * and, when the reply includes one, a charge page. onCreate reads the extra, starts the detail
 * request and builds the pager. The request is asynchronous, so the pager is first built with no
 * fragments, which leaves the screen empty and the tabs hidden. When the reply arrives,
 * parseDetail creates the fragments and calls setupViewPager again. That call builds a new adapter
 * over the fragments and shows the tab strip only when a charge fragment exists. The two fragment
 * fields are the state that parsing and pager setup share.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.xtablayout.XTabLayout;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.RecordDetailItem;
import com.cn.tc.client.eetopin.entity.RecordItem;
import com.cn.tc.client.eetopin.fragment.ChargeDetailFragment;
import com.cn.tc.client.eetopin.fragment.RecordDetailFragment;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordDetailActivity extends TitleBarActivity {

    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    /**
     * Both fragment fields stay null until parseDetail fills them, and setupViewPager includes
     * each one only when it is non-null.
     */
    private RecordDetailFragment recordDetailFragment;
    private ChargeDetailFragment chargeDetailFragment;
    private PageAdapter pageAdapter;
    private RecordItem recordItem;

    @Override
    protected void setupButtons(ImageView btn_left, ImageView btn_right) {

    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "电子病历";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_detail_activity);
        initView();
        initData();
        // This request returns later, so the setupViewPager call below runs first with both
        // fragment fields null, giving an adapter with zero pages and a hidden tab strip.
        requestDetail();
        setupViewPager();
    }

    private void setupViewPager() {
        fragments = new ArrayList<>();
        if (recordDetailFragment != null) {
            fragments.add(recordDetailFragment);
        }
        // The tab strip is shown only when there are two pages; with just the record page it is
        // hidden.
        if (chargeDetailFragment != null) {
            tabLayout.setVisibility(View.VISIBLE);
            fragments.add(chargeDetailFragment);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        // A new list and a new adapter are made on each call, so calling this again after parsing
        // replaces the empty pager.
        pageAdapter = new PageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void requestDetail() {
        // Without the extra no request is sent, and the pager stays empty.
        if (recordItem == null) {
            return;
        }
        String url = Configuration.HTTP_HOST + "medical/getMedicalDetail";
        HttpClient.requestWithParams(this, url,
                RequestParams.medicalDetailParams(url, recordItem.getMedical_id(), recordItem.getPatientHisId()),
                new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                parseDetail(result);
            }

            @Override
            public void onResponseFail(String error) {

            }
        });
    }

    private void initData() {
        if (getIntent() != null) {
            this.recordItem = (RecordItem) getIntent().getSerializableExtra("recordItem");
        }
    }

    private void initView() {
        tabLayout = (XTabLayout) findViewById(R.id.tablayout);
        int screenWidth = AppUtils.getScreenWidth(this);
        // The indicator width is half the screen width minus 32.0F converted by AppUtils.dip2px;
        // on a 1080 px screen where that conversion gives 96, the indicator is 540 - 96 = 444 px.
        int tabWidth = screenWidth / 2 - AppUtils.dip2px(this, 32.0F);
        tabLayout.setSelectedIndicatorWidth(tabWidth);
        viewPager = (ViewPager) findViewById(R.id.vp_fragment);
    }

    public RecordItem getRecordItem() {
        return recordItem;
    }

    public class PageAdapter extends FragmentPagerAdapter {

        /**
         * Titles are looked up by page position, so with only the record page, position 0 gets the
         * first title; the array covers the at most two pages setupViewPager can add.
         */
        private String[] titles = new String[]{"病历详情", "收费详情"};
        private ArrayList<Fragment> fragments;

        public PageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Routine details ("1") get a separate charge tab; type "2" passes the charge amount to the record page.
     */
    protected void parseDetail(String result) {
        // A null result from the conversion is reported as a network error, and nothing else
        // changes.
        JSONObject jObject = DecryptionUtils.transtoObject(result);
        if (jObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus js = JsonUtils.getStatus(jObject);
        JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(jObject);
        // Only status code 0 builds pages; any other code shows the server's error message.
        if (js.getStatus_code() == 0) {

            if (bizobj != null) {
                JSONObject jObject_details = bizobj.optJSONObject("details");
                JSONArray chargeDetail = bizobj.optJSONArray("charge_detail");
                JSONObject chargeAmount = bizobj.optJSONObject("charge_amount");
                String evaluateFlag = bizobj.optString("evaluateFlag");
                String isRoutineDetail = bizobj.optString("isRoutineDetail");
                JSONObject jobjEvaluate = bizobj.optJSONObject("evaluate");
                if (!TextUtils.isEmpty(isRoutineDetail) && isRoutineDetail.equals("1")) {
                    // initView runs again here, finding the views anew and resetting the indicator
                    // width before the two-page pager is built.
                    initView();
                    // recordItem is non-null here because requestDetail sends no request without
                    // it.
                    recordDetailFragment = RecordDetailFragment.newInstance(new RecordDetailItem(jObject_details), null, jobjEvaluate, recordItem.getPatientHisId(), isRoutineDetail, evaluateFlag);
                    chargeDetailFragment = ChargeDetailFragment.newInstance(chargeDetail, chargeAmount);
                    setupViewPager();
                } else if (!TextUtils.isEmpty(isRoutineDetail) && isRoutineDetail.equals("2")) {
                    // For "2" no charge fragment is made, so setupViewPager hides the tabs; any
                    // other value, an empty one included, builds nothing and the pager stays
                    // empty.
                    recordDetailFragment = RecordDetailFragment.newInstance(new RecordDetailItem(jObject_details), chargeAmount, jobjEvaluate, recordItem.getPatientHisId(), isRoutineDetail, evaluateFlag);
                    setupViewPager();
                }
            }
        } else {
            EETOPINApplication.showToast2(js.getError_msg());
        }
    }
}

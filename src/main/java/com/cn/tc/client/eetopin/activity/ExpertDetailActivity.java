/*
 * Shows one expert's profile: the header (avatar, name, duty, hospital, department) is filled from
 * the Expert passed in the intent, and skills, introduction and a schedule list are then fetched
 * from experter/detail. onCreate must run initView, initData and loadExpertDetail in that order,
 * since initData writes into views that initView finds and the request needs the expert id that
 * initData reads. The response passes through handleDetailResponse into showDetail, which hides
 * any section whose data is empty. A scroll listener fades the toolbar from transparent to opaque
 * white over the first 20dp of scrolling and swaps the back icon and title colour at that point.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.SchedulingAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.Expert;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Scheduling;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpertDetailActivity extends TitleBarActivity {
    private TextView nameView, dutyView, departmentView, hospitalNameView, introductionView, skillsView;
    private LinearLayout schedulingTitleLayout, skillsTitleLayout, introductionTitleLayout;
    private ListView schedulingListView;
    private ImageView avatarView;
    private NestedScrollView scrollView;
    private Expert expert;
    /**
     * Reused across responses and cleared before each fill, so the adapter receives only the
     * latest schedule.
     */
    private ArrayList<Scheduling> schedulings;
    private SchedulingAdapter schedulingAdapter;

    private void loadExpertDetail() {
        // Without an expert or a non-empty id, no request is made, and the skills, introduction
        // and schedule sections keep whatever visibility they already have.
        if (expert != null && !TextUtils.isEmpty(expert.getExperterId())) {
            String url = Configuration.HTTP_HOST + "experter/detail";

            HttpClient.get(this, RequestParams.expertDetail(url, expert.getExperterId()), new ResponseCallback() {

                @Override
                public void onResponseSuccess(String response) {
                    handleDetailResponse(response);
                }

                @Override
                public void onResponseFail(String msgContent) {
                    // Failures are only logged; the user sees no message and the sections stay as
                    // they are.
                    Log.e("Tag", msgContent);
                }
            });
        }
    }

    private void handleDetailResponse(String response) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus jsonStatus = JsonUtils.getStatus(jsonObject);
        JSONObject jsonObjectBIZOBJ = JsonUtils.getBIZOBJ_JSONObject(jsonObject);

        // Status 0 with a BIZOBJ object fills the sections; status 0 without one is reported as a
        // network error, and any other status shows the server's message.
        if (jsonStatus.getStatus_code() == 0) {
            if (jsonObjectBIZOBJ != null) {
                showDetail(jsonObjectBIZOBJ.optString("skills")
                        , jsonObjectBIZOBJ.optString("introduction")
                        , jsonObjectBIZOBJ.optJSONArray("schedulingList"));
            } else {
                EETOPINApplication.showToast2("网络错误！");
            }
        } else {
            EETOPINApplication.showToast2(jsonStatus.getError_msg());
        }
    }

    /**
     * Each section's title layout is shown only when its data is non-empty; optString returns an
     * empty string for a missing key, so a missing field also hides its section.
     */
    private void showDetail(String skills, String introduction, JSONArray jsonArrayScheduling) {
        if(!TextUtils.isEmpty(skills)){
            skillsView.setText(skills);
            skillsTitleLayout.setVisibility(View.VISIBLE);
        }else{
            skillsTitleLayout.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(introduction)){
            introductionView.setText(introduction);
            introductionTitleLayout.setVisibility(View.VISIBLE);
        }else{
            introductionTitleLayout.setVisibility(View.GONE);
        }
        if(jsonArrayScheduling != null && jsonArrayScheduling.length()>0){
            schedulingTitleLayout.setVisibility(View.VISIBLE);
            if(schedulings==null){
                schedulings = new ArrayList<>();
            }
            // Clearing before adding makes a second response replace the list rather than append
            // to it.
            schedulings.clear();
            for(int i=0;i<jsonArrayScheduling.length();i++){
                Scheduling scheduling = new Scheduling(jsonArrayScheduling.optJSONObject(i));
                schedulings.add(scheduling);
            }
            schedulingAdapter.setData(schedulings);
        }else{
            schedulingTitleLayout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The Expert arrives serialized under the "item" extra, and the header views are filled
        // from it at once, before the detail request returns.
        expert = (Expert) getIntent().getSerializableExtra("item");
        ImageLoader2.getInstance().displayImage(expert.getAvatarUrl(), avatarView);
        nameView.setText(expert.getName());
        dutyView.setText(expert.getDuty());
        hospitalNameView.setText(expert.getSubHospitalName());
        departmentView.setText(expert.getDepartment());
        departmentView.setText(expert.getDepartment());
    }


    private void initView() {
        schedulingListView = (ListView) findViewById(R.id.listview);
        schedulingAdapter = new SchedulingAdapter(this);
        schedulingListView.setAdapter(schedulingAdapter);

        schedulingTitleLayout = (LinearLayout) findViewById(R.id.lv_scheduling_title);
        skillsTitleLayout = (LinearLayout) findViewById(R.id.lv_skills_title);
        introductionTitleLayout = (LinearLayout) findViewById(R.id.lv_introduction_title);

        nameView = (TextView) findViewById(R.id.tv_name);
        dutyView = (TextView) findViewById(R.id.tv_duty);
        hospitalNameView = (TextView) findViewById(R.id.tv_hospital_name);
        departmentView = (TextView) findViewById(R.id.tv_department);
        introductionView = (TextView) findViewById(R.id.tv_introduction);
        skillsView = (TextView) findViewById(R.id.tv_skills);
        avatarView = (ImageView) findViewById(R.id.iv_img);
        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Fade distance in pixels; both this value and the colour below are computed once,
            // when the listener is created.
            private int scrollThreshold = DensityUtil.dp2px(20.0F);
            // Masking keeps only the RGB bits of white, so that an alpha byte can be ORed in on
            // top of it.
            private int whiteColor = ContextCompat.getColor(ExpertDetailActivity.this, R.color.white) & 0x00FFFFFF;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The branch is chosen by the new scroll position.
                if (scrollY < scrollThreshold) {
                    // Inside this branch scrollY is below the threshold, so h equals scrollY. With
                    // a threshold of 60px and scrollY of 30, the alpha is 255*30/60 = 127, which
                    // gives a half-transparent white toolbar while the icon and title stay white.
                    int h = scrollY <= scrollThreshold ? scrollY : scrollThreshold;
                    toolbar.setBackgroundColor(whiteColor | (((0xFF * h) / scrollThreshold) << 24));//这里的0xFF就是255代表完全不透明
                    leftButton.setImageResource(R.drawable.nav_leftbai);
                    titleView.setTextColor(ContextCompat.getColor(ExpertDetailActivity.this, R.color.white));
                } else {
                    // Past the threshold the toolbar is fully opaque white, so the title and back
                    // icon switch to dark variants to stay visible.
                    toolbar.setBackgroundColor(whiteColor | 0xFF000000);
                    titleView.setTextColor(ContextCompat.getColor(ExpertDetailActivity.this, R.color.color333333));
                    leftButton.setImageResource(R.drawable.back_arr);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expertdetail);
        initView();
        initData();
        loadExpertDetail();
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
        // Starts fully transparent with a white icon and title, matching what the scroll listener
        // in initView draws at the top of the page.
        toolbar.setBackgroundColor(0);
        leftButton.setImageResource(R.drawable.nav_leftbai);
        titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "专家详情";
    }
}

/*
 * Shows the video tab: a search entry and a tab strip with one VideoTabFragment per category
 * returned by videoList/categoryList. initView2 must run first so the tab layout and pager are
 * found. onNetLoad does nothing; loading starts from onVisible instead. onVisible requests
 * categories only when no titles are loaded and no request is in flight, so a failed or empty
 * response is retried on the next visit. parseCategories appends to categories, titles and
 * fragments together, then builds one PacketPageAdapter on the child fragment manager and links
 * the tabs to the pager.
 */
package com.cn.tc.client.eetopin.fragment.tab;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.VideoSearchActivity;
import com.cn.tc.client.eetopin.adapter.PacketPageAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.xtablayout.XTabLayout;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.VideoCategory;
import com.cn.tc.client.eetopin.fragment.VideoTabFragment;
import com.cn.tc.client.eetopin.fragment.base.BaseFragment;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Fragment页面适配器
     */
    private PacketPageAdapter pagerAdapter;
    /**
     * 内容Fragment列表
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * 标题列表
     */
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * 分类列表
     */
    private ArrayList<VideoCategory> categories = new ArrayList<>();
    /**
     * Fragment切换器
     */
    private XTabLayout tabLayout;
    /**
     * 内容Fragment容器
     */
    private ViewPager viewPager;

    private int pageStart = 0;//偏移
    /**
     * Sent with the category request as strings. Nothing here advances pageIndex, so every request
     * asks for page 1 with 20 entries.
     */
    private int pageIndex = 1;//分页
    private int pageSize = 20;//每页记录数

    /**
     * Set just before the request is posted and cleared by both callbacks, so onVisible cannot
     * start a second request while one is pending.
     */
    private boolean loadingCategories = false;

    private void initView() {
        tabLayout = (XTabLayout) rootView.findViewById(R.id.tablayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_fragment);
        fragments = new ArrayList<>();

        rootView.findViewById(R.id.edt_query).setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 请求加载分类
     */
    private void requestCategories() {
        String url = Configuration.HTTP_VIDEOHOST + "videoList/categoryList";
        HashMap<String, String> params = RequestParams.buildPageParams(pageIndex + "", pageSize + "");

        loadingCategories = true;
        HttpClient.post(getActivity(), url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String s) {
                loadingCategories = false;
                parseCategories(s);
            }

            @Override
            public void onResponseFail(String s) {
                loadingCategories = false;
            }
        });
    }

    public static VideoFragment newInstance() {
        VideoFragment fragment = new VideoFragment();
        return fragment;
    }

    /**
     * If DecryptionUtils cannot produce an object, a network-error toast is shown. A non-zero
     * status shows the server's error_msg and leaves the tabs as they were.
     */
    private void parseCategories(String result) {
        JSONObject object = DecryptionUtils.transtoObject(result);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(object);
        JSONObject bizObject = JsonUtils.getBIZOBJ_JSONObject(object);

        // Tabs are built only with status 0 and a business object. The three lists gain one entry
        // per category in the same order, which keeps each title aligned by index with its
        // fragment.
        if (status.getStatus_code() == 0 && bizObject != null) {
            JSONArray cArr = bizObject.optJSONArray("list");
            for (int i = 0; i < cArr.length(); i++) {
                VideoCategory category = new VideoCategory(cArr.optJSONObject(i));
                categories.add(category);
                titles.add(category.getTitle());
                fragments.add(VideoTabFragment.newInstance(category.getCategory()));
            }
            //页面适配器赋值
            pagerAdapter = new PacketPageAdapter(getChildFragmentManager(), fragments, titles.toArray(new String[titles.size()]));
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    @Override
    public void initView2() {
        //状态栏适配
        ImmersionBar.setTitleBar(VideoFragment.this, rootView.findViewById(R.id.at_toolbar));

        //控件初始化
        initView();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_video, container, false);
        return rootView;
    }

    @Override
    public void onNetLoad() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edt_query:
                startActivity(new Intent(getActivity(), VideoSearchActivity.class));
                break;
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // titles stays empty after a failure, an error status or an empty category list, so each
        // later onVisible tries again.
        if (!loadingCategories && titles != null && titles.size() == 0) {
            requestCategories();
        }
    }
}

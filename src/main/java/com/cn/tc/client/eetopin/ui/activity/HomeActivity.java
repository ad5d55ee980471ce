package com.cn.tc.client.eetopin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.VersionApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.ui.fragment.home.HomeFragment;
import com.cn.tc.client.eetopin.ui.fragment.home.V2MineFragment;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.hjq.http.listener.HttpCallbackProxy;
import com.im.service.IMService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.model.UpdateInfo;
import app.request.PostRequest;
import app.ui.adapter.FragmentListPagerAdapter;

/**
 * 首页：卡包（HomeFragment）和我的（V2MineFragment）两个页签，底部导航切换。
 * 打开后延时登录 IM 并检查版本更新；连按两次返回键退出。
 */
public final class HomeActivity extends AppActivity implements ViewPager.OnPageChangeListener {

    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";

    /** 当前的首页，供延时任务取用；页面销毁后为空 */
    private static WeakReference<HomeActivity> sInstance = new WeakReference<>(null);

    private ViewPager mViewPager;
    private LinearLayout mNavigationView;
    private final List<Fragment> mFragments = new ArrayList<>();
    private long mLastBackTime;

    public static void start(Context context) {
        start(context, HomeFragment.class);
    }

    /**
     * 打开首页并切到给定的页签
     */
    public static void start(Context context, Class<? extends Fragment> fragmentClass) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    public void initView() {
        sInstance = new WeakReference<>(this);
        mViewPager = findViewById(R.id.vp_home_pager);
        mNavigationView = findViewById(R.id.rv_home_navigation);

        HomeFragment homeFragment = HomeFragment.newInstance();
        // 从启动、登录、注册（start）打开、且付款码页开启了“打开应用时显示付款码”时，卡包首次加载后自动打开付款码
        homeFragment.setAutoJump(getIntent().hasExtra(INTENT_KEY_IN_FRAGMENT_CLASS)
                && SecurePrefs.getInstance(this, "secure_user_prefs").prefs.getBoolean("QIEZICODE_STATE", false));
        mFragments.add(homeFragment);
        mFragments.add(V2MineFragment.newInstance());
        addNavigation(R.drawable.home_main_selector, R.string.home_nav_main);
        addNavigation(R.drawable.home_mime_selector, R.string.home_nav_mime);

        mViewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), mFragments));
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        switchFragment(getIntent());
        postDelayed(new HomeMineRunnable(0), 1000);
        postDelayed(new HomeRunnable(), 2000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        switchFragment(intent);
    }

    private void addNavigation(int iconId, int titleId) {
        final int index = mNavigationView.getChildCount();
        View item = LayoutInflater.from(this).inflate(R.layout.home_navigation_item, mNavigationView, false);
        ((ImageView) item.findViewById(R.id.iv_home_navigation_icon)).setImageResource(iconId);
        ((TextView) item.findViewById(R.id.tv_home_navigation_title)).setText(titleId);
        item.setOnClickListener(v -> mViewPager.setCurrentItem(index, false));
        mNavigationView.addView(item);
    }

    /**
     * 切到 Intent 指定的页签，未指定时停在当前页签
     */
    private void switchFragment(Intent intent) {
        Object fragmentClass = intent == null ? null : intent.getSerializableExtra(INTENT_KEY_IN_FRAGMENT_CLASS);
        int index = mViewPager.getCurrentItem();
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i).getClass() == fragmentClass) {
                index = i;
            }
        }
        mViewPager.setCurrentItem(index, false);
        onPageSelected(index);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mNavigationView.getChildCount(); i++) {
            mNavigationView.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        // 两秒内再按一次才退出
        long now = System.currentTimeMillis();
        if (now - mLastBackTime > 2000) {
            mLastBackTime = now;
            toast(R.string.home_exit_hint);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (sInstance.get() == this) {
            sInstance = new WeakReference<>(null);
        }
        super.onDestroy();
    }

    /**
     * 延时初始化：用已保存的用户登录 IM
     */
    public static void runDeferredInit() {
        HomeActivity activity = sInstance.get();
        if (activity != null) {
            IMService.start(activity.getApplicationContext());
        }
    }

    /**
     * 延时检查：请求版本信息，有新版本时弹出更新页
     */
    public static void runDeferredCheck() {
        final HomeActivity activity = sInstance.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PostRequest postRequest = new PostRequest(activity);
        VersionApi versionApi = new VersionApi();
        versionApi.setAndroidOs();
        versionApi.setCurrVersion(AppUtils.getVersionName(activity));
        postRequest.setHandler(versionApi);
        postRequest.addListener(new HttpCallbackProxy<HttpData<UpdateInfo>>(activity) {
            @Override
            public void onHttpSuccess(HttpData<UpdateInfo> data) {
                UpdateInfo info = data.getData();
                // 策略 1 表示没有新版本
                if (info == null || info.getStrategy() == 1 || activity.isFinishing()) {
                    return;
                }
                UpdateDialogActivity.start(activity, info.getUrl(), info.getVersion(),
                        info.getDesc(), info.getStrategy(), info.getSize());
            }
        });
    }

    @Override
    public void onClick(View view) {
    }
}

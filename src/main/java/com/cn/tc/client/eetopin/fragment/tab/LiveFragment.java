/*
 * Builds the live tab: a rounded banner carousel above a three-page ViewPager of live items.
 * initView2 finds the views, sizes the banner and builds the pager, then sends a banner request
 * and a list request. The banner reply refills banners and shows or hides the banner container.
 * The list reply splits items into three lists by live status and pushes them to the child
 * TabLiveFragment pages through dispatchItems. It then asks the IM manager for group info, writes
 * member counts back by position and dispatches again. Child pages refresh by calling onLoadPage,
 * which records currentTab and repeats both requests.
 */
package com.cn.tc.client.eetopin.fragment.tab;

import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.LiveDetailActivity;
import com.cn.tc.client.eetopin.adapter.PacketPageAdapter;
import com.cn.tc.client.eetopin.custom.ShadowLayout;
import com.cn.tc.client.eetopin.custom.xtablayout.XTabLayout;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.LiveBanner;
import com.cn.tc.client.eetopin.entity.LiveItem;
import com.cn.tc.client.eetopin.fragment.TabLiveFragment;
import com.cn.tc.client.eetopin.fragment.base.BaseFragment;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.DisplayUtil;
import com.cn.tc.client.eetopin.utils.GlideImageLoader;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.gyf.immersionbar.ImmersionBar;
import com.im.tencent.TencentImManager;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveFragment extends BaseFragment implements TabLiveFragment.OnPageLoadListener {

    /**
     * Replaced as a whole on each successful banner reply; the click handler indexes it by
     * carousel position, so its order must match the image list built in initBanner.
     */
    private ArrayList<LiveBanner> banners = new ArrayList<>();

    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> tabFragments;
    private Banner banner;
    private ShadowLayout shadowLayout;
    private PacketPageAdapter pageAdapter;

    /**
     * Order matches the page indexes 0 to 2 in tabFragments and the type values handled by
     * dispatchItems.
     */
    private String[] tabTitles = {"预告", "直播", "回放"};

    /**
     * Keeps every parsed item in server order, including items that fit no page; the IM callback
     * relies on this order matching the group-id list it requested.
     */
    private ArrayList<LiveItem> allItems = new ArrayList<>();
    private ArrayList<LiveItem> upcomingItems = new ArrayList<>();
    private ArrayList<LiveItem> liveStatus = new ArrayList<>();
    private ArrayList<LiveItem> backStatus = new ArrayList<>();

    /**
     * When true, every list reply feeds all three pages; otherwise only the page at currentTab is
     * updated.
     */
    private boolean showAll = true;

    /**
     * Set by onLoadPage; picks which page's refresh is finished when a list request completes, and
     * is 0 for the first load.
     */
    private int currentTab = 0;

    /**
     * Runs again on each non-empty banner reply, rebuilding the URL list in the same order as
     * banners so a clicked position maps back to the right live id.
     */
    private void initBanner() {
        banner.setImageLoader(new GlideImageLoader(true));
        ArrayList<String> piclist = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {//这一段代码就是进行banner的初始化，显示了。
            piclist.add(banners.get(i).getPic());
        }
        banner.setImages(piclist);
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setViewPagerIsScroll(true);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                String liveid = banners.get(position).getLive_id();
                Intent intent = new Intent(getActivity(), LiveDetailActivity.class);
                intent.putExtra("liveId", liveid);
                intent.putExtra("cover_url", banners.get(position).getPic());
                startActivity(intent);
            }
        });
        // Outline clipping needs API 21, so older devices show the banner with square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            banner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // 圆角裁剪
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.getInstance().dip2px(8));
                }
            });
            banner.setClipToOutline(true);
        }

        banner.start();
    }

    /**
     * Each page gets this fragment as its load listener plus its own index, which it later passes
     * back to onLoadPage.
     */
    private void initViewPager() {
        tabFragments = new ArrayList<>();
        tabFragments.add(new TabLiveFragment(this,0));
        tabFragments.add(new TabLiveFragment(this,1));
        tabFragments.add(new TabLiveFragment(this,2));
        pageAdapter = new PacketPageAdapter(getChildFragmentManager(), tabFragments, tabTitles);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * A failed banner request is ignored, so the previous banners stay on screen.
     */
    private void requestBanners() {
        String url = Configuration.HTTP_VIDEOHOST + "Live/bannerList";

        HashMap<String, String> params = RequestParams.buildParams(url);

        HttpClient.request(getActivity(), url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String content) {
                parseBanners(content);
            }

            @Override
            public void onResponseFail(String fail) {
            }
        });
    }

    /**
     * Both outcomes finish the refresh of the page at currentTab, so a pull-to-refresh indicator
     * stops even on failure.
     */
    private void requestLiveList() {
        String url = Configuration.HTTP_VIDEOHOST + "Live/list";

        HashMap<String, String> params = RequestParams.buildParams(url);

        HttpClient.request(getActivity(), url, params, new ResponseCallback() {
            @Override
            public void onResponseFail(String fail) {
                //获取首页直播失败
                ((TabLiveFragment) tabFragments.get(currentTab)).finishRefresh();
            }

            @Override
            public void onResponseSuccess(String content) {
                parseLiveList(content);
                ((TabLiveFragment) tabFragments.get(currentTab)).finishRefresh();
            }
        });
    }

    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
        return fragment;
    }

    /**
     * 直播间 Banner请求成功之后的解析
     *
     * @param json
     */
    private void parseBanners(String json) {
        // A null result from decryption means the reply could not be read; otherwise success needs
        // status_code 0 and a non-null business array.
        JSONObject obj = DecryptionUtils.transtoObject(json);
        if (obj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(obj);
        JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(obj);

        if (status.getStatus_code() == 0 && jsonArray != null) {
            //数据获取成功，解析数据,得到banners。
            banners.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                LiveBanner banner = new LiveBanner(jsonArray.optJSONObject(i));
                banners.add(banner);
            }
            // An empty array hides the banner container instead of starting an empty carousel.
            updateBannerVisibility();
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void parseLiveList(String json) {
        JSONObject obj = DecryptionUtils.transtoObject(json);
        if (obj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(obj);
        JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(obj);

        if (status.getStatus_code() == 0 && jsonArray != null) {
            List<String> imGroupIds = new ArrayList<>();

            allItems.clear();
            upcomingItems.clear();
            liveStatus.clear();
            backStatus.clear();

            // Status 1 goes to the first page and status 2 to the second. Any other status goes to
            // the third only if it has a back file id. For example, statuses 1, 2, 3 with a file
            // id and 3 without one give one item per page, and the fourth item stays only in
            // allItems.
            for (int i = 0; i < jsonArray.length(); i++) {
                LiveItem item = new LiveItem(jsonArray.optJSONObject(i));

                allItems.add(item);

                if (item.getLive_status() == 1) {
                    upcomingItems.add(item);
                } else if (item.getLive_status() == 2) {
                    liveStatus.add(item);
                } else {
                    if (!TextUtils.isEmpty(item.getBack_file_id())) {
                        backStatus.add(item);
                    }
                }

                // Added for every item, even an empty id, so index i of imGroupIds lines up with
                // index i of allItems.
                String imGroupId = item.getIm_group_id();
                imGroupIds.add(imGroupId);
            }

            // 分发
            if (showAll){
                // This first dispatch shows the list at once, before online counts arrive.
                dispatchItems(-1);
            } else {
                dispatchItems(currentTab);
            }

            TencentImManager.getInstance().getGroupInfo(imGroupIds, new TencentImManager.GroupInfoCallback() {
                @Override
                public void onGroupInfo(List<TIMGroupDetailInfoResult> groupDetailInfos) {
                    // 按位置把 IM 群的在线人数写回对应的直播项
                    for (int i = 0; i < groupDetailInfos.size(); i++) {
                        TIMGroupDetailInfoResult tIMGroupDetailInfoResult = groupDetailInfos.get(i);
                        long memberNum = tIMGroupDetailInfoResult.getMemberNum();
                        if (i < allItems.size()) {
                            allItems.get(i).setOnlineNum(memberNum);
                        }
                    }

                    // The lists are rebuilt from allItems, whose objects now carry the online
                    // counts, and dispatched again so the pages receive the updated items.
                    upcomingItems.clear();
                    liveStatus.clear();
                    backStatus.clear();

                    for (int i = 0; i < allItems.size(); i++) {
                        LiveItem item = allItems.get(i);
                        if (item.getLive_status() == 1) {
                            upcomingItems.add(item);
                        } else if (item.getLive_status() == 2) {
                            liveStatus.add(item);
                        } else {
                          if (!TextUtils.isEmpty(item.getBack_file_id())) {
                              backStatus.add(item);
                          }
                        }
                    }
                    if (showAll){
                        dispatchItems(-1);
                    } else {
                        dispatchItems(currentTab);
                    }
                }
            });
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * A non-empty list shows the container and restarts the carousel with the new images.
     */
    private void updateBannerVisibility() {
        if(banners != null && banners.size() > 0){
            shadowLayout.setVisibility(View.VISIBLE);
            initBanner();
        } else {
            shadowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Type -1 sets all three pages; 0, 1 or 2 sets only that page; any other value does nothing.
     * tabFragments must already be built.
     */
    private void dispatchItems(int type) {
        if(type == -1){
            ((TabLiveFragment)tabFragments.get(0)).setItems(upcomingItems);
            ((TabLiveFragment)tabFragments.get(1)).setItems(liveStatus);
            ((TabLiveFragment)tabFragments.get(2)).setItems(backStatus);
        } else {
            if(type == 0){
                ((TabLiveFragment)tabFragments.get(type)).setItems(upcomingItems);
            } else if (type == 1){
                ((TabLiveFragment)tabFragments.get(type)).setItems(liveStatus);
            } else if (type == 2){
                ((TabLiveFragment)tabFragments.get(type)).setItems(backStatus);
            }
        }
    }

    /**
     * Views come from rootView, which BaseFragment provides.
     */
    private void initView() {
        tabLayout = rootView.findViewById(R.id.tablayout);
        tabLayout.setSelectedIndicatorWidth(AppUtils.dp2px(getContext(), 36));
        viewPager = rootView.findViewById(R.id.vp_fragment);
        // An offscreen limit of 2 keeps both neighbours of any page alive, so all three pages stay
        // created and can take dispatched items while hidden.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onNetLoad() {

    }

    /**
     * Called by a child page with its own index; both requests are repeated, so the banners
     * refresh along with the list.
     */
    @Override
    public void onLoadPage(int type) {
        //通知当前页面刷新
        currentTab = type;
        requestBanners();
        requestLiveList();
    }

    @Override
    public void initView2() {
        ImmersionBar.setTitleBar(this, rootView.findViewById(R.id.at_toolbar));
        shadowLayout = rootView.findViewById(R.id.bannershadow);
        banner = (Banner) rootView.findViewById(R.id.banner);
        // The banner is the screen width less 32dp, at a 16:7 ratio. For example, a 1080px screen
        // at density 3 gives 1080 - 96 = 984 wide and 984 * 7 / 16 = 430 tall, after integer
        // division.
        int width = AppUtils.getScreenWidth(getActivity()) - DisplayUtil.getInstance().dip2px(32);
        int h = width * 7 / 16;
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.width = width;
        params.height = h;

        // Views and pages must exist before the requests, because the callbacks use shadowLayout,
        // banner and tabFragments.
        initView();
        initViewPager();
        requestBanners();
        requestLiveList();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_live, container, false);
    }

    /**
     * Autoplay stops while the fragment is paused, so the carousel does not advance off-screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
    }

    /**
     * Resumes the autoplay stopped in onPause. This relies on initView2 having already assigned
     * banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
    }
}

/*
 * Shows a paged two-column grid of videos for one category, with an ad banner carousel above it.
 * newInstance puts the category into the arguments, and createContentView reads it back. onNetLoad
 * starts an auto refresh; refresh resets to page 1 and load-more works out the next page from how
 * many items are already held. Both go through loadVideos, then handleVideoResponse, which
 * replaces or appends videos, rebuilds the ads on page 1 and then pushes both into the adapter and
 * banner. Banner autoplay is stopped in onPause and restarted in onResume.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.VideoDetailActivity;
import com.cn.tc.client.eetopin.adapter.VideoListAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.GridItemDecoration;
import com.cn.tc.client.eetopin.custom.ShadowLayout;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.VideoBanner;
import com.cn.tc.client.eetopin.entity.VideoItem;
import com.cn.tc.client.eetopin.fragment.base.BaseFragment;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.DisplayUtil;
import com.cn.tc.client.eetopin.utils.GlideImageLoader;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频碎片
 */

public class VideoTabFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private VideoListAdapter adapter;
    private ArrayList<VideoItem> videoItems=new ArrayList<>();
    private Banner banner;
    private ArrayList<VideoBanner> bannerItems=new ArrayList<>();
    private ShadowLayout bannerShadow;
    /**
     * Null when the fragment was created without arguments.
     */
    private String category;
    /**
     * 1-based; page 1 means a refresh that replaces the list.
     */
    private int page =1;
    private int pageSize =10;


    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        if (getArguments() != null) {
            category = getArguments().getString("category");
        }
        return inflater.inflate(R.layout.fragment_videotab, container, false);
    }

    @Override
    public void onNetLoad() {
        // autoRefresh shows the spinner and fires onRefresh below, which does the actual load.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
    }

    @Override
    public void initView2() {
        bannerShadow = (ShadowLayout) rootView.findViewById(R.id.bannershadow);
        banner = (Banner) rootView.findViewById(R.id.banner);
        initRefresh();
        initRecyclerView();
        initEmpty();
    }

    private void initEmpty() {
    }

    private void initRefresh() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // Clears any earlier no-more-data state so load-more works again after a refresh.
                refreshLayout.setNoMoreData(false);
                loadVideos();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The next page number comes from the count already loaded and pageSize.
                page = AppUtils.getCurPage(videoItems.size(), pageSize);
                loadVideos();
            }
        });

    }
    private void loadVideos() {
        String url = Configuration.HTTP_VIDEOHOST + "videoList/Index";
        // Only category, page and pageSize are sent; the other arguments are empty strings.
        HashMap<String, String> params = RequestParams.buildVideoListParams(category, "", page+"", pageSize + "", "");
        HttpClient.post(getActivity(), url, params, new ResponseCallback() {
            @Override
            public void onResponseFail(String error) {
                // Both states are finished on failure, because the caller may be either a refresh
                // or a load-more.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }
            @Override
            public void onResponseSuccess(String t) {
                handleVideoResponse(t);
                // Only the refresh state is finished here; handleVideoResponse finishes the
                // load-more state.
                refreshLayout.finishRefresh();
            }
        });
    }
    public static VideoTabFragment newInstance(String category) {
        VideoTabFragment fragment = new VideoTabFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        fragment.setArguments(args);
        return fragment;
    }
    private void handleVideoResponse(String receiveString) {
        JSONObject responseObject = DecryptionUtils.transtoObject(receiveString);
        if (responseObject == null) {
            EETOPINApplication.showToast2( "网络错误！");
            refreshLayout.finishLoadmore();
            return;
        }
        JSONStatus status = JsonUtils.getStatus(responseObject);
        JSONObject bizobj=JsonUtils.getBIZOBJ_JSONObject(responseObject);
        if (status.getStatus_code() == 0&&bizobj!=null) {
            JSONArray videoArray=bizobj.optJSONArray("video_list");
            // A full page (10 or more items) means more may exist, so load-more ends normally. A
            // shorter page marks the end: during a refresh the no-more-data flag is set directly,
            // and during a load-more it ends after 500 ms with no more data. Example: 7 items on
            // page 3 takes the finishLoadMore(500, true, true) path.
            if(videoArray!=null&&videoArray.length()>= pageSize){
                refreshLayout.finishLoadmore();
            }else{
                if(!refreshLayout.isLoading()){
                    refreshLayout.setNoMoreData(true);
                }else{
                    refreshLayout.finishLoadMore(500,true,true);
                }
            }
            if(videoArray!=null){
                // The list is cleared only on page 1, so a refresh replaces it and later pages
                // append. If video_list is missing, the old items stay.
                if(page==1)
                videoItems.clear();
                for (int i = 0; i < videoArray.length(); i++) {
                    videoItems.add(new VideoItem(videoArray.optJSONObject(i)));
                }
            }
            // Ads are read only with page 1; later pages keep the current banner list.
            if (page ==1) {
                bannerItems.clear();
                JSONArray jsonArray = bizobj.optJSONArray("ad_list");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        bannerItems.add(new VideoBanner(jsonArray.optJSONObject(i)));
                    }
                }
            }
            // Runs after every successful page, so the banner is rebuilt on load-more too whenever
            // ads exist.
            refreshBannerAndList();
        }else{
            // On an error status the message is shown, and the list and banner are left unchanged.
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }
    private void refreshBannerAndList() {
        adapter.setData(videoItems);
        if (bannerItems != null && bannerItems.size() > 0) {
            bannerShadow.setVisibility(View.VISIBLE);
            initBanner();
        } else {
            bannerShadow.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the banner from bannerItems: one image per ad, three-second autoplay, manual
     * swiping allowed.
     */
    private void initBanner(){
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader(true));

        //设置图片集合
        ArrayList<String> images=new ArrayList<>();
        for (int i = 0; i < bannerItems.size(); i++) {
            images.add(bannerItems.get(i).getPic());
        }
        banner.setImages(images);
        //设置轮播时间
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setViewPagerIsScroll(true);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The detail screen gets a VideoItem with only the id, taken from the ad's
                // video_id.
                VideoItem videoItem=new VideoItem();
                videoItem.setId(bannerItems.get(position).getVideo_id());
                Intent intent=new Intent(getActivity(), VideoDetailActivity.class);
                intent.putExtra("video",videoItem);
                startActivity(intent);
            }
        });
        // On API 21 and above, an 8 dp rounded-rect outline is set, and clipToOutline makes the
        // banner content follow its corners.
        if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
            banner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                    outline.setRoundRect(rect, DisplayUtil.getInstance().dip2px(8));
                }
            });
            banner.setClipToOutline(true);
        }
        banner.start();
    }
    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_videolist);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        ((GridLayoutManager)layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new VideoListAdapter(R.layout.layout_item_videolist, getActivity());
        // Two columns with 12 dp spacing, matching the span count of the GridLayoutManager above.
        RecyclerView.ItemDecoration itemDecoration = new GridItemDecoration(2, DisplayUtil.getInstance().dip2px(12), true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getActivity(), VideoDetailActivity.class);
                // videoItems is the list given to the adapter, so position indexes the tapped
                // video.
                intent.putExtra("video",videoItems.get(position));
                startActivity(intent);
            }
        });
    }

}

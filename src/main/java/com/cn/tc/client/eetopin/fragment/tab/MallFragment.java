/*
 * Builds the shop tab from one richBuy/categoryList response: a banner carousel that advances
 * itself, a paged strip of category grids, and a goods list. createContentView and initView2 must
 * run before onNetLoad, because initView finds the views and creates bannerViews and
 * categoryViews, and initData then writes into them. initData first draws any cached response
 * through parseResponse, then fetches; pull-to-refresh sets pageNum back to 1 and fetches again.
 * parseResponse hands the arrays to bindBanners, bindCategories and bindGoods, which refill the
 * field lists and push them into their adapters. updateEmptyState then chooses between the content
 * and the no-data view.
 */
package com.cn.tc.client.eetopin.fragment.tab;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.GoodDetailActivity;
import com.cn.tc.client.eetopin.activity.WebViewActivity;
import com.cn.tc.client.eetopin.adapter.CategoryGridAdapter;
import com.cn.tc.client.eetopin.adapter.GoodsAdapter;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.LinePageIndicator;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.RichbuyBannerItem;
import com.cn.tc.client.eetopin.entity.RichbuyCategoryItem;
import com.cn.tc.client.eetopin.entity.RichbuyGoodsItem;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.fragment.base.BaseFragment;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Params;
import com.mellanix.base.utils.Configuration;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城界面
 */

public class MallFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager richbuyPager;//banner幻灯片pager
    private LinePageIndicator richbuyIndicator;//幻灯片指示器
    /**
     * indicatorView is the one dot inside pointLayout. moveIndicator shifts it 16dp per category
     * page, and bgLayout is sized to pages × 16dp as its track.
     */
    private ImageView indicatorView;
    private RelativeLayout pointLayout;
    private LinearLayout categoryLayout;//分类栏

    private ViewPagerAdapter bannerAdapter;//幻灯片适配器
    private MyViewPagerAdapter categoryAdapter;//分类viewPager适配器

    private ViewPager categoryPager;//分类pager
    private RelativeLayout sloganLayout;
    private ArrayList<View> categoryViews;
    private ArrayList<View> bannerViews;//banner View的集合

    private ArrayList<RichbuyCategoryItem> categories;//分类
    private ArrayList<RichbuyGoodsItem> goods;//商品

    private GoodsAdapter goodsAdapter;

    private TextView rightButton;
    /**
     * Replaced from knowrich_url on each successful parse; openKnowrich reads it when tv_right is
     * tapped.
     */
    private String knowrichUrl;
    private SharedPrefs prefs;
    /**
     * bindNumber and userId are read once in initData from shared prefs and passed to
     * AppUtils.getWebSite for every page opened in WebViewActivity.
     */
    private String bindNumber;
    private String userId;
    private LinearLayout bgLayout;

    final private int bannerInterval = 5000;//幻灯片间隔
    private int categoryPageIndex;
    /**
     * Counter for the next autoplay page, taken modulo the banner count. The banner page listener
     * sets it to pos + 1 whenever a page is selected.
     */
    private int bannerIndex = 0;//幻灯片当前值
    private RefreshLayout refreshLayout;

    /**
     * Sent with every fetch. bindCategories and bindGoods clear their lists only when it is 1, and
     * this class only ever assigns 1, so each response replaces the last one.
     */
    private int pageNum = 1;//页码，起始为1
    private int pageSize = 30;//每页的商品数

    private View headerView;
    private ListView goodsList;

    private NoDataView noDataView;

    /**
     * Drives autoplay with message 0. Each tick shows page bannerIndex % size and posts the next
     * tick bannerInterval ms later, so the chain keeps running until removeMessages(0) clears it
     * or fewer than two banners remain. With three banners and bannerIndex at 0, the ticks show
     * pages 0, 1, 2, 0 and so on.
     */
    private Handler bannerHandler = new Handler() {//banner幻灯片控制handler
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                // Returning here without posting again ends the chain; updateBannerPages starts it
                // again when more than one banner arrives.
                if (bannerViews.size() <= 1)
                    return;
                int index = bannerIndex++ % (bannerViews.size());
                richbuyPager.setCurrentItem(index, true);///设置轮播图的当前页，带动画效果
                bannerHandler.sendEmptyMessageDelayed(0, bannerInterval);
            }
        }

        ;
    };

    /**
     * Rebuilds the bannerViews field in place; updateBannerPages later copies it into
     * bannerAdapter. A null array leaves the list empty. A JSONException stops the loop but keeps
     * the views already built. Each ImageView carries its RichbuyBannerItem under the R.id.banner
     * tag, which the pager's click listener reads back.
     */
    private void loadBanners(JSONArray bannerList) {
        if (null != bannerViews) {
            bannerViews.clear();
        }

        if (null == bannerList) {
            return;
        }

        try {
            for (int i = 0; i < bannerList.length(); i++) {
                RichbuyBannerItem item = new RichbuyBannerItem(bannerList.getJSONObject(i));
                ImageView imageView = createBannerView();
                ImageLoader2.getInstance().displayImage(item.getBanner_pic(), imageView);
                imageView.setTag(R.id.banner, item);
                bannerViews.add(imageView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the default slogan drawable until ImageLoader2 replaces it. FIT_XY stretches the image
     * to fill the 2:1 banner area.
     */
    private ImageView createBannerView() {//创建幻灯片滚动ImageView
        ImageView view = new ImageView(getActivity());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageResource(R.drawable.def_richbuy_slogan);
        return view;
    }

    /**
     * 打开外部网站
     *
     * @param url
     */
    private void openWebUrl(String url) {
        // URLs that AppUtils.isHttpUrl rejects are dropped silently. The URL passed on is rebuilt
        // by AppUtils.getWebSite with the bound number and user id.
        if (!AppUtils.isHttpUrl(url)) {
            return;
        }
        Intent newsIntet = new Intent(getActivity(), WebViewActivity.class);
        newsIntet.setAction("ACTION_SHOW_OTHER_WEBSITE");
        newsIntet.putExtra("isYuyueVisible", true);
        newsIntet.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(url, bindNumber, userId, null));
        startActivity(newsIntet);
    }

    private void initCategoryPager() {
        categoryLayout = rootView.findViewById(R.id.layout_category);
        categoryPager = rootView.findViewById(R.id.category_viewpager);

        // Starts empty; updateCategoryPages fills it and hands a copy to categoryAdapter.
        categoryViews = new ArrayList<View>();
        categoryAdapter = new MyViewPagerAdapter();
        categoryPager.setAdapter(categoryAdapter);

        bgLayout = rootView.findViewById(R.id.ll_bg);
        pointLayout = rootView.findViewById(R.id.rl_point);
        indicatorView = rootView.findViewById(R.id.iv_indicator);

        //按屏幕宽度设置分类栏的高度
        ViewGroup.LayoutParams layoutParams = categoryPager.getLayoutParams();
        // Height is 0.2333 of the screen width minus 20dp. For example, on a 1080px screen where
        // 20dp is 60px, (1080 - 60) × 0.2333 gives about 238px.
        layoutParams.height = (int) ((AppUtils.getScreenWidth(getActivity()) - AppUtils.dp2px(getActivity(), 20)) * .233333333333f);
        categoryPager.setLayoutParams(layoutParams);

        categoryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean selected = false;

            @Override
            public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
                if (null != categoryPager) {
                    categoryPager.invalidate();
                }
            }

            @Override
            public void onPageSelected(int postion) {
                // Keeps the dot in step with swipes. updateCategoryPages resets both the dot and
                // the pager to page 0 on each rebuild.
                moveIndicator(postion);
                categoryPageIndex = postion;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Needs goodsList from initView, so it must run after initView2. bindNumber defaults to an
     * empty string and userId to "0" when they are not stored.
     */
    private void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", getActivity());
        bindNumber = prefs.getString("bind_number", "");
        userId = prefs.getString("userId", "0");

        categories = new ArrayList<>();
        goods = new ArrayList<>();

        // GoodsAdapter reports a tap as an Integer position. Any other object, or a position
        // outside goods, is ignored rather than opening a detail page.
        goodsAdapter = new GoodsAdapter(getActivity(), new ItemClickCallback() {
            @Override
            public void callback(Object data) {
                if (!(data instanceof Integer)) {
                    return;
                }

                int pos = (Integer) data;
                if (pos < 0 || pos >= goods.size()) return;

                RichbuyGoodsItem item = goods.get(pos);
                GoodDetailActivity.start(getActivity(), item);
            }
        });

        goodsList.setAdapter(goodsAdapter);

        //读取缓存数据
        String cacheStr = prefs.getString("richbuy", null);
        if (!TextUtils.isEmpty(cacheStr)) {
            parseResponse(cacheStr);
        }
        fetchRichbuyList();
    }

    private void initRefresh() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is enabled; load-more is off and its callback is empty. A refresh
        // resets pageNum to 1 before fetching, so the binders replace their lists instead of
        // appending.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                fetchRichbuyList();
            }
        });
    }

    private void initBanner() {
        final int screenWidth = AppUtils.getScreenWidth(getActivity());
        sloganLayout = rootView.findViewById(R.id.layout_slogan);
        ViewGroup.LayoutParams layoutParams = sloganLayout.getLayoutParams();//获取当前布局参数
        // The banner area spans the screen width at half that height; for example, 1080px wide
        // gives 540px tall.
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth / 2;
        sloganLayout.setLayoutParams(layoutParams);

        richbuyPager = rootView.findViewById(R.id.richbuy_viewpager);
        richbuyIndicator = rootView.findViewById(R.id.richbuy_indicator);

        bannerViews = new ArrayList<View>();
        // ViewPagerAdapter copies the list it is given, so this empty list only seeds it. Later
        // contents reach the adapter through setViews.
        bannerAdapter = new ViewPagerAdapter(bannerViews);
        richbuyPager.setAdapter(bannerAdapter);
        richbuyIndicator.setViewPager(richbuyPager);
        // On each selected page this cancels pending ticks, sets bannerIndex to pos + 1 and
        // schedules a fresh tick. After a swipe to page 1, the next tick comes a full
        // bannerInterval later and shows page 2 (modulo the count).
        richbuyIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                bannerHandler.removeMessages(0);
                bannerIndex = pos + 1;
                //几秒换一次图
                bannerHandler.sendEmptyMessageDelayed(0, bannerInterval);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        richbuyPager.setOnPageChangeListener(richbuyIndicator);
    }

    private void fetchRichbuyList() {
        String url = Configuration.HTTP_HOST + "richBuy/categoryList";
        url = RequestParams.buildPagedUrl(url, pageNum, pageSize);

        HttpClient.get(getActivity(), url, new ResponseCallback() {
            @Override
            public void onResponseFail(String result) {
                refreshLayout.finishRefresh();
                updateEmptyState();
            }

            @Override
            public void onResponseSuccess(String result) {
                // parseResponse already shows a toast for an unreadable or non-zero response. The
                // parse below is repeated only to decide whether to store the result.
                parseResponse(result);
                // Stored as received when its status is 0. initData parses this string before
                // fetching the next time it runs.
                JSONObject object = DecryptionUtils.transtoObject(result);
                if (object != null && 0 == JsonUtils.getStatus(object).getStatus_code()) {
                    prefs.putString("richbuy", result);
                }
                updateEmptyState();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * With pageNum 1 the list is emptied first, so a null array leaves no categories and the strip
     * is hidden. A JSONException keeps the items parsed before it. updateCategoryPages runs in
     * every case.
     */
    private void bindCategories(JSONArray list) {
        if (pageNum == 1) {
            categories.clear();
            categoryViews.clear();
        }

        if (null != list) {
            try {
                for (int i = 0; i < list.length(); i++) {
                    RichbuyCategoryItem item = new RichbuyCategoryItem(list.getJSONObject(i));
                    categories.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        updateCategoryPages();
    }

    /**
     * Follows the same replace-on-page-1 rule as bindCategories. updateGoodsList runs even for a
     * null array, so a missing list hides goodsList.
     */
    private void bindGoods(JSONArray list) {
        if (pageNum == 1) {
            goods.clear();
        }

        if (null != list) {
            try {
                for (int i = 0; i < list.length(); i++) {
                    RichbuyGoodsItem item = new RichbuyGoodsItem(list.getJSONObject(i));
                    goods.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        updateGoodsList();
    }

    private void bindBanners(JSONArray list) {
        loadBanners(list);
        updateBannerPages();
    }

    /**
     * Used for both the cached string and the network result. If DecryptionUtils cannot produce an
     * object, a network-error toast is shown; a non-zero status shows the server's error_msg. In
     * both cases the screen is left as it was. Arrays missing from the business object come back
     * null from optJSONArray, and each binder handles null.
     */
    private void parseResponse(String result) {
        JSONObject object = DecryptionUtils.transtoObject(result);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(object);
        if (0 == status.getStatus_code()) {
            JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(object);
            if (bizObj != null) {
                JSONArray categories = bizObj.optJSONArray("list");
                JSONArray banners = bizObj.optJSONArray("bannerList");
                JSONArray goods = bizObj.optJSONArray("optimizationGoodsList");
                knowrichUrl = bizObj.optString("knowrich_url");
                bindBanners(banners);
                bindCategories(categories);
                bindGoods(goods);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }

    }

    /**
     * 更新分类页
     */
    private void updateCategoryPages() {
        // Pages hold three categories each, rounding up: 7 categories give 7 / 3 + 1 = 3 pages, 6
        // give 2, and 0 give 0 and hide the strip.
        final int size = categories.size();
        int pages = 0;
        if (size % 3 == 0) {//按每页3个分类计算总页数
            pages = size / 3;
        } else {
            pages = size / 3 + 1;
        }

        if (size <= 0) {
            categoryLayout.setVisibility(View.GONE);
        } else {
            categoryLayout.setVisibility(View.VISIBLE);
        }

        // The grids are rebuilt from scratch each time. Each CategoryGridAdapter gets the whole
        // category list plus its page index i.
        categoryViews.clear();
        for (int i = 0; i < pages; i++) {
            CategoryGridAdapter adapter = new CategoryGridAdapter(getActivity(), categories, i);
            View categoryView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_richbuy_category_grid, categoryPager, false);
            GridView categoryGv = (GridView) categoryView;
            categoryGv.setAdapter(adapter);
            categoryViews.add(categoryView);
        }

        // categoryAdapter copies the list and reports POSITION_NONE, so the pager drops and
        // re-creates every page.
        categoryAdapter.setViews(categoryViews);

        // The dot track is 16dp per page, matching moveIndicator's 16dp step. For example, 3 pages
        // give a 48dp track with the dot at 0, 16 or 32dp.
        if (pages > 1) {//超过1页显示小圆点
            pointLayout.setVisibility(View.VISIBLE);
            moveIndicator(0);

            categoryPager.setCurrentItem(0);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
            layoutParams.width = pages * AppUtils.dip2px(getActivity(), 16);
            bgLayout.setLayoutParams(layoutParams);
        } else {
            pointLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 更新幻灯片
     */
    private void updateBannerPages() {
        // Autoplay and the indicator are used only with two or more banners. The timer is cleared
        // before it restarts, so repeated responses do not stack ticks. A single banner shows
        // without indicator or timer.
        if (bannerViews.size() > 0) {
            sloganLayout.setVisibility(View.VISIBLE);
            if (bannerViews.size() > 1) {
                richbuyIndicator.setVisibility(View.VISIBLE);
                bannerHandler.removeMessages(0);
                bannerHandler.sendEmptyMessageDelayed(0, bannerInterval);//开启定时
            } else {
                richbuyIndicator.setVisibility(View.GONE);
            }
            // setViews copies bannerViews into the adapter and, through POSITION_NONE, forces
            // every page to be rebuilt. The indicator is then told that the count changed.
            bannerAdapter.setViews(bannerViews);
            richbuyIndicator.notifyDataSetChanged();
        } else {
            sloganLayout.setVisibility(View.GONE);
        }
    }

    private void updateEmptyState() {
        if (categories.size() <= 0 && bannerViews.size() <= 0 && goods.size() <= 0) {//三种列表都为空时显示无数据视图
            noDataView.setVisibility(View.VISIBLE);
            sloganLayout.setVisibility(View.GONE);
        } else {
            // When any content is present, the banner area becomes focusable in touch mode and
            // requests focus, and the no-data view is hidden.
            sloganLayout.setFocusable(true);
            sloganLayout.setFocusableInTouchMode(true);
            sloganLayout.requestFocus();
            noDataView.setVisibility(View.GONE);
        }
    }

    private void updateGoodsList() {
        // goodsAdapter receives the goods field list itself. An empty list hides the ListView,
        // header view included.
        if (goods.size() > 0) {
            goodsList.setVisibility(View.VISIBLE);
            goodsAdapter.setData(goods);
        } else {
            goodsList.setVisibility(View.GONE);
        }
    }

    private void moveIndicator(int index) {//移动分类指示点
        int leftMargin = index * AppUtils.dip2px(getActivity(), 16);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
        layoutParams.leftMargin = leftMargin;

        indicatorView.setLayoutParams(layoutParams);
    }

    /**
     * Order matters here: initBanner and initCategoryPager create bannerViews and categoryViews,
     * which the binders and updateEmptyState use. goodsList must also be found before initData
     * attaches goodsAdapter. headerView is inflated without a parent and then added as the list's
     * header.
     */
    private void initView() {//控件初始化
        noDataView = rootView.findViewById(R.id.layout_nodata);
        rightButton = rootView.findViewById(R.id.tv_right);
        noDataView.setEmptyState("哎呀，什么都没买诶", R.drawable.icon_no_goods);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_richbuy, null);

        initRefresh();
        initBanner();
        initCategoryPager();

        goodsList = rootView.findViewById(R.id.youxuan_list);
        goodsList.addHeaderView(headerView);

        rightButton.setOnClickListener(this);
    }

    /**
     * Returns early whenever AppUtils.isHttpUrl rejects knowrichUrl, which comes only from the
     * last parsed response. Unlike openWebUrl, it tags the launch with INTENT_FROM set to RICH_BUY
     * and does not set isYuyueVisible.
     */
    protected void openKnowrich() {
        if (!AppUtils.isHttpUrl(knowrichUrl)) {
            return;
        }

        Intent newsIntet = new Intent(getActivity(), WebViewActivity.class);
        newsIntet.setAction("ACTION_SHOW_OTHER_WEBSITE");
        newsIntet.putExtra(Params.INTENT_FROM, "RICH_BUY");
        newsIntet.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(knowrichUrl, bindNumber, userId, null));
        startActivity(newsIntet);
    }

    @Override
    public void initView2() {
        //状态栏适配
        ImmersionBar.setTitleBar(MallFragment.this, rootView.findViewById(R.id.at_toolbar));

        //控件初始化
        initView();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Stores the layout in rootView, which every findViewById in this class goes through.
        rootView = inflater.inflate(R.layout.fragment_mall, container, false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                openKnowrich();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Drops pending autoplay ticks. Because the handler posts to itself, the chain would
        // otherwise keep moving richbuyPager after its view is gone.
        bannerHandler.removeMessages(0);
        super.onDestroyView();
    }

    @Override
    public void onNetLoad() {
        // Each call reruns initData, which recreates categories, goods and goodsAdapter, redraws
        // the cache and fetches again.
        initData();
    }

    /**
     * Keeps its own copy of the banner views. Returning POSITION_NONE from getItemPosition makes
     * every notifyDataSetChanged destroy and re-instantiate all pages, which is what lets setViews
     * swap in new ImageViews.
     */
    public class ViewPagerAdapter extends PagerAdapter {//幻灯片适配器
        private ArrayList<View> views = new ArrayList<View>();

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views.clear();
            this.views.addAll(views);
        }

        public void setViews(ArrayList<View> views) {
            if (null == views) {
                return;
            }

            this.views.clear();
            this.views.addAll(views);

            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(View container, int position, Object item) {
            ((ViewPager) container).removeView((View) item);
        }

        @Override
        public int getCount() {
            return (null != views) ? views.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Pages are the prebuilt ImageViews themselves. Each is added to the pager here,
            // removed in destroyItem, and matched by identity in isViewFromObject.
            final ImageView imageView = (ImageView) views.get(position);
            ((ViewPager) container).addView(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RichbuyBannerItem item = (RichbuyBannerItem) imageView.getTag(R.id.banner);
                    if (null != item) {
                        // Type "1" without a product id falls through to the web branch, where
                        // openWebUrl ignores anything that is not an http URL.
                        if (item.getBanner_type().equals("1") && !TextUtils.isEmpty(item.getProduct_id())) {//如果是商品，跳转至商品详情
                            Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                            intent.putExtra("product_id", item.getProduct_id());

                            startActivity(intent);
                        } else {
                            openWebUrl(item.getBanner_url());
                        }
                    }
                }
            });

            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * 商品列表之上的分类
     */
    public class MyViewPagerAdapter extends PagerAdapter {//分类适配器
        /**
         * Uses the same page-as-view scheme as ViewPagerAdapter, over the category grids: setViews
         * copies the list, and POSITION_NONE forces a full rebuild on each notifyDataSetChanged.
         */
        private List<View> views = new ArrayList<View>();

        public MyViewPagerAdapter() {

        }

        public void setViews(ArrayList<View> views) {
            if (null == views) {
                return;
            }

            this.views.clear();
            this.views.addAll(views);

            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return (null != views) ? views.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return MyViewPagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

}

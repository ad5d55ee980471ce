/*
 * Builds the mall home screen, a ListView of goods whose header holds an auto-scrolling banner
 * pager and a paged grid of categories. In onCreate, initView builds the header and the lists, and
 * then initData parses the last response cached under "richbuy" in SharedPrefs before it requests
 * fresh data. Pull-to-refresh repeats that request with pageNumber reset to 1. parseHomeResponse
 * splits the business object into banner, category and goods arrays, loads each into a list shared
 * with its adapter, and shows or hides each section. bannerHandler advances the banner every
 * autoScrollInterval milliseconds, and selecting a page restarts that timer.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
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
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Params;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichbuyActivity extends TitleBarActivity implements View.OnClickListener {
    private SharedPrefs sharedPrefs;
    private String bindNumber;
    private String userId;

    private RefreshLayout refreshLayout;
    private ListView goodsList;
    private View headerView;

    private RelativeLayout sloganLayout;
    private ViewPager richbuyViewPager;
    private LinePageIndicator richbuyIndicator;
    private ViewPagerAdapter bannerAdapter;
    private ArrayList<View> bannerViews;


    private LinearLayout categoryLayout;
    private ViewPager categoryViewPager;
    private ArrayList<View> categoryViews;
    private MyViewPagerAdapter categoryAdapter;
    private RelativeLayout pointLayout;
    private ImageView indicatorImage;
    private LinearLayout categoryBgLayout;

    /**
     * This is the delay in milliseconds between automatic banner steps, used for every message 0
     * posted to bannerHandler.
     */
    private final int autoScrollInterval = 5000;
    /**
     * Holds the banner page the handler will show next, before it is reduced modulo the banner
     * count; a page selection resets it to the selected position plus one.
     */
    private int bannerIndex = 0;
    /**
     * This is sent as the page parameter. loadCategories and loadGoods clear their lists when it
     * is 1, so a response at page 1 replaces the earlier data instead of appending to it.
     */
    private int pageNumber = 1;
    private int categoryPage;
    private int pageSize = 30;

    private GoodsAdapter goodsAdapter;
    private ArrayList<RichbuyCategoryItem> categoryItems;
    private ArrayList<RichbuyGoodsItem> goodsItems;
    private NoDataView noDataView;

    /**
     * Filled from knowrich_url in each parsed response and opened by onRightClick.
     */
    private String knowrichUrl; //了解商城提交的url


    private void loadBanners(JSONArray bannersArray) {
        // The list is cleared in place so that a new response replaces the old banners; the
        // adapter only sees the change when updateBannerVisibility passes the list to setViews.
        if (bannerViews != null) {
            bannerViews.clear();
        }

        // With no banner array the list stays empty, so updateBannerVisibility hides the banner
        // area.
        if (bannersArray == null) return;

        try {
            for (int i = 0; i < bannersArray.length(); ++i) {
                JSONObject banner = bannersArray.getJSONObject(i);
                RichbuyBannerItem bannerItem = new RichbuyBannerItem(banner);
                ImageView bannnerView = createBannerView();
                ImageLoader2.getInstance().displayImage(bannerItem.getBanner_pic(), bannnerView);
                // The parsed item is stored as a tag so that the click listener in instantiateItem
                // can read the banner's type, product id and URL.
                bannnerView.setTag(R.id.banner, bannerItem);
                bannerViews.add(bannnerView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private ImageView createBannerView() {
        ImageView bannnerView = new ImageView(this);
        bannnerView.setScaleType(ImageView.ScaleType.FIT_XY);
        // This placeholder stays visible until the image loader replaces it.
        bannnerView.setImageResource(R.drawable.def_richbuy_slogan);
        return bannnerView;
    }

    public class ViewPagerAdapter extends PagerAdapter {
        /**
         * The adapter keeps its own copy of the list, so later changes to bannerViews show only
         * after setViews copies them in again.
         */
        private ArrayList<View> views = new ArrayList<View>();

        public ViewPagerAdapter(ArrayList<View> mviews) {
            views.clear();
            views.addAll(mviews);
        }

        public void setViews(ArrayList<View> mviews) {
            if (mviews == null) return;
            views.clear();
            views.addAll(mviews);
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            if (views != null) {
                return views.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // The pages are the ImageViews built by createBannerView; the click listener is
            // attached again each time a page is instantiated.
            final ImageView imageView = ((ImageView) views.get(position));
            ((ViewPager) container).addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RichbuyBannerItem bannerItem = (RichbuyBannerItem) (imageView.getTag(R.id.banner));
                    if (bannerItem != null) {
                        // A banner of type "1" that has a product id opens the product detail
                        // screen; every other banner is treated as a web link.
                        if (bannerItem.getBanner_type().equals("1") &&
                                !TextUtils.isEmpty(bannerItem.getProduct_id())) {
                            Intent intent = new Intent(RichbuyActivity.this, GoodDetailActivity.class);
                            intent.putExtra("product_id", bannerItem.getProduct_id());
                            startActivity(intent);
                        } else {
                            openWebUrl(bannerItem.getBanner_url());
                        }
                    }
                }
            });
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager drop and re-create every page on
            // notifyDataSetChanged, so new banner views show up after a refresh.
            return POSITION_NONE;
        }
    }

    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> views = new ArrayList<View>();

        public void setViews(ArrayList<View> mviews) {
            if (mviews == null) return;
            views.clear();
            views.addAll(mviews);
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            if (views != null) {
                return views.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            //必须返回None，否则没法刷新item
            return POSITION_NONE;
        }
    }

    private void openWebUrl(String string) {
        // A link that fails AppUtils.isHttpUrl is ignored without any message; otherwise the URL
        // that is opened is built by AppUtils.getWebSite from the link, bindNumber and userId.
        if (!AppUtils.isHttpUrl(string)) { //不是正确的网址
            return;
        }
        Intent intent = new Intent(RichbuyActivity.this, WebViewActivity.class);
        intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
        intent.putExtra("isYuyueVisible", true);
        String url = AppUtils.getWebSite(string, bindNumber, userId, null);
        intent.putExtra("INTENT_WEBVIEW_URL", url);
        RichbuyActivity.this.startActivity(intent);
    }

    /* 初始化分类列表相关 */
    private void initCategoryViews() {
        categoryLayout = (LinearLayout) headerView.findViewById(R.id.layout_category);

        categoryViewPager = (ViewPager) headerView.findViewById(R.id.category_viewpager);
        categoryViews = new ArrayList<>();
        categoryAdapter = new MyViewPagerAdapter();
        categoryViewPager.setAdapter(categoryAdapter);

        categoryBgLayout = headerView.findViewById(R.id.ll_bg);
        pointLayout = headerView.findViewById(R.id.rl_point);
        indicatorImage = headerView.findViewById(R.id.iv_indicator);

        int bannerHeight;
        ViewGroup.LayoutParams layoutParams = categoryViewPager.getLayoutParams();
        // The pager height is the screen width minus 20 dp, times 0.2333. For example, a 1080 px
        // screen where 20 dp is 60 px gives 1020 × 0.2333, which is about 238 px.
        bannerHeight = (int) ((AppUtils.getScreenWidth(this) - AppUtils.dp2px(this, 20.0f))
                * 0.23333333f);
        layoutParams.height = bannerHeight;
        categoryViewPager.setLayoutParams(layoutParams);
        categoryViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean scrolling = false;

            @Override
            public void onPageSelected(int position) {
                // Moves the dot under the category pager and records the page the user is on.
                moveCategoryIndicator(position);
                categoryPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (categoryViewPager != null) {
                    // The pager is redrawn on every scroll step while a page is moving.
                    categoryViewPager.invalidate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /* 刷新控件 */
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Load-more is turned off, so only a pull-down refresh sends a request after startup.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The page is reset to 1 so that the loaders clear their old lists before adding
                // the new data.
                pageNumber = 1;
                requestCategoryList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }
        });
    }

    /* 初始化banner相关 */
    private void initBannerViews() {
        int screenWidth = AppUtils.getScreenWidth(this);
        sloganLayout = (RelativeLayout) headerView.findViewById(R.id.layout_slogan);
        ViewGroup.LayoutParams params = sloganLayout.getLayoutParams();
        params.width = screenWidth;
        // For example, a width of 1080 px gives a banner height of 540 px.
        params.height = screenWidth / 2;    //banner的长宽比是 2:1
        sloganLayout.setLayoutParams(params);
        richbuyViewPager = (ViewPager) headerView.findViewById(R.id.richbuy_viewpager);
        richbuyIndicator = (LinePageIndicator) headerView.findViewById(R.id.richbuy_indicator);
        bannerViews = new ArrayList<>();
        // The adapter starts with an empty list; banners are added later through setViews in
        // updateBannerVisibility.
        bannerAdapter = new ViewPagerAdapter(bannerViews);
        richbuyViewPager.setAdapter(bannerAdapter);
        richbuyIndicator.setViewPager(richbuyViewPager);
        // When it receives a selected page, this listener cancels the pending auto-scroll, sets
        // the next page to position + 1 and posts a new timer. For example, a swipe to page 2 of 4
        // sets bannerIndex to 3 and waits a full interval.
        richbuyIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bannerHandler.removeMessages(0);
                bannerIndex = position + 1;
                bannerHandler.sendEmptyMessageDelayed(0, autoScrollInterval);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The indicator, not the listener above, is registered with the pager for page changes.
        richbuyViewPager.setOnPageChangeListener(richbuyIndicator);
    }

    /* 请求商城首页数据 */
    private void requestCategoryList() {
        String url = Configuration.HTTP_HOST + "richBuy/categoryList";
        HttpClient.request(this, RequestParams.buildPageParams(url, pageNumber, pageSize), new ResponseCallback() {
            @Override
            public void onResponseFail(String error) {
                // On failure, the cached or earlier data stays on screen, and the empty-state view
                // is checked again.
                refreshLayout.finishRefresh();
                updateEmptyState();
            }

            @Override
            public void onResponseSuccess(String responseBody) {
                parseHomeResponse(responseBody);

                // The raw body is stored whatever its status code, and the next launch parses it
                // before its own request returns.
                sharedPrefs.putString("richbuy", responseBody);
                updateEmptyState();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void loadCategories(JSONArray categorysArray) {
        // When pageNumber is 1, the category pages are rebuilt from scratch.
        if (pageNumber == 1) {  //第一页，刷新列表
            categoryItems.clear();
            categoryViews.clear();
        }

        if (categorysArray != null) {
            try {
                for (int i = 0; i < categorysArray.length(); ++i) {
                    JSONObject category = categorysArray.getJSONObject(i);
                    RichbuyCategoryItem categoryItem = new RichbuyCategoryItem(category);
                    categoryItems.add(categoryItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The pages are rebuilt even when the array is null, so a response without categories
        // hides the category section.
        updateCategoryPages();
    }


    /* 加载商品数据 */
    private void loadGoods(JSONArray goodsArray) {
        if (pageNumber == 1) {  //第一页，刷新列表
            goodsItems.clear();
        }

        if (goodsArray != null) {
            try {
                for (int i = 0; i < goodsArray.length(); ++i) {
                    JSONObject good = goodsArray.getJSONObject(i);
                    RichbuyGoodsItem goodItem = new RichbuyGoodsItem(good);
                    goodsItems.add(goodItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        updateGoodsVisibility();
    }


    private void handleBanners(JSONArray bannersArray) {
        loadBanners(bannersArray);
        updateBannerVisibility();
    }


    /* 解析首页数据 */
    private void parseHomeResponse(String responsbody) {
        // A null result from DecryptionUtils.transtoObject shows a network-error toast and leaves
        // every list unchanged.
        JSONObject jsonObject = DecryptionUtils.transtoObject(responsbody);
        if (null == jsonObject) {
            EETOPINApplication.showToast2("网络错误！");
            //  错误提示
            return;
        }
        JSONStatus mStatus = JsonUtils.getStatus(jsonObject);
        int statusCode = mStatus.getStatus_code();
        // Status code 0 is the only case that loads data; any other code shows the server's error
        // message instead.
        if (statusCode == 0) {
            JSONObject jsonBizOBJ = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            if (jsonBizOBJ != null) {
                JSONArray categorysArray = jsonBizOBJ.optJSONArray("list");
                JSONArray bannersArray = jsonBizOBJ.optJSONArray("bannerList");
                JSONArray goodsArray = jsonBizOBJ.optJSONArray("optimizationGoodsList");
                knowrichUrl = jsonBizOBJ.optString("knowrich_url");

                // The banners, categories and goods are each loaded and shown in turn; the caller
                // then runs updateEmptyState on the finished lists.
                handleBanners(bannersArray);
                loadCategories(categorysArray);
                loadGoods(goodsArray);
            }
        } else {
            EETOPINApplication.showToast2(mStatus.getError_msg());
        }
    }


    /* 更新分类列表 */
    private void updateCategoryPages() {
        int categoryCount = categoryItems.size();
        int pageCount;
        // The page count is the category count divided by 3, rounded up: 7 categories make 3
        // pages, 6 make 2, and 0 make none and hide the section.
        if (categoryCount % 3 == 0) {
            pageCount = categoryCount / 3;
        } else {
            pageCount = categoryCount / 3 + 1;
        }
        if (categoryCount > 0) {
            categoryLayout.setVisibility(View.VISIBLE);
        } else {
            categoryLayout.setVisibility(View.GONE);
        }
        categoryViews.clear();
        for (int i = 0; i < pageCount; ++i) {
            // Each grid adapter receives the full category list together with its page index i.
            CategoryGridAdapter adapter = new CategoryGridAdapter(this, categoryItems, i);
            GridView gridView = (GridView) LayoutInflater.from(RichbuyActivity.this).inflate(R.layout.layout_richbuy_category_grid, categoryViewPager, false);
            gridView.setAdapter(adapter);
            categoryViews.add(gridView);
        }
        categoryAdapter.setViews(categoryViews);

        // The dot row appears only with more than one page. Its background is 16 dp wide per page,
        // so 3 pages give 48 dp, and the indicator goes back to the first page.
        if (pageCount > 1) {
            pointLayout.setVisibility(View.VISIBLE);
            moveCategoryIndicator(0);
            categoryViewPager.setCurrentItem(0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) categoryBgLayout.getLayoutParams();
            layoutParams.width = pageCount * AppUtils.dip2px(this, 16.0f);
            categoryBgLayout.setLayoutParams(layoutParams);
        } else {
            pointLayout.setVisibility(View.GONE);
        }
    }

    /* 控制Banner显示 */
    private void updateBannerVisibility() {
        if (bannerViews.size() > 0) {
            sloganLayout.setVisibility(View.VISIBLE);
            // With more than one banner, the indicator is shown and auto-scroll starts over from a
            // fresh delay; a single banner shows neither the indicator nor any scrolling.
            if (bannerViews.size() > 1) {
                richbuyIndicator.setVisibility(View.VISIBLE);
                bannerHandler.removeMessages(0);
                bannerHandler.sendEmptyMessageDelayed(0, autoScrollInterval);
            } else {
                richbuyIndicator.setVisibility(View.GONE);
            }
            bannerAdapter.setViews(bannerViews);
            richbuyIndicator.notifyDataSetChanged();
        } else {
            sloganLayout.setVisibility(View.GONE);
        }
    }

    /* 控制无数据显示 */
    private void updateEmptyState() {
        // The no-data view appears only when the categories, banners and goods are all empty;
        // otherwise focus moves to the banner area.
        if (categoryItems.size() <= 0
                && bannerViews.size() <= 0
                && goodsItems.size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
            sloganLayout.setVisibility(View.GONE);
        } else {
            sloganLayout.setFocusable(true);
            sloganLayout.setFocusableInTouchMode(true);
            sloganLayout.requestFocus();
            noDataView.setVisibility(View.GONE);
        }
    }

    /* 控制商品列表显示 */
    private void updateGoodsVisibility() {
        if (goodsItems.size() > 0) {
            goodsList.setVisibility(View.VISIBLE);
            goodsAdapter.setData(goodsItems);
        } else {
            goodsList.setVisibility(View.GONE);
        }
    }


    private void moveCategoryIndicator(int page) {
        // The indicator's left margin advances 16 dp per page, the same step as the background
        // width, so page 2 sits 32 dp from the left.
        int margin = page * AppUtils.dip2px(this, 16.0f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorImage.getLayoutParams();
        layoutParams.leftMargin = margin;
        indicatorImage.setLayoutParams(layoutParams);
    }


    /**
     * This Handler is created without a Looper argument, so it uses the looper of the thread that
     * builds the activity.
     */
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // With one banner or none, the loop stops without posting again;
                    // updateBannerVisibility restarts it when more banners arrive.
                    if (bannerViews.size() <= 1) {
                        return;
                    }
                    // The index is taken modulo the banner count before it is incremented. With 3
                    // banners and bannerIndex 4, the pager goes to page 1 and the index becomes 5.
                    richbuyViewPager.setCurrentItem(bannerIndex++ % bannerViews.size(), true);
                    bannerHandler.sendEmptyMessageDelayed(0, autoScrollInterval);
                    break;
                default:
                    break;
            }
        }
    };


    private void initData() {
        sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
        bindNumber = sharedPrefs.getString("bind_number", "");
        // A missing user id becomes "0" in the web URLs built from it.
        userId = sharedPrefs.getString("userId", "0");
        categoryItems = new ArrayList<>();
        goodsItems = new ArrayList<>();

        goodsAdapter = new GoodsAdapter(this, new ItemClickCallback() {
            @Override
            public void callback(Object object) {
                // The goods adapter reports a clicked row as an Integer position; anything else,
                // or a position outside goodsItems, is ignored.
                if (!(object instanceof Integer)) {
                    return;
                }
                int pos = (int) object;
                if (pos >= 0 && pos < goodsItems.size()) {
                    RichbuyGoodsItem goodsItem = goodsItems.get(pos);
                    GoodDetailActivity.start(RichbuyActivity.this, goodsItem);
                }
            }
        });
        goodsList.setAdapter(goodsAdapter);

        // The cached response is parsed first so the screen shows the last data before the network
        // reply, which then replaces it.
        String cachedMall = sharedPrefs.getString("richbuy", null);
        if (!TextUtils.isEmpty(cachedMall)) {
            parseHomeResponse(cachedMall);
        }
        requestCategoryList();
    }

    private void initView() {
        noDataView = (NoDataView) findViewById(R.id.layout_nodata);
        noDataView.setEmptyState("哎呀，什么都没买诶", R.drawable.icon_no_goods);
        // The header is inflated with no parent, and it must exist before initBannerViews and
        // initCategoryViews look up their views inside it.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_richbuy, null);
        initRefreshLayout();
        initBannerViews();
        initCategoryViews();
        goodsList = (ListView) findViewById(R.id.youxuan_list);
        goodsList.addHeaderView(headerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_richbuy);

        // initView has to come first, because initData sets the goods adapter and may parse cached
        // data into the views that initView creates.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Pending banner steps are removed so that the handler does not keep running against this
        // activity after it is destroyed.
        bannerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected String getTitleText() {
        return "商城";
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
    }

    @Override
    protected void onLeftClick() {
    }

    @Override
    protected void setupExtraViews(ImageView findPwdView, ImageView signUpView, TextView onRightView) {
        super.setupExtraViews(findPwdView, signUpView, onRightView);
        findPwdView.setVisibility(View.GONE);
        onRightView.setVisibility(View.VISIBLE);
        onRightView.setText("了解商城");
        onRightView.setTextColor(Color.rgb(102, 102, 102));
        onRightView.setEnabled(true);
    }

    @Override
    protected void onRightClick() {
        // The "learn about the mall" link is checked the same way as the banner links, and the web
        // screen is told that it was opened from RICH_BUY.
        if (!AppUtils.isHttpUrl(knowrichUrl)) { //不是正确的网址
            return;
        }
        Intent intent = new Intent(RichbuyActivity.this, WebViewActivity.class);
        intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
        intent.putExtra(Params.INTENT_FROM, "RICH_BUY");
        String url = AppUtils.getWebSite(knowrichUrl, bindNumber, userId, null);
        intent.putExtra("INTENT_WEBVIEW_URL", url);
        startActivity(intent);
    }
}

/*
 * Shows a shop screen built from one server response: a rotating banner pager and a paged category
 * grid sit in a list header, and a goods list fills the list body. onCreate runs initView, which
 * wires the refresh layout and both pagers into the header view, and then initData, which sets up
 * the goods adapter, replays any cached response through parseResponse and requests fresh data.
 * parseResponse splits the business object into banner, category and goods arrays and hands each
 * to its loader. Each loader rebuilds its list when pageIndex is 1 and then refreshes its views. A
 * Handler moves the banner on every bannerDelay ms while more than one banner exists, and
 * onDestroy clears its queue.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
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
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有选商城
 *
 */
public class MallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown by updateEmptyView only when banners, categories and goods are all empty.
     */
    private NoDataView noDataView;
    /**
     * Title-bar button; onClick sends it to openKnowRich, which opens knowRichUrl.
     */
    private TextView rightText;

    /**
     * Track behind the category page indicator; updateCategoryGrid sets its width to 16dp per
     * page.
     */
    private LinearLayout categoryBackground;

    // banner
    private RelativeLayout sloganLayout;
    private ViewPager bannerViewPager;
    private LinePageIndicator bannerIndicator;
    /**
     * Shared working list: loadBanners fills it, and VPBannerAdapter copies it in setBanners, so
     * the pager only changes after that call.
     */
    private ArrayList<View> bannerViews;
    private VPBannerAdapter bannerAdapter;
    /**
     * Milliseconds between automatic banner moves, and also the pause after any page change.
     */
    private final int bannerDelay = 5000;// 轮播间隔
    /**
     * Index of the next banner the handler will show. It is reduced modulo the banner count when
     * used, so it may grow past the count.
     */
    private int bannerPosition = 0;

    // 商品列表
    private ListView goodsList;
    private GoodsAdapter goodsAdapter;
    /**
     * Backing list for goodsAdapter; the item click callback in initData indexes into it.
     */
    private ArrayList<RichbuyGoodsItem> goodsItems;

    // 分类
    private RefreshLayout refreshLayout;
    private LinearLayout categoryLayout;
    private ViewPager categoryViewPager;
    /**
     * Holds one inflated GridView per page of up to three categories; updateCategoryGrid rebuilds
     * it.
     */
    private ArrayList<View> categoryViews;
    private MyViewPagerAdapter categoryAdapter;
    private ArrayList<RichbuyCategoryItem> categoryItems;
    private int categoryPage;
    private RelativeLayout pointContainer;
    /**
     * Moved sideways by moveIndicator, 16dp per page.
     */
    private ImageView pointIndicator;

    // 标题栏右侧按钮打开的网页地址
    private String knowRichUrl;

    /**
     * Inflated once in initView. It holds the banner and category views and becomes the goods list
     * header.
     */
    private View headerView;
    private SharedPrefs preferences;
    /**
     * Read from preferences in initData and passed to AppUtils.getWebSite when a web page opens.
     */
    private String bindNumber, userId;

    /**
     * Loaders replace their lists only when pageIndex is 1. It starts at 1 and pull-to-refresh
     * resets it to 1.
     */
    private int pageIndex = 1, pageSize = 30;

    /**
     * 加载Banner，每次刷新需重新添加进列表
     *
     * @param jsonArray banner集合ja对象
     */
    private void loadBanners(JSONArray jsonArray) {
        // Clearing first keeps banners from a previous response out of the list. The adapter keeps
        // its own copy, so the visible pager is unchanged until setBanners.
        if (bannerViews != null) {
            bannerViews.clear();
        }
        // A missing "bannerList" arrives as null and leaves the list empty, which later hides the
        // slogan area.
        if (jsonArray != null) {
            RichbuyBannerItem item;
            try {
                // A JSONException stops the loop, and banners parsed before the bad entry stay in
                // the list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    item = new RichbuyBannerItem(jsonArray.getJSONObject(i));
                    ImageView banner = createBannerView();
                    ImageLoader2.getInstance().displayImage(item.getBanner_pic(), banner);
                    // The item is stored on the view so the click listener set in instantiateItem
                    // can read its type, product id and url.
                    banner.setTag(R.id.banner, item);
                    bannerViews.add(banner);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The placeholder drawable shows until the image loader fills the view, and FIT_XY stretches
     * it over the 2:1 slogan area.
     */
    private ImageView createBannerView() {
        ImageView img = new ImageView(this);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setImageResource(R.drawable.def_richbuy_slogan);
        return img;
    }

    /**
     * 打开轮播图对应的网页
     *
     * @param url 需加载的地址
     */
    private void openWebPage(String url) {
        // A url that fails the http check is ignored, so the click does nothing.
        if (!AppUtils.isHttpUrl(url)) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
        intent.putExtra("isYuyueVisible", true);
        intent.putExtra("INTENT_WEBVIEW_URL",
                AppUtils.getWebSite(url, bindNumber, userId, null));
        startActivity(intent);
    }

    private void initCategoryView() {
        categoryLayout = headerView.findViewById(R.id.layout_category);
        categoryViewPager = headerView.findViewById(R.id.category_viewpager);
        categoryViews = new ArrayList<View>();
        categoryAdapter = new MyViewPagerAdapter();
        categoryViewPager.setAdapter(categoryAdapter);
        categoryBackground = headerView.findViewById(R.id.ll_bg);
        pointContainer = headerView.findViewById(R.id.rl_point);
        pointIndicator = headerView.findViewById(R.id.iv_indicator);
        ViewGroup.LayoutParams lp = categoryViewPager.getLayoutParams();
        // Height is (screen width − 20dp) × 0.2333. For example, a 1080px screen at 3x density
        // gives (1080 − 60) × 0.2333 ≈ 238px.
        lp.height = (int) ((AppUtils.getScreenWidth(this) - AppUtils.dp2px(this, 20.0F)) * 0.23333333F);
        categoryViewPager.setLayoutParams(lp);
        categoryViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private boolean changed;

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator in step with swipes; updateCategoryGrid calls
                // moveIndicator(0) itself when it rebuilds.
                moveIndicator(position);
                categoryPage = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

                // Redraws the pager on every scroll step.
                if (categoryViewPager != null) {
                    categoryViewPager.invalidate();
                }

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is enabled, so onLoadMore never runs.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to the first page makes every loader replace its list instead of
                // appending to it.
                pageIndex = 1;
                requestCategoryList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
    }

    private void initBannerView() {
        int screenWidth = AppUtils.getScreenWidth(this);
        sloganLayout = headerView.findViewById(R.id.layout_slogan);
        ViewGroup.LayoutParams lp = sloganLayout.getLayoutParams();
        lp.width = screenWidth;
        // Gives the banner area a 2:1 shape, for example 1080 × 540 on a 1080px-wide screen.
        lp.height = screenWidth / 2;
        sloganLayout.setLayoutParams(lp);

        bannerViewPager = headerView.findViewById(R.id.richbuy_viewpager);
        bannerIndicator = headerView.findViewById(R.id.richbuy_indicator);
        bannerViews = new ArrayList<View>();
        // The adapter copies the list, which is still empty here; content arrives later through
        // setBanners.
        bannerAdapter = new VPBannerAdapter(bannerViews);
        bannerViewPager.setAdapter(bannerAdapter);
        bannerIndicator.setViewPager(bannerViewPager);
        // The pager reports page changes to the indicator (see below), and this listener is
        // registered with the indicator.
        bannerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Dropping the pending tick and scheduling a new one means the next automatic move
                // comes a full bannerDelay after the latest page change, whether the user swiped
                // or the handler moved the page.
                handler.removeMessages(0);
                // The next tick targets the page after the one now shown.
                bannerPosition = position + 1;
                handler.sendEmptyMessageDelayed(0, bannerDelay);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        bannerViewPager.setOnPageChangeListener(bannerIndicator);

    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // With zero or one banner the handler returns without rescheduling, so
                    // rotation stops until updateBannerVisibility starts it again.
                    if (bannerViews.size() <= 1) {
                        return;
                    }
                    // The index wraps around. With 3 banners and bannerPosition 3, page 3 % 3 = 0
                    // is shown and bannerPosition becomes 4.
                    bannerViewPager.setCurrentItem(bannerPosition++ % bannerViews.size(), true);
                    handler.sendEmptyMessageDelayed(0, bannerDelay);
                    break;

                default:
                    break;
            }
        }

        ;
    };

    public class VPBannerAdapter extends PagerAdapter {
        /**
         * A private copy, separate from the activity's bannerViews of the same name.
         */
        private ArrayList<View> bannerViews = new ArrayList<View>();

        public VPBannerAdapter(ArrayList<View> views) {
            this.bannerViews.clear();
            this.bannerViews.addAll(views);
        }

        public void setBanners(ArrayList<View> views) {
            if (views == null) {
                return;
            }
            this.bannerViews.clear();
            this.bannerViews.addAll(views);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return bannerViews != null ? bannerViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are matched by identity because instantiateItem returns the view itself.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // The cast holds because createBannerView is the only source of banner views.
            final ImageView bannerView = (ImageView) bannerViews.get(position);//轮播视图
            ((ViewPager) container).addView(bannerView);//将轮播视图添加至ViewPager中

            // The listener is set again each time a page is created, and it reads the item from
            // the view tag at click time.
            bannerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RichbuyBannerItem item = (RichbuyBannerItem) bannerView.getTag(R.id.banner);
                    if (item != null) {
                        // Type "1" with a product id opens goods detail; anything else goes to the
                        // banner url, which openWebPage may ignore.
                        if (item.getBanner_type().equals("1") && !TextUtils.isEmpty(item.getProduct_id())) {
                            Intent intent = new Intent(MallActivity.this, GoodDetailActivity.class);
                            intent.putExtra("product_id", item.getProduct_id());
                            startActivity(intent);
                        } else {
                            openWebPage(item.getBanner_url());
                        }
                    }
                }
            });

            return bannerViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so the replaced views
            // from a new response are shown.
            return POSITION_NONE;
        }
    }

    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Own copy of the pages, filled only through setViews.
         */
        private List<View> categoryViews;

        public MyViewPagerAdapter() {
            this.categoryViews = new ArrayList<>();
        }

        public void setViews(ArrayList<View> views) {
            if (views == null) {
                return;
            }
            this.categoryViews.clear();
            this.categoryViews.addAll(views);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return categoryViews != null ? categoryViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view objects are added again each time; destroyItem removes them from the
            // container first.
            container.addView(categoryViews.get(position));
            return categoryViews.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Like the banner adapter, this forces all category pages to be rebuilt after
            // setViews.
            return POSITION_NONE;
        }
    }

    /**
     * 请求分类以及商品列表数据
     */
    private void requestCategoryList() {
        String url = Configuration.HTTP_HOST + "richBuy/categoryList";
        // pageIndex and pageSize go into the request as paging parameters.
        HttpClient.sendRequest(this, RequestParams.buildPageParams(url, pageIndex, pageSize), new ResponseCallback() {

            @Override
            public void onResponseSuccess(String data) {
                // Parsing runs before caching, so the screen updates even when the response is not
                // cached.
                parseResponse(data);
                // The raw response is cached only when it carries status 0. initData parses it on
                // the next start before the network reply arrives.
                JSONObject cached = DecryptionUtils.transtoObject(data);
                if (cached != null && JsonUtils.getStatus(cached).getStatus_code() == 0) {
                    preferences.putString("richbuy", data);
                }
                // The empty view is checked after all three loaders have run on the new data.
                updateEmptyView();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponseFail(String data) {
                // On failure the content already shown, possibly from the cache, stays, and the
                // empty view is checked again.
                refreshLayout.finishRefresh();
                updateEmptyView();
            }
        });
    }

    /**
     * 加载分类数据
     */
    private void loadCategories(JSONArray jsonArray) {
        // Views are cleared with the items, although updateCategoryGrid clears and rebuilds
        // categoryViews anyway.
        if (pageIndex == 1) {
            categoryItems.clear();
            categoryViews.clear();
        }
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    categoryItems.add(new RichbuyCategoryItem(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The grid is rebuilt even when the array was null, which hides the category area if no
        // items remain.
        updateCategoryGrid();
    }

    /**
     * 加载优选商品
     *
     * @param jsonArray 优选商品列表
     */
    private void loadGoods(JSONArray jsonArray) {
        // On page 1 the goods list is replaced rather than extended.
        if (pageIndex == 1) {
            goodsItems.clear();
        }
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    goodsItems.add(new RichbuyGoodsItem(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        updateGoodsList();
    }

    /**
     * 组装轮播图数据
     *
     * @param jsonArray banner集合ja对象
     */
    private void loadBannerData(JSONArray jsonArray) {
        // Visibility depends on how many banners loadBanners produced, so it must run second.
        loadBanners(jsonArray);
        updateBannerVisibility();
    }

    /**
     * 解析分类、Banner及优选商品数据
     *
     * @param response 接口返回或本地缓存的数据
     */
    private void parseResponse(String response) {
        JSONObject result = DecryptionUtils.transtoObject(response);
        // An unparseable response shows a toast and leaves all current content untouched.
        if (result == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus baseBean = JsonUtils.getStatus(result);

        // Only status 0 updates the screen; any other status shows the server's error message.
        if (baseBean.getStatus_code() == 0) {
            JSONObject jObject = JsonUtils.getBIZOBJ_JSONObject(result);
            if (jObject != null) {
                JSONArray categoryJA = jObject.optJSONArray("list");
                JSONArray bannerJA = jObject.optJSONArray("bannerList");
                JSONArray goodsJA = jObject.optJSONArray("optimizationGoodsList");
                // Stored for the title-bar button; openKnowRich checks it before use.
                knowRichUrl = jObject.optString("knowrich_url");
                // If the business object is null, nothing is reloaded.
                loadBannerData(bannerJA);
                loadCategories(categoryJA);
                loadGoods(goodsJA);
            }
        } else {
            EETOPINApplication.showToast2(baseBean.getError_msg());
        }
    }

    /**
     * 每3个条目为一个分页绘制GridView/VP, 更新网格
     */
    private void updateCategoryGrid() {
        int sum = categoryItems.size();
        // Pages are the ceiling of sum / 3. For example, 7 items give 3 pages, 6 give 2 and 0 give
        // 0.
        int page = (sum % 3 == 0) ? sum / 3 : sum / 3 + 1;
        if (sum <= 0) {
            categoryLayout.setVisibility(View.GONE);
        } else {
            categoryLayout.setVisibility(View.VISIBLE);
        }

        categoryViews.clear();
        for (int k = 0; k < page; k++) {
            // Each page adapter gets the whole item list plus its page number k.
            CategoryGridAdapter adapter = new CategoryGridAdapter(this, categoryItems, k);
            GridView categoryGrid = (GridView) LayoutInflater.from(this).inflate
                    (R.layout.layout_richbuy_category_grid, categoryViewPager, false);
            categoryGrid.setAdapter(adapter);
            categoryViews.add(categoryGrid);
        }
        categoryAdapter.setViews(categoryViews);
        // The dot indicator appears only with two or more pages. Each rebuild returns to page 0,
        // and the track width matches the 16dp step, e.g. 3 pages give 48dp.
        if (page > 1) {
            pointContainer.setVisibility(View.VISIBLE);
            moveIndicator(0);
            categoryViewPager.setCurrentItem(0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    categoryBackground.getLayoutParams();
            params.width = page * AppUtils.dip2px(this, 16);
            categoryBackground.setLayoutParams(params);
        } else {
            pointContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 更新首页轮播图，单张无指示器
     */
    private void updateBannerVisibility() {
        if (bannerViews.size() > 0) {
            sloganLayout.setVisibility(View.VISIBLE);
            if (bannerViews.size() > 1) {
                bannerIndicator.setVisibility(View.VISIBLE);
                // Removing any queued tick before scheduling keeps a single rotation timer running
                // across refreshes.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, bannerDelay);
            } else {
                bannerIndicator.setVisibility(View.GONE);
            }
            // Passes the rebuilt list to the adapter, which copies it and redraws its pages.
            bannerAdapter.setBanners(bannerViews);
            //更新指示器
            bannerIndicator.notifyDataSetChanged();
        } else {
            sloganLayout.setVisibility(View.GONE);
        }
    }

    //更新空视图，没有任何数据时展示空视图
    private void updateEmptyView() {
        if (categoryItems.size() > 0 || bannerViews.size() > 0 || goodsItems.size() > 0) {
            // When any content exists, the slogan area takes focus and the empty view hides.
            sloganLayout.setFocusable(true);
            sloganLayout.setFocusableInTouchMode(true);
            sloganLayout.requestFocus();
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            // The slogan area is hidden too, so only the empty view shows.
            sloganLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 优选商品列表
     */
    private void updateGoodsList() {
        if (goodsItems.size() > 0) {
            goodsList.setVisibility(View.VISIBLE);
            // The adapter receives the same list the click callback indexes, so positions match.
            goodsAdapter.setItems(goodsItems);
        } else {
            goodsList.setVisibility(View.GONE);
        }
    }

    /**
     * @param offset 这里计算的是指示器的偏移位置
     */
    private void moveIndicator(int offset) {
        // The offset is page × 16dp, e.g. page 2 gives a 32dp left margin, which lines up with the
        // 16dp-per-page track width.
        int origin = AppUtils.dip2px(this, 16);
        int position = origin * offset;
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)
                pointIndicator.getLayoutParams();// 获取指示条的参数
        params1.leftMargin = position;// 修改左边距
        pointIndicator.setLayoutParams(params1);// 重新设置
    }

    private void initData() {
        // Must run after initView because goodsList is assigned there.
        preferences = SharedPrefs.getInstance(this);
        bindNumber = preferences.getString("bind_number", "");
        // A missing user id is read as "0".
        userId = preferences.getString("userId", "0");

        categoryItems = new ArrayList<>();
        goodsItems = new ArrayList<>();
        goodsAdapter = new GoodsAdapter(this, new ItemClickCallback() {

            @Override
            public void callback(Object data) {
                // The callback expects an Integer position; anything else, or a position outside
                // goodsItems, is ignored.
                if (!(data instanceof Integer)) {
                    return;
                }
                int position = (Integer) data;
                if (position >= 0 && position < goodsItems.size()) {
                    RichbuyGoodsItem item = goodsItems.get(position);
                    GoodDetailActivity.start(MallActivity.this, item);
                }
            }
        });
        goodsList.setAdapter(goodsAdapter);

        String cache = preferences.getString("richbuy", null);
        // A missing or empty cache is skipped and only the network request fills the screen.
        if (!TextUtils.isEmpty(cache)) {
            parseResponse(cache);
        }
        requestCategoryList();
    }

    private void initView() {
        noDataView = findViewById(R.id.layout_nodata);
        rightText = findViewById(R.id.tv_right);
        noDataView.setEmptyState("哎呀，什么都没买诶", R.drawable.icon_no_goods);
        // The header is inflated without a parent and must exist before initBannerView and
        // initCategoryView look up views in it.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_richbuy, null);
        initRefreshLayout();
        initBannerView();
        initCategoryView();
        goodsList = findViewById(R.id.youxuan_list);
        // The header is added here, before initData sets the list adapter.
        goodsList.addHeaderView(headerView);
        rightText.setOnClickListener(this);
        findViewById(R.id.title_btn_left).setOnClickListener(this);
    }

    protected void openKnowRich() {
        // A missing or non-http knowrich_url makes the button do nothing.
        if (!AppUtils.isHttpUrl(knowRichUrl)) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
        // Unlike openWebPage, this marks the web view as opened from this screen and does not set
        // isYuyueVisible.
        intent.putExtra(Params.INTENT_FROM, "RICH_BUY");
        intent.putExtra("INTENT_WEBVIEW_URL",
                AppUtils.getWebSite(knowRichUrl, bindNumber, userId, null));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.title_btn_left) {
            finish();
        } else if (vId == R.id.tv_right) {
            openKnowRich();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mall);

        // ImmersionBar adjusts the toolbar for the immersive status bar.
        ImmersionBar.setTitleBar(this, findViewById(R.id.at_toolbar));

        // initView must come first, since initData uses goodsList and may parse cached data into
        // the header views.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Removes queued banner ticks so the handler does not touch views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}

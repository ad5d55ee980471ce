/*
 * Searches videos by keyword and shows the results under three sort tabs. Each tab keeps its own
 * list, next page number and last-page marker, in arrays indexed by tab id minus one. A search
 * from the keyboard action resets every tab and loads only the current tab. Switching tabs sets
 * sortType, recolors the labels, and either loads the tab when its list is empty or redisplays the
 * cached list. loadVideos sends the shared keyword and sortType with the tab's page,
 * handleVideoResponse merges the reply and updates the no-more-data state, and refreshVideoList
 * displays the current tab's list through the single adapter.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.VideoSearchAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.VideoItem;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoSearchActivity extends BaseActivity implements
        View.OnClickListener {

    private View tabLayout;
    private TextView defaultTab, hotTab, timeTab;
    /**
     * Tab ids start at 1, so every per-tab array and videoLists is indexed with the id minus 1;
     * for example, tabHot reads index 1.
     */
    private final int tabDefault = 1;
    private final int tabHot = 2;
    private final int tabTime = 3;
    private ArrayList<VideoItem> defaultVideos = new ArrayList<VideoItem>();
    private ArrayList<VideoItem> hotVideos = new ArrayList<VideoItem>();
    private ArrayList<VideoItem> timeVideos = new ArrayList<VideoItem>();
    /**
     * Holds the three tab lists in tab order. initData adds them, and handleVideoResponse clears
     * and fills them through this list, so defaultVideos, hotVideos and timeVideos are the same
     * objects it changes.
     */
    private ArrayList<ArrayList<VideoItem>> videoLists = new ArrayList<ArrayList<VideoItem>>();
    private int currentTab = tabDefault;
    private int pageSize = 10;

    private EditText searchEdit;
    private VideoSearchAdapter adapter;
    private NoDataView noDataView;
    private RecyclerView recyclerView;
    private String keyword;
    private String lastKeyword;
    private String sortType;
    /**
     * Next page to request for each tab; it is set to 1 on a new keyword or a refresh and
     * recomputed on load-more.
     */
    private int[] pageNumbers = new int[]{1, 1, 1};
    /**
     * Per-tab page number at which a response came back with fewer than pageSize videos. 0 means
     * this has not happened for that tab since the last new keyword.
     */
    private int[] lastPages = new int[]{0, 0, 0};
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videosearch);
        StatusBarHelper.init(this);

        initView();
        initData();
    }

    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Only the current tab restarts at page 1, and its list is replaced when the
                // page-1 reply arrives. The no-more-data flag is cleared so load-more works again.
                pageNumbers[currentTab - 1] = 1;
                VideoSearchActivity.this.refreshLayout.setNoMoreData(false);
                loadVideos(currentTab - 1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is derived from how many videos the current tab already holds, via
                // AppUtils.getCurPage.
                pageNumbers[currentTab - 1] = AppUtils.getCurPage(videoLists.get(currentTab - 1).size(), pageSize);
                loadVideos(currentTab - 1);
            }
        });
    }

    private void initSearchEdit() {
        searchEdit = findViewById(R.id.edt_search);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        // The keyboard is toggled 200 ms after the field takes focus; toggleSoftInput flips the
        // keyboard's state rather than forcing it open.
        new Handler().postDelayed(() -> showKeyboard(), 200);

        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
    }

    private void showKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                || actionId == EditorInfo.IME_ACTION_SEARCH) {
            // A key event other than key-down is ignored, so a hardware key searches once.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return false;

            // The raw text is used, so leading or trailing spaces count as a different keyword.
            keyword = v.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                return false;
            }

            // only search again when the keyword has changed
            if (TextUtils.isEmpty(lastKeyword) || !lastKeyword.equals(keyword)) {
                // Repeating the same keyword does nothing, so the existing results are kept. A new
                // keyword empties all three lists, resets their pages and last-page markers, and
                // clears the no-more-data flag before loading.
                defaultVideos.clear();
                hotVideos.clear();
                timeVideos.clear();
                lastKeyword = keyword;
                pageNumbers[0] = 1;
                pageNumbers[1] = 1;
                pageNumbers[2] = 1;
                adapter.setKeyword(lastKeyword);
                lastPages = new int[]{0, 0, 0};
                refreshLayout.setNoMoreData(false);
                // Only the current tab is fetched; the other tabs stay empty until switchTab finds
                // their lists empty and loads them.
                loadVideos(currentTab - 1);
            }
        }
        // Every path returns false, so the editor action is never reported as consumed.
        return false;
    }

    private void loadVideos(int index) {
        String url = Configuration.HTTP_VIDEOHOST + "videoList/Index";
        // switchTab in initData sets sortType before any search can run, and each later switch
        // updates it with currentTab, so the request carries the current tab's sort value. Page
        // and size are sent as strings.
        HashMap params = RequestParams.videoListParams("", keyword, pageNumbers[index] + "", pageSize + "", sortType);
        HttpClient.sendUrlRequest(this, url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                // handleVideoResponse ends the load-more state itself on each of its paths, so
                // only the refresh animation is finished here.
                handleVideoResponse(index, result);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponseFail(String errMsg) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void handleVideoResponse(int index, String result) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);

        if (null == jsonObject) {
            refreshLayout.finishLoadmore();
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
        // A non-zero status or a missing business object stops the load-more animation without a
        // message and leaves the tab's list as it was.
        if (status.getStatus_code() != 0 || bizObj == null) {
            refreshLayout.finishLoadmore();
            return;
        }

        JSONArray videoList = bizObj.optJSONArray("video_list");
        // A full page of pageSize videos means more may follow. A shorter page, or a missing
        // array, records the tab's entry in lastPages.
        if (videoList != null && videoList.length() >= pageSize) {
            refreshLayout.finishLoadmore();
        } else {
            // fewer than a full page: no more data to load
            if (!refreshLayout.isLoading()) {
                // Outside a load-more, such as after a new search or a refresh, the no-more-data
                // state is set directly. During a load-more it is ended after 500 ms with success
                // and no-more-data both true.
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.finishLoadMore(500, true, true);
            }

            // Example with pageSize 10: page 3 returning 4 videos sets this tab's lastPages entry
            // to 3, which switchTab later compares against.
            lastPages[index] = pageNumbers[index];
        }

        if (videoList != null) {
            // Page 1 replaces the tab's list so a refresh or new search drops old results; later
            // pages append.
            if (pageNumbers[index] == 1) {
                videoLists.get(index).clear();
            }
            for (int i = 0; i < videoList.length(); i++) {
                VideoItem videoItem = new VideoItem(videoList.optJSONObject(i));
                videoLists.get(index).add(videoItem);
            }

            // The reply is stored under index, but refreshVideoList shows the current tab, so a
            // reply for a tab the user has since left only fills that tab's cache.
            refreshVideoList();
        }
    }

    private void refreshVideoList() {
        // An empty current tab hides the tab row along with the list. While the row is hidden,
        // switchTab does not fetch an empty tab.
        if (videoLists.get(currentTab - 1).size() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
        adapter.setData(videoLists.get(currentTab - 1));
    }

    private void switchTab(int index) {
        // Compares the target tab's page with the last page recorded for that same tab.
        if (pageNumbers[index - 1] >= lastPages[index - 1] && lastPages[index - 1] != 0) {
            // Example: lastPages[1] = 3 and pageNumbers[1] = 3 mark the hot tab as exhausted; a
            // tab whose marker is 0 always allows load-more.
            refreshLayout.setNoMoreData(true);
        } else {
            refreshLayout.setNoMoreData(false);
        }

        switch (index) {
            case tabDefault:
                currentTab = tabDefault;
                // The sortType values "1", "2" and "3" follow the tab order and are sent with the
                // next loadVideos call.
                sortType = "1";
                defaultTab.setTextColor(getResources().getColor(R.color.color_A545E6));
                hotTab.setTextColor(getResources().getColor(R.color.color999999));
                timeTab.setTextColor(getResources().getColor(R.color.color999999));

                // The default tab fetches only when its list is empty and the tab row is visible.
                // With an empty list and a hidden row it neither loads nor redraws, whereas the
                // other two tabs redraw in that case and show the no-data view.
                if (defaultVideos.size() == 0) {
                    if (tabLayout.getVisibility() == View.VISIBLE) {
                        loadVideos(0);
                    }
                } else {
                    refreshVideoList();
                }
                break;
            case tabHot:
                currentTab = tabHot;
                sortType = "2";
                defaultTab.setTextColor(getResources().getColor(R.color.color999999));
                hotTab.setTextColor(getResources().getColor(R.color.color_A545E6));
                timeTab.setTextColor(getResources().getColor(R.color.color999999));

                if (hotVideos.size() == 0 && tabLayout.getVisibility() == View.VISIBLE) {
                    loadVideos(1);
                } else {
                    refreshVideoList();
                }
                break;
            case tabTime:
                currentTab = tabTime;
                sortType = "3";
                defaultTab.setTextColor(getResources().getColor(R.color.color999999));
                hotTab.setTextColor(getResources().getColor(R.color.color999999));
                timeTab.setTextColor(getResources().getColor(R.color.color_A545E6));

                if (timeVideos.size() == 0 && tabLayout.getVisibility() == View.VISIBLE) {
                    loadVideos(2);
                } else {
                    refreshVideoList();
                }
                break;
            default:
                break;
        }
    }

    private void initData() {
        videoLists.add(defaultVideos);
        videoLists.add(hotVideos);
        videoLists.add(timeVideos);

        // Runs before any keyword exists: it selects the default tab and sets sortType to "1".
        // Since the lists are still empty, it fetches only if the tab row is visible at this
        // point.
        switchTab(tabDefault);
    }

    private void initView() {
        View toolbar = findViewById(R.id.at_toolbar);
        ImmersionBar.setTitleBar(this, toolbar);

        noDataView = findViewById(R.id.layout_nodata);
        tabLayout = findViewById(R.id.ll_tab);
        defaultTab = findViewById(R.id.tv_default);
        hotTab = findViewById(R.id.tv_hot);
        timeTab = findViewById(R.id.tv_time);
        defaultTab.setOnClickListener(this);
        hotTab.setOnClickListener(this);
        timeTab.setOnClickListener(this);

        findViewById(R.id.title_btn_left).setOnClickListener(this);

        initRefreshLayout();
        initRecyclerView();
        initSearchEdit();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_videolist);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new VideoSearchAdapter(R.layout.layout_item_videosearch, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(VideoSearchActivity.this, VideoDetailActivity.class);
                intent.putExtra("video", (Serializable) videoLists.get(currentTab - 1).get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_default:
                switchTab(tabDefault);
                break;
            case R.id.tv_hot:
                switchTab(tabHot);
                break;
            case R.id.tv_time:
                switchTab(tabTime);
                break;
            case R.id.title_btn_left:
                finish();
                break;

            default:
                break;
        }
    }
}

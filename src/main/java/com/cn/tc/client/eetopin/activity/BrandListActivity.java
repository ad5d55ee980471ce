/*
 * Lists brands for the user to pick one, and returns the picked brand to the calling activity as
 * its result. The list first comes from the local BrandDao store. It is fetched again from the
 * server when no fetch time is stored, when the stored time is from another day, when the intent
 * asks for a refresh, or when the stored list is empty. A successful response rebuilds the list as
 * two fixed entries followed by the server items, saves it to the DAO and hands it to the adapter.
 * Tapping a row sets RESULT_OK with the brand under "selectedBrand" and closes the screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.BaseListAdapter;
import com.cn.tc.client.eetopin.dao.BrandDao;
import com.cn.tc.client.eetopin.entity.BrandListItem;
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.cn.tc.client.eetopin.listener.HttpResponseListener;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.network.NetworkRequest;
import com.cn.tc.client.eetopin.api.ApiUrls;
import com.cn.tc.client.eetopin.utils.CommonUtils;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandListActivity extends BaseActivity {
    private ListView listView;
    private ArrayList<BrandListItem> brands;
    private BrandListAdapter adapter;
    private ImageView leftBtn;
    private BrandListItem selectedBrand;

    /**
     * Time in milliseconds of the last server fetch, kept under "brand_time" in
     * "sharedpref_others"; 0 means no fetch has been recorded.
     */
    private long brandTime;
    /**
     * Set from the "refreshList" intent extra; when true it forces a server fetch even if one
     * already ran today.
     */
    private boolean refreshList;
    private RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the enter animation for this screen; both exit paths in this class pair finish()
        // with push_left_out.
        this.overridePendingTransition(R.anim.push_right_in, R.anim.activity_stay);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list);
        // initViews must run first, because initData sets the adapter and item listener on the
        // listView found there.
        initViews();
        initData();
    }

    private void initRefresh() {
        refreshLayout= (RefreshLayout) this.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is switched off and only load-more is on, so the refresh callback below
        // is not reached by a pull gesture.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);

        // The onRefresh callback re-fetches the whole list from the server. The onLoadmore callback does nothing.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener()  {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadBrands();
            }

            public void onLoadmore(RefreshLayout refreshlayout){}

        });
    }

    private void initViews() {
        listView = (ListView) this.findViewById(R.id.brand_listView);
        initRefresh();

        leftBtn = (ImageView) findViewById(R.id.left_btn);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.push_left_out);
            }
        });
    }

    private void initData() {
        SharedPrefs sharedPrefs = new SharedPrefs("sharedpref_others", BrandListActivity.this);
        brandTime = sharedPrefs.getLong("brand_time", 0L);
        refreshList = getIntent().getBooleanExtra("refreshList", false);

        if (brands == null)
            brands = new ArrayList<BrandListItem>();
        adapter = new BrandListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header views, so the click position indexes the adapter
                // directly.
                selectedBrand = adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("selectedBrand", selectedBrand);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(0, R.anim.push_left_out);
            }
        });
        // The DAO list replaces the one created above; cached brands are shown at once, before any
        // network reply.
        brands = BrandDao.getInstance(this).getBrands();
        if (brands.size() > 0)
            refreshAdapter();

        // Example: a fetch stored at 23:00 yesterday and a screen opened at 08:00 today fails
        // isSameDay, so the list is fetched again. The new time is stored when the request is
        // sent, not when it succeeds.
        if (brandTime == 0 || refreshList || !CommonUtils.isSameDay(new Date(brandTime), new Date(System.currentTimeMillis())) || brands.size() <= 0) {
            loadBrands();
            brandTime = System.currentTimeMillis();
            new SharedPrefs("sharedpref_others", BrandListActivity.this).putLong("brand_time", brandTime);
        }
    }

    private void loadBrands() {
        String url = ApiUrls.withSignature(ApiConfig.baseUrl + "Dynamic/BrandList");
        NetworkRequest.request(BrandListActivity.this, url, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(String results) {
                handleResponse(results);
                // The same finishLoadmore() and finishRefresh() pair also runs on failure, so both outcomes leave the
                // layout in the same state.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponseFail(String message) {
                refreshLayout.finishLoadmore();//恢复原始state
                refreshLayout.finishRefresh();
            }
        });
    }

    protected void handleResponse(String results) {
        // A null result means the text could not be parsed; the method toasts and returns, leaving
        // the list and the DAO unchanged.
        JSONObject jsonObject = JsonUtils.parseObject(results);
        if (jsonObject == null) {
            EETOPINApplication.showToast("网络错误！");
            return;
        }
        ApiResult res = ResponseParser.parseResult(jsonObject);
        JSONArray array = ResponseParser.parseArray(jsonObject);

        if (res.getCode() == 0) {
            // The list is rebuilt from scratch: two fixed entries with type 3 and type 2 come
            // first, and each server item gets type 1.
            brands.clear();
            brands.add(new BrandListItem("0", "全部", 3));
            brands.add(new BrandListItem("0", "好友动态", 2));
            // When the array is null, the in-memory list keeps only the two fixed entries, and
            // neither the DAO nor refreshAdapter is called.
            if (array != null) {
                // The old DAO contents are cleared before the new list is saved, so brands the
                // server no longer returns are dropped.
                BrandDao.getInstance(BrandListActivity.this).clear();

                for (int i = 0; i < array.length(); i++) {
                    try {
                        BrandListItem item = new BrandListItem(array.getJSONObject(i));
                        item.setType(1);
                        brands.add(item);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                // The saved list includes the two fixed entries, so a later load from the DAO
                // shows them without a fetch.
                BrandDao.getInstance(this).saveBrands(brands);
                refreshAdapter();
            }
        } else {
            EETOPINApplication.showToast(res.getMessage());
        }
    }

    private void refreshAdapter() {
        adapter.setData(brands);
    }

    public class BrandViewHolder {
        TextView name;
    }

    class BrandListAdapter extends BaseListAdapter<BrandListItem> {
        private Context context;

        public BrandListAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reads the item from the list held by the base adapter, which refreshAdapter fills
            // through setData.
            BrandListItem brand = items.get(position);
            BrandViewHolder holder;

            // A new row is inflated only when there is no recycled view. Its TextView is cached in
            // a holder on the view's tag, so reused rows skip findViewById.
            if (convertView == null) {
                holder = new BrandViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_brand_list, null);

                holder.name = (TextView) convertView.findViewById(R.id.layout_item_brand_name);

                convertView.setTag(holder);
            } else {
                holder = (BrandViewHolder) convertView.getTag();
            }

            holder.name.setText(brand.getBrand_name());

            return convertView;
        }
    }
}

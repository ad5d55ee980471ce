/*
 * Lists merchants from a local cache sorted by pinyin, narrows them by name as the user types, and
 * refreshes the cache from the server. onCreate builds the adapter and text watcher, then loads
 * the cache and creates the Filter, shows the cached list at once and starts the network load. The
 * merchants field is shared: the cache load, the filter's publishResults and the server response
 * all replace or refill it, and the click callback indexes into it, so a clicked position matches
 * the list last handed to the adapter.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.MerchantAdapter;
import com.cn.tc.client.eetopin.db.MerchantCache;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PinyinComparator;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SerachMerchantActivity extends TitleBarActivity {
	private EditText searchEdit;
	private ListView listView;
	private MerchantAdapter adapter;
	private ArrayList<MerchantItem> merchants = new ArrayList<MerchantItem>();
	private PinyinComparator pinyinComparator = new PinyinComparator();
	private SharedPrefs prefs;
	private String userId;

	private Filter filter;
	/**
	 * Set on the filter's worker thread in performFiltering and read on the UI thread in
	 * publishResults, then passed to the adapter with the list.
	 */
	private String keyword = "";

	private void fillFirstLetters(ArrayList<MerchantItem> merchants){
		for(MerchantItem merchantItem :merchants){
			merchantItem.setFirstletter(AppUtils.getFirstLetter(merchantItem.getMerchant_name()));
		}
	}
	
	private void refreshList() {
	    // Uses an empty keyword, so after a server reload the list shows everything received,
	    // whatever is typed in the search box.
	    applyKeywordFilter("");
	}
	
	private void applyKeywordFilter(String keyword) {
	    // First letters are recomputed and the list resorted on every update before the adapter
	    // gets it.
	    fillFirstLetters(merchants);
        Collections.sort(merchants, pinyinComparator);
        adapter.updateData(merchants, keyword);
	}

	private void initData() {
		prefs = SharedPrefs.getInstance("sharedpref", this);
		userId= prefs.getString("userId", "");
		
		merchants = MerchantCache.getInstance(this).getMerchants();

		filter = new Filter() {
			
			@Override
			protected FilterResults performFiltering(CharSequence search) {
				FilterResults result = new FilterResults();
				// A new list is built from the cache on every search and replaces merchants on the
				// UI thread, so the adapter and the click handler both see the filtered list.
				ArrayList<MerchantItem> filtered = new ArrayList<MerchantItem>();
				ArrayList<MerchantItem> cachedMerchants = MerchantCache.getInstance(SerachMerchantActivity.this).getMerchants();
				// A blank or whitespace-only search restores the full cached list.
				if(search == null || search.toString().trim().length() <= 0) {
	                filtered.addAll(cachedMerchants);
	            }
				else {
				    // Case-sensitive substring match on the trimmed text: "coffee" matches "Blue
				    // coffee house" but not "Coffee Bar".
				    String target = search.toString().trim();
				    
					// match by merchant_name
					for (MerchantItem merchant : cachedMerchants) {
						String merchantName = merchant.getMerchant_name();
						if(!TextUtils.isEmpty(merchantName) && merchantName.contains(target)) {
							filtered.add(merchant);
						}
					}
				}

				keyword = search.toString();
				result.count = filtered.size();
				result.values = filtered;
				return result;
			}
			
			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence arg0, FilterResults arg1) {
				// Filter delivers results on the UI thread, so replacing merchants here does not
				// race the click callback.
				merchants = (ArrayList<MerchantItem>) arg1.values;
				applyKeywordFilter(keyword);
			}
		};
	}

	private void initView() {
		searchEdit = (EditText)findViewById(R.id.et_name);
		listView = (ListView)findViewById(R.id.listview);
		adapter = new MerchantAdapter(this, new ItemClickCallback() {
            @Override
            public void callback(Object arg0) {
                // The adapter reports a position as an Integer. Other payloads and out-of-range
                // positions are ignored.
                if(!(arg0 instanceof Integer)) {
                    return;
                }
                int position = (Integer)arg0;
                if ((position >= 0) && (position < merchants.size())) {
                    MerchantItem item = merchants.get(position);
                    Intent intent = new Intent(SerachMerchantActivity.this, MerchantDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MerchantItem", item);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
		listView.setAdapter(adapter);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(java.lang.CharSequence s, int start,
					int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(java.lang.CharSequence s, int start,
					int count, int after) {

			}
			@Override
			public void afterTextChanged(final Editable s) {
				// Each edit queues a filter run, and Filter performs the matching off the UI
				// thread.
				filter.filter(s);
			}
		});

	}
	
	protected void loadMerchants() {
	    String url = Configuration.HTTP_HOST + "Communication/MerchantList";
	    RequestParams params = RequestParams.merchantListParams(url, null, userId, 3);
		HttpClient.get(this, params, new ResponseCallback() {

					@Override
					public void onResponseSuccess(String result) {
					    handleMerchantsResponse(result);
					}

					@Override
					public void onResponseFail(String error) {

					}
				});
	}
	
	protected void handleMerchantsResponse(String result) {
	    // On status 0, merchants is cleared. When an array is present, the cache is cleared and
	    // every parseable item is added and saved, while malformed entries are skipped. When the
	    // array is missing, the list is emptied but the cache is kept. Other codes toast the
	    // server message.
	    JSONObject obj = DecryptionUtils.transtoObject(result);
	    if (obj == null) {
            EETOPINApplication.showToast2("网络错误！");
	        return;
	    }
	    JSONStatus status = JsonUtils.getStatus(obj);
	    JSONArray merchantArray = JsonUtils.getBIZOBJ_JSONArray(obj);
	    if(status.getStatus_code() == 0) {
            merchants.clear();
            if(merchantArray != null) {
                MerchantCache.getInstance(SerachMerchantActivity.this).clear();
                for(int i = 0; i < merchantArray.length(); i++) {
                    try {
                        MerchantItem merchant = new MerchantItem(merchantArray.getJSONObject(i));
                        merchants.add(merchant);
                        
                        // 缓存至数据库
                        MerchantCache.getInstance(SerachMerchantActivity.this).saveMerchant(merchant);
                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            refreshList();
	    }
	    else {
            EETOPINApplication.showToast2(status.getError_msg());
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opens with the keyboard up for the search field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		setContentView(R.layout.activity_serachmerchant);
		initView();
		initData();
		// Shows the cached list immediately, before loadMerchants' response replaces it.
		refreshList();
		loadMerchants();
	}

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {

    }
    
    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "查找商户";
    }
}

/*
 * Shows one card's content page with a banner, a grid of buttons and a list of recent bills. All
 * three sections are parsed from the same nextInfo JSON string on the card, under the keys
 * bannerList, mainAreaButtonList and billList. onCreateView reads the card from the arguments and
 * caches the activity. It then binds the views and loads the stored user ids, and only after that
 * fills the three sections. A button tap either routes by card status or opens a web page with a
 * signed query. When that page returns with request code 100, a home-refresh broadcast is sent.
 */
package com.cn.tc.client.eetopin.fragment.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ActivateTcCardNoticeActivity;
import com.cn.tc.client.eetopin.activity.AllTopicListActivity;
import com.cn.tc.client.eetopin.activity.BindingTccardActivity;
import com.cn.tc.client.eetopin.activity.CunjiYuyueActivity;
import com.cn.tc.client.eetopin.activity.WebViewActivity;
import com.cn.tc.client.eetopin.activity.mvpactivity.BillDetailActivity;
import com.cn.tc.client.eetopin.adapter.CardButtonAdapter;
import com.cn.tc.client.eetopin.adapter.BillAdapter2;
import com.cn.tc.client.eetopin.widget.RoundImageView;
import com.cn.tc.client.eetopin.entity.CardConfigItem;
import com.cn.tc.client.eetopin.entity.EggplantCard;
import com.cn.tc.client.eetopin.entity.EggplantCardBillItem;
import com.cn.tc.client.eetopin.fragment.tab.HomeFragment;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.callback.ItemClickListener;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.GlideImageLoader;
import com.mellanix.net.http.AesEcb;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QieziCardContentFragment extends Fragment {

    private Banner banner;
    private RoundImageView bannerImage;
    private GridView buttonGrid;
    private CardButtonAdapter buttonAdapter;
    private ListView billListView;
    private BillAdapter2 billAdapter;
    private EggplantCard card;
    private String globalUserId;
    /**
     * Defaults to "-1" when nothing is stored. It goes into the button token and query, and into
     * banner links.
     */
    private String userId;
    /**
     * Passed to AppUtils.getWebSite when a banner link starting with http is opened.
     */
    private String bindNumber;
    private LinearLayout billLayout;
    private FragmentActivity activity;

    private final String foodBaseUrl = "http://food.example/";
    /**
     * Parallel to bannerUrls: index i of both lists comes from the same bannerList entry, so a
     * click position selects the matching link.
     */
    private List<String> bannerImages = new ArrayList<>();
    private List<String> bannerUrls = new ArrayList<>();
    /**
     * Grid positions index this list directly, so it must stay the same list that is handed to
     * buttonAdapter.
     */
    private List<CardConfigItem> buttonItems = new ArrayList<>();
    /**
     * List positions index this list, and it is the list handed to billAdapter.
     */
    private ArrayList<EggplantCardBillItem> billItems = new ArrayList<>();

    /**
     * Must run before the init methods, which dereference these view fields without null checks.
     */
    private void initViews(View view) {
        bannerImage = view.findViewById(R.id.riv_banner);
        banner = view.findViewById(R.id.banner);
        buttonGrid = view.findViewById(R.id.mainAreaButtonList);
        billListView = view.findViewById(R.id.listview);
        billLayout = view.findViewById(R.id.ll_bill);
    }

    /**
     * Stores the card under "card", the key onCreateView reads back.
     */
    public static QieziCardContentFragment newInstance(EggplantCard card) {
        QieziCardContentFragment fragment = new QieziCardContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("card", card);
        fragment.setArguments(bundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The status checks come first: "1" opens the activation notice and "2" opens binding. Then,
     * when isShowTip() is set and the fragment is attached, the tap goes no further than the
     * expiry dialog. Only the remaining cases build the web URL. card.getStatus() must be non-null
     * here.
     */
    private void openButtonLink(CardConfigItem buttonItem) {
        if (card.getStatus().equals("1")) {
            startActivity(new Intent(getActivity(), ActivateTcCardNoticeActivity.class));
        }
        else if (card.getStatus().equals("2")) {
            startActivity(new Intent(getActivity(), BindingTccardActivity.class));
        }
        else if (getActivity() != null && card.isShowTip()) {
            // Only the home tab holds this page in a fragment; on CardListHomeActivity the tap
            // waits for the ID upload.
            if (getParentFragment() instanceof HomeFragment) {
                ((HomeFragment) getParentFragment()).showExpireDialog();
            }
        }
        else {
            String url = buttonItem.getUrl();
            // Seconds, not milliseconds: for example 123456789 ms becomes 123456.
            long timeStamp = System.currentTimeMillis()/1000;
            // Because loadUserInfo defaults to "-1", this is true only when an empty id was
            // stored, and then nothing opens.
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            try {
                // Token: AES-encrypted user id plus timestamp, Base64 encoded
                String token = AesEcb.encryptByZeroPadding((userId + timeStamp), "YOUR_16_BYTE_KEY");
                // Base64.DEFAULT ends its output with a newline, which the trim on the next line
                // strips so it does not land in the query.
                String temp = new String(Base64.encode(token.getBytes("UTF-8"), Base64.DEFAULT));
                String trim = temp.trim();
                // The query starts with "?", so the configured url should carry no query of its
                // own. The time and s parameters repeat the two plaintext parts of the token.
                String realUrl = url+"?token=" + trim + "&time=" + timeStamp + "&s=" + userId + "&flag=" + buttonItem.getFlag();
                Intent i = new Intent(activity, WebViewActivity.class);
                i.setAction("ACTION_SHOW_OTHER_WEBSITE");
                i.putExtra("INTENT_WEBVIEW_URL", realUrl);
                // Request code 100 is what onActivityResult matches to broadcast the home refresh.
                startActivityForResult(i, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The checks run in order, so any url starting with http (https included) wins over the
     * keyword checks. A null, empty or unmatched url does nothing. The last keyword sends a
     * broadcast instead of starting an activity.
     */
    private void handleBannerAction(String url) {
        if (url != null && url.startsWith("http")) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
            url = AppUtils.getWebSite(url, bindNumber, userId, null);
            intent.putExtra("INTENT_WEBVIEW_URL", url);
            // Started through the activity rather than the fragment, so this page's result never
            // reaches onActivityResult.
            activity.startActivity(intent);
        }
        else if (url != null && url.contains("红包")) {
            startActivity(new Intent(activity, AllTopicListActivity.class));
        }
        else if (url != null && url.contains("预约")) {
            startActivity(new Intent(activity, CunjiYuyueActivity.class));
        }
        else if (url != null && url.contains("富购")) {
            Intent intent = new Intent("ACTION_TO_RICHPAY_PAGE");
            activity.sendBroadcast(intent);
        }
    }

    /**
     * The two lists are cleared only when a non-empty bannerList arrives, so a missing or empty
     * array leaves them as they were. The display choice depends on the count: two or more use the
     * carousel, one uses the static image and none hides the carousel.
     */
    private void initBanner() {
        String nextInfo = card.getNextInfo();
        if (nextInfo == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject(nextInfo);
            JSONArray arr = data.optJSONArray("bannerList");
            if (arr != null && arr.length() > 0) {
                bannerImages.clear();
                bannerUrls.clear();
                for (int i = 0; i < arr.length(); i++) {
                    // optString returns "" for a missing key, and handleBannerAction ignores an
                    // empty url.
                    String url = arr.optJSONObject(i).optString("url");
                    String img = arr.optJSONObject(i).optString("img");
                    bannerImages.add(img);
                    bannerUrls.add(url);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The carousel auto-plays every 3000 ms, and the click position indexes bannerUrls.
        if (bannerImages.size() > 1) {
            banner.setVisibility(View.VISIBLE);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    handleBannerAction(bannerUrls.get(position));
                }
            });
            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(bannerImages);
            banner.setDelayTime(3000);
            banner.isAutoPlay(true);
            banner.start();
        }
        else if (bannerImages.size() == 1) {
            banner.setVisibility(View.GONE);
            bannerImage.setVisibility(View.VISIBLE);
            // The default drawable stays as a placeholder until ImageLoader2 finishes loading the
            // remote image.
            bannerImage.setImageResource(R.drawable.banner_default);
            ImageLoader2.getInstance().display(bannerImages.get(0), bannerImage);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBannerAction(bannerUrls.get(0));
                }
            });
        } else {
            // Only the carousel is hidden; bannerImage keeps whatever visibility the layout gives
            // it.
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter and click listener are attached before parsing. With a null nextInfo the method
     * returns before the hide step, so the bill section keeps its layout visibility.
     */
    private void initBillList() {
        billAdapter = new BillAdapter2(getActivity());
        billListView.setAdapter(billAdapter);
        billListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Bill taps are ignored while the card shows its expiry tip.
                if (card.isShowTip()) {
                    return;
                }
                EggplantCardBillItem billData = billItems.get(position);
                Intent intent = new Intent(getContext(), BillDetailActivity.class);
                // The cast requires EggplantCardBillItem to implement Serializable at runtime.
                intent.putExtra("billData", (Serializable) billData);
                startActivity(intent);
            }
        });
        String nextInfo = card.getNextInfo();
        if (nextInfo == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject(nextInfo);
            JSONArray arr = data.optJSONArray("billList");
            if (arr != null && arr.length() > 0) {
                billItems.clear();
                for (int i = 0; i < arr.length(); i++) {
                    EggplantCardBillItem billItem = new EggplantCardBillItem(arr.optJSONObject(i));
                    billItems.add(billItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (billItems.size() > 0) {
            billAdapter.setData(billItems);
        } else {
            // With no bills, both the list and its surrounding layout are hidden.
            billListView.setVisibility(View.GONE);
            billLayout.setVisibility(View.GONE);
        }
    }

    private void loadUserInfo() {
        // The defaults are "", "-1" and "00000000000" when the keys are absent.
        globalUserId = SharedPrefs.getPrefs("sharedpref", activity).getString("global_user_id", "");
        userId = SharedPrefs.getPrefs("sharedpref", activity).getString("userId","-1");
        bindNumber = SharedPrefs.getPrefs("sharedpref", activity).getString("bind_number", "00000000000");
    }

    private void initButtonGrid() {
        buttonAdapter = new CardButtonAdapter(getActivity());
        buttonGrid.setAdapter(buttonAdapter);
        buttonAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(final int pos, int what) {
                openButtonLink(buttonItems.get(pos));
            }
        });
        // Cleared unconditionally, unlike the banner lists. A null nextInfo, a missing array or
        // bad JSON therefore leaves zero buttons and hides the grid.
        buttonItems.clear();
        String nextInfo = card.getNextInfo();
        if (nextInfo != null) {
            try {
                JSONArray arr = new JSONObject(nextInfo).optJSONArray("mainAreaButtonList");
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        buttonItems.add(new CardConfigItem(arr.optJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (buttonItems.size() > 0) {
            buttonAdapter.setData(buttonItems);
        } else {
            buttonGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Only code 100 from openButtonLink is handled. resultCode is not checked, so the refresh
     * broadcast fires even when the page was cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            activity.sendBroadcast(new Intent("ACTION_REFRESH_HOME_EGGCARD"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card, null);
        // Expects the arguments set by newInstance.
        card = (EggplantCard) getArguments().getSerializable("card");
        // Cached before loadUserInfo, which reads preferences through it.
        activity = getActivity();
        initViews(view);
        loadUserInfo();
        // With a null card only the views are bound, and every section keeps its layout defaults.
        if (card != null) {
            initBanner();
            initButtonGrid();
            initBillList();
        }
        return view;
    }
}

/*
 * Builds the body of a membership card page from the serialized card in the fragment arguments.
 * The card's nextInfo JSON string is parsed three separate times, once each for a banner list, a
 * grid of function buttons and a bill list, and a section with no entries is hidden. Taps on
 * banners and buttons go through openUrl for web or keyword links, or through handleButtonClick,
 * which chooses a chat, a screen or a sign-in request by the item's icon name. A successful
 * sign-in adds the returned score to the card's integral in place and broadcasts the new total, so
 * other views of the same card can update.
 */
package com.cn.tc.client.eetopin.fragment.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.AllTopicListActivity;
import com.cn.tc.client.eetopin.activity.CardBillListActivity;
import com.cn.tc.client.eetopin.activity.CunjiYuyueActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.ModifyRegistrationName;
import com.cn.tc.client.eetopin.activity.RecordListByBandActivity;
import com.cn.tc.client.eetopin.activity.ReportListByBandActivity;
import com.cn.tc.client.eetopin.activity.SanyeYuyueActivity;
import com.cn.tc.client.eetopin.activity.WebViewActivity;
import com.cn.tc.client.eetopin.activity.YuyueActivity;
import com.cn.tc.client.eetopin.adapter.CardButtonAdapter;
import com.cn.tc.client.eetopin.adapter.BillAdapter2;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.widget.RoundImageView;
import com.cn.tc.client.eetopin.entity.CardConfigItem;
import com.cn.tc.client.eetopin.entity.EggplantCardBillItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.entity.VipCard;
import com.cn.tc.client.eetopin.callback.ItemClickListener;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.GlideImageLoader;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.im.chat.ChatHelper;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 茄VIP卡独立出来的一部分页面
 */
public class VipCardContentFragment extends Fragment {

    /**
     * Read from the "card" argument in onCreateView; when it is null none of the three sections is
     * set up, and handleSignResponse later changes its integral in place.
     */
    private VipCard card;
    private FragmentActivity activity;
    /**
     * The three user fields come from loadUserPrefs: globalUserId feeds the sign request, while
     * bindNumber and userId are passed to AppUtils.getWebSite for every web page opened here.
     */
    private String globalUserId;
    private String bindNumber;
    private String userId;

    // banner
    private RoundImageView bannerImage;
    private Banner banner;
    /**
     * bannerImages and bannerUrls are parallel lists filled in the same loop, so the banner
     * position reported by a click indexes straight into bannerUrls.
     */
    private List<String> bannerImages = new ArrayList<>();
    private List<String> bannerUrls = new ArrayList<>();

    // buttons
    private GridView gridView;
    private CardButtonAdapter buttonAdapter;
    /**
     * Kept in the same order as the data handed to buttonAdapter, so the position passed to
     * onItemClick picks the matching item.
     */
    private List<CardConfigItem> configItems = new ArrayList<>();

    // bill
    private LinearLayout billLayout;
    private ListView listView;
    private BillAdapter2 billAdapter;
    private ArrayList<EggplantCardBillItem> billItems = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_card, null);

        // getArguments() must be non-null here, and the card must have been put under the "card"
        // key as a Serializable.
        card = (VipCard) getArguments().getSerializable("card");
        activity = getActivity();

        bindViews(root);
        // Preferences are loaded before the sections are built, so the user fields are set before
        // any click handler can use them.
        loadUserPrefs();

        // With no card the views keep whatever the layout shows by default.
        if (card != null) {
            setupBanner();
            setupButtons();
            setupBillList();
        }

        return root;
    }

    private void bindViews(View view) {
        bannerImage = view.findViewById(R.id.riv_banner);
        banner = view.findViewById(R.id.banner);
        gridView = view.findViewById(R.id.mainAreaButtonList);
        listView = view.findViewById(R.id.listview);
        billLayout = view.findViewById(R.id.ll_bill);
    }

    private void setupBanner() {
        // set banner
        String nextInfo = card.getNextInfo();
        try {
            // If nextInfo is not valid JSON, the JSONException is caught below and both lists stay
            // empty, so the banner area ends up hidden.
            JSONObject nextInfoJsonObject = new JSONObject(nextInfo);
            JSONArray jsonArray = nextInfoJsonObject.optJSONArray("bannerList");
            if (jsonArray != null && jsonArray.length() > 0) {
                bannerImages.clear();
                bannerUrls.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optString returns an empty string when "url" or "img" is missing, so each
                    // entry still adds one element to both lists and the indexes stay aligned.
                    String bannerUrl = jsonArray.optJSONObject(i).optString("url");
                    String bannerImg = jsonArray.optJSONObject(i).optString("img");

                    bannerImages.add(bannerImg);
                    bannerUrls.add(bannerUrl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The count picks the display: two or more entries start an auto-playing carousel, exactly
        // one shows a single static image, and zero hides the carousel. In the single-image case
        // the carousel is hidden and the round image is shown in its place.
        if (bannerImages.size() > 1) {
            // 多个banner
            banner.setVisibility(View.VISIBLE);

            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(bannerImages);
            // The carousel advances every 3000 ms, that is every 3 seconds, while auto-play is on.
            banner.setDelayTime(3000);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    openUrl(bannerUrls.get(position));
                }
            });
            banner.isAutoPlay(true);
            banner.setViewPagerIsScroll(true);
            banner.start();

        } else if (bannerImages.size() == 1) {
            // 一个banner
            banner.setVisibility(View.GONE);

            bannerImage.setVisibility(View.VISIBLE);
            // The default drawable stays visible until ImageLoader2 replaces it with the
            // downloaded image, or stays if the download does not succeed.
            bannerImage.setImageResource(R.drawable.banner_default);
            ImageLoader2.getInstance().displayImage(bannerImages.get(0), bannerImage);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(bannerUrls.get(0));
                }
            });
        } else {
            // 没有banner
            banner.setVisibility(View.GONE);
        }
    }

    private void setupButtons() {
        buttonAdapter = new CardButtonAdapter(getActivity());
        gridView.setAdapter(buttonAdapter);
        buttonAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, int count) {
                CardConfigItem item = configItems.get(position);

                String buttonUrl = item.getUrl();
                String iconName = item.getIconName();
                if (!TextUtils.isEmpty(buttonUrl)) {
                    if (buttonUrl.startsWith("http")) {
                        if (iconName.equals("appointment")) {
                            buttonUrl = buttonUrl + "&crmno="+card.getCardid();
                        } else if (iconName.equals("network")) {
                            openWifiWebsite(buttonUrl, card);
                            return;
                        }

                        openUrl(buttonUrl);
                    } else {
                        handleButtonClick(item);
                    }
                } else {
                    handleButtonClick(item);
                }
            }
        });

        // The list is cleared before it is filled, so a repeated call does not duplicate the
        // buttons.
        configItems.clear();
        String nextInfo = card.getNextInfo();
        try {
            JSONObject nextInfoJsonObject = new JSONObject(nextInfo);
            JSONArray jsonArray = nextInfoJsonObject.optJSONArray("mainAreaButtonList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    CardConfigItem item = new CardConfigItem(jsonArray.optJSONObject(i));
                    configItems.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With no configured buttons the whole grid is hidden rather than shown empty.
        if (configItems.size() > 0) {
            buttonAdapter.setData(configItems);
        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    private void setupBillList() {
        billAdapter = new BillAdapter2(getActivity());
        listView.setAdapter(billAdapter);

        billItems.clear();
        String nextInfo = card.getNextInfo();
        try {
            JSONObject nextInfoJsonObject = new JSONObject(nextInfo);
            JSONArray jsonArray = nextInfoJsonObject.optJSONArray("billList");
            // The bills are parsed from the same nextInfo string under "billList", with the same
            // catch-and-continue handling of bad JSON.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    EggplantCardBillItem item = new EggplantCardBillItem(jsonArray.optJSONObject(i));
                    billItems.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (billItems.size() > 0) {
            billAdapter.setData(billItems);
        } else {
            // Both the list and its surrounding layout are hidden, so no empty bill header
            // remains.
            listView.setVisibility(View.GONE);
            billLayout.setVisibility(View.GONE);
        }
    }

    private void loadUserPrefs() {
        // All three values come from the "sharedpref" store, with defaults of "", "-1" and
        // "00000000000" when a key is absent.
        globalUserId = SharedPrefs.getInstance("sharedpref", activity).getString("global_user_id", "");
        userId = SharedPrefs.getInstance("sharedpref", activity).getString("userId", "-1");
        bindNumber = SharedPrefs.getInstance("sharedpref", activity).getString("bind_number", "00000000000");
    }

    /**
     * 处理功能按钮点击
     */
    private void handleButtonClick(CardConfigItem cardConfigItem) {
        String iconName = cardConfigItem.getIconName();
        // Each branch is an exact match on the icon name; a name that matches none of them does
        // nothing.
        if (iconName.equals("consulting")) {
            Merchant merchant = new Merchant();
            merchant.setMerchantID(card.getEntId());
            ChatHelper.startChat(activity, merchant);
        } else if (iconName.equals("latestEvents")) {
            Intent intent = new Intent(activity, AllTopicListActivity.class);
            intent.putExtra("ent_id", card.getEntId());
            activity.startActivity(intent);
        } else if (iconName.equals("checkThe")) {
            Intent intent = new Intent(activity, ReportListByBandActivity.class);
            intent.putExtra("card_data", card);
            activity.startActivity(intent);
        } else if (iconName.equals("membersCardBill")) {
            Intent intent = new Intent(activity, CardBillListActivity.class);
            intent.putExtra("card_data", card);
            activity.startActivity(intent);
        } else if (iconName.equals("electronicCase")) {
            Intent intent = new Intent(activity, RecordListByBandActivity.class);
            intent.putExtra("card_data", card);
            intent.putExtra("from_card", true);
            activity.startActivity(intent);
        } else if (iconName.equals("lineUp")) {
            Intent intent = new Intent(activity, ModifyRegistrationName.class);
            intent.putExtra("ent_id", card.getEntId());
            activity.startActivity(intent);
        } else if (iconName.equals("signIn")) {
            requestSign();
        } else if(iconName.equals("appointment")){
            // Card host "1" opens SanyeYuyueActivity and "0" opens YuyueActivity; any other value
            // leaves the tap without effect.
            if(card.getCardhost().equals("1")){
                Intent intent = new Intent();
                intent.putExtra("card_data", card);
                intent.setClass(activity, SanyeYuyueActivity.class);
                activity.startActivity(intent);
            }else if(card.getCardhost().equals("0")){
                Intent intent = new Intent(activity, YuyueActivity.class);
                intent.putExtra("card_data", card);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 处理点击按钮打开网页链接
     */
    private void openUrl(String url) {
        // Order matters here: a URL starting with "http" is always opened in WebViewActivity, with
        // the address rebuilt by AppUtils.getWebSite, and never reaches the keyword checks. Other
        // text selects a screen or a broadcast by the keyword it contains, and a null or unmatched
        // value does nothing.
        if (url != null && url.startsWith("http")) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
            intent.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(url,
                    bindNumber, userId, null));
            activity.startActivity(intent);
        } else if (url != null && url.contains("红包")) {
            startActivity(new Intent(activity, AllTopicListActivity.class));
        } else if (url != null && url.contains("预约")) {
            startActivity(new Intent(activity, CunjiYuyueActivity.class));
        } else if (url != null && url.contains("富购")) {
            Intent intent = new Intent("ACTION_TO_RICHPAY_PAGE");
            activity.sendBroadcast(intent);
        }
    }

    /**
     * 处理点击按钮打开wifi链接
     */
    private void openWifiWebsite(String url, VipCard card) {
        // A URL that AppUtils.isHttpUrl rejects is dropped silently, with no page and no message.
        if (!AppUtils.isHttpUrl(url)) {
            return;
        }

        // The merchant's id and name go along as PARAMS_MERCHANT_INFO, next to the rebuilt URL,
        // under the wifi action.
        Merchant merchant = new Merchant();
        merchant.setMerchantID(card.getEntId());
        merchant.setMerchantName(card.getEntName());

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.setAction("ACTION_SHOW_WIFI_WEBSITE");
        intent.putExtra("PARAMS_MERCHANT_INFO", merchant);
        intent.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(url,
                bindNumber, userId, null));
        activity.startActivity(intent);
    }

    private void requestSign() {
        String urlString = Configuration.HTTP_HOST + "ViewConfig/ViewSign";
        // The parameters are built from the global user id plus the card's enterprise id and card
        // id.
        HashMap<String, String> params = RequestParams.getSignParams(globalUserId, card.getEntId(), card.getCardid());
        HttpClient.request(activity, urlString, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                handleSignResponse(response);
            }

            @Override
            public void onResponseFail(String response) {

            }
        });
    }

    protected void handleSignResponse(String response) {
        // The raw response is turned into JSON by DecryptionUtils.transtoObject; a null result is
        // reported as a network error.
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(jsonObject);
        // A status code of 0 means success; any other code shows the server's error message
        // instead.
        if (status.getStatus_code() == 0) {
            JSONArray J=JsonUtils.getBIZOBJ_JSONArray(jsonObject);
            if (J != null && J.length()>0) {
                JSONObject mj=J.optJSONObject(0);
                // The points come from the first element of the business array, and optInt gives 0
                // when "score" is missing.
                int score = mj.optInt("score");

                EETOPINApplication.showToast2(String.format(activity.getString(R.string.sign_hint), score));

                String oldInte = card.getIntegral();
                // The old integral string is parsed, the score is added and the result is written
                // back as a string; for example, "120" plus a score of 5 becomes "125".
                Integer I = Integer.valueOf(oldInte);
                I = I + score;
                String integral = "" + I;
                card.setIntegral(integral);  //改变当前卡的积分信息
                // 发送广播 通知积分变化
                Intent intent = new Intent();
                // VipCardFragment listens for this action and reads the "cardnum" and "integral"
                // extras to refresh its points display.
                intent.setAction("ACTION_CHANGE_INTEGRAL");
                intent.putExtra("cardnum", card.getCardid());
                intent.putExtra("integral", integral);
                activity.sendBroadcast(intent);
            }
        }else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }
}

/*
 * Shows one goods item's detail screen: a header with an image carousel, price, merchant, doctor
 * and commission rows sits above a list of detail pictures, with a buy button below. An item
 * passed in the intent is drawn at once by bindGoods, and a detail request on create and on each
 * pull-to-refresh is parsed and drawn again through the same bindGoods. A "from" extra equal to
 * "chain" switches the screen to score-redemption mode, with its own detail endpoint, the price
 * shown as a score, chat and phone hidden, and a buy tap that opens a confirmation popup or a
 * low-score dialog. Otherwise buying posts an order and opens the order screen with the parsed
 * PayOrder. Sharing first asks the server for the user's status and caches it in shared
 * preferences, then either downloads the first carousel picture and opens the share screen, or
 * opens a web page.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.DetailPicAdapter;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.entity.PayOrder;
import com.cn.tc.client.eetopin.entity.RichbuyDoctorItem;
import com.cn.tc.client.eetopin.entity.RichbuyGoodsItem;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.GlideImageLoader;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Params;
import com.im.chat.ChatHelper;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.youth.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The toolbar, titleView and leftButton come from TitleBarActivity, and this activity is passed as
 * the click listener for every clickable row, so all taps arrive in onClick.
 */
public class GoodDetailActivity extends TitleBarActivity {

    /**
     * Broadcast action that closes this screen; it is received only through the permission-guarded
     * registration in registerExchangeReceiver.
     */
    private static final String ACTION_EXCHANGE_SUCCESS = "ACTION_EXCHANGE_SUCCESS";
    /**
     * Request codes for onActivityResult; they only need to differ from each other so the doctor
     * chooser's result and the set-password result can be told apart.
     */
    public static final int REQUEST_CHOOSE_DOCTOR = 0x64;
    public static final int REQUEST_INPUT_PASSWORD = 0x63;
    private String bindNumber;
    private Banner banner;
    private List<String> bannerPics = new ArrayList<>();
    private TextView priceText;
    private TextView descText;
    private TextView nameText;
    private String userId;
    private SharedPrefs sharedPrefHelper;
    private RichbuyDoctorItem selectedDoctor;
    private DetailPicAdapter detailAdapter;
    private List<String> detailPics = new ArrayList<>();
    private TextView originalPriceText;
    private ImageView merchantImage;
    private LinearLayout merchantLayout;
    private RefreshLayout refreshLayout;
    private LinearLayout chatLayout;
    private LinearLayout phoneLayout;
    private RichbuyGoodsItem goodsItem;
    private LinearLayout shareLayout;
    private TextView commissionText;
    private LinearLayout doctorLayout;
    private TextView doctorText;
    private String productId;
    /**
     * Set to true before a share download starts and back to false when it ends or a cached file
     * is reused; onClick ignores share taps while it is true, so only one download runs at a time.
     */
    private boolean downloading;
    private Button buyButton;
    private double chainScore;
    /**
     * Holds the "from" extra; the value "chain" selects score-redemption mode in loadDetail,
     * bindGoods, initData and onClick.
     */
    private String fromSource;
    private PopupWindow popupWindow;
    private TextView popupNameText;
    private TextView popupScoreText;
    private TextView popupNeedScoreText;
    private TextView popupAbandonText;
    private String liveId;
    private ImageView lineImage;
    private View lineView;

    /**
     * Closes this screen when the exchange-success broadcast arrives; intents without an action
     * are ignored.
     */
    private BroadcastReceiver exchangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;
            if (intent.getAction().equals(ACTION_EXCHANGE_SUCCESS)) {
                finish();
            }
        }
    };


    /**
     * Takes its parameters in the order local file path, then picture URL, and yields the path on
     * success or null on failure.
     */
    class DownloadImageTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... params) {
            String filePath = params[0];
            String picUrl = params[1];
            boolean success = AppUtils.downloadFile(picUrl, filePath);
            if (success) {
                return filePath;
            } else {
                return null;
            }
        }


        @Override
        protected void onPostExecute(String result) {
            // Cleared before anything else, so the share row works again even when the download
            // failed.
            downloading = false;
            super.onPostExecute(result);
            EETOPINApplication.getInstance().showLoading2(GoodDetailActivity.this, false);
            if (!TextUtils.isEmpty(result)) {
                openShare(result);
            } else {
                EETOPINApplication.showToast2("下载图片失败,请稍后再试");
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            EETOPINApplication.getInstance().showLoading2(GoodDetailActivity.this, true);
        }
    }

    /**
     * Does nothing when the item has no product id; otherwise posts an order and hands the
     * response to parseOrder.
     */
    private void placeOrder(String expert_id) {
        if (TextUtils.isEmpty(goodsItem.getProduct_id())) return;
        // The button stays disabled until either callback runs, so repeated taps cannot send a
        // second order while one is pending.
        buyButton.setEnabled(false);
        String url = Configuration.HTTP_HOST + "richBuy/OrderSave";
        HttpClient.post(this, url, RequestParams.buildOrderParams(userId, goodsItem.getProduct_id(), expert_id, liveId), new ResponseCallback() {
            @Override
            public void onResponseFail(String info) {
                buyButton.setEnabled(true);
            }

            @Override
            public void onResponseSuccess(String content) {
                buyButton.setEnabled(true);
                parseOrder(content);
            }
        });
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void downloadAndShare(String picUrl) {
        // Takes the text after the last slash as the file name, so "a/b/pic.jpg" becomes
        // "pic.jpg"; a URL without a slash gives lastIndexOf -1 and keeps the whole string.
        String fileName = picUrl.substring(picUrl.lastIndexOf("/") + 1, picUrl.length());
        String filePath = Configuration.download_pic_dir + fileName;
        File file = new File(filePath);
        // A cached file is reused only if it is non-empty; a zero-length file counts as missing
        // and is downloaded again.
        if (file.exists() && file.length() != 0) {
            downloading = false;
            openShare(filePath);
        } else {
            new DownloadImageTask().execute(filePath, picUrl);
        }
    }

    /**
     * The share screen gets the local picture path and the current item.
     */
    private void openShare(String filePath) {
        Intent intent = new Intent(this, GoodShareActivity.class);
        intent.putExtra("filePath", filePath);
        intent.putExtra("item", goodsItem);
        startActivity(intent);
    }

    /**
     * Passes only the item and no "from" extra, so a screen opened this way is always in normal
     * purchase mode.
     */
    public static void start(Activity activity, RichbuyGoodsItem item) {
        Intent intent = new Intent(activity, GoodDetailActivity.class);
        intent.putExtra("item", item);
        activity.startActivity(intent);
    }

    /**
     * Opened from the share flow when the cached status is "0"; the URL is built from the bound
     * number and user id read in initData.
     */
    private void openWebsite() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
        intent.putExtra(Params.INTENT_FROM, "RICH_BUY");
        intent.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(Configuration.RICHPLAY_URL, bindNumber, userId, null));
        startActivity(intent);
    }

    /**
     * Runs on every bindGoods call, restarting the carousel with whatever bannerPics holds at that
     * moment.
     */
    private void initBanner() {
        banner.setImageLoader(new GlideImageLoader(false));
        banner.setImages(bannerPics);
        // Three seconds between automatic page changes.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setViewPagerIsScroll(true);
        banner.start();
    }

    /**
     * Built only in chain mode by initData, so popupWindow stays null in purchase mode, where
     * showRedeemPopup is never reached.
     */
    private void initPopup() {
        View view = getLayoutInflater().inflate(R.layout.popwindow_single_good, null, false);
        view.measure(0, 0);
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));//设置PopupWindow弹出窗体的背景
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Restores full window brightness however the popup closes, including outside taps and
        // dismissPopup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AppUtils.darkenBackgroud(GoodDetailActivity.this, 1f);
            }
        });
        popupNameText = view.findViewById(R.id.tv_name);
        popupScoreText = view.findViewById(R.id.tv_score);
        popupNeedScoreText = view.findViewById(R.id.tv_need_score);
        popupAbandonText = view.findViewById(R.id.tv_abadon);
        // The abandon text closes the popup only when it is showing, undoing the dimming applied
        // in showRedeemPopup.
        popupAbandonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    AppUtils.darkenBackgroud(GoodDetailActivity.this, 1f);
                }
            }
        });
    }


    /**
     * Only pull-to-refresh is enabled; each pull re-runs loadDetail.
     */
    private void initRefresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDetail();
            }
        });
    }

    /**
     * Chain mode uses the score-mall detail endpoint and every other mode uses the purchase
     * endpoint, both with the same user and product parameters.
     */
    private void loadDetail() {
        String url = Configuration.HTTP_HOST + "richBuy/Detail";
        if (!TextUtils.isEmpty(fromSource) && fromSource.equals("chain")) {
            url = Configuration.HTTP_HOST + "chainScoreMall/goodsDetail";
        }
        HttpClient.post(this, url, RequestParams.buildDetailParams(userId, productId), new ResponseCallback() {

            @Override
            public void onResponseFail(String info) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponseSuccess(String content) {
                // The refresh spinner is stopped on both callback paths, after parsing on success.
                parseDetail(content);
                refreshLayout.finishRefresh();
            }
        });
    }

    private void checkRichPlayer(final ShareCallback callback) {
        String url = Configuration.HTTP_HOST + "User/RichPlayer";
        HttpClient.get(this, RequestParams.buildRichPlayerParams(url, userId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String content) {
                parseRichPlayer(content, callback);
            }

            @Override
            public void onResponseFail(String info) {

            }
        });
    }

    private void parseDetail(String content) {
        // The lists are emptied before parsing, so binding does not append to old data, and a
        // failed or unparseable response leaves the carousel list and detail list empty.
        detailPics.clear();
        bannerPics.clear();
        detailAdapter.notifyDataSetChanged();
        JSONObject object = DecryptionUtils.transtoObject(content);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(object);
            if (bizObj != null) {
                // The parsed item replaces the one from the intent, and its product id is forced
                // to the id that was requested.
                goodsItem = new RichbuyGoodsItem(bizObj);
                goodsItem.setProduct_id(productId);
                bindGoods(goodsItem);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * A success opens the order screen with a PayOrder built from the business object; a missing
     * object does nothing, and an error status shows the server message.
     */
    private void parseOrder(String content) {
        JSONObject object = DecryptionUtils.transtoObject(content);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(object);
            if (bizObj != null) {
                PayOrder payOrder = new PayOrder(bizObj);
                Intent intent = new Intent(this, GoodOrderActivity.class);
                intent.putExtra("payOrder", payOrder);
                startActivity(intent);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void bindGoods(RichbuyGoodsItem item) {
        // With no carousel list, the item's single main picture becomes the only carousel page.
        List<String> bannerList = item.getCirclePic();
        if (bannerList != null) {
            bannerPics.addAll(bannerList);
            initBanner();
        } else {
            bannerPics.add(item.getPic());
            initBanner();
        }
        List<String> picList = item.getDetailPic();
        if (picList != null) {
            detailPics.addAll(picList);
            detailAdapter.notifyDataSetChanged();
        }
        // Chain mode shows the score with a 24dp icon to its left, 8dp padding, and a larger
        // purple text in place of the money price.
        if (!TextUtils.isEmpty(fromSource) && fromSource.equals("chain")) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_hdc);
            drawable.setBounds(0, 0, AppUtils.dp2px(this, 24), AppUtils.dp2px(this, 24));
            priceText.setCompoundDrawables(drawable, null, null, null);//只放左边
            priceText.setCompoundDrawablePadding(AppUtils.dp2px(this, 8));
            priceText.setText(item.getScore());
            priceText.setTextColor(ContextCompat.getColor(this, R.color.color_A545E6));
            priceText.setTextSize(24);
        } else {
            // The price is prefixed with the currency sign, number-formatted, and styled by
            // AppUtils.getAmoutStyle.
            final SpannableStringBuilder styleText = AppUtils.getAmoutStyle(this, "¥" + AppUtils.numberFormat(item.getPrice()), R.style.RMBStyle18);
            priceText.setText(styleText);
        }
        // Shown struck through because initView sets the strike-through paint flag on this view.
        originalPriceText.setText("¥" + item.getOriginalPrice());
        // The merchant row appears only when a sub-hospital name exists; its icon appears only
        // when discovery is "1", the same condition onClick requires before opening the merchant.
        if (!TextUtils.isEmpty(item.getSubhospital_name())) {
            nameText.setText(item.getSubhospital_name());
            merchantLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getDiscovery()) && item.getDiscovery().equals("1")) {
                merchantImage.setVisibility(View.VISIBLE);
            } else {
                merchantImage.setVisibility(View.GONE);
            }
        } else {
            merchantLayout.setVisibility(View.GONE);
        }
        descText.setText(item.getName());
        // The doctor row is shown only when isDoctor is "1", matching the case in which onClick
        // requires a chosen doctor before ordering.
        if (!TextUtils.isEmpty(item.getIsDoctor()) && item.getIsDoctor().equals("1")) {
            doctorLayout.setVisibility(View.VISIBLE);
            lineImage.setVisibility(View.VISIBLE);
        } else {
            doctorLayout.setVisibility(View.GONE);
            lineImage.setVisibility(View.GONE);
        }

        // Runs after the doctor block, so this block decides the final visibility of lineImage.
        if (!TextUtils.isEmpty(item.getIsCommision()) && item.getIsCommision().equals("1")) {
            commissionText.setText("¥" + item.getCommission());
            shareLayout.setVisibility(View.VISIBLE);
            lineImage.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
            lineImage.setVisibility(View.GONE);
        }

        // The divider is shown whenever at least one of the share or doctor rows is visible.
        if (shareLayout.getVisibility() == View.VISIBLE || doctorLayout.getVisibility() == View.VISIBLE) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }

    }

    private void registerExchangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_EXCHANGE_SUCCESS);
        // Registered with a permission, so only senders holding it can deliver the broadcast;
        // onDestroy unregisters it.
        registerReceiver(exchangeReceiver, intentFilter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    /**
     * Shown when the item needs more score than the user holds.
     */
    private void showScoreDialog() {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
        builder.setTitle("提醒");
        builder.setMessage("您的颐钻数量不足！\n算力低影响收益哦");
        // The positive button closes this screen and, if a chain goods list instance exists, that
        // one too, then broadcasts a request to show the chain page.
        builder.setPositiveButton("提升算力", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                Activity activity = ChainGoodsListActivity.instance;
                if (activity != null) {
                    activity.finish();
                }
                sendBroadcast(new Intent("ACTION_TO_CHAIN_PAGE"));
            }
        });
        builder.setNegativeButton("放弃兑换", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Acts as a toggle: a call while the popup is showing closes it and restores brightness;
     * otherwise it dims the window to half, fills the texts and shows the popup centred.
     */
    private void showRedeemPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            AppUtils.darkenBackgroud(this, 1f);
        } else {//点击时,改变背景,弹出popupwindow
            AppUtils.darkenBackgroud(this, 0.5f);
            popupNameText.setText(goodsItem.getName());
            // Both texts come from format string resources, one with the held score passed through
            // chainFormat and one with the item's needed score.
            popupScoreText.setText(String.format(getResources().getString(R.string.chain_mall_score), AppUtils.chainFormat(chainScore)));
            popupNeedScoreText.setText(String.format(getResources().getString(R.string.chain_mall_need_score), goodsItem.getScore()));
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            // The listener is attached again on every opening and always reads the current
            // goodsItem.
            popupNeedScoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value "1" means a password is set, so password entry opens directly with
                    // the goods id; any other value opens the set-password screen for a result,
                    // and onActivityResult then opens password entry.
                    String status = sharedPrefHelper.getString("is_set_password", "");
                    if (status.equals("1")) {
                        Intent intent = new Intent(GoodDetailActivity.this, ChainPwdActivity.class);
                        intent.putExtra("from", 4);
                        intent.putExtra("title", "输入密码");
                        intent.putExtra("goodsId", goodsItem.getProduct_id());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(new Intent(GoodDetailActivity.this, ChainSetPwdActivity.class));
                        startActivityForResult(intent, REQUEST_INPUT_PASSWORD);
                    }
                }
            });
        }
    }

    /**
     * Must run after initView, because it writes to the chat, phone and buy views and binds the
     * intent item into header views.
     */
    private void initData() {
        sharedPrefHelper = SharedPrefs.getInstance("sharedpref", this);
        userId = sharedPrefHelper.getString("userId", "");
        bindNumber = sharedPrefHelper.getString("bind_number", "");
        goodsItem = (RichbuyGoodsItem) getIntent().getSerializableExtra("item");
        // The product_id extra is only a fallback; an intent item overrides it below, and
        // loadDetail uses whichever value remains.
        productId = getIntent().getStringExtra("product_id");
        // The user's held score defaults to 0 when absent, so any item that needs more than 0 then
        // gets the low-score dialog.
        chainScore = getIntent().getDoubleExtra("score", 0);
        fromSource = getIntent().getStringExtra("from");
        liveId = getIntent().getStringExtra("liveId");
        if (!TextUtils.isEmpty(fromSource) && fromSource.equals("chain")) {
            chatLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            buyButton.setText(R.string.redeem_now);
            initPopup();
        }
        // An intent item is drawn immediately, and loadDetail later replaces it with the server's
        // version.
        if (goodsItem != null) {
            productId = goodsItem.getProduct_id();
            bindGoods(goodsItem);
        }
    }

    /**
     * Builds the list header from a separate layout and adds it to the list, so the header scrolls
     * together with the detail pictures.
     */
    private void initView() {
        chatLayout = (LinearLayout) findViewById(R.id.ll_chat);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        chatLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_good_header, null);
        RelativeLayout rl_banner = headerView.findViewById(R.id.rl_banner);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_banner.getLayoutParams();
        // The banner height equals the screen width, giving a square carousel area.
        params.height = AppUtils.getScreenWidth(this);
        rl_banner.setLayoutParams(params);
        banner = (Banner) headerView.findViewById(R.id.banner);
        shareLayout = (LinearLayout) headerView.findViewById(R.id.ll_share);
        doctorLayout = (LinearLayout) headerView.findViewById(R.id.ll_doctor);
        lineView = headerView.findViewById(R.id.v_line);
        doctorLayout.setOnClickListener(this);
        priceText = (TextView) headerView.findViewById(R.id.tv_price);
        doctorText = (TextView) headerView.findViewById(R.id.tv_doctor);
        commissionText = (TextView) headerView.findViewById(R.id.tv_commission);
        nameText = (TextView) headerView.findViewById(R.id.tv_name);
        descText = (TextView) headerView.findViewById(R.id.tv_des);
        originalPriceText = (TextView) headerView.findViewById(R.id.tv_original_price);
        merchantLayout = (LinearLayout) headerView.findViewById(R.id.ll_merchant);
        merchantImage = (ImageView) headerView.findViewById(R.id.iv_merchant);
        lineImage = (ImageView) headerView.findViewById(R.id.iv_line);
        merchantLayout.setOnClickListener(this);
        originalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        shareLayout.setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.goods_listview);
        buyButton = (Button) findViewById(R.id.bt_buy);
        buyButton.setOnClickListener(this);
        NestedScrollView nsv = findViewById(R.id.scrollview);

        initRefresh();
        // The header is added before setAdapter further down.
        listView.addHeaderView(headerView);
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Scroll distance in pixels over which the toolbar fades from clear to opaque.
            private int threshold = DensityUtil.dp2px(90f);
            // White with its alpha byte cleared, so the computed alpha can be OR-ed into the top
            // byte.
            private int color = ContextCompat.getColor(GoodDetailActivity.this, R.color.white) & 0x00ffffff;

            // fades the title bar background in while scrolling through the first threshold pixels
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // This tests the previous offset or the new one, so the first event that crosses
                // the threshold still runs this branch and paints the clamped, opaque background.
                // Once past the threshold, the background is left as last set.
                if (oldScrollY < threshold || scrollY < threshold) {
                    int scrollYDis = scrollY > threshold ? threshold : scrollY;
                    titleView.setAlpha(0);
                    // Alpha is 255 times the distance over the threshold; with a threshold of 270
                    // px and scrollY of 135, alpha is 255*135/270 = 127, giving color 0x7FFFFFFF.
                    toolbar.setBackgroundColor(((255 * scrollYDis / threshold) << 24) | color);
                    leftButton.setImageResource(R.drawable.nav_leftbai);
                } else {
                    titleView.setAlpha(1);
                    leftButton.setImageResource(R.drawable.back_arr);
                }
            }
        });
        // The adapter shares the detailPics list, so parseDetail and bindGoods change the list in
        // place and then notify it.
        detailAdapter = new DetailPicAdapter(this, detailPics);
        listView.setAdapter(detailAdapter);
    }

    /**
     * Opens the merchant screen with a MerchantItem that only has its ent id set, and does nothing
     * when the item has no ent id.
     */
    public void openMerchant() {
        if (goodsItem.getEntId() != null) {
            MerchantItem item = new MerchantItem();
            item.setEnt_id(goodsItem.getEntId());
            Intent intent = new Intent(GoodDetailActivity.this, MerchantDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("MerchantItem", item);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * On success it stores the is_rich_player flag in shared preferences and then runs the
     * callback, which reads the flag back; a missing business object or an error status skips the
     * callback.
     */
    protected void parseRichPlayer(String content, ShareCallback callback) {
        JSONObject object = DecryptionUtils.transtoObject(content);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(object);
            if (bizObj != null) {
                String isRichPlayer = bizObj.optString("is_rich_player");
                sharedPrefHelper.putString("is_rich_player", isRichPlayer);
                callback.callback();
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen doctor is kept for placeOrder and passed back to the chooser on the next tap
        // of the doctor row.
        if (requestCode == REQUEST_CHOOSE_DOCTOR && resultCode == RESULT_OK) {
            selectedDoctor = (RichbuyDoctorItem) data.getSerializableExtra("item");
            doctorText.setText(selectedDoctor.getName());
        }

        // After a password has been set, password entry opens directly for the current goods.
        if (requestCode == REQUEST_INPUT_PASSWORD && resultCode == RESULT_OK) {
            Intent intent = new Intent(GoodDetailActivity.this, ChainPwdActivity.class);
            intent.putExtra("from", 4);
            intent.putExtra("goodsId", goodsItem.getProduct_id());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_buy:
                // Before any item data exists, a buy tap is ignored.
                if (goodsItem == null) return;


                if (!TextUtils.isEmpty(fromSource) && fromSource.equals("chain")) {
                    // Both scores are compared as Double values, so a score equal to the held
                    // amount still allows redemption.
                    Double score1 = Double.valueOf(goodsItem.getScore());
                    Double score2 = Double.valueOf(chainScore);
                    if (score1 <= score2) {
                        showRedeemPopup();
                    } else {
                        showScoreDialog();
                    }
                } else {
                    // When isDoctor is "1", a doctor must be chosen first; "0" orders with an
                    // empty expert id; any other or empty value places no order.
                    if (!TextUtils.isEmpty(goodsItem.getIsDoctor()) && goodsItem.getIsDoctor().equals("1")) {
                        if (selectedDoctor == null) {
                            EETOPINApplication.showToast2("请选择医生");
                            return;
                        }
                        placeOrder(selectedDoctor.getExpert_id());
                    } else if (!TextUtils.isEmpty(goodsItem.getIsDoctor()) && goodsItem.getIsDoctor().equals("0")) {
                        placeOrder("");
                    }
                }
                break;
            case R.id.ll_chat:
                if (goodsItem != null && goodsItem.getKefuEnt() != null) {
                    ChatHelper.startChat(this, goodsItem.getKefuEnt());
                }
                break;
            case R.id.ll_phone:
                if (goodsItem != null && goodsItem.getKefuTel() != null) {
                    // Opens the dialer with the item's service number; a missing dialer app or a
                    // denied permission only shows a toast.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + goodsItem.getKefuTel()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, R.string.function_nosupport, Toast.LENGTH_SHORT).show();
                    } catch (SecurityException e) {
                        Toast.makeText(this, R.string.permission_denial, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // The chooser needs the product id; the current doctor's expert id is passed only when
            // one has been chosen.
            case R.id.ll_doctor:
                if (goodsItem == null) return;
                if (!TextUtils.isEmpty(goodsItem.getProduct_id())) {
                    Intent intent = new Intent();
                    if (selectedDoctor != null) {
                        intent.putExtra("expert_id", selectedDoctor.getExpert_id());
                    }
                    intent.putExtra("product_id", goodsItem.getProduct_id());
                    intent.setClass(this, RichbuySelectDoctorActivity.class);
                    startActivityForResult(intent, REQUEST_CHOOSE_DOCTOR);
                }
                break;
            case R.id.ll_merchant:
                if (goodsItem == null) return;
                if (!TextUtils.isEmpty(goodsItem.getDiscovery()) && goodsItem.getDiscovery().equals("1")) {
                    openMerchant();
                }
                break;
            case R.id.ll_share:
                if (goodsItem == null) return;
                // Taps are dropped while a share download is running.
                if (downloading) return;
                checkRichPlayer(new ShareCallback() {
                    @Override
                    public void callback() {
                        String isRichPlayer = sharedPrefHelper.getString("is_rich_player", "");
                        // A cached "1" shares only when the item has a share URL and at least one
                        // carousel picture, using the first one; "0" opens the web page; any other
                        // value does nothing.
                        if (isRichPlayer.equals("1")) {
                            if (TextUtils.isEmpty(goodsItem.getShareURL())) return;
                            if (bannerPics == null || bannerPics.size() <= 0) return;
                            downloading = true;
                            downloadAndShare(bannerPics.get(0));
                        } else if (isRichPlayer.equals("0")) {
                            openWebsite();
                        }
                    }
                });
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        // initView has to run before initData and loadDetail, since both write to views and to the
        // adapter that initView creates.
        initView();
        initData();
        loadDetail();
        registerExchangeReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        unregisterReceiver(exchangeReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the redemption popup whenever the screen goes into the background.
        dismissPopup();
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
        toolbar.setBackgroundColor(0);
        leftButton.setImageResource(R.drawable.nav_leftbai);
        titleView.setAlpha(0);
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "商品详情";
    }

    /**
     * Run by parseRichPlayer once the rich-player flag has been stored.
     */
    interface ShareCallback {
        void callback();
    }
}

/*
 * Shows one merchant's profile header above a pull-to-refresh list of its goods. onCreate takes a
 * MerchantItem from the launching intent and binds it at once. It then asks the server for fresh
 * merchant details and the first page of goods, and parseMerchantDetail replaces merchantItem with
 * the server copy and binds it again. Goods pages collect in goodsList, which the parser, the
 * adapter and the item-click callback all share; curPage decides whether a response replaces the
 * list or extends it. A scroll listener fades the toolbar from transparent to white over the first
 * 90dp of scrolling.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.GoodsAdapter;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.entity.RichbuyGoodsItem;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.LocationUtils;
import com.mellanix.base.utils.Configuration;
import com.im.chat.ChatHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantDetailActivity extends TitleBarActivity {

    private ImageView phoneIcon, logoImage;
    private TextView addressText, nameText, distanceText;
    private View headerView, lineView;
    private ListView listView;
    /**
     * Page number sent with the next goods request, starting at 1; page 1 also tells
     * parseGoodsList to clear the list before adding.
     */
    private int curPage = 1;
    private int pageSize = 10;
    private MerchantItem merchantItem;
    private RelativeLayout threeLayout,  chatLayout, appointmentLayout, secondLayout;
    /**
     * Set by bindMerchant from the merchant's appointment and registration flags, and used there
     * to pick which action rows appear.
     */
    boolean isAppointmentOpen = false, isRegistOpen = false;
    private TextView titleText;
    private NestedScrollView scrollView;
    private String bindNumber, userId;
    private SharedPrefs prefs;
    private String localId;
    private GoodsAdapter goodsAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Created in initData; parseGoodsList fills it and updateGoodsAdapter passes it to the adapter
     * after every goods response.
     */
    private ArrayList<RichbuyGoodsItem> goodsList;

    /**
     * Sends the ent id when present, otherwise the merchant id, with the other field sent as an
     * empty string. Without a merchantItem there is nothing to identify the merchant, so it
     * returns. Failures are ignored and the screen keeps whatever was last bound.
     */
    private void loadMerchantDetail() {
        if (merchantItem == null) {
            return;
        }
        HttpClient.request(!TextUtils.isEmpty(merchantItem.getEnt_id()) ? RequestParams.getMerchantDetailParams(Configuration.HTTP_HOST + "Communication/MerchantDetail", "", merchantItem.getEnt_id(), userId, "eetopin_app") : RequestParams.getMerchantDetailParams(Configuration.HTTP_HOST + "Communication/MerchantDetail", merchantItem.getMerchant_id(), "", userId, "eetopin_app"), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String responseString) {
                parseMerchantDetail(responseString);
            }

            @Override
            public void onResponseFail(String errorMsg) {

            }
        });
    }

    /**
     * Load-more works out the next page from how many goods are already held. Pull-to-refresh
     * restarts at page 1 and also reloads the merchant record, so both the header and the list are
     * refreshed.
     */
    private void initRefresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                curPage = AppUtils.getCurPage(goodsList.size(), pageSize);
                loadGoodsList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 before the request makes parseGoodsList clear the old items
                // instead of appending them a second time.
                curPage = 1;
                loadGoodsList();
                loadMerchantDetail();
            }
        });


    }


    /**
     * 获取商户下的商品列表
     */
    private void loadGoodsList() {
        if (merchantItem == null) {
            return;
        }
        // Uses the same id choice as loadMerchantDetail, plus curPage and pageSize. On failure the
        // adapter is still updated, so the list redraws from the items it already holds.
        HttpClient.requestWithContext(MerchantDetailActivity.this, !TextUtils.isEmpty(merchantItem.getEnt_id()) ? RequestParams.getEntGoodsListParams(Configuration.HTTP_HOST + "richBuy/entGoodsList", merchantItem.getEnt_id(), "", curPage, pageSize) : RequestParams.getEntGoodsListParams(Configuration.HTTP_HOST + "richBuy/entGoodsList", "", merchantItem.getMerchant_id(), curPage, pageSize), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String responseString) {
                parseGoodsList(responseString);
                updateGoodsAdapter();
                // Both indicators are finished because this one callback serves both
                // pull-to-refresh and load-more and does not track which started the request;
                // without this the spinner would keep running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseFail(String errorMsg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                updateGoodsAdapter();
            }
        });
    }

    /**
     * 打开地图导航
     */
    private void openNavigation() {
        // A null latitude, or coordinates that parse to 0 on either axis, are treated as unset and
        // only show a toast. Text that does not parse as a number is caught, and nothing opens.
        if (merchantItem == null) {
            return;
        }
        String latitude = merchantItem.getLatitude();
        String longitude = merchantItem.getLongitude();

        if (latitude != null) {
            try {
                double lat = Double.parseDouble(latitude);
                double lng = Double.parseDouble(longitude);

                if (lat == 0 || lng == 0) {
                    EETOPINApplication.showToast2("抱歉，医院暂未设置位置信息");
                    return;
                }

                Intent intent = new Intent(MerchantDetailActivity.this, Map_DaohangActivity.class);
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    // Coordinates go to the navigation screen as double extras named "latitude"
                    // and "longitude".
                    intent.putExtra("latitude", Double.parseDouble(latitude));
                    intent.putExtra("longitude", Double.parseDouble(longitude));
                }

                startActivity(intent);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }

        } else {
            EETOPINApplication.showToast2("抱歉，医院暂未设置位置信息");
        }
    }

    /**
     * 解析商品列表
     *
     * @param responseString
     */
    private void parseGoodsList(String responseString) {
        // A null result from decryption is reported as a network error and leaves goodsList
        // untouched.
        JSONObject jsonArray = DecryptionUtils.transtoObject(responseString);
        if (jsonArray == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonArray);
        JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonArray);
        // With status 0 and an array, page 1 replaces the list and later pages append to it. An
        // item that fails to parse is skipped on its own, so a page of 10 with one bad entry adds
        // 9. Any other outcome shows the server's error message.
        if (array != null && status.getStatus_code() == 0) {
            if (curPage == 1) {
                goodsList.clear();
            }
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        RichbuyGoodsItem item = new RichbuyGoodsItem(array.getJSONObject(i));
                        goodsList.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * 绑定商户信息到控件上面
     *
     * @param merchant
     */
    private void bindMerchant(final MerchantItem merchant) {

        // A flag counts as open when it is non-empty and not "0", so "1" and "2" both enable it
        // while an empty value disables it.
        if (!TextUtils.isEmpty(merchant.getIs_open_appointment()) && !merchant.getIs_open_appointment().equals("0")) {
            isAppointmentOpen = true;
        } else {
            isAppointmentOpen = false;
        }
        if (!TextUtils.isEmpty(merchant.getIsOpenRegist()) && !merchant.getIsOpenRegist().equals("0")) {
            isRegistOpen = true;
        } else {
            isRegistOpen = false;
        }
        // 没有电话，则隐藏按钮
        if (TextUtils.isEmpty(merchant.getMerchant_phone())) {
            phoneIcon.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
            phoneIcon.setVisibility(View.VISIBLE);
        }
        // Both flags open shows the appointment, second and three rows and hides chat. Appointment
        // only hides three and shows chat. Registration only shows second and chat. Neither shows
        // only chat. In each case exactly one of three and chat is visible, and onClick handles
        // both the same way.
        if(isAppointmentOpen){//开通预约功能
            appointmentLayout.setVisibility(View.VISIBLE);
            if(isRegistOpen){//开通挂号功能
                secondLayout.setVisibility(View.VISIBLE);
                threeLayout.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
            }else{
                // secondLayout is not set in this branch, so it keeps its earlier visibility: GONE
                // from initView unless an earlier bind showed it.
                threeLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
            }
        }else{//没开通预约功能
            appointmentLayout.setVisibility(View.GONE);
            if(isRegistOpen){//开通挂号功能
                secondLayout.setVisibility(View.VISIBLE);
                threeLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
            }else{
                secondLayout.setVisibility(View.GONE);
                threeLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
            }

        }

        setTitleText(merchant.getMerchant_name());
        nameText.setText(merchant.getMerchant_name());
        // Address and logo are set only when present, so an empty server value leaves the text or
        // image shown before in place.
        if (!TextUtils.isEmpty(merchant.getMerchant_address())) {
            addressText.setText(merchant.getMerchant_address());
            addressText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(merchant.getImg())) {
            ImageLoader2.getInstance().displayImage(merchant.getImg(), logoImage);
        }
        try {
            if (!TextUtils.isEmpty(merchant.getLatitude())) {

                // Distance is computed only when the merchant has a latitude. LocationUtils
                // reports the device position through this callback, and a null location hides the
                // distance text.
                LocationUtils.getInstance().start(new LocationUtils.LocationCallBack() {

                    @Override
                    public void getLocation(BDLocation bdLocation) {
                        if (bdLocation == null) {
                            distanceText.setVisibility(View.GONE);
                            return;
                        }
                        double lat = Double.parseDouble(merchant.getLatitude());
                        double lng = Double.parseDouble(merchant.getLongitude());
                        double distance = DistanceUtil.getDistance(new LatLng(lat, lng), new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                        // Distance is in metres, matching the m suffix. Above 1000
                        // AppUtils.showDistance formats it; otherwise it shows two decimals, so
                        // 523.456 becomes "距离你523.46m".
                        if (distance > 1000) {
                            distanceText.setText("距离你" + AppUtils.showDistance(distance));
                        } else {
                            distanceText.setText(String.format("距离你%.2fm", distance));
                        }
                        distanceText.setVisibility(View.VISIBLE);
                    }
                });

            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 更新商品列表
     */
    private void updateGoodsAdapter() {
        // Called after every goods response, success or failure, so the adapter always gets the
        // current goodsList.
        goodsAdapter.setData(goodsList);
    }

    // 初始化数据
    private void initData() {
        // Reads the user id and bound number from the "sharedpref" store, with defaults when
        // unset. This must run after initView, because it sets the adapter on the listView found
        // there.
        prefs = SharedPrefs.getInstance("sharedpref", this);
        userId = prefs.getString("userId", "");
        bindNumber = prefs.getString("bind_number", "00000000000");
        localId = prefs.getString("id", "0");
        goodsList = new ArrayList<>();
        goodsAdapter = new GoodsAdapter(MerchantDetailActivity.this, new ItemClickCallback() {
            @Override
            public void callback(Object data) {
                // The adapter reports a clicked position as an Integer. Other data, or a position
                // outside goodsList, is ignored; a valid position opens GoodDetailActivity for
                // that item.
                if (!(data instanceof Integer)) {
                    return;
                }
                int postion = (Integer) data;
                if (postion < 0 || postion >= goodsList.size()) {
                    return;
                }
                RichbuyGoodsItem item = goodsList.get(postion);
                GoodDetailActivity.start(MerchantDetailActivity.this, item);
            }
        });
        listView.setAdapter(goodsAdapter);
    }

    // 初始化视图
    private void initView() {

        // Inflated without a parent and later added as a list header, so the merchant details
        // scroll along with the goods.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_merchant_header, null);
        appointmentLayout = (RelativeLayout) headerView.findViewById(R.id.layout_appointment);
        secondLayout = (RelativeLayout) headerView.findViewById(R.id.layout_second);
        threeLayout = (RelativeLayout) headerView.findViewById(R.id.layout_three);
        chatLayout = (RelativeLayout) headerView.findViewById(R.id.layout_chat);
        // All four action rows start hidden until bindMerchant decides from the merchant's flags
        // which ones to show.
        appointmentLayout.setVisibility(View.GONE);
        secondLayout.setVisibility(View.GONE);
        threeLayout.setVisibility(View.GONE);
        chatLayout.setVisibility(View.GONE);
        LinearLayout addressLayout = (LinearLayout) headerView.findViewById(R.id.layout_address);
        nameText = (TextView) headerView.findViewById(R.id.tv_name);
        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        addressText = (TextView) headerView.findViewById(R.id.tv_address);
        distanceText = (TextView) headerView.findViewById(R.id.tv_distance);
        phoneIcon = (ImageView) headerView.findViewById(R.id.iv_phone);
        lineView = headerView.findViewById(R.id.iv_line);
        logoImage = (ImageView) headerView.findViewById(R.id.iv_logo);
        // Header views send their clicks to this activity's onClick, which switches on the view
        // id.
        phoneIcon.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        appointmentLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        threeLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.goods_listview);

        initRefresh();
        // The header is added here, before initData sets the adapter; older Android versions
        // require headers to be added before setAdapter.
        listView.addHeaderView(headerView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {


            // 90dp converted to pixels: the scroll distance over which the toolbar goes from
            // transparent to opaque white.
            private int threshold = DensityUtil.dp2px(90);
            // The alpha byte is masked off so the fade step can put its own alpha in the top byte.
            private int whiteColor = ContextCompat.getColor(MerchantDetailActivity.this, R.color.white) & 0x00FFFFFF;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {


                // While the old or new position is under the threshold, scrollY is capped at the
                // threshold and scaled to an alpha in the top byte. At density 3 the threshold is
                // 270px, so scrollY 135 gives 255*135/270 = 127, a half-transparent white. The
                // event that crosses the threshold caps to 255, so the toolbar stays opaque past
                // it and only the title and back icon change.
                if (oldScrollY < threshold || scrollY < threshold) {
                    int factor = scrollY > threshold ? threshold : scrollY;
                    titleText.setAlpha(0);
                    toolbar.setBackgroundColor(255 * factor / threshold << 24 | whiteColor);
                    leftButton.setImageResource(R.drawable.nav_leftbai);
                } else {
                    titleText.setAlpha(1);
                    leftButton.setImageResource(R.drawable.back_arr);
                }
            }
        });
    }

    /**
     * 解析商户的详情数据
     *
     * @param responseString
     */
    protected void parseMerchantDetail(String responseString) {

        JSONObject jsonArray = DecryptionUtils.transtoObject(responseString);
        if (jsonArray == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonArray);
        JSONObject obj = JsonUtils.getBIZOBJ_JSONObject(jsonArray);

        if (status.getStatus_code() == 0) {
            if (obj != null) {
                // The server copy replaces the intent copy, so later clicks and refreshes use its
                // fields.
                merchantItem = new MerchantItem(obj);

                bindMerchant(merchantItem);
            } else {
                // Status 0 without a business object shows a dialog whose confirm button closes
                // the screen. Pull-to-refresh reloads the details, so the dialog can appear again
                // later.
                CustomDialog.AlertDialogBuilder ab = new CustomDialog.AlertDialogBuilder(this);
                ab.setMessage("该商户已停用");
                ab.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                ab.create().show();
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    @Override
    public void onClick(View v) {
        // Each click goes to the base class first, and then the view id picks the action; every
        // merchant action returns early without a merchantItem.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_appointment://预约挂号
                if (merchantItem == null) {
                    return;
                }
                // Appointments need a subhospital id; without one a not-yet-available toast is
                // shown. Otherwise the merchant goes to HospitalAppointmentActivity as the
                // "merchant" extra.
                if (TextUtils.isEmpty(merchantItem.getSubhospital_id())) {
                    EETOPINApplication.showToast2("本功能还未开放,敬请期待.");
                    return;
                }
                Intent intent = new Intent(MerchantDetailActivity.this, HospitalAppointmentActivity.class);
                intent.putExtra("merchant", merchantItem);
                startActivity(intent);


                break;
            // Both rows start the same chat for the merchant, and bindMerchant shows only one of
            // them at a time.
            case R.id.layout_three://一键聊天
            case R.id.layout_chat://导医导诊


                if (merchantItem == null) {
                    return;
                }
                ChatHelper.startChat(MerchantDetailActivity.this, merchantItem);

                break;

            case R.id.layout_address:                   //地址
                openNavigation();
                break;
            case R.id.iv_phone:                         //电话
                if (merchantItem == null || TextUtils.isEmpty(merchantItem.getMerchant_phone())) {
                    return;
                }
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. A missing dialer raises ActivityNotFoundException and a blocked start
                // raises SecurityException; each is shown as a toast.
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + merchantItem.getMerchant_phone()));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                try {
                    MerchantDetailActivity.this.startActivity(phoneIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MerchantDetailActivity.this, R.string.function_nosupport, Toast.LENGTH_SHORT).show();
                } catch (SecurityException e) {
                    Toast.makeText(MerchantDetailActivity.this, R.string.permission_denial, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void setupTitleView(TextView titleTextView) {
        // The title starts hidden to match the transparent toolbar; the scroll listener shows it
        // again past the threshold.
        titleText = titleTextView;
        titleText.setAlpha(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merachant_detail);
        // The intent copy is shown at once, so the header is filled before the detail request
        // returns.
        merchantItem = (MerchantItem) getIntent().getSerializableExtra("MerchantItem");
        if (merchantItem != null) {
            titleText.setText(merchantItem.getMerchant_name());

        }
        // initView must come before initData, since initData attaches the adapter to the listView
        // found in initView.
        initView();
        initData();
        if (merchantItem != null) {
            bindMerchant(merchantItem);
        }
        loadMerchantDetail();
        loadGoodsList();
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {
        // Transparent toolbar and white back icon match the scroll listener's state at the top of
        // the page.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        left.setImageResource(R.drawable.nav_leftbai);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        // Empty here; the visible title comes from the merchant name instead.
        return "";
    }
}

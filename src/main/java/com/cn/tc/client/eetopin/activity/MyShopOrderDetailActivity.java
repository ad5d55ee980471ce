/*
 * Shows one shop order's details. onCreate first renders the order passed serialized in the
 * intent, or the no-data layout when there is none. It then requests shopOrder/orderDetail with
 * orderId and userId, and handleDetailResponse renders the server's copy over it. showOrder is the
 * single rendering path: it resets the product image, fills the first product's row, and shows or
 * hides each detail row depending on whether its value is empty. onNewIntent repeats the same
 * sequence for a new order.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.entity.ProductItem;
import com.cn.tc.client.eetopin.entity.ShopOrderItem;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

public class MyShopOrderDetailActivity extends TitleBarActivity {
    private RelativeLayout noDataLayout;
    /**
     * Order passed in the intent. It is never replaced by the server copy, so the hospital tap
     * always uses these intent values.
     */
    private ShopOrderItem selectedOrder;
    private TextView hospitalNameView,productNameView,doctorView,productCountView
            ,priceView,originalPriceView;
    private ImageView productLogoView;
    private RelativeLayout hospitalLayout;
    private TextView statusDescView,createTimeView,totalPriceView,payTypeView
            ,payTimeView,productsAmountView,mailPriceView,realPriceView
            ,receiverView,addressView,telephoneView;
    /**
     * orderId comes from selectedOrder when present, otherwise from the order_id extra.
     */
    private String userId,orderId;

    /**
     * The failure callback does nothing, so whatever showOrder last rendered stays on screen
     * without an error message.
     */
    private void loadOrderDetail() {
        String url = Configuration.HTTP_HOST+"shopOrder/orderDetail";
        HttpClient.sendRequest(this, RequestParams.orderDetail(url,orderId,userId),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String response) {
                        handleDetailResponse(response);
                    }

                    @Override
                    public void onResponseFail(String content) {
                    }
                });
    }

    /**
     * A status of 0 with a business object renders the fetched order. A missing business object or
     * a non-zero status shows the no-data layout, and a non-zero status also shows the server's
     * error message. Views filled by an earlier render are not cleared.
     */
    private void handleDetailResponse(String response){
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus jsonStatus = JsonUtils.getStatus(jsonObject);
        JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
        if (jsonStatus.getStatus_code() == 0) {
            if(bizObj!=null) {
                ShopOrderItem shopOrderItem = new ShopOrderItem(bizObj);
                showOrder(shopOrderItem);
            }else{
                showOrder(null);
            }
        } else {
            showOrder(null);
            EETOPINApplication.showToast2(jsonStatus.getError_msg());
        }
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "订单详情";
    }

    @Override
    protected void onRightClick() {
    }

    /**
     * Only the back button is shown, which matches the empty onRightClick.
     */
    @Override
    protected void setupButtons(ImageView leftBtn, ImageView rightBtn) {
        leftBtn.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.GONE);
    }

    /**
     * Accepts null to show the no-data layout. The product image is reset to the default before
     * the null check, so every call drops a previously loaded logo until displayImage loads it
     * again.
     */
    private void showOrder(ShopOrderItem shopOrderItem){
        productLogoView.setImageResource(R.drawable.def_shoporder_icon);
        if(shopOrderItem==null){
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        noDataLayout.setVisibility(View.GONE);
        // Only the first product is displayed; an order with no products leaves the product row empty.
        ProductItem productItem = shopOrderItem.getProductlist().isEmpty() ? null : shopOrderItem.getProductlist().get(0);
        hospitalNameView.setText(shopOrderItem.getHospital_name());
        if(productItem!=null){
            ImageLoader2.getInstance().displayImage(productItem.getLogourl(),productLogoView);
            productNameView.setText(productItem.getName());
            if(TextUtils.isEmpty(productItem.getDoctor())){
                doctorView.setVisibility(View.INVISIBLE);
            }else{
                doctorView.setVisibility(View.VISIBLE);
                doctorView.setText("医生:"+productItem.getDoctor());
            }
            // The count is shown with an x prefix, so 2 becomes x2.
            productCountView.setText("x"+productItem.getCount());
        }
        // Total price feeds both this price label and the total row below. When it is empty, this
        // label keeps its previous text.
        if(!TextUtils.isEmpty(shopOrderItem.getTotal_price())){
            String ss = "¥ "+shopOrderItem.getTotal_price();
            priceView.setText(ss);
        }
        // The strike-through is reapplied on every render. The original price is written only when
        // a product exists.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 加中划线
        if(productItem!=null) originalPriceView.setText("¥"+productItem.getOriginal_price());

        //订单状态
        if(!TextUtils.isEmpty(shopOrderItem.getStatus_desc())){
            findViewById(R.id.layout_status).setVisibility(View.VISIBLE);
            statusDescView.setText(shopOrderItem.getStatus_desc());
        }else{
            findViewById(R.id.layout_status).setVisibility(View.GONE);
        }
        //创建时间
        if(!TextUtils.isEmpty(shopOrderItem.getCreate_time())){
            findViewById(R.id.layout_create_time).setVisibility(View.VISIBLE);
            // Create and pay times are both reformatted by TimeUtils to the yyyy-MM-dd HH:mm
            // pattern.
            createTimeView.setText(TimeUtils.FormatTimeForm(shopOrderItem.getCreate_time(),"yyyy-MM-dd HH:mm"));
        }else{
            findViewById(R.id.layout_create_time).setVisibility(View.GONE);
        }
        //订单总额
        if(!TextUtils.isEmpty(shopOrderItem.getTotal_price())){
            findViewById(R.id.layout_total_price).setVisibility(View.VISIBLE);
            String ss = "¥ "+shopOrderItem.getTotal_price();
            totalPriceView.setText(ss);
        }else{
            findViewById(R.id.layout_total_price).setVisibility(View.GONE);
        }
        //支付方式
        if(shopOrderItem.getStatus()!=0&&!TextUtils.isEmpty(shopOrderItem.getPay_type())){
            findViewById(R.id.layout_payType).setVisibility(View.VISIBLE);
            payTypeView.setText(shopOrderItem.getPay_type());
        }else{
            findViewById(R.id.layout_payType).setVisibility(View.GONE);
        }
        //支付时间
        if(shopOrderItem.getStatus()!=0&&!TextUtils.isEmpty(shopOrderItem.getPay_time())){
            findViewById(R.id.layout_payTime).setVisibility(View.VISIBLE);
            payTimeView.setText(TimeUtils.FormatTimeForm(shopOrderItem.getPay_time(),"yyyy-MM-dd HH:mm"));
        }else{
            findViewById(R.id.layout_payTime).setVisibility(View.GONE);
        }
        //商品
        if(!TextUtils.isEmpty(shopOrderItem.getProducts_amount())){
            findViewById(R.id.layout_products_amount).setVisibility(View.VISIBLE);
            String ss = "¥ "+shopOrderItem.getProducts_amount();
            productsAmountView.setText(ss);
        }else{
            findViewById(R.id.layout_products_amount).setVisibility(View.GONE);
        }
        //运费
        if(!TextUtils.isEmpty(shopOrderItem.getMailprice())){
            findViewById(R.id.layout_mailprice).setVisibility(View.VISIBLE);
            String ss = "¥ "+shopOrderItem.getMailprice();
            mailPriceView.setText(ss);
        }else{
            findViewById(R.id.layout_mailprice).setVisibility(View.GONE);
        }
        //实付
        if(!TextUtils.isEmpty(shopOrderItem.getReal_price())){
            findViewById(R.id.layout_realPrice).setVisibility(View.VISIBLE);
            String ss = "¥ "+shopOrderItem.getReal_price();
            // Only the paid amount goes through AppUtils.getAccountStyle; the other amounts are
            // set as plain text.
            realPriceView.setText(AppUtils.getAccountStyle(this,ss));
        }else{
            findViewById(R.id.layout_realPrice).setVisibility(View.GONE);
        }
        // has_entity equal to "1" shows the receiver block, whose three rows are then shown one by
        // one. Any other value hides the whole block. equals is called on the returned string, so
        // it must not be null.
        if(shopOrderItem.getHas_entity().equals("1")){
            findViewById(R.id.layout_all_receiver).setVisibility(View.VISIBLE);
            //收件人
            if(!TextUtils.isEmpty(shopOrderItem.getReceiver())){
                findViewById(R.id.layout_receiver).setVisibility(View.VISIBLE);
                receiverView.setText(shopOrderItem.getReceiver());
            }else{
                findViewById(R.id.layout_receiver).setVisibility(View.GONE);
            }
            //收货地址
            if(!TextUtils.isEmpty(shopOrderItem.getAddress())){
                findViewById(R.id.layout_address).setVisibility(View.VISIBLE);
                addressView.setText(shopOrderItem.getAddress());
            }else{
                findViewById(R.id.layout_address).setVisibility(View.GONE);
            }
            //联系电话
            if(!TextUtils.isEmpty(shopOrderItem.getTelephone())){
                findViewById(R.id.layout_telephone).setVisibility(View.VISIBLE);
                telephoneView.setText(shopOrderItem.getTelephone());
            }else{
                findViewById(R.id.layout_telephone).setVisibility(View.GONE);
            }
        }else{
            findViewById(R.id.layout_all_receiver).setVisibility(View.GONE);
        }
    }

    /**
     * Reads getIntent, so onNewIntent must call setIntent first for the new extras to be seen.
     */
    private void initData(){
        selectedOrder = (ShopOrderItem) getIntent().getSerializableExtra("selected_order");
        // userId comes from the preferences file named sharedpref.
        SharedPrefs sharedPrefs = SharedPrefs.getNamed("sharedpref",this);
        userId = sharedPrefs.getString("userId", "");
        if(selectedOrder!=null) {
            orderId = selectedOrder.getOrder_id();
        }else{
            orderId = getIntent().getStringExtra("order_id");
        }
    }

    /**
     * Must run before the first showOrder call, which writes to these views.
     */
    private void initView(){
        noDataLayout = (RelativeLayout)findViewById(R.id.nodata_layout);
        hospitalNameView = (TextView)findViewById(R.id.hospital_name);
        productLogoView = (ImageView)findViewById(R.id.product_logourl);
        productNameView = (TextView)findViewById(R.id.name);
        doctorView = (TextView)findViewById(R.id.doctor);
        productCountView = (TextView)findViewById(R.id.count);
        priceView = (TextView)findViewById(R.id.price);
        originalPriceView = (TextView)findViewById(R.id.original_price);
        hospitalLayout = (RelativeLayout)findViewById(R.id.layout_hospital);
        statusDescView = (TextView)findViewById(R.id.tv_status_desc);
        createTimeView = (TextView)findViewById(R.id.tv_create_time);
        totalPriceView = (TextView)findViewById(R.id.tv_total_price);
        payTypeView = (TextView)findViewById(R.id.tv_pay_type);
        payTimeView = (TextView)findViewById(R.id.tv_pay_time);
        productsAmountView = (TextView)findViewById(R.id.tv_products_amount);
        mailPriceView = (TextView)findViewById(R.id.tv_mailprice);
        realPriceView = (TextView)findViewById(R.id.tv_realPrice);
        receiverView = (TextView)findViewById(R.id.tv_receiver);
        addressView = (TextView)findViewById(R.id.tv_address);
        telephoneView = (TextView)findViewById(R.id.tv_telephone);
        // Only the hospital row is wired here. onClick also calls super, so the base class still
        // handles its own clicks.
        hospitalLayout.setOnClickListener(MyShopOrderDetailActivity.this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.layout_hospital:
                // Needs the serialized order. When the screen was opened with only order_id, the
                // tap does nothing, even after the detail loads.
                if(selectedOrder==null)return;
                Intent intent = new Intent(MyShopOrderDetailActivity.this,MerchantDetailActivity.class);
                Bundle bundle = new Bundle();
                // Only the enterprise id and hospital name are copied into the MerchantItem handed
                // to MerchantDetailActivity.
                MerchantItem merchantItem = new MerchantItem();
                merchantItem.setEnt_id(selectedOrder.getEnt_id());
                merchantItem.setMerchant_name(selectedOrder.getHospital_name());
                bundle.putString("left_btn_title", "通讯录");
                bundle.putSerializable("MerchantItem", merchantItem);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myshoporder_detail);
        initView();
        initData();
        // Renders the intent copy at once, so the screen is filled before the request completes.
        showOrder(selectedOrder);
        loadOrderDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in initData would still return the first intent and the old
        // order would reload.
        setIntent(intent);
        initData();
        showOrder(selectedOrder);
        loadOrderDetail();
    }
}

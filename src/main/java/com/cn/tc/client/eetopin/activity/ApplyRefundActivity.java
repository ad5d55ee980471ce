/*
 * Lets a user apply for a refund on a shop order that arrives in the launching Intent under
 * "order". onCreate shows the order's first product and its totals. The order status then picks
 * the layout: status 1 uses a fixed reason, and any other status takes its reason from
 * RefundReasonActivity and allows an optional voucher photo. Camera and gallery results both end
 * up as a file at photoPath plus the voucherBitmap preview, and submitRefund uploads that file
 * only while voucherBitmap is non-null. Request codes 0, 1 and 2 link each startActivityForResult
 * call to its case in onActivityResult, and a successful reply broadcasts an order update, opens
 * ResultActivity and finishes this screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.ProductItem;
import com.cn.tc.client.eetopin.entity.ShopOrderItem;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 申请退款页面
 *
 */
public class ApplyRefundActivity extends TitleBarActivity {

    /**
     * The single location for the voucher image: the camera writes here, gallery picks are saved
     * again here, onCreate reloads from here after recreation, and submitRefund uploads this file.
     * Each new photo overwrites the previous one.
     */
    private final String photoPath = Configuration.pic_dir + "refund_voucher.jpg";

    private TextView hospitalNameView;

    private ImageView logoView;

    private TextView productNameView;

    private TextView doctorView;

    private TextView priceView;

    private TextView countView;

    private TextView totalCountView;

    private TextView totalPriceView;

    private TextView originalPriceView;

    private TextView reasonView;

    private TextView noReasonView;

    private ImageView photoView;

    private ImageView deleteView;

    private Button submitButton;

    private LinearLayout noReasonLayout;

    private RelativeLayout hasReasonLayout;

    private RelativeLayout proofLayout;

    /**
     * Set only in submitRefund, from noReasonView for status 1 orders or from reasonView
     * otherwise, and sent to the server as the refund reason.
     */
    private String reason;

    private String userId;

    /**
     * Read from the "order" Intent extra in initData and dereferenced without a null check by
     * initData, bindOrderData and submitRefund, so the launching Intent must carry it.
     */
    private ShopOrderItem order;

    /**
     * First entry of the order's product list, or null when that list is null or empty;
     * bindOrderData checks for null before every use.
     */
    private ProductItem product;

    private SharedPrefs prefs;

    /**
     * Decoded voucher shown in photoView. Whether it is non-null is what marks a voucher as
     * attached, both for saved state and for adding the file to the upload; recycleVoucher
     * recycles it and sets it back to null.
     */
    private Bitmap voucherBitmap;

    @Override
    protected String getTitleText() {
        return "退款申请";
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    protected void setupButtons(ImageView leftIv, ImageView rightIv) {
        leftIv.setVisibility(View.VISIBLE);
        rightIv.setVisibility(View.GONE);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The reason text survives recreation only when non-empty. The photo is rebuilt from
        // photoPath in onCreate, and only when one was shown.
        outState.putBoolean("hasVoucher", null != voucherBitmap);
        if (!TextUtils.isEmpty(reasonView.getText())) {
            outState.putString("content", reasonView.getText().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyrefund);
        // Order matters: initView must assign the views before initData sets the placeholder, and
        // initData must load order and product before bindOrderData reads them.
        initView();
        initData();
        bindOrderData();
        // Runs on any recreation, and reloads the file at photoPath as the voucher preview and
        // bitmap when a photo was shown before.
        if (savedInstanceState != null) {
            // A missing "content" key gives null, which leaves the field empty. Setting the text
            // fires the TextWatcher, so a restored reason turns the submit button back on after
            // bindOrderData disabled it.
            reasonView.setText(savedInstanceState.getString("content"));
        }
        if (savedInstanceState != null && savedInstanceState.getBoolean("hasVoucher")) {
            Uri uri;
            // From Android N on, a content URI from the FileProvider authority is used instead of
            // a file URI, the same branch as in openCamera and onCameraResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(ApplyRefundActivity.this, "com.cn.tc.client.eetopin.fileprovider",
                        new File(photoPath));
            } else {
                uri = Uri.fromFile(new File(photoPath));
            }
            voucherBitmap = ImageUtils.getBitmapFromUri(uri, this, 1024);
            photoView.setImageBitmap(voucherBitmap);
            deleteView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the voucher bitmap when the activity goes away; the file at photoPath is not
        // deleted here.
        recycleVoucher();
    }

    private void initView() {
        hospitalNameView = findViewById(R.id.hospital_name);
        logoView = findViewById(R.id.product_logourl);
        productNameView = findViewById(R.id.name);
        doctorView = findViewById(R.id.doctor);
        priceView = findViewById(R.id.price);
        countView = findViewById(R.id.count);
        totalCountView = findViewById(R.id.total_tv);
        totalPriceView = findViewById(R.id.total_price);
        originalPriceView = findViewById(R.id.original_price);

        photoView = (ImageView) findViewById(R.id.img_photo);
        noReasonView = (TextView) findViewById(R.id.tv_noreason);
        reasonView = (TextView) findViewById(R.id.edt_reason);
        deleteView = (ImageView) findViewById(R.id.img_delete);
        submitButton = (Button) findViewById(R.id.btn_submit);
        noReasonLayout = (LinearLayout) findViewById(R.id.layout_noReason);
        hasReasonLayout = (RelativeLayout) findViewById(R.id.layout_hasReason);
        proofLayout = (RelativeLayout) findViewById(R.id.layout_proof);

        // title
        findViewById(R.id.img_right).setVisibility(View.GONE);

        // The activity itself is the listener, and onClick dispatches these clicks by view id.
        photoView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        hasReasonLayout.setOnClickListener(this);

        reasonView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled exactly when the reason field holds text. This is how a reason
                // returned from RefundReasonActivity, or restored in onCreate, unlocks submission
                // for orders whose status is not 1.
                if (!TextUtils.isEmpty(reasonView.getText())) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    private void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", this);
        userId = prefs.getString("userId", "");
        order = (ShopOrderItem) getIntent().getSerializableExtra("order");
        // Only the first product is displayed, even when the order holds several.
        if (null != order.getProductlist() && order.getProductlist().size() > 0) {
            product = order.getProductlist().get(0);
        }
        // Starts with the upload placeholder, the same drawable that marks "no voucher" after a
        // delete or a failed load.
        photoView.setImageResource(R.drawable.icon_upload_voucher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 camera, 1 gallery, 2 reason picker, matching the startActivityForResult
        // calls in openCamera, openGallery and onClick.
        switch (requestCode) {
            case 0:// 拍照
                // Any result except RESULT_CANCELED counts as a captured photo, and the image is
                // read from photoPath rather than from data.
                if (RESULT_CANCELED != resultCode) {
                    try {
                        // An OutOfMemoryError while decoding the image clears the preview and
                        // bitmap and shows a message.
                        onCameraResult(data);
                    } catch (OutOfMemoryError e) {
                        photoView.setImageResource(R.drawable.icon_upload_voucher);
                        recycleVoucher();
                        deleteView.setVisibility(View.GONE);
                        EETOPINApplication.showToast2("图片加载失败");
                    }
                }
                break;

            case 1:// 选择照片
                if (RESULT_CANCELED != resultCode) {
                    try {
                        onGalleryResult(data);
                    } catch (OutOfMemoryError e) {

                    }
                }
                break;

            case 2:// 选择原因
                // Only RESULT_OK with a non-null Intent replaces the reason; setText then fires
                // the TextWatcher, which sets the submit button's state.
                if (RESULT_OK == resultCode) {
                    if (null != data) {
                        reasonView.setText(data.getStringExtra("refund_reason"));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                submitRefund();
                break;

            case R.id.img_photo:// 选择照片
                showPhotoDialog();
                break;

            case R.id.img_delete:// 删除照片
                // Deleting drops the bitmap and restores the placeholder. With voucherBitmap null,
                // submitRefund no longer attaches the file, even though it still exists at
                // photoPath.
                recycleVoucher();
                photoView.setImageResource(R.drawable.icon_upload_voucher);
                deleteView.setVisibility(View.GONE);
                break;
            case R.id.layout_hasReason:
                Intent intent = new Intent(this, RefundReasonActivity.class);
                // A current reason is passed along as the "reason" extra, and request code 2
                // brings the choice back to onActivityResult.
                if (!TextUtils.isEmpty(reasonView.getText().toString())) {
                    intent.putExtra("reason", reasonView.getText().toString());
                }
                startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    private void recycleVoucher() {
        // Repeated calls do nothing after the first, because of the null and isRecycled checks.
        // Setting the field to null lets submitRefund and onSaveInstanceState see that no voucher
        // is attached.
        if (null != voucherBitmap && !voucherBitmap.isRecycled()) {
            voucherBitmap.recycle();
            voucherBitmap = null;
        }
    }

    /**
     * 弹出拍照还是相册选择框
     */
    private void showPhotoDialog() {
        String[] items = {"拍照", "相册", "取消"};

        AlertDialog.Builder mLivePhotoDialog = new AlertDialog.Builder(this);
        mLivePhotoDialog.setTitle("选择操作");
        mLivePhotoDialog.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Positions follow the items array: 0 opens the camera, 1 the gallery, 2
                // dismisses.
                switch (which) {
                    case 0:// 拍照
                        openCamera();
                        break;
                    case 1:// 相册
                        openGallery();
                        break;
                    case 2:// 取消
                        dialog.dismiss();
                        break;
                }

            }
        });
        mLivePhotoDialog.show();
    }

    /**
     * 点击相机键打开相机
     *
     */
    private void openCamera() {
        // 打开相机拍照
        File photoFile = new File(photoPath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(ApplyRefundActivity.this, "com.cn.tc.client.eetopin.fileprovider",
                    photoFile);
        } else {
            imageUri = Uri.fromFile(photoFile);
        }
        // With EXTRA_OUTPUT the camera app writes the image to imageUri instead of returning it in
        // the result Intent, which is why onCameraResult reads photoPath and ignores data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        this.startActivityForResult(intent, 0);
    }

    /**
     * 点击相册键打开相册
     *
     */
    private void openGallery() {
        // ACTION_GET_CONTENT with an image MIME type returns a content URI for the picked image,
        // which onGalleryResult reads from data.getData().
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1);
    }

    /**
     * 相机返回图片
     *
     */
    private void onCameraResult(Intent data) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ApplyRefundActivity.this, "com.cn.tc.client.eetopin.fileprovider",
                    new File(photoPath));
        } else {
            uri = Uri.fromFile(new File(photoPath));
        }
        // Decodes the file the camera wrote to photoPath, with the same 1024 argument used for
        // gallery picks and restored state.
        voucherBitmap = ImageUtils.getBitmapFromUri(uri, this, 1024);
        photoView.setImageBitmap(voucherBitmap);
        deleteView.setVisibility(View.VISIBLE);
    }

    /**
     * 图库返回图片
     *
     */
    private void onGalleryResult(Intent data) {
        // Either early return leaves any earlier voucher and preview unchanged.
        if (null == data) {
            return;
        }
        Uri photoUri = data.getData();
        if (null == photoUri) {
            return;

        }
        voucherBitmap = ImageUtils.getBitmapFromUri(photoUri, this, 1024);
        photoView.setImageBitmap(voucherBitmap);
        // The picked image is saved to photoPath because submitRefund uploads that file, not the
        // gallery URI; the delete icon appears only after the save succeeds.
        if (ImageUtils.saveBitmapToFile(voucherBitmap, photoPath)) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            // On a failed save the preview and bitmap are cleared, and the delete icon stays hidden.
            photoView.setImageResource(R.drawable.icon_upload_voucher);
            recycleVoucher();
            EETOPINApplication.showToast2("保存图片失败");
        }
    }

    private void bindOrderData() {
        hospitalNameView.setText(order.getHospital_name());
        // The default icon is set first and stays in place when the order has no product.
        logoView.setImageResource(R.drawable.def_shoporder_icon);
        // An order with no products shows the hospital and totals with the product row left empty.
        if (null != product) {
            ImageLoader2.getInstance().displayImage(product.getLogourl(), logoView);
            productNameView.setText(product.getName());
            if (TextUtils.isEmpty(product.getDoctor())) {
                doctorView.setVisibility(View.GONE);
            } else {
                doctorView.setVisibility(View.VISIBLE);
                doctorView.setText("医生: " + product.getDoctor());
            }
            if (!TextUtils.isEmpty(product.getPrice())) {
                // An empty price leaves priceView at its layout text; the same rule holds for the
                // total and original price below.
                priceView.setText(AppUtils.getAccountStyle(this, "¥ " + product.getPrice()));
            }
            countView.setText("x" + product.getCount());
        }
        totalCountView.setText("共" + order.getTotal_count() + "件商品 合计：");
        if (!TextUtils.isEmpty(order.getTotal_price())) {
            totalPriceView.setText(AppUtils.getAccountStyle(this, "¥ " + order.getTotal_price()));
        }

        // The strike-through marks the original price, shown only when the first product has one.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (null != product && !TextUtils.isEmpty(product.getOriginal_price())) {
            originalPriceView.setText("¥" + product.getOriginal_price());
        }

        // Status 1 orders use the fixed text in noReasonView, hide the reason picker and voucher
        // sections, and can submit at once. Any other status needs a reason first, so submit
        // starts disabled until the TextWatcher sees text.
        if (order.getStatus() == 1) {
            noReasonLayout.setVisibility(View.VISIBLE);
            hasReasonLayout.setVisibility(View.GONE);
            proofLayout.setVisibility(View.GONE);

            submitButton.setEnabled(true);
        } else {
            noReasonLayout.setVisibility(View.GONE);
            hasReasonLayout.setVisibility(View.VISIBLE);
            proofLayout.setVisibility(View.VISIBLE);

            submitButton.setEnabled(false);
        }
    }

    private void submitRefund() {
        // The whole submission runs only when AppUtils.checkTime() returns true; otherwise the
        // click does nothing.
        if (AppUtils.checkTime()) {
            if (order.getStatus() == 1) {
                reason = noReasonView.getText().toString();
            } else {
                reason = (null == reasonView.getText() ? "" : reasonView.getText().toString());
            }

            // Trimming means a reason made only of spaces, such as "  ", is rejected with a toast
            // and no request is sent.
            if (TextUtils.isEmpty(reason.trim())) {
                Toast.makeText(this, "退款原因不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            String url = Configuration.HTTP_HOST + "shopOrder/refund";
            HashMap<String, String> params = RequestParams.refundParams(order.getOrder_id(), reason);

            HashMap<String, File> files = new HashMap<String, File>();
            // The voucher part is added only while a bitmap is held, and the uploaded file is
            // whatever was last written to photoPath.
            if (null != voucherBitmap) {
                files.put("voucher", new File(photoPath));
            }
            // Posts the params and files to the shopOrder/refund endpoint, and a success response
            // is passed on to handleRefundResponse.
            HttpClient.postFiles(this, url, params, files, new ResponseCallback() {

                @Override
                public void onResponseSuccess(String response) {
                    handleRefundResponse(response);
                }

                @Override
                public void onResponseFail(String response) {
                }
            });
        }
    }

    private void handleRefundResponse(final String response) {
        // A null result from DecryptionUtils.transtoObject is reported with the network-error
        // toast.
        JSONObject data = DecryptionUtils.transtoObject(response);
        if (null != data) {
            JSONStatus status = JsonUtils.getStatus(data);
            // A status_code of 0 means success; any other code shows the server's error_msg as a
            // toast.
            if (status.getStatus_code() == 0) {
                Intent intent = new Intent("action_operate_order");
                // Announces the change on the "action_operate_order" broadcast with status 3
                // before leaving this screen.
                intent.putExtra("status", 3);
                sendBroadcast(intent);
                showSubmittedResult();
            } else {
                EETOPINApplication.showToast2(status.getError_msg());
            }
        } else {
            EETOPINApplication.showToast2("网络错误！");
        }
    }

    private void showSubmittedResult() {
        // ResultActivity receives a title, a success flag and a message, and finish removes this
        // screen so Back does not return to the submitted form.
        Intent intent = new Intent(ApplyRefundActivity.this, ResultActivity.class);
        intent.putExtra("title", "退款申请");
        intent.putExtra("ifSuccess", true);
        intent.putExtra("msg", "您的申请已提交审核，如审核通过，\n将在五个工作日内完成退款！");
        startActivity(intent);
        finish();
    }

}

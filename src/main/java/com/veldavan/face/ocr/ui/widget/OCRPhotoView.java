/*
 * Shows either a captured ID card image or a front/back placeholder with matching tips, and sends
 * taps on the image either to the photo source sheet or to the camera. The holder passed to
 * setPreviewFragment gives both click listeners access to the content fragment, and until it is
 * set, taps do nothing. The constructor looks up the child views, colors them from the document
 * config and decodes the default images that showPhoto later falls back to. Whether the album
 * choice is offered is read once from client config and cached in a static flag shared by every
 * instance.
 */
package com.veldavan.face.ocr.ui.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ocr.OcrTakePhotoView;
import app.upload.BitmapLoader;
import app.upload.ResourceLookup;
import app.upload.StringLocalizer;
import app.cydalia.DocConfigHolder;
import app.cydalia.DrawableRes;
import app.cydalia.DtfColors;
import app.cydalia.DtfIds;
import app.cydalia.DtfLayouts;
import app.cydalia.StringRes;
import app.util.AppUtils;

import com.veldavan.face.log.RecordService;
import com.veldavan.face.ocr.ui.Fragment.FragmentPhotoHolder;
import com.veldavan.face.ocr.ui.Fragment.OCRContentFragment;
import com.veldavan.face.utils.ClientConfigUtil;

import sdk.SdkContext;

import display.DensityUtil;

import elnedor.BaseLayoutView;

public class OCRPhotoView extends BaseLayoutView implements OcrTakePhotoView.PreviewCallback {
    /**
     * Null until setPreviewFragment runs. Both click listeners check it and ignore taps while it
     * is null.
     */
    public FragmentPhotoHolder contentHolder;
    public final TextView requireButton;
    public final TextView topTipsView;
    public final TextView bottomTipsView;
    /**
     * Decoded from config in the constructor and possibly null. When it is null, showPhoto relies
     * on the bundled front or back resource it passes alongside.
     */
    public final BitmapDrawable frontDefaultDrawable;
    public final BitmapDrawable backDefaultDrawable;


    @Override
    public int getLayoutID() {
        return DtfLayouts.dtf_ocr_section_layout_photo;
    }

    @Override
    public void showPhoto(Bitmap bitmap, final boolean z) {
        View takePhotoView = findViewById(DtfIds.ocr_take_photo_img_content);
        if (takePhotoView != null){
            if (null != bitmap){
                // The image slot may be an ImageView or some other view, so the bitmap goes to its
                // image or to its background.
                if (takePhotoView instanceof ImageView){
                    ((ImageView)takePhotoView).setImageBitmap(bitmap);
                } else {
                    takePhotoView.setBackground(new BitmapDrawable(SdkContext.getInstance().getContext().getResources(),bitmap));
                }
            } else {
                int res;
                BitmapDrawable bitmapDrawable;
                // With no bitmap, z picks the front placeholder when true and the back one when
                // false. The configured drawable and the bundled resource id are both passed to
                // AppUtils.setDrawableOrResource.
                if (z){
                    bitmapDrawable = this.frontDefaultDrawable;
                    res = DrawableRes.dtf_ocr_idcard_front_default;
                } else {
                    bitmapDrawable = backDefaultDrawable;
                    res = DrawableRes.dtf_ocr_idcad_back_default;
                }
                AppUtils.setDrawableOrResource(takePhotoView,bitmapDrawable,res);
            }

            // Posted rather than run now so the height is taken from the width after layout.
            // Before layout getWidth can be 0, which would give a height of 0.
            takePhotoView.post(new IdCardHeightAdjuster(takePhotoView));
        }

        // Tips and the requirements label are rewritten only when a placeholder is shown. Showing
        // a real photo leaves the earlier text in place.
        if (null == bitmap){
            String topTipString = StringLocalizer.getString(SdkContext.getInstance().getContext(),
                    z ? StringRes.dtf_ocr_top_tips_front : StringRes.dtf_ocr_top_tips_back,
                    z ? "frontInfoTips" : "backInfoTips");


            String bottomTipString = StringLocalizer.getString(SdkContext.getInstance().getContext(),
                    z ? StringRes.dtf_ocr_bottom_tips_front : StringRes.dtf_ocr_bottom_tips_back,
                    z ? "frontInfoBottomTips" : "backInfoBottomTips");


            if (topTipsView != null){
                topTipsView.setText(topTipString);
            }

            if (bottomTipsView != null){
                bottomTipsView.setText(bottomTipString);
            }

            if (requireButton != null){
                requireButton.setText(StringLocalizer.getString(SdkContext.getInstance().getContext(),StringRes.dtf_ocr_take_requirements,"takeRequireTxt"));
            }
        }

    }

    @Override
    public void setPreviewFragment(FragmentPhotoHolder fragment) {
        contentHolder = fragment;
    }

    public OCRPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView imageView = (ImageView) findViewById(DtfIds.ocr_take_photo_img_content);
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    FragmentPhotoHolder fragmentPhotoHolder = OCRPhotoView.this.contentHolder;
                    if (fragmentPhotoHolder != null) {
                        long currentTimeMillis = System.currentTimeMillis();
                        OCRContentFragment oCRContentFragment = fragmentPhotoHolder.fragment;
                        // Debounces on the fragment's timestamp: a tap counts only if more than
                        // 1000 ms passed since the last counted tap. For example, taps at 5000 and
                        // 5800 ms keep only the first, while a tap at 6001 ms is accepted. A gap
                        // of exactly 1000 ms is ignored.
                        if (currentTimeMillis - oCRContentFragment.imageClickTime > 1000) {
                            oCRContentFragment.imageClickTime = System.currentTimeMillis();
                            // Resolve once whether choosing from the album is enabled
                            if (ClientConfigUtil.albumSourceFlag == -1) {
                                if (ClientConfigUtil.isConfigEnabled("OCR_SOURCE_ALBUM")) {
                                    // -1 means not yet resolved. After the first counted tap the
                                    // static flag stays 1 or 0 for every later tap, so later
                                    // config changes are not re-read.
                                    ClientConfigUtil.albumSourceFlag = 1;
                                } else {
                                    ClientConfigUtil.albumSourceFlag = 0;
                                }
                            }
                            // With the album enabled, every branch below returns except a null
                            // overlay. That case is logged and falls through to the camera path.
                            if (1 == ClientConfigUtil.albumSourceFlag) {
                                if (oCRContentFragment.photoSourceChooseOverlay != null) {
                                    if (oCRContentFragment.photoSourceChooseOverlay instanceof PhotoSourceChooseOverlay) {
                                        final PhotoSourceChooseOverlay photoSourceChooseOverlay = (PhotoSourceChooseOverlay) oCRContentFragment.photoSourceChooseOverlay;
                                        final Activity mOCRActivity = oCRContentFragment.mOCRActivity;
                                        // The overlay is visible before the
                                        // sheet inside it is animated.
                                        photoSourceChooseOverlay.setVisibility(View.VISIBLE);
                                        final View findViewById = ((LinearLayout) photoSourceChooseOverlay.findViewById(DtfIds.ll_container));
                                        if (findViewById != null) {
                                            try {
                                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                                mOCRActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                                int height = findViewById.getHeight();
                                                // A sheet that has not been laid out reports height
                                                // 0, so 164 dp is used as the starting offset
                                                // instead. The sheet then slides from that offset up
                                                // to 0 over 300 ms on a decelerating curve.
                                                float f = height == 0 ? (float) DensityUtil.dp2px(mOCRActivity, 164.0f) : height;
                                                findViewById.setTranslationY(f);
                                                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(findViewById, "translationY", new float[]{f, 0.0f});
                                                ofFloat.setDuration(300);
                                                ofFloat.setInterpolator(new DecelerateInterpolator());
                                                ofFloat.start();
                                                return;
                                            } catch (Throwable th) {
                                                // If measuring or animating throws, the error is
                                                // recorded and the sheet is made visible without
                                                // animation.
                                                RecordService.getInstance().recordException(th);
                                                findViewById.setVisibility(View.VISIBLE);
                                                return;
                                            }
                                        } else {
                                            return;
                                        }
                                    } else {
                                        // An overlay of any other type gets no slide animation; it
                                        // is only made visible.
                                        oCRContentFragment.photoSourceChooseOverlay.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                } else {
                                    RecordService.getInstance().recordEvent(4, "ocrSourceEx", new String[]{"errMsg", "photoSourceChooseOverlayIsNull"});
                                }
                            }
                            // Camera path, reached when the album option is off or the overlay is
                            // null. It opens only if the callback exists and its permission check
                            // passes.
                            if (oCRContentFragment.iOCRCallback != null && oCRContentFragment.iOCRCallback.checkPermission()) {
                                oCRContentFragment.showTakePhotoFragment();
                            }
                        }
                    }
                }
            });
        }
        TextView requireButton = findViewById(DtfIds.ocr_take_photo_require_button);
        this.requireButton = requireButton;
        if (requireButton != null){
            requireButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentPhotoHolder toggleView = OCRPhotoView.this.contentHolder;
                    if (null != toggleView){
                        // Opens the fragment's requirements dialog. Taps are ignored until the
                        // holder is set.
                        toggleView.fragment.showRequireDialog();
                    }
                }
            });
            // Text color comes from the document config, with the theme color looked up by name as
            // the fallback argument.
            requireButton.setTextColor(DocConfigHolder.getDocConfig().getTakeRequestColor(SdkContext.getInstance().getContext(),ResourceLookup.getColorId("dtf_ocr_theme")));
        }
        TextView topTipsView = findViewById(DtfIds.ocr_take_photo_top_tips);
        this.topTipsView = topTipsView;
        if (topTipsView != null){
            topTipsView.setTextColor(DocConfigHolder.getDocConfig().getInfoTipsColor(SdkContext.getInstance().getContext(),DtfColors.dtf_ocr_black_text));
        }
        TextView bottomTipsView = findViewById(DtfIds.ocr_take_photo_bottom_tips);
        this.bottomTipsView = bottomTipsView;
        if (bottomTipsView != null){
            bottomTipsView.setTextColor(DocConfigHolder.getDocConfig().getBottomTipsColor(SdkContext.getInstance().getContext(),DtfColors.dtf_ocr_gray_text));
        }
        View takeButton = findViewById(DtfIds.ocr_take_photo_take_button);
        if (takeButton != null){

            // The take button icon is the configured take-enter image, or the choose-enter image
            // when the first decodes to null. If both are null, null is passed to
            // AppUtils.trySetDrawable.
            BitmapDrawable takeEnterDrawable = BitmapLoader.decodeDrawable(DocConfigHolder.getDocConfig().getTakeEnterIconBase64(),
                    DocConfigHolder.getDocConfig().getTakeEnterIconPath());

            if (takeEnterDrawable == null){
                takeEnterDrawable = BitmapLoader.decodeDrawable(
                        DocConfigHolder.getDocConfig().getChooseEnterIconBase64(),
                        DocConfigHolder.getDocConfig().getChooseEnterIconPath());
            }
            AppUtils.trySetDrawable(takeButton,takeEnterDrawable);
        }

        // Decoded once here so that each showPhoto call with a null bitmap reuses the same
        // drawables.
        this.frontDefaultDrawable = BitmapLoader.decodeDrawable(DocConfigHolder.getDocConfig().getFrontDefaultImgBase64(),
                DocConfigHolder.getDocConfig().getFrontDefaultImgPath());
        this.backDefaultDrawable = BitmapLoader.decodeDrawable(DocConfigHolder.getDocConfig().getBackDefaultImgBase64(),
                DocConfigHolder.getDocConfig().getBackDefaultImgPath());
    }
}

/*
 * Full-size overlay holding a bottom sheet with take-photo, choose-from-album and cancel actions.
 * The constructor inflates the sheet into itself, rounds the sheet's top corners, and localizes
 * and colors each action. The take and album actions reach the content fragment through the holder
 * given to onFragmentReady. Before that call they do nothing and the overlay stays visible, while
 * cancel always hides it.
 */
package com.veldavan.face.ocr.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cydalia.DocConfigHolder;
import app.cydalia.DtfColors;
import app.cydalia.DtfIds;
import app.cydalia.DtfLayouts;
import app.cydalia.StringRes;
import app.ocr.OcrTakePhotoView;
import app.upload.StringLocalizer;

import com.veldavan.face.log.RecordService;
import com.veldavan.face.ocr.ui.Fragment.OCRContentFragment;
import com.veldavan.face.ocr.ui.Fragment.SourceChooseHolder;

import sdk.SdkContext;

import display.DensityUtil;

public class PhotoSourceChooseOverlay extends FrameLayout implements OcrTakePhotoView.FragmentCallback {
    /**
     * Null until onFragmentReady runs. The take-photo and album handlers check it before doing
     * anything.
     */
    public SourceChooseHolder callback = null;

    @Override
    public void onFragmentReady(SourceChooseHolder sourceChooseHolder) {
        callback = sourceChooseHolder;
    }

    public PhotoSourceChooseOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so that taps on the area around the sheet are consumed here instead of
        // reaching the views underneath.
        setClickable(true);
        LayoutInflater.from(context).inflate(DtfLayouts.dtf_layout_ocr_photo_source_choose, this);
        LinearLayout container = findViewById(DtfIds.ll_container);
        if (container != null){
            // An 8 dp corner radius converted to pixels.
            int bd = DensityUtil.dp2px(SdkContext.getInstance().getContext(),8);
            int bgColor = DocConfigHolder.getDocConfig().getOcrActionSheetMaskColor(context,DtfColors.dtf_ocr_white);
            // Only the top corners are rounded
            float[] radius = new float[]{bd, bd, 0, 0};
            Drawable backgroundDrawable = container.getBackground();
            // Only a GradientDrawable background is recolored and rounded; any other background is
            // left unchanged.
            if ((backgroundDrawable instanceof GradientDrawable)){
                try {
                    GradientDrawable gradientDrawable = (GradientDrawable) backgroundDrawable;
                    gradientDrawable.setColor(bgColor);
                    // The radii are four x/y pairs, clockwise from top-left, so the top two
                    // corners get bd and the bottom two get 0. With bd = 24 the array is
                    // {24,24,24,24,0,0,0,0}.
                    gradientDrawable.setCornerRadii(new float[]{radius[0],radius[0],radius[1],radius[1],radius[2],radius[2],radius[3],radius[3]});
                } catch (Throwable th){
                    RecordService.getInstance().recordException(th);
                }
            }

        }

        TextView cancelTxt = findViewById(DtfIds.txt_cancel);
        if (cancelTxt != null){
            cancelTxt.setText(StringLocalizer.getString(SdkContext.getInstance().getContext(),StringRes.dtf_ocr_photo_source_choose_cancel,"chooseCancel"));
            cancelTxt.setTextColor(DocConfigHolder.getDocConfig().getChooseCancelColor(context,DtfColors.dtf_ocr_choose_photo_source_cancel_txt));
            cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only hides the overlay and needs no callback.
                    setVisibility(GONE);
                }
            });
        }

        TextView takePhotoTxt = findViewById(DtfIds.txt_take_photo);
        if (takePhotoTxt != null){
            takePhotoTxt.setText(StringLocalizer.getString(SdkContext.getInstance().getContext(),StringRes.dtf_ocr_take_photo,"chooseTakePhoto"));
            takePhotoTxt.setTextColor(DocConfigHolder.getDocConfig().getChooseTakePhotoColor(context,DtfColors.dtf_ocr_choose_photo_source_txt));
            takePhotoTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null){
                        OCRContentFragment oCRContentFragment = callback.fragment;
                        // Opens the camera only if the OCR callback exists and grants permission.
                        // Once the holder is set, the overlay is hidden either way.
                        if (oCRContentFragment.iOCRCallback != null && oCRContentFragment.iOCRCallback.checkPermission()) {
                            oCRContentFragment.showTakePhotoFragment();
                        }
                        setVisibility(GONE);
                    }
                }
            });
        }

        TextView choosePhotoTxt = findViewById(DtfIds.txt_choose_photo);
        if (choosePhotoTxt != null){
            choosePhotoTxt.setText(StringLocalizer.getString(SdkContext.getInstance().getContext(),StringRes.dtf_ocr_choose_photo_from_album,"chooseFromAlbum"));
            choosePhotoTxt.setTextColor(DocConfigHolder.getDocConfig().getChooseFromAlbumColor(context,DtfColors.dtf_ocr_choose_photo_source_txt));
            choosePhotoTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != callback){
                        OCRContentFragment contentFragment = callback.fragment;
                        if (contentFragment.iOCRCallback != null) {
                            // Album selection is delegated to the OCR callback. The overlay is
                            // hidden even when that callback is null.
                            contentFragment.iOCRCallback.choosePhoto();
                        }
                        setVisibility(GONE);
                    }
                }

            });
        }
    }
}

/*
 * Title bar whose back button forwards taps to a listener stored through setOnClickListener, with
 * a close icon and side that can be customized. An optional UI listener, reached through the OCR
 * result callback, may move the button to the right and swap its icon. After that, an exit icon
 * from the document config, when it decodes, replaces the image of an ImageView. Errors during
 * this customization are recorded as an event instead of being thrown from the constructor.
 */
package com.veldavan.face.ocr.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.cydalia.DocConfigHolder;
import app.cydalia.DtfIds;
import app.cydalia.DtfLayouts;
import app.ocr.OcrTakePhotoView;
import app.upload.BitmapLoader;

import com.veldavan.face.api.IDTUIListener;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.ocr.verify.CydaLiaFacade;
import com.veldavan.face.verify.IOcrResultCallback;

import elnedor.BaseLayoutView;

public class OCRTitleView extends BaseLayoutView implements OcrTakePhotoView.ClickableTarget {

    /**
     * Set through setOnClickListener. The back button invokes it with a null view, so
     * implementations must not rely on the argument.
     */
    public View.OnClickListener backClickListener;
    @Override
    public int getLayoutID() {
        return DtfLayouts.dtf_ocr_section_layout_action_bar;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.backClickListener = onClickListener;
    }

    public OCRTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        FrameLayout backButton = findViewById(DtfIds.ocr_comm_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OnClickListener onClickListener = OCRTitleView.this.backClickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(null);
                }
            }
        });
        try {
            View backIconView = findViewById(DtfIds.ocr_comm_back_icon);
            IOcrResultCallback ocrListener = CydaLiaFacade.ocrListener;
            IDTUIListener uiCustomListener = null;
            if (ocrListener != null) {
                uiCustomListener = ocrListener.getUiCustomListener();
            }
            if (uiCustomListener != null) {
                // A false answer sets the button's gravity to the right edge; true leaves the
                // layout's own placement.
                if (!uiCustomListener.onIsPageScanCloseImageLeft()) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backButton.getLayoutParams();
                    layoutParams.gravity = Gravity.RIGHT;
                    backButton.setLayoutParams(layoutParams);
                }
                int onPageScanCloseImage = uiCustomListener.onPageScanCloseImage();
                // Only a positive resource id is applied; 0 or a negative value keeps the layout's
                // icon.
                if (backIconView != null && onPageScanCloseImage > 0) {
                    if (backIconView instanceof ImageView) {
                        ((ImageView) backIconView).setImageResource(onPageScanCloseImage);
                    } else {
                        backIconView.setBackgroundResource(onPageScanCloseImage);
                    }
                }

            }
            // Runs after the listener customization, so a decoded config exit icon overrides a
            // listener-supplied image on an ImageView.
            if (backIconView != null){
                Bitmap bitmap = BitmapLoader.decodeBitmap(DocConfigHolder.getDocConfig().getExitIconBase64(),
                        DocConfigHolder.getDocConfig().getExitIconPath());
                if (null != bitmap && backIconView instanceof ImageView){
                    ((ImageView)backIconView).setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            RecordService.getInstance().recordEvent(4, "ocrTitleInitEx", new String[]{"errMsg", Log.getStackTraceString(e)});
        }
    }

}

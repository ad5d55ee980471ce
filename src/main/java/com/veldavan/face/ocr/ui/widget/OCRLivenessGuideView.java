/*
 * Shows the prompt before the liveness step: a localized title and message, each coloured from the
 * shared document configuration, and a guide image decoded from the configured sources. Everything
 * is set once in the constructor, and the view declares no fields of its own.
 */
package com.veldavan.face.ocr.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import app.cydalia.DocConfigHolder;
import app.cydalia.DtfColors;
import app.cydalia.DtfIds;
import app.cydalia.DtfLayouts;
import app.cydalia.StringRes;

import app.upload.BitmapLoader;
import app.upload.StringLocalizer;

import sdk.SdkContext;

import elnedor.OCRBaseView;

public class OCRLivenessGuideView extends OCRBaseView {
    @Override
    public final int getLayoutID() {
        return DtfLayouts.dtf_layout_liveness_guide;
    }

    public OCRLivenessGuideView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TextView textView = (TextView) findViewById(DtfIds.dtf_ocr_goto_liveness_title);
        if (textView != null) {
            // Strings are resolved with the SDK's context rather than the context passed to the
            // constructor.
            textView.setText(StringLocalizer.getString(SdkContext.getInstance().getContext(), StringRes.dtf_face_name, "livenessTips"));
            textView.setTextColor(DocConfigHolder.getDocConfig().getLivenessTipsColor(SdkContext.getInstance().getContext(), DtfColors.dtf_ocr_black_text));
        }
        TextView textView2 = (TextView) findViewById(DtfIds.dtf_ocr_goto_liveness_message);
        if (textView2 != null) {
            textView2.setText(StringLocalizer.getString(SdkContext.getInstance().getContext(), StringRes.dtf_ocr_take_photo_tips, "livenessMsg"));
            textView2.setTextColor(DocConfigHolder.getDocConfig().getLivenessMsgColor(SdkContext.getInstance().getContext(), DtfColors.dtf_ocr_liveness_hint));
        }
        ImageView imageView = (ImageView) findViewById(DtfIds.iv_liveness_guide);
        if (imageView != null) {
            Bitmap bitmap = BitmapLoader.decodeBitmap(DocConfigHolder.getDocConfig().getLivenessImgBase64(), DocConfigHolder.getDocConfig().getLivenessImgPath());
            // When nothing decodes, the image the layout declares is left in place.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}

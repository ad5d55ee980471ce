/*
 * Drives a single "next" button whose label, enabled state and colours are set through
 * handleValue. The constructor reads the enabled and disabled background and text colours from the
 * shared document configuration once, and handleValue picks between the two pairs. Taps on the
 * button are relayed to a listener stored by setOnClickListener.
 */
package com.veldavan.face.ocr.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import contract.OCRViewContract;

import app.cydalia.DocConfigHolder;
import app.cydalia.DtfColors;
import app.cydalia.DtfIds;
import app.cydalia.DtfLayouts;

import elnedor.OCRBaseView;

import sdk.SdkContext;

import app.upload.ResourceLookup;

public class OCRBottomBtnView extends OCRBaseView implements OCRViewContract.ButtonView {
    /**
     * Receives button taps; it is set only through the overridden setOnClickListener.
     */
    public View.OnClickListener clickListener;
    public final Button nextButton;
    public int nextBgColor;
    public int nextDisableBgColor;
    public int nextDisableTxtColor;
    public int nextTxtColor;

    @Override
    public final int getLayoutID() {
        return DtfLayouts.dtf_layout_bottom_btn;
    }

    public OCRBottomBtnView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // These -1 placeholders (opaque white as an ARGB int) are replaced by the configured
        // colours at the end of the constructor.
        this.nextBgColor = -1;
        this.nextTxtColor = -1;
        this.nextDisableBgColor = -1;
        this.nextDisableTxtColor = -1;
        this.nextButton = (Button) findViewById(DtfIds.ocr_comm_next_button);
        Button button = this.nextButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (OCRBottomBtnView.this.clickListener != null) {
                        // The listener is called with a null view, so it must not rely on its
                        // argument.
                        OCRBottomBtnView.this.clickListener.onClick((View) null);
                    }
                }
            });
        }
        this.nextBgColor = DocConfigHolder.getDocConfig().getNextBgColor(SdkContext.getInstance().getContext(), ResourceLookup.getResourceId("dtf_ocr_theme"));
        this.nextTxtColor = DocConfigHolder.getDocConfig().getNextTxtColor(SdkContext.getInstance().getContext(), DtfColors.dtf_ocr_white);
        this.nextDisableBgColor = DocConfigHolder.getDocConfig().getNextDisableBgColor(SdkContext.getInstance().getContext(), DtfColors.dtf_ocr_gray_line);
        this.nextDisableTxtColor = DocConfigHolder.getDocConfig().getNextDisableTxtColor(SdkContext.getInstance().getContext(), DtfColors.dtf_ocr_white);
    }

    @Override
    public final void handleValue(String str, boolean z) {
        // z chooses the enabled or disabled colour pair and the enabled state. Example:
        // handleValue("", false) keeps the current label, paints the disabled background and text
        // colours, and disables the button.
        Button button = this.nextButton;
        if (button != null) {
            if (!TextUtils.isEmpty(str)) {
                button.setText(str);
            }
            Drawable background = button.getBackground();
            // Only a plain colour background is recoloured. With any other drawable, only the text
            // colour and enabled state change.
            if (background instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) background;
                int i = this.nextBgColor;
                int i2 = this.nextDisableBgColor;
                if (!z) {
                    i = i2;
                }
                colorDrawable.setColor(i);
            }
            button.setEnabled(z);
            int i3 = this.nextTxtColor;
            int i4 = this.nextDisableTxtColor;
            if (!z) {
                i3 = i4;
            }
            button.setTextColor(i3);
        }
    }

    @Override
    public final void setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }
}

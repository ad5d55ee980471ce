/*
 * Draws a three-step progress bar for card front, card back and liveness, with two connecting
 * lines between the step icons. The constructor sets the localized step labels and looks up the
 * icon and label views. It also resolves the selected, default and done backgrounds and the text
 * and line colours from the shared document configuration, once. onStageChanged then maps the
 * current verification stage to an icon, background and label colour for each step and a colour
 * for each line. Earlier steps show as done, the current one as selected, and later ones as
 * default.
 */
package com.veldavan.face.ocr.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import contract.OCRViewContract;

import app.cydalia.DocConfigHolder;
import app.cydalia.DrawableRes;
import app.cydalia.DtfColors;
import app.cydalia.DtfIds;
import app.cydalia.DtfLayouts;
import app.cydalia.CydaLiaVerifyType;
import app.cydalia.StringRes;

import elnedor.OCRBaseView;

import sdk.SdkContext;

import app.upload.BitmapLoader;
import app.upload.ResourceLookup;
import app.upload.StringLocalizer;

public class OCRGuideStageView extends OCRBaseView implements OCRViewContract.StageListener {
    public final TextView backIconView;
    public final TextView backTextView;
    /**
     * Configured step backgrounds. Each may be null, in which case onStageChanged falls back to a
     * resource id for that step.
     */
    public final BitmapDrawable defaultBg;
    public final int defaultTxtColor;
    public final BitmapDrawable doneBg;
    public final TextView frontIconView;
    public final TextView frontTextView;
    public final TextView livenessIconView;
    public final TextView livenessTextView;
    /**
     * The left line takes the selected colour from the back stage on; the right line takes it only
     * in the transition stage.
     */
    public final int lineDefaultColor;
    public final int lineSelectedColor;
    public final BitmapDrawable selectedBg;
    /**
     * selectedTxtColor labels both the current step and finished steps; defaultTxtColor labels
     * only steps not yet reached.
     */
    public final int selectedTxtColor;

    @Override
    public final int getLayoutID() {
        return DtfLayouts.dtf_ocr_section_layout_stage;
    }

    public OCRGuideStageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Labels are filled only when the base class provides rootView; the same label views are
        // fetched again below for colouring.
        if (this.rootView != null) {
            TextView textView2 = (TextView) this.rootView.findViewById(DtfIds.txt_stage_idcard_front);
            if (textView2 != null) {
                textView2.setText(StringLocalizer.getString(getContext(), StringRes.dtf_ocr_bottom_tips_front_simple, "stageFrontTips"));
            }
            TextView textView3 = (TextView) this.rootView.findViewById(DtfIds.txt_stage_idcard_back);
            if (textView3 != null) {
                textView3.setText(StringLocalizer.getString(getContext(), StringRes.dtf_ocr_bottom_tips_back_simple, "stageBackTips"));
            }
            TextView textView4 = (TextView) this.rootView.findViewById(DtfIds.txt_stage_liveness);
            if (textView4 != null) {
                textView4.setText(StringLocalizer.getString(getContext(), StringRes.dtf_face_name, "stageLivenessTips"));
            }
        }
        this.frontIconView = (TextView) findViewById(DtfIds.img_stage_idcard_front);
        this.backIconView = (TextView) findViewById(DtfIds.img_stage_idcard_back);
        this.livenessIconView = (TextView) findViewById(DtfIds.img_stage_liveness);
        this.frontTextView = (TextView) findViewById(DtfIds.txt_stage_idcard_front);
        this.backTextView = (TextView) findViewById(DtfIds.txt_stage_idcard_back);
        this.livenessTextView = (TextView) findViewById(DtfIds.txt_stage_liveness);
        // Decoded once here, so configuration changes after construction do not reach the stage
        // icons.
        this.selectedBg = BitmapLoader.decodeDrawable(DocConfigHolder.getDocConfig().getStageSelectedBgBase64(), DocConfigHolder.getDocConfig().getStageSelectedBgPath());
        this.defaultBg = BitmapLoader.decodeDrawable(DocConfigHolder.getDocConfig().getStageDefaultBgBase64(), DocConfigHolder.getDocConfig().getStageDefaultBgPath());
        this.doneBg = BitmapLoader.decodeDrawable(DocConfigHolder.getDocConfig().getStageDoneBgBase64(), DocConfigHolder.getDocConfig().getStageDoneBgPath());
        this.selectedTxtColor = DocConfigHolder.getDocConfig().getStageSelectedTxtColor(SdkContext.getInstance().getContext(), DtfColors.dtf_ocr_black_text);
        this.defaultTxtColor = DocConfigHolder.getDocConfig().getStageDefaultTxtColor(SdkContext.getInstance().getContext(), DtfColors.dtf_ocr_gray_text);
        this.lineSelectedColor = DocConfigHolder.getDocConfig().getStageLineSelectedColor(SdkContext.getInstance().getContext(), ResourceLookup.getResourceId("dtf_ocr_theme"));
        this.lineDefaultColor = DocConfigHolder.getDocConfig().getStageLineDefaultColor(SdkContext.getInstance().getContext(), DtfColors.dtf_ocr_gray_line);
    }

    @Override
    public final void onStageChanged(CydaLiaVerifyType cydaLiaVerifyType) {
        View findViewById = findViewById(DtfIds.ocr_stage_line_left);
        View findViewById2 = findViewById(DtfIds.ocr_stage_line_right);
        int leftLineColor;
        int rightLineColor;
        BitmapDrawable frontBg;
        BitmapDrawable backBg;
        BitmapDrawable livenessBg;
        int frontRes;
        int backRes;
        int livenessRes;
        int frontTxtColor;
        int backTxtColor;
        int livenessTxtColor;
        // Front stage: the front step is selected, and the other steps and both lines use default
        // colours.
        if (CydaLiaVerifyType.CYDALIAVerifyFront == cydaLiaVerifyType) {
            frontRes = ResourceLookup.getResourceId("comm_stage_icon");
            backRes = DrawableRes.dtf_comm_stage_gray_icon;
            livenessRes = DrawableRes.dtf_comm_stage_gray_icon;
            leftLineColor = this.lineDefaultColor;
            rightLineColor = this.lineDefaultColor;
            frontBg = this.selectedBg;
            backBg = this.defaultBg;
            livenessBg = this.defaultBg;
            frontTxtColor = this.selectedTxtColor;
            backTxtColor = this.defaultTxtColor;
            livenessTxtColor = this.defaultTxtColor;
        } else if (CydaLiaVerifyType.CYDALIAVerifyBack == cydaLiaVerifyType) {
            frontRes = ResourceLookup.getResourceId("comm_stage_finish_icon");
            this.frontIconView.setText("");
            backRes = ResourceLookup.getResourceId("comm_stage_icon");
            livenessRes = DrawableRes.dtf_comm_stage_gray_icon;
            leftLineColor = this.lineSelectedColor;
            rightLineColor = this.lineDefaultColor;
            frontBg = this.doneBg;
            backBg = this.selectedBg;
            livenessBg = this.defaultBg;
            frontTxtColor = this.selectedTxtColor;
            backTxtColor = this.selectedTxtColor;
            livenessTxtColor = this.defaultTxtColor;
        } else if (CydaLiaVerifyType.CYDALIAVerifyTransition == cydaLiaVerifyType) {
            this.frontIconView.setText("");
            frontRes = ResourceLookup.getResourceId("comm_stage_finish_icon");
            this.backIconView.setText("");
            backRes = ResourceLookup.getResourceId("comm_stage_finish_icon");
            livenessRes = ResourceLookup.getResourceId("comm_stage_icon");
            leftLineColor = this.lineSelectedColor;
            rightLineColor = this.lineSelectedColor;
            frontBg = this.doneBg;
            backBg = this.doneBg;
            livenessBg = this.selectedBg;
            frontTxtColor = this.selectedTxtColor;
            backTxtColor = this.selectedTxtColor;
            livenessTxtColor = this.selectedTxtColor;
        } else {
            // For an unrecognised stage, colour 0 makes the lines and labels fully transparent,
            // and resource 0 clears the icon backgrounds.
            frontRes = 0;
            backRes = 0;
            livenessRes = 0;
            leftLineColor = 0;
            rightLineColor = 0;
            frontBg = null;
            backBg = null;
            livenessBg = null;
            frontTxtColor = 0;
            backTxtColor = 0;
            livenessTxtColor = 0;
        }
        if (findViewById != null) {
            findViewById.setBackgroundColor(leftLineColor);
        }
        if (findViewById2 != null) {
            findViewById2.setBackgroundColor(rightLineColor);
        }
        // A configured background takes precedence; the resource id is used only when no drawable
        // was decoded for that state.
        if (this.frontIconView != null) {
            if (frontBg != null) {
                this.frontIconView.setBackground(frontBg);
            } else {
                this.frontIconView.setBackgroundResource(frontRes);
            }
        }
        if (this.backIconView != null) {
            if (backBg != null) {
                this.backIconView.setBackground(backBg);
            } else {
                this.backIconView.setBackgroundResource(backRes);
            }
        }
        if (this.livenessIconView != null) {
            if (livenessBg != null) {
                this.livenessIconView.setBackground(livenessBg);
            } else {
                this.livenessIconView.setBackgroundResource(livenessRes);
            }
        }
        if (this.frontTextView != null) {
            this.frontTextView.setTextColor(frontTxtColor);
        }
        if (this.backTextView != null) {
            this.backTextView.setTextColor(backTxtColor);
        }
        if (this.livenessTextView != null) {
            this.livenessTextView.setTextColor(livenessTxtColor);
        }
    }
}

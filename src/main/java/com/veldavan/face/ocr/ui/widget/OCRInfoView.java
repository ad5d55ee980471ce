/*
 * Shows an editable form for the recognised certificate name and number, with a notice line and
 * clear icons. The constructor sets localized titles, hints and colours from the shared document
 * configuration and wires both clear icons to one listener. saveInfo writes the two values into
 * the fields, and getInfo reads whatever the fields currently hold, including user edits, into a
 * new OCRInfo.
 */
package com.veldavan.face.ocr.ui.widget;

import contract.OCRViewContract;

import app.cydalia.DocConfigHolder;
import app.cydalia.DtfColors;
import app.cydalia.DtfIds;
import app.cydalia.DtfLayouts;
import app.cydalia.StringRes;

import app.upload.BitmapLoader;
import app.upload.ResourceLookup;
import app.upload.StringLocalizer;

import app.util.AppUtils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavan.face.network.model.OCRInfo;

import elnedor.OCRBaseView;

import sdk.SdkContext;

public class OCRInfoView extends OCRBaseView implements OCRViewContract.InfoCallback {
    @Override
    public final int getLayoutID() {
        return DtfLayouts.dtf_ocr_section_layout_idcard_infos;
    }

    public OCRInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Clears the input field that belongs to the tapped clean icon
        View.OnClickListener cleanClickListener = new View.OnClickListener() {
            public final void onClick(View view) {
                // Maps the tapped icon's id to its field: the name icon to the name field, the
                // number icon to the number field. Any other view gives -1, which findViewById
                // answers with null, so nothing is cleared.
                int id = view.getId() == DtfIds.iv_clean_name ? DtfIds.ocr_identity_info_name : view.getId() == DtfIds.iv_clean_no ? DtfIds.ocr_identity_info_idcard : -1;
                TextView textView = (EditText) OCRInfoView.this.findViewById(id);
                if (textView != null) {
                    textView.setText("");
                }
            }
        };
        // Each titled view is updated only if the layout has it. The bundled colour id passed with
        // each config getter is that getter's default argument.
        TextView textView = (TextView) findViewById(DtfIds.dtf_ocr_idcard_name_title);
        if (textView != null) {
            textView.setText(StringLocalizer.getString(context, StringRes.dtf_ocr_idcard_info_certname, "certNameTitle"));
            textView.setTextColor(DocConfigHolder.getDocConfig().getInfoCertNameColor(SdkContext.getInstance().getContext(), DtfColors.dtf_ocr_black_text));
        }
        TextView textView2 = (TextView) findViewById(DtfIds.dtf_ocr_idcard_number_title);
        if (textView2 != null) {
            textView2.setText(StringLocalizer.getString(context, StringRes.dtf_ocr_idcard_info_certno, "certNoTitle"));
            textView2.setTextColor(DocConfigHolder.getDocConfig().getInfoCertNoColor(SdkContext.getInstance().getContext(), DtfColors.dtf_ocr_black_text));
        }
        TextView textView3 = (TextView) findViewById(DtfIds.dtf_ocr_identity_recheck_tip);
        if (textView3 != null) {
            textView3.setText(StringLocalizer.getString(context, StringRes.dtf_ocr_idcard_info_confirm, "resultCheckTips"));
            textView3.setTextColor(DocConfigHolder.getDocConfig().getInfoNoticeTxtColor(SdkContext.getInstance().getContext(), ResourceLookup.getResourceId("dtf_ocr_theme")));
        }
        // Decoded once and shared by both clear icons.
        BitmapDrawable cleanIcon = BitmapLoader.decodeDrawable(DocConfigHolder.getDocConfig().getCleanIconBase64(), DocConfigHolder.getDocConfig().getCleanIconPath());
        View cleanNameView = findViewById(DtfIds.iv_clean_name);
        if (cleanNameView != null) {
            cleanNameView.setOnClickListener(cleanClickListener);
            // The name icon keeps its layout image when no configured icon was decoded.
            if (cleanIcon != null) {
                AppUtils.trySetDrawable(cleanNameView, cleanIcon);
            }
        }
        ImageView cleanNoView = (ImageView) findViewById(DtfIds.iv_clean_no);
        if (cleanNoView != null) {
            cleanNoView.setOnClickListener(cleanClickListener);
            AppUtils.trySetDrawable(cleanNoView, cleanIcon);
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(DtfIds.ll_notice_container);
        if (linearLayout != null) {
            // This getter takes a colour resource name, not an id, as its default argument.
            linearLayout.setBackgroundColor(DocConfigHolder.getDocConfig().getInfoNoticeBgColor(SdkContext.getInstance().getContext(), "dtf_ocr_notice_bg"));
        }
        View findViewById = findViewById(DtfIds.iv_notice_icon);
        if (findViewById != null) {
            BitmapDrawable noticeIcon = BitmapLoader.decodeDrawable(DocConfigHolder.getDocConfig().getInfoNoticeIconBase64(), DocConfigHolder.getDocConfig().getInfoNoticeIconPath());
            // With no configured notice icon, the bundled icon is looked up by name and set as the
            // background.
            if (noticeIcon == null) {
                findViewById.setBackgroundResource(ResourceLookup.getResourceId("dtf_ocr_icon_notice"));
            } else {
                AppUtils.trySetDrawable(findViewById, noticeIcon);
            }
        }
        // Text colour, hint colour and hint text come from the configuration; both fields use the
        // same hint colour getter.
        EditText editText = (EditText) findViewById(DtfIds.ocr_identity_info_name);
        if (editText != null) {
            editText.setTextColor(DocConfigHolder.getDocConfig().getResultCertNameColor(SdkContext.getInstance().getContext(), DtfColors.dtf_ocr_black_text));
            editText.setHintTextColor(DocConfigHolder.getDocConfig().getInfoHintColor(SdkContext.getInstance().getContext(), DtfColors.dtf_ocr_result_hint));
            editText.setHint(StringLocalizer.getString(context, StringRes.dtf_ocr_info_name_hint, "certNameHint"));
        }
        EditText editText2 = (EditText) findViewById(DtfIds.ocr_identity_info_idcard);
        if (editText2 != null) {
            editText2.setTextColor(DocConfigHolder.getDocConfig().getResultCertNoColor(SdkContext.getInstance().getContext(), DtfColors.dtf_ocr_black_text));
            editText2.setHintTextColor(DocConfigHolder.getDocConfig().getInfoHintColor(SdkContext.getInstance().getContext(), DtfColors.dtf_ocr_result_hint));
            editText2.setHint(StringLocalizer.getString(context, StringRes.dtf_ocr_info_no_hint, "certNoHint"));
        }
    }

    @Override
    public final void saveInfo(String str, String str2) {
        TextView textView = (TextView) findViewById(DtfIds.ocr_identity_info_name);
        if (textView != null) {
            textView.setText(str);
        }
        TextView textView2 = (TextView) findViewById(DtfIds.ocr_identity_info_idcard);
        if (textView2 != null) {
            textView2.setText(str2);
        }
    }

    @Override
    public final OCRInfo getInfo() {
        // A new OCRInfo is built on every call, and a field whose view is missing keeps the value
        // OCRInfo starts with.
        OCRInfo oCRInfo = new OCRInfo();
        TextView textView = (TextView) findViewById(DtfIds.ocr_identity_info_name);
        if (textView != null) {
            oCRInfo.certName = textView.getText().toString();
        }
        TextView textView2 = (TextView) findViewById(DtfIds.ocr_identity_info_idcard);
        if (textView2 != null) {
            oCRInfo.certNo = textView2.getText().toString();
        }
        return oCRInfo;
    }
}

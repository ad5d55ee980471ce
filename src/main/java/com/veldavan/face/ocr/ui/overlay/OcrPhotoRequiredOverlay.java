/*
 * Shows a full-screen dialog layer that either reports a failed identity photo or lists the photo
 * requirements. showIdentityError picks the localized texts for one of the two variants and passes
 * them to bindDialogContent. bindDialogContent fills the images, title and colours, and for the
 * error variant only, the detail block and retry button. Images, icons and colours come from the
 * shared document configuration, with bundled resources used when nothing is configured. The close
 * icon hides the overlay. The retry button's listener receives this overlay and the callback
 * field, so the callback should be set before showIdentityError is called.
 */
package com.veldavan.face.ocr.ui.overlay;

import action.RetryClickListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldavan.face.ocr.ui.Fragment.OCRContentFragment;
import com.veldavan.face.ocr.ui.custom.DocConfig;

import app.cydalia.DocConfigHolder;
import app.cydalia.DrawableRes;
import app.cydalia.DtfColors;
import app.cydalia.DtfIds;
import app.cydalia.DtfLayouts;
import app.cydalia.StringRes;

import java.util.Locale;

import sdk.SdkContext;

import app.upload.BitmapLoader;
import upload.LocaleHelper;
import app.upload.ResourceLookup;
import app.upload.StringLocalizer;

public class OcrPhotoRequiredOverlay extends FrameLayout {
    /**
     * Read when showIdentityError runs and handed to the retry button's listener, so a later
     * change does not reach a listener that is already installed.
     */
    public OCRContentFragment.IdentityErrorCallBack callback;
    public final ImageView closeButton;

    public OcrPhotoRequiredOverlay(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Being clickable lets the overlay consume touches, so views underneath receive none while
        // it is shown.
        setClickable(true);
        LayoutInflater.from(context).inflate(DtfLayouts.dtf_ocr_section_layout_photo_required, this);
        this.closeButton = (ImageView) findViewById(DtfIds.ocr_identity_error_page_close);
        ImageView imageView = this.closeButton;
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // Closing uses INVISIBLE, not GONE, so the overlay keeps its place in the
                    // parent layout.
                    OcrPhotoRequiredOverlay.this.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * z selects the identity-error variant. In that variant, str is the photo source: exactly
     * "camera" labels the button as a retake, and any other value, including null, labels it as a
     * re-upload. In the requirements variant str is ignored and all detail texts are empty.
     */
    public final void showIdentityError(boolean z, String str) {
        String str2;
        String str3;
        String str4;
        OCRContentFragment.IdentityErrorCallBack messageBoxCallBack;
        boolean z2;
        if (z) {
            str4 = StringLocalizer.getString(getContext(), StringRes.dtf_ocr_idcard_identity_error, "dialogIdentityFailTitle");
            String requireTitle = StringLocalizer.getString(getContext(), StringRes.dtf_ocr_idcard_photo_unsatisfied, "dialogIdentityFailRequireTitle");
            String requireMsg = StringLocalizer.getString(getContext(), StringRes.dtf_ocr_idcard_photo_unsatisfied_tips, "dialogIdentityFailRequireMsg");
            if ("camera".equals(str)) {
                str2 = StringLocalizer.getString(getContext(), StringRes.dtf_ocr_idcard_re_take_photo, "dialogIdentityFailRetry");
            } else {
                str2 = StringLocalizer.getString(getContext(), StringRes.dtf_ocr_idcard_re_upload, "dialogIdentityFailReUpload");
            }
            // From here on, str is reused to carry the requirement message into bindDialogContent.
            str = requireMsg;
            str3 = requireTitle;
            messageBoxCallBack = this.callback;
            z2 = true;
        } else {
            str4 = StringLocalizer.getString(getContext(), StringRes.dtf_ocr_take_requirements, "takeRequireTitle");
            messageBoxCallBack = this.callback;
            str = "";
            str3 = str;
            str2 = str3;
            z2 = false;
        }
        // Arguments follow bindDialogContent's order: variant, title, requirement title,
        // requirement message, button text, callback.
        bindDialogContent(z2, str4, str3, str, str2, messageBoxCallBack);
    }

    /**
     * Each view is looked up and updated only if the inflated layout contains it. In the
     * requirements variant (z false), only the image, close icon, title and error-block visibility
     * change; the detail texts and retry button keep whatever they held before.
     */
    public final void bindDialogContent(boolean z, String str, String str2, String str3, String str4, OCRContentFragment.IdentityErrorCallBack fragmentCallback) {
        ImageView imageView = (ImageView) findViewById(DtfIds.img_ocr_identity_take_photo_require);
        if (imageView != null) {
            // The variant decides which pair of configured image sources is decoded; a null result
            // falls back to a bundled drawable below.
            Bitmap bitmap = BitmapLoader.decodeBitmap(z ? DocConfigHolder.getDocConfig().getDialogIdentifyFailImgBase64() : DocConfigHolder.getDocConfig().getTakeRequestImgBase64(), z ? DocConfigHolder.getDocConfig().getDialogIdentifyFailImgPath() : DocConfigHolder.getDocConfig().getTakeRequestImgPath());
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                // Traced: configured "en" with system "zh" gives the English image. Configured
                // empty with system "zh", or with an empty system language, gives the default
                // image. Configured empty with system "fr" gives English. When a language is
                // configured, only its "zh" prefix decides and the system language is ignored.
                String systemLanguage = LocaleHelper.getLanguage().toLowerCase(Locale.ENGLISH);
                boolean startsWith = StringLocalizer.language.startsWith("zh");
                boolean booleanValue = systemLanguage.startsWith("zh");
                // The English image is used unless the configured or system language is Chinese
                imageView.setImageResource(!startsWith && (!TextUtils.isEmpty(StringLocalizer.language) || !booleanValue)
                        && (!TextUtils.isEmpty(StringLocalizer.language) || !TextUtils.isEmpty(systemLanguage)) ? DrawableRes.dtf_ocr_take_photo_require_en
                        : DrawableRes.dtf_ocr_take_photo_require);
            }
        }
        ImageView imageView2 = this.closeButton;
        if (imageView2 != null) {
            Bitmap exitIcon = BitmapLoader.decodeBitmap(z ? DocConfigHolder.getDocConfig().getDialogIdentifyFailExitIconBase64() : DocConfigHolder.getDocConfig().getTakeRequestExitIconBase64(), z ? DocConfigHolder.getDocConfig().getDialogIdentifyFailExitIconPath() : DocConfigHolder.getDocConfig().getTakeRequestExitIconPath());
            // Without a configured exit icon, the layout's own close image stays.
            if (exitIcon != null) {
                imageView2.setImageBitmap(exitIcon);
            }
        }
        TextView textView = (TextView) findViewById(DtfIds.dtf_ocr_identity_error_title);
        if (textView != null) {
            textView.setText(str);
            DocConfig docConfig = DocConfigHolder.getDocConfig();
            Context context = SdkContext.getInstance().getContext();
            int blackText = DtfColors.dtf_ocr_black_text;
            // The text colour is chosen per variant, with dtf_ocr_black_text passed as the default
            // colour argument.
            textView.setTextColor(z ? docConfig.getDialogIdentifyFailTitleColor(context, blackText) : docConfig.getTakeRequestTitleColor(context, blackText));
        }
        View findViewById = findViewById(DtfIds.ll_identify_err);
        if (findViewById != null) {
            // The error detail block is shown only for the error variant and removed
            // otherwise.
            findViewById.setVisibility(z ? View.VISIBLE : View.GONE);
        }
        if (z) {
            TextView textView2 = (TextView) findViewById(DtfIds.dtf_ocr_identity_error_request_title);
            if (textView2 != null) {
                textView2.setText(str2);
                textView2.setTextColor(DocConfigHolder.getDocConfig().getDialogIdentifyFailTxtColor(SdkContext.getInstance().getContext(), DtfColors.dtf_ocr_black_text));
            }
            TextView textView3 = (TextView) findViewById(DtfIds.dtf_ocr_identity_error_request_tips);
            if (textView3 != null) {
                textView3.setText(str3);
                textView3.setTextColor(DocConfigHolder.getDocConfig().getDialogIdentifyFailHintColor(SdkContext.getInstance().getContext(), DtfColors.dtf_ocr_gray_text));
            }
            TextView textView4 = (TextView) findViewById(DtfIds.ocr_identity_error_retry);
            if (textView4 != null) {
                textView4.setText(str4);
                textView4.setTextColor(ResourceLookup.getResourceId("dtf_ocr_theme"));
                Context sdkContext = SdkContext.getInstance().getContext();
                int themeColor = ResourceLookup.getResourceId("dtf_ocr_theme");
                // The button ends up with the configured confirm colour, and the theme colour id
                // is passed as its default.
                textView4.setTextColor(DocConfigHolder.getDocConfig().getDialogIdentifyFailConfirmColor(sdkContext, themeColor));
                // A new listener is attached on each error bind, carrying this overlay and the
                // callback passed in.
                textView4.setOnClickListener(new RetryClickListener(this, fragmentCallback));
            }
        }
    }
}

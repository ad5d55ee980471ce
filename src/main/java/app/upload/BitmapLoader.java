package app.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.log.RecordService;

import sdk.SdkContext;

/**
 * Images and page settings the host configured for the verification pages. An image comes as
 * Base64 text or as a file path; the Base64 one is used when both are given.
 */
public final class BitmapLoader {
    /** The document page settings as the host gave them (read into DocConfig). */
    public static JSONObject docConfigJson;
    /** Settings of the loading page. */
    public static final UiConfig uiConfig = new UiConfig();

    /** Colors of a message box. */
    public static class DialogConfig {
        public int titleColor;
        public int msgColor;
        public int confirmColor;
        public int cancelColor;
    }

    /** Settings of the loading page: its color, transparency and status bar style. */
    public static class UiConfig {
        public String loadingPageColor;
        public boolean transparentLoading;
        public boolean lightStatusBar;

        public boolean needTransparentLoading(Context context) {
            return transparentLoading;
        }

        public boolean hasLoadingPageColor() {
            return !TextUtils.isEmpty(loadingPageColor);
        }

        public boolean isLightStatusBar() {
            return lightStatusBar;
        }

        public int getLoadingPageColor(Context context, int defaultColorRes) {
            return ResourceLookup.resolveColor(context, defaultColorRes, loadingPageColor);
        }
    }

    /** The image, or null when neither form is given or it cannot be read. */
    public static Bitmap decodeBitmap(String base64, String path) {
        try {
            if (!TextUtils.isEmpty(base64)) {
                byte[] data = Base64.decode(base64, Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            if (!TextUtils.isEmpty(path)) {
                return BitmapFactory.decodeFile(path);
            }
        } catch (IllegalArgumentException e) {
            RecordService.getInstance().recordEvent(3, "decodeBitmapError", "errMsg", e.getMessage());
        }
        return null;
    }

    public static BitmapDrawable decodeDrawable(String base64, String path) {
        Bitmap bitmap = decodeBitmap(base64, path);
        Context context = SdkContext.getInstance().getContext();
        if (bitmap == null || context == null) {
            return null;
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static BitmapDrawable loadDrawable(String base64, String path) {
        return decodeDrawable(base64, path);
    }
}

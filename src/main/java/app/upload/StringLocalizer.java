package app.upload;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Texts of the verification pages. A text the host configured under its key wins; otherwise the
 * string resource is read, in the language set for the session when one is set.
 */
public final class StringLocalizer {
    /** Language of the session ("zh", "en", ...), empty to follow the device. */
    public static String language = "";
    /** Texts the host configured for the pages, by key. */
    public static final Map<String, String> texts = new HashMap<>();
    /** Texts the host configured for the wish (NFC) pages, by key. */
    public static final Map<String, String> wishTexts = new HashMap<>();

    public static String getString(Context context, int resId, String key) {
        return lookup(texts, context, resId, key);
    }

    public static String getText(Context context, int resId, String key) {
        return lookup(texts, context, resId, key);
    }

    public static String getWishText(Context context, int resId, String key) {
        return lookup(wishTexts, context, resId, key);
    }

    private static String lookup(Map<String, String> custom, Context context, int resId, String key) {
        String text = key != null ? custom.get(key) : null;
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        if (context == null) {
            return "";
        }
        if (!TextUtils.isEmpty(language)) {
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(Locale.forLanguageTag(language));
            context = context.createConfigurationContext(config);
        }
        return context.getString(resId);
    }
}

package upload;

import java.util.Locale;

/**
 * Language of the device.
 */
public final class LocaleHelper {
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}

package resource;

import com.cn.tc.client.eetopin.R;

/**
 * Style ids by name, as R.style holds them.
 */
public final class Styles {
    public static int DtfToygerLoadingAppTheme = R.style.DtfToygerLoadingAppTheme;
    public static int DtfToygerTransLoadingAppTheme = R.style.DtfToygerTransLoadingAppTheme;
}

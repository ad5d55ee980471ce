package app.resources;

import com.cn.tc.client.eetopin.R;

/**
 * Theme attribute ids by name, as R.attr holds them.
 */
public final class Attrs {
    public static int colorOnSurface = R.attr.colorOnSurface;
    public static int colorSurface = R.attr.colorSurface;
    public static int textAppearanceLineHeightEnabled = R.attr.textAppearanceLineHeightEnabled;
}

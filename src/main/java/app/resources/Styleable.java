package app.resources;

import com.cn.tc.client.eetopin.R;

/**
 * Styleable attribute sets and their indices by name, as R.styleable holds them.
 */
public final class Styleable {
    public static int[] MaterialTextAppearance = R.styleable.MaterialTextAppearance;
    public static int MaterialTextAppearance_android_lineHeight = R.styleable.MaterialTextAppearance_android_lineHeight;
    public static int MaterialTextAppearance_lineHeight = R.styleable.MaterialTextAppearance_lineHeight;
}

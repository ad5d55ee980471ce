package resources;

import com.cn.tc.client.eetopin.R;

/**
 * Style ids by name, as R.style holds them.
 */
public final class StyleResources {
    public static int RMBStyle24 = R.style.RMBStyle24;
}

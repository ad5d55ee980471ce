package pickerres;

import com.cn.tc.client.eetopin.R;

/**
 * Layout ids of the picker views, as R.layout holds them.
 */
public final class LayoutIds {
    public static int pickerview_time = R.layout.pickerview_time;
}

package app.resources;

import com.cn.tc.client.eetopin.R;

/**
 * Style ids by name, as R.style holds them.
 */
public final class Styles {
    public static int Widget_MaterialComponents_CompoundButton_RadioButton = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
}

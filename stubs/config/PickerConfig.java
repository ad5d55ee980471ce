// Stand-in for Android-PickerView's picker options (renamed; no registry serves the library): what the
// options picker builder styles the dialog and its wheels from.
package config;

import android.graphics.Color;
import android.graphics.Typeface;

import com.cn.tc.client.eetopin.R;
import com.contrarywind.view.WheelView;

import app.callbacks.TripleIntListener;
import com.cn.tc.client.eetopin.app.AppActivity;

/**
 * Settings of one picker dialog; the defaults are the library's.
 */
public class PickerConfig {

    /** 1: options picker, 2: time picker */
    public final int type;
    public AppActivity activity;
    /** Gets the chosen positions of the three wheels on confirm */
    public TripleIntListener listener;
    public int layoutRes = R.layout.pickerview_options;
    public int submitColor = 0xff057dff;
    public int cancelColor = 0xff057dff;
    public int titleBgColor = 0xfff5f5f5;
    /** Background of the wheels */
    public int backgroundColor = Color.WHITE;
    public int buttonTextSize = 17;
    public float textSizeContent = 18;
    public Typeface typeface = Typeface.MONOSPACE;
    public int dividerColor = 0xffd5d5d5;
    public WheelView.DividerType dividerType = WheelView.DividerType.values()[0];
    public int textColorCenter = 0xff2a2a2a;

    public PickerConfig(int type) {
        this.type = type;
    }
}

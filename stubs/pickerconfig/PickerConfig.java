// Stand-in for Android-PickerView's picker options (renamed; no registry serves the library): the
// settings the time picker is built from.
package pickerconfig;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.contrarywind.view.WheelView;

import picker.TimeSelectCallback;

/**
 * Settings of one time picker dialog; the defaults are the library's.
 */
public class PickerConfig {

    /** 1: options picker, 2: time picker */
    public final int pickerType;
    public AppActivity context;
    public TimeSelectCallback timeSelectListener;
    /** Which of year, month, day, hour, minute and second show */
    public boolean[] type = {true, true, true, false, false, false};
    public int submitColor = 0xff057dff;
    public int cancelColor = 0xff057dff;
    public int titleBgColor = 0xfff5f5f5;
    public int submitCancelTextSize = 17;
    public int contentTextSize = 18;
    public int dividerColor = 0xffd5d5d5;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public int textColorCenter = 0xff2a2a2a;
    public String labelYear;
    public String labelMonth;
    public String labelDay;
    public String labelHours;
    public String labelMinutes;
    public String labelSeconds;

    public PickerConfig(int pickerType) {
        this.pickerType = pickerType;
    }
}

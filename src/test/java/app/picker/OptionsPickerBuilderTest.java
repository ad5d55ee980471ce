/*
 * Shows a picker dialog built by OptionsPickerBuilder in a minimal AppActivity, moves the first
 * wheel to the third of three options and taps submit. It expects the listener to get positions 2,
 * 0 and 0, because the second and third lists are null.
 */
package app.picker;

import static org.junit.Assert.assertArrayEquals;

import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.app.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.resources.ResourceIds;
import popup.PickerDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionsPickerBuilderTest {

    /**
     * A bare AppActivity with layout id 0 and empty setup methods, enough to host the dialog.
     */
    public static class HostActivity extends AppActivity {
        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }
    }

    /** Confirming hands the first wheel's chosen position to the listener. */
    @Test
    public void submitReportsChosenPosition() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Filled by the listener with its three positions, one per wheel.
        int[] chosen = new int[3];
        OptionsPickerBuilder builder = new OptionsPickerBuilder(activity, (a, b, c) -> {
            chosen[0] = a;
            chosen[1] = b;
            chosen[2] = c;
        });
        PickerDialog<String> picker = builder.build();
        picker.setPickerData(Arrays.asList("IT", "金融", "医疗"), null, null);
        picker.show();
        picker.wheels.options1.setCurrentItem(2);
        UserTap.tap(picker.contentContainer.findViewById(ResourceIds.btnSubmit));
        assertArrayEquals(new int[]{2, 0, 0}, chosen);
    }
}

/*
 * Builds an OptionsPickerView from the pickerview library and loads two MedicalHospitalItem
 * entries into a single column. The second entry is preselected and the picker is shown. The test
 * then presses the confirm button, found by its text in the latest dialog. The select callback
 * maps the option index back into the list to read the sub-hospital id, so the test expects "2"
 * and a closed picker.
 */
package com.cn.tc.client.eetopin.entity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cn.tc.client.eetopin.UserTap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A hospital picker built as the screens build it hands the chosen hospital back on confirm. */
@RunWith(RobolectricTestRunner.class)
public class HospitalPickerTest {

    @Test
    public void confirmHandsTheChosenHospitalToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<MedicalHospitalItem> hospitals = new ArrayList<>();
        hospitals.add(new MedicalHospitalItem("一院", "1"));
        hospitals.add(new MedicalHospitalItem("二院", "2"));
        // A one-element array so the select lambda can hand the chosen id back to the test.
        final String[] chosen = new String[1];
        OptionsPickerView<MedicalHospitalItem> picker = new OptionsPickerBuilder(activity,
                (options1, options2, options3, v) -> chosen[0] = hospitals.get(options1).getSubhospitalId())
                .setSubmitColor(0xffa545e6).setCancelColor(0xff666666).setSubCalSize(14).setContentTextSize(20).setTitleBgColor(0xffffffff).build();
        // Passing null for the second and third lists leaves the picker with one column.
        picker.setPicker(hospitals, null, null);
        // Preselects index 1, so confirming without scrolling reports the second hospital, whose
        // id is "2".
        picker.setSelectOptions(1);
        picker.show();

        // getLatestDialog returns the most recently shown Dialog; the test relies on the picker
        // being shown through one, and its decor view holds the buttons.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found by its text because its id lives in the library's own
        // layout.
        UserTap.tap(findButton(dialog.getWindow().getDecorView(), "确定"));
        assertEquals("2", chosen[0]);
        assertEquals(false, picker.isShowing());
    }

    /**
     * The same depth-first, pre-order search as in the widget tests but limited to Button
     * instances; it returns null when nothing matches, which makes the tap fail.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

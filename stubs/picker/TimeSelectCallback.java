// Stand-in for Android-PickerView's OnTimeSelectListener (renamed; no registry serves the library).
package picker;

import android.view.View;

import java.util.Date;

/** Gets the date chosen in a time picker when its confirm button is tapped. */
public interface TimeSelectCallback {

    void onTimeSelect(Date date, View v);
}

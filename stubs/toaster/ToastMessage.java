// Stand-in for the toast library's toast parameters (no registry serves this library).
package toaster;

import android.widget.Toast;

/**
 * One toast to show: its text and duration.
 */
public class ToastMessage {

    public CharSequence text;
    /** Toast.LENGTH_SHORT or Toast.LENGTH_LONG */
    public int duration;

    public ToastMessage(CharSequence text) {
        this.text = text;
        // Long texts stay longer on screen.
        this.duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }
}

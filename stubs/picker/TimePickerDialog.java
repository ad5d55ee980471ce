// Stand-in for Android-PickerView's TimePickerView (renamed; no registry serves the library): a dialog
// at the bottom of the screen that holds the time picker layout and hands the chosen date to the listener.
package picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import pickerconfig.PickerConfig;

/**
 * Time picker dialog; the builder fills contentContainer and the wheels after {@link #initViews()}.
 */
public class TimePickerDialog implements View.OnClickListener {

    private final Context context;
    public PickerConfig config;
    public Dialog dialog;
    public ViewGroup contentContainer;
    /** The decor-view root when shown in the window; null when shown as a dialog */
    public View rootView;
    public Animation inAnim;
    public Animation outAnim;
    public TimePickerController timeController;
    /** Closes the picker when the outside area is touched */
    public final View.OnTouchListener dismissTouchListener = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismiss();
        }
        return false;
    };

    public TimePickerDialog(Context context) {
        this.context = context;
    }

    /** Makes the dialog and the container the picker layout goes in */
    public void initViews() {
        contentContainer = new FrameLayout(context);
        dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setContentView(contentContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
        if (inAnim != null) {
            contentContainer.startAnimation(inAnim);
        }
    }

    public void dismiss() {
        if (outAnim != null) {
            contentContainer.startAnimation(outAnim);
        }
        dialog.dismiss();
    }

    /** The submit button hands the chosen date to the listener; either button closes the picker */
    @Override
    public void onClick(View v) {
        if ("submit".equals(v.getTag()) && config.timeSelectListener != null) {
            config.timeSelectListener.onTimeSelect(timeController.getTime(), v);
        }
        dismiss();
    }
}

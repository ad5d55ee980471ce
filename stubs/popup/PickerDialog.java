// Stand-in for Android-PickerView's options picker view (renamed; no registry serves the library): a dialog
// at the bottom of the screen that holds the picker layout and hands the chosen positions to the listener.
package popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.List;

import config.PickerConfig;

/**
 * Options picker dialog; the builder fills contentContainer and wheels after {@link #init()}.
 */
public class PickerDialog<T> implements View.OnClickListener {

    private final Context context;
    public PickerConfig pickerConfig;
    public Dialog dialog;
    public ViewGroup contentContainer;
    /** The decor-view root when shown in the window; null when shown as a dialog */
    public View rootView;
    public Animation inAnim;
    public Animation outAnim;
    public WheelGroup<T> wheels;
    /** Closes the picker when the outside area is touched */
    public final View.OnTouchListener cancelTouchListener = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismiss();
        }
        return false;
    };

    public PickerDialog(Context context) {
        this.context = context;
    }

    /** Makes the dialog and the container the picker layout goes in */
    public void init() {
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

    public void setPickerData(List<T> items1, List<T> items2, List<T> items3) {
        wheels.setPicker(items1, items2, items3);
    }

    /** Linked options: the entries under each first-level entry, and under each second-level one */
    public void setPicker(List<T> items1, List<List<T>> items2, List<List<List<T>>> items3) {
        wheels.setLinkedPicker(items1, items2, items3);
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

    /** The submit button hands the wheels' positions to the listener; either button closes the picker */
    @Override
    public void onClick(View v) {
        if ("submit".equals(v.getTag()) && pickerConfig.listener != null) {
            int[] items = wheels.getCurrentItems();
            pickerConfig.listener.onRangeChanged(items[0], items[1], items[2]);
        }
        dismiss();
    }
}

package com.google.android.material.datepicker;

import androidx.fragment.app.DialogFragment;

import java.util.LinkedHashSet;

/**
 * A date picker dialog as the app's click dispatcher sees it: on confirm each listener in
 * onPositiveButtonClickListeners is told after the selection is read, then the picker closes.
 */
public class DatePickerDialogFragment extends DialogFragment {

    /** Listeners of the confirm button */
    public final LinkedHashSet<OnDateConfirmListener> onPositiveButtonClickListeners = new LinkedHashSet<>();

    private final Selection selection = new Selection();

    /** What the picker holds as chosen */
    public Selection getDateSelector() {
        return selection;
    }

    /** Closes the picker; allowStateLoss closes it even after the host saved its state. */
    public void dismissInternal(boolean allowStateLoss, boolean fromOnViewCreated) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    /** The chosen day, in milliseconds since the epoch (UTC), or null before a choice. */
    public static class Selection {
        public Long day;

        public Long getSelection() {
            return day;
        }
    }
}

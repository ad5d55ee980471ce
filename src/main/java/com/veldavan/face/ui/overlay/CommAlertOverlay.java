/*
 * Alert layout that inflates its own children and routes the confirm and cancel clicks to one
 * listener. The setters fill the title, message and button texts, hiding any view whose text is
 * empty. setButtonType switches the cancel button on or off. Views missing from the layout are
 * left null and skipped everywhere.
 */
package com.veldavan.face.ui.overlay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cydalia.DtfIds;
import app.cydalia.DtfLayouts;

/**
 * Alert box of the face and OCR pages: title, message, a confirm button and, in the two-button
 * type, a cancel button. The listener hears which button was pressed.
 */
public class CommAlertOverlay extends LinearLayout {

    /** Hears the buttons of the alert. */
    public interface CommAlertOverlayListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Null means button clicks do nothing.
     */
    public CommAlertOverlayListener listener;
    public final TextView titleText;
    public final TextView messageText;
    public final TextView confirmButton;
    public final TextView cancelButton;

    public CommAlertOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this layout, so the found views below are its children.
        LayoutInflater.from(context).inflate(DtfLayouts.dtf_comm_alert_layout, this, true);
        titleText = findViewById(DtfIds.comm_alert_title_text);
        messageText = findViewById(DtfIds.comm_alert_message_text);
        confirmButton = findViewById(DtfIds.comm_alert_confirm);
        cancelButton = findViewById(DtfIds.comm_alert_cancel);
        // Each button is wired only if the layout has it.
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
    }

    public void setCommAlertOverlayListener(CommAlertOverlayListener listener) {
        this.listener = listener;
    }

    /** true shows both buttons, false only the confirm button. */
    public void setButtonType(boolean twoButtons) {
        if (cancelButton != null) {
            // GONE also removes the button's space, leaving the confirm button alone in the row.
            cancelButton.setVisibility(twoButtons ? VISIBLE : GONE);
        }
    }

    /** Shows the text; hostText tells it came from the host's UI listener. */
    public void setTitleText(String text, boolean hostText) {
        show(titleText, text);
    }

    public void setMessageText(String text, boolean hostText) {
        show(messageText, text);
    }

    public void setConfirmText(String text, boolean hostText) {
        show(confirmButton, text);
    }

    public void setCancelText(String text, boolean hostText) {
        // An empty cancel text hides the cancel button even in the two-button type; a later
        // setButtonType(true) shows it again.
        show(cancelButton, text);
    }

    private static void show(TextView view, String text) {
        if (view != null) {
            view.setText(text);
            // Null or empty text hides the view, for example a dialog without a title; any other
            // text shows it.
            view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        }
    }
}

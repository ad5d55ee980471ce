/*
 * Shows the alert overlay with a title, a message and one or two buttons, forwarding confirm and
 * cancel to an optional callback. Before each text is set, a UI listener reached through the OCR
 * result callback may replace it; a null or empty replacement keeps the caller's text. Each setter
 * also receives a flag saying whether a replacement took effect.
 */
package com.veldavan.face.ocr.ui.overlay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.veldavan.face.api.IDTUICallBack;
import com.veldavan.face.api.IDTUIListener;
import com.veldavan.face.ocr.verify.CydaLiaFacade;
import com.veldavan.face.ui.overlay.CommAlertOverlay;
import com.veldavan.face.verify.IOcrResultCallback;

public class OcrCommonOverlay extends CommAlertOverlay {
    public OcrCommonOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showMessageBox(String title, String message, String leftBtnText, String rightBtnText, final IDTUICallBack.MessageBoxCallBack callback) {
        // The button layout depends only on whether the caller passed a right-button text, so a
        // listener replacement cannot add or remove the second button.
        setButtonType(rightBtnText != null);
        // A null callback is allowed; both buttons then only close through the overlay's own
        // handling.
        setCommAlertOverlayListener(new CommAlertOverlayListener() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    callback.onOK();
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        IDTUIListener uiCustomListener = null;
        boolean isTitleReplaced = false;
        boolean isMessageReplaced = false;
        boolean isLeftBtnReplaced = false;
        boolean isRightBtnReplaced = false;

        // Read from a static field on CydaLiaFacade. With no callback or no UI listener, every text
        // is shown as the caller passed it.
        IOcrResultCallback ocrListener = CydaLiaFacade.ocrListener;
        if (ocrListener != null) {
            uiCustomListener = ocrListener.getUiCustomListener();
        }
        // Example: onAlertTitle returning "Retry" sets that title with the flag true, while
        // returning "" or null keeps the original title with the flag false. The same rule applies
        // to the message and both buttons.
        if (uiCustomListener != null) {
            String newTitle = uiCustomListener.onAlertTitle(title);
            if (!TextUtils.isEmpty(newTitle)) {
                title = newTitle;
                isTitleReplaced = true;
            }
        }
        setTitleText(title, isTitleReplaced);
        if (uiCustomListener != null) {
            String newMessage = uiCustomListener.onAlertMessage(message);
            if (!TextUtils.isEmpty(newMessage)) {
                message = newMessage;
                isMessageReplaced = true;
            }
        }
        setMessageText(message, isMessageReplaced);
        if (uiCustomListener != null) {
            // The right button is treated as cancel and the left as confirm, so each is offered to
            // the matching listener method.
            String newRightBtnText = uiCustomListener.onAlertCancelButton(rightBtnText);
            if (!TextUtils.isEmpty(newRightBtnText)) {
                rightBtnText = newRightBtnText;
                isRightBtnReplaced = true;
            }
        }
        setCancelText(rightBtnText, isRightBtnReplaced);
        if (uiCustomListener != null) {
            String newLeftBtnText = uiCustomListener.onAlertOKButton(leftBtnText);
            if (!TextUtils.isEmpty(newLeftBtnText)) {
                leftBtnText = newLeftBtnText;
                isLeftBtnReplaced = true;
            }
        }
        setConfirmText(leftBtnText, isLeftBtnReplaced);
    }
}

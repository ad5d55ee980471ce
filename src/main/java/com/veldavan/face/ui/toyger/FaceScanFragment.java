/*
 * Shows the face scan screen for a controller that drives it through the IDTFragment calls.
 * onCreateView inflates the layout and finds the views. The controller then takes the camera and
 * colour light containers to place its own views, and its callbacks change the tips text, the
 * count-down and which containers are visible. The close button and the back press are passed to
 * the close callback, and message boxes are AlertDialogs kept in messageBox. Every view update
 * goes through a null check, so callbacks that arrive before onCreateView change nothing.
 */
package com.veldavan.face.ui.toyger;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.cydalia.DtfIds;
import app.cydalia.DtfLayouts;

import com.veldavan.face.api.IDTFragment;
import com.veldavan.face.api.IDTUICallBack;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.verify.R;

/**
 * The SDK's own face scan page: a camera container, a colour light (photinus) container, the
 * tips, the count-down, a close button and message boxes as dialogs.
 */
public class FaceScanFragment extends Fragment implements IDTFragment {
    public View rootView;
    public FrameLayout cameraContainer;
    public FrameLayout photinusContainer;
    public TextView tipsView;
    public TextView countDownView;
    /**
     * Null until setCloseCallBack is called; without it the close button and back press do
     * nothing.
     */
    public ICloseCallBack closeCallBack;
    /** Kept for the elder-audio switch and face region, which this page does not show. */
    public IDTCallBack dtCallBack;
    /**
     * The last dialog shown, or null after hideMessageBox; hasShowMessageBox and hideMessageBox
     * read it.
     */
    public AlertDialog messageBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(DtfLayouts.dtf_activity_toyger, container, false);
        cameraContainer = (FrameLayout) rootView.findViewById(DtfIds.toyger_camera_container);
        photinusContainer = (FrameLayout) rootView.findViewById(DtfIds.toyger_photinus_container);
        tipsView = (TextView) rootView.findViewById(DtfIds.face_common_tips);
        countDownView = (TextView) rootView.findViewById(R.id.toyger_count_down);
        rootView.findViewById(DtfIds.close_toyger_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeCallBack != null) {
                    closeCallBack.onClose();
                }
            }
        });
        return rootView;
    }

    @Override
    public void setCloseCallBack(ICloseCallBack callBack) {
        this.closeCallBack = callBack;
    }

    @Override
    public void setDTCallBack(IDTCallBack callBack) {
        this.dtCallBack = callBack;
    }

    @Override
    public void onUILoadSuccess() {
        // Only records a ready event for the scan UI; no view changes here.
        RecordService.getInstance().recordEvent(2, "faceScanUI", "status", "ready");
    }

    @Override
    public FrameLayout getCameraContainer() {
        return cameraContainer;
    }

    @Override
    public FrameLayout getPhotinusContainer() {
        return photinusContainer;
    }

    @Override
    public void onCameraPreviewBegin(int cameraId) {
        if (cameraContainer != null) {
            cameraContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCameraPreviewEnd() {
    }

    /** Gives the camera container the preview's aspect ratio at its current width. */
    @Override
    public void onCameraSizeChanged(double width, double height) {
        // Skips the resize while the container has no width yet (not laid out) or the preview
        // width is not positive, which also avoids dividing by zero.
        if (cameraContainer == null || width <= 0 || cameraContainer.getWidth() == 0) {
            return;
        }
        ViewGroup.LayoutParams params = cameraContainer.getLayoutParams();
        // Keeps the preview's aspect ratio at the container's width: a 1080-wide container with a
        // 640x480 preview gets 1080 * 480 / 640 = 810.
        params.height = (int) (cameraContainer.getWidth() * height / width);
        // Setting the params again is what makes the new height take effect on the next layout.
        cameraContainer.setLayoutParams(params);
    }

    /** Shows the seconds left of the scan. */
    @Override
    public void onTimeChanged(int seconds, int countDownSeconds) {
        // For example, 12 shows as "12s"; countDownSeconds is not used here.
        setText(countDownView, seconds + "s");
    }

    /** A new attempt starts: the old tips and count go. */
    @Override
    public void onRetry(int retryCount) {
        setText(tipsView, "");
        setText(countDownView, "");
    }

    /** The action to do above the prompt about the face, each where given. */
    @Override
    public void onFaceTipsUpdateFace(String actionTitle, String promptTitle, Bundle data) {
        // With one title empty, shows the other, preferring the prompt; with both empty, shows the
        // action title as it is. With both given, "Blink" and "Hold still" show on two lines.
        if (TextUtils.isEmpty(actionTitle) || TextUtils.isEmpty(promptTitle)) {
            setText(tipsView, TextUtils.isEmpty(promptTitle) ? actionTitle : promptTitle);
        } else {
            setText(tipsView, actionTitle + "\n" + promptTitle);
        }
    }

    @Override
    public void onPhotinusBegin() {
        setVisible(photinusContainer, View.VISIBLE);
    }

    /** The controller colours its own view in the photinus container. */
    @Override
    public void onPhotinusColorUpdate(int color) {
    }

    @Override
    public void onPhotinusInterrupt() {
        // An interrupted colour light is hidden the same way as one that ended normally.
        setVisible(photinusContainer, View.GONE);
    }

    @Override
    public void onPhotinusEnd() {
        setVisible(photinusContainer, View.GONE);
    }

    /** The scan is over: the count stops showing. */
    @Override
    public void onVerifyBegin() {
        setText(countDownView, "");
    }

    @Override
    public void onVerifyEnd() {
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity that is not finishing.
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    /** Tells the close callback of the back press and leaves the closing to the controller. */
    @Override
    public boolean onBackPressed() {
        if (closeCallBack != null) {
            closeCallBack.onBack();
        }
        // Returning false leaves the back press unconsumed by this page.
        return false;
    }

    @Override
    public boolean hasShowMessageBox() {
        return messageBox != null && messageBox.isShowing();
    }

    @Override
    public void hideMessageBox() {
        if (messageBox != null) {
            messageBox.dismiss();
            // Clearing the field makes hasShowMessageBox false and makes a second hide do nothing.
            messageBox = null;
        }
    }

    @Override
    public boolean onMessageBoxShow(String title, String message, String okText, String cancelText, String code, final IDTUICallBack.MessageBoxCallBack callBack) {
        // Returns false and shows nothing when there is no live activity to host the dialog.
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        RecordService.getInstance().recordEvent(2, "faceScanMessageBox", "code", code);
        // setCancelable(false) keeps back presses and outside taps from dismissing the box, so
        // only a button closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.onOK();
                        }
                    }
                });
        // With a null cancel text the box has only the OK button, and onCancel is never called.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callBack != null) {
                        callBack.onCancel();
                    }
                }
            });
        }
        // show() returns the dialog, which is kept so it can be checked and dismissed later.
        messageBox = builder.show();
        return true;
    }

    /**
     * Null-safe, so calls made before the views exist are ignored.
     */
    private void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    private void setVisible(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}

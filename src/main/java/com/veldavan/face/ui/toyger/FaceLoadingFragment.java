/*
 * Loading page that puts its layout's views behind the IDTLoadingFragment calls. It shows and
 * hides the loading view, the title bar and the guide container. It shows message boxes as system
 * dialogs and passes the close button to the registered close callback. Lookups go through
 * rootView, so calls made before onCreateView find nothing and do nothing. The exception is
 * getAuthorizationViewContainer, which then returns null.
 */
package com.veldavan.face.ui.toyger;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.cydalia.DtfIds;
import app.cydalia.DtfLayouts;

import com.veldavan.face.api.IDTLoadingFragment;
import com.veldavan.face.log.RecordService;

/**
 * The SDK's own loading page: a loading view, a container for the guide web page, a title bar
 * with a close button and message boxes as dialogs.
 */
public class FaceLoadingFragment extends Fragment implements IDTLoadingFragment {
    public View rootView;
    /**
     * Set through setCloseCallBack; while it is null the close button does nothing.
     */
    public ICloseCallBack closeCallBack;
    /**
     * Fallback container created on the first request when the layout has none, then reused.
     */
    public FrameLayout authorizationContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(DtfLayouts.dtf_fragment_face_loading, container, false);
        View close = rootView.findViewById(DtfIds.title_close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeCallBack != null) {
                        closeCallBack.onClose();
                    }
                }
            });
        }
        return rootView;
    }

    private View find(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    @Override
    public boolean showMessageBox(String title, String message, String okText, String cancelText, String code, final IMessageBoxCB callback) {
        // Returns false when there is no live activity, so the caller knows no box was shown.
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        RecordService.getInstance().recordEvent(2, "loadingMessageBox", "code", code);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onOK();
                        }
                    }
                });
        // A null cancel text gives a one-button box; an empty string still adds a cancel button.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
        builder.show();
        return true;
    }

    @Override
    public void showLoadingView() {
        setVisible(DtfIds.loading_view, View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        setVisible(DtfIds.loading_view, View.GONE);
    }

    /** The guide page's container: the layout's one, else one added over the page. */
    @Override
    public ViewGroup getAuthorizationViewContainer() {
        View view = find(DtfIds.loading_container);
        // The layout's own container is preferred when it is a ViewGroup.
        if (view instanceof ViewGroup) {
            return (ViewGroup) view;
        }
        // Created at most once. It needs a ViewGroup root and an attached activity, otherwise the
        // result is null. Added last and full size, it draws over the other children.
        if (authorizationContainer == null && rootView instanceof ViewGroup && getActivity() != null) {
            authorizationContainer = new FrameLayout(getActivity());
            ((ViewGroup) rootView).addView(authorizationContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return authorizationContainer;
    }

    @Override
    public void showAuthorizationView() {
        ViewGroup container = getAuthorizationViewContainer();
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideAuthorizationView() {
        ViewGroup container = getAuthorizationViewContainer();
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void initTitleBar(boolean show) {
        // GONE also frees the title bar's space in the layout.
        setVisible(DtfIds.loading_title_bar, show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUILoadSuccess() {
        // Only records that the loading page is ready; it changes no view.
        RecordService.getInstance().recordEvent(2, "loadingUI", "status", "ready");
    }

    @Override
    public void setCloseCallBack(ICloseCallBack callBack) {
        this.closeCallBack = callBack;
    }

    private void setVisible(int id, int visibility) {
        View view = find(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}

package com.veldavan.face.api;

import android.view.ViewGroup;

/**
 * The page the loading activity shows while the verification starts: a loading view, a place for
 * the authorization (guide) page and message boxes.
 */
public interface IDTLoadingFragment {

    /** Answer of a message box. */
    interface IMessageBoxCB {
        void onOK();

        void onCancel();
    }

    /** Hears the page's close button. */
    interface ICloseCallBack {
        void onClose();
    }

    /** Shows a box (a null cancel text gives one button); true when it was shown. */
    boolean showMessageBox(String title, String message, String okText, String cancelText, String code, IMessageBoxCB callback);

    void showLoadingView();

    void hideLoadingView();

    ViewGroup getAuthorizationViewContainer();

    void showAuthorizationView();

    void hideAuthorizationView();

    /** Shows the title bar (with its back button) when the guide page left its start page. */
    void initTitleBar(boolean show);

    void onUILoadSuccess();

    void setCloseCallBack(ICloseCallBack callBack);
}

package com.veldavan.face.api;

/**
 * Callbacks from the verification UI to the flow.
 */
public interface IDTUICallBack {

    /** Answer of a message box: the confirm or the cancel button was pressed. */
    interface MessageBoxCallBack {
        void onOK();

        void onCancel();
    }
}

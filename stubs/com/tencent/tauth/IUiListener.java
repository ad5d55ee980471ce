// Stand-in for the QQ SDK's IUiListener (only its error callback is called).
package com.tencent.tauth;

/** Receives the end of a QQ operation. */
public interface IUiListener {
    void onError(UiError error);
}

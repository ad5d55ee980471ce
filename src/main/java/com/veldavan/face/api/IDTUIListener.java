package com.veldavan.face.api;

/**
 * Lets the host app replace the texts of the alert boxes and the close icon of the scan page.
 * A null or empty text (or an icon id of 0) keeps the SDK's own.
 */
public interface IDTUIListener {
    String onAlertTitle(String title);

    String onAlertMessage(String message);

    String onAlertOKButton(String okText);

    String onAlertCancelButton(String cancelText);

    /** true puts the close icon of the scan page on the left. */
    boolean onIsPageScanCloseImageLeft();

    /** Drawable id of the close icon of the scan page, or 0. */
    int onPageScanCloseImage();
}

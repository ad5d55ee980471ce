package com.veldavan.face.api;

/**
 * Common type of the OCR page views that the OCR flow drives.
 */
public interface IDTBaseOCRUICallBack {
}

package com.veldavan.face.network.model;

/**
 * What the OCR service read from an ID card side (name and number), and the name and number the
 * user confirmed.
 */
public class OCRInfo {
    public boolean isFront;
    public String name;
    public String num;
    public String certName;
    public String certNo;
}

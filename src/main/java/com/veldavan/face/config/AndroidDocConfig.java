package com.veldavan.face.config;

/**
 * Client configuration of a document (ID card OCR) protocol.
 */
public class AndroidDocConfig {
    public String token;
}

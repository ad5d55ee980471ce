package com.veldavan.face.network.model;

/**
 * The verify request body: the content (JSON of ValidateData) and its signature, the behaviour
 * log (Base64 JSON) and its signature, and the verify token.
 */
public class ValidateContent {
    public String content;
    public String contentSig;
    public String behavLog;
    public String behavLogSig;
    public String bisToken;
}

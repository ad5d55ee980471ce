package com.mellanix.net.http;

/** Base64 text to bytes, for the encoded URLs the web pages hand to the app. */
public class Base64 {

    /** The bytes of Base64 text (standard alphabet, padding and line breaks allowed). */
    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}

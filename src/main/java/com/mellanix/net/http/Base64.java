package com.mellanix.net.http;

import java.io.UnsupportedEncodingException;

/** Base64 text to bytes, for the encoded URLs the web pages hand to the app. */
public class Base64 {

    /**
     * The bytes of Base64 text (standard alphabet, padding and line breaks allowed); the text is
     * read as US-ASCII.
     */
    public static byte[] decode(String text) throws UnsupportedEncodingException {
        return android.util.Base64.decode(text.getBytes("US-ASCII"), android.util.Base64.DEFAULT);
    }
}

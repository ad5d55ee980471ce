// Stand-in for the Alipay face verification (ZIM) SDK's ZIMResponse: the outcome of verify().
package com.alipay.face.api;

/** The result code and reason of a face verification. */
public class ZIMResponse {
    /** 1000 means verified; every other code means the verification was not done. */
    public int code;
    public String reason;
}

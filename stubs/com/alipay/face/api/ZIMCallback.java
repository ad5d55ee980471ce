// Stand-in for the Alipay face verification (ZIM) SDK's ZIMCallback.
package com.alipay.face.api;

/** Receives the outcome of a face verification. */
public interface ZIMCallback {
    boolean response(ZIMResponse response);
}

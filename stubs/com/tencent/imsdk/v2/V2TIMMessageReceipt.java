// Stand-in for the Tencent IM SDK's V2TIMMessageReceipt: a read receipt from the other side (none ever comes
// here).
package com.tencent.imsdk.v2;

/** A read receipt. */
public class V2TIMMessageReceipt {
}

// Stand-in for the Tencent IM SDK's TIMConversationType.
package com.tencent.imsdk;

/** The kind of a conversation. */
public enum TIMConversationType {
    Invalid, C2C, Group, System
}

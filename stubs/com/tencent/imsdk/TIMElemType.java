// Stand-in for the Tencent IM SDK's TIMElemType.
package com.tencent.imsdk;

/** The kind of a message element. */
public enum TIMElemType {
    Invalid, Text, Image, Sound, Custom, GroupTips
}

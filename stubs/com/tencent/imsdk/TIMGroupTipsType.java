// Stand-in for the Tencent IM SDK's TIMGroupTipsType.
package com.tencent.imsdk;

/** The kind of a group event. */
public enum TIMGroupTipsType {
    Join, Quit
}

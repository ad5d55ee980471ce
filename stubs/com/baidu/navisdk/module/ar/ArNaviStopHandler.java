// Stand-in for the Baidu Navigation SDK's AR navigation stop handler (called by the repo's
// decompiled BNARNaviEntrance callback). AR navigation is never started here, so a stop has
// nothing to end.
package com.baidu.navisdk.module.ar;

/** Ends AR navigation when its page stops. */
public final class ArNaviStopHandler {
    public static void handleStop(ArNaviStopHandler handler) {
    }
}

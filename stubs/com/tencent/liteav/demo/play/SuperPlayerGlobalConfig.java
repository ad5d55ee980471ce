// Stand-in for the Tencent SuperPlayer demo module's SuperPlayerGlobalConfig: the settings every
// player reads, kept as the code sets them.
package com.tencent.liteav.demo.play;

/** Process-wide player settings. */
public class SuperPlayerGlobalConfig {
    /** A rectangle on screen (the floating window's place and size). */
    public static class TXRect {
        public int x;
        public int y;
        public int width;
        public int height;
    }

    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();

    public boolean enableFloatWindow;
    public TXRect floatViewRect;
    public int maxCacheItem;
    public boolean enableHWAcceleration;
    public int renderMode;
    public String playShiftDomain;

    public static SuperPlayerGlobalConfig getInstance() {
        return INSTANCE;
    }
}

/*
 * Three presets that differ only in frame rate (S 50, M 40, L 30); all share a bit rate of
 * 1000000.
 */
package camera.probe;

public enum VideoQuality {
    S(50),
    M(40),
    L(30);

    private int bitRate;
    private int frameRate;

    VideoQuality(int frameRate) {
        this.frameRate = frameRate;
        this.bitRate = 1000000;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getFrameRate() {
        return frameRate;
    }
}

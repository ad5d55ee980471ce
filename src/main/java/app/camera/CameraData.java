/*
 * Mutable holder for one preview frame's buffer, frame id and sizes, carried by
 * CameraCallback.onPreviewFrame.
 */
package app.camera;

import java.nio.ByteBuffer;

import app.common.ClickListenerHelper;

public final class CameraData {
    public int previewWidth;
    public int previewHeight;
    public ByteBuffer buffer;
    public int frameId;
    public int colorWidth;
    public int colorHeight;

    public CameraData() {
    }

    // The argument is ignored.
    public CameraData(int unused) {
    }

    @Override
    public final String toString() {
        // Depth sizes and colour frame mode always print as 0, so colorWidth 640 gives text
        // beginning "CameraData{, mColorWidth=640"; previewHeight and the closing mirror text are
        // passed to ClickListenerHelper.appendAndBuild.
        final StringBuilder sb = new StringBuilder()

        .append("CameraData{")
        .append(", mColorWidth=").append(colorWidth)
        .append(", mColorHeight=").append(colorHeight)
        .append(", mColorFrameMode=").append(0)
        .append(", mDepthWidth=").append(0)
        .append(", mDepthHeight=").append(0)
        .append(", mPreviewWidth=").append(previewWidth)
        .append(", mPreviewHeight=");

        return ClickListenerHelper.appendAndBuild(sb, previewHeight, ", mMirror=false}");
    }
}

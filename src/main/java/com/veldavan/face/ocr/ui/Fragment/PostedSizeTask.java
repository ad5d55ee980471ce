/*
 * Second-stage runnable queued on the resized photo rect; it runs initRectMaskUI with its
 * SurfaceSizeTask's width and height truncated to int and the screen width it was handed.
 */
package com.veldavan.face.ocr.ui.Fragment;

class PostedSizeTask implements Runnable {
    final float screenWidth;
    final SurfaceSizeTask outer;

    PostedSizeTask(SurfaceSizeTask surfaceSizeTask, float screenWidth) {
        this.outer = surfaceSizeTask;
        this.screenWidth = screenWidth;
    }

    @Override
    public void run() {
        SurfaceSizeTask surfaceSizeTask = this.outer;
        surfaceSizeTask.fragment.initRectMaskUI((int) surfaceSizeTask.width, (int) surfaceSizeTask.height, this.screenWidth);
    }
}

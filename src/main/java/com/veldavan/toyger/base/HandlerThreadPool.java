package com.veldavan.toyger.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared state of the face collector's worker threads.
 */
public final class HandlerThreadPool {

    /**
     * Hashes recorded for the frames and logs sent with a verification, in the order they were
     * made.
     */
    public static final List<String> result_image_frame_hash = new CopyOnWriteArrayList<>();

    private HandlerThreadPool() {
    }
}

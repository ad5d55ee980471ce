package com.veldavan.face.log;

/**
 * Records how much memory the app uses at points of the flow (errors, the verify request).
 */
public final class MemoryService {
    private static final MemoryService instance = new MemoryService();

    public static MemoryService getInstance() {
        return instance;
    }

    public void trigger(String tag) {
        Runtime runtime = Runtime.getRuntime();
        long usedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        RecordService.getInstance().recordEvent(2, "memory", "tag", tag, "usedKb", String.valueOf(usedKb),
                "maxKb", String.valueOf(runtime.maxMemory() / 1024));
    }
}

package app.sequence;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Numbers the extra upload files of the current face session. Slots 0 to 6 are the fixed files
 * (face image, photinus files, verify video, ...), so the extra files count on from there.
 */
public final class UploadSession {
    private static final int FIRST_FREE_SLOT = 6;

    public static final UploadSession current = new UploadSession();

    public final AtomicInteger fileIndex = new AtomicInteger(FIRST_FREE_SLOT);

    /** Starts the numbering again for the next session. */
    public void reset() {
        fileIndex.set(FIRST_FREE_SLOT);
    }
}

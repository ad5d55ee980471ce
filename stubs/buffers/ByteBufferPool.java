// Stand-in for the internals of Glide's ByteBufferUtil (its shared buffer and array range), which Glide keeps private.
package buffers;

import java.util.concurrent.atomic.AtomicReference;

/** The shared temporary buffer, and the heap array behind a ByteBuffer. */
public final class ByteBufferPool {

    /** A reusable temporary buffer */
    public static final AtomicReference<byte[]> bufferRef = new AtomicReference<>();

    private ByteBufferPool() {
    }

    /** The part of an array a buffer covers: array[offset, limit) */
    public static final class ArrayRange {
        public final byte[] array;
        public final int offset;
        public final int limit;

        public ArrayRange(byte[] array, int offset, int limit) {
            this.array = array;
            this.offset = offset;
            this.limit = limit;
        }
    }
}

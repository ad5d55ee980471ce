/*
 * Closes a possibly null resource, letting close failures propagate only when e is null, otherwise
 * attaching them to e as suppressed.
 */
package app.io

import java.io.Closeable
import java.io.IOException

@Throws(IOException::class)
public fun closeWithSuppressed(closeable: Closeable?, e: Throwable?) {
    if (closeable != null) {
        if (e == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (e1: Throwable) {
                e.addSuppressed(e1)
            }
        }
    }
}

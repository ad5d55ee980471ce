// Stand-in for the renamed body type FileSource extends: a body with a content type and length that writes itself to a sink.
package http

import okhttp3.MediaType
import okio.BufferedSink

/** A body that knows its content type and length (-1 when unknown) and writes itself out. */
abstract class ResponseBody {
    abstract val contentType: MediaType?
    abstract val length: Long

    abstract fun writeTo(sink: BufferedSink)
}
